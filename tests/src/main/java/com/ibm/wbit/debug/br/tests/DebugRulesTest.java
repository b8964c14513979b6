/*
 * Headless JUnit tests of the BR debugger's decision rules: the purpose of each SMAP line ID, the
 * filter and pause action that pass over generated lines, step filtering of java.lang and
 * java.math frames, redoing the last user action, ending debug targets and threads,
 * condition-result markers and the stepping logic. Java threads and frames come from Host.fake
 * with answer maps keyed by method name. A calls list, where one is given, records the names of
 * the methods invoked, and the tests compare that list as text. The tests share the
 * UserActionRecorder singleton, so each one sets the last user action before the call it checks.
 */
package com.ibm.wbit.debug.br.tests;

import static org.junit.Assert.*;
import static com.ibm.wbit.debug.br.stepping.ISteppingLogic.*;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jdt.debug.core.IJavaExceptionBreakpoint;
import org.eclipse.jdt.debug.core.IJavaStackFrame;
import org.eclipse.jdt.debug.core.IJavaThread;
import org.junit.Test;

import com.ibm.wbit.debug.br.cda.BRCDAHelperDelegate;
import com.ibm.wbit.debug.br.core.BRDebugTarget;
import com.ibm.wbit.debug.br.core.BRThread;
import com.ibm.wbit.debug.br.listeners.DebugEventController;
import com.ibm.wbit.debug.br.smapdebug.SMAPIDPurpose;
import com.ibm.wbit.debug.br.stepping.ISteppingLogic;
import com.ibm.wbit.debug.br.stepping.ISteppingLogicFactory;
import com.ibm.wbit.debug.br.stepping.UserActionRecorder;
import com.ibm.wbit.debug.br.utility.BRIDUtility;
import com.ibm.wbit.debug.br.utility.BRUtilityStorage;
import com.ibm.wbit.debug.common.cda.CommonDebugStackRange;
import com.ibm.wbit.debug.common.cda.ICDADebugEventFilterHelper.ResultValues;

/**
 * The rules the debugging jobs rest on, headless, with Java threads and frames faked where a
 * branch needs a state the rules server stand-in does not reach on its own.
 */
public class DebugRulesTest {
	/**
	 * The singleton's last user action steers the filter, the pause action and the stepping logic,
	 * so a value left by one test carries into the next.
	 */
	final UserActionRecorder recorder = UserActionRecorder.getInstance();

	@Test
	public void smapIdPurposeRanges() {
		// Pairs of {line, expected purpose} at each range edge: 800000..899999 ignore,
		// 900000..999999 collect info, exactly 1000000 finish, -1 ignore, and 799999, 1000001 and
		// 12 normal.
		int[][] purposes = { { 799999, SMAPIDPurpose.NORMAL }, { 800000, SMAPIDPurpose.IGNORE }, { 899999, SMAPIDPurpose.IGNORE },
				{ 900000, SMAPIDPurpose.COLLECT_INFO }, { 999999, SMAPIDPurpose.COLLECT_INFO }, { 1000000, SMAPIDPurpose.FINISH },
				{ 1000001, SMAPIDPurpose.NORMAL }, { -1, SMAPIDPurpose.IGNORE }, { 12, SMAPIDPurpose.NORMAL } };
		for (int[] p : purposes) assertEquals("line " + p[0], p[1], SMAPIDPurpose.getPurpose(p[0]));
		// The String overloads are expected to overlap: 799999 is both an exception line and
		// normal, 950000 is both ignored and collected, and 1000000 is finish but not ignored.
		assertTrue(SMAPIDPurpose.isException("799999") && SMAPIDPurpose.isNormal("799999"));
		assertTrue(SMAPIDPurpose.shouldIgnore("950000") && SMAPIDPurpose.shouldCollectInfo("950000"));
		assertTrue(SMAPIDPurpose.isFinish("1000000") && !SMAPIDPurpose.shouldIgnore("1000000"));
	}

