/*
 * A JTable that sorts by clicking a header, keeps column order and widths in Preferences, and can
 * install a column chooser and select-all header checkboxes. A header click turns the view column
 * into a model index, updates the shared sortColumn and ascent fields and calls
 * SortableTableModel.sortByColumn, so the model must be a SortableTableModel. Header clicks sort
 * only after enableSort has set the sortable columns and installed the listener. While columns are
 * moved or installed by code, skipColumnEvt is set so the column handler does not save that state
 * as a user change.
 */
package com.galvovex.elecroc.common.widget.sort;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.widget.checkbox.GroupCheckBox;
import com.galvovex.elecroc.common.widget.table.SelectAllTableRenderer;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.prefs.Preferences;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * 可以排序的表格.<br>
 */
public class SortableTable<T> extends JTable implements ISortableTable {
	
	/** 可排序的列索引 */
	private int[] sortableColumns = null;
	/** 跳过 Column 事件 */
	private boolean skipColumnEvt = false;
	
	/**
	 * Created on the first enableSort call and reused after that, so later calls never add a
	 * second listener to the header.
	 */
	private HeaderListener headerListener = null;
	/** 表格当前触发排序的列索引(点击了表头) */
	private int pressedColumn = -1;
	/** 表格的排序列索引 */
	private int sortColumn = -1;

	/** 表格是否为正排序 */
	private boolean ascent = true;
	/**
	 * One shared instance, registered in initTable as the default renderer for Object and Date
	 * cells.
	 */
	private SortableTableRenderer renderer = new SortableTableRenderer();
	
	public SortableTable(){
		// initTable comes first, so the renderers and the header renderer are in place before the
		// column-fit mouse listener is added.
		initTable();
		
		regListeners();
		
	}
	
	public SortableTable(TableModel model){
		super(model);
		initTable();
		regListeners();
	}
	
	@Override
	public void setModel(TableModel model) {
        super.setModel(model);
        // Re-applies the current sort to a new model; sortColumn is already a model index from the
        // header click, yet it is converted again as if it were a view index.
        // renderer is still null while the JTable constructor calls this, before field initializers run.
        if(renderer != null && model instanceof SortableTableModel && sortColumn > -1){
        	int modelIndex = convertColumnIndexToModel(sortColumn);
        	((SortableTableModel) getModel()).sortByColumn(modelIndex, ascent);
        }
    }
	/**
	 * 启用了cols参数给定的可排序的列
	 * @param cols
	 */
	public void enableSort(int[] cols){
		// These indices are compared with the view column under the pointer, so they name view
		// positions and not model columns.
		this.sortableColumns = cols;
		enableHeaderListener();
	}
	
	/**
	 * 启用所有列可排序
	 */
	@ImplementsInterface
	public void enableSort(){
		TableColumnModel model = getColumnModel();
				
		int n = model.getColumnCount();
		// Covers the columns present at call time: with 4 columns the array is {0,1,2,3}, and
		// columns added later are not sortable.
		int[] cols = new int[n];
		
		for(int i=0; i<n; i++){
			cols[i] = i;
		}
		
		this.sortableColumns = cols;
		enableHeaderListener();
	}
	
	/**
	 * 安装表头排序监听(只安装一次)<br>
	 */
	private void enableHeaderListener(){
		if(headerListener == null){
			JTableHeader header = getTableHeader();
			// The HeaderListenerTest subclass is used so select-all header checkboxes are handled
			// before the click falls back to sorting.
			headerListener = new HeaderListenerTest(header);
			header.addMouseListener(headerListener);
		}
	}
	/**
	 * 初始化表格
	 */
	private void initTable(){
		// On macOS only, a key listener from SortableTableUI is added to the table.
		boolean isMac = SystemParam.getInstance().isMacOS();
        if (isMac){
        	SortableTableUI myUI = new SortableTableUI();
        	KeyListener keyListener = myUI.createKeyAdapter(this);
 	        this.addKeyListener(keyListener);    	
        }
		
		//单元格间距
		setIntercellSpacing(new Dimension(1, 1));
		setDefaultRenderer(Object.class, renderer);
		setDefaultRenderer(Date.class, renderer);
		// Header cells use their own renderer, apart from the cell renderer above.
		getTableHeader().setDefaultRenderer(new SortableTableHeaderCellRenderer());	
	}
	
