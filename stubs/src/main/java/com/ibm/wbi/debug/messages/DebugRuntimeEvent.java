/* Stand-in for the rules server's debug runtime event message (com.ibm.wbi.debug.messages.DebugRuntimeEvent);
 * no members are used. */
package com.ibm.wbi.debug.messages;

public class DebugRuntimeEvent {
}
