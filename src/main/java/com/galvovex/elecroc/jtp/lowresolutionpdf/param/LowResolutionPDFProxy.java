/*
 * Moves image-compression settings in both directions between the compress panel of a
 * LowResolutionPDF object and one LowResolutionPDFParam held by this proxy. Reading from the UI
 * first validates every ticked resolution field. On failure it shows a warning dialog and stops.
 * Otherwise it stores the compression modes, JPEG quality strings and resolutions, writing -1 for
 * any resolution left unticked. Writing to the UI reverses that mapping: a non-positive resolution
 * unticks its checkbox, and the mode string "11" selects combo index 6. Both getters return the
 * same param instance, created once in the constructor, so callers share and change it.
 */
package com.galvovex.elecroc.jtp.lowresolutionpdf.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;

import javax.swing.JOptionPane;

/**
 * Proxy binding the compress panel to the low-resolution PDF parameters held by the base
 * JtpParamProxy.
 */
public class LowResolutionPDFProxy extends JtpParamProxy {
    private SystemParam sysParam = SystemParam.getInstance();
    //正常化数据
    private LowResolutionPDFParam pdfImageProcessingParam;
    //正常化对象
    private LowResolutionPDF nor;
    /**
     * Captured once from the LowResolutionPDF object in the constructor, and every UI read and
     * write in this class goes through this reference.
     */
    private GeneralPan compressPane;

    public LowResolutionPDFProxy(LowResolutionPDF nor) {
        this.nor = nor;
        compressPane = nor.compressPane;
        pdfImageProcessingParam = new LowResolutionPDFParam();
    }

    /**
     * Returns false only when the compress settings fail validation, after the user has already
     * been warned. Otherwise it returns true.
     */
    public boolean getParamDataFromUI() {


        if (pdfImageProcessingParam != null) {
            if (!getCompressParamFromUI()) return false;
        }
        return true;

    }

    @Override
    public boolean loadParamTemplateData(int jtpID, int jtpType, String tplName) {
        return super.loadParamTemplateData(jtpID, jtpType, tplName);
    }


    /**
     * Always returns true. A bad value in the param, such as a non-numeric mode string, surfaces
     * as an exception from the parse rather than as false.
     */
    public boolean setParamDataToUI() {

        setCompressParamToUI();
        return true;

    }

    public LowResolutionPDF getNormalizer() {
        return nor;

    }

    public LowResolutionPDFParam getNormalizerParamData() {
        return pdfImageProcessingParam;
    }

    /**
     * Returns the same object as getNormalizerParamData, typed as the base JtpParamData.
     */
    public JtpParamData getJTPParam() {
        return pdfImageProcessingParam;
    }

    /**
     * Checks only the resolutions whose checkbox is ticked. Each must pass the integer check and
     * fall in 36..600 for mono or 36..150 for gray and colour, so 200 passes for mono but fails
     * for gray. A parse failure moves focus to the offending field, while a range failure just
     * returns false.
     */
    private boolean checkCompressParamFromUI(){
        if(compressPane.monoCompressResolution.isSelected() == true){
    		if(!Unit.checkIntegerValue(compressPane.txtMonoResolution.getText().trim(),false)){
                compressPane.txtMonoResolution.requestFocus();	
    			return false;
    		}
    		// Parsed only after checkIntegerValue has accepted the trimmed text.
    		int res = Integer.valueOf(compressPane.txtMonoResolution.getText().trim());
    		if(res < 36 || res > 600){
    			return false;
    		}
    	}
     	if(compressPane.grayCompressResolution.isSelected() == true){
     		if(!Unit.checkIntegerValue(compressPane.txtGrayResolution.getText().trim(),false)){
                compressPane.txtGrayResolution.requestFocus();	
     			return false;
     		}
     		int res = Integer.valueOf(compressPane.txtGrayResolution.getText().trim());
    		if(res < 36 || res > 150){
    			return false;
    		}
    	}
     	if(compressPane.colorCompressResolution.isSelected() == true){
     		if(!Unit.checkIntegerValue(compressPane.txtColorResolution.getText().trim(),false)){
                compressPane.txtColorResolution.requestFocus();	
     			return false;
     		}
     		int res = Integer.valueOf(compressPane.txtColorResolution.getText().trim());
    		if(res < 36 || res > 150){
    			return false;
    		}
    	}
     	return true; 
     }

