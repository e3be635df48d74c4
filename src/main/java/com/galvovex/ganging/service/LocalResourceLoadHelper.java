/*
 * LoadHelper used by LocalResourceService. Its three hooks for custom mark, impose mark and job
 * resource elements each return null, so these hooks build no objects from such elements.
 */
package com.galvovex.ganging.service;

import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.ganging.model.ImposeMarkResource;
import com.galvovex.ganging.model.JobResource;

import org.w3c.dom.Element;

class LocalResourceLoadHelper extends LoadHelper
{
  @Override
  public JobResource loadCustomMarkResourceFromXMLElement(
      final Element customMarkResourceEle)
  {
    return null;
  }

  @Override
  public ImposeMarkResource loadImposeMarkResourceFromXMLElement(
      final Element imposeMarkResourceEle)
  {
    return null;
  }

  @Override
  public JobResource loadJobResourceFromXMLElement(
      final Element jobResourceEle)
  {
    return null;
  }
}
