/*
 * All tests share one suspended rule run: the class setup starts the server and waits for the
 * first BR stack frame, and the class teardown closes it. The tests query that single suspend
 * through the CDA helper, the frame's variables, the source locator, selection handling and
 * TestDebugEventFilter. The state is static and shared, so the selection test removes the extra
 * thread and breakpoint it adds in finally.
 */
package com.ibm.wbit.debug.br.tests;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IDebugEventSetListener;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.jdt.debug.core.IJavaThread;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.wbit.debug.br.BrPlugin;
import com.ibm.wbit.debug.br.breakpoint.BRBreakpoint;
import com.ibm.wbit.debug.br.cda.BRSelectionChanged;
import com.ibm.wbit.debug.br.core.BRDebugTarget;
import com.ibm.wbit.debug.br.core.BRStackFrame;
import com.ibm.wbit.debug.br.core.BRThread;
import com.ibm.wbit.debug.br.listeners.TestDebugEventFilter;
import com.ibm.wbit.debug.br.utility.BRIDUtility;
import com.ibm.wbit.debug.common.cda.ICDADebugEventFilterHelper.ResultValues;

/**
 * Headless: what the host framework and the debug views ask of one suspend, and
 * TestDebugEventFilter. One rules server stand-in (input 70 GOLD 1500), stopped by a BR
 * breakpoint on the template's condition (ID 3), which the instance "Large order discount" runs.
 */
public class SuspendTest {
	static Host host;
	static BRStackFrame frame;
	static BRThread thread;

	@BeforeClass
	public static void suspend() throws Exception {
		// The second argument lists the element IDs to break on, here only the template's
		// condition.
		host = Host.start("suspend", "3", "70", "GOLD", "1500");
		frame = host.next();
		thread = (BRThread) frame.getThread();
	}

	@AfterClass
	public static void close() throws Exception {
		host.close();
	}

	@Test
	public void filterValidAtBRFrameUnknownOtherwise() throws Exception { // INVALID: StepTest, DebugRulesTest
		assertEquals(ResultValues.VALID, host.filtered);
		// A suspend event whose source is the BR thread itself is not classified, and neither is a
		// null event.
		assertEquals(ResultValues.UNKNOWN, host.cda.filter(new DebugEvent(thread, DebugEvent.SUSPEND, DebugEvent.BREAKPOINT)));
		assertEquals(ResultValues.UNKNOWN, host.cda.filter(null));
	}

	@Test
	public void variablesAreRuleFieldsAndLocalsOfRuleInstance() throws Exception {
		TreeMap<String, String> vars = new TreeMap<>();
		// Values are read as strings, so numbers appear in Java's toString form: the double 1500
		// shows as "1500.0".
		for (IVariable v : frame.getVariables()) vars.put(v.getName(), v.getValue().getValueString());
		// non-private fields of the rule class, the locals because ruleInstanceID is there (itself hidden)
		assertEquals("[customerAge, customerStatus, iBMGenBooleanMap, minimum, orderDiscount, orderTotal, percent, template]", vars.keySet().toString());
		assertEquals("1500.0", vars.get("orderTotal"));
		assertEquals("5", vars.get("percent"));
	}

	@Test
	public void sourceLocatorGivesRuleFile() throws Exception {
		// The BR frame maps to the rule file; the plain Java frame gets no source from this
		// locator.
		assertEquals(host.file, host.cda.getSourceLocator().getSourceElement(frame));
		assertNull(host.cda.getSourceLocator().getSourceElement(host.thread.getTopStackFrame()));
	}

