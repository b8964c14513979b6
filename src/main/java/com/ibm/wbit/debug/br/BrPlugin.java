package com.ibm.wbit.debug.br;

import com.ibm.wbit.debug.br.comm.CommonDebugListener;
import com.ibm.wbit.debug.br.listeners.BRBreakpointListener;
import com.ibm.wbit.debug.comm.CommunicationManager;
import com.ibm.wbit.debug.common.breakpoint.IWBIBreakpoint;
import com.ibm.wbit.debug.logger.Logger;

import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * Plugin class for the BR debugger. 
 *
 */
public class BrPlugin extends AbstractUIPlugin {
	public static final String copyright =
		("Licensed Material - Property of Example Corp " +
		"<<PART NUMBER - 5724-I66>> " +
		"(C) Copyright Example Corp. 2004, 2009 - All Rights Reserved. " +
		"US Government Users Restricted Rights - Use, duplication or disclosure " +
		"restricted by GSA ADP Schedule Contract with Example Corp.").intern();

	
	/** <code>PLUGIN_ID</code> is the default plugin ID of BR debugger*/
	public static String PLUGIN_ID    = "com.ibm.wbit.debug.br";
	
	/** <code>PLUGIN_VERSION</code> is the default plugin version of the debugger*/
	public static String PLUGIN_VERSION    = "6.0.0";
	
	/** <code>RULESET_FILE_EXT</code> is the default org.eclipse.core.resources.IFile 
	 * extension of the rules set file */
	public static String RULESET_FILE_EXT = ".ruleset";
	
	/** <code>TABLE_FILE_EXT</code> is the default org.eclipse.core.resources.IFile 
	 * extension of the decision table file */
	public static String TABLE_FILE_EXT = ".dtable";
	
	//The shared instance.
	private static BrPlugin plugin;

	private BRBreakpointListener brBreakpointListener = null;
	private CommonDebugListener commonDebugListener = null;
	Logger logger = new Logger(BrPlugin.class);
	/**
	 * The constructor.
	 */
	public BrPlugin() {
		// The platform constructs this plugin once, so getDefault returns null until then and this
		// instance afterwards.
		plugin = this;		
	}

	/**
	 * Listeners are registered before the job is scheduled, so the job never calls a null
	 * brBreakpointListener.
	 */
	public void start(final BundleContext context) throws Exception {
		super.start(context);

		brBreakpointListener = new BRBreakpointListener();
		// The listener only hears about breakpoint changes made after this point; breakpoints that
		// already exist are handed to it by the job below.
		DebugPlugin.getDefault().getBreakpointManager().addBreakpointListener(brBreakpointListener);
		
		commonDebugListener = new CommonDebugListener();
		CommunicationManager.getInstance().addListener(commonDebugListener);

		// The job name reuses the Add Breakpoint menu text.
		WorkspaceJob refreshBpsJob = new WorkspaceJob(Messages.Menu_Add_Breakpoint) {
			public IStatus runInWorkspace(IProgressMonitor monitor) {
				// An UNKNOWN total shows indeterminate progress.
				monitor.beginTask(Messages.Menu_Add_Breakpoint, IProgressMonitor.UNKNOWN);
				try {
					// Cancellation is checked only once, before the loop; once the loop starts,
					// every breakpoint is processed.
					if(monitor.isCanceled()) {
						return Status.CANCEL_STATUS;
					}

						// Initialize the existing breakpoints and hand them to the listener
						IBreakpoint[] existingBps = DebugPlugin.getDefault().getBreakpointManager().getBreakpoints(PLUGIN_ID);
						for (int i=0; i < existingBps.length; i++) {
							// Only IWBIBreakpoint instances are initialized; other breakpoints
							// registered under PLUGIN_ID are skipped.
							if (existingBps[i] instanceof IWBIBreakpoint) {
								IWBIBreakpoint wbiBp = (IWBIBreakpoint) existingBps[i];
								logger.debug("Initialize breakpoint " + wbiBp.getLabel());
								wbiBp.initialize();
								// Passing each breakpoint directly lets the listener see
								// breakpoints that were restored before it was registered.
								brBreakpointListener.breakpointAdded(wbiBp); 
							}
						}
					
						logger.debug("Initialize breakpoints completed");
					
				} finally {
					monitor.done();
				}
				return Status.OK_STATUS;
			}	
		};
		// A system job does not appear in the progress views.
		refreshBpsJob.setSystem(true);
		refreshBpsJob.schedule();
	}

	public Logger getLogger() {
		return logger;
	}

