package com.galvovex.elecroc.jtp.jtpparam.outputjtp;

/**
 * 种类： Class
 * <P>
 * 名称： PrintDeviceProperties.java
 * <P>
 * 作用： 静电绘图仪类属性类。
 * <P>
 */
public abstract class PrintDeviceProperties extends OutputProperties {

}
