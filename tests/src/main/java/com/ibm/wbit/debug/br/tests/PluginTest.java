/*
 * Checks the BR plug-in once it has started. Every key in KEYS must resolve in its image registry.
 * A breakpoint added to the platform breakpoint manager must show up in BRBreakpointManager and
 * leave it again on removal. Both of those breakpoint checks poll with Fixtures.waitFor.
 */
package com.ibm.wbit.debug.br.tests;

import static org.junit.Assert.*;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IBreakpointManager;
import org.eclipse.debug.core.model.IBreakpoint;
import org.junit.Test;

import com.ibm.wbit.debug.br.BrPlugin;
import com.ibm.wbit.debug.br.breakpoint.BRBreakpoint;
import com.ibm.wbit.debug.br.marker.MarkerConstants;
import com.ibm.wbit.debug.br.utility.BRBreakpointManager;

/** The activator starts in Equinox, registers its listeners and fills the image registry. */
public class PluginTest {
	/**
	 * The base image keys the activator must register; decorated keys such as KEY_GLOBAL_MP_800_
	 * are not in this list.
	 */
	static final String[] KEYS = {"KEY_GLOBAL", "KEY_GLOBAL_DISABLE", "KEY_GLOBAL_MP", "KEY_GLOBAL_DISABLE_MP",
		"KEY_POPPED", "KEY_VARIABLE", "KEY_MISC_CHECKMARK", "KEY_MISC_CROSS", "KEY_MISC_EXECUTED",
		"KEY_MISC_NOT_EXECUTED", "KEY_MISC_PENDING", "KEY_MISC_EXCEPTION", "KEY_STACKFRAME",
		"KEY_THREAD_RUNNING", "KEY_THREAD_SUSPENDED", "KEY_THREAD_TERMINATE"};

	@Test
	public void activatorRegistersListenerAndImages() throws Exception {
		BrPlugin plugin = BrPlugin.getDefault();
		assertNotNull(plugin);
		for (String key : KEYS) {
			assertNotNull(key, plugin.getRegistryImage(key));
		}
		// a BR breakpoint added to Eclipse's breakpoint manager reaches the plug-in's listener
		IFile file = Fixtures.ruleFile("pluginTest", "Discount.ruleset");
		// A global marker carrying the plug-in id in IBreakpoint.ID, so the breakpoint manager
		// assigns it to this plug-in's model.
		IMarker marker = file.createMarker(MarkerConstants.BRGLOBAL_MARKER_ID);
		marker.setAttribute(IBreakpoint.ID, BrPlugin.PLUGIN_ID);
		// The no-argument constructor plus setMarker builds the breakpoint on an existing marker,
		// instead of having the constructor create one.
		BRBreakpoint bp = new BRBreakpoint();
		bp.setMarker(marker);
		IBreakpointManager manager = DebugPlugin.getDefault().getBreakpointManager();
		manager.addBreakpoint(bp);
		assertTrue(Fixtures.waitFor(() -> BRBreakpointManager.getInstance().retrieveBRBreakpoints(file) != null
				&& BRBreakpointManager.getInstance().retrieveBRBreakpoints(file).contains(bp)));
		// Removing with delete set to true also deletes the marker.
		manager.removeBreakpoint(bp, true);
		assertTrue(Fixtures.waitFor(() -> !BRBreakpointManager.getInstance().hasBRBreakpoint(file)));
	}
}
