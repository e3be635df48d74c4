package com.galvovex.elecroc.common.device;

import com.galvovex.elecroc.common.SystemParam;

import java.io.Serializable;
import java.util.StringTokenizer;

/**
 * MediaDimension类提供了一个对象，带有纸张的名字，宽，高，打印的宽，高信息，可以对各个属性进行获取
 *
 */
public class MediaDimension implements Cloneable, Serializable {

	private static final long serialVersionUID = 1L;
    /**
     * Tolerance used by equals: about 2.85 points, or 1 mm at 72 points per inch.
     */
    private static final double MAX_IGNORE_LENGTH = 2.85;// 2.85 = 1mm
    /**
     * Resolved when the class loads, so SystemParam must be ready before any MediaDimension is
     * used.
     */
    public static final String CUSTOM = SystemParam.getInstance()
            .getResourceString("word.custom");
    private String mediaName;

    private String mediaType = "Paper";

    private double mediaWidth;

    private double mediaHeight;

    private double printWidth;

    private double printHeight;

    /**
     * MediaDimension的构造方法
     *
     */
    public MediaDimension() {
        // A custom media of 0 by 0.
        this(CUSTOM, 0d, 0d);
    }

    /**
     * MediaDimension的构造方法
     *
     * @param width 纸张的宽
     * @param height 纸张的高
     */
    public MediaDimension(String width, String height) {
        this(CUSTOM, "Paper", width, height);
    }

    /**
     * MediaDimension的构造方法
     *
     * @param name
     * @param type
     * @param width
     * @param height
     */
    public MediaDimension(String name, String type, String width, String height) {
        // The print size is left at 0 here, unlike the constructors that copy width and height.
        this.mediaName = name;
        this.mediaType = type;
        mediaWidth = Double.parseDouble(width);
        mediaHeight = Double.parseDouble(height);
    }

    /**
     * MediaDimension的构造方法
     *
     * @param name
     * @param type
     * @param width
     * @param height
     */
    public MediaDimension(String name, String type, double width, double height) {
        this.mediaName = name;
        this.mediaType = type;
        this.mediaWidth = width;
        this.mediaHeight = height;
    }

    /**
     * MediaDimension的构造方法
     *
     * @param name
     * @param width
     * @param height
     */
    public MediaDimension(String name, String width, String height) {
        this(name, Double.valueOf(width).doubleValue(), Double.valueOf(height)
                .doubleValue());
    }

    /**
     * MediaDimension的构造方法
     *
     * @param name
     * @param width
     * @param height
     */
    public MediaDimension(String name, double width, double height) {
        // The print area defaults to the full media size.
        this(name, width, height, width, height);
    }

    /**
     * MediaDimension的构造方法
     *
     * @param name
     * @param width
     * @param height
     * @param printWidth
     * @param printHeight
     */
    public MediaDimension(String name, double width, double height,
                          double printWidth, double printHeight) {
        this.mediaName = name;
        this.mediaWidth = width;
        this.mediaHeight = height;
        this.printWidth = printWidth;
        this.printHeight = printHeight;
    }

    /**
     * 判断是否是自定义的内容
     *
     * @return 返回真是自定义的内容，否则返回假
     */
    public boolean isCustomMedia() {
        // Custom is detected by the localized name, so a stored name only matches under the same
        // language.
        return mediaName.equalsIgnoreCase(CUSTOM);
    }

    /**
     * 获取纸张名字
     *
     * @return 返回纸张的名字
     */
    public String getMediaName() {
        return mediaName;
    }

    public String getMediaType() {
        return mediaType;
    }

    /**
     * 设置纸张的名字
     *
     * @param name
     */
    public void setMediaName(String name) {
        this.mediaName = name;
    }

    /**
     * 获取宽
     *
     * @return 返回double类型的宽
     */
    public double getWidth() {
        return mediaWidth;
    }

    /**
     * 设置宽
     *
     * @param width
     */
    public void setWidth(double width) {
        mediaWidth = width;
    }

