/*
 * Offers a choice of measurement unit (mm, inch, point), and the combo index is the unit type
 * stored in ConfigData. setConfigData must come first: it keeps the ConfigData and selects the
 * stored type. saveConfig then stores the selected index as the type and fills in label and
 * precision from Unit for that type. jbInit builds the label field and precision box but hides
 * them, so only the type choice is visible.
 */
package com.galvovex.elecroc.manager.config;

import com.galvovex.elecroc.common.ConfigData;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class UnitPanel extends JPanel implements IConfigable {

	private SystemParam param = SystemParam.getInstance();

	protected ConfigData configData;

	private JPanel p1 = new JPanel();

	private JLabel typeLabel = new JLabel();
	private JComboBox typeBox = new JComboBox();

	private JLabel labelFieldLabel = new JLabel();
	private JTextField labelField = new JTextField();

	private JLabel precisionLabel = new JLabel();
	private JComboBox precisionBox = new JComboBox();

	public UnitPanel() {
		try {
			jbInit();

			initUI();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void jbInit() throws Exception {
		this.setLayout(null);
		p1.setBorder(new TitledBorder(param.getString("config.UnitTitle",
				"Unit")));
		p1.setBounds(new Rectangle(15, 15, 302, 110));
		p1.setLayout(null);
		typeLabel.setText(param.getString("config.UnitType", "Type:"));
		typeLabel.setBounds(new Rectangle(30, 46, 77, 23));
		typeBox.setBounds(new Rectangle(133, 46, 120, 25));
		labelFieldLabel.setText(param.getString("config.UnitLabel", "unitlable???"));
		labelFieldLabel.setBounds(new Rectangle(30, 101, 77, 23));
		labelField.setEditable(false);
		labelField.setBounds(new Rectangle(133, 101, 120, 23));
		precisionLabel.setText(param.getString("config.Precision", "Precision??"));
		precisionLabel.setBounds(new Rectangle(30, 160, 77, 23));
		precisionBox.setBounds(new Rectangle(133, 160, 120, 25));
		p1.add(labelField, null);
		p1.add(precisionLabel, null);
		p1.add(precisionBox, null);
		p1.add(typeLabel, null);
		p1.add(typeBox, null);
		p1.add(labelFieldLabel, null);
		this.add(p1, null);

		// These stay hidden because saveConfig takes label and precision from Unit, not from these
		// controls, which only mirror the values passed in.
		precisionBox.setVisible(false);
		precisionLabel.setVisible(false);

		labelField.setVisible(false);
		labelFieldLabel.setVisible(false);

		typeBox.addItem(param.getString("config.UnitName1", "mm"));
		typeBox.addItem(param.getString("config.UnitName2", "inch"));
		typeBox.addItem(param.getString("config.UnitName3", "point"));

		precisionBox.addItem("2");
		precisionBox.addItem("3");
		precisionBox.addItem("4");

		// A selection change fires this for both its deselect and select events. Each time it
		// writes the fixed label for the current index 0, 1 or 2, whatever the localized item text
		// is.
		typeBox.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent e) {
				int index = typeBox.getSelectedIndex();
				if (index == 0) {
					labelField.setText("mm");
				}
				if (index == 1) {
					labelField.setText("inch");
				}
				if (index == 2) {
					labelField.setText("point");
				}

			}

		});
	}

	private void initUI() {
		this.setOpaque(false);
		p1.setOpaque(false);
	}

	public Component getView() {
		return this;
	}

	public void saveConfig() {

		// The index is the type code: mm is 0, inch 1 and point 2, with -1 meaning nothing is
		// selected.
		int type = typeBox.getSelectedIndex();
		configData.setUnitType(type);
		configData.setUnitLabel(Unit.getUnitLabelByType(type));
		configData.setUnitPrecision(Unit.getUnitPrecisionByType(type));

	}

	public boolean checkParam() {
		return true;
	}

	/**
	 * Order matters here. setSelectedIndex can fire the listener, which writes a fixed label, and
	 * the next line then replaces it with the stored label. A type outside 0–2, other than -1,
	 * makes setSelectedIndex throw IllegalArgumentException. A precision other than 2, 3 or 4
	 * leaves the non-editable box's selection unchanged.
	 */
	public void setConfigData(ConfigData cd) {
		configData = cd;
		typeBox.setSelectedIndex(cd.getUnitType());
		labelField.setText(cd.getUnitLabel());
		precisionBox.setSelectedItem(String.valueOf(cd.getUnitPrecision()));
	}
}
