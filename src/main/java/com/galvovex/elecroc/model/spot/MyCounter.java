/*
 * Keeps one long count, zero until setCount replaces it; nothing here increments it.
 */
package com.galvovex.elecroc.model.spot;

import com.galvovex.elecroc.common.io.ICountable;

public class MyCounter implements ICountable
{

	private long count = 0;

	public MyCounter()
	{
	}

	public void setCount(long count)
	{
		this.count = count;
	}

	public long getCount()
	{
		return count;
	}

}
