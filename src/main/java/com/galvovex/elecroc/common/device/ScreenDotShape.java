package com.galvovex.elecroc.common.device;

/**
 * ScreenDotShape类，内含四个属性：点的名称、点的ID、点的具体名称以及点的类型
 *
 */
public class ScreenDotShape {

    /**
     * Value given to shapes whose id is not one of the frequency-modulated ids.
     */
    public static final String AM_TYPE = "Amplitude";

    public static final String FM_TYPE = "Frequency";

    private String strDotName;

    private int nDotShapeID;

    private String strDisplayName;

    private String strDotType;

    /**
     * ScreenDotShape的默认构造方法
     *
     */
    public ScreenDotShape() {
        this(null);
    }

    /**
     * ScreenDotShape的构造方法
     *
     * @param name 点名称
     */
    public ScreenDotShape(String name) {
        this.strDotName = name;
    }

    /**
     * 设置点形状名称
     *
     * @param name 点形状名称
     */
    public void setDotShapeName(String name) {
        this.strDotName = name;
    }

    /**
     * 获取点形状名称
     *
     * @return id 点名称，String类型
     */
    public String getDotShapeName() {
        return strDotName;
    }

    /**
     * 设置点ID
     *
     * @param id 点ID
     */
    public void setDotShapeID(int id) {
        this.nDotShapeID = id;
    }

    /**
     * 获取点ID
     *
     * @return id 点ID,int 类型
     */
    public int getDotShapeID() {
        return nDotShapeID;
    }

    /**
     * 设置点的具体名称
     *
     * @param name 点的具体名字
     */
    public void setDisplayName(String name) {
        this.strDisplayName = name;
    }

    /**
     * 获取点的具体名称
     *
     * @return name 点的具体名称，String类型
     */
    public String getDisplayName() {
        return strDisplayName;
    }

    /**
     * 设置点的类型
     *
     * @param type 点的类型
     */
    public void setDotType(String type) {
        this.strDotType = type;
    }

    /**
     * 获取点的类型
     *
     * @return type 点的类型
     */
    public String getDotType() {
        return strDotType;
    }

    /**
     * 转化为字符串类型
     *
     * @return type 具体名称类型
     */
    public String toString() {
        return strDisplayName;
    }

    /**
     * 比较两个点是否相同
     *
     * @param obj Object 对象
     * @return 是true,不是false
     */
    public boolean equals(Object obj) {
        boolean bRet = false;
        if (obj instanceof ScreenDotShape) {
            ScreenDotShape dot = (ScreenDotShape) obj;
            // Identity is the shape name alone. A null name throws NullPointerException here and
            // in hashCode.
            bRet = strDotName.equals(dot.getDotShapeName());
        }
        return bRet;
    }

    /**
     * 得到哈希码
     *
     * @return 返回哈希码
     */
    public int hashCode() {
        int result = 17;
        result = 37 * result + strDotName.hashCode(); // get unique value for
                                                         // this attribute

        return result;
    }
}
