/*
 * Holds one job resource. The list fields (ID, type, version, parent ID and status) are set first.
 * Name, path, short name and job ID come later through updateDetail, which splits the
 * backslash-separated PathName. The display methods derive the icon, preview image URL, color and
 * data type from these fields and from SystemParam settings. Two instances are equal when ID and
 * type match, and hashCode uses the same two fields, so instances can serve as map keys, as they
 * do in ResourceTreeModel.
 */
package com.galvovex.elecroc.resource;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.model.ImageSource;

import java.awt.Color;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * 作业资源的默认实现。
 * <p>
 * 资源列表的每一行为"ID|类型|版本|父资源ID[|状态]"，由ResourceDataManager设到资源上；
 * 名称、路径等详情随后按ID读取(local.aspx?act=resDetail)，由updateDetail填入。
 */
public class DefaultJobResource implements JobResource, ImageSource, Cloneable {

	protected String id;

	protected String name;

	protected String path;

	/**
	 * 简化显示的名称
	 */
	protected String simplifiedName;

	protected String version;

	protected String parentId;

	/**
	 * Type and status start at DEFAULT rather than null, so a resource that never has them set
	 * still works in getDataType and getStatusIcon.
	 */
	protected JobResourceType type = JobResourceType.DEFAULT;

	protected JobResourceStatus status = JobResourceStatus.DEFAULT;

	protected JobResourceCharactor resCharactor = JobResourceCharactor.NOARMAL;

	/**
	 * 资源在列表中的序号
	 */
	protected int index;

	protected int jobID;

	protected int nodeID;

	protected JobResource parent;

	/**
	 * 返回此资源对象的一个浅拷贝，父资源与之共用。
	 */
	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}

	/**
	 * 按文件类型返回图标；不显示缩略图时为null
	 */
	public Icon getIcon() {
		if (SystemParam.getInstance().showThumbnail()) {
			// Before updateDetail has run, the name is null, and parseIcon receives that null.
			return JobResourceUtil.parseIcon(this.name);
		}
		return null;
	}

	public ImageIcon getStatusIcon() {
		return status == null ? null : status.getStatusIcon();
	}

	/**
	 * 资源的预览图片"路径/名称_Pre.jpg"；名称或路径未知时为null
	 */
	public URL getImageURL() {
		if (this.name == null || this.path == null) {
			return null;
		}
		// Only the last dot ends the base name. For example, name "a.b.pdf" in path P gives
		// path2URL(P) + "/" + the encoded "a.b" + "_Pre.jpg". A name without a dot is used whole.
		int i = this.name.lastIndexOf('.');
		StringBuilder sb = new StringBuilder();
		sb.append(JobResourceUtil.path2URL(this.path));
		sb.append('/').append(Coder.encodeUTF8(i < 0 ? this.name : this.name.substring(0, i)));
		sb.append("_Pre.jpg");
		try {
			return SystemParam.getInstance().getURL(sb.toString());
		} catch (MalformedURLException e) {
			return null;
		}
	}

	/**
	 * 资源名称的显示颜色
	 */
	public Color getColor() {
		return SystemParam.getInstance().getTextColor1();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 简化名称，没有时为名称
	 */
	public String getSimplifiedName() {
		// An empty short name counts as missing, so the full name is shown instead.
		if (simplifiedName == null || "".equals(simplifiedName)) {
			return getName();
		}
		return simplifiedName;
	}

	public void setSimplifiedName(String simplifiedName) {
		this.simplifiedName = simplifiedName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public JobResourceType getType() {
		return type;
	}

	public void setType(JobResourceType type) {
		this.type = type;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	/**
	 * 资源的数据类型：PDL为"Pdl"，PDF文件与页面为"Page"，拼版为"Surface"，网点为"Dot"
	 */
	public String getDataType() {
		// type must be non-null here, because a switch on a null enum throws NullPointerException.
		// Every type not listed maps to the empty string.
		switch (type) {
		case PDL:
			return "Pdl";
		case PDFS:
		case PDFPage:
		case PDFM:
			return "Page";
		case IMPOS:
			return "Surface";
		case DOTPAGE:
		case DOT:
			return "Dot";
		default:
			return "";
		}
	}

	public int getJobID() {
		return jobID;
	}

	public void setJobID(int jobID) {
		this.jobID = jobID;
	}

	public int getNodeID() {
		return nodeID;
	}

	public void setNodeID(int nodeID) {
		this.nodeID = nodeID;
	}

	public JobResource getParent() {
		return parent;
	}

	public void setParent(JobResource parent) {
		this.parent = parent;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public JobResourceCharactor getResCharactor() {
		return resCharactor;
	}

	public void setResCharactor(JobResourceCharactor resCharactor) {
		this.resCharactor = resCharactor;
	}

	/**
	 * 名称随详情读入，读入之前为null
	 */
	public boolean isUpdatedDetail() {
		return name != null;
	}

	/**
	 * 用资源详情更新名称、路径、简化名称和作业ID。PathName为"路径\名称"。
	 */
	public void updateDetail(Map<String, String> info) {
		if (info == null) {
			return;
		}
		String pathName = info.get("PathName");
		if (pathName != null) {
			// Only the last backslash splits the string. For example, "D:\jobs\a.pdf" gives name
			// "a.pdf" and path "D:\jobs". With no backslash, i is -1, so the whole string is the
			// name and the path is empty.
			int i = pathName.lastIndexOf("\\");
			setName(pathName.substring(i + 1));
			setPath(i < 0 ? "" : pathName.substring(0, i));
		}
		String simplifiedName = info.get("SrcFileName");
		if (simplifiedName != null) {
			setSimplifiedName(simplifiedName);
		}
		// A key missing from the map leaves its field unchanged. A JobID that is not a decimal int
		// makes parseInt throw NumberFormatException, after name, path and short name have already
		// been set.
		String jobID = info.get("JobID");
		if (jobID != null) {
			setJobID(Integer.parseInt(jobID));
		}
	}

	public void setStatus(JobResourceStatus status) {
		this.status = status;
	}

	public JobResourceStatus getStatus() {
		return status;
	}

	/**
	 * 同类型、同ID的资源相等
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		// The class must match exactly, so a subclass instance never equals a DefaultJobResource
		// with the same ID and type.
		if (obj == null || obj.getClass() != getClass()) {
			return false;
		}
		DefaultJobResource jr = (DefaultJobResource) obj;
		return (id == null ? jr.id == null : id.equals(jr.id)) && type == jr.type;
	}

	@Override
	public int hashCode() {
		int hash = 1;
		// Combines the same two fields as equals, counting null as 0, so equal resources always
		// hash alike.
		hash = hash * 31 + (id == null ? 0 : id.hashCode());
		hash = hash * 31 + (type == null ? 0 : type.hashCode());
		return hash;
	}

	@Override
	public String toString() {
		// Returns null until the name is known.
		return getName();
	}
}
