/*
 * Tests the plug-in's action delegates inside a running workbench. Each test copies a sample rule
 * file into its own project, opens it in the rule editor and selects a tree item by its label
 * prefix. It then drives a delegate on the UI thread through ui(), calling setActiveEditor,
 * selectionChanged and run in the workbench's order. Results are checked on workspace markers, the
 * debug breakpoint manager, the action's label after a toggle, and the System.out text that
 * capture collects. Dialogs are answered by answer, a display timer that must be scheduled before
 * the call that opens the dialog.
 */
package com.ibm.wbit.debug.br.tests;

import static org.junit.Assert.*;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.EditPart;
import org.eclipse.jdt.debug.core.IJavaStratumLineBreakpoint;
import org.eclipse.jdt.debug.core.JDIDebugModel;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.IPage;
import org.eclipse.ui.part.PageBookView;
import org.junit.After;
import org.junit.Test;

import com.ibm.wbit.br.ui.editor.RuleLogicEditor;
import com.ibm.wbit.debug.br.Messages;
import com.ibm.wbit.debug.br.breakpoint.BRBreakpoint;
import com.ibm.wbit.debug.br.dialog.YesNoDialog;
import com.ibm.wbit.debug.br.marker.BRMarkerUtils;
import com.ibm.wbit.debug.br.marker.MarkerConstants;
import com.ibm.wbit.debug.br.menus.AddBreakpoint;
import com.ibm.wbit.debug.br.menus.AddPropertyBreakpoint;
import com.ibm.wbit.debug.br.menus.EnableBreakpoint;
import com.ibm.wbit.debug.br.menus.GetID;
import com.ibm.wbit.debug.br.utility.BRIDUtility;

import dummy.AddBreakpointTest;
import dummy.NewAction2;
import dummy.NewAction3;
import dummy.OneFieldDialog;

/**
 * Editor actions in the workbench: the sample rule file open in the rule editor, an element
 * selected there or in the Outline, and the plug-in's action delegates run on the UI thread with
 * an action carrying the plugin.xml label, as the workbench runs them.
 */
public class EditorActionsTest {
	/**
	 * Marker attribute key holding the marker's image key; the enable test reads it to see
	 * KEY_GLOBAL switch to KEY_GLOBAL_DISABLE and back.
	 */
	static final String IMAGE = "com.ibm.wbit.debug.common.generalBreakpointMarker.image";

	@After
	public void closeEditors() {
		// The false argument closes without asking to save, so the dirty editor left by the rename
		// test is discarded instead of prompting and blocking the next test.
		ui(() -> page().closeAllEditors(false));
	}

	/**
	 * The same delegate instance toggles: the first run adds one global marker with its
	 * BRBreakpoint and relabels the action to Remove, and the second run deletes both and relabels
	 * the action back to Add.
	 */
	@Test
	public void addBreakpointTogglesFromEditorMenu() throws Exception {
		IFile file = Fixtures.ruleFile("job2", "Discount.ruleset");
		RuleLogicEditor editor = open(file);
		ISelection sel = select(editor, "Rule: Senior discount");
		AddBreakpoint add = new AddBreakpoint();
		Action action = action("&Add Breakpoint");
		ui(() -> { runInEditor(add, action, editor, sel); return null; });
		// With includeSubtypes false and depth 0, only markers of exactly the global type on the
		// file itself are counted; each test's own project keeps other tests' markers out.
		IMarker[] markers = file.findMarkers(MarkerConstants.BRGLOBAL_MARKER_ID, false, 0);
		assertEquals(1, markers.length);
		assertTrue(DebugPlugin.getDefault().getBreakpointManager().getBreakpoint(markers[0]) instanceof BRBreakpoint);
		assertEquals(Messages.Menu_Remove_Breakpoint, action.getText());
		// The second run reuses the editor and selection the delegate kept from the first call,
		// with no new selectionChanged.
		ui(() -> { add.run(action); return null; });
		assertFalse(markers[0].exists());
		assertNull(DebugPlugin.getDefault().getBreakpointManager().getBreakpoint(markers[0]));
		assertEquals(Messages.Menu_Add_Breakpoint, action.getText());
	}

