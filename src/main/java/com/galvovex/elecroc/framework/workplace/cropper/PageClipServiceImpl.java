/*
 * Backs the PDF clip frame for one job and one node. It turns the node's input resources into
 * PDFPageSource objects, names clip outputs, and sends clip and core-box requests to the server's
 * PDFClip.aspx page, reading plain-text replies. Resource details come from ResourceDataManager as
 * INI sections keyed by resource id and are pushed into each resource before page sources are
 * built. The page source list is built lazily; refreshPageSourceList drops it so the next
 * getPageSourceList rebuilds it from fresh input data.
 */
package com.galvovex.elecroc.framework.workplace.cropper;

import com.galvovex.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.URLBufferedReader;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.prefs.ECPreferences;
import com.galvovex.elecroc.common.prefs.PrefNodeEnum;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.INIData;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.impostpl.template.elements.page.PageSource;
import com.galvovex.elecroc.jtp.resview.JtpResViewFactory;
import com.galvovex.elecroc.model.jtp.JTPInfo;
import com.galvovex.elecroc.model.jtp.node.JtpNode;
import com.galvovex.elecroc.pagecliper.PageClipService;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.PDFJobResource;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.elecroc.resource.view.ResourceView;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.prefs.Preferences;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ListCellRenderer;

public class PageClipServiceImpl implements PageClipService {
	
	/**
	 * Only the list is copied; the resource objects are shared with the caller, so the detail
	 * updates below change the caller's resources too.
	 */
	public PageClipServiceImpl(int jobID, int nodeID, List<JobResource> resList) {
		this.jobID = jobID;
		this.nodeID = nodeID;
		// clone the list, use the new one.
		this.resList = new LinkedList<JobResource>(resList);
		// get resources detail
		INIData iniFile = ResourceDataManager.getResDetail(resList, jobID);
		for (JobResource jr : resList) {
			String id = jr.getId();
			LinkedHashMap<String, String> table = iniFile.getSection(id);
			jr.updateDetail(table);
		}
	}

	/**
	 * Every resource must be a PDFJobResource, or the cast fails. Cached page sources are reused
	 * between calls and keep their loaded page info and clip settings. Each call returns a new
	 * list so callers cannot alter the cache.
	 */
	public synchronized List<PageSource> getPageSourceList() {
		// create page source list when 1st call
		if (pageSourceList == null) {
			pageSourceList = new LinkedList<PageSource>();

			for (JobResource res : resList) {
				pageSourceList.add(new PDFPageSource((PDFJobResource) res, jobID));
			}

		}
		return new LinkedList<PageSource>(pageSourceList);
	}
	
	public boolean isPageCropSupported() {
		return false;
	}

	public boolean isOutputFileNameExists(PageSource pageSource, String name) {
		PDFPageSource pdfPage = (PDFPageSource) pageSource;
		// The name is normalised first so the check matches the name doClip sends.
		return ResourceDataManager.isClipOutputFileNameExists(nodeID, pdfPage.getPDFJobResource().getId(), preProcessName(name));
	}
	
	@ImplementsInterface
	public void refreshPageSourceList() {
		// Same detail loading as in the constructor, but for the node's current input data.
		List<JobResource> inputResList = ResourceDataManager.getInputData(jobID, nodeID);
		INIData iniFile = ResourceDataManager.getResDetail(inputResList, jobID);
		for (JobResource res : inputResList) {
			LinkedHashMap<String, String> table = iniFile.getSection(res.getId());
			res.updateDetail(table);
		}
		resList = new LinkedList<JobResource>(inputResList);
		// With the cache cleared, the next getPageSourceList builds new page sources, and clip
		// rectangles and scales set on the old ones are lost.
		pageSourceList = null;
	}
	
