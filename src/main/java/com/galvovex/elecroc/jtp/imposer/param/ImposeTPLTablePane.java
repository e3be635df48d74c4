/*
 * Builds a selection panel for impose templates: a table of templates loaded from
 * Impos.getSignInfo(-1), a preview of the selected row, and Select and Cancel buttons. showDialog
 * must be called to load the data and wrap the panel in a new modal JDialog; until then the table
 * is empty and parent is null. The table model reads directly from the tplData vector, and table
 * selection drives the preview pane. Select sends the chosen templates to impose.processTPL with
 * "copytpl", as path plus name, one per line. On success it closes the dialog and refreshes the
 * owner's signature template list.
 */
package com.galvovex.elecroc.jtp.imposer.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.manager.tplmanager.ImposeTPL;
import com.galvovex.elecroc.manager.tplmanager.ImposeTPLPreviewPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * 签名信息选择Panel
 */
public class ImposeTPLTablePane extends ECGridPanel {
    /**
     * Shared by the panel and its inner table model for resource strings.
     */
    private static SystemParam param = SystemParam.getInstance();

    private JPanel tablePane = null;
    private SortableTable tplTable = new SortableTable();
    private JButton btnCancel = new JButton();
    private JButton btnSelect = new JButton();

    /**
     * Row source for the table model: table row n reads element n of this vector. initData
     * replaces the whole vector.
     */
    private Vector tplData = new Vector();//模板信息
    private TPLTableModel tableModel = new TPLTableModel();
    /**
     * The modal window built by showDialog. It is null before that call, which is why Select and
     * Cancel check it before disposing.
     */
    private JDialog parent;
    private Impos impose;

    private ImposeTPLPreviewPane imposeTPLPreviewPane = new ImposeTPLPreviewPane();

