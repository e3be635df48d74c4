/*
 * Holds an X and Y device resolution plus a display name, parsing both numbers from text split by
 * a separator. The static getFirstNumber and getLastNumber do the parsing for the string
 * constructors, and getSavedString writes the form that the one-argument constructor reads back.
 * Equality compares rounded resolutions and ignores the name.
 */
package com.galvovex.elecroc.common.device;

import java.io.Serializable;

/**
 *DeviceResolution类提供了一个分辨率的数据结构
 */
public class DeviceResolution implements Cloneable, Serializable {

    float fResX;

    float fResY;

    String resName;

    /**
     * DeviceResolution的构造方法
     *
     * @param name 分辨率名称
     * @param res  分辨率字符串
     */
    public DeviceResolution(String name, String res) {
        // Offsets of 1 skip one leading and one trailing character: "(2400 1200)" has its space at
        // 5, so X comes from substring(1,5) = "2400" and Y from substring(6,10) = "1200".
        fResX = getFirstNumber(res, 1, ' ');
        fResY = getLastNumber(res, 1, ' ');
        if (name == null) {
            // A null name builds one from the floats, e.g. "2400.0*1200.0".
            resName = fResX + "*" + fResY;
        } else {
            resName = name;
        }
    }

    /**
     * DeviceResolution的构造方法
     *
     * @param val
     */
    public DeviceResolution(String val) {
        this(val, ' ');
    }

    /**
     * DeviceResolution的构造方法
     *
     * @param val
     * @param sep 分隔符
     */
    public DeviceResolution(String val, char sep) {
        fResX = getFirstNumber(val, 0, sep);
        fResY = getLastNumber(val, 0, sep);
        // Only X goes into the name: "600 1200" is named "600.0".
        resName = String.valueOf(fResX);
    }

    /**
     * DeviceResolution的构造方法
     *
     * @param resX x方向上的设备分辨率
     * @param resY y方向上的设备分辨率
     */
    public DeviceResolution(float resX, float resY) {
        fResX = resX;
        fResY = resY;
        resName = fResX + "*" + resY;
    }

    /**
     * 获取用空格分隔后赋给StringBuffer
     *
     * @return 返回分辨率字符串
     */
    public String getSavedString() {
        return getSavedString(" ");
    }

    /**
     * 获取以特定的分隔符分隔后赋给StringBuffer
     *
     * @return 返回分辨率字符串
     */
    public String getSavedString(String sep) {
        // A null separator writes X alone; the default gives "2400.0 1200.0", which
        // DeviceResolution(String) parses back to the same numbers.
        StringBuffer buf = new StringBuffer();
        buf.append(fResX);
        if (sep != null)
            buf.append(sep).append(fResY);
        return buf.toString();
    }

    // 解析第一个分隔符之前的数字，begin 为起始偏移；没有分隔符时解析整个字符串
    public static float getFirstNumber(String text, int begin, char sep) {
        float val = 0;

        try {
            int index = text.indexOf(sep);
            // With no separator the begin offset is not applied and the whole text is parsed, so
            // "600" gives 600. Any parse failure, or a null text, prints the stack trace and
            // returns 0.
            if (index == -1) {
                val = Float.valueOf(text).floatValue();
            } else {
                String first = text.substring(begin, index).trim();
                val = Float.valueOf(first).floatValue();
            }
        } catch (Exception Throwable) {
            Throwable.printStackTrace();
        }
        return val;
    }

    // 解析最后一个分隔符之后的数字，end 为末尾忽略的字符数；没有分隔符时解析整个字符串
    public static float getLastNumber(String text, int end, char sep) {
        float val = 0;
        try {
            int index = text.lastIndexOf(sep);
            if (index == -1) {
                val = Float.valueOf(text).floatValue();
            } else {
                // end counts characters dropped from the tail; with no separator it is likewise
                // ignored.
                String last = text.substring(index + 1, text.length() - end)
                        .trim();
                val = Float.valueOf(last).floatValue();
            }
        } catch (Exception Throwable) {
            Throwable.printStackTrace();
        }
        return val;
    }

    /**
     * 获取X方向的设备分辨率
     */
    public float getResolutionX() {
        return fResX;
    }

    /**
     * 获取Y方向的设备分辨率
     */
    public float getResolutionY() {
        return fResY;
    }

    /**
     * 获取分辨率名字
     *
     * @return 分辨率名字
     */
    public String getResolutionName() {
        return resName;
    }

    /**
     * 转换成字符串的形式
     *
     * @return 返回字符串的形式
     */
    public String toString() {
        return resName;
    }

    /**
     * 克隆对象内容
     *
     * @return 返回Object对象
     */
    public Object clone() {
        DeviceResolution cloneObj;
        try {
            cloneObj = (DeviceResolution) super.clone();
            cloneObj.resName = this.resName;
            cloneObj.fResX = this.fResX;
            cloneObj.fResY = this.fResY;
        } catch (Exception e) {
            // Returns null if cloning throws.
            cloneObj = null;
        }

        return cloneObj;
    }

    /**
     * 判断两个对象是否相等
     *
     * @param obj 一个Object对象
     * @return 如果相等返回真，否则返回假
     */
    public boolean equals(Object obj) {
        boolean bRet = false;
        if (obj instanceof DeviceResolution) {
            DeviceResolution res = (DeviceResolution) obj;

            // Each axis is rounded before comparing, so 599.6 and 600.4 match (both round to 600);
            // names play no part.
            bRet = (Math.round(res.fResX) == Math.round(this.fResX))
                    && (Math.round(res.fResY) == Math.round(this.fResY));
        }
        return bRet;
    }

    /**
     * 哈希码
     *
     * @return 返回哈希码
     */
    public int hashCode() {
        int result = 17;
        result = 37 * result + Float.floatToIntBits(fResX);
        result = 37 * result + Float.floatToIntBits(fResY);
        return result;
    }
}
