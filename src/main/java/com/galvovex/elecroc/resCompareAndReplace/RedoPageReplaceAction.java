/*
 * Swing action that keeps the comparison owner passed in. It takes its name and tooltip from
 * SystemParam keys with built-in Chinese defaults, and its icon from a bundled redo image.
 */
package com.galvovex.elecroc.resCompareAndReplace;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ResourceLoader;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RedoPageReplaceAction extends AbstractAction
{
  static final SystemParam param = SystemParam.getInstance();
  private IPageCompare compareOwner;

  public RedoPageReplaceAction(IPageCompare compareOwner)
  {
    this.compareOwner = compareOwner;
    putValue("Name", 
      param.getString("page.redo.tip", "恢复"));
    putValue("SmallIcon", 
      ResourceLoader.getImageIcon("/images/jtworkplace/redo.png"));
    putValue("ShortDescription", 
      param.getString("page.redoReplaceConfirm", "恢复上一个撤消的操作"));
  }

  public void actionPerformed(ActionEvent evt)
  {
  }
}
