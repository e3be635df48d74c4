/*
 * Presents the rows of a ScreenData model as a table whose first three columns are always shown
 * and whose six later columns appear only while some row has an enabled cell of that type. Visual
 * column numbers are translated to data columns through dynamicVisualMap, which
 * updateDynamicColumn maintains along with the reported column count. Edits arrive through
 * setValueAt, which stores the cell, decides from synItem and the Quick Press rule whether to copy
 * it to other rows, and refills dependent defaults; a listener on the model reruns the same refill
 * and visibility logic for outside changes.
 */
package com.galvovex.elecroc.jtp.screen.param.rip2;

import com.galvovex.elecroc.common.SystemParam;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 加网屏幕表格操作类
 */
public class ScreenEditorOperator implements ScreeenDataOperator {
	private ScreenData screenData;
	private SystemParam param = SystemParam.getInstance();
	// 表格各列名
	private final String[] colomnNames = new String[] { param.getString("Output.ScreenTableModel.isoutput", "输出"),
			param.getString("Output.ScreenTableModel.separationname", "色版"),
			param.getString("Output.ScreenTableModel.screenshape", "网形"),
			param.getString("Output.ScreenTableModel.screenangle", "网角"),
			param.getString("Output.ScreenTableModel.screenfreq", "网目"),
			param.getResourceString("Output.ScreenTableModel.GrayscaleLeavel"),
			param.getResourceString("Output.ScreenTableModel.ScreenDotSize"),
			param.getResourceString("Output.ScreenTableModel.HighDensityDotSize"),
			param.getResourceString("Output.ScreenTableModel.LowDensityDotSize") };
	/**
	 * 动态可见的列.
	 */
	public static final int[] DYNAMIC_VISUAL_COLUMN = new int[] { 3, 4, 5, 6, 7, 8 };
	/**
	 * 表格当前显示的列数.
	 */
	private int columnNum = colomnNames.length - DYNAMIC_VISUAL_COLUMN.length;
	/**
	 * 动态可见列的可见性.
	 */
	private final HashMap<Integer, Boolean> dynamicVisualMap = new HashMap<Integer, Boolean>();

	/**
	 * 各列数据的列类型
	 */
	public static final ScreenDataType[] COLUMN_DATA_TYPE = new ScreenDataType[] { ScreenDataType.OUTPUT_TYPE,
			ScreenDataType.STANDAR_COLOR, ScreenDataType.SCREEN_SHAPE, ScreenDataType.SCREEN_ANGLE, ScreenDataType.FREQ,
			ScreenDataType.SCREEEN_LEVEL, ScreenDataType.SCREEN_DOT_SIZE, ScreenDataType.HIGH_DENSITY,
			ScreenDataType.LOW_DENSITY };

	/**
	 * 同步数据项.同步数据项只同步一个网形的数据
	 */
	private Map<ScreenDataType, Boolean> synItem;

	private TableDataEditNotifier notifier;

