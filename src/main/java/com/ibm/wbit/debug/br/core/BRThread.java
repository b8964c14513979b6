/*
 * Presents a JDT Java thread as a business-rule debug thread, turning raw JDI suspensions into
 * rule-level suspend, step and terminate behaviour. A suspension arrives through setSuspended with
 * a SMAP id, which is mapped to a model element, filtered by the per-thread stepping logic and, if
 * kept, marked with active and variable breakpoints before a suspend event fires. Every resume,
 * step and terminate first checks whether a current position still exists, removes the breakpoints
 * drawn at the last suspend, records the user action and then forwards the request to the JDI
 * thread. The three breakpoint collections and the stepping logic are shared state that these
 * paths fill and empty in turn.
 */
package com.ibm.wbit.debug.br.core;

import com.ibm.wbit.debug.br.breakpoint.BRBreakpoint;
import com.ibm.wbit.debug.br.breakpoint.BRMiscBreakpoint;
import com.ibm.wbit.debug.br.listeners.DebugEventController;
import com.ibm.wbit.debug.br.model.BRModelUtility;
import com.ibm.wbit.debug.br.nl.LabelFactory;
import com.ibm.wbit.debug.br.smapdebug.SMAPConstants;
import com.ibm.wbit.debug.br.smapdebug.SMAPIDPurpose;
import com.ibm.wbit.debug.br.smapdebug.StratumBreakpointInstaller;
import com.ibm.wbit.debug.br.stepping.DebugControlObject;
import com.ibm.wbit.debug.br.stepping.ISteppingLogic;
import com.ibm.wbit.debug.br.stepping.ISteppingLogicFactory;
import com.ibm.wbit.debug.br.stepping.UserActionRecorder;
import com.ibm.wbit.debug.br.utility.BRBreakpointManager;
import com.ibm.wbit.debug.br.utility.BRCoreUtility;
import com.ibm.wbit.debug.br.utility.BRIDUtility;
import com.ibm.wbit.debug.br.utility.BRUtilityStorage;
import com.ibm.wbit.debug.common.breakpoint.WBIBreakpointUtils;
import com.ibm.wbit.debug.logger.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jdt.debug.core.IJavaThread;

public class BRThread extends BRDebugElement implements IThread {

	public static final String copyright = ("Licensed Material - Property of IBM " + "<<PART NUMBER - 5724-I66>> " + //$NON-NLS-1$ //$NON-NLS-2$
			"(C) Copyright IBM Corp. 2004, 2009 - All Rights Reserved. " + //$NON-NLS-1$
			"US Government Users Restricted Rights - " + //$NON-NLS-1$
			"Use, duplication or disclosure restricted by " + //$NON-NLS-1$
			"GSA ADP Schedule Contract with IBM Corp.").intern(); //$NON-NLS-1$

	/**
	 * Logger for this class
	 */
	static Logger logger = new Logger(BRThread.class);

	// Each thread owns its own stackframes
	protected Vector fStackFrames = new Vector(100);

	/**
	 * Underlying JDT thread; suspend, resume and step requests are forwarded to it and isSuspended
	 * reads its state, so it must be non-null once constructed.
	 */
	protected IJavaThread fJDIThread;

	// file corresponding to each thread
	protected IFile fFile;

	protected String fPIID = ""; //$NON-NLS-1$

	// active breakpoints for this thread
	protected Vector fCurrentBreakpoints = new Vector(10);

	/**
	 * Holds RUNNING, SUSPENDED or TERMINATED; an unset int is 0, so a new thread counts as RUNNING
	 * and isStepping reports true until the first suspend.
	 */
	protected int fState;

	/**
	 * Keyed by element ID string; holds exception breakpoints and non-template variable
	 * breakpoints, which survive resume and step and are removed only by terminate.
	 */
	protected HashMap fMiscBreakpoints = new HashMap();

	/**
	 * Template variable breakpoints keyed by the second token of a template key; these are removed
	 * and the map replaced on every resume, step and terminate.
	 */
	protected HashMap fTemplateMiscBreakpoints = new HashMap();

	/**
	 * Created per thread from the resource file; it filters suspends, picks the JDI step for step
	 * over, orders elements and keeps visit history.
	 */
	protected ISteppingLogic debugSteppingLogic;

