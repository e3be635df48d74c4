/*
 * Shows a front image and a back image overlaid in a standalone window. The constructor wraps a
 * SignatureView built from both images in a new JFrame and registers a close handler. show must
 * then be called to size, center and display the frame. Closing the window disposes the frame and
 * the view, and the view flushes the images it holds.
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

public class SigCompositePreview {

    private SystemParam param = SystemParam.getInstance();

    private JFrame compositePreviewFrame;

    private SignatureView compositeView;

    public SigCompositePreview(BufferedImage frontImage, BufferedImage backImage){
        // The view title and the frame title use different resource keys, each falling back to the
        // same English text.
        String title = param.getString("res.frontAndBackPreview.compose", "Front & back composite");
        compositeView = new SignatureView(title, frontImage, backImage);
        
        initFrame();
        regListeners();
    }

    /**
     * 初始化正反面合成预览框架窗口及面板
     */
    private void initFrame() {
        compositePreviewFrame = new JFrame();
        String title = param.getString("res.frontAndBackPreview.title", "Front & back composite");
        compositePreviewFrame.setTitle(title);
        compositePreviewFrame.getContentPane().add(compositeView, BorderLayout.CENTER);
    }

    /**
     * 注册各类监听器
     */
    private void regListeners() {
        compositePreviewFrame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent arg0) {
                compositePreviewFrame.dispose();
                compositePreviewFrame.setVisible(false);
                compositeView.dispose();
            }
        });
    }

    public void show() {
        // Fixed 800 by 600 size, centered over the application's root frame.
        compositePreviewFrame.setSize(new Dimension(800, 600));
        Frame mainFrame = UIUtil.getRootFrame();
        UIUtil.setCenterLocation(mainFrame, compositePreviewFrame);
        compositePreviewFrame.setIconImage(ResourceLoader.getImageIcon(
                "/images/public/frame.png").getImage());
        compositePreviewFrame.setVisible(true);
    }

}
