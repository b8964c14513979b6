/*
 * Checks how BR breakpoints are labelled and imaged: through the debug model presentation, in the
 * rule editor's tree after the editor actions run, through the BRMarkerUtils adornment flags, and
 * through each LabelFactory string form. Images are compared by identity against BrPlugin's
 * registry. A decorated image must therefore be cached under a key built from the base key plus
 * the flag value, and the same key must give back the same Image. All image work goes through
 * ui(...) because the registry needs the display thread. Each test asks Fixtures for the rule file
 * under its own name.
 */
package com.ibm.wbit.debug.br.tests;

import static com.ibm.wbit.debug.br.tests.EditorActionsTest.*;
import static org.junit.Assert.*;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.IDebugModelPresentation;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.Test;

import com.ibm.wbit.br.ui.editor.RuleLogicEditor;
import com.ibm.wbit.debug.br.BrPlugin;
import com.ibm.wbit.debug.br.breakpoint.BRBreakpoint;
import com.ibm.wbit.debug.br.marker.BRMarkerUtils;
import com.ibm.wbit.debug.br.marker.MarkerConstants;
import com.ibm.wbit.debug.br.menus.AddBreakpoint;
import com.ibm.wbit.debug.br.menus.EnableBreakpoint;
import com.ibm.wbit.debug.br.nl.LabelFactory;
import com.ibm.wbit.debug.br.utility.BRIDUtility;

/**
 * Breakpoint labels and decorated images, in the Breakpoints view and the rule editor, the adornment flags and the label forms
 * of LabelFactory. Workbench run: the image registry needs the Display.
 */
public class LabelsTest {

	@Test
	public void modelPresentationLabelsAndDecoratesBreakpoint() throws Exception {
		IFile file = Fixtures.ruleFile("job15", "Discount.ruleset");
		// The breakpoint sits on the element with ID 11, the rule "Senior discount". The
		// parenthesized part of the label comes from that rule.
		BRBreakpoint bp = new BRBreakpoint(file, BRIDUtility.getEObject(file, "11"), false, true);
		// the presentation the debug UI uses for model id com.ibm.wbit.debug.br (plugin.xml)
		IDebugModelPresentation presentation = DebugUITools.newDebugModelPresentation(BrPlugin.PLUGIN_ID);
		// The text is the file name followed by the rule name in parentheses, the same form
		// LabelFactory.getBreakpointLabel gives when its last argument is false.
		assertEquals("Discount.ruleset (Senior discount)", presentation.getText(bp));
		// global (not local) breakpoint: the _MP image, decorated enabled 0x20 and hit 0x300
		assertImage("KEY_GLOBAL_MP_800_", ui(() -> presentation.getImage(bp)));
		// Disabling drops the enabled flag 0x20. The suffix falls from 800 (0x320) to 768 (0x300),
		// and the base key switches to the disabled variant.
		bp.setEnabled(false);
		assertImage("KEY_GLOBAL_DISABLE_MP_768_", ui(() -> presentation.getImage(bp)));
		// Deleting removes the breakpoint together with its marker.
		bp.delete();
	}

	@Test
	public void ruleEditorShowsBreakpointThroughMarkerContentProvider() throws Exception {
		IFile file = Fixtures.ruleFile("job19", "Discount.ruleset");
		// open, select, action, runInEditor, ui and page come from the static import of
		// EditorActionsTest.
		RuleLogicEditor editor = open(file);
		// The selection is the tree item of the rule, and every action below acts on it.
		ISelection sel = select(editor, "Rule: Senior discount");
		AddBreakpoint add = new AddBreakpoint();
		EnableBreakpoint enable = new EnableBreakpoint();
		// The Action objects carry the menu labels. The same AddBreakpoint instance is run again
		// later, with only its action, to remove the breakpoint.
		Action addAction = action("&Add Breakpoint"), enableAction = action("&Enable Breakpoint");
		try {
			// Adding a breakpoint appends its label, after two spaces, to the item text. It also
			// sets the global image decorated with the enabled flag, 32 (0x20).
			ui(() -> { runInEditor(add, addAction, editor, sel); return null; });
			assertItem(editor, "Rule: Senior discount  [Discount.ruleset (Senior discount)]", "KEY_GLOBAL_32_");
			// On an enabled breakpoint EnableBreakpoint disables it, and the item then shows the
			// undecorated KEY_GLOBAL_DISABLE image.
			ui(() -> { runInEditor(enable, enableAction, editor, sel); return null; });
			assertItem(editor, "Rule: Senior discount  [Discount.ruleset (Senior discount)]", MarkerConstants.KEY_GLOBAL_DISABLE);
			ui(() -> { add.run(addAction); return null; }); // Remove Breakpoint
			// Once the breakpoint is gone, the item shows only the rule text and no image, which
			// is passed as a null registry key.
			assertItem(editor, "Rule: Senior discount", null);
		} finally {
			// Every editor is closed without saving, even when an assertion above fails.
			ui(() -> page().closeAllEditors(false));
		}
	}

