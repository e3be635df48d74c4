/*
 * Holds the settings of one print job as fields with defaults, and copies them to and from an
 * INI-style accessor by section and key. loadParam reads each field with a fallback value, and
 * saveParam writes the same keys back under the same sections. reset puts the fields back to fixed
 * defaults, and clone copies the object together with its mark settings. The colorant order is
 * kept in memory as one ">"-joined string but stored as a count plus numbered SeparationSpec
 * entries; the two private helpers convert between the forms through ColorMode. Mark settings live
 * in a MarkParameter that loads, saves and resets its own entries in the same accessor, right
 * after the fields.
 */
package com.galvovex.elecroc.jtp.colorprint;

import com.galvovex.elecroc.common.ColorMode;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.model.output.mark.MarkParameter;

import java.util.StringTokenizer;

/**
 * <p>Description: 打印参数数据类</p>
 */

public class ColorPrintParamData extends JtpParamData {

    /**
     * Held without the "Device" prefix, for example "CMYK"; saveParam adds the prefix back when
     * writing.
     */
    String processColorModel = "CMYK";
    /**
     * Width and height in one space-separated string, stored and reloaded as text and never parsed
     * here.
     */
    String mediaDimension = "595.2756 841.8898";
    String paperTag = "";
    /**
     * Kept as an int and written with the int form of add, unlike most fields here, which stay
     * strings.
     */
    int mediaTypeID = 0x9;
    boolean isUseTpl = false;
    String scaleX = "100";
    String scaleY = "100";
    /**
     * Horizontal and vertical values in one string, as in "600 600"; the proofing resolution uses
     * the same two-value form.
     */
    String resolution = "600 600";
    /**
     * Colorant names joined by ">", so the position of each name is its place in the order; it is
     * stored through getColorOrder and setColorOrder rather than as a single key.
     */
    String colorantOrder = "C>M>Y>K";

    String fz_OverprintParams = "DisableBlack";
    String fz_UserDefinedOverprintParams = "false";
    String fz_EnableSpotColor = "false";
    String fz_OutputBlankPlane = "false";
    String centerAcross = "Both";
    String fz_Copies = "1";
    String fz_PrintInk = "5";

    String mirrorAround = "None";
    String polarity = "Negative";
   
    /**
     * Two space-separated values in one string; the proofing blank has the same form.
     */
    String fz_Blank = "0 0";
    String fz_IsFitPage = "false";
    String rotate = "false";
    boolean enableExceedMedia = false;
    String fz_CheckLine = "false";
    String ignoreSourceChar = "IgnoreAll";
    String fz_Landscape = "false";

    String colorantDepth = "1";
    String fz_AntiAliasLevel = "Disable";

    /**
     * Proofing parameters
     */
    private String
            resolution_Proofing = "720 720",
            fz_Copies_Proofing = "1",
            centerAcross_Proofing = "None",
            fz_Blank_Proofing = "0 0",
            rotate_Proofing = "false",
            fz_Scale_Proofing = "100",
            
            isManualFeed_Proofing = "true",
            isCutMedia_Proofing = "true",
            isBiDirectionPrinting_Proofing = "false",
            inkControl_Proofing = "false", 
            inkEdit_Proofing = "0",
            inkMode_Proofing = "Pigment",
            outputColorMode_Proofing = "6",
            speed_Proofing = "0",
            fz_PassNum_Proofing = "0",
            mediaLocation_Proofing = "0",
            psFilename_Proofing = "",
            fz_Overwrite_Proofing = "false";

    /**
     * The only proofing field kept as an int; loadParam parses it from text.
     */
    private int fz_FeedPrecision_Proofing = 91;
    private String fz_EquipmentType_Proofing = "";
    
    /**
     * Split and overlap settings are kept as text, including the overlap sizes, and are saved
     * under the ImageSetter section.
     */
    String isEnableSplit = "false"; 
    String isAutoOverlap = "false";
    String overlapWidth = "0.0";
    String overlapHeight = "0.0";

    /**
     * Owned by this object: it is loaded, saved, reset and cloned together with the fields, so
     * each copy needs its own instance.
     */
    MarkParameter markParam = new MarkParameter();

