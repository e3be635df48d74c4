/*
 * Keeps a job's output screening settings and moves them between fields and an INI file through
 * INIFileAccessor. loadParam first reads the colour model, resolution and partial-screen keys and
 * derives currentLocalScreenStyle. It then calls loadScreenParam2, which splits each ColorSelector
 * row on "/", parses every column into a ScreenCellData map keyed by ScreenDataType, and merges
 * the SpotInfo entries into the matching spot rows. saveParam reverses this with saveSelector2 and
 * genSaveValue and reads colorModel and resolutionCellData, so it expects a load beforehand. The
 * ScreenParam lists serve reset, clone, the FM queries and the deprecated load and save methods.
 */
package com.galvovex.elecroc.jtp.screen.param;

import com.galvovex.elecroc.common.ColorMode;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.device.DeviceResolution;
import com.galvovex.elecroc.common.device.MediaDimension;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.jtp.jtpparam.outputjtp.TiffDeviceParamData;
import com.galvovex.elecroc.jtp.screen.param.rip2.LocalScreenCtrl;
import com.galvovex.elecroc.jtp.screen.param.rip2.LocalScreenCtrl.LocalScreenStyle;
import com.galvovex.elecroc.jtp.screen.param.rip2.ParseConfig.ScreenParamConfig;
import com.galvovex.elecroc.jtp.screen.param.rip2.ScreenCellData;
import com.galvovex.elecroc.jtp.screen.param.rip2.ScreenDataType;
import com.galvovex.elecroc.jtp.screen.param.rip2.SupportingData;
import com.galvovex.elecroc.model.output.screen.ScreenMode;
import com.galvovex.elecroc.model.output.screen.ScreenParam;
import com.galvovex.elecroc.model.spot.CustomSpotColor;
import com.galvovex.elecroc.model.spot.SpotOutType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

// 输出加网参数, 负责 ini 文件的读写
public class ScreenParamData extends TiffDeviceParamData{
	
	// 参数信息
	public String fz_dlCTP =            "false"; 
	public String fz_useEagleFAM2 =     "false";
	public String colorantOrder =       "";
	public String fz_HiFiSepComb = "CMYKOGB";

	/**
	 * These per-separation lists are used by reset, clone, getBlackValue, isFM, isFaFm, the
	 * cell-size methods and the deprecated loaders; loadParam and saveParam work on the row maps
	 * below instead.
	 */
	public List<ScreenParam>   screenSelector = new ArrayList<ScreenParam>();
	public List<ScreenParam>   spotColorSelector = new ArrayList<ScreenParam>();
	
	//RIP(2) 加网数据结构
	public List<Map<ScreenDataType,ScreenCellData<?>>> screenSelectorList;
	/**
	 * Page rows go to screenSelectorList and graphic rows here. This list stays null unless the
	 * photo partial-screen style is active, and saveParam then writes no G-prefixed keys. Neither
	 * list holds a RESOLUTION entry, because that column is kept in resolutionCellData.
	 */
	public List<Map<ScreenDataType,ScreenCellData<?>>> graphicScreenSelectorList;
	
	/**
	 * Replaced on each load of a cmyk or gray model: it becomes an immutable empty map unless the
	 * photo partial-screen style is active.
	 */
	public  Map<String, CustomSpotColor> graphicSpotInfo = Collections.emptyMap();
	
	
	/**
	 * Each curve name is read from and written to the Name key of its curve set section, and its
	 * path partner goes to the Path key of the same section.
	 */
	public  String transferCurve = "";             //custom transfer
	public  String transferCurvePath = "";
	public  String intendedCurve = "";             //custom dot gain
	public  String intendedCurvePath = "";
	public  String dotgainCurve = "";              //custom shaping
	public  String dotgainCurvePath = "";
	public  String shadingQuality = "";            // 阴影精度
	
	/**
	 * The same curve settings for graphic screening, kept in the G-prefixed curve set sections.
	 */
	public String gTransferCurve = "";
	public String gTransferCurvePath = "";
	public String gIntendedCurve = "";
	public String gIntendedCurvePath = "";
	public String gDotgainCurve = "";
	public String gDotgainCurvePath = "";
	public String gShadingQuality = "";
	public String gTuneCurve = "";
	public String gTuneCurvePath = "";
	
	/**
	 * These flags are kept as the text "true" or "false" and written back unchanged, so whatever
	 * text was read from the file survives a save.
	 */
	public String fz_overrideJobAngle = "true";
	public String fz_overrideJobDotType = "true";
	public String fz_overrideJobFreq = "true";
	public String fz_usePrecisionScreen = "true";
	
	public String fz_imgQuality      = "Fine";
	public String FZ_OverprintPureBlack = "Enable";
	
	/**
	 * fz_quickPress is parsed as a boolean and saved through String.valueOf; the device number is
	 * stored as an int key.
	 */
	public boolean fz_quickPress =          false;
	public int fz_quickPressDevice = 0;
	/**
	 * Ink zone settings, copied one-to-one between these fields and the InkZoneCalculation
	 * section.
	 */
	String inkZones = "0";
	String fz_Version = "1.0";
	String separateCIP =           "false";
	String separateChar =          "-";
	String grayMarkChar =          "K";
	String mergeFaceBack =         "false";
	String CIPRotate =             "false";
	String rotate =                "0";
	String bindFaceBack =          "false";
	boolean genInkFile;
	String ignoreSourceFile =      "false";

	/**
	 * Of the code here, only reset assigns these three flags.
	 */
	boolean isLoadDevice =        false;
	boolean isFM =                false;
	boolean isCellPoint =         false;

	String devicecolor =          "false";
	String fz_EnableSpotRule =    "false";
	String fz_SpotRuleFile =      "" ;
	String fz_DefaultSpotOperation=""; 
	
    // RIP信息
	String jtpType2 =         "0";
	/**
	 * These fields are copied one-to-one to the JtpType and IccParams sections; loadParam supplies
	 * the defaults when a key is absent.
	 */
	String fz_useICC =        "false";
	String fz_coverColManage = "true";
	String fz_CMYKProfile =   "";
    String fz_CMYKProVal =    "";
    String fz_RGBProfile =    "";
    String fz_RGBProVal =     "";
    String fz_gray2CMYK =     "false";
    String fz_grayProfile =   "";
    String fz_grayProVal =    "";
    String fz_desICC =        "";
    String fz_mainColorShow =  "";
    String fz_CMYKColorShow =  "false";
    String fz_CMYKColorShowVal =  "";
    String fz_RGBColorShow =  "false";
	String fz_RGBColorShowVal = "";
    String fz_asPaperWhite =  "false";
    String fz_reserveBlack =  "true";
    String fz_useDefaultMethod = "true";
    String fz_coverBlack =    "false";
    String fz_blackCreateVal = "";
    String fz_convert2Black =  "false";
    String fz_maxInkVal =      "";
    String fz_maxBlackInkVal = "";
    // 墨水拯救部分
    String fz_inkSavePlanName = "";
    /**
     * Read and written only when SystemParam reports the ink-save utility as licensed; otherwise
     * both keep their current values and nothing is written.
     */
    boolean fz_useInkSave = false;
    
    /**
     * Parsed in loadScreenParam2 from fz_ProcessColorModel. saveParam copies its value back into
     * fz_ProcessColorModel, and its name decides whether SpotInfo entries are read and written.
     */
    public ScreenCellData<?> colorModel; // 颜色空间
    
