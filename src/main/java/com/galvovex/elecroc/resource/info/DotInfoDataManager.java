/*
 * Fetches the dot properties of a job resource from the server and turns the reply into a
 * DotInfoData. The context overload only extracts the job ID and delegates to the int overload,
 * which builds the request URL, reads the reply as UTF-8 text and maps each key=value line onto
 * one setter. A null result means the status line was not "0" or the request failed before that
 * line was read.
 */
package com.galvovex.elecroc.resource.info;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.model.IDataManager;
import com.galvovex.elecroc.model.output.screen.ScreenShapeEnum;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * Loads dot resource information from the server.
 */
public class DotInfoDataManager implements IDataManager
{
	/**
	 * @param jr
	 * @param context
	 * @return the dot information, or null if it could not be loaded
	 */
	public static DotInfoData getDotInfo(JobResource jr, ResourceViewContext context)
	{
		return getDotInfo(jr, context.getJobID());
	}

	/**
	 * @param jr
	 * @param jobID
	 * @return the dot information, or null if it could not be loaded
	 */
	public static DotInfoData getDotInfo(JobResource jr, int jobID)
	{
		// Stays null unless the status line reads "0"; if an IOException occurs after that point,
		// the partly filled object is still returned.
		DotInfoData infoData = null;
		boolean bRet = false;

		BufferedReader br = null;

		try
		{
			//@formatter:off
			String aspx = "/elecroc/resourceinfo.aspx?act=viewdotinfo"
					+ "&jobID=" + jobID + "&resID="
					+ Coder.encodeUTF8(jr.getId());
			//@formatter:on

			URL url = SystemParam.getInstance().getURL(aspx);

			// Decoding as UTF-8 keeps non-ASCII values in the reply intact whatever the platform
			// default charset is.
			br = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));

			String line = br.readLine();
			// 第一行可能返回数字0,其他值代表错误码
			if ("0".equals(line))
			{
				// The resource name, not its ID, becomes fileName; fromID and fromName record the
				// owning job.
				infoData = new DotInfoData(jr.getName());
				infoData.setFromID(jr.getJobID());
				infoData.setFromName(PDFPageDataManager.getJobName(jr.getJobID()));

				// Each remaining line is tested against the prefixes in order and the text after
				// the prefix is stored; lines matching no prefix are skipped. For example
				// "Width=1024" sets width to "1024", and "FrequencyPointSize=" never matches
				// "Frequency=" because the character after Frequency differs.
				while ((line = br.readLine()) != null)
				{
					if (line.startsWith("DotFile="))
					{
						infoData.setFullPath(line.substring("DotFile=".length()));
					}
					else if (line.startsWith("ModifyTime="))
					{
						infoData.setLastModified(line.substring("ModifyTime=".length()));
					}
					else if (line.startsWith("Separation="))
					{
						infoData.setSeparation(line.substring("Separation=".length()));
					}
					else if (line.startsWith("Resolution="))
					{
						infoData.setResolution(line.substring("Resolution=".length()));
					}
					else if (line.startsWith("Width="))
					{
						infoData.setWidth(line.substring("Width=".length()));
					}
					else if (line.startsWith("Height="))
					{
						infoData.setHeight(line.substring("Height=".length()));
					}
					else if (line.startsWith("FileSize"))
					{
						infoData.setFileSize(line.substring("FileSize=".length()));
					}
					else if (line.startsWith("ScreeningFamily="))
					{
						// The server value is compared with each ScreenShapeEnum constant's name
						// and value; a match is replaced by that constant's display name,
						// otherwise the raw text is kept.
						String ScreenFam = line.substring("ScreeningFamily=".length());
						ScreenShapeEnum[] shapes = ScreenShapeEnum.values();
						for (ScreenShapeEnum DotShape : shapes) {  
			                  if (DotShape.name().equals(ScreenFam) || DotShape.getValue().equals(ScreenFam)) {  
			                	  ScreenFam = DotShape.getDisplayName();  
			                  }  
			              }  
						infoData.setScreenFamily(ScreenFam);
					}
					else if (line.startsWith("Angle="))
					{
						infoData.setScreenAngle(line.substring("Angle=".length()));
					}
					else if (line.startsWith("Frequency="))
					{
						infoData.setScreenFreq(line.substring("Frequency=".length()));
					}
					else if (line.startsWith("GrayscaleLevel="))
					{
						infoData.setScreenLevel(line.substring("GrayscaleLevel=".length()));
					}
					else if (line.startsWith("FrequencyPointSize="))
					{
						infoData.setScreenFreqPointSize(line.substring("FrequencyPointSize=".length()));
					}
					else if (line.startsWith("TransferCurveSet="))
					{
						infoData.setTransferCurve(line.substring("TransferCurveSet=".length()));
					}
					else if (line.startsWith("TuneCurveSet="))
					{
						infoData.setTuneCurve(line.substring("TuneCurveSet=".length()));
					}
					else if (line.startsWith("IntendedCurveSet="))
					{
						infoData.setIntendedCurve(line.substring("IntendedCurveSet=".length()));
					}
					else if (line.startsWith("DotGainCurveSet="))
					{
						String DotGain = line.substring("DotGainCurveSet=".length());
						// The server's "<None>.crv/" stands for no dot gain curve and is stored as
						// "/".
						if(DotGain.equals("<None>.crv/"))
						{
							DotGain = "/";
						}
						infoData.setDotgainCurve(DotGain);
					}
					else if (line.startsWith("ScreenParamTpl"))
					{
						infoData.setScreenParam(line.substring("ScreenParamTpl=".length()));
					}
					else if (line.startsWith("ExportParamTpl"))
					{
						infoData.setExportParam(line.substring("ExportParamTpl=".length()));
					}
				}
			}
		}
		catch (IOException e)
		{

			e.printStackTrace();
			bRet = false;
		}
		finally
		{
			// Runs on every path, including when the status line is not "0" or reading throws.
			IOStreamUtil.close(br);
		}

		return infoData;
	}
}
