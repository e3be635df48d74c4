/*
 * Shows the offset between a chosen reference point on a base element and one on a target element,
 * and moves the target to apply an edited offset. setSheetElements takes exactly two elements and
 * resolves each to its view on the primary view's side. A Page uses its bleed view unless the
 * trim-to-trim editor setting is on. updateProperties shows target point minus base point on each
 * axis, converted from points to system units. Changing either reference-point selector only
 * refreshes the fields. An action from an offset field moves the target along that axis inside one
 * undoable operation, clamped to its move-and-resize bounds. setWorkSpacePane must come before
 * setSheetElements, which reads the editor settings from the workspace.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.components.UnitValueField;
import com.galvovex.common.util.UIControlUtil;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;
import com.galvovex.elecroc.impostpl.editor.ui.ReferencePointSelectPane;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A sheet elements properties editor displays and provides a way to modify the spacing (distance)
 * between two sheet elements.
 * 
 * @see ElementSizeEditor
 * @see SheetElementPropertyEditor
 */
public class ElementSpacingEditor extends JPanel implements SheetElementPropertyEditor {
    private static final long serialVersionUID = -1523446019814353975L;

    private WorkSpacePane workspace;
    /**
     * Base view; offsets are measured from its selected reference point and it is never moved
     * here.
     */
    private ElementView primaryView;
    /**
     * Target view; the only view an edit moves.
     */
    private ElementView destView;

    private JLabel primaryLabel;
    private JLabel destLabel;
    /**
     * The two selectors choose the measuring point on each view; both start at BOTTOM_LEFT.
     */
    private ReferencePointSelectPane primaryElementRefPointSelPane = new ReferencePointSelectPane();
    private ReferencePointSelectPane destElementRefPointSelPane = new ReferencePointSelectPane();

    private JLabel xOffsetLabel;
    private UnitValueField xOffsetField;
    private JLabel yOffsetLabel;
    private UnitValueField yOffsetField;

