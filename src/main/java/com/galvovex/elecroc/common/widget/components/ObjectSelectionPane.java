/*
 * Shows a list of objects, each row drawn with a leading check box, and keeps each object's
 * checked state in a map apart from the list's own highlight selection. Mouse presses on the check
 * box area, the space key, the two buttons, Ctrl+A and setSelectedObjects all change that map,
 * repaint the list and then notify ChangeListeners through fireSelectionChanged. The renderer
 * reads the same map when it paints each row. The panel can be embedded directly, or shown in a
 * modal dialog by showDialog or showDialog2, which return checked indices or checked objects, or
 * null when not confirmed.
 */
package com.galvovex.elecroc.common.widget.components;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.Beans;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 对象列表时的状态选择面板。默认为JList，将每个列表项的renderer设置为内部包含JCHeckBox，允许标示每个列表项的选择/非选择状态。<br>
 * 比较特别的是，它能单独作为一个选择面板加入到用户界面中，也能配合对话框显示。
 * 
 * @param <T>	- 列表对象的类型
 */
public class ObjectSelectionPane<T> extends JPanel implements ActionListener, MouseListener {

	/**
	 * One instance draws every row; mousePressed also asks it for the check box width to decide
	 * whether a press toggles a row.
	 */
	private ObjectSelectionStateRenderer renderer;	// 选择状态的Renderer

	/**
	 * The model is always a DefaultListModel, because setObjects casts it back to that type to
	 * refill it.
	 */
	private JList objectList		= new AreaSelectionList(new DefaultListModel());;
	private JScrollPane scrollPane	= new JScrollPane(objectList);

	private JButton selectAllButton		= new JButton(SystemParam.getInstance().getString("word.selectAll", "全选"));
	private JButton selectNoneButton	= new JButton(SystemParam.getInstance().getString("command.clear", "清除"));

	/**
	 * Holds a copy of the last collection passed to setObjects; it starts empty so getObjects
	 * works before any objects are set.
	 */
	private Collection<T> objects					= Collections.emptyList();
	/**
	 * Checked state per object, keyed by equality, so two equal objects in the list share one
	 * state. Every object in the model has an entry, which the renderer and the getters rely on
	 * when they read it.
	 */
	private Map<T, Boolean> selectionMap			= new HashMap<T, Boolean>();

	/**
	 * Grid row for the next extra component; rows 0 to 2 are taken by the list, which spans three
	 * rows.
	 */
	private int extraCompY	= 3;		// extra component的Y坐标方向起始位置

	/**
	 * 构造函数
	 */
	public ObjectSelectionPane() {
		this(null);
	}
    
	/**
	 * 构造函数
	 * 
	 * @param objects
	 */
	public ObjectSelectionPane(Collection<T> objects) {
		super(new GridBagLayout());
		// The list fills column 0 over three rows and takes all extra space; the buttons sit
		// stacked in column 1.
		this.add(scrollPane, new GridBagConstraints(0, 0, 1, 3, 1.0, 1.0, 
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 10), 0, 0));
		this.add(selectAllButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, 
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
		this.add(selectNoneButton, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, 
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
		
		this.renderer	= new ObjectSelectionStateRenderer();
		objectList.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		objectList.setCellRenderer(renderer);
		objectList.setOpaque(false);
		scrollPane.setOpaque(false);
		scrollPane.getViewport().setOpaque(false);
		// Scrolls 22 pixels per wheel or arrow step.
		scrollPane.getVerticalScrollBar().setUnitIncrement(22);
		scrollPane.setPreferredSize(new Dimension(300, 300));
		
		// Mouse presses on the list are handled by mousePressed below.
		objectList.addMouseListener(this);
		// 按空格键时，多选按钮状态切换
		objectList.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), "toggle-selection");
		// The first highlighted row decides the new state and every highlighted row is set to it,
		// so mixed rows become uniform. For example, with rows A checked and B unchecked
		// highlighted, both become unchecked.
		objectList.getActionMap().put("toggle-selection", new AbstractAction(){

			@Override
			public void actionPerformed(ActionEvent e) {
				boolean b = false;
				Object[] selectedObjects	= objectList.getSelectedValues();
				for(int i=0; i<selectedObjects.length; i++) {
					Object obj	= selectedObjects[i];
					if(i == 0) {
						b = !selectionMap.get(obj);
					}
					selectionMap.put((T)obj, b);
				}
				// Nothing is repainted or announced when no row is highlighted.
				if(selectedObjects.length > 0) {
					objectList.repaint();
					fireSelectionChanged();
				}
			}
			
		});
		
