/*
 * Adds an output color-count combo box to the inherited color-separation control and moves that
 * value between the UI and ProofParamData/ProofProperties. setParamDataToUI first sets the
 * enableSpot toggle from the process color model and the four substitute colors, then fills and
 * selects the combo; getParamDataFromUI reads the choice back. setColorCorrection locks the combo
 * to a count derived from an INI device section, and resetColorCorrection refills it and enables
 * it again. The listeners added by regListeners forward count and color-mode changes to the proxy
 * when one was given, and propertyChange ties enableSpot to the plate-substitution flag.
 */
package com.galvovex.elecroc.jtp.proof;

import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.jtp.jtpparam.outputjtp.ctrl.ColorSepCtrl;
import com.galvovex.elecroc.manager.proof.colorcorrect.CCDataManager;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.control.ResAssociated;
import com.galvovex.elecroc.model.output.ProofDeviceType;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
 * 打样机的分色参数Ctrl类，提供分色参数的显示、数据获取等支持
 */
@SuppressWarnings("rawtypes")
public class ProofColorSepCtrl extends ColorSepCtrl implements PropertyChangeListener{

	//输出分色数
    @ResAssociated
	protected JLabel colorNumberLable;
    @ResAssociated
	protected JComboBox colorNumberBox;
    
    private ProofParamProxy proxy;
    
    /**
     * The two fields have no initializers, so the first call creates them; later calls reuse them
     * and add them to the parent's map under their field names.
     */
    protected HashMap<String, Component> getResComponentMap() {
	    if(colorNumberLable==null) colorNumberLable=new JLabel();
	    if(colorNumberBox==null) colorNumberBox = new JComboBox();
	    HashMap<String, Component> map=super.getResComponentMap();
	    map.put("colorNumberLable", colorNumberLable);
	    map.put("colorNumberBox", colorNumberBox);
	    return map;
    }
    
	/**
	 * Without a proxy, the listeners added in regListeners update only the UI and never forward
	 * changes.
	 */
	public ProofColorSepCtrl(Locale locale) {
		  super(locale,"");
	}
	
	public ProofColorSepCtrl(ProofParamProxy proxy,Locale locale) {
		  super(locale,"");
	      this.proxy = proxy;
	}
	
	public void removeListeners(){
		
	}	
		
	/**
	 * Reads the base data through the single-argument overload, then maps the displayed item back
	 * to its stored value through the OutputColorNum property. Both arguments must be the proof
	 * types, or the casts throw ClassCastException. For example, HP3 with "6" selected is stored
	 * as "8".
	 */
	public void getParamDataFromUI(IParamData paramData,IProperties properties){
		//获取Super 类的数据
		this.getParamDataFromUI(paramData);
		ProofParamData pd = 	(ProofParamData) paramData;
    	ProofProperties prop = (ProofProperties) properties;
    	pd.fz_OutputColorNumber = prop.getValueFromDisplayName(this.colorNumberBox.getSelectedItem().toString(),"OutputColorNum");
    	//HP3设备输出6分色时，转换为8分色
    	if(pd.getDeviceType() == ProofDeviceType.HP3 && pd.fz_OutputColorNumber.equals("6")){
    		pd.fz_OutputColorNumber = "8";
    	}
	}

   public void setParamDataToUI(IParamData paramData,IProperties properties)
    {
        super.setParamDataToUI(paramData,properties);
    	ProofParamData pd = (ProofParamData) paramData;
    	ProofProperties prop = (ProofProperties) properties;
    	
    	//初始化分色属性
    	if(!pd.fz_ProcessColorModel.equals("DeviceCMYK"))
    	  this.enableSpot.setVisible(false);
    	
    	// enableSpot becomes usable only when all four substitute colors still carry the standard
    	// process names, compared case-insensitively.
    	if (   pd.fz_subsColorC.equalsIgnoreCase("Cyan") 
			&& pd.fz_subsColorM.equalsIgnoreCase("Magenta")
			&& pd.fz_subsColorY.equalsIgnoreCase("Yellow")
			&& pd.fz_subsColorK.equalsIgnoreCase("Black") 
			) { 
			this.enableSpot.setEnabled(true);
		}else{
			this.enableSpot.setEnabled(false);
		}
	//初始化颜色数
		initColorNumberBox(pd, prop); 	
    }

