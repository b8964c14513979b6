package com.ibm.wbit.debug.br.tests;

import java.io.InputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Platform;

/** Test helper: workspace projects holding copies of the stand-in bundle's sample rule files. */
public class Fixtures {
	static IFile ruleFile(String project, String sample) throws Exception {
		IProject p = ResourcesPlugin.getWorkspace().getRoot().getProject(project);
		if (!p.exists()) p.create(null);
		p.open(null);
		IFile f = p.getFile(sample);
		if (!f.exists()) {
			try (InputStream in = Platform.getBundle("com.ibm.wbit.debug.br.stubs").getEntry("sample/" + sample).openStream()) {
				f.create(in, true, null);
			}
		}
		return f;
	}

	/** Polls a condition for up to ten seconds (the debug platform notifies some listeners later). */
	static boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) Thread.sleep(100);
		return condition.getAsBoolean();
	}
}