	/**
	 * Linear scan of sortableColumns; it is only reached through the header listener, which exists
	 * only after enableSort has set the array.
	 */
	private boolean isSortableColumn(int col){
		boolean b = false;
		
		int n = sortableColumns.length;
		
		for(int i=0; i<n; i++){
			if(col == sortableColumns[i]){
				b = true;
				break;
			}
		}
		return b;
	}
	
	@ImplementsInterface
	public boolean isAscent() {
		return ascent;
	}

	@ImplementsInterface
	public int getSortColumn() {
		return sortColumn;
	}
	
	/**
	 * Sets the field only; the model is not sorted again and the header is not repainted.
	 */
	public void setSortColumn(int column){
		sortColumn = column;
	}
	
	@ImplementsInterface
	public int getPressedColumn() {
		return pressedColumn;
	}
	
	private void regListeners(){
		// Added at construction, whether or not sorting is ever enabled.
		this.getTableHeader().addMouseListener(new ColumnFitAdapter());	
	}
	
	/**
	 * 安装列事件处理器
	 * @param pref preference
	 */
	public void installColumnEventHandler(Preferences pref) {
		//1.用来事件触发后,保存偏好设置.
		installColumnStateEventHandler(pref);
		
		//2.用来显示表字段的选择列表.
		installColumnChooserEventHandler(pref);
	}
	
	/**
	 * 安装列状态事件处理器
	 * @param pref preference
	 */
	public void installColumnStateEventHandler(Preferences pref) {
		// Removing first lets repeated installs replace the handler instead of stacking copies
		// that would each save.
		uninstallColumnStateHandler(pref);
		installColumnStateHandler(pref);
	}
	
	private void installColumnStateHandler(Preferences pref) {
		// One handler instance listens to every current column's properties and to the column
		// model.
		ColumnEventHandler columnEventHandler = new ColumnEventHandler(pref);
		
		// Only columns present now get a property listener; a column added later sends no width
		// changes.
		int n = getColumnModel().getColumnCount();
		for(int i=0 ; i<n ; i++) {
			TableColumn column = getColumnModel().getColumn(i);
			column.addPropertyChangeListener(columnEventHandler);
		}
		getColumnModel().addColumnModelListener(columnEventHandler);
			
		// The restore runs with skipColumnEvt set, so its own moves and width changes are not
		// written back.
		restoreTableColumnStates(pref);
	}
	
	private void uninstallColumnStateHandler(Preferences pref) {
		// The cast requires the column model to be a DefaultTableColumnModel, which is where
		// getColumnModelListeners is available.
		DefaultTableColumnModel columnModel = (DefaultTableColumnModel)getColumnModel();
		int n = columnModel.getColumnCount();
		for(int i= 0; i<n; i++) {
			TableColumn column = getColumnModel().getColumn(i);
			
			for(PropertyChangeListener l : column.getPropertyChangeListeners()) {
				// Matches on the exact class, so only handlers this table installed are removed.
				if(l.getClass()== ColumnEventHandler.class) {
					column.removePropertyChangeListener(l);
				}
			}
		}
		
		for(TableColumnModelListener l : columnModel.getColumnModelListeners()) {
			if(l.getClass() == ColumnEventHandler.class) {
				columnModel.removeColumnModelListener(l);
			}
		}
	}
	
	/**
	 * 安装列选择器事件处理器
	 * @param pref preference
	 */
	public void installColumnChooserEventHandler(Preferences pref) {
		uninstallColumnChooser(pref);
		installColumnChooser(pref);
	}
	
	
	private void installColumnChooser(Preferences pref) {
		// The flag is raised while the chooser installs, so column changes it makes are not saved
		// as user changes.
		skipColumnEvt = true;
		
		SortableTableModel model = (SortableTableModel)getModel();
		// The model's fixed column indices are published as a client property before the chooser
		// is installed on the table.
		putClientProperty("FixedColumns", model.getFixedColumnIndexs());
		
		TableColumnChooser columnChooser = new TableColumnChooser(pref);
		columnChooser.install(this);
		
		skipColumnEvt = false;
	}
	
