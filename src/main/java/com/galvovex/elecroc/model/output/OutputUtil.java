/*
 * Static helpers for output settings: they build and check '|'-separated lists of output folders,
 * turn a resolution into range values, map rotation indexes to labels and back, and build lists of
 * screen shapes. The shape lists come from server pages read through SystemParam URLs or HttpUtil,
 * filtered by the licence checks in SystemParam. getBatchAvible reads a grant file from the host
 * share once and caches its flags in PATCH_CONFIG for the life of the class. Host name and locale
 * come from the shared SystemParam instance held in param.
 */
package com.galvovex.elecroc.model.output;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.Obsolete;
import com.galvovex.elecroc.common.util.CalculateUtil;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.common.widget.DirectoryChooser;
import com.galvovex.elecroc.model.output.screen.IShape;
import com.galvovex.elecroc.model.output.screen.ScreenMode;
import com.galvovex.elecroc.model.output.screen.ScreenShape;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.JDialog;
import javax.swing.JTextField;

public final class OutputUtil
{
	private OutputUtil() {}

	/**
	 * Opens a modal directory chooser over the field's top dialog and, only if the user confirms,
	 * appends the chosen folder to the field text, first adding a '|' separator when the text is
	 * non-empty and does not already end with one.
	 */
	static public void selectPath(JTextField field, String sTitle)
	{
		JDialog owner =  UIUtil.getTopDialog(field);
		DirectoryChooser dc = new DirectoryChooser(owner, sTitle, true, 0);
		dc.setSize(280, 400);
		UIUtil.setCenterLocation(owner, dc);
		dc.setVisible(true);
		if (dc.getRet())
		{
			String path = field.getText().trim();	
			if(path.length() > 0 && !path.endsWith("|"))
			{
				path += "|";
			}
			String sDir = dc.getPathInfo();
			// A path with neither a leading \\ nor a drive colon is taken as relative to the host
			// share, so out\tiff becomes \\HOST\out\tiff.
			if(!sDir.startsWith("\\\\") && sDir.indexOf(":") == -1){ //not a network drive
				sDir = "\\\\" + param.getHostName()+"\\" + sDir;
			}

			path += sDir;
			field.setText(path);
		}
	}

	/**
	 * Returns true only when every '|'-separated entry starts with \\ and ends with \; an empty
	 * string has no entries and so returns true, while \\srv\out, lacking the trailing backslash,
	 * returns false.
	 */
	static public boolean isNetPath(String sPath)
	{
		boolean bRet = true;
		StringTokenizer token = new StringTokenizer(sPath, "|");
		String s;
		while(token.hasMoreTokens())
		{
			s = (String)token.nextElement();
			if(!s.startsWith("\\\\") || !s.endsWith("\\"))
			{
				bRet = false;
				break;
			}
		}

		return bRet;
	}

	public static boolean isTiffExportPath(String sPath) {
		boolean bRet = false;
		StringTokenizer token = new StringTokenizer(sPath, "|");
		String s, temp = null;
		while (token.hasMoreTokens()) {
			s = (String) token.nextElement();
			if (s.length() > "ftp://".length())
			{
				temp = s.substring(0, "ftp://".length());
			}
			else
			{
				temp = s;
			}
			if (temp.equalsIgnoreCase("ftp://")||(s.startsWith("\\\\") && s.endsWith("\\"))) {
				bRet = true;
				break;
			}
		}

		return bRet;
	}

