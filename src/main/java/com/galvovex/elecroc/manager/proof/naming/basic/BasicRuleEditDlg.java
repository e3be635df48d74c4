/*
 * Modal dialog for viewing, adding, deleting and saving basic naming rules, each rule being four
 * plate names for cyan, magenta, yellow and black. The constructor builds the layout, fills the
 * table from NamingDataManager.getBasicRule and only then registers listeners, so the table and
 * buttons exist before any handler runs. Add checks the four input fields and appends a
 * BasicRuleUnit to the shared table model, and Delete removes selected rows after confirmation. Ok
 * passes the model's whole Vector to NamingDataManager.saveBasicRule and closes; Cancel and
 * closing the window dispose without saving. The first five rows cannot be deleted.
 */
package com.galvovex.elecroc.manager.proof.naming.basic;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.manager.proof.naming.NamingDataManager;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IParamUI;
import com.galvovex.elecroc.model.control.IProperties;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * <p>Class BasicRuleEditDlg
 * <p>Description:基本命名规则对话框
 */
public class BasicRuleEditDlg
    extends JDialog
    implements IParamUI
{

    /**
     * Source of localized labels and messages; getString falls back to the English default given
     * with each key.
     */
    private SystemParam param = SystemParam.getInstance();
    
    private ECGridPanel bgPane = new ECGridPanel();
    private JPanel topPane = new JPanel();
    private JPanel centerPane = new JPanel();
    private SortableTable basicNRTable;
    private BasicRuleTableModel basicModel;

    /**
     * Inputs for the C, M, Y and K plate names of a new rule, capped at 64 characters in
     * initCenterPane and read by addAction_performed, exist, isNull and isSame.
     */
    private FilterField cField = new FilterField(false);
    private FilterField mField = new FilterField(false);
    private FilterField yField = new FilterField(false);
    private FilterField kField = new FilterField(false);

    private JPanel bottomPane = new JPanel();

    //bottom pane
    private JButton addBtn = new JButton();
    private JButton delBtn = new JButton();
    private JButton okBtn = new JButton();
    private JButton cancelBtn = new JButton();
    
    public BasicRuleEditDlg(JFrame owner, String title) {
        super(owner, title, true);
        initialize();
        // Both arguments are ignored; this call loads the stored rules into basicModel.
        setParamDataToUI(null, null);
        regListeners();
    }

    /**
     * Must run before setParamDataToUI and regListeners, because initCenterPane creates basicModel
     * and basicNRTable, which both of those use.
     */
    public void initialize() {
        
        bgPane.add(topPane, BorderLayout.NORTH);

        JLabel lab = new JLabel(param.getString("proofmngr.naming.basicRule", "Basic naming rule"));
        topPane.add(lab);
        
        initCenterPane();
        initBottomPane();
        
        bgPane.setLayout(new BorderLayout());
        bgPane.add(topPane, BorderLayout.NORTH);
        bgPane.add(centerPane, BorderLayout.CENTER);
        bgPane.add(ECGridPanel.createSeparatorPane(10, -1), BorderLayout.WEST);
        bgPane.add(ECGridPanel.createSeparatorPane(10, -1), BorderLayout.EAST);
        bgPane.add(bottomPane, BorderLayout.SOUTH);
        UIUtil.setAllTransparent(bgPane);
        getContentPane().add(bgPane);
        
    }

    private void initCenterPane()
    {
        basicModel = new BasicRuleTableModel();
        basicNRTable = new SortableTable(basicModel);
        JScrollPane scrollPane = new JScrollPane(basicNRTable);
                
        JPanel cmykPane = new JPanel();
        
        JLabel cLab = new JLabel(param.getString("word.cyan", "Cyan") + ":");
        cField.setPreferredSize(new Dimension(75, 20));
        cField.setMaxLength(64);
        
        JLabel mLab = new JLabel(param.getString("word.magenta", "Magenta") + ":");
        mField.setPreferredSize(new Dimension(75, 20));
        mField.setMaxLength(64);
        
        JLabel yLab = new JLabel(param.getString("word.yellow", "Yellow") + ":");
        yField.setPreferredSize(new Dimension(75, 20));
        yField.setMaxLength(64);
        
        JLabel kLab = new JLabel(param.getString("word.black", "Black") + ":");
        kField.setPreferredSize(new Dimension(75, 20));
        kField.setMaxLength(64);
        
        // Places the four label and field pairs in C, M, Y, K order in one row below the table.
        UIUtil.addCompByFlowLayout(cmykPane,
            new Component[] {cLab, cField, mLab, mField, yLab, yField, kLab, kField});
            
        centerPane.setLayout(new BorderLayout());
        centerPane.add(scrollPane, BorderLayout.CENTER);
        centerPane.add(cmykPane, BorderLayout.SOUTH);    
            
    }
    
    private void initBottomPane() {
        // add, delete, ok, cancel
        addBtn.setText(param.getString("command.add", "Add"));
        delBtn.setText(param.getString("command.delete", "Delete"));
        okBtn.setText(param.getString("word.ok", "Ok"));
        cancelBtn.setText(param.getString("word.cancel", "Cancel"));

        JButton[] buttons = new JButton[] {addBtn, delBtn, okBtn, cancelBtn };
        UIUtil.installButtonUI(buttons);
        Dimension preferredSize = new Dimension(80, 20);
        for (JButton bt : buttons) {
            bt.setPreferredSize(preferredSize);
        }

        FlowLayout flow = new FlowLayout(FlowLayout.RIGHT, 20, 10);
        UIUtil.addCompByFlowLayout(bottomPane, flow, new Component[] { addBtn, delBtn, okBtn, cancelBtn });
    }
    
    
    @Override
    public void setParamDataToUI(IParamData paramData, IProperties properties) {
        // Rules are appended in stored order, so the first five stored rules become the protected
        // rows 0 to 4.
        Vector<BasicRuleUnit> result = NamingDataManager.getBasicRule();
        for(int i=0; i< result.size(); i++ ){
           basicModel.setValueAt(result.get(i)); 
        }
        // Runs after loading, so the row count it checks already includes the stored rules.
        setDelBtnStatus();
    }


    @Override
    public void regListeners() {
        addBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt) {
                addAction_performed();
            }
        });

        delBtn.addActionListener(new ActionListener()
        {
            // If anything is selected and the first selected row is one of rows 0 to 4, the click
            // does nothing, even when other selected rows lie beyond row 4. With no selection a
            // warning is shown; otherwise deletion is confirmed.
            public void actionPerformed(ActionEvent evt) {
                // the first five rules cannot be deleted
                if(basicNRTable.getSelectedRowCount() != 0 && basicNRTable.getSelectedRow() < 5) return;
                if(basicNRTable.getSelectedRowCount() == 0){
                   String msg = param.getString(
                               "proofmngr.naming.selectRule", "Please select rule!");
                           String title = param.getString("word.warn", "Warning");
                           JOptionPane.showMessageDialog(null, msg, title, JOptionPane.WARNING_MESSAGE);
                   
                }
                else{
                   String msg = param.getString("proofmngr.naming.confirmDelete", "Are you sure to delete the selected rule?");
                   int r = JOptionPane.showConfirmDialog(BasicRuleEditDlg.this, msg, param.getString(
                        "word.warn", "Warning"), JOptionPane.YES_NO_OPTION);
                   if (r == JOptionPane.YES_OPTION) {
                       int[] rows = basicNRTable.getSelectedRows();
                       // getSelectedRows lists indices in ascending order, so walking it backwards
                       // removes the highest index first and keeps the lower indices valid.
                       // Example: for rows {5, 7}, row 7 goes, then row 5; removing 5 first would
                       // shift the old row 7 to 6.
                       for (int i = rows.length; i > 0; i--) {
                           basicModel.getData().remove(rows[i -1]);
                       }
                       // Rows are removed straight from the Vector, so the table only repaints
                       // after this event.
                       basicModel.fireTableDataChanged();
                   }
                } 
            }
        });

        okBtn.addActionListener(new ActionListener()
        {
            // Saves the model's current rows, including those added or removed in this session,
            // then closes.
            public void actionPerformed(ActionEvent evt) {
                //save the rules
                NamingDataManager.saveBasicRule(basicModel.getData());
                dispose();
            }
        });
        
        cancelBtn.addActionListener(new ActionListener()
        {
            // Closes without calling saveBasicRule.
            public void actionPerformed(ActionEvent evt) {
                dispose();
            }
        });
        
        basicNRTable.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                // getSelectedRow gives the first selected row, or -1 when nothing is selected.
                // Both the five fixed rows and an empty selection therefore disable Delete.
                if(basicNRTable.getSelectedRow() < 5) 
                     delBtn.setEnabled(false);
                else{
                    delBtn.setEnabled(true);  
                }
            }
        });
        
        basicNRTable.addKeyListener(new KeyAdapter(){
            @Override
            public void keyReleased(KeyEvent e){
                super.keyReleased(e);
                //键盘事件，按【上下箭头】选中行
                if((e.getKeyCode() == KeyEvent.VK_UP) ||(e.getKeyCode() == KeyEvent.VK_DOWN))
                {
                   // Same rule as the mouse handler, but applied only after the up or down arrow
                   // key moves the selection.
                   if(basicNRTable.getSelectedRow() < 5) 
                     delBtn.setEnabled(false);
                   else{
                       delBtn.setEnabled(true);  
                   }
                }
            }
        });
        
        // Same effect as Cancel: the dialog closes and nothing is saved.
        this.addWindowListener(new WindowAdapter(){
            public void windowClosing(WindowEvent e){
                dispose();    
            }    
        });
    }
    
    @Override
    public void removeListeners()
    {
        // do nothing
        
    }

    @Override
    public void getParamDataFromUI(IParamData paramData)
    {
        // do nothing
        
    }

    /**
     * A rule is added only when all four fields are filled and pairwise distinct (isNull and
     * isSame both true) and no row already matches. On success the fields are cleared and the
     * table is refreshed. Example: C=a, M=A fails isSame and shows the blank-or-same warning.
     */
    private void addAction_performed(){
        if (isNull() && isSame()) {
            if (exist()) {

                JOptionPane.showMessageDialog(null, param.getString(
                             "proofmngr.naming.existrule", "The naming rule has existed, please use another one!"),
                            param.getResourceString("profile.alertitle"), JOptionPane.WARNING_MESSAGE);
            }
            else {       
                String c = cField.getText();
                String m = mField.getText();
                String y = yField.getText();
                String k = kField.getText();
                BasicRuleUnit addUnit = new BasicRuleUnit(c,m,y,k);
                basicModel.setValueAt(addUnit);
                cField.setText("");
                mField.setText("");
                yField.setText("");
                kField.setText("");
                
                basicModel.fireTableDataChanged();
            }
        }
        else{
            JOptionPane.showMessageDialog(null, param.getString(
                            "proofmngr.naming.cannotsame", "The value of C M Y K can't be blank and can't be same each other!"),
                            param.getResourceString("profile.alertitle"), JOptionPane.WARNING_MESSAGE);
        }    
    }
    
    /**
     * Matches the typed values against every row with BasicRuleUnit.equals, which is
     * case-sensitive, while isSame ignores case. A rule that differs from an existing one only in
     * letter case is therefore accepted. The row count comes from the table, the rows from the
     * model's Vector.
     */
    private boolean exist(){
       String c = cField.getText();
       String m = mField.getText();
       String y = yField.getText();
       String k = kField.getText();
       BasicRuleUnit addUnit = new BasicRuleUnit(c,m,y,k);
       for(int i=0; i<basicNRTable.getRowCount(); i++){
           if (addUnit.equals(basicModel.getData().get(i))){
               return true;
           }
       }
       return false;
    }
    
    /**
     * Returns true only when every field holds at least one character; text made only of spaces
     * counts as filled.
     */
    private boolean isNull(){
        String c = cField.getText();
        String m = mField.getText();
        String y = yField.getText();
        String k = kField.getText();
        if(c.length() == 0){
            return false;
        }
        else if(m.length() == 0){
            return false;
        }
        else if(y.length() == 0){
            return false;
        }
        else if(k.length() == 0){
            return false;
        }
        else{
            return true;
        }
    }
    
    /**
     * Returns true only when all six pairs of fields differ, ignoring case. Example: C=Red, Y=red
     * returns false at the second test.
     */
    private boolean isSame(){
        String c = cField.getText();
        String m = mField.getText();
        String y = yField.getText();
        String k = kField.getText();
        if(c.equalsIgnoreCase(m)){
            return false;
        }
        else if(c.equalsIgnoreCase(y)){
            return false;
        }
        else if(c.equalsIgnoreCase(k)){
            return false;
        }
        else if(m.equalsIgnoreCase(y)){
            return false;
        }
        else if(m.equalsIgnoreCase(k)){
            return false;
        }
        else if(y.equalsIgnoreCase(k)){
            return false;
        }
        else{
            return true;
        }
     }
    
      /**
       * Disables Delete only when the table holds exactly five rows. With more rows the button
       * stays enabled until a click or arrow key updates it.
       */
      private void setDelBtnStatus(){
        if(basicNRTable.getRowCount() == 5){
           delBtn.setEnabled(false);
        }
    }  
 }