    /**
     * 获取高
     *
     * @return 返回double类型的高
     */
    public double getHeight() {
        return mediaHeight;
    }

    /**
     * 设置高
     *
     * @param height
     */
    public void setHeight(double height) {
        mediaHeight = height;
    }

    /**
     * 获取打印宽
     *
     * @return 返回double类型的打印宽
     */
    public double getPrintWidth() {
        return printWidth;
    }

    /**
     * 设置打印宽
     *
     * @param printWidth
     */
    public void setPrintWidth(double printWidth) {
        this.printWidth = printWidth;
    }

    /**
     * 获取打印高
     *
     * @return 返回double类型的打印高
     */
    public double getPrintHeight() {
        return printHeight;
    }

    /**
     * 设置打印高
     *
     * @param printHeight
     */
    public void setPrintHeight(double printHeight) {
        this.printHeight = printHeight;
    }

    /**
     * 转换成字符串类型
     *
     * @return 返回字符串类型的结果
     */
    public String toString() {
        return mediaName;
    }

    /**
     * 创建和返回此对象的一个副本。
     *
     * @return 返回克隆的实例
     */
    public Object clone() {
        MediaDimension cloneObj = null;
        try {
            // The print size is copied by super.clone(), not by the lines below. On failure this
            // returns null.
            cloneObj = (MediaDimension) super.clone();
            cloneObj.mediaName = this.mediaName;
            cloneObj.mediaType = this.mediaType;
            cloneObj.mediaWidth = this.mediaWidth;
            cloneObj.mediaHeight = this.mediaHeight;
        } catch (CloneNotSupportedException cnse) {
            cnse.printStackTrace();
        }
        return cloneObj;
    }

    /**
     * 比较两个MediaDimension实例是否相等
     *
     * @param obj 带比较的obj
     * @return 如果相等返回真，否则返回假
     */
    public boolean equals(Object obj) {
        // The name and type are ignored; only a width and height within 2.85 of each other count.
        boolean result = obj instanceof MediaDimension;
        if (obj instanceof MediaDimension) {
            MediaDimension media = (MediaDimension) obj;
            if (result) {
                result = result
                        && Math.abs(this.mediaHeight - media.mediaHeight) < MAX_IGNORE_LENGTH;
                result = result
                        && Math.abs(this.mediaWidth - media.mediaWidth) < MAX_IGNORE_LENGTH;
            }
        }

        return result;
    }

    /**
     * @return a hash code value for this object. equals takes every width and height within
     * MAX_IGNORE_LENGTH of another as equal, so the hash code can rest on no size: all media share
     * one. Refer to java.lang.Object.hashCode()
     */
    public int hashCode() {
        return 31;
    }

    /**
     * 按分隔符解析"名称 宽 高"形式的纸张描述
     *
     * @param description
     * @param delimiter
     * @return
     */
    public static MediaDimension parseMediaDimension(String description,
                                                     char delimiter) {
        StringTokenizer token = new StringTokenizer(description, String
                .valueOf(delimiter));
        // Fewer than three tokens throws NoSuchElementException, and a non-numeric size throws
        // NumberFormatException.
        String name = token.nextToken();
        String width = token.nextToken();
        String height = token.nextToken();
        return new MediaDimension(name, width, height);
    }

    /**
     * 由名称和以空格分隔的宽高字符串解析纸张
     *
     * @param mediaType
     * @param widthAndHeight
     * @return
     */
    public static MediaDimension parseMediaDimension(String mediaType,
                                                     String widthAndHeight) {
        // Sizes must be separated by exactly one space; a missing height throws
        // ArrayIndexOutOfBoundsException.
        String[] sa = widthAndHeight.split(" ");
        return new MediaDimension(mediaType, sa[0], sa[1]);
    }

    /**
     * 将纸张宽高转为以空格分隔的字符串
     *
     * @return 宽高字符串
     */
    public String toSavedString() {
        // Uses the format read back by parseMediaDimension(String, String), for example "595.0
        // 842.0".
        return this.mediaWidth + " " + this.mediaHeight;
    }
}
