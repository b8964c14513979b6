/*
 * Joins strings into one underscore-separated key, and tests whether a string is neither null nor
 * empty.
 */
package com.ibm.wbit.debug.br.utility;

public class StringUtil {
	
	public static final String copyright = "Licensed Material - Property of Acme Software <<PART NUMBER - 5724-I66>> (C) Copyright Acme Software 2004, 2009 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.".intern();
	
	

	public StringUtil() {
	}


	public static String combineStrings (String[] strArray) {
		String connector = "_";
		
		String ret = "";
		for (int i=0; i<strArray.length; i++) {
			// Each element, the last included, is followed by the connector, so {"e","g"} gives
			// "e_g_"; a null element appears as "null".
			ret = ret+strArray[i]+connector;
		}
		
		return ret;
	}
	
	public static boolean isStringOK (String str) {
		if (str == null || "".equals(str)) {
			return false;
		}
		else {
			return true;
		}
	}


}
