package com.galvovex.elecroc.module.monitor.process;

/**
 * <p>Title: IRefreshable</p>
 *
 * <p>Description: Can be called when doRefresh(i.e. refresh the status of the process entity).</p>
 *
 */
public interface IRefreshable
{
	/**
	 * Called with the job whose status should be shown again.
	 */
	void refreshStatus( ProcessJob pData );
}
