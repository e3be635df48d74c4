/*
 * Pairs one JtpParamData with the IParamUI window that edits it, so the inherited load and save
 * calls act on the same data object that the two UI methods copy between the window and memory.
 * The node ID starts at -1 until setNodeID is called.
 */
package com.galvovex.elecroc.jtp.jtpparam;

import com.galvovex.elecroc.model.control.ICheckableParam;
import com.galvovex.elecroc.model.control.IParamUI;

/**
 * 该类根据IParamUI接口存取参数
 */
public class DefaultJtpParamProxy extends JtpParamProxy {
    
    
    public JtpParamData getJTPParam() {
        return jtpParam;
    }
    
    /**
     * @param paramUI 由放此参数的窗口提供通用接口
     * @param jtpParam 具体加工方案参数情况
     */
    public DefaultJtpParamProxy(IParamUI paramUI, JtpParamData jtpParam) {
        this.jtpParam = jtpParam;
        this.paramUI = paramUI;
        this.nodeID = -1;
    }
    

    /**
     * Returns false and leaves jtpParam untouched when the UI implements ICheckableParam and its
     * check fails; a UI without that interface is copied without any check.
     */
    public boolean getParamDataFromUI() {
        if (this.paramUI instanceof ICheckableParam) {
            ICheckableParam iCheckableParam = (ICheckableParam)this.paramUI;
            if (!iCheckableParam.checkParam()) {
                return false;
            }
        }

        this.paramUI.getParamDataFromUI(jtpParam);

        return true;
    }


    public boolean setParamDataToUI() {
        this.paramUI.setParamDataToUI(jtpParam, null);
        return true;
    }
    
    
    public int getNodeID() {
        return nodeID;
    }
    
    public void setNodeID(int nodeID) {
        this.nodeID = nodeID;
    }
    
    private int nodeID;
    private JtpParamData jtpParam;
    private IParamUI paramUI;
}
