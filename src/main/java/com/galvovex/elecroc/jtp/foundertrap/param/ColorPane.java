/*
 * Provides the Swing panel that edits the ink list of a trap parameter set: a table of ink name,
 * color type, density, step limit and color scaling, plus an ink-set selector and a spot policy
 * choice. setParamDataToUI loads a FounderTrapParamData into the table and combos and keeps it as
 * the source of per-ink defaults, and getParamDataFromUI writes the table and policy back. Toolbar
 * buttons and a popup menu add, remove, reorder and bulk-edit rows, and the save button writes the
 * name, type and density columns to an ink file and uploads it. Actions that read the stored
 * defaults need setParamDataToUI to have run first.
 */
package com.galvovex.elecroc.jtp.foundertrap.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.widget.combobox.ToolTipCellRenderer;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.common.widget.field.IntField;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.sort.DecimalCellRender;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.manager.profile.ProfileDataManager;
import com.galvovex.elecroc.manager.profile.trap.founder.InkTableListSelection;
import com.galvovex.elecroc.manager.profile.trap.founder.InkTableModel;
import com.galvovex.elecroc.manager.profile.trap.founder.SpinTableCellEditor;
import com.galvovex.elecroc.model.control.ICheckableParam;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IParamUI;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.policy.Policy;
import com.galvovex.elecroc.model.trap.ColorType;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ComboBoxEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;

