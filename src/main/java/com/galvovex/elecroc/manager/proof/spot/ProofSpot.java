/*
 * Holds one proofing spot colour: its name, a colour mode, CMYK and Lab values, an opacity, a
 * colour-range label and five tone curves. The curves live in a map keyed by the CMYK, CURVE_C,
 * CURVE_M, CURVE_Y and CURVE_K strings, and every constructor fills that map, so lookups by those
 * keys succeed until setSamplingMap replaces it. Colour mode 1 means CMYK and 3 means Lab; the
 * string getters and setters translate between those codes and the text stored in XML. getValue
 * exposes the fields to a sortable table by column index, and clone produces a copy with its own
 * curve objects.
 */
package com.galvovex.elecroc.manager.proof.spot;

import com.galvovex.elecroc.common.ColorMode;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ColorUtils;
import com.galvovex.elecroc.common.widget.sort.Indexable;
import com.galvovex.elecroc.model.curve.tone.ToneSamplingValue;
import com.galvovex.elecroc.model.spot.PantoneSpotColor;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ProofSpot implements Indexable, Cloneable {

    /**
     * Used by getValue column 4 to obtain the displayed text for the colour range.
     */
    private SystemParam param = SystemParam.getInstance();
    private String spotName;
    private int colorMode;

    private float c = 0f;
    private float m = 0f;
    private float y = 0f;
    private float k = 0f;
    private float l = 0f;
    private float a = 0f;
    private float b = 0f;
    private float opacity = 0f;
    private String colorRange = "Source";

    public final static String CMYK = "Curve";

    public final static String CURVE_C = "Curve_C";
    public final static String CURVE_M = "Curve_M";
    public final static String CURVE_Y = "Curve_Y";
    public final static String CURVE_K = "Curve_K";

    private Map<String, ToneSamplingValue> samplingMap;//<颜色，ToneSamplingValue>

    /**
     * Names which sampling-map key this spot is tied to; the no-argument and ToneSamplingValue
     * constructors set it to CMYK, and setColor/getColor read and write it.
     */
    private String seperation;

    public ProofSpot(){
        spotName = "";
        colorMode = 1;
        seperation = CMYK;
        InitSamplingMap();
    }

    public ProofSpot(String name) {
        spotName = "";
        colorMode = 1;
        seperation = name;
        InitSamplingMap();
    }

    public ProofSpot(ToneSamplingValue samplingValue) {
        spotName = "";
        colorMode = 1;
        seperation = CMYK;
        InitSamplingMap(samplingValue);
    }

    /**
     * Stores one new ToneSamplingValue under CMYK and a clone of it under each channel key, so the
     * five entries start equal but are independent objects and editing one curve leaves the others
     * unchanged. Any previous map is discarded.
     */
    public void InitSamplingMap() {
        ToneSamplingValue samplingValue = new ToneSamplingValue();
        samplingMap = new HashMap<String, ToneSamplingValue>(5);
        samplingMap.put(CMYK, samplingValue);//保证map中总有5种颜色的ToneSamplingValue
        samplingMap.put(CURVE_C, (ToneSamplingValue)samplingValue.clone());
        samplingMap.put(CURVE_M, (ToneSamplingValue)samplingValue.clone());
        samplingMap.put(CURVE_Y, (ToneSamplingValue)samplingValue.clone());
        samplingMap.put(CURVE_K, (ToneSamplingValue)samplingValue.clone());
    }

    /**
     * Unlike the no-argument version, the passed instance itself is stored under CMYK, so the
     * caller keeps a live reference to that curve, while the four channel keys get clones.
     */
    public void InitSamplingMap(ToneSamplingValue samplingValue) {
        samplingMap = new HashMap<String, ToneSamplingValue>(5);
        samplingMap.put(CMYK, samplingValue);//保证map中总有5种颜色的ToneSamplingValue
        samplingMap.put(CURVE_C, (ToneSamplingValue)samplingValue.clone());
        samplingMap.put(CURVE_M, (ToneSamplingValue)samplingValue.clone());
        samplingMap.put(CURVE_Y, (ToneSamplingValue)samplingValue.clone());
        samplingMap.put(CURVE_K, (ToneSamplingValue)samplingValue.clone());
    }

    /**
     * Copies the name, mode and colour values from the Pantone entry and starts with default
     * curves; opacity stays 0.
     */
    public ProofSpot(PantoneSpotColor pantone) {
        this.spotName = pantone.getSpotName();
        this.colorMode = pantone.getColorMode();
        this.l = pantone.getLVal();
        this.a = pantone.getAVal();
        this.b = pantone.getBVal();
        this.c = pantone.getCVal();
        this.m = pantone.getMVal();
        this.y = pantone.getYVal();
        this.k = pantone.getKVal();

        InitSamplingMap();

        colorRange = "Source";
    }

    /**
     * Replaces the whole map, so all five previous curves are lost, not only the CMYK one.
     */
    public void setSamplingValue(ToneSamplingValue samplingValue) {
        InitSamplingMap(samplingValue);
    }

    @Override
    public Object clone() {
        try {
            // Object.clone copies every field shallowly, so the copy would share samplingMap with
            // this spot; the map is rebuilt below.
            ProofSpot newSpot = (ProofSpot)super.clone();

            newSpot.spotName = spotName;
            newSpot.l = l;
            newSpot.a = a;
            newSpot.b = b;
            newSpot.c = c;
            newSpot.m = m;
            newSpot.y = y;
            newSpot.k = k;
            newSpot.opacity = opacity;
            newSpot.colorMode = colorMode;
            newSpot.seperation = seperation;
            newSpot.colorRange = colorRange;

            // Each ToneSamplingValue is cloned so curve edits on the copy never reach the
            // original; a spot with five curve entries yields a copy with five new entries under
            // the same keys.
            newSpot.samplingMap = new HashMap<String,ToneSamplingValue>();
            Iterator keyIt = samplingMap.keySet().iterator();
            while (keyIt.hasNext()) {
                String key = (String)keyIt.next();
                newSpot.samplingMap.put(key, (ToneSamplingValue)samplingMap.get(key).clone());
            }
            return newSpot;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace(System.err);
            throw new RuntimeException(e);
        }
    }

    /**
     * Overwrites every scalar field from another, but keeps this spot's own map object and only
     * puts another's entries into it.
     */
    public void copy(ProofSpot another) {
        this.spotName = another.spotName;
        this.l = another.l;
        this.a = another.a;
        this.b = another.b;
        this.c = another.c;
        this.m = another.m;
        this.y = another.y;
        this.k = another.k;
        this.opacity = another.opacity;
        this.colorMode = another.colorMode;
        this.seperation = another.seperation;
        this.colorRange = another.colorRange;

        // The ToneSamplingValue objects are put by reference, not cloned, so afterwards both spots
        // share the same curve instances; keys present only in this map are left in place.
        Iterator keyIt = another.samplingMap.keySet().iterator();
        while (keyIt.hasNext()) {
            String key = (String)keyIt.next();
            this.samplingMap.put(key, another.samplingMap.get(key));
        }
    }

    public int getColorMode() {
        return colorMode;
    }

    /**
     * Any mode other than 1 is reported as "LAB".
     */
    public String getColorModeStr() {
        return colorMode == 1? "CMYK" : "LAB";
    }

    public Map<String,ToneSamplingValue> getSamplingMap() {
        return samplingMap;
    }

    public void setSamplingMap(Map<String,ToneSamplingValue> samplingMap) {
        this.samplingMap = samplingMap;
    }

    /**
     * Returns null for a key that is not in the map.
     */
    public ToneSamplingValue getSeperationSamplingValue(String seperation) {
        return samplingMap.get(seperation);
    }

    public void setColorMode(int colorMode) {
        this.colorMode = colorMode;
    }

    /**
     * Any string other than "CMYK", including "LAB" or an empty string, selects mode 3; a null
     * argument throws NullPointerException.
     */
    public void setColorMode(String colorMode) {
        if(colorMode.equals("CMYK")) this.colorMode = 1;
        else this.colorMode = 3;
    }

    public void setColor(String color) {
        this.seperation = color;
    }

    public String getColor() {
        return seperation;
    }

    public float[] getCMYK() {
        return new float[] {c, m, y, k};
    }

    /**
     * Returns an empty string in Lab mode (3); otherwise, for example, c=10, m=20, y=0, k=5 gives
     * "10.0 20.0 0.0 5.0".
     */
    public String getCmykStr() {
        if(colorMode == 3) return "";
        return c + " " + m + " " + y + " " + k;
    }

    public void setCMYK(float c, float m, float y, float k) {
        this.c = c;
        this.m = m;
        this.y = y;
        this.k = k;
    }

    /**
     * Expects at least four numbers separated by single spaces, as getCmykStr produces; fewer
     * tokens throw ArrayIndexOutOfBoundsException and an empty or non-numeric token throws
     * NumberFormatException.
     */
    public void setCMYK(String cmykVal) {
        String sa[] = cmykVal.split(" ");
        this.c = Float.parseFloat(sa[0]);
        this.m = Float.parseFloat(sa[1]);
        this.y = Float.parseFloat(sa[2]);
        this.k = Float.parseFloat(sa[3]);
    }

    public void setC(float c) {
        this.c = c;
    }

    public void setM(float m) {
        this.m = m;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setK(float k) {
        this.k = k;
    }

    public float[] getLAB() {
        return new float[] {l, a, b};
    }

    /**
     * Mirror of getCmykStr: empty in CMYK mode (1), otherwise "l a b".
     */
    public String getLabStr() {
        if(colorMode == 1) return "";
        return l + " " + a + " " + b;
    }

    public void setLAB(float l, float a, float b) {
        this.l = l;
        this.a = a;
        this.b = b;
    }

    /**
     * Same format rules as setCMYK(String), with three tokens instead of four.
     */
    public void setLAB(String labVal) {
        String sa[] = labVal.split(" ");
        this.l = Float.parseFloat(sa[0]);
        this.a = Float.parseFloat(sa[1]);
        this.b = Float.parseFloat(sa[2]);
    }

    public float getL() {
        return l;
    }

    public void setL(float l) {
        this.l = l;
    }

    public float getA() {
        return a;
    }

    public void setA(float a) {
        this.a = a;
    }

    public float getB() {
        return b;
    }

    public void setB(float b) {
        this.b = b;
    }

    public String getColorRange() {
        return colorRange;
    }

    public void setColorRange(String colorRange) {
        this.colorRange = colorRange;
    }

    public float getOpacity() {
        return opacity;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    /**
     * Throws NumberFormatException for any string Float.parseFloat rejects, including an empty
     * one.
     */
    public void setOpacity(String opacity) {
        this.opacity = Float.parseFloat(opacity);
    }

    public String getSpotName() {
        return spotName;
    }

    public void setSpotName(String spotName) {
        this.spotName = spotName;
    }

    /**
     * Maps a table column index to a value: 0 name, 1 mode object, 2 colour values as text, 3
     * opacity, 4 colour-range label, 5 a preview copy; any other index returns null.
     */
    @ImplementsInterface
    public Object getValue(int index) {
        switch (index) {
            case 0:
                return spotName;
            case 1:
                return ColorMode.getColorModeByID(colorMode);
            case 2:
                if (colorMode == 1) {
                    // The stored channels are divided by 100 before conversion, so a stored value
                    // of 50 is passed as 0.5.
                    int cyanVal = ColorUtils.getColorValue(c / 100f);
                    int magentaVal = ColorUtils.getColorValue(m / 100f);
                    int yellowVal = ColorUtils.getColorValue(y / 100f);
                    int blackVal = ColorUtils.getColorValue(k / 100f);

					// The pattern prints two decimals, so an int value of 7 becomes "7.00".
					DecimalFormat fnum = new DecimalFormat("##0.00");

					String cv = fnum.format(cyanVal);
					String mv = fnum.format(magentaVal);
					String yv = fnum.format(yellowVal);
					String kv = fnum.format(blackVal);

                    return cv + "," + mv + ","
                        + yv + "," + kv;
                } else {
                    return l + "," + a + ","
                        + b;
                }
            case 3:
                return opacity;
            case 4:
                if (colorRange.equals("Source")) return param.getString("proofmngr.spot.source","Source");
                else if (colorRange.equals("Device")) return param.getString("proofmngr.spot.device","Device");
                // other color ranges fall through to the preview copy
            case 5:
                // Opacity is forced to 1 only while clone runs, so the preview copy is fully
                // opaque and this spot's own opacity is restored right after.
                float tmpOpacity = opacity;
                opacity = 1f;
                ProofSpot proofSpotForPreview = (ProofSpot)clone();
                opacity = tmpOpacity;
                return proofSpotForPreview;
        }
        return null;
    }

    @ImplementsInterface
    public void setValue(Object obj, int index) {
    }

    public float getC() {
        return c;
    }

    public float getK() {
        return k;
    }

    public float getM() {
        return m;
    }

    public float getY() {
        return y;
    }
}
