package com.galvovex.elecroc.common.util;

/**
 * 后台任务: doInBackground在工作线程中执行, publish/process传递中间结果, done在事件派发线程中调用,
 * get取得结果. 即 {@link javax.swing.SwingWorker}.
 */
public abstract class SwingWorker2<T, V> extends javax.swing.SwingWorker<T, V> {
}
