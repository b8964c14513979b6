package com.ibm.wbit.debug.br.core;

import com.ibm.wbit.debug.br.utility.BRUtilityStorage;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarkerDelta;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.core.model.IThread;

/**
 * Defines the BR implementation of a debug target. 
 * <p>
 * A generic debug target represents a debuggable execution context. 
 * </p><p>
 * The BR debug target holds the BR threads of one business rule 
 * instance and derives its suspended and terminated state from them. 
 * </p>
 */
public class BRDebugTarget extends BRDebugElement implements IDebugTarget{
    
	public static final String copyright = "Licensed Material - Property of Sample Vendor <<PART NUMBER - 5724-I66>> (C) Copyright Sample Vendor Corp. 2004, 2009 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Corp."
			.intern();
	
	private ILaunch fLaunch;
	private String fEngineID = null;
	private String fGIID = null;
	private String fBRName = null;
	private IFile fFile = null;
	/**
	 * Must hold only BRThread objects, since isTerminated, terminate, isSuspended and resume cast
	 * every element. The initial capacity is 100.
	 */
	protected Vector fThreads = new Vector(100);
	/**
	 * Once set to true it is never reset, so threads added later do not bring the target back.
	 */
	protected boolean fTerminated = false;
	
	
	/**
	 * This constructor leaves launch, engine id, GIID, name and file null. getLabel then returns
	 * "null null".
	 */
	public BRDebugTarget(IDebugTarget debugTarget) {
		super(debugTarget);
	}

	public BRDebugTarget(ILaunch launch, IDebugTarget debugTarget, String engineID,String brName,String giid, IFile file) {
		super(debugTarget);
		fLaunch = launch;
		fEngineID = engineID;
		fBRName =  brName;
		fGIID = giid;
		fFile = file;
		fTerminated = false;
	}


	public org.eclipse.debug.core.model.IProcess getProcess() {
		if(fDebugTarget != null)
			return fDebugTarget.getProcess();
		return null;
	}

	public IThread[] getThreads() throws DebugException {
		return (IThread[])fThreads.toArray(new IThread[fThreads.size()]);
	}

	public boolean hasThreads() throws DebugException {
		if(fThreads.size() >0)
			return true;
		else
			return false;		
	}
	
	public void addThread(BRThread thread){
		fThreads.add(thread);
	}
	
	public void removeThread(BRThread thread){
		fThreads.remove(thread);
	}
	
	public String getName() throws DebugException {
		return null;
	}

	/**
	 * Accepts every non-null breakpoint, because instanceof is false only for null.
	 */
	public boolean supportsBreakpoint(IBreakpoint breakpoint) {
		
		if(breakpoint instanceof IBreakpoint) {
			
			return true;
	
		}
		
		return false;
		
	}
	
	public boolean canTerminate() {
		return !isTerminated();
	}

	/**
	 * Querying has a side effect: terminated threads are pruned from the list. The decrement keeps
	 * the index on the element that shifted into the removed slot. canTerminate, canSuspend and
	 * isDisconnected all run this pruning.
	 */
	public boolean isTerminated() {
		//clean up the thread list
		for(int i=0;i<fThreads.size();i++){
			BRThread brThread = (BRThread) fThreads.get(i);
			if (brThread.isTerminated()){
				fThreads.remove(brThread);
				i--;
			}
		}
		
		// An empty thread list, including one that never had threads, marks the target terminated
		// for good.
		if (fThreads.size()<=0){
			fTerminated = true;
		}
		
		return fTerminated;
	}

	/**
	 * Order is threads, then flag, then removal from storage under engine id, GIID and BR name,
	 * then the terminate event. Listeners therefore see a target already removed from storage.
	 */
	public void terminate() throws DebugException {		
	    	for(int i=0;i<fThreads.size();i++){
			BRThread brThread = (BRThread) fThreads.get(i);
			brThread.terminate();
		}
	    	fTerminated = true;
	    	BRUtilityStorage.getInstance().removeDebugTarget(fEngineID,fGIID,fBRName);
	    	this.fireTerminateEvent();		
	}

	/**
	 * Resume is offered while any live thread is suspended, and resume() then resumes every
	 * thread, running or not.
	 */
	public boolean canResume() {		
		return isSuspended();
	}

	public boolean canSuspend() {
		if (!isSuspended() && !isTerminated()){
			return true;
		}
		return false;
	}

