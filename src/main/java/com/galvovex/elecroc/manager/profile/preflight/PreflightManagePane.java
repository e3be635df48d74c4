/*
 * Builds a two-part Swing pane for managing preflight profiles held by ProfileDataManager: the top
 * table lists preflight profiles for the provider picked in a combo box, and the bottom table
 * lists action lists. Integer type codes pick the list: 0 for Enfocus preflight profiles, 2 for
 * action lists and 3 for AC&C profiles. The same code selects the table, the ProfileTableModel and
 * the ProfileDataManager call. Button handlers import, export, delete, refresh, create or edit
 * profiles, then reload the affected model from ProfileDataManager and re-lay out its pane.
 */
package com.galvovex.elecroc.manager.profile.preflight;

import com.galvovex.elecroc.common.BorderLayoutExt;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.manager.AbstractManagePane;
import com.galvovex.elecroc.manager.profile.ProfileDataManager;
import com.galvovex.elecroc.manager.profile.ProfileTableModel;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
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

//Preflight Profile管理器
public class PreflightManagePane extends AbstractManagePane {
    /**
     * Shared settings singleton; every button and label text here is looked up through it as a
     * resource string.
     */
    private static SystemParam param = SystemParam.getInstance();

    private JPanel topPane = new JPanel();
    private JPanel bottomPane = new JPanel();
    
    private JComboBox providerBox;
    /**
     * Display names that fill the provider combo box; getCurrentProfileType and
     * getProviderFromDisplayName compare the selected item against these entries.
     */
    private final String[] providers = {"Enfocus"};
    
    private JPanel preflightPane;
    private JPanel actionListPane;
    
    private SortableTable preflightTable = new SortableTable();
    private SortableTable actionListTable = new SortableTable();
    private JLabel actionListLabel = new JLabel(param.getResourceString("profile.actionlist"));
    
    /**
     * One model per type code: preflightModel_pitstop holds type 0, preflightModel_acc type 3 and
     * actionListModel_pitstop type 2, and preflightTable switches between the first two.
     */
    private ProfileTableModel preflightModel_pitstop = new ProfileTableModel();
    private ProfileTableModel preflightModel_acc = new ProfileTableModel();
    private ProfileTableModel actionListModel_pitstop = new ProfileTableModel("profile.actionName");
    
    /**
     * Buttons ending in 1 serve the top preflight pane and buttons ending in 2 the bottom
     * action-list pane; regListeners wires each pair to its own handler.
     */
    private JButton delButton1 = new JButton(param.getResourceString("command.delete"));
    private JButton delButton2 = new JButton(param.getResourceString("command.delete"));
    private JButton refreshButton1 = new JButton(param.getResourceString("command.refresh"));
    private JButton refreshButton2 = new JButton(param.getResourceString("command.refresh"));
    
    /**
     * New and edit apply only to AC&C profiles; the provider handler shows them for AC&C and hides
     * them for Enfocus.
     */
    private JButton newProfileBtn_acc = new JButton(param.getResourceString("command.new"));
    private JButton editProfileBtn_acc = new JButton(param.getResourceString("command.edit"));
    private JButton importButton1 = new JButton(param.getResourceString("command.import"));
    private JButton importButton2 = new JButton(param.getResourceString("command.import"));
    private JButton exportButton1 = new JButton(param.getResourceString("command.export"));
    private JButton exportButton2 = new JButton(param.getResourceString("command.export"));

    
    /**
     * 默认构造函数
     */
    public PreflightManagePane() {
        // Order matters: initialize creates providerBox, which setParamDataToUI then selects, and
        // listeners are added last so loading data does not trigger any button handler.
        initialize();
        setParamDataToUI(null, null);
        regListeners();
    }

    /**
     * Maps a type code to its model, e.g. 3 gives preflightModel_acc; any code other than 0, 2 or
     * 3 (such as 1) returns null.
     */
    public TableModel getPreflightTableModel(int type) {
		TableModel model = null;
		if (type == 0) {
			model = preflightModel_pitstop;
		} else if (type == 2) {
			model = actionListModel_pitstop;
		}else if (type == 3) {
			model = preflightModel_acc;
		}
		return model;
	}
    
