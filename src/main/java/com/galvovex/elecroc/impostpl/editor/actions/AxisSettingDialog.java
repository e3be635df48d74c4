/*
 * A modal dialog that edits a workspace's user axis setting: the origin X/Y in pt and one of four
 * orientation buttons. The buttons map to reverseX/reverseY as follows: axis2 is neither reversed,
 * axis1 is X reversed, axis3 is both reversed, and axis4 is Y reversed only. setAxisSetting and
 * getSelectedAxisSetting apply this mapping in opposite directions. The constructor builds the
 * setting pane from the workspace's current setting, then initComponents assembles and packs the
 * window. OK runs validation, records acceptance and disposes. The caller then reads the result
 * through getSelectedAxisSetting, which yields null unless OK was accepted.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.CustomFocusTraversalPolicy;
import com.galvovex.common.UnitEnum;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.components.UnitValueField;
import com.galvovex.common.util.ResourceLoadUtil;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.AxisSetting;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * 坐标设置对话框类<br>
 * <br>用于联动编辑坐标系设置相关信息<br>
 */
public class AxisSettingDialog extends JDialog implements ActionListener {
    
    /**
     * This is static because the super constructor arguments and the OK/Cancel field initializers
     * need localized strings before any instance field is available.
     */
    private static ResourceLoadUtil loader = ResourceLoadUtil.getInstance();
    
    private JLabel xPosLabel = new JLabel("X "); // $NON-NLS-1$
    private UnitValueField xPosField = new UnitValueField(10);
    private JLabel yPosLabel = new JLabel("Y "); // $NON-NLS-1$
    private UnitValueField yPosField = new UnitValueField(10);
    /**
     * Each orientation button gets a plain icon and a selected icon for its index. getIcon is
     * static so it can be used in field initializers.
     */
    private JToggleButton axis1Btn = new AxisButton(getIcon(1, false),
                                                    getIcon(1, true));
    private JToggleButton axis2Btn = new AxisButton(getIcon(2, false),
                                                    getIcon(2, true));
    private JToggleButton axis3Btn = new AxisButton(getIcon(3, false),
                                                    getIcon(3, true));
    private JToggleButton axis4Btn = new AxisButton(getIcon(4, false),
                                                    getIcon(4, true));
    
    private JButton okButton = new JButton(
                                           loader.getResourceString("dialog.OK"));
    private JButton cancelButton = new JButton(
                                               loader.getResourceString("dialog.Cancel"));
    
    /**
     * This is set only in actionPerformed after checkInput passes, so closing the window any other
     * way leaves it false.
     */
    private boolean okPressed = false; // 是否按下确定按钮
    private JPanel axisSettingPane; // 坐标设置显示面板
    
    /**
     * 构造函数
     * @param owner 父窗口对象
     * @param workspace 当前编辑区
     */
    public AxisSettingDialog(Frame owner, WorkSpacePane workspace) {
        super(owner, loader.getResourceString("ganging.coordinate.setting.title"), true); // $NON-NLS-1$
        // The pane must exist before initComponents adds it to the content pane.
        axisSettingPane = createAxisSettingPane(workspace);
        initComponents();
    }
    
    /**
     * 构造函数
     * @param owner 父窗口对象
     * @param workspace 当前编辑区
     */
    public AxisSettingDialog(Dialog owner, WorkSpacePane workspace) {
        super(owner, loader.getResourceString("ganging.coordinate.setting.title"), true); // $NON-NLS-1$
        axisSettingPane = createAxisSettingPane(workspace);
        initComponents();
    }
    
    /**
     * 获取用户选择的坐标设置信息
     * @return 坐标设置信息
     */
    public AxisSetting getSelectedAxisSetting() {
        // A null result means the dialog was not accepted.
        if (!okPressed)
            return null;
        
        UnitValue xPos = xPosField.getValue();
        UnitValue yPos = yPosField.getValue();
        
        boolean reverseX, reverseY;
        // The buttons share a ButtonGroup, so at most one is selected. The final else covers
        // axis4. For example, with axis3 selected the result is reverseX true and reverseY true.
        if (axis2Btn.isSelected()) {
            reverseX = false;
            reverseY = false;
        } else if (axis1Btn.isSelected()) {
            reverseX = true;
            reverseY = false;
        } else if (axis3Btn.isSelected()) {
            reverseX = true;
            reverseY = true;
        } else
        {
            reverseX = false;
            reverseY = true;
        }
        
        // toPtValue converts whatever unit the field shows back to pt, the unit that
        // setAxisSetting read from.
        return new AxisSetting(xPos.toPtValue(), yPos.toPtValue(), reverseX,
                               reverseY);
    }
    
