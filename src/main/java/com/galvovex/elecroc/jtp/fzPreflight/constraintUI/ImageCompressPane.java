/*
 * Edits the image compression preflight settings with an enable check and three groups, each led
 * by its own action button. The groups are compression-type check boxes for color and grayscale
 * images, check boxes for black-and-white images, and a JPEG compression ratio field. The
 * constructor lays out the controls, then registers one property listener per button that carries
 * that group's controls. setParamDataToUI and getParamDataFromUI exchange values across the
 * "ImageCompression", "ColorGrayCompressMode", "MonoCompressMode" and "JPEGQFactorHigherThan" INI
 * sections, matching check-box keys to boxes by array position. checkParam2 rejects an empty
 * ratio, and firePreflightAtionChanged sends three messages indexed 0 to 2.
 */
package com.galvovex.elecroc.jtp.fzPreflight.constraintUI;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.INIData;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.field.IntField;
import com.galvovex.elecroc.jtp.fzPreflight.param.PreflightParamData;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * 图片压缩preflight界面。
 */
public class ImageCompressPane extends ConstraintUI {
	
	/**彩色/灰度 复选框。*/
	private LockableCheckBox
			colJpgBox = new LockableCheckBox(), colJpg2kBox = new LockableCheckBox(),
				colZipBox = new LockableCheckBox(), colLzwBox = new LockableCheckBox(),
				colRunBox = new LockableCheckBox(), colNotBox =new LockableCheckBox();
	/**黑白 复选框。*/
	private LockableCheckBox bkJbigBox = new LockableCheckBox(),
			bkJbig2Box = new LockableCheckBox(), bkZipBox = new LockableCheckBox(),
			bkLzwBox = new LockableCheckBox(), bkRunBox = new LockableCheckBox(),
			bkCcittBox = new LockableCheckBox(), bkNotBox = new LockableCheckBox();
	/**jpg压缩比例。*/
	private IntField compress = new IntField();
	/**JPEG label。*/
	private JLabel jpegLab = new JLabel();
	/**%号 label。*/
	private JLabel perLab = new JLabel();
	/**彩色/灰度 下拉动作按钮。*/
	private ActionButton colorAct = new ActionButton();
	/**黑白 下拉动作按钮。*/
	private ActionButton blackAct = new ActionButton();
	/**jpg压缩 下拉动作按钮。*/
	private ActionButton jpgAct = new ActionButton();
	
	private SystemParam param = SystemParam.getInstance();
	
	/**
	 * 创建界面实例，并注册监听器。
	 * @param groupName	阶段
	 * @param nodeName	节点
	 */
	public ImageCompressPane(String groupName, String nodeName) {
		super(groupName, nodeName);
		init();
		regListeners();
	}

