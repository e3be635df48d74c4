/*
 * Implements ITask with fixed answers: call returns null, executeCommond false, getCount 0,
 * isError false, and cancel does nothing.
 */
package com.galvovex.elecroc.manager.backup.task;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;

public class DbUploadTask implements ITask
{

	@Override
	public Boolean call() throws Exception
	{
		return null;
	}

	@Override
	public void cancel() throws Exception
	{
	}

	@Override
	public boolean executeCommond() throws Exception
	{
		return false;
	}

	@Override
	public long getCount()
	{
		return 0;
	}

	@ImplementsInterface
	public boolean isError()
	{
		return false;
	}
}
