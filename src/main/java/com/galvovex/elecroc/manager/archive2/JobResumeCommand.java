/*
 * Restores one archived job from a file. The constructor records the file size and reads the old
 * job ID and resource file name from the archive info, and executeCommond then does the work. It
 * first checks for a job with the same name, asks the service whether to replace it, and polls the
 * server until the removal finishes. It then creates a new job record, uploads the archive
 * contents and maps each ticket node to a current JTP. newJobID is set by insertDBJobInfo and read
 * by the upload, the reassignment, the PDF cleanup and cancel, so insertDBJobInfo must run before
 * them.
 */
package com.galvovex.elecroc.manager.archive2;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.io.MyZipInputStream;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.DateUtil;
import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.common.util.http.IAsync;
import com.galvovex.elecroc.model.job.JobUtil;
import com.galvovex.elecroc.model.jtp.JTPLabel;
import com.galvovex.elecroc.model.jtp.JTPObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JDialog;

import org.w3c.dom.Element;

/**
 * 归档恢复批次命令类
 *
 */
public class JobResumeCommand extends ResumeCommond {
	/**
	 * 原归档中恢复时的jobID，节点资源回传时用。
	 */
	private int oldJobID;
	
	/**
	 * Taken from the JobInfo ReourceFileName attribute; it is sent with the reassign request and
	 * deleted from the server afterwards when not empty.
	 */
	private String reourceFileName;
	private JobResumeSevice service;

	/**
	 * Byte length of the archive file, reported by getCount instead of the normal count once the
	 * job is skipped.
	 */
	private long totalSize;
	/**
	 * When false, the restored PDFM and PDFS resources are deleted after a successful upload.
	 */
	private boolean hasPdf;
	
	/**
	 * 
	 * @param filePath       文件路径。
	 * @param owner
	 * @param hasPdf
	 * @param service
	 * @throws FileNotFoundException 文件不存在，或取不到资源，抛此异常。
	 */
	public JobResumeCommand(String filePath, JDialog owner, boolean hasPdf, JobResumeSevice service) throws FileNotFoundException {
		super(filePath, owner, ArchivesType.JOB);
		totalSize = new File(filePath).length();
		this.service = service;
		this.hasPdf = hasPdf;
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		Element jobInfoNode = XMLUtil.selectSingleElement(archiveInfo, "/ArchiveInfo/JobInfo");

		// DOM getAttribute yields an empty string for a missing attribute, so a missing or
		// non-numeric JobID becomes -1 instead of throwing.
		String jobIdStr = jobInfoNode.getAttribute("JobID");
		if (jobIdStr != null && jobIdStr.matches("\\d+")) {
			oldJobID = Integer.parseInt(jobIdStr);
		} else {
			oldJobID = -1;
		}
		
		reourceFileName = jobInfoNode.getAttribute("ReourceFileName");
	}
	
	public long getCount() {
		// A skipped job counts as the whole file, so overall progress still moves past it.
		if (isSkip) {
			return totalSize;
		} else {
			return super.getCount();
		}
	}

