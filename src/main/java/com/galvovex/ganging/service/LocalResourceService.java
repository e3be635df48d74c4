/*
 * Reads and writes one XMLSerializable object of type T as an XML document, from a zip entry or
 * from a node file. It uses the local load and save helpers, whose hooks for custom mark, impose
 * mark and job resource elements return null or write nothing.
 */
package com.galvovex.ganging.service;

import com.galvovex.common.util.IOStreamUtil;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.serialize.XMLSerializable;
import com.galvovex.ganging.node.NodeFile;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.w3c.dom.DOMException;

public class LocalResourceService<T extends XMLSerializable>
{
  public T loadResource(ZipFile zipFile, ZipEntry entry) throws IOException
  {
    LoadHelper loadHelper = new LocalResourceLoadHelper();
    // The result is cast to T without a check. A document holding another type shows up as a
    // ClassCastException only where the caller uses the result as T.
    return (T) loadHelper.loadFromStream(zipFile.getInputStream(entry));
  }
  
  public T loadResource(NodeFile nodeFile) throws IOException
  {
    LoadHelper loadHelper = new LocalResourceLoadHelper();
    return (T) loadHelper.loadFromStream(nodeFile.openInputStream());
  }
  
  /**
   * Write errors are thrown as unchecked exceptions, so callers can tell a failed save from a
   * successful one.
   */
  public void save(T res, NodeFile nodeFile)
  {
    OutputStream outputStream = null;
    try
    {
      outputStream = nodeFile.openOutputStream();
      
      SaveHelper saveHelper = new LocalResourceSaveHelper();
      // The element built from res becomes the document root before it is written as UTF-8. The
      // finally block closes the stream whether the save succeeds or fails.
      saveHelper.getDocument().appendChild(saveHelper.createElement(res));
      saveHelper.saveToStream(outputStream, "UTF-8");
    }
    catch (DOMException e)
    {
      throw e;
    }
    catch (IOException e)
    {
      throw new RuntimeException(e);
    }
    finally
    {
      IOStreamUtil.close(outputStream);
    }
  }
}
