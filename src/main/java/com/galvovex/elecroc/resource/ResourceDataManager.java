/*
 * Static helpers that exchange text with the job server's ASPX endpoints to list, save, reorder,
 * flag, delete and import a node's job resources, and that drive the property, download and
 * preview dialogs for them. Read paths open a URL, treat a first reply line of "0" as success,
 * then turn each following "|"-separated line into a typed resource through createJobResource,
 * linking each child to an earlier DOTPAGE or PDFM entry through a map that lives only for that
 * call. Write paths join resource IDs, or "id|status" pairs, with newlines, encode them as UTF-8
 * and pass them to AccessURL.writeUrl, judging success from the reply text or the access result.
 * State shared across calls is the SystemParam singleton, the last preview data type and a flag
 * that makes the Mac share mount run once.
 */
package com.galvovex.elecroc.resource;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.URLBufferedReader;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.INIData;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.NativeMethodUtil;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.util.URLUtil;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.model.IDataManager;
import com.galvovex.elecroc.model.PageInfoData;
import com.galvovex.elecroc.model.PreferencesUtil;
import com.galvovex.elecroc.model.jtp.node.JtpNode;
import com.galvovex.elecroc.model.spot.SpotColor;
import com.galvovex.elecroc.resCompareAndReplace.ReplacedMapObject;
import com.galvovex.elecroc.resource.info.DotInfoDialog;
import com.galvovex.elecroc.resource.info.FileInfoDialog;
import com.galvovex.elecroc.resource.info.PDFInfoData;
import com.galvovex.elecroc.resource.info.PDFPageDataManager;
import com.galvovex.elecroc.resource.info.SurfaceDataManager;
import com.galvovex.elecroc.resource.view.DotPageJobResource;
import com.galvovex.elecroc.resource.view.ResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceList;
import com.galvovex.elecroc.resource.view.ResourceView;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Every member is static and the constructor is private, so the class is used only through its
 * static methods.
 */
public class ResourceDataManager implements IDataManager {
	/**
	 * Shared singleton used by most methods to build server URLs, read the host name and fetch
	 * localized dialog strings.
	 */
	private static SystemParam param = SystemParam.getInstance();
	/**
	 * Starts as "Page". Each showResourcePreviewer call replaces it with the data type of the
	 * first selected resource, and getPreviewType reads it back.
	 */
	private static String previewType = "Page";

	private ResourceDataManager() {
	}

	/**
	 * Only picks the concrete class. Callers still set id, type, version, parent and status. The
	 * three PDF kinds share PDFJobResource, and any type not listed gets a plain
	 * DefaultJobResource.
	 */
	public static DefaultJobResource createJobResource(JobResourceType type) {
		switch (type) {
		case PDL: 
			return new PdlJobResource();
		case PDFS:
		case PDFPage:
		case PDFM:
			return new PDFJobResource();
		case IMPOS:
			return new ImposJobResource();
		case DOTPAGE:
			return new DotPageJobResource();
		case DOT:
			return new DotJobResource();
		default:
			return new DefaultJobResource();
		}
	}
	public static DefaultJobResource createNormPdfResource() {
		return new NormPdfResource();
	}

	/**
	 * target is compared ignoring case and must not be null. "Local" is split by isInputRes into
	 * the input or output list. Any target other than "Local", "Source" or "PDF" falls through to
	 * the imposition data.
	 */
	public static List<JobResource> getPageData(ResourceViewContext context,
			boolean isInputRes, String target) {

		if (target.equalsIgnoreCase("Local")) {
			if (isInputRes) {
				return getInputData(context);
			} else {
				return getOutputData(context);
			}
		} else if (target.equalsIgnoreCase("Source")) {
			return getSourceData(context);
		} else if (target.equalsIgnoreCase("PDF")) {
			return PDFPageDataManager.getPDFData(context);
		} else {
			return SurfaceDataManager.getImposData(context);
		}

	}

