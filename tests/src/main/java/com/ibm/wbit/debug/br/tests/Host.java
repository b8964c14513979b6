package com.ibm.wbit.debug.br.tests;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IDebugEventSetListener;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.jdt.debug.core.IJavaExceptionBreakpoint;
import org.eclipse.jdt.debug.core.IJavaStackFrame;
import org.eclipse.jdt.debug.core.IJavaStratumLineBreakpoint;
import org.eclipse.jdt.debug.core.IJavaThread;
import org.eclipse.jdt.internal.debug.core.model.JDIDebugTarget;

import com.ibm.wbit.debug.br.BrPlugin;
import com.ibm.wbit.debug.br.breakpoint.BRBreakpoint;
import com.ibm.wbit.debug.br.cda.BRCDAHelperDelegate;
import com.ibm.wbit.debug.br.core.BRStackFrame;
import com.ibm.wbit.debug.br.marker.MarkerConstants;
import com.ibm.wbit.debug.br.model.BRModelUtility;
import com.ibm.wbit.debug.br.utility.BRBreakpointManager;
import com.ibm.wbit.debug.br.utility.BRIDUtility;
import com.ibm.wbit.debug.comm.CommunicationManager;
import com.ibm.wbit.debug.comm.EngineID;
import com.ibm.wbit.debug.common.breakpoint.WBIBreakpoint;
import com.ibm.wbit.debug.common.cda.CommonDebugStackRange;
import com.ibm.wbit.debug.common.cda.ICDADebugEventFilterHelper.ResultValues;
import com.ibm.wbit.debug.common.resource.WBITypeTable;
import com.ibm.wbit.debug.br.example.RulesServer;

/**
 * Test helper doing the host framework's part, as the example host does: the sample deployed in a
 * project, BR breakpoints, the rules server stand-in attached over JDWP, the engine announced, and
 * on each suspend of the server's thread BRCDAHelperDelegate.filter then getDAStackFrameInfo.
 */
class Host implements IDebugEventSetListener {
	final BRCDAHelperDelegate cda = new BRCDAHelperDelegate();
	final BlockingQueue<DebugEvent> events = new LinkedBlockingQueue<>();
	IFile file;
	RulesServer server;
	EngineID engine;
	CommonDebugStackRange range;
	IJavaThread thread;
	ResultValues filtered;
	/** The suspends the plug-in moved the thread on from, as "declaring type:line" of the top frame. */
	final List<String> passed = new ArrayList<>();

	/** Deploys into project, sets BR breakpoints on the IDs (comma separated), starts the server on the input, connects and runs it. */
	static Host start(String project, String ids, String... input) throws Exception {
		clear();
		Host h = new Host();
		h.file = RulesServer.deploy(project, true);
		for (String id : ids.split(",")) breakpoint(h.file, id);
		h.server = RulesServer.start(h.file.getProject(), input);
		h.engine = new EngineID(project, h.server.launch, h.server.target);
		// the framework's type table knows which workspace file the engine runs under this source name
		WBITypeTable.getDefault().addTypeAndRes(project, BrPlugin.PLUGIN_ID, h.file.getName(), h.file.getFullPath().toString());
		CommunicationManager.getInstance().engineAdded(h.engine);
		DebugPlugin.getDefault().addDebugEventListener(h);
		h.server.target.resume();
		return h;
	}

	static BRBreakpoint breakpoint(IFile file, String id) throws Exception {
		BRBreakpoint bp = new BRBreakpoint(file, BRIDUtility.getEObject(file, id), false, true);
		assertTrue(Fixtures.waitFor(() -> BRBreakpointManager.getInstance().isBRBreakpointExist(file, bp.getEobject()) != null));
		// the creation's marker delta delivered (by the auto-build job) now, as it is long before a user's next change
		Job.getJobManager().join(ResourcesPlugin.FAMILY_AUTO_BUILD, null);
		return bp;
	}

	public void handleDebugEvents(DebugEvent[] debugEvents) {
		for (DebugEvent e : debugEvents) {
			if (e.getKind() == DebugEvent.SUSPEND && !e.isEvaluation() && e.getSource() instanceof IJavaThread
					&& ((IJavaThread) e.getSource()).getDebugTarget() == server.target) events.add(e);
		}
	}

