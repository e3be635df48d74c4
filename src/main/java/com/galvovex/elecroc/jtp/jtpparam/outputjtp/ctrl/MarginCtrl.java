/*
 * Swing panel that edits the top and bottom margins and the centering mode of a
 * PrintDeviceParamData. Both margins live in fz_Blank as two save-format values joined by one
 * space. They are converted to and from the user's display unit through Unit, using the
 * SystemParam unit type. centerAcross maps combo indexes 0, 1 and 2 to "None", "Horizontal" and
 * "Sheet". The margin fields are editable only while centering is "None" and fit-to-page is off;
 * the listener from regListeners keeps this in sync and zeroes the margins when centering is
 * chosen. checkParam validates both fields against their bounds and warns the user on failure.
 */
package com.galvovex.elecroc.jtp.jtpparam.outputjtp.ctrl;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.widget.field.FloatField;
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

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.border.TitledBorder;

public class MarginCtrl extends Control
{

	private static final long serialVersionUID = 6875697018063758740L;
	@ResAssociated
	private JLabel				topMagrinLab		= new JLabel();
	@ResAssociated
	private FloatField			topMarginField		= new FloatField();
	@ResAssociated
	private JLabel				bottomMagrinLab		= new JLabel();
	@ResAssociated
	private FloatField			bottomMagrinField	= new FloatField();
	@ResAssociated
	private JLabel				center				= new JLabel();
	@ResAssociated
	private JComboBox			centerAcrossBox		= new JComboBox();
	private ActionListener		centerAction;
	private static SystemParam	param				= SystemParam.getInstance();

	protected HashMap<String, Component> getResComponentMap()
	{
		HashMap<String, Component> map = new HashMap<String, Component>();
		map.put("center", center);
		map.put("topMagrinLab", topMagrinLab);
		map.put("topMarginField", topMarginField);
		map.put("bottomMagrinLab", bottomMagrinLab);
		map.put("bottomMagrinField", bottomMagrinField);
		map.put("centerAcrossBox", centerAcrossBox);
		return map;
	}

	public static void main(String[] args)
	{
		ResTools.createRes(MarginCtrl.class, "src/platform");
	}

	/**
	 * Create the panel.
	 */
	public MarginCtrl(Locale locale, String resDir)
	{
		initialize(locale, resDir);
	}

