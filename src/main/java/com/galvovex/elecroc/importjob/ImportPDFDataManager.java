/*
 * A lazily created singleton that probes a server to find its system type, keeps that type in
 * serverType, and routes job and PDF data calls to ImportEasiprintData or ImportElecrocData to
 * match it. getSystem (or setServerType) should run first; until then serverType is 0, which is
 * EASIPRINT_TYPE. The insert and copy methods send GET requests through URLs built by HostUtil.
 * Each reports success whenever the first response line is not null, and failure on a null line or
 * an I/O error.
 */
package com.galvovex.elecroc.importjob;

import com.galvovex.common.util.Coder;
import com.galvovex.elecroc.importjob.common.HostUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

/**
 * 该类提供基于网络的元素管理器
 * <p><b>示例：</b>
 * <pre>
 *     获取该类唯一实例;
 *     ImportPDFDataManager dm = ImportPDFDataManager.getInstance();
 * </pre></p>
 * <p>获取作业列表；</p>
 *
 */
public class ImportPDFDataManager {
    
    /**
     * ImportLoginDialog compares getSystem results with these numbers: 0, 1 and 2.
     */
    public static final int EASIPRINT_TYPE = 0;
    public static final int ELECROC_TYPE = 1;
    public static final int NULL_TYPE = 2;
    
    private int serverType;

    /**
     * ImportPDFDataManager实例引用
     */    
    private static ImportPDFDataManager instance;
	
	private String host;//用户输入的服务器地址


	private ImportPDFDataManager() {}    


    /**
     * 获取ImportPDFDataManager对象，如果该对象还没构造则先构造。
     * 如果该类的实例已经存在则直接返回实例。
     * @return ImportPDFDataManager 唯一对象引用
     */
    public static synchronized ImportPDFDataManager getInstance() {
    	// The method is synchronized, so concurrent first calls cannot create two instances.
    	if(instance == null){
    		instance = new ImportPDFDataManager();
    	}
        return instance;
    }

    /**
     * 通过rip地址判定rip系统类型
     * @param host 服务器地址
     * @return rip系统类型
     */
    public int getSystem(final String host) {
				
    	this.host = host;
        // The type starts as ELECROC_TYPE, so an empty response or a malformed URL leaves it at
        // that.
        serverType = ELECROC_TYPE;   
		String aspFile = "/EasiService/Account.aspx?asppage=login&act=getSystem";
		try {
			URL url = HostUtil.getInstance().getURLByHost(aspFile,host);
			BufferedReader br =	new BufferedReader(
				new InputStreamReader(url.openStream(),"utf-8"));
			String line = null;

			// Every line is read, and the last line decides the type: "Easiprint" in any case
			// gives EASIPRINT_TYPE, and anything else gives ELECROC_TYPE. Each non-matching line
			// also passes the host to ImportElecrocData.
			while ((line = br.readLine()) != null) {
                
				if(line.equalsIgnoreCase("Easiprint")){
					serverType =EASIPRINT_TYPE;
					
                }      
                else {                    
                    serverType = ELECROC_TYPE;
                    
                    //注意：设置PDF本地路径的前缀，这里rip服务器为NTserver
                    ImportElecrocData.getInstance().setServer(host);
                }
			}
            
            br.close();
			
		}catch(MalformedURLException e1) {
			e1.printStackTrace();
		}catch(IOException e2) { 
            
             // A network failure, such as a host that cannot be reached, is treated as an ELECROC
             // server, and the host is still passed on.
             serverType = ELECROC_TYPE; 
            //注意这里，连接rip出现网络问题假定其为NTserver
            ImportElecrocData.getInstance().setServer(host);   
		} catch (Exception e) {
           // Any other exception gives NULL_TYPE, which the login dialog turns into the "-2"
           // message.
           serverType = NULL_TYPE; 
        }
        
		return serverType;
    }

    /**
     * 获取生产中的作业列表。
     * @param refresh boolean值，为true表示强制从服务器獲取最新作业列表信息
     * @return Vector 作业列表
     */
    public Vector getJobs(boolean refresh) {

    	// Any type other than EASIPRINT_TYPE, including NULL_TYPE, is served by ImportElecrocData.
    	if(serverType == EASIPRINT_TYPE){
    		return ImportEasiprintData.getInstance().
            getJobs(refresh);	
        }     	       
    	return ImportElecrocData.getInstance().getJobs(refresh);	
    }

    /**
     * 按服务器类型获取作业的PDF文件数据
     * @param jpd 作业参数
     * @return PDF文件数据列表
     */
    public Vector getPDFFilesData(final JobParamData jpd) {
    	final Vector vector = new Vector();
    	
    	if(serverType == EASIPRINT_TYPE)
    		return ImportEasiprintData.getInstance().getPDFFilesData(jpd);

    	// For ELECROC the data is fetched by the job's ID alone.
    	ImportElecrocData.getInstance();
    	return ImportElecrocData.getPDFData(jpd.getJobID()); 
    }
    