    /**
     * 窗体初始化
     */
    private void initialize() {

        this.topPane.setLayout(new BorderLayoutExt(0, 10));
        this.bottomPane.setLayout(new BorderLayoutExt(0, 10));
        
        // One column with as many rows as components, so the top and bottom panes split the height
        // equally with a 20-pixel gap.
        setLayout(new GridLayout(0, 1, 0, 20)); //增加组件之间的距离
        add(this.topPane);
        add(this.bottomPane);

        preflightTable.setRowHeight(20);
        actionListTable.setRowHeight(20);
        
        preflightTable.setModel(preflightModel_pitstop);
        actionListTable.setModel(actionListModel_pitstop);
        
        // The loop runs once, so only column 0, the profile name, is widened to 400.
        for(int i = 0; i < 1; i++)
        	preflightTable.getColumnModel().getColumn(i).setPreferredWidth(400);
        
        for(int i = 0; i < 1; i++)
        	actionListTable.getColumnModel().getColumn(i).setPreferredWidth(400);
        
        preflightTable.enableSort();
        actionListTable.enableSort();
        
        // Each table is wrapped by ECTablePane; the handlers later call doLayout on these wrappers
        // after a model changes.
        preflightPane = ECTablePane.createTablePane(preflightTable);
        actionListPane = ECTablePane.createTablePane(actionListTable);

        this.topPane.add(preflightPane, "Center");
        this.bottomPane.add(actionListPane, "Center");
        
        this.topPane.add(createToolBar(), "North");
        this.topPane.add(createCtrlPane(newProfileBtn_acc, delButton1, importButton1, exportButton1, refreshButton1,
        		editProfileBtn_acc), "North");
    	this.bottomPane.add(createInfoPane(actionListLabel), "North");
    	this.bottomPane.add(createCtrlPane(delButton2, importButton2, exportButton2, refreshButton2), "North");

        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    }

    private JPanel createCtrlPane(JButton... btns) {
        JPanel pane = new JPanel(new BorderLayout());
        pane.add(ControlUtil.createGroupOfButtonPane(btns), BorderLayout.EAST);
        return pane;
    }
    
    private JPanel createInfoPane(JLabel lbl) {
        JPanel pane = new JPanel(new BorderLayout());
        ControlUtil.setStyle(pane, "GroupPanelStyle");
        pane.add(lbl, BorderLayout.WEST);
        return pane;
    }

