/*
 * Shows the processors from JTPInfo.getJTPList in a sortable, single-selection table with Refresh,
 * Open and Authorize buttons above it, and opens either a processor's parameter editor or its
 * authorization dialog. The table model is filled once during construction and again on each
 * Refresh. Refresh also rebuilds the processor label list stored in SystemParam. Open and
 * Authorize stay disabled until a row whose type column is not "Hold" is selected. The Open button
 * and a double-click both go through showEditDialog, which picks a parameter view from the
 * processor's type code.
 */
package com.galvovex.elecroc.manager.jtpmanager;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamViewFactory;
import com.galvovex.elecroc.manager.AbstractManagePane;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.jtp.JTPInfo;
import com.galvovex.elecroc.model.jtp.JTPLabel;
import com.galvovex.elecroc.model.policy.AuthorizeDialog;
import com.galvovex.elecroc.model.policy.Policy;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 处理器管理
 */
public class JtpManagePane extends AbstractManagePane
{
    /**
     * Shared SystemParam singleton, used for resource strings and for publishing the processor
     * label list.
     */
    private SystemParam param;

    private JPanel tablePane;
    private SortableTable table;
    private JtpTableModel model;

    /**
     * Labels for every processor returned by JTPInfo.getJTPList, not only the editable ones the
     * table shows; it is rebuilt on each Refresh and handed to SystemParam.
     */
    private Vector<JTPLabel> jtpLabelList = new Vector<JTPLabel>();

    private JPanel ctrlPane;
    private JButton refreshButton;
    private JButton openButton;
    private JButton authorizationButton; // 处理器的权限设置

    /**
     * 构造函数
     *
     */
    public JtpManagePane()
    {
        // param must be set first because initCtrlPane reads the button captions from it, and
        // initialize must run before setParamDataToUI because the model is created in
        // initTablePane.
        this.param = SystemParam.getInstance();
        initialize();
        setParamDataToUI(null, null);
        regListeners();
    }

    /**
     * 建立界面
     *
     */
    private void initialize()
    {
        initTablePane();
        initCtrlPane();

        // Runs after initTablePane, so this layout with a 10-pixel vertical gap replaces the plain
        // BorderLayout set there.
        setLayout(new BorderLayout(0, 10));
        add(tablePane, BorderLayout.CENTER);
        add(ctrlPane, BorderLayout.NORTH);
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    }

    /**
     * 初始化表格面板
    */
    private void initTablePane()
    {
        this.setLayout(new BorderLayout());
        this.setOpaque(false);

        model = new JtpTableModel();
        table = new SortableTable();
        table.setModel(model);
        table.enableSort();
        tablePane = ECTablePane.createTablePane(table);

        table.getTableHeader().setReorderingAllowed(false);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setRowHeight(20);
        table.getColumnModel().getColumn(0).setPreferredWidth(10);
        table.getColumnModel().getColumn(1).setPreferredWidth(150);

    }

    /**
     * 初始化控制面板
     */
    private void initCtrlPane()
    {
        refreshButton = new JButton(param.getResourceString("command.refresh")); //刷新
        openButton = new JButton(param.getResourceString("command.open")); //打开
        authorizationButton = new JButton(param.getResourceString("command.authorize")); // 授权...
        JButton[] btns = { refreshButton, openButton ,authorizationButton};
        Dimension d = new Dimension(75, 22);
        ctrlPane = new JPanel();
        ctrlPane.setLayout(new BorderLayout());
        ctrlPane.setOpaque(false);
        ctrlPane.add(ControlUtil.createGroupOfButtonPane(btns), BorderLayout.EAST);
        // Both action buttons start disabled; only the selection listener enables them.
        setButtonState(false);
    }
    

    /**
     * Only Open and Authorize are toggled; Refresh is never disabled.
     */
    void setButtonState(boolean enabled)
    {
        openButton.setEnabled(enabled);
        authorizationButton.setEnabled(enabled);
    }

    @Override
    public void getParamDataFromUI(IParamData paramData)
    {

    }

