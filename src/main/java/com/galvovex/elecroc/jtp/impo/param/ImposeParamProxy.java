/*
 * Moves imposition settings between one ImposeParamData and the controls of an Impose view's
 * parameter, signature and naming tabs. setParamDataToUI fills the controls from imposParam.
 * getParamDataFromUI checks the fields first and writes imposParam only after every check has
 * passed, including a server query for a clashing file name. Lengths are converted through Unit
 * with the user's unit type in both directions, and backupParams keeps a clone that
 * getBackupParams returns.
 */
package com.galvovex.elecroc.jtp.impo.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.DateUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.common.widget.field.UnitField;
import com.galvovex.elecroc.jtp.imposer.param.NamePanel;
import com.galvovex.elecroc.jtp.imposer.param.SignatureJobLabel;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;

import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;

/**
 * 新拼大版(Impose)参数代理：在ImposeParamData与Impose视图的参数、签名、命名三个页签之间传递数据。
 * 与拼大版(Impos)的代理相同，只是签名模板由模板服务提供。
 */
public class ImposeParamProxy extends JtpParamProxy {

	Impose impose;

	/**
	 * Created empty in the constructor and never replaced; getJTPParam and getImposParam both
	 * return this same object.
	 */
	private ImposeParamData imposParam;

	/**
	 * Null until backupParams first runs; each run replaces it with a fresh clone of imposParam.
	 */
	private ImposeParamData backupParam;

	private SystemParam param = SystemParam.getInstance();

	public ImposeParamProxy(Impose jtpView) {
		impose = jtpView;
		imposParam = new ImposeParamData();
	}

	/**
	 * Reads every imposParam field it shows, so string fields such as strBindMethod, the creep
	 * pairs and strNamingType must be non-null; it always returns true.
	 */
	public boolean setParamDataToUI() {
		ImposeParamPanel pane = impose.imposPane;
		int unitType = param.getUnitType();

		pane.totalPages.setText(String.valueOf(imposParam.fz_ImpositionPageNumber));
		// 装订方法: "SaddleStich" is the stored spelling; any other value shows as perfect bound.
		if (imposParam.strBindMethod.equals("SaddleStich"))
			pane.bindMethod.setSelectedItem(param.getResourceString("impos.p1.SaddleStitch"));
		else
			pane.bindMethod.setSelectedItem(param.getResourceString("impos.p1.PerfectBound"));

		// 内刀口、外刀口，保存为"x y"
		setPairToUI(imposParam.strInnerCreepValue, pane.innerCreepx, pane.innerCreepy, unitType);
		setPairToUI(imposParam.strOuterCreepValue, pane.outerCreepx, pane.outerCreepy, unitType);

		pane.commentField.setText(imposParam.strComment);
		// The combo items have the form "<n> DPI"; a stored 300.0 selects "300 DPI", and any
		// fraction is cut off by the int cast.
		pane.previewResolutionBox.setSelectedItem((int) imposParam.previewResolution + " DPI");
		pane.blueRimBox.setSelected(imposParam.fz_ProofLine);
		pane.embeddedBox.setSelected(imposParam.fz_EmbeddedFont);
		pane.autoBlankErrorBox.setSelected(imposParam.fz_ErrorForBlank);
		pane.colorModeList.setSelectedItem(imposParam.strSeparationMode);

		// 折到出血：选中时出血值为0.0且不可编辑
		setBleedToUI(imposParam.fz_TopBleedToFold, imposParam.strTopBleedValue, pane.topBleedToFold,
				pane.topbleedvalue, unitType);
		setBleedToUI(imposParam.fz_BottomBleedToFold, imposParam.strBottomBleedValue,
				pane.bottomBleedToFold, pane.bottombleedvalue, unitType);
		setBleedToUI(imposParam.fz_RightBleedToFold, imposParam.strRightBleedValue, pane.rightBleedToFold,
				pane.rightbleedvalue, unitType);
		setBleedToUI(imposParam.fz_LeftBleedToFold, imposParam.strLeftBleedValue, pane.leftBleedToFold,
				pane.leftbleedvalue, unitType);

		// 奇偶贴校准值
		pane.oddTransverse.setText(Unit.parseToDisplayData(unitType, imposParam.strOddTransverseLocationValue, 4));
		pane.oddLognitudinal.setText(Unit.parseToDisplayData(unitType, imposParam.strOddLognitudinalLocationValue, 4));
		pane.evenTransverse.setText(Unit.parseToDisplayData(unitType, imposParam.strEvenTransverseLocationValue, 4));
		pane.evenLognitudinal.setText(Unit.parseToDisplayData(unitType, imposParam.strEvenLognitudinalLocationValue, 4));

		//------ [签名]------ 左侧模板列表由签名页刷新，这里只填右侧的签名列表
		impose.sinaturePane.totalPage.setText(String.valueOf(imposParam.fz_TemplatePageNumber));
		// Cleared first so that filling the view again does not append a second copy of the list.
		impose.sinaturePane.signatureJobList.getContents().removeAllElements();
		impose.sinaturePane.signatureJobList.addElements(getSignatureList(imposParam.templateList));

		//------ [命名]------
		NamePanel namePanel = impose.namePanel;
		// Set before updateComponentState runs, so that call sees the stored enabled state.
		namePanel.enabledCheckBox.setSelected(imposParam.fz_Enabled);
		namePanel.updateComponentState();
		// Only the Business naming type loads the naming controls; any other stored type leaves
		// them as they were.
		if (imposParam.strNamingType.equals("Business")) {
			namePanel.jobCheckBox_Busi.setSelected(imposParam.fz_JobName);
			namePanel.fileNameCheckBox_Busi.setSelected(imposParam.fz_FileName);
			namePanel.surfaceNameCheckBox_Busi.setSelected(imposParam.fz_SurfaceName);
			namePanel.surfaceNameField_Busi.setEnabled(imposParam.fz_SurfaceName);
			// An unchecked item shows an empty, disabled field, while the stored text stays in
			// imposParam.
			namePanel.surfaceNameField_Busi.setText(imposParam.fz_SurfaceName ? imposParam.strSurfaceName : "");

			namePanel.dateCheckBox_Busi.setSelected(imposParam.fz_SurfaceDate);
			namePanel.dateField_Busi.setEnabled(imposParam.fz_SurfaceDate);
			namePanel.dateField_Busi.setText(imposParam.fz_SurfaceDate ? imposParam.strSurfaceDate : "");

			namePanel.signatureNumCheckBox_Busi.setSelected(imposParam.fz_SignatureNum);
			// Unlike the name and date fields, the signature number field also depends on naming
			// being enabled; when either flag is off it shows 1.
			boolean sigNum = imposParam.fz_SignatureNum && imposParam.fz_Enabled;
			namePanel.signatureNumField_Busi.setEnabled(sigNum);
			namePanel.signatureNumField_Busi.setIntValue(sigNum ? imposParam.strSignatureNum : 1);

			namePanel.sheetCheckBox_Busi.setSelected(imposParam.fz_Sheet);
			if (imposParam.fz_Enabled)
				namePanel.updateSampleLabel_Busi();
			else
				namePanel.sampleLabel_Busi.setText("");
		}
		return true;
	}

