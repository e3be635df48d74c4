/*
 * Opens the ganging frame for a job's node on a background thread, while a modal progress window
 * shows the fixed percentages 0, 40, 70 and 100 around two steps: getting the frame from Composer
 * and refreshing its input resources. done hides and disposes the window and shows the frame only
 * if the background work finished without an exception.
 */
package com.galvovex.elecroc.composer;

import com.galvovex.common.components.ModalProgressWindow;
import com.galvovex.elecroc.common.util.CursorUtil;
import javax.swing.SwingWorker;
import com.galvovex.elecroc.model.jtp.node.JtpNode;
import com.galvovex.ganging.framework.GangingFrame;
import com.galvovex.ganging.view.actions.RefreshInputResAction;

import java.util.List;

public class StartGangingWorker extends SwingWorker<Boolean, Integer> {

	private int jobID;

	private JtpNode gangingNode;

	private GangingFrame gangingFrame;

	private ModalProgressWindow modalProgressWindow;

	public StartGangingWorker(int jobID, JtpNode gangingNode) {
		this.jobID = jobID;
		this.gangingNode = gangingNode;
		this.modalProgressWindow = new ModalProgressWindow();
		modalProgressWindow.setMessage("启动拼版...");
	}

	protected Boolean doInBackground() throws Exception {
		// The published values are percentages, not the step indices used in GangingSurfaceWorker.
		publish(0);
		publish(40);
		gangingFrame = Composer.getGangingFrame(jobID, gangingNode);
		publish(70);
		RefreshInputResAction.refresh(gangingFrame);
		publish(100);

		return true;
	}

	@Override
	protected void process(List<Integer> chunks) {
		int value = chunks.get(0);
		// Only the first value of each merged batch is applied.
		modalProgressWindow.setProgress(value);
		if (value == 0 && !modalProgressWindow.isVisible()) {//第一次执行时展示
			modalProgressWindow.setCursor(CursorUtil.CURSOR_BUSY);
			modalProgressWindow.setVisible(true);
		}
	}

	@Override
	protected void done() {
		boolean r = true;
		try {
			// If getGangingFrame or the refresh threw, get rethrows here and r becomes false, so
			// showMe is not reached when gangingFrame may be unset.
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
