/*
 * Links a proof parameter view with its ProofParamData. Values move from the UI into the data only
 * after the view validates them. Values move from the data into the UI together with
 * ProofProperties for the current device type. The class also fetches color-correction,
 * paper-white and driver data from the server over HTTP, turning the returned lines into an
 * INIFileAccessor. It caches, per device name, the coated-proof modes and resolutions derived from
 * the Epson driver file. The deviceType field is refreshed from the data object by most methods
 * before use.
 */
package com.galvovex.elecroc.jtp.proof;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.model.output.ProofDeviceType;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProofParamProxy extends JtpParamProxy {

	private ProofParamView proof2;
	private ProofParamData proof2ParamData;
	private ProofProperties proof2Properties;
	/**
	 * True only while setParamDataToUI is running; the finally block clears it even when filling
	 * the UI throws.
	 */
	private boolean isLoadingNodeParm = false;
	private ProofDeviceType deviceType;
	
	public ProofParamProxy(ProofParamView proof2) {
		this.proof2 = proof2;
		proof2ParamData = new ProofParamData();
	}

	@Override
	public JtpParamData getJTPParam() {
		
		return proof2ParamData;
	}

	@Override
	public boolean getParamDataFromUI() {
		// When the view's check fails, the data object is left untouched and false is returned.
		if(!proof2.checkParam()) return false;
		proof2.getParamDataFromUI(proof2ParamData);
		return true;
	}

	@Override
	public boolean setParamDataToUI() {
		try{
			  isLoadingNodeParm = true;

			// The properties are created once; later calls update the same instance, so a
			// reference obtained from getProperties stays current.
			if(proof2Properties==null){
				deviceType=proof2ParamData.getDeviceType();
				proof2Properties = ProofProperties.getInstance(getJTPID(),deviceType);
			}else{
				deviceType=proof2ParamData.getDeviceType();
				proof2Properties.updateData(getJTPID(),deviceType);
			}

			proof2.setParamDataToUI(proof2ParamData, proof2Properties);

			return true;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			return false;
		}finally{
			 isLoadingNodeParm = false;
		}
	}

	public ProofProperties getProperties() {
		// Lazily builds the properties in the same way as setParamDataToUI, for callers that need
		// them before the UI has been filled.
		if (proof2Properties == null) {
			deviceType=proof2ParamData.getDeviceType();
			proof2Properties = ProofProperties.getInstance(getJTPID(),deviceType);
		}
		
		return proof2Properties;
	}
	
	public void setColorCorrection(INIFileAccessor iniFile, String corName){
		if(iniFile == null)  return;
		
		proof2.setColorCorrection(iniFile, corName);
	}
	
	/**
	 * 将解析颜色校正的工作交给界面来做.
	 */
	public void setColorCorrection(INIFileAccessor colorSetIniFile,INIFileAccessor tempIniFile) {
		proof2.setColorCorrection(colorSetIniFile, tempIniFile);
	}
	public void resetColorCorrection() {
		proof2.resetColorCorrection();
	}

	
	/**
	 * 如果是HP3的特定型号，则由此方法按分辨率设置其AdvancedParams参数
	 * */
	public void setAdvancedParamByResolution(String resolution){
		deviceType=proof2ParamData.getDeviceType();
		if(deviceType==ProofDeviceType.HP3){
			String name = proof2ParamData.getAdvancedParam().getDeviceName();
			// Only these six model names, compared case-insensitively, get resolution-driven
			// advanced settings; other HP3 models and other device types are ignored.
			if(name.equalsIgnoreCase("t1200")||name.equalsIgnoreCase("t1100")||name.equalsIgnoreCase("l25500")
					||name.equalsIgnoreCase("t1300")||name.equalsIgnoreCase("t790")||name.equalsIgnoreCase("t770")){
				proof2.setAdvancedParamByResolution(resolution, name);
			}
		}
	}

	public void setCorrectionByCoatedProof(int coated) {
		proof2.setCorrectionByCoatedProof(coated);
	}

	public void resetMediaType() {
		deviceType=proof2ParamData.getDeviceType();
		if(deviceType==ProofDeviceType.Canon2){
			proof2.resetMediaType();
		}
		
	}

	public INIFileAccessor getColorCorrectionData(String ccName) {
		return getColorCorrectionData(ccName, "ColorSet.ini");
	}
	public INIFileAccessor getColorCorrectionDataTemp(String ccName){
	    return getColorCorrectionData(ccName, "DeviceInfo.cfg");
	}
	private INIFileAccessor getColorCorrectionData(String ccName, String dataFileName) {
		// A null name, or "none" in any letter case such as "None", returns null without a server
		// request.
		if(ccName == null || ccName.toUpperCase().equals("NONE")) return null;
		
		int jtpID = getJTPID();
		// Only ccName is UTF-8 encoded; dataFileName and the job id are appended as they are.
		String aspx = "/elecroc/ProofManager.aspx?act=getColorCorrection&ccName="+Coder.encodeUTF8(ccName)+"&dataFileName="+dataFileName+"&jtpID="+jtpID;
		try{
			String serverEncoding = SystemParam.getInstance().getServerEncoding();
			List<String> strList = HttpUtil.getHttpResponseData(aspx,serverEncoding);
			// A null response and any exception both end in null, so callers cannot tell a failure
			// from missing data.
			if(strList==null) return null;
			else
				return StringUtils.parseINIFileAccessor(strList);
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return null;	
	}

	public void setColModeNum(int num){
		proof2.setColModeNum(num);
	}

	public void setColorMode(Object object) {
		proof2.setColorMode(proof2ParamData, object);
	}
	
	public INIFileAccessor getPaperWhiteData(String ccName) {
		// Same guard, request pattern and null-on-failure rule as getColorCorrectionData, but with
		// act=getPaperWhite and no data file name.
		if(ccName == null || ccName.toUpperCase().equals("NONE")) return null;
		
		int jtpID = getJTPID();
		String aspx = "/elecroc/ProofManager.aspx?act=getPaperWhite&ccName="+Coder.encodeUTF8(ccName)+"&jtpID="+jtpID;
		try{
			String serverEncoding = SystemParam.getInstance().getServerEncoding();
			List<String> strList = HttpUtil.getHttpResponseData(aspx,serverEncoding);
			if(strList==null) return null;
			else
				return StringUtils.parseINIFileAccessor(strList);
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return null;	
	}


	public boolean isLoadingNodeParm() {
		return isLoadingNodeParm;
	}
	
	public ProofDeviceType getDeviceType(){
		return deviceType;
	}

    // 164/165: 覆膜打样与后覆膜打样的任务类型
    public boolean isCoatedProof(int jtpType) {
		// Each type needs its own licence, e.g. 165 requires the post-coated licence. Either way,
		// the device must be Epson, and the deviceType used is the one last read by another
		// method; it is not refreshed here.
		boolean isCoatedProof = jtpType == 164 && SystemParam.isCoatedProofLicenced();
		boolean isPostCoatedProof = jtpType == 165 && SystemParam.isPostCoatedProofLicenced();
		boolean canCoated = deviceType == ProofDeviceType.Epson && (isCoatedProof || isPostCoatedProof);
		return canCoated;
	}

	public String getCoatedProofResolution(CoatedProof.CoatedProofMode proofMode) {
		return getCoatedProof().getCoatedProofResolution(proofMode);
	}

	public CoatedProof.CoatedProofMode[] getCoatedProofMode() {
		return getCoatedProof().getModes();
	}


	private CoatedProof getCoatedProof() {
		String deviceName = proof2ParamData.getAdvancedParam().getDeviceName();
		return getEpsonCoatedProof(deviceName);
	}
	
	/**
	 * Keyed by device name and filled by getEpsonCoatedProof, which is synchronized so each name
	 * is built once. An entry is cached even when the driver download fails, in which case it
	 * holds only the GENERAL and UN_GENERAL modes.
	 */
	private Map<String, CoatedProof> coatedProofMaps = new HashMap<String, CoatedProof>();
	private synchronized CoatedProof getEpsonCoatedProof(String deviceName) {
		CoatedProof coatedProof = coatedProofMaps.get(deviceName);
		if (coatedProof == null) {
			coatedProof = new CoatedProof(deviceName);
			INIFileAccessor iniFile=getProofDriverData("Epson.ini");
			 if(iniFile!=null){
				 // API_INFO is dropped first so that only device sections are scanned.
				 iniFile.delSection("API_INFO");
			      for(Enumeration enumer = iniFile.EnumSections();enumer.hasMoreElements();){
			    	INIFileAccessor.Section section = (INIFileAccessor.Section) enumer.nextElement();
			        String cDeviceName=section.get("cDeviceName");
			        // The first section whose cDeviceName contains the device name, ignoring case,
			        // is used; the loop stops after it.
			        if(cDeviceName!=null&&cDeviceName.toLowerCase().indexOf(deviceName.toLowerCase())>=0){
			        	// parseInt throws if nResolution is missing or not numeric.
			        	int nResolution= Integer.parseInt(section.get("nResolution"));
			        	for(int i=0;i<nResolution;i++){
			        		String resolution_w=section.get("lResolution_w_"+i);
			        		String resolution_h=section.get("lResolution_h_"+i);
			        		// For example, with nResolution 2 and the pairs 720x720 and 1440x1440,
			        		// both resolutions are added, and the 1440x1440 pair adds TONE and
			        		// DETAIL.
			        		if("1440".equals(resolution_w)&&"1440".equals(resolution_h)){
							    coatedProof.addMode(CoatedProof.CoatedProofMode.TONE);
							    coatedProof.addMode(CoatedProof.CoatedProofMode.DETAIL);
			        		}
			        		coatedProof.addResolution(resolution_w, resolution_h);
			        	}
			        	break;
			        }
			     }
			     
			}
			 coatedProof.addMode(CoatedProof.CoatedProofMode.GENERAL);
			 coatedProof.addMode(CoatedProof.CoatedProofMode.UN_GENERAL);
			coatedProofMaps.put(deviceName, coatedProof);
		}
		return coatedProof;
	}
	
	private INIFileAccessor getProofDriverData(String device) {
		// Only these three driver file names are requested; any other name returns null.
		if(device == null || (!device.equals("Epson.ini")&&!device.equals("Canon.ini")&&!device.equals("HP.ini"))) return null;
		
		String aspx = "/elecroc/ProofManager.aspx?act=getProofDriver&deviceType="+device;
		try{
			String serverEncoding = SystemParam.getInstance().getServerEncoding();
			List<String> strList = HttpUtil.getHttpResponseData(aspx,serverEncoding);
			if(strList==null) return null;
			else
				return StringUtils.parseINIFileAccessor(strList);
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return null;	
	}
	
}
