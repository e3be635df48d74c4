/*
 * Modal dialog that asks for a target template directory and a template file name before a save.
 * Its own NodeStructureTree is built over the tree model taken from the Template view, so its
 * selection is separate from that view's selection. Selecting a directory refills the editable
 * name combo box with that directory's template file names and retargets the create, remove and
 * rename toolbar actions. Callers set defaults, call showMe, which blocks until the dialog is
 * disposed, and then read isOkPressed, getSelectedTemplateDir and getTemplateFileName.
 */
package com.galvovex.ganging.manager.template;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.field.FilterComboBoxEditor;
import com.galvovex.common.field.FilterField;
import com.galvovex.common.util.UIUtil;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.node.AbstractNode;
import com.galvovex.ganging.node.TemplateDirNode;
import com.galvovex.ganging.node.TemplateFileNode;
import com.galvovex.ganging.node.ui.NodeStructureTree;
import com.galvovex.ganging.node.ui.actions.CreateTemplateDirAction;
import com.galvovex.ganging.node.ui.actions.RemoveNodeAction;
import com.galvovex.ganging.node.ui.actions.RenameNodeAction;
import com.galvovex.ganging.view.TemplateView;
import com.galvovex.ganging.view.model.ViewTypeEnum;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

public class SaveTemplateDialog extends JDialog {

	private static final long serialVersionUID = -2393769416157472368L;

	private JButton cancelButton;

	private JLabel dirSelectLabel;

	private JButton okButton;

	private JScrollPane tplDirTreeScrollPane;

	private JComboBox tplNameComboBox;

	private JLabel tplNameLabel;
	private JToolBar toolbar;

	private CreateTemplateDirAction createTplDirAction;
	private RemoveNodeAction removeNodeAction;
	private RenameNodeAction renameNodeAction;
	
	private GangingContext gangingContext;

	private NodeStructureTree tplDirTree = null;

	/**
	 * Listens only to the OK button; it runs the checks and decides whether the dialog closes.
	 */
	private EventHandler evtHandler = new EventHandler();
	
	/**
	 * Stays false unless the OK handler passes every check, so closing the window or cancelling
	 * leaves it false.
	 */
	private boolean okPressed;
	

	/**
	 * Created in each constructor before initDialog because customComponents installs it into the
	 * name combo box.
	 */
	private FilterComboBoxEditor comboBoxEditor;

	public SaveTemplateDialog(Dialog owner, GangingContext gangingContext,
			String title) {
		super(owner, title, true);
		comboBoxEditor = new FilterComboBoxEditor(FilterField.DEFAULT_ILLEGAL_CHARS, 100);
		this.gangingContext = gangingContext;
		initDialog();
	}

	public SaveTemplateDialog(Frame owner, GangingContext gangingContext,
			String title) {
		super(owner, title, true);
		comboBoxEditor = new FilterComboBoxEditor(FilterField.DEFAULT_ILLEGAL_CHARS, 100);
		this.gangingContext = gangingContext;
		initDialog();
	}

	/**
	 * The order matters: initComponents creates the widgets, customComponents needs the combo box
	 * and scroll pane and creates tplDirTree, and initActions must come last because
	 * setContextMenuState reads tplDirTree.
	 */
	private void initDialog() {
		initComponents();
		customComponents();
		initActions();
	}
	
	private void initActions() {
		createTplDirAction = new CreateTemplateDirAction(gangingContext);
		removeNodeAction = new RemoveNodeAction(gangingContext);
		renameNodeAction = new RenameNodeAction(gangingContext);
		
		toolbar.add(createTplDirAction).setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		toolbar.add(removeNodeAction).setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		toolbar.add(renameNodeAction).setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

		// Sets the initial action state for the current selection; with no directory selected, all
		// three actions are disabled.
		setContextMenuState();
	}

