/* Stand-in for the rule IDE's rule model (com.ibm.wbit.br.core.model): an action that invokes a service through a partner link. */
package com.ibm.wbit.br.core.model;

public interface Invoke extends Expression {
}
