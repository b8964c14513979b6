/* Stand-in for GEF's org.eclipse.gef.RootEditPart (GEF is not on Maven Central): only what the debugger calls. */
package org.eclipse.gef;

public interface RootEditPart extends EditPart {
}
