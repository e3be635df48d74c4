/*
 * Reads, saves, deletes, imports and exports proof tone curves kept on a server, through static
 * methods that build ProofManager.aspx query strings and pass them to HttpUtil or to the upload
 * and download helpers. Curves travel as XML: saveProofToneCurve writes one TransferCurve element
 * per separation, and getProofToneCurve reads those elements back and parses the Curve attribute
 * with parseY24. Desktop import takes either a single .pcrv file or a .pcvz zip, which
 * importMultiCurve unpacks into a temporary folder, checks with checkInDir, uploads and then
 * deletes. Export writes one .pcrv file, or zipCurve fetches several .pcrv files over HTTP into
 * one .pcvz archive.
 */
package com.galvovex.elecroc.manager.proof.curve;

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
import com.galvovex.elecroc.model.curve.CurveType;
import com.galvovex.elecroc.model.curve.tone.ToneSamplingValue;
import com.galvovex.elecroc.model.manager.FileInfo;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 校样管理使用的加网曲线数据管理器，通过HTTP读取服务器的校样点、校样调子曲线数据。
 */
public class ProofCurveDataManager implements IDataManager {
	/**
	 * Shared by showImportInfo, while the other methods fetch SystemParam.getInstance() locally.
	 */
	private static SystemParam param = SystemParam.getInstance();
	
	/**
	 * Every member is static, so no instance is ever created.
	 */
	private ProofCurveDataManager() {
	}

	/**
	 * 取得校样点或校样调子曲线文件的名称列表。
	 * @param curveType 校样曲线类别。
	 * @return 校样点或校样调子曲线名称列表。
	 */
	@SuppressWarnings("unchecked")
	public static Vector<FileInfo> getProofCurveFileList(CurveType curveType) {
		String aspx = "/elecroc/ProofManager.aspx?act=getProofCurveList&curveType=" + curveType;
		
		List<String> strList = HttpUtil.getHttpResponseData(aspx);
		// A null response yields an empty list rather than null, so callers can hand the result
		// straight to a table model.
		if (strList == null) return new Vector<FileInfo>(0);
		
		Vector<FileInfo> data = new Vector<FileInfo>(strList.size());
		for (String item : strList) {
			// Each line must contain an '@'. The first two parts go to FileInfo, so "A@B" gives
			// FileInfo("A", "B") and "A@B@C" drops "C". A line without '@' throws
			// ArrayIndexOutOfBoundsException, which this method does not catch.
			String[] sa = item.split("@");
			data.add(new FileInfo(sa[0], sa[1]));
		}
		return data;
	}
	
	/**
	 * 取得专色校样曲线名称列表。
	 * @return 专色校样曲线名称列表。
	 */
	public static String[] getProofSpotCurveList() {
		Vector<FileInfo> data = getProofCurveFileList(CurveType.PROOF_TONE_SPOT);
		// Keeps the server's order and takes only getFileName from each entry.
		String[] systemCurveList = new String[data.size()];
		
		int i = 0;
		for (FileInfo info : data) {
			systemCurveList[i++] = info.getFileName();
		}
		return systemCurveList;
	}
	
