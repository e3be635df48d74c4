/*
 * Paints the overlay for guide-line placement. Once a location result is set, it darkens the whole
 * workspace in screen coordinates. If the result names an element view, it fills that view's
 * bounds faintly and draws its quarter, half and three-quarter division lines. It then draws a
 * white guide line through the result position across the visible area. The orientation given at
 * construction selects horizontal, vertical, or both when it is null. A hint popup is drawn while
 * no element view is attached.
 */
package com.galvovex.elecroc.impostpl.editor.mode;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.impostpl.WorkSpacePainter;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.ui.WorkSpacePopup;
import com.galvovex.elecroc.impostpl.template.anchorline.Orientation;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

public class GuideLineEditModePainter implements WorkSpacePainter {

    /**
     * Its text is set once in the constructor as two resource strings on separate HTML lines.
     */
    private WorkSpacePopup popup = new WorkSpacePopup();

    private GuideLineLocationResult result;

    /**
     * Every constructor ends by assigning its argument, so this initial value is always replaced.
     * The no-arg constructor leaves null, which paints both orientations.
     */
    private Orientation orientation = Orientation.HORIZONTAL;

    public GuideLineEditModePainter() {
        // Passes null, which makes every orientation check below true for both directions.
        this(null);
    }

    public GuideLineEditModePainter(Orientation orientation) {

        popup.setText("<html>" + R.GANGING_CTRL_POSTION + "<br>" +
                      R.GANGING_ALT_LOCATION + "<html>");
        popup.setVisible(true);

        this.orientation = orientation;
    }

    public void setLocationResult(GuideLineLocationResult result) {
        this.result = result;
    }

    @Override
    @ImplementsInterface
    public void paintOnWorkSpace(WorkSpacePane workspace, Graphics originG,
                                 Graphics2D transformedG) {

        if (result != null) {

            // Black at alpha 120 fills the whole component in untransformed screen coordinates,
            // dimming everything painted before this painter.
            originG.setColor(new Color(0, 0, 0, 120));
            originG.fillRect(0, 0, workspace.getWidth(),
                             workspace.getHeight());

            if (result != null) {

                if (result.getAttachedElementView() != null) {

                    // 原始数据坐标的填充
                    transformedG.setColor(new Color(255, 255, 255, 50));

                    // The bounds are in the view's data coordinates and are filled through
                    // transformedG, so the overlay follows zoom and pan.
                    Rectangle2D rect =
                        result.getAttachedElementView().getBounds();
                    transformedG.fill(rect);

                    Line2D line = new Line2D.Float();
                    transformedG.setColor(Color.DARK_GRAY);

                    // null takes this branch and the vertical one, giving a grid of both.
                    if (orientation == Orientation.HORIZONTAL ||
                        orientation == null) {

                        line.setLine(rect.getX(), rect.getCenterY(),
                                     rect.getMaxX(), rect.getCenterY());
                        transformedG.draw(line);

                        // The division lines sit at a quarter and three quarters of the height.
                        // With y = 0 and height 80, the three horizontal lines lie at 20, 40 and
                        // 60.
                        line.setLine(rect.getX(),
                                     rect.getY() + (rect.getHeight() / 4d),
                                     rect.getMaxX(),
                                     rect.getY() + (rect.getHeight() / 4d));
                        transformedG.draw(line);


                        line.setLine(rect.getX(),
                                     rect.getY() + ((rect.getHeight() / 4d) *
                                                    3),
                                     rect.getMaxX(),
                                     rect.getY() + ((rect.getHeight() / 4d) *
                                                    3));
                        transformedG.draw(line);

                    }

                    if (orientation == Orientation.VERTICAL ||
                        orientation == null) {

                        line.setLine(rect.getCenterX(), rect.getY(),
                                     rect.getCenterX(), rect.getMaxY());
                        transformedG.draw(line);

                        // The same split applied to the width: with x = 100 and width 40, the
                        // lines fall at 110, 120 and 130.
                        line.setLine(rect.getX() + (rect.getWidth() / 4d),
                                     rect.getY(),
                                     rect.getX() + (rect.getWidth() / 4d),
                                     rect.getMaxY());
                        transformedG.draw(line);

                        line.setLine(rect.getX() +
                                     ((rect.getWidth() / 4d) * 3),
                                     rect.getY(),
                                     rect.getX() + ((rect.getWidth() / 4d) * 3),
                                     rect.getMaxY());
                        transformedG.draw(line);

                    }

                }

                // Drawn after the division lines, so the white guide line is on top of them.
                paintGuideLine(workspace, transformedG);
            }

            // The hint popup shows only while the position is not on an element view; it is placed
            // with offsets 10, 10 and painted with both graphics contexts.
            if (result == null || result.getAttachedElementView() == null) {

                popup.setPopupLocation(workspace, 10, 10);

                popup.paintOnWorkSpace(workspace, originG, transformedG);
            }

        }
    }

    /**
     * Draws on a copy from g.create() that is disposed at the end, so the white colour does not
     * carry over to the caller's graphics. Line ends come from the origin point and the scale, so
     * the line spans the workspace's pixel extent converted into transformed units.
     */
    private void paintGuideLine(WorkSpacePane workspace, Graphics g) {

        Graphics2D g2d = (Graphics2D) g.create();

        g2d.setColor(Color.WHITE);

        java.awt.Point origin = workspace.getOriginPoint();

        float scale = workspace.getRevertTransformScale();

        if (orientation == Orientation.HORIZONTAL || orientation == null) {

            float position = (float) result.getPositon().getY();

            // Pixels on each side of the origin, divided by scale. Width 800, origin.x 200 and
            // scale 2 give a line from −100 to 300.
            float horNegRange = ((float) origin.x) / scale;
            float horPosRange = ((float) (workspace.getWidth() - origin.x)) / scale;

            Line2D.Float line =
                new Line2D.Float(-horNegRange, position, horPosRange, position);

            g2d.draw(line);

        }

        if (orientation == Orientation.VERTICAL || orientation == null) {

            float position = (float) result.getPositon().getX();

            // The negative end uses the pixels below origin.y and the positive end the pixels
            // above it. Height 600, origin.y 450 and scale 1.5 give −100 to 300.
            float verNegRange = ((float) (workspace.getHeight() - origin.y)) / scale;
            float verPosRange = ((float) origin.y) / scale;

            Line2D.Float line =
                new Line2D.Float(position, -verNegRange, position, verPosRange);

            g2d.draw(line);

        }

        g2d.dispose();

    }

}