	/**
	 * This method is called upon plug-in shutdown
	 */
	public void stop(BundleContext context) throws Exception {
		super.stop(context);
		// Each removal is guarded so that stop still completes if the communication or breakpoint
		// manager is already gone at shutdown.
		if (CommunicationManager.getInstance() != null ) {
			CommunicationManager.getInstance().removeListener(commonDebugListener);
		}
		
		if (DebugPlugin.getDefault() != null && DebugPlugin.getDefault().getBreakpointManager() != null) {
			DebugPlugin.getDefault().getBreakpointManager().removeBreakpointListener(brBreakpointListener);
		}			
	}

	/**
	 * Returns the shared instance.
	 */
	public static BrPlugin getDefault() {
		return plugin;
	}

	/**
	 * Initializes the image registry by declaring all of the required
	 * graphics. This involves creating JFace image descriptors describing
	 * the location of the graphic resources so they can be created and
	 * disposed automatically.
	 * 
	 * @param reg the image registry to initialize
	 */	
	protected void initializeImageRegistry(ImageRegistry reg) {
    	//Add item to registry for the global breakpoint
		try {
	    	// These keys are looked up through getRegistryImage; the _MP variants load from
	    	// /icons/mp instead of /icons/editor.
	    	reg.put("KEY_GLOBAL", AbstractUIPlugin.imageDescriptorFromPlugin(PLUGIN_ID, "/icons/editor/sourcebp.gif"));
	    	reg.put("KEY_GLOBAL_DISABLE", AbstractUIPlugin.imageDescriptorFromPlugin(PLUGIN_ID, "/icons/editor/sourcebp_disabled.gif"));
	    	reg.put("KEY_GLOBAL_MP", AbstractUIPlugin.imageDescriptorFromPlugin(PLUGIN_ID, "/icons/mp/sourcebp.gif"));
	    	reg.put("KEY_GLOBAL_DISABLE_MP", AbstractUIPlugin.imageDescriptorFromPlugin(PLUGIN_ID, "/icons/mp/sourcebp_disabled.gif"));
	    	
	    	//Add items to registry for the popped and variable images
	    	reg.put("KEY_POPPED", AbstractUIPlugin.imageDescriptorFromPlugin(PLUGIN_ID, "/icons/editor/sourcebp_popped.gif"));
	    	reg.put("KEY_VARIABLE", AbstractUIPlugin.imageDescriptorFromPlugin(PLUGIN_ID, "/icons/editor/sourcebp_disabled.gif"));
	
	    	//Add item to registry for the miscellaneous breakpoints
	    	reg.put("KEY_MISC_CHECKMARK", AbstractUIPlugin.imageDescriptorFromPlugin(PLUGIN_ID, "/icons/editor/checkmark.gif"));
	    	reg.put("KEY_MISC_CROSS", AbstractUIPlugin.imageDescriptorFromPlugin(PLUGIN_ID, "/icons/editor/cross.gif"));
	    	reg.put("KEY_MISC_EXECUTED", AbstractUIPlugin.imageDescriptorFromPlugin(PLUGIN_ID, "/icons/editor/executed.gif"));
	    	reg.put("KEY_MISC_NOT_EXECUTED", AbstractUIPlugin.imageDescriptorFromPlugin(PLUGIN_ID, "/icons/editor/not_executed.gif"));
	    	reg.put("KEY_MISC_PENDING", AbstractUIPlugin.imageDescriptorFromPlugin(PLUGIN_ID, "/icons/editor/pending.gif"));
	    	reg.put("KEY_MISC_EXCEPTION", AbstractUIPlugin.imageDescriptorFromPlugin(PLUGIN_ID, "/icons/editor/exception.gif"));
	    	
	    	reg.put("KEY_STACKFRAME", AbstractUIPlugin.imageDescriptorFromPlugin(PLUGIN_ID, "/icons/editor/stackframe.gif"));
	    	reg.put("KEY_THREAD_RUNNING", AbstractUIPlugin.imageDescriptorFromPlugin(PLUGIN_ID, "/icons/editor/thread_running.gif"));
	    	reg.put("KEY_THREAD_SUSPENDED", AbstractUIPlugin.imageDescriptorFromPlugin(PLUGIN_ID, "/icons/editor/thread_suspended.gif"));
	    	reg.put("KEY_THREAD_TERMINATE", AbstractUIPlugin.imageDescriptorFromPlugin(PLUGIN_ID, "/icons/editor/thread_terminate.gif"));
	    	
		} catch (Exception e) {
			// The first failing put skips all later puts, so those keys return null from the
			// registry.
			e.printStackTrace();
		}
	}
		
	/**
	 * Reads the shared instance's registry, which AbstractUIPlugin creates on first use through
	 * initializeImageRegistry; an unknown key returns null.
	 */
	public Image getRegistryImage(String key) {
		return getDefault().getImageRegistry().get(key);
	}
}
