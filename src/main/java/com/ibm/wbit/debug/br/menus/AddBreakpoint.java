/*
 * Adds or removes a business-rule breakpoint on the object selected in the rule editor. The
 * IGenericMenu base class records the editor, file, selected object and action, then calls doRun
 * and evaluateMenu. doRun decides between add and remove by comparing the action's current label
 * with the two message labels. So the label that evaluateMenu last set decides what the next click
 * does.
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
 * Add Breakpoint Menu Item
 */
public class AddBreakpoint extends IGenericMenu {
	
	static Logger logger = new Logger(AddBreakpoint.class);
	/**
	 * Both labels are read once when the class loads; doRun's comparisons only match because
	 * evaluateMenu sets exactly these strings.
	 */
	private static String ADD_LABEL = Messages.Menu_Add_Breakpoint;
	private static String REMOVE_LABEL = Messages.Menu_Remove_Breakpoint;
	
	
	public AddBreakpoint() {
	    super();
	}	
	  
	/**
	 *  Executes this menu action.
	 */
	 public void doRun() {	
		
	   try {
		   fFile = fEditor.getFileInput();
		   BRBreakpoint brBP = BRBreakpointManager.getInstance().isBRBreakpointExist(fFile, fEObject);
		   String menuText = null;
		   if (fAction != null) {
			   menuText = fAction.getText();
		   }

		   // The label and the breakpoint state must agree: if the label reads Remove but the
		   // breakpoint is already gone, nothing changes and evaluateMenu below resets the label
		   // to Add.
		   if (REMOVE_LABEL.equals(menuText) && brBP!=null)  {
			   brBP.delete();
		   } else if (ADD_LABEL.equals(menuText) && brBP==null) {
				   new BRBreakpoint(fFile, fEObject, false, true);
		   }

		   // Refreshes the label after the change, so a click that added a breakpoint leaves the
		   // menu reading Remove.
		   evaluateMenu(fAction, fEObject);

	   } catch (Exception e) {	    
		   e.printStackTrace();
	   }
	 }

	/**
	 * Evaluates if the breakpoint exists and sets the labels appropriately
	 * @param action
	 * @param eObject
	 */
	public void evaluateMenu(IAction action, EObject eObject) {
				
		BRBreakpoint brBP = BRBreakpointManager.getInstance().isBRBreakpointExist(fFile, eObject);
		
	    if (action != null) {
			// While the editor has unsaved changes the action is disabled and its label and help
			// are left as they were.
			if (fEditor != null && fEditor.isDirty()) {
				action.setEnabled(false);
			} else {
				action.setEnabled(true);
				if (brBP != null) {
					action.setText(REMOVE_LABEL);
					PlatformUI.getWorkbench().getHelpSystem().setHelp(action, IBRContextIDs.REMOVE_BREAKPOINT_ACTION);
				} else {
					action.setText(ADD_LABEL);
					PlatformUI.getWorkbench().getHelpSystem().setHelp(action, IBRContextIDs.ADD_BREAKPOINT_ACTION);
				}
			}
		}
	}
}
