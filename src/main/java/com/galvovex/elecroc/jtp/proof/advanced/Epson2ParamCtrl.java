/*
 * Builds the Swing panel for the Epson2 advanced print options: media type, paper feed, paper
 * output, binding side, ink economy, duplex, and left/top offsets for the front and back sides.
 * setAdvancedParamToUI turns the string codes held in Epson2ParamData into labels looked up for
 * the current locale and selects them. getParamDataFromUI maps the selected labels, in Chinese or
 * English, back to the same codes and also records each combo box's selected index. The duplex
 * check box turns the binding box and the four offset fields on or off, both through the listener
 * added in regListeners and directly when values are loaded. regListeners and removeListeners are
 * meant to be called as a pair.
 */
package com.galvovex.elecroc.jtp.proof.advanced;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.jtp.proof.ProofParamData;
import com.galvovex.elecroc.jtp.proof.ProofProperties;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.control.ResAssociated;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * 喷墨打印机参数设置界面类
 */
public class Epson2ParamCtrl extends AdvancedCtrl {

	/**
	 * Shared singleton, used here to look up resource strings in the current locale.
	 */
	private SystemParam param = SystemParam.getInstance();
		
	@ResAssociated
	private JLabel paperTypeLab = new JLabel();
	@ResAssociated
	private JComboBox paperTypeBox = new JComboBox();// 媒介类型
	
	@ResAssociated
	private JLabel paperInTypeLab = new JLabel();
	@ResAssociated
	private JComboBox paperInTypeBox = new JComboBox();// 送纸类型
	
	@ResAssociated
	private JLabel paperOutTypeLab = new JLabel();
	@ResAssociated
	private JComboBox paperOutTypeBox = new JComboBox();// 出纸类型
	
	@ResAssociated
	private JLabel bindPosLab = new JLabel();
	@ResAssociated
	private JComboBox bindPosBox = new JComboBox();// 装订位置
	
	@ResAssociated
	private JCheckBox fewInkMode = new JCheckBox();// 省墨模式
	@ResAssociated
	private JCheckBox biDirection = new JCheckBox();// 双面打印
	
	/**
	 * Created once in regListeners and kept so removeListeners can detach that same instance; null
	 * until regListeners first runs.
	 */
	ActionListener biDirectionAction;// 监听双面打印
	
	// 正面打印偏移
	@ResAssociated
	private JPanel facePosPan = new JPanel();
	@ResAssociated(topContainer="facePosPan")
	private JLabel leftFaceLab = new JLabel();// 左页边距
	@ResAssociated(topContainer="facePosPan")
	private FloatField leftFaceField = new FloatField();
	@ResAssociated(topContainer="facePosPan")
	private JLabel upFaceLab = new JLabel();// 上页边距
	@ResAssociated(topContainer="facePosPan")
	private FloatField upFaceField = new FloatField();
	
	// 反面打印偏移
	@ResAssociated
	private JPanel backPosPan = new JPanel();
	@ResAssociated(topContainer="backPosPan")
	private JLabel leftBackLab = new JLabel();// 左页边距
	@ResAssociated(topContainer="backPosPan")
	private FloatField leftBackField = new FloatField();
	@ResAssociated(topContainer="backPosPan")
	private JLabel upBackLab = new JLabel();// 上页边距
	@ResAssociated(topContainer="backPosPan")
	private FloatField upBackField = new FloatField();
	
	/**
	 * 构造函数
	 * @param locale 国际化区域
	 */
	public Epson2ParamCtrl(Locale locale) {
		initialize(locale);
	}
	
	/**
	 * 初始化函数
	 * @param locale 国际化区域
	 */
	private void initialize(Locale locale) {
		// The borders are set after assemble, with titles looked up through param, so the two
		// offset panels get localized captions.
		assemble(locale);
		facePosPan.setBorder(new TitledBorder(param.getResourceString("proofjtp.advancePan.FrontOffset")));
		backPosPan.setBorder(new TitledBorder(param.getResourceString("proofjtp.advancePan.ReverseOffset")));
	}

