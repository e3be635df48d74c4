/*
 * Builds a modal preferences dialog that lists five configuration panels on the left and shows the
 * selected panel's view in the centre. The panels load their values from the user root preferences
 * node when the list is built. OK validates every panel first, then saves each one into that same
 * node and disposes the dialog. The two reset buttons restore defaults in the selected panel or in
 * all of them. Toolbar panels are reloaded from the node whenever the window closes.
 */
package com.galvovex.ganging.config;

import com.galvovex.common.DisposeAction;
import com.galvovex.common.R;
import com.galvovex.common.util.UIUtil;
import com.galvovex.ganging.framework.ToolBarControlPanel;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.LinkedList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 选项配置文本类
 */
public class PreferenceDialog extends JDialog
{
    private static final long serialVersionUID = -5346863661757643570L;
    //
    // 变量
    //
    private JButton cancelButton = new JButton(); // 取消
    private JButton okButton = new JButton(); // 确定
    private JButton recoverButton = new JButton(); // 恢复缺省
	private JButton recoverAllButton = new JButton(); // 恢复所有
    private JScrollPane funListPane = new JScrollPane(); // 功能列表
    /**
     * Centre area whose preferred size is the largest width and the largest height found among all
     * panel views, each taken separately, so switching panels never needs more room. For example,
     * views of 400x300 and 350x320 give 400x320 plus the border insets.
     */
    private JPanel setupPane = new JPanel(new BorderLayout())
    {
        private static final long serialVersionUID = 7734370297390760652L;

        @Override
        public Dimension getPreferredSize()
        { // 重载,确定该面板的缺省尺寸
            Insets insets = getInsets();
            Dimension size = new Dimension(); // 缺省尺寸
            // The list field is declared after this panel, so the null check covers any size
            // request made before it is assigned; an empty list yields just the insets.
            if (configableList != null)
            {
                for (IConfigable configable : configableList)
                {
                    Dimension d = configable.getView().getPreferredSize();
                    size.width = Math.max(d.width, size.width);
                    size.height = Math.max(d.height, size.height);
                }
            }
            size.width += insets.left + insets.right;
            size.height += insets.top + insets.bottom;
            return size;
        }
    };
    /**
     * Holds the IConfigable panels themselves; the renderer turns each into its name and icon, and
     * the selection decides which view the centre area shows.
     */
    private JList funList = new JList(new DefaultListModel()); // 功能列表

    /* 功能类别列表 */
    private List<IConfigable> configableList = new LinkedList<IConfigable>();

    // 工具条容器
    private Container toolbarContainer;
    /**
     * User root preferences node; panels load from it at start, save into it on OK, and toolbar
     * panels reload from it on close.
     */
    private Preferences pref;

