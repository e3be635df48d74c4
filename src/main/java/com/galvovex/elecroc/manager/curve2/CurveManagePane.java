/*
 * Lists the output curves stored for the selected device and color mode, and runs the commands on
 * them: new, edit, save-as, delete, import, export and refresh. The device box is filled from
 * CurveDataManager and the color-mode box from the chosen device, and any change to either reloads
 * the table through refreshData. Each command reads the current device, color mode and selected
 * rows, then calls CurveDataManager or opens CurveEditDlg, and reloads the table when something
 * changed. Curve names are read from column 0 of the table model, so the model rows must keep that
 * layout.
 */
package com.galvovex.elecroc.manager.curve2;

import com.galvovex.elecroc.common.BorderLayoutExt;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.manager.AbstractManagePane;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.curve.CurveSimpleInfo;
import com.galvovex.elecroc.model.curve.DeviceProperties;
import com.galvovex.elecroc.model.manager.Info;
import com.galvovex.elecroc.model.manager.InfoTableModel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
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

/**
 * <p>输出曲线管理面板：按输出设备和颜色模式列出曲线，新建、编辑、另存、删除、导入和导出曲线</p>
 */
public class CurveManagePane extends AbstractManagePane {

	/**
	 * 曲线编辑对话框的操作
	 */
	public enum CurveOp {
		/** 新建曲线 */
		NEW,
		/** 编辑已有曲线 */
		EDIT,
		/** 重新计算(校准)曲线 */
		RECALC
	}

	private SystemParam param = SystemParam.getInstance();

	/**
	 * Holds DeviceProperties items; getDevice casts the selection back to that type.
	 */
	private JComboBox deviceBox = new JComboBox();
	/**
	 * Holds the color-mode strings of the selected device and is refilled whenever the device
	 * changes.
	 */
	private JComboBox colorModeBox = new JComboBox();

	private JPanel tablePane;
	private SortableTable curveTable;
	/**
	 * Each row is an Info of name, resolution, dot type and frequency; getSelectedNames reads
	 * column 0.
	 */
	private InfoTableModel tableModel;

	private JButton addBtn;
	private JButton editBtn;
	private JButton saveAsBtn;
	private JButton delBtn;
	private JButton importBtn;
	private JButton exportBtn;
	private JButton refreshBtn;

	/**
	 * The boxes are filled before the listeners are registered, so filling them loads the table
	 * once.
	 */
	public CurveManagePane() {
		initialize();
		setParamDataToUI(null, null);
		regListeners();
	}

