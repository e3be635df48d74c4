/*
 * Shows a preview of one template. setImposeTPL fetches the template's stream from ImposeTPL,
 * parses it into a Template and gives it to a TemplatePane. That pane sits in a padded
 * GridBagLayout panel inside a scroll pane, under a titled border that carries + and - buttons.
 * The only state the controls share is the TemplatePane's zoom scale, which the buttons change in
 * steps of 1.1 and a right or Ctrl drag changes continuously. Both are clamped to 0.05 to 2, while
 * a left drag pans the viewport instead. Until a template loads, the viewport shows an empty label
 * and the buttons are hidden.
 */
package com.galvovex.elecroc.manager.tplmanager;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.widget.components.ComponentTitledBorderPane;
import com.galvovex.elecroc.module.impostpl.TemplatePane;
import com.galvovex.elecroc.module.impostpl.sheetitems.Template;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * TPL预览面板，支持缩放和拖动
 */
public class ImposeTPLPreviewPane extends JPanel {

    private JButton zoomInButton = new JButton("+");

    private JButton zoomOutButton = new JButton("-");

    private TemplatePane tplPane;

    private JPanel previewPane;

    private JScrollPane scrollPane;

    private ComponentTitledBorderPane previewTitlePane;

    public ImposeTPLPreviewPane() {
        super(new BorderLayout());

        tplPane = new TemplatePane();
        previewPane = new JPanel(new GridBagLayout());
        scrollPane = new JScrollPane(previewPane);

        String title = SystemParam.getInstance().getString("impos.p2.preview", "TPL Preview");
        Border previewTitledBorder = ControlUtil.createTopDashLineTitledBorder(title);
        JLabel titleLabel = new JLabel(title);

        JPanel titlePane = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        titlePane.add(zoomInButton);
        titlePane.add(zoomOutButton);
        zoomInButton.setMargin(new Insets(0, 0, 0, 0));
        zoomOutButton.setMargin(new Insets(0, 0, 0, 0));
        zoomInButton.setPreferredSize(new Dimension(20, 20));
        zoomOutButton.setPreferredSize(new Dimension(20, 20));
        zoomInButton.setFocusable(false);
        zoomOutButton.setFocusable(false);

        previewTitlePane = new ComponentTitledBorderPane(titlePane, scrollPane,
                previewTitledBorder, titleLabel.getPreferredSize().width + 10);

        tplPane.setTemplateNameVisible(false);
        // Default GridBagConstraints keep the single template pane centred in previewPane whenever
        // the panel is larger than it.
        previewPane.add(tplPane, new GridBagConstraints());
        // This 20-pixel empty border supplies the insets that autofit subtracts from the viewport
        // size.
        previewPane.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        scrollPane.getViewport().setBackground(Color.white);

        add(previewTitlePane, BorderLayout.CENTER);
        scrollPane.setBorder(BorderFactory.createEmptyBorder());

        setOpaque(false);
        titlePane.setOpaque(false);
        previewTitlePane.setOpaque(false);
        previewPane.setOpaque(false);
        scrollPane.setOpaque(false);
        scrollPane.getViewport().setOpaque(false);

        // The listeners sit on previewPane, so panning and drag-zoom work only while it is the
        // viewport view, that is, after a template has loaded.
        MouseInputListener handler = new MouseEventHandler();
        previewPane.addMouseListener(handler);
        previewPane.addMouseMotionListener(handler);

        setImposeTPL(null);

        zoomInButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                float scale = tplPane.getZoomScale();
                // Each click multiplies the scale by 1.1, e.g. 1.0 becomes 1.1. From 1.9, the
                // product 2.09 is clamped to 2.
                float newScale = (float) (scale * 1.1);
                if (newScale > 2) newScale = 2;
                tplPane.setZoomScale(newScale);
                // Revalidating before repainting makes the layout, and with it the scroll bars,
                // get recomputed after the scale change.
                tplPane.revalidate();
                tplPane.repaint();
            }
        });

        zoomOutButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                float scale = tplPane.getZoomScale();
                // Divides the scale by 1.1, e.g. 1.0 becomes about 0.909. From 0.05, the result of
                // about 0.045 is raised back to 0.05.
                float newScale = (float) (scale / 1.1);
                if (newScale < 0.05f) newScale = 0.05f;
                tplPane.setZoomScale(newScale);
                tplPane.revalidate();
                tplPane.repaint();
            }
        });
    }

    /**
     * Forwards the scale as given, with no clamping and without the revalidate and repaint that
     * the zoom handlers perform.
     */
    public void setZoomScale(float scale) {
        tplPane.setZoomScale(scale);
    }

    /**
     * A null template resets the pane to the empty state. For any other template, an IOException
     * (including a non-'0' server status) or a parse error is only printed. In that case the
     * previous view and button visibility stay as they were. Either way the pane is revalidated
     * and repainted at the end.
     */
    public void setImposeTPL(ImposeTPL tpl) {
        if (tpl == null) {
            scrollPane.setViewportView(new JLabel());
            zoomInButton.setVisible(false);
            zoomOutButton.setVisible(false);
        } else {
            try {
                InputStream tplStream = tpl.getInputStream();
                Template tplModel = Template.readFromStream(tplStream, tpl.getName(), tpl
                        .getPath());
                tplPane.setTemplate(tplModel);
                // autofit runs before previewPane becomes the viewport view, so it measures the
                // viewport as laid out for the previous view.
                autofit();
                scrollPane.setViewportView(previewPane);
                zoomInButton.setVisible(true);
                zoomOutButton.setVisible(true);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            }
        }

        revalidate();
        repaint();
    }

    /**
     * Fits the template to the visible area. It removes previewPane's insets plus 5 pixels on each
     * axis from the viewport size, e.g. a 500x400 viewport with the 20-pixel border gives 455x355.
     * It then applies whatever scale TemplatePane.calcSuitableScale returns for that size.
     */
    private void autofit() {
        Dimension vpSize = scrollPane.getViewport().getSize();
        Insets insets = previewPane.getInsets();
        vpSize.width -= (insets.left + insets.right + 5);
        vpSize.height -= (insets.top + insets.bottom + 5);
        float scale = tplPane.calcSuitableScale(vpSize);
        tplPane.setZoomScale(scale);
        tplPane.revalidate();
        tplPane.repaint();
    }

    /**
     * 左键拖动平移预览，右键或按住Ctrl拖动缩放
     */
    private class MouseEventHandler extends MouseInputAdapter {

        /**
         * Point in previewPane coordinates where the drag started. Panning keeps it as the content
         * point held under the cursor.
         */
        private Point anchor = null;

        /**
         * Scale captured at press time. Drag-zoom is measured from this value on every event
         * rather than accumulated.
         */
        private float startZoomScale;

        public void mousePressed(MouseEvent e) {
            anchor = e.getPoint();
            startZoomScale = tplPane.getZoomScale();
            // A left button without Ctrl means pan, and a right button or Ctrl means zoom. The
            // cursor shows which mode the drag is in.
            if ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0
                    && (e.getModifiers() & InputEvent.CTRL_MASK) == 0) {
                previewPane.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
            } else if ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0
                    || (e.getModifiers() & InputEvent.CTRL_MASK) != 0) {
                previewPane.setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
            }
        }

        public void mouseReleased(MouseEvent e) {
            previewPane.setCursor(Cursor.getDefaultCursor());
        }

        public void mouseDragged(MouseEvent e) {
            if ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0
                    || (e.getModifiers() & InputEvent.CTRL_MASK) != 0) {
                int dy = e.getY() - anchor.y;
                // Vertical distance from the press point sets the scale, with each 100 pixels down
                // adding 0.1. For example, from 1.0 a 200-pixel drag down gives 1.2 and a
                // 300-pixel drag up gives 0.7, both then clamped to 0.05 to 2.
                float newZoomScale = (float) (startZoomScale + dy / 1000.0);
                if (newZoomScale < 0.05f) {
                    newZoomScale = 0.05f;
                } else if (newZoomScale > 2) {
                    newZoomScale = 2;
                }
                tplPane.setZoomScale(newZoomScale);
                tplPane.revalidate();
                tplPane.repaint();
            } else if ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
                // Event coordinates are in previewPane's space, which moves as the view scrolls.
                JViewport viewport = (JViewport) SwingUtilities.getAncestorOfClass(
                        JViewport.class, previewPane);

                Point viewPos = viewport.getViewPosition();
                // Shifting the view by anchor minus cursor keeps the grabbed content point under
                // the cursor. For example, dragging right 30 pixels moves the view position 30
                // pixels left.
                viewPos.translate(anchor.x - e.getX(), anchor.y - e.getY());

                if (viewPos.x < 0) {
                    // At an edge, the overshoot is added to the anchor, re-pinning it to the
                    // content point now under the cursor. Reversing direction then scrolls at once
                    // instead of first winding back the overshoot.
                    anchor.x -= viewPos.x;
                    viewPos.x = 0;
                }
                if (viewPos.y < 0) {
                    anchor.y -= viewPos.y;
                    viewPos.y = 0;
                }

                int limit;
                // The largest offset is content size minus viewport size, e.g. an 800-pixel-wide
                // panel in a 500-pixel viewport allows x up to 300.
                limit = previewPane.getWidth() - viewport.getWidth();
                if (viewPos.x > limit) {
                    anchor.x -= viewPos.x - limit;
                    viewPos.x = limit;
                }

                limit = previewPane.getHeight() - viewport.getHeight();
                if (viewPos.y > limit) {
                    anchor.y -= viewPos.y - limit;
                    viewPos.y = limit;
                }

                viewport.setViewPosition(viewPos);
            }
        }
    }
}
