/*
 * Holds a four-channel cyan, magenta, yellow and black colour as floats, usable as a spot colour,
 * a parameter row and a clone. Equality and hashing use all four channels. getValue and setValue
 * reach the channels by index 0 to 3, and getValue index 4 returns the object itself. The
 * spot-colour accessors carry no data and return null or 0.
 */
package com.galvovex.elecroc.jtp.inksave.param;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.spot.IOutSpotColor;
import com.galvovex.elecroc.model.spot.SpotOutType;

import java.io.Serializable;

public class InkCustomSpotColor implements IOutSpotColor, Serializable,
		Cloneable, IParamData {
	private float cyan;
	private float magenta;
	private float yellow;
	private float black;

	public InkCustomSpotColor(float c, float m, float y, float k) {
		cyan = c;
		magenta = m;
		yellow = y;
		black = k;
	}
	
	/**
	 * Lists the channels comma-separated in c,m,y,k order, for example 0.0,100.0,0.0,0.0.
	 */
	public String toString() {
		return cyan + "," + magenta + "," + yellow + "," + black;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null || obj.getClass() != this.getClass())
			return false;

		InkCustomSpotColor another = (InkCustomSpotColor) obj;
		if (this.cyan != another.cyan)
			return false;
		if (this.magenta != another.magenta)
			return false;
		if (this.yellow != another.yellow)
			return false;
		if (this.black != another.black)
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		// With every channel 0 the bit patterns are 0, so the result is 17*37^4 = 31860737.
		int r = 17;
		r = 37 * r + Float.floatToIntBits(cyan);
		r = 37 * r + Float.floatToIntBits(magenta);
		r = 37 * r + Float.floatToIntBits(yellow);
		r = 37 * r + Float.floatToIntBits(black);
		return r;
	}

	@ImplementsInterface
	public Object getValue(int index) {
		// Channels come back boxed as Float; an index outside 0 to 4 returns null.
		Object obj = null;
		switch (index) {
		case 0:
			obj = getCyan();
			break;
		case 1:
			obj = getMagenta();
			break;
		case 2:
			obj = getYellow();
			break;
		case 3:
			obj = getBlack();
			break;
		case 4:
			obj = this;
			break;
		}
		return obj;
	}

	@ImplementsInterface
	public void setValue(Object value, int index) {
		// The value is parsed from its toString, so a Float, a Double or a numeric String all
		// work. A null value throws NullPointerException and a non-numeric one throws
		// NumberFormatException. Indices outside 0 to 3 change nothing.
		switch (index) {
		case 0:
			cyan = Float.parseFloat(value.toString());
			break;
		case 1:
			magenta = Float.parseFloat(value.toString());
			break;
		case 2:
			yellow = Float.parseFloat(value.toString());
			break;
		case 3:
			black = Float.parseFloat(value.toString());
			break;
		}
	}

	@Override
	public Object clone() {
		try {
			InkCustomSpotColor cc = (InkCustomSpotColor) super.clone();
			cc.cyan = cyan;
			cc.magenta = magenta;
			cc.yellow = yellow;
			cc.black = black;

			return cc;
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			throw new RuntimeException("CustomSpotColor clone failed!");
		}
	}

	public float getBlack() {
		return black;
	}

	public void setBlack(float black) {
		this.black = black;
	}

	public float getCyan() {
		return cyan;
	}

	public void setCyan(float cyan) {
		this.cyan = cyan;
	}

	public float getMagenta() {
		return magenta;
	}

	public void setMagenta(float magenta) {
		this.magenta = magenta;
	}

	public float getYellow() {
		return yellow;
	}

	public void setYellow(float yellow) {
		this.yellow = yellow;
	}

	public SpotOutType getOutType() {
		return null;
	}

	public String getReplaceBy() {
		return null;
	}

	public String getSpotName() {
		return null;
	}

	public int getId() {
		return 0;
	}

}
