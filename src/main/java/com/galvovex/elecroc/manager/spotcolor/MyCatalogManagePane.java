/*
 * Shows the spot color tables in a Swing panel with a type combo box at the top, a sortable table
 * in the center and a row of buttons below. The combo box switches between custom tables and
 * system tables. Custom tables can be added, edited, deleted, imported and exported through
 * MySpotDataManager. System tables can only be previewed. Each action maps the selected rows to
 * table names through column 0 of the InfoTableModel rows, calls MySpotDataManager, and then
 * reloads the custom list with refreshTable. The constructor must build the widgets first, then
 * load the data, and only then register the listeners.
 */
package com.galvovex.elecroc.manager.spotcolor;

import com.galvovex.elecroc.common.BorderLayoutExt;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.CollectionUtil;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.manager.AbstractManagePane;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.manager.Info;
import com.galvovex.elecroc.model.manager.InfoTableModel;
import com.galvovex.elecroc.model.spot.MySpotDataManager;
import com.galvovex.elecroc.model.spot.SpotTypeEnum;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * 专色表管理面板
 */
public class MyCatalogManagePane extends AbstractManagePane {
	/**
	 * Each label comes from getString with an English fallback as the second argument.
	 */
	private SystemParam param = SystemParam.getInstance();
    private JPanel topPane;
    private JLabel spotTypeLab;
    private JComboBox spotTypeBox;
    private JPanel catalogTablePane;
    private SortableTable catalogInfoTable;
    private InfoTableModel catalogTableModel;
    private JPanel ctrlPane;
    private JButton addCatalogBtn, editCatalogBtn, delCatalogBtn, importBtn, exportBtn, refreshBtn;

    /**
     * Headers for the custom list, a table name and then a spot count, which match the String and
     * Integer column classes given when the model is built.
     */
    private final String[] customColumnNames = {
    	param.getString("spotcolor.customTable", "Custom spot table"),
    	param.getString("spotcolor.spotNum", "Spot number")
    };
    
    /**
     * Headers for the system list, a table name and then an owner, both shown as String columns.
     */
    private final String[] pantoneColumnNames = {
    	param.getString("spotcolor.systemTable", "System spot table"),
    	param.getString("spotcolor.owner", "Owner")
    };

    public MyCatalogManagePane() {
	// Order matters: widgets exist before setParamDataToUI fills them, and regListeners runs last
	// so that adding the first combo item does not fire the spot type listener.
	initialize();
	setParamDataToUI(null, null);
	regListeners();
    }

    /**
     * 初始化
     */
    @SuppressWarnings("unchecked")
    private void initialize() {
	topPane = new JPanel(new BorderLayoutExt(5, 0));
	ControlUtil.setStyle(topPane, "GroupPanelStyle");
	spotTypeLab = new JLabel(param.getString("spotcolor.spotType", "Spot type"));
	spotTypeBox = new JComboBox();
	topPane.add(spotTypeBox, BorderLayout.EAST);
	topPane.add(spotTypeLab, BorderLayout.WEST);
	catalogInfoTable = new SortableTable();
	catalogInfoTable.addMouseListener(new TableMouseListener());
	catalogInfoTable.getTableHeader().setReorderingAllowed(false);
	// Multiple selection lets delete act on several tables at once; the spot type listener narrows
	// this to single selection while system tables are shown.
	catalogInfoTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	catalogTablePane = ECTablePane.createTablePane(catalogInfoTable);
	addCatalogBtn = new JButton(param.getString("command.new", "New"));
	editCatalogBtn = new JButton(param.getString("command.edit", "Edit"));
	delCatalogBtn = new JButton(param.getString("command.delete", "Delete"));
	importBtn = new JButton(param.getString("command.import", "Import"));
	exportBtn = new JButton(param.getString("command.export", "Export"));
	refreshBtn = new JButton(param.getString("command.refresh", "Refresh"));
	JPanel ctrlPane = createCtrlPane(addCatalogBtn, editCatalogBtn, delCatalogBtn,
		importBtn, exportBtn, refreshBtn);
	setLayout(new BorderLayoutExt(0, 10));
	add(topPane, BorderLayout.NORTH);
	// topPane sits in NORTH and ctrlPane in SOUTH; BorderLayout
	// keeps one component per region.
	add(ctrlPane, BorderLayout.SOUTH);
	add(catalogTablePane, BorderLayout.CENTER);
	setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    }

