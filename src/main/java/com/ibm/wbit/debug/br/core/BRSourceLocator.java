package com.ibm.wbit.debug.br.core;

import com.ibm.wbit.debug.br.BrPlugin;
import com.ibm.wbit.debug.common.resource.WBITypeTable;

import org.eclipse.core.resources.IResource;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.ISourceLocator;
import org.eclipse.debug.core.model.IStackFrame;

/**
 * Provides a BR source locator.
 * <p>
 * The BR source locator looks up the BR source resource of a BR stack frame 
 * in the type table, using the engine id and BR name of its debug target.
 * </p>
 */
public class BRSourceLocator implements ISourceLocator{
	
	public static final String copyright = "Licensed Material - Property of Sample Vendor <<PART NUMBER - 5724-I66>> (C) Copyright Sample Vendor Corp. 2004, 2009 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Corp."
			.intern();
	
	public BRSourceLocator() {
	}

	/**
	 * Only BR stack frames are resolved; anything else gives null. The resource is looked up by
	 * the target's engine id, the BR plug-in id and the BR name.
	 */
	public Object getSourceElement(IStackFrame stackFrame) {
		IResource resource = null;
		
		if(!(stackFrame instanceof BRStackFrame))
			return null;
		
		if(stackFrame instanceof BRStackFrame) {
			IDebugTarget dt =  ((BRStackFrame)stackFrame).getDebugTarget();
			// A frame whose target is null or not a BR debug target yields null.
			if (dt != null && dt instanceof BRDebugTarget){	
				BRDebugTarget brdt = (BRDebugTarget)dt;
				resource = WBITypeTable.getDefault().getResource(brdt.getFEngineID(), BrPlugin.PLUGIN_ID, brdt.getFBRName());
			}
		}
		return resource;
	}

}
