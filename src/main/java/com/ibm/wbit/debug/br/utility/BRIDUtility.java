package com.ibm.wbit.debug.br.utility;

import com.ibm.wbit.debug.br.model.BRModelUtility;
import com.ibm.wbit.debug.br.smapdebug.SMAPIDPurpose;
import com.ibm.wbit.model.codegen.utils.IDGenerator;
import com.ibm.wbit.model.codegen.utils.IDUtility;

import org.eclipse.core.resources.IFile;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;

/**
 *  This class helpers BR debugging to generate and maintain EObject IDs.
 */
public class BRIDUtility {
	
	public static final String copyright = "Licensed Material - Property of Acme Software <<PART NUMBER - 5724-I66>> (C) Copyright Acme Software 2004, 2009 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.".intern();

	
	/**
	 * Generates the tree iterator
	 * @param resource The resource
	 * @return The tree iterator over the resource contents
	 */
	public static TreeIterator getTreeIterator (Resource resource){
		return BRModelUtility.getTreeIterator(resource);
	}

	/**
	 * Retrieve the ID for an EObject and ensure that the model has these id's generated.
	 * @param obj The EObject
	 * @return The id
	 */
	public static String getID (EObject obj) {
		if (obj == null) {
			return null;
		}
		Resource resource = obj.eResource();
		// IDs must exist before IDUtility can answer. Generation runs only when the resource has
		// no ID adapter yet.
		ensureIDGenerated(resource);

		return IDUtility.getID(obj);
	}
	
	/**
	 * Get the corresponding eObject instance according to the id
	 * @param resource The resource that contains the object
	 * @param id The id
	 * @return The EObject
	 */
	public static EObject getEObject(Resource resource, String id){
		// As in getID, the lookup only works once IDs have been generated for the resource.
		ensureIDGenerated(resource);
		return IDUtility.getEObject(resource, id);
	}
	
	/**
	 * Retrieves the id for a frame from the engine.
	 * @param file The Business Rule model file
	 * @param id The id from the engine
	 * @return The EObject corresponding to the id
	 */
	public static EObject getEObject(IFile file, String id){
		if (file == null){
			return null;
		}
		
		// IDs that SMAPIDPurpose marks as ignorable map to no EObject. The check comes before the
		// model is loaded.
		if (SMAPIDPurpose.shouldIgnore(id))
		{
			return null;
		}

		Resource resource = BRModelUtility.getModelResource(file);
		// ensureIDGenerated always returns true, so only the null resource check can lead to the
		// null result.
		if (resource != null && ensureIDGenerated(resource)){
			return IDUtility.getEObject(resource, id);
		} else {
			return null;
		}
	}
	
	/**
	 * To make sure the assigning of ID's is already done, so that in debugger, we can inter EObject by just ID. 
	 * */
	public static boolean ensureIDGenerated (Resource resource) {
		// The ID adapter's presence is the only test, so an existing adapter stops regeneration
		// even after the model changes.
		if (!IDUtility.adapterExists(resource)) {
			IDGenerator.generate(getTreeIterator(resource));
		}
		return true;
	}	
 
}
