/*
 * Moves settings between the PDF color manager view and a single param data object, which the
 * proxy creates and owns. Writing to the UI fills all three panels from that object. Reading from
 * the UI first asks each panel to check its input and copies the data only if every panel passes.
 */
package com.galvovex.elecroc.jtp.pdfcolormanager.param;

import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;

public class PDFColorManagerParamProxy extends JtpParamProxy
{
    protected PDFColorManager pdfColorManager;
    private PDFColorManagerParamData paramData;
    public PDFColorManagerParamProxy(PDFColorManager pdfColorManager)
    {
        this.pdfColorManager = pdfColorManager;
        paramData = new PDFColorManagerParamData();
    }
    /**
     * 获得参数数据
     * 
     * @return 参数数据
     */
    public JtpParamData getJTPParam()
    {
        return paramData;
    }
    /**
     * 将参数数据显示到参数界面
     * 
     * @return 刚成功返回true，否则返回false
     */
    
    public boolean setParamDataToUI()
    {       
        // All three panels read the same object, in the order conversion, advanced, color map, and
        // the method returns true in every case.
        pdfColorManager.getPDFColorManagerPanel().setParamDataToUI(paramData);
        pdfColorManager.getAdvancedPanel().setParamDataToUI(paramData);
        pdfColorManager.getColorMapPanel().setParamDataToUI(paramData);
        return true;
    }
    /**
     * 从参数界面获取参数数据
     * 
     * @return 刚成功返回true，否则返回false
     */

    public boolean getParamDataFromUI()
    {
    	// The && chain stops at the first panel that fails its check. No panel writes into the
    	// data unless all three pass, so a refused read leaves the data unchanged.
    	if (pdfColorManager.getPDFColorManagerPanel().checkConsistency()
    			&& pdfColorManager.getAdvancedPanel().checkConsistency()
    			&& pdfColorManager.getColorMapPanel().checkConsistency())
    	{
    		pdfColorManager.getPDFColorManagerPanel().getParamDataFromUI(paramData);
    		pdfColorManager.getAdvancedPanel().getParamDataFromUI(paramData); 
    		pdfColorManager.getColorMapPanel().getParamDataFromUI(paramData); 
    		return true;
    	}
    	return false;
    }
}
