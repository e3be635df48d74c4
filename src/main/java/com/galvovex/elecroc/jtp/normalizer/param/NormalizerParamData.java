/*
 * Holds the parameters of the step that turns page-description files into PDF, and moves them
 * between memory and an INI-style parameter file. loadParam reads most fields from a named section
 * and key with a literal fallback text. saveParam writes the same keys back, and reset restores
 * the initial values without touching the file. Preflight and action-list settings are kept in
 * memory as bare file names but stored as network paths built from the host name. The maximum
 * absent-font count lives in NormalizerProperties instead and is written back only after
 * setChanged(true).
 */
package com.galvovex.elecroc.jtp.normalizer.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;

import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * <p>
 * Description: 页面描述语言转PDF的JTP的参数
 * </p>
 */
public class NormalizerParamData extends JtpParamData {

    //PS2PDF处理参数
    String fz_DefaultPageSize = "594 840";
    /**
     * Except for changed and absentFontMaxNum, each value given in these declarations lasts only
     * until loadParam or reset runs: loadParam replaces each field with the file's value or its
     * fallback, and reset assigns its fixed initial value.
     */
    String fz_PageSelector = "All";
    boolean fz_IgnoreAbsentFile = true;
    boolean fz_SubtituteIdiom = true;
    boolean fz_UseLevel1SpotColor = true;
    String fz_Password = "";
    float fz_CheckSpotColor = 0f;
    boolean fz_KeepBox = false;
    /**
     * Saved with String.valueOf, so the file holds float text such as 1200.0, which loadParam
     * parses back through StringUtils.getFloat.
     */
    float fz_Resolution = 1200f;
    String fz_ImagePath = "";
    /**
     * Four space-separated numbers kept as text; nothing in this class parses them.
     */
    String fz_BleedingSize = "0.0 0.0 0.0 0.0";
    boolean fz_BleedHorzSymmetric = false;
    int fz_Rotation = 0;
    int fz_ThumbResolution = 72;
    String fz_DealSameFile = "Replace"; //处理同名PDF文件，默认用NEW PDF替换老文件

    boolean fz_Overprint = true;

    boolean fz_OverprintDefault = true;
    boolean fz_MergeDCS = false;

    /**
     * Public, unlike its neighbours, so other classes can read and set it directly; it is stored
     * in the ThinPDF section.
     */
    public boolean mergeSameImage = false;

    /**
     * Stored under the PSToPDFConversion key FZ_Separation2Device, not under a key matching the
     * field name; loadParam and saveParam must use the same key if it changes.
     */
    boolean fz_deviceSpot = false;

    boolean fz_DropWhiteObject = true;

    boolean fz_OverridePsHalftone = false;

    // 是否根据用户信息控制删除白色物体的逻辑
    // 1 - 根据用户设置控制删白逻辑
    // 0 - 不根据用户设置控制删白逻辑
    boolean fz_ControlWhiteObjectByUser = true;

    boolean fz_IgnoreAbsentChar = false;
    boolean fz_BaseFontAdvanced = true;
    boolean fz_AbortWhenFontEmbedFail = true;
    String englishFont = "Courier";
    String chineseFont = "Courier";
    /**
     * Space-separated tokens taken in pairs, key first and then value, by
     * getFontSubstituteHashtable; getFontSubstituteTable returns this text with the encoded search
     * paths appended.
     */
    String fz_FontSubstituteTable = "";
    String monoImageCompressionMode = "CCITTGroup4";
    String grayImageCompressionMode = "ZIP";
    String colorImageCompressionMode = "ZIP";
    /**
     * Integer literal widened to float, so the field holds 10000.0 and is saved as that text.
     */
    float monoImageResolution = 10000;
    float grayImageResolution = 1200f;
    float colorImageResolution = 1200f;
    boolean fz_PS2_IgnoreAbsentPic = true;
    /**
     * The default picture resolutions of all three processing types are kept and stored as strings
     * and are never turned into numbers in this class.
     */
    String fz_PS2_DefaultPicResolution = "742";
    boolean fz_PS2_ZXZSB = true;
    boolean fz_S2_IgnoreAbsentPic = true;
    String fz_S2_DefaultPicResolution = "742";
    boolean fz_S2_ZXZSB = true;
    boolean fz_S72_IgnoreAbsentPic = true;
    String fz_S72_DefaultPicResolution = "742";
    boolean fz_S72_ZXZSB = true;
    String fz_PatchFontPath = "";
    boolean fz_IgnoreImagePathName = true;
    int fz_CheckImageFileDate = 0;
    int fz_ChineseCharType = 0;
    boolean fz_usePdfTool = false;
    boolean fz_usePdfCreator = false;

