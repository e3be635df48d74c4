/*
 * A restore-specific progress pane that sets the restore messages, then starts a TaskDispatcher
 * over the given pre-actions, task lists and post-actions. The dispatcher is given this pane,
 * whose setters store the percent, done and cancel flags it inherits from TaskProcessingPane. It
 * reports back to RestorePane by toggling the buttons when a run starts, finishes or is cancelled.
 */
package com.galvovex.elecroc.manager.backup.upload;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.manager.backup.task.ITask;
import com.galvovex.elecroc.manager.backup.task.TaskDispatcher;
import com.galvovex.elecroc.manager.backup.task.TaskProcessingPane;

import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.Callable;

public class UploadingPane extends TaskProcessingPane {

	private TaskDispatcher dispatcher;
	/**
	 * Set only in starUploading; cancelProcessing and setDone call back through it.
	 */
	private RestorePane observer;
	private SystemParam param = SystemParam.getInstance();

	/**
	 * 构造一个任务的处理面板，此面板有进度条反映处理进度。
	 */
	public UploadingPane() {
		processMsg = param.getString("backup.restoreprocessing", "Restore processing...");
		doneMsg = param.getString("backup.restorecompleted", "Restore has completed");
		canceMsg = param.getString("backup.restorecanceled", "Restore is canceled");
		setOpaque(false);
	}

	/**
	 * 启动加载进度面板。
	 * 
	 * @param obs
	 * @param origSize
	 * @param preActionList
	 * @param taskListArray
	 * @param postActionList
	 *            在所有恢复任务结束后，执行的任务列表。
	 */
	public void starUploading(RestorePane obs, BigDecimal origSize, List<Callable<Boolean>> preActionList,
			List<ITask>[] taskListArray, List<Callable<Boolean>> postActionList) {
		observer = obs;
		// Enables Cancel and disables Back and Close before the dispatcher begins.
		observer.setBtnState(false);
		dispatcher = new TaskDispatcher(origSize, preActionList, taskListArray, postActionList, this);
		dispatcher.startProcess();
	}

	@Override
	public void cancelProcessing() {
		// The dispatcher is cancelled only if one exists and is still running, but the cancel flag
		// and button reset happen in every case.
		if (dispatcher != null && !dispatcher.isDone()) {
			dispatcher.cancelProcess();
		}
		setCancel(true);
		observer.setBtnState(true);
	}

	@Override
	public void setPercent(int percent) {
		this.percent = percent;
	}

	@Override
	public void setDone(boolean isDone) {
		this.isDone = isDone;
		observer.setBtnState(true);
	}

	@Override
	public void setCancel(boolean isCancel) {
		isCancled = isCancel;
		repaint();
	}

	@Override
	public void setError(boolean isError) {
		// has no error status. ignore
	}
}
