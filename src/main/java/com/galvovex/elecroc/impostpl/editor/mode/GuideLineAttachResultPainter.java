/*
 * Draws the feedback for a guide-line attachment. For each axis the result reports as attached, it
 * outlines the guide line's relied shape with a wide translucent stroke, then draws the guide line
 * in red and the anchor line in green. The result is set from outside through setResult and read
 * at each paint, and a null result paints nothing. Stroke widths are divided by the workspace's
 * revert-transform scale on every paint.
 */
package com.galvovex.elecroc.impostpl.editor.mode;

import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.impostpl.WorkSpacePainter;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.template.anchorline.AnchorLine;
import com.galvovex.elecroc.impostpl.template.anchorline.Orientation;
import com.galvovex.ganging.util.GangingConstants;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Line2D;

public class GuideLineAttachResultPainter implements WorkSpacePainter {

    private static final Color GUIDE_LINE_COLOR = Color.RED;

    private static final Color ANCHOR_LINE_COLOR = Color.GREEN;

    /**
     * Blue with alpha 72 of 255, so the highlight stays see-through and the content under the
     * relied shape remains visible.
     */
    private static final Color RELIED_SHAPE_COLOR =
        new Color(0, 0, 222, 72);

    /**
     * Reassigned to 2 / scale at the start of every paint, before paintAnchorLine reads it, so the
     * initial 10 is never used for drawing.
     */
    private float lineWid = 10f;

    /**
     * Replaced by the caller on every drag event; null makes paintOnWorkSpace draw nothing.
     */
    private GuideLineAttachResult result;

    public GuideLineAttachResult getResult() {
        return result;
    }

    public void setResult(GuideLineAttachResult result) {
        this.result = result;
    }

    @Override
    @ImplementsInterface
    public void paintOnWorkSpace(WorkSpacePane workspace,
                                 Graphics originG, Graphics2D transformedG) {

        float scale = workspace.getRevertTransformScale();
        // The width is divided by the current scale: at scale 2 the stroke is 1 unit wide in
        // transformed coordinates, and at scale 0.5 it is 4.
        lineWid = 2 / scale;

        // Declared outside the branches so the vertical branch can compare its relied shape with
        // the one the horizontal branch already drew.
        Shape horReliedShape = null;
        Shape verReliedShape = null;

        if (result != null) {

            if (result.isHorAttached()) {

                AnchorLine horAnchorLine = result.getHorAnchorLine();
                AnchorLine horGuideLine = result.getHorGuideLine();
                float horOffset = result.getHorAttachOffset();

                horReliedShape = horGuideLine.getReliedShape();
                if (horReliedShape != null) {
                    paintReliedShape(transformedG, scale, horReliedShape);
                }

                paintAnchorLine(horGuideLine, horAnchorLine, transformedG,
                                GUIDE_LINE_COLOR, ANCHOR_LINE_COLOR);
            }

            if (result.isVerAttached()) {

                AnchorLine verAnchorLine = result.getVerAnchorLine();
                AnchorLine verGuideLine = result.getVerGuideLine();
                float verOffset = result.getVerAttachOffset();

                verReliedShape = verGuideLine.getReliedShape();
                // When both axes rely on equal shapes, the outline is drawn once, because a second
                // pass of the translucent colour would darken it.
                if (verReliedShape != null &&
                    !verReliedShape.equals(horReliedShape)) {
                    paintReliedShape(transformedG, scale, verReliedShape);
                }

                paintAnchorLine(verGuideLine, verAnchorLine, transformedG,
                                GUIDE_LINE_COLOR, ANCHOR_LINE_COLOR);
            }

        }

    }

    /**
     * Outlines the shape with a round-capped, round-joined stroke 5 / scale wide and restores the
     * caller's stroke afterwards; the colour is left changed, and paintAnchorLine sets its own
     * colours before drawing.
     */
    private void paintReliedShape(Graphics2D transformedG, float scale,
                                  Shape shape) {

        Stroke oldStroke = transformedG.getStroke();

        transformedG.setColor(RELIED_SHAPE_COLOR);
        transformedG.setStroke(new BasicStroke((3 + 2) / scale, BasicStroke.CAP_ROUND,
                                               BasicStroke.JOIN_ROUND));

        transformedG.draw(shape);

        transformedG.setStroke(oldStroke);
    }

    /**
     * Draws the guide line across the combined extent of both segments, then draws the anchor
     * segment over it in anchorLineColor. Both lines use the guide line's coordinate on the fixed
     * axis, so the anchor is shown lying on the guide line.
     */
    private void paintAnchorLine(AnchorLine guideLine, AnchorLine anchorLine,
                                 Graphics2D transformedG, Color guideLineColor,
                                 Color anchorLineColor) {

        Stroke oldStroke = transformedG.getStroke();

        transformedG.setStroke(new BasicStroke(lineWid));

        transformedG.setColor(guideLineColor);

        Line2D line1 = guideLine.getLineSection();
        Line2D line2 = anchorLine.getLineSection();

        // The guide line's orientation picks the axis, and the anchor line is assumed to share it.
        if (guideLine.getOrientation() == Orientation.HORIZONTAL) {

            // The extent is the smallest to the largest endpoint of the two segments. For example,
            // guide 0..30 and anchor 50..80 give 0..80, so the red line also bridges the gap
            // between them.
            double minX =
                Math.min(Math.min(line1.getX1(), line2.getX1()), Math.min(line1.getX2(),
                                                                          line2.getX2()));

            double maxX =
                Math.max(Math.max(line1.getX1(), line2.getX1()), Math.max(line1.getX2(),
                                                                          line2.getX2()));

            // The y comes from the guide line's first endpoint and is used for both drawn lines.
            double y = line1.getY1();

            transformedG.draw(new Line2D.Double(minX, y, maxX, y));

            transformedG.setColor(anchorLineColor);

            // The first endpoint is shifted by +ANCHOR_LINE_EXPAND and the second by
            // −ANCHOR_LINE_EXPAND. With X1 = 40, X2 = 60 and an expand of 2, the green segment
            // runs from 42 to 58.
            double x1 = line2.getX1() + GangingConstants.ANCHOR_LINE_EXPAND;
            double x2 = line2.getX2() - GangingConstants.ANCHOR_LINE_EXPAND;

            transformedG.draw(new Line2D.Double(x1, y, x2, y));

        } else {

            // Same union as the horizontal case, taken on y.
            double minY =
                Math.min(Math.min(line1.getY1(), line2.getY1()), Math.min(line1.getY2(),
                                                                          line2.getY2()));

            double maxY =
                Math.max(Math.max(line1.getY1(), line2.getY1()), Math.max(line1.getY2(),
                                                                          line2.getY2()));

            double x = line1.getX1();

            transformedG.draw(new Line2D.Double(x, minY, x, maxY));

            transformedG.setColor(anchorLineColor);

            // Same end adjustment as the horizontal case, applied to y1 and y2.
            double y1 = line2.getY1() + GangingConstants.ANCHOR_LINE_EXPAND;
            double y2 = line2.getY2() - GangingConstants.ANCHOR_LINE_EXPAND;

            transformedG.draw(new Line2D.Double(x, y1, x, y2));

        }

        // Restores the caller's stroke; the colour stays as anchorLineColor.
        transformedG.setStroke(oldStroke);
    }

}
