/*
 * Headless tests of how BR breakpoints reach a running rules engine. One RulesServer, started once
 * for the class and wrapped as engine "engine", is shared by the tests. Each test deploys sample
 * rules into its own project, sets breakpoints through Host.breakpoint, connects or drops engines
 * through CommunicationManager, and compares Host.installed output. That output is a sorted list
 * of the stratum lines JDT holds in the target for the file (" off" when disabled) plus exception
 * type names. After each test the engine is removed and every BR breakpoint is cleared, so tests
 * do not see each other's breakpoints.
 */
package com.ibm.wbit.debug.br.tests;

import static org.junit.Assert.*;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IBreakpointManager;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.Launch;
import org.eclipse.jdt.debug.core.IJavaExceptionBreakpoint;
import org.eclipse.jdt.debug.core.IJavaStratumLineBreakpoint;
import org.eclipse.jface.viewers.StructuredSelection;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.debug.wsa.internal.core.WSAJavaDebugTarget;
import com.ibm.wbit.debug.br.Messages;
import com.ibm.wbit.debug.br.breakpoint.BRBreakpoint;
import com.ibm.wbit.debug.br.example.RulesServer;
import com.ibm.wbit.debug.br.listeners.BRFileChangedListener;
import com.ibm.wbit.debug.br.listeners.LaunchListener;
import com.ibm.wbit.debug.br.smapdebug.StratumBreakpointInstaller;
import com.ibm.wbit.debug.br.utility.BRBreakpointManager;
import com.ibm.wbit.debug.br.utility.BRIDUtility;
import com.ibm.wbit.debug.comm.CommunicationManager;
import com.ibm.wbit.debug.comm.EngineID;
import com.ibm.wbit.debug.common.breakpoint.WBIBreakpoint;
import com.ibm.wbit.debug.smap.utils.SMAPPostProcessor;

import dummy.XXNewAction2;

/**
 * Headless: engine connect/disconnect, debug launch, breakpoint manager changes while connected,
 * rule file changed, SMAP inserted, and the installer's rules. One rules server stand-in,
 * attached over JDWP and left at its start.
 */
public class EngineTest {
	static final String EXC = "com.ibm.websphere.sca.ServiceBusinessException";
	static RulesServer server;
	static EngineID engine;
	final StratumBreakpointInstaller installer = StratumBreakpointInstaller.getInstance();
	final IBreakpointManager manager = DebugPlugin.getDefault().getBreakpointManager();

	@BeforeClass
	public static void startServer() throws Exception {
		// The boolean passed to deploy decides whether the class gets SMAP; the three strings are
		// the server's input.
		server = RulesServer.start(RulesServer.deploy("engine", true).getProject(), "70", "GOLD", "1500");
		engine = new EngineID("engine", server.launch, server.target);
	}

	@AfterClass
	public static void stopServer() throws Exception {
		// Terminating the target and removing its launch leaves no launch behind for other test
		// classes.
		server.target.terminate();
		DebugPlugin.getDefault().getLaunchManager().removeLaunch(server.launch);
	}

	@After
	public void disconnect() throws Exception {
		// Runs even when a test never connected the engine; Host.clear then removes the BR
		// breakpoints.
		CommunicationManager.getInstance().engineRemoved(engine);
		Host.clear();
	}

	String installed(IFile file) {
		return Host.installed(server, file);
	}

