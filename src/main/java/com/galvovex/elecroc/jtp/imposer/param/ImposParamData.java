/*
 * Holds the imposition settings as public fields and moves them to and from an INI-style parameter
 * file through INIFileAccessor, under the sections FZ_AutoImposition, FZ_Creep, FZ_Bleed,
 * FZ_Location, FZ_Template and FZ_Naming. loadParam reads each key as text and turns numbers and
 * flags into values with StringUtils; saveParam writes them back as text under the same keys.
 * reset restores defaults and seeds the template list with one network path built from the host
 * name. clone gives the copy its own template list. The detailed naming fields are read only when
 * NamingType is "Business", and written only when naming is enabled and the type is "Business".
 */
package com.galvovex.elecroc.jtp.imposer.param;

import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
 *拼大版参数类
 */
public class ImposParamData extends JtpParamData {

	public int fz_ImpositionPageNumber=1;
	public int fz_TemplatePageNumber=1;
	public String strBindMethod="SaddleStich";
	public String strComment="";
	public float previewResolution=36;
	public boolean fz_ProofLine=false;

	/**
	 * Each creep value is one string holding two space-separated numbers; this class stores and
	 * writes it as is and never splits it.
	 */
	public String strInnerCreepValue="0.0 0.0";
	public String strOuterCreepValue="0.0 0.0";
	
	/**
	 * Bleed amounts are kept as text, so String.valueOf in saveParam changes nothing for them.
	 */
	public String strTopBleedValue="0.0";
	public String strBottomBleedValue="0.0";
	public String strLeftBleedValue="0.0";
	public String strRightBleedValue="0.0";
	/**
	 * These four flags default to true, unlike most other flags here; loadParam, reset and the
	 * initializers all agree on true.
	 */
	public boolean fz_LeftBleedToFold=true;
	public boolean fz_BottomBleedToFold=true;
	public boolean fz_RightBleedToFold=true;
	public boolean fz_TopBleedToFold=true;

	/**
	 * The file keys for these start with a lowercase letter after the prefix, such as
	 * "FZ_oddTransverseLocationValue", and must match exactly between load and save.
	 */
	public String strOddTransverseLocationValue="0.0";
	public String strOddLognitudinalLocationValue="0.0";
	public String strEvenTransverseLocationValue="0.0";
	public String strEvenLognitudinalLocationValue="0.0";

	boolean fz_ManualName=false;

	/**
	 * Raw Vector whose elements must be Strings, since saveParam casts each one to String before
	 * writing it.
	 */
	public Vector templateList = new Vector();
	public String 	saveTemplate = "";
	/**
	 * Only reset sets this, to "0"; loadParam and saveParam do not read or write it.
	 */
	String strPageID ; //Just an Number not a Name.
	boolean isTPLPrview = false;

	//以下是Surface的Naming
	public boolean fz_Enabled = false;

	public String strNamingType = "Business";
	public boolean fz_JobName = false;
    public boolean fz_FileName = false;
	public boolean fz_SurfaceName = false;
	public boolean fz_SurfaceDate = false;
	public String strSurfaceName = "";
	/**
	 * Holds text despite the fz_ prefix used for the boolean flags.
	 */
	public String fz_NameFormat = "";

	public String strSurfaceDate = "";
	public boolean fz_SignatureNum = false;
	/**
	 * An int despite its str prefix; saveNamingParam_com passes it to add without String.valueOf,
	 * unlike the other values.
	 */
	public int strSignatureNum = 1;
	public boolean fz_Sheet = false;

