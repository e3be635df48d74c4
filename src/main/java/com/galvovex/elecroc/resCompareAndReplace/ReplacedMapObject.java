/*
 * Holds one replacement record, page A replaced by page B, fixed at construction since no setters
 * exist, and renders it as display text for lists of replacements.
 */
package com.galvovex.elecroc.resCompareAndReplace;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.resource.DefaultJobResource;

public class ReplacedMapObject
{
  private DefaultJobResource pageA;
  private DefaultJobResource pageB;
  private SystemParam param = SystemParam.getInstance();

  public ReplacedMapObject(DefaultJobResource pageA, DefaultJobResource pageB) {
    this.pageA = pageA;
    this.pageB = pageB;
  }

  public DefaultJobResource getPageA() {
    return this.pageA;
  }

  public DefaultJobResource getPageB() {
    return this.pageB;
  }

  /**
   * Uses simplified names when simplified display is on, and full toString otherwise. The Chinese
   * form lists B first, as "B 替换 A", while the other form lists A first; both say that B replaced
   * A. Both pages must be non-null, since every branch calls a method on each.
   */
  public String toString()
  {
    if (SystemParam.getInstance().isSimplifyDisplay()) {
      if (this.param.isChineseLocale())
      {
        return this.pageB.getSimplifiedName() + "  替换  " + this.pageA.getSimplifiedName();
      }
      return this.pageA.getSimplifiedName() + "  was replaced by  " + this.pageB.getSimplifiedName();
    }
    if (this.param.isChineseLocale())
    {
      return this.pageB.toString() + "  替换  " + this.pageA.toString();
    }
    return this.pageA.toString() + "  was replaced by  " + this.pageB.toString();
  }
}
