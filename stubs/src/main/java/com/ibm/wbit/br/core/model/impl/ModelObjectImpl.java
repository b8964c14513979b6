/* Stand-in for the rule IDE's rule model (com.ibm.wbit.br.core.model.impl): common base of the model objects; the features are stored dynamically. */
package com.ibm.wbit.br.core.model.impl;

import com.ibm.wbit.br.core.model.ModelPackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public abstract class ModelObjectImpl extends MinimalEObjectImpl.Container {

	/**
	 * The EClass named like this class without its "Impl" suffix.
	 */
	@Override
	protected EClass eStaticClass() {
		String name = getClass().getSimpleName();
		return (EClass) ModelPackage.eINSTANCE.getEClassifier(name.substring(0, name.length() - "Impl".length()));
	}

	/**
	 * No feature has a Java field, so all of them live in the dynamic settings.
	 */
	@Override
	protected int eStaticFeatureCount() {
		return 0;
	}

	protected Object get(String featureName) {
		return eGet(eClass().getEStructuralFeature(featureName));
	}

	@Override
	public String toString() {
		if (eIsProxy()) {
			return super.toString();
		}
		StringBuilder result = new StringBuilder(super.toString());
		String separator = " (";
		for (EAttribute attribute : eClass().getEAllAttributes()) {
			result.append(separator).append(attribute.getName()).append(": ").append(eGet(attribute));
			separator = ", ";
		}
		if (!eClass().getEAllAttributes().isEmpty()) {
			result.append(')');
		}
		return result.toString();
	}
}