    /* -----------------------------------------------
     *  Public Methods
     * -----------------------------------------------
     */

    public void loadParam(INIFileAccessor i_object) {
        // Each read supplies its own fallback, so a key missing from the file sets the field to
        // that fallback rather than leaving its current value.
        this.ignoreSourceChar = i_object.get("FontPolicy",
                "FZ_IgnoreAbsentChar", "IgnoreAll");
        this.mediaDimension =
                i_object.get("Media", "Dimension", "595.2756 841.8898");
        this.fz_Landscape = i_object.get("Media", "FZ_Landscape", "false");
        this.paperTag = i_object.get("Media", "PaperTag", "");
        this.isUseTpl = i_object.getBoolean("Media", "isUseTpl", false);
        this.mediaTypeID = i_object.getInt("Media", "Type", 0x9);
        this.scaleX = i_object.get("Rendering", "FZ_ScaleX", "100");
        this.scaleY = i_object.get("Rendering", "FZ_ScaleY", "100");
        this.colorantDepth = i_object.get("Rendering", "ColorantDepth", "1");
        this.fz_AntiAliasLevel = i_object.get("Rendering",
                "FZ_AntiAliasLevel", "Disable");
        this.resolution =
                i_object.get("RenderingResolution", "Resolution", "600 600");
        // A stored "DeviceCMYK" becomes "CMYK". A value without the prefix is kept unchanged, and
        // a missing key gives "Gray".
        final String storedModel =
                i_object.get("ColorantControl", "ProcessColorModel", "Gray");
        this.processColorModel = storedModel.startsWith("Device")
                ? storedModel.substring("Device".length()) : storedModel;
        // Built from the whole ColorantOrder section; a missing or zero count leaves the order as
        // an empty string.
        this.colorantOrder = getColorOrder(i_object);

        this.resolution_Proofing = i_object.get("Proofing", "Resolution", "720 720");
        this.fz_Copies_Proofing = i_object.get("Proofing", "FZ_Copies", "1");
        this.centerAcross_Proofing = i_object.get("Proofing", "CenterAcross", "None");
        this.fz_Blank_Proofing = i_object.get("Proofing", "FZ_Blank", "0 0");
        this.rotate_Proofing = i_object.get("Proofing", "Rotate", "false");
        this.fz_Scale_Proofing = i_object.get("Proofing", "FZ_Scale", "100");
        this.inkControl_Proofing = i_object.get("Proofing", "FZ_InkControl", "false");
        this.inkEdit_Proofing = i_object.get("Proofing", "FZ_MaxInk", "0");
        this.inkMode_Proofing = i_object.get("Proofing", "FZ_InkMode", "Pigment");
        this.outputColorMode_Proofing = i_object.get("Proofing", "FZ_OutputColorMode", "6");
        this.fz_Overwrite_Proofing = i_object.get("Proofing", "FZ_Overwrite", "false");
        // These proofing fields come from the FZ_Device, MediaSource and FileSpec sections, not
        // from Proofing; saveParam writes them back to the same sections.
        this.isCutMedia_Proofing = i_object.get("FZ_Device", "CutMedia", "true");
        this.isBiDirectionPrinting_Proofing = i_object.get("FZ_Device",
                "FZ_BiDirectionPrinting", "false");
        this.speed_Proofing = i_object.get("FZ_Device", "Speed", "0");
        this.fz_PassNum_Proofing = i_object.get("FZ_Device", "FZ_PassNum", "0");
        this.fz_EquipmentType_Proofing = i_object.get("FZ_Device", "FZ_EquipmentType", "");
        // Integer.parseInt throws NumberFormatException if the stored text is not a whole number,
        // so a bad value here stops the load part way, after the earlier fields are already set.
        this.fz_FeedPrecision_Proofing = Integer.parseInt(i_object.get("FZ_Device",
                "FZ_FeedPrecision", "91"));
        this.isManualFeed_Proofing = i_object.get("MediaSource", "ManualFeed", "true");
        this.mediaLocation_Proofing = i_object.get("MediaSource", "MediaLocation", "0");
        this.psFilename_Proofing = i_object.get("FileSpec", "FileName", "");

        this.fz_OverprintParams = i_object.get("SeparationControl",
                "FZ_OverprintParams", "DisableBlack");
        this.fz_UserDefinedOverprintParams = i_object.get("SeparationControl",
                "FZ_UserDefinedOverprintParams", "false");
        this.fz_EnableSpotColor = i_object.get("SeparationControl",
                "FZ_EnableSpotColor", "false");
        this.fz_OutputBlankPlane = i_object.get("SeparationControl",
                "FZ_OutputBlankPlane", "false");

        this.centerAcross = i_object.get("ImageSetter", "CenterAcross", "Both");
        this.fz_Copies = i_object.get("ImageSetter", "FZ_Copies", "1");
        this.fz_PrintInk = i_object.get("ImageSetter", "FZ_PrintInk", "5");
        this.mirrorAround = i_object.get("ImageSetter", "MirrorAround", "None");
        this.fz_CheckLine = i_object.get("ImageSetter", "FZ_CheckLine", "false");
        this.polarity = i_object.get("ImageSetter", "Polarity", "Negative");
        this.fz_Blank = i_object.get("ImageSetter", "FZ_Blank", "0 0");
        this.fz_IsFitPage = i_object.get("ImageSetter", "FZ_IsFitPage", "false");
        this.rotate = i_object.get("ImageSetter", "Rotate", "false");
        // Read as text and turned into a boolean by StringUtils, while isUseTpl above uses the
        // accessor's own getBoolean.
        this.enableExceedMedia = StringUtils.getBoolean(i_object.get(
                "ImageSetter", "EnableExceedMedia", "false"));
        this.isEnableSplit = i_object.get("ImageSetter", "FZ_EnableSplit", "false");
        this.isAutoOverlap = i_object.get("ImageSetter", "AutoOverlap", "false");
        this.overlapWidth = i_object.get("ImageSetter", "OverlapX", "0.0");
        this.overlapHeight = i_object.get("ImageSetter", "OverlapY", "0.0");

        // Mark settings are read from the same accessor, so they share the file with the keys
        // above.
        markParam.loadSavedInstance(i_object);

    }
   
    
    /**
     * Writes every field that loadParam reads, under the same section and key, so a later
     * loadParam on that accessor can read them back.
     */
    public void saveParam(INIFileAccessor i_object) {
        i_object.add("FontPolicy", "FZ_IgnoreAbsentChar", this.ignoreSourceChar);
        i_object.add("Media", "Dimension", this.mediaDimension);
        i_object.add("Media", "FZ_Landscape", this.fz_Landscape);
        i_object.add("Media", "PaperTag", this.paperTag);
        i_object.add("Media", "isUseTpl", String.valueOf(this.isUseTpl));
        // Written with the int value; loadParam reads it back with getInt.
        i_object.add("Media", "Type", this.mediaTypeID);
        i_object.add("Rendering", "FZ_ScaleX", this.scaleX);
        i_object.add("Rendering", "FZ_ScaleY", this.scaleY);
        i_object.add("Rendering", "ColorantDepth", this.colorantDepth);
        i_object.add("Rendering", "FZ_AntiAliasLevel", this.fz_AntiAliasLevel);
        i_object.add("RenderingResolution", "Resolution", this.resolution);
        // The model is written with a "Device" prefix, so "Gray" is saved as "DeviceGray".
        // loadParam removes that prefix when it reads the stored value back.
        i_object.add("ColorantControl", "ProcessColorModel",
                "Device" + this.processColorModel);
        // Replaces the single string with a Number entry plus one SeparationSpec entry per
        // colorant.
        setColorOrder(i_object, this.colorantOrder);

        i_object.add("Proofing", "Resolution", this.resolution_Proofing);
        i_object.add("Proofing", "FZ_Copies", this.fz_Copies_Proofing);
        i_object.add("Proofing", "CenterAcross", this.centerAcross_Proofing);
        i_object.add("Proofing", "FZ_Blank", this.fz_Blank_Proofing);
        i_object.add("Proofing", "Rotate", this.rotate_Proofing);
        i_object.add("Proofing", "FZ_Scale", this.fz_Scale_Proofing);
        i_object.add("Proofing", "FZ_InkControl", this.inkControl_Proofing);
        i_object.add("Proofing", "FZ_MaxInk", this.inkEdit_Proofing);
        i_object.add("Proofing", "FZ_InkMode", this.inkMode_Proofing);
        i_object.add("Proofing", "FZ_OutputColorMode", this.outputColorMode_Proofing);
        i_object.add("Proofing", "FZ_Overwrite", this.fz_Overwrite_Proofing);
        i_object.add("FZ_Device", "CutMedia", this.isCutMedia_Proofing);
        i_object.add("FZ_Device", "FZ_BiDirectionPrinting", this.isBiDirectionPrinting_Proofing);
        i_object.add("FZ_Device", "Speed", this.speed_Proofing);
        i_object.add("FZ_Device", "FZ_PassNum", this.fz_PassNum_Proofing);
        // Written as an int; loadParam reads it as text and parses it, so the stored text has to
        // stay numeric.
        i_object.add("FZ_Device", "FZ_FeedPrecision", this.fz_FeedPrecision_Proofing);
        i_object.add("FZ_Device", "FZ_EquipmentType", this.fz_EquipmentType_Proofing);
        i_object.add("MediaSource", "ManualFeed", this.isManualFeed_Proofing);
        i_object.add("MediaSource", "MediaLocation", this.mediaLocation_Proofing);
        i_object.add("FileSpec", "FileName", this.psFilename_Proofing);

        i_object.add("SeparationControl", "FZ_OverprintParams",
                this.fz_OverprintParams);
        i_object.add("SeparationControl", "FZ_UserDefinedOverprintParams",
                this.fz_UserDefinedOverprintParams);
        i_object.add("SeparationControl", "FZ_EnableSpotColor",
                this.fz_EnableSpotColor);
        i_object.add("SeparationControl", "FZ_OutputBlankPlane",
                this.fz_OutputBlankPlane);

        i_object.add("ImageSetter", "CenterAcross", this.centerAcross);
        i_object.add("ImageSetter", "FZ_Copies", this.fz_Copies);
        i_object.add("ImageSetter", "FZ_PrintInk", this.fz_PrintInk);
        i_object.add("ImageSetter", "MirrorAround", this.mirrorAround);
        i_object.add("ImageSetter", "Polarity", this.polarity);
        i_object.add("ImageSetter", "FZ_CheckLine", this.fz_CheckLine);
        i_object.add("ImageSetter", "FZ_Blank", this.fz_Blank);
        i_object.add("ImageSetter", "FZ_IsFitPage", this.fz_IsFitPage);
        i_object.add("ImageSetter", "Rotate", this.rotate);
        i_object.add("ImageSetter", "EnableExceedMedia",
                String.valueOf(this.enableExceedMedia));
        
        // These fields are already strings, so String.valueOf writes the same text.
        i_object.add("ImageSetter", "FZ_EnableSplit",
        		String.valueOf(this.isEnableSplit));
        i_object.add("ImageSetter", "AutoOverlap",
        		String.valueOf(this.isAutoOverlap));
        i_object.add("ImageSetter", "OverlapX",
        		String.valueOf(this.overlapWidth));
        i_object.add("ImageSetter", "OverlapY",
        		String.valueOf(this.overlapHeight));

        // Mark settings go into the same accessor after the fields.
        markParam.saveCurrentInstance(i_object);

    }

