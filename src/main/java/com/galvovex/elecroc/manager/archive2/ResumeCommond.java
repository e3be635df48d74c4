/*
 * Imports an archive into the server and reports progress to listeners. The archive can be a job
 * package, a TIFF directory package or a reference-resource package. A constructor opens the file
 * as a buffered, byte-counting stream (except for TIFF directories), then initArchiveInfo reads
 * ArchiveInfo.xml for the client version, the expected total size and, for resources, the archived
 * JTP entries and resource paths. The non-resource upload uses newJobID and scnNodeMap, which
 * reassignScreenNodeID sets. executeCommond remaps JTP IDs through dialogs when the resource type
 * needs it, uploads, and closes the stream. getCount and getTotalSize together give progress.
 */
package com.galvovex.elecroc.manager.archive2;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.io.ICancelable;
import com.galvovex.elecroc.common.io.IMyInputStream;
import com.galvovex.elecroc.common.io.MyInputStream;
import com.galvovex.elecroc.common.io.MyZipInputStream;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.manager.archive2.uploadRes.UploadResource;
import com.galvovex.elecroc.model.jtp.JTPObject;
import com.galvovex.elecroc.model.spot.MyCounter;
import com.galvovex.elecroc.model.spot.MySpotDataManager;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.zip.ZipEntry;