	/** Waits for the editor's labels to follow the markers (refreshed after the resource change). */
	static void assertItem(RuleLogicEditor editor, String text, String registryKey) throws Exception {
		// A null key means the item must have no image; otherwise the item's image must be the
		// very registry instance.
		Image image = registryKey == null ? null : registry(registryKey);
		// The check runs on the UI thread and is retried by Fixtures.waitFor until it holds or
		// gives up.
		assertTrue(Fixtures.waitFor(() -> ui(() -> {
			TreeItem item = find(((TreeViewer) editor.getSite().getSelectionProvider()).getTree().getItems(), "Rule: Senior discount");
			return item.getText().equals(text) && item.getImage() == image;
		})));
	}

	@Test
	public void adornmentFlagsDecorateMarkerImage() throws Exception {
		IFile file = Fixtures.ruleFile("flags", "Discount.ruleset");
		// Both markers are local markers on the KEY_POPPED base key; only the enabled and
		// installed flags differ.
		IMarker installed = marker(file, true, true);
		IMarker plain = marker(file, false, false);
		// Installed and enabled give 32 + 4 = 36. The boolean argument adds the hit adornment 768,
		// so the call on the next line gives 804.
		assertImage("KEY_POPPED_36_", ui(() -> BRMarkerUtils.getBreakpointImage(installed, false))); // 0x20 | 0x4
		assertImage("KEY_POPPED_804_", ui(() -> BRMarkerUtils.getBreakpointImage(installed, true))); // | 0x300
		// A plain marker with only the hit adornment gets 768.
		assertImage("KEY_POPPED_768_", ui(() -> BRMarkerUtils.getBreakpointImage(plain, true)));
		// no flags: the undecorated registry image
		assertImage(MarkerConstants.KEY_POPPED, ui(() -> BRMarkerUtils.getBreakpointImage(plain, false)));
		// The decorated image is a separate registry entry, not the base image handed back.
		assertNotSame(registry(MarkerConstants.KEY_POPPED), registry("KEY_POPPED_36_"));
	}

	@Test
	public void labelFactoryForms() throws Exception {
		IFile file = Fixtures.ruleFile("labels", "Discount.ruleset");
		EObject rule = BRIDUtility.getEObject(file, "11");
		// With false the label names the element; with true it reads "suspended at" followed by
		// the expression text.
		assertEquals("Discount.ruleset (Senior discount)", LabelFactory.getBreakpointLabel(file, rule, false));
		assertEquals("Discount.ruleset (suspended at customer.age >= 65)",
				LabelFactory.getBreakpointLabel(file, BRIDUtility.getEObject(file, "12"), true)); // BooleanExpression: expString
		assertEquals("customer.age", LabelFactory.getEObjectLabel(BRIDUtility.getEObject(file, "13"))); // PartialExpression
		assertEquals("order.discount = 15", LabelFactory.getEObjectLabel(BRIDUtility.getEObject(file, "16"))); // Expression
		// A null file gives null instead of a label.
		assertNull(LabelFactory.getBreakpointLabel(null, rule, false));
		// Misc keys map to a condition outcome: checkmark to "true", cross to "false", pending to
		// an empty string.
		assertEquals("true", LabelFactory.getMiscBreakpointLabel(file, MarkerConstants.KEY_MISC_CHECKMARK));
		assertEquals("false", LabelFactory.getMiscBreakpointLabel(file, MarkerConstants.KEY_MISC_CROSS));
		assertEquals("", LabelFactory.getMiscBreakpointLabel(file, MarkerConstants.KEY_MISC_PENDING));
		assertEquals("exception java.lang.ArithmeticException", LabelFactory.getExceptionBreakpointLabel("java.lang.ArithmeticException"));
		// The suspended-thread form puts spaces inside the parentheses, unlike the breakpoint
		// label.
		assertEquals("Discount.ruleset ( suspended at Senior discount )", LabelFactory.getThreadSuspendedLabel(file, rule));
		assertEquals("<terminated> Discount.ruleset", LabelFactory.getThreadTerminatedLabel(file));
		assertEquals("Discount.ruleset <completed>", LabelFactory.getThreadCompletedLabel(file));
		// The running label does not use the file, so null still gives the plain text.
		assertEquals("<running>", LabelFactory.getThreadRunningLabel(null));
	}

	/**
	 * Builds a local BR marker through createMarker with the KEY_POPPED image key; only enabled
	 * and installed vary per call.
	 */
	static IMarker marker(IFile file, boolean enabled, boolean installed) {
		return BRMarkerUtils.createMarker(file, MarkerConstants.BRLOCAL_MARKER_ID, null, false, enabled, true, 80, null,
				"label", MarkerConstants.KEY_POPPED, true, installed, null, "BR", file.getName(), "Discount");
	}

	/**
	 * Reads the key from BrPlugin's image registry on the UI thread. A decorated key such as
	 * KEY_POPPED_36_ is expected there once the decorated image has been made.
	 */
	static Image registry(String key) {
		return ui(() -> BrPlugin.getDefault().getRegistryImage(key));
	}

	/**
	 * Compares identity, not equality, so an image that is created anew instead of cached under
	 * the key fails.
	 */
	static void assertImage(String registryKey, Image image) {
		assertNotNull(image);
		assertSame(registry(registryKey), image);
	}
}
