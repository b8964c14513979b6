/* Stand-in for the server tools' Java debug target wrapper (com.ibm.debug.wsa.internal.core.WSAJavaDebugTarget):
 * a debug target that wraps a JDT Java debug target, delegates to it and adapts to it. */
package com.ibm.debug.wsa.internal.core;

import org.eclipse.core.resources.IMarkerDelta;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.DebugElement;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.jdt.debug.core.IJavaDebugTarget;

public class WSAJavaDebugTarget extends DebugElement implements IDebugTarget {

	public static final String MODEL_ID = "com.ibm.debug.wsa";

	protected final IJavaDebugTarget javaTarget;

	public WSAJavaDebugTarget(IJavaDebugTarget javaTarget) {
		super(null);
		this.javaTarget = javaTarget;
	}

	public <T> T getAdapter(Class<T> adapter) {
		if (adapter == IJavaDebugTarget.class) {
			return adapter.cast(javaTarget);
		}
		return super.getAdapter(adapter);
	}

	public String getModelIdentifier() {
		return MODEL_ID;
	}

	public IDebugTarget getDebugTarget() {
		return this;
	}

	public ILaunch getLaunch() {
		return javaTarget.getLaunch();
	}

	public IProcess getProcess() {
		return javaTarget.getProcess();
	}

	public IThread[] getThreads() throws DebugException {
		return javaTarget.getThreads();
	}

	public boolean hasThreads() throws DebugException {
		return javaTarget.hasThreads();
	}

	public String getName() throws DebugException {
		return javaTarget.getName();
	}

	public boolean supportsBreakpoint(IBreakpoint breakpoint) {
		return javaTarget.supportsBreakpoint(breakpoint);
	}

	public boolean canTerminate() {
		return javaTarget.canTerminate();
	}

	public boolean isTerminated() {
		return javaTarget.isTerminated();
	}

	public void terminate() throws DebugException {
		javaTarget.terminate();
	}

	public boolean canResume() {
		return javaTarget.canResume();
	}

	public boolean canSuspend() {
		return javaTarget.canSuspend();
	}

	public boolean isSuspended() {
		return javaTarget.isSuspended();
	}

	public void resume() throws DebugException {
		javaTarget.resume();
	}

	public void suspend() throws DebugException {
		javaTarget.suspend();
	}

	public void breakpointAdded(IBreakpoint breakpoint) {
		javaTarget.breakpointAdded(breakpoint);
	}

	public void breakpointRemoved(IBreakpoint breakpoint, IMarkerDelta delta) {
		javaTarget.breakpointRemoved(breakpoint, delta);
	}

	public void breakpointChanged(IBreakpoint breakpoint, IMarkerDelta delta) {
		javaTarget.breakpointChanged(breakpoint, delta);
	}

	public boolean canDisconnect() {
		return javaTarget.canDisconnect();
	}

	public void disconnect() throws DebugException {
		javaTarget.disconnect();
	}

	public boolean isDisconnected() {
		return javaTarget.isDisconnected();
	}

	public boolean supportsStorageRetrieval() {
		return javaTarget.supportsStorageRetrieval();
	}

	public IMemoryBlock getMemoryBlock(long startAddress, long length) throws DebugException {
		return javaTarget.getMemoryBlock(startAddress, length);
	}
}
