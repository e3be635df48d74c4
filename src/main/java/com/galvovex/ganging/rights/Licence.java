/*
 * Each licence carries one bit flag (1, 2, 4 or 8). isLicenced accepts only codes 1 to 15 and
 * tests this licence's bit, so code 6 grants Professional and Press but not Standard.
 */
package com.galvovex.ganging.rights;

public enum Licence
{
  Standard("Imposer + (Type B)", 1),

  Professional("Imposer + (Type C)", 2),

  Press("Imposer + (Type N)", 4),

  Pack("Imposer + (Type P)", 8);
  
  private String name;
  private int value;
  
  private Licence(String name, int value)
  {
    this.name = name;
    this.value = value;
  }
  
  public String getName()
  {
    return name;
  }
  
  public int getValue()
  {
    return value;
  }
  
  /**
   * 根据授权码判断是否对此授权进行了授权
   */
  public boolean isLicenced(int value)
  {
    // 0-all deny
    // 15-all access 0001+0010+0100+1000 
    return value > 0 && value < 16 && (getValue() & value) != 0;
  }
}
