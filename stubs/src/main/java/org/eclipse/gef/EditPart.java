/* Stand-in for GEF's org.eclipse.gef.EditPart (GEF is not on Maven Central): only what the debugger calls. */
package org.eclipse.gef;

import org.eclipse.core.runtime.IAdaptable;

public interface EditPart extends IAdaptable {
	/**
	 * @return the model element this edit part shows
	 */
	Object getModel();

	/**
	 * @return the root of this edit part's tree, which adapts to the editor
	 */
	RootEditPart getRoot();
}
