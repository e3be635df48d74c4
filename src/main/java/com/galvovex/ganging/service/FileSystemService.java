/*
 * Abstract factory for file and directory nodes; subclasses map a slash-separated path to a node
 * and open URLs. The root constants are folder names that end in a slash, ready to join with a
 * file name.
 */
package com.galvovex.ganging.service;

import com.galvovex.ganging.node.NodeDir;
import com.galvovex.ganging.node.NodeFile;

public abstract class FileSystemService
{
  public static final String SIZE_ROOT = "size/";
  
  public static final String SURFACE_ROOT = "surface/";
  
  public static final String MEDIA_ROOT = "media/";
  
  public static final String STOCK_ROOT = "stock/";
  
  public static final String TEMPLATE_ROOT = "template/";
  
  public static final String IMPOSETPL_ROOT = "imposetpl/";
  
  public static final String JOB_IMPOSETPL_ROOT = "job_imposetpl/";
  
  public FileSystemService()
  {
    
  }
  
  public abstract NodeFile createNodeFile(String path);
  
  public abstract NodeDir createNodeDir(String path);
  
  public NodeFile createNodeFile(NodeDir dir, String name)
  {
    return createNodeFile(dir.getPath(), name);
  }
  
  public NodeFile createNodeFile(String path, String name)
  {
    // Backslashes in the parent path become slashes, and a slash is added only when the path does
    // not already end with one. So "a\b" with "x.xml" gives "a/b/x.xml", and "size/" gives
    // "size/x.xml". The name itself is not normalised.
    path = path.replace('\\', '/');
    String childPath;
    if (path.endsWith("/"))
    {
      childPath = path + name;
    }
    else
    {
      childPath = path + '/' + name;
    }
    return createNodeFile(childPath);
  }
  
  public NodeDir createNodeDir(NodeDir dir, String name)
  {
    return createNodeDir(dir.getPath(), name);
  }
  
  public NodeDir createNodeDir(String path, String name)
  {
    // Uses the same joining rule as createNodeFile, then builds a directory node.
    path = path.replace('\\', '/');
    String childPath;
    if (path.endsWith("/"))
    {
      childPath = path + name;
    }
    else
    {
      childPath = path + '/' + name;
    }
    return createNodeDir(childPath);
  }
  
  public abstract boolean openFile(String url);
}
