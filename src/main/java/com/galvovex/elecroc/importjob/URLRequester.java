/*
 * Builds a relative request address from a base path, a page name and encoded query parameters,
 * resolves it to a full URL through HostUtil, and then reads the UTF-8 response or just opens it.
 * Callers construct the object, add parameters, and then call a fetching method. The address stays
 * in the instance, so repeated fetches send the same URL with every parameter added so far.
 * Failures are printed as stack traces rather than thrown.
 */
package com.galvovex.elecroc.importjob;

import com.galvovex.common.util.Coder;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.importjob.common.HostUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/*******************************************************************************
 * 类名:URLRequester
 * 功能:URL请求
 * 
 * 详细描述:使用方法
 * 1、使用构造函数 URLRequester(String aspxName, String pathStr, int urlType) 初始化
 * 2、调用 appendParameter(String key,Object  value) 传入参数（可多个）
 * 3、调用 getData() 或 getReadLine() 或 getResult() 或 request() ，根据需求选择合适的方法，
 *    若无需要 则不调用
 ******************************************************************************/
public class URLRequester {
	
	/**
	 * Address type that resolves through HostUtil.getURL; it is also the fallback for any unknown
	 * type value.
	 */
	public static final int URL_NORMAL = 0;
	/**
	 * Address type that resolves through HostUtil.getImportURL.
	 */
	public static final int URL_IMPORT = 1;
	public static final String PATH_EASISERVICE = "/easiservice";//统一接口路径
	
	/**
	 * Relative address built so far; it is only appended to and never reset.
	 */
	private StringBuffer urlStr = new StringBuffer();
	/**
	 * Count of parameters already appended, used only to choose "?" for the first parameter and
	 * "&" for the rest.
	 */
	private int paramCount = 0;
	private int urlType = -1;
	
	/**
	 * 初始化URL请求
	 * 
	 * @param aspxName  静态.aspx页面名称
	 * @param pathStr  基路径
	 * @param urlType  地址类型
	 */
	public URLRequester(String aspxName, String pathStr, int urlType) {
		// With pathStr "/easiservice" and aspxName "list.aspx", the address starts as
		// "/easiservice/list.aspx".
		urlStr.append(pathStr);
		urlStr.append("/" + aspxName);
		
		this.urlType = urlType;
	}
	
	/**
	 * 添加URL请求参数
	 * 
	 * @param key     参数名
	 * @param value   参数值
	 */
	public void appendParameter(String key, Object value) {
		// The first call adds "?key=value" and each later call adds "&key=value". Both parts are
		// encoded, and value must not be null because toString is called on it.
		if(paramCount == 0) {
			urlStr.append("?" + Coder.encodeUTF8(key) + "=" + Coder.encodeUTF8(value.toString()));
		}
		else{
			urlStr.append("&" + Coder.encodeUTF8(key) + "=" + Coder.encodeUTF8(value.toString()));
		}
		paramCount ++;
	}
	
