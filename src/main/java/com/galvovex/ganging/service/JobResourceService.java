/*
 * Adds blank-page creation, given a name, a count and a page size, to the job-resource list
 * service.
 */
package com.galvovex.ganging.service;

import com.galvovex.ganging.model.JobResource;

import java.util.List;

public abstract class JobResourceService extends AbstractResourceService<JobResource>
{
  public abstract List<JobResource> createBlankPages(String name, int count, float width, float height);
}