    @Override
    public void regListeners()
    {
        refreshButton.addActionListener(new ActionListener()
        {
            /**
             * 刷新按下
             */
            public void actionPerformed(ActionEvent evt)
            {
                //实现重新提交一遍
                jtpLabelList.removeAllElements();
                // The label list gets every processor, while reloadJTPInfo below fetches the list
                // again and keeps only the editable entries.
                List<JTPInfo> jtpInfoList = JTPInfo.getJTPList();
                for(JTPInfo jtpInfo : jtpInfoList)
                {
                    jtpLabelList.addElement(new JTPLabel(jtpInfo));
                }

                param.setJTPListData(jtpLabelList);
                ((JtpTableModel)table.getModel()).clear();
                model.reloadJTPInfo();
                table.setModel(model);

                // reloadJTPInfo fires no table event itself, so this call is what makes the table
                // redraw with the new rows.
                model.fireTableDataChanged();
                tablePane.doLayout();
                JtpManagePane.this.repaint();
            }
        });

        openButton.addActionListener(new ActionListener()
        {
            /**
             * 打开按钮按下
             */
            public void actionPerformed(ActionEvent evt)
            {
                int row = table.getSelectedRow();
                if(row > -1)
                {
                    // The view row is used directly as a model index; sorting reorders the model's own
                    // rows, so it is the processor shown.
                    JTPInfo jtp = (JTPInfo) model.get(row);
                    showEditDialog(
                        JtpManagePane.this,
                        jtp.getId(),
                        jtp.getType());
                }
            }
        });

        authorizationButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                int row = table.getSelectedRow();
                if(row > -1)
                {
                    // Column 0 holds the processor ID; its string form is parsed back to an int
                    // for the dialog below.
                    String id = model.getValueAt(row,0).toString();
                    String name = (String)model.getValueAt(row,1);
                    
                    // A Hold processor gets no authorization dialog, and the click returns without
                    // any message.
                    if(Policy.isHoldJTP(id))
                    {
                        return;
                    }
                    Policy.createAuthorizeDialog(4, 
                        Integer.parseInt (id), name, JtpManagePane.this, AuthorizeDialog.TYPE_JTP);
                } 
            }
        });
        
        
        table.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseReleased(MouseEvent e)
            {
                if(e.getClickCount() == 2)
                {
                    // rowAtPoint gives -1 for a click below the last row, and that case falls back
                    // to the first row.
                    int releasedRow = table.rowAtPoint(new Point(e.getX(), e.getY()));
                    if(releasedRow == -1)
                    {
                        releasedRow = 0;
                    }

                    JTPInfo jtpObj = (JTPInfo)model.get(releasedRow);
                    int nodeType = jtpObj.getType();
                    // A processor with type code 233 is not opened by double-click, although the
                    // Open button makes no such check.
                    if(nodeType != 233)
                    {
                        showEditDialog(JtpManagePane.this, jtpObj.getId(), jtpObj.getType());
                    }
                }
            }
        });

        table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {

            public void valueChanged(ListSelectionEvent e)
            {
                int row = table.getSelectedRow();
                if(row > -1)    
                {
                    // Hold 类型的行不可编辑
                    String type = (String)table.getValueAt(row, 2);
                    
                    // Column 2 is read through the table, so in view order, and a type of "Hold"
                    // in any letter case disables Open and Authorize.
                    if("Hold".equalsIgnoreCase(type))
                    {
                        setButtonState(false);
                    }
                    else
                    {
                        setButtonState(true);
                    }
                }
                else
                {
                    setButtonState(false);
                }

            }
        });
    }

    private void showEditDialog(Component comp, int jtpID, int jtpType)
    {
        // The factory chooses the view by type code alone; a null result means the type has no
        // parameter view, so only an information message is shown.
        JtpParamView view = JtpParamViewFactory.getInstance().createJTPView(jtpType);
        if(view == null)
        {
            JOptionPane.showMessageDialog(null, param.getString("jtpmanager.noparam.msg", "此处理器没有参数可以设置"),
                param.getResourceString("message.info"), JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        // 载入数据进行编辑，载入失败时重置参数
        if(!view.loadDefaultJTPParamData(jtpID, jtpType))
        {
            view.showLoadErrorDlg(comp);
            // Resetting before setParamDataToUI means a failed load still opens the editor, filled
            // with the reset values.
            view.getJTPProxy().getJTPParam().reset();
        }
        view.getJTPProxy().setParamDataToUI();
        view.editJTPParam(true);
    }

    @Override
    public void removeListeners()
    {

    }

    @Override
    public void setParamDataToUI(IParamData paramData, IProperties properties)
    {
        // The constructor calls this with nulls; both arguments are ignored and the model is
        // refilled from the current processor list.
        model.reloadJTPInfo();
    }

}
