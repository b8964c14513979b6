/* Stand-in for the rule IDE's rule model (com.ibm.wbit.br.core.model): a part of an expression or a decision-table cell, with its text (value). */
package com.ibm.wbit.br.core.model;

import org.eclipse.emf.ecore.EObject;

public interface PartialExpression extends EObject {
}
