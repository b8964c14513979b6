/* Stand-in for the rule IDE's rule model (com.ibm.wbit.br.core.model): an expression made from an expression template; its partial expressions are the parameters. */
package com.ibm.wbit.br.core.model;

public interface TemplateInstanceExpression extends Expression {
	PartialExpressionTemplate getTemplateRef();
}
