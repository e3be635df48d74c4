/*
 * Creates a new personal spot-color table or edits an existing one, keeping the rows in the shared
 * Vector data that MySpotColorTable displays. The constructors set isEdit, catalogName, data and
 * spotType before initialize builds the layout and regListeners wires the controls, so spotType
 * decides which controls exist. Custom tables get add, edit, import, delete and refresh actions;
 * each changes data and then fires a model refresh. The other type offers only a popup that sends
 * selected rows out as HTTP requests. OK validates and disposes, Cancel or closing marks the
 * dialog abandoned, and callers then read isOperationAbandoned, getCatalogName, getData and
 * getTrashedSpot.
 */
package com.galvovex.elecroc.manager.spotcolor;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.CollectionUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.KeyboardUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IParamUI;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.spot.CustomSpotColor;
import com.galvovex.elecroc.model.spot.MySpotDataManager;
import com.galvovex.elecroc.model.spot.PantoneSpotColor;
import com.galvovex.elecroc.model.spot.SpotManageConstant;
import com.galvovex.elecroc.model.spot.SpotTypeEnum;
import com.galvovex.painter.JtpParamViewHeaderPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;

/**
 * <p>
 * Title:个人表管理界面
 * </p>
 * <p>
 * Description:用于创建和编辑个人专色表
 * </p>
 */

public class MyCatalogEditDlg extends JDialog implements IParamUI {

    /**
     * Shared lookup for localized labels and messages; getString calls pass an English fallback,
     * getResourceString calls pass only the key.
     */
    private static SystemParam param = SystemParam.getInstance();

    private ECGridPanel bgPane;

    private JPanel topPane;

    private JLabel catalogNameLab;

    private FilterField catalogNameField;

    private JPanel tablePane;

    private MySpotColorTable spotTable;

    private JComponent ctrlPane;

    private JButton addBtn;

    private JButton editBtn;

    private JButton importBtn;

    private JButton delBtn;

    private JButton refreshBtn;

    private JPanel bottomPane;

    private JButton okBtn;

    private JButton cancelBtn;

    /**
     * Rows shown by spotTable; in edit mode this is the caller's Vector reference itself, so every
     * add, set and remove here also changes the caller's list.
     */
    private Vector data;

    /**
     * Empty for a new table until OK stores the trimmed field text; in edit mode it holds the name
     * passed in, which also picks the column mode for non-custom tables.
     */
    private String catalogName;

    /**
     * Ids of deleted rows whose id is not -1, handed to the caller through getTrashedSpot; rows
     * with id -1 are dropped without a record.
     */
    private ArrayList<Integer> recycleBin = new ArrayList<Integer>();

    /**
     * True only when the five-argument constructor is used; it disables the name field and skips
     * every name check on OK.
     */
    private boolean isEdit;

    private SpotTypeEnum spotType;

    /**
     * Starts false; set to true by Cancel or by closing the window, and back to false by a
     * successful OK.
     */
    private boolean isAbandoned;

    private JPopupMenu pop = new JPopupMenu();

    private JMenuItem import2CustomSpot = new JMenuItem();

    private CustomSpotImportDlg importDlg;

    /**
     * New-table mode: starts with an empty Vector and the custom type, so the full set of edit
     * buttons is built.
     */
    public MyCatalogEditDlg(final Frame owner, final String title) {
        super(owner, title, true);
        isEdit = false;
        catalogName = "";
        data = new Vector();
        spotType = SpotTypeEnum.CUSTOM_SPOTCOLOR;
        initialize();
        regListeners();
    }

    /**
     * Edit mode: all four fields must be set before initialize, which reads them; the type passed
     * in decides between edit buttons and the popup-only view.
     */
    public MyCatalogEditDlg(final Frame owner, final String title, final String catalogName, final Vector data,
            SpotTypeEnum type) {
        super(owner, title, true);
        isEdit = true;
        this.catalogName = catalogName;
        this.data = data;
        this.spotType = type;
        initialize();
        regListeners();
    }

    private JPanel createHeaderPane() {
        return new JtpParamViewHeaderPane(getTitle(), null);
    }

