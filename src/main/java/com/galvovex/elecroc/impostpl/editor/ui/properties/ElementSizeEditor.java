/*
 * Shows the width and height of the primary sheet element and applies an edited value to every
 * resizable element in the list. setSheetElements stores the list and primary view and refills
 * both fields from the primary element's local size. The local size is converted from points to
 * system units and swapped when the primary view is not horizontal relative to the root. An action
 * from either field resizes each Resizable element's view on the primary view's side, clamped to
 * that view's move-and-resize bounds. This happens inside one undoable operation, and then both
 * sides repaint. setWorkSpacePane must be called before any field fires.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.components.UnitValueField;
import com.galvovex.common.util.UIControlUtil;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.Resizable;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A sheet elements properties editor displays and provides a way to modify the sizes for sheet
 * elements.
 * 
 * @see SheetElementPropertyEditor
 */
public class ElementSizeEditor extends JPanel implements SheetElementPropertyEditor {
    private static final long serialVersionUID = -1721555543710851604L;

    /**
     * Elements that an edit is applied to; entries that are not Resizable are skipped by the
     * handler but still passed to the undo manager.
     */
    private List<? extends SheetElement> elementList;
    /**
     * Source of the displayed size and of the side whose views get resized.
     */
    private ElementView primaryView;
    /**
     * Supplies the undo manager and repainting; stays null until setWorkSpacePane is called.
     */
    private WorkSpacePane workspace;

    private JLabel heightLabel;
    private UnitValueField heightField;
    private JLabel widthLabel;
    private UnitValueField widthField;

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
        // primaryView must be non-null, because updateProperties dereferences it at once.
        this.elementList = elementList;
        this.primaryView = primaryView;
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

    /**
     * Creates and controls all UI components.
     */
    private void initComponents() {
        // create UI components
        heightLabel = new JLabel();
        heightField = new UnitValueField(8);
        widthLabel = new JLabel();
        widthField = new UnitValueField(8);

        // layout UI components
        setLayout(new GridBagLayout());
        setBorder(BorderFactory.createTitledBorder(R.WORD_SIZE));
        widthLabel.setText(R.COMMON_WIDTH);
        heightLabel.setText(R.COMMON_HEIGHT);

        JPanel fieldPane = new JPanel();
        UIControlUtil.layoutLabelComponentMatrix(fieldPane, 1, true, true, //
                widthLabel, widthField, heightLabel, heightField);
        this.add(fieldPane, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
            GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    }

    private void regListeners() {
        // A single handler serves both fields and tells them apart by event source.
        UpdateEventHandler updateEventHandler = new UpdateEventHandler();
        heightField.addActionListener(updateEventHandler);
        widthField.addActionListener(updateEventHandler);
        InputFieldEventHandler.installOnTextFields(widthField, heightField);
    }

    public ElementSizeEditor() {
        // initComponents must run first, because regListeners attaches to the fields created
        // there.
        initComponents();
        regListeners();
    }

    /**
     * Instructs this editor component to read the properties of the primary sheet element in the
     * properties container, and put the properties to the UI components.
     */
    public void updateProperties() {
        SheetElement element = primaryView.getSheetElement();
        Rotation rotation = primaryView.getRotationRelativeToRoot();

        UnitValue width = new UnitValue(element.getLocalWidth(), UnitEnum.PT).toSysUnitValue();
        UnitValue height = new UnitValue(element.getLocalHeight(), UnitEnum.PT).toSysUnitValue();
        // A view that is not horizontal relative to the root shows its local width as height. The
        // two values are swapped so that each field matches the orientation seen on the sheet.
        if (rotation.isHorizontal()) {
            widthField.setValue(width);
            heightField.setValue(height);
        } else {
            widthField.setValue(height);
            heightField.setValue(width);
        }
    }

    class UpdateEventHandler implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            Object evtSrc = e.getSource();
            // Only the field that fired is checked; an invalid value beeps and returns before the
            // undo operation is opened, so nothing changes.
            if ((evtSrc == widthField && !widthField.isValueValid())
                    || (evtSrc == heightField && !heightField.isValueValid())) {
                Toolkit.getDefaultToolkit().beep();
                return;
            }

            Side side = primaryView.getSide();
            // The operation opened here is closed at the end of this method; no return lies
            // between the two.
            workspace.getUndoManager().beginUndoableOperation(elementList);
            for (SheetElement element : elementList) {
                if (!(element instanceof Resizable)) {
                    continue;
                }

                // Each element is resized through its own view on the primary view's side, not
                // through the primary view.
                ElementView view = element.getElementView(side);
                @SuppressWarnings("unused")
                Rotation rotation = view.getRotationRelativeToRoot();
                Resizable resizable = (Resizable) element;

                if (evtSrc == widthField) {
                    // The field value is converted to points for each element, and then clamped
                    // separately for each view.
                    float width = widthField.getValue().toPtValue();
                    setViewWidth(view, width);
                } else if (evtSrc == heightField) {
                    float height = heightField.getValue().toPtValue();
                    setViewHeight(view, height);
                }
            }

            String undoOperName;
            // Any source other than the width field takes the height operation name.
            if (evtSrc == widthField) {
                undoOperName = R.GANGING_ELEMENTS_WIDTH_MODIFY;
            } else {
                undoOperName = R.GANGING_ELEMENTS_HEIGHT_MODIFY;
            }
            workspace.getUndoManager().finishUndoableOperation(undoOperName);
            workspace.repaintBothSides();
        }

