/*
 * Paints an image as a nine-area grid cut by its insets, to fill a target rectangle. Corners are
 * copied at pixel size, edges are scaled or tiled along one axis, and the center along both. The
 * image comes from an Image, a URL, or a file name resolved under images/ beside this class, and
 * is loaded on first use through ImageManager. The draw overloads all lead to one method that
 * applies the stretch modes and then passes the rectangle to paint. paint honors paintMask and
 * tileMask for each area.
 */
package com.galvovex.elecroc.lookandfeel.skin;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.net.URL;

/**
 * An image split by its insets into nine areas; each area is painted stretched or tiled to fill the target.
 */
public class Skin
{

  //all 9 areas:
  public static final int TOP_LEFT = 1;
  /**
   * Each area constant is a distinct bit, so masks combine them with bitwise OR. For example, TOP
   * | BOTTOM is 130.
   */
  public static final int TOP = 2;
  public static final int TOP_RIGHT = 4;

  public static final int LEFT = 8;
  public static final int CENTER = 16;
  public static final int RIGHT = 32;

  public static final int BOTTOM_LEFT = 64;
  public static final int BOTTOM = 128;
  public static final int BOTTOM_RIGHT = 256;

  //paintMask values
  public static final int ALL = 0x1FF;  //all areas
  public static final int NONE = 0;
  /**
   * 0x1EF is ALL (0x1FF) with the CENTER bit (0x10) cleared, which leaves only the frame.
   */
  public static final int ALL_EXCEPT_CENTER =  0x1EF;  //all except CENTER

  /**
   * image, url and fileName form a chain. getImage resolves fileName to url, and url to image,
   * only while the later field is still null.
   */
  private Image image;

  private URL url;

  private String fileName;

  private Insets insets;

  private int paintMask; //areas to paint

  private int tileMask; //areas to tile instead of stretch

  /**
   * STRETCH keeps the target width. CENTER, WEST and EAST shrink the target to the image width and
   * place it in the middle, at the left edge, or at the right edge.
   */
  public enum HorStretchMode
  {
    STRETCH, CENTER, WEST, EAST
  }

  /**
   * Same rules as HorStretchMode, applied to height, with NORTH and SOUTH as the top and bottom
   * edges.
   */
  public enum VerStretchMode
  {
    STRETCH, CENTER, NORTH, SOUTH
  }

  /**
   * Constructors without mask arguments paint all nine areas and tile none.
   */
  public Skin(Image image, int top, int left, int bottom, int right)
  {
    this(image, top, left, bottom, right, ALL, NONE);
  }

  public Skin(Image image, int top, int left, int bottom, int right, int paintMask)
  {
    this(image, top, left, bottom, right, paintMask, NONE);
  }

  public Skin(Image image, int top, int left, int bottom, int right, int paintMask, int tileMask)
  {
    this.image = image;
    insets = new Insets(top, left, bottom, right);
    this.tileMask = tileMask;
    this.paintMask = paintMask;
  }

  public Skin(URL url, int top, int left, int bottom, int right)
  {
    this(url, top, left, bottom, right, ALL, NONE);
  }

  public Skin(URL url, int top, int left, int bottom, int right, int paintMask)
  {
    this(url, top, left, bottom, right, paintMask, NONE);
  }

  public Skin(URL url, int top, int left, int bottom, int right, int paintMask, int tileMask)
  {
    this.url = url;
    insets = new Insets(top, left, bottom, right);
    this.tileMask = tileMask;
    this.paintMask = paintMask;
  }


  public Skin(String fileName, int top, int left, int bottom, int right)
  {
    this(fileName, top, left, bottom, right, ALL, NONE);
  }

  public Skin(String fileName, int top, int left, int bottom, int right, int paintMask)
  {
    this(fileName, top, left, bottom, right, paintMask, NONE);
  }

  public Skin(String fileName, int top, int left, int bottom, int right, int paintMask, int tileMask)
  {
    this.fileName = fileName;
    insets = new Insets(top, left, bottom, right);
    this.tileMask = tileMask;
    this.paintMask = paintMask;
  }

  /**
   * Once found, the URL is kept, so later calls skip the resource lookup. A missing resource
   * throws IllegalArgumentException naming the file. If ImageManager returns null, the load is
   * tried again on the next call.
   */
  private Image getImage()
  {
    if (image == null) {
      if (url == null) {
        url = Skin.class.getResource("images/" + fileName);
        if (url == null) {
          throw new IllegalArgumentException(fileName);
        }
      }
      image = ImageManager.getInstance().getImage(url);
    }
    return image;
  }