	/**
	 * 组件对应的资源字符串ID
	 */
	@Override
	protected HashMap<String, Component> getResComponentMap() {
		// Each key is spelled exactly as its field name, the same names used in the annotations'
		// topContainer values (facePosPan, backPosPan).
		HashMap<String, Component> map = new HashMap<String, Component>();
		map.put("paperTypeLab",paperTypeLab);
		map.put("paperTypeBox",paperTypeBox);
		map.put("paperInTypeLab",paperInTypeLab);
		map.put("paperInTypeBox",paperInTypeBox);
		map.put("paperOutTypeLab",paperOutTypeLab);
	    map. put("paperOutTypeBox",paperOutTypeBox);
	    map. put("bindPosLab",bindPosLab);
	    map. put("bindPosBox",bindPosBox);
	    map. put("fewInkMode",fewInkMode);
	    map. put("biDirection",biDirection);
	    
	    map. put("facePosPan",facePosPan);
	    map. put("leftFaceLab",leftFaceLab);
	    map. put("leftFaceField",leftFaceField);
	    map. put("upFaceLab",upFaceLab);
	    map. put("upFaceField",upFaceField);
	    
	    map. put("backPosPan",backPosPan);
	    map. put("leftBackLab",leftBackLab);
	    map. put("leftBackField",leftBackField);
	    map. put("upBackLab",upBackLab);
	    map. put("upBackField",upBackField);
		return map;
	}

	/**
	 * 获得机型配置文件路径，不同机型的样式不一样，参数不一样
	 */
	@Override
	protected String getUIConfigPath(String deviceName) {
		// Only the device name 8500 gets a model suffix: 8500 yields uicfg/epson/Epson_C8500.cfg,
		// while any other name yields uicfg/epson/Epson_.cfg. deviceName must be non-null because
		// equals is called on it.
		String str = "";
		if (deviceName.equals("8500")) {
			str = "C8500";
		}
		return "uicfg/epson/Epson_" + str + ".cfg";
	}

