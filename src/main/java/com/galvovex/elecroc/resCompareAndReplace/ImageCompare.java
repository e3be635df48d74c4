/*
 * Static pixel-comparison helpers for BufferedImage, holding no state, so they can be called in
 * any order. compareAndColored paints differing pixels and non-overlapping areas onto output
 * images the caller supplies. isImageSame and isSmallImageSame decide equality by counting
 * mismatched entries from getPixels, the first per grid cell and the second over the whole image.
 */
package com.galvovex.elecroc.resCompareAndReplace;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

public class ImageCompare
{

  /**
   * Compares only the overlapping top-left region pixel by pixel and writes colorVal into both
   * outputs wherever the values differ, then paints everything the larger input has beyond the
   * overlap. Each output must be at least as large as its matching input, since setRGB throws
   * outside the raster. Example: front 100x50 and back 120x40 give a 100x40 overlap, back columns
   * 100-119 of rows 0-39 painted, then front rows 40-49 of columns 0-99 painted.
   */
  public static void compareAndColored(BufferedImage frontImage, BufferedImage backImage, BufferedImage newFrontImage, BufferedImage newBackImage, int colorVal)
  {
    if ((frontImage == null) || (backImage == null) || (newFrontImage == null) || (newBackImage == null))
      return;
    int wid = 0;
    int hei = 0;
    boolean isFrontWidthLess = false;
    boolean isFrontHeightLess = false;

    if (frontImage.getWidth() <= backImage.getWidth())
    {
      wid = frontImage.getWidth();
      isFrontWidthLess = true;
    }
    else
    {
      wid = backImage.getWidth();
    }
    if (frontImage.getHeight() <= backImage.getHeight())
    {
      hei = frontImage.getHeight();
      isFrontHeightLess = true;
    }
    else
    {
      hei = backImage.getHeight();
    }

    for (int i = 0; i < wid; i++)
    {
      for (int k = 0; k < hei; k++)
      {
        if (frontImage.getRGB(i, k) == backImage.getRGB(i, k))
          continue;
        newFrontImage.setRGB(i, k, colorVal);
        newBackImage.setRGB(i, k, colorVal);
      }

    }

    // With equal widths isFrontWidthLess is true and this pass covers zero columns.
    if (isFrontWidthLess)
    {
      for (int k = 0; k < backImage.getHeight(); k++)
      {
        for (int i = wid; i < backImage.getWidth(); i++)
        {
          newBackImage.setRGB(i, k, colorVal);
        }
      }
    }
    else
    {
      for (int k = 0; k < frontImage.getHeight(); k++)
      {
        for (int i = wid; i < frontImage.getWidth(); i++)
          newFrontImage.setRGB(i, k, colorVal);
      }
    }
    // widEnd stops at the overlap width when the same image was also the wider one, so the corner
    // already painted by the width pass is not painted twice.
    if (isFrontHeightLess)
    {
      int widEnd = backImage.getWidth();
      if (isFrontWidthLess)
        widEnd = wid;
      for (int k = hei; k < backImage.getHeight(); k++)
        for (int i = 0; i < widEnd; i++)
          newBackImage.setRGB(i, k, colorVal);
    }
    else
    {
      int widEnd = frontImage.getWidth();
      if (!isFrontWidthLess)
        widEnd = wid;
      for (int k = hei; k < frontImage.getHeight(); k++)
        for (int i = 0; i < widEnd; i++)
          newFrontImage.setRGB(i, k, colorVal);
    }
  }

  /**
   * Splits the image into a (partSize+1) by (partSize+1) grid of cells about width/partSize by
   * height/partSize pixels, counts mismatches per cell, and returns false once any cell reaches
   * precision. partSize must be positive; if it exceeds a dimension the cell size is zero and the
   * first mismatch throws ArithmeticException. Example: at 1000x800 with partSize 10, cells are
   * 100x80, and a mismatch at index 250730 (row 250, column 730) counts toward counts[3][7].
   */
  public static boolean isImageSame(BufferedImage frontImage, BufferedImage backImage, int precision, int partSize)
  {
    if ((frontImage == null) || (backImage == null))
      return false;

    // Returns false when the widths differ; with equal widths, the pixel arrays are compared by
    // flat index up to the shorter length.
    if (frontImage.getWidth() != backImage.getWidth())
      return false;
    int[] frontPixels = getPixels(frontImage);
    int[] backPixels = getPixels(backImage);

    int size = Math.min(frontPixels.length, backPixels.length);

    int w = frontImage.getWidth() / partSize;
    int h = frontImage.getHeight() / partSize;
    // One extra row and column catch the remainder pixels when a dimension does not divide evenly;
    // any larger remainder is folded into that last row or column.
    int c = partSize + 1;
    int[][] counts = new int[c][c];

    for (int i = 0; i < c; i++) {
      for (int j = 0; j < c; j++) {
        counts[i][j] = 0;
      }
    }
    for (int i = 0; i < size; i++) {
      if (frontPixels[i] != backPixels[i]) {
        // x is the row and y the column of flat index i in row-major order.
        int x = i / frontImage.getWidth();
        int y = i % frontImage.getWidth();
        counts[Math.min(x / h, c - 1)][Math.min(y / w, c - 1)] += 1;
      }
    }
    for (int m = 0; m < c; m++) {
      for (int n = 0; n < c; n++) {
        if (counts[m][n] < precision)
          continue;
        return false;
      }

    }

    return true;
  }

  /**
   * Counts mismatched entries over the shorter pixel array and returns false once the count
   * reaches precision. With precision 3 and differences at indices 4, 9 and 12, it fails at index
   * 12. Null images throw NullPointerException inside getPixels, empty arrays return true, and a
   * precision of zero or less fails on the first entry.
   */
  public static boolean isSmallImageSame(BufferedImage frontImage, BufferedImage backImage, int precision)
  {
    int[] frontPixels = getPixels(frontImage);
    int[] backPixels = getPixels(backImage);

    int size = Math.min(frontPixels.length, backPixels.length);
    int i;
    int j = 0;
    for (i = 0; i < size; i++) {
      if (frontPixels[i] != backPixels[i]) {
        j++;
      }
      if (j >= precision) {
        return false;
      }
    }
    return true;
  }

  /**
   * Copies the rectangle from the top-left point up to, but not including, the bottom-right point
   * into a new TYPE_INT_RGB image, by drawing the source shifted left and up. Bottom-right must
   * exceed top-left on both axes, since BufferedImage rejects non-positive sizes.
   */
  static BufferedImage cut(BufferedImage image, int leftTopX, int leftTopY, int rightBottomX, int rightBottomY)
  {
    int width = rightBottomX - leftTopX;
    int height = rightBottomY - leftTopY;

    BufferedImage img = new BufferedImage(width, height, 1);
    Graphics g = img.getGraphics();
    g.drawImage(image, -leftTopX, -leftTopY, null);
    return img;
  }

  /**
   * Reads only band 0 of the raster, one sample per pixel in row-major order, so only that band's
   * values reach the comparison methods.
   */
  public static int[] getPixels(BufferedImage img)
  {
    int height = img.getHeight();
    int width = img.getWidth();

    int[] rgb = new int[width * height];
    img.getRaster().getSamples(0, 0, width, height, 0, rgb);
    return rgb;
  }
}