  /**
   * Draws at the origin of g, stretching in both directions.
   */
  public void draw(Component c, Graphics g, int width, int height)
  {
    draw(c, g, 0, 0, width, height);
  }

  public void draw(Component c, Graphics g, int x, int y, int width, int height)
  {
    draw(c, g, x, y, width, height, HorStretchMode.STRETCH, VerStretchMode.STRETCH);
  }

  public void draw(Component c, Graphics g)
  {
    draw(c, g, false);
  }

  public void draw(Component c, Graphics g, boolean fillInsetsArea)
  {
    draw(c, g, fillInsetsArea, HorStretchMode.STRETCH, VerStretchMode.STRETCH);
  }

  /**
   * Fills the component's own bounds. Unless fillInsetsArea is true, a Container's insets are
   * removed first. Example: a 100x40 component with insets of 2 on every side is drawn at (2,2)
   * with size 96x36.
   */
  public void draw(Component c, Graphics g, boolean fillInsetsArea, HorStretchMode horStretchMode,
    VerStretchMode verStretchMode)
  {
    int x = 0;
    int y = 0;
    int wid = c.getWidth();
    int hei = c.getHeight();

    if (!fillInsetsArea && c instanceof Container) {
      Insets insets = ((Container) c).getInsets();
      x = insets.left;
      y = insets.top;
      wid -= insets.left + insets.right;
      hei -= insets.top + insets.bottom;
    }
    draw(c, g, x, y, wid, hei, horStretchMode, verStretchMode);
  }

  /**
   * @param x              part of target
   * @param y              part of target
   * @param width          part of target
   * @param height         part of target
   * @param horStretchMode how to paint image when the target width is bigger or smaller
   * @param verStretchMode how to paint image when the target height is bigger or smaller
   */
  public void draw(Component c, Graphics g, int x, int y, int width, int height, HorStretchMode horStretchMode,
    VerStretchMode verStretchMode)
  {
    int imgWid = getImage().getWidth(c);
    int imgHei = getImage().getHeight(c);

    // Example: target x=10, width=100 and an image 40 wide. CENTER gives x=40 and width 40, EAST
    // gives x=70, and WEST keeps x=10. A target narrower than the image gives a negative offset,
    // so the image overhangs both sides.
    if (horStretchMode == HorStretchMode.CENTER) {
      x = x + (width - imgWid) / 2;
      width = imgWid;
    }
    else if (horStretchMode == HorStretchMode.WEST) {
      width = imgWid;
    }
    else if (horStretchMode == HorStretchMode.EAST) {
      x = x + width - imgWid;
      width = imgWid;
    }

    // Vertical placement follows the same arithmetic, using y, height and the image height.
    if (verStretchMode == VerStretchMode.CENTER) {
      y = y + (height - imgHei) / 2;
      height = imgHei;
    }
    else if (verStretchMode == VerStretchMode.NORTH) {
      height = imgHei;
    }
    else if (verStretchMode == VerStretchMode.SOUTH) {
      y = y + height - imgHei;
      height = imgHei;
    }

    paint(c, g, x, y, width, height, getImage());
  }

  /**
   * Draws the resource centered within the specified bounds.
   * The resource image is not stretched.
   */
  public void drawCentered(Component c, Graphics g, int width, int height)
  {
    draw(c, g, 0, 0, width, height, HorStretchMode.CENTER, VerStretchMode.CENTER);
  }

  public void drawCentered(Component c, Graphics g, int x, int y, int width, int height)
  {
    draw(c, g, x, y, width, height, HorStretchMode.CENTER, VerStretchMode.CENTER);
  }

  public int getWidth()
  {
    //use null here since this is just to return width that doesn't depend on the image observer
    return getImage().getWidth(null);
  }

  public int getHeight()
  {
    //use null here since this is just to return height that doesn't depend on the image observer
    return getImage().getHeight(null);
  }

  public Dimension getSize()
  {
    return new Dimension(getWidth(), getHeight());
  }

  /**
   * Returns a copy, so changing the result does not alter the insets used for painting.
   */
  public Insets getInsets()
  {
    return (Insets) insets.clone();
  }