	/**
	 * Every property entry must contain '/', because only the text before it is shown and indexOf
	 * returning -1 would make substring throw. For example, "4/x" is shown as "4". If the stored
	 * count is not in the list, setSelectedItem leaves the selection unchanged.
	 */
	private void initColorNumberBox(ProofParamData pd, ProofProperties prop) {
		if(!this.colorNumberBox.isEnabled()) this.colorNumberBox.setEnabled(true);
    	ArrayList<String> strList = prop.getOutputColorModeNum();
    	
    	this.colorNumberBox.removeAllItems();
    	for(String item :strList){
    		this.colorNumberBox.addItem(item.substring(0, item.indexOf('/')));
    	}	
    	
    	this.colorNumberBox.setSelectedItem(pd.fz_OutputColorNumber);
	}

	public void setColorCorrection(INIFileAccessor iniFile){
		
		iniFile.setSectionIgnoreCase(true);
		// Section names are matched case-insensitively because of the previous call.
		String colorPlane = iniFile.get("device parameter", "ColorPlane");
		String deviceName = iniFile.get("device parameter", "DeviceName");
		// When this derived value is non-null and non-empty, it overrides both the INI value and
		// the 8-to-6 rewrite.
		String colorPlaneTem = CCDataManager.getColorPlaneFromDeviceName(deviceName);
		//HP Designjet T系列的8色按6色处理
		if(deviceName.toLowerCase().indexOf("hp designjet t")!=-1&&colorPlane.equals("8")){
			colorPlane="6";
		}
		
		if(null==colorPlaneTem || "".equals(colorPlaneTem)){
			
		}else{
			colorPlane = colorPlaneTem;
		}		
		
    	//Canon iPF与HP Designjet Z3系列选择第一项，其他设备使用获取到的分色数
		if(deviceName.toLowerCase().startsWith("canon ipf")|| deviceName.toLowerCase().startsWith("hp designjet z3")){
			// For the two device-name prefixes checked, the first item is used whatever the INI
			// says.
			this.colorNumberBox.setSelectedIndex(0);
		}else{
	        // Removing the value before adding it keeps it in the combo only once, as the last
	        // item.
	        this.colorNumberBox.removeItem(colorPlane);
			this.colorNumberBox.addItem(colorPlane);
			this.colorNumberBox.setSelectedItem(colorPlane);
		}
		//开启color correction，不允许修改输出分色数
		this.colorNumberBox.setEnabled(false);
	}
	
	public void resetColorCorrection(IParamData paramData,IProperties properties){
		ProofParamData pd     = (ProofParamData) paramData;
    	ProofProperties prop  = (ProofProperties) properties;
		initColorNumberBox(pd, prop);
	}

	@Override
	public void regListeners() {
		super.regListeners();
		
	    this.colorNumberBox.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// removeAllItems in initColorNumberBox fires an action with no selection, and this
				// return skips it.
				if(colorNumberBox.getSelectedIndex() == -1)  return;
				String strNum = colorNumberBox.getSelectedItem().toString();
				// Only "7", or "7" with the escaped suffix, sends 7 to the proxy. Any other count,
				// such as "6" or "8", sends 4.
				if(strNum.equals("7")||strNum.equals("7\u8272")) strNum = "7";
				else strNum = "4";
				int num = Integer.valueOf(strNum);
				if(null != proxy) proxy.setColModeNum(num);
			}
		});
	    
	    colorMode.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
	            // Index 1 forces enableSpot on and hides it; any other mode shows it again but
	            // keeps its current state.
	            if(colorMode.getSelectedIndex()==1) {
	            	enableSpot.setSelected(true);
	            	enableSpot.setVisible(false);
	            }
				else
					enableSpot.setVisible(true);
	            if(null != proxy) proxy.setColorMode(colorMode.getSelectedItem());
            }
        }); 
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent pce){
		// When the new value is true, enableSpot is forced on and locked. When it is false,
		// enableSpot is unlocked but keeps its selected state.
		if(pce.getPropertyName().equals(PlateSubsCtrl.ReplaceWithSpotColor)){
			if((Boolean)pce.getNewValue()==true){
				this.enableSpot.setSelected(true);
				this.enableSpot.setEnabled(false);
			}
			else
				this.enableSpot.setEnabled(true);
		}		
	}
	
	/**
	 * The parameter switches the visibility of both the label and the combo; it does not change
	 * whether they are enabled.
	 */
	public void setColorNumVisible(boolean enabled){
		colorNumberLable.setVisible(enabled);
		colorNumberBox.setVisible(enabled);
	}
	
}
