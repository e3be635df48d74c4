/*
 * Builds the parameter view for PDF color management: a titled header and three tabs (conversion,
 * color map and advanced), each panel made with the parameter locale. The panels are kept in
 * fields and handed out through getters. The param proxy made in the constructor uses these
 * getters to move data between the tabs and one param data object. The conversion panel's ICC
 * control is given the color map control's listener, so color model changes there reach the color
 * map tab. showEditDialog reuses one edit dialog and reopens it on the first tab each time.
 */
package com.galvovex.elecroc.jtp.pdfcolormanager.param;

import com.galvovex.elecroc.common.constant.JTPTypeIcons;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.jtp.JtpConfigInfo;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;
import com.galvovex.painter.JtpParamViewHeaderPane;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class PDFColorManager extends JtpParamView
{

	private PDFColorManagerPanel pdfColorManagerPanel;

	protected AdvancedPanel advancedPanel;
	protected FColorMapPanel colorMapPanel;

	private PDFColorManagerParamProxy paramProxy;	
	
	private JTabbedPane tabbedPane;
	public PDFColorManager(JtpConfigInfo classInfo)
	{
		super(classInfo);

		initUI();
		// The proxy holds this view and reaches the panels only through its getters, so the panels
		// must exist before the proxy moves any data.
		paramProxy = new PDFColorManagerParamProxy(this);
	}

	protected JPanel createTitlePane()
	{
		return new JtpParamViewHeaderPane(param
				.getResourceString("PDFColorManagerJTP.paraTitle"),
				JTPTypeIcons.getMiddleIcon(jtpType, true));
	}

	protected JComponent createContentPane()
	{		
		pdfColorManagerPanel = new PDFColorManagerPanel(param.getLocale());
		advancedPanel = new AdvancedPanel(param.getLocale());
		colorMapPanel = new FColorMapPanel(param.getLocale());		
		
		// The color map panel must already exist at this point, because its control's listener is
		// handed to the ICC control to be told of color model changes.
		pdfColorManagerPanel.getIccCtrl().lsColorModelChange = colorMapPanel.colorMapCtrl.cmListener;
		tabbedPane = ControlUtil.createJtpParamDlgTabbedPane();
		
		// Tabs get indexes in the order they are added: 0 conversion, 1 color map, 2 advanced.
		tabbedPane.addTab(param.getString(
						"PDFColorManagerJTP.CSConversionPanel.Title",
						"CSConversion"), pdfColorManagerPanel);
	
		tabbedPane.addTab(param.getString(
						"PDFColorManagerJTP.ColorMapPanel.Title",
						"ColorMap"), colorMapPanel);
				
		tabbedPane.addTab(param.getString(
						"PDFColorManagerJTP.AdvancedPanel.Title",
						"Advance"), advancedPanel);
		
		tabbedPane.setSelectedIndex(0);
		return tabbedPane;
	}

	public JtpParamProxy getJTPProxy()
	{
		return paramProxy;
	}

	public void showEditDialog()
	{
		// The dialog is built on the first call and reused on later calls.
		if (editDialog == null)
			initEditDialog(param
					.getResourceString("PDFColorManagerJTP.paraTitle"));
		tabbedPane.setSelectedIndex(0);
		editDialog.setContentPane(this);

		editDialog.pack();
		editDialog.setResizable(false);
		// The fixed 630 by 640 size replaces the size pack just computed, and because resizing is
		// off the user cannot change it.
		editDialog.setSize(new Dimension(630, 640));
		centerWindow(editDialog);
		editDialog.setVisible(true);
	}

	/**
	 * @return Returns the pdfColorManagerPanel.
	 */
	public PDFColorManagerPanel getPDFColorManagerPanel()
	{
		return pdfColorManagerPanel;
	}

	/**
	 * @return Returns the advancedPanel.
	 */
	public AdvancedPanel getAdvancedPanel()
	{
		return advancedPanel;
	}

	/**
	 * @return Returns the colorMapPanel.
	 */
	public FColorMapPanel getColorMapPanel()
	{
		return colorMapPanel;
	}

	/**
	 * @param pdfColorManagerPanel
	 *            The pdfColorManagerPanel to set.
	 */
	public void setPDFColorManagerPanel(PDFColorManagerPanel pdfColorManagerPanel)
	{
		this.pdfColorManagerPanel = pdfColorManagerPanel;
	}
	private void initUI()
	{
	    UIUtil.setAllTransparent(tabbedPane);
	}
}
