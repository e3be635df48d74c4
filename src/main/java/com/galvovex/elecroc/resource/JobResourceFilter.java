/*
 * Callback that decides, one resource at a time, whether it is kept.
 */
package com.galvovex.elecroc.resource;

public interface JobResourceFilter {
	
	boolean accept(JobResource jr);
	
}
