/*
 * Table model operations for spot color rows, where each row is read from and written to a
 * ScreenData by data type. The columns are output type, separation name, replaced-by, C, M, Y, K,
 * and a read-only preview computed from the four CMYK cells. Each edit writes the cell under its
 * own data type, then notifies the UI through TableDataEditNotifier for that cell and for the
 * cells derived from it.
 */
package com.galvovex.elecroc.jtp.screen.param.rip2;

import com.galvovex.elecroc.common.ColorMode;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.model.spot.SpotOutType;

public class SpotDataOperator implements ScreeenDataOperator {
    private ScreenData data;
    private SystemParam param = SystemParam.getInstance();
    /**
     * Headers come from localized resources. Their order must stay aligned with DATA_TYPE index
     * for index, since both are read with the same column index.
     */
    private final String[] colomnNames = { param.getString("Output.ScreenTableModel.isoutput", "输出"),
            param.getString("Output.ScreenTableModel.separationname", "色版"), param.getResourceString("command.replaceby"),
            param.getResourceString("word.cyan"), param.getResourceString("word.magenta"), param.getResourceString("word.yellow"),
            param.getResourceString("word.black"), param.getResourceString("command.preview") };
    /**
     * Maps column index to data type. Reads never use the last entry, because the preview column
     * is computed.
     */
    private static final ScreenDataType[] DATA_TYPE = new ScreenDataType[] { ScreenDataType.OUTPUT_TYPE, ScreenDataType.STANDAR_COLOR, ScreenDataType.REPLACE_BY,
            ScreenDataType.C, ScreenDataType.M, ScreenDataType.Y, ScreenDataType.K, ScreenDataType.PREVIEW };
    private TableDataEditNotifier tableDataEditNotifier;

    SpotDataOperator(ScreenData data, TableDataEditNotifier notifier) {
        this.data = data;
        this.tableDataEditNotifier = notifier;
    }

    @Override
    public int getColumnCount() {
        return colomnNames.length;
    }

    @Override
    public String getColumnName(int column) {
        return colomnNames[column];
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // The preview converts the row's CMYK floats to a color; if any of the four cells is
        // missing, the cell shows nothing.
        if (columnIndex == colomnNames.length - 1) {
            ScreenDataType[] keys = new ScreenDataType[] { ScreenDataType.C, ScreenDataType.M, ScreenDataType.Y, ScreenDataType.K };
            float[] cmyk = new float[4];
            for (int i = 0; i < cmyk.length; i++) {
                ScreenCellData<?> o = data.getCellData(rowIndex, keys[i], false);
                if (o == null)
                    return null;
                cmyk[i] = ((Float) o.getValue()).floatValue();
            }
            return new ScreenCellData<>("", ColorMode.cmykToRGB(cmyk, 1f), true, false, ScreenDataType.PREVIEW);
        }
        // The separation name column reads the palette entry rather than the STANDAR_COLOR cell.
        if (columnIndex == 1)
            return data.getColorPalateData(rowIndex, false);
        return data.getCellData(rowIndex, DATA_TYPE[columnIndex], false);
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        ScreenCellData<?> cellData = null;
        // The name column takes its editable flag from the first standard, spot or default spot
        // cell that the row has, in that order.
        if (columnIndex == 1) {
            ScreenDataType[] types = new ScreenDataType[] { ScreenDataType.STANDAR_COLOR, ScreenDataType.SPOT_COLOR, ScreenDataType.DEFAULT_SPOT };
            for (ScreenDataType screenDataType : types) {
                cellData = data.getCellData(rowIndex, screenDataType, false);
                if (cellData != null)
                    break;
            }
        } else {
            cellData = data.getCellData(rowIndex, DATA_TYPE[columnIndex], false);
        }
        if (columnIndex == 2) {// 替代由
            // 仅当输出类型为替代时，替代由可编辑
            cellData = data.getCellData(rowIndex, ScreenDataType.OUTPUT_TYPE, false);
            // Expects every row to have an output type cell; its value is compared with the save
            // value of REPLACE.
            return cellData.getValue().equals(SpotOutType.REPLACE.getNodeSaveValue());
        }
        return (cellData != null) && cellData.isEditable();
    }

    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        if (columnIndex == colomnNames.length - 1)
            return;// 预览列为只读

        ScreenCellData<?> cellData = (ScreenCellData<?>) value;
        // Stored under the data type carried by the value, not the column's type.
        data.setCellData(rowIndex, cellData.getScreenDataType(), false, cellData);
        tableDataEditNotifier.fireTableCellUpdated(rowIndex, columnIndex);

        if (columnIndex == 0) {
            // 输出类型不是替代时，同步替代由的数据
            if (!cellData.getValue().equals(SpotOutType.REPLACE.getNodeSaveValue())) {
                data.synReplaceBy(rowIndex);
                tableDataEditNotifier.fireTableCellUpdated(rowIndex, 2);
            }

        }
        // Columns 3 to 6 are C, M, Y and K, so the preview column is refreshed after any of them
        // changes.
        if (columnIndex > 2) {
            tableDataEditNotifier.fireTableCellUpdated(rowIndex, getColumnCount() - 1);
        }
        // Runs after every stored edit, whatever the column.
        data.replaceHidden(cellData, rowIndex);
    }

}
