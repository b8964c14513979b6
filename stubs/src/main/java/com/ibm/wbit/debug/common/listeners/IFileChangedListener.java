/* Stand-in for the rule IDE's debug framework (com.ibm.wbit.debug.common.listeners.IFileChangedListener):
 * told by the host when a file is added, deleted, moved or changed. */
package com.ibm.wbit.debug.common.listeners;

import com.ibm.wbit.command.ICommandContext;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResourceDelta;

public interface IFileChangedListener {

	void fileAdded(IFile file, IResourceDelta delta, ICommandContext context);

	void fileDeleted(IFile file, IResourceDelta delta, ICommandContext context);

	void fileMoved(IFile file, IResourceDelta delta, ICommandContext context);

	void fileChanged(IFile file, IResourceDelta delta, ICommandContext context);
}
