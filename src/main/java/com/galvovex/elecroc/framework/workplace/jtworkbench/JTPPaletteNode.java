/*
 * Tree node that wraps a JTPObject, showing its name as the text and a middle-sized icon chosen by
 * its type through JTPTypeIcons. The icon's flag is true only when the object's status is 0.
 */
package com.galvovex.elecroc.framework.workplace.jtworkbench;

import com.galvovex.elecroc.common.constant.JTPTypeIcons;
import com.galvovex.elecroc.model.jtp.JTPObject;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * @description 保存树节点的数据信息
 */
public class JTPPaletteNode extends DefaultMutableTreeNode implements IPaletteNode{

	JTPObject jtpObject;

	/**
	 * No null check here; each getter dereferences jtpObject.
	 */
	public JTPPaletteNode(JTPObject jo) {
		this.jtpObject = jo;
	}

	public String getText() {
		return jtpObject.getName();
	}
	
	public Icon getIcon() {
		int type = jtpObject.getType();
		int status = getStatus();
		
		return JTPTypeIcons.getIcon(type, JTPTypeIcons.IconType.MIDDLE, status == 0);
	}
	
	public int	getStatus() {
		return jtpObject.getStatus();
	}
	

	public JTPObject getJtpObject() {
		return jtpObject;
	}	
	
	public void setJtpObject(JTPObject jtpObject ) {
		this.jtpObject=jtpObject;
	}		


}
