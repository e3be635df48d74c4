/*
 * Builds a settings panel for converting PDL input to PostScript, with PS2, S72 and S2 groups plus
 * font-path, image-date and other settings panes. Each group shares a three-row grid of font-scale
 * combo, resolution field with DPI label and ignore-absent-pictures checkbox; the S2 scale row is
 * hidden. Callers read and set values through protected widgets and through getter and setter
 * pairs for the image-date mode and the Chinese encoding index. The image-date checkbox controls
 * whether its two radio buttons are enabled, and both its click handler and setCheckImageDate must
 * keep that state in step.
 */
package com.galvovex.elecroc.jtp.normalizer.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.DirectoryChooser;
import com.galvovex.elecroc.common.widget.field.IntField;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * <p>
 * Title: PDL转换为PostScript入口参数
 * </p>
 * <p>
 * Description: PDL转换为PostScript的入口参数设置类
 * </p>
 */
public class PDLToPSPanel extends JPanel {
	// 取得系统参数。
	private SystemParam param = SystemParam.getInstance();

	/**
	 * Default values for each of the three groups, kept as strings: resolution, font scale and
	 * whether to ignore absent pictures. Nothing in this class copies them to or from the widgets;
	 * getIgnoreAbsentPic returns the absent-picture strings directly.
	 */
	protected String ps2defaultres = "742";

	protected String ps2fontscalesize = "98%";

	protected String ps2absentpic = "true";

	protected String s2defaultres = "742";

	protected String s2fontscalesize = "98%";

	protected String s2absentpic = "true";

	protected String s72defaultres = "742";

	protected String s72fontscalesize = "98%";

	protected String s72absentpic = "true";

	private JPanel founderFontPanel = new JPanel();

	/**
	 * Set up in jbInit as checked and disabled, so the user cannot switch the optimisation option
	 * off.
	 */
	protected JCheckBox founderFontBox = new JCheckBox();

	protected JCheckBox ignoreBoxPS2 = new JCheckBox();

	protected JComboBox scaleBoxPS2  = new JComboBox();

	private JLabel resolutionLabelPS2 = new JLabel();

	private JLabel dpiLabel = new JLabel();

	private JPanel ipPS2 = new JPanel();

	private JLabel labelPS2 = new JLabel();

	protected IntField resolutionFieldPS2 = new IntField();

	protected JCheckBox ignoreBoxS2 = new JCheckBox();

	protected JComboBox scaleBoxS2  = new JComboBox();

	private JLabel resolutionLabelS2 = new JLabel();

	private JPanel ipS2 = new JPanel();

	private JLabel dpiLabelS2 = new JLabel();

	protected IntField resolutionFieldS2 = new IntField();

	private JLabel labelS2 = new JLabel();

	protected JCheckBox ignoreBoxS72 = new JCheckBox();

	protected JComboBox scaleBoxS72  = new JComboBox();

	private JLabel resolutionLabelS72 = new JLabel();

	private JPanel ipS72 = new JPanel();

	private JLabel dpiLabel2 = new JLabel();

	protected IntField resolutionFieldS72 = new IntField();

	private JLabel labelS72 = new JLabel();

	private JPanel fontPathPane = new JPanel();

	protected JTextField fontPathField = new JTextField();

	private JButton fontBtn = new JButton();

	private JLabel fontLabel = new JLabel();

	/**
	 * Package-visible, like the image-date checkbox and radios below, so code in the same package
	 * can reach these widgets directly.
	 */
	JPanel imageSettingPane = new JPanel();

	private ButtonGroup imageDateGroup = new ButtonGroup();

	JCheckBox imageDateCheckBox = new JCheckBox();

	JRadioButton imageDateRadioButton1 = new JRadioButton();

	JRadioButton imageDateRadioButton2 = new JRadioButton();

	private JPanel otherSettingPane = new JPanel();

	protected JCheckBox ignoreHostNameInImagePathCheckBox = new JCheckBox();

	private JLabel chineseCharacterEncodingTypeLabel = new JLabel();

	/**
	 * Filled in jbInit with three entries whose order defines the index used by setCharType and
	 * getCharType.
	 */
	private JComboBox chineseCharacterEncodingTypeComboBox = new JComboBox();

