package com.galvovex.elecroc.common.widget;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import javax.swing.Icon;

/**
 * <p>标识一个控件或桌面图片是否支持QuickView(快速预览图)的特性</p>
 */
public interface QuickViewable {
  /**
   * 获得绘制图标的Swing组件, QuickView监听当前组件, 分析出popup的位置.
   * @return Component
   */
  public Component getComponent();

  /**
   * 获得绘制图标的显示框范围,组件坐标
   * @return Rectangle
   */
  public Rectangle getIconDrawingRectangle();

  /**
   * 获得当前图标
   * @return Icon
   */
  public Icon getIcon();

  /**
   * 设置一个可视的图标区域,quickViewRect可能为null
   * @param quickViewRect 百分比坐标(相对于整个图标大小)
   */
  public void setQuickViewRect(Rectangle2D quickViewRect);

  /**
   * 下一个大图(缩略图)所显示的范围(屏幕坐标)
   * @return Rectangle
   */
  public Rectangle getQuickViewPopupRect(Rectangle screenRect, Rectangle iconScreenRect);
}
