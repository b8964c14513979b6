/* Stand-in for the rule IDE's rule model (com.ibm.wbit.br.core.model): a condition expression (expString). */
package com.ibm.wbit.br.core.model;

public interface BooleanExpression extends Expression {
	String getExpString();
}
