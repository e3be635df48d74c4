/*
 * Holds the file selections for one job, identified by its name and ID, in five categories:
 * source, PDF, imposition, epx and tiff. Each category has a main list and a parallel run list.
 * Callers read and replace the lists through the getters and setters, which hand out and store the
 * live Vector objects rather than copies. Removing a file from a main list also purges every copy
 * of it from the matching run list, while adding to a run list never touches the main list.
 */
package com.galvovex.elecroc.importjob;

import java.util.Vector;

import javax.swing.ImageIcon;

public class JobParamData implements JobDataHelper
{
  private String jobName;
  private int jobID;
  
  /**
   * Only the source and PDF lists have add methods, and those skip duplicates. The imposition, epx
   * and tiff lists are filled through their setters or by changing the vector a getter returns.
   */
  private Vector<IOperateObject> sourceFileList = new Vector<IOperateObject>();
  /**
   * Run lists accept duplicates, because the addRun methods append without checking; this is why
   * the removeRun methods loop until every copy is gone.
   */
  private Vector<IOperateObject> runSourceFileList = new Vector<IOperateObject>();
  private Vector<IOperateObject> pdfFileList = new Vector<IOperateObject>();
  private Vector<IOperateObject> runPdfFileList = new Vector<IOperateObject>();
  private Vector<IOperateObject> imposFileList = new Vector<IOperateObject>();
  private Vector<IOperateObject> runImposFileList = new Vector<IOperateObject>();
  private Vector<IOperateObject> epxFileList = new Vector<IOperateObject>();
  private Vector<IOperateObject> runEpxFileList = new Vector<IOperateObject>();
  private Vector<IOperateObject> tiffFileList = new Vector<IOperateObject>();
  private Vector<IOperateObject> runTiffFileList = new Vector<IOperateObject>();

  public JobParamData(String jobName, int jobID)
  {
    this.jobName = jobName;
    this.jobID = jobID;
  }

  public String getJobName()
  {
    return jobName;
  }

  public int getJobID()
  {
    return jobID;
  }

  public Vector<IOperateObject> getSourceFileList()
  {
    return sourceFileList;
  }

  public Vector<IOperateObject> getPdfFileList()
  {
    return pdfFileList;
  }

  public Vector<IOperateObject> getImposFileList()
  {
    return imposFileList;
  }

  public Vector<IOperateObject> getEpxFileList()
  {
    return epxFileList;
  }

  public Vector<IOperateObject> getTiffFileList()
  {
    return tiffFileList;
  }

  public void setSourceFileList(Vector<IOperateObject> v)
  {
    sourceFileList = v;
  }

  public void setPdfFileList(Vector<IOperateObject> v)
  {
    pdfFileList = v;
  }

  public void setImposFileList(Vector<IOperateObject> v)
  {
    imposFileList = v;
  }

  public void setEpxFileList(Vector<IOperateObject> v)
  {
    epxFileList = v;
  }

  public void setTiffFileList(Vector<IOperateObject> v)
  {
    tiffFileList = v;
  }

  /**
   * Returns false without adding when an existing entry equals obj under JobFile.equals. Each
   * existing element is cast to JobFile, so a non-JobFile element already in the list throws
   * ClassCastException. The scan is linear in the list size.
   */
  public boolean addSourceFile(IOperateObject obj)
  {
    int n = sourceFileList.size();
    JobFile file;
    for(int i=0; i<n; i++)
    {
      file = (JobFile)sourceFileList.elementAt(i);
      if(file.equals(obj))
      {
        return false;
      }
    }
    sourceFileList.addElement(obj);
    return true;
  }

  public boolean addPdfFile(IOperateObject obj)
  {
    int n = pdfFileList.size();
    JobFile file;
    for(int i=0; i<n; i++)
    {
      file = (JobFile)pdfFileList.elementAt(i);
      if(file.equals(obj))
      {
        return false;
      }
    }
    pdfFileList.addElement(obj);
    return true;
  }

  /**
   * Returns true only when obj was in both lists. For example, a file that is in the main list but
   * was never added to the run list is still removed, yet the result is false. Only the first
   * matching entry leaves the main list, while every copy leaves the run list; the other remove
   * methods below follow the same pattern.
   */
  public boolean removeSourceFile(IOperateObject obj)
  {
    boolean b1 = sourceFileList.removeElement(obj);
    boolean b2 = removeRunSourceFile(obj);
    return b1&&b2;
  }

  public boolean removePdfFile(IOperateObject obj)
  {
    boolean b1 = pdfFileList.removeElement(obj);
    boolean b2 = removeRunPdfFile(obj);
    return b1&&b2;
  }

