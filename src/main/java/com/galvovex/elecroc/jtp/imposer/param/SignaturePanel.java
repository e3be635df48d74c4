/*
 * Lets the user pick imposition templates for a job and order them as signatures. The left list is
 * loaded from Impos.getSignInfo for the current job id, and the preview pane shows the template
 * selected there. The add button copies selected templates into the right list, each entry with a
 * repeat count. Entry ids and the page total are derived from the right list's order and counts.
 * The total is kept in totalPage and mirrored into imposParamPane.totalPages. Popup menus and keys
 * call the other commands, and getSignatureList and getSaveSignaturelist export the right list.
 */
package com.galvovex.elecroc.jtp.imposer.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.CalculateUtil;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.KeyboardUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.MutableList;
import com.galvovex.elecroc.jtp.imposer.param.template.TemplateFileConfig;
import com.galvovex.elecroc.jtp.imposer.param.template.TemplateSelectDialog;
import com.galvovex.elecroc.manager.tplmanager.ImposeTPL;
import com.galvovex.elecroc.manager.tplmanager.ImposeTPLPreviewPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Vector;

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
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The constructor must finish jbInit before the lists, menus and buttons respond, since all
 * listeners and layout are attached there.
 */
public class SignaturePanel extends JPanel {
	/**
	 * Shared settings object, used for localized strings, host name and current user data.
	 */
	private SystemParam param = SystemParam.getInstance(); 
	/**
	 * Owner panel; its impos field supplies the job id, the edit-default flag and processTPL, and
	 * its totalPages field is overwritten whenever this panel recomputes the total.
	 */
	ImposParamPanel imposParamPane;
	ImposParamData imposParam;
	private JLabel lblSignatureSum = new JLabel();
	private JLabel lblPageSum = new JLabel();
	
	//左侧惯用lists
	protected MutableList signatureTPLList = new MutableList();
	
	//右侧正在加工的列表
	protected MutableList signatureJobList = new MutableList();

	/**
	 * Renderers for the two lists; the left holds ImposeTPL items and the right holds
	 * SignatureJobLabel items, and the code casts to these types without checks.
	 */
	private SignListCellRenderer slcr = new SignListCellRenderer();
	private SignListJobCellRenderer sljcr = new SignListJobCellRenderer();
	private JPanel signatureTPLPane = new JPanel();
	private JPanel signatureJobPane = new JPanel();
	private JPanel otherPane = new JPanel();

	private JPopupMenu popupLeftList;
	private JPopupMenu popupRightList;

	private JButton upButton = new    
			JButton(ResourceLoader.getImageIcon("/images/jtworkplace/arrow_up.png"));

	private JButton downButton = new    
			JButton(ResourceLoader.getImageIcon("/images/jtworkplace/arrow_down.png"));

	private JButton addButton = new    
			JButton(ResourceLoader.getImageIcon("/images/jtworkplace/arrow_right.png"));
	
	private JButton removeButton = new    
			JButton(ResourceLoader.getImageIcon("/images/jtworkplace/arrow_left.png"));
	
	/**
	 * Read-only field showing the path of the last template clicked in the left list, filled by
	 * setInfo.
	 */
	private JTextField pathLabel = new JTextField();
	private ImposeTPLPreviewPane previewPane = new ImposeTPLPreviewPane();

	private JPanel btnPane = new JPanel();

	/**
	 * Running page total of the right list. addTemplate parses it with Integer.parseInt, so it
	 * must always hold a plain integer; it starts at "1" and is rewritten by every add, delete,
	 * refresh and empty.
	 */
	protected JTextField totalPage = new JTextField();
	
	private static final int SORT_BY_TIME = 0;	//按时间排序
	private static final int SORT_BY_NAME = 1;	//按名称排序

	/**
	 * Read by refreshSignatureTPLList and the comparator; only SORT_BY_NAME causes a sort, so time
	 * order is whatever order Impos.getSignInfo returns.
	 */
	private int sortType = SORT_BY_TIME;		//排序方式
	
	/**
	 * Created on first use by getTemplateSelectDialog and reused afterwards.
	 */
	private TemplateSelectDialog tplSelDialog = null;
	
	/**
	 * Kept as a field so the left popup can hide it while the job is editing default parameters.
	 */
	private JMenuItem selectItem;

	/**
	 * Any exception thrown while building the UI is printed and swallowed, so a failure leaves a
	 * partly built panel instead of failing the caller.
	 */
	public SignaturePanel(ImposParamPanel impos) {
		super();
		
		setPreferredSize(new Dimension(570,380));
		
		this.imposParamPane=impos;
		try {
			jbInit();
			initUI();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Builds all widgets, wires every listener and popup menu, and lays out the panel; nothing
	 * here loads data, which comes later from refreshSignatureTPLList.
	 */
	private void jbInit() throws Exception {

		lblSignatureSum.setText(param.getResourceString("impos.p2.templetpath"));
		lblPageSum.setHorizontalAlignment(SwingConstants.RIGHT);
		lblPageSum.setText(param.getResourceString("impos.p2.totalpage"));

		signatureTPLPane.setBorder(BorderFactory.createTitledBorder(param.getResourceString("word.templates")));
		signatureTPLPane.setOpaque(false);

		signatureJobPane.setBorder(BorderFactory.createTitledBorder(param.getResourceString("word.signatures")));
		signatureJobPane.setOpaque(false);

		JScrollPane tplScrollPane = new JScrollPane();

		otherPane.setOpaque(false);

		JScrollPane jobScrollPane = new JScrollPane();


		upButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				upButton_actionPerformed(e);
			}
		});
		
		downButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				downButton_actionPerformed(e);
			}
		});

		addButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addButton_actionPerformed(e);
			}
		});
		
		removeButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				removeButton_actionPerformed(e);
			}
		});

		pathLabel.setForeground(Color.blue);
		pathLabel.setEditable(false);

		totalPage.setEditable(false);
		totalPage.setText("1");

		signatureTPLList.setCellRenderer(slcr);
		signatureJobList.setCellRenderer(sljcr);		

		tplScrollPane.getViewport().add(signatureTPLList);
		jobScrollPane.getViewport().add(signatureJobList);
		
		// Only the items that launch external programs (edit, new template, new JDF) are enabled
		// when the OS name starts with "Windows"; the double-click edit below is not gated by this
		// flag.
		boolean isWindows=false;		
		if (System.getProperty("os.name").startsWith("Windows")){
			isWindows=true;
		}else{
			isWindows=false;
		}

		popupLeftList=new JPopupMenu();
		
		selectItem = new JMenuItem("Select");
		selectItem.setText(param.getResourceString("dialog.Select"));
		// For each template chosen in the dialog, one line is built: two backslashes, the
		// upper-cased host name, a backslash, then the lower-cased template path. With host "srv"
		// and path "D:\T\a.tpl" the line is \\SRV\d:\t\a.tpl. All lines are sent together to
		// processTPL with the "copytpl" command.
		selectItem.addActionListener(new java.awt.event.ActionListener(){
			public void actionPerformed(ActionEvent e) {
				TemplateFileConfig[] selectedTpls = 
					getTemplateSelectDialog().showTemplateSelectDialog(true, true);
				if(selectedTpls != null) {
					StringBuilder builder = new StringBuilder();
					String hostname = param.getHostName().toUpperCase();
					for(TemplateFileConfig tplFileCfg : selectedTpls) {
						builder.append("\\\\" + hostname + "\\");
						builder.append(tplFileCfg.getTemplate().getPath().toLowerCase());
						builder.append('\n');
					}
					
					// An empty selection yields an empty builder, so processTPL is not called. The
					// dialog is disposed and the left list reloaded only when processTPL reports
					// success. Calling getTemplateSelectDialog again here refreshes the dialog
					// before it is disposed.
					if(builder.length() != 0 && imposParamPane.impos.processTPL(builder.toString(), "copytpl")) {
						getTemplateSelectDialog().dispose();
						refreshSignatureTPLList();
					}
				}
			}
		});		
		popupLeftList.add(selectItem);		
		
		
		JMenuItem editItem = new JMenuItem(param.getResourceString("command.edit"));
		editItem.setEnabled(isWindows);		
		editItem.addActionListener(new java.awt.event.ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// Uses the last entry of the selected indices, so with several templates selected
				// only that one is opened.
				int[] indexs = signatureTPLList.getSelectedIndices();
				if(indexs.length>0){
					Object obj = signatureTPLList.getContents().elementAt(indexs[indexs.length-1]);
					if(obj!=null && obj instanceof ImposeTPL){
						ImposeTPL label = (ImposeTPL)obj;
						editTPL(label.getPath(),label.getName());
					}
				}
			}
		});
		
		// Double-click opens the same edit path as the menu item, but without the isWindows check.
		signatureTPLList.addMouseListener(new MouseAdapter() {
		    public void mouseClicked(MouseEvent e) {
		        if (e.getClickCount() == 2) {	// 双击事件
		        	int[] indexs = signatureTPLList.getSelectedIndices();
					if(indexs.length>0){
						Object obj = signatureTPLList.getContents().elementAt(indexs[indexs.length-1]);
						if(obj!=null && obj instanceof ImposeTPL){
							ImposeTPL label = (ImposeTPL)obj;
							editTPL(label.getPath(),label.getName());
						}
					}
		        }
		    }
		});
		
		popupLeftList.add(editItem);
		
		JMenuItem deleteItem = new JMenuItem(param.getResourceString("command.delete"));
		deleteItem.addActionListener(new java.awt.event.ActionListener(){
			public void actionPerformed(ActionEvent e) {
				deleteTplSelected();
			}
		});
		
		
		popupLeftList.add(deleteItem);

		
		popupLeftList.addSeparator();


		JMenuItem checkAllItem = new JMenuItem(
				param.getResourceString("impos.p2.checkAllItem"));
		checkAllItem.addActionListener(new java.awt.event.ActionListener(){
			public void actionPerformed(ActionEvent e) {
				checkAllTPL();
			}
		});
		popupLeftList.add(checkAllItem);

		JMenuItem newTPLItem = new JMenuItem(
				param.getResourceString("impos.p2.newTPLItem"));
		newTPLItem.setEnabled(isWindows);
		newTPLItem.addActionListener(new java.awt.event.ActionListener(){
			public void actionPerformed(ActionEvent e) {
				newTPL();
			}
		});
		popupLeftList.add(newTPLItem);

		JMenuItem newJDFItem = new JMenuItem(
				param.getResourceString("impos.p2.newJDFItem"));
		newJDFItem.setEnabled(isWindows);
		newJDFItem.addActionListener(new java.awt.event.ActionListener(){
			public void actionPerformed(ActionEvent e) {
				newJDF();
			}
		});
		popupLeftList.add(newJDFItem);

		JMenuItem refreshItem = new JMenuItem(param.getResourceString("command.refresh"));
		refreshItem.addActionListener(new java.awt.event.ActionListener(){
			public void actionPerformed(ActionEvent e) {
				refreshSignatureTPLList();
			}
		});
		popupLeftList.add(refreshItem);	
		
		popupLeftList.addSeparator();		
		popupLeftList.add(createSortMenu());
		
		// On press the popup check runs first. Then the last selected template's path is shown
		// through setInfo, so pathLabel follows the selection even when the popup opens.
		signatureTPLList.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				maybeShowPopup(e);
				
				int[] indexs = signatureTPLList.getSelectedIndices();
				if(indexs.length>0){
					Object obj = signatureTPLList.getContents().elementAt(indexs[indexs.length-1]);
					if(obj!=null && obj instanceof ImposeTPL){
						ImposeTPL label = (ImposeTPL)obj;
						setInfo(label);
					}
				}	
			}
			
			@Override
			public void mouseReleased(MouseEvent e) {
				// The popup check runs on both press and release so the menu can open on whichever
				// of the two events KeyboardUtil.isShowPopup accepts.
				maybeShowPopup(e);
			}
		    private void maybeShowPopup(MouseEvent e) {
		    	if(e.getSource() instanceof JList) {
			    	if(KeyboardUtil.isShowPopup(e)) {
			    		// The Select item is hidden while impos.isEditDefaultParam() is true, and
			    		// shown again otherwise.
			    		if (imposParamPane.impos.isEditDefaultParam()){
			    			selectItem.setVisible(false);
			    		}else {
			    			selectItem.setVisible(true);
			    		}
			    		popupLeftList.show(e.getComponent(),e.getX(), e.getY());
			    	}
		    	}
		    }
		});

		
		popupRightList = new JPopupMenu();

		JMenuItem delItem = new JMenuItem(param.getResourceString("command.delete"));
		delItem.addActionListener(new java.awt.event.ActionListener(){
			public void actionPerformed(ActionEvent e) {
				deleteJobList();
			}
		});
		popupRightList.add(delItem);

		JMenuItem emptyItem = new JMenuItem(param.getResourceString("command.empty"));
		emptyItem.addActionListener(new java.awt.event.ActionListener(){
			public void actionPerformed(ActionEvent e) {
				emptyJobList();
			}
		});
		popupRightList.add(emptyItem);

		JMenuItem refItem = new JMenuItem(param.getResourceString("command.refresh"));
		refItem.addActionListener(new java.awt.event.ActionListener(){
			public void actionPerformed(ActionEvent e) {
				refreshSignatureJobList();
			}
		});
		popupRightList.add(refItem);

		signatureJobList.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				maybeShowPopup(e);
			}
			
			@Override
			public void mouseReleased(MouseEvent e) {
				maybeShowPopup(e);
			}

		    private void maybeShowPopup(MouseEvent e) {
		    	if(e.getSource() instanceof JList) {
			    	if(KeyboardUtil.isShowPopup(e)) {
				    	popupRightList.show(e.getComponent(),
				                e.getX(), e.getY());
				    }
		    	}
			    
		    }

		});
	
		// Delete and Backspace route to deleteTplSelected, which asks for confirmation. Ctrl+A (as
		// judged by KeyboardUtil) selects every row from 0 to size-1.
		signatureTPLList.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent evt) {
				int keyCode = evt.getKeyCode();
				switch (keyCode) {
				case KeyEvent.VK_DELETE:
				case KeyEvent.VK_BACK_SPACE:
					deleteTplSelected();
					break;
				case KeyEvent.VK_A:
					if(KeyboardUtil.isControlDown(evt)){
						signatureTPLList.setSelectionInterval(0, signatureTPLList.getContents().size() - 1);
					}
					break;
				default:
					break;
				}
			}
		});
		
		// Same keys as the left list, but Delete removes right-list entries without confirmation
		// and renumbers them.
		signatureJobList.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent evt) {
				int keyCode = evt.getKeyCode();
				switch (keyCode) {
				case KeyEvent.VK_DELETE:
				case KeyEvent.VK_BACK_SPACE:
					deleteJobList();
					break;
				case KeyEvent.VK_A:
					if(KeyboardUtil.isControlDown(evt)){
						signatureJobList.setSelectionInterval(0, signatureJobList.getContents().size() - 1);
					}
					break;
				default:
					break;
				}
			}
		});

		// Acts only once the selection stops adjusting. Any name ending in ".jdf", in any letter
		// case, and an empty selection both clear the preview, because only template files are
		// previewed.
		signatureTPLList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (!e.getValueIsAdjusting()) {
					ImposeTPL tpl = (ImposeTPL)signatureTPLList.getSelectedValue();
					//加工数据,或JDF是没有预览的
					if(tpl != null) {
						if(!tpl.getName().toLowerCase().endsWith(".jdf"))
							previewPane.setImposeTPL(tpl);
						else
							previewPane.setImposeTPL(null);
					} else {
						previewPane.setImposeTPL(null);
					}
				}
			}
		});
		
		signatureTPLPane.setLayout(new BorderLayout());
		signatureTPLPane.add(tplScrollPane, BorderLayout.CENTER);

		signatureJobPane.setLayout(new BorderLayout());
		signatureJobPane.add(jobScrollPane, BorderLayout.CENTER);

		otherPane.setLayout(new BoxLayout(otherPane,BoxLayout.X_AXIS));	

		// Fixing the maximum size at the preferred size stops the X-axis BoxLayout from stretching
		// the three-column field.
		totalPage.setColumns(3);
		totalPage.setMaximumSize(totalPage.getPreferredSize());

		otherPane.add(lblSignatureSum, null);
		otherPane.add(Box.createHorizontalStrut(3));
		otherPane.add(pathLabel, null);
		otherPane.add(Box.createHorizontalStrut(10));
		otherPane.add(lblPageSum, null);
		otherPane.add(Box.createHorizontalStrut(3));
		otherPane.add(totalPage, null);
	
		btnPane.setLayout(new BoxLayout(btnPane,BoxLayout.Y_AXIS));
		btnPane.setOpaque(false);
		

		addButton.setMargin(new Insets(2,2,2,2));
		removeButton.setMargin(new Insets(2,2,2,2));
		upButton.setMargin(new Insets(2,2,2,2));
		downButton.setMargin(new Insets(2,2,2,2));
		
		btnPane.add(addButton,null);
		btnPane.add(Box.createVerticalStrut(10));
		btnPane.add(removeButton,null);
		btnPane.add(Box.createVerticalStrut(10));
		btnPane.add(upButton,null);
		btnPane.add(Box.createVerticalStrut(10));
		btnPane.add(downButton,null);
		
		previewPane.setZoomScale((float)0.06);				
		
		// Row 0 holds the template list, the buttons and the signature list, each list column with
		// weight 0.5. Row 1 is the preview spanning three columns, which takes all spare space
		// through weights 1.0. Row 2 is the path and total row.
		this.setLayout(new GridBagLayout());
		signatureTPLPane.setPreferredSize(new Dimension(150, 200));
		signatureJobPane.setPreferredSize(new Dimension(150, 200));
		signatureTPLPane.setMinimumSize(new Dimension(150, 200));
		signatureJobPane.setMinimumSize(new Dimension(150, 200));
		previewPane.setPreferredSize(new Dimension(400, 200));
		this.add(signatureTPLPane, new GridBagConstraints(0, 0, 1, 1, 0.5, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0,0));
		this.add(btnPane, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 20, 0, 20), 0,0));
		this.add(signatureJobPane, new GridBagConstraints(2, 0, 1, 1, 0.5, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0,0));		
		this.add(previewPane, new GridBagConstraints(0, 1, 3, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 0, 10, 0), 0,0));
		this.add(otherPane, new GridBagConstraints(0, 2, 3, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0,0));		
		this.setBorder(BorderFactory.createEmptyBorder(20,10,20,10));
	}
	
	/**
	 * The first call creates the dialog, owned by the nearest Dialog ancestor of this panel (none
	 * if the panel is not inside a dialog). Later calls reuse that dialog and call refresh on it.
	 */
	private TemplateSelectDialog getTemplateSelectDialog() {
		if (tplSelDialog == null) {
            Dialog dlg = (Dialog)SwingUtilities.getAncestorOfClass(Dialog.class, this);
            tplSelDialog =new TemplateSelectDialog(dlg,param.getResourceString("param.Impos.selectModel"));
        } else {
            tplSelDialog.refresh();
        }
        return tplSelDialog;
	}

	/**
	 * Builds a radio group of two sort items. Each item sets sortType and reloads the left list.
	 * Time is selected by default, and sortType is reset to time whenever the menu is built.
	 */
	private JMenuItem createSortMenu() {
		JMenu sortMenu = new JMenu(param.getResourceString("command.sort"));
		
		ButtonGroup group = new ButtonGroup();
		
		//按名称排序
		JRadioButtonMenuItem byNameItem = new JRadioButtonMenuItem(
				param.getResourceString("job.JobWorkplace.SortByName"));   //"按名称排序"		
		byNameItem.addActionListener(new java.awt.event.ActionListener(){
			public void actionPerformed(ActionEvent e) {
				sortType = SORT_BY_NAME;
				refreshSignatureTPLList();									
			}
		});
		group.add(byNameItem);
		sortMenu.add(byNameItem);
		
		//按时间排序
		JRadioButtonMenuItem byTimeItem = new JRadioButtonMenuItem(
				param.getResourceString("job.JobWorkplace.SortByTime"));   //"按时间排序"
		byTimeItem.addActionListener(new java.awt.event.ActionListener(){
			public void actionPerformed(ActionEvent e) {
				sortType = SORT_BY_TIME;
				refreshSignatureTPLList();
			}
		});
		group.add(byTimeItem);
		byTimeItem.setSelected(true);
		//设置默认的排序方式
		sortType = SORT_BY_TIME;
		sortMenu.add(byTimeItem);
		
		return sortMenu;
	}

	
	/**
	 * Does nothing when no template is selected. checkJDFInsertable decides the outcome: -1 and -2
	 * show a message and add nothing, 1 adds the selection with repeat count 1, and 2 asks for a
	 * repeat count first.
	 */
	void addButton_actionPerformed(ActionEvent e) {
		int[] addindex = signatureTPLList.getSelectedIndices();
		if (addindex.length == 0)
			return;

		String title = param.getResourceString("word.templates");
		Frame parent = UIUtil.getTopFrame(this);
		int result = checkJDFInsertable();
		
		if (result == -1)
			JOptionPane.showConfirmDialog(parent,param.getResourceString("Impos.p2.addMsg3"), title,JOptionPane.DEFAULT_OPTION);
		if (result == -2)
			JOptionPane.showConfirmDialog(parent,param.getResourceString("Impos.p2.addMsg2"), title,JOptionPane.DEFAULT_OPTION);
		
		if (result == 1) {										//加工数据
			addTemplate(1, addindex);
		} else if (result == 2) {								//非加工数据
			String message1 = 
				param.getResourceString("Impos.p2.messageInputMsg");
				boolean b = false;
			// Loops until a count from 1 to 255 is entered or the dialog is cancelled. A number
			// outside that range re-prompts silently; text that is not a number shows an error,
			// then re-prompts.
			while (!b) {
				AddDegreeDialog addDialog = new AddDegreeDialog(parent, message1,title, true);
					if (param.isChineseLocale()) {
						addDialog.setSize(380, 140);
					} else {
						addDialog.setSize(480, 140);
					}					

				addDialog.setResizable(false);
				// Centers the dialog on the screen, with its size clamped to the screen so the
				// offsets never go negative.
				Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
				Dimension ldSize = addDialog.getSize();
				if (ldSize.height > screenSize.height) {
					ldSize.height = screenSize.height;
				}
				if (ldSize.width > screenSize.width) {
					ldSize.width = screenSize.width;
				}
				addDialog.setLocation((screenSize.width - ldSize.width) / 2,
				            (screenSize.height - ldSize.height) / 2);
				addDialog.setVisible(true);

				String value = addDialog.strDegree;
				// A null strDegree means the user cancelled, so nothing is added.
				if(value == null)
				  return;
				try {
					int degree = Integer.parseInt(value);
					if (degree > 255 || degree < 1) {
						b = false;
					}else {
						addTemplate(degree, addindex);
						return;
					}
				} catch (NumberFormatException nfe) {
					JOptionPane.showMessageDialog
										(null,param.getResourceString("process.ProcessMonitor.PriorityErrorMsg"), title,JOptionPane.ERROR_MESSAGE);
										b = false;
				}
			}
		}
		
	}
	
	// 判断所选择的数据是否能够插入右侧列表
	private int checkJDFInsertable() {

		int tplCount = 0, jdfCount = 0;
		Object[] objs = signatureTPLList.getSelectedValues();
		int n = objs.length;
		for (int i = 0; i < n; i++) {
			ImposeTPL stlabel = (ImposeTPL) objs[i];
			if (stlabel.getName().endsWith(".tpl") || stlabel.getName().endsWith(".TPL")) 
				tplCount++;
			if (stlabel.getName().endsWith(".jdf") || stlabel.getName().endsWith(".JDF")) 
				jdfCount++;
			if (tplCount > 0 && jdfCount > 0) 								//同时包含加工数据和非加工数据
				return -1;
			// Returns as soon as a second .jdf is seen in the selection, before any later names
			// are read.
			if (jdfCount == 2)												//同时包含多个JDF
				return -2;
		}

		// Checks the existing right-list entries against the selection. For example, an existing
		// "a.jdf" plus a selected "b.tpl" gives -1, an existing "a.jdf" plus a selected "b.jdf"
		// gives -2, and an existing .tpl entry with any .jdf in the selection gives -1.
		int tplCount1 = 0, jdfCount1 = 0;
		Enumeration enumer = signatureJobList.getContents().elements();
		while (enumer.hasMoreElements()) {
			SignatureJobLabel sjlabel = (SignatureJobLabel) enumer.nextElement();

			if (sjlabel.getName().endsWith(".tpl") || sjlabel.getName().endsWith(".TPL")) 
				tplCount1++;

			if (sjlabel.getName().endsWith(".jdf") || sjlabel.getName().endsWith(".JDF")) 
				jdfCount1++;

			if (tplCount1 > 0 && jdfCount > 0) 								//同时包含加工数据和非加工数据
				return -1;

			if (jdfCount1 > 0) {		
				if (tplCount > 0)											//同时包含加工数据和非加工数据
					return -1;
				if (jdfCount > 0)											//同时包含多个JDF
					return -2;
			}
		}

		if (jdfCount == 1)
			return 1; //JDF
		else
			return 2; //TPL
	}
	
	
	void removeButton_actionPerformed(ActionEvent e) {
		deleteJobList();
	}
	
	/**
	 * Appends one SignatureJobLabel per selected index, in index order. count is re-read on each
	 * pass, so every new entry chains onto the one just added.
	 */
	private void addTemplate(int degree, int[] indexs) {
		int count = 0;
		for (int i = 0; i < indexs.length; i++) {
			ImposeTPL tpl = (ImposeTPL) signatureTPLList.getContents().elementAt(indexs[i]);
			String name = tpl.getName();
			String location = tpl.getPath();
			int pageNum = tpl.getPage();
			count = signatureJobList.getContents().size();
			if (count > 0) {
				SignatureJobLabel lastLabel 
				= (SignatureJobLabel) signatureJobList.getContents().elementAt(count - 1);

				// The id is the position where this entry's block begins in the expanded sequence:
				// the previous id plus the previous repeat count. For example, a last entry with
				// id 1 and count 3 gives the new entry id 4.
				SignatureJobLabel label2 
				=new SignatureJobLabel(lastLabel.getId()+lastLabel.getRepeatedDegree(),location, name, pageNum);

				label2.setRepeatedDegree(degree);

				// The total grows by pages × repeat count. For example, a total of "8" plus a
				// 4-page template repeated 2 times becomes 16.
				int addPageNum = pageNum * degree;
				int oldTotalPageNum = Integer.parseInt(totalPage.getText());
				int newTotalPageNum = addPageNum + oldTotalPageNum;
				totalPage.setText(String.valueOf(newTotalPageNum));
				imposParamPane.totalPages.setText(String
						.valueOf(newTotalPageNum));

				signatureJobList.addElement(label2);
			} else {
				// The first entry starts at id 1. Its total replaces the field text and is
				// copied to imposParamPane.totalPages.
				int id = 1;
				SignatureJobLabel label3 =
					new SignatureJobLabel(id, location, name, pageNum);
				label3.setRepeatedDegree(degree);

				int totalPageNum = pageNum * degree;
				
				totalPage.setText(String.valueOf(totalPageNum));
				imposParamPane.totalPages.setText(String.valueOf(totalPageNum));
				signatureJobList.addElement(label3);
			}

		}
	}

	
	/**
	 * The label must not be null, because its path is read directly; callers check the item type
	 * before calling.
	 */
	public void setInfo(ImposeTPL label){
	  pathLabel.setText(label.getPath());
	  
	  String signInfo = label.getSignInfo();
	  signInfo.replace('/', '\n');
	}
	
	
	
	/**
	 * Expands each entry into repeat-count copies of location joined to name, with no separator
	 * added between them. For example, entries A×2 and B×1 give [A, A, B].
	 */
	public Vector getSignatureList() {
	  	 Vector vector = new Vector();
	  	 SignatureJobLabel label;
	  	 int len = signatureJobList.getContents().size();
	  	 
	  	 for(int i=0;i<len;i++) {
	  		 label= (SignatureJobLabel)signatureJobList.elementAt(i);
	  		 for(int j=0;j<label.getRepeatedDegree();j++)
	  		 {
	  			vector.addElement(label.getLocation() + label.getName()); 
	  		 }
	  		 
	  	 }
	  	 
	  	 return vector;
	    }
	
  	  /**
  	   * Appends one "&FZ_Template=" segment per entry: the location, the name passed through
  	   * Coder.encodeUTF8, a "/", and the repeat count. An empty right list yields the empty
  	   * string.
  	   */
  	  public String getSaveSignaturelist() {
  	 	 String result = "";
  	 	 SignatureJobLabel label;
  	 	 int len = signatureJobList.getContents().getSize();

  	 	 for (int i = 0; i < len; i++) {
  	 		 label= (SignatureJobLabel)signatureJobList.elementAt(i);
  	 		 result += "&FZ_Template=" + label.getLocation()
  	 		 + Coder.encodeUTF8(label.getName())
  	 		 + "/" + label.getRepeatedDegree();
  	 	 }
  	 	 return result;
  	   }

  	   /**
  	    * Works only with exactly one row selected and not the first row. The row is swapped with
  	    * the one above and both ids are recomputed.
  	    */
  	   public void upButton_actionPerformed(ActionEvent e) {
  		 
  		   int[] indices = signatureJobList.getSelectedIndices();
  		   
  		   if (indices == null || indices.length != 1)
  		   return ;
  		   
  		   int index = indices[0];   //当前列表的唯一选择项

  		   if (index == 0)  return ; //列表的顶部，不再能够上移
  		 
  		   SignatureJobLabel previousLabel ; //上一个
  		   previousLabel = (SignatureJobLabel) signatureJobList.getContents().elementAt(index-1);
 
  		   SignatureJobLabel SelectedLabel;  //当前Label(用记录ID)
  		   SelectedLabel = (SignatureJobLabel) signatureJobList.getContents().elementAt(index);
  		      
  		   // The selected row takes the previous row's start id. The previous row then starts
  		   // after the selected row's block. This order of the two setId calls matters: for a
  		   // previous row with id 1 and count 2 and a selected row with id 3 and count 1, the
  		   // selected row becomes 1 and the previous row becomes 2.
  		   SelectedLabel.setId(previousLabel.getId());    //交换当前Label与previousLabel Id
  		   previousLabel.setId(SelectedLabel.getId()+SelectedLabel.getRepeatedDegree());

  		   Object obj = signatureJobList.getSelectedValue() ;
  		   // Removes the row and inserts it one place higher, then reselects it and scrolls to it
  		   // so it can be moved again.
  		   signatureJobList.removeElementAt(index) ;
  		   signatureJobList.getContents().add(index-1, obj);
		 
  		   signatureJobList.setSelectedIndex(index-1);
  		   signatureJobList.ensureIndexIsVisible(index-1);
  		  
  	   }
  	   
  	   /**
  	    * Mirror of the up move, doing nothing on the last row. For a selected row with id 1 and
  	    * count 2 and a next row with id 3 and count 1, the next row becomes 1 and the selected row
  	    * becomes 2.
  	    */
  	   public void downButton_actionPerformed(ActionEvent e){
  		  
  		   int[] indices = signatureJobList.getSelectedIndices();
  		
  		   if (indices == null || indices.length != 1)   
  		   return ; //只能是单行选择
  		
  		   int index = indices[0];
  		   if (index < signatureJobList.getContents().size()-1){ //不是List底部,表示有下一个
  			 
  			 SignatureJobLabel nextLabel ; //下一个
  			 nextLabel = (SignatureJobLabel) signatureJobList.getContents().elementAt(index+1);
  			 
  			 SignatureJobLabel SelectedLabel;
  			 SelectedLabel = (SignatureJobLabel) signatureJobList.getContents().elementAt(index);
  			 
  			 nextLabel.setId(SelectedLabel.getId());    //交换当前Label与NEXT Label Id
  			 SelectedLabel.setId(nextLabel.getId()+nextLabel.getRepeatedDegree());
  			 
  			 Object obj = signatureJobList.getSelectedValue() ;
  			 signatureJobList.removeElementAt(index) ;
  			 signatureJobList.getContents().add(index+1, obj);
  			 
  			 signatureJobList.setSelectedIndex(index+1);
  			 signatureJobList.ensureIndexIsVisible(index+1);
  		
  		   }
  		
  	   }
  	   
  	   /**
  	    * Scans the whole left list by exact name, so a later duplicate name wins. A name not found
  	    * there counts as 1 page.
  	    */
  	   public int getPageNumFromName(String name) {
  		   int pageNum = 1;

  		   ImposeTPL label;
  		   int size = signatureTPLList.getContents().size();

  		   for (int i = 0; i < size; i++) 
  		   {
  			   label = (ImposeTPL) signatureTPLList.getContents().elementAt(i);
  			   if (label.getName().equals(name)) 
  			   {
  				   pageNum = label.getPage();
  			   }
  		   }

  		   return pageNum;
  	   }
  	   
  	 /**
  	  * Leaves the total at "0" and also sets imposParamPane.totalPages to "0".
  	  */
  	 public void emptyJobList() {
  		  
  		     // The list is cleared through its contents, and the total is written as "0" rather
  		     // than the initial "1".
  		     signatureJobList.getContents().removeAllElements();
  		     totalPage.setText("0");
  		     imposParamPane.totalPages.setText("0");
  		     
  		    }
  		    /**
  		     * Renumbers the right list from id 1, advancing by each repeat count. The total is
  		     * recomputed from page counts looked up by name in the left list, not from the label's
  		     * own page count. For example, counts 2, 1 and 3 with pages 4, 2 and 1 give ids 1, 3
  		     * and 4, and a total of 4*2 + 2*1 + 1*3 = 13.
  		     */
  		    private void refreshSignatureJobList() {
  		  	  SignatureJobLabel label;
  		  	  Vector labels = new Vector();
  		  	  int len = signatureJobList.getContents().getSize();
  		  	  int id = 1;
  		  	  int totalPage = 0;
  		  	  
  		  	  for(int i=0;i<len;i++) {
  		  		  label=(SignatureJobLabel)signatureJobList.getContents().elementAt(i);
  		  		  label.setId(id);
  		  		  labels.addElement(label);
  		  		  
  		  		  totalPage += (getPageNumFromName(label.getName()) * label.getRepeatedDegree());
  		  		  id += label.getRepeatedDegree();
  		  	  }
  		  	 
  		  		this.totalPage.setText(String.valueOf(totalPage));
  		  		imposParamPane.totalPages.setText(String.valueOf(totalPage));

  		  	  signatureJobList.getContents().removeAllElements();
  		  	  signatureJobList.addElements(labels);
  		    }
  		    public void deleteJobList() {
  		  	  int[] indices = signatureJobList.getSelectedIndices();
  		    	
  		  	  // Removes from the highest index downward, so each removal leaves the lower indices
  		  	  // still valid. The list is renumbered even when nothing was selected.
  		  	  for (int i = indices.length - 1; i >= 0; i--)
  		  		  signatureJobList.removeElementAt(indices[i]);

  		  	  refreshSignatureJobList();
  		    }
  	   
  	   public void checkAllTPL() 
  	   {
  		   int len = signatureTPLList.getContents().getSize();
  		   // With an empty list this passes the interval 0 to -1.
  		   signatureTPLList.setSelectionInterval(0,len-1); 
  	   }
  	   public void deleteTplSelected(){
  		   Object[] objs = signatureTPLList.getSelectedValues();
  		   if (objs.length<=0)
  			   return;
  		   // After confirmation, the templates are removed from the left list. Their path+name
  		   // lines are sent to processTPL with "removetpl", and the list is reloaded whatever
  		   // processTPL returns.
  		   int result = JOptionPane.showConfirmDialog(null,param.getResourceString("impos.p2.AlertDelTemplate")
  				   ,param.getResourceString("word.templates"),
  				   JOptionPane.OK_CANCEL_OPTION);
  		   if (result == JOptionPane.OK_OPTION) {
  			   StringBuffer buf = new StringBuffer();
  			   for(int i=0;i<objs.length;i++){
  				   ImposeTPL label = (ImposeTPL)objs[i];
  				   signatureTPLList.removeElement(objs[i]);
  				   buf.append(label.getPath())
  				   .append(label.getName())
  				   .append('\n');
  			   }
  			   imposParamPane.impos.processTPL(buf.toString(), "removetpl");
  			   
  			   refreshSignatureTPLList();
  		   }
  		   
  	   }
  	 /**
  	  * Reloads the templates for the current job id, sorting them by name only in name mode. It
  	  * then renumbers the right list so its total follows the fresh page counts.
  	  */
  	 public void refreshSignatureTPLList() {
  		  signatureTPLList.getContents().removeAllElements();
  		  Vector tplLabels = Impos.getSignInfo(imposParamPane.impos.getJobID());

		  if(sortType == SORT_BY_NAME)
			  Collections.sort(tplLabels, createComparator());
		  
  		  signatureTPLList.addElements(tplLabels);
  		  refreshSignatureJobList();
  		 }

  	private void editTPL(String filepath, String filename) {
  		try {

  			// The parameter file gets six lines: user, template folder, an empty line, file name,
  			// the host's marks folder, and user id. It is written to a path relative to the
  			// working directory, and the program is started only if the write succeeded.
  			String file = writeTPLFile("../joint/tpl.txt", SystemParam.getInstance().getCurrentUser(),filepath,"",filename,
  					"\\\\" + SystemParam.getInstance().getHostName() + "\\elecroc\\marks\\");
  			if(file != null) {
  				Runtime.getRuntime().exec(new String[] {"../joint/joint.exe", file});
  			}
  		} catch (IOException e) {
  			// An IOException from starting the program is reduced to a console line, so the user
  			// sees no error.
  			System.out.println("editTPL error");
  		}
  	}

  	private void newTPL() {
  		try {

  			// Same flow as editTPL, but with the job's template folder and an empty file name.
  			String file = writeTPLFile("../joint/tpl.txt", SystemParam.getInstance().getCurrentUser(),getTPLPath(),"","",
  					"\\\\" + SystemParam.getInstance().getHostName() + "\\elecroc\\marks\\");
  			if(file != null) {
  				Runtime.getRuntime().exec(new String[] {"../joint/joint.exe", file});
  			}
  		} catch (IOException e) {
  			System.out.println("newTPL error");
  		}
  		
  	}

  	private void newJDF() {
  		try {

  			// Writes the three-line parameter file, then runs the command string.
  			// Runtime.exec(String) splits it on whitespace into the program and its argument.
  			String file = writeJDFFile("../PrePSCtrl/sendtopreps.elc", SystemParam.getInstance().getCurrentUser(),getTPLPath(),"");
  			String cmd = "../PrePSCtrl/PrePSCtrl.exe ../PrePSCtrl/sendtopreps.elc";
  			if(file != null) {
  				Runtime.getRuntime().exec(cmd);
  			}
  		} catch (IOException e) {
  			System.out.println("newJDF error");
  		}
  	}

  	private void newPDFI() {
  		try {

  			// Same pattern as newJDF, with its own parameter file and program.
  			String file = writeJDFFile("../PDFi/sendtopdfi.elc", SystemParam.getInstance().getCurrentUser(),getTPLPath(),"");
  			String cmd = "../PDFi/PDFiCtrl.exe ../PDFi/sendtopdfi.elc";
  			if(file != null) {
  				Runtime.getRuntime().exec(cmd);
  			}
  		} catch (IOException e) {
  			System.out.println("newPDFI error");
  		}
  	}

  	/**
  	 * Returns the file's absolute path, or null when opening or closing the stream throws an
  	 * IOException.
  	 */
  	private String writeTPLFile(String filename,String userName, String path, String reserved1, String reserved2, String marksPath) {
  		File tplFile = new File(filename);
  		try {
  			FileOutputStream fos = new FileOutputStream(tplFile);
  			PrintWriter outfile = new PrintWriter(fos);

  			outfile.println(userName);
  			outfile.println(path);
  			outfile.println(reserved1);
  			outfile.println(reserved2);
  			outfile.println(marksPath);
  			outfile.println(param.getCurrentUserID());

  			outfile.close();
  			fos.close();
  		} catch (IOException e) {
  			System.out.println("writeTPLFile error");
  		  e.printStackTrace();
  			filename = null;
  		}
  		if(filename != null)
  			return tplFile.getAbsolutePath();
  		else
  			return null;
  	}
  	/**
  	 * Writes user, folder and reserved value as three lines; it returns the absolute path or null
  	 * just as writeTPLFile does.
  	 */
  	private String writeJDFFile(String filename, String userName, String path, String reserved) {
  		File tplFile = new File(filename);
  		try {
  			FileOutputStream fos = new FileOutputStream(tplFile);
  			PrintWriter outfile = new PrintWriter(fos);

  			outfile.println(userName);
  			outfile.println(path);
  			outfile.println(reserved);

  			outfile.close();
  			fos.close();
  		} catch (IOException e) {
  			System.out.println("writeELCFile error");
  			e.printStackTrace();
  			filename = null;
  		}
  		if(filename != null)
  			return tplFile.getAbsolutePath();
  		else
  			return null;
  	}
  	
  	/**
  	 * In time mode, items are compared by the difference of their ids, so ids 5 and 2 give 3 and
  	 * id 2 sorts first. In name mode, they are compared with String.compareTo, which is
  	 * case-sensitive. Objects that are not ImposeTPL compare as equal.
  	 */
  	private Comparator createComparator() {
  		return new Comparator() {
  			public int compare(Object obj1, Object obj2) {
  				int ret = 0;
				if (obj1 instanceof ImposeTPL && obj2 instanceof ImposeTPL) {
					ImposeTPL tpl1 = (ImposeTPL)obj1;
					ImposeTPL tpl2 = (ImposeTPL)obj2;
					
					switch(sortType) {
					case SORT_BY_TIME:
						ret = tpl1.getId() - tpl2.getId();
						break;
					case SORT_BY_NAME:
						ret = tpl1.getName().compareTo(tpl2.getName());
						break;
					default:
						break;
					}
				}
				return ret;
  			}
  		};
  	}
  	
  	private void initUI() {}

  	/**
  	 * Builds the job's template folder on this host as the host share followed by Jobs, the folder
  	 * returned by CalculateUtil.formatHexJobID for the job id, and imposetpl. The result ends with
  	 * a backslash so a file name can be appended directly.
  	 */
  	private String getTPLPath() {

  		int jobID = imposParamPane.impos.getJobID();
		String folder = CalculateUtil.formatHexJobID(jobID);
		StringBuffer buf = new StringBuffer();
		buf.append("\\\\").append(param.getHostName())
			.append("\\").append("Jobs")
			.append("\\").append(folder)
			.append("\\").append("imposetpl")
			.append("\\");
		
		return buf.toString();
  	}
}