	/**
	 * 保存校样调子曲线到服务器。
	 * @param curveData 校样调子曲线数据。
	 * @return 真：成功；假：失败。
	 */
	public static boolean saveProofToneCurve(ProofToneCurve curveData) {
		String curveName = curveData.getCurveName();
		CurveType curveType = curveData.getCurveType();
		// Only the name is UTF-8 encoded for the query string; the type is added through its
		// toString form, as in every request in this class.
		String aspx = "/elecroc/ProofManager.aspx?act=addProofCurve&curveName=" +
			Coder.encodeUTF8(curveName) + "&curveType=" + curveType;
		
		try {
		    DocumentBuilderFactory domFact = DocumentBuilderFactory.newInstance();
		    DocumentBuilder domBuilder = domFact.newDocumentBuilder();
		    Document doc = domBuilder.newDocument();
		    // Builds the tree ProofCurve (with a CurveType attribute) > TransferCurveSet >
		    // TransferCurve, which is the shape getProofToneCurve selects with "//TransferCurve".
		    Element rootNode = doc.createElement("ProofCurve");
			rootNode.setAttribute("CurveType", curveType.toString());
		    Element transferSet = doc.createElement("TransferCurveSet");
		    rootNode.appendChild(transferSet);
		    
			HashMap<String, ToneSamplingValue> map = curveData.getSamplingMap();
			// Writes one TransferCurve per map key, in HashMap iteration order; an empty map sends
			// a set with no curves.
			for (Map.Entry<String, ToneSamplingValue> entry : map.entrySet()) {
				ToneSamplingValue sv = entry.getValue();
				// getProofToneCurve parses this attribute with parseY24, so this text must be
				// numbers separated by single spaces for the curve to load back.
				String samplingData = sv.toString();
				String uiCtrlPoints = sv.getUICtrlPoints();
				Element separationNode = doc.createElement("TransferCurve");
				separationNode.setAttribute("Separation", entry.getKey());
				separationNode.setAttribute("Curve", samplingData);
				separationNode.setAttribute("UICtrlPoints", uiCtrlPoints);
				transferSet.appendChild(separationNode);
			}
			doc.appendChild(rootNode);
			
			return HttpUtil.writeXmlDocument(aspx, doc);
		} catch (Exception e) {
			// Any failure while building or sending ends in false; the caller never sees the
			// exception.
			e.printStackTrace(System.err);
		}
		return false;
	}
	
	/**
	 * 根据校样调子曲线名称，取得保存的曲线数据。
	 * @param curveName 校样调子曲线名称。
	 * @param curveType 校样调子曲线类别。
	 * @return 校样调子曲线数据。如果出错，返回空曲线数据。
	 */
	public static ProofToneCurve getProofToneCurve(String curveName, CurveType curveType) {
		HashMap<String, ToneSamplingValue> map = null;
		String aspx = "/elecroc/ProofManager.aspx?act=getProofToneCurve&curveName=" +
			Coder.encodeUTF8(curveName) + "&curveType=" + curveType;
		// Reads the XML straight from the URL. Any failure here, whether network, parsing or a bad
		// number, lands in the catch and returns an empty curve of the requested type that carries
		// no name.
		try {
			URL url = SystemParam.getInstance().getURL(aspx);
			InputStream is = url.openStream();
			Document doc = XMLUtil.loadXMLDocument(is, "utf-8", false);
			Element rootNode = doc.getDocumentElement();
			Element[] samplingNodeList = XMLUtil.selectElementList(rootNode, "//TransferCurve");
			
			map = new HashMap<String, ToneSamplingValue>(samplingNodeList.length);
			for (Element e : samplingNodeList) {
				String separation = e.getAttribute("Separation");
				String uiCtrl = e.getAttribute("UICtrlPoints");
				String curveVal = e.getAttribute("Curve");
				ToneSamplingValue sv = new ToneSamplingValue();
				// For example, Curve "0 50 100" becomes {0.0, 50.0, 100.0}.
				sv.setSamplingData(parseY24(curveVal));
				sv.setUICtrlPoints(uiCtrl);
				// If a Separation value repeats, the later element overwrites the earlier one.
				map.put(separation, sv);
			}
		} catch (Exception ioe) {
			ioe.printStackTrace(System.err);
			return new ProofToneCurve(curveType);
		}
		
		return new ProofToneCurve(curveName, curveType, map);
	}
	
	/**
	 * 将曲线数据字符串解析为实数数组。曲线数据字符串的数值用空格分隔。
	 * @param str 曲线数据字符串。
	 * @return 实数数组。
	 */
	private static float[] parseY24(String str) {
		// Splits on single spaces. A leading or doubled space produces an empty item, and
		// Float.parseFloat then throws NumberFormatException, which getProofToneCurve catches.
		// Trailing spaces are dropped by split, so "1 2 " gives two values.
		String[] sa = str.split(" ");
		float[] yVal = new float[sa.length];
		int i = 0;
		for (String s : sa) {
			yVal[i++] = Float.parseFloat(s);
		}
		return yVal;
	}
	
