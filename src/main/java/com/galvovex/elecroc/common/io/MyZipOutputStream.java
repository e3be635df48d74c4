/*
 * ZIP output stream over a CountingOutputStream that reports compressed bytes written and can be
 * cancelled. After cancel, the three-argument write drops data silently. Close still finishes the
 * archive, and if finishing fails with a ZipException it closes the counting stream before
 * rethrowing.
 */
package com.galvovex.elecroc.common.io;

import java.io.IOException;
import java.util.zip.ZipException;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.output.CountingOutputStream;

/**
 * 压缩文件输出流
 */
public class MyZipOutputStream extends ZipOutputStream implements
                                                      IMyOutputStream {

  private volatile boolean isCanceled;
  private CountingOutputStream countingOs;

  public MyZipOutputStream(CountingOutputStream out) {
    super(out);
    countingOs = out;
  }

  public boolean isCanceled() {
    return isCanceled;
  }

  public void cancel() throws IOException {
    isCanceled = true;
  }

  public long getCount() {
    // Bytes the deflater has pushed down so far, including ZIP headers, not the uncompressed input
    // size.
    return countingOs.getByteCount();
  }

  public synchronized void write(byte[] b, int off, int len)
      throws IOException {
    if (!isCanceled)
      super.write(b, off, len);
  }
  
  @Override
  public void close() throws IOException {
    // 即使结束压缩失败, 确保下层的流得到关闭
    try {
      // ZipOutputStream.close first finishes the archive, so a ZipException here can leave the
      // lower stream open. That case is handled below.
      super.close();
    } catch (ZipException e) {
      countingOs.close();
      throw e;
    }
  }

}
