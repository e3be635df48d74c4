/*
 * Holds client-wide settings and session state in one lazily created shared instance: locale and
 * language, UI fonts, colours and frame sizes (delegated to a ConfigData), server host, the
 * current user and job, feature licence flags and a merged resource bundle for UI strings.
 * getInstance must run before initLocalSystemParam and before the static helpers that read the
 * param field directly. initLocalSystemParam reads system.ini and version.cfg, picks a locale,
 * builds the bundle and then layers many locale-specific property files into it through
 * loadProperties. Licence checks look keys up in two static maps filled by putLicence and
 * putLicenceExt, and an absent key reads as not licensed.
 */
package com.galvovex.elecroc.common;

import com.galvovex.elecroc.common.util.FileResourceBundle;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.Verify;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.UIManager;

/**
 * The constructor is private, so getInstance is the only way to obtain an instance.
 */
public final class SystemParam {

	/**
	 * Created on the first getInstance call and null until then; getIllegalCharsMsg and
	 * getUnitLocationText read it directly.
	 */
	private static SystemParam param = null;
	public final static String ENGLISH = "english";
	public final static String SIMPLIFIED_CHINESE = "simplified_chinese";
	public final static String TRADITIONAL_CHINESE = "traditional_chinese";
	public final static String JAPNESE = "jpanese";
	public final static int WORKMODE_PDF = 0;
	public final static int WORKMODE_TIFF = 1;
	public final static int  REFRESH_INTERVAL = 30;
	/**
	 * Characters rejected in Windows file names; getIllegalCharsMsg() lists exactly these for the
	 * user.
	 */
	public final static char [] ILLEGAL_CHARS_IN_WINDOWS = new char[]
			{'/', '\\', ':', '*', '?', '"', '<', '>','|'};
	/**
	 * Opened when the class is loaded, with a path relative to the process working directory.
	 */
	public static INIFileAccessor JOBCONFIG = new INIFileAccessor(new File("../conf/system/jobdesktop.ini"), false);
    /**
     * Fixed at WORKMODE_PDF, so getWorkMode always returns 0.
     */
    private final static int WORKMODE = WORKMODE_PDF;
	/**
	 * Free-form store shared through putProperty and getProperty; being a Hashtable, it throws
	 * NullPointerException on a null key or value.
	 */
	private Properties properties = new Properties();
	//server host.
	private String hostName = "localhost";
    private String  serverEncoding = "gb2312";
	/**
	 * Backs the fonts, colours, frame sizes, units and scales; setConfigData swaps it, after which
	 * all those getters and setters use the new object.
	 */
	private ConfigData configData = new ConfigData();
	private Locale locale = Locale.US;
	private String language = ENGLISH;
	private String laf = null;
    private String currentUser = null;
	/**
	 * The value -1 in these three ids means none has been set yet.
	 */
	private int currentUserID = -1;
	private int currentJobID = -1;
	private int currentNodeID = -1;
	
	public int getCurrentNodeID() {
		return currentNodeID;
	}
    
	public void setCurrentNodeID(int currentNodeID) {
		this.currentNodeID = currentNodeID;
	}
    
	private String currentJobName = null;
	private String installPath = null;
	private boolean debugMode = false;
	private boolean fakeMode = false;
	/**
	 * Guarded by synchronizing on the list itself; the setter replaces its contents and the getter
	 * hands out a copy, so callers never hold the live list.
	 */
	private List<Object> jtpList = new ArrayList<Object>(); //保存Job Layer Node JTP列表。
	
	private Hashtable jtpTypeList; //保存Job Layer Node JTP对应列表。
	
	private float javaVersion = 1.5f;
	/**
	 * Set by the constructor from os.name.
	 */
	private boolean isWin32System = true;
	private int nPDFPageSortType = 1;
	private String pwd ="";
	
	private boolean desktopInited = false;
	
	private boolean mbShowThumbnail = false;
	private boolean saveFlag = true;

	private boolean simplifyDisplay = true;
	