	/**
	 * 删除指定校样调子曲线。
	 * @param curveName 校样调子曲线名称。
	 * @param curveType 校样调子曲线类别。
	 * @return 真：成功；假：失败。
	 */
	public static boolean removeProofCurve(String curveName, CurveType curveType) {
		String aspx = "/elecroc/ProofManager.aspx?act=removeProofCurve&curveName=" +
			Coder.encodeUTF8(curveName) + "&curveType=" + curveType;
		// Returns the result of getHttpRequest unchanged.
		return HttpUtil.getHttpRequest(aspx);
	}
	
	/**
	 * 检查指定的校样调子曲线文件是否在服务器上存在。
	 * @param curveType 校样调子曲线类别。
	 * @param fileNames 要检查的文件名称。
	 * @return 服务器返回的结果，按行拆分。
	 */
	public static String[] checkExists(CurveType curveType, String[] fileNames) {
		String aspx = "/elecroc/ProofManager.aspx?act=checkProofCurveExists&curveType=" + curveType;
		HttpUtil.HttpResult result = HttpUtil.writeCharData2(aspx, fileNames);
		// Splits on "\n" only. An empty response gives a one-element array holding "", and "\r\n"
		// line endings leave a trailing "\r" on each item.
		return result.getResponBuffer().toString().split("\n");
	}
	
	/**
	 * 桌面端导入校样曲线。
	 * @param owner 父框体。
	 * @param curveType 校样调子曲线类别。
	 * @return 真：成功；假：失败。
	 */
	public static boolean importProofCurve(JFrame owner, CurveType curveType) {
		boolean importSucess=false;
		String aspx = "/elecroc/ProofManager.aspx?act=importProofCurve&curveType=" + curveType;
		UploadSmallFileStrategy uploadStrategy = new UploadSmallFileStrategy(aspx);
		// The same upload manager and upload strategy serve both the single-file path and the
		// .pcvz path below.
		ProofCurveUploadManager uploadManager = new ProofCurveUploadManager(owner, curveType, uploadStrategy);
		SystemParam param = SystemParam.getInstance();
		
		// 设置上传时文件存在是否覆盖的提示信息。
		String msg = param.getString("message.upload.exists.confirm",
			"The file already exists, do you want to replace it?");
		uploadManager.setOverWritePrompt(msg);

		String[] suffix = new String[] {".pcrv",".pcvz"};	// 校样曲线文件延伸名。
		String approveStr = param.getString("proofmngr.curve.importcurve", "Import proofing tune curve");
		String desc = param.getString("proofmngr.curve.proofcurvefile", "Founder Elecroc proofing tune curve file(\".pcrv\")");
		String defaultCurveDir = getLastOpenedDir(DirectoryChooserOp.IMPORT);
		File[] files = uploadManager.chooseFile(suffix, defaultCurveDir, approveStr, desc);
		// Remembers the folder only when the first chosen file exists, and does so before the
		// empty-selection check.
		if(files.length>0&&files[0].exists()) {
			saveCurrentDir(DirectoryChooserOp.IMPORT, files[0]);
		}
		// 未选择文件
		if(files.length==0){
			// Cancelling returns here, without the result dialog that every other outcome shows.
			return false;
		}
		File selfile=files[0];
		// Only the first file's ending decides the path, and the test has no dot, so "a.pcrv"
		// matches. A name with neither ending leaves the result false, and the failure dialog is
		// shown.
		if(selfile.getName().endsWith("pcrv")){//选中pcrv文件:单个文件导入
			importSucess=uploadManager.upload(files);
		}else{
			if(selfile.getName().endsWith("pcvz")){//选中pcvz文件:多个文件导入
				importSucess=importMultiCurve(owner, files,uploadManager);
			}
		}
		//导入成功或失败提示信息
		showImportInfo(importSucess);
	
		return importSucess;	
	}
	
