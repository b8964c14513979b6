package com.ibm.wbit.debug.br.nl;

import com.ibm.wbit.debug.br.BrPlugin;
import com.ibm.wbit.debug.common.IWBIContextIDs;

/**
 * Help context IDs for the rule debugger actions. Breakpoint IDs reuse the shared IWBIContextIDs
 * values, so they resolve to the same help as the other debuggers. IDs specific to rules are the
 * plugin ID plus a suffix.
 */
public interface IBRContextIDs {
	public static final String copyright = "Licensed Material - Property of Example Corp <<PART NUMBER - 5724-D15, 5724-I66>> (C) Copyright Example Corp. 2002,2005 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."
			.intern();
	
	/////////////////////////////////////////////////////////////////ACTION CONTEXT IDS
	/** The context ID for the Run to action.
	 * <p>
	 */
	public static final String RUN_TO_ACTION = BrPlugin.PLUGIN_ID + ".rule0010";
	
	/** The context ID for the add breakpoint action.
	 * <p>
	 */
	public static final String ADD_BREAKPOINT_ACTION = IWBIContextIDs.ADD_BREAKPOINT_ACTION;
	
	/** The context ID for the remove breakpoint action.
	 * <p>
	 */
	public static final String REMOVE_BREAKPOINT_ACTION = IWBIContextIDs.REMOVE_BREAKPOINT_ACTION;
	
	/** The context ID for the add/remove breakpoint action.
	 * <p>
	 */
	public static final String ADD_OR_REMOVE_BREAKPOINT_ACTION = IWBIContextIDs.ADD_OR_REMOVE_BREAKPOINT_ACTION;
	
	
	/** The context ID for the enable breakpoint action.
	 * <p>
	 */
	public static final String ENABLE_BREAKPOINT_ACTION = IWBIContextIDs.ENABLE_BREAKPOINT_ACTION;

	/** The context ID for the disable breakpoint action.
	 * <p>
	 */
	public static final String DISABLE_BREAKPOINT_ACTION = IWBIContextIDs.DISABLE_BREAKPOINT_ACTION;
	
	/** The context ID for the enable/disable breakpoint action.
	 * <p>
	 */
	public static final String ENABLE_OR_DISABLE_BREAKPOINT_ACTION = IWBIContextIDs.ENABLE_OR_DISABLE_BREAKPOINT_ACTION;	
	
	/** The context ID for the file dirty notification.
	 * <p>
	 */
	public static final String FILE_DIRTY_ACTION = BrPlugin.PLUGIN_ID + ".rule0200";
			
	/**
	 * Context ID for the rebuild project action, built the same way as the IDs above.
	 */
	public static final String REBUILDPROJECT_ACTION = BrPlugin.PLUGIN_ID + ".rule0210";

	/** The context ID for hot code replace of data table(s) within the business rules source file. 
	 * <p>
	 */			
	public static final String HCR_DT_DIALOG_ACTION = BrPlugin.PLUGIN_ID + ".rule0220";
	
	/** The context ID for hot code replace of rule sets within the business rules source file. 
	 * <p>
	 */ 
	public static final String HCR_RS_DIALOG_ACTION = BrPlugin.PLUGIN_ID + ".rule0230";

}