    /**
     * 
     * @param jobFile每个JobFile仅应插一次
     * @param param 请求参数，会追加PDFActualName
     * @return 插入是否成功
     */
    public boolean insertPDFPage(final JobFile jobFile, StringBuffer param) {    	

    	boolean success = true;
		try {
		    if (jobFile == null) {
		        return false;
		    }
			// The name is added to the caller's own buffer, so "JobID=5&" becomes
			// "JobID=5&PDFActualName=<encoded>&". Reusing that buffer for another call adds the
			// name again.
			param.append("PDFActualName=").append(Coder.encodeUTF8(jobFile.getPDFActualName())).append("&");
		    
			URL url = HostUtil.getInstance().getURL(
				"/elecroc/LinkPDF.aspx?" + "act=insert&" + param);
		
			BufferedReader in = new BufferedReader(
				new InputStreamReader(url.openStream(), "utf-8"));
			String read = in.readLine();
			// Only a missing first line counts as failure; any text, even an error text, counts as
			// success.
			if(read == null)
				success = false;
	       
	        in.close();
		}catch(MalformedURLException e1) {
		    e1.printStackTrace();
		    success = false;
		}catch(IOException e2) {
		    // I/O errors give false and print no trace.
		    success = false;
		} 	
        
		return success;
    }

    /**
     * 插入PDFPagesUsefulInfo红版插白版需要
     * @param jobFile每个JobFile仅应插一次
     * @param jobID 目标作业ID
     * @return 插入是否成功
     */
    public boolean insertPDFPagesUseInfo(final JobFile jobFile, int jobID) {    	

    	boolean success = true;
		try {
		    if (jobFile == null) {
		        return false;
		    }	
			StringBuffer param = new StringBuffer();
		
			// The query comes out as "JobID=<id>&PDFActualName=<encoded>&PageNums=1", and the page
			// count is always 1.
			param.append("JobID=").append(jobID).append("&");
			param.append("PDFActualName=").append(Coder.encodeUTF8(jobFile.getPDFActualName())).append("&");
			param.append("PageNums=").append("1");
						
			String pdfParam = param.toString();
			URL url = HostUtil.getInstance().getURL(
				"/EasiService/OperPDF.aspx?" + "act=insertpagesinfo&" + pdfParam);
		
			BufferedReader in = new BufferedReader(
				new InputStreamReader(url.openStream(), "utf-8"));
			String read = in.readLine();
			if(read == null)
				success = false;
	       
	        in.close();
		}catch(MalformedURLException e1) {
		    e1.printStackTrace();
		    success = false;
		}catch(IOException e2) {
		    success = false;
		} 	
        
		return success;
    }
        
    /**
     * 控制拷贝页面中的出现的专色，主要应用于易打的拼陪
     * @param jobFile每个JobFile至少插两次及以上
     * @param jobID 目的作业的ID
     * @param pdfFileName 目的出血PDF名称
     * @return 拷贝是否成功
     */
    public boolean copySpotInPage(final JobFile jobFile, int jobID, String pdfFileName) {    	
		
		boolean success = true;
		try {
			StringBuffer param = new StringBuffer();	
			
			param.append("SpotParam=");
			// Each spot colour is encoded and followed by "@", so two colours give "A@B@" and an
			// empty list leaves "SpotParam=" empty.
			for(int i=0;i<jobFile.getSpotColors().size();i++){
				param.append(Coder.encode(jobFile.getSpotColors().get(i).toString())).append("@");
			}				
			param.append("&nDstJobID=").append(jobID).append("&");
			param.append("PDFFileName=").append(Coder.encode(pdfFileName));
						
			String pdfParam = param.toString();			
			URL url = HostUtil.getInstance().getURL(
				"/EasiService/OperPDF.aspx?" + "act=copyspotinpage&"+pdfParam);
			
			BufferedReader in = new BufferedReader(
				new InputStreamReader(url.openStream(), "utf-8"));
			String read = in.readLine();
			if(read == null)
				success = false;
		       
		    in.close();
		}
		catch(MalformedURLException e1) {
			e1.printStackTrace();
		    success = false;
		}
		catch(IOException e2) {
		    success = false;
		} 	
		
		return success;
    }
    
    public int getServerType() {
        return serverType;
    }

    /**    
     * @param serverType
     */
    public void setServerType(int serverType) {
        this.serverType = serverType;
    }

    private String getIpPath(String pdfFileName){
		String ipPath = pdfFileName;
		String serverIPAddress="";
		int index = pdfFileName.indexOf("\\Jobs");
		if(index > 0){
            try{
                // The host is the text between the two leading backslashes and "\Jobs".
                String server = pdfFileName.substring(2,index);
                InetAddress inetAddress = InetAddress.getByName(server);
                serverIPAddress = inetAddress.getHostAddress();
            }catch(Exception e){
                // When the lookup fails, the IP stored in HostUtil is used instead.
                serverIPAddress = HostUtil.getInstance().getImportAddress();
            }
			
			ipPath = "\\\\"+serverIPAddress +pdfFileName.substring(index);
		}
		
		return ipPath;
	}
}
