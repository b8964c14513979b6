/*
 * Helpers that measure how many bytes a string takes under Java object serialization; main does
 * nothing.
 */
package dummy;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

public class RunTest {

    public static final String copyright = "Licensed Material - Property of IBM " +
    "<<PART NUMBER - 5724-I66>> (C) Copyright IBM Corp. 2004, 2009 - All Rights Reserved. " +
    "US Government Users Restricted Rights - Use, duplication or disclosure restricted by " +
    "GSA ADP Schedule Contract with IBM Corp.";
       
    public static void main(String[] args) {
        
    }
    
    public static byte[] getByteArray(String object)
    {
        // Stays null if serialization throws, after the stack trace is printed.
        byte[] bytearray = null;
        
        try
        {
            ByteArrayOutputStream baos;
            baos = new ByteArrayOutputStream();
            ObjectOutputStream oos;
            oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            // Closing flushes buffered data, so toByteArray returns the complete stream, stream
            // header included.
            oos.close();
            bytearray = baos.toByteArray();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            return bytearray;
    }
    
    public static int getByteArraySize(String object)
    {
        byte[] bytes = getByteArray(object);
        if (bytes!=null) return bytes.length;
        // -1 signals failure. A successful length is always positive, because the constructor
        // writes a stream header.
        return -1;
    }

}
