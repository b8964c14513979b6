/* Stand-in for the rule IDE's rule model (com.ibm.wbit.br.core.model): a template of an expression, used by template instance expressions. */
package com.ibm.wbit.br.core.model;

public interface PartialExpressionTemplate extends AbstractTemplate {
}
