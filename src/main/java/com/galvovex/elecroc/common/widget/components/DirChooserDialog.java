/*
 * Shows a modal Swing dialog for picking a directory from a tree of DirTreeNode objects and for
 * creating a new subdirectory under the selected one. The tree's hidden root has no directory and
 * lists the file-system roots; each node reads its subdirectories from disk only when the tree
 * first asks for them. A caller may preselect a directory with setSelectedDir and then call
 * showDirChooserDialog, which blocks until OK, Cancel, Esc or the close box disposes the dialog.
 * It returns the selected directory only when okBtnPressed was set by OK. Every selection change
 * runs updateBtnStates, so the buttons always match the current selection.
 */
package com.galvovex.elecroc.common.widget.components;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.filechooser.FileSystemView;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * 选择目录的对话框.类似Swing自己的JFileChooser(JFileChooser.DIRECTORIES_ONLY)，
 * 但比JFileChooser简便，只能选择目录，而且更容易修改为自定义的风格
 */
public class DirChooserDialog extends JDialog {
	//本系统的全局变量,在类初始化时可以在这一步获取,获取这些数据
	SystemParam param = SystemParam.getInstance(); 
	
	/** 对话框的描述Label */
	private JLabel descrLabel = new JLabel("",JLabel.LEFT);
	/** 显示目录树的JTree */
	private JTree dirTree = null;
	/** 树的滚动条 */
	private JScrollPane scrollPane = null;
	/** “确定”按钮 */
	private JButton okBtn = new JButton(param.getResourceString("dialog.OK"));
	/** “取消”按钮 */
	private JButton cancleBtn = new JButton(param.getResourceString("dialog.Cancel"));
	/** “新建目录”按钮 */
	private JButton createDirBtn = new JButton(param.getResourceString("command.newDirectory"));
	/** 包含三个按钮的Panel */
	private Box btnPanel = Box.createHorizontalBox();
	/** 按下的是否是“确定”按钮 */
	private boolean okBtnPressed;
	
	/**
	 * 生成一个DirChooserDialog对象
	 * @param owner parent窗口
	 * @param dialogTitle Dialog的标题
	 * @param descrStr Dialog的描述信息
	 */
	public DirChooserDialog(Dialog owner,String dialogTitle,String descrStr){
		// The true argument makes the dialog modal, which showDirChooserDialog relies on so that
		// setVisible(true) returns only after dispose.
		super(owner,dialogTitle,true);
		initComponents(descrStr);
	}
	
	/**
	 * 生成一个DirChooserDialog对象
	 * @param owner parent窗口
	 * @param dialogTitle Dialog的标题
	 * @param descrStr Dialog的描述信息
	 */
	public DirChooserDialog(Frame owner,String dialogTitle,String descrStr){
		super(owner,dialogTitle,true);
		initComponents(descrStr);
	}

