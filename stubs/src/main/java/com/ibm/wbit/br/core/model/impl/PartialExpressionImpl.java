/* Stand-in for the rule IDE's rule model (com.ibm.wbit.br.core.model.impl): implementation of PartialExpression. */
package com.ibm.wbit.br.core.model.impl;

import com.ibm.wbit.br.core.model.PartialExpression;

public class PartialExpressionImpl extends ModelObjectImpl implements PartialExpression {
	public String getValue() {
		return (String) get("value");
	}
}
