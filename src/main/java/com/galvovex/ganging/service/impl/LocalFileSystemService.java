/*
 * Serves file and directory nodes from the local disk by rewriting logical resource paths into a
 * test directory tree. Both node factories resolve through getFile, which uses the job and node
 * IDs given at construction; the no-argument constructor leaves both at 0. openFile hands a path
 * to the desktop's default application.
 */
package com.galvovex.ganging.service.impl;

import com.galvovex.ganging.node.LocalDir;
import com.galvovex.ganging.node.LocalFile;
import com.galvovex.ganging.node.NodeDir;
import com.galvovex.ganging.node.NodeFile;
import com.galvovex.ganging.service.FileSystemService;

import java.awt.Desktop;
import java.io.File;

public class LocalFileSystemService extends FileSystemService {
	

	private int jobID;
	private int nodeID;
	
	
	public LocalFileSystemService(){
		
	}
	
	public LocalFileSystemService(int jobID,int nodeID){
		this.jobID = jobID;
		this.nodeID = nodeID;
	}

	@Override
	public NodeDir createNodeDir(String path) {
		File file = getFile(path);
		return new LocalDir(path, file);
		
	}

	@Override
	public NodeFile createNodeFile(String path) {
		File file = getFile(path);
		return new LocalFile(path, file);
	}
	
	// Maps logical resource paths onto the local test directory tree
	private File getFile(String path){
		// Backslashes become forward slashes first, so Windows-style paths still match the prefix
		// checks below.
		path = path.replace('\\','/');

		if(path.startsWith("surface/")){
			// Example: with job 7 and node 2, surface/a.xml becomes ../test/surface/7/2/a.xml.
			path = "../test/surface/"+jobID+'/'+nodeID+"/"+path.substring("surface/".length());
		}
		else if(path.startsWith("job_imposetpl/")){
			path = "../test/jobs/"+jobID+"/imposetpl/"
					+path.substring("job_imposetpl/".length());
		}
		else if(path.startsWith("media/")){
			path = "../test/"+path;
		}
		else if(path.startsWith("stock/")){
			path = "../test/"+path;
		}
		else if(path.startsWith("size/")){
			path = "../test/"+path;
		}
		else if(path.startsWith("template/") ||
				path.startsWith("imposetpl/")){
			path = "../test/"+path;
		}
		// Paths with none of the known prefixes pass through unchanged, relative to the working
		// directory.
		return new File(path);
	}
	
	public int getNodeID(){
		return this.nodeID;
	}

	@Override
	public boolean openFile(String filePathName) {
		
		boolean bRet = true;
		try{
			// Any failure, including a platform without desktop support, is printed and reported
			// as false.
			Desktop.getDesktop().open(new File(filePathName));
		}
		catch(Throwable t){
			t.printStackTrace();
			bRet = false;
		}
		return bRet;
	}
	
	
	
}
