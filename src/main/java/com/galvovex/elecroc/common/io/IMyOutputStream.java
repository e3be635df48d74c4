package com.galvovex.elecroc.common.io;

import java.io.Closeable;
import java.io.IOException;

/**
 * <p>
 * 输出流
 * 
 * <p>
 * 可以强制关闭 {@link Closeable#close() close()}
 * 
 * <p>
 * 跟踪传输量
 */
public interface IMyOutputStream extends Closeable, ICancelable, ICountable {
  
  /** @see OutputStream#write(byte[], int, int) */
  void write(byte[] b, int off, int len) throws IOException;

}
