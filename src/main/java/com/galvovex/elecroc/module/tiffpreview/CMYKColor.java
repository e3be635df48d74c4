/*
 * Represents a color by four ink values that are usually in the 0–100 percent range, with the
 * inherited RGB value computed from them once, at construction. CMYK2RGB does that conversion, the
 * getters return the ink values as given, and equals and hashCode compare both the RGB value and
 * all four ink values.
 */
package com.galvovex.elecroc.module.tiffpreview;

import java.awt.Color;

public class CMYKColor extends Color implements Cloneable
{
	/**
	 * Subtracts each ink percentage plus black from full intensity, capped at 1, then scales to
	 * 0–255 and packs the result as 0xRRGGBB. Example: (0, 50, 100, 20) gives r=(1-0.2)*255=204,
	 * g=(1-0.7)*255≈76, b=(1-min(1.2,1))*255=0.
	 */
	static int CMYK2RGB(int c, int m, int y, int k)
	{
		float fCyan = (float) c / 100.0f;
		float fMagenta = (float) m / 100.0f;
		float fYellow = (float) y / 100.0f;
		float fBlack = (float) k / 100.0f;
		
		int r = (int)((1.0f - Math.min(fCyan + fBlack, 1.0f)) * 255);
		int g = (int)((1.0f - Math.min(fMagenta + fBlack, 1.0f)) * 255);
		int b = (int)((1.0f - Math.min(fYellow + fBlack, 1.0f)) * 255);
		return (r << 16) + (g << 8) + b;
	}

	private final int c;
	private final int m;
	private final int y;
	private final int k;
		
	public CMYKColor(int c, int m, int y, int k)
	{
		// The converted value must be passed to the super constructor before the fields are set,
		// so the RGB value comes only from the static conversion.
		super(CMYK2RGB(c, m, y, k));
		
		this.c = c;
		this.m = m;
		this.y = y;
		this.k = k;
	}
	
	@Override	
	protected CMYKColor clone()
	{
		try{ return (CMYKColor)super.clone(); }
		catch(CloneNotSupportedException e){ return null; }
	}

	public int getC()
	{
		return c;
	}

	public int getK()
	{
		return k;
	}

	public int getM()
	{
		return m;
	}

	public int getY()
	{
		return y;
	}

	public String toString(){
		return "CMYK " + c + "," + m + "," + y + "," + k;
	}

    /**
     * Adds the ink values to the RGB hash, so two colors with the same RGB but different inks
     * usually hash differently.
     */
    @Override
    public int hashCode() {
        final int PRIME = 31;
        int result = super.hashCode();
        result = PRIME * result + c;
        result = PRIME * result + k;
        result = PRIME * result + m;
        result = PRIME * result + y;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!super.equals(obj)) return false;
        // Requires the exact same class, not only a Color with the same RGB.
        if (getClass() != obj.getClass()) return false;
        final CMYKColor other = (CMYKColor) obj;
        if (c != other.c) return false;
        if (k != other.k) return false;
        if (m != other.m) return false;
        if (y != other.y) return false;
        return true;
    }
}
