/* Stand-in for the rule IDE's debug framework thread filter editor type
 * (com.ibm.wbit.debug.common.ui.propertypages.IThreadFilterEditor); no members are used. */
package com.ibm.wbit.debug.common.ui.propertypages;

public interface IThreadFilterEditor {
}
