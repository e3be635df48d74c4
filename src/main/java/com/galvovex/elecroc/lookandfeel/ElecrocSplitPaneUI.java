/*
 * Adds StyleManager style support to the basic split pane UI and supplies the styled
 * ElecrocSplitPaneDivider through createDefaultDivider. installUI stores this UI on the component
 * before the base installation, and styles are resolved by name through StyleManager.
 */
package com.galvovex.elecroc.lookandfeel;

import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;
import com.galvovex.elecroc.lookandfeel.style.UIWithStyle;
import com.galvovex.elecroc.lookandfeel.style.splitpane.SplitPaneStyle;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSplitPaneUI;

public class ElecrocSplitPaneUI extends BasicSplitPaneUI implements UIWithStyle<SplitPaneStyle>
{

    public static ComponentUI createUI(JComponent x)
    {
        return new ElecrocSplitPaneUI();
    }

    @Override
    public ElecrocSplitPaneDivider createDefaultDivider()
    {
        return new ElecrocSplitPaneDivider(this);
    }

    @Override
    public void installUI(JComponent c)
    {
        // Stored before super.installUI, because the base installation creates the divider, and
        // the divider's button factories already look this UI up through StyleManager.getUI.
        c.putClientProperty("ElecrocLookAndFeel.Component.UIInstance", this);

        super.installUI(c);
        StyleManager.installUI(c, this);
    }

    public void uninstallUI(JComponent c)
    {
        super.uninstallUI(c);
        StyleManager.uninstallUI(c, this);
    }


    public SplitPaneStyle getStyle(JComponent c)
    {
        // Passes the name DefaultSplitPaneStyle to StyleManager; a result that is not a
        // SplitPaneStyle fails the cast.
        return (SplitPaneStyle) StyleManager.getStyle(c, "DefaultSplitPaneStyle");
    }

    public State getComponentState(JComponent c)
    {
        // Only the enabled flag matters here; unlike the slider UI, no focused state is reported.
        return c.isEnabled() ? State.NORMAL : State.DISABLED;
    }

    public void installStyle(JComponent c)
    {
        SplitPaneStyle style = getStyle(c);
        style.installOnComponent(c);
    }

}
