/*
 * Static helpers that send requests to the server's ProofManager.aspx endpoint to list, load,
 * save, delete, import and export proofing spot tables, plus the local file and zip handling
 * around import and export. The reserved table is stored as "ProofLineSpotTable" but shown under
 * SpotManageConstant's display name, and most methods convert between the two with toDisplayName
 * and getSpotTableFileName. Import uses a file chooser and either uploads .pspt files directly or
 * unpacks a .pstz zip into a temp folder first. Export downloads one .pspt file or streams several
 * tables into one zip. Chooser folders are remembered separately for import and export.
 */
package com.galvovex.elecroc.manager.proof.spot;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.common.util.http.DownloadUploadUtil;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.common.util.http.UploadSmallFileStrategy;
import com.galvovex.elecroc.model.IDataManager;
import com.galvovex.elecroc.model.PreferencesUtil;
import com.galvovex.elecroc.model.PreferencesUtil.DirectoryChooserOp;
import com.galvovex.elecroc.model.manager.FileInfo;
import com.galvovex.elecroc.model.spot.SpotManageConstant;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.util.List;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.w3c.dom.Document;

/**
 * 打样色水样表数据管理类。
 *
 */
public class ProofSpotDataManager implements IDataManager
{
	/**
	 * Shared settings object used for message texts in the static dialogs.
	 */
	private static SystemParam param = SystemParam.getInstance();
	
	/**
	 * 构造函数。
	 */
	private ProofSpotDataManager()
	{
	}
	
	/**
	 * 获取可用的打样色水样表文件列表。
	 * @return 如果IO操作失败，则返回大小为0的Vector对象，否则返回Vector对象， 可能为空。
	 */
	public static Vector<FileInfo> getProofSpotFileList()
	{
		String aspx = "/elecroc/ProofManager.aspx?act=getProofSpotFileList";
		// Each reply line has the form "name@value": the first field is the stored file name and
		// the second becomes FileInfo's second field. A null reply yields an empty list.
		List<String> strList = HttpUtil.getHttpResponseData(aspx);
		if(strList == null)
		{
			return new Vector<FileInfo>(0);
		}
		Vector<FileInfo> data = new Vector<FileInfo>(strList.size());
		for(String str : strList)
		{
			String[] sa = str.split("@");
			// Example: "ProofLineSpotTable@x" is listed under the system display name, while
			// "Red@x" stays "Red".
			data.add(new FileInfo(toDisplayName(sa[0]), sa[1]));
		}
		return data;
	}
	
