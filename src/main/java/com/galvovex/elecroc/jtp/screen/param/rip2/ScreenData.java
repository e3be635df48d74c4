/*
 * Holds the screen parameter table as a list of rows, each row a map from ScreenDataType to a
 * cell, and caches one table per ScreenType key built from the current color model, local screen
 * style and resolution. Switching the color model or the local screen style stores the shown table
 * under the old key, then either reuses the cached table for the new key or builds one from
 * defaults or a copy. Default tables come from ScreenParamConfig and are cached per color model
 * name. The photo and graph styles pair up as a "hidden" table, which spot add and delete keep in
 * step. While parameters load, setters only record the new value and notify listeners.
 */
package com.galvovex.elecroc.jtp.screen.param.rip2;

import com.galvovex.elecroc.jtp.screen.param.ScreenParamData;
import com.galvovex.elecroc.jtp.screen.param.rip2.LocalScreenCtrl.LocalScreenStyle;
import com.galvovex.elecroc.jtp.screen.param.rip2.ParseConfig.ScreenParamConfig;
import com.galvovex.elecroc.jtp.screen.param.rip2.ScreenCtrlMode.ScreenType;
import com.galvovex.elecroc.model.spot.CustomSpotColor;
import com.galvovex.elecroc.model.spot.SpotOutType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class ScreenData {

	/**
	 * The shown table. Switching types reassigns this reference to a cached list rather than
	 * copying it, so edits made here also change that cache entry.
	 */
	private List<Map<ScreenDataType, ScreenCellData<?>>> data;

	private ScreenParamConfig config = ScreenParamConfig.getInstance();

	// 按颜色模式缓存默认数据。
	private Map<String, List<Map<ScreenDataType, ScreenCellData<?>>>> defaulDataCoach = new HashMap<String, List<Map<ScreenDataType, ScreenCellData<?>>>>();

	/**
	 * Every lookup uses a fresh ScreenType from getCurrentScreenType or getHiddenScreenType, so
	 * hits depend on how ScreenType compares keys.
	 */
	private Map<ScreenType, List<Map<ScreenDataType, ScreenCellData<?>>>> screenDataCoach = new HashMap<ScreenType, List<Map<ScreenDataType, ScreenCellData<?>>>>();

	private ScreenCellData<?> currentColorModel;

	private ScreenCellData<?> currentResolution;

	private LocalScreenStyle currentLocalScreenStyle;

	private List<DataStatusListner> listener = new Vector<DataStatusListner>(); // 线程安全集合

	private volatile boolean isLoadingParam = false; // 读入参数时不切换缓存数据

	/**
	 * Upper-cased by setHiFiColorMode and read by getDefaultData for HiFi models. It must be set
	 * before HiFi defaults are built, because getDefaultData calls contains on it.
	 */
	private String hifiColormode;

	void setLoadingParam(boolean isLoadingParam) {
		this.isLoadingParam = isLoadingParam;
	}

	public boolean isLoadingParam() {
		return isLoadingParam;
	}

	/**
	 * The color model, resolution and style start out null. getHiddenScreenType switches on the
	 * style, so the style must be set before any hidden-table call.
	 */
	ScreenData() {
		data = new ArrayList<Map<ScreenDataType, ScreenCellData<?>>>();
	}

	@Deprecated
	List<Map<ScreenDataType, ScreenCellData<?>>> getTableData() {
		return data;
	}

	/**
	 * Current selectors and the per-model default cache are kept; only the shown rows and the
	 * per-type tables are dropped.
	 */
	void reset() {
		data.clear();
		screenDataCoach.clear();
	}

	/**
	 * The rows are copied into the existing list object. If that list is also stored in
	 * screenDataCoach, the cache entry sees the new rows as well.
	 */
	void setData(List<Map<ScreenDataType, ScreenCellData<?>>> dataSet) {
		data.clear();
		data.addAll(dataSet);
		for (DataStatusListner l : listener) {
			l.dataReset();
		}
	}

	/**
	 * Returns a clone with its own row maps, or null when nothing is cached for the type.
	 */
	public List<Map<ScreenDataType, ScreenCellData<?>>> getCoachCopy(ScreenType type) {
		return cloneData(screenDataCoach.get(type));
	}

	public ScreenCellData<?> getCurrentColorModel() {
		return currentColorModel;
	}

	void setColorModel(ScreenCellData<?> colorModel) {
		boolean needSyn = false;
		// 读入参数时，使用导入的数据，不读取缓存和默认数据
		if (!isLoadingParam) {
			// 当前保存的类型
			ScreenType oldScreenType = getCurrentScreenType();
			// 保存到数据缓存中
			screenDataCoach.put(oldScreenType, data);

			// Assigned before reading the new key, because getCurrentScreenType reads this field.
			currentColorModel = colorModel;
			// 切换到新类型
			 ScreenType newScreenType = getCurrentScreenType();
			// 切换成新类型的缓存数据。
			List<Map<ScreenDataType, ScreenCellData<?>>> lastData = screenDataCoach.get(newScreenType);
			// Listeners receive true only when no cached table existed and defaults were loaded.
			needSyn = lastData == null;
			if (lastData != null) {
				data = lastData;
			} else {
				// 加载默认数据
				data = cloneData(getDefaultData(colorModel));

				// 缓存隐藏的数据
				ScreenType hiddenType = getHiddenScreenType();
				// The partner style gets its own clone of the defaults. This replaces anything
				// already cached for it, so both tables start equal but do not share row maps.
				if (hiddenType != null) {
					screenDataCoach.put(hiddenType, cloneData(data));
				}
			}
		}
		// Repeated so that the loading path, which skips the block above, still records the new
		// model.
		currentColorModel = colorModel;
		for (DataStatusListner l : listener) {
			l.colorModelChanged(needSyn);
		}

	}

	ScreenCellData<?> getCurrentResolution() {
		return currentResolution;
	}

	void setResolution(ScreenCellData<?> currentResolution) {
		if (!isLoadingParam()) {
			// The hidden table must be fetched before the resolution changes, since the resolution
			// is part of the hidden key. It is then recached under the key for the new resolution.
			// The shown table is not recached here.
			List<Map<ScreenDataType, ScreenCellData<?>>> hiddenData = getHiddenData(); // 先取另一个未显示数据
			this.currentResolution = currentResolution;

			if (hiddenData != null) {
				screenDataCoach.put(getHiddenScreenType(), cloneData(hiddenData));
			}
		} else {
			this.currentResolution = currentResolution;
		}

		fireResolutionChanged();

	}

	private void fireResolutionChanged() {

		for (DataStatusListner l : listener) {
			l.resolutionChanged();
		}
	}

	LocalScreenStyle getCurrentLocalScreenStyle() {
		return currentLocalScreenStyle;
	}

	void setLocalScreenStyle(LocalScreenStyle localScreenStyle) {
		LocalScreenStyle oldType = currentLocalScreenStyle;
		boolean syn = false;
		if (!isLoadingParam) {
			// 当前保存的类型
			screenDataCoach.put(getCurrentScreenType(), data);

			currentLocalScreenStyle = localScreenStyle;
			// 返回类型的数据
			List<Map<ScreenDataType, ScreenCellData<?>>> coachValue = screenDataCoach.get(getCurrentScreenType());

			if (coachValue == null) {
				// 没有缓存时复制当前数据
				coachValue = cloneData(data);
				// 保存隐藏类型的缓存
				syn = oldType == LocalScreenCtrl.LocalScreenStyle.COLOR_LOCAL_SCREEN;
				// The hidden type is now computed from the new style. For example, switching from
				// color to photo with no cache stores copies of the old table under both the photo
				// key and the graph key.
				screenDataCoach.put(getHiddenScreenType(), cloneData(data));
			}
			data = coachValue;

		}

		currentLocalScreenStyle = localScreenStyle;
		for (DataStatusListner l : listener) {
			l.localScreenStyleChanged(syn);
		}
	}

	/**
	 * 获取单元格数据，isHidden 为 true 时取隐藏数据。
	 * 
	 * @param index
	 * @param type
	 * @param isHidden
	 * @return
	 */
	ScreenCellData<?> getCellData(int index, ScreenDataType type, boolean isHidden) {
		// For hidden data this returns null when there is no partner style or no cached table. An
		// index past the row count throws.
		if (isHidden) {
			List<Map<ScreenDataType, ScreenCellData<?>>> rowData = getHiddenData();
			if (rowData == null) {
				return null;
			}
			return rowData.get(index).get(type);
		}
		return data.get(index).get(type);
	}

	void setCellData(int index, ScreenDataType type, boolean isHidden, ScreenCellData<?> cellData) {

		// A hidden write is dropped silently when no hidden table exists.
		if (isHidden) {
			 List<Map<ScreenDataType, ScreenCellData<?>>> rowData = getHiddenData();
			 if (rowData == null) {
			 return;
			 }
			 rowData.get(index).put(type, cellData);
		}
		else{
			data.get(index).put(type, cellData);
		}
		
	}

	private List<Map<ScreenDataType, ScreenCellData<?>>> getDefaultData(
			ScreenCellData<?> colorModel) {
		List<Map<ScreenDataType, ScreenCellData<?>>> defaultData = defaulDataCoach
				.get(colorModel.getName());
		// On the first request for a model name, the configured rows are filled from column index
		// 3 onward and given spot cells, then cached under that name.
		if (defaultData == null) {
			defaultData = config.getDefaultDataSet(colorModel);
			for (int i = 0; i < defaultData.size(); i++) {
				// 从索引3的列开始更新默认值
				updataDefaultValue(i, defaultData, 3);
				fillSpotInfo(i, defaultData);
			}
			defaulDataCoach.put(colorModel.getName(), defaultData);
		}

		// The HiFi trim works on a copy and removes fixed rows 6, 5 and 4 for a missing B, G or O.
		// For example, mode "CMYKO" drops rows 6 and 5 and keeps row 4.
		if (isHIFI()) {
			List<Map<ScreenDataType, ScreenCellData<?>>> hifiDefaultData = cloneData(defaultData);
			// 从后往前删除，避免索引移动
			if (!hifiColormode.contains("B")) {
				hifiDefaultData.remove(6);
			}
			if (!hifiColormode.contains("G")) {
				hifiDefaultData.remove(5);
			}
			if (!hifiColormode.contains("O")) {
				hifiDefaultData.remove(4);
			}
			return Collections.unmodifiableList(hifiDefaultData);
		}
		// An unmodifiable view whose row maps are still mutable. Callers clone it before using it
		// as the shown table, so edits never reach the cached defaults.
		return Collections.unmodifiableList(defaultData);
	}

	private boolean isHIFI() {
		// Reads the current model, not the argument to getDefaultData. setColorModel assigns the
		// field first, so the two agree there.
		return currentColorModel.toString().toLowerCase().contains("hifi");
	}

	/**
	 * 为每行设置空的替换色；非标准色行填入CMYK值，默认色标行的CMYK不可编辑。
	 * 
	 * @param index
	 * @param s
	 */
	private void fillSpotInfo(int index, List<Map<ScreenDataType, ScreenCellData<?>>> s) {
		Map<ScreenDataType, ScreenCellData<?>> rowData = s.get(index);
		rowData.put(ScreenDataType.REPLACE_BY, new ScreenCellData<String>("",
				"", true, true, ScreenDataType.REPLACE_BY));

		ScreenDataType[] types = new ScreenDataType[] { ScreenDataType.C,
				ScreenDataType.M, ScreenDataType.Y, ScreenDataType.K };

		for (int i = 0; i < types.length; i++) {
			// The test does not depend on i. Standard-color rows get no CMYK cells, default-spot
			// rows get cells with empty text, and all other rows get "0.0".
			if (!rowData.containsKey(ScreenDataType.STANDAR_COLOR)) {
				ScreenCellData<Float> cellData;
				if (rowData.containsKey(ScreenDataType.DEFAULT_SPOT)) {
					cellData = new ScreenCellData<Float>("", 0f, true, false,
							types[i]);
				} else {
					cellData = new ScreenCellData<Float>("0.0", 0f, true,
							true, types[i]);
				}
				rowData.put(types[i], cellData);
			}
		}
	}

	void updataDefaultValue(int rowIndex,
			List<Map<ScreenDataType, ScreenCellData<?>>> data,
			int startColomnIndex) {
		ScreenDataType[] columnDataType = ScreenEditorOperator.COLUMN_DATA_TYPE;
		// The constraints are rebuilt for each column. A default written for an earlier column can
		// therefore change the default chosen for a later one. A null default leaves the cell
		// unchanged.
		for (int i = startColomnIndex; i < ScreenEditorOperator.COLUMN_DATA_TYPE.length; i++) {
			ScreenDataType type = columnDataType[i];

			ScreenCellData<?> defaultValue = config.getDefaultData(type,
					getBasicConstainst(rowIndex, data));
			if (defaultValue != null) {
				data.get(rowIndex).put(type, defaultValue);
			}
		}
	}

	Map<ScreenDataType, ScreenCellData<?>> getBasicConstainst(int rowindex,
			List<Map<ScreenDataType, ScreenCellData<?>>> seperatorData) {
		// A copy of the row, with the current color model and resolution overriding any row cells
		// of the same type. Both fields must be non-null.
		Map<ScreenDataType, ScreenCellData<?>> constrainst = new HashMap<ScreenDataType, ScreenCellData<?>>();
		constrainst.putAll(seperatorData.get(rowindex)); // 当前行数据
		constrainst.put(currentColorModel.getScreenDataType(), currentColorModel);
		constrainst.put(currentResolution.getScreenDataType(), currentResolution);
		return constrainst;
	}

	@SuppressWarnings("unchecked")
	/**
	 * 克隆数据：生成新列表，并复制每一行的Map。
	 * @return
	 */
	public List<Map<ScreenDataType, ScreenCellData<?>>> cloneData(
			List<Map<ScreenDataType, ScreenCellData<?>>> defaultData) {

		if (defaultData == null) {
			return null;
		}

		// Only the row maps are copied; the cell objects are shared. For a HashMap row, the public
		// clone is a shallow copy. If the reflective call fails, the stack trace is printed and a
		// null row is added in that row's place.
		List<Map<ScreenDataType, ScreenCellData<?>>> cloneData = new ArrayList<Map<ScreenDataType, ScreenCellData<?>>>();
		for (Map<ScreenDataType, ScreenCellData<?>> map : defaultData) {
			Map<ScreenDataType, ScreenCellData<?>> newMap = null;

			// 通过反射调用行Map的clone方法。
			try {
				newMap = (Map<ScreenDataType, ScreenCellData<?>>) (map.getClass()
						.getMethod("clone").invoke(map));
			} catch (Exception e) {
				e.printStackTrace();
			}
			cloneData.add(newMap);
		}
		return cloneData;
	}

	/**
	 * 删除色标行，同时删除隐藏数据中的对应行。
	 * 
	 * @param rowIndex
	 */
	public void deleteSpot(int... rowIndex) {
		// The same indexes are applied to the hidden table, which assumes both tables list rows in
		// the same order.
		deleteSpot(data, rowIndex);
		List<Map<ScreenDataType, ScreenCellData<?>>> coachData = getHiddenData();

		if (coachData != null) {
			deleteSpot(coachData, rowIndex);
		}
	}

	private void deleteSpot(List<Map<ScreenDataType, ScreenCellData<?>>> data, int... rowIndex) {
		// Walks the indexes from last to first, so ascending input such as [2, 5] removes 5 before
		// 2 and keeps 2 valid. Rows without a SPOT_COLOR cell are skipped.
		for (int i = rowIndex.length; i > 0; i--) {
			int j = rowIndex[i - 1];
			ScreenCellData<?> colorPaleteData = data.get(j).get(
					ScreenDataType.SPOT_COLOR);
			if (colorPaleteData != null) {
				data.remove(j);
			}
		}
	}

	public void addDataStatusListner(DataStatusListner l) {
		listener.add(l);
	}

	private int addSpotByDefaultSpot(String name, List<Map<ScreenDataType, ScreenCellData<?>>> data) {

		// 查找默认色标行
		int defalutRowIndex = -1;
		// If no row has DEFAULT_SPOT, the index stops at the last row, which is then copied. An
		// empty list leaves it at -1, and the get below throws.
		for (Map<ScreenDataType, ScreenCellData<?>> map : data) {
			 defalutRowIndex++;
			if (map.containsKey(ScreenDataType.DEFAULT_SPOT)) {
				break;
			}
		}

		// 取默认色标
		Map<ScreenDataType, ScreenCellData<?>> defaultSpotCopy = new HashMap<ScreenDataType, ScreenCellData<?>>(
				data.get(defalutRowIndex));

		int lastLine = data.size() - 1;
		// 新色标名
		ScreenCellData<?> newColorPalete = new ScreenCellData<String>(name,
				name, true, true, ScreenDataType.SPOT_COLOR);

		// 去掉默认色标标记
		defaultSpotCopy.remove(ScreenDataType.DEFAULT_SPOT);
		defaultSpotCopy.put(ScreenDataType.SPOT_COLOR, newColorPalete);

		// The copy is appended before its CMYK cells are set. Because it is the same map object,
		// the puts below still reach the stored row.
		data.add(defaultSpotCopy);// 添加到末尾

		ScreenDataType[] types = new ScreenDataType[] { ScreenDataType.C,
				ScreenDataType.M, ScreenDataType.Y, ScreenDataType.K };

		// CMYK值设为0.0
		for (int i = 0; i < types.length; i++) {
			ScreenCellData<Float> cellData = new ScreenCellData<Float>("0.0",
					0f, true, true, types[i]);
			defaultSpotCopy.put(types[i], cellData);
		}

		lastLine++;

		// Equals the old size. For example, a table of 5 rows returns 4 + 1 = 5.
		return lastLine;
	}

	private static final ScreenDataType[] SECOND_COLUMN_TYPES = new ScreenDataType[] {
			ScreenDataType.STANDAR_COLOR, ScreenDataType.SPOT_COLOR,
			ScreenDataType.DEFAULT_SPOT };

	private static ScreenDataType getColorPalateType(
			Map<ScreenDataType, ScreenCellData<?>> row) {
		ScreenCellData<?> cellData = null;
		// The first type present wins in the order standard color, spot color, default spot. A row
		// with none of them yields null.
		for (ScreenDataType type : SECOND_COLUMN_TYPES) {
			cellData = row.get(type);
			if (cellData != null) {
				return type;
			}
		}
		return null;
	}

	public ScreenCellData<?> getColorPalateData(int rowIndex, boolean isHidden) {
		Map<ScreenDataType, ScreenCellData<?>> row = null; // 标准色/专色/默认色标
		if (isHidden) {
			List<Map<ScreenDataType, ScreenCellData<?>>> hiddenData = getHiddenData();
			if (hiddenData == null) {
				return null;
			}
			row = hiddenData.get(rowIndex);
		}
		else{
			row = data.get(rowIndex);
		}
		
		return row.get(getColorPalateType(row));
	}

	public int getRowCount(boolean isHidden) {
		List<Map<ScreenDataType, ScreenCellData<?>>> targetData = isHidden ? getHiddenData() : data;
		if (targetData == null) {
			// -1 means there is no hidden table, which differs from an empty table returning 0.
			return -1;
		}
		return (targetData).size();
	}

	public int importSpot(CustomSpotColor spot) {
		// addSpot mirrors the new row into the hidden table, but the imported values below fill
		// only the shown row, so the hidden copy keeps zero CMYK.
		int lineIndex = addSpot(spot.getSpotName());
		Map<ScreenDataType, ScreenCellData<?>> rowData = data.get(lineIndex);
		ScreenDataType[] types = new ScreenDataType[] { ScreenDataType.C,
				ScreenDataType.M, ScreenDataType.Y, ScreenDataType.K };

		for (int i = 0; i < types.length; i++) {
			// Spot values 4 to 7 become C, M, Y and K in that order, and value 3 becomes the
			// replacement color. A null value throws on toString.
			Float v = (Float) spot.getValue(i + 4); // CMYK值从索引4开始
			ScreenCellData<Float> cellData = new ScreenCellData<Float>(v
					.toString(), v, true, true, types[i]);
			rowData.put(types[i], cellData);
		}

		ScreenCellData<String> cellData = new ScreenCellData<String>(spot
				.getValue(3).toString(), (String) spot.getValue(3), true, true,
				ScreenDataType.REPLACE_BY);

		rowData.put(ScreenDataType.REPLACE_BY, cellData);

		String value = getScreenCellDataValue(spot.getOutType());
		// The output type is parsed with the constraints of the new row itself.
		ScreenCellData<?> newValue = ScreenParamData.paserScreenCellData(
				ScreenDataType.OUTPUT_TYPE, value,
				getBasicConstainst(lineIndex, getTableData()));

		rowData.put(ScreenDataType.OUTPUT_TYPE, newValue);
		return lineIndex;
	}
	
	public static String getScreenCellDataValue(SpotOutType type) {
		String value = null;
		// Unlisted types yield null, and a null type throws on the switch.
		switch (type) {
		case TO_PRINT_COLOR:
			value = "toPressColor";
			break;
		case REPLACE:
			value = "replace";
			break;
		case IGNORE:
			value = "delete";
			break;
		case OUTPUT:
			value = "output";
			break;
		default:
			break;
		}

		return value;
	}

	public int addSpot(String name) {
		if (name == null) {
			// Only a null name is generated automatically; an empty string is kept as given.
			name = getAutoSpotName();
		}
		int rowIndex = addSpotByDefaultSpot(name,data);
		ScreenType type = getHiddenScreenType();
		if(type != null){
			List<Map<ScreenDataType, ScreenCellData<?>>> coachData = screenDataCoach.get(type);
			// The same name goes into the hidden table, but only the shown table's index is
			// returned.
			addSpotByDefaultSpot(name,coachData);
		}

		return rowIndex;
	}

	/**
	 * 手动添加时自动生成名字。
	 * 
	 * @return
	 */
	private String getAutoSpotName() {
		String spotNamePrefix = "Spot_";

		int index = 0;
		boolean used;
		// Finds the smallest n such that "Spot_n" is not the name of an editable SPOT_COLOR cell
		// in the shown table. For example, if Spot_0 and Spot_1 exist, the result is Spot_2.
		// Hidden rows are not checked.
		while (true) {
			String targetName = spotNamePrefix + index;
			used = false;
			for (Map<ScreenDataType, ScreenCellData<?>> rowData : data) {
				ScreenCellData<?> colorPaleteData = rowData
						.get(ScreenDataType.SPOT_COLOR);
				if (colorPaleteData == null || !colorPaleteData.isEditable()) {
					continue;
				}
				if (colorPaleteData.getName().equals(targetName)) {
					used = true;
					break;
				}
			}
			if (!used) {
				break;
			}
			index++;
		}
		return spotNamePrefix + index;
	}

	public ScreenType getCurrentScreenType() {
		return new ScreenType(currentColorModel, currentLocalScreenStyle,
				currentResolution);
	}

	public ScreenType getHiddenScreenType() {
		LocalScreenStyle style = null;
		// Only the photo and graph styles pair with each other; every other style has no hidden
		// table.
		switch (currentLocalScreenStyle) {
		case PHOTO_LOCAL_SCREEN:
			style = LocalScreenStyle.GRAPH_LOCAL_SCREEN;
			break;
		case GRAPH_LOCAL_SCREEN:
			style = LocalScreenStyle.PHOTO_LOCAL_SCREEN;
			break;
		default:
			return null;
		}
		return new ScreenType(currentColorModel, style, currentResolution);
	}

	@Deprecated
	public List<Map<ScreenDataType, ScreenCellData<?>>> getHiddenData() {
		ScreenType type = getHiddenScreenType();
		if (type == null) {
			return null;
		}
		// Returns the cached list itself, so changes to it write straight into the cache.
		return screenDataCoach.get(type);
	}

	public void replaceHidden(ScreenCellData<?> cellData, int rowIndex) {
		ScreenType hiddenType = getHiddenScreenType();
		if (hiddenType == null) {
			return;
		}
		List<Map<ScreenDataType, ScreenCellData<?>>> cochData = screenDataCoach.get(hiddenType);
		// The cell is stored under its own type in the hidden row. This needs a cached hidden
		// table.
		cochData.get(rowIndex).put(cellData.getScreenDataType(), cellData);
	}

	public Set<ScreenCellData<?>> getCurrentScreenShape() {
		int len = data.size();
		if (len < 1) {
			return Collections.emptySet();
		}
		Set<ScreenCellData<?>> screenShapes = new HashSet<ScreenCellData<?>>();
		// An empty shown table returns early without consulting the hidden table.
		for (int i = 0; i < len; i++) {
			screenShapes.add(ScreenData.this.getCellData(i,
					ScreenDataType.SCREEN_SHAPE, false));
		}

		ScreenType type = getHiddenScreenType();

		if (type != null) {
			List<Map<ScreenDataType, ScreenCellData<?>>> hiddenData = screenDataCoach.get(type);
			Map<ScreenDataType, ScreenCellData<?>> rowdata;
			// Hidden rows are read using the shown table's length, which assumes the two tables
			// have equal row counts. Missing shape cells add null to the set.
			for (int i = 0; i < len; i++) {
				rowdata = hiddenData.get(i);
				screenShapes.add(rowdata.get(ScreenDataType.SCREEN_SHAPE));
			}
		}
		return screenShapes;
	}

	/**
	 * Unlike setResolution, no listener is notified, and the hidden table becomes a clone of the
	 * shown rows.
	 */
	public void resetResolution(ScreenCellData<?> resolution) {
		currentResolution = resolution;
		ScreenType hiddenType = getHiddenScreenType();
		if (hiddenType != null) {
			coach(hiddenType, cloneData(data));
		}
	}

	public void synReplaceBy(int rowIndex) {
		Map<ScreenDataType, ScreenCellData<?>> rowData = data.get(rowIndex);
		ScreenCellData<?> cellData = rowData.get(ScreenDataType.OUTPUT_TYPE);
		// Any output type other than replace clears the replacement cell, using the single shared
		// EMPTY_RELACE_BY instance.
		if (!cellData.getValue().equals(
				SpotOutType.REPLACE.getNodeSaveValue())) {
			rowData.put(ScreenDataType.REPLACE_BY, EMPTY_RELACE_BY);

		}

	}

	public void setHiFiColorMode(String colormode) {
		hifiColormode = colormode.toUpperCase();
		// Outside loading, the shown and hidden tables are rebuilt from the current model's
		// defaults, so edits are discarded. Listeners get the resolution event because no separate
		// HiFi event exists.
		if (!isLoadingParam) {
			List<Map<ScreenDataType, ScreenCellData<?>>> defaultValue = cloneData(getDefaultData(currentColorModel));
			ScreenType hidden = getHiddenScreenType();
			if (hidden != null) {
				screenDataCoach.put(hidden, cloneData(defaultValue));
			}
			data = defaultValue;
			fireResolutionChanged();
		}
	}

	public void coach(
			ScreenType graphicScreenType,
			List<Map<ScreenDataType, ScreenCellData<?>>> graphicScreenSelectorList) {
		// Stores the list by reference, so later edits to it reach the cache; coachClone stores a
		// copy instead.
		screenDataCoach.put(graphicScreenType, graphicScreenSelectorList);
	}

	public void coachClone(
			ScreenType graphicScreenType,
			List<Map<ScreenDataType, ScreenCellData<?>>> graphicScreenSelectorList) {
		screenDataCoach.put(graphicScreenType,
				cloneData(graphicScreenSelectorList));
	}

	public static final ScreenCellData<?> EMPTY_RELACE_BY = new ScreenCellData<String>(
			"", "", true, true, ScreenDataType.REPLACE_BY);

	/**
	 * Callbacks fire after the change has been applied. Each sync flag tells whether fresh
	 * defaults or a copy replaced cached data.
	 */
	public static interface DataStatusListner {
		void dataReset();

		void colorModelChanged(boolean needSyn);

		void localScreenStyleChanged(boolean syn);

		void resolutionChanged();
	}
}
