/*
 * Passes the same-size flag and the horizontal gap unchanged to the inherited layout.
 */
package com.galvovex.common;

/**
 * 按钮栏的布局，即{@link com.galvovex.elecroc.common.widget.layout.FZFlowLayout}。
 */
public class FZFlowLayout extends com.galvovex.elecroc.common.widget.layout.FZFlowLayout {

	public FZFlowLayout(boolean sameSize, int hgap) {
		super(sameSize, hgap);
	}
}