	/**
	 * One-shot flag: the next setSuspended call clears it and ignores that suspension.
	 */
	protected boolean skipThisSuspend = false;
	
	
	private static final int RUNNING = 0;
	private static final int SUSPENDED = 1;
	private static final int TERMINATED = 2;

	public BRThread(IDebugTarget target, String fPIID, IJavaThread fJDIThread,
			IFile fResFile) {
		// The thread registers with a BRDebugTarget before its own fields are assigned, so the
		// target must not read them during addThread.
		super(target);
		if (target instanceof BRDebugTarget) {
			((BRDebugTarget) target).addThread(this);
		}
		this.fPIID = fPIID;
		this.fJDIThread = fJDIThread;
		this.fFile = fResFile;
		// create and set debugSteppingLogic for this thread specifically
		debugSteppingLogic = ISteppingLogicFactory.createSteppingLogic(fResFile);
	}

	/**
	 * @see org.eclipse.debug.core.model.IThread#getStackFrames()
	 */
	public IStackFrame[] getStackFrames() throws DebugException {
		return (IStackFrame[]) fStackFrames
			.toArray(new IStackFrame[fStackFrames.size()]);
	}

	/**
	 * @see org.eclipse.debug.core.model.IThread#hasStackFrames()
	 */
	public boolean hasStackFrames() throws DebugException {
		if (fStackFrames.size() > 0)
			return true;
		else
			return false;
	}

	public void addStackFrame(IStackFrame stackFrame) {
		fStackFrames.add(stackFrame);
	}

	public void removeStackFrame(IStackFrame stackFrame) {
		fStackFrames.remove(stackFrame);
	}

	public void setCurrentBreakpoint(BRBreakpoint breakpoint) {
		fCurrentBreakpoints.add(breakpoint);
	}

	public BRBreakpoint getCurrentBreakpoint() {
		if (fCurrentBreakpoints.size() > 0) {
			// The first breakpoint added is treated as current; setSuspended appends the sorted
			// elements, so the first sorted element at the first visit ends up here.
			return (BRBreakpoint) fCurrentBreakpoints.get(0);
		} else
			return null;
	}

	/**
	 * A null result means no rule element is current, which checkForTermination and getLabel read
	 * as the rules having finished.
	 */
	public EObject getCurrentPosition() {
		BRBreakpoint currentBkPt = getCurrentBreakpoint();
		if (currentBkPt != null) {
			return currentBkPt.getEobject();
		} else
			return null;
	}

	private BRMiscBreakpoint[] getMiscBreakpoints() {
		return (BRMiscBreakpoint[]) fMiscBreakpoints.values().toArray(
				new BRMiscBreakpoint[fMiscBreakpoints.size()]);
	}

	private BRMiscBreakpoint[] getTemplateMiscBreakpoints() {
		return (BRMiscBreakpoint[]) fTemplateMiscBreakpoints.values().toArray(
				new BRMiscBreakpoint[fTemplateMiscBreakpoints.size()]);

	}

	public int getPriority() throws DebugException {
		return 0;
	}

	public IStackFrame getTopStackFrame() throws DebugException {
		// return topmost stackframe if available
		if (hasStackFrames()) {
			// Index 0 is treated as the top frame, so the first frame passed to addStackFrame is
			// the one reported as top.
			return (IStackFrame) fStackFrames.get(0);
		} else
			return null;
	}

	public IStackFrame getTopJDIStackFrame() throws DebugException {
		if (fJDIThread != null) {
			// Unlike getTopStackFrame, this reads the raw Java frame, whose variables setSuspended
			// evaluates.
			return fJDIThread.getTopStackFrame();
		} else
			return null;

	}
	
	

	/************************************************************************
	 * Implementation of IThread
	 * 
	 ***********************************************************************/

	/**
	 * @see org.eclipse.debug.core.model.IThread#getName()
	 */
	public String getName() throws DebugException {
		return null;
	}

	/**
	 * @see org.eclipse.debug.core.model.IThread#getBreakpoints()
	 */
	public IBreakpoint[] getBreakpoints() {
		return null;
	}

	/**
	 * @see org.eclipse.debug.core.model.ISuspendResume#canResume()
	 */
	public boolean canResume() {
		// only resume if the thread is suspended
		if (isSuspended()) {
			// Suspension is read from the JDI thread, not from fState.
			return isSuspended();
		} else
			return false;

	}

