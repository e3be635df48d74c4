/*
 * Reads ICC profile information from the server over HTTP. loadProfileData asks for a listing of
 * icc/<type>, keeps .icc/.icm names and fills a combo box, filtering DeviceN names by a pattern.
 * getIccColorMode posts file names and returns the reply's lines. Two helpers build
 * backslash-separated profile folder paths, one of them prefixed with the host as a network share.
 * Errors are printed and give an empty list or null.
 */
package com.galvovex.elecroc.jtp.pdfcolormanager.utils;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.importjob.common.HostUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.JComboBox;

public class ICCProfileLoader {
	/**
	 * @param  comboBox 目标下拉列表对象
	 * @param  profileType 目标ProFile的目录类型 Gray,CMYK,RGB
	 * @param  bIsOutICC   true,Device Link目录；否则为相应目录
	 */
	public static void loadProfileData(JComboBox comboBox,String profileType,boolean bIsOutICC){
		ArrayList<String> ProValList = new ArrayList<String>();
		// For example, "CMYK" gives the server directory icc/cmyk.
		String profilePath = "icc/" + profileType.toLowerCase();
		ProValList = getProfile(profilePath,bIsOutICC);
		// The combo is cleared before the size check, so a failed or empty listing leaves it
		// empty.
		comboBox.removeAllItems();
		if (ProValList.size() != 0){
	        
			if (profileType.toLowerCase().equals("devicen")){
				// matches needs the whole name to fit. HI-FI_CMYKOG.icc passes, while
				// HI-FI_CMYK.icc fails because one of the listed O/G/B combinations must follow
				// CMYK.
				String regex = "HI-FI\\_(CMYK(O|G|B|OG|OB|GB|OGB))\\.icc";
				for(String item: ProValList)
			  {
				 if(item.matches(regex))
					  comboBox.addItem(item);
			 }
			}
			else{
				for(String item: ProValList)
			 		comboBox.addItem(item);
			}
					
		}
	}
	
	/**
	 * @param  subDir 采用URL访问远程服务器指定路径下的ICC文件
	 * @param  isOutIcc true 访问Device Link目录 * @return ArrayList<String> ICC文件列表
	 */
	private static ArrayList<String> getProfile(String subDir,boolean isOutIcc){
		
		ArrayList<String> resultList = new ArrayList<String>();
		
		String dst = subDir;
		StringBuffer aspFile = new StringBuffer();
		aspFile.append("/elecroc/filesysutil.aspx");
		aspFile.append("?act=").append("profile");
		aspFile.append("&dst=").append(dst);
		aspFile.append("&type=").append("list");
		aspFile.append("&outIcc=").append(isOutIcc);
		try {
			URL url = SystemParam.getInstance().getURL(aspFile.toString());
			BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream(),"UTF-8"));
			// The first reply line only serves as a check and is never added. A null here means an
			// empty reply and gives an empty list.
			String read = br.readLine();
			
			if(read!=null)//是否正确返回判断
			{
				while ((read = br.readLine()) != null) {
					StringTokenizer token = new StringTokenizer(read, "|");
					// Only lines with exactly two '|'-separated tokens count, and only the first
					// token is used. The suffix test is case-sensitive, so a name ending in "ICC"
					// is skipped.
					if(token.countTokens() == 2){
						String fileName = token.nextToken();
						if(fileName.endsWith("icc") || fileName.endsWith("icm"))//指定扩展名(icc，icm)文件
						{
							resultList.add(fileName);
						}
					}
				}
			}
			
			br.close();
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e2) {
			e2.printStackTrace();
		}
		return resultList;
	}
	
	/**
	 *   @param colorSpace 色彩空间 gray color rgb  *   @param profileType Device Link\Device ICC * @returns 返回路径举例：Elecroc\Resources\profile\icc\cmykLink\*.icc
	 */
	 public static String getProfileDetailPath(String colorSpace,String profileType){
		 String res = "";
		 String path = "Elecroc\\Resources\\profile\\icc";
		 // Example: "cmyk" with "Device Link" gives Elecroc\Resources\profile\icc\cmykLink\, and
		 // any other type gives ...\icc\cmyk\.
		 if (profileType.equalsIgnoreCase("Device Link")){
			 res = path +"\\"+colorSpace+"Link\\";		 
		 }
		 else{
			 res = path +"\\"+colorSpace+"\\";
		 }
		 return res;
	 }
	 
	 /**
	   *   @param colorSpace 色彩空间 gray color rgb  *   @param profileType Device Link\Device ICC 
	   * @returns 返回共享服务器的完全路径举例：\\host\Elecroc\Resources\profile\icc\cmykLink\*.icc
	   */
	  public static String getProfileDetailPathWithHost(String colorSpace,String profileType){
		  String res = "";
		  String host = SystemParam.getInstance().getHostName();
		  String path = getProfileDetailPath(colorSpace,profileType);
		  // Prefixes two backslashes and the host name, with a backslash before the relative path,
		  // making a network share path.
		  res = "\\\\" + host + "\\" + path;
		  return res;
	  }
	
	/**
	 * @param iccFiles ICC文件名列表
	 * @return 服务器返回的各ICC文件色彩模式，出错时返回null
	 */
	public static String[] getIccColorMode(String[] iccFiles){
		ArrayList<String> resultList = new ArrayList<String>();
		StringBuffer param = new StringBuffer();
		// Each name is followed by a newline, including the last one.
		for(int i=0; i<iccFiles.length; i++){
			param.append(iccFiles[i]);
			param.append("\n");
		}
		AccessURL au = new AccessURL();
		String aspx = null;
		aspx = "http://" + HostUtil.getInstance().getHostName()
			+ "/elecroc/filesysutil.aspx?act=iccColorMode";
		try {
			byte[] bytes = param.toString().getBytes("UTF-8");
			// The request body is the UTF-8 encoding of the joined names, passed together with its
			// byte length.
			String strRet = au.writeUrl(aspx, bytes, bytes.length);
			BufferedReader br = new BufferedReader(new StringReader(strRet));
			String line;
			while ((line = br.readLine()) != null) {
				resultList.add(line);
			}
		} catch (UnsupportedEncodingException ee) {
			ee.printStackTrace();
			// Returning null on failure, rather than an empty array, lets callers tell an error
			// apart from a reply with no lines.
			return null;
		} catch (IOException e2) {
			e2.printStackTrace();
			return null;
		}
		String []strRet = new String[resultList.size()];
		for(int i=0; i<strRet.length; i++){
			strRet[i] = resultList.get(i);
		}
		return strRet;
	}

}
