/*
 * Abstract pane that shows a JXTreeTable with checkable rows beside a column of expand, collapse,
 * select-all and clear buttons, and can also host itself in a modal dialog. Subclasses turn the
 * check state into domain objects through the three abstract selection methods. The buttons and
 * Ctrl+A drive the CheckTreeTableManager's selection model on the inner SelectionTreeTable. Button
 * clicks repaint the table and then notify ChangeListeners kept in the component's listener list,
 * while tree selection listeners are forwarded straight to the table. showDialog blocks until the
 * dialog closes and returns the selected objects only when OK was accepted.
 */
package com.galvovex.ganging.common;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.swingx.treetable.CheckTreeTableManager;
import com.galvovex.common.swingx.treetable.TreeTableCollapseAction;
import com.galvovex.common.swingx.treetable.TreeTableExpandAction;
import com.galvovex.common.util.UIUtil;

import java.awt.BorderLayout;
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
import java.awt.event.KeyEvent;
import java.util.Collection;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.decorator.HighlighterFactory;
import org.jdesktop.swingx.table.DefaultTableColumnModelExt;
import org.jdesktop.swingx.treetable.DefaultTreeTableModel;
import org.jdesktop.swingx.treetable.TreeTableModel;
import org.jdesktop.swingx.treetable.TreeTableNode;

/**
 * 抽象类，用于选择数据对象的列表框。
 * 
 */
