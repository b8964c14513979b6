/*
 * Creates business rule breakpoint markers, matches them to Java stratum line breakpoints, and
 * picks their decorated icons. The three create methods fix the persistence, priority, label and
 * image-key attributes for global, active and misc markers, and all of them funnel into
 * createMarker. Icon lookup computes adornment flags from the marker's enabled and installed
 * attributes plus a hit flag. obtainOrCreateImage then caches one image per image key and flag
 * combination in the plugin's image registry. cleanupCurrentBreakpoints removes the local markers
 * from the files the breakpoint manager reports.
 */
package com.ibm.wbit.debug.br.marker;

import com.ibm.wbit.debug.br.BrPlugin;
import com.ibm.wbit.debug.br.breakpoint.BRBreakpoint;
import com.ibm.wbit.debug.br.nl.LabelFactory;
import com.ibm.wbit.debug.br.utility.BRBreakpointManager;
import com.ibm.wbit.debug.br.utility.StringUtil;
import com.ibm.wbit.debug.common.WBIErrorUtils;
import com.ibm.wbit.debug.common.breakpoint.WBIMarkerUtils;
import com.ibm.wbit.debug.logger.Logger;

import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jdt.debug.core.IJavaStratumLineBreakpoint;
import org.eclipse.swt.graphics.Image;

/**
 * Utility methods related to Business rule breakpoints
 *
 */

public class BRMarkerUtils {
	public static final String copyright ="Licensed Material - Property of Example Vendor "+
	  "(C) Copyright Example Vendor 2004, 2009 - All Rights Reserved.".intern();
	/** logger handle */
	static Logger logger = new Logger(BRMarkerUtils.class);
	
	/** 
	 * Creates a global breakpoint marker on the resource.
	 */
	public static IMarker createGlobalMarker(IResource resource, EObject fModelObject, boolean svisible, String stratum, 
		String sourceName, String pattern) { 
		// The model object's URI fragment within its resource identifies the breakpoint; with no
		// model object it stays null.
		String anchorPoint=null;
		String id = MarkerConstants.BRGLOBAL_MARKER_ID;
		if(fModelObject!=null)
			anchorPoint = fModelObject.eResource().getURIFragment(fModelObject);
		
		// The fragment is passed in the breakpointId position, so it is stored under
		// IBreakpoint.ID, while the anchor point attribute gets null. Global markers are
		// persisted, priority 30 and inactive, and they use the KEY_GLOBAL image.
		return createMarker(resource, id, anchorPoint, true, true, svisible, 
				30, null, LabelFactory.getBreakpointLabel(resource, fModelObject, false), 
				MarkerConstants.KEY_GLOBAL, false, false, null, stratum, sourceName, pattern);
		
	}	
	
	/** 
	 * Creates an active local breakpoint marker on the resource.
	 */
	public static IMarker createActiveMarker(IResource resource, EObject fModelObject, boolean svisible, String stratum,
			String sourceName, String pattern) {
		String anchorPoint=null;
		String id = MarkerConstants.BRLOCAL_MARKER_ID;
		if(fModelObject!=null)
			anchorPoint = fModelObject.eResource().getURIFragment(fModelObject);
		
		// Unlike global markers, active markers are not persisted, have priority 80, are marked
		// active, are drawn with KEY_POPPED, and carry the local variant of the breakpoint label.
		return createMarker(resource, id, anchorPoint, false, true, svisible, 
				80, null, LabelFactory.getBreakpointLabel(resource, fModelObject, true), 
				MarkerConstants.KEY_POPPED, true, false, null, stratum, sourceName, pattern);
	}
	
	/** 
	 * Creates a local marker whose label and image key are given by miscLabel.
	 */
	public static IMarker createMiscMarker(IResource resource, EObject fModelObject, final String miscLabel, String stratum,
			String sourceName, String pattern) {
		String anchorPoint=null;
		String id = MarkerConstants.BRLOCAL_MARKER_ID;
		
		if(fModelObject!=null)
			anchorPoint = fModelObject.eResource().getURIFragment(fModelObject);
		
		// Always visible; miscLabel doubles as the image attribute, so getBreakpointImage(IMarker)
		// later uses it as the registry key.
		return createMarker(resource,id, anchorPoint, false, true, true, 80, null, 
				LabelFactory.getMiscBreakpointLabel(resource, miscLabel), 
				miscLabel, true, false, null, stratum, sourceName, pattern);
	}
	
	
	
