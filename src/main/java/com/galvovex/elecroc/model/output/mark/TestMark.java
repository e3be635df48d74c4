/*
 * Opens a window holding a MarkParamPane for a fresh MarkParameter, so the mark settings panel can
 * be tried by hand.
 */
package com.galvovex.elecroc.model.output.mark;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

public class TestMark {

	public TestMark() {
	}

	public static void main(String[] args)
	{
		//Create and set up the window.
		JFrame frame = new JFrame("Test Mark");
		frame.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent evt)
			{
				// Exiting is needed because a JFrame only hides on close by default, which would
				// leave the process running.
				System.exit(0);
			}
		});

		MarkParameter param = new MarkParameter();
		MarkParamPane pane = new MarkParamPane(param, true);

		frame.setContentPane(pane);
		//Display the window.
		frame.pack();
		frame.setVisible(true);
	}

}
