/*
 * View panel for the front and back composite: a scrolling SigImagePane plus title bar controls. A
 * transparency button pops up a 0 to 100 slider whose value drives the pane's opacity. A Vertical
 * check box swaps the back image between the pane's vertical and horizontal mirrors. While autofit
 * is set, resizing the scroll pane rescales the image to fit without enlarging it. dispose hands
 * off to the pane so it can free its images.
 */
package com.galvovex.elecroc.resource.info;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.widget.View;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.image.BufferedImage;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SignatureView extends View {
    private static final long serialVersionUID = -1784782248853947134L;

    private JButton transparencyBtn;

    private JPopupMenu popupMenu;

    private JSlider transparencySlider;
    
    private JCheckBox verticalMirror;   //垂直镜像反转

    private JScrollPane scrollPane;

    private SigImagePane imagePane;

    /**
     * Tracks the pane's opacity so the slider can be reset to it each time the popup opens.
     */
    private float opacity = 0.5f;
    
    protected boolean autofit = true;
    

    public SignatureView(String title, BufferedImage frontImg, BufferedImage backImg){
        super(title);
        imagePane = new SigImagePane(frontImg, backImg);
        scrollPane = new JScrollPane(imagePane);
        scrollPane.setBorder(null);
        getContentPane().add(scrollPane);
        initTitleBar();
        
        regListeners();
    }

    private void initTitleBar() {
        transparencySlider = new JSlider(0, 100);
        transparencySlider.setValue(50);
        popupMenu = new JPopupMenu();
        popupMenu.add(transparencySlider);
        transparencyBtn = new JButton();
        transparencyBtn.setIcon(ResourceLoader
                .getImageIcon("/images/public/transparency16.png"));
        String tipStr = SystemParam.getInstance().getString("word.transparency", "Transparency");
        transparencyBtn.setToolTipText(tipStr);
        transparencyBtn.setBorder(null);
        transparencyBtn.setOpaque(false);
        
        // The struts space the controls apart inside the title bar inherited from View.
        titleBar.add(Box.createHorizontalStrut(100));
        titleBar.add(transparencyBtn);
        
        verticalMirror = new JCheckBox();
        verticalMirror.setText("Vertical");
        verticalMirror.setOpaque(false);
        titleBar.add(Box.createHorizontalStrut(100));
        titleBar.add(verticalMirror);
    }

    private void regListeners() {
        transparencyBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // The slider is synced before showing, e.g. an opacity of 0.3 sets it to 30. The
                // popup is centered horizontally on the button's right edge and placed just below
                // the button.
                transparencySlider.setValue((int) (opacity * 100));
                popupMenu.show(transparencyBtn, transparencyBtn.getWidth()
                        - popupMenu.getPreferredSize().width / 2, transparencyBtn.getHeight());
            }

        });

        transparencySlider.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent e) {
                // Dividing by 100f keeps the result fractional: a slider value of 75 gives 0.75
                // rather than 0.
                opacity = transparencySlider.getValue() / 100f;
                imagePane.setOpacity(opacity);
                imagePane.repaint();
            }

        });

        verticalMirror.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Both mirrors come from the cached getters, so toggling back and forth builds
                // each one at most once.
                if (verticalMirror.isSelected()) {
                    imagePane.setBackImg(imagePane.getMirrorVerImage());
                } else {
                    imagePane.setBackImg(imagePane.getMirrorHorImage());
                }
                imagePane.repaint();
            }
        });
        
        scrollPane.addComponentListener(new ComponentAdapter(){
            public void componentResized(ComponentEvent e) {
                if(autofit){
                    adjustZoomScale();
                }
            }
        });
        
    }
    
    /**
     * Fits the image to the scroll pane's area inside its insets, then caps the scale at 1.0, so
     * an image smaller than the viewport is shown at actual size rather than enlarged.
     */
    protected void adjustZoomScale(){
        Dimension size = scrollPane.getSize();
        Insets insets = scrollPane.getInsets();
        size.width -= insets.left + insets.right;
        size.height -= insets.top + insets.bottom;
        imagePane.autoFit(size);        
        if(imagePane.getScale() > 1.0){
            imagePane.setZoomScale(1.0f);
        }
    }

    public void dispose() {
        imagePane.dispose();
    }
}
