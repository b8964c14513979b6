package com.ibm.wbit.debug.br.utility;

import com.ibm.wbit.debug.br.breakpoint.BRBreakpoint;
import com.ibm.wbit.debug.logger.Logger;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.emf.ecore.EObject;

/**
 *  This class manages the process of BR breakpoints.
 */
public class BRBreakpointManager {

	public static final String copyright = "Licensed Material - Property of Acme Software <<PART NUMBER - 5724-I66>> (C) Copyright Acme Software 2004, 2009 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.".intern();
	
	private static Logger logger = new Logger(BRBreakpointManager.class);
	
	/**
	 * Created on the first getInstance call. The public constructor still allows separate
	 * instances with their own maps.
	 */
	private static BRBreakpointManager instance;
	
	
	public static BRBreakpointManager getInstance () {
		if (instance == null) {
			instance = new BRBreakpointManager();
		}
		
		return instance;
	}
	
	/**
	 * Maps IFile to a Vector of BRBreakpoint. An entry is removed once its Vector becomes empty.
	 */
	private HashMap BRBreakpointMap;
	/**
	 * Maps IFile to the Vector the caller supplied, stored as given, which may be null.
	 */
	private HashMap SystemBreakpointMap;
	private Vector RunToBreakpintList;
	
	
	/**
	 * This constructor just creates new HashMap for BRBreakpoints and SystemBreakpoints.
	 */
	public BRBreakpointManager () {
		BRBreakpointMap = new HashMap();
		SystemBreakpointMap = new HashMap();
		RunToBreakpintList = new Vector();
	}
	
	/**
	 * Store a BRBreakpoint
	 * @param breakpoint
	 */
	public void storeBRBreakpoint (BRBreakpoint breakpoint) {
		if (breakpoint == null) {
			return;
		}
		
		
		// Assumes the breakpoint's resource is an IFile. Any other resource type throws
		// ClassCastException.
		IFile file = (IFile) breakpoint.getResource();
		
		Vector existBreakpoints = retrieveBRBreakpoints(file);
		if (existBreakpoints == null) {
			existBreakpoints = new Vector();
		}
		
		// Storing the same breakpoint twice lists it twice, and a later remove drops only one
		// occurrence.
		existBreakpoints.add(breakpoint);
		
		// The put is needed when the Vector was just created. For an existing one it re-puts the
		// same reference.
		BRBreakpointMap.put(file, existBreakpoints);
	}
	
	/**
	 * Retrieve all BR breakpoints for a file
	 * @param file
	 * @return
	 */
	public Vector retrieveBRBreakpoints (IFile file) {

		// Returns the stored Vector itself, so changes made by the caller change this manager's
		// content.
		Object obj = BRBreakpointMap.get(file);

		if (obj != null && obj instanceof Vector) {
			return (Vector)obj;
		}
		else {
			return null;
		}
		
	}

	/**
	 * Return all BR breakpoints from all files
	 * @return
	 */
	public Vector retrieveAllBRBreakpoints () {
		// Builds a new Vector. Order follows HashMap iteration, not the order the breakpoints were
		// stored.
		Vector ret = new Vector();
		Collection breakpointCollection = BRBreakpointMap.values();
		Iterator iterator = breakpointCollection.iterator();

		Object obj;
		
		while (iterator.hasNext()) {
			obj = iterator.next();
			
			if (obj == null || !(obj instanceof Vector)) {
				continue;
			}
			else {
				ret.addAll((Vector)obj);
			}
		}
		
		return ret;
	}
	
	/**
	 * Remove a BR breakpoint.
	 * Note: WBIBreakpointUtils.removeBreakpoint needs to be called first before calling this
	 * @param breakpoint
	 */
	public void removeBRBreakpoint (BRBreakpoint breakpoint) {
		if (breakpoint == null) {
			return;
		}
		
		// remove anyway
		IFile file = (IFile) breakpoint.getResource();
		
		Vector existBreakpoints = retrieveBRBreakpoints(file);
		
		if (existBreakpoints != null) {
			existBreakpoints.remove(breakpoint);				
		}
		
		// Dropping the empty entry means any file listed by retrieveAllFilesWithBreakpoints has at
		// least one BR breakpoint.
		if (existBreakpoints != null && existBreakpoints.isEmpty()) {
			BRBreakpointMap.remove(file);
		}
		
	}
	
