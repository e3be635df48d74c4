/*
 * Builds 16 by 16 checkerboard mask images for selected pages and drop targets, alternating one
 * color with fully transparent pixels.
 */
package com.galvovex.elecroc.module.impostpl;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * 包含有处理一些图形的方法。<br>
 */
public class ImageTool {

    /**
     * 选取的掩码，至少需要和其他掩码是不同的颜色，比如选中时页面掩码为深蓝色等。<br>
     */
    public static final Image SelectionMaskImage = createMaskImage(new Color(0, 0, 128));

    /**
     * 拖放页中的预览图像的掩码，至少需要和其他掩码是不同的颜色。<br>
     */
    public static final Image DropTargetMaskImage = createMaskImage(new Color(128, 0, 128));

    /**
     * 产生一个掩码，该掩码以棋盘格方式交替排列指定颜色和透明像素。<br>
     *
     * @return 掩码图像
     */
    private static Image createMaskImage(Color color) {
        int imgWid = 16;
        int imgHei = 16;
        BufferedImage maskImage = new BufferedImage(imgWid, imgHei, BufferedImage.TYPE_INT_ARGB);

        // t flips per column and b per row, so a pixel is colored when i + k is even: (0,0) is
        // colored, (0,1) and (1,0) are transparent.
        boolean t = true;
        for (int i = 0; i < imgWid; i++) {
            boolean b = t;
            for (int k = 0; k < imgHei; k++) {
                // In ARGB, 0 is fully transparent.
                maskImage.setRGB(i, k, b ? color.getRGB() : 0);
                b = !b;
            }
            t = !t;
        }

        return maskImage;
    }



}