	private void init() {
		this.enable.setOpaque(false);
		this.enable.setFocusable(false);
		this.enable.setText(param.getString(
				"imageCompressPane.enable", "Enable Image Compress"));
		this.colorAct.setname(param.getString(
				"imageCompressPane.colorAct", "Color and Grayscale image is"));
		this.colJpgBox.setText(param.getString(
				"imageCompressPane.colJpgBox", "JPEG compressed"));
		this.colJpg2kBox.setText(param.getString(
				"imageCompressPane.colJpg2kBox", "JPEG2000 compressed"));
		this.colZipBox.setText(param.getString(
				"imageCompressPane.colZipBox", "ZIP compressed"));
		this.colLzwBox.setText(param.getString(
				"imageCompressPane.colLzwBox", "LZW compressed"));
		this.colRunBox.setText(param.getString(
				"imageCompressPane.colRunBox", "RunLength compressed"));
		this.colNotBox.setText(param.getString(
				"imageCompressPane.colNotBox", "Not compressed"));
		this.blackAct.setname(param.getString(
				"imageCompressPane.blackAct", "Black and white image is"));
		this.bkJbigBox.setText(param.getString(
				"imageCompressPane.bkJbigBox", "JBIG compressed"));
		this.bkJbig2Box.setText(param.getString(
				"imageCompressPane.bkJbig2Box", "JBIG2 compressed"));
		this.bkZipBox.setText(param.getString(
				"imageCompressPane.bkZipBox", "ZIP compressed"));
		this.bkLzwBox.setText(param.getString(
				"imageCompressPane.bkLzwBox", "LZW compressed"));
		this.bkRunBox.setText(param.getString(
				"imageCompressPane.bkRunBox", "RunLength compressed"));
		this.bkCcittBox.setText(param.getString(
				"imageCompressPane.bkCcittBox", "CCITT compressed"));
		this.bkNotBox.setText(param.getString(
				"imageCompressPane.bkNotBox", "Not compressed"));
		this.jpgAct.setname(param.getString(
				"imageCompressPane.jpgAct", "Image use JPEG compression and"));
		
		// The ratio starts at 100, the same value setParamDataToUI uses when no ratio is stored; 0
		// and 100 are the bounds given to the field.
		this.compress.setText("100");
		this.perLab.setText("%");
		this.compress.setMin(0);
		this.compress.setMax(100);
		this.compress.setToolTipText("0~100");
		this.compress.setColumns(5);
		
		// The title is empty, so the border draws a frame without text.
		setBorder(new TitledBorder(""));
		// 布局
		setLayout(new GridBagLayout());
		// Rows 0 to 6 stack vertically. Each action button is indented 10 px and the controls it
		// governs 40 px, in the row beneath it.
		add(enable, new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(0, 0, 10, 0), 0, 0));
		add(colorAct, new GridBagConstraints(0, 1, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(0, 10, 5, 0), 0, 0));
		add(createColorPane(), new GridBagConstraints(0, 2, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(0, 40, 5, 0), 0, 0));
		add(blackAct, new GridBagConstraints(0, 3, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(0, 10, 5, 0), 0, 0));
		add(createBlackPane(), new GridBagConstraints(0, 4, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(0, 40, 5, 0), 0, 0));
		add(jpgAct, new GridBagConstraints(0, 5, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					new Insets(0, 10, 0, 0), 0, 0));
		// The ratio panel takes the leftover space. Its -30 top inset pulls it up over the jpgAct
		// row, and the 85 px left inset shifts it right, so the field is drawn alongside that
		// button instead of on its own line.
		add(createJpgPane(), new GridBagConstraints(0, 6, 1, 1, 1, 1,
				GridBagConstraints.WEST, GridBagConstraints.BOTH,
					new Insets(-30, 85, 5, 0), 0, 0));
	}
	
	private JPanel createJpgPane() {
		JPanel pane = new JPanel(new GridBagLayout());
		pane.add(this.compress, new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(0, 0, 0, 0), 0, 0));
		pane.add(this.perLab, new GridBagConstraints(1, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(0, 0, 0, 0), 0, 0));
		// Glue in column 2 takes the spare width (weightx 1), which keeps the field and "%" packed
		// to the left.
		pane.add(Box.createGlue(), new GridBagConstraints(2, 0, 1, 1, 1, 1,
				GridBagConstraints.WEST, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 0), 0, 0));
		return pane;
	}
	
	private JPanel createBlackPane() {
		// Two columns with rows as needed, filled row by row in add order; seven boxes make four
		// rows with the last cell empty.
		JPanel blackPane = new JPanel(new GridLayout(0, 2, 10, 5));
		blackPane.setOpaque(false);
		blackPane.add(this.bkJbigBox);
		blackPane.add(this.bkJbig2Box);
		blackPane.add(this.bkZipBox);
		blackPane.add(this.bkRunBox);
		blackPane.add(this.bkLzwBox);
		blackPane.add(this.bkCcittBox);
		blackPane.add(this.bkNotBox);
		return blackPane;
	}
	
	private JPanel createColorPane() {
		// Six boxes make three full rows. This order sets only their grid positions and differs
		// from the order used for the message text.
		JPanel colorPane = new JPanel(new GridLayout(0, 2, 10, 5));
		colorPane.setOpaque(false);
		colorPane.add(this.colJpgBox);
		colorPane.add(this.colJpg2kBox);
		colorPane.add(this.colZipBox);
		colorPane.add(this.colLzwBox);
		colorPane.add(this.colNotBox);
		colorPane.add(this.colRunBox);
		return colorPane;
	}
	
	@Override
	protected boolean checkParam2() {
		boolean result = true;
		// Only empty text fails. The warning and focus request are queued with invokeLater so they
		// run after the current event, while false is returned at once.
		if(this.compress.getText().equals("")) {
			SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    DialogUtil.showWarningDlg(
                    		UIUtil.getTopDialog(ImageCompressPane.this),
                    				param.getString("imageCompressPane.compress.blankError",
                    						"the value of compression ratio can't be blank"));
                    compress.requestFocus();
                }
            });
			result = false;
		}
		
		return result;
	}

	public void getParamDataFromUI(IParamData paramData) {
		INIData ini = (INIData) ((PreflightParamData) paramData).data;
		String section = "ImageCompression";
		
		ini.add(section, "FZ_Enable",
				String.valueOf(this.enable.isSelected()));
		ActionButton[] btns = new ActionButton[] { this.colorAct, this.blackAct,
				this.jpgAct };
		String[] sections = new String[] {
				"ColorGrayCompressMode",
				"MonoCompressMode",
				"JPEGQFactorHigherThan" };
		// Each button's value goes to its own section, always under FZ_Value, with btns[i] paired
		// to sections[i].
		for (int i = 0; i < sections.length; i++) {
			ini.add(sections[i], "FZ_Value",
					btns[i].getPreflightAction().getSaveValue());
		}

		// These keys line up by position with the boxes listed next (index 4 is FZ_NotCmpCheck
		// with colNotBox), and setParamDataToUI uses the same pairing. Reordering one array
		// without the other would swap the stored flags.
		String[] actionKey = new String[] {
				"FZ_JpgCmpCheck",
				"FZ_Jpg2000CmpCheck",
				"FZ_ZIPCmpCheck",
				"FZ_LZWCmpCheck",
				"FZ_NotCmpCheck",
				"FZ_RunCmpCheck" };
		LockableCheckBox[] checkboxs = new LockableCheckBox[] {
				this.colJpgBox, this.colJpg2kBox, this.colZipBox,
				this.colLzwBox, this.colNotBox, this.colRunBox };
		saveCheckBox(ini, sections[0], actionKey, checkboxs);
		
		// The mono keys reuse the color key names for ZIP, LZW, RunLength and Not compressed, but
		// they go to MonoCompressMode, so they do not collide.
		checkboxs = new LockableCheckBox[] { this.bkJbigBox, this.bkJbig2Box,
				this.bkZipBox, this.bkRunBox, this.bkLzwBox,
				this.bkCcittBox, this.bkNotBox };
		actionKey = new String[] { "FZ_JBIGCmpCheck",
				"FZ_JBIG2CmpCheck", "FZ_ZIPCmpCheck",
				"FZ_RunCmpCheck", "FZ_LZWCmpCheck",
				"FZ_CCITTCmpCheck", "FZ_NotCmpCheck" };
		saveCheckBox(ini, sections[1], actionKey, checkboxs);
		
		// The ratio is stored as an integer from getIntValue, not as the raw text.
		ini.add(sections[2], "FZ_CmpRatio",
				this.compress.getIntValue());
	}

	public void regListeners() {
		// Each listener gets one group's controls; jpgAct's listener takes the ratio field and
		// both labels.
		this.colorAct.addPropertyChangeListener(
				new ActionBtnPropertyListener(this.colJpgBox, this.colJpg2kBox,
						this.colZipBox, this.colLzwBox, this.colRunBox,
						this.colNotBox));
		this.blackAct.addPropertyChangeListener(
				new ActionBtnPropertyListener(this.bkJbigBox, this.bkJbig2Box,
						this.bkZipBox, this.bkLzwBox, this.bkRunBox,
						this.bkCcittBox, this.bkNotBox));
		this.jpgAct.addPropertyChangeListener(
				new ActionBtnPropertyListener(this.compress, this.jpegLab,
						this.perLab));
	}

	public void removeListeners() {

	}

	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		INIData ini = (INIData) ((PreflightParamData) paramData).data;
		
		String section = "ImageCompression";
		// The enable check defaults to unticked when the key is missing.
		this.enable.setSelected(ini.getBoolean(section,
				"FZ_Enable", false));

		ActionButton[] btns = new ActionButton[] { this.colorAct, this.blackAct,
				this.jpgAct };
		String[] sections = new String[] {
				"ColorGrayCompressMode",
				"MonoCompressMode",
				"JPEGQFactorHigherThan" };
		// Mirrors the save loop: each button's action is parsed from FZ_Value in its own section.
		for (int i = 0; i < sections.length; i++) {
			PreflightAction act = PreflightAction.
					parseSaveValue(ini.get(sections[i],
							"FZ_Value"));
			btns[i].setPreflightAction(act);
		}
		
		String[] actionKey = new String[] {
				"FZ_JpgCmpCheck", 
				"FZ_Jpg2000CmpCheck",
				"FZ_ZIPCmpCheck", 
				"FZ_LZWCmpCheck", 
				"FZ_NotCmpCheck",
				"FZ_RunCmpCheck" };
		LockableCheckBox[] checkboxs = new LockableCheckBox[] {
				this.colJpgBox, this.colJpg2kBox, this.colZipBox,
				this.colLzwBox, this.colNotBox, this.colRunBox };
		// Uses the same key-to-box pairing as getParamDataFromUI, so each saved flag returns to
		// the box it came from.
		setCheckBox(ini, sections[0], actionKey, checkboxs);
		
		checkboxs = new LockableCheckBox[] {
				this.bkJbigBox, this.bkJbig2Box, this.bkZipBox, this.bkRunBox,
				this.bkLzwBox, this.bkCcittBox, this.bkNotBox };
		actionKey = new String[] {
				"FZ_JBIGCmpCheck", "FZ_JBIG2CmpCheck",
				"FZ_ZIPCmpCheck", "FZ_RunCmpCheck",
				"FZ_LZWCmpCheck", "FZ_CCITTCmpCheck",
				"FZ_NotCmpCheck" };
		setCheckBox(ini, sections[1], actionKey, checkboxs);
		
		// A missing ratio falls back to 100.
		this.compress.setIntValue(ini.getInt(sections[2],
				"FZ_CmpRatio", 100));
	}

	/**
	 * 当前选中的checkbox将其text拼接起来，用or连接。
	 * 当没有checkbox被选中的时候，返回<code>actionBtn</code>的text字段值。
	 *
	 * @param actionBtn	下拉动作按钮
	 * @param checkbox	与<code>actionBtn</code>关联的checkbox列表
	 * @return	返回<code>actionBtn</code>的text字段和checkbox的text字段值拼接后的字符串
	 */
	private String getMsgValue(ActionButton actionBtn, JCheckBox[] checkbox) {
		// Example: with ZIP and LZW selected, the loop appends "ZIP compressed or LZW compressed
		// or " after the button name, and the substring cuts the trailing 4-character " or ". With
		// nothing selected nothing is appended, and the result is just the button name.
		String separator = " or ";
		StringBuffer sb = new StringBuffer(actionBtn.getname());
		boolean haveSelected = false;
		for (JCheckBox box : checkbox) {
			if (box.isSelected()) {
				sb = sb.append(box.getText());
				sb = sb.append(separator);
				haveSelected = true;
			}
		}
		String value;
		if (haveSelected) {
			value = sb.substring(0, sb.length() - separator.length());
		} else {
			value = sb.toString();
		}
		return value;
	}
	
	@Override
	public void firePreflightAtionChanged() {
		int actionIndex = 0;
		ActionButton actionBtn = this.colorAct;
		// Unlike the color grid, RunLength comes before Not compressed here, and this is the order
		// the names appear in the message.
		JCheckBox[] checkbox = new JCheckBox[] {
				this.colJpgBox, this.colJpg2kBox, this.colZipBox,
				this.colLzwBox, this.colRunBox, this.colNotBox };
		String value = getMsgValue(actionBtn, checkbox);
		ActionMessage msg = new ActionMessage(actionBtn.isEnabled(),
				actionBtn.getPreflightAction(), this.nodeName, this.groupNodeName,
				value, actionIndex ++);
		fireAtionChanged(msg);
		
		actionBtn = this.blackAct;
		checkbox = new JCheckBox[] { this.bkJbigBox, this.bkJbig2Box,
				this.bkZipBox, this.bkLzwBox, this.bkRunBox,
				this.bkCcittBox, this.bkNotBox };
		value = getMsgValue(actionBtn, checkbox);
		msg = new ActionMessage(actionBtn.isEnabled(), actionBtn.getPreflightAction(),
				this.nodeName, this.groupNodeName, value, actionIndex ++);
		fireAtionChanged(msg);
		
		actionBtn = this.jpgAct;
		// The JPEG message shows the ratio with the percent sign: the button name,
		// WORD_SEPERARTOR, then text such as "80%".
		value = actionBtn.getname() + WORD_SEPERARTOR + 
				this.compress.getText() + this.perLab.getText();
		msg = new ActionMessage(actionBtn.isEnabled(), actionBtn.getPreflightAction(),
				this.nodeName, this.groupNodeName, value, actionIndex ++);
		fireAtionChanged(msg);
	}

	@Override
	public void toggleSelect() {
		// Flips only the enable check; the group settings keep their values.
		this.enable.setSelected(!this.enable.isSelected());
	}
}
