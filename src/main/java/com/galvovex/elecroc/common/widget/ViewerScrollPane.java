package com.galvovex.elecroc.common.widget;

import com.galvovex.elecroc.common.util.ImageUtil;

import java.awt.Dimension;
import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

public class ViewerScrollPane extends JScrollPane 
{

  JLabel label;
  
  ImageIcon image;
  
  JViewport viewport;
  
  /**
   * The scale to zoom the image displayed into, if the scale is set to 
   * zero, it means the image should be fit to the window.
   */
  float scale = 0;

  /**
   * Constructs a ViewerScrollPane
   */
  public ViewerScrollPane() 
  {
    super(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
    		JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	  label = new JLabel();
	  viewport = new JViewport();
	  viewport.setView(label);
	  this.setViewport(viewport);
  }
  

  /**
   * To load a new image into the viewer
   *
   * @param iIcon an ImageIcon used by the JLabel
   */
  void loadNewImage(ImageIcon iIcon) {
    // Replaces both label and viewport, so any state kept on the old viewport is lost. The scale
    // is not applied here.
    label = new JLabel(iIcon);
    image = iIcon;
    //Create a viewport and add the label to it and add the viewport to the scroll pane  
    viewport = new JViewport();
    viewport.setView(label);
    setViewport(viewport);
  }

  /**
   * To return the uncompressed image width
   *
   */
  int imageWidth()
  {
    // Throws a NullPointerException if no image is loaded.
    return image.getIconWidth();
  }

  /**
   * To return the image height
   *
   */
  int imageHeight()
  {
    return image.getIconHeight();
  }


  /**
   * Gets the scale.
   * @return Value of scale.
   */
  public float getScale() {
    return scale;
  }

  /**
   * Sets the scale.
   * @param scale New value of scale.
   */
  public void setScale(float scale) {
    this.scale = scale;
  }

  public Dimension getImageSize()
  {
     if (image != null)
     {
       int imageHeight = image.getIconHeight();
       int imageWidth  = image.getIconWidth();
       Dimension d = new Dimension();
       if (scale != 0)
       {
	     d.width  = (int) (imageWidth * scale);
         d.height = (int) (imageHeight * scale);
       }
       else
       {
	     // With fit mode, the viewport size must be known; before layout it is 0x0 and the result
	     // is not meaningful.
	     int vw = viewport.getSize().width;
	     int vh = viewport.getSize().height;
	  
		 double p1 = (double) vw / (double) vh;
	     double p2 = (double) imageWidth / (double) imageHeight;
	   
	     // Compares aspect ratios: for a 400x300 viewport (1.33) and an 800x400 image (2.0) width
	     // limits, so d = 380 x 190.
	     if(p1 <= p2) 
	     {
	       //the actual image is 'wider' than the window
	       d.width  = vw - 20; //-20 allows for scroll bars
	       // Integer math multiplies before dividing to keep precision; very large dimensions
	       // could overflow int.
	       d.height = d.width * imageHeight / imageWidth;
	     }
	     else 
	     {
	       //the actual image is 'taller' than the window
	       d.height = vh - 20; //-20 allows for scroll bars
	       d.width  = d.height * imageWidth / imageHeight;
	     }
       }
       return(d);
     }
     else
       return(new Dimension(0,0));
  }
  

  /**
   * To zoom the image
   *
   * 
   */
  public boolean zoom()
  {
    if (image != null)
    {
      try
      {
        Dimension d = this.getImageSize();
        
        // The scaled copy is made from the original image each time, so repeated zooms do not lose
        // quality.
        ImageIcon ZoomImage = 
        	new ImageIcon(image.getImage().getScaledInstance(
                d.width, d.height, Image.SCALE_SMOOTH));

        label = new JLabel(ZoomImage);
        viewport.setView(label);
        this.setViewport(viewport);
      }
      catch(OutOfMemoryError exp) 
      {
        // On memory exhaustion the previous view stays shown and true is still returned.
        System.out.println("Out of memory - Image too large");
      }
      return true;
    }
    
    //if image is null set view to null
    viewport.setView(null);
    
    return false;
  }


    /**
     * To set the Image in the variable image
     *
     * @param url URL of the image
     * 
     */

    public void setImage(URL url)
    {

      if ( url != null )
      {
        // The old image is flushed first to release its pixel memory before the new one loads.
        if (image != null)
        {
      	  image.getImage().flush();
          image = null;
          System.gc();
        }
	
        Image urlimage = ImageUtil.getImage(url);
      
        // A failed load leaves image null, and zoom then clears the view.
        if (urlimage != null)
          image = new ImageIcon(urlimage);
        else
          image = null;
      
        this.zoom();
      }
      else
      {
        // With a null URL the old label is not cleared; only the field is reset.
        if (image != null)
        {
          image.getImage().flush();
	      image = null;
          System.gc();
        }
	    this.repaint();
      }
    }

    /**
     * To get the new image
     */

    public Image getImage()
    {
      if (image == null)
        return null;
      return image.getImage();
    }


    /**
     * To clear the image dispalyed
     *
     */
    public void clearImage()
    {
      if (image != null)
      {
        image.getImage().flush();
        image = null;
      }
      // label is the current view label, whether built in zoom or in loadNewImage.
      label.setIcon(null);
      label.repaint();
    }


}
