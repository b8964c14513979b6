/* The example host: does the host framework's part for the business rules debugger, on the sample rule
 * set and the rules server stand-in (see README, "Example"). Options:
 *   --bp ID,...        BR breakpoints on these element IDs (as menus.AddBreakpoint makes them)
 *   --input ARGS...    the rule input of the server (customer age, status, order total)
 *   --nosmap           the class is deployed without its SMAP
 *   --launch-listener  listeners.LaunchListener sees the launch instead of the engine being announced
 *   --edit ENTRY       the rule file is replaced by the stubs bundle's ENTRY and BRFileChangedListener told
 *   --actions A,...    what the user does at each BR suspend: over, into, return, resume, select,
 *                      runto:ID, terminate, disconnect (then resume)
 *   --event-filter     listeners.TestDebugEventFilter added to DebugPlugin's filters */
package com.ibm.wbit.debug.br.example;

import com.ibm.wbit.br.ui.editor.RuleLogicEditor;
import com.ibm.wbit.debug.br.BrPlugin;
import com.ibm.wbit.debug.br.Messages;
import com.ibm.wbit.debug.br.breakpoint.BRBreakpoint;
import com.ibm.wbit.debug.br.cda.BRCDAHelperDelegate;
import com.ibm.wbit.debug.br.cda.BRSelectionChanged;
import com.ibm.wbit.debug.br.core.BRDebugTarget;
import com.ibm.wbit.debug.br.core.BRModelPresentation;
import com.ibm.wbit.debug.br.core.BRStackFrame;
import com.ibm.wbit.debug.br.core.BRThread;
import com.ibm.wbit.debug.br.listeners.BRFileChangedListener;
import com.ibm.wbit.debug.br.listeners.LaunchListener;
import com.ibm.wbit.debug.br.listeners.TestDebugEventFilter;
import com.ibm.wbit.debug.br.marker.MarkerConstants;
import com.ibm.wbit.debug.br.menus.RunToLine;
import com.ibm.wbit.debug.br.model.BRModelUtility;
import com.ibm.wbit.debug.br.utility.BRBreakpointManager;
import com.ibm.wbit.debug.br.utility.BRIDUtility;
import com.ibm.wbit.debug.comm.CommunicationManager;
import com.ibm.wbit.debug.comm.EngineID;
import com.ibm.wbit.debug.common.breakpoint.WBIBreakpoint;
import com.ibm.wbit.debug.common.cda.CommonDebugStackRange;
import com.ibm.wbit.debug.common.cda.ICDADebugEventFilterHelper.ResultValues;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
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
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.jdt.debug.core.IJavaExceptionBreakpoint;
import org.eclipse.jdt.debug.core.IJavaStackFrame;
import org.eclipse.jdt.debug.core.IJavaStratumLineBreakpoint;
import org.eclipse.jdt.debug.core.IJavaThread;
import org.eclipse.jdt.internal.debug.core.model.JDIDebugTarget;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class ExampleHost implements IApplication, IDebugEventSetListener {

	static final String GIID = "g1";
	static final String[] IMAGE_KEYS = { "KEY_THREAD_SUSPENDED", "KEY_THREAD_RUNNING", "KEY_STACKFRAME" };

	final Map<String, List<String>> options = new HashMap<>();
	final LinkedList<String> actions = new LinkedList<>();
	final BlockingQueue<DebugEvent> events = new LinkedBlockingQueue<>();
	final BRCDAHelperDelegate cda = new BRCDAHelperDelegate();
	final BRModelPresentation presentation = new BRModelPresentation();
	Display display;
	IFile file;
	RulesServer server;
	EngineID engine;

	public Object start(IApplicationContext context) throws Exception {
		String key = null;
		for (String arg : (String[]) context.getArguments().get(IApplicationContext.APPLICATION_ARGS)) {
			if (arg.startsWith("--")) {
				options.put(key = arg, new ArrayList<>());
			} else if (key != null) {
				options.get(key).addAll(Arrays.asList(arg.split(",")));
			}
		}
		actions.addAll(option("--actions"));
		if (options.containsKey("--event-filter")) {
			DebugPlugin.getDefault().addDebugEventFilter(TestDebugEventFilter.getDefault());
		}
		try {
			display = new Display();
		} catch (Throwable e) {
			print("no Display, so no images (" + e.getMessage() + ")");
		}
		// the plug-in starts (listeners registered) and re-initializes persisted breakpoints in a job
		BrPlugin.getDefault();
		for (Job job : Job.getJobManager().find(null)) {
			if (Messages.Menu_Add_Breakpoint.equals(job.getName())) {
				job.join();
			}
		}

		file = RulesServer.deploy("brdemo", !options.containsKey("--nosmap"));
		for (String id : option("--bp")) {
			EObject element = BRIDUtility.getEObject(file, id);
			BRBreakpoint bp = new BRBreakpoint(file, element, false, true);
			print("BR breakpoint on ID " + id + ": " + bp.getLabel());
		}
		server = RulesServer.start(file.getProject(), option("--input").toArray(new String[0]));
		engine = new EngineID("BRengine", server.launch, server.target);
		LaunchListener launchListener = null;
		if (options.containsKey("--launch-listener")) {
			launchListener = new LaunchListener();
			DebugPlugin.getDefault().getLaunchManager().addLaunchListener(launchListener);
			print("LaunchListener added to the launch manager");
		} else {
			CommunicationManager.getInstance().engineAdded(engine);
			print("engine announced: " + engine);
		}
		printTarget("installed in the Java target");
		if (options.containsKey("--edit")) {
			edit(option("--edit").get(0));
		}

		DebugPlugin.getDefault().addDebugEventListener(this);
		server.target.resume();
		boolean ok = true;
		for (DebugEvent event; (event = events.poll(60, TimeUnit.SECONDS)) == null || event.getKind() != DebugEvent.TERMINATE;) {
			if (event == null) {
				print("no debug event for 60 s: terminating the server");
				server.target.terminate();
				ok = false;
			} else {
				suspended(event);
			}
		}
		DebugPlugin.getDefault().removeDebugEventListener(this);
		print("\n== server exited");

		if (launchListener != null) {
			DebugPlugin.getDefault().getLaunchManager().removeLaunchListener(launchListener);
			print("LaunchListener removed (no engine was announced)");
		} else {
			printMarkers();
			CommunicationManager.getInstance().engineRemoved(engine);
			print("engine removed");
			printMarkers();
		}
		for (Object o : BRBreakpointManager.getInstance().retrieveAllBRBreakpoints()) {
			BRBreakpoint bp = (BRBreakpoint) o;
			print("  " + bp.getLabel() + ": installed " + bp.getMarker().getAttribute(WBIBreakpoint.INSTALLED, false)
					+ ", stratum breakpoint " + (bp.getStratumBp() != null && bp.getStratumBp().getMarker().exists() ? "present" : "deleted"));
		}
		ResourcesPlugin.getWorkspace().save(true, null);
		return ok ? EXIT_OK : Integer.valueOf(1);
	}

	/**
	 * The body is empty, unlike what Eclipse's IApplication contract asks of stop, which is to
	 * force the running application to exit. A stop request here therefore leaves start waiting in
	 * its event loop until a TERMINATE event arrives from the server target.
	 */
	public void stop() {
	}

	List<String> option(String name) {
		return options.getOrDefault(name, new ArrayList<>());
	}

	static void print(String line) {
		System.out.println(line);
	}

	/** JDT's own list of the breakpoints added to the server's Java target. */
	void printTarget(String title) throws Exception {
		print(title + ":");
		for (IBreakpoint b : ((JDIDebugTarget) server.target).getBreakpoints()) {
			print("  " + describe(b));
		}
	}

	static String describe(IBreakpoint b) throws Exception {
		if (b.getMarker() == null || !b.getMarker().exists()) {
			return b.getClass().getSimpleName() + " whose marker is deleted";
		} else if (b instanceof IJavaStratumLineBreakpoint) {
			IJavaStratumLineBreakpoint s = (IJavaStratumLineBreakpoint) b;
			return "stratum " + s.getStratum() + " source " + s.getSourceName() + " line " + s.getLineNumber() + " pattern " + s.getPattern()
					+ (s.isEnabled() ? "" : " (disabled)");
		} else if (b instanceof IJavaExceptionBreakpoint) {
			IJavaExceptionBreakpoint e = (IJavaExceptionBreakpoint) b;
			return "exception " + e.getTypeName() + " caught " + e.isCaught() + " uncaught " + e.isUncaught() + " inclusion " + Arrays.toString(e.getInclusionFilters());
		}
		return String.valueOf(b);
	}

	/** The rule file changes while breakpoints exist. */
	void edit(String entry) throws Exception {
		Map<BRBreakpoint, String> before = new HashMap<>();
		for (Object o : BRBreakpointManager.getInstance().retrieveAllBRBreakpoints()) {
			before.put((BRBreakpoint) o, ((BRBreakpoint) o).getID());
		}
		RulesServer.copy(file.getProject(), entry, RulesServer.RULE_FILE);
		print("edit: " + file.getFullPath() + " replaced by " + entry);
		new BRFileChangedListener().fileChanged(file, null, null);
		for (Map.Entry<BRBreakpoint, String> e : before.entrySet()) {
			BRBreakpoint bp = e.getKey();
			print("  " + bp.getLabel() + ": ID " + e.getValue() + " -> " + bp.getID() + ", pattern " + bp.getClassNamePattern()
					+ ", stratum breakpoint line " + (bp.getStratumBp() == null ? "-" : bp.getStratumBp().getLineNumber()));
		}
		printTarget("in the Java target after the edit");
	}

	/** Suspends of the server's Java threads are handled on the application's thread, in order. */
	public void handleDebugEvents(DebugEvent[] debugEvents) {
		for (DebugEvent event : debugEvents) {
			Object source = event.getSource();
			if ((event.getKind() == DebugEvent.SUSPEND && !event.isEvaluation() && source instanceof IJavaThread
					&& ((IJavaThread) source).getDebugTarget() == server.target)
					|| (event.getKind() == DebugEvent.TERMINATE && source == server.target)) {
				events.add(event);
			}
		}
	}

	/** The host debug framework's CDA part for one suspend, then the user's action. */
	void suspended(DebugEvent event) throws Exception {
		IJavaThread thread = (IJavaThread) event.getSource();
		String detail = event.getDetail() == DebugEvent.BREAKPOINT ? "BREAKPOINT" : event.getDetail() == DebugEvent.STEP_END ? "STEP_END" : "detail " + event.getDetail();
		if (!thread.isSuspended()) {
			print("\n== SUSPEND " + detail + " " + thread.getName() + ": no longer suspended");
			return;
		}
		print("\n== SUSPEND " + detail + " " + thread.getName() + " at " + where(thread.getTopStackFrame()));
		for (IBreakpoint b : thread.getBreakpoints()) {
			print("at " + describe(b));
		}
		ResultValues result = cda.filter(event);
		print("filter: " + result);
		if (result == ResultValues.INVALID) {
			return; // the plug-in moved the thread on
		}
		// a non-BR top frame (UNKNOWN) may still run inside a rule: java.lang step-out, exception in a partner call
		CommonDebugStackRange range = new CommonDebugStackRange(engine, GIID, thread.getName(), new ArrayList(Arrays.asList(thread.getStackFrames())));
		range = cda.getDAStackFrameInfo(event, range);
		if (range == null) {
			print("getDAStackFrameInfo: null (the plug-in moved the thread on)");
			return;
		}
		BRStackFrame frame = null;
		List<String> frames = new ArrayList<>();
		for (Object f : range.getStackFrames()) {
			if (f instanceof BRStackFrame && frame == null) {
				frame = (BRStackFrame) f;
			}
			frames.add(f instanceof IJavaStackFrame ? "Java " + ((IJavaStackFrame) f).getMethodName() : presentation.getText(f));
		}
		BRThread brThread = (BRThread) frame.getThread();
		BRDebugTarget brTarget = (BRDebugTarget) brThread.getDebugTarget();
		print("frames: " + frames);
		print("target: " + presentation.getText(brTarget) + " [" + image(brTarget) + "], thread: " + presentation.getText(brThread) + " ["
				+ image(brThread) + "], frame [" + image(frame) + "]");
		List<String> variables = new ArrayList<>();
		for (IVariable v : frame.getVariables()) {
			variables.add(v.getName() + "=" + v.getValue().getValueString());
		}
		print("variables: " + variables);
		print("source: " + cda.getSourceLocator().getSourceElement(frame));
		print("CDA: GIID " + cda.getGIIDFromDebugTarget(brTarget) + ", thread ID " + cda.getThIDFromThread(brThread) + ", extensions "
				+ Arrays.toString(cda.getSupportedFileExtensions()) + ", plug-in " + cda.getPluginID());
		printMarkers();
		print("enabled: into " + brThread.canStepInto() + ", over " + brThread.canStepOver() + ", return " + brThread.canStepReturn() + ", resume "
				+ brThread.canResume());
		for (;;) {
			String action = actions.isEmpty() ? "resume" : actions.removeFirst();
			print("action: " + action);
			if (action.equals("select")) {
				cda.selectionChanged(brThread);
				print("selected thread: " + presentation.getText(BRSelectionChanged.getInstance().getPreviousThread()));
				printMarkers();
				continue;
			}
			if ((action.equals("into") && !brThread.canStepInto()) || (action.equals("over") && !brThread.canStepOver())
					|| (action.equals("return") && !brThread.canStepReturn())) {
				print("not enabled here: resume");
				action = "resume";
			}
			switch (action) {
			case "into": frame.stepInto(); break;
			case "over": frame.stepOver(); break;
			case "return": frame.stepReturn(); break;
			case "resume": brThread.resume(); break;
			case "terminate": brThread.terminate(); break;
			case "disconnect": brTarget.disconnect(); break;
			default: runTo(action.substring(action.indexOf(':') + 1), brThread);
			}
			return;
		}
	}

	/**
	 * Run to line as the workbench calls menus.RunToLine: setActiveEditor, selectionChanged, run. Headless there is
	 * no open editor, so an unopened RuleLogicEditor answering the rule file stands for it.
	 */
	void runTo(String id, BRThread thread) throws Exception {
		EObject element = BRIDUtility.getEObject(file, id);
		Action action = new Action("Run to Line") {
		};
		RunToLine runToLine = new RunToLine();
		runToLine.setActiveEditor(action, new RuleLogicEditor() {
			public IFile getFileInput() {
				return file;
			}
		});
		runToLine.selectionChanged(action, new StructuredSelection(element));
		runToLine.run(action);
		printTarget("run to ID " + id + ", in the Java target");
		if (!thread.isStepping()) {
			print("RunToLine did not resume the thread (no BR thread selected): resume");
			thread.resume();
		}
	}

	static String where(IStackFrame frame) throws Exception {
		IJavaStackFrame f = (IJavaStackFrame) frame;
		return f.getSourceName() + ":" + f.getLineNumber() + " (" + f.getDeclaringTypeName() + "." + f.getMethodName() + ", Java line "
				+ f.getLineNumber("Java") + ")";
	}

	/** The image key of the registry image BRModelPresentation gives (the registry needs a Display). */
	String image(Object element) {
		if (display == null) {
			return "no image";
		}
		Image image = presentation.getImage(element);
		for (String key : IMAGE_KEYS) {
			if (image != null && image == BrPlugin.getDefault().getImageRegistry().get(key)) {
				return key;
			}
		}
		return String.valueOf(image);
	}

	/** The BR debug markers on the rule file: element ID, image key, label (popped, check-mark/cross, exception). */
	void printMarkers() throws Exception {
		List<String> all = new ArrayList<>();
		for (IMarker m : file.findMarkers(MarkerConstants.BRLOCAL_MARKER_ID, false, 0)) {
			EObject element = BRModelUtility.getModelResource(file).getEObject((String) m.getAttribute(IBreakpoint.ID));
			all.add(BRIDUtility.getID(element) + " " + m.getAttribute(WBIBreakpoint.IMAGE) + " \"" + m.getAttribute(WBIBreakpoint.LABEL) + "\""
					+ (m.getAttribute(WBIBreakpoint.VISIBLE, true) ? "" : " (hidden)"));
		}
		Collections.sort(all);
		print("markers: " + all);
	}
}