	private FileResourceBundle bundle = null;
	private ArrayList<String>  bundledFileList = new ArrayList<String> ();
	private boolean autoSort = false;
	private String  version = "5.0";
	private String buildNum;
	private boolean autoUpdate = true;
	public static final int     VERSION_BUSINESS = 0;
	public static final int     VERSION_NEWS = 1;
    public static final int      VERSION_BUSINESS_NEWS = 2;
	private int versionType = VERSION_BUSINESS; //商业版 0  新闻版 1  商业/新闻版 2
	/**
	 * Keyed by the feature-name constants below and filled through putLicence; isLicenced reads it
	 * when isExt is false.
	 */
	public static HashMap<String, Boolean> licence = new HashMap<String, Boolean>();
	//标准功能之外的额外功能。
	public static HashMap<String, Boolean> licenceExt = new HashMap<String, Boolean>();
	public static final String GANGING = "Ganging";	
	public static final String CLIPPER = "Clipper";
	public static final String IMPOS_NAME_UTILITY = "ImposNameUtility";
	public static final String HIFI = "HiFi";
	public static final String PREFLIGHT = "Preflight";
	public static final String TRAP = "Trap";
	public static final String ARCHIVE = "Archive";
	public static final String BABKUP = "Babkup";
	public static final String PAGERE_PLACE = "PageRePlace";	
	public static final String TiffExportHighRes = "TiffExport";
	public static final String NewFM = "NewFM";
	public static final String NewFAM = "NewFAM";
	public static final String NEWAM = "AM";
	public static final String HOTFOLDER2 = "HotFolder2";
	public static final String InkSave = "InkSave";
    public final static String PdfCompare = "PdfCompare";
	public final static String SingleSurface = "SingleSurface";
	public final static String MultiSurface = "MultiSurface";
	public final static String ComposePage = "ComposePage";
	public final static String RemoteProof = "RemoteProof";
    public final static String QUICK_PRESS = "QuickPress";
    public final static String LUCKY_CLOUD = "LuckyCloud";
    public final static String AGS = "AGS";
    public final static String POSTCOATEDPROOF = "PostCoatedProof ";
	public final static String PART_SCREEN = "PartScreen ";
	public final static String WFINTERCONN = "WFInterConn";	
	public final static String BOOKPREVIEW = "BookPreview";
	public final static String SCREENGRAPH = "ScreenGraph";
	public final static String TIFFEXPORTLOWRES = "TiffExportLowRes";
	public final static String COATEDPROOF = "CoatedProof ";
	
	public final static String FINECROSS = "FineCross";
	public final static String T_SHAPE = "T_Shape";
	public final static String HONEYCOMB = "HoneyComb";
	public final static String REGTRAP = "RegTrap";
	public final static String SCREEN_INKSAVE = "ScreenInkSave ";
	
	UUID uuid = UUID.randomUUID();
    /**
     * Only getInstance creates the object, so this id stays the same for the life of the process;
     * getURL appends it to aspx paths.
     */
    private String sessionID = uuid.toString();
    
    /**
     * Filled through putGangingcache; getGangingName reads only the entry under key 401.
     */
    private static Map<Integer, String> gangingCache  = new HashMap<Integer, String>();
    
    /**
     * Kept until setHostName derives a value through Verify.
     */
    private String serverOSVersion = "2003";
    
    /**
     * Replaced from the [backup] MaxThreadCount entry of system.ini during initLocalSystemParam.
     */
    private int maxThreadCount = 5 ;
    
	private SystemParam() {
		// Keeps the major.minor number: "1.8.0_292" gives 1.8, "17.0.2" gives 17.0 and "17" gives
		// 17. A version that does not start with a number keeps the default 1.5.
		String ver = System.getProperty("java.version", "1.5");
		Matcher m = Pattern.compile("^\\d+(\\.\\d+)?").matcher(ver);
		if (m.find())
			javaVersion = Float.valueOf(m.group());

		// Any name starting with "win" in any case counts as Windows, e.g. "Windows 10"; "Linux"
		// or "Mac OS X" gives false.
		String os = System.getProperty("os.name", "Window 2000");
		if (os.toLowerCase().startsWith("win")) {
			isWin32System = true;
		}else {
			isWin32System = false;
		}		
	}

	/**
	 * Synchronized so that two threads making the first call at the same time still create a
	 * single instance.
	 */
	public static synchronized SystemParam getInstance() {
		if (param == null) {
			param = new SystemParam();
		}
		return param;
	}
	
