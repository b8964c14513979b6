/* Stand-in for the rule IDE's code generation utilities (com.ibm.wbit.model.codegen.utils): looks up the IDs IDGenerator keeps on a resource. */
package com.ibm.wbit.model.codegen.utils;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;

public class IDUtility {

	/**
	 * The IDs of one resource's elements, both ways.
	 */
	static class IDAdapter extends AdapterImpl {
		private final Map<EObject, String> ids = new HashMap<EObject, String>();
		private final Map<String, EObject> objects = new HashMap<String, EObject>();

		void clear() {
			ids.clear();
			objects.clear();
		}

		void put(EObject eObject, String id) {
			ids.put(eObject, id);
			objects.put(id, eObject);
		}

		@Override
		public boolean isAdapterForType(Object type) {
			return type == IDGenerator.class;
		}
	}

	static IDAdapter getAdapter(Resource resource) {
		for (Adapter adapter : resource.eAdapters()) {
			if (adapter instanceof IDAdapter) {
				return (IDAdapter) adapter;
			}
		}
		return null;
	}

	/**
	 * @return the ID generated for the element, or null if its resource has none for it
	 */
	public static String getID(EObject eObject) {
		Resource resource = eObject.eResource();
		IDAdapter adapter = resource == null ? null : getAdapter(resource);
		return adapter == null ? null : adapter.ids.get(eObject);
	}

	/**
	 * @return the element of the resource with this ID, or null
	 */
	public static EObject getEObject(Resource resource, String id) {
		IDAdapter adapter = getAdapter(resource);
		return adapter == null ? null : adapter.objects.get(id);
	}

	/**
	 * @return whether IDs have been generated for the resource
	 */
	public static boolean adapterExists(Resource resource) {
		return getAdapter(resource) != null;
	}
}
