/* Stand-in for the rule IDE's engine communication (com.ibm.wbit.debug.comm.CommunicationManager):
 * keeps the debug listeners and tells them when the host announces or drops an engine. */
package com.ibm.wbit.debug.comm;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CommunicationManager {

	private static final CommunicationManager instance = new CommunicationManager();

	private final List<IWBIDebugListener> listeners = new CopyOnWriteArrayList<>();
	private final List<EngineID> engines = new CopyOnWriteArrayList<>();

	public static CommunicationManager getInstance() {
		return instance;
	}

	/** Adds the listener and tells it about the engines already connected. */
	public void addListener(IWBIDebugListener listener) {
		if (listener == null || listeners.contains(listener)) {
			return;
		}
		listeners.add(listener);
		for (EngineID engine : engines) {
			listener.addEngine(engine);
		}
	}

	public void removeListener(IWBIDebugListener listener) {
		listeners.remove(listener);
	}

	/** Called by the host when an engine connects. */
	public void engineAdded(EngineID engine) {
		if (engine == null || engines.contains(engine)) {
			return;
		}
		engines.add(engine);
		for (IWBIDebugListener listener : listeners) {
			listener.addEngine(engine);
		}
	}

	/** Called by the host when an engine disconnects. */
	public void engineRemoved(EngineID engine) {
		if (engine == null || !engines.remove(engine)) {
			return;
		}
		for (IWBIDebugListener listener : listeners) {
			listener.removeEngine(engine);
		}
	}
}
