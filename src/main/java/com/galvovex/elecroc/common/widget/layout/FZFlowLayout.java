package com.galvovex.elecroc.common.widget.layout;

import com.galvovex.elecroc.common.FlowLayoutExt;

/**
 * 按钮栏的布局：组件在一行中居中排列，间距相同，可使各组件同样大小。
 */
public class FZFlowLayout extends FlowLayoutExt {

	/**
	 * @param sameSize 各组件是否取相同的宽度和高度（取其中最大的）
	 * @param hgap 组件之间的水平间距
	 */
	public FZFlowLayout(boolean sameSize, int hgap) {
		// Only sameSize and hgap vary; the other two arguments are fixed for every button bar.
		super(false, hgap, 5, sameSize);
	}
}
