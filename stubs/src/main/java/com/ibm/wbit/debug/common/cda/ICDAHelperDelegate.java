/* Stand-in for the rule IDE's debug framework (com.ibm.wbit.debug.common.cda.ICDAHelperDelegate):
 * what a debug adapter offers the common debugger. */
package com.ibm.wbit.debug.common.cda;

import com.ibm.wbi.debug.messages.DebugRuntimeEvent;
import com.ibm.wbit.debug.common.sourcedebug.WBISourceInfo;
import com.ibm.wbit.debug.common.ui.propertypages.IThreadFilterEditor;

import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.ISourceLocator;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.dialogs.PropertyPage;

public interface ICDAHelperDelegate {

	Vector getDAStackFrameInfo(Vector eventList, DebugRuntimeEvent eventBrokerEvent);

	Vector getDAStackFrameInfo(DebugEvent debugEvent, Vector eventList, DebugRuntimeEvent eventBrokerEvent);

	CommonDebugStackRange getDAStackFrameInfo(DebugEvent debugEvent, CommonDebugStackRange range);

	CommonDebugStackRange getDAStackFrameInfo(DebugEvent[] debugEvents, CommonDebugStackRange range);

	String getGIIDFromDebugTarget(IDebugTarget target);

	String getThIDFromThread(IThread thread);

	String getTypeID(IFile file);

	ISourceLocator getSourceLocator();

	void selectionChanged(Object element);

	/** selectionChangedType 0 is a plain selection change. */
	void selectionChanged(Object object, Object actionObject, int selectionChangedType);

	boolean isDABreakpoint(IBreakpoint breakpoint);

	IThreadFilterEditor getThreadFilterEditor(Composite composite, PropertyPage page);

	WBISourceInfo getSourceInfo(String typeID, String typeName, String artifactName, String label, String qualifier);

	String[] getSupportedFileExtensions();

	String getPluginID();
}