	public boolean fz_EmbeddedFont = false;
	public boolean fz_ErrorForBlank = false;
	public String strSeparationMode = "CMYK";

	
	/**
	 * Each key is read with a fallback equal to the field's initial value, so a missing key yields
	 * the default. FZ_SignatureNum is the exception: its fallback is true while the field starts
	 * false.
	 */
	public  void loadParam(INIFileAccessor aParamFile) {
		
		//load Impose Params
		fz_ImpositionPageNumber = StringUtils.getInteger(aParamFile.get("FZ_AutoImposition", "FZ_ImpositionPageNumber", "1"));
		fz_TemplatePageNumber = StringUtils.getInteger(aParamFile.get("FZ_AutoImposition", "FZ_TemplatePageNumber", "1"));
		strBindMethod = aParamFile.get("FZ_AutoImposition", "FZ_BindMethod", "SaddleStich");
		strComment = aParamFile.get("FZ_AutoImposition", "FZ_Comment", "");
		previewResolution = StringUtils.getFloat(aParamFile.get("FZ_AutoImposition", "FZ_PreviewResolution", "36"));
		fz_ProofLine = StringUtils.getBoolean(aParamFile.get("FZ_AutoImposition", "FZ_ProofLine", "false"));
		fz_ManualName = StringUtils.getBoolean(aParamFile.get("FZ_AutoImposition", "FZ_ManualName", "false"));
		isTPLPrview	= StringUtils.getBoolean(aParamFile.get("FZ_AutoImposition", "IsTPLPreview","false"));
		// Overwrites the value just read, so after loading the flag is always false, and saveParam
		// writes false unless a caller sets it in between.
		isTPLPrview = false;
		fz_EmbeddedFont = StringUtils.getBoolean(aParamFile.get("FZ_AutoImposition", "FZ_SurfaceEmbed","false"));
		fz_ErrorForBlank = StringUtils.getBoolean(aParamFile.get("FZ_AutoImposition", "FZ_ErrorForBlank","false"));
		strSeparationMode = aParamFile.get("FZ_AutoImposition", "FZ_SeparationMode","CMYK");
		
		//load Creep
		strInnerCreepValue = aParamFile.get("FZ_Creep", "FZ_InnerCreep", "0.0 0.0");
		strOuterCreepValue = aParamFile.get("FZ_Creep", "FZ_OuterCreep", "0.0 0.0");

		//load Bleed
		strTopBleedValue = aParamFile.get("FZ_Bleed", "FZ_TopBleedValue", "0.0");
		strBottomBleedValue = aParamFile.get("FZ_Bleed", "FZ_BottomBleedValue", "0.0");
		strLeftBleedValue = aParamFile.get("FZ_Bleed", "FZ_LeftBleedValue", "0.0");
		strRightBleedValue = aParamFile.get("FZ_Bleed", "FZ_RightBleedValue", "0.0");
		fz_LeftBleedToFold = StringUtils.getBoolean(aParamFile.get("FZ_Bleed", "FZ_LeftBleedToFold", "true"));
		fz_BottomBleedToFold = StringUtils.getBoolean(aParamFile.get("FZ_Bleed", "FZ_BottomBleedToFold", "true"));
		fz_RightBleedToFold = StringUtils.getBoolean(aParamFile.get("FZ_Bleed", "FZ_RightBleedToFold", "true"));
		fz_TopBleedToFold = StringUtils.getBoolean(aParamFile.get("FZ_Bleed", "FZ_TopBleedToFold", "true"));

		//load Location
		strOddTransverseLocationValue = aParamFile.get("FZ_Location", "FZ_oddTransverseLocationValue", "0.0");
		strOddLognitudinalLocationValue = aParamFile.get("FZ_Location", "FZ_oddLognitudinalLocationValue", "0.0");
		strEvenTransverseLocationValue = aParamFile.get("FZ_Location", "FZ_evenTransverseLocationValue", "0.0");
		strEvenLognitudinalLocationValue = aParamFile.get("FZ_Location", "FZ_evenLognitudinalLocationValue", "0.0");

		//load Template
		templateList.removeAllElements();
		// A missing Number gives 0 and an empty list; a listed FileSpec index that is absent is
		// added as an empty string, so Number=2 with only FileSpec0 gives two entries.
		int count = StringUtils.getInteger(aParamFile.get("FZ_Template", "Number", "0"));
		for( int i = 0 ; i < count ; i ++ ){
			String tplPath = aParamFile.get("FZ_Template", "FileSpec" + i, "");
			templateList.addElement(tplPath);
		}
		
		//load Naming
		fz_Enabled = StringUtils.getBoolean(aParamFile.get("FZ_Naming", "FZ_Enabled", "false"));
		
		
		//Naming Type
		strNamingType = aParamFile.get("FZ_Naming", "NamingType", "Business");
		// For any other naming type, the naming fields below are not touched and keep the values
		// they had before this load, from an earlier load, reset or the initializers.
		if (strNamingType.equals("Business")) {
			fz_JobName = StringUtils.getBoolean(aParamFile.get("FZ_Naming", "FZ_JobName", "false"));
			fz_FileName = StringUtils.getBoolean(aParamFile.get("FZ_Naming", "FZ_FileName", "false"));
			fz_SurfaceName = StringUtils.getBoolean(aParamFile.get("FZ_Naming", "FZ_SurfaceName","false"));
			fz_SurfaceDate = StringUtils.getBoolean(aParamFile.get("FZ_Naming", "FZ_SurfaceDate", "false"));
			fz_SignatureNum = StringUtils.getBoolean(aParamFile.get("FZ_Naming", "FZ_SignatureNum", "true"));
			fz_Sheet = StringUtils.getBoolean(aParamFile.get("FZ_Naming", "FZ_Sheet", "false"));
			
			strSurfaceName = aParamFile.get("FZ_Naming", "SurfaceName", "");
			fz_NameFormat = aParamFile.get("FZ_Naming", "FZ_NameFormat", "");
			// Today's date in yyyy-MM-dd form is used only when SurfaceDate is absent from the
			// file.
			SimpleDateFormat dateFm = new SimpleDateFormat("yyyy-MM-dd");
			String defaultDate = dateFm.format(new Date());
			strSurfaceDate = aParamFile.get("FZ_Naming", "SurfaceDate", defaultDate);
			
			strSignatureNum = StringUtils.getInteger(aParamFile.get("FZ_Naming", "SignatureNum", "1"));
		}
		
	}
	
