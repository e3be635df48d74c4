/*
 * Focus order over a fixed sequence of components, handed to the inherited policy; the collection
 * form copies the elements into an array in the collection's iteration order.
 */
package com.galvovex.common;

import com.galvovex.elecroc.common.widget.MyFocusTraversalPolicy;

import java.awt.Component;
import java.util.Collection;

/**
 * 按给定的组件顺序循环切换焦点（TAB、SHIFT+TAB），即{@link MyFocusTraversalPolicy}。
 */
public class CustomFocusTraversalPolicy extends MyFocusTraversalPolicy {

	public CustomFocusTraversalPolicy(Component... comps) {
		super(comps);
	}

	public CustomFocusTraversalPolicy(Collection<? extends Component> comps) {
		super(comps.toArray(new Component[comps.size()]));
	}
}
