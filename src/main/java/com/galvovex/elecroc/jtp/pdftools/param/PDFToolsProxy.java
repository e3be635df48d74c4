/*
 * Connects a PDFTools view to one PDFToolsParamData and the shared PDFToolsProperties, passing
 * values between them on request.
 */
package com.galvovex.elecroc.jtp.pdftools.param;

import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;

public class PDFToolsProxy extends JtpParamProxy {

    private PDFToolsParamData data;
    private PDFTools pdftools;
    private PDFToolsProperties prop;

    public PDFToolsProxy(PDFTools pdfTools){
        pdftools = pdfTools;
        data = new PDFToolsParamData();
        prop = PDFToolsProperties.getInstance();
    }

    @Override
    public boolean getParamDataFromUI() {
        // Validation runs first, so a failed check returns false and leaves data unchanged.
        if (!pdftools.checkParam()){
            return false;
        }
        pdftools.getParamDataFromUI(data);
        return true;
    }

    @Override
    public boolean setParamDataToUI() {
        // Returns true without checking the outcome of the view's update.
        pdftools.setParamDataToUI(data, prop);
        return true;
    }

    @Override
    public PDFToolsParamData getJTPParam() {
        return data;
    }

}
