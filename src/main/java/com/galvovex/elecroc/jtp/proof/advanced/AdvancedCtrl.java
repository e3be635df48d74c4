package com.galvovex.elecroc.jtp.proof.advanced;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.jtp.proof.ProofParamData;
import com.galvovex.elecroc.jtp.proof.ProofProperties;
import com.galvovex.elecroc.model.control.Control;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;

import java.awt.Component;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Advanced parameter control.
 *
 */
public abstract class AdvancedCtrl extends Control {
	
	/**
	 * set color correction
	 * @param iniFile iniFile object
	 */
	public abstract void setColorCorrection(INIFileAccessor iniFile);
	
	/**
	 * reset color correction
	 * @param proofParamData proofParamData object
	 * @param prop prop object
	 */
	public void resetColorCorrection(ProofParamData proofParamData, ProofProperties prop){
		
	}
 
	/**
	 * get parameter data from ui
	 * @param paramData
	 * @deprecated not used method. 
	 */
	@Deprecated
	public void getParamDataFromUI(IParamData paramData) {

	}

	public abstract void getParamDataFromUI(IParamData paramData, IProperties properties)	;

	/**
	 * set parameter data to ui
	 * @param paramData paramData
	 * @param properties properties
	 */
	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData,
			IProperties properties) {
		// Values are pushed first, then configUI may disable components according to the device.
		setAdvancedParamToUI(paramData, properties);
		// Configures the advanced panel for the device.
		AdvancedParam adParam = ((ProofParamData) paramData).getAdvancedParam();
		// getAdvancedParam must be non-null here or this throws.
		configUI(adParam.getDeviceName());
	}
	
	protected abstract void setAdvancedParamToUI(IParamData paramData, IProperties properties)	;

	/**
	 * Configures the advanced ui depends printer type.
	 * @param deviceName string of printer name
	 */
	protected void configUI(String deviceName) {
		try {
			String cfgFilePath = getUIConfigPath(deviceName);
			// A null or empty path means the device has no config file, and every component keeps
			// its current enabled state.
			if(cfgFilePath == null || cfgFilePath.equals("")){
				return;
			}
			
			// Parses to a xml document, if config file exists.
			InputStream is = getClass().getResourceAsStream(
					cfgFilePath);
			// Any failure to find or parse the file is caught below and only printed, leaving the
			// UI unchanged.
			Document doc = XMLUtil.loadXMLDocument(is);
	
			// Gets root element.
			Element root = doc.getDocumentElement();
	
			// Enables or disables the components listed in the config file.
			HashMap<String, Component> map = getResComponentMap();
			
			Component c;
			ArrayList<Element> eleList = XMLUtil.getChildElement(root);
			for(Element e : eleList)
			{
				// Each child element name must match a key from getResComponentMap; an unknown
				// name gives null and throws, which skips the remaining elements.
				c = map.get(e.getNodeName());
				// Any enable value other than exactly "true", including a missing attribute,
				// disables the component.
				c.setEnabled("true".equals(e.getAttribute("enable")));
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the classpath resource path for the device's UI config, or null or empty when there
	 * is none.
	 */
	protected abstract String getUIConfigPath(String deviceName);

	/**
	 * Checks actual data with UI data.
	 * 
	 * @return True if passed, otherwise false.
	 */
	public abstract boolean checkAdvanParam();
	
}
