/*
 * Supplies documents and pages to the viewer. The document list is two fixed UNC paths.
 * getPageList reads every file in a local temp directory as an image, turns each image's pixel
 * size into a clip box and a PageParam, and then into a Page. The first page's size is kept as the
 * document size. getPageInfoData fetches page data from the server as comma-separated lines.
 */
package com.galvovex.swing.bookviewer.view;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.URLBufferedReader;
import com.galvovex.swing.bookviewer.Docu;
import com.galvovex.swing.bookviewer.IDataAccesser;
import com.galvovex.swing.bookviewer.Page;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * p类说明：作业对应的数据访问类 p 类名称：JobDataAccesser
 */
public class JobDataAccesser implements IDataAccesser{
	private int type;
	public JobDataAccesser(int type){
		this.type=type;
	}
	/**
	 * BookViewer creates this with type 0.
	 */
	public String getName() {
		if(type==0)
			return "PDFPage";
		else if(type==1)
			return "ImposPage";
		else
			return null;
	}

	public List<Docu> getDocuList() {		
		List<Docu> list=new ArrayList<Docu>();	
		List<String> files = new ArrayList<String>();
		files.add("\\\\fileserver.example\\Jobs\\000003e8\\Pages\\12_13_grads_tif_Preflight_p0001.pdf");
		files.add("\\\\fileserver.example\\Jobs\\000003e8\\Pages\\13_grads_tif_p0001.pdf");
		for(String file : files)
			list.add(new Docu(file, file.substring(file.lastIndexOf("\\") + 1)));
		return list;
	}

	@Override
	public List<Page> getPageList(Docu docu) {
		List<Page> list=new ArrayList<Page>();	
		List<PageParam> paramList=new ArrayList<PageParam>();
		// 每次调用getPageList先置空
		dimension = null; // 未获取时，返回A4大小

		try {
			// Relative to the working directory; the second directory is used only when the first
			// does not exist.
			File imgDir = new File("../BookPreview/Temp");
			if(!imgDir.exists())
				imgDir = new File("./RemoteTemp");
			// If the directory is missing, listFiles gives null. A non-image file makes
			// ImageIO.read give null. Either one throws inside the try, which ends the scan; pages
			// already collected are kept.
			File[] imgs = imgDir.listFiles();
			for(File img : imgs ) {
				
				BufferedImage bufferImg = ImageIO.read(img);
				int iWid = bufferImg.getWidth();
				int iHei = bufferImg.getHeight();
				// 根据图片尺寸生成Hashtable
				Hashtable<String, String> ht = new Hashtable<String, String>();
				ht.put("JpgName", img.getAbsolutePath());
				ht.put("ClipBox.x0", "0");
				ht.put("ClipBox.y0", "0");
				ht.put("ClipBox.x1", String.valueOf(iWid));
				ht.put("ClipBox.y1", String.valueOf(iHei));
				// The clip box runs from the origin to the image's width and height, at scale 1.
				PageParam pp1 = new PageParam(ht, 1.0f);
				paramList.add(pp1);

			}
		} catch (Exception expp) {
			expp.printStackTrace();
		}
		
		// Pages follow the order that listFiles returned, which File does not guarantee to be
		// sorted.
		for (PageParam param : paramList) {

			if (dimension == null) { // 只取第一页的大小
				dimension = new Dimension(param.getWidth(), param.getHeight());
			}
			list.add(new Page(param.getImagePath(), param.getPageName(), new Rectangle(param.getX(), param.getY(), param.getWidth(), param.getHeight())));
		}
		return list;
	}

	/**
	 * Reset by each getPageList call and set from its first page.
	 */
	private Dimension dimension = null;

	@Override
	public Dimension getDocuSize() {
		if (dimension != null)
			return dimension;
		else
			return new Dimension(595, 842);
	}
	
	public Hashtable<String,String[]> getPageInfoData(String resID,int jobID) {
		URLBufferedReader br = null;
		try {
			Hashtable<String, String[]> param = new Hashtable<String, String[]>();
			// jobID and resID are appended to the query string as given.
			String aspx = "/elecroc/resourceinfo.aspx?act=getpagesize&jobID=" + jobID + "&resID=" + resID;
			
			URL url = SystemParam.getInstance().getURL(aspx);
			br = new URLBufferedReader(url);
			String line = "";
			line = br.readLine();
			// The other lines are read only when the first line is exactly "0". Each later line
			// splits on commas: the first field is the key and the next four are the value, e.g.
			// "p1,0,0,595,842" maps "p1" to {0,0,595,842}. A line with fewer fields throws, and
			// the method then returns null.
			if (line.equals("0")) {
				while ((line = br.readLine()) != null) {
					String[] strs = line.split(",");
					param.put(strs[0], new String[]{strs[1],strs[2],strs[3],strs[4]});
				}
			}
			// A first line other than "0" gives an empty table; any exception gives null.
			return param;
		} catch (IOException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Close errors are ignored so they cannot replace the result.
			try {
				if (br != null)
					br.close();
			} catch (Exception exp) {
			}
		}
		return null;
	}
	
}
