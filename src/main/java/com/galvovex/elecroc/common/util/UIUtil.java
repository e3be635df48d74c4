/*
 * Static Swing helpers shared by the UI code. They attach components under a chosen layout, strip
 * or add listener sets, find parent windows, centre components, show long messages in scrollable
 * option panes, set window opacity and stack borders. The painting helpers set antialiasing plus
 * composite, stroke or transform on the caller's Graphics2D and restore those before returning.
 * Buttons get a button UI through installButtonUI and configOkCancelButton.
 */
package com.galvovex.elecroc.common.util;

import com.galvovex.elecroc.common.DisposeAction;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.Debug;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.lookandfeel.skin.Skin;
import com.galvovex.elecroc.lookandfeel.skin.SkinBorder;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.lang.reflect.Method;
import java.util.EventObject;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

public class UIUtil {
    /**
     * Fetched once at class load; installButtonUI hands every button it is given to this one
     * instance.
     */
    private static ECButtonUI myButtonUI = ECButtonUI.getDefaultButtonUI();

    public final static Color BORDER_COLOR = new Color(165, 163, 151);
    /**
     * Read once from the default toolkit and may be null when the desktop offers no font hints,
     * which setDesktopHints checks before use.
     */
    private final static Map<?, ?> DESKTOP_HINTS = (Map<?, ?>) Toolkit.getDefaultToolkit().getDesktopProperty(
            "awt.font.desktophints");

    private static FileResourceBundle accelerators;

    /**
     * Private constructor: the class is used only through its static members.
     */
    private UIUtil() {
    }

    /**
     * 根据系统中先前桌面性能配置，判别分给当前使用的<code>Graphics</code>对象是否需要设定适当的RenderingHint
     * 。JDK1.5中并未统一 反锯齿的不同配置位置，这里仅试着从桌面性能配置中获取。如果桌面设定了字体抗锯齿，绘图时自动设定反锯齿，
     * 否则，采用默认的配置。
     * 
     * @param g
     *            <code>Graphics</code>
     */
    public static void setDesktopHints(Graphics g) {
        // The cast throws ClassCastException for a Graphics that is not a Graphics2D; with no
        // desktop hints the Graphics is left as it was.
        Graphics2D g2d = (Graphics2D) g;

        if ((DESKTOP_HINTS != null) && (!DESKTOP_HINTS.isEmpty())) {
            g2d.addRenderingHints(DESKTOP_HINTS);
        }
    }

    /**
     * 直接在container上使用null的layout添加组件
     * 
     * @param container
     *            一般JDialog/JFrame
     * @param components
     *            待显示的组件
     */
    public static void addComponents(Container container, Component... components) {
        container.setLayout(null); // 改变现有的布局

        // Under a null layout each component keeps the bounds it already has, so callers must give
        // every component its bounds for it to show.
        for (Component comp : components) {
            container.add(comp);
        }
    }

    /**
     * Shows the text in the capped, scrollable, read-only area from createLongMessageObject rather
     * than as a plain string.
     */
    public static void showLongMessageDialog(Component parentComp, String longMessage, String title, int messageType) {
        Object msgObject = createLongMessageObject(longMessage);
        JOptionPane.showMessageDialog(parentComp, msgObject, title, messageType);
    }

    public static Object createLongMessageObject(String msg) {
        JTextArea textArea = new JTextArea(msg);
        textArea.setEditable(false);
        // The text area, scroll pane and viewport are all non-opaque so the option pane's
        // background shows through.
        textArea.setOpaque(false);

        JScrollPane scrollPane = new JScrollPane(textArea);
        scrollPane.setOpaque(false);
        scrollPane.getViewport().setOpaque(false);
        scrollPane.setBorder(BorderFactory.createEmptyBorder());

        // Width is capped at 600 plus the vertical scroll bar width plus 10, and height at 250.
        // For example, a 900x400 text with a 17-pixel bar gives 627x250, while a 200x40 text gives
        // 227x40.
        Dimension d = textArea.getPreferredSize();
        d.width = Math.min(600, d.width) + scrollPane.getVerticalScrollBar().getPreferredSize().width + 10;
        d.height = Math.min(250, d.height);
        scrollPane.setPreferredSize(d);
        return scrollPane;
    }

    /**
     * Returns the JOptionPane option constant chosen by the user, as showConfirmDialog does.
     */
    public static int createLongConfirmDialog(Component parentComp, String longMessage, String title, int optionType) {
        Object msgObject = createLongMessageObject(longMessage);
        return JOptionPane.showConfirmDialog(parentComp, msgObject, title, optionType);
    }

