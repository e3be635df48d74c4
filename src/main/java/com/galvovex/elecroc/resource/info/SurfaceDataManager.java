/*
 * Talks to the elecroc web server about surface resources: most methods build a relative .aspx
 * query, resolve it through the shared SystemParam, read the plain-text reply and take a first
 * line of "0" as success. getSurfaceInfo turns key=value lines into a SurfaceInfoData, which
 * showSurfaceResourceProperty hands to a SurfaceInfoDialog. getImposData turns pipe-separated
 * lines into ImposJobResource objects and links each one to an earlier parent. Rename, existence
 * check and delete return the server status as a boolean. The deprecated composer path asks the
 * server for a file name and then starts a local executable, using the static count as a
 * per-launch index.
 */
package com.galvovex.elecroc.resource.info;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.URLBufferedReader;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.model.IDataManager;
import com.galvovex.elecroc.model.jtp.node.JtpNode;
import com.galvovex.elecroc.resource.ImposJobResource;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceStatus;
import com.galvovex.elecroc.resource.JobResourceType;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

/**
 * Holds only static members: the shared param resolves every URL, and count is the index that
 * launchComposer sends and increases after each successful start.
 */
public class SurfaceDataManager implements IDataManager {
	/** 系统参数**/
	private static SystemParam param = SystemParam.getInstance();
	/** 计数**/
	private static int count = 0;

	/** 显示大版**/
	public static void showSurfaceResourceProperty(JobResource jr,ResourceViewContext context,boolean isInput){
		// The network fetch happens before the dialog is built. sd is null when the reply's first
		// line is not "0" or the request fails, and setData then leaves the dialog empty.
		SurfaceInfoData sd = getSurfaceInfo(jr,context);
		boolean isShare = false;
		// The source-job row is shown only for share nodes, so isShare stays false when the
		// context has no JTP node.
		if(context.getJtpNode()!=null){
			isShare = context.getJtpNode().isShareNode() || context.getJtpNode().isOriginalShareNode();
		}
		
		// The dialog is non-modal, so setVisible returns at once; the explicit 700x450 size
		// replaces the size that pack chose in the constructor.
		SurfaceInfoDialog dlg = new SurfaceInfoDialog("Surface info",false,isShare,isInput);
		dlg.setData(sd);
		dlg.setSize(700,450);
		UIUtil.setCenterLocation(dlg);
		dlg.setVisible(true);
	}
	
	/**获取大版信息**/
	public static SurfaceInfoData getSurfaceInfo(JobResource jr,ResourceViewContext context){
		return getSurfaceInfo(jr,context.getJobID());
	}
	
	/**获取大版信息**/
	public static SurfaceInfoData getSurfaceInfo(JobResource jr,int jobID){
		SurfaceInfoData sd = null;
		BufferedReader br = null;
		try{
			// After a "0" line, the reply has key=value lines: SurfacePath, ModifyTime, Side,
			// Width, Height and any number of Content lines.
			String aspx = "/elecroc/resourceinfo.aspx?act=viewsurface&jobID="+jobID+"&resID="+Coder.encodeUTF8(jr.getId());
			URL url = param.getURL(aspx);
			br = new BufferedReader(new InputStreamReader(url.openStream(),"UTF-8"));

			String line = br.readLine();
			if(line.equals("0")){
				sd = new SurfaceInfoData(jr.getName());
				// jr must be an ImposJobResource for this cast to succeed.
				sd.setDisplayName(((ImposJobResource)jr).getSimplifiedName());
				sd.setFromName(PDFPageDataManager.getJobName(jr.getJobID()));
				while((line = br.readLine())!=null){
					if(line.startsWith("SurfacePath=")){
						sd.setPath(line.substring("SurfacePath=".length()));
					}else if(line.startsWith("ModifyTime=")){
						sd.setModifyTime(line.substring("ModifyTime=".length()));
					}else if(line.startsWith("Side=")){
						// Only a literal "0" sets the side flag to true; any other value,
						// including an empty one, sets it to false.
						if(line.substring("Side=".length()).equals("0")){
							sd.setSide(true);
						}else{
							sd.setSide(false);	
						}
					}else if(line.startsWith("Width=")){
						sd.setWidth(line.substring("Width=".length()));
					}else if(line.startsWith("Height=")){
						sd.setHeight(line.substring("Height=".length()));
					}else if(line.startsWith("Content")){
						int index = line.indexOf("=");
						String value = line.substring(index + 1);
						//name|   w   |   h    |		size		|creatTime|index
						StringTokenizer token = new StringTokenizer(value,"|");
						int count = token.countTokens();
						String[] content = null;
						// An empty value becomes a placeholder row with an empty name, which
						// SurfaceInfoDialog shows as a blank page.
						if(count==0){
							content = new String[]{"","0","0","0","","0"};
						}else if (token.countTokens()!=6){
							System.out.println("\u8bfb\u53d6\u5927\u7248\u4fe1\u606f\u65f6\uff0c\u670d\u52a1\u5668\u8fd4\u56de\u7684\u5c0f\u9875\u6570\u636e\u683c\u5f0f\u4e0d\u5bf9\uff01");
							continue;
						}else{
							// Example: "p1|210|297|1048576|t|3" gives name p1, width 210, height
							// 297, size 1048576, time t and page-in-file 3.
							content = new String[]{
								(String)token.nextElement(), //页面名称
								(String)token.nextElement(),	//页面宽
								(String)token.nextElement(),	//页面高
								(String)token.nextElement(),	//文件大小
								(String)token.nextElement(), //文件建立时间
								(String)token.nextElement()
							};
						}
						sd.addContent(content);
					}
				}
			}
			br.close();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			// Closes again on every path, including when an exception skipped the close above.
			IOStreamUtil.close(br);
		}
		return sd;
	}
	
