/*
 * Shows a read-only summary of one PDF page (source file, byte size, page number, page size,
 * separations) above three side-by-side spot color tables: names, the page's spot definitions, and
 * the matching entries of a chosen custom spot table. Rows at the same index in all three tables
 * describe the same spot, so selection and scrolling are mirrored across them. setData fills
 * everything after construction; until then jobID is -1 and resID is empty. Arrow buttons copy
 * definitions between the page and custom tables, other actions open trap ink or proof chooser
 * dialogs or merge spots into the system spot file. OK serialises both tables into INI sections,
 * posts them to the server and closes only on success.
 */
package com.galvovex.elecroc.resource.info;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.FlowLayoutExt;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.CollectionUtil;
import com.galvovex.elecroc.common.util.ColorUtils;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.KeyboardUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.MutableList;
import com.galvovex.elecroc.common.widget.combobox.ToolTipCellRenderer;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.model.manager.Info;
import com.galvovex.elecroc.model.policy.Policy;
import com.galvovex.elecroc.model.spot.CustomSpotColor;
import com.galvovex.elecroc.model.spot.MySpotDataManager;
import com.galvovex.elecroc.model.spot.PantoneSpotColor;
import com.galvovex.elecroc.model.spot.SpotColor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/***************************************************************************************
 * 主要实现对象的属性界面
 * 
 ****************************************************************************************/
public class PDFPageInfoDlg extends JDialog {
	private static final long serialVersionUID = -8271429254769621661L;

	/**
	 * Shared settings object, used here for localized strings, the display unit type and the
	 * server host name.
	 */
	SystemParam param = SystemParam.getInstance();

	// 加载界面组件
	private ECGridPanel bgPane = new ECGridPanel();

	private JPanel pdfPageInfoPane = new JPanel();

	private JLabel srcFileLabel = new JLabel();

	private JTextField scrFileField = new JTextField();

	private JLabel fileSizeLabel = new JLabel();

	private JTextField fileSizeField = new JTextField();

	private JLabel pageSizeLabel = new JLabel();

	private JTextField pageSizeField = new JTextField();

	private JLabel pageIDLabel = new JLabel();

	private JTextField pageIDField = new JTextField();

	private JLabel separateColorListLabel = new JLabel();

	private MutableList separateColorList = new MutableList();

	private JScrollPane separationScrollPane = new JScrollPane();

	private JLabel fromJob = new JLabel();

	private JTextField fromJobField = new JTextField();

	private JPanel spotSettingPane = new JPanel();

	/**
	 * Single-column table of spot names; its rows are filled in the same loop as the page table,
	 * so row i names page row i.
	 */
	SpotColorNameTable nameTable = new SpotColorNameTable();

	SpotColorNameModel nameModel = new SpotColorNameModel();

	private JScrollPane nameTableScrollPane = new JScrollPane();

	private JLabel pageSpotLab = new JLabel(param.getString(
			"label.spot", "Spot color:"));// 拼版颜色

	/**
	 * Page spot table; its model is fetched right after construction so both fields stay tied to
	 * the same table.
	 */
	private SpotColorTable pageTable = new SpotColorTable(this, 1);

	private SpotColorModel pageTableModel = (SpotColorModel) pageTable
			.getModel();

	private JScrollPane pageTableScrollPane = new JScrollPane();

	private JButton toCustomBtn = new JButton(ResourceLoader.getImageIcon(
			"/images/jtworkplace/arrow_right.png"));// "按钮"右指向"自定义附色" ，

	private JButton toPageBtn = new JButton(ResourceLoader.getImageIcon(
			"/images/jtworkplace/arrow_left.png"));// "按钮"左指向"拼版附色" ，

	private JButton importTrapProfileBtn = new JButton(ResourceLoader.getImageIcon(
			"/images/jtworkplace/icon_add.png"));// "导入陷印信息" 按钮，

	private JButton importTrapInkBtn = new JButton(ResourceLoader
			.getImageIcon("/images/jtworkplace/importtrapink.png"));// "导入陷印墨表" 按钮，

	private JButton ProofBtn = new JButton(ResourceLoader
			.getImageIcon("/images/jtworkplace/proof.png"));// "导入Proof附色表" 按钮
	
	private JButton copyBtn = new JButton(ResourceLoader
			.getImageIcon("/images/jtworkplace/copy.png"));// "拷贝" 按钮

	private JLabel customSpotLab = new JLabel(param.getString(
			"label.customSpotTable", "Custom spot color table:"));// 自定义附色

	private JComboBox customSpotBox = new JComboBox();// 自定义附色列表

	/**
	 * Custom table rows are created one per page spot in setCustomTableData, so its indexes line
	 * up with the page table.
	 */
	private SpotColorTable customSpotTable = new SpotColorTable(this, 2);

	private SpotColorModel customSpotTableModel = (SpotColorModel) customSpotTable
			.getModel();

	private JScrollPane customTableScrollPane = new JScrollPane();

	private JCheckBox updateAll = new JCheckBox();

	private JButton okBtn = new JButton();

	private JButton cancelBtn = new JButton();

	/**
	 * Reset to true by every setData call; the checkbox state, not this field, is what OK sends.
	 */
	private boolean isUpdateAll = true;

	public boolean isGlobalModify = false;

	private int jobID = -1;

	private String resID = "";

	/**
	 * Only the private constructor sets this and isInput, and it does so before initialize,
	 * because initPdfInfoPane reads both to decide whether to add the source-job row.
	 */
	private boolean isShare;

	private boolean isInput;

	// 陷印墨表右键菜单
	private JPopupMenu pop = new JPopupMenu();

	private JMenuItem import2TrapProfileItem = new JMenuItem();

	private JMenuItem import2TrapInkItem = new JMenuItem();

	private JMenuItem import2ProofItem = new JMenuItem();

	private JMenuItem copyItem = new JMenuItem();

	private JMenuItem import2SystemSpot = new JMenuItem();

	/**
	 * Each constructor builds the components, wires the listeners and then packs, so the preferred
	 * size reflects the finished layout.
	 */
	public PDFPageInfoDlg(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		initialize();
		regListeners();
		pack();
	}

	public PDFPageInfoDlg(Dialog owner, String title, boolean modal) {
		super(owner, title, modal);
		initialize();
		regListeners();
		pack();
	}

