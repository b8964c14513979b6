/* Stand-in for the rule IDE's rule model (com.ibm.wbit.br.core.model): a block of a decision table tree: a condition term with its condition nodes, or actions. */
package com.ibm.wbit.br.core.model;

import org.eclipse.emf.ecore.EObject;

public interface TreeBlock extends EObject {
}
