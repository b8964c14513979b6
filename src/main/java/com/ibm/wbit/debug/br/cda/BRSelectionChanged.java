package com.ibm.wbit.debug.br.cda;

import com.ibm.wbit.debug.br.core.BRDebugTarget;
import com.ibm.wbit.debug.br.core.BRStackFrame;
import com.ibm.wbit.debug.br.core.BRThread;

import java.util.Vector;

/**
 * 
 *  Follows the selection in the debug view: remembers the BR thread last selected
 *  and shows only that thread's markers.
 *  It acts as a singleton.
 */
public class BRSelectionChanged {

	private static BRSelectionChanged instance;

	private BRThread previousThread;

	public static BRSelectionChanged getInstance() {
		if (instance == null) {
			instance = new BRSelectionChanged();
		}
		return instance;
	}

	/**
	 * Takes a BRThread, a BRStackFrame (its thread) or a BRDebugTarget (its first thread).
	 * Other elements leave the previous thread as it was.
	 */
	public void selectionChanged(Object element) {
		BRThread thread = null;
		if (element instanceof BRThread) {
			thread = (BRThread) element;
		} else if (element instanceof BRStackFrame) {
			if (((BRStackFrame) element).getThread() instanceof BRThread) {
				thread = (BRThread) ((BRStackFrame) element).getThread();
			}
		} else if (element instanceof BRDebugTarget) {
			Vector threads = ((BRDebugTarget) element).getFThreads();
			if (!threads.isEmpty()) {
				thread = (BRThread) threads.get(0);
			}
		}
		if (thread == null || thread == previousThread) {
			return;
		}
		// show only the markers of the selected thread
		if (previousThread != null) {
			previousThread.setVisible(false);
		}
		thread.setVisible(true);
		previousThread = thread;
	}

	public BRThread getPreviousThread() {
		return previousThread;
	}
}