	@Test
	public void engineConnectInstallsAndDisconnectCleansUp() throws Exception {
		IFile file = RulesServer.deploy("job7", true), noSmap = RulesServer.deploy("job7nosmap", false);
		BRBreakpoint bp = Host.breakpoint(file, "11");
		Host.breakpoint(file, "21");
		Host.breakpoint(noSmap, "12");
		// Connecting installs per file the two system breakpoints plus one stratum line per BR
		// breakpoint, also for the file without SMAP, and logs the rebuild warning captured here.
		String out = Host.capture(() -> CommunicationManager.getInstance().engineAdded(engine));
		assertEquals("[1000000, 11, 21, " + EXC + "]", installed(file));
		assertEquals("[1000000, 12, " + EXC + "]", installed(noSmap));
		assertTrue(bp.getMarker().getAttribute(WBIBreakpoint.INSTALLED, false));
		// one warning naming the one file whose class has no SMAP
		assertTrue(out, out.contains(Messages.bind(Messages.RebuildProjectDialog_message, noSmap.getName() + "\n") + "\n"));

		// A second breakpoint on rule 11, made with its first flag true; dropping the engine is
		// expected to delete its marker.
		IMarker popped = new BRBreakpoint(file, BRIDUtility.getEObject(file, "11"), true, true).getMarker(); // as a suspend leaves
		CommunicationManager.getInstance().engineRemoved(engine);
		assertFalse(installed(file).contains("11"));
		// A default of true makes the check fail when INSTALLED is missing as well as when it
		// stays set.
		assertFalse(bp.getMarker().getAttribute(WBIBreakpoint.INSTALLED, true));
		assertFalse(popped.exists());
	}

	@Test
	public void launchListenerInitializesDebugLaunchOfJavaTarget() throws Exception {
		IFile file = RulesServer.deploy("job8", true);
		Host.breakpoint(file, "16");
		ILaunchManager launches = DebugPlugin.getDefault().getLaunchManager();
		// The listener is registered after the server's launch exists, so it learns of launches
		// only from additions made in this test.
		LaunchListener listener = new LaunchListener(); // sees the launches that exist, as the server's
		launches.addLaunchListener(listener);
		ILaunch run = new Launch(null, ILaunchManager.RUN_MODE, null), debug = new Launch(null, ILaunchManager.DEBUG_MODE, null);
		try {
			assertEquals("[1000000, 16, " + EXC + "]", installed(file));
			// a launch whose target adapts to the Java target: only in debug mode
			installer.setAvaliableJDITarget(null);
			launches.addLaunches(new ILaunch[] { run, debug });
			// Adding a target to a registered launch notifies the listener of the change, which is
			// where the listener acts.
			run.addDebugTarget(new WSAJavaDebugTarget(server.target));
			assertNull(installer.getAvaliableJDITarget());
			debug.addDebugTarget(new WSAJavaDebugTarget(server.target));
			assertSame(server.target, installer.getAvaliableJDITarget()); // NewAction reads it
		} finally {
			launches.removeLaunchListener(listener);
			launches.removeLaunches(new ILaunch[] { run, debug });
		}
	}

	@Test
	public void breakpointChangesFollowWhileConnected() throws Exception { // system breakpoints once per file, removed with the last
		IFile file = RulesServer.deploy("job9", true);
		CommunicationManager.getInstance().engineAdded(engine);
		BRBreakpoint condition = Host.breakpoint(file, "12"), action = Host.breakpoint(file, "16");
		// The breakpoint listener updates the target later, so each state is polled for up to ten
		// seconds.
		assertTrue(Fixtures.waitFor(() -> installed(file).equals("[1000000, 12, 16, " + EXC + "]")));
		action.setEnabled(false);
		assertTrue(Fixtures.waitFor(() -> installed(file).equals("[1000000, 12, 16 off, " + EXC + "]")));
		// Kept before removal so the removed breakpoint can be looked up in the target afterwards.
		IJavaStratumLineBreakpoint installed12 = condition.getStratumBp();
		manager.removeBreakpoint(condition, true);
		assertFalse(Host.inTarget(server, installed12));
		assertEquals("[1000000, 16 off, " + EXC + "]", installed(file)); // the file's system breakpoints stay for its other one
		// Index 0 is the line-1000000 stratum breakpoint and index 1 the exception one, as the
		// casts require.
		IJavaStratumLineBreakpoint finish = (IJavaStratumLineBreakpoint) BRBreakpointManager.getInstance().retrieveSystemBreakpoints(file).get(0);
		IJavaExceptionBreakpoint exception = (IJavaExceptionBreakpoint) BRBreakpointManager.getInstance().retrieveSystemBreakpoints(file).get(1);
		// Removing the file's last BR breakpoint takes out both system breakpoints.
		manager.removeBreakpoint(action, true);
		assertFalse(Host.inTarget(server, finish) || Host.inTarget(server, exception));
		assertFalse(BRBreakpointManager.getInstance().hasSystemBreakpoint(file));
	}

