/* Stand-in for the rule IDE's debug framework (com.ibm.wbit.debug.common.resource.WBITypeTable):
 * remembers which workspace resource holds a type an engine runs. */
package com.ibm.wbit.debug.common.resource;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;

public class WBITypeTable {

	private static final WBITypeTable instance = new WBITypeTable();

	/** key (engine, plug-in id, type name) -> resource full path */
	private final Map<String, String> table = new HashMap<>();

	public static WBITypeTable getDefault() {
		return instance;
	}

	public synchronized void addTypeAndRes(String engineName, String pluginId, String typeName, String resourceFullPath) {
		table.put(key(engineName, pluginId, typeName), resourceFullPath);
	}

	/** The workspace resource recorded for the type, or null when none is recorded or it is gone. */
	public synchronized IResource getResource(String engineName, String pluginId, String typeName) {
		String path = table.get(key(engineName, pluginId, typeName));
		if (path == null) {
			return null;
		}
		return ResourcesPlugin.getWorkspace().getRoot().findMember(path);
	}

	private static String key(String engineName, String pluginId, String typeName) {
		return engineName + "|" + pluginId + "|" + typeName;
	}
}
