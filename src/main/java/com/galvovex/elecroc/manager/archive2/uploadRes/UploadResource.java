/*
 * Imports resources of one type from a zip stream onto the server: a static upLoadRes factory
 * picks a subclass by RefResourceType, and uploadRes walks the entries, extracting each chosen one
 * to ../temp and handing it to the subclass. Subclasses fill in four hooks, called in a fixed
 * order: initVar once, then per entry preExtract, existOnServer when a conflict check is needed,
 * and uploadFileToServer. Per-entry state (entryName, relativeFilePath) is written before each
 * hook runs, so hooks read the current entry through these fields. Conflicts with existing server
 * files are settled by a fixed model or by asking the user per file.
 */
package com.galvovex.elecroc.manager.archive2.uploadRes;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.io.MyZipInputStream;
import com.galvovex.elecroc.manager.archive2.ArchiveDataManager;
import com.galvovex.elecroc.manager.archive2.RefResourceType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

abstract public class UploadResource {
	protected SystemParam param = SystemParam.getInstance();
	/**
	 * Copy buffer of 16384 bytes, reused for every entry passed to ArchiveDataManager.extract.
	 */
	protected byte[] buf = new byte[16384];
	protected String relativeFilePath = null; //相对路径
	protected RefResourceType refType;
	protected MyZipInputStream zipIs;
	protected String entryName = null; //压缩文件中zip条目名
	protected HashMap<Integer,Integer> jtpIdMap; //该资源在服务器端对应的JTP文件ID集合
	/**
	 * Remembered answer for files that already exist on the server; null means ask per file, which
	 * only happens after the owner constructor.
	 */
	private UploadModel DefaultUploadModel;
	protected List<String> resOnserver; //特定类型资源在服务器中的文件名
	protected String versionNumber;
	
	protected boolean archive = false; //是否为来自存档数据的模版,而非导入压缩包导入
	protected JDialog owner;
	
	/**
	 * Archive import: DefaultUploadModel stays null so each conflict opens a dialog parented to
	 * owner, and archive is set true.
	 */
	UploadResource(JDialog owner,RefResourceType refType,MyZipInputStream zipIs,HashMap<Integer,Integer> jtpIdMap,String versionNum) {
		init(refType, zipIs, jtpIdMap,versionNum);
		this.owner = owner;
		archive = true;
	} 
	
	private void init(RefResourceType refType,MyZipInputStream zipIs,HashMap<Integer,Integer> jtpIdMap,String versionNum){
		this.refType = refType;
		this.zipIs = zipIs;
		this.jtpIdMap = jtpIdMap;
		this.versionNumber = versionNum;
	}
	
	/**
	 * Direct package import: no dialog is shown; REPALCE_ALL uploads every entry, RESERVE_ALL
	 * skips entries already on the server.
	 */
	UploadResource(RefResourceType refType,MyZipInputStream zipIs,HashMap<Integer,Integer> jtpIdMap,boolean isOverride,String versionNum) {
		init(refType, zipIs, jtpIdMap,versionNum);
		if(isOverride){
			this.DefaultUploadModel = UploadModel.REPALCE_ALL;
		}else{
			this.DefaultUploadModel = UploadModel.RESERVE_ALL;			
		}
	} 
	
	/**
	 * 初始化成员变量
	 * @return
	 */
	abstract boolean initVar();
	
	/**
	 * 判断当前资源是否在取储服务器上存在
	 */
	abstract boolean existOnServer();
	
	/**
	 * 预解压文件
	 * @return 如果返回false,即表示不解压该文件
	 * 该方法主要设置其相对路径
	 */
	abstract boolean preExtract();
	
	/**
	 * 上传资源文件至服务器中
	 * @param tempFile,临时解压文件
	 */
	abstract boolean uploadFileToServer(File tempFile);
	
