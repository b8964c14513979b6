/* Stand-in for the rule IDE's rule model (com.ibm.wbit.br.core.model.impl): implementation of Rule. */
package com.ibm.wbit.br.core.model.impl;

import com.ibm.wbit.br.core.model.Rule;

public class RuleImpl extends ModelObjectImpl implements Rule {
	public String getLabel() {
		return (String) get("label");
	}
}