	private void uninstallColumnChooser(Preferences pref) {
		skipColumnEvt = true;
		
		// Choosers are found among the header's mouse listeners, so each installed chooser is
		// uninstalled.
		for(MouseListener l : getTableHeader().getMouseListeners()) {
			if(l instanceof TableColumnChooser) {
				TableColumnChooser chooser = (TableColumnChooser)l;
				chooser.uninstall(this);
			}
		}
		
		skipColumnEvt = false;
	}
	
	/**
	 * 从偏好设置恢复列顺序和列宽
	 */
	public void restoreTableColumnStates(Preferences pref) {
		String orderStr = pref.get("ColumnOrders", null);
		String widthStr = pref.get("ColumnWidths", null);
		// Nothing is restored unless both keys have been saved.
		if(orderStr== null || widthStr==null)
			return;
		
		// Pattern.quote is used because split takes a regular expression.
		String[] columnIndexs = orderStr.split(Pattern.quote(","));
		String[] columnWidths = widthStr.split(Pattern.quote(","));
		
		// LinkedHashMap keeps the saved order; a repeated index keeps its first position but takes
		// the last width, so "2,0,2" with "50,60,70" gives 2→70 then 0→60.
		LinkedHashMap<Integer,Integer> tableColumns = new LinkedHashMap<Integer,Integer>();
		for(int i=0; i<columnIndexs.length; i++) {
			try {
				int index = Integer.parseInt(columnIndexs[i]);
				int width = Integer.parseInt(columnWidths[i]);
				tableColumns.put(index, width);
			}catch (IllegalArgumentException e) {
				continue;
			}catch(ArrayIndexOutOfBoundsException e) {
				continue;
			}
		}
		
		skipColumnEvt = true;
		
		TableColumnModel columnModel = getColumnModel();
		
		TableModel tableModel = getModel();		
		// toIndex counts the view positions filled so far and grows only when a column is really
		// moved.
		int toIndex = 0;
		for(Map.Entry<Integer, Integer> entry : tableColumns.entrySet()) {
			int columnIndex = entry.getKey();
			int columnWidth = entry.getValue();
			
			// Saved indices past the model's column count are skipped.
			if(columnIndex >= tableModel.getColumnCount())
				continue;
			
			try {
				// Columns are found by identifier, taken here to be the model column name as on
				// columns JTable builds from its model; a column that is not shown throws
				// IllegalArgumentException and is skipped without using a position.
				String columnIdentifier = tableModel.getColumnName(columnIndex);
	
				int fromIndex = columnModel.getColumnIndex(columnIdentifier);
		
				// For a saved order "2,0,1", model column 2 moves to position 0, model 0 to 1 and
				// model 1 to 2, and each one gets its saved width.
				columnModel.moveColumn(fromIndex, toIndex ++);
		
				columnModel.getColumn(toIndex-1).setPreferredWidth(columnWidth);
					
			}catch (IllegalArgumentException e) {
				continue;
			}
			
		}
		
		// The layout is redone so the new preferred widths take effect at once.
		doLayout();
		
		skipColumnEvt = false;
	}

	/**
	 * True when some view column maps to the model column, which means that column is currently
	 * shown.
	 */
	private static boolean isVisibleColumn(TableColumnModel model, int modelCol) {
		for(int i=0 ;i<model.getColumnCount() ; i++) {
			if(model.getColumn(i).getModelIndex()==modelCol)
				return true;
		}
		
		return false;
	}
	
	/**
	 * Saves column state only for user gestures: a resize drag or a column drag in the header.
	 */
	class ColumnEventHandler implements TableColumnModelListener, PropertyChangeListener {
		private Preferences pref;
		