	/**
	 * The reply's first line must be "0". Otherwise the result stays null. Later lines are
	 * "Key=value" pairs matched by prefix, and unknown keys are ignored. Any exception, such as a
	 * coordinate that is not a float, discards the partly filled object and returns null.
	 */
	public static PageInfoData getPageInfoData(String resID, int jobID) {

		URLBufferedReader br = null;
		
		PageInfoData data = null;
		try {
			
			// resID goes through Coder.encodeUTF8 because it is free text, while jobID is appended
			// as a plain number.
			String aspx = "/elecroc/resourceinfo.aspx?act=viewpage&jobID="
					+ jobID + "&resID=" + Coder.encodeUTF8(resID);
			URL url = SystemParam.getInstance().getURL(aspx);
			
			br = new URLBufferedReader(url);
			String line = br.readLine();
			if (line.equals("0")) {
				data = new PageInfoData();
				data.setJobID(jobID);
				data.setResID(resID);
				
				while ((line = br.readLine()) != null) {
					if (line.startsWith("PDLFile=")) {
						data.setPdlFile(line.substring("PDLFile=".length()));
					} else if (line.startsWith("PDFFile=")) {
						data.setPdfFile(line.substring("PDFFile=".length()));
					} else if (line.startsWith("PageNumber=")) {
						data.setPageNumber(line.substring("PageNumber="
								.length()));
					} else if (line.startsWith("PDFFileSize=")) {
						data.setPdfFileSize(line.substring("PDFFileSize="
								.length()));
					} else if (line.startsWith("X0=")) {
						data.setX0(new Float(line.substring("X0=".length())));
					} else if (line.startsWith("Y0=")) {
						data.setY0(new Float(line.substring("Y0=".length())));
					} else if (line.startsWith("X1=")) {
						data.setX1(new Float(line.substring("X1=".length())));
					} else if (line.startsWith("Y1=")) {
						data.setY1(new Float(line.substring("Y1=".length())));
					} else if (line.startsWith("LastUpdate=")) {
						data.setLastUpdate(line.substring("LastUpdate="
								.length()));
					} else if (line.startsWith("SeparateColor=")) {
						// The value is a "|"-separated list, and each token is added in order. For
						// example "Cyan|Black" adds two separate colours.
						String cs = line.substring("SeparateColor=".length());
						StringTokenizer token = new StringTokenizer(cs, "|");
						while (token.hasMoreTokens())
							data.addSeparateColor(token.nextToken());
					} else if (line.startsWith("SpotControl=")) {
						data.setSpotControl(Integer.parseInt(line
								.substring("SpotControl=".length())));
					} else if (line.startsWith("SpotInPage=")) {
						// Exactly six tokens are needed: name, four colour values passed through
						// getColorValue, then an integer angle. For example "Gold|0|20|80|0|45"
						// yields one spot colour at 45. Any other token count skips the line
						// without error.
						String sc = line.substring("SpotInPage=".length());
						StringTokenizer token = new StringTokenizer(sc, "|");
						if (token.countTokens() == 6) {
							SpotColor co = new SpotColor();
							co.setColorName(token.nextToken());
							co.setCyan(co.getColorValue(token.nextToken()));
							co.setMagenta(co.getColorValue(token.nextToken()));
							co.setYellow(co.getColorValue(token.nextToken()));
							co.setBlack(co.getColorValue(token.nextToken()));
							co.setAngle(Integer.parseInt(token.nextToken()));
							data.addSpotColor(co);
						}
					} else if (line.startsWith("SpecialColor=")) {
						// Same six-field layout as SpotInPage, but the colour is stored in the
						// special colour list.
						String sc = line.substring("SpecialColor=".length());
						StringTokenizer token = new StringTokenizer(sc, "|");
						if (token.countTokens() == 6) {
							SpotColor co = new SpotColor();
							co.setColorName(token.nextToken());
							co.setCyan(co.getColorValue(token.nextToken()));
							co.setMagenta(co.getColorValue(token.nextToken()));
							co.setYellow(co.getColorValue(token.nextToken()));
							co.setBlack(co.getColorValue(token.nextToken()));
							co.setAngle(Integer.parseInt(token.nextToken()));
							data.addSpecialColor(co);
						}
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			data = null;
		} catch (Exception e) {
			e.printStackTrace();
			data = null;
		} finally {
			// Close failures are swallowed so that they cannot replace a result that was already
			// parsed.
			try {
				if (br != null)
					br.close();
			} catch (Exception exp) {
			}
		}

		return data;
	}
	
	/**
	 * First asks the PDF page manager for the page info of the resource's job to learn the PDF
	 * file path, then delegates with the resource's page number.
	 */
	public final static List<String> getDotColors(PDFJobResource pdfRes) {
		String pdfFilePath = null;
		PDFInfoData data = PDFPageDataManager.getPDFPageInfo(pdfRes, pdfRes.getJobID()); 
		pdfFilePath = data.getPdfFile();
		return getDotColors(pdfFilePath, pdfRes.getPageNo());
	}
	
	/**
	 * The path is URL-encoded and the page number appended as is. A null response becomes
	 * Collections.emptyList(), which callers can iterate but must not modify.
	 */
	public final static List<String> getDotColors(String resPath, int pageNo) {
		 String aspx = "/elecroc/local.aspx?act=getDotColors&path=" + Coder.encodeUTF8(resPath) + "&page=" + pageNo;
		 List<String> data = HttpUtil.getHttpResponseData(aspx);
		 if(data == null)
			 return Collections.emptyList();
		return data;
	} 

	/**
	 * (本节点的)输入资源
	 * 
	 * @param context
	 * @return
	 */
	public static List<JobResource> getInputData(ResourceViewContext context) {
		// Sort slot 0 of the context holds the input list's order settings, and slot 1 is used by
		// getOutputData.
		return getInputData(context, context.getSortType(0),
				context.isDescending(0));
	}

	/**
	 * With no view context, the list is requested in natural order, ascending.
	 */
	public static List<JobResource> getInputData(int jobID, int nodeID) {
		return getInputData(jobID, nodeID, SortType.NATURAL, false);
	}

	public static List<JobResource> getInputData(ResourceViewContext context,
			SortType sortType, boolean isDescending) {
		// Without a node there is nothing to ask for, so an empty list is returned without
		// contacting the server.
		if(context.getJtpNode() == null) {
			return new ArrayList<JobResource>(0);
		}
		return getInputData(context.getJobID(), context.getJtpNode().getNodeID(),
				sortType, isDescending);
	}

	/**
	 * Each reply line is "id|type|version|parentId" with an optional fifth status token, and
	 * status is DEFAULT when that token is absent. A line with fewer than four tokens throws
	 * inside the loop, and the catch then returns only the entries parsed before it.
	 */
	public static List<JobResource> getInputData(int jobID, int nodeID,
			SortType sortType, boolean isDescending) {
		// Filled while lines are read, so a parent is found only if its line came earlier in the
		// reply. For example "A|DOTPAGE|2|x" followed by "B|DOT|1|A" gives B the parent A, but the
		// reverse order leaves B's parent null.
		Map<String, JobResource> parentMap = new LinkedHashMap<String, JobResource>(); // 用于保存DotPage,PDFM父资源
		List<JobResource> data = new ArrayList<JobResource>();
		URLBufferedReader br = null;

		try {
			String aspx = "/elecroc/local.aspx?act=input&jobID=" + jobID
					+ "&nodeID=" + nodeID //
					+ "&sortType=" + sortType.getValue() //
					+ "&descent=" + (isDescending ? 1 : 0);

			URL url = param.getURL(aspx);
			br = new URLBufferedReader(url);
			String line = br.readLine();
			// A first line other than "0" leaves the list empty.
			if (line.equals("0")) {
				int index = 1;
				while ((line = br.readLine()) != null) {
					StringTokenizer token = new StringTokenizer(line, "|");
					String id = token.nextToken();
					JobResourceType type = JobResourceType.paser(token.nextToken());
					String version = token.nextToken();
					String parentId = token.nextToken();
					JobResourceStatus status = JobResourceStatus.DEFAULT;
					if (token.countTokens() >= 1) {
						status = JobResourceStatus.parse(token.nextToken());
					}
					DefaultJobResource res = createJobResource(type);
					res.setId(id);
					res.setType(type);
					res.setVersion(version);
					res.setParentId(parentId);
					res.setStatus(status);
					// Only DOTPAGE and PDFM entries can become parents of later lines.
					if(type == JobResourceType.DOTPAGE || type == JobResourceType.PDFM) {
						parentMap.put(id, res);
					}
					res.setParent(parentMap.get(parentId));
					data.add(res);
					index++;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The stream is closed and the map emptied in every case, so no resource references
			// outlive the call.
			IOStreamUtil.close(br);
			parentMap.clear();
		}
		return data;
	}

	/**
	 * 获取(本节点的)输出资源
	 * 
	 * @param context
	 * @return
	 */
	public static List<JobResource> getOutputData(ResourceViewContext context) {
		return getOutputData(context, context.getSortType(1),
				context.isDescending(1));
	}

	/**
	 * Differs from the input list in three ways: the endpoint act depends on the node type, no
	 * status token is read (every entry gets NONE), and each entry gets a 1-based index in reply
	 * order. A non-"0" first line returns a new empty list.
	 */
	public static List<JobResource> getOutputData(ResourceViewContext context,
			SortType sortType, boolean isDescending) {
		List<JobResource> data = new ArrayList<JobResource>();
		Map<String, JobResource> parentMap = new LinkedHashMap<String, JobResource>(); // 用于保存DotPage,PDFM父资源

		URLBufferedReader br = null;
		try {
			// A context without a node throws here, and the catch below then returns the
			// still-empty list.
			JtpNode node = context.getJtpNode();
			int jtpType = node.getJtpType();
			int jobID = context.getJobID();
			int nodeID = node.getNodeID();

			String act = null;
			// jtpType 100 selects "normOutput", 15 or 16 select "preflightOutput", and every other
			// type uses "output".
			if (jtpType == 100) {
				act = "normOutput";
			} else if (jtpType == 16 || jtpType == 15) {
				act = "preflightOutput";
			} else {
				act = "output";
			}

			String aspx = "/elecroc/local.aspx?act=" + act //
					+ "&jobID=" + jobID //
					+ "&nodeID=" + nodeID //
					+ "&sortType=" + sortType.getValue() //
					+ "&descent=" + (isDescending ? 1 : 0);
			URL url = param.getURL(aspx);
			br = new URLBufferedReader(url);
			String line = br.readLine();
			if (line.equals("0")) {
				int index = 1;
				while ((line = br.readLine()) != null) {
					StringTokenizer token = new StringTokenizer(line, "|");
					String id = token.nextToken();
					JobResourceType type = JobResourceType.paser(token
							.nextToken());
					String version = token.nextToken();
					String parentId = token.nextToken();
					DefaultJobResource res = createJobResource(type);
					res.setId(id);
					res.setType(type);
					res.setVersion(version);
					res.setParentId(parentId);
					res.setIndex(index);
					res.setStatus(JobResourceStatus.NONE);
					if(type == JobResourceType.DOTPAGE || type == JobResourceType.PDFM) {
						parentMap.put(id, res);
					}
					// A parentId that is not in the map, including one whose line comes later,
					// leaves the parent null.
					res.setParent(parentMap.get(parentId)); // 设置父节点
					data.add(res);
					index++;
				}
			} else {
				return new ArrayList<JobResource>(0);
			}
		} catch (Exception e) {
			e.printStackTrace(System.err);
		} finally {
			IOStreamUtil.close(br);
			parentMap.clear();
		}
		return data;
	}

	/**
	 * 检查剪切输出节点时,输出文件名是否重复
	 * 
	 * @param nodeID
	 * @param resID
	 * @param name
	 * @return 是否已存在, 出错时为true
	 */
	public static boolean isClipOutputFileNameExists(int nodeID, String resID,
			String name) {
		URLBufferedReader br = null;
		try {
			String aspx = "/elecroc/PDFClip.aspx?act=isexisting&resID=" + resID
					+ "&name=" + Coder.encodeUTF8(name) + "&nodeID=" + nodeID;
			URL url = param.getURL(aspx);
			br = new URLBufferedReader(url);
			String line = br.readLine();
			// Because this branch returns true, a server error blocks the name just as an existing
			// file would.
			if (!line.equals("0")) {
				return true;
			} else {
				line = br.readLine().trim();
				return "1".equalsIgnoreCase(line);
			}
		} catch (Exception e) {
			e.printStackTrace(System.err);
			return true;
		} finally {
			IOStreamUtil.close(br);
		}
	}

	/**
	 * A null context yields null instead of a request.
	 */
	public static INIData getResDetail(List<JobResource> resList,
			ResourceViewContext context) {
		if(context != null) {
			return getResDetail(resList, context.getJobID());
		}
		return null;
	}

	/**
	 * The IDs are collected in list order and sent one per line to the "resDetail" act. The reply
	 * text is loaded as INI data. An access result of -1 or any exception gives null.
	 */
	public static INIData getResDetail(List<? extends JobResource> resList,
			int jobID) {
		List<String> idList = new ArrayList<String>(resList.size());

		for (JobResource res : resList) {
			idList.add(res.getId());
		}

		URLBufferedReader br = null;
		try {
			String act = "resDetail";
			// getURL's result is concatenated as a string and the query is appended after it, so
			// the path passed in must not already carry a query.
			String aspx = SystemParam.getInstance()
					.getURL("/elecroc/local.aspx") + "?act=" + act + "&jobID=" + jobID;

			StringBuffer sb = new StringBuffer();
			int size = idList.size();
			for (int i = 0; i < size; i++) {
				sb.append(idList.get(i) + "\n");
			}

			AccessURL au = new AccessURL();
			byte[] bytes = sb.toString().getBytes("UTF-8");
			String result = au.writeUrl(aspx, bytes, bytes.length);
			INIFileAccessor iniFile = new INIFileAccessor(false);
			if (au.getAccessResult() == -1) {
				iniFile = null;
			} else {
				iniFile.reload(new StringReader(result));
				return iniFile;
			}
		} catch (Exception e) {
			e.printStackTrace(System.err);
		} finally {
			IOStreamUtil.close(br);
		}
		return null;
	}

	/**
	 * 保存Input Resource
	 * 
	 * @param data
	 * @param context
	 * @return boolean
	 */
	public static boolean saveInputData(List<? extends JobResource> data,
			ResourceViewContext context) {
		if (data == null) {
			return true;
		}

		int nodeType = context.getJtpNode().getJtpObject().getType();
		StringBuffer sb = new StringBuffer();
		if (nodeType == 301) {
			int n = data.size();
			for (int i = 0; i < n; i++) {
				DefaultJobResource jr = (DefaultJobResource) data.get(i);
				// In the Java string the pattern is the regex Page:Pages\\, which matches one
				// literal backslash. replaceAll removes every match, not only a leading one.
				sb.append(jr.getId().replaceAll("Page:Pages\\\\", 
						"") + "\n");
			}
		} else {
			int n = data.size();
			for (int i = 0; i < n; i++) {
				DefaultJobResource jr = (DefaultJobResource) data.get(i);
				sb.append(jr.getId());
				sb.append('|');
				sb.append(jr.getStatus());
				sb.append('\n');
			}
		}

		AccessURL au = new AccessURL();
		String aspx = null;
		// The URL is built from the host name with an explicit http scheme instead of through
		// param.getURL. Success means the reply starts with "0".
		aspx = "http://" + param.getHostName()
				+ "/elecroc/local.aspx?act=save" //
				+ "&jobID=" + context.getJobID() //
				+ "&nodeID=" + context.getJtpNode().getNodeID();

		try {
			byte[] bytes = sb.toString().getBytes("UTF-8");
			String result = au.writeUrl(aspx, bytes, bytes.length);
			return result.startsWith("0");
		} catch (UnsupportedEncodingException ee) {
			return false;
		}
	}

	/**
	 * 按指定的输入文件路径添加源文件
	 * @param data
	 * @param context
	 * @return 服务器返回的新资源列表
	 */

	public static List<JobResource> addSrcFile(
			List<? extends JobResource> data, ResourceViewContext context) {
		if (data == null) {
			return null;
		}

		int nodeType = context.getJtpNode().getJtpObject().getType();
		StringBuffer sb = new StringBuffer();
		if (nodeType == 301) {
			int n = data.size();
			for (int i = 0; i < n; i++) {
				DefaultJobResource jr = (DefaultJobResource) data.get(i);
				sb.append(jr.getId().replaceAll("Page:Pages\\\\", 
						"") + "\n");
			}
		} else {
			int n = data.size();
			for (int i = 0; i < n; i++) {
				DefaultJobResource jr = (DefaultJobResource) data.get(i);
				sb.append(jr.getPath()+"\\"+jr.getName());
				sb.append('\n');
			}
		}

		AccessURL au = new AccessURL();
		String aspx = null;
		aspx = "http://" + param.getHostName()
				+ "/elecroc/local.aspx?act=addSrcFile" //
				+ "&jobID=" + context.getJobID() //
				+ "&nodeID=" + context.getJtpNode().getNodeID();//
		
		try {
			byte[] bytes = sb.toString().getBytes("UTF-8");
			String result = au.writeUrl(aspx, bytes, bytes.length);
			List<JobResource> newFile = new ArrayList<JobResource>();
			BufferedReader in = new BufferedReader(new StringReader(result));
			Map<String, JobResource> parentMap = new LinkedHashMap<String, JobResource>();
			try {
				// An IOException while reading ends the loop and keeps the entries read so far.
				// Parent links follow the same earlier-line rule as the list loaders.
				for (String line = null; (line = in.readLine()) != null;) {
					DefaultJobResource res = new PdlJobResource();
					 StringTokenizer token = new StringTokenizer(line, "|");
					 String id = token.nextToken();
					 res.setId(id);
					 JobResourceType type = JobResourceType.paser(token.nextToken());
					 res.setType(type);
					 res.setVersion(token.nextToken());
					 String parentId = token.nextToken();
					 res.setParentId(parentId);
					 JobResourceStatus status = JobResourceStatus.DEFAULT;
					 if (token.countTokens() >= 1) {
						 status = JobResourceStatus.parse(token.nextToken());
					 }
					 res.setStatus(status);
					 if(type == JobResourceType.DOTPAGE || type == JobResourceType.PDFM) {
						 parentMap.put(id, res);
					 }
					 res.setParent(parentMap.get(parentId));
					 newFile.add(res);
				}
			} catch (IOException e) {
			} finally {
				parentMap.clear();
			}
			return newFile;
		} catch (UnsupportedEncodingException ee) {
			return null;
		}
		
	}
	
	/**
	 * 保存Input Resource的ID
	 * @param aspx
	 * @param data
	 */
	public static final void addInputData(String aspx,
			List<JobResource> data) {
		StringBuffer buffer = new StringBuffer();
		for (JobResource jobResource : data) {
			buffer.append(jobResource.getId());
			buffer.append('\n');
		}
		try {
			byte[] bytes = buffer.toString().getBytes("UTF-8");
			AccessURL au = new AccessURL();
			au.writeUrl(aspx, bytes, bytes.length);
			int val = au.getAccessResult(); 
			if (val != 0) { 
				JOptionPane.showMessageDialog( 
						null, 
						param.getResourceString("message.saveinput.error"), //$NON-NLS-1$
						param.getResourceString("message.error"), //$NON-NLS-1$ 
						JOptionPane.ERROR_MESSAGE);
				System.err.println("write clipper input resource error!");
			}
		} catch (Exception exp) {
			exp.printStackTrace();
		} 
	}

	/**
	 * 将输出资源的ID顺序保存到服务器端.
	 * 
	 * @param v
	 * @param aspx
	 */
	
	private static void saveOutputRes(List<? extends JobResource> v, String aspx) {

		StringBuffer sb = new StringBuffer();
		int n = v.size();
		for (int i = 0; i < n; i++) {
			DefaultJobResource jr = (DefaultJobResource) v.get(i);
			sb.append(jr.getId()).append('\n');
		}

		AccessURL au = new AccessURL();
		String result = null;
		try {
			byte[] bytes = sb.toString().getBytes("UTF-8");
			result = au.writeUrl(aspx, bytes, bytes.length);
		} catch (UnsupportedEncodingException ee) {
			System.err.println(result);
			ee.printStackTrace(System.err);
		}
	}
	
	/**
	 * Each line is "procID|id", so every element must be a NormPdfResource or the cast throws. The
	 * reply is ignored.
	 */
	private static void saveNormOutputRes(List<? extends JobResource> v, String aspx) {

		StringBuffer sb = new StringBuffer();
		int n = v.size();
		for (int i = 0; i < n; i++) {
			NormPdfResource jr = (NormPdfResource) v.get(i);
			sb.append(jr.getProcID() + "|" + jr.getId()).append('\n');
		}

		AccessURL au = new AccessURL();
		String result = null;
		try {
			byte[] bytes = sb.toString().getBytes("UTF-8");
			result = au.writeUrl(aspx, bytes, bytes.length);
		} catch (UnsupportedEncodingException ee) {
			System.err.println(result);
			ee.printStackTrace(System.err);
		}
	}

	
	/**
	 * 将输出资源的ID顺序保存到服务器端.
	 * 
	 * @param data
	 * @param context
	 */
	public static void saveOutputData(List<? extends JobResource> data, ResourceViewContext context) {
		// Uses the "saveoutput" act for the node's regular output order.
		String aspx = "http://" + param.getHostName()
				+ "/elecroc/local.aspx?act=saveoutput" //
				+ "&jobID=" + context.getJobID() //
				+ "&nodeID=" + context.getJtpNode().getNodeID();
		saveOutputRes(data, aspx);
	}

	/**
	 * Same ID-order body as saveOutputData, sent to the "saveHotfolderOutputRes" act.
	 */
	public static void saveHotfolderOutputData(List<JobResource> v,
			ResourceViewContext ctx) {
		String aspx = "http://" + param.getHostName()
				+ "/elecroc/local.aspx?act=saveHotfolderOutputRes" //
				+ "&jobID=" + ctx.getJobID() //
				+ "&nodeID=" + ctx.getJtpNode().getNodeID();
		saveOutputRes(v, aspx);
	}

	/**
	 * 修改输入资源的标记
	 * 
	 * @param data
	 * @param context
	 * @return boolean
	 */
	public static boolean adjustInputData(List<JobResource> data, ResourceViewContext context) {
		if (data == null) {
			return true;
		}

		StringBuffer sb = new StringBuffer();
		int n = data.size();

		for (int i = 0; i < n; i++) {
			DefaultJobResource jr = (DefaultJobResource) data.get(i);
			sb.append(jr.getId());
			sb.append('|');
			sb.append(jr.getStatus());
			sb.append('\n');
		}

		AccessURL au = new AccessURL();
		StringBuffer aspx = new StringBuffer();

		aspx.append("http://").append(param.getHostName());
		aspx.append("/elecroc/local.aspx?act=adjustinput") //
				.append("&jobID=").append(context.getJobID()); //
		aspx.append("&nodeID=").append(context.getJtpNode().getNodeID());

		try {
			byte[] bytes = sb.toString().getBytes("UTF-8");
			String result = au.writeUrl(aspx.toString(), bytes, bytes.length);
			return result.startsWith("0");
		} catch (UnsupportedEncodingException ee) {
			return false;
		}
	}

	/**
	 * 修改输出资源的标记
	 * 
	 * @param data
	 * @param context
	 */
	public static void adjustOutputData(List<JobResource> data, ResourceViewContext context) {
		StringBuffer sb = new StringBuffer();
		int n = data.size();
		for (int i = 0; i < n; i++) {
			DefaultJobResource jr = (DefaultJobResource) data.get(i);
			sb.append(jr.getId());
			sb.append('\n');
		}

		AccessURL au = new AccessURL();
		StringBuffer aspx = new StringBuffer();
		aspx.append("http://").append(param.getHostName());
		aspx.append("/elecroc/local.aspx?act=adjustoutput") //
				.append("&jobID=").append(context.getJobID()) //
				.append("&nodeID=").append(context.getJtpNode().getNodeID());

		String result = null;
		try {
			byte[] bytes = sb.toString().getBytes("UTF-8");
			result = au.writeUrl(aspx.toString(), bytes, bytes.length);
		} catch (UnsupportedEncodingException ee) {
			System.err.println(result);
			ee.printStackTrace();
		}
	}

	/**
	 * 获取资源来源View的资源数据, 按倒序返回
	 */
	public static List<JobResource> getSourceData(
			ResourceViewContext context) {
		List<JobResource> data = new ArrayList<JobResource>();
		Map<String, JobResource> parentMap = new LinkedHashMap<String, JobResource>();
		try {
			
			String aspx = "/elecroc/source.aspx?act=load&jobID=" + context.getJobID();
			URL url = param.getURL(aspx);
			URLBufferedReader br = new URLBufferedReader(url);
			String line = br.readLine();
			if (line.equals("0")) {
				int index = 1;
				while ((line = br.readLine()) != null) {
					StringTokenizer token = new StringTokenizer(line, "|");
					if(token.countTokens() >= 4) {
						PdlJobResource res = new PdlJobResource();
					
						String id = token.nextToken();
						res.setId(id);
						JobResourceType type = JobResourceType.paser(token.nextToken());
						res.setType(type);
						res.setVersion(token.nextToken());
						String parentId = token.nextToken();
						res.setParentId(parentId);
						res.setIndex(index);
						JobResourceStatus status = JobResourceStatus.DEFAULT;
						if (token.countTokens() >= 1) {
							status = JobResourceStatus.parse(token.nextToken());
						}
						res.setStatus(status);
						if(type == JobResourceType.DOTPAGE || type == JobResourceType.PDFM) {
							parentMap.put(id, res);
						}
						res.setParent(parentMap.get(parentId));
						data.add(res);
						index++;
					}
				}
			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			parentMap.clear();
		}
		
		// The reversal runs even after an exception, so a partly read reply is also returned
		// newest first.
		Collections.reverse(data);
		return data;
	}

	/**
	 * The data type is compared ignoring case. "Pdl" is handled by the first if, and "Page" or
	 * "Surface" by the following pair. Any other type shows nothing.
	 */
	public static void showResourceProperty(JobResource jr,
			ResourceViewContext context, boolean isInput) {
		String dt = jr.getDataType();
		if (dt.equalsIgnoreCase("Pdl")) {
			showPdlResourceProperty(jr);
		}
		if (dt.equalsIgnoreCase("Page")) {
			PDFPageDataManager.showPageResourceProperty(jr, context, isInput);
		}
		else if (dt.equalsIgnoreCase("Surface")) {
			SurfaceDataManager.showSurfaceResourceProperty(jr, context, isInput);
		}
	}
	
	/**
	 * The dialog is marked shared when the node is a share node or an original share node. Every
	 * element of jrs must be a DotJobResource, since System.arraycopy into the typed array throws
	 * ArrayStoreException otherwise.
	 */
	public static void showDotResourceProperty(JobResource[] jrs, ResourceViewContext context, boolean isInput) {
		DotInfoDialog dlg = null;
		boolean isShare = false;
		if(context.getJtpNode() != null) {
			isShare = context.getJtpNode().isShareNode() || context.getJtpNode().isOriginalShareNode();
		}
		dlg = new DotInfoDialog("Properties", false, isShare, isInput); //$NON-NLS-1$
		dlg.pack();
		dlg.setPreferredSize(new Dimension(600, 600));
		if (dlg != null) {
			DotJobResource[] dotJrs = new DotJobResource[jrs.length];
			System.arraycopy(jrs, 0, dotJrs, 0, jrs.length);
			ArrayList<DotJobResource> groupDotList = new ArrayList<DotJobResource> ();
			// Only inner dots are kept. The first inner dot fixes the group, and later inner dots
			// join only when both TIFF name and resolution match it. For example, with A(t1,300),
			// B(t2,300) and C(t1,300), the dialog gets A and C.
			for (DotJobResource dot : dotJrs) {
				if(dot.isInner()) {
					if(groupDotList.size() == 0) {
						groupDotList.add(dot);
					} else {
						DotJobResource r0 = groupDotList.get(0);
						if(r0.getTiffName().equals(dot.getTiffName()) && r0.getResolution() == dot.getResolution()) {
							groupDotList.add(dot);
						}
					}
				}
			}
			dlg.setDotJobResource(groupDotList.toArray(new DotJobResource[groupDotList.size()]), context);
			UIUtil.setCenterLocation(dlg);
			dlg.setVisible(true);
		}
	}

	/**
	 * Builds a two-line text of localized labels with the file name and location, then shows it in
	 * a modal dialog centred on the application's root frame.
	 */
	private static void showPdlResourceProperty(JobResource jr) {
		StringBuffer buffer = new StringBuffer(param
				.getResourceString("job.SourcePage.FileName")); //$NON-NLS-1$
		buffer.append(" ");
		buffer.append(jr.getName());
		buffer.append("\n");
		buffer.append(param
				.getResourceString("job.SourcePage.FileLocation")); //$NON-NLS-1$
		buffer.append(" ");
		buffer.append(jr.getPath());

		Frame frame = UIUtil.getRootFrame();
		FileInfoDialog pdlInfoDlg = new FileInfoDialog(frame, param
				.getResourceString("job.SourcePage.FileInfoTitle"), true); //$NON-NLS-1$
		pdlInfoDlg.setInfo(buffer.toString());
		pdlInfoDlg.packInfoPane(2);
		pdlInfoDlg.pack();

		UIUtil.setCenterLocation(frame, pdlInfoDlg);
		pdlInfoDlg.setVisible(true);
	}

	/**
	 * 删除手动加入的资源
	 * 
	 * @param data
	 * @param nodeID
	 * @param jobID
	 * @return boolean
	 */
	public static boolean deleteManualRes(List<? extends JobResource> data, int nodeID, int jobID) {
		boolean b = false;
		StringBuffer sb = new StringBuffer();
		int n = data.size();
		for (int i = 0; i < n; i++) {
			JobResource jr = (JobResource) data.get(i);
			sb.append(jr.getId());
			sb.append('\n');
		}
		AccessURL au = new AccessURL();
		String aspx = "/elecroc/local.aspx?act=deleteManualRes&jobID=" + jobID + "&nodeID="
				+ nodeID;
		try {
			URL url = param.getURL(aspx);
			byte[] bytes = sb.toString().getBytes("UTF-8");
			String line = au.writeUrl(url.toString(), bytes, bytes.length);
			if (line.trim().equals("0")) {
				b = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;
	}

	/**
	 * Keeps elements whose runtime class is rcClass or a subclass of it, in their original order.
	 * For example, passing PDFJobResource.class drops the PdlJobResource entries. Null input
	 * returns null.
	 */
	public static List<JobResource> filterSelectedResources(
			List<JobResource> selectedResources,
			Class<? extends JobResource> rcClass) {
		if(selectedResources == null) {
			return null;
		}
		List<JobResource> ret = new ArrayList<JobResource>(selectedResources
				.size());
		for (JobResource jr : selectedResources) {
			if (rcClass.isAssignableFrom(jr.getClass())) {
				ret.add(jr);
			}
		}
		return ret;
	}

	/**
	 * 删除资源
	 * 
	 * @param data
	 * @param nodeID
	 * @param jobID
	 * @return boolean
	 */
	public static boolean deleteResource(List<JobResource> data, int nodeID,
			int jobID) {
		boolean b = false;

		StringBuffer sb = new StringBuffer();
		int n = data.size();
		for (int i = 0; i < n; i++) {
			JobResource jr = data.get(i);
			sb.append(jr.getId());
			sb.append('\n');
		}

		AccessURL au = new AccessURL();
		String aspx = "/elecroc/local.aspx?act=delete&jobID=" + jobID + "&nodeID="
				+ nodeID;
		try {
			URL url = param.getURL(aspx);
			byte[] bytes = sb.toString().getBytes("UTF-8");
			String line = au.writeUrl(url.toString(), bytes, bytes.length);
			if (line.trim().equals("0")) {
				b = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;
	}

	/**
	 * Same request pattern with the "deleteNormOutputRes" act.
	 */
	public static boolean deleteNormOutputResource(List<? extends JobResource> data, int nodeID,
			int jobID) {
		boolean b = false;

		StringBuffer sb = new StringBuffer();
		int n = data.size();
		for (int i = 0; i < n; i++) {
			JobResource jr = (JobResource) data.get(i);
			sb.append(jr.getId());
			sb.append('\n');
		}

		AccessURL au = new AccessURL();
		String aspx = "/elecroc/local.aspx?act=deleteNormOutputRes&jobID=" + jobID + "&nodeID="
				+ nodeID;
		try {
			URL url = param.getURL(aspx);
			byte[] bytes = sb.toString().getBytes("UTF-8");
			String line = au.writeUrl(url.toString(), bytes, bytes.length);
			if (line.trim().equals("0")) {
				b = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;
	}
	
	/**
	 * 删除TIFF预览的临时文件
	 * 
	 * @param data
	 * @param nodeID
	 * @param jobID
	 */
	public static void deleteTempOfTiffPreview(List<JobResource> data,
			int nodeID, int jobID) {
		
		if(data == null) {
			return ;
		}
		try {
			JobResource jr = null;
			StringBuffer sb = new StringBuffer();
			String path = ".." + File.separator + "temp" + File.separator + jobID
					+ File.separator + nodeID;
			int n = data.size();
			for (int i = 0; i < n; i++) {
				jr = data.get(i);
				String res = jr.getId();
				if(res.startsWith("Surface:")){
					res = res.substring("Surface:".length());
				} else if(res.startsWith("Page:Pages\\")) {
					res = res.substring("Page:Pages\\".length());
				}
				sb.append(res).append("\n");
				File f = new File(path + File.separator + res);
				// Removal happens only when the canonical path stays inside the node's temp
				// directory, so an ID containing ".." that resolves elsewhere is skipped. Its name
				// is still sent to the server.
				if (isInsideDir(new File(path), f)) {
					FileUtil.removeDir(f);
				}
			}

			String aspx = "/elecroc/local.aspx?act=deleteTempOfTiffPreview&jobID=" + jobID + "&nodeID="
					+ nodeID;
			URL url = param.getURL(aspx);
			byte[] bytes = sb.toString().getBytes("UTF-8");
			AccessURL au = new AccessURL();
			au.writeUrl(url.toString(), bytes, bytes.length);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The page type and start number go in the query, with the IDs one per line. Only a trimmed
	 * reply of "0" returns true.
	 */
	public static boolean customPageNo(List<JobResource> data, int jobID,
			int nodeID, int customPageType, int startPageNo) {

		boolean ret = false;
		StringBuilder bd = new StringBuilder();
		for (JobResource jobResource : data) {
			bd.append(jobResource.getId());
			bd.append('\n');
		}

		AccessURL au = new AccessURL();
		String aspx = "/elecroc/local.aspx?act=customPageType&jobID=" + jobID
				+ "&nodeID=" + nodeID + "&customPageType=" + customPageType
				+ "&startPageNo=" + startPageNo;
		try {
			URL url = param.getURL(aspx);
			byte[] bytes = bd.toString().getBytes("UTF-8");
			String line = au.writeUrl(url.toString(), bytes, bytes.length);
			if (line.trim().equals("0")) {
				ret = true;
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * Sends a single request with resID and newFileName both URL-encoded. A first reply line of
	 * "0" returns true, and anything else or any exception returns false.
	 */
	public static boolean markResource(String resID, int jobID,
			String newFileName) {
		boolean b = false;
		try {
			String aspx = "/elecroc/mark.aspx?act=add&jobID=" + jobID + "&resID="
					+ Coder.encodeUTF8(resID) + "&newFileName="
					+ Coder.encodeUTF8(newFileName);

			URL url = param.getURL(aspx);
			URLBufferedReader br = new URLBufferedReader(url);
			String line = br.readLine();
			if (line.equals("0")) {
				b = true;
			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;
	}

	/**
	 * Reply lines are split on CR and LF, so blank lines vanish, and only IDs starting with
	 * "Page:" are kept. The name is the text after the first backslash, so "Page:Pages\a.pdf"
	 * becomes "a.pdf". The path is the host's Jobs share under the destination job's folder.
	 */
	@Deprecated
	public static List<JobResource> importResource(int srcJobID, int dstJobID,
			String resPrefix, boolean overwrite, List<JobResource> data) {
		List<JobResource> newData = new ArrayList<JobResource>();
		try {

			String host = param.getHostName();
			String aspx = "http://"
					+ host
					+ "/elecroc/local.aspx?act=importjob&srcJobID=" + srcJobID
					+ "&dstJobID=" + dstJobID + "&resPrefix="
					+ Coder.encodeUTF8(resPrefix) + "&overwrite=" + overwrite;

			StringBuffer sb = new StringBuffer();
			int n = data.size();
			for (int i = 0; i < n; i++) {
				DefaultJobResource jr = (DefaultJobResource) data.get(i);
				sb.append(jr.getId());
				sb.append('\n');
			}
			AccessURL au = new AccessURL();
			byte[] bytes = sb.toString().getBytes("UTF-8");
			String result = au.writeUrl(aspx, bytes, bytes.length);

			StringTokenizer token = new StringTokenizer(result, "\r\n");
			while (token.hasMoreTokens()) {
				String resID = token.nextToken();
				if (resID.startsWith("Page:")) {
					DefaultJobResource res = new PDFJobResource();
					res.setId(resID);
					res.setName(resID.substring(resID.indexOf('\\') + 1));
					res
							.setPath("\\\\"
									+ host
									+ "\\Jobs\\" //
									+ StringUtils.getElecrocJobStr(dstJobID) + "\\Pages");//
					res.setStatus(JobResourceStatus.DEFAULT);
					newData.add(res);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return newData;
	}

	/**
	 * 下载文件sourFile到指定路径destFile
	 * @param sourFile 
	 * @param destFile
	 * @return boolean, 是否成功下载指定文件sourFile到指定路径destFile
	 */
	public static boolean downloadFile(String sourFile, String destFile) {
		BufferedInputStream in = null;
		FileOutputStream out = null;
		boolean bRet = true;
		try {
			URL url = param.getURL(sourFile); 
			in = new BufferedInputStream(URLUtil.openStream(url)); 
			out = new FileOutputStream(destFile);
			byte[] buf = new byte[2048];
			while (true) {
				int len = in.read(buf, 0, buf.length);
				if (len == -1) {
					break;
				}
				out.write(buf, 0, len);
			}
		} catch (Exception exp) {
            exp.printStackTrace();
			bRet = false;
		} finally {
			IOStreamUtil.close(in,out);
		}
		return bRet;
	}
	
	public static void downResource(Window owner, PDFJobResource pdfResource) {
		downResource(owner, pdfResource, false);
	}
	/**
	 * Set after the first successful call path on Mac, so later opens skip the unmount and remount
	 * unless the file is not found.
	 */
	private static boolean initMount = false; 
	/**
	 * JOptionPane returns the index of the chosen entry. Index 0 ("open") equals YES_OPTION, index
	 * 1 ("save") equals NO_OPTION, and Cancel or closing the dialog matches neither branch, so
	 * nothing happens.
	 */
	public static void downResource(Window owner, PDFJobResource pdfResource, boolean openOnLocal) {
		if(pdfResource == null)
			return;
		SystemParam param = SystemParam.getInstance();
		
		String pathName = pdfResource.getPath();
		String fileName = pdfResource.getName();
		
		// Built from path2URL of the resource path plus the encoded file name. This form is used
		// for saving and for the local-temp open.
		StringBuffer buf = new StringBuffer();
		buf.append(JobResourceUtil.path2URL(pathName));
		buf.append('/').append(Coder.encode4DownloadFile(fileName));
		// 将下载http服务器上保存的原文件(不一定是原始pdf文件)的路径
		String sourFile = buf.toString(); 
		
		int option = 1;
		String[] values = { 
				param.getResourceString("command.open"), //$NON-NLS-1$
				param.getResourceString("command.save"), //$NON-NLS-1$
				param.getResourceString("dialog.Cancel"), //$NON-NLS-1$
		};

		String s1 = param.getResourceString("job.JobWorkplace.DownloadOption"); //$NON-NLS-1$
		String s2 = param.getResourceString("command.download"); //$NON-NLS-1$
				
		option = JOptionPane.showOptionDialog(owner,
				s1,	s2,	JOptionPane.YES_NO_CANCEL_OPTION, 
				JOptionPane.QUESTION_MESSAGE, null, values, values[0]);
		
		if (option == JOptionPane.YES_OPTION && param.isWindowSystem()) {
			boolean result = true;
			if(openOnLocal) {
				File tmpFile = new File("../temp" + File.separator + fileName);
				// The temporary copy must resolve inside ../temp. Otherwise result is false and
				// the error dialog appears. Opening runs only if the download succeeded.
				if (isInsideDir(new File("../temp"), tmpFile)) {
					result = downloadFile(sourFile, tmpFile.getAbsolutePath());
					result = result && NativeMethodUtil.getInstance().openFile(tmpFile.getAbsolutePath());
				} else {
					result = false;
				}
			} else {
				StringBuffer buf2 = new StringBuffer();
				buf2.append(pathName).append('\\').append(fileName);
				// In the replacement string "\\\\" means one literal backslash, so "a/b" becomes
				// "a\b" before the file is opened in place.
				sourFile = buf2.toString().replaceAll("/", "\\\\");
				result = NativeMethodUtil.getInstance().openFile(sourFile);
			}
			if (!result) {
				JOptionPane.showMessageDialog(owner,
						param.getResourceString("job.JobWorkplace.OpenPDFFailed"),
						param.getResourceString("message.error"), JOptionPane.ERROR_MESSAGE);
			}
		} else if(option == JOptionPane.YES_OPTION && param.isMacOS()) {
			// The Mac branch needs the net-connection file to exist. It then opens
			// /Volumes/Jobs/<job>/Pages/<name>, using param's current job ID. A missing file shows
			// a hint and remounts for the next try.
			File mount  = new File("../conf/netConect.ncf");
			if(!mount.exists()){
				DialogUtil.showWarningDlg("Maybe you haven't set the net connect parameter,\n" +
						"please set the parameter at \"Tools--Preferences -- Net config\"");
				return;
			}
			if(!initMount){
			    initMacMount();
			    initMount = true;
			}
			// on MAC OS X
			String elecrocJob = "/Volumes/Jobs";
			String hexID = StringUtils.getElecrocJobStr(param.getCurrentJobID());
			try {
				String mountFilePath = elecrocJob + "/" + hexID + "/Pages/" + fileName ;
				File pdfFile = new File(mountFilePath);
				if(pdfFile.exists()){
					Runtime.getRuntime().exec(new String[] {"open", mountFilePath});
				}else{
					DialogUtil.showInfoDlg("Maybe you haven't set the net connect parameter or parameter is error\n" +
						"please set the parameter at \"Tools--Preferences -- Net config\"");
					initMacMount();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (option == JOptionPane.NO_OPTION) { // 保存
			JFileChooser fileDlg = new JFileChooser();
			/* 保存上次选择的目录 */
			String lastOpenedDir = PreferencesUtil.getDefaultDirPath(ResourceView.class, "DownloadResource", 
					PreferencesUtil.DirectoryChooserOp.Download);
			fileDlg.setCurrentDirectory(new File(lastOpenedDir)); // 设置默认打开目录
			File f = new File(fileDlg.getCurrentDirectory().getAbsolutePath() + File.separator + fileName);
			fileDlg.setSelectedFile(f); // 设置当前选择的文件，只是一个显示名称，而不是打开同名文件
			int selected = fileDlg.showSaveDialog(owner);
			if (selected != JFileChooser.APPROVE_OPTION) {
				return;
			}
			// 保存pdf文件进本地磁盘时文件名自动加上.pdf后缀
			String pdffile = fileDlg.getSelectedFile().getAbsolutePath();
			// Only the last path segment is checked. For example, "report" becomes "report.pdf",
			// "a.PDF" is kept, "ab" becomes "ab.pdf", and a bare ".pdf" aborts the save.
			String tempstr = pdffile.substring(pdffile.lastIndexOf(File.separator) + 1);
			
			if (tempstr.length() >= 4) {
				if (!tempstr.toLowerCase().endsWith(".pdf")) {
					pdffile = pdffile + ".pdf";
				} else if (tempstr.length() == 4) {
					return;
				}
			} else {
				pdffile = pdffile + ".pdf";
			}
			String title = param.getResourceString("message.info"); //$NON-NLS-1$
			f = new File(pdffile);
			// An existing target needs an explicit Yes, and any other answer abandons the save.
			if (f.exists()) {
				String m = param.getResourceString("job.PDFPage.PDFExist"); //$NON-NLS-1$
				int val = JOptionPane.showConfirmDialog(owner, m, title, JOptionPane.YES_NO_OPTION);
				if (val != JOptionPane.YES_OPTION) {
					return;
				}
			}
			/* 保存本次选择的目录 */
			PreferencesUtil.saveCurrentDir(ResourceView.class, "DownloadResource", 
					PreferencesUtil.DirectoryChooserOp.Download, f);
			String destFile = f.getAbsolutePath();
			if (!downloadFile(sourFile, destFile)) { // 下载失败
				String m = param.getResourceString("job.PDFPage.SavePDFError"); //$NON-NLS-1$
				JOptionPane.showMessageDialog(owner, m, title, JOptionPane.ERROR_MESSAGE);
			} else {
				String m = param
						.getResourceString("job.PDFPage.SavePDFOK") + "\n" + //$NON-NLS-1$
						destFile;
				JOptionPane.showMessageDialog(owner, m, title, JOptionPane.INFORMATION_MESSAGE);
			}
		}
	}
	
	/**
	 * selectedResources must be non-empty. Its first element's data type chooses the previewer
	 * kind and is stored in previewType.
	 */
	public static void showResourcePreviewer(Class<? extends ResourceContainer> rcClass,
			List<JobResource> resourceList, List<JobResource> selectedResources, 
			ResourceViewContext context, boolean inInputContainer, String targetPageType) {
		 String dataType = selectedResources.get(0).getDataType();
		 previewType = dataType;
		 ResourcePreviewer previewer = new ResourcePreviewer(rcClass, dataType);
		 previewer.setContext(context, inInputContainer, targetPageType);
		 previewer.setData(resourceList, selectedResources);
		 previewer.toFront();
	}
	/**
	 * The first list is forwarded as the full resource list and the second as the selection, whose
	 * first element sets the data type.
	 */
	public static void showResourcePreviewer(List<JobResource> data,
			List<JobResource> resourceList, 
			ResourceViewContext context, boolean inInputContainer, String targetPageType) {
		showResourcePreviewer(ResourceList.class, data, resourceList, 
				context, inInputContainer, targetPageType);
	}
	/**
	 * Wraps the single resource in a fixed-size one-element list and passes it on as the
	 * selection.
	 */
	public static void showResourcePreviewer(List<JobResource> resourceList,
			JobResource selRes, 
			ResourceViewContext context, boolean inInputContainer, String targetPageType) {
		showResourcePreviewer(resourceList, Arrays.asList(selRes), 
				context, inInputContainer, targetPageType);
	}

	/**
	 * value is URL-encoded but key is inserted as is, so key must already be URL-safe. A first
	 * reply line of "0" returns true.
	 */
	public static boolean setJobProperty(ResourceViewContext context,
			String key, String value) {
		boolean b = false;
		try {
			String aspx = "/elecroc/local.aspx?act=putentry&jobID=" + context.getJobID()
					+ "&nodeID=" + context.getJtpNode().getNodeID() + "&key=" + key + "&value="
					+ Coder.encodeUTF8(value);

			URL url = param.getURL(aspx);
			URLBufferedReader br = new URLBufferedReader(url);
			String line = br.readLine();
			if (line.equals("0")) {
				b = true;
			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;
	}

	/**
	 * Each line pairs the IDs of page A and page B as "a|b". Success depends only on an access
	 * result of 0, and the reply text is not read.
	 */
	public static  boolean replaceResource(ReplacedMapObject[] map, int jobID,
			String jobName, String user) {
		boolean bRet = false;
		StringBuilder bd = new StringBuilder();
		for (ReplacedMapObject obj : map) {
			bd.append(obj.getPageA().getId());
			bd.append('|');
			bd.append(obj.getPageB().getId());
			bd.append('\n');
		}
		String aspx = "/elecroc/ReplaceResource.aspx?act=ReplaceResource&jobID=" + jobID
				+ "&jobName=" + Coder.encodeUTF8(jobName) + "&user=" + Coder.encodeUTF8(user);

		try {
			URL url = param.getURL(aspx);
			AccessURL au = new AccessURL();
			byte[] buffer = bd.toString().getBytes("utf-8");
			au.writeUrl(url.toString(), buffer, buffer.length);

			if (0 == au.getAccessResult()) {
				bRet = true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bRet;
	}
	public static String getPreviewType() {
		return previewType;
	}

	/**
	 * Compares canonical paths, which resolve "." and "..". The separator is appended so that
	 * "/x/temp2/f" does not count as inside "/x/temp". The base directory itself also fails the
	 * test. A canonicalization error returns false.
	 */
	private static boolean isInsideDir(File baseDir, File file) {
		try {
			String basePath = baseDir.getCanonicalPath();
			if (!basePath.endsWith(File.separator)) {
				basePath = basePath + File.separator;
			}
			return file.getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Returns the second reply line as is when the first is "0", or null otherwise. It is also
	 * null if that second line is absent.
	 */
	public static String getBlankPageID() {
		URLBufferedReader br = null;
		try {
			String aspx = "/elecroc/local.aspx?act=getBlankID";
			URL url = param.getURL(aspx);
			br = new URLBufferedReader(url);
			String line = br.readLine();
			if (!line.equals("0")) {
				return null;
			} else {
				return br.readLine();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			IOStreamUtil.close(br);
		}
	}
	/**
	 * Same 2048-byte copy loop as the path variant, but reads from an already resolved URL.
	 */
	public static boolean downloadFile(URL url, String destFile) {
		BufferedInputStream in = null;
		FileOutputStream out = null;
		boolean bRet = true;
		try {
			in = new BufferedInputStream(URLUtil.openStream(url));
			out = new FileOutputStream(destFile);
			byte[] buf = new byte[2048];
			while (true) {
				int len = in.read(buf, 0, buf.length);
				if (len == -1) {
					break;
				}
				out.write(buf, 0, len);
			}
		} catch (Exception exp) {
			exp.printStackTrace();
			bRet = false;
		} finally {
			IOStreamUtil.close(in, out);
		}
		return bRet;
	}

	/**
	 * Paths are relative to the working directory. The checker is run with "3.5" and waited for,
	 * and only exit code 1 lets the launch continue. The viewer is started without waiting, and
	 * any exception, such as a missing executable, shows a separate error message.
	 */
	public static void launchBookPreview() {
		try{
			// check the required framework version before launching
			StringBuffer  cmdTest = new StringBuffer("../PDFCompare/CheckFramework2.exe");//$NON-NLS-1$
			cmdTest.append(" ").append("3.5");				
			Process processTest = Runtime.getRuntime().exec(cmdTest.toString());
			if (processTest.waitFor() != 1) {
				JOptionPane.showMessageDialog(null, param.getResourceString("message.preview.error"), //$NON-NLS-1$
						param.getResourceString("message.error"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
				return;
			}
			String filePathName = "../BookPreview/PhotoBook.exe";//$NON-NLS-1$
			Runtime.getRuntime().exec(filePathName);
		}catch(Exception e){
			System.out.println("launchBookPreview faile!");//$NON-NLS-1$
			JOptionPane.showMessageDialog(null, param.getResourceString("bookPreview.error"), //$NON-NLS-1$
					param.getResourceString("message.error"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
		}
		
	}
	/**
	 * Non-Mac systems return true at once, and a missing config file returns false. The share is
	 * unmounted, the mount point created if absent, and the share remounted, each command through
	 * its own script. The script outcomes are not checked before returning true.
	 */
	public static boolean initMacMount(){//在mac环境下初始化挂载
		if(!param.isMacOS()) {
			return true;
		}
		String paramStr = getMountStr("umount");
		if(paramStr==null){
			return false;
		}
		// With config lines in the order NetName=N, UserName=U and PassWord=P, this gives umount
		// //'N;U:P'@<host>/Jobs.
		String umountStr = paramStr + param.getHostName() + "/Jobs";
		String umountShell = "../conf/umount.sh";
		execCmd(umountStr, umountShell);
		String elecrocJob = "/Volumes/Jobs";
		File tem = new File(elecrocJob);
		if(!tem.exists()){
			tem.mkdir();
		}
		String mountStr = null;
		// Uses the same credential prefix as the unmount command, with "mount_smbfs" in place of
		// "umount", and adds the mount point as the target.
		mountStr = getMountStr("mount_smbfs") + param.getHostName() + "/Jobs" + " " +elecrocJob ;
		String shellPath = "../conf/mount.sh";
		execCmd(mountStr,shellPath);
		return true;
	}
	//将命令写入shell脚本并执行
	public static void execCmd(String cmd, String filePath){
		File mount = new File(filePath);
		try {
			FileOutputStream fos = new FileOutputStream(mount); 
			BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fos, "utf-8"));
			bw.write(cmd);
			bw.close();
			// chmod is waited for, so the script is executable before it starts.
			Runtime.getRuntime().exec(new String[]{"chmod", "a+x", filePath}).waitFor();
			Process p = Runtime.getRuntime().exec(filePath);
			InputStream is=p.getErrorStream();
			BufferedReader br=new BufferedReader(new InputStreamReader(is));
			String line;
			if((line=br.readLine())!=null){
				System.out.println("mount error:  "+line);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Starts from "<mou> //'" and scans every line. A line containing NetName=, UserName= or
	 * PassWord= appends the text after its first '=' plus ";", ":" or "'@" respectively. Values
	 * are therefore joined in file order. A missing file returns null, and a read error returns
	 * what was built so far.
	 */
	public static String getMountStr(String mou){
		String mountStr = mou + " //'";
		File mount  = new File("../conf/netConect.ncf");
		if(!mount.exists()){
			return null;
		}
		try {
			FileInputStream fis = new FileInputStream(mount);
			BufferedReader br = new BufferedReader(new InputStreamReader(fis));
			String line;
			while((line=br.readLine())!=null){
				if(line.indexOf("NetName=")!=-1)
					mountStr = mountStr + line.substring(line.indexOf('=')+1) + ";";
				if(line.indexOf("UserName=")!=-1)
					mountStr = mountStr + line.substring(line.indexOf('=')+1) + ":";
				if(line.indexOf("PassWord=")!=-1)
					mountStr = mountStr + line.substring(line.indexOf('=')+1) + "'@";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mountStr;
	}
	
}