    // 处理局部网屏信息
    public LocalScreenCtrl.LocalScreenStyle currentLocalScreenStyle;
    // 局部网屏是否启用
    public boolean fz_EnablePartialScreen;
    // 局部网屏方式 0. 彩色局部网屏; 其他: 图片局部网屏
    public int fz_ParialScreenParams;
    // 图片局部网屏起始位置: true 表示跳变处; false: 表示首次出现.
    public boolean fz_StopWhenTrans;
	public boolean fz_FirstFdScreen = true; //ScreeningParams.FZ_OverrideJobXScreen
	//分辨率
	public ScreenCellData<?> resolutionCellData;
	
    /**
     * Loaded with a default of true and saved back to the InkZoneCalculation section.
     */
    public boolean overwriteOutputFile;
    
//  读取RIP(2)加网参数
    private void loadScreenParam2(INIFileAccessor iniFile) {
    	//清空数据
    	screenSelectorList = new ArrayList<Map<ScreenDataType,ScreenCellData<?>>>();
		// Cleared so that paserSeparationData parses the resolution column of the first row read
		// and skips it in every later row.
		resolutionCellData = null;
		//图形局部网屏
		if(currentLocalScreenStyle == LocalScreenStyle.PHOTO_LOCAL_SCREEN){
			// Graphic rows are kept only for photo partial screening. With a null list, the loop
			// below skips the two G groups.
			graphicScreenSelectorList = new ArrayList<Map<ScreenDataType,ScreenCellData<?>>>();
		}else{
			graphicScreenSelectorList = null;
		}
		
		// Column order of a saved row once the x resolution has been spliced in at index 2: column
		// j of the split descriptor is parsed as type j, up to ten columns.
		final ScreenDataType[] standardOrders = new ScreenDataType[]{
				ScreenDataType.STANDAR_COLOR,
				ScreenDataType.SCREEN_SHAPE,//网屏形状
				ScreenDataType.RESOLUTION ,//分辨率
				ScreenDataType.OUTPUT_TYPE,
				ScreenDataType.SCREEEN_LEVEL,
				ScreenDataType.SCREEN_ANGLE,
				ScreenDataType.FREQ,
				ScreenDataType.SCREEN_DOT_SIZE, //网点大小
				
				ScreenDataType.LOW_DENSITY,
				ScreenDataType.HIGH_DENSITY
		};
		//如果是专色,开头为SPOT_COLOR
		final ScreenDataType[] spotOrders;
		//第一个专色为默认专色,开头为DEFAULT_SPOT
		final ScreenDataType[] defaultSpotOrders;
		{ //专色解析方式
			// Spot rows share every column except the first, which is parsed as SPOT_COLOR, or as
			// DEFAULT_SPOT for the first row of a spot group.
			spotOrders = new ScreenDataType[standardOrders.length];
			spotOrders[0] = ScreenDataType.SPOT_COLOR; //专色在ini中的第一个属性
			System.arraycopy(standardOrders, 1, spotOrders, 1,standardOrders.length-1);
		
			defaultSpotOrders = new ScreenDataType[standardOrders.length];
			defaultSpotOrders[0] = ScreenDataType.DEFAULT_SPOT;
			System.arraycopy(standardOrders, 1, defaultSpotOrders, 1,standardOrders.length-1);
		}
		//对应iniFile属性
		final String numKeys[] = new String[]{
				"SeparationNumber", "SpotNumber","GSeparationNumber", "GSpotNumber"
		};
		
		// Index i runs over four groups. i/2 is 0 for page rows and 1 for graphic rows, and i%2 is
		// 0 for standard rows and 1 for spot rows. So i=3 reads GSpotNumber and
		// GSpotColorSelector0.. with spot ordering into the graphic list.
		final String desKeys[] = new String[]{
				"ScreenSelector", "SpotColorSelector","GScreenSelector", "GSpotColorSelector"
		};
		final ScreenDataType[][] orders = new ScreenDataType[][]{
			standardOrders, spotOrders, standardOrders, spotOrders
		};
		
		// Parsed with no condition. fz_ProcessColorModel must already be set, as loadParam does
		// before this call.
		colorModel = paserScreenCellData(ScreenDataType.COLOR_MODEL, fz_ProcessColorModel,null);
		
		
		//公共环境
		final HashMap<ScreenDataType,ScreenCellData<?>> commonConditon = new HashMap<ScreenDataType, ScreenCellData<?>>();
		// This shared parse context starts with the colour model and gains RESOLUTION once the
		// first row has parsed it, so later rows that skip that column still see it.
		commonConditon.put(ScreenDataType.COLOR_MODEL, colorModel);
		// 页面加网和图形加网
		for(int i=0; i<numKeys.length; i++){
			if(i/2==1 && graphicScreenSelectorList==null){
				continue; //未启用图片局部网屏时不读取图形加网
			}
			// A missing count reads as "0", which leaves the group empty.
			int count = StringUtils.getInteger(iniFile.get("ColorSelector",numKeys[i], "0"));
			for(int j=0; j<count; j++){
				String desc = iniFile.get("ColorSelector", desKeys[i]+ j);
				// Uses resolution, which loadParam sets just before this call. Saved rows carry no
				// resolution, so the replace below strips the parentheses from the name and
				// inserts the x resolution after the shape. With an x resolution whose text is
				// 2400, "(Cyan)/Round/rest" becomes "Cyan/Round/2400/rest", which lines up with
				// standardOrders. A row that does not match the pattern is kept unchanged.
				CharSequence xresChar = String.valueOf(resolution.getResolutionX());
				//在描述中安插分辨率
				desc = desc.replaceAll("\\(([^\\(\\)]+)\\)(/[[\\w*][ *]\\( .*? \\)[-*]]*/)(.*)", 
						"$1$2"+xresChar+"/$3");
				ScreenDataType[] cellTypeOrder = orders[i];
				// The first row of each spot group is parsed with DEFAULT_SPOT as its first
				// column; fillSpotInfo and saveSelector2 tell default and normal spots apart by
				// that key.
				if(i%2==1 && j==0){
					//如果是专色,第一个优先识别为专色DEFAULT SPOT
					cellTypeOrder = defaultSpotOrders;
				}
				(i/2==0? screenSelectorList : graphicScreenSelectorList).add(
						paserSeparationData(desc, cellTypeOrder, commonConditon));
			}
		}
		
		//专色信息,仅 cmyk 和 gray 颜色空间读取
		String colorModelName = colorModel.getName();
		// The colour model's name is compared case-insensitively. Other models get no replacement
		// or CMYK cells, and graphicSpotInfo keeps its previous value.
		if(colorModelName.equalsIgnoreCase("cmyk")||colorModelName.equalsIgnoreCase("gray")){
			// 页面加网
			{
				// fillSpotInfo matches each SpotInfo entry to a spot row by name, not by index, so
				// the entries may come in any order.
				int spotCount = iniFile.getInt("ColorSelector", "SpotNumber", 0);
				for (int i = 0; i < spotCount; i++) {
					String desc = iniFile.get("ColorSelector", "SpotInfo" + i);
					fillSpotInfo(desc,screenSelectorList);
				}
			}
			
			// 图形加网
			if(currentLocalScreenStyle!=LocalScreenStyle.PHOTO_LOCAL_SCREEN){
				graphicSpotInfo = Collections.emptyMap();
			}else{
				graphicSpotInfo = new HashMap<String, CustomSpotColor>();
				int spotCount = iniFile.getInt("ColorSelector", "GSpotNumber", 0);
				graphicSpotInfo = new HashMap<String, CustomSpotColor>();
				for (int i = 0; i < spotCount; i++) {
					String desc = iniFile.get("ColorSelector", "GSpotInfo" + i);
					fillSpotInfo(desc,graphicScreenSelectorList);
				}
			}
		}
    }
    
