package com.galvovex.elecroc.common;

import com.galvovex.elecroc.common.util.UIUtil;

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

/**
 * - a reusable "dispose window on escape" action.
 * 
 * Register with the root pane of a window
 * and then they will be disposed when the escape key is pressed.
 * 
 * Also has a "main" method for testing, but to use in real code do:
 * 	// to create the action
 *  AbstractAction disposeAction = new DisposeAction();
 * 
 *  // to install on an existing frame
 *  disposeAction.installOnFrame(myFrame);
 * 
 *  // or on an existing dialog
 *  disposeAction.installOnDialog(myDialog);
 * 
 */
public class DisposeAction extends AbstractAction {
	/**
	 * The resource lookup runs once, when the class is loaded. The no-argument constructor takes
	 * its label from the "word.cancel" entry.
	 */
	static SystemParam param = SystemParam.getInstance();
	public DisposeAction(String name) {
		super(name);
	}
	// default constructor
	public DisposeAction(){
		super(param.getResourceString("word.cancel"));
	}

	/**
	 * Implementation of action interface. Disposes window when escape
	 * pressed.
	 * 
	 * @param e
	 *            the event
	 */
	public void actionPerformed(ActionEvent e) {

		// The window is found from the event at run time. That is why one instance can be
		// installed on any number of dialogs and frames.
		Window win = UIUtil.windowForEvent(e);
		if (win instanceof Dialog) {

			((Dialog) win).dispose();

		} else if (win instanceof Frame) {

			((Frame) win).dispose();

		} else {
			// Any event whose window is neither a Dialog nor a Frame ends in this exception rather
			// than being ignored.
			throw new UnsupportedOperationException(
					"Cannot find Frame or Dialog ancestor.");
		}
	}

	/**
	 * Installs the "dispose window on escape action" for a Dialog.
	 * 
	 * @param dialog
	 *            the dialog upon which to install
	 */
	public void installOnDialog(JDialog dialog) {

		// Register the dispose action on the dialog.
		dialog.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "_DisposeAction_");
		// This key must match the name put into the input map above, or Escape resolves to no
		// action. WHEN_IN_FOCUSED_WINDOW makes Escape fire whichever child currently has focus.
		dialog.getRootPane().getActionMap().put("_DisposeAction_", this);

	}

	/**
	 * Installs the dispose window on escape action for a Frame.
	 * 
	 * @param frame
	 *            the frame on which to install
	 */
	public void installOnFrame(JFrame frame) {

		// Register the dispose action on the frame.
		frame.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "_DisposeAction_");
		// The same key string is used as for dialogs. Installing twice on one root pane just
		// replaces the earlier entry.
		frame.getRootPane().getActionMap().put("_DisposeAction_", this);

	}

	/**
	 * Test harness. Creates a frame with the dispose action installed.
	 * 
	 * @param args
	 *            command line args
	 */
	public static void main(String args[]) {

		JFrame f = new JFrame();

		new DisposeAction().installOnFrame(f);

		// Add some content. Note there's nothing to see here.
		f.getContentPane().add(new JPanel(), BorderLayout.CENTER);

		// Place frame and show
		f.setSize(800, 600);
		f.setLocationRelativeTo(null); // center on screen
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		f.setVisible(true);
	}
}