	@Test
	public void selectionRemembersThreadAndShowsOnlyItsMarkers() throws Exception {
		// Selecting a frame records its thread as the previous thread and shows that thread's
		// markers.
		host.cda.selectionChanged(frame);
		assertSame(thread, BRSelectionChanged.getInstance().getPreviousThread());
		// the instance rule (30) and its template's condition (3) are popped; both conditions ran true
		assertEquals("[12 KEY_MISC_CHECKMARK, 21 KEY_MISC_CHECKMARK, 3 KEY_POPPED, 30 KEY_POPPED]", Host.markers(host.file));
		// another BR thread of the target, standing at rule 20
		BRDebugTarget target = (BRDebugTarget) thread.getDebugTarget();
		// An extra thread on the same BR target with its own breakpoint on rule 20 shows how
		// markers switch between threads.
		BRThread other = new BRThread(target, "other", Host.fake(IJavaThread.class, null, new HashMap<>()), host.file);
		other.setCurrentBreakpoint(new BRBreakpoint(host.file, BRIDUtility.getEObject(host.file, "20"), true, true));
		try {
			host.cda.selectionChanged(other);
			assertSame(other, BRSelectionChanged.getInstance().getPreviousThread());
			String markers = Host.markers(host.file);
			// The unselected thread's markers stay but are flagged hidden, so switching threads
			// hides and shows them rather than deleting them.
			assertTrue(markers, markers.contains("20 KEY_POPPED,") && markers.contains("3 KEY_POPPED hidden") && markers.contains("12 KEY_MISC_CHECKMARK hidden"));
			host.cda.selectionChanged(target); // its first thread
			assertSame(thread, BRSelectionChanged.getInstance().getPreviousThread());
			markers = Host.markers(host.file);
			assertTrue(markers, markers.contains("20 KEY_POPPED hidden") && markers.contains("3 KEY_POPPED,") && markers.contains("12 KEY_MISC_CHECKMARK,"));
		} finally {
			// The breakpoint and the extra thread are both removed, leaving the shared target with
			// only its original thread.
			other.getCurrentBreakpoint().delete();
			target.removeThread(other);
		}
	}

	@Test
	public void cdaQueries() throws Exception {
		// A BR target and thread yield their ids; the server's plain Java target and thread yield
		// null.
		assertEquals("g1", host.cda.getGIIDFromDebugTarget(thread.getDebugTarget()));
		assertEquals(host.thread.getName(), host.cda.getThIDFromThread(thread));
		assertNull(host.cda.getGIIDFromDebugTarget(host.server.target));
		assertNull(host.cda.getThIDFromThread(host.thread));
		// The helper claims exactly these two file extensions, in this order.
		assertEquals("[ruleset, dtable]", Arrays.toString(host.cda.getSupportedFileExtensions()));
		assertEquals(BrPlugin.PLUGIN_ID, host.cda.getPluginID());
	}

	@Test
	public void testDebugEventFilterPrintsAndPassesEventsOn() throws Exception {
		// A copy-on-write list, since DebugPlugin delivers events on its own dispatch thread while
		// waitFor reads the list.
		List<DebugEvent> seen = new CopyOnWriteArrayList<>();
		IDebugEventSetListener listener = events -> seen.addAll(Arrays.asList(events));
		DebugPlugin plugin = DebugPlugin.getDefault();
		DebugEvent event = new DebugEvent(this, DebugEvent.SUSPEND, DebugEvent.BREAKPOINT);
		plugin.addDebugEventListener(listener);
		try {
			// Host.capture collects what is printed while the filter is added and the event fired,
			// so the printed line can be checked.
			String out = Host.capture(() -> {
				plugin.addDebugEventFilter(TestDebugEventFilter.getDefault());
				plugin.fireDebugEventSet(new DebugEvent[] { event });
				assertTrue(Fixtures.waitFor(() -> seen.contains(event)));
			});
			// The filter prints the event kind and detail by name; the listener check above shows
			// it also lets the event through.
			assertTrue(out, out.contains("TestDebugEventFilter: SUSPEND BREAKPOINT\n"));
		} finally {
			// The filter is removed in finally so it stops printing for events of later tests.
			plugin.removeDebugEventFilter(TestDebugEventFilter.getDefault());
			plugin.removeDebugEventListener(listener);
		}
	}
}
