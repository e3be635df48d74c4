/*
 * Lists the placeholders allowed in a rename pattern. Each constant's name, wrapped by
 * variableString as <Name>, is the text a pattern must contain. toString gives a localized label
 * with an English fallback, for display only.
 */
package com.galvovex.elecroc.jtp.cipgenerator.param;

import com.galvovex.elecroc.common.SystemParam;

/**
 * 可以在重命名时候使用的变量定义
 */
public enum RenameVariable {
  /** 作业名称*/
  JobName {
    public String toString() {
      SystemParam param = SystemParam.getInstance();
      return param.getString("output.p2.reName.JobName", "Job name"); //"作业名"
    }
  },
  NodeID {
    public String toString() {
      SystemParam param = SystemParam.getInstance();
      return param.getString("output.p2.reName.NodeID", "Node ID"); //"作业序号"
    }
  },
  FileName {
    public String toString() {
      SystemParam param = SystemParam.getInstance();
      return param.getString("output.p2.reName.DotFileName", "Bitmap file name"); //"文件名"
    }
  },
  FullSepName {
    public String toString() {
      SystemParam param = SystemParam.getInstance();
      return param.getString("output.p2.reName.FullSepName", "Color name"); //"分色名"
    }
  },
  ShortSepName {
    public String toString() {
      SystemParam param = SystemParam.getInstance();
      return param.getString("output.p2.reName.ShortSepName",
                             "Abbr.color name"); //"分色简称名"
    }
  },
  Resolution {
    public String toString() {
      SystemParam param = SystemParam.getInstance();
      return param.getString("output.p2.reName.Resolution", "Resolution"); //"分辨率"
    }
  };

  /**
   * Builds the placeholder text, so FullSepName gives "<FullSepName>". CIPGeneratorProxy searches
   * the rename text for these strings. Its checker accepts a bracketed name only if valueOf finds
   * a constant with that name.
   */
  public String variableString() {
    return "<" + name() + ">";
  }
}
