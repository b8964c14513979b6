/*
 * Object contribution that, when run, hands the single selected workspace file to the stratum
 * breakpoint installer's TESTinstallStratumBreakpoint method. selectionChanged remembers the file,
 * and run acts only when one has been remembered, printing the stack trace of any exception.
 */
package dummy;

import com.ibm.wbit.debug.br.smapdebug.StratumBreakpointInstaller;
import com.ibm.wbit.debug.logger.Logger;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class NewAction implements IObjectActionDelegate{
	public static final String copyright =
	    "Licensed Material - Property of Example Corp " +
	    "<<PART NUMBER - 5724-I66>> " +
	    "(C) Copyright Example Corp. 2004, 2009 - All Rights Reserved. "+
	    "US Government Users Restricted Rights - Use, duplication or "+
	    "disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	static Logger logger = Logger.getLogger(NewAction.class);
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
			logger.debug("Installing Stratum Breakpoints");
			// Nothing happens until some selection has supplied a file.
			if (file != null) {
				StratumBreakpointInstaller.getInstance().TESTinstallStratumBreakpoint(file);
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
				// A multiple selection returns early without clearing the field. So do an empty
				// selection and one whose first element is not a file, so run keeps using the
				// previously remembered file.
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
