/*
 * Converts lengths between a stored unit and millimetres or inches for display, and parses, rounds
 * and validates numeric text. TYPE_POINT and unknown types pass through both conversion directions
 * unchanged. parseToSaveData and parseToTrueValue scale display values up to the stored unit;
 * parseToDisplayData scales stored values down and rounds them. The String overloads only parse or
 * format around the double versions. The label, type and precision lookups map between the three
 * unit types, and getLocaleUnitLabel builds label text from SystemParam's current unit and locale.
 */
package com.galvovex.elecroc.common;

import com.galvovex.elecroc.common.util.CalculateUtil;

import java.text.DecimalFormat;
import java.util.StringTokenizer;

public final class Unit {
    public static final String LABEL_MM = "mm";
    public static final String LABEL_POINT = "point";
    public static final String LABEL_INCH = "inch";

    public static final int TYPE_MM = 0;
    public static final int TYPE_INCH = 1;
    public static final int TYPE_POINT = 2;

    public static final String LABEL_PERCENT = "%";
    public static final String LABEL_DPI = "DPI";

    public static final int PRECISION_MM = 2;
    public static final int PRECISION_INCH = 3;
    public static final int PRECISION_POINT = 2;

    /**
     * Widths (_X) and heights (_Y) of named sheet sizes, kept as decimal text in the stored unit.
     */
    public static final String A0_X = "2381.1023";
    public static final String A0_Y = "3367.559";

    public static final String A1_X = "1683.7795";
    public static final String A1_Y = "2381.1023";

    public static final String A2_X = "1190.5511";
    public static final String A2_Y = "1683.7795";

    public static final String A3_X = "841.8898";
    public static final String A3_Y = "1190.5511";

    public static final String A3Plus_X = "921.2598";
    public static final String A3Plus_Y = "1360.6299";

    public static final String A4_X = "595.2756";
    public static final String A4_Y = "841.8898";

    public static final String A5_X = "422.3622";
    public static final String A5_Y = "595.2756";

//  没有定义幅面的B2-B0的尺寸
    public static final String B0_X = "0";
    public static final String B0_Y = "0";

    public static final String B1_X = "0";
    public static final String B1_Y = "0";

    public static final String B2_X = "0";
    public static final String B2_Y = "0";

    public static final String B3_X = "1031.811";
    public static final String B3_Y = "1457.00787";

    public static final String B4_X = "728.50397";
    public static final String B4_Y = "1031.811";

    public static final String B5_X = "515.9055";
    public static final String B5_Y = "728.50397";

    private Unit() {
    }

    /**
     * Bad input is handled differently: getBoolean returns false for anything except
     * case-insensitive "true", including null. The numeric parsers throw NumberFormatException, or
     * NullPointerException for null in getFloat and getDouble.
     */
    public static final boolean getBoolean(String str) {
        return Boolean.valueOf(str).booleanValue();
    }

    public static final float getFloat(String str) {
        return Float.valueOf(str).floatValue();
    }

    public static final int getInteger(String str) {
        return Integer.parseInt(str);
    }

    public static final double getDouble(String str) {
        return Double.valueOf(str).doubleValue();
    }

    public static final long getLong(String str) {
        return Long.valueOf(str).longValue();
    }

    public static String parseToSaveData(int type, String data) {
        // For example, TYPE_MM with "10" gives 10*72/25.399999618530273, about 28.3465, returned
        // as the full double's text.
        double trueValue = new Double(data).doubleValue();
        trueValue = parseToSaveData(type, trueValue);
        return String.valueOf(trueValue);
    }


    public static double parseToSaveData2(int type, String data) {
        double trueValue = new Double(data).doubleValue();
        trueValue = parseToSaveData(type, trueValue);
        return trueValue;
    }

