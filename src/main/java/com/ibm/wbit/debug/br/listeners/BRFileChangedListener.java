package com.ibm.wbit.debug.br.listeners;

import com.ibm.wbit.command.ICommandContext;
import com.ibm.wbit.debug.br.BrPlugin;
import com.ibm.wbit.debug.br.Messages;
import com.ibm.wbit.debug.br.breakpoint.BRBreakpoint;
import com.ibm.wbit.debug.br.smapdebug.StratumBreakpointInstaller;
import com.ibm.wbit.debug.br.utility.BRBreakpointManager;
import com.ibm.wbit.debug.br.utility.BRUtilityStorage;
import com.ibm.wbit.debug.common.listeners.IFileChangedListener;
import com.ibm.wbit.debug.common.ui.CommonDebugPreferencePageUtil;
import com.ibm.wbit.debug.common.ui.dialog.CommonDialogUtils;
import com.ibm.wbit.debug.logger.Logger;

import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.model.IBreakpoint;

/**
 * Listener for changes to business rule files.
 *
 * When a file is changed, the compiled class name pattern and line number of each
 * BR breakpoint are adjusted, and the breakpoint is reinstalled if either changed.
 *
 * When a file has been changed while bps are installed they could become invalidated,
 * so the user is warned about that condition.
 */
public class BRFileChangedListener implements IFileChangedListener {
	
	public static final String COPYRIGHT = ("\n\n" + "Licensed Materials - Property of Example Vendor\n" + "5724-I66\n" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	    + "(C) Copyright Example Vendor 2005, 2009. All Rights Reserved.\n" + "US Government Users Restricted Rights - Use, duplication or disclosure\n" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	    + "restricted by GSA ADP Schedule Contract with Example Vendor.\n\n").intern(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	  
    /** This class' logger **/
    private static Logger logger = new Logger(BRFileChangedListener.class); 
	
	
	/**
	 * Constructor
	 */
	public BRFileChangedListener() {
		super();
	}
	
	   /**
	    * Only content changes are handled; additions, deletions and moves are ignored.
	    */
	   public void fileAdded(IFile file, IResourceDelta delta, ICommandContext cc)
	    {
	    }  
	    public void fileDeleted(IFile file, IResourceDelta delta, ICommandContext cc)
	    {
	    }

	    public void fileMoved(IFile file, IResourceDelta delta, ICommandContext cc)
	    {
	    }

	    public void fileChanged(IFile file, IResourceDelta delta, ICommandContext cc)
	    {
	        // The cached model for the file is dropped so the adjustments below work against the
	        // new content.
	        BRUtilityStorage.getInstance().removeModel(file);
        	// Every BR breakpoint in the manager is checked, not only those in the changed file.
        	Vector vec = BRBreakpointManager.getInstance().retrieveAllBRBreakpoints();
        	
        	if (vec != null) 
        	{ 
        		for (int i=0; i<vec.size(); i++) 
        		{
        			//Adjust the line ID and class pattern for each BR breakpoint
        			//if they changed as the result of the modification        			
        			if (vec.get(i) instanceof BRBreakpoint) 
        			{
        				final BRBreakpoint bp = (BRBreakpoint)vec.get(i);
        				bp.getEobject();
       					
        				// Old values are captured before the adjust calls so the runnable can
        				// compare old against new.
        				final String old_pattern = bp.getClassNamePattern();
        				final String new_pattern = bp.adjustClassNamePattern();
        				final String old_ID = bp.getID();
        				// The new line is compared as a string with the stored ID, for example
        				// adjustLineNumber() returning 42 gives "42".
        				final String new_ID = Integer.toString(bp.adjustLineNumber());

        				// Nothing is written when neither the line ID nor the class pattern changed.
        				if(!old_ID.equals(new_ID) || !old_pattern.equals(new_pattern))
        				{
        					IWorkspaceRunnable runnable = new IWorkspaceRunnable()
        					{

        						public void run(IProgressMonitor monitor) throws CoreException 
        						{
        							logger.debug("breakpoint adjusted: "+old_ID+" to "+new_ID);
        							bp.setClassNamePattern(new_pattern);
        							bp.setID(new_ID);

        							// the old system breakpoints no longer match a changed class pattern
									if (!old_pattern.equals(new_pattern))
            						{
										// System breakpoints are per resource, so every one for
										// this breakpoint's resource is removed.
										StratumBreakpointInstaller.getInstance().uninstallAndRemoveSystemBreakpoints(bp.getResource());
									}
			
        							// Only breakpoints that already had a stratum breakpoint are
        							// reinstalled; the others just receive the new attributes.
        							IBreakpoint breakpoint = bp.getStratumBp();
        							if(breakpoint != null)
        							{
        								// The old stratum breakpoint is removed first so the BR
        								// breakpoint never holds two.
        								StratumBreakpointInstaller.getInstance().uninstallAndRemoveBRBreakpoint(bp);
        								//create a new stratum breakpoint for that brbreakpoint
        								StratumBreakpointInstaller.getInstance().installNewStratumBreakpoint(bp);
        							}	
            					}        						
        					};

        					try{
        						// A CoreException is logged, and the loop goes on with the
        						// remaining breakpoints.
        						ResourcesPlugin.getWorkspace().run(runnable, null);
        					}catch(CoreException e){
        						logger.error(e);
        					}
        				}
        			
        			}
        		}
        	} else {
        		logger.debug("No BRBreakpoint"); //$NON-NLS-1$
        	}
        	
        	// The warning appears only while an engine is connected and this file has BR
        	// breakpoints; both file types share the HCR warning preference key.
        	if ((BRUtilityStorage.getInstance().isConnectedToEngine())&&(BRBreakpointManager.getInstance().hasBRBreakpoint(file))) 
        	{
        		String title = Messages.Dialog_title_information;
        		String preferenceKey = CommonDebugPreferencePageUtil.PREF_HCR_WARNING_KEY;
        		String fileName = file.getName();
        		// Files with neither the ruleset nor the table extension get no dialog.
        		if (fileName.endsWith(BrPlugin.RULESET_FILE_EXT)) 
        		{
        			CommonDialogUtils.showInformationDialog(title,Messages.HCRRSDialog_message, preferenceKey);
        		} 
        		else if (fileName.endsWith(BrPlugin.TABLE_FILE_EXT)) 
        		{
        			CommonDialogUtils.showInformationDialog(title, Messages.HCRDTDialog_message, preferenceKey);
        		}
        	}	            
	    }

}