	private void customComponents() {
		tplNameComboBox.setEditor(comboBoxEditor);

		TemplateView tplView = (TemplateView) gangingContext.getViewManager()
				.getView(ViewTypeEnum.Template);
		tplDirTree = new NodeStructureTree(tplView.getNodeStructureTree().getModel());
		tplDirTreeScrollPane.setViewportView(tplDirTree);

		okButton.addActionListener(evtHandler);
		UIUtil.configOkCancelButton(okButton, cancelButton);
		UIUtil.setRoundButtonStyle(okButton,cancelButton);

		tplDirTree.addTreeSelectionListener(new TreeSelectionListener() {
			@ImplementsInterface
			public void valueChanged(TreeSelectionEvent e) {
				// The current name is saved before removeAllItems clears it and restored
				// afterwards, so a typed name survives a directory change. For example, with
				// "Cover" typed and a switch to a directory holding X and Y, the list becomes X, Y
				// and the text stays "Cover".
				String name = (String) tplNameComboBox.getSelectedItem();
				tplNameComboBox.removeAllItems();

				// A file node or an empty selection leaves the list empty.
				if (tplDirTree.getSelectedNode() instanceof TemplateDirNode) {
					TemplateDirNode tplDirNode = (TemplateDirNode) tplDirTree
							.getSelectedNode();
					if (tplDirTree != null) {
						for (TemplateFileNode tplFileNode : tplDirNode
								.getChildNodeList(TemplateFileNode.class)) {
							tplNameComboBox.addItem(tplFileNode.getDisplayName());
						}
					}
				}
				tplNameComboBox.setSelectedItem(name);

				setContextMenuState();
			}
		});
	}

	/**
	 * Selecting the node first fires the tree listener, which restores the old name; setting the
	 * display name afterwards makes the node's name win.
	 */
	public void setDefautTplNode(AbstractNode node){
		if(node != null){
			tplDirTree.setSelectedNode(node);
			tplNameComboBox.setSelectedItem(node.getDisplayName());
		}
	}
	
	/**
	 * Selecting the whole text lets the first keystroke replace the default name.
	 */
	public void setDefautTplName(String name) {
		tplNameComboBox.setSelectedItem(name);
		comboBoxEditor.selectAll();
	}

	/**
	 * 设置目标模板目录
	 * @param dirNode 如果是null表示选取根节点
	 */
	public void setTargetDirNode(TemplateDirNode dirNode){
		if(dirNode == null){
			tplDirTree.setSelectedNode(tplDirTree.getRootNode());
		}else{
			tplDirTree.setSelectedNode(dirNode);
		}
	}
	
	/**
	 * pack runs before positioning so the size is known; setVisible blocks because the dialog is
	 * modal.
	 */
	public void showMe() {
		this.pack();
		this.setLocationRelativeTo(getParent());
		this.setVisible(true);
	}
	
	public boolean isOkPressed(){
		return okPressed;
	}
	
	/**
	 * After a successful OK, the handler has ensured that the selection is a TemplateDirNode.
	 */
	public TemplateDirNode getSelectedTemplateDir(){
		return (TemplateDirNode) tplDirTree.getSelectedNode();
	}
	
	/**
	 * Trimmed, like the name used in the handler's duplicate check.
	 */
	public String getTemplateFileName(){
		return ((String)tplNameComboBox.getSelectedItem()).trim();
	}

