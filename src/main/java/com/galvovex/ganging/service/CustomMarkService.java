/*
 * Contract for listing custom mark job resources and deleting one of them by object.
 */
package com.galvovex.ganging.service;

import com.galvovex.ganging.model.JobResource;

import java.util.List;

public interface CustomMarkService
{
  //返回getCustomMarkResourceList数组
  List<JobResource> getCustomMarkResourceList();
    
  //从getCustomMarkResourceList移除对象
  boolean deleteCustomMarkResource(JobResource jobResource);
}