    private void fillSpotInfo(String desc,List<Map<ScreenDataType,ScreenCellData<?>>> data){
		// The descriptor has the form written by genSaveValue: "(name)/output
		// index/replacement/C/M/Y/K". Field 1 is not read here, because the output type already
		// sits in the selector row.
		String[] descArrays = desc.split("/");
		// The greedy group keeps everything between the first "(" and the last ")", so "(Spot A)"
		// gives "Spot A".
		String name =descArrays[0].replaceAll("\\((.*)\\)", "$1");
		
		//按名字查找专色行
		//包含:默认专色 或 普通专色
		Map<ScreenDataType,ScreenCellData<?>> rowData = null;
		boolean isDefaultSpot = false;
		// The first row whose DEFAULT_SPOT cell, or failing that its SPOT_COLOR cell, has exactly
		// this name wins. Standard rows have neither cell and are passed over.
		for(Map<ScreenDataType,ScreenCellData<?>> map : data){
			ScreenCellData<?> spot =map.get(ScreenDataType.DEFAULT_SPOT);
			if(spot==null){
				spot = map.get(ScreenDataType.SPOT_COLOR);
			}else{
				isDefaultSpot = true;
			}
			if(spot != null && spot.getName().equals(name)){
				rowData = map;
				// Recomputed from the matched cell, so a flag set at an earlier default-spot row
				// that did not match does not carry over.
				isDefaultSpot = spot.getScreenDataType()==ScreenDataType.DEFAULT_SPOT;
				break;
			}
		}
		// When no row has that name, an error line goes to standard error and the rows are left
		// unchanged.
		if(rowData==null){
			System.err.println("server data error");
			return;
		}
		
		//专色的 CMYK 值
		ScreenDataType[] types = new ScreenDataType[]{
				ScreenDataType.C,ScreenDataType.M,ScreenDataType.Y,
				ScreenDataType.K
			};
		
		// Fields 3 to 6 become the C, M, Y and K cells. A descriptor with more fields runs past
		// the types array and throws, and non-numeric text throws NumberFormatException from
		// parseFloat.
		for(int i=3; i<descArrays.length; i++){
			Float value = Float.parseFloat(descArrays[i]);
			ScreenCellData<Float> cellData ;
			// Default spot cells get an empty first argument and false as the last flag. Normal
			// spot cells get the number's text and true, so 12.5 becomes a cell built from "12.5"
			// and 12.5.
			if(isDefaultSpot){
				cellData = new  ScreenCellData<Float>("",value, true, false, types[i - 3]);
			}else{
				cellData = new  ScreenCellData<Float>(value.toString(),value, true, true, types[i - 3]);
			}
			rowData.put(types[i - 3], cellData);
		}
		
		
		// Field 2 becomes the REPLACE_BY cell, with the same text passed as both arguments.
		ScreenCellData<String> replaceBy = new ScreenCellData<String>(descArrays[2], descArrays[2], true, true, ScreenDataType.REPLACE_BY);	
		rowData.put(replaceBy.getScreenDataType(), replaceBy);
    }
    
    /**
     * 将数据转换成ScreenCellData对象集合
     * 
     * @param desc
     * @param orders 解析的顺序
     * @param commonConditon 公共的环境数据(如color model,resolution等)
     * @return
     */
    private Map<ScreenDataType,ScreenCellData<?>> paserSeparationData(String desc,ScreenDataType[] orders,HashMap<ScreenDataType,ScreenCellData<?>> commonConditon){
    	// Each row gets its own copy of the shared context. Cells parsed in this row are added to
    	// the copy, so later columns are parsed with the earlier ones in view without leaking into
    	// other rows.
    	Map<ScreenDataType,ScreenCellData<?>> constrainst = (Map<ScreenDataType,ScreenCellData<?>>)commonConditon.clone(); //数据环境,每次会将部分字段动态会加进去
    	Map<ScreenDataType,ScreenCellData<?>> data = new HashMap<ScreenDataType, ScreenCellData<?>>();
    	// String.split drops trailing empty fields, so a row ending in "/" yields fewer columns. A
    	// row with more columns than orders indexes past it and throws.
    	String[] descArray = desc.split("/");
    	//解析顺序
    	for(int j=0; j<descArray.length; j++){
    		// Skipping still advances j, so the columns after resolution stay aligned with their
    		// types.
    		if(orders[j]==ScreenDataType.RESOLUTION && resolutionCellData!=null){
    			continue; //不重复分辨率解析
    		}
    		//过程中需要数据环境
    		ScreenDataType screenDataType = orders[j];
    		ScreenCellData<?> cellData = paserScreenCellData(orders[j], descArray[j],constrainst); //解析某行某列的数据
    		// Resolution goes to the field and the shared context instead of the row map; to
    		// match, saveSelector2 writes no resolution column.
    		if(orders[j]== ScreenDataType.RESOLUTION){
    			resolutionCellData = cellData;
    			commonConditon.put(ScreenDataType.RESOLUTION, resolutionCellData);
    			constrainst.put(ScreenDataType.RESOLUTION, resolutionCellData); //某些解析数据可能依赖分辨率,故需要准备好数据
    		}else{
    			constrainst.put(screenDataType, cellData);
    			// A value the config cannot parse is stored as a null cell, which saveSelector2
    			// later writes as "-1".
    			data.put(screenDataType, cellData);
    		}
    	}
    	return data;
    }
    
    /**
     * 解析单元格数据
     * @param type
     * @param desc
     * @param condition
     * @return
     */
    public static ScreenCellData<?> paserScreenCellData(ScreenDataType type,String desc, Map<ScreenDataType, ScreenCellData<?>> condition){
    	// condition is passed to the config lookup, which is why callers collect the colour model,
    	// resolution and earlier columns in it.
    	SupportingData<?> sd = ScreenParamConfig.getInstance().getSupportingData(type,condition);
    	ScreenCellData<?> cellData = null ;
		ScreenCellData<?> cellDataEditable = null; //指示可编辑的数据,数据在枚举中没有,但解析出来可以进行编辑的 
		if(sd!=null && sd.getItemList()!=null){
			List<?> ls = sd.getItemList();
			//检查得到的数据中数据是否有枚举的数据
			for(Object o : ls){
				ScreenCellData<?> cd  = (ScreenCellData<?>) o;
				// Items are matched by the exact toString of their value, and the first equal item
				// is returned itself.
				if(cd.getValue().toString().equals(desc)){
					cellData = cd;
					break;
				}
				// Remembers the first editable item seen before a match, to use as a template for
				// values that are not listed.
				if(cellDataEditable ==null && cd.isEditable() ){
					cellDataEditable = cd;
				}
			}
		}
		//未找到枚举的值时, 用可编辑项解析
		if(cellData==null && cellDataEditable!=null){
			// Builds a cell from the raw text with the editable template's valueOf.
			cellData = cellDataEditable.valueOf(desc);
		}
		// Returns null when the config has no item list, or when nothing matches and no editable
		// item exists.
		return cellData;
    }

