/* Stand-in for the rule IDE's debug framework (com.ibm.wbit.debug.common.core.utility.CoreUtility):
 * finds the launch of an engine. */
package com.ibm.wbit.debug.common.core.utility;

import com.ibm.wbit.debug.comm.EngineID;

import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IDebugTarget;

public class CoreUtility {

	/**
	 * The engine's own launch, else the launch holding the engine's debug target; null if none.
	 */
	public static ILaunch getLaunch(EngineID engineID) {
		if (engineID == null) {
			return null;
		}
		if (engineID.getLaunch() != null) {
			return engineID.getLaunch();
		}
		IDebugTarget target = engineID.getTarget();
		if (target == null) {
			return null;
		}
		if (target.getLaunch() != null) {
			return target.getLaunch();
		}
		ILaunch[] launches = DebugPlugin.getDefault().getLaunchManager().getLaunches();
		for (int i = 0; i < launches.length; i++) {
			IDebugTarget[] targets = launches[i].getDebugTargets();
			for (int j = 0; j < targets.length; j++) {
				if (target.equals(targets[j])) {
					return launches[i];
				}
			}
		}
		return null;
	}
}
