/*
 * Swing panel that edits the spot-color rule settings of the screen parameters: a checkbox that
 * turns rules on, a combo of rule files, a table of the rules in the chosen file, and a combo that
 * sets how spots with no rule are handled. setParamDataToUI loads ScreenParamData into the widgets
 * and fills the file list and table. getParamDataFromUI writes the checkbox, file name and default
 * operation back as strings. The checkbox and file combo refresh the table only after regListeners
 * has been called. updateDefaultSpot swaps the default-operation combo between a CMYK item set and
 * a Gray item set, depending on the color mode.
 */
package com.galvovex.elecroc.jtp.screen.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.manager.spotcolor.rule.Rule;
import com.galvovex.elecroc.manager.spotcolor.rule.RuleDataManager;
import com.galvovex.elecroc.manager.spotcolor.rule.RuleTableModel;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IParamUI;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.manager.FileInfo;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.TableColumnModel;

public class SpotRulePanel extends JPanel implements IParamUI{

	
	private static final long serialVersionUID = 9527200607131515L;
		
    private SortableTable table;
    private RuleTableModel tableModel;
 
  
    private JCheckBox enableRule;
    private JComboBox ruleFileList;
    private JLabel replaceNotice;
    /**
     * Static so that the nested enum's toString can read localized labels through it.
     */
    private static SystemParam param=SystemParam.getInstance();
    
    private JLabel defaultSpotlab;      //默认专色处理标签
    private JComboBox defaultSpotBox;   //默认专色操作方式组合框
    /**
     * Item set installed for every color mode except Gray; Separation is its default selection.
     */
    private ComboBoxModel cmykModel;
    /**
     * Item set for Gray mode; it gets no selection here, so updateDefaultSpot selects Gray when it
     * installs it.
     */
    private ComboBoxModel gayModel;
    public SpotRulePanel(Locale locale)
    {
    	super();
       	initialize(locale);    	
    }
        
    private void initialize(Locale locale)
    {
    	enableRule=new JCheckBox(SystemParam.getInstance().getString("jtp.screen.spotPanel.enableSpot", "Enable spot rule"));
    	enableRule.setBounds(20,12,130,22);
    	enableRule.setOpaque(false);
    	
    	ruleFileList=new JComboBox();
    	ruleFileList.setBounds(145,12,250,22);
      	
    	String s=param.getString("label.notice", "Notice:")+
    		param.getResourceString("jtp.screen.spotPanel.replaceNotice");
    	
    	replaceNotice=new JLabel(s);
    	
    	replaceNotice.setForeground(Color.RED);
    	replaceNotice.setBounds(40,40,400,22);
    	
    	replaceNotice.setOpaque(false);

    	defaultSpotlab=new JLabel(param.getString("jtp.screen.spotPanel.defaultSpotLab", "Default Spot"));
    	defaultSpotlab.setBounds(550,12,80,22);
		// Starts with an empty model; the combo has items only after updateDefaultSpot installs
		// cmykModel or gayModel.
		defaultSpotBox=new JComboBox();
		defaultSpotBox.setBounds(620,12,95,22);
		
		Object[] cmykItems=new Object[]{DefaultSpotOperationStyle.CMYK, DefaultSpotOperationStyle.IGNORE, 
				DefaultSpotOperationStyle.SEPARATION};
		cmykModel=new DefaultComboBoxModel(cmykItems);
		cmykModel.setSelectedItem(DefaultSpotOperationStyle.SEPARATION);
		
		
		Object[] gaykItems=new Object[]{DefaultSpotOperationStyle.GAY, DefaultSpotOperationStyle.IGNORE,
				DefaultSpotOperationStyle.SEPARATION};
		gayModel=new DefaultComboBoxModel(gaykItems);
		
    	table=new SortableTable();

    	tableModel=new RuleTableModel();

    	table.setModel(tableModel);
    	
    	TableColumnModel colModel=table.getColumnModel();
		
    	//调整列宽
    	colModel.getColumn(0).setPreferredWidth(180);
    	colModel.getColumn(1).setPreferredWidth(120);
    	colModel.getColumn(2).setPreferredWidth(180);
    	
    	// With the four narrow columns, the preferred widths add up to 180+120+180+4*45 = 660
    	// pixels, inside the 700-pixel scroll pane below.
    	colModel.getColumn(3).setPreferredWidth(45);
    	colModel.getColumn(4).setPreferredWidth(45);
    	colModel.getColumn(5).setPreferredWidth(45);
    	colModel.getColumn(6).setPreferredWidth(45);
    
    	
    	JScrollPane scrollPane=new JScrollPane(table);    	
    	scrollPane.setBounds(20,45,700,275);
    	// With a null layout, each component is placed only by its setBounds call, so any new
    	// component needs its own bounds.
    	setLayout(null);
    	add(enableRule);
    	add(ruleFileList);
        
    	add(defaultSpotlab);
    	add(defaultSpotBox);
    	
    	
    	add(scrollPane);
    }
     
