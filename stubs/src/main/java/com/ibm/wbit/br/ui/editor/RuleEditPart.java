/* Stand-in for the rule IDE's rule editor (com.ibm.wbit.br.ui.editor): an edit part of RuleLogicEditor's tree, showing one model element. */
package com.ibm.wbit.br.ui.editor;

import org.eclipse.core.runtime.Platform;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.RootEditPart;

public class RuleEditPart implements EditPart {
	private final Object model;
	private final RootEditPart root;

	RuleEditPart(Object model, RootEditPart root) {
		this.model = model;
		this.root = root;
	}

	public Object getModel() {
		return model;
	}

	public RootEditPart getRoot() {
		return root;
	}

	public <T> T getAdapter(Class<T> adapter) {
		return Platform.getAdapterManager().getAdapter(this, adapter);
	}
}