    /**
     * TYPE_MM multiplies by 72 and divides by 25.399999618530273, and TYPE_INCH multiplies by 72.
     * Any other type returns the value unchanged, and no rounding is applied.
     */
    public static double parseToSaveData(int type, double trueValue) {
        if (type == TYPE_MM) {
            trueValue = trueValue * 72.0D / 25.399999618530273D;
        }
        else if (type == TYPE_INCH) {
            trueValue *= 72D;
        }
        return trueValue;
    }

    public static double parseToTrueValue(int type, String data) {
        double value = new Double(data).doubleValue();
        return parseToTrueValue(type, value);
    }

    /**
     * Same arithmetic as parseToSaveData(int, double), so the two families give identical results.
     */
    public static double parseToTrueValue(int type, double trueValue) {
        if (type == TYPE_MM) {
            trueValue = trueValue * 72D / 25.399999618530273D;
        }
        else if (type == TYPE_INCH) {
            trueValue *= 72D;
        }
        return trueValue;
    }

    public static String parseToDisplayData(int type, String data) {
        double value = new Double(data).doubleValue();
        value = parseToDisplayData(type, value);
        return String.valueOf(value);
    }

    public static double parseToDisplayData2(int type, String data) {
        double value = new Double(data).doubleValue();
        value = parseToDisplayData(type, value);
        return value;
    }

    public static String parseToDisplayData2(int type, String data,int p) {
        double value = new Double(data).doubleValue();
        value = parseToDisplayData(type, value);
		return CalculateUtil.double2String(value, p, 1);
    }

    public static String parseToDisplayData2(int type, double data,int p) {
        return CalculateUtil.double2String(parseToDisplayData(type, data), p, 1);
    }

    /**
     * Rounds the display value with CalculateUtil.round at the given precision, then formats with
     * pattern 0.####, which prints at most four decimals and drops trailing zeros; 12.0 prints as
     * "12".
     */
    public static String parseToDisplayData(int type, String data, int precision) {
        double value = new Double(data).doubleValue(); //转换成度量值
        value = CalculateUtil.round(parseToDisplayData(type, value), precision); //根据度量保留精度
        DecimalFormat df = new DecimalFormat("0.####"); //转原数据格式
        return df.format(value);
    }

    public static String parseToDisplayData(int type, double data, int precision) {
        // Unlike the String overload, this returns String.valueOf of the rounded double, so a
        // whole number prints as "12.0".
        double value = CalculateUtil.round(parseToDisplayData(type, data), precision); //根据度量保留精度
        return String.valueOf(value);
    }

    public static double parseToDisplayData3(int type, String data, int precision) {
        double value = new Double(data).doubleValue(); //转换成度量值
        value = CalculateUtil.round(parseToDisplayData(type, value), precision); //根据度量保留精度
        return value;
    }

    /**
     * Reverses parseToSaveData: TYPE_MM multiplies by 25.399999618530273 and divides by 72, and
     * TYPE_INCH divides by 72. The result is then rounded to four decimals; e.g. 28.3465 as
     * TYPE_MM is about 10.0000151 and becomes 10.0.
     */
    public static double parseToDisplayData(int type, double value) {
        if (type == TYPE_MM) {
            value = value * 25.399999618530273D / 72D;
        }
        else if (type == TYPE_INCH) {
            value /= 72D;
        }
        //按4位小数四舍五入
        long nTemp = Math.round(value * 10000);
        value = nTemp / 10000.0;
        return value;
    }


    /**
     * Same conversion, but it truncates toward zero at four decimals instead of rounding: 1.23456
     * gives 1.2345 here, where parseToDisplayData gives 1.2346.
     */
    public static double parseToDisplayData1(int type, double value) {
        if (type == TYPE_MM) {
            value = value * 25.399999618530273D / 72D;
        }
        else if (type == TYPE_INCH) {
            value /= 72D;
        }
        //按4位小数截取
        long nTemp = (long)(value * 10000);
        value = nTemp / 10000.0;
        return value;
    }

