/*
 * Shows a modal dialog for picking templates. The left tree lists folders under the remote Upload
 * directory, and selecting one fills the right list with that folder's TemplateFileConfig entries,
 * drawn by the preview renderer. showTemplateSelectDialog sets the selection mode and repeat
 * visibility, then blocks in setVisible until okProcess or Cancel disposes the dialog. It then
 * returns the copies that okProcess collected, or null. Mouse zoom on the list goes through
 * getZoomScale and setZoomScale, and refresh rebuilds the folder tree from a fresh root.
 */
package com.galvovex.elecroc.jtp.imposer.param.template;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.remotefs.RemoteDir;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.widget.event.MouseZoomHandler;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.jtp.imposer.param.uitools.CleanSplitPane;
import com.galvovex.elecroc.jtp.imposer.param.uitools.PlainToolBar;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * 模板选择对话框
 * 该对话框有“刷新”（重读模板列表）按钮。
 */
public class TemplateSelectDialog extends JDialog implements MouseZoomHandler.Zoomable {
	
	private SystemParam param = SystemParam.getInstance();
	
	/**
	 * Set only by okProcess and reset on each show, so closing the window or pressing Cancel makes
	 * showTemplateSelectDialog return null.
	 */
	private boolean okPressed = false;
	
	private JButton okButton = null;
	private JButton cancelButton = null;
	private JToolBar toolbar = null;
	
	private JSplitPane splitPane = null;
	
	private JTree tplTree = null;	// 左拆分区中的树
	
	private JList tplList = null;	// 右拆分区中的模板选择列表
	private JLabel repeatLabel = null; // 重复 (文字表示"重复"）
	private JSpinner repeatSpinner = null; // 调节重复次数
	
	private DefaultListModel tplListModel;	// 即tplList的模型
	
	/**
	 * Rebuilt on every OK; it holds clones, not the list's own entries.
	 */
	private ArrayList<TemplateFileConfig> userSelectedTplFileList = null;
	private JPanel repeatPane;
	
	// 模板列表的预览渲染器
	private TPLPreviewCellRenderer tplPreviewCellRenderer = new TPLPreviewCellRenderer();
	
	public TemplateSelectDialog(Dialog dialog, String title) {
		super(dialog, title, true);
		
		initComponents();
	}
	public TemplateSelectDialog(Frame frame, String title) {
		super(frame, title, true);
		
		initComponents();
	}
	
