package com.galvovex.elecroc.common.widget.components;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.filechooser.FileSystemView;
import javax.swing.tree.TreeNode;

/**
 * DirChooserDialog中Tree的节点类
 *
 * 模型拥有直接儿子的信息
 */
public class DirTreeNode implements TreeNode {
	/** 文件夹 */
	private File dir = null;
	/** 子节点的列表 */
	private List<DirTreeNode> children = null;
	/** 父节点 */
	private DirTreeNode parent;
	/** 文件系统视图 */
	private FileSystemView fsv = null;
	
	/**
	 * 生成一个DirTreeNode对象
	 * @param dir 文件夹
	 * @param parent 父节点
	 */
	public DirTreeNode(File dir,DirTreeNode parent){
		this.dir = dir;
		this.parent = parent;
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeNode#getChildAt(int)
	 */
	//取得指定位置的子节点
	public TreeNode getChildAt(int childIndex) {
		// Children are loaded lazily on first access by any TreeNode query, so only expanded
		// branches are listed from disk.
		initChildrenList();
		return children.get(childIndex);
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeNode#getChildCount()
	 */
	//子目录数
	public int getChildCount() {
		initChildrenList();
		return children.size();
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeNode#getParent()
	 */
	public TreeNode getParent() {
		return parent;
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeNode#getIndex(javax.swing.tree.TreeNode)
	 */
	public int getIndex(TreeNode node) {
		initChildrenList();
		return children.indexOf(node);
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeNode#getAllowsChildren()
	 */
	//总是允许子节点
	public boolean getAllowsChildren() {
		return true;
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeNode#isLeaf()
	 */
	public boolean isLeaf() {
		// Never reporting a leaf gives every directory an expand handle even if it has no
		// subdirectories, so the disk is not read just to draw the tree.
		return false;
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeNode#children()
	 */
	public Enumeration<DirTreeNode> children() {
		initChildrenList();
		//子节点列表
		final Iterator iter = children.iterator();
		//枚举接口
		return new Enumeration(){
			public boolean hasMoreElements() {
				return iter.hasNext();
			}
			public Object nextElement() {
				return iter.next();
			}	
		};
	}
	
	
	/**
	 * 初始化chilren List对象，这个方法只会执行一次
	 */
	private  void initChildrenList(){
		//如果没有子节点
		if(children == null){
			File[] subDirs = null;
			//目录为null时取得根
			if(dir==null){
				// A null dir marks the invisible root, whose children are the file system roots.
				subDirs = getFileSystemView().getRoots();
			}else{ //一般情况
				//取得全部子文件(包括隐藏文件)
				subDirs = getFileSystemView().getFiles(dir,false);
			}
			if(subDirs == null || subDirs.length ==0){
				//没有儿子
				children = new ArrayList<DirTreeNode>(0);
			}else{ //有儿子
				//儿子表
				children = new ArrayList<DirTreeNode>();
				//不是空并且是目录的场合
				for(int i=0; i<subDirs.length;i++){
					// getFiles can return plain files too, so only directories become nodes.
					if(subDirs[i] != null && subDirs[i].isDirectory()){
						//儿子表中追加
						children.add(new DirTreeNode(subDirs[i],this));	
					}
				}
			}
		}
	}
	
	/**
	 * 取得文件系统视图，如果视图自己未设定则根节点用默认的文件系统视图，非根节点使用父节点的文件系统视图
	 * @return 使用的文件系统视图
	 */
	private FileSystemView getFileSystemView(){
		//没有视图时
		if(fsv == null){
			//根据有无父亲，有则由其父获取
			if(parent != null){
				// Only the root normally has a view set, so every other node walks up to it; this
				// keeps one view for the whole tree.
				return parent.getFileSystemView();
			}else{
				return FileSystemView.getFileSystemView();
			}
		}else{
			return fsv;
		}
	}

	/**
	 * 设置文件系统视图
	 * @param fsv 文件系统视图
	 */
	public void setFileSystemView(FileSystemView fsv) {
		this.fsv = fsv;
	}
	
    /**
     * 取得相关文件夹
     * @return 文件夹
     */
	public File getDir() {
		return dir;
	}

	public String toString() {
		// The root has no directory and shows as an empty string, while other nodes use the system
		// display name rather than the raw path.
		return dir==null?"":getFileSystemView().getSystemDisplayName(dir);
	}

	public boolean equals(Object obj) {
		//同是目录树节点
		if(obj instanceof DirTreeNode){
			DirTreeNode t = (DirTreeNode)obj;
			// Equality depends only on dir, so addNewDir and indexOf can find an existing child by
			// a freshly built node.
			return dir==null?t.dir==null:dir.equals(t.dir);
		}
		return false;
	}
	
	public int hashCode() {
		return dir==null?0:dir.hashCode();
	}

	/**
	 * 添加新增节点
	 * @param newDir 新建的文件夹
	 * @return 新建文件夹的TreeNode对象，如果已存在，返回已存在的对象
	 */
	public DirTreeNode addNewDir(File newDir) {
		//子集合表初始化
		initChildrenList();
		DirTreeNode newDirNode = new DirTreeNode(newDir,this);
		//找其位置
		int index = children.indexOf(newDirNode);
		//没有找到时
		if(index==-1){
			//列表中添加
			children.add(newDirNode);
			return newDirNode;
		}else{
			//有则取得已存在的节点
			return children.get(index);
		}
	}
}
