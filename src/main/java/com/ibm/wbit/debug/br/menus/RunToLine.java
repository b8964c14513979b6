/*
 * Runs a suspended rule thread until it reaches the object selected in the rule editor. Eclipse
 * supplies the editor through setActiveEditor. selectionChanged resolves the selection to an
 * EObject and enables the action when one is found. run creates a breakpoint on that object,
 * registers it as a run-to breakpoint, installs it and resumes the thread last selected in the
 * debugger. evaluateMenu is empty, so enablement depends only on whether the selection resolved to
 * an EObject.
 */
package com.ibm.wbit.debug.br.menus;

import com.ibm.wbit.br.ui.editor.RuleLogicEditor;
import com.ibm.wbit.debug.br.breakpoint.BRBreakpoint;
import com.ibm.wbit.debug.br.cda.BRSelectionChanged;
import com.ibm.wbit.debug.br.core.BRThread;
import com.ibm.wbit.debug.br.smapdebug.StratumBreakpointInstaller;
import com.ibm.wbit.debug.br.utility.BRBreakpointManager;
import com.ibm.wbit.debug.logger.Logger;
import com.ibm.wbit.visual.editor.common.CommonTextWrapper;

import org.eclipse.core.resources.IFile;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.EditPart;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;

/**
 * Run to line Menu Item
 */
public class RunToLine implements IEditorActionDelegate, IMenuListener {
	
	static Logger logger = new Logger(RunToLine.class);

	RuleLogicEditor editor;
	EObject eObject;
	IAction thisaction;
	IFile file;
	   
    /**
     * Constructor for ActionDelegate.  
     */
    public RunToLine() {
        super();
    }

    /**
     * @see org.eclipse.ui.IActionDelegate#run(IAction)
     */
    public void run( IAction action ) {
   
    	try {
    		
            // A null editor throws here and is swallowed by the catch below, so nothing runs.
            file = editor.getFileInput();
    		
    		// Get the previously selected BR thread
    		BRThread selectedThread = BRSelectionChanged.getInstance().getPreviousThread();
    		
    		// Nothing is created unless a thread is remembered and still running; otherwise only a
    		// debug message is logged.
    		if (selectedThread != null && !selectedThread.isTerminated()) {

    		   // Create the run-to breakpoint
    		   BRBreakpoint runtoBRBreakpoint = new BRBreakpoint(file, eObject, false ,false);
    		   // The breakpoint is registered with the manager before it is installed and the
    		   // thread resumed, so it is recorded before any stop it could cause.
    		   BRBreakpointManager.getInstance().addRunToBreakpoint(runtoBRBreakpoint);
    		   
    		   // Install the breakpoint
    		   StratumBreakpointInstaller.getInstance().installNewStratumBreakpoint(runtoBRBreakpoint);
    		   
       	       // Resume the thread
    		   selectedThread.resume();
    		   
    		} else {
    			logger.debug("Cannot run to line since no thread is selected.");
    		}
    		   		
    	} catch (Exception e) {
    		// Steps already done are not undone: if installation throws, the breakpoint stays
    		// registered and the thread stays suspended.
    		e.printStackTrace();
    	}

	}

    /**
     * @see org.eclipse.ui.IActionDelegate#selectionChanged(IAction, ISelection)
     */
    public void selectionChanged( IAction action, ISelection selection ) {

    	// Cleared first so an unresolvable selection cannot reuse the previous target.
    	eObject = null;

    	if (editor != null) {	
	    	
    		// Get File Object
            file = editor.getFileInput();
	    	
	    	Object obj = null;
	    	    	
	    	if ( selection instanceof IStructuredSelection ) {
	            obj = ((IStructuredSelection) selection).getFirstElement();
	            if (obj instanceof EditPart) {
	            	EditPart ep = (EditPart)obj;
	            	obj = ep.getModel();
	            }
		    	
		    	// Only edit parts and CommonTextWrapper are unwrapped, and no template, tree-block
		    	// or default-case filtering is applied.
		    	if (obj instanceof CommonTextWrapper) {
		    		CommonTextWrapper ctw = (CommonTextWrapper)obj;
		    		obj = ctw.getEObject();
		    	}
		    	
		    	if (obj instanceof EObject) {
		    		eObject = (EObject)obj;
		    	}
	    	}

    		// Any resolved EObject enables the action; with no editor this whole block is skipped
    		// and the action's state is left unchanged.
    		action.setEnabled(eObject != null);
	    
    		if (action.isEnabled()) {
    			evaluateMenu(action, eObject);
    		}
    		thisaction = action;
    	}
    }
    
    /**
     * @see org.eclipse.ui.IEditorActionDelegate#setActiveEditor(IAction, IEditorPart)
     */
    public void setActiveEditor( IAction action, IEditorPart targetEditor ) {
        // A null part leaves editor null; any part that is not a RuleLogicEditor throws
        // ClassCastException.
        editor = (RuleLogicEditor)targetEditor;
    }


	/**
	 * Empty, so neither selectionChanged nor menuAboutToShow changes the label, help or enablement
	 * beyond the null check above.
	 */
	public void evaluateMenu(IAction action, EObject eObject) {}
		
    public void menuAboutToShow(IMenuManager menu) {
    	evaluateMenu(thisaction, eObject);
    }
}
