/* Stand-in for the rule IDE's rule model (com.ibm.wbit.br.core.model.impl): implementation of BooleanExpression. */
package com.ibm.wbit.br.core.model.impl;

import com.ibm.wbit.br.core.model.BooleanExpression;

public class BooleanExpressionImpl extends ExpressionImpl implements BooleanExpression {
	public String getExpString() {
		return (String) get("expString");
	}
}