	/**
	 * init本地系统参数，包括资源参数。
	 *
	 */
	public void initLocalSystemParam() {
		// Both paths are relative to the working directory; every get below supplies the default
		// used when a key is missing.
		INIFileAccessor conf = new INIFileAccessor("../conf/system/system.ini", true);
		INIFileAccessor versionConf = new INIFileAccessor("../conf/version.cfg", true);
		try {
			// Order matters: language gives the locale, the locale becomes the JVM default, and
			// the bundle is built for it before any loadProperties call adds to it. For example
			// "simplified_chinese" gives zh_CN.
			this.language = conf.get("ui", "language", ENGLISH);
			locale = createLocale(language);
			Locale.setDefault(locale);
			bundle = createBundle(locale);
			
			// load resource bundle
			loadProperties("../resource/common_" + locale + ".properties");
			loadProperties("../resource/workbench_" + locale + ".properties");
			loadProperties("../resource/resource_" + locale + ".properties");
			loadProperties("../resource/monitor_" + locale + ".properties");			
			loadProperties("../resource/output_" + locale + ".properties");
			loadProperties("../resource/check_" + locale + ".properties");
			loadProperties("../resource/manager/" + locale + "/" + "policy.properties");
			//加载输出节点标示的资源文件
			loadProperties("../resource/mark_" + locale + ".properties");
			
			loadProperties("../resource/processors/" + locale + "/" + "normalizer.properties");
			loadProperties("../resource/processors/" + locale + "/" + "imposer.properties");
            loadProperties("../resource/processors/" + locale + "/" + "pdf_screening.properties");
            loadProperties("../resource/processors/" + locale + "/" + "margin_clip.properties");
            loadProperties("../resource/manager/" + locale + "/" + "configure.properties");
            loadProperties("../resource/manager/" + locale + "/" + "archivement.properties");
            loadProperties("../resource/processors/" + locale + "/" + "dot_storage.properties");
            loadProperties("../resource/processors/" + locale + "/" + "cip_genertor.properties");
            loadProperties("../resource/processors/" + locale + "/" + "ink_setting.properties");
            loadProperties("../resource/processors/" + locale + "/" + "pdf_merge.properties");
            loadProperties("../resource/pagecompare_" + locale + ".properties");
                       
            loadProperties("../resource/manager/" + locale + "/" + "mngr_output.properties");
            //加载曲线工具的资源文件
            loadProperties("../resource/curvetools_" + locale + ".properties");
            
            //加载PDF比较的资源文件
            loadProperties("../resource/pdfcompare_" + locale + ".properties");
            loadProperties("../resource/modules/" + locale + "/" + "template.properties");


			// Only stored here; getLAF turns the value "systemdefault" into the platform look and
			// feel.
			param.setLAF(conf.get("ui", "laf", "javax.swing.plaf.metal.MetalLookAndFeel"));
			
			
			// The date formats are overridden only for Chinese locales.
			if (isChineseLocale()) {
				UIManager.put("SystemDate.longFormat", "EEE yyyy-MM-dd");
				UIManager.put("SystemDate.mediumFormat", "yyyy-MM-dd");
				UIManager.put("SystemDate.shortFormat", "MM-dd");
			}
			
		    // These button texts come from the bundle, so they must follow the property loading
		    // above.
		    UIManager.put("OptionPane.yesButtonText", param.getResourceString("dialog.Yes"));
		    UIManager.put("OptionPane.noButtonText", param.getResourceString("dialog.No"));
		    UIManager.put("OptionPane.okButtonText", param.getResourceString("dialog.OK"));
		    UIManager.put("OptionPane.cancelButtonText", param.getResourceString("dialog.Cancel"));		    		    
		    
			// A font size that is not an integer throws NumberFormatException, which the catch
			// below prints, skipping every later step including the version fields.
			param.setDefaultFont(new Font(
					conf.get("ui", "defaultfontfamily", "Dialog"), 
					Font.PLAIN,
					Integer.parseInt(conf.get("ui", "defaultfontsize", "12"))
					));
			
			param.setSmallFont(new Font(
					conf.get("ui", "smallfontfamily", "Dialog"), 
					Font.PLAIN,
					Integer.parseInt(conf.get("ui", "smallfontsize", "11"))
					));

			param.setBigFont(new Font(
					conf.get("ui", "bigfontfamily", "Dialog"), 
					Font.PLAIN,
					Integer.parseInt(conf.get("ui", "bigfontsize", "13"))					
					));
			
			// Defaults are used when version.cfg or its [Client] keys are missing.
			this.version = versionConf.get("Client", "version", "5.0");
			this.buildNum = versionConf.get("Client", "build", "5116");
			String value = versionConf.get("Client", "type", "business");
			// Only the exact strings "news" and "business/news" change the type; anything else,
			// including other letter case, means business.
			if(value.equals("news")) {
				versionType = VERSION_NEWS;
			} else if(value.equals("business/news")) {
				versionType = VERSION_BUSINESS_NEWS;
			} else {
				versionType = VERSION_BUSINESS;
			}
			
			this.maxThreadCount = Integer.parseInt(conf.get("backup", "MaxThreadCount", "5"));
		} catch (Exception e) {
				e.printStackTrace();
		}
	}
	
