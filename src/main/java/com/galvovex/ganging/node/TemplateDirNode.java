/*
 * Models a template directory in the node tree. It asks its parent chain for the file system
 * service and the template type, which the root node supplies. It builds its children by listing
 * its directory through that service.
 */
package com.galvovex.ganging.node;

import com.galvovex.elecroc.impostpl.template.TemplateType;
import com.galvovex.ganging.service.FileSystemService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 模板目录节点
 * <p>
 * Its children are its sub-directories and the files with the template extension in it.
 * </p>
 */
public class TemplateDirNode extends AbstractNode {

	public TemplateDirNode(TemplateDirNode parent, String name) {
		super(parent, name);
	}

	protected FileSystemService getFileSystemService() {
		// Delegates one level up per call until a node that overrides this method, such as the
		// root, answers; the template type below is found the same way.
		return ((TemplateDirNode) parent).getFileSystemService();
	}

	protected TemplateType getTemplateType() {
		return ((TemplateDirNode) parent).getTemplateType();
	}

	@Override
	public NodeDir getNodeFile() {
		// The directory is resolved from the parent's path joined with this node's name.
		return getFileSystemService().createNodeDir(parent.getPath(), name);
	}

	@Override
	public boolean isDir() {
		return true;
	}

	@Override
	protected List<AbstractNode> loadChildren() throws IOException {
		List<AbstractNode> nodes = new ArrayList<AbstractNode>();
		NodeDir dir = getNodeFile();
		// A directory that does not exist yields no children instead of an error.
		if (!dir.exists()) {
			return nodes;
		}
		// Sub-directories are added first, so they come before the template files in the child
		// list.
		for (NodeDir subDir : dir.listDirs()) {
			nodes.add(new TemplateDirNode(this, subDir.getName()));
		}
		String extension = getTemplateType().getExtension();
		for (NodeFile file : dir.listFiles()) {
			String fileName = file.getName();
			// e.g. "A4.tpl" gives the template file node "A4"; other files are left out.
			if (fileName.length() > extension.length()
					&& fileName.toLowerCase().endsWith(extension.toLowerCase())) {
				// The extension check ignores case, and its length is cut from the actual file
				// name, so "A4.TPL" also gives "A4".
				nodes.add(new TemplateFileNode(this, fileName.substring(0, fileName.length() - extension.length())));
			}
		}
		return nodes;
	}
}
