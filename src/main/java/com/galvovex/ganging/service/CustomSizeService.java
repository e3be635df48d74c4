/*
 * Stores CustomSize objects under the size folder through the ResourceService base. Each size is
 * keyed by its name and serialised with the simple load and save helpers. getPermission returns
 * READ_AND_WRITE for every size, so each one can be read, changed and deleted.
 */
package com.galvovex.ganging.service;

import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SimpleLoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SimpleSaveHelper;
import com.galvovex.ganging.model.CustomSize;
import com.galvovex.ganging.rights.Permission;

public class CustomSizeService extends ResourceService<CustomSize>
{

  public CustomSizeService(FileSystemService fsService)
  {
    super(fsService, FileSystemService.SIZE_ROOT);
  }

  @Override
  protected String getResourceName(CustomSize resource)
  {
    return resource.getName();
  }

  @Override
  protected LoadHelper createLoadHelper()
  {
    return new SimpleLoadHelper();
  }

  @Override
  protected SaveHelper createSaveHelper()
  {
    return new SimpleSaveHelper();
  }

  @Override
  public Permission getPermission(CustomSize resource)
  {
    return Permission.READ_AND_WRITE;
  }

}
