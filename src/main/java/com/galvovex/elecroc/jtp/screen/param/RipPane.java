/*
 * Builds a Swing panel for screen output parameters: media size, device flags, X/Y scaling and
 * rotation, plus an OtherParamCtrl sub-panel for the remaining output parameters. The constructor
 * lays out every widget once. After that, setParamDataToUI fills the widgets from a
 * ScreenParamData and ScreenProperties pair, getParamDataFromUI writes them back, and checkParam
 * validates the input before saving. setParamDataToUI, getParamDataFromUI, regListeners and
 * removeListeners each delegate to the sub-panel first and then handle this panel's own controls.
 * The media combo box drives the width and height fields: the custom entry leaves them editable,
 * while any other entry fills them from its own dimensions.
 */
package com.galvovex.elecroc.jtp.screen.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.device.MediaDimension;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.common.widget.field.UnitField;
import com.galvovex.elecroc.jtp.screen.param.rip.OtherParamCtrl;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IParamUI;
import com.galvovex.elecroc.model.control.IProperties;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * 描述：RIP参数界面类
 */
public class RipPane extends JPanel implements IParamUI {
	
	/**
	 * Shared settings instance, used for localized strings and the current unit type.
	 */
	private SystemParam param = SystemParam.getInstance();
	
	/**
	 * Read once when the panel is built, so the media combo listener formats sizes with the unit
	 * type in force at that moment. setParamDataToUI and getParamDataFromUI instead ask param for
	 * the unit type on every call.
	 */
	private final int unitType = SystemParam.getInstance().getUnitType();


	/**
	 * Holds "width height" strings for resetstate. Index 0 pairs with the custom item added to the
	 * combo box in initialize.
	 */
	private Vector<String> mediaDimList = new Vector<String>();
	private JComboBox mediasize = new JComboBox();
	private UnitField mediawidth = new UnitField();
	private UnitField mediaheight = new UnitField();
	private JLabel mediaWidthLabel = new JLabel();
	private JLabel mediaHeightLabel = new JLabel();
	private JLabel mediaWidthUnitLabel = new JLabel();
	private JLabel mediaHeightUnitLabel = new JLabel();

	private FloatField scalex = new FloatField();
	private FloatField scaley = new FloatField();
	private JLabel scaleXLabel = new JLabel();
	private JLabel xPercentageLabel = new JLabel();
	private JLabel scaleYLabel = new JLabel();
	private JLabel yPercentageLabel = new JLabel();

	private JCheckBox cutmedia = new JCheckBox();
	private JCheckBox punch = new JCheckBox();
	private JCheckBox mirrorAround = new JCheckBox();
	private JCheckBox polarity = new JCheckBox();

	private JPanel zoomPane = new JPanel(); 
	private JComboBox rotateControl = new JComboBox(); 
	private JLabel rotateLabel = new JLabel(); 
	private JPanel devicePane = new JPanel(); 
	private JPanel mediaPane = new JPanel(); 
	private JPanel rotatePane = new JPanel(); 
	private JCheckBox devicecolor = new JCheckBox(); 
	/**
	 * Sub-panel for the common output parameters. Every IParamUI method here calls it before
	 * touching this panel's own widgets, so it must exist before any of them runs.
	 */
	private OtherParamCtrl ripPane;
	
	/**
	 * Its state is read and written through the param data. initialize never adds it to any
	 * layout.
	 */
	private JCheckBox overwriteFileCheckBox = new JCheckBox(param
			.getResourceString("word.overloadoutput"));
	/**
	 * 构造方法
	 * 
	 * @param locale
	 *            语言种类
	 */
	public RipPane(Locale locale) {
		setPreferredSize(new Dimension(540, 180));
		// initialize must run first. It creates ripPane and every bordered sub-panel that the
		// later steps and the interface methods rely on.
		initialize(locale);
		initDeviceParam();
		initUI();
	}

