/*
 * Editor action that logs diagnostic information about the model object selected in a rule logic
 * editor. setActiveEditor stores the editor, and selectionChanged unwraps the selection down to an
 * EObject, enabling the action only when one is found; run then reads that stored object. run logs
 * IDs and URI fragments for the referenced template and rule, then the four condition/action
 * classification flags, and then the ID of the object itself after IDGenerator has been run over
 * the whole resource. Every exception in run is caught and its stack trace printed, so failures
 * never reach the workbench.
 */
package dummy;

import com.ibm.wbit.br.core.model.PartialExpressionTemplate;
import com.ibm.wbit.br.core.model.Rule;
import com.ibm.wbit.br.core.model.RuleTemplate;
import com.ibm.wbit.br.core.model.TemplateInstanceExpression;
import com.ibm.wbit.br.core.model.TemplateInstanceRule;
import com.ibm.wbit.br.ui.decisiontable.model.TermWrapper;
import com.ibm.wbit.br.ui.decisiontable.model.ValueWrapper;
import com.ibm.wbit.br.ui.editor.RuleLogicEditor;
import com.ibm.wbit.br.ui.model.TemplateInstanceParamWrapper;
import com.ibm.wbit.debug.br.model.BRModelUtility;
import com.ibm.wbit.debug.br.utility.BRIDUtility;
import com.ibm.wbit.debug.logger.Logger;
import com.ibm.wbit.model.codegen.utils.IDGenerator;
import com.ibm.wbit.model.codegen.utils.IDUtility;
import com.ibm.wbit.visual.editor.common.CommonTextWrapper;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.gef.EditPart;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;

public class AddBreakpointTest  implements IEditorActionDelegate{
	public static final String copyright =
	    "Licensed Material - Property of Example Corp " +
	    "<<PART NUMBER - 5724-I66>> " +
	    "(C) Copyright Example Corp. 2004, 2009 - All Rights Reserved. "+
	    "US Government Users Restricted Rights - Use, duplication or "+
	    "disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Set by setActiveEditor. While it is null, selectionChanged still clears eObject but leaves
	 * the action's enablement untouched.
	 */
	RuleLogicEditor editor;
	/**
	 * Model object resolved from the latest selection, or null; run reads it, so run expects
	 * selectionChanged to have found an object first.
	 */
	EObject eObject;
	static Logger logger = new Logger(AddBreakpointTest.class);
	/**
	 * @see IActionDelegate#run(IAction)
	 */
	public void run(IAction action) {
		try {
			editor.getFileInput();
			// All URI fragments below are computed against this resource of the selected object.
			Resource res = eObject.eResource();
			
			if (eObject instanceof TemplateInstanceExpression) {
				PartialExpressionTemplate exprTemplate = ((TemplateInstanceExpression)eObject).getTemplateRef();
				String id = IDUtility.getID(exprTemplate);
				
				logger.debug("========================");
				logger.debug("FOR ID = "+id);
				logger.debug("EOBJECT = "+exprTemplate.toString());
				logger.debug("URIFRAGMENT = "+res.getURIFragment(exprTemplate));
				logger.debug("========================");
			}
			// This is not an else-if: each instanceof branch is checked on its own, and for a rule
			// template instance both the template and the rule it holds are logged.
			if (eObject instanceof TemplateInstanceRule) {
				RuleTemplate template = ((TemplateInstanceRule)eObject).getTemplateRef();
				String id = IDUtility.getID(template);
				
				logger.debug("========================");
				logger.debug("FOR ID = "+id);
				logger.debug("EOBJECT = "+template.toString());
				logger.debug("URIFRAGMENT = "+res.getURIFragment(template));
				logger.debug("========================");
				
				Rule rule = template.getRule();
				id = IDUtility.getID(rule);
				
				logger.debug("========================");
				logger.debug("FOR RULE ID = "+id);
				logger.debug("EOBJECT = "+rule.toString());
				logger.debug("URIFRAGMENT = "+res.getURIFragment(rule));
				logger.debug("========================");

			}
		
			boolean conditionTerm = BRModelUtility.isConditionTerm(eObject);
			boolean conditionValue = BRModelUtility.isConditionValue(eObject);
			boolean actionTerm = BRModelUtility.isActionTerm(eObject);
			boolean actionValue = BRModelUtility.isActionValue(eObject);
			logger.debug("conditionTerm = " + conditionTerm);
			logger.debug("conditionValue = " + conditionValue);
			logger.debug("treeblock = " + actionTerm);
			logger.debug("treeaction = " + actionValue);
			
			
			// Runs over the resource's tree before the selected object's ID is read and before the
			// lookup by a fixed ID string, so both see the model as this call leaves it.
			IDGenerator.generate(BRIDUtility.getTreeIterator(res));
			
			String id = IDUtility.getID(eObject);
			logger.debug("========================");
			logger.debug("FOR ID = "+id);
			logger.debug("EOBJECT = "+eObject.toString());
			logger.debug("URIFRAGMENT = "+res.getURIFragment(eObject));
			logger.debug("========================");
			// Looks up an object by a fixed ID string in the same resource and logs whatever comes
			// back.
			EObject eobj = IDUtility.getEObject(res, "4");
			logger.debug("eobj = "+eobj);
		} catch (Exception e) {
			e.printStackTrace();	
		}
	}
	
	/**
	 * @see IActionDelegate#selectionChanged(IAction, ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		// Cleared first so that a selection that cannot be resolved leaves no stale object for
		// run.
		eObject = null;
		if (editor != null) {
			if (selection instanceof IStructuredSelection) {
				Object selected = ((IStructuredSelection) selection).getFirstElement();
				// Each unwrapping step feeds the next. An edit part whose model is a text wrapper
				// is unwrapped twice: getModel gives the wrapper, then getEObject gives the model
				// object.
				if (selected instanceof EditPart){
					selected = ((EditPart)selected).getModel();
				} 
				if (selected instanceof CommonTextWrapper){
					selected = ((CommonTextWrapper)selected).getEObject();
				} 
				if (selected instanceof ValueWrapper){
					selected = ((ValueWrapper)selected).getEObject();
				} 
				if (selected instanceof TermWrapper){
					selected = ((TermWrapper)selected).getEObject();
				} 
				if (selected instanceof TemplateInstanceParamWrapper){
					selected = ((TemplateInstanceParamWrapper)selected).getEObject();
				} 
				// Anything that is not an EObject after the unwrapping leaves eObject null and
				// disables the action.
				if (selected instanceof EObject) {
					eObject = (EObject) selected;
				} 
			}
			action.setEnabled(eObject != null);
		}
	}
	
	/**
	 * @see IEditorActionDelegate#setActiveEditor(IAction, IEditorPart)
	 */
	public void setActiveEditor(IAction action, IEditorPart targetEditor) {
		// The cast assumes the action is contributed only to rule logic editors; any other editor
		// type throws ClassCastException here.
		editor = (RuleLogicEditor) targetEditor;
	}
	
	
	
	
	/**
	 * Returns "Rule:" followed by the label for a Rule, e.g. label R1 gives "Rule:R1", and
	 * "UnknownType" for any other object, including null.
	 */
	private String getLocation(EObject eobject) {
		if (eobject instanceof Rule) {
			return "Rule:"+((Rule)eobject).getLabel();
		}
		
		return "UnknownType";
	}
}
