/*
 * Holds the screening parameters for each printer, read from that device's configuration.
 * getInstance keeps one instance per printer id in a static map. The constructor creates empty
 * lists, then reads the device settings and screen shapes. It then loads the FAM resolution and
 * frequency data and takes further shape lists from OutputUtil. loadParam turns numbered INI
 * entries (a Number key plus indexed items) into lists, a custom resolution range and media
 * dimensions. reloadCurveList later refills the calibration, press and tone curves from a server
 * INI response, and static helpers map a resolution to a default frequency or angle.
 */
package com.galvovex.elecroc.jtp.screen.param;

import com.galvovex.elecroc.common.device.MediaDimension;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.jtp.jtpparam.outputjtp.OutputProperties;
import com.galvovex.elecroc.model.curve.CurveSimpleInfo;
import com.galvovex.elecroc.model.output.IDeviceType;
import com.galvovex.elecroc.model.output.OutputUtil;
import com.galvovex.elecroc.model.output.screen.IShape;
import com.galvovex.elecroc.model.output.screen.ScreenConst;
import com.galvovex.elecroc.model.output.screen.ScreenMode;
import com.galvovex.elecroc.model.output.screen.ScreenShape;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

/**
 * 管理加网的基本参数，如：目前所应用的加网，所支持的输出数据的介质，
 * 每种介质尺寸都保存为MediaDimension。从设备配置中读取的关于加网方面的参数也都由此类维护。
 * 每个打印机id对应一个实例
 */
@SuppressWarnings({"rawtypes","unchecked"})
public final class ScreenProperties extends OutputProperties {
  // 调幅角度
  public static final String[] AM_AngleSpectrum = {"15", "45", "75", "90"};

  // Frequency choices kept as strings; every value getDefaultCtfScreenFreq can return (65 to 200)
  // appears in this list.
  public static final String[] AM_FreqSpectrum = {
    "65", "87", "100", "120", "133", "150", "175", "200", "225", "250", "300"};

  public static final String[] AM_LevelSpectrum = {
      "256", "512", "1024", "2048", "4096"};

  public static final String[] AM_AngleSpectrum_DL = {"7.5", "37.5", "67.5"};

  public static final String[] QUICK_PRESS_AngleSpectrum_DL =
      {"7.5", "22.5", "37.5", "67.5"};

  // getDefaultCtpScreenFreq returns only 175 or 200, and both appear in this list.
  public static final String[] AM_FreqSpectrum_DL = {"175", "200", "210", "230", "250"};
  public static final String[] AM_LevelSpectrum_DL = {
      "256", "512", "1024", "2048", "4096"};

  // Holds ScreenConst labels instead of numeric frequencies.
  public static final String[] LUCKYCLOUD_FreqSpectrum_DL = {
    ScreenConst.strSuperFmAm, ScreenConst.strMoreBetterFmAm, ScreenConst.strAccurateFmAm,
    ScreenConst.strBetterFmAm, ScreenConst.strNormalFmAm};
//调幅分辨率，单位是dot/in
  public static final String[] ResolutionSpectrum = {"1200", "1800", "2400",
      "2438", "2540", "3600", "3657"};

  // A subset of ResolutionSpectrum; getDefaultCtpScreenFreq treats 2540 and 3657 differently from
  // 2400.
  public static final String[] ResolutionSpectrum_DL = {"2400", "2540",
      "3657"};
//LuckyCloud分辨率，单位是dot/in
  public static final String[] ResolutionSpectrum_LUCKYCLOUD = {"1200",
      "1270", "1800", "2400", "2540", "3657"};

  /**
   * 实例池，键为打印机id，值为该打印机的加网参数
   */
  private static HashMap<Integer,ScreenProperties> table = new HashMap();;

  /*******************************************************************************************
   * 自定义分辨率的范围与步长
   ******************************************************************************************/
  private float maxRes;
  // initialize sets these to 1, 10000 and 1; loadParam replaces all three only when a Resolution
  // entry contains '/'.
  private float minRes;
  private float resStep;

  // Split from resolutionList in EagleFAM2.ini, e.g. the default "1200,1270,2400,2540,3657" gives
  // five strings; the getter hands out this array itself.
  private String[] eagleFAMResolutionList;
  // Maps a resolution string to a frequency string, e.g. "1200" to "140-160-175-190"; filled by
  // loadFam2Config.
  private HashMap<String,String> rslFreqMap;

