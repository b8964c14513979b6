/*
 * Drives dummy.NewAction end to end. A rules server is started and registered with
 * CommunicationManager. The action then runs on the rule file inside the display thread while a
 * timer fills in the dialog it opens. The resulting stratum breakpoint is looked up on the JDI
 * target and checked field by field. In finally the engine is unregistered, the target terminated
 * and the launch removed, whatever the outcome.
 */
package com.ibm.wbit.debug.br.tests;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.jdt.debug.core.IJavaStratumLineBreakpoint;
import org.eclipse.jdt.internal.debug.core.model.JDIDebugTarget;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

import com.ibm.wbit.debug.br.example.RulesServer;
import com.ibm.wbit.debug.comm.CommunicationManager;
import com.ibm.wbit.debug.comm.EngineID;

import dummy.InstallStratumBreakpointDialog;
import dummy.NewAction;

/**
 * In the workbench: dummy.NewAction run on a rule file while an engine (the rules server
 * stand-in over JDWP) is connected; the user fills InstallStratumBreakpointDialog and presses OK.
 */
public class StratumDialogTest {

	@Test
	public void newActionInstallsBreakpointEnteredInDialog() throws Exception {
		IFile file = RulesServer.deploy("job20", true);
		RulesServer server = RulesServer.start(file.getProject(), "70", "GOLD", "1500");
		// The EngineID ties the job name to the server's launch and target.
		EngineID engine = new EngineID("job20", server.launch, server.target);
		try {
			CommunicationManager.getInstance().engineAdded(engine); // its target becomes the available one
			NewAction action = new NewAction();
			action.selectionChanged(null, new StructuredSelection(file));
			Display display = PlatformUI.getWorkbench().getDisplay();
			// The dialog must open on the UI thread. fill's timer is set before action.run, so it
			// fires from the event loop while the dialog is showing.
			display.syncExec(() -> {
				// stratum, source name, source path, class name pattern, line, hit count, registered
				fill(display, "BR", "Discount.ruleset", "", "rules.Discount", "16", "0", "false");
				action.run(null);
			});
			IJavaStratumLineBreakpoint found = null;
			// Only breakpoints whose marker is on the rule file count; when several match, the
			// last one is kept.
			for (IBreakpoint b : ((JDIDebugTarget) server.target).getBreakpoints()) {
				if (b instanceof IJavaStratumLineBreakpoint && file.equals(b.getMarker().getResource())) found = (IJavaStratumLineBreakpoint) b;
			}
			assertNotNull(found);
			assertEquals("BR Discount.ruleset rules.Discount 16", found.getStratum() + " " + found.getSourceName() + " " + found.getPattern() + " "
					+ found.getLineNumber());
			// The last value entered, "false", leaves the breakpoint unregistered.
			assertFalse(found.isRegistered());
			found.delete();
		} finally {
			CommunicationManager.getInstance().engineRemoved(engine);
			server.target.terminate();
			DebugPlugin.getDefault().getLaunchManager().removeLaunch(server.launch);
		}
	}

	/** Once the dialog is open, types the values into its text fields in order and presses OK. */
	static void fill(Display display, String... values) {
		// Polls every 100 ms for up to 100 tries, about ten seconds, because the dialog appears
		// only once action.run is under way.
		display.timerExec(100, new Runnable() {
			int tries = 100;

			public void run() {
				for (Shell shell : display.getShells()) {
					// The dialog is recognized through the shell's data, which a JFace Window sets
					// to itself when it creates its shell.
					if (shell.getData() instanceof InstallStratumBreakpointDialog) {
						List<Control> all = new ArrayList<>();
						collect(shell, all);
						int i = 0;
						// Text controls are filled in widget-tree order, so the values must follow
						// the dialog's layout. There must be at least as many values as Text
						// controls.
						for (Control c : all) if (c instanceof Text) ((Text) c).setText(values[i++]);
						for (Control c : all) {
							// Pressing OK is simulated by sending a Selection event to the button
							// that shows the OK label.
							if (c instanceof Button && IDialogConstants.OK_LABEL.equals(((Button) c).getText())) c.notifyListeners(SWT.Selection, new Event());
						}
						return;
					}
				}
				// If the dialog is not up yet, the same runnable schedules itself again until
				// tries runs out.
				if (--tries > 0) display.timerExec(100, this);
			}
		});
	}

	/**
	 * Gathers all descendants depth first, each parent before its children, which gives the order
	 * fill relies on.
	 */
	static void collect(Composite parent, List<Control> all) {
		for (Control c : parent.getChildren()) {
			all.add(c);
			if (c instanceof Composite) collect((Composite) c, all);
		}
	}
}
