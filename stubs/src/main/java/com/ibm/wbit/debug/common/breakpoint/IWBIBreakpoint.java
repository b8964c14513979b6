/* Stand-in for the rule IDE's debug framework (com.ibm.wbit.debug.common.breakpoint.IWBIBreakpoint):
 * a breakpoint with a display label that can be re-initialized after a restart. */
package com.ibm.wbit.debug.common.breakpoint;

import org.eclipse.debug.core.model.IBreakpoint;

public interface IWBIBreakpoint extends IBreakpoint {

	String getLabel();

	/** Resets the transient state of a breakpoint restored from its persisted marker. */
	void initialize();
}
