/*
 * A process command that reports progress text to registered listeners and can tell whether it was
 * skipped. Listeners receive a ProcessEvent whose ProcessInfo supplies the text; NORMAL_FINISH
 * looks up its resource string on each call.
 */
package com.galvovex.elecroc.manager.archive2;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.model.manager.IProcessCommond;

import java.util.EventObject;

public interface ListenerableProcess extends IProcessCommond{
	void addProcessListener(ProcessListener... listener);
	void removeProcessListener(ProcessListener... listener);
	
	boolean isSkipped();

	public interface ProcessListener {
		void fireProcessInfo(ProcessEvent event);
	}
	
	public abstract class ProcessEvent extends EventObject {
		public ProcessEvent(Object source) {
			super(source);
		}
		
		public abstract ProcessInfo getProcessInfo();
	}
	
	public interface ProcessInfo {
		ProcessInfo NORMAL_FINISH = new ProcessInfo() {
			@Override
			public String getProcessString() {
				return SystemParam.getInstance().getResourceString("Archive.normal.end");
			}
		};
		
		String getProcessString();
	}
}
