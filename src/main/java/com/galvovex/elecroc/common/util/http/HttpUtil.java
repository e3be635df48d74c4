/*
 * Sends requests to server pages whose URLs come from SystemParam and reads their plain-text
 * replies, where the first line is a status and "0" means success. GET helpers check that first
 * line, then keep lines that pass an ICondition and rewrite them with an ICommand. POST helpers
 * send bytes, text lines or a serialized XML document, and either judge the reply with getResponse
 * or collect it into an HttpResult. Chunked uploads split a file or stream into 512 KiB POSTs
 * tagged mode=0 for the first chunk and mode=1 after it. asyncRequest runs a status check on a
 * shared thread pool with a timeout.
 */
package com.galvovex.elecroc.common.util.http;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.io.ICancelable;
import com.galvovex.elecroc.common.io.IMyInputStream;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.IOStreamUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

@SuppressWarnings("unused")
public class HttpUtil {
	
	// http协议
	public static final String PROTOCOL = "http";
	
	// 服务器端口
	public static final int PORT = 80;
	
	// 成功标志
	public static final String SERVER_VALID_ACTION = "0";
	
	// 换行符
	public static final String NEWLINE_SYMBOL = "\n";
	
	/**
	 * 构造函数私有化
	 * 只能作为静态方法调用，不能以实例化对象的方式调用
	 */
	private HttpUtil() {}
	
	/**
	 * 通过设置结束字符串过滤 
	 *
	 */
	public static class PostfixCondition implements ICondition {
		
		private String postfix;
		
		public PostfixCondition(String postfix) {
			this.postfix = postfix;
		}
		
		public boolean match(String str) {
			return str.endsWith(postfix);
		}
	}
	
	/**
	 * Keeps lines starting with prefix; it pairs with CutPrefixCommand, which strips that same
	 * prefix by length.
	 */
	public static class PrefixCondition implements ICondition {
		
		private String prefix;
		
		public PrefixCondition(String prefix) {
			this.prefix = prefix;
		}

		public boolean match(String str) {
			return str.startsWith(prefix);
		}
		
	}
	
	public static class NotEmptyCondition implements ICondition {
	
		@Override
		public boolean match(String str) {
			// Whitespace-only lines count as empty, so "  " is rejected as well as null and "".
			if(null == str || str.trim().equals("")) {
				return false;
			}
			
			return true;
		}
		
	}

	public static class ContainStrCondition implements ICondition {
		
		private String keyStr;
		
		public ContainStrCondition(String keyStr) {
			this.keyStr = keyStr;
		}

		@Override
		public boolean match(String str) {
			// A null line never matches; the key is a plain substring, so "ab" matches "xaby".
			if(null == str) {
				return false;
			}
			
			return str.contains(keyStr);
		}
		
	}
	
	public static class CutPrefixCommand implements ICommand {
		
		private String prefix;
		
		public CutPrefixCommand(String prefix) {
			this.prefix = prefix;
		}
		
		public String execute(String str) {
			// Drops prefix.length() leading characters without checking them, so a condition such
			// as PrefixCondition must match first: with prefix "id=", "id=42" becomes "42".
			return str.substring(prefix.length());
		}
	}
	
	/**
	 * 取一行信息以分隔符分隔的后一部分
	 *
	 */
	public static class DimidiatePostfix implements ICommand {
		
		private String delimiter;
		
		public DimidiatePostfix(String delimiter) {
			this.delimiter = delimiter;
		}
		
		@Override
		public String execute(String str) {
			// split treats delimiter as a regular expression, and the limit of 2 keeps everything
			// after the first match, so ":" turns "k:v:w" into "v:w". A line without the delimiter
			// gives a one-element array, and index 1 then throws ArrayIndexOutOfBoundsException.
			return str.split(delimiter, 2)[1];
		}
	}
	
	/**
	 * These overloads only fill in defaults: expected first line "0", no condition, no command,
	 * UTF-8. All except getHttpResponseDataWithFirstLine end in the five-argument method.
	 */
	public static List<String> getHttpResponseData(String asp) {
		return getHttpResponseData(asp, "UTF-8");
	}

