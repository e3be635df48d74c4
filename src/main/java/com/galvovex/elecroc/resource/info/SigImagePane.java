/*
 * Preview pane that draws a front image and, on top of it, a mirrored copy of the back image at
 * adjustable opacity. The horizontal and vertical mirrors of the original back image are made
 * lazily and cached. setBackImg switches the painted back image between them. dispose flushes and
 * drops every image the pane holds.
 */
package com.galvovex.elecroc.resource.info;

import com.galvovex.elecroc.common.util.ImageUtil;
import com.galvovex.elecroc.common.widget.ImagePreviewPane;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

class SigImagePane extends ImagePreviewPane{
    private static final long serialVersionUID = 3461990528796282622L;

    private BufferedImage frontImage;

    private BufferedImage backImage;

    /**
     * Source for both mirrors, kept unchanged so that each mirror is computed from it and not from
     * the other mirror.
     */
    private BufferedImage originBackImg;    //原始背面图像
    
    private BufferedImage mirrorHorImage;   //水平镜像图像

    private BufferedImage mirrorVerImage;   //垂直镜像图像

    /**
     * Alpha for the back image, from 0 (hidden) to 1 (opaque); 0.5 blends the two equally.
     */
    private float opacity = 0.5f;

    public SigImagePane(BufferedImage frontImage, BufferedImage backImage){
        super(4.0f, 0.1f);
        this.originBackImg = backImage;

        this.frontImage = frontImage;
        
        // Any Throwable from mirroring, including running out of memory, leaves backImage null,
        // and painting then draws nothing.
        try{
            this.backImage = getMirrorHorImage();
        }catch(Throwable e){
            System.gc();
            System.out.println("Front & back composite failed");
        }
        // This passes the constructor parameter, which shadows the field, so setImage receives the
        // original unmirrored image.
        setImage(backImage);
    }
    
    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }
    public void setBackImg(BufferedImage bkImg){
        this.backImage = bkImg;
    }
    /**
     * Synchronized so that concurrent callers cannot both build the mirror.
     */
    public synchronized BufferedImage getMirrorHorImage(){
        if(mirrorHorImage == null){
            this.mirrorHorImage = ImageUtil.mirror(originBackImg);
        }
        return this.mirrorHorImage;
    }
    public synchronized BufferedImage getMirrorVerImage(){
        if(mirrorVerImage == null){
            this.mirrorVerImage = ImageUtil.mirrorVertical(originBackImg);
        }
        return this.mirrorVerImage;
    }

    public void dispose() {
        super.dispose();
        if (frontImage != null) {
            frontImage.flush();
            frontImage = null;
        }
        if (backImage != null) {
            backImage.flush();
            backImage = null;
        }
        if(originBackImg != null){
            originBackImg.flush();
            originBackImg = null;
        }
        if(mirrorHorImage != null){
            mirrorHorImage.flush();
            mirrorHorImage = null;
        }
        if(mirrorVerImage != null){
            mirrorVerImage.flush();
            mirrorVerImage = null;
        }
        System.gc();
    }

    protected void paintPageComponent(Graphics2D g2d) {
        if (backImage == null || frontImage == null) {
            return;
        }
        AffineTransform oldTransfor = g2d.getTransform();
        AffineTransform transform = getTransform();
        // Both images share the pane's zoom transform and are drawn at the origin, so they overlap
        // exactly when they are the same size.
        g2d.transform(transform);
        g2d.drawImage(frontImage, 0, 0, null);

        AlphaComposite composite = AlphaComposite.getInstance(
                AlphaComposite.SRC_OVER, opacity);
        g2d.setComposite(composite);
        g2d.drawImage(backImage, 0, 0, null);
        g2d.setTransform(oldTransfor);
    } 
    
}
