/* Stand-in for the rule IDE's debug framework plug-in (com.ibm.wbit.debug.common.WBIDebugPlugin):
 * a plain singleton giving the workbench. */
package com.ibm.wbit.debug.common;

import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

public class WBIDebugPlugin {

	private static final WBIDebugPlugin instance = new WBIDebugPlugin();

	public static WBIDebugPlugin getDefault() {
		return instance;
	}

	public IWorkbench getWorkbench() {
		return PlatformUI.getWorkbench();
	}
}
