/*
 * Swing panel that lists the saved trap profiles of the engine chosen in a combo box, and lets the
 * user create, edit, delete, import, export and reload them. Every action reads the selected
 * TrapProvider and turns it into a numeric type through getPoviderType. It then calls
 * ProfileDataManager for the file work, reloads trapTableModel from getProfileList and lays out
 * trapPane again. Changing the combo box selection runs the same reload. The constructor builds
 * the widgets and fills the table, and only then registers the button and double-click listeners.
 */
package com.galvovex.elecroc.manager.profile.trap;

import com.galvovex.elecroc.common.BorderLayoutExt;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.manager.AbstractManagePane;
import com.galvovex.elecroc.manager.profile.ProfileDataManager;
import com.galvovex.elecroc.manager.profile.ProfileTableModel;
import com.galvovex.elecroc.manager.profile.preflight.PreflightProvider;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.table.TableModel;

public class TrapManagerPane extends AbstractManagePane {

	private SystemParam param=SystemParam.getInstance();

	private JPanel trapPane;
	
	/**
	 * Edit and delete read the profile name from column 0, while export switches to column 1 when
	 * column 0 carries the profile.time header.
	 */
	private SortableTable trapTable=new SortableTable();
	private ProfileTableModel trapTableModel = new ProfileTableModel();

	private JButton importButton=new JButton(param.getResourceString("command.import"));
	private JButton exportButton=new JButton(param.getResourceString("command.export"));
	private JButton delButton=new JButton(param.getResourceString("command.delete"));
	private JButton refreshButton=new JButton(param.getResourceString("command.refresh"));
	private JButton newButton=new JButton(param.getResourceString("command.new"));
	private JButton editButton=new JButton(param.getResourceString("command.edit"));
	/**
	 * Set by the delete handler to true when any selected row is the protected Default.tfc
	 * profile; it is kept as a field but recomputed on every delete.
	 */
	private boolean bDelete=false;

	private JComboBox      providerBox;
	/**
	 * Items of the combo box; the first constant starts selected, so the first table load uses its
	 * type.
	 */
	private TrapProvider[] providers=TrapProvider.values();
	

	public TrapManagerPane()
	{
		// Order matters: initialize creates providerBox and trapPane, and setParamDataToUI needs
		// both to read the provider type and lay out the loaded list.
		initialize();
		setParamDataToUI(null, null);
		regListeners();
	}
	public TableModel getTrapTableModel()
	{
		return this.trapTable.getModel();
	}
	

