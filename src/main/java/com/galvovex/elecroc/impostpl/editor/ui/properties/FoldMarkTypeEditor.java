/*
 * Lets the user choose whether fold marks are drawn as a single fold or a three-fold, through two
 * mutually exclusive check boxes. updateProperties selects the box that matches the primary
 * element. Clicking either box sets every listed element to the single-fold box's state inside one
 * undoable operation, then repaints both sides. Every listed element and the primary element must
 * be FoldThree, or the casts throw ClassCastException.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.R;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.imposemarks.FoldThree;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A sheet elements properties editor modifies the types of {@link FoldThree} fold marks.
 * 
 * @see SheetElementPropertyEditor
 */
public class FoldMarkTypeEditor extends JPanel implements SheetElementPropertyEditor {
    private static final long serialVersionUID = 795801453785878974L;

    private List<? extends SheetElement> elementList;
    private ElementView primaryView;
    private WorkSpacePane workspace;

    private JCheckBox foldSingleCheckBox;
    private JCheckBox foldThreeCheckBox;

    /**
     * Created during field initialization, before the constructor body runs, so regListeners can
     * attach it; both boxes share it.
     */
    private UpdateEventHandler updateEvtHandler = new UpdateEventHandler();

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

    /*
     * (non-Javadoc)
     * @see com.galvovex.elecroc.impostpl.editor.ui.properties.SheetElementPropertyEditor#
     * updateProperties()
     */
    public void updateProperties() {
        // Selecting one box through the button group clears the other. Because setSelected fires
        // no ActionEvent, refreshing the display does not write back to the elements.
        FoldThree foldMark = (FoldThree) primaryView.getSheetElement();
        if (foldMark.isDrawAsFoldSingle()) {
            foldSingleCheckBox.setSelected(true);
        } else {
            foldThreeCheckBox.setSelected(true);
        }
    }

    /**
     * Creates and controls all UI components.
     */
    private void initComponents() {
        setLayout(new GridBagLayout());
        setBorder(BorderFactory.createTitledBorder(R.COMMON_TYPE));

        // create UI components
        foldThreeCheckBox = new JCheckBox(R.GANGING_FOLD_THREE);
        foldSingleCheckBox = new JCheckBox(R.GANGING_FOLD_SINGLE);

        // layout UI components
        ButtonGroup bg = new ButtonGroup();
        bg.add(foldThreeCheckBox);
        bg.add(foldSingleCheckBox);

        // The single-fold box sits in row 0 above the three-fold box, regardless of creation
        // order.
        add(foldSingleCheckBox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
        add(foldThreeCheckBox, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));

        UIUtil.setAllTransparent(this, true);
    }

    private void regListeners() {
        foldThreeCheckBox.addActionListener(updateEvtHandler);
        foldSingleCheckBox.addActionListener(updateEvtHandler);
    }

    public FoldMarkTypeEditor() {
        initComponents();
        // regListeners must follow initComponents, which creates the boxes it attaches to.
        regListeners();
    }

    class UpdateEventHandler implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            // Either box triggers this. The new value is always the single-fold box's state, so
            // clicking the three-fold box stores false.
            workspace.getUndoManager().beginUndoableOperation(elementList);
            for (SheetElement element : elementList) {
                // Any element that is not a FoldThree throws here, after the undo operation has
                // been opened.
                FoldThree mark = (FoldThree) element;
                mark.setDrawAsFoldSingle(foldSingleCheckBox.isSelected());
            }
            // The undo step is recorded even when the clicked box was already selected.
            workspace.getUndoManager().finishUndoableOperation(R.GANGING_MARK_TYPE);
            workspace.repaintBothSides();
        }
    }

}