    /**
     * 创建控制面板
     */
    private JPanel createCtrlPane(JButton... btns) {
	JPanel pane = new JPanel(new BorderLayout());
	pane.add(ControlUtil.createGroupOfButtonPane(btns), BorderLayout.EAST);
	return pane;
    }

    /**
     * 把系统参数数据放入到ＵＩ中
     */
    @ImplementsInterface
    public void setParamDataToUI(IParamData paramData, IProperties properties) {
	// Index 0 is the custom type and index 1 the system type; the spot type listener and
	// editCatalog treat index 0 as custom.
	spotTypeBox.addItem(SpotTypeEnum.CUSTOM_SPOTCOLOR.getDisplayName());
	spotTypeBox.addItem(SpotTypeEnum.PANTONE_SPOTCOLOR.getDisplayName());
	spotTypeBox.setSelectedIndex(0);
	Vector<Info> data = MySpotDataManager.getCustomCatalogInfoList2();
	catalogTableModel = new InfoTableModel(customColumnNames,
		new Class[] { String.class, Integer.class }, data);
	catalogInfoTable.setModel(catalogTableModel);
	catalogInfoTable.enableSort();
	catalogTablePane.revalidate();
    }

    /**
     * 注册事件监听
     */
    @ImplementsInterface
    public void regListeners() {
	addCatalogBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
        	addCustomCatalog();
            }
        });
	
	editCatalogBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
        	// Edit and preview need exactly one selected row; checkSelectedCatalog shows a tip
        	// otherwise.
        	if (!checkSelectedCatalog())
        	    return;
        	editCatalog();
            }
        });
	
	delCatalogBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
        	// Delete needs at least one selected row.
        	if (!check4Del())
        	    return;
        	deleteCatalog();
            }
        });
	
	importBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
        	// The top frame owns the import dialog, and the reload afterwards shows any newly
        	// imported tables.
        	JFrame owner = UIUtil.getTopFrame(MyCatalogManagePane.this);
        	MySpotDataManager.importCustomSpotTable(owner);
        	refreshTable();
            }
        });
	
	exportBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
        	// Export also needs exactly one selected row, enforced through checkSelectedCatalog.
        	if (!checkSelectedCatalog())
        	    return;
        	if (catalogInfoTable.getSelectedRowCount() == 1)
        	{
        	    MySpotDataManager.exportCustomSpotTable(MyCatalogManagePane.this,
        		    getSelectedCatalog());
        	}
        	else if (catalogInfoTable.getSelectedRowCount() > 1)
        	{
        	    String[] names = getSelectedNames();
        	    MySpotDataManager.zipSpotTable(MyCatalogManagePane.this, names);
        	}
            }
        });
	
	refreshBtn.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		refreshTable();
	    }});

	spotTypeBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
        	// When b is true (custom, index 0), the model is rebuilt from a fresh list and the
        	// write actions are enabled. Otherwise the system list gets a String/String model,
        	// add, delete, import and export are disabled, the edit button reads Preview, and
        	// selection becomes single.
        	boolean b = spotTypeBox.getSelectedIndex() == 0;
        	if (b){
        	    catalogTableModel = new InfoTableModel(
        		    customColumnNames,
        		    new Class[] { String.class, Integer.class },
        		    MySpotDataManager.getCustomCatalogInfoList2());
        	}
        	else{
        	    catalogTableModel = new InfoTableModel(
            		    pantoneColumnNames,
            		    new Class[] { String.class, String.class },
            		    MySpotDataManager.getPantoneCatalogInfoList());
        	}
        	catalogInfoTable.setModel(catalogTableModel);
        	catalogTablePane.validate();
        	addCatalogBtn.setEnabled(b);
        	delCatalogBtn.setEnabled(b);
        	importBtn.setEnabled(b);
        	exportBtn.setEnabled(b);
        	String editStr = param.getString("command.edit", "Edit");
        	String previewStr = param.getString("command.preview", "Preview");
        	editCatalogBtn.setText(b ? editStr : previewStr);
        	if (!b)
        	    catalogInfoTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        	else
        	    catalogInfoTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            }
        });
    }

    /**
     * 添加自定义专色表
     */
    void addCustomCatalog() {
	// getAncestorOfClass returns null when the panel has no Frame ancestor, and the cast passes
	// that null through as the dialog owner.
	Frame owner = (Frame) SwingUtilities.getAncestorOfClass(Frame.class, this);
	String title = param.getString("spotcolor.addCustom", "Add custom spot table");
	MyCatalogEditDlg spotTableDlg = new MyCatalogEditDlg(owner, title);
	spotTableDlg.setSize(820, 650);
	UIUtil.setCenterLocation(spotTableDlg);
	spotTableDlg.setVisible(true);
	// Only a confirmed dialog saves anything; the list is reloaded in either case.
	if (!spotTableDlg.isOperationAbandoned())
	{
	    String catalogName = spotTableDlg.getCatalogName();
	    Vector data = spotTableDlg.getData();
	    MySpotDataManager.addCustomSpotTable(catalogName, data);
	}
	refreshTable();
    }

    /**
     * 编辑自定专色
     */
    void editCatalog() {
	Frame owner = (Frame) SwingUtilities.getAncestorOfClass(Frame.class, this);
	// The custom type opens an editable dialog; the system type opens the same dialog as a preview
	// whose result is never read.
	boolean isCustom = spotTypeBox.getSelectedIndex() == 0;
	SpotTypeEnum spotType = isCustom ? SpotTypeEnum.CUSTOM_SPOTCOLOR: SpotTypeEnum.PANTONE_SPOTCOLOR;
	String title = isCustom ? param.getString("spotcolor.editCustom", "Edit custom spot table") : param.getString("spotcolor.spotPreview", "Spot Color Table");
	// The name is read before refreshTable, since the reload fires a data-changed event that
	// clears the table's selection.
	String catalogName = getSelectedCatalog();
	Vector data;
	if (isCustom)
	{
	    refreshTable();
	    // Guards against a table that was removed since the list was loaded: data is loaded only
	    // when checkExists returns this name, otherwise a warning is shown and no dialog opens.
	    String[] sa = MySpotDataManager.checkExists(new String[] { catalogName });
	    if (sa != null && sa.length > 0 && CollectionUtil.contains(sa, catalogName))
	    {
		data = MySpotDataManager.getCustomSpotTableData(catalogName);
	    }else{
		String message = param.getString("spotcolor.spottable.deletemsg", "The spot table has been deleted!");
		DialogUtil.showWarningDlg(this, message);
		return;
	    }
	}
	else
	{
	    data = MySpotDataManager.getPantoneSpotList(catalogName);
	}
	MyCatalogEditDlg spotTableDlg = new MyCatalogEditDlg(owner, title, catalogName, data, spotType);
	spotTableDlg.setSize(820, 650);
	UIUtil.setCenterLocation(spotTableDlg);
	spotTableDlg.setVisible(true);
	// Saves the edited rows together with the indexes of spots removed in the dialog, then
	// reloads.
	if (isCustom && !spotTableDlg.isOperationAbandoned())
	{
	    data = spotTableDlg.getData();
	    ArrayList<Integer> trashed = spotTableDlg.getTrashedSpot();
	    MySpotDataManager.updateCustomSpotTable(catalogName, data, trashed);
	    refreshTable();
	}
    }

    /**
     * 删除自定义专色表
     */
    void deleteCatalog() {
	String title = param.getString("message.remove.confirmTitle",
		"Confirm File Delete");
	String message = param.getString("spotcolor.confirmDeleteTable",
		"Are you sure to delete the selected spot talbe?");
	int r = JOptionPane.showConfirmDialog(this, message, title,
		JOptionPane.YES_NO_OPTION);
	if (r == JOptionPane.YES_OPTION) {
	    // Selected row indexes are used as direct indexes into the model data; sorting reorders
	    // that data itself, so view rows and model rows always match.
	    int count = catalogInfoTable.getSelectedRowCount();
	    int[] sel = catalogInfoTable.getSelectedRows();
	    for (int i = 0; i < count; i++) {
		// Column 0 of each Info row holds the table name that deleteCustomSpotTable expects.
		String name = ((Info)catalogTableModel.getData().get(sel[i])).getValue(0).toString();
		MySpotDataManager.deleteCustomSpotTable(name);
	    }
	}
	// Reloads even when the user answers No.
	refreshTable();
    }

    /**
     * 刷新自定义专色表
     */
    void refreshTable() {
	// Only the custom list is reloaded, into the existing model with a data-changed event; with
	// the system type selected, the table keeps what the type switch loaded.
	if (spotTypeBox
		.getSelectedItem()
		.toString()
		.equals(SpotTypeEnum.CUSTOM_SPOTCOLOR.getDisplayName())) {
	    Vector<Info> data = MySpotDataManager.getCustomCatalogInfoList2();
	    catalogTableModel.setData(data);
	    catalogTableModel.fireTableDataChanged();
	    catalogTablePane.validate();
	}
    }

    /**
     * 判断该记录能不能被编辑
     */
    private boolean checkSelectedCatalog() {
	// Returns true only for exactly one row; zero rows and several rows each show their own tip.
	int r = catalogInfoTable.getSelectedRowCount();
	boolean b = r == 1;
	if (!b)
	{
	    if (r == 0){
		String message = param.getString("spotcolor.selectTable", "Please select spot table!");
		DialogUtil.showTipDlg(this, message);
	    }else if (r > 1){
		String message = param.getString("spotcolor.spotrule.editonlyone", "You cannot edit or export multiple spot color at same time!");
		DialogUtil.showTipDlg(this, message);
	    }
	}
	return b;
    }

    /**
     * 判断是否选中了可删除的记录
     */
    private boolean check4Del() {
	// Any positive count passes; only an empty selection shows the tip.
	int r = catalogInfoTable.getSelectedRowCount();
	boolean b = r > 0;
	if (!b&&r==0) {
	    String message = param.getString("spotcolor.selectTable", "Please select spot table!");
	    DialogUtil.showTipDlg(this, message);
	}
	return b;
    }

    /**
     * 返回所选择的专色表名称
     */
    private String getSelectedCatalog() {
	// getSelectedRow returns -1 when nothing is selected, so callers check the count or a clicked
	// row first.
	int row = catalogInfoTable.getSelectedRow();
	return ((Info)catalogTableModel.getData().get(row)).getValue(0).toString();
    }

    /**
     * 每行选中的专色表名称
     */
    private String[] getSelectedNames() {
	// Names come back in the order of getSelectedRows, one per selected row.
	int[] rs = catalogInfoTable.getSelectedRows();
	String[] names = new String[rs.length];
	for (int n = 0; n < rs.length; n++) {
	    names[n] = ((Info)catalogTableModel.getData().get(rs[n])).getValue(0).toString();
	}
	return names;
    }

    /**
     * 鼠标双击事件
     */
    private class TableMouseListener extends MouseAdapter {
	public void mouseReleased(MouseEvent e) {
	    // A double click on a row opens edit or preview; a double click below the last row, where
	    // rowAtPoint gives -1, is ignored.
	    if (e.getClickCount() == 2) {
		int row = catalogInfoTable.rowAtPoint(e.getPoint());
		if (row == -1)
		    return;
		editCatalog();
	    }
	}
    }
    
    @ImplementsInterface
    public void removeListeners() {

    }
    @ImplementsInterface
    public void getParamDataFromUI(IParamData paramData) {

    }
}
