/*
 * Edits the part of a curve's parameters that says which resolution, dot type and screen frequency
 * the curve applies to, each with an "Any" check box. setParamDataToUI fills the resolution and
 * dot-type boxes from the device's lists and selects the curve's values. getParamDataFromUI writes
 * the check boxes and selected values back into the curve's ResParam and ScreenParam. A checked
 * box disables its value control.
 */
package com.galvovex.elecroc.manager.curve2;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.device.DeviceResolution;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IParamUI;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.curve.DeviceProperties;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * 曲线参数面板：曲线适用的分辨率、网点形状和加网线数，每项都可选"任意"。
 * The choices come from the curve's output device.
 */
public class CurveParamPane extends JPanel implements IParamUI {
	private SystemParam param = SystemParam.getInstance();

	private JCheckBox anyResBox = new JCheckBox();
	private JComboBox resBox = new JComboBox();
	private JCheckBox anyDotTypeBox = new JCheckBox();
	private JComboBox dotTypeBox = new JComboBox();
	private JCheckBox anyFreqBox = new JCheckBox();
	private FloatField freqField = new FloatField(1f, 1000f, 150f);

	public CurveParamPane(Locale locale) {
		super(new GridBagLayout());
		setLocale(locale);
		setOpaque(false);
		String any = param.getString("curve.param.any", "Any");
		anyResBox.setText(any);
		anyDotTypeBox.setText(any);
		anyFreqBox.setText(any);
		addGroup(0, param.getString("curve.param.resolution", "Resolution"), anyResBox, resBox);
		addGroup(1, param.getString("curve.param.dotType", "Dot type"), anyDotTypeBox, dotTypeBox);
		addGroup(2, param.getString("curve.param.frequency", "Screen frequency"), anyFreqBox, freqField);
		// An empty panel with weight 1.0 in both directions takes up the spare space, so the three
		// groups stay packed at the top.
		add(new JPanel(), new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	/**
	 * Each group is a titled panel with the check box above the value control; the groups are
	 * stacked by the row index given.
	 */
	private void addGroup(int row, String title, JCheckBox anyBox, JComponent valueComp) {
		JPanel group = new JPanel(new GridBagLayout());
		group.setOpaque(false);
		group.setBorder(BorderFactory.createTitledBorder(title));
		anyBox.setOpaque(false);
		group.add(anyBox, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(2, 5, 2, 5), 0, 0));
		group.add(valueComp, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(2, 5, 5, 5), 0, 0));
		add(group, new GridBagConstraints(0, row, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
	}

	/**
	 * @param paramData 曲线
	 * @param properties 曲线的设备，提供可选的分辨率和网点形状
	 */
	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		// paramData must be a Curve and properties a DeviceProperties; any other type throws
		// ClassCastException here.
		Curve curve = (Curve) paramData;
		DeviceProperties device = (DeviceProperties) properties;
		ResParam resParam = curve.getCurveParam().getResParam();
		ScreenParam scnParam = curve.getCurveParam().getScreenParam();

		resBox.removeAllItems();
		for (DeviceResolution res : device.getResolutionList()) {
			resBox.addItem(res);
			// A resolution is selected only when the curve does not ignore resolution and both
			// axes match exactly as floats, e.g. 2400 and 2400. With no match the box keeps the
			// first item it was given.
			if (!resParam.isIgnoreRes() && res.getResolutionX() == resParam.getFResX()
					&& res.getResolutionY() == resParam.getFResY())
				resBox.setSelectedItem(res);
		}
		dotTypeBox.removeAllItems();
		for (String dotType : device.getDotTypeList()) {
			dotTypeBox.addItem(dotType);
		}
		// If the curve's dot type is not in the device list, setSelectedItem leaves the selection
		// unchanged.
		if (!scnParam.isIgnoreDotType())
			dotTypeBox.setSelectedItem(scnParam.getScreenDotType());
		// When the frequency is ignored, the field keeps whatever value it already holds.
		if (!scnParam.isIgnoreFreq())
			freqField.setFloatValue(scnParam.getScreenFreq());

		// Without choices from the device only "Any" can be set.
		anyResBox.setSelected(resParam.isIgnoreRes() || resBox.getItemCount() == 0);
		// With an empty list the check box is also disabled, so it cannot be cleared.
		anyResBox.setEnabled(resBox.getItemCount() > 0);
		anyDotTypeBox.setSelected(scnParam.isIgnoreDotType() || dotTypeBox.getItemCount() == 0);
		anyDotTypeBox.setEnabled(dotTypeBox.getItemCount() > 0);
		anyFreqBox.setSelected(scnParam.isIgnoreFreq());
		// Applies the check boxes to the value controls now, since the listeners from regListeners
		// react only to later clicks.
		updateEnabled();
	}

	private void updateEnabled() {
		resBox.setEnabled(!anyResBox.isSelected());
		dotTypeBox.setEnabled(!anyDotTypeBox.isSelected());
		freqField.setEnabled(!anyFreqBox.isSelected());
	}

	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramData) {
		Curve curve = (Curve) paramData;
		ResParam resParam = curve.getCurveParam().getResParam();
		// The ignore flags are always written, but a value only when it is not ignored, so
		// choosing "Any" keeps the old resolution, dot type or frequency in the object.
		resParam.setIgnoreRes(anyResBox.isSelected());
		if (!anyResBox.isSelected()) {
			// Not null here, because the check box is forced on and disabled when the list is
			// empty.
			DeviceResolution res = (DeviceResolution) resBox.getSelectedItem();
			resParam.setResX(res.getResolutionX());
			resParam.setResY(res.getResolutionY());
		}
		ScreenParam scnParam = curve.getCurveParam().getScreenParam();
		scnParam.setIgnoreDotType(anyDotTypeBox.isSelected());
		if (!anyDotTypeBox.isSelected()) {
			String dotType = (String) dotTypeBox.getSelectedItem();
			scnParam.setScreenDotType(dotType);
			// The dot-type name is also stored as the display name shown in the curve list.
			scnParam.setDisplayName(dotType);
		}
		scnParam.setIgnoreFreq(anyFreqBox.isSelected());
		if (!anyFreqBox.isSelected()) {
			scnParam.setScreenFreq(freqField.getFloatValue());
		}
	}

	@ImplementsInterface
	public void regListeners() {
		// One listener is shared by all three check boxes.
		ActionListener l = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateEnabled();
			}
		};
		anyResBox.addActionListener(l);
		anyDotTypeBox.addActionListener(l);
		anyFreqBox.addActionListener(l);
	}

	@ImplementsInterface
	public void removeListeners() {
	}
}