    /**
     * Sets every field, including the proofing and split fields, to fixed defaults without
     * touching any accessor; nothing is saved until saveParam is called.
     */
    public void reset() {

        // Reset uses "Gray", the same value loadParam falls back to when the colour model key is
        // missing.
        processColorModel = "Gray";
        mediaDimension = "595.2756 841.8898";
        paperTag = "";
        isUseTpl = false;
        mediaTypeID = 0x9;
        scaleX = "100";
        scaleY = "100";
        resolution = "600 600";
        colorantOrder = "Gray"; // only "K" color

        fz_OverprintParams = "DisableBlack";
        fz_UserDefinedOverprintParams = "false";
        fz_EnableSpotColor = "false";
        fz_OutputBlankPlane = "false";
        centerAcross = "Both";
        fz_Copies = "1";
        fz_PrintInk = "5";
        mirrorAround = "None";
        polarity = "Negative";
        fz_CheckLine = "false";
        fz_Blank = "0 0";
        fz_IsFitPage = "false";
        rotate = "false";
        enableExceedMedia = false;
        ignoreSourceChar = "IgnoreAll";
        fz_Landscape = "false";
        colorantDepth = "1";
        fz_AntiAliasLevel = "Disable";

        // The mark settings have their own defaults and are reset by their own method.
        markParam.reset();

        resolution_Proofing = "720 720";
        fz_Copies_Proofing = "1";
        centerAcross_Proofing = "None";
        fz_Blank_Proofing = "0 0";
        rotate_Proofing = "false";
        fz_Scale_Proofing = "100";
        
        isManualFeed_Proofing = "true";
        isCutMedia_Proofing = "true"; 
        isBiDirectionPrinting_Proofing = "false"; 
        inkControl_Proofing = "false";
        inkEdit_Proofing = "0";
        inkMode_Proofing = "Pigment";
        outputColorMode_Proofing = "6";
        speed_Proofing = "0";
        fz_PassNum_Proofing = "0";
        mediaLocation_Proofing = "0";
        psFilename_Proofing = "";
        fz_Overwrite_Proofing = "false";

        fz_FeedPrecision_Proofing = 91;
        fz_EquipmentType_Proofing = "";

        isEnableSplit = "false";
        isAutoOverlap = "false";
        overlapWidth = "0.0";
        overlapHeight = "0.0";
    }

