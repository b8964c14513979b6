/* Stand-in for the rule IDE's rule model (com.ibm.wbit.br.core.model): the value a condition node compares the term with, held as partial expressions. */
package com.ibm.wbit.br.core.model;

import org.eclipse.emf.ecore.EObject;

public interface TreeConditionValue extends EObject {
}
