/*
 * Models the printed paper on a sheet, whose size lives in a Stock object that is loaded, saved,
 * copied and snapshotted alongside the inherited background state. The work style drives the extra
 * behaviour. Work-and-turn and work-and-tumble each add two guidelines and a dashed fold line
 * along one axis. The back-side view reuses the front transform, adding a 180-degree turn for
 * tumble or for a perfector paper with no parent view. The inner view paints the fill and border,
 * and skips the back side under turn or tumble.
 */
package com.galvovex.elecroc.impostpl.template.elements.background;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.LockState;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.anchorline.Orientation;
import com.galvovex.elecroc.impostpl.template.anchorline.SheetElementAnchorLinePair;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.ScaledValue;
import com.galvovex.elecroc.impostpl.template.values.SheetElementHeightValue;
import com.galvovex.elecroc.impostpl.template.values.SheetElementWidthValue;
import com.galvovex.elecroc.impostpl.template.values.Value;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

import org.w3c.dom.Element;

public class Paper extends BackgroundSheetElement {

    public Paper() {
    }

    public String getDefaultElementTagName() {
        return TAG_NAME;
    }

    @Override
    public void loadFromElement(Element element, LoadHelper helper) {
        super.loadFromElement(element, helper);

        this.stock = (Stock) helper.loadFromChildElement(element, "Stock");
    }

    @Override
    public void saveToElement(Element element, SaveHelper helper) {
        super.saveToElement(element, helper);

        element.appendChild(helper.createElement(this.stock));
    }

    public Paper(Stock stock) {
        this.stock = stock;
        setLockState(LockState.FROZEN);
    }

    public Stock getStock() {
        return this.stock;
    }

    public void setStock(Stock stock) {
        this.stock = stock;
    }

    public String getTypeDisplayName() {
        return R.GANGING_PAPER;
    }

    public void copyTo(Object obj, CopyHelper helper) {
        super.copyTo(obj, helper);

        Paper copiedPaper = (Paper) obj;
        // The stock goes through the copy helper after super.copyTo has handled the inherited
        // sheet and state.
        copiedPaper.stock = (Stock) helper.copy(this.stock);
    }

    public ElementView createElementView(Side side) {
        return new PaperView(side);
    }

    /**
     * Width and height are read from and written into the stock, so any other holder of the same
     * Stock object sees these changes.
     */
    public float getWidth() {
        return this.stock.getWidth();
    }

    public void setWidth(float width) {
        this.stock.setWidth(width);
    }

    public float getHeight() {
        return this.stock.getHeight();
    }

    public void setHeight(float height) {
        this.stock.setHeight(height);
    }

    @Override
    public float getLocalWidth() {
        return getWidth();
    }

    @Override
    public float getLocalHeight() {
        return getHeight();
    }

    public boolean canResizeBothDirectionAtSameTime() {
        return true;
    }

    @Override
    public Snapshot createSnapshot() {
        // The inherited snapshot is handed to the stock snapshot as its parent.
        return new PaperSnapshot(this, super.createSnapshot());
    }

    protected List<SheetElementAnchorLinePair> createVirtualGuideLines() {
        List<SheetElementAnchorLinePair> guidelines = super.createVirtualGuideLines();

        Value paperHeight = null;
        Value paperWidth = null;
        // Work and tumble splits the height, and work and turn splits the width; other work styles
        // keep only the inherited guidelines.
        WorkStyle workStyle = getWorkStyle();
        if (workStyle == WorkStyle.WORK_AND_TUMBLE) {
            paperHeight = new SheetElementHeightValue(this);

            // Two horizontal guides from the bottom-centre reference, placed by the paper height
            // scaled by 0.25 and 0.75.
            guidelines.add(new SheetElementAnchorLinePair(this, ReferencePoint.BOTTOM_CENTER, Orientation.HORIZONTAL, new ScaledValue(paperHeight, 0.25f)));
            guidelines.add(new SheetElementAnchorLinePair(this, ReferencePoint.BOTTOM_CENTER, Orientation.HORIZONTAL, new ScaledValue(paperHeight, 0.75f)));
        } else if (workStyle == WorkStyle.WORK_AND_TURN) {
            paperWidth = new SheetElementWidthValue(this);

            // Matching vertical guides from the centre-left reference, placed by the paper width
            // scaled by 0.25 and 0.75.
            guidelines.add(new SheetElementAnchorLinePair(this, ReferencePoint.CENTER_LEFT, Orientation.VERTICAL, new ScaledValue(paperWidth, 0.25f)));
            guidelines.add(new SheetElementAnchorLinePair(this, ReferencePoint.CENTER_LEFT, Orientation.VERTICAL, new ScaledValue(paperWidth, 0.75f)));
        }
        return guidelines;
    }

    public static final String TAG_NAME = "Paper";
    private Stock stock;

    /**
     * Per-side view of this paper; its overrides change behaviour only on the BACK side, except
     * paintLocal, which draws the same way for both sides.
     */
    private class PaperView extends ElementView {
        public PaperView(Side side) {
            super(Paper.this, side);
        }

