/*
 * Value object for one proofing device: toString returns deviceName, which the device combo box
 * displays, and jtpID is the key for that device's colour-correction data.
 */
package com.galvovex.elecroc.manager.proof.colorcorrect;

public class ProofDevice {

	private int jtpType;
	private int jtpID;
	private String deviceName;
	
	public ProofDevice(int jtpType, int jtpID, String deviceName){
		this.jtpType = jtpType;
		this.jtpID = jtpID;
		this.deviceName = deviceName;
	}
	
	@Override
    public String toString(){
		return deviceName; 
	}
	
	public String getDeviceName() {
		return deviceName;
	}
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}
	public int getJtpID() {
		return jtpID;
	}
	public void setJtpID(int jtpID) {
		this.jtpID = jtpID;
	}
	public int getJtpType() {
		return jtpType;
	}
	public void setJtpType(int jtpType) {
		this.jtpType = jtpType;
	}
	
	
}