	/**
	 * Writes the Business naming fields under FZ_Naming using the same keys loadParam reads, so
	 * saving and then loading returns the same values. saveParam calls it only when naming is
	 * enabled and the type is "Business".
	 */
	public void saveNamingParam_com(INIFileAccessor aParamFile){
		aParamFile.add("FZ_Naming", "FZ_JobName", String.valueOf(fz_JobName));
		aParamFile.add("FZ_Naming", "FZ_FileName", String.valueOf(fz_FileName));
		aParamFile.add("FZ_Naming", "FZ_SurfaceName", String.valueOf(fz_SurfaceName));

		aParamFile.add("FZ_Naming", "FZ_SurfaceDate", String.valueOf(fz_SurfaceDate));
		aParamFile.add("FZ_Naming", "FZ_SignatureNum", String.valueOf(fz_SignatureNum));
		aParamFile.add("FZ_Naming", "FZ_Sheet", String.valueOf(fz_Sheet));
		
		aParamFile.add("FZ_Naming", "SurfaceName", strSurfaceName);
		aParamFile.add("FZ_Naming", "FZ_NameFormat",fz_NameFormat);
		aParamFile.add("FZ_Naming", "SurfaceDate", strSurfaceDate);
		aParamFile.add("FZ_Naming", "SignatureNum", strSignatureNum);
		
	}
	
	/**
	 * Writes every field that loadParam reads, apart from the naming details, which are written
	 * only under the condition checked near the end.
	 */
	public void saveParam(INIFileAccessor aParamFile) {
		
		//save to file
		//save Impose Params
		aParamFile.add("FZ_AutoImposition", "FZ_ImpositionPageNumber", String.valueOf(fz_ImpositionPageNumber));
		aParamFile.add("FZ_AutoImposition", "FZ_TemplatePageNumber", String.valueOf(fz_TemplatePageNumber));
		aParamFile.add("FZ_AutoImposition", "FZ_BindMethod", strBindMethod);
		aParamFile.add("FZ_AutoImposition", "FZ_Comment", strComment);
		aParamFile.add("FZ_AutoImposition", "FZ_PreviewResolution", String.valueOf(previewResolution));
		aParamFile.add("FZ_AutoImposition", "FZ_ProofLine", String.valueOf(fz_ProofLine));
		aParamFile.add("FZ_AutoImposition", "FZ_ManualName", String.valueOf(fz_ManualName));
		aParamFile.add("FZ_AutoImposition", "IsTPLPreview", String.valueOf(isTPLPrview));
		aParamFile.add("FZ_AutoImposition", "FZ_SurfaceEmbed",String.valueOf(fz_EmbeddedFont));
		aParamFile.add("FZ_AutoImposition", "FZ_ErrorForBlank",String.valueOf(fz_ErrorForBlank));
		aParamFile.add("FZ_AutoImposition", "FZ_SeparationMode",strSeparationMode);
		

		
		//save Creep
		aParamFile.add("FZ_Creep", "FZ_InnerCreep", strInnerCreepValue);
		aParamFile.add("FZ_Creep", "FZ_OuterCreep", strOuterCreepValue);

		//save Bleed
		aParamFile.add("FZ_Bleed", "FZ_TopBleedValue", String.valueOf(strTopBleedValue));
		aParamFile.add("FZ_Bleed", "FZ_BottomBleedValue", String.valueOf(strBottomBleedValue));
		aParamFile.add("FZ_Bleed", "FZ_LeftBleedValue", String.valueOf(strLeftBleedValue));
		aParamFile.add("FZ_Bleed", "FZ_RightBleedValue", String.valueOf(strRightBleedValue));
		aParamFile.add("FZ_Bleed", "FZ_LeftBleedToFold", String.valueOf(fz_LeftBleedToFold));
		aParamFile.add("FZ_Bleed", "FZ_BottomBleedToFold", String.valueOf(fz_BottomBleedToFold));
		aParamFile.add("FZ_Bleed", "FZ_RightBleedToFold", String.valueOf(fz_RightBleedToFold));
		aParamFile.add("FZ_Bleed", "FZ_TopBleedToFold", String.valueOf(fz_TopBleedToFold));
		
		//save Location
		aParamFile.add("FZ_Location", "FZ_oddTransverseLocationValue", String.valueOf(strOddTransverseLocationValue));
		aParamFile.add("FZ_Location", "FZ_oddLognitudinalLocationValue", String.valueOf(strOddLognitudinalLocationValue));
		aParamFile.add("FZ_Location", "FZ_evenTransverseLocationValue", String.valueOf(strEvenTransverseLocationValue));
		aParamFile.add("FZ_Location", "FZ_evenLognitudinalLocationValue", String.valueOf(strEvenLognitudinalLocationValue));

		//save Template
		int count = templateList.size();
		aParamFile.add("FZ_Template", "Number", String.valueOf(count));
		for( int i = 0 ; i < count ; i ++ ){
			aParamFile.add("FZ_Template", "FileSpec" + i, (String)templateList.elementAt(i) );
		}

		//save Naming
		aParamFile.add("FZ_Naming", "FZ_Enabled", String.valueOf(fz_Enabled));
		// When naming is disabled, only FZ_Enabled is written; NamingType and the naming fields
		// are left out.
		if(fz_Enabled){
			
			//Naming Type
			aParamFile.add("FZ_Naming", "NamingType", strNamingType);
			if(strNamingType.equals("Business")){
				saveNamingParam_com(aParamFile);
			}
			
		}
		

	}