    /** 根据选中的规则文件刷新表格
     *  **/
    private void refreshTable()
    {
    	Object selected=ruleFileList.getSelectedItem();
  		// Nothing happens when nothing is selected, so the old rows stay in the table.
  		if (selected!=null)
    	{
    		String ruleFile=(String)selected;
    	    tableModel.getData().removeAllElements();	    	    

    		// Each list item carries the .spt suffix added in fillRuleList, and the name goes
    		// through trimPostfix before the lookup.
    		Vector<Rule> rules= RuleDataManager.getRulesData(StringUtils.trimPostfix(ruleFile));



    		tableModel.addRules(rules);
    	}
    }
    
    
    public void clearTableData()
    {
    	// Clearing the backing data is not enough on its own; the change event makes the table
    	// repaint empty.
    	tableModel.getData().clear();
    	tableModel.fireTableDataChanged();
    }
    

    @ImplementsInterface
	public void getParamDataFromUI(IParamData paramData) 
	{
		ScreenParamData screenData=(ScreenParamData)paramData;
		//判断选中的规则文件，并存储相应数据到ScreenParamData
    	boolean enabled=enableRule.isSelected();
        // Saved as the strings "true" or "false", which is the form setParamDataToUI compares
        // against.
        screenData.fz_EnableSpotRule= enabled? "true":"false";
        
        Object obj=ruleFileList.getSelectedItem();
    	// With no file selected, the rule is saved as disabled even if the box is ticked, and the
    	// file name is saved as empty.
    	if (obj== null)
    	{
    		screenData.fz_EnableSpotRule="false";
    		screenData.fz_SpotRuleFile= "";	  		
    	}
    	else
    	{
    		// The saved name keeps its .spt suffix, so setParamDataToUI can match it against the
    		// refilled list items.
    		screenData.fz_SpotRuleFile=obj.toString();
    	}  
    	
    	DefaultSpotOperationStyle operation=(DefaultSpotOperationStyle)defaultSpotBox.getSelectedItem();
    	// A null selection, for example before any model is installed, leaves the earlier
    	// fz_DefaultSpotOperation as it was.
    	if (operation!=null)
    		screenData.fz_DefaultSpotOperation=operation.toSaveString();
		
	}

    
    @ImplementsInterface
	public void setParamDataToUI(IParamData paramData,IProperties properties) 
	{
		ScreenParamData screenData=(ScreenParamData)paramData;
		// fz_EnableSpotRule must be non-null here, because equals is called on it.
		boolean enabled= screenData.fz_EnableSpotRule.equals("true");
		enableRule.setSelected(enabled);
		replaceNotice.setVisible(enabled);
    	ruleFileList.setEnabled(enabled);    	
    	if (enabled)
    	{
    		// The list is refilled before selecting so that the stored name can match an item;
    		// with a non-editable JComboBox, a name not in the list leaves the selection as it
    		// was.
    		fillRuleList();   
    		ruleFileList.setSelectedItem(screenData.fz_SpotRuleFile);
    		// The table is refreshed here whether or not the combo's listener is registered.
    		refreshTable();
    	}
    	else
    	{
    		clearTableData();
    	} 
    	// parseSaveString returns null for a null or unknown string, and selecting null clears the
    	// combo.
    	DefaultSpotOperationStyle selectDefaultSpot=DefaultSpotOperationStyle.parseSaveString(screenData.fz_DefaultSpotOperation);
    	defaultSpotBox.setSelectedItem(selectDefaultSpot);
	}
    
