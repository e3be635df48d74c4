package com.galvovex.ganging.node;

/**
 * 模板文件节点
 * <p>
 * Its file is named after the template with the template extension, e.g. "A4.tpl".
 * </p>
 */
public class TemplateFileNode extends AbstractNode implements Cloneable {

	public TemplateFileNode(TemplateDirNode parent, String name) {
		super(parent, name);
	}

	@Override
	public NodeFile getNodeFile() {
		// The constructor only accepts a TemplateDirNode parent, so this cast holds.
		TemplateDirNode dir = (TemplateDirNode) parent;
		// The file name is the node name plus the extension, e.g. "A4" becomes "A4.tpl".
		return dir.getFileSystemService().createNodeFile(dir.getPath(),
				name + dir.getTemplateType().getExtension());
	}

	@Override
	public boolean isDir() {
		return false;
	}

	/**
	 * The copy has the same parent and no listeners.
	 */
	@Override
	public TemplateFileNode clone() {
		try {
			TemplateFileNode node = (TemplateFileNode) super.clone();
			// super.clone is shallow. Without a new list, the copy would share the original's
			// listeners and notify them.
			node.listeners = new java.util.concurrent.CopyOnWriteArrayList<NodeListener>();
			return node;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
