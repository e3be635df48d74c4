package com.galvovex.common.java6;

import java.util.concurrent.Future;

/**
 * A {@link Future} that is {@link Runnable}. Successful execution of
 * the <tt>run</tt> method causes completion of the <tt>Future</tt>
 * and allows access to its results.
 */
public interface RunnableFuture<V> extends Runnable, Future<V> {
    /**
     * Sets this Future to the result of its underlying computation
     * unless it has been cancelled.
     */
    void run();
}
