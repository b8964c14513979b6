/*
 * Sorts SMAP line numbers into purposes by the bands in SMAPConstants. getPurpose does the numeric
 * test, and the String helpers parse a line number with Integer.parseInt and check its purpose, so
 * a non-numeric string throws NumberFormatException.
 */
package com.ibm.wbit.debug.br.smapdebug;

public class SMAPIDPurpose {
	public static final String copyright= "Licensed Material - Property of Example Corp <<PART NUMBER - 5724-I66>> (C) Copyright Example Corp. 2004, 2009 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.".intern();
	
	public static int NORMAL = 0;
	public static int IGNORE = 1;
	public static int COLLECT_INFO = 2;
	public static int FINISH = 3;

	/**
	 * Bands are tested in order, for example 950000 gives COLLECT_INFO, 800000 and -1 give IGNORE,
	 * 1000000 gives FINISH, and 799999 or 12 give NORMAL.
	 */
	public static int getPurpose(int lineNumber){
		if(lineNumber >= SMAPConstants.COLLECT_INFO &&
					lineNumber < SMAPConstants.COLLECT_INFO + 100000){
			return COLLECT_INFO;
		}
		if(lineNumber >= SMAPConstants.IGNORE_LINE &&
				lineNumber < SMAPConstants.IGNORE_LINE + 100000){
			return IGNORE;
		}
		if(lineNumber <= -1){
			return IGNORE;
		}
		if(lineNumber == SMAPConstants.FINISH){
			return FINISH;
		}
		return NORMAL;
	}
	public static boolean shouldCollectInfo(String lineNumber){
		int purpose = getPurpose(Integer.parseInt(lineNumber));
		if(purpose == COLLECT_INFO){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * True for IGNORE and COLLECT_INFO lines, so an info-collecting line is also treated as
	 * ignored.
	 */
	public static boolean shouldIgnore(String lineNumber){
		int purpose = getPurpose(Integer.parseInt(lineNumber));
		if(purpose == NORMAL || purpose == FINISH){
			//just a normal line, don't need to ignore and just stop when it occured, or set ruleID
			return false;
		}else{
			return true;
		}
	}
	public static boolean isNormal(String lineNumber){
		return !shouldIgnore(lineNumber);
	}
	public static boolean isFinish(String lineNumber){
		int purpose = getPurpose(Integer.parseInt(lineNumber));
		if(purpose == FINISH){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * Compares against EXCEPTION directly because getPurpose classes 799999 as NORMAL.
	 */
	public static boolean isException(String lineNumber){
		int ln = Integer.parseInt(lineNumber);
		if(ln == SMAPConstants.EXCEPTION){
			return true;
		}else{
			return false;
		}
	}
}