	@Override
	public void loadParam(INIFileAccessor iniFile) {
		// The superclass reads its own keys first.
		super.loadParam(iniFile);	
		
		// Sets FZ_ProofLine to "true" in the accessor on every load.
		iniFile.add("ImageSetterParams", "FZ_ProofLine", "true");
		jtpType2 = iniFile.get("JtpType","JtpType2", "0");
		
		// A missing key defaults to "DeviceCMYK".
		fz_ProcessColorModel = iniFile.get("ColorantControl","ProcessColorModel", "DeviceCMYK");
				
		shadingQuality = iniFile.get("SeparationControlParams", "FZ_ShadingQuality", "Mediam");
		fz_imgQuality = iniFile.get("SeparationControlParams","FZ_ImageQuality", "Fine");
		FZ_OverprintPureBlack = iniFile.get("SeparationControlParams", "FZ_OverprintPureBlack", "Enable");
		
		// substring(6) removes the six characters of "Device", turning "DeviceCurveProperties..."
		// into "CurveProperties...".
		if(fz_ProcessColorModel.startsWith("DeviceCurveProperties")){
			fz_ProcessColorModel = fz_ProcessColorModel.substring(6);
		}
		// colorantOrder becomes a ">"-joined string; see getColorOrder.
		colorantOrder = getColorOrder(iniFile);
		
		// The "X Y" text is split on a space, with 300 by 300 as the default. This must come
		// before loadScreenParam2, which splices the x resolution into each row.
		String res = iniFile.get("RenderingResolution", "Resolution", "300 300");
		resolution =  new DeviceResolution(res, ' ');
		fz_FirstFdScreen = iniFile.getBoolean("ScreeningParams", "FZ_OverrideJobXScreen", true);
		
		
		// These three keys select currentLocalScreenStyle below. Disabled gives NOT_LOCAL_SCREEN;
		// enabled with params 0 gives COLOR_LOCAL_SCREEN, and any other number gives
		// PHOTO_LOCAL_SCREEN.
		fz_EnablePartialScreen = iniFile.getBoolean("ScreeningParams", "FZ_EnablePartialScreen", false);
		fz_ParialScreenParams = iniFile.getInt("ScreeningParams", "FZ_PartialScreenParams", 0);
		fz_StopWhenTrans = iniFile.getBoolean("ScreeningParams", "FZ_StopWhenTrans", true);
		
		if(!fz_EnablePartialScreen){
			//不带局部网屏的情况
			currentLocalScreenStyle = LocalScreenStyle.NOT_LOCAL_SCREEN;
		}else if (fz_ParialScreenParams == 0) {
			//彩色局部网屏
			currentLocalScreenStyle = LocalScreenStyle.COLOR_LOCAL_SCREEN;
		}else{
			//图片局部网屏
			currentLocalScreenStyle = LocalScreenStyle.PHOTO_LOCAL_SCREEN;
		}
		
		
		
		
		// Runs after fz_ProcessColorModel, resolution and currentLocalScreenStyle are set, since
		// it uses all three.
		loadScreenParam2(iniFile);
		fz_dlCTP = iniFile.get("ScreeningParams","FZ_useDLCTP", "false"); 
		fz_useEagleFAM2 = iniFile.get("ScreeningParams","FZ_useEagleFAM2", "false");
		fz_HiFiSepComb = iniFile.get("ScreeningParams", "FZ_HiFiSepComb", "CMYKOGB");
		fz_overrideJobAngle = iniFile.get("ScreeningParams","FZ_overrideJobAngle", "true");
		fz_overrideJobDotType = iniFile.get("ScreeningParams","FZ_overrideJobDotType", "true");
		fz_overrideJobFreq = iniFile.get("ScreeningParams","FZ_overrideJobFreq", "true");
		fz_usePrecisionScreen = iniFile.get("ScreeningParams","FZ_usePrecisionScreen", "true");
		
		fz_quickPress = iniFile.getBoolean("ScreeningParams","FZ_quickPress", false);
		fz_quickPressDevice = iniFile.getInt("ScreeningParams","FZ_quickPressDevice", 0);
		
		// Only the curve names are read here.
		transferCurve = iniFile.get("TransferCurveSet", "Name", "");
		intendedCurve = iniFile.get("IntendedCurveSet", "Name", "");
		dotgainCurve = iniFile.get("DotGainCurveSet", "Name", "");
		gTuneCurve = iniFile.get("GTuneCurveSet", "Name", "");
		gTransferCurve = iniFile.get("GTransferCurveSet", "Name", "");
		gIntendedCurve = iniFile.get("GIntendedCurveSet", "Name", "");
		gDotgainCurve = iniFile.get("GDotGainCurveSet", "Name", "");
		
		
		// The name and the dimensions are joined with a space before parsing; with the defaults
		// this gives "A1 1683.7795 2381.1023".
		String strDim = iniFile.get("Media", "Dimension","1683.7795 2381.1023");
		String mediaName = iniFile.get("Media", "UserMediaType", "A1");
		mediaDimension =  MediaDimension.parseMediaDimension(mediaName + " "
				+ strDim, ' ');
		
		fz_ScaleX = iniFile.get("RenderingParams", "FZ_ScaleX", "100");
		fz_ScaleY = iniFile.get("RenderingParams", "FZ_ScaleY", "100");
	
		inkZones = iniFile.get("InkZoneCalculation", "Zones", "0");
		fz_Version = iniFile.get("InkZoneCalculation", "FZ_Version", "1.0");
		separateCIP = iniFile.get("InkZoneCalculation", "SeparateCIP", "false");
		separateChar = iniFile.get("InkZoneCalculation", "SeparateChar", "-");
		grayMarkChar = iniFile.get("InkZoneCalculation", "GrayMarkChar", "K");
		mergeFaceBack = iniFile.get("InkZoneCalculation", "MergeFaceBack", "false");
		CIPRotate = iniFile.get("InkZoneCalculation", "CIPRotate", "false");
		rotate = iniFile.get("InkZoneCalculation", "Rotate", "false");
		bindFaceBack = iniFile.get("InkZoneCalculation", "BindFaceBack", "false");
		genInkFile = iniFile.getBoolean("InkZoneCalculation", "genInkFile", false);
		
		overwriteOutputFile = iniFile.getBoolean("InkZoneCalculation", "OverwriteOutputFile", true);
		
		fz_EnableSpotRule = iniFile.get("SpotColorRule", "EnableSpotRule", "false");
		fz_SpotRuleFile = iniFile.get("SpotColorRule", "SpotRuleFile", "") ;
		fz_DefaultSpotOperation = iniFile.get("SpotColorRule", "DefaultSpotOperation", ""); 
		
		fz_useICC = iniFile.get("IccParams", "UseICC", "false");
		fz_coverColManage = iniFile.get("IccParams", "CoverColManage", "ture");
		
		
		fz_CMYKProfile = iniFile.get("IccParams", "CMYKProfile", "input Profile");
		fz_CMYKProVal = iniFile.get("IccParams", "CMYKProVal", "None");
		fz_RGBProfile = iniFile.get("IccParams", "RGBProfile", "input Profile");
		fz_RGBProVal = iniFile.get("IccParams", "RGBProVal", "None");
		fz_gray2CMYK = iniFile.get("IccParams", "Gray2CMYK", "false");
		
		fz_grayProfile = iniFile.get("IccParams", "GrayProfile", "input Profile");
		fz_grayProVal = iniFile.get("IccParams", "GrayProVal", "None");
		
		fz_desICC = iniFile.get("IccParams", "DesICC", "None");
		fz_mainColorShow = iniFile.get("IccParams", "MainColorShow", "知觉优先");
				
		fz_CMYKColorShow = iniFile.get("IccParams", "CMYKColorShow", "false");
		fz_CMYKColorShowVal = iniFile.get("IccParams", "CMYKColorShowVal", "知觉优先");
		fz_RGBColorShow = iniFile.get("IccParams", "RGBColorShow", "false");
		fz_RGBColorShowVal = iniFile.get("IccParams", "RGBColorShowVal", "知觉优先");
		fz_asPaperWhite = iniFile.get("IccParams", "AsPaperWhite", "false");
		fz_reserveBlack = iniFile.get("IccParams", "ReserveBlack", "true");
		fz_useDefaultMethod = iniFile.get("IccParams", "UseDefaultMethod", "true");
		
		fz_coverBlack = iniFile.get("IccParams", "CoverBlack", "false");
		fz_blackCreateVal = iniFile.get("IccParams", "BlackCreateVal", "无");
		fz_convert2Black = iniFile.get("IccParams", "Convert2Black", "false");
		
		fz_maxInkVal = iniFile.get("IccParams", "MaxInkVal", "300");
		fz_maxBlackInkVal = iniFile.get("IccParams", "MaxBlackInkVal", "100");
		
		// Without the licence these keys are neither read nor written, so the fields keep their
		// earlier values.
		if(SystemParam.isInkSaveUtilityLicenced()){
			//墨水拯救信息
			fz_inkSavePlanName = iniFile.get("IccParams", "InkSavePlanName", "");
			fz_useInkSave= iniFile.getBoolean("IccParams", "UseInkSave", false);
		}		
	}

