/*
 * Swing panel that lists the server's proof tone curves of the type chosen in a combo box ("CMYK"
 * or "Spot"), with New, Edit, Delete, Import, Export and Refresh buttons. Every action calls
 * ProofCurveDataManager static methods, and actions that change the server reload the table
 * through refreshData, which re-reads the list for getCurveType(). The constructor fills the combo
 * box and loads data before regListeners attaches listeners, so the first addItem calls do not
 * trigger an extra refresh. Double-clicking a row opens the same edit dialog as the Edit button.
 */
package com.galvovex.elecroc.manager.proof.curve;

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
import com.galvovex.elecroc.model.curve.CurveType;
import com.galvovex.elecroc.model.manager.FileInfo;
import com.galvovex.elecroc.model.manager.FileInfoTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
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
 * <p>校样调子曲线管理面板类</p>
 */
public class ProofCurveManagePane extends AbstractManagePane {
	private SystemParam param = SystemParam.getInstance();

	private JPanel topPane;
	private JLabel curveTypeLab;
	/**
	 * Holds the plain strings "CMYK" and "Spot"; both getCurveType and zipCurve rely on that exact
	 * text.
	 */
	private JComboBox curveTypeBox;
	
	private JPanel tablePane;
	private SortableTable curveFileTable;
	/**
	 * Holds FileInfo rows; the selection helpers index its data list by the table's row numbers.
	 */
	private FileInfoTableModel tableModel;
	
	private JPanel ctrlPane;
	private JButton addBtn;
	private JButton editBtn;
	private JButton importBtn;
	private JButton exportBtn;
	private JButton delBtn;
	private JButton refreshBtn;
	
	public ProofCurveManagePane() {
		initialize();
		this.setParamDataToUI(null, null);
		regListeners();
	}
	
	private void initialize() {
		topPane = new JPanel(new BorderLayoutExt(5, 0));
		ControlUtil.setStyle(topPane, "GroupPanelStyle");
		
		curveTypeLab = new JLabel(param.getString("proofmngr.curve.curveType", "Curve Type"));
		curveTypeBox = new JComboBox();
		topPane.add(curveTypeBox, BorderLayout.EAST);
		topPane.add(curveTypeLab, BorderLayout.EAST);
		
		// table pane
		tableModel = new FileInfoTableModel();
		curveFileTable = new SortableTable(tableModel);
		curveFileTable.enableSort();
		// Multiple selection lets Delete and Export act on several curves at once, while Edit
		// refuses more than one.
		curveFileTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		curveFileTable.addMouseListener(new TableMouseListener());
		tablePane = ECTablePane.createTablePane(curveFileTable);
		
		// operations
		addBtn = new JButton(param.getString("command.new", "New"));
		editBtn = new JButton(param.getString("command.edit", "Edit"));
		delBtn = new JButton(param.getString("command.delete", "Delete"));
		importBtn = new JButton(param.getString("command.import", "Import"));
		exportBtn = new JButton(param.getString("command.export", "Export"));
		refreshBtn = new JButton(param.getString("command.refresh", "Refresh"));
		JPanel ctrlPane = createCtrlPane(addBtn, editBtn, delBtn,
			importBtn, exportBtn, refreshBtn);
		
		setLayout(new BorderLayoutExt(0, 10));
		this.add(topPane, BorderLayout.NORTH);
		this.add(ctrlPane, BorderLayout.NORTH);
		this.add(tablePane, BorderLayout.CENTER);
		this.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	}
	
	private JPanel createCtrlPane(JButton ... btns) {
		JPanel pane = new JPanel(new BorderLayout());
		pane.add(ControlUtil.createGroupOfButtonPane(btns), BorderLayout.EAST);
		return pane;
	}
	
	@ImplementsInterface
	public void removeListeners() {
	}

	@Override
	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		// The first addItem selects "CMYK", which matches the CMYK list loaded below.
		curveTypeBox.addItem("CMYK");
		curveTypeBox.addItem("Spot");
		
