/*
 * Edits where the selected sheet elements sit on the sheet: a reference-point selector picks which
 * point of the element is measured, and two unit fields show that point's X and Y in user
 * coordinates. setSheetElements stores the elements and the primary view and refreshes the fields
 * from the primary view alone. setWorkSpacePane must be called first, since the refresh converts
 * through the workspace. Editing a field or choosing another reference point runs the inner
 * handler, which changes each element's view on the primary view's side inside one undoable
 * operation and then repaints both sides.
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
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.values.Value;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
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
 * 元素拼版时在版面中的位置编辑面板.
 *
 */
public class ElementPositionEditor extends JPanel implements SheetElementPropertyEditor {

    private static final long serialVersionUID = 7111874694417564212L;

    /**
     * Elements edited together; each change is applied to every one of them, not only to the
     * element behind primaryView.
     */
    private List<? extends SheetElement> elementList;

    /**
     * View whose values fill the fields and whose side picks which view of every element gets
     * changed.
     */
    private ElementView primaryView;

    private WorkSpacePane workspace;

    private ReferencePointSelectPane elementRefPointSelPane;
    private JLabel xOffsetLabel;
    private UnitValueField xOffsetField;
    private JLabel yOffsetLabel;
    private UnitValueField yOffsetField;

    private UpdateEventHandler updateEventHandler;

