package com.ibm.wbit.debug.br.stepping;

import com.ibm.wbit.debug.logger.Logger;

import org.eclipse.jdt.debug.core.IJavaThread;

/**
 * 
 *  This class records last user actions as resume/terminate/stepover/stepinto.
 *  It acts as a singleton.
 */
public class UserActionRecorder {

	public static final String copyright = "Licensed Material - Property of Acme Software <<PART NUMBER - 5724-I66>> (C) Copyright Acme Software 2004, 2009 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.".intern();
	
	private String userLastAction;

	private int stepIntoCount;
	
	private static Logger logger = new Logger(UserActionRecorder.class);
	
	/**
	 * Created on the first getInstance call. The public constructor still allows separate
	 * instances, each with its own last action and counter.
	 */
	private static UserActionRecorder instance;
	
	/**
	 * Constructor
	 * The shared instance is obtained through getInstance().
	 */
	public UserActionRecorder () {
		// Starts as TERMINATE, so before any action is recorded, redoUserLastAction resumes the
		// thread.
		userLastAction = ISteppingLogic.TERMINATE;
		stepIntoCount = 0;
	}
	
	/**
	 * Get singleton of this class
	 * @return
	 */
	public static UserActionRecorder getInstance() {
		if (instance == null) {
			instance = new UserActionRecorder();
		}
		
		return instance;
	}	
	
	/**
	 * Set last user action
	 * @param action
	 */
	public void setLastUserAction (String action) {
		this.userLastAction = action;
	}
	
	/**
	 * Ask whether user resume last time
	 * @return
	 */
	public boolean didUserResume () {
		// A null last action matches none of the four queries. setLastUserAction accepts null.
		if (userLastAction != null
				&& userLastAction.equals(ISteppingLogic.RESUME)) {
			return true;
		}
		else return false;
	}
	
	/**
	 * Ask whether user terminate last time
	 * @return
	 */
	public boolean didUserTerminate () {
		if (userLastAction != null
				&& userLastAction.equals(ISteppingLogic.TERMINATE)) {
			return true;
		}
		else return false;
	}
	
	/**
	 * Ask whether user stepover last time
	 * @return
	 */
	public boolean didUserStepOver() {
		if (userLastAction != null
				&& userLastAction.equals(ISteppingLogic.STEP_OVER)) {
			return true;
		}
		else return false;
	}
	
	/**
	 * Ask whether user stepinto last time
	 * @return
	 */
	public boolean didUserStepInto () {
		if (userLastAction != null
				&& userLastAction.equals(ISteppingLogic.STEP_INTO)) {
			return true;
		}
		else return false;			
	}	
	
	/**
	 * Redo interruption for last user action
	 * @param jThread
	 */
	public void redoUserLastAction (IJavaThread jThread) {
		try {
			// The branch is chosen from the shared instance's last action, but the Step Into
			// counter belongs to this object.
			if (getInstance().didUserStepOver()) {
				logger.debug("skipping line => Send Step Over");
				jThread.stepOver();
				// Any outcome other than an automatic Step Into resets the counter, so the limit
				// counts only consecutive Step Intos.
				this.resetStepIntoCount();
			} else if (getInstance().didUserStepInto()) {
				// Limit how often Step Into is sent automatically;
				// once the limit is passed, resume instead.
				if (stepIntoCount <= 5){
					logger.debug("skipping line => Send Step Into");
					jThread.stepInto();
					// The counter is increased only after stepInto returns, so a failed send is
					// not counted.
					stepIntoCount++;
				}
				else {
					logger.debug("We have automatically step into too many times => Send Resume");
					jThread.resume();
					this.resetStepIntoCount();
				}
			} else {
				logger.debug("skipping line => Send Resume");
				jThread.resume();
				this.resetStepIntoCount();
			}
			
		} catch (Exception e) {
			// Exceptions from the thread calls are printed and swallowed, so the caller never
			// learns that a step failed.
			e.printStackTrace();
		}
	}
	
	public void resetStepIntoCount(){
		stepIntoCount=0;
	}
	
}