	private void initComponents() {
		// Closing from the window frame disposes the dialog without setting okPressed.
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		dirSelectLabel = new JLabel();
		tplNameLabel = new JLabel();

		toolbar = new JToolBar();
		toolbar.setOpaque(false);
		toolbar.setRollover(true);
		toolbar.setFloatable(false);
		toolbar.setBorder(null);
		
		okButton = new JButton();
		cancelButton = new JButton();

		tplDirTreeScrollPane = new JScrollPane();
		
		tplNameComboBox = new JComboBox();

		dirSelectLabel.setText(R.GANGING_TEMPLATE_CHOOSE);

		tplNameLabel.setText(R.WORD_NAME);

		okButton.setText(R.DIALOG_OK);

		cancelButton.setText(R.DIALOG_CANCEL);

		tplDirTreeScrollPane.setPreferredSize(new Dimension(400, 280));

		// Editable, so a new name can be typed as well as an existing one chosen.
		tplNameComboBox.setEditable(true); 

		JPanel titlePane = new JPanel(new BorderLayout(5, 5));
		titlePane.add(dirSelectLabel, BorderLayout.WEST);
		titlePane.add(toolbar, BorderLayout.EAST);
		
		JPanel tplNamePane = new JPanel(new BorderLayout(5, 5));
		tplNamePane.add(tplNameLabel, BorderLayout.WEST);
		tplNamePane.add(tplNameComboBox, BorderLayout.CENTER);

		JPanel centerPane = new JPanel(new BorderLayout(5, 5));
		centerPane.add(tplDirTreeScrollPane, BorderLayout.CENTER);
		centerPane.add(tplNamePane, BorderLayout.SOUTH);
		
		JPanel contentPane = new JPanel(new BorderLayout());
		contentPane.add(titlePane, BorderLayout.NORTH);
		contentPane.add(centerPane, BorderLayout.CENTER);
		contentPane.add(createCtrlPane(), BorderLayout.SOUTH);
		
		UIUtil.installHeaderAndContentPane(this, contentPane);
	}
	
	private JPanel createCtrlPane(){
		JPanel ctrlPane = new JPanel(new FlowLayout());
		ctrlPane.add(okButton);
		ctrlPane.add(cancelButton);
		return ctrlPane;
	}

	/**
	 * Checks run in this order: a directory is selected, the name is not blank, and any duplicate
	 * is confirmed. Each failure returns early and leaves the dialog open.
	 */
	private class EventHandler implements ActionListener {

		@ImplementsInterface
		public void actionPerformed(ActionEvent e) {
			Window owner = UIUtil.windowForEvent(e);
			
			String tplName = (String)tplNameComboBox.getSelectedItem();
			TemplateDirNode tplDirNode = null;
			if (tplDirTree.getSelectedNode() instanceof TemplateDirNode) {
				tplDirNode = (TemplateDirNode) tplDirTree.getSelectedNode();
			}
			if(tplDirNode == null){
				JOptionPane.showMessageDialog(owner, 
						R.GANGING_TEMPLATE_CHOOSE, 
						getTitle(), JOptionPane.WARNING_MESSAGE);
				return ;
			}
			// A name of only whitespace counts as empty.
			if(tplName == null || "".equals(tplName.trim())){
				JOptionPane.showMessageDialog(owner, 
						R.GANGING_SIGNATURENAME_EMPTYALERT, 
						getTitle(), JOptionPane.WARNING_MESSAGE);
				return ;
			}
			// The trimmed name is matched against template file children only; any answer other
			// than Yes, including closing the prompt, keeps the dialog open.
			AbstractNode existNode = tplDirNode.checkChildDisplayName(tplName.trim(), TemplateFileNode.class);
			if(existNode != null){
				int val = JOptionPane.showConfirmDialog(owner, 
						R.GANGING_TEMPLATE_EXISTTIP,
						R.MESSAGE_WARN, JOptionPane.YES_NO_OPTION
						);
				if(val !=JOptionPane.YES_OPTION){
					return ;
				}
			}

			
			// Set before dispose so isOkPressed is already true when showMe returns.
			okPressed =true;
			dispose();
		}
	}
	
	/**
	 * For a directory, the actions are retargeted and each computes its own enabled state through
	 * updateState; for anything else, all three are disabled.
	 */
	private void setContextMenuState() {
		AbstractNode node = tplDirTree.getSelectedNode();

		boolean bEnable = node instanceof TemplateDirNode;
		
		if (bEnable) {
			createTplDirAction.setTargetNode(node);
			removeNodeAction.setTargetNode(node);
			renameNodeAction.setTargetNode(node);

			createTplDirAction.updateState();
			removeNodeAction.updateState();
			renameNodeAction.updateState();

		} else {
			createTplDirAction.setEnabled(bEnable);
			removeNodeAction.setEnabled(bEnable);
			renameNodeAction.setEnabled(bEnable);
		}
	}
}
