/*
 * Preview pane that, with the view flag on, draws the front image and outlines, in the chosen
 * colour and line width, the grid blocks where it differs from the back image; with the flag off
 * it shows centred loading or load-failure text instead. Callers set images, grid size, colour and
 * flags through the setters before repaint.
 */
package com.galvovex.elecroc.resCompareAndReplace;

import com.galvovex.elecroc.common.widget.ImagePreviewPane;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

class ExtendedImagePreviewPane extends ImagePreviewPane {
    private boolean isImageLoadFailed;
    private boolean isImageLoading;
    private int imageID; //类似于页ID的概念

    BufferedImage frontImage;
    BufferedImage backImage;
    boolean viewFlag;
    /**
     * Passed unchanged to ImageCompare.isSmallImageSame for each block pair.
     */
    int pixels;
    /**
     * Blocks per side; must be positive and no larger than the image width or height, or the block
     * size comes out zero or the division fails.
     */
    int partSize;
    /**
     * Only "Red" and "Green" are matched; any other value draws blue, and it must be non-null once
     * painting starts.
     */
    String color;
    String lineWid = "1";

    public ExtendedImagePreviewPane() {
        super(8f, 0.02f);
        this.setBorder(null);
    }

    public void setImage(BufferedImage frontImage, BufferedImage backImage, int pixels, String color) {
        this.frontImage = frontImage;
        this.backImage = backImage;
        this.pixels = pixels;
        this.color = color;
    }

    public void setViewFlag(boolean viewFlag) {
        this.viewFlag = viewFlag;
    }


    public void setLineWid(String lineWid) {
        this.lineWid = lineWid;
    }

    public void setPartSize(int partSize) {
        this.partSize = partSize;
    }

    int[] getPixels(BufferedImage img) {
        int height = img.getHeight();
        int width = img.getWidth();
        int[] rgb = new int[width * height];

        // Reads band 0 only, row by row, into one int per pixel.
        img.getRaster().getSamples(0, 0, width, height, 0, rgb);
        return rgb;
    }

    //剪切部分图片
    BufferedImage cut(BufferedImage image, int leftTopX, int leftTopY, int rightBottomX, int rightBottomY) {

        int width = rightBottomX - leftTopX;
        int height = rightBottomY - leftTopY;

        // Parts of the requested area outside the source stay black, since a new TYPE_INT_RGB
        // image starts zeroed; width and height must be positive.
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);

