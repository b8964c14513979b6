/* Stand-in for the rule IDE's rule editor (com.ibm.wbit.br.ui.editor.RuleLogicEditor): a plain tree editor of .ruleset and .dtable files whose items are edit parts;
 * an element's markers show through the marker content providers registered for their types. */
package com.ibm.wbit.br.ui.editor;

import com.ibm.wbit.br.core.model.ModelPackage;
import com.ibm.wbit.debug.common.breakpoint.WBIBreakpoint;
import com.ibm.wbit.model.utils.markers.EMFMarkerManager;
import com.ibm.wbit.visual.utils.markers.IModelMarkerContentProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.gef.EditPart;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewerEditor;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Item;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.EditorPart;
import org.eclipse.ui.statushandlers.StatusManager;
import org.eclipse.ui.views.contentoutline.ContentOutlinePage;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

public class RuleLogicEditor extends EditorPart {

	public static final String ID = "com.ibm.wbit.br.ui.editor.RuleLogicEditor";
	public static final String CONTEXT_MENU_ID = ID + ".context";

	private static final String BUNDLE_ID = "com.ibm.wbit.debug.br.stubs";
	private static final String TEXT_PROPERTY = "text";
	/** Marker attribute: of an element's markers, the one of highest priority shows. */
	private static final String PRIORITY = "com.ibm.wbit.visual.utils.uiModelMarker.priority";
	/** The feature holding an element's text, by priority. */
	private static final String[] TEXT_FEATURES = { "label", "expString", "value", "name", "partnerLink", "default" };

