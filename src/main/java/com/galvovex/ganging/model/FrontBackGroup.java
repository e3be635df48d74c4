/*
 * Pairs two job resources as the front and back of one sheet. exchange swaps the two, and
 * getDescription and toString build a label from both names.
 */
package com.galvovex.ganging.model;

import com.galvovex.common.R;

/**
 * 正反面组合：一个作正面、一个作反面的两个资源
 */
public class FrontBackGroup {

	private JobResource frontRes;

	private JobResource backRes;

	public FrontBackGroup(JobResource frontRes, JobResource backRes) {
		this.frontRes = frontRes;
		this.backRes = backRes;
	}

	public JobResource getFrontRes() {
		return frontRes;
	}

	public JobResource getBackRes() {
		return backRes;
	}

	/**
	 * 正反面互换
	 */
	public void exchange() {
		// Swaps through a temporary, so after one call the old back is the front. Calling it twice
		// restores the first order.
		JobResource res = frontRes;
		frontRes = backRes;
		backRes = res;
	}

	/**
	 * e.g. "Front: Page1  Back: Page2".
	 */
	public String getDescription() {
		// Needs both resources to be set, because the name of each one is read.
		return R.WORD_FRONT + ": " + frontRes.getName() + "  " + R.WORD_BACK + ": " + backRes.getName();
	}

	@Override
	public String toString() {
		return getDescription();
	}
}