    /**
     * Replaces the container's layout and appends the components in argument order, which is their
     * flow order.
     */
    public static void addCompByFlowLayout(Container container, FlowLayout layout, Component... components) {
        container.setLayout(layout);
        for (Component comp : components) {
            container.add(comp);
        }
    }

    /**
     * Uses a FlowLayout built with its defaults, which centres each row.
     */
    public static void addCompByFlowLayout(Container container, Component... components) {
        addCompByFlowLayout(container, new FlowLayout(), components);
    }

    public static void addComponents(Container container, LayoutManager layout, Component[] components,
            Object[] constraints) {
        // A null layout or array, or arrays of different lengths, make the call do nothing: the
        // container keeps its layout and gets no children.
        if ((layout == null) || (components == null) || constraints == null || (components.length != constraints.length)) {
            return;
        }
        container.setLayout(layout);
        // components[i] is added with constraints[i], so both arrays must be in matching order.
        for (int i = 0; i < components.length; i++) {
            container.add(components[i], constraints[i]);
        }
    }

    /**
     * getActionListeners returns an array, so removing listeners while looping over it does not
     * disturb the loop.
     */
    public static void removeAllActionListeners(JButton... buttons) {
        for (JButton btn : buttons) {
            ActionListener[] ls = btn.getActionListeners();
            for (ActionListener l : ls) {
                btn.removeActionListener(l);
            }
        }
    }

    public static void removeAllActionListeners(JRadioButton... buttons) {
        for (JRadioButton btn : buttons) {
            ActionListener[] ls = btn.getActionListeners();
            for (ActionListener l : ls) {
                btn.removeActionListener(l);
            }
        }
    }

    /**
     * A combo box keeps item listeners and action listeners in separate lists; this overload
     * clears only the item listeners.
     */
    public static void removeAllItemListeners(JComboBox... boxs) {
        for (JComboBox box : boxs) {
            ItemListener[] ls = box.getItemListeners();
            for (ItemListener l : ls) {
                box.removeItemListener(l);
            }
        }
    }

    public static void removeAllActionListeners(JComboBox... boxs) {
        for (JComboBox box : boxs) {
            ActionListener[] ls = box.getActionListeners();
            for (ActionListener l : ls) {
                box.removeActionListener(l);
            }
        }
    }

    /**
     * Adds listeners in argument order; passing one that is already registered adds it again, so
     * it is notified twice.
     */
    public static void addAllActionListeners(JComboBox comp, ActionListener... actionListeners) {
        for (ActionListener l : actionListeners) {
            comp.addActionListener(l);
        }
    }

    public static void removeAllActionListeners(JCheckBox... checkBoxs) {
        for (JCheckBox cb : checkBoxs) {
            ActionListener[] ls = cb.getActionListeners();
            for (ActionListener l : ls) {
                cb.removeActionListener(l);
            }
        }
    }

    public static void addAllActionListeners(AbstractButton comp, ActionListener... actionListeners) {
        for (ActionListener l : actionListeners) {
            comp.addActionListener(l);
        }
    }

    public static void addAllItemListeners(JComboBox comp, ItemListener... actionListeners) {
        for (ItemListener l : actionListeners) {
            comp.addItemListener(l);
        }
    }

    /**
     * Removes every KeyListener registered on each field; key bindings held in input maps are not
     * affected.
     */
    public static void removeAllKeyListeners(JTextField... textFields) {
        for (JTextField tf : textFields) {
            KeyListener[] kls = tf.getKeyListeners();
            for (KeyListener kl : kls) {
                tf.removeKeyListener(kl);
            }
        }
    }

    /**
     * Only direct children change; the panel itself and the children of nested panels keep their
     * opacity.
     */
    public static void setTransparent(JPanel panel) {
        for (Component c : panel.getComponents()) {
            if (c instanceof JComponent) {
                ((JComponent) c).setOpaque(false);
            }
        }
    }

    /**
     * Returns null when comp has no JFrame ancestor, for example while it is not yet added to a
     * window.
     */
    public static JFrame getTopFrame(Component comp) {
        return (JFrame) SwingUtilities.getAncestorOfClass(JFrame.class, comp);
    }

    /**
     * Returns null when comp has no JDialog ancestor.
     */
    public static JDialog getTopDialog(Component comp) {
        return (JDialog) SwingUtilities.getAncestorOfClass(JDialog.class, comp);

    }

