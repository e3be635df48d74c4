/*
 * Fetches a device's Tiff 8-bit settings as INI text from a server page, parses its sections into
 * resolution, color mode, media and curve data, and keeps one object per device id in a static
 * table. The first request for an id constructs the object: init creates the lists,
 * loadDeviceProperties fetches with act=get, and loadParam fills every field, ending with the
 * TuneCurve list. Later requests for the same id fetch with act=update and rebuild only the
 * TuneCurve list. reloadCurveList is a separate fetch that replaces curveList and tuneCurvePath
 * from a Tone section.
 */
package com.galvovex.elecroc.jtp.tiff8bit;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.device.DeviceResolution;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.StringUtils;

import java.io.StringReader;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * <p>Tiff8BitProperties从设备配置中获取Tiff 8bit作业所需的配置项</p>
 * <pre>
 * 每个设备(jtpID)只创建一个实例，已创建的实例缓存在静态表中，
 * 再次获取时只更新曲线列表。
 *</pre>
 */
public class Tiff8BitProperties
{
	/**
	 * Shared by every instance; getURL supplies the server address that both fetch paths append
	 * their page path to.
	 */
	private static SystemParam param = SystemParam.getInstance();
	/**
	 * maxRes, minRes and resStep hold defaults from init and change only when a Resolution entry
	 * contains '/'.
	 */
	private float maxRes;
	private float minRes;
	private float resStep;
	private Vector resolutionList;
	/**
	 * Filled in pairs per media entry: the name at even indexes and its converted "width height"
	 * text at the following odd index.
	 */
	private Vector mediaList;
	private Vector deviceColorModeList;
	/**
	 * Holds CurveValue objects and is cleared and refilled on every load or update.
	 */
	private Vector tuneCurveList;
	private String tuneCurvePath; // 曲线读取路径
	/**
	 * Curve names from the Tone section; each setCurve call replaces this list with a new one.
	 */
	private Vector curveList;

	private boolean userCutMedia;
	private boolean userPunch;
	private int resolutionDefault;
	private int processColorModelDefault;
	private String polarity;
	private String mirrorAroundDevice;

	/**
	 * Set true when any Resolution entry is a min/max/step triple instead of a fixed resolution.
	 */
	private boolean isCustomResolution;
	/**
	 * 已经获取的所有设备的配置写入此处
	 */
	private static Hashtable table = new Hashtable();

	/**
	 * Constructs Tiff8Bit Properties.
	 */
	private Tiff8BitProperties(int jtpID)
	{
		// init must run first, because loadParam appends to the vectors that init creates.
		init();
		INIFileAccessor iniFile = loadDeviceProperties(jtpID, "get");
		/* Initalize */
		loadParam(iniFile);
	}

	/**
	 * <pre>
	 * 返回指定设备的配置对象，
	 * 已存在时更新其曲线列表.
	 * </pre>
	 *
	 * @return 从设备配置中读取的参数项
	 */
	public static Tiff8BitProperties getInstance(int jtpID)
	{
		// Keyed by Integer jtpID, so one object is shared by every caller asking for the same
		// device.
		Tiff8BitProperties instance = 
			(Tiff8BitProperties) table.get(new Integer(jtpID));
		// A cached instance is refetched on each call but only its tune curves change; the other
		// fields keep the values from the first load.
		if (instance == null)
		{
			instance = new Tiff8BitProperties(jtpID);
			table.put(new Integer(jtpID), instance);
		}
		else
			instance.updateData(jtpID);

		return instance;
	}

	/**
	 * 返回介质列表
	 * 
	 * @return 介质列表
	 */
	public Vector getMediaList()
	{
		return mediaList;
	}

	/**
	 * <p>获取最大分辨率</p>
	 * 
	 * @return 最大分辨率
	 */
	public float getMaxResolution()
	{
		return maxRes;
	}

	/**
	 * <p>获取最小分辨率</p>
	 * 
	 * @return 最小分辨率
	 */
	public float getMinResolution()
	{
		return minRes;
	}

	/**
	 * <p>获取精度</p>
	 * 
	 * @return 精度
	 */
	public float getResolutionStep()
	{
		return resStep;
	}

	/**
	 * <p>获取可用的分辨率列表</p>
	 * 
	 * @return 可用的分辨率列表
	 */
	public Vector getResolutionList()
	{
		return resolutionList;
	}

	/**
	 * <p>获取当前设备可用曲线列表</p>
	 * 
	 * @return 当前设备可用曲线列表
	 */
	public Vector getTuneCurveList()
	{
		return tuneCurveList;
	}

	/**
	 * <pre>
	 * 	曲线读取路径
	 * </pre>
	 * 
	 * @return 曲线读取路径
	 */
	public String getTuneCurvePath()
	{
		return tuneCurvePath;
	}