	@ImplementsInterface
	public String getDefaultClipFileName(PageSource res, boolean addBlockIndex,
			int index) {
		PDFPageSource pdfPageSrc = (PDFPageSource) res;
		// Block numbers are 1-based: index 0 gives "_b1".
		String blockName = !addBlockIndex ? "" : "_b" + (index + 1);
		StringBuilder fileName = new StringBuilder(pdfPageSrc.getPDFJobResource()
				.getName());
		try {
			// A four-digit page tag marks a generated resource, and "_clipped" goes in front of
			// it: "abc_p0002.pdf" becomes "abc_clipped_p0002.pdf".
			Pattern p = Pattern.compile("_p\\d{4}");
			Matcher m;
			m = p.matcher(fileName);
			if (m.find()) {
				// deal with generated resource, add _clipped ahead of _p0001
				int offset = m.start();
				fileName.insert(offset, "_clipped");
			} else {
				// add _clipped to the file name (ahead of the last '_')
				int offset = fileName.lastIndexOf("_");
				// Without a page tag, "report_final.pdf" becomes "report_clipped_final.pdf". If
				// there is no '_', the insert at -1 throws, and the catch puts "_clipped" before
				// the extension instead.
				fileName.insert(offset, "_clipped");
			}
		} catch (Exception exp) {
			// add _clipped to the file name (ahead of extention name)
			int offset = fileName.lastIndexOf(".");
			fileName.insert(offset, "_clipped");
		}
		// The block tag goes before the last '_' in front of "_clipped", or directly before
		// "_clipped" if there is none. With index 1, "abc_clipped_p0002.pdf" gives
		// "abc_b2_clipped_p0002.pdf", while "job_abc_clipped_p0002.pdf" gives
		// "job_b2_abc_clipped_p0002.pdf".
		int t = fileName.lastIndexOf("_clipped");
		int b = fileName.substring(0, t).lastIndexOf('_');
		if (b != -1) {
			fileName.insert(b, blockName);
		} else {
			fileName.insert(t, blockName);
		}

		return fileName.toString();
	}
	
	@ImplementsInterface
	public int doClip(String fileName, PageSource pageSource, Rectangle2D clipBox) {
		PDFPageSource pdfPageSrc = (PDFPageSource) pageSource;
		PDFJobResource pdfJobResource = pdfPageSrc.getPDFJobResource();
		StringBuilder sb = new StringBuilder();
		// The request carries job, node, resource id, the UTF-8 encoded full path joined with a
		// backslash, the clip box origin and size as floats, and the normalised new name.
		sb.append("/elecroc/PDFClip.aspx?act=doClip");
		sb.append("&jobID=").append(jobID);
		sb.append("&nodeID=").append(nodeID);
		sb.append("&resID=").append(pdfJobResource.getId());
		sb.append("&path=").append(Coder.encodeUTF8(pdfJobResource.getPath() + "\\" + pdfJobResource.getName()));
		sb.append("&x=").append((float) clipBox.getX());
		sb.append("&y=").append((float) clipBox.getY());
		sb.append("&width=").append((float) clipBox.getWidth());
		sb.append("&height=").append((float) clipBox.getHeight());
		sb.append("&newName=").append(Coder.encodeUTF8(preProcessName(fileName)));
	
		URLBufferedReader br = null;
		try {
			SystemParam param = SystemParam.getInstance();
			URL url = param.getURL(sb.toString());
			
			br = new URLBufferedReader(url);
			
			// The first reply line must be "0" and the second "Result=<integer>", and that integer
			// is returned. Any other reply, an unparsable number or an IOException gives -1.
			String line = br.readLine();
			if (!"0".equals(line)) {
				return -1;
			}
			
			line = br.readLine();
			if (!line.startsWith("Result=")) {
				return -1;
			}
			int t = line.indexOf('=');
			
			try {
				return Integer.parseInt(line.substring(t + 1));
			} catch (NumberFormatException e) { }
				
			return -1;
			
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			IOStreamUtil.close(br);
		}
		return -1;
	}
	
	/**
	 * A name that already has a two-digit version tag such as "_v01" or a page tag such as
	 * "_p0003" is returned unchanged. Otherwise "_p0001" is inserted before the last '.', so
	 * "cover.pdf" becomes "cover_p0001.pdf".
	 */
	private String preProcessName(String name) {
		StringBuilder res = new StringBuilder(name);
		try {
			Pattern p = Pattern.compile("_v\\d{2}");
			Matcher m;
			m = p.matcher(name);
			if (m.find()) { // name already carries a version tag, keep it
				return name;
			} else {
				p = Pattern.compile("_p\\d{4}");
				m = p.matcher(name);
				if (m.find()) {
					return name;
				} else {
					// deal with original pdf, add _p0001 ahead of extention name
					int offset = name.lastIndexOf(".");
					res.insert(offset, "_p0001");
				}
			}
		} catch (Exception exp) {
			// original name + _p0001
			int offset = name.lastIndexOf(".");
			res.insert(offset, "_p0001");
		}
		return res.toString();
	}
	
