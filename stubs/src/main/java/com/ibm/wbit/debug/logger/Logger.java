/* Stand-in for the rule IDE's debug logger (com.ibm.wbit.debug.logger.Logger): writes debug and
 * error lines, tagged with the simple name of the logging class, to System.out. */
package com.ibm.wbit.debug.logger;

public class Logger {

	private final String name;

	public Logger(Class clazz) {
		name = (clazz == null) ? "?" : clazz.getSimpleName();
	}

	public static Logger getLogger(Class clazz) {
		return new Logger(clazz);
	}

	public void debug(String msg) {
		System.out.println("[BR DEBUG] " + name + ": " + msg);
	}

	public void error(String msg) {
		System.out.println("[BR ERROR] " + name + ": " + msg);
	}

	/**
	 * Logs the object's string form; for a Throwable its stack trace follows on System.out.
	 */
	public void error(Object obj) {
		System.out.println("[BR ERROR] " + name + ": " + obj);
		if (obj instanceof Throwable) {
			((Throwable) obj).printStackTrace(System.out);
		}
	}
}