	/**
	 * 返回默认分辨率
	 * 
	 * @return 默认分辨率
	 */
	public int getDefaultResolution()
	{
		return resolutionDefault;
	}

	/**
	 * <p>是否是用户分辨率</p>
	 * 
	 * @return 用户分辨率标记。true：是|false：否
	 */
	public boolean isCustomResolution()
	{
		return isCustomResolution;
	}

	/**
	 * <p>Return mirror around device setting</p>
	 * 
	 * @return 镜像
	 */
	public String getMirrorAroundDeviceParam()
	{
		return mirrorAroundDevice;
	}

	/**
	 * 更新
	 * 
	 * @param jtpID 设备ID
	 */
	private void updateData(int jtpID)
	{
		// The "update" action fetch feeds only loadCurve.
		INIFileAccessor iniFile = loadDeviceProperties(jtpID, "update");
		loadCurve(iniFile);
	}

	/**
	 * 曲线/增益
	 * 
	 * @param iniFile 读取的文件
	 */
	private void loadCurve(INIFileAccessor iniFile)
	{
		// Reads the keys TuneCurve0 to TuneCurve(n-1), where n comes from that section's Number.
		loadCurveByName(tuneCurveList, iniFile, "TuneCurve");
	}

	/**
	 * <p>Load Parameter by Device Information.</p>
	 * 
	 * @param iniFile 设备属性
	 */
	private void loadParam(INIFileAccessor iniFile)
	{
		int count = 0;
		StringTokenizer token = null;
		String temp = null;
		/* Other Parameter */
		userCutMedia = StringUtils.getBoolean(iniFile.get("Parameters", "CutMedia", "false"));
		userPunch = StringUtils.getBoolean(iniFile.get("Parameters", "Punch", "false"));

		mirrorAroundDevice = iniFile.get("Parameters", "MirrorAround", "None");
		polarity = iniFile.get("Parameters", "Polarity", "");

		/* Resolution */
		resolutionDefault = StringUtils.getInteger(iniFile.get("Resolution", "Default", "0"));
		count = StringUtils.getInteger(iniFile.get("Resolution", "Number", "0"));

		isCustomResolution = false;
		// Entries are Resolution0 to Resolution(count-1); a count of 0 leaves the list empty and
		// the flag false.
		for (int i = 0; i < count; i++)
		{
			temp = iniFile.get("Resolution", "Resolution" + i, "");

			/* If check the custom resolution */
			if (temp.indexOf('/') != -1)
			{
				// For "72/2540/1" this sets min 72, max 2540, step 1; a later triple overwrites an
				// earlier one, and fewer than three parts makes nextToken throw.
				token = new StringTokenizer(temp, "/");
				minRes = StringUtils.getFloat(token.nextToken());
				maxRes = StringUtils.getFloat(token.nextToken());
				resStep = StringUtils.getFloat(token.nextToken());
				isCustomResolution = true;
			}
			else
				resolutionList.addElement(new DeviceResolution(temp, ' '));
		}

		/* ProcessColorModel */
		count = StringUtils.getInteger(iniFile.get("ProcessColorModel", "Number", "0"));
		processColorModelDefault = StringUtils.getInteger(iniFile.get("ProcessColorModel", "Default", "0"));
		for (int i = 0; i < count; i++)
		{
			// A missing key gives "Gray"; only the text before the first '/' is stored.
			temp = iniFile.get("ProcessColorModel", "ProcessColorModel" + i, "Gray");
			token = new StringTokenizer(temp, "/");
			deviceColorModeList.addElement(token.nextToken());
		}

		/* Media */
		count = StringUtils.getInteger(iniFile.get("Media", "Number", "0"));
		for (int i = 0; i < count; i++)
		{
			temp = iniFile.get("Media", "Media" + i, "");
			// Each entry is name/ignored/dimension, so "A4/x/210 297" adds "A4" and then the
			// converted "210 297".
			token = new StringTokenizer(temp, "/");
			mediaList.addElement(token.nextToken());
			token.nextToken();
			mediaList.addElement(parseMediaDeimension(token.nextToken()));
		}

		// Curves load last, through the same path that updateData uses.
		loadCurve(iniFile);
	}

	/**
	 * The accessor is still returned without a reload when the read reports a nonzero result or
	 * throws; a caught exception is only printed.
	 */
	private INIFileAccessor loadDeviceProperties(int id, String action)
	{
		INIFileAccessor iniFile = new INIFileAccessor();
		StringBuffer strBuf = new StringBuffer();

		try
		{
			strBuf.append(param.getURL("/elecroc/jtpproperty.aspx"));
			strBuf.append("?act=").append(action);
			strBuf.append("&jtpID=").append(id);

			AccessURL url = new AccessURL();
			String strRet = url.readUrl(strBuf.toString());
			// Only a result of 0 counts as a successful read.
			if (url.getAccessResult() == 0)
			{
				iniFile.reload(new StringReader(strRet));
			}
		}
		catch (Exception exp)
		{
			exp.printStackTrace();
		}

		return iniFile;
	}