	 public static String getIllegalCharsMsg() {
		 return getIllegalCharsMsg(ILLEGAL_CHARS_IN_WINDOWS);
	 }
	 
	 /**
	  * Builds the resource message, a newline, then an HTML paragraph listing each character
	  * followed by a space, with a space character shown as the resource word for blank. For {'/',
	  * ' '} the list reads "/ " plus the blank word plus " ". A null array yields just the message
	  * and newline.
	  */
	 public static String getIllegalCharsMsg(char [] illegalChars) {
		 StringBuffer sb = new StringBuffer();
		 sb.append(param.getResourceString("message.IllegalChar")).append("\n");
		 if (illegalChars != null) {
			 sb.append("<html><P><font color=red>");
			 int len = illegalChars.length;
			 for (int i = 0;i < len; i++) {
				 if (illegalChars[i] == ' ') {
				     sb.append(param.getResourceString("message.Blank")).append(" ");
				 }else {
					 sb.append(illegalChars[i]).append(" ");
				 }
			 }
			 sb.append("</font></P></html>"); 
		 }
		 return sb.toString();
	 }
	 
	 public static void putLicence(String key, boolean value) {
		 licence.put(key, value);
	 }
	 
	 public static void putLicenceExt(String key, boolean value) {
		 licenceExt.put(key, value);
	 }
	 
	public static void putGangingcache(Integer key, String value) {
		gangingCache.put(key, value);
	}
	 
	 /**
	  * Falls back to "localhost" when the local host name cannot be resolved.
	  */
	 public static String getClientHostName() {
		 String clientName = "";
		 try {
			 clientName = InetAddress.getLocalHost().getHostName();
		 }catch (UnknownHostException e) {
			 clientName = "localhost";
		 }
		 return clientName;
	 }
	 
	 public static boolean isClipperLicenced() {
		 return isLicenced(CLIPPER, false);
	 }
	 
	 /**
	  * Always false, whatever the licence maps hold.
	  */
	 public static boolean isComposerLicenced() {
		 return false;
	 }
	 
	 public static boolean isGangingLicenced() {
		 return isLicenced(GANGING, false);
	 }
	 /**
	  * 是否开通了拼大版原始名称功能。
	  * @return
	  */
	 public static boolean isImposNameUtilityLicenced() {
		 return isLicenced(IMPOS_NAME_UTILITY, false);
	 }
	 
	 /**
	  * 是否开通了核版工具。
	  * @return
	  */
	 public static boolean isPreflightUtilityLicenced() {
		 return isLicenced(PREFLIGHT, false);		 
	 }	 
	 
	 public static boolean isTrapUtilityLicenced() {
		 return isLicenced(TRAP, false);		 
	 }
	 
	 public static boolean isArchiveUtilityLicenced() {
		 return isLicenced(ARCHIVE, false);
	 }
	 
	public static boolean isBakupUtilityLicenced() {
		return isLicenced(BABKUP, false);
	}
	
	public static boolean isPageReplaceLicenced()
	{
		return isLicenced(PAGERE_PLACE, false);
	}
	
	public static boolean isPartScreenUtilityLicenced() {
		return isLicenced(PART_SCREEN, false);
	}
	
	public static boolean isScreenGraphUtilityLicenced() {
		return isLicenced(SCREENGRAPH, false);
	}
	
	public static boolean isBookPreviewUtilityLicenced() {
		return isLicenced(BOOKPREVIEW, false);
	}

	public static boolean isWfinterConnUtilityLicenced() {
		return isLicenced(WFINTERCONN, false);
	}
	
	public static boolean isHotFolder2Licenced()
	{
		return isLicenced(HOTFOLDER2, false);
	}

	
	public static boolean isTiffExportHighResLicenced()
	{
		return isLicenced(TiffExportHighRes, false);
	}
	
	public static boolean isTiffExportLowResLicenced()
	{
		return isLicenced(TIFFEXPORTLOWRES, false);
	}
	
	public static boolean isNewFMUtilityLicenced(){
		return isLicenced(NewFM, false);
	}
	public static boolean isQuickPressUtilityLicenced() {
		return isLicenced(QUICK_PRESS, false);
	}
	public static boolean isLuckyCloudUtilityLicenced() {
		return isLicenced(LUCKY_CLOUD, false);
	}
	public static boolean isAGSUtilityLicenced() {
		return isLicenced(AGS, false);
	}
	public static boolean isNewFAMUtilityLicenced() {
		return isLicenced(NewFAM, false);
	}
	
