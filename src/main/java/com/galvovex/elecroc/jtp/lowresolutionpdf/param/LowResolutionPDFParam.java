/*
 * Holds the low-resolution PDF settings and maps each field to a key in the DropResolution section
 * of an INI file: loadParam reads them, saveParam writes them back, and reset restores the
 * starting values. The defaults in the field initializers, the fallbacks in loadParam's reads and
 * the values in reset are the same, so a missing key and a reset give equal results. The
 * three-argument constructor passes its arguments to loadParamData, while the no-argument one
 * keeps the defaults.
 */
package com.galvovex.elecroc.jtp.lowresolutionpdf.param;

import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;

public class LowResolutionPDFParam extends JtpParamData {

	// Image
	protected boolean compressionMode = false;
	protected String monoImageCompressionMode = "0";
	protected String grayImageCompressionMode = "0";
	protected String colorImageCompressionMode = "0";
	protected int monoImageResolution = 50;
	protected int grayImageResolution = 50;
	protected int colorImageResolution = 50;
	protected int monoMinResolution = 50;
	protected int grayMinResolution = 50;
	protected int colorMinResolution = 50;
	protected String grayJPGlevel="3";
	protected String colorJPGlevel="5";
	
	public LowResolutionPDFParam() {
	}
	public LowResolutionPDFParam(int jtName,int jtpCount,int type){
		loadParamData(jtName,jtpCount,type);
	}
	
	/**
	 * Each ImageLimitResolution key fills an image resolution field and each ImageDownResolution
	 * key the matching min resolution field. A key that is present but not a whole number makes
	 * getInteger throw NumberFormatException out of this method.
	 */
	protected void loadParam(INIFileAccessor iniFile){
		compressionMode = iniFile.getBoolean("DropResolution", "UsePrevious", false);
		monoImageCompressionMode = iniFile.get("DropResolution", "Mono", "0");
		grayImageCompressionMode = iniFile.get("DropResolution", "Gray", "0");
		colorImageCompressionMode = iniFile.get("DropResolution", "Color", "0");
		monoImageResolution = getInteger(iniFile.get("DropResolution", "MonoImageLimitResolution", "50"));
		grayImageResolution = getInteger(iniFile.get("DropResolution", "GrayImageLimitResolution", "50"));
		colorImageResolution = getInteger(iniFile.get("DropResolution", "ColorImageLimitResolution", "50"));
		monoMinResolution = getInteger(iniFile.get("DropResolution", "MonoImageDownResolution", "50"));
		grayMinResolution = getInteger(iniFile.get("DropResolution", "GrayImageDownResolution", "50"));
		colorMinResolution = getInteger(iniFile.get("DropResolution", "ColorImageDownResolution", "50"));
		grayJPGlevel=iniFile.get("DropResolution", "GrayJpegQF", "3");
		colorJPGlevel=iniFile.get("DropResolution", "ColorJpegQF", "5");
		
	}
	/**
	 * Writes all twelve keys that loadParam reads, with the numbers turned into text, so saving
	 * and then loading gives back the same values even though the writes come in a different order
	 * from the reads.
	 */
	protected void saveParam(INIFileAccessor iniFile){
		iniFile.add("DropResolution", "UsePrevious", compressionMode);
		iniFile.add("DropResolution", "Mono", monoImageCompressionMode);
		iniFile.add("DropResolution", "Gray", grayImageCompressionMode);
		iniFile.add("DropResolution", "Color", colorImageCompressionMode);
		
		iniFile.add("DropResolution", "MonoImageLimitResolution", String.valueOf(monoImageResolution));
		iniFile.add("DropResolution", "GrayImageLimitResolution", String.valueOf(grayImageResolution));
		iniFile.add("DropResolution", "ColorImageLimitResolution", String.valueOf(colorImageResolution));
		iniFile.add("DropResolution", "GrayJpegQF", grayJPGlevel);
		iniFile.add("DropResolution", "ColorJpegQF",colorJPGlevel);
		iniFile.add("DropResolution", "MonoImageDownResolution", String.valueOf(monoMinResolution));
		iniFile.add("DropResolution", "GrayImageDownResolution", String.valueOf(grayMinResolution));
		iniFile.add("DropResolution", "ColorImageDownResolution",String.valueOf(colorMinResolution));
		
	}

	public void reset(){
		compressionMode = false;
		monoImageCompressionMode = "0";
		grayImageCompressionMode = "0";
		colorImageCompressionMode = "0";
		monoImageResolution = 50;
		grayImageResolution = 50;
		colorImageResolution = 50;
		monoMinResolution = 50;
		grayMinResolution = 50;
		colorMinResolution = 50;
		grayJPGlevel="3";
		colorJPGlevel="5";
	}
	protected String getTestFilePath(){
		return "test/jtpparam/Normalizer.param";
	}
	/**
	 * Plain Integer.parseInt: "50" gives 50, while " 50", "" or null throw NumberFormatException,
	 * with no fallback to a default.
	 */
	public static final int getInteger(String str) {
		return Integer.parseInt(str);
	}
	
	
}
