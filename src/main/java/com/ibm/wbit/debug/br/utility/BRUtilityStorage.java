package com.ibm.wbit.debug.br.utility;

import com.ibm.wbit.debug.br.core.BRDebugTarget;
import com.ibm.wbit.debug.br.core.BRThread;
import com.ibm.wbit.debug.comm.EngineID;

import java.util.HashMap;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.jdt.debug.core.IJavaThread;

/**
 *  This class stores BR debugging specific yet needed information when target is running.
 *  It acts as a singleton.
 */
public class BRUtilityStorage {
	
	public static final String copyright = "Licensed Material - Property of Acme Software <<PART NUMBER - 5724-I66>> (C) Copyright Acme Software 2004, 2009 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.".intern();
	
	

	
	/**
	 * Keys are strings from combineStrings of engine ID, GIID and BR name, for example
	 * "e1_g1_r1_".
	 */
	private HashMap DebugTargetMap;
	/**
	 * Keyed by IJavaThread. Each Java thread maps to one BRThread, and a later store replaces the
	 * earlier one.
	 */
	private HashMap ThreadMap;
	private HashMap BRBreakpointMap;
	private HashMap SystemBreakpointMap;
	private Vector RunToBreakpintList;
	private HashMap VariablesMap;
	private HashMap ModelMap;
	private Vector engineIDList;
	
	/**
	 * Created on the first getInstance call. The public constructor still allows separate
	 * instances with their own maps.
	 */
	private static BRUtilityStorage instance;


    public static BRUtilityStorage getInstance () {
    	if (instance == null) {
    		instance = new BRUtilityStorage();
    	}
    	
    	return instance;
    }


    public BRUtilityStorage () {
		DebugTargetMap = new HashMap();
		ThreadMap = new HashMap();
		BRBreakpointMap = new HashMap();
		SystemBreakpointMap = new HashMap();
		VariablesMap = new HashMap();
		ModelMap = new HashMap();	
		RunToBreakpintList = new Vector();
		engineIDList = new Vector();
		
    }
    
	
	/**
	 * Add a BRDebugTarget to local HashMap
	 * @param brTarget
	 */
	public void storeDebugTarget (BRDebugTarget brTarget) {
		// combineStrings appends "_" after every part, so the key is never empty and the
		// isStringOK check always passes. Null parts become "null".
		String key = generateKey(brTarget);

		if (StringUtil.isStringOK(key)) {
			DebugTargetMap.put(key, brTarget);
		}
	}
	
	/**
	 * Retrieve a BRDebugTarget from local HashMap by given arguments
	 * @param engineID
	 * @param giid
	 * @param appName
	 * @return
	 */
	public BRDebugTarget retrieveDebugTarget (
			String engineID, String giid, String appName) {		

		// The parts must come in the same order as in generateKey (engine ID, GIID, name), or no
		// stored target matches.
		String key = generateDebugTargetKey(
				engineID, giid, appName);
		
		Object obj = DebugTargetMap.get(key);
		
		if (obj instanceof BRDebugTarget) {
			BRDebugTarget debugTarget = (BRDebugTarget) obj;
			
			// make sure the target is not terminated
			if (!debugTarget.isTerminated()) {
				return debugTarget;
			}
			else {
				// remove this terminated target
				DebugTargetMap.remove(key);
			}
		}
		
		return null;
	}
	
	/**
	 * Remove a BRDebugTarget from local HashMap
	 * @param engineID
	 * @param giid
	 * @param appName
	 */
	public void removeDebugTarget (
			String engineID, String giid, String appName) {		

		String key = generateDebugTargetKey(
				engineID, giid, appName);
		
		DebugTargetMap.remove(key);
				
	}	
	
	/**
	 * get all BRDebugTarget from current storage
	 * @return array of all Target factories. If there's no factory, the length will be 0
	 */
	public Object[] retrieveAllDebugTargets () {
		// Returns a snapshot array. It may include terminated targets, because only
		// retrieveDebugTarget evicts them.
		return DebugTargetMap.values().toArray();
	}
	
	/**
	 * Add a BRThread to local HashMap
	 * @param thread system thread
	 * @param brThread BRThread related to system thread
	 */
	public void storeThread (IJavaThread thread, BRThread brThread) {
		
		ThreadMap.put(thread, brThread);
	}
	
	
	/**
	 * Retrieve a BRThread to local HashMap by given IJavaThread
	 * @param thread
	 * @return brThread BRThread related to system thread
	 */	
	public BRThread retrieveThread (IJavaThread thread) {
		Object obj = ThreadMap.get(thread);

		if (obj instanceof BRThread) {
			return (BRThread) obj;
		}
		
		return null;
	}
	