    private void initialize() {
        bgPane = new ECGridPanel();
        bgPane.setLayout(new BorderLayout());

        FlowLayout flowLayout = new FlowLayout(FlowLayout.CENTER, 2, 14);
        topPane = new JPanel(flowLayout);
        catalogNameLab = new JLabel(param.getString("spotcolor.spotTable", "Spot table name"));
        catalogNameField = new FilterField();
        catalogNameField.setColumns(30);
        // An existing name is shown as is, while a new name is capped at 35 characters; both
        // reject the illegal characters from SpotManageConstant.
        if (isEdit) {
            catalogNameField.setText(catalogName);
        } else {
            catalogNameField.setMaxLength(35);
        }
        catalogNameField.setIllegalChars(SpotManageConstant.SPOT_TABLE_ILLEGAL_CHARS);
        boolean b = !isEdit; // 是否新建列表
        catalogNameLab.setEnabled(b);
        catalogNameField.setEnabled(b);
        topPane.add(catalogNameLab);
        topPane.add(catalogNameField);

        boolean isCustom = spotType == SpotTypeEnum.CUSTOM_SPOTCOLOR;
        if (isCustom) {
            spotTable = new MySpotColorTable(data);
            spotTable.getColumn(param.getResourceString("spot.colorname")).setPreferredWidth(200);
            spotTable.getColumn(param.getString("word.cyan", "\u9752")).setPreferredWidth(51);
            spotTable.getColumn(param.getString("word.magenta", "\u54c1")).setPreferredWidth(51);
            spotTable.getColumn(param.getString("word.yellow", "\u9ec4")).setPreferredWidth(51);
            spotTable.getColumn(param.getString("word.black", "\u9ed1")).setPreferredWidth(51);
        } else {
            // cm is 3 when the catalog name does not contain "(CMYK)" and 1 when it does; for
            // example "Coated (CMYK)" gives 1, the only mode in which the popup in regListeners
            // opens.
            boolean isCMYK = catalogName.indexOf("(CMYK)") == -1;
            int cm = isCMYK ? 3 : 1;
            spotTable = new MySpotColorTable(data, cm);
        }
        tablePane = ECTablePane.createTablePane(spotTable);
        if (isCustom) {
            addBtn = new JButton(param.getString("command.new", "New"));
            editBtn = new JButton(param.getString("command.edit", "Edit"));
            importBtn = new JButton(param.getString("param.spot.import", "Import"));
            delBtn = new JButton(param.getString("command.delete", "Delete"));
            refreshBtn = new JButton(param.getString("command.refresh", "Refresh"));
            JButton[] btns = { addBtn, editBtn, importBtn, delBtn, refreshBtn };
            Dimension d = new Dimension(85, 22);
            ctrlPane = ECGridPanel.createCtrlPane(btns, d);
        } else {
            // Non-custom tables get only a 20-pixel spacer on the right, so the five button fields
            // stay null and regListeners must not touch them.
            ctrlPane = ECGridPanel.createSeparatorPane(20, -1);
        }

        okBtn = new JButton(param.getString("word.ok", "OK"));
        cancelBtn = new JButton(param.getString("word.cancel", "Cancel"));
        // These gap changes go to the layout already used by topPane; bottomPane gets its own
        // FlowLayout on the next line.
        flowLayout.setHgap(20);
        flowLayout.setVgap(10);
        bottomPane = new JPanel(new FlowLayout(FlowLayout.RIGHT, 20, 10));
        bottomPane.add(okBtn);
        bottomPane.add(cancelBtn);

        ECButtonUI myUI = ECButtonUI.getDefaultButtonUI();
        myUI.installButtonUI(okBtn);
        myUI.installButtonUI(cancelBtn);

        import2CustomSpot.setText(param.getString("spotcolor.importToCustom", "Import to custom spot table"));
        pop.add(import2CustomSpot);
        JPanel p1 = new JPanel();
        p1.setLayout(new BoxLayout(p1, BoxLayout.Y_AXIS));
        p1.add(createHeaderPane());
        p1.add(topPane);
        bgPane.add(p1, BorderLayout.NORTH);
        bgPane.add(tablePane, BorderLayout.CENTER);
        bgPane.add(ctrlPane, BorderLayout.EAST);
        bgPane.add(ECGridPanel.createSeparatorPane(20, -1), BorderLayout.WEST);
        bgPane.add(bottomPane, BorderLayout.SOUTH);
        getContentPane().add(bgPane);

        UIUtil.setAllTransparent(bgPane);
    }