	@Override
	public void saveParam(INIFileAccessor iniFile) {
		// Superclass keys are written first, as in loadParam.
		super.saveParam(iniFile);
		iniFile.add("JtpType", "JtpType2", jtpType2);
		
		//fz_ProcessColorModel颜色空间,从控件里获取数据
		fz_ProcessColorModel = colorModel.getValue().toString();
		iniFile.add("ColorantControl","ProcessColorModel", fz_ProcessColorModel);
		
		//与网屏相关的属性
		iniFile.add("SeparationControlParams", "FZ_ShadingQuality", shadingQuality);
		iniFile.add("SeparationControlParams","FZ_ImageQuality", fz_imgQuality);
		iniFile.add("SeparationControlParams", "FZ_OverprintPureBlack", FZ_OverprintPureBlack);
		
		iniFile.add("ColorantControl","ProcessColorModel", fz_ProcessColorModel);
		setColorOrder(iniFile, colorantOrder);//设置分色顺序
		// The single resolution cell is written for both axes, so a value of 2400 is saved as
		// "2400 2400".
		iniFile.add("RenderingResolution", "Resolution", 
				resolutionCellData.getValue()+" "+resolutionCellData.getValue());
		
		//插入相关的属性,每行字段表相同
		saveSelector2(screenSelectorList, iniFile, 
				"ScreenSelector", "SeparationNumber", "SpotColorSelector", "SpotNumber");
		// G selector keys are written only while graphic rows exist, that is, under photo partial
		// screening.
		if(graphicScreenSelectorList!=null){
			saveSelector2(graphicScreenSelectorList, iniFile, 
					"GScreenSelector", "GSeparationNumber", "GSpotColorSelector", "GSpotNumber");
		}
		//color selector专色部分
		int index = 0;
		// Every non-standard row is written as SpotInfo, but only on the cmyk and gray colour
		// models, whose SpotInfo is read on load; on other models the spot rows hold no
		// replacement or CMYK cells. The index restarts at 0 for each group.
		String colorModelName = colorModel.getName();
		boolean spotInfo = colorModelName.equalsIgnoreCase("cmyk")||colorModelName.equalsIgnoreCase("gray");
		for(Map<ScreenDataType,ScreenCellData<?>> rowData : screenSelectorList){
			if(!spotInfo || rowData.containsKey(ScreenDataType.STANDAR_COLOR)) continue; //为标准分色,跳过
			String saveValue = genSaveValue(rowData);
			iniFile.add("ColorSelector", "SpotInfo"+index++, saveValue);
		}
		
		index = 0;
		if(graphicScreenSelectorList!=null){
			for(Map<ScreenDataType,ScreenCellData<?>> rowData : graphicScreenSelectorList){
				if(!spotInfo || rowData.containsKey(ScreenDataType.STANDAR_COLOR)) continue; //为标准分色,跳过
				String saveValue = genSaveValue(rowData);
				iniFile.add("ColorSelector", "GSpotInfo"+index++, saveValue);
			}
		}
		
		iniFile.add("Media", "UserMediaType", mediaDimension.getMediaName());
		iniFile.add("Media", "Dimension", mediaDimension.getWidth() + " " + mediaDimension.getHeight());
		
		//transfer curve name
		iniFile.add("TransferCurveSet", "Name", transferCurve);
		iniFile.add("TransferCurveSet","Path", getSavedCurvePath(transferCurve, transferCurvePath));
		
		iniFile.add("IntendedCurveSet", "Name", intendedCurve);
		iniFile.add("IntendedCurveSet","Path", getSavedCurvePath(intendedCurve, intendedCurvePath));
		
		iniFile.add("DotGainCurveSet", "Name", dotgainCurve);
		iniFile.add("DotGainCurveSet","Path", dotgainCurvePath);	
		
		iniFile.add("GTuneCurveSet", "Name", gTuneCurve);
		iniFile.add("GTuneCurveSet","Path", getSavedCurvePath(gTuneCurve, gTuneCurvePath));
		iniFile.add("GTransferCurveSet", "Name", gTransferCurve);
		iniFile.add("GTransferCurveSet","Path", getSavedCurvePath(gTransferCurve, gTransferCurvePath));
		iniFile.add("GIntendedCurveSet", "Name", gIntendedCurve);
		iniFile.add("GIntendedCurveSet","Path", getSavedCurvePath(gIntendedCurve, gIntendedCurvePath));
		iniFile.add("GDotGainCurveSet", "Name", gDotgainCurve);
		iniFile.add("GDotGainCurveSet","Path", getSavedCurvePath(gDotgainCurve, gDotgainCurvePath));
		
		iniFile.add("ScreeningParams","FZ_useDLCTP", fz_dlCTP);
		iniFile.add("ScreeningParams", "FZ_useEagleFAM2", fz_useEagleFAM2);
		iniFile.add("ScreeningParams", "FZ_HiFiSepComb", fz_HiFiSepComb);
		
		iniFile.add("ScreeningParams", "FZ_overrideJobAngle", fz_overrideJobAngle);
		iniFile.add("ScreeningParams", "FZ_overrideJobDotType", fz_overrideJobDotType);
		iniFile.add("ScreeningParams", "FZ_overrideJobFreq", fz_overrideJobFreq);
		iniFile.add("ScreeningParams", "FZ_usePrecisionScreen", fz_usePrecisionScreen);
		iniFile.add("ScreeningParams", "FZ_quickPress", String.valueOf(fz_quickPress));
		iniFile.add("ScreeningParams", "FZ_quickPressDevice", fz_quickPressDevice);
		
		// 局部网屏
		iniFile.add("ScreeningParams","FZ_EnablePartialScreen", String.valueOf(fz_EnablePartialScreen));
		iniFile.add("ScreeningParams","FZ_PartialScreenParams", fz_ParialScreenParams);
		iniFile.add("ScreeningParams","FZ_StopWhenTrans", String.valueOf(fz_StopWhenTrans));
		iniFile.add("ScreeningParams", "FZ_OverrideJobXScreen", fz_FirstFdScreen);
		
		iniFile.add("InkZoneCalculation", "Zones", inkZones);
		iniFile.add("InkZoneCalculation", "FZ_Version", fz_Version);
		iniFile.add("InkZoneCalculation", "SeparateCIP", separateCIP);
		iniFile.add("InkZoneCalculation", "SeparateChar", separateChar);
		iniFile.add("InkZoneCalculation", "GrayMarkChar", grayMarkChar);
		
		iniFile.add("InkZoneCalculation", "MergeFaceBack", mergeFaceBack);
		iniFile.add("InkZoneCalculation", "CIPRotate", CIPRotate);
		iniFile.add("InkZoneCalculation", "Rotate", rotate);
		
		iniFile.add("InkZoneCalculation", "BindFaceBack", bindFaceBack);
		iniFile.add("InkZoneCalculation", "genInkFile", String.valueOf(genInkFile));
		
		iniFile.add("InkZoneCalculation", "OverwriteOutputFile", String.valueOf(overwriteOutputFile));
		
		iniFile.add("SpotColorRule", "EnableSpotRule", fz_EnableSpotRule);
		iniFile.add("SpotColorRule", "SpotRuleFile", fz_SpotRuleFile);
		iniFile.add("SpotColorRule", "DefaultSpotOperation", fz_DefaultSpotOperation);
		
		iniFile.add("IccParams","UseICC", fz_useICC);
		iniFile.add("IccParams","CoverColManage", fz_coverColManage);
		
		// ICC方案
		iniFile.add("IccParams","CMYKProfile", fz_CMYKProfile);
		iniFile.add("IccParams","CMYKProVal", fz_CMYKProVal);
		iniFile.add("IccParams","RGBProfile", fz_RGBProfile);
		iniFile.add("IccParams","RGBProVal", fz_RGBProVal);
		iniFile.add("IccParams","Gray2CMYK", fz_gray2CMYK);
		
		iniFile.add("IccParams","GrayProfile", fz_grayProfile);
		iniFile.add("IccParams","GrayProVal", fz_grayProVal);
		iniFile.add("IccParams","DesICC", fz_desICC);
		
		iniFile.add("IccParams","MainColorShow", fz_mainColorShow);
		iniFile.add("IccParams","CMYKColorShow", fz_CMYKColorShow);
		iniFile.add("IccParams","CMYKColorShowVal", fz_CMYKColorShowVal);
		iniFile.add("IccParams","RGBColorShow", fz_RGBColorShow);
		iniFile.add("IccParams","RGBColorShowVal", fz_RGBColorShowVal);
		
		iniFile.add("IccParams","AsPaperWhite", fz_asPaperWhite);
		iniFile.add("IccParams","ReserveBlack", fz_reserveBlack);
		iniFile.add("IccParams","UseDefaultMethod", fz_useDefaultMethod);
		
		iniFile.add("IccParams","CoverBlack", fz_coverBlack);
		iniFile.add("IccParams","BlackCreateVal", fz_blackCreateVal);
		iniFile.add("IccParams","Convert2Black", fz_convert2Black);
		iniFile.add("IccParams","MaxInkVal", fz_maxInkVal);
		iniFile.add("IccParams","MaxBlackInkVal", fz_maxBlackInkVal);
		
		// 墨水拯救
		if(SystemParam.isInkSaveUtilityLicenced()){
			iniFile.add("IccParams","InkSavePlanName", fz_inkSavePlanName);
			iniFile.add("IccParams","UseInkSave", String.valueOf(fz_useInkSave));
		}
	}
	
