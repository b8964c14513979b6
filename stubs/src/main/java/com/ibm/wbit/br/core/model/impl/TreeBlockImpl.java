/* Stand-in for the rule IDE's rule model (com.ibm.wbit.br.core.model.impl): implementation of TreeBlock. */
package com.ibm.wbit.br.core.model.impl;

import com.ibm.wbit.br.core.model.TreeBlock;

public class TreeBlockImpl extends ModelObjectImpl implements TreeBlock {
}
