/*
 * Wraps another tree or list cell renderer in a panel that puts a checkbox to its left and sets
 * that checkbox from the subclass's getSelectionState. Each render call first registers this
 * object as a mouse listener on the tree or list, once and only when asked at construction. It
 * then asks the wrapped renderer for its component, places it in the center and refreshes the
 * checkbox. A later left press within checkBoxWidth of a cell's left edge flips that value through
 * setValueSelected, which subclasses must override for clicks to work. The same panel is returned
 * for every cell, so its state is rewritten on each call.
 */
package com.galvovex.ganging.common.checkboxtree;

import com.galvovex.common.util.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * 用于JTree/JList的CellRenderer中，使CellRenderer的左边多出一个CheckBox，
 * 可以用checkbox勾选当前节点
 * 这是一个类似装饰者模式(Decorator)中的ConcreteComponent类
 * 注意下面的方法的调用顺序
 * new 
 * getTreeCellRendererComponent()或者listCellRenderer()外部传入
 * mousePress()这两个方法调用的顺序
 */
public abstract class CheckBoxCellRenderer extends JPanel implements TreeCellRenderer, ListCellRenderer, MouseListener {
    /**
     * Shown in place of the normal tick for PARTLY_SELECTED values; loaded once and shared by all
     * instances.
     */
    protected static final ImageIcon PARTLY_SEL_CHECKBOX_ICON = ResourceLoader.getImageIcon("/images/common/graycheckbox.png");
    protected JCheckBox checkbox = new JCheckBox();//用于显示当前节点选择状态
    
    protected TreeCellRenderer treeCellRenderer = null;//被修饰者,如果是JTree,就是该TreeCellRenderer
    protected ListCellRenderer listCellRenderer = null;//被修饰者,如果是JList,就是该ListCellRenderer
    
    /**
     * Stops the listener from being registered again on each render call; once true, only the
     * first tree or list this renderer painted receives the listener.
     */
    private boolean mouseListenerAdded = false;//是否已经加入到Tree或List里面，非常重要
    /**
     * Set from the constructors' mouseListener flag; when false no listener is installed and
     * presses on the checkbox change nothing.
     */
    protected boolean addMouseListener = false;//是否需要bubble CheckBox的mousePress信息
    
    /**
     * Extent of the checkbox column measured from a cell's left edge; mousePressed uses it to
     * decide whether a press hit the checkbox.
     */
    protected int checkBoxWidth = -1;//checkbox占的宽度
    
    /**
     * Decorates a list renderer; treeCellRenderer stays null, so this instance is meant to be used
     * as a ListCellRenderer.
     */
    public CheckBoxCellRenderer(ListCellRenderer listCellRenderer, boolean mouseListener){
        this();//默认构造函数
        this.listCellRenderer = listCellRenderer;
        this.addMouseListener = mouseListener;
    }
    
    public CheckBoxCellRenderer(TreeCellRenderer treeCellRenderer, boolean mouseListener){
        this();//默认构造函数
        this.treeCellRenderer = treeCellRenderer;
        this.addMouseListener = mouseListener;
    }
    
    protected CheckBoxCellRenderer(){
        super(new BorderLayout(3, 0));
        // Preferred width plus the 3-pixel horizontal gap of the BorderLayout, e.g. a checkbox 20
        // pixels wide gives 23, the x offset where the wrapped component begins.
        checkBoxWidth = checkbox.getPreferredSize().width + 3;
        add(checkbox, BorderLayout.WEST);//该checkbox作为默认显示
        // Both checkbox and panel are transparent so the tree's background shows behind them.
        checkbox.setOpaque(false);
        setOpaque(false);
    }
    
    /**
     * 是在Tree里面 使用时候
     */
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        if(addMouseListener && !mouseListenerAdded){//如果要对CheckBox的Mouse进行Bubble处理
            tree.addMouseListener(this);
            mouseListenerAdded = true;//设置标识，只加入一次
        }
        // The wrapped renderer does the real drawing of the node; its component is placed in the
        // center slot.
        Component c = treeCellRenderer.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        add(c, BorderLayout.CENTER);//主显示区
        