    /**
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() {

        ColorPrintParamData obj = null;

        // Delegates to the superclass copy and casts the result. The mark settings are replaced
        // with a copy, so that changing them on the clone does not change this object.
        obj = (ColorPrintParamData) super.clone();
        obj.markParam = (MarkParameter) markParam.clone();

        return obj;
    }

    /**
     * Returns a fixed relative path; no file is read here.
     */
    protected String getTestFilePath() {
        return "test/jtpparam/Print.param";
    }
    
    /* -----------------------------------------------
     *  Private Methods
     * -----------------------------------------------
     */

    // Builds the ">"-separated colorant order from the ColorantOrder section
    private static final String getColorOrder(INIFileAccessor i_object) {

        final StringBuffer buf = new StringBuffer();
        
        // A missing count is read as "0", which gives an empty order.
        final int number = StringUtils.getInteger(i_object.get("ColorantOrder", "Number", "0"));
        // A zero or negative count returns an empty string at once, and no SeparationSpec key is
        // read.
        if (number <= 0) return buf.toString();
        
        // The first entry is added without a separator, so the result has no leading ">". A
        // missing entry falls back to "Gray" before ColorMode converts it.
        String sep = i_object.get("ColorantOrder", "SeparationSpec0", "Gray");
        buf.append(ColorMode.getColorOrderByName(sep));

        // Entries 1 to number-1 are each prefixed with ">". For example, a count of 3 reads
        // SeparationSpec0, SeparationSpec1 and SeparationSpec2 and gives three names joined as
        // "a>b>c".
        for (int i = 1; i < number; i++) {
            sep = i_object.get("ColorantOrder", "SeparationSpec" + i, "Gray");
            buf.append('>').append(ColorMode.getColorOrderByName(sep));
        }        
        return buf.toString();
    }

    // Writes the ">"-separated colorant order into the ColorantOrder section
    private static final void setColorOrder(INIFileAccessor i_object, String i_order) {
        // StringTokenizer skips empty tokens, so "C>>M" gives two entries and an empty order gives
        // none.
        final StringTokenizer token = new StringTokenizer(i_order, ">");
        int count = 0;
        while (token.hasMoreTokens()) {
            String colorName = ColorMode.getColorNameByOrder(token.nextToken());
            // Entries are numbered from 0 in token order, which matches the order getColorOrder
            // reads them back in. For example, "C>M>Y>K" writes SeparationSpec0 to
            // SeparationSpec3, each as the name ColorMode returns for that token.
            i_object.add("ColorantOrder", "SeparationSpec" + count, colorName);
            count++;
        }
        // The count is written last and equals the number of entries written above; getColorOrder
        // uses it to know how many SeparationSpec keys to read.
        i_object.add("ColorantOrder", "Number", String.valueOf(count));
    }
}