    public ElementSpacingEditor() {
        super(new GridBagLayout());
        this.setBorder(BorderFactory.createTitledBorder(R.GANGING_RELATIVE));
        primaryElementRefPointSelPane.setPosition(ReferencePoint.BOTTOM_LEFT);
        destElementRefPointSelPane.setPosition(ReferencePoint.BOTTOM_LEFT);

        primaryLabel = new JLabel(R.GANGING_BASE_ELEMENT);
        destLabel = new JLabel(R.GANGING_TARGET);
        xOffsetLabel = new JLabel("X");
        xOffsetField = new UnitValueField(8);
        // The minimum is cleared because an offset is negative whenever the target point lies at a
        // smaller coordinate than the base point.
        xOffsetField.setMinValue(null);
        yOffsetLabel = new JLabel("Y");
        yOffsetField = new UnitValueField(8);
        yOffsetField.setMinValue(null);

        // Column 0 holds the base label and selector and column 1 the target's; the offset fields
        // span all three rows of column 2.
        add(primaryLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 12, 0, 5), 0, 0));
        add(destLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 2, 0, 0), 0, 0));
        add(primaryElementRefPointSelPane, new GridBagConstraints(0, 1, 1, 2, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 10, 10, 5), 0, 0));
        add(destElementRefPointSelPane, new GridBagConstraints(1, 1, 1, 2, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0));

        JPanel fieldPane = new JPanel();
        UIControlUtil.layoutLabelComponentMatrix(fieldPane, 1, true, true, //
            xOffsetLabel, xOffsetField, yOffsetLabel, yOffsetField);
        add(fieldPane, new GridBagConstraints(2, 0, 1, 3, 0.0, 0.0, GridBagConstraints.CENTER,
            GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        // Listeners are registered last, after every field and selector exists.
        regListeners();
    }

    private void regListeners() {
        UpdateEventHandler updateEventHandler = new UpdateEventHandler();
        xOffsetField.addActionListener(updateEventHandler);
        yOffsetField.addActionListener(updateEventHandler);
        // Selector changes reach stateChanged, which only refreshes the display.
        primaryElementRefPointSelPane.addPositionChangeListener(updateEventHandler);
        destElementRefPointSelPane.addPositionChangeListener(updateEventHandler);

        InputFieldEventHandler.installOnTextFields(xOffsetField, yOffsetField);
    }

    /*
     * (non-Javadoc)
     * @see com.galvovex.elecroc.impostpl.editor.ui.properties.SheetElementPropertyEditor#
     * getComponent()
     */
    public JComponent getComponent() {
        return this;
    }

    /*
     * (non-Javadoc)
     * @see com.galvovex.elecroc.impostpl.editor.ui.properties.SheetElementPropertyEditor#
     * setSheetElements(java.util.List, com.galvovex.elecroc.impostpl.template.elements.ElementView)
     */
    public void setSheetElements(List<? extends SheetElement> elementList, ElementView primaryView) {
        // The first element is the base and the second the target; any other count is rejected.
        if (elementList == null || elementList.size() != 2) {
            throw new IllegalArgumentException();
        }

        Side side = primaryView.getSide();
        // Reads the workspace, so this throws if setWorkSpacePane has not been called yet.
        boolean isTrimToTrim = workspace.getEditorSetting().getBoolean(RSKey.TRIM_TO_TRIM);
        this.primaryView = getAlignElementView(side, elementList.get(0), isTrimToTrim);
        this.destView = getAlignElementView(side, elementList.get(1), isTrimToTrim);
        updateProperties();
    }

    /*
     * (non-Javadoc)
     * @see com.galvovex.elecroc.impostpl.editor.ui.properties.SheetElementPropertyEditor#
     * setWorkSpacePane(com.galvovex.elecroc.impostpl.editor.WorkSpacePane)
     */
    public void setWorkSpacePane(WorkSpacePane workspace) {
        this.workspace = workspace;
    }

    /*
     * (non-Javadoc)
     * @see com.galvovex.elecroc.impostpl.editor.ui.properties.SheetElementPropertyEditor#
     * updateProperties()
     */
    public void updateProperties() {
        ReferencePoint primaryRefPoint = primaryElementRefPointSelPane.getPosition();
        ReferencePoint destRefPoint = destElementRefPointSelPane.getPosition();

        // Example: base point x 100 and target point x 250 give an offset of 150; swapping the two
        // gives -150.
        float xOffset = destView.getX(destRefPoint) - primaryView.getX(primaryRefPoint);
        float yOffset = destView.getY(destRefPoint) - primaryView.getY(primaryRefPoint);

        UnitValue x = new UnitValue(xOffset, UnitEnum.PT).toSysUnitValue();
        UnitValue y = new UnitValue(yOffset, UnitEnum.PT).toSysUnitValue();
        xOffsetField.setValue(x);
        yOffsetField.setValue(y);
    }

    private static ElementView getAlignElementView(Side side, SheetElement element,
            boolean isTrimToTrim) {
        ElementView view = null;
        // Outside trim-to-trim, pages are aligned by their bleed edges; every other element, and
        // pages in trim-to-trim, use the normal view.
        if (!isTrimToTrim && element instanceof Page) {
            view = ((Page) element).getBleedElementView(side);
        } else {
            view = element.getElementView(side);
        }
        return view;
    }

    class UpdateEventHandler implements ActionListener, ChangeListener {

        public void actionPerformed(ActionEvent e) {
            Object evtSrc = e.getSource();
            // Only the firing field is validated; on failure the method beeps and returns before
            // any undo state is opened.
            if ((evtSrc == xOffsetField && !xOffsetField.isValueValid())
                    || (evtSrc == yOffsetField && !yOffsetField.isValueValid())) {
                Toolkit.getDefaultToolkit().beep();
                return;
            }

            // Both offsets are read, but only the axis of the firing field is applied below.
            UnitValue xOffset = xOffsetField.getValue();
            UnitValue yOffset = yOffsetField.getValue();
            Point2D point = new Point2D.Float(xOffset.toPtValue(), yOffset.toPtValue());

            // The undo operation covers the target element alone, since the base never moves.
            workspace.getUndoManager().beginUndoableOperation(destView.getSheetElement());

            ReferencePoint primaryRefPoint = primaryElementRefPointSelPane.getPosition();
            ReferencePoint destRefPoint = destElementRefPointSelPane.getPosition();

            // The absolute target coordinate is the base point plus the offset: base x 100 and
            // offset 150 place the target's reference point at 250, before clamping.
            double x = primaryView.getX(primaryRefPoint) + point.getX();
            double y = primaryView.getY(primaryRefPoint) + point.getY();
            // Any source other than the x field moves along y.
            if (evtSrc == xOffsetField) {
                setViewXPosition(destView, destRefPoint, x);
            } else {
                setViewYPosition(destView, destRefPoint, y);
            }

            workspace.getUndoManager().finishUndoableOperation(R.GANGING_COORDINATES_MODIFY);
            workspace.repaintBothSides();
        }

        /**
         * The value is clamped so that value plus height stays within the move-and-resize bounds.
         * Example: limits 0 to 500, height 100, request 450 becomes 400. The clamp compares
         * against the view's extent after the value is shifted from the chosen reference point to
         * the bottom edge.
         */
        private void setViewYPosition(ElementView view, ReferencePoint refPoint, double y) {
            Rectangle2D limitBounds = view.getMoveAndResizeBounds();
            float hei = view.getHeight();
            // dy is how far the chosen point lies from the bottom-left point on this axis.
            // Example: with dy 60, a request of 300 is clamped as a bottom edge at 240.
            float dy = view.getY(refPoint) - view.getY(ReferencePoint.BOTTOM_LEFT);
            y -= dy;

            if (y < limitBounds.getY()) {
                y = limitBounds.getY();
            }
            if (y + hei > limitBounds.getMaxY()) {
                y = limitBounds.getMaxY() - hei;
            }
            // dy is added back so that setY receives a position for the chosen reference point,
            // not for the bottom edge.
            view.setY(refPoint, (float) (y + dy));
        }

        /**
         * Mirrors setViewYPosition on x. The request is shifted to the left edge by dx, clamped so
         * that the left edge is at least minX and the left edge plus width at most maxX, then
         * shifted back. Example: bounds 0..500, width 100 and dx 0 turn a request of 450 into 400.
         */
        private void setViewXPosition(ElementView view, ReferencePoint refPoint, double x) {
            Rectangle2D limitBounds = view.getMoveAndResizeBounds();
            float wid = view.getWidth();
            float dx = view.getX(refPoint) - view.getX(ReferencePoint.BOTTOM_LEFT);
            x -= dx;

            if (x < limitBounds.getX()) {
                x = limitBounds.getX();
            }
            if (x + wid > limitBounds.getMaxX()) {
                x = limitBounds.getMaxX() - wid;
            }
            view.setX(refPoint, (float) (x + dx));
        }

        /**
         * A reference-point change only recomputes the shown offsets; no element moves and no undo
         * step is recorded.
         */
        public void stateChanged(ChangeEvent e) {
            updateProperties();
        }
    }

}
