/* Stand-in for the rule IDE's rule model (com.ibm.wbit.br.core.model): a template of a whole rule. */
package com.ibm.wbit.br.core.model;

public interface RuleTemplate extends AbstractTemplate {
	Rule getRule();
}
