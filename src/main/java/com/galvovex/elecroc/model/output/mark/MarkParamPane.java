/*
 * Builds a Swing panel for editing print mark settings held in a MarkParameter: standard marks
 * placed on a page diagram, appended information text, and user-defined marks. Loading runs
 * through setParamDataToUI, which resets the panel onto a cloned parameter object and calls
 * updateData(false) to fill the widgets. Saving runs through checkParam or getParamDataFromUI,
 * which call updateData(true) to write widget state back. Standard marks live in
 * standardMarkVector as entries pairing a type number with a bitmask of positions (1, 2, 4, 8,
 * 16). The current type and single position bit, kept in nStandardMarkType and nMarkPos, decide
 * which radio buttons, size fields and diagram icons are active, and size fields are converted
 * between display and stored units on every read and write.
 */
package com.galvovex.elecroc.model.output.mark;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IParamUI;
import com.galvovex.elecroc.model.control.IProperties;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.InputStream;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 加、去网点/标志参数面板。
 */
public class MarkParamPane extends JPanel implements IParamUI {
	/**
	 * Shared settings singleton read throughout the panel for localized strings, locale checks,
	 * resource URLs and the current measurement unit type, which selects the unit conversions and
	 * the unit shown in border titles.
	 */
	private static SystemParam param = SystemParam.getInstance();
	private static InfoParam infoParam = InfoParam.getInstance();

	/**
	 * False after construction and after reset, true from the start of updateData(false). The font
	 * and info position combo box listeners return early while it is false, so selection changes
	 * made before any data is loaded have no effect on the hint preview.
	 */
	private boolean isInit;

	// control panel components.
	private JPanel rootPane;

	// Mark
	private MarkHint markHint;

	// 标准标志的UI.
	private JPanel standardMarkPane;
	/**
	 * Enables the standard mark controls. It is hidden in setLocalization, so its state changes
	 * only through setSelected calls in updateData(false) and disableStandardMark, each of which
	 * fires markCheckBox_itemStateChanged when the state actually flips.
	 */
	private JCheckBox markCheckBox;
	private JLabel markViewLabel;
	/**
	 * Holds one entry per loaded standard mark definition. Its selected index is taken directly as
	 * the mark type number in nStandardMarkType, so the entry order must match the type numbers
	 * used by standardMarkList and the icons table.
	 */
	private JComboBox markTypeList;
	/**
	 * Page diagram: a ring of twenty icon labels around innerPane, grouped in fours by position
	 * (corner, top/bottom, center, left/right edges, spine), whose icons show which standard marks
	 * are placed where.
	 */
	private JPanel outPane;
	private JLabel centerLabel3;
	private JLabel centerLabel4;
	private JLabel centerLabel1;
	private JLabel centerLabel2;
	private JLabel topBottomLabel1;
	private JLabel topBottomLabel3;
	private JLabel topBottomLabel4;
	private JLabel topBottomLabel2;
	private JLabel topBottomCenterLabel3;
	private JLabel topBottomCenterLabel4;
	private JLabel topBottomCenterLabel1;
	private JLabel topBottomCenterLabel2;
	private JLabel cornerLabel1;
	private JLabel cornerLabel2;
	private JLabel cornerLabel4;
	private JLabel cornerLabel3;
	private JLabel leftRightLabel1;
	private JLabel leftRightLabel2;
	private JLabel leftRightLabel4;
	private JLabel leftRightLabel3;
	/**
	 * Middle of the page diagram, holding the position radio buttons and the choose, remove and
	 * clear-all buttons.
	 */
	private JPanel innerPane;
	private JButton chooseBtn;
	private JButton noChooseBtn;
	private JPanel markPositionPane;
	private JRadioButton cornerRBtn;
	private JRadioButton middleRBtn;
	private JRadioButton topRBtn;
	private JRadioButton bookMiddleRBtn;
	private JRadioButton edgeRBtn;
	private JPanel markSizePane;
	private TitledBorder markSizeTitledBorder;
	private JLabel markWidthLabel;
	/**
	 * The nine size fields below show values in the display unit; getSaveData converts them before
	 * they go into a StandardMark, and getDisplayData converts stored values back when the fields
	 * are filled.
	 */
	private FloatField markWidthField;
	private JLabel markHeightLabel;
	private FloatField markHeightField;
	private JLabel lineWidthLabel;
	private FloatField lineWidthField;
	private JPanel centerOffsetPane;
	private TitledBorder centerOffsetBorder;
	private JLabel topLabel;
	private FloatField topField;
	private JLabel bottomLabel;
	private FloatField bottomField;
	private JLabel leftLabel;
	private FloatField leftField;
	private JLabel rightLabel;
	private FloatField rightField;
	private JPanel lineOffsetPane;
	private TitledBorder lineOffsetBorder;
	private JLabel hLabel;
	private FloatField hField;
	private JLabel vLabel;
	private FloatField vField;

	// 其他信息的UI.
	private JPanel infoMarkPane;
	private JCheckBox infoMarkCheckBox;
	private JLabel fontNameLabel;
	private JComboBox fontList;
	/**
	 * Set by the constructor before initialize runs; when true the font size label and combo box
	 * are added to the info panel, otherwise they are created but never laid out.
	 */
	private boolean visualWordSize;
	private JLabel wordSizeLabel;
	private JComboBox wordSizeList;
	private JLabel infoPosLabel;
	private JComboBox infoMarkPosList;
	private JCheckBox fileInfoCheckBox;
	private JCheckBox currentTimeCheckBox;
	private JCheckBox gradsCheckBox;
	private JLabel scaleTip;
	/**
	 * Percentage between 50 and 150 with a default of 100. updateData divides it by 10 when
	 * storing and multiplies by 10 when loading, so 100 on screen is stored as 10.0.
	 */
	private FloatField colorBarScaleRate;
	/**
	 * When true at the time initialize runs, the color bar scale label, field and percent sign are
	 * laid out next to the grads check box.
	 */
	private boolean visualColorBar = false;
	private JLabel percentLable;
	private JCheckBox commentCheckBox;
	private JTextField commentField;
	private JCheckBox ripCheckBox;

	// 自定义标志的UI
	private JPanel customMarkPane;
	private JCheckBox customMarkCheckBox;
	private JScrollPane customMarkScrollPane;
	/**
	 * Holds the user mark names in the same order as userMarkVector; delCustomMark_actionPerformed
	 * removes by a shared index, so the two must stay aligned.
	 */
	private DefaultListModel customMarkListModel;
	private JList userMarkList;
	private JButton addCustomMarkBtn;
	private JButton editCustomMarkBtn;
	private JButton delCustomMarkBtn;

	private Border iconBorder;
	/**
	 * Icon table indexed by mark type (0 to 14) and slot. Column 0 is the preview shown beside the
	 * type list; columns 1 to 4 are the icons painted into the four labels of one position group.
	 */
	private Icon[][] icons = new Icon[15][6];
	/**
	 * Keeps exactly one position radio button selected; setSelected on the group is called
	 * whenever nMarkPos is changed from code so the buttons match it.
	 */
	private ButtonGroup markPosBGrp = new ButtonGroup(); // 标准网点标志单选框的Group

	/**
	 * Default mark definitions loaded from the mark file in file order; they supply the type list
	 * entries, the allowed position mask of each type and the default sizes.
	 */
	private StandardMark[] standardMarkList = null;
	/**
	 * Kept equal to the selected index of markTypeList and used both as the row into icons and as
	 * the index into standardMarkList.
	 */
	private int nStandardMarkType; // 当前标志的Id
	/**
	 * Single position bit: 1 corner, 2 top/bottom, 4 middle, 8 edges, 16 spine. Every assignment
	 * in this class uses one of these five values, unlike StandardMark.nMarkPos, which can combine
	 * several bits.
	 */
	private int nMarkPos; // 当前标志的加标志位置

	/**
	 * Parameter object the panel edits; replaced by reset, filled by updateData(true), and read
	 * out by getMarkData and getParamDataFromUI.
	 */
	private MarkParameter markParam = null;
	/**
	 * Standard marks being edited, taken from markParam on construction, reset and load, changed
	 * by the choose, remove, clear-all and focus-lost handlers, and handed back through
	 * setStandardMarkVector when saving.
	 */
	private Vector<StandardMark> standardMarkVector;
	/**
	 * User marks being edited, taken from markParam like the standard marks and changed by the
	 * add, edit and delete handlers before being handed back on save.
	 */
	private Vector<UserMark> userMarkVector;

	/**
	 * Created on the first add or edit and reused afterwards through reset, so one dialog instance
	 * serves every later add and edit.
	 */
	private UserMarkDlg userMarkDlg = null;
	/**
	 * Clear-all button, created with the field so initialize can wire and lay it out together with
	 * the choose and remove buttons.
	 */
	private JButton btnClearAll = new JButton();

	/**
	 * Default Constructor.
	 */
	public MarkParamPane() {
		// Starts from a fresh MarkParameter without the one-bit TIFF layout and without the font
		// size row.
		this(new MarkParameter(), false);
	}

	/**
	 * The one-bit TIFF flag only changes layout in initialize: with it, the RIP check box is
	 * placed beside the current time check box.
	 */
	public MarkParamPane(boolean isOneBitTiff) {
		this(new MarkParameter(), isOneBitTiff);
	}

	public MarkParamPane(MarkParameter param, boolean isOneBitTiff) {
		this(param, isOneBitTiff, false);
	}

	public MarkParamPane(MarkParameter param, boolean isOneBitTiff, boolean visualWordSize) {
		// Both layout flags must be set before initialize, which reads them to decide which rows
		// to add; the mark vectors are taken from the parameter before the widgets are built.
		this.visualWordSize = visualWordSize;
		this.visualColorBar = false;
		isInit = false;
		markParam = param;
		standardMarkVector = markParam.getStandardMarkVector();
		userMarkVector = markParam.getUserMarkVector();
		initialize(isOneBitTiff);
		initUI();
	}

	/**
	 * Same steps as the three-argument constructor, with an extra flag deciding whether the color
	 * bar scale controls are laid out.
	 */
	public MarkParamPane(MarkParameter param, boolean isOneBitTiff, boolean visualWordSize, boolean visualColorBar) {
		this.visualWordSize = visualWordSize;
		this.visualColorBar = visualColorBar;
		isInit = false;
		markParam = param;
		standardMarkVector = markParam.getStandardMarkVector();
		userMarkVector = markParam.getUserMarkVector();
		initialize(isOneBitTiff);
		initUI();
	}

	/**
	 * Returns the panel's parameter object itself, which reflects the widgets only after
	 * updateData(true) has run.
	 */
	public MarkParameter getMarkData() {
		return markParam;
	}

	/**
	 * Points the panel at new data without touching the widgets; updateData(false) must follow to
	 * show it, which setParamDataToUI does right after.
	 */
	public void reset(MarkParameter mp) {
		markParam = mp;
		standardMarkVector = markParam.getStandardMarkVector();
		userMarkVector = markParam.getUserMarkVector();

		// 重置只添加新安装字体
		if (isFontUpdated())
			addFont();

		// Cleared so the combo box listeners ignore events until the next updateData(false) sets
		// it again.
		isInit = false;
	}

	/**
	 * Exchanges data between the UI and the parameter data.
	 * 
	 * @param isUpdated
	 *            true to write the UI into the parameter data, false to load
	 *            the parameter data into the UI.
	 * @return false if the standard mark sizes are invalid, otherwise true.
	 */
	@Deprecated
	public boolean updateData(boolean isUpdated) {
		boolean bRet = false;

		if (isUpdated) {
			// 更新标准标志
			markParam.isEnableStandardMark = markCheckBox.isSelected();
			// The vector handed back here has already been edited by the choose, remove, clear-all
			// and focus-lost handlers.
			markParam.setStandardMarkVector(standardMarkVector);

			// 更新附加信息
			markParam.isEnableAppendInfo = infoMarkCheckBox.isSelected();
			// Fonts are stored as one of two fixed names: the entry equal to the localized song
			// string becomes SimSun, and any other entry, Arial included, becomes SimHei.
			String font = (String) fontList.getSelectedItem();
			String fontSave = "SimSun";
			if (font.equals(param.getResourceString("word.song"))) {
				fontSave = "SimSun";
			} else {
				// 非宋体一律保存为黑体
				fontSave = "SimHei";
			}
			markParam.strFont = fontSave;
			// Stored as the index into infoMarkPosList, whose order from addInfoMarkPos is
			// default, top, bottom, left, right, so 3 means left.
			markParam.nMarkInfoPos = infoMarkPosList.getSelectedIndex();
			markParam.isEnableFileInfo = fileInfoCheckBox.isSelected();
			markParam.isEnableCurrentTime = currentTimeCheckBox.isSelected();
			markParam.isEnableColorBar = gradsCheckBox.isSelected();
			// Divides the percentage by 10: 120 in the field is stored as 12.0.
			markParam.colorBarScaleRate = colorBarScaleRate.getFloatValue() / (float) 10.0;
			markParam.isEnableComments = commentCheckBox.isSelected();
			markParam.strComments = commentField.getText();
			// The combo box items are WordSizeEnum values, so the selection casts straight back to
			// the enum.
			markParam.wordSize = (WordSizeEnum) wordSizeList.getSelectedItem();
			markParam.isEnableRIP = ripCheckBox.isSelected();

			// 更新自定义网点标志
			markParam.isEnableUserMark = customMarkCheckBox.isSelected();
			markParam.setUserMarkVector(userMarkVector);

			// 验证参数：当标准网点标志被激活时，出血线尺寸不能等于切线线尺寸。
			if (markParam.isEnableStandardMark) {
				// Runs only while standard marks are enabled, and a null vector counts as empty.
				// Every value above is already written to markParam before this check, so a
				// rejection leaves those values in place.
				int size = standardMarkVector == null ? 0 : standardMarkVector.size();
				for (int i = 0; i < size; i++) {
					StandardMark mark = standardMarkVector.elementAt(i);
					// For each mark of type 3, width is compared with cutline width and height
					// with cutline height in stored units; a gap under 1.42 in either pair rejects
					// the data. Example: fMarkWidth 10 and fCutlineWidth 9 differ by 1, so the
					// warning appears.
					if (mark.nMarkID == 3
							&& (Math.abs(mark.fMarkWidth - mark.fCutlineWidth) < 1.42f || Math.abs(mark.fMarkHeight - mark.fCutlineHeight) < 1.42f)) {
						// Selects type 3 in the type list, using the mark ID as the list index,
						// which also fires markTypeList_itemStateChanged and shows that type's
						// controls.
						markTypeList.setSelectedIndex(mark.nMarkID);

						String msg = getString("Template.mark.warnmsg1");
						String title = getString("word.warn");
						JOptionPane.showMessageDialog(this, msg, title, JOptionPane.WARNING_MESSAGE);
						return false;
					}
				}
			}
		} else {
			// Set at the start of the load, so the font and info position listeners already act on
			// the selection changes made below.
			isInit = true;
			standardMarkVector = markParam.getStandardMarkVector();
			userMarkVector = markParam.getUserMarkVector();

			// Multiplies the stored scale by 10 for display: 10.0 shows as 100.
			colorBarScaleRate.setFloatValue(markParam.colorBarScaleRate * (float) 10.0);

			// 加其他信息
			infoMarkCheckBox.setSelected(markParam.isEnableAppendInfo);
			// Chinese locales offer the two localized font entries, mapping SimSun to the song
			// entry and any other stored name to the bold entry; other locales offer only Arial.
			if (param.isChineseLocale()) {
				if (markParam.strFont.equals("SimSun")) {
					fontList.setSelectedItem(param.getResourceString("word.song"));
				} else {
					fontList.setSelectedItem(param.getResourceString("word.bold"));
				}
			} else
				fontList.setSelectedItem("Arial");
			wordSizeList.setSelectedItem(markParam.wordSize);
			// Recomputes the size field limits in the current display unit, since the unit setting
			// may have changed since the panel was built.
			setMarkSizeRange();

			// 当使用默认网点标志时，更新对应UI；否则，禁用之。
			if (markParam.isEnableStandardMark) {
				// 初始化标准网点标志参数
				updateMarkPosUI();
				// Fills the size fields from the type and position that updateMarkPosUI just took
				// from the last stored mark.
				updateMarkSizeUI();
				markCheckBox.setSelected(true);
				markTypeList.setEnabled(true);
				chooseBtn.setEnabled(true);
				noChooseBtn.setEnabled(true);
				btnClearAll.setEnabled(true);
			} else {
				// Also unticks the hidden mark check box, whose listener disables the remaining
				// standard mark controls and clears the diagram icons.
				disableStandardMark();
			}

			// initAppendInfo runs in both branches; enabling first lets it then set the color bar
			// controls from the stored flags.
			if (markParam.isEnableAppendInfo) {
				enableAppendInfo();
				initAppendInfo();
			} else {
				disableAppendInfo();
				initAppendInfo();
			}

			// 根据度量单位更新本面板
			if (param.getUnitType() == 0) {
				// Appends the unit name to the three titled borders: type 0 uses the mm label,
				// type 1 the inch label and anything else the pound label. setLocalization set the
				// bare titles earlier.
				String title = getString("Template.mark.markParamPane.markSize");
				title = title + " " + "(" + getString("word.mm") + ")";
				markSizeTitledBorder.setTitle(title);

				title = getString("Template.mark.markParamPane.centerOffset");
				title = title + " " + "(" + getString("word.mm") + ")";
				centerOffsetBorder.setTitle(title);

				title = getString("Template.mark.markParamPane.lineOffset");
				title = title + " " + "(" + getString("word.mm") + ")";
				lineOffsetBorder.setTitle(title);
			} else if (param.getUnitType() == 1) {
				String title = getString("Template.mark.markParamPane.markSize");
				title = title + " " + "(" + getString("word.inch") + ")";
				markSizeTitledBorder.setTitle(title);

				title = getString("Template.mark.markParamPane.centerOffset");
				title = title + " " + "(" + getString("word.inch") + ")";
				centerOffsetBorder.setTitle(title);

				title = getString("Template.mark.markParamPane.lineOffset");
				title = title + " " + "(" + getString("word.inch") + ")";
				lineOffsetBorder.setTitle(title);
			} else {
				String title = getString("Template.mark.markParamPane.markSize");
				title = title + " " + "(" + getString("word.pound") + ")";
				markSizeTitledBorder.setTitle(title);

				title = getString("Template.mark.markParamPane.centerOffset");
				title = title + " " + "(" + getString("word.pound") + ")";
				centerOffsetBorder.setTitle(title);

				title = getString("Template.mark.markParamPane.lineOffset");
				title = title + " " + "(" + getString("word.pound") + ")";
				lineOffsetBorder.setTitle(title);
			}

			// 当使用自定义标志时，更新标准网点标志对应UI；否则，禁用之
			if (markParam.isEnableUserMark) {
				// Shows the custom mark panel and ticks its check box; disableUserMark hides the
				// panel and disables all three buttons.
				enableUserMark();
			} else {
				disableUserMark();
			}

			// 初始化UserMark UI
			updataCustomMarkUI();
		}

		// The load branch always reports success; only the save branch can return false.
		bRet = true;
		return bRet;
	}