		selectAllButton.addActionListener(this);
		selectNoneButton.addActionListener(this);
		// 加入全选快捷键
		getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_A, KeyEvent.CTRL_MASK), "select-all");
		// Bound to the whole focused window, so Ctrl+A checks all rows even when the list itself
		// has no focus.
		getActionMap().put("select-all", new AbstractAction(){

			@Override
			public void actionPerformed(ActionEvent e) {
				selectAll();
			}
			
		});
		
		// The no-argument constructor passes null here, leaving the list empty.
		if(objects != null) {
			setObjects(objects);
		}
		
		// Installs the custom button look only at run time, not inside a GUI builder.
		if(!Beans.isDesignTime()) {
			ECButtonUI ec = ECButtonUI.getDefaultButtonUI();
			ec.installButtonUI(selectAllButton);
			ec.installButtonUI(selectNoneButton);
		}
		
		UIUtil.setAllTransparent(this, false);
	}

	/**
	 * Shared by both buttons: the select-all button sets every entry true, any other source sets
	 * them all false.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		for(Map.Entry<T, Boolean> entry : selectionMap.entrySet()) {
			entry.setValue(e.getSource() == selectAllButton);
		}
		objectList.repaint();
		
		fireSelectionChanged();
	}

	/**
	 * 选中所有的对象
	 */
	public void selectAll() {
		// Clicks the button so the same path as a user click runs, including repaint and
		// notification.
		selectAllButton.doClick(0);
	}
	
	/**
	 * 清除所有对象的选择状态
	 */
	public void selectNone() {
		selectNoneButton.doClick(0);
	}
	
	/**
	 * 设置本控件的对象
	 * 
	 * @param objects
	 */
	public void setObjects(Collection<? extends T> objects) {
		// Replaces the list contents and resets every object to unchecked; no change event is
		// fired here.
		this.objects	= new ArrayList<T>(objects);
		DefaultListModel model = (DefaultListModel) objectList.getModel();
		model.removeAllElements();
		// A fresh map drops state for objects no longer in the list.
		selectionMap = new HashMap<T, Boolean>();
		for(T obj : objects) {
			selectionMap.put(obj, false);
			model.addElement(obj);
		}
	}

	/**
	 * 获取选择项的名称。如果子类需要在列表中处理这个对象的显示，需要对本函数进行重载
	 * 
	 * @param obj
	 * @return
	 */
	protected String getObjectName(T obj) {
		// Text shown after the check box in each row; subclasses override this to change the
		// label.
		return obj.toString();
	}
	
	/**
	 * 获取所有的对象列表
	 * 
	 * @return
	 */
	public Collection<T> getObjects() {
		return new ArrayList<T>(this.objects);
	}
	
	/**
	 * 设置被选中的对象
	 * 
	 * @param selectedObjects
	 */
	public void setSelectedObjects(Collection<? extends T> selectedObjects) {
		// Objects passed in that are not in the list are ignored; any listed object not passed in
		// becomes unchecked.
		for(Map.Entry<T, Boolean> entry : selectionMap.entrySet()) {
			if(selectedObjects.contains(entry.getKey())) {
				entry.setValue(true);
			} else {
				entry.setValue(false);
			}
		}
		objectList.repaint();
		
		fireSelectionChanged();
	}
	
	/**
	 * 获取所有被选中的对象索引列表（从0开始）
	 * 
	 * @return
	 */
	public List<Integer> getSelectedObjects() {
		// Walks the model in display order, so the result holds ascending 0-based row indices of
		// checked rows.
		ArrayList<Integer> selectedObjects	= new ArrayList<Integer>();
		int n	= objectList.getModel().getSize();
		for(int i=0; i<n; i++) {
			Object obj	= objectList.getModel().getElementAt(i);
			if(selectionMap.get(obj).equals(Boolean.TRUE)) {
				selectedObjects.add(i);
			}
		}
		return selectedObjects;
	}

	/**
	 * 获取当前被选中的对象列表
	 * 
	 * @return
	 */
	public List<T> getSelectObjects() {
		// Same walk as getSelectedObjects, but returns the checked objects themselves in display
		// order.
		ArrayList<T> selectedObjects	= new ArrayList<T>();
		int n	= objectList.getModel().getSize();
		for(int i=0; i<n; i++) {
			Object obj	= objectList.getModel().getElementAt(i);
			if(selectionMap.get(obj).equals(Boolean.TRUE)) {
				selectedObjects.add((T)obj);
			}
		}
		return selectedObjects;
	}

	/**
	 * 判断对象是否被选定
	 * 
	 * @param obj
	 * @return
	 */
	public boolean isObjectSelected(T obj) {
		// Returns false for an object that is not in the list instead of reading a missing entry.
		return selectionMap.containsKey(obj) && selectionMap.get(obj);
	}
	
	/**
	 * 显示一个对象选择对话框
	 * 
	 * @param parentComp			- 父控件
	 * @param dialogTitle			- 对话框的标题
	 * @param listTitle				- 对话框内顶部的列表标题
	 * @param allowEmptySelection	- 是否允许选择结果为空
	 * @return						- 返回选定对象的index列表（序号从0开始），取消时返回null。
	 */
	public List<Integer> showDialog(Component parentComp, String dialogTitle, String listTitle, boolean allowEmptySelection) {
		// Blocks until the modal dialog closes, then returns checked row indices on OK or null
		// otherwise.
		JFrame frame		= UIUtil.getTopFrame(parentComp);
		final JDialog dlg	= new JDialog(frame, dialogTitle, true);
		
		this.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
		final JLabel listTitleLabel	= new JLabel(listTitle, SwingConstants.LEFT);
		listTitleLabel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		
		// A one-element array lets the OK listener record the result from inside the anonymous
		// class.
		final boolean[] r	= new boolean[] { false };	// 对话框返回结果，true表示用户点击OK按钮，false表示点击为Cancel按钮
		JButton okButton = new JButton(SystemParam.getInstance().getString("word.confirm", "确定"));
		JButton cancelButton = new JButton(SystemParam.getInstance().getString("word.cancel", "取消"));
		JPanel btnPane = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 10));
		btnPane.add(okButton);
		btnPane.add(cancelButton);
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// When empty results are not allowed, OK with nothing checked shows a message and
				// keeps the dialog open.
				if(!allowEmptySelection) {		// 不允许空选择时，检查选择结果是否为空
					Collection<Integer> selectedObjects	= getSelectedObjects();
					if(selectedObjects.isEmpty()) {
						JOptionPane.showMessageDialog(dlg, SystemParam.getInstance().getString("word.chooseNotEmpty", "选择不能为空!"), SystemParam.getInstance().getString("word.choose", "选择"), JOptionPane.INFORMATION_MESSAGE);
						return;
					}
				}
				r[0]	= true;
				dlg.dispose();
			}
		});
		
		dlg.setContentPane(new ECGridPanel(new BorderLayout(0, 10)));
		dlg.add(listTitleLabel, BorderLayout.NORTH);
		// Adding this panel to the dialog removes it from any container it was in before, and the
		// border set above stays on it afterwards.
		dlg.add(this, BorderLayout.CENTER);
		dlg.add(btnPane, BorderLayout.SOUTH);
		UIUtil.configOkCancelButton(okButton, cancelButton);
		UIUtil.setAllTransparent(dlg.getContentPane(), false);
		
		dlg.pack();
		dlg.setLocationRelativeTo(parentComp);
		// A modal dialog, so this call returns only after the dialog is disposed.
		dlg.setVisible(true);
		dlg.dispose();
		
		if(r[0]) {
			return getSelectedObjects();
		}
		
		return null;
	}
	
	/**
	 * 显示一个对象选择对话框
	 * 
	 * @param parentComp			- 父控件
	 * @param dialogTitle			- 对话框的标题
	 * @param listTitle				- 对话框内顶部的列表标题
	 * @param allowEmptySelection	- 是否允许选择结果为空
	 * @return						- 返回被选中的对象，取消时返回null。
	 */
	@SuppressWarnings("unchecked")
	public List<T> showDialog2(Component parentComp, String dialogTitle, String listTitle, boolean allowEmptySelection) {
        // Same dialog as showDialog, but it returns the checked objects; a JFrame passed in is
        // used directly as the owner.
        JFrame frame = null;
        if(parentComp instanceof JFrame) {
        	frame	= (JFrame)parentComp;
        }
        else {
        	frame	= UIUtil.getTopFrame(parentComp);
        }
		final JDialog dlg	= new JDialog(frame, dialogTitle, true);
		
		this.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
		final JLabel listTitleLabel	= new JLabel(listTitle, SwingConstants.LEFT);
		listTitleLabel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		
		final boolean[] r	= new boolean[] { false };	// 对话框返回结果，true表示用户点击OK按钮，false表示点击为Cancel按钮
		JButton okButton = new JButton(SystemParam.getInstance().getString("word.search", "确定"));
		JButton cancelButton = new JButton(SystemParam.getInstance().getString("word.cancel", "取消"));
		JPanel btnPane = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 10));
		btnPane.add(okButton);
		btnPane.add(cancelButton);
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(!allowEmptySelection) {		// 不允许空选择时，检查选择结果是否为空
					Collection<T> selectedObjects	= getSelectObjects();
					if(selectedObjects.isEmpty()) {
						JOptionPane.showMessageDialog(dlg, SystemParam.getInstance().getString("word.chooseNotEmpty", "选择不能为空!"), SystemParam.getInstance().getString("word.choose", "选择"), JOptionPane.INFORMATION_MESSAGE);
						return;
					}
				}
				r[0]	= true;
				dlg.dispose();
			}
		});
		
		dlg.setContentPane(new ECGridPanel(new BorderLayout(0, 10)));
		dlg.add(listTitleLabel, BorderLayout.NORTH);
		dlg.add(this, BorderLayout.CENTER);
		dlg.add(btnPane, BorderLayout.SOUTH);
		UIUtil.configOkCancelButton(okButton, cancelButton);
		UIUtil.setAllTransparent(dlg.getContentPane(), false);
		
		dlg.pack();
		dlg.setLocationRelativeTo(parentComp);
		dlg.setVisible(true);
		dlg.dispose();
		
		if(r[0]) {
			return getSelectObjects();
		}
		
		return null;
	}
	
	/**
	 * 在列表面板下方增加额外的组件，以增加控件和用户交互
	 * 
	 * @param comp
	 */
	public void addExtraComponent(JComponent comp) {
		// Each call takes the next row below the list and spans both columns, so the first extra
		// component goes into row 3.
		this.add(comp, new GridBagConstraints(0, extraCompY++, 2, 1, 0.0, 0.0, 
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 0, 0), 0, 0));
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		objectList.setEnabled(enabled);
		selectAllButton.setEnabled(enabled);
		selectNoneButton.setEnabled(enabled);
		// Disabling clears only the list highlight; checked states are kept.
		if(!enabled) {
			objectList.clearSelection();
		}
	}

	public void addSelectionChangeListener(ChangeListener l) {
		listenerList.add(ChangeListener.class, l);
	}
	
	public void removeSelectionChangeListener(ChangeListener l) {
		listenerList.remove(ChangeListener.class, l);
	}
	
	/**
	 * One event object is shared by all listeners for this notification.
	 */
	protected void fireSelectionChanged() {
		ChangeEvent e	= new ChangeEvent(this);
		for(ChangeListener l : listenerList.getListeners(ChangeListener.class)) {
			l.stateChanged(e);
		}
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// Presses below the last row or on a disabled list do nothing.
		int index	= objectList.locationToIndex(e.getPoint());
		if(index == -1 || !objectList.isEnabled()) {
			return;
		}
		// 只有当鼠标点在前缀的JCheckBox上时才切换状态
		if(e.getX() < renderer.getCheckBoxWidth()) {
			// Toggles only when the press x coordinate is less than the check box's preferred
			// width; presses on the label just highlight the row.
			T obj	= (T)objectList.getModel().getElementAt(index);
			selectionMap.put(obj, !selectionMap.get(obj));
			objectList.repaint();
			
			fireSelectionChanged();
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	/**
	 * 对象选择面板使用的Renderer
	 */
	class ObjectSelectionStateRenderer extends JPanel implements ListCellRenderer {

		/**
		 * The same check box is reconfigured for each row it paints.
		 */
		private JCheckBox checkbox	= new JCheckBox();
		/**
		 * Draws the text part and the highlight colours of each row.
		 */
		private DefaultListCellRenderer renderer	= new DefaultListCellRenderer();
		
		public ObjectSelectionStateRenderer() {
			super(new BorderLayout());
			this.add(checkbox, BorderLayout.WEST);
			this.add(renderer, BorderLayout.CENTER);
			this.setOpaque(false);
			checkbox.setOpaque(false);
			setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));
		}
		
		/**
		 * 获取CheckBox的宽度
		 * 
		 * @return
		 */
		public int getCheckBoxWidth() {
			return checkbox.getPreferredSize().width;
		}
		
		@SuppressWarnings("unchecked")
		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			// The label comes from getObjectName, not directly from the object's toString.
			renderer.getListCellRendererComponent(list, getObjectName((T)value), index, isSelected, cellHasFocus);
			// Only highlighted rows paint a background, so the list stays transparent elsewhere.
			renderer.setOpaque(isSelected);

			// The check mark comes from the shared state map.
			checkbox.setSelected(selectionMap.get(value));
			checkbox.setEnabled(list.isEnabled());

			// Lays out again because label widths differ from row to row.
			revalidate();
			
			return this;
		}
		
	}
	
}