	/**
	 * 判断水样表是否已存在
	 */
	public static boolean checkExists(String spotTableName)
	{
		String aspx = "/elecroc/ProofManager.aspx?act=getProofSpotFileList";
		List<String> strList = HttpUtil.getHttpResponseData(aspx);
		if(strList == null)
		{
			return false;
		}
		for(String str : strList)
		{
			String[] sa = str.split("@");
			// Matches either the display form or the stored form, so both "ProofLineSpotTable" and
			// its display name count as existing. With no reply from the server, the table is
			// reported as not existing.
			if(spotTableName.equals(toDisplayName(sa[0])) || spotTableName.equals(sa[0]))
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 将水样表文件名转换为显示名。
	 * @param spotTableFileName 水样表文件名
	 * @return 显示名.
	 */
	private static String toDisplayName(String spotTableFileName)
	{
		// Only the reserved stored name is mapped; any other name, including null, is returned
		// unchanged.
		if(spotTableFileName != null && spotTableFileName.equals("ProofLineSpotTable"))
		{
			return SpotManageConstant.getProofLineSpotTableDispalyName();
		}
		return spotTableFileName;
	}
	
	/**
	 * 显示名转换为水样表文件名。
	 * @return 水样表文件名。
	 */
	private static String getSpotTableFileName(String displayName)
	{
		// Inverse of toDisplayName: only the reserved display name maps back to
		// "ProofLineSpotTable".
		if(displayName.equals(SpotManageConstant.getProofLineSpotTableDispalyName()))
		{
			return "ProofLineSpotTable";
		}
		return displayName;
	}
	/**
	 * 获取水样表表Catalog中的数据。
	 * @param fileName 水样表表数据文件名。
	 * @return 数据对应的CatalogData实例。
	 */
	public static ProofSpotCatalogData getCatalogData(String fileName) throws Exception
	{
		
		// A null name returns null, so the caller must check for null before using the result.
		if(fileName == null)
		{
			return null;
		}
		fileName=getSpotTableFileName(fileName);
		// The display name is first mapped to the stored name and then URL-encoded, so names with
		// spaces or non-ASCII characters reach the server intact.
		String aspx = "/elecroc/ProofManager.aspx?act=getSpotTableData&"
				+ "tableName=" + Coder.encodeUTF8(fileName);
		
		URL url = SystemParam.getInstance().getURL(aspx);
		// Network and XML parse errors are thrown to the caller; editSpotTable catches them and
		// gives up.
		Document doc = XMLUtil.loadXMLDocument(url.openStream(), "utf-8", false);//FIXME: 不要用逐一硬编码，要使用常量！
		
		return new ProofSpotCatalogData(fileName, doc);
	}

	/**
	 * 将打样色水样表保存到文件中。
	 * @param data 待保存的打样色水样表的Catalog对象。
	 * @return 成功，则返回true；失败，则返回false。
	 */
	public static boolean  saveCatalogData(ProofSpotCatalogData data)
	{
		// Unlike deleteCatalog, the catalog name is sent without display-name mapping.
		String spotTableName = data.getCatalogName();
		String aspx = "/elecroc/ProofManager.aspx?act=saveProofSpotTable&" 
			+ "tableName=" + Coder.encodeUTF8(spotTableName);
		return HttpUtil.writeXmlDocument(aspx, data.toXml());
	}
	
	/**
	 * 删除打样色水样表数据。
	 * @param catalogName 数据表对应的Catalog名称。
	 */
	public static boolean deleteCatalog(String catalogName)
	{
		// Maps the display name back to the stored name before sending the delete request, and
		// returns the request's result.
		catalogName = getSpotTableFileName(catalogName);
		String aspx = "/elecroc/ProofManager.aspx?act=delProofSpotTable&"
				+ "tableName=" + Coder.encodeUTF8(catalogName);
		return HttpUtil.getHttpRequest(aspx);
	}
	/**
	 * 弹出导入成功或失败的消息框
	 */
	public static void showImportInfo(boolean bRet)
	{
		if(bRet)
		{
			// A null parent makes Swing centre the dialog on the screen rather than over a window.
			JOptionPane.showMessageDialog(null, 
					param.getResourceString("message.import.succeed"), 
					param.getResourceString("message.info"), 
					JOptionPane.INFORMATION_MESSAGE);
		}
		else
		{
			JOptionPane.showMessageDialog(null,			
					param.getResourceString("message.import.fail"), 
					param.getResourceString("message.info"),
					JOptionPane.ERROR_MESSAGE);
		}
	}
	/**
	 * 导入水样表
	 */
	public static boolean importProofSpotTable(JFrame owner)
	{
		boolean importSucess=false;
		SystemParam param = SystemParam.getInstance();
		String aspx = "/elecroc/ProofManager.aspx?act=importProofSpotTable";
		UploadSmallFileStrategy uploadStrategy= new UploadSmallFileStrategy(aspx);
		ProofSpotUploadManager uploadManager= new ProofSpotUploadManager(owner, null, uploadStrategy);
		uploadManager.setOverWritePrompt(" "+param.getString("message.upload.exists.confirm", "The file already exists, do you want to replace it?"));
		// The chooser accepts both single-table .pspt files and zipped .pstz bundles.
		String[] suffix = new String[]{".pspt", ".pstz"};
		String approveStr = param.getString("proofmngr.spot.importFile", "Import proofing spot color file");
		String desc = param.getString("proofmngr.spot.proofSpotFile", "Founder Elecroc proofing spot color file(\".pspt\")");
		
		String defaultChooseDir = getLastOpenedDir(DirectoryChooserOp.IMPORT);
		File[] files = uploadManager.chooseFile(suffix, defaultChooseDir, approveStr, desc);
		// Cancelling the chooser returns false without showing a message.
		if(files.length == 0)
		{
			return false;
		}
		File selfile=files[0];
		if (files.length > 0 && files[0].exists())
		{
			// Remembers the first file's folder for the next import.
			saveCurrentDir(DirectoryChooserOp.IMPORT, files[0]);
		}
		// Only the first file's ending decides the path. A first name with neither ending leaves
		// the result false, and the failure message is shown.
		if(selfile.getName().endsWith("pspt"))
		{
			importSucess = uploadManager.upload(files);
		}
		else if(selfile.getName().endsWith("pstz"))
		{
			importSucess=importMultiSpotTable(owner,files,uploadManager);			
		}
		showImportInfo(importSucess);
		return importSucess;
	}
	/**
	 * 解压zip文件，并上传文件中的文件。
	 * @param fs 选中的zip文件，只处理第一个
	 */
	public static boolean importMultiSpotTable(JFrame owner,File[] fs,ProofSpotUploadManager pum)
	{
		boolean importSucess=false;
		ZipInputStream zipIs=null;
		BufferedInputStream bufIs=null;
		BufferedOutputStream bufOs=null;
		// 512 KB copy buffer used when extracting each zip entry.
		byte[] buf=new byte[1024*512];
		//临时解压目录
		String temDir="../temp/prooftable/";
		String temfile;
		String name;
		int len=0;
		try
		{
			bufIs=new BufferedInputStream(new FileInputStream(fs[0].getAbsolutePath()));
			zipIs=new ZipInputStream(new FileInputStream(fs[0].getAbsolutePath()));
			ZipEntry e=null;
			File dir = new File(temDir);
			if(!dir.exists())
			{
				dir.mkdirs();
			}			
			while((e=zipIs.getNextEntry())!=null)
			{
				temfile=temDir;
				//取出zip文件中的文件名,因为导入的是整个zip文件，所以zip里的文件会有路径名
				name=e.getName().substring(e.getName().indexOf('/')+1)+".pspt";
				temfile+=name;
				File outFile=new File(temfile);
				// Entries whose resolved path falls outside the temp folder, for example names
				// containing "../", are skipped without being written.
				if(!isInsideDir(dir, outFile))
				{
					zipIs.closeEntry();
					continue;
				}
				bufOs=new BufferedOutputStream(new FileOutputStream(outFile));
				while((len=zipIs.read(buf))>0)
				{
					bufOs.write(buf,0,len);
				}
				IOStreamUtil.close(bufOs);
				zipIs.closeEntry();
				// One extracted entry is enough for the extraction to count as a success.
				importSucess=true;				
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// Any read or write error aborts the whole import before the upload starts.
			return false;
		}
		finally
		{
			IOStreamUtil.close(zipIs,bufIs);
		}
		if(importSucess)
		{
			File dirf=new File(temDir);
			// Uploads every file in the temp folder, including any already there before this
			// import, and then removes the folder.
			File[] files=dirf.listFiles();
			importSucess=pum.upload(files);
			FileUtil.removeDir(temDir);
		}
		return importSucess;
	}
	
	private static boolean isInsideDir(File dir, File f) throws IOException
	{
		// Appending the separator stops a sibling folder such as "prooftable2" from passing as
		// inside "prooftable".
		String base = dir.getCanonicalPath() + File.separator;
		return f.getCanonicalPath().startsWith(base);
	}
	
	private static String getLastOpenedDir(DirectoryChooserOp op)
	{
		// Preferences are keyed by this class, "ProofSpot" and the operation, so import and export
		// remember different folders.
		return PreferencesUtil.getDefaultDirPath(ProofSpotDataManager.class, "ProofSpot", op);
	}
	private static void saveCurrentDir(DirectoryChooserOp op, File f)
	{
		PreferencesUtil.saveCurrentDir(ProofSpotDataManager.class, "ProofSpot", op, f);
	}
	/**
	 * 导出水样表数据。
	 */
	public static void exportProofSpotTable(Component fileDlgOwner, String fileName)
	{
		fileName=getSpotTableFileName(fileName);
		String lastOpenedDir = getLastOpenedDir(DirectoryChooserOp.EXPORT);
		String localDestFilePath = DownloadUploadUtil.selectLocalPath(
				fileDlgOwner, fileName, ".pspt", lastOpenedDir);
		// selectLocalPath returns null when the user cancels, and then nothing is downloaded.
		if(localDestFilePath != null)
		{
			saveCurrentDir(DirectoryChooserOp.EXPORT, new File(localDestFilePath));
			String curveManagerAspx = "/elecroc/ProofManager.aspx?act=exportProofSpotTable&fileName=";
			DownloadUploadUtil.exportSmallFile(
				fileDlgOwner, fileName, localDestFilePath, curveManagerAspx);
		}
	}
	/**
	 * 导出多个水样表
	 */
	public static void zipSpotTable(Component fileDlgOwner,String[] names)
	{
		SystemParam param = SystemParam.getInstance();
		// Suggested name for the zip in the save dialog.
		String fileName ="proofspottable";
		String lastOpenedDir = getLastOpenedDir(DirectoryChooserOp.EXPORT);
		String localDestFilePath = DownloadUploadUtil.selectLocalPath(
				fileDlgOwner, fileName, ".pstz", lastOpenedDir);
		if(localDestFilePath !=null)
		{
			try
			{
				BufferedInputStream bufIs=null;
				BufferedOutputStream bufOs=null;
				ZipOutputStream zipOs=null;
				URL url=null;
				byte[]buf=new byte[1024*16];
				bufOs=new BufferedOutputStream(new FileOutputStream(localDestFilePath));
				zipOs=new ZipOutputStream(bufOs);
				int len=0;
				String host=param.getHostName();
				for(int m=0;m<names.length;m++)
				{
					// Overwrites the caller's array in place, so after the call the reserved table
					// appears under its stored name.
					if(names[m].equals(SpotManageConstant.getProofLineSpotTableDispalyName()))
					{
						names[m]="ProofLineSpotTable";
					}
					// The multi-argument URI constructor quotes illegal characters and
					// toASCIIString escapes non-ASCII ones. For example, "My Red" is fetched from
					// /Resources/Proof2/SpotTable/My%20Red.pspt.
					url=new URL("http",host,new URI(null,null,"/Resources/Proof2/SpotTable/"+names[m]+".pspt",null).toASCIIString());
					bufIs=new BufferedInputStream(url.openStream());
					ZipEntry e=null;
					// Entries are named by the stored table name without an extension;
					// importMultiSpotTable appends ".pspt" again when unpacking.
					e=new ZipEntry(names[m]);
					zipOs.putNextEntry(e);
					len=0;
					while((len=bufIs.read(buf))>0)
					{
						zipOs.write(buf,0,len);
					}
					zipOs.closeEntry();
				}
				IOStreamUtil.close(bufIs,zipOs,bufOs);
			}
			catch(Exception e)
			{
				// On failure the success message is skipped, and no error dialog is shown.
				e.printStackTrace();
				return;
			}
			JOptionPane.showMessageDialog(fileDlgOwner, param.getString("message.export.succeed", "Export succeed."), param.getResourceString("message.info"), JOptionPane.INFORMATION_MESSAGE);
		}
		
	}
}
