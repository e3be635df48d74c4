/*
 * Shows a NormalView for four images in its own JFrame, titled with a localized string. The
 * constructor builds the frame and registers a closing handler. show sizes the frame to 600 by
 * 700, centres it on the root frame, sets the icon and makes it visible. Closing the window
 * disposes both the frame and the view.
 */
package com.galvovex.elecroc.resource.info;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.UIUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;

/**
 * 前后对比预览frame
 */

public class NormalCompositePreview {
    private SystemParam param = SystemParam.getInstance();
    private JFrame compositePreviewFrame;
    private NormalView compositeView;

    public NormalCompositePreview(BufferedImage frontImage, BufferedImage backImage,BufferedImage newFrontImage, BufferedImage newBackImage) {
        // The view gets an empty first argument, followed by the original front and back images
        // and then the new front and back images.
        this.compositeView = new NormalView("", frontImage, backImage,newFrontImage,newBackImage);
        initFrame();
        regListeners();
    }

    private void initFrame() {
        this.compositePreviewFrame = new JFrame(); 
        String title = param.getResourceString("pagecompare.perspectiveDifferences");
        compositePreviewFrame.setTitle(title);
        compositePreviewFrame.getContentPane().add(compositeView, BorderLayout.CENTER);
    }

    private void regListeners() {
        this.compositePreviewFrame.addWindowListener(new WindowAdapter() {
            // The handler disposes the frame and then the view, so the view's image resources are
            // released with the window.
            public void windowClosing(WindowEvent event) {
                compositePreviewFrame.dispose();
                compositePreviewFrame.setVisible(false);
                compositeView.dispose();
            }
        });
    }

    public void show() {
        // The size and position are set again on every call, so calling show again resets a frame
        // the user has moved or resized.
        compositePreviewFrame.setSize(new Dimension(600,700));
        Frame mainFrame = UIUtil.getRootFrame();
        UIUtil.setCenterLocation(mainFrame, compositePreviewFrame);
        compositePreviewFrame.setIconImage(ResourceLoader.getImageIcon("/images/public/frame.png").getImage());
        compositePreviewFrame.setVisible(true);
    }
}