	/**
	 * Checks every field first; at the first bad one a message is shown, its tab is selected and
	 * the field gets the focus, and imposParam is left unchanged.
	 */
	public boolean getParamDataFromUI() {
		// Checks run in this order: the template page count on the signature tab (index 1), then
		// total pages and the twelve length fields on tab 0, then the naming page; the first
		// failure ends the method.
		ImposeParamPanel pane = impose.imposPane;
		if (!Unit.checkIntegerValue(impose.sinaturePane.totalPage.getText(), false)) {
			alert("param.Impos.pagenumberinvalidate");
			impose.tabbedPane.setSelectedIndex(1);
			impose.sinaturePane.signatureJobList.requestFocus();
			return false;
		}
		if (!Unit.checkIntegerValue(pane.totalPages.getText(), true)) {
			alert("param.Impos.pagenumberinvalidate");
			impose.tabbedPane.setSelectedIndex(0);
			pane.totalPages.requestFocus();
			return false;
		}
		// fields and msgKeys are parallel: the message at index i belongs to the field at index i,
		// so both arrays must be edited together.
		UnitField[] fields = { pane.innerCreepx, pane.innerCreepy, pane.outerCreepx, pane.outerCreepy,
				pane.topbleedvalue, pane.bottombleedvalue, pane.rightbleedvalue, pane.leftbleedvalue,
				pane.oddTransverse, pane.oddLognitudinal, pane.evenLognitudinal, pane.evenTransverse };
		String[] msgKeys = { "param.Impos.innerCreepxInvalidate", "param.Impos.innerCreepyInvalidate",
				"param.Impos.outerCreepxInvalidate", "param.Impos.outeryCreepInvalidate",
				"param.Impos.topBleedbValueInvalidate", "param.Impos.bottomBleedbValueInvalidate",
				"param.Impos.rightBleedbValueInvalidate", "param.Impos.leftBleedbValueInvalidate",
				"param.Impos.OddTransverseLocationValueInvalidate",
				"param.Impos.OddLognitudinalLocationValueInvalidate",
				"param.Impos.evenLognitudinalLocationValueInvalidate",
				"param.Impos.evenTransverseLocationValueInvalidate" };
		for (int i = 0; i < fields.length; i++) {
			if (!Unit.checkDoubleValue(fields[i].getText().trim(), true)) {
				alert(msgKeys[i]);
				impose.tabbedPane.setSelectedIndex(0);
				fields[i].requestFocus();
				return false;
			}
		}

		// 文件名的设置
		NamePanel namePanel = impose.namePanel;
		// With naming switched off, none of the naming fields are checked and the server is not
		// asked.
		if (namePanel.enabledCheckBox.isSelected()) {
			if (namePanel.surfaceNameCheckBox_Busi.isSelected()
					&& namePanel.surfaceNameField_Busi.getText().trim().equals("")) {
				nameError("param.Impos.SurfaceNameInvalidate", namePanel.surfaceNameField_Busi);
				return false;
			}
			if (namePanel.dateCheckBox_Busi.isSelected()
					&& !DateUtil.validateDateTime(namePanel.dateField_Busi.getText().trim(), 1)) {
				nameError("param.Impos.DateInvalidate", namePanel.dateField_Busi);
				return false;
			}
			if (namePanel.signatureNumCheckBox_Busi.isSelected()
					&& !Unit.checkIntegerValue(namePanel.signatureNumField_Busi.getText().trim(), false)) {
				nameError("param.Impos.SignatureSerialInvalidate", namePanel.signatureNumField_Busi);
				return false;
			}
			// Runs after the local naming checks, so the HTTP request is made only when they pass;
			// a clash has already been reported when it returns true.
			if (isSetSameName())
				return false;
		}

		int unitType = param.getUnitType();
		imposParam.fz_ImpositionPageNumber = Integer.parseInt(pane.totalPages.getText());
		imposParam.fz_TemplatePageNumber = Integer.parseInt(impose.sinaturePane.totalPage.getText());
		String bind = (String) pane.bindMethod.getSelectedItem();
		// Converts the localized combo text back to the stored keyword; anything but the
		// saddle-stitch text is saved as PerfectBound, the reverse of the mapping in
		// setParamDataToUI.
		imposParam.strBindMethod = bind.equals(param.getResourceString("impos.p1.SaddleStitch")) ? "SaddleStich"
				: "PerfectBound";
		imposParam.strComment = pane.commentField.getText();
		// "300 DPI" gives 300
		String resolution = (String) pane.previewResolutionBox.getSelectedItem();
		// The selected item must contain a space; with none, indexOf gives -1 and substring
		// throws.
		imposParam.previewResolution = StringUtils.getFloat(resolution.substring(0, resolution.indexOf(" ")));
		imposParam.fz_ProofLine = pane.blueRimBox.isSelected();

		// Saved in save units as "x y", the form setPairToUI splits again.
		imposParam.strInnerCreepValue = Unit.parseToSaveData(unitType, pane.innerCreepx.getText()) + " "
				+ Unit.parseToSaveData(unitType, pane.innerCreepy.getText());
		imposParam.strOuterCreepValue = Unit.parseToSaveData(unitType, pane.outerCreepx.getText()) + " "
				+ Unit.parseToSaveData(unitType, pane.outerCreepy.getText());

		imposParam.strTopBleedValue = Unit.parseToSaveData(unitType, pane.topbleedvalue.getText());
		imposParam.strBottomBleedValue = Unit.parseToSaveData(unitType, pane.bottombleedvalue.getText());
		imposParam.strLeftBleedValue = Unit.parseToSaveData(unitType, pane.leftbleedvalue.getText());
		imposParam.strRightBleedValue = Unit.parseToSaveData(unitType, pane.rightbleedvalue.getText());
		imposParam.fz_TopBleedToFold = pane.topBleedToFold.isSelected();
		imposParam.fz_BottomBleedToFold = pane.bottomBleedToFold.isSelected();
		imposParam.fz_RightBleedToFold = pane.rightBleedToFold.isSelected();
		imposParam.fz_LeftBleedToFold = pane.leftBleedToFold.isSelected();

		imposParam.strOddTransverseLocationValue = Unit.parseToSaveData(unitType, pane.oddTransverse.getText());
		imposParam.strOddLognitudinalLocationValue = Unit.parseToSaveData(unitType, pane.oddLognitudinal.getText());
		imposParam.strEvenTransverseLocationValue = Unit.parseToSaveData(unitType, pane.evenTransverse.getText());
		imposParam.strEvenLognitudinalLocationValue = Unit.parseToSaveData(unitType, pane.evenLognitudinal.getText());

		// 签名列表
		imposParam.templateList = new Vector<String>(impose.sinaturePane.getSignatureList());
		imposParam.saveTemplate = impose.sinaturePane.getSaveSignaturelist();

		imposParam.fz_EmbeddedFont = pane.embeddedBox.isSelected();
		imposParam.fz_ErrorForBlank = pane.autoBlankErrorBox.isSelected();
		imposParam.strSeparationMode = pane.colorModeList.getSelectedItem().toString();

		// 命名设置: with naming off only the flag changes, the naming fields keep their values.
		imposParam.fz_Enabled = namePanel.enabledCheckBox.isSelected();
		if (imposParam.fz_Enabled) {
			imposParam.strNamingType = "Business";
			getNamingParamData_com();
		}
		return true;
	}

