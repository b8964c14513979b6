/* Stand-in for the rule IDE's rule model (com.ibm.wbit.br.core.model): root object of a .ruleset or .dtable file, holding a rule set or a decision table. */
package com.ibm.wbit.br.core.model;

import org.eclipse.emf.ecore.EObject;

public interface DocumentRoot extends EObject {
	RuleSet getRuleSet();
	Table getTable();
}