	public static boolean isInkSaveUtilityLicenced() {
		return isLicenced(InkSave, false);
	}	
	
	public static boolean isNewAMUtilityLicenced()
	{
		return isLicenced(NEWAM, false);
	}	

    public static boolean isHiFiUtilityLicenced() {
        return isLicenced(HIFI, false);
    }
    
    public static boolean isPdfCompareLicenced() {
    	return isLicenced(PdfCompare, false);
    }
    
	public static boolean isMultiSurfaceLicenced()
	{
		return isLicenced(MultiSurface, false);
	}
	
	public static boolean isSingleSurfaceLicenced()
	{
		return isLicenced(SingleSurface, false);
	}
	
	/**
	 * Always true, whatever the licence maps hold.
	 */
	public static boolean isComposePageLicenced()
	{
		return true;
	}

	public static boolean isRemoteProofLicenced()
	{		
		return  isLicenced(RemoteProof, false);
	}
	
	public static boolean isPostCoatedProofLicenced() {
		return isLicenced(POSTCOATEDPROOF, false);
	}
	
	/**
	 * This check and the next three read licenceExt, not licence.
	 */
	public static boolean isFineCrossLicenced() {
		return isLicenced(FINECROSS, true);
	}
	
	public static boolean isTShapeLicenced() {
		return isLicenced(T_SHAPE, true);
	}
	
	public static boolean isHoneyCombLicenced() {
		return isLicenced(HONEYCOMB, true);
	}
	
	public static boolean isRegTrapLicenced() {
		return isLicenced(REGTRAP, true);
	}
	
	public static boolean isCoatedProofLicenced() {
		return isLicenced(COATEDPROOF, false);
	}
	
	/**
	 * Returns null when nothing has been cached under 401.
	 */
	public static String getGangingName() {
		return gangingCache.get(401);
	}
	
	public static boolean isScreenInkSaveLicenced()
	{
		return isLicenced(SCREEN_INKSAVE, false);
	}
	
	/**
	 * A key with no entry or a FALSE entry gives false. For example, with licence holding
	 * Clipper=true, isClipperLicenced is true, while a FineCross entry in licence is ignored
	 * because that check reads licenceExt.
	 */
	private static boolean isLicenced(String key, boolean isExt) {
		boolean bRet = false;
		Boolean value = isExt ? licenceExt.get(key): licence.get(key); 
		if (value != null) {
			bRet = value.booleanValue();
		}
		return bRet;
	}
	
	public String getSessionID()
	{
	    return sessionID; 
	}  
    
	/**
	 * An unparseable size prints the stack trace and is shown as 0. "KB" divides by 1024 and "MB"
	 * by 1048576, in any letter case; anything else shows bytes. Formatting uses the
	 * default-locale number format, so "1536" with "KB" gives "1.5 KB" in an English locale. A
	 * null unitType throws NullPointerException.
	 */
	public static String parseFileSizeToDiaplayData(String fileSize, String unitType) {
		String display = fileSize;
		double value = 0;
		try {
			value = Double.parseDouble(fileSize);
		}catch (Exception ex) {
			ex.printStackTrace();
		}
		if (unitType.equalsIgnoreCase("KB")) {
			value = value / 1024;
			display = NumberFormat.getNumberInstance().format(value) + " KB";
		}else if (unitType.equalsIgnoreCase("MB")) {
			value = value / (1024 * 1024);
			display = NumberFormat.getNumberInstance().format(value) + " MB";
		}else { //default is bytes.
			display = NumberFormat.getNumberInstance().format(value) + " Bytes";
		}
		return display;
	}	
	
	/**
	 * 参数是否是5版本后的启动参数
	 * @param version
	 * @return
	 */
	public static final boolean is5OrLaterVersion(String version) {
   	 // A "5" prefix is enough, so "5.x" needs no parsing; otherwise the whole string is parsed,
   	 // e.g. "10" gives true and "4.2" false, and a non-numeric string throws
   	 // NumberFormatException.
   	 return version.startsWith("5")	|| Float.parseFloat(version) >= 5.0f;
	}

	public String getHostName() {
		return hostName;
	}

	/**
	 * Setting the host also recomputes serverOSVersion from the new name.
	 */
	public void setHostName(String hostName) {
		this.hostName = hostName;
		//根据服务器名称判断服务器操作系统版本
		setServerOSVersion(hostName);
	}
	