  /**
   * 媒质对象列表
   */
  private ArrayList<MediaDimension> mediaList;

  /**
   * 设备处理颜色模式列表
   */
  private ArrayList<String> deviceColorModeList;

  /**
   * 线性化曲线列表
   */
  private ArrayList<CurveSimpleInfo> calibrationCurveList;

  /**
   * 线性化曲线路径
   */
  private String calibrationCurvePath;

  /** 阶调补偿曲线列表 */
  private ArrayList<CurveSimpleInfo> tuneCurveList;

  /** 阶调补偿曲线路径 */
  private String tuneCurvePath;

  /**
   * 目标曲线列表
   */
  private ArrayList<CurveSimpleInfo> intendedCurveList;

  /**
   * 目标曲线路径
   */
  private String intendedCurvePath;

  /**
   * 网点增大系数曲线列表
   */
  private ArrayList<CurveSimpleInfo> dotgainCurveList;

  /**
   * 印刷曲线路径
   */
  private String dotgainCurvePath;

  /** 调幅网点形状 */
  private List<IShape> ctfShapeList;

  /** fmctp网点形状 */
  private List<IShape> ctpShapeList;

  /** FAM网点形状 */
  private List<IShape> fam2ShapeList;

  /** QuickPress网点形状 */
  private List<IShape> quickPressShapeList;

  /** *HiFi FAM网点形状 */
  private List<IShape> fam2HifiShapeList;

  /*
   *默认网点形状
   */
  private String defaultScreenFamily;

  /**<p>是否打开允许裁切开关 */
  private boolean userCutMedia;
  /*
   *是否打孔
   */
  private boolean userPunch;

  /** 分辨率默认值 */
  private int resolutionDefault;
  /** 默认处理颜色模式 */
  private int processColorModelDefault;
  /**
   * MirrorAroundDevice
   */
  private String mirrorAroundDevice;

  /** 是否用户自定义分辨率 */
  private boolean isCustomResolution;

  // Each of these lists is filled by loadParam from its own section, in index order 0 to Number-1,
  // with "" for a missing key; the getters return the lists themselves, not copies.
  private ArrayList<String> CMYKProfileList;
  private ArrayList<String> CMYKProValList;
  private ArrayList<String> RGBProfileList;
  private ArrayList<String> RGBProValList;
  private ArrayList<String> grayProfileList;
  private ArrayList<String> grayProValList;
  private ArrayList<String> desICCList;
  private ArrayList<String> mainColShowList;
  private ArrayList<String> CMYKColShowList;
  private ArrayList<String> RGBColShowList;
  private ArrayList<String> blackCreateList;

  /*************************************************************************************************
   * * 实例化加网的参数配置，读取设备配置中关于加网的描述
   * @param jtpID 打印机ID
   */
  private ScreenProperties(int jtpID) {
    // Must run first: loadParam only appends to lists created here, and loadCtfScreenFamily clears
    // one of them.
    initialize();
    // *获取INIFileAccessor对象 */
    INIFileAccessor iniFile = loadDeviceProperties(jtpID, "get");
    /** 加载设备参数 */
    loadParam(iniFile);
    // *加载调幅网点形状 */
    loadCtfScreenFamily(iniFile);

    // Has to run before loadFam2HifiScreenFamily, which reads the last element of ctpShapeList.
    loadCtpScreenFamily();
    loadFam2Config();
    loadFam2ScreenFamily();
    loadFam2HifiScreenFamily();
    loadQuickPressScreenFamily();
  }

  /**
    * 获取该类的一个实例对象，如果对象池中没有该实例，则new一个；并加入对象池中
    * @param jtpID 打印机id
    * @return 实例对象
    */
  public static ScreenProperties getInstance(int jtpID) {
    // Instances stay in the map for the life of the class, so a later call with the same id
    // returns the object built the first time.
    ScreenProperties instance = table.get(new Integer(jtpID));
    if (instance == null) {
      instance = new ScreenProperties(jtpID);
      table.put(new Integer(jtpID), instance);
    } else {
      // updateData has an empty body here, so a cached instance keeps the values read at
      // construction; curves change only through reloadCurveList.
      instance.updateData(jtpID, null);
    }
    return instance;
  }

  /**
    * 获取加网媒质列表
    * @return mediaList
    */
  public ArrayList<MediaDimension> getScreenMediaList() {
    return mediaList;
  }