    @ImplementsInterface
    public void regListeners() {
        // The five action buttons exist only for custom tables, so their listeners are registered
        // only then.
        if (spotType == SpotTypeEnum.CUSTOM_SPOTCOLOR) {
            addBtn.addActionListener(new ActionListener() {
                public void actionPerformed(final ActionEvent e) {
                    addSpotColor();
                }
            });

            editBtn.addActionListener(new ActionListener() {
                public void actionPerformed(final ActionEvent e) {
                    editSpotColor();
                }
            });

            importBtn.addActionListener(new ActionListener() {
                public void actionPerformed(final ActionEvent e) {
                    importOtherSpotTable();
                }
            });

            delBtn.addActionListener(new ActionListener() {
                public void actionPerformed(final ActionEvent e) {
                    deleteSpotColor();
                }
            });

            refreshBtn.addActionListener(new ActionListener() {
                public void actionPerformed(final ActionEvent e) {
                    if (spotType == SpotTypeEnum.CUSTOM_SPOTCOLOR) {
                        refreshTable();
                    }
                }
            });
        }

        okBtn.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                // Name checks run only for new tables: a blank name, the reserved word system in
                // any letter case, or a name that MySpotDataManager.checkExists returns each shows
                // a warning and keeps the dialog open.
                if (!isEdit) {
                    catalogName = catalogNameField.getText().trim();
                    if (catalogName.trim().equals("")) {
                        String message = param.getString("spotcolor.tableNameNull", "Spot table name can't be null!");
                        DialogUtil.showWarningDlg(MyCatalogEditDlg.this, message);
                        return;
                    }

                    if (catalogName.toLowerCase().equals("system")) {
                        String message = param.getString("spotcolor.nameReserved", "This name is reserved by system!");
                        DialogUtil.showWarningDlg(MyCatalogEditDlg.this, message);
                        return;
                    }
                    String[] sa = MySpotDataManager.checkExists(new String[] { catalogName });
                    if (sa != null && sa.length > 0) {
                        if (CollectionUtil.contains(sa, catalogName)) {
                            String message = param.getString("message.name.duplicated",
                                    "Duplicate name exists, please input another name.");
                            DialogUtil.showWarningDlg(MyCatalogEditDlg.this, message);
                            return;
                        }
                    }
                    // The extra row carries the new catalog name, so the returned data holds at
                    // least one row with that name even when no colors were added.
                    data.add(new CustomSpotColor(catalogName, "hidden", 0, 0, 0, 0));
                }
                // The validity check runs after the "hidden" entry has been added. When it fails
                // the dialog stays open and the "hidden" entry is taken out again, so pressing OK
                // again adds it only once.
                if (!spotTable.isValidate()) {
                    if (!isEdit) {
                        data.remove(data.size() - 1);
                    }
                    DialogUtil.showErrorDlg(param.getResourceString("spotcolor.replate.nullname"));
                } else {
                    // A passing check clears the abandoned flag and disposes the dialog, which
                    // lets the caller's modal setVisible call return.
                    isAbandoned = false;
                    MyCatalogEditDlg.this.dispose();
                }
            }
        });
        cancelBtn.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                isAbandoned = true;
                MyCatalogEditDlg.this.dispose();
            }
        });

        spotTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // Double-click opens the editor only for custom tables; for the other type
                // getSelectedSpotColor would return null.
                if (e.getClickCount() == 2) {
                    if (spotType == SpotTypeEnum.CUSTOM_SPOTCOLOR) {
                        editSpotColor();
                    }
                }
            }

            public void mouseReleased(final MouseEvent e) {
                // The popup opens only for the PANTONE_SPOTCOLOR type, only when
                // KeyboardUtil.isShowPopup accepts the event, only in color mode 1 and only with
                // at least one selected row.
                if (spotType == SpotTypeEnum.PANTONE_SPOTCOLOR) {
                    if (KeyboardUtil.isShowPopup(e)) {
                        if (spotTable.getColorMode() != 1) {
                            return;
                        }
                        int count = spotTable.getSelectedRowCount();
                        if (count > 0) {
                            pop.show(spotTable, e.getX(), e.getY());
                        }
                    }
                }
            }
        });
        import2CustomSpot.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent event) {
                SpotTableChooseDlg dlg = new SpotTableChooseDlg(MyCatalogEditDlg.this);
                if (!dlg.isVisible()) {
                    dlg.setVisible(true);
                }
            }
        });

        // Closing through the window frame has the same effect as Cancel.
        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                isAbandoned = true;
                MyCatalogEditDlg.this.dispose();
            }
        });
    }

    /**
     * 判断新增的编辑标识是否合法，即是否与原有标识重复
     */
    public boolean checkNewSpotColorValidity(final String newSpotName) {
        // Returns false as soon as any row has exactly the same spot name (case-sensitive), and
        // true when no row matches or the table is empty; each element is cast to CustomSpotColor.
        Iterator it = data.iterator();
        while (it.hasNext()) {
            CustomSpotColor cs = (CustomSpotColor) it.next();
            if (newSpotName.equals(cs.getSpotName())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Opens a modal editor on a blank color, and only on confirm stamps the result with
     * catalogName and appends it; for a new table that name is still empty here, since catalogName
     * is set only on OK.
     */
    void addSpotColor() {
        CustomSpotColor spotColor = new CustomSpotColor("", "", 0, 0, 0, 0);
        String title = param.getString("command.add", "Add");
        MySpotColorEditDlg spotEditDlg = new MySpotColorEditDlg(MyCatalogEditDlg.this, title, spotColor, false);
        spotEditDlg.pack();
        spotEditDlg.setResizable(false);
        UIUtil.setCenterLocation(MyCatalogEditDlg.this, spotEditDlg);
        spotEditDlg.setVisible(true);

        if (!spotEditDlg.isOperationAbandoned()) {
            CustomSpotColor newSpotColor = spotEditDlg.getSpotColor();
            newSpotColor.setCatalogName(catalogName);
            data.add(newSpotColor);
            refreshTable();
        }
    }

    void editSpotColor() {
        if (!checkSelectedSpot()) {
            return;
        }
        // The selected view row is used directly as the index into data, so table rows and data
        // must stay in the same order.
        int r = spotTable.getSelectedRow();

        String title = param.getString("command.edit", "Edit");
        // The editor works on a clone, so cancelling leaves the row untouched; on confirm the
        // returned object replaces the element at r.
        MySpotColorEditDlg spotEditDlg = new MySpotColorEditDlg(MyCatalogEditDlg.this, title,
                (CustomSpotColor) getSelectedSpotColor().clone(), true);
        spotEditDlg.pack();
        UIUtil.setCenterLocation(MyCatalogEditDlg.this, spotEditDlg);
        spotEditDlg.setVisible(true);

        if (!spotEditDlg.isOperationAbandoned()) {
            CustomSpotColor newSpotColor = spotEditDlg.getSpotColor();
            data.set(r, newSpotColor);
            refreshTable();
        }
    }

    private void importOtherSpotTable() {
        importDlg = new CustomSpotImportDlg(UIUtil.getTopFrame(this));
        importDlg.pack();
        UIUtil.setCenterLocation(this, importDlg);
        importDlg.setCurrentSpotGroup(catalogName);
        importDlg.setVisible(true);
        // Read after the modal import dialog has closed.
        List<CustomSpotColor> importData = importDlg.getImportingData();

        // Maps each existing name to its row object, so an overwrite edits the object already in
        // data; if two existing rows share a name, the later one is kept.
        Map<String, CustomSpotColor> nameMap = new HashMap<String, CustomSpotColor>();
        for (Object child : data) {
            CustomSpotColor spot = (CustomSpotColor) child;
            nameMap.put(spot.getSpotName(), spot);
        }

        int strategy = -1;
        // Imports are walked from last to first. Example with three conflicting spots: the first
        // conflict asks; answer 1 overwrites all three without asking again, 3 keeps all existing
        // ones, 2 keeps only that one and asks again at the next conflict, and 4 or -1 stops the
        // loop, leaving the remaining lower-indexed imports unprocessed while rows already added
        // stay.
        for (int i = importData.size(); i > 0; i--) {
            CustomSpotColor newSpot = importData.get(i - 1);
            String name = newSpot.getSpotName();
            boolean confict = nameMap.containsKey(name);
            if (confict) {
                // options 1 and 3 apply to all remaining conflicts, so ask only once
                if (strategy != 3 && strategy != 1) {
                    strategy = showOverwriteOptionDlg(this, name);
                }
                CustomSpotColor oldValue = nameMap.get(name);
                if (strategy == 2 || strategy == 3) {
                    // keep the existing spot
                } else if (strategy == 4 || strategy == -1) {
                    break;
                } else {
                    // Overwriting copies value slots 0 to 7 from the imported spot into the
                    // existing object in place, so that object stays in data.
                    for (int j = 0; j < 8; j++) {
                        oldValue.setValue(newSpot.getValue(j), j);
                    }
                }
            } else {
                data.add(newSpot);
            }
        }

        // The whole model is marked changed because rows may have been both appended and edited in
        // place.
        AbstractTableModel model = (AbstractTableModel) spotTable.getModel();
        model.fireTableDataChanged();
        spotTable.invalidate();
        getContentPane().validate();
    }

    /**
     * Ends any cell edit in progress, so that edit cannot write into a row index that is about to
     * be removed.
     */
    private void stopTableCellEditing() {
        TableCellEditor ed = spotTable.getCellEditor();
        if (ed != null) {
            ed.stopCellEditing();
        }
    }

    void deleteSpotColor() {
        if (!checkSelectedSpot()) {
            return;
        }
        stopTableCellEditing();
        int[] selectedRows = spotTable.getSelectedRows();
        // Ids are collected before any removal, while the selected indices still match data.
        for (int i : selectedRows) {
            CustomSpotColor spot = (CustomSpotColor) data.get(i);
            if (spot.getId() != -1) {
                recycleBin.add(spot.getId());
            }
        }
        // Removal runs from the highest selected index down, since JTable returns selected rows in
        // ascending order; for rows {1, 3}, 3 goes first, so index 1 still points at the right
        // row.
        for (int i = selectedRows.length - 1; i >= 0; i--) {
            data.remove(selectedRows[i]);
        }
        refreshTable();
    }

    /**
     * Tells the model the whole data Vector changed, then lays out the pane that holds the table
     * again.
     */
    void refreshTable() {
        ((AbstractTableModel) spotTable.getModel()).fireTableDataChanged();
        tablePane.validate();
    }

    /**
     * Sends one HttpUtil request per selected row, building the query from the row's name, four
     * color values and the target table name; the two names are UTF-8 encoded and the numbers are
     * sent as their string form. Each selected row is cast to PantoneSpotColor. Responses are not
     * read, and true is returned once the loop ends.
     */
    public boolean import2CustomSpotTable(String catname) {
        int[] rows = spotTable.getSelectedRows();
        for (int idx = 0; idx < rows.length; idx++) {
            int row = rows[idx];
            PantoneSpotColor pan = (PantoneSpotColor) data.get(row);
            String name = pan.getSpotName();
            String c = String.valueOf(pan.getCVal());
            String m = String.valueOf(pan.getMVal());
            String y = String.valueOf(pan.getYVal());
            String k = String.valueOf(pan.getKVal());

            String aspx = "/elecroc/SpecialColor.aspx?act=import2CustomSpot&name=" + Coder.encodeUTF8(name) + "&cyan="
                    + c + "&magenta=" + m + "&yellow=" + y + "&black=" + k + "&catname=" + Coder.encodeUTF8(catname);
            HttpUtil.getHttpRequest(aspx);
        }
        return true;
    }

    /**
     * Only checks that some row is selected (getSelectedRow gives -1 otherwise), warning when none
     * is.
     */
    private boolean checkSelectedSpot() {
        int r = spotTable.getSelectedRow();
        boolean b = r >= 0;
        if (!b) {
            String message = param.getString("spotcolor.selectSpot", "Please select spot!");
            DialogUtil.showWarningDlg(MyCatalogEditDlg.this, message);
        }
        return b;
    }

    /**
     * Returns null for the PANTONE_SPOTCOLOR type; otherwise it uses the selected view row as the
     * data index and expects a selection, as checkSelectedSpot ensures in editSpotColor.
     */
    private CustomSpotColor getSelectedSpotColor() {
        if (spotType == SpotTypeEnum.PANTONE_SPOTCOLOR) {
            return null;
        }
        int r = spotTable.getSelectedRow();
        return (CustomSpotColor) data.get(r);
    }

    public boolean isOperationAbandoned() {
        return isAbandoned;
    }

    /**
     * @return Returns the catalogName.
     */
    public String getCatalogName() {
        // Reads the text field instead of catalogName; in edit mode the field holds the original
        // name and is disabled.
        return catalogNameField.getText().trim();
    }

    /**
     * @return Returns the data.
     */
    public Vector getData() {
        // The same Vector the table shows, including the hidden row appended on OK for a new
        // table.
        return data;
    }

    /**
     * @return Returns the recycleBin.
     */
    public ArrayList<Integer> getTrashedSpot() {
        // Returns the live list, so later deletions in this dialog would still show up in it.
        return this.recycleBin;
    }

    /**
     * Empty, so no listeners are removed here and no parameter data passes through this method or
     * the next two.
     */
    @ImplementsInterface
    public void removeListeners() {
    }

    /**
     *
     * @param paramData
     *            IParamData
     * @param properties
     *            IProperties
     */
    @ImplementsInterface
    public void setParamDataToUI(final IParamData paramData, final IProperties properties) {
    }

    /**
     *
     * @param paramData
     *            IParamData
     */
    @ImplementsInterface
    public void getParamDataFromUI(final IParamData paramData) {
    }

    /**
     * Puts the quoted spot name before a localized message and returns the option code from
     * DialogUtil, which importOtherSpotTable handles as 1 to 4 or -1.
     */
    private static int showOverwriteOptionDlg(final Component owner, final String name) {
        String msg = "\"" + name + "\" "
                + param.getResourceString("job.PDFPageInfo.Add2TrapProfileExistMsg");
        return DialogUtil.showOverwriteOptionDlg(owner, msg);
    }
}