	public static List<String> getHttpResponseDataWithFirstLine(String asp) {
		return getHttpResponseDataWithFirstLine(asp, SERVER_VALID_ACTION,
												null, null, "UTF-8");
	}
	
	public static List<String> getHttpResponseData(String asp, String encoding) {
		return getHttpResponseData(asp, SERVER_VALID_ACTION, null, null, encoding);
	}
	
	public static List<String> getHttpResponseData(String asp, ICondition cond) {
		return getHttpResponseData(asp, SERVER_VALID_ACTION, cond);
	}
	
	public static List<String> getHttpResponseData(String asp, String firstLineLab, ICondition cond) {
		return getHttpResponseData(asp, firstLineLab, cond, null);
	}
	
	public static List<String> getHttpResponseData(String asp, ICommand cmd) {
		return getHttpResponseData(asp, SERVER_VALID_ACTION, null, cmd);
	}
	
	public static List<String> getHttpResponseData(String asp, String firstLineLab, ICommand cmd) {
		return getHttpResponseData(asp, firstLineLab, null, cmd);
	}

	public static List<String> getHttpResponseData(String asp, ICondition cond, ICommand cmd) {
		return getHttpResponseData(asp, SERVER_VALID_ACTION, cond, cmd);
	}
	
	public static List<String> getHttpResponseData(String asp, String firstLineLab,
    				ICondition cond, ICommand cmd) {
		return getHttpResponseData(asp, firstLineLab, cond, cmd, "UTF-8");
	}
	
    /**
     * 返回服务端http响应的信息
     * @param asp
     * @param cond
     * @return
     */
    public static List<String> getHttpResponseData(String asp, String firstLineLab, 
    					ICondition cond, ICommand cmd, String encoding) {
		// GETs the URL and decodes it with encoding. The trimmed first line must equal
		// firstLineLab; otherwise the rest of the reply is printed to standard output and null is
		// returned, as it is for an empty reply. I/O errors are printed and whatever list exists
		// is returned: null before the status check, a partial list after it.
		BufferedReader br = null;
		List<String> list = null;
		try {
			URL url = SystemParam.getInstance().getURL(asp);
			br = new BufferedReader(new InputStreamReader(url.openStream(),
					encoding));
			
			// 第一行是状态码
			String line = br.readLine();
			if(null == line) {
				System.out.println("No response!");
				return null;
			}
			
			if(!line.trim().equals(firstLineLab)) {
				while((line = br.readLine()) != null) {
					System.out.println(line);
				}
				return null;
			}
			
			list = new ArrayList<String>();
			// The four loops cover each null combination of cond and cmd. With
			// PrefixCondition("id=") and CutPrefixCommand("id="), "id=7" is stored as "7" and "x"
			// is dropped.
			if(null == cond) {
				if(null == cmd) {
					while((line = br.readLine()) != null) {
						list.add(line);
					}
				} else {
					while((line = br.readLine()) != null) {
						list.add(cmd.execute(line));
					}
				}
			} else {
				if(null == cmd) {
					while((line = br.readLine()) != null) {
						if(cond.match(line)) {
							list.add(line);
						}
					}
				} else {
					while((line = br.readLine()) != null) {
						if(cond.match(line)) {
							list.add(cmd.execute(line));
						}
					}
				}
			}
			
			
		} catch(MalformedURLException me) {
			me.printStackTrace(System.err);
		} catch(IOException ioe) {
			ioe.printStackTrace(System.err);
		} finally {
			IOStreamUtil.close(br);
		}
		return list;
	}
    
