/*
 * Static helpers that drive job work on a remote server over HTTP: submitting resources to a
 * workflow node, asking for a manual imposition plate name, listing remote directories and files,
 * mapping paths, downloading files, managing job templates, and resetting or clearing jobs. Most
 * helpers build an .aspx query, pass it to param.getURL, read the first response line as a status
 * (usually "0" for success), then read any payload lines. submitProcess is the main path: clip and
 * ganging nodes are routed off early, and the other node types go through an online check, an
 * optional plate-name prompt, a free-space check and then a POST of resource ids. The plate-name
 * prompt keeps its state in static fields that its Enter handler shares, so it assumes one
 * submission at a time.
 */
package com.galvovex.elecroc.framework.workplace;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.URLBufferedReader;
import com.galvovex.elecroc.common.constant.JobConstants;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.framework.MainFrame;
import com.galvovex.elecroc.framework.workplace.cropper.PageClipSupport;
import com.galvovex.elecroc.framework.workplace.resmanage.FileNode;
import com.galvovex.elecroc.framework.workplace.resmanage.FileNodeFilter;
import com.galvovex.elecroc.jtp.ganging.automatism.ElecrocGanging;
import com.galvovex.elecroc.model.IDataManager;
import com.galvovex.elecroc.model.jtp.node.JtpNode;
import com.galvovex.elecroc.module.monitor.process.ProcessJob;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.ResourceDataManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * 刊物作业的数据管理
 */
public class JobDataManager implements IDataManager {
	/**
	 * Shared singleton that supplies server URLs, the host name, localized strings, the current
	 * user ID and config flags to every helper here.
	 */
	private static SystemParam param = SystemParam.getInstance();
	
	/**
	 * Steps run in a fixed order, and each one can end the submission: route clip/ganging nodes,
	 * check the node is online, run the imposition name step, check server disk space, then post
	 * the resource ids.
	 */
	public static void submitProcess(JtpNode node, List<JobResource> data) {
		int type = node.getJtpObject().getType();
		int jobID = JobDesktop.getJobDesktop().getCurJobID();
		// 9: 拼版节点, 301: PDF裁切节点, 401: 拼版合版节点
		boolean isImpos = (9 == type);
		boolean isClip = (301 == type);
		boolean isGanging = (401 == type);
		// group pdf clip resource
		if (isClip) {
			// Clip resources go to the clip endpoint and open the clip frame instead of being
			// posted here, so the online and disk-space checks are skipped.
			submitClipProcess(node, data);
			return;
		}
		
		//处理电子化改造提交
		if (isGanging) {
			// Ganging nodes also skip the online and disk-space checks.
			ElecrocGanging.submitResourceProcess(jobID, node, data);
			return;
		}
		// check node online
		if (!checkNodeOnline(node)) {
			// An offline node stops the submission only if the user declines to continue.
			if (!continueSubmit()) {
				return;
			}
		}

		if (isImpos) {
			// False only when a plate name could not be stored on the server.
			if (!imposPreProcess(jobID, node))
				return;
		}

		// 查询作业剩余盘空间
		String aspxFile = "/elecroc/RoomInfo.aspx?act=getJobRoomSize";
		try {
			// Reply format: a status line, then, when the status is 0, the free space and the
			// alert threshold in megabytes. For example, free 300 and alert 500 shows the
			// clear-disk message and aborts.
			URL url = param.getURL(aspxFile);
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					url.openStream()));
			
