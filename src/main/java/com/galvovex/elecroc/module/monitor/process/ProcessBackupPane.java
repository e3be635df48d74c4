/*
 * Lists backup files in a sortable table and lets the user delete one or pick one to restore.
 * showDialog wraps the panel in a modal 600x400 dialog. It returns 0 when a row was chosen with OK
 * and 1 otherwise, after which getFileName gives the chosen name. The Delete button and Delete key
 * remove the selected backup through ProcessDataManager and drop its row. The Close button and
 * Escape cancel. Both constructors build the layout and style the buttons; one also loads data.
 * Setup errors are printed, not thrown.
 */
package com.galvovex.elecroc.module.monitor.process;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.layout.FZFlowLayout;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.sort.SortableTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * 包含管理备份进程文件的界面
 *
 */
public class ProcessBackupPane extends ECGridPanel
{
	private SystemParam param = SystemParam.getInstance();
	
	/**
	 * Stays "" until approveModify picks a row, and is not reset between showings.
	 */
	private String name = "";	//备份文件名
	
	/**
	 * Replaced by a modal dialog in showDialog. disappear disposes whichever dialog is current.
	 */
	private JDialog parent = new JDialog();
	/**
	 * Set to 1 before showing, so closing the window with its title-bar button also counts as
	 * cancel.
	 */
	private int nRetFlag;	//返回值flag,正常为0,取消为1
	
	private CloseListener closeListener = new CloseListener();
    private SortableTable table = new SortableTable();
    private ProcessBackupTableModel tableModel = new ProcessBackupTableModel();
    private JPanel tablePanel = new JPanel();

   // 装载按钮
    private JButton deleteBtn = new JButton(param.getResourceString("command.delete"));
    private JButton okBtn = new JButton(param.getResourceString("dialog.OK"));
    private JButton closeBtn = new JButton(param.getResourceString("command.close"));

	public ProcessBackupPane()
	{
		try
		{
			jbInit();

			initUI();
		}
		catch (Exception exp)
		{
			System.out.println("管理备份文件界面初始化失败！");
			exp.printStackTrace();
		}
	}
	
	public ProcessBackupPane(Vector data)
	{
		try
		{
			jbInit();

			initUI();
			
			setData(data);
		}
		catch (Exception exp)
		{
			System.out.println("管理备份文件界面初始化失败！");
			exp.printStackTrace();
		}
	}
	
//	显示界面
    public int showDialog(Component comp) 
    {
      // The owner is comp itself if it is a Frame, otherwise its nearest Frame ancestor. When
      // there is none, the screen size is used for centring.
      Frame frame = (comp instanceof Frame) ? (Frame)comp : (Frame)SwingUtilities.getAncestorOfClass(Frame.class, comp);

      Dimension frmSize = null;

      if (frame == null) {
        frmSize = Toolkit.getDefaultToolkit().getScreenSize();
      } else {
        frmSize = frame.getSize();
      }

      parent = new JDialog(frame, true);
		parent.setTitle(param.getResourceString("process.BackupInfo.Restore"));
		parent.setContentPane(this);
		parent.setResizable(false);
		Dimension dlgSize = new Dimension(600, 400);
		parent.setSize(dlgSize);
		// Example: a 1000x800 frame gives location (200,200).
		parent.setLocation((frmSize.width - dlgSize.width) / 2, (frmSize.height - dlgSize.height) / 2);
		// Enter triggers OK.
		parent.getRootPane().setDefaultButton(okBtn);
		nRetFlag = 1;
		// The modal call blocks until disappear disposes the dialog, so the flag returned next
		// reflects the button used.
		parent.setVisible(true);

		return nRetFlag;
    }
    
    public String getFileName()
    {
    	return name;
    }
    
    /**
     * 设置备份文件数据
     * 
     * @param data
     */
    public void setData(Vector data)
    {
    	tableModel.setData(data);
    }
											   
	private void jbInit()
	{
		this.setLayout(new BorderLayout());
		
		table.setModel(tableModel);
		// tablePanel is replaced by the wrapper ECTablePane builds around the table. The delete
		// action lays this wrapper out again.
		tablePanel = ECTablePane.createTablePane(table);
		
		JPanel ctrlPane = new JPanel(new FZFlowLayout(true, 20));
		ctrlPane.setOpaque(false);
		ctrlPane.add(deleteBtn);
		ctrlPane.add(okBtn);
		ctrlPane.add(closeBtn);

		this.add(tablePanel, BorderLayout.CENTER);
		this.add(ctrlPane, BorderLayout.SOUTH);

		addActionAdapter();
	}

	/**
	 * 设置按钮统一外观
	 * 
	 */
	private void initUI()
	{
		ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
		Dimension d = new Dimension(75, 22);

		deleteBtn.setPreferredSize(d);
		okBtn.setPreferredSize(d);
		closeBtn.setPreferredSize(d);

		ui.installButtonUI(deleteBtn);
		ui.installButtonUI(okBtn);
		ui.installButtonUI(closeBtn);
	}
	
	/**
	 * 点击确定按钮后的事件处理
	 * 
	 */
	private void approveModify()
	{
		int nCount = table.getSelectedRowCount();

		// Exactly one row must be selected. Otherwise a warning is shown and the dialog stays
		// open.
		if (nCount != 1)
		{
			JOptionPane.showMessageDialog(null, param.getResourceString("profile.alertblank"), 
				param.getResourceString("profile.alertitle"), JOptionPane.WARNING_MESSAGE);
		}
		else
		{
			int row = table.getSelectedRow();
			// Column 0 holds the backup file name.
			name = (String)table.getValueAt(row, 0);
			
			nRetFlag = 0;
			disappear();
		}
	}
	
	/**
	 * 按关闭或按ESC键执行的事件处理
	 * 
	 */
	private void cancelModify()
	{
		nRetFlag = 1;
		disappear();
	}
	
	private void disappear()
	{
		if(parent != null)
		{
			parent.dispose();
		}
	}
	
	private void addActionAdapter()
	{
    	ActionListener deleteAction = new ActionListener()
    	{
			public void actionPerformed(ActionEvent e)
			{
	    		int row = table.getSelectedRow();					
	    		// No selection gives -1, and nothing is deleted.
	    		if( row == -1 ) return;
				
				String name = (String)tableModel.getValueAt(row, 0);
				// The row is removed from the model only if the backup file was actually deleted.
				boolean result = ProcessDataManager.deleteBackupFile(name);
				if(result)
				{
					tableModel.remove(name);
					tablePanel.doLayout();
				}
			}
    	};
    	
    	//删除备份文件
    	deleteBtn.addActionListener(deleteAction);
    	
    	//删除快捷键
    	table.registerKeyboardAction(deleteAction, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), 
    			JComponent.WHEN_IN_FOCUSED_WINDOW);
    	
    	//确定恢复进程
    	okBtn.addActionListener( new ActionListener()
							    		{
							    			public void actionPerformed( ActionEvent evt )
							    			{
							    				approveModify();
							    			}
							    		});
    	
    	//取消恢复进程
    	closeBtn.addActionListener( closeListener );
    	
    	//取消键(ESC)
    	closeBtn.registerKeyboardAction( closeListener, KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 ),
    									 JComponent.WHEN_IN_FOCUSED_WINDOW );
	}
		
	/**
	 * Shared by the Close button and Escape. Both set the cancel flag and dispose the dialog.
	 */
	private class CloseListener implements ActionListener
	{
		public void actionPerformed( ActionEvent evt )
		{
			cancelModify();
		}
	}
	
}
