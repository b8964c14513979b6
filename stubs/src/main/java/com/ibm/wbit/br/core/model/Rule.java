/* Stand-in for the rule IDE's rule model (com.ibm.wbit.br.core.model): a rule with a label, an if-condition and actions. */
package com.ibm.wbit.br.core.model;

import org.eclipse.emf.ecore.EObject;

public interface Rule extends EObject {
	String getLabel();
}