	/**
	 * True when at least one non-terminated thread is suspended. Null entries are skipped.
	 */
	public boolean isSuspended() {
	    	boolean brthread_suspended = false;
	    	for(int i=0;i<fThreads.size();i++) {
			BRThread brThread = (BRThread) fThreads.get(i);
			if(brThread!=null && !brThread.isTerminated() && brThread.isSuspended()){
				brthread_suspended = true;
				break;
			}
		}
	    	return brthread_suspended;
	}

	public void resume() throws DebugException {		
	    	for(int i=0;i<fThreads.size();i++) {
			BRThread brThread = (BRThread) fThreads.get(i);
			brThread.resume();
		}
	}

	public void suspend() throws DebugException {
		
	}

	public void breakpointAdded(IBreakpoint breakpoint) {		
	}

	public void breakpointRemoved(IBreakpoint breakpoint, IMarkerDelta delta) {
	}

	public void breakpointChanged(IBreakpoint breakpoint, IMarkerDelta delta) {
		
	}

	public boolean canDisconnect() {
		return true;
	}

	/**
	 * Disconnecting is the same as terminating; isDisconnected mirrors isTerminated.
	 */
	public void disconnect() throws DebugException {
		terminate();
	}

	public boolean isDisconnected() {
		return isTerminated();
	}

	public boolean supportsStorageRetrieval() {
		return false;
	}

	public IMemoryBlock getMemoryBlock(long startAddress, long length) throws DebugException {
		return null;
	}
	
	/**
	 * Name and GIID joined by one space, e.g. "rules1 g7".
	 */
	public String getLabel(){
		return fBRName + " " + fGIID;
	}
	
	public ILaunch getLaunch(){
		return fLaunch;
	}
	
	/**
     * @return the fBRName
     */
    public String getFBRName() {
        return fBRName;
    }

    /**
     * @param brName the fBRName to set
     */
    public void setFBRName(String brName) {
        
    	this.fBRName = brName;
    }

    /**
     * @return the fEngineID
     */
    public String getFEngineID() {
        return fEngineID;
    }

    /**
     * @param engineID the fEngineID to set
     */
    public void setFEngineID(String engineID) {
        
    	this.fEngineID = engineID;
    }

    /**
     * @return the fFile
     */
    public IFile getFFile() {
        return fFile;
    }

    /**
     * @param file the fFile to set
     */
    public void setFFile(IFile file) {
        
    	this.fFile = file;
    }

    /**
     * @return the fGIID
     */
    public String getFGIID() {
        return fGIID;
    }

    /**
     * @param giid the fGIID to set
     */
    public void setFGIID(String giid) {
        
    	this.fGIID = giid;
    }

    /**
     * @return the fLaunch
     */
    public ILaunch getFLaunch() {
        return fLaunch;
    }

    /**
     * @param launch the fLaunch to set
     */
    public void setFLaunch(ILaunch launch) {
        
    	this.fLaunch = launch;
    }

    /**
     * @return the fThreads
     */
    public Vector getFThreads() {
        // Returns the live list, not a copy. Changes made through it change this target's threads.
        return fThreads;
    }

    /**
     * @param threads the fThreads to set
     */
    public void setFThreads(Vector threads) {
        
    	// The replacement list must also hold only BRThread objects.
    	this.fThreads = threads;
    }
    
    /**
     * Returns the BR thread with the given PIID, or null if there is none.
     * @param piid
     * @return BRThread
     */
    public BRThread retrieveThread(String piid){
    	
    		Iterator it = fThreads.iterator();
    		while(it.hasNext()) {
    			Object next = it.next();
    			if (next instanceof BRThread) {
    				BRThread brThread = (BRThread)next;
    				if (brThread.getFPIID().equals(piid)) {
    					return brThread;
    				}
    			}	
    		}
    		return null;
    	
    }

    /**
     * Sets the visibility of all BR threads of this target.
     * @param visible boolean
     */
    public void setVisible(boolean visible) {
        try {
            BRThread brThread = null;
            IThread[] threads = getThreads();
            for(int i=0; i<threads.length; i++) {
                if(threads[i] instanceof BRThread) {
                    brThread = (BRThread) threads[i];
                    brThread.setVisible(visible);
                }
            }
        } catch (DebugException e) {
            e.printStackTrace();
        }
    }
}
