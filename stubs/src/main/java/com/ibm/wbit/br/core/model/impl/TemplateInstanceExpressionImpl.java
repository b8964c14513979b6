/* Stand-in for the rule IDE's rule model (com.ibm.wbit.br.core.model.impl): implementation of TemplateInstanceExpression. */
package com.ibm.wbit.br.core.model.impl;

import com.ibm.wbit.br.core.model.PartialExpressionTemplate;
import com.ibm.wbit.br.core.model.TemplateInstanceExpression;

public class TemplateInstanceExpressionImpl extends ExpressionImpl implements TemplateInstanceExpression {
	public PartialExpressionTemplate getTemplateRef() {
		return (PartialExpressionTemplate) get("templateRef");
	}
}
