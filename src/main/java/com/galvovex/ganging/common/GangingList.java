/*
 * A Swing list over a movable model that adds bulk selection patterns (all, odd rows, even rows,
 * inverted, by value) and reordering of the selected rows. Selection helpers build index lists and
 * apply them through setSelectedIndices(List), which converts them to the int[] form JList takes.
 * Move operations hand the current selection to the MoveableListModel, which returns where the
 * rows ended up; the list then reselects those rows and scrolls them into view. The select and
 * move entry points turn enum commands into these calls, and one move command asks the user for a
 * 1-based target row.
 */
package com.galvovex.ganging.common;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.components.AreaSelectionList;
import com.galvovex.ganging.view.model.MoveTypeEnum;
import com.galvovex.ganging.view.model.Moveable;
import com.galvovex.ganging.view.model.SelectTypeEnum;
import com.galvovex.ganging.view.model.Selectable;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class GangingList<T> extends AreaSelectionList implements Moveable, Selectable{
	private static final long serialVersionUID = 3835197837748840818L;

	public GangingList(MoveableListModel<T> dataModel) {
		super(dataModel);
	}

	@Override
	public MoveableListModel<T> getModel() {
		// The constructor only accepts a MoveableListModel, and this cast relies on the installed
		// model still being one.
		return (MoveableListModel<T>)super.getModel();
	}

    public int getSelectedCount() {
		return this.getSelectedIndices().length;
	}
    
    @SuppressWarnings("unchecked")
	@Override
	public T getSelectedValue(){
    	return (T) super.getSelectedValue();
	}
    
	@SuppressWarnings("unchecked")
	public List<T> getSelectedValueList(){
		// JList returns the selected values in ascending index order, so the typed list keeps that
		// order.
		Object[] rvTmp = super.getSelectedValues();
		List<T> rv = new ArrayList<T>(rvTmp.length);
		for(Object v : rvTmp){
			rv.add((T)v);
		}
		return rv;
	}

	@ImplementsInterface
	public void select(SelectTypeEnum selectType) {
		switch (selectType) {
		case Select_All:
			selectAll();
			break;
		case Select_Odd:
		// Both odd constants lead to the same helper, and so do both even constants below.
		case Select_Odd_Row:
			selectedOddRows();
			break;
		case Select_Even:
		case Select_Even_Row:
			selectedEvenRows();
			break;
		case Select_Other:
			selectedOtherRows();
			break;
		default:
			break;
		}
	}

	public void selectAll() {
		int sz = this.getModel().getSize();
		// The guard leaves an empty model untouched instead of passing the interval 0..-1.
		if(sz > 0)
			this.setSelectionInterval(0, sz - 1);
	}

	public void select(List<T> data) {
		List<Integer> indexList = new ArrayList<Integer>();
		ListModel model = this.getModel();
		int n = model.getSize();
		for (int i = 0; i < n; i++) {
			// Matching uses equals through contains, so every row equal to a requested item is
			// selected, and items not in the model are ignored.
			if (data.contains(model.getElementAt(i))) {
				indexList.add(i);
			}
		}
		this.setSelectedIndices(indexList);
	}
	
	public void setSelectedIndices(List<Integer> indexList){
		
		int[] indexArray = new int[indexList.size()];
		for (int i = 0; i < indexArray.length; i++) {
			indexArray[i] = indexList.get(i);
		}
		this.setSelectedIndices(indexArray);
	}

	public void selectedOtherRows() {
		int size = this.getModel().getSize();
		int[] selectedIndices = this.getSelectedIndices();
		// Capacity is the count of unselected rows; for 4 rows with row 1 selected that is 3, and
		// the result is {0, 2, 3}.
		List<Integer> indexList = new ArrayList<Integer>(size - selectedIndices.length);
		for (int i = 0; i < size; i++) {

			// 查找一样的则不计入
			boolean isSelect = false;
			for (int j = 0; j < selectedIndices.length; j++) {
				if (i == selectedIndices[j]) {
					isSelect = true;
					break;
				}
			}
			if(!isSelect)
				indexList.add(i);

		}
		setSelectedIndices(indexList);
	}

	public void selectedOddRows() {
		int size = this.getModel().getSize();
		List<Integer> indexList = new ArrayList<Integer>(size/2 + 1);
		// The loop counts rows from 1, so "odd" means 1-based odd rows; for 5 rows this selects
		// indices 0, 2, 4.
		for (int i = 1; i <= size; i++) {
			if (i % 2 != 0) {
				indexList.add(i - 1);
			}
		}
		setSelectedIndices(indexList);
	}

	public void selectedEvenRows() {
		int size = this.getModel().getSize();
		List<Integer> indexList = new ArrayList<Integer>(size/2 + 1);
		// Even 1-based rows map to indices 1 and 3 for 5 rows.
		for (int i = 1; i <= size; i++) {
			if (i % 2 == 0) {
				indexList.add(i - 1);
			}
		}
		setSelectedIndices(indexList);
	}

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
			// For 10 rows the bottom target is index 9.
			moveTo(this.getModel().getSize() -1);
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
	
	public void moveUp(){
		int[] indices=this.getSelectedIndices();
		if (indices.length>0){
			MoveableListModel<T> model=this.getModel();
			int[] newIndices=model.moveUp(indices);
			this.setSelectedIndices(newIndices);
			// After moving up, the first moved row is the one most likely to leave the top of the
			// view, so it is scrolled into sight.
			this.ensureIndexIsVisible(newIndices[0]);
		}
	}
	
	public void moveDown(){
		int[] indices=this.getSelectedIndices();
		if (indices.length>0){
			MoveableListModel<T> model=this.getModel();
			int[] newIndices=model.moveDown(indices);
			this.setSelectedIndices(newIndices);
			// Moving down scrolls to the last moved row for the same reason.
			this.ensureIndexIsVisible(newIndices[indices.length-1]);
		}
	}
	
	/**
	 * 移动选中元素
	* @param pos 0-based
	 */
	public void moveTo(int pos){
		MoveableListModel<T> model=this.getModel();
		Object[] objs=this.getSelectedValues();
		int[] indexes=this.getSelectedIndices();
		int newPos=model.moveTo(pos,objs,indexes);
		// The model returns the start of the moved block, and the selection is reset as one
		// contiguous run covering all moved items.
		this.setSelectionInterval(newPos,  newPos+objs.length-1);
		this.ensureIndexIsVisible(newPos);
	}	
	
	/**
	 * 
	* @Title: moveTo 
	* @Description: 移动指定元素
	* @param pos 目标位置，从0开始
	* @param ress 要移动的元素
	 */
	@SuppressWarnings("unchecked")
	public void moveTo(int pos,T[] ress){
		MoveableListModel<T> model=this.getModel();
		List<T> data=model.getData();
		int[] indexes=new int[ress.length];
		for(int i=0;i<ress.length;i++){
			// Each position is the first occurrence found by indexOf in the model's data.
			indexes[i]=data.indexOf(ress[i]);
		}
		int newPos=model.moveTo(pos,ress,indexes);
		this.setSelectionInterval(newPos,  newPos+ress.length-1);
		this.ensureIndexIsVisible(newPos);
	}
	

	/**
	 * 弹出输入框，移动选中元素
	 * 
	 */
	private void moveTo() {
		Window win = SwingUtilities.getWindowAncestor(this);
		// 弹出输入框
		boolean b = false;
		// The prompt repeats until a valid row is entered or the dialog is cancelled.
		while (b == false) {
			try {
				String moveTo = (String) JOptionPane.showInputDialog(win,
						R.GANGING_MOVELINENUM_NULLTIP, //$NON-NLS-1$
						R.MESSAGE_ERROR, //$NON-NLS-1$
						JOptionPane.PLAIN_MESSAGE, UIManager
								.getIcon("OptionPane.informationIcon"), null, //$NON-NLS-1$
						""); //$NON-NLS-1$
				// 输入框未取消
				if (moveTo != null) {
					// Blank or whitespace-only input shows a warning and the prompt repeats.
					if (moveTo != null && moveTo.trim().equals("")) { //$NON-NLS-1$
						JOptionPane.showMessageDialog(win,
								R.GANGING_LINENUM_NONETIP, //$NON-NLS-1$
								R.MESSAGE_ERROR, JOptionPane.WARNING_MESSAGE);
						b = false;
					} else if (moveTo != null
							&& Integer.parseInt(moveTo.trim()) <= this.getModel().getSize()
							&& Integer.parseInt(moveTo.trim()) > 0) {
						// The input is 1-based; with 10 rows, " 3 " trims to 3 and moves the
						// selection to index 2, while 0 or 11 falls to the range warning.
						int pos = Integer.parseInt(moveTo.trim());
						moveTo(pos - 1);
						b = true;
					} else {
						JOptionPane.showMessageDialog(win,
								R.GANGING_APPROLINENUM_NULLTIP, //$NON-NLS-1$
								R.MESSAGE_ERROR, JOptionPane.WARNING_MESSAGE);
						b = false;
					}
				} else {
					// A null result means the dialog was cancelled, so nothing is moved.
					return;
				}
			} catch (NumberFormatException ext) {
				// Non-numeric input makes parseInt throw, which gives its own warning before the
				// prompt repeats.
				JOptionPane.showMessageDialog(win,
						R.GANGING_LINENUM_NULLTIP, //$NON-NLS-1$
						R.MESSAGE_ERROR, JOptionPane.WARNING_MESSAGE);
				b = false;
			}
		}
	}
}
