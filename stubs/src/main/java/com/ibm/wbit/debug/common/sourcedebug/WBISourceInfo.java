/* Stand-in for the rule IDE's debug framework source info type
 * (com.ibm.wbit.debug.common.sourcedebug.WBISourceInfo); no members are used. */
package com.ibm.wbit.debug.common.sourcedebug;

public class WBISourceInfo {
}
