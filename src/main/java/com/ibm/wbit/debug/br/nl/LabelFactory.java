package com.ibm.wbit.debug.br.nl;

import com.ibm.wbit.br.core.model.BooleanExpression;
import com.ibm.wbit.br.core.model.Expression;
import com.ibm.wbit.br.core.model.Rule;
import com.ibm.wbit.br.core.model.impl.PartialExpressionImpl;
import com.ibm.wbit.debug.br.Messages;

import org.eclipse.core.resources.IResource;
import org.eclipse.emf.ecore.EObject;

/**
 * Builds the debugger's display strings from localized symbols in Messages, so punctuation and
 * keywords come from the message bundle.
 */
public class LabelFactory {
	
	public static final String copyright = "Licensed Material - Property of Example Corp <<PART NUMBER - 5724-I66>> (C) Copyright Example Corp. 2004, 2009 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."
			.intern();
	
	public static String getBreakpointLabel(IResource resource, EObject obj, boolean  isSuspendExec){
		if(obj == null){
			return null;
		}
		if(resource == null){
			return null;
		}
		String resourceName = resource.getName();

		// A null label, such as a Rule without one, is appended as the text "null".
		String entityName = getEObjectLabel(obj);
		if (isSuspendExec)
			entityName = LabelFactory.getSuspendAtWithParam(entityName);

		// The result has the form "name (entity)", e.g. "x.rules (a > b)", using the localized
		// bracket symbols.
		StringBuffer sb = new StringBuffer();
		sb.append(resourceName);		
		sb.append(" ");
		sb.append(Messages.LabelConstants_symbol_OPEN_BRACKET);
		sb.append(entityName);
		sb.append(Messages.LabelConstants_symbol_CLOSE_BRACKET);
		
		return sb.toString();
	}
	
	public static String getEObjectLabel(EObject eobj){
		String label = null;
		
		// The branches are tried in this order, so an object matching several types gets the label
		// of the first match.
		if(eobj instanceof PartialExpressionImpl){
			PartialExpressionImpl partial = (PartialExpressionImpl)eobj;
			if(partial.getValue() != null){
				// Only this branch trims; the other branches return their text as stored.
				label = partial.getValue().trim();
			}
			else{
				label = partial.toString();
			}
		}
		else if(eobj instanceof Rule){
			label = ((Rule)eobj).getLabel();
		}	
		else if (eobj instanceof BooleanExpression){
			label = ((BooleanExpression)eobj).getExpString();
		}
		else if (eobj instanceof Expression){
			label = ((Expression)eobj).getValue();
		}		
		else{
			label = eobj.toString();
		}		
		return label;
	}

	/**
	 * Only the two known keys produce text. Any other non-null key yields an empty string, while a
	 * null argument yields null.
	 */
	public static String getMiscBreakpointLabel(IResource resource, String messageKey ) {
		if (resource == null)
			return null;		
		if (messageKey == null)
			return null;

		String message = "";
		if (messageKey.equals("KEY_MISC_CHECKMARK")){
			message = Messages.LabelConstants_true;
		} else if (messageKey.equals("KEY_MISC_CROSS")){
			message = Messages.LabelConstants_false;
		}			
		return message;	
	}

	public static String getExceptionBreakpointLabel(String exceptionName) {
		String exceptionLabel = Messages.bind(Messages.LabelConstants_symbol_EXCEPTION,exceptionName);
		return exceptionLabel;
	}
	
	/**
	 * Returns a suspended-at label for a StackFrame.
	 * 
	 * @param file File in which thread is suspended.
	 * @param source EObject associated with thread suspension.
	 * 
	 * @return A label for the stack frame, or null if either argument is null.
	 */
	public static String getThreadSuspendedLabel(IResource file, EObject source){
		if(file == null || source == null){
			return null;
		}
		
		String name = file.getName();
		String bracket_open = Messages.LabelConstants_symbol_OPEN_BRACKET;
		String bracket_close = Messages.LabelConstants_symbol_CLOSE_BRACKET;
		
		
		String symbol = "";
		
		String entityName = null; 
		// Expression text is wrapped by composeExpressionLabel. Rule labels and toString text are
		// not.
		if(source instanceof PartialExpressionImpl){
			PartialExpressionImpl partial = (PartialExpressionImpl) source;
			entityName = composeExpressionLabel(partial.getValue());
		}
		else if(source instanceof Rule){
			entityName = ((Rule)source).getLabel();
		}	
		else if (source instanceof BooleanExpression){
			entityName = ((BooleanExpression)source).getExpString();
			entityName = composeExpressionLabel(entityName);
		}
		else if (source instanceof Expression){
			entityName = ((Expression)source).getValue();
			entityName = composeExpressionLabel(entityName);
		}		
		else{
			entityName = source.toString();
		}	
			
		// Every branch, including the Rule label, is then wrapped in the suspended-at message.
		entityName = LabelFactory.getSuspendAtWithParam(entityName);
		
		StringBuffer sb = new StringBuffer();
		sb.append(name);		
		sb.append(" ");
		sb.append(bracket_open);
		sb.append(" ");
		sb.append(entityName);
		sb.append(" ");
		sb.append(bracket_close);
		
		return sb.toString();
	}

