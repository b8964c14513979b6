package com.ibm.wbit.debug.br.core;

import com.ibm.wbit.debug.br.BrPlugin;
import com.ibm.wbit.debug.common.core.WBIDebugElement;

import org.eclipse.debug.core.model.IDebugTarget;

/**
 * Defines the BR implementation of a debug element. 
 * <p>
 * A generic debug element represents abstractly an object within a program 
 * that can be manipulated by a debugger. Each debug element is 
 * associated with a debug target. 
 * </p><p>
 * A BR debug element reports the BR plug-in as the debug model 
 * to which it belongs. 
 * </p>
 */
public class BRDebugElement extends WBIDebugElement {

	public static final String copyright = "Licensed Material - Property of Sample Vendor <<PART NUMBER - 5724-I66>> (C) Copyright Sample Vendor Corp. 2004, 2009 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Corp."
			.intern();

	public BRDebugElement(IDebugTarget target) {
		super(target);
	}

	/**
	 * All BR elements and subclasses report the BR plug-in id. BRCDAHelperDelegate.getPluginID
	 * returns the same value.
	 */
	public String getModelIdentifier() {
		return BrPlugin.PLUGIN_ID;
	}
}
