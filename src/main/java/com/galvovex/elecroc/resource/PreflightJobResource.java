/*
 * Adds a preflight status string, "0" at construction, to a PDF resource. The status is carried
 * into clones and is one of the six fields used by equals and hashCode.
 */
package com.galvovex.elecroc.resource;

/**
 * 预飞文件的资源对象。
 */
@Deprecated
public class PreflightJobResource extends PDFJobResource {

	protected String resStatus;

	public PreflightJobResource() {
		this.resStatus = "0";
	}
	
	/**
	 * 此方法返回此任务资源对象的一个克隆。
	 * 
	 * @see java.lang.Object#clone()
	 */
	@Override
	public Object clone() {
		PreflightJobResource r = (PreflightJobResource) super.clone();
		// Sets the status on the clone explicitly after the superclass clone.
		r.resStatus = this.resStatus;
		return r;
	}

	/**
	 * 返回文件的预飞状态。
	 * 
	 * @return 预飞状态值。
	 */
	public String getResStatus() {
		return this.resStatus;
	}

	/**
	 * 设置文件的预飞状态。
	 * 
	 * @param s
	 *            预飞状态值。
	 */
	public void setResStatus(String s) {
		this.resStatus = s;
	}

	/**
	 * 此方法指示某个其他对象是否“等于”此对象。
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {

		// Only other PreflightJobResource objects can be equal, and only when all six fields
		// match.
		if (obj instanceof PreflightJobResource) {
			PreflightJobResource jr = (PreflightJobResource) obj;
			return (id.equals(jr.id) && name.equals(jr.name) && path.equals(jr.path) && status.equals(jr.status)
			        && index == jr.index && resStatus.equals(jr.resStatus));
		} else {
			return false;
		}
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		// Uses the same six fields as equals, so equal objects hash alike; changing any of them
		// after caching also changes the key used by the inherited icon cache.
		int hash = 1;
		hash = hash * 31 + id.hashCode();
		hash = hash * 31 + name.hashCode();
		hash = hash * 31 + path.hashCode();
		hash = hash * 31 + status.hashCode();
		hash = hash * 31 + index;
		hash = hash * 31 + resStatus.hashCode();
		return hash;
	}

}
