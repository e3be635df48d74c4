/*
 * Gives update actions a cancel flag that cancel sets and isCanceled reads; it is volatile, so a
 * worker on another thread sees the change.
 */
package com.galvovex.elecroc.resource.view;

/**
 * 异步更新资源详细信息的工作操作
 */
public abstract class AbstractJobResUpdateAction implements RefreshDetailWorker.JobResUpdateAction
{
    private volatile boolean canceled = false;
    
    @Override
    public void cancel()
    {
        this.canceled = true;
    }
    
    @Override
    public boolean isCanceled()
    {
        return canceled;
    }
}