	private void initialize() {
		JPanel topPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));
		ControlUtil.setStyle(topPane, "GroupPanelStyle");
		topPane.add(new JLabel(param.getString("curve.label.device", "Device:")));
		topPane.add(deviceBox);
		topPane.add(new JLabel(param.getString("curve.label.colorMode", "Color mode:")));
		topPane.add(colorModeBox);

		tableModel = new InfoTableModel(new String[] {
				param.getString("curve.column.name", "Name"),
				param.getString("curve.column.resolution", "Resolution"),
				param.getString("curve.column.dotType", "Dot type"),
				param.getString("curve.column.frequency", "Frequency") });
		// Starts with an empty vector, so the table can be built before any data is loaded.
		tableModel.setData(new Vector<Info>());
		curveTable = new SortableTable(tableModel);
		curveTable.enableSort();
		// Multiple selection lets delete and export act on several curves; edit and save-as use
		// only the first selected row.
		curveTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		tablePane = ECTablePane.createTablePane(curveTable);

		addBtn = new JButton(param.getString("command.new", "New"));
		editBtn = new JButton(param.getString("command.edit", "Edit"));
		saveAsBtn = new JButton(param.getString("command.saveAs", "Save As"));
		delBtn = new JButton(param.getString("command.delete", "Delete"));
		importBtn = new JButton(param.getString("command.import", "Import"));
		exportBtn = new JButton(param.getString("command.export", "Export"));
		refreshBtn = new JButton(param.getString("command.refresh", "Refresh"));
		JPanel ctrlPane = new JPanel(new BorderLayout());
		ctrlPane.add(ControlUtil.createGroupOfButtonPane(new JButton[] { addBtn, editBtn, saveAsBtn, delBtn,
				importBtn, exportBtn, refreshBtn }), BorderLayout.EAST);

		JPanel northPane = new JPanel(new BorderLayout(0, 10));
		northPane.setOpaque(false);
		northPane.add(topPane, BorderLayout.NORTH);
		northPane.add(ctrlPane, BorderLayout.SOUTH);

		setLayout(new BorderLayoutExt(0, 10));
		add(northPane, BorderLayout.NORTH);
		add(tablePane, BorderLayout.CENTER);
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	}

	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		// The arguments are ignored; the devices come from CurveDataManager. Adding the first item
		// to the empty box selects it, because the default combo box model selects the first
		// element added.
		for (DeviceProperties device : CurveDataManager.getDeviceList()) {
			deviceBox.addItem(device);
		}
		// Depends on the device selected by the loop above; with no devices getDevice returns null
		// and the color box stays empty.
		fillColorModes();
		refreshData();
	}

	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramData) {
	}

	/**
	 * Clearing and refilling can fire the color-mode listener, which reloads the table;
	 * refreshData handles a null color mode by showing an empty table.
	 */
	private void fillColorModes() {
		colorModeBox.removeAllItems();
		DeviceProperties device = getDevice();
		if (device != null) {
			for (String mode : device.getColorModeList()) {
				colorModeBox.addItem(mode);
			}
		}
	}

	/**
	 * Null when the device box is empty.
	 */
	private DeviceProperties getDevice() {
		return (DeviceProperties) deviceBox.getSelectedItem();
	}

	/**
	 * Null when the device has no color modes; the new and import commands return early in that
	 * case.
	 */
	private String getColorMode() {
		return (String) colorModeBox.getSelectedItem();
	}

	@ImplementsInterface
	public void regListeners() {
		deviceBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fillColorModes();
				refreshData();
			}
		});
		colorModeBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refreshData();
			}
		});
		addBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Without a color mode there is nothing to create a curve for. A non-null mode
				// also means a device is selected, because the modes come from that device.
				if (getColorMode() == null)
					return;
				// A fresh Curve for this device and color mode; the dialog in NEW mode fills it in
				// and saves it.
				Curve curve = new Curve(getDevice().getDeviceID(), getColorMode());
				showEditDlg(curve, param.getString("curve.newcurve", "New curve"), CurveOp.NEW);
			}
		});
		editBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editCurve();
			}
		});
		curveTable.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				// Edits only when a double-click is released over a row; on empty space below the
				// rows rowAtPoint gives -1 and the click is ignored.
				if (e.getClickCount() == 2 && curveTable.rowAtPoint(e.getPoint()) != -1)
					editCurve();
			}
		});
		saveAsBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveAs();
			}
		});
		delBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				deleteCurves();
			}
		});
		importBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The color-mode check comes first, so getDevice is never dereferenced without a
				// device. The table reloads only if the import reports success.
				if (getColorMode() != null && CurveDataManager.importCurve(UIUtil.getTopFrame(CurveManagePane.this),
						getDevice().getDeviceID(), getColorMode()))
					refreshData();
			}
		});
		exportBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!checkSelectedCurve())
					return;
				String[] names = getSelectedNames();
				// One curve is exported as a ".crv" file, several are zipped into a ".crvz".
				if (names.length == 1)
					CurveDataManager.exportCurve(names[0], getDevice().getDeviceID(), getColorMode(), CurveManagePane.this);
				else
					CurveDataManager.zipCurves(names, getDevice().getDeviceID(), getColorMode(), CurveManagePane.this);
			}
		});
		refreshBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refreshData();
			}
		});
	}

	@ImplementsInterface
	public void removeListeners() {
	}

	private void editCurve() {
		if (!checkSelectedCurve())
			return;
		// Editing acts on the first selected row only, even when several rows are selected.
		String name = getSelectedNames()[0];
		Curve curve = CurveDataManager.getCurve(name, getDevice().getDeviceID(), getColorMode());
		// A null curve means it could not be loaded; the user is warned and no dialog opens.
		if (curve == null) {
			DialogUtil.showWarningDlg(this, param.getString("curve.msg.warn.loadFail", "The curve can not be loaded!"));
			return;
		}
		showEditDlg(curve, param.getString("curve.editcurve", "Edit curve"), CurveOp.EDIT);
	}

	/**
	 * The dialog saves the curve itself when closed with OK.
	 */
	private void showEditDlg(Curve curve, String title, CurveOp op) {
		JFrame owner = UIUtil.getTopFrame(this);
		CurveEditDlg dlg = new CurveEditDlg(owner, curve, getDevice(), title, op);
		dlg.pack();
		UIUtil.setCenterLocation(owner, dlg);
		dlg.setVisible(true);
		// The table is reloaded only when the dialog returns simple info for a saved curve, so
		// closing it without saving leaves the list as it is.
		if (dlg.getSimpleInfo() != null)
			refreshData();
	}

	private void saveAs() {
		if (!checkSelectedCurve())
			return;
		// The copy is made from the first selected curve.
		String name = getSelectedNames()[0];
		String title = param.getString("command.saveAs", "Save As");
		String newName = JOptionPane.showInputDialog(this, param.getString("curve.label.curvename", "Curve name:"),
				title, JOptionPane.PLAIN_MESSAGE);
		// Null means the input dialog was cancelled.
		if (newName == null)
			return;
		// Trimming makes a name of spaces count as empty: "  " becomes "" and is rejected below.
		newName = newName.trim();
		if (newName.equals("")) {
			DialogUtil.showWarningDlg(this, param.getString("curve.msg.warn.invalidName", "Invalid curve name!"));
			return;
		}
		// The loop treats the returned array as the names already stored for this device and color
		// mode; a match stops the copy, so an existing curve is never overwritten by save-as.
		String[] existed = CurveDataManager.checkExists(new String[] { newName }, getDevice().getDeviceID(), getColorMode());
		for (String s : existed) {
			if (s.equals(newName)) {
				DialogUtil.showWarningDlg(this, param.getString("curve.msg.warn.nameDuplicated", "Duplicate name exists!"));
				return;
			}
		}
		// The table is reloaded only when the copy succeeds.
		if (CurveDataManager.saveAs(name, newName, getDevice().getDeviceID(), getColorMode()))
			refreshData();
	}

	private void deleteCurves() {
		if (!checkSelectedCurve())
			return;
		String msg = param.getString("message.remove.confirm", "Are you sure you want to delete the selected file?");
		String title = param.getString("message.remove.confirmTitle", "Confirm File Delete");
		// Any answer but Yes, including closing the dialog, cancels the delete.
		if (JOptionPane.showConfirmDialog(this, msg, title, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
			return;
		// The names are collected once, before any removal, so the row indexes still match the
		// model; the table is reloaded once, after all removals.
		for (String name : getSelectedNames()) {
			CurveDataManager.removeCurve(getDevice().getDeviceID(), getColorMode(), name);
		}
		refreshData();
	}

	/**
	 * 重新读取当前设备和颜色模式的曲线列表
	 */
	private void refreshData() {
		// A new vector is built each time; it stays empty, clearing the table, when no device or
		// color mode is selected or the list is null.
		Vector<Info> data = new Vector<Info>();
		if (getDevice() != null && getColorMode() != null) {
			ArrayList<CurveSimpleInfo> list = CurveDataManager.getCurveList(getDevice(), getColorMode());
			if (list != null) {
				for (CurveSimpleInfo info : list) {
					// The column order here must match the headers set in initialize, and column 0
					// must stay the curve name that getSelectedNames reads.
					data.add(new Info(new Object[] { info.getCurveName(), info.getResolution(), info.getDotType(),
							info.getFrequency() }));
				}
			}
		}
		tableModel.setData(data);
		tableModel.fireTableDataChanged();
		tablePane.validate();
	}

	private boolean checkSelectedCurve() {
		// getSelectedRow returns -1 when nothing is selected.
		if (curveTable.getSelectedRow() < 0) {
			DialogUtil.showTipDlg(this, param.getString("proofmngr.curve.selectCurve", "Please select curve"));
			return false;
		}
		return true;
	}

	private String[] getSelectedNames() {
		int[] rows = curveTable.getSelectedRows();
		String[] names = new String[rows.length];
		for (int i = 0; i < rows.length; i++) {
			// Reads column 0, the curve name, from the Info of each selected row index.
			names[i] = (String) ((Info) tableModel.getData().get(rows[i])).getValue(0);
		}
		return names;
	}
}
