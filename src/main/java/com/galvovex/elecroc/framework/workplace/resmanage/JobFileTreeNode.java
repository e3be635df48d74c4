package com.galvovex.elecroc.framework.workplace.resmanage;

import com.galvovex.elecroc.framework.workplace.JobDataManager;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * 作业文件对话框的目录树节点：子目录在第一次展开时从服务器读取，文件列表按类型缓存，
 * 并记住本目录中选中的文件。
 */
public class JobFileTreeNode extends DefaultMutableTreeNode {

	private FileNode dir;

	private boolean loaded = false;

	private Map<FileTypeEnum, Vector<FileNode>> fileLists = new HashMap<FileTypeEnum, Vector<FileNode>>();

	private Set<FileNode> selectedFiles = new HashSet<FileNode>();

	public JobFileTreeNode(FileNode dir, JobFileTreeNode parent) {
		this.dir = dir;
		if (parent != null)
			parent.add(this);
	}

	public FileNode getDir() {
		return dir;
	}

	private void loadChildren() {
		if (!loaded) {
			// The flag is set before reading because add() in the constructor calls the overridden
			// getChildCount(), which re-enters here. It also means a directory is read at most
			// once.
			loaded = true;
			for (FileNode sub : JobDataManager.getDirList(dir)) {
				new JobFileTreeNode(sub, this);
			}
		}
	}

	public int getChildCount() {
		// Every public child accessor loads the children first, so the tree sees them on first
		// expansion.
		loadChildren();
		return super.getChildCount();
	}

	public TreeNode getChildAt(int index) {
		loadChildren();
		return super.getChildAt(index);
	}

	public Enumeration<TreeNode> children() {
		loadChildren();
		return super.children();
	}

	/**
	 * A directory is never a leaf, so one without subdirectories keeps its folder icon.
	 */
	public boolean isLeaf() {
		return false;
	}

	/**
	 * 本目录中该类型的文件，第一次读取后缓存
	 */
	public Vector<FileNode> getFileList(FileTypeEnum fileType) {
		Vector<FileNode> files = fileLists.get(fileType);
		if (files == null) {
			// Each type is cached separately, an empty vector included. A null result is not
			// cached, so it is fetched again next time.
			files = JobDataManager.getFileList(dir, fileType);
			fileLists.put(fileType, files);
		}
		return files;
	}

	public boolean isFileSelected(FileNode file) {
		return selectedFiles.contains(file);
	}

	public void setFileSelected(FileNode file, boolean selected) {
		if (selected)
			selectedFiles.add(file);
		else
			selectedFiles.remove(file);
	}

	/**
	 * Selects every file of this directory, and of all directories below when recursive.
	 */
	public void selectFiles(boolean recursive) {
		// Selects every file regardless of the current type; the type filter is applied later,
		// when selections are read.
		selectedFiles.addAll(getFileList(FileTypeEnum.ALLTYPE));
		if (recursive) {
			// getChildCount loads children, so the recursion reads every directory below from the
			// server.
			for (int i = 0; i < getChildCount(); i++)
				((JobFileTreeNode) getChildAt(i)).selectFiles(true);
		}
	}

	/**
	 * Clears the selection of this directory, and of the directories below that were read when
	 * recursive.
	 */
	public void unSelectFiles(boolean recursive) {
		selectedFiles.clear();
		// Unread directories cannot hold a selection, so super's count is used to avoid loading
		// them.
		if (recursive && loaded) {
			for (int i = 0; i < super.getChildCount(); i++)
				((JobFileTreeNode) super.getChildAt(i)).unSelectFiles(true);
		}
	}

	/**
	 * The selected files of the type here and in the directories below that were read.
	 */
	public List<FileNode> getSelectedFiles(FileTypeEnum fileType) {
		List<FileNode> files = new ArrayList<FileNode>();
		for (FileNode file : selectedFiles) {
			// Selections of other types are kept, just not returned.
			if (fileType.accept(file))
				files.add(file);
		}
		if (loaded) {
			for (int i = 0; i < super.getChildCount(); i++)
				files.addAll(((JobFileTreeNode) super.getChildAt(i)).getSelectedFiles(fileType));
		}
		return files;
	}

	/**
	 * @return {含有选中文件的目录个数, 选中的文件个数}，包括下级目录
	 */
	public int[] getSelectedFileCount(FileTypeEnum fileType) {
		int[] count = new int[2];
		int n = 0;
		for (FileNode file : selectedFiles) {
			if (fileType.accept(file))
				n++;
		}
		if (n > 0) {
			// A directory counts once however many files it has. With 2 files here and 3 in one
			// child, the result is {2, 5}.
			count[0] = 1;
			count[1] = n;
		}
		if (loaded) {
			for (int i = 0; i < super.getChildCount(); i++) {
				int[] c = ((JobFileTreeNode) super.getChildAt(i)).getSelectedFileCount(fileType);
				count[0] += c[0];
				count[1] += c[1];
			}
		}
		return count;
	}

	/**
	 * Finds the node of the directory here or below, reading the directories on the way; null when
	 * there is none.
	 */
	public JobFileTreeNode findNode(FileNode target) {
		if (dir.equals(target))
			return this;
		// Only directories on the path to the target are descended into; the other children return
		// here without being read.
		if (!dir.isAncestorOf(target))
			return null;
		for (int i = 0; i < getChildCount(); i++) {
			JobFileTreeNode node = ((JobFileTreeNode) getChildAt(i)).findNode(target);
			if (node != null)
				return node;
		}
		return null;
	}

	/**
	 * The directory name; the dialog's info label counts the selected files.
	 */
	public String toString() {
		// The root is shown as "/".
		return dir.isRoot() ? "/" : dir.getName();
	}
}
