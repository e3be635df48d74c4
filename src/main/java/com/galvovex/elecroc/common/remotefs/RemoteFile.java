/*
 * Names a file on a remote file service by a backslash-separated path and carries out file
 * operations as requests to RemoteFS.aspx, each with an act name and the encoded path. Most
 * actions read a reply whose first line is a status where "0" means success and anything else
 * becomes an IOException; download instead checks the first byte of the raw stream. The
 * constructor normalizes the path once, so equality, hashing, getName and getParent all work on
 * that form. RemoteDir extends it, and isDir and copyFileTo tell the two apart by runtime type.
 */
package com.galvovex.elecroc.common.remotefs;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.URLBufferedReader;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.URLUploadOutputStream;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class RemoteFile implements Cloneable  {
	
	/**
	 * toString gives the lowercase words that copyFileTo sends as the overwrite query value.
	 */
	public enum Overwrite {
		
		TRUE, FALSE, NEWER;
		
		@Override
		public String toString() {
			if (this == TRUE) {
				return "true"; 
			} else if (this == FALSE) {
				return "false";
			} else {
				return "newer";
			}
		}
		
	}

	/**
	 * Normalized path using backslash separators, assigned in the constructor; RemoteDir reads it
	 * directly to build its requests.
	 */
	protected String path;

	public RemoteFile(String path) {
		// Forward slashes become backslashes first, so the prefix test and the later splitting see
		// only one separator.
		String pathStr = path.replace('/','\\');
		
		//如果是以 ‘\\’开头的，表示是本地路径，需要进行转换
		if(pathStr.startsWith("\\\\")){
			// For "//srv/share/a/b.txt" the path is now "\\srv\share\a\b.txt"; the first backslash
			// at index 2 or later is at 5, so "share\a\b.txt" remains. If there is no such
			// backslash, indexOf gives -1 and substring(0) leaves the string as it is.
			pathStr = pathStr.substring(pathStr.indexOf('\\',2)+1);
			String temp = pathStr.toLowerCase();
			//如果是upload或者jobs,则不能去掉第一个slash后的字段
			if(temp.startsWith("upload") || temp.startsWith("jobs")){
				
			}else{
				// Continuing the example, "share\a\b.txt" does not start with upload or jobs, so
				// the next backslash at index 5 is cut too, giving "a\b.txt"; "upload\x.txt" would
				// be kept whole.
				pathStr = pathStr.substring(pathStr.indexOf('\\',2)+1);
			}
		}
		this.path = pathStr;
	}

	/**
	 * The joined path passes through the same normalization as any other path.
	 */
	public RemoteFile(RemoteDir dir, String name) {
		this(dir.getPath() + "\\" + name);
	}

	public String getPath() {
		return path;
	}
	
	public InputStream openInputStream() throws IOException {
		String filePath = Coder.encodeUTF8(path);

		StringBuilder buf = new StringBuilder();
		buf.append("/elecroc/RemoteFS.aspx");
		buf.append("?act=").append("download");	
		buf.append("&path=").append(filePath);
		URL url = SystemParam.getInstance().getURL(buf.toString());

		// The first byte of the reply is the status; on '0' the next two bytes are consumed, so
		// the caller's reads start after them.
		InputStream stream = url.openStream();
		int r = stream.read();
		if (r == (int) '0') {
			stream.read();
			stream.read();
			return stream;
		} else {
			throw new IOException();
		}
	}
	
	public OutputStream openOutputStream() throws IOException {
		String filePath = Coder.encodeUTF8(path);

		StringBuilder buf = new StringBuilder();
		buf.append("/elecroc/RemoteFS.aspx");
		buf.append("?act=").append("upload");
		buf.append("&path=").append(filePath);
		URL url = SystemParam.getInstance().getURL(buf.toString());
		// No status is checked here; the returned URLUploadOutputStream handles the upload
		// request.
		return new URLUploadOutputStream(url);
	}
	
	public void moveTo(RemoteFile dest) throws IOException {
		String filePath = Coder.encodeUTF8(path);
		// The destination path is encoded the same way as the source and sent as destpath.
		String destPath = Coder.encodeUTF8(dest.getPath());

		StringBuilder buf = new StringBuilder();
		buf.append("/elecroc/RemoteFS.aspx");
		buf.append("?act=").append("move");	
		buf.append("&path=").append(filePath);
		buf.append("&destpath=").append(destPath);
		URL url = SystemParam.getInstance().getURL(buf.toString());
		URLBufferedReader reader = new URLBufferedReader(url);
		String r = reader.readLine();
		reader.close();
		if ("0".equals(r)) {
		} else {
			throw new IOException();
		}
	}
	
	/**
	 * 获取此文件的路径URL
	 * 
	 * @return 文件URL
	 * @throws MalformedURLException
	 */
	public URL toURL() throws MalformedURLException {
		// Only builds the request URL for the url action; nothing is read from it here.
		String filePath = Coder.encodeUTF8(path);

		StringBuilder buf = new StringBuilder();
		buf.append("/elecroc/RemoteFS.aspx");
		buf.append("?act=").append("url");
		buf.append("&path=").append(filePath);

		return SystemParam.getInstance().getURL(buf.toString());
	}
	
	public void renameTo(RemoteFile file) throws IOException {
		// Renaming is the same server request as a move.
		moveTo(file);
	}
	
	public void copyFileTo(RemoteFile dest, Overwrite overwrite) throws IOException {
		// Directories are rejected with an empty message before any request is made.
		if (this instanceof RemoteDir) {
			throw new IOException("");
		}
		
		String filePath = Coder.encodeUTF8(path);		
		String destPath = Coder.encodeUTF8(dest.getPath());
		
		StringBuilder buf = new StringBuilder();
		buf.append("/elecroc/RemoteFS.aspx");
		buf.append("?act=").append("copyfile");	
		buf.append("&path=").append(filePath);
		buf.append("&destpath=").append(destPath);
		// The enum goes through its toString, giving true, false or newer; a null value appends
		// the text "null".
		buf.append("&overwrite=").append(overwrite);

		URL url = SystemParam.getInstance().getURL(buf.toString());
		URLBufferedReader reader = new URLBufferedReader(url);
		String r = reader.readLine();
		reader.close();
		if ("0".equals(r)) {
		} else {
			throw new IOException();
		}
	}
	
	/**
	 * Downloads through openInputStream into the local file, which FileOutputStream creates or
	 * truncates, copying 1024 bytes at a time; any exception prints its stack trace and makes the
	 * result false.
	 */
	public boolean copyFileToLocal(File file){
		InputStream input = null;
		byte[] buffer = null;
		buffer = new byte[1024];
		int len = 0;
		BufferedOutputStream output = null;
		try {
			input = this.openInputStream();
			output = new BufferedOutputStream(new FileOutputStream(file));
			while ((len = input.read(buffer)) != -1) {
				output.write(buffer, 0, len);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			// Both streams are handed to IOStreamUtil.close whether the copy worked or not.
			IOStreamUtil.close(input,output);
		}
		return true;
	}
	
	public void delete() throws IOException {
		String filePath = Coder.encodeUTF8(path);
		
		StringBuilder buf = new StringBuilder();
		buf.append("/elecroc/RemoteFS.aspx");
		buf.append("?act=").append("delete");
		buf.append("&path=").append(filePath);

		URL url = SystemParam.getInstance().getURL(buf.toString());
		URLBufferedReader reader = new URLBufferedReader(url);
		String r = reader.readLine();
		reader.close();
		if ("0".equals(r)) {
		} else {
			throw new IOException();
		}
	}

	/**
	 * The reply has two lines, a status and then the answer; only a second line of exactly "true"
	 * gives true.
	 */
	public boolean exists() throws IOException {
		String path = Coder.encodeUTF8(this.path);
		
		StringBuilder buf = new StringBuilder();
		buf.append("/elecroc/RemoteFS.aspx");
		buf.append("?act=").append("exists");
		buf.append("&path=").append(path);

		URL url = SystemParam.getInstance().getURL(buf.toString());
		URLBufferedReader reader = new URLBufferedReader(url);
		String r = reader.readLine();
		if ("0".equals(r)) {
		} else {
			reader.close();
			throw new IOException();
		}
		String result = reader.readLine();
		reader.close();
		return "true".equals(result);
	}

	/**
	 * Decided by runtime type alone; no request is made.
	 */
	public boolean isDir() {
		return this instanceof RemoteDir;
	}

	@Override
	public String toString() {
		return path;
	}

	@Override
	public int hashCode() {
		final int PRIME = 31;
		int result = 1;
		// Uses only path, which matches equals.
		result = PRIME * result + ((path == null) ? 0 : path.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class match, so a RemoteFile and a RemoteDir with the same path are not equal.
		if (getClass() != obj.getClass())
			return false;
		final RemoteFile other = (RemoteFile) obj;
		if (path == null) {
			if (other.path != null)
				return false;
		} else if (!path.equals(other.path))
			return false;
		return true;
	}

	public String getName() {
		// For "a\b.txt" the last backslash is at 1, giving "b.txt"; a path with no backslash is
		// its own name.
		int t = path.lastIndexOf('\\');
		if (t == -1) {
			return path;
		} else {
			return path.substring(t + 1);
		}
	}
	
	public RemoteDir getParent() {
		// For "a\b.txt" the parent is RemoteDir("a"); a top-level path with no backslash has null
		// as its parent.
		int t = path.lastIndexOf('\\');
		if (t == -1) {
			return null;
		} else {
			return new RemoteDir(path.substring(0, t));
		}
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Shallow copy; the only field is the path string, which is shared.
		return super.clone();
	}

}