		public ColumnEventHandler(Preferences pref) {
			this.pref = pref;
		}
		
		private void saveColumnStates() {
			saveTableColumnStates(pref);
		}

		@ImplementsInterface
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			if(skipColumnEvt)
				return;
			
			// getResizingColumn is non-null only during a header resize drag, so width changes
			// made by code are not saved.
			if("width".equals(evt.getPropertyName()) && getTableHeader().getResizingColumn()!=null)
				saveColumnStates();
		}
		
		@ImplementsInterface
		@Override
		public void columnAdded(TableColumnModelEvent e) {
		}

		@ImplementsInterface
		@Override
		public void columnMoved(TableColumnModelEvent e) {
			if(skipColumnEvt)
				return;
			
			// A non-null dragged column means the user is dragging in the header; moves made by
			// code are ignored here.
			if(getTableHeader().getDraggedColumn()!=null)
				saveColumnStates();
		}

		@ImplementsInterface
		@Override
		public void columnMarginChanged(ChangeEvent e) {
		}
		
		@ImplementsInterface
		@Override
		public void columnRemoved(TableColumnModelEvent e) {
		}
		
		@ImplementsInterface
		@Override
		public void columnSelectionChanged(ListSelectionEvent e) {
		}
	}
	
	/**
	 * 保存当前的表格列状态
	 */
	public void saveTableColumnStates(Preferences pref) {
		// Writes model indices in view order and the current widths as comma lists; view columns
		// from model 2,0,1 with widths 80,100,60 give "2,0,1" and "80,100,60", the format
		// restoreTableColumnStates reads.
		TableColumnModel columnModel = getColumnModel();
		
		int columnCount = columnModel.getColumnCount();
		StringBuilder order = new StringBuilder();
		StringBuilder width = new StringBuilder();
		
		for(int i=0; i<columnCount; i++) {
			TableColumn column = columnModel.getColumn(i);
			order.append(column.getModelIndex());
			width.append(column.getWidth());
			
			if(i < columnCount-1) {
				order.append(',');
				width.append(',');
			}
		}
		
		pref.put("ColumnOrders", order.toString());
		pref.put("ColumnWidths", width.toString());
	}
	
	
	/**
	 * 设置表格(指定列)首选宽度
	 * @param widths
	 */
	public void setColPreferWidth(int[] widths) {
		TableColumnModel tableColModel = this.getColumnModel();

		// Widths go to view positions 0 to widths.length-1, so the array must not be longer than
		// the column count.
		for(int i=0 ;i <widths.length;i++){
			tableColModel.getColumn(i).setPreferredWidth(widths[i]);
		}
	}
	
	
	/**
	 * 表头的鼠标事件监听,点击可排序列的表头时排序
	 */
	class HeaderListener extends MouseAdapter {
		/** the corresponding table header */
		JTableHeader  header;

		/**
		 * Constructs a header listener that listens to mouse clicks.
		 * @param ahead the corresponding table header
		 */
		HeaderListener(JTableHeader  ahead) {
			this.header = ahead;
		}

		@Override
		public void	mouseClicked (MouseEvent evt) {
			// Only left clicks sort.
			if(! SwingUtilities.isLeftMouseButton(evt))
					return;
			int col = header.columnAtPoint(evt.getPoint());
			if(!isValidClick(evt, col)) return ;
			// sortColumn keeps a model index, so a reordered view still sorts the same data
			// column.
			int sortCol = header.getTable().convertColumnIndexToModel(col);

			// Clicking the column already sorted reverses the order; a new column always starts
			// ascending.
			if(sortColumn==sortCol){
				ascent = !ascent;
			} else{
				ascent = true;
			}
			sortColumn = sortCol;
			
			header.repaint();
			// Editing is stopped before the sort so the edited value is written to its row before
			// the rows move.
			if(header.getTable().isEditing())
				header.getTable().getCellEditor().stopCellEditing();
					
			((SortableTableModel)header.getTable().getModel()).sortByColumn(sortCol, ascent);
			revalidate();	
		}

		/**
		 * Checks whether the click is on a sortable column and not on its boundary.
		 * @param evt the mouse click event
		 * @return true if the user clicked inside the header of a sortable column
		 */
	    private boolean isValidClick(MouseEvent evt, int col) {
	        
	        // A click outside any column gives -1, which no sortable column matches, so it is
	        // rejected.
	        boolean bRet = true;
	        
	        if (!isSortableColumn(col)){
	            // 不可排序的列
	            bRet = false;
			}
	     
	      else{
	    	  	Rectangle rect = header.getHeaderRect(col);
	            int xPos = evt.getPoint().x;

	            // Clicks within 5 pixels of either header edge are left for resizing; with a
	            // header rect at x=100 and width 80, a click at x=103 is ignored and one at 140
	            // sorts.
	            if ((xPos - rect.x < 5) || 
	                ((rect.x + rect.width - xPos) < 5)) { 
	                // on boundary
	            	bRet = false;

	            } 
	     
	        }
	        
	        return bRet;
	    }
	}
	
	/**
	 * A click on view column 0, 8 or 9 whose header renderer is a SelectAllTableRenderer toggles
	 * select-all instead of sorting; every other click goes to the sorting listener.
	 */
	class HeaderListenerTest extends HeaderListener {

		HeaderListenerTest(JTableHeader ahead) {
			super(ahead);
		}
		private SelectAllTableRenderer getRenderer(MouseEvent e) {
			JTableHeader head = (JTableHeader)e.getSource();
			
			int column = getCurrentColumn(e);
			// columnAtPoint gives -1 when the pointer is past the last column.
			if (column == -1)
				return null;
			
			TableCellRenderer headRenderer = head.getColumnModel().getColumn(column).getHeaderRenderer();
			if (headRenderer instanceof SelectAllTableRenderer)
				return (SelectAllTableRenderer)headRenderer;

			return null;
		}
		
		/**
		 * 获得当前列
		 * @param	e	MouseEvent 对象
		 * @return　列索引,不在任何列上时为-1
		 */
		private int getCurrentColumn(MouseEvent e)
		{
			JTableHeader head = (JTableHeader)e.getSource();
		
			Point location = e.getPoint();
			
			return head.columnAtPoint(location);
		}
		
		private boolean isValidColumn(MouseEvent e){
			boolean ret = true;
			int column = getCurrentColumn(e);
			// The positions checked are view indices, so they follow the columns as they are
			// currently ordered.
			if (column == 0 || column==8 || column==9)
				ret = false;
			return ret;
		}
		
		@Override
		public void	mouseClicked (MouseEvent e){
			if(!isValidColumn(e)){
				SelectAllTableRenderer headRenderer = getRenderer(e);
				if(headRenderer != null){
					// The renderer toggles first and its new status then decides the action, so
					// status must be read after togSelected.
					headRenderer.togSelected();
					JComponent source = (JComponent)e.getSource();
					source.repaint();
					
					GroupCheckBox.GroupSelectStatus status = headRenderer.getSelectStatus();		
					boolean isSelected=false;
					switch (status) {
					// A partial state after toggling leaves the rows as they are.
					case PART_SELECTED:
						//部分选中时不处理
						return;
					case ALL_SELECTED:
						isSelected=true;
						break;
					case NONE_SELECTED:
						isSelected=false;
						break;
					}
					
					 int currentColumn = getCurrentColumn(e);
					// selectAll receives a model column, not a view position.
					int modelColumn = convertColumnIndexToModel(currentColumn);
					
					selectAll(isSelected, modelColumn);
					
				}else{
					super.mouseClicked(e);	
				}
			}else{
				super.mouseClicked(e);
			}
		}
	}	
	
	
	/**
	 * 全选/清空
	 * @param isSelected 是/否
	 * @param col 需要全选/清空的列
	 */
	public void selectAll(boolean isSelected, int col){
		// Does nothing in this class; a subclass that overrides it gets the new state and the
		// model column from header clicks.
		return;
	}
}
