/*
 * Supplies the shared parts of a ruler model: registering and notifying change listeners, a label
 * format for each unit, and the scale that turns one unit into screen pixels. Subclasses supply
 * only the zoom factor. The unit defaults to the locale unit and the resolution to the screen DPI;
 * both can be overridden, and getTransformScale combines all three.
 */
package com.galvovex.elecroc.common.widget;

import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.UnitEnum;

import java.awt.Toolkit;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * 本抽象类提供了标尺模型的基本功能，主要包括文件 1、定义和处理标尺模型中涉及事件的注册、删除和响应 2、提供用于计算刻度文本、位置的基本方法
 *  
 */
public abstract class AbstractRulerModel implements RulerModel {
  // 计算机的dpi
  private static final int SCREEN_DPI = Toolkit.getDefaultToolkit()
      .getScreenResolution();

  /**
   * Keyed by unit. A unit missing from this map makes getLabelFormat return null. Inches get two
   * decimals and the others one, and every pattern ends with a unit suffix plus two spaces.
   */
  private static Map<UnitEnum, NumberFormat> unitFormatMap =
      new HashMap<UnitEnum, NumberFormat>();

  static {
    unitFormatMap.put(UnitEnum.PT, new DecimalFormat("0.0 pt  "));
    unitFormatMap.put(UnitEnum.CM, new DecimalFormat("0.0 cm  "));
    unitFormatMap.put(UnitEnum.MM, new DecimalFormat("0.0 mm  "));
    unitFormatMap.put(UnitEnum.INCH, new DecimalFormat("0.00 in  "));
  }

  // 监听该模型的类列表
  private EventListenerList listenerList = new EventListenerList();

  public AbstractRulerModel() {

  }

  @Override
  public void addChangeListener(ChangeListener l) {
    listenerList.add(ChangeListener.class, l);
  }

  @Override
  public void removeChangeListener(ChangeListener l) {
    listenerList.remove(ChangeListener.class, l);
  }

  /**
   * 模型通过此方法通知已发生的改变
   */
  public void fireRulerModelChanged() {
    // getListeners returns a fresh array, so a listener that removes itself inside stateChanged
    // does not disturb this loop.
    ChangeListener[] listeners = listenerList.getListeners(ChangeListener.class);
    for (ChangeListener listener : listeners) {
      listener.stateChanged(new ChangeEvent(this));
    }
  }

  @Override
  public NumberFormat getLabelFormat() {
    return unitFormatMap.get(getUnit());
  }

  public final float getTransformScale() {
    // Gives pixels per unit at the current zoom. For example, if the unit spans 40 pixels at this
    // resolution, a zoom of 1.5 gives 60.
    return getZoomScale() * getUnit().getPixelCountOfUnit(getResolution());
  }

  protected float getResolution() {
    return SCREEN_DPI;
  }

  protected UnitEnum getUnit() {
    // The unit is re-read from the locale label on every call, so a change of locale unit shows up
    // at once in the format and scale.
    return UnitEnum.parse(Unit.getLocaleUnitLabel());
  }

  protected abstract float getZoomScale();

}