	/**
	 * Creates a marker of the given type; breakpointId is stored as the
	 * breakpoint id attribute and anchorPoint as the anchor point attribute.
	 * viewName is not stored.
	 */
	public static IMarker createMarker(IResource resource, String id,
			String breakpointId, boolean persisted, boolean enabled, boolean visible, int priority,
			String anchorPoint, String displayLabel, String imagePath, boolean isActive, 
			boolean isInstalled, String viewName,  String stratum, 
			String sourceName, String pattern) {
		try {	
			IMarker marker;
		
		    // The two arrays are parallel: each value belongs to the attribute name at the same
		    // index, so adding or reordering an attribute means changing both lists together.
		    marker = WBIMarkerUtils.createMarker(
		    		resource, id,
	        new String[] {
				IBreakpoint.ID, 
				IBreakpoint.PERSISTED, 
				IBreakpoint.ENABLED, 
				"com.ibm.wbit.visual.utils.uiModelMarker.visible", 
				"com.ibm.wbit.visual.utils.uiModelMarker.priority", 
				"com.ibm.wbit.visual.utils.graphicalMarker.anchorPoint",
				"com.ibm.wbit.debug.common.generalBreakpointMarker.pluginId", 
				"com.ibm.wbit.debug.common.generalBreakpointMarker.version", 
				"com.ibm.wbit.debug.common.generalBreakpointMarker.breakpointLabel", 
				"com.ibm.wbit.debug.common.generalBreakpointMarker.image", 
				"com.ibm.wbit.visual.utils.graphicalMarker.active", 
				"com.ibm.wbit.visual.utils.graphicalMarker.installed",
				MarkerConstants.STRATUM,
				MarkerConstants.SOURCE_NAME,
				MarkerConstants.PATTERN,
        },
        new Object[] { 
				breakpointId,
				new Boolean(persisted),
				new Boolean(enabled), 
				new Boolean(visible), 
				new Integer(priority), 
				anchorPoint,
				BrPlugin.PLUGIN_ID, 
				BrPlugin.PLUGIN_VERSION, 
				displayLabel, 
				imagePath, 
				new Boolean(isActive), 
				new Boolean(isInstalled), 
				stratum,
				sourceName,
				pattern,
					
        });
		 

		  
			return marker;
		} catch (Exception e) {
			// Any failure is logged and reported as a null marker, so callers must check the
			// result.
			WBIErrorUtils.log(e);
			logger.error(e);
			return null;
		}
	}
	
	
    /**
     * Return true if the supplied source breakpoint matches the supplied
     * stratum breakpoint
     * @param srcBp
     * @param dstBp
     * @return true if stratum, source name, pattern and line match
     */
	public static boolean matchBRStratumBp(BRBreakpoint srcBp, IJavaStratumLineBreakpoint dstBp) {		
		boolean result = false;
		try {
			String sstratum = srcBp.getStratum();
			// The source breakpoint's ID holds its line number as text; a non-numeric ID throws,
			// is caught below, and the method returns false.
			int sline = Integer.parseInt(srcBp.getID()); 
			String sname = srcBp.getSourceName();
			String spattern = srcBp.getClassNamePattern();
			
			String dstratum = dstBp.getStratum();
			int dline = dstBp.getLineNumber();
			String dname = dstBp.getSourceName();	
			String dpattern = dstBp.getPattern();
			
			// All four fields must match; a null stratum, name or pattern on the source side
			// throws and also ends in false.
			if (sstratum.equals(dstratum) && sname.equals(dname) &&  spattern.equals(dpattern) && sline == dline) {
				return true;
			}
			
		
		} catch (Exception e) {
			e.printStackTrace();		
		}
		return result;
			
	}
	
	
	// enabled = 0x20, installed = 0x4, hit = 0x300
	private static int computeBreakpointAdornmentFlags(IMarker marker, boolean ihit) {
		
		// For example, an enabled, installed marker that is not hit gives 0x20 | 0x4 = 0x24 (36),
		// and adding a hit gives 0x324 (804). A failed attribute read returns whatever bits were
		// set before it.
		int flags = 0;
		
		try {
		
			if (marker.getAttribute(IBreakpoint.ENABLED, false) == true) {
				flags = flags | 0x20; 		
			}
			
			if (marker.getAttribute("com.ibm.wbit.visual.utils.graphicalMarker.installed", false) == true) {
				flags = flags | 4;
			}
			
			if(ihit){		
				flags = flags | 0x300;
			}		
			
		} catch (Exception e) {
			WBIErrorUtils.logError(BrPlugin.PLUGIN_ID, e);
			logger.error(e);
		}
		return flags;
	}
	
