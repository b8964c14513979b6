package com.ibm.wbit.debug.br.tests;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.Platform;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IBreakpointManager;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.junit.Test;
import org.osgi.framework.Bundle;

import com.ibm.wbit.debug.br.BrPlugin;
import com.ibm.wbit.debug.br.breakpoint.BRBreakpoint;
import com.ibm.wbit.debug.br.marker.BRMarkerUtils;
import com.ibm.wbit.debug.br.model.BRModelUtility;
import com.ibm.wbit.debug.br.utility.BRBreakpointManager;
import com.ibm.wbit.debug.br.utility.BRIDUtility;

import dummy.RunTest;

/**
 * Persisted breakpoints, RunTest, and the rules the editor jobs rest on: ID numbering and
 * lookup, breakpoint lookup by URI fragment, BRBreakpointManager store/remove. Headless run.
 */
public class RulesTest {
	static final String INSTALLED = "com.ibm.wbit.visual.utils.graphicalMarker.installed";

	@Test
	public void persistedBreakpointReinitializedByStartupJob() throws Exception {
		IFile file = Fixtures.ruleFile("job1", "Discount.ruleset");
		EObject rule = BRIDUtility.getEObject(file, "11");
		IBreakpointManager manager = DebugPlugin.getDefault().getBreakpointManager();
		BRBreakpoint old = new BRBreakpoint(file, rule, false, true);
		IMarker marker = old.getMarker();
		manager.removeBreakpoint(old, false); // the marker stays, as it persists over a restart
		marker.setAttribute(INSTALLED, true); // stale state of the last session
		Bundle bundle = Platform.getBundle(BrPlugin.PLUGIN_ID);
		bundle.stop();
		try {
			// the breakpoint manager restores the breakpoint from its marker before the plug-in starts
			BRBreakpoint restored = new BRBreakpoint();
			restored.setMarker(marker);
			manager.addBreakpoint(restored);
			assertNull(BRBreakpointManager.getInstance().isBRBreakpointExist(file, rule));
			bundle.start();
			// the startup job hands it to the listener (the editor then offers Remove) and initializes it
			assertTrue(Fixtures.waitFor(() -> BRBreakpointManager.getInstance().isBRBreakpointExist(file, rule) == restored));
			assertFalse(marker.getAttribute(INSTALLED, true));
			manager.removeBreakpoint(restored, true);
		} finally {
			if (bundle.getState() != Bundle.ACTIVE) bundle.start();
		}
	}

	@Test
	public void runTestGivesSerializedBytes() throws Exception {
		ByteArrayOutputStream expected = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(expected)) {
			out.writeObject("order.total");
		}
		assertArrayEquals(expected.toByteArray(), RunTest.getByteArray("order.total"));
		assertEquals(4 + 3 + 11, RunTest.getByteArraySize("order.total")); // stream header, string tag and length, chars
	}

	@Test
	public void idsNumberElementsInTreeOrder() throws Exception {
		IFile ruleset = Fixtures.ruleFile("ids", "Discount.ruleset");
		IFile table = Fixtures.ruleFile("ids", "Discount.dtable");
		Resource resource = BRModelUtility.getModelResource(ruleset);
		// depth first below the rule set: template 1..10, first rule 11
		assertEquals("1", BRIDUtility.getID(resource.getEObject("//@ruleSet/@templates.0")));
		EObject rule = resource.getEObject("//@ruleSet/@rules.0");
		assertEquals("11", BRIDUtility.getID(rule));
		assertSame(rule, BRIDUtility.getEObject(resource, "11"));
		assertSame(resource.getEObject("//@ruleSet/@rules.2/@parameters.1"), BRIDUtility.getEObject(ruleset, "32"));
		assertNull(BRIDUtility.getEObject(ruleset, "33"));
		assertNull(BRIDUtility.getEObject(ruleset, "800011")); // SMAP line of the ignore range
		assertSame(BRModelUtility.getModelResource(table).getEObject("//@table/@block/@nodes.0/@conditionValue/@partialExpressions.0"),
				BRIDUtility.getEObject(table, "13"));
		// IDs are kept: a second lookup does not renumber
		assertSame(rule, BRIDUtility.getEObject(ruleset, "11"));
	}

	@Test
	public void breakpointFoundByUriFragment() throws Exception {
		IFile file = Fixtures.ruleFile("fragments", "Discount.ruleset");
		BRBreakpoint bp = new BRBreakpoint(file, BRIDUtility.getEObject(file, "11"), false, true);
		assertTrue(Fixtures.waitFor(() -> BRBreakpointManager.getInstance().hasBRBreakpoint(file)));
		// another load of the model, as the editor has
		Resource copy = new ResourceSetImpl().getResource(URI.createPlatformResourceURI(file.getFullPath().toString(), true), true);
		EObject sameRule = copy.getEObject("//@ruleSet/@rules.0");
		assertSame(bp, BRBreakpointManager.getInstance().isBRBreakpointExist(file, sameRule));
		assertNull(BRBreakpointManager.getInstance().isBRBreakpointExist(file, copy.getEObject("//@ruleSet/@rules.1")));
		assertNull(BRBreakpointManager.getInstance().isBRBreakpointExist(file, EcoreUtil.copy(sameRule)));
		bp.delete();
	}

	@Test
	public void managerStoresAndRemovesPerFile() throws Exception {
		IFile file = Fixtures.ruleFile("store", "Discount.ruleset");
		BRBreakpointManager manager = new BRBreakpointManager();
		BRBreakpoint first = restored(file, "11"), second = restored(file, "20");
		manager.storeBRBreakpoint(first);
		manager.storeBRBreakpoint(second);
		assertEquals(2, manager.retrieveBRBreakpoints(file).size());
		assertTrue(manager.retrieveAllFilesWithBreakpoints().contains(file));
		manager.removeBRBreakpoint(first);
		assertTrue(manager.hasBRBreakpoint(file));
		assertSame(second, manager.retrieveAllBRBreakpoints().get(0));
		manager.removeBRBreakpoint(second);
		assertFalse(manager.hasBRBreakpoint(file));
		assertFalse(manager.retrieveAllFilesWithBreakpoints().contains(file));
	}

	/** A breakpoint on an existing global marker, as the breakpoint manager restores it (not registered). */
	static BRBreakpoint restored(IFile file, String id) throws Exception {
		BRBreakpoint bp = new BRBreakpoint();
		bp.setMarker(BRMarkerUtils.createGlobalMarker(file, BRIDUtility.getEObject(file, id), true, "BR", file.getName(), "Discount"));
		return bp;
	}
}