	private void initialize(Locale locale, String resDir)
	{
		// The title carries the current unit label; setParamDataToUI rebuilds it, so the label
		// follows the unit in effect each time data is loaded.
		String unitLabel = "(" + Unit.getLocaleUnitLabel() + ")";
		this.setBorder(new TitledBorder(param.getResourceString("proofjtp.ProofDevicePanel.Margin") + " " + unitLabel));
		assemble(locale, resDir);

		// Bounds are plus and minus the value Unit.parseToSaveData2 returns for "30000" with unit
		// type 0; setLimit can replace them later.
		float defaultf = (float) Unit.parseToSaveData2(0, "30000");// 最大边界
		topMarginField.setMin(-1 * defaultf);
		bottomMagrinField.setMin(-1 * defaultf);
		topMarginField.setMax(defaultf);
		bottomMagrinField.setMax(defaultf);
		topMarginField.setLimitedSupport(true);
		bottomMagrinField.setLimitedSupport(true);
		topMarginField.setSignedSupport(true);
		bottomMagrinField.setSignedSupport(true);
		topMarginField.setTooltipEnable(true);
		bottomMagrinField.setTooltipEnable(true);
		topMarginField.setDefaultMaximumFractionDigits();
		bottomMagrinField.setDefaultMaximumFractionDigits();
	}

	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramData)
	{
		PrintDeviceParamData pd = (PrintDeviceParamData) paramData;
		// An index outside 0 to 2, such as -1 when nothing is selected, leaves pd.centerAcross
		// unchanged.
		int i = centerAcrossBox.getSelectedIndex();
		if (i == 0)
		{
			pd.centerAcross = "None";
		}
		else if (i == 1)
		{
			pd.centerAcross = "Horizontal";
		}
		else if (i == 2)
		{
			pd.centerAcross = "Sheet";
		}

		int unitType = SystemParam.getInstance().getUnitType();
		// Field text is converted from the display unit to save format, and the two results are
		// joined by a single space, the separator setParamDataToUI splits on.
		String top = Unit.parseToSaveData(unitType, topMarginField.getText());
		String bottom = Unit.parseToSaveData(unitType, bottomMagrinField.getText());
		pd.fz_Blank = top + " " + bottom;
	}

	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData, IProperties properties)
	{
		String unitLabel = "(" + Unit.getLocaleUnitLabel() + ")";
		this.setBorder(new TitledBorder(param.getResourceString("proofjtp.ProofDevicePanel.Margin") + " " + unitLabel));
		PrintDeviceParamData pd = (PrintDeviceParamData) paramData;
		// Computed from the stored value, so an unrecognised centerAcross leaves the combo as it
		// was but still disables the margin fields.
		boolean b = pd.centerAcross.equals("None");
		// Splits at the first space; if there is no space or the string starts with one (i <= 0),
		// both fields keep their previous text.
		int i = pd.fz_Blank.indexOf(' ');
		if (i > 0)
		{
			int unitType = SystemParam.getInstance().getUnitType();

			String top = Unit.parseToDisplayData(unitType, pd.fz_Blank.substring(0, i));
			String bottom = Unit.parseToDisplayData(unitType, pd.fz_Blank.substring(i + 1));
			topMarginField.setText(top);
			bottomMagrinField.setText(bottom);
		}

		if (pd.centerAcross.equals("None"))
		{
			centerAcrossBox.setSelectedIndex(0);
		}
		else if (pd.centerAcross.equals("Horizontal"))
		{
			centerAcrossBox.setSelectedIndex(1);
		}
		else if (pd.centerAcross.equals("Sheet"))
		{
			centerAcrossBox.setSelectedIndex(2);
		}
		topMarginField.setEnabled(b);
		topMagrinLab.setEnabled(b);
		bottomMagrinField.setEnabled(b);
		bottomMagrinLab.setEnabled(b);
		// Fit-to-page overrides the centering rule and disables the margins even when centering is
		// "None".
		if (pd.fz_fitToPage)
		{
			topMarginField.setEnabled(false);
			bottomMagrinField.setEnabled(false);
			topMagrinLab.setEnabled(false);
			bottomMagrinLab.setEnabled(false);
		}
	}

	@ImplementsInterface
	public void regListeners()
	{
		// Cached for the same reason as in the colour panel, so removeListeners can detach this
		// exact instance.
		if (centerAction == null)
		{
			centerAction = new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// 仅在不居中时可编辑边距，否则边距清零
					boolean b = centerAcrossBox.getSelectedIndex() == 0;
					topMagrinLab.setEnabled(b);
					topMarginField.setEnabled(b);
					bottomMagrinLab.setEnabled(b);
					bottomMagrinField.setEnabled(b);
					if (!b)
					{
						topMarginField.setText("0");
						bottomMagrinField.setText("0");
					}
				}
			};
		}
		centerAcrossBox.addActionListener(centerAction);
	}

	@ImplementsInterface
	public void removeListeners()
	{
		centerAcrossBox.removeActionListener(centerAction);
	}

	/**
	 * Replaces the symmetric bounds set in initialize; checkParam reports whatever bounds are
	 * current.
	 */
	public void setLimit(float topMin, float topMax, float botMin, float botMax)
	{
		topMarginField.setMin(topMin);
		topMarginField.setMax(topMax);
		bottomMagrinField.setMin(botMin);
		bottomMagrinField.setMax(botMax);
	}

	/**
	 * Always resets centering to "None" and both margins to 0 before applying b, so disabling also
	 * clears the values. If the centering listener is registered, setSelectedIndex(0) may fire it
	 * and enable the margin fields; the lines that follow then apply b last.
	 */
	public void setEnabled(boolean b)
	{
		centerAcrossBox.setSelectedIndex(0);
		topMarginField.setFloatValue(0);
		bottomMagrinField.setFloatValue(0);
		centerAcrossBox.setEnabled(b);
		topMarginField.setEnabled(b);
		bottomMagrinField.setEnabled(b);
		topMagrinLab.setEnabled(b);
		bottomMagrinLab.setEnabled(b);
	}

	/**
	 * Only the first invalid field is reported. Example: a template "%1 to %2" with min -10.0 and
	 * max 10.0 becomes "-10.0 to 10.0".
	 */
	public boolean checkParam()
	{
		String message = "";
		if (!topMarginField.doValidate())
		{
			message = param.getString("jtp.margin.invalicMarginRange", "The margin value is invalid!");
			message = message.replaceFirst("%1", String.valueOf(topMarginField.getMin()));
			message = message.replaceFirst("%2", String.valueOf(topMarginField.getMax()));
		}
		else if (!bottomMagrinField.doValidate())
		{
			message = param.getString("jtp.margin.invalicMarginRange", "The margin value is invalid!");
			message = message.replaceFirst("%1", String.valueOf(bottomMagrinField.getMin()));
			message = message.replaceFirst("%2", String.valueOf(bottomMagrinField.getMax()));
		}
		// An empty message means both fields passed doValidate.
		if ("".equals(message))
		{
			return true;
		}
		JOptionPane.showMessageDialog(null, message, param.getString("message.info", "Information"), JOptionPane.WARNING_MESSAGE);
		return false;
	}
}
