/* Stand-in for the rule IDE's model marker utilities (com.ibm.wbit.model.utils.markers): binds a marker to a model element by its URI fragment and resolves it back. */
package com.ibm.wbit.model.utils.markers;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class EMFMarkerManager {

	/** Marker attribute: the URI fragment of the bound element. */
	public static final String EMF_URI_FRAGMENT = "com.ibm.wbit.model.utils.markers.uriFragment";
	/** Marker attribute: the name of the bound feature of that element. */
	public static final String EMF_FEATURE = "com.ibm.wbit.model.utils.markers.feature";

	public static void setEMFAttribute(IMarker marker, EObject eObject, EStructuralFeature feature) throws CoreException {
		marker.setAttribute(EMF_URI_FRAGMENT, EcoreUtil.getURI(eObject).fragment());
		marker.setAttribute(EMF_FEATURE, feature == null ? null : feature.getName());
	}

	public static void setEMFAttribute(IMarker marker, EObject eObject) throws CoreException {
		setEMFAttribute(marker, eObject, null);
	}

	/**
	 * @return the element of the resource the marker is bound to, or null if it is not bound
	 */
	public static EObject getEMFObject(IMarker marker, Resource resource) throws CoreException {
		String fragment = (String) marker.getAttribute(EMF_URI_FRAGMENT);
		if (fragment == null || resource == null) {
			return null;
		}
		return resource.getEObject(fragment);
	}
}
