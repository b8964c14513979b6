/* Stand-in for the rule IDE's debug framework (com.ibm.wbit.debug.common.breakpoint.WBIBreakpointUtils):
 * deletes groups of breakpoints. */
package com.ibm.wbit.debug.common.breakpoint;

import com.ibm.wbit.debug.common.WBIErrorUtils;

import java.util.Vector;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.model.IBreakpoint;

public class WBIBreakpointUtils {

	/**
	 * Deletes every breakpoint of the vector (removing it from the breakpoint manager and deleting
	 * its marker) and empties the vector.
	 */
	public static void removeBreakpoints(Vector breakpoints) {
		if (breakpoints == null) {
			return;
		}
		Object[] all = breakpoints.toArray();
		breakpoints.clear();
		for (int i = 0; i < all.length; i++) {
			if (all[i] instanceof IBreakpoint) {
				delete((IBreakpoint) all[i]);
			}
		}
	}

	public static void removeBreakpoints(IBreakpoint[] breakpoints) {
		if (breakpoints == null) {
			return;
		}
		for (int i = 0; i < breakpoints.length; i++) {
			if (breakpoints[i] != null) {
				delete(breakpoints[i]);
			}
		}
	}

	private static void delete(IBreakpoint bp) {
		try {
			// Breakpoint.delete removes it from the breakpoint manager, then deletes the marker
			if (bp.getMarker() != null && bp.getMarker().exists()) {
				bp.delete();
			}
		} catch (CoreException e) {
			WBIErrorUtils.log(e);
		}
	}
}