	/**
	 * Remove a BRThread from local HashMap
	 * @param thread
	 */
	public void removeThread (IJavaThread thread) {
		
		ThreadMap.remove(thread);
	}	
	
	
	/**
	 * Generate key for a BRDebugTarget or BRThread
	 * @param obj
	 * @return
	 */
	public String generateKey (Object obj) {
		String key = "";
		
		if (obj instanceof BRDebugTarget) {
			BRDebugTarget target = (BRDebugTarget) obj;
			
			key = StringUtil.combineStrings(new String[]{
					target.getFEngineID(),
					target.getFGIID(),
					target.getFBRName()
			});
		}
		else if (obj instanceof BRThread){
			// generate target key
			BRThread thread = (BRThread) obj;
			
			// The thread key nests the target key. "e1_g1_r1_" with PIID "p1" gives
			// "e1_g1_r1__p1_", with a double underscore.
			String targetString = generateKey(thread.getDebugTarget());
			
			key = StringUtil.combineStrings(new String[]{
					targetString,
					thread.getFPIID()
			});
		}
		
		// Objects that are neither a target nor a thread yield "".
		return key;
	}
	
	public String generateDebugTargetKey (String engineID, String giid, String appName) {
		return StringUtil.combineStrings(new String[]{
				engineID,
				giid,
				appName
		});
	}	

	
	public String generateThreadKey (BRDebugTarget brTarget, String PIID) {
		// generate target key
		String targetString = generateKey(brTarget);
		
		return StringUtil.combineStrings(new String[]{
				targetString,
				PIID
		});
	}	



		
	/**
	 * Add a variable whose Line number changes to HashMap.
	 * OldAccurateLineNumber - new proper line number keeps info of code line.
	 */
	public void storeVariable(String OldAccurateLineNumber, String value) {
		// Null or empty line keys are ignored. The value may be null, and a repeated key
		// overwrites the earlier value.
		if (OldAccurateLineNumber == null || "".equals(OldAccurateLineNumber))
			return;
		
		VariablesMap.put(OldAccurateLineNumber, value);
	}
	
	/**
	 * Get all variables whose Line number changes from HashMap.
	 * @return
	 */
	public HashMap retrieveAllVariables () {
		// Returns the live map, so callers see later stores and clears.
		return VariablesMap;
	}
	
	public void removeAllVariables () {
		VariablesMap.clear();
	}
		
	
	/**
	 * Add a model resource to local HashMap
	 * @param file
	 * @param resource
	 */
	public void storeModel (IFile file, Resource resource) {
		if (file != null) {
			ModelMap.put(file, resource);
		}
		
	}
	
	/**
	 * Get a model resource from local HashMap
	 * @param file
	 */
	public Resource retrieveModel (IFile file) {
			
		if (file != null) {
			// Only storeModel adds to this map, so the value is a Resource or null.
			return (Resource) ModelMap.get(file);
		}
		else {
			return null;
		}
		
	}
	
	public void removeModel (IFile file) {
		if (file != null) {
			ModelMap.remove(file);
		}
		
	}	
	
	public void storeEngineID (EngineID id) {
		// Duplicates are kept. removeEngineID removes only the first occurrence.
		engineIDList.add(id);
	}
	
	public EngineID[] retrieveAllEngineIDs () {
		return (EngineID[]) engineIDList.toArray(new EngineID [0]);
	}
	
	
	public boolean isConnectedToEngine () {
		
		EngineID[] IDs = this.retrieveAllEngineIDs();
		
		// Connected means at least one engine ID has a launch that is not terminated. No IDs means
		// not connected.
		if (IDs != null && IDs.length > 0) {
			for (int i=0; i<IDs.length; i++) {
				ILaunch launch = IDs[i].getLaunch();
				
				if (launch != null && !launch.isTerminated()) {
					return true;
				}
			}
			
			return false;
			
		}
		else {
			return false;
		}
	}
	
	
	public void removeEngineID (EngineID id) {
		engineIDList.remove(id);
	}	
	
	public void cleanupRunToBreakpintList () {
		RunToBreakpintList.clear();
	}	
	
	public void cleanupModelMap () {
		ModelMap.clear();
	}	
	
	public void cleanupDebugTargetMap () {
		DebugTargetMap.clear();
	}
	
	public void cleanupThreadMap () {
		ThreadMap.clear();
	}	
	
	public void cleanupEngineIDMap () {
		engineIDList.clear();
	}
}
