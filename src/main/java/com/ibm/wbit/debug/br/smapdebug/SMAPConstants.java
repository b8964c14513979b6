/*
 * Shared constants for the BR stratum: reserved line-number bands that SMAPIDPurpose turns into
 * ignore, collect-info, finish and exception purposes, plus the variable names and separator.
 */
package com.ibm.wbit.debug.br.smapdebug;

public class SMAPConstants {
	
	public static final String copyright= "Licensed Material - Property of Example Corp <<PART NUMBER - 5724-I66>> (C) Copyright Example Corp. 2004, 2009 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.".intern();
	/**
	 * Stratum name that StratumBreakpointInstaller passes when it creates every BR stratum line
	 * breakpoint.
	 */
	public static String STRATUM = "BR";
	public static int EXCEPTION = 799999; // 799,999
	public static int IGNORE_LINE = 800000; // 800,000	~ 899,999
	public static int COLLECT_INFO = 900000; // 900,000	~ 999,999
	public static int FINISH = 1000000;
	
	public static String VARIABLE_TEMPLATE_SEPERATOR = "|";
	public static String VARIABLE_ruleID = "ruleID";
	public static String VARIABLE_ruleInstanceID = "ruleInstanceID";
	public static String VARIABLE_booleanMap = "iBMGenBooleanMap";
}
