package com.galvovex.elecroc.manager.profile.trap.acc;

import com.galvovex.elecroc.common.widget.sort.Indexable;
import com.galvovex.elecroc.manager.profile.trap.ColorantObject;

import java.util.Vector;

/**
 * Settings for one trapping style, shown as a two-column table row: column 0 is the enabled flag
 * and column 1 the name.
 */
public class StyleObject implements Indexable {
    
    /**
     * Shared counter for ids. It is static and never reset, so ids keep rising for the life of the
     * JVM. It is not synchronized.
     */
    private static int num = 0;

    /**
     * Unique per instance, assigned once in the constructor from the counter. There is no setter,
     * so a style never changes id.
     */
    private int  id ;

    private boolean enabled= true;
    
    private String name = "Default";
    
    private double trapWidth= 0.25;
   
    private double blackWidth = 0.5;
  
    private double miniumBlackWidth=0;
    
    
    private String trapEndStyle = "Miter" ;
 
    private String trapJoinStyle = "Miter" ;
   
    private int stepLimit = 25; 
    
    private int blackColorLimit = 95;
    
    private double blackDensityLimit = 1.6;
    
    private int  slidingTrapLimit = 100;
    
    private int  trapColorScaling = 100;
    
    private double  commonDensityLimit = 0.4;
    
    private String imageTrapPlacement = "Normal" ;
   
    private int imageResolution = 72;
   
    private boolean imageToImageTrapping = true;
    
    private boolean imageToObjectTrapping= true;

    private boolean imageMaskTrapping = true;
    
    private Vector colorants ;
    
    /**
     * These five thresholds have no initializer and start at 0.0 until their setters are called.
     */
    private double trapLenThreshold;
    private double smallObjThreshold;
    private double miniTextSize;
    private double strokeWidth;
    private double textSize;

    /**
     * Every constructor bumps the shared counter before storing it, so the first style created
     * gets id 1.
     */
    public StyleObject() {
        super();
        colorants= new Vector();
        num++;
        this.id = num;
    }
    
    /**
     * Repeats the no-arg setup rather than calling this(), so a name passed here replaces
     * "Default" after the id is taken.
     */
    public StyleObject(String name) {
        super();
        colorants= new Vector();
        num++;
        this.id = num;
        this.name = name ;
    }
 
    /**
     * Delegates to the named constructor, so only one id is used per instance.
     */
    public StyleObject(String name ,boolean enabled) {
        this(name);
        this.enabled= enabled;
    }
    
    /**
     * Table cell accessor. Any column other than 0 or 1 yields null.
     */
    public Object getValue(int col) {
        Object obj = null;
        switch(col) {
            case 0:
                obj = new Boolean(isEnabled());
                break;
            case 1:
                obj = getName();
                break;
                
        }
        return obj;
    }
    
    /**
     * A null value is ignored, so the cell keeps its old value. Unknown columns are also ignored.
     */
    public void setValue(Object obj, int col) {
        if(obj == null) return;
        switch(col) {
            case 0:
                // Any value whose text is not "true" (case ignored) turns the style off, for
                // example "yes" or "1".
                if(obj.toString().equalsIgnoreCase("true"))
                    enabled = true;
                else
                    enabled = false ;
                break;
            case 1:
                name= obj.toString();
                break;
                
        }
    }
    
    public int getId() {
		return this.id;
	}
    
    /**
     * @return Returns the enabled.
     */
    public boolean isEnabled() {
        return enabled;
    }
    /**
     * @param enabled The enabled to set.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    /**
     * @return Returns the name.
     */
    public String getName() {
        return name;
    }
    /**
     * @param styleName The name to set.
     */
    public void setName(String styleName) {
        this.name = styleName;
    }
    public String toString() {
        return name;
    }
    
    /**
     * @return Returns the colorants.
     */
    public Vector getColorants() {
        Vector v = new Vector();
        int sz = colorants.size();
        for(int i=0 ;i<sz ;i++ ) {
            ColorantObject obj = (ColorantObject)colorants.elementAt(i);
            v.add(obj.clone());
        }
        return v;
    }
    /**
     * @param colorants The colorants to set.
     */
    public void setColorants(Vector colorants) {
        this.colorants = colorants;
    }
    
    /**
     * @return Returns the imageTrapPlacement.
     */
    public String getImageTrapPlacement() {
        return this.imageTrapPlacement;
    }
    /**
     * @param imageTrapPlacement The imageTrapPlacement to set.
     */
    public void setImageTrapPlacement(String imageTrapPlacement) {
        this.imageTrapPlacement = imageTrapPlacement;
    }
    /**
     * @return Returns the trapEndStyle.
     */
    public String getTrapEndStyle() {
        return this.trapEndStyle;
    }
    /**
     * @param trapStyle The trapEndStyle to set.
     */
    public void setTrapEndStyle(String trapStyle) {
        this.trapEndStyle = trapStyle;
    }
    /**
     * @return Returns the trapJoinStyle.
     */
    public String getTrapJoinStyle() {
        return this.trapJoinStyle;
    }
    /**
     * @param trapJoinStyle The trapJoinStyle to set.
     */
    public void setTrapJoinStyle(String trapJoinStyle) {
        this.trapJoinStyle = trapJoinStyle;
    }
    /**
     * @return Returns the blackWidth.
     */
    public double getBlackWidth() {
        return this.blackWidth;
    }
    /**
     * @return Returns the commonDensityLimit.
     */
    public double getCommonDensityLimit() {
        return this.commonDensityLimit;
    }
    /**
     * @return Returns the imageResolution.
     */
    public int getImageResolution() {
        return this.imageResolution;
    }
    
