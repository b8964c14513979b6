/* Stand-in for the rule IDE's rule model (com.ibm.wbit.br.core.model.impl): implementation of ConditionNode. */
package com.ibm.wbit.br.core.model.impl;

import com.ibm.wbit.br.core.model.ConditionNode;

public class ConditionNodeImpl extends ModelObjectImpl implements ConditionNode {
	public String getDefault() {
		return (String) get("default");
	}

	public boolean isDefaultCase() {
		return getDefault() != null;
	}
}
