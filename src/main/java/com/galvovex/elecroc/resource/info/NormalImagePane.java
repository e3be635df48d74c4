/*
 * Paints two images on top of each other with complementary alpha, so the user sees their
 * difference as a blend. flag selects the new image pair (true) or the original pair (false). The
 * pane's backing image is a blank RGB image as large as the larger of the original front and back
 * images. When the selected pair is complete, painting applies the pane's transform, draws the
 * front image and then the back image, and restores the transform afterwards.
 */
package com.galvovex.elecroc.resource.info;

import com.galvovex.elecroc.common.widget.ImagePreviewPane;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

class NormalImagePane extends ImagePreviewPane {
	private static final long serialVersionUID = -1935397264887773700L;
	BufferedImage frontImage;
    BufferedImage backImage;
    BufferedImage newFrontImage;
    BufferedImage newBackImage;
    /**
     * The back image is drawn at alpha opacity and the front at 1 - opacity. AlphaComposite
     * rejects alpha outside 0 to 1, so the value must stay within that range.
     */
    private float opacity = 0.5F;
    private boolean flag = true;
    
    public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

    public NormalImagePane(BufferedImage frontImage, BufferedImage backImage, BufferedImage newFrontImage, BufferedImage newBackImage) {
        super(8.0F, 0.1F);
        this.frontImage = frontImage;
        this.backImage = backImage;
        this.newFrontImage = newFrontImage;
        this.newBackImage = newBackImage;
        // Type 1 is BufferedImage.TYPE_INT_RGB. A front of 800x600 and a back of 640x900 give an
        // 800x900 canvas. A null front or back throws here.
        BufferedImage image = new BufferedImage(Math.max(frontImage.getWidth(), backImage.getWidth()), Math.max(frontImage.getHeight(),
        backImage.getHeight()), 1);
        setImage(image);
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    /**
     * Flushes and clears all four images. After this the selected pair is null, so
     * paintPageComponent falls back to the superclass drawing.
     */
    public void dispose() {
        super.dispose();
        if(newFrontImage != null) {
            newFrontImage.flush();
            newFrontImage = null;
        }
        if(newBackImage != null) {
            newBackImage.flush();
            newBackImage = null;
        }
        if(frontImage != null) {
            frontImage.flush();
            frontImage = null;
        }
        if(backImage != null) {
            backImage.flush();
            backImage = null;
        }
        System.gc();
    }

    /**
     * Copies only band 0 of the whole raster, one int per pixel, into a width*height array.
     */
    int[] getPixels(BufferedImage img) {
        int height = img.getHeight();
        int width = img.getWidth();
        int[] rgb = new int[width * height];
        img.getRaster().getSamples(0, 0, width, height, 0, rgb);
        return rgb;
    }

    protected void paintPageComponent(Graphics2D g2d) {
      if(flag)
      {
    	  // If either image of the selected pair is missing, only the superclass painting runs.
    	  if (newBackImage == null || newFrontImage == null) {
              super.paintPageComponent(g2d);
              return;
          }
      }else 
      {
    	  if(backImage == null || frontImage == null) {
              super.paintPageComponent(g2d);
              return;
          }
      }

        // The original transform is saved first and restored at the end, so painting after this
        // method is not affected by the pane's transform.
        AffineTransform oldTransfor = g2d.getTransform();
        AffineTransform transform = getTransform();

        g2d.transform(transform);
       
    
      if(flag)
      {
        // The front image is drawn first at 1 - opacity and the back image on top at opacity. With
        // opacity 0.3, the front shows at 0.7 and the back at 0.3.
        AlphaComposite composite = AlphaComposite.getInstance(AlphaComposite.
            SRC_OVER, 1 - opacity);
        g2d.setComposite(composite);
        g2d.drawImage(newFrontImage, 0, 0, null);
  
        composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                                               opacity);
        g2d.setComposite(composite);
        g2d.drawImage(newBackImage, 0, 0, null);
      }else 
      {
    	  AlphaComposite composite = AlphaComposite.getInstance(AlphaComposite.
                  SRC_OVER, 1 - opacity);
          g2d.setComposite(composite);
          g2d.drawImage(frontImage, 0, 0, null);
    
          composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                                                 opacity);
          g2d.setComposite(composite);
          g2d.drawImage(backImage, 0, 0, null);
      }

        g2d.setTransform(oldTransfor);
    }
}