	public PDFPageInfoDlg(String title, boolean modal, boolean isShare,
			boolean isInput) {
		// Parents the dialog to the application's root frame; the only public way to pass isShare
		// and isInput.
		this(UIUtil.getRootFrame(), title, modal, isShare, isInput);
	}

	private PDFPageInfoDlg(Frame owner, String title, boolean modal,
			boolean isShare, boolean isInput) {
		super(owner, title, modal);
		// These assignments must come before initialize, otherwise the source-job row is never
		// laid out.
		this.isInput = isInput;
		this.isShare = isShare;
		initialize();
		regListeners();
		pack();
	}

	/**
	 * Builds the dialog as a bordered background panel: page info on top, spot settings in the
	 * center, OK and Cancel at the bottom, then fills the popup menu.
	 */
	private void initialize() {

		Insets margin = new Insets(2, 2, 2, 2);
		toCustomBtn.setMargin(margin);
		toPageBtn.setMargin(margin);
		importTrapProfileBtn.setMargin(margin);
		importTrapInkBtn.setMargin(margin);
		ProofBtn.setMargin(margin);
		copyBtn.setMargin(margin);

		// PDF 信息页面
		initPdfInfoPane();
		// 拼版附色
		initSpotSettingPane();

		JPanel btnPane = new JPanel(new FlowLayoutExt(false, 2, 1, 10, 0, true,
				true));
		btnPane.add(okBtn, null);
		btnPane.add(cancelBtn, null);

		bgPane.setLayout(new BorderLayout(10, 10)); // hgap, vgap
		bgPane.add(pdfPageInfoPane, BorderLayout.NORTH);
		bgPane.add(spotSettingPane, BorderLayout.CENTER);
		bgPane.add(btnPane, BorderLayout.SOUTH);
		bgPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		this.getContentPane().add(bgPane);
		setResizable(true);

		// importTrapInkBtn and ProofBtn later receive Actions whose SHORT_DESCRIPTION sets the
		// same tooltip; copyBtn keeps the one set here because it only gets a listener.
		importTrapInkBtn.setToolTipText(param
				.getResourceString("job.PDFPageInfo.Import2TrapInk"));// 导入陷印墨表

		ProofBtn.setToolTipText(param.getResourceString("job.PDFPageInfo.Import2Proof"));// 导入Proof附色表"

		copyBtn.setToolTipText(param.getResourceString("job.PDFPageInfo.Copy")
				+ "(Ctrl&C)");// 拷贝

		import2TrapInkItem.setText(param
				.getResourceString("job.PDFPageInfo.Import2TrapInk"));// 导入陷印墨表

		import2ProofItem.setText(param.getResourceString("job.PDFPageInfo.Import2Proof"));// 导入Proof附色表"

		copyItem.setText(param.getResourceString("job.PDFPageInfo.Copy")
				+ "(Ctrl&C)");// 拷贝

		import2SystemSpot.setText(param.getResourceString("word.importsystemspot"));// 导入系统专色

		// The popup holds four items in this order; the trap-profile item is not among them.
		pop.add(import2TrapInkItem);

		pop.add(import2ProofItem);

		pop.add(copyItem);

		pop.add(import2SystemSpot);
	}

	/**
	 * Lays out the info pane as a grid: column 0 labels, column 1 values, column 2 the separation
	 * list spanning five rows; the source file value spans columns 1 and 2.
	 */
	private void initPdfInfoPane() {
		// SourceFile(源文件):
		srcFileLabel.setText(param
				.getResourceString("job.PDFPageInfo.SourceFile"));
		// FileSize(文件尺寸):
		fileSizeLabel.setText(param
				.getResourceString("job.PDFPageInfo.FileSize"));
		// PageSize(页面尺寸):
		pageSizeLabel.setText(param
				.getResourceString("job.PDFPageInfo.PageSize"));

		// The value fields are non-editable, borderless and transparent so they read like labels
		// but still allow text selection.
		scrFileField.setEditable(false);
		scrFileField.setBorder(null);
		scrFileField.setOpaque(false);

		pageIDField.setEditable(false);
		pageIDField.setBorder(null);
		pageIDField.setOpaque(false);

		fromJobField.setEditable(false);
		fromJobField.setBorder(null);
		fromJobField.setOpaque(false);

		fileSizeField.setEditable(false);
		fileSizeField.setBorder(null);
		fileSizeField.setOpaque(false);

		pageSizeField.setEditable(false);
		pageSizeField.setBorder(null);
		pageSizeField.setOpaque(false);

		// PageID(页序号):
		pageIDLabel.setText(param.getResourceString("job.PDFPageInfo.PageID"));

		// SeparateColorList(分色列表):
		separateColorListLabel.setText(param
				.getResourceString("job.PDFPageInfo.SeparateColorList"));

		separateColorList.setBackground(pdfPageInfoPane.getBackground());
		separationScrollPane.getViewport().add(separateColorList, null);

		// 基本信息:
		pdfPageInfoPane.setBorder(new TitledBorder(param
				.getResourceString("job.PDFPageInfo.BaseTitle")));

		JPanel separateColorListPane = new JPanel(

		new BorderLayout(5, 5));
		separateColorListPane.add(separateColorListLabel, BorderLayout.NORTH);
		separateColorListPane.add(separationScrollPane, BorderLayout.CENTER);

		pdfPageInfoPane.setLayout(new GridBagLayout());

		pdfPageInfoPane.add(srcFileLabel, new GridBagConstraints(0, 0, 1, 1,
				0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(10, 10, 10, 10), 0, 0));

		pdfPageInfoPane.add(scrFileField, new GridBagConstraints(1, 0, 2, 1,
				0.8, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 0, 10, 10), 0, 0));