	/**
	 * Copies the business naming options into imposParam and builds fz_NameFormat, e.g.
	 * "<JobName>_<FileName>_" + sheet label + "<SheetNo>_<SideName>".
	 */
	public void getNamingParamData_com() {
		// Flags are always stored, but each text value only when its flag is on, so an unchecked
		// item keeps its last text in imposParam.
		NamePanel namePanel = impose.namePanel;
		imposParam.fz_JobName = namePanel.jobCheckBox_Busi.isSelected();
		imposParam.fz_FileName = namePanel.fileNameCheckBox_Busi.isSelected();
		imposParam.fz_SurfaceName = namePanel.surfaceNameCheckBox_Busi.isSelected();
		imposParam.fz_SurfaceDate = namePanel.dateCheckBox_Busi.isSelected();
		imposParam.fz_SignatureNum = namePanel.signatureNumCheckBox_Busi.isSelected();
		imposParam.fz_Sheet = namePanel.sheetCheckBox_Busi.isSelected();
		if (imposParam.fz_SurfaceName)
			imposParam.strSurfaceName = namePanel.surfaceNameField_Busi.getText();
		if (imposParam.fz_SurfaceDate)
			imposParam.strSurfaceDate = namePanel.dateField_Busi.getText();
		if (imposParam.fz_SignatureNum)
			imposParam.strSignatureNum = namePanel.signatureNumField_Busi.getIntValue();

		// Every part after the job name starts with "_", so with only the file name on, the format
		// is "_<FileName>_<SideName>".
		StringBuffer name = new StringBuffer();
		if (imposParam.fz_JobName)
			name.append("<JobName>");
		if (imposParam.fz_FileName)
			name.append("_").append("<FileName>");
		if (imposParam.fz_SurfaceName)
			name.append("_").append(imposParam.strSurfaceName);
		if (imposParam.fz_SurfaceDate)
			name.append("_").append(imposParam.strSurfaceDate);
		if (imposParam.fz_SignatureNum)
			name.append("_").append(param.getResourceString("param.impos.signature")).append("<SigNo>");
		if (imposParam.fz_Sheet)
			name.append("_").append(param.getResourceString("param.impos.sheet")).append("<SheetNo>");
		// Always appended, so with every option off the format is just "_<SideName>".
		name.append("_<SideName>");
		imposParam.fz_NameFormat = name.toString();
	}

