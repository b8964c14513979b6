package com.ibm.wbit.debug.br.tests;

import static org.junit.Assert.*;

import java.util.TreeSet;

import org.eclipse.core.resources.IFile;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.jdt.debug.core.IJavaStackFrame;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredSelection;
import org.junit.After;
import org.junit.Test;

import com.ibm.wbit.br.ui.editor.RuleLogicEditor;
import com.ibm.wbit.debug.br.breakpoint.BRBreakpoint;
import com.ibm.wbit.debug.br.core.BRDebugTarget;
import com.ibm.wbit.debug.br.core.BRStackFrame;
import com.ibm.wbit.debug.br.core.BRThread;
import com.ibm.wbit.debug.br.menus.RunToLine;
import com.ibm.wbit.debug.br.nl.LabelFactory;
import com.ibm.wbit.debug.br.utility.BRBreakpointManager;
import com.ibm.wbit.debug.br.utility.BRCoreUtility;
import com.ibm.wbit.debug.br.utility.BRIDUtility;

/**
 * Headless: a rule run by the rules server stand-in over JDWP, suspended, stepped and run
 * on through the plug-in's BR debug elements. Each test runs its own server, as
 * each drives the rule to a different end.
 */
public class StepTest {
	Host host;

	@After
	public void close() throws Exception {
		if (host != null) host.close();
	}

	static String at(BRStackFrame frame) throws Exception {
		return BRIDUtility.getID(((BRThread) frame.getThread()).getCurrentPosition());
	}

	@Test
	public void suspendInRuleMakesBRElementsAndMarkers() throws Exception {
		host = Host.start("job11", "11,25", "50", "GOLD", "20000");
		BRStackFrame frame = host.next();
		BRThread thread = (BRThread) frame.getThread();
		assertEquals(1, host.range.getStackFrames().size()); // the BR Java frames replaced by the BR frame
		assertEquals("Discount.ruleset g1", ((BRDebugTarget) thread.getDebugTarget()).getLabel());
		assertSame(host.thread, thread.getFJDIThread());
		assertEquals("11", at(frame));
		assertEquals("[11 KEY_POPPED]", Host.markers(host.file));
		thread.resume();
		assertSame(thread, host.next().getThread());
		// the conditions' results from the rule's boolean map: 50 is not >= 65, "GOLD" is
		assertEquals("[12 KEY_MISC_CROSS, 21 KEY_MISC_CHECKMARK, 25 KEY_POPPED]", Host.markers(host.file));
		thread.resume();
		host.next(); // the partner call throws ServiceBusinessException: marked at the file's first element
		assertTrue(Host.markers(host.file).contains("4 KEY_MISC_EXCEPTION"));
	}

	@Test
	public void stepsDriveJavaThreadAsSteppingLogicDecides() throws Exception {
		host = Host.start("job13", "11,21", "70", "GOLD", "1500");
		BRStackFrame frame = host.next();
		assertEquals("11", at(frame));
		frame.stepOver(); // over a rule (its own method) enters it
		frame = host.next();
		assertEquals("12", at(frame));
		frame.stepOver(); // the ignored lines after the condition (one BR line) are stepped over
		frame = host.next();
		assertEquals("16", at(frame));
		assertEquals("[rules.Discount:800000]", host.passed.toString());
		assertEquals("[12 KEY_MISC_CHECKMARK, 16 KEY_POPPED]", Host.markers(host.file));
		TreeSet<String> vars = new TreeSet<>();
		for (IVariable v : frame.getVariables()) vars.add(v.getName());
		assertFalse(vars.contains("condition")); // no locals without ruleInstanceID
		frame.stepReturn(); // out of the rule to the next one
		frame = host.next();
		assertEquals("20", at(frame));
		assertEquals("execute", ((IJavaStackFrame) host.thread.getTopStackFrame()).getMethodName());
		frame.getThread().resume();
		frame = host.next();
		assertEquals("21", at(frame));
		host.passed.clear();
		frame.stepInto(); // into "GOLD".equals(..): stepped out of java.lang, then on past the ignored lines
		frame = host.next();
		assertEquals("25", at(frame));
		assertTrue(host.passed.toString(), host.passed.get(0).startsWith("java.lang.String:"));
		BRThread thread = (BRThread) frame.getThread();
		thread.resume();
		frame = host.next(); // FINISH
		assertEquals(1000000, frame.getLineNumber());
		assertEquals(LabelFactory.getThreadCompletedLabel(host.file), thread.getLabel());
		assertFalse(thread.canStepInto() || thread.canStepOver() || thread.canStepReturn());
		assertTrue(thread.canResume());
		thread.terminate();
		assertEquals("[]", Host.markers(host.file));
		assertNull(BRCoreUtility.getMatchingBRThread(host.thread));
		assertTrue(thread.isTerminated() && thread.getDebugTarget().isTerminated());
	}

	@Test
	public void runToLineStopsThereAndRemovesRunToBreakpoint() throws Exception {
		host = Host.start("job6", "11", "70", "GOLD", "1500");
		BRStackFrame frame = host.next();
		host.cda.selectionChanged(frame.getThread()); // selected in the debug view
		IFile file = host.file;
		Action action = new Action("Run to Line") {
		};
		RunToLine runToLine = new RunToLine();
		runToLine.setActiveEditor(action, new RuleLogicEditor() {
			public IFile getFileInput() {
				return file;
			}
		});
		runToLine.selectionChanged(action, new StructuredSelection(BRIDUtility.getEObject(file, "21")));
		runToLine.run(action);
		BRBreakpoint runTo = (BRBreakpoint) BRBreakpointManager.getInstance().retrieveAllRunToBreakpoints().get(0);
		assertEquals(21, runTo.getStratumBp().getLineNumber());
		frame = host.next();
		assertEquals("21", at(frame));
		assertTrue(BRBreakpointManager.getInstance().retrieveAllRunToBreakpoints().isEmpty());
		assertFalse(runTo.getMarker().exists());
		assertFalse(Host.inTarget(host.server, runTo.getStratumBp()));
	}
}
