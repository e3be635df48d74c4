/*
 * Wraps a single ICC control for the conversion tab and passes each parameter, listener and check
 * call straight to it.
 */
package com.galvovex.elecroc.jtp.pdfcolormanager.param;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.model.control.IParamData;

import java.util.Locale;

import javax.swing.JPanel;

public class PDFColorManagerPanel extends JPanel
{

	private IccCtrl iccCtrl;

	public PDFColorManagerPanel(Locale locale)
	{
		initial(locale);
	}

	/**
	 * @return Returns the iccCtrl.
	 */
	public IccCtrl getIccCtrl()
	{
		return iccCtrl;
	}

	public void initial(Locale locale)
	{		
		iccCtrl = new IccCtrl(locale);
		// With no layout manager the control is placed by absolute bounds: 650 by 500 at offset
		// 10,10.
		this.setLayout(null);		
		iccCtrl.setBounds(10, 10, 650, 500);
		this.add(iccCtrl, null);
	}

	public void getParamDataFromUI(IParamData paramData)
	{	    
		iccCtrl.getParamDataFromUI(paramData);	
	}

	public void setParamDataToUI(IParamData paramData)
	{		
		// No properties are passed, so the control receives null for them.
		iccCtrl.setParamDataToUI(paramData, null);	
	}
	@ImplementsInterface
    public void regListeners()
	{
		iccCtrl.regListeners();
	}
	
	@ImplementsInterface
    public void removeListeners()
	{
		iccCtrl.removeListeners();
	}
	public boolean checkConsistency()
	{
		// The panel counts as consistent exactly when its ICC control does.
		return iccCtrl.checkConsistency();
	}
}
