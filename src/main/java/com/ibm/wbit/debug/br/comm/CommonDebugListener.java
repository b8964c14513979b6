/*
 * Tracks engines on the debug channel. When an engine is added and its target adapts to a Java
 * debug target, the engine ID is stored and the stratum breakpoint installer is initialized on
 * that target. When an engine is removed, its ID is dropped and the installed and current BR
 * breakpoints are cleaned up. Incoming messages are ignored.
 */
package com.ibm.wbit.debug.br.comm;

import com.ibm.wbi.debug.channel.DebugEnvelope;
import com.ibm.wbi.debug.channel.WBIDebugDescriptor;
import com.ibm.wbit.debug.br.marker.BRMarkerUtils;
import com.ibm.wbit.debug.br.smapdebug.StratumBreakpointInstaller;
import com.ibm.wbit.debug.br.utility.BRCoreUtility;
import com.ibm.wbit.debug.br.utility.BRUtilityStorage;
import com.ibm.wbit.debug.comm.EngineID;
import com.ibm.wbit.debug.comm.IWBIDebugListener;
import com.ibm.wbit.debug.logger.Logger;

import org.eclipse.jdt.debug.core.IJavaDebugTarget;

/**
 * Manages the connection status for each registered WBI engines.
 * <p>
 * The Common Debug Listener keeps track of engines as they are added 
 * and removed, and installs or cleans up the BR breakpoints accordingly. 
 * </p>
 */
public class CommonDebugListener implements IWBIDebugListener {
	
	static Logger logger = Logger.getLogger(CommonDebugListener.class);

	public static final String copyright = "Licensed Material - Property of Sample Vendor <<PART NUMBER - 5724-D15, 5724-I66>> (C) Copyright Sample Vendor Corp. 2004,2005 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Corp."
			.intern();

	/**
	 * The descriptor comes from the lazily created CommonDebuggerDescriptor singleton, which may
	 * be null if it could not be built.
	 */
	public WBIDebugDescriptor getWBIDebugDescriptor() {
		return CommonDebuggerDescriptor.getInstance();
	}

	/**
	 * An engine whose target does not adapt to IJavaDebugTarget is not stored and gets no
	 * breakpoints. Any exception, including one from a null target, is printed and swallowed, so
	 * the caller is not interrupted.
	 */
	public void addEngine(EngineID ei) {
		try {
			logger.debug("EngineID Added = " + ei);
			IJavaDebugTarget jdiTarget = (IJavaDebugTarget) ei.getTarget().getAdapter(IJavaDebugTarget.class);
			if (jdiTarget != null && jdiTarget instanceof IJavaDebugTarget) {
				BRUtilityStorage.getInstance().storeEngineID(ei);
				logger.debug("jdiTarget.isDisconnected() = " + jdiTarget.isDisconnected());
				StratumBreakpointInstaller.getInstance().initialize(jdiTarget);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The engine entry is removed first, and then both breakpoint cleanups run. Neither cleanup
	 * call takes this engine as an argument.
	 */
	public void removeEngine(EngineID ei) {
		logger.debug("EngineID removeEngine = " + ei);
		BRUtilityStorage.getInstance().removeEngineID(ei);
		BRCoreUtility.cleanupInstallBreakpoints();
		// Clean up the current breakpoints
		BRMarkerUtils.cleanupCurrentBreakpoints();
	}
	
	public void newMessage(EngineID engineID, DebugEnvelope envelope) {
	}
}