	@Override
	public void reset()
	{
        // Restores defaults in the superclass and then here. Only the ScreenParam lists are
        // rebuilt; the row maps, colorModel and resolutionCellData keep their loaded values.
        super.reset();
	    resolution = new DeviceResolution(300f, 300f);
	    fz_useEagleFAM2 = "false";
	    fz_HiFiSepComb="CMYKOGB";
		colorantOrder = "C>M>Y>K";
		fz_EnableSpotColor = "true";
		shadingQuality = "Media";
		fz_imgQuality = "Fine";

		screenSelector.clear();
		// Four process separations and one default spot, each parsed from a descriptor string by
		// ScreenParam.createScreenParam.
		screenSelector.add(ScreenParam.createScreenParam("(Cyan)/Round/256/15/100/"));
		screenSelector.add(ScreenParam.createScreenParam("(Magenta)/Round/256/45/100/"));
		screenSelector.add(ScreenParam.createScreenParam("(Yellow)/Round/256/90/100/"));
		screenSelector.add(ScreenParam.createScreenParam("(Black)/Round/256/75/100/"));
		spotColorSelector.clear();
		spotColorSelector.add(ScreenParam.createScreenParam("(Default spot)/Round/256/75/100/"));
		
		transferCurve = "";
		intendedCurve = "";
		dotgainCurve = "";
		
		fz_overrideJobAngle = "true";
		fz_overrideJobDotType = "true";
		fz_overrideJobFreq = "true";
		fz_usePrecisionScreen = "true";
		
		// The same A1 size that loadParam uses as its default.
		mediaDimension = new MediaDimension("A1", 1683.7795f, 2381.1023f);
		
		inkZones = "0";
		fz_Version = "1.0";
		separateCIP = "false";
		separateChar = "-";
		grayMarkChar = "K";
		mergeFaceBack = "false";
		CIPRotate = "false";
		rotate = "0";
		bindFaceBack = "false";
		genInkFile = false;
		ignoreSourceFile = "false";

		isLoadDevice = false;
		isFM = false;
		isCellPoint = false;
		
		devicecolor = "false";
		fz_EnableSpotRule = "false";
	    fz_SpotRuleFile = "";
	    fz_DefaultSpotOperation="";
	    
	    overwriteOutputFile = true;
	}
	
	public  ScreenParam getBlackValue()
	{
	    // A single separation is returned whatever its name. Otherwise the method returns the
	    // first one named exactly "Black", or null when none is, which includes an empty list.
	    if(screenSelector.size() == 1)
	    {
	        return screenSelector.get(0);
	    }
	    else
	    {
	        ScreenParam sv = null;
	        for(int i=0; i<screenSelector.size(); i++)
	        {
	            sv = screenSelector.get(i);
	            if(sv.getSepName().equals("Black"))
	                return sv;
	        }
	        return null;
	    }
	}
	
	public void loadCurve()
	{		
	}
	
	public boolean isFaFm()
	{
	    // fz_useEagleFAM2 set to the text "true" rules this out. Otherwise only the first
	    // separation's type decides, and an empty list throws.
	    if(fz_useEagleFAM2.equals("true"))
	        return false;
		
		ScreenParam sv = screenSelector.get(0);
		return (sv.getSceenType() == ScreenMode.FM_AM);
	}
	public boolean isFM()
	{
		ScreenParam sv = screenSelector.get(0);
	
		// Builds the text "DeviceN". For that model, a frequency screen on separation 0 or 5
		// counts, so the list needs at least six entries; this test also comes before the
		// EagleFAM2 check.
		String strColor = "Device";
		strColor += "N";
		if(fz_ProcessColorModel.equals(strColor))
		{
			return (sv.getSceenType() == ScreenMode.FREQUENCY) || screenSelector.get(5).getSceenType() == ScreenMode.FREQUENCY;
		}
		
		if(fz_useEagleFAM2.equals("true"))
	        return false;
		
		return (sv.getSceenType() == ScreenMode.FREQUENCY);
	}
	
