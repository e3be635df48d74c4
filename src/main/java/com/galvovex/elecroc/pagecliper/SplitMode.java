/*
 * The three split modes a page clip item can use, each holding display text from R that toString
 * returns so the combo box shows it.
 */
package com.galvovex.elecroc.pagecliper;

import com.galvovex.common.R;

public enum SplitMode {
  
  NOT_SPLIT(R.COMMAND_NOTPARTITION), USE_GUIDELINE(R.COMMAND_AUXILIARY_USE), SET_ROW_COLUMN(R.COMMAND_BLOCK_RANKS);
  
  /** 显示提示文本 */
  private String dispText;

  /**
   * 构建分离模式。
   * @param dispText 显示提示文本
   */
  private SplitMode(String dispText) {
    this.dispText = dispText;
  }

  @Override
  public String toString() {
    return dispText;
  }
}