	/**
	 * Initialized member variables.
	 */
	private void init()
	{
		// Fallback range 1 to 10000 in steps of 1, used when no custom triple is configured.
		maxRes = 10000;
		minRes = 1;
		resStep = 1;

		resolutionList = new Vector();
		mediaList = new Vector();
		deviceColorModeList = new Vector();
		tuneCurveList = new Vector();
	}

	/**
	 * 读取曲线值到曲线对象
	 * 
	 * @param vector 曲线列表
	 * @param iniFile 配置文件，读取的文件
	 * @param name 关键字
	 */
	private void loadCurveByName(Vector vector, INIFileAccessor iniFile, String name)
	{
		// Cleared first, so repeated updates replace the curves instead of appending to them.
		vector.removeAllElements();

		int count = StringUtils.getInteger(iniFile.get(name, "Number", "0"));
		for (int i = 0; i < count; i++)
		{
			// "Std/1/2" becomes a CurveValue with name Std, type 1, mode 2 and an empty last
			// argument.
			CurveValue calCurve = parseCurve(iniFile.get(name, name + i));
			vector.addElement(calCurve);
		}
	}

	/**
	 * 解析数据
	 * 
	 * @param curveDesc 数据
	 * @return 曲线对象，把字符串转换成曲线对象
	 */
	private CurveValue parseCurve(String curveDesc)
	{
		StringTokenizer token = new StringTokenizer(curveDesc, "/");
		String name = token.nextToken();
		int type = StringUtils.getInteger(token.nextToken());
		int mode = StringUtils.getInteger(token.nextToken());

		return new CurveValue(name, type, mode, "");
	}

	/**
	 * 获取长宽数据
	 * 
	 * @param desc 介质规格数据
	 * @return 请求的数据
	 */
	private String parseMediaDeimension(String desc)
	{
		// The text splits at its first space: "210 297" gives width 210 and height 297, each
		// converted before rejoining with one space; text without a space makes substring throw.
		int index = desc.indexOf(' ');
		double width = StringUtils.getDouble(desc.substring(0, index));
		double height = StringUtils.getDouble(desc.substring(index + 1));

		/* Convert to the save deimension */
		width = Unit.parseToSaveData(0, width);
		height = Unit.parseToSaveData(0, height);

		return width + " " + height;
	}

    public Vector reloadCurveList (int deviceID, String colorMode)
    {
    	Vector v = null;
    	
        try
        {
            String aspx = "/elecroc/jtpproperty.aspx?act=reloadCurveList&jtpID="+deviceID+"&colorMode="+colorMode;
            INIFileAccessor iniFile = new INIFileAccessor();
            // Any failure while opening, reading or parsing is printed and leaves the result null.
            iniFile.reload(param.getURL(aspx).openStream());
            v = setCurve(iniFile, "Tone");
        }
        catch (Exception exp)
        {
            exp.printStackTrace();
        }
        
        return v;
    }
	
    /**
     * 设定当前曲线列表
     * 
     * @param iniFile 设备属性
     * @param section 读取的段名
     */
    private Vector setCurve(INIFileAccessor iniFile, String section)
    {
    	// Replaced even when the section is missing, so curveList becomes empty while the method
    	// returns null.
    	curveList = new Vector ();
    	
        if (iniFile.get(section, "Count") != null)
        {
		    // Keys are one-based, Curve1 to CurveN; a non-numeric Count throws
		    // NumberFormatException, which reloadCurveList catches.
		    int count = Integer.parseInt(iniFile.get(section, "Count"));
		    for (int i = 1;i<=count;i++)
		    {
		        String[] sa = iniFile.get(section, "Curve" + i).split(":");
		        // Only entries with exactly four colon-separated parts count; "Soft:a:b:c" adds
		        // "Soft".
		        if (sa.length == 4)
		        {
		            curveList.add(sa[0]);
		        }
		    }
		    // The path changes only when the section has a Count key.
		    tuneCurvePath = iniFile.get(section, "Path", "");
		    return curveList;
        }
        else
        	return null;
    }

	public String getPolarity()
	{
		return polarity;
	}

	public int getDefaultColorMode()
	{
		// Read from the ProcessColorModel section's Default key, 0 when absent.
		return processColorModelDefault;
	}

	public Vector getColorModeList()
	{
		return deviceColorModeList;
	}

    public boolean isCutMedia ()
    {
       // Read from Parameters/CutMedia at first load; Punch below follows the same rule.
       return userCutMedia;
    }
    
    public boolean isPunch ()
    {
       return userPunch;
    }
}
