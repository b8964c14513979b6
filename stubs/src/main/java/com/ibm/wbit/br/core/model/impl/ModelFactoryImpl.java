/* Stand-in for the rule IDE's rule model (com.ibm.wbit.br.core.model.impl): the model's EFactory, creating the typed objects on load. */
package com.ibm.wbit.br.core.model.impl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

public class ModelFactoryImpl extends EFactoryImpl {

	@Override
	public EObject create(EClass eClass) {
		switch (eClass.getName()) {
			case "DocumentRoot": return new DocumentRootImpl();
			case "RuleSet": return new RuleSetImpl();
			case "Rule": return new RuleImpl();
			case "AssertionRule": return new AssertionRuleImpl();
			case "TemplateInstanceRule": return new TemplateInstanceRuleImpl();
			case "RuleTemplate": return new RuleTemplateImpl();
			case "PartialExpressionTemplate": return new PartialExpressionTemplateImpl();
			case "Expression": return new ExpressionImpl();
			case "BooleanExpression": return new BooleanExpressionImpl();
			case "TemplateInstanceExpression": return new TemplateInstanceExpressionImpl();
			case "Invoke": return new InvokeImpl();
			case "PartialExpression": return new PartialExpressionImpl();
			case "Table": return new TableImpl();
			case "TreeBlock": return new TreeBlockImpl();
			case "ConditionNode": return new ConditionNodeImpl();
			case "TreeConditionTerm": return new TreeConditionTermImpl();
			case "TreeConditionValue": return new TreeConditionValueImpl();
			case "TreeActionTerm": return new TreeActionTermImpl();
			case "TreeAction": return new TreeActionImpl();
			default: throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}
}