    public void updateDefaultSpot(String colorMode){
    	
    	// Mode "N" disables both the label and the combo; any mode other than "Gray", "N"
    	// included, installs cmykModel.
    	boolean isHiFI=colorMode.equals("N");
    	defaultSpotlab.setEnabled(!isHiFI);
        defaultSpotBox.setEnabled(!isHiFI);
        // The model's selection is reset on every call, so a choice made earlier is replaced by
        // Gray or Separation.
        if (colorMode.equals("Gray")){
			defaultSpotBox.setModel(gayModel);
			gayModel.setSelectedItem(DefaultSpotOperationStyle.GAY);
		}else{
			defaultSpotBox.setModel(cmykModel);
			cmykModel.setSelectedItem(DefaultSpotOperationStyle.SEPARATION);
		}
    }
    
    private void fillRuleList()
	{
    	// The list is rebuilt from scratch each time, so calling this again adds no duplicate
    	// items.
    	ruleFileList.removeAllItems();
    	  	
    	Vector<FileInfo> data= RuleDataManager.getRuleFileList();
    	for (int i=0;i<data.size();i++)
    	{
    		// Each FileInfo name gets .spt appended, for example "std" becomes "std.spt".
    		ruleFileList.addItem(data.get(i).getFileName()+".spt");

    	}

	}

    @ImplementsInterface
	public void regListeners() 
	{
		enableRule.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// Ticking the box refills the file list and the table; unticking it disables the
				// list, hides the notice and empties the table, as clearTableData does.
				if (enableRule.isSelected())
				{
					ruleFileList.setEnabled(true);
					fillRuleList();
					replaceNotice.setVisible(true);
					refreshTable();
				}
				else
				{
					ruleFileList.setEnabled(false);
					replaceNotice.setVisible(false);
					tableModel.getData().clear();
					tableModel.fireTableDataChanged();
				}
			}
		});
		
		ruleFileList.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// Every action event on the combo reloads the table, including selections made in
				// code.
				refreshTable();
			}
		});
		
	}

    @ImplementsInterface
	public void removeListeners() 
	{
		// One listener is removed from each component, matching the one that regListeners adds, so
		// each regListeners call needs its own removeListeners call.
		ActionListener[] list =enableRule.getActionListeners();
		if (list.length>0)
			enableRule.removeActionListener(list[0]);
		list=ruleFileList.getActionListeners();
		if (list.length>0)
			ruleFileList.removeActionListener(list[0]);
		
	}
	public void GrayEnableButton(boolean bp) {
		// When bp is true, the rule is forced off and the table emptied before the checkbox is
		// disabled; when false, only the checkbox is re-enabled, so it stays unticked and the file
		// list stays disabled.
		if(bp)
		{
		   enableRule.setSelected(false);
		   ruleFileList.setEnabled(false);
		   replaceNotice.setVisible(false);
		   tableModel.getData().clear();
		   tableModel.fireTableDataChanged();
		   enableRule.setEnabled(false);
		}
		else {
			enableRule.setEnabled(true);
		}
	}
	/**
	 * toString gives the localized label shown in the combo, while toSaveString gives the fixed
	 * text stored in ScreenParamData; changing a save string stops parseSaveString from matching
	 * values stored before.
	 */
	public static enum DefaultSpotOperationStyle{
		CMYK, IGNORE, GAY, SEPARATION;
		public String toString(){
			switch(this){
			case CMYK:
				return param.getString("jtp.screen.spotPanel.defaultSpotOperation.toCmyk", "CMYK");
			case SEPARATION:
				return param.getString("jtp.screen.spotPanel.defaultSpotOperation.separation", "Separation");
			case IGNORE:
				return param.getString("jtp.screen.spotPanel.defaultSpotOperation.ignore", "Ignore");
			case GAY:
				return param.getString("jtp.screen.spotPanel.defaultSpotOperation.gay", "Gray");
			}
			// Not reached for the four constants, but Java requires a return after the switch.
			return null;
		}
		public String toSaveString(){
			 switch(this){
			    case CMYK:
			    	return "CMYK";
			 	case SEPARATION:
			 		return "Separation";
			 	case IGNORE:
			 		return "Ignore";
			 	case GAY:
			 		return "Gray";
			 }
			 return null;
		 }
		 /**
		  * Searches the constants in order by save string; for example, "Gray" returns GAY.
		  */
		 public static DefaultSpotOperationStyle parseSaveString(String s){
			 for(DefaultSpotOperationStyle operationStyle:DefaultSpotOperationStyle.values()){
				 if(operationStyle.toSaveString().equals(s)){
					 return operationStyle;
				 }
			 }
			 return null;
		 }
	}
}
