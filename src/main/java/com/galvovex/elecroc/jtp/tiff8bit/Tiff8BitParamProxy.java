/*
 * Loads a stored set of 8-bit TIFF output settings into the device, RIP, output and mark panels of
 * a Tiff8Bit view, and later writes the user's edits back into the same settings object.
 * setParamDataToUI fills combo boxes from the per-JTP Tiff8BitProperties lists and then selects
 * the stored values. getParamDataFromUI first checks every numeric and path field and stops at the
 * first bad one without changing anything. Only after all checks pass does it copy control states
 * into outputParam as string flags. changeColorMode rebuilds the tone-curve list for a color
 * model, and setParamDataToUI calls it before it selects the stored curve.
 */
package com.galvovex.elecroc.jtp.tiff8bit;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.device.DeviceResolution;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.model.output.OutputUtil;
import com.galvovex.elecroc.model.output.mark.MarkParameter;

import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Keeps one Tiff8BitParamData for its lifetime and moves data between it and the controls reached
 * through the view's public panel fields.
 */
public class Tiff8BitParamProxy extends JtpParamProxy
{

	/**
	 * View whose devicePanel, ripPanel, outputPanel, markPane and tabbedPane fields every method
	 * reads or writes.
	 */
	Tiff8Bit output ;
	/**
	 * Settings object that both getters return, so callers share the instance this proxy updates.
	 */
	Tiff8BitParamData outputParam ;
	/**
	 * Source of localized strings and the current unit type, used when labels and measurements are
	 * shown or parsed.
	 */
	SystemParam param = SystemParam.getInstance();

	/**
	 * Creates an empty settings object; the controls stay untouched until setParamDataToUI is
	 * called.
	 */
	public Tiff8BitParamProxy(Tiff8Bit jtpView)
	{
		super();
		output = jtpView;
		outputParam = new Tiff8BitParamData();
	}

