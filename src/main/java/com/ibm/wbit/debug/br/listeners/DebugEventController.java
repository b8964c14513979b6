package com.ibm.wbit.debug.br.listeners;

import com.ibm.wbit.debug.br.BrPlugin;
import com.ibm.wbit.debug.br.core.BRDebugTarget;
import com.ibm.wbit.debug.br.core.BRThread;
import com.ibm.wbit.debug.br.smapdebug.SMAPConstants;
import com.ibm.wbit.debug.br.smapdebug.SMAPIDPurpose;
import com.ibm.wbit.debug.br.stepping.UserActionRecorder;
import com.ibm.wbit.debug.br.utility.BRCoreUtility;
import com.ibm.wbit.debug.br.utility.BRSourceExtensionConstants;
import com.ibm.wbit.debug.br.utility.BRUtilityStorage;
import com.ibm.wbit.debug.comm.EngineID;
import com.ibm.wbit.debug.common.WBIDebugUtils;
import com.ibm.wbit.debug.common.cda.CommonDebugStackRange;
import com.ibm.wbit.debug.common.core.utility.CoreUtility;
import com.ibm.wbit.debug.common.resource.WBITypeTable;
import com.ibm.wbit.debug.logger.Logger;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.jdt.debug.core.IJavaDebugTarget;
import org.eclipse.jdt.debug.core.IJavaExceptionBreakpoint;
import org.eclipse.jdt.debug.core.IJavaObject;
import org.eclipse.jdt.debug.core.IJavaStackFrame;
import org.eclipse.jdt.debug.core.IJavaThread;
import org.eclipse.jdt.debug.core.IJavaValue;
import org.eclipse.jdt.debug.core.IJavaVariable;

/**
 * This class 'controls' the event processing for business rule debugging,
 * keeping the various 'control' methods in one place, including
 * functions which help with stepping.
 */
public class DebugEventController {
	public static final String copyright =
	    ("Licensed Material - Property of Example Vendor " + "<<PART NUMBER - 5724-I66>>" + " (C) Copyright Example Vendor 2004, 2009 - All Rights Reserved. " + 
	    "US Government Users Restricted Rights - Use, duplication or disclosure restricted " + 
	    "by GSA ADP Schedule Contract with Example Vendor.").intern();  //$NON-NLS-1$
	// class logger
	private static Logger logger = new Logger(DebugEventController.class);
	
	
	// singleton instance
	private static DebugEventController instance;
	
	/**
	 * Returns the singleton instance
	 */
	public static DebugEventController getInstance() {
		// Created lazily on the first call.
		if ( instance == null )
			instance = new DebugEventController();
		
		return instance;
	}
	
