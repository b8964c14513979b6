/* Stand-in for the rule IDE's rule model (com.ibm.wbit.br.core.model.impl): implementation of TreeAction. */
package com.ibm.wbit.br.core.model.impl;

import com.ibm.wbit.br.core.model.TreeAction;

public class TreeActionImpl extends ModelObjectImpl implements TreeAction {
}