	/**
	 * Returns false only when the mark pane rejects its data in the last step; every earlier
	 * control has already been set by then.
	 */
	public boolean setParamDataToUI()
	{
		Tiff8BitProperties outputProperties = Tiff8BitProperties.getInstance(getJTPID());
		// Any stored value other than the exact string "false" counts as on, so the checkbox and
		// the panel's flag stay in step.
		if (outputParam.cutMedia.equals("false"))
		{
			output.devicePanel.cutmedia.setSelected(false);
			output.devicePanel.isCutMedia = false;
		}
		else
		{
			output.devicePanel.cutmedia.setSelected(true);
			output.devicePanel.isCutMedia = true;
		}
		if (outputParam.punch.equals("false"))
		{
			output.devicePanel.punch.setSelected(false);
			output.devicePanel.isPunch = false;
		}
		else
		{
			output.devicePanel.punch.setSelected(true);
			output.devicePanel.isPunch = true;
		}

		// An empty value disables the mirror checkbox and leaves its selection as it was; "None"
		// clears it, and any other value, such as the saved "MediaWidth", checks it.
		if (outputParam.mirrorAround.equals(""))
		{
			output.devicePanel.mirrorAround.setEnabled(false);
		}
		else if (outputParam.mirrorAround.equals("None"))
		{
			output.devicePanel.mirrorAround.setSelected(false);
			output.devicePanel.isMirrorAround = false;
		}
		else
		{
			output.devicePanel.mirrorAround.setSelected(true);
			output.devicePanel.isMirrorAround = true;
		}

		// Here polarity only drives whether the control is enabled; its selection is set further
		// down from the same field.
		String paramValue = outputParam.polarity;
		if (paramValue.equals("false"))
		{
			output.devicePanel.polarity.setEnabled(false);
		}
		else
		{
			output.devicePanel.polarity.setEnabled(true);
		}

		// The combo box and the colorModeListDim vector are cleared and refilled together, so both
		// hold the same items in the same order.
		Vector vector = outputProperties.getColorModeList();
		output.ripPanel.colorModeList.removeAllItems();
		output.ripPanel.colorModeListDim.removeAllElements();
		for (int i = 0; i < vector.size(); i++)
		{
			output.ripPanel.colorModeList.addItem(vector.elementAt(i));
			output.ripPanel.colorModeListDim.addElement(vector.elementAt(i));
		}
		// A custom-resolution device gets a bounded free-text field in place of the fixed list;
		// only one of the two controls is left visible.
		if (outputProperties.isCustomResolution())
		{
			output.ripPanel.resolutiontext.setVisible(true);
			output.ripPanel.resolutionselect.setVisible(false);
			output.ripPanel.resolutiontext.setMin(outputProperties.getMinResolution());
			output.ripPanel.resolutiontext.setMax(outputProperties.getMaxResolution());
			DeviceResolution res = outputParam.resolution;
			// An X resolution below 1, for example 0 in an unset record, is treated as missing,
			// and the device default is shown instead.
			if (res.getResolutionX() < 1.0f)
			{
				output.ripPanel.resolutiontext.setText(String.valueOf(outputProperties.getDefaultResolution()));
			}
			else
			{
				output.ripPanel.resolutiontext.setFloatValue(res.getResolutionX());
			}
		}
		else
		{
			output.ripPanel.resolutionselect.setVisible(true);
			output.ripPanel.resolutiontext.setVisible(false);
			output.ripPanel.resolutionselect.removeAllItems();
			vector = outputProperties.getResolutionList();
			for (int i = 0; i < vector.size(); i++)
			{
				output.ripPanel.resolutionselect.addItem(vector.elementAt(i));
			}
			DeviceResolution res = outputParam.resolution;
			if (res.getResolutionX() < 1.0f)
			{
				// The default resolution is used here as a list index, not as an item value.
				output.ripPanel.resolutionselect.setSelectedIndex(outputProperties.getDefaultResolution());
			}
			else
			{
				output.ripPanel.resolutionselect.setSelectedItem(res);
			}
		}
		output.devicePanel.mediasize.removeAllItems();
		output.devicePanel.MediaDim.removeAllElements();
		// The placeholder dimension at index 0 lines up with the localized custom entry added
		// next, so each combo index matches a MediaDim index.
		output.devicePanel.MediaDim.addElement("0.0 0.0");
		String customStr = param.getResourceString("word.custom");
		output.devicePanel.mediasize.addItem(customStr);
		// the media list holds name/dimension pairs
		vector = outputProperties.getMediaList();
		// Even entries are names and odd entries are dimensions; a list of 6 gives 3 rounds, and
		// round 0 adds element 1 to MediaDim and element 0 to the combo. An odd trailing element
		// is skipped.
		for (int i = 0; i < vector.size() / 2; i = i + 1)
		{
			output.devicePanel.MediaDim.addElement(vector.elementAt(2 * i + 1));
			output.devicePanel.mediasize.addItem(vector.elementAt(2 * i));
		}
		// Picks the entry by its stored name; width and height below are shown from the stored
		// numbers, converted for the current unit type with a precision argument of 2.
		output.devicePanel.mediasize.setSelectedItem(outputParam.mediaDimension.getMediaName());
		String width = Unit.parseToDisplayData2(param.getUnitType(), outputParam.mediaDimension.getWidth(), 2);
		output.devicePanel.mediawidth.setText(String.valueOf(width));
		String height = Unit.parseToDisplayData2(param.getUnitType(), outputParam.mediaDimension.getHeight(), 2);
		output.devicePanel.mediaheight.setText(String.valueOf(height));
		String colorMode = outputParam.processColorModel;
		// The curves are loaded and the tone-curve combo is rebuilt for the stored color model
		// here, before the stored curve is selected further down; run in the other order, that
		// selection would find an empty list.
		outputParam.loadCurve();
		changeColorMode(colorMode);
		output.devicePanel.scalex.setText(outputParam.scaleX);
		output.devicePanel.scaley.setText(outputParam.scaleY);

		output.ripPanel.colorModeList.setSelectedItem(outputParam.processColorModel);

		//页面叠印设置
		paramValue = outputParam.fz_OverprintParams;
		// Stored keywords map to fixed combo indices: "Disable" is 0, "Enable" is 1,
		// "DisableBlack" is 2. Any other value leaves the current selection.
		if (paramValue.equals("Enable"))
		{
			output.ripPanel.overprint.setSelectedIndex(1);
		}
		else if (paramValue.compareTo("Disable") == 0)
		{
			output.ripPanel.overprint.setSelectedIndex(0);
		}
		else if (paramValue.compareTo("DisableBlack") == 0)
		{
			output.ripPanel.overprint.setSelectedIndex(2);
		}

		//用户定义叠印
		output.ripPanel.userdefineoverprint.setSelected(outputParam.fz_UserDefinedOverprintParams
				.equals("true"));
		//设备相关色彩管理状态
		paramValue = outputParam.devicecolor;
		if (paramValue.compareTo("true") == 0)
		{
			output.devicePanel.devicecolor.setSelected(true);
		}
		else
		{
			output.devicePanel.devicecolor.setSelected(false);
		}

		//输出空白通道
		paramValue = outputParam.fz_OutputBlankPlane;
		if (paramValue.compareTo("true") == 0)
		{
			output.ripPanel.blackplane.setSelected(true);
		}
		else
		{
			output.ripPanel.blackplane.setSelected(false);
		}
		//线调整
		paramValue = outputParam.fz_StrokeAdjustment;
		if (paramValue.compareTo("true") == 0)
		{
			output.ripPanel.strokeAdjustment.setSelected(true);

		}
		else
		{
			output.ripPanel.strokeAdjustment.setSelected(false);
		}
		//覆盖文件自身线设置
		paramValue = outputParam.fz_OverrideStroke;
		// Stroke adjustment can only be edited while the override-stroke option is on.
		boolean flag = paramValue.equals("true");
		output.ripPanel.overrideStroke.setSelected(flag);
		output.ripPanel.strokeAdjustment.setEnabled(flag);

		// An empty curve name selects index 0, the "<None>" entry that changeColorMode always puts
		// first.
		if (outputParam.tuneCurve.compareTo("") == 0)
		{
			// show none in combo box if no curve is choosed
			output.ripPanel.tuneComboBox.setSelectedIndex(0);
		}
		else
		{
			output.ripPanel.tuneComboBox.setSelectedItem(outputParam.tuneCurve);
		}

		// This second polarity step overrides the earlier enable state: an empty value disables
		// the control, and otherwise only "Positive" selects it.
		paramValue = outputParam.polarity;
		if (paramValue.compareTo("") == 0)
		{
			output.devicePanel.polarity.setEnabled(false);
		}
		else
		{
			if (paramValue.equals("Positive"))
			{
				output.devicePanel.polarity.setSelected(true);
			}
			else
			{
				output.devicePanel.polarity.setSelected(false);
			}
		}
		output.ripPanel.checkLine.setSelected(outputParam.fz_CheckLine.equals("true"));
		output.ripPanel.enable8TiffSpot.setSelected(outputParam.fz_8TiffSpot.equals("true"));

		//启动、禁用输出裁断
		if (outputProperties.isCutMedia())
		{
			output.devicePanel.cutmedia.setEnabled(true);
		}
		else
		{
			output.devicePanel.cutmedia.setEnabled(false);
		}
		// Device capabilities decide which checkboxes are enabled, separately from their stored
		// selection set above.
		if (outputProperties.isPunch())
		{
			output.devicePanel.punch.setEnabled(true);
		}
		else
		{
			output.devicePanel.punch.setEnabled(false);
		}
		//旋转维度
		paramValue = outputParam.rotate;
		// OutputUtil maps between the stored rotation string and the combo index;
		// getParamDataFromUI uses the reverse call.
		int index = OutputUtil.getIndexByRotate(paramValue);
		output.devicePanel.rotateControl.setSelectedIndex(index);
		//初始化重命名
		flag = outputParam.fz_OutputRename.equals("true");
		//重命名 复选框初始化
		output.outputPanel.renameBox.setSelected(flag);
		//重命名 文本框初始化
		output.outputPanel.renameField.setEnabled(flag);
		// Each rename, prefix and path field is enabled only while its checkbox is on, and its
		// text is loaded either way.
		output.outputPanel.renameField.setText(outputParam.fz_OutputName);
		//添加前缀初始化 复选框
		flag = outputParam.fz_OutputChangePrefix.equals("true");
		output.outputPanel.renamePrefixBox.setSelected(flag);
		//添加前缀初始化 文本框
		output.outputPanel.renamePrefixField.setEnabled(flag);
		output.outputPanel.renamePrefixField.setText(outputParam.fz_OutputPrefix);
		//指定路径保存初始化
		flag = outputParam.fz_OutputPathEnable.equals("true");
		output.outputPanel.pathBox.setSelected(flag);
		//是否可写
		output.outputPanel.pathField.setEnabled(flag);
		//添加文件夹按钮
		output.outputPanel.selectButton.setEnabled(flag);
		//路径文本框
		output.outputPanel.pathField.setText(outputParam.fz_OutputPath);
		//设置抗锯齿级别
		//Disable :无抗锯齿
		//Normal: 普通抗锯齿
		//Fine: 精细抗锯齿
		if (outputParam.fz_AntiAliasLevel.equals("Disable"))
		{
			// An unknown level selects none of the three buttons.
			output.ripPanel.anti_DisableBtn.setSelected(true);
		}
		else if (outputParam.fz_AntiAliasLevel.equals("Normal"))
		{
			output.ripPanel.anti_NormalBtn.setSelected(true);
		}
		else if (outputParam.fz_AntiAliasLevel.equals("Fine"))
		{
			output.ripPanel.anti_FineBtn.setSelected(true);
		}
		//设置渐变质量
		//High：最好
		//Low：最快
		//其他：较快
		String qualitySave = outputParam.fz_ShadingQuality;
		String quality = "";
		// "High" and "Low" map to their own labels; any other value, including the "Mediam"
		// written on save, shows the fine label. The combo is matched by localized text, not by
		// index.
		if (qualitySave.equals("High"))
		{
			quality = param.getResourceString("param.output.rip.gradientBest");
		}
		else if (qualitySave.equals("Low"))
		{
			quality = param.getResourceString("param.output.rip.gradientLow");
		}
		else
		{
			quality = param.getResourceString("param.output.rip.gradientFine");
		}
		output.ripPanel.shadingQuality.setSelectedItem(quality);

		//设置图像质量
		//Best:最好
		//Normal:普通
		//其他:较快
		String imgQualitySave = outputParam.fz_imgQuality;
		String imgQualityshow = "Normal";
		// "Best" shows the high label and "Normal" shows the low label. Anything else, including
		// the "Fine" written on save, shows the medium label, so every initial value is replaced.
		if (imgQualitySave.equals("Best"))
		{
			imgQualityshow = param.getResourceString("param.output.rip.imageQualityHigth");
		}
		else if (imgQualitySave.equals("Normal"))
		{
			imgQualityshow = param.getResourceString("param.output.rip.imageQualityLow");
		}
		else
		{
			imgQualityshow = param.getResourceString("param.output.rip.imageQualityMediam");
		}
		output.ripPanel.imgQuality.setSelectedItem(imgQualityshow);
		//加工标记参数
		output.markPane.reset((MarkParameter) outputParam.markParam.clone());
		if (!output.markPane.updateData(false))
		{
			return false;
		}
		return true;
	}

