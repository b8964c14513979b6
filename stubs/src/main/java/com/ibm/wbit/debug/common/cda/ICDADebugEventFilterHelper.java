/* Stand-in for the rule IDE's debug framework (com.ibm.wbit.debug.common.cda.ICDADebugEventFilterHelper):
 * lets a debug adapter judge a debug event before the common debugger handles it. */
package com.ibm.wbit.debug.common.cda;

import org.eclipse.debug.core.DebugEvent;

public interface ICDADebugEventFilterHelper {

	enum ResultValues { UNKNOWN, VALID, INVALID }

	ResultValues filter(DebugEvent debugEvent);
}
