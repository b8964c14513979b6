/*
 * Logs, at debug level, the generated ID, the object and its URI fragment for the object selected
 * in the rule editor, and changes no breakpoint. It relies on IGenericMenu for the editor,
 * selection and action state, and its label is fixed.
 */
package com.ibm.wbit.debug.br.menus;

import com.ibm.wbit.debug.br.utility.BRBreakpointManager;
import com.ibm.wbit.debug.br.utility.BRIDUtility;
import com.ibm.wbit.debug.logger.Logger;
import com.ibm.wbit.model.codegen.utils.IDGenerator;
import com.ibm.wbit.model.codegen.utils.IDUtility;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.jface.action.IAction;

/**
 * Get ID Menu Item
 */
public class GetID extends IGenericMenu {
	
	static Logger logger = new Logger(GetID.class);
	
	
	public GetID() {
	    super();
	}	
	  
	/**
	 *  Executes this menu action.
	 */
	 public void doRun() {	
		
	   try {
		   fFile = fEditor.getFileInput();
		   Resource resource = fEObject.eResource();
		   // ID generation runs over the whole tree of the selected object's resource before the
		   // selected object's ID is read.
		   IDGenerator.generate(BRIDUtility.getTreeIterator(resource));

		   String id = IDUtility.getID(fEObject);

		   logger.debug("========================");

		   logger.debug("FOR ID = " + id);
		   logger.debug("EOBJECT = " + fEObject.toString());
		   // A resource without that object can yield a null or failing fragment; any exception
		   // here is printed and swallowed by the catch below.
		   logger.debug("URIFRAGMENT = " + resource.getURIFragment(fEObject));

		   logger.debug("========================");

	   } catch (Exception e) {	    
		   e.printStackTrace();
	   }
	 }

	/**
	 * Sets the menu label
	 * @param action
	 * @param eObject
	 */
	public void evaluateMenu(IAction action, EObject eObject) {
				
		// The result is not being used.
		BRBreakpointManager.getInstance().isBRBreakpointExist(fFile, eObject);
		
	    // The label is a literal rather than a message; enablement stays as selectionChanged set
	    // it, so it follows only whether an object was resolved.
	    if (action != null) {
			action.setText("Get ID");
		}
	}
}
