/*
 * Toggles a business-rule breakpoint from a view menu, using IGenericPropertyMenu, which finds the
 * editor and file through the selected edit part. Unlike the editor action, doRun ignores the
 * label. It removes the breakpoint when one exists and creates one otherwise, then refreshes the
 * label.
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
public class AddPropertyBreakpoint extends IGenericPropertyMenu {
	
	static Logger logger = new Logger(AddPropertyBreakpoint.class);
	private static String ADD_LABEL = Messages.Menu_Add_Breakpoint;
	private static String REMOVE_LABEL = Messages.Menu_Remove_Breakpoint;
	
	public AddPropertyBreakpoint() {
	    super();
	}	
	  
	/**
	 *  Executes this menu action.
	 */
	 public void doRun() {	

		 // file is set only when some selected edit part's root adapted to RuleLogicEditor; until
		 // then a click does nothing.
		 if (file != null) {
			 try {
				 BRBreakpoint brBP = BRBreakpointManager.getInstance().isBRBreakpointExist(file, eObject);

				 if (brBP != null) {
					 brBP.delete();
				 } else {
					 new BRBreakpoint(file, eObject, false, true);
				 }

				 // thisaction is the action saved by selectionChanged; the base run calls
				 // evaluateMenu again right after this returns.
				 evaluateMenu(thisaction, eObject);

			 } catch (Exception e) {	    
				 e.printStackTrace();
			 }
		 }
	 }

	/**
	 * Evaluates if the breakpoint exists and sets the labels appropriately
	 * @param action
	 * @param eObject
	 */
	public void evaluateMenu(IAction action, EObject eObject) {
				
		BRBreakpoint brBP = BRBreakpointManager.getInstance().isBRBreakpointExist(file, eObject);
		
	    if (action != null) {
			// A dirty editor disables the action, but a null editor (no edit part selected yet)
			// leaves it enabled and labelled.
			if (editor != null && editor.isDirty()) {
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