		pdfPageInfoPane.add(pageIDLabel, new GridBagConstraints(0, 1, 1, 1,
				0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 10, 10, 10), 0, 0));
		pdfPageInfoPane.add(pageIDField, new GridBagConstraints(1, 1, 1, 1,
				0.8, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 10), 0, 0));

		pdfPageInfoPane.add(separateColorListPane, new GridBagConstraints(2, 1,
				1, 5, 0.2, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 10, 10), 0, 0));

		pdfPageInfoPane.add(fileSizeLabel, new GridBagConstraints(0, 2, 1, 1,
				0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 10, 10, 10), 0, 0));
		pdfPageInfoPane.add(fileSizeField, new GridBagConstraints(1, 2, 1, 1,
				0.8, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 10), 0, 0));

		pdfPageInfoPane.add(pageSizeLabel, new GridBagConstraints(0, 3, 1, 1,
				0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 10, 10, 10), 0, 0));
		pdfPageInfoPane.add(pageSizeField, new GridBagConstraints(1, 3, 1, 1,
				0.5, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 10), 0, 0));

		// 作业名称
		if (isShare && isInput) {
			pdfPageInfoPane.add(fromJob, new GridBagConstraints(0, 4, 1, 1,
					0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
					new Insets(0, 10, 10, 10), 0, 0));

			pdfPageInfoPane.add(fromJobField, new GridBagConstraints(1, 4, 1,
					1, 0.5, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 10), 0,
					0));
		}

	}

	/**
	 * Grid layout: column 0 names, column 1 page table, column 2 the two arrow buttons spanning
	 * three rows, column 3 the custom table with its selector above; row 2 holds the import
	 * buttons and the update-all checkbox.
	 */
	private void initSpotSettingPane() {
		nameTable.setModel(nameModel);
		nameTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		nameTableScrollPane.getViewport().add(nameTable, null);

		pageTable.setOpaque(false);
		pageTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		pageTableScrollPane.getViewport().add(pageTable, null);

		// A fixed prototype value keeps the combo box width independent of long table names; the
		// renderer supplies tooltips for the entries.
		customSpotBox.setPrototypeDisplayValue("-----------------");
		customSpotBox.setRenderer(new ToolTipCellRenderer());
		customSpotTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		customTableScrollPane.getViewport().add(customSpotTable, null);

		updateAll.setOpaque(false);
		updateAll.setText(param
				.getResourceString("job.PDFPageInfo.UpdateAll"));// 更新所有
		// The import and copy buttons start disabled and are enabled by the name table listeners
		// once rows are selected.
		importTrapProfileBtn.setEnabled(false);
		importTrapInkBtn.setEnabled(false);
		ProofBtn.setEnabled(false);
		copyBtn.setEnabled(false);
		
		// tip
		toCustomBtn.setToolTipText(param.getString(
				"job.PDFPageInfo.SpotToCustom",
				"Update spot color to custom spot color table")); // 将附色从拼版表移到自定义附色表
		toPageBtn
				.setToolTipText(param.getResourceString("job.PDFPageInfo.SpotToPage"));// 将附色从自定义附色表移到拼版表

		// button
		okBtn.setText(param.getString("word.ok", "OK")); // 确定
		// One listener serves both the Cancel button and Escape; the keystroke is registered for
		// the whole focused window, so Escape cancels from any component in the dialog.
		ActionListener closeListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancelBtn_actionPerformed();
			}
		};
		cancelBtn.setText(param.getResourceString("word.cancel"));// 取消
		cancelBtn.registerKeyboardAction(closeListener, KeyStroke.getKeyStroke(
				KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		cancelBtn.addActionListener(closeListener);

		ECButtonUI myUI = ECButtonUI.getDefaultButtonUI();
		myUI.installButtonUI(cancelBtn);
		myUI.installButtonUI(okBtn);

		// prepare for layout
		JPanel spotImportActionPane = new JPanel(

		new FlowLayoutExt(false, 5, 5,true));
		spotImportActionPane.add(importTrapInkBtn);
		spotImportActionPane.add(ProofBtn);
		spotImportActionPane.add(copyBtn);

		JPanel copySpotActionPane = new JPanel(

		new FlowLayoutExt(true, 5, 5,true));
		copySpotActionPane.add(toCustomBtn);
		copySpotActionPane.add(toPageBtn);

		JPanel customSpotTableSelPane = new JPanel(new BorderLayout(5, 0));
		customSpotTableSelPane.add(customSpotLab, BorderLayout.WEST);
		customSpotTableSelPane.add(customSpotBox, BorderLayout.CENTER);

		// prepare for preferred size
		nameTableScrollPane.setPreferredSize(new Dimension(100, 100));
		customTableScrollPane.setPreferredSize(new Dimension(100, 100));
		pageTableScrollPane.setPreferredSize(new Dimension(100, 100));

		// layout
		spotSettingPane.setBorder(new TitledBorder(param
				.getResourceString("job.PDFPageInfo.ColorTitle")));// 色彩设置
		spotSettingPane.setLayout(new GridBagLayout());

		spotSettingPane.add(pageSpotLab, new GridBagConstraints(1, 0, 1, 1,
				0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(10, 0, 5, 5), 0, 0));
		spotSettingPane.add(copySpotActionPane, new GridBagConstraints(2, 0, 1,
				3, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.VERTICAL, new Insets(10, 0, 5, 5), 0, 0));
		spotSettingPane.add(customSpotTableSelPane, new GridBagConstraints(3,
				0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(10, 0, 5, 10), 0, 0));

		spotSettingPane.add(nameTableScrollPane, new GridBagConstraints(0, 1, 1,
				1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 10, 5, 5), 0, 0));
		spotSettingPane.add(pageTableScrollPane, new GridBagConstraints(1, 1, 1,
				1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));
		spotSettingPane.add(customTableScrollPane, new GridBagConstraints(3, 1,
				1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 5, 10), 0, 0));

		spotSettingPane.add(spotImportActionPane, new GridBagConstraints(0, 2,
				1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 10, 10, 5), 0, 0));
		spotSettingPane.add(updateAll, new GridBagConstraints(1, 2, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 10, 5), 0, 0));
	}

	/**
	 * Clears the three models first so the same dialog can be refilled; the name model's clear
	 * fires no event, which is covered by the fireTableDataChanged calls after the fill loop.
	 */
	public void setData(PDFInfoData data, Vector<Info> customSpotTableList) {
		pageTableModel.clearAllColors();
		customSpotTableModel.clearAllColors();
		nameModel.clearAllColors();

		jobID = data.getJobID();
		resID = data.getResID();
		scrFileField.setText(data.getPdlFile());
		setTitle(data.getPdfFile());
		// The raw byte count is shown followed by a unit suffix.
		fileSizeField.setText(data.getPdfFileSize() + "  Bytes");
		pageIDField.setText(data.getPageNumber());
		fromJob.setText(param.getResourceString("word.from"));// 来源
		fromJobField.setText(String.valueOf(data.getFromName()));

		// get page size
		String wid = Unit.parseToDisplayData2(param.getUnitType(), String
				.valueOf((data.getX1() - data.getX0())), 3);
		String hei = Unit.parseToDisplayData2(param.getUnitType(), String
				.valueOf((data.getY1() - data.getY0())), 3);

		String pageSizeStr = wid + "  X  " + hei
				+ Unit.getLocaleUnitLabel();
		pageSizeField.setText(pageSizeStr);

		// fill separate color
		separateColorList.getContents().removeAllElements();
		separateColorList.addElements(data.getSeparateColors());

		// fill name table & page color table
		Vector<SpotColor> pageSpotVector = data.getSpotColors();
		String[] spots = new String[pageSpotVector.size()];
		int i = 0;
		for (SpotColor sc : pageSpotVector) {
			spots[i++] = sc.getSpotName();
			nameModel.addSpotColor(sc.getSpotName());
			pageTableModel.addSpotColor(sc);
		}
		nameModel.fireTableDataChanged();
		pageTableModel.fireTableDataChanged();

		// fill custom spot color table box
		customSpotBox.removeAllItems();
		// Adding the first item to the empty box selects it, so the first custom table in the list
		// is the one loaded; the box's action listener also reloads the table when its selection
		// changes.
		if (customSpotTableList.size() > 0) {
			for (Info info : customSpotTableList) {
				customSpotBox.addItem(info.getValue(0));
			}
			String customTableName = customSpotBox.getSelectedItem().toString();
			customSpotBox.setToolTipText(customTableName);
			setCustomTableData(customTableName, spots);
		} else {
			customSpotBox.setEnabled(false);
			toCustomBtn.setEnabled(false);
			toPageBtn.setEnabled(false);
			customSpotTable.setEnabled(false);
		}

		// update all
		isUpdateAll = true;
		updateAll.setSelected(isUpdateAll);

		// head size
		pageTable.getColumnModel().getColumn(0).setPreferredWidth(27);
		pageTable.getColumnModel().getColumn(1).setPreferredWidth(27);
		pageTable.getColumnModel().getColumn(2).setPreferredWidth(27);
		pageTable.getColumnModel().getColumn(3).setPreferredWidth(27);
	}

	/**
	 * Fills the custom model with one blank SpotColor per page spot, then puts each stored entry
	 * of table catName at the index of its name in spots. For spots {A, B, C} with only C stored,
	 * the rows become blank, blank, C, matching page row 2.
	 */
	private void setCustomTableData(String catName, String[] spots) {
		customSpotTableModel.removeAllSpots();
		for (int i = 0; i < spots.length; i++) {
			customSpotTableModel.addSpotColor(new SpotColor());
		}
		for (CustomSpotColor cs : MySpotDataManager.getSpotValue(catName, spots)) {
			customSpotTableModel.setSpotColor(new SpotColor(cs),
					CollectionUtil.getIndex(spots, cs.getSpotName()));
		}
		customSpotTableModel.fireTableDataChanged();
	}

	/**
	 * Wires selection mirroring, table-copy buttons, the popup actions and scroll syncing; the
	 * Action classes below read nameTable and pageTableModel at the time they run.
	 */
	private void regListeners() {
		nameTable.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (!nameTable.isEnabled()) {
					return;
				}
				// A right click with nothing selected selects the row under the pointer so the
				// popup and its actions have a target.
				if (SwingUtilities.isRightMouseButton(e)
						&& nameTable.getSelectedRowCount() <= 0) {
					Point p = e.getPoint();
					int rowNumber = nameTable.rowAtPoint(p);
					ListSelectionModel model = nameTable.getSelectionModel();
					model.setSelectionInterval(rowNumber, rowNumber);
				}
				pageTable.clearSelection();
				customSpotTable.clearSelection();

				// Copies the name selection to the page table row for row; custom rows are added
				// only if they exist, since the custom table is empty when no custom tables are
				// available.
				int[] rows = nameTable.getSelectedRows();
				for (int i = 0; i < rows.length; i++) {
					pageTable.addRowSelectionInterval(rows[i], rows[i]);
					if (customSpotTable.getModel().getRowCount() > rows[i]) {
						customSpotTable.addRowSelectionInterval(rows[i], rows[i]);
					}
				}

				// Copying needs exactly one row; every import action needs at least one.
				copyItem.setEnabled(nameTable.getSelectedRowCount() == 1);
				importTrapInkBtn.setEnabled(nameTable.getSelectedRowCount() > 0);
				import2TrapInkItem.setEnabled(nameTable.getSelectedRowCount() > 0);
				importTrapProfileBtn.setEnabled(nameTable.getSelectedRowCount() > 0);
				import2ProofItem.setEnabled(nameTable.getSelectedRowCount() > 0);
				import2SystemSpot.setEnabled(nameTable.getSelectedRowCount() > 0);
				ProofBtn.setEnabled(nameTable.getSelectedRowCount() > 0);
			}

			// Popup detection is delegated to KeyboardUtil, and the menu opens only over an
			// enabled table with a selection.
			public void mouseReleased(MouseEvent e) {
				if (nameTable.isEnabled()
						&& KeyboardUtil.isShowPopup(e)
						&& nameTable.getSelectedRowCount() > 0) {
					pop.show(nameTable, e.getX(), e.getY());
				}
			}
		});

		// Keyboard and programmatic selection changes in the name table are mirrored to the page
		// and custom tables too. When the name table has focus, their selection is cleared first;
		// otherwise this listener adds to it.
		nameTable.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						 // The toolbar copy button reads getSelectedRow, so it is enabled only for
						 // a single selected row.
						 copyBtn.setEnabled(nameTable.getSelectedRowCount() ==
						 1);
						 ProofBtn.setEnabled(nameTable.getSelectedRowCount() > 0);
						if (nameTable.isFocusOwner()) {
							pageTable.clearSelection();
							customSpotTable.clearSelection();
						}
						int[] rows = nameTable.getSelectedRows();
						for (int i = 0; i < rows.length; i++) {
							pageTable.addRowSelectionInterval(rows[i], rows[i]);
							if (customSpotTable.getModel().getRowCount() > rows[i]) {
								customSpotTable.addRowSelectionInterval(rows[i], 
										rows[i]);
							}
						}
					}
				});

		// Clicking the page table drives the other two: selecting in the name table triggers its
		// selection listener, which only adds rows here because the name table is not the focus
		// owner.
		pageTable.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (!pageTable.isEnabled()) {
					return;
				}
				// Read first: while the name table still has focus, its listener clears this table.
				int[] rows = pageTable.getSelectedRows();
				nameTable.clearSelection();
				customSpotTable.clearSelection();
				for (int i = 0; i < rows.length; i++) {
					nameTable.addRowSelectionInterval(rows[i], rows[i]);
					// The custom table may have fewer rows than the page table, so out-of-range
					// indexes are skipped.
					if (rows[i] < customSpotTableModel.getRowCount()) {
						customSpotTable.addRowSelectionInterval(rows[i], rows[i]);
					}
				}
			}
		});

		// Reloads the custom table for the newly chosen table name, aligned against the current
		// name list.
		customSpotBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String catName = customSpotBox.getSelectedItem().toString();
				String[] spots = nameModel.getSpotNames();
				setCustomTableData(catName, spots);
				customSpotBox.setToolTipText(catName);
			}
		});

		// Custom rows map one-to-one to page and name rows, so the same indexes are selected there
		// without a bounds check.
		customSpotTable.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (!customSpotTable.isEnabled()) {
					return;
				}
				int[] rows = customSpotTable.getSelectedRows();
				pageTable.clearSelection();
				nameTable.clearSelection();
				for (int i = 0; i < rows.length; i++) {
					pageTable.addRowSelectionInterval(rows[i], rows[i]);
					nameTable.addRowSelectionInterval(rows[i], rows[i]);
				}
			}
		});

		// Copies each selected page row's spot into the custom row at the same index. A custom row
		// holding the same name prompts: Yes overwrites, Yes All overwrites this and all later
		// rows silently, No skips, Cancel stops the loop with earlier rows already changed. Any
		// other return, such as the closed-dialog value, falls through to the overwrite below.
		// Rows with a different or blank name are overwritten without asking.
		toCustomBtn.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				if (!toCustomBtn.isEnabled() || pageTable.getSelectedRowCount() < 1) {
					return;
				}
				// A failed policy check stops the copy before any row is touched.
				if (!Policy.validate(6, 2)
						.isValidate()) {
					JOptionPane.showMessageDialog(null, param
							.getResourceString("policy.unauthorized"), param
							.getResourceString("message.warn"),
							JOptionPane.WARNING_MESSAGE);
					return;
				}

				int[] rows = pageTable.getSelectedRows();
				SpotColor pageSpot = null;

				String[] options = { param.getResourceString("dialog.Yes"),
						param.getResourceString("dialog.YesAll"),
						param.getResourceString("dialog.No"),
						param.getResourceString("dialog.Cancel") };

				String msg;
				String title;
				boolean allOverwrite = false; // overwrite the rest without asking
				int val = 0;

				for (int i = 0; i < rows.length; i++) {
					pageSpot = pageTableModel.getSpotColor(rows[i]);
					if (pageSpot == null) {
						continue;
					}
					String pageSpotName = pageSpot.getSpotName();
					SpotColor customSpot = customSpotTableModel
							.getSpotColor(rows[i]);

					if (!allOverwrite && customSpot != null
							&& pageSpotName.equals(customSpot.getSpotName())) {
						msg = pageSpotName
								+ " "
								+ param
										.getResourceString("job.PDFPageInfo.UpdateImpositionSpotColor");
						title = param.getResourceString("message.info");
						val = JOptionPane.showOptionDialog(null, msg, title,
								JOptionPane.DEFAULT_OPTION,
								JOptionPane.QUESTION_MESSAGE, null, options,
								options[0]);

						if (val == 0) {
							// yes, do overwrite
							customSpotTableModel.setSpotColor(pageSpot, rows[i]);
							continue;
						} else if (val == 1) {
							// yes, overwrite all
							allOverwrite = true;
							customSpotTableModel.setSpotColor(pageSpot, rows[i]);
							continue;
						} else if (val == 2) {
							// no
							continue;
						} else if (val == 3) {
							// cancel
							break;
						}
					}
					customSpotTableModel.setSpotColor(pageSpot, rows[i]);
				}
				// Refresh happens even after Cancel so rows copied before the break are shown.
				customSpotTableModel.fireTableDataChanged();
			}
		});

		// Copies selected custom entries back to the page row at the same index; null entries and
		// entries with an empty name, such as the blank placeholders, are skipped.
		toPageBtn.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				if (!toPageBtn.isEnabled() || customSpotTable.getSelectedRowCount() < 1) {
					return;
				}
				int[] rows = customSpotTable.getSelectedRows();
				SpotColor color = null;
				for (int i = 0; i < rows.length; i++) {
					color = customSpotTableModel.getSpotColor(rows[i]);
					if (color != null && !color.getSpotName().equals("")) {
						pageTableModel.setSpotColor(color, rows[i]);
					}
				}
				pageTableModel.fireTableDataChanged();
			}
		});

		okBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				okBtn_ActionPerformed();
			}
		});

		// The trap-profile button builds a fresh action on each release and runs it with a null
		// event.
		import2TrapProfileItem.setAction(new Import2TrapProfileAction(this));
		importTrapProfileBtn.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				if (!importTrapProfileBtn.isEnabled() || pageTable.getSelectedRowCount() < 1) {
					return;
				}
				new Import2TrapProfileAction(PDFPageInfoDlg.this).actionPerformed(null);
			}
		});

		// Opens the trap ink chooser with the page spots at the selected name rows. The enabled
		// state is computed once when the action is built, when nothing is selected yet.
		class import2TrapInkAction extends AbstractAction {

			public import2TrapInkAction() {
				putValue(NAME, param
						.getResourceString("job.PDFPageInfo.Import2TrapInk"));// 导入陷印墨表
				putValue(SHORT_DESCRIPTION, param
						.getResourceString("job.PDFPageInfo.Import2TrapInk"));// 导入陷印墨表
				putValue(SMALL_ICON, ResourceLoader
						.getImageIcon("/images/jtworkplace/importtrapink.png"));
				setEnabled(nameTable.getSelectedRowCount() > 0);
			}

			public void actionPerformed(ActionEvent event) {
				TrapInkChooserDlg dlg = new TrapInkChooserDlg(PDFPageInfoDlg.this);
				int[] rows = nameTable.getSelectedRows();
				int len = rows.length;
				Vector v = new Vector(len);
				for (int i = 0; i < len; i++) {
					v.addElement(pageTableModel.getSpotColor(rows[i]));
				}
				dlg.setData(v);
				// Shown only if the chooser did not already make itself visible while receiving
				// the data.
				if (!dlg.isVisible()) {
					dlg.setVisible(true);
				}
			}
		}
		// Separate instances for the menu item and the button, each enabled through its component
		// by the name table listeners.
		import2TrapInkItem.setAction(new import2TrapInkAction());
		importTrapInkBtn.setAction(new import2TrapInkAction());
		// setAction copied NAME into the button text; clearing it leaves an icon-only button with
		// the tooltip from SHORT_DESCRIPTION.
		importTrapInkBtn.setText("");
		
		// Same as the trap ink action, but reads the page table selection, which mirrors the name
		// selection, and opens the proof spot table chooser.
		class import2ProofAction extends AbstractAction {

			public import2ProofAction() {
				putValue(NAME, param
						.getResourceString("job.PDFPageInfo.Import2Proof"));// 导入Proof附色表"
				putValue(SHORT_DESCRIPTION, param
						.getResourceString("job.PDFPageInfo.Import2Proof"));// 导入Proof附色表"
				putValue(SMALL_ICON, ResourceLoader
						.getImageIcon("/images/jtworkplace/proof.png"));
				setEnabled(nameTable.getSelectedRowCount() > 0);
			}

			public void actionPerformed(ActionEvent event) {
				ProofSpotTableChooserDialog dlg = new ProofSpotTableChooserDialog(PDFPageInfoDlg.this);
				int[] rows = pageTable.getSelectedRows();
				int len = rows.length;
				Vector v = new Vector(len);
				for (int i = 0; i < len; i++) {
					v.addElement(pageTableModel.getSpotColor(rows[i]));
				}
				dlg.setData(v);
				if (!dlg.isVisible()) {
					dlg.setVisible(true);
				}
			}
		}
		import2ProofItem.setAction(new import2ProofAction());
		ProofBtn.setAction(new import2ProofAction());
		ProofBtn.setText("");

		// Copies the name table's current tooltip text, which SpotColorNameTable.contains sets to
		// the cell last hit-tested under the pointer, to the system clipboard.
		class CopyAction extends AbstractAction {

			public CopyAction() {
				putValue(NAME, param.getResourceString("job.PDFPageInfo.Copy"));// 拷贝
				putValue(SHORT_DESCRIPTION, param
						.getResourceString("job.PDFPageInfo.Copy"));// 拷贝
				putValue(MNEMONIC_KEY, KeyEvent.VK_C);
				putValue(SMALL_ICON, ResourceLoader
						.getImageIcon("/images/jtworkplace/copy.png"));
				setEnabled(nameTable.getSelectedRow() == 1);
			}

			public void actionPerformed(ActionEvent event) {
		        StringSelection stringSelection = new StringSelection(nameTable.getToolTipText());
		        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		        clipboard.setContents(stringSelection, null);
			}
		}
		copyItem.setAction(new CopyAction());
		// Copies the name of the single selected row straight from the model's only column; the
		// button is enabled only when exactly one row is selected.
		copyBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				StringSelection stringSelection = new StringSelection((String) nameModel.getValueAt(nameTable.getSelectedRow(), 0));
		        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		        clipboard.setContents(stringSelection, null);
			}
		});
		copyBtn.setText("");

		// Merges the selected page spots into the system spot table file, asking per spot when the
		// name already exists there.
		class import2SystemAction extends AbstractAction {

			public import2SystemAction() {
				putValue(NAME, param
						.getResourceString("word.importsystemspot"));// 导入系统专色表
				putValue(SHORT_DESCRIPTION, param
						.getResourceString("word.importsystemspot"));// 导入系统专色表
			}

			/**
			 * Delegates to DialogUtil; actionPerformed treats the results as 0 overwrite this, 1
			 * overwrite all, 2 skip this, 3 skip all existing, 4 abort.
			 */
			private int showOverwriteOptionDlg(final Component owner, String name) {
		        String msg = "\"" + name + "\" "
		                + param.getResourceString("job.PDFPageInfo.Add2TrapProfileExistMsg");
				return DialogUtil.showOverwriteOptionDlg(owner, msg);
			}
			
			/**
			 * Names both the system spot list loaded through MySpotDataManager and the file
			 * written back.
			 */
			public static final String SYSTEM_SPOT = "Founder System Spot(CMYK)";

			// 导出spot文件
			private boolean saveSystemSpot(File dest, List<Object[]> colors) {
				PrintStream writer = null;
				StringBuilder pantoneDir = new StringBuilder();
				pantoneDir.append("../conf/spotcolor/pantone/txt/");
				pantoneDir.append(SYSTEM_SPOT + ".sts");

				try {
					writer = new PrintStream(dest, "UTF-8");
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (writer == null)
					return false;

				for (Object[] color : colors) {
					String name = (String) color[0];
					int cyan = (int) StringUtils.getFloat(color[1].toString());
					int magenta = (int) StringUtils.getFloat(color[2].toString());
					int yellow = (int) StringUtils.getFloat(color[3].toString());
					int black = (int) StringUtils.getFloat(color[4].toString());

					writer.print(name); // 专色名称
					writer.print("\t");
					writer.print(cyan);
					writer.print("\t");
					writer.print(magenta);
					writer.print("\t");
					writer.print(yellow);
					writer.print("\t");
					writer.print(black);
					writer.println();

				}

				writer.flush();
				writer.close();
				return true;
			}

			// 通过系统专色对象列表得到专色信息的数组列表，一个数组代表一个专色信息行。
			private Vector<Object[]> getSpotData(final Vector<PantoneSpotColor> colors) {
				Vector<Object[]> vector = new Vector<Object[]>();
				vector.clear();
				for (PantoneSpotColor color : colors) {
					Object[] spotData = new Object[5];
					spotData[0] = color.getSpotName();
					spotData[1] = color.getCVal();
					spotData[2] = color.getMVal();
					spotData[3] = color.getYVal();
					spotData[4] = color.getKVal();
					vector.add(spotData);
				}
				return vector;
			}

			/**
			 * spotData and spotNames must stay parallel: new spots are appended to both, and a
			 * replaced spot is removed and reinserted at the same index. Nothing is written unless
			 * at least one spot was added or replaced.
			 */
			public void actionPerformed(ActionEvent event) {
				boolean ignoreAll = false;
				boolean overwriteAll = false;
				boolean importBoolean = false;

				Vector<PantoneSpotColor> spotColors = new Vector<PantoneSpotColor>();
				Vector<Object[]> spotData = new Vector<Object[]>();
				ArrayList<String> spotNames = new ArrayList<String>();

				int[] rows = pageTable.getSelectedRows();
				int len = rows.length;
				Vector<SpotColor> v = new Vector<SpotColor>(len);
				for (int i = 0; i < len; i++) {
					v.addElement(pageTableModel.getSpotColor(rows[i]));
				}

				spotColors = MySpotDataManager.getPantoneSpotList(SYSTEM_SPOT);
				spotData = getSpotData(spotColors);
				for (int i = 0; i < spotColors.size(); i++) {
					spotNames.add(spotColors.get(i).getSpotName());
				}

				SpotColor color;
				int cyan = 0;
				int magenta = 0;
				int yellow = 0;
				int black = 0;

				for (int i = 0; i < v.size(); i++) {
					color = v.elementAt(i);
					cyan = ColorUtils.getColorValue(color.getCyan());
					magenta = ColorUtils.getColorValue(color.getMagenta());
					yellow = ColorUtils.getColorValue(color.getYellow());
					black = ColorUtils.getColorValue(color.getBlack());
					// A name not yet in the system table is appended without prompting, even after
					// skip-all.
					if (!spotNames.contains(color.getSpotName())) {
						Object[] spot = new Object[5];
						spot[0] = color.getSpotName();
						spot[1] = cyan;
						spot[2] = magenta;
						spot[3] = yellow;
						spot[4] = black;
						spotData.add(spot);
						spotNames.add(color.getSpotName());
						importBoolean = true;
					} else {
						if (ignoreAll) {
							continue;
						}
						int result = showOverwriteOptionDlg(PDFPageInfoDlg.this, color.getSpotName());

						if (result == 0) {
							int index = spotNames.indexOf(color.getSpotName());
							spotData.remove(index);
							Object[] spot = new Object[5];
							spot[0] = color.getSpotName();
							spot[1] = cyan;
							spot[2] = magenta;
							spot[3] = yellow;
							spot[4] = black;
							spotData.insertElementAt(spot, index);
							importBoolean = true;
						} else if (result == 1) {
							for (int j = 0; j < v.size(); j++) {
								color = v.elementAt(j);
								cyan = ColorUtils.getColorValue(color.getCyan());
								magenta = ColorUtils.getColorValue(color.getMagenta());
								yellow = ColorUtils.getColorValue(color.getYellow());
								black = ColorUtils.getColorValue(color.getBlack());
								if (!spotNames.contains(v.get(j).getSpotName())) {
									Object[] spot = new Object[5];
									spot[0] = v.get(j).getSpotName();
									spot[1] = cyan;
									spot[2] = magenta;
									spot[3] = yellow;
									spot[4] = black;
									spotData.add(spot);
									spotNames.add(v.get(j).getSpotName());
								} else {
									int index = spotNames.indexOf(v.get(j).getSpotName());
									spotData.remove(spotData.elementAt(index));
									Object[] spot = new Object[5];
									spot[0] = v.get(j).getSpotName();
									spot[1] = cyan;
									spot[2] = magenta;
									spot[3] = yellow;
									spot[4] = black;
									spotData.insertElementAt(spot, index);
								}
							}
							importBoolean = true;
							break;
						} else if (result == 2) {

						} else if (result == 3) {
							ignoreAll = true;
							continue;
						} else if (result == 4) {
							return;
						}
					}
				}
				// The relative path is resolved against the process working directory.
				StringBuilder pantoneDir = new StringBuilder();
				pantoneDir.append("../conf/spotcolor/pantone/txt/");
				pantoneDir.append(SYSTEM_SPOT + ".sts");
				File destFile = new File(pantoneDir.toString());
				if(importBoolean && saveSystemSpot(destFile, spotData)) {
					DialogUtil.showTipDlg(null, param.getResourceString("message.importsystemspot.succ"));
				}
			}
		}
		import2SystemSpot.setAction(new import2SystemAction());

		// 实现三个表格的滚动同步
		AdjustmentHandler handler = new AdjustmentHandler(pageTableScrollPane);
		pageTableScrollPane.getVerticalScrollBar().addAdjustmentListener(
				handler);

		handler = new AdjustmentHandler(customTableScrollPane);
		customTableScrollPane.getVerticalScrollBar().addAdjustmentListener(
				handler);

		handler = new AdjustmentHandler(nameTableScrollPane);
		nameTableScrollPane.getVerticalScrollBar().addAdjustmentListener(
				handler);
	}

	// 专色名称表格Model
	class SpotColorNameModel extends AbstractTableModel {
		private String columnNames[] = { "Name" };

		private Vector<String> colorValues = new Vector<String>();

		public SpotColorNameModel() {
		}

		public String getColumnName(int col) {
			return columnNames[col];
		}

		public int getColumnCount() {
			return columnNames.length;
		}

		public int getRowCount() {
			return colorValues.size();
		}

		public Object getValueAt(int row, int col) {
			return colorValues.elementAt(row);
		}

		// 获取专色名称数组
		public String[] getSpotNames() {
			String sa[] = new String[colorValues.size()];
			colorValues.toArray(sa);
			return sa;
		}

		// 增加专色
		public void addSpotColor(String colorName) {
			int size = colorValues.size();
			colorValues.addElement(colorName);
			fireTableRowsInserted(size, size);
		}

		/**
		 * Fires no table event; callers must fire one after refilling.
		 */
		public void clearAllColors() {
			colorValues.removeAllElements();
		}
	}

	/**
	 * Overrides hit testing so the tooltip always shows the full text of the cell under the
	 * pointer; points outside any cell are reported as not in the table.
	 */
	class SpotColorNameTable extends JTable {
		private SpotColorNameTable() {
		}

		public boolean contains(int x, int y) {
			boolean bRet = false;

			Point p = new Point(x, y);
			int row = rowAtPoint(p);
			int col = columnAtPoint(p);
			if (row != -1 && col != -1) {
				Object obj = getValueAt(row, col);
				this.setToolTipText(obj.toString());
				bRet = true;
			} else {
				bRet = false;
			}
			return bRet;
		}
	}

	/**
	 * Always sends spot control 1. The custom table name is sent only when the custom table box is
	 * enabled, otherwise it is empty. The dialog closes only when the save succeeds.
	 */
	private void okBtn_ActionPerformed() {
		// save data to server
		String ua = updateAll.isSelected() ? "true" : "false";
		int ctl = 1;
		String catName = "";
		if (customSpotBox.isEnabled()) {
			catName = customSpotBox.getSelectedItem().toString();
		}
		if (!savePDFInfoData(resID, jobID, ctl, ua, catName, pageTableModel
				.getAllSpotColor(), customSpotTableModel.getAllSpotColor())) {
			JOptionPane.showMessageDialog(this, param.getString(
					"message.saveFailed", "Save failed."), param
					.getResourceString("message.warn"),
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		dispose();

	}

	/**
	 * Builds an INI document with every page spot under SpotInPage and every non-null custom entry
	 * with a non-blank name under SpecialColor, then posts its bytes to the server's resource info
	 * page with the ids, flags and table name as query parameters. Succeeds only when AccessURL
	 * reports 0 and the reply does not start with "-1"; any exception is printed and yields false.
	 */
	private boolean savePDFInfoData(String resID, int jobID, int spotControl,
			String updateAll, String catName, Vector spotColors,
			Vector specialColors) {

		INIFileAccessor iniFile = new INIFileAccessor();

		if (spotColors != null && spotColors.size() > 0) {
			for (int i = 0; i < spotColors.size(); i++) {
				SpotColor sc = (SpotColor) spotColors.get(i);
				saveSpotInPage(iniFile, sc);
			}
		}
		if (specialColors != null && specialColors.size() > 0) {
			for (int i = 0; i < specialColors.size(); i++) {
				if (specialColors.get(i) != null) {
					SpotColor sc = (SpotColor) specialColors.get(i);
					if (sc.getSpotName() != null
							&& !sc.getSpotName().trim().equals("")) {
						saveSpecialColor(iniFile, sc);
					}
				}
			}
		}
		boolean b = false;
		try {
			// resID and catName are UTF-8 encoded because they may contain characters not allowed
			// in a query string.
			String aspx = "/elecroc/resourceinfo.aspx?act=modifypage&jobID=" +jobID
					+ "&resID=" + Coder.encodeUTF8(resID) + "&SpotControl="
					+ spotControl + "&UpdateAll=" + updateAll + "&catName="
					+ Coder.encodeUTF8(catName);
			String aspxURL = "http://" + param.getHostName() + aspx;
			AccessURL accessURL = new AccessURL();
			byte[] data = AccessURL.getBytes(iniFile.dumpObject());
			String ret = accessURL.writeUrl(aspxURL, data, data.length);
			b = accessURL.getAccessResult() == 0 && !ret.startsWith("-1");
		}

		catch (Exception e) {
			e.printStackTrace();
		}

		return b;
	}

	/**
	 * Writes "name|C|M|Y|K|angle" with the values exactly as stored, keyed by the spot name.
	 */
	private void saveSpotInPage(INIFileAccessor iniFile, SpotColor spotColor) {
		String spotValue = spotColor.getSpotName() + "|"
				+ spotColor.getCyan() + "|" + spotColor.getMagenta() + "|"
				+ spotColor.getYellow() + "|" + spotColor.getBlack() + "|"
				+ spotColor.getAngle();
		iniFile.add("SpotInPage", spotColor.getSpotName(), spotValue);
	}

	/**
	 * Unlike page spots, the custom entries' C, M, Y and K are scaled by 100 and rounded, so cyan
	 * 0.456 becomes 45.6 + 0.5 = 46.1 and is written as 46.
	 */
	private void saveSpecialColor(INIFileAccessor iniFile, SpotColor spotColor) {
		String spotValue = spotColor.getSpotName() + "|"
				+ float2Int(spotColor.getCyan() * 100) + "|"
				+ float2Int(spotColor.getMagenta() * 100) + "|"
				+ float2Int(spotColor.getYellow() * 100) + "|"
				+ float2Int(spotColor.getBlack() * 100) + "|"
				+ spotColor.getAngle();
		iniFile.add("SpecialColor", spotColor.getSpotName(), spotValue);
	}

	/**
	 * Rounds half up for non-negative values; negatives truncate toward zero, so -0.7 becomes -0.2
	 * and then 0.
	 */
	private int float2Int(float f) {
		return (int) (f + 0.5);
	}

	/**
	 * Discards any unsaved edits; both the Cancel button and Escape end here.
	 */
	private void cancelBtn_actionPerformed() {
		setVisible(false);
		this.dispose();
	}

	/**
	 * Listens on one pane's scroll bar and pushes that pane's view position, including its
	 * horizontal offset, to all three panes.
	 */
	private class AdjustmentHandler implements AdjustmentListener {
		private JScrollPane scrollPane;

		public AdjustmentHandler(JScrollPane scroll) {
			scrollPane = scroll;
		}

		public void adjustmentValueChanged(AdjustmentEvent e) {
			JViewport port = scrollPane.getViewport();
			Point p = port.getViewPosition();
			pageTableScrollPane.getViewport().setViewPosition(p);
			customTableScrollPane.getViewport().setViewPosition(p);
			nameTableScrollPane.getViewport().setViewPosition(p);
		}
	}
}
