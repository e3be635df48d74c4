/*
 * Talks to the mark service through URLs built by SystemParam and turns the text replies into mark
 * objects. Every reply starts with a status line, and only "0" leads on to parsing. getMarkList
 * reads one pipe-separated row per mark, getMarkInfo reads key=value lines into a MarkInfo, and
 * deleteMark reports whether the server accepted a removal. Failures are printed and swallowed, so
 * callers get an empty list, null or false instead of an exception.
 */
package com.galvovex.elecroc.manager.marks;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.URLBufferedReader;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.model.IDataManager;
import com.galvovex.elecroc.model.spot.SpotColor;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class MarkDataManager implements IDataManager {

	/**
	 * Builds one MarkUnit per row that has exactly four pipe tokens, using only the first token as
	 * its id; for example "a|b|c|d" gives MarkUnit("a"). StringTokenizer merges adjacent
	 * delimiters, so "a||c|d" counts as three tokens and is skipped.
	 */
	public static Vector getMarkList() {


		Vector data = new Vector();

		String aspx = "/elecroc/mark.aspx?act=list";

		try {
			URL url = SystemParam.getInstance().getURL(aspx);

			URLBufferedReader br = new URLBufferedReader(url);

			// If the reply has no first line, readLine gives null and the list stays empty.
			String line = br.readLine();

			// first line is the status code, "0" means success
			if ("0".equals(line)) {
				int index = 1;
				while ((line = br.readLine()) != null) {
					StringTokenizer token = new StringTokenizer(line, "|");
					if (token.countTokens() == 4) {

						MarkUnit res = new MarkUnit(token.nextToken());
						 
						data.addElement(res);
					}
				}

			}
			br.close();
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e2) {
			e2.printStackTrace();
		}
		return data;
	}


	/**
	 * Returns null unless the status is "0". A reply with no lines makes line null, and the
	 * resulting exception is caught by the last handler, which also returns null. Keys that never
	 * appear keep their defaults ("" or 0), and unknown keys are ignored.
	 */
	public static MarkInfo getMarkInfo(MarkUnit file) {
		MarkInfo info = null;

		String aspx = "/elecroc/mark.aspx?act=info&resID="+Coder.encodeUTF8(file.getId());

		try {
			URL url = SystemParam.getInstance().getURL(aspx);

			URLBufferedReader br = new URLBufferedReader(url);

			String line = br.readLine();

			if (line.equals("0")) {
				 
				
				String fileName = "";
				long fileSize = 0;

				List<String> sepList = new ArrayList<String>(0);
				
				List<SpotColor> spotColorList = new ArrayList<SpotColor>(0);

				double x0 = 0;
				double y0 = 0;
				double x1 = 0;
				double y1 = 0;
				
				// remaining lines are key=value pairs
				while ((line = br.readLine()) != null) {
					int t = line.indexOf('=');
					// Splits at the first '=', so a value may itself contain '='; lines with no
					// '=' are skipped.
					if( t!= -1){
						String key = line.substring(0, t);
						String value = line.substring(t+1);
						if("PDFFile".equals(key)){
							fileName = value ;
						}else if("PDFFileSize".equals(key)){
							fileSize = Long.parseLong(value);
						}else if("X0".equals(key)){
							x0 = Double.parseDouble(value);
						}else if("Y0".equals(key)){
							y0 = Double.parseDouble(value);
						}else if("X1".equals(key)){
							x1 = Double.parseDouble(value);
						}else if("Y1".equals(key)){
							y1 = Double.parseDouble(value);
						}else if("SeparateColor".equals(key)){
							// Each SeparateColor line appends its tokens, so repeated lines add to
							// the same list.
							StringTokenizer st = new StringTokenizer(value,"|");
							while(st.hasMoreTokens()){
								sepList.add(st.nextToken());
							}
						}else if("SpotInPage".equals(key)){
							// Expects name|c|m|y|k. Fewer tokens or a non-numeric value throws,
							// and that discards the whole result, so the method returns null.
							StringTokenizer st = new StringTokenizer(value,"|");
							
							String spotName = st.nextToken();
							float c = Float.parseFloat(st.nextToken());
							float m = Float.parseFloat(st.nextToken());
							float y = Float.parseFloat(st.nextToken());
							float k = Float.parseFloat(st.nextToken());
							
							spotColorList.add(new SpotColor(c, m, y, k,75, spotName));
							
						}
					}
				}
				// Passes y0 first to match the constructor's parameter order.
				info = new MarkInfo(fileName, fileSize,sepList ,spotColorList,y0,x0,x1,y1);
			}
			br.close();
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e2) {
			e2.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}
	
	/**
	 * Returns true only when the first reply line is "0". An empty reply throws inside the try
	 * block and yields false.
	 */
	public static boolean deleteMark(MarkUnit file) {
		boolean b = false;
		String aspx = "/elecroc/mark.aspx?act=delete&resID="+Coder.encodeUTF8(file.getId());

		try {
			URL url = SystemParam.getInstance().getURL(aspx);

			URLBufferedReader br = new URLBufferedReader(url);

			String line = br.readLine();

			if (line.equals("0")) {
				b = true;
			}
			br.close();
		}  catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;		
	}
}