        updateCheckBoxState(value);//更新CheckBox的状态
        return this;
    }
    /**
     * 更新CheckBox的状态
     * 
     */
    private void updateCheckBoxState(Object value) {
        //默认显示
        checkbox.setIcon(null);
        
        // The icon is cleared first because the one checkbox is reused for every row, so a
        // partly-selected icon from an earlier row would otherwise remain.
        SelectionState selectionState = getSelectionState(value);//选择的状态
        if(selectionState == SelectionState.SELECTED){//全选
            checkbox.setSelected(true);
        }else if(selectionState==SelectionState.UNSELECTED){//全不选
            checkbox.setSelected(false);
        }else{//部分选
            // Partly selected still ticks the box but draws it with the gray icon.
            checkbox.setSelected(true);
            checkbox.setIcon(PARTLY_SEL_CHECKBOX_ICON);
        }
    }
    /**
     * 
     * @return checkbox的宽度，使用方可以使用该值，来定位Mouse的Bubble事件
     */
    public int getCheckBoxWidth(){
        return checkBoxWidth;
    }
    /**
     * 
     * 是在 List/ComboBox里面 使用时候
     */
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        if(addMouseListener && !mouseListenerAdded){
            list.addMouseListener(this);
            mouseListenerAdded = true;//设置标识，只加入一次
        }
        
        Component c = listCellRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if(c instanceof JComponent){
            JComponent comp = (JComponent)c;
            // The delegate's border and colours move to this panel so the whole row, checkbox
            // included, shows the selection; the delegate is made borderless and transparent so
            // they are not drawn twice.
            Border border = comp.getBorder();
            comp.setBorder(null);//清除comp原有的Border
            comp.setOpaque(false);
            
            setBorder(border);//设置为原有的 Border
            // Opaque only for selected rows, so unselected rows keep the list's own background.
            setOpaque(isSelected);
            setBackground(comp.getBackground());
            setForeground(comp.getForeground());
        }
        add(c, BorderLayout.CENTER);
        updateCheckBoxState(value);//更新状态信息
        return this;
    }
    /**
     * 该Object被该CheckBox管理
     * @param value
     * @return 该Object的选择状态
     */
    protected abstract SelectionState getSelectionState(Object value);
    
    public void mousePressed(MouseEvent e) {
        if(!SwingUtilities.isLeftMouseButton(e)){
            return;
        }
        // Anything that is not a JTree is handled as a JList.
        if(e.getComponent() instanceof JTree){//树
            JTree tree = (JTree)e.getComponent();
            TreePath path = tree.getPathForLocation(e.getX(), e.getY());
            if(path != null){
                // Hit test example: with a row starting at x=40 and checkBoxWidth 23, a press at
                // x=50 toggles the value and a press at x=70 does not.
                Rectangle pathBounds = tree.getPathBounds(path);
                //如果Mouse的X坐标位于CheckBox区，就算用户点击了CheckBox
                if(e.getX() < pathBounds.x + checkBoxWidth){
                    Object value = path.getLastPathComponent();
                    //先看当前的选择状态，然后设选择为当前选择状态的相反。
                    SelectionState state = getSelectionState(value);
                    // Both SELECTED and PARTLY_SELECTED become unselected; only UNSELECTED becomes
                    // selected.
                    if(state==SelectionState.UNSELECTED){
                        this.setValueSelected(value, true);//在外部改变该TreeNode
                    }else{
                        this.setValueSelected(value, false);
                    }
                }
            }
        }else{//JList
            JList list = (JList)e.getComponent();
            int index = list.locationToIndex(e.getPoint());
            // locationToIndex gives -1 when no cell is found, for example in an empty list.
            if(index != -1){
                Rectangle cellRect = list.getCellBounds(index, index);
                if(e.getX()<cellRect.x+checkBoxWidth){
                    Object value = list.getModel().getElementAt(index);
                    SelectionState state = getSelectionState(value);
                    if(state==SelectionState.UNSELECTED){
                        this.setValueSelected(value, true);//在外部改变该元素
                    }else{
                        this.setValueSelected(value, false);
                    }
                }
            }
        }
    }
    /**
     * 更改当前CheckBoxNode/CheckBoxListElement的选择状态为select
     * @param value
     * @param select
     */
    protected void setValueSelected(Object value, boolean select){
        // The base implementation refuses the change; subclasses built with mouse handling turned
        // on must override this.
        throw new UnsupportedOperationException("");
    }
    
    public void mouseEntered(MouseEvent e) {
    }
    public void mouseExited(MouseEvent e) {
    }
    public void mouseClicked(MouseEvent e) {
    }
    public void mouseReleased(MouseEvent e) {
    }
}