	@Test
	public void dirtyEditorAsksAndYesSaves() throws Exception { // unsaved editor
		IFile file = Fixtures.ruleFile("job2dirty", "Discount.ruleset");
		RuleLogicEditor editor = open(file);
		ISelection sel = select(editor, "Rule: Gold customer discount");
		AddBreakpoint add = new AddBreakpoint();
		Action action = action("&Add Breakpoint");
		// One-element array so the lambda can hand out the dirty flag, taken on the UI thread
		// before the dialog's Yes saves the editor.
		boolean[] dirty = new boolean[1];
		ui(() -> {
			add.setActiveEditor(action, editor);
			add.selectionChanged(action, sel);
			// the user renames the selected rule in place (F2), then picks Add Breakpoint
			TreeViewer viewer = (TreeViewer) editor.getSite().getSelectionProvider();
			// Starts the in-place cell editor on column 0 of the selected element, as F2 does.
			viewer.editElement(((IStructuredSelection) sel).getFirstElement(), 0);
			Text text = (Text) viewer.getCellEditors()[0].getControl();
			text.setText("Platinum discount");
			// A default selection on the cell editor's Text (Enter) applies the new value, which
			// makes the editor dirty.
			text.notifyListeners(SWT.DefaultSelection, new Event());
			dirty[0] = editor.isDirty();
			// Scheduled before run, because the Yes/No dialog opens inside run on this same
			// thread; the timer then fires from the display's event loop while the dialog is open.
			answer(YesNoDialog.class, IDialogConstants.YES_LABEL, null);
			add.run(action);
			return null;
		});
		assertTrue(dirty[0]);
		assertFalse(editor.isDirty());
		// The saved bytes on disk carry the new label, which proves that Yes saved the editor
		// before the breakpoint was added.
		assertTrue(new String(file.getContents().readAllBytes(), StandardCharsets.UTF_8).contains("label=\"Platinum discount\""));
		assertEquals(1, file.findMarkers(MarkerConstants.BRGLOBAL_MARKER_ID, false, 0).length);
		assertEquals(Messages.Menu_Remove_Breakpoint, action.getText());
	}

	@Test
	public void addPropertyBreakpointTogglesFromOutline() throws Exception {
		IFile file = Fixtures.ruleFile("job3", "Discount.ruleset");
		RuleLogicEditor editor = open(file);
		AddPropertyBreakpoint add = new AddPropertyBreakpoint();
		Action action = action("&Add Breakpoint");
		ui(() -> {
			IViewPart outline = page().showView(IPageLayout.ID_OUTLINE);
			// The Outline view is a PageBookView, and its current page belongs to the open rule
			// editor; that page's control is the Tree searched below.
			IPage outlinePage = ((PageBookView) outline).getCurrentPage(); // the editor's Outline page
			TreeItem item = find(((Tree) outlinePage.getControl()).getItems(), "Rule: Senior discount");
			((ISelectionProvider) outlinePage).setSelection(new StructuredSelection(item.getData()));
			// Initialises the delegate as a view action with the Outline view as its part, in
			// place of setActiveEditor.
			add.init(outline);
			add.selectionChanged(action, outline.getSite().getSelectionProvider().getSelection());
			add.run(action);
			return null;
		});
		IMarker[] markers = file.findMarkers(MarkerConstants.BRGLOBAL_MARKER_ID, false, 0);
		assertEquals(1, markers.length);
		assertTrue(DebugPlugin.getDefault().getBreakpointManager().getBreakpoint(markers[0]) instanceof BRBreakpoint);
		assertEquals(Messages.Menu_Remove_Breakpoint, action.getText());
		ui(() -> { add.run(action); return null; });
		assertFalse(markers[0].exists());
		assertEquals(Messages.Menu_Add_Breakpoint, action.getText());
	}