    /**
     * Kept so initList can pass it to the panels that need services.
     */
    private ServiceFactory service;
    /**
     * 构造函数
     * 
     * @param frameaParent
     *            Frame
     * @param strTitle
     *            String
     * @param service
     *            ServiceFactory
     */
    public PreferenceDialog(JFrame frameaParent, String strTitle,
            Container toolbarContainer, ServiceFactory service)
    {
        // Modal, so the caller blocks until the dialog is disposed.
        super(frameaParent, strTitle, true);
        this.toolbarContainer = toolbarContainer;
        this.pref = service.getPreferencesService().userRootNode();
        this.service = service;
        try
        {
            // 创建对话框布局
            jbInit();

            // 初始化列表
            initList();
            // pack runs after initList so the preferred size already accounts for every panel
            // view.
            pack();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }

    /**
     * 布局
     * 
     * @throws Exception
     */
    private void jbInit() throws Exception
    {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // 文本初始化
        cancelButton.setText(R.DIALOG_CANCEL);
        okButton.setText(R.DIALOG_OK);
        recoverButton.setText(R.GANGING_DEFAULT);
		recoverAllButton.setText(R.GANGING_DEFAULT_RESET);

        // 设置内容面板
        JPanel contentPane = new JPanel(new BorderLayout(10, 10));
        contentPane.add(createCtrlPane(), BorderLayout.SOUTH);
        contentPane.add(funListPane, BorderLayout.WEST);
        contentPane.add(setupPane, BorderLayout.CENTER);

        UIUtil.installHeaderAndContentPane(this, contentPane);

        // 设置面板
        setupPane.setOpaque(false);
        setupPane.setBorder(BorderFactory.createEtchedBorder());

        // 功能列表
        funListPane.getViewport().add(funList, null);
        // The list gets a fixed width of 140 while the centre area takes the remaining width.
        funListPane.setPreferredSize(new Dimension(140, 300));
        funList.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        funList.setCellRenderer(new FunListCellRenderer());
        // A fixed cell height spares the list from asking the renderer for every cell's size.
        funList.setFixedCellHeight(25);
        // Single selection keeps exactly one panel shown in the centre.
        funList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        funList.addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                funList_valueChanged(e);
            }
        });

        // 监听事件
        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                okButton_actionPerformed(e);
            }
        });
        recoverButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                recoverButton_actionPerformed(e);
            }
        });
		recoverAllButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				recoverAllButton_actionPerformed(e);
			}
		});
        DisposeAction disposeAction = new DisposeAction();
        cancelButton.addActionListener(disposeAction);
        disposeAction.installOnDialog(this);
        // However the dialog closes (Cancel, Escape, the window's close control, or OK after
        // saving), this handler reloads only ToolBarControlPanel instances from the saved
        // preferences, because the toolbar panel may have changed the live toolbar container
        // already. The other panels' edits are simply dropped with the dialog.
        addWindowListener(new WindowAdapter()
        { // 按取消时恢复原始数据
                    public void windowClosed(WindowEvent e)
                    {
                        // Walks the list model rather than configableList; both hold the same
                        // panel objects.
                        DefaultListModel model = (DefaultListModel) funList
                                .getModel();
                        int n = model.size();
                        for (int i = 0; i < n; i++)
                        {
                            Object o = model.get(i);
                            if (o instanceof ToolBarControlPanel)
                            {
                                ((ToolBarControlPanel) o)
                                        .setConfigData(pref);
                            }
                        }
                    }
                });

        // Enter in the dialog triggers OK.
        this.getRootPane().setDefaultButton(okButton);
        UIUtil.setRoundButtonStyle(recoverButton, recoverAllButton, okButton, cancelButton);
    }

    /**
     * 创建控制面板
     * 
     * @return JPanel
     */
    private JPanel createCtrlPane()
    {
        JPanel ctrlPane = new JPanel(new GridBagLayout());
        ctrlPane.setOpaque(false);

        // Columns run 0 to 4: reset-all sits at the left edge, then glue with weight 1 takes all
        // spare width, pushing reset, OK and Cancel to the right edge with 5-pixel gaps.
        ctrlPane.add(recoverAllButton, new GridBagConstraints(0, 0, 1,1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		// box
		ctrlPane.add(Box.createGlue(), new GridBagConstraints(1, 0, 1, 1, 1, 0,
                GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 5, 0, 0), 0, 0));
		

		ctrlPane.add(recoverButton, new GridBagConstraints(2, 0, 1, 1, 0, 0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(
                        0, 5, 0, 0), 0, 0));

        ctrlPane.add(okButton, new GridBagConstraints(3, 0, 1, 1, 0, 0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,
                        5, 0, 0), 0, 0));

        ctrlPane.add(cancelButton, new GridBagConstraints(4, 0, 1, 1, 0, 0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,
                        5, 0, 0), 0, 0));
       
        return ctrlPane;
    }

    /**
     * 保存用户设置的界面选项数据
     * 
     * @param e
     *            ActionEvent
     */
    void okButton_actionPerformed(ActionEvent e)
    {
        try
        {
            // 保存数据前进行验证
            for (IConfigable configable : configableList)
            {
                if (!configable.doValidate())
                {
                    return;
                }
            }
            // 保存数据
            for (IConfigable configable : configableList)
            {
                configable.saveConfig(pref);
            }
        }
        catch (Exception ex)
        {
            // After the error message the dialog is still disposed below.
            JOptionPane.showMessageDialog(this, R.WORD_SAVEFAIL,
                    R.COMMAND_PREFERENCE, JOptionPane.ERROR_MESSAGE);
        }
        // Disposing fires windowClosed, which reloads toolbar panels from the node just written.
        dispose();
    }

    /**
     * 恢复缺省值
     * 
     * @param e
     *            ActionEvent
     */
    void recoverButton_actionPerformed(ActionEvent e)
    {
        // Resets only the panel currently selected; with no selection nothing happens.
        IConfigable configable = (IConfigable) funList.getSelectedValue();
        if (configable != null)
        {
            configable.reset();
        }
    }

	void recoverAllButton_actionPerformed(ActionEvent e)
	{
		// Resets every panel in the model, not just the one on show.
		ListModel model = funList.getModel();
		for (int i = 0; i < model.getSize(); i++)
		{	
			IConfigable configable = (IConfigable) model.getElementAt(i);
			if (configable != null)
			{
				configable.reset();
			}
		}
	}
	
    /**
     * 设置运行配置类型
     * 
     * @param e
     *            ListSelectionEvent
     */
    void funList_valueChanged(ListSelectionEvent e)
    {
        // A null value means the selection was cleared; the lead index is reselected so one panel
        // always stays shown, and the centre is left as it was.
        IConfigable configable = (IConfigable) funList.getSelectedValue();
        if (configable == null)
        {
            int index = funList.getSelectionModel().getLeadSelectionIndex();
            if (index != -1)
            {
                funList.setSelectedIndex(index);
            }
            return;
        }
        // The old view is removed before the new one is added; revalidate and repaint are needed
        // because the container is changed while it may be showing.
        setupPane.removeAll();
        setupPane.add(configable.getView());
        setupPane.revalidate();
        setupPane.repaint();
    }

    /**
     * 初始化列表
     */
    private void initList()
    {
        DefaultListModel model = (DefaultListModel) funList.getModel(); // 功能列表模型
        model.addElement(new OtherPanel(service)); // 其它选项
        model.addElement(new MarkParamsPanel()); // 标记参数
        model.addElement(new NormalPanel(service.getPreferencesService())); // 通用选项
        model.addElement(new ColorPanel(service)); // 显示颜色
        model.addElement(new ToolBarControlPanel(toolbarContainer)); // 命令
                                                                     // 栏定制
                                                                     // Customize
                                                                     // Toolbar

        funList.setSelectedIndex(0);
        // The event argument is never read, so a null event is accepted here to place the first
        // panel's view before pack.
        funList_valueChanged(null);

        // 初始化各种功能面板
        int n = model.size();
        for (int i = 0; i < n; i++)
        {
            IConfigable configable = (IConfigable) model.get(i);
            // Each panel loads its values from the node before being added to the list used by OK.
            configable.setConfigData(pref);
            configableList.add(configable);
        }
    }

    /**
     * 功能列表绘图器
     */
    class FunListCellRenderer extends DefaultListCellRenderer
    {
        private static final long serialVersionUID = -6995503881904988883L;

        public FunListCellRenderer()
        {
            super();
        }

        /**
         * 获取列表框的单元格渲染组件
         * 
         * @param list
         *            the JList we're painting
         * @param value
         *            IConfigable
         * @param index
         *            the cells index
         * @param isSelected
         *            true if the specified cell was selected
         * @param cellHasFocus
         *            true if the specified cell has the focus
         * @return Component
         */
        public Component getListCellRendererComponent(JList list, Object value,
                int index, boolean isSelected, boolean cellHasFocus)
        {
            // Every list entry is an IConfigable; its name replaces the value so the inherited
            // label shows that text, and its icon is set afterwards.
            IConfigable configable = (IConfigable) value;
            super.getListCellRendererComponent(list, configable.getName(),
                    index, isSelected, cellHasFocus);
            setIcon(configable.getIcon());
            // Returns the one shared renderer component, as DefaultListCellRenderer does.
            return this;
        }
    }
}
