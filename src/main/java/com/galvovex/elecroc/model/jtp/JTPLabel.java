/*
 * Shows one processor as a centred label, with the icon above the name. updateIcon rebuilds the
 * icon whenever the selection or the process status changes. While the process status is running,
 * the icon shows the progress. Otherwise a compound icon combines the processor type, whether the
 * processor's own status is 0, the background of the process status and the selection.
 */
package com.galvovex.elecroc.model.jtp;

import com.galvovex.elecroc.common.constant.JTConst;
import com.galvovex.elecroc.common.constant.JTPNodeIcons;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * 显示一个处理器的标签：图标在上，名称在下；图标的背景表示处理器进程的状态，运行中时显示进度。
 */
public class JTPLabel extends JLabel {

	private static final long serialVersionUID = 1L;

	private JTPObject jtp;

	/**
	 * Starts as waiting, so a new label gets the non-progress icon from the constructor's
	 * updateIcon call.
	 */
	private JTPStatus status = new JTPStatus(JTPStatus.STATUS_WAITING);

	private int progress = 0;

	private boolean selected = false;

	public JTPLabel(JTPObject jtp) {
		this.jtp = jtp;
		setName(jtp.getName());
		setText(jtp.getName());
		setToolTipText(jtp.getName());
		setFont(JTConst.JTPLABEL_FONT);
		setHorizontalAlignment(SwingConstants.CENTER);
		setHorizontalTextPosition(SwingConstants.CENTER);
		setVerticalTextPosition(SwingConstants.BOTTOM);
		updateIcon();
	}

	public JTPObject getJTP() {
		return jtp;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
		updateIcon();
	}

	public JTPStatus getJTPStatus() {
		return status;
	}

	/**
	 * @param status 进程状态码，见JTPStatus
	 * @param progress 运行进度，0到100
	 */
	public void setJTPStatus(int status, int progress) {
		// An unknown code becomes waiting through the JTPStatus constructor, and the progress
		// value is then not shown.
		this.status = new JTPStatus(status);
		this.progress = progress;
		updateIcon();
	}

	private void updateIcon() {
		int type = jtp.getType();
		if (status.getStatus() == JTPStatus.STATUS_RUNNING) {
			setIcon(JTPNodeIcons.getProgressCompoundIcon(type, progress, selected));
		} else {
			setIcon(JTPNodeIcons.getCompoundIcon(type, jtp.getStatus() == 0, status.getBgIconType(), selected));
		}
		repaint();
	}
}