public abstract class ObjectSelectionTreeTablePane<T> extends JPanel implements
		ActionListener {
	private static final long serialVersionUID = -7170168567329529410L;
	protected SelectionTreeTable treeTable;
	private JScrollPane tableScrollPane;
	private JButton expandButton;
	private JButton collapseButton;
	private JButton selectAllButton;
	private JButton selectNoneButton;
	/**
	 * Next free grid row for addExtraComponent; it starts at 5 because the scroll pane spans rows
	 * 0 to 4, so extras land below both the table and the button column.
	 */
	private int extraCompY = 5;

	public ObjectSelectionTreeTablePane(TreeTableModel model,
			boolean reorderColumnsAllowed, boolean highlighter) {
		super(new GridBagLayout());
		treeTable = new SelectionTreeTable(model, reorderColumnsAllowed,
				highlighter);

		tableScrollPane = new JScrollPane(treeTable);
		tableScrollPane.setOpaque(false);
		tableScrollPane.getViewport().setOpaque(false);
		tableScrollPane.getVerticalScrollBar().setUnitIncrement(22);
		tableScrollPane.setPreferredSize(new Dimension(300, 300));

		// 展开/折叠按钮只显示文字，不显示图标
		TreeTableExpandAction expandAction = new TreeTableExpandAction(treeTable);
		TreeTableCollapseAction collapseAction = new TreeTableCollapseAction(treeTable);
		expandAction.putValue(Action.SMALL_ICON, null);
		collapseAction.putValue(Action.SMALL_ICON, null);
		expandButton = new JButton(expandAction);
		collapseButton = new JButton(collapseAction);
		
		selectAllButton = new JButton(R.WORD_SELECTALL);
		selectNoneButton = new JButton(R.COMMAND_CLEAR);

		// The table fills column 0 across five rows and takes all spare space (weights 1.0); the
		// buttons stack in column 1, rows 0 to 3, with zero weight, so they keep their preferred
		// height.
		add(tableScrollPane, new GridBagConstraints(0, 0, 1, 5, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 10), 0,
				0));
		add(expandButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0,
				0));
		add(collapseButton, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0,
				0));
		add(selectAllButton, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0,
				0));
		add(selectNoneButton, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0,
				0));

		UIUtil.setAllTransparent(this, false);

		// Listeners are registered only after every button exists, since regListeners dereferences
		// them.
		regListeners();
	}

	/**
	 * 注册各种事件监听器
	 */
	private void regListeners() {
		selectAllButton.addActionListener(this);
		selectNoneButton.addActionListener(this);

		// 绑定Ctrl + A为全选
		getInputMap(JPanel.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_A, KeyEvent.CTRL_MASK),
				"select-all");
		// WHEN_IN_FOCUSED_WINDOW makes Ctrl+A work whenever any component in the window has focus;
		// unlike the buttons, this action calls only selectAll, with no repaint or
		// fireSelectionChanged.
		getActionMap().put("select-all", new AbstractAction() {
			private static final long serialVersionUID = 1L;

			@Override
			@ImplementsInterface
			public void actionPerformed(ActionEvent e) {
				selectAll();
			}
		});
	}

	public void setScrollPanePreferredSize(Dimension preferredSize) {
		tableScrollPane.setPreferredSize(preferredSize);
	}

	/**
	 * 在按钮下方加入其它组件
	 */
	public void addExtraComponent(JComponent comp) {
		// Each call takes the next row and spans both columns; for example, the first extra goes
		// to row 5 and the second to row 6, each with a 6-pixel top gap.
		add(comp, new GridBagConstraints(0, extraCompY++, 2, 1,
				0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 0,
				0, 0), 0, 0));
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		treeTable.setEnabled(enabled);
		selectAllButton.setEnabled(enabled);
		selectNoneButton.setEnabled(enabled);

		// Disabling also clears the table's own row selection.
		if (!enabled) {
			treeTable.clearSelection();
		}
	}

	@Override
	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == selectAllButton) {
			selectAll();
		} else if (e.getSource() == selectNoneButton) {
			selectNone();
		}

		// Both buttons end here: the table is repainted and ChangeListeners are notified even when
		// the click changed nothing.
		treeTable.repaint();

		fireSelectionChanged();
	}

	public void selectAll() {
		// Create a path for the node
		DefaultTreeTableModel model = (DefaultTreeTableModel)treeTable.getTreeTableModel();
		TreeTableNode root = model.getRoot();
		// The selection becomes the single path holding only the root, replacing any earlier paths
		// in the manager's selection model.
		TreePath rootPath = new TreePath(root);

		// Select the node
		treeTable.getTreeTableManager().getSelectionModel().setSelectionPath(rootPath);
	}
	
	public void selectNone() {
		// Clears the selection kept by the check manager.
		treeTable.getTreeTableManager().getSelectionModel().clearSelection();
	}		

	public JXTreeTable getTreeTable() {
		return treeTable;
	}

	public CheckTreeTableManager getTreeTableManager(){
		return treeTable.getTreeTableManager();
	}

	public abstract void setSelectedObjects(Collection<? extends T> objects);

	/**
	 * showDialog calls isEmpty on this result, so implementations are expected to return a
	 * non-null list.
	 */
	public abstract List<T> getSelectedObjects();
	
	public abstract T getSelectedObject();

	/**
	 * Listeners share JComponent's listenerList, keyed by ChangeListener.class so they stay apart
	 * from other listener types stored there.
	 */
	public void addSelectionChangeListener(ChangeListener l) {
		listenerList.add(ChangeListener.class, l);
	}

	public void removeSelectionChangeListener(ChangeListener l) {
		listenerList.remove(ChangeListener.class, l);
	}

	/**
	 * Notifies all registered <code>ChangeListener</code>s about the selection
	 * changed.
	 * 
	 * @see javax.swing.event.EventListenerList
	 */
	protected void fireSelectionChanged() {
		// The event is created lazily on the first listener, and the same instance goes to every
		// listener; with no listeners, none is made.
		ChangeEvent e = null;
		for (ChangeListener l : listenerList.getListeners(ChangeListener.class)) {
			if (e == null) {
				e = new ChangeEvent(this);
			}
			l.stateChanged(e);
		}
	}

	/**
	 * Forwarded to the table itself; these are separate from the ChangeListeners notified by
	 * fireSelectionChanged.
	 */
	public void addTreeSelectionListener(TreeSelectionListener tsl) {
		treeTable.addTreeSelectionListener(tsl);
	}

	public void removeTreeSelectionListener(TreeSelectionListener tsl) {
		treeTable.removeTreeSelectionListener(tsl);
	}

	public List<T> showDialog(Component parentComp, String dialogTitle,
			String listTitle, final boolean allowEmptySelection) {
		// 找出父窗口Window
		final Window window = (parentComp instanceof Window) ? (Window) parentComp
				: SwingUtilities.getWindowAncestor(parentComp);

		// 造一个对话框
		final JDialog dialog = (window instanceof Frame) ? new JDialog(
				(Frame) window, dialogTitle, true) : new JDialog(
				(Dialog) window, dialogTitle, true);

		// By here the owner is parentComp if it is a Window, else its window ancestor, and the
		// modal dialog is built on it as a Frame or otherwise cast to Dialog. The 10-pixel side
		// border set next stays on this pane after the dialog closes.
		setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));

		// 列表名称标签
		final JLabel listTitleLabel = new JLabel(listTitle, SwingConstants.LEFT);
		listTitleLabel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));

		// A one-element array lets the anonymous OK listener set a flag that this method reads
		// after the modal dialog returns.
		final boolean[] confirmed = new boolean[] { false };

		// 准备按钮
		final JButton okButton = new JButton(R.DIALOG_OK);
		final JButton cancelButton = new JButton(R.DIALOG_CANCEL);

		// 按钮Pane
		JPanel btnPane = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 10));
		btnPane.add(okButton);
		btnPane.add(cancelButton);

		okButton.addActionListener(new ActionListener() {
			@Override
			@ImplementsInterface
			public void actionPerformed(ActionEvent e) {
				// When empty selections are not allowed, an empty result shows a notice and
				// returns early, leaving the dialog open for another try.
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
		// Adding this pane to the dialog removes it from any container it was in before.
		dialog.add(this, BorderLayout.CENTER);
		dialog.add(btnPane, BorderLayout.SOUTH);

		// 按钮宽度大小一致
		UIUtil.configOkCancelButton(okButton, cancelButton);
		UIUtil.setAllTransparent(dialog.getContentPane(), false);

		// 调整大小
		dialog.pack();

		// The dialog is centered over parentComp; setVisible(true) on a modal dialog blocks until
		// the dialog is hidden or disposed.
		dialog.setLocationRelativeTo(parentComp);
		dialog.setVisible(true);

		// Releases the window's resources whichever way it was closed; after OK it has already
		// been disposed once.
		dialog.dispose();

		// Any close other than an accepted OK gives null, which callers must tell apart from an
		// accepted empty list.
		if (confirmed[0]) {
			return getSelectedObjects();
		} else {
			return null;
		}
	}

	/**
	 * Tree table used by the pane: it pins column 0, hides the root, starts fully expanded, and
	 * owns the CheckTreeTableManager that holds the check selection.
	 */
	static class SelectionTreeTable extends JXTreeTable {
		private static final long serialVersionUID = 1582279957162735341L;

		/**
		 * This field initializer runs after super(treeModel) returns, so the manager exists before
		 * the header, striping and expand settings in the constructor body.
		 */
		private CheckTreeTableManager treeTableManager = new CheckTreeTableManager(
				this);

		public SelectionTreeTable(TreeTableModel treeModel,
				boolean reorderColumnsAllowed, boolean highlighter) {
			super(treeModel);
			getTableHeader().setReorderingAllowed(reorderColumnsAllowed);
			if (highlighter) {
				setHighlighters(HighlighterFactory
						.createAlternateStriping(
								GangingTableCellRenderer.EVEN_ROW_BG_COLOR,
								GangingTableCellRenderer.ODD_ROW_BG_COLOR, 1));
			}
			// Column 0 gets a 200-pixel preferred width and is pinned in place by the two
			// overrides below.
			getColumnModel().getColumn(0).setPreferredWidth(200);
			// With the root hidden, its children form the top level; expandAll then opens every
			// level from the start.
			setRootVisible(false);

			// 默认展开每一层
			this.expandAll();
			
			setEditable(false);
		}

		public CheckTreeTableManager getTreeTableManager() {
			return treeTableManager;
		}

		@Override
		protected JTableHeader createDefaultTableHeader() {
			return new JTableHeader(columnModel) {
				private static final long serialVersionUID = 1L;

				// 不允许拖动第0列
				@Override
				public void setDraggedColumn(TableColumn aColumn) {
					// Refuses to start a drag on column 0; other columns drag normally when
					// reordering is allowed.
					if (aColumn == getColumnModel().getColumn(0))
						return;
					super.setDraggedColumn(aColumn);
				}
			};
		}

		@Override
		protected TableColumnModel createDefaultColumnModel() {
			return new DefaultTableColumnModelExt() {
				private static final long serialVersionUID = 1L;

				// 不允许拖动到第0列
				@Override
				public void moveColumn(int columnIndex, int newIndex) {
					// Moves from or to index 0 are dropped, so moving column 2 to 0 does nothing,
					// while moving 2 to 1 proceeds.
					if ((columnIndex != 0) && (newIndex != 0))
						super.moveColumn(columnIndex, newIndex);
				}
			};
		}
	}
}
