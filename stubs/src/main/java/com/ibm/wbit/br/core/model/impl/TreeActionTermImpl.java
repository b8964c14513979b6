/* Stand-in for the rule IDE's rule model (com.ibm.wbit.br.core.model.impl): implementation of TreeActionTerm. */
package com.ibm.wbit.br.core.model.impl;

import com.ibm.wbit.br.core.model.TreeActionTerm;

public class TreeActionTermImpl extends ModelObjectImpl implements TreeActionTerm {
}