	/**
	 * 将压缩文件中资源导入到服务器中
	 * @return,是否成功
	 * @throws IOException 
	 */
	boolean uploadRes() throws IOException{
		initVar();	
		// Server file names for this resource type, filled before the loop so existOnServer can
		// consult them.
		resOnserver = ArchiveDataManager.getResFilePath(refType);
		ZipEntry entry = null;
		boolean ret = true;
		
		while((entry = zipIs.getNextEntry()) != null){
			entryName = entry.getName();
			//校验是否取消
			if(zipIs.isCanceled()){ return false;}
			
			//依据模版类型获取其相对路径
			if(entry.isDirectory()){ continue; } 
			// These two types keep the full entry name; others drop the first folder, e.g.
			// "icc/a.icc" becomes "a.icc", and a name with no '/' stays whole because indexOf
			// gives -1 and the substring starts at 0.
			if(refType==RefResourceType.GANGING||refType==RefResourceType.TICKET_TEMPLATE){
				relativeFilePath = entry.getName();
			} else {
				relativeFilePath = entry.getName().substring(entry.getName().indexOf('/')+1);
			}
				
			if(!preExtract()){ continue; }
				
			File tempFile = new File("../temp/" + entryName); //临时解压文件
			// Entries whose canonical path leaves ../temp, such as "../x", are skipped without
			// extraction.
			if(!isInsideDir(new File("../temp"), tempFile)){ continue; }
			// A continue or return inside this try still runs the finally, so the temp file is
			// deleted and the entry closed on every path from here.
			try{
				//校验文件是否存在
				if(zipIs.isCanceled()){ return false; }
				
				// With no remembered model, the user is asked only when the file exists; a choice
				// of REPALCE uploads just this file, while the "all" choices are kept for later
				// entries.
				if(DefaultUploadModel==null){
					if(existOnServer()){
						UploadModel uplm = UploadModel.paraseInt(showUploadModelChoiceDlg(entryName));
						if(uplm==UploadModel.REPALCE_ALL || uplm==UploadModel.RESERVE_ALL){
							DefaultUploadModel = uplm;
							if(uplm==UploadModel.RESERVE_ALL){
								continue;
							}
						}else if(uplm==UploadModel.RESERVE){
							continue;
						}else if(uplm==UploadModel.CANCEL){
							return false;
						}
					}
				}else{
					if(DefaultUploadModel==UploadModel.RESERVE_ALL){
						if(existOnServer()){ continue; }
					}
				}
			
				ArchiveDataManager.extract(zipIs, tempFile, buf);	
				ret = uploadFileToServer(tempFile);
				if(!ret){
					return false;
				}
			}finally{
				tempFile.delete();
				zipIs.closeEntry(); //关闭压缩条目
			}
		}
		// True when every uploaded entry succeeded, and also when nothing was uploaded.
		return ret;
	}
	
	private static boolean isInsideDir(File baseDir, File file) throws IOException{
		String basePath = baseDir.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		// Appending the separator stops a sibling such as "temp2" from matching the base "temp".
		return filePath.startsWith(basePath + File.separator);
	}
	
	public enum UploadModel{
		RESERVE,REPALCE,RESERVE_ALL,REPALCE_ALL,CANCEL;
		private static SystemParam param = SystemParam.getInstance();
		/**
		 * Maps a dialog index back to a constant by ordinal; -1 from a closed dialog, or any other
		 * out-of-range value, gives CANCEL.
		 */
		public static UploadModel paraseInt(int i){
			if(i>=0 && i<values().length){
				return values()[i];
			}else{
				return CANCEL;
			}
		}
		
		/**
		 * Names come out in ordinal order, so the index the option dialog returns lines up with
		 * paraseInt.
		 */
		public static String[] getUINames(){
			UploadModel[] allUploadModel = UploadModel.values();
			String names[] = new String[allUploadModel.length];
			int i =0;
			for(UploadModel um:allUploadModel){
				names[i] = um.getUIName();i++;
			}
			return names;
		}
		
		public String getUIName(){
			switch(this){
				case RESERVE:
					return param.getString("Archive.process.uploadModelReserve", "Reserve");
				case REPALCE:
					return param.getString("Archive.process.uploadModelReplace", "Replace");
				case RESERVE_ALL:
					return param.getString("Archive.process.uploadModelReserveAll", "Reserve all");
				case REPALCE_ALL:
					return param.getString("Archive.process.uploadModelReplaceAll", "Replace all");
				default:
					return param.getString("Archive.process.uploadModelCancel", "Cancel");
			}
		}
	}
	
