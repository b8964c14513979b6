/*
 * Object action that pairs a selected .class file with a selected .smap file and, when run, passes
 * both to SMAPPostProcessor.insertSMAP. selectionChanged records files only from a selection of
 * exactly two elements, assigning each by extension. run uses whatever was last recorded, and
 * prints any exception instead of rethrowing it.
 */
package dummy;

import com.ibm.wbit.debug.common.smap.SMAPPostProcessor;
import com.ibm.wbit.debug.logger.Logger;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class XXNewAction2  implements IObjectActionDelegate
{
    public static final String copyright = "Licensed Material - Property of IBM " +
    "<<PART NUMBER - 5724-I66>> (C) Copyright IBM Corp. 2004, 2009 - All Rights Reserved. " +
    "US Government Users Restricted Rights - Use, duplication or disclosure restricted by " +
    "GSA ADP Schedule Contract with IBM Corp.";
        
	static Logger logger = Logger.getLogger(XXNewAction2.class);
	 
	/**
	 * Both fields keep earlier values. A new selection overwrites only the field its files match,
	 * so run may receive null or a file from an earlier selection.
	 */
	private IFile file;
	private IFile smapfile;

	private ISelection _selection;
	
	public void setActivePart(IAction action, IWorkbenchPart targetPart)
	{
	}
    public void run(IAction action)  {
        try {
            SMAPPostProcessor.insertSMAP(file, smapfile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void selectionChanged(IAction action, ISelection selection)
    {
        _selection = selection;
        if (selection instanceof IStructuredSelection)
        {
            IStructuredSelection sselection = (IStructuredSelection) selection;
            // Empty selections and those with more than two elements return without touching the
            // files. A single element fails the next check and also changes nothing.
            if (sselection.isEmpty() || sselection.size()>2) return;
            if (sselection.size()>=2) {
			Object[] srcs = sselection.toArray();
               	
                Object src = srcs[0];
                // Each element is checked on its own, with case-sensitive extensions. For example,
                // [a.smap, b.class] sets smapfile=a and file=b, while two .class files leave file
                // as the second.
                if (src instanceof IFile)
                {
                	IFile selectedFile = (IFile)src;
					if ("smap".equals(
					selectedFile.getFileExtension()))
						smapfile = selectedFile;
					else if ("class".equals(
					selectedFile.getFileExtension()))
						file = selectedFile;
                }
                
                src  = srcs[1];
                if (src instanceof IFile)
                {
                	IFile selectedFile = (IFile)src;
					if ("smap".equals(
					selectedFile.getFileExtension()))
						smapfile = selectedFile;
					else if ("class".equals(
					selectedFile.getFileExtension()))
						file = selectedFile;
                }
            }
        }
            
    }
}