	/**
	 * 初始化Ui部件。
	 * 
	 * @param isOneBitTiff
	 *            是否是1bit Tiff。
	 */
	private void initialize(boolean isOneBitTiff) {
		// Builds every widget, wires each listener to a handler method, lays out the nested grids,
		// and ends by filling lists, icons and control states, which depend on the widgets created
		// here.
		innerPane = new JPanel();
		iconBorder = BorderFactory.createLineBorder(Color.black);

		markPositionPane = new JPanel();
		markPositionPane.setOpaque(false);

		// Position radio buttons start disabled; initUIByMarkType enables only those allowed by
		// the selected type's position mask.
		cornerRBtn = new JRadioButton();
		cornerRBtn.setEnabled(false);
		cornerRBtn.setOpaque(false);
		cornerRBtn.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				cornerRBtn_itemStateChanged(e);
			}
		});

		middleRBtn = new JRadioButton();
		middleRBtn.setEnabled(false);
		middleRBtn.setOpaque(false);
		middleRBtn.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				middleRBtn_itemStateChanged(e);
			}
		});

		topRBtn = new JRadioButton();
		topRBtn.setEnabled(false);
		topRBtn.setOpaque(false);
		topRBtn.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				topRBtn_itemStateChanged(e);
			}
		});

		bookMiddleRBtn = new JRadioButton();
		bookMiddleRBtn.setEnabled(false);
		bookMiddleRBtn.setOpaque(false);
		bookMiddleRBtn.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				bookMiddleRBtnitemStateChanged(e);
			}
		});

		edgeRBtn = new JRadioButton();
		edgeRBtn.setEnabled(false);
		edgeRBtn.setOpaque(false);
		edgeRBtn.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				edgeRBtn_itemStateChanged(e);
			}
		});

		innerPane.setBorder(iconBorder);
		innerPane.setOpaque(false);

		// Choose, remove and clear-all start disabled and are enabled when standard marks are
		// turned on by updateData(false) or the mark check box listener.
		chooseBtn = new JButton();
		chooseBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				chooseBtn_actionPerformed();
			}
		});

		noChooseBtn = new JButton();
		noChooseBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				noChooseBtn_actionPerformed();
			}
		});

		chooseBtn.setEnabled(false);
		noChooseBtn.setEnabled(false);

		btnClearAll.setEnabled(false);

		btnClearAll.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnClearAll_actionPerformed();
			}
		});

		outPane = new JPanel();
		outPane.setBorder(iconBorder);
		outPane.setLayout(new GridBagLayout());
		outPane.setOpaque(false);

		centerLabel3 = new JLabel();
		centerLabel1 = new JLabel();
		centerLabel4 = new JLabel();
		centerLabel2 = new JLabel();

		topBottomCenterLabel3 = new JLabel();
		topBottomCenterLabel4 = new JLabel();
		topBottomCenterLabel1 = new JLabel();
		topBottomCenterLabel2 = new JLabel();

		cornerLabel1 = new JLabel();
		cornerLabel2 = new JLabel();
		cornerLabel4 = new JLabel();
		cornerLabel3 = new JLabel();

		topBottomLabel1 = new JLabel();
		topBottomLabel3 = new JLabel();
		topBottomLabel4 = new JLabel();
		topBottomLabel2 = new JLabel();

		leftRightLabel1 = new JLabel();
		leftRightLabel2 = new JLabel();
		leftRightLabel4 = new JLabel();
		leftRightLabel3 = new JLabel();

		centerLabel3.setBorder(iconBorder);
		centerLabel1.setBorder(iconBorder);
		centerLabel4.setBorder(iconBorder);
		centerLabel2.setBorder(iconBorder);

		topBottomCenterLabel3.setBorder(iconBorder);
		topBottomCenterLabel4.setBorder(iconBorder);
		topBottomCenterLabel1.setBorder(iconBorder);
		topBottomCenterLabel2.setBorder(iconBorder);

		cornerLabel1.setBorder(iconBorder);
		cornerLabel2.setBorder(iconBorder);
		cornerLabel4.setBorder(iconBorder);
		cornerLabel3.setBorder(iconBorder);

		topBottomLabel1.setBorder(iconBorder);
		topBottomLabel3.setBorder(iconBorder);
		topBottomLabel4.setBorder(iconBorder);
		topBottomLabel2.setBorder(iconBorder);

		leftRightLabel1.setBorder(iconBorder);
		leftRightLabel2.setBorder(iconBorder);
		leftRightLabel4.setBorder(iconBorder);
		leftRightLabel3.setBorder(iconBorder);

		// Titles start empty; setLocalization and updateData(false) fill them with the localized
		// name and the unit.
		markSizePane = new JPanel();
		markSizeTitledBorder = new TitledBorder("");
		markSizePane.setBorder(markSizeTitledBorder);
		markSizePane.setLayout(new GridBagLayout());
		markSizePane.setOpaque(false);
		markWidthLabel = new JLabel();
		markWidthField = new FloatField();
		// Each size field selects its text on focus gain and, on focus loss, writes its value into
		// the stored mark that matches the current type and position.
		markWidthField.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				markWidthField_focusGained();
			}

			public void focusLost(FocusEvent e) {
				markWidthField_focusLost();
			}
		});

		// Pressing Enter in the width field stores the value the same way losing focus does.
		markWidthField.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				markWidthField_acitonPerformed();
			}
		});

		markHeightLabel = new JLabel();
		markHeightField = new FloatField();
		markHeightField.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				markHeightField_focusGained();
			}

			public void focusLost(FocusEvent e) {
				markHeightField_focusLost();
			}
		});

		lineWidthLabel = new JLabel();
		lineWidthLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		lineWidthLabel.setText(getString("Template.mark.markParamPane.lineWidth"));
		lineWidthField = new FloatField();
		lineWidthField.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				lineWidthField_focusGained();
			}

			public void focusLost(FocusEvent e) {
				lineWidthField_focusLost();
			}
		});
		// Limited support is switched on here for the size fields and switched off again by
		// setLimitedValues, which setMarkSizeRange runs near the end of this method.
		markWidthField.setLimitedSupport(true);
		markWidthField.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				markWidthField_actionPerformed();

			}
		});
		markHeightField.setLimitedSupport(true);
		lineWidthField.setLimitedSupport(true);
		centerOffsetPane = new JPanel();
		centerOffsetBorder = new TitledBorder("");
		centerOffsetPane.setBorder(centerOffsetBorder);
		centerOffsetPane.setLayout(new GridBagLayout());
		topLabel = new JLabel();
		topField = new FloatField();
		topField.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				topField_focusGained();
			}

			public void focusLost(FocusEvent e) {
				topField_focusLost();
			}
		});

		bottomLabel = new JLabel();
		bottomField = new FloatField();
		bottomField.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				bottomField_focusGained();
			}

			public void focusLost(FocusEvent e) {
				bottomField_focusLost();
			}
		});

		leftLabel = new JLabel();
		leftField = new FloatField();
		leftField.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				leftField_focusGained();
			}

			public void focusLost(FocusEvent e) {
				leftField_focusLost();
			}
		});

		rightLabel = new JLabel();
		rightField = new FloatField();
		rightField.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				rightField_focusGained();
			}

			public void focusLost(FocusEvent e) {
				rightField_focusLost();
			}
		});
		topField.setLimitedSupport(true);
		bottomField.setLimitedSupport(true);
		leftField.setLimitedSupport(true);
		rightField.setLimitedSupport(true);

		centerOffsetPane.setOpaque(false);

		topField.setPreferredSize(new Dimension(50, 25));
		bottomField.setPreferredSize(new Dimension(50, 25));
		leftField.setPreferredSize(new Dimension(50, 25));
		rightField.setPreferredSize(new Dimension(50, 25));

		// Offset panel is a two-column grid: labels in column 0 without stretch, fields in column
		// 1 taking all extra width.
		centerOffsetPane.add(topLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
				5, 3, 0, 5), 0, 0)); // "顶端预留:");
		centerOffsetPane.add(topField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 0, 0, 5), 0, 0));
		centerOffsetPane.add(bottomLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 3, 0, 5), 0, 0)); // "底部预留:");
		centerOffsetPane.add(bottomField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 0, 0, 5), 0, 0));
		centerOffsetPane.add(leftLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
				5, 3, 0, 5), 0, 0)); // "左端预留:");
		centerOffsetPane.add(leftField, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 0, 0, 5), 0, 0));
		centerOffsetPane.add(rightLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 3, 0, 5), 0, 0)); // "右端预留:");
		centerOffsetPane.add(rightField, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 0, 5, 5), 0, 0));
		lineOffsetPane = new JPanel();
		lineOffsetBorder = new TitledBorder("");
		lineOffsetPane.setBorder(lineOffsetBorder);
		lineOffsetPane.setLayout(new GridBagLayout());
		hLabel = new JLabel();
		hField = new FloatField();
		hField.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				hField_focusGained();
			}

			public void focusLost(FocusEvent e) {
				hField_focusLost();
			}
		});

		vLabel = new JLabel();
		vField = new FloatField();
		vField.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				vField_focusGained();
			}

			public void focusLost(FocusEvent e) {
				vField_focusLost();
			}
		});
		hField.setLimitedSupport(true);
		vField.setLimitedSupport(true);
		// Grouping makes the five position buttons mutually exclusive.
		markPosBGrp.add(cornerRBtn);
		markPosBGrp.add(middleRBtn);
		markPosBGrp.add(topRBtn);
		markPosBGrp.add(bookMiddleRBtn);
		markPosBGrp.add(edgeRBtn);
		standardMarkPane = new JPanel();
		standardMarkPane.setLayout(new GridBagLayout());
		markCheckBox = new JCheckBox();
		markCheckBox.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				markCheckBox_itemStateChanged(e);
			}
		});

		markViewLabel = new JLabel();
		markViewLabel.setBorder(iconBorder);

		// Selecting a type changes nStandardMarkType and refreshes allowed positions, size fields
		// and preview icon through markTypeList_itemStateChanged.
		markTypeList = new JComboBox();
		markTypeList.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				markTypeList_itemStateChanged(e);
			}
		});

		markTypeList.setEnabled(false);

		JPanel leftPanel = new JPanel();
		leftPanel.setLayout(new GridBagLayout());
		leftPanel.setOpaque(false);

		infoMarkPane = new JPanel();
		infoMarkPane.setLayout(new GridBagLayout());
		infoMarkCheckBox = new JCheckBox();
		infoMarkCheckBox.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				infoMark_itemStateChanged(e);
			}
		});

		fontNameLabel = new JLabel();
		fontList = new JComboBox();
		// Acts only after data is loaded and only on the newly selected item, not on the
		// deselection event that precedes it.
		fontList.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (isInit == false) {
					return;
				}

				// 选中新字体时向下拉框派发获得焦点事件
				if (e.getStateChange() == ItemEvent.SELECTED) {
					// Dispatches a synthetic focus-gained event on the combo box so its focus
					// listeners run as if the user had focused it.
					FocusEvent focusEvent = new FocusEvent(fontList, FocusEvent.FOCUS_GAINED);
					fontList.dispatchEvent(focusEvent);
				}
			}
		});

		wordSizeLabel = new JLabel();
		wordSizeList = new JComboBox();
		// The combo box holds the enum constants themselves; their localized toString supplies the
		// visible text.
		WordSizeEnum[] allWordSize = WordSizeEnum.values();
		for (WordSizeEnum wordSizeEnum : allWordSize) {
			wordSizeList.addItem(wordSizeEnum);
		}

		infoPosLabel = new JLabel();
		infoMarkPosList = new JComboBox();
		infoMarkPosList.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (isInit == false) {
					return;
				}

				if (e.getStateChange() == ItemEvent.SELECTED) {
					FocusEvent focusEvent = new FocusEvent(infoMarkPosList, FocusEvent.FOCUS_GAINED);
					infoMarkPosList.dispatchEvent(focusEvent);
				}

				// Pushes the new index into the hint preview so the sample information moves to
				// the chosen side.
				markHint.getParam().setPos(infoMarkPosList.getSelectedIndex());
				markHint.repaint();
			}
		});
		// These check boxes use action listeners, which Swing fires on user clicks but not on
		// setSelected, so code that sets them, as in enableAppendInfo and initAppendInfo, updates
		// the hint itself.
		fileInfoCheckBox = new JCheckBox();
		fileInfoCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				markHint.getParam().setFileInfo(fileInfoCheckBox.isSelected());
				markHint.repaint();
			}
		});

		currentTimeCheckBox = new JCheckBox();
		currentTimeCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				markHint.getParam().setTime(currentTimeCheckBox.isSelected());
				markHint.repaint();
			}
		});

		gradsCheckBox = new JCheckBox();
		gradsCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Ticking grads enables the scale label, field and percent sign together and turns
				// the ruler on in the hint.
				scaleTip.setEnabled(gradsCheckBox.isSelected());
				colorBarScaleRate.setEditable(gradsCheckBox.isSelected());
				colorBarScaleRate.setEnabled(gradsCheckBox.isSelected());
				percentLable.setEnabled(gradsCheckBox.isSelected());

				markHint.getParam().setRuler(gradsCheckBox.isSelected());
				markHint.repaint();
			}
		});

		scaleTip = new JLabel();
		// Range 50 to 150, starting at 100; checkParam reads getMin and getMax to build its error
		// message.
		colorBarScaleRate = new FloatField(50.0f, 150.0f, 100.0f);
		colorBarScaleRate.setColumns(12);
		colorBarScaleRate.setTooltipEnable(true);
		colorBarScaleRate.setMaximumFractionDigits(2);
		percentLable = new JLabel("%");

		ripCheckBox = new JCheckBox();
		ripCheckBox.setOpaque(false);
		ripCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				markHint.getParam().setRipInfo(ripCheckBox.isSelected());
				markHint.repaint();
			}
		});

		// The item listener sets the comment field's enabled state, which must also follow
		// setSelected calls from code; the action listener below only updates the hint on clicks.
		commentCheckBox = new JCheckBox();
		commentCheckBox.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				comment_itemStateChanged(e);
			}
		});

		commentCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				markHint.getParam().setComment(commentCheckBox.isSelected());
				markHint.repaint();
			}
		});
		commentField = new JTextField();

		// Append-info controls start disabled until updateData(false) or the info check box
		// enables them.
		fontNameLabel.setEnabled(false);
		fontList.setEnabled(false);

		fileInfoCheckBox.setEnabled(false);
		currentTimeCheckBox.setEnabled(false);
		gradsCheckBox.setEnabled(false);

		scaleTip.setEnabled(false);
		colorBarScaleRate.setEditable(false);
		colorBarScaleRate.setEnabled(false);
		percentLable.setEnabled(false);

		commentCheckBox.setEnabled(false);
		commentField.setEditable(false);

		ripCheckBox.setEnabled(false);

		customMarkPane = new JPanel();
		customMarkPane.setLayout(new GridBagLayout());
		customMarkCheckBox = new JCheckBox();
		customMarkCheckBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				customMarkCheckBox_itemStateChanged(e);
			}
		});
		// Single selection so edit and delete always act on one mark.
		customMarkListModel = new DefaultListModel();
		userMarkList = new JList(customMarkListModel);
		userMarkList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		userMarkList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				userMarkList_valueChanged(e);
			}
		});
		customMarkScrollPane = new JScrollPane(userMarkList);

		addCustomMarkBtn = new JButton();
		addCustomMarkBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addCustomMark_actionPerformed();
			}
		});

		editCustomMarkBtn = new JButton();
		editCustomMarkBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editCustomMark_actionPerformed();
			}
		});
		delCustomMarkBtn = new JButton();
		delCustomMarkBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				delCustomMark_actionPerformed();
			}
		});

		addCustomMarkBtn.setEnabled(false);
		editCustomMarkBtn.setEnabled(false);
		delCustomMarkBtn.setEnabled(false);

		// Custom mark panel: check box on top, the list spanning three rows on the left, and the
		// add, edit and delete buttons stacked beside it.
		customMarkPane.add(customMarkCheckBox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5), 0, 0));
		customMarkPane.add(customMarkScrollPane, new GridBagConstraints(0, 1, 1, 3, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(0, 5, 5, 10), 0, 0));

		customMarkPane.add(addCustomMarkBtn, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 5, 5), 0, 0));
		customMarkPane.add(editCustomMarkBtn, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 5, 5), 0, 0));
		customMarkPane.add(delCustomMarkBtn, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(0, 0, 5, 5), 0, 0));

		rootPane = new JPanel();
		rootPane.setLayout(new GridBagLayout());

		// Position buttons in two rows: corner, edge and top on the first, middle and spine on the
		// second.
		markPositionPane.setLayout(new GridBagLayout());
		markPositionPane.add(cornerRBtn, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5), 0, 0));
		markPositionPane.add(edgeRBtn, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0,
				5, 5), 0, 0));
		markPositionPane.add(topRBtn, new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0,
				5, 5), 0, 0));
		markPositionPane.add(middleRBtn, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
				5, 5, 5), 0, 0));
		markPositionPane.add(bookMiddleRBtn, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 5, 5), 0, 0));

		JPanel btnPane = ControlUtil.createGroupOfButtonPane(new JButton[] { chooseBtn, noChooseBtn, btnClearAll });

		innerPane.setLayout(new GridBagLayout());
		innerPane.add(markPositionPane, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
				10, 10, 10, 10), 0, 0));
		innerPane.add(btnPane, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 10,
				10, 10), 0, 0));

		// Every diagram label gets a fixed 20 by 20 preferred and minimum size so empty labels
		// keep their place in the ring.
		int min_h = 16;
		int prf_h = 20;
		// cornerLabel
		cornerLabel1.setPreferredSize(new Dimension(prf_h, prf_h));
		cornerLabel1.setMinimumSize(new Dimension(prf_h, prf_h));
		// topBottomLabel
		topBottomLabel1.setPreferredSize(new Dimension(prf_h, prf_h));
		topBottomLabel1.setMinimumSize(new Dimension(prf_h, prf_h));
		// topBottomCenterLabel
		topBottomCenterLabel3.setPreferredSize(new Dimension(prf_h, prf_h));
		topBottomCenterLabel3.setMinimumSize(new Dimension(prf_h, prf_h));
		// centerLabel
		centerLabel2.setPreferredSize(new Dimension(prf_h, prf_h));
		centerLabel2.setMinimumSize(new Dimension(prf_h, prf_h));
		// topBottomCenterLabel
		topBottomCenterLabel4.setPreferredSize(new Dimension(prf_h, prf_h));
		topBottomCenterLabel4.setMinimumSize(new Dimension(prf_h, prf_h));
		// topBottomLabel
		topBottomLabel3.setPreferredSize(new Dimension(prf_h, prf_h));
		topBottomLabel3.setMinimumSize(new Dimension(prf_h, prf_h));
		// cornerLabel
		cornerLabel3.setPreferredSize(new Dimension(prf_h, prf_h));
		cornerLabel3.setMinimumSize(new Dimension(prf_h, prf_h));
		// left right Label
		leftRightLabel1.setPreferredSize(new Dimension(prf_h, prf_h));
		leftRightLabel1.setMinimumSize(new Dimension(prf_h, prf_h));
		leftRightLabel2.setPreferredSize(new Dimension(prf_h, prf_h));
		leftRightLabel2.setMinimumSize(new Dimension(prf_h, prf_h));
		leftRightLabel3.setPreferredSize(new Dimension(prf_h, prf_h));
		leftRightLabel3.setMinimumSize(new Dimension(prf_h, prf_h));

		centerLabel3.setPreferredSize(new Dimension(prf_h, prf_h));
		centerLabel3.setMinimumSize(new Dimension(prf_h, prf_h));
		centerLabel4.setPreferredSize(new Dimension(prf_h, prf_h));
		centerLabel4.setMinimumSize(new Dimension(prf_h, prf_h));

		leftRightLabel3.setPreferredSize(new Dimension(prf_h, prf_h));
		leftRightLabel3.setMinimumSize(new Dimension(prf_h, prf_h));
		leftRightLabel4.setPreferredSize(new Dimension(prf_h, prf_h));
		leftRightLabel4.setMinimumSize(new Dimension(prf_h, prf_h));

		cornerLabel2.setPreferredSize(new Dimension(prf_h, prf_h));
		cornerLabel2.setMinimumSize(new Dimension(prf_h, prf_h));

		topBottomLabel2.setPreferredSize(new Dimension(prf_h, prf_h));
		topBottomLabel2.setMinimumSize(new Dimension(prf_h, prf_h));
		topBottomCenterLabel1.setPreferredSize(new Dimension(prf_h, prf_h));
		topBottomCenterLabel1.setMinimumSize(new Dimension(prf_h, prf_h));
		centerLabel1.setPreferredSize(new Dimension(prf_h, prf_h));
		centerLabel1.setMinimumSize(new Dimension(prf_h, prf_h));
		topBottomCenterLabel2.setPreferredSize(new Dimension(prf_h, prf_h));
		topBottomCenterLabel2.setMinimumSize(new Dimension(prf_h, prf_h));
		topBottomLabel4.setPreferredSize(new Dimension(prf_h, prf_h));
		topBottomLabel4.setMinimumSize(new Dimension(prf_h, prf_h));
		cornerLabel4.setPreferredSize(new Dimension(prf_h, prf_h));
		cornerLabel4.setMinimumSize(new Dimension(prf_h, prf_h));

		// top
		outPane.add(cornerLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(-1,
				-1, 0, 0), 0, 0));
		// Top row of the 9 by 7 grid: corner, top/bottom, a stretching spacer, spine, center,
		// spine, another spacer, top/bottom, corner. Insets of -1 overlap neighbouring one-pixel
		// borders so adjacent boxes share a line.
		outPane.add(topBottomLabel1, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
				-1, -1, 0, 0), 0, 0));
		JLabel lb1 = new JLabel();
		outPane.add(lb1, new GridBagConstraints(2, 0, 1, 1, 0.5, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(-1, 0, 0, 0), 0, 0));
		outPane.add(topBottomCenterLabel3, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(-1, 0, 0, 0), 0, 0));

		outPane.add(centerLabel2, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(-1, -1, 0, 0), 0, 0));

		outPane.add(topBottomCenterLabel4, new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(-1, -1, 0, 0), 0, 0));
		JLabel lb = new JLabel();
		outPane.add(lb, new GridBagConstraints(6, 0, 1, 1, 0.5, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(-1, 0, 0,
				0), 0, 0));
		outPane.add(topBottomLabel3, new GridBagConstraints(7, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
				-1, 0, 0, -1), 0, 0));
		outPane.add(cornerLabel3, new GridBagConstraints(8, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(-1, 0, 0, -1), 0, 0));

		// left
		outPane.add(leftRightLabel1, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(-1,
				-1, 0, 0), 0, 0));
		// Left column: edge label, vertical spacer, center label, spacer, edge label. The two
		// spacers each take half of the spare height, keeping the center label at mid height.
		JLabel lb2 = new JLabel();
		outPane.add(lb2, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.5, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, -1, 0,
				0), 0, 0));
		outPane.add(centerLabel3, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, -1,
				0, 0), 0, 0));
		JLabel lb3 = new JLabel();
		outPane.add(lb3, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.5, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, -1, 0,
				0), 0, 0));
		outPane.add(leftRightLabel2, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
				-1, -1, 0), 0, 0));

		// bottom
		outPane.add(cornerLabel2, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(0, -1,
				-1, 0), 0, 0));
		// Bottom row mirrors the top row, anchored to the south.
		outPane.add(topBottomLabel2, new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(0,
				-1, -1, 0), 0, 0));
		JLabel lb4 = new JLabel();
		outPane.add(lb4, new GridBagConstraints(2, 6, 1, 1, 0.5, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, -1,
				0), 0, 0));
		outPane.add(topBottomCenterLabel1, new GridBagConstraints(3, 6, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.NONE,
				new Insets(0, 0, -1, 0), 0, 0));
		outPane.add(centerLabel1, new GridBagConstraints(4, 6, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(0, -1,
				-1, 0), 0, 0));
		outPane.add(topBottomCenterLabel2, new GridBagConstraints(5, 6, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.NONE,
				new Insets(0, -1, -1, 0), 0, 0));
		JLabel lb5 = new JLabel();
		outPane.add(lb5, new GridBagConstraints(6, 6, 1, 1, 0.5, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, -1,
				0), 0, 0));
		outPane.add(topBottomLabel4, new GridBagConstraints(7, 6, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(0, 0,
				-1, -1), 0, 0));
		outPane.add(cornerLabel4, new GridBagConstraints(8, 6, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(0, 0,
				-1, -1), 0, 0));

		// right
		outPane.add(leftRightLabel3, new GridBagConstraints(8, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(-1,
				0, 0, -1), 0, 0));
		// Right column mirrors the left column in grid column 8.
		JLabel lb6 = new JLabel();
		outPane.add(lb6, new GridBagConstraints(8, 2, 1, 1, 0.0, 0.5, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0,
				-1), 0, 0));
		outPane.add(centerLabel4, new GridBagConstraints(8, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0,
				0, -1), 0, 0));
		JLabel lb7 = new JLabel();
		outPane.add(lb7, new GridBagConstraints(8, 4, 1, 1, 0.0, 0.5, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0,
				-1), 0, 0));
		outPane.add(leftRightLabel4, new GridBagConstraints(8, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
				0, -1, -1), 0, 0));
		// innerPane fills the 7 by 5 block inside the ring and takes all extra space.
		outPane.add(innerPane, new GridBagConstraints(1, 1, 7, 5, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(-1, -1,
				-1, -1), 0, 0));

		leftPanel.add(markCheckBox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,
				0, 0, 0), 0, 0));

		leftPanel.add(outPane, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 3,
				4), 0, 0));

		JPanel rightPanel = new JPanel();
		rightPanel.setLayout(new GridBagLayout());
		rightPanel.setOpaque(false);
		rightPanel.add(markViewLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
				0, 0, 0), 0, 0));

		rightPanel.add(markTypeList, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 3,
				0, 0), 0, 0));
		rightPanel.add(markSizePane, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(3, 0, 0, 0), 0, 0));

		lineOffsetPane.add(hLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5,
				5), 0, 0));
		lineOffsetPane.add(hField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(
				5, 0, 5, 5), 0, 0));
		lineOffsetPane.add(vLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5,
				5), 0, 0));
		lineOffsetPane.add(vField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(
				0, 0, 5, 5), 0, 0));

		markWidthField.setPreferredSize(new Dimension(100, 25));
		lineWidthField.setPreferredSize(new Dimension(100, 25));
		markHeightField.setPreferredSize(new Dimension(100, 25));

		markSizePane.add(markWidthLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5,
				5, 5, 5), 0, 0));
		markSizePane.add(markWidthField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));
		markSizePane.add(markHeightLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,
				5, 5, 5), 0, 0));
		markSizePane.add(markHeightField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
		markSizePane.add(lineWidthLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5,
				5, 5, 5), 0, 0));
		markSizePane.add(lineWidthField, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));
		markSizePane.add(lineOffsetPane, new GridBagConstraints(0, 3, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 5, 5), 0, 0));
		// The offset panel spans four rows to the right of the size fields; its top inset of -35
		// lifts it 35 pixels above its cell.
		markSizePane.add(centerOffsetPane, new GridBagConstraints(2, 0, 2, 4, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(-35, 0, 5, 5), 0, 0));

		infoMarkPane.add(infoMarkCheckBox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(0, 3, 0, 0), 0, 0));
		infoMarkPane.add(infoPosLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
				6, 0, 0), 0, 0));
		infoMarkPane.add(fileInfoCheckBox, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 3, 0, 0), 0, 0));
		infoMarkPane.add(gradsCheckBox, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
				3, 0, 0), 0, 0));
		// Color bar scale controls are laid out only when visualColorBar was set by the
		// constructor; the field still exists either way and is read when saving.
		if (visualColorBar) {
			infoMarkPane.add(scaleTip, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 3,
					0, 0), 0, 0));
			infoMarkPane.add(colorBarScaleRate, new GridBagConstraints(2, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					new Insets(0, 3, 0, 0), 0, 0));
			infoMarkPane.add(percentLable, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
					5, 0, 5, 0), 0, 0));
		}

		infoMarkPane.add(commentCheckBox, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 3, 5, 0), 0, 0));

		// Both branches place the font row identically; the one-bit TIFF flag only decides whether
		// the RIP check box is added below.
		if (isOneBitTiff) {
			infoMarkPane.add(fontNameLabel, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(8, 3, 10, 5), 0, 0));
			infoMarkPane.add(fontList, new GridBagConstraints(1, 5, 3, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					new Insets(8, 3, 10, 10), 0, 0));
		} else {
			infoMarkPane.add(fontNameLabel, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(8, 3, 10, 5), 0, 0));
			infoMarkPane.add(fontList, new GridBagConstraints(1, 5, 3, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					new Insets(8, 3, 10, 10), 0, 0));
		}

		if (visualWordSize) {
			infoMarkPane.add(wordSizeLabel, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(8, 10, 10, 0), 0, 0));
			infoMarkPane.add(wordSizeList, new GridBagConstraints(1, 6, 3, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					new Insets(8, 3, 10, 10), 0, 0));
		}

		// The info position combo box sits beside its label in row 1, spanning three columns.
		infoMarkPane.add(infoMarkPosList, new GridBagConstraints(1, 1, 3, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(1, 3, 0, 10), 0, 0));
		infoMarkPane.add(currentTimeCheckBox, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, -2, 0, 0), 0, 0));
		// RIP check box is laid out only for one-bit TIFF; updateData reads and writes its state
		// either way.
		if (isOneBitTiff) {
			infoMarkPane.add(ripCheckBox, new GridBagConstraints(2, 2, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
					36, 0, 0), 0, 0));
		}

		infoMarkPane.add(commentField, new GridBagConstraints(1, 4, 3, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 3, 5, 10), 0, 0));
		rootPane.add(leftPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 10, 5, 5),
				0, 0));
		rootPane.add(rightPanel, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(5, 5, 5, 5), 0, 0));
		// Root grid: the standard mark diagram and size panels on top, append info and custom
		// marks below.
		rootPane.add(infoMarkPane, new GridBagConstraints(0, 1, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 10,
				10, 5), 0, 5));
		infoMarkPane.setMinimumSize(new Dimension(300, 225));
		// The custom mark panel and the hint preview are both added to cell (1, 1); which one is
		// seen depends on the visibility set by the user-mark and append-info enable and disable
		// methods.
		rootPane.add(createCustomMarkPane(), new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 3, 5, 10), 0, 0));
		// 添加markhint
		markHint = new MarkHint();
		markHint.setOpaque(false);
		markHint.setBorder(new TitledBorder(param.getString("outparam.mark.infomap", "Information map")));
		markHint.setLayout(new GridBagLayout());
		rootPane.add(markHint, new GridBagConstraints(1, 1, 1, 1, 0.6, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 10,
				5), 0, 0));

		markHint.setMinimumSize(new Dimension(100, 225));
		markHint.repaint();

		// The root panel is pinned to the north so the controls keep their preferred height in a
		// taller window.
		this.setLayout(new BorderLayout());
		this.add(rootPane, BorderLayout.NORTH);

		// Fill steps run in a fixed order: limits, then the type list from the mark file, icons,
		// fonts and info positions, and only then initUIByMarkType, which reads both
		// standardMarkList and the icons table.
		setMarkSizeRange();
		addStandardMarks();
		initStandardMarkIcons();
		addFont();
		addInfoMarkPos();
		initUIByMarkType(nStandardMarkType);
		setCustomMarkEnable(false);
		setFocusTravPolicy();
		setLocalization();

		// 英文状态下隐藏标注信息的字体选择框
		if (param.isEnglishLocale()) {
			// Font row is hidden for English locales; setLocalization above made it visible, so
			// this hide has to come after it.
			fontNameLabel.setVisible(false);
			fontList.setVisible(false);
		}

	}

	/**
	 * 设置各UI为透明。
	 */
	private void initUI() {
		// Turns off opaque painting so the parent background shows through; the constructors call
		// it once after initialize.
		rootPane.setOpaque(false);
		standardMarkPane.setOpaque(false);
		markCheckBox.setOpaque(false);
		lineOffsetPane.setOpaque(false);
		infoMarkPane.setOpaque(false);
		infoMarkCheckBox.setOpaque(false);
		fileInfoCheckBox.setOpaque(false);
		gradsCheckBox.setOpaque(false);
		commentCheckBox.setOpaque(false);
		currentTimeCheckBox.setOpaque(false);
		customMarkPane.setOpaque(false);
		customMarkCheckBox.setOpaque(false);
	}

	private void setFocusTravPolicy() {

	}

	/**
	 * 设置本面板的本地化字符串。
	 */
	private void setLocalization() {
		// Texts set here are bare labels; updateData(false) later rewrites the three size border
		// titles with the unit name added.
		markPositionPane.setBorder((new TitledBorder(getString("Template.mark.markParamPane.markPosition"))));
		cornerRBtn.setText(getString("Template.mark.markParamPane.corner"));
		middleRBtn.setText(getString("Template.mark.markParamPane.middle"));
		topRBtn.setText(getString("Template.mark.markParamPane.top"));
		bookMiddleRBtn.setText(getString("Template.mark.markParamPane.bookMiddle"));
		edgeRBtn.setText(getString("Template.mark.markParamPane.edge"));
		chooseBtn.setText(getString("Template.mark.markParamPane.choose"));
		noChooseBtn.setText(getString("Template.mark.markParamPane.noChoose"));
		btnClearAll.setText(getString("Template.mark.markParamPane.clearall"));

		// 标志尺寸的UI
		markSizeTitledBorder.setTitle(getString("Template.mark.markParamPane.markSize"));

		markWidthLabel.setText(getString("Template.mark.markParamPane.markWidth"));
		markHeightLabel.setText(getString("Template.mark.markParamPane.markHeight"));
		lineWidthLabel.setText(getString("Template.mark.markParamPane.lineWidth"));

		topLabel.setText(getString("word.top") + ":");
		bottomLabel.setText(getString("word.bottom") + ":");
		leftLabel.setText(getString("word.left") + ":");
		rightLabel.setText(getString("word.right") + ":");

		// Leading spaces indent these labels within their grid column.
		hLabel.setText("  " + getString("Template.mark.markParamPane.horizontal"));
		vLabel.setText("  " + getString("Template.mark.markParamPane.vertical"));

		// 标准网点标志的UI
		standardMarkPane.setBorder(new TitledBorder(getString("Template.mark.markParamPane.standardMark")));

		markCheckBox.setText(getString("Template.mark.markParamPane.markEnable"));

		// 附加信息的UI
		infoMarkPane.setBorder(new TitledBorder(getString("Template.mark.markParamPane.appendInfo")));
		infoMarkCheckBox.setText(getString("Template.mark.markParamPane.enable"));
		fontNameLabel.setText(getString("word.font"));
		wordSizeLabel.setText(getString("Template.mark.markParamPane.wordSizeLab"));
		infoPosLabel.setText("      " + getString("Template.mark.markParamPane.infoPosition"));
		fileInfoCheckBox.setText(getString("Template.mark.markParamPane.fileInfo"));
		currentTimeCheckBox.setText(getString("Template.mark.markParamPane.currentTime"));
		gradsCheckBox.setText(getString("Template.mark.markParamPane.grads"));
		scaleTip.setText(getString("Template.mark.markParamPane.scale"));
		commentCheckBox.setText(getString("Template.mark.markParamPane.comment"));
		ripCheckBox.setText(getString("Template.mark.markParamPane.rip"));

		// 自定义网点标志的UI
		customMarkPane.setBorder(new TitledBorder(getString("Template.mark.markParamPane.userMark")));
		customMarkCheckBox.setText(getString("Template.mark.markParamPane.enable"));
		addCustomMarkBtn.setText(getString("command.add"));
		editCustomMarkBtn.setText(getString("command.edit"));
		delCustomMarkBtn.setText(getString("command.delete"));
		// The standard mark check box is never shown; updateData(false) drives its state instead.
		markCheckBox.setVisible(false);
		fontNameLabel.setVisible(true);
		fontList.setVisible(true);

	}

	/**
	 * 判断字体是否有更新。
	 */
	private boolean isFontUpdated() {
		// Compares only the number of entries: the expected list has two entries in a Chinese
		// locale and one otherwise, so a change is reported only when the combo box count differs.
		boolean bRet = false;

		// 判断安装的字体是否增加
		Vector fontVector = getInstallFonts();
		int nCount = this.fontList.getItemCount();
		if (nCount != fontVector.size()) {
			bRet = true;
		}

		return bRet;
	}

	/**
	 * 增加安装的字体。
	 */
	private void addFont() {
		// 判断安装的字体是否增加
		Vector fontVector = getInstallFonts();
		int nCount = this.fontList.getItemCount();
		if (nCount != fontVector.size()) {
			// 重新添加
			this.fontList.removeAllItems();
			// Rebuilds the list from scratch when the counts differ; with the same count but
			// different names, the list is left as it is.
			for (int i = 0, e = fontVector.size(); i < e; i++) {
				fontList.addItem(fontVector.elementAt(i));
			}
		}
	}

	/**
	 * 加载标准标志文件，并将各标志类型加入标志类型列表。
	 */
	private void addStandardMarks() {
		// Reads the mark definitions through the resource URL; each loaded definition adds one
		// localized type name to markTypeList in file order.
		InputStream input = getMarkInputStream();
		standardMarkList = StandardMark.loadStandardMarkFile(input);

		for (int i = 0; i < standardMarkList.length; i++) {
			markTypeList.addItem(MarkConstants.getStandardMark(standardMarkList[i].nMarkID));
		}
	}

	/**
	 * 添加附加信息位置：默认、上、下、左、右。
	 */
	private void addInfoMarkPos() {
		infoPosLabel.setEnabled(false);
		infoMarkPosList.setEnabled(false);

		// Insertion order fixes the stored index: default 0, top 1, bottom 2, left 3, right 4.
		infoMarkPosList.addItem(getString("word.default")); // "默认"
		infoMarkPosList.addItem(getString("word.top")); // "上部"
		infoMarkPosList.addItem(getString("word.bottom")); // "下部"
		infoMarkPosList.addItem(getString("word.left")); // "左边"
		infoMarkPosList.addItem(getString("word.right")); // "右边"
	}

	/**
	 * 初始化各加标志的Icon。
	 */
	private void initStandardMarkIcons() {

		// 网点标志（0）
		icons[0][0] = getIcon("cross18");
		// Types whose mark looks the same in every slot reuse the column 0 icon for all other
		// columns.
		icons[0][1] = icons[0][0];
		icons[0][2] = icons[0][0];
		icons[0][3] = icons[0][0];
		icons[0][4] = icons[0][0];
		icons[0][5] = icons[0][0];

		// 实线裁切线（1）
		icons[1][0] = getIcon("solidcle18");
		icons[1][1] = icons[1][0];
		icons[1][2] = icons[1][0];
		icons[1][3] = icons[1][0];
		icons[1][4] = icons[1][0];
		icons[1][5] = icons[1][0];

		// 单色裁切线（2）
		icons[2][0] = getIcon("icutline18");
		icons[2][1] = icons[2][0];
		// Types 2, 3, 7 and 14 load separate icons for columns 2 to 4, so the four labels of a
		// group show different images.
		icons[2][2] = getIcon("icut218");
		icons[2][3] = getIcon("icut318");
		icons[2][4] = getIcon("icut418");
		icons[2][5] = icons[2][0];

		// 自定义裁切线（3）
		icons[3][0] = getIcon("ecutline18");
		icons[3][1] = icons[3][0];
		icons[3][2] = getIcon("ecut218");
		icons[3][3] = getIcon("ecut318");
		icons[3][4] = getIcon("ecut418");
		icons[3][5] = icons[3][0];

		// 单（4）
		icons[4][0] = getIcon("foldline18");
		icons[4][1] = icons[4][0];
		icons[4][2] = icons[4][0];
		icons[4][3] = icons[4][0];
		icons[4][4] = icons[4][0];
		icons[4][5] = icons[4][0];

		// 单书脊（5）
		icons[5][0] = getIcon("bookspin18");
		// For type 5 the preview icon differs from the slot icons, which all use the fold line
		// image.
		icons[5][1] = getIcon("foldline18");
		icons[5][2] = icons[5][1];
		icons[5][3] = icons[5][1];
		icons[5][4] = icons[5][1];
		icons[5][5] = icons[5][1];

		// X 标志（6）
		icons[6][0] = getIcon("anticros18");
		icons[6][1] = icons[6][0];
		icons[6][2] = icons[6][0];
		icons[6][3] = icons[6][0];
		icons[6][4] = icons[6][0];
		icons[6][5] = icons[6][0];

		// 矩形框（7）
		icons[7][0] = getIcon("rectangl18");
		icons[7][1] = icons[7][0];
		icons[7][2] = getIcon("rect218");
		icons[7][3] = getIcon("rect318");
		icons[7][4] = getIcon("rect418");
		icons[7][5] = icons[7][0];

		// 方形框（8）
		icons[8][0] = getIcon("square18");
		icons[8][1] = icons[8][0];
		icons[8][2] = icons[8][0];
		icons[8][3] = icons[8][0];
		icons[8][4] = icons[8][0];
		icons[8][5] = icons[8][0];

		// 圆形框（9）
		icons[9][0] = getIcon("circle18");
		icons[9][1] = icons[9][0];
		icons[9][2] = icons[9][0];
		icons[9][3] = icons[9][0];
		icons[9][4] = icons[9][0];
		icons[9][5] = icons[9][0];

		// 页角线
		icons[10][0] = getIcon("lcross18");
		icons[10][1] = icons[10][0];
		icons[10][2] = icons[10][0];
		icons[10][3] = icons[10][0];
		icons[10][4] = icons[10][0];
		icons[10][5] = icons[10][0];

		// 页内线
		icons[11][0] = getIcon("ucross18");
		icons[11][1] = icons[11][0];
		icons[11][2] = icons[11][0];
		icons[11][3] = icons[11][0];
		icons[11][4] = icons[11][0];
		icons[11][5] = icons[11][0];

		// 页角出血线（12）
		icons[12][0] = getIcon("corner18");
		icons[12][1] = icons[12][0];
		icons[12][2] = icons[12][0];
		icons[12][3] = icons[12][0];
		icons[12][4] = icons[12][0];
		icons[12][5] = icons[12][0];

		// 半圆页内线
		icons[13][0] = getIcon("hcircle18");
		icons[13][1] = icons[13][0];
		icons[13][2] = icons[13][0];
		icons[13][3] = icons[13][0];
		icons[13][4] = icons[13][0];
		icons[13][5] = icons[13][0];

		// T型标志（14）
		icons[14][0] = getIcon("tshape18");
		icons[14][1] = icons[14][0];
		icons[14][2] = getIcon("tshape218");
		icons[14][3] = getIcon("tshape318");
		icons[14][4] = getIcon("tshape418");
		icons[14][5] = icons[14][0];
	}

	/**
	 * 根据当前标志的类型更新对应UI。
	 * 
	 * @param nMarkType
	 *            加标志的类型。
	 */
	private void initUIByMarkType(int nMarkType) {
		// Tracks whether a default position has been picked, so only the first allowed bit becomes
		// nMarkPos.
		boolean bSetMarkPosition = false;

		// Finds the definition whose ID equals the type; checking corner, top, middle, edge, spine
		// in that order decides the default. Example: mask 6 enables top and middle, disables the
		// rest, and selects top with nMarkPos 2.
		for (int i = 0; i < standardMarkList.length; i++) {
			if (standardMarkList[i].nMarkID == nMarkType) {
				int nMarkPosition = standardMarkList[i].nMarkPos;

				if ((nMarkPosition & 1) == 1) {
					// 角
					cornerRBtn.setEnabled(true);
					if (!bSetMarkPosition) {
						markPosBGrp.setSelected(cornerRBtn.getModel(), true);
						nMarkPos = 1;
						bSetMarkPosition = true;
					}
				} else {
					cornerRBtn.setEnabled(false);
				}

				if ((nMarkPosition & 2) == 2) {
					// 顶/底
					topRBtn.setEnabled(true);
					if (!bSetMarkPosition) {
						markPosBGrp.setSelected(topRBtn.getModel(), true);
						nMarkPos = 2;
						bSetMarkPosition = true;
					}
				} else {
					topRBtn.setEnabled(false);
				}

				if ((nMarkPosition & 4) == 4) {
					// 中
					middleRBtn.setEnabled(true);
					if (!bSetMarkPosition) {
						markPosBGrp.setSelected(middleRBtn.getModel(), true);
						nMarkPos = 4;
						bSetMarkPosition = true;
					}
				} else {
					middleRBtn.setEnabled(false);
				}

				if ((nMarkPosition & 8) == 8) {
					// 两边
					edgeRBtn.setEnabled(true);
					if (!bSetMarkPosition) {
						markPosBGrp.setSelected(edgeRBtn.getModel(), true);
						nMarkPos = 8;
						bSetMarkPosition = true;
					}
				} else {
					edgeRBtn.setEnabled(false);
				}

				if ((nMarkPosition & 16) == 16) {
					// 书脊
					bookMiddleRBtn.setEnabled(true);
					if (!bSetMarkPosition) {
						markPosBGrp.setSelected(bookMiddleRBtn.getModel(), true);
						nMarkPos = 16;
						bSetMarkPosition = true;
					}
				} else {
					bookMiddleRBtn.setEnabled(false);
				}
				break;
			}
		}

		// Types 2 and 3 use the cutline fields without offsets; 4, 5 and 11 use top and bottom
		// offsets; 10 uses left and right offsets; every other type uses all four offsets without
		// cutline fields. The three size fields are enabled for every type.
		if (nMarkType == 2 || nMarkType == 3) {
			markWidthField.setEnabled(true);
			markHeightField.setEnabled(true);
			lineWidthField.setEnabled(true);

			topField.setEnabled(false);
			bottomField.setEnabled(false);
			leftField.setEnabled(false);
			rightField.setEnabled(false);

			hField.setEnabled(true);
			vField.setEnabled(true);
		} else if (nMarkType == 4 || nMarkType == 5) {
			markWidthField.setEnabled(true);
			markHeightField.setEnabled(true);
			lineWidthField.setEnabled(true);

			topField.setEnabled(true);
			bottomField.setEnabled(true);
			leftField.setEnabled(false);
			rightField.setEnabled(false);

			hField.setEnabled(false);
			vField.setEnabled(false);
		} else if (nMarkType == 10) // 页角线
		{
			markWidthField.setEnabled(true);
			markHeightField.setEnabled(true);
			lineWidthField.setEnabled(true);

			topField.setEnabled(false);
			bottomField.setEnabled(false);
			leftField.setEnabled(true);
			rightField.setEnabled(true);

			hField.setEnabled(false);
			vField.setEnabled(false);
		} else if (nMarkType == 11) // 页内线
		{
			markWidthField.setEnabled(true);
			markHeightField.setEnabled(true);
			lineWidthField.setEnabled(true);

			topField.setEnabled(true);
			bottomField.setEnabled(true);
			leftField.setEnabled(false);
			rightField.setEnabled(false);

			hField.setEnabled(false);
			vField.setEnabled(false);
		} else {
			markWidthField.setEnabled(true);
			markHeightField.setEnabled(true);
			lineWidthField.setEnabled(true);

			topField.setEnabled(true);
			bottomField.setEnabled(true);
			leftField.setEnabled(true);
			rightField.setEnabled(true);

			hField.setEnabled(false);
			vField.setEnabled(false);
		}
		markViewLabel.setIcon(icons[nStandardMarkType][0]);
	}

	/**
	 * 更新标准网点标志的标志位置UI。
	 */
	private void updateMarkPosUI() {
		// Clears all twenty labels first so groups no longer used by any stored mark show empty.
		setNullIcons();

		// Paints each stored mark into every position group whose bit is set in its mask; when two
		// marks share a group, the later one's icons remain.
		for (int i = 0; i < standardMarkVector.size(); i++) {
			StandardMark temp = standardMarkVector.elementAt(i);

			if ((temp.nMarkPos & 1) == 1) // 角位置
			{
				cornerLabel1.setIcon(icons[temp.nMarkID][1]);
				cornerLabel2.setIcon(icons[temp.nMarkID][2]);
				cornerLabel3.setIcon(icons[temp.nMarkID][3]);
				cornerLabel4.setIcon(icons[temp.nMarkID][4]);
			}

			if ((temp.nMarkPos & 2) == 2) // 顶位置
			{
				topBottomLabel1.setIcon(icons[temp.nMarkID][1]);
				topBottomLabel2.setIcon(icons[temp.nMarkID][2]);
				topBottomLabel3.setIcon(icons[temp.nMarkID][3]);
				topBottomLabel4.setIcon(icons[temp.nMarkID][4]);
			}

			if ((temp.nMarkPos & 4) == 4) // 中位置
			{
				centerLabel1.setIcon(icons[temp.nMarkID][1]);
				centerLabel2.setIcon(icons[temp.nMarkID][2]);
				centerLabel3.setIcon(icons[temp.nMarkID][3]);
				centerLabel4.setIcon(icons[temp.nMarkID][4]);
			}

			if ((temp.nMarkPos & 8) == 8) // 两边位置
			{
				leftRightLabel1.setIcon(icons[temp.nMarkID][1]);
				leftRightLabel2.setIcon(icons[temp.nMarkID][2]);
				leftRightLabel3.setIcon(icons[temp.nMarkID][3]);
				leftRightLabel4.setIcon(icons[temp.nMarkID][4]);
			}

			if ((temp.nMarkPos & 16) == 16) // 书脊位置
			{
				// Spine labels alternate columns 2 and 1 of the icon row instead of using columns
				// 1 to 4.
				topBottomCenterLabel1.setIcon(icons[temp.nMarkID][2]);
				topBottomCenterLabel2.setIcon(icons[temp.nMarkID][1]);
				topBottomCenterLabel3.setIcon(icons[temp.nMarkID][2]);
				topBottomCenterLabel4.setIcon(icons[temp.nMarkID][1]);
			}
		}

		boolean bSetMarkPosition;

		bSetMarkPosition = false;

		// 选中最后添加的标志的类型及最后添加的标志位置
		if (standardMarkVector.size() > 0) {
			// The last stored mark decides the selected type and position, taking its lowest set
			// bit. Example: a last mark with mask 12 (middle and edge) selects middle and sets
			// nMarkPos to 4.
			StandardMark temp = standardMarkVector.lastElement();

			// Selecting by index fires markTypeList_itemStateChanged when the selection changes,
			// which resets nMarkPos through initUIByMarkType before the lines below set it again.
			markTypeList.setSelectedIndex(temp.nMarkID);
			nStandardMarkType = temp.nMarkID;

			if ((temp.nMarkPos & 1) == 1) {
				// 角
				if (!bSetMarkPosition) {
					nMarkPos = 1;
					markPosBGrp.setSelected(cornerRBtn.getModel(), true);
					bSetMarkPosition = true;
				}
			} else if ((temp.nMarkPos & 2) == 2) {
				// 顶/底
				if (!bSetMarkPosition) {
					nMarkPos = 2;
					markPosBGrp.setSelected(topRBtn.getModel(), true);
					bSetMarkPosition = true;
				}
			} else if ((temp.nMarkPos & 4) == 4) {
				// 中
				if (!bSetMarkPosition) {
					nMarkPos = 4;
					markPosBGrp.setSelected(middleRBtn.getModel(), true);
					bSetMarkPosition = true;
				}
			} else if ((temp.nMarkPos & 8) == 8) {
				// 两边
				if (!bSetMarkPosition) {
					nMarkPos = 8;
					markPosBGrp.setSelected(edgeRBtn.getModel(), true);
					bSetMarkPosition = true;
				}
			} else {
				// 书脊
				if (!bSetMarkPosition) {
					nMarkPos = 16;
					markPosBGrp.setSelected(bookMiddleRBtn.getModel(), true);
					bSetMarkPosition = true;
				}
			}
		} else {
			// 默认网点标志，角位置
			nStandardMarkType = 0;
			// With no stored marks, falls back to type 0 at the corner position.
			markTypeList.setSelectedIndex(nStandardMarkType);
			nMarkPos = 1;
			markPosBGrp.setSelected(cornerRBtn.getModel(), true);
		}
	}

	/**
	 * 根据当前标志列表更新标准网点标志的尺寸UI。
	 */
	private void updateMarkSizeUI() {
		// Shows the sizes of the stored mark whose type equals nStandardMarkType and whose mask
		// equals nMarkPos exactly; a mark covering the position within a larger mask does not
		// match, and without a match the type's defaults are shown.
		boolean flag = false;
		StandardMark temp = null;

		int nCount = standardMarkVector.size();
		for (int i = 0; i < nCount; i++) {
			temp = standardMarkVector.elementAt(i);
			if (temp.nMarkID == nStandardMarkType) {
				if (temp.nMarkPos == nMarkPos) {
					flag = true;
					break;
				}
			}
		}

		if (flag) {
			markWidthField.setFloatValue(getDisplayData(temp.fMarkWidth));
			markHeightField.setFloatValue(getDisplayData(temp.fMarkHeight));
			lineWidthField.setFloatValue(getDisplayData(temp.fMarkLineWidth));

			topField.setFloatValue(getDisplayData(temp.fMarkTopMargin));
			bottomField.setFloatValue(getDisplayData(temp.fMarkBottomMargin));
			leftField.setFloatValue(getDisplayData(temp.fMarkLeftMargin));
			rightField.setFloatValue(getDisplayData(temp.fMarkRightMargin));

			hField.setFloatValue(getDisplayData(temp.fCutlineWidth));
			vField.setFloatValue(getDisplayData(temp.fCutlineHeight));
		} else {
			// Defaults come from standardMarkList indexed by the type number, so the definition
			// order in the mark file must line up with the type numbers.
			markWidthField.setFloatValue(getDisplayData(standardMarkList[nStandardMarkType].fMarkWidth));
			markHeightField.setFloatValue(getDisplayData(standardMarkList[nStandardMarkType].fMarkHeight));
			lineWidthField.setFloatValue(getDisplayData(standardMarkList[nStandardMarkType].fMarkLineWidth));

			topField.setFloatValue(getDisplayData(standardMarkList[nStandardMarkType].fMarkTopMargin));
			bottomField.setFloatValue(getDisplayData(standardMarkList[nStandardMarkType].fMarkBottomMargin));
			leftField.setFloatValue(getDisplayData(standardMarkList[nStandardMarkType].fMarkLeftMargin));
			rightField.setFloatValue(getDisplayData(standardMarkList[nStandardMarkType].fMarkRightMargin));

			hField.setFloatValue(getDisplayData(standardMarkList[nStandardMarkType].fCutlineWidth));
			vField.setFloatValue(getDisplayData(standardMarkList[nStandardMarkType].fCutlineHeight));
		}
	}

	/**
	 * 根据当前自定义网点标志列表更新自定义网点标志的UI。
	 */
	private void updataCustomMarkUI() {
		// Rebuilds the list model from userMarkVector so names and vector indexes line up again.
		customMarkListModel.clear();

		for (int i = 0; i < userMarkVector.size(); i++) {
			customMarkListModel.addElement(userMarkVector.elementAt(i).strMarkName);
		}
	}

	/**
	 * 检查当前标志位置是否已经被选中。
	 * 
	 * @param markPos
	 *            加标志的位置。
	 * @return 若当前位置已经被选中，则返回true，否则false。
	 */
	private boolean isChoosed(int markPos) {
		for (int i = 0; i < standardMarkVector.size(); i++) {
			StandardMark temp = standardMarkVector.elementAt(i);

			// True when any stored mask contains the bit, alone or combined with others. Example:
			// mask 5 contains 4 but not 2.
			if ((temp.nMarkPos & markPos) == markPos) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 判断当前标志位置是否被标志选中。
	 * 
	 * @param markPos
	 *            标准网点标志的位置。
	 * @return 若当前位置被标准网点标志选中，则返回true，否则false。
	 */
	private boolean isItselfChoosed(int markPos) {
		// Matches only a mark of the current type whose mask equals the position exactly, meaning
		// this exact placement already exists.
		for (int i = 0; i < standardMarkVector.size(); i++) {
			StandardMark temp = standardMarkVector.elementAt(i);

			if (temp.nMarkID == nStandardMarkType) {
				if (temp.nMarkPos == markPos) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * 判定当前标志位置是否已经设置标志。
	 * 
	 * @param markPos
	 *            加标志的位置。
	 */
	private boolean onlyOneChoosed(int markPos) {
		for (int i = 0; i < standardMarkVector.size(); i++) {
			StandardMark temp = standardMarkVector.elementAt(i);

			// True when some mark occupies the position alone, with a mask equal to the bit.
			if (temp.nMarkPos == markPos) {
				// 已经设置标志
				return true;
			}
		}
		// 没有设置标志
		return false;
	}

	/**
	 * 重设标准标志的尺寸。
	 * 
	 * @param newMark
	 */
	private void setNewStandardMarkSize(StandardMark newMark) {
		// Copies all nine field values into the mark, converting each from display to stored
		// units; chooseBtn_actionPerformed runs isMarkSizeFieldNull first so the required fields
		// are filled.
		newMark.fMarkWidth = getSaveData(markWidthField.getFloatValue());
		newMark.fMarkHeight = getSaveData(markHeightField.getFloatValue());
		newMark.fMarkLineWidth = getSaveData(lineWidthField.getFloatValue());

		newMark.fMarkTopMargin = getSaveData(topField.getFloatValue());
		newMark.fMarkBottomMargin = getSaveData(bottomField.getFloatValue());
		newMark.fMarkLeftMargin = getSaveData(leftField.getFloatValue());
		newMark.fMarkRightMargin = getSaveData(rightField.getFloatValue());

		newMark.fCutlineWidth = getSaveData(hField.getFloatValue());
		newMark.fCutlineHeight = getSaveData(vField.getFloatValue());
	}

	/**
	 * 根据标准网点标志的位置更新其对应的UI标志的位置上的Icon。
	 * 
	 * @param nMarkPos
	 *            标准网点标志的位置。
	 */
	private void setMarkIconsByMarkPos(int nMarkPos) {
		// Paints only the group for one position bit with the current type's icons; a combined
		// mask matches no case and paints nothing.
		switch (nMarkPos) {
		case 1:
			cornerLabel1.setIcon(icons[nStandardMarkType][1]);
			cornerLabel2.setIcon(icons[nStandardMarkType][2]);
			cornerLabel3.setIcon(icons[nStandardMarkType][3]);
			cornerLabel4.setIcon(icons[nStandardMarkType][4]);
			break;
		case 2:
			topBottomLabel1.setIcon(icons[nStandardMarkType][1]);
			topBottomLabel2.setIcon(icons[nStandardMarkType][2]);
			topBottomLabel3.setIcon(icons[nStandardMarkType][3]);
			topBottomLabel4.setIcon(icons[nStandardMarkType][4]);
			break;
		case 4:
			centerLabel1.setIcon(icons[nStandardMarkType][1]);
			centerLabel2.setIcon(icons[nStandardMarkType][2]);
			centerLabel3.setIcon(icons[nStandardMarkType][3]);
			centerLabel4.setIcon(icons[nStandardMarkType][4]);
			break;
		case 8:
			leftRightLabel1.setIcon(icons[nStandardMarkType][1]);
			leftRightLabel2.setIcon(icons[nStandardMarkType][2]);
			leftRightLabel3.setIcon(icons[nStandardMarkType][3]);
			leftRightLabel4.setIcon(icons[nStandardMarkType][4]);
			break;
		case 16:
			topBottomCenterLabel1.setIcon(icons[nStandardMarkType][2]);
			topBottomCenterLabel2.setIcon(icons[nStandardMarkType][1]);
			topBottomCenterLabel3.setIcon(icons[nStandardMarkType][2]);
			topBottomCenterLabel4.setIcon(icons[nStandardMarkType][1]);
			break;
		default:
			break;
		}
	}

	/**
	 * 检查标志尺寸输入框是否为空，为空时提示并恢复为默认值。
	 * 
	 * @return 必填的输入框都有值时返回true，否则false。
	 */
	private boolean isMarkSizeFieldNull() {
		// Checks fields in a fixed order and stops at the first empty one, warning and refilling
		// it with the type's default; returns true only when none of the seven required fields was
		// empty.
		if (markWidthField.getText().trim().length() < 1) {
			JOptionPane.showMessageDialog(this, getString("Template.mark.markParamPane.markWidthNull"), getString("word.warn"),
					JOptionPane.WARNING_MESSAGE);

			markWidthField.setFloatValue(getDisplayData(standardMarkList[nStandardMarkType].fMarkWidth));
			return false;
		}

		if (markHeightField.getText().trim().length() < 1) {
			JOptionPane.showMessageDialog(this, getString("Template.mark.markParamPane.markHeightNull"), getString("word.warn"),
					JOptionPane.WARNING_MESSAGE);

			markHeightField.setFloatValue(getDisplayData(standardMarkList[nStandardMarkType].fMarkHeight));
			return false;
		}

		if (lineWidthField.getText().trim().length() < 1) {
			JOptionPane.showMessageDialog(this, getString("Template.mark.markParamPane.lineWidthNull"), getString("word.warn"),
					JOptionPane.WARNING_MESSAGE);
			lineWidthField.setFloatValue(getDisplayData(standardMarkList[nStandardMarkType].fMarkLineWidth));
			return false;
		}

		if (topField.getText().trim().length() < 1) {
			JOptionPane.showMessageDialog(this, getString("Template.mark.markParamPane.centerOffsetNull"), getString("word.warn"),
					JOptionPane.WARNING_MESSAGE);
			topField.setFloatValue(getDisplayData(standardMarkList[nStandardMarkType].fMarkTopMargin));
			return false;
		}

		if (bottomField.getText().trim().length() < 1) {
			JOptionPane.showMessageDialog(this, getString("Template.mark.markParamPane.centerOffsetNull"), getString("word.warn"),
					JOptionPane.WARNING_MESSAGE);
			bottomField.setFloatValue(getDisplayData(standardMarkList[nStandardMarkType].fMarkBottomMargin));
			return false;
		}

		if (leftField.getText().trim().length() < 1) {
			JOptionPane.showMessageDialog(this, getString("Template.mark.markParamPane.centerOffsetNull"), getString("word.warn"),
					JOptionPane.WARNING_MESSAGE);
			leftField.setFloatValue(getDisplayData(standardMarkList[nStandardMarkType].fMarkLeftMargin));
			return false;
		}

		if (rightField.getText().trim().length() < 1) {
			JOptionPane.showMessageDialog(this, getString("Template.mark.markParamPane.centerOffsetNull"), getString("word.warn"),
					JOptionPane.WARNING_MESSAGE);
			rightField.setFloatValue(getDisplayData(standardMarkList[nStandardMarkType].fMarkRightMargin));
			return false;
		}

		// The horizontal and vertical cutline fields are refilled silently and never fail the
		// check.
		if (hField.getText().trim().length() < 1) {
			// 为空时恢复为默认值
			hField.setFloatValue(getDisplayData(standardMarkList[nStandardMarkType].fCutlineWidth));
		}

		if (vField.getText().trim().length() < 1) {
			vField.setFloatValue(getDisplayData(standardMarkList[nStandardMarkType].fCutlineHeight));
		}

		return true;
	}

	/**
	 * 使能其他信息UI。
	 */
	private void enableAppendInfo() {
		fontNameLabel.setEnabled(true);
		fontList.setEnabled(true);

		wordSizeLabel.setEnabled(true);
		wordSizeList.setEnabled(true);

		infoPosLabel.setEnabled(true);
		infoMarkPosList.setEnabled(true);

		fileInfoCheckBox.setEnabled(true);
		currentTimeCheckBox.setEnabled(true);
		gradsCheckBox.setEnabled(true);

		scaleTip.setEnabled(true);
		colorBarScaleRate.setEditable(true);
		colorBarScaleRate.setEnabled(true);
		percentLable.setEnabled(true);

		commentCheckBox.setEnabled(true);
		// Syncs the hint with the current check boxes, since setSelected calls made while the
		// section was disabled do not fire the action listeners that normally update it.
		markHint.getParam().setComment(commentCheckBox.isSelected());
		markHint.getParam().setRipInfo(ripCheckBox.isSelected());
		markHint.getParam().setRuler(gradsCheckBox.isSelected());
		markHint.getParam().setTime(currentTimeCheckBox.isSelected());
		markHint.getParam().setFileInfo(fileInfoCheckBox.isSelected());

		markHint.setVisible(true);
		// The comment field follows its own check box rather than being enabled together with the
		// rest.
		commentField.setEditable(commentCheckBox.isSelected());
		commentField.setEnabled(commentCheckBox.isSelected());

		ripCheckBox.setEnabled(true);

	}

	/**
	 * 初始化其他信息。
	 */
	private void initAppendInfo() {
		// Loads every append-info value from markParam into the widgets and the hint, whatever the
		// enabled state.
		commentField.setText(markParam.strComments);

		infoMarkPosList.setSelectedIndex(markParam.nMarkInfoPos);
		fontList.setSelectedItem(markParam.strFont);

		wordSizeList.setSelectedItem(markParam.wordSize);

		fileInfoCheckBox.setSelected(markParam.isEnableFileInfo);
		currentTimeCheckBox.setSelected(markParam.isEnableCurrentTime);
		gradsCheckBox.setSelected(markParam.isEnableColorBar);

		// The scale widgets are usable only when both the color bar and append info are on.
		scaleTip.setEnabled(markParam.isEnableColorBar && markParam.isEnableAppendInfo);
		colorBarScaleRate.setEditable(markParam.isEnableColorBar && markParam.isEnableAppendInfo);
		colorBarScaleRate.setEnabled(markParam.isEnableColorBar && markParam.isEnableAppendInfo);
		percentLable.setEnabled(markParam.isEnableColorBar && markParam.isEnableAppendInfo);
		colorBarScaleRate.setFloatValue(markParam.colorBarScaleRate * (float) 10.0);
		commentCheckBox.setSelected(markParam.isEnableComments);

		ripCheckBox.setSelected(markParam.isEnableRIP);

		// Hint settings are set directly from markParam, since the setSelected calls above fire no
		// action events.
		markHint.getParam().setPos(markParam.nMarkInfoPos);
		markHint.getParam().setComment(markParam.isEnableComments);
		markHint.getParam().setRipInfo(markParam.isEnableRIP);
		markHint.getParam().setRuler(markParam.isEnableColorBar);
		markHint.getParam().setTime(markParam.isEnableCurrentTime);
		markHint.getParam().setFileInfo(markParam.isEnableFileInfo);

		// The hint is shown only while append info is enabled.
		markHint.setVisible(markParam.isEnableAppendInfo);
		markHint.repaint();
	}

	/**
	 * 设置自定义标志启用状态。
	 * 
	 * @param isEnable
	 */
	private void setCustomMarkEnable(boolean isEnable) {
		// Called with false from initialize, so the custom mark check box starts disabled.
		customMarkCheckBox.setEnabled(isEnable);
	}

	/**
	 * 启用自定义网点标志UI。
	 */
	private void enableUserMark() {
		customMarkPane.setVisible(true);
		customMarkCheckBox.setSelected(true);
		addCustomMarkBtn.setEnabled(true);
	}

	private JPanel createCustomMarkPane() {
		// Wraps customMarkPane in a transparent border-layout panel so it fills its root grid
		// cell.
		JPanel panel = new JPanel(new BorderLayout());
		panel.setOpaque(false);

		panel.add(customMarkPane, BorderLayout.CENTER);
		return panel;
	}

	/**
	 * 禁用自定义网点标志UI。
	 */
	private void disableUserMark() {
		// Hides the custom mark panel, unticks its check box and disables all three buttons, so
		// updateData(true) stores user marks as disabled.
		customMarkPane.setVisible(false);
		customMarkCheckBox.setSelected(false);
		addCustomMarkBtn.setEnabled(false);
		editCustomMarkBtn.setEnabled(false);
		delCustomMarkBtn.setEnabled(false);
	}

	private void disableAppendInfo() {
		// Disables every append-info widget and hides the hint; widget values are kept, so
		// re-enabling shows them unchanged.
		fontNameLabel.setEnabled(false);
		fontList.setEnabled(false);

		wordSizeLabel.setEnabled(false);
		wordSizeList.setEnabled(false);

		infoPosLabel.setEnabled(false);
		infoMarkPosList.setEnabled(false);

		fileInfoCheckBox.setEnabled(false);
		currentTimeCheckBox.setEnabled(false);
		gradsCheckBox.setEnabled(false);

		scaleTip.setEnabled(false);
		colorBarScaleRate.setEditable(false);
		colorBarScaleRate.setEnabled(false);
		percentLable.setEnabled(false);

		commentCheckBox.setEnabled(false);
		commentField.setEditable(false);
		commentField.setEnabled(false);

		ripCheckBox.setEnabled(false);

		markHint.setVisible(false);
	}

	private void disableStandardMark() {
		// Unticking the hidden check box fires its listener when it was ticked; the explicit
		// disables below cover the case where it was already unticked and no event fires.
		markCheckBox.setSelected(false);
		markTypeList.setEnabled(false);
		chooseBtn.setEnabled(false);
		noChooseBtn.setEnabled(false);
		btnClearAll.setEnabled(false);

		topRBtn.setEnabled(false);
		cornerRBtn.setEnabled(false);
		middleRBtn.setEnabled(false);
		edgeRBtn.setEnabled(false);
		bookMiddleRBtn.setEnabled(false);

		markWidthField.setEnabled(false);
		markHeightField.setEnabled(false);
		lineWidthField.setEnabled(false);

		topField.setEnabled(false);
		bottomField.setEnabled(false);
		leftField.setEnabled(false);
		rightField.setEnabled(false);

		hField.setEnabled(false);
		vField.setEnabled(false);
	}

	private void setNullIcons() {
		cornerLabel1.setIcon(null);
		cornerLabel2.setIcon(null);
		cornerLabel4.setIcon(null);
		cornerLabel3.setIcon(null);
		centerLabel3.setIcon(null);
		centerLabel1.setIcon(null);
		centerLabel4.setIcon(null);
		centerLabel2.setIcon(null);
		topBottomLabel1.setIcon(null);
		topBottomLabel3.setIcon(null);
		topBottomLabel4.setIcon(null);
		topBottomLabel2.setIcon(null);
		leftRightLabel1.setIcon(null);
		leftRightLabel2.setIcon(null);
		leftRightLabel4.setIcon(null);
		leftRightLabel3.setIcon(null);
		topBottomCenterLabel3.setIcon(null);
		topBottomCenterLabel4.setIcon(null);
		topBottomCenterLabel1.setIcon(null);
		topBottomCenterLabel2.setIcon(null);
	}

	/**
	 * Handlers for the five position radio buttons each act only on selection, set nMarkPos to
	 * their bit and reload the size fields for the new placement.
	 */
	void cornerRBtn_itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			markPosBGrp.setSelected(cornerRBtn.getModel(), true);
			nMarkPos = 1;
			updateMarkSizeUI();
		}
	}

	void middleRBtn_itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			markPosBGrp.setSelected(middleRBtn.getModel(), true);
			nMarkPos = 4;
			updateMarkSizeUI();
		}
	}

	void topRBtn_itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			markPosBGrp.setSelected(topRBtn.getModel(), true);
			nMarkPos = 2;
			updateMarkSizeUI();
		}
	}

	void bookMiddleRBtnitemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			markPosBGrp.setSelected(bookMiddleRBtn.getModel(), true);
			nMarkPos = 16;
			updateMarkSizeUI();
		}
	}

	void edgeRBtn_itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			markPosBGrp.setSelected(edgeRBtn.getModel(), true);
			nMarkPos = 8;
			updateMarkSizeUI();
		}
	}

	void chooseBtn_actionPerformed() {
		// Refuses when a required size field is empty or any field is out of range; checkParam
		// also writes the whole panel into markParam.
		if (!isMarkSizeFieldNull()) {
			return;
		}

		if (!checkParam()) {
			return;
		}

		// Four cases: nothing covers the position, so a new mark is added; the same type already
		// sits there exactly, so nothing changes; another mark sits there alone, so it is
		// replaced; or the position is part of a combined mask, so that bit is removed and a new
		// mark added.
		if (isChoosed(nMarkPos)) {
			if (isItselfChoosed(nMarkPos)) {
				return;
			} else {
				if (onlyOneChoosed(nMarkPos)) {
					// Removes the mark occupying this position alone before the replacement is
					// appended at the end of the vector.
					for (int i = 0; i < standardMarkVector.size(); i++) {
						StandardMark temp = standardMarkVector.elementAt(i);
						if (temp.nMarkPos == nMarkPos) {
							standardMarkVector.removeElementAt(i);
						}
					}
					StandardMark newMark = new StandardMark();
					newMark.nMarkID = nStandardMarkType;
					newMark.nMarkPos = nMarkPos;
					setNewStandardMarkSize(newMark);
					setMarkIconsByMarkPos(nMarkPos);

					standardMarkVector.addElement(newMark);
				} else {
					// 从已有标志中去掉当前位置
					for (int i = 0; i < standardMarkVector.size(); i++) {
						StandardMark temp = standardMarkVector.elementAt(i);

						// Subtracts the bit from each mask containing it. Example: with no mark at
						// 4 alone, a mark with mask 5 and nMarkPos 4 leaves that mark at 1, the
						// corner, and the new mark takes 4.
						if ((temp.nMarkPos & nMarkPos) == nMarkPos) {
							temp.nMarkPos -= nMarkPos;
						}
					}

					StandardMark newMark = new StandardMark();
					newMark.nMarkID = nStandardMarkType;
					newMark.nMarkPos = nMarkPos;
					setNewStandardMarkSize(newMark);
					setMarkIconsByMarkPos(nMarkPos);

					standardMarkVector.addElement(newMark);
				}
			}
		} else {
			StandardMark newMark = new StandardMark();

			newMark.nMarkID = nStandardMarkType;
			newMark.nMarkPos = nMarkPos;
			setNewStandardMarkSize(newMark);
			setMarkIconsByMarkPos(nMarkPos);

			standardMarkVector.addElement(newMark);
		}
	}

	void noChooseBtn_actionPerformed() {
		// Removes the first mark whose mask equals nMarkPos exactly and clears that group's icons,
		// then refreshes the size fields; a mark covering the position only inside a combined mask
		// is left in place.
		int size = standardMarkVector.size();
		for (int i = 0; i < size; i++) {
			StandardMark mark = standardMarkVector.elementAt(i);
			if (mark.nMarkPos == nMarkPos) {
				standardMarkVector.removeElement(mark);
				clearSlelectMark(nMarkPos);
				break;
			}
		}
		updateMarkSizeUI();
	}

	/**
	 * Empties the four labels of one position group; any other value, including a combined mask,
	 * clears nothing.
	 */
	void clearSlelectMark(int markPos) {
		switch (markPos) {
		case 1:
			cornerLabel1.setIcon(null);
			cornerLabel2.setIcon(null);
			cornerLabel4.setIcon(null);
			cornerLabel3.setIcon(null);
			break;
		case 2:
			topBottomLabel1.setIcon(null);
			topBottomLabel3.setIcon(null);
			topBottomLabel4.setIcon(null);
			topBottomLabel2.setIcon(null);
			break;
		case 4:
			centerLabel3.setIcon(null);
			centerLabel1.setIcon(null);
			centerLabel4.setIcon(null);
			centerLabel2.setIcon(null);
			break;
		case 8:
			leftRightLabel1.setIcon(null);
			leftRightLabel2.setIcon(null);
			leftRightLabel4.setIcon(null);
			leftRightLabel3.setIcon(null);
			break;
		case 16:
			topBottomCenterLabel3.setIcon(null);
			topBottomCenterLabel4.setIcon(null);
			topBottomCenterLabel1.setIcon(null);
			topBottomCenterLabel2.setIcon(null);
			break;
		default:
			break;
		}
	}

	/**
	 * Enables or disables the standard mark UI according to the state of the
	 * mark check box.
	 * 
	 * @param e
	 *            item event.
	 */
	void markCheckBox_itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			// updateMarkPosUI overwrites the type and position with those of the last stored mark,
			// so both are saved here and restored afterward.
			int temp1 = nStandardMarkType;
			int temp = nMarkPos;

			updateMarkPosUI();

			nStandardMarkType = temp1;
			markTypeList.setSelectedIndex(nStandardMarkType);
			// initUIByMarkType resets nMarkPos to the first allowed bit, so the saved position is
			// restored after it and its radio button reselected.
			initUIByMarkType(nStandardMarkType);

			nMarkPos = temp;
			switch (nMarkPos) {
			case 1:
				markPosBGrp.setSelected(cornerRBtn.getModel(), true);
				break;
			case 2:
				markPosBGrp.setSelected(topRBtn.getModel(), true);
				break;
			case 4:
				markPosBGrp.setSelected(middleRBtn.getModel(), true);
				break;
			case 8:
				markPosBGrp.setSelected(edgeRBtn.getModel(), true);
				break;
			case 16:
				markPosBGrp.setSelected(bookMiddleRBtn.getModel(), true);
				break;

			default:
				break;
			}

			markTypeList.setEnabled(true);
			chooseBtn.setEnabled(true);
			noChooseBtn.setEnabled(true);
			btnClearAll.setEnabled(true);
		} else {
			// 禁用所有网点标志的UI
			markTypeList.setEnabled(false);
			cornerRBtn.setEnabled(false);
			middleRBtn.setEnabled(false);
			topRBtn.setEnabled(false);
			bookMiddleRBtn.setEnabled(false);
			edgeRBtn.setEnabled(false);
			chooseBtn.setEnabled(false);
			noChooseBtn.setEnabled(false);
			btnClearAll.setEnabled(false);

			markWidthField.setEnabled(false);
			markHeightField.setEnabled(false);
			lineWidthField.setEnabled(false);

			topField.setEnabled(false);
			bottomField.setEnabled(false);
			leftField.setEnabled(false);
			rightField.setEnabled(false);

			hField.setEnabled(false);
			vField.setEnabled(false);
			cornerLabel1.setIcon(null);
			cornerLabel2.setIcon(null);
			cornerLabel4.setIcon(null);
			cornerLabel3.setIcon(null);
			centerLabel3.setIcon(null);
			centerLabel1.setIcon(null);
			centerLabel4.setIcon(null);
			centerLabel2.setIcon(null);
			topBottomLabel1.setIcon(null);
			topBottomLabel3.setIcon(null);
			topBottomLabel4.setIcon(null);
			topBottomLabel2.setIcon(null);
			leftRightLabel1.setIcon(null);
			leftRightLabel2.setIcon(null);
			leftRightLabel4.setIcon(null);
			leftRightLabel3.setIcon(null);
			topBottomCenterLabel3.setIcon(null);
			topBottomCenterLabel4.setIcon(null);
			topBottomCenterLabel1.setIcon(null);
			topBottomCenterLabel2.setIcon(null);
		}
	}

	void markTypeList_itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			// The combo box index is used directly as the type number.
			nStandardMarkType = markTypeList.getSelectedIndex();
			initUIByMarkType(nStandardMarkType);
			updateMarkSizeUI();
			markViewLabel.setIcon(icons[nStandardMarkType][0]);
		}
	}

	/**
	 * Selecting all on focus lets a typed value replace the old one; empty fields are left alone.
	 */
	void markWidthField_focusGained() {
		if (markWidthField.getText().trim().length() > 0) {
			markWidthField.selectAll();
		}
	}

	/**
	 * Writes the width into the stored mark with the current type and exactly the current
	 * position; when no such mark exists, the value stays only in the field until the choose
	 * button uses it.
	 */
	void markWidthField_focusLost() {
		int nCount = standardMarkVector.size();
		for (int i = 0; i < nCount; i++) {
			StandardMark temp = standardMarkVector.elementAt(i);

			if (temp.nMarkID == nStandardMarkType) {
				if (temp.nMarkPos == nMarkPos) {
					// An empty field shows a warning and is refilled from that mark instead of
					// being stored.
					if (markWidthField.getText().trim().length() < 1) {
						JOptionPane.showMessageDialog(this, getString("Template.mark.markParamPane.markWidthNull"), getString("word.warn"),
								JOptionPane.WARNING_MESSAGE);

						markWidthField.setFloatValue(getDisplayData(temp.fMarkWidth));
						return;
					}

					temp.fMarkWidth = getSaveData(markWidthField.getFloatValue());
					return;
				}
			}
		}

	}

	/**
	 * Enter in the width field runs the same lookup, empty check and write as losing focus.
	 */
	void markWidthField_acitonPerformed() {
		int nCount = standardMarkVector.size();
		for (int i = 0; i < nCount; i++) {
			StandardMark temp = standardMarkVector.elementAt(i);

			if (temp.nMarkID == nStandardMarkType) {
				if (temp.nMarkPos == nMarkPos) {
					if (markWidthField.getText().trim().length() < 1) {
						JOptionPane.showMessageDialog(this, getString("Template.mark.markParamPane.markWidthNull"), getString("word.warn"),
								JOptionPane.WARNING_MESSAGE);

						markWidthField.setFloatValue(getDisplayData(temp.fMarkWidth));
						return;
					}

					temp.fMarkWidth = getSaveData(markWidthField.getFloatValue());
					return;
				}
			}
		}
	}

	void markHeightField_focusGained() {
		if (markHeightField.getText().trim().length() > 0) {
			markHeightField.selectAll();
		}
	}

	/**
	 * Same pattern as the width field, applied to the mark height.
	 */
	void markHeightField_focusLost() {
		int nCount = standardMarkVector.size();
		for (int i = 0; i < nCount; i++) {
			StandardMark temp = standardMarkVector.elementAt(i);

			if (temp.nMarkID == nStandardMarkType) {
				if (temp.nMarkPos == nMarkPos) {
					if (markHeightField.getText().trim().length() < 1) {
						JOptionPane.showMessageDialog(this, getString("Template.mark.markParamPane.markHeightNull"), getString("word.warn"),
								JOptionPane.WARNING_MESSAGE);

						markHeightField.setFloatValue(getDisplayData(temp.fMarkHeight));
						return;
					}

					temp.fMarkHeight = getSaveData(markHeightField.getFloatValue());
					return;
				}
			}
		}
	}

	void lineWidthField_focusGained() {
		if (lineWidthField.getText().trim().length() > 0) {
			lineWidthField.selectAll();
		}
	}

	/**
	 * Same pattern as the width field, applied to the line width.
	 */
	void lineWidthField_focusLost() {
		int nCount = standardMarkVector.size();
		for (int i = 0; i < nCount; i++) {
			StandardMark temp = standardMarkVector.elementAt(i);

			if (temp.nMarkID == nStandardMarkType) {
				if (temp.nMarkPos == nMarkPos) {
					if (lineWidthField.getText().trim().length() < 1) {
						JOptionPane.showMessageDialog(this, getString("Template.mark.markParamPane.lineWidthNull"), getString("word.warn"),
								JOptionPane.WARNING_MESSAGE);

						lineWidthField.setFloatValue(getDisplayData(temp.fMarkLineWidth));
						return;
					}

					temp.fMarkLineWidth = getSaveData(lineWidthField.getFloatValue());
					return;
				}
			}
		}
	}

	void topField_focusGained() {
		if (topField.getText().trim().length() > 0) {
			topField.selectAll();
		}
	}

	/**
	 * The top, bottom, left and right offset handlers follow the width pattern and share one
	 * empty-field message.
	 */
	void topField_focusLost() {
		int nCount = standardMarkVector.size();
		for (int i = 0; i < nCount; i++) {
			StandardMark temp = standardMarkVector.elementAt(i);

			if (temp.nMarkID == nStandardMarkType) {
				if (temp.nMarkPos == nMarkPos) {
					if (topField.getText().trim().length() < 1) {
						JOptionPane.showMessageDialog(this, getString("Template.mark.markParamPane.centerOffsetNull"), getString("word.warn"),
								JOptionPane.WARNING_MESSAGE);

						topField.setFloatValue(getDisplayData(temp.fMarkTopMargin));
						return;
					}

					temp.fMarkTopMargin = getSaveData(topField.getFloatValue());
					return;
				}
			}
		}
	}

	void bottomField_focusGained() {
		if (bottomField.getText().trim().length() > 0) {
			bottomField.selectAll();
		}
	}

	void bottomField_focusLost() {
		int nCount = standardMarkVector.size();
		for (int i = 0; i < nCount; i++) {
			StandardMark temp = standardMarkVector.elementAt(i);

			if (temp.nMarkID == nStandardMarkType) {
				if (temp.nMarkPos == nMarkPos) {
					if (bottomField.getText().trim().length() < 1) {
						JOptionPane.showMessageDialog(this, getString("Template.mark.markParamPane.centerOffsetNull"), getString("word.warn"),
								JOptionPane.WARNING_MESSAGE);

						bottomField.setFloatValue(getDisplayData(temp.fMarkBottomMargin));
						return;
					}

					temp.fMarkBottomMargin = getSaveData(bottomField.getFloatValue());
					return;
				}
			}
		}
	}

	void leftField_focusGained() {
		if (leftField.getText().trim().length() > 0) {
			leftField.selectAll();
		}
	}

	void leftField_focusLost() {
		int nCount = standardMarkVector.size();
		for (int i = 0; i < nCount; i++) {
			StandardMark temp = standardMarkVector.elementAt(i);

			if (temp.nMarkID == nStandardMarkType) {
				if (temp.nMarkPos == nMarkPos) {
					if (leftField.getText().trim().length() < 1) {
						JOptionPane.showMessageDialog(this, getString("Template.mark.markParamPane.centerOffsetNull"), getString("word.warn"),
								JOptionPane.WARNING_MESSAGE);

						leftField.setFloatValue(getDisplayData(temp.fMarkLeftMargin));
						return;
					}

					temp.fMarkLeftMargin = getSaveData(leftField.getFloatValue());
					return;
				}
			}
		}
	}

	void rightField_focusGained() {
		if (rightField.getText().trim().length() > 0) {
			rightField.selectAll();
		}
	}

	void rightField_focusLost() {
		int nCount = standardMarkVector.size();
		for (int i = 0; i < nCount; i++) {
			StandardMark temp = standardMarkVector.elementAt(i);

			if (temp.nMarkID == nStandardMarkType) {
				if (temp.nMarkPos == nMarkPos) {
					if (rightField.getText().trim().length() < 1) {
						JOptionPane.showMessageDialog(this, getString("Template.mark.markParamPane.centerOffsetNull"), getString("word.warn"),
								JOptionPane.WARNING_MESSAGE);

						rightField.setFloatValue(getDisplayData(temp.fMarkRightMargin));
						return;
					}

					temp.fMarkRightMargin = getSaveData(rightField.getFloatValue());
					return;
				}
			}
		}
	}

	void hField_focusGained() {
		if (hField.getText().trim().length() > 0) {
			hField.selectAll();
		}
	}

	/**
	 * Cutline handlers do not warn: an empty field is refilled from the stored mark and that value
	 * is written back, leaving the mark unchanged.
	 */
	void hField_focusLost() {
		int nCount = standardMarkVector.size();
		for (int i = 0; i < nCount; i++) {
			StandardMark temp = standardMarkVector.elementAt(i);

			if (temp.nMarkID == nStandardMarkType) {
				if (temp.nMarkPos == nMarkPos) {
					if (hField.getText().trim().length() < 1) {
						hField.setFloatValue(getDisplayData(temp.fCutlineWidth));
					}

					temp.fCutlineWidth = getSaveData(hField.getFloatValue());
					return;
				}
			}
		}
	}

	void vField_focusGained() {
		if (vField.getText().trim().length() > 0) {
			vField.selectAll();
		}
	}

	void vField_focusLost() {
		int nCount = standardMarkVector.size();
		for (int i = 0; i < nCount; i++) {
			StandardMark temp = standardMarkVector.elementAt(i);

			if (temp.nMarkID == nStandardMarkType) {
				if (temp.nMarkPos == nMarkPos) {
					if (vField.getText().trim().length() < 1) {
						vField.setFloatValue(getDisplayData(temp.fCutlineHeight));
					}

					temp.fCutlineHeight = getSaveData(vField.getFloatValue());
					return;
				}
			}
		}
	}

	/**
	 * Enables or disables the append info UI according to the state of the
	 * "Append Info" check box.
	 * 
	 * @param e
	 *            the item event.
	 */
	void infoMark_itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			enableAppendInfo();
		} else {
			disableAppendInfo();
		}
	}

	void comment_itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			commentField.setEditable(true);
			// Enabled only while both the append-info and comment boxes are ticked, so ticking
			// comment while append info is off leaves the field editable but disabled.
			commentField.setEnabled(infoMarkCheckBox.isSelected() && commentCheckBox.isSelected());
		} else {
			commentField.setEditable(false);
			commentField.setEnabled(false);
		}
	}

	/**
	 * Edit and delete stay disabled until a list entry is selected, which
	 * userMarkList_valueChanged handles.
	 */
	void customMarkCheckBox_itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			addCustomMarkBtn.setEnabled(true);
		} else {
			addCustomMarkBtn.setEnabled(false);
			editCustomMarkBtn.setEnabled(false);
			delCustomMarkBtn.setEnabled(false);
		}
	}

	void userMarkList_valueChanged(ListSelectionEvent e) {
		// Ignores intermediate events fired while a selection is still changing; index -1 means
		// nothing is selected.
		if (e.getValueIsAdjusting() == false) {
			if (userMarkList.getSelectedIndex() == -1) {
				editCustomMarkBtn.setEnabled(false);
				delCustomMarkBtn.setEnabled(false);
			} else {
				editCustomMarkBtn.setEnabled(true);
				delCustomMarkBtn.setEnabled(true);
			}
		}
	}

	void addCustomMark_actionPerformed() {
		// The dialog is built on the first call and reset with a fresh UserMark on later calls; a
		// result of 0 from showDialog accepts the mark, which is appended to both the vector and
		// the list.
		if (userMarkDlg == null) {
			UserMark userMark = new UserMark();
			userMarkDlg = new UserMarkDlg(this, getString("Template.mark.markParamPane.userMark"), userMark);
			if (userMarkDlg.showDialog(this) == 0) {
				userMarkVector.addElement(userMarkDlg.getUserMark());
				customMarkListModel.addElement(userMarkDlg.getUserMark().strMarkName);
			}
		} else {
			UserMark userMark = new UserMark();
			userMarkDlg.reset(userMark);
			if (userMarkDlg.showDialog(this) == 0) {
				userMarkVector.addElement(userMarkDlg.getUserMark());
				customMarkListModel.addElement(userMarkDlg.getUserMark().strMarkName);
			}
		}
	}

	/**
	 * Edit the selected custom mark.
	 */
	void editCustomMark_actionPerformed() {

		// The list shows names only, so the stored mark is found by name, and the first mark with
		// that name wins.
		String selectedMarkName = (String) userMarkList.getSelectedValue();

		if (userMarkDlg == null) {
			UserMark userMark = null;
			UserMark temp = null;
			for (int i = 0; i < userMarkVector.size(); i++) {
				temp = userMarkVector.elementAt(i);
				if (temp.strMarkName.equals(selectedMarkName)) {
					// The dialog receives the object returned by clone() rather than the stored
					// entry; the stored entry is replaced only when the dialog returns 0.
					userMark = (UserMark) temp.clone();
					break;
				}
			}

			userMarkDlg = new UserMarkDlg(this, getString("Template.mark.markParamPane.userMark"), userMark);
			if (userMarkDlg.showDialog(this) == 0) {
				// When the name changed, the edited mark replaces the stored one at the end of the
				// list; otherwise it takes the stored one's place. Matching is by name, so
				// duplicate names resolve to the first match.
				if (!temp.strMarkName.equals(userMarkDlg.getUserMark().strMarkName)) {
					customMarkListModel.removeElement(temp.strMarkName);
					customMarkListModel.addElement(userMarkDlg.getUserMark().strMarkName);

					userMarkVector.removeElement(temp);
					userMarkVector.addElement(userMarkDlg.getUserMark());
				} else {
					userMarkVector.setElementAt(userMarkDlg.getUserMark(), userMarkVector.indexOf(temp));
				}
			}
		} else {
			UserMark userMark = null;
			UserMark temp = null;
			for (int i = 0; i < userMarkVector.size(); i++) {
				temp = userMarkVector.elementAt(i);
				if (temp.strMarkName.equals(selectedMarkName)) {
					userMark = (UserMark) temp.clone();
					break;
				}
			}

			userMarkDlg.reset(userMark);
			if (userMarkDlg.showDialog(this) == 0) {
				if (!temp.strMarkName.equals(userMarkDlg.getUserMark().strMarkName)) {
					customMarkListModel.removeElement(temp.strMarkName);
					customMarkListModel.addElement(userMarkDlg.getUserMark().strMarkName);

					userMarkVector.removeElement(temp);
					userMarkVector.addElement(userMarkDlg.getUserMark());
				} else {
					userMarkVector.setElementAt(userMarkDlg.getUserMark(), userMarkVector.indexOf(temp));
				}
			}
		}
	}

	void delCustomMark_actionPerformed() {
		// Removes the same index from the list model and the vector, then keeps a selection:
		// deleting the last of three entries, index 2, leaves two and selects index 1.
		int index = userMarkList.getSelectedIndex();

		customMarkListModel.remove(index);
		userMarkVector.removeElementAt(index);

		int size = customMarkListModel.getSize();
		if (size == 0) {
			editCustomMarkBtn.setEnabled(false);
			delCustomMarkBtn.setEnabled(false);
		} else {
			if (index == customMarkListModel.getSize()) {
				index--;
			}
			userMarkList.setSelectedIndex(index);
		}
	}

	/**
	 * Upper limits are given in stored units and converted to display units: 500 for width and
	 * height, 2 for line width, 142 for the four offsets and 50 for the cutline fields; every
	 * minimum is 0.
	 */
	private void setMarkSizeRange() {
		// 在UI界面中限制输入的范围
		setLimitedValues(markWidthField, 0, getDisplayData(500));
		setLimitedValues(markHeightField, 0, getDisplayData(500));
		setLimitedValues(lineWidthField, 0, getDisplayData(2));

		setLimitedValues(topField, 0, getDisplayData(142));
		setLimitedValues(bottomField, 0, getDisplayData(142));
		setLimitedValues(leftField, 0, getDisplayData(142));
		setLimitedValues(rightField, 0, getDisplayData(142));

		setLimitedValues(hField, 0, getDisplayData(50));
		setLimitedValues(vField, 0, getDisplayData(50));
	}

	/**
	 * 在UI界面中限制输入的范围
	 */
	private void setLimitedValues(FloatField field, float min, float max) {
		field.setLimitedSupport(false);
		field.setMin(min);
		field.setMax(max);
	}

	/**
	 * 将显示数据做度量单位转换并返回。
	 * 
	 * @param fData
	 *            显示数据。
	 * @return 返回转换后的存储数据。
	 */
	private float getSaveData(float fData) {
		// Converts from the unit chosen in settings to stored units; getDisplayData is the
		// reverse, and every read or write of a size field goes through one of the two.
		int nUnit = param.getUnitType();
		return (float) Unit.parseToSaveData(nUnit, fData);
	}

	/**
	 * 将存储数据做度量单位转换并返回。
	 * 
	 * @param fData
	 *            存储数据。
	 * @return 返回转换后的显示数据。
	 */
	private float getDisplayData(float fData) {
		int nUnit = param.getUnitType();
		return (float) Unit.parseToDisplayData(nUnit, fData);
	}

	void btnClearAll_actionPerformed() {
		// Removes every standard mark, empties the diagram and shows the current type's defaults
		// in the size fields.
		standardMarkVector.removeAllElements();

		setNullIcons();

		updateMarkSizeUI();
	}

	/**
	 * 获得已安装的字体。
	 */
	private Vector<String> getInstallFonts() {
		// Returns a fixed list rather than querying the system: the localized song and bold names
		// for Chinese locales, otherwise Arial alone.
		Vector<String> v = new Vector<String>();
		if (param.isChineseLocale()) {
			v.addElement(param.getResourceString("word.song")); // "宋体"
			v.addElement(param.getResourceString("word.bold")); // "黑体"
		} else {
			v.addElement("Arial");
		}
		return v;
	}

	/**
	 * 获得标注信息的InputStream。
	 * 
	 * @return 标注信息的InputStream。
	 */
	private InputStream getMarkInputStream() {
		InputStream input = null;

		// On any failure a message is printed and null is handed back to addStandardMarks.
		try {
			URL url = param.getURL("/marks/mark.ini");
			input = url.openStream();
		} catch (Exception exp) {
			System.err.println("Load Mark Info Failed! This file do not exist!");
		}
		return input;
	}

	/**
	 * 加载标准标志图标。
	 * 
	 * @param str
	 *            资源名。
	 */
	public Icon getIcon(String str) {
		// Builds the resource path from the icon name: cross18 becomes /images/markup/cross18.gif.
		return ResourceLoader.getImageIcon("/images/markup/" + str + ".gif");
	}

	/**
	 * 获得指定本地化字符串。
	 * 
	 * @param res
	 *            资源字符串。
	 */
	public String getString(String res) {
		String val = param.getResourceString(res);
		// Falls back to the key itself, so a missing entry shows as text such as word.warn instead
		// of null.
		return val == null ? res : val;
	}

	Hashtable resTable = null;

	void markWidthField_actionPerformed() {

	}

	/** 字号 */
	public enum WordSizeEnum {
		/** 小 */
		EIGHT_BOUND(8) {
			// Each constant overrides toString with a localized label, which is what the font size
			// combo box displays.
			@Override
			public String toString() {
				return param.getResourceString("Template.mark.markParamPane.wordSize.small");
			}
		},
		/** 大 */
		twelve_BOUND(12) {

			@Override
			public String toString() {
				return param.getResourceString("Template.mark.markParamPane.wordSize.big");
			}
		};

		/**
		 * Font size carried by each constant: 8 or 12.
		 */
		private int size;

		private WordSizeEnum(int size) {
			this.size = size;
		}

		public int getSize() {
			return size;
		}

		/**
		 * 将参数转换为枚举元素
		 * 
		 * @param size
		 * @return
		 */
		public static WordSizeEnum paser(int size) {
			// Linear search over the constants by size; 8 and 12 map to constants, and any other
			// value, such as 10, returns null.
			WordSizeEnum[] all = values();
			for (WordSizeEnum wordSizeEnum : all) {
				if (wordSizeEnum.size == size)
					return wordSizeEnum;
			}

			return null;
		}
	}

	/*
	 * @Implementation of IParamUI
	 */

	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramData) {
		// Writes the widgets into markParam, then copies markParam into the caller's object
		// through copyFrom.
		MarkParameter mp = (MarkParameter) paramData;

		updateData(true);

		mp.copyFrom(markParam);
	}

	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		MarkParameter mp = (MarkParameter) paramData;

		// Resets onto the object returned by clone() rather than the caller's instance, then fills
		// the widgets from it.
		reset((MarkParameter) mp.clone());
		updateData(false);
	}

	@ImplementsInterface
	public void regListeners() {

	}

	@ImplementsInterface
	public void removeListeners() {

	}

	/**
	 * 检查数据有效性
	 * 
	 * @return
	 */
	public boolean checkParam() {
		// Validates each field in turn, stopping at the first failure with a warning naming the
		// allowed range and moving focus to that field; only when all pass does it run
		// updateData(true), whose own check can still fail.
		int unitType = param.getUnitType();
		String unitLabel = Unit.getLocaleUnitLabel();
		String message = "";
		String messageTitle = param.getString("message.info", "Information");

		if (!markWidthField.doValidate()) {
			message = param.getString("jtp.mark.invalidWidth", "The mark width is invalid!");
			// In the message, %1 becomes 0 and %2 the upper limit converted to display units with
			// two decimals, followed by the unit label.
			String markWidth = Unit.parseToDisplayData2(unitType, "500", 2);

			message = message.replaceFirst("%1", "0");
			message = message.replaceFirst("%2", markWidth + unitLabel);

			JOptionPane.showMessageDialog(this, message, messageTitle, JOptionPane.WARNING_MESSAGE);

			markWidthField.requestFocus();
			return false;
		} else if (!markHeightField.doValidate()) {
			message = param.getString("jtp.mark.invalidHeight", "The mark height is invalid!");
			String markHeight = Unit.parseToDisplayData2(unitType, "500", 2);

			message = message.replaceFirst("%1", "0");
			message = message.replaceFirst("%2", markHeight + unitLabel);

			JOptionPane.showMessageDialog(this, message, messageTitle, JOptionPane.WARNING_MESSAGE);

			markHeightField.requestFocus();
			return false;
		} else if (!lineWidthField.doValidate()) {
			message = param.getString("jtp.mark.invalidLineWidtht", "The line width is invalid!");
			String lineWidth = Unit.parseToDisplayData2(unitType, "2", 2);

			message = message.replaceFirst("%1", "0");
			message = message.replaceFirst("%2", lineWidth + unitLabel);

			JOptionPane.showMessageDialog(this, message, messageTitle, JOptionPane.WARNING_MESSAGE);

			lineWidthField.requestFocus();
			return false;
		} else if (!hField.doValidate()) {
			message = param.getString("jtp.mark.invalidHorizontalOffset", "The horizontal offset is invalid!");
			String h = Unit.parseToDisplayData2(unitType, "50", 2);

			message = message.replaceFirst("%1", "0");
			message = message.replaceFirst("%2", h + unitLabel);

			JOptionPane.showMessageDialog(this, message, messageTitle, JOptionPane.WARNING_MESSAGE);

			hField.requestFocus();
			return false;
		} else if (!vField.doValidate()) {
			message = param.getString("jtp.mark.invalidVerticalOffset", "The vertical offset is invalid!");
			String v = Unit.parseToDisplayData2(unitType, "50", 2);

			message = message.replaceFirst("%1", "0");
			message = message.replaceFirst("%2", v + unitLabel);

			JOptionPane.showMessageDialog(this, message, messageTitle, JOptionPane.WARNING_MESSAGE);

			vField.requestFocus();
			return false;
		} else if (!colorBarScaleRate.doValidate()) {

			message = param.getString("jtp.mark.scale", "The Color Bar zoom scale is invalid!");

			// The color bar message takes its bounds from the field itself, which was built with
			// 50 and 150.
			message = message.replaceFirst("%1", String.valueOf(colorBarScaleRate.getMin()));
			message = message.replaceFirst("%2", String.valueOf(colorBarScaleRate.getMax()));

			JOptionPane.showMessageDialog(this, message, messageTitle, JOptionPane.WARNING_MESSAGE);

			colorBarScaleRate.requestFocus();
			return false;

		}

		// The four offset fields share one message, built once before their checks.
		message = param.getString("jtp.mark.invalidCenterOffset", "The center offset is invalid!");
		String centerOffset = Unit.parseToDisplayData2(unitType, "141", 2);

		message = message.replaceFirst("%1", "0");
		message = message.replaceFirst("%2", centerOffset + unitLabel);

		if (!topField.doValidate()) {
			JOptionPane.showMessageDialog(this, message, messageTitle, JOptionPane.WARNING_MESSAGE);

			topField.requestFocus();
			return false;
		} else if (!bottomField.doValidate()) {
			JOptionPane.showMessageDialog(this, message, messageTitle, JOptionPane.WARNING_MESSAGE);

			bottomField.requestFocus();
			return false;
		} else if (!leftField.doValidate()) {
			JOptionPane.showMessageDialog(this, message, messageTitle, JOptionPane.WARNING_MESSAGE);

			leftField.requestFocus();
			return false;
		} else if (!rightField.doValidate()) {
			JOptionPane.showMessageDialog(this, message, messageTitle, JOptionPane.WARNING_MESSAGE);

			rightField.requestFocus();
			return false;
		}

		// Saving happens here too, so a passing check leaves markParam matching the widgets.
		if (!updateData(true)) {
			return false;
		}

		return true;
	}
}
