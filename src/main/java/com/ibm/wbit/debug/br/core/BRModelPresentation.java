/*
 * Supplies labels and icons for BR debug elements and BR breakpoints, and leaves every other
 * element to WBIModelPresentation. Label text comes from each element's own getLabel. Icons are
 * looked up by key in the plug-in image registry, chosen by the element's type.
 */
package com.ibm.wbit.debug.br.core;

import com.ibm.wbit.debug.br.BrPlugin;
import com.ibm.wbit.debug.br.breakpoint.BRBreakpoint;
import com.ibm.wbit.debug.br.marker.BRMarkerUtils;
import com.ibm.wbit.debug.common.core.WBIModelPresentation;
import com.ibm.wbit.debug.logger.Logger;

import org.eclipse.swt.graphics.Image;

/**
 * Provides the Common Debugger Presenter.
 * <p>
 * The BR Model Presentation provides the labels and images of BR debug 
 * elements and BR breakpoints when they appear in the user interface.
 * </p>
 */
public class BRModelPresentation extends WBIModelPresentation {

    public static final String copyright = "Licensed Material - Property of Sample Vendor <<PART NUMBER - 5724-I66>> (C) Copyright Sample Vendor Corp. 2004, 2009 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Corp."
            .intern();
    static Logger logger = Logger.getLogger(BRModelPresentation.class);
    
    /**
     * A BR debug target's label joins its BR name and GIID with a space, so name "Rules" and GIID
     * "g1" give "Rules g1".
     */
    public String getText(Object element) {
        if (element instanceof BRDebugElement){
            return ((BRDebugElement)element).getLabel();
        }
        else if(element instanceof BRBreakpoint){
        	return ((BRBreakpoint)element).getLabel();
        }
        return super.getText(element);
    }

	/**
	 * Every BRThread gets the suspended icon whatever its state, and BR stack frames get the frame
	 * icon. Any other BR element, such as a target, gets the running icon. BR breakpoint icons
	 * come from BRMarkerUtils.
	 */
	public Image getImage(Object element) {
        if (element instanceof BRDebugElement){
            BRDebugElement object = (BRDebugElement) element; 
            if (object instanceof BRThread){
                return BrPlugin.getDefault().getImageRegistry().get("KEY_THREAD_SUSPENDED");
            }
            else if (object instanceof BRStackFrame){
                return BrPlugin.getDefault().getImageRegistry().get("KEY_STACKFRAME");
            }
            else{
                return BrPlugin.getDefault().getImageRegistry().get("KEY_THREAD_RUNNING");
            }
        }
        else if(element instanceof BRBreakpoint){
        	return BRMarkerUtils.getBreakpointImage((BRBreakpoint)element, true);
        }
        return super.getImage(element);
	}
}
