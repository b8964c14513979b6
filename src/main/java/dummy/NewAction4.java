/*
 * Editor action delegate that finds the model object behind the current selection in a
 * RuleLogicEditor and enables its action only when one is found. setActiveEditor must run first,
 * because selectionChanged ignores selections while no editor is stored. selectionChanged unwraps
 * the first selected element, stores it with the action, then calls evaluateMenu. menuAboutToShow
 * repeats that call with the stored pair. run and evaluateMenu have empty bodies.
 */
package dummy;

import com.ibm.wbit.br.ui.editor.RuleLogicEditor;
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

public class NewAction4 implements IEditorActionDelegate, IMenuListener
{

    public static final String copyright = "Licensed Material - Property of IBM " +
    "<<PART NUMBER - 5724-I66>> (C) Copyright IBM Corp. 2004, 2009 - All Rights Reserved. " +
    "US Government Users Restricted Rights - Use, duplication or disclosure restricted by " +
    "GSA ADP Schedule Contract with IBM Corp.";
        
    static Logger logger = new Logger(NewAction4.class);
    
	/**
	 * Set by setActiveEditor; while null, selection changes leave the action's enabled state as it
	 * was.
	 */
	RuleLogicEditor editor = null;
	/**
	 * Cleared on every selectionChanged call, even when no editor is set.
	 */
	EObject eObject=null;
	/**
	 * Holds the last action seen with an editor present; until then it is null.
	 */
	IAction thisaction = null;
    IFile file;

    private static String ADD_LABEL = "&Add Breakpoint";
    private static String REMOVE_LABEL = "&Remove Breakpoint";

    public void run(IAction action) {

    }

    public void selectionChanged(IAction action, ISelection selection)
    {      
       eObject = null;
       if (editor != null) {
           if (selection instanceof IStructuredSelection) {
               Object o = ((IStructuredSelection)selection).getFirstElement();
               // Unwrapping order matters: an EditPart yields its model, which may be a
               // CommonTextWrapper yielding its EObject. For example, an edit part over a wrapper
               // ends as the wrapper's EObject.
               if (o instanceof EditPart) o = ((EditPart)o).getModel();
               if (o instanceof CommonTextWrapper) {                      
                   o = ((CommonTextWrapper)o).getEObject();                       
               }
               if (o instanceof EObject) eObject = (EObject)o;
           }
           // An empty selection, or a non-EObject element, disables the action and skips
           // evaluateMenu.
           action.setEnabled(eObject!=null);
           if (action.isEnabled()) evaluateMenu(action, eObject);
           thisaction = action;
       }
    }

	public void setActiveEditor(IAction action, IEditorPart targetEditor) {
		// The cast throws ClassCastException for any other editor type; a null target clears the
		// editor.
		editor = (RuleLogicEditor)targetEditor;
	}

	public void evaluateMenu(IAction action, EObject eobject)
	{
	}
	

	public void menuAboutToShow(IMenuManager manager)
	{
	        // Passes nulls if no selection has been handled yet.
	        evaluateMenu(thisaction, eObject);
	}
	

}
