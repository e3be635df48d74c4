/*
 * Holds one FColorMapCtrl at fixed bounds in a panel with no layout manager and passes loading,
 * saving and the overlap check on to it; loading passes no properties.
 */
package com.galvovex.elecroc.jtp.pdfcolormanager.param;

import com.galvovex.elecroc.common.SystemParam;

import java.util.Locale;

import javax.swing.JPanel;

public class FColorMapPanel extends JPanel
{
	private SystemParam param = SystemParam.getInstance();
	FColorMapCtrl colorMapCtrl;

	public FColorMapPanel(Locale locale)
	{
		initialize(locale);
	}

	private void initialize(Locale locale)
	{
		colorMapCtrl = new FColorMapCtrl();

		this.setLayout(null);

		// With no layout manager the child gets explicit bounds, since nothing else sizes it.
		colorMapCtrl.setBounds(10, 20, 650, 350);

		this.add(colorMapCtrl, null);
	}

	public void setParamDataToUI(PDFColorManagerParamData paramData)
	{
		colorMapCtrl.setParamDataToUI(paramData, null);
	}

	public void getParamDataFromUI(PDFColorManagerParamData paramData)
	{
		colorMapCtrl.getParamDataFromUI(paramData);
	}

	public boolean checkConsistency()
	{
		return colorMapCtrl.checkConsistency();
	}

}
