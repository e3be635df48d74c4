/*
 * Shows the fields of one PatchInfo as a two-column form of labels and inputs, with the
 * description in a scrolling text area. The constructor builds the widgets first and only then
 * fills them, so setPatchInfo can be called again later to show another patch. Label texts are
 * looked up in SystemParam by key, with English text passed alongside each key. Edits made in the
 * fields are not copied back: getPatchInfo returns the object last passed in, not what the fields
 * hold.
 */
package com.galvovex.elecroc.common.update;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.common.widget.field.IntField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * 补丁文件编辑器
 */
public class PatchFileEditor extends JPanel {

	/**
	 * 名称标签
	 */
	private JLabel nameLabel;

	/**
	 * 名称文本框
	 */
	private FilterField nameTextField;

	/**
	 * 版本号标签
	 */
	private JLabel versionLabel;

	/**
	 * 版本号文本框
	 */
	private FilterField versionTextField;

	/**
	 * 子版本号标签
	 */
	private JLabel subVersionLabel;

	/**
	 * 子版本号文本框
	 */
	private IntField subVersionTextField;

	/**
	 * 日期标签
	 */
	private JLabel dateLabel;

	/**
	 * 日期文本框
	 */
	private JTextField dateTextField;

	/**
	 * 构建号标签
	 */
	private JLabel buildLabel;

	/**
	 * 构建号文本框
	 */
	private IntField buildTextField;

	/**
	 * 文件名标签
	 */
	private JLabel fileNameLabel;

	/**
	 * 文件名文本框
	 */
	private FilterField fileNameTextField;

	/**
	 * 描述滚动窗格
	 */
	private JScrollPane descScrollPane;

	/**
	 * 描述标签
	 */
	private JLabel descLabel;

	/**
	 * 描述文本域
	 */
	private JTextArea descTextArea;

	/**
	 * 补丁信息
	 */
	private PatchInfo patchInfo;

	/**
	 * 系统参数
	 */
	private static SystemParam param = SystemParam.getInstance();

	/**
	 * 构造
	 */
	public PatchFileEditor() {
		// A null patch gives an empty form: blank text and zero numbers.
		this(null);
	}

	/**
	 * 构造
	 * 
	 * @param patchInfo
	 *            补丁信息
	 */
	public PatchFileEditor(final PatchInfo patchInfo) {
		super();
		this.patchInfo = patchInfo;
		// The widgets must exist before setPatchInfo writes into them, so this order cannot be
		// swapped.
		this.initComponents();
		this.setPatchInfo(this.patchInfo);
		this.regListeners();
	}

