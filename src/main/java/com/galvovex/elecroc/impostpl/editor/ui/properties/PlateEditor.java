/*
 * Swing panel that edits the media of the plate shown by the primary selected view. A combo box
 * lists the stored media plus a custom entry, and two parameter panes show the media's size and
 * its guideline, central and punch marks. setSheetElements loads the model into the controls
 * through updateProperties, which raises skipEvent so that filling the controls programmatically
 * does not feed back into the model. Combo selections and pane edits each build a candidate media
 * and hand it to updateWorkingSpace. updateWorkingSpace copies the candidate's values onto the
 * plate's existing media inside one undoable operation and refreshes the workspace, so
 * setWorkSpacePane must be called before any user edit.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.event.SheetStructureChangeEvent;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.Media;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.elements.background.Plate;
import com.galvovex.elecroc.impostpl.template.elements.background.Stock;
import com.galvovex.elecroc.impostpl.template.smartmark.CentralSmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.GuideLineSmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.PunchSmartMark;
import com.galvovex.ganging.common.MediaStockComboRenderer;
import com.galvovex.ganging.manager.MediaMarkParamPane;
import com.galvovex.ganging.manager.MediaParamPane;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PlateEditor extends JPanel implements SheetElementPropertyEditor, ChangeListener, ActionListener {

    private static final long serialVersionUID = -2895214553487018366L;
    /**
     * Marker entry that is always added last to the combo box; when the plate's media equals it,
     * both parameter panes become editable.
     */
    public static final Media MEDIA_CUSTOM = new Media("<CUSTOM>");

    private List<? extends SheetElement> elementList; // selected sheet element
    // list
    private ElementView primaryView;
    private WorkSpacePane workspace;
    private ServiceFactory serviceFactory;

    private JLabel mediaLabel;
    private JComboBox mediaComboBox;

    private MediaParamPane mediaPropertyPanel;
    private MediaMarkParamPane mediaMarkPropertyPanel;

    /**
     * True while updateProperties fills the controls, so the ActionEvents fired by removeAllItems,
     * addItem and setSelectedItem, and any pane change events, return early in actionPerformed and
     * stateChanged instead of writing back to the plate.
     */
    private boolean skipEvent = false;

    /**
     * initComponents must run before regListeners, because the listeners attach to the components
     * it creates; the combo box stays empty until the first updateProperties.
     */
    public PlateEditor(ServiceFactory serviceFactory) {
        this.serviceFactory = serviceFactory;
        initComponents();
        regListeners();
    }

    private void initComponents() {
        mediaLabel = new JLabel(R.GANGING_PLATE);
        mediaComboBox = new JComboBox();
        mediaPropertyPanel = new MediaParamPane();
        mediaPropertyPanel.setNameVisible(false);
        mediaMarkPropertyPanel = new MediaMarkParamPane();


        setBorder(BorderFactory.createTitledBorder(R.GANGING_FEATURE));
        setLayout(new GridBagLayout());
        // Row 2 holds the label and combo box; row 3 places the media pane in columns 0 to 1 and
        // the mark pane in columns 2 to 3, and the two panes share the extra width through weights
        // of 0.5 each.
        add(mediaLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(0, 10, 10, 10), 0, 0));
        add(mediaComboBox, new GridBagConstraints(1, 2, 2, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 10, 10), 0, 0));
        add(mediaPropertyPanel, new GridBagConstraints(0, 3, 2, 1, 0.5, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(0, 10, 10, 10), 0, 0));


        add(mediaMarkPropertyPanel, new GridBagConstraints(2, 3, 2, 1, 0.5, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(0, 0, 10, 10), 0, 0));

    }

    private void regListeners() {
        mediaComboBox.addActionListener(this);
        mediaPropertyPanel.setParamChangeGranularity(true);
        mediaMarkPropertyPanel.setParamChangeGranularity(true);
        // Parameter edits in either pane arrive at stateChanged.
        mediaPropertyPanel.addParamChangeListener(this);
        mediaMarkPropertyPanel.addParamChangeListener(this);
    }

    /**
     * Reloads the stored media from the media service on every call, then appends MEDIA_CUSTOM and
     * passes its index to the renderer; with 3 stored media, for example, the custom entry sits at
     * index 3.
     */
    private void updateMediaComboBox() {
        List<Media> mediaList = serviceFactory.getMediaService().findAll();
        mediaComboBox.removeAllItems();
        for (Media media : mediaList) {
            mediaComboBox.addItem(media);
        }
        mediaComboBox.addItem(MEDIA_CUSTOM);
        mediaComboBox
                .setRenderer(new MediaStockComboRenderer(mediaComboBox.getItemCount() - 1));
    }

    // ~ Methods
    // ---------------------------------------------------------------------------------------------------

    public JComponent getComponent() {
        return this;
    }

    public void setWorkSpacePane(WorkSpacePane workspace) {
        this.workspace = workspace;
    }

    /**
     * Requires primaryView to be set and its element to be a Plate; the combo box is rebuilt
     * before it is selected, so that the selection is made against the current media list.
     */
    public void updateProperties() {
        skipEvent = true;
        Plate plate = (Plate) this.primaryView.getSheetElement();

        Media media = plate.getMedia();
        updateMediaComboBox();
        mediaComboBox.setSelectedItem(media);
        mediaPropertyPanel.setMedia(media);
        mediaMarkPropertyPanel.setGuideLineMark(media.getGuidelineMark());
        mediaMarkPropertyPanel.setCentralMark(media.getCentralMark());
        mediaMarkPropertyPanel.setPunchMarkEnabled(media.getPunchMark().isEnabled());
        mediaMarkPropertyPanel.updateMediaSize(media.getWidth(), media.getHeight());
        boolean customMedia = media.equals(MEDIA_CUSTOM);
        mediaPropertyPanel.setEditable(customMedia);
        mediaMarkPropertyPanel.setEditable(customMedia);

        skipEvent = false;
    }

    /**
     * handle the <code>mediaComboBox</code> selection event.
     */
    public void actionPerformed(ActionEvent e) {
        // Combo changes made by updateProperties are ignored here.
        if (skipEvent) {
            return;
        }

        Plate plate = (Plate) this.primaryView.getSheetElement();

        Media oldMedia = plate.getMedia();
        Media selectedMedia = (Media) mediaComboBox.getSelectedItem();
        Media newMedia;
        // Picking the custom entry copies the plate's current media and renames it, so size and
        // marks carry over under the custom name; any other choice copies the stored media, so
        // updateWorkingSpace reads from a CopyHelper copy rather than from the combo item itself.
        if (selectedMedia.equals(MEDIA_CUSTOM)) {
            CopyHelper copyHelper = new CopyHelper(false);
            newMedia = (Media) copyHelper.copy(oldMedia);
            newMedia.setName("<CUSTOM>");
        } else {
            CopyHelper copyHelper = new CopyHelper(false);
            newMedia = (Media) copyHelper.copy(selectedMedia);
        }
        // adjust paper size & media size
        updateWorkingSpace(newMedia);
    }

    /**
     * Rebuilds a candidate from both panes: the media pane supplies size and device settings, the
     * mark pane supplies the mark states, and the name comes from the combo box's selected item,
     * so a pane edit keeps the current entry's name.
     */
    public void stateChanged(ChangeEvent e) {
        if (skipEvent) {
            return;
        }

        Media media = mediaPropertyPanel.getMedia();
        // A null media from the pane means there is nothing to apply.
        if (media != null) {
            media.getPunchMark().setEnabled(mediaMarkPropertyPanel.isPunchMarkEnabled());
            media.setGuidelineMark(mediaMarkPropertyPanel.getGuideLineMark());
            media.setCentralMark(mediaMarkPropertyPanel.getCentralMark());
            media.setName(mediaComboBox.getSelectedItem().toString());
            // Keeps the mark pane in step with a width or height just edited in the media pane.
            mediaMarkPropertyPanel.updateMediaSize(media.getWidth(), media.getHeight());
            updateWorkingSpace(media);
        }
    }

    /**
     * Stores the selection and refreshes every control from the primary view's plate.
     */
    public void setSheetElements(List<? extends SheetElement> elementList,
                                 ElementView primaryView) {
        this.elementList = elementList;
        this.primaryView = primaryView;
        updateProperties();
    }

    /**
     * Applies the candidate media to the plate in place: the plate's existing media, stock and
     * mark objects are updated rather than replaced, so anything else that holds them sees the new
     * values.
     */
    private void updateWorkingSpace(Media media) {
        Plate plate = (Plate) this.primaryView.getSheetElement();
        Paper paper = plate.getPaper();
        Media currentMedia = plate.getMedia();
        Stock currentStock = paper.getStock();

        // The enabled flags are compared before any mutation, because after the snapshot restores
        // below the current marks would equal the candidate. For example, current punch mark on
        // and candidate off makes structureChanged1 true.
        boolean structureChanged1 = media.getPunchMark().isEnabled() != currentMedia
                .getPunchMark().isEnabled();
        boolean structureChanged2 = media.getGuidelineMark().isEnabled() != currentMedia
                .getGuidelineMark().isEnabled();
        boolean structureChanged3 = media.getCentralMark().isEnabled() != currentMedia
                .getCentralMark().isEnabled();
        GuideLineSmartMark currentGuidelineMark = currentMedia.getGuidelineMark();
        PunchSmartMark currentPunchMark = currentMedia.getPunchMark();
        CentralSmartMark centralMark = currentMedia.getCentralMark();

        // The objects that are about to be mutated are registered before the first change, so one
        // undo step reverts the plate size, the media fields, the marks and the stock together.
        workspace.getUndoManager().beginUndoableOperation(plate, currentMedia, currentStock,
                currentGuidelineMark, currentPunchMark, centralMark);

        // Plate
        plate.setWidth(media.getWidth());
        plate.setHeight(media.getHeight());

        // Media
        currentMedia.setName(media.getName());
        currentMedia.setDeviceType(media.getDeviceType());
        currentMedia.setWidth(media.getWidth());
        currentMedia.setHeight(media.getHeight());
        // Each mark's state is transferred by taking a snapshot of the candidate's mark and
        // restoring it into the plate's existing mark object.
        media.getGuidelineMark().createSnapshot(null).restore(currentGuidelineMark);
        media.getPunchMark().createSnapshot(null).restore(currentPunchMark);
        media.getCentralMark().createSnapshot(null).restore(centralMark);

        // adjust "<SAME_SIZE_WITH_MEDIA>" stock's size to Media's
        if ("<SAME_SIZE_WITH_MEDIA>".equals(currentStock.getName())) {
            currentStock.setWidth(media.getWidth());
            currentStock.setHeight(media.getHeight());
        }

        workspace.getUndoManager().finishUndoableOperation(R.GANGING_LAYOUTPROPERTIES_MODIFY);

        // A structure event is fired only when a mark was switched on or off; size-only changes
        // skip it.
        if (structureChanged2 || structureChanged3 || structureChanged1) {
            List<SheetElement> parent = new ArrayList<SheetElement>();
            parent.add(plate);
            workspace.getGangingModel().fireStateChanged(
                    new SheetStructureChangeEvent(workspace.getGangingModel(), parent));
        }

        // Zooming at the unchanged scale re-lays out the view for the new plate size before both
        // sides are repainted.
        workspace.zoomOnCenterPoint(workspace.getZoomScale());
        workspace.repaintBothSides();
    }


}
