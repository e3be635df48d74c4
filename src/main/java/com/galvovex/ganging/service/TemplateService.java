package com.galvovex.ganging.service;

import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.impostpl.template.TemplateType;
import com.galvovex.ganging.etools.SurfaceUtil;
import com.galvovex.ganging.node.NodeDir;
import com.galvovex.ganging.node.TemplateFileNode;
import com.galvovex.ganging.node.events.NodeChangedEvent;
import com.galvovex.ganging.rights.Permission;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * 模板（拼大版或折页）服务
 */
public abstract class TemplateService {

	/**
	 * Keyed by file node, so the node's equals and hashCode decide cache hits. Cached templates
	 * are shared instances, not copies.
	 */
	protected Map<TemplateFileNode, Template> templateCache;

	public TemplateService() {
		templateCache = new HashMap<TemplateFileNode, Template>();
	}

	/**
	 * 保存模板
	 * 
	 * @param outputStream
	 *            输出流
	 * @param template
	 *            模板
	 * @return boolean
	 */
	protected abstract boolean saveTemplate(OutputStream outputStream, Template template);

	/**
	 * 加载模板
	 * 
	 * @param inputStream
	 *            输入流
	 * @return Template
	 */
	public abstract Template loadTemplate(InputStream inputStream);

	/**
	 * 获得模板类型
	 * 
	 * @return TemplateType
	 */
	public abstract TemplateType getTemplateType();

	/**
	 * 获得模板（拼大版或折页）所在根路径
	 * 
	 * @return String
	 */
	public abstract String getTemplateRootPath();

	/**
	 * 获得权限
	 * 
	 * @return Permission
	 */
	public abstract Permission getPermission();

	/**
	 * 保存模板到文件节点
	 * 
	 * @param fileNode
	 *            文件节点，不能为空
	 * @param template
	 *            模板
	 * @return boolean
	 */
	public boolean save(TemplateFileNode fileNode, Template template) {
		boolean bRet = false;
		try {
			NodeDir dir = fileNode.getNodeFile().getParent();
			if (!dir.exists()) {
				dir.mkdir();
			}
			// Checked before saving so the node event below reflects whether the node was already
			// known.
			boolean existNode = templateCache.containsKey(fileNode);

			// The output stream opened here is not closed in this method; saveTemplate receives it
			// as is.
			if (saveTemplate(fileNode.getNodeFile().openOutputStream(), template)) {
				// add into cache
				templateCache.put(fileNode, template);
				bRet = true;
			}

			// The change event or node insertion runs even when saveTemplate returns false.
			if (existNode) {
				fileNode.fireNodeEvent(new NodeChangedEvent(fileNode, fileNode));
			} else {
				// New nodes are attached to their parent so the tree shows the saved template.
				fileNode.getParent().addNode(fileNode);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bRet;
	}

	/**
	 * 保存模板到文件
	 * 
	 * @param file
	 *            文件，不能为空
	 * @param template
	 *            模板
	 * @return boolean
	 */
	public boolean save(File file, Template template) {
		try {
			// Bypasses the cache entirely; no node events are raised.
			return saveTemplate(new FileOutputStream(file), template);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 从文件节点加载模板
	 * 
	 * @param tplFileNode
	 *            文件节点，不能为空
	 * @return Template
	 */
	public Template loadTemplate(TemplateFileNode tplFileNode) {
		try {
			return loadTemplate(tplFileNode.getNodeFile().openInputStream());
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 从模板文件节点获得模板
	 * <p>
	 * 此方法不会创建模板的副本，返回模板缓存中对应的模板实例
	 * </p>
	 * 
	 * @param tplFileNode
	 *            模板文件节点
	 * @return Template
	 */
	public Template getTemplate(TemplateFileNode tplFileNode) {
		return getTemplate(tplFileNode, false);
	}

	/**
	 * 从模板文件节点获得模板
	 * 
	 * @param tplFileNode
	 *            模板文件节点
	 * @param clone
	 *            true-获得模板的副本(深拷贝)，false-否
	 * @return Template
	 */
	public synchronized Template getTemplate(TemplateFileNode tplFileNode, boolean clone) {
		// Null nodes and nodes with an empty path yield null without touching the cache.
		if (tplFileNode == null || "".equals(tplFileNode.getPath())) {
			return null;
		}

		Template template = templateCache.get(tplFileNode);
		if (template == null) {
			template = loadTemplate(tplFileNode);
			if (template != null) {
				// Failed loads are not cached, so a later call retries the file.
				templateCache.put(tplFileNode, template);
			}
		}
		if (!clone) {
			return template;
		}

		if (template == null) {
			return template;
		} else {
			// Deep copy lets callers edit without altering the cached instance shared by others.
			return (Template) (new CopyHelper()).copy(template);
		}
	}

	/***
	 * 获取模板文件节点中的最大页码
	 * 
	 * @param tplFileNode
	 *            模板文件节点
	 * @return int
	 */
	public int getMaxPageNo(TemplateFileNode tplFileNode) {
		Template tpl = getTemplate(tplFileNode);
		return getMaxPageNo(tpl);
	}

	/**
	 * 获取模板中的最大页码
	 * <p>
	 * 获取模板中最大的页码。如果模板中没有页码则返回0
	 * </p>
	 * 
	 * @param tpl
	 *            模板
	 * @return int
	 */
	public int getMaxPageNo(Template tpl) {
		int pageNum = 0;
		if (tpl != null) {
			SortedSet<Integer> pageNos = new TreeSet<Integer>();

			// Collects every page number in the template into the sorted set; the largest is last,
			// e.g. {1,3,8} gives 8.
			SurfaceUtil.visitTemplate(tpl, null, pageNos);

			if (!pageNos.isEmpty()) {
				pageNum = pageNos.last();
			}
		}
		return pageNum;
	}

	/**
	 * 增加模板到模板缓存中
	 * 
	 * @param tplFileNode
	 *            模板文件节点
	 * @param template
	 *            模板
	 */
	public void addTemplate(TemplateFileNode tplFileNode, Template template) {
		// Replaces any cached entry for the node without writing to disk.
		templateCache.put(tplFileNode, template);
	}

	/**
	 * 从模板缓存中移除模板
	 * 
	 * @param tplFileNode
	 *            模板文件节点
	 */
	public void removeTemplate(TemplateFileNode tplFileNode) {
		templateCache.remove(tplFileNode);
	}

	/**
	 * Clears every entry; the next getTemplate reloads from disk.
	 */
	public synchronized void refresh() {
		templateCache.clear();
	}
}
