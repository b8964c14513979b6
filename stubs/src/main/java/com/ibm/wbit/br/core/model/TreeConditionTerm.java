/* Stand-in for the rule IDE's rule model (com.ibm.wbit.br.core.model): the term a tree block tests, held as partial expressions. */
package com.ibm.wbit.br.core.model;

import org.eclipse.emf.ecore.EObject;

public interface TreeConditionTerm extends EObject {
}
