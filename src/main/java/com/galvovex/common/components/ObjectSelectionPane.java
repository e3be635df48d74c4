/*
 * Shows a list of objects, each drawn with a checkbox, and keeps the checked state in selectionMap
 * apart from the JList's own row highlighting. setObjects loads the list and resets both maps.
 * setSelectedObjects and setInvalidObjects only change objects already loaded, and invalid objects
 * are drawn in red. Checks change through a mouse press on the checkbox area, the space key, the
 * two buttons or Ctrl+A, and each path repaints the list and fires the ChangeListeners. showDialog
 * puts the pane in a modal dialog and returns the checked objects.
 */
package com.galvovex.common.components;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.UIUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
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
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionListener;

/**
 * @ClassName: ObjectSelectionPane
 * @Description:列表图层选择，包括右侧的全选和全不选按钮，与AreaSelectionList结合使用从而实现shift、ctrl多选区间的功能。
 */
public class ObjectSelectionPane<T> extends JPanel implements ActionListener,
		MouseListener {
	private static final long serialVersionUID = -7170168567329529410L;

	/**
	 * The JList's own selection is only row highlighting; checkbox state lives in selectionMap.
	 */
	private JList objectList = new AreaSelectionList(new DefaultListModel());
	private JScrollPane scrollPane = new JScrollPane(objectList);
	private JButton selectAllButton = new JButton(R.WORD_SELECTALL);
	private JButton selectNoneButton = new JButton(R.COMMAND_CLEAR);
	/**
	 * Empty until setObjects runs, so getObjects can be called on a pane that was built without
	 * objects.
	 */
	private Collection<T> objects = Collections.emptyList();
	/**
	 * Checkbox state per object, keyed by equals; only setObjects adds keys, so every model
	 * element has an entry.
	 */
	private Map<T, Boolean> selectionMap = new HashMap<T, Boolean>();
	private Map<T, Boolean> invalidObjMap = new HashMap<T, Boolean>();
	/**
	 * Next grid row for addExtraComponent, starting at 3 because the scroll pane can span rows 0
	 * to 2; the first extra component goes in row 3 and the second in row 4.
	 */
	private int extraCompY = 3;
	/**
	 * 负责将list的model转成checkbox
	 */
	private ObjectSelectionStateRenderer renderer;

	public ObjectSelectionPane() {
		this(null);
	}

	/**
	 * 非空指定要选择的对象列表，一般用于简单的list显示，如果想对title标志进行设置需调用showDialog函数
	 * 
	 * @param objects
	 *            要选择的对象的列表
	 */
	public ObjectSelectionPane(Collection<T> objects) {
		this(objects, true);
	}

	/**
	 * With buttons, the list sits in column 0 across three rows and the two buttons stack in rows
	 * 0 and 1 of column 1; without buttons, the list fills a single cell.
	 */
	public ObjectSelectionPane(Collection<T> objects,
			boolean isSelectButtonVisible) {
		super(new GridBagLayout());
		if (isSelectButtonVisible) {
			add(scrollPane, new GridBagConstraints(0, 0, 1, 3, 1, 1,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 10), 0, 0));
			add(selectAllButton, new GridBagConstraints(1, 0, 1, 1, 0, 0,
					GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
					new Insets(0, 0, 10, 0), 0, 0));
			add(selectNoneButton, new GridBagConstraints(1, 1, 1, 1, 0, 0,
					GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
					new Insets(0, 0, 10, 0), 0, 0));
		} else {
			add(scrollPane, new GridBagConstraints(0, 0, 1, 1, 1, 1,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 0), 0, 0));
		}
		// 这里是修改objectlist的渲染效果，类型转的mainpanel是集合，不是JCheckBox，这里是用此类的变通法：
		// 在mainPanel中添加checkBox，当checkBox点击后当前的对象选中
		renderer = new ObjectSelectionStateRenderer();
		objectList.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		objectList.setCellRenderer(renderer);
		objectList.setOpaque(false);

		scrollPane.setOpaque(false);
		scrollPane.getViewport().setOpaque(false);
		scrollPane.getVerticalScrollBar().setUnitIncrement(22);
		scrollPane.setPreferredSize(new Dimension(300, 300));

		// Mouse presses go to mousePressed, which toggles a checkbox only when the press lands
		// inside the checkbox width.
		objectList.addMouseListener(this);
		// for toggling the selection of selected objects,
		// the keybinding is on pressed!
		objectList.getInputMap(JComponent.WHEN_FOCUSED).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0),
				"toggle-selection");
		// The new state is the inverse of the first highlighted row and is applied to all
		// highlighted rows, so mixed rows end up the same: if A is checked and B is not, both
		// become unchecked.
		objectList.getActionMap().put("toggle-selection",
				new AbstractAction() {
					@ImplementsInterface
					public void actionPerformed(ActionEvent e) {
						boolean newState = false;
						Object[] selectedObjects = objectList
								.getSelectedValues();
						for (int i = 0; i < selectedObjects.length; i++) {
							Object obj = selectedObjects[i];
							if (i == 0) {
								newState = !selectionMap.get(obj);
							}
							selectionMap.put((T) obj, newState);
						}
						if (selectedObjects.length > 0) {
							objectList.repaint();
							fireSelectionChanged();
						}
					}
				});
		selectAllButton.addActionListener(this);
		selectNoneButton.addActionListener(this);

		// Because this is bound WHEN_IN_FOCUSED_WINDOW, Ctrl+A works while any component in the
		// window has focus, and it goes through the select-all button.
		getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_A,
						InputEvent.CTRL_MASK), "select-all");
		getActionMap().put("select-all", new AbstractAction() {
			@ImplementsInterface
			public void actionPerformed(ActionEvent e) {
				selectAll();
			}
		});

		if (objects != null) {
			setObjects(objects);
		}
		UIUtil.setAllTransparent(this, false);
	}

	public void setScrollPanePreferredSize(Dimension preferredSize) {
		scrollPane.setPreferredSize(preferredSize);
	}

	/**
	 * One handler serves both buttons: every entry becomes true when the source is the select-all
	 * button and false otherwise. Row highlighting is not touched.
	 */
	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		for (Map.Entry<T, Boolean> entry : selectionMap.entrySet()) {
			entry.setValue(e.getSource() == selectAllButton);
		}
		objectList.repaint();
		fireSelectionChanged();
	}

	/**
	 * doClick routes through actionPerformed so listeners fire; a disabled button fires no action,
	 * so this does nothing while the pane is disabled.
	 */
	public void selectAll() {
		selectAllButton.doClick(0);
	}

	public void selectNone() {
		selectNoneButton.doClick(0);
	}

	public JList getObjectList() {
		return objectList;
	}

	/**
	 * Fresh maps clear all checks and red marks. Equal duplicates become separate model rows that
	 * share one map entry, so they check and uncheck together.
	 */
	public void setObjects(Collection<? extends T> objects) {

		this.objects = new ArrayList<T>(objects);
		DefaultListModel model = (DefaultListModel) objectList.getModel();
		model.removeAllElements();
		selectionMap = new HashMap<T, Boolean>();
		invalidObjMap = new HashMap<T, Boolean>();
		for (T obj : objects) {
			selectionMap.put(obj, false);
			invalidObjMap.put(obj, false);
			model.addElement(obj);
		}

	}

	/**
	 * 默认按照object的toString显示列表
	 * 
	 * @param obj
	 * @return
	 */
	protected String getObjectName(T obj) {
		// The renderer draws this string rather than the object, so subclasses can override it to
		// change the row labels.
		return obj.toString();
	}

	public Collection<T> getObjects() {
		return new ArrayList<T>(objects);
	}

	/**
	 * Objects that were never loaded are ignored. Every loaded object that is not in the argument
	 * becomes unchecked, and listeners fire even when nothing changes.
	 */
	public void setSelectedObjects(Collection<? extends T> selectedObjects) {
		for (Map.Entry<T, Boolean> entry : selectionMap.entrySet()) {
			if (selectedObjects.contains(entry.getKey()))
				entry.setValue(true);
			else
				entry.setValue(false);
		}
		objectList.repaint();
		fireSelectionChanged();

	}

	/**
	 * A null or empty argument leaves the current red marks as they are; only setObjects clears
	 * them all.
	 */
	public void setInvalidObjects(Collection<? extends T> invalidObjects) {

		if (invalidObjects != null && invalidObjects.size() > 0) {
			Map.Entry<T, Boolean> entry = null;
			for (Iterator<Map.Entry<T, Boolean>> ite = invalidObjMap.entrySet()
					.iterator(); ite.hasNext();) {
				entry = ite.next();
				if (invalidObjects.contains(entry.getKey()))
					entry.setValue(true);
				else
					entry.setValue(false);
			}

			objectList.repaint();
		}

	}

	/**
	 * Walks the model rather than the map, so the result keeps the display order.
	 */
	public List<T> getSelectedObjects() {
		ArrayList<T> selectedObjects = new ArrayList<T>();
		int n = objectList.getModel().getSize();
		for (int i = 0; i < n; i++) {
			Object obj = objectList.getModel().getElementAt(i);
			if (selectionMap.get(obj).equals(Boolean.TRUE)) {
				selectedObjects.add((T) obj);
			}
		}
		return selectedObjects;
	}

	public boolean isObjectSelected(T obj) {
		// Returns false, not an error, for an object that was never loaded.
		return selectionMap.containsKey(obj) && selectionMap.get(obj);
	}

	/**
	 * 以ObjectChooser的形式显示,如果确定选择则返回选中的对象，否则返回null
	 * 
	 * @param parentComp
	 *            父组件
	 * @param dialogTitle
	 *            提示框title
	 * @param listTitle
	 *            列表上方
	 * @param allowEmptySelection
	 *            是否可以空选择
	 * @return
	 */
	public List<T> showDialog(Component parentComp, String dialogTitle,
			String listTitle, boolean allowEmptySelection) {
		Window window = parentComp instanceof Window ? (Window) parentComp
				: SwingUtilities.getWindowAncestor(parentComp);
		final JDialog dialog;
		if (window instanceof Frame) {
			dialog = new JDialog((Frame) window, dialogTitle, true);
		} else {
			dialog = new JDialog((Dialog) window, dialogTitle, true);
		}

		setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));

		JLabel listTitleLabel = new JLabel(listTitle, SwingConstants.LEFT);
		listTitleLabel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));

		// A one-element array lets the anonymous OK listener record confirmation for the code
		// after the modal call.
		final boolean[] confirmed = { false };

		JButton okButton = new JButton(R.DIALOG_OK);
		JButton cancelButton = new JButton(R.DIALOG_CANCEL);
		JPanel btnPane = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 10));
		btnPane.add(okButton);
		btnPane.add(cancelButton);

		okButton.addActionListener(new ActionListener() {
			@ImplementsInterface
			public void actionPerformed(ActionEvent e) {
				// When empty selection is not allowed, a warning is shown and the dialog stays
				// open.
				if (!allowEmptySelection) {
					Collection<T> selectedObjects = getSelectedObjects();
					if (selectedObjects.isEmpty()) {
						JOptionPane.showMessageDialog(dialog,
								R.WORD_CHOOSE_WARNNING, R.WORD_CHOOSE,
								JOptionPane.INFORMATION_MESSAGE);
						return;
					}
				}
				confirmed[0] = true;
				dialog.dispose();
			}
		});

		dialog.getContentPane().setLayout(new BorderLayout(0, 10));
		dialog.add(listTitleLabel, BorderLayout.NORTH);
		// The pane itself moves into the dialog; a Swing component has a single parent, so it
		// leaves any earlier container.
		dialog.add(this, BorderLayout.CENTER);
		dialog.add(btnPane, BorderLayout.SOUTH);

		UIUtil.configOkCancelButton(okButton, cancelButton);
		UIUtil.setAllTransparent(dialog.getContentPane(), false);

		dialog.pack();
		dialog.setLocationRelativeTo(parentComp);
		// The dialog is modal, so this call blocks until it closes; confirmed is set only by the
		// OK path.
		dialog.setVisible(true);
		dialog.dispose();

		// null means not confirmed, which is different from a confirmed empty list.
		if (confirmed[0]) {
			return getSelectedObjects();
		} else {
			return null;
		}
	}

	/**
	 * Each extra component spans both columns in its own row below the list.
	 */
	public void addExtraComponent(JComponent comp) {
		add(comp, new GridBagConstraints(0, extraCompY++, 2, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(6, 0, 0, 0), 0, 0));
	}

	/**
	 * Disabling also clears the row highlighting but keeps the checkbox states.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		objectList.setEnabled(enabled);
		selectAllButton.setEnabled(enabled);
		selectNoneButton.setEnabled(enabled);
		if (!enabled) {
			objectList.clearSelection();
		}
	}

	// custom selection listeners
	public void addSelectionChangeListener(ChangeListener l) {
		listenerList.add(ChangeListener.class, l);
	}

	public void removeSelectionChangeListener(ChangeListener l) {
		listenerList.remove(ChangeListener.class, l);
	}

	/**
	 * Uses JPanel's listenerList and passes one event object to every listener.
	 */
	protected void fireSelectionChanged() {
		ChangeEvent e = new ChangeEvent(this);
		for (ChangeListener l : listenerList.getListeners(ChangeListener.class)) {
			l.stateChanged(e);
		}
	}

	// default listSelection listener
	public void addListSelectionListener(ListSelectionListener listener) {
		objectList.addListSelectionListener(listener);
	}

	/**
	 * Returns the highlighted row, not a checked object; null when no row is highlighted.
	 */
	public T getSelectedObject() {
		Object object = objectList.getSelectedValue();
		if (object != null) {
			return (T) objectList.getSelectedValue();
		} else {
			return null;
		}
	}

	@ImplementsInterface
	public void mouseClicked(MouseEvent e) {
		// do nothing
	}

	@ImplementsInterface
	public void mouseEntered(MouseEvent e) {
		// do nothing
	}

	@ImplementsInterface
	public void mouseExited(MouseEvent e) {
		// do nothing
	}

	/**
	 * locationToIndex gives the closest row, and e.getX() is measured from the list's left edge
	 * against the checkbox's preferred width, so a press right of the checkbox only highlights.
	 */
	@ImplementsInterface
	public void mousePressed(MouseEvent e) {
		int index = objectList.locationToIndex(e.getPoint());
		if (index != -1 && objectList.isEnabled() && e.getX() < renderer.getCheckBoxWidth()) {
			T obj = (T) objectList.getModel().getElementAt(index);
			selectionMap.put(obj, !selectionMap.get(obj));
			objectList.repaint();
			fireSelectionChanged();
		}
	}

	@ImplementsInterface
	public void mouseReleased(MouseEvent e) {
		// do nothing
	}

	/**
	 * A single panel is reused to paint every row, with the checkbox on the left and the delegate
	 * label in the centre.
	 */
	class ObjectSelectionStateRenderer extends JPanel implements
			ListCellRenderer {
		private JCheckBox checkbox = new JCheckBox();
		private DefaultListCellRenderer renderer = new DefaultListCellRenderer();

		public ObjectSelectionStateRenderer() {
			super(new BorderLayout());
			add(checkbox, BorderLayout.WEST);
			add(renderer, BorderLayout.CENTER);
			setOpaque(false);

			renderer.setOpaque(false);
			renderer.setForeground(Color.BLACK);

			checkbox.setOpaque(false);

			setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));
		}

		public int getCheckBoxWidth() {
			return checkbox.getPreferredSize().width;
		}

		@ImplementsInterface
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			// The delegate paints the name with selection colours; its border and background are
			// then moved onto this panel so the highlight also covers the checkbox.
			Component c = renderer.getListCellRendererComponent(list,
					getObjectName((T) value), index, isSelected, cellHasFocus);
			if (c instanceof JComponent) {
				JComponent comp = (JComponent) c;
				Border border = comp.getBorder();
				comp.setBorder(null);
				comp.setOpaque(false);
				setBorder(border);
				// Opaque only for highlighted rows, so other rows show the list's background.
				setOpaque(isSelected);
				setBackground(comp.getBackground());
				setForeground(comp.getForeground());

			}
			renderer.setOpaque(isSelected);
			renderer.setForeground(invalidObjMap.get(value) ? Color.RED
					: Color.BLACK);
			checkbox.setSelected(selectionMap.get(value));
			checkbox.setEnabled(list.isEnabled());

			revalidate();
			return this;
		}
	}
}
