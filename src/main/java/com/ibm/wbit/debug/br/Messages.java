/*
 * Holds translated UI strings as public static fields, filled by the NLS base class from the
 * messages bundle when the class first loads; other code reads them directly, as BrPlugin does
 * with Messages.Menu_Add_Breakpoint.
 */
package com.ibm.wbit.debug.br;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String copyright = ("Licensed Material - Property of Example Corp "+ 
	"<<PART NUMBER - 5724-D15, 5724-I66>> (C) Copyright Example Corp. 2005, 2009 - All Rights Reserved. "+ 
	"US Government Users Restricted Rights - Use, duplication or disclosure restricted "+ 
	"by GSA ADP Schedule Contract with Example Corp.").intern(); //$NON-NLS-1$
	
    /**
     * Base name of the properties bundle in this package; locale variants are looked up from it.
     */
    private static final String BUNDLE_NAME = "com.ibm.wbit.debug.br.messages"; //$NON-NLS-1$

    /**
     * Each field name must match a key in the bundle exactly, so renaming a field without renaming
     * its key leaves that field unfilled.
     */
    public static String LabelConstants_symbol_OPEN_BRACKET;
    public static String LabelConstants_symbol_CLOSE_BRACKET;
    public static String LabelConstants_symbol_OPEN_SQ_BRACKET;
    public static String LabelConstants_symbol_CLOSE_SQ_BRACKET;
    public static String LabelConstants_symbol_OPEN_ANGLE_BRACKET;
    public static String LabelConstants_symbol_CLOSE_ANGLE_BRACKET;
    public static String LabelConstants_symbol_EQUAL;
    public static String LabelConstants_symbol_SUSPENDED_AT;
    public static String LabelConstants_symbol_SUSPENDED_AT_withParam;
    public static String LabelConstants_symbol_RUNNING;
    public static String LabelConstants_symbol_EXPRESSION;
    public static String LabelConstants_symbol_TERMINATED;
    public static String LabelConstants_symbol_COMPLETED;
    public static String LabelConstants_symbol_LINEBREAK;
    public static String LabelConstants_symbol_EXCEPTION;
    
	public static String LabelConstants_true;
	public static String LabelConstants_false;
	    
    /**
     * Also used by BrPlugin.start as the name and task label of the job that initializes existing
     * breakpoints.
     */
    public static String Menu_Add_Breakpoint;
    public static String Menu_Remove_Breakpoint;
    public static String Menu_Add_Remove_Breakpoint;
    public static String Menu_Enable_Disable_Breakpoint;
    public static String Menu_Enable_Breakpoint;
    public static String Menu_Disable_Breakpoint;
    
    public static String DirtyFileDialog_message;
    public static String RebuildProjectDialog_message;
    public static String HCRDTDialog_message;
    public static String HCRRSDialog_message;
    public static String Dialog_title_information;
    public static String Dialog_title_warning;
    
	static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    /**
     * Private because the class only holds static strings and is never instantiated.
     */
    private Messages() {}
}