    // 控制基本字体的嵌入
    boolean fz_embedBasicFont = false;

    // 嵌入错误提示功能
    boolean fz_errorHint = false;

    String fz_Box = "CropBox";
    /**
     * Space-separated list of step names, read from and written to the JDF section.
     */
    String normalizertype = "FZ_PDLToPSConversion PSToPDFConversion PreviewGeneration";

    boolean fz_AdjustFounderSymbol = true;
    boolean filePerPage = true;

    // for preflight
    String fz_Preflight = "";

    // for action list
    String fz_Actionlist = "";

    //作为标识取缺失字体个数的参数是否被改变过

    private boolean changed = false;

    //缺失字体的最大个数
    private int absentFontMaxNum = 200;

    String fz_TimeOut = "1"; // PS2PDF处理超时时间的默认值为“1”

    public NormalizerParamData() {
    }

    /**
     * Fills the fields through the inherited loadParamData with the same three arguments; the
     * no-argument constructor leaves the declared initial values in place.
     */
    public NormalizerParamData(int jtName, int jtpCount, int type) {
        loadParamData(jtName, jtpCount, type);
    }

    public int getAbsentFontMaxNum() {
        return absentFontMaxNum;
    }

    /**
     * Does not set changed; a caller that wants saveParam to persist the new maximum must also
     * call setChanged(true).
     */
    public void setAbsentFontMaxNum(int max) {
        absentFontMaxNum = max;
    }

    /**
     * Decides whether saveParam pushes absentFontMaxNum to NormalizerProperties; reset does not
     * touch this flag.
     */
    public void setChanged(boolean b) {
        changed = b;
    }

    /**
     * Builds a map from fz_FontSubstituteTable by taking tokens alternately as key and value. "A B
     * C D" yields A->B and C->D. In "A B C" the trailing C is read as a key with no partner and is
     * dropped. An empty table gives an empty map. A repeated key keeps the value of its last pair,
     * because put replaces the earlier entry.
     */
    public Hashtable<String, String> getFontSubstituteHashtable() {
        Hashtable<String, String> ht = new Hashtable<>();

        // 取出字体替换表的字段
        StringTokenizer token = new StringTokenizer(fz_FontSubstituteTable, " ");
        // One-based position of the token about to be read. Its parity picks exactly one of the
        // two branches below, and each branch consumes one token, so the loop always advances.
        int count = 0;
        String key = "";
        String value = "";
        while(token.hasMoreTokens()) {
            count++;

            // 如果是奇数个就作为KEY
            if(count % 2 != 0) {
                key = token.nextToken();
            }

            // 判断是否是偶数个
            if(count % 2 == 0) {
                // Pairs this token with the key read on the previous pass, so a value is stored
                // only once its key is known.
                value = token.nextToken();
                ht.put(key, value);
            }
        }

        return ht;
    }