    /**
     * 按精度取整（四舍五入）
     * @param data float
     * @param prec int
     * @return float
     */
    public static float getRoundData(float data, int prec) {
        // Builds 10^prec by repeated multiplication, adds 0.5 and truncates through int; e.g.
        // 1.256f with prec 2 gives (int)(125.6+0.5)=126, divided by 100 to give 1.26f.
        float ratio = 1.0f;
        for (int i = 0; i < prec; i++) {
            ratio *= 10;
        }
        float val = data;
        val = (int) (val * ratio + 0.5f) / ratio;
        return val;
    }


    /**
     * 返回四舍五入的结果
     * @param   text     表示浮点数的字符串
     * @param   pos      要四舍五入的小数位数
     * @return  String   四舍五入的结果
     */
    public static String getRoundData(String text, int pos) {
        if(text != null) {
            // Text with no decimal point is returned unchanged even if it is not numeric,
            // unparsable text with a point is also returned as is, and null gives null.
            int index = text.indexOf(".");
            if(index < 0) {      // 点号不存在，即为整数
                return text;
            }

            try {
                double d = Double.parseDouble(text);

                d = CalculateUtil.round(d, pos);

                return Double.toString(d);
            }
            catch(java.lang.NumberFormatException ne) {
                return text;
            }
        }

        return null;
    }

    /**
     * Rounds to three decimals: if adding 0.5 to value*1000 raises its integer part, a small
     * offset is added before truncating to thousandths; otherwise it truncates directly. Dividing
     * by 1000F yields a float, so 72 points gives 25.4f, whose double text is
     * "25.399999618530273".
     */
    public static String pointToMm(double trueValue) {
        double value = new Double(trueValue).doubleValue();
        value = value * 25.399999618530273D / 72D;
        if ( (int) (value * 1000D + 0.5D) > (int) (value * 1000D)) {
            value = (int) ( (value + 0.00050000002374872565D) * 1000D) / 1000F;
        }
        else {
            value = (int) (value * 1000D) / 1000F;
        }

        return String.valueOf(value);
    }

    /**
     * The input is points and the output is inches: 72 gives 1.0.
     */
    public static String pointToInch(double trueValue) {
        double value = new Double(trueValue).doubleValue();
        value /= 72D;
        // Same rounding as pointToMm; e.g. 100 points is 1.38888..., and 1388.89+0.5 raises the
        // integer part, so it rounds up to 1389 thousandths.
        if ( (int) (value * 1000D + 0.5D) > (int) (value * 1000D)) {
            value = (int) ( (value + 0.00050000002374872565D) * 1000D) / 1000F;
        }
        else {
            value = (int) (value * 1000D) / 1000F;
        }

        return String.valueOf(value);
    }

    /**
     * Expects at least two space-separated tokens, width then height: a single token throws
     * NoSuchElementException, and extra tokens are ignored. Both are read as millimetres, so "210
     * 297" becomes about "595.2756 841.8898".
     */
    public static String parsePairValue(String pairStr) {
        String pairValue = " ";
        StringTokenizer token = new StringTokenizer(pairStr, " ");
        String width = token.nextToken();
        String height = token.nextToken();

//      将显示数据换算成真实数据
		pairValue = Unit.parseToTrueValue(Unit.TYPE_MM, width) + " " +Unit.parseToTrueValue(Unit.TYPE_MM, height);
        return pairValue;
    }


    /**
     * 获得unit的affix
     * @param type int
     * @return String
     */
    public static String getUnitLabelByType(int type) {
        // Any type other than TYPE_MM and TYPE_INCH maps to the point label. getUnitTypeByLabel
        // likewise maps any unknown label to TYPE_POINT, and a null label throws there.
        if (type == Unit.TYPE_MM) {
            return Unit.LABEL_MM;
        }
        else if (type == Unit.TYPE_INCH) {
            return Unit.LABEL_INCH;
        }
        return Unit.LABEL_POINT;
    }

    public static int getUnitTypeByLabel(String label) {
        if (label.equals(Unit.LABEL_MM)) {
            return Unit.TYPE_MM;
        }
        else if (label.equals(Unit.LABEL_INCH)) {
            return Unit.TYPE_INCH;
        }
        return Unit.TYPE_POINT;
    }

