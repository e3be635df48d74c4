/*
 * Control with four check boxes inside a titled panel: black preservation for CMYK and for RGB,
 * each in images and in graphics. Each box maps one-to-one to a flag of the advanced data reached
 * through PDFColorManagerParamData; setParamDataToUI reads those flags and getParamDataFromUI
 * writes them. No listeners are registered, so a box change reaches the data only when
 * getParamDataFromUI is called.
 */
package com.galvovex.elecroc.jtp.pdfcolormanager.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.model.control.Control;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.control.ResAssociated;

import java.awt.Component;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * <p>Description: 保存黑色控制类
 */
public class BlackPreserveCtrl extends Control
{
	@ResAssociated
	private JPanel blackPreservePanel = new JPanel();
	@ResAssociated
	private JCheckBox imgCMYKPreserveCheckBox = new JCheckBox();
	@ResAssociated
	private JCheckBox grfCMYKPreserveCheckBox = new JCheckBox();
	@ResAssociated
	private JCheckBox imgRGBPreserveCheckBox = new JCheckBox();
	@ResAssociated
	private JCheckBox grfRGBPreserveCheckBox = new JCheckBox();
		
	protected HashMap<String, Component> getResComponentMap()
	{
		HashMap<String, Component> map = new HashMap<String, Component>();
		
		map.put("blackPreservePanel", blackPreservePanel);
		map.put("imgCMYKPreserveCheckBox", imgCMYKPreserveCheckBox);
		map.put("grfCMYKPreserveCheckBox", grfCMYKPreserveCheckBox);
		map.put("imgRGBPreserveCheckBox", imgRGBPreserveCheckBox);
		map.put("grfRGBPreserveCheckBox", grfRGBPreserveCheckBox);
		
		return map;
	}
	
    public static void main(String[] args)
    {
    	
    }
	
	public BlackPreserveCtrl(Locale locale)
	{
		super();
		initialize(locale);
	}

	private void initialize(Locale locale)
	{
		// The border is set after assemble, with a title looked up by resource key from the shared
		// SystemParam instance.
		assemble(locale);

		blackPreservePanel.setBorder(new TitledBorder(SystemParam.getInstance().getResourceString("PDFColorManagerJTP.AdvancedPanel.BlackPresere")));
	}
	
	/**
     * 其界面内容的传递。
     * <p>
     * 将界面的参数数值读入到参数数据中。
     * 
     * @param	paramData 参数数据
	 */
 	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramData)
	{
 		// The argument must be a PDFColorManagerParamData; any other IParamData fails the cast
 		// with ClassCastException.
 		AdvancedParamData pd = ((PDFColorManagerParamData)paramData).getAdvancedParamData();
 		// Only the four black-preserve flags are written; the other advanced settings are left as
 		// they are.
 		pd.setImgCMYKPreserveEnabled(imgCMYKPreserveCheckBox.isSelected());
 		pd.setGrfCMYKPreserveEnabled(grfCMYKPreserveCheckBox.isSelected());
 		pd.setImgRGBPreserveEnabled(imgRGBPreserveCheckBox.isSelected());
 		pd.setGrfRGBPreserveEnabled(grfRGBPreserveCheckBox.isSelected());
	}

 	/**
     * 其界面内容的传递。
     * <p>
     * 将参数的内容读入到UI中。
     * 
     * @param	paramData 参数数据
	 */
 	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData, IProperties properties)
	{
 		AdvancedParamData pd = ((PDFColorManagerParamData)paramData).getAdvancedParamData();
 		// Each box mirrors its flag in the same order as getParamDataFromUI, so a set followed by
 		// a get leaves the flags unchanged; properties is not used.
 		imgCMYKPreserveCheckBox.setSelected(pd.isImgCMYKPreserveEnabled());
 		grfCMYKPreserveCheckBox.setSelected(pd.isGrfCMYKPreserveEnabled());
 		imgRGBPreserveCheckBox.setSelected(pd.isImgRGBPreserveEnabled());
 		grfRGBPreserveCheckBox.setSelected(pd.isGrfRGBPreserveEnabled());
	}
 	
 	/**
 	 * 加入JPanel所需的各种监听
 	 */
 	@ImplementsInterface
 	public void regListeners()
 	{
 	}
 	
 	/**
 	 * 移除JPanel所需的各种监听
 	 */
 	@ImplementsInterface
 	public void removeListeners()
 	{
 	}

 	/**
 	 * 前端数据一致性检查
 	 * 
 	 * @return 前端数据合法时返回true
 	 */
 	public boolean checkConsistency()
 	{
 		// Any combination of the four boxes is valid, so there is nothing to reject.
 		return true;
 	}
}
