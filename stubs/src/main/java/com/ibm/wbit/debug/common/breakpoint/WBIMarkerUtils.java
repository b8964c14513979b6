/* Stand-in for the rule IDE's debug framework (com.ibm.wbit.debug.common.breakpoint.WBIMarkerUtils):
 * creates breakpoint markers with their attributes and reads marker deltas. */
package com.ibm.wbit.debug.common.breakpoint;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IMarkerDelta;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.model.IBreakpoint;

public class WBIMarkerUtils {

	/**
	 * Creates a marker of the given type on the resource with the attributes paired by index
	 * (null values are left unset), in one step.
	 */
	public static IMarker createMarker(IResource resource, String markerType, String[] attrNames, Object[] attrValues)
			throws CoreException {
		Map<String, Object> attributes = new HashMap<>();
		for (int i = 0; i < attrNames.length; i++) {
			if (attrValues[i] != null) {
				attributes.put(attrNames[i], attrValues[i]);
			}
		}
		return resource.createMarker(markerType, attributes);
	}

	/** The enabled state the marker had before the change the delta describes. */
	public static boolean getEnabled(IMarkerDelta delta) {
		return delta.getAttribute(IBreakpoint.ENABLED, false);
	}
}
