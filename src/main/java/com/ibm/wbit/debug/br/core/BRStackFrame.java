/*
 * Models one stack frame of a business-rule debug session. It hands stepping, suspend, resume,
 * terminate and the label to its owning BRThread. Its variables come from the thread's top Java
 * stack frame. The constructor registers the frame with that thread. getVariables keeps the
 * visible fields of "this", and adds the frame's locals only when a local named
 * SMAPConstants.VARIABLE_ruleInstanceID exists; that local itself is hidden. hasVariables caches
 * the result in fVariables, and updateVariables can replace the cache.
 */
package com.ibm.wbit.debug.br.core;

import com.ibm.wbit.debug.br.smapdebug.SMAPConstants;
import com.ibm.wbit.debug.logger.Logger;

import java.util.Vector;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IRegisterGroup;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.jdt.debug.core.IJavaFieldVariable;
import org.eclipse.jdt.debug.core.IJavaStackFrame;
import org.eclipse.jdt.debug.core.IJavaType;
import org.eclipse.jdt.debug.core.IJavaVariable;

/*
 *  
 * Business Rule Stack Frame
 */
public class BRStackFrame extends BRDebugElement implements IStackFrame {

	public static final String copyright = "Licensed Material - Property of Example Corp <<PART NUMBER - 5724-I66>> (C) Copyright Example Corp. 2004, 2009 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.".intern();
	private static final Logger logger = new Logger(BRStackFrame.class);

	protected BRThread fThread;
	private IVariable[] fVariables = null;
	/**
	 * Returned as-is by getLineNumber and replaced only through setLineNumber.
	 */
	private int fLineNumber = -1;

	/**
	 * Neither char field is assigned in this class, so getCharStart and getCharEnd report -1.
	 */
	private int fCharStart = -1;
	private int fCharEnd = -1;

	public BRStackFrame(IDebugTarget target, BRThread thread, int lineNumber){
		super(target);
		fThread = thread;
		this.fLineNumber = lineNumber;
		// Registration happens last, so the thread receives a frame whose thread and line are
		// already set.
		fThread.addStackFrame(this);
	}

	/**
	 * @see org.eclipse.debug.core.model.IStackFrame#getThread()
	 */
	public IThread getThread() {
		return fThread;
	}

