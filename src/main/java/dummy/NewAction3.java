/*
 * Object contribution that loads the single selected file as an EMF model and runs IDGenerator
 * over its contents. It then asks the user for an ID in a OneFieldDialog and logs the model object
 * found under that ID. selectionChanged remembers the file and run passes it to loadModel. Any
 * exception from loading or lookup is caught in run and its stack trace printed.
 */
package dummy;

import com.ibm.wbit.br.core.model.util.ModelResourceFactoryImpl;
import com.ibm.wbit.debug.br.utility.BRIDUtility;
import com.ibm.wbit.debug.logger.Logger;
import com.ibm.wbit.model.codegen.utils.IDGenerator;
import com.ibm.wbit.model.codegen.utils.IDUtility;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class NewAction3 implements IObjectActionDelegate{
	public static final String copyright =
	    "Licensed Material - Property of Example Corp " +
	    "<<PART NUMBER - 5724-I66>> " +
	    "(C) Copyright Example Corp. 2004, 2009 - All Rights Reserved. "+
	    "US Government Users Restricted Rights - Use, duplication or "+
	    "disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	static Logger logger = Logger.getLogger(NewAction3.class);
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
			// Without a remembered file the action does nothing.
			if (file != null) {
				loadModel(file);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @see IActionDelegate#selectionChanged(IAction, ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		this._selection = selection;
		if (selection instanceof IStructuredSelection) {
			IStructuredSelection ss = (IStructuredSelection)selection;
			if (!ss.isEmpty()) {
				// A multiple, empty or non-file selection keeps the previous file.
				if (ss.size() > 1)
					return;
				Object obj = ss.getFirstElement();
				if (obj instanceof IFile) {
					file = (IFile)obj;
				}
			}
		}
	}
	
	private Resource loadModel(IResource modelResource) {
		// A fresh resource set per call means each run reloads the file and shares no loaded state
		// with earlier runs.
		ResourceSet resourceSet = new ResourceSetImpl();
		// Touching EcorePackage.eINSTANCE forces the Ecore package to be initialized before
		// loading.
		EcorePackage.eINSTANCE.eAdapters();
		new ModelResourceFactoryImpl();

		Resource resource = null;
		// The workspace full path, e.g. /P/dir/model.x, becomes platform:/resource/P/dir/model.x,
		// so the file is read through the workspace.
		URI uri = URI.createPlatformResourceURI(modelResource.getFullPath().toString());

		// Passing true loads the resource on demand; a load failure surfaces as a runtime
		// exception that run catches.
		resource = resourceSet.getResource(uri, true);
		
		// Runs before the dialog, so the lookup by the entered ID works against the model as this
		// pass leaves it.
		IDGenerator.generate(BRIDUtility.getTreeIterator(resource));
		
		
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		
		    OneFieldDialog dialog =
		      new OneFieldDialog(window.getShell());
		    dialog.open();
		    // The ID is read after open returns and passed unchanged to the lookup.
		    String idString = dialog.getId();
		
		logger.debug("EOBJECT = " + IDUtility.getEObject(resource, idString));

		return resource;
	}
}
