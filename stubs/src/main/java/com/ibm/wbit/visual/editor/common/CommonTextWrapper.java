/* Stand-in for the rule IDE's visual editor (com.ibm.wbit.visual.editor.common.CommonTextWrapper): a selection element wrapping a model element. */
package com.ibm.wbit.visual.editor.common;

import org.eclipse.emf.ecore.EObject;

public class CommonTextWrapper {
	private final EObject eObject;

	public CommonTextWrapper(EObject eObject) {
		this.eObject = eObject;
	}

	public EObject getEObject() {
		return eObject;
	}
}