    /**
     * 从INI文件中读取数据放到内存中
     */
    protected void loadParam(INIFileAccessor iniFile) {

        // Numbers and flags arrive as text and are converted with StringUtils. Values such as page
        // size, page selector and bleed size are kept as unparsed strings.
        normalizertype = iniFile.get("JDF", "normalizertype", "FZ_PDLToPSConversion PSToPDFConversion PreviewGeneration");
        fz_DefaultPageSize = iniFile.get("PSToPDFConversion", "FZ_DefaultPageSize", "594 840");
        fz_PageSelector = iniFile.get("PSToPDFConversion", "FZ_PageSelector", "All");
        fz_BleedingSize = iniFile.get("PSToPDFConversion", "FZ_BleedingSize", "0.0 0.0 0.0 0.0");
        fz_Resolution = StringUtils.getFloat(iniFile.get("PSToPDFConversion", "FZ_Resolution", "1200"));
        fz_BleedHorzSymmetric = StringUtils.getBoolean(iniFile.get("PSToPDFConversion", "FZ_BleedHorzSymmetric", "false"));
        fz_Rotation = StringUtils.getInteger(iniFile.get("PSToPDFConversion", "FZ_Rotation", "0"));
        // Read as text first and then converted to int; saveParam writes the int back through the
        // accessor's int overload of add.
        String thumbResolution = iniFile.get("PSToPDFConversion", "FZ_ThumbResolution", "72");

        this.fz_ThumbResolution = StringUtils.getInteger(thumbResolution);

        // PS2PDF处理同名文件参数
        fz_DealSameFile = iniFile.get("PSToPDFConversion", "FZ_DealSameFile", "Replace");
        // These flags sit in the Advanced section of the file, not in PSToPDFConversion.
        fz_IgnoreAbsentFile = StringUtils.getBoolean(iniFile.get("Advanced", "FZ_IgnoreAbsentFile", "true"));
        fz_SubtituteIdiom = StringUtils.getBoolean(iniFile.get("Advanced", "FZ_SubtituteIdiom", "true"));
        fz_UseLevel1SpotColor = StringUtils.getBoolean(iniFile.get("Advanced", "FZ_UseLevel1SpotColor", "true"));
        fz_Password = iniFile.get("Advanced", "FZ_Password", "");

        fz_TimeOut = iniFile.get("PSToPDFConversion", "FZ_TimeOut", "1");// PS2PDF处理超时时间，默认1

        fz_Overprint = StringUtils.getBoolean(iniFile.get("Advanced", "FZ_Overprint", "true"));

        // The only value read with the accessor's typed getFloat instead of a text read plus a
        // StringUtils conversion; saveParam likewise passes the float itself.
        fz_CheckSpotColor = iniFile.getFloat("Advanced", "FZ_CheckSpotColor", 0.0f);

        fz_KeepBox = StringUtils.getBoolean(iniFile.get("Advanced", "FZ_KeepBox", "false"));

        fz_OverprintDefault = StringUtils.getBoolean(iniFile.get("Advanced", "FZ_OverprintDefault", "true"));

        fz_MergeDCS = StringUtils.getBoolean(iniFile.get("Advanced", "FZ_MergeDCS", "false"));

        fz_deviceSpot = StringUtils.getBoolean(iniFile.get("PSToPDFConversion", "FZ_Separation2Device", "false"));

        // 是否重新设置简单原色附加屏幕
        fz_OverridePsHalftone = StringUtils.getBoolean(iniFile.get("Advanced", "FZ_OverridePsHalftone", "false"));

        // 白色物体过滤的使能
        fz_DropWhiteObject = StringUtils.getBoolean(iniFile.get("Advanced", "FZ_DropWhiteObject", "false"));

        // 是否根据用户信息控制删除白色物体的逻辑
        // 1 - 根据用户设置控制删白逻辑， 0 - 不根据用户设置控制删白逻辑
        fz_ControlWhiteObjectByUser = StringUtils.getBoolean(iniFile.get("Advanced", "FZ_ControlWhiteObjectByUser", "true"));

        // 纹理搜索路径
        fz_ImagePath = iniFile.get("Advanced", "FZ_ImagePath", "");

        // Patch字体搜索路径
        fz_PatchFontPath = iniFile.get("Advanced", "FZ_PatchFontPath", "");

        // 是否忽略纹理的文件名校验
        fz_IgnoreImagePathName = StringUtils.getBoolean(iniFile.get("Advanced", "FZ_IgnoreImagePathName", "true"));

        // 是否校验纹理文件的时间戳校验
        fz_CheckImageFileDate = StringUtils.getInteger(iniFile.get("Advanced", "FZ_CheckImageFileDate", "0"));

        // 进行汉字处理的处理类型
        fz_ChineseCharType = StringUtils.getInteger(iniFile.get("Advanced", "FZ_ChineseCharType", "0"));

        // 转换输出的BOX的参数
        fz_Box = iniFile.get("Advanced", "FZ_Box", "MediaBox");

        // 支持preflight
        fz_Preflight = iniFile.get("Advanced", "FZ_Preflight", "");

        // A value that begins with two backslashes is a network path of the kind saveParam writes.
        // Only the text after its last backslash is kept, so \\host\dir\name becomes name. A value
        // without that prefix, including an empty one, stays as read.
        if (fz_Preflight.startsWith("\\\\")) {
            int index = fz_Preflight.lastIndexOf('\\');

            if (index > 0) {
                fz_Preflight = fz_Preflight.substring(index + 1);
            }
        }

        // 支持Actionlist
        fz_Actionlist = iniFile.get("Advanced", "FZ_Actionlist", "");

        // Same reduction to a bare file name as for the preflight setting above.
        if (fz_Actionlist.startsWith("\\\\")) {
            int index = fz_Actionlist.lastIndexOf('\\');

            if (index > 0) {
                fz_Actionlist = fz_Actionlist.substring(index + 1);
            }
        }

        // 忽略字体里对应的缺失字符
        fz_IgnoreAbsentChar = StringUtils.getBoolean(iniFile.get("Font", "FZ_IgnoreAbsentChar", "false"));

        // 嵌入字体失败后是否继续处理
        fz_AbortWhenFontEmbedFail = StringUtils.getBoolean(iniFile.get("Font", "FZ_AbortWhenFontEmbedFail", "true"));

        // 字体替换表
        fz_FontSubstituteTable = iniFile.get("Font", "FZ_FontSubstituteTable", "");

        // 读取缺失字体替换的中英文
        englishFont = iniFile.get("FZ_DefaultSubstituteFont", "English", "Courier");

        chineseFont = iniFile.get("FZ_DefaultSubstituteFont", "Chinese", "Courier");

        // 每页一个文件
        filePerPage = StringUtils.getBoolean(iniFile.get("ThinPDF", "FilePerPage", "true"));

        // ThinPDF参数请不要更改
        // 单色纹理压缩模式
        monoImageCompressionMode = iniFile.get("ThinPDF", "MonoImageCompressionMode", "CCITTGroup4");

        // 灰度纹理压缩模式
        grayImageCompressionMode = iniFile.get("ThinPDF", "GrayImageCompressionMode", "ZIP");

        // 彩色纹理压缩模式
        colorImageCompressionMode = iniFile.get("ThinPDF", "ColorImageCompressionMode", "ZIP");

        // 单色纹理压缩分辨率
        monoImageResolution = StringUtils.getFloat(iniFile.get("ThinPDF", "MonoImageResolution", "10000"));

        // 灰度纹理压缩分辨率
        grayImageResolution = StringUtils.getFloat(iniFile.get("ThinPDF", "GrayImageResolution", "1200"));

        // 彩色纹理压缩分辨率
        colorImageResolution = StringUtils.getFloat(iniFile.get("ThinPDF", "ColorImageResolution", "1200"));
        mergeSameImage = StringUtils.getBoolean(iniFile.get("ThinPDF", "MergeSameImage", "false"));

        // PS2PDF处理缺失纹理参数
        fz_PS2_IgnoreAbsentPic = StringUtils.getBoolean(iniFile.get("FZ_PDLToPSConversion", "FZ_PS2_IgnoreAbsentPic", "true"));

        // 基本字体优化
        fz_BaseFontAdvanced = StringUtils.getBoolean(iniFile.get("FZ_PDLToPSConversion", "FZ_BaseFontAdvanced", "true"));

        fz_PS2_DefaultPicResolution = iniFile.get("FZ_PDLToPSConversion", "FZ_PS2_DefaultPicResolution", "742");
        fz_PS2_ZXZSB = StringUtils.getBoolean(iniFile.get("FZ_PDLToPSConversion", "FZ_PS2_ZXZSB", "true"));

        // 取得S2处理操作参数
        fz_S2_IgnoreAbsentPic = StringUtils.getBoolean(iniFile.get("FZ_PDLToPSConversion", "FZ_S2_IgnoreAbsentPic", "true"));
        fz_S2_DefaultPicResolution = iniFile.get("FZ_PDLToPSConversion", "FZ_S2_DefaultPicResolution", "742");
        fz_S2_ZXZSB = StringUtils.getBoolean(iniFile.get("FZ_PDLToPSConversion", "FZ_S2_ZXZSB", "true"));

        // 取得S72处理操作参数
        fz_S72_IgnoreAbsentPic = StringUtils.getBoolean(iniFile.get("FZ_PDLToPSConversion", "FZ_S72_IgnoreAbsentPic", "true"));
        fz_S72_DefaultPicResolution = iniFile.get("FZ_PDLToPSConversion", "FZ_S72_DefaultPicResolution", "742");
        fz_S72_ZXZSB = StringUtils.getBoolean(iniFile.get("FZ_PDLToPSConversion", "FZ_S72_ZXZSB", "true"));
        fz_AdjustFounderSymbol = StringUtils.getBoolean(iniFile.get("FZ_PDLToPSConversion", "FZ_AdjustFounderSymbol", "true"));

        fz_usePdfTool = StringUtils.getBoolean(iniFile.get("FZ_PDLToPSConversion", "FZ_UsePdfTool", "false"));
        fz_usePdfCreator = StringUtils.getBoolean(iniFile.get("FZ_PDLToPSConversion", "FZ_UsePdfCreator", "false"));

        // 控制基本字体的嵌入
        fz_embedBasicFont = StringUtils.getBoolean(iniFile.get("FZ_PDLToPSConversion", "FZ_EmbedBasicFont", "false"));

        // 嵌入错误提示功能
        fz_errorHint = StringUtils.getBoolean(iniFile.get("FZ_PDLToPSConversion", "FZ_ErrorHint", "false"));

        // Taken from NormalizerProperties, not from the INI file, and it overwrites any value set
        // earlier through setAbsentFontMaxNum.
        this.absentFontMaxNum = NormalizerProperties.getAbsentFontMaxNumber();
    }

