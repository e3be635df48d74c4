/*
 * Tops the template node tree. It holds the file system service and the template type that the
 * directory nodes below reach through their parent chain, and its name is the root path itself.
 * getTemplateFileList walks the whole tree with a visitor that accepts every node class and
 * collects the template file nodes it meets.
 */
package com.galvovex.ganging.node;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.template.TemplateType;
import com.galvovex.ganging.service.FileSystemService;
import com.galvovex.ganging.service.TemplateService;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板根目录节点
 */
public class TemplateRootNode extends TemplateDirNode {

	private FileSystemService fsService;

	private TemplateType templateType;

	/**
	 * The root of the template service's templates.
	 */
	public TemplateRootNode(FileSystemService fsService, TemplateService tplService) {
		this(fsService, tplService.getTemplateRootPath(), tplService.getTemplateType());
	}

	/**
	 * @param rootPath
	 *            e.g. "template/"
	 */
	public TemplateRootNode(FileSystemService fsService, String rootPath, TemplateType templateType) {
		// The parent is null, so getNodeFile is overridden to resolve the name alone instead of
		// joining it to a parent path.
		super(null, rootPath);
		this.fsService = fsService;
		this.templateType = templateType;
	}

	@Override
	protected FileSystemService getFileSystemService() {
		return fsService;
	}

	@Override
	protected TemplateType getTemplateType() {
		return templateType;
	}

	@Override
	public NodeDir getNodeFile() {
		return fsService.createNodeDir(name);
	}

	@Override
	public String getDisplayName() {
		// Any template type other than IMPOSE shows the ganging template label.
		return templateType == TemplateType.IMPOSE ? R.GANGING_IMPOSITION_TEMPLATE : R.GANGING_GANGING_TEMPLATE;
	}

	/**
	 * All template files in this root and its sub-directories.
	 */
	public List<TemplateFileNode> getTemplateFileList() {
		final List<TemplateFileNode> fileNodes = new ArrayList<TemplateFileNode>();
		visit(new NodeVisitor() {
			public boolean visitNode(AbstractNode node) {
				if (node instanceof TemplateFileNode) {
					fileNodes.add((TemplateFileNode) node);
				}
				// Returning true keeps the visit going, so every subtree is reached and every
				// template file is collected.
				return true;
			}

			public boolean wantVisit(Class<? extends AbstractNode> nodeClass) {
				return true;
			}
		});
		return fileNodes;
	}
}