	/**
	 * Checks come first, in the order resolution, media width, media height, scales, rename
	 * prefix, rename name, output path, then marks. The first failure warns, switches tab, focuses
	 * the field and returns false with outputParam unchanged.
	 */
	public boolean getParamDataFromUI()
	{
		//分辨率数值验证
		String resStr = output.ripPanel.resolutiontext.getText().trim();
		// The resolution text must parse as a number and also pass the field's own min/max
		// validation set in setParamDataToUI.
		boolean flag = Unit.checkDoubleValue(resStr, false);
		flag = flag && output.ripPanel.resolutiontext.doValidate();
		if (!flag)
		{
			String msg = param.getResourceString("param.Output.resolutionInvalidate");
			String title = param.getResourceString("param.AlertTitle");
			DialogUtil.showWarningDlg(UIUtil.getTopDialog(output.ripPanel), msg, title);
			output.tabbedPane.setSelectedIndex(0);
			output.ripPanel.resolutiontext.requestFocus();
			return false;
		}
		//输出介质宽度数值验证
		double min = output.devicePanel.mediawidth.getMin();
		// Width and height are checked against their fields' own min and max, in the units shown
		// on screen.
		double max = output.devicePanel.mediawidth.getMax();
		flag = Unit.checkDoubleValue(output.devicePanel.mediawidth.getText().trim(), min, max, false);
		if (!flag)
		{
			JOptionPane.showConfirmDialog(null, param.getResourceString("param.Output.ErrorMediaWidth"), param
					.getResourceString("param.AlertTitle"), JOptionPane.DEFAULT_OPTION);
			output.tabbedPane.setSelectedIndex(0);
			output.devicePanel.mediawidth.requestFocus();
			return false;
		}
		//输出介质长度数值验证
		min = output.devicePanel.mediaheight.getMin();
		max = output.devicePanel.mediaheight.getMax();
		flag = Unit.checkDoubleValue(output.devicePanel.mediaheight.getText().trim(), min, max, false);
		if (!flag)
		{
			JOptionPane.showConfirmDialog(null, param.getResourceString("param.Output.ErrorMediaHeight"), param
					.getResourceString("param.AlertTitle"), JOptionPane.DEFAULT_OPTION);
			output.tabbedPane.setSelectedIndex(1);
			output.devicePanel.mediaheight.requestFocus();
			return false;
		}

		//输出缩放X方向
		flag = Unit.checkDoubleValue(output.devicePanel.scalex.getText(), false);
		// Scale values are checked only as numbers, with no range, and then stored as the raw
		// text.
		if (!flag)
		{
			JOptionPane.showConfirmDialog(null, param.getResourceString("param.Output.scalexInvalidate"), param
					.getResourceString("param.AlertTitle"), JOptionPane.DEFAULT_OPTION);
			output.tabbedPane.setSelectedIndex(1);
			output.devicePanel.scalex.requestFocus();
			return false;
		}
		//输出缩放Y方向
		flag = Unit.checkDoubleValue(output.devicePanel.scaley.getText(), false);
		if (!flag)
		{
			JOptionPane.showConfirmDialog(null, param.getResourceString("param.Output.scaleyInvalidate"), param
					.getResourceString("param.AlertTitle"), JOptionPane.DEFAULT_OPTION);
			output.tabbedPane.setSelectedIndex(1);
			output.devicePanel.scaley.requestFocus();
			return false;
		}
		//重命名前缀为空的验证
		if (output.outputPanel.renamePrefixBox.isSelected()
				&& output.outputPanel.renamePrefixField.getText().trim().equals(""))
		{
			// A prefix or name is required only while its checkbox is on; whitespace-only text
			// counts as empty.
			JOptionPane.showConfirmDialog(null, param.getResourceString("output.p2.nonePrefix"), SystemParam
					.getInstance().getResourceString("param.AlertTitle"), JOptionPane.DEFAULT_OPTION);
			output.tabbedPane.setSelectedIndex(2);
			output.outputPanel.renamePrefixField.requestFocus();
			return false;
		}
		//重命名后命名输入为空的验证
		if (output.outputPanel.renameBox.isSelected() && output.outputPanel.renameField.getText().trim().equals(""))
		{
			JOptionPane.showConfirmDialog(null, param.getResourceString("output.p2.noneName"), SystemParam
					.getInstance().getResourceString("param.AlertTitle"), JOptionPane.DEFAULT_OPTION);
			output.tabbedPane.setSelectedIndex(2);
			output.outputPanel.renameField.requestFocus();
			return false;
		}
		//指定路径为空验证
		if (output.outputPanel.pathBox.isSelected())
		{
			// With the path option on, the path must be non-empty and must pass
			// OutputUtil.isNetPath.
			String specifiedPath = output.outputPanel.pathField.getText().trim();
			if (specifiedPath.equals(""))
			{
				JOptionPane.showConfirmDialog(null, param.getResourceString("output.p2.nonePath"), param
						.getResourceString("param.AlertTitle"), JOptionPane.DEFAULT_OPTION);
				output.tabbedPane.setSelectedIndex(2);
				output.outputPanel.pathField.requestFocus();
				return false;
			}

			//指定路径 网络物理路径验证
			if (!OutputUtil.isNetPath(specifiedPath))
			{
				JOptionPane.showMessageDialog(null, param.getResourceString("output.p2.specifiedPathFormatError"), param
						.getResourceString("param.AlertTitle"), JOptionPane.WARNING_MESSAGE);
				output.tabbedPane.setSelectedIndex(2);
				output.outputPanel.pathField.requestFocus();
				return false;
			}
		}
		// The mark pane reports its own errors; this method only stops when it fails.
		if (!output.markPane.checkParam())
		{
			return false;
		}

		// From here on the checks have passed and each control is copied into outputParam.
		String value = "";

		//获取界面 输出缩放X、Y
		value = output.devicePanel.scalex.getText();
		// Stored exactly as typed, without the trim the resolution check uses.
		outputParam.scaleX = value;
		value = output.devicePanel.scaley.getText();
		outputParam.scaleY = value;
		//获取界面 分辨率
		outputParam.resolution = output.ripPanel.getResolution();
		//获取界面 mediaSize、width、height
		String mediaType = (String) output.devicePanel.mediasize.getSelectedItem();
		// Typed dimensions are converted from the current display unit back to storage form before
		// parsing to double.
		String mediaWid = Unit.parseToSaveData(param.getUnitType(), output.devicePanel.mediawidth.getText());
		String mediaHei = Unit.parseToSaveData(param.getUnitType(), output.devicePanel.mediaheight.getText());
		outputParam.mediaDimension.setMediaName(mediaType);
		outputParam.mediaDimension.setWidth(StringUtils.getDouble(mediaWid));
		outputParam.mediaDimension.setHeight(StringUtils.getDouble(mediaHei));
		//获取界面 颜色空间
		value = (String) output.ripPanel.colorModeList.getSelectedItem();
		outputParam.processColorModel = value;

		//获取界面 渐变质量
		//High：最好
		//Low：最快
		//Mediam：较快
		String quality = output.ripPanel.shadingQuality.getSelectedItem().toString();
		String qualitySave = "";
		// Labels are matched against the same resource strings used when loading; anything other
		// than the best or low label is saved as "Mediam".
		if (quality.equals(param.getResourceString("param.output.rip.gradientBest")))
		{
			qualitySave = "High";
		}
		else if (quality.equals(param.getResourceString("param.output.rip.gradientLow")))
		{
			qualitySave = "Low";
		}
		else
		{
			qualitySave = "Mediam";
		}

		outputParam.fz_ShadingQuality = qualitySave;

		//获取界面 图像质量
		//Best:最好
		//Normal:普通
		//Fine:较快
		String imgQualityshow = output.ripPanel.imgQuality.getSelectedItem().toString();
		String imgQualitySave = "Fine";
		// The high label is saved as "Best" and the low label as "Normal"; any other label, such
		// as the medium one, is saved as "Fine".
		if (imgQualityshow.equals(param.getResourceString("param.output.rip.imageQualityHigth")))
		{
			imgQualitySave = "Best";
		}
		else if (imgQualityshow.equals(param.getResourceString("param.output.rip.imageQualityLow")))
		{
			imgQualitySave = "Normal";
		}
		else
		{
			imgQualitySave = "Fine";
		}
		outputParam.fz_imgQuality = imgQualitySave;

		// Compared without regard to case, so "CMYK" gives "C>M>Y>K" and "Gray" gives "Gray"; any
		// other model keeps the previous colorant order.
		if (outputParam.processColorModel.toLowerCase().equals("cmyk"))
		{
			outputParam.colorantOrder = "C>M>Y>K";
		}
		else if (outputParam.processColorModel.toLowerCase().equals("gray"))
		{
			outputParam.colorantOrder = "Gray";
		}

		// The combo's index is saved only when user-defined overprint is checked; otherwise
		// "DisableBlack" is stored whatever the combo shows.
		if (output.ripPanel.userdefineoverprint.isSelected())
		{
			if (output.ripPanel.overprint.getSelectedIndex() == 0)
			{
				value = "Disable";
			}
			else if (output.ripPanel.overprint.getSelectedIndex() == 1)
			{
				value = "Enable";
			}
			else if (output.ripPanel.overprint.getSelectedIndex() == 2)
			{
				value = "DisableBlack";
			}
		}
		else
		{
			// 叠印默认为黑时叠印
			value = "DisableBlack";
		}
		// This keyword is read back by the index mapping in setParamDataToUI.
		outputParam.fz_OverprintParams = value;
		//用户定义叠印
		if (output.ripPanel.userdefineoverprint.isSelected())
		{
			value = "true";
		}
		else
		{
			value = "false";
		}
		outputParam.fz_UserDefinedOverprintParams = value;

		//设备相关色彩管理状态
		if (output.devicePanel.devicecolor.isSelected())
		{
			value = "true";
		}
		else
		{
			value = "false";
		}
		outputParam.devicecolor = value;
		//输出空白通道
		if (output.ripPanel.blackplane.isSelected())
		{
			value = "true";
		}
		else
		{
			value = "false";
		}
		outputParam.fz_OutputBlankPlane = value;
		//线调整
		if (output.ripPanel.strokeAdjustment.isSelected())
		{
			value = "true";
		}
		else
		{
			value = "false";
		}
		outputParam.fz_StrokeAdjustment = value;

		//覆盖文件自身线设置
		if (output.ripPanel.overrideStroke.isSelected())
		{
			value = "true";
		}
		else
		{
			value = "false";
		}
		outputParam.fz_OverrideStroke = value;

		//覆盖文件自身网点角度
		outputParam.fz_overrideJobAngle = "false";

		//覆盖文件自身网点形状
		outputParam.fz_overrideJobDotType = "false";

		//覆盖文件自身网点频率
		outputParam.fz_overrideJobFreq = "false";

		//精确加网
		outputParam.fz_usePrecisionScreen = "false";

		//获取镜像输出状态
		if (output.devicePanel.mirrorAround.isSelected())
		{
			// Mirroring is saved as "MediaWidth" or "None"; on load, "None" unchecks the box and
			// any other non-empty value checks it.
			value = "MediaWidth";
		}
		else
		{
			value = "None";
		}
		outputParam.mirrorAround = value;
		//获取极性状态
		if (output.devicePanel.polarity.isSelected())
		{
			value = "Positive";
		}
		else
		{
			value = "Negative";
		}
		outputParam.polarity = value;

		// Both flags are saved as "true"/"false" and read back by the equals("true") checks on
		// load.
		outputParam.fz_CheckLine = output.ripPanel.checkLine.isSelected() ? "true" : "false";
		outputParam.fz_8TiffSpot = output.ripPanel.enable8TiffSpot.isSelected() ? "true" : "false";

		//获取界面 旋转状态
		int index = output.devicePanel.rotateControl.getSelectedIndex();
		// The inverse of getIndexByRotate, so a rotation survives a save and reload.
		value = OutputUtil.getRotateByIndex(index);
		outputParam.rotate = value;

		//打孔状态
		if (output.devicePanel.punch.isSelected())
		{
			value = "ture";
		}
		else
		{
			value = "false";
		}
		// On load, any value other than "false" selects the punch box; the cut-media flag below is
		// handled the same way.
		outputParam.punch = value;
		//输出裁断状态
		if (output.devicePanel.cutmedia.isSelected())
		{
			value = "ture";
		}
		else
		{
			value = "false";
		}
		outputParam.cutMedia = value;

		//重命名
		outputParam.fz_OutputRename = output.outputPanel.renameBox.isSelected() ? "true" : "false";
		// Text is saved even when its checkbox is off, so it shows again when the option is turned
		// back on.
		outputParam.fz_OutputName = output.outputPanel.renameField.getText();
		//添加前缀
		outputParam.fz_OutputChangePrefix = output.outputPanel.renamePrefixBox.isSelected() ? "true" : "false";
		outputParam.fz_OutputPrefix = output.outputPanel.renamePrefixField.getText();
		//设置输出路径
		outputParam.fz_OutputPathEnable = output.outputPanel.pathBox.isSelected() ? "true" : "false";
		outputParam.fz_OutputPath = output.outputPanel.pathField.getText();

		// Like the screening override flags and precision screening set to "false" above, the
		// compression method is fixed here and not read from any control.
		outputParam.fz_EncodeMethod = "lzw";

		//获取抗锯齿等级
		//Disable :无抗锯齿
		//Normal: 普通抗锯齿
		//Fine: 精细抗锯齿
		outputParam.fz_AntiAliasLevel = output.ripPanel.getAntiAliasing();

		//调子曲线
		if (output.ripPanel.tuneComboBox.getSelectedIndex() != 0)
		{
			// Index 0 is the "<None>" entry, saved as an empty name, which setParamDataToUI turns
			// back into index 0.
			value = (String) output.ripPanel.tuneComboBox.getSelectedItem();
		}
		else
		{
			value = "";
		}
		outputParam.tuneCurve = value;

		Tiff8BitProperties outputProperties = Tiff8BitProperties.getInstance(getJTPID());
		// The curve path is replaced only when the device properties supply one; otherwise the
		// earlier value stays.
		if (outputProperties.getTuneCurvePath() != null)
		{
			outputParam.tuneCurvePath = outputProperties.getTuneCurvePath();
		}

		//加工标记参数
		if (output.markPane.updateData(true))
		{
			// If the mark pane cannot update, the previous mark data is kept and the method still
			// returns true.
			outputParam.markParam = output.markPane.getMarkData();
		}

		return true;
	}