	/**获取大版信息**/
	public static SurfaceInfoData getSurfaceInfo(JobResource jr,int jobID, int nodeID){
		//TODO nodeID
		return getSurfaceInfo(jr,jobID);
	}
	
	/** 检测大版是否存在**/
	public static boolean checkSurfaceExist(ResourceViewContext context, String newName) {
		// Returns true only when the first reply line is "0"; any exception, such as a failed
		// connection, yields false.
		boolean bRet = false;
		BufferedReader br = null;
		try {
			String aspx = "/elecroc/local.aspx?act=checkSurfaceExist&jobID=" + context.getJobID() +
							"&newName=" + Coder.encodeUTF8(newName);
			URL url = param.getURL(aspx);
			br = new BufferedReader(new InputStreamReader(url.openStream()));
			String line = br.readLine();
			if (line.equals("0")) {
				bRet = true;
			}
		} catch (Exception ex) {
			bRet = false;
			ex.printStackTrace();
		} finally {
			IOStreamUtil.close(br);
		}
		return bRet;
	}
	
	/**修改大版资源的名称*/
	public static boolean renameResourceForImpos(JobResource resource,ResourceViewContext context, String newName) {
		// Starts true and becomes false on any non-"0" reply or any exception.
		// context.getJtpNode() must be non-null, because its node id goes into the query.
		boolean bRet = true;
		BufferedReader br = null;
		try {
			String aspx = "/elecroc/local.aspx?act=renameSurface&jobID=" + context.getJobID() + "&nodeID=" + context.getJtpNode().getNodeID() +
							"&resID=" + Coder.encodeUTF8(resource.getId())	+ "&newName=" + Coder.encodeUTF8(newName);
			URL url = param.getURL(aspx);
			br = new BufferedReader(new InputStreamReader(url.openStream()));
			String line = br.readLine();
			if (!line.equals("0")) {
				bRet = false;
			}
		} catch (Exception ex) {
			bRet = false;
			ex.printStackTrace();
		} finally {
			IOStreamUtil.close(br);
		}
		return bRet;
	}
	