	/**
	 * Handles a suspend of a thread that runs a business rule.
	 * 
	 * @param event the suspend event
	 * @param crange the stack range of the suspended thread
	 * @return the updated stack range, or null if the event is not passed on
	 */
	public CommonDebugStackRange doPauseAction(DebugEvent event, CommonDebugStackRange crange) {
		// Returns crange with the first BR frame replaced by the BR thread's frames. Null means
		// the event was consumed (thread resumed, stepped or terminated) or that an exception
		// occurred.
		try {

			// Get the stratum information, e.g. the GIID, thread ID and the stack frames
			EngineID stratumEngID = crange.getEngineID();
			String stratumGIID = crange.getGIID();
			String stratumThreadID = crange.getThreadID();
			
			logger.debug("GIID = " + stratumGIID + " & Thread ID = " + stratumThreadID); //$NON-NLS-1$ //$NON-NLS-2$
			
			List stratumFrames = crange.getStackFrames();
			
			// An empty stack has nothing to map.
			if(stratumFrames.isEmpty()){
				return null;
			}

			IJavaThread jDebugThread = null;
			String stratumName = null;
			int stratumLine = -1;
			
			//////////////////////////////////////////////////////////////////////////////
			// Loop through all the stratum frames; the first BR frame found is
			// remembered, any further ones are collected as extra frames.
			int stratumIndex = -1;
			Vector extraStratum = new Vector();
			// Frames that are not Java frames are skipped. jDebugThread ends up as the thread of
			// the last Java frame seen, BR or not.
			for(int i=0; i<stratumFrames.size(); i++){
				Object frame = stratumFrames.get(i);
				if(frame instanceof IJavaStackFrame){
				
					IJavaStackFrame javaFrame = (IJavaStackFrame)frame;
					
					IJavaDebugTarget jTarget = (IJavaDebugTarget)javaFrame.getDebugTarget();
					jDebugThread = (IJavaThread)javaFrame.getThread();
					int line = javaFrame.getLineNumber();
					String source = javaFrame.getDeclaringTypeName();
					String method = javaFrame.getMethodName();
					String srcName = javaFrame.getSourceName();
					
					if(BRSourceExtensionConstants.isBRSourceName(srcName))
					{
						// Only the first BR frame is mapped; later BR frames are collected so they
						// can be removed from the result.
						if(stratumIndex <=-1){
							stratumIndex = i;
							stratumLine = line;
							stratumName = srcName;
						} else 	{
							extraStratum.add(javaFrame);
						}	
					}
				} 
			}
			
			///////////////////////////////////////////////////////////////////////////////////////////////
			// We can assume here that the first stratum frame that we found is the frame
			// of the rule we're suspending on. The extra frames (if any) are filtered out.
			////////////////////////////////////////////////////////////////////////////////////////////// 
			
			///////////////////////////////////////////////////////////////////////////////////////////////
			// If there were no stratum frames found, that means that we've popped all the
			// way out of the rule. Terminate the matching BR thread if there is one,
			// otherwise resume the thread.
			////////////////////////////////////////////////////////////////////////////////////////////// 
			boolean resume = (stratumIndex == -1);
			// No BR frame means execution has left the rule.
			if(resume){
				BRThread mThread = BRCoreUtility.getMatchingBRThread(jDebugThread);
				if(mThread != null){
					mThread.terminate();
					return null;
				} else {
					logger.debug("Resume JDI Thread"); //$NON-NLS-1$
					jDebugThread.resume();
					return null;
				}
			}
			
			//////////////////////////////////////////////////////////
			// If the thread stopped on an exception breakpoint,
			// flag the line as an exception.
			//////////////////////////////////////////////////////////
			IBreakpoint[] breakpoints = jDebugThread.getBreakpoints();
			// Any exception breakpoint on the thread replaces the source line with
			// SMAPConstants.EXCEPTION, so the ignore check below sees that marker instead.
			if ( breakpoints != null )
			{
				for ( int i=0; i<breakpoints.length; i++ )
				{
					if ( breakpoints[i] instanceof IJavaExceptionBreakpoint )
					{
						stratumLine = SMAPConstants.EXCEPTION;
					}
				}
			}
			
			String lineStr = Integer.toString(stratumLine);
			logger.debug("line = " + lineStr);
			// Ignored lines are acted on only when the event thread's top frame is the first frame
			// of the range.
			if(SMAPIDPurpose.shouldIgnore(lineStr))
			{
				Object source = event.getSource();
				if(source instanceof IJavaThread){
					IJavaThread threadSrc = (IJavaThread)source;
					
					IStackFrame topFr = threadSrc.getTopStackFrame();
					if(stratumFrames.get(0) instanceof IStackFrame)
					{
						IStackFrame intoFr = (IStackFrame)stratumFrames.get(0);
						if(topFr.equals(intoFr))
						{
							// lines to be ignored are stepped over; otherwise
							// the user's last action is repeated
							if(stratumLine > -1){
								jDebugThread.stepOver();
								return null;
							}
							else{
								UserActionRecorder.getInstance().redoUserLastAction(jDebugThread);
								return null;
							}
						}
					}
				}				
			}

			
			///////////////////////////////////////////////////////////////////////////////////////////////
			// If the user stepped into a builtin method (java.lang. or java.math.),
			// step back out of it (still within debug control).
			////////////////////////////////////////////////////////////////////////////////////////////// 
			if(shouldStepFilter(stratumFrames, stratumIndex)){				
				// the last action taken by the user was a step into
				// and we're setting ourselves up to step back out
				// => tell the step controller that we 'suspended' so it won't try to restart us	
				BRThread matchingThread = BRCoreUtility.getMatchingBRThread(jDebugThread);
				if(matchingThread != null){
					matchingThread.setSkipThisSuspend(true);
				}
				if(jDebugThread != null){
					jDebugThread.stepReturn();
				}
				return null;
			}
			
			/////////////////////////////////////////////////////////////////////////////////////
			// Only handling a single stratum frame here. If there were multiple stratum frames,
			// the first one found is used; the extra ones are removed from the crange before
			// it is returned.
			/////////////////////////////////////////////////////////////////////////////////////
			
			String stratumType = stratumName;
			int stratumLineID = stratumLine;

			// If we've gotten here, then we know that we want to step into this stratum.
			// Let's go ahead and create the necessary items.
			logger.debug("receive SUSPEND Event"); //$NON-NLS-1$
			// Without a launch no BR debug target can be created, so the event is dropped.
			ILaunch launch = CoreUtility.getLaunch(stratumEngID);
			if(launch == null){
				logger.debug("ERROR: no launch avaliable"); //$NON-NLS-1$
				return null;
			}
			
			// An absent engine ID is keyed as the empty name in the type table.
			String engineID = ""; //$NON-NLS-1$
			if(stratumEngID != null){
				engineID = stratumEngID.getName();
			}
			String piid = stratumThreadID;
			
			String resourceType = stratumType;
			logger.debug("PIID = " + piid); //$NON-NLS-1$
			
			// we have no process name at this point... for now, let's not use it
			String	typeID = null;
							
			IResource declaredRes = null;

	        // try the last known mapping from this engine
	        declaredRes = WBITypeTable.getDefault().getResource(engineID, BrPlugin.PLUGIN_ID, resourceType);
	        // The lookup key is engine, plugin and type. A resolved fallback is recorded by full
	        // path under the same key, so later suspends find it in the table.
	        if( (declaredRes == null) || (!(declaredRes instanceof IFile)))
	        {			    
   			    // try direct mapping as last resort and remember it
	            declaredRes = WBIDebugUtils.getSelectedResource(resourceType);
	            // Without a rule file no BR debug target can be created, so the event is dropped.
	            if(!(declaredRes instanceof IFile)){
	                logger.debug("ERROR: no rule file for " + resourceType); //$NON-NLS-1$
	                return null;
	            }
	            IFile f = (IFile)declaredRes;
	            String fullPath = f.getFullPath().toString();
	            WBITypeTable.getDefault().addTypeAndRes(engineID, BrPlugin.PLUGIN_ID, resourceType, fullPath);
			}
	        
	        // Get our stratum debug target and thread
	        // then suspend on the debug thread.
			BRDebugTarget jBrT = BRCoreUtility.getOrCreateBRDebugTarget(launch,jDebugThread.getDebugTarget(),engineID,resourceType,stratumGIID,(IFile)declaredRes);									
			logger.debug("creating new BR debug target = " + jBrT); //$NON-NLS-1$
			
			BRThread brThread = BRCoreUtility.getOrCreateBRThread(jBrT,piid,jDebugThread,(IFile)declaredRes,stratumLineID);
			logger.debug("creating new BR thread = " + brThread); //$NON-NLS-1$
			
			// Frames are rewritten only when the BR thread accepted the suspend.
			boolean sus = brThread.setSuspended(stratumLine,event);
			logger.debug("suspend on the thread success? " + sus); //$NON-NLS-1$
			if(sus){
				// we have successfully suspended, so remove the first one
				// from the stack traces and add the found one.
				stratumFrames.remove(stratumIndex);
				stratumFrames.removeAll(extraStratum);
				// add the bp threads frames in
				stratumFrames.addAll(Arrays.asList(brThread.getStackFrames()));
				crange.setStackFrames(stratumFrames);
				return crange;
			} else {
				logger.debug("Unsuscessful in suspending thread. Redoing last user action"); //$NON-NLS-1$
				UserActionRecorder.getInstance().redoUserLastAction(jDebugThread);
				return null;
			}
			
		} catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 *  
	 * @param stratumFrames the stack frames of the suspended thread
	 * @param indexToCheck the index of the first BR frame
	 * @return true if the user stepped into a filtered builtin method
	 */
	public boolean shouldStepFilter(List stratumFrames, int indexToCheck) {

		// only a BR frame found at index 1 qualifies
		if(indexToCheck!=1)
		{
			return false;
		} 
	
		// there were no frames
		if(stratumFrames.isEmpty())
		{
			return false;
		}
		
		// Filtering applies only right after a step into.
		if(!UserActionRecorder.getInstance().didUserStepInto()){
			// the last action taken by the user was not a step into
			return false;
		}
		
		try{
			// check the top frame
			Object javaFrObj = stratumFrames.get(0);
			if(!(javaFrObj instanceof IJavaStackFrame))
			{	
				return false;
			}
			IJavaStackFrame javaFrame = (IJavaStackFrame)javaFrObj;
			int line = javaFrame.getLineNumber();
			String source = javaFrame.getDeclaringTypeName();
			// Filter methods
			return inFilteredList(source);
		} catch (Exception e){
			e.printStackTrace();
		}
		return false;
	}
	// packages whose methods are not stepped into
	public boolean inFilteredList(String source) {
		// This is a substring match anywhere in the declaring type name. "java.lang.String",
		// "java.lang.reflect.Method" and "java.math.BigDecimal" all match.
		if(       source.indexOf("java.lang") > -1 //$NON-NLS-1$
		     || source.indexOf("java.math") > -1 //$NON-NLS-1$
		    )
		{
		   return true;
		} else {
			return false;
		}		    
	}   
	
	/**
	 * Stores the rule ID and the check mark/cross values of the boolean map
	 * from the given variables.
	 * 
	 * @param vars the variables of the current frame
	 * @param jT the thread used to evaluate map entries
	 */
	public void evaluateVariables(IVariable[] vars, IJavaThread jT){
		try{
			// Stored variables from the previous frame are cleared first. After an exception, only
			// the entries stored so far remain.
			BRUtilityStorage.getInstance().removeAllVariables();
			
			for(int i=0; i<vars.length; i++)
			{
				logger.debug(i + " - " + vars[i].getName()); //$NON-NLS-1$

				if(vars[i] instanceof IJavaVariable)
				{
					IJavaVariable jVar = (IJavaVariable)vars[i];
					if(jVar.isLocal()){
						String varName = vars[i].getName();
						// Both names are stored under VARIABLE_ruleID, so when both are present,
						// the one later in vars wins.
						if(varName.equals(SMAPConstants.VARIABLE_ruleID) 
								|| varName.equals(SMAPConstants.VARIABLE_ruleInstanceID))
						{						  
						    String rid = vars[i].getValue().getValueString();									
							BRUtilityStorage.getInstance().storeVariable(SMAPConstants.VARIABLE_ruleID,rid);
						}
					}

					// This walks this.booleanMap.table; each entry is read by calling getKey and
					// getValue in the target VM.
					if (vars[i].getName().equals("this"))
					{
						IVariable[] thisVars = vars[i].getValue().getVariables();
						for (int varCount = 0; varCount < thisVars.length; ++varCount)
						{
							if (thisVars[varCount].getName().equals(SMAPConstants.VARIABLE_booleanMap))
							{
								IVariable[] mapVars = thisVars[varCount].getValue().getVariables();
								for (int mapCount = 0; mapCount < mapVars.length; ++mapCount)
								{
									if ("table".equals(mapVars[mapCount].getName())) //$NON-NLS-1$
									{
										IVariable[] tableVars = mapVars[mapCount].getValue().getVariables();
										logger.debug("tableVars.length = " + tableVars.length); //$NON-NLS-1$
										for (int tableCount = 0; tableCount < tableVars.length; ++tableCount)
										{
											IValue mapValue = tableVars[tableCount].getValue();
											// Empty table slots are not Java objects and are
											// skipped.
											if (mapValue instanceof IJavaObject && !((IJavaObject)mapValue).isNull())
											{
												IJavaObject mapEntry = (IJavaObject)mapValue;
												// sendMessage invokes the method on the given thread
												// in the target VM; false requests a normal,
												// non-super invocation.
												IJavaValue key = mapEntry.sendMessage("getKey", //$NON-NLS-1$
														"()Ljava/lang/Object;", //$NON-NLS-1$
														null,
														jT,
														false);
												IJavaValue entry = mapEntry.sendMessage("getValue", //$NON-NLS-1$
														"()Ljava/lang/Object;", //$NON-NLS-1$
														null,
														jT,
														false);
												logger.debug("key = " + key); //$NON-NLS-1$
												logger.debug("value = " + entry); //$NON-NLS-1$
												String value = getBooleanValue(entry);
												String keyName = key.getValueString(); 
												// true maps to the check mark key and false to the
												// cross key; non-Boolean values store nothing.
												if (value != null && "true".equals(value)) 
												{
													BRUtilityStorage.getInstance().storeVariable(keyName,"KEY_MISC_CHECKMARK"); //$NON-NLS-1$
												} 
												else if (value != null && value.equals("false")) 
												{
													BRUtilityStorage.getInstance().storeVariable(keyName,"KEY_MISC_CROSS"); //$NON-NLS-1$
												}	
											}
										}
									}
								}
								// Only the first booleanMap field is examined.
								break;
							}
						}
					}	
				} 	
			}		    
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the "value" field of a java.lang.Boolean object as "true" or "false", or null for
	 * any other type or on error.
	 */
	public String getBooleanValue(IValue value){
		try{
			IVariable[] vars = value.getVariables(); 			
			if("java.lang.Boolean".equals(value.getReferenceTypeName()))
			{
				 // get the "value" of type boolean
				 for(int i=0; i<vars.length; i++){
					 if("value".equals(vars[i].getName()))
					 {
					 	return vars[i].getValue().getValueString();
					 }
				 }			
			}	
			return null;
		} catch (Exception e){
			e.printStackTrace();
		}
		return null;
	}   
}