   //将UI上数据转化到自己的函数
    private boolean getCompressParamFromUI() {
 
    	if(!checkCompressParamFromUI()){
    		// One message covers both the parse failure and the out-of-range case, with its text
    		// taken from the resource bundle.
    		JOptionPane.showMessageDialog(null, SystemParam.getInstance().getResourceString("param.Normalizer.ErrorResolution"), SystemParam.getInstance().getResourceString("param.AlertTitle"),
    				JOptionPane.WARNING_MESSAGE);
    		return false;
    	}else{
    		
    	
	    	String value = "";
	    	// With the synchronised mode ticked, the per-type modes and colour quality are not
	    	// touched, so they keep whatever values they held before.
	    	if (compressPane.compressModeBox.isSelected()) {
	            value = "-1";
	            pdfImageProcessingParam.compressionMode = true;
	        } else {
	            pdfImageProcessingParam.compressionMode = false;
	            // Mono stores the raw combo index as a string, while gray and colour go through
	            // convert, so index 6 is stored as "11" and index 3 as "3".
	            pdfImageProcessingParam.monoImageCompressionMode = String.valueOf(compressPane.comboxMonoCompress.getSelectedIndex());
	            pdfImageProcessingParam.grayImageCompressionMode = this.convert(compressPane.comboxGrayCompress.getSelectedIndex());
	            pdfImageProcessingParam.colorImageCompressionMode = this.convert(compressPane.comboxColorCompress.getSelectedIndex());
	            pdfImageProcessingParam.colorJPGlevel =  compressPane.comboxColorQuality.getSelectedItem().toString();
	        }

	    	// The minimum and image resolution always receive the same value. An unticked box
	    	// stores -1 in both, which setCompressParamToUI later reads as unticked.
	    	if(compressPane.monoCompressResolution.isSelected() == true){
	    		value = compressPane.txtMonoResolution.getText().trim();
	    		pdfImageProcessingParam.monoMinResolution = LowResolutionPDFParam.getInteger(value);
	    		pdfImageProcessingParam.monoImageResolution = LowResolutionPDFParam.getInteger(value);
	    	}else{
	    		value	= "-1";
	    		pdfImageProcessingParam.monoImageResolution = LowResolutionPDFParam.getInteger(value);
	    		pdfImageProcessingParam.monoMinResolution = LowResolutionPDFParam.getInteger(value);
	    	}
	    	
	       	if(compressPane.grayCompressResolution.isSelected() == true){
	    		value = compressPane.txtGrayResolution.getText().trim();
    	 		pdfImageProcessingParam.grayMinResolution = LowResolutionPDFParam.getInteger(value);
	        	pdfImageProcessingParam.grayImageResolution = LowResolutionPDFParam.getInteger(value);
	    	}else{
	    		value	= "-1";
	    		pdfImageProcessingParam.grayImageResolution = LowResolutionPDFParam.getInteger(value);
	    		pdfImageProcessingParam.grayMinResolution = LowResolutionPDFParam.getInteger(value);
	    	}	     		
	      	
	    	// Read whatever the compression mode, unlike the colour quality, which is stored only
	    	// when the synchronised box is unticked.
	    	pdfImageProcessingParam.grayJPGlevel = compressPane.comboxGrayQuality.getSelectedItem().toString();
	
	       	if(compressPane.colorCompressResolution.isSelected() == true){
	    		value = compressPane.txtColorResolution.getText().trim();
	    		pdfImageProcessingParam.colorMinResolution = LowResolutionPDFParam.getInteger(value);
	    		pdfImageProcessingParam.colorImageResolution = LowResolutionPDFParam.getInteger(value);
	    	}else{
	    		value	= "-1";
	    		pdfImageProcessingParam.colorImageResolution = LowResolutionPDFParam.getInteger(value);
	    		pdfImageProcessingParam.colorMinResolution = Integer.valueOf(value);
	    	}	    	
	    
	    		
    	}
    	
        return true;

    }

