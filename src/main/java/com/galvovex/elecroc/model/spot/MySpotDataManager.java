/*
 * Static helpers for spot color tables, which come from three sources: custom tables held on a
 * server behind the SpecialColor.aspx actions and reached through HttpUtil, Pantone tables read
 * from local ".sts" text files, and local files in XML (".spot"), line-rule text (".spt") or zip
 * (".sptz") form. Import runs importCustomSpotTable, then checkFile, then either uploadFiles or
 * upload directly; uploadFiles unzips into a temp directory and then calls upload. upload checks
 * for same-named tables, reads each file, appends a "hidden" marker row and calls
 * addCustomSpotTable. Export reads a table with getCustomSpotTableData and writes it with
 * writeToXml; zipSpotTable does this for several tables through preZip. uploadFiles, preZip and
 * zipSpotTable share the "../temp/spottable/" directory and delete it when they finish.
 */
package com.galvovex.elecroc.model.spot;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.io.ICancelable;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.CollectionUtil;
import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.common.util.http.DownloadUploadUtil;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.common.util.http.HttpUtil.HttpResult;
import com.galvovex.elecroc.model.IDataManager;
import com.galvovex.elecroc.model.PreferencesUtil;
import com.galvovex.elecroc.model.PreferencesUtil.DirectoryChooserOp;
import com.galvovex.elecroc.model.manager.Info;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MySpotDataManager implements IDataManager
{

	/**
	 * Shared settings singleton used for resource strings by showImportInfo and
	 * exportCustomSpotTable; several other methods fetch their own local instance instead.
	 */
	private static SystemParam param = SystemParam.getInstance();

    /***
     * 构造函数，将建为私有模式，不允许外部建立
     */
	private MySpotDataManager(){
	}
	
	/**
	 * 由<code>Info</code>组成的<code>Vector</code>。表示自定义专色表(列表)
	 * @return Vector 之对象为<code>Info</code>
	 */
	public static Vector<Info> getCustomCatalogInfoList(){
    	// Each response line is split on colons and every part goes into Info; the line "A:B"
    	// becomes Info(new String[]{"A","B"}).
    	String aspx = "/elecroc/SpecialColor.aspx?act=getCustomTable";
    	List<String> strList = HttpUtil.getHttpResponseData(aspx);
    	// A null response list becomes an empty vector, so callers can iterate without a null
    	// check.
    	if(strList == null) return new Vector<Info>(0);
    	
    	Vector<Info> data = new Vector<Info>(strList.size());
    	for(String item : strList){
    		String[] parts = item.split(":");
    		data.add(new Info(parts));
    	}
    	return data;
	}
	
	/**
	 * 由<code>Info</code>组成的<code>Vector</code>。表示自定义专色表(列表)。
	 * 相比<code>getCustomCatalogInfoList</code>,第二个字段解析为整数。
	 * @return Vector 之对象为<code>Info</code>
	 */
	public static Vector<Info> getCustomCatalogInfoList2(){
    	String aspx = "/elecroc/SpecialColor.aspx?act=getCustomTable";
    	List<String> strList = HttpUtil.getHttpResponseData(aspx);
    	if(strList == null) return new Vector<Info>(0);
    	
    	Vector<Info> data = new Vector<Info>(strList.size());
    	for(String item : strList){
    		String[] parts = item.split(":");
    		// The second field goes through Integer.parseInt here; a non-numeric field throws
    		// NumberFormatException and a line without a colon throws
    		// ArrayIndexOutOfBoundsException, and neither is caught in this method.
    		data.add(new Info(new Object[]{parts[0], Integer.parseInt(parts[1])}));
    	}
    	return data;
	}

	/**
	 * 由<code>Info</code>组成的<code>Vector</code>。表示pantone专色表(列表)。
	 * 方法内部使用<code>FileUtil.listFiles(pantoneDir)</code>，通过pantone专色表存放路径
	 * 获取名称。pantone表的数据存放于../conf/spotcolor/pantone/txt，
	 * 表目录名称为文件名去掉扩展名的部分。
	 * @return Vector 之对象为<code>Info</code>
	 */
	public static Vector<Info> getPantoneCatalogInfoList(){
		// A relative path, so it resolves against the process working directory.
		String pantoneDir = "../conf/spotcolor/pantone/txt";
		
		String[] fileNames = FileUtil.listFiles(pantoneDir);
		// Each Pantone catalog gets this fixed second field, so its Info has the same two-field
		// shape as the entries from getCustomCatalogInfoList.
		String sysAdmin = "administrator";
		Vector<Info> data = new Vector<Info>(fileNames.length);
		for(String pf : fileNames){
			// The catalog name is the text before the first dot, so "Solid Coated.sts" gives
			// "Solid Coated".
			int i = pf.indexOf('.');
			String catalog = pf.substring(0, i);
			data.add(new Info(new String[]{catalog, sysAdmin}));
		}
		return data;
	}
	
	/**
	 * 通过<code>FileUtil.listFiles(pantoneDir)</code>读取pantone专色表目录列表
	 * @return 返回目录字符串数组
	 */
	public static String[] getPantoneCatalogList(){
		String pantoneDir = "../conf/spotcolor/pantone/txt";
		String[] files = FileUtil.listFiles(pantoneDir);
		// Returns bare names; getPantoneSpotList rebuilds the path by appending ".sts" to a name.
		String[] names = new String[files.length];
		for(int i = 0; i < files.length; i++){
			int dot = files[i].indexOf('.');
			names[i] = files[i].substring(0, dot);
		}
		return names;
	}
	
	/**
	 * 通过action获得自定义表的专色列表。此方法要求action返回格式为<code>String</code>类型，
	 * 字段符间格式为：ID:spotName:outputType:replaceBy:c:m:y:k。最后由此行记录构造
	 * <code>CustomSpotColor</code>对象。
	 * @param catalog 自定义表名
	 * @return Vector 之元素类型为<code>CustomSpotColor</code>, 表示专色列表
	 */
	public static Vector<CustomSpotColor> getCustomSpotTableData(String catalog){
		// The catalog is URL-encoded with Coder.encodeUTF8 so spaces and non-ASCII names survive
		// in the query string.
		String aspx = "/elecroc/SpecialColor.aspx?act=getSpotColorList&catalog=" + Coder.encodeUTF8(catalog);
    	List<String> strList = HttpUtil.getHttpResponseData(aspx);
    	if(strList == null) return new Vector<CustomSpotColor>(0);
    	
    	Vector<CustomSpotColor> data = new Vector<CustomSpotColor>(strList.size());
    	for(String item : strList){
    		String[] parts = item.split(":");
    		// All eight fields are parsed before the "hidden" check, so even a hidden row must be
    		// well formed. "12:Gold:1:Gold2:0:0.2:0.8:0.1" gives id 12, name Gold, out type index
    		// 1, replaceBy Gold2 and CMYK 0/0.2/0.8/0.1.
    		int id = Integer.parseInt(parts[0]);
    		SpotOutType outType = SpotOutType.paserIndex(Integer.parseInt(parts[2]));
    		String replaceby = parts[3];
    		float c = Float.parseFloat(parts[4]);
    		float m = Float.parseFloat(parts[5]);
    		float y = Float.parseFloat(parts[6]);
    		float k = Float.parseFloat(parts[7]);
    		
    		// upload and uploadSpotTable add this marker row to every table they send, and it is
    		// filtered out here. As a result it never appears in lists or in exports built from
    		// this method.
    		if(parts[1].equals("hidden")){//不显示名称为"hidden"的
    			continue;
    		}
    		CustomSpotColor customSpot = new CustomSpotColor(id, catalog, parts[1], outType, replaceby, c, m, y, k);
    		data.add(customSpot);    		
    	}
    	return data;
	}
	
	/**
	 * 把一个专色表导出到xml文件中存储起来(不走网络，直接操作本地磁盘)。
	 * 形成如下格式xml文档：<br>
	 * 	&lt;CustomSpotTable&gt;<br>
	 * 		&lt;Spot SpotName="1" OutputType="1" ReplaceBy="1"<br>
	 * 		C="0" M="0" Y="0" K="0.572"/&gt; <br>
	 * 		&lt;Spot SpotName="2" OutputType="1" ReplaceBy="2"<br>
	 * 		C="0" M="0.459" Y="0.471" K="0.412"/&gt; <br>
	 * 		&lt;Spot SpotName="3" OutputType="1" ReplaceBy="3"<br>
	 * 		C="0" M="0.906" Y="0" K="0.412"/&gt; <br>
	 * 		&lt;Spot SpotName="4" OutputType="1" ReplaceBy="4"<br>
	 * 		C="0.522" M="0" Y="0.61" K="0.46"/&gt; <br>
	 * 		....<br>
	 * 	&lt;/CustomSpotTable&gt; <br>
	 * @param xmlFile
	 * @return true 写入成功，false 写入失败
	 */
	public static boolean writeToXml(Vector<CustomSpotColor> data, File xmlFile){
		try{
			// The DOM is built in memory. Any exception, including parser setup, a null field
			// value or a write error, is printed and turned into false.
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			
			Element root = doc.createElement("CustomSpotTable");
			doc.appendChild(root);
			
			for(CustomSpotColor spot : data){
				Element e = doc.createElement("Spot");
				e.setAttribute("SpotName", spot.getSpotName());
				// OutputType is stored as the SpotOutType index, so readFromXml can map it back
				// with paserIndex.
				e.setAttribute("OutputType", String.valueOf(spot.getOutType().getIndex()));
				e.setAttribute("ReplaceBy", spot.getReplaceBy());
				// Concatenation with "" uses Float.toString, so 0.572f is written as "0.572".
				e.setAttribute("C", spot.getCyan() + "");
				e.setAttribute("M", spot.getMagenta() + "");
				e.setAttribute("Y", spot.getYellow() + "");
				e.setAttribute("K", spot.getBlack() + "");
				
				root.appendChild(e);
			}
			
			// Saved as UTF-8, which is the encoding readFromXml loads with.
			XMLUtil.saveXml(doc, xmlFile, "UTF-8");
			return true;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * 把一个xml文件读取到一个Vector中(不走网络，直接操作本地磁盘)。
	 * 读取的xml格式同<code>writeToXml</code>。
	 * @param xmlFile 
	 * @return Vector 之元素类型为<code>CustomSpotColor</code>, 表示专色列表
	 */
	public static Vector<CustomSpotColor> readFromXml(File xmlFile){
		try{
			Document doc = XMLUtil.loadXMLDocument(new FileInputStream(xmlFile), "UTF-8");
			Element root = doc.getDocumentElement();
			
			Vector<CustomSpotColor> data = new Vector<CustomSpotColor>();
			// The catalog name comes from FileUtil.getShortName of the file, not from the XML
			// content. upload uses the same call to choose the server catalog.
			String catName = FileUtil.getShortName(xmlFile);
			
			// The "//Spot" XPath matches Spot elements anywhere in the document, not only direct
			// children of the root.
			Element[] spotElems = XMLUtil.selectElementList(root, "//Spot");
			for(Element e : spotElems){
				String spotName = e.getAttribute("SpotName");
				// getAttribute returns "" for a missing attribute. parseFloat("") throws, so one
				// incomplete Spot makes the whole file return null.
				float c = Float.parseFloat(e.getAttribute("C"));
				float m = Float.parseFloat(e.getAttribute("M"));
				float y = Float.parseFloat(e.getAttribute("Y"));
				float k = Float.parseFloat(e.getAttribute("K"));
				
				CustomSpotColor spot = new CustomSpotColor(catName, spotName, c, m, y, k);
				
				String outType = e.getAttribute("OutputType");
				// A missing OutputType attribute comes back as "", which is why it is compared
				// with the empty string.
				if("".equals(outType)){
					outType = "3";//xml中无OutputType属性时默认为3
				}
				
				String replaceBy = e.getAttribute("ReplaceBy");
				spot.setOutType(SpotOutType.paserIndex(Integer.parseInt(outType)));
				spot.setReplaceBy(replaceBy);
				data.add(spot);
			}
			return data;
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 把一个文本文件读取到一个Vector中(不走网络，直接操作本地磁盘)。
	 * 格式同ELECROC的.spt文件
	 * @param f
	 * @return Vector 之元素类型为<code>CustomSpotColor</code>, 表示专色列表
	 */
	public static Vector<CustomSpotColor> readFromFile(File f){
		try{
			Vector<CustomSpotColor> data = new Vector<CustomSpotColor>();
			String catName = FileUtil.getShortName(f);
			
			FileInputStream fis = new FileInputStream(f);
			BufferedReader br = new BufferedReader(new InputStreamReader(fis));
			
			String line = null;
			while ((line = br.readLine()) != null) {
				// The section header is the only line skipped; every other line, blank lines
				// included, is parsed as a rule.
				if(line.equals("[SpotColorRule]")) continue;
				
				// The name is everything before the last '='. For "Gold=1xGold2/0:0.2:0.8:0.1",
				// where x is any single character, the name is "Gold" and out is "1".
				int equalpos = line.lastIndexOf('=');
				String spotName = line.substring(0, equalpos);
				// Only one character is read as the output type, so only single-digit types are
				// handled.
				String out = line.substring(equalpos+1, equalpos+2);
				String[] colors = {"0","0","0","0"};
				// Only types 0 and 1 carry CMYK after the last '/'; for other types the four
				// values stay "0".
				if(out.equals("0")||out.equals("1")){
					String color = line.substring(line.lastIndexOf('/')+1);
					String[] cmyk = color.split(":");
					colors[0]=cmyk[0];colors[1]=cmyk[1];colors[2]=cmyk[2];colors[3]=cmyk[3];
				}
				
				float c = Float.parseFloat(colors[0]);
				float m = Float.parseFloat(colors[1]);
				float y = Float.parseFloat(colors[2]);
				float k = Float.parseFloat(colors[3]);

				CustomSpotColor spot = new CustomSpotColor(catName, spotName, c, m, y, k);
				spot.setOutType(SpotOutType.paserIndex(Integer.parseInt(out)));
				//只有分解才有替换项
				String replaceBy = "";
				if(out.equals("1")){
					// The replacement name starts three characters past the last '=', skipping the
					// type digit and the one separator after it, and ends before the last '/'. The
					// example line above gives "Gold2".
					replaceBy = line.substring(line.lastIndexOf('=')+3, line.lastIndexOf('/'));
				}
				spot.setReplaceBy(replaceBy);
				data.add(spot);
			}
			br.close();
			
			return data;
		}
		catch(Exception e){
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 通过action检查专色放入真正的自定义库之前，检查同名库，返回服务器端已有同名库，
	 * 以便于用户作抉择。
	 * @param files
	 * @return 返回已有专色库名的字符串数组
	 */
	public static String[] checkExists(String[] files){
		String aspx = "/elecroc/SpecialColor.aspx?act=checkExist";
		// Sends all candidate names in one request; the reply lists the names that already exist,
		// one per line.
		HttpResult r = HttpUtil.writeCharData2(aspx, files);
		
		// An empty reply splits into one empty string, so the array then has length 1, not 0.
		return r.getResponBuffer().toString().split("\n");
	}

	public static void showImportInfo(boolean succeeded) {
		if (succeeded) {
			JOptionPane.showMessageDialog(null, param.getResourceString("message.import.succeed"), param.getResourceString("message.info"), JOptionPane.INFORMATION_MESSAGE);
		} else {
			JOptionPane.showMessageDialog(null, param.getResourceString("message.import.fail"), param.getResourceString("message.info"), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * 首先打开导入专色表对话框，获得专色文件，再判断文件类型调用<code>upload</code>或者<code>uploadFiles</code>
	 * @param owner 导入界面Dialog所有者
	 * @return 返回操作结果，为操作未发生导致失败或者操作成功
	 */
	public static boolean importCustomSpotTable(Component owner) {
		boolean ret = false;
		
		// ".spot" is the XML format, ".spt" is the line-rule text format and ".sptz" is a zip of
		// ".spot" entries.
		String[] suf = new String[] { ".spot", ".spt", ".sptz" };

		SystemParam param = SystemParam.getInstance();
		String approveStr = param.getString("spotcolor.importFile", "Import spot color file");
		String desc = param.getString("spotcolor.elecSpotFile", "Founder Elecroc spot color file(\".spot, .spt\")");

		String lastOpenedDir = getLastOpenedDir(DirectoryChooserOp.IMPORT);
		File[] files = DownloadUploadUtil.chooseFileImport(owner, suf, lastOpenedDir, approveStr, desc, false);

		// checkFile drops missing files and files with a wrong suffix, warning once for each.
		files = checkFile(files, suf);// checkFile返回有效文件
		if (files == null || files.length == 0) {
			return false;
		}

		// Remembers the folder of the first file for the next import chooser.
		if (files.length > 0 && files[0].exists()) {
			saveCurrentDir(DirectoryChooserOp.IMPORT, files[0]);
		}

		// Only the first file's suffix picks the path. uploadFiles unpacks only selectedFiles[0].
		// In upload, a ".sptz" file loads no data and sets the result to false.
		if(files[0].getName().endsWith(".sptz")){
			ret = uploadFiles(owner, files, null, null);
		}else{
			ret = upload(owner, files, null, null);
		}
		showImportInfo(ret);
		return ret;
	}

	private static String getLastOpenedDir(DirectoryChooserOp op) {
		// Preferences are keyed by this class and "Spot", with separate entries for import and
		// export.
		return PreferencesUtil.getDefaultDirPath(MySpotDataManager.class, "Spot", op);
	}

	private static void saveCurrentDir(DirectoryChooserOp op, File f) {
		PreferencesUtil.saveCurrentDir(MySpotDataManager.class, "Spot", op, f);
	}

	/**
	 * 上传专色，调用<code>readFromXml</code>和<code>addCustomSpotTable</code>上传
	 * 专色文件。
	 * <strong>相比于<code>upload(Component owner, File[] files, MyCounter counter, ICancelable notifyObj)</code>,
	 * 不检查同名库。</strong>
	 * @param files 要上传的文件
	 * @param counter 计数器，置null表不计数
	 * @param notifyObj 用于上传过程可被取消参数
	 * @param isAppend 为true时追加，否则覆盖
	 * @return 被取消时返回false，否则返回true；文件为空时抛出异常
	 */
	public static boolean uploadSpotTable(File[] files, MyCounter counter, ICancelable notifyObj, boolean isAppend) {
		// Throws instead of returning false, unlike upload.
		if (files == null || files.length == 0) {
			throw new RuntimeException("No file!");
		}

		int n = 0;
		for(File f : files){
			if(notifyObj != null && notifyObj.isCanceled()){
				return false;
			}
			
			String catalog = FileUtil.getShortName(f);
			// Every file is read as XML whatever its suffix. A file that fails to read is skipped
			// without notice, still advances the counter and does not change the true result.
			Vector<CustomSpotColor> data = readFromXml(f);
			if(data != null){
				data.add(new CustomSpotColor(FileUtil.getShortName(f), "hidden",0, 0, 0, 0));
				// The result of addCustomSpotTable is ignored, so a server failure still returns
				// true.
				addCustomSpotTable(catalog, data, isAppend);
			}
			
			if(counter != null){
				n++;
				// The counter holds the number of files handled so far, not a percentage.
				counter.setCount(n);
			}
		}
		
		return true;
	}
	
	/**
	 * 把sptz文件解压到临时目录，得到多个.spot文件，再调用<code>upload</code>上传，
	 * 最后删除临时目录。
	 * @param owner
	 * @return 返回操作结果，为操作未发生导致失败或者操作成功
	 */
	public static boolean uploadFiles(Component owner, File[] selectedFiles, MyCounter counter, ICancelable notifyObj){			
		boolean ret = false;
		
		ZipInputStream zipIn = null;
		BufferedInputStream bufIn = null;
		BufferedOutputStream bufOut = null;
		
		// A 512 KB copy buffer reused for every entry.
		byte buf[] = new byte[512 * 1024];
		String temDir = "../temp/spottable/";
		ZipEntry e = null;
		int len = 0;
		try {
			// 创建zip输入流
			bufIn = new BufferedInputStream(new FileInputStream(selectedFiles[0].getAbsolutePath()));
			zipIn = new ZipInputStream(new FileInputStream(selectedFiles[0].getAbsolutePath()));
			
			e = null;
			
			// 新建一个临时文件目录，来存放解压zip得到的xml文件
			File dir = new File(temDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			
			while ((e = zipIn.getNextEntry()) != null) {
				String temfile = temDir;
				// Drops everything up to the first '/' and adds ".spot", so "tables/Gold" and
				// "Gold" both become "Gold.spot". zipSpotTable writes bare table names as entries,
				// so its zips round-trip here.
				String name = e.getName().substring(e.getName().indexOf('/')+1)+ ".spot";
				temfile = temfile + name;
				// Canonical paths resolve "..", so an entry such as "../../x" that would land
				// outside the temp directory is skipped.
				if (!isInsideDir(dir, new File(temfile))) {
					zipIn.closeEntry();
					continue;
				}
				bufOut = new BufferedOutputStream(new FileOutputStream(temfile));
				while ((len = zipIn.read(buf)) > 0) {
					bufOut.write(buf, 0, len);
				}
				
				// Each extracted file is closed before the next entry is opened.
				IOStreamUtil.close(bufOut);
				zipIn.closeEntry();
			}
			
		}catch (Exception e1) {
			e1.printStackTrace();
			IOStreamUtil.close(bufOut);
			// On any error the partly filled temp directory is deleted and nothing is uploaded.
			FileUtil.removeDir(temDir);
			return false;
		}finally {
			IOStreamUtil.close(zipIn,bufIn);
		}
		
		File dirf = new File(temDir);
		// Every file in the temp directory is passed on; upload then decides by suffix whether it
		// can load each one.
		File[] files = dirf.listFiles();
		ret = upload(owner, files, counter, notifyObj);
		//删除临时目录
		FileUtil.removeDir(temDir);
		return ret;
	}	

	private static boolean isInsideDir(File dir, File f) throws IOException {
		String base = dir.getCanonicalPath();
		// The trailing separator stops a sibling such as "spottable2" from passing the prefix test
		// for "spottable".
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return f.getCanonicalPath().startsWith(base);
	}

	
	/**
	 * 通过action上传专色表。先用<code>checkExists</code>查找服务器上的同名专色表，这里的名称通过
	 * <code>FileUtil.getShortName(f)</code>给出。遇到同名表时通过<code>showOverwriteOptionDlg</code>
	 * 让用户选择覆盖、追加、忽略或取消。数据的取得是根据文件后缀调用<code>readFromXml</code>或
	 * <code>readFromFile</code>，之后调用<code>addCustomSpotTable(catalog, data, appendMode)</code>处理。
	 * 调用前在数据末尾新增一个spotName为"hidden"的<code>CustomSpotColor</code>。
	 * @param owner 用于对话框的父容器
	 * @param files 要上传的文件数组
	 * @param counter 计数器，置null表不计数 
	 * @param notifyObj 用于上传过程可被取消参数
	 * @return false操作失败(无文件、被取消、文件读取或上传失败)， true上传完成
	 */
	public static boolean upload(Component owner, File[] files, MyCounter counter, ICancelable notifyObj){
		if (files == null || files.length == 0) {
			return false;
		}
		
		// One server request covers every name before the loop starts.
		String[] existedTables = checkExists(FileUtil.getShortName(files));
		boolean doCheck = existedTables.length > 0;
		// appendMode carries over between iterations. After "superadd all" (3), doCheck is false
		// and every later file is appended, even one that is new on the server. After 0 or 2,
		// later files without a conflict reuse that last mode.
		boolean appendMode = false;
		boolean ret = true;
		int n = 0;
		for(File f : files){
			if(notifyObj != null && notifyObj.isCanceled()){
				return false;
			}
			
			String catalog = FileUtil.getShortName(f);
			if(doCheck && CollectionUtil.contains(existedTables, catalog)){
				// The return value matches the option order in showOverwriteOptionDlg. Closing the
				// dialog returns JOptionPane.CLOSED_OPTION (-1), which matches no branch, so the
				// file is uploaded in the current mode.
				int choice = showOverwriteOptionDlg(owner, catalog);
				if(choice == 0){
					appendMode = false;//replace
				}else if(choice == 1){
					appendMode = false;//replace all
					doCheck = false;
				}else if(choice == 2){
					appendMode = true;//superadd
				}else if(choice == 3){
					appendMode = true;//superadd all
					doCheck = false;
				}else if(choice == 4){
					// Ignored files still advance the counter, so it reaches files.length.
					if(counter != null) {
						n++;
						counter.setCount(n);
					}
					continue;
				}else if(choice == 5){
					return false;
				}
			}
			
			String fname = f.getName();
			Vector<CustomSpotColor> data = null;
			// Only the "spot" and "spt" suffixes load data. The comparison ignores case.
			String suffix = fname.substring(fname.lastIndexOf('.')+1);
			if(suffix.equalsIgnoreCase("spot")){
				data = readFromXml(f);
			}
			else if(suffix.equalsIgnoreCase("spt")){
				data=readFromFile(f);
			}
			if(data != null){
				data.add(new CustomSpotColor(FileUtil.getShortName(f), "hidden",0, 0, 0, 0));
				// addCustomSpotTable is called before "&& ret" is evaluated, so each table is
				// still sent after an earlier failure.
				ret = addCustomSpotTable(catalog, data, appendMode) && ret;
			}else{
				// An unsupported suffix or an unreadable file marks the result false, but later
				// files are still processed.
				ret = false;
			}
			
			if(counter != null) {
				n++;
				counter.setCount(n);
			}
		}
		
		return ret;
	}
	
	private static int showOverwriteOptionDlg(Component owner, String name){
		SystemParam param = SystemParam.getInstance();
		
		// The array order defines the indices 0 to 5 that upload compares the choice against.
		String[] options = new String[]{
				param.getResourceString("dialog.Replace"),
				param.getResourceString("dialog.ReplaceAll"),
				param.getResourceString("dialog.Superadd"),
				param.getResourceString("dialog.SuperaddAll"),
				param.getResourceString("dialog.Ignore"),
				param.getResourceString("dialog.Cancel")
		};
		
		String title = param.getResourceString("message.warn");
		String msg = "\"" + name + "\" " + param.getResourceString("spotcolor.importFileExistMsg");
		// DEFAULT_OPTION with custom options returns the index of the clicked option, and Replace
		// is preselected.
		return JOptionPane.showOptionDialog(owner, 
				msg,
				title, 
				JOptionPane.DEFAULT_OPTION, 
				JOptionPane.QUESTION_MESSAGE, 
				null, 
				options, 
				options[0]);
	}

	/**
	 * 导出专色表，需要先取得专色表，专色表的访问通过<code>getCustomSpotTableData(String)</code>方
	 * 法实现，因此导出的专色表都是取自服务器端，而不是本地缓存。
	 * @param fileDlgOwner
	 */
	public static void exportCustomSpotTable(Component fileDlgOwner, String fileName){
		String lastOpenedDir = getLastOpenedDir(DirectoryChooserOp.EXPORT);
		// fileName is used both as the suggested file name and as the catalog fetched from the
		// server.
		String destFile = DownloadUploadUtil.selectLocalPath(fileDlgOwner, fileName, ".spot", lastOpenedDir);
		if(destFile == null) return;
		
		// The folder is remembered before the write, so it is saved even if the export then fails.
		saveCurrentDir(DirectoryChooserOp.EXPORT, new File(destFile));
		
		// A failed fetch returns an empty vector, which still writes a file with an empty root and
		// reports success.
		Vector<CustomSpotColor> data = getCustomSpotTableData(fileName);
		if(!writeToXml(data, new File(destFile))){
			JOptionPane.showMessageDialog(null, 
					param.getString("message.export.fail", "Export failed."), 
					param.getString("message.info", "Information"), 
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		JOptionPane.showMessageDialog(null, 
				param.getString("message.export.succeed", "Export succeed."), 
				param.getString("message.info", "Information"), 
				JOptionPane.INFORMATION_MESSAGE);
	}
	
	private static void preZip(String[] names){
		String path = "../temp/spottable/";
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		
		for(int i = 0; i < names.length; i++){
			// Each table becomes "<name>.spot" in the temp directory. writeToXml failures are
			// ignored here, which later surfaces as a missing file when zipping.
			String fileName = path + names[i] + ".spot";
			Vector<CustomSpotColor> data = getCustomSpotTableData(names[i]);
			writeToXml(data, new File(fileName));
		}
	}
	
	/**
	 * zip一个专色表为导出做准备，调用<code>preZip(String[] names)</code>
	 * 把共计names.length个专色表写入一个临时目录，从临时目录取出所要导出的文件
	 * 写入要导出的真正文件，并删除临时目录。和写jar包的思路相似
	 * @param fileDlgOwner
	 */
	@SuppressWarnings("resource")
	public static void zipSpotTable(Component fileDlgOwner, String[] names){
		// The temp files are written before the destination prompt. If the user cancels, the
		// folder is removed and the method returns.
		preZip(names);
		SystemParam param = SystemParam.getInstance();
		String fileName="spottable";
		String lastOpenedDir = getLastOpenedDir(DirectoryChooserOp.EXPORT);
		// "spottable" is only the suggested name shown in the save dialog.
		String localDestFilePath = DownloadUploadUtil.selectLocalPath(fileDlgOwner, fileName, ".sptz", lastOpenedDir);
		if(localDestFilePath == null){
			FileUtil.removeDir("../temp/spottable/");
			return;
		}
		
		String tempath = "../temp/spottable/";
		try{
			BufferedInputStream bufIs = null;
			BufferedOutputStream bufOs = null;
			ZipOutputStream zipOs = null;
			 // 缓冲区字节数组
		    byte buf[] = new byte[16 * 1024];
		    /* 创建bufferedoutputStream对象,其底层的outputstream对象为fileoutputstream
		     */
		    bufOs = new BufferedOutputStream(new FileOutputStream(localDestFilePath));
		    
		    // zipOutputStream对象，其底层为上面创建的bufferedoutputStream对象
		    /*
		     * putNextEntry的功能是指定要写到zip输出流中的实体，
		     * 指定之后，写入的数据就属于对应的实体
		     */
		    zipOs = new ZipOutputStream(bufOs);
		    
		    for(int idx = 0; idx < names.length; idx++){
		    	 //ZipEntry对象可以想象为对应的一个实体，硬盘上的文件夹或文件
		        /*
		         * zip文档中保存的是一个一个的实体，保存实体路径便可
		         * 实体路径中当然可以包含分隔符
		         */
		    	FileInputStream fis = new FileInputStream(
		        		tempath + names[idx] + ".spot");
		        bufIs = new BufferedInputStream(fis);
		        
		        ZipEntry e = null;
		        // The entry name is the bare table name with no folder or extension; uploadFiles
		        // adds ".spot" back when extracting.
		        e = new ZipEntry(names[idx]);
		        zipOs.putNextEntry(e);
		        
		        int len = 0;
		        while ((len = bufIs.read(buf)) > 0) {
		            zipOs.write(buf, 0, len);
		        }
		        zipOs.closeEntry();
		        IOStreamUtil.close(bufIs);
		    }
		    
		    // Closing zipOs writes the zip central directory. bufIs was already closed at the end
		    // of the last loop pass.
		    IOStreamUtil.close(bufIs,zipOs,bufOs);
		}catch(Exception e){
			// On error, the method returns before the temp directory is deleted and without
			// showing any message.
			e.printStackTrace();
			return;
		}
		
		FileUtil.removeDir(tempath);
		
		JOptionPane.showMessageDialog(fileDlgOwner, 
				param.getString("message.export.succeed", "Export succeed."), 
				param.getResourceString("message.info"), 
				JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * 通过专色库名catName, 获取spots中各专色在该库中对应的CMYK值。
	 * @param catName 目标色表名
	 * @param spots
	 * @return 专色数组，请求失败或无数据时为空数组
	 */
	public static CustomSpotColor[] getSpotValue(String catName, String[] spots){
		// The spot names go in the request body, one per element. Each reply line has the form
		// "name:c:m:y:k", so "Gold:0:0.2:0.8:0.1" gives Gold with CMYK 0/0.2/0.8/0.1.
		String aspx = "/elecroc/SpecialColor.aspx?act=getSpotValueFromCustom"+ "&catName=" + Coder.encodeUTF8(catName);
		HttpResult result = HttpUtil.writeCharData2(aspx, spots);
		if(!result.isSuccess()) return new CustomSpotColor[0];
		
		String dataStr = result.getResponBuffer().toString();
		// This check is needed because splitting "" gives one empty line, which would fail to
		// parse below.
		if(dataStr.equals("")) return new CustomSpotColor[0];
		
		String[] lines = dataStr.split("\n");
		// The result holds one entry per reply line, in reply order, and is not matched back to
		// the order of the request.
		CustomSpotColor[] css = new CustomSpotColor[lines.length];
		int i = 0;
		for(String line : lines){
			String[] parts = line.split(":");
			float c = Float.parseFloat(parts[1]);
			float m = Float.parseFloat(parts[2]);
			float y = Float.parseFloat(parts[3]);
			float k = Float.parseFloat(parts[4]);
			css[i++] = new CustomSpotColor(catName, parts[0], c, m, y, k);
		}
		
		return css;
	}
	
	/**
	 * 通过<code>BufferedReader</code>读取<code>pantoneFile</code>中的内容。其读取
	 * 内容的格式为：pantonResource\tXXX\tXXX\tXXX。用"\t"分割。再通过用分割后的字符串
	 * 构造<code>PantoneSpotColor</code>对象。{isCmykColorMode?(c, m, y, k):(l, a, b)}
	 * @param catalog 目录名
	 * @return Vector 之元素为<code>PantoneSpotColor</code>, 表示专色表
	 */
	public static Vector getPantoneSpotList(String catalog){
		String pantoneFile = "../conf/spotcolor/pantone/txt/" + catalog + ".sts";
		// The mode comes from the name: "Coated (CMYK)" is read as c, m, y, k columns; any other
		// name is read as three L, a, b columns.
		boolean isCmykColorMode = catalog.indexOf("(CMYK)") != -1;
		
		Vector<PantoneSpotColor> data = new Vector<PantoneSpotColor>(500);
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(pantoneFile)));
			String line = null;
			// Ids are 1-based and follow the line order in the file.
			int id = 1;
			while((line = reader.readLine()) != null){
				String[] parts = line.split("\t");
				PantoneSpotColor pantone;
				if (isCmykColorMode) {
					float c = Float.parseFloat(parts[1]);
					float m = Float.parseFloat(parts[2]);
					float y = Float.parseFloat(parts[3]);
					float k = Float.parseFloat(parts[4]);
					pantone = new PantoneSpotColor(parts[0], c, m, y, k);
				}else{
					float l = Float.parseFloat(parts[1]);
					float a = Float.parseFloat(parts[2]);
					float b = Float.parseFloat(parts[3]);
					pantone = new PantoneSpotColor(parts[0], l, a, b);
				}
				pantone.setId(id);
				data.add(pantone);
				id++;
			}
			reader.close();
		}
		catch (Exception e) {
			// On a parse or I/O error, the rows read so far are returned rather than an empty
			// vector.
			e.printStackTrace();
		}
		
		return data;
	}
	
	/**
	 * 以覆盖方式把自定义专色表放入服务器对应库目录中，
	 * 等价于<code>addCustomSpotTable(catalog, data, false)</code>。
	 * @param catalog 对应命令中的服务器目录名
	 * @param data 客户端自定义目录中专色的列表
	 * @return true add成功，false操作过程失败
	 */
	public static boolean addCustomSpotTable(String catalog, Vector data){
		return addCustomSpotTable(catalog, data, false);
	}
	
	/**
	 * 通过action请求实现具体的把自定义专色表放入服务器对应库
	 * 目录中（覆盖还是追加模式）。
	 * @param catalog 对应命令中的服务器目录名
	 * @param data 客户端自定义目录中专色的列表
	 * @param append 覆盖还是附加方式
	 * @return true add成功，false操作过程失败或数据为空
	 */
	public static boolean addCustomSpotTable(String catalog, Vector data, boolean append){
		// An empty vector sends no request. Data from upload always holds at least the hidden row.
		if(data.size() == 0) return false;
		
		// append is written as "true" or "false" in the query.
		String aspx = "/elecroc/SpecialColor.aspx?act=addCustomSpotTable&appendMode="+append+"&catalog=" + Coder.encodeUTF8(catalog);
		String[] parts = new String[data.size()];
		int i = 0;
		for(Object o : data){
			// Every element must be a CustomSpotColor, or a ClassCastException is thrown; the wire
			// line is its toString.
			parts[i++] = ((CustomSpotColor)o).toString();
		}
		return HttpUtil.writeCharData(aspx, parts);
	}
	
	/**
	 * Sends the full edited list first; only when trashed is non-empty does a second request
	 * remove those ids, joined with ":". Unlike addCustomSpotTable, empty data is still sent.
	 * Because of "b &&", the removal is skipped if the first request failed.
	 */
	public static boolean updateCustomSpotTable(String catalog, Vector data, List<Integer> trashed){
		String aspx = "/elecroc/SpecialColor.aspx?act=updateCustomSpotTable&catalog=" + Coder.encodeUTF8(catalog);
		String[] parts = new String[data.size()];
		int i = 0;
		for(Object o : data){
			parts[i++] = ((CustomSpotColor)o).toString();
		}
		boolean b = HttpUtil.writeCharData(aspx, parts);
		
		if(trashed.size() > 0){
			aspx = "/elecroc/SpecialColor.aspx?act=removeSpotColor&catalog=" + Coder.encodeUTF8(catalog);
			parts = new String[]{CollectionUtil.toString(trashed, ":")};
			b = b && HttpUtil.writeCharData(aspx, parts);
		}
		
		return b;
	}
	
	/**
	 * 通过action请求实现具体的删除服务器上自定义专色表
	 * @param catalog 需要删除的对应命令中的服务器目录名
	 * @return true 删除成功，false操作过程失败
	 */
	public static boolean deleteCustomSpotTable(String catalog){
		String aspx = "/elecroc/SpecialColor.aspx?act=removeCustomSpotTable&catalog=" + Coder.encodeUTF8(catalog);
		// Succeeds or fails on the single request result; nothing is removed locally.
		return HttpUtil.getHttpRequest(aspx);
	}
	
	/**
	 * 获取某个作业的所有专色名。只是按行返回接收值
	 * @param jobID 作业号
	 * @return List(其中元素为作业号对应的每个专色) 
	 */
	public static List<String> getSpotFromJob(int jobID){
		String aspx = "/elecroc/SpecialColor.aspx?act=getSpotFromJob&jobID=" + jobID;
		// May return null, as the other callers of getHttpResponseData allow for.
		return HttpUtil.getHttpResponseData(aspx);
	}
	
	/**
	 * 添加一个专色的action.
	 * 
	 * @param spot 待添加专色
	 * @return 服务器指定的专色ID
	 */
	public static int addCustomSpotColor(CustomSpotColor spot){
		String aspx = "/elecroc/specialcolor.aspx?act=addCustomSpot&catalog=" + Coder.encodeUTF8(spot.getCatalogName()) + "&spotName="+ Coder.encodeUTF8(spot.getSpotName())
			+"&c="+spot.getCyan()+"&m="+spot.getMagenta() + "&y="+spot.getYellow() + "&k="+spot.getBlack();
		// The first response line is the new id. A null list or a non-numeric line throws instead
		// of returning a value.
		String idStr = HttpUtil.getHttpResponseData(aspx).get(0);
		
		return Integer.parseInt(idStr);
	}

	/**
	 * 
	 * 方法能保证返回的是有效的文件数组，其有效性解释为<strong>存在且满足其后缀名要求的文件</strong>
	 * 
	 * @param files
	 * @param filePostfixs
	 * @return 有效文件数组，无有效文件时为空数组
	 */
	public static File[] checkFile(File[] files, String[] filePostfixs) {
		if (files == null || files.length == 0) {
			return new File[0];// 选择文件为空
		}

		// The HashSet drops duplicate selections but does not keep input order, so the result's
		// first element need not be the first file chosen.
		Set<File> fileSet = new HashSet<File>();

		SystemParam param = SystemParam.getInstance();

		for (File file : files) {
			if (!file.exists()) {
				JOptionPane.showMessageDialog(null, file.getName() + ": " + param.getResourceString("message.upload.notExists"), param.getResourceString("message.warn"), JOptionPane.WARNING_MESSAGE);
				continue;
			}

			if (filePostfixs != null && filePostfixs.length >= 1) {
				boolean flag = false;
				for (String filePostfix : filePostfixs) {
					// Suffixes are matched without regard to case, so "A.SPOT" passes ".spot".
					if (file.getName().toLowerCase().endsWith(filePostfix.toLowerCase())) {
						flag = true;
						break;
					}
				}

				if (!flag) {
					JOptionPane.showMessageDialog(null, file.getName() + ": " + param.getResourceString("message.upload.typeNotMatch"), param.getResourceString("message.warn"), JOptionPane.WARNING_MESSAGE);

					continue;// 类型不匹配
				}
			}

			fileSet.add(file);
		}

		if (fileSet == null || fileSet.size() == 0) {
			return new File[0];
		}

		File[] result = new File[fileSet.size()];

		fileSet.toArray(result);

		return result;
	}

}