	//显示导入成功或失败信息
	public static  void showImportInfo(boolean bRet){
		// Both dialogs have no parent and read their texts through getResourceString.
		if(bRet){
			JOptionPane.showMessageDialog(null,param.getResourceString(
					 "message.import.succeed"),
						param.getResourceString("message.info"),
						JOptionPane.INFORMATION_MESSAGE);
		}else{
			JOptionPane.showMessageDialog(null,param.getResourceString("message.import.fail"),
						param.getResourceString("message.info"),
						JOptionPane.ERROR_MESSAGE);
		}
	}
	
	//取最近存取的存取校样曲线文件的目录
	private static String getLastOpenedDir(DirectoryChooserOp op) {
		// Import and export remember separate folders, keyed by this class, "ProofCurve" and op.
		return PreferencesUtil.getDefaultDirPath(ProofCurveDataManager.class, "ProofCurve", op);
	}
	
	//保存最近存取的校样曲线文件的目录。
	private static void saveCurrentDir(DirectoryChooserOp op, File f) {
		PreferencesUtil.saveCurrentDir(ProofCurveDataManager.class, "ProofCurve", op, f);
	}
	
	/**
	 * 桌面端导出校样曲线。
	 * @param fileDlgOwner 父框体。
	 * @param fileName 要导出的文件名。
	 * @param curveType 校样调子曲线类别。
	 */
	public static void exportProofCurve(Component fileDlgOwner, String fileName, CurveType curveType) {
		String lastOpenedDir = getLastOpenedDir(DirectoryChooserOp.EXPORT);
		String localDestFilePath = DownloadUploadUtil.selectLocalPath(fileDlgOwner,
			fileName, ".pcrv", lastOpenedDir);
		// A null path means the user cancelled, and nothing is saved or downloaded.
		if (localDestFilePath != null) {
			saveCurrentDir(DirectoryChooserOp.EXPORT, new File(localDestFilePath));

			// The query ends with an empty fileName parameter; the file name itself is passed
			// separately to exportSmallFile.
			String proofManagerAspx = "/elecroc/ProofManager.aspx?act=exportProofCurve&curveType="
					+ curveType + "&fileName=";
			
			DownloadUploadUtil.exportSmallFile(fileDlgOwner,
				fileName, localDestFilePath, proofManagerAspx);
		}
	}
	