	public static Image getBreakpointImage(IBreakpoint breakpoint, boolean ihit) {
		
		try {
			BRBreakpoint brBP = (BRBreakpoint)breakpoint;
			int flags = computeBreakpointAdornmentFlags(brBP.getMarker(), ihit);
			
			// Local breakpoints get KEY_GLOBAL or KEY_GLOBAL_DISABLE, others the matching _MP
			// keys, chosen by enabled state. A breakpoint that is not a BRBreakpoint fails the
			// cast above and yields null.
			String imageKey = MarkerConstants.KEY_GLOBAL;
			if(breakpoint.isEnabled()){
				if(brBP.isLocal()){
					imageKey = MarkerConstants.KEY_GLOBAL;
				}else{
					imageKey = MarkerConstants.KEY_GLOBAL_MP;
				}
					
			}else{
				if(brBP.isLocal()){
					imageKey = MarkerConstants.KEY_GLOBAL_DISABLE;
				}else{
					imageKey = MarkerConstants.KEY_GLOBAL_DISABLE_MP;
				}
					
			}
			return obtainOrCreateImage(imageKey,flags);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Given an image key and flags,
	 * return an image object (image descriptor is
	 * used to calculate the image), and if
	 * any flags are non-zero, create a new image
	 * descriptor, find or create a new image
	 * and put it into the image registry
	 * 
	 * @param imageKey - String
	 * @param flags - int
	 * @return Image
	 */
	public static Image obtainOrCreateImage(String imageKey, int flags) {
		
		
		// Undecorated images come straight from the registry under the plain key.
		if (flags == 0) {
			return BrPlugin.getDefault().getRegistryImage(imageKey);
				
		} else {

			// set imageDescriptor for decorated icons
			String decoratedImageKey = StringUtil.combineStrings(new String[] { imageKey, new Integer(flags).toString() });
			// Each key and flag combination gets its own registry entry; for example, KEY_GLOBAL
			// with flags 36 is cached under a key combined from "KEY_GLOBAL" and "36", so later
			// calls reuse the same image.
			Image image = BrPlugin.getDefault().getRegistryImage(decoratedImageKey);
			
			if (image == null) {
				BRImageDescriptor javaImageDescriptor = new BRImageDescriptor(imageKey, flags);
				// ImageRegistry rejects a second put for an existing key, so the descriptor is
				// registered only after a null lookup.
				BrPlugin.getDefault().getImageRegistry().put(decoratedImageKey, javaImageDescriptor);
				image = BrPlugin.getDefault().getRegistryImage(decoratedImageKey);
			}
		
			return image;
		}
	}
	
	public static Image getBreakpointImage(IMarker imarker, boolean ihit) {
		
		try {
			int flags = computeBreakpointAdornmentFlags(imarker, ihit);
			// The key is whatever image attribute the create method stored: KEY_GLOBAL, KEY_POPPED
			// or the misc label.
			String imageKey = (String)imarker.getAttribute("com.ibm.wbit.debug.common.generalBreakpointMarker.image");
			return obtainOrCreateImage(imageKey,flags);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 *  Delete the local markers of all files that have breakpoints
	 */
	public static void cleanupCurrentBreakpoints(){
		try {

			// Entries that are not IFiles are skipped; in each file, markers of type
			// BRLOCAL_MARKER_ID, including subtypes, are deleted at any depth.
			Vector files = BRBreakpointManager.getInstance().retrieveAllFilesWithBreakpoints();
			if(files!=null){

				for (int i = 0; i < files.size(); i++) {
					Object obj = files.get(i);
					if(obj instanceof IFile){
						IFile file = (IFile) obj;
						IMarker markers[] = file.findMarkers(MarkerConstants.BRLOCAL_MARKER_ID, true,IResource.DEPTH_INFINITE);
						for (int j = 0; j < markers.length; j++) {
							logger.debug("cleanup local markers["+j+"] = "+markers[j]);
							markers[j].delete();
						}
					}
				}
			}
			
		} catch (Exception e) {
			// One try covers the whole loop, so a failed delete stops cleanup of the remaining
			// markers and files.
			e.printStackTrace();
		}
	}
}