    /**
     * 将内存中的参数保存到INI文件中
     */
    protected void saveParam(INIFileAccessor iniFile) {
        // Writes the sections and keys that loadParam reads, so a save followed by a load gives
        // back the same values. Booleans become the text "true" or "false" through String.valueOf.
        iniFile.add("JDF", "normalizertype", normalizertype);
        iniFile.add("PSToPDFConversion", "FZ_DefaultPageSize", fz_DefaultPageSize);
        iniFile.add("PSToPDFConversion", "FZ_PageSelector", fz_PageSelector);
        iniFile.add("PSToPDFConversion", "FZ_BleedingSize", fz_BleedingSize);
        iniFile.add("PSToPDFConversion", "FZ_Resolution", String.valueOf(fz_Resolution));
        iniFile.add("PSToPDFConversion", "FZ_BleedHorzSymmetric", String.valueOf(fz_BleedHorzSymmetric));
        iniFile.add("PSToPDFConversion", "FZ_Rotation", String.valueOf(fz_Rotation));
        // The int here and the float below go to the accessor's typed add overloads instead of
        // being turned into text first.
        iniFile.add("PSToPDFConversion", "FZ_ThumbResolution", this.fz_ThumbResolution);
        iniFile.add("PSToPDFConversion", "FZ_DealSameFile", fz_DealSameFile);

        iniFile.add("PSToPDFConversion", "FZ_TimeOut", fz_TimeOut);
        iniFile.add("Advanced", "FZ_CheckSpotColor", this.fz_CheckSpotColor);

        iniFile.add("Advanced", "FZ_KeepBox", String.valueOf(fz_KeepBox));
        iniFile.add("Advanced", "FZ_IgnoreAbsentFile", String.valueOf(this.fz_IgnoreAbsentFile));
        iniFile.add("Advanced", "FZ_SubtituteIdiom", String.valueOf(this.fz_SubtituteIdiom));
        iniFile.add("Advanced", "FZ_UseLevel1SpotColor", String.valueOf(this.fz_UseLevel1SpotColor));
        iniFile.add("Advanced", "FZ_Password", this.fz_Password);
        iniFile.add("Advanced", "FZ_Overprint", String.valueOf(this.fz_Overprint));
        iniFile.add("Advanced", "FZ_OverprintDefault", String.valueOf(this.fz_OverprintDefault));
        iniFile.add("Advanced", "FZ_MergeDCS", String.valueOf(this.fz_MergeDCS));

        iniFile.add("PSToPDFConversion", "FZ_Separation2Device", String.valueOf(this.fz_deviceSpot));

        // 是否重新设置简单原色附加屏幕
        iniFile.add("Advanced", "FZ_OverridePsHalftone", String.valueOf(this.fz_OverridePsHalftone));

        // 白色物体过滤的使能
        iniFile.add("Advanced", "FZ_DropWhiteObject", String.valueOf(this.fz_DropWhiteObject));

        // 是否根据用户信息控制删除白色物体的逻辑
        // 1 - 根据用户设置控制删白逻辑， 0 - 不根据用户设置控制删白逻辑
        iniFile.add("Advanced", "FZ_ControlWhiteObjectByUser", String.valueOf(this.fz_ControlWhiteObjectByUser));

        // 纹理搜索路径设置
        iniFile.add("Advanced", "FZ_ImagePath", fz_ImagePath);

        // Patch字体搜索路径设置
        iniFile.add("Advanced", "FZ_PatchFontPath", fz_PatchFontPath);

        // 是否忽略纹理的文件名校验
        iniFile.add("Advanced", "FZ_IgnoreImagePathName", String.valueOf(fz_IgnoreImagePathName));

        // 是否校验纹理文件的时间戳校验
        iniFile.add("Advanced", "FZ_CheckImageFileDate", String.valueOf(fz_CheckImageFileDate));

        // 进行汉字处理的处理类型
        iniFile.add("Advanced", "FZ_ChineseCharType", String.valueOf(fz_ChineseCharType));

        // 转换输出的BOX的参数
        iniFile.add("Advanced", "FZ_Box", fz_Box);

        // 支持preflight
        if (!fz_Preflight.startsWith("\\\\") && !fz_Preflight.equals("")) {
            // A bare, non-empty name becomes a network path under the preflight profile folder of
            // the host reported by SystemParam: name a on host H becomes
            // \\H\Elecroc\Resources\Profile\preflight\a. The field itself is rewritten, so after
            // saving it holds the full path until the next load reduces it again. An empty value
            // or an existing network path is written unchanged.
            fz_Preflight = "\\\\" + SystemParam.getInstance().getHostName() + "\\Elecroc\\Resources\\Profile\\preflight\\" + fz_Preflight;
        }

        iniFile.add("Advanced", "FZ_Preflight", fz_Preflight);

        // 支持Actionlist
        if (!fz_Actionlist.startsWith("\\\\") && !fz_Actionlist.equals("")) {
            // Same expansion as for preflight, into the actionlist profile folder.
            fz_Actionlist = "\\\\" + SystemParam.getInstance().getHostName() + "\\Elecroc\\Resources\\Profile\\actionlist\\" + fz_Actionlist;
        }

        iniFile.add("Advanced", "FZ_Actionlist", fz_Actionlist);

        // 忽略字体里对应的缺失字符
        iniFile.add("Font", "FZ_IgnoreAbsentChar", String.valueOf(fz_IgnoreAbsentChar));

        // 嵌入字体失败后是否继续处理
        iniFile.add("Font", "FZ_AbortWhenFontEmbedFail", String.valueOf(fz_AbortWhenFontEmbedFail));

        // 字体替换表
        iniFile.add("Font", "FZ_FontSubstituteTable", fz_FontSubstituteTable);

        // 保存中英文缺省字体配置
        iniFile.add("FZ_DefaultSubstituteFont", "English", englishFont);
        iniFile.add("FZ_DefaultSubstituteFont", "Chinese", chineseFont);

        // 每页一个文件
        iniFile.add("ThinPDF", "FilePerPage", String.valueOf(filePerPage));

        // ThinPDF参数请不要更改
        // 单色纹理压缩模式
        iniFile.add("ThinPDF", "MonoImageCompressionMode", monoImageCompressionMode);

        // 灰度纹理压缩模式
        iniFile.add("ThinPDF", "GrayImageCompressionMode", grayImageCompressionMode);

        // 彩色纹理压缩模式
        iniFile.add("ThinPDF", "ColorImageCompressionMode", colorImageCompressionMode);

        // 单色纹理压缩分辨率
        iniFile.add("ThinPDF", "MonoImageResolution", String.valueOf(monoImageResolution));

        // 灰度纹理压缩分辨率
        iniFile.add("ThinPDF", "GrayImageResolution", String.valueOf(grayImageResolution));

        // 彩色纹理压缩分辨率
        iniFile.add("ThinPDF", "ColorImageResolution", String.valueOf(colorImageResolution));
        iniFile.add("ThinPDF", "MergeSameImage", String.valueOf(mergeSameImage));

        // 保存PS2PDF处理缺失图片参数
        iniFile.add("FZ_PDLToPSConversion", "FZ_PS2_IgnoreAbsentPic", String.valueOf(fz_PS2_IgnoreAbsentPic));

        // 基本字体优化
        iniFile.add("FZ_PDLToPSConversion", "FZ_BaseFontAdvanced", String.valueOf(fz_BaseFontAdvanced));

        iniFile.add("FZ_PDLToPSConversion", "FZ_PS2_DefaultPicResolution", fz_PS2_DefaultPicResolution);
        iniFile.add("FZ_PDLToPSConversion", "FZ_PS2_ZXZSB", String.valueOf(fz_PS2_ZXZSB));

        // 保存S2处理缺失图片参数
        iniFile.add("FZ_PDLToPSConversion", "FZ_S2_IgnoreAbsentPic", String.valueOf(fz_S2_IgnoreAbsentPic));
        iniFile.add("FZ_PDLToPSConversion", "FZ_S2_DefaultPicResolution", fz_S2_DefaultPicResolution);
        iniFile.add("FZ_PDLToPSConversion", "FZ_S2_ZXZSB", String.valueOf(fz_S2_ZXZSB));

        // 保存S72处理缺失图片参数
        iniFile.add("FZ_PDLToPSConversion", "FZ_S72_IgnoreAbsentPic", String.valueOf(fz_S72_IgnoreAbsentPic));
        iniFile.add("FZ_PDLToPSConversion", "FZ_S72_DefaultPicResolution", fz_S72_DefaultPicResolution);
        iniFile.add("FZ_PDLToPSConversion", "FZ_S72_ZXZSB", String.valueOf(fz_S72_ZXZSB));
        iniFile.add("FZ_PDLToPSConversion", "FZ_AdjustFounderSymbol", String.valueOf(fz_AdjustFounderSymbol));

        // Concatenating with an empty string gives the same "true" or "false" text that
        // String.valueOf produces.
        iniFile.add("FZ_PDLToPSConversion", "FZ_UsePdfTool", fz_usePdfTool + "");
        iniFile.add("FZ_PDLToPSConversion", "FZ_UsePdfCreator", fz_usePdfCreator + "");

        // 控制基本字体的嵌入
        iniFile.add("FZ_PDLToPSConversion", "FZ_EmbedBasicFont", fz_embedBasicFont + "");

        // 嵌入错误提示功能
        iniFile.add("FZ_PDLToPSConversion", "FZ_ErrorHint", fz_errorHint + "");

        // 保存是否改动过取缺失字体个数的参数
        if (changed) {
            // Written only when setChanged(true) was called; otherwise the maximum held by
            // NormalizerProperties stays unchanged.
            NormalizerProperties.setAbsentFontMaxNumber(absentFontMaxNum);
        }
    }

