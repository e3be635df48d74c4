/*
 * A Swing list of JobResource objects backed by a GangingListModel, with helpers to add, remove,
 * select and reorder entries. Selection shortcuts (all, odd, even, inverted) and move commands
 * (up, down, top, bottom, to a typed row number) come in through the select and move dispatchers
 * and end in index-based calls on the list or the model. Dragging goes through
 * JobResourceTransferHandler, whose drop calls dragChangeOrder. saveSelection and restoreSelection
 * bracket model changes so that the same objects stay selected at their new indices.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.components.AreaSelectionList;
import com.galvovex.common.java6.DropMode;
import com.galvovex.ganging.common.GangingListModel;
import com.galvovex.ganging.model.JobResource;
import com.galvovex.ganging.view.model.DragOrderable;
import com.galvovex.ganging.view.model.MoveTypeEnum;
import com.galvovex.ganging.view.model.Moveable;
import com.galvovex.ganging.view.model.SelectTypeEnum;
import com.galvovex.ganging.view.model.Selectable;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class JobResourceList extends AreaSelectionList implements DragOrderable<JobResource>,Moveable,Selectable {
    private static final long serialVersionUID = -7983493889715645308L;
    /**
     * Holds the objects captured by saveSelection; they are restored by object lookup, not by
     * index, so they survive reordering.
     */
    protected Object[] savedSelection = null;
    /**
     * The comparator used by reorder; it stays null unless setSortMode is called.
     */
    protected Comparator<JobResource> sortMode = null;
    private boolean isDragReOrderEnabled = true;

    public JobResourceList() {
        super(new GangingListModel<JobResource>());
        setOpaque(false);
        setDragEnabled(true);
        setTransferHandler(new JobResourceTransferHandler());
    }

    /**
     * Narrows the type of the model the constructor installs; if the model were replaced with
     * another type, this cast would fail.
     */
    @Override
    public GangingListModel<JobResource> getModel() {
        return  (GangingListModel<JobResource>)super.getModel();
    }

    public List<JobResource> getResourceList(){
        List<JobResource> resourceList = new ArrayList<JobResource>();
        ListModel model = getModel();
        for(int i=0;i<model.getSize();i++) {
            resourceList.add((JobResource)model.getElementAt(i));
        }
        return resourceList;
    }

    public void requestFocus() {
        requestFocusInWindow();
    }

    public void saveSelection() {
        savedSelection = getSelectedValues();
    }

    /**
     * The selection is rebuilt one interval per saved object, and objects no longer in the model
     * (indexOf -1) are dropped. With nothing saved, the list ends up with no selection.
     */
    public void restoreSelection() {
        clearSelection();
        if (savedSelection != null) {
            GangingListModel<JobResource> model = getModel();
            for (Object ele : savedSelection) {
                int i = model.indexOf((JobResource) ele);
                if (i != -1) {
                    addSelectionInterval(i, i);
                }
            }
        }
    }

    /**
     * 选择的行数
     */
    public int getSelectedCount() {
        return getSelectedIndices().length;
    }

    public JobResource getSelectedResource() {
        Object res = this.getSelectedValue();
        if (res != null) {
            return (JobResource)res;
        }
        return null;
    }

    public List<JobResource> getSelectedResourceList(){
        return Arrays.asList(getSelectedResources());
    }

    public JobResource[] getSelectedResources() {
        Object[] selectedValues = getSelectedValues();
        JobResource ress[] = new JobResource[selectedValues.length];
        for(int i=0;i<selectedValues.length;i++) {
            ress[i] = (JobResource)selectedValues[i];
        }
        return ress;
    }

    public void removeAllResources() {
        getModel().removeAll();
    }

    /**
     * An index of -1 appends to the end; any other value inserts at that position.
     */
    public void addResource(int index,JobResource resource){
        if(index == -1) {
            getModel().add(resource);
        } else {
            getModel().insert(resource, index);
        }
    }

    public void removeResource(JobResource resource){
        getModel().removeAll(Arrays.asList(resource));
    }

    public void updateResource(JobResource resource){
        getModel().update(resource);
    }

    public Comparator<JobResource> getSortMode() {
        return sortMode;
    }

    public void setSortMode(Comparator<JobResource> sortMode) {
        this.sortMode = sortMode;
    }

    public void setDragReOrderEnabled(boolean isDragReOrderEnabled){
        this.isDragReOrderEnabled = isDragReOrderEnabled;
    }
    @Override
    @ImplementsInterface
    public boolean isDragReOrderEnabled() {
        return isDragReOrderEnabled;
    }

    @Override
    @ImplementsInterface
    public void setListDropMode(DropMode dropMode) {

    }

    @Override
    @ImplementsInterface
    public void dragChangeOrder(JobResource[] ress) {
        CustomSortMode customSortMode=null;
        if(sortMode!=null&&sortMode instanceof CustomSortMode) {
            customSortMode = (CustomSortMode)sortMode;
        } else {
            customSortMode = new CustomSortMode(getResourceList());
        }
        // The target position comes from the current selection, not the drop point: the dropped
        // resources move to where the first selected resource sits. With nothing selected, or that
        // resource gone from the list, nothing moves.
        List<JobResource> resourceList = getResourceList();
        JobResource[] selResource = getSelectedResources();
        if(selResource!=null&&selResource.length>=1) {
            int pos = resourceList.indexOf(selResource[0]);
            if(pos>=0) {
                moveTo(pos,ress);
            }
        }
    }

    /**
     * Sorting changes indices, so the selection is saved as objects before the sort and re-applied
     * after it.
     */
    private void reorder() {
        saveSelection();
        GangingListModel<JobResource> model = getModel();
        model.sort(sortMode);
        restoreSelection();
    }

    public void selectAll(){
        int sz = getModel().getSize();
        // Skipped for an empty list, where the interval would be 0 to -1.
        if(sz>0) {
            setSelectionInterval(0, sz - 1);
        }
    }

    public void select(List<? extends JobResource> resList){
        List<Integer> indexList = new ArrayList<Integer>();
        ListModel model = getModel();
        int n = model.getSize();
        for(int i=0;i<n;i++) {
            // Rows are matched with contains, so the resources' equals decides what is selected,
            // and every matching row is selected.
            if(resList.contains(model.getElementAt(i))) {
                indexList.add(i);
            }
        }
        setSelectedIndices(indexList);
    }

    public void setSelectedIndices(List<Integer> indexList){
        int[] indexArray = new int[indexList.size()];
        for(int i=0;i<indexArray.length;i++) {
            indexArray[i] = indexList.get(i);
        }
        setSelectedIndices(indexArray);
    }

    /**
     * Inverts the selection: with 4 rows and row 1 selected, rows 0, 2 and 3 end up selected. The
     * inner loop makes this quadratic in the list size.
     */
    public void selectedOtherRows(){
        int size = getModel().getSize();
        int[] selectedIndices = getSelectedIndices();
        List<Integer> indexList = new ArrayList<Integer>(size-selectedIndices.length);
        for(int i=0;i<size;i++) {
            boolean isSelect = false;
            for(int j=0;j<selectedIndices.length;j++) {
                if(i==selectedIndices[j]) {
                    isSelect=true;
                    break;
                }
            }
            if(!isSelect) {
                indexList.add(i);
            }
        }
        setSelectedIndices(indexList);
    }

    public void selectedOddRows(){
        int size = getModel().getSize();
        List<Integer> indexList = new ArrayList<Integer>(size/2+1);
        // Odd means odd 1-based row numbers: for 5 rows, i runs from 1 to 5 and keeps 1, 3 and 5,
        // which gives indices 0, 2 and 4.
        for(int i=1;i<=size;i++) {
            if(i%2!=0) {
                indexList.add(i-1);
            }
        }
        setSelectedIndices(indexList);
    }

    public void selectedEvenRows(){
        int size = getModel().getSize();
        List<Integer> indexList = new ArrayList<Integer>(size/2+1);
        // Even means even 1-based row numbers: for 5 rows this keeps 2 and 4, which gives indices
        // 1 and 3.
        for(int i=1;i<=size;i++) {
            if(i%2==0) {
                indexList.add(i-1);
            }
        }
        setSelectedIndices(indexList);
    }

    @Override
    @ImplementsInterface
    public void moveUp() {
        int[] indices = getSelectedIndices();
        if (indices.length >  0) {
            GangingListModel<JobResource> model = getModel();
            // The model returns where each selected row landed, so the selection follows the moved
            // rows and the topmost one is scrolled into view.
            int[] newIndices = model.moveUp(indices);
            setSelectedIndices(newIndices);
            ensureIndexIsVisible(newIndices[0]);
        }
    }

    @Override
    @ImplementsInterface
    public void moveDown() {
        int[] indices = getSelectedIndices();
        if (indices.length >  0) {
            GangingListModel<JobResource> model = getModel();
            int[] newIndices = model.moveDown(indices);
            setSelectedIndices(newIndices);
            // Scrolls to the last moved row, the one furthest down after moving.
            ensureIndexIsVisible(newIndices[indices.length - 1]);
        }
    }

    @Override
    @ImplementsInterface
    public void moveTo(int pos) {
        GangingListModel<JobResource> model = getModel();
        Object[] objs = getSelectedValues();
        int[] indexes = getSelectedIndices();
        // The model returns the index where the moved block starts, which may differ from the
        // requested pos; the selection then covers the moved rows as one contiguous block.
        pos = model.moveTo(pos,objs,indexes);
        setSelectionInterval(pos,pos+objs.length-1);
        ensureIndexIsVisible(pos);
    }

    public void moveTo(int pos,JobResource[] ress) {
        GangingListModel<JobResource> model = getModel();
        List<JobResource> resourceList = getResourceList();
        int[] indexes = new int[ress.length];
        for(int i=0;i<ress.length;i++) {
            // Positions are looked up with indexOf, so a resource that is not in the list gets -1
            // here.
            indexes[i] = resourceList.indexOf(ress[i]);
        }
        pos = model.moveTo(pos,ress,indexes);
        setSelectionInterval(pos,pos+ress.length-1);
        ensureIndexIsVisible(pos);
    }

    private void moveTo() {
        String moveTo;
        boolean b = false;
        Window win = SwingUtilities.getWindowAncestor(this);
        // Keeps prompting until a usable row number is entered; cancelling the dialog returns null
        // and leaves the loop.
        while (!b) {
            try {
                moveTo = (String) JOptionPane.showInputDialog(win, R.GANGING_MOVELINENUM_NULLTIP, R.MESSAGE_ERROR, JOptionPane.PLAIN_MESSAGE,
                        UIManager.getIcon("OptionPane.informationIcon"), null, "");
                if (moveTo != null) {
                    if (moveTo != null && moveTo.trim().equals("")) {
                        JOptionPane.showMessageDialog(win, R.GANGING_LINENUM_NONETIP, R.MESSAGE_ERROR, JOptionPane.WARNING_MESSAGE);
                        b = false;
                    } else if (moveTo != null && Integer.parseInt(moveTo.trim()) <= getModel().getSize() && Integer.parseInt(moveTo.trim()) > 0) {
                        int pos = Integer.parseInt(moveTo.trim());
                        moveTo(pos - 1);
                        b = true;
                    } else {
                        JOptionPane.showMessageDialog(win, R.GANGING_APPROLINENUM_NULLTIP, R.MESSAGE_ERROR, JOptionPane.WARNING_MESSAGE);
                        b = false;
                    }
                } else {
                    break;
                }
            } catch (NumberFormatException ext) {
                JOptionPane.showMessageDialog(win, R.GANGING_LINENUM_NULLTIP, R.MESSAGE_ERROR, JOptionPane.WARNING_MESSAGE);
                b = false;
            }
        }
    }

    @Override
    @ImplementsInterface
    public void move(MoveTypeEnum moveType) {
        switch (moveType) {
            case Move_To_Up:
                moveUp();
                break;
            case Move_To_Down:
                moveDown();
                break;
            case Move_To_Bottom:
                // Bottom targets the last index, size-1, and top targets index 0; both go through
                // moveTo, which moves the whole selection as one block.
                moveTo(getModel().getSize()-1);
                break;
            case Move_To_Top:
                moveTo(0);
                break;
            case Move_To_No:
                moveTo();
                break;
            default:
                break;
        }
    }

    @Override
    @ImplementsInterface
    public void select(SelectTypeEnum selectType) {
        switch (selectType) {
            case Select_All:
                selectAll();
                break;
            case Select_Odd:
                selectedOddRows();
                break;
            case Select_Even:
                selectedEvenRows();
                break;
            case Select_Other:
                selectedOtherRows();
                break;
            default:
                break;
        }
    }
}