	/**
	 * 由保存的模板路径列表生成右侧的签名列表。路径是"位置\名称"，相邻的相同模板(不分大小写)合成一项并
	 * 计重复次数；序号是该项第一次出现的位置，如 a,a,b 得到 1:a(重复2次) 和 3:b。
	 */
	Vector<SignatureJobLabel> getSignatureList(List<?> tplList) {
		// Only neighbours merge, because each path is compared with preLabel alone, so a,b,a gives
		// three labels numbered 1, 2 and 3; id counts every path, merged ones included.
		Vector<SignatureJobLabel> v = new Vector<SignatureJobLabel>();
		SignatureJobLabel preLabel = null;
		int id = 0;
		for (Object o : tplList) {
			id++;
			String tplPath = (String) o;
			// A path without a backslash gives -1 here, so location is "" and name is the whole
			// path; otherwise the separator stays at the end of location.
			int sepIndex = tplPath.lastIndexOf("\\");
			String location = tplPath.substring(0, sepIndex + 1);
			String name = tplPath.substring(sepIndex + 1);
			if (preLabel != null && location.equalsIgnoreCase(preLabel.getLocation())
					&& name.equalsIgnoreCase(preLabel.getName())) {
				preLabel.repeat();
			} else {
				preLabel = new SignatureJobLabel(id, location, name);
				v.addElement(preLabel);
			}
		}
		return v;
	}