  /**
   * @param x      destination x coord
   * @param y      destination y coord
   * @param width  destination width
   * @param height destination height
   * @param image  source image
   */
  private void paint(Component c, Graphics g, int x, int y, int width, int height, Image image)
  {
    int imgWid = image.getWidth(c);
    int imgHei = image.getHeight(c);

    int left = insets.left;
    int right = insets.right;
    int top = insets.top;
    int bottom = insets.bottom;

    // When the target is narrower than the left and right insets together, the shortfall is taken
    // half from the left, and the right gets what remains. Example: insets 10 and 6 with width 12
    // give left 8 and right 4. Height gets no such adjustment.
    if (width < left + right) {
      left -= (left + right - width) / 2;
      right = width - left;
    }

    //sizes of the center area in source and destination
    int sCenterWidth = imgWid - left - right;
    int sCenterHeight = imgHei - top - bottom;
    int dCenterWidth = width - left - right;
    int dCenterHeight = height - top - bottom;

    //paint top area
    if (top > 0) {
      if ((paintMask & Skin.TOP_LEFT) != 0 && left > 0) {
        drawImage(Skin.TOP_LEFT, g, c, image, 0, 0, left, top, x, y, left, top);
      }
      if ((paintMask & Skin.TOP_RIGHT) != 0 && right > 0) {
        drawImage(Skin.TOP_RIGHT, g, c, image, imgWid - right, 0, right, top, x + width - right, y, right, top);
      }
      if ((paintMask & Skin.TOP) != 0) {
        drawImage(Skin.TOP, g, c, image, left, 0, sCenterWidth, top, x + left, y, dCenterWidth, top);
      }
    }

    //paint center area
    if (sCenterHeight > 0 && dCenterHeight > 0) {
      if ((paintMask & Skin.LEFT) != 0 && left > 0) {
        drawImage(Skin.LEFT, g, c, image, 0, top, left, sCenterHeight, x, y + top, left, dCenterHeight);
      }
      if ((paintMask & Skin.RIGHT) != 0 && right > 0) {
        drawImage(Skin.RIGHT, g, c, image, imgWid - right, top, right, sCenterHeight, x + width - right, y + top, right,
          dCenterHeight);
      }
      if ((paintMask & Skin.CENTER) != 0 && sCenterWidth > 0 && dCenterWidth > 0) {
        drawImage(Skin.CENTER, g, c, image, left, top, sCenterWidth, sCenterHeight, x + left, y + top, dCenterWidth,
          dCenterHeight);
      }
    }

    //paint bottom area
    if (bottom > 0) {
      // Bottom areas take their source rows from imgHei - bottom and are placed at the bottom of
      // the target.
      if ((paintMask & Skin.BOTTOM_LEFT) != 0 && left > 0) {
        drawImage(Skin.BOTTOM_LEFT, g, c, image, 0, imgHei - bottom, left, bottom, x, y + height - bottom, left, bottom);
      }

      if ((paintMask & Skin.BOTTOM_RIGHT) != 0 && right > 0) {
        drawImage(Skin.BOTTOM_RIGHT, g, c, image, imgWid - right, imgHei - bottom, right, bottom, x + width - right,
          y + height - bottom, right, bottom);
      }

      if ((paintMask & Skin.BOTTOM) != 0) {
        drawImage(Skin.BOTTOM, g, c, image, left, imgHei - bottom, sCenterWidth, bottom, x + left, y + height - bottom,
          dCenterWidth, bottom);
      }
    }
  }

  /**
   * Repeats the sw by sh source block across the destination, column by column, and clips the last
   * column and row. Example: sw 10 over dw 25 draws widths 10, 10 and 5, each taken from the left
   * part of the block. sw and sh must be positive, or the loops never advance.
   */
  private void drawImageTile(Graphics g, Component c, Image image,
    int sx, int sy, int sw, int sh, int dx, int dy, int dw, int dh)
  {
    int dy1 = dy;
    for (int dx1 = dx; dx1 < dx + dw; dx1 += sw) {
      // dy1 is reset for each column so that every column starts at the top of the destination.
      dy1 = dy;
      int w = Math.min(sw, dx + dw - dx1);
      int dx2 = dx1 + w;
      int sx2 = sx + w;

      for (; dy1 < dy + dh; dy1 += sh) {
        int h = Math.min(sh, dy + dh - dy1);
        int dy2 = dy1 + h;
        int sy2 = sy + h;

        g.drawImage(image, dx1, dy1, dx2, dy2, sx, sy, sx2, sy2, c);
      }
    }
  }

  private void drawImage(int areaID, Graphics g, Component c, Image image, int sx, int sy, int sw, int sh, int dx,
    int dy, int dw, int dh)
  {
    // Tiles when the area's bit is set in tileMask. Otherwise it scales the source rectangle into
    // the destination, using drawImage's corner-coordinate form.
    if ((areaID & tileMask) != 0) {
      drawImageTile(g, c, image, sx, sy, sw, sh, dx, dy, dw, dh);
    }
    else {
      g.drawImage(image, dx, dy, dx + dw, dy + dh, sx, sy, sx + sw, sy + sh, c);
    }
  }
}