	public boolean isDLCTP(){
		return fz_dlCTP.equals("true");
	}
	
	public boolean isEagleFam2()
	{
		// True only when both fz_dlCTP and fz_useEagleFAM2 hold the text "true".
		return fz_dlCTP.equals("true") && fz_useEagleFAM2.equals("true");
	}
	@Override
	public Object clone(){
		  ScreenParamData obj = null;
		  // Starts from the superclass clone. The ScreenParam lists are rebuilt as Vectors of
		  // cloned entries, and the media size and resolution are cloned; the row maps, colorModel
		  // and resolutionCellData are not copied here.
		  obj = (ScreenParamData) super.clone();
		  
		  Vector<ScreenParam> v = new Vector<ScreenParam>();
		  for(int i=0; i<screenSelector.size(); i++)
		  {
			  ScreenParam val = screenSelector.get(i);
			  v.addElement((ScreenParam) val.clone());
		  }
		  obj.screenSelector = v;
		  
		  v = new Vector<ScreenParam>();
		  for(int i=0; i<spotColorSelector.size(); i++)
		  {
			  ScreenParam val = spotColorSelector.get(i);
			  v.addElement((ScreenParam) val.clone());
		  }
		  obj.spotColorSelector = v;
	  
		  obj.mediaDimension = (MediaDimension) mediaDimension.clone();
		  obj.resolution =  (DeviceResolution)resolution.clone();
		  // Strings are immutable, so assigning them is enough.
		  obj.fz_useEagleFAM2 = fz_useEagleFAM2;
		  obj.fz_HiFiSepComb = fz_HiFiSepComb;
		  return obj;
	}

	protected String getTestFilePath() {
		return "test/jtpparam/Output.param";
	}
	
	// 分色读取方法
	@Deprecated
	private void loadScreenParam(INIFileAccessor iniFile)
	{
		// "DeviceN" marks a Hi-Fi setup. In that case the spot selectors join screenSelector
		// through parseSelector; other models keep them in spotColorSelector.
		boolean bHifi = false;
		String strColor = "Device";
		strColor += "N";  //带专色黄金屏
		if(fz_ProcessColorModel.equals(strColor))
		{
			bHifi = true;
		}
		
		screenSelector.clear();
		
		int count = StringUtils.getInteger(iniFile.get("ColorSelector","SeparationNumber", "0"));
		for(int i=0; i<count; i++)
		{
			ScreenParam val = parseSelector(iniFile.get("ColorSelector","ScreenSelector"+ i));		
			screenSelector.add(val);
		}
		
		spotColorSelector.clear();
		count = StringUtils.getInteger(iniFile.get("ColorSelector","SpotNumber", "0"));
		
		for(int i=0; i<count; i++)
		{
			ScreenParam val = null;
			
			if(bHifi){
				val = parseSelector(iniFile.get("ColorSelector","SpotColorSelector"+i));	
				
				screenSelector.add(val);				
			}
			else{
				val = ScreenParam.createScreenParam(iniFile.get("ColorSelector", "SpotColorSelector" + i));
				
				spotColorSelector.add(val);
			}		
		}
			
		// Hi-Fi with fewer than three spot rows: each of Orange, Green and Blue not found from
		// index 4 onward is added as a hidden clone of entry 4, so at least five entries are
		// needed.
		if(count < 3 && bHifi)
		{
			//HifiSepComb中存在的项要补充
			boolean bExist = false;
			ScreenParam val = null;
			ScreenParam valStd = screenSelector.get(4);
			String strSep[] ={"Orange","Green","Blue"};
			// The angles are 7.5, 67.5 and 37.5 when fz_dlCTP is true and the source's isFm is
			// false and its shape is not Founder_NewFM; otherwise they are 15, 45 and 75. Under
			// that first case, a missing Green gets 67.5.
			float[] fAngleCtp = {7.5f,67.5f,37.5f};
			float[] fAngleUnCtp = {15.0f,45.0f,75.0f};
			for(int j=0; j<3; j++)
			{
				bExist = false;
				//黄金屏四色之后就是专色了
				for(int i=4; i<screenSelector.size(); i++)
				{
					val =  screenSelector.get(i);
					if(val.getSepName().equals(strSep[j]))
					{
						bExist = true;
					   break;
					}
				}
				if(!bExist)
				{
					val = (ScreenParam)valStd.clone();
					val.setSepName(strSep[j]);
					val.setVisible(false);
					if(isDLCTP()  && !val.isFm() && !val.getScreenShape().getShapeName().equals("Founder_NewFM"))
						val.setDotAngle(fAngleCtp[j]);
					else
					    val.setDotAngle(fAngleUnCtp[j]);
					screenSelector.add(val);
				}
			}
		}
	}
	
	private void saveSelector2(List<Map<ScreenDataType,ScreenCellData<?>>> screendata,INIFileAccessor iniFile,
			String stardardPalateName,String stardardPalateNum,String spotPalateName,String spotPalateNum){
		//每行按 orders 顺序以 / 分隔保存, 分辨率不保存
		final ScreenDataType[] orders = new  ScreenDataType[]{
			ScreenDataType.STANDAR_COLOR , ScreenDataType.SCREEN_SHAPE ,ScreenDataType.OUTPUT_TYPE ,ScreenDataType.SCREEEN_LEVEL , ScreenDataType.SCREEN_ANGLE ,ScreenDataType.FREQ ,ScreenDataType.SCREEN_DOT_SIZE   ,
			 ScreenDataType.LOW_DENSITY     , ScreenDataType.HIGH_DENSITY       
		};
		// Separate counters give each group contiguous indices from 0. A row is standard when it
		// has a STANDAR_COLOR cell and a spot row otherwise. Spot rows keep their list order, so
		// the first one becomes SpotColorSelector0 and is read back as the default spot.
		int standarColorIndex=0;
		int spotColorIndex = 0;
		for(Map<ScreenDataType,ScreenCellData<?>> selector : screendata){
			//开始解析其中有效的数据
			
			StringBuffer bf = new StringBuffer();
			boolean standarColor = true;
			for(int i=0; i<orders.length; i++){
				ScreenDataType screenDataType = orders[i];
				String value = null;
				ScreenCellData<?> cellData = selector.get(screenDataType);
				// The first column falls back to SPOT_COLOR, then to DEFAULT_SPOT.
				if(cellData==null && i==0){
					//不是标准色时,第一个为专色或默认专色
					standarColor = false;
					cellData = selector.get(ScreenDataType.SPOT_COLOR);
					if(cellData==null){
						cellData =  selector.get(ScreenDataType.DEFAULT_SPOT);
					}
				}
				if(cellData==null) {
					// Absent or null cells are written as "-1".
					value = "-1";
				}else  if(i==0){ //第一个的数据给加个括号()
					// The first column is wrapped in parentheses, so "Cyan" becomes "(Cyan)",
					// which the load regex strips again.
					value = cellData.getValue().toString()
						.replaceFirst("(.*)", "($1)");	
				}else{
					value = cellData.getValue().toString();
				}			
				bf = bf.append(value).append("/");
			}
			// Drops the trailing "/", so nine columns give "(Cyan)/Round/v2/.../v9".
			String iniValue = bf.substring(0, bf.length()-1);
			if(standarColor){
				iniFile.add("ColorSelector", stardardPalateName+ standarColorIndex++, iniValue);
			}else{
				//专色
				iniFile.add("ColorSelector", spotPalateName +spotColorIndex++, iniValue);
			}
		}	
		// The counts are written after the rows and equal the number of keys written for each
		// group.
		iniFile.add("ColorSelector",stardardPalateNum,standarColorIndex);
		iniFile.add("ColorSelector",spotPalateNum,spotColorIndex);
	}
	
