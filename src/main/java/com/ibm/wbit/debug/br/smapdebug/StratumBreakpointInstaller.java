/*
 * Installs Java debug breakpoints for BR rule files on JDI debug targets. initialize remembers the
 * target, installs a stratum line breakpoint for each BRBreakpoint held by BRBreakpointManager,
 * then installs the per-file system breakpoints, then warns about files whose compiled class lacks
 * SMAP data. System breakpoints are a stratum breakpoint at the FINISH line plus an exception
 * breakpoint for ServiceBusinessException, created once per file and recorded in
 * BRBreakpointManager. Breakpoints are created unregistered, so this class adds them to, and
 * removes them from, the target of each engine that BRUtilityStorage holds.
 */
package com.ibm.wbit.debug.br.smapdebug;

import com.ibm.wbit.debug.br.Messages;
import com.ibm.wbit.debug.br.breakpoint.BRBreakpoint;
import com.ibm.wbit.debug.br.model.BRModelUtility;
import com.ibm.wbit.debug.br.utility.BRBreakpointManager;
import com.ibm.wbit.debug.br.utility.BRUtilityStorage;
import com.ibm.wbit.debug.comm.EngineID;
import com.ibm.wbit.debug.common.ui.dialog.CommonDialogUtils;
import com.ibm.wbit.debug.logger.Logger;
import com.ibm.wbit.debug.smap.utils.IFileUtil;
import com.ibm.wbit.debug.smap.utils.SMAPPostProcessor;