	/** A Java thread standing in a frame of the source and line, recording the calls it gets. */
	static IJavaThread thread(String source, int line, List<String> calls, IBreakpoint... at) {
		// The map is mutable because the frame's getThread answer can only be added once the
		// thread exists, since frame and thread refer to each other.
		Map<String, Object> frameAnswers = new HashMap<>(Map.of("getSourceName", source, "getLineNumber", line, "getDeclaringTypeName", "rules.Discount"));
		IJavaStackFrame frame = Host.fake(IJavaStackFrame.class, null, frameAnswers);
		// Only the thread gets the calls list, so the list holds what the code under test does to
		// the thread; getBreakpoints answers the varargs array, which is empty unless breakpoints
		// are passed.
		IJavaThread thread = Host.fake(IJavaThread.class, calls, Map.of("getTopStackFrame", frame, "getBreakpoints", at));
		frameAnswers.put("getThread", thread);
		return thread;
	}

	static DebugEvent suspend(IJavaThread thread) {
		// STEP_END as the detail makes each event a finished step rather than a breakpoint hit.
		return new DebugEvent(thread, DebugEvent.SUSPEND, DebugEvent.STEP_END);
	}

	@Test
	public void ignoredLinesInFilterAndPauseAction() throws Exception {
		BRCDAHelperDelegate cda = new BRCDAHelperDelegate();
		List<String> calls = new ArrayList<>();
		recorder.setLastUserAction(RESUME);
		// 800003 lies in the ignore range, so this stop is not shown.
		assertEquals(ResultValues.INVALID, cda.filter(suspend(thread("Discount.ruleset", 800003, calls))));
		assertEquals(ResultValues.INVALID, cda.filter(suspend(thread("Discount.ruleset", -1, calls)))); // no line: the last action again
		assertEquals(ResultValues.VALID, cda.filter(suspend(thread("Discount.ruleset", 12, calls))));
		// an exception stop is never passed over, even on an ignored line
		assertEquals(ResultValues.VALID, cda.filter(suspend(thread("Discount.ruleset", 800000, calls, Host.fake(IJavaExceptionBreakpoint.class, null, Map.of())))));
		// A frame whose source is not the ruleset gets UNKNOWN, not a verdict.
		assertEquals(ResultValues.UNKNOWN, cda.filter(suspend(thread("String.java", 800000, calls))));
		// The thread also records getter calls, so only step and resume calls are kept; the five
		// events together are expected to issue exactly stepOver then resume.
		assertEquals("[stepOver, resume]", String.valueOf(calls.stream().filter(c -> c.matches("step.*|resume")).toList()));

		calls.clear();
		// 800001 is again an ignored line.
		IJavaThread ignored = thread("Discount.ruleset", 800001, calls);
		List<Object> frames = new ArrayList<>(List.of(ignored.getTopStackFrame()));
		// The pause action returns null and, as the last recorded call shows, steps over the
		// ignored line.
		assertNull(DebugEventController.getInstance().doPauseAction(suspend(ignored), new CommonDebugStackRange(null, "g", "t", frames)));
		assertEquals("stepOver", calls.get(calls.size() - 1));
		// the thread left the rule (no BR frame) and has no BR thread: it runs on
		IJavaThread left = thread("Main.java", 5, calls);
		assertNull(DebugEventController.getInstance().doPauseAction(suspend(left), new CommonDebugStackRange(null, "g", "t", List.of(left.getTopStackFrame()))));
		assertEquals("resume", calls.get(calls.size() - 1));
		// stepped into java.lang from a rule whose Java thread has no BR thread: stepped out all the same
		recorder.setLastUserAction(STEP_INTO);
		IJavaThread into = thread("Discount.ruleset", 12, calls);
		IJavaStackFrame builtin = Host.fake(IJavaStackFrame.class, null, Map.of("getSourceName", "String.java", "getDeclaringTypeName", "java.lang.String"));
		// The top frame is java.lang.String above the rule frame, and the last call expected is
		// stepReturn.
		assertNull(DebugEventController.getInstance().doPauseAction(suspend(into), new CommonDebugStackRange(null, "g", "t", List.of(builtin, into.getTopStackFrame()))));
		assertEquals("stepReturn", calls.get(calls.size() - 1));
		recorder.setLastUserAction(TERMINATE);
	}

