package com.ibm.wbit.debug.br.marker;

import com.ibm.wbit.debug.br.BrPlugin;
import com.ibm.wbit.debug.common.ui.WBIImageDescriptor;

import org.eclipse.swt.graphics.Image;

/**
 *	Image descriptor whose base images are taken from the
 *  image registry of the business rule debug plugin.
 */
public class BRImageDescriptor extends WBIImageDescriptor {
	
	public static final String copyright ="Licensed Material - Property of Example Vendor "+
	  "(C) Copyright Example Vendor 2004, 2009 - All Rights Reserved.".intern();
	
	/**
	 *  Constructor for BRImageDescriptor.
	 */
	public BRImageDescriptor() {
		super();
	}
	
	/**
	 * Constructor for BRImageDescriptor.
	 * @param baseImageKey - String
	 * @param flags - int
	 */
	public BRImageDescriptor(String baseImageKey, int flags) {
		// The flags select the decorations drawn over the base image, as computed by
		// BRMarkerUtils.
		super(baseImageKey, flags);
	}
	
	/**
	 * Returns null when imageKey has no entry in the business rule plugin's image registry.
	 */
	protected Image getBaseImage(String imageKey){
		return BrPlugin.getDefault().getImageRegistry().get(imageKey);
	}
}
