/*
 * A table model whose rows are ImposeTPL objects, with four columns: name, page count, sign info
 * and comment. Only the sign info and comment cells can be edited. Each edit is saved through
 * ImposeTPLProxy.updateTPL and rolled back if the save fails. The row vector is also assigned to
 * the inherited data field whenever rows are added or reloaded. Only rows whose name ends in "tpl"
 * or "jdf" are accepted.
 */
package com.galvovex.elecroc.manager.tplmanager;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;

import java.util.Vector;

/**
 *
 * 模板列表的表格模型。
 */
public class TemplateTableModel extends SortableTableModel {
    private final static SystemParam param = SystemParam.getInstance();
    private Vector tplData = null;
    private String[] columnNames = null;
    private int[] colsSize = null;

    /**
     * 构造函数。
     */
    public TemplateTableModel() {
        tplData = new Vector();
        columnNames = getColumnNames();
        // One entry per column, in column order.
        colsSize = new int[] {180, 10, 85, 85};
    }

    public int[] getColsSize() {
        return colsSize;
    }

    /**
     * 获取指定行的模版
     * @param index int
     * @return ImposeTPL
     */
    public ImposeTPL getTPL(int index) {
        return (ImposeTPL) tplData.elementAt(index);
    }

    public Object getValueAt(int row, int col) {
        ImposeTPL lbl = (ImposeTPL) tplData.elementAt(row);
        Object obj = null;
        switch (col) {
            case 0:
                obj = lbl.getName();
                break;
            case 1:
                // The page count is boxed so it can be returned as an Object.
                obj = new Integer(lbl.getPage());
                break;
            case 2:
                obj = lbl.getSignInfo();
                break;
            case 3:
                obj = lbl.getComment();
                break;
            default:
                // Not reached, because getColumnCount is always four.
                obj = "";
                break;
        }
        return obj;
    }

    public void setValueAt(Object obj, int row, int col) {
        ImposeTPL lbl = (ImposeTPL) tplData.elementAt(row);
        // The old value is kept so a rejected server update can be undone.
        Object oldValue = null;
        switch (col) {
            case 2:
                oldValue = lbl.getSignInfo();
                lbl.setSignInfo(obj.toString());
                break;
            case 3:
                oldValue = lbl.getComment();
                lbl.setComment(obj.toString());
                break;
            default:
                throw new RuntimeException("Can not edit others column");
        }

        // An event fires only after a rollback, so the view redraws the restored value; a
        // successful edit fires none here.
        if (!ImposeTPLProxy.updateTPL(lbl)) {
            switch (col) {
            case 2:
                lbl.setSignInfo(oldValue.toString());
                break;
            case 3:
                lbl.setComment(oldValue.toString());
                break;
            default:
                throw new RuntimeException("Can not edit others column");
            }
            fireTableCellUpdated(row, col);
        }

    }

    public boolean isCellEditable(int row, int col) {
        boolean bRet = false;
        if (col == 2 || col == 3) {
            bRet = true;
        }
        return bRet;
    }

    public Class getColumnClass(int col) {
        return super.getColumnClass(col);
    }

    public String getColumnName(int col) {
        return columnNames[col];
    }

    public int getRowCount() {
        return tplData == null ? 0 : tplData.size();
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    /**
     * 重新请求服务器加载所有模板信息。
     */
    void reloadData() {
        // this.data points to the same vector, so both are cleared before both are pointed at the
        // fresh list. No change event is fired here.
        tplData.removeAllElements();
        tplData = ImposeTPLProxy.getSystemTPL();
        this.data = tplData;
    }

    /**
     * 添加模板对象信息。要检查文件后缀。
     * @param tpl ImposeTPL
     */
    public void addElement(ImposeTPL tpl) {
        // The suffix is checked without the dot and ignoring case, so "A.TPL" passes. Other names
        // are dropped without notice.
        if (tpl.getName().toLowerCase().endsWith("tpl") || tpl.getName().toLowerCase().endsWith("jdf")) {
            tplData.addElement(tpl);
            this.data = tplData;
            // Each accepted element fires a full data change event.
            fireTableDataChanged();
        }
    }

    /**
     * 用给定的模板列表替换当前数据。
     * @param data Vector
     */
    public void setData(Vector data) {
        // Rows are re-added through addElement, so the same name filter applies to the new list.
        tplData.removeAllElements();
        int n = data.size();
        for (int i = 0; i < n; i++) {
            addElement((ImposeTPL)data.elementAt(i));
        }
    }

    private String[] getColumnNames() {
        String[] cols = {
            param.getResourceString("word.name"),
            param.getResourceString("impos.table.pagenumber"),
            param.getResourceString("impos.table.signinfo"),
            param.getResourceString("word.comment")
        };
        return cols;

    }
}
