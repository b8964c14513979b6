/* Stand-in for the rule IDE's rule model (com.ibm.wbit.br.core.model): the common part (name) of rule and expression templates. */
package com.ibm.wbit.br.core.model;

import org.eclipse.emf.ecore.EObject;

public interface AbstractTemplate extends EObject {
}