    public ElementPositionEditor() {
        super(new GridBagLayout());
        elementRefPointSelPane = new ReferencePointSelectPane();

        setBorder(BorderFactory.createTitledBorder(R.WORD_POSITION));

        xOffsetLabel = new JLabel("X");
        xOffsetField = new UnitValueField(8);
        xOffsetField.setMinValue(null);

        yOffsetLabel = new JLabel("Y");
        yOffsetField = new UnitValueField(8);
        yOffsetField.setMinValue(null);

        JPanel fieldPane = new JPanel();
        UIControlUtil.layoutLabelComponentMatrix(fieldPane, 1, true, true, xOffsetLabel, xOffsetField, yOffsetLabel,
                yOffsetField);

        this.add(elementRefPointSelPane, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        this.add(fieldPane, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        regListeners();
    }

    /**
     * One handler serves the Enter actions of both fields and the reference point changes; it
     * tells the fields apart by event source and the selector by the stateChanged method.
     */
    private void regListeners() {
        UpdateEventHandler updateEventHandler = new UpdateEventHandler();

        xOffsetField.addActionListener(updateEventHandler);
        yOffsetField.addActionListener(updateEventHandler);

        elementRefPointSelPane.addPositionChangeListener(updateEventHandler);

        InputFieldEventHandler.installOnTextFields(xOffsetField, yOffsetField);
    }

    @Override
    public JComponent getComponent() {
        return this;
    }

    @Override
    public void setSheetElements(List<? extends SheetElement> elementList, ElementView primaryView) {
        this.elementList = elementList;
        this.primaryView = primaryView;
        updateProperties();
    }

    @Override
    public void setWorkSpacePane(WorkSpacePane workspace) {
        this.workspace = workspace;
    }

    @Override
    public void updateProperties() {
        Rectangle2D bounds = primaryView.getBounds();
        ReferencePoint refPoint = primaryView.getReferencePointRelativeToRoot();
        elementRefPointSelPane.setPosition(refPoint);

        // 根据参考位置算出其在用户坐标系中的真正位置
        Point2D location = refPoint.getLocation(bounds);
        // location is in workspace coordinates; toUserCoorPoint turns it into the user coordinate
        // system shown in the fields, and actionPerformed reverses this with fromUserCoorPoint.
        Point2D userPoint = workspace.toUserCoorPoint(location);

        // Values are stored as floats in the system unit, so the fields show the number in
        // whatever unit the system is set to.
        UnitEnum unit = UnitEnum.getSystemUnit();
        UnitValue x = new UnitValue((float) userPoint.getX(), unit);
        UnitValue y = new UnitValue((float) userPoint.getY(), unit);

        xOffsetField.setValue(x);
        yOffsetField.setValue(y);
    }

    class UpdateEventHandler implements ActionListener, ChangeListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            Object evtSrc = e.getSource();

            // Only the field that fired is checked; an invalid value stops the edit with a beep
            // before anything is changed.
            if ((evtSrc == xOffsetField && !xOffsetField.isValueValid())
                    || (evtSrc == yOffsetField && !yOffsetField.isValueValid())) {
                Toolkit.getDefaultToolkit().beep();
                return;
            }

            Side side = primaryView.getSide();
            UnitValue xOffset = xOffsetField.getValue();
            UnitValue yOffset = yOffsetField.getValue();
            // Both values go through toSysValue and then fromUserCoorPoint, undoing the conversion
            // done in updateProperties, so point is back in the coordinates the views use.
            Point2D point = workspace.fromUserCoorPoint(new Point2D.Float(xOffset.toSysValue(), yOffset.toSysValue()));
            // The begin/finish pair wraps the whole loop, so changing N elements becomes a single
            // undo step.
            workspace.getUndoManager().beginUndoableOperation(elementList);
            for (SheetElement element : elementList) {
                ElementView view = element.getElementView(side);
                // The only other action source is yOffsetField, so the else branch sets Y. Each
                // element gets the same absolute value on the edited axis: typing X=20 gives every
                // selected element X=20 and keeps each one's own Y.
                if (evtSrc == xOffsetField) {
                    setViewPosition(view, point, true, false);
                } else {
                    setViewPosition(view, point, false, true);
                }
            }
            workspace.getUndoManager().finishUndoableOperation(R.GANGING_COORDINATES_MODIFY);
            workspace.repaintBothSides();
        }

        /**
         * fx and fy choose which axis is written; actionPerformed always passes exactly one of
         * them as true.
         */
        private void setViewPosition(ElementView view, Point2D point, boolean fx, boolean fy) {
            float x = (float) point.getX();
            float y = (float) point.getY();
            if (fx) {
                view.setX(x);
            }
            if (fy) {
                view.setY(y);
            }

            // 判断一下左下角是否在限制范围以内
            Point2D newLocation = view.getLocation(ReferencePoint.BOTTOM_LEFT);
            // newLocation is passed to Util.limitLocation together with the view. The coordinate
            // it holds afterwards is written back through BOTTOM_LEFT, and only for the edited
            // axis, so the other axis stays as it was.
            Util.limitLocation(view, newLocation);
            if (fx) {
                view.setX(ReferencePoint.BOTTOM_LEFT, (float) newLocation.getX());
            }
            if (fy) {
                view.setY(ReferencePoint.BOTTOM_LEFT, (float) newLocation.getY());
            }
        }

        @Override
        public void stateChanged(ChangeEvent e) {
            ReferencePoint pos = elementRefPointSelPane.getPosition();
            Side side = primaryView.getSide();
            workspace.getUndoManager().beginUndoableOperation(elementList);
            for (SheetElement element : elementList) {
                Rectangle2D oldBounds = getElementBoundsRelativeToParent(element);
                Value oldXOffset = element.getXOffsetValueObject();
                Value oldYOffset = element.getYOffsetValueObject();

                ElementView view = element.getElementView(side);
                view.setReferencePointRelativeToRoot(pos);
                // The parent anchor is set to the element's own anchor, so both anchors follow the
                // newly chosen reference point.
                element.setParentAnchorPoint(element.getElementAnchorPoint());

                Rectangle2D newBounds = getElementBoundsRelativeToParent(element);

                // Worked example: old bounds x=10 and new bounds x=4 after re-anchoring give dx=6,
                // so the X offset grows by 6 to make up the shift.
                float dx = (float) (oldBounds.getX() - newBounds.getX());
                float dy = (float) (oldBounds.getY() - newBounds.getY());
                element.setXOffsetValueObject(oldXOffset.add(dx));
                element.setYOffsetValueObject(oldYOffset.add(dy));
            }
            workspace.getUndoManager().finishUndoableOperation(R.GANGING_ANCHOR_MODIFY);
            workspace.repaintBothSides();
        }

        /**
         * Always uses the FRONT view's local transform, whichever side is being edited, and
         * applies it to the element's local bounds.
         */
        private Rectangle2D getElementBoundsRelativeToParent(SheetElement element) {
            ElementView view = element.getElementView(Side.FRONT);
            AffineTransform at = view.getLocalTransform();
            Rectangle2D r = element.getLocalBounds();
            return Util.transformRectangle(at, r);
        }
    }

}
