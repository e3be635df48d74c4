package com.galvovex.elecroc.lookandfeel.style;

import com.galvovex.elecroc.lookandfeel.skin.State;

import javax.swing.JComponent;

/**
 * Implemented by a component UI so StyleManager can reapply its style of type T whenever the
 * component's style changes.
 */
public interface UIWithStyle<T extends Style> {
	public void installStyle(JComponent c);

	public State getComponentState(JComponent c);

	public T getStyle(JComponent c);
}