	@Test
	public void stepFilterForJavaLangAndMath() {
		DebugEventController controller = DebugEventController.getInstance();
		IJavaStackFrame builtin = Host.fake(IJavaStackFrame.class, null, Map.of("getDeclaringTypeName", "java.math.BigDecimal"));
		// The second entry is a plain string, which is enough for these checks; only the first
		// frame is inspected as a Java frame.
		List<Object> frames = List.of(builtin, "BR frame");
		recorder.setLastUserAction(STEP_INTO);
		// Under STEP_INTO the call is expected to filter with 1 as second argument and not with 2;
		// under STEP_OVER it never filters.
		assertTrue(controller.shouldStepFilter(frames, 1));
		assertFalse(controller.shouldStepFilter(frames, 2));
		recorder.setLastUserAction(STEP_OVER);
		assertFalse(controller.shouldStepFilter(frames, 1));
		assertTrue(controller.inFilteredList("java.lang.String"));
		assertFalse(controller.inFilteredList("rules.Discount"));
	}

	@Test
	public void userActionRecorderRedoesLastActionUpToStepIntoLimit() {
		List<String> calls = new ArrayList<>();
		IJavaThread thread = Host.fake(IJavaThread.class, calls, Map.of());
		recorder.setLastUserAction(STEP_OVER);
		recorder.redoUserLastAction(thread); // also starts the step-into count afresh
		recorder.setLastUserAction(STEP_INTO);
		// Worked count: eight redos of STEP_INTO give six stepInto calls, then resume on the
		// seventh, then stepInto again on the eighth, so the count restarts after the resume.
		for (int i = 0; i < 8; i++) recorder.redoUserLastAction(thread);
		recorder.setLastUserAction(TERMINATE);
		// Redoing TERMINATE issues resume.
		recorder.redoUserLastAction(thread);
		assertEquals("[stepOver, stepInto, stepInto, stepInto, stepInto, stepInto, stepInto, resume, stepInto, resume]", calls.toString());
	}

	@Test
	public void brDebugTargetTerminatesThreadsAndPrunesEnded() throws Exception {
		IFile file = Fixtures.ruleFile("target", "Discount.ruleset");
		List<String> calls = new ArrayList<>();
		BRDebugTarget target = new BRDebugTarget(null, null, "engine", file.getName(), "g9", file);
		// The target is stored so that its removal on terminate can be checked at the end.
		BRUtilityStorage.getInstance().storeDebugTarget(target);
		// Constructing a BRThread adds it to the target, as getThreads shows; a thread whose Java
		// thread reports terminated is dropped from the list.
		new BRThread(target, "ended", Host.fake(IJavaThread.class, null, Map.of("isTerminated", true)), file);
		BRThread live = new BRThread(target, "live", Host.fake(IJavaThread.class, calls, Map.of()), file);
		assertFalse(target.isTerminated());
		assertEquals(List.of(live), Arrays.asList(target.getThreads())); // the ended one pruned
		// Terminating is expected to resume the live Java thread, mark thread and target
		// terminated and remove the target from storage.
		target.terminate();
		assertTrue(calls.contains("resume")); // the Java thread runs on past the rule
		assertTrue(live.isTerminated() && target.isTerminated());
		assertFalse(Arrays.asList(BRUtilityStorage.getInstance().retrieveAllDebugTargets()).contains(target));
		// a target whose threads all ended stays terminated
		BRDebugTarget done = new BRDebugTarget(null, null, "engine", file.getName(), "g10", file);
		new BRThread(done, "ended", Host.fake(IJavaThread.class, null, Map.of("isTerminated", true)), file);
		assertTrue(done.isTerminated());
		// A thread added after all threads ended does not bring the target back.
		new BRThread(done, "late", Host.fake(IJavaThread.class, null, Map.of()), file);
		assertTrue(done.isTerminated());
	}

