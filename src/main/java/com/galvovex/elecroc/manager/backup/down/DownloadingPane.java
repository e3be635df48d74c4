/*
 * Runs the backup download through a TaskDispatcher and keeps the observer's buttons in line with
 * the run state. startDownloading builds a new dispatcher for each call, passing this pane as the
 * callback target. It then disables back and close, enables cancel and starts processing.
 * setPercent, setDone, setCancel and setError write the inherited progress state. cancelProcessing
 * stops a dispatcher that is not done and releases the buttons.
 */
package com.galvovex.elecroc.manager.backup.down;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.manager.backup.task.ITask;
import com.galvovex.elecroc.manager.backup.task.TaskDispatcher;
import com.galvovex.elecroc.manager.backup.task.TaskProcessingPane;

import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.Callable;

public class DownloadingPane extends TaskProcessingPane {

	private TaskDispatcher dispatcher;
	private BackupPane observer;
	private SystemParam param;

	public DownloadingPane() {
		param = SystemParam.getInstance();
		// processMsg, doneMsg, canceMsg and ErrorMsg are inherited fields that take localized text
		// with English fallbacks.
		processMsg = param.getString("backup.processing",
				"Backup processing...");
		doneMsg = param.getString("backup.completed", "Backup has completed");
		canceMsg = param.getString("backup.canceled", "Backup is canceled");
		ErrorMsg = param.getString("backup.error", "Backup is Error");
	}

	public void startDownloading(BackupPane observer, BigDecimal totalSize,
			List<Callable<Boolean>> preActionList, List<ITask>[] taskListArray,
			List<Callable<Boolean>> postActionList) {
		this.observer = observer;
		this.dispatcher = new TaskDispatcher(totalSize, preActionList,
				taskListArray, postActionList, this);
		setOpaque(false);
		// false here disables back and close and enables cancel while the tasks run.
		setObserber(false);
		dispatcher.startProcess();
	}

	/**
	 * stop=true means the run has ended: back and close are enabled and cancel is disabled.
	 * stop=false does the reverse.
	 */
	private void setObserber(boolean stop) {
		observer.setLastStepEnable(stop);
		observer.setCloseEnable(stop);
		observer.setCancelEnable(!stop);
	}

	public void cancelProcessing() {
		// Only a dispatcher that exists and is not done is cancelled. The pane is marked cancelled
		// and the buttons are released in every case.
		if (dispatcher != null && ((dispatcher.isDone()) == false)) {
			dispatcher.cancelProcess();
		}
		isCancled = true;
		setObserber(true);
	}

	public void setPercent(int percent) {
		this.percent = percent;
	}

	/**
	 * setDone(false) also puts the buttons back into the running state.
	 */
	public void setDone(boolean isDone) {
		this.isDone = isDone;
		setObserber(isDone);
	}

	/**
	 * setCancel and setError change only the flags and leave the observer's buttons as they are.
	 */
	public void setCancel(boolean isCancled) {
		this.isCancled = isCancled;
	}

	public void setError(boolean isError) {
		this.isError = isError;
	}

}