	/**
	 * @see org.eclipse.debug.core.model.ISuspendResume#canSuspend()
	 */
	public boolean canSuspend() {
		// A thread can be suspended only while it is neither suspended nor terminated, both judged
		// partly from the JDI thread.
		return (!isSuspended() && !isTerminated());
	}

	/**
	 * @see org.eclipse.debug.core.model.ISuspendResume#isSuspended()
	 */
	public boolean isSuspended() {
		return fJDIThread.isSuspended();
	}

	/**
	 * @see org.eclipse.debug.core.model.ISuspendResume#resume()
	 */
	public void resume() throws DebugException {
		// check for thread termination

		if (checkForTermination()) {
			return;
		}

		// Breakpoints from the previous suspend are removed before the JDI thread moves on, so
		// stale markers are not left at the old position.
		cleanupCurrentActiveBreakpoint();
		cleanupCurrentTemplateMiscBreakpoint();
		UserActionRecorder.getInstance().setLastUserAction(
				ISteppingLogic.RESUME);
		fJDIThread.resume();
		this.setFState(RUNNING);
		fireResumeEvent(DebugEvent.CLIENT_REQUEST);
	}

	public boolean checkForTermination() throws DebugException {
		// When no current position exists, any resume or step terminates the thread instead and
		// callers return without touching the JDI thread.
		EObject eobject = getCurrentPosition();
		if (eobject == null) {
			logger.debug("This is the END.  Do thread clean up."); //$NON-NLS-1$
			// clean up stuff
			terminate();
            return true;
		}
		return false;
	}

	/**
	 * @see org.eclipse.debug.core.model.ISuspendResume#suspend()
	 */
	public void suspend() throws DebugException {
		fJDIThread.suspend();
	}

	/**
	 * @see org.eclipse.debug.core.model.IStep#canStepInto()
	 */
	public boolean canStepInto() {
		// only step into if the thread is suspended
		if (this.isSuspended()) {
			return canDebugControl(ISteppingLogic.STEP_INTO);
		} else
			return false;
	}

	/**
	 * @see org.eclipse.debug.core.model.IStep#canStepOver()
	 */
	public boolean canStepOver() {
		// only step over if the thread is suspended
		if (this.isSuspended()) {
			return canDebugControl(ISteppingLogic.STEP_OVER);
		} else
			return false;
	}

	/**
	 * @see org.eclipse.debug.core.model.IStep#canStepReturn()
	 */
	public boolean canStepReturn() {
		if (this.isSuspended()) {
			return canDebugControl(ISteppingLogic.STEP_OUT);
		} else
			return false;
	}

	public boolean canDebugControl(String nextAction) {
		
		// Without a control object from the stepping logic, every step action is reported as
		// unavailable.
		DebugControlObject debugControlObject = debugSteppingLogic.getDebugControlObject();
		if( debugControlObject != null ){
			return debugControlObject.returnDebugControl(nextAction) ;
		} else {
			return false;			
		}
	}

	public boolean isStepping() {

		// Any RUNNING state counts as stepping, including after a plain resume.
		if (fState == RUNNING) {
			return true;
		} else
			return false;
	}

	/**
	 * @see org.eclipse.debug.core.model.IStep#stepInto()
	 */
	public void stepInto() throws DebugException {
		// check for thread termination

		if (checkForTermination()) {
			return;
		}

		cleanupCurrentActiveBreakpoint();
		cleanupCurrentTemplateMiscBreakpoint();
		UserActionRecorder.getInstance().setLastUserAction(
				ISteppingLogic.STEP_INTO);
		fJDIThread.stepInto();
		this.setFState(RUNNING);
		fireResumeEvent(DebugEvent.CLIENT_REQUEST);
	}

	/**
	 * @see org.eclipse.debug.core.model.IStep#stepOver()
	 */
	public void stepOver() throws DebugException {
		// check for thread termination
		if (checkForTermination()) {
			return;
		}

		cleanupCurrentActiveBreakpoint();
		cleanupCurrentTemplateMiscBreakpoint();
		UserActionRecorder.getInstance().setLastUserAction(
				ISteppingLogic.STEP_OVER);
		// The stepping logic may turn a user step over into a JDI step into; a null result or any
		// value other than STEP_INTO falls back to a JDI step over.
		String nextStep = debugSteppingLogic.getNextLogicalStep(ISteppingLogic.STEP_OVER);

		if( nextStep == null ) {
			// default should be stepover action
			fJDIThread.stepOver();
		} else {
			if( nextStep.equals(ISteppingLogic.STEP_INTO) ){
				fJDIThread.stepInto();
			} else {
				// if step into is not available should be stepover action
				fJDIThread.stepOver();
			}		
		}
		this.setFState(RUNNING);
		fireResumeEvent(DebugEvent.CLIENT_REQUEST);
	}

