/* Stand-in for the rule IDE's rule model (com.ibm.wbit.br.core.model.impl): implementation of AssertionRule. */
package com.ibm.wbit.br.core.model.impl;

import com.ibm.wbit.br.core.model.AssertionRule;

public class AssertionRuleImpl extends RuleImpl implements AssertionRule {
}
