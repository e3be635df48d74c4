/*
 * Builds the screening-parameter panel: a colour-model combo, a resolution combo, a HiFi
 * separation combo, a per-colour table backed by ScreenCtrlMode with a spot-colour toolbar, and an
 * embedded PdfSettingCtrl. setParamDataToUI loads the table model first, then rebuilds the combo
 * choices from ScreenParamConfig using row 0's constraints, then selects the saved values;
 * getParamDataFromUI copies them back. Listeners built in init are attached only by regListeners
 * and detached by removeListeners. While they are attached, screen-shape edits in the table
 * recompute the allowed resolutions, and combo selections are re-fired as property changes to this
 * panel's listeners, including the table model. Column editors are rebuilt, deferred to the event
 * queue, whenever the edit-spot toggle or the table structure changes.
 */
package com.galvovex.elecroc.jtp.screen.param.rip2;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.KeyboardUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.combobox.ToolTipCellRenderer;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.jtp.screen.param.ScreenParamData;
import com.galvovex.elecroc.jtp.screen.param.ScreenParamProxy;
import com.galvovex.elecroc.jtp.screen.param.rip.PdfSettingCtrl;
import com.galvovex.elecroc.jtp.screen.param.rip2.ParseConfig.ScreenParamConfig;
import com.galvovex.elecroc.manager.spotcolor.CustomSpotImportDlg;
import com.galvovex.elecroc.model.control.ICheckableParam;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IParamUI;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.manager.Info;
import com.galvovex.elecroc.model.output.screen.ScreenShapeEnum;
import com.galvovex.elecroc.model.spot.CustomSpotColor;
import com.galvovex.elecroc.model.spot.IOutSpotColor;
import com.galvovex.elecroc.model.spot.MySpotDataManager;
import com.galvovex.elecroc.model.spot.SpotOutType;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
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
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class ScreenCtrl extends JPanel implements IParamUI, PropertyChangeListener, ICheckableParam {

	private SystemParam param = SystemParam.getInstance();
	private JLabel colorModelLab = new JLabel();
	private ScreenComboBox colorModelBox = new ScreenComboBox();
	private JLabel resoltionLab = new JLabel();
	private JLabel dpi = new JLabel();
	private ScreenComboBox resolutionBox = new ScreenComboBox();
	private JLabel sepCombLab = new JLabel();
	private JComboBox sepCombBox = new JComboBox();
	private JButton importSpotBtn = new JButton();
	private JToggleButton editSpotBtn = new JToggleButton();
	private JButton addSpotBtn = new JButton();
	private JButton delSpotBtn = new JButton();
	private JButton saveSpotBtn = new JButton();
	private CustomSpotImportDlg spotImportDlg;
	/**
	 * Row data for the table; row 0 is the row read for the screen shape that drives the
	 * resolution list, the resolution label and the PDF-setting enablement.
	 */
	private ScreenCtrlMode tableModel;
	private JTable screenTable;
	private JLabel screenDotSizeLab = new JLabel();
	private JLabel highDensityLab = new JLabel();
	private JLabel lowDensityLab = new JLabel();
	/**
	 * Source of supporting (allowed) and default values for each ScreenDataType, given a map of
	 * constraint values.
	 */
	private ScreenParamConfig screenParamConfig = ScreenParamConfig.getInstance();
	public static final String RESOLUTION_PROPERTY = "resolutionProperty";
	public static final String COLOR_MODEL_PROPERTY = "colorModelProperty";
	/**
	 * Property fired by editSpot_actionform with the toggle's old and new selected state.
	 */
	public static final String TABLE_EDITE_SPOT_OR_NOT = "TABLE_EDITE_SPOT_OR_NOT";
	private ItemListener resolutionListener;
	private TableModelListener screenTableListener;
	private ItemListener colorModelListener;
	private PdfSettingCtrl pdfSettingCtrl;
	private ScreenParamProxy tiffParamProxy;

	/**
	 * Kept in a field so regListeners and removeListeners add and remove the same listener
	 * instance on the edit toggle.
	 */
	private ActionListener editSpotBtnListener;

	private JLabel editorStatusLbl;
	/**
	 * Property fired with the old and new separation-combination strings when the HiFi separation
	 * combo changes.
	 */
	public static final String HIFI_MODEL_KEY = "hifi_model_key";

	/**
	 * 更新按钮Enable状态
	 * 
	 * @param spotSeleted
	 */
	private void updateBtnEnable(boolean spotSeleted) {
		// Only the delete button depends on the spot selection; the others stay enabled.
		JButton[] btns = { delSpotBtn };
		for (JButton btn : btns) {
			btn.setEnabled(spotSeleted);
		}
	}

	/**
	 * Reads the value, not the display name, of the selected colour model; an empty combo gives
	 * false instead of failing.
	 */
	private boolean isHifi() {
		@SuppressWarnings("unchecked")
		ScreenCellData<Object> value = (ScreenCellData<Object>) colorModelBox.getSelectedItem();
		if (value == null) {
			return false;
		}
		return value.getValue().equals("DeviceN");
	}

	private void init(Locale locale) {
		pdfSettingCtrl = new PdfSettingCtrl(locale);
		pdfSettingCtrl.setMinimumSize(new Dimension(-1, 65));
		tableModel = new ScreenCtrlMode();
		// Each call to getCellRenderer returns a fresh ScreenTableRender, so every row and column
		// is drawn by the same renderer type.
		screenTable = new JTable(tableModel) {
			@Override
			public TableCellRenderer getCellRenderer(int row, int column) {
				return new ScreenTableRender();
			}
		};

		// Horizontal lines are turned on again once the layout is built, so the table finally
		// shows them.
		screenTable.setShowHorizontalLines(false); // 取消绘制表格线条

		// Re-fires the selection as COLOR_MODEL_PROPERTY and, once the new item is selected,
		// leaves edit-spot mode if HiFi was chosen while it was on. The check is deferred so it
		// reads the combo after the selection event is done; doClick toggles the button off and
		// runs its action listener.
		colorModelListener = new FirePropertyItemListener(COLOR_MODEL_PROPERTY) {
			@Override
			public void itemStateChanged(ItemEvent e) {
				super.itemStateChanged(e);
				if (e.getStateChange() != ItemEvent.SELECTED) {
					return;
				}
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						if (isHifi() && editSpotBtn.isSelected()) {
							editSpotBtn.doClick();
						}
					}
				});
			}
		};
		resolutionListener = new FirePropertyItemListener(RESOLUTION_PROPERTY);

		// Adjusting events are skipped, so the delete button is updated once the selection
		// settles.
		screenTable.getSelectionModel()
				.addListSelectionListener(new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						if (e.getValueIsAdjusting()) {
							return;
						}
						updateBtnEnable(isSpotSelected());
					}
				});

		// Added directly here rather than in regListeners, so it keeps working after
		// removeListeners. Item index 2 shows the separation combo and hides the whole spot
		// toolbar; any other index does the reverse. The proxy then gets the mapped mode name,
		// where "HiFi" becomes "N".
		colorModelBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() != ItemEvent.SELECTED) {
					return;
				}
				int selectIndex = colorModelBox.getSelectedIndex();

				sepCombLab.setVisible(selectIndex == 2);
				sepCombBox.setVisible(selectIndex == 2);
				addSpotBtn.setVisible(selectIndex != 2);
				importSpotBtn.setVisible(selectIndex != 2);
				editSpotBtn.setVisible(selectIndex != 2);
				delSpotBtn.setVisible(selectIndex != 2);
				saveSpotBtn.setVisible(selectIndex != 2);

				String colorMode = GetRealColorModeName();

				tiffParamProxy.changeColorMode(colorMode);
			}
		});

		// Recomputes the resolution choices and label after a structure change, a full data
		// change, or a single screen-shape cell edit; a structure change also reinstalls the
		// column editors, because the table rebuilds its columns.
		screenTableListener = new TableModelListener() {

			private boolean isTableStructChaged(TableModelEvent e) {
				// fireTableStructureChanged produces an event whose first and last rows are both
				// HEADER_ROW.
				return e.getFirstRow() == TableModelEvent.HEADER_ROW
						&& e.getLastRow() == TableModelEvent.HEADER_ROW;
			}

			private boolean isTableDataChanged(TableModelEvent e) {
				// fireTableDataChanged produces an event spanning row 0 to Integer.MAX_VALUE.
				return e.getFirstRow() == 0 && e.getLastRow() == Integer.MAX_VALUE;
			}

			private boolean isScreenShapeChanged(TableModelEvent e) {
				// Whole-row events report ALL_COLUMNS, so only single-cell updates in column 2
				// pass. In edit-spot mode, column 2 carries the replace-by editor instead, so it
				// is ignored there.
				if (e.getColumn() == 2 && !editSpotBtn.isSelected()) {
					TableModel model = (TableModel) e.getSource();
					@SuppressWarnings("unchecked")
					ScreenCellData<Object> cellData = (ScreenCellData<Object>) model
							.getValueAt(e.getFirstRow(), e.getColumn());
					return cellData.getScreenDataType() == ScreenDataType.SCREEN_SHAPE;
				} else {
					return false;
				}
			}

			public void tableChanged(TableModelEvent e) {
				if (isTableStructChaged(e) || isTableDataChanged(e) || isScreenShapeChanged(e)) {
					updateResultion();
					updateResultionLab();
				}

				if (isTableStructChaged(e)) {
					updateTableEditor();
				}
			}
		};
		colorModelLab.setText(param.getString("output.p1.colorMode", "色彩模式:"));
		resoltionLab.setText(param.getString("output.p1.resolution", "分辨率:"));
		dpi.setText("DPI");

		sepCombLab.setText(param.getString("output.p1.sepNum", "色面数选择:"));
		addSpotBtn.setToolTipText(param.getString("output.p1.spot.add.tip", "添加专色"));
		importSpotBtn.setToolTipText(param.getString("output.p1.spot.import.tip", "导入专色"));
		editSpotBtn.setToolTipText(param.getString("output.p1.spot.edit.tip", "编辑专色"));
		delSpotBtn.setToolTipText(param.getString("output.p1.spot.del.tip", "删除专色"));
		saveSpotBtn.setToolTipText(param.getString("output.p1.spot.save.tip", "保存专色"));

		// Buttons and icon names are matched by index, so both arrays must keep the same order and
		// length.
		AbstractButton[] btns = new AbstractButton[] { addSpotBtn, importSpotBtn, editSpotBtn,
				delSpotBtn, saveSpotBtn };

		String[] iconName = new String[] { "add", "load", "edit", "remove", "save16" };

		for (int i = 0; i < iconName.length; i++) {
			btns[i].setMargin(new Insets(0, 0, 0, 0));
			ImageIcon icon = ResourceLoader.getImageIcon("/images/common/" + iconName[i] + ".png");
			btns[i].setIcon(icon);
		}

		// Delete starts disabled because no spot row is selected yet.
		updateBtnEnable(false);

		sepCombLab.setVisible(false);
		sepCombBox.setVisible(false);
		// Initially selects the last entry, "CMYKOGB", so getParamDataFromUI always has an item to
		// read.
		sepCombBox.setModel(new DefaultComboBoxModel(new String[] { "CMYKO", "CMYKG", "CMYKB",
				"CMYKOG", "CMYKOB", "CMYKGB", "CMYKOGB" }));
		sepCombBox.setSelectedIndex(sepCombBox.getItemCount() - 1);
		// JComboBox fires DESELECTED for the old item before SELECTED for the new one, so oldItem
		// holds the previous choice when HIFI_MODEL_KEY is fired.
		sepCombBox.addItemListener(new ItemListener() {
			private Object oldItem;

			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.DESELECTED) {
					oldItem = e.getItem();
				}

				if (e.getStateChange() == ItemEvent.SELECTED) {
					firePropertyChange(HIFI_MODEL_KEY, oldItem, e.getItem());
				}
			}
		});

		addSpotBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Commits any open cell edit before the model adds a row.
				stopEditing();
				// 添加专色时自定义表格的滚动条滚动至最新添加的位置
				int localtion = tableModel.addSpot(null);
				// The scroll target's y is the returned row index times the height of the
				// component at the table origin; for example, index 7 with a height of 20 gives y
				// = 140.
				Dimension size = screenTable.getComponentAt(0, 0).getSize();
				screenTable.scrollRectToVisible(new Rectangle(0, localtion * size.height, size.width,
						size.height));
			}
		});

		delSpotBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The pending edit is committed and the selected rows are captured before the
				// confirmation dialog; the rows are deleted only on a YES answer.
				stopEditing();
				int[] rows = screenTable.getSelectedRows();
				int ret = DialogUtil.showConfirmDlg(ScreenCtrl.this,
						param.getString("output.p1.tip11", "确认删除选中的专色吗？"),
						param.getString("message.warn", "Warning"));

				if (ret == JOptionPane.YES_OPTION) {
					tableModel.deleteSpot(rows);
				}
			}
		});

		importSpotBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				stopEditing();
				importSpot();
			}
		});

		// The toggle has already changed state when this runs; firing the edit event is deferred
		// until after the current event is handled.
		editSpotBtnListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				stopEditing();

				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						editSpot_actionform();
					}
				});

			}
		};

		saveSpotBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				stopEditing();
				saveSpot();
			}
		});

		screenDotSizeLab.setText(param.getString("output.p1.screenDotSize", "网点大小"));
		highDensityLab.setText(param.getString("output.p1.high", "高光区（微米）"));
		lowDensityLab.setText(param.getString("output.p1.low", "暗调区（微米）"));

		resolutionBox.setMaximumSize(new Dimension(14, 28));

		// The table is wrapped by ECTablePane, which is what gets laid out, rather than the bare
		// table.
		JPanel tablePane = ECTablePane.createTablePane(screenTable);
		tablePane.setPreferredSize(new Dimension(620, 160));

		JPanel screenParampPane = new JPanel(new GridBagLayout());
		screenParampPane.setBorder(
				BorderFactory.createTitledBorder(param.getString("output.p1.screenBorderTitle", "挂网参数")));

		JPanel colorModePane = new JPanel(new GridBagLayout());
		colorModePane.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
		colorModePane.add(colorModelLab, new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0, 0));
		colorModePane.add(colorModelBox, new GridBagConstraints(1, 0, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0,
				0));

		colorModePane.add(resoltionLab, new GridBagConstraints(2, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0, 0));
		colorModePane.add(resolutionBox, new GridBagConstraints(3, 0, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0,
				0));

		colorModePane.add(dpi, new GridBagConstraints(4, 0, 1, 1, 1, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
		colorModePane.add(sepCombLab, new GridBagConstraints(5, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 2, 0, 50), 0, 0));
		colorModePane.add(sepCombBox, new GridBagConstraints(6, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 17, 0, 0), 0, 0));

		JToolBar toolbar = new JToolBar();
		toolbar.setFloatable(false);
		toolbar.setRollover(true);
		ControlUtil.setStyle(toolbar, "ToolBarWithBackgroundStyle3");

		toolbar.add(Box.createHorizontalGlue());
		toolbar.add(addSpotBtn);
		toolbar.add(importSpotBtn);
		toolbar.add(editSpotBtn);
		toolbar.add(delSpotBtn);
		toolbar.add(saveSpotBtn);

		toolbar.setPreferredSize(new Dimension(300, 30));
		toolbar.setMinimumSize(new Dimension(300, 30));
		toolbar.setMaximumSize(new Dimension(300, 30));

		// The colour-mode row and the toolbar share grid cell (0,0): one is anchored north-west
		// and the other south-east, with leading glue pushing the buttons to the right.
		screenParampPane.add(colorModePane, new GridBagConstraints(0, 0, 1, 1, 1, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 10), 0, 0));

		screenParampPane.add(toolbar, new GridBagConstraints(0, 0, 1, 1, 1, 0,
				GridBagConstraints.SOUTHEAST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10),
				0, 0));

		screenParampPane.add(tablePane, new GridBagConstraints(0, 1, 1, 1, 1, 1,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 10, 10), 0, 0));
		screenParampPane.add(pdfSettingCtrl, new GridBagConstraints(0, 2, 1, 1, 1, 0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 10, 10), 0, 0));

		editorStatusLbl = new JLabel();
		ControlUtil.setStyle(editorStatusLbl, "WarningLabelStyle");

		setLayout(new BorderLayout(0, 5));
		add(editorStatusLbl, BorderLayout.NORTH);
		add(screenParampPane, BorderLayout.CENTER);
		screenTable.setShowHorizontalLines(true);

		// The popup appears only for the platform's popup trigger and only when a spot row is
		// selected. Its item turns the toggle on and fires the edit event directly, without going
		// through the toggle's action listener.
		screenTable.addMouseListener(new MouseAdapter() {
			JPopupMenu editSpotMenu = new JPopupMenu();
			JMenuItem editSpotMenuItem = new JMenuItem(param.getString("output.p1.spot.edit.tip", "编辑专色"));

			{
				editSpotMenu.add(editSpotMenuItem);

				editSpotMenuItem.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						editSpotBtn.setSelected(true);
						editSpot_actionform();
					}
				});
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				if (KeyboardUtil.isShowPopup(e) && isSpotSelected()) {
					editSpotMenu.show(screenTable, e.getX(), e.getY());
				}
			}
		});

		// Starts editing the selected cell and moves focus to its editor, but only when both a row
		// and a column are selected and the model allows editing that cell.
		AbstractAction tableEditAction = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				int column = screenTable.getSelectedColumn();
				int row = screenTable.getSelectedRow();
				if (column > -1 && row > -1 && tableModel.isCellEditable(row, column)) {
					screenTable.editCellAt(row, column);
					screenTable.getEditorComponent().requestFocus();
				}
			}
		};

		final String tabMapKey = "Elecroc_Tab_MapKey";
		// Bound on key release (third argument true), so Tab opens the cell editor rather than
		// only moving the selection.
		screenTable.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0, true),
				tabMapKey);
		screenTable.getActionMap().put(tabMapKey, tableEditAction);

		// Shift+Tab is mapped to the same action as Tab.
		final String shiftTabMapKey = "Elecroc_Tab_MapKey";
		screenTable.getInputMap().put(
				KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.SHIFT_DOWN_MASK, true),
				shiftTabMapKey);
		screenTable.getActionMap().put(shiftTabMapKey, tableEditAction);
	}

	public ScreenCtrl(ScreenParamProxy tiffParamProxy, Locale locale) {
		// Stored before init, because the colour-model listener installed there calls the proxy.
		this.tiffParamProxy = tiffParamProxy;
		init(locale);
	}

	/**
	 * Returns false when the active editor rejects its value and stays open; returns true when the
	 * edit was committed or no cell was being edited.
	 */
	private boolean stopEditing() {
		TableCellEditor cellEditor = screenTable.getCellEditor();
		if (cellEditor != null) {
			return cellEditor.stopCellEditing();
		}

		return true;
	}

	/**
	 * 从界面获取参数
	 */
	public void getParamDataFromUI(final IParamData paramData) {
		// The caller must pass a ScreenParamData; the table model and the PDF control then fill in
		// their own fields.
		ScreenParamData screenParam = (ScreenParamData) paramData;

		screenParam.fz_HiFiSepComb = sepCombBox.getSelectedItem().toString();
		tableModel.getParamDataFromUI(paramData);
		pdfSettingCtrl.getParamDataFromUI(paramData);
	}

	/**
	 * 注册各种监听器
	 */
	public void regListeners() {
		// Attaches the listeners that init prepared, so setParamDataToUI can be run before this
		// without firing them.
		tableModel.regListeners();
		resolutionBox.addItemListener(resolutionListener);
		addPropertyChangeListener(tableModel);
		tableModel.addTableModelListener(screenTableListener);
		colorModelBox.addItemListener(colorModelListener);
		pdfSettingCtrl.regListeners();
		editSpotBtn.addActionListener(editSpotBtnListener);
		// The PDF control only hears these two property names from this panel; this panel forwards
		// them from propertyChange.
		addPropertyChangeListener("LocalScreenProperty", pdfSettingCtrl);
		addPropertyChangeListener("FirstScreenParam", pdfSettingCtrl);
	}
	
	/**
	 * 移除各种监听器
	 */
	public void removeListeners() {
		tableModel.removeListeners();
		resolutionBox.removeItemListener(resolutionListener);
		removePropertyChangeListener(tableModel);
		tableModel.removeTableModelListener(screenTableListener);
		colorModelBox.removeItemListener(colorModelListener);
		pdfSettingCtrl.removeListeners();
		editSpotBtn.removeActionListener(editSpotBtnListener);
		removePropertyChangeListener("LocalScreenProperty", pdfSettingCtrl);
		removePropertyChangeListener("FirstScreenParam", pdfSettingCtrl);
	}

	/**
	 * 设置界面显示参数
	 */
	public void setParamDataToUI(final IParamData paramData, IProperties properties) {
		// Clearing the toggle first makes updataUI install the normal, non-spot column editors.
		editSpotBtn.setSelected(false); // 恢复为非编辑状态
		ScreenParamData screenParam = (ScreenParamData) paramData;
		// The model must be loaded before updataUI, which reads row 0's constraints to build the
		// colour-model and resolution choices.
		tableModel.setParamDataToUI(paramData, properties);

		updataUI();

		// The colour model and resolution are selected only after their choices have been rebuilt,
		// so the saved values can be matched.
		colorModelBox.setSelectedItem(screenParam.colorModel);
		sepCombBox.setSelectedItem(screenParam.fz_HiFiSepComb);
		pdfSettingCtrl.setParamDataToUI(paramData, properties);
		
		resolutionBox.setSelectedItem(screenParam.resolutionCellData);
		
		// updateResultion runs last and may replace a resolution no longer allowed with the
		// configured default, showing a dialog.
		updateResultionLab();
		updateResultion();
		
		updateStatusLabel(screenParam.currentLocalScreenStyle);
	}

	/**
	 * Maps the display name "HiFi" to "N"; any other selected item is passed on as its string
	 * form.
	 */
	String GetRealColorModeName() {
		String str = colorModelBox.getSelectedItem().toString();
		if (str.equals("HiFi")) {
			return "N";
		}
		return str;
	}

	/**
	 * Any open cell edit is cancelled, not committed, before a combo change is announced, so a
	 * half-typed value is discarded. The event fires later, after the combo's own item event is
	 * done.
	 */
	private void informProperyChanged(final String properytName,
			final Object oldSelectedItem, final ScreenCellData<?> newVlaue) {
		TableCellEditor lastCellEditor = screenTable.getCellEditor();
		// 取消编辑
		if (lastCellEditor != null) {
			lastCellEditor.cancelCellEditing();
		}	
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				firePropertyChange(properytName, oldSelectedItem, newVlaue);
			}
		});
	}

	/**
	 * 更新分辨率下拉框选项
	 */
	private void updateResolutionItems() {
		Set<ScreenCellData<?>> screenShapes = tableModel.getCurrentScreenShape();
		int index = 0;
		LocalScreenCtrl.LocalScreenStyle style = tableModel.getCurrentLocalScreenStyle();
		for (ScreenCellData<?> screenShape : screenShapes) {
			if (style == LocalScreenCtrl.LocalScreenStyle.NOT_LOCAL_SCREEN && index > 0) {
				break;
			}
			Map<ScreenDataType, ScreenCellData<?>> map = new HashMap<ScreenDataType, ScreenCellData<?>>();
			map.put(ScreenDataType.SCREEN_SHAPE, screenShape);
			SupportingData<?> supportData = screenParamConfig.getSupportingData(
					ScreenDataType.RESOLUTION, map);
			if (index++ == 0) {
				resolutionBox.setSupportingData(supportData);
			} else {
				resolutionBox.intersectData(supportData);
			}
		}
	}

	/**
	 * 分辨率依赖与网形，网形改变后分辨率能动态变化。
	 */
	private void updateResultion() {
		// Rebuilds the resolution choices from the current shapes and keeps the old selection when
		// it is still offered. Item listeners are detached during the rebuild, so the temporary
		// selection changes fire no RESOLUTION_PROPERTY, and the finally block restores them even
		// on failure. An empty table leaves everything unchanged.
		int len = tableModel.getRowCount();
		if (len < 1) {
			return;
		}
		@SuppressWarnings("unchecked")
		ScreenCellData<Object> oldSelectedItem = (ScreenCellData<Object>) resolutionBox.getSelectedItem();
		ItemListener[] listeners = resolutionBox.getItemListeners();

		UIUtil.removeAllItemListeners(resolutionBox);
		ScreenCellData<?> changedScreenShape = null;
		try {
			if (len > 0) {
				changedScreenShape = tableModel.getScreenCellData(0, ScreenDataType.SCREEN_SHAPE);
			}

			// Local screening or a row-0 "quick press" shape disables the PDF settings; any other
			// case enables them.
			boolean local = tableModel.getCurrentLocalScreenStyle() != LocalScreenCtrl.LocalScreenStyle.NOT_LOCAL_SCREEN;

			boolean quick = changedScreenShape.getName().equals(ScreenShapeEnum.QUICK_PRESS.getDisplayName());

			boolean screenSetting = local || quick;
			pdfSettingCtrl.EnableCtrl(!screenSetting);

			updateResolutionItems();

			resolutionBox.setSelectedItem(oldSelectedItem);
		} finally {
			UIUtil.addAllItemListeners(resolutionBox, listeners);
		}

		// A null old selection or one that was not kept counts as a change. The user is told, and
		// then the configured default for row 0's shape is written into the model and selected.
		// Listeners are attached again by then, so this selection can fire RESOLUTION_PROPERTY.
		if (oldSelectedItem == null || !oldSelectedItem.equals(resolutionBox.getSelectedItem())) {
			String msg = param.getString("output.p1.tip1", "分辨率将被默认值替代！");
			// Only photo and graph local screening add an extra sentence to the message; the other
			// styles use the base text.
			switch (tableModel.getCurrentLocalScreenStyle()) {
			case PHOTO_LOCAL_SCREEN:
				msg += param.getString("output.p1.tip2", "图形的挂网设置也将被自动修正！");
				break;
			case GRAPH_LOCAL_SCREEN:
				msg += param.getString("output.p1.tip3", "图像的挂网设置也将被自动修正！");
				break;
			}
			DialogUtil.showInfoDlg(ScreenCtrl.this, msg);
			Map<ScreenDataType, ScreenCellData<?>> constrainst = new HashMap<ScreenDataType, ScreenCellData<?>>();
			constrainst.put(changedScreenShape.getScreenDataType(), changedScreenShape);
			ScreenCellData<?> defaultValue = screenParamConfig.getDefaultData(
					ScreenDataType.RESOLUTION, constrainst);

			tableModel.resetResolution(defaultValue);
			updateResolutionItems();
			resolutionBox.setSelectedItem(defaultValue);
		}
	}

	/**
	 * 设备类型显示在分辨率左边的Label标题上
	 */
	private void updateResultionLab() {
		// With no rows the label keeps its current text.
		if (tableModel.getRowCount() < 1) {
			System.out.println(tableModel.getRowCount());
			return;
		}

		ScreenCellData<?> screenShape = tableModel.getScreenCellData(0, ScreenDataType.SCREEN_SHAPE);
		// Compares row 0's value, not its display name, with "QuickPress" to choose between the
		// device-type and resolution captions.
		if ("QuickPress".equals(screenShape.getValue())) {
			resoltionLab.setText(param.getString("output.p1.device",  "设备类型:"));
		} else {
			resoltionLab.setText(param.getString("output.p1.resolution", "分辨率:"));
		}
	}

	/**
	 * Rebuilds the colour-model choices from the config using row 0's constraints, removes the
	 * HiFi entry for two JTP types, then refreshes the resolution choices, row height, column 2
	 * width and column editors.
	 */
	private void updataUI() {
		Map<ScreenDataType, ScreenCellData<?>> constrainst = tableModel.getConstainst(0);
		colorModelBox.setSupportingData(screenParamConfig.getSupportingData(
				ScreenDataType.COLOR_MODEL, constrainst));

		int jtpType = tiffParamProxy.getJTPType();

		// 这两种类型下去掉HiFi色彩模式
		if (jtpType == 0xa3 || jtpType == 0xa2) {
			// Scans from the end so removing an item does not shift the indices still to be
			// visited; the match ignores case, and only the first match is removed.
			for (int index = colorModelBox.getItemCount() - 1; index >= 0; index--) {
				@SuppressWarnings("unchecked")
				ScreenCellData<Object> data = (ScreenCellData<Object>) colorModelBox.getItemAt(index);

				if ("HiFi".equalsIgnoreCase(data.getName())) {
					colorModelBox.removeItemAt(index);
					break;
				}
			}
		}
		colorModelBox.setEnabled(true);
		updateResolutionItems();
		resolutionBox.setEnabled(true);

		resolutionBox.setPreferredSize(new Dimension(80, colorModelBox.getPreferredSize().height));

		// table 行高
		screenTable.setRowHeight(20);
		screenTable.getColumnModel().getColumn(2).setPreferredWidth(160);
		updateTableEditor();
	}

	/**
	 * Forwards local-screen changes to this panel's own listeners after committing the open edit;
	 * the graph style disables both combos. A resolution refresh is queued for later.
	 * "FirstScreenParam" events are only relayed.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		if ("LocalScreenProperty".equals(evt.getPropertyName())) {
			stopEditing();
			LocalScreenCtrl.LocalScreenStyle newValue = (LocalScreenCtrl.LocalScreenStyle) evt.getNewValue();
			firePropertyChange("LocalScreenProperty", evt.getOldValue(), newValue);
			colorModelBox.setEnabled(newValue != LocalScreenCtrl.LocalScreenStyle.GRAPH_LOCAL_SCREEN);
			resolutionBox.setEnabled(newValue != LocalScreenCtrl.LocalScreenStyle.GRAPH_LOCAL_SCREEN);
			updateStatusLabel(newValue);
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					updateResultion();
				}
			});
		} else if ("FirstScreenParam".equals(evt.getPropertyName())) {
			firePropertyChange("FirstScreenParam", evt.getOldValue(),
					evt.getNewValue());
		}
	}

	/**
	 * Each of the three local styles shows its own message; NOT_LOCAL_SCREEN and any other value
	 * hide the label and leave a single space as its text.
	 */
	private void updateStatusLabel(LocalScreenCtrl.LocalScreenStyle screenStyle) {
		switch (screenStyle) {
		case PHOTO_LOCAL_SCREEN:
			editorStatusLbl.setText(param.getString("output.p1.tip4", "正在设置图像的挂网设置和曲线..."));
			editorStatusLbl.setVisible(true);
			break;
		case GRAPH_LOCAL_SCREEN:
			editorStatusLbl.setText(param.getString("output.p1.tip5", "正在设置图形的挂网设置和曲线..."));
			editorStatusLbl.setVisible(true);
			break;
		case COLOR_LOCAL_SCREEN:
			editorStatusLbl.setText(param.getString("output.p1.tip0", "正在设置色面的挂网设置和曲线..."));
			editorStatusLbl.setVisible(true);
			break;
		case NOT_LOCAL_SCREEN:
		default:
			editorStatusLbl.setVisible(false);
			editorStatusLbl.setText(" ");
			break;
		}
	}

	/**
	 * 属性值发生变化会触发给observer,这里复合下
	 * 
	 */
	private class FirePropertyItemListener implements ItemListener {
		private String propertyName;

		private Object lastValue;

		public FirePropertyItemListener(String propertyName) {
			this.propertyName = propertyName;
		}

		@SuppressWarnings("unchecked")
		public void itemStateChanged(ItemEvent e) {
			if (e.getStateChange() == ItemEvent.DESELECTED) {
				lastValue = e.getItem();
			} else {
				informProperyChanged(propertyName, (ScreenCellData<Object>) lastValue, (ScreenCellData<Object>) e.getItem());
			}
		}
	}

	/**
	 * 导入专色
	 */
	@SuppressWarnings("unchecked")
	private void importSpot() {
		if (spotImportDlg == null) {
			spotImportDlg = new CustomSpotImportDlg(UIUtil.getTopFrame(this));
		}
		spotImportDlg.setLocationRelativeTo(UIUtil.getTopDialog(this));
		spotImportDlg.setVisible(true);
		List<CustomSpotColor> spotColorData = spotImportDlg.getImportingData();

		// 专色名称对应表格行下标
		Map<String, Integer> nameRowMap = new HashMap<String, Integer>();
		int rowCount = tableModel.getRowCount();
		for (int i = 0; i < rowCount; i++) {
			String name = tableModel.getValueAt(i, 1).toString();
			nameRowMap.put(name, i);
		}
		// The spot name is put in front of the localized question through the %s placeholder.
		String msg = "%s" + param.getString("output.p1.tip6", "同名专色已经存在，是否替换？");
		int sameStrategy = -1;
		for (int i = 0; i < spotColorData.size(); i++) {
			CustomSpotColor spot = spotColorData.get(i);
			String name = spot.getSpotName();
			if (nameRowMap.containsKey(name)) {
				// The answers 1 and 3 are remembered and stop further prompts; 0, 1 and 3 go on
				// with the import. The answers 4 and -1 abort at once, leaving spots imported so
				// far in place. Only 0 and 1 overwrite the matching row; any other continuing
				// answer skips the spot.
				if (sameStrategy != 3 && sameStrategy != 1) {
					String tip = String.format(msg, name);
					sameStrategy = DialogUtil.showOverwriteOptionDlg(this, tip);
				}
				if (sameStrategy == 4 || sameStrategy == -1) {
					return;
				}
				if (sameStrategy == 0 || sameStrategy == 1) {
					tableModel.editeSpotInfo(nameRowMap.get(name), spot);
				}
			} else {
				tableModel.importSpot(spot);
			}
		}
	}

	/**
	 * True if at least one selected row is a spot row; an empty selection gives false.
	 */
	private boolean isSpotSelected() {
		int[] rows = screenTable.getSelectedRows();
		for (int row : rows) {
			if (tableModel.isSpot(row)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Passing !selected as the old value makes old and new always differ, so the event is never
	 * suppressed as unchanged.
	 */
	private void editSpot_actionform() {
		boolean selected = editSpotBtn.isSelected();

		firePropertyChange(ScreenCtrl.TABLE_EDITE_SPOT_OR_NOT, !selected, selected);
	}

	/**
	 * 保存专色
	 */
	private void saveSpot() {
		if (!checkParam()) {
			return;
		}

		Vector<IOutSpotColor> spots = tableModel.getCustomSpot();
		if (spots.size() == 0) {
			DialogUtil.showWarningDlg(param.getString("output.p1.tip7", "没有专色需要保存！"));
			return;
		}
		JLabel label = new JLabel(param.getString("output.p1.customSpotTable", "自定义专色表"));
		JComboBox catalog = new JComboBox();

		@SuppressWarnings("unchecked")
		Vector<Info> data = MySpotDataManager.getCustomCatalogInfoList2();
		for (Info info : data) {
			catalog.addItem(info.getValue(0));
		}

		int ret = JOptionPane.showOptionDialog(this, new Object[] { label, catalog },
				param.getString("output.p1.saveSpotTable", "保存自定义专色表"), JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, null, null);
		// Only OK continues; cancelling or closing the dialog saves nothing.
		if (ret == JOptionPane.CANCEL_OPTION || ret == JOptionPane.CLOSED_OPTION) {
			return;
		}
		// There is no selection when no custom tables exist, so the dialog ends with an error
		// message.
		if (catalog.getSelectedItem() == null) {
			DialogUtil.showErrorDlg(param.getString("output.p1.tip8", "未选择专色表!"));
			return;
		}
		String tableName = (String) catalog.getSelectedItem();
		Vector<CustomSpotColor> oldSpotList = MySpotDataManager.getCustomSpotTableData(tableName);
		int replaceStrategy = -1;

		String msg = "%s" + param.getString("output.p1.tip6", "同名专色已经存在，是否替换？");
		for (IOutSpotColor newSpotColor : spots) {
			String name = newSpotColor.getSpotName();

			IOutSpotColor exsitSpot = null;
			for (IOutSpotColor oldSpotColor : oldSpotList) {
				if (oldSpotColor.getSpotName().equals(name)) {
					// The same answer codes apply as in importSpot: 1 and 3 suppress later
					// prompts, and 4 or -1 abort before anything is written.
					if (replaceStrategy != 1 && replaceStrategy != 3) {
						String tip = String.format(msg, name);
						replaceStrategy = DialogUtil.showOverwriteOptionDlg(this, tip);
					}

					if (replaceStrategy == 4 || replaceStrategy == -1) {
						return;
					}
					exsitSpot = oldSpotColor;
					break;
				}
			}
			if (exsitSpot != null) {
				// Answers 0 and 1 copy value slots 2 through 7, six values, from the new spot onto
				// the stored one; the stored spot keeps its other slots, including its catalog.
				switch (replaceStrategy) {
				case 0:
				case 1:
					for (int i = 2; i < 8; i++) {
						exsitSpot.setValue(newSpotColor.getValue(i), i);
					}
					break;
				default:
					break;
				}
				continue;
			}

			((CustomSpotColor) newSpotColor).setCatalogName(tableName);
			oldSpotList.add((CustomSpotColor) newSpotColor);
		}
		MySpotDataManager.updateCustomSpotTable(tableName, oldSpotList, Collections.EMPTY_LIST);
	}

	/**
	 * Checked only during an edit: the name counts as used when another row's column-1 text equals
	 * it. The edited row is skipped, so keeping a row's own name is allowed.
	 */
	private boolean isUsed(String spotName) {
		if (!screenTable.isEditing()) {
			return false;
		}

		int rowCount = tableModel.getRowCount();
		for (int i = 0; i < rowCount; i++) {
			if (i == screenTable.getEditingRow()) {
				continue;
			}
			String currenName = tableModel.getValueAt(i, 1).toString();
			if (currenName.equals(spotName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 更新编辑状态
	 */
	private void updateTableEditor() {
		if (editSpotBtn.isSelected()) {
			updateEditorByConfig(0, 1);
			updateSpotEditor();
		} else {
			int columnCount = tableModel.getColumnCount();
			int[] columns = new int[columnCount];
			for (int i = 0; i < columnCount; i++) {
				columns[i] = i;
			}
			updateEditorByConfig(columns);
		}
	}

	/**
	 * 更新专色表格中各列的编辑框编辑状态
	 * 
	 */
	private void updateSpotEditor() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				int columnCount = tableModel.getColumnCount();
				TableColumnModel columnModel = screenTable.getColumnModel();

				// CMYK 列
				for (int i = 3; i < columnCount - 1; i++) {
					FloatField field = new FloatField();
					field.setMaximumFractionDigits(1);
					field.setMin(0);
					field.setMax(100);
					field.setTooltipEnable(true);
					int columnIndex = screenTable.convertColumnIndexToView(i);
					TableColumn screenShapeColumn = columnModel.getColumn(columnIndex);
					screenShapeColumn.setCellEditor(new ScreenTextEditor(field, null));
				}

				// 处理 replaceBy 这一列, 处理很简单，就是设置成可编辑状态
				JComboBox editor = new JComboBox();
				editor.setEditable(true);
				TableCellEditor cellEditor = new RelaceByEditor(editor);
				int columnIndex = screenTable.convertColumnIndexToView(2);

				TableColumn column = columnModel.getColumn(columnIndex);
				column.setCellEditor(cellEditor);
			}
		});

	}

	/**
	 * Refills its combo each time editing starts. It offers one entry for every other spot row
	 * whose column-0 value equals the OUTPUT save value, named from that row's column 1. Whatever
	 * text ends up in the combo is returned as a new REPLACE_BY cell value.
	 */
	private class RelaceByEditor extends DefaultCellEditor {
		private JComboBox editor;

		@SuppressWarnings("unchecked")
		RelaceByEditor(JComboBox editor) {
			super(editor);
			this.editor = editor;
		}

		@SuppressWarnings("unchecked")
		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
				int row, int column) {
			editor.removeAllItems();
			for (int i = 0; i < tableModel.getRowCount(); i++) {
				if (i != row && tableModel.isSpot(i)) {
					ScreenCellData<Object> otherSpot = (ScreenCellData<Object>) tableModel.getValueAt(i, 0);
					Object saveV = otherSpot.getValue();
					// 将输出专色添加到items中
					if (saveV.equals(SpotOutType.OUTPUT.getNodeSaveValue())) {
						// 取该行第二列的专色名
						ScreenCellData<Object> orgin = (ScreenCellData<Object>) tableModel.getValueAt(i, 1);
						// 设定 editorbox 添加item
						ScreenCellData<Object> newCellData = new ScreenCellData<Object>(orgin.getName(), orgin.getName(), true, true, ScreenDataType.REPLACE_BY);
						editor.addItem(newCellData);
					}
				}
			}
			return super.getTableCellEditorComponent(table, value, isSelected, row, column);
		}

		@Override
		public Object getCellEditorValue() {
			String value = delegate.getCellEditorValue().toString();
			return new ScreenCellData<String>(value, value, true, true, ScreenDataType.REPLACE_BY);
		}
	}

	/**
	 * Deferred to the event queue; the open edit is cancelled first, discarding its value, so it
	 * is not committed through an editor being replaced.
	 */
	private void updateEditorByConfig(final int... columns) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				TableCellEditor lastCellEditor = screenTable.getCellEditor();
				// 取消编辑
				if (lastCellEditor != null) {
					lastCellEditor.cancelCellEditing();
				}

				for (int i : columns) {
					int columnIndex = screenTable.convertColumnIndexToView(i);
					TableColumn screenShapeColumn = screenTable.getColumnModel().getColumn(
							columnIndex);
					// Column 1 takes text that cannot contain the listed characters; the checker
					// rejects a name already used by another row and shows a warning.
					if (i == 1) {
						FilterField textField = new FilterField();
						textField.setIllegalChars(new char[] { '\\', '/', ':', '*', '?', '”', '<', '>', '|' });
						ScreenTextEditor.ScreenCellDataChecker checker = new ScreenTextEditor.ScreenCellDataChecker() {
							public boolean check(ScreenCellData<?> newValue) {
								if (isUsed(newValue.toString())) {
									String msg = param.getString("output.p1.tip9", "此专色名已经被占用！");
									DialogUtil.showWarningDlg(msg);
									return false;
								}
								return true;
							}
						};
						screenShapeColumn.setCellEditor(new ScreenTextEditor(textField, checker));
					} else {
						// Other columns use a combo whose choices are looked up from the config at
						// each edit start, constrained by that row's current values, so they
						// follow changes made in other cells of the row.
						ScreenComboBox editor = new ScreenComboBox();
						TableCellEditor cellEditor = new DefaultCellEditor(editor) {
							@Override
							public Component getTableCellEditorComponent(JTable table,
									Object value, boolean isSelected, int row, int column) {

								@SuppressWarnings("unchecked")
								ScreenCellData<Object> cellData = (ScreenCellData<Object>) value;
								if (cellData != null && cellData.getScreenDataType() == ScreenDataType.SCREEN_SHAPE) {
									editor.setRenderer(new ToolTipCellRenderer());
								}
								// A null cell yields no editor component; the tooltip renderer is
								// set only for screen-shape cells.
								if (value == null) {
									return null;
								}
								SupportingData<?> comboBoxList = screenParamConfig.getSupportingData(
										cellData.getScreenDataType(), tableModel.getConstainst(row));
								((ScreenComboBox) editorComponent).setSupportingData(comboBoxList);
								return super.getTableCellEditorComponent(table, value, isSelected, row, column);
							}
						};
						screenShapeColumn.setCellEditor(cellEditor);
					}
				}
			}
		});
	}

	/**
	 * Returns false if the open edit cannot be committed or the model reports an error type; null
	 * from the model means valid.
	 */
	public boolean checkParam() {
		boolean stopped = stopEditing();
		if (!stopped) {
			return false;
		}
		ScreenDataType errorType = tableModel.checkParam();
		if (errorType == null) {
			return true;
		}

		// Only a REPLACE_BY error gets a message; it also turns on edit-spot mode and fires the
		// edit event so that column can be fixed. Other error types just return false.
		switch (errorType) {
		case REPLACE_BY:
			DialogUtil.showErrorDlg(param.getString("output.p1.tip10", "专色替换值不能为空，且不能替换为非输出专色！"));
			editSpotBtn.setSelected(true);
			editSpot_actionform();
			break;
		}
		return false;
	}
}