    /**
     * Exceptions from building the GUI are only printed, so a failure leaves a partly built panel
     * instead of aborting construction.
     */
    public ImposeTPLTablePane(Impos im) {
        impose = im;
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * GUI
     *
     * @throws Exception
     */
    private void jbInit() throws Exception {
        this.setLayout(new BorderLayout(0, 5));
        tplTable.setModel(tableModel);
        // colsSize comes from the model, which is created during field initialisation, before
        // jbInit runs.
        tplTable.setColPreferWidth(tableModel.colsSize);
        tablePane = ECTablePane.createTablePane(tplTable);
        // Caps the table's height at 150 pixels so the preview gets the rest of the space. A
        // preferred height of 300 becomes 150, while 120 stays 120.
        Dimension d = tablePane.getPreferredSize();
        d.height = Math.min(d.height, 150);
        tablePane.setPreferredSize(d);

        imposeTPLPreviewPane.setPreferredSize(new Dimension(800, 400));

        this.setLayout(new BorderLayout());
        this.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        this.add(tablePane, BorderLayout.NORTH);
        this.add(imposeTPLPreviewPane, BorderLayout.CENTER);
        this.add(createCtrlPane(), BorderLayout.SOUTH);
        btnCancel.setText(param.getResourceString("dialog.Cancel"));
        btnSelect.setText(param.getResourceString("dialog.Select"));
        btnSelect.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnSelect_actionPerformed(e);
            }
        });
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnCancel_actionPerformed(e);
            }
        });

        tplTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Reacts only to the final event of a selection change. The selected row number is
                // used directly as an index into tplData. With no selection (-1), the preview is
                // cleared.
                if (!e.getValueIsAdjusting()) {
                    int selRow = tplTable.getSelectedRow();
                    if (selRow != -1) {
                        ImposeTPL tpl = (ImposeTPL) tplData.get(selRow);

                        imposeTPLPreviewPane.setImposeTPL(tpl);
                    } else {
                        imposeTPLPreviewPane.setImposeTPL(null);
                    }
                }
            }
        });
    }

    /**
     * 控制页建立.
     * @return JPanel
     */
    private JPanel createCtrlPane() {
        // Select takes all the extra horizontal space (weightx 1.0) and anchors east, so both
        // buttons sit at the right. There are 16 pixels between them and 32 pixels to the right
        // edge.
        JPanel pane = new JPanel(new GridBagLayout());

        pane.setOpaque(false);
        pane.add(btnSelect,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                                       GridBagConstraints.EAST,
                                       GridBagConstraints.NONE,
                                       new Insets(16, 0, 16, 0), 0, 0));

        pane.add(btnCancel,
                new GridBagConstraints(1, 0, 1, 1, 0.0, 1.0,
                                       GridBagConstraints.CENTER,
                                       GridBagConstraints.NONE,
                                       new Insets(16, 16, 16, 32), 0, 0));

        Dimension d = new Dimension(60, 22);
        btnSelect.setPreferredSize(d);
        btnCancel.setPreferredSize(d);
        ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
        ui.installButtonUI(btnSelect);
        ui.installButtonUI(btnCancel);

        return pane;
    }

    /**
     * 模板选择, 复制模板
     * @param e ActionEvent
     */
    void btnSelect_actionPerformed(ActionEvent e) {
        // Builds one line per selected row, with the path followed directly by the name. For
        // example, path "/tpl/" and name "A" give "/tpl/A\n". With no rows selected, an empty
        // string is passed on.
        StringBuffer buf = new StringBuffer();
        int[] rows = tplTable.getSelectedRows();
        for (int i = 0; i < rows.length; i++) {
            ImposeTPL lbl = (ImposeTPL) tplData.elementAt(rows[i]);
            buf.append(lbl.getPath()).append(lbl.getName()).append('\n');
        }

        // The dialog closes and the list refreshes only when processTPL reports success and the
        // panel is shown in a dialog. On failure the dialog stays open.
        if (impose.processTPL(buf.toString(), "copytpl")) {
            if (parent != null) {
                parent.dispose();
                impose.sinaturePane.refreshSignatureTPLList();
            }
        }
    }

    /**
     * 取消
     * @param e ActionEvent
     */
    void btnCancel_actionPerformed(ActionEvent e) {
        if (parent != null) {
            parent.dispose();
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Replaces the vector reference instead of filling it. It then tells the table that every
        // row changed and lays out the table pane again for the new row count.
        tplData = Impos.getSignInfo(-1);
        tableModel.fireTableDataChanged();
        tablePane.doLayout();
    }

    /**
     * 显示对话框
     * @param comp Component父组件
     */
    public void showDialog(Component comp) {
        // Uses comp itself if it is a Frame, otherwise its nearest Frame ancestor. A null comp, or
        // one with no Frame above it, gives a dialog with no owner.
        Frame frame = (comp instanceof Frame)
                ? ((Frame) comp)
                : ((Frame) SwingUtilities.getAncestorOfClass(Frame.class, comp));
        this.initData();
        // Each call reloads the data and builds a fresh modal dialog. show blocks until Select or
        // Cancel disposes it.
        parent = new JDialog(frame, true);
        parent.setTitle(param.getResourceString("impos.selectTpl"));
        parent.setContentPane(this);
        parent.pack();
        parent.setLocationRelativeTo(frame);
        parent.show();
    }

    class TPLTableModel extends AbstractTableModel {
        private String[] columnNames = null;
        private int[] colsSize = null;
        private Hashtable userTable;

        public TPLTableModel() {
            columnNames = getColumnNames();
            // Preferred widths in pixels for the six columns, in column order, applied by jbInit
            // through setColPreferWidth.
            colsSize = new int[] {16, 80, 150, 30, 85, 85};
        }

        public Object getValueAt(int row, int col) {
            // Column layout: 0 id, 1 name, 2 path, 3 page, 4 sign info, 5 comment. The id and page
            // numbers are boxed as Integer, and an unknown column yields an empty string.
            ImposeTPL lbl = (ImposeTPL) tplData.elementAt(row);
            Object obj = null;

            switch (col) {
            case 0:
                obj = new Integer(lbl.getId());
                break;
            case 1:
                obj = lbl.getName();
                break;
            case 2:
                obj = lbl.getPath();
                break;
            case 3:
                obj = new Integer(lbl.getPage());
                break;
            case 4:
                obj = lbl.getSignInfo();
                break;
            case 5:
                obj = lbl.getComment();
                break;
            default:
                obj = "";
                break;
            }
            return obj;
        }

        /**
         * No cell is editable, so the table never calls this during editing; a direct call throws.
         */
        public void setValueAt(Object obj, int row, int col) {
            throw new RuntimeException("Can not edit this value");
        }

        public boolean isCellEditable(int row, int col) {
            return false;
        }

        /**
         * The last column is declared String, matching the comment that getValueAt returns there.
         */
        public Class getColumnClass(int col) {
            // Every column but the last falls back to AbstractTableModel, which reports Object for
            // it.
            if (col != columnNames.length - 1) {
                return super.getColumnClass(col);
            } else {
                return String.class;
            }
        }

        public String getColumnName(int col) {
            return columnNames[col];
        }

        public int getRowCount() {
            // A null tplData reports zero rows instead of throwing.
            return tplData == null ? 0 : tplData.size();
        }

        public int getColumnCount() {
            return columnNames.length;
        }

        private String[] getColumnNames() {
            // The order must match the cases in getValueAt and the widths in colsSize.
            String[] cols =
                    new String[] {param.getResourceString("word.ID"),
                    param.getResourceString("word.name"),
                    param.getResourceString("impos.table.location"),
                    param.getResourceString("impos.table.pagenumber"),
                    param.getResourceString("impos.table.signinfo"),
                    param.getResourceString("word.comment")};

            return cols;
        }
    }

    //测试用
    public static void main(String[] args) {
        // Runs with no Impos and no owner component, so the dialog opens without an owner frame.
        ImposeTPLTablePane pane = new ImposeTPLTablePane(null);
        pane.showDialog(null);
    }
}
