/* Stand-in for the rule IDE's rule model (com.ibm.wbit.br.core.model.util): the resource factory of .ruleset and .dtable files (plain XMI). */
package com.ibm.wbit.br.core.model.util;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.XMIResource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;

public class ModelResourceFactoryImpl extends XMIResourceFactoryImpl {

	@Override
	public Resource createResource(URI uri) {
		XMIResource resource = (XMIResource) super.createResource(uri);
		resource.setEncoding("UTF-8");
		return resource;
	}
}
