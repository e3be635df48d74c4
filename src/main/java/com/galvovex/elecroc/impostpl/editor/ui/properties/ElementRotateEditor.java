/*
 * Edits the rotation of the selected sheet elements through a RotationPane. updateProperties shows
 * the primary view's rotation relative to the root. Each rotation change from the pane is written
 * to every element's view on the primary view's side as one undoable operation, and then both
 * sides are repainted. setWorkSpacePane must be called before the pane can fire.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.ui.RotationPane;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 元素旋转编辑面板.
 *
 */
public class ElementRotateEditor extends JPanel implements SheetElementPropertyEditor {

    private static final long serialVersionUID = 5101787882232559721L;

    private List<? extends SheetElement> elementList;

    private ElementView primaryView;

    private WorkSpacePane workspace;

    private RotationPane rotationPane;

    public ElementRotateEditor() {
        // Starts at Rotation.R0 until setSheetElements loads the primary view's rotation.
        this(Rotation.R0);
    }

    public ElementRotateEditor(Rotation rotate) {
        this.setLayout(new GridBagLayout());
        this.setOpaque(false);
        this.setBorder(BorderFactory.createEmptyBorder());

        rotationPane = new RotationPane();
        this.add(rotationPane, new GridBagConstraints());

        // This titled border replaces the empty border set above.
        this.setBorder(BorderFactory.createTitledBorder(R.COMMAND_ROTATE));

        // The initial rotation is set before the listener is registered, so the handler never sees
        // it while workspace and elementList are still null.
        rotationPane.setRotation(rotate);

        rotationPane.addRotationChangeListener(new UpdateEventHandler());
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
        rotationPane.setRotation(primaryView.getRotationRelativeToRoot());
    }

    private class UpdateEventHandler implements ChangeListener {

        @Override
        public void stateChanged(ChangeEvent e) {

            // The side comes from primaryView, so when the back is shown, every element's back
            // view is rotated.
            Side side = primaryView.getSide();
            Rotation rotate = rotationPane.getRotation();

            workspace.getUndoManager().beginUndoableOperation(elementList);
            for (SheetElement element : elementList) {
                // Every element gets the same absolute rotation relative to the root, not a turn
                // added to its current one.
                element.getElementView(side).setRotationRelativeToRoot(rotate);
            }
            workspace.getUndoManager().finishUndoableOperation(R.GANGING_ROTATION_MODIFY);
            workspace.repaintBothSides();
            
        }
    }
}
