/*
 * Swing panel with two check boxes that mirror the two flags of CtpParamData. setParamDataToUI
 * copies the flags into the boxes, and getParamDataFromUI copies the box states back. Both methods
 * cast the given IParamData to CtpParamData, so any other type throws ClassCastException.
 */
package com.galvovex.elecroc.jtp.ctp;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.model.control.IParamData;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class CtpParamPane extends JPanel {
  private JCheckBox removeTdlProcessedTif;
  private JCheckBox reserveJobNameBox;
  private SystemParam param=SystemParam.getInstance();

  public CtpParamPane() {
    // With a null layout, each box is placed only by the fixed setBounds rectangles below.
    this.setLayout(null);
    removeTdlProcessedTif = new JCheckBox(param.getString("param.ctp.removefiles",
        "Remove Processed Tiff Files"));

    reserveJobNameBox = new JCheckBox(param.getString("param.ctp.reserveJobName",
	        "Reserve Job Name"));

    removeTdlProcessedTif.setBounds(35, 35, 200, 22);

    reserveJobNameBox.setBounds(35, 62, 200, 22);

    this.add(removeTdlProcessedTif, null);
    this.add(reserveJobNameBox,null);
    // the remove option is kept in the data but not offered to the user
    this.removeTdlProcessedTif.setVisible(false);
    setOpaque(false);
  }

  public void setParamDataToUI(IParamData paramData) {
    CtpParamData ctpParam=(CtpParamData)paramData;
    boolean isRemoveProcessed=ctpParam.isRemoveProcessedTiff();
    removeTdlProcessedTif.setSelected(isRemoveProcessed);
    reserveJobNameBox.setSelected(ctpParam.isReserverJobName());
  }

  public void getParamDataFromUI(IParamData paramData) {
	  CtpParamData ctpParam=(CtpParamData)paramData;
	  // The hidden box keeps the value that setParamDataToUI gave it, so the loaded remove flag is
	  // written back unchanged.
	  ctpParam.setRemoveProcessedTiff(this.removeTdlProcessedTif.isSelected());
	  ctpParam.setReserverJobName(reserveJobNameBox.isSelected());
  }

}
