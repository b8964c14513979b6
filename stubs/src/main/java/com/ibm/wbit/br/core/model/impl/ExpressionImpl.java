/* Stand-in for the rule IDE's rule model (com.ibm.wbit.br.core.model.impl): implementation of Expression. */
package com.ibm.wbit.br.core.model.impl;

import com.ibm.wbit.br.core.model.Expression;

public class ExpressionImpl extends ModelObjectImpl implements Expression {
	public String getValue() {
		return (String) get("value");
	}
}
