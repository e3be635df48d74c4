/*
 * Swing panel for the advanced settings that stacks a black-preserve control and an error-handling
 * control. It forwards data transfer and validation to both, black-preserve first.
 */
package com.galvovex.elecroc.jtp.pdfcolormanager.param;

import com.galvovex.elecroc.common.SystemParam;

import java.util.Locale;

import javax.swing.JPanel;

/**
 * <p>Description: PDF颜色管理作业高级对话框的控制类
 */
public class AdvancedPanel extends JPanel
{
    private SystemParam param = SystemParam.getInstance();
    
    BlackPreserveCtrl blackPreserveCtrl;
    ErrorDealCtrl errorDealCtrl;
    
	public AdvancedPanel(Locale locale)
	{
		super();
		initialize(locale);
	}

	private void initialize(Locale locale)
	{
        blackPreserveCtrl = new BlackPreserveCtrl(locale);
        errorDealCtrl = new ErrorDealCtrl(locale);
        
        // With a null layout the fixed bounds below place each control; both are 650 by 90 pixels,
        // and the second starts at y 115.
        setLayout(null);
        
        blackPreserveCtrl.setBounds(10, 20, 650, 90);
        add(blackPreserveCtrl, null);

        errorDealCtrl.setBounds(10, 115, 650, 90);
        add(errorDealCtrl, null);
	}
	
	/**
     * 其界面内容的传递。
     * <p>
     * 将参数的内容读入到UI中。
     * 
     * @param	paramData 参数数据
	 */
 	public void setParamDataToUI(PDFColorManagerParamData paramData)
	{
 		// No properties object is passed to either control.
 		blackPreserveCtrl.setParamDataToUI(paramData, null);
 		errorDealCtrl.setParamDataToUI(paramData, null);
	}

 	/**
     * 其界面内容的传递。
     * <p>
     * 将界面的参数数值读入到参数数据中。
     * 
     * @param	paramData 参数数据
	 */
 	public void getParamDataFromUI(PDFColorManagerParamData paramData)
	{
 		blackPreserveCtrl.getParamDataFromUI(paramData);
 		errorDealCtrl.getParamDataFromUI(paramData);
	}

 	/**
 	 * 前端数据一致性检查
 	 * 
 	 * @return 前端数据合法时返回true
 	 */
 	public boolean checkConsistency()
 	{	 	
 		// Stops at the first control that fails, so in that case the error control is not checked.
 		if (!blackPreserveCtrl.checkConsistency())
 			return false;

 		return errorDealCtrl.checkConsistency();
 	} 	
}
