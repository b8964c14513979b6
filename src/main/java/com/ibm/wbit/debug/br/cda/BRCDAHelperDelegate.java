/*
 * Connects the common debug view to Business Rules debug objects. It maps BR targets and threads
 * to their GIID and PIID strings, supplies a BR source locator and the BR file extensions, and
 * passes selection changes and pause events to singletons. The filter method checks where a Java
 * thread stopped. A stop in BR source is marked VALID. If SMAPIDPurpose says to ignore that
 * location, it is marked INVALID and the thread is moved on at once, so the user never sees the
 * stop.
 */
package com.ibm.wbit.debug.br.cda;

import com.ibm.wbi.debug.messages.DebugRuntimeEvent;
import com.ibm.wbit.debug.br.BrPlugin;
import com.ibm.wbit.debug.br.core.BRDebugTarget;
import com.ibm.wbit.debug.br.core.BRSourceLocator;
import com.ibm.wbit.debug.br.core.BRThread;
import com.ibm.wbit.debug.br.listeners.DebugEventController;
import com.ibm.wbit.debug.br.smapdebug.SMAPConstants;
import com.ibm.wbit.debug.br.smapdebug.SMAPIDPurpose;
import com.ibm.wbit.debug.br.stepping.UserActionRecorder;
import com.ibm.wbit.debug.br.utility.BRSourceExtensionConstants;
import com.ibm.wbit.debug.common.cda.CommonDebugStackRange;
import com.ibm.wbit.debug.common.cda.ICDADebugEventFilterHelper;
import com.ibm.wbit.debug.common.cda.ICDAHelperDelegate;
import com.ibm.wbit.debug.common.sourcedebug.WBISourceInfo;
import com.ibm.wbit.debug.common.ui.propertypages.IThreadFilterEditor;

import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.ISourceLocator;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.jdt.debug.core.IJavaExceptionBreakpoint;
import org.eclipse.jdt.debug.core.IJavaStackFrame;
import org.eclipse.jdt.debug.core.IJavaThread;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * Provides the debugger with services in support of common debug actions.
 * <p>
 * The common debug action services define helper methods that return 
 * Business Rules specific debug action resources to the common debug view. 
 * </p>
 */
public class BRCDAHelperDelegate implements ICDAHelperDelegate, ICDADebugEventFilterHelper{
	
	private static final String copyright = "Licensed Material - Property of Sample Vendor <<PART NUMBER - 5724-D15, 5724-I66>> (C) Copyright Sample Vendor Corp. 2005, 2009 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Corp."
			.intern();
	

	public BRCDAHelperDelegate() {
	}

	public Vector getDAStackFrameInfo(Vector eventList, DebugRuntimeEvent eventBrokerEvent) {
		return null;
	}
	
	public Vector getDAStackFrameInfo(DebugEvent debugEvent, Vector eventList, DebugRuntimeEvent eventBrokerEvent) {
		return null;
	}
	
	/**
	 * Any target that is not a BRDebugTarget yields null. A BR target yields its stored GIID,
	 * which is still null when the target was built with the one-argument constructor.
	 */
	public String getGIIDFromDebugTarget(IDebugTarget target){
		String giid = null;
		if(target instanceof BRDebugTarget){
			BRDebugTarget brDebugTarget = (BRDebugTarget)target;
			giid = brDebugTarget.getFGIID();
		}
		return giid;
	}
	
	/**
	 * Returns the BR thread's PIID as the thread id, or null for any thread that is not a
	 * BRThread.
	 */
	public String getThIDFromThread(IThread thread){
		String thiid = null;
		if(thread instanceof BRThread){
			BRThread brThread = (BRThread)thread;
			thiid = brThread.getFPIID();
		}
		return thiid;
	}
	
	public String getTypeID(IFile file){
	    return null;
	}
	
	public ISourceLocator getSourceLocator(){
		return new BRSourceLocator();
	}
	
	public void selectionChanged(Object element){
		BRSelectionChanged.getInstance().selectionChanged(element);
	}
	
    /* (non-Javadoc)
     * @see com.ibm.wbit.debug.common.cda.ICDAHelperDelegate#selectionChanged(java.lang.Object, java.lang.Object, int)
     */
    public void selectionChanged(Object object, Object actionObject, int selectionChangedType) {
        // Only selection type 0 is passed to the single-argument overload and its
        // BRSelectionChanged singleton. Every other type is dropped.
        if(selectionChangedType == 0) {
            selectionChanged(object);
        }
    }
	