	/**
	 * Shape, frequency and the four level and dot-size types start as synchronised, leaving
	 * output, separation and angle mixable; all six dynamic columns start hidden, so three columns
	 * are reported until updateDynamicColumn runs.
	 */
	ScreenEditorOperator(ScreenData data, TableDataEditNotifier notifier) {
		this.screenData = data;
		this.notifier = notifier;
		// 初始化同步数据项
		synItem = new HashMap<ScreenDataType, Boolean>();
		// 同步列：网形、网目、灰色级、网点大小、高密度网点大小、低密度网点大小
		int[] synColumn = new int[] { 2, 4, 5, 6, 7, 8 };
		for (int i : synColumn) {
			synItem.put(COLUMN_DATA_TYPE[i], true);
		}
		for (int i : DYNAMIC_VISUAL_COLUMN) {
			dynamicVisualMap.put(i, false);
		}

		data.addDataStatusListner(new ScreenData.DataStatusListner() {
			public void dataReset() {
				updateDynamicColumn();
			}

			public void localScreenStyleChanged(boolean syn) {
				// 当类型修改为彩色调频时，网形不再同步
				LocalScreenCtrl.LocalScreenStyle style = screenData.getCurrentLocalScreenStyle();
				// isMixable reads this flag, so shape edits stay per-row while the colour
				// local-screen style is active.
				synItem.put(ScreenDataType.SCREEN_SHAPE,
						style != LocalScreenCtrl.LocalScreenStyle.COLOR_LOCAL_SCREEN ? true : false);
				// Visual column 2 is always data column 2, so row 0's shape is copied to the other
				// rows before every row's defaults are refilled.
				if (syn) {
					// 以第一行的网形同步其他行
					synColumnData(0, 2);
					// 应用网形改变自动填充
					List<Map<ScreenDataType, ScreenCellData<?>>> tableData = screenData.getTableData();
					for (int i = 0; i < tableData.size(); i++) {
						// The refill starts at data column 3, whichever columns are shown.
						screenData.updataDefaultValue(i, tableData, 3);
					}
					if (screenData.getHiddenScreenType() != null) {
						screenData.coachClone(screenData.getHiddenScreenType(), tableData);
					}
				}
				// 更新动态列的可见性
				updateDynamicColumn();
				notifier.fireTableDataChanged();
			}

			public void resolutionChanged() {
				// 分辨率改变时，网形变化了，需要更新一些数据值
				changeByResolutionScreenShape();
			}

			public void colorModelChanged(boolean syn) {
				// 色彩模式改变时，网形发生变化
				changeByColorModel(syn);
			}
		});
	}

	@Override
	public int getColumnCount() {
		return columnNum;
	}

	/**
	 * 将表格的可视列序号转换为实际的数据列序号
	 * 
	 * @param visualColumn
	 *            可视列号
	 * @return 数据列序号
	 */
	private int getDataColumn(int visualColumn) {
		// This is 9 names minus 6 dynamic minus 1, i.e. 2, so visual columns 0 to 2 map to
		// themselves. Beyond that, len counts positions past the fixed part and the loop returns
		// the len-th visible dynamic column. Example: with only 3 and 5 visible, visual 4 gives
		// len 2; 3 counts 1, hidden 4 is skipped, 5 counts 2 and is returned.
		int columnIndex = colomnNames.length - DYNAMIC_VISUAL_COLUMN.length - 1;
		if (visualColumn > columnIndex) {
			int len = visualColumn - columnIndex;
			int dataColumn = 0;
			for (int dynamicColumn : DYNAMIC_VISUAL_COLUMN) {
				boolean visual = dynamicVisualMap.get(dynamicColumn);
				if (visual) {
					dataColumn++;
				}
				if (dataColumn == len) {
					return dynamicColumn;
				}
			}
		}
		// Also reached when fewer dynamic columns are visible than len asks for; the visual number
		// then comes back unchanged.
		return visualColumn;
	}

	@Override
	public String getColumnName(int column) {
		return colomnNames[getDataColumn(column)];
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Map<ScreenDataType, ScreenCellData<?>> row = screenData.getTableData().get(rowIndex);
		// Column 1 is answered from the model's palette data rather than from the row map.
		switch (columnIndex) {
		case 1:// 色版信息
			return screenData.getColorPalateData(rowIndex, false);
		default:// 只返回不需要额外处理信息的列
			return row.get(COLUMN_DATA_TYPE[getDataColumn(columnIndex)]);
		}
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		ScreenCellData<?> cellData = (ScreenCellData<?>) getValueAt(rowIndex, columnIndex);
		return cellData == null ? true : cellData.isEditable();
	}

	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		ScreenCellData<?> cellData = (ScreenCellData<?>) value;
		// The comparison is by type, not column, and an equal value returns before any event
		// fires.
		if (cellData == null || cellData.equals(screenData.getCellData(rowIndex, cellData.getScreenDataType(), false))) {
			return;
		}
		screenData.setCellData(rowIndex, cellData.getScreenDataType(), false, cellData);