	/** The next suspend the plug-in hands on (suspends it moves on are passed over); returns its BR frame. */
	BRStackFrame next() throws Exception {
		for (;;) {
			DebugEvent e = events.poll(20, TimeUnit.SECONDS);
			assertNotNull("no suspend of the server", e);
			IJavaThread t = thread = (IJavaThread) e.getSource();
			IJavaStackFrame top = (IJavaStackFrame) t.getTopStackFrame();
			String where = top.getDeclaringTypeName() + ":" + top.getLineNumber();
			filtered = cda.filter(e);
			if (filtered != ResultValues.INVALID) {
				range = cda.getDAStackFrameInfo(e, new CommonDebugStackRange(engine, "g1", t.getName(), new ArrayList<>(Arrays.asList(t.getStackFrames()))));
				if (range != null) return (BRStackFrame) range.getStackFrames().get(0);
			}
			passed.add(where);
		}
	}

	/** Engine dropped, the BR breakpoints removed, the server terminated and its launch removed. */
	void close() throws Exception {
		DebugPlugin.getDefault().removeDebugEventListener(this);
		CommunicationManager.getInstance().engineRemoved(engine);
		clear();
		server.target.terminate();
		DebugPlugin.getDefault().getLaunchManager().removeLaunch(server.launch);
	}

	/** Removes every BR breakpoint, as the user would in the Breakpoints view, so none of another test hits. */
	static void clear() throws Exception {
		for (Object bp : BRBreakpointManager.getInstance().retrieveAllBRBreakpoints()) {
			DebugPlugin.getDefault().getBreakpointManager().removeBreakpoint((IBreakpoint) bp, true);
			BRBreakpointManager.getInstance().removeBRBreakpoint((BRBreakpoint) bp); // if the breakpoint manager did not hold it
		}
	}

	/**
	 * What JDT has installed in the target for the file: stratum lines and exception type names,
	 * sorted. Deleted breakpoints are left out: JDT keeps an unregistered one in its list when only
	 * its marker is deleted.
	 */
	static String installed(RulesServer server, IFile file) {
		TreeSet<String> all = new TreeSet<>();
		for (IBreakpoint b : ((JDIDebugTarget) server.target).getBreakpoints()) {
			if (!file.equals(b.getMarker().getResource()) || !b.getMarker().exists()) continue;
			try {
				if (b instanceof IJavaStratumLineBreakpoint) all.add(((IJavaStratumLineBreakpoint) b).getLineNumber() + (b.isEnabled() ? "" : " off"));
				if (b instanceof IJavaExceptionBreakpoint) all.add(((IJavaExceptionBreakpoint) b).getTypeName());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return all.toString();
	}

	static boolean inTarget(RulesServer server, IBreakpoint b) {
		return ((JDIDebugTarget) server.target).getBreakpoints().contains(b);
	}

	/** The file's local BR markers as "ID IMAGE" (" hidden" when not visible), sorted. */
	static String markers(IFile file) throws Exception {
		TreeSet<String> all = new TreeSet<>();
		for (IMarker m : file.findMarkers(MarkerConstants.BRLOCAL_MARKER_ID, false, 0)) {
			all.add(BRIDUtility.getID(BRModelUtility.getEObject(file, m)) + " " + m.getAttribute(WBIBreakpoint.IMAGE)
					+ (m.getAttribute(WBIBreakpoint.VISIBLE, true) ? "" : " hidden"));
		}
		return all.toString();
	}

	interface Code {
		void run() throws Exception;
	}

	/** Runs the code and returns what was written to System.out meanwhile (the Logger's lines). */
	static String capture(Code code) throws Exception {
		java.io.PrintStream old = System.out;
		java.io.ByteArrayOutputStream buf = new java.io.ByteArrayOutputStream();
		System.setOut(new java.io.PrintStream(buf, true));
		try {
			code.run();
		} finally {
			System.setOut(old);
			old.print(buf);
		}
		return buf.toString();
	}

	/** A stand-in object of the interface: answers the methods named in the map, records every call's name. */
	static <T> T fake(Class<T> type, List<String> calls, Map<String, Object> answers) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, m, a) -> {
			String name = m.getName();
			if (calls != null) calls.add(name);
			if (answers.containsKey(name)) return answers.get(name);
			if (name.equals("equals")) return p == a[0];
			if (name.equals("hashCode")) return System.identityHashCode(p);
			Class<?> r = m.getReturnType();
			if (r == boolean.class) return false;
			return r == int.class ? (Object) 0 : r == long.class ? (Object) 0L : null;
		}));
	}
}
