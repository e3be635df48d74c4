/*
 * Extends the Swing tabbed pane so tabs can be closed by clicking a close icon drawn on the tab,
 * by double-clicking the tab, with a keyboard accelerator, or from a popup menu offering close
 * current, close others and close all. Every tab added through insertTab gets its icon wrapped in
 * a CloseTabIcon, which the mouse handlers cast back to read its bounds and swap its highlight
 * color as the pointer moves. Each close path funnels through closeTabAt into removeTabAt, which
 * removes the tab and then notifies registered TabCloseEventListeners with the removed component
 * and its former index. The constructor registers the pane as its own mouse and mouse-motion
 * listener.
 */
package com.galvovex.ganging.common;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.KeyboardUtil;
import com.galvovex.common.util.UIUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

public class JCloseableTabbedPane extends JTabbedPane implements MouseListener,
    MouseMotionListener {
  private static final long serialVersionUID = -8671925466444832743L;

  /**
   * Holds only TabCloseEventListener registrations; it is a list declared and created here,
   * separate from the one JComponent keeps for its other listeners.
   */
  private EventListenerList listenerList = new EventListenerList();

  protected JPopupMenu popupMenu = new JPopupMenu();

  private CloseAction closeSelectedAction;

  private CloseAction closeOthersAction;

  private CloseAction closeAllAction;

  /**
   * Component of the tab under the most recent left press, or null when that press missed every
   * tab; it is compared by identity, so a double-click closes a tab only when both presses hit the
   * same tab.
   */
  private Component pressedComponent;

  public JCloseableTabbedPane() {
    createPopupMenu();
    addMouseListener(this);
    addMouseMotionListener(this);
    addAcceleratedCloseListener(this);
  }

  /**
   * 插入页签，图标包装为带关闭按钮的图标
   */
  @Override
  public void insertTab(String title, Icon icon, Component component, String tip,
      int index) {
    // JTabbedPane.addTab delegates to insertTab, so tabs added either way carry a CloseTabIcon,
    // which mouseMoved, mouseClicked and mouseExited cast getIconAt back to.
    super.insertTab(title, new CloseTabIcon(icon), component, tip, index);
  }

  /**
   * 关闭指定页
   */
  @Override
  public void removeTabAt(int index) {
    // Fetched before removal because afterwards the index points at the following tab or is out of
    // range; listeners receive the removed component together with its old index.
    Component component = getComponentAt(index);
    super.removeTabAt(index);
    fireCloseTab(new TabCloseEvent(this, component, index));
  }

  /**
   * Every close path goes through here (icon click, double-click, popup actions and the
   * accelerator), so overriding it changes how all of them close a tab.
   */
  protected void closeTabAt(int index) {
    removeTabAt(index);
  }

  private void addAcceleratedCloseListener(JCloseableTabbedPane tabbedPane) {
    // Builds a close-current action tagged with a command key, then hands it to UIUtil to install
    // its accelerator and register it on the pane.
    Action closeTabAction = new CloseAction(CloseType.CURRENTLY);
    closeTabAction.putValue(Action.ACTION_COMMAND_KEY, "ganging.workspace.close");
    UIUtil.installAccelerator(closeTabAction);
    UIUtil.registerKeyboardAction(tabbedPane, closeTabAction);
  }

  private void fireCloseTab(TabCloseEvent e) {
    // getListeners returns an array, so a listener that removes itself inside closeTab does not
    // disturb this loop.
    for (TabCloseEventListener listener : listenerList
        .getListeners(TabCloseEventListener.class)) {
      listener.closeTab(e);
    }
  }

  public void addTabCloseEventListener(TabCloseEventListener listener) {
    listenerList.add(TabCloseEventListener.class, listener);
  }

  public void removeTabCloseEventListener(TabCloseEventListener listener) {
    listenerList.remove(TabCloseEventListener.class, listener);
  }

  @ImplementsInterface
  public void mousePressed(MouseEvent e) {
    if (SwingUtilities.isLeftMouseButton(e)) {
      int tabNumber = getUI().tabForCoordinate(this, e.getX(), e.getY());
      // A press outside every tab stores null, so the next press cannot pair with it to form a
      // double-click close.
      Component pressed = tabNumber < 0 ? null : getComponentAt(tabNumber);
      Component previous = pressedComponent;
      pressedComponent = pressed;
      // Even click counts mean a double-click (2, 4, ...), so a rapid fourth press closes another
      // tab too; both presses must hit the same tab.
      if ((e.getClickCount() % 2) == 0) {
        // Double-click on a close icon: the first click closes tab A, and the second press lands
        // on the tab that slid into its place. Because pressed differs from A, nothing more is
        // closed.
        if (tabNumber < 0 || pressed != previous) {
          return;
        }
        closeTabAt(tabNumber);
      }
    }
  }

  @ImplementsInterface
  public void mouseMoved(MouseEvent e) {
    // tabForCoordinate returns -1 when the pointer is over no tab.
    int tabNumber = getUI().tabForCoordinate(this, e.getX(), e.getY());
    if (tabNumber < 0) {
      // Off every tab, drop any highlight and repaint once, and only if some icon's color actually
      // changed.
      boolean isRepaint = false;
      int tabCount = getTabCount();
      for (int i = 0; i < tabCount; i++) {
        CloseTabIcon icon = (CloseTabIcon) getIconAt(i);
        if (icon.getColor() != CloseTabIcon.DEFAULTMODE_COLOR) {
          icon.setColor(CloseTabIcon.DEFAULTMODE_COLOR);
          isRepaint = true;
        }
      }
      if (isRepaint) {
        repaint();
      }
      return;
    }
    CloseTabIcon icon = (CloseTabIcon) getIconAt(tabNumber);
    Rectangle rect = icon.getBounds();
    // Highlight the icon only while the pointer is inside its bounds, repainting only on a color
    // change rather than on every move.
    if (rect.contains(e.getX(), e.getY())) {
      if (icon.getColor() != CloseTabIcon.CLOSE_COLOR) {
        icon.setColor(CloseTabIcon.CLOSE_COLOR);
        repaint();
      }
    }
    else {
      if (icon.getColor() != CloseTabIcon.DEFAULTMODE_COLOR) {
        icon.setColor(CloseTabIcon.DEFAULTMODE_COLOR);
        repaint();
      }
    }
  }

  @ImplementsInterface
  public void mouseClicked(MouseEvent e) {
    // The popup trigger is tested first, and the menu items are enabled from the current tab count
    // just before the menu shows.
    if (KeyboardUtil.isShowPopup(e)) {
      updateMenuState();
      popupMenu.show(e.getComponent(), e.getX(), e.getY());
    }
    else if (SwingUtilities.isLeftMouseButton(e)) {
      // Only a first click closes through the icon; repeated clicks are left to the double-click
      // handling in mousePressed.
      if (e.getClickCount() == 1) {
        int tabNumber = getUI().tabForCoordinate(this, e.getX(), e.getY());
        if (tabNumber < 0) {
          return;
        }
        Rectangle rect = ((CloseTabIcon) getIconAt(tabNumber)).getBounds();
        if (rect.contains(e.getX(), e.getY())) {
          closeTabAt(tabNumber);
        }
      }
    }
  }

  @ImplementsInterface
  public void mouseEntered(MouseEvent e) {
  }

  @ImplementsInterface
  public void mouseExited(MouseEvent e) {
    // Leaving the pane clears every close-icon highlight, since mouseMoved no longer receives
    // events to reset it.
    boolean needRepaint = false;
    for (int i = 0, n = getTabCount(); i < n; i++) {
      CloseTabIcon icon = (CloseTabIcon) getIconAt(i);
      Color color = icon.getColor();
      if (!CloseTabIcon.DEFAULTMODE_COLOR.equals(color)) {
        icon.setColor(CloseTabIcon.DEFAULTMODE_COLOR);
        needRepaint = true;
      }
    }
    if (needRepaint) {
      repaint();
    }
  }

  @ImplementsInterface
  public void mouseReleased(MouseEvent e) {
  }

  @ImplementsInterface
  public void mouseDragged(MouseEvent e) {
  }

  // popup
  private void createPopupMenu() {
    popupMenu = new JPopupMenu();
    closeSelectedAction = new CloseAction(CloseType.CURRENTLY);
    closeOthersAction = new CloseAction(CloseType.OTHERS);
    closeAllAction = new CloseAction(CloseType.ALL);

    popupMenu.add(closeSelectedAction);
    popupMenu.add(closeOthersAction);
    popupMenu.add(closeAllAction);
  }

  /**
   * With 1 tab, close current and close all are enabled while close others is disabled; with 0
   * tabs all three are disabled.
   */
  protected void updateMenuState() {
    int size = getTabCount();
    closeSelectedAction.setEnabled(size > 0);
    closeOthersAction.setEnabled(size > 1);
    closeAllAction.setEnabled(size > 0);

  }

  /**
   * Shared by the popup menu and the accelerator; its CloseType supplies both the label and the
   * tooltip and decides which tabs close.
   */
  private class CloseAction extends AbstractAction {
    private static final long serialVersionUID = 190460062491347474L;
    private CloseType type = CloseType.CURRENTLY;

    public CloseAction(CloseType type) {
      super(type.getName());
      putValue(SHORT_DESCRIPTION, type.getName());
      this.type = type;
    }

    public void actionPerformed(ActionEvent e) {
      switch (type) {
        case CURRENTLY:
          closeSelected();
          break;
        case OTHERS:
          closeOthers();
          break;
        case ALL:
          closeAll();
          break;
        default:
          break;
      }
    }

    private void closeSelected() {
      // getSelectedIndex is -1 when there are no tabs, and then nothing is closed.
      int index = getSelectedIndex();
      if (index >= 0) {
        closeTabAt(index);
      }

    }

    private void closeOthers() {
      int selectedIndex = getSelectedIndex();
      int tabCount = getTabCount();
      // Walks from the end so each removal shifts only tabs already visited. With 4 tabs and
      // selection 1 it closes 3, 2, then 0, leaving the selected tab. With no selection (-1), no
      // index is skipped and every tab closes.
      for (int i = tabCount - 1; i >= 0; i--) {
        if (i == selectedIndex) {
          continue;
        }
        closeTabAt(i);
      }
    }

    private void closeAll() {
      int tabCount = getTabCount();
      // Removes from the last index down, and each removal fires its own close event.
      for (int i = tabCount - 1; i >= 0; i--) {
        closeTabAt(i);
      }
    }
  }

  /**
   * The display names come from R constants and become the popup item labels and tooltips.
   */
  private enum CloseType {
    CURRENTLY(R.COMMAND_CLOSE), OTHERS(R.COMMAND_CLOSEOTHER), ALL(R.COMMAND_CLOSEALL);
    private String name;

    private CloseType(String name) {
      this.name = name;
    }

    public String getName() {
      return this.name;
    }
  }

  public static void main(String[] args) {

    // Standalone demo with four tabs; icon.png is resolved against the working directory.
    JCloseableTabbedPane pane = new JCloseableTabbedPane();
    ImageIcon icon = new ImageIcon("icon.png");
    pane.addTab("tab1", icon, new JButton("first Button"));
    pane.addTab("tab2", icon, new JButton("sec Button"));
    pane.addTab("tab3", icon, new JButton("third Button"));
    pane.addTab("tab4", icon, new JButton("fourth Button"));
    JFrame frame = new JFrame("Demo");
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.getContentPane().add(pane, BorderLayout.CENTER);
    frame.setSize(500, 300);
    frame.setLocation(300, 200);
    frame.setVisible(true);
  }
}