	/**
	 * 从对话框获取设置的参数
	 */
	@Override
	public void getParamDataFromUI(IParamData paramData, IProperties properties) {
		// paramData must be a ProofParamData whose advanced part is an Epson2ParamData, or these
		// casts throw ClassCastException.
		ProofParamData pd = (ProofParamData) paramData;
		Epson2ParamData adPd = (Epson2ParamData) pd.getAdvancedParam();
		
		// 媒介类型
		String paperType = paperTypeBox.getSelectedItem().toString();
		// Each label is matched in both its Chinese and English form, so either locale stores the
		// same English code. A label that matches none of them, such as the undefine entry, stores
		// Undefine.
		if (paperType.equals("普通纸") || paperType.equals("Plain Paper")) adPd.fz_PaperType = "Plain Paper";
		else if (paperType.equals("彩色纸") || paperType.equals("Color Paper")) adPd.fz_PaperType = "Color Paper";
		else if (paperType.equals("透明胶片") || paperType.equals("Transparent Film")) adPd.fz_PaperType = "Transparent Film";
		else if (paperType.equals("厚纸") || paperType.equals("Thick Paper")) adPd.fz_PaperType = "Thick Paper";
		else if (paperType.equals("标签纸") || paperType.equals("Label Paper")) adPd.fz_PaperType = "Label Paper";
		else adPd.fz_PaperType = "Undefine";
		
		// 送纸类型
		String inputPaper = paperInTypeBox.getSelectedItem().toString();
		// Feed codes: Manual gives 1, Low Tractor gives 2, and any other label, the automatic
		// entry included, gives 0.
		if (inputPaper.equals("手动进纸") || inputPaper.equals("Manual")) adPd.fz_InputPaper = "1";
		else if (inputPaper.equals("底部进纸") || inputPaper.equals("Low Tractor")) adPd.fz_InputPaper = "2";
		else adPd.fz_InputPaper = "0";
		
		// 出纸类型
		String outputPaper = paperOutTypeBox.getSelectedItem().toString();
		// Only Face Up maps to 0 and every other label maps to 1, matching the 0 test used when
		// the box is filled on load.
		if (outputPaper.equals("上出纸") || outputPaper.equals("Face Up")) adPd.fz_OutputPaper = "0";
		else adPd.fz_OutputPaper = "1";
		
		// 装订位置
		String bindSide = bindPosBox.getSelectedItem().toString();
		// Long Edge maps to 0 and anything else to 1, the same split setAdvancedParamToUI uses to
		// choose between the long-edge and short-edge labels.
		if (bindSide.equals("长边") || bindSide.equals("Long Edge")) adPd.fz_BindSide = "0";
		else adPd.fz_BindSide = "1";
		
		// 省墨模式
		adPd.fz_EconomyInk = fewInkMode.isSelected() ? "true" : "false";
		
		// 双面打印
		adPd.fz_Duplex = biDirection.isSelected() ? "true" : "false";
		
		// 正面打印偏移
		adPd.fz_LeftFacePos = leftFaceField.getText();
		// The offsets are kept as the fields' raw text; nothing here parses them into numbers.
		adPd.fz_UpFacePos = upFaceField.getText();
		
		// 反面打印偏移
		adPd.fz_LeftBackPos = leftBackField.getText();
		adPd.fz_UpBackPos = upBackField.getText();
		
		// 保存下拉列表当前选择的索引
		adPd.fz_PaperTypeIndex = String.valueOf(paperTypeBox.getSelectedIndex());
		// Indices are stored as decimal strings, for example 2 for the third entry, or -1 when a
		// box has no selection; Epson2ParamData.saveParam writes them under the matching Index
		// keys.
		adPd.fz_BindSideIndex = String.valueOf(bindPosBox.getSelectedIndex());
		adPd.fz_InputPaperIndex = String.valueOf(paperInTypeBox.getSelectedIndex());
		adPd.fz_OutputPaperIndex = String.valueOf(paperOutTypeBox.getSelectedIndex());
	}