	@Test
	public void breakpointGoesInAndOutOfEveryConnectedEngine() throws Exception {
		IFile file = RulesServer.deploy("job9two", true);
		RulesServer other = RulesServer.start(file.getProject(), "70", "GOLD", "1500");
		EngineID second = new EngineID("second", other.launch, other.target);
		CommunicationManager.getInstance().engineAdded(engine);
		CommunicationManager.getInstance().engineAdded(second);
		try {
			BRBreakpoint bp = Host.breakpoint(file, "12");
			String all = "[1000000, 12, " + EXC + "]";
			assertTrue(Fixtures.waitFor(() -> installed(file).equals(all) && Host.installed(other, file).equals(all)));
			IJavaStratumLineBreakpoint installed12 = bp.getStratumBp();
			manager.removeBreakpoint(bp, true);
			// "[]" shows the system breakpoints went with the file's only breakpoint in both
			// engines.
			assertEquals("[]", installed(file));
			assertEquals("[]", Host.installed(other, file));
			assertFalse(Host.inTarget(server, installed12) || Host.inTarget(other, installed12));
		} finally {
			CommunicationManager.getInstance().engineRemoved(second);
			other.target.terminate();
			DebugPlugin.getDefault().getLaunchManager().removeLaunch(other.launch);
		}
	}

	@Test
	public void fileChangeReadjustsAndReinstalls() throws Exception {
		IFile file = RulesServer.deploy("job10", true);
		BRBreakpoint bp = Host.breakpoint(file, "11"); // rule "Senior discount"
		CommunicationManager.getInstance().engineAdded(engine);
		IJavaStratumLineBreakpoint finish = (IJavaStratumLineBreakpoint) BRBreakpointManager.getInstance().retrieveSystemBreakpoints(file).get(0);
		IJavaStratumLineBreakpoint old = bp.getStratumBp();
		// A stale pattern, so the test can check that fileChanged writes the class's current
		// pattern back.
		bp.setClassNamePattern("old.Discount"); // as stored before the class was renamed
		// a template is inserted before the rules: the rule's ID becomes 21
		RulesServer.copy(file.getProject(), "sample/Discount2.ruleset", RulesServer.RULE_FILE);
		new BRFileChangedListener().fileChanged(file, null, null);
		assertEquals("21", bp.getID());
		assertEquals("rules.Discount", bp.getClassNamePattern());
		assertEquals(21, bp.getStratumBp().getLineNumber());
		assertEquals("[1000000, 21, " + EXC + "]", installed(file));
		assertFalse(Host.inTarget(server, old));
		assertFalse(Host.inTarget(server, finish)); // system breakpoints made again for the new pattern
		// the class renamed once more, the IDs unchanged: the new pattern is applied all the same
		bp.setClassNamePattern("old.Discount");
		new BRFileChangedListener().fileChanged(file, null, null);
		assertEquals("rules.Discount", bp.getClassNamePattern());
		assertEquals("[1000000, 21, " + EXC + "]", installed(file));
	}

	@Test
	public void xxNewAction2InsertsSmap() throws Exception { // SMAP present/absent
		IFile rules = RulesServer.deploy("job23", false);
		IFile cls = rules.getProject().getFile("bin/rules/Discount.class"), smap = rules.getProject().getFile("bin/rules/Discount.smap");
		assertFalse(SMAPPostProcessor.isSmapPresent(cls));
		assertFalse(installer.checkBRFileDebuggable(rules));
		XXNewAction2 action = new XXNewAction2();
		action.selectionChanged(null, new StructuredSelection(new Object[] { smap, cls }));
		action.run(null);
		assertTrue(SMAPPostProcessor.isSmapPresent(cls));
		assertTrue(installer.checkBRFileDebuggable(rules));
		// A rule file in a project with no compiled class also counts as debuggable.
		assertTrue(installer.checkBRFileDebuggable(Fixtures.ruleFile("job23noclass", "Discount.ruleset")));
	}
}