	/**
	 * 执行请求并取回结果
	 * 
	 * @return   返回的全部行
	 */
	public List<String> getData(){
		List<String> readList = new ArrayList<String>();
		
		// For an empty address, prints the current call stack to standard error and returns an
		// empty list without making any request.
		if (urlStr.length() < 1) {
			StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();
			System.err.println("missed url string in the call of : ");
			for (StackTraceElement ste : stackTraceElements) {
				System.err.println(ste.toString());
			} 
			return readList;			
		}
	
		BufferedReader in = null;
		try {
			URL url = null;
			// Every fetch method resolves the address this way: type 1 uses the import URL, and
			// type 0 or any other value uses the normal URL.
			switch (urlType) {
				case URL_NORMAL: url = HostUtil.getInstance().getURL(urlStr.toString()); break;
				case URL_IMPORT: url = HostUtil.getInstance().getImportURL(urlStr.toString()); break;
				default: url = HostUtil.getInstance().getURL(urlStr.toString()); break;
			}

			in = new BufferedReader(new InputStreamReader(url.openStream(), "utf-8"));
					
			String readLine = null;
			// Collects each response line, without its line terminator, until the end of the
			// stream.
			while((readLine = in.readLine()) != null){
				readList.add(readLine);
			}
				
		} catch (MalformedURLException e) {
			// On a bad URL or a read failure the trace is printed and the lines already read are
			// returned, so the list may be partial.
			e.printStackTrace();
		
		} catch (IOException ie) {
			ie.printStackTrace();
		
		} finally {
			// Closing in finally releases the stream whether reading succeeded or not; in stays
			// null if the URL could not be opened.
			if(in!=null)
				try {
				in.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
		}		
		return readList;
	}

	
	/**
	 * 取回结果1字符串
	 * 
	 * @return   结果字符串
	 *
	 */
	public String getReadLine(){
		String readLine = null;
		
		if (urlStr.length() < 1) {
			StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();
			System.err.println("missed url string in the call of : ");
			for (StackTraceElement ste : stackTraceElements) {
				System.err.println(ste.toString());
			} 
			return readLine;			
		}
			
		BufferedReader in = null;
		try {
			URL url = null;
			switch (urlType) {
				case URL_NORMAL: url = HostUtil.getInstance().getURL(urlStr.toString()); break;
				case URL_IMPORT: url = HostUtil.getInstance().getImportURL(urlStr.toString()); break;
				default: url = HostUtil.getInstance().getURL(urlStr.toString()); break;
			}
			in = new BufferedReader(new InputStreamReader(url.openStream(), "utf-8"));
			
			// Only the first line is read and any further lines are ignored; an empty response
			// yields null.
			readLine = in.readLine(); 	//读取单行字符串
		} catch (MalformedURLException e) {
			e.printStackTrace();
		
		} catch (IOException ie) {
			ie.printStackTrace();
		
		} finally {
			if(in!=null)
				try {
				in.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
		}		
		
		return readLine;
	}
	
	
	/**
	 * 取回结果2boolean
	 * 
	 * @param successStr   成功返回字符串
	 * @param failedStr    失败返回字符串
	 * 
	 * @return   是否成功
	 *
	 */
	public boolean getResult(String successStr, String failedStr){
		boolean flag = false;
		
		if (urlStr.length() < 1) {
			StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();
			System.err.println("missed url string in the call of : ");
			for (StackTraceElement ste : stackTraceElements) {
				System.err.println(ste.toString());
			} 
			return flag;			
		}
			
		BufferedReader in = null;
		try {
			URL url = null;
			switch (urlType) {
				case URL_NORMAL: url = HostUtil.getInstance().getURL(urlStr.toString()); break;
				case URL_IMPORT: url = HostUtil.getInstance().getImportURL(urlStr.toString()); break;
				default: url = HostUtil.getInstance().getURL(urlStr.toString()); break;
			}
			in = new BufferedReader(new InputStreamReader(url.openStream(), "utf-8"));
			
			// Worked cases: successStr "OK" gives true for response "OK" and false for "ERR". With
			// successStr null and failedStr "FAIL", an empty response (readLine null) gives true,
			// because "FAIL".equals(null) is false.
			String readLine = in.readLine();//读取单行字符串
			
			// 优先按成功字符串判断，其次按失败字符串判断，都未给出则视为成功
			if(successStr != null){
				if(successStr.equals(readLine))
					flag = true;
				else 
					flag = false;
			} else if(failedStr != null){
				if(failedStr.equals(readLine))
					flag = false;
				else 
					flag = true;
			} else {
				flag = true;
			}
		} catch (MalformedURLException e) {
			// Any failure to build the URL or read the response counts as unsuccessful, overriding
			// the comparison.
			flag = false;
			e.printStackTrace();
		
		} catch (IOException ie) {
			flag = false;
			ie.printStackTrace();
		
		} finally {
			if(in!=null)
				try {
				in.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
		}		
		
		return flag;
	}

    
	/**
	 * 取回结果3：只发送请求，不读取结果
	 * 
	 */
	public void request(){
		
		if (urlStr.length() < 1) {
			StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();
			System.err.println("missed url string in the call of : ");
			for (StackTraceElement ste : stackTraceElements) {
				System.err.println(ste.toString());
			} 
			return;			
		}
			
		try {
			URL url = null;
			switch (urlType) {
				case URL_NORMAL: url = HostUtil.getInstance().getURL(urlStr.toString()); break;
				case URL_IMPORT: url = HostUtil.getInstance().getImportURL(urlStr.toString()); break;
				default: url = HostUtil.getInstance().getURL(urlStr.toString()); break;
			}
			// Opening the stream sends the request; the response is never read.
			url.openStream();
			
		} catch (MalformedURLException e) {
			e.printStackTrace();
		
		} catch (IOException ie) {
			ie.printStackTrace();
		
		}
		
	}

	/**
	 * Resolves the address the same way as the fetch methods and passes the URL to INIFileAccessor
	 * with UTF-8 encoding. Unlike them it has no empty-address guard, and it returns null when the
	 * URL is malformed.
	 */
	public INIFileAccessor getIniFile(){
		INIFileAccessor iniFile = null;
		try {
			URL url = null;
			switch (urlType) {
				case URL_NORMAL: url = HostUtil.getInstance().getURL(urlStr.toString()); break;
				case URL_IMPORT: url = HostUtil.getInstance().getImportURL(urlStr.toString()); break;
				default: url = HostUtil.getInstance().getURL(urlStr.toString()); break;
			}
			iniFile = new INIFileAccessor(url, "UTF-8", true);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return iniFile;
	}

	
}
