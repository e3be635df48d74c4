/*
 * Buffered output stream that reports progress through the CountingOutputStream beneath it and
 * carries a volatile cancel flag. Writes ignore the flag, so callers must check isCanceled
 * themselves to stop.
 */
package com.galvovex.elecroc.common.io;

import java.io.BufferedOutputStream;
import java.io.IOException;

import org.apache.commons.io.output.CountingOutputStream;

public class MyOutputStream extends BufferedOutputStream implements IMyOutputStream {
  
  private volatile boolean isCanceled;
  private CountingOutputStream countingOs;

  public MyOutputStream(CountingOutputStream countingOs) {
    super(countingOs);
    this.countingOs = countingOs;
  }

  public void cancel() throws IOException {
    isCanceled = true;
  }

  public boolean isCanceled() {
    return isCanceled;
  }
  
  /** @see CountingOutputStream#getByteCount() */
  public long getCount() {
    // Counts only bytes that have left the buffer, so it can lag behind what callers have written
    // until flush or close.
    return countingOs.getByteCount();
  }

}
