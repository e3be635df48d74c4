package com.galvovex.elecroc.impostpl.template.anchorline;

/**
 * 锚线访者
 */
public interface AnchorLineVisitor {

	/**
	 * 访问锚线
	 * 
	 * @param anchorLine
	 *            锚线
	 */
	void visit(AnchorLine anchorLine);

}
