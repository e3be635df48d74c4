/*
 * Holds one jtp's parameters and moves them between subclass fields and the jtparam.aspx endpoint
 * as INI text. Each load builds a request URL and reads the reply through AccessURL, or reads the
 * subclass's test file in fake mode; it then parses the text into an INIFileAccessor and hands
 * that to loadParam. Each save lets saveParam fill an INIFileAccessor, dumps it to bytes and
 * writes them to the request URL, and template calls add an encoded tplname to the same kind of
 * request. Outcomes come back as booleans; nonzero access results go to traceError, and exceptions
 * are printed.
 */
package com.galvovex.elecroc.jtp.jtpparam;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.model.control.IParamData;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.StringTokenizer;

public abstract class JtpParamData implements Cloneable, IParamData
{
    /**
     * Shallow copy via Object.clone; because the class implements Cloneable the catch is not
     * expected to run, but if it did the method would return null.
     */
    public Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
        }
        catch(CloneNotSupportedException e)
        {
            System.out.println("Clone error!");
        }
        return o;
    }
    
    /**
     * Receives every nonzero access result; it does nothing here, so reporting depends on a
     * subclass override.
     */
    protected void traceError(int errCode) {
    }
    
    public JtpParamData()
    {
        isReSaveParamData = false;
    }
    
    /**
     * After a successful load for jtp types 44 or 42, if loadParam set isReSaveParamData, the data
     * is written straight back with the same IDs, and the save result replaces the load result.
     */
    public boolean loadParamData(int nJobID, int nNodeID, int nJtpType)
    {
        String act = "get";
        String url = getRequestString(act, nJobID, nNodeID, nJtpType);
        boolean result = loadParamDataByRequest(url);
        
        if(result && (44 == nJtpType || 42 == nJtpType) && isReSaveParamData)
        {
            return saveParamData(nJobID, nNodeID, nJtpType);
        } else {
            return result;
        }
    }
    
    public boolean loadDefaultParamData(int nJtpID, int nJtpType)
    {
        String act = "getdefault";
        String url = getRequestString(act, nJtpID, nJtpType);
        return loadParamDataByRequest(url);
    }
    
    public boolean loadParamTemplateData(int nJtpID, int nJtpType, String strTplName) {
        String request = getRequestString("getparamtpl", nJtpID, nJtpType);
        // The template name passes through Coder.encodeUTF8 and is appended after the jtpID and
        // jtpType parameters; the load and delete template methods build their requests the same
        // way.
        request += "&tplname=" + Coder.encodeUTF8(strTplName);
        return loadParamDataByRequest(request);
    }
    

    public boolean saveParamTemplateData(int nJtpID, int nJtpType, String strTplName) {
        String request = getRequestString("saveparamtpl", nJtpID, nJtpType);
        request += "&tplname=" + Coder.encodeUTF8(strTplName);
        return saveParamDataByRequest(request, true);
    }
    

    public boolean deleteParamTemplate(int nJtpID, int nJtpType, String strTplName) {
        String request = getRequestString("deleteparamtpl", nJtpID, nJtpType);
        request += "&tplname=" + Coder.encodeUTF8(strTplName);
        boolean bRet = true;
        try {
            int accessResult = 0;
            
            // In fake mode nothing is sent and the delete counts as successful.
            if(param.isFakeMode()) {    
            	accessResult = 0;
            }
            else{
            	AccessURL url = new AccessURL();
            	url.readUrl(request);
            	accessResult = url.getAccessResult();
            }       
            //判断是否正确读取数据
            if(accessResult==0) {
                bRet = true;            
            } else {
                traceError(accessResult);
                bRet = false;
            }
        }
        catch(Exception exp) {
            exp.printStackTrace();
            bRet = false;
        }
        return bRet;
    }
    

    public String[] getParamTemplateNames(int nJtpID, int nJtpType) {
        String request = getRequestString("getparamtpllist", nJtpID, nJtpType);
        String rtn =""; 
        boolean bRet = true;
        ArrayList paramTplNames = new ArrayList();
        try { 
            int accessResult = 0;
            if(param.isFakeMode()) {    
                // Fake mode yields four fixed names; this string splits into default, initial,
                // test1 and test2.
                rtn     = "default\ninitial\ntest1\ntest2";  
                accessResult = 0;
            }
            else{
                AccessURL url = new AccessURL();
                rtn = url.readUrl(request);
                accessResult = url.getAccessResult();
            }       

            if(accessResult==0) { 
                // Splits on CR and LF; StringTokenizer drops empty tokens, so a CRLF reply or
                // blank lines add no empty names.
                StringTokenizer st = new StringTokenizer(rtn, "\r\n");
                while(st.hasMoreTokens()) {
                    paramTplNames.add(st.nextToken());
                }
                bRet = true;
            } else {
                traceError(accessResult);
                bRet = false;
            }
        }
        catch(Exception exp) {
            exp.printStackTrace();
            bRet = false;
        }
        
        // 默认返回2个预定义模板
        if (!bRet) {
            return new String[]{DEFAULT_PARAM_TPL_NAME, INITIAL_PARAM_TPL_NAME};
        }
        return (String[])paramTplNames.toArray(new String[paramTplNames.size()]);
    }

    private boolean loadParamDataByRequest(String strRequest)
    {
        String strRet;
        boolean bRet = true;
        try
        {
            strRet = null;
            int nAccessResult = 0;
            if(param.isFakeMode())
            {
                strRet = fakeGetParamData();
                nAccessResult = 0;
            } else {
                AccessURL url = new AccessURL();
                strRet = url.readUrl(strRequest);
                nAccessResult = url.getAccessResult();
            }

            if(nAccessResult ==0)
            {
                // Parsed with bFilter false; the subclass then reads its fields from this accessor
                // in loadParam.
                INIFileAccessor iniFile = new INIFileAccessor(false);
                iniFile.reload(new StringReader(strRet));
                loadParam(iniFile);
                bRet = true;
            } else {
                traceError(nAccessResult);
                bRet = false;
            }
        }
        catch(Exception exp)
        {
            exp.printStackTrace();
            bRet = false;
        }
        
        return bRet;
    }

    public boolean saveParamData(int nJobID, int nNodeID, int nJtpType)
    {
        String act = "save";
        String url = getRequestString(act, nJobID, nNodeID, nJtpType);

        // Type 17 is saved with bFilter false, and every other type with bFilter true.
        if (nJtpType == 17)
        {
            return saveParamDataByRequest(url, false);
        }
        else
        {
            return saveParamDataByRequest(url, true);
        }               
    }
    
    public boolean saveDefaultParamData(int nJtpID, int nType) {
        String act = "savedefault";
        String request = getRequestString(act, nJtpID, nType);
        
        return saveParamDataByRequest(request, true);
    }
     
    /**
     * The text that saveParam puts into the accessor is the whole request body. In fake mode
     * nothing is sent and accessResult stays 0, so the call succeeds unless building or dumping
     * the INI throws.
     */
    public boolean saveParamDataByRequest(String strRequest, boolean bFilter) {
        boolean bRet = true;
        try {       
            INIFileAccessor iniFile = new INIFileAccessor(bFilter);
            saveParam(iniFile);
            AccessURL url = new AccessURL();
            byte[] buffer = AccessURL.getBytes(iniFile.dumpObject());
            int accessResult = 0;

            if(param.isFakeMode()) {
                fakeSetParamData();
            }
            else {
                String ret = url.writeUrl(strRequest, buffer, buffer.length);
                // A non-empty server reply is only printed; success is judged from getAccessResult
                // alone.
                if(!ret.trim().equals("")) {
                	System.out.println(ret);
                }            
                accessResult = url.getAccessResult();
            }      
            //判断是否正确读取数据
            if(accessResult==0) {
                bRet = true;            
            } else {
                traceError(accessResult);
                bRet = false;
            }
        }
        catch(Exception exp) {
            exp.printStackTrace();
            bRet = false;
        }
        return bRet;
    }

    protected abstract void loadParam(INIFileAccessor inifile);
    protected abstract void saveParam(INIFileAccessor inifile);
    
    protected abstract String getTestFilePath();
    
    public abstract void reset();

    /**
     * For act get, job 5, node 3 and type 17, this gives the base from param.getURL followed by
     * ?act=get&jobID=5&nodeID=3&jtpType=17. A failure is rethrown as IllegalArgumentException, and
     * since callers build the request before their own try, it reaches their caller.
     */
    private String getRequestString(String act, int nJobID, int nNodeID, int nJtpType)
    {
        StringBuffer request = new StringBuffer();
        try
        {
            request.append(param.getURL("/elecroc/jtparam.aspx"));  
            request.append("?act=").append(act);
            request.append("&jobID=").append(nJobID);
            request.append("&nodeID=").append(nNodeID);
            request.append("&jtpType=").append(nJtpType);
        }
        catch(Exception exp)
        {
            throw new IllegalArgumentException("Could not create url for param request: " + exp.getMessage());
        }
        
        return request.toString();        
    }
    
    /**
     * Same as the job form but keyed by jtpID instead of jobID and nodeID, for example
     * ?act=getdefault&jtpID=8&jtpType=2.
     */
    private String getRequestString(String strAction, int nJtpID, int nType)
    {
        StringBuffer request = new StringBuffer();
        try
        {       
            request.append(param.getURL("/elecroc/jtparam.aspx"));  
            request.append("?act=").append(strAction);
            request.append("&jtpID=").append(nJtpID);
            request.append("&jtpType=").append(nType);
        }
        catch(Exception exp)
        {
            throw new IllegalArgumentException("Could not create url for param request:" + exp.getMessage());
        }
        
        return request.toString();                
    }

    /**
     * Unlike loadDefaultParamData it reports nothing: a failed load falls back to the subclass's
     * reset values.
     */
    public void loadDefault(int nJtpID, int nJtpType)
    {
        boolean bRet = loadDefaultParamData(nJtpID, nJtpType);
        if(!bRet)
            reset();
    }

    /**
     * Reads the subclass's test file line by line, ending each line with a newline; if the file
     * cannot be opened or read, whatever was read so far, possibly nothing, is returned for
     * parsing.
     */
    private String fakeGetParamData()
    {
        StringBuffer buffer = new StringBuffer();
        try
        {
            BufferedReader reader = new BufferedReader(new FileReader(getTestFilePath()));
            String line;
            while((line = reader.readLine()) != null) {
                buffer.append(line).append('\n');
            }
            reader.close();
        }
        catch(Exception exp)
        {
        }
        return buffer.toString();
    }

    private String fakeSetParamData()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append(0).append('\n');
        return buffer.toString();
    }

    /**
     * Singleton shared by all instances; fake mode is checked on every request, so switching it
     * affects the next call.
     */
    public static final SystemParam param = SystemParam.getInstance();
    
    public static final String DEFAULT_PARAM_TPL_NAME = "default";
    public static final String INITIAL_PARAM_TPL_NAME = "initial";
    
    /**
     * Maps the two reserved names to resource strings; any other name, including null, is returned
     * unchanged.
     */
    public static String getTplDisplayName(String strTplName) {
    	if (DEFAULT_PARAM_TPL_NAME.equals(strTplName)) {
    		return param.getResourceString("jtp.defaultParamTplDisplayName");
    	} else if (INITIAL_PARAM_TPL_NAME.equals(strTplName)) {
    		return param.getResourceString("jtp.initialParamTplDisplayName");
    	}
    	return strTplName;
    }
    
    /**
     * Only false is set here; once a subclass sets it true, it stays true for later loads of this
     * object.
     */
    protected boolean isReSaveParamData;
}
