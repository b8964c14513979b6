package com.ibm.wbit.debug.br.listeners;

import com.ibm.wbit.debug.br.BrPlugin;
import com.ibm.wbit.debug.br.breakpoint.BRBreakpoint;
import com.ibm.wbit.debug.br.smapdebug.StratumBreakpointInstaller;
import com.ibm.wbit.debug.br.utility.BRBreakpointManager;
import com.ibm.wbit.debug.br.utility.BRUtilityStorage;
import com.ibm.wbit.debug.common.breakpoint.WBIMarkerUtils;

import org.eclipse.core.resources.IMarkerDelta;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.IBreakpointListener;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.jdt.debug.core.IJavaStratumLineBreakpoint;

/**
 * Breakpoint Listener for business rule breakpoints
 */
public class BRBreakpointListener implements IBreakpointListener {
    public static final String copyright =
	    ("Licensed Material - Property of Example Vendor " + "<<PART NUMBER - 5724-I66>>" + " (C) Copyright Example Vendor 2004, 2009 - All Rights Reserved. " + 
	    "US Government Users Restricted Rights - Use, duplication or disclosure restricted " + 
	    "by GSA ADP Schedule Contract with Example Vendor.").intern();  //$NON-NLS-1$
	/**
	 * Params: breakpoint - a BRBreakpoint which will be added.
	 *         
	 *  Store the 'added' bp in the manager and, when connected to the engine,
	 *  install it.
	 */
	public void breakpointAdded(final IBreakpoint breakpoint) {
		// Failures are printed and never propagated to the breakpoint manager that notifies this
		// listener.
		try
		{
			if ( breakpoint instanceof BRBreakpoint )
			{
			    // add it to the manager
			    BRBreakpoint brbp = (BRBreakpoint) breakpoint;
				// The breakpoint is stored whether or not an engine is connected; it is installed
				// now only when a connection exists.
				BRBreakpointManager.getInstance().storeBRBreakpoint(brbp);
				
				if(BRUtilityStorage.getInstance().isConnectedToEngine())
				{
					// set breakpoint is installed on the engine
				    brbp.setInstalled(true);
					IWorkspaceRunnable runnable = new IWorkspaceRunnable(){						
						public void run(IProgressMonitor monitor)
								throws CoreException {
							//Adding a bp and installing it
							StratumBreakpointInstaller.getInstance().installNewStratumBreakpoint(brbp);
						}						
					};
					
					try{
						// Running inside a workspace runnable batches the marker changes into one
						// resource change notification; a null monitor means no progress
						// reporting.
						ResourcesPlugin.getWorkspace().run(runnable, null);
					}catch(Exception e){
						brbp.setInstalled(false);
						BrPlugin.getDefault().getLogger().error(e.toString());
					}
				}
			}
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Do the uninstall 
	 *  remove it from the manager.
	 */
	public void breakpointRemoved(IBreakpoint breakpoint, IMarkerDelta delta) {
		if (breakpoint == null) {
			return;
		}
 			
		if ( breakpoint instanceof BRBreakpoint )
		{
			BRBreakpoint brBreakpoint = (BRBreakpoint)breakpoint;
			// The breakpoint must be removed from the manager before the hasBRBreakpoint check
			// below. Otherwise it would still count, and the system breakpoints for the resource
			// would never be uninstalled.
			StratumBreakpointInstaller.getInstance().uninstallAndRemoveBRBreakpoint(brBreakpoint);
			
			BRBreakpointManager.getInstance().removeBRBreakpoint(brBreakpoint);
			
			// if this is the last breakpoint in this stratum file..we need to uninstall system breakpoints
			IResource resource = brBreakpoint.getResource();
			if ( ! BRBreakpointManager.getInstance().hasBRBreakpoint(resource) )
			{
				StratumBreakpointInstaller.getInstance().uninstallAndRemoveSystemBreakpoints(resource);
			}		
		}
	}
	
	/**
	 * Params: breakpoint - a BRBreakpoint which has changed.
	 *         
	 *  Catches changes which enable/disable the breakpoint and passes the
	 *  new enabled state on to the installed stratum breakpoint.
	 */
	public void breakpointChanged(IBreakpoint breakpoint, IMarkerDelta delta) {
		try 
		{
			if (breakpoint instanceof BRBreakpoint) 
			{
				BRBreakpoint brBreakpoint = (BRBreakpoint) breakpoint;
				
				boolean isEnabled = brBreakpoint.isEnabled();
				// Without a delta, wasEnabled equals isEnabled, so nothing is propagated.
				boolean wasEnabled = isEnabled;
				if ( delta != null )
					wasEnabled = WBIMarkerUtils.getEnabled(delta);
	 			
	 			if ( isEnabled != wasEnabled)
	 			{
	 				// disable stratum bp or leave it enabled
	 				IJavaStratumLineBreakpoint bp = null;
	 				bp = brBreakpoint.getStratumBp();
				

	 				// A breakpoint with no stratum breakpoint yet has nothing to update here.
	 				if ( bp != null )
	 				{
	 					bp.setEnabled(isEnabled);
	 				}
	 			}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
