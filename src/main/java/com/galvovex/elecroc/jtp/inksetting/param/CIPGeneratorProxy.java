/*
 * Moves CIP generator settings between the generator panel's widgets and one CIPGeneratorParamData
 * held here. getParamDataFromUI fills that object from the panel and returns false after a warning
 * dialog when the output path is rejected. setParamDataToUI writes the stored values back and
 * enables or disables the path widgets. Rotation is stored in degrees but shown as a combo index,
 * and the face/back flags are stored as the strings "true" and "false".
 */
package com.galvovex.elecroc.jtp.inksetting.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.model.output.OutputUtil;

import javax.swing.JOptionPane;

public class CIPGeneratorProxy extends JtpParamProxy {

	/**
	 * The one parameter object that both directions work on; getJTPParam returns this same
	 * instance rather than a copy.
	 */
	private CIPGeneratorParamData cipGenParamData = new CIPGeneratorParamData();

	CIPGenerator generator;

	public CIPGeneratorProxy(CIPGenerator generator) {
		this.generator = generator;
	}

	public JtpParamData getJTPParam() {
		return cipGenParamData;
	}

	public boolean getParamDataFromUI() {
		// 输出路径
		cipGenParamData.fz_OutputPathEnable = generator.cipGeneratorPanel.cipPathBox.isSelected();
		cipGenParamData.fz_OutputPath = generator.cipGeneratorPanel.cipPathField.getText().trim();
		// The stored flag is the inverse of the sub-folder checkbox, so ticking the box stores
		// FZ_DeleteJobNameInfo as false.
		cipGenParamData.FZ_DeleteJobNameInfo = !generator.cipGeneratorPanel.createSubFolder.isSelected();
		// 路径检查
		if (cipGenParamData.fz_OutputPathEnable) {
			String path = cipGenParamData.fz_OutputPath;
			SystemParam param = SystemParam.getInstance();
			if (path.equals("")) {
				JOptionPane.showMessageDialog(generator, param.getResourceString("output.p2.nonePath"),
						param.getResourceString("param.AlertTitle"), JOptionPane.WARNING_MESSAGE);
				generator.cipGeneratorPanel.cipPathField.requestFocus();

				return false;
			} else if (!OutputUtil.isNetPath(path)) {
				JOptionPane.showMessageDialog(generator, param.getResourceString("output.p2.specifiedPathFormatError"),
						param.getResourceString("param.AlertTitle"), JOptionPane.WARNING_MESSAGE);
				return false;
			}
		}

		cipGenParamData.fz_Version = (String) generator.cipGeneratorPanel.versionCombo.getSelectedItem();

		// Combo index times 90 gives degrees, e.g. index 3 is stored as 270.
		cipGenParamData.rotate = generator.cipGeneratorPanel.rotateComboBox.getSelectedIndex() * 90;

		// Split output and its characters are read only when CIP3 is enabled; otherwise separation
		// is forced off and "-" and "K" are stored whatever the radio buttons show.
		if (generator.cipGeneratorPanel.isCIP3Enabled()) {
			cipGenParamData.separateCIP = generator.cipGeneratorPanel.splitPPFCheckBox.isSelected();
			if (cipGenParamData.separateCIP) {
				cipGenParamData.separateChar = generator.cipGeneratorPanel.separateCharButton1.isSelected() ? "-" : "_";
				cipGenParamData.grayMarkChar = generator.cipGeneratorPanel.grayMarkButton1.isSelected() ? "K" : "G";
			} else {
				cipGenParamData.separateChar = "-";
				cipGenParamData.grayMarkChar = "K";
			}
		} else {
			cipGenParamData.separateCIP = false;
			cipGenParamData.separateChar = "-";
			cipGenParamData.grayMarkChar = "K";
		}

		cipGenParamData.imageEncode = generator.cipGeneratorPanel.getPPFEncode();

		cipGenParamData.mergeFaceBack = generator.cipGeneratorPanel.mergeFaceBackBox.isSelected() ? "true" : "false";
		cipGenParamData.bindFaceBack = generator.cipGeneratorPanel.relFaceBack.isSelected() ? "true" : "false";

		return true;
	}

	public boolean setParamDataToUI() {
		boolean b;
		// 输出路径
		b = cipGenParamData.fz_OutputPathEnable;
		generator.cipGeneratorPanel.cipPathBox.setSelected(b);
		generator.cipGeneratorPanel.cipPathField.setEnabled(b);
		generator.cipGeneratorPanel.cipPathButton.setEnabled(b);
		generator.cipGeneratorPanel.createSubFolder.setEnabled(b);
		generator.cipGeneratorPanel.cipPathField.setText(cipGenParamData.fz_OutputPath);
		b = cipGenParamData.FZ_DeleteJobNameInfo;
		// The box is ticked unless job-name deletion and the output path are both on, so with the
		// path disabled it shows ticked whatever the stored flag.
		generator.cipGeneratorPanel.createSubFolder.setSelected(!(b && cipGenParamData.fz_OutputPathEnable));

		generator.cipGeneratorPanel.versionCombo.setSelectedItem(cipGenParamData.fz_Version);

		// Degrees go back to an index by integer division, e.g. 180 selects index 2.
		generator.cipGeneratorPanel.rotateComboBox.setSelectedIndex(cipGenParamData.rotate / 90);

		// 设置是否分色
		generator.cipGeneratorPanel.splitPPFCheckBox.setSelected(cipGenParamData.separateCIP);

		// 初始化分色容器
		if (generator.cipGeneratorPanel.isCIP3Enabled(cipGenParamData.fz_Version)) {
			generator.cipGeneratorPanel.splitPPFCheckBox.setSelected(cipGenParamData.separateCIP);
			generator.cipGeneratorPanel.separateCharButton1.setSelected(cipGenParamData.separateChar.equals("-"));
			generator.cipGeneratorPanel.separateCharButton2.setSelected(cipGenParamData.separateChar.equals("_"));
			generator.cipGeneratorPanel.grayMarkButton1.setSelected(cipGenParamData.grayMarkChar.equals("K"));
			generator.cipGeneratorPanel.grayMarkButton2.setSelected(cipGenParamData.grayMarkChar.equals("G"));

			// 设置组件
			generator.cipGeneratorPanel.setAssociated4CIP3(cipGenParamData.fz_Version, cipGenParamData.separateCIP);
		}

		generator.cipGeneratorPanel.setPPFEncode(cipGenParamData.imageEncode);

		// Only the exact string "true" ticks these boxes; any other stored value leaves them
		// unticked.
		generator.cipGeneratorPanel.mergeFaceBackBox.setSelected(cipGenParamData.mergeFaceBack.equals("true"));
		generator.cipGeneratorPanel.relFaceBack.setSelected(cipGenParamData.bindFaceBack.equals("true"));

		return true;
	}
}
