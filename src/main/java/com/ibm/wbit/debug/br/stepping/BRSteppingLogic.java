package com.ibm.wbit.debug.br.stepping;

import com.ibm.wbit.br.core.model.Rule;
import com.ibm.wbit.debug.logger.Logger;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;

/**
 * 
 *  Stepping logic of one business rule file. The step history is kept in a DebugHistory.
 */
public class BRSteppingLogic implements ISteppingLogic {

	private static Logger logger = new Logger(BRSteppingLogic.class);

	private DebugHistory history = new DebugHistory();

	/**
	 * The element of the last accepted suspend, null at a FINISH or exception stop.
	 */
	private EObject position;

	/**
	 * While the user steps (over or into, the actions UserActionRecorder repeats), reaching the
	 * last element of the history again on another generated line does not suspend, so the step
	 * goes on. Everything else suspends, including a FINISH stop (null element).
	 */
	public boolean shouldSuspend(IFile file, EObject element, DebugEvent event) {
		UserActionRecorder recorder = UserActionRecorder.getInstance();
		boolean stepping = recorder.didUserStepOver() || recorder.didUserStepInto();
		if (stepping && element != null && element.equals(history.getLastHistory())) {
			logger.debug("same element reached again while stepping => do not suspend"); //$NON-NLS-1$
			return false;
		}
		position = element;
		return true;
	}

	/**
	 * Orders by position in the resource's tree; elements outside it follow in their given order.
	 */
	public Vector sortEObjectSelection(Vector eobjects) {
		Vector sorted = new Vector();
		Vector rest = new Vector();
		for (int i = 0; eobjects != null && i < eobjects.size(); i++) {
			Object obj = eobjects.get(i);
			if (obj instanceof EObject && !rest.contains(obj)) {
				rest.add(obj);
			}
		}
		Resource resource = rest.isEmpty() ? null : ((EObject) rest.get(0)).eResource();
		if (resource != null && rest.size() > 1) {
			Iterator it = resource.getAllContents();
			while (it.hasNext() && sorted.size() < rest.size()) {
				Object obj = it.next();
				if (rest.contains(obj)) {
					sorted.add(obj);
				}
			}
			rest.removeAll(sorted);
		}
		sorted.addAll(rest);
		return sorted;
	}

	public void addHistory(EObject obj) {
		history.addHistory(obj);
	}

	public void addVariableHistory(EObject obj) {
		history.addVariableHistory(obj);
	}

	public DebugControlObject getDebugControlObject() {
		return new DebugControlObject(position);
	}

	/**
	 * A rule is generated as its own method, so stepping over a rule in BR terms means entering
	 * it: STEP_OVER at a rule becomes STEP_INTO.
	 */
	public String getNextLogicalStep(String action) {
		if (STEP_OVER.equals(action) && history.getLastHistory() instanceof Rule) {
			return STEP_INTO;
		}
		return action;
	}

	public void cleanup() {
		history.cleanup();
		position = null;
	}
}
