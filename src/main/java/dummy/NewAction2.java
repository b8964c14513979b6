/*
 * Object contribution whose run deletes every marker of the local breakpoint marker type on the
 * selected file, plus static helpers that locate a Java project's output folder, its source
 * folders and SMAP files. getOutputFolder underlies both findSmapFileFor and isInOutputFolder. For
 * a project that is not a Java project, the helpers return null, false or an empty array rather
 * than throwing. selectionChanged keeps the last singly selected file for run.
 */
package dummy;

import com.ibm.wbit.debug.logger.Logger;

import java.util.Vector;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class NewAction2 implements IObjectActionDelegate{
	public static final String copyright =
	    "Licensed Material - Property of Example Corp " +
	    "<<PART NUMBER - 5724-I66>> " +
	    "(C) Copyright Example Corp. 2004, 2009 - All Rights Reserved. "+
	    "US Government Users Restricted Rights - Use, duplication or "+
	    "disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	static Logger logger = Logger.getLogger(NewAction2.class);
	/**
	 * @see IObjectActionDelegate#setActivePart(IAction, IWorkbenchPart)
	 */
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		
	}
	private ISelection _selection;
	private IFile file;
	
	/**
	 * @see IActionDelegate#run(IAction)
	 */
	public void run(IAction action) {
		try {
			
			// true also matches subtypes of this marker type.
			IMarker[] markers = file.findMarkers("com.ibm.wbit.debug.br.BRLocalBreakpointMarker", true, IResource.DEPTH_INFINITE);
			for(int i = 0; i < markers.length; i++) {
				logger.debug("local markers["+i+"] = " + markers[i]);
				// The loop walks the array returned earlier, so deleting a marker does not shift
				// the remaining entries.
				markers[i].delete();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	public static IContainer[] findSourceFolderFor(IResource ifile) {
		
		//make sure the project is a JavaProject	
		Vector v = new Vector();
		IProject project = ifile.getProject();
	    IJavaProject jproj = JavaCore.create(project);
	    // For a project without the Java nature, exists is false and the method returns an empty
	    // array.
	    if(jproj.exists()) {
	    	
		    IPath filePath = ifile.getFullPath();
	
		    try {
			    // A JavaModelException while listing roots is swallowed, leaving whatever roots
			    // were added so far.
			    IPackageFragmentRoot[] sourceDirRoot = jproj.getPackageFragmentRoots();
			    
			    for (int i=0; i<sourceDirRoot.length; i++) {
				    
				    // Roots outside the workspace, such as external archives, have no
				    // corresponding resource and are skipped.
				    IResource cres = sourceDirRoot[i].getCorrespondingResource();
				    
				    if ( cres != null ) {
					    // Any shared leading segment counts, and workspace full paths begin with
					    // the project name. For example, /P/src/a/B.x shares two segments with
					    // root /P/src, while a root under /Q shares none.
					    if (filePath.matchingFirstSegments(cres.getFullPath()) > 0){ 
					    	v.add(cres);
					    }
				    }
			    }
		    }catch (JavaModelException e) {
		    }
	    }
	    
	    IContainer[] containers = new IContainer[v.size()];
	    // toArray fills the presized typed array, so the result is an IContainer[] even when it is
	    // empty.
	    containers = (IContainer[])v.toArray(containers);
	    return containers;
	}
	
	public static IFile findSmapFileFor(IProject project, String smapName, IPath filePath) {
		
		// The SMAP is looked up directly in the output folder: output /P/bin and smapName X.smap
		// give /P/bin/X.smap. Without an output folder it falls back to the project root as
		// P/X.smap.
		IFolder outputFolder = getOutputFolder(project);
		findSourceFolderFor(project); 
		
		IResource smapFile = null;
		
		
		// setup the smapfile location that is to be searched for
		
		//if the file has been moved into a package folder by the build
		// then smap file will be in the package also within the output
		//folder. We currently cannot find this association so we cannot find the smap.		
		
		String smapPath = null;
		if (outputFolder != null){
			
			
			smapPath = outputFolder.getFullPath().toString()+"/"+smapName;
			smapFile = project.getWorkspace().getRoot().findMember(smapPath);
			
		}
		else {
		
			smapPath = project.getName()+"/"+smapName;
			smapFile = project.getWorkspace().getRoot().findMember(smapPath);
		}
		
		
		// findMember yields null for a missing path and may yield a folder; only an actual file is
		// returned.
		if (smapFile != null && smapFile instanceof IFile) {
			return (IFile)smapFile;
		}
						
		return null;
	}
	
	public static  IFolder getOutputFolder(IProject project) {
	    // Validate with output folder
	    IProject proj = null;
	    IPath defaultOutput = null;
	   
	    IJavaProject jproj = JavaCore.create(project);
	    if(jproj.exists()) {
		    try{
		        defaultOutput = jproj.getOutputLocation();
		
		        // if the output equals the proj root dir
		        IResource res = jproj.getUnderlyingResource();
		        // When the output location is the project itself there is no separate output
		        // folder. null is returned, so isInOutputFolder answers false and findSmapFileFor
		        // falls back to the project root.
		        if(res.getFullPath().equals( defaultOutput)) {
		            // the defaultOutput is the root of the project
		            // no need to resolve
		            return null;
		        } else {
		            // find the output path
		            if (res instanceof IProject) {
		                proj = (IProject) res;
		            } else {
		                return null;
		            }
		            
		            
		            // getFolder only builds a handle, so existence is checked before returning it.
		            IFolder bin = proj.getWorkspace().getRoot().getFolder(defaultOutput);
		            if (!bin.exists()) {
		                return null;
		            }
		            return bin; 
		        }
		    }catch(Exception e) {
		        // Exceptions, including a JavaModelException from getOutputLocation, are printed
		        // and the method falls through to null.
		        e.printStackTrace();
		    }
	    }
	    return null;
	}
	
	public static boolean isInOutputFolder(IFile file) {
		IProject project = file.getProject();
		IFolder outputFolder = getOutputFolder(project);
		if (outputFolder == null){
			return false;
		}
		
		IPath filePath = file.getFullPath();
		IPath outputPath = outputFolder.getFullPath();
		
		int numOutputSegments = outputPath.segmentCount();
			
		// The file is inside only when every output segment is a leading segment of its path. For
		// example, /P/bin/a/X.class against /P/bin matches 2 of 2, but /P/binx/X.class matches
		// only 1.
		if (filePath.matchingFirstSegments(outputPath) == numOutputSegments) {
			return true;
		}
				
		return false;
	}
	
	/**
	 * @see IActionDelegate#selectionChanged(IAction, ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		this._selection = selection;
		if (selection instanceof IStructuredSelection) {
			IStructuredSelection ss = (IStructuredSelection)selection;
			if (!ss.isEmpty()) {
				// Multiple, empty or non-file selections leave the previously remembered file in
				// place.
				if (ss.size() > 1)
					return;
				Object obj = ss.getFirstElement();
				if (obj instanceof IFile) {
					file = (IFile)obj;
				}
			}
		}
	}
}
