/*
 * Base class for rule-model actions contributed to a view rather than the editor. No editor is
 * supplied; selectionChanged finds the editor and file through the root of a selected edit part.
 * It resolves the selection to a model EObject with the same unwrapping and filtering as the
 * editor menus and stores the action in thisaction. run calls doRun and then evaluateMenu, with no
 * save prompt.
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
import com.ibm.wbit.debug.logger.Logger;
import com.ibm.wbit.visual.editor.combobox.ComboBoxWrapper;
import com.ibm.wbit.visual.editor.common.CommonTextWrapper;

import org.eclipse.core.resources.IFile;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.EditPart;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;

public abstract class IGenericPropertyMenu implements IViewActionDelegate {
	
    static Logger logger = new Logger(IGenericPropertyMenu.class);

	/**
	 * editor and file keep their values from earlier selections; a selection that is not an edit
	 * part does not clear them.
	 */
	RuleLogicEditor editor;
	EObject eObject;
	IAction thisaction;
	IFile file;
	   
    /**
     * Constructor for ActionDelegate.  
     */
    public IGenericPropertyMenu() {
        super();
    }

    /**
     * The view is not kept; everything needed comes from the selection.
     */
    public void init(IViewPart view){}
    
    /**
     * @see org.eclipse.ui.IActionDelegate#run(IAction)
     */
    public void run( IAction action ) {
   
    	try {
    		// No dirty check or save prompt happens here, unlike the editor-menu base class.
    		doRun();
    		evaluateMenu(action, eObject);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}

	}    
    
	public abstract void doRun();

    
    /**
     * @see org.eclipse.ui.IActionDelegate#selectionChanged(IAction, ISelection)
     */
    public void selectionChanged( IAction action, ISelection selection ) {

    	eObject = null;
    	    	
    	if ( selection instanceof IStructuredSelection ) {
            Object obj = ((IStructuredSelection) selection).getFirstElement();
            if (obj instanceof EditPart) {
            	// The root edit part's adapter for RuleLogicEditor locates the owning editor; any
            	// other adapter result leaves editor and file unchanged.
            	Object parentRoot =((EditPart)obj).getRoot().getAdapter(RuleLogicEditor.class);
    			if (parentRoot instanceof RuleLogicEditor){
    				editor = (RuleLogicEditor) parentRoot;
    				file = editor.getFileInput();
    			}		
            }
            
            // The same edit part is unwrapped to its model only after the editor lookup, which
            // needs the edit part itself.
            if (obj instanceof EditPart) {
            	EditPart ep = (EditPart)obj;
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
	    		eObject = (EObject)obj;
	    	}

	    	// Make more wbir specific
	    	if (eObject instanceof RuleTemplate) {
	    		eObject = null;
	    	} else if (eObject instanceof TreeBlockImpl && file != null) {
	    		// file may come from an earlier selection when the current one had no editor
	    		// adapter.
	    		if (BrPlugin.TABLE_FILE_EXT.endsWith(file.getFileExtension())) {
	        		eObject = null;
	    		}
	    	} else if (eObject instanceof ConditionNode) {
	    		// Default-case condition nodes are identified with isDefaultCase here, whereas the
	    		// editor base class tests getDefault.
	    		if (((ConditionNode)eObject).isDefaultCase()) {
	    			eObject = null;
	    		}
	    	}

			// Unlike the editor base class, this runs without requiring an editor; non-structured
			// selections leave the action state and thisaction unchanged.
			action.setEnabled(eObject != null);
	    
			if (action.isEnabled()) {
				evaluateMenu(action, eObject);
			}
			thisaction = action;
    	}
    }
    

	public abstract void evaluateMenu(IAction action, EObject eObject);
    
}
