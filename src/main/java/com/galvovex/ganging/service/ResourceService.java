/*
 * Stores XML-serializable resources as one file per resource under a root directory, naming each
 * file by the resource's element UUID plus extension. Listing and loading feed the inherited
 * cache. save writes the file, then either replaces the matching cached entry and fires an update,
 * or adds the resource as new. Subclasses supply the load and save helpers, display names and
 * permissions.
 */
package com.galvovex.ganging.service;

import com.galvovex.common.util.IOStreamUtil;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.serialize.XMLSerializable;
import com.galvovex.ganging.node.NodeDir;
import com.galvovex.ganging.node.NodeFile;
import com.galvovex.ganging.rights.Permission;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.UUID;

/**
 * 资源服务基类
 * <p>
 * 这里的资源泛指的是所有基于文件系统，并且拥有命名的磁盘文件对象数据集
 * </p>
 * 
 * @param <T>
 *            资源文件所保存的对象实例类型
 */
public abstract class ResourceService<T extends XMLSerializable> extends
		AbstractResourceService<T> {

	/**
	 * 文件系统服务
	 */
	protected FileSystemService fsService;

	/**
	 * 资源文件的根路径
	 */
	protected NodeDir resourceRootDir;

	/**
	 * 构造资源服务
	 * 
	 * @param fsService
	 *            文件系统服务
	 * @param rootDirPath
	 *            根目录路径
	 */
	public ResourceService(FileSystemService fsService, String rootDirPath) {
		this.fsService = fsService;
		// The root path becomes a directory node once, here, so fsService must be non-null; the
		// directory need not exist yet, since save creates a missing parent.
		this.resourceRootDir = fsService.createNodeDir(rootDirPath);
	}

	@Override
	protected Object[] listResources() throws IOException {
		return resourceRootDir.listFiles(getResourceFilePattern());
	}

	@Override
	@SuppressWarnings("unchecked")
	protected T loadResource(Object resObj) throws IOException {
		NodeFile nodeFile = (NodeFile) resObj;
		LoadHelper loadHelper = createLoadHelper();
		// resObj must be a NodeFile, as produced by listResources; the helper's result is cast to
		// T unchecked.
		return (T) loadHelper.loadFromStream(nodeFile.openInputStream());
	}

	/**
	 * 创建资源加载辅助类实例。
	 * 
	 * @return LoadHelper
	 */
	protected abstract LoadHelper createLoadHelper();

	/**
	 * 创建资源保存辅助类实例。
	 * 
	 * @return SaveHelper
	 */
	protected abstract SaveHelper createSaveHelper();

	public void save(T res) {
		NodeFile file = fsService.createNodeFile(resourceRootDir, getResourceFileName(res));
		saveTo(res, file);
	}

	protected synchronized void saveTo(T res, NodeFile file) {
		try {
			save(res, file);

			if (resourceList != null) {
				ListIterator<T> iter = resourceList.listIterator();
				T t;
				while (iter.hasNext()) {
					t = iter.next();
					// Entries are matched by file name, ignoring case, so a resource with the same
					// UUID is replaced in place rather than added twice.
					if (getResourceFileName(t).equalsIgnoreCase(getResourceFileName(res))) {
						iter.set(res);
						List<T> resList = new ArrayList<T>(1);
						resList.add(res);
						fireResourceUpdated(resList);
						return;
					}
				}
			}
			List<T> resList = new ArrayList<T>(1);
			resList.add(res);
			// Reached only when the cache is null or holds no entry with this file name.
			addResource(resList, -1);
		} catch (Exception e) {
			// Failures are printed and rethrown; the cache is left untouched when the write throws
			// before it.
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * 获取资源的文件名称
	 * 
	 * @param res
	 *            资源
	 * @return String
	 */
	protected String getResourceFileName(T res) {
		UUID elementID = res.getElementID();
		if (elementID == null) {
			// A resource without an ID gets a random one written back into it, so later saves of
			// the same object reuse the same file.
			elementID = UUID.randomUUID();
			res.setElementID(elementID);
		}
		return elementID + getResourceFileExtension();
	}

	protected String getResourceFileExtension() {
		return ".xml";
	}

	/**
	 * 获取资源的文件名称过滤规则
	 * 
	 * @return String
	 */
	protected String getResourceFilePattern() {
		// Built from the extension, so overriding getResourceFileExtension changes both the names
		// written and the files listed.
		return "*?" + getResourceFileExtension();
	}

	@Override
	protected void deleteImpl(T res) throws IOException {
		NodeFile file = fsService.createNodeFile(resourceRootDir, getResourceFileName(res));
		file.delete();
	}

	/**
	 * 通过资源名称查找资源
	 * 
	 * @param name
	 *            资源名称
	 * @return T
	 */
	public T findByName(String name) {
		List<T> resList = findAll();
		for (T res : resList) {
			// A null name throws NullPointerException here; the first match in findAll order,
			// ignoring case, wins.
			if (name.equalsIgnoreCase(getResourceName(res))) {
				return res;
			}
		}
		return null;
	}

	/**
	 * 通过文件节点加载资源
	 * 
	 * @param nodeFile
	 *            文件节点
	 * @return T
	 * @throws IOException
	 */
	public synchronized T load(NodeFile nodeFile) throws IOException {
		return loadResource(nodeFile);
	}

	/**
	 * 保存资源到指定的文件节点
	 * 
	 * @param res
	 *            待保存资源
	 * @param file
	 *            文件节点
	 * @throws IOException
	 */
	public synchronized void save(T res, NodeFile file) throws IOException {
		OutputStream outputStream = null;
		try {
			NodeDir dir = file.getParent();
			if (!dir.exists()) {
				// Creates the missing parent, normally the resource root, before the output stream
				// is opened.
				dir.mkdir();
			}
			outputStream = file.openOutputStream();
			SaveHelper saveHelper = createSaveHelper();

			saveHelper.getDocument().appendChild(saveHelper.createElement(res));
			saveHelper.saveToStream(outputStream, "UTF-8");
		} finally {
			// Closed in finally so the stream is released even when serialization throws.
			IOStreamUtil.close(outputStream);
		}
	}

	/**
	 * 获取资源名称
	 * 
	 * @param res
	 *            资源
	 * @return String
	 */
	protected abstract String getResourceName(T res);

	/**
	 * 获取资源权限
	 * 
	 * @param res
	 *            资源
	 * @return Permission
	 */
	public abstract Permission getPermission(T res);
}
