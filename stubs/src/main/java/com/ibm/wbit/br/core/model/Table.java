/* Stand-in for the rule IDE's rule model (com.ibm.wbit.br.core.model): a decision table: templates, action terms and the root tree block. */
package com.ibm.wbit.br.core.model;

import org.eclipse.emf.ecore.EObject;

public interface Table extends EObject {
}
