/*
 * Declares a single test deciding whether a given name is accepted.
 */
package com.galvovex.ganging.common;

public interface NameFilter {

  /**
   * 验证
   */
  public boolean accept(String name);

}