    /**
     * 校验坐标原点输入和坐标方向选择
     */
    private boolean checkInput(){
        // The origin is checked before the direction, and only the first failure shows a warning.
        boolean valid = true;
        
        //坐标值必须有效
        if (!xPosField.isValueValid() ||
    		!yPosField.isValueValid()){
        	JOptionPane.showMessageDialog(this, 
    				loader.getResourceString("ganging.coordinate.setting.origin.alert"), 
    				loader.getResourceString("ganging.coordinate.setting.title"), 
    				JOptionPane.WARNING_MESSAGE);
        	valid = false;
        }
    	//选择轴不能为空
        else if(!axis1Btn.isSelected() && 
                        axis2Btn.isSelected() == false &&
                        axis3Btn.isSelected() == false &&
                        axis4Btn.isSelected() == false){
        	JOptionPane.showMessageDialog(this, 
    				loader.getResourceString("ganging.coordinate.setting.axis.alert"), 
    				loader.getResourceString("ganging.coordinate.setting.title"), 
    				JOptionPane.WARNING_MESSAGE);
    		valid = false;
        }
        return valid;
    }
    
    
    /**
     * 初始化界面组件
     */
    private void initComponents() {
        // Closing through the title bar disposes the dialog without setting okPressed.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        
        // 设置UI
        JPanel contentPane = new JPanel(new BorderLayout());// 主面板
        contentPane.add(axisSettingPane, BorderLayout.CENTER);
        contentPane.add(createCtrlPane(), BorderLayout.SOUTH);
        
        // 安装标题栏和内容面板
        UIUtil.installHeaderAndContentPane(this, contentPane);
        
        //设置“确定”“取消”按钮
        UIUtil.configOkCancelButton(okButton, cancelButton);
        
        //设置为全部透明
        UIUtil.setAllTransparent(this.getContentPane(), false);

        //设置成圆角按钮
        UIUtil.setRoundButtonStyle(okButton, cancelButton);
        
        // pack sizes the window only after every styling call, so the final fonts and borders are
        // measured.
        pack();
    }
    
    
    /**
     * 按钮区域配置
     * @return 按钮面板
     */
    private JPanel createCtrlPane() {
        // 配置ok按钮动作
        okButton.addActionListener(this);
        
        // 按钮区域显示对象
        JPanel ctrlPane = new JPanel(new FlowLayout());
        ctrlPane.add(okButton);
        ctrlPane.add(cancelButton);
        return ctrlPane;
    }
    
    /**
     * 创建面板
     * @param workspace 当前编辑区
     * @return 坐标设置面板
     */
    private JPanel createAxisSettingPane(WorkSpacePane workspace) {
        // 设置输入数据范围，以pt为单位
        xPosField.setMinValue(new UnitValue(-100000.0F, UnitEnum.PT));
        yPosField.setMinValue(new UnitValue(-100000.0F, UnitEnum.PT));
        xPosField.setMaxValue(new UnitValue(100000.0F, UnitEnum.PT));
        yPosField.setMaxValue(new UnitValue(100000.0F, UnitEnum.PT));
        
        // 坐标原点布局
        JPanel positionPane = new JPanel(new GridBagLayout());
        positionPane.setBorder(BorderFactory.createTitledBorder(loader.getResourceString("ganging.coordinate.setting.originlocation"))); // $NON-NLS-1$
        positionPane.add(xPosLabel,
                         new GridBagConstraints(0, 0, 1, 1, 0, 0,
                                                GridBagConstraints.EAST,
                                                GridBagConstraints.NONE,
                                                new Insets(0, 10, 10, 5), 0, 0));
        positionPane.add(xPosField,
                         new GridBagConstraints(1, 0, 1, 1, 1, 0,
                                                GridBagConstraints.CENTER,
                                                GridBagConstraints.HORIZONTAL,
                                                new Insets(0, 0, 10, 10), 0, 0));
        positionPane.add(yPosLabel,
                         new GridBagConstraints(0, 1, 1, 1, 0, 0,
                                                GridBagConstraints.EAST,
                                                GridBagConstraints.NONE,
                                                new Insets(0, 10, 10, 5), 0, 0));
        positionPane.add(yPosField,
                         new GridBagConstraints(1, 1, 1, 1, 1, 0,
                                                GridBagConstraints.CENTER,
                                                GridBagConstraints.HORIZONTAL,
                                                new Insets(0, 0, 10, 10), 0, 0));
        // Making the pane a focus cycle root keeps focus traversal inside it, handled by a policy
        // built from the X and Y fields.
        positionPane.setFocusCycleRoot(true);
        positionPane.setFocusTraversalPolicy(new CustomFocusTraversalPolicy(xPosField,
                                                                            yPosField));
        
        // 初始化坐标值和坐标方向
        AxisSetting userAxisSetting = workspace.getUserAxisSetting();
        // This fills both fields and selects one orientation button from the workspace's current
        // setting, before the buttons are grouped.
        setAxisSetting(userAxisSetting);
        
        // 坐标方向布局
        ButtonGroup bg = new ButtonGroup();
        bg.add(axis1Btn);
        bg.add(axis2Btn);
        bg.add(axis3Btn);
        bg.add(axis4Btn);
        
        // GridLayout fills rows first. This puts axis1 top-left, axis2 top-right, axis3
        // bottom-left and axis4 bottom-right.
        JPanel directionPane = new JPanel(new GridLayout(2, 2, 0, 0));
        directionPane.setBorder(BorderFactory.createTitledBorder(loader.getResourceString("ganging.coordinate.setting.axis"))); // $NON-NLS-1$
        directionPane.add(axis1Btn);
        directionPane.add(axis2Btn);
        directionPane.add(axis3Btn);
        directionPane.add(axis4Btn);
        directionPane.setFocusCycleRoot(true);
        directionPane.setFocusTraversalPolicy(new CustomFocusTraversalPolicy(axis1Btn,
                                                                             axis2Btn,
                                                                             axis3Btn,
                                                                             axis4Btn));
        
        // With a white background and no margin or border, each button shows little more than its
        // icon.
        axis1Btn.setBackground(Color.WHITE);
        axis1Btn.setMargin(new Insets(0, 0, 0, 0));
        axis1Btn.setBorder(BorderFactory.createEmptyBorder());
        
        axis2Btn.setBackground(Color.WHITE);
        axis2Btn.setMargin(new Insets(0, 0, 0, 0));
        axis2Btn.setBorder(BorderFactory.createEmptyBorder());
        
        axis3Btn.setBackground(Color.WHITE);
        axis3Btn.setMargin(new Insets(0, 0, 0, 0));
        axis3Btn.setBorder(BorderFactory.createEmptyBorder());
        
        axis4Btn.setBackground(Color.WHITE);
        axis4Btn.setMargin(new Insets(0, 0, 0, 0));
        axis4Btn.setBorder(BorderFactory.createEmptyBorder());
        
        // 配置坐标原点和坐标方向的显示布局
        JPanel pane = new JPanel(new GridBagLayout());
        // Both panes have weight 1 and fill BOTH, so they share extra width and height equally.
        pane.add(positionPane,
                 new GridBagConstraints(0, 0, 1, 1, 1, 1,
                                        GridBagConstraints.WEST,
                                        GridBagConstraints.BOTH,
                                        new Insets(0, 0, 10, 10), 0, 0));
        pane.add(directionPane,
                 new GridBagConstraints(1, 0, 1, 1, 1, 1,
                                        GridBagConstraints.WEST,
                                        GridBagConstraints.BOTH,
                                        new Insets(0, 0, 10, 0), 0, 0));
        
        return pane;
    }
    
