/*
 * Buffered input stream that reports progress as the byte count of the CountingInputStream it
 * wraps and exposes a cancel flag. The flag is volatile so other threads can set and read it, but
 * cancel only records the request and reads are unaffected.
 */
package com.galvovex.elecroc.common.io;

import java.io.BufferedInputStream;
import java.io.IOException;

import org.apache.commons.io.input.CountingInputStream;

public class MyInputStream extends BufferedInputStream implements IMyInputStream {
  
  private volatile boolean isCanceled;
  /**
   * The same stream passed to super; it is kept separately because BufferedInputStream does not
   * expose its source in a typed way.
   */
  private CountingInputStream countingIs;

  public MyInputStream(CountingInputStream in) {
    super(in);
    countingIs = in;
  }

  public void cancel() throws IOException {
    isCanceled = true;
  }

  public boolean isCanceled() {
    return isCanceled;
  }
  
  /** @see CountingInputStream#getByteCount() */
  public long getCount() {
    // Counts bytes pulled from the source, which can run ahead of what callers have read because
    // the buffer fills in blocks.
    return countingIs.getByteCount();
  }

}