	private String genSaveValue(Map<ScreenDataType,ScreenCellData<?>> rowData){
		// Builds "(name)/output index/replacement/C/M/Y/K", the form that fillSpotInfo reads back.
		// The row must carry a name cell, OUTPUT_TYPE, REPLACE_BY and all four colour cells, or a
		// NullPointerException follows.
		StringBuffer sb = new StringBuffer();
		ScreenDataType[] dataTypes = new ScreenDataType[]{
				ScreenDataType.STANDAR_COLOR,  ScreenDataType.DEFAULT_SPOT  ,ScreenDataType.SPOT_COLOR
		};
		
		ScreenCellData<?> cellData = null;
		// The name comes from the first present of STANDAR_COLOR, DEFAULT_SPOT and SPOT_COLOR.
		for(ScreenDataType type : dataTypes){
			cellData = rowData.get(type);		
			if(cellData!=null){
				break;
			}
		}
		sb.append("(").append(cellData.getValue().toString()).append(")");
		
		//输出方式
		cellData = rowData.get(ScreenDataType.OUTPUT_TYPE);
		// The output type is stored as its SpotOutType index rather than as its text.
		SpotOutType outType = SpotOutType.paserNodeSaveValue(cellData.getValue().toString());
		sb.append("/").append(outType.getIndex());
		ScreenDataType[] types = new ScreenDataType[]{
				ScreenDataType.REPLACE_BY, ScreenDataType.C, ScreenDataType.M,ScreenDataType.Y,ScreenDataType.K
			};
		for(ScreenDataType screenDataType : types){
			cellData = rowData.get(screenDataType);
			sb.append("/").append(cellData.getValue().toString());
		}
		return sb.toString();
	}
	
	// 收集标准分色、杂色信息
	@Deprecated
	private void saveSelector(INIFileAccessor iniFile)
	{
		//仅处理输出的分色
		boolean bHifi = false;
		String strColor = "Device";
		strColor += "N";  //带专色黄金屏
		if(fz_ProcessColorModel.equals(strColor))
		{
			bHifi = true;
		}

		// Only visible separations are written. Under Hi-Fi the first four list positions are
		// saved as process colours and the rest as spot entries; these positions count hidden
		// entries too.
		int nProcessColorCt = 0;
		int nHifiOGCt = 0;
		for(int i=0; i<screenSelector.size(); i++)
		{
			ScreenParam val = screenSelector.get(i);
			if(val.isVisible())
			{
				//黄金屏前四个分色为标准分色,其余作为专色保存
				if(!bHifi || i < 4 )
				{
					iniFile.add("ColorSelector", "ScreenSelector" + nProcessColorCt, val.toString());
					nProcessColorCt++;
				} 
				else
				{
					iniFile.add("ColorSelector", "SpotColorSelector" + nHifiOGCt, val.toString());
					nHifiOGCt++;
				}
			}	
		}

		iniFile.add("ColorSelector", "SeparationNumber", String.valueOf(nProcessColorCt));
		if(bHifi)
		{
			iniFile.add("ColorSelector", "SpotNumber", String.valueOf(nHifiOGCt));	
		}
		else
		{
			// Outside Hi-Fi, every spot separation is written, whether visible or not.
			for(int i=0; i<spotColorSelector.size(); i++)
		    {
		        ScreenParam val = spotColorSelector.get(i);
		        iniFile.add("ColorSelector", "SpotColorSelector" + i, val.toString());
		    }
		    iniFile.add("ColorSelector", "SpotNumber", String.valueOf(spotColorSelector.size()));
		}
	}
	
	private ScreenParam parseSelector(String desc){
		ScreenParam val = ScreenParam.createScreenParam(desc);
		//获取CMYKOG
		String order = ColorMode.getColorOrderByName(val.getSepName());
		//判断输出

		if(colorantOrder.indexOf(order) != -1){
			// The separation is set for output when indexOf finds its colour code anywhere in
			// colorantOrder, which is a plain substring test.
			val.setIsOutput(true);
		}else{
			val.setIsOutput(false);
		}
		
		return val;
	}
	
	private String getColorOrder(INIFileAccessor iniFile)
	{
		StringBuffer buf = new StringBuffer();
		int number = StringUtils.getInteger(iniFile.get("ColorantOrder",
				"Number", "0"));
		// A count of zero or less, or a missing key, gives an empty order.
		if(number <= 0)
		    return buf.toString();
		// Missing spec keys default to "Gray". Each name is mapped through ColorMode and the
		// results are joined with ">", so two specs give "a>b".
		String sep = iniFile.get("ColorantOrder", "SeparationSpec0", "Gray");
		buf.append(ColorMode.getColorOrderByName(sep));
		for (int i = 1; i < number; i++) {
			String sep2 = iniFile.get("ColorantOrder", "SeparationSpec" + i, "Gray");
			buf.append('>').append(ColorMode.getColorOrderByName(sep2));
		}
		return buf.toString();
	}
	
	private void setColorOrder(INIFileAccessor iniFile, String order){
		// Each ">"-separated token is written as given. "C>M>Y>K" sets SeparationSpec0 to 3 to C,
		// M, Y and K and writes Number 4; an empty order writes Number 0.
		StringTokenizer token = new StringTokenizer(order, ">");
		int count =0;
		while(token.hasMoreTokens()){
			String colorName = token.nextToken();
			iniFile.add("ColorantOrder", "SeparationSpec" +count, colorName);
			count ++;
		}
		iniFile.add("ColorantOrder", "Number", String.valueOf(count));
	}

	public void setScreenSelector(Vector src)
	{
		// Stores a clone of each element rather than the element itself; an element that is not a
		// ScreenParam throws ClassCastException.
		screenSelector.clear();
		for(int i=0; i<src.size(); i++)
		{
			ScreenParam val = (ScreenParam) src.elementAt(i);
			screenSelector.add((ScreenParam)val.clone());
		}
	}
	
	public void setSpotColorSelector(Vector src)
	{
		spotColorSelector.clear();
		for(int i=0; i<src.size(); i++)
		{
			ScreenParam val = (ScreenParam) src.elementAt(i);
			spotColorSelector.add((ScreenParam)val.clone());
		}
	}
	
	public float getFMCellSize()
	{
		// The first separation's point size stands for all of them, and an empty list throws.
		ScreenParam val = screenSelector.get(0);
		return val.getPointSize();
	}
	
	public void setFMCellSize(float size)
	{
		// Applies the same size to every process and spot separation, the counterpart of
		// getFMCellSize.
		ScreenParam val = null;
		for(int i=0; i<screenSelector.size(); i++)
		{
	       	val = screenSelector.get(i);
	       	val.setPointSize(size);
		}
		for(int i=0; i<spotColorSelector.size(); i++)
		{
	       	val = spotColorSelector.get(i);
	       	val.setPointSize(size);
		}
	}
}
