package com.galvovex.common;

import com.galvovex.common.util.UIUtil;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

/**
 * Action for closing dialogs and frames. There are 2 usages:
 * <ul>
 * <li>
 * create a {@link javax.swing.JButton} that has cancel method and then {@link #actionPerformed(ActionEvent)}
 * will dispose parent {@link Frame} or {@link Dialog}</li>
 * <li>{@link #installOnDialog(JDialog)} or {@link #installOnFrame(javax.swing.JFrame)}
 * to register listener for ESC key for the corresponding {@link Window}</li>
 * </ul>
 */
public class DisposeAction extends AbstractAction {
	public DisposeAction(String name) {
		super(name);
	}

	public DisposeAction() {
		super(R.DIALOG_CANCEL);
	}

	public void actionPerformed(ActionEvent e) {
		// The window is found from the event source, so the action works from any component inside
		// a dialog or frame.
		Window win = UIUtil.windowForEvent(e);
		if (win instanceof Dialog) {
			((Dialog) win).dispose();
		} else if (win instanceof Frame) {
			((Frame) win).dispose();
		} else {
			// Thrown when the event source has no Frame or Dialog ancestor.
			throw new UnsupportedOperationException("Cannot find Frame or Dialog ancestor.");
		}
	}

	/**
	 * Registers this action with the specified dialog and assigns ESCAPE key to
	 * close it.
	 * 
	 * @param dialog
	 *            Dialog to be registered with this action.
	 */
	public void installOnDialog(JDialog dialog) {
		// WHEN_IN_FOCUSED_WINDOW fires ESCAPE whatever component in the dialog holds focus.
		dialog.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "_DisposeAction_");
		// The key "_DisposeAction_" links the input map entry to this action; installing again on
		// the same window replaces the earlier entry.
		dialog.getRootPane().getActionMap().put("_DisposeAction_", this);
	}

	/**
	 * Registers this action with the specified frame and assigns ESCAPE key to
	 * close it.
	 * 
	 * @param frame
	 *            Frame to be registered with this action.
	 */
	public void installOnFrame(JFrame frame) {
		frame.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "_DisposeAction_");
		frame.getRootPane().getActionMap().put("_DisposeAction_", this);
	}

	public static void main(String[] args) {
		JFrame f = new JFrame();
		new DisposeAction().installOnFrame(f);
		f.getContentPane().add(new JPanel(), BorderLayout.CENTER);
		f.setSize(800, 600);
		f.setLocationRelativeTo(null);
		f.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		f.setVisible(true);
	}
}
