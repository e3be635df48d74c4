/*
 * Swing editor pane for an ink profile. It has a name field on top and a table of ink rows, each
 * holding a name, a ColorType and a density, with toolbar buttons to add, remove and move rows.
 * init builds the widgets and then loads the rows from the FounderInkParameter it was given. Each
 * toolbar button also commits any open cell edit. checkParam rejects blank or repeated names, and
 * saveToFile writes the profile through the parameter, refreshes the owning TrapManagerPane and
 * closes the pane.
 */
package com.galvovex.elecroc.manager.profile.trap.founder;

import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.sort.DecimalCellRender;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.manager.profile.ProfileDataManager;
import com.galvovex.elecroc.manager.profile.trap.AbstractTrapPane;
import com.galvovex.elecroc.manager.profile.trap.ITrapParameter;
import com.galvovex.elecroc.manager.profile.trap.TrapManagerPane;
import com.galvovex.elecroc.model.trap.ColorType;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Field;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;

public class FounderInkPane extends AbstractTrapPane {

	private FounderInkParameter trapParameter;
	private JPanel contentPane;

	private JButton upbtn, downbtn;
	private JButton newBtn, removeBtn;
	private JTable inkTable;
	private InkTableModel inkTableModel;
	private InkTableListSelection inkTableSelecion;
	private JPanel tablePanel;
	private JLabel inkFieldName;

	public FounderInkPane(TrapManagerPane tmp, boolean isNew, ITrapParameter trapParam) {
		// The literal 4 is the same code that saveToFile and FounderInkParameter.saveDocument pass
		// to ProfileDataManager.
		super(tmp, isNew, trapParam.getProfileName(), 4);
		// The cast requires a FounderInkParameter; any other ITrapParameter makes the constructor
		// throw ClassCastException.
		this.trapParameter = (FounderInkParameter) trapParam;
		init();
	}

