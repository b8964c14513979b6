/* Stand-in for the rule IDE's decision table editor (com.ibm.wbit.br.ui.decisiontable.model.ValueWrapper): a selection element wrapping a model element. */
package com.ibm.wbit.br.ui.decisiontable.model;

import org.eclipse.emf.ecore.EObject;

public class ValueWrapper {
	private final EObject eObject;

	public ValueWrapper(EObject eObject) {
		this.eObject = eObject;
	}

	public EObject getEObject() {
		return eObject;
	}
}