    /**
     * 返回服务端http响应的信息
     * @param asp
     * @param cond
     * @return 第一行必取，过滤条件用于过滤其它行
     */
    public static List<String> getHttpResponseDataWithFirstLine(String asp,
    			String firstLineLab, ICondition cond, ICommand cmd, String encoding) {
    	
		// Reads like getHttpResponseData, except the first line is stored as element 0 without
		// being compared, and cond and cmd apply only to the lines after it.
		BufferedReader br = null;
		List<String> list = null;
		try {
			URL url = SystemParam.getInstance().getURL(asp);
			br = new BufferedReader(new InputStreamReader(url.openStream(),
					encoding));
			
			String line = br.readLine();
			list = new ArrayList<String>();
			list.add(line);
			// An empty reply still returns null and discards the list just started.
			if(null == line) {
				System.out.println("No response!");
				return null;
			}
			
			if(null == cond) {
				if(null == cmd) {
					while((line = br.readLine()) != null) {
						list.add(line);
					}
				} else {
					while((line = br.readLine()) != null) {
						list.add(cmd.execute(line));
					}
				}
			} else {
				if(null == cmd) {
					while((line = br.readLine()) != null) {
						if(cond.match(line)) {
							list.add(line);
						}
					}
				} else {
					while((line = br.readLine()) != null) {
						if(cond.match(line)) {
							list.add(cmd.execute(line));
						}
					}
				}
			}			
		} catch(MalformedURLException me) {
			me.printStackTrace(System.err);
		} catch(IOException ioe) {
			ioe.printStackTrace(System.err);
		} finally {
			IOStreamUtil.close(br);
		}
		return list;
	}
	
	/**
	 * True only when the trimmed first line is "0". Any other status prints the first line to
	 * standard output and the rest to standard error. An empty reply or an IOException,
	 * MalformedURLException included, gives false.
	 */
	public static boolean getHttpRequest(String asp) {
		boolean success = true;
		BufferedReader br = null;
		try {
			URL url = SystemParam.getInstance().getURL(asp);
			br = new BufferedReader(new InputStreamReader(url.openStream(),
					"UTF-8"));
			String line = br.readLine();
			if(null == line) {
				success = false;
			} else {
				if(!line.trim().equals(SERVER_VALID_ACTION)) {
					System.out.println(line);
					while((line = br.readLine()) != null) {
						System.err.println(line);
					}
					success = false;
				}
			}
		} catch(IOException ioe) {
			success = false;
			ioe.printStackTrace(System.err);
		} finally {
			IOStreamUtil.close(br);
		}
		
		return success;
	}
		
	/**
	 * POSTs the first len bytes of buf and returns getResponse's verdict. The body is flushed
	 * first because HttpURLConnection sends the request once its input is requested. I/O errors
	 * propagate, and the stream is still closed.
	 */
	public static boolean writeByteData(String asp, byte[] buf,
							int len) throws IOException {
	    
		boolean b = true;
		BufferedOutputStream wr = null;
		try {
			URL url = SystemParam.getInstance().getURL(asp);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("POST");
			conn.setRequestProperty("content-type",
					"application/x-www-form-urlencode");
			conn.setDoOutput(true);
			
			wr = new BufferedOutputStream(conn.getOutputStream());
			wr.write(buf, 0, len);
			wr.flush();
			
			b = getResponse(conn);
			if(!b) {
				System.err.println(url.toString());
			}
		} finally {
			IOStreamUtil.close(wr);
		}
		
		return b;
	}
	
	/**
	 * 分块上传输入流，不可撤消
	 * @param aspx
	 * @param input
	 * @return
	 * @throws IOException
	 */
	public static boolean uploadChunkFile(String aspx, IMyInputStream input) 
											throws IOException {
		// With no notifier, only the stream's own cancel flag is checked inside the loop.
		return uploadChunkFile(aspx, input, null);
	}
	
