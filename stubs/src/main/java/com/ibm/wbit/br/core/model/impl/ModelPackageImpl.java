/* Stand-in for the rule IDE's rule model (com.ibm.wbit.br.core.model.impl): the model's EPackage, built at run time with EcoreFactory. */
package com.ibm.wbit.br.core.model.impl;

import com.ibm.wbit.br.core.model.*;
import com.ibm.wbit.br.core.model.util.ModelResourceFactoryImpl;

import java.util.Map;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.ETypedElement;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;
import org.eclipse.emf.ecore.resource.Resource;

public class ModelPackageImpl extends EPackageImpl implements ModelPackage {

	private EAttribute partialExpressionValue, ruleLabel, abstractTemplateName, invokePartnerLink;
	private EReference templateInstanceExpressionTemplateRef;

	private ModelPackageImpl() {
		super(eNS_URI, new ModelFactoryImpl());
	}

	/**
	 * Creates the package, registers it under its namespace URI and registers the resource factory
	 * for .ruleset and .dtable files (the plugin.xml does the same inside Eclipse).
	 */
	public static ModelPackage init() {
		// Unlike the init of a generated EMF package, this has no guard that returns the package
		// already registered under eNS_URI, so each call builds, freezes and registers a new
		// package.
		ModelPackageImpl thePackage = new ModelPackageImpl();
		thePackage.createContents();
		thePackage.freeze();
		EPackage.Registry.INSTANCE.put(eNS_URI, thePackage);
		Map<String, Object> factories = Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap();
		factories.putIfAbsent("ruleset", new ModelResourceFactoryImpl());
		factories.putIfAbsent("dtable", new ModelResourceFactoryImpl());
		return thePackage;
	}

	private void createContents() {
		setName("model");
		setNsPrefix("model");
		setNsURI(eNS_URI);

		EClass documentRoot = newClass(DocumentRoot.class, false);
		EClass ruleSet = newClass(RuleSet.class, false);
		EClass rule = newClass(Rule.class, false);
		EClass assertionRule = newClass(AssertionRule.class, false, rule);
		EClass templateInstanceRule = newClass(TemplateInstanceRule.class, false, rule);
		EClass abstractTemplate = newClass(AbstractTemplate.class, true);
		EClass ruleTemplate = newClass(RuleTemplate.class, false, abstractTemplate);
		EClass partialExpressionTemplate = newClass(PartialExpressionTemplate.class, false, abstractTemplate);
		EClass expression = newClass(Expression.class, false);
		EClass booleanExpression = newClass(BooleanExpression.class, false, expression);
		EClass templateInstanceExpression = newClass(TemplateInstanceExpression.class, false, expression);
		EClass invoke = newClass(Invoke.class, false, expression);
		EClass partialExpression = newClass(PartialExpression.class, false);
		EClass table = newClass(Table.class, false);
		EClass treeBlock = newClass(TreeBlock.class, false);
		EClass conditionNode = newClass(ConditionNode.class, false);
		EClass treeConditionTerm = newClass(TreeConditionTerm.class, false);
		EClass treeConditionValue = newClass(TreeConditionValue.class, false);
		EClass treeActionTerm = newClass(TreeActionTerm.class, false);
		EClass treeAction = newClass(TreeAction.class, false);

		newReference(documentRoot, "ruleSet", ruleSet, true, false);
		newReference(documentRoot, "table", table, true, false);

		newAttribute(ruleSet, "name");
		newReference(ruleSet, "templates", abstractTemplate, true, true);
		newReference(ruleSet, "rules", rule, true, true);

		ruleLabel = newAttribute(rule, "label");
		newReference(rule, "condition", expression, true, false);
		newReference(rule, "actions", expression, true, true);

		newReference(templateInstanceRule, "templateRef", ruleTemplate, false, false);
		newReference(templateInstanceRule, "parameters", partialExpression, true, true);

		abstractTemplateName = newAttribute(abstractTemplate, "name");
		newReference(ruleTemplate, "rule", rule, true, false);
		newReference(partialExpressionTemplate, "expression", expression, true, false);

		newAttribute(expression, "value");
		newReference(expression, "partialExpressions", partialExpression, true, true);
		newAttribute(booleanExpression, "expString");
		templateInstanceExpressionTemplateRef = newReference(templateInstanceExpression, "templateRef", partialExpressionTemplate, false, false);
		invokePartnerLink = newAttribute(invoke, "partnerLink");

		partialExpressionValue = newAttribute(partialExpression, "value");

		newAttribute(table, "name");
		newReference(table, "templates", abstractTemplate, true, true);
		newReference(table, "actionTerms", treeActionTerm, true, true);
		newReference(table, "block", treeBlock, true, false);

		newReference(treeBlock, "conditionTerm", treeConditionTerm, true, false);
		newReference(treeBlock, "nodes", conditionNode, true, true);
		newReference(treeBlock, "actions", treeAction, true, true);

		newAttribute(conditionNode, "default");
		newReference(conditionNode, "conditionValue", treeConditionValue, true, false);
		newReference(conditionNode, "block", treeBlock, true, false);

		newReference(treeConditionTerm, "partialExpressions", partialExpression, true, true);
		newReference(treeConditionValue, "partialExpressions", partialExpression, true, true);
		newReference(treeActionTerm, "partialExpressions", partialExpression, true, true);
		newReference(treeAction, "partialExpressions", partialExpression, true, true);
		newReference(treeAction, "templateInstance", templateInstanceExpression, true, false);
	}

	private EClass newClass(Class<?> instanceClass, boolean isAbstract, EClass... superTypes) {
		EClass eClass = EcoreFactory.eINSTANCE.createEClass();
		eClass.setName(instanceClass.getSimpleName());
		eClass.setInstanceClass(instanceClass);
		eClass.setAbstract(isAbstract);
		for (EClass superType : superTypes) {
			eClass.getESuperTypes().add(superType);
		}
		getEClassifiers().add(eClass);
		return eClass;
	}

	private EAttribute newAttribute(EClass owner, String name) {
		EAttribute attribute = EcoreFactory.eINSTANCE.createEAttribute();
		attribute.setName(name);
		attribute.setEType(EcorePackage.Literals.ESTRING);
		owner.getEStructuralFeatures().add(attribute);
		return attribute;
	}

	private EReference newReference(EClass owner, String name, EClass type, boolean containment, boolean many) {
		EReference reference = EcoreFactory.eINSTANCE.createEReference();
		reference.setName(name);
		reference.setEType(type);
		reference.setContainment(containment);
		reference.setUpperBound(many ? ETypedElement.UNBOUNDED_MULTIPLICITY : 1);
		owner.getEStructuralFeatures().add(reference);
		return reference;
	}

	public EAttribute getPartialExpression_Value() {
		return partialExpressionValue;
	}

	public EAttribute getRule_Label() {
		return ruleLabel;
	}

	public EReference getTemplateInstanceExpression_TemplateRef() {
		return templateInstanceExpressionTemplateRef;
	}

	public EAttribute getAbstractTemplate_Name() {
		return abstractTemplateName;
	}

	public EAttribute getInvoke_PartnerLink() {
		return invokePartnerLink;
	}
}
