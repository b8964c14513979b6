/* Stand-in for the rule IDE's rule editor (com.ibm.wbit.br.ui.model.TemplateInstanceParamWrapper): a selection element wrapping a model element. */
package com.ibm.wbit.br.ui.model;

import org.eclipse.emf.ecore.EObject;

public class TemplateInstanceParamWrapper {
	private final EObject eObject;

	public TemplateInstanceParamWrapper(EObject eObject) {
		this.eObject = eObject;
	}

	public EObject getEObject() {
		return eObject;
	}
}
