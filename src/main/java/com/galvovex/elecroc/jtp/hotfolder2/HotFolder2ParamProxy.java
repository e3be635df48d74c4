/*
 * Connects a HotFolder2 view with its HotFolder2ParamData and HotFolder2Properties, both created
 * once in the constructor. getParamDataFromUI runs the view's checkParam first and copies widget
 * values only when it passes, so a failed check returns false and leaves the data unchanged.
 * setParamDataToUI always pushes the data into the view and returns true.
 */
package com.galvovex.elecroc.jtp.hotfolder2;

import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;

public class HotFolder2ParamProxy extends JtpParamProxy {

    private HotFolder2 hotFolder2;

    private HotFolder2ParamData paramData;
    private HotFolder2Properties properties;

    public HotFolder2ParamProxy(HotFolder2 hotFolder2) {
        this.hotFolder2 = hotFolder2;
        this.paramData = new HotFolder2ParamData();
        this.properties = new HotFolder2Properties();
    }

    public JtpParamData getJTPParam() {
        return paramData;
    }

    public HotFolder2Properties getProperties() {
        if (properties == null) {
            properties = new HotFolder2Properties();
        }
        return properties;
    }

    public boolean getParamDataFromUI() {
        if (hotFolder2.checkParam()) {
            hotFolder2.getParamDataFromUI(paramData);
            return true;
        }
        return false;
    }

    public boolean setParamDataToUI() {
        hotFolder2.setParamDataToUI(paramData, properties);
        return true;
    }
}