import dummy.InstallStratumBreakpointDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.jdt.debug.core.IJavaBreakpoint;
import org.eclipse.jdt.debug.core.IJavaDebugTarget;
import org.eclipse.jdt.debug.core.IJavaExceptionBreakpoint;
import org.eclipse.jdt.debug.core.IJavaStratumLineBreakpoint;
import org.eclipse.jdt.debug.core.JDIDebugModel;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class StratumBreakpointInstaller {
	public static final String copyright= "Licensed Material - Property of Example Corp <<PART NUMBER - 5724-I66>> (C) Copyright Example Corp. 2004, 2009 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.".intern();
	
	Logger logger = new Logger(StratumBreakpointInstaller.class);

	/**
	 * Set by the first getInstance call and shared by all later callers.
	 */
	private static StratumBreakpointInstaller instance;

	public static String EXCEPTION_BUSINESS_SERVICE_EX = "com.ibm.websphere.sca.ServiceBusinessException";
	public static String FILTER_EXCLUSION_COMPTEST = "com.ibm.wbit.comptest";
	
	public static StratumBreakpointInstaller getInstance(){
		if(instance == null){
			instance = new StratumBreakpointInstaller();
		}
		return instance;
	}
	/**
	 * Last target given to initialize; in this class only TESTinstallStratumBreakpoint reads it.
	 */
	private IJavaDebugTarget avaliableJDITarget;
	public void setAvaliableJDITarget(IJavaDebugTarget jdiTarget){
		avaliableJDITarget = jdiTarget;
	}
	public IJavaDebugTarget getAvaliableJDITarget(){
		return avaliableJDITarget;
	}
	
	
	public void TESTinstallStratumBreakpoint(IFile file){
		try{
			IJavaDebugTarget jdiTarget = getAvaliableJDITarget();
			
			IWorkbench workbench = PlatformUI.getWorkbench();
			IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();

			InstallStratumBreakpointDialog dialog = new InstallStratumBreakpointDialog(window.getShell());
			dialog.open();

			//need to map to stratum
			logger.debug("jdiTarget = "+jdiTarget);
			String  stratum = "JANE";
			String sourceName = "TestClass2.jane";
			String sourcePath = null;
			String classNamePattern = "TestClass2";
			int charStart = 1;
			int charEnd = -1;
			int lineNumber = -1;
			int hitCount = 0;
			boolean register = true;
			Map attributes = null;
			// Built from the dialog's values; an empty source path is passed as null.
			IJavaStratumLineBreakpoint breakpoint = JDIDebugModel.createStratumBreakpoint(file, dialog.getStratum(), dialog.getSourceName(), dialog.getSourcePath().equals("")? null:dialog.getSourcePath(), dialog.getClassNamePattern(), dialog.getLineNumber(), lineNumber, charEnd, dialog.getHitCount(), dialog.isRegister(), attributes);
			
			if(jdiTarget == null){
				logger.error("NO JDI TARGET TO INSTALL BREAKPOINT");
				return;
			}
			if(breakpoint instanceof IJavaStratumLineBreakpoint){
				jdiTarget.breakpointAdded(breakpoint);
			}
			logger.debug("Stratum Breakpoint Installed");
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}


	/**
	 * Creates a stratum breakpoint in the BR stratum with no source path, no character range and
	 * hit count 0; register is false, so it is not added to the breakpoint manager and must be
	 * added to targets by hand. A CoreException is printed and null is returned.
	 */
	public IJavaStratumLineBreakpoint createBRStratumBreakpoint(IResource resource, String sourceName, String classNamePattern, int lineNumber){
		String  stratum = SMAPConstants.STRATUM;
		String sourcePath = null;
		int charStart = -1;
		int charEnd = -1;
		int hitCount = 0;
		boolean register = false;
		Map attributes = null;
		
		try{
			return JDIDebugModel.createStratumBreakpoint(resource, stratum, sourceName, sourcePath, classNamePattern, lineNumber, charStart, charEnd, hitCount, register, attributes);
		}catch(CoreException e){
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The result, even null, is stored on brBreakpoint so later installs reuse it and uninstalls
	 * can find it.
	 */
	public IJavaStratumLineBreakpoint createBRStratumBreakpoint(BRBreakpoint brBreakpoint){
		IResource resource = brBreakpoint.getResource();
		String sourceName = brBreakpoint.getSourceName();
		String classNamePattern = brBreakpoint.getClassNamePattern();
		int lineNumber = brBreakpoint.adjustLineNumber();
		
		IJavaStratumLineBreakpoint retVal = createBRStratumBreakpoint(resource, sourceName, classNamePattern, lineNumber);
		brBreakpoint.setStratumBp(retVal);
		return retVal;
	}
	
	/**
	 * Only file resources get system breakpoints, and only when the manager has none for the file
	 * yet.
	 */
	public void createSystemBreakpoints(IResource resource){
		IFile f = null;
		//to make sure we only deal with the file resource
		if(resource != null && resource instanceof IFile){
			f = (IFile)resource;
		}
		if(f == null){
			return;
		}
		
		String resourceName = resource.getName();
		String classNamePattern = BRModelUtility.getClassNamePattern(resource);
		
		
		boolean hasSystemBP = BRBreakpointManager.getInstance().hasSystemBreakpoint(f);
		
		Vector systemBreakpoints = new Vector();
		if(!hasSystemBP){
			//create and store system breakpoints: finish and exception
			//Create stratum breakpoint for finish
			IJavaStratumLineBreakpoint lb = createBRStratumBreakpoint(resource, resourceName, classNamePattern, SMAPConstants.FINISH);
			systemBreakpoints.add(lb);

			//Create exception breakpoint for ServiceBusinessException
				try{
					// Breaks on caught and uncaught exceptions, unchecked only, and is not
					// registered with the breakpoint manager.
					IJavaExceptionBreakpoint eb = JDIDebugModel.createExceptionBreakpoint(f, StratumBreakpointInstaller.EXCEPTION_BUSINESS_SERVICE_EX, true, true, false, false, new HashMap());
					// The inclusion filter limits it to the rule file's generated class, and the
					// exclusion filter drops the component test classes.
					eb.setInclusionFilters(new String[] {classNamePattern});
					//exclude the component test classes
					eb.setExclusionFilters(new String[] {StratumBreakpointInstaller.FILTER_EXCLUSION_COMPTEST});
					systemBreakpoints.add(eb);
					
				}catch(Exception e){
					e.printStackTrace();
				}
			// Stored even when the exception breakpoint failed, so hasSystemBreakpoint keeps it
			// from being created again.
			BRBreakpointManager.getInstance().storeSystemBreakpoint(f, systemBreakpoints);
		}//if(!hasSystemBP)
	}
	
	/**
	 * The stratum line breakpoint and the exception breakpoint are uninstalled and deleted, and
	 * dropped from the manager's record.
	 */
	public void uninstallAndRemoveSystemBreakpoints(IResource resource){
		IFile f = null;
		//to make sure we only deal with the file resource
		if(resource != null && resource instanceof IFile){
			f = (IFile)resource;
		}
		if(f == null){
			return;
		}
		try{
			Vector oldSystemBreakpoints = BRBreakpointManager.getInstance().retrieveSystemBreakpoints(f);
			if(oldSystemBreakpoints == null){
				return;
			}
			// Entries that are null or not Java breakpoints are skipped by the instanceof test.
			for(int i=0; i<oldSystemBreakpoints.size(); i++){
				if(oldSystemBreakpoints.get(i) instanceof IJavaBreakpoint){
					IJavaBreakpoint systemBreakpoint = (IJavaBreakpoint)oldSystemBreakpoints.get(i);
					uninstallStratumBreakpoint(systemBreakpoint);
					systemBreakpoint.delete();
				}
			}
			//remove from system breakpoints in BRBreakpointManager
			BRBreakpointManager.getInstance().removeSystemBreakpoint(f);

		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * Uninstalls from every engine first, then detaches the stratum breakpoint from brBreakpoint.
	 */
	public void uninstallAndRemoveBRBreakpoint(BRBreakpoint brBreakpoint){		
		if(brBreakpoint == null){
			return;
		}
		uninstallBRBreakpoint(brBreakpoint);
		brBreakpoint.removeStratumBp();
	}

	/**
	 * createInstallStratumBreakpoint catches its own errors, so one failing breakpoint does not
	 * stop the rest.
	 */
	public void createInstallAllStratumBreakpoints(IJavaDebugTarget jdiTarget){
		try{

			Vector allBreakpoints = BRBreakpointManager.getInstance().retrieveAllBRBreakpoints();
			for(int i=0; i<allBreakpoints.size();i++){
				if(allBreakpoints.get(i) instanceof BRBreakpoint){
					createInstallStratumBreakpoint(jdiTarget, (BRBreakpoint)allBreakpoints.get(i));
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}

	}
	
	/**
	 * Gathers every file whose class file lacks SMAP and shows one warning dialog listing their
	 * names, each followed by the line-break label.
	 */
	public void checkAllBRFileDebuggable(){
		try{
			Vector filesWithBreakpoints = BRBreakpointManager.getInstance().retrieveAllFilesWithBreakpoints();
			Vector filesWithoutSmap = new Vector();
			for(int i=0; i<filesWithBreakpoints.size(); i++){
				if(filesWithBreakpoints.get(i) instanceof IFile){
					IFile file = (IFile)filesWithBreakpoints.get(i);
					if(!checkBRFileDebuggable(file)){
						filesWithoutSmap.add(file);
					}
				}
			}
			if(!filesWithoutSmap.isEmpty()){
				logger.debug("PROBLEM: "+filesWithoutSmap+" doesn't contain smap file");
				String filesWithoutSmapStr = "";
				for(int i=0; i<filesWithoutSmap.size(); i++){
					if(filesWithoutSmap.get(i) instanceof IFile){
						IFile f = (IFile)filesWithoutSmap.get(i);
						filesWithoutSmapStr += f.getName() + Messages.LabelConstants_symbol_LINEBREAK;
					}
				}

				String message = Messages.bind(Messages.RebuildProjectDialog_message,filesWithoutSmapStr);
				CommonDialogUtils.showOKDialog(Messages.Dialog_title_warning, message);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * The stratum breakpoint of brBreakpoint is reused while it exists, so that every engine's
	 * target holds the same one; otherwise a new one is created. If the target is disconnected or
	 * terminated, it stays attached to brBreakpoint but is not marked installed. The enabled state
	 * is applied after installing.
	 */
	public void createInstallStratumBreakpoint(IJavaDebugTarget jdiTarget, BRBreakpoint brBreakpoint){
		if(brBreakpoint == null){
			return;
		}
		
		try{
			IJavaStratumLineBreakpoint breakpoint = brBreakpoint.getStratumBp();
			// A breakpoint whose marker is gone is replaced by a new one, which
			// createBRStratumBreakpoint also attaches to brBreakpoint.
			if(breakpoint == null || !breakpoint.getMarker().exists()){
				breakpoint = createBRStratumBreakpoint(brBreakpoint);
			}
			
			// Also false when creation returned null, so nothing is installed then.
			if(breakpoint instanceof IJavaStratumLineBreakpoint){
				if(jdiTarget.isDisconnected() || jdiTarget.isTerminated()){
					logger.debug("ERROR: JDI Target is not avaliable");

					return;
				}
				jdiTarget.breakpointAdded(breakpoint);
				brBreakpoint.setInstalled(true);
				logger.debug("new stratum breakpoint added");
				breakpoint.setEnabled(brBreakpoint.isEnabled());
				
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Does nothing for a null file or target; the system breakpoints are created first, if absent,
	 * so the record below exists.
	 */
	public void createInstallSystemBreakpoints(IJavaDebugTarget jdiTarget, IFile file) {
		if(file == null){
			return;
		}
		if(jdiTarget == null){
			return;
		}

		try{
			createSystemBreakpoints(file);
			
			Vector systemBreakpoints = BRBreakpointManager.getInstance().retrieveSystemBreakpoints(file);
			for(int i=0; i<systemBreakpoints.size(); i++){
				Object o = systemBreakpoints.get(i);
				// The finish breakpoint entry is null when its creation failed.
				if(o == null){
					continue;
				}
				if(o instanceof IJavaBreakpoint){
					IJavaBreakpoint b = (IJavaBreakpoint)o;
					// A disconnected or terminated target skips every entry.
					if(jdiTarget == null || jdiTarget.isDisconnected() || jdiTarget.isTerminated()){
						logger.debug("ERROR: JDI Target is not avaliable");
						continue;
					}
					jdiTarget.breakpointAdded(b);
					logger.debug("Install System Breakpoints -> "+b);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Installs system breakpoints for each file the manager holds breakpoints for.
	 */
	public void createInstallSystemBreakpoints(IJavaDebugTarget jdiTarget) {
		Vector files = BRBreakpointManager.getInstance().retrieveAllFilesWithBreakpoints();
		for(int i=0; i<files.size(); i++){
			Object o = files.get(i);
			if(o== null){
				continue;
			}
			if(o instanceof IFile){
				IFile f = (IFile)o;
				createInstallSystemBreakpoints(jdiTarget, f);
			}
		}
	}
	
	/**
	 * Installs the new breakpoint and its file's system breakpoints on the Java target of each
	 * engine, since more than one engine may serve the resource.
	 */
	public void installNewStratumBreakpoint(BRBreakpoint newBRBP){
		try{
			if(newBRBP == null){
				return;
			}
			EngineID[] all = BRUtilityStorage.getInstance().retrieveAllEngineIDs();
			//there may be two engines associated to this resources, and we need to install breakpoints for both engines.
			for(int i=0; i<all.length; i++){
				Object a = all[i].getTarget().getAdapter(IJavaDebugTarget.class);
				if(a instanceof IJavaDebugTarget){
					IJavaDebugTarget jdiTarget = (IJavaDebugTarget)a;

					createInstallStratumBreakpoint(jdiTarget, newBRBP);
					
					createInstallSystemBreakpoints(jdiTarget, (IFile)newBRBP.getResource());

				}
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing unless connected to an engine; re-applying each breakpoint's own enabled state
	 * leaves the setting unchanged but refreshes the breakpoint.
	 */
	public void revitalizeBreakpoints(IFile file){
		try{
			if(!BRUtilityStorage.getInstance().isConnectedToEngine()){
				return;
			}
			Vector brBreakpoints = BRBreakpointManager.getInstance().retrieveBRBreakpoints(file);
			Vector systemBreakpoints = BRBreakpointManager.getInstance().retrieveSystemBreakpoints(file);
			brBreakpoints.addAll(systemBreakpoints);

			//re-apply the enabled state so the breakpoints get refreshed
			for(int i=0; i<brBreakpoints.size(); i++){
				Object o = brBreakpoints.get(i);
				if(o instanceof IBreakpoint){
					IBreakpoint b = (IBreakpoint)o;
					b.setEnabled(b.isEnabled());
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	/**
	 * False only for a null brBreakpoint; otherwise it returns the result of the uninstall over
	 * all engines.
	 */
	public boolean uninstallBRBreakpoint(BRBreakpoint brBreakpoint) {
		if(brBreakpoint == null){
			return false;
		}

		IJavaStratumLineBreakpoint breakpoint = brBreakpoint.getStratumBp();

		return uninstallStratumBreakpoint(breakpoint);
		
	}
	
	/**
	 * Returns false for null or when no engine has a Java debug target. Otherwise it uninstalls
	 * from every such target, as installing added it to each, and returns true.
	 */
	public boolean uninstallStratumBreakpoint(IJavaBreakpoint breakpoint){
		boolean uninstalled = false;
		try{
			if(breakpoint == null){
				return false;
			}
			EngineID[] all = BRUtilityStorage.getInstance().retrieveAllEngineIDs();
			//uninstall from every engine that has a Java debug target
			for(int i=0; i<all.length; i++){
				Object a = all[i].getTarget().getAdapter(IJavaDebugTarget.class);
				if(a instanceof IJavaDebugTarget){
					IJavaDebugTarget jdiTarget = (IJavaDebugTarget)a;
					// The two-argument overload returns true for any non-null pair, so one Java
					// target is enough to make the result true.
					uninstalled = uninstallStratumBreakpoint(jdiTarget, breakpoint);
					
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}

		return uninstalled;
	}

	/**
	 * Returns true for any non-null pair, even when the target is disconnected and nothing was
	 * removed or when removal throws.
	 */
	public boolean uninstallStratumBreakpoint(IJavaDebugTarget jdiTarget, IJavaBreakpoint breakpoint){
		if(jdiTarget == null || breakpoint == null){
			return false;
		}
		try{
			if(jdiTarget != null && !jdiTarget.isDisconnected()){
				// Removed with a null marker delta.
				jdiTarget.breakpointRemoved(breakpoint, null);
				logger.debug("stratum breakpoint uninstalled");
			}else{
				logger.debug("ERROR: JDI Target is not avaliable");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return true;
		
	}
	
	/**
	 * Order matters: the system breakpoints follow the rule breakpoints, and the SMAP check, which
	 * may open a dialog, comes last.
	 */
	public void initialize(IJavaDebugTarget jdiTarget){
		setAvaliableJDITarget(jdiTarget);
		createInstallAllStratumBreakpoints(jdiTarget);
		createInstallSystemBreakpoints(jdiTarget);
		checkAllBRFileDebuggable();
	}

	/**
	 * True unless the class file is found and has no SMAP; a null resource, a non-file, a null
	 * class name pattern or a missing class file all count as debuggable.
	 */
	public boolean checkBRFileDebuggable(IResource resource){
		if(resource == null){
			return true;
		}
		if(resource instanceof IFile){
			IFile file = (IFile)resource;
			String javaFilePath = BRModelUtility.getClassNamePattern(file);
			if(javaFilePath == null){
				return true;
			}
			// For example, pattern a.b.Rule becomes a/b/Rule.class, which is looked up in the
			// file's project.
			javaFilePath = javaFilePath.replace('.', '/');
			String classFilePath = javaFilePath + ".class";
			IFile classFile = IFileUtil.findIFile(file.getProject(), classFilePath);
			if(classFile != null){
				return SMAPPostProcessor.isSmapPresent(classFile);
			}
		}
		return true;
	}
}
