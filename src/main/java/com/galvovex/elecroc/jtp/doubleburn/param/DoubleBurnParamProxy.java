/*
 * Connects a DoubleBurn instance's two panels to a single DoubleBurnParamData owned by the proxy:
 * setParamDataToUI pushes that object into the burn panel and then the rule panel, and
 * getParamDataFromUI has both panels write into it.
 */
package com.galvovex.elecroc.jtp.doubleburn.param;

import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;

/**
 * 双面开发包相关的界面交互
 */
public class DoubleBurnParamProxy extends JtpParamProxy
{   

    private DoubleBurn doubleBurn;

    private DoubleBurnParamData paramData;

    public DoubleBurnParamProxy( DoubleBurn doubleBurn )
    {
        super();

        this.doubleBurn = doubleBurn;
        // The proxy creates its own data object, and getJTPParam returns this same instance each
        // time.
        this.paramData = new DoubleBurnParamData();
    }
    
    
    public JtpParamData getJTPParam()
    {
        return paramData;
    }

    /**
     * 将参数数据传给界面
     */
    public boolean setParamDataToUI()
    {
        doubleBurn.getDoubleBurnPanel().setParamDataToUI( paramData );
        doubleBurn.getRulePanel().setParamDataToUI( paramData );

        return true;
    }

    /**
     * 从界面上获取参数数据
     */
    public boolean getParamDataFromUI()
    {
        // Both panels are always read, because each call runs before the && is evaluated; the
        // result is true only when both report success.
        boolean b1 = doubleBurn.getDoubleBurnPanel().getParamDataFromUI( paramData );
        boolean b2 = doubleBurn.getRulePanel().getParamDataFromUI( paramData );

        return b1 && b2;
    }

}
