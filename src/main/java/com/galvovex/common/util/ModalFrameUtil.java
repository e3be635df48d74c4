/*
 * Shows a frame modally over an owner frame. The owner is disabled, and each time it is activated
 * it pushes the frame to the front. A secondary event loop blocks the caller until the frame is
 * hidden; then both listeners are removed and the owner is enabled and raised.
 */
package com.galvovex.common.util;

import java.awt.Frame;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * 以模态方式显示Frame
 */
public class ModalFrameUtil {

	private ModalFrameUtil() {
	}

	/**
	 * 显示frame, 在其关闭或隐藏之前禁用owner, 并且本方法直到frame关闭或隐藏后才返回.
	 */
	public static void showAsModal(final Frame frame, final Frame owner) {
		final SecondaryLoop loop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
		final WindowAdapter ownerActivated = new WindowAdapter() {
			@Override
			public void windowActivated(WindowEvent e) {
				frame.toFront();
			}
		};
		frame.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentHidden(ComponentEvent e) {
				frame.removeComponentListener(this);
				owner.removeWindowListener(ownerActivated);
				owner.setEnabled(true);
				owner.toFront();
				loop.exit();
			}
		});
		owner.addWindowListener(ownerActivated);
		owner.setEnabled(false);
		frame.setVisible(true);
		// Returns only after the componentHidden handler calls exit, while events keep being
		// dispatched meanwhile.
		loop.enter();
	}
}
