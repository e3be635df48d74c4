/*
 * Holds a tone curve as 24 sampling values together with a list of control points that defaults to
 * {0, 100}. clone produces a copy whose arrays are not shared with the original. Both setters copy
 * their input, but setSamplingVal writes into the existing 24-element array.
 */
package com.galvovex.elecroc.model.spot;

import java.io.Serializable;

/**
 *
 * @description: 样张（校样）专色表中，专色曲线数据。
 */
public class ProofSpotToneCurve implements Cloneable, Serializable {
    /**
     * 采样点坐标，24个点
     */
    private float[] samplingVal;
    /**
     * 非线性调焦控制点
     */
    private float[] uiCtrlVal;
    
    public ProofSpotToneCurve(){
    	this.samplingVal = new float[24];
    	this.uiCtrlVal = new float[]{0.0f,100.0f};
    }
    
    /* 
     * (non-Javadoc)
     * 
     * @see java.lang.Object#clone()
     */
    public Object clone() {
    	try{
    		ProofSpotToneCurve tc = (ProofSpotToneCurve)super.clone();
    		// 采样点数组不与原对象共享
    		tc.samplingVal = new float[samplingVal.length];
    		// super.clone shares the array references, so a fresh array is allocated before the
    		// values are copied, and setUICtrlVal allocates its own array; without this, editing
    		// the clone would change the original.
    		tc.setSamplingVal(samplingVal);
    		tc.setUICtrlVal(uiCtrlVal);
    		return tc;
    	}catch(CloneNotSupportedException e){
    		e.printStackTrace();
    	}
    	throw new RuntimeException("ProofSpotToneCurve clone failed");
    }

	/**
	 * @return Returns the samplingVal.
	 */
	public float[] getSamplingVal() {
		// Returns the internal array, so writes through it change this curve.
		return samplingVal;
	}

	/**
	 * @return Returns the uiCtrlVal.
	 */
	public float[] getUICtrlVal() {
		return uiCtrlVal;
	}
	
	public void setUICtrlVal(float[] vals){
		uiCtrlVal = new float[vals.length];
		System.arraycopy(vals, 0, uiCtrlVal, 0, vals.length);
	}

	public void setSamplingVal(float[] vals){
		// The data is copied into the existing array. Input longer than samplingVal throws
		// ArrayIndexOutOfBoundsException, and shorter input leaves the trailing entries unchanged.
		System.arraycopy(vals, 0, samplingVal, 0, vals.length);
	}
}
