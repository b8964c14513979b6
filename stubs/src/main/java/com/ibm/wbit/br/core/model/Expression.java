/* Stand-in for the rule IDE's rule model (com.ibm.wbit.br.core.model): an expression with its text (value) and its partial expressions. */
package com.ibm.wbit.br.core.model;

import org.eclipse.emf.ecore.EObject;

public interface Expression extends EObject {
	String getValue();
}