	public boolean executeCommond() throws IOException {
		String jobName = StringUtils.trimRight(FileUtil.getFileName(filePath), '.');

		// -1 means no job with this name exists yet.
		int jobID = ArchiveDataManager.getJobId(jobName);// 判断此活期是否存在，是否覆盖
		if (jobID != -1) {
			// If the user declines replacement, the command is marked skipped and reports success,
			// and the existing job is left as it is.
			isSkip = !service.removeExsitJob();
			if (isSkip) {
				return true;
			}
			// The server's reply identifies the asynchronous removal; if the request throws, the
			// guid is an empty string.
			String guid = execute(jobName, jobID);// 进度页面关联的guid
			IAsync asyn = new IAsync() {
				protected String execute() {
					return guid;
				}

			};

			// Polls every 1.5 seconds while the return code is "NULL"; a cancel or an interrupt
			// returns false before any new job is created.
			while (asyn.query(guid).getRetCode().equals("NULL")) {
				if (cancelNotifier.isCanceled()) {
					return false;
				} else {
					try {
						Thread.sleep(1500);
					} catch (InterruptedException e) {
						e.printStackTrace();
						return false;
					}
				}
			}

		}// 已存在活期处理完毕

		insertDBJobInfo();

		boolean ret = true;
		try {
			// 4.1 archives are sent by chunked HTTP upload; others go through the zip stream
			// together with the archive version number.
			if (isArcType4_1()) { //4.1归档
				ret = uploadJob41();
			} else {
				ret = ArchiveDataManager.uploadJob((MyZipInputStream) inputStream, newJobID, versionNum);//成功上传文件
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			// The stream is closed on every path, including a failed or throwing upload.
			IOStreamUtil.close(inputStream);
		}
		
		if (!ret) {
			fireProcessInfo(new ListenerableProcess.ProcessInfo() {
				public String getProcessString() {
					return param.getResourceString("Archive.uploadfile.fail");
				}
			});
			return false;
		} else {
			// False means reassignJobJtpID has already reported its own message, so the method
			// still returns true but skips the success message; the PDF cleanup below runs either
			// way.
			ret = reassignJobJtpID();//返回false表示已弹出提示信息，可退出。 true表示成功 		
			if (!hasPdf) {
				ArchiveDataManager.delRestoreRes(newJobID, ArchiveDataManager.resType.PDFM.getId());
				ArchiveDataManager.delRestoreRes(newJobID, ArchiveDataManager.resType.PDFS.getId());
			}
			if (ret) {
				// Only for archive versions earlier than 5 does it ask the server to delete the
				// job's node XML.
				if (!SystemParam.is5OrLaterVersion(versionNum)) {
					String asp = "/elecroc/archive/Archive2.aspx?act=delNodeXml&jobID="	+ newJobID;
					HttpUtil.getHttpRequest(asp);
				}
				
				
				//处理成功
				fireProcessInfo(new ListenerableProcess.ProcessInfo() {
					@Override
					public String getProcessString() {						
						return param.getString("Archive.process.uploadSuccess", "Upload successfully!");
					}					
				});
			}
		}
		return true;
	}

	/**
	 * Sends the job.aspx remove request for the named job and returns the reply as the polling
	 * guid; any exception is printed and the empty string is returned.
	 */
	private String execute(String jobName, int jobID) {
		AccessURL url = new AccessURL();
		String guid = "";// 返回此guid作为获取xml的参数标识
		StringBuffer buf = new StringBuffer();
		try {
			buf.append(param.getURL("/elecroc/job.aspx"));
			buf.append("?act=remove&jobname=").append(Coder.encodeUTF8(jobName));
			buf.append("&jobid=").append(jobID);
			guid = url.readUrl(buf.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return guid;
	}

	/**
	 * 通过http请求上传4.1版本的zip文件
	 * @return 上传成功返回true
	 * @throws IOException
	 */
	private boolean uploadJob41() throws IOException {
		String filename = FileUtil.getFileName(filePath);
		String user = param.getCurrentUser();
		String aspx = "/elecroc/archive/Archive2.aspx?act=uploadOldArc&filename=" + Coder.encodeUTF8(filename)
			+ "&user=" + Coder.encodeUTF8(user);
		return HttpUtil.uploadChunkFile(aspx, inputStream);
	}

	public void cancel() throws IOException {
		super.cancel();
		// Removes the job created for this restore, found by name and newJobID.
		ArchiveDataManager.removeJob(getJobName(), newJobID);
	}

	public String getJobName() {
		return StringUtils.trimRight(FileUtil.getFileName(filePath), '.');
	}

	/**
	 * 服务接口，配合该类使用
	 * 
	 */
	public interface JobResumeSevice {
		/**
		 * 提示已存在活期，是否删除，确认是，返回true 否，返回false。
		 * @return 是否删除已存在的活期
		 */
		boolean removeExsitJob();
		
		/**
		 * 由用户为节点重新指定JTP。
		 * @param jobId
		 * @param data
		 * @return 节点与JTP的对应串
		 */
		String getJtpMapStr(int jobId, Vector<JtpIdReassignTableModel.JobReassignInfo> data);
	}
	
	/**
	 * 
	 * @return 继续执行后续处理返回true，返回false表示已弹出提示信息，可退出。
	 */
	private boolean reassignJobJtpID() {

		// Collects the JTP objects behind the current JTP labels; getSiblingJtps returns the
		// candidates for each JTP type.
		List<Object> jtpLabelList = param.getJTPListData();
		Vector<JTPObject> jtpList = new Vector<JTPObject>(jtpLabelList.size());
		for (Object label : jtpLabelList) {
			jtpList.add(((JTPLabel)label).getJTP());
		}
		Map<Integer,List<JTPObject>> jtpMap = ArchiveDataManager.getSiblingJtps(jtpList);
		
		Element[] ticketNodeList = XMLUtil.selectElementList(archiveInfo, "//TicketNode");
		Vector<JtpIdReassignTableModel.JobReassignInfo> data = new Vector<JtpIdReassignTableModel.JobReassignInfo>();
		List<String> needDelNodes = new ArrayList<String>(); //需要删除的节点, 格式：nodeId:jtpType
		
		// Converts type IDs from the archive's version to the running one; when null, the archived
		// type is used unchanged.
		JTPMap map = JTPMap.getInstace(versionNum,SystemParam.getInstance().getVersion() );
		StringBuffer nodeJtpMap = new StringBuffer(); //格式为 nodeId=jtpId,nodeId=jtpId,...
		for (Element element : ticketNodeList) {
			// JtpType, NodeID and JtpID must parse as integers, or parseInt throws.
			int jtpType = Integer.parseInt(element.getAttribute("JtpType"));
			if (map != null) {
				jtpType = map.getJtpTypeId(jtpType);//转换为当前版本的type
			}
			int nodeId = Integer.parseInt(element.getAttribute("NodeID"));
			int jtpID = Integer.parseInt(element.getAttribute("JtpID"));
			String nodeName = element.getAttribute("JtpName");
			
			List<JTPObject> siblingJtps = jtpMap.get(jtpType);
			// No current JTP has this type, so the node is queued as "nodeId:jtpType" and removed
			// only after the reassign request succeeds.
			if (siblingJtps == null) {
				needDelNodes.add("" + nodeId + ":" + jtpType);
				// 删除此点
			} else if (siblingJtps.size() > 1) { //需由用户指定JTP
				data.add(new JtpIdReassignTableModel.JobReassignInfo(nodeId, jtpID, nodeName, siblingJtps.get(0))); //选中第一个
			} else {
				// A single candidate is mapped directly; for example, node 5 with candidate 12
				// adds "5=12,".
				nodeJtpMap.append(nodeId).append("=").append(siblingJtps.get(0).getId()).append(",");
			}
		}
		
		String arcEdition = isArcType4_1() ? "41COM" : "45COM";
		
		if (data.size() > 0) {
			// Appends the user's choices; for example, "5=12," plus "9=20" gives "5=12,9=20".
			nodeJtpMap.append(service.getJtpMapStr(newJobID, data)).toString();
		}

		// For example, "5=12,7=14," becomes "5=12,7=14"; an empty string does not match and stays
		// empty.
		String jtpMapStr = nodeJtpMap.toString().replaceAll("^,?(.*[^,]),?$", "$1"); //去掉首尾逗号
		String aspx = "/elecroc/Archive/Archive2.aspx?act=reassign&jobID=" + newJobID + "&arcType=" + arcEdition
		+ "&versionNum=" + versionNum + "&oldJobID=" + oldJobID + "&nodeResFile=" + reourceFileName;

		boolean b = HttpUtil.getHttpRequest(aspx + "&map=" + Coder.encodeUTF8(jtpMapStr));
		// On failure the queued nodes are kept and the resource file is not deleted.
		if (!b) {
			fireProcessInfo(new ListenerableProcess.ProcessInfo() {
				@Override
				public String getProcessString() {
					return param.getString("Archive.process.failAssignJTP", "Fail to re-specify JTP, please upload again!");
				}				
			});
			return b;
		}
		//JTP指定成功，删除异常点		
		for(String node: needDelNodes){
			String[] nodeInfo = node.split(":");
			JobUtil.removeNode(Integer.parseInt(nodeInfo[0]), Integer.parseInt(nodeInfo[1]), newJobID);
		}
		
		//删除批次资源文件
		if (reourceFileName != null && !"".equals(reourceFileName)) {
			aspx = "/elecroc/archive/archive2.aspx?act=deleteJobResFile&jobID=" + newJobID + "&resFileName=" + reourceFileName;
			boolean r = HttpUtil.getHttpRequest(aspx);
			// A failed delete is only printed and does not change the result.
			if (!r) {
				System.out.println("DeleteJobResFile fail: " + aspx);
			}
		}
		
		return b;
	}

	public void insertDBJobInfo() {
		String name = StringUtils.trimRight(FileUtil.getFileName(filePath), '.');
		String time = DateUtil.getFormattedCurrentTime();
		// The new record is named after the archive file and stamped with the current time.
		newJobID = ArchiveDataManager.saveJobInfo(name, "", "", "", time);
	}
}
