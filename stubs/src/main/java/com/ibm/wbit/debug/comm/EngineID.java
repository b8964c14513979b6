/* Stand-in for the rule IDE's engine communication (com.ibm.wbit.debug.comm.EngineID): names a
 * connected server engine with its launch and debug target. */
package com.ibm.wbit.debug.comm;

import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IDebugTarget;

public class EngineID {

	private final String name;
	private final ILaunch launch;
	private final IDebugTarget target;

	public EngineID(String name, ILaunch launch, IDebugTarget target) {
		this.name = name;
		this.launch = launch;
		this.target = target;
	}

	public String getName() {
		return name;
	}

	public ILaunch getLaunch() {
		return launch;
	}

	public IDebugTarget getTarget() {
		return target;
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof EngineID)) {
			return false;
		}
		String other = ((EngineID) obj).name;
		return name == null ? other == null : name.equals(other);
	}

	public int hashCode() {
		return name == null ? 0 : name.hashCode();
	}

	public String toString() {
		return "EngineID[" + name + "]";
	}
}
