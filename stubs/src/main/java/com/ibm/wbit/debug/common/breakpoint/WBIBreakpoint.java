/* Stand-in for the rule IDE's debug framework (com.ibm.wbit.debug.common.breakpoint.WBIBreakpoint):
 * a marker-based breakpoint whose label, image key, visibility and installed state are kept in
 * the marker attributes written by the plug-in's BRMarkerUtils.createMarker. */
package com.ibm.wbit.debug.common.breakpoint;

import com.ibm.wbit.debug.common.WBIErrorUtils;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.Breakpoint;
import org.eclipse.debug.core.model.IBreakpoint;

public abstract class WBIBreakpoint extends Breakpoint implements IWBIBreakpoint {

	public static final String LABEL = "com.ibm.wbit.debug.common.generalBreakpointMarker.breakpointLabel";
	public static final String IMAGE = "com.ibm.wbit.debug.common.generalBreakpointMarker.image";
	public static final String VISIBLE = "com.ibm.wbit.visual.utils.uiModelMarker.visible";
	public static final String INSTALLED = "com.ibm.wbit.visual.utils.graphicalMarker.installed";

	public WBIBreakpoint() {
		super();
	}

	public String getLabel() {
		IMarker marker = getMarker();
		if (marker == null) {
			return "";
		}
		return marker.getAttribute(LABEL, "");
	}

	public void setLabel(String label) throws CoreException {
		setAttribute(LABEL, label);
	}

	public void setImage(String imageKey) throws CoreException {
		setAttribute(IMAGE, imageKey);
	}

	public void setVisible(boolean visible) throws CoreException {
		setAttribute(VISIBLE, visible);
	}

	public void setInstalled(boolean installed) throws CoreException {
		setAttribute(INSTALLED, installed);
	}

	/**
	 * A breakpoint is local when its marker is not persisted (local markers only live for a
	 * debug session).
	 */
	public boolean isLocal() {
		IMarker marker = getMarker();
		if (marker == null || !marker.exists()) {
			return false;
		}
		return !marker.getAttribute(IBreakpoint.PERSISTED, true);
	}

	/** Adds this breakpoint to the debug platform's breakpoint manager. */
	protected void registerBreakpoint() throws CoreException {
		DebugPlugin.getDefault().getBreakpointManager().addBreakpoint(this);
	}

	/**
	 * A breakpoint restored from its marker is not installed in any target yet.
	 */
	public void initialize() {
		try {
			if (getMarker() != null && getMarker().exists()) {
				setInstalled(false);
			}
		} catch (CoreException e) {
			WBIErrorUtils.log(e);
		}
	}
}
