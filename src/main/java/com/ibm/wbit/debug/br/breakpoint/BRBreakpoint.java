package com.ibm.wbit.debug.br.breakpoint;

import com.ibm.wbit.br.core.model.ModelPackage;
import com.ibm.wbit.br.core.model.PartialExpression;
import com.ibm.wbit.br.core.model.Rule;
import com.ibm.wbit.br.core.model.TemplateInstanceExpression;
import com.ibm.wbit.br.core.model.TemplateInstanceRule;
import com.ibm.wbit.br.core.model.impl.InvokeImpl;
import com.ibm.wbit.br.core.model.impl.RuleTemplateImpl;
import com.ibm.wbit.debug.br.BrPlugin;
import com.ibm.wbit.debug.br.marker.BRMarkerUtils;
import com.ibm.wbit.debug.br.model.BRModelUtility;
import com.ibm.wbit.debug.br.smapdebug.SMAPConstants;
import com.ibm.wbit.debug.br.utility.BRIDUtility;
import com.ibm.wbit.debug.common.breakpoint.WBIBreakpoint;
import com.ibm.wbit.debug.logger.Logger;
import com.ibm.wbit.model.codegen.utils.IDUtility;
import com.ibm.wbit.model.utils.markers.EMFMarkerManager;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jdt.debug.core.IJavaStratumLineBreakpoint;

/**
 * Business rule breakpoint backed by a marker on a rule set or decision table file, optionally
 * paired with a stratum line breakpoint that is deleted along with it.
 */
public class BRBreakpoint extends WBIBreakpoint {
	public static final String copyright =
		("Licensed Material - Property of Example Corp " +
		"<<PART NUMBER - 5724-I66>> " +
		"(C) Copyright Example Corp. 2004, 2009 - All Rights Reserved. " +
		"US Government Users Restricted Rights - Use, duplication or disclosure " +
		"restricted by GSA ADP Schedule Contract with Example Corp.").intern();

	static Logger logger  = new Logger(BRBreakpoint.class);
		
	protected IResource resource;
	protected String ID;
	
	protected String stratum;
	protected String sourceName;
	protected String classNamePattern;
	
	protected IJavaStratumLineBreakpoint stratumBp;

	public BRBreakpoint() {
		
	}
	
	/**
	 * Constructor of a global or active BRBreakpoint 
    */
	public BRBreakpoint(final IResource resource, final EObject eobject, final boolean active, final boolean isVisible) {
		super();
		
		// If either argument is null, the constructor returns with no resource, marker or ID set.
		if (resource == null | eobject == null) {
			return;
		}
		
		setResource(resource);
		
		// Do it under a workspace runnable
		IWorkspaceRunnable runnable = new IWorkspaceRunnable() {
			// Running inside a workspace runnable batches marker creation and attribute updates
			// into one resource change.
			public void run(IProgressMonitor monitor) throws CoreException {
		    	// Get the source name
		    	sourceName = resource.getName();
		    	
		    	// Obtain the fragment for the class name pattern
		    	classNamePattern = BRModelUtility.getClassNamePattern(resource);
		    	
		    	// Set the stratum string
		    	stratum = SMAPConstants.STRATUM;

		    	// Get the ID
		    	String objectID = Integer.toString(adjustLineNumber());
		    	setID(objectID);

		    	// Create a marker for the event
		    	IMarker marker = null;
		    	
		    	if (active) {
		    		marker = BRMarkerUtils.createActiveMarker(resource, eobject, isVisible, stratum, sourceName, classNamePattern);
		    		// setMarker overwrites the resource, ID, source name, pattern and stratum with
		    		// the marker's attributes, so those attributes win over the values computed
		    		// above.
		    		setMarker(marker);
		    	} else {
		    		marker = BRMarkerUtils.createGlobalMarker(resource, eobject, isVisible, stratum, sourceName, classNamePattern);
		    		setMarker(marker);
		    	}
		    	
		    	// Add marker to EMF marker manager
		    	addToEMFMarkerManager(marker, eobject);

		    	// Register breakpoint if it is visible and not active
		    	if (isVisible == true && active == false) {
		    		// Only visible global breakpoints are registered with the breakpoint manager;
		    		// active and hidden ones stay out of it.
		    		registerBreakpoint();
				}
			}
		};
	    
	    // Run the thing
	    try {
		    // A CoreException is logged; the breakpoint can be left without a marker.
		    ResourcesPlugin.getWorkspace().run(runnable, null);
		} catch (CoreException ce) {
			logger.error(ce);
		}
	}