        Graphics g = img.getGraphics();
        g.drawImage(image, -leftTopX, -leftTopY, null);
        return img;

    }

    //分块比较两幅图片，并用矩形标出不同的区域
    public void showRect(Graphics g2d, BufferedImage frontImage, BufferedImage backImage) {
        g2d.drawImage(frontImage, 0, 0, null);

        Graphics2D g = (Graphics2D) g2d;

        //设置画笔颜色
        if (color.equals("Red")) {
            g.setColor(Color.red);
        } else if (color.equals("Green")) {
            g.setColor(Color.green);
        } else {
            g.setColor(Color.blue);
        }

        //设置画笔宽度
        g.setStroke(new BasicStroke(Float.valueOf(lineWid)));

        boolean same = false;

        //获得图像大小
        if (frontImage.getWidth() == backImage.getWidth() && frontImage.getHeight() == backImage.getHeight()) {
            // One extra block per axis picks up the remainder of the integer division: with width
            // 103 and partSize 4, w is 25 and five columns reach 125, the last holding pixels 100
            // to 102.
            int c = partSize + 1;

            int w = frontImage.getWidth() / partSize;
            int h = frontImage.getHeight() / partSize;

            int[][] a = new int[c][c];

            /**
             * 若相同 a[j][i]=0 否则 1
             */
            for (int i = 0; i < c; i++) {
                for (int j = 0; j < c; j++) {
                    a[i][j] = 0;
                }
            }

            for (int i = 0; i < c; i++) {
                for (int j = 0; j < c; j++) {

                    BufferedImage tempOldImage = cut(frontImage, i * w, j * h, (i + 1) * w, (j + 1) * h);
                    BufferedImage tempNewImage = cut(backImage, i * w, j * h, (i + 1) * w, (j + 1) * h);
                    same = ImageCompare.isSmallImageSame(tempOldImage, tempNewImage, pixels);

                    if (!same) {
                        // Stored as a[row][column]: i steps along x and j along y, so the painting
                        // loop below reads a[x][y] with x as the row.
                        a[j][i] = 1;
                    }
                }
            }

            int flag = 0; //记录矩形长度

            //上色
            for (int x = 0; x < c; x++) {
                flag = 0;
                for (int y = 0; y < c; y++) {

                    boolean b = false;
                    if (a[x][y] == 1) b = true;

                    if (b && y < c - 1) {
                        flag++;
                    } else if (!b) {
                        if (flag != 0) {
                            // On the last row a second rectangle reaching 5 pixels short of the
                            // image bottom is drawn besides the block-high one below.
                            if (x == c - 1) {
                                g.draw(new Rectangle2D.Double((y - flag) * w, x * h, flag * w, frontImage.getHeight() - x * h - 5));
                            }
                            g.draw(new Rectangle2D.Double((y - flag) * w, x * h, flag * w, h));
                        }
                        flag = 0;
                    } else {
                        // A difference in the last column closes the run by stretching the
                        // rectangle to 5 pixels short of the right edge, which also covers the
                        // current block not counted in flag.
                        if (x == c - 1) {
                            g.draw(new Rectangle2D.Double((y - flag) * w, x * h, frontImage.getWidth() - (y - flag) * w - 5, frontImage.getHeight() - x * h - 5));
                        }
                        g.draw(new Rectangle2D.Double((y - flag) * w, x * h, frontImage.getWidth() - (y - flag) * w - 5, h));
                        flag = 0;
                    }

                }
            }

        } else {
            // Images of different sizes are not compared block by block; one outline around their
            // common area is drawn instead.
            g.draw(new Rectangle2D.Double(0, 0, Math.min(frontImage.getWidth(), backImage.getWidth()) - 5, Math.min(frontImage.getHeight(), backImage.getHeight()) - 5));
        }
    }

    protected void paintPageOtherComponent(Graphics2D g2d) {
        // Without both images nothing is painted, including the loading and failure messages.
        if ((frontImage == null) || (backImage == null)) {
            return;
        }

        if (viewFlag) {
            showRect(g2d, frontImage, backImage);
        } else {
            Graphics g = g2d;

            if (isImageLoadFailed) {
                g.setColor(Color.RED);

                int msgWidth = g.getFontMetrics().stringWidth(PageCompareStyle2Panel.LOADED_IMAGE_ERROR_STRING);
                int w = (getWidth() - msgWidth) / 2;
                int h = getHeight() / 2;

                g.drawString(PageCompareStyle2Panel.LOADED_IMAGE_ERROR_STRING, w, h);
            } else if (isImageLoading) {
                int msgWidth = g.getFontMetrics().stringWidth(PageCompareStyle2Panel.LOADING_IMAGE_STRING);
                int w = (getWidth() - msgWidth) / 2;
                int h = getHeight() / 2;

                g.drawString(PageCompareStyle2Panel.LOADING_IMAGE_STRING, w, h);
            }
        }
    }

    public boolean isImageLoadFailed() {
        return isImageLoadFailed;
    }

    public void setImageLoadFailed(boolean isImageLoadFailed) {
        this.isImageLoadFailed = isImageLoadFailed;
    }

    public boolean isImageLoading() {
        return isImageLoading;
    }

    public void setImageLoading(boolean isImageLoading) {
        this.isImageLoading = isImageLoading;
    }

    public int getImageID() {
        return imageID;
    }

    public void setImageID(int imageID) {
        this.imageID = imageID;
    }
}
