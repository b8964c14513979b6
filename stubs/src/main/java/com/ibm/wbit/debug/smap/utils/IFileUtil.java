/* Stand-in for the rule IDE's SMAP utilities (com.ibm.wbit.debug.smap.utils.IFileUtil): finds a
 * file in a project by the end of its project-relative path. */
package com.ibm.wbit.debug.smap.utils;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

public class IFileUtil {

	/**
	 * The first file of the project whose project-relative path equals relPath or ends with
	 * "/" + relPath (so "a/b/C.class" finds "bin/a/b/C.class"); null when there is none.
	 */
	public static IFile findIFile(IProject project, String relPath) {
		if (project == null || relPath == null || !project.isAccessible()) {
			return null;
		}
		final String rel = relPath.startsWith("/") ? relPath.substring(1) : relPath;
		IFile direct = project.getFile(rel);
		if (direct.exists()) {
			return direct;
		}
		final IFile[] found = new IFile[1];
		try {
			project.accept(resource -> {
				if (found[0] != null) {
					return false;
				}
				if (resource instanceof IFile) {
					String path = resource.getProjectRelativePath().toString();
					if (path.equals(rel) || path.endsWith("/" + rel)) {
						found[0] = (IFile) resource;
					}
					return false;
				}
				return true;
			});
		} catch (CoreException e) {
			e.printStackTrace();
		}
		return found[0];
	}
}