	@Test
	public void enableBreakpointFlipsMarkerImageAndStratumBreakpoint() throws Exception {
		IFile file = Fixtures.ruleFile("job4", "Discount.ruleset");
		RuleLogicEditor editor = open(file);
		ISelection sel = select(editor, "Rule: Senior discount");
		// The breakpoint is made directly on the selected rule's model object, so the delegate
		// finds an existing enabled breakpoint when the selection arrives.
		BRBreakpoint bp = new BRBreakpoint(file, model(sel), false, true);
		IJavaStratumLineBreakpoint stratumBp = JDIDebugModel.createStratumBreakpoint(file, "BR", file.getName(), null,
				"Discount", 11, -1, -1, 0, false, null);
		bp.setStratumBp(stratumBp);
		// the breakpoint manager reports marker changes after the auto-build: let it report the new breakpoint first
		Job.getJobManager().join(ResourcesPlugin.FAMILY_AUTO_BUILD, null);
		EnableBreakpoint enable = new EnableBreakpoint();
		Action action = action("&Enable Breakpoint");
		ui(() -> { enable.setActiveEditor(action, editor); enable.selectionChanged(action, sel); return null; });
		// With the breakpoint enabled, the selection alone relabels the action to Disable.
		assertEquals(Messages.Menu_Disable_Breakpoint, action.getText());

		ui(() -> { enable.run(action); return null; });
		// A default of true makes the assertion fail when the ENABLED attribute is missing, not
		// only when it is true.
		assertFalse(bp.getMarker().getAttribute(IBreakpoint.ENABLED, true));
		assertEquals(MarkerConstants.KEY_GLOBAL_DISABLE, bp.getMarker().getAttribute(IMAGE));
		// The stratum breakpoint changes after the marker does, so it is polled for up to ten
		// seconds.
		assertTrue(Fixtures.waitFor(() -> !enabled(stratumBp)));
		assertEquals(Messages.Menu_Enable_Breakpoint, action.getText());

		ui(() -> { enable.run(action); return null; });
		assertTrue(bp.getMarker().getAttribute(IBreakpoint.ENABLED, false));
		assertEquals(MarkerConstants.KEY_GLOBAL, bp.getMarker().getAttribute(IMAGE));
		assertTrue(Fixtures.waitFor(() -> enabled(stratumBp)));
		// Deleted so that no breakpoint from this test is left for later tests.
		bp.delete();
	}

	@Test
	public void getIdLogsIdAndFragment() throws Exception {
		IFile file = Fixtures.ruleFile("job5", "Discount.ruleset");
		RuleLogicEditor editor = open(file);
		ISelection sel = select(editor, "Rule: Senior discount");
		GetID getId = new GetID();
		Action action = action("Get ID");
		String out = capture(() -> runInEditor(getId, action, editor, sel));
		// The captured text is the assertion message, so a failure shows everything logged; rule
		// ID 11 is the first rule, fragment rules.0.
		assertTrue(out, out.contains("FOR ID = 11\n"));
		assertTrue(out, out.contains("URIFRAGMENT = //@ruleSet/@rules.0\n"));
	}

	@Test
	public void addBreakpointTestLogsTemplateAndRuleIds() throws Exception {
		IFile file = Fixtures.ruleFile("job24", "Discount.ruleset");
		RuleLogicEditor editor = open(file);
		ISelection sel = select(editor, "TemplateInstanceRule: Large order discount");
		AddBreakpointTest log = new AddBreakpointTest();
		Action action = action("Log Element IDs");
		String out = capture(() -> runInEditor(log, action, editor, sel));
		assertTrue(out, out.contains("URIFRAGMENT = //@ruleSet/@templates.0\n"));
		// Only the label is matched here; the template rule's ID value is not asserted.
		assertTrue(out, out.contains("FOR RULE ID = "));
		assertTrue(out, out.contains("URIFRAGMENT = //@ruleSet/@templates.0/@rule\n"));
		assertTrue(out, out.contains("conditionTerm = false\n"));
		assertTrue(out, out.contains("FOR ID = 30\n"));
		assertTrue(out, out.contains("URIFRAGMENT = //@ruleSet/@rules.2\n"));
	}

