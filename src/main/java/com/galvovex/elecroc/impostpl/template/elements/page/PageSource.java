package com.galvovex.elecroc.impostpl.template.elements.page;

import com.galvovex.elecroc.impostpl.template.generator.SpotColor;
import com.galvovex.elecroc.impostpl.template.serialize.XMLSerializable;
import com.galvovex.ganging.etools.ImageSource;

import java.awt.geom.Rectangle2D;
import java.util.List;

import org.w3c.dom.Element;

/**
 * 表示页内容所引用源。
 * <p>
 * 需要注意：PageSource到实际页面内容有两个变换
 * - 裁切：这是切成矩形的变换
 * - 缩放：在裁切矩形的基础上缩放到所需尺寸
 * 至于旋转，则可以通过在缩放到具体尺寸后，
 * 对目标进行整体旋转来实现。
 */
public interface PageSource extends XMLSerializable {
    /**
     * 获得该页图像数据来自页图像的宽度。
     *
     * @return 该页图像数据来自页图像的宽度
     */
    public float getPageWidth();

    /**
     * 获得该页图像数据来自页图像的高度。
     *
     * @return 该页图像数据来自页图像的高度
     */
    public float getPageHeight();

    /**
     * 获得图像被截取的矩形。
     * <p/>
     * <p/>
     * 该矩形是在原始页面图像上的范围，是指在缩放之前
     *
     * @return 图像被截取的矩形
     */
    public Rectangle2D getClipRect();

    /**
     * 设置图像被截取的矩形。
     * <p/>
     * <p/>
     * 该矩形是在原始页面图像上的范围，是指在缩放之前
     *
     * @param clipRect 图像被截取的矩形
     */
    public void setClipRect(Rectangle2D clipRect);

    /**
     * 获得该页图像数据的水平缩放量。
     * <p>
     * 该缩放量为最终目标对象尺寸和原始页图像比较
     * 去除旋转后的尺寸得到。
     *
     * @return 该页图像数据的水平缩放量
     */
    public float getHorScale();

    /**
     * 设置该页图像数据的水平缩放量。
     * <p>
     * 该缩放量为最终目标对象尺寸和原始页图像比较
     * 去除旋转后的尺寸得到。
     *
     * @param horScale 该页图像数据的水平缩放量
     */
    public void setHorScale(float horScale);

    /**
     * 获得该页图像数据的垂直缩放量。
     * <p>
     * 该缩放量为最终目标对象尺寸和原始页图像比较
     * 去除旋转后的尺寸得到。
     *
     * @return 该页图像数据的垂直缩放量
     */
    public float getVerScale();

    /**
     * 设置该页图像数据的垂直缩放量。
     * <p>
     * 该缩放量为最终目标对象尺寸和原始页图像比较
     * 去除旋转后的尺寸得到。
     *
     * @param verScale 该页图像数据的垂直缩放量
     */
    public void setVerScale(float verScale);

    /**
     * 获得经过旋转和裁切处理后的页面数据的宽度。
     * <p>
     * 需要注意对象实际宽度经过裁切和缩放，
     * 元素实际宽度经过计算和变换
     * </p>
     *
     * @return 经过旋转和裁切处理后的页面数据的宽度
     */
    public float getTransformedPageWidth();

    /**
     * 获得经过旋转和裁切处理后的页面数据的高度。
     * <p>
     * 需要注意对象实际高度经过裁切和缩放，
     * 元素实际高度经过变换。
     * </p>
     *
     * @return 经过旋转和裁切处理后的页面数据的高度
     */
    public float getTransformedPageHeight();

    /**
     * 获得该页预览图像数据源。
     *
     * @return 该页预览图像数据源
     */
    public ImageSource getPreviewImageSource();

    /**
     * 获得该页源数据名称。
     *
     * @return 该页源数据名称
     */
    public String getName();

    /**
     * 返回该PS包含的所有专色信息。
     *
     * @return 该PS包含的所有专色信息
     */
    public List<SpotColor> getSpotColorList();

    /**
     * 保存该PageSource使用的页ID信息。
     *
     * @param element 用于存放页ID信息的XML元素
     */
    public void savePageIDInfo(Element element);

    /**
     * 表示该源数据是否为预分页数据。
     *
     * @return 该源数据是否为预分页数据
     */
    public boolean isPreSeparation();
}
