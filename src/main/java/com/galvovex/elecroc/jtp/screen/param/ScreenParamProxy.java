/*
 * Loads screening job parameters, attaches shape objects to them, and moves them between a
 * ScreenParamData holder and the screen parameter view. Each of the three load methods runs the
 * base-class load and picks one shape list from the lazily created ScreenProperties. It then
 * resolves every entry of the screen and spot-color selectors against that list by shape name.
 * setParamDataToUI and changeColorMode reload the curve list for a color model and copy its four
 * curve paths into the data before the view or its curve and color-management controls are
 * updated.
 */
package com.galvovex.elecroc.jtp.screen.param;

import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.model.output.screen.IShape;
import com.galvovex.elecroc.model.output.screen.ScreenParam;

import java.util.List;

public class ScreenParamProxy extends JtpParamProxy
{
	private ScreenParamView screen;
	/**
	 * Created on first use from the JTP id and cached; it stays null until getOutputProperties,
	 * setParamDataToUI or changeColorMode runs.
	 */
	private ScreenProperties outputProperties;
	/**
	 * A single instance is returned by both getJTPParam and getTiffParamData, so changes made
	 * through either reference are shared.
	 */
	private ScreenParamData screenParamData;

	public ScreenParamProxy(ScreenParamView jtpView)
	{
		screen = jtpView;
		screenParamData = new ScreenParamData();
	}

	public ScreenProperties getOutputProperties()
	{
		if (outputProperties == null)
		{
			outputProperties = ScreenProperties.getInstance(getJTPID());
		}
		return outputProperties;
	}

	@Override
	public boolean loadDefaultJTPParamData(int jobID, int jtpType)
	{
		// The base result is returned unchanged, and shape resolution runs whether it succeeded or
		// not.
		boolean b = super.loadDefaultJTPParamData(jobID, jtpType);
		IShape[] shapeList = null;
		// Fam2 is checked before DLCTP, and any other job falls back to the CTF shape list.
		if (screenParamData.isEagleFam2())
		{
			shapeList = getOutputProperties().getFam2HifiShapeList();
		}
		else if (screenParamData.isDLCTP())
		{
			shapeList = getOutputProperties().getCtpShapeList();
		}
		else
		{
			shapeList = getOutputProperties().getCtfShapeList();
		}

		completeScreenParam(screenParamData.screenSelector, shapeList);
		completeScreenParam(screenParamData.spotColorSelector, shapeList);

		return b;
	}

	@Override
	public boolean loadParamTemplateData(int jtpID, int jtpType, String tplName)
	{
		boolean b = super.loadParamTemplateData(jtpID, jtpType, tplName);
		IShape[] shapeList = null;
		if (screenParamData.isEagleFam2())
		{
			shapeList = getOutputProperties().getFam2HifiShapeList();
		}
		else if (screenParamData.isDLCTP())
		{
			shapeList = getOutputProperties().getCtpShapeList();
		}
		else
		{
			shapeList = getOutputProperties().getCtfShapeList();
		}

		completeScreenParam(screenParamData.screenSelector, shapeList);
		completeScreenParam(screenParamData.spotColorSelector, shapeList);

		return b;
	}

	@Override
	public boolean loadParamData(int jobID, int nodeID, int jtpType)
	{
		boolean b = super.loadParamData(jobID, nodeID, jtpType);
		IShape[] shapeList = null;
		// Unlike the default and template loads, this one checks the quick-press flag first, so a
		// quick-press job gets the quick-press list even when it is also Fam2 or DLCTP.
		if (screenParamData.fz_quickPress)
		{
			shapeList = getOutputProperties().getQuickPressShapeList();
		}
		else if (screenParamData.isEagleFam2())
		{
			shapeList = getOutputProperties().getFam2HifiShapeList();
		}
		else if (screenParamData.isDLCTP())
		{
			shapeList = getOutputProperties().getCtpShapeList();
		}
		else
		{
			shapeList = getOutputProperties().getCtfShapeList();
		}
		completeScreenParam(screenParamData.screenSelector, shapeList);
		completeScreenParam(screenParamData.spotColorSelector, shapeList);
		return b;
	}

	/**
	 * Sets the screen shape of each screen param whose shape name is found
	 * in the given shape list.
	 * 
	 * @param spList
	 * @param shapeList
	 */
	private void completeScreenParam(List<ScreenParam> spList, IShape[] shapeList)
	{
		for (ScreenParam sp : spList)
		{
			// An entry whose shape name matches nothing keeps whatever shape it already had.
			IShape shapeInfo = getShapeInfo(shapeList, sp.getShapeName());
			if (shapeInfo != null)
			{
				sp.setScreenShape(shapeInfo);
			}
		}
	}

