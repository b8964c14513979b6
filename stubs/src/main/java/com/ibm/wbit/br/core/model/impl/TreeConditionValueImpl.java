/* Stand-in for the rule IDE's rule model (com.ibm.wbit.br.core.model.impl): implementation of TreeConditionValue. */
package com.ibm.wbit.br.core.model.impl;

import com.ibm.wbit.br.core.model.TreeConditionValue;

public class TreeConditionValueImpl extends ModelObjectImpl implements TreeConditionValue {
}
