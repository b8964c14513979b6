/* Stand-in for the rule IDE's debug framework dialogs (com.ibm.wbit.debug.common.ui.dialog.CommonDialogUtils):
 * JFace information/warning dialogs on the UI thread; without a running workbench the title and
 * message are logged instead. */
package com.ibm.wbit.debug.common.ui.dialog;

import com.ibm.wbit.debug.logger.Logger;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.osgi.service.prefs.BackingStoreException;

public class CommonDialogUtils {

	/** Preference node holding the "show this dialog" keys. */
	public static final String PREFERENCE_NODE = "com.ibm.wbit.debug.common";

	static Logger logger = Logger.getLogger(CommonDialogUtils.class);

	/**
	 * Shows an information dialog with a "Do not show this message again" toggle, unless the
	 * preference key has been turned off by an earlier toggle.
	 */
	public static void showInformationDialog(final String title, final String message, final String preferenceKey) {
		final IEclipsePreferences prefs = InstanceScope.INSTANCE.getNode(PREFERENCE_NODE);
		if (preferenceKey != null && !prefs.getBoolean(preferenceKey, true)) {
			logger.debug("Dialog turned off by " + preferenceKey + ": " + title);
			return;
		}
		if (!PlatformUI.isWorkbenchRunning()) {
			logger.debug("Information: " + title + ": " + message);
			return;
		}
		Display display = PlatformUI.getWorkbench().getDisplay();
		display.syncExec(() -> {
			MessageDialogWithToggle dialog = MessageDialogWithToggle.openInformation(getShell(), title, message,
					"Do not show this message again", false, null, null);
			if (preferenceKey != null && dialog.getToggleState()) {
				prefs.putBoolean(preferenceKey, false);
				try {
					prefs.flush();
				} catch (BackingStoreException e) {
					logger.error(e);
				}
			}
		});
	}

	public static void showOKDialog(final String title, final String message) {
		if (!PlatformUI.isWorkbenchRunning()) {
			logger.debug("Warning: " + title + ": " + message);
			return;
		}
		PlatformUI.getWorkbench().getDisplay().syncExec(() -> MessageDialog.openWarning(getShell(), title, message));
	}

	private static Shell getShell() {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if (window != null) {
			return window.getShell();
		}
		return Display.getCurrent().getActiveShell();
	}
}
