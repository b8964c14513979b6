/* Stand-in for the rule IDE's engine communication (com.ibm.wbit.debug.comm.IWBIDebugListener):
 * told when engines come and go and when they send messages. */
package com.ibm.wbit.debug.comm;

import com.ibm.wbi.debug.channel.DebugEnvelope;
import com.ibm.wbi.debug.channel.WBIDebugDescriptor;

public interface IWBIDebugListener {

	void addEngine(EngineID engineID);

	void removeEngine(EngineID engineID);

	void newMessage(EngineID engineID, DebugEnvelope envelope);

	WBIDebugDescriptor getWBIDebugDescriptor();
}