	/**
	 * 注册监听事件
	 */
	@Override
	@ImplementsInterface
	public void regListeners() {
		// The listener is built only on the first call, but each call adds it again, so every
		// regListeners call must be matched by a removeListeners call to keep a single
		// registration.
		if(biDirectionAction == null) {
			biDirectionAction = new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					// Selecting duplex enables the binding box and all four offset fields;
					// clearing it disables them.
					boolean b = biDirection.isSelected();
					bindPosBox.setEnabled(b);
					leftFaceField.setEnabled(b);
					upFaceField.setEnabled(b);
					leftBackField.setEnabled(b);
					upBackField.setEnabled(b);
				}
			};
		}
		biDirection.addActionListener(biDirectionAction);
	}

	/**
	 * 移除监听事件
	 */
	@Override
	@ImplementsInterface
	public void removeListeners() {
		// Removes the instance created in regListeners.
		biDirection.removeActionListener(biDirectionAction);
	}

	/**
	 * 检查输入参数是否正确
	 */
	@Override
	public boolean checkAdvanParam() {
		// Always reports the advanced inputs as valid; no field is checked here.
		return true;
	}

	/**
	 * 更新参数设置控件显示
	 */
	@Override
	public void setAdvancedParamToUI(IParamData paramData, IProperties properties) {
		param.isChineseLocale();
		// paramData and properties must be the proof types whose advanced parts are the Epson2
		// classes, or these casts throw ClassCastException.
		ProofParamData pd = (ProofParamData) paramData;
		// The choice codes in adPd are turned below into this locale's resource labels so
		// setSelectedItem can match a box entry; for a box that is not editable, a label missing
		// from its list leaves the selection unchanged. For example, the paper type None set by
		// reset falls to the last branch and selects the undefine label, and any input code other
		// than 1 or 2 selects the automatic entry.
		Epson2ParamData adPd = (Epson2ParamData) pd.getAdvancedParam();
		ProofProperties prop = (ProofProperties) properties;
		Epson2Properties adProp = (Epson2Properties) prop.getAdvancedProperties();
		
		// 媒介类型
		if (adPd.fz_PaperType.equals("Plain Paper")) paperTypeBox.setSelectedItem(param.getResourceString("proofjtp.plainpaper"));
		else if (adPd.fz_PaperType.equals("Color Paper")) paperTypeBox.setSelectedItem(param.getResourceString("proofjtp.colorpaper"));
		else if (adPd.fz_PaperType.equals("Transparent Film")) paperTypeBox.setSelectedItem(param.getResourceString("proofjtp.transparent"));
		else if (adPd.fz_PaperType.equals("Thick Paper")) paperTypeBox.setSelectedItem(param.getResourceString("proofjtp.thickpaper"));
		else if (adPd.fz_PaperType.equals("Label Paper")) paperTypeBox.setSelectedItem(param.getResourceString("proofjtp.labelpaper"));
		else paperTypeBox.setSelectedItem(param.getResourceString("proofjtp.undefine"));
		
		// 送纸类型
		if (adPd.fz_InputPaper.equals("1")) paperInTypeBox.setSelectedItem(param.getResourceString("proofjtp.manual"));
		else if (adPd.fz_InputPaper.equals("2")) paperInTypeBox.setSelectedItem(param.getResourceString("proofjtp.lowtractor"));
		else paperInTypeBox.setSelectedItem(param.getResourceString("proofjtp.auto"));
		
		// 出纸类型
		if (adPd.fz_OutputPaper.equals("0")) paperOutTypeBox.setSelectedItem(param.getResourceString("proofjtp.faceup"));
		else paperOutTypeBox.setSelectedItem(param.getResourceString("proofjtp.facedown"));
		
		// 装订位置
		if (adPd.fz_BindSide.equals("0")) bindPosBox.setSelectedItem(param.getResourceString("proofjtp.longedge"));
		else bindPosBox.setSelectedItem(param.getResourceString("proofjtp.shortedge"));
		
		// 正面打印偏移
		leftFaceField.setText(adPd.fz_LeftFacePos);
		// The offsets go back into the fields as stored text, which is 0 after reset or when
		// loadParam finds no key.
		upFaceField.setText(adPd.fz_UpFacePos);
		
		// 反面打印偏移
		leftBackField.setText(adPd.fz_LeftBackPos);
		upBackField.setText(adPd.fz_UpBackPos);
		
		// Only an exact match on true checks the box, so an empty value, loadParam's default for a
		// missing key, leaves it unchecked. These fields must be non-null, which loadParam or
		// reset ensures.
		fewInkMode.setSelected(adPd.fz_EconomyInk.equals("true"));
		biDirection.setSelected(adPd.fz_Duplex.equals("true"));
		
		// setSelected above fires no ActionEvent, so the listener's enabling rule is applied here
		// directly to match the loaded duplex value.
		boolean b = adPd.fz_Duplex.equals("true");
		bindPosBox.setEnabled(b);
		leftFaceField.setEnabled(b);
		upFaceField.setEnabled(b);
		leftBackField.setEnabled(b);
		upBackField.setEnabled(b);
	}

	/**
	 * Nothing to apply for this device.
	 */
	@Override
	public void setColorCorrection(INIFileAccessor iniFile) {
		
	}
	
	/** 测试界面的外观
	 */
	public static void main(String[] args) {
		// Standalone preview in the Chinese locale; closing the window ends the JVM.
		JFrame frame = new JFrame();
		frame.setSize(500, 400);
		frame.getContentPane().add(new Epson2ParamCtrl(Locale.CHINA));
		frame.addWindowListener(
				new WindowAdapter() {
					public void windowClosing(WindowEvent e) {
						super.windowClosing(e);
						System.exit(0);
					}
				}
			);
		frame.setVisible(true);
	}
}
