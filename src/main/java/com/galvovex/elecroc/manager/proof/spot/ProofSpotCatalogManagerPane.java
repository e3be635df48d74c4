/*
 * Builds a management panel that lists proofing spot tables fetched through ProofSpotDataManager
 * in a sortable, multi-select table, with a row of buttons for new, edit, delete, import, export
 * and refresh. The constructor lays out the widgets, loads the list through setParamDataToUI, and
 * only then registers the listeners. Each handler calls into ProofSpotDataManager, and the add,
 * delete and import handlers then reload the list through refreshData. Selected rows become table
 * names by indexing the model's data vector with the table's selected row indices.
 */
package com.galvovex.elecroc.manager.proof.spot;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.manager.AbstractManagePane;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.manager.FileInfo;
import com.galvovex.elecroc.model.manager.FileInfoTableModel;
import com.galvovex.elecroc.model.spot.SpotManageConstant;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

/**
 * 打样色水样表管理面板。
 */
public class ProofSpotCatalogManagerPane extends AbstractManagePane
{
	/**
	 * Shared settings object; each label and message is looked up by key, with an English text
	 * passed alongside.
	 */
	private SystemParam param = SystemParam.getInstance();
	
	/**
	 * 打样色水样表
	 */
	private JLabel proofSpotLab;
	
	/**
	 * 打样色水样表列表
	 */
	private JPanel tablePane;
	/**
	 * Sortable view over catalogInfoTableModel, whose FileInfo vector is replaced wholesale on
	 * every reload rather than edited row by row.
	 */
	private SortableTable catalogTable;
	private FileInfoTableModel catalogInfoTableModel;
	
	private JPanel ctrlPane;
	private JButton addBtn;
	private JButton delBtn;
	private JButton editBtn;
	private JButton importBtn;
	/**
	 * 导出
	 */
	private JButton exportBtn;
	private JButton refreshBtn;
	
	/**
	 * 构造函数。
	 */
	public ProofSpotCatalogManagerPane()
	{
		// Listeners are registered last, so the buttons they attach to already exist and the first
		// data load triggers no handlers.
		initialize();
		setParamDataToUI(null, null);
		regListeners();
	}

