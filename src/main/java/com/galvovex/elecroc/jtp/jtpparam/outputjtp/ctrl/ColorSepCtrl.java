/*
 * Swing panel that edits the colour-separation settings of a PrintDeviceParamData: the process
 * colour model, the colorant order and the spot-colour flag. setParamDataToUI strips the "Device"
 * prefix from the stored model to pick the combo item and reload the ColorModeTable.
 * getParamDataFromUI adds the prefix back when writing. regListeners attaches a listener that
 * reloads the table whenever the mode changes, and removeListeners detaches that same cached
 * instance, so the two calls are meant to be used in pairs.
 */
package com.galvovex.elecroc.jtp.jtpparam.outputjtp.ctrl;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.widget.ColorModeTable;
import com.galvovex.elecroc.jtp.jtpparam.outputjtp.PrintDeviceParamData;
import com.galvovex.elecroc.model.control.Control;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.control.ResAssociated;
import com.galvovex.elecroc.model.control.ResTools;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.border.TitledBorder;

/**
 * 输出参数中的分色控制器
 */

public class ColorSepCtrl extends Control
{
	/** 色彩模式标签 */
	@ResAssociated
	protected JLabel	modeLable	= new JLabel();

	/** 色彩模式选择框 */
	@ResAssociated
	protected JComboBox	colorMode	= new JComboBox();

	/**
	 * Built once and kept, so removeListeners can detach the exact instance that regListeners
	 * added.
	 */
	private ActionListener		colorModeAction;

	/** 彩色印序 */
	@ResAssociated
	protected ColorModeTable	colorTable	= new ColorModeTable();

	/** 允许专色 */
	@ResAssociated
	protected JCheckBox			enableSpot	= new JCheckBox();

	private static SystemParam	param		= SystemParam.getInstance();

	protected HashMap<String, Component> getResComponentMap()
	{
		HashMap<String, Component> map = new HashMap<String, Component>();
		map.put("modeLable", modeLable);
		map.put("colorMode", colorMode);
		map.put("colorTable", colorTable);
		map.put("enableSpot", enableSpot);
		return map;
	}

	public static void main(String[] args)
	{
		ResTools.createRes(ColorSepCtrl.class, "src/platform");
	}

	/**
	 * Create the panel.
	 */
	public ColorSepCtrl(Locale locale, String resDir)
	{
		initialize(locale, resDir);
	}

	private void initialize(Locale locale, String resDir)
	{
		assemble(locale, resDir);
		this.setBorder(new TitledBorder(param.getResourceString("param.color.colorMode")));
	}

	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramData)
	{
		PrintDeviceParamData pd = (PrintDeviceParamData) paramData;
		String cm = colorMode.getSelectedItem().toString();
		// Example: selecting "CMYK" stores "DeviceCMYK"; a null selection would throw here.
		pd.fz_ProcessColorModel = "Device" + cm;
		pd.fz_ColorantOrder = colorTable.getColorOrder();
		pd.fz_EnableSpot = enableSpot.isSelected() ? "true" : "false";
	}

	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData, IProperties properties)
	{
		PrintDeviceParamData pd = (PrintDeviceParamData) paramData;

		String cm = pd.fz_ProcessColorModel;
		if (cm.startsWith("Device"))
		{
			// "Device" is six characters, so "DeviceCMYK" becomes "CMYK"; a value without the
			// prefix is used unchanged.
			cm = cm.substring(6);
		}

		colorMode.setSelectedItem(cm);
		// The table is first switched to the restored mode and only then given the stored order.
		colorTable.changeModel(cm);

		colorTable.setColorOrder(pd.fz_ColorantOrder);

		// Only the exact string "true" checks the box; any other value unchecks it, and a null
		// field throws.
		enableSpot.setSelected(pd.fz_EnableSpot.equals("true") ? true : false);
	}

	@ImplementsInterface
	public void regListeners()
	{
		// Swing keeps every addActionListener call, so calling this twice without removeListeners
		// in between registers the cached instance twice.
		if (colorModeAction == null)
		{
			colorModeAction = new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					String mode = colorMode.getSelectedItem().toString();
					colorTable.changeModel(mode);
					colorTable.repaint();
				}
			};
		}
		colorMode.addActionListener(colorModeAction);
	}

	@ImplementsInterface
	public void removeListeners()
	{
		colorMode.removeActionListener(colorModeAction);
	}
}