  /***********************************************************************************************************
   * 获取所有可应用的调幅网点形状数组，
   * @return 调幅网点形状数组
   */
  public IShape[] getCtfShapeList() {
    // A null or empty list gives a zero-length array, so callers never see null; otherwise the
    // list is copied into a new array of its size, and edits to that array leave the list alone.
    if (ctfShapeList == null || ctfShapeList.size() == 0) {
      return new IShape[0];
    } else {
      return ctfShapeList.toArray(new IShape[ctfShapeList.size()]);
    }
  }

  /***********************************************************************************************************
   * 获取所有fmctp的网点形状数组，
   * @return fmctp网点形状数组
   */
  public IShape[] getCtpShapeList() {
    if (ctpShapeList == null || ctpShapeList.size() == 0) {
      return new IShape[0];
    } else {
      return ctpShapeList.toArray(new IShape[ctpShapeList.size()]);
    }
  }
  /***********************************************************************************************************
   * 获取所有FAM网点形状数组，
   * @return FAM网点形状数组
   */
  public IShape[] getFam2ShapeList() {
    if (fam2ShapeList == null || fam2ShapeList.size() == 0) {
      return new IShape[0];
    } else {
      return fam2ShapeList.toArray(new IShape[fam2ShapeList.size()]);
    }
  }

  /***********************************************************************************************************
   * 获取所有QuickPress网点形状数组，
   * @return QuickPress网点形状数组
   */
  public IShape[] getQuickPressShapeList() {
    if (quickPressShapeList == null || quickPressShapeList.size() == 0) {
      return new IShape[0];
    } else {
      return quickPressShapeList.toArray(
          new IShape[quickPressShapeList.size()]);
    }
  }
  /***********************************************************************************************************
   * 获取所有HIFI FAM网点形状数组，
   * @return HIFI FAM网点形状数组
   */
  public IShape[] getFam2HifiShapeList() {
    // Besides the FAM shapes, this may include the last fmctp shape appended by
    // loadFam2HifiScreenFamily.
    if (fam2HifiShapeList == null || fam2HifiShapeList.size() == 0) {
      return new IShape[0];
    } else {
      return fam2HifiShapeList.toArray(new
          IShape[fam2HifiShapeList.size()]);
    }
  }

  /***************************************************************************************************************
   * 获取当前的加网所应用的网点形状
   * @return 网点形状
   */
  public String getDefaultScreenDotType() {
    // Comes from ScreeningFamily/Default, or "Round" when that key is absent.
    return this.defaultScreenFamily;
  }

  /**
   * 得到默认的彩色模式
   *
   * @return int
   */
  public int getDefaultColorMode() {
    // Raw integer from ProcessColorModel/Default, 0 when absent; it is not checked against the
    // size of getColorModeList.
    return processColorModelDefault;
  }

  /**
   * 获取设备处理模式的 数组
   * 来自ProcessColorModel标签
   */
  public ArrayList<String> getColorModeList() {
    // Holds the first token of each ProcessColorModel entry, with "DeviceN" already shortened to
    // "N".
    return deviceColorModeList;
  }

  /**
   * 返回可由用户调整是否裁切
   */
  public boolean isCutMedia() {
    return userCutMedia;
  }

  /**
   * 返回是否打孔
   */
  public boolean isPunch() {
    return userPunch;
  }

  /**
   * 获取的阶调补偿曲线列表
   * @return ArrayList<CurveSimpleInfo>
   */
  public ArrayList<CurveSimpleInfo> getTuneCurveList() {
    // The same list object across reloads, because setCurve clears and refills it in place.
    return tuneCurveList;
  }

  public String getTuneCurvePath() {
    return tuneCurvePath;
  }

  /**
   * 获取的线性化曲线列表
   * @return ArrayList<CurveSimpleInfo>
   */
  public ArrayList<CurveSimpleInfo> getCalibrationCurveList() {
    return calibrationCurveList;
  }

  public String getCalibrationCurvePath() {
    return calibrationCurvePath;
  }

  /**
   * 获取印刷曲线列表
   */
  public ArrayList<CurveSimpleInfo> getDotgainCurveList() {
    return dotgainCurveList;
  }

  public String getDotgainCurvePath() {
    return dotgainCurvePath;
  }

  /**
   * 获取目标曲线
   */
  public ArrayList<CurveSimpleInfo> getIntendedCurveList() {
    // After reloadCurveList this is the very list getDotgainCurveList returns; before any reload
    // it is the empty list made by initialize.
    return intendedCurveList;
  }