	public String getServerEncoding() {
	     return serverEncoding;
	}
	
	public void setServerEncoding(String encoding) {
	    serverEncoding = encoding;
	}

	public String getLAF() {		
		// A null value or "systemdefault" gives the platform look-and-feel class name.
		return (laf != null && !laf.equals("systemdefault")) ? laf :
		  UIManager.getSystemLookAndFeelClassName();
	}

	public void setLAF(String laf) {
		this.laf = laf;
	}
    
	public int getUnitType() {
		return configData.getUnitType();
	}

	public void setUnitType(int unitType) {
		configData.setUnitType(unitType);
	}

	public Locale getLocale() {
		return locale;
	}

	public String getLanguage() {
		return this.language;
	}

	public int getUiWidth() {
		return configData.getMainFrameWidth();
	}

	public void setUiWidth(int uiWidth) {
		configData.setMainFrameWidth(uiWidth);
	}

	public int getUiHeight() {
		return configData.getMainFrameHeight();
	}

	public void setUiHeight(int uiHeight) {
		configData.setMainFrameHeight(uiHeight);
	}

	public int getUiLeftWidth() {
		return configData.getMainFrameLeftWidth();
	}

	public void setUiLeftWidth(int uiLeftWidth) {
		configData.setMainFrameLeftWidth(uiLeftWidth);
	}

	public String getUnitLabel() {
		return configData.getUnitLabel();
	}

	public void setUnitLabel(String s) {
		configData.setUnitLabel( s);
	}

	public String getCurrentUser() {
		return currentUser;
	}

	public void setCurrentUser(String currentUser) {
		this.currentUser = currentUser;
	}

	public int getCurrentUserID() {
		return currentUserID;
	}

	public void setCurrentUserID(int id) {
		this.currentUserID = id;
	}

	public int getCurrentJobID() {
		return currentJobID;
	}

	public void setCurrentJobID(int jobID) {
		this.currentJobID = jobID;
	}

	public String getCurrentJobName() {
		return currentJobName;
	}

	public void setCurrentJobName(String jobName) {
		this.currentJobName = jobName;
	}

	public Font getDefaultFont() {
		return configData.getDefaultFont();
	}

	public void setDefaultFont(Font defaultFont) {
		configData.setDefaultFont( defaultFont);
	}

	public Color getBackground() {
		return configData.getBgColor();
	}

	public void setBackground(Color background) {
		configData.setBgColor(background);
	}

	public Color getForeground() {
		return configData.getFgColor();
	}

	public void setForeground(Color foreground) {
		configData.setFgColor(foreground);
	}

	public void setInstallPath(String installPath) {
		this.installPath = installPath;
	}

