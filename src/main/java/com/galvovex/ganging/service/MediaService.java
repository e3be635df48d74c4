/*
 * Keeps Media backgrounds under the media folder through the ResourceService base. Each one is
 * named by its media name and serialised with the simple load and save helpers, and subclasses
 * supply the remaining abstract parts.
 */
package com.galvovex.ganging.service;

import com.galvovex.elecroc.impostpl.template.elements.background.Media;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SimpleLoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SimpleSaveHelper;

public abstract class MediaService extends ResourceService<Media>
{

  public MediaService(FileSystemService fsService)
  {
    super(fsService, FileSystemService.MEDIA_ROOT);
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
  protected String getResourceName(Media media)
  {
    return media.getName();
  }

}