	//确保每个路径都以分隔符结尾
	public static String checkPath(String netPathStr)
	{
		// Null or blank input comes back unchanged; otherwise each '|' entry gets File.separator
		// appended if it lacks one and the entries are rejoined with '|'. With \ as separator,
		// a|b\ becomes a\|b\, and a| becomes a\ because split drops the trailing empty entry.
		if(netPathStr == null || "".equals(netPathStr.trim()))
			return netPathStr;
		String paths[] = netPathStr.split("\\|");
		int len= 0;
		if(paths != null && (len = paths.length)>0)
		{
			StringBuffer buffer = new StringBuffer();
			for(int i = 0;i<len;i++){
				buffer.append(paths[i]);
				if(!paths[i].endsWith(File.separator)){
					buffer.append(File.separator);
				}
				if(i<len-1){
					buffer.append("|");
				}
			}
			return buffer.toString();
		}
		return netPathStr;
	}
	/**
	 * The bounds are 50800 and 76200 divided by the resolution, each rounded to 0 decimals through
	 * CalculateUtil; at resolution 2540 this gives {20, 30}.
	 */
	public static float[] getEagleFamRegion(float resolution){
		float baseLimitAnchord = 50800f/resolution;
		float topLimitAnchord = 76200f/resolution;
		float[] value = new float[2];
		value[0] = CalculateUtil.round(baseLimitAnchord,0);
		value[1] = CalculateUtil.round(topLimitAnchord,0);
		return value;
	}
	/**
	 * The first and last values are the bounds, and values 1 to 4 step up from the lower bound by
	 * a sixth of the span, all rounded to 1 decimal. At resolution 2540 the span is 10 and the
	 * step about 1.667, giving roughly 20, 21.7, 23.3, 25, 26.7, 30.
	 */
	public static float[] getEagleFamSixScale(float resolution){
		float baseLimitAnchord = 50800f/resolution;
		float topLimitAnchord = 76200f/resolution;
		float scale = (topLimitAnchord-baseLimitAnchord)/6.0f;
		float[] value = new float[6];
		value[0] = CalculateUtil.round(baseLimitAnchord,1);
		value[5] = CalculateUtil.round(topLimitAnchord,1);
		float temp;
		for(int i=1;i<5;i++){
			temp =  baseLimitAnchord + i*scale;
			temp = CalculateUtil.round(temp,1);
			value[i] = temp;
		}
		return value;
	}
	/**
	 * Index 0 to 4 maps to "0", "90", "180", "270" or "Auto"; any other index gives "0".
	 */
	public static String getRotateByIndex(int index){
		String value = "0";
		switch(index){
		case 0:
			value = "0";
			break;
		case 1:
			value = "90";
			break;
		case 2:
			value = "180";
			break;
		case 3:
			value = "270";
			break;
		case 4:
			value = "Auto";
			break;
		default:
			value = "0";
		}
		return value;
	}
	/**
	 * Inverse of getRotateByIndex, ignoring case; it also takes "false" as 0 and "true" as 1, and
	 * any unrecognised text gives 0.
	 */
	public static int getIndexByRotate(String rotate){
		int  value = 0;
		if(rotate.equalsIgnoreCase("0")||rotate.equalsIgnoreCase("false")) value = 0;
		else if( rotate.equalsIgnoreCase("90")||rotate.equalsIgnoreCase("true")) value = 1;
		else if( rotate.equalsIgnoreCase("180")) value = 2;
		else if( rotate.equalsIgnoreCase("270")) value = 3;
		else if( rotate.equalsIgnoreCase("Auto")) value = 4;
		return value;
	}
	
	/**
	 * The first reply line is a status and only "0" counts as success; each later line is split on
	 * '|' and its fields 1 and 2 build an EAGLE_FAM2 ScreenShape. On any other status the rest of
	 * the reply goes to stderr and the list stays empty; an IOException is printed and the shapes
	 * read so far are returned.
	 */
	@Obsolete
	public static List<IShape> getFam2ScreenFamily(int jtpID){
		List<IShape> eagleFamShapeList = new ArrayList<IShape>();
		String aspx = "/elecroc/CurveManager.aspx?act=getEagleFamScreen&jtpID="+jtpID;
		BufferedReader reader = null;
		try 
		{
			URL url = SystemParam.getInstance().getURL(aspx);
			reader = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
		
			String str;
			str = reader.readLine();
			if (str.equals("0")) 
			{
				String[] sa = null;
				while ((str = reader.readLine()) != null) 
				{
					sa = str.split("[|]");
					IShape shape= new ScreenShape(sa[1], sa[2], ScreenMode.EAGLE_FAM2);
					eagleFamShapeList.add(shape);
				} 
			}
			else
			{
		   			while ((str = reader.readLine()) != null) 
		   			{
		    				System.err.print(str);
		   			}
			}
	   	}
		catch(IOException ioe)
		{
			ioe.printStackTrace();
		}
		finally
		{
            IOStreamUtil.close(reader);
		}
		
		return eagleFamShapeList;
	}

	/**
	 * Returns an empty list without any request unless the new FAM utility licence is present;
	 * otherwise fields 0 and 1 of each '|'-separated response line build an EAGLE_FAM2 shape.
	 */
	public static List<IShape> getDlFam2Family(){
		List<IShape> dlFamShapeList = new ArrayList<IShape>();
		if(!SystemParam.isNewFAMUtilityLicenced())
		{
			return dlFamShapeList;
		}
		String aspx = "/elecroc/jtpproperty.aspx?act=getFam2ScreenFamily";
		List<String> strList = HttpUtil.getHttpResponseData(aspx);
		String[] sa;
		for(String str:strList)
		{
			sa = str.split("[|]");
			IShape shape= new ScreenShape(sa[0], sa[1], ScreenMode.EAGLE_FAM2);
			dlFamShapeList.add(shape);
		}
		return dlFamShapeList;
	}
	