  public String getIntendedCurvePath() {
    return intendedCurvePath;
  }

  /**
   * 获取最大分辨率
   */
  public float getMaxResolution() {
    // Stays 10000, with minimum 1 and step 1, when no Resolution entry contains '/'.
    return maxRes;
  }

  public float getMinResolution() {
    return minRes;
  }

  public float getResolutionStep() {
    return resStep;
  }

  /**
   * 获取默认分辨率
   */
  public int getDefaultResolution() {
    return resolutionDefault;
  }

  /**
   * 返回是否用户自定义分辨率
   */
  public boolean isCustomResolution() {
    // True only when at least one Resolution entry held a '/'; the last such entry decides the
    // range.
    return isCustomResolution;
  }

  /**
   * 获得MirrorAround设置参数
   */
  public String getMirrorAroundDeviceParam() {
    // Taken from Parameters/MirrorAround, or "None" when absent.
    return mirrorAroundDevice;
  }
  
/**
 *1 获得CMYK色彩标准
 */  
  public ArrayList<String> getCMYKProfileList(){    
  	return CMYKProfileList;
  }
  /**
   * 2获得CMYK标准值
   */
  public ArrayList<String> getCMYKProValList(){
  	return CMYKProValList;
  }
  /**
   * 3获得RGB色彩标准
   */
  public ArrayList<String> getRGBProfileList(){
  	return RGBProfileList;
  }
  /**
   * 4获得RGB标准值
   */  
  public ArrayList<String> getRGBProValList(){
  	return RGBProValList;
  }
  /**
   * 5获得灰度色彩标准
   */
  public ArrayList<String> getGrayProfile(){
  	return grayProfileList;
  }
  /**
   * 6获得灰度标准值
   */
  public ArrayList<String> getGrayProValList(){
  	return grayProValList;
  }
  /**
   * 7获得目标ICC列表
   */
  public ArrayList<String> getDesICCList(){
  	return desICCList;
  }
  /**
   * 8获得色彩预览标准
   */
  public ArrayList<String> getMainColShowList(){
  	return mainColShowList;
  }
  /**
   * 9获得CMYK预览标准
   */
  public ArrayList<String> getCMYKColShowList(){
  	return CMYKColShowList;
  }
  /**
   * 10获得RGB预览标准
   */
  public ArrayList<String> getRGBColShowList(){
  	return RGBColShowList;
  }
  /**
   * 11获得黑版生成列表
   */
  public ArrayList<String> getBlackCreateList(){
  	return blackCreateList;
  }

  public void updateData(int jtpID, IDeviceType deviceType) {
  }

  public void reloadCurveList(int deviceID, String colorMode) {
    // Fetches a curve INI for one device and color mode, then replaces three curve lists. Any
    // exception, such as a failed stream or a non-numeric Count, is printed, and lists already
    // refilled before it stay refilled.
    try {
      String aspx = "/elecroc/jtpproperty.aspx?act=reloadCurveList&jtpID="
          + deviceID + "&colorMode=" + colorMode;

      INIFileAccessor iniFile = new INIFileAccessor();
      // param is inherited; its getURL turns the relative path into the URL whose stream is parsed
      // here.
      iniFile.reload(param.getURL(aspx).openStream());

      calibrationCurvePath = setCurve(iniFile, "Calibration",
          calibrationCurveList);

      dotgainCurvePath = setCurve(iniFile, "Press", dotgainCurveList);

      tuneCurvePath = setCurve(iniFile, "Tone", tuneCurveList);

      // 直接使用Press中的曲线作为目标曲线
      intendedCurveList = dotgainCurveList;
      // Since both fields now share one list, a later setCurve on Press also clears and refills
      // the intended curves.
      intendedCurvePath = dotgainCurvePath;
    }
    catch (Exception exp) {
      exp.printStackTrace();
    }
  }