	/**
	 * Binds the marker to the EMF attribute matching the kind of model object 
	*/
  	public void addToEMFMarkerManager(IMarker marker, EObject eobject) {
		// Branches are tried in order, so the first matching model type decides which attribute
		// the marker is bound to.
		try {
			EAttribute partialExpression_Value = ModelPackage.eINSTANCE.getPartialExpression_Value();
	    	
			if (eobject instanceof Rule) {
		    	EMFMarkerManager.setEMFAttribute(marker, eobject, ModelPackage.eINSTANCE.getRule_Label());
			} else if (eobject instanceof TemplateInstanceExpression) {
				EMFMarkerManager.setEMFAttribute(marker, eobject, ModelPackage.eINSTANCE.getTemplateInstanceExpression_TemplateRef());
			} else if (eobject instanceof RuleTemplateImpl) {
				EMFMarkerManager.setEMFAttribute(marker, eobject, ModelPackage.eINSTANCE.getAbstractTemplate_Name());
			} else if (eobject instanceof InvokeImpl){
				EMFMarkerManager.setEMFAttribute(marker, eobject, ModelPackage.eINSTANCE.getInvoke_PartnerLink());
		    } else if (eobject instanceof PartialExpression) {
				EMFMarkerManager.setEMFAttribute(marker, eobject, partialExpression_Value);
			} else {
				EMFMarkerManager.setEMFAttribute(marker, eobject);
			}

		} catch (Exception e) {
			// On failure the marker stays unbound from the EMF object and the breakpoint is still
			// created.
			e.printStackTrace();
		}
	}

	/**
	 * Constructor of a BRBreakpoint with a miscellaneous marker 
	*/
	public BRBreakpoint(final IResource resource, final EObject eobject,  final String image) {
		super();
		
		if (resource == null | eobject == null) {
			return;
		}
		
		setResource(resource);
		
		// Do it under a workspace runnable
		IWorkspaceRunnable runnable = new IWorkspaceRunnable() {
			public void run(IProgressMonitor monitor) throws CoreException {
		    	// Get the source name
		    	sourceName = resource.getName();
		    	
		    	// Obtain the fragment for the class name pattern
		    	classNamePattern = BRModelUtility.getClassNamePattern(resource);
		    	
		    	// Set the stratum string
		    	stratum = SMAPConstants.STRATUM;

		    	// Get the ID
		    	String objectID = BRIDUtility.getID(eobject);
		    	// Unlike the global and active constructor, the ID comes straight from the object,
		    	// and the breakpoint is never registered with the manager.
		    	setID(objectID);

		    	// Create a marker for the event
		    	IMarker marker = BRMarkerUtils.createMiscMarker(resource, eobject, image, stratum, sourceName, classNamePattern);
		    	setMarker(marker);
		    	
		    	// Add marker to EMF marker manager
		    	addToEMFMarkerManager(marker, eobject);
			}
		};

		// Run the thing		
		try {
		    ResourcesPlugin.getWorkspace().run(runnable, null);
		} catch (CoreException ce) {
			logger.error(ce);
		}
	}

	public EObject getEobject() {
		EObject ret = null;
		// Assumes the resource is an IFile; the result is null while no marker is set.
		IFile file = (IFile) resource;
		IMarker marker = getMarker();
		
		if (marker != null) {
			ret = BRModelUtility.getEObject(file, marker);
			return ret;
		}
		return ret;
	}
	
	public String getURIFragment() {
		String ret = null;
		EObject brEObject = getEobject();
		if (brEObject != null) {
			ret = brEObject.eResource().getURIFragment(brEObject);
		}
		return ret;
	}
	
	public IJavaStratumLineBreakpoint getStratumBp() {
		return stratumBp;
	}

	/**
	 * Sets the stratum debug breakpoint
	*/
	public void setStratumBp(IJavaStratumLineBreakpoint stratumBp) {
		this.stratumBp = stratumBp;
	}
	
