package com.ibm.wbit.debug.br.stepping;

import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.emf.ecore.EObject;

/**
 * 
 *  Stepping strategy of one BR thread: decides where a suspend is shown to the user
 *  and how a BR step maps onto the JDI thread. Created by ISteppingLogicFactory.
 */
public interface ISteppingLogic {

	public static final String RESUME = "resume"; //$NON-NLS-1$
	public static final String STEP_INTO = "stepInto"; //$NON-NLS-1$
	public static final String STEP_OVER = "stepOver"; //$NON-NLS-1$
	public static final String STEP_OUT = "stepOut"; //$NON-NLS-1$
	public static final String TERMINATE = "terminate"; //$NON-NLS-1$

	/**
	 * Whether the thread should suspend at element (null on FINISH and exception events).
	 */
	public boolean shouldSuspend(IFile file, EObject element, DebugEvent event);

	/**
	 * Returns a new Vector of the non-null elements in the model's document order.
	 */
	public Vector sortEObjectSelection(Vector eobjects);

	public void addHistory(EObject obj);

	public void addVariableHistory(EObject obj);

	/**
	 * Tells which step actions are allowed where the thread stands.
	 */
	public DebugControlObject getDebugControlObject();

	/**
	 * Maps the user's BR action onto the JDI action to send.
	 */
	public String getNextLogicalStep(String action);

	public void cleanup();
}
