/*
 * A Swing panel for building an ordered list of signatures from impose templates. The left list
 * holds Template objects loaded on a background thread from the ImposeTPLService, and the right
 * list holds SignatureJobLabel entries, each with a repeat degree. Moving templates right,
 * deleting, reordering or refreshing renumbers the entries and recomputes a page total, which is
 * written both to this panel's field and to the owning ImposeParamPanel's totalPages.
 * setServiceFactory must be called before any template action, because every service lookup goes
 * through that field. getSignatureList and getSaveSignaturelist turn the right list into the
 * result read by other code.
 */
package com.galvovex.elecroc.jtp.impo.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.remotefs.RemoteDir;
import com.galvovex.elecroc.common.remotefs.RemoteFile;
import com.galvovex.elecroc.common.util.CalculateUtil;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.KeyboardUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.MutableList;
import com.galvovex.elecroc.common.widget.components.ComponentTitledBorderPane;
import com.galvovex.elecroc.composer.Composer;
import com.galvovex.elecroc.composer.GangingRemoteDir;
import com.galvovex.elecroc.composer.GangingRemoteFile;
import com.galvovex.elecroc.composer.TemplateSelectDialog;
import com.galvovex.elecroc.impostpl.TemplatePreviewPane;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.jtp.imposer.param.SignListJobCellRenderer;
import com.galvovex.elecroc.jtp.imposer.param.SignatureJobLabel;
import com.galvovex.elecroc.model.jtp.node.JtpNodeInfo;
import com.galvovex.ganging.node.TemplateFileNode;
import com.galvovex.ganging.service.ImposeTPLService;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.service.TemplateService;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SignaturePanel extends JPanel {
    private static final long serialVersionUID = 1541085816640290886L;
    private SystemParam param = SystemParam.getInstance();
    /**
     * Owning panel; its totalPages field is kept equal to this panel's total, and its impose
     * object supplies the job ID, node info and edit-default flag.
     */
    ImposeParamPanel			imposParamPane;
    ImposeParamData imposParam;
    private JLabel lblSignatureSum = new JLabel();
	private JLabel lblPageSum = new JLabel();
    /**
     * Contents are always cast to Template, so only templates should be added here.
     */
    protected MutableList signatureTPLList = new MutableList();
    /**
     * Holds SignatureJobLabel entries whose ids are running start positions: the first is 1 and
     * each later id is the previous id plus the previous repeat degree, e.g. degrees 3, 2, 1 give
     * ids 1, 4, 6.
     */
    protected MutableList signatureJobList = new MutableList();
    /** 签名模板列表LEFT */
    private SignatureListCellRenderer slcr = new SignatureListCellRenderer();
    /** 签名列表RIGHT */
    private SignListJobCellRenderer sljcr = new SignListJobCellRenderer();

    private JPanel signatureTPLPane = new JPanel();
    private JPanel signatureJobPane = new JPanel();
    private JPanel otherPane = new JPanel();
    //=====================左边List菜单===========================
    private JPopupMenu popupLeftList;//签名模板列表右键
    private JMenuItem selectItem;
    private JMenuItem editItem;
    private JMenuItem deleteItem;
    private JMenuItem selectAllItem;
    private JMenuItem newTPLItem;
    private JMenuItem refreshItem;
    //=====================右边List菜单===========================
	private JPopupMenu popupRightList;//签名列表右键
    private JMenuItem deleteJobItem;
    private JMenuItem emptyJobItem;
    private JMenuItem refreshJobItem;
    //=====================中间按钮===========================
    private JButton upButton = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/arrow_up.png"));
	private JButton downButton = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/arrow_down.png"));
	private JButton addButton = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/arrow_right.png"));
    private JButton removeButton = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/arrow_left.png"));
    /**
     * Read-only; filled from getTPLPath by setPathInfo.
     */
    private JTextField pathLabel = new JTextField();//模板路径标签
    private TemplatePreviewPane previewPane = new TemplatePreviewPane();;//显示预览图标签

    private JPanel btnPane = new JPanel();//中部按钮

    //=====================底部区域===========================
    protected JTextField totalPage = new JTextField();//总页数标签

    /** 按添加时间排序 */
    private final static int SORT_BY_TIME = 0;
    /** 按名称排序 */
    private final static int SORT_BY_NAME = 1;
    
    /**
     * Read on the background thread in refreshSignatureTPLList and by the comparator;
     * createSortMenu sets it to SORT_BY_TIME at startup.
     */
    private int sortType = 0;
    
    /**
     * Built lazily by getTemplateSelectDialog and reused afterwards.
     */
    private TemplateSelectDialog tplSelDialog = null;
    
    // 服务工厂对象。 
	private ServiceFactory serviceFactory = null;
	
    /**
     * initComponents must run before regListeners because the listeners attach to menu items that
     * it creates; any exception is only printed, which can leave the panel partly built.
     */
    public SignaturePanel(ImposeParamPanel impos) {
        setPreferredSize(new Dimension(570, 380));
        imposParamPane = impos;
        try {
            initComponents();
            regListeners();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
	 * 设置服务工厂对象。
	 */
	public void setServiceFactory(ServiceFactory serviceFactory) {
		this.serviceFactory = serviceFactory;
	}
	
	/**
	 * 得到服务工厂对象。
	 */
	private ServiceFactory getServiceFactory() {
		return serviceFactory;
	}
    
    private void initComponents() throws Exception {
        lblSignatureSum.setText(param.getResourceString("impos.p2.templetpath"));
        lblPageSum.setHorizontalAlignment(JLabel.RIGHT);
        lblPageSum.setText(param.getResourceString("impos.p2.totalpage"));
        signatureTPLPane.setBorder(BorderFactory.createTitledBorder(param.getResourceString("word.templates")));
        signatureTPLPane.setOpaque(false);
        signatureJobPane.setBorder(BorderFactory.createTitledBorder(param.getResourceString("word.signatures")));
        signatureJobPane.setOpaque(false);
        pathLabel.setForeground(Color.blue);
        pathLabel.setEditable(false);
        totalPage.setEditable(false);
        // Starting value; the first addTemplate into an empty list overwrites it instead of adding
        // to it.
        totalPage.setText("1");
        signatureTPLList.setCellRenderer(slcr);
        signatureJobList.setCellRenderer(sljcr);

        JScrollPane tplScrollPane = new JScrollPane();
        JScrollPane jobScrollPane = new JScrollPane();

        tplScrollPane.getViewport().add(signatureTPLList);
        jobScrollPane.getViewport().add(signatureJobList);


        //=====================左边List菜单===========================
        popupLeftList = new JPopupMenu();
        //选择模板
        selectItem = new JMenuItem(param.getResourceString("dialog.Select"));
        popupLeftList.add(selectItem);
        editItem = new JMenuItem(param.getResourceString("command.edit"));
        popupLeftList.add(editItem);
        deleteItem = new JMenuItem(param.getResourceString("command.delete"));
        popupLeftList.add(deleteItem);
        popupLeftList.addSeparator();
        selectAllItem = new JMenuItem(param.getResourceString("impos.p2.checkAllItem"));
        popupLeftList.add(selectAllItem);

        newTPLItem = new JMenuItem(param.getResourceString("impos.p2.newTemplateItem"));
        popupLeftList.add(newTPLItem);
        refreshItem = new JMenuItem(param.getResourceString("command.refresh"));
        popupLeftList.add(refreshItem);
        
        popupLeftList.addSeparator();
        // Building the sort menu also resets sortType to SORT_BY_TIME.
        popupLeftList.add(createSortMenu());

        //=====================右边List菜单===========================
        popupRightList = new JPopupMenu();
        deleteJobItem = new JMenuItem(param.getResourceString("command.delete"));
        popupRightList.add(deleteJobItem);
        emptyJobItem = new JMenuItem(param.getResourceString("command.empty"));
        popupRightList.add(emptyJobItem);
        //刷新列表
        refreshJobItem = new JMenuItem(param.getResourceString("command.refresh"));
        popupRightList.add(refreshJobItem);

        //=====================整体布局===========================
        signatureTPLPane.setLayout(new BorderLayout());
        signatureTPLPane.add(tplScrollPane, BorderLayout.CENTER);

        signatureJobPane.setLayout(new BorderLayout());
        signatureJobPane.add(jobScrollPane, BorderLayout.CENTER);

        otherPane.setOpaque(false);
        otherPane.setLayout(new BoxLayout(otherPane, BoxLayout.X_AXIS));

        totalPage.setColumns(3);
        // Capping the maximum at the preferred size keeps the BoxLayout from stretching the
        // three-column field across the row.
        totalPage.setMaximumSize(totalPage.getPreferredSize());
        otherPane.add(lblSignatureSum, null);
        otherPane.add(Box.createHorizontalStrut(3));
        otherPane.add(pathLabel, null);
        otherPane.add(Box.createHorizontalStrut(10));
        otherPane.add(lblPageSum, null);
        otherPane.add(Box.createHorizontalStrut(3));
        otherPane.add(totalPage, null);
        //=====================中间按钮===========================
        
        btnPane.setLayout(new BoxLayout(btnPane, BoxLayout.Y_AXIS));
        btnPane.setOpaque(false);
        
        addButton.setMargin(new Insets(2, 2, 2, 2));
        removeButton.setMargin(new Insets(2, 2, 2, 2));
        upButton.setMargin(new Insets(2, 2, 2, 2));
        downButton.setMargin(new Insets(2, 2, 2, 2));
        
        btnPane.add(addButton, null);
        btnPane.add(Box.createVerticalStrut(10));
        btnPane.add(removeButton, null);
        btnPane.add(Box.createVerticalStrut(10));
        btnPane.add(upButton, null);
        btnPane.add(Box.createVerticalStrut(10));
        btnPane.add(downButton, null);

        signatureTPLPane.setPreferredSize(new Dimension(150,200));
        signatureJobPane.setPreferredSize(new Dimension(150,200));
        signatureTPLPane.setMinimumSize(new Dimension(150,200));
        signatureJobPane.setMinimumSize(new Dimension(150,200));
        
        // 预览区域
		
		previewPane.setZoomScale(0.06f);
		previewPane.setBorder(BorderFactory.createEmptyBorder());
		previewPane.setPreferredSize(new Dimension(400,200));
		
		JButton zoomInButton = new JButton(previewPane.getZoomInAction());
		JButton zoomOutButton = new JButton(previewPane.getZoomOutAction());
		
		// The zoom buttons come from the preview pane's actions, and their icons are replaced by
		// text so they fit 20x20 squares in the border title.
		zoomInButton.setText("+");
		zoomInButton.setIcon(null);
		zoomInButton.setMargin(new Insets(0, 0, 0, 0));
		zoomInButton.setPreferredSize(new Dimension(20,20));
		zoomInButton.setFocusable(false);
		
		zoomOutButton.setText("-");
		zoomOutButton.setIcon(null);
		zoomOutButton.setMargin(new Insets(0, 0, 0, 0));
		zoomOutButton.setPreferredSize(new Dimension(20,20));
		zoomOutButton.setFocusable(false);
		
		String title = param.getString("impos.p2.preview","TPL Preview");
		JLabel titleLabel = new JLabel(title);
		Border previewTitledBorder = ControlUtil.createTopDashLineTitledBorder(title);
		JPanel titlePane = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
		titlePane.add(zoomInButton);
		titlePane.add(zoomOutButton);
		ComponentTitledBorderPane previewTitlePane = new ComponentTitledBorderPane(titlePane, previewPane, previewTitledBorder, titleLabel
				.getPreferredSize().width+10);
		
        // Row 0 holds the template list, the button column and the job list, with the two lists
        // sharing extra width equally. Row 1 is the preview, which spans all three columns and
        // takes all extra height. Row 2 is the path and total bar.
        setLayout(new GridBagLayout());

        add(signatureTPLPane, new GridBagConstraints(0,0,1,1,0.5,0.0,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,0),0,0));
        add(btnPane, new GridBagConstraints(1,0,1,1,0.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(0,20,0,20),0,0));
        add(signatureJobPane, new GridBagConstraints(2,0,1,1,0.5,0.0,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,0),0,0));
        add(previewTitlePane, new GridBagConstraints(0,1,3,1,1.0,1.0,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(10,0,10,0),0,0));
        add(otherPane, new GridBagConstraints(0,2,3,1,1.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,0),0,0));
        setBorder(BorderFactory.createEmptyBorder(20, 10, 20, 10));
    }

	/**
	 * Wires the buttons, both popup menus, mouse, key and selection handlers; it relies on the
	 * menu items already created in initComponents.
	 */
	private void regListeners(){
        //=====================添加事件===========================
        upButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                upButton_actionPerformed(e);
            }
        });

        downButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                downButton_actionPerformed(e);
            }
        });

        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addButton_actionPerformed(e);
            }
        });

        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                removeButton_actionPerformed(e);
            }
        });


        //=====================左边List菜单===========================

        //=====================选择签名模板===========================
        //弹出选择对话框
        selectItem.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                // A null result means nothing was chosen, so no copy happens and the list is not
                // refreshed.
                TemplateFileNode[] selectedTplFiles = getTemplateSelectDialog().showTemplateSelectDialog(true);
                //如果选择模板不为空
                if(selectedTplFiles != null){
                	for(TemplateFileNode tplFile : selectedTplFiles){
                		GangingRemoteFile remoteFile = (GangingRemoteFile) tplFile.getNodeFile();
                		// Each chosen template file is copied into the job_imposetpl directory
                		// under its own name, replacing any file of that name. A failed copy is
                		// printed and the loop goes on with the next file.
                		GangingRemoteDir jobImposetplDir = (GangingRemoteDir) getServiceFactory().getFileSystemService().createNodeDir("job_imposetpl/");
                		RemoteFile dest = new RemoteFile((RemoteDir) jobImposetplDir.getRemoteFile(), tplFile.getName());
                		try {
                			remoteFile.getRemoteFile().copyFileTo(dest, RemoteFile.Overwrite.TRUE);
						} catch (IOException e1) {
							e1.printStackTrace();
							System.out.println("CopyFail: " + remoteFile.getPath() + " -> " + dest.getPath());
						}
                	}
                	// Closes the dialog once after all copies, then reloads the left list so the
                	// copied templates appear.
                	getTemplateSelectDialog().dispose();
                	refreshSignatureTPLList();
                }
            }
        });
        //=====================编辑模板===========================
        editItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // With several templates selected, only the last selected index is edited.
                int[] indexs = signatureTPLList.getSelectedIndices();
                if( indexs.length > 0 ){
                    Object obj = signatureTPLList.getContents().elementAt(indexs[indexs.length-1]);
                    if (obj != null && obj instanceof Template) {
                    	Template tpl = (Template)obj;
                        editTPL(tpl);
                    }
                }
            }
        });
        // A double-click works like the Edit menu item and acts on the last selected template.
        signatureTPLList.addMouseListener(new MouseAdapter(){
        	public void mouseClicked(MouseEvent e){
        		if (e.getClickCount()==2) {
	        		int[] indexs = signatureTPLList.getSelectedIndices();
	                if( indexs.length > 0 ){
	                    Object obj = signatureTPLList.getContents().elementAt(indexs[indexs.length-1]);
	                    if (obj != null && obj instanceof Template) {
	                    	Template tpl = (Template)obj;
	                        editTPL(tpl);
	                    }
	                }
	        	}
        	}
        }
        );
        //=====================删除选中的签名模板===========================
        deleteItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	deleteTplSelected();
            }
        });
        //=====================选中全部模板===========================
        selectAllItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                selectAllTPL();
            }
        });
        
        //=====================新模板===========================
        newTPLItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	newTPL();            }
        });
        //=====================刷新签名模板===========================
        refreshItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                refreshSignatureTPLList();
            }
        });

        //=====================右边List菜单===========================
        //=====================删除签名列表===========================

        deleteJobItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               deleteJobList();
            }
        });

        //=====================清空签名列表===========================

        emptyJobItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                emptyJobList();
            }
        });
        //=====================刷新签名列表===========================
        refreshJobItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                refreshSignatureJobList();
            }
        });



        //鼠标事件处理
        signatureTPLList.addMouseListener(new MouseAdapter() {

            public void mousePressed(MouseEvent e) {
                maybeShowPopup(e);
            }

            public void mouseReleased(MouseEvent e) {
                maybeShowPopup(e);
            }

            private void maybeShowPopup(MouseEvent e) {
                if (e.getSource() instanceof JList && KeyboardUtil.isShowPopup(e)) {
                    // The Select item is hidden while default parameters are being edited and
                    // shown otherwise, so its visibility is reset on every popup.
                    if( imposParamPane.impose.isEditDefaultParam()){//如果是编辑模板不显示"选择模板"
                    	selectItem.setVisible(false);
                    }else{
                    	selectItem.setVisible(true);
                    }
                    popupLeftList.show(e.getComponent(), e.getX(), e.getY());
                }
            }

        });

        signatureJobList.addMouseListener(new MouseAdapter() {

            public void mousePressed(MouseEvent e) {
                maybeShowPopup(e);
            }

            public void mouseReleased(MouseEvent e) {
                maybeShowPopup(e);
            }

            private void maybeShowPopup(MouseEvent e) {
                if (e.getSource() instanceof JList && KeyboardUtil.isShowPopup(e)) {
                    popupRightList.show(e.getComponent(), e.getX(), e.getY());
                }
            }

        });

        signatureTPLList.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                int keyCode = evt.getKeyCode();
                switch (keyCode) {
                    case KeyEvent.VK_A:
                        if (KeyboardUtil.isControlDown(evt)) {
                            // Ctrl+A selects every row, from index 0 to size-1.
                            signatureTPLList.setSelectionInterval(0, signatureTPLList.getContents().size() - 1);
                        }
                        break;
                    // Backspace and Delete both go through the same confirmation and service
                    // delete as the menu item.
                    case KeyEvent.VK_BACK_SPACE:
                    case KeyEvent.VK_DELETE:
                        deleteTplSelected();    
                        break;
                }
            }

        });
        //for signatureJobList
        signatureJobList.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                int keyCode = evt.getKeyCode();
                switch (keyCode) {
                    case KeyEvent.VK_A:
                        if (KeyboardUtil.isControlDown(evt)) {
                            signatureJobList.setSelectionInterval(0, signatureJobList.getContents().size() - 1);
                        }
                        break;
                    case KeyEvent.VK_BACK_SPACE:
                    case KeyEvent.VK_DELETE:
                        deleteJobList();
                        break;
                }
            }

        });

        //选择事件处理
        signatureTPLList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Waits until the selection stops adjusting so that a drag previews only once;
                // getSelectedValue gives the first selected template, or null when nothing is
                // selected.
                if (!e.getValueIsAdjusting()) {
					Template tpl= (Template)signatureTPLList.getSelectedValue();
					previewTPL(tpl);
                }
            }
        });
	}

	/**
	 * The first call builds the dialog with the top-level dialog as owner, and later calls refresh
	 * the cached one. The select handler calls this a second time just before dispose, which
	 * triggers that refresh.
	 */
	private TemplateSelectDialog getTemplateSelectDialog() {
		if (tplSelDialog == null){
			Dialog dlg = UIUtil.getTopDialog(this);
			tplSelDialog = new TemplateSelectDialog(dlg,param.getResourceString("param.Impos.selectModel"),getServiceFactory());
		}
		else {
			tplSelDialog.refresh();
		}
		return tplSelDialog;
	}	
	
    /**
     * The two radio items share one ButtonGroup, so only one sort is checked at a time. Each item
     * stores its mode and reloads the list, and by-time is the default.
     */
    private JMenuItem createSortMenu() {
    	JMenu sortMenu = new JMenu(param.getResourceString("command.sort"));
    	ButtonGroup group = new ButtonGroup();
    	
    	JRadioButtonMenuItem byNameItem = new JRadioButtonMenuItem(param.getResourceString("job.JobWorkplace.SortByName"));
    	byNameItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				sortType = SORT_BY_NAME;
				refreshSignatureTPLList();
			}
		});
    	group.add(byNameItem);
    	sortMenu.add(byNameItem);
    	

    	JRadioButtonMenuItem byTimeItem = new JRadioButtonMenuItem(param.getResourceString("job.JobWorkplace.SortByTime"));
    	byTimeItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				sortType = SORT_BY_TIME;
				refreshSignatureTPLList();
			}
		});
    	group.add(byTimeItem);
    	byTimeItem.setSelected(true);
    	sortType = SORT_BY_TIME;
    	sortMenu.add(byTimeItem);

    	return sortMenu;
    }
    
    /**
     * Keeps reopening the input dialog until it gets an integer from 1 to 255, or the user cancels
     * and the dialog returns null. Out-of-range numbers such as 0 or 300 reopen it without a
     * message; non-numeric text shows an error first.
     */
    void addButton_actionPerformed(ActionEvent e) {
        int[] addindex = signatureTPLList.getSelectedIndices();
        if( addindex.length >0 ){//判断是否选中了模板
            Dialog dialog = UIUtil.getTopDialog(this);
            String title = param.getResourceString("word.templates");
            String msg1 = param.getResourceString("Impos.p2.messageInputMsg");
            String value;
            boolean b = false;
            while(!b){
                AddDegreeDialog addDialog = new AddDegreeDialog(dialog, msg1, title, true);
                addDialog.showMe();

                value = addDialog.getDegree();
                if(value == null) {
                    return ;
                }
                try{
                    int rc = Integer.parseInt(value);
                    if(rc > 255 || rc < 1){
                        b = false;
                    }
                    else {
                        addTemplate(rc, addindex);
                        return ;
                    }
                } catch (NumberFormatException nfe) {
                        JOptionPane.showMessageDialog(null,param.getResourceString("process.ProcessMonitor.PriorityErrorMsg"), title, JOptionPane.ERROR_MESSAGE);
                        b = false;
                }
            }

        }
    }

    void removeButton_actionPerformed(ActionEvent e) {
        deleteJobList();
    }

    /**
     * 根据用户添加输入的页数将已经选中的模板添加到签名列表中
     * @param rc
     * @param indexs
     */
    private void addTemplate(int rc, int[] indexs) {
    	// Appends each selected template once, with repeat degree rc. Example with an empty list
    	// and rc 2: a 4-page template gets id 1 and sets the total to 8; a 3-page template added
    	// next with rc 1 gets id 3 and the total becomes 11.
    	TemplateService templateService = getServiceFactory().getTemplateService();
        String location = getTPLPath();
        int count = 0;
        for (int i = 0; i < indexs.length; i++) {
        	Template tpl = (Template) signatureTPLList.getContents().elementAt(indexs[i]);
            // The stored name is the template name plus the service's extension, which is the same
            // form getPageNumFromName matches on.
            String name = tpl.getName()+templateService.getTemplateType().getExtension(); // 名称由用户选择
            int pageNum = templateService.getMaxPageNo(tpl);

            SignatureJobLabel signatureJobLabel;
            // The size is read again on each pass, so templates appended earlier in this loop
            // count as the last entry for the next id.
            count = signatureJobList.getContents().size();
            if(count > 0) {
                SignatureJobLabel lastLabel = (SignatureJobLabel) signatureJobList.getContents().elementAt(count - 1);
                // The new id follows on from the last entry's id plus its repeat degree.
                signatureJobLabel = new SignatureJobLabel(lastLabel.getId() + lastLabel.getRepeatedDegree(), location, name);
                signatureJobLabel.setRepeatedDegree(rc);
                int addPageNum = pageNum * rc;
                // The total is parsed back from the field's text and increased by this template's
                // pages times rc.
                int oldTotalPageNum = Integer.parseInt(totalPage.getText());
                int newTotalPageNum = addPageNum + oldTotalPageNum;
                totalPage.setText(String.valueOf(newTotalPageNum));
                imposParamPane.totalPages.setText(String.valueOf(newTotalPageNum));
                signatureJobList.addElement(signatureJobLabel);
            } else {
                // The first entry always starts at id 1, and the total is replaced, which discards
                // the starting value "1".
                int id = 1;
                signatureJobLabel = new SignatureJobLabel(id, location, name);
                signatureJobLabel.setRepeatedDegree(rc);
                int totalPageNum = pageNum * rc;
                totalPage.setText(String.valueOf(totalPageNum));
                imposParamPane.totalPages.setText(String.valueOf(totalPageNum));
                signatureJobList.addElement(signatureJobLabel);
            }
        }
    }

    public void setPathInfo() {
        pathLabel.setText(getTPLPath());
    }

    /**
     * 得到签名模板列表（第二步中右边）
     */
    public List<String> getSignatureList() {
    	List<String> tplPathList = new ArrayList<String>();
    	int len = signatureJobList.getContents().size();
    	for(int i = 0; i < len; i++) {
    		SignatureJobLabel v = (SignatureJobLabel) signatureJobList.elementAt(i);
    		for(int j = 0; j < v.getRepeatedDegree(); j ++) {
    			tplPathList.add(v.getLocation()+v.getName());
    		}
    	}
    	return tplPathList;
    }
    
    /**
     * 得到要保存的签名模板列表路径
     */
    public String getSaveSignaturelist() {
        String str = "";
        int len = signatureJobList.getContents().getSize();

        for(int i = 0; i < len; i++) {
            SignatureJobLabel v = (SignatureJobLabel) signatureJobList.elementAt(i);
            str += "&FZ_Template=" + v.getLocation() +  Coder.encodeUTF8(v.getName()) +"/" + v.getRepeatedDegree();
        }
        return str;
    }

    /**
     * 上移签名顺序
     */
    public void upButton_actionPerformed(ActionEvent e) {
        int [] indices = signatureJobList.getSelectedIndices();
        if (indices == null || indices.length != 1)
            return;
        int index = indices[0];
        if (index == 0)
            return;

        // 交换，同时id也交换
        SignatureJobLabel before = (SignatureJobLabel) signatureJobList.getContents().elementAt(index-1);
        SignatureJobLabel SelectedLabel = (SignatureJobLabel) signatureJobList.getContents().elementAt(index);
        SelectedLabel.setId(before.getId());
        before.setId(SelectedLabel.getId() + SelectedLabel.getRepeatedDegree());
        // The selected label is captured before removal, reinserted one slot up, and selected
        // again so the selection follows it.
        Object obj = signatureJobList.getSelectedValue();
        signatureJobList.removeElementAt(index);
        signatureJobList.getContents().add(index-1, obj);
        signatureJobList.setSelectedIndex(index-1);
        signatureJobList.ensureIndexIsVisible(index-1);
    }

    /**
     * 下移签名顺序
     */
    public void downButton_actionPerformed(ActionEvent e) {
        int [] indices = signatureJobList.getSelectedIndices();
        if (indices == null || indices.length != 1)
            return;
        int index = indices[0];
        if (index >= signatureJobList.getContents().size() - 1)
            return;
        // 交换，同时id也交换
        SignatureJobLabel after = (SignatureJobLabel) signatureJobList.getContents().elementAt(index+1);
        SignatureJobLabel SelectedLabel = (SignatureJobLabel) signatureJobList.getContents().elementAt(index);
        after.setId(SelectedLabel.getId());
        SelectedLabel.setId(after.getId() + after.getRepeatedDegree());

        Object obj = signatureJobList.getSelectedValue();
        signatureJobList.removeElementAt(index);
        signatureJobList.getContents().add(index+1, obj);
        signatureJobList.setSelectedIndex(index+1);
        signatureJobList.ensureIndexIsVisible(index+1);
    }

    /**
     * 获得模板的页数
     */
    public int getPageNumFromName(String name) {
    	TemplateService templateService = getServiceFactory().getTemplateService();
    	String extension = templateService.getTemplateType().getExtension();
        int pageNum = 0;
        int size = signatureTPLList.getContents().size();
        for(int i = 0; i < size; i++) {
            Template tpl = (Template)signatureTPLList.getContents().elementAt(i);
            String labelName = tpl.getName() + extension;
            if (labelName.equals(name)) {
                pageNum = templateService.getMaxPageNo(tpl);
                break;
            }
        }
        return pageNum;
    }

    /**
     * 清空签名
     */
    public void emptyJobList() {
        signatureJobList.getContents().removeAllElements();
        totalPage.setText("0");
        imposParamPane.totalPages.setText("0");
    }

    /**
     * 刷新签名列表，修复ID
     */
    private void refreshSignatureJobList() {
        List<SignatureJobLabel> tplList = new ArrayList<SignatureJobLabel>();
        int len = signatureJobList.getContents().getSize();
        int id = 1;
        int totalPage = 0;
        for(int i = 0; i < len; i++) {
            SignatureJobLabel label = (SignatureJobLabel) signatureJobList.getContents().elementAt(i);
            label.setId(id);
            tplList.add(label);
            totalPage += getPageNumFromName(label.getName()) * label.getRepeatedDegree();
            id += label.getRepeatedDegree();
        }
        this.totalPage.setText(String.valueOf(totalPage));
        imposParamPane.totalPages.setText(String.valueOf(totalPage));
        // The same labels are removed and re-added so the list repaints with their new ids.
        signatureJobList.getContents().removeAllElements();
        signatureJobList.addElements(tplList);
    }

    /**
     * 删除列表中选中的内容
     */
    public void deleteJobList() {
        int[] indices = signatureJobList.getSelectedIndices();
        for(int i = indices.length - 1; i  >= 0; i--) {
            signatureJobList.removeElementAt(indices[i]);
        }
        refreshSignatureJobList();
    }

    /**
     * With an empty list this asks for the interval 0 to -1.
     */
    public void selectAllTPL() {
        int len = signatureTPLList.getContents().getSize();
        signatureTPLList.setSelectionInterval(0, len-1);
    }

    /**
     * Asks for OK/Cancel confirmation, deletes all selected templates through the impose template
     * service in one call, then reloads the left list.
     */
    public void deleteTplSelected(){
    	Object[] objs = signatureTPLList.getSelectedValues();
        if( objs.length >0 ){//判断是否选中了模板
            int result = JOptionPane.showConfirmDialog(null, param.getResourceString("impos.p2.AlertDelTemplate"), param.getResourceString("word.templates"), JOptionPane.OK_CANCEL_OPTION);
            if (result==JOptionPane.OK_OPTION) {
            	List<Template> tpls = new ArrayList<Template>();
            	int c = objs.length;
                for (int i=0;i<c;i++) {
                	Template tpl = (Template)objs[i];
                		tpls.add(tpl);
                }
                // 实现删除操作。
                getServiceFactory().getImposeTPLService().delete(tpls);
                refreshSignatureTPLList();
            }
        }
    }

    /**
     * The service refresh and findAll run on a new thread, and the Swing list is changed only
     * inside invokeLater on the event thread. Only by-name mode sorts; by-time keeps the order
     * findAll returns. After loading, the first row is selected, which updates the preview, and
     * the job list is recomputed so totals use the new page counts.
     */
    public void refreshSignatureTPLList() {
    	new Thread(new Runnable() {
			public void run() {
				ImposeTPLService tplService = getServiceFactory().getImposeTPLService();
				tplService.refresh();
	            final List<Template> fileList = tplService.findAll();
	            if(sortType == SORT_BY_NAME) {
	            	Collections.sort(fileList, createComparator());
	            }
	  			SwingUtilities.invokeLater(new Runnable(){
	  				public void run() {
	  					signatureTPLList.getContents().removeAllElements();
	  					signatureTPLList.addElements(fileList);
	  					if(fileList.size()>0){
	  						signatureTPLList.setSelectedIndex(0);
	  					}			
	  					refreshSignatureJobList();
	  				}
	            });
			}
		}).start();
    }
    
    /**
     * The node info is read before the top dialog is disposed, and then the composer is started on
     * that template.
     */
    private void editTPL(Template tpl){

    	JtpNodeInfo nodeInfo = imposParamPane.impose.getNodeInfo();
    	UIUtil.getTopDialog(this).dispose();
		Composer.startImposer(nodeInfo, tpl);

    }
    
    private void previewTPL(Template tpl){
    	previewPane.setTemplate(tpl);
    }
    
    /**
     * Same order as editTPL, but it starts the composer to create a new template instead of
     * opening an existing one.
     */
    private void newTPL(){
    	JtpNodeInfo nodeInfo = imposParamPane.impose.getNodeInfo();
    	UIUtil.getTopDialog(this).dispose();
    	Composer.startImposer(nodeInfo, true);
    }
    
    /**
     * Treats null templates as equal. In by-time mode it returns 0 for every pair, so
     * Collections.sort leaves the order unchanged; in by-name mode it compares names lexically.
     */
    private Comparator<Template> createComparator() {
    	return new Comparator<Template>() {
			@Override
			public int compare(Template obj1, Template obj2) {
				int ret = 0;
				if(obj1 == null || obj2 == null) return ret;
				Template s1 = obj1;
				Template s2 = obj2;
				switch(sortType){
				    case SORT_BY_TIME:
							break;
					case SORT_BY_NAME:
				        ret = s1.getName().compareTo(s2.getName());
				        break;
				}
				return ret;
			}
    	};
    }

    // 得到模板文件路径，即“\\servername\Jobs\00000000\imposetpl\”
	private String getTPLPath(){
		int jobID = imposParamPane.impose.getJobID();
    	String folder = CalculateUtil.formatHexJobID(jobID);
    	
    	StringBuffer buf = new StringBuffer();
		buf.append("\\\\").append(param.getHostName());
		buf.append("\\").append("Jobs");
		buf.append("\\").append(folder);
		buf.append("\\").append("imposetpl").append("\\");
		return buf.toString();
	}    
    

}
