/* Stand-in for the rule IDE's rule model (com.ibm.wbit.br.core.model.impl): implementation of RuleSet. */
package com.ibm.wbit.br.core.model.impl;

import com.ibm.wbit.br.core.model.RuleSet;

public class RuleSetImpl extends ModelObjectImpl implements RuleSet {
}
