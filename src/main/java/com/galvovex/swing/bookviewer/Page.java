/*
 * Describes one page image on disk and the rectangle of it to show; getImage reads the file and
 * returns only that region.
 */
package com.galvovex.swing.bookviewer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class Page {

    private String name;            // 页面文件
    private String displayName;     // 页面名称
    private Rectangle clipPath;     // 页面剪切大小
    
    public Page() {
        this("", "", new Rectangle());
    }

    public Page(String name, String displayName, Rectangle clipPath) {
        this.name = name;
        this.displayName = displayName;
        this.clipPath = clipPath;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Rectangle getClipPath() {
        return clipPath;
    }

    public void setClipPath(Rectangle clipPath) {
        this.clipPath = clipPath;
    }

    /**
     * Returns null when ImageIO finds no reader for the file, and throws IOException when the file
     * cannot be read.
     */
    public BufferedImage getImage() throws IOException {
        String path = getName();
        BufferedImage img = ImageIO.read(new File(path));

        // 裁剪图像
        Rectangle clipPath = getClipPath();
        if (img != null) {
            img = clipImage(img, clipPath.x, clipPath.y, clipPath.width, clipPath.height);
        }
        return img;
    }
    
    /**
     * Copies a region by painting the whole source onto a white width×height RGB canvas shifted by
     * (-x, -y), so source point (x, y) lands at the origin. Any part of the canvas outside the
     * source stays white. With x = 595, the canvas shows the image from 595 pixels across onward.
     */
    private static BufferedImage clipImage(BufferedImage image, int x, int y, int width, int height) {
        int w = width;
        int h = height;
        BufferedImage buf = new BufferedImage(w, h,
                BufferedImage.TYPE_INT_RGB);
        Graphics gc = buf.createGraphics();
        gc.setColor(Color.WHITE);
        gc.fillRect(0, 0, w, h);
        gc.drawImage(image, -x, -y, image.getWidth(), image.getHeight(),
                null);
        return buf;
    }
}
