/*
 * Represents a directory on the remote file service and adds the directory-only requests: creating
 * the directory and listing its children. Each request is a URL on RemoteFS.aspx built as a query
 * string and resolved through SystemParam, and the first reply line is a status where "0" means
 * success. A listing reply carries an INI body that becomes RemoteDir and RemoteFile children of
 * this directory. The inherited stream openers are overridden to refuse.
 */
package com.galvovex.elecroc.common.remotefs;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.URLBufferedReader;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.INIFileAccessor;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class RemoteDir extends RemoteFile {

	public RemoteDir(String path) {
		super(path);
	}

	/**
	 * The child path is this directory's path, a backslash and the name, then normalized by the
	 * RemoteFile constructor.
	 */
	public RemoteDir(RemoteDir dir, String name) {
		super(dir, name);
	}
	
	public void mkdir() throws IOException {
		// The path goes through Coder.encodeUTF8 before it is put into the query string.
		String dirPath = Coder.encodeUTF8(path);
		
		StringBuffer buf = new StringBuffer();
		buf.append("/elecroc/RemoteFS.aspx");
		buf.append("?act=").append("mkdir");	
		buf.append("&path=").append(dirPath);
		URL url = SystemParam.getInstance().getURL(buf.toString());
		URLBufferedReader reader = new URLBufferedReader(url);
		// Only the first reply line is read; any line other than "0", or no line at all, ends in
		// an IOException with no message.
		String r = reader.readLine();
		reader.close();
		if ("0".equals(r)) {
		} else {
			throw new IOException();
		}
	}
	
	/**
	 * Directories have no byte content, so both stream openers always throw.
	 */
	public InputStream openInputStream() throws IOException {
		throw new IOException("Can not read from dir.");
	}
	
	public OutputStream openOutputStream() throws IOException {
		throw new IOException("Can not write to dir.");
	}

	public RemoteFile[] listFiles() throws IOException {
		return list(false, true, null);
	}
	
	public RemoteFile[] listFiles(String pattern) throws IOException {
		return list(false, true, pattern);
	}

	/**
	 * The request asks for directories only; arraycopy checks each element's type, so a RemoteFile
	 * in the reply would throw ArrayStoreException.
	 */
	public RemoteDir[] listDirs() throws IOException {
		RemoteFile[] dirs = list(true, false, null);
		RemoteDir[] dirResult = new RemoteDir[dirs.length];
		System.arraycopy(dirs, 0, dirResult, 0, dirs.length);
		return dirResult;
	}
	
	public RemoteFile[] list(String pattern) throws IOException {
		return list(true, true, pattern);
	}
	
	/**
	 * Same as list(pattern), except the request carries type=imposer.
	 */
	public RemoteFile[] listImposeTpl(String pattern) throws IOException {
		return list(true, true, pattern, true);
	}
	
	protected RemoteFile[] list(boolean dir, boolean file, String pattern)
			throws IOException {
		return list(dir, file, pattern, false);
	}
	
	/**
	 * The dir and file flags go into the request as "1" or "0" and choose which kinds of child the
	 * server is asked to return.
	 */
	protected RemoteFile[] list(boolean dir, boolean file, String pattern,
			boolean imposeTpl) throws IOException {
		StringBuffer buf = new StringBuffer();
		buf.append("/elecroc/RemoteFS.aspx");
		buf.append("?act=").append("list");
		
		// The type parameter is always sent, with an empty value unless imposeTpl is set.
		buf.append("&type=").append(imposeTpl ? "imposer" : "");
		
		buf.append("&path=").append(Coder.encodeUTF8(path));
		buf.append("&dir=").append((dir ? "1" : "0"));
		buf.append("&file=").append((file ? "1" : "0"));
		// A null pattern leaves the parameter out of the request.
		if (pattern != null) {
			buf.append("&pattern=").append(Coder.encodeUTF8(pattern));
		}
		URL url = SystemParam.getInstance().getURL(buf.toString());
		URLBufferedReader reader = new URLBufferedReader(url);
		String r = reader.readLine();
		if ("0".equals(r)) {
			// The INI body is read from the lines after the status line, and the reader is closed
			// only after that.
			INIFileAccessor iniFile = new INIFileAccessor(reader);
			reader.close();
			// A missing Number key counts as "0", so an absent section yields no children; a
			// non-numeric value throws NumberFormatException.
			int dirNumber = Integer.parseInt(iniFile.get("Dirs", "Number", "0"));
			int fileNumber = Integer.parseInt(iniFile.get("Files", "Number",
					"0"));
			// Directories come first, then files: with Dirs Number=2 and Files Number=1 the array
			// has 3 slots, holding RemoteDir for Dir0 and Dir1 and then RemoteFile for File0.
			RemoteFile[] children = new RemoteFile[dirNumber + fileNumber];
			int n = 0;
			for (int i = 0; i < dirNumber; i++) {
				children[n++] = new RemoteDir(RemoteDir.this, iniFile.get(
						"Dirs", "Dir" + i));
			}
			for (int i = 0; i < fileNumber; i++) {
				children[n++] = new RemoteFile(RemoteDir.this, iniFile.get(
						"Files", "File" + i));
			}
			return children;
		} else {
			// The reader is closed before the failure is reported.
			reader.close();
			throw new IOException();
		}
	}
	
}