	/**
	 * Deletes the stratum breakpoint but keeps the reference, so a later delete() calls delete on
	 * it again.
	 */
	public void removeStratumBp() {
		try {
			if (stratumBp != null) {
				stratumBp.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
		
	/**
	 * Sets the breakpoint's marker
	 */
	public void setMarker(IMarker marker) throws CoreException {
		super.setMarker(marker);
		setResource(marker.getResource());
		// Marker attributes that are missing come back as null and are stored as null.
		setID((String) marker.getAttribute("org.eclipse.debug.core.id"));
		setSourceName((String) marker.getAttribute("source_name"));
		setClassNamePattern((String) marker.getAttribute("pattern"));
		setStratum((String) marker.getAttribute("stratum"));
	}

	/**
	 * Makes the enabled state of this breakpoint the specified state.
	 * The corresponding marker attribute is updated as well.
	 */
	public void setEnabled(boolean enabled) throws CoreException {
		// The image always switches between the global keys, whichever constructor created the
		// breakpoint.
		super.setEnabled(enabled);
		
		String imageKey = "KEY_GLOBAL";
		if (enabled == false) {
			imageKey = "KEY_GLOBAL_DISABLE";
		}
		
		setImage(imageKey);
	}

	/**
	 * Gets the ID of the breakpoint
	 */
	public String getID() {
		return ID;
	}
	
	/**
	 * Sets the ID of the breakpoint
	 */
	public void setID(String ID) {
		this.ID = ID;
	}
	
	/**
	 * Gets the class name pattern of the breakpoint
	 */
	public String getClassNamePattern() {
		return classNamePattern;
	}
	
	/**
	 * Sets the class name pattern of the breakpoint
	 */
	public void setClassNamePattern(String classNamePattern) {
		this.classNamePattern = classNamePattern;
	}
	
	/**
	 * Gets the source name of the breakpoint
	 */
	public String getSourceName() {
		return sourceName;
	}
	
	/**
	 * Sets the source name of the breakpoint
	 */
	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}
	
	/**
	 * Gets the stratum of the breakpoint
    */
	public String getStratum() {
		return stratum;
	}
	
	/**
	 * Sets the stratum of the breakpoint
	*/
	public void setStratum(String stratum) {
		this.stratum = stratum;
	}
	
	public IResource getResource() {
		return resource;
	}
	
	public void setResource(IResource resource) {
		this.resource = resource;
	}

	/**
	 * @see org.eclipse.debug.core.model.IBreakpoint#getModelIdentifier()
	 */
	public String getModelIdentifier() {
		return BrPlugin.PLUGIN_ID;
	}

	/**
	 * Override the default breakpoint's delete() method to also delete
	 * the stratum breakpoint.
	 */
	public void delete() throws CoreException {
		// The marker is deleted first; a failure deleting the stratum breakpoint is printed, not
		// thrown.
		super.delete();
		
		try {
			if (stratumBp != null) {
				stratumBp.delete();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Computes the breakpoint ID from the model object, using the template's ID
	 * for template instances, stores it and returns it as a number (-1 if none).
	 */
	public int adjustLineNumber() {
		// Template instances take the ID of their referenced template, so all instances of one
		// template share the same number. For example, an ID of "42" returns 42. A non-numeric ID
		// throws NumberFormatException.
		EObject eobject = getEobject();
		String id = BRIDUtility.getID(eobject);
		if (eobject instanceof TemplateInstanceRule) {
			id = IDUtility.getID(((TemplateInstanceRule)eobject).getTemplateRef());
			logger.debug("RS Template instance breakpoint found: Translate to new ID = " + id);
		} else if (eobject instanceof TemplateInstanceExpression) {
			id = IDUtility.getID(((TemplateInstanceExpression)eobject).getTemplateRef());
			logger.debug("DT Template instance breakpoint found: Translate to new ID = " + id);
		}
		setID(id);
		if(id == null) {
			logger.debug("id is NULL");
			return -1;
		}
		logger.debug("id = " + id);
		return Integer.parseInt(id);
	}

	public String adjustClassNamePattern() {
		// Recomputed from the current resource each call; the stored classNamePattern is not
		// changed.
		return BRModelUtility.getClassNamePattern(resource);
	}
}
