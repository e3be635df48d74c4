/*
 * A Swing table model over a shared ScreenData that holds screen-parameter and spot rows. It sends
 * column layout, cell values and editability to one of two operators, chosen by a property event.
 * Both operators share the same ScreenData and a notifier that sends their change events back out
 * through this model. setParamDataToUI loads a ScreenParamData into the table and
 * getParamDataFromUI writes the table back. Spot helpers add, edit, import and export custom
 * spots, and checkParam validates replace-by targets.
 */
package com.galvovex.elecroc.jtp.screen.param.rip2;

import com.galvovex.elecroc.jtp.screen.param.ScreenParamData;
import com.galvovex.elecroc.jtp.screen.param.rip2.LocalScreenCtrl.LocalScreenStyle;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IParamUI;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.spot.CustomSpotColor;
import com.galvovex.elecroc.model.spot.IOutSpotColor;
import com.galvovex.elecroc.model.spot.SpotOutType;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public class ScreenCtrlMode extends AbstractTableModel implements IParamUI,
		PropertyChangeListener
{

	/**
	 * Every table call goes through this field, which points at either screenParamOp or spotOp.
	 */
	private ScreeenDataOperator currentDataOp;
	private ScreeenDataOperator screenParamOp;
	private ScreeenDataOperator spotOp;
	/**
	 * This one instance is shared by this model and both operators, and it is reset rather than
	 * replaced when parameters load.
	 */
	private ScreenData data = new ScreenData();
	public static String SCREEN_SHAPE_PROPERTY = "ScreenShapeProperty";

	public ScreenCtrlMode()
	{
		// The operators hold no reference to this model, so their edits reach table listeners only
		// through this notifier. It forwards each fire call to this model's own AbstractTableModel
		// method.
		TableDataEditNotifier notifier = new TableDataEditNotifier()
		{

			@Override
			public void fireTableStructureChanged()
			{
				ScreenCtrlMode.this.fireTableStructureChanged();
			}

			@Override
			public void fireTableRowsUpdated(int firstRow, int lastRow)
			{
				ScreenCtrlMode.this.fireTableRowsUpdated(firstRow, lastRow);
			}

			@Override
			public void fireTableRowsInserted(int firstRow, int lastRow)
			{
				ScreenCtrlMode.this.fireTableRowsInserted(firstRow, lastRow);

			}

			@Override
			public void fireTableRowsDeleted(int firstRow, int lastRow)
			{
				ScreenCtrlMode.this.fireTableRowsDeleted(firstRow, lastRow);

			}

			@Override
			public void fireTableDataChanged()
			{
				ScreenCtrlMode.this.fireTableDataChanged();

			}

			@Override
			public void fireTableChanged(TableModelEvent e)
			{
				ScreenCtrlMode.this.fireTableChanged(e);

			}

			@Override
			public void fireTableCellUpdated(int row, int column)
			{
				ScreenCtrlMode.this.fireTableCellUpdated(row, column);

			}
		};
		// Both operators wrap the same data, so switching currentDataOp changes only how rows are
		// shown and edited, never the rows themselves. The model starts in screen-parameter mode.
		screenParamOp = new ScreenEditorOperator(data, notifier);
		currentDataOp = screenParamOp;
		spotOp = new SpotDataOperator(data, notifier);
	}

	@Override
	public String getColumnName(int column)
	{
		// Column name, count, value and editability all come from currentDataOp, so they change
		// together. A structure-changed event must follow each switch so the table rereads its
		// columns.
		return currentDataOp.getColumnName(column);
	}

	public int addSpot(String name)
	{
		// data.addSpot returns the new row's index, which serves as both bounds of the insert
		// event. It is also returned so callers such as importSpot can fill in the row.
		int lastLine = data.addSpot(name);
		fireTableRowsInserted(lastLine, lastLine);
		return lastLine;
	}

	private void setData(List<Map<ScreenDataType, ScreenCellData<?>>> screenSelectorMap)
	{
		data.setData(screenSelectorMap);
		this.fireTableStructureChanged();
	}

	public void deleteSpot(final int... rowIndex)
	{
		data.deleteSpot(rowIndex);
		// A full data-changed event is fired because rowIndex may hold several indexes that need
		// not be contiguous.
		this.fireTableDataChanged();
	}

	// parameter to Structure
	public void getParamDataFromUI(IParamData paramData)
	{

		ScreenParamData screenParam = (ScreenParamData) paramData;

		ScreenType screenType = data.getCurrentScreenType();
		// In graph style the visible table holds the graphic selectors, and the copy stored under
		// the hidden screen type holds the ordinary ones. Photo style is the reverse, and any
		// other style sends no graphic list (null).
		if (screenType.localScreenStyle == LocalScreenStyle.GRAPH_LOCAL_SCREEN)
		{
			// LOCAL_SCREEN
			screenParam.screenSelectorList = data.getCoachCopy(data
					.getHiddenScreenType());
			// GRAPH_LOCAL_SCREEN
			screenParam.graphicScreenSelectorList = data.getTableData();
		}
		else
		{
			screenParam.screenSelectorList = data.getTableData();
			if (screenType.localScreenStyle == LocalScreenStyle.PHOTO_LOCAL_SCREEN)
			{
				screenParam.graphicScreenSelectorList = data
						.getCoachCopy(data.getHiddenScreenType());
			}
			else
			{
				screenParam.graphicScreenSelectorList = null;
			}
		}

		screenParam.colorantOrder = getColorOrder();

		screenParam.colorModel = data.getCurrentColorModel();

		screenParam.resolutionCellData = data.getCurrentResolution();
	}

	private String getColorOrder()
	{
		// Joins, with ">" before each, the standard colour of every row that is neither spot nor
		// default spot and whose output type is OUTPUT. substring(1) then drops the leading ">",
		// so rows C, M and K give "C>M>K", and no such row gives "".
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < data.getRowCount(false); i++)
		{
			if (!isSpot(i) && !isDefaultSpot(i))
			{
				ScreenCellData<?> outType = data.getCellData(i,
						ScreenDataType.OUTPUT_TYPE, false);
				if (outType.getValue().equals(SpotOutType.OUTPUT.getNodeSaveValue()))
				{
					sb.append(">");
					String standardColor = data.getCellData(i,
							ScreenDataType.STANDAR_COLOR, false).getValue().toString();
					sb.append(standardColor);
				}
			}
		}
		return sb.length() > 0 ? sb.substring(1) : sb.toString();
	}

	@Override
	public void regListeners()
	{
	}

	@Override
	public void removeListeners()
	{
	}

	@Override
	public void setParamDataToUI(IParamData paramData, IProperties properties)
	{
		ScreenParamData screenParam = (ScreenParamData) paramData;
		// The loading flag stays set for the whole load and is cleared in finally, so it cannot
		// stay set after an exception.
		data.setLoadingParam(true);
		try
		{
			// A load always returns the table to screen-parameter mode.
			currentDataOp = screenParamOp;
			data.reset();
			// The key for the graphic selector list is built from the loaded colour model and
			// resolution with GRAPH style. Its constructor calls getName on both, so both must be
			// non-null.
			ScreenType graphicScreenType = new ScreenType(
					screenParam.colorModel, LocalScreenStyle.GRAPH_LOCAL_SCREEN,
					screenParam.resolutionCellData);

			// The visible table is filled from screenSelectorList, and the graphic list is stored
			// under its key, before colour model, HiFi mode, style and resolution are applied.
			this.setData(screenParam.screenSelectorList);
			data.coach(graphicScreenType, screenParam.graphicScreenSelectorList);
			data.setColorModel(screenParam.colorModel);
			data.setHiFiColorMode(screenParam.fz_HiFiSepComb);
			data.setLocalScreenStyle(screenParam.currentLocalScreenStyle);
			data.setResolution(screenParam.resolutionCellData);

			this.fireTableStructureChanged();
		}
		finally
		{
			data.setLoadingParam(false);
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		String name = evt.getPropertyName();
		Object newValue = evt.getNewValue();
		// Each if tests a different name, so at most one branch runs per event.
		if ("resolutionProperty".equals(name))
		{
			data.setResolution((ScreenCellData<?>) newValue);

		}
		if ("colorModelProperty".equals(name))
		{
			data.setColorModel((ScreenCellData<?>) newValue);
		}
		if ("LocalScreenProperty".equals(name))
		{
			data.setLocalScreenStyle((LocalScreenStyle) newValue);
		}
		if ("TABLE_EDITE_SPOT_OR_NOT".equals(name))
		{
			// Only Boolean.TRUE selects spot mode; false, null or any other value selects
			// screen-parameter mode.
			if (Boolean.TRUE.equals(newValue))
			{
				currentDataOp = spotOp;
			}
			else
			{
				currentDataOp = screenParamOp;
			}
			this.fireTableStructureChanged();

		}
		if ("hifi_model_key".equals(name))
		{
			// newValue must be non-null here, since toString is called on it.
			data.setHiFiColorMode(newValue.toString());
			this.fireTableStructureChanged();
		}
	}

	public Map<ScreenDataType, ScreenCellData<?>> getConstainst(int rowindex)
	{
		// Constraints for the row are computed against the current visible table data.
		List<Map<ScreenDataType, ScreenCellData<?>>> tableData = data.getTableData();
		return data.getBasicConstainst(rowindex, tableData);
	}

	public ScreenCellData<?> getScreenCellData(int rowIndex, ScreenDataType type)
	{
		return data.getCellData(rowIndex, type, false);
	}

	public boolean isSpot(int rowIndex)
	{
		// A row counts as a spot only if it has a SPOT_COLOR cell. Default spots are marked by a
		// DEFAULT_SPOT cell instead.
		return data.getCellData(rowIndex, ScreenDataType.SPOT_COLOR, false) != null;
	}

	public boolean isDefaultSpot(int rowIndex)
	{
		return data.getCellData(rowIndex, ScreenDataType.DEFAULT_SPOT, false) != null;
	}

	public LocalScreenStyle getCurrentLocalScreenStyle()
	{
		return data.getCurrentLocalScreenStyle();
	}

	@Override
	public int getRowCount()
	{
		return data.getRowCount(false);
	}

	public Set<ScreenCellData<?>> getCurrentScreenShape()
	{
		return data.getCurrentScreenShape();
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		return currentDataOp.getValueAt(rowIndex, columnIndex);
	}

	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex)
	{
		currentDataOp.setValueAt(value, rowIndex, columnIndex);
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		return currentDataOp.isCellEditable(rowIndex, columnIndex);

	}

	@Override
	public int getColumnCount()
	{
		return currentDataOp.getColumnCount();
	}

	public void importSpot(CustomSpotColor spot)
	{
		int rowIndex = addSpot(spot.getSpotName());
		editeSpotInfo(rowIndex, spot);
	}

	/**
	 * Writes the spot's values into the visible rows (hidden false) or the hidden copy (hidden
	 * true). The output type is parsed with constraints taken from the visible table row.
	 */
	private void editSpotInfo(int rowIndex, CustomSpotColor by, boolean hidden)
	{
		// C M Y K
		ScreenDataType[] types =
		{ ScreenDataType.C, ScreenDataType.M, ScreenDataType.Y, ScreenDataType.K };
		for (int i = 0; i < types.length; i++)
		{
			// Values 4 to 7 of the spot map to C, M, Y and K in that order, and each must be a
			// Float.
			Float v = (Float) by.getValue(i + 4);
			ScreenCellData<Float> cellData = new ScreenCellData<Float>(v.toString(), v,
					true, true, types[i]);
			data.setCellData(rowIndex, types[i], hidden, cellData);
		}
		// replace by
		ScreenCellData<String> cellData = new ScreenCellData<String>(
				by.getValue(3).toString(), (String) by.getValue(3), true, true,
				ScreenDataType.REPLACE_BY);
		data.setCellData(rowIndex, ScreenDataType.REPLACE_BY, hidden, cellData);
		// output-type
		String value = ScreenData.getScreenCellDataValue(by.getOutType());
		ScreenCellData<?> newValue = ScreenParamData.paserScreenCellData(
				ScreenDataType.OUTPUT_TYPE, value,
				data.getBasicConstainst(rowIndex, data.getTableData()));
		data.setCellData(rowIndex, ScreenDataType.OUTPUT_TYPE, hidden, newValue);

	}

	public void editeSpotInfo(int index, CustomSpotColor by)
	{
		editSpotInfo(index, by, false);
		// When a hidden screen type exists, the same values are written into the hidden copy too,
		// so the spot matches in both selector lists.
		ScreenType hiddenType = data.getHiddenScreenType();
		if (hiddenType != null)
		{
			editSpotInfo(index, by, true);
		}
		fireTableRowsUpdated(index, index);
	}


	public Vector<IOutSpotColor> getCustomSpot()
	{
		// Builds one CustomSpotColor per spot row, taking the output type, name, replace-by name
		// and C, M, Y and K values from that row's cells.
		Vector<IOutSpotColor> ret = new Vector<IOutSpotColor>();
		int rowCount = getRowCount();
		for (int rowIndex = 0; rowIndex < rowCount; rowIndex++)
		{
			if (isSpot(rowIndex))
			{

				ScreenCellData<?> cellData = data.getCellData(rowIndex,
						ScreenDataType.OUTPUT_TYPE, false);
				Object v = cellData.getValue();
				SpotOutType outType = SpotOutType.paserNodeSaveValue(v.toString());

				ScreenDataType[] screenDataType =
				{ ScreenDataType.SPOT_COLOR, ScreenDataType.DEFAULT_SPOT };
				// The name comes from the first cell found, SPOT_COLOR before DEFAULT_SPOT.
				for (ScreenDataType screenDataType2 : screenDataType)
				{
					cellData = data.getCellData(rowIndex, screenDataType2, false);
					if (cellData != null)
					{
						break;
					}
				}
				String name = cellData.getName();

				cellData = data.getCellData(rowIndex, ScreenDataType.REPLACE_BY, false);
				String replaceBy = cellData.getName();

				ScreenDataType[] types =
				{ ScreenDataType.C, ScreenDataType.M, ScreenDataType.Y, ScreenDataType.K };

				float[] cmyk = new float[4];
				for (int i = 0; i < types.length; i++)
				{
					cellData = data.getCellData(rowIndex, types[i], false);
					cmyk[i] = (Float) cellData.getValue();
				}

				ret.add(new CustomSpotColor(-1, null, name, outType, replaceBy, cmyk[0],
						cmyk[1], cmyk[2], cmyk[3]));

			}

		}
		return ret;

	}

	/**
	 * Identifies a screen configuration by colour model name, local screen style and resolution
	 * name. equals and hashCode use all three, so instances work as map keys.
	 */
	public static class ScreenType
	{
		String screenModel;
		String resolution;
		LocalScreenStyle localScreenStyle;

		public ScreenType(ScreenCellData<?> screenModel,
				LocalScreenStyle loacalScreenStyle, ScreenCellData<?> resolution)
		{
			this.screenModel = screenModel.getName();
			this.localScreenStyle = loacalScreenStyle;
			this.resolution = resolution.getName();
		}

		@Override
		public boolean equals(Object obj)
		{
			if (this == obj)
			{
				return true;
			}
			if (obj instanceof ScreenType == false)
			{
				return false;
			}
			ScreenType other = (ScreenType) obj;
			return screenModel.equals(other.screenModel)
					&& localScreenStyle == other.localScreenStyle
					&& resolution.equals(other.resolution);
		}

		@Override
		public int hashCode()
		{
			// The hash is taken over the style name followed by the model and resolution strings.
			return (localScreenStyle.name() + screenModel + resolution).hashCode();
		}
	}

	public ScreenDataType checkParam()
	{
		// Returns REPLACE_BY if a REPLACE row has a missing or blank replace-by. It also returns
		// REPLACE_BY if a target appears only among non-output rows' palette colours, never among
		// output rows'. Otherwise it returns null. Example: a row replaced by "Red", where Red's
		// only row is not OUTPUT, gives REPLACE_BY.
		HashSet<String> outPutSpot = new HashSet<String>();
		HashSet<String> unOutPutSpot = new HashSet<String>();
		List<String> replaceByList = new ArrayList<String>();
		for (int i = 0; i < data.getRowCount(false); i++)
		{
			ScreenCellData<?> outCellData = data.getCellData(i,
					ScreenDataType.OUTPUT_TYPE, false);
			Object outputV = outCellData.getValue();
			if (SpotOutType.REPLACE.getNodeSaveValue().equals(outputV))
			{
				ScreenCellData<?> replaceBy = data.getCellData(i,
						ScreenDataType.REPLACE_BY, false);
				if (replaceBy == null
						|| replaceBy.getValue().toString().matches("\\s*"))
				{
					return ScreenDataType.REPLACE_BY;
				}
				replaceByList.add(replaceBy.getValue().toString());
			}
			else if (SpotOutType.OUTPUT.getNodeSaveValue().equals(outputV))
			{
				outPutSpot.add(data.getColorPalateData(i, false).getValue().toString());
			}
			else
			{
				unOutPutSpot.add(data.getColorPalateData(i, false).getValue().toString());
			}

		}

		for (String string : replaceByList)
		{
			// A target found in neither set passes this check.
			if (!outPutSpot.contains(string) && unOutPutSpot.contains(string))
			{
				return ScreenDataType.REPLACE_BY;
			}
		}
		return null;

	}

	public void resetResolution(final ScreenCellData<?> defaultValue)
	{
		data.resetResolution(defaultValue);

	}

	
	public boolean isQuickPress(final ScreenCellData<?> cellData){
		// Delegates to ScreenShape's static test; no model state is used.
		return ScreenShape.isQuickPress(cellData);
	}
	

}