  private String setCurve(INIFileAccessor iniFile, String section,
                          ArrayList<CurveSimpleInfo> curveList) {
    // Cleared first, so a section without Count leaves the list empty and yields "" instead of
    // keeping old curves.
    curveList.clear();
    if (iniFile.get(section, "Count") != null) {
      // e.g. Count=2 reads Curve1 and Curve2; numbering starts at 1 here, unlike the 0-based keys
      // in loadParam.
      int count = Integer.parseInt(iniFile.get(section, "Count"));

      for (int i = 1; i <= count; i++) {

        String[] sa = iniFile.get(section,
            "Curve" + i).split(":");
        // Only values with exactly four ':' separated parts, like "a:b:c:d", become a
        // CurveSimpleInfo; other values are skipped without notice.
        if (sa.length == 4) {
          CurveSimpleInfo curveInfo = new CurveSimpleInfo(sa[0],
              sa[1], sa[2], sa[3]);
          curveList.add(curveInfo);
        }
      }
      // Gives "" when the section has a Count but no Path.
      return iniFile.get(section,
          "Path", "");
    }
    return "";
  }

  /***************************************************************************************************************
   * * 加载设备参数
   * @param iniFile INIFileAccessor
   */
  protected void loadParam(INIFileAccessor iniFile) {
    // Each list section has a Number key and items named after the section plus an index from 0,
    // and a missing item is read with the default given in its get call.
    int count = 0;
    StringTokenizer token = null;
    String temp = null;

    /** 是否可裁切媒质 */
    userCutMedia = StringUtils.getBoolean(iniFile.
                                          get("Parameters", "CutMedia",
                                              "false"));
    
    /** 是否打孔 */
    userPunch = StringUtils.getBoolean(iniFile.get("Parameters",
        					  "Punch",
        					  "false"));

    // 镜像设置，默认"None"
    mirrorAroundDevice = iniFile.get("Parameters","MirrorAround","None"); 

    //标签:Resolution
    resolutionDefault = StringUtils.getInteger(iniFile.get("Resolution",
        "Default",
        "0"));
    // Counts all Resolution entries, but only those containing '/' are used below.
    count = StringUtils.getInteger(iniFile.get("Resolution", "Number", "0"));

    isCustomResolution = false;
    for (int i = 0; i < count; i++) {
      temp = iniFile.get("Resolution", "Resolution" + i, "");
      // 含'/'的项为自定义分辨率：最小值/最大值/步长
      if (temp.indexOf('/') != -1) {
        // e.g. "100/4000/1" gives minRes 100, maxRes 4000 and resStep 1; when several entries
        // contain '/', the last one wins.
        token = new StringTokenizer(temp, "/");
        minRes = StringUtils.getFloat(token.nextToken());
        maxRes = StringUtils.getFloat(token.nextToken());
        resStep = StringUtils.getFloat(token.nextToken());

        isCustomResolution = true;
      }
    }

    //标签:ProcessColorModel
    count = StringUtils.getInteger(iniFile.get("ProcessColorModel", "Number",
        "0"));
    processColorModelDefault = StringUtils.getInteger(iniFile.get(
        "ProcessColorModel", "Default", "0"));
    for (int i = 0; i < count; i++) {
      // A missing entry is read as "Gray".
      temp = iniFile.get("ProcessColorModel", "ProcessColorModel" + i, "Gray");
      token = new StringTokenizer(temp, "/"); //Gray/0/1/4/0
      temp = token.nextToken(); //temp是指颜色模式的字符类型
      // "DeviceN" is stored as "N"; any other first token is stored unchanged.
      if (temp.equals("DeviceN")) {
        temp = "N";
      }
      deviceColorModeList.add(temp);
    }
    //标签:CMYKProfile
    count = StringUtils.getInteger(iniFile.get("CMYKProfile", "Number", "0"));
    // CMYKProfileList may also gain entries from the CMYKPofile section further down.
    for (int i = 0; i < count; i++) {
      CMYKProfileList.add(iniFile.get("CMYKProfile",
                                      "CMYKProfile" + i, ""));
    }
    //标签:CMYKProVal
    count = StringUtils.getInteger(iniFile.get("CMYKProVal", "Number", "0"));
    for (int i = 0; i < count; i++) {
      CMYKProValList.add(iniFile.get("CMYKProVal",
                                     "CMYKProVal" + i, ""));
    }
    //标签:RGBProfile
    count = StringUtils.getInteger(iniFile.get("RGBProfile", "Number", "0"));
    for (int i = 0; i < count; i++) {
      RGBProfileList.add(iniFile.get("RGBProfile",
                                     "RGBProfile" + i, ""));
    }
    //标签:RGBProVal
    count = StringUtils.getInteger(iniFile.get("RGBProVal", "Number",
                                               "0"));
    for (int i = 0; i < count; i++) {
      RGBProValList.add(iniFile.get("RGBProVal",
                                    "RGBProVal" + i, ""));
    }
    //标签:grayProfile
    count = StringUtils.getInteger(iniFile.get("grayProfile", "Number",
                                               "0"));
    for (int i = 0; i < count; i++) {
      grayProfileList.add(iniFile.get("grayProfile",
                                      "grayProfile" + i, ""));
    }
    //标签:grayProVal
    count = StringUtils.getInteger(iniFile.get("grayProVal", "Number", "0"));
    for (int i = 0; i < count; i++) {
      grayProValList.add(iniFile.get("grayProVal",
                                     "grayProVal" + i, ""));
    }
    //标签:CMYKProfile
    count = StringUtils.getInteger(iniFile.get("CMYKPofile", "Number",
                                               "0"));
    for (int i = 0; i < count; i++) {
      // Reads section "CMYKPofile" keys "CMYKPofile"+i and takes its count from that same
      // section, so it appends nothing where that section is absent.
      CMYKProfileList.add(iniFile.get("CMYKPofile","CMYKPofile" + i, ""));
    }
    //标签:desICC
    count = StringUtils.getInteger(iniFile.get("desICC", "Number", "0"));
    for (int i = 0; i < count; i++) {
      desICCList.add(iniFile.get("desICC", "desICC" + i, ""));
    }
   //标签:mainColShow
    count = StringUtils.getInteger(iniFile.get("mainColShow", "Number",
                                               "0"));
    for (int i = 0; i < count; i++) {
      mainColShowList.add(iniFile.get("mainColShow",
          "mainColShow" + i, ""));
    }
    //标签:CMYKColShow
    count = StringUtils.getInteger(iniFile.get("CMYKColShow", "Number",
                                               "0"));
    for (int i = 0; i < count; i++) {
      CMYKColShowList.add(iniFile.get("CMYKColShow",
          "CMYKColShow" + i, ""));
    }
    //标签:RGBColShow
    count = StringUtils.getInteger(iniFile.get("RGBColShow", "Number", "0"));
    for (int i = 0; i < count; i++) {
      RGBColShowList.add(iniFile.get("RGBColShow","RGBColShow" + i, ""));
    }
    //标签:blackCreate
    count = StringUtils.getInteger(iniFile.get("blackCreate", "Number",
								               "0"));
    for (int i = 0; i < count; i++) {
      blackCreateList.add(iniFile.get("blackCreate","blackCreate" + i, ""));
    }

    //标签:Media
    mediaList = new ArrayList<MediaDimension> ();
    // mediaList is rebuilt here, while the lists above are only appended to, so those depend on
    // initialize having made them empty.
    String unitLabel = iniFile.get("Media","Unit","mm");//获得参数单位
    // The unit label, "mm" by default, selects how the media sizes are converted below.
    int unitType = com.galvovex.elecroc.common.Unit.getUnitTypeByLabel(unitLabel);
    count = iniFile.getInt("Media", "Number", 0);
    for (int i = 0; i < count; i++) {
      //id/description/printable_width printable_height
      String str = iniFile.get("Media",
                               "Media"+i, "");
      // Expected form is id/description/width height, e.g. "M1/Sheet/210 297" gives id "M1",
      // description "Sheet", width "210" and height "297".
      String[] sa = str.split("/");
      //宽 高
      String[] wh = sa[2].split(" ");
      MediaDimension dim;
      // For unit type 2 the width and height strings go to MediaDimension unchanged; any other
      // type converts them to doubles with Unit.parseToTrueValue first.
      if(unitType == 2){
        dim = new MediaDimension(sa[0], sa[1],
    			wh[0],
    			wh[1]);
      }else{
          double w = com.galvovex.elecroc.common.Unit.parseToTrueValue(unitType,wh[0]);
          double h = com.galvovex.elecroc.common.Unit.parseToTrueValue(unitType,wh[1]);
          dim = new MediaDimension(sa[0], sa[1],
                                   w,h);	  
      }
      mediaList.add(dim);
    }
  }

