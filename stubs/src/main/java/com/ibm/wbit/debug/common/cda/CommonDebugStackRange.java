/* Stand-in for the rule IDE's debug framework (com.ibm.wbit.debug.common.cda.CommonDebugStackRange):
 * the stack frames of one suspended engine thread, handed to a debug adapter to be rewritten. */
package com.ibm.wbit.debug.common.cda;

import com.ibm.wbit.debug.comm.EngineID;

import java.util.ArrayList;
import java.util.List;

public class CommonDebugStackRange {

	private EngineID engineID;
	private String giid;
	private String threadID;
	private List stackFrames;

	public CommonDebugStackRange(EngineID engineID, String giid, String threadID, List stackFrames) {
		this.engineID = engineID;
		this.giid = giid;
		this.threadID = threadID;
		setStackFrames(stackFrames);
	}

	public EngineID getEngineID() {
		return engineID;
	}

	public String getGIID() {
		return giid;
	}

	public String getThreadID() {
		return threadID;
	}

	/** The frames, top first; the list may be changed in place. */
	public List getStackFrames() {
		return stackFrames;
	}

	public void setStackFrames(List stackFrames) {
		this.stackFrames = (stackFrames == null) ? new ArrayList() : new ArrayList(stackFrames);
	}
}
