/* Stand-in for the rule IDE's rule model (com.ibm.wbit.br.core.model.impl): implementation of TemplateInstanceRule. */
package com.ibm.wbit.br.core.model.impl;

import com.ibm.wbit.br.core.model.RuleTemplate;
import com.ibm.wbit.br.core.model.TemplateInstanceRule;

public class TemplateInstanceRuleImpl extends RuleImpl implements TemplateInstanceRule {
	public RuleTemplate getTemplateRef() {
		return (RuleTemplate) get("templateRef");
	}
}