  /**
   * 装载EagleFAM2.ini配置信息(分辨率信息)
   */
  private void loadFam2Config() {
    // Any key missing from this file falls back to the built-in default string passed to get.
    INIFileAccessor iniFile = new INIFileAccessor(
        "../conf/screen/EagleFAM2.ini");

    String resList = iniFile.get("Resolution", "resolutionList",
        "1200,1270,2400,2540,3657");
    // The whole string is trimmed before splitting, but the items are not, so "1200, 1270" yields
    // " 1270".
    eagleFAMResolutionList = resList.trim().split(",");

    //分辨率对应的网频
    if (rslFreqMap == null) {
      // An existing map is cleared and reused, so a repeat call replaces entries instead of
      // merging them.
      rslFreqMap = new HashMap();
    }
    else {
      rslFreqMap.clear();
    }
    String defaultRslFreqMap =
        "1200,140-160-175-190|1270,150-175-185-200|2400,280-320-350-380|2540,300-340-370-400|3657,431-490-530-580";
    String str = iniFile.get("Resolution_ScreenFreq_Map", "rslFreqMap",
                                            defaultRslFreqMap);
    // "[|]" is needed because a bare | means alternation in a regex. Each part, such as
    // "2400,280-320-350-380", splits into key "2400" and value "280-320-350-380", and a repeated
    // resolution keeps its last value.
    String[] sa = str.split("[|]");
    for (int i = 0; i < sa.length; i++) {
      String[] rsl_freq = sa[i].split(",");
      rslFreqMap.put(rsl_freq[0], rsl_freq[1]);
    }
  }