	public String getInstallPath() {
		return installPath;
	}

	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}

	public boolean isDebugMode() {
		return debugMode;
	}
    
	public void setFakeMode(boolean fakeMode) {
		this.fakeMode = fakeMode;
	}
	
	public boolean isFakeMode() {
		return fakeMode;
	}

	/**
	 * The default, or "" when it is null, is used only when the bundle returns null. A literal
	 * backslash followed by n in the text becomes a real newline, so "a\nb" as typed in a
	 * properties file shows on two lines.
	 */
	public String getString(String key, String def) {
		String value = bundle.getString(key);
		if (value == null) {
			value = def == null ? "" : def;
		}
		 value = value.replaceAll("\\\\n", "\n");
		return value;
	}
	
	/**
	 * Returns the bundle value as is, with no newline conversion or default.
	 */
	public String getResourceString(String key) {
		return bundle.getString(key);
	}

	public String getResourceString(String key, String[] args) {
		String str = getResourceString(key);
		// Placeholders {0}, {1} are filled from args, e.g. "Job {0} done" with {"A"} gives "Job A
		// done"; single quotes in the text act as MessageFormat escapes.
		return MessageFormat.format(str, args);
	}

	public void setSmallFont(Font smallFont) {
		configData.setSmallFont( smallFont);
	}

	public Font getSmallFont() {
		return configData.getSmallFont();
	}

	public void setBigFont(Font bigFont) {
		configData.setBigFont( bigFont);
	}

	public Font getBigFont() {
		return configData.getBigFont();
	}

	public Toolkit getToolkit() {
		return Toolkit.getDefaultToolkit();
	}

	public URL getURL(String file) throws MalformedURLException {
		// Always port 80. A path ending in "aspx" is rebuilt with the session id, so
		// "/s/a.aspx?x=1" becomes "/s/a.aspx//<id>//?x=1"; other paths are returned unchanged.
		URL url = new URL("http", hostName, 80, file);
		String query = url.getQuery() == null ? "" : "?" + url.getQuery();
		return (url.getPath().endsWith("aspx")) ? new URL("http", hostName, 80, url.getPath() + "//" + this.sessionID + "//" + query) : url;
	}
	
	@Deprecated
	public URL getURLNoSession(String file) throws MalformedURLException
	{
		 // Backslashes become forward slashes, and no session id is added.
		 String filePath = file.replaceAll("\\\\","/");
		 URL url = new URL("http", hostName, 80, filePath);
		 return url;
	}
	public URL getURL() throws MalformedURLException {
		return new URL("http://" + hostName + ":" + 80);
	}

	public String getPublicImagePath() {
		return "images/public/";
	}

	public boolean isChineseLocale() {
		// Any locale with language "zh" counts, whatever its country.
		return locale.getLanguage().equals(Locale.CHINESE.getLanguage());
	}

	public boolean isTraditionalChinese() {
		// zh_TW gives true and zh_CN false; a bare "zh" locale, with an empty country, also gives
		// true.
		return isChineseLocale() && !locale.getCountry().equals("CN");
	}

	public boolean isEnglishLocale() {
		// Every non-Chinese locale, including Japanese or German, counts as English here.
		return !isChineseLocale();
	} 
	
	public boolean isGermanyLocale() {
		return locale.getLanguage().equals(Locale.GERMANY.getLanguage());
	}
    public void setUiButtomHeight(int uiButtomHeight){
    	configData.setMainFrameBottomHeight( uiButtomHeight);
    }
	public int getUiButtomHeight()
	{
		return configData.getMainFrameBottomHeight();
	}
	
	public void setJTPListData(List<?> jtpLabelList) {
		// A null argument just empties the list.
		synchronized (jtpList) {
            jtpList.clear();
            if (jtpLabelList != null)
			jtpList.addAll(jtpLabelList);
		}
	}
	
	public List<Object> getJTPListData() {
		List<Object> list;
		synchronized (jtpList) {
		   list = new ArrayList<Object>(jtpList);
		}
		return list;
	}
	
	public void setJtpTypeList(Hashtable jtpTypeList) {
		this.jtpTypeList = jtpTypeList;
	}
	
	public Hashtable getJtpTypeList() {
		return this.jtpTypeList;
	}
	
	/**
	 * Returns the live store, so changes made by the caller are seen by everyone.
	 */
	public Hashtable getProperties() {
		return this.properties;
	}
	
	public void putProperty(Object key, Object val) {
		properties.put(key, val);
	}

	public Object getProperty(Object key) {
		return properties.get(key);
	}
	
	public boolean isWindowSystem() {
		return isWin32System;
	}
	
	public float getJDKVersion() {
		return javaVersion;
	}
	
	public ConfigData getConfigData() {
		return configData;
	}

	public void setConfigData(ConfigData configData) {
		this.configData = configData;
	}
	
	public int getUnitPrecision() {		
        return configData.getUnitPrecision();
	}
	
	public void setUnitPrecision(int n) {
		configData.setUnitPrecision(n);
	}
	
	public float getPDFScale() {
		return configData.getPdfScale();
	}
	
	public void setPDFScale(int scale) {
		configData.setPdfScale(scale);
	}

	public float getImposScale() {
		return configData.getImposScale();
	}
	
	public void setImposScale(int scale) {
		configData.setImposScale(scale);
	}
	
	public void setPDFPageSortType(int type) {
		nPDFPageSortType = type;
	}
	
	public int getPDFPageSortType() {
		return nPDFPageSortType;
	}
	
	public String getPwd() {
		return pwd;
	}
	
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
	
	public int getWorkMode() {
		return WORKMODE;
	}
	
	public boolean isMacOS9() {
		 return (System.getProperty("os.name").startsWith("Mac") &&
                  System.getProperty("os.version").startsWith("9"));
	}
	
	public boolean isMacOS() {
		return System.getProperty("os.name").startsWith("Mac");
	}
	
	public boolean isMacOS10_3() {
		return isMacOS() && System.getProperty("os.version").startsWith("10.3");
	}
	
	public void setDesktopInited(boolean desktopInited) {
		this.desktopInited = desktopInited;
	}
	
	public boolean isDesktopInited() {
		return this.desktopInited;
	}

	public boolean showThumbnail(){

		return mbShowThumbnail;
	}
	
	public void setShowThumb( boolean showThumb )
	{
		mbShowThumbnail = showThumb;
	}
	
	public void invertShowThumbnail( )
	{
		// Toggles the flag; two calls restore the original value.
		mbShowThumbnail = !mbShowThumbnail;
	}

	public boolean isSaveFlag() {
		return saveFlag;
	}

	public void setSaveFlag(boolean saveFlag) {
		this.saveFlag = saveFlag;
	}

	public boolean isSimplifyDisplay() {
		return simplifyDisplay;
	}

	public void setSimplifyDisplay(boolean simplifyDisplay) {
		this.simplifyDisplay = simplifyDisplay;
	}
	
	public boolean isAutoSort( )
	{
		return autoSort;
	}
	
	public void invertAutoSort( )
	{
		autoSort =!autoSort;		
	}
	
	private FileResourceBundle createBundle(Locale lc) {
		try {
			// Looks for the bundle named "elecroc" under ../resource; on IOException the trace is
			// printed and null is returned, leaving bundle unset.
			return new FileResourceBundle("../resource",
					"elecroc", lc);
		}catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Synchronized so the check-then-add on bundledFileList cannot interleave between threads.
	 */
	public synchronized void loadProperties(String fileName) {
		File file = new File(fileName);
		// Missing paths and directories are skipped without error.
		if (!file.exists() || !file.isFile()) {
			return;
		}
		try {
		    // Paths are compared as exact strings, so two spellings of the same file load it
		    // twice; a load that throws is not recorded and will be retried on the next call.
		    if (!bundledFileList.contains(fileName))
		    {
			bundle.loadProperties(fileName);
			bundledFileList.add(fileName);
		    }
		}catch (IOException e){
			e.printStackTrace();
		}
	}	
	/**
	 * The named constants map to fixed locales; any other value splits at the first underscore,
	 * e.g. "de_DE" gives language de, country DE. A value with no underscore, or one starting with
	 * it like "_x", gives Locale.ENGLISH.
	 */
	private Locale createLocale(String loc) {
		Locale lc = null;
		if (loc.equalsIgnoreCase(ENGLISH)) {
			lc = Locale.US;
		}else if (loc.equalsIgnoreCase(TRADITIONAL_CHINESE)) {
			lc = Locale.TRADITIONAL_CHINESE;
		}else if (loc.equalsIgnoreCase(SIMPLIFIED_CHINESE)) {
			lc = Locale.SIMPLIFIED_CHINESE;
		}else if (loc.equalsIgnoreCase(JAPNESE)) {
			lc = Locale.JAPAN;
		}else {
			int index = loc.indexOf('_');
			if (index > 0) {
				lc = new Locale(loc.substring(0, index), loc.substring(index + 1));
			}else {
				lc = Locale.ENGLISH;
			}
		}
		return lc;
	}
	
	public String getVersion() {
		return this.version;
	}

	public String getBuildNum() {
		return buildNum;
	}

   /**
    * 本地存储客户端版本信息
    * 商业版 0  新闻版 1  商业/新闻版 2
    * @return
    */
	public int getVersionType() {
		return versionType;
	}
	
	public String getServerOSVersion() {
		return this.serverOSVersion;
	}
	
	private void setServerOSVersion(String serverName) {
		// The version is derived only from the server name, by Verify.
		this.serverOSVersion = Verify.getServerOSVersion(serverName);
	}
	
	public boolean isAutoUpdate() {
		return autoUpdate;
	}

	public void setAutoUpdate(boolean autoUpdate) {
		this.autoUpdate = autoUpdate;
	}

	public Color getTextColor1() {
		return configData.getTextColor1();
	}

	public Color getTextColor2() {
		return configData.getTextColor2();
	}

	public Color getTextColor3() {
		return configData.getTextColor3();
	}
	
	public int  getMaxThreadCount()
	{
		return maxThreadCount;
	}
	
    public String getUnitLocationText() {
		// Unit type 0 shows the mm word and 1 the inch word; any other value falls through to the
		// pound word.
		if (param.getUnitType() == 0) {			
			return getResourceString("word.mm");
		}
		if (param.getUnitType() == 1) {
			return getResourceString("word.inch");	
		}
		return getResourceString("word.pound");
    }

    public void updateStyleManager(Font font) {
        // Only StyleManager is updated; the fonts held in configData stay as they were.
        StyleManager.setDefaultPlainFont(font);
    }
}