	/**
	 * 构造函数
	 */
	public PDLToPSPanel() {
		//调用界面构造函数
		try {
			// jbInit builds and lays out every widget; if it throws, the exception is only printed
			// and the panel keeps whatever was added before the failure.
			jbInit();
			initUI();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 构造初始化UI
	 * 
	 * @throws Exception
	 */
	private void jbInit() throws Exception {
		this.labelS72.setText(param
				.getResourceString("normalizerjtp.PDLToPSPanel.FontScale"));
		this.labelS72.setHorizontalAlignment(SwingConstants.CENTER);
		// IntField receives the upper limit, and five columns set the preferred width; the S2 and
		// PS2 fields get the same pair.
		this.resolutionFieldS72.setBounds(new Rectangle(184, 52, 49, 22));
		this.resolutionFieldS72.setMax(999999999);
		this.resolutionFieldS72.setColumns(5);
		this.dpiLabel2.setText("DPI");

		this.ipS72.setBorder(BorderFactory.createTitledBorder("S72"));
		this.resolutionLabelS72.setText(param.getResourceString("normalizerjtp.PDLToPSPanel.DefaultImageResolution"));
		this.resolutionLabelS72.setToolTipText("");
		this.resolutionLabelS72.setHorizontalAlignment(SwingConstants.LEFT);
		// Every group offers the same two scale choices, with 98% added first; the first item
		// added to an empty JComboBox becomes selected, which matches the "98%" string defaults.
		this.scaleBoxS72.addItem("98%");
		this.scaleBoxS72.addItem("92.5%");

		this.ignoreBoxS72.setText(param
				.getResourceString("normalizerjtp.PDLToPSPanel.IgnoreAbsentPicture"));

		this.labelS2.setText(param
				.getResourceString("normalizerjtp.PDLToPSPanel.FontScale"));
		this.labelS2.setHorizontalAlignment(SwingConstants.CENTER);

		this.resolutionFieldS2.setMax(999999999);
		this.resolutionFieldS2.setColumns(5);
		this.dpiLabelS2.setText("DPI");
		// Only the S2 border title comes from resources; PS2 and S72 use fixed text.
		this.ipS2.setBorder(BorderFactory.createTitledBorder(param.getResourceString("normalizerjtp.PDLToPSPanel.S2")));
		this.resolutionLabelS2.setText(param.getResourceString("normalizerjtp.PDLToPSPanel.DefaultImageResolution"));

		this.resolutionLabelS2.setToolTipText("");
		this.resolutionLabelS2
				.setHorizontalAlignment(SwingConstants.LEFT);
		this.ignoreBoxS2.setText(param
				.getResourceString("normalizerjtp.PDLToPSPanel.IgnoreAbsentPicture"));

		this.scaleBoxS2.addItem("98%");
		this.scaleBoxS2.addItem("92.5%");

		this.founderFontPanel.setBorder(BorderFactory.createEtchedBorder(Color.white,
				new Color(148, 145, 140)));
		this.founderFontPanel.setLayout(null);
		this.founderFontBox.setText(param
				.getResourceString("normalizerjtp.PSToPDFPanel.Optimalize"));
		this.founderFontBox.setSelected(true);
		this.founderFontBox.setEnabled(false);

		this.ignoreBoxPS2.setText(param
				.getResourceString("normalizerjtp.PDLToPSPanel.IgnoreAbsentPicture"));

		this.resolutionLabelPS2.setText(param
				.getResourceString("normalizerjtp.PDLToPSPanel.DefaultImageResolution"));
		this.resolutionLabelPS2.setToolTipText("");
		this.resolutionLabelPS2
				.setHorizontalAlignment(SwingConstants.LEFT);

		this.dpiLabel.setText("DPI");
		this.ipPS2.setBorder(BorderFactory.createTitledBorder("PS2"));

		this.labelPS2.setText(param
				.getResourceString("normalizerjtp.PDLToPSPanel.FontScale"));
		this.labelPS2.setHorizontalAlignment(SwingConstants.CENTER);

		this.resolutionFieldPS2.setMax(999999999);
		this.resolutionFieldPS2.setColumns(5);

		this.scaleBoxPS2.addItem("98%");
		this.scaleBoxPS2.addItem("92.5%");

		// 字体路径
		this.fontPathPane.setBorder(BorderFactory.createTitledBorder(param
				.getResourceString("normalizerjtp.PDLToPSPanel.fantPanel")));
		// The font path starts empty; it is filled by the browse handler or by outside code
		// through the protected field.
		this.fontPathField.setText("");
		this.fontPathField.setColumns(25);
		this.fontBtn.setText(param
				.getResourceString("normalizerjtp.PSToPDFPanel.Browse"));
		this.fontLabel.setText(param
				.getResourceString("normalizerjtp.PSToPDFPanel.FontPath"));

		
		this.ignoreHostNameInImagePathCheckBox.setText(param
				.getResourceString("normalizerjtp.IgnoreHostAndPath"));
		
		// 检查图片时间 
		this.imageSettingPane.setBorder(BorderFactory.createTitledBorder(param.getResourceString("normalizerjtp.CheckImageDateTitle")));
		this.imageDateCheckBox.setToolTipText("");
		this.imageDateCheckBox.setText(param.getResourceString("normalizerjtp.CheckImageDateText"));
		// This listener fires on user clicks but not on setSelected, which is why
		// setCheckImageDate enables and disables the radios itself.
		this.imageDateCheckBox.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				imageDateCheckBox_actionPerformed();
			}
		});
		this.imageDateRadioButton1.setText(param.getResourceString("normalizerjtp.CheckImageDateValue1")); 
		this.imageDateRadioButton2.setText(param.getResourceString("normalizerjtp.CheckImageDateValue2")); 
		