public class ColorPane extends JPanel implements IParamUI,
		PropertyChangeListener, ChangeListener, ICheckableParam {
	private static final long serialVersionUID = 1L;
	/**
	 * Property names handled by propertyChange, which maps them to model columns 3 and 4.
	 */
	public static final String STEP_LIMIT_PROPERTY = "Step Limit";
	public static final String COLOR_SCALING_PROPERTY = "Color Scaling";
	
	private JButton newBtn;
	private JButton removeBtn;

	private InkTableModel inkTableModel;

	private JButton downbtn;
	private JComboBox inkSetCombox;
	private JLabel inkSetLabel;

	private JPanel inkSettingPane;

	private JTable inkTable;

	private JComboBox spotPliclyComboBox;

	private JLabel spotPolicyLabel;

	private JPanel tableScrollPane;

	private JButton upbtn;

	private JButton savInkBtn;
	/**
	 * Set by setParamDataToUI; its default step limit and color scaling fill new rows, rows loaded
	 * from an ink file and the bulk-edit dialogs.
	 */
	private FounderTrapParamData trapParameterParameter;

	/**
	 * Only attached between setParamDataToUI and getParamDataFromUI, so repopulating the combo
	 * while loading cannot replace the loaded table.
	 */
	private ItemListener inkSetListener;

	/**
	 * First entry of the ink-set combo; selecting it leaves the table as it is, so it stands for a
	 * hand-edited ink list.
	 */
	private final static String CUNSTOM_INK_NAME = "custom.ink";

	private SystemParam param = SystemParam.getInstance();

	private static final int TABLE_HEIGHT = 150;

	private InkTableListSelection inkTableSelecion;
	private JPopupMenu inkTablemMenu;

	/**
	 * Editable combo shown in the save dialog, listing existing ink files; the typed or chosen
	 * text becomes the file name.
	 */
	private JComboBox inkNameField;
	/**
	 * Shared by the bulk-edit IntField and the table's spinner editor, so both paths accept the
	 * same range.
	 */
	public static final int STEP_LIMIT_MIN = 1;
	public static final int STEP_LIMIT_MAX = 10000;
	public static final int COLOR_SCALLING_MIN = 1;
	public static final int COLOR_SCALLING_MAX = 100;

	private IntField stepLimitModifyField;
	private IntField colorScallingModifyField;

	private JMenuItem modifyStepMenu;
	private JMenuItem modifyScallingMenu;

	public enum AutoSpotPolicy {
		/**
		 * Each constant pairs a fixed save string with a localized label; the label is what the
		 * combo shows.
		 */
		KEEP("Keep", SystemParam.getInstance().getResourceString(
				"founderTrap.spotPolicy.keep")), OVERRIDE("Override",
				SystemParam.getInstance().getResourceString(
						"founderTrap.spotPolicy.override")), IGNORE("Ignore",
				SystemParam.getInstance().getResourceString(
						"founderTrap.spotPolicy.ignore"));

		String name;

		String displayName;

		AutoSpotPolicy(String name, String displayName) {
			this.name = name;
			this.displayName = displayName;
		}

		public String toString() {
			return displayName;
		}

		/**
		 * Matches the save string exactly and case-sensitively, and returns null when nothing
		 * matches.
		 */
		static public AutoSpotPolicy parseSaveString(String value) {
			AutoSpotPolicy[] values = values();
			for (AutoSpotPolicy auto : values) {
				if (auto.name.equals(value)) {
					return auto;
				}
			}
			return null;
		}
	}

	public ColorPane() {
		initComponents();
	}

	/**
	 * Swaps the combo's text field for a FilterField with a thin two-tone border.
	 */
	private class FilterComboBoxEditor extends BasicComboBoxEditor {
		class EditorBorder extends AbstractBorder {
			public void paintBorder(Component c, Graphics g, int x, int y,
					int w, int h) {
				g.translate(x, y);
				g.setColor(MetalLookAndFeel.getControlDarkShadow());
				g.drawRect(0, 0, w, h - 1);
				g.setColor(MetalLookAndFeel.getControlShadow());
				g.drawRect(1, 1, w - 2, h - 3);
				g.translate(-x, -y);
			}

			/**
			 * Top and bottom insets of 2 add up to the 4 pixels the editor adds to its height; the
			 * right inset is 0.
			 */
			public Insets getBorderInsets(Component c) {
				if (System.getSecurityManager() != null) {
					return new Insets(2, 2, 2, 0);
				} else {
					return new Insets(2, 2, 2, 0);
				}
			}
		}

		FilterComboBoxEditor() {
			editor = new FilterField(true) {
				// Skips the call when the text is unchanged, so the combo setting the same text
				// again does not replace the field's document.
				public void setText(String s) {
					if (getText().equals(s)) {
						return;
					}
					super.setText(s);
				}

				public Dimension getPreferredSize() {
					Dimension pref = super.getPreferredSize();
					// Adds 4 pixels to leave room for the EditorBorder's 2-pixel top and bottom
					// insets.
					pref.height += 4;
					return pref;
				}

				public Dimension getMinimumSize() {
					Dimension min = super.getMinimumSize();
					min.height += 4;
					return min;
				}
			};
			editor.setText("");
			editor.setColumns(9);
			editor.setBorder(new EditorBorder());
		}
	}

	private void initComponents() {
		int columnCount = 5;
		// Headers come from resource keys founderTrap.inktable.Column0 to Column4, in model column
		// order.
		String[] columns = new String[columnCount];
		for (int i = 0; i < columns.length; i++) {
			columns[i] = param.getResourceString("founderTrap.inktable.Column"
					+ i);
		}
		// Model columns are 0 name, 1 color type, 2 density, 3 step limit, 4 color scaling; the
		// rest of the pane addresses them by these indices.
		Class[] columnClass = new Class[] { String.class, ColorType.class,
				Float.class,Integer.class, Integer.class };

		inkTableModel = new InkTableModel(columns, columnClass);

		stepLimitModifyField = new IntField();
		stepLimitModifyField.setMin(STEP_LIMIT_MIN);
		stepLimitModifyField.setMax(STEP_LIMIT_MAX);
		colorScallingModifyField = new IntField();
		colorScallingModifyField.setMin(COLOR_SCALLING_MIN);
		colorScallingModifyField.setMax(COLOR_SCALLING_MAX);

		inkNameField = new JComboBox();
		inkNameField.setEditable(true);
		ComboBoxEditor editor = new FilterComboBoxEditor();
		inkNameField.setEditor(editor);

		inkSettingPane = new JPanel();
		inkTable = new SortableTable();
		inkTableSelecion = new InkTableListSelection();
		inkTable.setSelectionModel(inkTableSelecion);
		inkTablemMenu = new JPopupMenu();

		modifyStepMenu = new JMenuItem(param.getString(
				"founderTrap.colorPane.StepMenu", "Change Step Limit to"));
		modifyScallingMenu = new JMenuItem(
				param.getString("founderTrap.colorPane.colorScalingMenu",
						"Change Color Scaling to"));

		inkTableSelecion.addListSelectionListener(new ListSelectionListener() {

			public void valueChanged(ListSelectionEvent e) {
				// With no row selected the move buttons keep their last state; only the menu items
				// are disabled.
				boolean isSelected = inkTable.getSelectedRowCount() != 0;
				// the process colors keep their position in the table
				if (isSelected) {
					// Only the lowest selected row is checked, so one process color at the top of
					// a multi-row selection disables moving for the whole selection.
					String name = inkTable.getValueAt(inkTable.getSelectedRow(), 0).toString();
					if(!name.equalsIgnoreCase("Yellow")
							&& !name.equalsIgnoreCase("Cyan")
							&& !name.equalsIgnoreCase("Magenta")
							&& !name.equalsIgnoreCase("Black"))
					{
						upbtn.setEnabled(true);
						downbtn.setEnabled(true);
					} else {
						upbtn.setEnabled(false);
						downbtn.setEnabled(false);
					}
				}
				
				modifyStepMenu.setEnabled(isSelected);
				modifyScallingMenu.setEnabled(isSelected);
			}
		});

		modifyStepMenu.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				modifyStep_ActionPerformed(e);
			}
		});

		modifyScallingMenu.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				modifyScalling_ActionPerformed(e);
			}
		});

		inkTablemMenu.add(modifyStepMenu);
		inkTablemMenu.add(modifyScallingMenu);
		inkTable.setComponentPopupMenu(inkTablemMenu);

		upbtn = new JButton();
		downbtn = new JButton("");

		inkSetLabel = new JLabel(param.getString(
				"founderTrap.colorPane.inkpanel.file", "Ink Set:"));
		inkSetCombox = new JComboBox();
		// Reacts only to SELECTED events, so each change of ink set loads one file and the
		// deselection of the old item is ignored.
		inkSetListener = new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() != ItemEvent.SELECTED) {
					return;
				}
				String fileName = (String) e.getItem();
				changeInkModelByFile(fileName);
			}
		};
		savInkBtn = new JButton();
		savInkBtn
				.setToolTipText(param.getString(
						"founderTrap.colorPane.save2inkFile", "保存油墨设置到油墨文件"));
		savInkBtn.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				saveAsActionPerformed(e);
			}
		});

		spotPolicyLabel = new JLabel(param.getString(
				"founderTrap.colorPane.spotPloicyLabel", "Spot Ploicy:"));
		Vector<AutoSpotPolicy> v = new Vector<AutoSpotPolicy>();
		v.add(AutoSpotPolicy.KEEP);
		v.add(AutoSpotPolicy.OVERRIDE);
		v.add(AutoSpotPolicy.IGNORE);
		spotPliclyComboBox = new JComboBox();
		spotPliclyComboBox.setModel(new DefaultComboBoxModel(v));
		
		setLayout(new BorderLayout());

		String tile = param.getString("founderTrap.colorPane.inkpanel.title",
				"Ink Settings");
		int margin = 12;
		Border border = BorderFactory.createCompoundBorder(BorderFactory
				.createEmptyBorder(margin, margin, margin, margin),
				BorderFactory.createTitledBorder(tile));
		inkSettingPane.setBorder(border);

		inkTable.setModel(inkTableModel);
		// Column editors are fixed by model index before the columns are reordered, so they stay
		// with their data.
		JComboBox cellEditor = new JComboBox(ColorType.values());
		TableCellEditor colorTypeCellEditor = new DefaultCellEditor(cellEditor);

		// Editor and renderer share this digit count, so density is edited and displayed to three
		// decimals.
		int maximumFractionDigits = 3;
		
		TableCellEditor defaultDensityEditor = new SpinTableCellEditor(
				0.001f, 0f, 10f, 0.001f, maximumFractionDigits);

		TableCellEditor stepLimitCellEditor = new SpinTableCellEditor(
				25, STEP_LIMIT_MIN, STEP_LIMIT_MAX, 1);
		
		TableCellEditor colorScalingCellEditor = new SpinTableCellEditor(
				100, COLOR_SCALLING_MIN, COLOR_SCALLING_MAX, 1);
		
		TableColumnModel columnModel = inkTable.getColumnModel();
		columnModel.getColumn(1).setCellEditor(colorTypeCellEditor);
		columnModel.getColumn(2).setCellEditor(defaultDensityEditor);
		columnModel.getColumn(3).setCellEditor(stepLimitCellEditor);
		columnModel.getColumn(4).setCellEditor(colorScalingCellEditor);
		columnModel.getColumn(2).setCellRenderer(new DecimalCellRender(maximumFractionDigits));
		columnModel.getColumn(4).setPreferredWidth(100);
		
		inkTable.setRowHeight(20);
		// Moves density to the second display position; model indices are unchanged, so code using
		// columns 2 to 4 still reaches the same data.
		inkTable.getColumnModel().moveColumn(2, 1);
		inkTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		
		tableScrollPane = ECTablePane.createTablePane(inkTable);

		// Lays the table pane out again after every data change, such as rows being added, removed
		// or reloaded.
		inkTableModel.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				tableScrollPane.doLayout();
			}
		});
		upbtn.setText("");
		upbtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				upbtnActionPerformed(evt);
			}
		});
		downbtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				downbtnActionPerformed(evt);
			}
		});
		newBtn = new JButton("");
		newBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				newBtnActionPerformed(e);
			}
		});
		removeBtn = new JButton("");
		removeBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				removeBtnActionPerformed(e);
			}
		});

		ActionListener stopEditInkTable = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				stopEditeTable();
			}
		};

		// every button and combo box of this pane ends a running table edit
		Field[] fields = getClass().getDeclaredFields();

		for (Field field : fields) {
			try {
				Object f = field.get(this);
				if (AbstractButton.class.isInstance(f)) {
					AbstractButton btn = (AbstractButton) f;
					btn.addActionListener(stopEditInkTable);
				} else if (JComboBox.class.isInstance(f)) {
					JComboBox btn = (JComboBox) f;
					btn.addActionListener(stopEditInkTable);
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		spotPolicyLabel.setVisible(true);
		spotPliclyComboBox.setVisible(true);

		// Buttons and icon names are parallel arrays of equal length; index i pairs a button with
		// /images/common/<name>.png.
		AbstractButton[] btns = { newBtn, removeBtn, upbtn, downbtn, savInkBtn };
		String[] iconName = { "add", "remove", "moveup", "movedown", "save16" };
		for (int i = 0; i < iconName.length; i++) {
			btns[i].setMargin(new Insets(0, 0, 0, 0));
			ImageIcon icon = ResourceLoader.getImageIcon("/images/common/"
					+ iconName[i] + ".png");
			btns[i].setIcon(icon);
		}

		JPanel inkSetListPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		inkSetListPane.add(inkSetLabel);
		inkSetCombox.setPreferredSize(new Dimension(120, 27));
		inkSetCombox.setMinimumSize(new Dimension(120, 27));
		inkSetCombox.setRenderer(new ToolTipCellRenderer());
		inkSetListPane.add(inkSetCombox);
		inkSetListPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 8, 0));

		JPanel spotPolicyPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		spotPolicyPane.add(spotPolicyLabel);
		spotPolicyPane.add(spotPliclyComboBox);
		spotPolicyPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 8, 0));
		spotPliclyComboBox.setPreferredSize(new Dimension(190, 27));
		spotPliclyComboBox.setMinimumSize(new Dimension(120, 27));
		
		JToolBar toolbar = new JToolBar();
		toolbar.setFloatable(false);
		toolbar.setRollover(true);
		ControlUtil.setStyle(toolbar, "ToolBarWithBackgroundStyle3");
		toolbar.setPreferredSize(new Dimension(300, 30));
		toolbar.setMinimumSize(new Dimension(300, 30));
		toolbar.setMaximumSize(new Dimension(300, 30));

		toolbar.add(Box.createHorizontalGlue());
		toolbar.add(newBtn);
		toolbar.add(removeBtn);
		toolbar.add(upbtn);
		toolbar.add(downbtn);
		toolbar.add(savInkBtn);

		inkSettingPane.setLayout(new GridBagLayout());
		// The ink-set row, the spot-policy row and the toolbar share grid cell (0,0); the
		// 175-pixel left inset places the policy row beside the ink-set combo, and the toolbar's
		// leading glue with SOUTHEAST anchor pushes its buttons right.
		inkSettingPane.add(inkSetListPane, new GridBagConstraints(0, 0, 1, 1, 1,
				0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(8, 5, 0, 10), 0, 0));
		inkSettingPane.add(spotPolicyPane, new GridBagConstraints(0, 0, 1, 1, 1,
				0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(8, 175, 0,
						10), 0, 0));
		inkSettingPane.add(toolbar, new GridBagConstraints(0, 0, 1, 1, 1, 0,
				GridBagConstraints.SOUTHEAST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0,
						10), 0, 0));
		// Only the table cell has vertical weight, so it takes all extra height.
		inkSettingPane.add(tableScrollPane, new GridBagConstraints(0, 1, 1, 1,
				1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 10, 10, 10), 0, 0));

		add(inkSettingPane, BorderLayout.CENTER);
	}

	/**
	 * Asks for one integer and writes it into the given model column of every selected row.
	 */
	private void patchModifyInkData(final int columnIndex,
			final IntField field) {
		String msg = param.getString("founderTrap.colorPane.emptyTip",
				" cann't be empty!");
		// Keeps the header up to its first parenthesis; a header like "Step Limit(px)" becomes
		// "Step Limit " followed by the empty-value message.
		msg = inkTableModel.getColumnName(columnIndex).replaceAll(
				"([^\\(\\)]+)(.*)", "$1 ")
				+ msg;
		String msg1 = param.getString("founderTrap.colorPane.changeHint",
				"Input new value:");
		String title = param.getString("message.info", "Info");

		// Commits any running cell edit so it cannot later overwrite the bulk value.
		stopEditeTable();
		boolean invalidate = false;
		int ret = JOptionPane.OK_OPTION;
		// Shows the dialog again as long as OK is pressed with blank text; Cancel or closing the
		// dialog ends the loop and the method returns without changes.
		do {
			ret = JOptionPane.showConfirmDialog(this, new Object[] { msg1,
					field }, title, JOptionPane.OK_CANCEL_OPTION);
			invalidate = ret == JOptionPane.OK_OPTION
					&& field.getText() != null
					&& field.getText().trim().length() == 0;
			if (invalidate) {
				JOptionPane.showMessageDialog(this, msg, title,
						JOptionPane.ERROR_MESSAGE);
			}
		} while (invalidate);

		if (ret != JOptionPane.OK_OPTION) {
			return;
		}
		int newValue = field.getIntValue();
		int[] rows = inkTable.getSelectedRows();
		for (int i : rows) {
			inkTableModel.setValueAt(newValue, i, columnIndex);
		}
		// fireTableDataChanged clears the selection, so the edited rows are selected again
		// afterwards.
		inkTableModel.fireTableDataChanged();
		inkTableSelecion.setSelectionInterval(rows);
	}

	protected void modifyStep_ActionPerformed(ActionEvent e) {
		// Prefills the dialog with the parameter set's default rather than a row's current value.
		stepLimitModifyField.setIntValue(trapParameterParameter.FZ_DefaultStepLimit);
		patchModifyInkData(3, stepLimitModifyField);
	}

	protected void modifyScalling_ActionPerformed(ActionEvent e) {
		colorScallingModifyField.setIntValue(trapParameterParameter.FZ_DefaultColorScaling);
		patchModifyInkData(4, colorScallingModifyField);
	}

	private void upbtnActionPerformed(ActionEvent evt) {
		int[] columns = inkTable.getSelectedRows();
		// The model returns the rows' new positions, which are selected so the same inks stay
		// highlighted after the move.
		int[] newRows = inkTableModel.upData(columns);
		updateSelectedRows(newRows);
	}

	private void downbtnActionPerformed(ActionEvent evt) {
		int[] columns = inkTable.getSelectedRows();
		int[] newRows = inkTableModel.downData(columns);
		updateSelectedRows(newRows);
	}

	private void newBtnActionPerformed(ActionEvent evt) {
		int total = inkTableModel.getRowCount();
		Object[] rowData = new Object[inkTableModel.getColumnCount()];
		// A new ink gets a generated spot name, normal type, density 1 and the current default
		// step limit and color scaling, and is added after the last row.
		rowData[0] = inkTableModel.getNextSpotName();
		rowData[1] = ColorType.NORMAL;
		rowData[2] = 1f;
		rowData[3] = trapParameterParameter.FZ_DefaultStepLimit;
		rowData[4] = trapParameterParameter.FZ_DefaultColorScaling;
		inkTableModel.addRow(rowData, total);

		// Deferred so the table has processed the new row before scrolling toward it.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				Dimension size = inkTable.getComponentAt(0, 0).getSize();

				inkTable.scrollRectToVisible(new Rectangle(0, total
						* size.height, size.width, size.height));
			}
		});
	}

	private void removeBtnActionPerformed(ActionEvent evt) {
		int[] rows = inkTable.getSelectedRows();
		inkTableModel.removeRows(rows);
	}

	private void changeInkModelByFile(String fileName) {
		// The custom entry carries no file, so the current table is kept.
		if (fileName.equals(CUNSTOM_INK_NAME)) {
			return;
		}
		stopEditeTable();
		Vector<Object[]> inkTableData = new Vector<Object[]>();
		List<Object[]> inkData = ProfileDataManager.getInkData(fileName);

		int len = inkData.size();
		for (int i = 0; i < len; i++) {
			// The file supplies name, type and density (the first three values of each row); step
			// limit and color scaling come from the current defaults. Each file row needs at least
			// three values.
			Object[] row = new Object[5];
			System.arraycopy(inkData.get(i), 0, row, 0, 3);
			row[3] = trapParameterParameter.FZ_DefaultStepLimit;
			row[4] = trapParameterParameter.FZ_DefaultColorScaling;
			inkTableData.add(row);
		}

		inkTableModel.setData(inkTableData);
	}

	private void saveAsActionPerformed(ActionEvent evt) {
		Object[] msg1 = { param.getString("founderTrap.colorPane.inkSave",
				"Ink File Name:"), inkNameField };
		String msg = param.getString(
				"founderTrap.colorPane.inkFile.emptyTip",
				"Ink File Name cann't be empty!");
		String title = param.getString("message.info", "Info");
		int optionType = JOptionPane.OK_CANCEL_OPTION;
		int ret = JOptionPane.OK_OPTION;
		boolean invalidate = false;
		// Repeats while OK is pressed with a blank name; Cancel returns without saving.
		do {
			ret = JOptionPane.showConfirmDialog(this, msg1, title, optionType,
					JOptionPane.QUESTION_MESSAGE);
			invalidate = ret == JOptionPane.OK_OPTION
					&& ((String) inkNameField.getSelectedItem()).trim().length() == 0;
			if (invalidate) {
				JOptionPane.showMessageDialog(this, msg, title,
						JOptionPane.ERROR_MESSAGE);
			}
		} while (invalidate);

		if (ret != JOptionPane.OK_OPTION) {
			return;
		}
		String name = (String) inkNameField.getSelectedItem();
		// Adds the ink-file suffix when missing, so "press" and "press" with the suffix name the
		// same file.
		if (!name.endsWith(ProfileDataManager.TRAP_INK_POST)) {
			name = name + ProfileDataManager.TRAP_INK_POST;
		}
		Vector<?> trapInkList = ProfileDataManager
				.getProfileList(4);

		// An existing ink file with the same name is only replaced after the user confirms;
		// declining ends the save.
		for (Object object : trapInkList) {
			Object[] inkInfo = (Object[]) object;
			if (!inkInfo[0].equals(name)) {
				continue;
			}

			msg = param.getString(
					"founderTrap.colorPane.inkFile.existTip",
					"The file with same name exist, override it?");
			ret = JOptionPane.showConfirmDialog(this, msg, title, optionType,
					JOptionPane.QUESTION_MESSAGE);
			if (ret != JOptionPane.OK_OPTION) {
				return;
			}
			break;
		}

		File destFile = new File("../temp/" + name);
		Vector<Object[]> data = new Vector<Object[]>();
		Vector<?> modelData = inkTableModel.getData();
		// Only name, type and density are written; step limit and color scaling belong to the
		// parameter set, not the ink file.
		for (Object object : modelData) {
			Object[] row = (Object[]) object;
			Object[] ink = new Object[3];
			System.arraycopy(row, 0, ink, 0, 3);
			data.add(ink);
		}

		ProfileDataManager.saveInkData(destFile, data);
		boolean success = ProfileDataManager
				.doUpload(destFile, ProfileDataManager
						.typeToString(4), "Founder",
						true);
		if (success) {
			msg = param.getString("founderTrap.colorPane.inkFile.auccessUpload",
					"Upload file Successfully! ");
			JOptionPane.showMessageDialog(this, msg, title,
					JOptionPane.INFORMATION_MESSAGE);
			// Removing all elements clears the selection and the first element added is selected
			// again; that element is the custom entry, so the still-attached inkSetListener leaves
			// the table unchanged.
			updateInkSetCombox();
		} else {
			msg = param.getString("founderTrap.colorPane.inkFile.failUpload",
					"Fail to upload file! ");
			JOptionPane.showMessageDialog(this, msg, title,
					JOptionPane.ERROR_MESSAGE);
		}
	}

	private void updateSelectedRows(int... rows) {
		if (rows.length == 0) {
			return;
		}
		// An empty result from a move means nothing was moved, so the current selection is kept.
		inkTableSelecion.setSelectionInterval(rows);
	}

	public void getParamDataFromUI(IParamData paramData) {
		// Writes into the passed object; the local variable hides the field of the same name.
		FounderTrapParamData trapParameterParameter = (FounderTrapParamData) paramData;
		trapParameterParameter.FZ_SpotPolicy = true;
		// Stores the constant's save string, not its localized label.
		trapParameterParameter.FZ_AutoSpotPolicy = ((AutoSpotPolicy) spotPliclyComboBox
				.getSelectedItem()).name;
		trapParameterParameter.colorData = inkTableModel.getData();
		// Pairs with the addItemListener in setParamDataToUI; the two calls are expected to
		// alternate so the listener is never attached twice.
		inkSetCombox.removeItemListener(inkSetListener);
	}

	public void regListeners() {

	}

	public void removeListeners() {

	}

	private void updateInkSetCombox() {
		Vector<?> inkSet = ProfileDataManager
				.getProfileList(4);
		DefaultComboBoxModel inkSetModel = (DefaultComboBoxModel) inkSetCombox
				.getModel();
		// The custom entry goes first and the profile names follow; the save dialog's combo gets
		// the profile names only.
		inkSetModel.removeAllElements();
		inkSetModel.addElement(CUNSTOM_INK_NAME);

		for (Object ink : inkSet) {
			inkSetModel.addElement(((Object[]) ink)[0]);
		}

		DefaultComboBoxModel model = (DefaultComboBoxModel) inkNameField
				.getModel();
		model.removeAllElements();
		for (Object ink : inkSet) {
			model.addElement(((Object[]) ink)[0]);
		}
	}

	public void setParamDataToUI(IParamData paramData,
			IProperties properties) {
		TableCellEditor cellEditor = inkTable.getCellEditor();
		if (cellEditor != null) {
			// Cancels rather than stops editing, so an edit belonging to the previous data is
			// discarded instead of written into the new table.
			cellEditor.cancelCellEditing();
		}
		// Repopulated before inkSetListener is attached, so filling the combo cannot load a file
		// over the colorData set below.
		updateInkSetCombox();

		trapParameterParameter = (FounderTrapParamData) paramData;
		inkTableModel.setData(trapParameterParameter.colorData);
		spotPliclyComboBox
				.setSelectedItem(AutoSpotPolicy
						.parseSaveString(trapParameterParameter.FZ_AutoSpotPolicy));
		
		// The save button's enabled state follows the Policy.validate result.
		savInkBtn.setEnabled(Policy.validate(10, 2).isValidate());

		inkSetCombox.addItemListener(inkSetListener);

	}

	/**
	 * Replaces a changed default only in rows still holding the old default: with old 25 and new
	 * 30, a row at 25 becomes 30 while a row at 40 stays 40. Other property names are ignored.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		String propertyName = evt.getPropertyName();
		int column = -1;
		if (STEP_LIMIT_PROPERTY.equals(propertyName)) {
			column = 3;
		} else if (COLOR_SCALING_PROPERTY.equals(propertyName)) {
			column = 4;
		} else {
			return;
		}
		Object oldValue = evt.getOldValue();
		Object newValue = evt.getNewValue();
		Vector<?> data = inkTableModel.getData();
		for (Object row : data) {
			Object[] elements = (Object[]) row;
			if (elements[column].equals(oldValue)) {
				elements[column] = newValue;
			}
		}
		inkTableModel.fireTableDataChanged();
	}

	private void stopEditeTable() {
		TableCellEditor cellEditor = inkTable.getCellEditor();
		if (cellEditor != null) {
			cellEditor.stopCellEditing();
		}
	}

	/**
	 * Commits a running edit when the tabbed pane switches away from this panel, so the value is
	 * not left in the editor.
	 */
	public void stateChanged(ChangeEvent e) {
		JTabbedPane source = (JTabbedPane) e.getSource();
		if (source.getSelectedComponent() != this) {
			stopEditeTable();
		}
	}

	public boolean checkParam() {
		// Committing first makes text still in the cell editor part of the check.
		stopEditeTable();
		Vector<Object[]> data = inkTableModel.getData();
		for (Object[] row : data) {
			if (row[0] == null || row[0].toString().length() == 0) {
				// Error dialogs are deferred to the event queue and the check stops at the first
				// failing row, returning false.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						DialogUtil.showErrorDlg(param
								.getString("founderTrap.colorPane.spotNameNull",
										"Spot color name must not be empty!"));
					}
				});
				return false;
			}

			if (!checkNameDuplicate(row[0].toString())) {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						DialogUtil.showErrorDlg(param
								.getResourceString("message.spot.alert"));
					}
				});
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns false while the table is still editing, e.g. when the editor rejected stopping, so
	 * checkParam fails until the edit ends.
	 */
	private boolean checkNameDuplicate(String name) {
		if (inkTable.isEditing())
			return false;

		int size = inkTableModel.getRowCount();
		int count = 0;
		for (int i = 0; i < size; i++) {
			if (inkTableModel.getValueAt(i, 0).toString().equals(name)) {
				count++;
			}
		}
		// The count includes the row being checked, so exactly one match passes; names Spot1 and
		// Spot1 give 2 and fail. The comparison is exact and case-sensitive.
		return count <= 1;
	}
}