	/**
	 * 初始化当前面板的界面组件。
	 */
	private void initialize()
	{
		this.proofSpotLab = new JLabel(param.getString("proofmngr.spot.spottable", "Proofing spot table"));
		this.catalogInfoTableModel = new FileInfoTableModel();
		this.catalogTable = new SortableTable(catalogInfoTableModel);
		this.catalogTable.enableSort();
		// Multiple selection is what lets delete act on a batch and lets export switch to the zip
		// path when more than one row is picked.
		this.catalogTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// Double-clicking a row opens the editor, which is the same action as the Edit button.
		this.catalogTable.addMouseListener(new TableMouseListener());
		this.tablePane = ECTablePane.createTablePane(this.catalogTable);
		
		this.addBtn = new JButton(param.getString("command.new", "New"));
		this.delBtn = new JButton(param.getString("command.delete", "Delete"));
		this.editBtn = new JButton(param.getString("command.edit", "Edit"));
		this.importBtn = new JButton(param.getString("command.import", "Import"));
		this.exportBtn = new JButton(param.getString("command.export", "Export"));
		this.refreshBtn = new JButton(param.getString("command.refresh", "Refresh"));
		// Buttons are shown in this order: new, edit, delete, import, export, refresh. This
		// differs from the order the fields are declared in.
		this.ctrlPane = createCtrlPane(addBtn, editBtn, delBtn, importBtn, exportBtn, refreshBtn);
		
		this.setLayout(new GridBagLayout());
		// The label goes at the left of row 0 and the button group at the right. The table spans
		// both columns of row 1 with weight 1, so it takes all the extra space when the panel
		// grows.
		this.add(proofSpotLab, new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
		this.add(ctrlPane, new GridBagConstraints(1, 0, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
		this.add(tablePane, new GridBagConstraints(0, 1, 2, 1, 1, 1,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		this.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	}
	
	/**
	 * 创建控制面板。
	 */
	private JPanel createCtrlPane(JButton... btns)
	{
		JPanel pane = new JPanel(new BorderLayout());
		// Docking the button group EAST keeps it right-aligned however wide the control pane
		// becomes.
		pane.add(ControlUtil.createGroupOfButtonPane(btns), BorderLayout.EAST);
		return pane;
	}
	
	/**
	 * No-op, so this panel writes nothing back into the parameter data.
	 */
	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramData)
	{
	}

	@ImplementsInterface
	public void regListeners()
	{
		this.addBtn.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// The dialog result is read as soon as setVisible returns, so the dialog must
				// already be closed by then.
				JFrame owner = UIUtil.getTopFrame(ProofSpotCatalogManagerPane.this);
				String title = param.getString("proofmngr.spot.newtable", "New proofing spot table");
				ProofSpotCatalogEditDlg catalogDlg = new ProofSpotCatalogEditDlg(owner, title);
				catalogDlg.setSize(840, 500);
				UIUtil.setCenterLocation(owner, catalogDlg);
				catalogDlg.setVisible(true);
				if(!catalogDlg.isOperationAbandoned())
				{
					ProofSpotCatalogData spotCatalog = catalogDlg.getCatalogData();
					// The new table is saved on the server, and the list is reloaded from the
					// server so that it appears.
					ProofSpotDataManager.saveCatalogData(spotCatalog);
					refreshData();
				}
			}
		});
		this.delBtn.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Shows a warning and stops when no row is selected.
				if(!checkSelectedCatalog())
				{
					return;
				}
				String title = param.getString("message.remove.confirmTitle", "Confirm File Delete");
				String message = param.getString("proofmngr.spot.confirmdel",
							"Are you sure to delete the selected spot table?");
				int r = JOptionPane.showConfirmDialog(ProofSpotCatalogManagerPane.this,
							message, title, JOptionPane.OK_CANCEL_OPTION);
				if(r != JOptionPane.OK_OPTION)
				{
					return;
				}
				// Names are read from the model by view row index; sorting reorders the model's own
				// rows, so the two orders match.
				String[] catNames = getSelectedNames();
				for(int n = 0; n < catNames.length; n++)
				{
					String catName = catNames[n];
					// The system proof-line table's display name, and any name equal to "Default"
					// ignoring case, are refused with a warning while the loop goes on. For
					// example, selecting "default" and "Red" deletes Red and warns once.
					if(!catName.equals(SpotManageConstant.getProofLineSpotTableDispalyName()) && !catName.equalsIgnoreCase("Default"))
					{
						ProofSpotDataManager.deleteCatalog(catName);
					}
					else
					{
						message = "\"" + catName + "\" " + 
								param.getString("proofmngr.spot.cannotdel","The spot table is reserved by system and can't be deleted!");
						JOptionPane.showMessageDialog(ProofSpotCatalogManagerPane.this, 
								message, title, JOptionPane.WARNING_MESSAGE);
					}
				}
				// Reloads once after the whole batch rather than after each deletion.
				refreshData();
			}
		});
		this.editBtn.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				if(!checkSelectedCatalog())
				{
					return;
				}
				editSpotTable();
			}
		});
		//--导入
		this.importBtn.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				JFrame frame=UIUtil.getTopFrame(ProofSpotCatalogManagerPane.this);
				ProofSpotDataManager.importProofSpotTable(frame);
				refreshData();
			}
		});
		//--导出
		this.exportBtn.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				if(!checkSelectedCatalog())
				{
					return;
				}
				// A single row exports one .pspt file. Two or more rows are bundled into one .pstz
				// zip.
				if(catalogTable.getSelectedRowCount()==1)
				{
					String catalogName=getSelectedCatalogName();
					ProofSpotDataManager.exportProofSpotTable(ProofSpotCatalogManagerPane.this,catalogName);
				}
				else
				{
					String[] names=getSelectedNames();
					ProofSpotDataManager.zipSpotTable(ProofSpotCatalogManagerPane.this,names);
					
				}
				
				
				
			}
		});
		this.refreshBtn.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				refreshData();
			}
		});
	}
	
	/**
	 * 列表数据刷新。
	 */
	private void refreshData()
	{
		// Same reload as setParamDataToUI, but it also revalidates the table so its row count and
		// size are recomputed.
		Vector<FileInfo> cataList = ProofSpotDataManager.getProofSpotFileList();
		this.catalogInfoTableModel.setData(cataList);
		catalogInfoTableModel.fireTableDataChanged();
		this.catalogTable.revalidate();
		this.tablePane.validate();
	}
	
	/**
	 * 编辑已选中的水样表。
	 */
	private void editSpotTable()
	{
		JFrame owner = UIUtil.getTopFrame(this);
		String title = param.getString("proofmngr.spot.edittable", "Edit spot table");
		// Reached from the Edit button, after checkSelectedCatalog, and from a double-click; both
		// paths refuse a selection of more than one row.
		if(this.catalogTable.getSelectedRowCount() > 1)
		{
			String message = param.getString("proofmngr.spot.selectone", "Please select only one spot table!");
			JOptionPane.showMessageDialog(this, message, title, JOptionPane.WARNING_MESSAGE);
			return;
		}
		String fileName = getSelectedCatalogName();
		ProofSpotCatalogData data = null;
		try
		{
			// A load failure is only printed, and the editor is not opened.
			data = ProofSpotDataManager.getCatalogData(fileName);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return;
		}
		if(data == null)
		{
			return;
		}
		ProofSpotCatalogEditDlg catalogDlg = new ProofSpotCatalogEditDlg(owner, title, data);
		catalogDlg.setSize(900, 520);
		UIUtil.setCenterLocation(owner, catalogDlg);
		catalogDlg.setVisible(true);
		// Saves only when the user confirmed; a cancelled dialog leaves the server copy unchanged.
		if(!catalogDlg.isOperationAbandoned())
		{
			data = catalogDlg.getCatalogData();
			ProofSpotDataManager.saveCatalogData(data);
		}
	}
	
	/**
	 * 检查是否选中水样表。如果没有选中任何行，则弹出提示信息。
	 * @return 如果没有选中任何行，则返回false；否则返回true。
	 */
	private boolean checkSelectedCatalog()
	{
		// getSelectedRow returns -1 when nothing is selected.
		if(this.catalogTable.getSelectedRow() < 0)
		{
			String message = param.getString("proofmngr.spot.selecttable", "Please select spot table!");
			String title = param.getString("profile.alertitle", "Warning");
			JOptionPane.showMessageDialog(this, message, title, JOptionPane.WARNING_MESSAGE);
			return false;
		}
		return true;
	}
	
	private String getSelectedCatalogName()
	{
		int r = this.catalogTable.getSelectedRow();
		// Uses the lowest selected view row directly as an index into the model's data vector.
		return ((FileInfo) this.catalogInfoTableModel.getData().get(r)).getFileName();
	}
	private String [] getSelectedNames()
	{
		int[] rs=this.catalogTable.getSelectedRows();
		String[] names=new String[rs.length];
		for(int n=0;n<rs.length;n++)
		{
			// Builds names in ascending row order, one per selected row, so its length equals
			// getSelectedRowCount.
			names[n]=((FileInfo) catalogInfoTableModel.getData().get(rs[n])).getFileName();
		}
		return names;
	}
	
	/**
	 * 表格鼠标响应类。
	 */
	private class TableMouseListener extends MouseAdapter
	{
		@Override
		public void mouseReleased(MouseEvent e)
		{
			// Only a click count of exactly 2 opens the editor; a third rapid click reports 3 and
			// is ignored.
			if(e.getClickCount() == 2)
			{
				int row = catalogTable.rowAtPoint(new Point(e.getX(), e.getY()));
				// rowAtPoint returns -1 for a click below the last row, so double-clicking empty
				// table space does nothing.
				if(row == -1)
				{
					return;
				}
				editSpotTable();
			}
		}
	}

	@ImplementsInterface
	public void removeListeners()
	{
	}

	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData, IProperties properties)
	{
		// Both arguments are ignored; the list always comes from the server. The constructor calls
		// this with nulls.
		Vector<FileInfo> data = ProofSpotDataManager.getProofSpotFileList();
		this.catalogInfoTableModel.setData(data);
		this.catalogInfoTableModel.fireTableDataChanged();
		this.tablePane.validate();
	}
}
