package com.ibm.wbit.debug.br.utility;

import com.ibm.wbit.debug.br.BrPlugin;

/**
 *  The source extensions of business rule files (rule sets and decision tables).
 */
public class BRSourceExtensionConstants {

	/**
	 * The extensions without the dot: "ruleset" and "dtable".
	 */
	public static String[] getBRSourceExtensions() {
		return new String[] { BrPlugin.RULESET_FILE_EXT.substring(1), BrPlugin.TABLE_FILE_EXT.substring(1) };
	}

	/**
	 * True for a source name (the rule file's name) ending in .ruleset or .dtable; false for null.
	 */
	public static boolean isBRSourceName(String sourceName) {
		if (sourceName == null) {
			return false;
		}
		return sourceName.endsWith(BrPlugin.RULESET_FILE_EXT) || sourceName.endsWith(BrPlugin.TABLE_FILE_EXT);
	}
}