		/**********************中文字符编码**********************/
		this.chineseCharacterEncodingTypeLabel.setText(param
				.getResourceString("normalizerjtp.ChineseFont"));
		// The three group panes repeat one grid: row 0 holds the scale label and a combo spanning
		// columns 1 and 2, row 1 the resolution label, field and DPI label, and row 2 the checkbox
		// spanning columns 0 and 1. Only the combo and field cells take extra width (weightx 1.0).
		this.ipPS2.setLayout(new GridBagLayout());

		this.ipPS2.add(labelPS2, new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5,
						5, 5, 5), 0, 0));
		this.ipPS2.add(scaleBoxPS2, new GridBagConstraints(1, 0, 2, 1, 1.0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(5, 0, 5, 5), 0, 0));

		this.ipPS2.add(resolutionLabelPS2, new GridBagConstraints(0, 1, 1, 1,
				0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 5, 5, 5), 0, 0));
		this.ipPS2.add(resolutionFieldPS2, new GridBagConstraints(1, 1, 1, 1,
				1.0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 5), 0, 0));
		this.ipPS2.add(dpiLabel, new GridBagConstraints(2, 1, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 5, 5), 0, 0));
		this.ipPS2.add(ignoreBoxPS2, new GridBagConstraints(0, 2, 2, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 5, 5), 0, 0));

		// The group makes the radios exclusive; starting unchecked with both radios disabled means
		// getCheckImageDate returns 0 until the user or setCheckImageDate turns checking on.
		imageDateGroup.add(imageDateRadioButton1); 
		imageDateGroup.add(imageDateRadioButton2); 
		imageDateCheckBox.setSelected(false); 
		imageDateRadioButton1.setEnabled(false); 
		imageDateRadioButton2.setEnabled(false); 

		this.founderFontPanel.add(this.founderFontBox, null);

		this.ipS2.setLayout(new GridBagLayout());
		this.ipS2.add(labelS2, new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5,
						5, 5, 5), 0, 0));
		this.ipS2.add(scaleBoxS2, new GridBagConstraints(1, 0, 2, 1, 1.0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(5, 0, 5, 5), 0, 0));

		this.ipS2.add(resolutionLabelS2, new GridBagConstraints(0, 1, 1, 1, 0,
				0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 5, 5, 5), 0, 0));
		this.ipS2.add(resolutionFieldS2, new GridBagConstraints(1, 1, 1, 1,
				1.0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 5), 0, 0));
		this.ipS2.add(dpiLabelS2, new GridBagConstraints(2, 1, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 5, 5), 0, 0));
		this.ipS2.add(ignoreBoxS2, new GridBagConstraints(0, 2, 2, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 5, 5), 0, 0));

		// Hides the font-scale row for S2 only; the combo keeps its items and selection, so code
		// reading scaleBoxS2 still gets 98% unless it is changed.
		this.labelS2.setVisible(false);
		this.scaleBoxS2.setVisible(false);

		this.imageSettingPane.setLayout(new GridBagLayout());
		this.imageSettingPane.add(imageDateCheckBox,  
				new GridBagConstraints(0, 0, 2, 1, 1.0, 0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(5, 5, 5, 5), 0, 0)); 
		// A left inset of 25 indents the first radio under the checkbox text; the second radio's
		// weightx of 1.0 takes the remaining width.
		this.imageSettingPane.add(imageDateRadioButton1,  
				new GridBagConstraints(0, 1, 1, 1, 0, 0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 25, 5, 5), 0, 0));
		this.imageSettingPane.add(imageDateRadioButton2,  
				new GridBagConstraints(1, 1, 1, 1, 1.0, 0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 10, 5, 5), 0, 0));

		this.fontPathPane.setLayout(new GridBagLayout());
		this.fontPathPane.add(fontLabel, new GridBagConstraints(0, 0, 1, 1, 0,
				0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5), 0, 0));
		// ControlUtil combines the field and browse button into one pane, which is stretched
		// across the row.
		this.fontPathPane.add(ControlUtil.createBrowsePathPane(fontPathField,
				fontBtn), new GridBagConstraints(0, 1, 1, 1, 1.0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 5, 5), 0, 0));

		this.ipS72.setLayout(new GridBagLayout());
		this.ipS72.add(labelS72, new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5,
						5, 5, 5), 0, 0));
		this.ipS72.add(scaleBoxS72, new GridBagConstraints(1, 0, 2, 1, 1.0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(5, 0, 5, 5), 0, 0));

		this.ipS72.add(resolutionLabelS72, new GridBagConstraints(0, 1, 1, 1,
				0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 5, 5, 5), 0, 0));
		this.ipS72.add(resolutionFieldS72, new GridBagConstraints(1, 1, 1, 1,
				1.0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 5), 0, 0));
		this.ipS72.add(dpiLabel2, new GridBagConstraints(2, 1, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 5, 5), 0, 0));
		this.ipS72.add(ignoreBoxS72, new GridBagConstraints(0, 2, 2, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 5, 5), 0, 0));
		
		this.otherSettingPane.setLayout(new GridBagLayout());
		this.otherSettingPane.add(ignoreHostNameInImagePathCheckBox, new GridBagConstraints(0, 0, 2, 1, 1.0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5), 0, 0));
		// The encoding label and combo are added only under a Chinese locale; elsewhere the combo
		// is still created and filled, so getCharType and setCharType keep working on a widget
		// that is not shown.
		if (param.isChineseLocale()) {
			this.otherSettingPane.add(chineseCharacterEncodingTypeLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0,
					GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(0, 5, 5, 5), 0, 0));
			this.otherSettingPane.add(chineseCharacterEncodingTypeComboBox, new GridBagConstraints(1, 1, 1, 1, 1.0, 0,
					GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(0, 5, 5, 5), 0, 0));
		}

		// Two-column grid: PS2 beside S72, S2 beside the font path, then the image-date and other
		// panes each spanning both columns.
		JPanel contentPanel = new JPanel(new GridBagLayout());
		contentPanel.add(ipPS2, new GridBagConstraints(0, 0, 1, 1, 1, 1,
				GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(
						10, 0, 10, 10), 0, 0));
		contentPanel.add(ipS72, new GridBagConstraints(1, 0, 1, 1, 1, 1,
				GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(
						10, 0, 10, 5), 0, 0));
		contentPanel.add(ipS2, new GridBagConstraints(0, 1, 1, 1, 1, 1,
				GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(
						0, 0, 10, 10), 1, 1));
		contentPanel.add(fontPathPane, new GridBagConstraints(1, 1, 1, 1, 1, 1,
				GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(
						0, 0, 10, 5), 0, 0));
		contentPanel.add(imageSettingPane, new GridBagConstraints(0, 2, 2, 1, 1, 1,
				GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(
						0, 0, 10, 5), 0, 0));
		contentPanel.add(otherSettingPane, new GridBagConstraints(0, 3, 2, 1, 1, 1,
				GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(
						0, 0, 10, 5), 0, 0));

		// The content row has weighty 0 and the glue below it weighty 1, so extra height goes to
		// the glue and the settings stay at the top.
		this.setLayout(new GridBagLayout());
		this.add(contentPanel, new GridBagConstraints(0, 0, 1, 1, 1, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 10, 5, 5), 0, 0));
		this.add(Box.createGlue(), new GridBagConstraints(0, 1, 1, 1, 0, 1,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(5, 10, 5, 5), 0, 0));
		// These items take indexes 0, 1 and 2 in this order, which are the values passed to
		// setCharType and returned by getCharType.
		this.chineseCharacterEncodingTypeComboBox.addItem(param.getResourceString("normalizerjtp.PDLToPSPanel.Combo"));
		this.chineseCharacterEncodingTypeComboBox.addItem(param.getResourceString("normalizerjtp.PDLToPSPanel.Sample"));
		this.chineseCharacterEncodingTypeComboBox.addItem(param.getResourceString("normalizerjtp.PDLToPSPanel.Complex"));
		this.fontBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fontBtn_actionPerformed();
			}
		});
	}

	/**
	 * 初始化UI
	 */
	private void initUI() {
	}

	/**
	 * 获取缺失图片的处理方式。
	 * 
	 * @param type 1: PS2, 2: S2, 3: S72
	 * @return String
	 */
	public String getIgnoreAbsentPic(int type) {
		// The type picks the group: 1 for PS2, 2 for S2, 3 for S72, and any other number gives an
		// empty string. The result comes from the string fields, not the checkboxes, so type 3
		// returns "true" until s72absentpic is changed.
		if (type == 1) {
			return this.ps2absentpic;
		} else if (type == 2) {
			return this.s2absentpic;
		} else if (type == 3) {
			return this.s72absentpic;
		}
		return "";
	}

	/**
	 * 路径选择
	 */
	private void fontBtn_actionPerformed() {
		// The chooser is sized to 280 by 400 and centered before it is shown.
		DirectoryChooser dc = new DirectoryChooser(param.getResourceString("normalizerjtp.PSToPDFPanel.FontPath"), true,
				2);
		dc.setSize(280, 400);
		UIUtil.setCenterLocation(dc);
		dc.setVisible(true);
		// The font path field changes only when getRet reports true; otherwise the previous text
		// stays.
		if (dc.getRet()) {
			String path = dc.getPathInfo();
			this.fontPathField.setText(path);
		}
	}

	/**
	 * 获取检查图片时间值 
	 * @return int
	 */
	public int getCheckImageDate() {
		// Returns 0 when checking is off, 1 when the first radio is chosen and 2 otherwise,
		// including the case where neither radio is selected.
		if (this.imageDateCheckBox.isSelected()) {
			if (this.imageDateRadioButton1.isSelected()) {
				return 1;
			}
			return 2;
		}
		return 0;
	}

	/**
	 * 设置检查图片时间值 
	 * @param value int
	 */
	public void setCheckImageDate(int value) {
		// Any positive value turns checking on: 1 selects the first radio and any other positive
		// number the second, so setting 5 reads back as 2. Zero or a negative value turns checking
		// off and disables the radios but keeps their selection, which shows again once checking
		// is re-enabled.
		if (value > 0) {
			this.imageDateCheckBox.setSelected(true);
			this.imageDateRadioButton1.setEnabled(true);
			this.imageDateRadioButton2.setEnabled(true);
			if (value == 1) {
				this.imageDateRadioButton1.setSelected(true);
			} else {
				this.imageDateRadioButton2.setSelected(true);
			}
		}else{
			this.imageDateCheckBox.setSelected(false);
			this.imageDateRadioButton1.setEnabled(false);
			this.imageDateRadioButton2.setEnabled(false);
		}
	}

	/**
	 * 检查图片时间复选框状态变化时，同步单选按钮的可用状态
	 */
	private void imageDateCheckBox_actionPerformed() {
		if (imageDateCheckBox.isSelected()) {
			imageDateRadioButton1.setEnabled(true);
			imageDateRadioButton2.setEnabled(true);
			// Gives a fresh enable a selected choice, so getCheckImageDate returns 1 rather than
			// falling through to 2 with no radio selected.
			if (!imageDateRadioButton1.isSelected()
					&& !imageDateRadioButton2.isSelected()) {
				imageDateRadioButton1.setSelected(true);
			}
		} else {
			imageDateRadioButton1.setEnabled(false);
			imageDateRadioButton2.setEnabled(false);
		}
	} 

	/**
	 * setCharType
	 * 
	 * @param index
	 *            int
	 */
	public void setCharType(int index) {
		// The index follows the order of the three items added in jbInit; -1 clears the selection,
		// and JComboBox throws IllegalArgumentException for an index below -1 or past the last
		// item.
		this.chineseCharacterEncodingTypeComboBox.setSelectedIndex(index);
	}

	/**
	 * getCharType
	 * 
	 * @return int
	 */
	public int getCharType() {
		// Returns -1 when nothing is selected.
		return this.chineseCharacterEncodingTypeComboBox.getSelectedIndex();
	}

}// end PDLToPSPanel
