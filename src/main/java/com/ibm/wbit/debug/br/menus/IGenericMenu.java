/*
 * Base class for rule-editor context-menu actions. Eclipse supplies the editor through
 * setActiveEditor. selectionChanged resolves the selection to a model EObject and enables or
 * disables the action, run executes it, and menuAboutToShow refreshes the label before the menu
 * opens. Subclasses implement doRun for the effect and evaluateMenu for enablement, label and
 * help. The four package-private fields carry state between these calls, and run needs
 * setActiveEditor to have supplied an editor first.
 */
package com.ibm.wbit.debug.br.menus;

import com.ibm.wbit.br.core.model.ConditionNode;
import com.ibm.wbit.br.core.model.RuleTemplate;
import com.ibm.wbit.br.core.model.impl.TreeBlockImpl;
import com.ibm.wbit.br.ui.decisiontable.model.TermWrapper;
import com.ibm.wbit.br.ui.decisiontable.model.ValueWrapper;
import com.ibm.wbit.br.ui.editor.RuleLogicEditor;
import com.ibm.wbit.br.ui.model.TemplateInstanceParamWrapper;
import com.ibm.wbit.debug.br.BrPlugin;
import com.ibm.wbit.debug.br.Messages;
import com.ibm.wbit.debug.br.dialog.YesNoDialog;
import com.ibm.wbit.debug.br.nl.IBRContextIDs;
import com.ibm.wbit.debug.common.WBIDebugPlugin;
import com.ibm.wbit.debug.logger.Logger;
import com.ibm.wbit.visual.editor.combobox.ComboBoxWrapper;
import com.ibm.wbit.visual.editor.common.CommonTextWrapper;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.EditPart;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchWindow;

public abstract class IGenericMenu  implements IEditorActionDelegate, IMenuListener {
	
    static Logger logger = new Logger(IGenericMenu.class);

    RuleLogicEditor fEditor = null;						// Current editor
    EObject         fEObject = null;					// Current selected object
    IAction         fAction = null;						// The current action
    IFile           fFile = null;						// The current file in the workspace

	/**
     * Constructor for ActionDelegate.  
     */
    public IGenericMenu() {
        super();
    }

    /**
     * @see org.eclipse.ui.IActionDelegate#run(IAction)
     */
    public void run( IAction action ) {
   
    	try {
    		// The action is stored before doRun so subclasses can read its current label from
    		// fAction.
    		fAction = action;

            fFile = fEditor.getFileInput();
            // A dirty editor triggers a save prompt; isDirty is checked again below, so doRun is
            // skipped if the user declined to save.
            if (fEditor.isDirty()) {
            	showDirtyFileDialog(fEditor);
            }
            if (!fEditor.isDirty()) {
            	doRun();
            }
    		// evaluateMenu runs even when doRun was skipped, which disables the action for an
    		// editor that is still dirty.
    		evaluateMenu(action, fEObject);
    	} catch (Exception e) {
    		// A null fEditor (no setActiveEditor call yet) throws at the first line of the try and
    		// ends up here, printed and ignored.
    		e.printStackTrace();
    	}

	}    
    
	public abstract void doRun();