	/**
	 * Always a single QUICK_PRESS shape named quickPress; only its display text depends on the
	 * locale.
	 */
	public static List<IShape> getQuickPressFamily()
	{
		List<IShape> quickPressShapeList = new ArrayList<IShape>();
		if(param.isChineseLocale()){
			quickPressShapeList.add(new ScreenShape("quickPress",  "迅捷加网", ScreenMode.QUICK_PRESS));
		}else{
			quickPressShapeList.add(new ScreenShape("quickPress",  "Speedy Screen", ScreenMode.QUICK_PRESS));
		}
		return quickPressShapeList;
	}
	
	/**
	 * Each response line is read as three '|' fields, the third parsed by ScreenMode.parse into
	 * the mode. Founder_NewFM lines are skipped without the NewFM licence, and lines whose third
	 * field is Amplitude are skipped without the AM licence.
	 */
	public static List<IShape> getDlctpScreenFamily(){
		List<IShape> dlctpShapeList = new ArrayList<IShape>();
		String aspx = "/elecroc/jtpproperty.aspx?act=getCtpScreenFamily";
		List<String> strList = HttpUtil.getHttpResponseData(aspx);
		String[] sa;
		IShape shape;
		
		boolean luckyCloudAvailable=true;
		for(String str:strList)
		{
			sa = str.split("[|]");
			if(sa[0].equals("Founder_NewFM")){
				if(!SystemParam.isNewFMUtilityLicenced())
				{
					continue;
				}
				shape= new ScreenShape(sa[0], sa[1], ScreenMode.parse(sa[2]));
			}else{
				if ((sa[2].equals("Amplitude")) &&!SystemParam.isNewAMUtilityLicenced())
					continue;
				shape = new ScreenShape(sa[0], sa[1], ScreenMode.parse(sa[2]));
			}
			boolean available = !shape.getShapeName().equals("Founder_LuckyCloud")||luckyCloudAvailable;
			if(available){
				dlctpShapeList.add(shape);
			}
		}
		return dlctpShapeList;
	}

	/**
	 * Fills PATCH_CONFIG on the first call only, from Grant.ini on the host share: a trimmed line
	 * such as 12:30 enables QUICK_PRESS and one ending in :29 enables LUCK_CLOUD. The map is
	 * created before the file is read, so a missing or unreadable file leaves it empty for all
	 * later calls, and any key not set returns false.
	 */
	public static boolean getBatchAvible(String key){
		if(PATCH_CONFIG == null)
		{
			PATCH_CONFIG = new HashMap<String,Boolean>();
			String path = "\\\\" + param.getHostName() + "\\Elecroc\\Sysdata\\screen\\dlctp\\Grant.ini";
			File grantFile = new File(path);
			if(grantFile.exists())
			{
				FileReader fr = null;
				BufferedReader bfr = null;
				
				try
				{
					fr = new FileReader(grantFile);
					bfr = new BufferedReader(fr);
					String line = null;
					while((line = bfr.readLine())!=null)
					{
						if(line.trim().matches(".+:30")){
							PATCH_CONFIG.put(OutputUtil.QUICK_PRESS, true);
						}
						else if(line.trim().matches(".+:29")){
							PATCH_CONFIG.put(OutputUtil.LUCK_CLOUD, true);
						}
					}
				}
				catch(FileNotFoundException fne)
				{
					fne.printStackTrace();
				}
				catch(IOException ioe)
				{
					ioe.printStackTrace();
				}
				finally
				{
                    IOStreamUtil.close(new Closeable[]{fr, bfr});
				}
			}
		}
		Boolean aviable = PATCH_CONFIG.get(key);
		return (aviable != null&&aviable);
	}
	
	/**
	 * Grant flags keyed by QUICK_PRESS or LUCK_CLOUD; null until the first getBatchAvible call.
	 */
	private static Map<String, Boolean> PATCH_CONFIG;
	/**
	 * QUICK_PRESS and LUCK_CLOUD are the keys getBatchAvible looks up.
	 */
	public static String QUICK_PRESS = "quickpress";
	public static String LUCK_CLOUD = "luckCloud";
	
	/**
	 * Fetched once when the class loads; used for the host name and the locale.
	 */
	private static SystemParam param = SystemParam.getInstance();
}
