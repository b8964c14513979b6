/* Stand-in for the rule IDE's rule model (com.ibm.wbit.br.core.model): a rule made from a rule template. */
package com.ibm.wbit.br.core.model;

public interface TemplateInstanceRule extends Rule {
	RuleTemplate getTemplateRef();
}
