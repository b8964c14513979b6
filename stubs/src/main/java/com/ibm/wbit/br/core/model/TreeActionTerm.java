/* Stand-in for the rule IDE's rule model (com.ibm.wbit.br.core.model): an action column of a decision table, held as partial expressions. */
package com.ibm.wbit.br.core.model;

import org.eclipse.emf.ecore.EObject;

public interface TreeActionTerm extends EObject {
}