	private void init() {
		inkFieldName = new JLabel(param.getString("founderTrap.inktable.InkFileName", "Ink File"));
		profileNameField.setText(trapParameter.getProfileName());
		profileNameField.setColumns(12);
		JPanel topPane = new JPanel();
		topPane.setOpaque(false);
		topPane.setLayout(new FlowLayout(FlowLayout.LEFT));
		topPane.add(inkFieldName);
		topPane.add(profileNameField);
		add(topPane, BorderLayout.NORTH);

		int border = 12;
		setBorder(BorderFactory.createEmptyBorder(border, border, border, border));
		contentPane = new JPanel();
		contentPane.setOpaque(false);
		contentPane.setBorder(BorderFactory.createTitledBorder(param.getString("founderTrap.inktable.BorderName",
				"Ink Setting")));
		contentPane.setLayout(new GridBagLayout());
		inkTable = new SortableTable();
		String[] columns = new String[3];
		for (int i = 0; i < columns.length; i++) {
			columns[i] = param.getResourceString("founderTrap.inktable.Column" + i);
		}
		// Column classes by model index: 0 is the ink name, 1 the color type, 2 the density.
		Class<?>[] columnClass = new Class<?>[] { String.class, ColorType.class, Float.class };
		inkTableModel = new InkTableModel(columns, columnClass);
		inkTable.setModel(inkTableModel);
		TableColumnModel columnModel = inkTable.getColumnModel();
		JComboBox cellEditor = new JComboBox(ColorType.values());
		TableCellEditor colorTypeCellEditor = new DefaultCellEditor(cellEditor);
		int maximumFractionDigits = 3;
		// The density editor and its renderer share the same limit of three fraction digits, so
		// edited and displayed values agree.
		TableCellEditor densityCellEditor = new SpinTableCellEditor(.001f, 0f, 10f, .001f, maximumFractionDigits);
		// Editors and the renderer are attached by model column before the move below, so they
		// stay with their columns.
		columnModel.getColumn(1).setCellEditor(colorTypeCellEditor);
		columnModel.getColumn(2).setCellEditor(densityCellEditor);
		columnModel.getColumn(2).setCellRenderer(new DecimalCellRender(maximumFractionDigits));
		// Moves density to the second view position, giving the on-screen order name, density,
		// color type. Model indices stay 0, 1, 2, and view column 0 is still the name read by the
		// selection listener.
		inkTable.getColumnModel().moveColumn(2, 1);
		inkTableSelecion = new InkTableListSelection();
		inkTable.setSelectionModel(inkTableSelecion);
		tablePanel = ECTablePane.createTablePane(inkTable);

		inkTableSelecion.addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Clearing the selection changes nothing, so the arrow buttons keep their last
				// state.
				boolean isSelected = inkTable.getSelectedRowCount() != 0;
				if (isSelected) {
					String name = inkTable.getValueAt(inkTable.getSelectedRow(), 0).toString();
					// The four process colors are matched case-insensitively on the first selected
					// row and cannot be moved; any other name re-enables both arrows.
					if (name.equalsIgnoreCase("Yellow") || name.equalsIgnoreCase("Cyan")
							|| name.equalsIgnoreCase("Magenta") || name.equalsIgnoreCase("Black")) {
						upbtn.setEnabled(false);
						downbtn.setEnabled(false);
					} else {
						upbtn.setEnabled(true);
						downbtn.setEnabled(true);
					}
				}
			}
		});
		inkTableModel.addTableModelListener(new TableModelListener() {

			@Override
			public void tableChanged(TableModelEvent e) {
				// Lays out the table panel again so it tracks rows that were added or removed.
				tablePanel.doLayout();
			}
		});
		newBtn = new JButton(ResourceLoader.getImageIcon("/images/common/add.png"));
		newBtn.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				newBtnActionPerformed(e);
			}
		});
		removeBtn = new JButton(ResourceLoader.getImageIcon("/images/common/remove.png"));
		removeBtn.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				removeBtnActionPerformed(e);
			}
		});
		upbtn = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/arrow_up.png"));
		upbtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				upbtnActionPerformed(evt);
			}
		});

		downbtn = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/arrow_down.png"));
		downbtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				downbtnActionPerformed(evt);
			}
		});
		JToolBar toolbar = new JToolBar();
		toolbar.setFloatable(false);
		toolbar.setRollover(true);
		ControlUtil.setStyle(toolbar, "ToolBarWithBackgroundStyle3");
		toolbar.add(Box.createHorizontalGlue());
		toolbar.add(newBtn);
		toolbar.add(removeBtn);
		toolbar.add(upbtn);
		toolbar.add(downbtn);
		toolbar.setPreferredSize(new Dimension(300, 30));
		toolbar.setMinimumSize(new Dimension(300, 30));
		toolbar.setMaximumSize(new Dimension(300, 30));
		contentPane.add(toolbar, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHEAST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
		contentPane.add(tablePanel, new GridBagConstraints(0, 1, 10, 5, 1.0, 1.0, GridBagConstraints.SOUTH,
				GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));
		this.add(contentPane, BorderLayout.CENTER);
		// Loads the parameter's ink vector into the model as the initial rows.
		inkTableModel.setData(trapParameter.getInkData());

		// 解决table鼠标悬浮 编辑状态 按钮却可以按的问题
		ActionListener stopEditInkTable = new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				stopEditeTable();
			}
		};
		// getDeclaredFields returns only the fields declared by the runtime class, and here the
		// ones that qualify are the four JButton fields. Private fields can be read without
		// setAccessible because the lookup runs inside this class.
		Field[] fields = this.getClass().getDeclaredFields();
		for (Field field : fields) {
			try {
				Object f = field.get(this);
				if (f instanceof AbstractButton) {
					AbstractButton btn = (AbstractButton) f;
					btn.addActionListener(stopEditInkTable);
				} else if (f instanceof JComboBox) {
					JComboBox btn = (JComboBox) f;
					btn.addActionListener(stopEditInkTable);
				}
			} catch (IllegalArgumentException e2) {
				e2.printStackTrace();
			} catch (IllegalAccessException e2) {
				e2.printStackTrace();
			}
		}
	}

	protected void stopEditeTable() {
		// getCellEditor is non-null only while a cell is being edited. stopCellEditing commits the
		// value to the model, or keeps editing if the editor rejects it.
		TableCellEditor cellEditor = inkTable.getCellEditor();
		if (cellEditor != null) {
			cellEditor.stopCellEditing();
		}
	}

	protected void downbtnActionPerformed(ActionEvent evt) {
		// The array holds the selected row indices, not columns. The model returns their positions
		// after the move so the selection follows the rows.
		int[] columns = inkTable.getSelectedRows();
		int[] newRows = inkTableModel.downData(columns);
		updateSelectedRows(newRows);
	}

	private void updateSelectedRows(int... rows) {
		// An empty result, for example when nothing was selected, leaves the selection untouched.
		if (rows.length == 0) {
			return;
		}
		inkTableSelecion.setSelectionInterval(rows);
	}

	protected void upbtnActionPerformed(ActionEvent evt) {
		int[] columns = inkTable.getSelectedRows();
		int[] newRows = inkTableModel.upData(columns);
		updateSelectedRows(newRows);
	}

	protected void removeBtnActionPerformed(ActionEvent e) {
		int[] rows = inkTable.getSelectedRows();
		// Removes every selected row in one call; no selection is restored afterwards.
		inkTableModel.removeRows(rows);
	}

	protected void newBtnActionPerformed(ActionEvent e) {
		// The new row is appended at index total, the current row count, with a generated spot
		// name, NORMAL type and density 1.0.
		int total = inkTableModel.getRowCount();
		Object[] rowData = new Object[this.inkTableModel.getColumnCount()];
		rowData[0] = inkTableModel.getNextSpotName();
		rowData[1] = ColorType.NORMAL;
		rowData[2] = 1.f;
		inkTableModel.addRow(rowData, total);
		// Scrolling waits until the insertion has been processed. The target y is total times the
		// height of the component at the table's origin; for example, row 7 with a 16-pixel height
		// gives y = 112.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				Dimension size = inkTable.getComponentAt(0, 0).getSize();
				inkTable.scrollRectToVisible(new Rectangle(0, total * size.height, size.width, size.height));
			}
		});
	}

	@Override
	protected void saveToFile() {
		// Writes the rows under the name typed in the top field, then reloads the model, refreshes
		// the manager's table, records OK as the result and closes the pane.
		trapParameter.saveDocument(profileNameField.getText());
		inkTableModel.setData(ProfileDataManager.getProfileList(4));
		trapManagerPane.forceRefreshTable();
		nRetFlag = JOptionPane.OK_OPTION;
		disappear();
	}

	@Override
	public ITrapParameter getTrapParameter() {
		return trapParameter;
	}

	@Override
	public boolean checkParam() {
		// Commits any open edit first so that a name still being typed is included in the check.
		this.stopEditeTable();
		Vector<Object[]> data = inkTableModel.getData();
		for (Object[] row : data) {
			// A null or empty name fails. The error dialog is queued with invokeLater, and the
			// first bad row ends the check with false.
			if (row[0] == null || row[0].toString().length() == 0) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						DialogUtil.showErrorDlg(param.getResourceString("output.SpotColorDialog.meg1"));
					}
				});
				return false;
			} else if (!checkNameDuplicate(row[0].toString())) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						DialogUtil.showErrorDlg(param.getResourceString("output.SpotColorDialog.meg2"));
					}
				});
				return false;
			}
		}
		return true;
	}

	private boolean checkNameDuplicate(String name) {
		// A cell that is still editing after stopEditeTable, meaning its editor refused to stop,
		// counts as a failure.
		if (inkTable.isEditing()) {
			return false;
		}

		int size = inkTableModel.getRowCount();
		int count = 0;
		// Counts the rows whose name equals this one exactly, including the row itself, so a
		// unique name gives 1. For example, with names Cyan, Spot1, Spot1 the count for Spot1 is 2
		// and the check fails.
		for (int i = 0; i < size; i++) {
			if (inkTableModel.getValueAt(i, 0).toString().equals(name)) {
				count++;
			}
		}

		return count <= 1;
	}
}