	public JtpParamData getJTPParam() {
		return imposParam;
	}

	public ImposeParamData getImposParam() {
		return imposParam;
	}

	void backupParams() {
		backupParam = (ImposeParamData) imposParam.clone();
	}

	ImposeParamData getBackupParams() {
		return backupParam;
	}

	/**
	 * Splits the stored pair at spaces: "3 5" shows 3 in x and 5 in y, each converted to the
	 * display unit; fewer than two tokens makes nextToken throw NoSuchElementException, and extra
	 * tokens are ignored.
	 */
	private void setPairToUI(String value, UnitField x, UnitField y, int unitType) {
		StringTokenizer token = new StringTokenizer(value, " ");
		x.setText(Unit.parseToDisplayData(unitType, token.nextToken(), 4));
		y.setText(Unit.parseToDisplayData(unitType, token.nextToken(), 4));
	}

	/**
	 * With the fold box set, the field is disabled and shows "0.0" whatever value is stored;
	 * otherwise the stored value is converted for display.
	 */
	private void setBleedToUI(boolean toFold, String value, JCheckBox foldBox, UnitField field, int unitType) {
		foldBox.setSelected(toFold);
		field.setEnabled(!toFold);
		field.setText(toFold ? "0.0" : Unit.parseToDisplayData(unitType, value, 4));
	}

	/**
	 * Uses a confirm dialog with DEFAULT_OPTION and ignores its result, so it acts as a message
	 * box titled with param.AlertTitle.
	 */
	private void alert(String key) {
		JOptionPane.showConfirmDialog(null, param.getResourceString(key), param.getResourceString("param.AlertTitle"),
				JOptionPane.DEFAULT_OPTION);
	}

	/**
	 * Shows an error dialog, then switches to the naming tab by component before focusing the
	 * field.
	 */
	private void nameError(String key, JComponent field) {
		JOptionPane.showMessageDialog(null, param.getResourceString(key), param.getResourceString("param.AlertTitle"),
				JOptionPane.ERROR_MESSAGE);
		impose.tabbedPane.setSelectedComponent(impose.namePanel);
		field.requestFocus();
	}

	/**
	 * 判断文件名是否已被其他拼大版处理器使用；服务器返回使用该名称的节点，"None"表示未被使用。
	 */
	private boolean isSetSameName() {
		// Sends the job and node IDs, the six naming flags, and the trimmed surface name, date and
		// signature number passed through Coder.encodeUTF8, as query parameters.
		NamePanel namePanel = impose.namePanel;
		String aspx = "/elecroc/impos.aspx?act=checkName"
				+ "&jobID=" + param.getCurrentJobID()
				+ "&nodeID=" + impose.getNodeID()
				+ "&bJobName=" + namePanel.jobCheckBox_Busi.isSelected()
				+ "&bFileName=" + namePanel.fileNameCheckBox_Busi.isSelected()
				+ "&bSurfaceDate=" + namePanel.dateCheckBox_Busi.isSelected()
				+ "&bSurfaceName=" + namePanel.surfaceNameCheckBox_Busi.isSelected()
				+ "&bSigNum=" + namePanel.signatureNumCheckBox_Busi.isSelected()
				+ "&bSheet=" + namePanel.sheetCheckBox_Busi.isSelected()
				+ "&surfaceName=" + Coder.encodeUTF8(namePanel.surfaceNameField_Busi.getText().trim())
				+ "&surfaceDate=" + Coder.encodeUTF8(namePanel.dateField_Busi.getText().trim())
				+ "&sigNum=" + Coder.encodeUTF8(namePanel.signatureNumField_Busi.getText().trim());
		// The reply must have at least one line, since an empty list makes get(0) throw; its first
		// line names the node using this name.
		List<String> strList = HttpUtil.getHttpResponseData(aspx);
		String usedBy = strList.get(0);
		// Any first line other than "None" counts as a clash: the naming tab is selected, a
		// warning naming that node is shown, and true makes getParamDataFromUI stop.
		if (!usedBy.equals("None")) {
			impose.tabbedPane.setSelectedComponent(impose.namePanel);
			DialogUtil.showWarningDlg(param.getString("param.Impos.nameIsUsedAlert1",
					"The name is already used by other imposer processor(Node") + usedBy
					+ param.getString("param.Impos.nameIsUsedAlert2", "), please rename it"));
			return true;
		}
		return false;
	}
}
