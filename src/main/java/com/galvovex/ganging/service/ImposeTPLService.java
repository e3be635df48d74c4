/*
 * Stores impose templates under the job impose-template folder. Each one is named by its template
 * name, and its file name is that name plus the IMPOSE template extension. Subclasses also resolve
 * a template to its file node.
 */
package com.galvovex.ganging.service;

import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.impostpl.template.TemplateType;
import com.galvovex.ganging.node.TemplateFileNode;

public abstract class ImposeTPLService extends ResourceService<Template>
{

  public ImposeTPLService(FileSystemService fsService)
  {
    super(fsService, FileSystemService.JOB_IMPOSETPL_ROOT);
  }

  @Override
  protected String getResourceName(Template resource)
  {
    return resource.getName();
  }

  @Override
  protected String getResourceFileName(Template res)
  {
    return res.getName() + getResourceFileExtension();
  }

  @Override
  protected String getResourceFileExtension()
  {
    return TemplateType.IMPOSE.getExtension();
  }
  
  public abstract TemplateFileNode getImposeTPLFileNode(Template tpl);
}