	/**
	 * @see org.eclipse.debug.core.model.IStep#stepReturn()
	 */
	public void stepReturn() throws DebugException {
		// check for thread termination
		if (checkForTermination()) {
			return;
		}

		cleanupCurrentActiveBreakpoint();
		cleanupCurrentTemplateMiscBreakpoint();
		UserActionRecorder.getInstance().setLastUserAction(
				ISteppingLogic.STEP_OUT);
		fJDIThread.stepReturn();
		this.setFState(RUNNING);
		fireResumeEvent(DebugEvent.CLIENT_REQUEST);
	}

	/**
	 * @see org.eclipse.debug.core.model.ITerminate#canTerminate()
	 */
	public boolean canTerminate() {
		return (!isTerminated());
	}

	/**
	 * @see org.eclipse.debug.core.model.ITerminate#isTerminated()
	 */
	public boolean isTerminated() {
		// Either a TERMINATED fState or a terminated JDI thread is enough for the thread to count
		// as terminated.
		if (this.fState == TERMINATED || fJDIThread.isTerminated()) {
			return true;
		} else
			return false;
	}

	/**
	 * @see org.eclipse.debug.core.model.ITerminate#terminate()
	 */
	public void terminate() throws DebugException {
		// Remove all breakpoints of this thread
		cleanupCurrentActiveBreakpoint();
		// Only terminate also removes the misc breakpoints, which survive ordinary resume and step
		// calls.
		cleanupCurrentMiscBreakpoint();
		cleanupCurrentTemplateMiscBreakpoint();
		
		// clean up stepping logic state
		this.debugSteppingLogic.cleanup();
		
		// clean up cached debug resources
		BRCoreUtility.cleanup(this);
		UserActionRecorder.getInstance().setLastUserAction(
				ISteppingLogic.TERMINATE);

		// release the JDI thread
		BRUtilityStorage.getInstance().removeThread(this.getFJDIThread());
		// A still-live JDI thread is resumed so it runs on instead of staying suspended; fState is
		// set to TERMINATED only on this branch, otherwise the JDI state alone reports
		// termination.
		if (!fJDIThread.isTerminated()) {
			logger.debug("resume jdiThread"); //$NON-NLS-1$
			fJDIThread.resume();
			fState = TERMINATED;
		}

		fireTerminateEvent();
	}

