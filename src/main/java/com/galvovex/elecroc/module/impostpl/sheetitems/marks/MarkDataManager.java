/*
 * Talks to the mark service over HTTP, using URLs built by SystemParam: it lists stored marks,
 * fetches one mark's file and colour details, and deletes a mark. Each reply is read line by line,
 * and a first line of "0" means success; any other status leaves the default result (empty list,
 * null or false). Caught errors are printed and swallowed, so callers see only those defaults.
 * getMarkInfo chains two requests: it first resolves the mark's name to a numeric id, then asks
 * for the info under that id.
 */
package com.galvovex.elecroc.module.impostpl.sheetitems.marks;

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
	 * Returns a Vector of MarkUnit, one for each reply line after the "0" status line.
	 */
	public static Vector getMarkList() {
		Vector data = new Vector();
		String aspx = "/elecroc/mark.aspx?act=list";
		try {
			SystemParam config = SystemParam.getInstance();

			URL url = config.getURL(aspx);
			URLBufferedReader br = new URLBufferedReader(url);

			String line = br.readLine();

			// A null first line (empty response) gives an empty list.
			if ("0".equals(line)) {
				int index = 1;
				while ((line = br.readLine()) != null) {
					// StringTokenizer drops empty tokens, so a line such as "7||a.pdf" counts as
					// two tokens and is skipped; only id|name|path lines with three tokens are
					// kept.
					StringTokenizer token = new StringTokenizer(line, "|");
					if (token.countTokens() == 3) {
						MarkUnit res = new MarkUnit();
						res.setId(token.nextToken());
						res.setName(token.nextToken());
						res.setPath(token.nextToken());
						data.addElement(res);
					}
				}
			}
			br.close();
		}

		catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e2) {
			e2.printStackTrace();
		}
		return data;
	}

	/**
	 * 得到标记信息。
	 */
	public static MarkInfo getMarkInfo(MarkUnit file) {
		MarkInfo info = null;

		// The name is UTF-8 encoded by Coder before it goes into the query string.
		String aspxFile = "/elecroc/mark.aspx?act=getID&name="
				+ Coder.encodeUTF8(file.getName());
		int id = -1;
		try {
			SystemParam config = SystemParam.getInstance();

			URL url = config.getURL(aspxFile);
			URLBufferedReader br = new URLBufferedReader(url);

			String line = br.readLine();

			// If this reply is not "0" or has no second line, id stays -1 and the info request
			// below is still sent with resID=-1.
			if (line.equals("0")) {
				if ((line = br.readLine()) != null) {
					id = Integer.parseInt(line);
				}
			}

			br.close();
		}

		catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e2) {
			e2.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		String aspx = "/elecroc/mark.aspx?act=info&resID=" + id;
		try {
			SystemParam config = SystemParam.getInstance();

			URL url = config.getURL(aspx);
			URLBufferedReader br = new URLBufferedReader(url);

			String line = br.readLine();

			if (line.equals("0")) {

				String fileName = "";
				long fileSize = 0;

				List<String> sepList = new ArrayList<String>(0);

				List<SpotColor> spotColorList = new ArrayList<SpotColor>(0);

				double x0 = 0.0, y0 = 0.0, x1 = 0.0, y1 = 0.0;

				// Each line is split at its first '='. Lines without '=' and unknown keys are
				// ignored, and a repeated key overwrites its earlier value, except SeparateColor
				// and SpotInPage, which append.
				while ((line = br.readLine()) != null) {

					int t = line.indexOf('=');
					if (t != -1) {
						String key = line.substring(0, t);
						String value = line.substring(t + 1);

						if ("PDFFile".equals(key))
							fileName = value;
						else if ("PDFFileSize".equals(key))
							fileSize = Long.parseLong(value);
						else if ("X0".equals(key))
							x0 = Double.parseDouble(value);
						else if ("Y0".equals(key))
							y0 = Double.parseDouble(value);
						else if ("X1".equals(key))
							x1 = Double.parseDouble(value);
						else if ("Y1".equals(key))
							y1 = Double.parseDouble(value);
						else if ("SeparateColor".equals(key)) {
							StringTokenizer st = new StringTokenizer(value, "|");
							while (st.hasMoreTokens()) {
								sepList.add(st.nextToken());
							}
						} else if ("SpotInPage".equals(key)) {
							// The value is name|c|m|y|k, for example "Gold|0|0.2|0.6|0", and 75 is
							// passed as the fifth argument. Too few tokens or a bad number throws,
							// info is never built, and null is returned.
							StringTokenizer st = new StringTokenizer(value, "|");
							String spotName = st.nextToken();
							float c = Float.parseFloat(st.nextToken());
							float m = Float.parseFloat(st.nextToken());
							float y = Float.parseFloat(st.nextToken());
							float k = Float.parseFloat(st.nextToken());
							spotColorList.add(new SpotColor(c, m, y, k, 75,
									spotName));
						}
					}
				}
				// The argument order matches the constructor, which takes y0 before x0.
				info = new MarkInfo(fileName, fileSize, sepList, spotColorList,
						y0, x0, x1, y1);
			}

			br.close();
		}

		catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e2) {
			e2.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * 删除标记。
	 */
	public static boolean deleteMark(MarkUnit file) {
		// True only when the first reply line is "0"; any error leaves it false.
		boolean b = false;

		// Unlike getMarkInfo, this request uses the mark's id, not its name, UTF-8 encoded.
		String aspx = "/elecroc/mark.aspx?act=delete&resID="
				+ Coder.encodeUTF8(file.getId());
		try {
			SystemParam config = SystemParam.getInstance();

			URL url = config.getURL(aspx);
			URLBufferedReader br = new URLBufferedReader(url);

			String line = br.readLine();

			if (line.equals("0")) {
				b = true;
			}

			br.close();
		}

		catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;
	}
}
