/* Stand-in for the rule IDE's visual marker utilities (com.ibm.wbit.visual.utils.markers.IModelMarkerContentProvider):
 * gives a marker's text and image. */
package com.ibm.wbit.visual.utils.markers;

import org.eclipse.core.resources.IMarker;
import org.eclipse.swt.graphics.Image;

public interface IModelMarkerContentProvider {

	String getText(IMarker marker);

	Image getImage(IMarker marker);
}
