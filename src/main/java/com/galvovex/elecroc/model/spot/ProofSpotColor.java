package com.galvovex.elecroc.model.spot;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.widget.sort.Indexable;

import java.io.Serializable;

/**
 *
 * @description: 样张（校样）专色表中的一种色值。
 */
public class ProofSpotColor implements ISpotColor, Indexable, Cloneable,
    Serializable {
    private String spotName;
    /**
     * Starts as "Source" on every new instance.
     */
    private String colorRange = "Source";
    private float opacity;
    
    private int colorMode;
    
    private float lVal;
    private float aVal;
    private float bVal;
    
    private float cVal;
    private float mVal;
    private float yVal;
    private float kVal;
    
    private ProofSpotToneCurve toneCurve;

    @ImplementsInterface
    public Object getValue(int index) {
        return null;
    }

    @ImplementsInterface
    public void setValue(Object value, int index) {
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString(){
    	String vals = "";
    	if(colorMode == 3){
    		vals = lVal+","+aVal+","+bVal;
    	}else{
    		vals = cVal+","+mVal+","+yVal+","+kVal;
    	}
    	return "["+spotName+":"+colorRange+"/"+opacity+"/"+vals+"]";
    }

    /* (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    public Object clone() {
    	try{
    		ProofSpotColor sc = (ProofSpotColor)super.clone();
    		sc.spotName = spotName;
    		sc.colorRange = colorRange;
    		sc.opacity = opacity;
    		sc.colorMode = colorMode;
    		sc.lVal = lVal;
    		sc.aVal = aVal;
    		sc.bVal = bVal;
    		sc.cVal = cVal;
    		sc.mVal = mVal;
    		sc.yVal = yVal;
    		sc.kVal = kVal;
    		if(toneCurve != null){
    			sc.toneCurve = (ProofSpotToneCurve)toneCurve.clone();
    		}
    		return sc;
    	}catch(CloneNotSupportedException e){
    		e.printStackTrace();
    	}
    	// Reached only when the clone fails; the stack trace is printed first.
    	throw new RuntimeException("Proof SpotColor clone failed");
    }
    /**
     * @return Returns the spotName.
     */
    public String getSpotName() {
        return spotName;
    }
    /**
     * @param name The spotName to set.
     */
    public void setSpotName(String name) {
        this.spotName = name;
    }
    /**
     * @return Returns the opacity.
     */
    public float getOpacity() {
        return opacity;
    }
    /**
     * @param f The opacity to set.
     */
    public void setOpacity(float f) {
        this.opacity = f;
    }

	/**
	 * @return Returns the aVal.
	 */
	public float getAVal() {
		return aVal;
	}

	/**
	 * @param val The aVal to set.
	 */
	public void setAVal(float val) {
		aVal = val;
	}

	/**
	 * @return Returns the bVal.
	 */
	public float getBVal() {
		return bVal;
	}

	/**
	 * @param val The bVal to set.
	 */
	public void setBVal(float val) {
		bVal = val;
	}

	/**
	 * @return Returns the colorMode.
	 */
	public int getColorMode() {
		return colorMode;
	}

	/**
	 * @param colorMode The colorMode to set.
	 */
	public void setColorMode(int colorMode) {
		this.colorMode = colorMode;
	}

	/**
	 * @return Returns the colorRange.
	 */
	public String getColorRange() {
		return colorRange;
	}

	/**
	 * @param colorRange The colorRange to set.
	 */
	public void setColorRange(String colorRange) {
		this.colorRange = colorRange;
	}

	/**
	 * @return Returns the cVal.
	 */
	public float getCVal() {
		return cVal;
	}

	/**
	 * @param val The cVal to set.
	 */
	public void setCVal(float val) {
		cVal = val;
	}

	/**
	 * @return Returns the kVal.
	 */
	public float getKVal() {
		return kVal;
	}

	/**
	 * @param val The kVal to set.
	 */
	public void setKVal(float val) {
		kVal = val;
	}

	/**
	 * @return Returns the lVal.
	 */
	public float getLVal() {
		return lVal;
	}

	/**
	 * @param val The lVal to set.
	 */
	public void setLVal(float val) {
		lVal = val;
	}

	/**
	 * @return Returns the mVal.
	 */
	public float getMVal() {
		return mVal;
	}

	/**
	 * @param val The mVal to set.
	 */
	public void setMVal(float val) {
		mVal = val;
	}

	/**
	 * @return Returns the yVal.
	 */
	public float getYVal() {
		return yVal;
	}

	/**
	 * @param val The yVal to set.
	 */
	public void setYVal(float val) {
		yVal = val;
	}

	/**
	 * @return Returns the spotToneCurve.
	 */
	public ProofSpotToneCurve getToneCurve() {
		return toneCurve;
	}

	/**setToneCurve
	 * @param spotToneCurve The spotToneCurve to set.
	 */
	public void setToneCurve(ProofSpotToneCurve spotToneCurve) {
		this.toneCurve = spotToneCurve;
	}
    
}
