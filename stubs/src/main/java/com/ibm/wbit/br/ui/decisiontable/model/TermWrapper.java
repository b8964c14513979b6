/* Stand-in for the rule IDE's decision table editor (com.ibm.wbit.br.ui.decisiontable.model.TermWrapper): a selection element wrapping a model element. */
package com.ibm.wbit.br.ui.decisiontable.model;

import org.eclipse.emf.ecore.EObject;

public class TermWrapper {
	private final EObject eObject;

	public TermWrapper(EObject eObject) {
		this.eObject = eObject;
	}

	public EObject getEObject() {
		return eObject;
	}
}
