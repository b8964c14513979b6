package com.ibm.wbit.debug.br.stepping;

import java.util.Vector;

import org.eclipse.emf.ecore.EObject;

/**
 * 
 *  This class records the history for users stepping.
 */
public class DebugHistory {
	
	public static final String copyright = "Licensed Material - Property of Acme Software <<PART NUMBER - 5724-I66>> (C) Copyright Acme Software 2004, 2009 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.".intern();
	
	/**
	 * Step over/into history, kept in the order added. The same EObject may appear more than once,
	 * and null is never stored.
	 */
	private Vector eObjectHistory;
	
	private Vector variableHistory;

	/**
	 * This constructor just instantiates the history Vectors.
	 */
	public DebugHistory() {
		eObjectHistory = new Vector();
		variableHistory = new Vector();
	}
	
	/**
	 * This method add EObject to a Vector which is used to 
	 * store history of step over/into commands.
	 * @param obj
	 */
	public void addHistory (EObject obj) {
		if (obj == null) {
			return;
		}
		
		// Duplicates are appended, not merged, so getLastHistory always returns the most recent
		// add.
		eObjectHistory.add(obj);
	}
	
	/**
	 * This method get the last history EObject of
	 * step over/into commands.
	 * @return
	 */
	public EObject getLastHistory() {
		// An empty history returns null here, since lastElement would otherwise throw
		// NoSuchElementException.
		if (eObjectHistory.isEmpty()) {
			return null;
		}	
		
		Object obj = eObjectHistory.lastElement();
		
		if (obj != null && obj instanceof EObject) {
			return (EObject) obj;
		}
		else {
			return null;
		}		
	}
	
	/**
	 * This method checks if a EObject exists in the history stored in a Vector.
	 * @param obj EObject needs to be checked
	 * @return true is the EObject exists in the history, false is not
	 */
	public boolean checkHistory (EObject obj) {
		// A null argument reports false. Otherwise membership is decided by equals on the stored
		// objects.
		if (obj == null) {
			return false;
		}
		
		return eObjectHistory.contains(obj);
	}
	
	/**
	 * This method add EObject which is thum variable to a Vector which is used to 
	 * store history of step over/into commands.
	 * @param obj
	 */
	public void addVariableHistory(EObject obj) {
		if (obj == null) {
			return;
		}
		
		variableHistory.add(obj);
	}
	
	/**
	 * This method checks if a EObject exists in the history stored in a Vector.
	 * @param obj EObject needs to be checked
	 * @return true is the EObject exists in the history, false is not
	 */
	public boolean checkVariableHistory (EObject obj) {
		if (obj == null) {
			return false;
		}
		
		return variableHistory.contains(obj);		
	}
	
	/**
	 * Clears both histories together. The instance stays usable afterwards.
	 */
	public void cleanup () {
		eObjectHistory.clear();
		variableHistory.clear();
	}
	
}
