/* Stand-in for the rule IDE's rule model (com.ibm.wbit.br.core.model): the EPackage of the model, with the features the debugger binds markers to. */
package com.ibm.wbit.br.core.model;

import com.ibm.wbit.br.core.model.impl.ModelPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

public interface ModelPackage extends EPackage {
	String eNS_URI = "http://www.ibm.com/wbit/br/core/model";

	ModelPackage eINSTANCE = ModelPackageImpl.init();

	EAttribute getPartialExpression_Value();
	EAttribute getRule_Label();
	EReference getTemplateInstanceExpression_TemplateRef();
	EAttribute getAbstractTemplate_Name();
	EAttribute getInvoke_PartnerLink();
}