    /**
     * @see org.eclipse.ui.IActionDelegate#selectionChanged(IAction, ISelection)
     */
    public void selectionChanged( IAction action, ISelection selection ) {

    	// Cleared first so a selection that resolves to nothing does not leave the previous object
    	// as the target.
    	fEObject = null;

    	// Without an editor, the action's enabled state and fAction are left unchanged.
    	if (fEditor != null) {	
	    	
    		// Get File Object
            fFile = fEditor.getFileInput();
	    	
	    	Object obj = null;
	    	    	
	    	if ( selection instanceof IStructuredSelection ) {
	            obj = ((IStructuredSelection) selection).getFirstElement();
	            if (obj instanceof EditPart) {
	            	EditPart ep = (EditPart)obj;
	            	// Each following check unwraps one layer in turn; for example, an EditPart
	            	// whose model is a CommonTextWrapper becomes the wrapper's EObject.
	            	obj = ep.getModel();
	            }
		    	
		    	if (obj instanceof CommonTextWrapper) {
		    		CommonTextWrapper ctw = (CommonTextWrapper)obj;
		    		obj = ctw.getEObject();
		    	}
		    	
		    	if (obj instanceof ValueWrapper) {
		    		ValueWrapper ctw = (ValueWrapper)obj;
		    		obj = ctw.getEObject();
		    	}
		    	
		    	if (obj instanceof TermWrapper) {
		    		TermWrapper ctw = (TermWrapper)obj;
		    		obj = ctw.getEObject();
		    	}
		    	
		    	if (obj instanceof ComboBoxWrapper) {
		    		ComboBoxWrapper ctw = (ComboBoxWrapper)obj;
		    		obj = ctw.getEObject();
		    	}
		    	
		    	if (obj instanceof TemplateInstanceParamWrapper) {
		    		TemplateInstanceParamWrapper tpw = (TemplateInstanceParamWrapper) obj;
		    		obj = tpw.getEObject();
		    	}

		    	if (obj instanceof EObject) {
		    		fEObject = (EObject)obj;
		    	}

		    	// Make more wbir specific
		    	if (fEObject instanceof RuleTemplate) {
		    		fEObject = null;
		    	} else if (fEObject instanceof TreeBlockImpl && fFile != null) {
		    		// The test passes when the file's extension is a suffix of TABLE_FILE_EXT, not
		    		// only when the two are equal.
		    		if (BrPlugin.TABLE_FILE_EXT.endsWith(fFile.getFileExtension())) {
		        		fEObject = null;
		    		}
		    	} else if (fEObject instanceof ConditionNode) {
		    		if (((ConditionNode)fEObject).getDefault() != null) {
		    			fEObject = null;
		    		}
		    	}
	    	}

    		// Enabled only when an object survived the filters; evaluateMenu may still disable it,
    		// for example for a dirty editor.
    		action.setEnabled(fEObject != null);
	    
    		if (action.isEnabled()) {
    			evaluateMenu(action, fEObject);
    		}
    		// Saved so menuAboutToShow can re-evaluate the same action later.
    		fAction = action;
    	}
    }
    
    /**
     * @see org.eclipse.ui.IEditorActionDelegate#setActiveEditor(IAction, IEditorPart)
     */
    public void setActiveEditor( IAction action, IEditorPart targetEditor ) {
        // A part that is not a RuleLogicEditor throws ClassCastException here; a null part leaves
        // fEditor null, and selectionChanged then skips all work.
        fEditor = (RuleLogicEditor)targetEditor;
    }

	public abstract void evaluateMenu(IAction action, EObject eObject);

    public void menuAboutToShow(IMenuManager menu) {
    	// fAction is null until selectionChanged or run has stored it; the subclasses'
    	// evaluateMenu checks for a null action.
    	evaluateMenu(fAction, fEObject);
    }
    
	public void showDirtyFileDialog(final RuleLogicEditor editor) {
		// syncExec blocks until the dialog closes on the UI thread, so run's second isDirty check
		// sees the result of any save.
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				IWorkbenchWindow win = WBIDebugPlugin.getDefault().getWorkbench().getActiveWorkbenchWindow();
				String message = Messages.DirtyFileDialog_message;
				YesNoDialog dialog =
					new YesNoDialog(win.getShell(), message, IBRContextIDs.FILE_DIRTY_ACTION, IBRContextIDs.FILE_DIRTY_ACTION);
				dialog.open();
				// Only a yes answer saves; any other answer leaves the editor dirty.
				if (dialog.isAnswer()) {
					editor.doSave(new NullProgressMonitor());
				}
			}
		});
	}    
}