    private void setCompressParamToUI() {

    	// This branch only disables the three mode combos. Nothing in this method enables them
    	// again when compressionMode is false.
    	if(pdfImageProcessingParam.compressionMode == true){//同步压缩不能编辑等操作
    		compressPane.comboxMonoCompress.setEnabled(false);
    		compressPane.comboxGrayCompress.setEnabled(false);
    		compressPane.comboxColorCompress.setEnabled(false);
    	}
        compressPane.compressModeBox.setSelected(pdfImageProcessingParam.compressionMode);
        // An empty mode string leaves the combo selection as it is. Any other value is parsed as a
        // combo index.
        if(!"".equals(pdfImageProcessingParam.monoImageCompressionMode)) {
          compressPane.comboxMonoCompress.setSelectedIndex(Integer.valueOf(pdfImageProcessingParam.monoImageCompressionMode));
        }
        if(!"".equals(pdfImageProcessingParam.grayImageCompressionMode)){
          	// Reverses convert: "11" selects index 6 and shows the quality combo. Any other value
          	// is used as the index directly and hides that combo.
          	if(pdfImageProcessingParam.grayImageCompressionMode.equals("11")){
          		compressPane.comboxGrayCompress.setSelectedIndex(6);
          		compressPane.comboxGrayQuality.setVisible(true);
          	}
            else{
          	  compressPane.comboxGrayCompress.setSelectedIndex(Integer.valueOf(pdfImageProcessingParam.grayImageCompressionMode));
          	  compressPane.comboxGrayQuality.setVisible(false);
            }
        }
     
        // Applied even while the quality combo is hidden, so the stored level is kept in the UI.
        compressPane.comboxGrayQuality.setSelectedItem(pdfImageProcessingParam.grayJPGlevel);
        if(!"".equals(pdfImageProcessingParam.colorImageCompressionMode)){
          	if(pdfImageProcessingParam.colorImageCompressionMode.equals("11")){
          		compressPane.comboxColorCompress.setSelectedIndex(6);
          		compressPane.comboxColorQuality.setVisible(true);
          	}
            else {
          	  compressPane.comboxColorCompress.setSelectedIndex(Integer.valueOf(pdfImageProcessingParam.colorImageCompressionMode));
          	  compressPane.comboxColorQuality.setVisible(false);
              }
        }
  
        compressPane.comboxColorQuality.setSelectedItem(pdfImageProcessingParam.colorJPGlevel);
		
        // Any value at or below 0, including the -1 stored for an unticked box, unticks the
        // checkbox and disables the minimum field. A positive value ticks the box and fills both
        // the resolution and minimum fields.
        if(pdfImageProcessingParam.colorImageResolution <=0){
        	compressPane.colorCompressResolution.setSelected(false);
        	compressPane.minColorResolutionField.setEnabled(false);
    	}else{
            compressPane.colorCompressResolution.setSelected(true);
            compressPane.txtColorResolution.setIntValue(pdfImageProcessingParam.colorImageResolution);
            compressPane.minColorResolutionField.setIntValue(pdfImageProcessingParam.colorMinResolution);
        }

        if(pdfImageProcessingParam.grayImageResolution <=0){
        	compressPane.grayCompressResolution.setSelected(false);
        	compressPane.minGrayResolutionField.setEnabled(false);
    	}else{
            compressPane.grayCompressResolution.setSelected(true);
            compressPane.txtGrayResolution.setIntValue(pdfImageProcessingParam.grayImageResolution);
            compressPane.minGrayResolutionField.setIntValue(pdfImageProcessingParam.grayMinResolution);
        }
        
        if(pdfImageProcessingParam.monoImageResolution <=0){
        	compressPane.monoCompressResolution.setSelected(false);
        	compressPane.minMonoResolutionField.setEnabled(false);
    	}else{
            compressPane.monoCompressResolution.setSelected(true);
            compressPane.txtMonoResolution.setIntValue(pdfImageProcessingParam.monoImageResolution);
            compressPane.minMonoResolutionField.setIntValue(pdfImageProcessingParam.monoMinResolution);
        }
  
        
    }
    /**
     * Maps a combo index to the stored mode string. Index 6 becomes "11", and every other index
     * becomes its decimal form, so 2 becomes "2".
     */
    private String convert(int index){
    	 String res = "0";;
  	   	 if(index == 6){
    		 res = "11";
    	 }else{
    		 res = String.valueOf(index);
    	 }
    	 return res;
     }

}