  /**
   * 获取EagleFAM2支持的分辨率列表
   * @return String[]
   */
  public String[] getFam2ResolutionList() {
    return eagleFAMResolutionList;
  }

  /**
   * 获取EagleFAM2的分辨率与网频匹配列表
   * @return HashMap
   */
  public HashMap<String,String> getFam2ResolutionFreqMap() {
    return rslFreqMap;
  }

  // Sets the custom resolution fallbacks and creates the lists that loadParam and
  // loadCtfScreenFamily fill, so it must run before them.
  private void initialize() {
    maxRes = 10000.0F;
    minRes = 1;
    resStep = 1;

    deviceColorModeList = new ArrayList();

    CMYKProfileList = new ArrayList<String>();
    CMYKProValList = new ArrayList<String>();
    RGBProfileList = new ArrayList<String>();
    RGBProValList = new ArrayList<String>();
    grayProfileList = new ArrayList<String>();
    grayProValList = new ArrayList<String>();
    desICCList = new ArrayList<String>();
    mainColShowList = new ArrayList<String>();
    CMYKColShowList = new ArrayList<String>();
    RGBColShowList = new ArrayList<String>();
    blackCreateList = new ArrayList<String>();

    calibrationCurveList = new ArrayList<CurveSimpleInfo>();

    tuneCurveList = new ArrayList<CurveSimpleInfo>();

    intendedCurveList = new ArrayList<CurveSimpleInfo>();

    dotgainCurveList = new ArrayList<CurveSimpleInfo>();

    ctfShapeList = new ArrayList<IShape> ();
    // Fallback shape until loadCtfScreenFamily reads ScreeningFamily/Default.
    defaultScreenFamily = "Round";

    fam2ShapeList = new ArrayList<IShape> ();

    fam2HifiShapeList = new ArrayList<IShape> ();

    quickPressShapeList = new ArrayList<IShape> ();
  }

  /**
   * 加载网点形状
   * @param iniFile INIFileAccessor
   */
  private void loadCtfScreenFamily(INIFileAccessor iniFile) {
    // Cleared, then filled with one ScreenShape for each entry ScreeningFamily0 to Number-1.
    ctfShapeList.clear();
    this.defaultScreenFamily = iniFile.get("ScreeningFamily", "Default",
                                           "Round");
    int number = StringUtils.getInteger(iniFile.get("ScreeningFamily",
        "Number",
        "0"));
    for (int i = 0; i < number; i++) {
      ScreenShape shape = parseScreenShape(iniFile.get("ScreeningFamily",
          "ScreeningFamily" +
          i));
      ctfShapeList.add(shape);
    }
  }

  /**
   * 加载fmctp的网点形状
   */
  private void loadCtpScreenFamily() {
   // Stores the list OutputUtil returns; no copy is made here.
   ctpShapeList=OutputUtil.getDlctpScreenFamily();
  }

  /**
   * 加载FAM网点形状
   */
  private void loadFam2ScreenFamily() {
    // 网点形状直接从网点库中读取
    fam2ShapeList = OutputUtil.getDlFam2Family();
  }

