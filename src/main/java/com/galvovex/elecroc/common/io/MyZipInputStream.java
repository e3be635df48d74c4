/*
 * ZIP input stream over a CountingInputStream that reports compressed bytes read and can be
 * cancelled. After cancel, read(byte[]) returns -1, so a copy loop stops as if it had reached the
 * end of the entry. Other read overloads do not check the flag.
 */
package com.galvovex.elecroc.common.io;

import java.io.IOException;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.input.CountingInputStream;

/**
 * 压缩文件输入流
 */
public class MyZipInputStream extends ZipInputStream implements
                                                     IMyInputStream {

  private volatile boolean isCanceled;
  private CountingInputStream countingIs;

  public MyZipInputStream(CountingInputStream in) {
    super(in);
    countingIs = in;
  }

  public boolean isCanceled() {
    return isCanceled;
  }

  public void cancel() throws IOException {
    isCanceled = true;
  }

  public long getCount() {
    // Counts compressed bytes taken from the source, including any the inflater read ahead, not
    // the decompressed bytes handed to callers.
    return countingIs.getByteCount();
  }

  public synchronized int read(byte[] b) throws IOException {
    // The flag is checked before each call, so a read that is already running finishes, and the
    // next call sees end of stream.
    if (!isCanceled)
      return super.read(b);
    return -1;
  }

}
