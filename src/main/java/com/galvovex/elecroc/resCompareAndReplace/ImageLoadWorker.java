/*
 * Loads one page image in the background for an ExtendedImagePreviewPane and passes the outcome
 * back to it. construct waits half a second and drops the request if the pane's image ID has
 * changed meanwhile. Otherwise it fetches and converts the image, returning either the image or a
 * marker string. finished reads that result through get(), sets the pane's loading and failure
 * flags and its image, and may rescale the owner. The pane's image ID is the shared token that
 * lets a newer request supersede an older one.
 */
package com.galvovex.elecroc.resCompareAndReplace;

import com.galvovex.elecroc.common.util.ImageUtil;
import com.galvovex.elecroc.common.util.SwingWorker;
import com.galvovex.elecroc.model.ImageSource;
import com.galvovex.elecroc.resource.JobResource;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.List;

class ImageLoadWorker extends SwingWorker
{
  private int imgID;
  private ImageSource imgSource;
  private ExtendedImagePreviewPane imgPane;
  private IPageCompare compareOwner;
  /**
   * INDEX_A or INDEX_B picks which owner container isEmpty inspects; any other value makes isEmpty
   * true.
   */
  private int imageIndex;
  /**
   * When true, an empty container does not clear the pane in finished.
   */
  private boolean isReplaced;

  public ImageLoadWorker(IPageCompare compareOwner, ExtendedImagePreviewPane imgPane, ImageSource imgSource, int imgID, int imageIndex, boolean isReplaced)
  {
    this.compareOwner = compareOwner;
    this.imgPane = imgPane;
    this.imgSource = imgSource;
    this.imgID = imgID;
    this.imageIndex = imageIndex;
    this.isReplaced = isReplaced;
  }

  public Object construct()
  {
    // A null source gives the same result as a superseded request, so finished clears the flags
    // without touching the image.
    if (this.imgSource == null) {
      return "Canceled";
    }

    try {
      // After the pause, a worker whose imgID no longer matches the pane's current ID returns
      // Canceled without loading. An interrupt only cuts the wait short.
      java.lang.Thread.sleep(500L);
    } catch (InterruptedException ex) {
    }
    if (this.imgID != this.imgPane.getImageID()) {
      return "Canceled";
    }
    try
    {
      BufferedImage img = ImageUtil.getImage(this.imgSource.getImageURL());
      if (img != null) 
	  {
		  // Type 5 is BufferedImage.TYPE_3BYTE_BGR. Images of any other type are redrawn into a
		  // new image of that type, so the pane always receives this layout.
		  if (img.getType() != 5) {
          BufferedImage tempImg = new BufferedImage(img.getWidth(), img.getHeight(), 5);
          java.awt.Graphics2D g2d = tempImg.createGraphics();
          g2d.drawImage(img, 0, 0, null);
          g2d.dispose();
          img = tempImg;
		  }
        
      }
      return img;
    } catch (OutOfMemoryError e) {
      return "OutOfMemory";
    } catch (Exception ex) {
      return "Error";
    }
  }

  public void finished()
  {
    if ("Canceled".equals(get())) {
      this.imgPane.setImageLoadFailed(false);
      this.imgPane.setImageLoading(false);
      this.imgPane.repaint();
      return;
    }
    if (("Error".equals(get())) || ("OutOfMemory".equals(get()))) {
      this.imgPane.setImageLoadFailed(true);
      this.imgPane.setImageLoading(false);
      this.imgPane.repaint();
      return;
    }
    // isEmpty casts the owner to PageCompareStyle2Panel for side A or B, so for those sides the
    // owner must be that class.
    if ((isEmpty()) && (!this.isReplaced)) {
      this.imgPane.setImageLoadFailed(false);
      this.imgPane.setImageLoading(false);
      this.imgPane.setImage(null);
      return;
    }
    // A result for a superseded ID is dropped without changing the pane.
    if (this.imgID == this.imgPane.getImageID()) {
      if ((isEmpty()) && (!this.isReplaced)) {
        this.imgPane.setImageLoadFailed(false);
        this.imgPane.setImageLoading(false);
        this.imgPane.setImage(null);
        return;
      }

      this.imgPane.setImageLoadFailed(false);
      this.imgPane.setImageLoading(false);
      java.awt.image.BufferedImage image = (BufferedImage)get();
      this.imgPane.setImage(image);
      if (this.compareOwner.isAutoFit())
        this.compareOwner.adjustZoomScale();
    }
  }

  private boolean isEmpty()
  {
    List list = null;
    if (this.imageIndex == this.compareOwner.INDEX_A) {
      list = ((PageCompareStyle2Panel)this.compareOwner).getResContainerA().getData();
    }
    else if (this.imageIndex == this.compareOwner.INDEX_B) {
      list = ((PageCompareStyle2Panel)this.compareOwner).getResContainerB().getData();
    }

    return (list == null) || (list.size() == 0);
  }
}
