/* Stand-in for the rule IDE's rule model (com.ibm.wbit.br.core.model.impl): implementation of Table. */
package com.ibm.wbit.br.core.model.impl;

import com.ibm.wbit.br.core.model.Table;

public class TableImpl extends ModelObjectImpl implements Table {
}
