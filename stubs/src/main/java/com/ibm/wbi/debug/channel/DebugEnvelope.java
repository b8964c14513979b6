/* Stand-in for the rules server's debug channel message envelope (com.ibm.wbi.debug.channel.DebugEnvelope);
 * no members are used. */
package com.ibm.wbi.debug.channel;

public class DebugEnvelope {
}
