/*
 * Starts business rule stratum breakpoint support on the Java debug targets of launches running in
 * debug mode. The constructor runs launchChanged over every launch the launch manager already
 * holds, and each later launchChanged call does the same for the changed launch; launchAdded and
 * launchRemoved only log. launchChanged passes an IJavaDebugTarget to the shared
 * StratumBreakpointInstaller, either the target itself or one adapted from a WSA target.
 */
package com.ibm.wbit.debug.br.listeners;

import com.ibm.debug.wsa.internal.core.WSAJavaDebugTarget;
import com.ibm.wbit.debug.br.BrPlugin;
import com.ibm.wbit.debug.br.smapdebug.StratumBreakpointInstaller;
import com.ibm.wbit.debug.logger.Logger;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchListener;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.jdt.debug.core.IJavaDebugTarget;

public class LaunchListener implements ILaunchListener {
	public static final String copyright ="Licensed Material - Property of Example Vendor "+
	  "(C) Copyright Example Vendor 2004, 2009 - All Rights Reserved.".intern();
	
	protected static final String DELEGATE = "launch_listener";
 
	static Logger logger = Logger.getLogger(LaunchListener.class);
	
	
	public LaunchListener() {
		// handle the launches that already exist
		ILaunchManager launchManager = DebugPlugin.getDefault().getLaunchManager();
		ILaunch[] launches = launchManager.getLaunches();
		for (int i = 0; i < launches.length; i++) {
			launchChanged(launches[i]);
		}
	}
	
//	 ------------------------------------------------
	// ILaunchListener methods
	//-------------------------------------------------
	public void launchRemoved(ILaunch launch) {
		logger.debug("Launch Remove = "+launch);
	}
	
	public void launchAdded(ILaunch launch) {
		logger.debug("Launch Added = "+launch);
	}
	
	/**
	 * Initializes the stratum breakpoint installer for debug launches
	 * whose target is still alive.
	 */
	public void launchChanged(ILaunch launch) {
		
		String  mode = launch.getLaunchMode();
		IDebugTarget target = launch.getDebugTarget();
		logger.debug("Launch Changed = "+launch);
		// Launches in any other mode are ignored; in debug mode a null target fails both
		// instanceof checks and is ignored too.
		if ("debug".equals(mode)) {
			try {
				// A plain Java target is initialized without checking whether it is disconnected
				// or terminated; the liveness checks below apply only to the WSA branch.
				if (target instanceof IJavaDebugTarget) {
					IJavaDebugTarget jdt = (IJavaDebugTarget) target;
					StratumBreakpointInstaller.getInstance().initialize(jdt);
				} else if (target instanceof WSAJavaDebugTarget) {
					IJavaDebugTarget ijdt = (IJavaDebugTarget)target.getAdapter(IJavaDebugTarget.class);
					logger.debug("Launch Changed ijdt = "+ijdt);
					// The instanceof test also rejects a null result from getAdapter;
					// initialization happens only when the adapted target is connected and neither
					// it nor the launch has terminated.
					if (ijdt instanceof IJavaDebugTarget && 
					!ijdt.isDisconnected() && 
					!ijdt.isTerminated() && 
					!target.getLaunch().isTerminated()){					
						StratumBreakpointInstaller.getInstance().initialize(ijdt);
					}
				}
			} catch (Exception e) {
				// Any exception, including one from initialize, is printed and swallowed here, so
				// it does not propagate to whoever fired the launch change.
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Wraps the message in an ERROR status under this plugin's id, with code 0 and no exception,
	 * and throws it as a CoreException.
	 */
	protected void abort(String message) throws CoreException {
		IStatus status = new Status(IStatus.ERROR, BrPlugin.PLUGIN_ID, 0, message, null);
		throw new CoreException(status);
	}
}