	/**
	 * 桌面端导入多个校样曲线文件(.pcvz文件)。
	 * @param owner 父框体。
	 * @param fs 导入的多个校样曲线文件。
	 * @param  pcm 上传管理类。
	 * @return 真：成功；假：失败。
	 */
	public static boolean importMultiCurve(JFrame owner,File[] fs,ProofCurveUploadManager pcm){
		boolean importSucess=false;
		ZipInputStream zipIs = null;
		BufferedInputStream bufIs = null;
		BufferedOutputStream bufOs = null;
		byte[] buf = new byte[1024*512];
		// This relative path resolves against the working directory. The whole folder is removed
		// after the upload.
		String temDir="../temp/curves/";
		
		int len=0;
		try{
			// Only fs[0] is read; any other chosen files are ignored.
			bufIs = new BufferedInputStream(new FileInputStream(fs[0].getAbsolutePath()));
			zipIs = new ZipInputStream(new FileInputStream(fs[0].getAbsolutePath()));
			ZipEntry e=null;
			//取出临时文件夹
			File dir=new File(temDir);
			if(!dir.exists()){
				dir.mkdirs();
			}//生成每个从zip解压出来的文件
			while((e = zipIs.getNextEntry()) != null){
				String temfile=temDir;
				// Drops the text up to the first '/' and appends ".pcvz": "curves/Gray" becomes
				// "Gray.pcvz", and "Gray" (indexOf gives -1, so substring starts at 0) also
				// becomes "Gray.pcvz". Entries that map to the same name overwrite each other.
				String name=e.getName().substring(e.getName().indexOf('/')+1)+".pcvz";
				temfile+=name;
				// An entry such as "x/../../y" resolves outside the temp folder. That throws
				// IOException, which the catch turns into false before anything is uploaded.
				File outFile = checkInDir(dir, new File(temfile));
				bufOs = new BufferedOutputStream(new FileOutputStream(outFile));
    			while((len = zipIs.read(buf)) > 0){
    				bufOs.write(buf, 0, len);
    			}
    			IOStreamUtil.close(bufOs);
    			zipIs.closeEntry();
    			// Extraction succeeds once at least one entry is written; an archive with no
    			// entries returns false and uploads nothing.
    			importSucess=true;
			}
		}catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			IOStreamUtil.close(zipIs, bufIs);
		}
		if(importSucess){
			File dirf=new File(temDir);
			// listFiles returns every file in the folder, including any that were there before
			// this call.
			File[] files=dirf.listFiles();//取出临时文件夹里的每一个文件
			// 上传每一个文件。
			importSucess=pcm.upload(files);
			// The folder is deleted whether or not the upload succeeded.
			FileUtil.removeDir(temDir);
		}
		return importSucess;
	}
	
	// 确认解压出的文件位于指定目录之内。
	private static File checkInDir(File dir, File f) throws IOException {
		// Canonical paths resolve ".." and links before the prefix test. Appending the separator
		// stops a sibling such as "curves2" from passing as inside "curves".
		String base = dir.getCanonicalPath();
		String path = f.getCanonicalPath();
		if (!path.startsWith(base + File.separator)) {
			throw new IOException("Invalid zip entry: " + f.getPath());
		}
		return f;
	}
	/**
	 * 桌面端导出多个校样曲线，导出的为zip文件。
	 * @param fileDlgOwner 父框体。
	 * @param names 要导出的多个校样曲线文件名称。
	 * @param type 校样曲线类型。
	 */
	public static void zipCurve(Component fileDlgOwner,String[] names,String type){
		SystemParam param = SystemParam.getInstance();
		String fileName="proofcurve";
		 String lastOpenedDir = getLastOpenedDir(DirectoryChooserOp.EXPORT);
		 String localDestFilePath = DownloadUploadUtil.selectLocalPath(fileDlgOwner,
			fileName,".pcvz", lastOpenedDir);
		 if (localDestFilePath != null) {
			try{
				BufferedInputStream bufIs = null;
				BufferedOutputStream bufOs = null;
	    		ZipOutputStream zipOs = null;
	    		byte[] buf = new byte[1024*16];
				bufOs = new BufferedOutputStream(new FileOutputStream(localDestFilePath));
	    		zipOs = new ZipOutputStream(bufOs);
	    		String host = param.getHostName();
	    		for(int m=0;m<names.length;m++){
	    			// The URI constructor quotes illegal characters and toASCIIString encodes
	    			// non-ASCII ones, so "My Curve" becomes "My%20Curve.pcrv". type is the combo
	    			// box text ("CMYK" or "Spot") used as a path segment.
	    			URL url = new URL("http", host, new URI(null, null, "/Resources/Proof2/ToneCurve/"+type+"/"+names[m]+".pcrv", null).toASCIIString());
	    			bufIs = new BufferedInputStream(url.openStream());
	    			ZipEntry e = null;
	    			// Each entry is named by the curve name alone, without ".pcrv".
	    			e = new ZipEntry(names[m]);
	    			zipOs.putNextEntry(e);
	    			int len = 0;
					while ((len = bufIs.read(buf)) > 0) {
						zipOs.write(buf, 0, len);
					}
					zipOs.closeEntry();
	    		}
	    		IOStreamUtil.close(bufIs ,zipOs ,bufOs);
			}catch(Exception e){
				e.printStackTrace();
				// A failure returns without any dialog; the success message appears only when
				// every curve was copied.
				return ;
			}
			JOptionPane.showMessageDialog(fileDlgOwner,
					param.getString("message.export.succeed", "Export succeed."),
					param.getResourceString("message.info"), JOptionPane.INFORMATION_MESSAGE);
		}
	}

}
