/*
 * Logs the kind and detail of every debug event while letting all events pass through unchanged.
 * Constructing an instance registers it with the debug plugin as an event filter, and getDefault
 * lazily creates and keeps one shared instance. filterDebugEvents then calls print for each event
 * and returns a fresh array holding the same events in the same order.
 */
package com.ibm.wbit.debug.br.listeners;

import com.ibm.wbit.debug.logger.Logger;

import java.util.Vector;

import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IDebugEventFilter;

public class TestDebugEventFilter implements IDebugEventFilter {
	public static final String copyright ="Licensed Material - Property of Example Vendor "+
	  "(C) Copyright Example Vendor 2004, 2009 - All Rights Reserved.".intern();
	
	static Logger logger = Logger.getLogger(TestDebugEventFilter.class);
	
	private static TestDebugEventFilter instance;

	
	/**
	 * Only the first call constructs, and so registers, an instance; later calls return the stored
	 * one.
	 */
	public static TestDebugEventFilter getDefault(){
		if( instance==null){
			instance= new TestDebugEventFilter();	
		}
		return instance;
	}
	
	public TestDebugEventFilter() {
		logger.debug("new class");
		// Registration happens here, so merely constructing the object activates logging for all
		// later debug events.
		DebugPlugin.getDefault().addDebugEventFilter(this);
	}
	public DebugEvent[] filterDebugEvents(DebugEvent[] events) {
		// Nothing is dropped: the Vector and the result array hold exactly the input events, and
		// an empty input yields an empty array.
		Vector events2 = new Vector();
		for (int i = 0; i < events.length; i++) {
			print(events[i].getKind(), events[i].getDetail());
			events2.add(events[i]);
		}
		DebugEvent[] result = new DebugEvent[events2.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = (DebugEvent) events2.get(i);
		}
		return  result;
	}
	
	/**
	 * Builds "kind detail" from the DebugEvent constant names, and a value matching no case adds
	 * nothing; for example, kind SUSPEND with detail BREAKPOINT logs "SUSPEND BREAKPOINT", while
	 * an unknown kind with UNSPECIFIED detail logs " UNSPECIFIED".
	 */
	public void print(int kind, int detail) {
		String out = "";
		switch (kind) {
			case DebugEvent.UNSPECIFIED:
				out += "UNSPECIFIED";
				break;
			case DebugEvent.RESUME:
				out += "RESUME";
				break;
			case DebugEvent.SUSPEND:
				out += "SUSPEND";
				break;
			case DebugEvent.CREATE:
				out += "CREATE";
				break;
			case DebugEvent.TERMINATE:
				out += "TERMINATE";
				break;
			case DebugEvent.CHANGE:
				out += "CHANGE";
				break;
			case DebugEvent.MODEL_SPECIFIC:
				out += "MODEL_SPECIFIC";
				break;
			default:
				break;
		}
		out = out + " ";
		switch (detail) {
			case DebugEvent.UNSPECIFIED:
				out += "UNSPECIFIED";
				break;
			case DebugEvent.STEP_INTO:
				out += "STEP_INTO";
				break;
			case DebugEvent.STEP_OVER:
				out += "STEP_OVER";
				break;
			case DebugEvent.STEP_RETURN:
				out += "STEP_RETURN";
				break;
			case DebugEvent.STEP_END:
				out += "STEP_END";
				break;
			case DebugEvent.BREAKPOINT:
				out += "BREAKPOINT";
				break;
			case DebugEvent.CLIENT_REQUEST:
				out += "CLIENT_REQUEST";
				break;
			case DebugEvent.EVALUATION:
				out += "EVALUATION";
				break;
			case DebugEvent.EVALUATION_IMPLICIT:
				out += "EVALUATION_IMPLICIT";
				break;
			case DebugEvent.STATE:
				out += "STATE";
				break;
			case DebugEvent.CONTENT:
				out += "CONTENT";
				break;
			default:
				break;
		}
		logger.debug(out);
	}
}
