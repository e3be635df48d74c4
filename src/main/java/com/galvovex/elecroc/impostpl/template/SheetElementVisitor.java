/*
 * Defines a callback walk over a SheetElement tree. For each element, startSheetElement returns a
 * VisitControl that decides whether the element itself and its children are visited.
 * visitSheetElement can stop the whole walk by returning false, and endSheetElement closes each
 * started element.
 */
package com.galvovex.elecroc.impostpl.template;

import com.galvovex.elecroc.impostpl.template.elements.SheetElement;

/**
 * 用来遍历一个样板中的SheetEleament树，可以继承本接口实现自己需要的功能
 * 
 */
public interface SheetElementVisitor {
	/**
	 * Each constant is a pair of flags: whether visitSheetElement is called on the element, and
	 * whether the walk descends into its children.
	 */
	public static enum VisitControl{
		/**访问下级时先返回true*/
		CONTINUE(true,true),
		/**访问下级时先返回false，跳过本级子元素继续访问同级元素*/
		SKIP_CHILDREN(true,false),
		/**访问下级时先返回true，但不立刻visitSheetElement，本级跳过*/
		SKIP_SELF(false,true),
		/**访问下级时先返回false，跳过所有下级处理其它节点*/
		SKIP_CHILDREN_AND_SELF(false,false);
		private boolean visitSelf;
		private boolean visitChildren;
		VisitControl(boolean visitSelf,boolean visitChildren) {
			this.visitSelf = visitSelf;
			this.visitChildren = visitChildren;
		}
		public boolean isVisitSelf() {
			return  visitSelf;
		}
		public boolean isVisitChildren() {
			return visitChildren;
		}
	}
	/**
	 * 咨询是否需要访问本ele的子元素 ，在visitSheetElement前调用
	 */
	public VisitControl startSheetElement(SheetElement ele);
	/**
	 * 通知将要访问ele本身，返回true表示将处理，返回false表示不继续处理，退出本次树遍历操作，常用于找符合条件的元素，找到后停止整个遍历操作
	 */
	public boolean visitSheetElement(SheetElement ele);
	/**
	 * 通知遍历结束，每个END之前都必定有一个对应的START被调用。
	 */
	public void endSheetElement(SheetElement ele);
}