	/**
	 * @param aspx
	 * @param input
	 * @return 是否上传成功
	 */
	public static boolean uploadChunkFile(String aspx, IMyInputStream input, ICancelable notifyObj) 
																throws IOException {
		if(input.isCanceled() && notifyObj != null && notifyObj.isCanceled()) {
			return false;
		}
		
		// Each read becomes one POST of up to 524288 bytes. The first goes with &mode=0 and every
		// later one with &mode=1, so aspx must already carry a query string. A 1.2 MiB stream read
		// in full chunks makes three POSTs: mode=0, mode=1, mode=1.
		byte[] buf = new byte[524288];
		int len = 0;
		boolean appendMode = false;
		
		// 第一块信息不同，前缀为0
		String aspxURL1 = aspx + "&mode=" + 0;
		
		// 接下来都使用前缀1
		String aspxURL2 = aspx + "&mode=" + 1;
		
		while((len = input.read(buf)) > 0) {
			// Cancellation is checked after a chunk is read and before it is sent, so that chunk
			// is dropped; chunks already posted are not undone here.
			if(input.isCanceled() || (notifyObj != null && notifyObj.isCanceled())) {
				return false;
			}
			
			// A rejected chunk throws instead of returning false, so false only ever means
			// cancellation.
			if(!writeByteData(appendMode ? aspxURL2 : aspxURL1, buf, len)){
				throw new IOException("Upload failed!");
			}
			appendMode = true;
		}
		return true;
	}
	
	
	/**
	 * Same chunking without cancellation. An empty file posts nothing, and a rejected chunk throws
	 * IOException.
	 */
	public static void uploadChunkFile(String aspx, File file) 
									throws IOException {
		byte[] buf = new byte[524288];
		int len = 0;
		boolean appendMode = false;
		
		// 第一块信息不同，前缀为0
		String aspxURL1 = aspx + "&mode=" + 0;
		
		// 接下来都使用前缀1
		String aspxURL2 = aspx + "&mode=" + 1;
		BufferedInputStream bufIs = null;
		
		try {
			bufIs = new BufferedInputStream(new FileInputStream(file));
			while((len = bufIs.read(buf)) > 0) {				
				if(!writeByteData(appendMode ? aspxURL2 : aspxURL1, buf, len)){
					throw new IOException("Upload failed!");
				}
				appendMode = true;
			}
		} finally {
			if(null != bufIs) {
				bufIs.close();
			}
		}
	}
	
	/**
	 * 上传文件任务可以被撤消，所以多加了一个ICancelable接口
	 * @param aspx
	 * @param file
	 * @param notifyObj
	 * @return
	 * @throws IOException
	 */
	public static boolean uploadChunkFile(String aspx, File file,
			ICancelable notifyObj) throws IOException {
		// notifyObj, if given, is checked before each chunk is sent and stops the upload with
		// false. An empty file posts nothing and returns true.
		byte[] buf = new byte[524288];
		int len = 0;
		boolean appendMode = false;

		// 第一块信息不同，前缀为0
		String aspxURL1 = aspx + "&mode=" + 0;

		// 接下来都使用前缀1
		String aspxURL2 = aspx + "&mode=" + 1;

		BufferedInputStream bufIs = null;
		try {
			bufIs = new BufferedInputStream(new FileInputStream(file));
			while ((len = bufIs.read(buf)) > 0) {

				if (notifyObj != null && notifyObj.isCanceled()) {
					return false;
				}

				if (!writeByteData(appendMode ? aspxURL2 : aspxURL1, buf, len)) {
					throw new IOException("Upload failed!");
				}
				appendMode = true;
			}
			return true;
		} finally {
			if (bufIs != null) {
				bufIs.close();
			}
		}
	}
	
	public static void uploadSmallFile(String aspx, File file)
	throws IOException {
    	// The whole file goes into one array sized by file.length() and is sent in one POST with
    	// no &mode. For an empty file, read returns 0 and an empty body is posted.
    	byte[] buf = new byte[(int)file.length()];
    	
    	int len = 0;
    	BufferedInputStream bufIs = null;
    	try {
	    	bufIs = new BufferedInputStream(new FileInputStream(file));
	
	    	len = bufIs.read(buf);
	    	if(!writeByteData(aspx, buf, len)) {
    			throw new IOException("Upload failed!");
    		}
    	} finally {
			IOStreamUtil.close(bufIs);
		}
    }
    

