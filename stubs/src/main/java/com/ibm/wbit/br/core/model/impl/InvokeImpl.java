/* Stand-in for the rule IDE's rule model (com.ibm.wbit.br.core.model.impl): implementation of Invoke. */
package com.ibm.wbit.br.core.model.impl;

import com.ibm.wbit.br.core.model.Invoke;

public class InvokeImpl extends ExpressionImpl implements Invoke {
}
