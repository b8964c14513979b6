package com.ibm.wbit.debug.br.utility;

import com.ibm.wbit.debug.br.breakpoint.BRBreakpoint;
import com.ibm.wbit.debug.br.core.BRDebugTarget;
import com.ibm.wbit.debug.br.core.BRStackFrame;
import com.ibm.wbit.debug.br.core.BRThread;
import com.ibm.wbit.debug.br.smapdebug.StratumBreakpointInstaller;
import com.ibm.wbit.debug.common.breakpoint.WBIBreakpointUtils;
import com.ibm.wbit.debug.logger.Logger;

import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.jdt.debug.core.IJavaThread;

/**
 *  This class provides BR debugging specific functions.
 */
public class BRCoreUtility {
	
	public static final String copyright = "Licensed Material - Property of Acme Software <<PART NUMBER - 5724-I66>> (C) Copyright Acme Software 2004, 2009 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.".intern();
	
	private final static Logger logger = new Logger(BRCoreUtility.class);

	/**
	 * Get or create a new BRDebugTarget
	 * @param launch the ILaunch created from ILaunchManager.createLaunch()
	 * @param target the underlying debug target
	 * @param engineID the engine ID
	 * @param BRName the business rule name
	 * @param GIID the GIID
	 * @param file the business rule file
	 * @return the BRDebugTarget
	 */	
	public static BRDebugTarget getOrCreateBRDebugTarget (
			ILaunch launch,
			IDebugTarget target,
			String engineID,
			String BRName, String GIID,
			IFile file) {

		// The lookup drops terminated targets, so a terminated one is replaced by a newly created
		// target.
		BRDebugTarget ret = BRUtilityStorage.getInstance().retrieveDebugTarget(engineID, GIID, BRName);
		
		if (ret == null) {								
			ret = createBRDebugTarget(launch, target, engineID, BRName, GIID, file);			
			// save factory
			BRUtilityStorage.getInstance().storeDebugTarget(ret);
		}
			
		return ret;
	}
	

	/**
	 * Create a new BRDebugTarget with given information
	 * @param launch the launch
	 * @param target the underlying debug target
	 * @param engineID the engine ID
	 * @param BRName the business rule name
	 * @param GIID the GIID
	 * @param file the business rule file
	 * @return the BRDebugTarget
	 */		
	public static BRDebugTarget createBRDebugTarget (
			ILaunch launch, IDebugTarget target,
			String engineID, String BRName, String GIID,
			IFile file) {
		
		// Does not store the target. Only getOrCreateBRDebugTarget registers it in
		// BRUtilityStorage.
		BRDebugTarget factory = new BRDebugTarget (launch,target,engineID,BRName,GIID,file);
		
		return factory;
	}
	
	/**
	 * get existing BRDebugTarget with given key values
	 * @param engineID the engine ID
	 * @param BRGIID the GIID
	 * @param debugTargetName the debug target name
	 * @return the BRDebugTarget
	 */		
	public static BRDebugTarget getExistingBRTarget (String engineID, String BRGIID, String debugTargetName) {
		BRUtilityStorage instance = BRUtilityStorage.getInstance();
		BRDebugTarget factory = instance.retrieveDebugTarget(engineID, BRGIID,debugTargetName);
		
		return factory;
	}	
	
	/**
	 * Get or create a new BRThread from current BRDebugTarget
	 * @param target the BRDebugTarget created before
	 * @param PIID process instance ID
	 * @param jThread the system thread
	 * @param ruleFile the business rule file
	 * @param lineNumber the current line number
	 * @return
	 */	
	public static BRThread getOrCreateBRThread (BRDebugTarget target, String PIID,
			IJavaThread jThread,
			IFile ruleFile,
			int lineNumber) {
		
		// The existing thread is looked up on the target by PIID. BRUtilityStorage keys threads by
		// Java thread instead.
		BRThread ret = getExistingBRThread(target, PIID);

		if (ret == null) {
			ret = createBRThread(target, PIID, jThread, ruleFile, lineNumber);

			// Keyed by the Java thread so that getMatchingBRThread can find this BRThread when
			// that thread suspends.
			BRUtilityStorage.getInstance().storeThread(
					jThread,
					ret
			);	
		}
		else {
			// reinit BRStackFrame line number
			try {				
				// A reused thread keeps its frame, and only the top frame's line number is
				// updated. A failure is logged, and the existing thread is still returned.
				IStackFrame frame = ret.getTopStackFrame();
				
				if (frame instanceof BRStackFrame) {
					((BRStackFrame)frame).setLineNumber(lineNumber);
				}				
			}
			catch (Exception e) {
				logger.error(e);
			}
		}
		
		return ret;
	}

	
	/**
	 * Get existing BRThread from given thread information
	 * @param engineID the engine ID
	 * @param GIID the GIID
	 * @param appName the debug target name
	 * @param PIID process instance ID
	 * @return
	 */
	public static BRThread getExistingBRThread (String engineID, String GIID, String appName, String PIID) {
		// Requires a live target for these keys. A null from getExistingBRTarget leads to a
		// NullPointerException in the overload below.
		return getExistingBRThread(getExistingBRTarget(engineID, GIID, appName), PIID);
	}
	
