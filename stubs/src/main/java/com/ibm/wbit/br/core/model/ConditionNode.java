/* Stand-in for the rule IDE's rule model (com.ibm.wbit.br.core.model): one branch of a tree block: a condition value and the nested block; a default case ("otherwise") has a default text instead. */
package com.ibm.wbit.br.core.model;

import org.eclipse.emf.ecore.EObject;

public interface ConditionNode extends EObject {
	String getDefault();
	boolean isDefaultCase();
}
