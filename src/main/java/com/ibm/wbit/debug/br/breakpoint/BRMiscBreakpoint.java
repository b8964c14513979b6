/*
 * Subclass of BRBreakpoint that adds no behavior; each constructor passes its arguments straight
 * to the matching BRBreakpoint constructor, so the type only marks a breakpoint as miscellaneous.
 */
package com.ibm.wbit.debug.br.breakpoint;

import org.eclipse.core.resources.IResource;
import org.eclipse.emf.ecore.EObject;

public class BRMiscBreakpoint extends BRBreakpoint {
	public static final String copyright =
		("Licensed Material - Property of Example Corp " +
		"<<PART NUMBER - 5724-I66>> " +
		"(C) Copyright Example Corp. 2004, 2009 - All Rights Reserved. " +
		"US Government Users Restricted Rights - Use, duplication or disclosure " +
		"restricted by GSA ADP Schedule Contract with Example Corp.").intern();
		

	/**
	 * Default constructor of BRMiscBreakpoint 
	*/
	public BRMiscBreakpoint() {
		super();
	}

	/**
	 * Constructor of BRMiscBreakpoint 
	*/
	public BRMiscBreakpoint(IResource resource, EObject eobject, boolean active, boolean isVisible) {
		super(resource, eobject, active, isVisible);
	}

	/**
	 * Constructor of BRMiscBreakpoint 
	*/
	public BRMiscBreakpoint(IResource resource, EObject eobject,  String image) {
		// Creates a miscellaneous marker showing the given image key and, unlike the four-argument
		// form, never registers the breakpoint.
		super(resource, eobject, image);
	}
}