	/**
	 * Returns a formatted expression label using the literal expression value provided. <br>
	 * 
	 * @param expressionValue The literal expression value
	 * @return A composed expression label
	 */
	public static String composeExpressionLabel(String expressionValue){
		// Shape is " EXPR [value] )" with the localized symbols. The composed label carries its
		// own close bracket.
		StringBuffer sb = new StringBuffer();
		sb.append(" ");
		sb.append(Messages.LabelConstants_symbol_EXPRESSION);
		sb.append(" ");
		sb.append(Messages.LabelConstants_symbol_OPEN_SQ_BRACKET);
		sb.append(expressionValue);
		sb.append(Messages.LabelConstants_symbol_CLOSE_SQ_BRACKET);
		sb.append(" ");
		sb.append(Messages.LabelConstants_symbol_CLOSE_BRACKET);		
		return sb.toString();
	}
	
	/**
	 * Returns a label indicating that the supplied resource has terminated. <br>
	 * 
	 * @param file A IResource instance
	 * @return A label for a terminated thread
	 */
	public static String getThreadTerminatedLabel(IResource file){
		String token = Messages.LabelConstants_symbol_TERMINATED;
		String open_angle = Messages.LabelConstants_symbol_OPEN_ANGLE_BRACKET;
		String close_angle = Messages.LabelConstants_symbol_CLOSE_ANGLE_BRACKET;
		StringBuffer sb = new StringBuffer();
		sb.append(open_angle);
		sb.append(token);
		sb.append(close_angle);
		sb.append(" ");
		if(file != null){
			sb.append(file.getName());
		}
		// trim drops the trailing space when the file is null, leaving only the angle-bracketed
		// token.
		return sb.toString().trim();
	}

	/**
	 * Returns a label indicating that the supplied resource has completed its execution. <br>
	 * 
	 * @param file A IResource instance
	 * @return A label for a completed thread
	 */
	public static String getThreadCompletedLabel(IResource file){
		String token = Messages.LabelConstants_symbol_COMPLETED;
		String open_angle = Messages.LabelConstants_symbol_OPEN_ANGLE_BRACKET;
		String close_angle = Messages.LabelConstants_symbol_CLOSE_ANGLE_BRACKET;
		String label = "";
		if(file != null){
			label += file.getName();
		}		

		StringBuffer sb = new StringBuffer();
		sb.append(label);
		sb.append(" ");		
		sb.append(open_angle);
		sb.append(token);
		sb.append(close_angle);
		
		// With a null file, trim drops the leading space, so the label is just the angle-bracketed
		// token.
		return sb.toString().trim();
	}
	
	/**
	 * Returns a label indicating that the supplied resource is running. <br>
	 * 
	 * @param file A IResource instance
	 * @return A label for a running thread
	 */
	public static String getThreadRunningLabel(IResource file){
		String token = Messages.LabelConstants_symbol_RUNNING;
		String open_angle = Messages.LabelConstants_symbol_OPEN_ANGLE_BRACKET;
		String close_angle = Messages.LabelConstants_symbol_CLOSE_ANGLE_BRACKET;
		String label = "";
		if(file != null){
			label += file.getName();
		}		

		StringBuffer sb = new StringBuffer();
		sb.append(label);
		sb.append(" ");		
		sb.append(open_angle);
		sb.append(token);
		sb.append(close_angle);
		
		return sb.toString().trim();
	}
	
	public static String getSuspendAtWithParam(String methodName){
		// The name is bound into the localized suspended-at message, so the message text decides
		// where it appears.
		String suspendedAt = Messages.bind(Messages.LabelConstants_symbol_SUSPENDED_AT_withParam, methodName);
		return suspendedAt;
	}
}