  private void loadFam2HifiScreenFamily() {
    // 网点形状直接从网点库中读取
    fam2HifiShapeList = OutputUtil.getDlFam2Family();

    // 补充fmctp的最后一个高保真类型
    if (ctpShapeList.size() > 0 &&
        ctpShapeList.get(ctpShapeList.size() - 1).getType() ==
        ScreenMode.FREQUENCY) {
      // Only the last fmctp shape is added, and only when its type is ScreenMode.FREQUENCY; an
      // empty ctpShapeList adds nothing.
      fam2HifiShapeList.add(ctpShapeList.get(ctpShapeList.size() - 1));
    }
  }

  private void loadQuickPressScreenFamily() {
    // 网点形状直接从网点库中读取
    quickPressShapeList = OutputUtil.getQuickPressFamily();
  }

  /**
   * 根据String转成ScreenShape对象
   */
  private ScreenShape parseScreenShape(String dotDesc) {
    //Round/Round/Ctf/0
    StringTokenizer token = new StringTokenizer(dotDesc,"/");
    // Needs three '/' separated tokens; fewer make nextToken throw NoSuchElementException, and a
    // fourth token is ignored.
    String shape = token.nextToken(); //网点形状
    String displayName = token.nextToken(); //显示名
    String typeStr = token.nextToken(); //网点类型
    ScreenShape dotType = new ScreenShape(shape, displayName,
                                          ScreenMode.parse(typeStr));
    return dotType;
  }

  /**
   * 获取默认的调幅网频
   * @param fRes float
   * @return int
   */
  public static int getDefaultCtfScreenFreq(float fRes) {
    int nScreenFreq = 133;
    // Truncates before the range tests: up to 300 gives 65, then 87 to 600, 100 to 1200, 133 to
    // 2032, 150 to 2400, 175 to 3048, and 200 above that. For example, 2400.9 becomes 2400 and
    // gives 150.
    int nRes = (int)fRes;
    if (nRes <= 300) {
      nScreenFreq = 65;
    }
    else if (nRes > 300 && nRes <= 600) {
      nScreenFreq = 87;
    }
    else if (nRes > 600 && nRes <= 1200) {
      nScreenFreq = 100;
    }
    else if (nRes > 1200 && nRes <= 2032) {
      nScreenFreq = 133;
    }
    else if (nRes > 2032 && nRes <= 2400) {
      nScreenFreq = 150;
    }
    else if (nRes > 2400 && nRes <= 3048) {
      nScreenFreq = 175;
    }
    else if (nRes > 3048) {
      nScreenFreq = 200;
    }
    else {
      nScreenFreq = 133;
    }
    return nScreenFreq;
  }

  /**
   * 根据分辨率获取默认的fmctp网频
   * @param res float
   * @return int
   */
  public static int getDefaultCtpScreenFreq(float res) {
  	// Uses exact float equality: 2400 gives 175, 2540 or 3657 gives 200, and any other value, such
  	// as 3600 or 2400.5, also gives 175.
  	if(res==2400){
  		return 175;
  	}else if(res==2540||res==3657){
  		return 200;
  	}
  	return 175;
  }

    /**
     * 根据分辨率得到默认FAM网频
     *@param res float
     *@return int
     */
    public static int getDefaultFamScreenFreq(float res) {
	  // Matches exact values only; for 1200, 1270, 2400, 2540 and 3657 the result equals the first
	  // frequency in that resolution's entry of the default map in loadFam2Config. An unlisted
	  // value such as 2438 falls through to 150.
	  if (res==1200){
		  return 140;
	  }
	  if(res==1270) {
		  return 150;
	  }
	  if(res==1800) {
		  return 212;
	  }
	  if(res==2400) {
		  return 280;
	  }
	  if (res==2540){
		 return 300; 
	  }
	  if(res==3000) {
		  return 355;
	  }
	  if (res==3600 || res==3657){
		  return 431; 
	  }
	  return 150;
  }

  /**
   * 根据标识是否为CTP/CTF获取默认的角度值
   * @return float
   */
  public static float getDefaultScreenAngle(boolean bDLCTP) {
    // 37.5 is one of AM_AngleSpectrum_DL and 75 one of AM_AngleSpectrum.
    if (bDLCTP) {
      return 37.5F;
    }
    else {
      return 75F;
    }
  }

  public static int getDefaultLuckyCloudScreenFreq() {
    return 3;
  }
  /**
 * 获取QuickPress默认网频
 * @return QuickPress的默认网频250
 */
  public static int getDefaultQuickPressScreenFreq() {
	    // 250 is the highest value in AM_FreqSpectrum_DL.
	    return 250;
  }
}
