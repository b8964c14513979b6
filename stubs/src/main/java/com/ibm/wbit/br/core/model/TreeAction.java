/* Stand-in for the rule IDE's rule model (com.ibm.wbit.br.core.model): an action cell of a decision table, held as partial expressions or a template instance. */
package com.ibm.wbit.br.core.model;

import org.eclipse.emf.ecore.EObject;

public interface TreeAction extends EObject {
}
