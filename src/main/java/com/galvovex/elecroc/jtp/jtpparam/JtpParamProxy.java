/*
 * Base for proxies that pair parameter data with a UI: each load, save and template method fetches
 * the data object through getJTPParam on every call and delegates to it. A subclass therefore
 * supplies only that object and the two UI transfer methods.
 */
package com.galvovex.elecroc.jtp.jtpparam;

public abstract class JtpParamProxy {
    public abstract JtpParamData getJTPParam();
    
    public abstract boolean setParamDataToUI();
    public abstract boolean getParamDataFromUI();
    
    
    /**
     * Nothing is retried or replaced here; compare JtpParamData.loadDefault, which resets on
     * failure.
     */
    public boolean loadDefaultJTPParamData(int nJtpID, int nJtpType) {
        JtpParamData jtpParam = getJTPParam();
        return jtpParam.loadDefaultParamData(nJtpID, nJtpType);
    }
    
    public boolean saveDefaultJTPParamData(int nJtpID, int nJtpType) {
    	JtpParamData jtpParam = getJTPParam();
    	return jtpParam.saveDefaultParamData(nJtpID, nJtpType);
    }
    
    public boolean loadParamData(int nJobID, int nNodeID, int nJtpType) {
        JtpParamData jtpParam = getJTPParam();
        return jtpParam.loadParamData(nJobID, nNodeID, nJtpType);
    }
    
    public boolean saveParamData(int nJobID, int nNodeID, int nJtpType) {
        JtpParamData jtpParam = getJTPParam();
        return jtpParam.saveParamData(nJobID, nNodeID, nJtpType);
    }
    

    public boolean deleteParamTemplate(int nJtpID, int nJtpType, String strTplName) {
        return getJTPParam().deleteParamTemplate(nJtpID, nJtpType, strTplName);
    }
    

    public String[] getParamTemplateNames(int nJtpID, int nJtpType) {
        return getJTPParam().getParamTemplateNames(nJtpID, nJtpType);
    }
    

    public boolean loadParamTemplateData(int nJtpID, int nJtpType, String strTplName) {
        return getJTPParam().loadParamTemplateData(nJtpID, nJtpType, strTplName);
    }
    

    public boolean saveParamTemplateData(int nJtpID, int nJtpType, String strTplName) {
        return getJTPParam().saveParamTemplateData(nJtpID, nJtpType, strTplName);
    }
    
    public void setJTPID(int jtpID) {
        this.jtpID = jtpID;
    }
    public int getJTPID() {
        return jtpID;
    }
    
    /**
     * Stays -1 until setJTPID is called; none of the delegating methods read it, because they take
     * the jtp ID as an argument.
     */
    private int jtpID = -1;
}
