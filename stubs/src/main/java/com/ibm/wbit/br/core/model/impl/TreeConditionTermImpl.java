/* Stand-in for the rule IDE's rule model (com.ibm.wbit.br.core.model.impl): implementation of TreeConditionTerm. */
package com.ibm.wbit.br.core.model.impl;

import com.ibm.wbit.br.core.model.TreeConditionTerm;

public class TreeConditionTermImpl extends ModelObjectImpl implements TreeConditionTerm {
}
