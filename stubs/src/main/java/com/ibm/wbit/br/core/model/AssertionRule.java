/* Stand-in for the rule IDE's rule model (com.ibm.wbit.br.core.model): a rule whose actions always run (no condition). */
package com.ibm.wbit.br.core.model;

public interface AssertionRule extends Rule {
}
