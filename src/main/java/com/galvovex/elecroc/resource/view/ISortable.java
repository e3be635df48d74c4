/*
 * Lets a resource container reorder its resources with a given comparator.
 */
package com.galvovex.elecroc.resource.view;

import com.galvovex.elecroc.resource.JobResource;

import java.util.Comparator;

/**
 * 可排序的资源容器接口
 */
public interface ISortable {

    public void sort(Comparator<JobResource> comparator);
}