	/**
	 * @see org.eclipse.debug.core.model.IStackFrame#getVariables()
	 */
	@Override
	public IVariable[] getVariables() throws DebugException {
		
		Vector visibleVariables = new Vector();  
        Vector localVariables = new Vector();
        // Works as a flag: it becomes 1 once the ruleInstanceID local is seen, and gates whether
        // the locals are published.
        int ruleInstanceFound = 0;
		
		// The variables are read fresh from the thread's current top Java frame on every call, not
		// from state held by this frame.
		IStackFrame jdiStackFrame = this.fThread.getTopJDIStackFrame();
		// Without a Java frame nothing is collected, and the method falls through to return an
		// empty array.
		if (jdiStackFrame != null && jdiStackFrame instanceof IJavaStackFrame) {
			IVariable[] jdiVariables = ((IJavaStackFrame) jdiStackFrame)
					.getVariables();
			
			try {
				
				for (int i = 0; i < jdiVariables.length; i++) {
					if (jdiVariables[i] instanceof IJavaVariable) {
						IJavaVariable rootStackVariable = (IJavaVariable)jdiVariables[i];
						// Locals are gathered in their own list so the whole list can be dropped
						// when no ruleInstanceID local exists.
						if (rootStackVariable.isLocal()) {
							//filter out special BR variables like ruleInstanceID
							String varName = jdiVariables[i].getName();
							if (varName !=null && varName.equals(SMAPConstants.VARIABLE_ruleInstanceID)){
								jdiVariables[i].getValue().getValueString();
								ruleInstanceFound = 1;
								
							}
							else{
								localVariables.add(rootStackVariable);
							}
						}
						
						// check for this variable
						if (rootStackVariable.getName().equals("this")) {
							IVariable[] variables = jdiVariables[i].getValue()
									.getVariables();
							IJavaType declaringType = rootStackVariable
									.getJavaType();
							for (int j = 0; j < variables.length; j++) {
								// save field variables that should be visible to the user.
								if (isVisibleVariable(declaringType, variables[j])) {
									visibleVariables.add(variables[j]);
								}
							}
						}}
				}
				
				// local variables are only shown when a ruleInstanceID variable was found
				if (ruleInstanceFound ==1){
					visibleVariables.addAll(localVariables);
				}
						
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Returns a new zero-length array, not null, so callers can read length without a check.
		if (visibleVariables.isEmpty()) {
			return new IVariable[]{};
		}
		IVariable[] result = new IVariable[] {};
		try {
			result = (IVariable[]) visibleVariables
					.toArray(new IVariable[visibleVariables.size()]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * True only for a non-private field variable whose declaring type equals declaringType.
	 * Non-field variables, null types or a DebugException all give false.
	 */
	private boolean isVisibleVariable(IJavaType declaringType, IVariable var) {
		boolean ok = false;
		try {
			if (var instanceof IJavaFieldVariable) {
				// private fields are not shown
				IJavaFieldVariable field = (IJavaFieldVariable) var;
				if (!field.isPrivate() && declaringType != null && field.getDeclaringType()!=null) {
					// only fields declared in the frame's own type are shown
					ok = declaringType.equals(field.getDeclaringType());
				}
			}
		} catch (DebugException e) {
			// eat this exception - we just don't display the variable
		}
		return ok;
	}
	
	
	

	/**
	 * @see org.eclipse.debug.core.model.IStackFrame#hasVariables()
	 */
	public boolean hasVariables() throws DebugException {
		// The first call fills the cache. getVariables never returns null, so an empty array is
		// cached too and is not recomputed later.
		if (fVariables==null) {
			fVariables = getVariables();
		}
		
		if (fVariables!=null && fVariables.length>0)
			return true;
		else
			return false;
	}

	/**
	 * @see org.eclipse.debug.core.model.IStackFrame#getLineNumber()
	 */
	public int getLineNumber() throws DebugException {
		return fLineNumber;
	}
	public void setLineNumber(int lineNumber){
		this.fLineNumber = lineNumber;
		
	}
	
	/**
	 * @see org.eclipse.debug.core.model.IStackFrame#getCharStart()
	 */
	public int getCharStart() throws DebugException {
		return fCharStart;
	}

	/**
	 * @see org.eclipse.debug.core.model.IStackFrame#getCharEnd()
	 */
	public int getCharEnd() throws DebugException {
		return fCharEnd;
	}

	/**
	 * @see org.eclipse.debug.core.model.IStackFrame#getName()
	 */
	public String getName() throws DebugException {
		// Every frame reports this same fixed name, whatever its line or thread.
		return "XXX";
	}

	/**
	 * @see org.eclipse.debug.core.model.IStackFrame#getRegisterGroups()
	 */
	public IRegisterGroup[] getRegisterGroups() throws DebugException {
		return null;
	}

	/**
	 * @see org.eclipse.debug.core.model.IStackFrame#hasRegisterGroups()
	 */
	public boolean hasRegisterGroups() throws DebugException {
		return false;
	}

	/**
	 * @see org.eclipse.debug.core.model.IStep#canStepInto()
	 */
	public boolean canStepInto() {
		// Step capability is offered only while suspended; the thread then decides.
		if (isSuspended()) {
			return fThread.canStepInto();
		}
		return false;
	}

	/**
	 * @see org.eclipse.debug.core.model.IStep#canStepOver()
	 */
	public boolean canStepOver() {
		if (isSuspended()) {
			return fThread.canStepOver();
		}
		return false;
	}

	/**
	 * @see org.eclipse.debug.core.model.IStep#canStepReturn()
	 */
	public boolean canStepReturn() {
		if (isSuspended()) {
			return fThread.canStepReturn();
		}
		return false;
	}

	/**
	 * @see org.eclipse.debug.core.model.IStep#isStepping()
	 */
	public boolean isStepping() {
		return fThread.isStepping();
	}

	/**
	 * @see org.eclipse.debug.core.model.IStep#stepInto()
	 */
	public void stepInto() throws DebugException {
		fThread.stepInto();
	}
	/**
	 * @see org.eclipse.debug.core.model.IStep#stepOver()
	 */
	public void stepOver() throws DebugException {
		fThread.stepOver();
	}
	/**
	 * @see org.eclipse.debug.core.model.IStep#stepReturn()
	 */
	public void stepReturn() throws DebugException {
		fThread.stepReturn();
	}

	/**
	 * @see org.eclipse.debug.core.model.ISuspendResume#canResume()
	 */
	public boolean canResume() {
		if (isSuspended()) {
			return fThread.canResume();
		}
		return false;
	}

	/**
	 * @see org.eclipse.debug.core.model.ISuspendResume#canSuspend()
	 */
	public boolean canSuspend() {
		return fThread.canSuspend();
	}

	/**
	 * @see org.eclipse.debug.core.model.ISuspendResume#isSuspended()
	 */
	public boolean isSuspended() {
		// A null thread counts as not suspended, so the can-step and can-resume checks return
		// false. The other delegating methods use fThread without a null check.
		if(fThread == null)
			return false;
		else
			return fThread.isSuspended();
	}

	/**
	 * @see org.eclipse.debug.core.model.ISuspendResume#resume()
	 */
	public void resume() throws DebugException {
		fThread.resume();
	}

	/**
	 * @see org.eclipse.debug.core.model.ISuspendResume#suspend()
	 */
	public void suspend() throws DebugException {
		fThread.suspend();
	}

	/**
	 * @see org.eclipse.debug.core.model.ITerminate#canTerminate()
	 */
	public boolean canTerminate() {
		return fThread.canTerminate();
	}

	/**
	 * @see org.eclipse.debug.core.model.ITerminate#isTerminated()
	 */
	public boolean isTerminated() {
		return fThread.isTerminated();
	}

	/**
	 * @see org.eclipse.debug.core.model.ITerminate#terminate()
	 */
	public void terminate() throws DebugException {
		fThread.terminate();
	}

	/**
	 * @see org.eclipse.debug.core.model.IDebugElement#getLabel()
	 */
	@Override
	public String getLabel(){
		return fThread.getLabel();

	}
	/**
	 * Replaces the cache that hasVariables reads; getVariables ignores it and always rebuilds from
	 * the Java frame.
	 */
	public void updateVariables(IVariable[] variables) {
		this.fVariables = variables;
	}
	
	/**
	 * Excludes exactly three names. Any other name, null included, is accepted, because the
	 * literal calls equals on the argument.
	 */
	public boolean includeVariable(String variableName) {
		if ("booleanMap".equals(variableName))
			return false;
		if ("dataFactory".equals(variableName))
			return false;
		if ("COPYRIGHT".equals(variableName))
			return false;
		return true;
	}
	
}
