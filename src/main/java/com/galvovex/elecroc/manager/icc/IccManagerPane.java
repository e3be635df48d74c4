/*
 * Builds a Swing panel that lists the ICC profile files of one type in a sortable table and lets
 * the user import, delete, export or reload them. The combo box picks the type, and both its item
 * listener and the Refresh button pass the selected text to refreshIccTable, which fetches the
 * list from IccDataManager and pushes it into the table model. Delete and export turn selected row
 * indexes straight into entries of the model's data vector, so they rely on refreshIccTable having
 * filled it for the shown type. The constructor builds the widgets first because loading data and
 * registering listeners both use the fields that initialize sets.
 */
package com.galvovex.elecroc.manager.icc;

import com.galvovex.elecroc.common.BorderLayoutExt;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.manager.AbstractManagePane;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class IccManagerPane extends AbstractManagePane {
    /**
     * Shared settings singleton; every label and message is looked up by key with the English text
     * as fallback.
     */
    private SystemParam param = SystemParam.getInstance();
    private JPanel topPan;
    private JLabel iccTypeLab;
    private JComboBox iccTypeBox;
    private JPanel tablePan;
    private SortableTable iccFileTable;
    private IccFileTableModel tableModel;
    private JPanel ctrlPan;
    private JButton importBtn, delBtn, refreshBtn, exportBtn;

    public IccManagerPane() {
        initialize();
        refreshIccTable("cmyk");
        regListeners();
    }

    public void initialize() {
        JPanel topPane = new JPanel(new BorderLayoutExt(5, 0));
        ControlUtil.setStyle(topPane, "GroupPanelStyle");

        iccTypeLab = new JLabel(param.getString("icc.iccType", "ICC Type"));
        iccTypeBox = new JComboBox();
        addTypeBoxItem();
        // DeviceN is taken out again when the HiFi utility licence check fails, so only licensed
        // installs can list that type.
        if (!SystemParam.isHiFiUtilityLicenced()) {
            iccTypeBox.removeItem("DeviceN");
        }
        topPane.add(iccTypeBox, BorderLayout.EAST);
        topPane.add(iccTypeLab, BorderLayout.WEST);

        tableModel = new IccFileTableModel();
        iccFileTable = new SortableTable(tableModel);
        iccFileTable.enableSort();
        tablePan = ECTablePane.createTablePane(iccFileTable);
        importBtn = new JButton(param.getString("command.import", "Import"));
        delBtn = new JButton(param.getString("command.delete", "Delete"));
        refreshBtn = new JButton(param.getString("command.refresh", "Refresh"));
        exportBtn = new JButton(param.getString("command.export", "Export"));

        // The argument order is the order the buttons appear in the group pane, which is docked to
        // the right edge.
        JPanel ctrlPane = createCtrlPane(delBtn, importBtn, exportBtn, refreshBtn);

        this.setLayout(new BorderLayoutExt(0, 10));
        this.add(topPane, BorderLayout.NORTH);
        this.add(ctrlPane, BorderLayout.SOUTH);
        this.add(tablePan, BorderLayout.CENTER);
        this.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    }

    private JPanel createCtrlPane(JButton... btns) {
        JPanel pane = new JPanel(new BorderLayout());
        JPanel innerPane = ControlUtil.createGroupOfButtonPane(btns);

        pane.add(innerPane, BorderLayout.EAST);
        return pane;
    }

    /**
     * Replaces the model's whole data vector with the list for the given type, then fires a full
     * data change so the sortable table redraws every row.
     */
    public void refreshIccTable(String type) {
        Vector<IccFile> data = IccDataManager.getIccFileList(type, false);
        tableModel.setData(data);
        tableModel.fireTableDataChanged();
        tablePan.validate();
    }

    public void delIccFile() {
        int[] rows = this.iccFileTable.getSelectedRows();
        if (rows.length < 1) {
            DialogUtil.showTipDlg(this, param.getString("icc.selectFile", "Please select file"));
            return;
        }
        String message = param.getString("message.remove.confirm", "Are you sure you want to delete the selected file?");
        String title = param.getString("message.remove.confirmTitle", "Confirm File Delete");
        int r = JOptionPane.showConfirmDialog(this, message, title, JOptionPane.OK_CANCEL_OPTION);
        // OK_CANCEL_OPTION returns OK_OPTION, which has the same value as YES_OPTION, so this test
        // matches OK; Cancel or closing the dialog deletes nothing.
        if (r == JOptionPane.YES_OPTION) {
            // walk backwards so removing a row does not shift the remaining indexes
            for (int n = rows.length; n > 0; n--) {
                // For a selection of rows 1 and 3, row 3 is removed first and row 1 still points
                // at the same entry; walking forwards would make the second removal hit the old
                // row 4.
                IccFile file = tableModel.getData().get(rows[n - 1]);
                String fileName = file.getName();
                // Each file is deleted through IccDataManager under its own type's folder before
                // its row leaves the vector, and the table is refreshed after every single
                // removal.
                String path = "icc/" + file.getType();
                IccDataManager.delIccFile(Coder.encodeUTF8(fileName), path);
                tableModel.getData().remove(rows[n - 1]);
                tableModel.fireTableDataChanged();
                tablePan.validate();
            }
        }
    }

    public void importIccFile() {
        JFrame frame = UIUtil.getTopFrame(this);
        IccDataManager.importIccFile(frame);
        // Reloads the type currently shown in the box so that imported files of that type appear
        // at once.
        String type = iccTypeBox.getSelectedItem().toString();
        refreshIccTable(type);
    }

    public void exportIccFile() {
        JFrame frame = UIUtil.getTopFrame(this);
        int count = iccFileTable.getSelectedRows().length;
        if (count == 0) {
            DialogUtil.showTipDlg(this, param.getString("icc.selectFile", "Please select file"));
            return;
        }
        // A single file is exported under its own type's folder, while several selected files are
        // handed to zipIccs together with the folder of the type selected in the box.
        if (count == 1) {
            int row = iccFileTable.getSelectedRow();
            IccFile file = tableModel.getData().get(row);
            String path = "icc\\" + file.getType() + "\\";
            String fileName = file.getName();
            IccDataManager.exportIcc(fileName, path, frame);
        } else if (count > 1) {
            String[] iccs = getSelectIccs();
            String type = iccTypeBox.getSelectedItem().toString();
            String path = "icc\\" + type + "\\";
            IccDataManager.zipIccs(iccs, path, frame);
        }
    }

    /**
     * Collects file names in the order getSelectedRows returns the indexes, reading them from the
     * model's data vector.
     */
    private String[] getSelectIccs() {
        int[] rows = iccFileTable.getSelectedRows();
        String[] names = new String[rows.length];
        for (int i = 0; i < rows.length; i++) {
            names[i] = tableModel.getData().get(rows[i]).getName();
        }
        return names;
    }

    @Override
    public void setParamDataToUI(IParamData paramData, IProperties properties) {
    }

    @Override
    public void getParamDataFromUI(IParamData paramData) {
    }

    /**
     * Called once from the constructor after initialize; removeListeners strips these handlers
     * again through UIUtil.
     */
    @Override
    public void regListeners() {
        delBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                delIccFile();
            }
        });
        refreshBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                String type = iccTypeBox.getSelectedItem().toString();
                refreshIccTable(type);
            }
        });
        importBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                importIccFile();

            }
        });
        exportBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                exportIccFile();

            }
        });
        // Any change of selection in the box reloads the table for whichever type is selected at
        // that moment.
        iccTypeBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                String type = iccTypeBox.getSelectedItem().toString();
                refreshIccTable(type);
            }

        });
    }

    @Override
    public void removeListeners() {
        UIUtil.removeAllActionListeners(new JButton[]{delBtn, refreshBtn, importBtn, exportBtn, exportBtn});
        UIUtil.removeAllActionListeners(new JComboBox[]{iccTypeBox});

    }

    /**
     * The array order is the order shown in the box; adding the first item to the empty box
     * selects it, so CMYK is the initial selection.
     */
    private void addTypeBoxItem() {
        String[] types = new String[]{"CMYK", "CMYKLink",
            "RGB", "RGBLink", "Gray",
            "GrayLink", "DeviceN"};
        for (String t : types) {
            iccTypeBox.addItem(t);
        }
    }
}
