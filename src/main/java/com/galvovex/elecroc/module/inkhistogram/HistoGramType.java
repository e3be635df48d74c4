/*
 * Lists the chart kinds. Each has a graph name and a table name read from the same resource key,
 * plus a number format for its values. toString gives a display name read with a Chinese default.
 * The constants read SystemParam when the enum first loads, so its resources must be ready by
 * then.
 */
package com.galvovex.elecroc.module.inkhistogram;

import com.galvovex.elecroc.common.SystemParam;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * 所有图形<br>
 */
public enum HistoGramType {
    /**
     * 网点百分比图;
     */
    SCREEN_PERCENT(SystemParam.getInstance().getResourceString("output.screen.ScreenPercentTable"), SystemParam.getInstance().getResourceString("output.screen.ScreenPercentTable"), new DecimalFormat("0.00%")),
    /**
     * 墨键值图;
     */
    INK_KEY_VALUE(SystemParam.getInstance().getResourceString("output.screen.inktable"), SystemParam.getInstance().getResourceString("output.screen.inktable"), new DecimalFormat("0.00")),
    /**
     * 缩略图;
     */
    PREVIEW(SystemParam.getInstance().getResourceString("output.screen.ThumbHistogram"), SystemParam.getInstance().getResourceString("output.screen.ThumbHistogram"), new DecimalFormat("0.00")),

    /**
     * 网点百分比直方图;
     */
    SCREEN_PERCENT_HISTOGRAM(SystemParam.getInstance().getResourceString("output.screen.ScreenPercentTable"), SystemParam.getInstance().getResourceString("output.screen.ScreenPercentTable"), new DecimalFormat("0.00%")),
    /**
     * 墨键值直方图;
     */
    INK_KEY_VALUE_HISTOGRAM(SystemParam.getInstance().getResourceString("output.screen.inktable"), SystemParam.getInstance().getResourceString("output.screen.inktable"), new DecimalFormat("0.00"));
    /**
     * 用于将数值格式化为要求的格式
     */
    private NumberFormat format;
    private String graphName;
    private String tableName;
    private HistoGramType(String graphName, String tableName, NumberFormat format){
        this.format = format;
        this.graphName = graphName;
        this.tableName = tableName;
    }
    public String getGraphName(){
        return graphName;
    }
    public String getTableName(){
        return tableName;
    }
    /**
     * 返回一个数值格式。用于将数值格式化为要求的格式。
     * @return 返回数值格式。
     */
    public NumberFormat getValueFormat(){
        // Percentage kinds use "0.00%", which multiplies by 100, so 0.1234 shows as 12.34%. The
        // others show two decimals, so 12.3 shows as 12.30.
        return format;
    }
    
    /**
     * Overrides the enum name, so string concatenation and list displays show the localized name.
     */
    public String toString(){
        return toString(this);
    }
    
    /**
     * Reads different keys from getGraphName; SCREEN_PERCENT_HISTOGRAM, for example, uses
     * output.screen.inkHistogramTitle here.
     */
    public static String toString(HistoGramType type){
      SystemParam param = SystemParam.getInstance();
      switch(type){
        case SCREEN_PERCENT:
            return param.getString("output.screen.screenPercentHistogram", "网点百分比图");
        case INK_KEY_VALUE:
            return param.getString("output.screen.inkValueHistogram", "墨键值图");
        case PREVIEW:
            return param.getString("output.screen.ThumbHistogram", "缩略图");
        case SCREEN_PERCENT_HISTOGRAM:
            return param.getString("output.screen.inkHistogramTitle", "网点百分比直方图");
        case INK_KEY_VALUE_HISTOGRAM:
            return param.getString("output.screen.inkHistogram", "墨键值直方图");
        default:
            return null;
      }
    }
    
}