	@Test
	public void newAction2DeletesLocalMarkersOnly() throws Exception {
		IFile file = Fixtures.ruleFile("job21", "Discount.ruleset");
		// Resolves rule ID "11" in the file to its model object; all three markers are made on
		// that same rule.
		EObject rule = BRIDUtility.getEObject(file, "11");
		IMarker active = BRMarkerUtils.createActiveMarker(file, rule, true, "BR", file.getName(), "Discount");
		IMarker misc = BRMarkerUtils.createMiscMarker(file, rule, MarkerConstants.KEY_MISC_CHECKMARK, "BR", file.getName(), "Discount");
		IMarker global = BRMarkerUtils.createGlobalMarker(file, rule, false, "BR", file.getName(), "Discount");
		NewAction2 delete = new NewAction2();
		Action action = action("Delete Local BR Markers");
		// Selecting the file itself, not an editor element, is all NewAction2 takes.
		ui(() -> { delete.selectionChanged(action, new StructuredSelection(file)); delete.run(action); return null; });
		assertFalse(active.exists());
		assertFalse(misc.exists());
		assertTrue(global.exists());
	}

	@Test
	public void newAction3ResolvesTypedId() throws Exception {
		IFile file = Fixtures.ruleFile("job22", "Discount.dtable");
		NewAction3 resolve = new NewAction3();
		Action action = action("Resolve Element ID...");
		String out = capture(() -> {
			resolve.selectionChanged(action, new StructuredSelection(file));
			// Types "1" into the dialog's only field and presses OK; it is scheduled before run,
			// which opens the dialog.
			answer(OneFieldDialog.class, IDialogConstants.OK_LABEL, "1");
			resolve.run(action);
		});
		// EMF's default toString puts a hash code after the @, so only the class-name prefix and
		// the "(name: ...)" part are matched.
		assertTrue(out, out.contains("EOBJECT = com.ibm.wbit.br.core.model.impl.PartialExpressionTemplateImpl@"));
		assertTrue(out, out.contains("(name: PercentOfTotal)"));
	}

	// --- workbench plumbing

	static IWorkbenchPage page() {
		// getActiveWorkbenchWindow returns null off the UI thread, so page() is only called inside
		// ui().
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	}

	static Action action(String label) {
		// Action is abstract, hence the empty subclass; the label keeps plugin.xml's & mnemonic,
		// and the delegates change it through setText.
		return new Action(label) {
		};
	}

	/** Runs on the UI thread and returns its result, rethrowing what it threw. */
	static <T> T ui(Callable<T> c) {
		// Slot 0 holds the callable's result and slot 1 what it threw; an array because the lambda
		// cannot assign locals.
		Object[] result = new Object[2];
		// syncExec blocks the test thread until the callable has finished on the display thread.
		PlatformUI.getWorkbench().getDisplay().syncExec(() -> {
			try {
				result[0] = c.call();
			} catch (Throwable t) {
				result[1] = t;
			}
		});
		// Errors, among them JUnit's AssertionError from inside the callable, are rethrown
		// unchanged so they still report as failures.
		if (result[1] instanceof Error) throw (Error) result[1];
		// Checked and runtime exceptions come back wrapped in a RuntimeException.
		if (result[1] != null) throw new RuntimeException((Throwable) result[1]);
		@SuppressWarnings("unchecked") T t = (T) result[0];
		return t;
	}