		ScreenDataType changedType = cellData.getScreenDataType();
		// syn is true when the table has at least two rows and either the type is marked in
		// synItem or the Quick Press rule forces sharing.
		Boolean syn = !isMixable(rowIndex, columnIndex);
		// 该列需要同步时，将修改同步到其他行
		if (syn) {
			synColumnData(rowIndex, columnIndex);
			// 对于网形、频率，在同步时需要设置启用状态。并修改其他动态列的默认值
			switch (changedType) {
			case SCREEN_SHAPE:// 设置网形为加网类型默认值
				changeByResolutionScreenShape();
				break;
			case FREQ:
				List<Map<ScreenDataType, ScreenCellData<?>>> tableData = screenData.getTableData();
				ScreenCellData<?> screenShape = tableData.get(rowIndex).get(ScreenDataType.SCREEN_SHAPE);
				// A shared frequency refills later columns in all rows only when the edited row's
				// shape passes isLuckCloud; frequency is data column 4, so the refill starts at 5.
				if (ScreenShape.isLuckCloud(screenShape)) {
					int rowCount = tableData.size();
					for (int i = 0; i < rowCount; i++) {
						screenData.updataDefaultValue(i, tableData, getDataColumn(columnIndex) + 1);
					}
				}
				break;
			default:
			}
		} else {
			switch (changedType) {
			// Shape falls through to frequency: an unshared edit refills this row only, from the
			// data column after the edited one (3 for shape), then rechecks column visibility.
			case SCREEN_SHAPE:
				// 网形修改后，要动态修改其他列的默认值。而且表格的动态列的可见列也可能变化。
			case FREQ:
				// 频率发生变化，所有动态列的启用状态都需要更新
				screenData.updataDefaultValue(rowIndex, screenData.getTableData(), getDataColumn(columnIndex) + 1);
				notifier.fireTableDataChanged();
				updateDynamicColumn();
				break;
			case OUTPUT_TYPE:
				screenData.synReplaceBy(rowIndex);
				break;
			}
		}
		// 同步“隐藏色版”后台数据
		if (columnIndex < 2) {
			screenData.replaceHidden(cellData, rowIndex);
		}
		notifier.fireTableCellUpdated(rowIndex, columnIndex);
	}

	/**
	 * 同步列数据
	 * 
	 * @param rowIndex
	 *            表格行号
	 * @param columnIndex
	 *            可视列号
	 */
	private void synColumnData(int rowIndex, int columnIndex) {
		int tmp = 0;
		int infactColumnIndex = getDataColumn(columnIndex);
		ScreenDataType dataType = COLUMN_DATA_TYPE[infactColumnIndex];
		boolean isSynScreenShape = dataType == ScreenDataType.SCREEN_SHAPE;
		ScreenCellData<?> originData = screenData.getTableData().get(rowIndex).get(dataType);
		ScreenCellData<?> originScreenShape = screenData.getTableData().get(rowIndex).get(ScreenDataType.SCREEN_SHAPE);
		for (Map<ScreenDataType, ScreenCellData<?>> row : screenData.getTableData()) {
			if (tmp++ == rowIndex)
				continue;
			ScreenCellData<?> currentData = row.get(dataType);
			if (originData.equals(currentData)) {// 省去没有改变的
				continue;
			}
			ScreenCellData<?> currentScreenShape = row.get(ScreenDataType.SCREEN_SHAPE);
			// A shape goes to every other row; any other value goes only to rows whose shape
			// equals the source row's, so rows with another shape keep their own values.
			if (isSynScreenShape || (!isSynScreenShape && currentScreenShape.equals(originScreenShape))) {
				row.put(dataType, screenData.getTableData().get(rowIndex).get(dataType));
			}
		}
		notifier.fireTableDataChanged();
	}

	/**
	 * 判定编辑的列是否无需同步，即各行可取不同的值。
	 * 
	 * @param editingRow
	 *            编辑的行号
	 * @param editingCloumn
	 *            可视列号
	 * @return 无需同步时返回true
	 */
	private boolean isMixable(int editingRow, int editingCloumn) {
		List<Map<ScreenDataType, ScreenCellData<?>>> tableData = screenData.getTableData();
		if (tableData.size() < 2)
			return true;
		// Types absent from synItem (output flag, separation, angle) count as not synchronised.
		Boolean syn = synItem.get(COLUMN_DATA_TYPE[getDataColumn(editingCloumn)]);
		if (syn == null) {
			syn = false;
		}
		// Sharing is forced, even over a false synItem entry, when the edited cell's value is the
		// string QuickPress or the reference row (row 1 when row 0 is edited, else row 0) holds a
		// shape isQuickPress accepts.
		if (editingCloumn == 2) {// 网形列，对于QuickPress可特殊处理
			int dataColumn = getDataColumn(editingCloumn);
			ScreenCellData<?> cellData = tableData.get(editingRow).get(COLUMN_DATA_TYPE[dataColumn]);
			if (cellData != null && "QuickPress".equals(cellData.getValue())) {
				return false;
			}
			int row = editingRow == 0 ? 1 : 0;
			cellData = tableData.get(row).get(COLUMN_DATA_TYPE[dataColumn]);
			if (ScreenShape.isQuickPress(cellData)) {
				return false;
			}
		}

		return !syn;
	}

	/**
	 * 表格的动态列的状态更新。动态列只有在至少一行的该列数据启用时才显示。
	 */
	private void updateDynamicColumn() {
		boolean tableStructChanged = false;
		// A column turns visible as soon as one row has an enabled cell of its type; the inner
		// loop stops at that row.
		for (int clolumnIndex : DYNAMIC_VISUAL_COLUMN) {
			ScreenDataType cloumnType = COLUMN_DATA_TYPE[clolumnIndex];
			Boolean oldVisualValue = dynamicVisualMap.get(clolumnIndex);
			oldVisualValue = oldVisualValue == null ? false : oldVisualValue;
			Boolean newVisualValue = false;
			List<Map<ScreenDataType, ScreenCellData<?>>> tableData = screenData.getTableData();
			for (Map<ScreenDataType, ScreenCellData<?>> row : tableData) {
				ScreenCellData<?> cellData = row.get(cloumnType);
				boolean currentCellVisual = (cellData != null && cellData.isEnable()) ? true : false;
				if (currentCellVisual) {
					newVisualValue = currentCellVisual;
					break;
				}
			}
			// Both values are autoboxed Boolean constants, so != compares them correctly here.
			if (oldVisualValue != newVisualValue) {
				dynamicVisualMap.put(clolumnIndex, newVisualValue);
				tableStructChanged = true;
			}
		}
		// The count is rebuilt as 3 plus the visible dynamic columns, e.g. frequency and dot size
		// visible gives 5; listeners hear of a structure change only when a flag flipped.
		if (tableStructChanged) {
			columnNum = colomnNames.length - DYNAMIC_VISUAL_COLUMN.length;
			for (int clomnNum : DYNAMIC_VISUAL_COLUMN) {
				Boolean visual = dynamicVisualMap.get(clomnNum);
				if (visual != null && visual) {
					columnNum++;
				}
			}
			notifier.fireTableStructureChanged();
		}
	}

	/**
	 * 在分辨率改变时或更改网形时，表格中相关信息需要更改
	 */
	private void changeByResolutionScreenShape() {
		// 参数载入，网形改变自动修改记录的默认值不执行
		if (screenData.isLoadingParam())
			return;
		// 更新网形为“加网类型”默认值
		List<Map<ScreenDataType, ScreenCellData<?>>> tableData = screenData.getTableData();
		// Hidden rows, when the model has them, are refilled alongside the visible ones.
		List<Map<ScreenDataType, ScreenCellData<?>>> hiddenData = screenData.getHiddenData();
		boolean haveHidden = hiddenData != null;
		for (int i = 0; i < tableData.size(); i++) {
			screenData.updataDefaultValue(i, tableData, 3);
			// 隐藏色版一起更新
			if (haveHidden) {
				screenData.updataDefaultValue(i, hiddenData, 3);
			}
		}
		updateDynamicColumn();
		notifier.fireTableDataChanged();
	}

	/**
	 * While parameters load nothing happens; otherwise the refill runs only when syn is set, but
	 * the table is always notified and visibility rechecked.
	 */
	private void changeByColorModel(boolean syn) {
		// 参数载入，网形改变自动修改记录的默认值不执行
		if (screenData.isLoadingParam())
			return;
		if (syn) {
			changeByResolutionScreenShape();
		}
		notifier.fireTableDataChanged();
		updateDynamicColumn();
	}
}
