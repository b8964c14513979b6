package com.ibm.wbit.debug.br.stepping;

import org.eclipse.emf.ecore.EObject;

/**
 * 
 *  Tells which step actions are allowed: step into/over/return while the thread
 *  stands at a rule element, none at a FINISH stop (no element).
 */
public class DebugControlObject {

	private EObject position;

	/**
	 * @param position the element the thread stands at, null if none
	 */
	public DebugControlObject(EObject position) {
		this.position = position;
	}

	public boolean returnDebugControl(String nextAction) {
		if (position == null) {
			return false;
		}
		return ISteppingLogic.STEP_INTO.equals(nextAction)
				|| ISteppingLogic.STEP_OVER.equals(nextAction)
				|| ISteppingLogic.STEP_OUT.equals(nextAction);
	}
}
