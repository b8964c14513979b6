/* Stand-in for the rule IDE's code generation utilities (com.ibm.wbit.model.codegen.utils): numbers model elements; the IDs are the BR stratum line numbers. */
package com.ibm.wbit.model.codegen.utils;

import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;

public class IDGenerator {

	/**
	 * Numbers the elements 1, 2, 3, ... in the iterator's order and keeps the IDs on the
	 * elements' resource, replacing IDs generated before.
	 */
	public static void generate(TreeIterator iterator) {
		if (iterator == null) {
			return;
		}
		int next = 1;
		IDUtility.IDAdapter adapter = null;
		while (iterator.hasNext()) {
			Object element = iterator.next();
			if (!(element instanceof EObject)) {
				continue;
			}
			EObject eObject = (EObject) element;
			if (adapter == null) {
				Resource resource = eObject.eResource();
				if (resource == null) {
					return;
				}
				adapter = IDUtility.getAdapter(resource);
				if (adapter == null) {
					adapter = new IDUtility.IDAdapter();
					resource.eAdapters().add(adapter);
				}
				adapter.clear();
			}
			adapter.put(eObject, String.valueOf(next++));
		}
	}
}