    private JPanel createToolBar() {
        JPanel panel = new JPanel(new GridBagLayout());
        ControlUtil.setStyle(panel, "GroupPanelStyle");
        panel.setOpaque(false);
        
        // The box is created here rather than as a field initializer, so it exists only after
        // initialize has run.
        providerBox = new JComboBox();
        for (int i=0; i<providers.length; ++i) {
			providerBox.addItem(providers[i]);
		}        
        providerBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                providerBox_actionPerformed();
            }
        });
        
		JLabel lblProvider = new JLabel(param.getResourceString("profile.provider"));
		JLabel lblPreflight = new JLabel(param.getResourceString("profile.preflight"));
		
        // Weight 1.0 on the preflight label takes the spare width, pushing the provider label and
        // box to the right edge.
        panel.add(lblPreflight,
				new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 0, 0, 0), 0, 0));
        
        panel.add(lblProvider,
				new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
						GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(0, 0, 0, 5), 0, 0));
        
		panel.add(providerBox,
				new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(0, 0, 0, 0), 0, 0));
        return panel;
    }
    
    /*
	 * 下拉列表选择事件
	 */
	private void providerBox_actionPerformed() {
		// Swaps the top table's model and the controls for the chosen provider: Enfocus shows the
		// action-list pane and hides new/edit, while AC&C does the reverse.
		if (((String) providerBox.getSelectedItem()).equals("Enfocus")) {
			preflightTable.setModel(preflightModel_pitstop);
			preflightPane.doLayout();
			newProfileBtn_acc.setVisible(false);
			editProfileBtn_acc.setVisible(false);
			bottomPane.setVisible(true);
		} else if (((String) providerBox.getSelectedItem()).equals("AC&C")) {
			preflightTable.setModel(preflightModel_acc);
			preflightPane.doLayout();
			newProfileBtn_acc.setVisible(true);
			editProfileBtn_acc.setVisible(true);
			bottomPane.setVisible(false);
		}
	}
    
    /**
     * 删除所选的Profile
     */
    private void deleteSelectedProfile(int type){
    	// Types 0 and 3 act on the top table and its pane; any other code, in practice 2, acts on
    	// the action-list table.
    	SortableTable st;
        if (type == 0 || type == 3) {
        	st = preflightTable;
        } else {
        	st = actionListTable;
        }
    	
    	ProfileTableModel pm;
    	if (type == 0) {
			pm = preflightModel_pitstop;
		} else if (type == 3) {
			pm = preflightModel_acc;
		}else{
			pm = actionListModel_pitstop;
		}
    	
    	JPanel panel;
    	if(type == 0 || type == 3)
    		panel = preflightPane;
    	else
    		panel = actionListPane;
    	
    	// Despite the name, cols holds selected row indices, and column 0 of each row is read as
    	// the profile name.
    	int[] cols = st.getSelectedRows();
    	
    	// Rows are visited from the highest index down, so removing one row does not shift the
    	// indices of selected rows still to be read below it.
    	for (int i=cols.length-1; i>=0; i--) {
        	String s = (String) st.getValueAt(cols[i], 0);
        	boolean delete = ProfileDataManager.deleteProfile(type, s);
        	// Stops at the first profile the server refuses to delete; profiles already removed in
        	// this loop stay removed.
        	if(!delete){
    			JOptionPane.showMessageDialog(null, 
    					s + param.getResourceString("profile.alertUseing"), 
    					param.getResourceString("profile.alertitle"), JOptionPane.WARNING_MESSAGE);
    			return;
    		}
    		pm.remove(s);
    		panel.doLayout();
        }
    }

     /**
     * 方案导入
     */
    private void importButton1_actionPerformed(){
    	// The raw display name from the box is passed as provider here, unlike export, which maps
    	// it through getProviderFromDisplayName first.
    	int type = getCurrentProfileType();
    	String provider = (String) providerBox.getSelectedItem();
        JFrame frame = UIUtil.getTopFrame(this);
        // The model is reloaded only when the import reports success; type 2 is not handled by
        // this button.
        if (ProfileDataManager.importProfile(frame, type, provider)) {
        	//更新
        	if(type == 0)
    			preflightModel_pitstop.setData(ProfileDataManager.getProfileList(type));
    		else if(type == 3)
    			preflightModel_acc.setData(ProfileDataManager.getProfileList(type));
            this.preflightPane.doLayout();
        }
    }  
    
    private void importButton2_actionPerformed() {
    	// The action-list import always uses type 2 and the PitStop provider, whatever the combo
    	// box shows.
    	int type = 2;
    	String provider = PreflightProvider.PROVIDER_PITSTOP.toString();
        JFrame frame = UIUtil.getTopFrame(this);
        if (ProfileDataManager.importProfile(frame, type, provider)) {
        	//更新
    		actionListModel_pitstop.setData(ProfileDataManager.getProfileList(type));
            this.actionListPane.doLayout();
        }
	}
    
    
    /**
     * 方案导出
     */
    private void exportButton1_actionPerformed() {
    	int type = getCurrentProfileType();
		String[] names = getSelectedProfileName(type);
		// getSelectedProfileName has already warned the user when it returns null, so this handler
		// just returns.
		if (names == null || names.length == 0)
			return;
    	String provider = (String) providerBox.getSelectedItem();
    	provider = getProviderFromDisplayName(provider);
    	
        // A single selection is exported as one profile; two or more are passed together to
        // zipPreflightProfile.
        if (names.length == 1) {
        	ProfileDataManager.exportProfile(names[0], type, provider, 1);
        } else if (names.length > 1) {
        	ProfileDataManager.zipPreflightProfile(names, type, provider, 1);
        }
    }
    
    private void exportButton2_actionPerformed() {
    	int type = 2;
    	String[] fileNames = getSelectedProfileName(type);
    	if (fileNames == null)
    		return;
    	String provider = (String) providerBox.getSelectedItem();
		provider = getProviderFromDisplayName(provider);
		
		if(fileNames.length == 1) {
			ProfileDataManager.exportProfile(fileNames[0], type, provider, 0);
		}else if(fileNames.length > 1){
			// Several action lists go through zipProfile rather than the zipPreflightProfile call
			// used for the top table.
			ProfileDataManager.zipProfile(fileNames, type, provider, 0);
		}
	}
    
    
    //创建新的Preflight预检查文件
    private void newProfileBtn_actionPerformed() {
		// A new profile starts with the file name preflight_profile, and the editor is opened with
		// its second argument set to true, unlike the edit path.
		PreflightParameter preflightCheck = new PreflightParameter();
		preflightCheck.setFileName("preflight_profile");
		PreflightParameterPane editor = new PreflightParameterPane(
				preflightCheck, true, this);
		
		int val = editor.showDialog(this);
		// YES_OPTION means the editor was accepted. Any other value leaves the server and
		// the table unchanged.
		if (val == JOptionPane.YES_OPTION) {
			File file = preflightCheck.getPreflightProfile();
			//获取服务器文件和本地临时文件类型
			String stype = ProfileDataManager.typeToString(getCurrentProfileType());
			//上传服务器并更新界面
			if (ProfileDataManager.doUpload(file, stype, PreflightProvider.PROVIDER_ACC.toString(), true)) {
				preflightModel_acc.setData(ProfileDataManager.getProfileList(3));
				preflightPane.doLayout();
			}
		}
	}
    
    //编辑选择的Preflight预检查文件
    private void editProfileBtn_actionPerformed() {
    	String[] names = getSelectedProfileName(3);
    	if (names == null)
    		return;
    	// Only the first selected profile is edited, even when several rows are selected.
    	String name = names[0];
		if (name != null) {
			//获取服务器文件和本地临时文件类型			
			String stype = ProfileDataManager.typeToString(getCurrentProfileType());
			String provider = (String) providerBox.getSelectedItem();
			provider = getProviderFromDisplayName(provider);
			//从服务器下载Preflight预检查文件
			if (ProfileDataManager.doDownload(name, stype, provider)) {
				// The editor loads the copy just downloaded into ../temp under the profile's name,
				// so the download must succeed first.
				PreflightParameter preflightCheck = new PreflightParameter(new File("../temp/" + name));
				PreflightParameterPane editor = new PreflightParameterPane(
						preflightCheck, false, this);
				int result = editor.showDialog(this);
				if (result == JOptionPane.YES_OPTION) {
					File file = preflightCheck.getPreflightProfile();
					// An accepted edit is uploaded back under the AC&C provider and the type 3
					// list is reloaded to show it.
					if (ProfileDataManager.doUpload(file, stype, PreflightProvider.PROVIDER_ACC.toString(), true)) {
						preflightModel_acc.setData(ProfileDataManager.getProfileList(3));
						preflightPane.doLayout();
					}
				}
			}							
		}else{
			System.out.println("从服务器下载Profile出错!");
		}
	}
    
    /**
     * 刷新界面
     */
    private void refreshButton1_actionPerformed(){
    	int type = getCurrentProfileType();
    	
    	// Reloads only the model for the current provider's type; the action-list model has its
    	// own refresh button.
    	if (type == 0){
    		preflightModel_pitstop.setData(ProfileDataManager.getProfileList(type));	
		} else if(type == 3){
			preflightModel_acc.setData(ProfileDataManager.getProfileList(type));
			System.out.println("preflight_acc");
		}
    	preflightPane.doLayout();
    }
    
    private void refreshButton2_actionPerformed(){
    	actionListModel_pitstop.setData(ProfileDataManager.getProfileList(2));
    	actionListPane.doLayout();
    }
    
    /**
     * 删除操作
     */
    private void delButton1_actionPerformed() {
    	int type = getCurrentProfileType();
    	
    	// With nothing selected the user gets the blank-selection warning instead of a confirm
    	// dialog.
    	if(preflightTable.getSelectedRowCount() != 0) {
    		//是否是默认方案Default.pfc
    		boolean bDelete = false;
    		int[] rows = preflightTable.getSelectedRows();
    		for (int i = 0; i < rows.length; i++) {
				// If any selected row is Default.pfc, compared ignoring case, the whole delete is
				// refused, not just that row.
				if ("Default.pfc".equalsIgnoreCase(preflightTable.getValueAt(rows[i], 0).toString())) {
					bDelete = true;
					break;
				} else {
					bDelete = false;
				}
    		}
    		if (bDelete == true) {
    			JOptionPane.showMessageDialog(null, param.getResourceString("profile.trap.forbid"), param.getResourceString("word.warn"), JOptionPane.WARNING_MESSAGE);
    			return;
    		}
    		int result = JOptionPane.showConfirmDialog(null,
    				param.getResourceString("profile.alertdel"),
    				param.getResourceString("message.remove.confirmTitle"),
    				JOptionPane.OK_CANCEL_OPTION);
    		// The dialog offers OK and Cancel; OK_OPTION and YES_OPTION share the value 0, so
    		// pressing OK passes this check.
    		if(result == JOptionPane.YES_OPTION){
    			deleteSelectedProfile(type);
    		}
    	}else{
    		JOptionPane.showMessageDialog(null, 
    				param.getResourceString("profile.alertblank"), 
    				param.getResourceString("profile.alertitle"), JOptionPane.WARNING_MESSAGE);
    	}
    }
    
    private void delButton2_actionPerformed() {
    	if(actionListTable.getSelectedRowCount() == 0)
    	{
    		JOptionPane.showMessageDialog(null, 
    				param.getResourceString("profile.alertblank"), 
    				param.getResourceString("profile.alertitle"), JOptionPane.WARNING_MESSAGE);
    	}
    	else{
    		int result = JOptionPane.showConfirmDialog(null,
    				param.getResourceString("profile.preflight.delAction"),
    				param.getResourceString("profile.preflight.delAction.confirmTitle"),
    				JOptionPane.OK_CANCEL_OPTION);
    		if(result == JOptionPane.YES_OPTION){
    			// Action lists are deleted as type 2 after their own confirm message; no
    			// Default.pfc check applies here.
    			deleteSelectedProfile(2);
    		}
    	}
    }
    
    //根据ProviderDisplayName获取ProviderName
    private String getProviderFromDisplayName(String provider) {
		// Turns the combo box's display name into the provider string ProfileDataManager expects;
		// the Enfocus entry maps to PROVIDER_PITSTOP.
		if (provider.equals(providers[0])) {
			return PreflightProvider.PROVIDER_PITSTOP.toString();
		} else if (provider.equals(providers[1])) {
			return PreflightProvider.PROVIDER_ACC.toString();
		} else {
			return "";
		}
	}
    
    private int getCurrentProfileType() {
    	// Starts at 0 and returns it for the Enfocus entry; the AC&C entry gives 3.
    	int type = 0;
    	if (providerBox.getSelectedItem().toString().equals(providers[0])) {
    		type = 0;
    	} else if (providerBox.getSelectedItem().toString().equals(providers[1])) {
    		type = 3;
    	}
    	return type;
	}
    
    private String[] getSelectedProfileName(int type){
    	String profileName = null;
    	String[] names = null;

    	SortableTable st = null;
        if (type == 0 || type == 3) {
        	st = preflightTable;
        } else {
        	st = actionListTable;
        }

        // Returns null after showing a warning when nothing is selected, so a non-null result
        // always has at least one name.
        if (st.getSelectedRowCount() < 1) {
			JOptionPane.showMessageDialog(null, param
					.getResourceString("profile.alertblank"), param
					.getResourceString("profile.alertitle"),
					JOptionPane.WARNING_MESSAGE);
		} else {
			int[] rows = st.getSelectedRows();
			names = new String[rows.length];
	        String str = st.getColumnName(0);
	        int cindex = 0;
	        // If the first column is the modification-time column, matched by its localized
	        // header, names are read from column 1 instead of column 0.
	        if(str.equals(param.getString("profile.time", "修改时间")))
	        	cindex = 1;
	        for(int i = 0; i < rows.length; i++)
	        {
	        	names[i] = (String) st.getValueAt(rows[i], cindex);
	        }
			
		}
    	return names;
    }
    
    @Override
    public void getParamDataFromUI(IParamData paramData) {
    }
    
    public void regListeners() {
        this.importButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                importButton1_actionPerformed();
            }
        }); 
        this.importButton2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				importButton2_actionPerformed();
			}
		});
        this.exportButton1.addActionListener(new java.awt.event.ActionListener() {
        	public void actionPerformed(java.awt.event.ActionEvent e) {
        		exportButton1_actionPerformed();
        	}
		});
        this.exportButton2.addActionListener(new java.awt.event.ActionListener() {
        	public void actionPerformed(java.awt.event.ActionEvent e) {
        		exportButton2_actionPerformed();
        	}
		});
        this.newProfileBtn_acc.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				newProfileBtn_actionPerformed();
			}
		});
        this.editProfileBtn_acc.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				editProfileBtn_actionPerformed();
			}
		});
        this.delButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                delButton1_actionPerformed();
            }
        }); 
        this.delButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                delButton2_actionPerformed();
            }
        }); 
        this.refreshButton1.addActionListener(new java.awt.event.ActionListener() {
        	public void actionPerformed(java.awt.event.ActionEvent e) {
        		refreshButton1_actionPerformed();
            }
        });
        this.refreshButton2.addActionListener(new java.awt.event.ActionListener() {
        	public void actionPerformed(java.awt.event.ActionEvent e) {
        		refreshButton2_actionPerformed();
            }
        });
        
        // A double click on the top table opens the editor only while AC&C is the selected
        // provider; for Enfocus it does nothing.
        preflightTable.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				String provider = (String) providerBox.getSelectedItem();
				if (provider.equals("AC&C") && evt.getClickCount() == 2) {
					editProfileBtn_actionPerformed();
				}
			}
		});
        
    }
    
    @Override
    public void removeListeners() {
    }

    @Override
    public void setParamDataToUI(IParamData paramData, IProperties properties) {
    	// Loads all three lists, ignoring both arguments, and selecting index 0 lets the combo
    	// box's listener apply the first provider's model and button visibility.
    	preflightModel_pitstop.setData(ProfileDataManager.getProfileList(0));
    	actionListModel_pitstop.setData(ProfileDataManager.getProfileList(2));
    	preflightModel_acc.setData(ProfileDataManager.getProfileList(3));
    	providerBox.setSelectedIndex(0);
    }

}
