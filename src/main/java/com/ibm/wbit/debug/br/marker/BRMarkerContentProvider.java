/*
 * Supplies the label text and icon that a model marker view shows for a business rule breakpoint
 * marker, both read from attributes that BRMarkerUtils.createMarker stores on the marker.
 */
package com.ibm.wbit.debug.br.marker;

import com.ibm.wbit.debug.logger.Logger;
import com.ibm.wbit.visual.utils.markers.IModelMarkerContentProvider;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.swt.graphics.Image;

public class BRMarkerContentProvider implements IModelMarkerContentProvider {
	
	public static final String copyright ="Licensed Material - Property of Example Vendor "+
	  "(C) Copyright Example Vendor 2004, 2009 - All Rights Reserved.".intern();
	

	/** logger handle */
	static Logger logger = new Logger(BRMarkerContentProvider.class);

	/**
	 * @see com.ibm.wbit.visual.utils.markers.IModelMarkerContentProvider#getText(org.eclipse.core.resources.IMarker)
	 */
	public String getText(IMarker imarker) {
		try{
			// Returns null when the label attribute is absent or reading the marker fails.
			String label =(String)imarker.getAttribute("com.ibm.wbit.debug.common.generalBreakpointMarker.breakpointLabel");
			return label;
		}catch(CoreException ce){
			ce.printStackTrace();
		}
		return null;
	}


	/**
	 * @see com.ibm.wbit.visual.utils.markers.IModelMarkerContentProvider#getImage(org.eclipse.core.resources.IMarker)
	 */
	public Image getImage(IMarker imarker) {
		try{
			// Passes false for the hit flag, so the icon gets only the enabled and installed
			// adornments.
			return BRMarkerUtils.getBreakpointImage(imarker, false);
		}catch(Exception ce){
			ce.printStackTrace();
		}
		return null;
	}
}