	private void initComponents() {
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		
		Box buttonPane = Box.createHorizontalBox();
		okButton = new JButton(param.getResourceString("word.ok"));
		// 取消
		cancelButton = new JButton(param.getString("word.cancel", "Cancel"));
		// Stays disabled until the list selection listener sees a selected entry.
		okButton.setEnabled(false);
		
		ECButtonUI btnUI = ECButtonUI.getDefaultButtonUI();
		btnUI.installButtonUI(okButton);
		btnUI.installButtonUI(cancelButton);

		toolbar = new PlainToolBar(); 
		toolbar.add(new JButton(new RefreshAction())); 
		
		//布置重复操作 
		repeatLabel = new JLabel();
		repeatLabel.setText(param.getResourceString("param.Impos.repeateTimesMes"));
		// The repeat count runs from 1 to 500 in steps of 1 and starts at 1.
		repeatSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 500, 1));
		repeatPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 3, 0));
		repeatPane.add(repeatLabel);
		repeatPane.add(repeatSpinner);
		// 隐藏重复次数设置
		repeatLabel.setVisible(false);
		repeatSpinner.setVisible(false);

		tplListModel= new DefaultListModel(); 
		tplList = new JList(tplListModel);
		tplList.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		tplList.setCellRenderer(tplPreviewCellRenderer);
		// Passes this dialog as the Zoomable, so zoom gestures on the list land in getZoomScale
		// and setZoomScale.
		new MouseZoomHandler(this, 0.25f, 0.02f, 0.001f).installOnComponent(tplList);
		
		// No folder is read here; the node lists the directory only when it is first queried.
		TemplateFolderTreeNode rootNode = new TemplateFolderTreeNode(new RemoteDir("Upload"), null);
		
		// A JTree built from a TreeNode wraps it in a DefaultTreeModel, which refresh relies on
		// when it casts the model.
		tplTree = new JTree(rootNode);
		tplTree.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		tplTree.getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);
		
		splitPane = new CleanSplitPane();
		splitPane.setLeftComponent(new JScrollPane(tplTree));
		splitPane.setRightComponent(new JScrollPane(tplList));
		splitPane.setDividerSize(10);
		
		buttonPane.add(repeatPane, null);
		buttonPane.add(Box.createHorizontalGlue());
		buttonPane.add(okButton, null);
		buttonPane.add(Box.createHorizontalStrut(5));
		buttonPane.add(cancelButton, null);
		
		this.getContentPane().setLayout(new BorderLayout(10, 10));
		this.getContentPane().add(toolbar, BorderLayout.NORTH);
		this.getContentPane().add(splitPane, BorderLayout.CENTER);
		this.getContentPane().add(buttonPane, BorderLayout.SOUTH);
		
		((JComponent) this.getContentPane()).setBorder(
				BorderFactory.createEmptyBorder(10, 10, 10, 10));
		
		// 组件事件处理 start
		this.pack();
		tplTree.requestFocusInWindow();
		// 注意：pack()之后设置尺寸
		this.setSize(560, 540);
		this.setLocationRelativeTo(this.getOwner());
		// 设置缺省按钮
		this.getRootPane().setDefaultButton(okButton);
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				okProcess();
			}
		});
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		tplTree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				updateTplList();
			}
		});
		tplList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (tplList.getSelectedIndices().length > 0) {
					okButton.setEnabled(true);
				} else {
					okButton.setEnabled(false);
				}
			}
		});
		// 双击相当于确定
		tplList.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// A click count of 2 is the second press of a double-click; a third rapid press
				// gives 3 and is ignored.
				if (e.getClickCount() == 2) {
					// 如果有模板被选中，则触发确定
					okProcess();
				}
			}
		});
		// 组件事件处理 end
		
		// 选中第一行（展开第一级目录）
		tplTree.setSelectionRow(0);
		
		splitPane.setDividerLocation(150);
	}
	
	protected void okProcess() {
		Object[] sels = tplList.getSelectedValues();	// 模板文件名array
		if(sels == null || sels.length==0){
			// 没有选中模板时不做处理
			return ;
		}
		
		// Each selected entry is cloned once per repeat, in pass order: with A and B selected and
		// a count of 2, the result is A, B, A, B, each a separate shallow copy.
		Integer repeat = (Integer) repeatSpinner.getValue();
		userSelectedTplFileList = new ArrayList<TemplateFileConfig>();
		for (int i = 0; i < repeat; i++) {
			for (Object tplFile : sels) {
				userSelectedTplFileList.add(((TemplateFileConfig)tplFile).clone());
			}
		}
		okPressed = true;
		// Disposing ends the modal setVisible call inside showTemplateSelectDialog, which then
		// reads okPressed.
		dispose();
	}
	
	/**
	 * 显示模板选择对话框，如果用户取消，则返回null
	 * 
	 * @param allowMultiSelect 指定是否允许多选右边的模板选择列表框
	 * @param allowRepeat 指定是否允许显示重复该操作。
	 * @return 选中的模板文件对象。该对象的实际类型是TemplateFileConfig
	 */
	public TemplateFileConfig[] showTemplateSelectDialog(boolean allowMultiSelect, boolean allowRepeat) {
		// Everything is reset before setVisible, because for a modal dialog that call does not
		// return until the dialog closes.
		repeatSpinner.setValue(1);
		tplList.setSelectionMode(allowMultiSelect? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION);
		repeatPane.setVisible(allowRepeat);
		okPressed = false;
		
		this.setVisible(true);
		
		if (okPressed) {
			return userSelectedTplFileList
					.toArray(new TemplateFileConfig[userSelectedTplFileList.size()]);
		} else {
			return null;
		}
	}
	
	@Override
	public float getZoomScale() {
		return tplPreviewCellRenderer.getZoomScale();
	}
	/**
	 * 必须调用后，缩放操作才真正引起更新
	 */
	@Override
	public void setZoomScale(float zoomScale) {
		tplPreviewCellRenderer.setZoomScale(zoomScale);
		// 因为tplPreviewCellRenderer是tplList的单例Renderer
		// 改变其属性并不会触发其重绘
		// 所以用个默认的Renderer将其替换掉
		tplList.setCellRenderer(new DefaultListCellRenderer());
		tplList.setCellRenderer(tplPreviewCellRenderer);
	}
	
	/** 根据当前选择的目录，显示其目录树节点中包含的所有模板 */
	public void updateTplList() {
		TreePath path = tplTree.getSelectionPath();
		// With no folder selected, the list is left empty.
		if (path == null) {
			tplListModel.clear();
		} else {
			tplListModel.clear();
			TemplateFolderTreeNode node = (TemplateFolderTreeNode) path.getLastPathComponent();
			// 仅显示模板
			for (TemplateFileConfig tplFile : node.getTemplateFiles())
				tplListModel.addElement(tplFile); 
		}
	}
	
	public class RefreshAction extends AbstractAction {
		public RefreshAction() {
			this.putValue(Action.NAME, param.getResourceString("command.refresh"));
			this.putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/gangingplanjtp/reload.png"));
		}
		public void actionPerformed(ActionEvent e) {
			refresh();
		}
	}

	public void refresh() {
		// Rows are saved as row numbers, not as folders, so if the new listing differs, the same
		// row may now be another folder.
		int[] selRow = tplTree.getSelectionRows();	// 保存已选中的目录（文件夹下标）
		TemplateFolderTreeNode rootNode = new TemplateFolderTreeNode(new RemoteDir("Upload"), null);
		((DefaultTreeModel) tplTree.getModel()).setRoot(rootNode);
		tplTree.setSelectionRows(selRow);	// 恢复选中的目录
		// Refills the right list from the node now selected, whose files are read afresh.
		updateTplList();	// 更新右边模板list
	}

}