	/**
	 * 显示不同更新资源时显示的对话框
	 * @return
	 */
	private int showUploadModelChoiceDlg(String fileName){
		// The leading slash is dropped only for display in the message.
		if(fileName.startsWith("/")) fileName = fileName.substring(1);
		String title = param.getString("message.warn", "Warning");
		String msg = param.getString("backup.uploadCheck", "There is {%1} on server, would you like to replace or preserve the file?").replace("{%1}", fileName);
		// Returns the index of the chosen option, or JOptionPane.CLOSED_OPTION (-1) when the
		// dialog is closed; RESERVE is preselected.
		return JOptionPane.showOptionDialog(owner, msg, title, 
											JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, 
											null, UploadModel.getUINames(), UploadModel.RESERVE);
	}
	
	/**
	 * 上传压缩文件中的资源至服务器(直接导入压缩包)
	 * @param refType
	 * @param is
	 * @return
	 */
	public static boolean upLoadRes(RefResourceType refType,MyZipInputStream is,HashMap<Integer,Integer> jtpIdMap,
									boolean isOverride,String versionNum){
		// Factory for direct imports; unlisted types fall back to UploadDefaultResource.
		UploadResource uploadRes = null;
		switch(refType){
			case Output_Curve:
				uploadRes = new UploadCurve(refType, is,jtpIdMap,isOverride,versionNum);
				break;
			case ICC:
				uploadRes = new UploadIcc(refType, is,jtpIdMap,isOverride,versionNum);
				break;
			case Impose_template:
				uploadRes = new UploadImpose(refType, is,jtpIdMap,isOverride,versionNum);
				break;
			case Jtp_Template:
				uploadRes = new UploadJtpTemplate(refType, is,jtpIdMap,isOverride,versionNum);
				break;
			case Proof_ColorCorrection:
				uploadRes = new UploadColorCorrection(refType,is,jtpIdMap,isOverride,versionNum);
				break;
			case Output_SpotRule:
				uploadRes = new UploadSpotRule(refType,is,jtpIdMap,isOverride,versionNum);
				break;
			case GANGING:
				uploadRes = new UploadGang(refType,is,jtpIdMap,isOverride,versionNum); 
				break;
			case TICKET_TEMPLATE://印票模版
				uploadRes = new UploadTicketTemplate(refType,is,jtpIdMap,isOverride,versionNum);
				break;
			default:
				uploadRes = new UploadDefaultResource(refType,is,jtpIdMap,isOverride,versionNum);
				break;
		}
		
		// An IOException is printed and reported as false.
		try {
			return uploadRes.uploadRes();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 *上传压缩文件中的资源至服务器(添加参数：父窗体)
	 *主要用于存档模版的导入（依赖有无导入JTP文件，因此需要提示相应信息）
	 * @param refType
	 * @param is
	 * @return
	 */
	public static boolean upLoadRes(JDialog owner,RefResourceType refType,MyZipInputStream is,HashMap<Integer,Integer> jtpIdMap,
			HashMap<Integer,ArrayList<String>> oldJtpRes,String versionNum){
		// Factory for archive imports; only Jtp_Template also receives oldJtpRes.
		UploadResource uploadRes = null;
		switch(refType){
		case Output_Curve:
			uploadRes = new UploadCurve(owner,refType, is,jtpIdMap,versionNum);
			break;
		case ICC:
			uploadRes = new UploadIcc(owner,refType, is,jtpIdMap,versionNum);
			break;
		case Impose_template:
			uploadRes = new UploadImpose(owner,refType, is,jtpIdMap,versionNum);
			break;
		case Jtp_Template:
			uploadRes = new UploadJtpTemplate(owner,refType, is,jtpIdMap,oldJtpRes,versionNum);
			break;
		case Proof_ColorCorrection:
			uploadRes = new UploadColorCorrection(owner,refType,is,jtpIdMap,versionNum);
			break;
		case Output_SpotRule:
			uploadRes = new UploadSpotRule(owner,refType,is,jtpIdMap,versionNum);
			break;
		case GANGING:
			uploadRes = new UploadGang(owner,refType,is,jtpIdMap,versionNum); 
			break;
		case TICKET_TEMPLATE://印票模版
			uploadRes = new UploadTicketTemplate(owner,refType,is,jtpIdMap,versionNum);
			break;
		default:
			uploadRes = new UploadDefaultResource(owner,refType,is,jtpIdMap,versionNum);
			break;
		}
		
		try {
			return uploadRes.uploadRes();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
}
