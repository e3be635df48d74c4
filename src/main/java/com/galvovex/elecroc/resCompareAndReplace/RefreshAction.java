/*
 * Swing refresh action whose name and tooltip both use the command.refresh text from SystemParam,
 * shown with a bundled reload icon. actionPerformed only delegates to the public doRefresh, which
 * other code can also call directly.
 */
package com.galvovex.elecroc.resCompareAndReplace;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ResourceLoader;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RefreshAction extends AbstractAction
{
  private IPageCompare compareOwner;
  private SystemParam param = SystemParam.getInstance();

  public RefreshAction(IPageCompare compareOwner)
  {
    this.compareOwner = compareOwner;
    this.putValue("Name", this.param.getString("command.refresh", "刷新"));
    this.putValue("ShortDescription", 
      this.param.getString("command.refresh", 
      "刷新"));
    
	this.putValue("SmallIcon", 
      ResourceLoader.getImageIcon("/images/gangingplanjtp/reload.png"));
  }

  public void actionPerformed(ActionEvent e) {
    doRefresh();
  }

  public void doRefresh()
  {
	 
  }
}
