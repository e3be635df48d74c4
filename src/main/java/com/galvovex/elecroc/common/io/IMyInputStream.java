package com.galvovex.elecroc.common.io;

import java.io.Closeable;
import java.io.IOException;

/**
 * <p>
 * 输入流
 * 
 * <p>
 * 可以强制关闭 {@link Closeable#close() close()}
 * 
 * <p>
 * 跟踪传输量
 */
public interface IMyInputStream extends Closeable, ICancelable, ICountable {
  
  /** @see InputStream#read(byte[]) */
  int read(byte[] b) throws IOException;
  
}
