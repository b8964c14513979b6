/* Stand-in for the rule IDE's rule editor (com.ibm.wbit.br.ui.editor): the root edit part of RuleLogicEditor's tree (model = the document root); it adapts to its editor. */
package com.ibm.wbit.br.ui.editor;

import org.eclipse.gef.RootEditPart;

public class RuleRootEditPart extends RuleEditPart implements RootEditPart {
	private final RuleLogicEditor editor;

	RuleRootEditPart(Object model, RuleLogicEditor editor) {
		super(model, null);
		this.editor = editor;
	}

	@Override
	public RootEditPart getRoot() {
		return this;
	}

	@Override
	public <T> T getAdapter(Class<T> adapter) {
		if (adapter.isInstance(editor)) {
			return adapter.cast(editor);
		}
		return super.getAdapter(adapter);
	}
}
