/*
 * Builds an output-setup panel whose children are all placed with absolute bounds. It offers two
 * rename modes, a full new name or a new prefix, each with its own text field, plus an optional
 * output path with a Browse button. Checking one rename box unchecks the other and clears and
 * disables that box's field. Unchecking a box empties and disables its own field. The path
 * checkbox enables the path field and Browse button together, and Browse passes pathField to
 * OutputUtil.selectPath.
 */
package com.galvovex.elecroc.jtp.tiff8bit;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.common.widget.field.NetPathField;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.model.output.OutputUtil;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class OutputPanel extends JPanel {

	private SystemParam param = SystemParam.getInstance();

	protected JLabel versionLabel = new JLabel();

	JPanel outputSetupPanel = new JPanel();

	JCheckBox renameBox = new JCheckBox();

	JLabel newNameLabel = new JLabel();

	FilterField renameField = new FilterField(true);
	
	JCheckBox renamePrefixBox = new JCheckBox();
	JLabel renamePrefixLabel = new JLabel();
	FilterField renamePrefixField = new FilterField(true);
	
	JCheckBox pathBox = new JCheckBox();

	JLabel outputPathLabel = new JLabel();

	NetPathField pathField = new NetPathField();

	JButton selectButton = new JButton();

	public OutputPanel() {
        this.setPreferredSize(new Dimension(350, 220));
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Positions come from setBounds alone, because this panel and outputSetupPanel both use a null
	 * layout.
	 */
	void jbInit() throws Exception {
		versionLabel.setText(param.getResourceString("output.p3.version"));
		versionLabel.setBounds(new Rectangle(25, 23, 60, 20));

		outputSetupPanel.setBorder(new TitledBorder(param
				.getResourceString("output.p2.outputSetup")));
		outputSetupPanel.setOpaque(false);
		// With a null layout, every child needs explicit bounds. A child added without setBounds
		// has zero size and does not show.
		outputSetupPanel.setBounds(new Rectangle(10, 20, 650, 210));
		outputSetupPanel.setLayout(null);

		renameBox.setOpaque(false);
		renameBox.setText(param.getResourceString("output.p2.changeName"));
        renameBox.setBounds(new Rectangle(18, 24, 250, 27));
		renameBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				renameBox_actionPerformed(e);
			}
		});
		
		newNameLabel.setText(param.getResourceString("output.p2.newName"));
		newNameLabel.setBounds(new Rectangle(36, 53, 30, 18));
		renameField.setText("");
		renameField.setBounds(new Rectangle(56, 52, 315, 21));

		renamePrefixBox.setOpaque(false);
		renamePrefixBox.setText(param.getResourceString("output.p2.changePrefix"));
        renamePrefixBox.setBounds(18, 80, 200, 20);
		// This works like renameBox_actionPerformed for the prefix mode. setSelected on the other
		// box fires no ActionEvent, so the two handlers never trigger each other, and at most one
		// rename mode stays checked.
		renamePrefixBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (renamePrefixBox.isSelected()) {
					renamePrefixField.setEnabled(true);
					renameBox.setSelected(false);
					renameField.setText("");
					renameField.setEnabled(false);
				} else {
					renamePrefixField.setText("");
					renamePrefixField.setEnabled(false);
				}
			}
		});

		renamePrefixLabel.setText(param.getResourceString("output.p2.newName"));
        renamePrefixLabel.setBounds(36, 108, 30, 17);
		renamePrefixField.setText("");
		renamePrefixField.setBounds(56, 108, 315, 21);
		// The prefix box starts unchecked, so its field starts disabled.
		renamePrefixField.setEnabled(renamePrefixBox.isSelected());

		pathBox.setOpaque(false);
		pathBox.setText(param.getResourceString("output.p3.setuppath"));
        pathBox.setBounds(new Rectangle(18, 140, 150, 27));
		pathBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				pathBox_actionPerformed(e);
			}
		});

		outputPathLabel.setText(param.getResourceString("output.p2.outputPath"));
		outputPathLabel.setBounds(new Rectangle(36, 167, 30, 17));
		pathField.setText("");
        pathField.setBounds(new Rectangle(56, 167, 315, 21));
		
		selectButton.setBounds(new Rectangle(371, 167, 60, 21));
		selectButton.setText(param.getResourceString("command.browse"));
		selectButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				OutputUtil.selectPath(pathField, param.getResourceString("output.p2.outputPath"));
			}
		});
		this.setLayout(null);
		this.add(outputSetupPanel, null);
		outputSetupPanel.add(renameBox, null);
		outputSetupPanel.add(newNameLabel, null);
		outputSetupPanel.add(renameField, null);
		outputSetupPanel.add(renamePrefixBox, null);
		outputSetupPanel.add(renamePrefixLabel, null);
		outputSetupPanel.add(renamePrefixField, null);
		outputSetupPanel.add(pathBox, null);
		outputSetupPanel.add(outputPathLabel, null);
		outputSetupPanel.add(pathField, null);
		outputSetupPanel.add(selectButton, null);

		ECButtonUI.getDefaultButtonUI();
		ControlUtil.setStyle(pathField, "BrowseTextFieldStyle");
		ControlUtil.setStyle(selectButton, "BrowseButtonStyle");
	}

	/**
	 * Checking the box enables the name field and turns off prefix mode, clearing the prefix text.
	 * Unchecking it clears and disables the name field, so no hidden name is left behind.
	 */
	void renameBox_actionPerformed(ActionEvent e) {
		if (renameBox.isSelected()) {
			renameField.setEnabled(true);
			renamePrefixBox.setSelected(false);
			renamePrefixField.setText("");
			renamePrefixField.setEnabled(false);
		} else {
			renameField.setText("");
			renameField.setEnabled(false);
		}
	}

	/**
	 * The path field and Browse button follow the box's state. Unchecking also empties the path,
	 * so checking the box again starts with an empty path.
	 */
	void pathBox_actionPerformed(ActionEvent e) {
		boolean b = pathBox.isSelected();
		pathField.setEnabled(b);
		selectButton.setEnabled(b);
		if (!b) {
			pathField.setText("");
		}
	}

}
