/* Stand-in for the rule IDE's debug framework preference keys
 * (com.ibm.wbit.debug.common.ui.CommonDebugPreferencePageUtil). */
package com.ibm.wbit.debug.common.ui;

public class CommonDebugPreferencePageUtil {
	/** Whether the hot code replace warning is shown ("false" once the user turned it off). */
	public static final String PREF_HCR_WARNING_KEY = "com.ibm.wbit.debug.common.hcrWarning";
}
