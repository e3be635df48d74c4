/*
 * Drag-and-drop handler for JobResource selections. createTransferable packages the selected
 * resources from a list or a resource table and shows a shared drag icon window, and exportDone
 * hides that window when the drag ends. Drops are accepted only on non-table components offering
 * the resource flavor, and importData passes them to JobResourceList.dragChangeOrder. Drags can
 * therefore start in tables but can only reorder lists.
 */
package com.galvovex.ganging.view;

import com.galvovex.ganging.editor.dnd.DragIconWindow;
import com.galvovex.ganging.model.JobResource;
import com.galvovex.ganging.view.model.InputResourceTableModel;
import com.galvovex.ganging.view.model.OptimizeResourceTableModel;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.TransferHandler;

public class JobResourceTransferHandler extends TransferHandler {

    @Override
    protected Transferable createTransferable(JComponent c){
        JobResource[] ress = getSelectedResources(c);
        // Returning null when nothing is selected means no drag starts.
        if(ress==null||ress.length==0) {
            return null;
        }
        JobResourceTransferable transferable = new JobResourceTransferable(ress);
        showDragGlassPane(transferable);
        return transferable;
    }

    private void showDragGlassPane(Transferable transferable) {
        DragIconWindow iconWindow = DragIconWindow.getSharedInstance();
        iconWindow.showDragIcon(getVisualRepresentation(transferable));
    }

    @Override
    public Icon getVisualRepresentation(Transferable t) {
        if(t instanceof JobResourceTransferable){
            return ((JobResourceTransferable) t).getDragIcon();
        }
        return null;
    }

    @Override
    public int getSourceActions(JComponent c){
        return COPY_OR_MOVE;
    }

    @Override
    public boolean canImport(JComponent comp, DataFlavor[] transferFlavors){
        // Tables never accept drops, even though they can be drag sources.
        if(comp instanceof JTable) {
            return false;
        }
        for(DataFlavor transferFlavor:transferFlavors) {
            // The flavor is compared by reference, so only the flavor constant itself matches, not
            // an equal flavor built elsewhere.
            if(transferFlavor == JobResourceTransferable.PDFPAGES_DATA_FLAVOR){
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean importData(JComponent comp, Transferable transferable){
        try {
            // Only a JobResourceList applies the drop; any other component gets false, as does a
            // transfer failure, which is printed and then ignored.
            if(transferable.isDataFlavorSupported(JobResourceTransferable.PDFPAGES_DATA_FLAVOR)&&comp instanceof JobResourceList){
                JobResource[] ress = (JobResource[])transferable.getTransferData(JobResourceTransferable.PDFPAGES_DATA_FLAVOR);
                ((JobResourceList)comp).dragChangeOrder(ress);
                return true;
            }

        } catch (UnsupportedFlavorException e) {
            e.printStackTrace();
        } catch (IOException e){
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void exportDone(JComponent source, Transferable data, int action) {
        // This runs at the end of each drag, whether it was dropped or cancelled, so the icon
        // shown in createTransferable is hidden either way.
        DragIconWindow iconWindow = DragIconWindow.getSharedInstance();
        iconWindow.hideDragIcon();
    }

    private JobResource[] getSelectedResources(JComponent c) {
        if( c instanceof JList) {
            JList pdfList = (JList) c;
            Object[] values = pdfList.getSelectedValues();
            JobResource[] pages = new JobResource[values.length];
            // arraycopy checks element types, so a value in the list that is not a JobResource
            // throws ArrayStoreException.
            System.arraycopy(values,0,pages,0,values.length);
            return pages;
        } else if(c instanceof JTable) {
            JTable table = (JTable)c;
            int[] rows = table.getSelectedRows();
            JobResource[] jobResources = new JobResource[rows.length];
            // Only the two known resource table models are read; for any other model or component
            // this returns null, so no drag starts.
            if(table.getModel() instanceof InputResourceTableModel){
                InputResourceTableModel model = (InputResourceTableModel)table.getModel();
                for(int i=0;i<rows.length;i++) {
                    jobResources[i] = model.get(rows[i]);
                }
                return jobResources;
            } else if(table.getModel() instanceof OptimizeResourceTableModel){
                OptimizeResourceTableModel model = (OptimizeResourceTableModel)table.getModel();
                for(int i=0;i<rows.length;i++) {
                    jobResources[i] = model.get(rows[i]);
                }
                return jobResources;
            }
        }
        return null;
    }
}
