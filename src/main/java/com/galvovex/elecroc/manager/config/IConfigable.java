/*
 * Contract ConfigDialog uses for each page: supply a view, take ConfigData, validate, then save.
 */
package com.galvovex.elecroc.manager.config;

import com.galvovex.elecroc.common.ConfigData;

import java.awt.Component;

public interface IConfigable {
  public Component getView();

  public void setConfigData(ConfigData cd);

  public void saveConfig();

  public boolean checkParam();
}
