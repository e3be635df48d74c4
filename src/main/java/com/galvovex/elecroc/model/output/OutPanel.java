/*
 * Output settings panel. The user either keeps source names, with a page-number choice, or types a
 * new name, then picks how same-named files are treated and, optionally, another output folder.
 * The getters and setters map choices to booleans by combo index, so the order of items added in
 * jbInit is the contract. upEnableComponents enables each control only while its radio is chosen,
 * and the path check box controls the path field and browse button.
 */
package com.galvovex.elecroc.model.output;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.common.widget.field.NetPathField;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class OutPanel extends JPanel {

	private SystemParam param = SystemParam.getInstance();

	/**
	 * Shares a ButtonGroup with renameFileNameRadio, so once either is set exactly one is
	 * selected; initially neither is.
	 */
	private JRadioButton reserverFileNameRadio;
	
	/**
	 * Items come from the two option keys in jbInit, in order; isReservePageNumber reports index 1
	 * as true.
	 */
	private JComboBox reserverFileNameComBox;
	
	private JRadioButton renameFileNameRadio;
	
	private FilterField renameFileNameField;
	
	private JLabel dealSameNameFileLable;
	
	/**
	 * isOverrideName and setOverrideName treat index 0 as overwrite and index 1 as the other
	 * option.
	 */
	private JComboBox dealSameNameFileBox;

	private JCheckBox pathBox;
	
	private JTextField pathField;
	
	private JButton selectButton ;

	public OutPanel() {
		this.reserverFileNameRadio = new JRadioButton();
		this.reserverFileNameComBox = new JComboBox();
		this.renameFileNameRadio = new JRadioButton();
		this.renameFileNameField = new FilterField(false);
		this.dealSameNameFileLable = new JLabel();
		this.dealSameNameFileBox = new JComboBox();

		this.pathBox = new JCheckBox();
		this.pathField = new NetPathField();

		this.selectButton = new JButton();

		jbInit();
		addListener();
	}

	private void jbInit() {
		this.setBorder(BorderFactory.createTitledBorder(
				param.getResourceString("output.p2.outputSetup")));

		reserverFileNameRadio.setOpaque(false);
		reserverFileNameRadio.setText(param.getString("output.p2.reserverFileName","\u4fdd\u7559\u6587\u4ef6\u540d"));

		reserverFileNameComBox.setOpaque(false);
		String[] reserverFileNameOptions = new String[] { 
				param.getString("output.p2.reserverFileNameOptions1","\u4e0d\u4fdd\u7559\u9875\u7801"),
				param.getString("output.p2.reserverFileNameOptions2","\u4fdd\u7559\u9875\u7801")};
		for (String option : reserverFileNameOptions) {
			reserverFileNameComBox.addItem(option);
		}


		renameFileNameRadio.setOpaque(false);
		renameFileNameRadio.setText(param.getString("output.p2.fileReName", "\u6587\u4ef6\u91cd\u547d\u540d"));

		// Punctuation, quotes and both slash characters are passed to the filter as illegal
		// characters.
		renameFileNameField.setIllegalChars(new char[] { '`', '~', '!', '@',
				'#', '$', '%', '^', '&', '*', '(', ')', '{', '}', '[', ']',
				';', ':', '\'', '"', '?', '\\', '/', ',', '|', '<', '>' });
		renameFileNameField.setOpaque(false);

		ButtonGroup goup = new ButtonGroup(); // 创建单选按钮组
		goup.add(reserverFileNameRadio); // 把reserverFileNameRadio 控件添加到按钮组中;
		goup.add(renameFileNameRadio);

		dealSameNameFileLable.setOpaque(false);
		dealSameNameFileLable.setText(param.getString("output.p2.dealSameNameFile", "\u5904\u7406\u540c\u540d\u6587\u4ef6"));

		this.dealSameNameFileBox.setOpaque(false);
		String[] dealSameNameFileOptions = new String[] {
				param.getString("output.p2.dealSameNameFileOption1", "\u8986\u76d6"),
				param.getString("output.p2.dealSameNameFileOption2", "\u8ffd\u52a0\u540e\u7f00")};

		for (String option : dealSameNameFileOptions) {
			dealSameNameFileBox.addItem(option);
		}

		pathBox.setOpaque(false); // 把复选框设为透明的
		pathBox.setText(param.getString("output.p2.setuppath","Change output path:"));
		pathBox.setSelected(false);
		
		// The field starts disabled with the box unchecked; the box's action listener enables it.
		pathField.setText("");
		pathField.setEnabled(false);

		this.selectButton.setText(param.getResourceString("command.browse"));

		this.setLayout(new GridBagLayout());

		renameFileNameField.setPreferredSize(new Dimension(220, 27));
		pathField.setPreferredSize(new Dimension(220, 27));
		
		// Rows: keep-name radio and page combo; rename radio and name field; same-name label and
		// combo; path box, path field and browse button, the button alone in column 2. Column 1
		// cells carry weight 1.0, so extra width goes there.
		this.add(reserverFileNameRadio, new GridBagConstraints(0, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 5 , 5), 0, 0));
		this.add(reserverFileNameComBox, new GridBagConstraints(1, 0, 1, 1, 1.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 0, 5 , 5), 0, 0));
	
		this.add(renameFileNameRadio, new GridBagConstraints(0, 1, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 5, 5), 0, 0));
		this.add(renameFileNameField, new GridBagConstraints(1, 1, 1, 1, 1.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 0), 0, 0));
		
		this.add(dealSameNameFileLable, new GridBagConstraints(0, 2, 1, 1, 0.0,
				0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 10, 5, 5), 0, 0));
		this.add(dealSameNameFileBox, new GridBagConstraints(1, 2, 1, 1, 1.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 5, 5), 0, 0));
		
		this.add(pathBox, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 5, 5), 0, 0));
		this.add(pathField, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 0), 0, 0));
		this.add(selectButton, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 5, 5), 0, 0));

		ControlUtil.setStyle(pathField, "BrowseTextFieldStyle");
		ControlUtil.setStyle(selectButton, "BrowseButtonStyle");
	}

	@SuppressWarnings("unused")
	private void initUI() {
		ECButtonUI myUI = ECButtonUI.getDefaultButtonUI();
		myUI.installButtonUI(this.selectButton);
	}

	private void addListener() {
		// An ItemListener fires on both selection and deselection, so switching radios calls
		// upEnableComponents twice. It reads only the current selection, so the repeat gives the
		// same state.
		reserverFileNameRadio.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				upEnableComponents();
			}
		});
		renameFileNameRadio.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				upEnableComponents();
			}
		});

		// Only user clicks fire this action listener; setSelected from code does not, which is why
		// setPathBoxSelected updates the field and button itself.
		pathBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean b = pathBox.isSelected();
				pathField.setEnabled(b);
				selectButton.setEnabled(b);
			}
		});
		selectButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				OutputUtil.selectPath(pathField, param.getResourceString("output.p2.outputPath"));
			}
		});
	}

	public boolean isPathBoxSelected() {
		return pathBox.isSelected();
	}

	public void setPathBoxSelected(boolean b) {
		pathBox.setSelected(b);
		pathField.setEnabled(b);
		selectButton.setEnabled(b);
	}

	public boolean getPathBoxSelected() {
		return pathBox.isSelected();
	}

	public String getPathFieldText() {
		return pathField.getText();
	}
	
	public void setPathFieldText(String text) {
		pathField.setText(text);
	}

	/**
	 * Hiding the box enables the field directly, since the hidden box can no longer be clicked to
	 * enable it. Showing the box again changes nothing else.
	 */
	public void setPathBoxVisible(boolean b) {
		pathBox.setVisible(b);
		if (!b) {
			pathField.setEnabled(true);
		}
	}

	/**
	 * The flag is inverted for the check state and the field. true unchecks the box and disables
	 * the field; false gives a checked, disabled box with an editable path. The browse button
	 * keeps its state.
	 */
	public void setPathBoxEnabled(boolean b) {
		pathBox.setSelected(!b);
		pathBox.setEnabled(b);
		pathField.setEnabled(!b);
	}
	
	public void pathFieldRequestFocus() {
		pathField.requestFocus();
	}

	public void setReservePageNumber(boolean b){
		if(b){
			reserverFileNameComBox.setSelectedIndex(1);
		}else{
			reserverFileNameComBox.setSelectedIndex(0);
		}
		upEnableComponents();
	}
	
	public boolean isReservePageNumber(){
		return reserverFileNameComBox.getSelectedIndex() == 1;
	}
	
	/**
	 * false picks the rename radio. The refresh then enables the rename field and same-name combo
	 * and disables the page combo.
	 */
	public void setReserveFileName(boolean value) {
		if (value) {
			reserverFileNameRadio.setSelected(true);
		} else {
			renameFileNameRadio.setSelected(true);
		}
		upEnableComponents();
	}

	/**
	 * Returns false when neither radio has been selected yet, the same as a rename choice.
	 */
	public boolean isReserveFileName() {
		return reserverFileNameRadio.isSelected();
	}
	
	public String getRenameFileName() {
		return renameFileNameField.getText();
	}
	
	public void setRenameFileName(String value){
		renameFileNameField.setText(value);
	}
	
	public void renameFileNameFieldFocus(){
		renameFileNameField.requestFocus();
	}
	
	/**
	 * true selects index 0 and false index 1; unlike the other setters, this one does not refresh
	 * enablement.
	 */
	public void setOverrideName(boolean value){
		if(value){
			dealSameNameFileBox.setSelectedIndex(0);
		}else{
			dealSameNameFileBox.setSelectedIndex(1);
		}
	}
	
	public boolean isOverrideName(){
		return dealSameNameFileBox.getSelectedIndex() == 0;
	}
	
	public boolean getOverrideName(){
		return dealSameNameFileBox.getSelectedIndex() == 0;
	}
	
	/**
	 * The page combo follows the keep-name radio, and the rename field and same-name combo follow
	 * the rename radio; with neither radio chosen, all three are disabled.
	 */
	public void upEnableComponents(){
		reserverFileNameComBox.setEnabled(reserverFileNameRadio.isSelected());
		renameFileNameField.setEnabled(renameFileNameRadio.isSelected());
		dealSameNameFileBox.setEnabled(renameFileNameRadio.isSelected());
	}
}