  public boolean removeImposFile(IOperateObject obj)
  {
    boolean b1 = imposFileList.removeElement(obj);
    boolean b2 = removeRunImposFile(obj);
    return b1&&b2;
  }

  public boolean removeEpxFile(IOperateObject obj)
  {
    boolean b1 = epxFileList.removeElement(obj);
    boolean b2 = removeRunEpxFile(obj);
    return b1&&b2;
  }

  public boolean removeTiffFile(IOperateObject obj)
  {
    boolean b1 = tiffFileList.removeElement(obj);
    boolean b2 = removeRunTiffFile(obj);
    return b1&&b2;
  }

  public void addRunSourceFile(IOperateObject obj)
  {
    runSourceFileList.addElement(obj);
  }

  public void addRunPdfFile(IOperateObject obj)
  {
    runPdfFileList.addElement(obj);
  }

  public void addRunImposFile(IOperateObject obj)
  {
    runImposFileList.addElement(obj);
  }

  public void addRunEpxFile(IOperateObject obj)
  {
    runEpxFileList.addElement(obj);
  }

  public void addRunTiffFile(IOperateObject obj)
  {
    runTiffFileList.addElement(obj);
  }

  public boolean removeRunSourceFile(IOperateObject obj)
  {
    boolean b = false;
    // Vector.removeElement drops one occurrence per call and returns false once none remain, so
    // the loop ends after every copy is removed. b records whether at least one copy was found.
    while(runSourceFileList.removeElement(obj))
    {
      b = true;
    }
    return b;
  }

  /**
   * The index goes straight to Vector.removeElementAt, which throws ArrayIndexOutOfBoundsException
   * for an index below zero or at or past the size.
   */
  public void removeRunSourceFileAt(int index)
  {
    runSourceFileList.removeElementAt(index);
  }

  public boolean removeRunPdfFile(IOperateObject obj)
  {
    boolean b = false;
    while(runPdfFileList.removeElement(obj))
    {
      b = true;
    }
    return b;
  }

  public void removeRunPdfFileAt(int index)
  {
    runPdfFileList.removeElementAt(index);
  }

  public boolean removeRunImposFile(IOperateObject obj)
  {
    boolean b = false;
    while(runImposFileList.removeElement(obj))
    {
      b = true;
    }
    return b;
  }

  public void removeRunImposFileAt(int index)
  {
    runImposFileList.removeElementAt(index);
  }

  public boolean removeRunEpxFile(IOperateObject obj)
  {
    boolean b = false;
    while(runEpxFileList.removeElement(obj))
    {
      b = true;
    }
    return b;
  }

  public void removeRunEpxFileAt(int index)
  {
    runEpxFileList.removeElementAt(index);
  }

  public boolean removeRunTiffFile(IOperateObject obj)
  {
    boolean b = false;
    while(runTiffFileList.removeElement(obj))
    {
      b = true;
    }
    return b;
  }

  public void removeRunTiffFileAt(int index)
  {
    runTiffFileList.removeElementAt(index);
  }

  /**
   * Returned as a raw Vector, this is the same live object that the add and remove methods change.
   */
  public Vector getRunSourceFileList()
  {
    return runSourceFileList;
  }

  public Vector getRunPdfFileList()
  {
    return runPdfFileList;
  }

  public Vector getRunImposFileList()
  {
    return runImposFileList;
  }

  public Vector getRunEpxFileList()
  {
    return runEpxFileList;
  }

  public Vector getRunTiffFileList()
  {
    return runTiffFileList;
  }

  public void setRunSourceFileList(Vector<IOperateObject> v)
  {
    runSourceFileList = v;
  }

  public void setRunPdfFileList(Vector<IOperateObject> v)
  {
    runPdfFileList = v;
  }

  public void setRunImposFileList(Vector<IOperateObject> v)
  {
    runImposFileList = v;
  }

  public void setRunEpxFileList(Vector<IOperateObject> v)
  {
    runEpxFileList = v;
  }

  public void setRunTiffFileList(Vector<IOperateObject> v)
  {
    runTiffFileList = v;
  }

  /**
   * Releases the cached image data behind each PDF file's icon, casting each icon to ImageIcon.
   * The first element that is not a JobFile, has a non-ImageIcon icon or otherwise throws ends the
   * loop. Later files are then left unflushed, and only a console message is printed.
   */
  public void flushPDFPageData()
  {
    try
    {
      for(int i=0; i<pdfFileList.size(); i++)
      {
        JobFile jf = (JobFile)pdfFileList.elementAt(i);
        ((ImageIcon)jf.getIcon()).getImage().flush();
      }
    }
    catch(Exception e)
    {
      System.out.println("JobParamData::flushPDFPageData:flush error!\n");
    }
  }
}
