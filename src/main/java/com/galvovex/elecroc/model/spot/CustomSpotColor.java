/*
 * Holds one custom spot color: its catalog and name, its four CMYK parts, an output type and an
 * optional replacement color name. A table reads and writes it through getValue and setValue,
 * which map a column index to a field. equals compares every field, while hashCode covers a
 * subset. isValidate checks the replacement name only when the output type is REPLACE.
 */
package com.galvovex.elecroc.model.spot;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.model.control.IParamData;

import java.io.Serializable;

public class CustomSpotColor implements IOutSpotColor, Serializable, Cloneable,IParamData{
	/** * ui 顺序不能随便变动！！！ **/
	private int id;//流水号
	private String catalogName = "";
	private String spotName;	//名称
	private float cyan;		//青
	private float magenta;		//洋紅
	private float yellow;		//黄
	private float black;		//黑
	private SpotOutType outType;//间色输出类型
	private String replaceBy;//替代清单内的颜色
	
	/**
	 * Passes id -1 on, so the color gets output type OUTPUT and an empty replaceBy.
	 */
	public CustomSpotColor(String catalogName,String spotName, float cyan, float magenta, float yellow, float black) {
		this(-1,catalogName,spotName, cyan, magenta, yellow, black);
	}
	
	public CustomSpotColor(int id,String catalogName,String spotName,SpotOutType outType,String replaceBy, float cyan, float magenta, float yellow, float black) {
		this.id=id;
		this.catalogName=catalogName;
		this.spotName=spotName;
		this.outType = outType;
		this.replaceBy = replaceBy;
		this.cyan=cyan;
		this.magenta=magenta;
		this.yellow=yellow;
		this.black=black;
	}

	public CustomSpotColor(int id,String catalogName,String spotName, float cyan, float magenta, float yellow, float black) {
		this(id, catalogName, spotName, SpotOutType.OUTPUT, "", cyan, magenta, yellow, black);
	}
	public String toString(){
		// outType must be non-null here, since getIndex is called on it; catalog comes before id,
		// unlike the column order.
		return catalogName+","+id+","+spotName+","+outType.getIndex()+","+replaceBy+","+cyan+","+magenta+","+yellow+","+black;
	}
	public boolean equals(Object obj){
		if(obj==null || obj.getClass()!=getClass())
			return false;
		CustomSpotColor another=(CustomSpotColor)obj;
		if(id!=another.id)
			return false;
		// catalogName and spotName must be non-null for equals and hashCode, while replaceBy may
		// be null.
		if(!catalogName.equals(another.catalogName))
			return false;
		if(!spotName.equals(another.spotName))
			return false;
		// The color parts must match exactly; no tolerance is applied.
		if(cyan!=another.cyan)
			return false;
		if(magenta!=another.magenta)
			return false;
		if(yellow!=another.yellow)
			return false;
		if(black!=another.black)
			return false;
		if(outType!=another.outType)
			return false;
		if(replaceBy==null ? another.replaceBy!=null : !replaceBy.equals(another.replaceBy))
			return false;
		return true;
	}
	/**
	 * outType and replaceBy are left out, so two colors that differ only there get the same hash.
	 */
	public int hashCode(){
		int r=17;
		r=37*r+catalogName.hashCode();
		r=37*r+spotName.hashCode();
		r=37*r+id;
		r=37*r+Float.floatToIntBits(cyan);
		r=37*r+Float.floatToIntBits(magenta);
		r=37*r+Float.floatToIntBits(yellow);
		r=37*r+Float.floatToIntBits(black);
		return r;
	}
	@ImplementsInterface
	public Object getValue(int col) {
		// Columns 0 to 7 map to id, name, output type, replacement and the four CMYK parts; 8
		// returns the object itself; any other index gives null.
		Object obj = null;
		switch(col) {
			case 0:
				obj = getId();
				break;
			case 1:
				obj = getSpotName();
				break;
			case 2:
				obj = getOutType();
				break;
			case 3:
				obj = getReplaceBy();
				break;
			case 4:
				obj = getCyan();
				break;
			case 5:
				obj = getMagenta();
				break;
			case 6:
				obj = getYellow();
				break;
			case 7:
				obj = getBlack();
				break;
			case 8:
				obj = this;
				break;
			default :
				break;
		}
		return obj;
	}
	@ImplementsInterface
	public void setValue(Object obj, int col) {
		switch(col) {
			case 0:
				// Numbers are parsed from toString, so a String or a boxed number both work; text
				// that isn't a number throws NumberFormatException. The catalog name has no
				// column.
				id = Integer.parseInt(obj.toString());
				break;
			case 1:
				spotName = obj.toString();
				break;
			case 2:
				// Columns 2 and 3 cast directly, so a value of another type throws
				// ClassCastException.
				outType = (SpotOutType)obj;
				break;
			case 3:
				replaceBy = (String)obj;
				break;
			case 4:
				cyan = Float.parseFloat(obj.toString());
				break;
			case 5:
				magenta = Float.parseFloat(obj.toString());
				break;
			case 6:
				yellow = Float.parseFloat(obj.toString());
				break;
			case 7:
				black = Float.parseFloat(obj.toString());
				break;
			default:
				break;
		}
	}
	
	@Override
	public Object clone() {
		try {
			// super.clone already copies every field, outType and replaceBy among them, which the
			// lines below don't reassign.
			CustomSpotColor cc = (CustomSpotColor) super.clone();
			cc.id = id;
			cc.catalogName = catalogName;
			cc.spotName = spotName;
			cc.cyan = cyan;
			cc.magenta = magenta;
			cc.yellow = yellow;
			cc.black = black;
			return cc;
		}catch(CloneNotSupportedException e) {
			e.printStackTrace();
			// The checked exception is logged and rethrown unchecked; it can't arise while the
			// class implements Cloneable.
			throw new RuntimeException("CustomSpotColor clone failed!");
		}
	}
	public float getBlack() {
		return black;
	}
	public void setBlack(float black) {
		this.black = black;
	}
	public String getCatalogName() {
		return catalogName;
	}
	public void setCatalogName(String catalogName) {
		this.catalogName = catalogName;
	}
	
	public void setOutType(SpotOutType outType)
	{
		this.outType = outType;
	}

	public void setReplaceBy(String replaceBy)
	{
		this.replaceBy = replaceBy;
	}

	/**
	 * @return 返回间色的输出类型 outType。
	 */
	public SpotOutType getOutType()
	{
		return outType;
	}
	/**
	 * @return 返回间色的替代目标颜色 replaceBy。
	 */
	public String getReplaceBy()
	{
		return replaceBy;
	}
	
	
	public float getCyan() {
		return cyan;
	}
	public void setCyan(float cyan) {
		this.cyan = cyan;
	}
	public int getId() {
		return id;
	}
	public float getMagenta() {
		return magenta;
	}
	public void setMagenta(float magenta) {
		this.magenta = magenta;
	}
	public String getSpotName() {
		return spotName;
	}
	public void setSpotName(String spotName) {
		this.spotName = spotName;
	}
	public float getYellow() {
		return yellow;
	}
	public void setYellow(float yellow) {
		this.yellow = yellow;
	}
	public boolean isValidate() {
		// Only REPLACE needs a target: with replaceBy "  " it fails after trim, with "Red" it
		// passes, and any other type passes at once.
		if(outType != SpotOutType.REPLACE) {
			return true;
		}
		return replaceBy != null && replaceBy.trim().length() > 0;
	}
}