    /**
     * @return Returns the miniumBlackWidth.
     */
    public double getMiniumBlackWidth() {
        return this.miniumBlackWidth;
    }
    /**
     * @return Returns the trapWidth.
     */
    public double getTrapWidth() {
        return this.trapWidth;
    }
    
    /**
     * @return Returns the blackDensityLimit.
     */
    public double getBlackDensityLimit() {
        return this.blackDensityLimit;
    }
    /**
     * @param blackDensityLimit The blackDensityLimit to set.
     */
    public void setBlackDensityLimit(double blackDensityLimit) {
        this.blackDensityLimit = blackDensityLimit;
    }
    /**
     * @return Returns the blackColorLimit.
     */
    public int getBlackColorLimit() {
        return this.blackColorLimit;
    }
    /**
     * @param blackLimit The blackColorLimit to set.
     */
    public void setBlackColorLimit(int blackLimit) {
        this.blackColorLimit = blackLimit;
    }
    /**
     * @return Returns the slidingTrapLimit.
     */
    public int getSlidingTrapLimit() {
        return this.slidingTrapLimit;
    }
    /**
     * @param slidingTrapLimit The slidingTrapLimit to set.
     */
    public void setSlidingTrapLimit(int slidingTrapLimit) {
        this.slidingTrapLimit = slidingTrapLimit;
    }
    /**
     * @return Returns the stepLimit.
     */
    public int getStepLimit() {
        return this.stepLimit;
    }
    /**
     * @param stepLimit The stepLimit to set.
     */
    public void setStepLimit(int stepLimit) {
        this.stepLimit = stepLimit;
    }
    /**
     * @return Returns the trapColorScaling.
     */
    public int getTrapColorScaling() {
        return this.trapColorScaling;
    }
    /**
     * @param trapColorScaling The trapColorScaling to set.
     */
    public void setTrapColorScaling(int trapColorScaling) {
        this.trapColorScaling = trapColorScaling;
    }
    /**
     * @param commonDensityLimit The commonDensityLimit to set.
     */
    public void setCommonDensityLimit(double commonDensityLimit) {
        this.commonDensityLimit = commonDensityLimit;
    }
    /**
     * @param blackWidth The blackWidth to set.
     */
    public void setBlackWidth(double blackWidth) {
        this.blackWidth = blackWidth;
    }
   
    
    /**
     * @param miniumBlackWidth The miniumBlackWidth to set.
     */
    public void setMiniumBlackWidth(double miniumBlackWidth) {
        this.miniumBlackWidth = miniumBlackWidth;
    }
    /**
     * @param trapWidth The trapWidth to set.
     */
    public void setTrapWidth(double trapWidth) {
        this.trapWidth = trapWidth;
    }
    /**
     * @param imageMaskTrapping The imageMaskTrapping to set.
     */
    public void setImageMaskTrapping(boolean imageMaskTrapping) {
        this.imageMaskTrapping = imageMaskTrapping;
    }
    /**
     * @param imageResolution The imageResolution to set.
     */
    public void setImageResolution(int imageResolution) {
        this.imageResolution = imageResolution;
    }
    
    /**
     * @param imageToImageTrapping The imageToImageTrapping to set.
     */
    public void setImageToImageTrapping(boolean imageToImageTrapping) {
        this.imageToImageTrapping = imageToImageTrapping;
    }
    /**
     * @param imageToObjectTrapping The imageToObjectTrapping to set.
     */
    public void setImageToObjectTrapping(boolean imageToObjectTrapping) {
        this.imageToObjectTrapping = imageToObjectTrapping;
    }
    /**
     * @return Returns the imageMaskTrapping.
     */
    public boolean isImageMaskTrapping() {
        return this.imageMaskTrapping;
    }
    /**
     * @return Returns the imageToImageTrapping.
     */
    public boolean isImageToImageTrapping() {
        return this.imageToImageTrapping;
    }
    /**
     * @return Returns the imageToObjectTrapping.
     */
    public boolean isImageToObjectTrapping() {
        return this.imageToObjectTrapping;
    }
    
    
    public double getTrapLengthThreshold() {
        return trapLenThreshold;
    }
    
    /**
     * The method name is spelled "Treshold" while the getter says "Threshold". Callers must use
     * this exact spelling.
     */
    public void setTrapLengthTreshold(double d) {
        trapLenThreshold =d;
    }
    public double getSmallObjThreshold() {
        return smallObjThreshold;
    }
    
    public void setSmallObjThreshold(double d) {
        smallObjThreshold =d;
    }
    public double getMiniTextSize() {
        return miniTextSize;
    }
    
    public void setMiniTextSize(double d) {
        miniTextSize =d;
    }
    /**
     * The overprint minimal stroke width and text size are kept in the fields strokeWidth and
     * textSize.
     */
    public double getOverprint_MinimalStrokeWidth() {
        return strokeWidth;
    }
    
    public void setOverprint_MinimalStrokeWidth(double d) {
        strokeWidth =d;
    }
    public double getOverprint_MinimalTextSize() {
        return textSize;
    }
    
    public void setOverprint_MinimalTextSize(double d) {
        textSize =d;
    } 
}
