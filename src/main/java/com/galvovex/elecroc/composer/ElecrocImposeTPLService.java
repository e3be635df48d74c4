/*
 * Handles reading, writing and deleting impose templates by giving the base service load and save
 * helpers built from the job resource and custom mark services passed in. Templates live under the
 * "job_imposetpl/" folder of the file system service, and each lookup builds a fresh root node
 * there instead of keeping one. Every template is granted read and write permission.
 */
package com.galvovex.elecroc.composer;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.impostpl.template.TemplateType;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.ganging.node.NodeDir;
import com.galvovex.ganging.node.NodeFile;
import com.galvovex.ganging.node.TemplateFileNode;
import com.galvovex.ganging.node.TemplateRootNode;
import com.galvovex.ganging.rights.Permission;
import com.galvovex.ganging.service.FileSystemService;
import com.galvovex.ganging.service.ImposeTPLService;

import java.io.IOException;
import java.util.List;

/**
 * 用于模板的读/写/删等操作。
 */
public class ElecrocImposeTPLService extends ImposeTPLService {

	private SystemParam param = SystemParam.getInstance();

	private ElecrocJobResourceService jobResService;

	private ElecrocCustomMarkService customMarkService;

	/**
	 * 创建ElecrocImposeTPLService类的实例
	 * 
	 * @param fsService
	 *            文件系统服务类
	 */
	public ElecrocImposeTPLService(FileSystemService fsService, ElecrocJobResourceService jobResService,
			ElecrocCustomMarkService customMarkService) {
		super(fsService);
		this.jobResService = jobResService;
		this.customMarkService = customMarkService;
	}

	@Override
	protected LoadHelper createLoadHelper() {
		// A new helper is built per call, so the resource lists a helper caches last only as long
		// as that helper.
		return new ElecrocLoadHelper(jobResService, customMarkService);
	}

	@Override
	protected SaveHelper createSaveHelper() {
		return new ElecrocSaveHelper(customMarkService);
	}

	@Override
	public Permission getPermission(Template resource) {
		return Permission.READ_AND_WRITE;
	}

	@Override
	public TemplateFileNode getImposeTPLFileNode(Template template) {
		TemplateRootNode tplRootNode = new TemplateRootNode(fsService, "job_imposetpl/", TemplateType.IMPOSE);
		// The file node is named after the template, so two templates with the same name map to
		// the same file.
		return new TemplateFileNode(tplRootNode, template.getName());
	}
	
	public List<TemplateFileNode> getImposeTPLList(){
		TemplateRootNode tplRootNode = new TemplateRootNode(fsService, "job_imposetpl/", TemplateType.IMPOSE);
		// The list reflects the folder's contents at the time of the call.
		return tplRootNode.getTemplateFileList();
	}

	private GangingRemoteFile getImposeTPLFile(Template template, ElecrocFileSystemService fileSystemService) {
		try {
			NodeDir tplRootNode = fileSystemService.createNodeDir("job_imposetpl/");
			if (!tplRootNode.exists()) {
				tplRootNode.mkdir();
			}
			return (GangingRemoteFile) fileSystemService.createNodeFile(tplRootNode, getResourceFileName(template));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取默认拼大版表面参数文件句柄。
	 * 
	 * @return 返回默认拼大版表面参数文件通道(句柄)。
	 */
	private NodeFile getDefaultSurfaceFile() {
		ElecrocFileSystemService fss = (ElecrocFileSystemService) this.fsService;
		return fss.createNodeFile("Sysdata/config/" + fss.getUserName() + "_DefaultSurface.xml");
	}

}