	/** 提交拼版服务器拼版*/
	@Deprecated
	public static void composSurface(JobResource resource,ResourceViewContext context){
		// Without a composer node in the context, nothing is submitted and an error dialog is
		// shown instead.
		final JtpNode composer  =context.getComposerJtpNode();
		if(composer!=null){
			int impositionNodeID = context.getJtpNode().getNodeID();
			String resID = resource.getId();
			// The resource id is passed as the surface name, which submitComposer sends to the
			// server as resID.
			launchComposer(composer.getNodeID(),resID,impositionNodeID);
		}else{
			JOptionPane.showMessageDialog(null,param.getResourceString("jt.ImposSubmitComposerError"),
					param.getResourceString("message.error"),JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**启动拼版程序*/
	@Deprecated
	public static void launchComposer(int composerNodeID,String surfaceName,int impositionNodeID){
		// Mac OS is turned away first, because the command started below is an .exe path.
		if(param.isMacOS()){
			JOptionPane.showMessageDialog(null,param.getResourceString("job.PDFPage.OSNotMatch"),
					  param.getResourceString("message.error"),JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		// The static count starts at 0 and is the index, so each launch after a successful one
		// asks the server with the next number.
		String fileName = submitComposer(composerNodeID,count,surfaceName);
		
		if(fileName!=null){
			try{
				StringBuffer cmd = new StringBuffer("../Ganging/Ganging.exe ");
				cmd.append(fileName);
				// Surface name, node id and host name are added only together, and only when the
				// name is non-empty and the node id is not -1. Example: file f, surface S and node
				// 5 give "../Ganging/Ganging.exe f S 5 <host>", with S and the host encoded.
				if(!surfaceName.equals("")&&impositionNodeID!=-1){
					cmd.append(" ").append(Coder.encodeUTF8(surfaceName));
					cmd.append(" ").append(impositionNodeID);
					cmd.append(" ").append(Coder.encodeUTF8(param.getHostName()));
				}
				// The relative path resolves against the JVM working directory; count goes up only
				// if exec did not throw.
				Runtime.getRuntime().exec(cmd.toString());
				count ++;
			}catch(Exception e){
				JOptionPane.showMessageDialog(null,param.getResourceString("jt.SubmitComposerError"),
						  param.getResourceString("message.error"),JOptionPane.ERROR_MESSAGE);
			}
		}else{
			JOptionPane.showMessageDialog(null,param.getResourceString("jt.SubmitComposerError"),
					  param.getResourceString("message.error"),JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**提交拼版器进行拼版*/
	@Deprecated
	private static String submitComposer(int nodeID,int index,String resID){
		String fileName = null;
		URLBufferedReader br = null;
		try{
			//act=gang&jobID=?&nodeID=?&index=?
			String aspx = "/elecroc/process.aspx?act=gang&jobID="+param.getCurrentJobID()+"&nodeID="+nodeID+"&index="+index+"&resID="+Coder.encodeUTF8(resID);

			URL url = param.getURL(aspx);
			
			br = new URLBufferedReader(url);
			// On a "0" first line, the second line is the file name for the launcher; otherwise
			// the method returns null, which launchComposer reports as an error.
			String line = br.readLine();
			if(line.equals("0")){
				fileName = br.readLine();
			}
		}catch(IOException e){
			e.printStackTrace();
		} finally {
			IOStreamUtil.close(br);
		}
		return fileName;
	}
	
	/**获取大版页面数据**/
	public static List<JobResource> getImposData(ResourceViewContext context){
		List<JobResource> data = new ArrayList<JobResource>();
		//关联大版
		Map<String, JobResource> parentMap = new LinkedHashMap<String, JobResource>();

		BufferedReader br = null;
		try{
			// After a "0" line, the reply has one resource per line as id|type|version|parentId,
			// with an optional fifth status field.
			String aspx = "/elecroc/impos.aspx?act=load&jobID=" + context.getJobID();
			URL url = param.getURL(aspx);
			br = new URLBufferedReader(url);
			String line = br.readLine();
			if(line.equals("0")){
				// index numbers the accepted rows from 1; lines with fewer than four fields are
				// skipped and use up no number.
				int index = 1;
				while((line = br.readLine())!=null){
					StringTokenizer token = new StringTokenizer(line,"|");
					//resourceID | resourceType | version | parentID | status
					if(token.countTokens()>=4){
						ImposJobResource res = new ImposJobResource();
						String id = token.nextToken();
						res.setId(id);
						JobResourceType type = JobResourceType.paser(token.nextToken());
						res.setType(type);
						res.setVersion(token.nextToken());
						String parentId = token.nextToken();
						res.setParentId(parentId);
						res.setIndex(index);
						// Status falls back to DEFAULT when the fifth field is absent; fields
						// after the fifth are ignored.
						JobResourceStatus status = JobResourceStatus.DEFAULT;
						if(token.countTokens()>=1){
							status = JobResourceStatus.parse(token.nextToken());
						}
						res.setStatus(status);
						// Only DOTPAGE and PDFM rows become parents, and each lookup happens as
						// its row is read, so a parent must come before its children. Example: row
						// A of type DOTPAGE, then row B with parentId A, gives B the parent A;
						// reversed, B's parent is null.
						if(type == JobResourceType.DOTPAGE || type == JobResourceType.PDFM){
							parentMap.put(id, res);
						}
						res.setParent(parentMap.get(parentId));
						
						data.add(res);
						index++;
					}
				}
			}
		}catch(IOException e){
			e.printStackTrace();
		} finally {
			IOStreamUtil.close(br);
		}
		// Returns an empty list, not null, when the reply does not start with "0" or reading
		// fails.
		return data;
	}
	
	/**删除拼版节点资源
	 * @param data  要删除的资源
	 * @param nodeID  拼版节点
	 * @param jobID   任务ID
	 * @param deleteAll 是否全部删除
	 * @return 是否删除成功
	 * **/
	public final static boolean deleteImposerResource(List<JobResource> data,int nodeID,int jobID,boolean deleteAll){
		boolean b = false;
		StringBuffer sb = new StringBuffer();

		int n = data.size();
		// The body holds one id per line, each followed by a newline: ids a and b become "a\nb\n",
		// and an empty list sends an empty body.
		for (int i = 0; i < n; i++) {
			JobResource jr = data.get(i);
			sb.append(jr.getId());
			sb.append('\n');
		}
		
		AccessURL au = new AccessURL();
		
		// deleteAll is appended as the text true or false.
		String aspx = "/elecroc/local.aspx?act=deleteImposeRes"+"&jobID="+jobID+"&nodeID=" + nodeID +"&deleteAll="+deleteAll;
		try {
			URL url = param.getURL(aspx);
			byte[] bytes = sb.toString().getBytes("UTF-8");
			String result = au.writeUrl(url.toString(), bytes,bytes.length);
			// Trimming lets a reply of "0" with a trailing newline or spaces still count as
			// success.
			if (result.trim().equals("0")) {
				b = true;
			}
		} catch (Exception exp) {
			// Any exception, including a failed write, leaves the result false.
			exp.printStackTrace();
		}
		return b;
	}
}
