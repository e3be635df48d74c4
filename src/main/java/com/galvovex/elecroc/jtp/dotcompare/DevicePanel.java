/*
 * Swing panel for the scaling settings of a DotCompareParamData. It keeps the X and Y scale
 * percentages as text and the rotation as a string code. setParamDataToUI selects the rotation
 * entry through convert2Index and copies the scale strings into the fields. getParamDataFromUI
 * validates both fields before writing them back, then writes the rotation code through convert
 * whether or not validation passed. The combo items are added in the same order that convert and
 * convert2Index use, which keeps each index paired with its code.
 */
package com.galvovex.elecroc.jtp.dotcompare;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IParamUI;
import com.galvovex.elecroc.model.control.IProperties;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class DevicePanel extends JPanel implements IParamUI {

	private SystemParam param = SystemParam.getInstance();

	private JLabel scaleXLabel = new JLabel();
	private JLabel percentageXLabel = new JLabel();
	private JLabel scaleYLabel = new JLabel();
	private JLabel percentageYLabel = new JLabel();
	/**
	 * Scale fields accept 1 to 1000 percent once setLimitedSupport is on, and they start at "100",
	 * meaning no scaling.
	 */
	private FloatField scalex = new FloatField();
	private FloatField scaley = new FloatField();
	private JComboBox rotateControl = new JComboBox();
	private JLabel rotateLabel = new JLabel();
	private JPanel scalePane = new JPanel();
	private JPanel roatatePane = new JPanel();

	public DevicePanel() {
		this.initialize();
		this.initDeviceParam();
		this.initUI();
	}

	/**
	 * initialize(初始化)
	 */
	private void initialize() {
		// Unlike ComparePolicyPanel, texts here come from getResourceString, which takes no
		// default text.
		this.setBorder(new TitledBorder(param.getResourceString("output.p2.scaling")));
		this.scaleXLabel.setText(param.getResourceString("output.p2.scalex"));
		this.scalex.setText("100");
		this.percentageXLabel.setText(param.getResourceString("output.%"));
		this.scaleYLabel.setText(param.getResourceString("output.p2.scaley"));
		this.scaley.setText("100");
		this.percentageYLabel.setText(param.getResourceString("output.%"));
		this.scalex.setMin(1f);
		this.scalex.setMax(1000f);
		this.scalex.setLimitedSupport(true);
		this.scalex.setColumns(10);
		this.scaley.setMin(1f);
		this.scaley.setMax(1000f);
		this.scaley.setLimitedSupport(true);
		this.scaley.setColumns(10);
		this.roatatePane.setBorder(new TitledBorder(param.getResourceString("output.p2.rotate")));
		this.roatatePane.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
		// Item order is significant: indices 0 to 4 correspond to "0", "90", "180", "270" and
		// "Auto" in convert and convert2Index.
		this.rotateControl.addItem(param.getResourceString("output.p2.noRatate"));
		this.rotateControl.addItem(param.getResourceString("output.p2.ratate90Angle"));
		this.rotateControl.addItem(param.getResourceString("proofjtp.ProofEquipmentPanel.Ratate180Angle"));
		this.rotateControl.addItem(param.getResourceString("proofjtp.ProofEquipmentPanel.Ratate270Angle"));
		this.rotateControl.addItem(param.getResourceString("output.p2.autoRatate"));
		this.rotateLabel.setText(param.getResourceString("output.p2.rotateLable"));
		this.scalePane.setLayout(new GridBagLayout());
		// 自定义缩放区域
		this.scalePane.add(this.scaleXLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		this.scalePane.add(this.scalex, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));
		this.scalePane.add(this.percentageXLabel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
		this.scalePane.add(this.scaleYLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
		this.scalePane.add(this.scaley, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
		this.scalePane.add(this.percentageYLabel, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		this.roatatePane.add(this.rotateLabel, null);
		this.roatatePane.add(this.rotateControl, null);
		// Child panes are stacked vertically; scalePane is the pane added here.
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		this.add(this.scalePane, null);
	}

	/**
	 * 初始化设备参数
	 */
	private void initDeviceParam() {
	}

	private void initUI() {
	}

	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramdata) {
		DotCompareParamData sp = (DotCompareParamData)paramdata;
		// If either field fails validation, a warning dialog is shown and setRet(false) marks the
		// data as rejected. The old fz_ScaleX and fz_ScaleY strings are left untouched.
		if (!scalex.doValidate() || !scaley.doValidate()) {
			JOptionPane.showMessageDialog(null, param.getResourceString("dot_storage.zoomin"), param.getResourceString("dot_storage.tip"), JOptionPane.WARNING_MESSAGE);
			sp.setRet(false);
		} else {
			sp.fz_ScaleX = scalex.getText();
			sp.fz_ScaleY = scaley.getText();
		}
		// The rotation is written even when scale validation failed.
		int rotate = this.rotateControl.getSelectedIndex();
		sp.fz_RotateAngle = convert(rotate);
	}

	/**
	 * Maps a combo index to the stored rotation code, for example 3 to "270". Any other index,
	 * including -1 when nothing is selected, falls back to "0".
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
			return "0";
		}
	}

	@ImplementsInterface
	public void setParamDataToUI(IParamData paramdata, IProperties props) {
		DotCompareParamData sp = (DotCompareParamData)paramdata;
		String rotate = sp.fz_RotateAngle;
		// The index comes from the stored code, and the scale strings are put back verbatim; the
		// fields' validation only runs later, in getParamDataFromUI.
		this.rotateControl.setSelectedIndex(convert2Index(rotate));
		this.scalex.setText(sp.fz_ScaleX);
		this.scaley.setText(sp.fz_ScaleY);
	}

	/**
	 * Inverse of convert, matching codes exactly and case-sensitively. "270" gives 3, while "0",
	 * "auto" or any unknown code gives 0. A round trip such as 3 to "270" and back to 3 therefore
	 * preserves the selection.
	 */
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
		return 0;
	}

	@ImplementsInterface
	public void regListeners() {
	}

	public void removeListeners() {
	}

}