	private void initialize()
	{
		JPanel panel=new JPanel(new GridBagLayout());
		JLabel lblTrap=new JLabel(param.getResourceString("profile.trap"));
		// Built from the providers array, the box selects its first entry before the listener
		// below is attached, so construction itself triggers no reload.
		this.providerBox=new JComboBox(this.providers);
		this.providerBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				providerBox_actionPerformed(e);
			}
		});

		JLabel lblProvider=new JLabel(param.getString("profile.trap.PoviderLabel","Trap Engine"));
		
		panel.add(lblTrap,       new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		panel.add(lblProvider,   new GridBagConstraints(1, 0, 1, 1, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		panel.add(this.providerBox, new GridBagConstraints(2, 0, 1, 1, 0, 1, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,0,0,0), 0, 0));
		
		ControlUtil.setStyle(panel, "GroupPanelStyle");

	    trapTable.setModel(trapTableModel);
	    trapTable.setRowHeight(20);
	    trapTable.getTableHeader().setReorderingAllowed(false);
	    // Widens the first column, the profile name column used by delete and edit.
	    trapTable.getColumnModel().getColumn(0).setPreferredWidth(400);
	    trapTable.enableSort();
	    trapPane = ECTablePane.createTablePane(trapTable);

	    setLayout(new BorderLayoutExt(0,10));

	    add(panel,"North");
	    add(createCtrlPane(newButton, editButton, delButton, importButton, exportButton, refreshButton), BorderLayout.NORTH);
	    add(trapPane, BorderLayout.CENTER);
	    
	    setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
	}
	
	private void providerBox_actionPerformed(ActionEvent e) {
		this.refreshButton_actionPerformed();
	}
	
	private void importButton_actionPerformed()
	{
		JFrame frame=UIUtil.getTopFrame(this);
		// The import is filed under the selected type with the PROVIDER_ACC provider string; the
		// table is reloaded only when importProfile returns true, so a cancelled or failed import
		// leaves it as it was.
		if(ProfileDataManager.importProfile(frame, getPoviderType(), PreflightProvider.PROVIDER_ACC.toString()))
		{
			trapTableModel.setData(ProfileDataManager.getProfileList(getPoviderType()));
			trapPane.doLayout();
		}
	}

	private void exportButton_actionPerformed()
	{
	    // Three cases: no selection shows a warning, one selected row exports that single profile,
	    // and several rows are zipped into one export.
	    int count=trapTable.getSelectedRowCount();
	    if(count==0)
	    {
	      //Show alert if there is no item selected
	      JOptionPane.showMessageDialog(null,param.getResourceString("profile.alertblank"),param.getResourceString("profile.alertitle"),JOptionPane.WARNING_MESSAGE);
	    }
	    else if(count==1)
	    {
	      //Export single file
	      String name=getSelectedProfileName();
	      // getSelectedProfileName returns null when the selection is not exactly one row, and it
	      // has already shown the warning in that case.
	      if(name!=null)
	      {
	        ProfileDataManager.exportProfile(name, getPoviderType(), PreflightProvider.PROVIDER_ACC.toString(), 0);
	      }
	    }
	    else if(count>1)
	    {
	      //compress the selected files and export
	      String names[]=getSelectNames();
	      ProfileDataManager.zipProfile(names, getPoviderType(),PreflightProvider.PROVIDER_ACC.toString(), 0);
	    }
	}

	private void delButton_actionPerformed()
	{
		if(trapTable.getSelectedRowCount()!=0)
		{
			int[] rows=trapTable.getSelectedRows();
			for(int i=0;i<rows.length;i++)
			{
				// The loop stops at the first selected row whose column-0 name equals Default.tfc,
				// ignoring case, so bDelete ends true if any selected row is that profile;
				// selecting a.tfc and DEFAULT.TFC together blocks the whole deletion.
				if("Default.tfc".equalsIgnoreCase(trapTable.getValueAt(rows[i],0).toString()))
					bDelete=true;
				else
					bDelete=false;
				if(bDelete)break;
			}
	
			if(bDelete)
			{
				JOptionPane.showMessageDialog(null,param.getResourceString("profile.trap.forbid"),param.getResourceString("word.warn"),JOptionPane.WARNING_MESSAGE);
				return;
			}

			int result=JOptionPane.showConfirmDialog(null,param.getResourceString("profile.alertdel"),param.getResourceString("message.remove.confirmTitle"),JOptionPane.OK_CANCEL_OPTION);
			// The dialog uses OK_CANCEL_OPTION, and OK returns 0, the same value as YES_OPTION, so
			// OK proceeds while Cancel or closing the dialog does nothing.
			if(result==JOptionPane.YES_OPTION)
			{
				deleteSelectedProfile(getPoviderType());
			}
		}
		else
		{
			JOptionPane.showMessageDialog(null,param.getResourceString("profile.alertblank"),param.getResourceString("profile.alertitle"),JOptionPane.WARNING_MESSAGE);
		}
	}

	private void refreshButton_actionPerformed()
	{
		trapTableModel.setData(ProfileDataManager.getProfileList(getPoviderType()));
		trapPane.doLayout();
	}
	public void forceRefreshTable()
	{
		refreshButton_actionPerformed();
	}
	private void newButton_actionPerformed()
	{
		// New mode (true) opens the editor on a fresh parameter object for the selected type.
		AbstractTrapParameter trapParam = AbstractTrapParameter.getInstance(getPoviderType());
		ITrapParameterPane    paramPane = AbstractTrapPane.getInstance(getPoviderType(), this, true, trapParam);
		int val = paramPane.showDialog(this);
		if(val==JOptionPane.OK_OPTION)
		{
			String stype=ProfileDataManager.typeToString(getPoviderType());
			// For FOUNDER the || short-circuits, so doUpload is skipped and the list is reloaded
			// directly; any other provider reloads only after its parameter file uploads under the
			// type string and the provider's display name.
			if(getTrapProvider()==TrapProvider.FOUNDER
					|| ProfileDataManager.doUpload(trapParam.getParamFile(), stype, getTrapProvider().toString(),true))
			{
				trapTableModel.setData(ProfileDataManager.getProfileList(getPoviderType()));
				trapPane.doLayout();
			}
		}
	}
	private void editButton_actionPerformed()
	{
		// Editing needs exactly one selected row; a double-click on the table also lands here.
		if(trapTable.getSelectedRowCount()!=1)
		{
			JOptionPane.showMessageDialog(null,param.getResourceString("profile.alertblank"),param.getResourceString("profile.alertitle"),JOptionPane.WARNING_MESSAGE);
			return;
		}
		int row=trapTable.getSelectedRow();
		String name=(String)trapTable.getValueAt(row,0);
		
		// cache local files.
		if(ProfileDataManager.doDownload(name, getTrapProvider().getTypeString(),PreflightProvider.PROVIDER_ACC.toString())==false)
		{
			// A failed download aborts before the cached file is read or any dialog opens.
			return;
		}
		// The profile is read from the downloaded copy at ../temp/<name>, a path relative to the
		// working directory, and false opens the editor in edit mode.
		AbstractTrapParameter trapParam=AbstractTrapParameter.getInstance(getPoviderType(),new File("../temp/"+name));	
		ITrapParameterPane    paramPane=AbstractTrapPane.getInstance(getPoviderType(), this, false,trapParam);
		int val=paramPane.showDialog(this);
		if(val==JOptionPane.OK_OPTION)
		{
			ProfileDataManager.typeToString(getPoviderType());
		}
	}
	private JPanel createCtrlPane(JButton ...btns)
	{
		JPanel pane=new JPanel(new BorderLayout());
		pane.add(ControlUtil.createGroupOfButtonPane(btns),BorderLayout.EAST);
		return pane;
	}

	private void deleteSelectedProfile(int type)
	{
	    int cols[]=trapTable.getSelectedRows();
	    // Rows are removed from the highest index to the lowest so that each removal does not
	    // shift the indices still to be visited; with rows 1 and 3 selected, row 3 goes first and
	    // row 1 still points at the same profile.
	    for(int i=cols.length-1;i>=0;i--)
	    {
	      String s=(String)trapTable.getValueAt(cols[i],0);
	      // The stored profile is deleted first, then its row is dropped from the model by name.
	      ProfileDataManager.deleteProfile(type, s);
	      trapTableModel.remove(s);
	      trapPane.doLayout();
	    }
	}

	private String getSelectedProfileName()
	{
	    String name=null;
	    if(trapTable.getSelectedRowCount()!=1)
	    {
	      JOptionPane.showMessageDialog(null,param.getResourceString("profile.alertblank"),param.getResourceString("profile.alertitle"),JOptionPane.WARNING_MESSAGE);
	    }
	    else
	    {
	      int row=trapTable.getSelectedRow();
	      String str = trapTable.getColumnName(0);
	      int cindex=0;
	      // If column 0 carries the localized profile.time header, the name is taken from column 1
	      // instead.
	      if(str.equals(param.getString("profile.time", "修改时间"))){
	     	 cindex = 1;
	      }
	      name=(String)trapTable.getValueAt(row,cindex);
	    }
	    return name;
	}

	private String[] getSelectNames()
	{
	    int rows[]=trapTable.getSelectedRows();
	    String names[]=new String[rows.length];
		String str = trapTable.getColumnName(0);
		int cindex=0;
	    
	    for(int i=0;i<rows.length;i++)
	    {
	      // Same header check as in getSelectedProfileName; it gives the same result on every
	      // pass.
	      if(str.equals(param.getString("profile.time", "修改时间"))){
	     	 cindex = 1;
	      }
	      names[i]=(String)trapTable.getValueAt(rows[i],cindex);
	    }

		return names;
	}
	public void getParamDataFromUI(IParamData paramData)
	{
		
	}

	/**
	 * Called once from the constructor; each call adds another listener to every button and to the
	 * table.
	 */
	public void regListeners()
	{
	    importButton.addActionListener(new ActionListener()
	    {
	      public void actionPerformed(ActionEvent evt)
	      {
	      	importButton_actionPerformed();
	      }
	    });
	    exportButton.addActionListener(new ActionListener()
	    {
	      public void actionPerformed(ActionEvent evt)
	      {
	      	exportButton_actionPerformed();
	      }
	    });
	    delButton.addActionListener(new ActionListener()
	    {
	      public void actionPerformed(ActionEvent evt)
	      {
	      	delButton_actionPerformed();
	      }
	    });
	    refreshButton.addActionListener(new ActionListener()
	    {
	      public void actionPerformed(ActionEvent evt)
	      {
	      	refreshButton_actionPerformed();
	      }
	    });
	    newButton.addActionListener(new ActionListener()
	    {
	      public void actionPerformed(ActionEvent evt)
	      {
	    	  newButton_actionPerformed();
	      }
	    });
	    editButton.addActionListener(new ActionListener()
	    {
	      public void actionPerformed(ActionEvent evt)
	      {
	    	  editButton_actionPerformed();
	      }
	    });
	    trapTable.addMouseListener(new MouseAdapter()
	    {
	      @Override
		public void mouseClicked(MouseEvent evt)
	      {
	        // A double-click anywhere on the table acts like the Edit button, so it too needs
	        // exactly one selected row.
	        if(evt.getClickCount()==2)
	        {
	        	editButton_actionPerformed();
	        }
	      }
	    });
	}
	
	public void removeListeners()
	{
		
	}

	/**
	 * Both arguments are ignored; the table is refilled from the profile list of the currently
	 * selected provider.
	 */
	public void setParamDataToUI(IParamData paramData,IProperties properties)
	{
		trapTableModel.setData(ProfileDataManager.getProfileList(getPoviderType()));
		trapTableModel.fireTableDataChanged();
		trapPane.validate();
	}
	
	private TrapProvider getTrapProvider()
	{
		return (TrapProvider)this.providerBox.getSelectedItem();
	}
	/**
	 * Numeric profile type of the selected engine, for example 4 for FOUNDER.
	 */
	private int getPoviderType()
	{
		TrapProvider provider=getTrapProvider();
		return provider.getTypeID();
	}
}
