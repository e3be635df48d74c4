/*
 * Events that carry a job ID, which JobFilter matches against.
 */
package com.galvovex.elecroc.module.monitor;

/**
 * 作业相关的事件接口
 */
public interface JobEvent
{
    public int getJobID();
}