	/**
	 * Resets the imposition parameters to their defaults
	 */
	public void reset() {
		
		// The values mostly match the field initializers, with these differences: fz_SignatureNum
		// becomes true, strSurfaceDate becomes today's date, strPageID becomes "0", and the
		// template list gets one default entry.
		fz_ImpositionPageNumber=1;
		fz_TemplatePageNumber=1;
		strBindMethod="SaddleStich";
		strComment="";
		previewResolution=36;
		fz_ProofLine=false;
		fz_ManualName=false;

		strInnerCreepValue="0.0 0.0";
		strOuterCreepValue="0.0 0.0";
		
		strTopBleedValue="0.0";
		strBottomBleedValue="0.0";
		strLeftBleedValue="0.0";
		strRightBleedValue="0.0";
		fz_LeftBleedToFold=true;
		fz_BottomBleedToFold=true;
		fz_RightBleedToFold=true;
		fz_TopBleedToFold=true;

		strOddTransverseLocationValue="0.0";
		strOddLognitudinalLocationValue="0.0";
		strEvenTransverseLocationValue="0.0";
		strEvenLognitudinalLocationValue="0.0";
		
		templateList.removeAllElements();
		// After a reset the list holds exactly one path, so saveParam would write Number=1 and
		// FileSpec0.
		templateList.addElement( getDefaultTPL() );
		saveTemplate = "";
		strPageID = "0";
		isTPLPrview = false;
		
		fz_Enabled = false;
		
		strNamingType = "Business";
		fz_JobName = false;
	      fz_FileName = false;
		fz_SurfaceName = false;
		fz_SurfaceDate = false;
		fz_SignatureNum = true;
		fz_Sheet = false;

		strSurfaceName = "";
		fz_NameFormat = "";
		// Filled at reset time, so two resets on different days give different values.
		SimpleDateFormat dateFm = new SimpleDateFormat("yyyy-MM-dd");
		String dateTime = dateFm.format(new Date());
		strSurfaceDate = dateTime;

		strSignatureNum = 1;
		
	}

	/**
	 * Copy via super.clone(); the copy gets its own template list
	 */
	@Override
	public Object clone() {
		ImposParamData obj = null;
			// super.clone() copies fields shallowly, so the templateList Vector is copied
			// separately; loading into or resetting either object leaves the other's list alone.
			obj = (ImposParamData) super.clone();
			// Vector.clone copies only the list, so both objects share the same String elements,
			// which cannot be changed.
			obj.templateList = (Vector) templateList.clone();
		return obj;
	}
	
	/**
	 * A relative path, resolved against the process working directory.
	 */
	protected String getTestFilePath() {
		return "test/jtpparam/Impose.param";
	}
	
	/**
	 * Builds a UNC path. The literal "\\\\" yields two backslashes, so host "srv" gives
	 * \\srv\Upload\default.tpl. The host name comes from the param object's getHostName.
	 */
	private String getDefaultTPL(){
		String dir = "Upload";
		StringBuffer buf = new StringBuffer();
		buf.append( "\\\\" ).append( param.getHostName() ).append( '\\' ).append( dir );
		buf.append( '\\' ).append( "default.tpl" );
		return buf.toString();
	}

}
