/*
 * Edits the horizontal and vertical scale, as percentages, of the page sources of the selected
 * elements, which must all be Page instances because each one is cast to Page. updateProperties
 * reads the scales of the primary view's page on its side, or locks both fields when that page has
 * no source. Pressing Enter in a field validates it and changes only that axis on each page that
 * has a source. It then records before and after snapshots of each changed source into one
 * SnapshotUndoableEdit, hands that edit to the workspace undo manager and repaints both sides.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.R;
import com.galvovex.common.field.FloatField;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.elements.page.PageSource;
import com.galvovex.elecroc.impostpl.template.snapshot.PageSourceSnapShot;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotUndoableEdit;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 元素缩放编辑面板.
 * 只有Page才能变形.
 *
 */
public class ElementScaleEditor extends JPanel implements SheetElementPropertyEditor {

    private static final long serialVersionUID = -5868162801003460276L;

    /**
     * Shows up to three decimals and drops trailing zeros: a scale of 0.5 shows as 50, and 1.23456
     * shows as 123.456.
     */
    private static final DecimalFormat NUM_FMT = new DecimalFormat("0.###");

    private List<? extends SheetElement> elementList;

    private ElementView primaryView;

    private WorkSpacePane workspace;

    private JLabel horPercentageLabel;
    private FloatField horScaleField;
    private JLabel horScaleLabel;
    private JLabel verPercentageLabel;
    private FloatField verScaleField;
    private JLabel verScaleLabel;

    private UpdateEventHandler updateEvent;

    public ElementScaleEditor() {
        initComponents();

        regListeners();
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

    /**
     * Grid layout: the axis label goes in column 1, the field in column 2 and the % sign in column
     * 3; row 0 is horizontal and row 1 is vertical.
     */
    private void initComponents() {
        horPercentageLabel = new JLabel();
        horScaleField = new FloatField();
        horScaleLabel = new JLabel();
        verPercentageLabel = new JLabel();
        verScaleField = new FloatField();
        verScaleLabel = new JLabel();

        this.setLayout(new GridBagLayout());
        this.setBorder(BorderFactory.createTitledBorder(R.GANGING_ZOOM1));

        horScaleLabel.setText(R.WORD_HOR);
        verScaleLabel.setText(R.WORD_VER);

        horScaleField.setColumns(5);
        verScaleField.setColumns(5);

        horPercentageLabel.setText("%");
        verPercentageLabel.setText("%");

        this.add(horScaleLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        this.add(horScaleField, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));
        this.add(horPercentageLabel, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));
        this.add(verScaleLabel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
        this.add(verScaleField, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
        this.add(verPercentageLabel, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
    }

    private void regListeners() {
        updateEvent = new UpdateEventHandler();
        horScaleField.addActionListener(updateEvent);
        verScaleField.addActionListener(updateEvent);

        InputFieldEventHandler.installOnTextFields(horScaleField, verScaleField);
    }

    @Override
    public void updateProperties() {
        // The cast throws ClassCastException if the primary element is not a Page.
        Page page = (Page) primaryView.getSheetElement();
        Side side = primaryView.getSide();
        PageSource pageSource = page.getPageContent(side).getPageSource();
        // Without a page source there is nothing to scale, so the fields show 100 and are made
        // read-only.
        if (pageSource != null) {
            float horScale = pageSource.getHorScale();
            float verScale = pageSource.getVerScale();
            horScaleField.setText(NUM_FMT.format(horScale * 100f));
            verScaleField.setText(NUM_FMT.format(verScale * 100f));
            horScaleField.setEditable(true);
            verScaleField.setEditable(true);
        } else {
            horScaleField.setText("100.0");
            verScaleField.setText("100.0");
            horScaleField.setEditable(false);
            verScaleField.setEditable(false);
        }
    }

    class UpdateEventHandler implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            Object evtSrc = e.getSource();

            // Only the field that fired is validated; a bad value beeps and returns before any
            // page is touched.
            if ((evtSrc == horScaleField && !horScaleField.doValidate())
                    || (evtSrc == verScaleField && !verScaleField.doValidate())) {
                Toolkit.getDefaultToolkit().beep();
                return;
            }

            workspace.getGangingModel();
            Side side = primaryView.getSide();

            // Chosen before the loop so the edit's undo and redo text names the axis that was
            // edited.
            String redoUndoText = (evtSrc == horScaleField) ? R.GANGING_SCALING_HORIZONTAL_MODIFY : R.GANGING_SCALING_VERTICAL_MODIFY;
            SnapshotUndoableEdit edit = new SnapshotUndoableEdit(redoUndoText);

            for (SheetElement element : elementList) {
                // Each element in the list must be a Page, or this cast throws.
                Page page = (Page) element;
                PageSource pageSource = page.getPageContent(side).getPageSource();

                // Pages with no source on this side are skipped and add nothing to the edit.
                if (pageSource != null) {
                    // Taking snapshots on both sides of the setter lets the edit restore either
                    // state; an initialSnapshot taken after the setter would make undo restore the
                    // new value.
                    PageSourceSnapShot initialSnapshot = new PageSourceSnapShot(pageSource);

                    if (evtSrc == horScaleField) {
                        // The field holds a percentage, so 150 becomes a scale of 1.5. Only the
                        // axis that fired changes, and every page keeps its own value on the other
                        // axis.
                        pageSource.setHorScale(horScaleField.getFloatValue() / 100f);
                    } else if (evtSrc == verScaleField) {
                        pageSource.setVerScale(verScaleField.getFloatValue() / 100f);
                    }
                    PageSourceSnapShot endSnapshot = new PageSourceSnapShot(pageSource);

                    edit.add(pageSource, initialSnapshot, endSnapshot);
                    // Also registers the page with the edit as an element whose properties
                    // changed.
                    edit.addPropertiesChangedElement(page);
                }
            }

            // The edit is built by hand from snapshots and added directly, instead of using the
            // begin/finish pair the position and rotation editors use.
            workspace.getUndoManager().addEdit(edit);
            workspace.repaintBothSides();

        }
    }
}
