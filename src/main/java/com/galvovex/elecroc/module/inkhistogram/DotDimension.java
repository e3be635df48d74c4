/*
 * Holds a dot's width and height, and can load both from the server for a given job and dot
 * resource.
 */
package com.galvovex.elecroc.module.inkhistogram;

import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.http.HttpUtil;

import java.util.List;

/**
 * 
 * 描述：维护网点孔径的类。 网点孔径类的维护成员：网点宽度、网点高度。 功能：实例化、获取网点孔径、修改网点孔径。<br>
 */

public class DotDimension {

  private float heigth;

  private float width;

  public DotDimension() {

  }

  public DotDimension(float width, float heigth) {
    this.width = width;
    this.heigth = heigth;
  }

  // 取得网点的高度
  public float getHeigth() {
    return heigth;
  }

  // 设置网点高度属性值
  public void setHeigth(float heigth) {
    this.heigth = heigth;
  }

  // 取得网点的宽度
  public float getWidth() {
    return width;
  }

  // 设置网点宽度属性值
  public void setWidth(float width) {
    this.width = width;
  }

  /**
   * The resource id goes through Coder.encodeUTF8 before being placed in the query. The first
   * response entry is parsed as width and the second as height, so fewer than two entries or a
   * non-numeric one throws.
   */
  public static DotDimension getDotDimension(int jobId, String dotResId) {
    String aspx = "/elecroc/resourceinfo.aspx?act=dotSize" + "&jobID=" + jobId + "&resID=" + Coder.encodeUTF8(dotResId);
    List<String> dotSizeList = HttpUtil.getHttpResponseData(aspx);
    return new DotDimension(Float.parseFloat(dotSizeList.get(0)), Float.parseFloat(dotSizeList.get(1)));
  }
}