	private void initComponents() {
		// Each label text is fetched from the shared SystemParam by key, with the English word
		// passed as the second argument.
		this.nameLabel = new JLabel(param.getString("word.name", "Name"));
		this.nameTextField = new FilterField(true);

		this.versionLabel = new JLabel(param.getString("common.update.version",
				"Version"));
		this.versionTextField = new FilterField(true);

		this.subVersionLabel = new JLabel(param.getString(
				"common.update.subversion", "SubVersion"));
		// Subversion and build use IntField because PatchInfo stores them as ints; setPatchInfo
		// fills them through setIntValue.
		this.subVersionTextField = new IntField(0, Integer.MAX_VALUE, 0);

		this.dateLabel = new JLabel(param.getString("word.date", "Date"));
		this.dateTextField = new FilterField(true);

		this.buildLabel = new JLabel(param.getString("common.update.buildid",
				"Build ID"));
		this.buildTextField = new IntField(0, Integer.MAX_VALUE, 0);

		this.fileNameLabel = new JLabel(param.getString(
				"common.update.filename", "File Name"));
		this.fileNameTextField = new FilterField(true);

		this.descLabel = new JLabel(param.getString("common.update.commont",
				"Comment"));
		// The description area starts read-only even when the text fields are editable;
		// setEditable later switches all of them together. It shows 20 columns and 6 rows, and the
		// scroll pane handles longer text.
		this.descTextArea = new JTextArea();
		this.descTextArea.setColumns(20);
		this.descTextArea.setEditable(false);
		this.descTextArea.setRows(6);
		this.descScrollPane = new JScrollPane();
		this.descScrollPane.setViewportView(this.descTextArea);

		// Seven rows from 0 to 6: column 0 holds the labels, anchored EAST with no fill; column 1
		// holds the inputs, anchored WEST and filling horizontally. Every cell has a 5-pixel inset
		// on top, left and right, none at the bottom, and zero weight.
		this.setLayout(new GridBagLayout());
		this.add(this.nameLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5,
						5, 0, 5), 0, 0));
		this.add(this.nameTextField, new GridBagConstraints(1, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 0, 5), 0, 0));
		this.add(this.versionLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5,
						5, 0, 5), 0, 0));
		this.add(this.versionTextField, new GridBagConstraints(1, 1, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 0, 5), 0, 0));
		this.add(this.subVersionLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5,
						5, 0, 5), 0, 0));
		this.add(this.subVersionTextField, new GridBagConstraints(1, 2, 1, 1, 0,
				0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 0, 5), 0, 0));
		this.add(this.dateLabel, new GridBagConstraints(0, 3, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5,
						5, 0, 5), 0, 0));
		this.add(this.dateTextField, new GridBagConstraints(1, 3, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 0, 5), 0, 0));
		this.add(this.buildLabel, new GridBagConstraints(0, 4, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5,
						5, 0, 5), 0, 0));
		this.add(this.buildTextField, new GridBagConstraints(1, 4, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 0, 5), 0, 0));
		this.add(this.fileNameLabel, new GridBagConstraints(0, 5, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5,
						5, 0, 5), 0, 0));
		this.add(this.fileNameTextField, new GridBagConstraints(1, 5, 1, 1, 0,
				0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 0, 5), 0, 0));
		this.add(this.descLabel, new GridBagConstraints(0, 6, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5,
						5, 0, 5), 0, 0));
		// The description pane uses the same constraints as the text fields, so it fills only
		// horizontally and takes its height from the text area's six rows.
		this.add(this.descScrollPane, new GridBagConstraints(1, 6, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 0, 5), 0, 0));
	}

	private void regListeners() {

	}

	/**
	 * 是否可以编辑
	 * 
	 * @param b
	 */
	public void setEditable(boolean b) {
		// Covers all seven inputs, including the description area that initComponents made
		// read-only.
		this.nameTextField.setEditable(b);
		this.versionTextField.setEditable(b);
		this.subVersionTextField.setEditable(b);
		this.dateTextField.setEditable(b);
		this.buildTextField.setEditable(b);
		this.fileNameTextField.setEditable(b);
		this.descTextArea.setEditable(b);
	}

	/**
	 * 获取补丁信息
	 * 
	 * @return 补丁信息
	 */
	public PatchInfo getPatchInfo() {
		// The object last given to the constructor or setPatchInfo, possibly null; field edits are
		// not applied to it.
		return this.patchInfo;
	}

	/**
	 * 设置补丁信息
	 * 
	 * @param patchInfo
	 */
	public void setPatchInfo(final PatchInfo patchInfo) {
		// Each field takes an empty string or 0 when the patch is null, so the form clears instead
		// of keeping old values.
		this.patchInfo = patchInfo;

		this.nameTextField.setText(patchInfo == null ? "" : patchInfo.getName());
		this.versionTextField.setText(patchInfo == null ? "" : patchInfo
				.getVersion());
		this.subVersionTextField.setIntValue(patchInfo == null ? 0 : patchInfo
				.getSubVersion());
		this.dateTextField.setText(patchInfo == null ? "" : patchInfo
				.getDateStr());
		this.buildTextField
				.setIntValue(patchInfo == null ? 0 : patchInfo.getBuild());
		this.fileNameTextField.setText(patchInfo == null ? "" : patchInfo
				.getFileName());
		this.descTextArea.setText(patchInfo == null ? "" : patchInfo.getDesc());

	}

}
