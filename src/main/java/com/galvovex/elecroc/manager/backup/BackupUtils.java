/*
 * Static helpers behind backup and restore. They read the job list from the server, keep a local
 * log of finished backups in ../conf/backup/backup.xml, write and read the BackupInfo.xml
 * description inside a backup folder, stream database tables between the server and zip archives,
 * and match JTPs recorded in a backup to the JTPs present now. recordBackupInfo adds log items,
 * getBackupList lists them and removeBackupItem deletes them. On restore, getOldJtpList reads the
 * JTPs that writeAdditionalInfo stored, and the map methods pair them with current JTPs by
 * business type.
 */
package com.galvovex.elecroc.manager.backup;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.io.MyZipInputStream;
import com.galvovex.elecroc.common.io.MyZipOutputStream;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.DateUtil;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.manager.archive2.ArchiveDataManager;
import com.galvovex.elecroc.manager.archive2.JTPMap;
import com.galvovex.elecroc.manager.archive2.RefResourceType;
import com.galvovex.elecroc.manager.backup.down.CustomJobInfo;
import com.galvovex.elecroc.manager.backup.upload.JtpMatchPane.JtpReassign;
import com.galvovex.elecroc.manager.backup.upload.JtpMatchPane.OldJtpInfo;
import com.galvovex.elecroc.model.jtp.JTPObject;
import com.galvovex.elecroc.model.manager.Info;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.math.BigDecimal;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.Vector;
import java.util.zip.ZipEntry;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.io.input.CountingInputStream;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class BackupUtils {
    private static SystemParam param = SystemParam.getInstance();
	public static final String DB_BACKUP_POSTFIX = ".arc3";
	public static final int BUFFER_SIZE = 1024 * 16;

	/**
	 * Table order used by backupDb, where each table becomes a zip entry named after it with
	 * ".xml" appended. ResumeDBcommand also checks entry names against this list.
	 */
	public static String[] DATA_TABLE_NAME = {"Account", "Role","JTPs"};
	public static final String[] ADDITION_TYEPES = {"DB","Reources","Jobs","Tiffs"};

	
	public static final String BACKUP_XML_NAME = "backupInfo.xml";


	/**
	 * 获取作业备份定义信息
	 * 
	 * @return Vector<CustomJobInfo>
	 */
	public static Vector<CustomJobInfo> getCustomJobInfo() {
		// 作业链接集合
		Vector<CustomJobInfo> jobInfoList = new Vector<CustomJobInfo>();
		// Any failure is printed and swallowed, so the caller gets the jobs parsed so far,
		// possibly none.
		try {
			//$get the list of custom job
			URL url = param.getURL("/elecroc/Archive/Archive2.aspx?act=getJobInfo");

			AccessURL accessURL = new AccessURL();
			String result = accessURL.readUrl(url.toString());

			//$initialize ini file.
			INIFileAccessor iniFile = new INIFileAccessor();
			// The server answers in INI form. Section Job holds the count in key Number, and each
			// job has its own section.
			iniFile.reload(new StringReader(result));

			//$get number of job information.
			int count = Integer.parseInt(iniFile.get("Job", "Number", "0"));
			for (int i = 0; i < count; i++) {
				//$analyze the information.
				CustomJobInfo jobInfo = new CustomJobInfo(iniFile.getSection("Job" + i));
				jobInfoList.add(jobInfo);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return jobInfoList;
	}

	/**
	 * 加载备份恢复列表的信息
	 * 
	 * @return Vector<Info>
	 */
	public static Vector<Info> getBackupList() {
        // The path is relative to the working directory; a missing log simply means there are no
        // backups yet.
        if(!new File("../conf/backup/backup.xml").exists()){
            return new Vector<Info>(0);
        }
        try {
            FileInputStream fis = new FileInputStream(new File("../conf/backup/backup.xml"));
            Document doc = XMLUtil.loadXMLDocument(fis, "UTF-8");
            Element[] itemArray = XMLUtil.selectElementList(doc.getDocumentElement(), "//BackupItem");
            Vector<Info> data = new Vector<Info>();
            for (Element e : itemArray) {
                String path = e.getAttribute("path");
                //$when backup file has deleted then not add to backup list.
                if (new File(path).exists()) {
                    Date date = DateUtil.parseDate(e.getAttribute("time"));
                    // A bad time or size value throws, and the catch below then returns an empty
                    // list instead of the items read so far.
                    BigDecimal size = new BigDecimal(e.getAttribute("originalSize"));

                    // Column order expected by Info: time, backup path, original size.
                    data.add(new Info(new Object[] { date, path, size }));
                }
            }
            return data;
        } catch (Exception e) {
            e.printStackTrace();
            return new Vector<Info>(0);
        }
    }

	/**
	 * 移出备份文件的列表信息
	 * 
	 * @param backupPath
	 *            备份文件名
	 */
	public static boolean removeBackupItem(String backupPath) {
        try {
            String xmlFile = "../conf/backup/backup.xml";
            FileInputStream fis = new FileInputStream(new File(xmlFile));
            Document doc = XMLUtil.loadXMLDocument(fis, "UTF-8");
            Element root = doc.getDocumentElement();
            // 按路径属性查找对应的备份项
            Element e = null;
            // Only the first item with that exact path is removed; any later duplicates stay.
            for (Element item : XMLUtil.selectElementList(root, "//BackupItem")) {
                if (item.getAttribute("path").equals(backupPath)) {
                    e = item;
                    break;
                }
            }
            if (e != null) {
                // recordBackupInfo appends items directly under the root, so a matched item is a
                // child of root as removeChild requires.
                root.removeChild(e);
            }
            XMLUtil.removeBlankLine(root);
            // The file is rewritten even when nothing matched.
            XMLUtil.saveXml(doc, new File(xmlFile), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        //always return false.
		return false;
	}

	/**
	 * 写备份信息的XML
	 * 
	 * @param localDirPath
	 * @param jobBackupInfo String[] jobArcPath,tiffArcPath
	 * @param refBackupInfo
	 * @param orignalSize
	 * @return
	 */
    public static synchronized boolean writeAdditionalInfo(String localDirPath, HashMap<Integer, String[]> jobBackupInfo, HashMap<RefResourceType, String> refBackupInfo, BigDecimal orignalSize, Map<String, BigDecimal> jobSizeMap, Map<Integer, Boolean> pdfSelectMap, Map<String, BigDecimal> tifSizeMap) {
        // Builds BackInfo with client version, build, size and time, then a JobList, a RefList and
        // the JTP element, and writes it as BackupInfo.xml in the backup folder. Any exception,
        // including a missing map entry, returns false.
        String version =  param.getVersion();
        String buildNum = param.getBuildNum();
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = doc.createElement("BackInfo");
            root.setAttribute("ClientVersion",  version);
            root.setAttribute("ClientBuildNum", buildNum);
            root.setAttribute("OrignalSize", orignalSize.toString());
            root.setAttribute("BackupTime", DateUtil.getFormattedCurrentTime());

            // 建立JobList节点
            Element jobListEle = doc.createElement("JobList");
            Entry<Integer, String[]> entry;
            for (Iterator<Entry<Integer, String[]>> i = jobBackupInfo.entrySet().iterator(); i.hasNext();) {
                Element jobEle = doc.createElement("Job");

				entry = i.next();
                int jobID = entry.getKey();
                String[] jobTiffPath = entry.getValue();
                String jobArcPath = jobTiffPath[0];
                // The job name is the file name of the job archive without its extension, for
                // example a path ending in a separator followed by Order1.arc3 gives Order1. A
                // name with no dot makes substring throw, so the method returns false.
                String jobName = jobArcPath.substring(jobArcPath.lastIndexOf(File.separator)+1);
                jobName = jobName.substring(0,jobName.lastIndexOf("."));
                jobEle.setAttribute("JobID", String.valueOf(jobID));
                jobEle.setAttribute("JobName", jobName);
                jobEle.setAttribute("JobArcPath", jobArcPath);
                // jobSizeMap must hold an entry for every job name; otherwise toString throws on
                // null and nothing is written.
                jobEle.setAttribute("JobSize", jobSizeMap.get(jobName).toString());
                jobEle.setAttribute("TiffArcPath", jobTiffPath[1]);


                //$if has tiff file size info.then write to xml.
                if(tifSizeMap.containsKey(jobName)){
                    jobEle.setAttribute("TifSize", tifSizeMap.get(jobName).toString());
                }else{
                    jobEle.setAttribute("TifSize", "0");
                }

                //$if there is no select information about pdf,
                //$or pdf Checkbox has been selected,
                //$then set "hasPdfRes" attribute of job as "true".
                if((pdfSelectMap.size() == 0) || pdfSelectMap.get(jobID)){
                    jobEle.setAttribute("hasPdfRes", "true");
                }else{
                    jobEle.setAttribute("hasPdfRes", "false");
                }
                jobListEle.appendChild(jobEle);
            }
            root.appendChild(jobListEle);

            // 建立RefList节点
            Element refListEle = doc.createElement("RefList");
            Entry<RefResourceType, String> entry2;
            for (Iterator<Entry<RefResourceType, String>> i = refBackupInfo.entrySet().iterator(); i.hasNext();) {
                Element refEle = doc.createElement("Ref");

                entry2 = i.next();
                refEle.setAttribute("RefType", entry2.getKey().toSavedString());
                refEle.setAttribute("RefArcPath", entry2.getValue());
                refListEle.appendChild(refEle);
            }
            root.appendChild(refListEle);

            // insert jtp info into xml.
            root.appendChild(ArchiveDataManager.createJtpInfoElement(doc));

            doc.appendChild(root);

            // The file name matches the one getOldJtpList reads back on restore.
            FileOutputStream fos = new FileOutputStream(localDirPath + File.separator + "BackupInfo.xml");
            XMLUtil.saveXMLDocument(doc, fos, "UTF-8");

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
	/**
	 * 获取JTP新老默认匹配信息
	 * 
	 * @param localDir
	 * @param newSiblingJtpMap
	 * @return
	 */
	public static Vector<JtpReassign> getDefaultReassignData(String localDir,Map<Integer, List<JTPObject>> newSiblingJtpMap) {

		// Old JTPs come from the backup's BackupInfo.xml. For backups made before version 5 their
		// types are first converted to current type ids, and then each old JTP whose type appears
		// in newSiblingJtpMap is paired with the first current JTP of that type. Old JTPs without
		// a matching type are left out of the result.
		List<OldJtpInfo> oldJtpList = getOldJtpList(localDir);
		// 旧版本的JTP类型转换为当前版本的类型
		if (!oldJtpList.isEmpty() && !"".equals(oldJtpList.get(0).oldJtpVersion)) {
			String oldVersion = oldJtpList.get(0).oldJtpVersion;
			if (!SystemParam.is5OrLaterVersion(oldVersion)) {
				JTPMap jtpMap = JTPMap.getInstace(oldJtpList.get(0).oldJtpVersion, SystemParam.getInstance().getVersion());
				// When no mapping exists between the two versions, the old type ids are kept
				// unchanged.
				if (jtpMap != null) {
					for (Iterator<OldJtpInfo> iterator = oldJtpList.iterator(); iterator.hasNext();) {
						OldJtpInfo oldJtpInfo = iterator.next();
						oldJtpInfo.oldJtpType = jtpMap.getJtpTypeId(oldJtpInfo.oldJtpType);
					}
				}
			}

		}

		Vector<JtpReassign> data = new Vector<JtpReassign>();
		Set<Integer> sibJtpTypeSet = newSiblingJtpMap.keySet();
		for (OldJtpInfo oldJtp : oldJtpList) {
			if (sibJtpTypeSet.contains(oldJtp.oldJtpType)) {
				// Each list in newSiblingJtpMap must be non-empty, since get(0) throws on an empty
				// one.
				JTPObject newJtp = newSiblingJtpMap.get(oldJtp.oldJtpType).get(0);
				data.add(new JtpReassign(oldJtp, newJtp));
			}
		}
		return data;
	}

	/**
	 * 获取存在相同业务类型的唯一JTP对应表
	 * 
	 * @param oldJtpList
	 * @return
	 */
	@Deprecated
	public static HashMap<Integer, Integer> getUniqJtpIdMap(List<OldJtpInfo> oldJtpList) {
		// Each old JTP id maps to the id of the first current JTP with the same type; old JTPs
		// whose type no longer exists get no entry.
		List<JTPObject> newJtpList = ArchiveDataManager.getJtpInfo();
		HashMap<Integer, Integer> jtpIdMap = new HashMap<Integer, Integer>();
		for (OldJtpInfo oldJtp : oldJtpList) {
			for (JTPObject newJtp : newJtpList) {
				if (newJtp.getType() == oldJtp.oldJtpType) {
					jtpIdMap.put(oldJtp.oldJtpID, newJtp.getId());
					break;
				}
			}
		}
		return jtpIdMap;
	}
	
	/**
	 * 获取包括指定存在相同业务类型的JTP在内的所有JTP对应表
	 * 
	 * @param oldJtpList
	 * @return 
	 */
	public static HashMap<Integer, Integer> getAllJtpIdMap(List<OldJtpInfo> oldJtpList, HashMap<Integer,Integer> assignedJtpIdMap) {
		// Copies the caller's map, so it is not changed and its assignments win. For example, with
		// assigned {7=12}, old JTPs id 7 type 3 and id 9 type 4, and current JTPs id 20 type 4 and
		// id 21 type 4, the result is {7=12, 9=20}.
		HashMap<Integer, Integer> allJtpIdMap = new HashMap<Integer, Integer>(assignedJtpIdMap);
		List<JTPObject> newJtpList = ArchiveDataManager.getJtpInfo();
		for (OldJtpInfo oldJtp : oldJtpList) {
			if (allJtpIdMap.containsKey(oldJtp.oldJtpID)) {
				continue;
			}
			for (JTPObject newJtp : newJtpList) {
				if (newJtp.getType() == oldJtp.oldJtpType) {
					allJtpIdMap.put(oldJtp.oldJtpID, newJtp.getId());
					break;
				}
			}
		}
		return allJtpIdMap;
	}
	
	/**
	 * 获取所有旧的jtp型息
	 * 
	 * @param localDir
	 * @return
	 */
	public static List<OldJtpInfo> getOldJtpList(String localDir) {
		try {
			File xmlFile = new File(localDir + File.separator + "BackupInfo.xml");
			Document doc = XMLUtil.loadXMLDocument(new FileInputStream(xmlFile),"UTF-8");
			// The double slash finds Jtp elements anywhere in the document, wherever
			// writeAdditionalInfo's JTP element placed them.
			Element[] jtps = XMLUtil.selectElementList(doc, "//Jtp");

			List<OldJtpInfo> oldJtpList = new ArrayList<OldJtpInfo>();
			for (Element jtpEle : jtps) {
				int oldJtpType = Integer.parseInt(jtpEle.getAttribute("Type"));
				int oldJtpID = Integer.parseInt(jtpEle.getAttribute("ID"));
				String oldJtpName = jtpEle.getAttribute("Name");
				String oldJtpVersion = jtpEle.getAttribute("JtpVersion");
				OldJtpInfo oldJtp = new OldJtpInfo(oldJtpVersion, oldJtpType, oldJtpID,oldJtpName);
				oldJtpList.add(oldJtp);
			}

			return oldJtpList;
		} catch (Exception e) {
			e.printStackTrace();
			// A missing file, a parse error or a non-numeric Type or ID all give an empty list,
			// which the reassignment code treats as no old JTPs.
			return new ArrayList<OldJtpInfo>(0);
		}
	}

	/**
	 * 备份后记录备份信息
	 * 
	 * @param localDirPath
	 * @param originalSize
	 */
	public static boolean recordBackupInfo(String localDirPath, BigDecimal originalSize) {
		try {
			String xmlFileName = "../conf/backup/backup.xml";
			File xmlFile = new File(xmlFileName);
			if (!xmlFile.exists()) {
				// On the first backup the log file and its folder are created, so the load below
				// always finds a root element.
				BackupUtils.createBackupLogXml(xmlFile);
			}

			
			Document doc = XMLUtil.loadXMLDocument(new FileInputStream(xmlFile),"UTF-8");
			Element root = doc.getDocumentElement();
			// These three attributes are exactly what getBackupList and removeBackupItem read.
			Element item = doc.createElement("BackupItem");
			item.setAttribute("time", DateUtil.getFormattedCurrentTime());
			item.setAttribute("path", localDirPath);
			item.setAttribute("originalSize", originalSize.toString());
			root.appendChild(item);
			XMLUtil.saveXml(doc, xmlFile, "UTF-8");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 新建备份信息记录文件
	 * 
	 * @param xmlFile
	 * @throws Exception
	 */
	public static synchronized void createBackupLogXml(File xmlFile) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = doc.createElement("Backup");
		doc.appendChild(root);
		// Creates any missing parent folders, so saveXml can write into ../conf/backup on a fresh
		// install.
		File parent = xmlFile.getParentFile();
		if (!parent.exists()) {
			parent.mkdirs();
		}
		XMLUtil.saveXml(doc, xmlFile, "UTF-8");
		return;
	}

	/**
	 * 备份数据库
	 */
	public static boolean backupDb(MyZipOutputStream zio) throws IOException {
		// 输出各表的信息到备份文件
		for (String tableName : DATA_TABLE_NAME) {
			zio.putNextEntry(new ZipEntry(tableName + ".xml"));

			// 访问URL
			String aspx = "/elecroc/BakMgr/Backup.aspx?act=backupDB&tableName=" + tableName;
			URL url = param.getURL(aspx);

			BufferedInputStream bufIs = new BufferedInputStream(url.openStream());
			try {
				int len = 0;

				// 当无法读取字节数时说明备份作业是失败的
				int first = bufIs.read();
				if (first == -1) {
					return false;
				}
				zio.write(first);

				// 写入备份数据
				byte[] buf = new byte[1024 * 16];
				while ((len = bufIs.read(buf)) > 0) {
					if (zio.isCanceled()) {
						return false;
					}
					zio.write(buf, 0, len);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				return false;
			} finally {
				bufIs.close();
			}

		}
		return true;
	}

	/**
	 * 恢复数据库
	 * 
	 * @param dirName
	 *            备份文件夹名字
	 * @throws IOException
	 */
	public static boolean restoreDB(String dirName) throws IOException {
		// 跟文件夹下的数据库恢复文件
		String dbPath = dirName + File.separator + BackupUtils.dbDirName + File.separator + BackupUtils.dbInfoName;
		MyZipInputStream zipIs = new MyZipInputStream(new CountingInputStream(new FileInputStream(dbPath)));

		// restore aspx
		String aspx = "/elecroc/BakMgr/Restore.aspx?act=restoreDb";
		ZipEntry entry = null;
		byte[] buf = new byte[1024 * 16];
		boolean ret = true;
		// 逐个恢复备份文件中的表
		while ((entry = zipIs.getNextEntry()) != null) {
			if (zipIs.isCanceled()) {
				return false;
			}
			if (entry.isDirectory()) {
				continue;
			}

			// Only the part after the last '/' is kept; the table name is that part up to its
			// first dot, so "Role.xml" uploads as table Role. An entry name with no dot makes
			// substring throw.
			String relativeFilePath = entry.getName().substring(entry.getName().lastIndexOf('/') + 1);
			File tempFile = tempFileFor(entry.getName());
			try {
				// An extraction failure is logged and ends the restore without uploading.
				ArchiveDataManager.extract(zipIs, tempFile, buf);
			} catch (IOException e) {
				e.printStackTrace();
				tempFile.delete();
				ret = false;
				break;
			}
			// uploadchunk
			String aspxURL = aspx + "&tableName="
					+ Coder.encodeUTF8(relativeFilePath.substring(0, relativeFilePath.indexOf(".")));

			// upload
			 ret = HttpUtil.uploadChunkFile(aspxURL, tempFile, zipIs);
			 tempFile.delete();
			 zipIs.closeEntry();
			 if(!ret) break;
		}
		zipIs.close();

		return ret;
	}

	
	/**
	 * Resolves an entry name under ../temp and rejects any name whose canonical path falls outside
	 * that folder. For example, "../x.xml" resolves next to temp and throws IOException.
	 */
	private static File tempFileFor(String entryName) throws IOException {
		File tempFile = new File("../temp/" + entryName);
		String basePath = new File("../temp").getCanonicalPath();
		if (!tempFile.getCanonicalPath().startsWith(basePath + File.separator)) {
			throw new IOException("Invalid entry name: " + entryName);
		}
		return tempFile;
	}

	/* 备份文件的数据库子文件夹 */
	public static final String dbInfoName = "DBInFo.arc3";
	public static final String dbDirName = "Database";
	
}
