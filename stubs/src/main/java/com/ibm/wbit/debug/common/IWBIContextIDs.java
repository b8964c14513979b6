/* Stand-in for the rule IDE's debug framework help context ids (com.ibm.wbit.debug.common.IWBIContextIDs). */
package com.ibm.wbit.debug.common;

public interface IWBIContextIDs {
	String PREFIX = "com.ibm.wbit.debug.common.";
	String ADD_BREAKPOINT_ACTION = PREFIX + "add_breakpoint_action";
	String REMOVE_BREAKPOINT_ACTION = PREFIX + "remove_breakpoint_action";
	String ADD_OR_REMOVE_BREAKPOINT_ACTION = PREFIX + "add_or_remove_breakpoint_action";
	String ENABLE_BREAKPOINT_ACTION = PREFIX + "enable_breakpoint_action";
	String DISABLE_BREAKPOINT_ACTION = PREFIX + "disable_breakpoint_action";
	String ENABLE_OR_DISABLE_BREAKPOINT_ACTION = PREFIX + "enable_or_disable_breakpoint_action";
}
