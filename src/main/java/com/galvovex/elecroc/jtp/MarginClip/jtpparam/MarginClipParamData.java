/*
 * Holds the margin clipping settings and maps them to the MarginRealm section of an INI file.
 * Booleans and startPos are stored as single values, and the margin and page-size arrays as
 * space-separated float lists. loadParam and saveParam use the same keys, and floatValuesToString
 * writes the format that parseFloatValues reads back.
 */
package com.galvovex.elecroc.jtp.MarginClip.jtpparam;

import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;

/**
 * 边页切除参数的参数数据类
 *
 */
public class MarginClipParamData extends JtpParamData {
    boolean fz_Auto = true;                                                             //是否自动选择页面
    boolean fz_Bleed = false;                                                           //是否保留出血
    float fz_AutoSize[] = new float[] {0, 0, 0, 0};                                     //自动选择页面边页（上下左右）
    float fz_BleedSize[] = new float[] {0, 0, 0, 0};                                    //保留出血边页（上下左右）
    boolean fz_BleedHorzSymmetric = false;//是否水平对称保留出血边页
    float fz_SpecifyPageSize[] = new float[] {0, 0};                                    //指定页面大小
    boolean checkBox;
    /**
     * Read from StartPos with a default of 4; reset leaves it and checkBox unchanged.
     */
    int startPos;

    public MarginClipParamData() {}

    public MarginClipParamData(int jtName,int jtpCount,int type){
        loadParamData(jtName, jtpCount, type);
    }
    @Override
    protected void loadParam(INIFileAccessor iniFile) {
        // A missing key gives false here, while the field initializer and reset use true for
        // fz_Auto.
        fz_Auto = iniFile.getBoolean("MarginRealm", "FZ_Auto",false);
        fz_Bleed = iniFile.getBoolean("MarginRealm", "FZ_Bleed",false);
        // A value with a non-numeric token yields a null array, not the default.
        fz_AutoSize = parseFloatValues(iniFile.get("MarginRealm", "FZ_AutoSize","0 0 0 0"));
        fz_BleedSize = parseFloatValues(iniFile.get("MarginRealm", "FZ_BleedSize","0.0 0.0 0.0 0.0"));
        fz_BleedHorzSymmetric = iniFile.getBoolean("MarginRealm", "FZ_BleedHorzSymmetric",false);
        fz_SpecifyPageSize = parseFloatValues(iniFile.get("MarginRealm", "FZ_SpecifyPageSize","0.0 0.0"));
        this.startPos = iniFile.getInt("MarginRealm","StartPos",4);
        this.checkBox = iniFile.getBoolean("MarginRealm","CheckBox",false);
    }


    @Override
    protected void saveParam(INIFileAccessor iniFile) {
        iniFile.add("MarginRealm", "FZ_Auto", String.valueOf(fz_Auto));
        iniFile.add("MarginRealm", "FZ_Bleed", String.valueOf(fz_Bleed));
        iniFile.add("MarginRealm", "FZ_AutoSize", floatValuesToString(fz_AutoSize));
        iniFile.add("MarginRealm", "FZ_BleedSize", floatValuesToString(fz_BleedSize));
        iniFile.add("MarginRealm", "FZ_BleedHorzSymmetric", String.valueOf(fz_BleedHorzSymmetric));
        iniFile.add("MarginRealm", "FZ_SpecifyPageSize", floatValuesToString(fz_SpecifyPageSize));
        iniFile.add("MarginRealm", "CheckBox", String.valueOf(this.checkBox));
        // Passed as an int rather than a string; loadParam reads it back with getInt.
        iniFile.add("MarginRealm", "StartPos", this.startPos);
    }


    //重置一下数据
    public void reset(){
    	// Installs fresh arrays rather than zeroing the old ones in place.
    	fz_Auto = true;																	//是否自动选择页面
        fz_Bleed = false;																//是否保留出血
        fz_AutoSize = new float[] {0, 0, 0, 0};											//自动选择页面边页（上下左右）
        fz_BleedSize = new float[] {0, 0, 0, 0};										//保留出血边页（上下左右）
        fz_BleedHorzSymmetric = false;													//是否水平对称保留出血边页
        fz_SpecifyPageSize = new float[] {0, 0};										//指定页面大小
    }

    @Override
    public Object clone() {
        MarginClipParamData obj = null;
        obj = (MarginClipParamData) super.clone();
        return obj;
    }

    @Override
    protected String getTestFilePath() {
        return "";
    }

    /**
     * Splits on single spaces and parses each token, so "1 2.5" gives {1.0, 2.5}; any token that
     * fails, including the empty one that two adjacent spaces produce, makes the whole result
     * null.
     */
    private float[] parseFloatValues(String text){
        String[] strValues = text.split(" ");
        float[] values = new float[strValues.length];
        for (int i = 0; i < values.length;i++) {
            try {
                values[i] = Float.parseFloat(strValues[i]);
            }catch (NumberFormatException e){
                return null;
            }
        }
        return values;
    }
    /**
     * Joins values with single spaces in float string form, so {0, 0} becomes "0.0 0.0"; values
     * must be non-null.
     */
    private String floatValuesToString(float[] values){
        StringBuilder buffer = new StringBuilder();
        for (int i = 0;i < values.length;i++) {
            buffer.append(values[i]);
            if(i<values.length-1) buffer.append(' ');
        }
        return buffer.toString();
    }

}