	/**
	 * Returns false when this suspend is ignored and the thread keeps running, or when an exception
	 * is caught below. It returns true otherwise. lineNumber is a SMAP id, not a source line, so it
	 * is turned into a string and checked for the FINISH and exception purposes first.
	 */
	public boolean setSuspended(int lineNumber, DebugEvent event) {
		try {
			if (isSkipThisSuspend()) {
				setSkipThisSuspend(false);
				return false;
			}
			
			// get file information
			IFile resource = ((BRDebugTarget)getDebugTarget()).getFFile();
			EObject selectedEObject = null;

			// On FINISH and exception events, selectedEObject stays null. Later steps must
			// accept a null selection.
			if (SMAPIDPurpose.isFinish(Integer.toString(lineNumber))) {
				logger.debug("receive FINISH Event"); //$NON-NLS-1$
				// If there is no enabled BRBreakpoint set for this file then
				// ignore FINISH event completely
				if (!BRBreakpointManager.getInstance()
						.hasEnabledBRBreakpoint(resource)) {
					return false;
				}
			
			} else if (SMAPIDPurpose.isException(Integer.toString(lineNumber))) {
				// Create a new BRMiscBreakpoint for this exception,
				// positioned at the first element of the file
				EObject breakpointEP = BRModelUtility.getFirstElement(resource);
				// The element ID keys the exception breakpoint, so a later exception at the same
				// first element replaces the entry for that key.
				String fID = BRIDUtility.getID(breakpointEP);
				BRMiscBreakpoint miscBkPt = new BRMiscBreakpoint(resource,breakpointEP, "KEY_MISC_EXCEPTION"); //$NON-NLS-1$
				// an earlier exception breakpoint at the same element is removed, not left behind
				WBIBreakpointUtils.removeBreakpoints(new IBreakpoint[] {(IBreakpoint) fMiscBreakpoints.get(fID)});
				fMiscBreakpoints.put(fID, miscBkPt);
				miscBkPt.setLabel(LabelFactory.getExceptionBreakpointLabel(StratumBreakpointInstaller.EXCEPTION_BUSINESS_SERVICE_EX));
				
			} else {
				// There is a valid lineNumber - need to retrieve mapped EObject
				selectedEObject = BRIDUtility
						.getEObject(resource, String.valueOf(lineNumber));
			}

			// Take out irrelevant embedded/invoked business rules for step
			// over/return
			boolean finalDecision = 
				debugSteppingLogic.shouldSuspend(resource, selectedEObject, event);

			// Returning false before any breakpoint is drawn leaves this thread's state untouched
			// for ignored events.
			if (!finalDecision) {
				// return with breakpoint free from irrelevant BR event (e.g. embedded / invoked)
				return false;
			}

			// Evaluate the variables of the top JDI stack frame
			IStackFrame topFrame = this.getTopJDIStackFrame();		
			if( topFrame != null){	
				DebugEventController.getInstance().evaluateVariables(
						topFrame.getVariables(), fJDIThread);
			}
			
			// The evaluation above fills the shared variable storage that is read here.
			HashMap varMap = BRUtilityStorage.getInstance().retrieveAllVariables();
			String bizRuleExecuteId= getRuleInstanceIDFromVarMap(varMap);
			// update misc breakpoint for BL variable mapping exec
			drawVariableMiscBreakpoints(resource,varMap);
			
			// The first entry can be null on FINISH and exception events; the loop below skips
			// non-EObject entries, so no active breakpoint is made for it.
			Vector breakpointVector = new Vector();
			breakpointVector.add(selectedEObject);
			if( bizRuleExecuteId != null && !"".equals(bizRuleExecuteId)){ //$NON-NLS-1$
				breakpointVector.add( BRIDUtility.getEObject( resource, bizRuleExecuteId ));
			}
			Vector sortedList = debugSteppingLogic.sortEObjectSelection(breakpointVector);		
			// The stepping logic is asked a second time, now about the first element after
			// sorting, which can differ from the selected one once the rule execution element is
			// added.
			if( sortedList != null && sortedList.size()>= 1){									
				Object firstEObj = sortedList.get( 0 );
				boolean stillSuspended = debugSteppingLogic.shouldSuspend(resource, (EObject)firstEObj, event);
				if( !stillSuspended ){
					return false;
				}
			}				
			
			// do active breakpoint setting only when it is first time visit to the location/EObj
			if (!activeBreakpointExist(selectedEObject)) {			
				for( int i=0; i< sortedList.size(); i++ ){
					Object eobj = sortedList.get(i);
					if (eobj instanceof EObject) {				
						BRBreakpoint currentBkPt = new BRBreakpoint(resource,
								(EObject) eobj, true, true);	
						fCurrentBreakpoints.add(currentBkPt);			
					}
				} 
				this.debugSteppingLogic.addHistory(selectedEObject);
				// Stored variables are removed only on a first visit; on a revisit they stay in
				// storage.
				BRUtilityStorage.getInstance().removeAllVariables();	
			} 				
			
			// cleanup run-to-breakpoints when suspend or hit regular breakpoints
			BRCoreUtility.cleanupRunToBreakpoints();			
						
			// finally do suspend job
			this.setFState(SUSPENDED);
			// The event detail is BREAKPOINT even when the suspension came from a step.
			fireSuspendEvent(DebugEvent.BREAKPOINT);
		} catch (Exception ex) {
			// Any exception aborts the suspension and reports false, leaving breakpoints created
			// so far in place.
			ex.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * @see org.eclipse.debug.core.model.IDebugElement#getLabel()
	 */
	@Override
	public String getLabel() {
		// Checks run in order: a current element gives the suspended label, then terminated, then
		// running, and a suspended thread with no element gives completed.
		String label = ""; //$NON-NLS-1$
		EObject eobj = this.getCurrentPosition();
		IFile file = this.getFFile();
        if ( eobj != null) {
        	label = LabelFactory.getThreadSuspendedLabel(file,eobj);
        } else if ( isTerminated() ){
            label = LabelFactory.getThreadTerminatedLabel(file);
        } else if ( isStepping() ){
            label = LabelFactory.getThreadRunningLabel(file);
        } else if ( eobj == null && isSuspended ()){
        	// suspended by finish
        	try {
        		IStackFrame topStackFrame = this.getTopStackFrame();
        		// A BRStackFrame top frame with a line number of -1 or lower is labelled running
        		// rather than completed.
        		if( topStackFrame instanceof BRStackFrame && (((BRStackFrame)topStackFrame).getLineNumber() <= -1 )){  	        		  	        		
	        		label = LabelFactory.getThreadRunningLabel(file);	
	        		return label;	        		
        		} 
        	} catch( Exception ex ){
        		ex.printStackTrace();
        	}
   			label = LabelFactory.getThreadCompletedLabel(file);
        }   
		return label;
	}

	public String getFPIID() {
		return fPIID;
	}

	public void setFPIID(String fPIID) {
		this.fPIID = fPIID;
	}

	public int getFState() {
		return fState;
	}

	public void setFState(int state) {
		fState = state;
	}

	public IJavaThread getFJDIThread() {
		return fJDIThread;
	}

	public void setFJDIThread(IJavaThread thread) {
		fJDIThread = thread;
	}

	public void cleanupCurrentActiveBreakpoint() {
		// The breakpoints are removed through the utility while the vector keeps its entries.
		WBIBreakpointUtils.removeBreakpoints(fCurrentBreakpoints);
	}

	public void cleanupCurrentMiscBreakpoint() {
		WBIBreakpointUtils.removeBreakpoints(this.getMiscBreakpoints());
		// A new map replaces the old one, so later existence checks find none of the removed
		// breakpoints.
		fMiscBreakpoints = new HashMap();
	}

	public void cleanupCurrentTemplateMiscBreakpoint() {
		WBIBreakpointUtils.removeBreakpoints(this.getTemplateMiscBreakpoints());
		fTemplateMiscBreakpoints = new HashMap();
	}

	public boolean activeBreakpointExist(EObject eobject) {
		if( eobject == null){
			return false;
		}
		// Matching uses equals on the breakpoint's element, and non-BRBreakpoint entries are
		// skipped.
		for (int i = 0; i < fCurrentBreakpoints.size(); i++) {
			Object iBkPt = fCurrentBreakpoints.get(i);
			if (iBkPt instanceof BRBreakpoint) {
				BRBreakpoint fBreakpoint = (BRBreakpoint) iBkPt;
				if (eobject.equals(fBreakpoint.getEobject())) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean miscBreakpointsExist(String pID) {
		//check not-running-template variable breakpoints 
		if (fMiscBreakpoints.get(pID) != null) {
			return true;
		} 
		// check template variable breakpoints
		else if (fTemplateMiscBreakpoints.get(pID) != null) {
			return true;			
		} else {
			return false;
		}
	}

	public String getFGIID() {
		IDebugTarget target = getDebugTarget();
		if (target instanceof BRDebugTarget) {
			return ((BRDebugTarget)target).getFGIID();
		} else
			return null;
	}

	public void setVisible(boolean shouldShow) {
		try {
			// Only the current breakpoint is toggled, not every entry in fCurrentBreakpoints; a
			// CoreException skips the remaining toggles.
			BRBreakpoint activeBkPt = getCurrentBreakpoint();
			if (activeBkPt != null) {
				activeBkPt.setVisible(shouldShow);
			}
			BRMiscBreakpoint[] miscBkPts = getMiscBreakpoints();
			for (int i = 0; i < miscBkPts.length; i++) {
				if (miscBkPts[i] instanceof BRBreakpoint) {
					miscBkPts[i].setVisible(shouldShow);
				}
			}
			BRMiscBreakpoint[] templateMiscBkPts = getTemplateMiscBreakpoints();
			for (int i = 0; i < templateMiscBkPts.length; i++) {
				if (templateMiscBkPts[i] instanceof BRBreakpoint) {
					templateMiscBkPts[i].setVisible(shouldShow);
				}
			}
		} catch (CoreException ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Example: with rule ID R1, the key R1 followed by the separator and E5 gives tokens [R1, E5]
	 * and a template breakpoint stored under E5; a key whose first token differs, or with fewer
	 * than two tokens, is skipped; a key without the separator gets a misc breakpoint stored under
	 * the whole key.
	 */
	public void drawVariableMiscBreakpoints(IFile resource,HashMap rVariableMap){
		// The rule ID entry is read first so template keys can be matched against it; that entry
		// itself is skipped in the loop.
		Object rRuleRuntimeVariable = rVariableMap.get(SMAPConstants.VARIABLE_ruleID);
		String bizRuleExecuteId = null;
		if (rRuleRuntimeVariable instanceof String) {
			bizRuleExecuteId = (String) rRuleRuntimeVariable;
		}
		Set<String> keys = rVariableMap.keySet();
		Iterator<String> it = keys.iterator();
		while (it.hasNext()) {
			String variableEID = it.next(); //key
			// Each value is cast to String, so a non-String value throws ClassCastException, which
			// setSuspended catches.
			String variableValue = (String) rVariableMap.get(variableEID); //value
			if (variableEID != null
					&& !variableEID.equals(SMAPConstants.VARIABLE_ruleID)){
				if( variableEID.indexOf(SMAPConstants.VARIABLE_TEMPLATE_SEPERATOR) > -1){
					// StringTokenizer treats each character of the separator as a delimiter and
					// drops empty tokens, so a repeated separator yields no empty token.
					StringTokenizer processValuePair = new StringTokenizer(variableEID, SMAPConstants.VARIABLE_TEMPLATE_SEPERATOR); // $NON-NLS-1$
					int tokenSize = processValuePair.countTokens();
					String vTokens[] = new String[tokenSize];
					int indexV = 0;
					while( processValuePair.hasMoreTokens()){
						String trimmedToken = processValuePair.nextToken().trim();						
						vTokens[indexV]=trimmedToken;
						indexV++;
					}										
					EObject eobject;
					BRMiscBreakpoint kVariableMiscBkPt;
					// With fewer than two tokens there is no element ID to draw, so the key is
					// skipped.
					if( tokenSize<2){
						continue;
					} else if( vTokens[0].equals(bizRuleExecuteId) ){
						variableEID = vTokens[1];	
						eobject = BRIDUtility
								.getEObject(resource, variableEID);						
						//check misc breakpoints not existed before create it
						if( !miscBreakpointsExist(variableEID)){
							kVariableMiscBkPt = new BRMiscBreakpoint(resource, eobject, variableValue);
							fTemplateMiscBreakpoints.put(variableEID, kVariableMiscBkPt);
							// add to variable history visiting list
							debugSteppingLogic.addVariableHistory(eobject);						
						}
					
					} else {
						continue;
					}

				} else {
					EObject eobject = BRIDUtility
							.getEObject(resource, variableEID);						
					//check misc breakpoints not existed before create it
					if( !miscBreakpointsExist(variableEID)){
						BRMiscBreakpoint kVariableMiscBkPt = new BRMiscBreakpoint(resource, eobject, variableValue);
						fMiscBreakpoints.put(variableEID, kVariableMiscBkPt);
						// add to variable history visiting list
						debugSteppingLogic.addVariableHistory(eobject);									
					}
				}
				
			}
		}
	}
	
	/**
	 * Returns null when the rule ID entry is absent or is not a String; setSuspended then adds no
	 * rule execution element.
	 */
	public String getRuleInstanceIDFromVarMap( HashMap rVariableMap ){
		Object rRuleRuntimeVariable = rVariableMap.get(SMAPConstants.VARIABLE_ruleID);
		String bizRuleExecuteId = null;
		if (rRuleRuntimeVariable instanceof String) {
			bizRuleExecuteId = (String) rRuleRuntimeVariable;
		}		
		return bizRuleExecuteId;
	}


	public IFile getFFile() {
		return fFile;
	}

	public void setFFile(IFile file) {
		fFile = file;
	}

	public boolean isSkipThisSuspend() {
		return skipThisSuspend;
	}

	public void setSkipThisSuspend(boolean inSkipThisSuspend) {
		skipThisSuspend = inSkipThisSuspend;
	}
}
