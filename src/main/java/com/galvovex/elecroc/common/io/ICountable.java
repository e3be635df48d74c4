package com.galvovex.elecroc.common.io;

/**
 * 已输入/输出量计数
 */
public interface ICountable {

  /** 已输入/输出量(bytes) */
  long getCount();

}
