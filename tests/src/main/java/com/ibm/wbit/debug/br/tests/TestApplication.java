/*
 * Runs JUnit 4 test classes inside an Eclipse application, either on the launching thread or, with
 * -ui, after a workbench has started. In the UI path, a background thread started from postStartup
 * runs the tests and stores the exit code in a shared array. It then asks the UI thread to close
 * the workbench, so start can dispose the display and return that code.
 */
package com.ibm.wbit.debug.br.tests;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Runs JUnit 4 classes inside the running Eclipse. Arguments:
 * -classes a.B,c.D   the test classes; -ui  start a workbench first; -out FILE  summary file.
 */
public class TestApplication implements IApplication {
    @Override
    public Object start(IApplicationContext context) throws Exception {
        String[] args = (String[]) context.getArguments().get(IApplicationContext.APPLICATION_ARGS);
        String classes = "", out = null;
        boolean ui = false;
        // Options that take a value consume the next argument; unknown arguments are ignored.
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("-classes")) classes = args[++i];
            else if (args[i].equals("-out")) out = args[++i];
            else if (args[i].equals("-ui")) ui = true;
        }
        // Without -classes, names holds one empty string, so Class.forName throws and the result
        // is 1.
        String[] names = classes.split(",");
        if (!ui) return runTests(names, out);
        Display display = PlatformUI.createDisplay();
        // A one-element array lets the lambda write the result; it starts at 1, so a workbench
        // closed before the tests finish reports failure.
        int[] rc = {1};
        String outFile = out;
        PlatformUI.createAndRunWorkbench(display, new WorkbenchAdvisor() {
            @Override
            public String getInitialWindowPerspectiveId() {
                return "org.eclipse.ui.resourcePerspective";
            }

            @Override
            public void postStartup() {
                // Tests run off the UI thread so the event loop stays responsive; the finally
                // closes the workbench even if runTests throws.
                Thread t = new Thread(() -> {
                    try {
                        rc[0] = runTests(names, outFile);
                    } finally {
                        display.asyncExec(() -> PlatformUI.getWorkbench().close());
                    }
                }, "test-runner");
                t.start();
            }
        });
        // createAndRunWorkbench returns only once the workbench has closed.
        display.dispose();
        return rc[0];
    }

    static int runTests(String[] names, String out) {
        try {
            Class<?>[] cls = new Class<?>[names.length];
            for (int i = 0; i < names.length; i++) cls[i] = Class.forName(names[i].trim());
            Result r = new JUnitCore().run(cls);
            StringBuilder sb = new StringBuilder();
            for (Failure f : r.getFailures()) sb.append("FAILED ").append(f.getTestHeader()).append('\n').append(f.getTrace()).append('\n');
            int failed = r.getFailureCount();
            sb.append(r.getRunCount() - failed).append(" passed, ").append(failed).append(" failed\n");
            System.out.print(sb);
            if (out != null) Files.write(Paths.get(out), sb.toString().getBytes());
            // Five runs with no failures give 0; zero runs or any failure give 1.
            return failed == 0 && r.getRunCount() > 0 ? 0 : 1;
        } catch (Throwable t) {
            t.printStackTrace();
            return 1;
        }
    }

    @Override
    public void stop() {
    }
}
