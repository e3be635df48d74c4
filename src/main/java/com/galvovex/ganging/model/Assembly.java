/*
 * Names an ordered group of job resources that is placed on a sheet as one unit.
 */
package com.galvovex.ganging.model;

import java.util.LinkedList;
import java.util.List;

/**
 * 拼搭：一组按顺序排列的资源，作为一个整体放到印张上
 */
public class Assembly {

	private String name;

	/**
	 * Starts empty and keeps the order in which resources are added. getResourceList returns this
	 * list itself, so callers change the assembly in place.
	 */
	private List<JobResource> resourceList = new LinkedList<JobResource>();

	public Assembly(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<JobResource> getResourceList() {
		return resourceList;
	}

	public void setResourceList(List<JobResource> resourceList) {
		this.resourceList = resourceList;
	}

	@Override
	public String toString() {
		return name;
	}
}
