/* The example host's rules server (host framework's part): deploys the sample rule set and the class its
 * generator would produce into a workspace project, and runs the server stand-in (rules.Discount) in its
 * own JVM under JDWP, attached through JDT. Public for the tests too. */
package com.ibm.wbit.debug.br.example;

import com.ibm.wbit.debug.common.smap.SMAPPostProcessor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.Launch;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.jdi.Bootstrap;
import org.eclipse.jdt.debug.core.IJavaDebugTarget;
import org.eclipse.jdt.debug.core.JDIDebugModel;
import org.osgi.framework.Bundle;

import com.sun.jdi.VirtualMachine;
import com.sun.jdi.connect.AttachingConnector;
import com.sun.jdi.connect.Connector;

public class RulesServer {

	public static final String STUBS = "com.ibm.wbit.debug.br.stubs";
	public static final String RULE_FILE = "rules/Discount.ruleset";

	public final ILaunch launch;
	public final IJavaDebugTarget target;
	public final IProcess process;

	RulesServer(ILaunch launch, IJavaDebugTarget target, IProcess process) {
		this.launch = launch;
		this.target = target;
		this.process = process;
	}

	/**
	 * Creates the project with rules/Discount.ruleset, bin/rules/Discount.class and bin/rules/Discount.smap
	 * from the stubs bundle and, if smap, inserts the SMAP into the class. Returns the rule file.
	 */
	public static IFile deploy(String projectName, boolean smap) throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
		if (!project.exists()) {
			project.create(null);
		}
		project.open(null);
		IFile ruleFile = copy(project, "sample/Discount.ruleset", RULE_FILE);
		IFile classFile = copy(project, "rules/Discount.class", "bin/rules/Discount.class");
		IFile smapFile = copy(project, "sample/Discount.smap", "bin/rules/Discount.smap");
		if (smap) {
			SMAPPostProcessor.insertSMAP(classFile, smapFile);
		}
		// as in the IDE, the new project is built (POST_BUILD) before any debugging: the breakpoint manager
		// deletes the non-persisted breakpoint markers it finds when it first sees a project opened
		project.getWorkspace().build(IncrementalProjectBuilder.INCREMENTAL_BUILD, null);
		return ruleFile;
	}

	/** Writes the stubs bundle's entry to the project's file, creating or replacing it. */
	public static IFile copy(IProject project, String entry, String path) throws Exception {
		IFile file = project.getFile(path);
		mkdirs(file.getParent());
		try (InputStream in = stubs().getEntry(entry).openStream()) {
			if (file.exists()) {
				file.setContents(in, true, false, null);
			} else {
				file.create(in, true, null);
			}
		}
		return file;
	}

	static void mkdirs(IContainer container) throws CoreException {
		if (container instanceof IFolder && !container.exists()) {
			mkdirs(container.getParent());
			((IFolder) container).create(true, true, null);
		}
	}

	/**
	 * Starts java rules.Discount INPUT... with the project's bin/ and the stubs bundle jar on its class
	 * path, suspended under JDWP on a free port of 127.0.0.1, attaches JDT to it and wraps it in a debug
	 * launch added to the launch manager. The VM stays suspended until the target is resumed.
	 */
	public static RulesServer start(IProject project, String... input) throws Exception {
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		String classPath = project.getFolder("bin").getLocation().toOSString() + File.pathSeparator
				+ FileLocator.getBundleFile(stubs()).getAbsolutePath();
		List<String> command = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
				"-agentlib:jdwp=transport=dt_socket,server=y,suspend=y,address=127.0.0.1:" + port,
				"-cp", classPath, "rules.Discount"));
		command.addAll(Arrays.asList(input));
		Process p = new ProcessBuilder(command).inheritIO().start();

		ILaunch launch = new Launch(null, ILaunchManager.DEBUG_MODE, null);
		DebugPlugin.getDefault().getLaunchManager().addLaunch(launch);
		IProcess process = DebugPlugin.newProcess(launch, p, "rules server");
		VirtualMachine vm = attach(port);
		IJavaDebugTarget target = (IJavaDebugTarget) JDIDebugModel.newDebugTarget(launch, vm, "rules server " + String.join(" ", input), process, true, true, false);
		return new RulesServer(launch, target, process);
	}

	static VirtualMachine attach(int port) throws Exception {
		AttachingConnector connector = null;
		for (AttachingConnector c : Bootstrap.virtualMachineManager().attachingConnectors()) {
			if ("dt_socket".equals(c.transport().name())) {
				connector = c;
			}
		}
		Map<String, Connector.Argument> arguments = connector.defaultArguments();
		arguments.get("hostname").setValue("127.0.0.1");
		arguments.get("port").setValue(Integer.toString(port));
		for (int i = 0;; i++) {
			try {
				return connector.attach(arguments);
			} catch (IOException e) {
				// the JVM is not listening yet
				if (i == 50) {
					throw e;
				}
				Thread.sleep(200);
			}
		}
	}

	static Bundle stubs() {
		return Platform.getBundle(STUBS);
	}
}
