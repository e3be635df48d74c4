/*
 * Opens the ganging frame for a job node on a background thread while a modal progress window
 * tracks the work. doInBackground fetches the frame through ElecrocGanging.getGangingFrame,
 * refreshes its input resources, and publishes 0, 40, 70 and 100 between the steps. process passes
 * those values to the window. done hides and disposes the window, then shows the frame only if the
 * work returned true without throwing.
 */
package com.galvovex.elecroc.jtp.ganging.automatism;

import com.galvovex.common.components.ModalProgressWindow;
import com.galvovex.elecroc.common.util.CursorUtil;
import javax.swing.SwingWorker;
import com.galvovex.elecroc.model.jtp.node.JtpNode;
import com.galvovex.ganging.framework.GangingFrame;
import com.galvovex.ganging.view.actions.RefreshInputResAction;

import java.util.List;

public class StartGangingWorker extends SwingWorker<Boolean, Integer>{
	
	/**
	 * 作业id
	 */
	private int jobID;
	
	/**
	 * 拼版节点
	 */
	private JtpNode gangingNode;
	
	/**
	 * 拼版控件框
	 */
	private GangingFrame gangingFrame;
	
	/**
	 * 模式对话框
	 */
	private ModalProgressWindow modalProgressWindow;

	/**
	 * 构造启动拼版控件任务
	 * 
	 * @param jobID /
	 * @param gangingNode /
	 */
	public StartGangingWorker (int jobID, JtpNode gangingNode) {
		this.jobID = jobID;
		this.gangingNode = gangingNode;
		modalProgressWindow = new ModalProgressWindow ();
		modalProgressWindow.setMessage(
			"启动拼版..."
		);
	}
	
	@Override
	protected Boolean doInBackground() throws Exception {
		publish (0);
		publish (40);
		gangingFrame = ElecrocGanging.getGangingFrame(jobID, gangingNode);
		publish (70);
		RefreshInputResAction.refresh (gangingFrame);	
		publish (100);
		return true;
	}
	
	@Override
	protected void process (List<Integer> chunks) {
		// Published values can arrive batched, so only the first value of each batch is shown.
		// Since 0 is published first, the first batch always starts with 0, and that is what opens
		// the window.
		int value = chunks.get(0);
		modalProgressWindow.setProgress(value);
		if ((value == 0) && !modalProgressWindow.isVisible()) {
			modalProgressWindow.setCursor(CursorUtil.CURSOR_BUSY);
			modalProgressWindow.setVisible(true);
		}
	}
	
	@Override
	protected void done () {
		boolean r = true;
		try {
			r = get();
		} catch (Exception e) {
			e.printStackTrace();
			r = false;
		}
		modalProgressWindow.setCursor(CursorUtil.CURSOR_DEFAULT);
		modalProgressWindow.setVisible(false);
		modalProgressWindow.dispose();
		if (r) {
			gangingFrame.showMe();
		}
	}
}