    /**
     * 获取字体替换表。
     */
    public String getFontSubstituteTable() {
        // 取得字体替换表字符、纹理搜索路径和Patch字体搜索路径
        String appendStr = " |" + Coder.encode(fz_ImagePath) + "|" + Coder.encode(fz_PatchFontPath);

        // Appends a space, a bar and the encoded texture search path, then a bar and the encoded
        // patch-font search path. With table "A B" and paths that encode to P and Q, the result is
        // "A B |P|Q". The field itself is not changed.
        return fz_FontSubstituteTable + appendStr;
    }

    /**
     * 恢复参数为初始值
     */
    public void reset() {
        // 以下为参数初始值
        fz_DefaultPageSize = "594 840";
        // These match the fallback texts that loadParam passes for the same keys. Nothing is
        // written to the file, and absentFontMaxNum and changed keep their current values.
        fz_PageSelector = "All";
        fz_IgnoreAbsentFile = true;
        fz_CheckSpotColor = 0f;
        fz_KeepBox = false;
        fz_SubtituteIdiom = true;
        fz_UseLevel1SpotColor = true;
        fz_Password = "";
        fz_Resolution = 1200f;
        fz_TimeOut = "1";
        fz_Overprint = true;
        fz_OverprintDefault = true;
        fz_MergeDCS = false;
        mergeSameImage = false;
        fz_deviceSpot = false;
        fz_OverridePsHalftone = false;
        fz_DropWhiteObject = false;

        // 是否根据用户信息控制删除白色物体的逻辑
        // 1 - 根据用户设置控制删白逻辑， 0 - 不根据用户设置控制删白逻辑
        fz_ControlWhiteObjectByUser = true;
        fz_ImagePath = "";
        fz_BleedingSize = "0.0 0.0 0.0 0.0";
        fz_BleedHorzSymmetric = false;
        fz_Rotation = 0;
        fz_ThumbResolution = 72;
        fz_DealSameFile = "Replace";
        fz_IgnoreAbsentChar = false;
        fz_BaseFontAdvanced = true;
        fz_AbortWhenFontEmbedFail = true;
        englishFont = "Courier";
        chineseFont = "Courier";
        fz_FontSubstituteTable = "";

        // ThinPDF参数请不要更改
        monoImageCompressionMode = "CCITTGroup4";
        grayImageCompressionMode = "ZIP";
        colorImageCompressionMode = "ZIP";
        monoImageResolution = 10000;
        grayImageResolution = 1200f;
        colorImageResolution = 1200f;

        // PS2处理参数
        fz_PS2_IgnoreAbsentPic = true;
        fz_PS2_DefaultPicResolution = "742";
        fz_PS2_ZXZSB = true;

        // S2处理参数
        fz_S2_IgnoreAbsentPic = true;
        fz_S2_DefaultPicResolution = "742";
        fz_S2_ZXZSB = true;

        // S72处理参数
        fz_S72_IgnoreAbsentPic = true;
        fz_S72_DefaultPicResolution = "742";
        fz_S72_ZXZSB = true;

        // Patch字体搜索路径
        fz_PatchFontPath = "";

        // 是否忽略纹理的文件名校验
        fz_IgnoreImagePathName = true;

        // 是否校验纹理文件的时间戳校验
        fz_CheckImageFileDate = 0;

        // 进行汉字处理的处理类型
        fz_ChineseCharType = 0;

        // 转换输出的BOX的参数
        fz_Box = "MediaBox";

        fz_usePdfTool = false;
        fz_usePdfCreator = false;

        // 控制基本字体的嵌入
        fz_embedBasicFont = false;

        // 嵌入错误提示功能
        fz_errorHint = false;

        normalizertype = "FZ_PDLToPSConversion PSToPDFConversion PreviewGeneration";

        fz_AdjustFounderSymbol = true;
        filePerPage = true;
        fz_Preflight = "";
        fz_Actionlist = "";
    }

    @Override
    public Object clone()
    {
        NormalizerParamData obj = null;
        // Shallow copy from the inherited clone. Each field declared in this class is a primitive
        // or an immutable String, so changing the copy's parameters leaves the original's
        // unaffected.
        obj = (NormalizerParamData) super.clone();

        return obj;
    }

    /**
     * 测试时参数文件路径。
     */
    protected String getTestFilePath() {
        return "test/jtpparam/Normalizer.param";
    }

}
