/*
 * Presents a remote directory as a Swing tree node whose children are the subfolders that hold
 * template files somewhere beneath them. Nothing is listed until a tree query or getTemplateFiles
 * calls initChildrenList. That method fills the child-folder list and the list of .tpl and .jdf
 * files in one pass, and parses each file's template at once. Deciding whether a subfolder belongs
 * forces that subfolder's own listing, so listing one folder walks its whole subtree. Nodes
 * compare by their RemoteFile, which is what lets indexOf find a node in the children list.
 */
package com.galvovex.elecroc.jtp.imposer.param.template;

import com.galvovex.elecroc.common.remotefs.RemoteDir;
import com.galvovex.elecroc.common.remotefs.RemoteFile;
import com.galvovex.elecroc.module.impostpl.sheetitems.Template;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.TreeNode;

/**
 * 表示模板文件夹树的节点，每个节点代表了目录树的一个Tree Node
 * 该类节点一般是只包含模板文件子节点的目录。
 */
class TemplateFolderTreeNode implements TreeNode {

	protected RemoteFile file = null;	// 该文件树节点对应的RemoteFile
	protected List<TemplateFolderTreeNode> children = null;
	protected List<TemplateFileConfig> tplFileList = null;
	protected TemplateFolderTreeNode parent;	// 父节点

	/**
	 * @param file 必须是个目录
	 */
	public TemplateFolderTreeNode(RemoteFile file, TemplateFolderTreeNode parent) {
		super();
		this.file = file;
		this.parent = parent;
	}
	
	/** 返回该目录下的符合条件的子文件夹节点 */
	public TreeNode getChildAt(int childIndex) {
		if (file.isDir()) {
			initChildrenList(); // 延迟加载
			return children.get(childIndex);
		}
		else {
			return null;
		}
	}
	/** 返回该目录下的符合条件的子文件夹节点的数量 */
	public int getChildCount() {
		if (file.isDir()) {
			initChildrenList(); // 延迟加载
			return children.size();
		}
		else
			return 0;
	}
	/** 返回父节点*/
	public TreeNode getParent() {
		return parent;
	}
	public int getIndex(TreeNode node) {
		if (file.isDir()) {
			initChildrenList(); // 延迟加载
			return children.indexOf(node);
		}
		else {
			return -1;
		}
	}
	public boolean getAllowsChildren() {
		return file.isDir();
	}
	public boolean isLeaf() {
		return !file.isDir();
	}
	/** 返回子节点的集合 */
	public Enumeration children() {
		initChildrenList();
		// 用childrenList生成Enumeration
		final Iterator iter = children.iterator();
		return new Enumeration() {
			public boolean hasMoreElements() {
				return iter.hasNext();
			}
			public Object nextElement() {
				return iter.next();
			}
		};
	}
	
	private void initChildrenList() {
		if (children == null) {
			children = new ArrayList<TemplateFolderTreeNode>();
			tplFileList = new ArrayList<TemplateFileConfig>();
			try {
				// A subfolder is kept only if containsTemplate finds template files in it or below
				// it; files are matched by extension in any letter case.
				for (RemoteFile child : ((RemoteDir) file).listImposeTpl("*.*")) {
					if (child.isDir()) {
						TemplateFolderTreeNode node = new TemplateFolderTreeNode(
									child, this);
						if (node.containsTemplate()) {
							children.add(node);
						}
					} else {
						String filename = child.getName();
						String type = filename.substring(filename
								.lastIndexOf('.') + 1);
						if (type.toLowerCase().equals("tpl") || type.toLowerCase().equals("jdf")) {
							TemplateFileConfig tplFileConfig = new TemplateFileConfig(
									child);
							// Parses the template now, so the renderer finds the cached result
							// when the list is drawn.
							tplFileConfig.getTemplate(); //读入模板
							tplFileList.add(tplFileConfig);
						}
					}
				}
			} catch (IOException e) {
				// On a listing failure the child folders are emptied, but tplFileList keeps any
				// entries added before the error.
				e.printStackTrace();
				children = new ArrayList<TemplateFolderTreeNode>();
			}
		}
	}
	
	/** 判断是否包含模板文件（到第一个包含tpl文件的文件夹就开始返回true） */
	private boolean containsTemplate() {
		initChildrenList();	// 延迟加载
		
		// Every child already passed this test when it was added, so any child at all makes the
		// loop return true at once.
		for (TemplateFolderTreeNode childNode : children) {
			if (childNode.containsTemplate()) {
				return true;
			}
		}
		return !tplFileList.isEmpty();
	}
	
	/** 模板的版数是否支持（只支持一个版） */
	private boolean checkTemplate(Template template) {
		int sheetCount = template.getSheetCount();
		return sheetCount == 1;
	}
	
	/** 返回所有子模板文件集合（转换过的合法TemplateFile） */
	public TemplateFileConfig[] getTemplateFiles() {
		initChildrenList();
		// Each call builds a new array, but it holds the same TemplateFileConfig objects that this
		// node caches.
		return tplFileList.toArray(new TemplateFileConfig[tplFileList.size()]);
	}

	public RemoteFile getRemoteFile() {
		return file;
	}

	@Override
	public String toString() {
		return file.getName();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof TemplateFolderTreeNode) {
			TemplateFolderTreeNode other  = (TemplateFolderTreeNode) obj;
			return file == null? other.file == null : file.equals(other.file);
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		return file == null ? 0 : file.hashCode();
	}
}
