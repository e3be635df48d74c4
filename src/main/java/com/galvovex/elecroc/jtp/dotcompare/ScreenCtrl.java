/*
 * Holds the screening settings: color mode, an editable resolution combo whose editor is a
 * FloatField, and a spot-color checkbox. setParamDataToUI rebuilds the color mode list from
 * DotCompareParamProperties and sets the resolution bounds and value. getParamDataFromUI validates
 * and stores them. colorModeBox gets its items only in setParamDataToUI, so that call must come
 * before getParamDataFromUI, getColorMode or any selection event. The item listener ties the spot
 * checkbox to the chosen color mode.
 */
package com.galvovex.elecroc.jtp.dotcompare;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.device.DeviceResolution;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.model.control.Control;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.control.ResAssociated;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.border.TitledBorder;

public class ScreenCtrl extends Control {

	public static void main(String[] args) {
	}

	@ResAssociated(topContainer = "topPanel")
	private JLabel colorModeLab = new JLabel();
	@ResAssociated(topContainer = "topPanel")
	private JComboBox colorModeBox = new JComboBox();
	@ResAssociated(topContainer = "topPanel")
	private JLabel resLab = new JLabel();
	@ResAssociated(topContainer = "topPanel")
	private JComboBox resBox = new JComboBox();
	@ResAssociated(topContainer = "topPanel")
	private JLabel dpiLab = new JLabel();
	@ResAssociated(topContainer = "bottomPanel")
	private JCheckBox enableSpot = new JCheckBox();
	/**
	 * Serves as the resolution combo's editor, so both typed values and picked presets are read
	 * through its text and checked against its min and max.
	 */
	private FloatField resField = new FloatField();
	private DotCompareParamProxy tiffParamProxy ;
	private SystemParam param = SystemParam.getInstance();

	protected HashMap<String, Component> getResComponentMap() {
		HashMap<String, Component> map = new HashMap<String, Component>();
		map.put("colorModeLab", colorModeLab);
		map.put("colorModeBox", colorModeBox);
		map.put("resLab", resLab);
		map.put("resBox", resBox);
		map.put("dpiLab", dpiLab);
		map.put("enableSpot", enableSpot);
		return map;
	}

	public ScreenCtrl(DotCompareParamProxy tiffParamProxy, Locale locale) {
		this.tiffParamProxy = tiffParamProxy;
		initialize(locale);
	}

	private void initialize(Locale locale) {
		this.setBorder(new TitledBorder(param.getString("dot_storage.screen",
				"挂网参数")));
		this.assemble(locale);

		// Presets are strings. The box is editable, so any value within the editor's range can
		// also be typed.
		resBox.setModel(new DefaultComboBoxModel(new String[] { "1200", "1270",
				"1500", "1800", "2400", "2438", "2540", "3000", "3600", "3657" }));
		resBox.setEditable(true);
		resBox.setEditor(resField);

		this.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
		this.add(colorModeLab);
		this.add(colorModeBox);
		this.add(Box.createHorizontalStrut(10));

		this.add(resLab);
		this.add(resBox);
		this.add(dpiLab);

		this.add(Box.createHorizontalStrut(10));
		this.add(enableSpot);
	}

	@ImplementsInterface
	public void regListeners() {
		colorModeBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Only SELECTED events act, because changing the selection also fires a DESELECTED
				// event for the previous item. CMYK shows and checks the spot box. Gray only
				// unchecks it and leaves it visible. Any other mode leaves the box untouched.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					
					String colorMode = colorModeBox.getSelectedItem().toString();
					if(colorMode.equals("CMYK"))
					{
						enableSpot.setVisible(true);
						enableSpot.setSelected(true);
					}
					else if(colorMode.equals("Gray"))
					{
						enableSpot.setSelected(false);
					}
				}
			}
		});
	}

	@ImplementsInterface
	public void removeListeners() {
		UIUtil.removeAllItemListeners(new JComboBox[] { colorModeBox });
	}

	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramData) {
		// Any other parameter type returns without writing anything.
		if(! (paramData instanceof DotCompareParamData) )
		{
			return;
		}
		DotCompareParamData pd = (DotCompareParamData) paramData;
		//colorMode
		String colorMode = colorModeBox.getSelectedItem().toString();
		pd.setColorModelSelectorOrder(colorMode);
		//resolution
		
		if(resField.isVisible())
		{
			String tip = "";
			if (param.isChineseLocale())
			{
				tip = "分辨率率必须介于" + resField.getDefaultToolTip() + "之间";
			}
			else
			{
				tip = "Resolution must be between" + resField.getDefaultToolTip();
			}

			// An out-of-range value shows a modal warning and sets the result flag to false. The
			// text is still stored below.
			if (!resField.doValidate()) 
			{
				JOptionPane.showMessageDialog( null, tip,
						param.getResourceString("profile.alertitle"),
						JOptionPane.WARNING_MESSAGE);
				
				pd.setRet(false);
			}
			String resStr = resField.getText();
			// Null or empty text is stored as resolution "0".
			resStr = (resStr != null && !resStr.equals("")) ? resStr : "0";
			pd.resolution = new DeviceResolution(resStr);
		}
		pd.fz_EnableSpotColor = enableSpot.isSelected() ? "true" : "false";
	}

	/**
	 * 设置网屏参数UI
	 */
	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		DotCompareParamData pd = (DotCompareParamData) paramData;
		DotCompareParamProperties op = (DotCompareParamProperties) properties;
		//初始化颜色选择
		DefaultComboBoxModel cbModel = new DefaultComboBoxModel(
				op.getColorModeList().toArray());
		this.colorModeBox.setModel(cbModel);
		
		// Drops the first six characters; for example "DeviceCMYK" would select "CMYK". A shorter
		// string throws StringIndexOutOfBoundsException.
		String colorMode = pd.fz_ProcessColorModel.substring(6);
		this.colorModeBox.setSelectedItem(colorMode);		
		
		float r = pd.resolution.getResolutionX();
		resField.setMin( op.getMinResolution() );
		resField.setMax( op.getMaxResolution() );
		// A stored resolution below 1, including the 0 saved for empty text, is replaced by the
		// default from the properties.
		if ( r < 1)
		{
			resField.setText( String.valueOf( op.getDefaultResolution()) );
		}
		else
		{
			resField.setFloatValue(r);
		}
			
		// Applied after the color mode selection. If the item listener fired from setSelectedItem,
		// the stored spot value overrides what the listener set.
		enableSpot.setSelected(pd.fz_EnableSpotColor.equals("true"));

	}

	/**
	 * Throws NullPointerException if the box has no selection, for example before setParamDataToUI
	 * has filled it.
	 */
	public String getColorMode() {
		return this.colorModeBox.getSelectedItem().toString();
	}

	public float getResolution() {
		String res = resField.getText();
		// Unlike getParamDataFromUI, empty or non-numeric text is not defaulted here. parseFloat
		// throws NumberFormatException instead.
		return Float.parseFloat(res);
	}

}
