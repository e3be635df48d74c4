package com.galvovex.elecroc.common.io;

import java.io.IOException;

/**
 * 可以强制关闭的 {@link Closeable}
 */
public interface ICancelable {

  /**
   * 是否已 {@link #cancel() cancel}.
   * 
   * @see #cancel()
   */
  boolean isCanceled();

  /**
   * 关闭，但不一定要真实的关闭，也可以是使 {@link #isCanceled()} 返回值为真，
   * 这样写入/读取过程中停止
   * 
   * @see #isCanceled()
   */
  void cancel() throws IOException;

}
