/*
 * Shows one editable colour as a titled Swing panel: a colour-model combo box, up to four labelled
 * integer fields for its components, and a preview label painted in the equivalent RGB colour. The
 * colour kept in fcolor is the single source of truth: setFColor and model changes rebuild the
 * fields from it through updateColorUI, while edits in a field flow back into fcolor and repaint
 * the preview. Named SwitchCommand objects in a map sit between the Swing listeners and that
 * logic, so they can be switched off while the code itself writes into the fields.
 */
package com.galvovex.elecroc.jtp.pdfcolormanager.param;

import com.galvovex.elecroc.common.ColorMode;
import com.galvovex.elecroc.common.widget.field.IntField;
import com.galvovex.elecroc.jtp.pdfcolormanager.color.FColor;
import com.galvovex.elecroc.jtp.pdfcolormanager.color.FColorFactory;
import com.galvovex.elecroc.model.control.Control;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.control.ResAssociated;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class ColorViewerCtrl extends Control {
	private FColor fcolor;
	
	@ResAssociated
	private JPanel colorViewerCtrlPanel = new JPanel();
	@ResAssociated
	private JComboBox colorModelBox = new JComboBox();
	@ResAssociated
	private IntField colorVal1 = new IntField();
	@ResAssociated
	private IntField colorVal2 = new IntField();
	@ResAssociated
	private IntField colorVal3 = new IntField();
	@ResAssociated
	private IntField colorVal4 = new IntField();
	@ResAssociated
	private JLabel colorTag1 = new JLabel();
	@ResAssociated
	private JLabel colorTag2 = new JLabel();
	@ResAssociated
	private JLabel colorTag3 = new JLabel();
	@ResAssociated
	private JLabel colorTag4 = new JLabel();
	@ResAssociated
	private JLabel colorLabel = new JLabel();
	@ResAssociated
	private JLabel colorModel = new JLabel();	//色彩空间
	
	/**
	 * Index-ordered views of the four fields and tags, filled by createContent so loops can
	 * address component i directly; slot 0 is colorVal1.
	 */
	private IntField[] colorVals = new IntField[4];
	private JLabel[] colorTags = new JLabel[4];
	private String ctrlName;
	/**
	 * Only freezeColorModel sets this, and nothing here clears it, so from then on setEnabled
	 * keeps the model box disabled whatever it is passed.
	 */
	private boolean bFreeze = false;	//冻结标志，true:表示色彩空间冻结，禁用。
	
	@Override
	
	protected HashMap<String, Component> getResComponentMap() {
		// Keys are the field names; the value-field keys come out as colorVal1 to colorVal4
		// because i is pre-incremented from 0.
		HashMap<String, Component> map = new HashMap<String, Component>();
		int i = 0;
		map.put("colorViewerCtrlPanel", colorViewerCtrlPanel);
		map.put("colorModel", colorModel);
		map.put("colorModelBox", colorModelBox);
		map.put("colorVal" + (++i), colorVal1);
		map.put("colorVal" + (++i), colorVal2);
		map.put("colorVal" + (++i), colorVal3);
		map.put("colorVal" + (++i), colorVal4);
		map.put("colorTag1", colorTag1);
		map.put("colorTag2", colorTag2);
		map.put("colorTag3", colorTag3);
		map.put("colorTag4", colorTag4);
		map.put("colorLabel", colorLabel);

		return map;
	}

	/**
	 * createContent must run first, because attachListeners (called from initialize) reads the
	 * colorVals array.
	 */
	public ColorViewerCtrl(Locale locale, String name) {
		ctrlName = name;
		createContent();
		initialize(locale);
	}

	public void setEnabled(boolean enabled) {
		if (bFreeze) {	//冻结标志，true:表示色彩空间冻结，禁用。
			colorModelBox.setEnabled(false);
		} else {
			colorModelBox.setEnabled(enabled);
		}

		colorVal1.setEnabled(enabled);
		colorVal2.setEnabled(enabled);
		colorVal3.setEnabled(enabled);
		colorVal4.setEnabled(enabled);
		colorTag1.setEnabled(enabled);
		colorTag2.setEnabled(enabled);
		colorTag3.setEnabled(enabled);
		colorTag4.setEnabled(enabled);
		colorLabel.setEnabled(enabled);
	}

	public void freezeColorModel() {	//冻结色彩空间
		bFreeze = true;				//使标志位true
		colorModelBox.setEnabled(false);	
	}

	protected void updateColorModel(String model) {	//更新colorModelBox（colorModelBox是保存选中的色彩空间）
		colorModelBox.setSelectedItem(model);
	}

	public void removeColorModel(String model) {
		colorModelBox.removeItem(model);
	}

	private void initialize(Locale locale) {
		assemble(locale);
		colorViewerCtrlPanel.setBorder(new TitledBorder(ctrlName));
		colorLabel.setBorder(BorderFactory.createEtchedBorder(
				EtchedBorder.RAISED, Color.white, new Color(148, 145, 140)));
		
		// createCommands must precede attachListeners and initUI: selecting CMYK in initUI fires
		// the item listener, which looks up ColorSpaceChanged in the map, and since fcolor is
		// still null at that moment the command builds the initial CMYK colour from the factory.
		createCommands();	//初始化命令Map
		attachListeners();	//加入监听器，当值发生变化时执行相应命令
		initUI();
	}

	private void initUI() {
		colorLabel.setVisible(true);			//显示颜色样例colorLabel
		colorModelBox.setSelectedItem("CMYK");	//初始设定色彩空间
	}

	private void createContent() {
		colorVal1.setTooltipEnable(true);
		colorVal2.setTooltipEnable(true);
		colorVal3.setTooltipEnable(true);
		colorVal4.setTooltipEnable(true);
		colorVals[0] = colorVal1;
		colorVals[1] = colorVal2;
		colorVals[2] = colorVal3;
		colorVals[3] = colorVal4;

		colorTags[0] = colorTag1;
		colorTags[1] = colorTag2;
		colorTags[2] = colorTag3;
		colorTags[3] = colorTag4;
	}

	private void resetColorUI() {	//隐藏色彩的各个成分数值和标签
		for (int i = 0; i < 4; ++i) {
			colorTags[i].setVisible(false);
			colorVals[i].setVisible(false);
		}
	}

	/**
	 * Value commands are off while the fields are rewritten, because setIntValue changes each
	 * field's document and would otherwise run the per-field commands, writing half-updated values
	 * back into fcolor. Fields past the model's component count stay hidden by resetColorUI; Gray
	 * has one tag, so only the first field shows.
	 */
	private void updateColorUI() {	//更新色彩UI（根据色彩空间更新色彩）
		turnOffValChangeCommad();		//关闭数值改变命令
		resetColorUI();					//隐藏色彩数值和标签
		updateValueLimit(fcolor.getColorModel());	//更新各色彩成分范围字段值
		String[] tags = fcolor.getColorOrder();
		int[] values = fcolor.getColorValue();
		for (int i = 0; i < tags.length; ++i) {
			colorTags[i].setText(tags[i] + ": ");
			colorVals[i].setIntValue(values[i]);
			colorTags[i].setVisible(true);
			colorVals[i].setVisible(true);
		}
		refreshColorPreviewer();	//刷新颜色样例
		turnOnValChangeCommad();	//打开数值改变命令
	}

	/**
	 * Converts the current components to an RGB preview by model name, ignoring case. For Gray the
	 * value is a percentage: 50 gives (int)(255 * 0.5f) = 127, so the preview is (127, 127, 127).
	 * A model matching none of the four branches leaves the preview null.
	 */
	private void refreshColorPreviewer() {	//刷新颜色样例
		Color colorPreview = null;
		int[] values = fcolor.getColorValue();	//获取色彩成分数值
		if (fcolor.getColorModel().equalsIgnoreCase("rgb")) {
			colorPreview = new Color(values[0], values[1], values[2]);
		} else if (fcolor.getColorModel().equalsIgnoreCase("cmyk")) {
			colorPreview = ColorMode.cmykToRGB(values[0], values[1], values[2], values[3]);
		} else if (fcolor.getColorModel().equalsIgnoreCase("lab")) {
			colorPreview = ColorMode.labToRGB(values[0], values[1], values[2]);
		} else if (fcolor.getColorModel().equalsIgnoreCase("gray")){
			int val = (int)(255 * (values[0] / 100f));
			colorPreview = new Color(val, val, val);	//新建
		}
		colorLabel.setOpaque(true);
		colorLabel.setBackground(colorPreview);	//设定背景颜色
	}

	private void updateColorData(int index) {	//更新fcolor色彩成份值
		fcolor.setColorValue(colorVals[index].getIntValue(), index);
	}

	/**
	 * Sets range and sign support only for the fields the model uses; the rest keep their earlier
	 * limits and are hidden anyway. LAB lightness runs 0 to 100, while a and b run -128 to 127 and
	 * accept negative input.
	 */
	private void updateValueLimit(String color) {	//更新字段某些属性，包括是否支持负数和范围
		if (color.equalsIgnoreCase("Gray")) {	//灰度
			colorVals[0].setLimitedValues(0, 100);	//范围
			colorVals[0].setSignedSupport(false);	//不支持负数
		} else if (color.equalsIgnoreCase("RGB")) {	//RGB
			for (int i = 0; i < 3; i++) {
				colorVals[i].setLimitedValues(0, 255);
				colorVals[i].setSignedSupport(false);
			}
		} else if (color.equalsIgnoreCase("CMYK")) {//CMYK
			for (int i = 0; i < 4; i++) {
				colorVals[i].setLimitedValues(0, 100);
				colorVals[i].setSignedSupport(false);
			}
		} else if (color.equalsIgnoreCase("LAB")) {	//LAB
			colorVals[0].setLimitedValues(0, 100);
			for (int i = 1; i < 3; i++) {
				colorVals[i].setLimitedValues(-128, 127);
				colorVals[i].setSignedSupport(true);
			}
		}
	}

	/**
	 * Each field's document is bound to the command for its index, so typing in the third field
	 * runs ThirdValChanged and updates component 2.
	 */
	public void attachListeners() {
		colorModelBox.addItemListener(new IccCtrl.ComboBoxItemAdapter() {

			protected void selectedEventHandler(ItemEvent e) {
					commands.get("ColorSpaceChanged").exec();	//执行颜色空间改变命令
			}
		});
		colorVals[0].getDocument().addDocumentListener(
				new ColorChangeListener("FirstValChanged"));
		colorVals[1].getDocument().addDocumentListener(
				new ColorChangeListener("SecondValChanged"));
		colorVals[2].getDocument().addDocumentListener(
				new ColorChangeListener("ThirdValChanged"));
		colorVals[3].getDocument().addDocumentListener(
				new ColorChangeListener("FourthValChanged"));
	}

	public void getParamDataFromUI(IParamData paramData) {
	}

	public void regListeners() {
	}

	public void removeListeners() {
	}

	public void setParamDataToUI(IParamData paramData, IProperties properties) {
	}

	/**
	 * The argument is cloned so later edits here don't reach the caller's object.
	 * ColorSpaceChanged is off while the combo box is set, so the selection change runs no command
	 * and the fields are rebuilt by the explicit updateColorUI call.
	 */
	public void setFColor(FColor color) {	//设定对象fcolor,并更新相关操作
		fcolor = color.clone();				//克隆
		commands.get("ColorSpaceChanged").turnOff();	
		colorModelBox.setSelectedItem(fcolor.getColorModel());	//更改comboBox选中选项
		updateColorUI();	
		commands.get("ColorSpaceChanged").turnOn();
	}

	/**
	 * Returns null when the box has no selection; otherwise a clone, so callers can't change the
	 * displayed colour through the result.
	 */
	public FColor getFColor() {
		if (colorModelBox.getSelectedIndex() == -1) {
			return null;
		}
		return fcolor.clone();
	}

	/**
	 * Every kind of change to a value field's document runs the same named command, which does
	 * nothing while that command is switched off.
	 */
	protected class ColorChangeListener implements DocumentListener,
			Serializable {
		private String commandName;

		public ColorChangeListener(String comm) {
			commandName = comm;
		}

		public void insertUpdate(DocumentEvent e) {
			commands.get(commandName).exec();
		}

		public void removeUpdate(DocumentEvent e) {
			commands.get(commandName).exec();
		}

		public void changedUpdate(DocumentEvent e) {
			commands.get(commandName).exec();
		}
	}

	/**
	 * exec runs action only while the switch is on; each command starts on.
	 */
	abstract class SwitchCommand {
		private boolean bIsOn = true;

		public void turnOn() {
			bIsOn = true;
		}

		public void turnOff() {
			bIsOn = false;
		}

		public void exec() {
			if (bIsOn) {
				action();
			}
		}

		abstract protected void action();
	}

	/**
	 * Keyed by the names used in attachListeners and ColorChangeListener; looking up an absent key
	 * returns null, and calling exec on it would throw NullPointerException.
	 */
	private HashMap<String, SwitchCommand> commands = new HashMap<String, SwitchCommand>();

	private void createCommands() {	//创建各命令
		commands.put("ColorSpaceChanged", new SwitchCommand() {

			protected void action() {
				String colorSpace = (String) colorModelBox.getSelectedItem();
				// A new default colour of the selected model replaces fcolor only when there is
				// none yet or the model really changed; reselecting the same model keeps the
				// current values.
				if (fcolor == null || !fcolor.getColorModel().equalsIgnoreCase(colorSpace)) {
					fcolor = FColorFactory.CreateColor(colorSpace);
				}
				updateColorUI();
			}
		});
		commands.put("FirstValChanged", new SwitchCommand() {

			protected void action() {
				updateColorData(0);
				refreshColorPreviewer();
			}
		});
		commands.put("SecondValChanged", new SwitchCommand() {

			protected void action() {
				updateColorData(1);
				refreshColorPreviewer();
			}
		});
		commands.put("ThirdValChanged", new SwitchCommand() {

			protected void action() {
				updateColorData(2);
				refreshColorPreviewer();
			}
		});
		commands.put("FourthValChanged", new SwitchCommand() {

			protected void action() {
				updateColorData(3);
				refreshColorPreviewer();
			}
		});
	}

	private void turnOnValChangeCommad() {	//开启SwitchCommand
		turnValChangeCommad(true);
	}

	private void turnOffValChangeCommad() {	//关闭SwitchCommand
		turnValChangeCommad(false);
	}

	/**
	 * Switches the map's commands on or off together, skipping any entry keyed ChangeColorSpace.
	 */
	private void turnValChangeCommad(boolean on) {	//开启或关闭SwitchCommand
		for (Map.Entry<String, SwitchCommand> entry : commands.entrySet()) {
			if (!entry.getKey().equalsIgnoreCase("ChangeColorSpace")) {
				if (on) {
					entry.getValue().turnOn();
				}
				else {
					entry.getValue().turnOff();
				}
			}
		}
	}
}