	/** Runs an editor action on the selection, as the workbench does: the active editor and the selection first. */
	static void runInEditor(IEditorActionDelegate delegate, Action action, RuleLogicEditor editor, ISelection sel) {
		delegate.setActiveEditor(action, editor);
		delegate.selectionChanged(action, sel);
		delegate.run(action);
	}

	static RuleLogicEditor open(IFile file) {
		// A ClassCastException here means the file opened in an editor other than the rule editor.
		return ui(() -> (RuleLogicEditor) IDE.openEditor(page(), file));
	}

	/** Selects the editor's tree item whose label starts with the text, as a click does; returns the editor's selection. */
	static ISelection select(RuleLogicEditor editor, String label) {
		return ui(() -> {
			TreeViewer viewer = (TreeViewer) editor.getSite().getSelectionProvider();
			// Expands every node first, so that find below reaches the nested rule items.
			viewer.expandAll();
			// Selects the item's data element through the viewer, so the selection returned is the
			// one the viewer itself reports.
			viewer.setSelection(new StructuredSelection(find(viewer.getTree().getItems(), label).getData()));
			return viewer.getSelection();
		});
	}

	static EObject model(ISelection sel) {
		// The editor tree's elements are GEF edit parts, and each one's model is the rule's
		// EObject.
		return (EObject) ((EditPart) ((IStructuredSelection) sel).getFirstElement()).getModel();
	}

	static TreeItem find(TreeItem[] items, String label) {
		for (TreeItem item : items) {
			// Depth-first, parent before children; the first item whose text starts with the label
			// wins, so "Rule: Senior discount" also matches a longer label sharing that prefix. It
			// returns null when nothing matches.
			TreeItem found = item.getText().startsWith(label) ? item : find(item.getItems(), label);
			if (found != null) return found;
		}
		return null;
	}

	static boolean enabled(IBreakpoint bp) {
		try {
			// The CoreException is wrapped so that this can be called from a BooleanSupplier
			// lambda.
			return bp.isEnabled();
		} catch (CoreException e) {
			throw new RuntimeException(e);
		}
	}

	/** Runs the code on the UI thread and returns what it wrote to System.out (the Logger's lines). */
	static String capture(Runnable code) throws Exception {
		// Host.capture swaps System.out around the UI call; CRLF is folded to "\n" so the
		// assertions' "\n" endings match on every platform.
		return Host.capture(() -> ui(() -> { code.run(); return null; })).replace("\r\n", "\n");
	}

	/** Once a dialog of the class is open, types the text (if any) in its field and presses the button, as a user would. */
	static void answer(Class<?> dialogClass, String button, String text) {
		Display display = PlatformUI.getWorkbench().getDisplay();
		// Polls every 100 ms for up to 100 tries, about ten seconds, and gives up without error if
		// no such dialog opens.
		display.timerExec(100, new Runnable() {
			int tries = 100;

			public void run() {
				for (Shell shell : display.getShells()) {
					// A JFace Window stores itself as its shell's data, which is how the dialog's
					// class is recognised.
					if (dialogClass.isInstance(shell.getData())) {
						// Types into the first Text found in the dialog.
						if (text != null) ((Text) find(shell, Text.class, null)).setText(text);
						// The button is matched by its exact label; a Selection event runs its
						// listeners as a click would.
						find(shell, Button.class, button).notifyListeners(SWT.Selection, new Event());
						return;
					}
				}
				if (--tries > 0) display.timerExec(100, this);
			}
		});
	}

	/**
	 * Depth-first search for the first control of the type; a non-null buttonText casts to Button,
	 * so it is only passed together with Button.class.
	 */
	static Control find(Composite parent, Class<?> type, String buttonText) {
		for (Control c : parent.getChildren()) {
			if (type.isInstance(c) && (buttonText == null || buttonText.equals(((Button) c).getText()))) return c;
			Control found = c instanceof Composite ? find((Composite) c, type, buttonText) : null;
			if (found != null) return found;
		}
		return null;
	}
}