	/**
	 * Check whether an equivalent BR breakpoint for one EObject already exitst in the file
	 * @param file
	 * @param obj
	 * @return
	 */
	public BRBreakpoint isBRBreakpointExist (IFile file, EObject obj) {
		if (file == null || obj == null) {
			return null;
		}
		
		// An object outside any resource has no URI fragment, so it can match no breakpoint.
		if (obj.eResource() == null) {
			return null;
		}

		// Matching is by URI fragment, not object identity. An EObject from another load of the
		// same model matches if its fragment is equal.
		String id = obj.eResource().getURIFragment(obj);

		
		Vector bps = retrieveBRBreakpoints (file);
		
		if (bps != null) {						
			for (int i=0; i<bps.size(); i++) {
				Object o = bps.get(i);

				if (o instanceof BRBreakpoint) {
					BRBreakpoint existing_bp = (BRBreakpoint) o;
					
					String fragment = existing_bp.getURIFragment();
					
					if (id != null && fragment != null && id.equals(fragment)) {
						return existing_bp;
					}					
				}
			}
		}
		
		return null;
	}	
	
	/**
	 * Check whether a resoure has BR breakpoints.
	 * @param resource
	 * @return
	 */
	public boolean hasBRBreakpoint (IResource resource) {
		if (resource == null) {
			return false;
		}
	
		// A resource that is not an IFile throws ClassCastException here. Unlike
		// hasEnabledBRBreakpoint, this method does not catch it.
		Vector breakpoints = retrieveBRBreakpoints((IFile) resource);
		
		if (breakpoints == null || !(breakpoints instanceof Vector) || breakpoints.isEmpty()) {
			return false;
		}
		else {
			return true;
		}
	}
	
	/**
	 * Check whether a resoure has enabled BR breakpoints.
	 * @param resource
	 * @return
	 */	
	public boolean hasEnabledBRBreakpoint (IResource resource) {
		if (resource == null) {
			return false;
		}
		// Any exception, including a failed cast or isEnabled call, is logged and reported as
		// false.
		try {
			Vector breakpoints = retrieveBRBreakpoints((IFile) resource);
			
			if (breakpoints != null && breakpoints instanceof Vector) {
				for (int i=0; i<breakpoints.size(); i++) {
					Object o = breakpoints.get(i);
					
					if (o instanceof BRBreakpoint && ((BRBreakpoint)o).isEnabled()) {
						return true;
					}
				}
			}
		}
		catch (Exception e) {
			logger.error(e);
		}
		
		return false;
		
	}
	
	/**
	 * Store a system breakpoint from a JAVA file
	 * @param file
	 * @param breakpoint
	 */
	public void storeSystemBreakpoint (IFile file, Vector breakpoint) {
		if (file == null) {
			return;
		}
		
		// Replaces any earlier Vector for the file. Storing null makes hasSystemBreakpoint report
		// false for the file.
		SystemBreakpointMap.put(file, breakpoint);
	}
	
	/**
	 * Remove a system breakpoint from a JAVA file
	 * @param file
	 */
	public void removeSystemBreakpoint (IFile file) {
		if (file == null) {
			return;
		}
		
		SystemBreakpointMap.remove(file);
	}
	
	/**
	 * Check whether a system breakpoint exists for a JAVA file
	 * @param file
	 * @return
	 */
	public boolean hasSystemBreakpoint (IFile file) {
		if (file == null) {
			return false;
		}
		
		Vector breakpoint = retrieveSystemBreakpoints(file);
		if (breakpoint != null) {
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Retrieve the system breakpoint for a JAVA file
	 * @param file
	 * @return
	 */
	public Vector retrieveSystemBreakpoints (IFile file) {
		if (file == null) {
			return null;
		}
		
		Object obj = SystemBreakpointMap.get(file);
		
		if (obj != null && obj instanceof Vector) {
			Vector ret = (Vector) obj;
			return ret;
		}
		else {
			return null;
		}
	}
	
	/**
	 * This method returns all system breakpoints from all JAVA files.
	 * @return a Vector of all System Breakpoints
	 */	
	public Vector retrieveAllSystemBreakpoints() {
		// Values that are null or not a Vector are skipped.
		Object[] values = SystemBreakpointMap.values().toArray();
		
		Vector ret = new Vector ();
		
		for (int i=0; i<values.length; i++) {
			if (values[i] instanceof Vector) {
				ret.addAll((Vector)values[i]);
			}
		}
			
		return ret;
	}	
	
	
	/**
	 * This method returns all files that have at least 1 BR breakpoint
	 * @return a Vector of IFiles
	 */	
	public Vector retrieveAllFilesWithBreakpoints() {
		Vector ret = new Vector();
		// Only files with BR breakpoints are listed. Files with only system breakpoints are not.
		ret.addAll(BRBreakpointMap.keySet());
			
		return ret;
	}
	
	public void addRunToBreakpoint (BRBreakpoint breakpoint) {
		// Null and duplicate entries are accepted.
		RunToBreakpintList.add(breakpoint);
	}
	public Vector retrieveAllRunToBreakpoints () {
		// Returns the live list, not a copy.
		return RunToBreakpintList;
	}	
}
