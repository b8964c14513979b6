/* Stand-in for the rule IDE's debug framework (com.ibm.wbit.debug.common.core.WBIModelPresentation):
 * a plain IDebugModelPresentation base with default labels, value details and editor lookup. */
package com.ibm.wbit.debug.common.core;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.debug.ui.IDebugModelPresentation;
import org.eclipse.debug.ui.IValueDetailListener;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.FileEditorInput;

public class WBIModelPresentation implements IDebugModelPresentation {

	protected Map<String, Object> attributes = new HashMap<>();

	public void setAttribute(String attribute, Object value) {
		attributes.put(attribute, value);
	}

	/** Null: the debug UI's default image is used. */
	public Image getImage(Object element) {
		return null;
	}

	/**
	 * The element's name for targets, threads, frames and variables, the value string for values;
	 * null (the debug UI's default label) otherwise.
	 */
	public String getText(Object element) {
		try {
			if (element instanceof IDebugTarget) {
				return ((IDebugTarget) element).getName();
			} else if (element instanceof IThread) {
				return ((IThread) element).getName();
			} else if (element instanceof IStackFrame) {
				return ((IStackFrame) element).getName();
			} else if (element instanceof IVariable) {
				IVariable var = (IVariable) element;
				return var.getName() + " = " + var.getValue().getValueString();
			} else if (element instanceof IValue) {
				return ((IValue) element).getValueString();
			}
		} catch (DebugException e) {
			return null;
		}
		return null;
	}

	public void computeDetail(IValue value, IValueDetailListener listener) {
		String detail;
		try {
			detail = value.getValueString();
		} catch (DebugException e) {
			detail = e.getMessage();
		}
		listener.detailComputed(value, detail);
	}

	public IEditorInput getEditorInput(Object element) {
		IResource resource = null;
		if (element instanceof IResource) {
			resource = (IResource) element;
		} else if (element instanceof IMarker) {
			resource = ((IMarker) element).getResource();
		} else if (element instanceof IBreakpoint && ((IBreakpoint) element).getMarker() != null) {
			resource = ((IBreakpoint) element).getMarker().getResource();
		}
		if (resource instanceof IFile) {
			return new FileEditorInput((IFile) resource);
		}
		return null;
	}

	public String getEditorId(IEditorInput input, Object element) {
		if (input instanceof FileEditorInput) {
			// the editor registered for the file, else the plain text editor
			IEditorDescriptor desc = IDE.getDefaultEditor(((FileEditorInput) input).getFile());
			if (desc != null) {
				return desc.getId();
			}
			return "org.eclipse.ui.DefaultTextEditor";
		}
		return null;
	}

	public void addListener(ILabelProviderListener listener) {
	}

	public void removeListener(ILabelProviderListener listener) {
	}

	public void dispose() {
	}

	public boolean isLabelProperty(Object element, String property) {
		return false;
	}
}
