/*
 * CMYK color that is also an AWT Color, so it can be passed to Graphics2D: the constructors
 * convert the CMYK values to RGB for the superclass and keep the original values for output. A
 * color is built either from one value used for all four channels or from four separate channels,
 * and unused fields stay at -1. The Value getters, toAttributeString and getColorArray all branch
 * on that mode.
 */
package com.galvovex.elecroc.impostpl.template.generator;

import com.galvovex.elecroc.impostpl.template.Util;

import java.awt.Color;

/**
 * <code>CMYKColor</code>
 * <p>CMYK颜色
 *
 */
public class CMYKColor extends Color implements Cloneable {

    /**
     * Packs the converted color into a 0xRRGGBB int for Color(int); for example r=255, g=128, b=0
     * gives 16711680 + 32768 + 0 = 16744448 (0xFF8000), and Color(int) makes it opaque.
     */
    private static int CMYK2RGB(float c, float m, float y, float k) {
        Color color = Util.cmyk2rgbColor(c, m, y, k);
        int r = color.getRed();
        int g = color.getGreen();
        int b = color.getBlue();
        return (r << 16) + (g << 8) + b;
    }

    /**
     * Single-value constants: white uses 0 for all channels, black uses 1 for all four, unlike
     * CMYK_BLACK_MONO, which sets only K.
     */
    public final static CMYKColor CMYK_WHITE = new CMYKColor(0);
    public final static CMYKColor CMYK_BLACK = new CMYKColor(1f);
    public final static CMYKColor CMYK_CYAN = new CMYKColor(1f, 0, 0, 0);
    public final static CMYKColor CMYK_MAGENTA = new CMYKColor(0, 1f, 0, 0);
    public final static CMYKColor CMYK_YELLOW = new CMYKColor(0, 0, 1f, 0);
    public final static CMYKColor CMYK_BLACK_MONO = new CMYKColor(0, 0, 0, 1f);
    public final static CMYKColor CMYK_RED = new CMYKColor(0, 1f, 1f, 0);
    public final static CMYKColor CMYK_GREEN = new CMYKColor(1f, 0, 1f, 0);
    public final static CMYKColor CMYK_BLUE = new CMYKColor(1f, 1f, 0, 0);

    public final static CMYKColor CMYK_BLACK_MONO_50 = new CMYKColor(0, 0, 0, 0.5f);
    public final static CMYKColor CMYK_CYAN_50 = new CMYKColor(0.5f, 0, 0, 0);
    public final static CMYKColor CMYK_MAGENTA_50 = new CMYKColor(0, 0.5f, 0, 0);
    public final static CMYKColor CMYK_YELLOW_50 = new CMYKColor(0, 0, 0.5f, 0);

    /**
     * -1 means "not set": in single-value mode c, m, y and k stay -1, and in four-channel mode all
     * stays -1.
     */
    private float c = -1;
    private float m = -1;
    private float y = -1;
    private float k = -1;
    private float all = -1;

    /**
     * 构造CMYK颜色,参数转成RGB
     *
     * @param all
     */
    public CMYKColor(float all) {
        // The single value is fed to the conversion as all four channels; c, m, y and k keep -1.
        super(CMYK2RGB(all, all, all, all));
        this.all = all;
    }

    /**
     * 构造CMYK颜色,参数转成RGB
     *
     * @param c
     * @param m
     * @param y
     * @param k
     */
    public CMYKColor(float c, float m, float y, float k) {
        super(CMYK2RGB(c, m, y, k));
        this.c = c;
        this.m = m;
        this.y = y;
        this.k = k;
    }

    /**
     * 构造CMYK颜色,参数转成RGB
     */
    public CMYKColor(float[] colorArray) {
        // A one-element array selects single-value mode; any other length reads the first four
        // entries, so arrays of length 0, 2 or 3 throw ArrayIndexOutOfBoundsException.
        super(colorArray.length == 1 ? CMYK2RGB(colorArray[0], colorArray[0], colorArray[0], colorArray[0])
                : CMYK2RGB(colorArray[0], colorArray[1], colorArray[2], colorArray[3]));
        if (colorArray.length == 1) {
            all = colorArray[0];
        } else {
            c = colorArray[0];
            m = colorArray[1];
            y = colorArray[2];
            k = colorArray[3];
        }
    }

    @Override
    protected CMYKColor clone() {
        try {
            // The class implements Cloneable, so the catch branch cannot be reached and null is
            // not returned in practice.
            return (CMYKColor) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    /**
     * Returns -1 for a single-value color; use getCValue to get the effective channel.
     */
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

    /**
     * @return 当本对象是单色时返回有值，本对象是4色时返回-1f
     */
    public float getAll() {
        return all;
    }

    public float getCValue() {
        // Resolves the effective cyan: the shared value when it is set (0 or more), otherwise the
        // cyan channel; the other Value getters work the same way.
        return all >= 0 ? all : c;
    }

    public float getMValue() {
        return all >= 0 ? all : m;
    }

    public float getYValue() {
        return all >= 0 ? all : y;
    }

    public float getKValue() {
        return all >= 0 ? all : k;
    }

    @Override
    public String toString() {
        if (all >= 0) {
            return ("CMYKColor [All=" + all + "]");
        }
        return "CMYKColor [C=" + c + ", M=" + m + ", Y=" + y + ", K=" + k + "]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Starts from the RGB-based Color hash, then mixes in the four channel fields; all is not
        // included.
        int result = super.hashCode();
        result = prime * result + Float.floatToIntBits(c);
        result = prime * result + Float.floatToIntBits(k);
        result = prime * result + Float.floatToIntBits(m);
        result = prime * result + Float.floatToIntBits(y);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // Color.equals rejects null and non-Color objects and compares RGB, so the getClass call
        // below never sees null.
        if (!super.equals(obj))
            return false;
        // Requires the exact same class, so a CustomCMYKColor never equals a CMYKColor with the
        // same values.
        if (getClass() != obj.getClass())
            return false;
        CMYKColor other = (CMYKColor) obj;
        // In single-value mode every channel field is -1 on both sides, so such colors differ here
        // only through the RGB value checked by super.
        if (Float.floatToIntBits(c) != Float.floatToIntBits(other.c))
            return false;
        if (Float.floatToIntBits(k) != Float.floatToIntBits(other.k))
            return false;
        if (Float.floatToIntBits(m) != Float.floatToIntBits(other.m))
            return false;
        if (Float.floatToIntBits(y) != Float.floatToIntBits(other.y))
            return false;
        return true;
    }

    public String toAttributeString() {
        // For example all=0.5 gives "0.5", and cyan gives "1.0,0.0,0.0,0.0".
        return all >= 0 ? String.valueOf(all) : (c + "," + m + "," + y + "," + k);
    }

    public float[] getColorArray() {
        // Returns a new array in the same shape the array constructor accepts, so the result can
        // be fed back into it.
        return all >= 0 ? new float[]{all} : new float[]{c, m, y, k};
    }

}