    public static int getUnitPrecisionByType(int type) {
        if (type == Unit.TYPE_MM) {
            return Unit.PRECISION_MM;
        }
        else if (type == Unit.TYPE_INCH) {
            return Unit.PRECISION_INCH;
        }
        return Unit.PRECISION_POINT;
    }

    /**
     * 检查一个字符串表示的数值是否合法，即是否在一个范围中 <br>
     * 非法的情形： <br>
     * 输入值不能转换成数值 <br>
     * 输入值在所给范围之外 <br>
     * 输入值为0（zeroable为false的情况下） <br>
     * @param  s 输入值
     * @param  min 下限
     * @param  max 上限
     * @param  zeroable 是否允许为0
     * @return  输入值合法返回true，否则返回false
     */
    public static boolean checkDoubleValue(String s, double min, double max, boolean zeroable) {
        if (s == null || s.equals("")) {
            return false;
        }
        Double D = null;

        try {
            D = Double.valueOf(s);

            double d = D.doubleValue();

            // Bounds are inclusive. When zero is disallowed, anything within 0.001 of zero counts
            // as zero, so "0.0005" is rejected. Text such as "NaN" parses but fails both
            // comparisons, and Double.valueOf accepts surrounding whitespace.
            if (d <= max && d >= min) {
                if (zeroable) {
                    return true;
                }
                else {
                    if (Math.abs(d - 0D) <= 0.001) { //如果为零
                        return false;
                    }
                    else {
                        return true;
                    }
                }
            }
            else {
                return false;
            }
        }
        catch (NumberFormatException e) {

            return false;
        }
    }

