/*
 * Builds the Swing controls for CIP3/CIP4 ink-file options and keeps their enabled states linked.
 * The version combo drives splitPPFCheckBox, which is enabled only for "3.0". That box in turn
 * enables or disables the separator-character and gray-mark radio groups. The CIP path checkbox
 * enables its path field and browse button and controls createSubFolder. The INK panel holds the
 * CIP path row and the sub-folder option and sits at the top of the panel. The PPF encoding is
 * exchanged as text through getPPFEncode and setPPFEncode.
 */
package com.galvovex.elecroc.jtp.inksetting.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.field.NetPathField;
import com.galvovex.elecroc.model.output.OutputUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class CIPGeneratorPanel extends JPanel{
	private SystemParam param = SystemParam.getInstance();
	private JPanel header;
	
	protected JCheckBox customRotateCheck;		//自定义旋转选择项
	
	protected JCheckBox customInkPathBox;		//自定义油墨文件目录
	protected JButton customInkPathButton;
	protected NetPathField customInkPathField;
	
	protected JComboBox versionCombo; 			// 版本 1.0 2.0 2.1 3.0
	private JLabel versionLabel; 				// 输出版本
	private JLabel customRotateLabel;			// 自定义旋转角度 标签
	protected JComboBox rotateComboBox; 		// 旋转角度
	
	/*CIP3*/
	protected JCheckBox splitPPFCheckBox = new JCheckBox(); 		// 分色PPF
	private JLabel separateCharLabel = new JLabel();		// 分色隔字符 标签
	protected JRadioButton separateCharButton1 = new JRadioButton(); 	// 分色隔字符
	protected JRadioButton separateCharButton2 = new JRadioButton(); 	// 分色隔字符
	
	private JLabel grayMarkLabel = new JLabel();		// 灰度标识字符 标签
	protected JRadioButton grayMarkButton1 = new JRadioButton(); 	// 灰度标识字符
	protected JRadioButton grayMarkButton2 = new JRadioButton(); 	// 灰度标识字符
	
	/**
	 * The two arrays are parallel by index. The combo shows encodeDisplay, and getPPFEncode
	 * returns the encodeValue at the same index: index 0 gives "Binary" and index 1 gives "ASCII".
	 */
	private String[] encodeDisplay = new String[] { "二进制", "ASCII" };
	private String[] encodeValue = new String[] { "Binary", "ASCII" };
	// 分色图像PPF编码
	protected JComboBox ppfEncodeBox; // 分色图像PPF编码
	protected JLabel ppfEncodeLabel; // 分色图像PPF编码
	// 大版正背合一
	protected JCheckBox mergeFaceBackBox;
	// 正背关联
	protected JCheckBox relFaceBack;
	
	
	/* 自定义CIP3/JDF油墨文件目录设置 ******************************************************** */
	protected JCheckBox cipPathBox; // 生成CIP3/JDF保持路径选择项
	protected NetPathField cipPathField; // 生成CIP3/JDF保持路径文本框
	protected JButton cipPathButton; // 生成CIP3/JDF保持路径按钮
	protected JCheckBox createSubFolder;	//是否创建作业子目录
	/*********************************************************************************** */
	
	public CIPGeneratorPanel() {
		initComponents();
	}
	
	private void initComponents(){
		setLayout(new BorderLayout());
		
		JPanel contentPane = new JPanel();
		contentPane.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(5, 10, 10, 10),
				BorderFactory.createTitledBorder("CIP3/CIP4")));
		contentPane.setBounds(18, 60, 550, 220);
		contentPane.setLayout(new GridBagLayout());
		
		/*油墨值设置*/
		JPanel inkPanel = new JPanel();
		inkPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(10, 10, 40, 10),
				BorderFactory.createTitledBorder(param.getString("ink_setting.panelTitle", "INK"))));
		inkPanel.setBounds(18, 60, 550, 220);
		inkPanel.setLayout(new GridBagLayout());
		
		BorderLayout thisLayout = new BorderLayout();
		
		// The North slot of this panel's BorderLayout keeps inkPanel at its preferred height along
		// the top of the tab.
		this.add(inkPanel, "North");
		
		/*自定义油墨单独存放路径*/
		customInkPathBox = new JCheckBox();
		customInkPathBox.setOpaque(false);
		// Ticking or clearing customInkPathBox enables or disables the custom ink path field and
		// its "..." button together.
		customInkPathBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				customInkPathBox_actionPerformed();
			}
		});
		
		customInkPathField = new NetPathField();
		customInkPathField.setColumns(30);
		
		customInkPathButton = new JButton("...");
		customInkPathButton.setMargin(new Insets(0, 4, 0, 4));
		customInkPathButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				customInkPathButton_actionPerformed();
			}
		});
		
		/*输出版本*/
		versionLabel = new JLabel();
		versionLabel.setText(param.getString("output.p3.version", "版本"));

		versionCombo = new JComboBox();
		
		// The three size calls fix the width at 100 px and keep the preferred height, so the combo
		// neither stretches nor shrinks inside a layout. The rotate and encoding combos below use
		// the same pattern.
		Dimension d = versionCombo.getPreferredSize();
		versionCombo.setPreferredSize(new Dimension(100, d.height));
		versionCombo.setMaximumSize(new Dimension(100, d.height));
		versionCombo.setMinimumSize(new Dimension(100, d.height));
		
		versionCombo.setModel(new DefaultComboBoxModel(new String[] { "1.0", "2.0", "2.1","3.0" }));
		// Any version change goes through the one-argument setAssociated4CIP3. splitPPFCheckBox is
		// enabled only when "3.0" is selected, and it is always unticked, which also disables the
		// separator and gray-mark controls.
		versionCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setAssociated4CIP3(isCIP3Enabled());
			}
		});
		
		/*快速设置自定义旋转角度*/
		customRotateLabel = new JLabel(param.getString("output.p3.customRotate","自定义旋转角度"));
		rotateComboBox = new JComboBox();
		Dimension di = rotateComboBox.getPreferredSize();
		rotateComboBox.setPreferredSize(new Dimension(100, di.height));
		rotateComboBox.setMaximumSize(new Dimension(100, di.height));
		rotateComboBox.setMinimumSize(new Dimension(100, di.height));
		// Item order carries meaning: indexes 0 to 3 stand for 0, 90, 180 and 270 degrees, as the
		// inline notes show.
		rotateComboBox.addItem(param.getString("output.p2.noRatate","不旋转"));// 0
		rotateComboBox.addItem(param.getString("output.p2.ratate90Angle","旋转90度"));// 90
		rotateComboBox.addItem(param.getString("output.p2.ratate180Angle","旋转180度"));// 180
		rotateComboBox.addItem(param.getString("output.p2.ratate270Angle","旋转270度"));// 270
		
		/* PPF编码类型 二进制/ASCII */
		ppfEncodeBox = new JComboBox(encodeDisplay);
		Dimension dim = ppfEncodeBox.getPreferredSize();
		ppfEncodeBox.setPreferredSize(new Dimension(100, dim.height));
		ppfEncodeBox.setMaximumSize(new Dimension(100, dim.height));
		ppfEncodeBox.setMinimumSize(new Dimension(100, dim.height));
		
		// 分色PPF
		splitPPFCheckBox = new JCheckBox();
		splitPPFCheckBox.setOpaque(false);
		// The checkbox state is passed straight to setAssociated4SplitPPFCheckBox, so the
		// dependent radio groups follow every click.
		splitPPFCheckBox.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setAssociated4SplitPPFCheckBox(splitPPFCheckBox.isSelected());
			}
		});

		separateCharLabel = new JLabel();
		separateCharLabel.setText(param.getString("output.p3.separateChar", "分色隔字符"));

		// Each pair is in its own ButtonGroup, so exactly one choice stays selected. "-" and "K"
		// start selected, matching the SeparateChar and GrayMarkChar defaults in
		// CIPGeneratorParamData.
		separateCharButton1 = new JRadioButton("-");
		separateCharButton1.setSelected(true);
		separateCharButton1.setOpaque(false);
		separateCharButton2 = new JRadioButton("_");
		separateCharButton2.setOpaque(false);
		ButtonGroup group1 = new ButtonGroup();
		group1.add(separateCharButton1);
		group1.add(separateCharButton2);

		grayMarkLabel = new JLabel();
		grayMarkLabel.setText(param.getString("output.p3.grayMarkChar", "灰度表示字符"));
		grayMarkLabel.setHorizontalAlignment(SwingConstants.RIGHT);

		grayMarkButton1 = new JRadioButton("K");
		grayMarkButton1.setSelected(true);
		grayMarkButton1.setOpaque(false);
		grayMarkButton2 = new JRadioButton("G");
		grayMarkButton2.setOpaque(false);
		ButtonGroup group2 = new ButtonGroup();
		group2.add(grayMarkButton1);
		group2.add(grayMarkButton2);

		// No constraints are passed, so GridBagLayout puts the components in one row in the order
		// they are added. A 15 px strut separates the separator group from the gray-mark group.
		JPanel separateCharPanel = new JPanel(new GridBagLayout());
		separateCharPanel.setOpaque(false);
		separateCharPanel.add(separateCharLabel);
		separateCharPanel.add(separateCharButton1);
		separateCharPanel.add(separateCharButton2);

		separateCharPanel.add(Box.createHorizontalStrut(15));

		separateCharPanel.add(grayMarkLabel);
		separateCharPanel.add(grayMarkButton1);
		separateCharPanel.add(grayMarkButton2);
		
		cipPathBox = new JCheckBox();
		// The listener reads cipPathField and cipPathButton when the event fires. They are still
		// null at this point, but they are assigned a few lines below, before any click can
		// happen.
		cipPathBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				checkBox_actionPerformed(e,cipPathField, cipPathButton);
			}
		});
		cipPathBox.setText(param.getString("ink_setting.generate", "生成印源专用油墨文件"));

		createSubFolder = new JCheckBox(param.getString("ink_setting.subFolder", "生成作业子目录"));
		
		cipPathField = new NetPathField();
		cipPathField.setColumns(30);

		cipPathButton = new JButton(param.getString("ink_setting.browse", "浏览"));
		cipPathButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The path chosen is written into cipPathField by OutputUtil.selectPath, which
				// also receives a resource string.
				OutputUtil.selectPath(cipPathField, param.getResourceString("output.p2.cippath"));
			}
		});
		
		mergeFaceBackBox = new JCheckBox("大版正背合一");

		relFaceBack = new JCheckBox("正背关联");
		
		// Row 0 holds checkbox, path field and browse button. The field is the only cell with
		// weight and fills horizontally, so it takes any spare width. Row 1 puts createSubFolder
		// under the checkbox.
		inkPanel.add(cipPathBox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0, 0));
		inkPanel.add(cipPathField, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
		inkPanel.add(cipPathButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
		inkPanel.add(createSubFolder, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 10, 10), 0, 0));
		
		ControlUtil.setStyle(cipPathField, "BrowseTextFieldStyle");
		ControlUtil.setStyle(cipPathButton, "BrowseButtonStyle");
		
		UIUtil.setAllTransparent(inkPanel,true);
	}

	/**
	 * This is a shared handler: the checkbox is taken from the event source and the related field
	 * and button are passed in. Clearing the box disables createSubFolder and forces it to ticked,
	 * so it stays checked but greyed until the path is enabled again.
	 */
	private void checkBox_actionPerformed(ActionEvent e,
			JTextField relativeField, JButton relativeBtn) {
		JCheckBox checkBox = (JCheckBox) e.getSource();
		boolean b = checkBox.isSelected();

		relativeField.setEnabled(b);
		relativeBtn.setEnabled(b);
		
		createSubFolder.setEnabled(b);
		if(!b){
			createSubFolder.setSelected(true);
		}
	}

	private void customInkPathBox_actionPerformed() {
		boolean b = customInkPathBox.isSelected();
		customInkPathField.setEnabled(b);
		customInkPathButton.setEnabled(b);
	}

	private void customInkPathButton_actionPerformed() {
		// The chosen folder is written into customInkPathField, the same way cipPathButton fills
		// cipPathField.
		OutputUtil.selectPath(customInkPathField, param.getResourceString("output.p2.outputPath"));
	}
	
	/**
	 * This form restores a saved selection: for "3.0" it enables the box, applies isSplitPPF and
	 * updates the dependent controls. For any other version it disables and clears everything. For
	 * example, ("2.1", true) leaves the box unticked and the separator options disabled. version
	 * must not be null, because isCIP3Enabled(String) calls equals on it.
	 */
	public void setAssociated4CIP3(String version, boolean isSplitPPF) {
		// 当版本为3.0时，才能选择分色图像PPF标识
		if (isCIP3Enabled(version)) {
			splitPPFCheckBox.setEnabled(true);
			splitPPFCheckBox.setSelected(isSplitPPF);
			setAssociated4SplitPPFCheckBox(isSplitPPF);
		} else {
			splitPPFCheckBox.setEnabled(false);
			splitPPFCheckBox.setSelected(false);
			setAssociated4SplitPPFCheckBox(false);
		}
	}

	/**
	 * Unlike the two-argument form, this one always unticks the box, even when enabling it, so the
	 * dependent controls end up disabled.
	 */
	public void setAssociated4CIP3(boolean isCIP3Enable) {
		splitPPFCheckBox.setEnabled(isCIP3Enable);
		splitPPFCheckBox.setSelected(false);
		setAssociated4SplitPPFCheckBox(false);
	}
	
	/**
	 * Only the enabled state changes. The selected radio buttons are kept, so an earlier choice
	 * comes back when the group is re-enabled.
	 */
	public void setAssociated4SplitPPFCheckBox(boolean isSelected) {
		// 当 分色图像PPF编码 选中时, 隔字符 也可以选择
		separateCharLabel.setEnabled(isSelected);
		separateCharButton1.setEnabled(isSelected);
		separateCharButton2.setEnabled(isSelected);

		grayMarkLabel.setEnabled(isSelected);
		grayMarkButton1.setEnabled(isSelected);
		grayMarkButton2.setEnabled(isSelected);
	}
	
	public boolean isCIP3Enabled(String version) {
		// This is an exact string match, so "3" or "3.0 " does not count. A null version throws
		// NullPointerException.
		return version.equals("3.0");
	}
	
	public boolean isCIP3Enabled() {
		// Calling equals on the constant makes a null selection return false instead of throwing.
		return "3.0".equals(versionCombo.getSelectedItem());
	}
	
	public String getPPFEncode() {
		return encodeValue[ppfEncodeBox.getSelectedIndex()];
	}
	
	/**
	 * s is matched against the display labels, not encodeValue. No match, including null, falls
	 * back to index 0. For example, "ASCII" matches display index 1, while "Binary" matches
	 * nothing and selects index 0.
	 */
	public void setPPFEncode(String s){
		int index = 0;
		for (int i = 0; i < encodeDisplay.length; i++) {
			if (encodeDisplay[i].equals(s)) {
				index = i;
				break;
			}
		}
		ppfEncodeBox.setSelectedIndex(index);
	}
	
}