	@ImplementsInterface
	public void refreshNodeOutput() {
		int currentID = SystemParam.getInstance().getCurrentJobID();
		// Refreshes only when this service's job is the one currently open. A view is built for
		// this node under the clip JTP and told to reload its data.
		if (jobID == currentID) {
			ResourceViewContext resViewContext = new ResourceViewContext(jobID, new JtpNode(nodeID, JTPInfo.getClipJTP()));
			JtpResViewFactory factory = JtpResViewFactory.getInstance();
			ResourceView resView = factory.createJtpResView(resViewContext);
			resView.updateData();
		}
	}
	
	public boolean hasPageCropLicense() {
		return SystemParam.isClipperLicenced();
	}
	
	public Rectangle2D getPageCoreBox(PageSource pageSource, Rectangle2D oldClipRect) {
		PDFPageSource pdfPageSrc = (PDFPageSource) pageSource;
		PDFJobResource pdfJobResource = pdfPageSrc.getPDFJobResource();
		// Delegates to the static variant with this service's job and node and the page's resource
		// id.
		return getPageCoreBox(jobID, nodeID, pdfJobResource.getId(), oldClipRect);
	}
	
	@Override
	public int hashCode() {
		// Two services are equal when job and node match; the resource and page source lists are
		// not compared.
		final int prime = 31;
		int result = 1;
		result = prime * result + jobID;
		result = prime * result + nodeID;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PageClipServiceImpl other = (PageClipServiceImpl) obj;
		if (jobID != other.jobID)
			return false;
		if (nodeID != other.nodeID)
			return false;
		return true;
	}
	
	public ListCellRenderer getPageSourceListCellRenderer() {
		return new ResourceListCellRendererProxy();
	}

	private List<JobResource> resList;
	
	private List<PageSource> pageSourceList;
	
	private int jobID;

	private int nodeID;
	
	/**
	 * Sends the crop box as its two corners "minX minY maxX maxY". A reply whose first line is "0"
	 * is read as INI text, and the CoreBox value of its [Page] section must hold exactly four
	 * space-separated numbers. setFrameFromDiagonal accepts the corners in either order, so "10 20
	 * 110 220" gives x 10, y 20, width 100 and height 200. Any other reply, a missing section or
	 * key, a wrong count or an IOException gives null.
	 */
	public static Rectangle2D getPageCoreBox(int jobID, int nodeID, String resID, Rectangle2D cropBox) {
		try {
			// request: act=getCore&jobID=..&nodeID=..&resID=id&cropBox=x1 y1 x2 y2
			String aspx = "/elecroc/PDFClip.aspx?act=getCore" + 
				"&jobID=" + jobID + 
				"&nodeID=" + nodeID +
				"&resID=" + Coder.encodeUTF8(resID) + 
				"&cropBox=" + Coder.encodeUTF8(cropBox.getX() + " " + cropBox.getY() + " " +
						cropBox.getMaxX() + " " + cropBox.getMaxY());
			
			URL url = SystemParam.getInstance().getURL(aspx);
			URLBufferedReader br = new URLBufferedReader(url);
			String line = br.readLine();
			if (line.equals("0")) {
				// The reader is closed only after the accessor has consumed the remaining lines.
				INIFileAccessor iniFile = new INIFileAccessor(br);
				br.close();
				Map<String, String> section = iniFile.getSection("Page");
				if (section == null) {
					return null;
				}
				String coreBoxStr = section.get("CoreBox");
				if (coreBoxStr == null) {
					return null;
				}
				String coreBox[] = coreBoxStr.split(" ");
				if (coreBox == null || coreBox.length != 4) {
					return null;
				}
				float x1 = Float.parseFloat(coreBox[0]);
				float y1 = Float.parseFloat(coreBox[1]);
				float x2 = Float.parseFloat(coreBox[2]);
				float y2 = Float.parseFloat(coreBox[3]);
				
				Rectangle2D.Float coreBoxRect = new Rectangle2D.Float();
				coreBoxRect.setFrameFromDiagonal(x1, y1, x2, y2);
				return coreBoxRect;
			} else {
				br.close();
				return null;
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	public boolean isClipBlockFileNameEditable() {
		return false;
	}

	public Preferences getPreferenceRootNode() {
		// Clip frame preferences come from the current user's PDF_CROP_FRAME node.
		return ECPreferences.serverNodeForCurrentUser(PrefNodeEnum.PDF_CROP_FRAME);
	}
}