    /**
     * 检查一个字符串表示的数值是否合法，即是否在一个范围中 <br>
     * 非法的情形： <br>
     * 输入值不能转换成数值 <br>
     * 输入值在所给范围之外 <br>
     * 输入值为0（zeroable为false的情况下） <br>
     * @param  s 输入值
     * @param  zeroable 是否允许为0
     * @return  输入值合法返回true，否则返回false
     */
    public static boolean checkDoubleValue(String s, boolean zeroable) {
        if (s == null || s.equals("")) {
            return false;
        }
        Double D = null;

        try {
            D = Double.valueOf(s);

            // With no range check, any parsable text passes, including "NaN" and "Infinity",
            // unless it lies within 0.001 of zero while zero is disallowed.
            if (!zeroable) {
                double d = D.doubleValue();
                if (Math.abs(d - 0D) <= 0.001) { //如果为零
                    return false;
                }
            }
            return true;
        }
        catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 检查一个字符串表示的数值是否合法，即是否在一个范围中 <br>
     * 非法的情形： <br>
     * 输入值不能转换成整型数值 <br>
     * 输入值在所给范围之外 <br>
     * 输入值为0（zeroable为false的情况下） <br>
     * @param  s 输入值
     * @param  min 下限
     * @param  max 上限
     * @param  zeroable 是否允许为0
     * @return  输入值合法返回true，否则返回false
     */
    public static boolean checkIntegerValue
            (String s, int min, int max, boolean zeroable) {
        if (s == null || s.equals("")) {
            return false;
        }
        try {
            // Integer.parseInt rejects blanks and decimals, so " 5" and "5.0" fail; the stack
            // trace is printed before returning false.
            int n = Integer.parseInt(s);
            if (n >= min && n <= max) {
                if (zeroable) {
                    return true;
                }
                else {
                    if (n == 0) {
                        return false;
                    }
                    else {
                        return true;
                    }
                }
            }
            else {
                return false;
            }
        }
        catch (NumberFormatException e) {
            e.printStackTrace();

            return false;
        }
    }

    /**
     * 检查一个字符串表示的数值是否合法，即是否在一个范围中 <br>
     * 非法的情形： <br>
     * 输入值不能转换成float数值 <br>
     * 输入值在所给范围之外 <br>
     * 输入值为0（zeroable为false的情况下） <br>
     * @param  s 输入值
     * @param  min 下限
     * @param  max 上限
     * @param  zeroable 是否允许为0
     * @return  输入值合法返回true，否则返回false
     */
    public static boolean checkFloatValue
            (String s, float min, float max, boolean zeroable) {
        if (s == null || s.equals("")) {
            return false;
        }
        try {
            // Float.parseFloat accepts surrounding whitespace and a trailing f or d. When zero is
            // disallowed, only an exact 0 (including -0.0) is rejected.
            float f = Float.parseFloat(s);
            if (f >= min && f <= max) {
                if (zeroable) {
                    return true;
                }
                else {
                    if (f == 0) {
                        return false;
                    }
                    else {
                        return true;
                    }
                }
            }
            else {
                return false;
            }
        }
        catch (NumberFormatException e) {
            e.printStackTrace();

            return false;
        }
    }

    /**
     * 检查一个字符串表示的数值是否合法，即是否在一个范围中 <br>
     * 非法的情形： <br>
     * 输入值不能转换成整型数值 <br>
     * 输入值为0（zeroable为false的情况下） <br>
     * @param  s 输入值
     * @param  zeroable 是否允许为0
     * @return  输入值合法返回true，否则返回false
     */
    public static boolean checkIntegerValue(String s, boolean zeroable) {
        if (s == null || s.equals("")) {
            return false;
        }
        try {
            int n = Integer.parseInt(s);
            if (zeroable) {
                return true;
            }
            else {
                if (n == 0) {
                    return false;
                }
                else {
                    return true;
                }
            }
        }
        catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 将mm单位的值换算成指定单位
     * @param type int - 指定单位
     * @param val float - mm单位的值
     * @return float - 指定单位的值
     */
    public static float mmToDisplayValue(int type, float val) {
        if(type == Unit.TYPE_MM) {
            return val;
        }

        // Converts through the stored unit: millimetres up via parseToTrueValue, then down to the
        // target with four-decimal rounding; e.g. 25.4 mm as TYPE_INCH gives 1.0.
        double poundValue = Unit.parseToTrueValue(Unit.TYPE_MM, val);

        return (float)Unit.parseToDisplayData(type, poundValue);
    }

    /**
     * 将指定单位的值换算成mm单位
     * @param type int - 指定单位
     * @param val float - 指定单位的值
     * @return float - mm单位的值
     */
    public static float parseToMMValue(int type, float val) {
        if(type == Unit.TYPE_MM) {
            return val;
        }

        // Reverse path: 1 inch becomes 72, then 72*25.399999618530273/72 rounds to 25.4.
        double poundValue = Unit.parseToTrueValue(type, val);

        return (float)Unit.parseToDisplayData(Unit.TYPE_MM, poundValue);
    }

    public static String getLocaleUnitLabel() {
        SystemParam param = SystemParam.getInstance();

        // Non-Chinese locales get fixed English labels. The Chinese locale looks up word.mm,
        // word.inch and word.pound through getString, with the English word as the second
        // argument. A unit type outside the three falls back to getUnitLabel.
        if(!SystemParam.getInstance().isChineseLocale()) {
            //      表示显示度量单位：度量单位＋单位
            switch(param.getUnitType()) {
                case TYPE_MM:
                    return "mm";
                case TYPE_INCH:
                    return "inch";
                case TYPE_POINT:
                    return "point";
                default:
                    return param.getUnitLabel();
            }
        }
        else {
//      表示显示度量单位：度量单位＋单位
            switch(param.getUnitType()) {
            case TYPE_MM :
                return param.getString("word.mm", "mm");
            case TYPE_INCH :
                return param.getString("word.inch", "inch");
            case TYPE_POINT :
                return param.getString("word.pound", "point");
            default :
                return param.getUnitLabel();
            }

        }
    }

}
