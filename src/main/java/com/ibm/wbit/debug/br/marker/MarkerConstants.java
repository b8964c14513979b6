/*
 * Holds the marker type ids, marker attribute keys, and icon registry keys and paths shared by the
 * business rule breakpoint code. Each KEY_ constant sits beside a PATH_ constant that builds a GIF
 * path from DIR_EDITOR or DIR_MP.
 */
package com.ibm.wbit.debug.br.marker;

public class MarkerConstants {
    public static final String copyright ="Licensed Material - Property of Example Vendor "+
      "(C) Copyright Example Vendor 2004, 2009 - All Rights Reserved.".intern();
    
	/**
	 * Specifies the business rule breakpoint marker ID
	 */ 
	public final static String BR_MARKER_ID = "com.ibm.wbit.debug.br.BRBreakpointMarker";
	/**
	 * Type of the markers that createGlobalMarker creates, which are persisted.
	 */
	public final static String BRGLOBAL_MARKER_ID =
		"com.ibm.wbit.debug.br.BRGlobalBreakpointMarker";
	/**
	 * Type shared by active and misc markers; cleanupCurrentBreakpoints deletes markers of this
	 * type.
	 */
	public final static String BRLOCAL_MARKER_ID =
		"com.ibm.wbit.debug.br.BRLocalBreakpointMarker";

	/**
	 * SOURCE_NAME, PATTERN and STRATUM are attribute names that createMarker writes from its
	 * sourceName, pattern and stratum arguments alongside the standard breakpoint attributes.
	 */
	public final static String SOURCE_NAME = "source_name";
	public final static String PATTERN = "pattern";
	public final static String STRATUM = "stratum";
	public final static String LINE_NUMBER = "lineNumber";

	// directory path for editorial breakpoint icons
	public static final String DIR_MP =  "/icons/mp";
	/**
	 * The _MP keys, which getBreakpointImage selects for non-local breakpoints, have paths under
	 * DIR_MP; every other path here is under DIR_EDITOR.
	 */
	public static final String DIR_EDITOR =  "/icons/editor";
	
	/**
	 * KEY_GLOBAL is both the image attribute of global markers and the enabled local icon chosen
	 * by getBreakpointImage.
	 */
	public static final String KEY_GLOBAL =  "KEY_GLOBAL";
	public static final String PATH_GLOBAL =	DIR_EDITOR + "/sourcebp.gif"; 
	public static final String KEY_GLOBAL_DISABLE = "KEY_GLOBAL_DISABLE";
	public static final String PATH_GLOBAL_DISABLE =	DIR_EDITOR + "/sourcebp_disabled.gif";
	
	/**
	 * Image attribute stored on active markers.
	 */
	public static final String KEY_POPPED =  "KEY_POPPED";
	public static final String PATH_POPPED =	DIR_EDITOR + "/sourcebp_popped.gif";
	
	public static final String KEY_VARIABLE = "KEY_VARIABLE";
	/**
	 * Points at the same GIF as PATH_GLOBAL_DISABLE.
	 */
	public static final String PATH_VARIABLE =	DIR_EDITOR + "/sourcebp_disabled.gif";
	
	/**
	 * The misc keys are plain strings, so any of them can be passed as miscLabel to
	 * createMiscMarker, where it then serves as that marker's image key.
	 */
	public static final String KEY_MISC_CHECKMARK =  "KEY_MISC_CHECKMARK";
	public static final String PATH_MISC_CHECKMARK = DIR_EDITOR + "/checkmark.gif";
	public static final String KEY_MISC_CROSS =  "KEY_MISC_CROSS";
	public static final String PATH_MISC_CROSS = DIR_EDITOR + "/cross.gif";
	public static final String KEY_MISC_PENDING =  "KEY_MISC_PENDING";
	public static final String PATH_MISC_PENDING = DIR_EDITOR + "/pending.gif";
	
	public static final String KEY_MISC_EXECUTED =  "KEY_MISC_EXECUTED";
	public static final String PATH_MISC_EXECUTED = DIR_EDITOR + "/executed.gif";
	
	public static final String KEY_MISC_NOT_EXECUTED =  "KEY_MISC_NOT_EXECUTED";
	public static final String PATH_MISC_NOT_EXECUTED = DIR_EDITOR + "/not_executed.gif";
	
	public static final String KEY_MISC_EXCEPTION =  "KEY_MISC_EXCEPTION";
	public static final String PATH_MISC_EXCEPTION = DIR_EDITOR + "/exception.gif";
	
	public static final String KEY_GLOBAL_MP =  "KEY_GLOBAL_MP";
	public static final String PATH_GLOBAL_MP =	DIR_MP + "/sourcebp.gif";
	public static final String KEY_GLOBAL_DISABLE_MP = "KEY_GLOBAL_DISABLE_MP";
	public static final String PATH_GLOBAL_DISABLE_MP =	DIR_MP + "/sourcebp_disabled.gif";
	
	public static final String KEY_STACKFRAME =  "KEY_STACKFRAME";
	public static final String PATH_STACKFRAME = DIR_EDITOR + "/stackframe.gif";
	public static final String KEY_THREAD_RUNNING =  "KEY_THREAD_RUNNING";
	public static final String PATH_THREAD_RUNNING = DIR_EDITOR + "/thread_running.gif";
	public static final String KEY_THREAD_SUSPENDED =  "KEY_THREAD_SUSPENDED";
	public static final String PATH_THREAD_SUSPENDED = DIR_EDITOR + "/thread_suspended.gif";
	public static final String KEY_THREAD_TERMINATE =  "KEY_THREAD_TERMINATE";
	public static final String PATH_THREAD_TERMINATE = DIR_EDITOR + "/thread_terminate.gif";
}