    /**
     * 取根窗口
     * 
     * @return
     */
    public static Frame getRootFrame() {
        // Option panes fall back on this frame when given no parent; setUICursor sets the cursor
        // on it.
        return JOptionPane.getRootFrame();
    }

    /**
     * Climbs from the event source until it reaches a Window. A popup menu is left through its
     * invoker instead of its parent, so an event from a menu item resolves to the window that
     * opened the menu. A non-component source or a chain that ends without a window gives null.
     */
    public static Window windowForEvent(EventObject e) {
        if (e.getSource() instanceof Component) {
            for (Component c = (Component) e.getSource(); c != null;) {
                if (c instanceof Window) {
                    return (Window) c;
                } else if (c instanceof JPopupMenu) {
                    c = ((JPopupMenu) c).getInvoker();
                } else {
                    c = c.getParent();
                }
            }
        }

        return null;
    }

    public static void setAllTransparent(Container con, boolean includeCon) {
        // no-op
    }

    /**
     * Only the root frame from getRootFrame gets the cursor.
     */
    public static void setUICursor(Cursor cursor) {
        getRootFrame().setCursor(cursor);
    }

    public static void setAllTransparent(Container con) {
        // no-op
    }

    /**
     * Uses bgComp's location, which is relative to its own parent, so the result is right only
     * when both share a coordinate space. getSize returns a copy, so clamping it to bgComp's size
     * affects only the calculation and never resizes comp. Example: a 600x500 background at
     * (100,50) and a 200x200 comp give location (300,200).
     */
    public static void setCenterLocation(Component bgComp, Component comp) {
        Dimension ms = bgComp.getSize();
        Dimension cs = comp.getSize();
        if (cs.height > ms.height) {
            cs.height = ms.height;
        }
        if (cs.width > ms.width) {
            cs.width = ms.width;
        }

        int sx = bgComp.getLocation().x;
        int sy = bgComp.getLocation().y;
        comp.setLocation(sx + (ms.width - cs.width) / 2, sy + (ms.height - cs.height) / 2);
    }

    public static void setCenterLocation(Class<?> topContainerType, Component bgComponent, Component comp) {
        Container topBgContainer = null;
        // Frame and JFrame both search for a Frame ancestor, and Dialog and JDialog for a Dialog
        // ancestor. Any other type returns without moving comp.
        if (topContainerType == Frame.class || topContainerType == JFrame.class) {
            topBgContainer = SwingUtilities.getAncestorOfClass(Frame.class, bgComponent);
        } else if (topContainerType == Dialog.class || topContainerType == JDialog.class) {
            topBgContainer = SwingUtilities.getAncestorOfClass(Dialog.class, bgComponent);
        } else {
            return;
        }
        setCenterLocation(topBgContainer, comp);
    }

    public static void setCenterLocation(Component comp) {
        // A null frame, when comp has no Frame ancestor, is passed on and fails with
        // NullPointerException in setCenterLocation.
        Frame frame = (Frame) SwingUtilities.getAncestorOfClass(java.awt.Frame.class, comp);
        setCenterLocation(frame, comp);
    }

    public static void centerScreenLocation(Component comp) {
        Toolkit tk = Toolkit.getDefaultToolkit();
        // Example: on a 1920x1080 screen an 800x600 comp goes to (560,240). A comp wider than the
        // screen is treated as screen-wide, so x becomes 0 rather than negative.
        Dimension screenSize = tk.getScreenSize();
        Dimension ldSize = comp.getSize();
        if (ldSize.height > screenSize.height) {
            ldSize.height = screenSize.height;
        }
        if (ldSize.width > screenSize.width) {
            ldSize.width = screenSize.width;
        }
        comp.setLocation((screenSize.width - ldSize.width) / 2, (screenSize.height - ldSize.height) / 2);
    }

    public static void installButtonUI(JButton... buttons) {
        // Delegates to the shared button UI fetched at class load.
        myButtonUI.installButtonUI(buttons);
    }

    public static void setNoBorder(JComponent... components) {
        for (JComponent comp : components) {
            // A null border removes any border the component had, including one set by the look
            // and feel.
            comp.setBorder(null);
        }
    }

    public static void setUneditable(JTextField... components) {
        for (JTextField comp : components) {
            comp.setEditable(false);
        }
    }

    public static void setOpaque(JTextField... components) {
        for (JTextField comp : components) {
            // Non-opaque fields let the parent's background show through.
            comp.setOpaque(false);
        }
    }