import javax.swing.JDialog;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.input.CountingInputStream;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ResumeCommond implements ListenerableProcess{
	protected SystemParam param=SystemParam.getInstance();
	protected JDialog owner;
	protected String filePath;
	private ArchivesType arcType;

    /**
     * Stream over the archive file, wrapped in a CountingInputStream so getCount can report bytes
     * consumed; stays null for TIFF directory packages.
     */
    protected IMyInputStream inputStream;
    /**
     * Total used as the progress denominator; -1 when the archive info could not be read.
     */
    private BigDecimal fileSize;
    /**
     * Entries listed under OldJtp in the archive info, with types translated to this system when a
     * JTPMap exists; filled only for the three JTP-dependent resource types.
     */
    private ArrayList<JTPObject> oldJtpList;
    
    private List<ProcessListener> processListener = new Vector<ProcessListener>();
    protected boolean isSkip=false;
    
    protected int newJobID;
    protected String versionNum=null;
    private RefResourceType refType;
    
    /**
     * Counter used for progress instead of the stream count for TIFF packages and spot-table
     * resources.
     */
    protected MyCounter myCounter;
    /**
     * Maps archived JTP IDs to JTP IDs of this system; rebuilt by reassignRefResJtpID and handed
     * to the resource upload.
     */
    private HashMap<Integer, Integer> jtpIdMap = new HashMap<Integer, Integer>();
    private Document tiffInfoDoc;
    
    /**
     * Screen nodes (NodeID and Alias) read from the OrigNode elements of a TIFF package's
     * ArchiveInfo.xml.
     */
    private ArrayList<ScreenNodeInfo> origScnNodeList;
    /**
     * Node assignment chosen in the reassignment dialog and passed to uploadTiff.
     */
    protected HashMap<Integer, ScreenNodeInfo> scnNodeMap=new HashMap<Integer, ScreenNodeInfo>();
    
    /**
     * Cancellation flag handed to uploadTiff; created only for job and TIFF packages.
     */
    protected ICancelable cancelNotifier;
	/**
	 * Current system's JTP list, fetched on first need and reused by later remappings.
	 */
	private List<JTPObject> newJtpList;
	private HashMap<Integer, ArrayList<String>> oldJtpRes;
	private ArrayList<String> oldRes;
    public int getNewJobID(){
        return newJobID;
    }
    
    /** 
     * 构造函数
     * @throws FileNotFoundException 
    */
	public ResumeCommond(String filePath, JDialog owner, ArchivesType arcType) throws FileNotFoundException{
        this.filePath=filePath;
        this.arcType=arcType;
        this.owner=owner;
        //作业包
        if (arcType == ArchivesType.JOB)
        {
        	// The counting stream wraps the 64 KiB buffer, so its count is bytes delivered to
        	// readers, not bytes read from disk.
        	CountingInputStream countingIs = 
        			new CountingInputStream(new BufferedInputStream(new FileInputStream(filePath),64*1024));

            // .arc files are read as a plain stream; any other name is opened as a zip, and
            // initArchiveInfo consumes its first entry.
            inputStream = isArcType4_1() ? //4.1
            		(IMyInputStream)new MyInputStream(countingIs) : new MyZipInputStream(countingIs);
            cancelNotifier = new ICancelable()
            {
                private boolean bCanceled;
				public boolean isCanceled()
                {
                    return bCanceled;
                }                

                public void cancel()
                {
                    bCanceled= true;                    
                }
            };            
        }
        else if (arcType == ArchivesType.TIFF)
        {
            // TIFF packages are directories, so no stream is opened here and progress comes from
            // myCounter.
            cancelNotifier = new ICancelable()
            {
                private boolean bCanceled;
				public boolean isCanceled()
                {
                    return bCanceled;
                }                

                public void cancel()
                {
                    bCanceled= true;                    
                }
            };
            myCounter = new MyCounter();
        }
		//读取作业包XML信息
		initArchiveInfo();
    }
	
	/**
	 * Spot-table resources get a counter because uploadSpotTable unpacks them to disk and uploads
	 * them file by file rather than streaming.
	 */
	public ResumeCommond(String filePath, RefResourceType refType, JDialog owner) throws FileNotFoundException{
		this.filePath = filePath;
		this.arcType = ArchivesType.RESOURCE;
		this.refType = refType;
		this.owner = owner;
		if(refType == RefResourceType.Output_SpotTable){
			myCounter = new MyCounter();
		}
        CountingInputStream countingIs = 
        		new CountingInputStream(new BufferedInputStream(new FileInputStream(filePath),64*1024));
        inputStream = isArcType4_1() ? //4.1
        		(IMyInputStream)new MyInputStream(countingIs) : new MyZipInputStream(countingIs);
		initArchiveInfo();
	}
	
	/**
	 * Both the stream and the notifier are cancelled so that whichever work is consuming them sees
	 * the request; either may be null depending on the archive type.
	 */
	public void cancel() throws IOException{
		if(this.inputStream != null){
			this.inputStream.cancel();
		}
		if(this.cancelNotifier != null){
			this.cancelNotifier.cancel();
		}
		if(this.arcType == ArchivesType.RESOURCE){
			
		}
	}
	/** 
	* 执行导入
	 * @throws IOException 
	*/
	public boolean executeCommond() throws IOException{
		boolean ret = true;
		if(getRefResourceType() == RefResourceType.Proof_ColorCorrection 
				|| getRefResourceType() == RefResourceType.Output_Curve 
				|| getRefResourceType() == RefResourceType.Jtp_Template){
			// Only these three resource types depend on JTP IDs. If the user cancels or nothing
			// matches, a failure message is sent to the listeners and the upload is skipped.
			ret = reassignRefResJtpID();
			if(!ret){
				fireProcessInfo(new ProcessInfo(){
					public String getProcessString(){
						return SystemParam.getInstance().getResourceString("Archive.tiff.processor.fail");
					}
				});
				IOStreamUtil.close(inputStream);
				return false;
			}
		}
  
		try {
			// Spot tables go through uploadSpotTable and other resources through UploadResource;
			// job and TIFF packages both go to uploadTiff with the target job and node map.
			if(this.arcType == ArchivesType.RESOURCE){//***************参考资源
				if(this.refType == RefResourceType.Output_SpotTable){//输出套印表
					ret = this.uploadSpotTable();
				}else{//其它文件
					ret = UploadResource.upLoadRes(this.owner, this.refType, (MyZipInputStream)this.inputStream,
							jtpIdMap,this.oldJtpRes,versionNum);
					if(this.refType==RefResourceType.INKSAVEFILE){//存墨文件需要删除解压出来的txt文件
						List<String> subFiles = ArchiveDataManager.getResReourceHttpPath(refType);
						// Only listed paths not ending in '/' are deleted, so directory entries
						// are left alone; each path is UTF-8 encoded into the query.
						for(int n=0;n<subFiles.size();n++){
							String file = subFiles.get(n);
							if(!file.endsWith("/")){
								String asp = "/elecroc/archive/ReferenceArchive.aspx?act=editfilename&mode=del" +
										"&file="
										+Coder.encodeUTF8(file);
								HttpUtil.getHttpRequest(asp);
							}
						}
					}
				}
			}else{
				ret = ArchiveDataManager.uploadTiff(filePath, newJobID, myCounter, cancelNotifier, this.scnNodeMap);
			}
		} catch (Exception e) {
			// Any exception during upload is reported as a false result rather than propagated,
			// and the finally block still closes the stream.
			e.printStackTrace();
			return false;
		}finally{
			IOStreamUtil.close(inputStream);
		}
		return ret;
	}
	
	/** 
	* 取当前处理进度
	* @return 
	*/
	public long getCount(){
		// A job zip or a curve resource reads the stream count; a TIFF package or a spot-table
		// resource reads myCounter. A job package has no refType, so the null check sends it to
		// the stream.
		if(this.arcType != ArchivesType.TIFF 
				&& (refType == null || refType != RefResourceType.Output_SpotTable)){
			return inputStream.getCount();
		}
		else{//DP
			return myCounter.getCount();
		}
	}
	
	public boolean isArcType4_1(){
		 return filePath.endsWith(".arc");
	}
	public ArchivesType getArchivesType(){
		return this.arcType;
	}
	public RefResourceType getRefResourceType(){
		return this.refType;
	}
	public String getArcPath(){
		return this.filePath;
	}
	
	private boolean uploadSpotTable() throws IOException{
		// The whole archive is unzipped under ../temp, relative to the working directory, into a
		// folder named after the file; the finally block removes it whether or not the upload
		// succeeds.
		File extractDir = new File("../temp/"+FileUtil.getFileName(filePath));
		boolean ret;
		try{
			FileUtil.unzip(new File(filePath), extractDir);
			
			FileFilter filter = new FileFilter(){
				public boolean accept(File pathname) {
					if(pathname.getName().endsWith(".spot")){
						return true;
					}
					return false;
				}
				
			};
			// Only .spot files directly inside the folder are picked, since listFiles does not
			// descend into subfolders.
			File[] files = extractDir.listFiles(filter);
			ret =  MySpotDataManager.upload(this.owner, files, this.myCounter, inputStream);
		}finally{
			FileUtil.removeDir(extractDir);
		}
		return ret;
	}
	
	public BigDecimal getTotalSize(){
		return fileSize;
	}

	Element archiveInfo;
    
    
	/**
	 * Sets fileSize and, depending on the type, the node list, the version and the old JTP and
	 * resource lists. Any exception is printed and leaves fileSize at -1, so a failed parse shows
	 * only through getTotalSize.
	 */
	private void initArchiveInfo() {
		// .arc packages skip the XML entirely: the size is the file length, and versionNum,
		// oldJtpList and oldRes stay unset.
		if (isArcType4_1())
        {
			fileSize = new BigDecimal(new File(filePath).length());
            return;
        }

		try {
			if(arcType == ArchivesType.TIFF){//DP包
				// Here filePath is a directory that must contain ArchiveInfo.xml; a package
				// without OrigNode elements is rejected by the throw below and ends in the catch.
				FileInputStream is = new FileInputStream(filePath+File.separator+"ArchiveInfo.xml");
				tiffInfoDoc = XMLUtil.loadXMLDocument(is,"UTF-8");
				archiveInfo = tiffInfoDoc.getDocumentElement();
				Element[] origNodes = XMLUtil.selectElementList(archiveInfo, "//OrigNode");
				if(origNodes == null || origNodes.length ==0){//异常包
					throw new IllegalArgumentException("Parse archive infomation error!");
				}
				origScnNodeList = new ArrayList<ScreenNodeInfo>(origNodes.length);
				for(Element e:origNodes){//分色机
					String nodeName = e.getAttribute("Alias");
					int nodeID = Integer.parseInt(e.getAttribute("NodeID"));
					ScreenNodeInfo node = new ScreenNodeInfo(nodeID,nodeName);
					origScnNodeList.add(node);
				}
				// The progress total for a TIFF package is the size of the whole directory.
				fileSize = new BigDecimal(FileUtil.getDirSize2(filePath));
			}else{//arc包
				// The first zip entry is expected to be ArchiveInfo.xml; its bytes are copied into
				// memory and then parsed as UTF-8 XML.
				MyZipInputStream zipIs =(MyZipInputStream)inputStream;
				ZipEntry entry = zipIs.getNextEntry();
				if(entry == null || !entry.getName().equals("ArchiveInfo.xml")){
					fileSize = new BigDecimal(-1);//手动设置大小
				}
				
				ByteArrayOutputStream byteOs = new ByteArrayOutputStream();
				IOUtils.copy(zipIs, byteOs);
				byte[] bufData = byteOs.toByteArray();
				ByteArrayInputStream byteIs = new ByteArrayInputStream(bufData);
		        Document doc = XMLUtil.loadXMLDocument(byteIs,"UTF-8");
				byteOs.close();
				archiveInfo = doc.getDocumentElement();
				initVersion();
				// Job packages keep their details under JobInfo, resources under RefInfo.
				String nodeXPath = (arcType == ArchivesType.JOB) ? "/ArchiveInfo/JobInfo" : "/ArchiveInfo/RefInfo";
				Element ctxNode = XMLUtil.selectSingleElement(archiveInfo, nodeXPath);
				String size = ctxNode.getAttribute("Size");
				// An empty or zero Size falls back to a fixed total: Size="0" gives fileSize
				// 10000000.
				if(size.equals("") || size.equals("0")){
					size = "10000000";
				}
				fileSize = new BigDecimal(size);
				if(arcType == ArchivesType.RESOURCE){//参考资源
					if(refType == RefResourceType.Proof_ColorCorrection
		        			|| refType == RefResourceType.Output_Curve
		        			|| refType == RefResourceType.Jtp_Template ){//需要获取JTP信息
						// JTPMap translates archived JTP type IDs from the archive's client
						// version to this system's version; when it returns null, no type is set
						// on the entries.
						JTPMap jtpMap = JTPMap.getInstace(versionNum, param.getVersion());
						oldJtpList = new ArrayList<JTPObject>();
						for (Element jtpEle:XMLUtil.selectElementList(ctxNode, ".//OldJtp")){
							JTPObject oldJtp = new JTPObject();
							int jtpID = Integer.parseInt(jtpEle.getAttribute("JtpID"));
							oldJtp.setId(jtpID);
							oldJtp.setName(jtpEle.getAttribute("JtpName"));
							int oldJtpType = Integer.parseInt(jtpEle.getAttribute("JtpType"));
							if(jtpMap!=null){
								oldJtp.setType(jtpMap.getJtpTypeId(oldJtpType));
							}
							oldJtp.setJtpServer(jtpEle.getAttribute("JtpServer"));
							oldJtpList.add(oldJtp);
						}
					}
		        	if(arcType == ArchivesType.RESOURCE){//参考资料
		        		oldRes = new ArrayList<String>();
						for (Element resEle:XMLUtil.selectElementList(ctxNode, ".//ResFile")){
							oldRes.add(resEle.getAttribute("ResPath"));
						}
						
		        	}
				}
			}
			initVersion();
		} catch (Exception e) {
			e.printStackTrace();
			fileSize = new BigDecimal(-1);
		} 
	}
	
	private void initVersion(){
		// ClientVersion on the root element becomes versionNum, which is later passed to the
		// resource upload.
		Element ctxNode = XMLUtil.selectSingleElement(archiveInfo, "/ArchiveInfo");
		this.versionNum = ctxNode.getAttribute("ClientVersion");
	}
	
	/**
	 * Asks the server to import a 4.1 archive into newJobID; opening the URL sends the request and
	 * the response is not read. The result is true unless the request throws, and then the
	 * IOException propagates.
	 */
	public boolean unpackArcJob41(int rrcID) throws IOException
    {
        StringBuffer buf = new StringBuffer();
        boolean flag = true;
        buf.append("/elecroc/Archive/Archive.aspx?act=import&ArcID=").append(rrcID);
        buf.append("&jobID=").append(newJobID);
        buf.append("&SrcFile=").append(Coder.encodeUTF8(FileUtil.getFileName(filePath)));
        buf.append("&UserID=").append(Coder.encodeUTF8(param.getCurrentUser()));

        BufferedReader reader=null;
        try
        {
            URL Url = param.getURL(buf.toString());
            reader = new BufferedReader(new InputStreamReader(Url.openStream(), "UTF-8"));

        }finally{
        	IOStreamUtil.close(reader);
        }
        return flag;
    }
	
    /**
     * Reads the first response line as a float; an IOException or a response with no lines yields
     * 0.
     */
    public float getExtractProgress41(int rrcID)
    {
        float fProgress = 0.0f;
        
        BufferedReader in=null;
        try
        {
            URL output = param.getURL("/elecroc/Archive/Archive.aspx?act=GetProgress&ArcID=" + rrcID);
            in = new BufferedReader(new InputStreamReader(output.openStream(),"UTF-8"));
            String s = in.readLine();
            if (s != null)
            {
                Float f = new Float(s);
                fProgress = f.floatValue();
            }
        }
        catch (IOException e)
        {
            e.printStackTrace(System.err);
        }
        finally{
        	IOStreamUtil.close(in);
        }
        return fProgress;
    }
  //转换PDF参考资料包
    public boolean convertPdfResource41()
    {
    	// Both requests carry newJobID, so it has to be set before either is called.
    	String aspx = "/elecroc/Archive/Archive2.aspx?act=convertPdfResource41&jobID="
                + newJobID;
    	
    	return HttpUtil.getHttpRequest(aspx);
    }
  //清除超大点的参考资料
    public void clearDotRes()
    {
    	String aspx = "/elecroc/Archive/Archive2.aspx?act=clearDotRes&jobID="
                + newJobID;
    	HttpUtil.getHttpRequest(aspx);
    }
    
    /**对原始的分色台节点进行指定*/
	public void reassignScreenNodeID(JobInfo job){
		// Each original node is paired with the job's first current node as the dialog's default,
		// so the job needs at least one screen node.
		ArrayList<ScreenNodeInfo> scnNodeList = ArchiveDataManager.getScreenNodeInfo(job.getJobID(),job.getJobName());
		Vector<NodeReassignTableModel.NodeReassignInfo> data = new Vector<NodeReassignTableModel.NodeReassignInfo>();
		for(ScreenNodeInfo oldNode:origScnNodeList){
			NodeReassignTableModel.NodeReassignInfo reassignInfo = new NodeReassignTableModel.NodeReassignInfo(oldNode,scnNodeList.get(0));
			data.add(reassignInfo);
		}
		NodeReassignDialog reassignDlg = new NodeReassignDialog(owner,job.getJobID(),job.getJobName(),data);
		reassignDlg.setVisible(true);
		// The job ID and the node map are taken after the dialog returns; they feed uploadTiff and
		// the 4.1 server requests.
		newJobID = job.getJobID();
		scnNodeMap = reassignDlg.getScnNodeMap();
	}
	
	/**
	 * Requires first that at least one archived JTP shares a type with a current JTP, so archived
	 * types 3 and 7 against current type 7 pass; otherwise it shows an error and returns false.
	 * The resource type then decides between a dialog and a plain type-based mapping, and false
	 * later means the dialog was cancelled.
	 */
	private boolean reassignRefResJtpID(){
		if(newJtpList == null){
			newJtpList = ArchiveDataManager.getJtpInfo();
		}
		if(oldJtpList != null){
			boolean exstis=false;
			jtps:for(JTPObject oldJtp : oldJtpList){
				for(JTPObject newJtp:newJtpList){
					if(newJtp.getType()==oldJtp.getType()){
						exstis=true;
						break jtps;
					}
				}
			}
			if(!exstis){
				DialogUtil.showInfoDlg(owner, param.getString("Archive.process.missingJTPToMatch", "lacking jtp to match!"), 
						param.getString("word.error", "Error"));
				return false;
			}
		}
		boolean b = true;
		// Cleared so that a repeated run keeps no mappings from an earlier one.
		jtpIdMap.clear();
		if(this.refType == RefResourceType.Proof_ColorCorrection){//色彩校正参考资源，对应打样jtp或分色机jtp
			boolean m = false;
			//打样配置
			Map<Integer, List<JTPObject>> proofJtpMap = ArchiveDataManager.getSiblingJtpMap(164);
			// If neither map has entries, only the type-based mapping runs. With only 164 entries,
			// the type-based mapping runs and then a dialog over them. With only 165 entries, or
			// both maps merged with 164 entries replacing 165 entries of the same key, a dialog
			// runs.
			if(proofJtpMap.size()<1 ){//无打样配置
				uniqJtpIdMap();//以Type为标志对jtpID进行转换
			}else{
				m = true;
			}
			Map<Integer, List<JTPObject>> proof2JtpMap;
			//获取分色机
			proof2JtpMap = ArchiveDataManager.getSiblingJtpMap(165);
			if(proof2JtpMap.size()<1){//无分色机
				uniqJtpIdMap();
				//无分色机，有打样配置
				if(m){
					b = multiJtpIdMap(proofJtpMap);
				}
			}else{//有分色机，有打样配置，合并组成下拉框
				if(m){
					proof2JtpMap.putAll(proofJtpMap);
				}
				b = multiJtpIdMap(proof2JtpMap);
			}
		}else if(this.refType == RefResourceType.Jtp_Template){//Template resource,jtpIdMap will be applied to the conversion
			//获取所有JTP类型及同类型的JTP
			HashMap<Integer, List<JTPObject>> siblingJtpMap = new HashMap<Integer, List<JTPObject>>();
			// Only the archived JTPs' types are collected, so sibling lists are fetched just for
			// those types.
			int[] JtpIds = new int[oldJtpList.size()];
			for(int i = 0; i<oldJtpList.size();i++){
				JtpIds[i] = oldJtpList.get(i).getType();
			}
			siblingJtpMap.putAll(ArchiveDataManager.getSiblingJtpMap(JtpIds));
			//初始化JTPID转换表
			b = mapJtpID(siblingJtpMap);
        }else if(this.refType == RefResourceType.Impose_template){
        	//拼大版模板不涉及任何jtp
        }else{//印前处理参考资源,为分色机配置
        	//获取所有分色机
			Map<Integer, List<JTPObject>> siblingJtpMap = ArchiveDataManager.getSiblingJtpMap(162);
			//初始化JTPID转换表
			b = mapJtpID(siblingJtpMap);
		}
		return b;
	}

	/** 
	* refType configuration
	 * @param siblingJtpMap 
	*/
	private boolean mapJtpID(Map<Integer, List<JTPObject>> siblingJtpMap) {
		// A dialog is shown only when there are candidates; an empty map falls back to the
		// type-based mapping, which cannot be cancelled and so returns true.
		boolean b=true;
		if(siblingJtpMap.size() > 0)
		{	
			b = multiJtpIdMap(siblingJtpMap);
		}else{//无分色机
			uniqJtpIdMap();//以Type为标志对jtpID进行转换
		}
		return b;
	}

	/** 
	* 有多个分色机供选择
	 * @param siblingJtpMap 
	*/
	private boolean multiJtpIdMap(Map<Integer, List<JTPObject>> siblingJtpMap) {
		// Each archived JTP whose type has candidates is pre-paired with the first candidate;
		// types without candidates get no row.
		Vector<JtpIdReassignTableModel2.RefReassignInfo> data = new Vector<JtpIdReassignTableModel2.RefReassignInfo>();
		for(JTPObject oldJtp:oldJtpList){
			List<JTPObject> list = siblingJtpMap.get(oldJtp.getType());
			if(list!=null){
				JTPObject newJtp = list.get(0);
				if(newJtp!=null){//以文件中的为基准，传递新分色机
					data.add(new JtpIdReassignTableModel2.RefReassignInfo(oldJtp,newJtp));
				}
			}
		}
		JtpIdReassignDialog reassignDlg = new JtpIdReassignDialog(owner,data,siblingJtpMap,this.refType);
		reassignDlg.setVisible(true);
		if(reassignDlg.isCancel()){
			return false;
		}
		// The dialog returns "old=new" pairs joined by commas: "5=12,8=20" puts 5→12 and 8→20 into
		// jtpIdMap.
		String mapStr = reassignDlg.getJtpMapStr();
		for(String str:mapStr.split(",")){
			String[] sa = str.split("=");
			jtpIdMap.put(Integer.valueOf(sa[0]), Integer.valueOf(sa[1]));
		}
		//跨系统时同ID的Template可以会被混淆
		if(this.refType != null && refType == RefResourceType.Jtp_Template){
			//add other mapping between archive and current system
			HashMap<Integer, Integer> newJtpTypeIdMap = new HashMap<Integer,Integer>();
			// When several current JTPs share a type, the last one listed wins, and these
			// type-based entries never replace pairs the user picked.
			List<JTPObject> jtpList = ArchiveDataManager.getJtpInfo();
			for(JTPObject jtp:jtpList){
				newJtpTypeIdMap.put(jtp.getType(), jtp.getId());
			}
			for(JTPObject oldJtp:oldJtpList){
				// Old template types absent from the current JTP list are skipped.
				if(!newJtpTypeIdMap.containsKey(oldJtp.getType())){
					continue;
				}
				int newJtpID = newJtpTypeIdMap.get(oldJtp.getType()).intValue();
				if(!jtpIdMap.keySet().contains(oldJtp.getId())){
					jtpIdMap.put(oldJtp.getId(), newJtpID);
				}
			}
		}
		return true;
	}
	
	//以Type为标志对jtpID进行转换
	private void uniqJtpIdMap() {
		// Archived ID 5 of type 3 becomes 12 if current JTP 12 has type 3. Archived JTPs whose
		// type is absent stay unmapped, and this overwrites any entry already held for the same
		// ID.
		HashMap<Integer,Integer> newJtpTypeIdMap = new HashMap<Integer,Integer>();
		if(newJtpList == null){
			newJtpList = ArchiveDataManager.getJtpInfo();
		}
		for(JTPObject jtp:newJtpList){
			newJtpTypeIdMap.put(jtp.getType(), jtp.getId());
		}
		for(JTPObject oldJtp:oldJtpList){
			if(!newJtpTypeIdMap.containsKey(oldJtp.getType())){
				continue;
			}
			int newJtpID = newJtpTypeIdMap.get(oldJtp.getType()).intValue();
			jtpIdMap.put(oldJtp.getId(),newJtpID);
		}
		
	}

	/**
	 * 增加进度监听
	 * @param listeners
	 */
	public void addProcessListener(ProcessListener... listeners) {
		for(ProcessListener l:listeners){
			processListener.add(l);
		}
	}
	
	/**
	 * Each listener gets its own ProcessEvent with this command as source, all wrapping the same
	 * info.
	 */
	protected void fireProcessInfo(ProcessInfo info){
		for(ProcessListener l:processListener){
			l.fireProcessInfo(new ProcessEvent(this){
				@Override
				public ProcessInfo getProcessInfo() {
					return info;
				}
			});
		}
	}
	
	public void removeProcessListener(ProcessListener... listeners) {
		for(ProcessListener l:listeners){
			processListener.remove(l);
		}
	}
	public boolean isSkipped(){
		return false;
	}
	@ImplementsInterface
	public boolean isError(){
		return false;
	}
	
}
