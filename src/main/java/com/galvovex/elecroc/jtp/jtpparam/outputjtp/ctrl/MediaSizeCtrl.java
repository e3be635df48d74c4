/*
 * Swing panel for choosing the media size of an OutputParamData. setParamDataToUI fills the combo
 * with the media list from OutputProperties plus a trailing default-constructed MediaDimension. It
 * selects the entry equal to the stored size, or that trailing entry when none matches. The width
 * and height fields are editable only for a custom dimension; for a listed size they just display
 * its values. getParamDataFromUI stores the selected item's text, plus either a new dimension
 * built from the fields or a clone of the listed one.
 */
package com.galvovex.elecroc.jtp.jtpparam.outputjtp.ctrl;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.device.MediaDimension;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.jtp.jtpparam.outputjtp.OutputParamData;
import com.galvovex.elecroc.jtp.jtpparam.outputjtp.OutputProperties;
import com.galvovex.elecroc.model.control.Control;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.control.ResAssociated;
import com.galvovex.elecroc.model.control.ResTools;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.border.TitledBorder;

/**
 * 「纸张尺寸」控制
 */

public class MediaSizeCtrl extends Control
{
	/**
	 * Read once when the panel is created, so a unit change made later in SystemParam does not
	 * affect this panel's conversions.
	 */
	private final int		unitType		= SystemParam.getInstance().getUnitType();

	@ResAssociated
	private JComboBox	mediaSizeBox	= new JComboBox();

	@ResAssociated
	private JLabel			hightLab		= new JLabel();
	@ResAssociated
	private FloatField	hightField		= new FloatField();

	@ResAssociated
	private JLabel			widthLab		= new JLabel();
	@ResAssociated
	private FloatField	widthField		= new FloatField();

	private static SystemParam	param			= SystemParam.getInstance();

	protected HashMap<String, Component> getResComponentMap()
	{
		HashMap<String, Component> map = new HashMap<String, Component>();
		map.put("mediaSizeBox", mediaSizeBox);
		map.put("hightLab", hightLab);
		map.put("hightField", hightField);
		map.put("widthLab", widthLab);
		map.put("widthField", widthField);
		return map;
	}

	public static void main(String[] args)
	{
		ResTools.createRes(MediaSizeCtrl.class, "src/platform");
	}

	public MediaSizeCtrl(Locale locale, String resDir)
	{
		initialize(locale, resDir);
	}

	private void initialize(Locale locale, String resDir)
	{
		setBorder(new TitledBorder(param.getResourceString("output.p2.medasize")));
		assemble(locale, resDir);
		mediaSizeBox.setFocusable(false);
	}

	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramData)
	{
		OutputParamData pd = (OutputParamData) paramData;
		// The selected MediaDimension's toString text is what gets stored as the user media type.
		pd.userMediaType = mediaSizeBox.getSelectedItem().toString();

		MediaDimension dim = (MediaDimension) mediaSizeBox.getSelectedItem();
		// Custom sizes are converted from the display unit to save format. Listed sizes are
		// cloned, so pd does not hold the instance the combo keeps.
		if (dim.isCustomMedia())
		{
			String width = Unit.parseToSaveData(this.unitType, widthField.getText());
			String height = Unit.parseToSaveData(this.unitType, hightField.getText());

			pd.mediaDimension = new MediaDimension(width, height);
		}
		else
		{
			pd.mediaDimension = (MediaDimension) dim.clone();
		}
	}

	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData, IProperties properties)
	{
		OutputParamData pd = (OutputParamData) paramData;
		OutputProperties prop = (OutputProperties) properties;
		mediaSizeBox.removeAllItems();
		int selectedIndex = -1;
		ArrayList<MediaDimension> mediaList = prop.getMediaList();
		for (int i = 0; i < mediaList.size(); i++)
		{
			MediaDimension md = mediaList.get(i);
			mediaSizeBox.addItem(md);
			// If several entries equal the stored dimension, the last one wins, because the loop
			// keeps overwriting selectedIndex.
			if (md.equals(pd.mediaDimension))
			{
				selectedIndex = i;
			}
		}
		MediaDimension custom = new MediaDimension();
		mediaSizeBox.addItem(custom);

		// -1 means no listed size matched, so the stored size is shown under the custom entry.
		if (selectedIndex == -1)
		{
			mediaSizeBox.setSelectedItem(custom);
		}
		else
		{
			mediaSizeBox.setSelectedIndex(selectedIndex);
		}

		double width = pd.mediaDimension.getWidth();
		double height = pd.mediaDimension.getHeight();
		// Enablement follows the stored dimension, not the selected item. Both values are shown
		// with 2 fraction digits.
		boolean b = pd.mediaDimension.isCustomMedia();
		widthField.setEnabled(b);
		hightField.setEnabled(b);

		widthField.setText(Unit.parseToDisplayData2(unitType, width, 2));
		hightField.setText(Unit.parseToDisplayData2(unitType, height, 2));
	}

	@ImplementsInterface
	public void regListeners()
	{
		// Each call adds a new anonymous listener; removeListeners clears every action listener on
		// the combo through UIUtil, so no instance needs to be kept.
		mediaSizeBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				mediaSize_Action();
			}
		});
	}

	@ImplementsInterface
	public void removeListeners()
	{
		UIUtil.removeAllActionListeners(new JComboBox[] { mediaSizeBox });
	}

	/**
	 * Runs on each selection. For a custom entry it enables the fields, focuses width, and fills
	 * in whatever getWidth and getHeight of the chosen item return.
	 */
	private void mediaSize_Action()
	{
		MediaDimension dim = (MediaDimension) mediaSizeBox.getSelectedItem();
		boolean b = dim.isCustomMedia();
		widthField.setEnabled(b);
		hightField.setEnabled(b);
		mediaSizeBox.setFocusable(false);
		widthField.requestFocus();
		widthField.setText(Unit.parseToDisplayData2(this.unitType, dim.getWidth(), 2));
		hightField.setText(Unit.parseToDisplayData2(this.unitType, dim.getHeight(), 2));
	}

	public void setLimited(float min, float max)
	{
		widthField.setMin(min);
		widthField.setMax(max);
		widthField.setLimitedSupport(false);
		hightField.setMin(min);
		hightField.setMax(max);
		hightField.setLimitedSupport(false);
	}

	public boolean checkParam()
	{
		if (checkMediaSize())
		{
			return true;
		}
		JOptionPane.showMessageDialog(null, param.getString("jtp.media.invalidMediaSize", "The media size value is invalid!"), param
				.getString("message.info", "Information"), JOptionPane.WARNING_MESSAGE);
		return false;
	}

	private boolean checkMediaSize()
	{
		// Only text exactly equal to "0" is rejected here; everything else goes to each field's
		// doValidate range check.
		if (widthField.getText().equals("0") || hightField.getText().equals("0")) return false;
		if (widthField.doValidate() && hightField.doValidate()) return true;
		return false;
	}
}