	/**
	 * Returns the same object as getOutputParam, typed for the shared JtpParamProxy contract.
	 */
	public JtpParamData getJTPParam()
	{
		return outputParam;
	}

	public Tiff8BitParamData getOutputParam()
	{
		return outputParam;
	}

	/**
	 * Rebuilds the tone-curve combo for a color model, leaving "<None>" at index 0 so index 0
	 * always means no curve.
	 */
	public void changeColorMode(String colorMode)
	{
		Tiff8BitProperties outputProperties = Tiff8BitProperties.getInstance(getJTPID());
		// Clearing first stops curves from a previous color model from staying in the list.
		output.ripPanel.tuneComboBox.removeAllItems();
		output.ripPanel.tuneComboBox.addItem("<None>");
		// A null list leaves just "<None>" in the combo.
		Vector vector = outputProperties.reloadCurveList(getJTPID(), colorMode);
		if (vector != null)
		{
			for (int i = 0; i < vector.size(); i++)
			{
				String item = (String) vector.elementAt(i);
				//Gray
				if (colorMode.compareTo("Gray") == 0)
				{
					// Curves are added only when the model is exactly "Gray" or "CMYK"; this test
					// is case-sensitive, so "cmyk" adds nothing, unlike the lower-case check used
					// on save.
					output.ripPanel.tuneComboBox.addItem(item);
				}
				else if (colorMode.compareTo("CMYK") == 0)
				{
					output.ripPanel.tuneComboBox.addItem(item);
				}
			}
		}

	}

}
