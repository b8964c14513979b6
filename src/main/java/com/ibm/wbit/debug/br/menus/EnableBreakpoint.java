/*
 * Enables or disables an existing breakpoint on the object selected in the rule editor, using
 * state supplied by IGenericMenu. doRun acts only when the action's label and the breakpoint's
 * current state agree. The base run then calls evaluateMenu, which disables the action when there
 * is no breakpoint. Otherwise evaluateMenu labels the action with the opposite of the breakpoint's
 * state.
 */
package com.ibm.wbit.debug.br.menus;

import com.ibm.wbit.debug.br.Messages;
import com.ibm.wbit.debug.br.breakpoint.BRBreakpoint;
import com.ibm.wbit.debug.br.nl.IBRContextIDs;
import com.ibm.wbit.debug.br.utility.BRBreakpointManager;
import com.ibm.wbit.debug.logger.Logger;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.action.IAction;
import org.eclipse.ui.PlatformUI;

/**
 * Enable Breakpoint Menu Item
 */
public class EnableBreakpoint extends IGenericMenu {
	
	static Logger logger = new Logger(EnableBreakpoint.class);
	private static String ENABLE_LABEL = Messages.Menu_Enable_Breakpoint;	
	private static String DISABLE_LABEL = Messages.Menu_Disable_Breakpoint;
	
	
	public EnableBreakpoint() {
	    super();
	}	
	  
	/**
	 *  Executes this menu action.
	 */
	 public void doRun() {	
		
	   try {
		// fFile is not re-read here; the base run sets it from the editor just before calling
		// doRun.
		BRBreakpoint brBP = BRBreakpointManager.getInstance().isBRBreakpointExist(fFile, fEObject);
		String menuText = null;
		if (fAction != null) {
		   menuText = fAction.getText();
		}
		   
		// Example: a disabled breakpoint shows Enable; clicking sets it enabled, and the following
		// evaluateMenu relabels the action Disable.
		if (ENABLE_LABEL.equals(menuText) && brBP!=null && (!brBP.isEnabled()))  {
		   brBP.setEnabled(true);
		} else if (DISABLE_LABEL.equals(menuText) && brBP!=null && brBP.isEnabled()) {
		   brBP.setEnabled(false);
		}
	   
	   } catch (Exception e) {	    
		e.printStackTrace();
	   }
	 }


	public void evaluateMenu(IAction action, EObject eObject) {
		
		BRBreakpoint brBP = BRBreakpointManager.getInstance().isBRBreakpointExist(fFile, eObject);

		try {
			if (action != null) {
				// With no breakpoint on the object there is nothing to toggle, so the action is
				// greyed out rather than relabelled.
				if ((fEditor != null && fEditor.isDirty()) || (brBP == null)) {
					action.setEnabled(false);
				} else {
					action.setEnabled(true);
					if (brBP != null) {
						if (brBP.isEnabled()) {
							action.setText(DISABLE_LABEL);
							PlatformUI.getWorkbench().getHelpSystem().setHelp(action, IBRContextIDs.DISABLE_BREAKPOINT_ACTION);
						} else {
							action.setText(ENABLE_LABEL);
							PlatformUI.getWorkbench().getHelpSystem().setHelp(action, IBRContextIDs.ENABLE_BREAKPOINT_ACTION);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
