/*
 * SaveHelper used by LocalResourceService. Its hooks for custom mark, impose mark and job resource
 * elements have empty bodies, so they write nothing into the element they are given.
 */
package com.galvovex.ganging.service;

import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.ganging.model.ImposeMarkResource;
import com.galvovex.ganging.model.JobResource;

import org.w3c.dom.Element;

class LocalResourceSaveHelper extends SaveHelper
{

  @Override
  public void saveCustomMarkResourceToXMLElement(
      JobResource customMarkResource, Element customMarkResourceEle)
  {

  }

  @Override
  public void saveImposeMarkResourceToXMLElement(
      ImposeMarkResource imposeMarkResource, Element imposeMarkResourceEle)
  {

  }

  @Override
  public void saveJobResourceToXMLElement(JobResource jobResource,
      Element jobResourceEle)
  {

  }

}
