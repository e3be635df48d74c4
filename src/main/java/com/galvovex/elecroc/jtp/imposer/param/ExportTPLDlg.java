/*
 * Builds a fixed-size dialog that collects a template name in a filter field and a description in
 * a scrolling text area. The fields sit at absolute positions in a centre panel, and the OK and
 * Cancel buttons sit in a flow-laid strip along the bottom edge. Label and button texts come from
 * SystemParam.getString, which falls back to the English text passed with each key. Cancel, Escape
 * and the closing path all dispose the dialog.
 */
package com.galvovex.elecroc.jtp.imposer.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

public class ExportTPLDlg extends JDialog {
	private JLabel nameLabel = new JLabel();
	private FilterField nameField = new FilterField(true);
	private JLabel descLabel = new JLabel();
	private JTextArea descArea = new JTextArea();
	private JButton okBtn = new JButton();
	private JButton cancelBtn = new JButton();
	private SystemParam param = SystemParam.getInstance();

	/**
	 * Any exception during layout is dropped silently and the partly built dialog is returned.
	 */
	public ExportTPLDlg() {
		try {
			jbInit();
			initUI();
		} catch (Exception e) {
		}
	}

	private void jbInit() {
		this.setLayout(new BorderLayout());

		JPanel topPanel = new JPanel();
		// Null layout: the name and description controls keep exactly the bounds set below.
		topPanel.setLayout(null);
		topPanel.setOpaque(false);
		topPanel.setBounds(0, 0, 200, 150);

		JPanel ctrlPanel = new JPanel();
		ctrlPanel.setLayout(new FlowLayout(20, 10, 2));
		ctrlPanel.setOpaque(false);
		ctrlPanel.setBounds(0, 50, 200, 50);
		// The preferred height keeps the bottom button strip at 50 pixels, because BorderLayout
		// gives its south region the preferred height.
		ctrlPanel.setPreferredSize(new Dimension(200, 50));

		this.add(topPanel, BorderLayout.CENTER);
		this.add(ctrlPanel, BorderLayout.SOUTH);
		// A fixed 200 by 200 size with resizing turned off keeps the absolute child bounds inside
		// the window.
		this.setSize(new Dimension(200, 200));
		this.setResizable(false);
		this.getRootPane().setDefaultButton(okBtn);

		// The description area scrolls inside a 100 by 50 box, so longer text stays reachable.
		JScrollPane scrollPane = new JScrollPane(descArea);

		// Each label gets the localized text or its fallback, followed by a full-width colon.
		nameLabel.setText(param.getString("jtp.tplName", "Template Name") + "：");
		descLabel.setText(param.getString("word.description", "Description")
				+ "：");
		nameLabel.setBounds(20, 20, 80, 20);
		nameField.setBounds(100, 20, 100, 20);
		descLabel.setBounds(20, 45, 80, 20);
		scrollPane.setBounds(100, 45, 100, 50);
		topPanel.add(nameLabel, null);
		topPanel.add(nameField, null);
		topPanel.add(descLabel, null);
		topPanel.add(scrollPane, null);

		okBtn.setText(param.getString("word.ok", "OK"));
		cancelBtn.setText(param.getString("word.cancel", "Cancel"));
		ctrlPanel.add(okBtn);
		ctrlPanel.add(cancelBtn);
		addListener();
	}

	private void addListener() {
		okBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

			}
		});
		ActionListener cancelListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		};
		cancelBtn.addActionListener(cancelListener);
		// Escape anywhere in the focused window acts like clicking Cancel.
		cancelBtn.registerKeyboardAction(cancelListener,
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	private void initUI() {
		ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
		ui.installButtonUI(okBtn);
		ui.installButtonUI(cancelBtn);
	}
}