	/**
	 * 根据descrStr初始化这个DirChooserDialog的内容
	 * @param descrStr Dialog的描述信息
	 */
	private void initComponents(String descrStr) {
		setContentPane(new ECGridPanel(new BorderLayout()));
		descrLabel.setText(descrStr); //显示信息字符串
		btnPanel.setBorder(BorderFactory.createEmptyBorder(5,0,5,0));//窗口边距
		//下方按钮布局
		btnPanel.add(createDirBtn); //新建按钮
		btnPanel.add(Box.createHorizontalGlue());
		btnPanel.add(okBtn); //确定按钮
		btnPanel.add(Box.createHorizontalStrut(5));
		btnPanel.add(cancleBtn); //取消按钮
		ECButtonUI ui = ECButtonUI.getDefaultButtonUI();//按钮UI
		ui.installButtonUI(okBtn,cancleBtn,createDirBtn);
		FileSystemView fsv = FileSystemView.getFileSystemView();//文件系统
		//dirTree 目录树
		DirTreeNode rootNode = new DirTreeNode(null,null);
		// Child nodes have no view of their own and ask their parent chain, so this one view is
		// used for the whole tree.
		rootNode.setFileSystemView(fsv);
		dirTree = new JTree(rootNode);
		dirTree.setCellRenderer(new DefaultTreeCellRenderer(){
			//继承DefaultTreeCellRenderer新建
			public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,boolean expanded, boolean leaf, int row, boolean hasFocus) {
				// The super call sets the text from DirTreeNode.toString and applies the selection
				// colours; only the icon is replaced afterwards.
				super.getTreeCellRendererComponent(tree,value,sel,expanded,leaf,row,hasFocus);
				//当前渲染的节点
				DirTreeNode node = (DirTreeNode)value;
				//如果目录不为null
				if(node.getDir()!=null){
					//显示图标
					setIcon(FileSystemView.getFileSystemView().getSystemIcon(node.getDir()));
				}
				return this;
			}
		});
		//dirTree加监听器
		dirTree.addTreeSelectionListener(new TreeSelectionListener(){

			public void valueChanged(TreeSelectionEvent e) {
				//按钮状态更新
				updateBtnStates();
			}
			
		});
	    //树根不显示
		dirTree.setRootVisible(false);
		// With the root hidden, row 0 is the first file-system root, so this expands it and lists
		// its subdirectories at once.
		dirTree.expandRow(0);
		dirTree.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		//树的滚动面板
		JScrollPane scrollPane = new JScrollPane(dirTree);
		//滚动条设定宽与高
		scrollPane.setPreferredSize(new Dimension(300,300));
		//确定按钮加点击监听
		okBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// Read by showDirChooserDialog once the modal setVisible returns; dispose is what
				// ends that wait.
				okBtnPressed = true;
				//处理对话框
				dispose();
			}
		});
		//取消并关闭对话框的Action
		Action disposeAction = new AbstractAction(){
			// Shared by the Cancel button and the Esc binding, so both end the dialog with a null
			// result.
			public void actionPerformed(ActionEvent e) {
				okBtnPressed = false;
				dispose();
			}
		};
		
		cancleBtn.addActionListener(disposeAction);
		//新建按钮引发的动作
		createDirBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				createNewDir();
			}
		});
		
		//布局设定
		((JComponent)getContentPane()).setBorder(BorderFactory.createEmptyBorder(10,10,5,10));
		// Replaces the layout given to ECGridPanel to add 5-pixel gaps between the label, tree and
		// buttons.
		getContentPane().setLayout(new BorderLayout(5,5));
		getContentPane().add(descrLabel,BorderLayout.NORTH);
		getContentPane().add(scrollPane,BorderLayout.CENTER);
		getContentPane().add(btnPanel,BorderLayout.SOUTH);
		// Closing from the title bar leaves okBtnPressed false, so it is treated as cancel.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		//设置取消动作的快捷键(Esc)
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0),"_DisposeAction_");
		// The action name must match the key used in the input map above, or Esc does nothing.
		getRootPane().getActionMap().put("_DisposeAction_",disposeAction);
		//按钮状态更新
		updateBtnStates();
		//调整窗口大小来显示
		pack();
	}

	/**
	 * 新建文件夹
	 */
	protected void createNewDir() {
		// A path count of 1 means only the hidden root is selected, which has no directory to
		// create under.
		TreePath path = dirTree.getSelectionPath();
		//根据选择的目录，新建目录
		if(path != null && path.getPathCount()!=1){
			//得到当前对象
			DirTreeNode parentNode = (DirTreeNode)path.getLastPathComponent();
			String newDirName = null;
			//得到新建文件夹名称
			String defaultNewFolderName = getDefaultNewFolderName(parentNode);
			//反复输入直到名称合法或取消
			while(true){
				//新建对话框输入新文件名
				newDirName = (String)JOptionPane.showInputDialog(this,param.getResourceString("message.create.directory"),param.getResourceString("command.newDirectory"),JOptionPane.PLAIN_MESSAGE,null,null,defaultNewFolderName);
				//字符串trim处理
				newDirName = newDirName==null?null:newDirName.trim();
				//如果文件名为取消组件引发的null文字,当做取消处理
				if(newDirName == null) {
					// The dialog returns null on cancel, and then nothing is created.
					return;
				//文件名合法时
				} else if(checkFileName(parentNode,newDirName)){
					break;
				}
				// A rejected name is offered again as the default, so the user edits it rather
				// than retyping it.
				defaultNewFolderName = newDirName;
			}
			
			File parentDir = parentNode.getDir();//父目录
			File newDir = new File(parentDir, newDirName);//新目录
			String tip = param.isChineseLocale()?
				("新建文件夹\""+newDirName+"\"失败!"):("Create Directory\""+newDirName+"\"Fail");
			// mkdir creates only the last path element and returns false if it cannot, for example
			// when the parent is not writable.
			boolean r = newDir.mkdir();
			//根据结果
			if(r){
				//添加新建对象
				DirTreeNode newDirNode = parentNode.addNewDir(newDir);
				// addNewDir appends a new node, so the index is normally the last one; telling the
				// model that index lets the JTree add the row without rebuilding the parent.
				int index = parentNode.getIndex(newDirNode);
				DefaultTreeModel treeModel = (DefaultTreeModel)dirTree.getModel();
				//添加子节点
				treeModel.nodesWereInserted(parentNode, new int[]{index});
				// Selecting the new node also fires the selection listener, so the buttons update
				// for it.
				path = path.pathByAddingChild(newDirNode);
				//移动新建的节点到看到的区域
				dirTree.setSelectionPath(path);
				dirTree.scrollPathToVisible(path);
			}else{ //创建文件夹失败
				JOptionPane.showMessageDialog(this,tip,param.getResourceString("command.newDirectory"),JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * 取得默认的新建文件夹("新建文件夹" 或 "新建文件夹(n)")
	 * @param parentNode 父节点
	 * @return 默认的新建文件夹的路径名
	 */
	private String getDefaultNewFolderName(DirTreeNode parentNode) {
		// The first candidate is the plain name; i is pre-incremented before use, so the sequence
		// is name, name(2), name(3), and never name(1).
		String newDirName = param.getResourceString("command.newDirectory");
		int i = 1;
		//目录已存在时,添加递增数字
		while(new File(parentNode.getDir(), newDirName).exists()){
			newDirName = param.getResourceString("command.newDirectory")+"("+(++i)+")";
		}
		return newDirName;
	}

	/**
	 * 检查待创建的文件夹名称
	 */
	private boolean checkFileName(DirTreeNode parentNode,String newDirName) {
		//如果文件名为空
		if(newDirName.trim().equals("")){
			// An empty name is rejected before the existence check, so the parent directory itself
			// is never tested as the target.
			JOptionPane.showMessageDialog(this,param.getResourceString("word.path.alert"),param.getResourceString("command.newDirectory"),JOptionPane.ERROR_MESSAGE);
			return false;			
		}
		//当选择的文件存在时
		if(new File(parentNode.getDir(), newDirName).exists()){
			JOptionPane.showMessageDialog(this,param.getResourceString("word.exsitpath.alert"),param.getResourceString("command.newDirectory"),JOptionPane.ERROR_MESSAGE);
			return false;
		}
		//文件名的非法字符
		char[] illegalChars = new char[]{'\\','/',':','*','?','"','<','>','|'};
		//非法字符提示
		for(char c: newDirName.toCharArray()){
			// Any one of the listed characters rejects the whole name after a single message.
			for(char illegalChar: illegalChars){
				if(c == illegalChar){
					JOptionPane.showMessageDialog(this,param.getResourceString("word.directory.invalid")+":\n"+"\\ / : * ? \" < > |",param.getResourceString("command.newDirectory"),JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * 更新相关按钮的状态
	 */
	private void updateBtnStates() {
		File selectedDir = getSelectedDir();
		// OK needs a real directory; the hidden root or no selection yields null.
		okBtn.setEnabled(selectedDir != null);
		// New Directory also needs the selected directory to be writable, as reported by canWrite.
		createDirBtn.setEnabled(selectedDir != null && selectedDir.canWrite());
	}

	/**
	 * 显示DirChooserDialog，显示出确定或取消按钮直到有一个按钮被按下
	 * @return 如果按下的是"确定"按钮返回所选的目录，否则返回null
	 */
	public File showDirChooserDialog(){
		//默认的按钮
		getRootPane().setDefaultButton(okBtn);
		//处理没有选择,将标志位设为false
		okBtnPressed = false;
		//getParent()为父组件，参照父的bounds w，h，x，y
		//显示窗口的位置
		Rectangle bounds = getParent().getBounds();
		// Centres the packed dialog over the parent's bounds on both axes.
		setLocation(bounds.x + (bounds.width - getWidth())/2, bounds.y + (bounds.height - getHeight())/2);
		// Blocks here until one of the dispose paths runs.
		setVisible(true); //这里的setVisible时模态的
		//当确认按钮被按下时
		if(okBtnPressed){
			// The tree keeps its selection after dispose, so it can still be read here.
			return getSelectedDir();
		}else{
			return null;
		}
	}

	
	/**
	 * 取得当前选择的文件夹
	 */
	public File getSelectedDir() {
		//取得树中选择的路径
		TreePath path = dirTree.getSelectionPath();
		//有选择路径且选择的不是根
		if(path != null && path.getPathCount()!=1){
			//得到路径的最后一个单位元素
			DirTreeNode node = (DirTreeNode)path.getLastPathComponent();
			//取得文件夹路径
			return node.getDir();
		}else{
			//非法选项时返回null
			return null;
		}
	}

	
	/**
	 * 设置选择的目录
	 * @param dir 设定选择的目录
	 */
	public void setSelectedDir(File dir) {
		// Walks up with getParentDirectory until null, adding each level at the front, so pathList
		// runs from the top-most ancestor down to dir.
		FileSystemView fsv = FileSystemView.getFileSystemView();
		List<File> pathList = new LinkedList<File>();
		List<DirTreeNode> nodeList = new ArrayList<DirTreeNode>();
		// do-while adds dir itself before its parents are looked up.
		do{
			pathList.add(0,dir);//从根到目标目录依次排列
			dir = fsv.getParentDirectory(dir);
		}while(dir != null);
		
		DirTreeNode parentNode = null;
		for(int i=0;i<pathList.size();i++){
			File d = pathList.get(i);
			DirTreeNode node = null;
			if(i>0){
				parentNode = nodeList.get(i-1);
			}else{
				// The top-most ancestor is matched among the hidden root's children, the
				// file-system roots.
				parentNode = (DirTreeNode)dirTree.getModel().getRoot();
			}
			// Each lookup makes that parent list its subdirectories from disk if it has not done
			// so yet.
			node = findChildNode(parentNode,d);
			// If any level is missing from the tree, the method returns and leaves the current
			// selection unchanged.
			if(node == null){
				//没有找到的场合
				return;
			}else{	
				nodeList.add(node);//找到的节点后加入其中
			}
		}
		//可显示的路径
		TreePath path = new TreePath(dirTree.getModel().getRoot());
		// The path must begin with the hidden root so that it matches the rows the JTree holds.
		for(int i=0;i<nodeList.size();i++){
			path = path.pathByAddingChild(nodeList.get(i));
		}
		//设定目录树选择路径获取,并将其显示出来
		dirTree.setSelectionPath(path);
		// Also expands the ancestors, so the chosen directory is shown.
		dirTree.scrollPathToVisible(path);
	}

	
	/**
	 * 查找特定的儿子节点
	 */
	private DirTreeNode findChildNode(DirTreeNode parentNode, File dir) {
		// The first call on a node lists its directory from disk; later calls reuse that list.
		Enumeration<DirTreeNode> children = parentNode.children();
		while(children.hasMoreElements()){
			DirTreeNode node = children.nextElement();//儿子节点
			//目录相同时即为要找的节点
			if(node.getDir().equals(dir)){
				return node;
			}
		}
		return null;
	}
	
	
}