	/**
	 * Get existing BRThread from current BRDebugTarget
	 * @param target the BRDebugTarget created before
	 * @param PIID process instance ID
	 * @return
	 */
	public static BRThread getExistingBRThread (BRDebugTarget target, String PIID) {
		// target must not be null.
		return target.retrieveThread(PIID);
	}
	
	/**
	 * Get BRThread that matches given IJavaThread. This is used to get
	 * matched BRThread when debugging pause.
	 * @param javaThread system thread
	 * @return BRThread if not null.
	 */
	public static BRThread getMatchingBRThread (IJavaThread javaThread) {
		return BRUtilityStorage.getInstance().retrieveThread(javaThread);
	}
	
	/**
	 * Create a new BRThread from given information.
	 * This function should not be called before calling getExistingBRThread
	 * @param target the BRDebugTarget created before
	 * @param PIID process instance ID
	 * @param jThread the system thread
	 * @param ruleFile the business rule file
	 * @param lineNumber the current line number
	 * @return
	 */
	public static BRThread createBRThread (
			BRDebugTarget target,
			String PIID,
			IJavaThread jThread,
			IFile ruleFile,
			int lineNumber) {
		
		BRThread thread = new BRThread (target, PIID, jThread, ruleFile);				
		// Built for the constructor's effect. Nothing here keeps a reference to the frame.
		new BRStackFrame(target,thread,lineNumber);

		return thread;
	}	
	
	/**
	 * Clears run-to breakpoints only. Nothing here removes the thread from BRUtilityStorage.
	 */
	public static void cleanup (BRThread thread) {

		cleanupRunToBreakpoints();
	}
	

	/**
	 * Returns the first target whose model file is equal, in HashMap value order. Terminated
	 * targets are not filtered out here.
	 */
	public static BRDebugTarget getMatchingBRDebugTarget (IFile modelFile) {
		
		Object[] list = BRUtilityStorage.getInstance().retrieveAllDebugTargets();
		
		for (int i=0; i<list.length; i++) {
			Object o = list[i];
			
			if (o instanceof BRDebugTarget) {
				BRDebugTarget target = (BRDebugTarget) o;
				
				IFile target_modelFile = target.getFFile();
			
				if (target_modelFile != null && target_modelFile.equals(modelFile)) {
					return target;
				}				
			}
		}
		
		return null;
	}
	
	public static Object[] getAllBRDebugTarget () {
		return BRUtilityStorage.getInstance().retrieveAllDebugTargets();
	}
	
	public static void cleanupRunToBreakpoints() {
		
		// clean up Run to Br
		// remove run_to_br breakpoints
		Vector run_to_bps = BRBreakpointManager.getInstance().retrieveAllRunToBreakpoints();
		for (int i=0; i<run_to_bps.size(); i++) {
			StratumBreakpointInstaller.getInstance().uninstallBRBreakpoint((BRBreakpoint) run_to_bps.get(i));
		}
		// The breakpoints are removed through WBIBreakpointUtils before the storage's run-to list
		// is cleared.
		WBIBreakpointUtils.removeBreakpoints(run_to_bps);
		BRUtilityStorage.getInstance().cleanupRunToBreakpintList();
	}
	
	public static void cleanupInstallBreakpoints () {
		
		try {
			// Each BR breakpoint is marked uninstalled and its stratum breakpoint removed, but it
			// stays registered in BRBreakpointManager. An exception stops the loop and leaves the
			// rest unchanged.
			Vector all = BRBreakpointManager.getInstance().retrieveAllBRBreakpoints();
			for (int i=0; i<all.size(); i++) {
				if (all.get(i) instanceof BRBreakpoint) {
					BRBreakpoint bp = (BRBreakpoint) all.get(i);
					bp.setInstalled(false);
					bp.removeStratumBp();
				}
			}
				
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