			// A missing line gives a null here, which throws; the catch below reports it as
			// unknown free space.
			int status = Integer.parseInt(reader.readLine().trim());
			if (status != 0) //0,OK
			{
				JOptionPane.showMessageDialog(null,
					param.getResourceString("job.JTEditor.UnknownFreeSize"),
					param.getResourceString("job.JTEditor.SubmitErrorTitle"),
					JOptionPane.ERROR_MESSAGE);
				reader.close();
				return;
			}
			else 
			{
				long freeSize = Long.parseLong(reader.readLine().trim());
				int alertSize = Integer.parseInt(reader.readLine().trim());
				if (freeSize < alertSize) 
				{
					String msg = param.getResourceString("job.JTEditor.JobRoomFreeSize")
						+ freeSize + "M "
						+ param.getResourceString("job.JTEditor.AlertSize")
						+ alertSize + "M "
						+ param.getResourceString("job.JTEditor.ClearnDisk");

					String title = param.getResourceString("job.JTEditor.SubmitErrorTitle");
					JOptionPane.showMessageDialog(null, msg, title, JOptionPane.ERROR_MESSAGE);
					reader.close();
					return;
				}
			}
		} catch (Exception e) {
			// if unknown free size
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, param
					.getResourceString("job.JTEditor.UnknownFreeSize"), param
					.getResourceString("job.JTEditor.SubmitErrorTitle"),
					JOptionPane.ERROR_MESSAGE);
			// Any failure while reading the space figures aborts the submission instead of going
			// ahead.
			return;
		}
		
		StringBuffer sb = new StringBuffer();
		int n = data.size();
		for (int i = 0; i < n; ++i) {
			JobResource jr = data.get(i);
			// Resources with negative ids are left out. For example, ids "12", "-1" and "7" give
			// the body "12\n7\n". A non-numeric id throws NumberFormatException here, outside the
			// try.
			if (Integer.parseInt(jr.getId()) >= 0) 
			{
				sb.append(jr.getId());
				sb.append('\n');
			}
		}

		AccessURL au = new AccessURL();
		String aspx = getAccessURL("submit", JobDesktop.getJobDesktop()
				.getCurJobID(), node.getNodeID());
		try {
			byte[] bytes = sb.toString().getBytes("UTF-8");			
			// getAccessResult gives the outcome of this write; on 0 the reply text is INI-style,
			// with ProcID in the [Process] section.
			String result = au.writeUrl(aspx, bytes, bytes.length);
			int val = au.getAccessResult();
			if (val == 0) 
			{
				JobWorkplace workplace = JobDesktop.getJobDesktop()
						.getJobWorkplace();
				INIFileAccessor iniFile = new INIFileAccessor();
				iniFile.reload(new StringReader(result));
                // -1 when the server reply has no ProcID.
                int procID = Integer.parseInt(iniFile.get("Process", "ProcID", "-1"));
                String jobName = JobDesktop.getJobDesktop().getCurJobName();
                ProcessJob job = new ProcessJob(procID, jobID, node.getJtpObject().getId(), 
                        node.getNodeID(), node.getJobNodeID(), param.getCurrentUserID());
                // The process monitor opens only when the user config enables the run-info dialog.
                if(param.getConfigData().isOpenRunInfoDlg())
                {
                    workplace.getRunJobTablePane().showProcessMonitor(job, jobName);
                }
			}
			else {
				System.out.println("JobDataManager.submitProcess() Server Failed:");
				System.out.println(result);
				JOptionPane.showMessageDialog(null, param
						.getResourceString("job.JTEditor.submit.errmsg"), param
						.getResourceString("job.JTEditor.SubmitErrorTitle"),
						JOptionPane.ERROR_MESSAGE);
			}
		} 
		catch (UnsupportedEncodingException ee) 
		{
			ee.printStackTrace();
		}
		catch (Exception exp) 
		{
			exp.printStackTrace();
		} 
		finally 
		{
			//reset manual name param
			if(isImpos)
			{
				// bManualName was set by imposPreProcess during this call. The stored name is
				// cleared with an empty string whether the post succeeded or failed.
				if(bManualName)
				{
					updateManualName(jobID, node.getNodeID(), "");
				}
			}
		}
	}
	
	/**
	 * Registers the resources with the clip endpoint (writeRefIn) for this job and node, then
	 * opens the clip frame on the same data.
	 */
	private static void submitClipProcess(JtpNode node, List<JobResource> data) {
		int jobID = JobDesktop.getJobDesktop().getCurJobID();
		int nodeID = node.getNodeID();
		
		String aspx = "http://" + param.getHostName() + "/elecroc/PDFClip.aspx?act=writeRefIn&jobID="
				+ jobID + "&nodeID=" + nodeID;
		ResourceDataManager.addInputData(aspx, data);
		
		PageClipSupport.showPDFClipFrame(jobID, nodeID, data);
	}

	// 用于Impos节点手动输入拼大版名
	private static FilterField nameField = null;
	/**
	 * Last name entered, kept across calls and shown again in the field the next time the prompt
	 * opens.
	 */
	private static String manualName = "";
	/**
	 * Result shared between the prompt loop and the Enter handler, because the handler can store
	 * the name and record a failure itself.
	 */
	private static boolean bRet4ImposPreProcess = true;
	private static boolean bManualName = false;
	/**
	 * Job and node of the current prompt. The listeners are created once, so they read these
	 * fields rather than the values captured when they were built.
	 */
	private static int imposJobID;
	private static JtpNode imposNode;

	/**
	 * Asks for a plate name only when the server requires one for this node. Returns true when no
	 * name is needed or when every name update in this call succeeded.
	 */
	private static boolean imposPreProcess(final int jobID, 
			final JtpNode node) 
	{
		bRet4ImposPreProcess = true;
		bManualName = checkManualNameParam(jobID, node.getNodeID());
		imposJobID = jobID;
		imposNode = node;

		if (bManualName) 
		{
			// The field and its listeners are built once and reused on later calls.
			if (nameField == null) 
			{
				nameField = new FilterField();
				char[] cs = { '`', '~', '!', '@', '#', '$', '%', '^', '&', '*',
						'{', '}', '[', ']', ';', ':', '"', '<', '>', '?', '\\',
                        '/', ',', '|', };
				// FilterField rejects these characters as the user types them.
				nameField.setIllegalChars(cs);
				nameField.setColumns(25);
				nameField.addMouseMotionListener(new MouseMotionListener() {
					public void mouseMoved(MouseEvent event) {
						// The tooltip repeats the full text, so a name longer than the 25 visible
						// columns can still be read.
						nameField.setToolTipText(nameField.getText());
					}
					public void mouseDragged(MouseEvent event) {
					}
				});
				
				//输入正确时，回车隐藏Dialog解决方案
				nameField.addActionListener(new ActionListener() 
	            {
					public void actionPerformed(ActionEvent event) 
					{
						// Enter path: closing the option pane's dialog here makes showOptionDialog
						// return CLOSED_OPTION, so the loop below takes its cancel branch. The
						// name set here is then sent again by the remembered-name step.
						JDialog owner = (JDialog)SwingUtilities.getAncestorOfClass(JDialog.class, nameField);
						boolean b = false;
						String name = nameField.getText();
						// A blank name or a declined overwrite leaves the dialog open for editing.
						if (name.trim().equals("")) 
						{
							JOptionPane.showMessageDialog(MainFrame.getInstance(), 
								param.getString("job.JobWorkplace.NewNameBlank", "Please input name!"),
								param.getResourceString("message.error"), 
								JOptionPane.ERROR_MESSAGE);
						} 
						else 
						{
							if (checkManualName(imposJobID, name)) 
							{
								if (JOptionPane.OK_OPTION == JOptionPane.showConfirmDialog(MainFrame.getInstance(),
										param.getString("job.JobWorkplace.SurfaceExisted", "Surface with same name exists, overwrite?"),
										param.getResourceString("message.info"),
										JOptionPane.OK_CANCEL_OPTION,
										JOptionPane.QUESTION_MESSAGE)) 
								{
									b = true;
									owner.dispose();
								}
							} 
							else 
							{
								b = true;
								owner.dispose();
							}
						}
						
						if(b)
						{
							manualName = name;
							if(!updateManualName(imposJobID, imposNode.getNodeID(), name))
							{
								JOptionPane.showMessageDialog(
										MainFrame.getInstance(), 
										param.getString("job.JobWorkplace.ManualNameFailed", "Fail to input plate name."),
										param.getResourceString("message.error"), 
										JOptionPane.ERROR_MESSAGE);
								// The failure is recorded for imposPreProcess to return, because
								// the dialog has already been disposed.
								bRet4ImposPreProcess = false;
							}
						}
					}
	            });
			}

			String name = "";
			while (true) 
			{
				// The field is pre-filled with the last name and fully selected, so typing
				// replaces it.
				nameField.setText(manualName);
				nameField.selectAll();
				Object[] message = {
						param.getString("job.JobWorkplace.InputManualName", "please input plate name:"),
						nameField };
				Object[] options = {
						param.getString("dialog.OK", "OK"),
						param.getString("dialog.Cancel", "Cancel") };

				// With custom options the result is the clicked index, so "OK" at index 0 matches
				// OK_OPTION (0).
				int iRet = JOptionPane.showOptionDialog(
						MainFrame.getInstance(),//
						message,//
						param.getString("job.JobWorkplace.ManualName", "Input plate name"),//
						JOptionPane.YES_NO_OPTION,//
						JOptionPane.INFORMATION_MESSAGE, null, options, message[1]);

				if (iRet == JOptionPane.OK_OPTION) 
				{
					name = nameField.getText();
					// A blank name shows an error, and the loop shows the prompt again.
					if (name.trim().equals("")) 
					{
						JOptionPane.showMessageDialog(
								MainFrame.getInstance(), 
								param.getString("job.JobWorkplace.NewNameBlank", "Please input name!"),
								param.getResourceString("message.error"), 
								JOptionPane.ERROR_MESSAGE);
					} 
					else 
					{
						// checkManualName returns true when a surface with this name already
						// exists.
						if (!checkManualName(jobID, name)) 
						{
							manualName = name;
							break;
						}
						
						// 重名时由用户确认是否覆盖
						manualName = name;
                        if(JOptionPane.OK_OPTION == JOptionPane.showConfirmDialog(MainFrame.getInstance(), 
                				param.getString("job.JobWorkplace.SurfaceExisted", "Surface with same name exists, overwrite?"),
                				param.getResourceString("message.info"), 
                				JOptionPane.OK_CANCEL_OPTION,
                                JOptionPane.QUESTION_MESSAGE))
                        {
                        	break;
                        }
                        else
						{
                        	continue;  //重起一个Dialog让修改，所以这儿是continue。
						}
					}
				} 
				else 
				{
					// Cancel or closing the dialog ends the loop, and name stays "".
					break;
				}
			}
			
			// This also runs when the dialog was cancelled but an earlier name is remembered. In
			// that case the remembered name is what gets sent to the server.
			if((name.length() != 0) || (manualName.length() != 0))
			{
				// The stored name is sent here, including after the Enter handler has already sent
				// it.
				if(!updateManualName(jobID, node.getNodeID(), manualName))
				{
					JOptionPane.showMessageDialog(
							MainFrame.getInstance(), 
							param.getString("job.JobWorkplace.ManualNameFailed", "Fail to input plate name."),
							param.getResourceString("message.error"), 
							JOptionPane.ERROR_MESSAGE);
					bRet4ImposPreProcess = false;
				}
			}
		}

		// Reset to true at the start, so false reflects only failures in this call.
		return bRet4ImposPreProcess;
	}
	
	//检验服务器是否需要输入拼版名.
	private static boolean checkManualNameParam(int jobID, int nodeID)
	{
		boolean bRet = false;
		
		BufferedReader br = null;
        try 
        {
        	String aspx = "/elecroc/impos.aspx?act=checkManualNameParam&jobID=" + jobID + "&nodeID=" + nodeID;
            URL url = param.getURL(aspx);
            br = new BufferedReader(new InputStreamReader(url.openStream()));
            
            String line = br.readLine();
            if (line.equalsIgnoreCase("true"))
            {
            	bRet = true;
            }
        } 
        catch (Exception e) 
        {
        	e.printStackTrace();
		}
        finally
        {
        	IOStreamUtil.close(br);
        }
        
        return bRet;
	}
	
	/**
	 * The name is UTF-8 encoded into the query. Success only when the first line is exactly "0".
	 * submitProcess calls this with "" to clear the name.
	 */
	private static boolean updateManualName(int jobID, int nodeID, String name)
	{
		boolean bRet = false;
		BufferedReader br = null;
		try 
		{
			String aspx = "/elecroc/impos.aspx?act=updateManualName&jobID=" + jobID + "&nodeID=" + nodeID + "&manualName=" + Coder.encodeUTF8(name);
			
			URL url = param.getURL(aspx);
			br = new BufferedReader(new InputStreamReader(url.openStream(), "utf-8"));
			String line = br.readLine();
			if (line.equals("0")) 
			{
				bRet = true;
			}
		} 
		catch (Exception exp) 
		{
			exp.printStackTrace();
		}
		finally
		{
			IOStreamUtil.close(br);
		}
		return bRet;
	}
	
	private static boolean checkManualName(int jobID, String name)
	{
		boolean bRet = false;
		
		// The server is asked about the name with "_1" appended; for example, "A" is checked as
		// "A_1".
		String forCheck = name + "_1";
		String aspx = "/elecroc/impos.aspx?act=checkSurfaceExist&jobID="
				+ jobID + "&Res=" + Coder.encodeUTF8(forCheck);
		BufferedReader br = null;
		try {
			URL url = param.getURL(aspx);
			br = new BufferedReader(new InputStreamReader(
				url.openStream(), "UTF-8"));
			String line = br.readLine();
			if (line.equalsIgnoreCase("true")) // surface exists
			{
				bRet = true;
			}
		} catch (Exception exp) {
			System.out
					.println("JobDataManager::checkManualName Error");
			exp.printStackTrace(); // error!!!
		}
		finally
		{
			IOStreamUtil.close(br);
		}
		return bRet;

	}

	/**
	 * Status 0 or 1 counts as online. An unreachable server or a non-numeric reply counts as
	 * offline.
	 */
	public static boolean checkNodeOnline(JtpNode node) {
		boolean bRet = false;
		AccessURL au = new AccessURL();
		try {
			String aspx = getAccessURL("checkonline", JobDesktop
					.getJobDesktop().getCurJobID(), node.getNodeID());
			String result = au.readUrl(aspx);
			int status = Integer.parseInt(result.trim());
			bRet = ((status == 0) || (status == 1));
		} catch (Exception exp) {
			bRet = false;
		}
		return bRet;
	}

	/**
	 * The main frame is repainted after the modal dialog. Only "Yes" continues; "No" or closing
	 * the dialog gives false.
	 */
	private static boolean continueSubmit() {
		int val = JOptionPane.showConfirmDialog(null, "JTP "
				+ param.getResourceString("job.JTEditor.JTPNotOnline")
				+ param.getResourceString("job.JTEditor.SubmitConfirmContinue"),
				param.getResourceString("message.warn"),
				JOptionPane.YES_NO_OPTION);
		MainFrame.getInstance().repaintUI();
		return val == JOptionPane.YES_OPTION;
	}

	/**
	 * Builds an absolute URL from the host name and adds the current user, for example
	 * act=submit&jobID=5&nodeID=3&userID=<user>. Other helpers pass a relative path to
	 * param.getURL instead.
	 */
	private static String getAccessURL(String action, int jobID, int nodeID) {
		StringBuffer buf = new StringBuffer();
		buf.append("http://").append(param.getHostName());
		buf.append("/elecroc/process.aspx?act=").append(action);
		buf.append("&jobID=").append(jobID);
		buf.append("&nodeID=").append(nodeID);
		buf.append("&userID=").append(param.getCurrentUserID());
		return buf.toString();
	}

	/** get the list of the sub-directory */
	public static List<FileNode> getDirList(FileNode dir) 
	{
		List<FileNode> subDirList = new ArrayList<FileNode>();

		StringBuffer aspFile = new StringBuffer();
		aspFile.append("/elecroc/filesysutil.aspx?act=lsdir&dir=")
				.append(Coder.encodeUTF8(dir.getPath()));
		URLBufferedReader br = null;
		try {
			URL url = param.getURL(aspFile.toString());
			br = new URLBufferedReader(url);
			String result = br.readLine();

			if ("0".equals(result)) { // execute succeed
				String line = null;
				while ((line = br.readLine()) != null) {
					if (line.indexOf("?") >= 0) { // 目录行以"?"结尾
						String name = line.substring(0, line.length() - 1);
						subDirList.add(new FileNode(dir, name, 1));
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		finally
		{
			IOStreamUtil.close(br);
		}

		return subDirList;
	}

	/** get the list of the file list */
	public static Vector<FileNode> getFileList(FileNode dir, FileNodeFilter filter) {
		Vector<FileNode> fileList = new Vector<FileNode>();

		StringBuffer aspFile = new StringBuffer();
		aspFile.append("/elecroc/filesysutil.aspx");
		// A "*.*" filter requests every file (getallfiles); any other filter requests lsfile, and
		// the filter is then applied on the client.
		if (filter.toString().equals("*.*")) {
			aspFile.append("?act=").append("getallfiles");
		} else {
			aspFile.append("?act=").append("lsfile");
		}
		aspFile.append("&dir=").append(Coder.encodeUTF8(dir.getPath()));
		try {
			URL url = param.getURL(aspFile.toString());
			URLBufferedReader br = new URLBufferedReader(url);
			StringTokenizer token = null;
			String result = br.readLine();

			if ("0".equals(result)) {
				String line = null;
				while ((line = br.readLine()) != null) {
					// File lines have the form "name|size|createTime"; lines with '?' are
					// directories and are skipped.
					if (line.indexOf("?") == -1) {// 不含"?"的行为文件
						token = new StringTokenizer(line, "|");
						String name = token.nextToken();
						String size = token.nextToken();
						String createTime = token.nextToken();
						FileNode fileNode = new FileNode(dir, name, size,
								createTime, 0);
						if (filter == null || filter.accept(fileNode)) 
						{
							fileList.add(fileNode);
						}
					}
				}
			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return fileList;
	}

	/**
	 * get the actual path from relative path
	 */
	public static String getFilePath(String path) {
		String s = null;

		StringBuffer aspFile = new StringBuffer();
		aspFile.append("/elecroc/filesysutil.aspx?act=mappath&path=").append(
				Coder.encodeUTF8(path));

		BufferedReader br = null;
		try {
			URL url = param.getURL(aspFile.toString());

			br = new BufferedReader(new InputStreamReader(url.openStream(),
					"UTF-8"));
			String read = br.readLine();

			if (read != null && read.equals("0")) { // succeed
				read = br.readLine();
				if (read != null) {
					s = read;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		finally
		{
			IOStreamUtil.close(br);
		}

		return s;
	}

	/**
	 * Copies the remote file in 2048-byte chunks. Any exception returns false, and a partly
	 * written destFile is left in place.
	 */
	public static boolean downloadPDFFile(String sourFile, String destFile) {
		boolean bRet = true;
		BufferedInputStream in = null;
		FileOutputStream out = null;
		try {
			URL url = param.getURL(sourFile);
			in = new BufferedInputStream(url.openStream());
			out = new FileOutputStream(destFile);
			byte[] buf = new byte[2048];
			int len;
			while ((len = in.read(buf, 0, buf.length)) != -1) 
			{
				out.write(buf, 0, len);
			}
		} catch (Exception exp) 
		{
			bRet = false;
		}
		finally
		{
			IOStreamUtil.close(new Closeable[]{in, out});
		}
		
		return bRet;
	}
	
	/**
	 * 
	 * @param jobID
	 * @param name
	 * @return 服务器返回值，0	成功；请求失败时为-2
	 */
	public static int saveTemplate(int jobID, String name){
		// The server's first line is parsed and returned as is; -2 remains only when the request
		// fails or there is no reply line.
		int rtv = -2;
		String req = "/elecroc/jt.aspx?act=savetemplate&jobID="+jobID+"&name="+Coder.encodeUTF8(name);
		
		try {
			URL url = param.getURL(req);
			BufferedReader br = new BufferedReader(
					new InputStreamReader(url.openStream(), "UTF-8"));
			String read = br.readLine();
			if(read!=null){
				rtv = Integer.parseInt(read);
			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return rtv;
	}
	
	/**
	 * 
	 * @param name
	 * @return true	成功	false	失败
	 */
	public static boolean deleteTemplate(String name){
		// True only when the first reply line is exactly "0".
		boolean b = false;
		String req = "/elecroc/jt.aspx?act=deletetemplate&name="+Coder.encodeUTF8(name);
		
		try {
			URL url = param.getURL(req);
			BufferedReader br = new BufferedReader(
					new InputStreamReader(url.openStream(), "UTF-8"));
			String read = br.readLine();
			if(read!=null && read.equals("0")){
				b = true;
			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return b;
	}
	
	/**
	 * 
	 * @param jobID
	 * @param name
	 * @return true	成功	false	失败
	 */
	public static boolean loadTemplate(int jobID, String name){
		// True only when the first reply line is exactly "0".
		boolean b = false;
		String req = "/elecroc/jt.aspx?act=loadtemplate&jobID="+jobID+
					"&name="+Coder.encodeUTF8(name);
		try {
			URL url = param.getURL(req);
			BufferedReader br = new BufferedReader(
					new InputStreamReader(url.openStream(), "UTF-8"));
			String read = br.readLine();
			if(read!=null && read.equals("0")){
				// succeed
				b = true;
			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return b;
	}
	
	/**
	 * After a "0" status line, each further line is one template name. The list is empty on
	 * failure.
	 */
	public static List<String> getTemplateList(){
		List<String> data = new ArrayList<String>();
		String req = "/elecroc/jt.aspx?act=listtemplate";
		
		try {
			URL url = param.getURL(req);
			BufferedReader br = new BufferedReader(
					new InputStreamReader(url.openStream(), "UTF-8"));
			String str = br.readLine();
			if(str!=null && str.equals("0")){
				// 成功读取
				while((str=br.readLine())!=null){
					data.add(str);
				}
			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return data;
	}
	
	/** 缩放比例，float to String*/
	public static String parseScaleString(float f) {
		if (f == 0.25f) {
			return "25%";
		}
		if (f == 0.5f) {
			return "50%";
		}
		if (f == 0.75f) {
			return "75%";
		}
		if (f == 1.0f) {
			return "100%";
		}
		if (f == 2.0f) {
			return "200%";
		}
		return JobConstants.SCALE_WholePage;
	}
	
	/** 重置作业状态*/
    public static boolean resetJobStatus(String s)
    {
    	boolean b = false;
    	try
    	{
        	String aspx = "/elecroc/reportjobover.aspx?act=resetjobstatus&jobName=" + Coder.encodeUTF8(s);
            URL url = param.getURL(aspx);
            URLBufferedReader br = new URLBufferedReader(url);
            String line = br.readLine();
            if(line.equals("0"))
            	b = true;
            br.close();
        } 
    	catch (Exception e) 
    	{
    		e.printStackTrace();
		}
        return b;
    }
    
    /**
     * 请求服务器清除该作业，并删除本地的作业临时文件夹
     */    
	public static boolean clearJob(String jobName,int jobID) 
	{
		boolean b = false;
		URLBufferedReader br = null;
		try 
		{
			String aspx = "/elecroc/job.aspx?act=clearsinglejob" + "&jobName="
					+ Coder.encodeUTF8(jobName) + "&jobID=" + jobID;
			URL url = param.getURL(aspx);
			br = new URLBufferedReader(url);
			String line = br.readLine();
			if ((line != null) && (line.equals("0")))
				b = true;
			//同时删除本地的作业临时文件夹，节省空间
			String localTemp = ".." + File.separator + "temp" 
					+ File.separator + jobID;
			FileUtil.removeDir(localTemp);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		} 
		finally 
		{
			IOStreamUtil.close(br);
		}

		return b;
	}
}
