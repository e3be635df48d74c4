/*
 * Moves trap settings between a Trap view's TrapPanel and a TrapParamData owned by this proxy,
 * which getJTPParam hands out.
 */
package com.galvovex.elecroc.jtp.trap;

import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;

public class TrapProxy extends JtpParamProxy{
    private TrapParamData trapParam;
    private Trap trap;
    private TrapPanel trapPane;
    
    public TrapProxy(Trap trap) {
        this.trap = trap;
        trapPane = trap.trapPanel;
        trapParam = new TrapParamData();
    }
    /**
     * Copies the panel's profile name and thumbnail flag into the data object, and returns true in
     * every case.
     */
    public boolean getParamDataFromUI()
    {
        if (trapParam != null)
        {
            trapParam.fz_Trap = trapPane.getTrapParam();
            trapParam.fz_Thum = trapPane.getThumParam();
        }
        return true;
    }
    
    public boolean setParamDataToUI()
    {
        // Refreshes the list first so that setTrapParam can find and select the stored name.
        trap.trapPanel.setFeatureListData();
        trap.trapPanel.setTrapParam(trapParam.fz_Trap, trapParam.fz_Thum);
        return true;
    }
    
    public JtpParamData getJTPParam()
    {
       return trapParam;    
    }
}
