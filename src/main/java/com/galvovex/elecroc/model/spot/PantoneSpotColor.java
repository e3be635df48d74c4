/*
 * Holds one spot colour entry as either CMYK components (mode 1) or Lab components (mode 3),
 * chosen by which constructor runs; the other component set stays at zero. getValue exposes the
 * entry as table columns whose layout depends on the mode, and toCustomSpotColor turns it into a
 * CustomSpotColor, converting Lab to CMYK through ColorMode.labToCmyk. main builds the tables: it
 * reads each tab-separated text file in a source directory, numbers its rows from 1, and writes
 * them as one serialized PantoneSpotColor[] under the same file name in a cache directory.
 */
package com.galvovex.elecroc.model.spot;

import com.galvovex.elecroc.common.ColorMode;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.widget.sort.Indexable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 潘通专色表专色值
 */
public class PantoneSpotColor implements ISpotColor,Indexable,Serializable{
	
	/**
	 * The cache files written by main hold serialized instances, so changing this value makes
	 * previously written caches fail to deserialize.
	 */
	private static final long serialVersionUID = 1327619902622532909L;

	/**
	 * 改txt文档为对象
	 * 
	 * @param args
	 */
	public static void main(String args[]){
		// Both directories are fixed, and each output file reuses its source file's name, so
		// rerunning overwrites earlier caches.
		String srcPath = "D:\\Workspace\\Example\\Elecroc\\4.5\\elecroc4.5_com\\" +
							"client\\platform\\conf\\spotcolor\\pantone\\txt\\";
		String destPath = "D:\\Workspace\\Example\\Elecroc\\4.5\\elecroc4.5_com\\" +
							"client\\platform\\conf\\spotcolor\\pantone\\cache\\";
		
		File dir = new File(srcPath);
		try{
			// Every file in the directory is converted; any exception in any file stops the whole
			// loop at the outer catch, so the remaining files are not processed.
			for(File srcFile : dir.listFiles()){
				boolean cmykMode = false;
				// A name containing "(CMYK)" selects the five-column CMYK layout; every other file
				// is parsed as Lab with four columns.
				if(srcFile.getName().indexOf("(CMYK)")!=-1){
					cmykMode = true;
				}
				ArrayList<PantoneSpotColor> pantoneList = new ArrayList<PantoneSpotColor>(1000);
				// Ids restart at 1 for each file, so an id is unique only within one table, in
				// line order.
				int id=1;
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						new FileInputStream(srcFile)));
				String line = null;
				while((line=reader.readLine())!=null){
					// Columns are tab-separated: sa[0] is the name, followed by the components.
					// For example, in CMYK mode the line "X\t100\t0\t50\t10" gives c=100, m=0,
					// y=50, k=10. A short line throws ArrayIndexOutOfBoundsException and a
					// non-numeric column throws NumberFormatException.
					String[] sa = line.split("	");
					PantoneSpotColor p = null;
					if(cmykMode){
						float c = Float.parseFloat(sa[1]);
						float m = Float.parseFloat(sa[2]);
						float y = Float.parseFloat(sa[3]);
						float k = Float.parseFloat(sa[4]);			
						p = new PantoneSpotColor(sa[0], c, m, y, k);
					}else{
						float l = Float.parseFloat(sa[1]);
						float a = Float.parseFloat(sa[2]);
						float b = Float.parseFloat(sa[3]);
						p = new PantoneSpotColor(sa[0], l, a, b);
					}				
					// The constructors take no id, so it is assigned afterwards; the private field
					// is reachable here because main is inside the class.
					p.id = id;
					pantoneList.add(p);
					id++;
				}
				reader.close();
				ObjectOutputStream output = new ObjectOutputStream(
						new FileOutputStream(destPath + srcFile.getName()));
				// Passing a sized array makes the written object a PantoneSpotColor[] rather than
				// an Object[], so readers can cast it to that type.
				PantoneSpotColor[] pa = new PantoneSpotColor[pantoneList.size()];
				output.writeObject(pantoneList.toArray(pa));
				output.close();
			}
		}catch(Exception ioe){
			ioe.printStackTrace();
		}
	}
	
	/**
	 * 潘通码
	 */
	private String pantoneName;
	/**
	 * 色彩模式，1:CMYK，3:LAB
	 */
	private int colorMode;
	
	/**
	 * Lab components, read only when colorMode is 3.
	 */
	private float lVal;
	private float aVal;
	private float bVal;
	
	/**
	 * CMYK components, read whenever colorMode is not 3.
	 */
	private float cVal;
	private float mVal;
	private float yVal;
	private float kVal;
	/**
	 * 潘通颜色唯一标志
	 */
	private int id;
	
	/**
	 * The Lab constructor sets mode 3; id stays 0 until setId or main assigns it.
	 */
	public PantoneSpotColor(String name,float l,float a,float b){
		this.pantoneName = name;		
		this.colorMode = 3;
		
		this.lVal = l;
		this.aVal = a;
		this.bVal = b;
	}
	
	public PantoneSpotColor(String name,float c,float m,float y,float k){
		this.pantoneName = name;
		this.colorMode = 1;
		
		this.cVal = c;
		this.mVal = m;
		this.yVal = y;
		this.kVal = k;
	}
	
	/**
	 * Mode 1 passes the stored CMYK values through unchanged. Any other mode is treated as Lab,
	 * and the first four elements of the labToCmyk result are taken as C, M, Y and K.
	 */
	public CustomSpotColor toCustomSpotColor(String catalog){
		if(colorMode == 1){
			return new CustomSpotColor(catalog, pantoneName, cVal, 
					mVal, yVal, kVal);
		}else{
			float[] this_cmykVal = ColorMode.labToCmyk(lVal, aVal, bVal);
			return new CustomSpotColor(catalog, pantoneName, this_cmykVal[0], 
					this_cmykVal[1], this_cmykVal[2], this_cmykVal[3]);
		}
	}

	@ImplementsInterface
	public Object getValue(int index) {
		// Columns 0 and 1 are id and name in both modes; the component columns and the column
		// holding the object itself shift by mode.
		if (index == 0)
			return this.id;
		
		if(index == 1)
			return this.pantoneName;
		
		// Lab rows map 2..4 to L, a, b and 5 to the object, while CMYK rows map 2..5 to C, M, Y, K
		// and 6 to the object; any other index returns null. The float components are returned
		// autoboxed.
		if(this.colorMode == 3){
			switch(index){
			case 2:
				return lVal;
			case 3:
				return aVal;
			case 4:
				return bVal;
			case 5:
				return this;
			default:
				return null;
				
			}
		}else{
			switch(index){
			case 2:
				return cVal;
			case 3:
				return mVal;
			case 4:
				return yVal;
			case 5:
				return kVal;
			case 6:
				return this;
			default:
				return null;
			}
		}
	}
	/**
	 * Writes from the table are ignored, so edits made through setValue do not change the entry.
	 */
	@ImplementsInterface
	public void setValue(Object value, int index) {
		
	}
	
	public String getSpotName(){
		return this.pantoneName;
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
		// Changing the mode does not convert any values; it only switches which component set
		// getValue and toCustomSpotColor read.
		this.colorMode = colorMode;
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
	 * @return the id
	 */
	public int getId() {
		return this.id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}
}