	private Resource resource;
	private RuleRootEditPart rootPart;
	private final Map<EObject, RuleEditPart> editParts = new HashMap<EObject, RuleEditPart>();
	private TreeViewer viewer;
	private ContentOutlinePage outlinePage;
	private TreeViewer outlineViewer;
	private boolean dirty;
	/** Marker type to its content provider, from the extension point markerContentProviders. */
	private final Map<String, IModelMarkerContentProvider> markerProviders = new HashMap<String, IModelMarkerContentProvider>();
	/** Refreshes the labels when the markers of the file change. */
	private final IResourceChangeListener markerListener = new IResourceChangeListener() {
		public void resourceChanged(IResourceChangeEvent event) {
			IResourceDelta delta = event.getDelta().findMember(getFileInput().getFullPath());
			if (delta != null && (delta.getFlags() & IResourceDelta.MARKERS) != 0) {
				PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
					public void run() {
						for (TreeViewer treeViewer : new TreeViewer[] { viewer, outlineViewer }) {
							if (treeViewer != null && !treeViewer.getControl().isDisposed()) {
								treeViewer.refresh(true);
							}
						}
					}
				});
			}
		}
	};

	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		if (!(input instanceof IFileEditorInput)) {
			throw new PartInitException("Not a file: " + input.getName());
		}
		setSite(site);
		setInput(input);
		setPartName(input.getName());
		IFile file = getFileInput();
		try {
			// Registers the model package and the resource factory outside Eclipse too
			ModelPackage.eINSTANCE.eClass();
			resource = new ResourceSetImpl().getResource(URI.createPlatformResourceURI(file.getFullPath().toString(), true), true);
			EObject documentRoot = resource.getContents().get(0);
			rootPart = new RuleRootEditPart(documentRoot, this);
			editParts.put(documentRoot, rootPart);
		} catch (RuntimeException e) {
			throw new PartInitException("Cannot load " + file.getFullPath() + ": " + e.getMessage(), e);
		}
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(BUNDLE_ID, "markerContentProviders")) {
			try {
				markerProviders.put(element.getAttribute("markerType"), (IModelMarkerContentProvider) element.createExecutableExtension("class"));
			} catch (CoreException e) {
				StatusManager.getManager().handle(e.getStatus(), StatusManager.LOG);
			}
		}
	}

	/**
	 * @return the file this editor shows
	 */
	public IFile getFileInput() {
		return ((IFileEditorInput) getEditorInput()).getFile();
	}

	@Override
	public void createPartControl(Composite parent) {
		viewer = new TreeViewer(parent, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL);
		showModel(viewer);

		// In-place editing of the element's text: double-click or F2
		viewer.setColumnProperties(new String[] { TEXT_PROPERTY });
		viewer.setCellEditors(new CellEditor[] { new TextCellEditor(viewer.getTree()) });
		viewer.setCellModifier(new ICellModifier() {
			public boolean canModify(Object element, String property) {
				return textFeature(element) != null;
			}

			public Object getValue(Object element, String property) {
				Object value = model(element).eGet(textFeature(element));
				return value == null ? "" : value;
			}

			public void modify(Object element, String property, Object value) {
				if (element instanceof Item) {
					element = ((Item) element).getData();
				}
				setText((RuleEditPart) element, (String) value);
			}
		});
		TreeViewerEditor.create(viewer, new ColumnViewerEditorActivationStrategy(viewer) {
			@Override
			protected boolean isEditorActivationEvent(ColumnViewerEditorActivationEvent event) {
				return event.eventType == ColumnViewerEditorActivationEvent.MOUSE_DOUBLE_CLICK_SELECTION
						|| event.eventType == ColumnViewerEditorActivationEvent.PROGRAMMATIC
						|| (event.eventType == ColumnViewerEditorActivationEvent.KEY_PRESSED && event.keyCode == SWT.F2);
			}
		}, ColumnViewerEditor.DEFAULT);

		// Context menu open to viewer contributions
		MenuManager menuManager = new MenuManager();
		menuManager.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
		viewer.getControl().setMenu(menuManager.createContextMenu(viewer.getControl()));
		getSite().registerContextMenu(CONTEXT_MENU_ID, menuManager, viewer);
		getSite().setSelectionProvider(viewer);
		ResourcesPlugin.getWorkspace().addResourceChangeListener(markerListener, IResourceChangeEvent.POST_CHANGE);
	}

	@Override
	public void dispose() {
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(markerListener);
		super.dispose();
	}

	/**
	 * Sets up a tree of this editor's edit parts; used by the editor and its Outline page.
	 */
	private void showModel(TreeViewer treeViewer) {
		treeViewer.setContentProvider(new ITreeContentProvider() {
			public Object[] getElements(Object input) {
				return getChildren(input);
			}

			public Object[] getChildren(Object parent) {
				List<Object> children = new ArrayList<Object>();
				for (EObject child : model(parent).eContents()) {
					children.add(editPart(child));
				}
				return children.toArray();
			}

			public Object getParent(Object element) {
				EObject container = model(element).eContainer();
				return container == null ? null : editPart(container);
			}

			public boolean hasChildren(Object element) {
				return !model(element).eContents().isEmpty();
			}
		});
		treeViewer.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				EObject eObject = model(element);
				EStructuralFeature feature = textFeature(element);
				Object text = feature == null ? null : eObject.eGet(feature);
				Object markerText = markerContent(element, false);
				return eObject.eClass().getName() + (text == null ? "" : ": " + text) + (markerText == null ? "" : "  [" + markerText + "]");
			}

			@Override
			public Image getImage(Object element) {
				return (Image) markerContent(element, true);
			}
		});
		treeViewer.setInput(rootPart);
		treeViewer.expandToLevel(3);
	}

	/**
	 * @return the image or text that its provider gives for the visible marker of highest priority
	 *         bound to the element, or null if none is
	 */
	private Object markerContent(Object element, boolean image) {
		String fragment = resource.getURIFragment(model(element));
		IMarker found = null;
		IModelMarkerContentProvider provider = null;
		try {
			for (Map.Entry<String, IModelMarkerContentProvider> entry : markerProviders.entrySet()) {
				for (IMarker marker : getFileInput().findMarkers(entry.getKey(), true, IResource.DEPTH_ZERO)) {
					if (fragment.equals(marker.getAttribute(EMFMarkerManager.EMF_URI_FRAGMENT)) && marker.getAttribute(WBIBreakpoint.VISIBLE, true)
							&& (found == null || marker.getAttribute(PRIORITY, 0) > found.getAttribute(PRIORITY, 0))) {
						found = marker;
						provider = entry.getValue();
					}
				}
			}
		} catch (CoreException e) {
			return null; // the file is gone
		}
		return found == null ? null : image ? provider.getImage(found) : provider.getText(found);
	}

	private RuleEditPart editPart(EObject eObject) {
		RuleEditPart editPart = editParts.get(eObject);
		if (editPart == null) {
			editPart = new RuleEditPart(eObject, rootPart);
			editParts.put(eObject, editPart);
		}
		return editPart;
	}

	private static EObject model(Object editPart) {
		return (EObject) ((EditPart) editPart).getModel();
	}

	private static EStructuralFeature textFeature(Object editPart) {
		for (String name : TEXT_FEATURES) {
			EStructuralFeature feature = model(editPart).eClass().getEStructuralFeature(name);
			if (feature != null) {
				return feature;
			}
		}
		return null;
	}

	private void setText(RuleEditPart editPart, String text) {
		EObject eObject = model(editPart);
		EStructuralFeature feature = textFeature(editPart);
		Object old = eObject.eGet(feature);
		if (text.equals(old) || (text.isEmpty() && old == null)) {
			return;
		}
		eObject.eSet(feature, text);
		viewer.update(editPart, null);
		if (outlineViewer != null && !outlineViewer.getControl().isDisposed()) {
			outlineViewer.update(editPart, null);
		}
		dirty = true;
		firePropertyChange(PROP_DIRTY);
	}

	@Override
	public boolean isDirty() {
		return dirty;
	}

	/**
	 * Writes the model back to the file.
	 */
	@Override
	public void doSave(IProgressMonitor monitor) {
		try {
			resource.save(Collections.emptyMap());
			dirty = false;
			firePropertyChange(PROP_DIRTY);
		} catch (IOException e) {
			if (monitor != null) {
				monitor.setCanceled(true);
			}
			StatusManager.getManager().handle(new Status(IStatus.ERROR, BUNDLE_ID, "Cannot save " + getFileInput().getFullPath(), e),
					StatusManager.SHOW | StatusManager.LOG);
		}
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}

	@Override
	public void doSaveAs() {
		// Save As is not offered (isSaveAsAllowed)
	}

	@Override
	public void setFocus() {
		viewer.getControl().setFocus();
	}

	@Override
	public <T> T getAdapter(Class<T> adapter) {
		if (adapter == IContentOutlinePage.class) {
			if (outlinePage == null) {
				outlinePage = new ContentOutlinePage() {
					@Override
					public void createControl(Composite parent) {
						super.createControl(parent);
						outlineViewer = getTreeViewer();
						showModel(outlineViewer);
					}
				};
			}
			return adapter.cast(outlinePage);
		}
		return super.getAdapter(adapter);
	}
}