	/**
	 * Returns the reply instead of judging it: the first line becomes returnCode, and each later
	 * line is appended with "\n". Errors and empty replies leave returnCode null, so isSuccess()
	 * is false.
	 */
	public static HttpResult writeByteData2(String asp, byte[] buf, int len) {
		BufferedOutputStream wr = null;
		BufferedReader rd = null;
		HttpResult result = new HttpResult();
		
		try {
			URL url = SystemParam.getInstance().getURL(asp);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("POST");
			conn.setRequestProperty("content-type",
					"application/x-www-form-urlencode");
			conn.setDoOutput(true);
			
			wr = new BufferedOutputStream(conn.getOutputStream());
			wr.write(buf, 0, len);
			wr.flush();
			
			rd = new BufferedReader(new InputStreamReader(conn.getInputStream(),
					"UTF-8"));
			String line = rd.readLine();
			
			if(null != line) {
				result.returnCode = line;
				while((line=rd.readLine()) != null) {
					result.responseStrBld.append(line + NEWLINE_SYMBOL);
				}
			}
			
		} catch(MalformedURLException me) {
			me.printStackTrace(System.err);
		} catch(IOException ioe) {
			ioe.printStackTrace(System.err);
		} finally {
			IOStreamUtil.close(wr, rd);
		}
		return result;
	}
	
	/**
	 * 按一行信息一行信息传给服务器端
	 * @param asp
	 * @param sa
	 * @return
	 */
	public static boolean writeCharData(String asp, String[] sa) {
		// Each string is followed by newLine(), which writes the platform line separator, all
		// encoded as UTF-8. Any I/O error gives false.
		boolean b = true;
		BufferedWriter wr = null;
		try {
			URL url = SystemParam.getInstance().getURL(asp);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			
			wr = new BufferedWriter(new OutputStreamWriter(conn
					.getOutputStream(), "UTF-8"));
			for(String s : sa) {
				wr.write(s);
				wr.newLine();
			}
			wr.flush();
			
			b = getResponse(conn);
			if(!b) {
				System.err.println(url.toString());
			}
		} catch(MalformedURLException me) {
			b = false;
			me.printStackTrace(System.err);
		} catch(IOException ioe) {
			b = false;
			ioe.printStackTrace(System.err);
		} finally {
			IOStreamUtil.close(wr);
		}
		return b;
	}
	
	/**
	 * 按一行信息一行信息传给服务器端
	 * @param asp
	 * @param sa
	 * @return
	 */
	public static HttpResult writeCharData2(String asp, String[] sa) {
		// Unlike writeByteData2, reading stops at the first empty line after the code, so the
		// reply "0", "a", "", "b" gives returnCode "0" and body "a\n".
		BufferedWriter wr = null;
		BufferedReader rd = null;
		HttpResult result = new HttpResult();
		
		try {
			URL url = SystemParam.getInstance().getURL(asp);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			
			wr = new BufferedWriter(new OutputStreamWriter(conn
					.getOutputStream(), "UTF-8"));
			for(String s : sa) {
				wr.write(s);
				wr.newLine();
			}
			wr.flush();
			
			rd = new BufferedReader(new InputStreamReader(conn.getInputStream(),
			"UTF-8"));
			String line = rd.readLine();
			if(null != line) {
				result.returnCode = line;
				// 读到空行即结束
				while((line=rd.readLine()) != null && !line.equals("")) {
					result.responseStrBld.append(line + NEWLINE_SYMBOL);
				}
			}
		} catch(MalformedURLException me) {
			me.printStackTrace(System.err);
		} catch(IOException ioe) {
			ioe.printStackTrace(System.err);
		} finally {
			IOStreamUtil.close(wr, rd);
		}
		return result;
	}
    
	/**
	 * The DOM is serialized into memory with encoding utf-8, then written as one body. Transformer
	 * and I/O failures both give false.
	 */
	public static boolean writeXmlDocument(String aspx, Document doc) {
		boolean b = true;
		BufferedOutputStream output = null;
		try {
			URL url = SystemParam.getInstance().getURL(aspx);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("POST");
			conn.setRequestProperty("content-type", "application/x-www-form-urlencode");
			conn.setDoOutput(true);
			output = new BufferedOutputStream(conn.getOutputStream());
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty("encoding", "utf-8");
			t.transform(new DOMSource(doc), new StreamResult(os));
			
			byte[] xmlData = os.toByteArray();
			output.write(xmlData, 0, xmlData.length);
			output.flush();
			os.close();
			
			b = getResponse(conn);
			if(!b) {
				System.err.println(url.toString());
			}
			
		} catch(IOException ioe) {
			b = false;
			ioe.printStackTrace(System.err);
		} catch (TransformerConfigurationException e) {
			b = false;
			e.printStackTrace();
		} catch (TransformerException e) {
			b = false;
			e.printStackTrace();
		} finally {
			IOStreamUtil.close(output);
		}
		return b;
	}
	