	/**
	 * Finds the shape with the given name.
	 * 
	 * @param shapeList
	 * @param shapeName
	 * @return the matching shape, or null if none matches
	 */
	private IShape getShapeInfo(IShape[] shapeList, String shapeName)
	{
		// This is a linear search in which the first equal name wins, so duplicate names resolve
		// to the earlier entry, and a null shapeName matches nothing.
		for (IShape s : shapeList)
		{
			if (s.getShapeName().equals(shapeName))
			{
				return s;
			}
		}
		return null;
	}

	public boolean setParamDataToUI()
	{
		if (outputProperties == null)
		{
			outputProperties = ScreenProperties.getInstance(getJTPID());
		}

		// The model name is normalized for reloadCurveList: "DeviceCMYK" or "CMYK" gives "CMYK",
		// "DeviceN" or "N" gives "N", and any other value, such as "DeviceGray" or "RGB", gives
		// "Gray".
		String cm = screenParamData.fz_ProcessColorModel;
		if (cm.equals("DeviceCMYK") || cm.equals("CMYK"))
		{
			cm = "CMYK";
		}
		else if (cm.equals("DeviceN") || cm.equals("N"))
		{
			cm = "N";
		}
		else
		{
			cm = "Gray";
		}

		outputProperties.reloadCurveList(getJTPID(), cm);
		// The paths are read only after the reload for this model.
		screenParamData.transferCurvePath = outputProperties
				.getCalibrationCurvePath();
		screenParamData.tuneCurvePath = outputProperties.getTuneCurvePath();
		screenParamData.intendedCurvePath = outputProperties
				.getIntendedCurvePath();
		screenParamData.dotgainCurvePath = outputProperties
				.getDotgainCurvePath();
		// The g-prefixed fields receive the same four paths as the plain fields.
		screenParamData.gTransferCurvePath = outputProperties.getCalibrationCurvePath();
		screenParamData.gTuneCurvePath = outputProperties.getTuneCurvePath();
		screenParamData.gIntendedCurvePath = outputProperties.getIntendedCurvePath();
		screenParamData.gDotgainCurvePath = outputProperties.getDotgainCurvePath();
		// Defaults are applied first, and setParamDataToUI then overwrites them with the loaded
		// values.
		screen.setDefaultUI();
		screen.setParamDataToUI(screenParamData, outputProperties);
		return true;
	}

	public boolean getParamDataFromUI()
	{

		// If the check fails, the data holder is left untouched and false is returned.
		if (!screen.checkParam())
		{
			return false;
		}

		screen.getParamDataFromUI(screenParamData);
		return true;
	}

	public JtpParamData getJTPParam()
	{
		return screenParamData;
	}

	public ScreenParamData getTiffParamData()
	{
		return screenParamData;
	}

	/**
	 * Expects a bare model name such as "CMYK", which is stored as "Device" + colorMode, so "CMYK"
	 * becomes "DeviceCMYK", and setParamDataToUI later maps that back to "CMYK".
	 */
	public void changeColorMode(String colorMode)
	{
		if (outputProperties == null)
		{
			outputProperties = ScreenProperties.getInstance(getJTPID());
		}
		else
		{
			outputProperties.reloadCurveList(getJTPID(), colorMode);
		}
		screenParamData.transferCurvePath = outputProperties
				.getCalibrationCurvePath();
		screenParamData.tuneCurvePath = outputProperties.getTuneCurvePath();
		screenParamData.intendedCurvePath = outputProperties
				.getIntendedCurvePath();
		screenParamData.dotgainCurvePath = outputProperties
				.getDotgainCurvePath();
		screenParamData.gTransferCurvePath = outputProperties.getCalibrationCurvePath();
		screenParamData.gTuneCurvePath = outputProperties.getTuneCurvePath();
		screenParamData.gIntendedCurvePath = outputProperties.getIntendedCurvePath();
		screenParamData.gDotgainCurvePath = outputProperties.getDotgainCurvePath();
		// The curve items are re-initialized from the properties just reloaded, before the curve
		// reset at the end.
		screen.getRipPanel().getCurveCtrl()
				.initCurveItem(colorMode, outputProperties);
		// This is set before the ICC control loads from screenParamData, so that load sees the new
		// model.
		screenParamData.fz_ProcessColorModel = "Device" + colorMode;
		screen.getColManagePanel().getInkSaveCtrl()
				.colorModeChanged(colorMode);
		screen.getColManagePanel().getIccCtrl()
				.desIccProValLoadData(screenParamData);
		screen.getColManagePanel().getIccCtrl().colorModeChanged(colorMode);
		// The curve reset runs last, after the curve items have been rebuilt for the new model.
		screen.getRipPanel().getCurveCtrl().resetCurve();
	}

	public int getJTPType()
	{
		// The JTP type is taken from the view, not stored in the proxy.
		return screen.getJTPType();
	}
}
