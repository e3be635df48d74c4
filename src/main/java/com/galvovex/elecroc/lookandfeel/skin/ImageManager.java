/*
 * Loads images from URLs with ImageIO and keeps each image it reads in a map keyed by URL, so
 * later requests for the same URL get the same Image object back. All access goes through one
 * lazily created instance.
 */
package com.galvovex.elecroc.lookandfeel.skin;

import java.awt.Image;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class ImageManager
{
  private static ImageManager instance = null;

  public static ImageManager getInstance()
  {
    if (instance == null) {
      instance = new ImageManager();
    }
    return instance;
  }

  private Map<URL,Image> imageCache = new HashMap<URL,Image>(); //key: imageURL, value: Image

  private ImageManager()
  {
  }

  public Image getImage(URL url)
  {
    Image image = imageCache.get(url);
    // A read that throws prints the URL and the stack trace, returns null and caches nothing, so
    // the next call for that URL tries the read again.
    if (image == null) {
      try {
        image = ImageIO.read(url);
        imageCache.put(url, image);
      }
      catch (Exception e) {
        System.out.println("load skin image failed! url=" + url);
        e.printStackTrace();
      }
    }
    return image;
  }
}