    /**
     * 设置坐标信息
     * @param axisSetting 用户设置的坐标信息
     */
    public void setAxisSetting(AxisSetting axisSetting) {
        // 获得轴线相关信息
        boolean reverseX = axisSetting.isReverseX();
        boolean reverseY = axisSetting.isReverseY();
        
        // 转换为系统单位显示
        xPosField.setValue(new UnitValue(axisSetting.getX(),
                                         UnitEnum.PT).toSysUnitValue());
        yPosField.setValue(new UnitValue(axisSetting.getY(),
                                         UnitEnum.PT).toSysUnitValue());
        
        if ((reverseX == false) && (reverseY == false))
            axis2Btn.setSelected(true);
        else if ((reverseX == true) && (reverseY == false))
            axis1Btn.setSelected(true);
        else if ((reverseX == true) && (reverseY == true))
            axis3Btn.setSelected(true);
        else
            axis4Btn.setSelected(true);
    }
    
    /**
     * ok按钮执行动作
     */
    @Override
    @ImplementsInterface
    public void actionPerformed(ActionEvent e) {
        // Invalid input leaves the dialog open with okPressed still false.
        if(checkInput()){
	        okPressed = true;
	        dispose();
        }
    }
    
    /**
     * For example, getIcon(3, true) loads "/images/template/axis_3_sel.png".
     */
    private static Icon getIcon(int index, boolean selected) {
        String name = "axis_" + index + (selected ? "_sel.png" : ".png"); // $NON-NLS-1$ $NON-NLS-2$
        return ResourceLoader.getImageIcon("/images/template/" + name); // $NON-NLS-1$
    }
    
    /**
     * An orientation toggle that selects itself when it gains focus.
     */
    class AxisButton extends JToggleButton implements FocusListener {
        
        public AxisButton(Icon icon, Icon selectedIcon) {
            super(icon);
            setSelectedIcon(selectedIcon);
            addFocusListener(this);
        }
        
        @Override
        @ImplementsInterface
        public void focusGained(FocusEvent e) {
            // Moving focus between the buttons by keyboard therefore changes the chosen
            // orientation, and the group deselects the previous one.
            setSelected(true);
        }
        
        @Override
        @ImplementsInterface
        public void focusLost(FocusEvent e) {
            
        }
    }
}
