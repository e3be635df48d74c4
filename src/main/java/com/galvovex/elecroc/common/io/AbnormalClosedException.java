/*
 * Checked exception for a stream or connection that closed abnormally; its four constructors only
 * forward a message, a cause, or both to Exception.
 */
package com.galvovex.elecroc.common.io;

/**
 * 非正常关闭异常
 */
public class AbnormalClosedException extends Exception {

  public AbnormalClosedException() {
    super();
  }

  public AbnormalClosedException(String info) {
    super(info);
  }

  public AbnormalClosedException(String message, Throwable cause) {
    super(message, cause);
  }

  public AbnormalClosedException(Throwable cause) {
    super(cause);
  }

}
