/* Stand-in for the rule IDE's visual editor (com.ibm.wbit.visual.editor.combobox.ComboBoxWrapper): a selection element wrapping a model element. */
package com.ibm.wbit.visual.editor.combobox;

import org.eclipse.emf.ecore.EObject;

public class ComboBoxWrapper {
	private final EObject eObject;

	public ComboBoxWrapper(EObject eObject) {
		this.eObject = eObject;
	}

	public EObject getEObject() {
		return eObject;
	}
}
