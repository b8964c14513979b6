/* Stand-in for the rule IDE's debug framework (com.ibm.wbit.debug.common.WBIDebugUtils): finds a
 * source file in the workspace by the source name a stack frame reports. */
package com.ibm.wbit.debug.common;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;

public class WBIDebugUtils {

	/**
	 * Returns the first accessible file of the workspace whose name equals sourceName (or, for a
	 * name with '/', whose path ends with it); null when there is none.
	 */
	public static IResource getSelectedResource(final String sourceName) throws CoreException {
		if (sourceName == null) {
			return null;
		}
		final String suffix = sourceName.startsWith("/") ? sourceName : "/" + sourceName;
		final IResource[] found = new IResource[1];
		ResourcesPlugin.getWorkspace().getRoot().accept(resource -> {
			if (found[0] != null) {
				return false;
			}
			if (resource instanceof IFile && resource.isAccessible()
					&& (resource.getName().equals(sourceName) || resource.getFullPath().toString().endsWith(suffix))) {
				found[0] = resource;
				return false;
			}
			return true;
		});
		return found[0];
	}
}
