/* Stand-in for the rule IDE's debug framework (com.ibm.wbit.debug.common.core.WBIDebugElement):
 * the base of the debug elements of a non-Java debug model, on the platform's DebugElement. */
package com.ibm.wbit.debug.common.core;

import org.eclipse.debug.core.model.DebugElement;
import org.eclipse.debug.core.model.IDebugTarget;

public abstract class WBIDebugElement extends DebugElement {

	/** The target this element belongs to, as given to the constructor. */
	protected IDebugTarget fDebugTarget;

	public WBIDebugElement(IDebugTarget target) {
		super(target);
		fDebugTarget = target;
	}

	public IDebugTarget getDebugTarget() {
		return fDebugTarget;
	}

	/** The label shown for this element; subclasses give their own. */
	public String getLabel() {
		return getModelIdentifier() + " " + getClass().getSimpleName();
	}

	public void fireTerminateEvent() {
		super.fireTerminateEvent();
	}

	public void fireResumeEvent(int detail) {
		super.fireResumeEvent(detail);
	}

	public void fireSuspendEvent(int detail) {
		super.fireSuspendEvent(detail);
	}
}
