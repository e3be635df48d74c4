/*
 * Viewport delegate registered with StyleManager; installStyle only passes the component to the
 * style's installOnComponent. A single instance is created on the first createUI call and handed
 * to every viewport after that.
 */
package com.galvovex.elecroc.lookandfeel;

import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.skin.ViewportStyle;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;
import com.galvovex.elecroc.lookandfeel.style.UIWithStyle;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.ViewportUI;
import javax.swing.plaf.basic.BasicViewportUI;

public class ElecrocViewportUI extends BasicViewportUI implements UIWithStyle<ViewportStyle> {

    /**
     * Created on the first createUI call and reused afterwards.
     */
    private static ViewportUI viewportUI;

    public static ComponentUI createUI(JComponent c) {
        if (viewportUI == null) {
            viewportUI = new ElecrocViewportUI();
        }
        return viewportUI;
    }

    public void installUI(JComponent c) {
        super.installUI(c);

        // 首先安装样式。
        StyleManager.installUI(c, this);
    }

    public void uninstallUI(JComponent c) {
        super.uninstallUI(c);

        // 首先卸载样式。
        StyleManager.uninstallUI(c, this);
    }

    /**
     * Viewports report only NORMAL or DISABLED.
     */
    public State getComponentState(JComponent c) {
        return c.isEnabled() ? State.NORMAL : State.DISABLED;
    }

    public ViewportStyle getStyle(JComponent c) {
        return (ViewportStyle) StyleManager.getStyle(c, "DefaultViewportStyle");
    }

    public void installStyle(JComponent c) {
        ViewportStyle style = getStyle(c);
        style.installOnComponent(c);
    }

}