	/**
	 * 初始化
	 * 
	 * @param locale
	 *            语言种类
	 */
	private void initialize(Locale locale) {
		// 初始化其它输出参数界面
		ripPane = new OtherParamCtrl(locale);
		mediaPane.setBorder(BorderFactory.createTitledBorder(param.getResourceString("output.p2.medasize")));
		mediawidth.setEnabled(false);
		mediawidth.setText("0.0");
		mediawidth.setColumns(10);
		
		// 按单位类型设置宽高上限
		int unitType = param.getUnitType();
		// Sets the upper limit of both size fields according to the unit type. Values 2 and 0 each
		// have their own limit, and every other unit type falls through to the last one.
		if (unitType == 2) {
			mediawidth.setMax(9.999999999E09);
			mediaheight.setMax(9.999999999E09);
		} else if (unitType == 0) {
			mediawidth.setMax(3.5277777774249997E09);
			mediaheight.setMax(3.5277777774249997E09);
		} else {
			mediawidth.setMax(1.38888888875E08);
			mediaheight.setMax(1.38888888875E08);
		}	
		mediawidth.setMaximumFractionDigits(2);
		mediaheight.setColumns(10);
		mediaheight.setEnabled(false);
		mediaheight.setText("0.0");
		mediaheight.setMaximumFractionDigits(2);

		mediaWidthLabel.setText(param.getResourceString("output.p2.width"));
		mediaHeightLabel.setText(param.getResourceString("output.p2.height"));
		// Placeholder custom entry with a localized name and 100 by 100. setParamDataToUI clears
		// it and rebuilds the whole list.
		mediasize.addItem(new MediaDimension(param.getResourceString("word.custom"), "paper", 100, 100));
		mediaDimList.addElement("0.0 0.0");
		devicePane.setBorder(BorderFactory.createTitledBorder(param.getResourceString("output.p2.device"))); 

		punch.setText(param.getResourceString("output.p2.punch"));
		cutmedia.setText(param.getResourceString("output.p2.cut"));
		mirrorAround.setText(param.getResourceString("output.p2.mirror"));
		polarity.setText(param.getResourceString("output.p2.negative"));
		zoomPane.setBorder(BorderFactory.createTitledBorder(param.getResourceString("output.p2.scaling")));
		scaleXLabel.setText(param.getResourceString("output.p2.scalex"));
		scalex.setText("100");
		scalex.setColumns(10);
		xPercentageLabel.setText(param.getResourceString("word.%"));
		scaleYLabel.setText(param.getResourceString("output.p2.scaley"));
		scaley.setText("100");
		scaley.setColumns(10);
		yPercentageLabel.setText(param.getResourceString("word.%"));
		// Scale fields accept 1 to 1000 (percent, by their labels). checkParam reads these same
		// limits back when it builds its error message.
		scalex.setMin(1);
		scalex.setMax(1000);
		scalex.setLimitedSupport(false);
		scaley.setMin(1);
		scaley.setMax(1000);
		scaley.setLimitedSupport(false);
		rotatePane.setBorder(BorderFactory.createTitledBorder(param.getResourceString("option.rotate")));
		rotateControl.addItem(param.getResourceString("option.rotate.no")); 
		rotateControl.addItem(param.getResourceString("option.rotate.90")); 
		rotateControl.addItem(param.getResourceString("option.rotate.180")); 
		rotateControl.addItem(param.getResourceString("option.rotate.270")); 
		rotateControl.addItem(param.getResourceString("option.rotate.auto")); 
		rotateLabel.setText(param.getResourceString("label.rotate"));
		// Placeholder text. The box is created unselected and hidden, so it never shows, but
		// regListeners and removeListeners still handle its action listeners.
		devicecolor.setText("s_devicecolor");
		devicecolor.setSelected(false);
		devicecolor.setVisible(false);
		mediaWidthUnitLabel.setText(Unit.getLocaleUnitLabel());
		mediaHeightUnitLabel.setText(Unit.getLocaleUnitLabel());

		// 布局各面板
		zoomPane.setLayout(new GridBagLayout());
		zoomPane.add(scaleXLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		zoomPane.add(scalex, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
		zoomPane.add(xPercentageLabel, new GridBagConstraints(2, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 0, 5, 5), 0, 0));
		zoomPane.add(scaleYLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(
						0, 5, 5, 5), 1, 0));
		zoomPane.add(scaley, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						0, 5, 5), 0, 0));
		// The only weightx of 1.0 in this grid sits on the last column, so extra width goes to the
		// right and the fields stay packed left.
		zoomPane.add(yPercentageLabel, new GridBagConstraints(2, 1, 1, 1, 1.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 5, 5), 0, 0));
		rotatePane.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
		rotatePane.add(rotateLabel);
		rotatePane.add(rotateControl);
		devicePane.setLayout(new GridBagLayout());

		devicePane.add(mirrorAround, new GridBagConstraints(0, 0, 1, 1, 0.0,
				1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
				new Insets(5, 5, 5, 5), 0, 0));
		devicePane.add(polarity, new GridBagConstraints(0, 1, 1, 1, 0.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
				new Insets(5, 5, 5, 5), 0, 0));
		// Glue in a third row with both weights at 1.0 soaks up the leftover space, so the mirror
		// and negative boxes keep to the upper left.
		devicePane.add(Box.createGlue(), new GridBagConstraints(0, 2, 1, 1,
				1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));
		mediaPane.setLayout(new GridBagLayout());
		mediaPane.add(mediasize, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5,
						0, 5, 5), 0, 0));
		mediaPane.add(mediaWidthLabel, new GridBagConstraints(0, 1, 1, 1, 0.0,
				0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 5, 5, 5), 0, 0));
		mediaPane.add(mediawidth, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 5), 0, 0));
		mediaPane.add(mediaWidthUnitLabel, new GridBagConstraints(2, 1, 1, 1,
				0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 5, 5), 0, 0));
		mediaPane.add(mediaHeightLabel, new GridBagConstraints(0, 2, 1, 1, 0.0,
				0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 5, 5, 5), 1, 0));
		mediaPane.add(mediaheight, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(
						0, 0, 5, 5), 0, 0));
		mediaPane.add(mediaHeightUnitLabel, new GridBagConstraints(2, 2, 1, 1,
				0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 5, 5), 0, 0));

		// Grid of the whole panel: row 0 holds ripPane across three columns. Below it, media and
		// device each span rows 1 and 2 in columns 0 and 1, and column 2 stacks scaling over
		// rotation.
		JPanel ripParamPane = new JPanel(new GridBagLayout());
		ripParamPane.add(ripPane, new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
						0, 0, 10, 10), 0, 0));
		ripParamPane.add(mediaPane, new GridBagConstraints(0, 1, 1, 2, 1.0,
				1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 10, 10), 0, 0));
		ripParamPane.add(devicePane, new GridBagConstraints(1, 1, 1, 2, 1.0,
				1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 10, 10), 0, 0));
		ripParamPane.add(zoomPane, new GridBagConstraints(2, 1, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
						0, 0, 10, 10), 0, 0));
		ripParamPane.add(rotatePane, new GridBagConstraints(2, 2, 1, 1, 1.0,
				1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 10, 10), 0, 0));

		// A left-aligned FlowLayout keeps the grid at its preferred size instead of stretching it
		// to the 540 by 180 preferred size set in the constructor.
		setLayout(new FlowLayout(FlowLayout.LEFT, 10, 10));
		add(ripParamPane);	
	}

	private void initDeviceParam() {
		
	}

	private void initUI(){		
	}

	/**
	 * 恢复默认时调用的方法
	 */
	public void resetstate() {
		// 更新宽度和高度的显示
		if (mediaDimList.size() > 0) {
			// mediaDimList is read at the combo box's selected index, or at index 0 when that
			// index has no entry. Only index 0 ("0.0 0.0", added together with the initial
			// custom item) has an entry, so the text must hold exactly two space-separated tokens.
			int index = mediasize.getSelectedIndex();
			if (index < 0 || index >= mediaDimList.size()) {
				index = 0;
			}
			// For the index 0 entry, "0.0 0.0" yields the tokens "0.0" for width and "0.0" for
			// height.
			StringTokenizer token = new StringTokenizer(mediaDimList
					.elementAt(index).toString(), " ");
			mediawidth.setText(token.nextToken());
			mediaheight.setText(token.nextToken());
		}
	}


	/**
	 * 保存参数时检测参数
	 * 
	 * @return boolean 是否所有参数都有效
	 */
	@SuppressWarnings("unused")
	boolean checkParam() {
		// 宽和高必须大于0
		boolean b1 = Unit.checkDoubleValue(mediawidth.getText().trim(), true); 
		// Both fields are checked before either result is tested, and one dialog covers a bad
		// width, a bad height or both.
		boolean b2 = Unit.checkDoubleValue(mediaheight.getText().trim(), true); 
		if (!b1 || !b2) {
			JOptionPane.showMessageDialog(
					null,
					param.getResourceString("output.screen.mediaSizeError"), 
					param.getString("message.info",
							"Information"), 
					JOptionPane.WARNING_MESSAGE);
			return false;
		}
		
		// 检查XY放大参数
		if (!scalex.doValidate()) {
			// The localized text may contain %1 and %2 placeholders. With the limits set in
			// initialize they become "1" and "1000"; the cast to int drops any fraction. If the
			// key is missing, the English fallback has no placeholders, so it is shown unchanged.
			String maxmin = param.getString("jtp.scale.invalidScale",
					"The scale value is invalid!");
			maxmin = maxmin.replaceFirst("%1", new Integer((int) scalex.getMin())
					.toString());
			maxmin = maxmin.replaceFirst("%2", new Integer((int) scalex.getMax())
					.toString());
			JOptionPane.showMessageDialog(null, maxmin, param.getString(
					"message.info",
					"Information"),
					JOptionPane.WARNING_MESSAGE);
			return false;
		}
		// Checks stop at the first failure, so the user sees at most one warning each time
		// checkParam is called.
		if (!scaley.doValidate()) {
			String maxmin = param.getString("jtp.scale.invalidScale",
					"The scale value is invalid!");
			maxmin = maxmin.replaceFirst("%1", new Integer((int) scaley.getMin())
					.toString());
			maxmin = maxmin.replaceFirst("%2", new Integer((int) scaley.getMax())
					.toString());
			JOptionPane.showMessageDialog(null, maxmin, param.getString(
					"message.info",
					"Information"),
					JOptionPane.WARNING_MESSAGE);
			return false;
		}

		// 通过检测
		return true;
	}

	/**
	 * JTP输出参数界面中的私有参数
	 */
	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramData) {
		//获取通用UI界面中的公共参数
		ripPane.getParamDataFromUI(paramData);
		
		// Throws ClassCastException if the caller passes any IParamData other than
		// ScreenParamData.
		ScreenParamData jtpParam = (ScreenParamData)paramData;


		// Never null once setParamDataToUI has run, because a custom entry is always appended at
		// the end of the list.
		MediaDimension mediaDim = (MediaDimension)mediasize.getSelectedItem();
		//如果是CUSTOM介质，直接设置宽高，否则设置为相应的介质数据
		if(mediaDim.isCustomMedia()){
			int unitType = param.getUnitType();
			// For a custom size, the typed text is converted from the current display unit into
			// saved form before a name-less MediaDimension is built.
			String mediaW = Unit.parseToSaveData(unitType, mediawidth.getText());
			String mediaH = Unit.parseToSaveData(unitType, mediaheight.getText());		
			jtpParam.mediaDimension = new MediaDimension(mediaW,mediaH);
		}
		else
			jtpParam.mediaDimension = (MediaDimension)mediaDim.clone();

		// Flags are stored as text. setParamDataToUI reads back the same literals: "true",
		// "Positive" and "None" (any other mirror value counts as selected).
		jtpParam.cutMedia = cutmedia.isSelected() ? "true" : "false";  
		jtpParam.punch = punch.isSelected() ? "true" : "false";
		jtpParam.polarity = polarity.isSelected() ? "Positive" : "Negative";
		jtpParam.fz_Mirror = mirrorAround.isSelected() ? "MediaWidth" : "None";
		jtpParam.fz_ScaleX = scalex.getText();
		jtpParam.fz_ScaleY = scaley.getText();
		// The combo index follows the order of the items added in initialize, and convert maps it
		// to the stored angle string.
		int rotate = rotateControl.getSelectedIndex();
		jtpParam.fz_RotateAngle = convert(rotate);
		
		jtpParam.overwriteOutputFile = overwriteFileCheckBox.isSelected();
	}

	/**
	 * Maps index 0 to 4 to "0", "90", "180", "270" and "Auto". For example, index 3 gives "270",
	 * while -1 (nothing selected) or any other index falls back to "0".
	 */
	private String convert(int rotate) {
		switch (rotate) {
		case 0:
			return "0";
		case 1:
			return "90";
		case 2:
			return "180";
		case 3:
			return "270";
		case 4:
			return "Auto";
		default:
			break;
		}
		return "0";
	}

	/**
	 * 设置参数数据到UI控件
	 */
	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		//获取通用UI界面中的公共参数
		ripPane.setParamDataToUI(paramData, properties);
		
		// Throws ClassCastException unless both arguments are the screen-specific types.
		ScreenParamData jtpParam = (ScreenParamData)paramData;
		ScreenProperties props = (ScreenProperties)properties;
		boolean b;
		
		b = "true".equals(jtpParam.cutMedia);
		cutmedia.setSelected(b);

		// The list is rebuilt from the properties each time, so entries left from an earlier call
		// never remain.
		mediasize.removeAllItems();
		
		int selectedIndex = -1;
		ArrayList<MediaDimension> mediaList = props.getScreenMediaList();
		// Items go into the combo box in list order right after the clear, so a list position i is
		// also the combo index i. A match needs the same media name and equals() to hold. If
		// several entries match, the last one wins.
		for(int i = 0; i < mediaList.size(); i++){
			MediaDimension media = mediaList.get(i);			
			mediasize.addItem(media);
			
			if(media.getMediaName().equals(jtpParam.mediaDimension.getMediaName()) && 
			   media.equals(jtpParam.mediaDimension))
				selectedIndex = i;
		}
		
		MediaDimension customMedia = new MediaDimension(); 
		// The custom entry always comes last, at index mediaList.size(). For example, with three
		// listed media and no match, index 3 is selected.
		mediasize.addItem(customMedia);
		
		//列表中没有匹配的介质时选中末尾的自定义选项，否则直接设定选中项
		if(selectedIndex == -1){
			mediasize.setSelectedItem(customMedia);
			mediawidth.setEnabled(b);
			mediaheight.setEnabled(b);
		}else
			mediasize.setSelectedIndex(selectedIndex);

		// These settings and the texts below run after the selection change, so the final enabled
		// state and values come from the stored dimension, whatever the combo listener did while
		// items were added and selected.
		boolean isCustomMedia = jtpParam.mediaDimension.isCustomMedia() ? true : false;
		mediawidth.setEnabled(isCustomMedia);
		mediaheight.setEnabled(isCustomMedia);
		
		// Stored width and height are converted to the current display unit, with 2 as the last
		// argument.
		String mediaW = Unit.parseToDisplayData2(param.getUnitType(), jtpParam.mediaDimension.getWidth(), 2);
		String mediaH = Unit.parseToDisplayData2(param.getUnitType(), jtpParam.mediaDimension.getHeight(), 2);
		mediawidth.setText(mediaW);
		mediaheight.setText(mediaH);

		//非自定义介质且原有的介质列表中没有
		if(!isCustomMedia && selectedIndex == -1){
			mediawidth.setEnabled(true);
			mediaheight.setEnabled(true);
		}

		String szTmp = Unit.getLocaleUnitLabel();
		mediaWidthUnitLabel.setText(szTmp);
		mediaHeightUnitLabel.setText(szTmp);

		b = "true".equals(jtpParam.punch);
		punch.setSelected(b);

		// An empty mirror value disables the box and leaves its selection unchanged. Otherwise the
		// box is selected for any value except "None", such as "MediaWidth".
		if (jtpParam.fz_Mirror.equals("")) { 
			mirrorAround.setEnabled(false);
		} else {
			b = jtpParam.fz_Mirror.equals("None"); 
			mirrorAround.setSelected(!b);
		}


		b = "Positive".equals(jtpParam.polarity);
		polarity.setSelected(b);

		String rotate = jtpParam.fz_RotateAngle;
		// A null angle string makes convert2Index throw NullPointerException.
		rotateControl.setSelectedIndex(convert2Index(rotate));

		scalex.setText(jtpParam.fz_ScaleX);
		scaley.setText(jtpParam.fz_ScaleY);

		overwriteFileCheckBox.setSelected(jtpParam.overwriteOutputFile);
	}

	@SuppressWarnings("unused")
	private int convert2Index(String rotate) {
		if (rotate.equals("90")) {
			return 1;
		} else if (rotate.equals("180")) {
			return 2;
		} else if (rotate.equals("270")) {
			return 3;
		} else if (rotate.equals("Auto")) {
			return 4;
		}
		// default
		return 0;
	}

	/**
	 * 注册所有监听器
	 */
	@ImplementsInterface
	public void regListeners() {
		//注册公共UI界面中的监听器
		ripPane.regListeners();
		
		// 选择介质大小
		mediasize.addItemListener(new ItemListener() {
			// Fires for both selection and deselection. A custom entry only enables the fields and
			// keeps their text, while any other entry disables them and shows its size, formatted
			// with the unitType field.
			public void itemStateChanged(ItemEvent e) {
				
				MediaDimension mediaDim = (MediaDimension)mediasize.getSelectedItem();
				
				boolean isCustomMedia = mediaDim.isCustomMedia() ? true : false;
				mediawidth.setEnabled(isCustomMedia);
				mediaheight.setEnabled(isCustomMedia);
				if(!isCustomMedia){
					mediawidth.setText(Unit.parseToDisplayData2(unitType,mediaDim.getWidth(), 2));
					mediaheight.setText(Unit.parseToDisplayData2(unitType,mediaDim.getHeight(), 2));
				}
			}
		});
		// 选择打孔方式
		punch.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			}
		});
		devicecolor.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			}
		});
	}

	/**
	 * 删除所有监听器
	 */
	public void removeListeners() {
		//删除公共UI界面中的监听器
		ripPane.removeListeners();
		
		// Handles the same components that regListeners attached listeners to, after the sub-panel
		// has removed its own listeners.
		UIUtil.removeAllItemListeners(new JComboBox[]{mediasize});
		UIUtil.removeAllActionListeners(new JCheckBox[]{punch, devicecolor});
	}
}