    /**
     * 取得组件的最近的一层validate root ancestor
     * 
     * @param comp
     * @return
     */
    public static Container getValidateRoot(JComponent comp) {
        Container con = comp.getParent(); // 直接叫validate若自己validateRoot就只validate自己
        // Climbs only through JComponent ancestors and never returns comp itself. The first parent
        // that is not a JComponent, such as a window or null for a detached component, is returned
        // without calling isValidateRoot.
        if (con instanceof JComponent) {
            JComponent father = (JComponent) con;
            if (father.isValidateRoot()) {
                return father;
            } else {
                return getValidateRoot(father);
            }
        } else {
            return con;
        }
    }

    /**
     * 将panel中所有的component都enabled
     * 
     * @param panel
     * @param isEnabled
     */
    public static void setAllComponentsEnabled(JPanel panel, boolean isEnabled) {
        // Nested JPanels are recursed into but keep their own enabled state. Children that are not
        // JComponents are skipped.
        for (Component c : panel.getComponents()) {
            if (c instanceof JComponent) {
                if (c instanceof JPanel) {
                    setAllComponentsEnabled((JPanel) c, isEnabled); // 递归
                } else {
                    ((JComponent) c).setEnabled(isEnabled);
                }
            }
        }
    }

    /**
     * Manual demo: the button opens a 200x200 dialog owned by the frame and centres it with
     * setCenterLocation.
     */
    @Debug
    public static void main(String[] args) {
        JFrame f = new JFrame();
        final JButton btn = new JButton("test");
        f.setLayout(new BorderLayout());
        f.getContentPane().add(btn, BorderLayout.NORTH);
        btn.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent e) {
                JDialog dlg = new JDialog(f, "hello");
                dlg.setSize(200, 200);
                UIUtil.setCenterLocation(dlg);
                dlg.setVisible(true);
            }
        });
        f.setSize(600, 500);
        f.setVisible(true);
    }

    // ------------------------------分割线--------------------------
    public static final Color DEFAULT_TRANSLUCENT_FILL_COLOR = new Color(0xFBD097);
    public static final Color DEFAULT_TRANSLUCENT_EDGE_COLOR = new Color(0xaa4400);

    /**
     * 画带透明效果的形状
     * 
     * @param g2d
     * @param shape
     * @param fillColor
     * @param fillAlpha
     * @param edgeColor
     * @param edgeAlpha
     */
    public static void drawTranslucentShape(Graphics2D g2d, Shape shape, Color fillColor, float fillAlpha,
            Color edgeColor, float edgeAlpha) {
        // The antialiasing hint and composite are saved here and put back at the end; the color is
        // left at the last one used.
        Object oldHint = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        Composite oldComposite = g2d.getComposite();
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // A null color skips that pass. Each alpha is the SRC_OVER opacity from 0 to 1, and
        // AlphaComposite.getInstance throws IllegalArgumentException for values outside that
        // range.
        if (fillColor != null) {
            g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, fillAlpha));
            g2d.setColor(fillColor);
            g2d.fill(shape);
        }
        if (edgeColor != null) {
            g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, edgeAlpha));
            g2d.setColor(edgeColor);
            g2d.draw(shape);
        }
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldHint);
        g2d.setComposite(oldComposite);
    }

    public static void drawTranslucentShape(Graphics2D g2d, Shape shape) {
        // Fill is painted at 20% opacity and the edge at 50%.
        drawTranslucentShape(g2d, shape, DEFAULT_TRANSLUCENT_FILL_COLOR, 0.2f, DEFAULT_TRANSLUCENT_EDGE_COLOR, 0.5f);
    }

    // ----------------分割线--------------
    /**
     * 安装在对话框或panel的okButton和cancelButton到window上，不适用于嵌入形式
     * 
     * @param okButton
     * @param cancelButton
     */
    public static void configOkCancelButton(JButton okButton, JButton cancelButton) {
        // The buttons must already be inside their window when this is called. Otherwise
        // getWindowAncestor returns null, and only the button UI and the cancel listener get
        // installed. The OK button becomes the root pane's default button, so Enter triggers it.
        ECButtonUI ec = ECButtonUI.getDefaultButtonUI();
        ec.installButtonUI(okButton);
        ec.installButtonUI(cancelButton);

        DisposeAction disposeAction = new DisposeAction();
        cancelButton.addActionListener(disposeAction);

        Window win = SwingUtilities.getWindowAncestor(okButton);
        if (win instanceof JDialog) {
            JDialog dlg = (JDialog) win;
            disposeAction.installOnDialog(dlg);
            dlg.getRootPane().setDefaultButton(okButton);
        } else if (win instanceof JFrame) {
            JFrame frame = (JFrame) win;
            disposeAction.installOnFrame(frame);
            frame.getRootPane().setDefaultButton(okButton);
        }
    }

    /**
     * One static border instance, shared by every component it is set on.
     */
    public static Border TOP_SHADOW_BORDER = new SkinBorder(new Skin(ResourceLoader
            .getImage("/images/framework/top_shadow_border.png"), 4, 1, 1, 1, 495), new Insets(0, 1, 1, 1));

    /**
     * 利用多个边框进行叠加的类
     */
    public static class CompBorderUnit {
        /**
         * The component whose border each call reads and replaces; every method returns this so
         * calls can be chained.
         */
        private JComponent c;

        public CompBorderUnit(JComponent c) {
            this.c = c;
        }

        public CompBorderUnit setBorder(Border b) {
            c.setBorder(b);
            return this;
        }

        /**
         * 从现有边框外侧加入
         * 
         * @param b
         * @return
         */
        public CompBorderUnit appendBorder(Border b) {
            Border oldBorder = c.getBorder();
            if (oldBorder == null) {
                c.setBorder(b);
            } else {
                // createCompoundBorder takes the outside border first, so b wraps the old border.
                // With A set, appendBorder(B) paints B outermost and A next to the content.
                c.setBorder(BorderFactory.createCompoundBorder(b, oldBorder));
            }
            return this;
        }

        /**
         * 从现有边框内侧加入
         * 
         * @param b
         * @return
         */
        public CompBorderUnit insertBorder(Border b) {
            Border oldBorder = c.getBorder();
            if (oldBorder == null) {
                c.setBorder(b);
            } else {
                // Here the old border stays outside and b goes between it and the content. With A
                // set, insertBorder(C) leaves A outermost and C innermost.
                c.setBorder(BorderFactory.createCompoundBorder(oldBorder, b));
            }
            return this;
        }
    }

    /**
     * 利用多个边框进行叠加的类
     * 
     * @param c
     * @param b
     * @return
     */
    public static CompBorderUnit appendBorder(JComponent c, Border b) {
        // Starts a chain on c; more appendBorder or insertBorder calls on the returned unit keep
        // stacking borders.
        return new CompBorderUnit(c).appendBorder(b);
    }

    // ----------------------透明/非透明窗口支持--------------
    /**
     * 判断系统是否支持透明与不透明窗口<br>
     * 1、在MacOS中，支持透明窗口
     * 
     * @return
     */
    public static boolean isTranslucencySupported() {
        // macOS always reports support. On other systems only a java.version beginning with 1.5
        // returns false, so any other version counts as supported.
        if (SystemParam.getInstance().isMacOS())
         {
            return true;
        }

        String version = System.getProperty("java.version");
        if (version.startsWith("1.5")) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * 设置window的透明或不透明 1、MacOS下设置背景颜色Alpha通道为完全透明色（0,0,0,0)
     * 2、其他系统下采用com.sun.awt.AWTUtilities设置
     * 
     * @param window
     * @param opaque
     */
    public static void setWindowOpaque(Window window, boolean opaque) {
        if (SystemParam.getInstance().isMacOS()) {
            // On macOS the window gets a fully transparent background, and the opaque argument is
            // not consulted on this branch.
            window.setBackground(new Color(0, 0, 0, 0));
        } else {
            try {
                // The class and method are looked up by reflection at call time. Any lookup or
                // invocation failure is caught, its stack trace printed, and the window left
                // unchanged.
                Class<?> utilClass = Class.forName("com.sun.awt.AWTUtilities");
                Method method = utilClass.getMethod("setWindowOpaque", Window.class, boolean.class);
                // Passes the opaque argument through to AWTUtilities.
                method.invoke(null,
                        window, Boolean.valueOf(opaque));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    // -----------------------绘制CubicCurve样例----------------
    private final static Stroke LINK_STOKE1 = new BasicStroke(5, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
    /**
     * The 5-pixel dark stroke is drawn first and the 3-pixel light stroke over it, giving a light
     * line with a 1-pixel dark rim on each side. The 1-pixel stroke outlines the arrow.
     */
    private final static Stroke LINK_STOKE2 = new BasicStroke(3, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
    private final static Stroke LINK_STOKE3 = new BasicStroke(1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
    private final static Color LINK_COLOR1 = new Color(0x888a85);
    private final static Color LINK_COLOR2 = new Color(0xeeeeec);
    private final static GeneralPath ARROW_SHAPE = new GeneralPath();
    private static final GeneralPath ARROW_EDGE_SHAPE = new GeneralPath();

    static {
        // The arrow points along +x with its tip at (8,0) and its base from (0,-7) to (0,7). The
        // fill is the closed triangle. The edge runs from (0,-2) round the tip to (0,2), leaving
        // the base open where the curve enters.
        float px[] = { 0, 0, 8, 0, 0 };
        float py[] = { -2, -7, 0, 7, 2 };
        ARROW_SHAPE.moveTo(px[1], py[1]);
        ARROW_SHAPE.lineTo(px[2], py[2]);
        ARROW_SHAPE.lineTo(px[3], py[3]);
        ARROW_SHAPE.closePath();

        ARROW_EDGE_SHAPE.moveTo(px[0], py[0]);
        ARROW_EDGE_SHAPE.lineTo(px[1], py[1]);
        ARROW_EDGE_SHAPE.lineTo(px[2], py[2]);
        ARROW_EDGE_SHAPE.lineTo(px[3], py[3]);
        ARROW_EDGE_SHAPE.lineTo(px[4], py[4]);
    }

    public static void drawCubicCurveConnector(Graphics g, Point2D startPoint, int startPointYOffset, Point2D endPoint) {
        double x1 = startPoint.getX();
        double y1 = startPoint.getY() + startPointYOffset;
        double x2 = endPoint.getX();
        double y2 = endPoint.getY();

        // Each control point sits distx horizontally from its end, where distx is half the
        // horizontal gap clamped to 30..100. For x1=0 and x2=400 this gives 200, then 100, so
        // cx1=100 and cx2=300. For x2=40 it gives 20, raised to 30.
        double distx = Math.abs(x2 - x1) * 0.5;
        distx = Math.min(100, Math.max(30, distx));
        double cx1, cx2, arrowAngle;
        // An end left of or level with the start makes the curve leave leftward and arrive from
        // the left, with the arrow rotated by pi to point left.
        if (x1 < x2) {
            cx1 = x1 + distx;
            cx2 = x2 - distx;
            arrowAngle = 0;
        } else {
            cx1 = x1 - distx;
            cx2 = x2 + distx;
            arrowAngle = Math.PI;
        }

        // Ends less than 10 pixels apart vertically are snapped level, with the control points
        // placed on the end points, so a straight horizontal line is drawn.
        if (Math.abs(y1 - y2) < 10) {
            y2 = y1;
            cx1 = x1;
            cx2 = x2;
        }
        // Each control point takes the y of its own end, so the curve leaves and arrives
        // horizontally.
        drawCubicCurveConnector(g, x1, y1, x2, y2, cx1, y1, cx2, y2, arrowAngle);
    }

    public static void drawCubicCurveConnector(Graphics g, double x1, double y1, double x2, double y2, double cx1,
            double cy1, double cx2, double cy2, double arrowAngle) {
        Graphics2D g2d = (Graphics2D) g;
        // Transform, stroke and hints are saved and restored at the end; the color is left as
        // LINK_COLOR1.
        AffineTransform oldTransform = g2d.getTransform();
        Stroke oldStroke = g2d.getStroke();
        RenderingHints oldHints = g2d.getRenderingHints();
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        CubicCurve2D.Double curve = new CubicCurve2D.Double(x1, y1, cx1, cy1, cx2, cy2, x2, y2);
        g2d.setStroke(LINK_STOKE1);
        g2d.setColor(LINK_COLOR1);
        g2d.draw(curve);
        g2d.setStroke(LINK_STOKE2);
        g2d.setColor(LINK_COLOR2);
        g2d.draw(curve);

        // Moves the origin to the end point and rotates it, so the arrow from the static block
        // points the way the curve arrives.
        g2d.translate(x2, y2);
        g2d.rotate(arrowAngle);
        g2d.setStroke(LINK_STOKE3);
        g2d.setColor(LINK_COLOR2);
        g2d.fill(ARROW_SHAPE);
        g2d.setColor(LINK_COLOR1);
        g2d.draw(ARROW_EDGE_SHAPE);
        g2d.setStroke(oldStroke);
        g2d.setRenderingHints(oldHints);
        g2d.setTransform(oldTransform);
    }

}