		Vector<FileInfo> data = ProofCurveDataManager.getProofCurveFileList(
			CurveType.PROOF_TONE_CMYK);
		tableModel.setData(data);
		tableModel.fireTableDataChanged();
		tablePane.validate();
	}

	@Override
	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramData) {
	}
	
	@ImplementsInterface
	public void regListeners() {
		addBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Sets the dialog height by type: 460 for CMYK and 420 for Spot.
				boolean isCMYK = curveTypeBox.getSelectedItem().toString().equals("CMYK");
				CurveType curveType = getCurveType();
				// The same object given to the dialog is saved afterwards, so the dialog must
				// leave its edits in it. The save result is not checked, and the table is
				// refreshed regardless.
				ProofToneCurve curve = new ProofToneCurve(curveType);
				JFrame owner = UIUtil.getTopFrame(ProofCurveManagePane.this);
				String title = param.getString("proofmngr.curve.newcurve",
					"New proofing tune curve");
				ToneEditDlg editDlg = new ToneEditDlg(owner, title, curveType, curve, false);
				int h = isCMYK ? 460 : 420;
				editDlg.setSize(518, h);
				UIUtil.setCenterLocation(owner, editDlg);
				
				editDlg.setVisible(true);
				if (!editDlg.isOpeartionAbandoned()) {
					ProofCurveDataManager.saveProofToneCurve(curve);
					refreshData();
				}
			}
		});
		
		editBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!checkSelectedCurve()) return;
				editCurve();
			}
		});
		
		importBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JFrame frame = UIUtil.getTopFrame(ProofCurveManagePane.this);
				if (ProofCurveDataManager.importProofCurve(frame, getCurveType())) {
					refreshData();
				}
			}
		});
		
		exportBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!checkSelectedCurve()) return;
				// One row is exported as a single .pcrv file by the server. Several rows go into a
				// .pcvz zip, which is given the combo text rather than a CurveType because
				// zipCurve builds a resource path from it.
				if (curveFileTable.getSelectedRowCount() == 1) {	//选中的是单个曲线文件时：文件导出
					String curveName = getSelectedCurveName();
					ProofCurveDataManager.exportProofCurve(ProofCurveManagePane.this,
							curveName, getCurveType());
				}else{	//选中的是多个曲线文件
					String[] names=getSelectedNames();
					ProofCurveDataManager.zipCurve(ProofCurveManagePane.this,names,curveTypeBox.getSelectedItem().toString());
				}
			}
		});
		
		delBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!checkSelectedCurve()) return;
				
				String msg = param.getString("message.remove.confirm",
				"Are you sure you want to delete the selected file?");
				String title = param.getString("message.remove.confirmTitle", "Confirm File Delete");
				int r = JOptionPane.showConfirmDialog(ProofCurveManagePane.this, msg, title,
					JOptionPane.YES_NO_OPTION);
				
				// Reads the names before the answer is checked. One confirmation covers every
				// selected row; each "Default" shows a tip and is skipped, the rest are removed
				// one by one with results ignored, and a single refresh follows.
				String[] catNames=getSelectedNames();
				if (r == JOptionPane.YES_OPTION) {
					for(int n=0;n<catNames.length;n++){
						String catName=catNames[n];
						if (catName.equals("Default")) {
							String msg2 = param.getString(
								"proofmngr.curve.delcurveerror", "Default curve can't be deleted!");
							DialogUtil.showTipDlg(ProofCurveManagePane.this, msg2);
						} else {
							ProofCurveDataManager.removeProofCurve(catName, getCurveType());
						}
					}
					refreshData();
				}
			}
		});
		
		refreshBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refreshData();
			}
		});
		
		// Switching the type reloads the list for the newly chosen type.
		curveTypeBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refreshData();
			}
		});
	}
	
	private void editCurve() {
		String title = param.getString("proofmngr.curve.editcurve", "Edit proofing tune curve");
		// Editing works on one curve only.
		if (curveFileTable.getSelectedRowCount() > 1) {
			String message = param.getString("proofmngr.spot.selectone",
				"Please select only one spot color table!");
			JOptionPane.showMessageDialog(this, message, title,
				JOptionPane.WARNING_MESSAGE);
			return;
		}

		CurveType curveType = getCurveType();
		JFrame owner = UIUtil.getTopFrame(this);
		String selectedCurve = getSelectedCurveName();
		// If loading fails, getProofToneCurve returns an empty curve of this type, so the dialog
		// opens empty instead of failing.
		ProofToneCurve curveData = ProofCurveDataManager.getProofToneCurve(selectedCurve, curveType);
		ToneEditDlg editDlg = new ToneEditDlg(owner, title, curveType, curveData, true);
		editDlg.setSize(new Dimension(540, 500));
		UIUtil.setCenterLocation(owner, editDlg);

		editDlg.setVisible(true);
		if (!editDlg.isOpeartionAbandoned()) {
			ProofCurveDataManager.saveProofToneCurve(curveData);
			refreshData();
		}
	}
	
	/**
	 * 刷新表格，重新读取数据。
	 */
	private void refreshData() {
		// Replaces the whole model data and fires a full table change.
		Vector<FileInfo> data = ProofCurveDataManager.getProofCurveFileList(getCurveType());
		tableModel.setData(data);
		tableModel.fireTableDataChanged();
		tablePane.validate();
	}

	// 根据当前的文件类别选择框的分类，转换成加网曲线类别代码。
	private CurveType getCurveType() {
		// Any text other than "CMYK" maps to the spot type.
		if (curveTypeBox.getSelectedItem().toString().equals("CMYK")) {
			return CurveType.PROOF_TONE_CMYK;
		}
		return CurveType.PROOF_TONE_SPOT;
	}
	
	/**
	 * 检查是否在表格中选择了行。如果没有，给出对话框提示。
	 * @return 真：已选择行；假：未选择。
	 */
	private boolean checkSelectedCurve() {
		// getSelectedRow returns -1 when nothing is selected, and the first selected row
		// otherwise.
		int row = curveFileTable.getSelectedRow();
		if (row < 0) {
			String message = param.getString("proofmngr.curve.selectCurve",
				"Please select curve");
			DialogUtil.showTipDlg(this, message);
			return false;
		}
		return true;
	}
	
	// 取得表格中所选中的加网曲线名称。
	private String getSelectedCurveName() {
		// Uses the first selected row; every caller has already passed checkSelectedCurve, so row
		// is never -1 here.
		int row = curveFileTable.getSelectedRow();
		FileInfo info = (FileInfo) tableModel.getData().get(row);
		return info.getFileName();
	}
	
	private String[] getSelectedNames() {
		// getSelectedRows gives the selected indices in ascending order, so the names follow the
		// table order.
		int[] rs = curveFileTable.getSelectedRows();
		String[] names = new String[rs.length];
		for (int n = 0; n < rs.length; ++n) {
			names[n] = ((FileInfo) tableModel.getData().get(rs[n])).getFileName();
		}
		return names;
	}
	
	/**
	 * <p>校样调子曲线文件列表的鼠标监听器</p>
	 */
	private class TableMouseListener extends MouseAdapter {
		@Override
		public void mouseReleased(MouseEvent e) {
			// Acts only on a double click; rowAtPoint gives -1 for a point below the last row,
			// which is ignored. editCurve then works on the current selection, not on the computed
			// row.
			if (e.getClickCount() == 2) {
				int row = curveFileTable.rowAtPoint(new Point(e.getX(), e.getY()));
				if (row == -1) return;
				editCurve();
			}
		}
	}

}