	@Test
	public void suspendThatFailsIsNotTakenAsSuspended() throws Exception {
		IFile file = Fixtures.ruleFile("broken", "Discount.ruleset");
		file.setContents(new ByteArrayInputStream("<half written".getBytes()), true, false, null); // the rule file cannot be read
		BRThread thread = new BRThread(new BRDebugTarget(null, null, "broken", file.getName(), "g", file), "p",
				Host.fake(IJavaThread.class, null, Map.of()), file);
		// With unreadable rule content setSuspended returns false, so the thread is not treated as
		// suspended.
		assertFalse(thread.setSuspended(12, new DebugEvent(thread, DebugEvent.SUSPEND, DebugEvent.BREAKPOINT)));
	}

	@Test
	public void drawVariableMiscBreakpointsKeyForms() throws Exception {
		IFile file = Fixtures.ruleFile("draw", "Discount.ruleset");
		BRThread thread = new BRThread(new BRDebugTarget(null, null, "draw", file.getName(), "g", file), "p",
				Host.fake(IJavaThread.class, null, Map.of()), file);
		HashMap<String, String> vars = new HashMap<>();
		vars.put("ruleID", "30"); // the rule instance running
		vars.put("12", "KEY_MISC_CHECKMARK"); // a plain condition ID
		// Spaces around the separator are allowed; the part after it is the condition ID to mark.
		vars.put("30 | 3", "KEY_MISC_CROSS"); // the running instance's template condition
		vars.put("31|7", "KEY_MISC_CHECKMARK"); // another instance's
		vars.put("|16", "KEY_MISC_CROSS"); // one token only
		thread.drawVariableMiscBreakpoints(file, vars);
		// Only the plain ID 12 and the running instance's condition 3 get markers; 31|7 belongs to
		// another instance, |16 has one token, and ruleID is not a condition.
		assertEquals("[12 KEY_MISC_CHECKMARK, 3 KEY_MISC_CROSS]", Host.markers(file));
		// Only the template instance's marker goes; terminate then removes the rest.
		thread.cleanupCurrentTemplateMiscBreakpoint(); // on each resume or step
		assertEquals("[12 KEY_MISC_CHECKMARK]", Host.markers(file));
		thread.terminate();
		assertEquals("[]", Host.markers(file));
	}

	@Test
	public void steppingLogicDecisions() throws Exception {
		IFile file = Fixtures.ruleFile("logic", "Discount.ruleset");
		// Elements looked up by the IDs IDGenerator assigned to the fixture rule file.
		EObject template = BRIDUtility.getEObject(file, "3"), rule = BRIDUtility.getEObject(file, "11"),
				condition = BRIDUtility.getEObject(file, "12"), action = BRIDUtility.getEObject(file, "16");
		ISteppingLogic logic = ISteppingLogicFactory.createSteppingLogic(file);
		recorder.setLastUserAction(RESUME);
		// Under RESUME the rule suspends; addHistory records it as the last element stopped at.
		assertTrue(logic.shouldSuspend(file, rule, null));
		logic.addHistory(rule);
		assertEquals(STEP_INTO, logic.getNextLogicalStep(STEP_OVER)); // a rule is its own method: over it means into it
		assertTrue(logic.getDebugControlObject().returnDebugControl(STEP_INTO) && logic.getDebugControlObject().returnDebugControl(STEP_OUT));
		assertTrue(logic.shouldSuspend(file, rule, null)); // reached again after a resume
		// while stepping, the same element on another generated line is passed, another element stops
		recorder.setLastUserAction(STEP_OVER);
		// Under STEP_OVER the element just recorded is passed, while a different element stops.
		assertFalse(logic.shouldSuspend(file, rule, null));
		assertTrue(logic.shouldSuspend(file, condition, null));
		logic.addHistory(condition);
		assertEquals(STEP_OVER, logic.getNextLogicalStep(STEP_OVER));
		// A null element is taken as FINISH: it suspends, and STEP_OVER then returns no debug
		// control.
		assertTrue(logic.shouldSuspend(file, null, null)); // FINISH: stops, no step offered
		assertFalse(logic.getDebugControlObject().returnDebugControl(STEP_OVER));
		// The null is dropped and the elements come back in ascending ID order 3, 11, 16.
		assertEquals(List.of(template, rule, action), logic.sortEObjectSelection(new Vector<>(Arrays.asList(action, null, rule, template))));
		recorder.setLastUserAction(TERMINATE);
	}
}