	public boolean isDABreakpoint(IBreakpoint breakpoint) {
		return false;
	}
	
    public IThreadFilterEditor getThreadFilterEditor(Composite composite,PropertyPage page) {
		return null;
	}

	public WBISourceInfo getSourceInfo(String typeID, String typeName, String artifactName, String BRLabel, String qualifier){
	    return null;
	}


    public String[] getSupportedFileExtensions() {
        return BRSourceExtensionConstants.getBRSourceExtensions();
    }

	/**
	 * The pause handling in DebugEventController builds the stack range from this one event and
	 * the range it is given.
	 */
	public CommonDebugStackRange getDAStackFrameInfo(DebugEvent debugEvent, CommonDebugStackRange commonDebugInfo){
	    return DebugEventController.getInstance().doPauseAction(debugEvent,commonDebugInfo);
	}
	
	public CommonDebugStackRange getDAStackFrameInfo(DebugEvent[] debugEventArray, CommonDebugStackRange commonDebugInfo){
	    // Only the first event is used: for an array of three events, index 0 decides the result.
	    // A null or empty array still reaches the controller, with a null event.
	    if (debugEventArray!=null && debugEventArray.length!=0){
	        return getDAStackFrameInfo(debugEventArray[0],commonDebugInfo);
	    }else{
	        return getDAStackFrameInfo((DebugEvent)null,commonDebugInfo);
	    }
	}
	
    public String getPluginID(){
        return BrPlugin.PLUGIN_ID;
    }
    
    public ResultValues filter(DebugEvent debugEvent) {
        ResultValues result = ResultValues.UNKNOWN;
        // UNKNOWN means the filter does not decide. It is returned for a null event or any event
        // whose source is not a Java thread.
        if ((debugEvent==null) || (!(debugEvent.getSource() instanceof IJavaThread))) {
            return result;
        }
        
        IJavaThread thread = (IJavaThread)debugEvent.getSource();
        
        try {
            IStackFrame stackFrame = thread.getTopStackFrame();
            
            if ((stackFrame != null) && (stackFrame instanceof IJavaStackFrame)) {
                IJavaStackFrame javaStackFrame = (IJavaStackFrame)stackFrame;
                int lineNumber = javaStackFrame.getLineNumber();
                
                // The result becomes VALID only when the top frame's source name is BR source.
                // Frames from any other source keep UNKNOWN.
                if (BRSourceExtensionConstants.isBRSourceName(javaStackFrame.getSourceName())){
                    result = ResultValues.VALID;
                    
                    //treat an exception breakpoint differently
                    IBreakpoint[] breakpoints = thread.getBreakpoints();
                    // getBreakpoints gives the breakpoints that made the thread suspend. If any of
                    // them is an exception breakpoint, the Java line is replaced by the SMAP
                    // exception marker, so the ignore check below tests that marker instead.
                    for (int i=0;breakpoints!=null && i<breakpoints.length;i++){
                        if (breakpoints[i] instanceof IJavaExceptionBreakpoint){
                            lineNumber = SMAPConstants.EXCEPTION;
                        }
                    }
                    
                    //finally check if this location should be ignored
                    String stringLineNumber = Integer.toString(lineNumber);
                    // The line number is checked as a string. A stop at an ignored location
                    // becomes INVALID, and the thread is set running again.
                    if (SMAPIDPurpose.shouldIgnore(stringLineNumber)){
                        result = ResultValues.INVALID;
                        // A line such as 42 is a real Java line, so stepping over moves the thread
                        // past it. A negative value has no line to step from, so the user's last
                        // recorded action is replayed on the thread instead.
                        if (lineNumber > -1){
                            thread.stepOver();
                        }
                        else{
                            UserActionRecorder.getInstance().redoUserLastAction(thread);
                        }
                    }
                }
            }
        }
        catch (DebugException e) {
            // keep the result determined so far
        }
        
        // A DebugException keeps whatever result was set before it. A failure in getTopStackFrame
        // leaves UNKNOWN. A failure in stepOver leaves INVALID, because INVALID was set before the
        // step.
        return result;
    }
		
}
