/* Stand-in for the rule IDE's rule model (com.ibm.wbit.br.core.model): a rule set: its templates and its rules. */
package com.ibm.wbit.br.core.model;

import org.eclipse.emf.ecore.EObject;

public interface RuleSet extends EObject {
}