        /**
         * Caps the height so that the view stays inside its move-and-resize bounds, given which
         * edge the reference point holds still. For a bottom-row point, the view keeps minY and
         * extends toward maxY: with bounds 0..500 and view minY 100, a request of 450 becomes 400.
         * A top-row point keeps maxY and measures down to the lower bound. The clamp is an upper
         * limit only.
         */
        private void setViewHeight(ElementView view, float height) {
            Rectangle2D viewBounds = view.getBounds();
            Rectangle2D resizeBounds = view.getMoveAndResizeBounds();
            ReferencePoint refPoint = view.getReferencePointRelativeToRoot();

            if (refPoint.isBottomRow()) {
                height = Math.min(height, (float) (resizeBounds.getMaxY() - viewBounds.getMinY()));
            } else if (refPoint.isTopRow()) {
                height = Math.min(height, (float) (viewBounds.getMaxY() - resizeBounds.getMinY()));
            } else {
                // Despite the names, these are the largest heights allowed on each side of the
                // center, for a view that grows evenly both ways. With center 200 and bounds
                // 0..500 they are 400 and 600, so at most 400 is kept.
                double minHeight1 = 2 * (viewBounds.getCenterY() - resizeBounds.getMinY());
                double minHeight2 = 2 * (resizeBounds.getMaxY() - viewBounds.getCenterY());
                height = Math.min(height, (float) Math.min(minHeight1, minHeight2));
            }

            view.setHeight(new FixedValue(height));
        }

        /**
         * Same clamp on the x axis. A left-column point keeps minX: with bounds 0..300 and view
         * minX 50, a request of 300 becomes 250. A right-column point keeps maxX, and any other
         * column grows evenly about the center, limited to twice the nearer distance to a bound.
         */
        private void setViewWidth(ElementView view, float width) {
            Rectangle2D viewBounds = view.getBounds();
            Rectangle2D resizeBounds = view.getMoveAndResizeBounds();
            ReferencePoint refPoint = view.getReferencePointRelativeToRoot();

            if (refPoint.isLeftColumn()) {
                width = Math.min(width, (float) (resizeBounds.getMaxX() - viewBounds.getMinX()));
            } else if (refPoint.isRightColumn()) {
                width = Math.min(width, (float) (viewBounds.getMaxX() - resizeBounds.getMinX()));
            } else {
                double minWidth1 = 2 * (viewBounds.getCenterX() - resizeBounds.getMinX());
                double minWidth2 = 2 * (resizeBounds.getMaxX() - viewBounds.getCenterX());
                width = Math.min(width, (float) Math.min(minWidth1, minWidth2));
            }
            // The clamped width is stored as a FixedValue.
            view.setWidth(new FixedValue(width));
        }
    }

}