        public AffineTransform getLocalTransform() {
            if (this.side == Side.BACK) {
                WorkStyle workStyle = Paper.this.getWorkStyle();
                AffineTransform at = null;
                if (workStyle == WorkStyle.WORK_AND_TURN || workStyle == WorkStyle.WORK_AND_TUMBLE) {
                    // 若是翻面，则跟front共用位置
                    ElementView frontView = Paper.this.getElementView(Side.FRONT);
                    // Reuses the front view's transform so the back of a turned or tumbled sheet
                    // sits where the front does.
                    at = frontView.getLocalTransform();
                } else {
                    at = super.getLocalTransform();
                }

                // Adds a turn of 180 degrees about the paper centre, sized by the local width and
                // height. The same condition appears in getViewLocalRotation, and the two must
                // stay in step.
                if (workStyle == WorkStyle.WORK_AND_TUMBLE || (workStyle == WorkStyle.PERFECTOR && getParentView() == null)) {
                    // 若是翻身，则翻转180度
                    // 特殊：若是双面印刷方式(PERFECTOR)，该Paper的父亲单元为null，则翻转180度
                    AffineTransform rat = Rotation.R180.getRectangleTransform(ReferencePoint.CENTER, Paper.this.getLocalWidth(), Paper.this.getLocalHeight());
                    at.concatenate(rat);
                }
                return at;
            } else {
                return super.getLocalTransform();
            }
        }

        public Rotation getViewLocalRotation() {
            // Reports R180 exactly when getLocalTransform adds the 180-degree turn, otherwise R0.
            if (this.side == Side.FRONT) {
                return Rotation.R0;
            } else {
                WorkStyle workStyle = Paper.this.getWorkStyle();
                if (workStyle == WorkStyle.WORK_AND_TUMBLE || (workStyle == WorkStyle.PERFECTOR && getParentView() == null)) {
                    return Rotation.R180;
                }
            }
            return Rotation.R0;
        }

        @Override
        public void paint(Graphics2D g2d, float zoomScale, boolean isSelected, boolean isPrimary, RenderingSetting renderingSetting) {
            // 翻面或翻身方式下，不绘制BACK面
            if (this.side == Side.BACK) {
                WorkStyle workStyle = Paper.this.getWorkStyle();
                if (workStyle == WorkStyle.WORK_AND_TURN || workStyle == WorkStyle.WORK_AND_TUMBLE) {
                    return;
                }
            }
            super.paint(g2d, zoomScale, isSelected, isPrimary, renderingSetting);
        }

        public void paintAfterChildElements(Graphics2D g2d, float zoomScale, boolean selected, boolean primary, RenderingSetting renderingSetting) {
            // 翻面或翻身方式下，BACK面不绘制子元素之后的内容
            if (this.side == Side.BACK) {
                WorkStyle workStyle = Paper.this.getWorkStyle();
                if (workStyle == WorkStyle.WORK_AND_TURN || workStyle == WorkStyle.WORK_AND_TUMBLE) {
                    return;
                }
            }
            super.paintAfterChildElements(g2d, zoomScale, selected, primary, renderingSetting);
        }

        @Override
        public void paintLocal(Graphics2D g2d, float zoomScale, boolean isSelected, boolean isPrimary, RenderingSetting renderingSetting) {
            // Skipped entirely when rendering for XML output, so no fill, border or fold line is
            // produced.
            if (renderingSetting.getBoolean(RSKey.OUTPUT_TO_XML)) {
                // 输出到xml时，不绘制纸张
                return;
            }

            float width = Paper.this.getLocalWidth();
            float height = Paper.this.getLocalHeight();
            // The cast expects a parent that is a Plate. With no parent, plate is null, the black
            // border is drawn, and the paper's own work style is used.
            Plate plate = (Plate) Paper.this.getParent();

            // 只绘制paper自身的边框
            Rectangle2D.Float localBounds = new Rectangle2D.Float(0, 0, width, height);

            g2d.setPaint(renderingSetting.getColor(RSKey.PAPER_COLOR));
            g2d.fill(localBounds);

            // 纸张如果大于或小于父Plate的尺寸，则使用灰色边框
            if (plate != null && (width != plate.getWidth() || height != plate.getHeight())) {
                g2d.setColor(new Color(0, 0, 0, 0x30));
                g2d.draw(localBounds);
            } else {
                // 否则画黑色边框
                g2d.setColor(Color.BLACK);
                g2d.draw(localBounds);
            }
            // When there is a plate, its work style decides which fold line is drawn below.
            WorkStyle workStyle = plate != null ? plate.getWorkStyle() : Paper.this.getWorkStyle();

            if (workStyle == WorkStyle.WORK_AND_TURN) {
                g2d.setColor(Color.LIGHT_GRAY);
                // Line width and dash are divided by zoomScale to keep the same on-screen size; at
                // zoom 2 the stroke is 0.5 wide with dashes of 1.
                float[] dash = { 2.0f / zoomScale };
                Stroke stroke = new BasicStroke(1 / zoomScale, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 10.0f / zoomScale, dash, 0);
                g2d.setStroke(stroke);
                {
                    double centerX = localBounds.getCenterX();
                    // Vertical fold line through the horizontal centre, matching the turn axis.
                    Line2D line = new Line2D.Double(centerX, 0, centerX, localBounds.getHeight());
                    g2d.draw(line);
                }
            } else if (workStyle == WorkStyle.WORK_AND_TUMBLE) {
                {
                    g2d.setColor(Color.LIGHT_GRAY);
                    float[] dash = { 2.0f / zoomScale };
                    Stroke stroke = new BasicStroke(1 / zoomScale, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 10.0f / zoomScale, dash, 0);
                    g2d.setStroke(stroke);
                }

                // Horizontal fold line through the vertical centre for tumble.
                double centerY = localBounds.getCenterY();
                Line2D line = new Line2D.Double(0, centerY, localBounds.getWidth(), centerY);
                g2d.draw(line);
            }
        }
    }
}
