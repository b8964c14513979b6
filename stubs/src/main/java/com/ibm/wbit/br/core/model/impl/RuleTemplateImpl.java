/* Stand-in for the rule IDE's rule model (com.ibm.wbit.br.core.model.impl): implementation of RuleTemplate. */
package com.ibm.wbit.br.core.model.impl;

import com.ibm.wbit.br.core.model.Rule;
import com.ibm.wbit.br.core.model.RuleTemplate;

public class RuleTemplateImpl extends ModelObjectImpl implements RuleTemplate {
	public Rule getRule() {
		return (Rule) get("rule");
	}
}