	/**
	 * 获得服务器端返回的信息，同时判断上传是否成功
	 * @param conn
	 * @return
	 * @throws IOException
	 */
	public static boolean getResponse(HttpURLConnection conn) throws IOException {
	    // getInputStream sends the request and throws IOException for HTTP status 400 or above,
	    // which propagates. Success needs the first line to be exactly "0"; unlike getHttpRequest
	    // it is not trimmed, so "0 " fails.
	    BufferedReader rd = null;
	    try {
		    rd = new BufferedReader(new InputStreamReader(conn.getInputStream(),
                    "UTF-8"));
		    String line = rd.readLine();
		    if(null == line || !line.equals(SERVER_VALID_ACTION)) {
		    	System.err.println("Server_exception: " + line);
				while((line = rd.readLine()) != null) {
					System.err.println("Server___" + line);
				}
		    	return false;
		    }
		    
		    return true;
	    } finally {
	        if (rd != null) {
	            rd.close();
	        }
	    }
	}
	
	/**
	 * returnCode holds the first reply line. isSuccess compares the constant against it, so a null
	 * code is just false. getResponBuffer returns the builder itself, so caller appends change
	 * this result.
	 */
	public static class HttpResult {
		// 返回码
		private String returnCode;
		
		// 返回信息
		private StringBuilder responseStrBld;
		
		public HttpResult() {
			responseStrBld = new StringBuilder();
		}
		
		public HttpResult(String returnCode, StringBuilder responseStrBld) {
			this.returnCode = returnCode;
			this.responseStrBld = responseStrBld;
		}
		
		public boolean isSuccess() {
			return SERVER_VALID_ACTION.equals(returnCode);
		}
		
		public String getReturnCode() {
			return returnCode;
		}
		
		public void setReturnCode(String r) {
			returnCode = r;
		}
		
		public StringBuilder getResponBuffer() {
			return responseStrBld;
		}
		
		public void setResponseBuffer(StringBuilder bld) {
			responseStrBld = bld;
		}
	
		@Override
		public String toString() {
			return returnCode + "\n" + responseStrBld.toString();
		}
	}
	
	/**
	 * 构建下载文件绝对路径的URL
	 */
	public static String buildDownloadURL(String path) {
		// Encodes each segment with Coder.encode4DownloadFile and joins them with "/", dropping
		// empty segments and keeping a leading slash. Paths ending in "/" are returned as they
		// are. For "/a//b", sb starts as "/" and becomes "//A/B", where A and B are the encoded
		// segments, and substring(1) gives "/A/B". For "a/b" the result is "A/B".
		if(path.endsWith("/")) {
			return path; 
		}
		
		StringBuilder sb = new StringBuilder();
		if(path.startsWith("/")) {
			sb.append("/");
		}
		
		String[] sa = path.split("/");
		for(int i = 0; i < sa.length; i++) {
			if(!sa[i].equals("")) {
				sb.append("/").append(Coder.encode4DownloadFile(sa[i]));
			}
		}
		return sb.substring(1);
	}

	/**
	 * Shared pool for asynchronous requests. A request that times out is cancelled and does not
	 * hold up the next ones.
	 */
	private static ExecutorService svc = Executors.newCachedThreadPool();
	/**
	 * 
	 * @param aspx
	 * @param timeout 超时时间（秒）
	 * @return
	 */
	static public boolean asyncRequest(final String aspx, int timeout) throws TimeoutException, ExecutionException {
		// getHttpRequest turns I/O errors into false, so ExecutionException comes only from
		// unchecked exceptions. An interrupted wait returns false without cancelling the task.
		Future<Boolean> future =svc.submit(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return getHttpRequest(aspx);
			}
		});
		boolean result = false;
		try {
			// On timeout the task is cancelled, and later requests run on other threads. An
			// exception inside getHttpRequest comes back as ExecutionException.
			result = future.get(timeout, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			return false;
		} catch (TimeoutException e) {
			future.cancel(true);
			throw e;
		} 
		return result;
	}
}
