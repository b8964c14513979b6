/* Stand-in for the rule IDE's debug framework (com.ibm.wbit.debug.common.WBIErrorUtils): writes
 * errors to the Eclipse log. */
package com.ibm.wbit.debug.common;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

public class WBIErrorUtils {

	public static final String PLUGIN_ID = "com.ibm.wbit.debug.common";

	public static void log(Throwable t) {
		logError(PLUGIN_ID, t);
	}

	public static void logError(String pluginId, Throwable t) {
		String msg = (t == null) ? "error" : String.valueOf(t.getMessage());
		IStatus status = new Status(IStatus.ERROR, pluginId == null ? PLUGIN_ID : pluginId, msg, t);
		try {
			Platform.getLog(WBIErrorUtils.class).log(status);
		} catch (RuntimeException e) {
			// no running platform: fall back to the console
			System.err.println("[BR ERROR] " + status);
			if (t != null) {
				t.printStackTrace();
			}
		}
	}
}
