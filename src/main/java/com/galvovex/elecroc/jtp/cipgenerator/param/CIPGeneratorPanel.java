/*
 * Builds the CIP3/CIP4 ink-output form and keeps its controls' enabled states linked.
 * initComponents creates the controls, wires their listeners and places them in a GridBag panel at
 * the top of this BorderLayout panel. Linkage runs as a chain: the version combo calls
 * setAssociated4CIP3, which enables the split-PPF box only for version 3.0 and passes on to
 * setAssociated4SplitPPFCheckBox, which enables the separator and gray-mark choices. The protected
 * fields expose the controls to same-package classes and subclasses. getPPFEncode and setPPFEncode
 * convert between the combo index and encoding names through two parallel arrays.
 */
package com.galvovex.elecroc.jtp.cipgenerator.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.common.widget.field.NetPathField;
import com.galvovex.elecroc.model.output.OutputUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * @ClassName: CIPGeneratorPanel
 * @Description: 输出面板
 */
public class CIPGeneratorPanel extends JPanel
{
    private static final long serialVersionUID = -2822419330363078607L;

    // 系统参数
    private SystemParam param = SystemParam.getInstance();

    // 生成CIP3/CIP4文件
    protected JCheckBox customRotateCheck;
    protected JCheckBox customInkPathBox;
    protected JButton customInkPathButton;
    protected NetPathField customInkPathField;
    protected JComboBox versionCombo;
    private JLabel versionLabel;
    private JLabel customRotateLabel;
    protected JComboBox rotateComboBox;
    
    // 删除源墨文件
    protected JCheckBox deleteSourceInkFileBox;
    
    //Rename file
    protected JCheckBox renameBox;
    protected FilterField renameField;
    protected JButton insertVariableButton;
    private JPopupMenu insertVariableMenu;
    
 // 拆分PPF文件
    protected JCheckBox splitPPFCheckBox = new JCheckBox();
    private JLabel separateCharLabel = new JLabel();
    protected JRadioButton separateCharButton1 = new JRadioButton();
    protected JRadioButton separateCharButton2 = new JRadioButton();

    private JLabel grayMarkLabel = new JLabel();
    protected JRadioButton grayMarkButton1 = new JRadioButton();
    protected JRadioButton grayMarkButton2 = new JRadioButton();

    /**
     * Parallel to encodeValue: combo index i shows encodeDisplay[i], and getPPFEncode returns
     * encodeValue[i]. The two arrays must keep the same order and length.
     */
    private String[] encodeDisplay = {
            param.getString("cip_genertor.binary", "二进制"),
            "ASCII" };
    private String[] encodeValue = new String[] { "Binary", "ASCII" };
    protected JComboBox ppfEncodeBox;
    protected JLabel ppfEncodeLabel;
    
    // 大版正背合一
    protected JCheckBox mergeFaceBackBox;
    
    // 大版正背关联
    protected JCheckBox relFaceBack;
    
    // 生成CIP3文件到采集目录
    protected JCheckBox cipPathBox;
    protected NetPathField cipPathField;
    protected JButton cipPathButton;

    // 生成作业子目录
    protected JCheckBox createSubFolder;

    /**
     * Constructor.
     */
    public CIPGeneratorPanel ()
    {
        initComponents();
    };

    /**
     * Init UI components.
     */
    private void initComponents ()
    {
        this.setLayout(new BorderLayout());
        
        // Holds the whole form. It sits at NORTH of the BorderLayout, so it gets its preferred
        // height and spare dialog height stays below it instead of stretching the rows.
        JPanel contentPane = new JPanel();
        contentPane.setBorder(
            BorderFactory.createCompoundBorder(
                BorderFactory.createEmptyBorder(5, 10, 10, 10), 
                BorderFactory.createTitledBorder(param.getString("cip_genertor.panelTitle", "CIP3/CIP4"))
                )
            );
        contentPane.setBounds(18, 60, 550, 240);
        contentPane.setLayout(new GridBagLayout());
        BorderLayout ls = new BorderLayout();
        add(contentPane, BorderLayout.NORTH);

        // INK面板
        JPanel inkPanel = new JPanel();
        inkPanel.setBorder(
            BorderFactory.createCompoundBorder(
                BorderFactory.createEmptyBorder(200, 10, 56, 10),
                BorderFactory.createTitledBorder("INK")				
            ));
        inkPanel.setLayout(new GridBagLayout());

        // 生成CIP3文件
        customInkPathBox = new JCheckBox();
        customInkPathBox.setOpaque(false);
        customInkPathBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                customInkPathBox_actionPerformed();
            }
        });
        customInkPathBox.setText(param.getString("cip_genertor.generate", "生成CIP3/CIP4文件"));
        
        // 自定义CIP3文件目录
        customInkPathField = new NetPathField();
        customInkPathField.setColumns(28);

        // 浏览自定义修订目录
        customInkPathButton = new JButton(param.getString("cip_genertor.browse", "浏览"));
        customInkPathButton.setPreferredSize(new Dimension(30, 22));
        customInkPathButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                customInkPathButton_actionPerformed();
            }
        });
       
        
        renameBox = new JCheckBox();
        // Unchecking disables both the pattern field and its variable button and clears the
        // pattern, so a cleared rename box leaves no stale pattern behind.
        renameBox.addActionListener(new ActionListener() {
           
            public void actionPerformed (ActionEvent e)
            {
                boolean b = renameBox.isSelected();
                renameField.setEnabled(b);
                insertVariableButton.setEnabled(b);
                if (!b) {
                    renameField.setText("");
                }
            }
        });
        renameBox.setText(param.getString("output.p2.rename","Rename"));
        renameBox.setSelected(false);        
        renameField = new FilterField(false);
        // The set passed as illegal includes both slashes, the backslash, quotes, the pipe, the
        // colon, and the wildcards * and ?, along with brackets and other punctuation.
        renameField.setIllegalChars(new char[] { '`', '~', '!', '@', '#', '$',
                '%', '^', '&', '*', '(', ')', '{', '}', '[', ']', ';', ':',
                '\'', '"', '?', '\\', '/', ',', '|' });
        
        int fieldWidth = 28;
        renameField.setColumns(fieldWidth);
        // The variable button takes the rename field's preferred height so the two line up in row
        // 0.
        Dimension di = renameField.getPreferredSize();
        insertVariableButton = new JButton("...");
        insertVariableButton.setToolTipText(param.getString("tiffExportjtp.panel.insertVariable","Inserting variable"));
        insertVariableButton.setMargin(new Insets(0, 2, 0, 2));
        insertVariableButton.setPreferredSize(new Dimension(30, (int) di.getHeight()));
        // With request-focus disabled, a mouse click on the button does not pull focus away from
        // the rename field.
        insertVariableButton.setRequestFocusEnabled(false);
        insertVariableMenu = new JPopupMenu();
        // Each action appends one RenameVariable token to the pattern; the popup lists them in
        // this order.
        InsertVariableAction[] variableActions = {
                new InsertVariableAction(RenameVariable.JobName),
                new InsertVariableAction(RenameVariable.NodeID),
                new InsertVariableAction(RenameVariable.FileName),
                new InsertVariableAction(RenameVariable.FullSepName),
                new InsertVariableAction(RenameVariable.ShortSepName),
                new InsertVariableAction(RenameVariable.Resolution)
            };


        for (InsertVariableAction action : variableActions )
        {
            insertVariableMenu.add(action);
        }
        insertVariableButton.addActionListener(new ActionListener() {
           
            public void actionPerformed (ActionEvent e)
            {
                // Shows the menu directly under the button, at x 0 and y equal to the button's
                // height.
                insertVariableMenu.show(insertVariableButton, 0, insertVariableButton.getHeight());
            }
        });
        
        versionLabel = new JLabel();
        versionLabel.setText(param.getString("output.p3.version", "版本"));
        versionCombo = new JComboBox<String>();
        // Width is pinned to 100 px for the preferred, minimum and maximum sizes while keeping the
        // look-and-feel height; the rotate and encoding combos do the same.
        Dimension d = versionCombo.getPreferredSize();
        versionCombo.setPreferredSize(new Dimension(100, (int)d.getHeight()));
        versionCombo.setMaximumSize(new Dimension(100, (int)d.getHeight()));
        versionCombo.setMinimumSize(new Dimension(100, (int)d.getHeight()));
        // Of these four entries, only 3.0 counts as CIP3 in isCIP3Enabled.
        versionCombo.setModel(
            new DefaultComboBoxModel<String>(new String[]{"1.0", "2.0", "2.1", "3.0"})
        );
        // Any version change resets the split-PPF box to unchecked, enabled only for 3.0. A
        // selection set from code can fire this listener too. Callers restoring saved settings
        // should therefore set the version first, then call setAssociated4CIP3(String, boolean) to
        // bring back the saved split state.
        versionCombo.addActionListener(new ActionListener() {
           
            public void actionPerformed (ActionEvent e)
            {
                setAssociated4CIP3(isCIP3Enabled());
            }
        });
        
        customRotateLabel = new JLabel(param.getString("output.p3.customRotate", "自定义旋转角度"));
        rotateComboBox = new JComboBox<String>();
        di = rotateComboBox.getPreferredSize();
        rotateComboBox.setPreferredSize(new Dimension(100, (int)di.getHeight()));
        rotateComboBox.setMaximumSize(new Dimension(100, (int)di.getHeight()));
        rotateComboBox.setMinimumSize(new Dimension(100, (int)di.getHeight()));
        
        // Items go in as no rotation, 90, 180 and 270 degrees according to their labels, so index
        // i is labelled i*90 degrees.
        rotateComboBox.addItem(param.getString("output.p2.noRatate", "不旋转"));
        rotateComboBox.addItem(param.getString("output.p2.ratate90Angle", "旋转90度"));
        rotateComboBox.addItem(param.getString("output.p2.ratate180Angle", "旋转180度"));
        rotateComboBox.addItem(param.getString("output.p2.ratate270Angle", "旋转270度"));
        
     // 油墨文件PPF的编码方式
        ppfEncodeLabel = new JLabel(param.getString("cip_genertor.coder", "油墨文件的编码方式"));
        // The combo is built from the non-empty display array, so item 0 is selected from the
        // start and getPPFEncode sees a valid index unless the selection is cleared.
        ppfEncodeBox = new JComboBox<String>(encodeDisplay);
        Dimension dim = ppfEncodeBox.getPreferredSize();
        ppfEncodeBox.setPreferredSize(new Dimension(100, (int)dim.getHeight()));
        ppfEncodeBox.setMaximumSize(new Dimension(100, (int)dim.getHeight()));
        ppfEncodeBox.setMinimumSize(new Dimension(100, (int)dim.getHeight()));
        
     // 拆分PPF文件
        splitPPFCheckBox = new JCheckBox();
        splitPPFCheckBox.setText(param.getString("cip_genertor.separate", "拆分PPF文件"));
        splitPPFCheckBox.setOpaque(false);
        splitPPFCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed (ActionEvent e) {
                setAssociated4SplitPPFCheckBox(splitPPFCheckBox.isSelected());
            }
        });

                // 分色隔字符
        separateCharLabel = new JLabel();
        separateCharLabel.setText(param.getString("output.p3.separateChar", "分色隔字符"));
        // Defaults are '-' as the separator and 'K' as the gray mark. Each ButtonGroup makes its
        // pair mutually exclusive, so a click moves the single selection rather than clearing it.
        separateCharButton1 = new JRadioButton("-");
        separateCharButton1.setSelected(true);
        separateCharButton1.setOpaque(false);
        separateCharButton2 = new JRadioButton("_");
        separateCharButton2.setOpaque(false);
        ButtonGroup group1 = new ButtonGroup();
        group1.add(separateCharButton1);
        group1.add(separateCharButton2);

        // 灰度表示字符
        grayMarkLabel = new JLabel();
        grayMarkLabel.setText(param.getString("output.p3.grayMarkChar", "灰度表示字符"));
        grayMarkLabel.setHorizontalAlignment(JLabel.RIGHT);
        grayMarkButton1 = new JRadioButton("K");
        grayMarkButton1.setSelected(true);
        grayMarkButton1.setOpaque(false);
        grayMarkButton2 = new JRadioButton("G");
        grayMarkButton2.setOpaque(false);
        ButtonGroup group2 = new ButtonGroup();
        group2.add(grayMarkButton1);
        group2.add(grayMarkButton2);

        // A two-row, three-column subgrid: labels in column 0, and the two radio choices in
        // columns 1 and 2.
        JPanel separateCharPanel = new JPanel(new GridBagLayout());
        separateCharPanel.setOpaque(false);
        separateCharPanel.add(separateCharLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
                        10, 0, 0), 0, 0));
        separateCharPanel.add(separateCharButton1, new GridBagConstraints(1, 0, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        separateCharPanel.add(separateCharButton2, new GridBagConstraints(2, 0, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        separateCharPanel.add(grayMarkLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        separateCharPanel.add(grayMarkButton1, new GridBagConstraints(1, 1, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        separateCharPanel.add(grayMarkButton2, new GridBagConstraints(2, 1, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        
        // 生成CIP3文件到采集目录
        cipPathBox = new JCheckBox();
        // cipPathField and cipPathButton are only assigned further down. The anonymous listener
        // reads the fields when the click happens, not now, so it sees the assigned controls.
        cipPathBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                checkBox_actionPerformed(e, cipPathField, cipPathButton);
            }
        });
        
        // 生成作业子目录
        createSubFolder = new JCheckBox(param.getString("cip_genertor.subFolder", "生成作业子目录"));
        
        // 同时删除源油墨文件
        deleteSourceInkFileBox = new JCheckBox(param.getString("cip_genertor.deleteSourceInkFile", "同时删除源油墨文件"));
                

        // 自定义CIP3文件到采集目录
        cipPathField = new NetPathField();
        cipPathField.setColumns(30);
        cipPathButton = new JButton("...");
        cipPathButton.setMargin(new Insets(0, 4, 0, 4));
        cipPathButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                OutputUtil.selectPath(cipPathField, 
                        param.getResourceString("output.p2.cippath")
                        );
            }
        });
        
        // 大版正背合一
        mergeFaceBackBox = new JCheckBox(param.getString("cip_genertor.combine", "大版正背合一"));
        relFaceBack = new JCheckBox(param.getString("cip_genertor.relation", "正背关联"));
        
        contentPane.add(renameBox, new GridBagConstraints(0, 0, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(5, 10, 0, 0), 0, 0));
        // The -140 left inset pulls the control that far left into column 0's space. The column-1
        // controls in rows 0, 1, 3, 4 and 5 all use the same value, so they stay left-aligned with
        // one another.
        contentPane.add(renameField,
                new GridBagConstraints(1, 0, 1, 1, 0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(5, -140, 0, 0), 0, 0));
        contentPane.add(insertVariableButton,
                new GridBagConstraints(2, 0, 1, 1, 0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(5, 0, 0, 10), 0, 0));
    
        contentPane.add(customInkPathBox, new GridBagConstraints(0, 1, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0, 0));
        contentPane.add(customInkPathField, new GridBagConstraints(1, 1, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, -140, 0, 0), 0, 0));
        contentPane.add(customInkPathButton, new GridBagConstraints(2, 1, 1, 1, 1, 1,
                GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(5, 2, 0, 10), 0, 0));
        
        // createSubFolder and deleteSourceInkFileBox are stacked in their own subpanel, so
        // together they fill a single cell in column 0, row 2.
        JPanel pane = new JPanel(new GridBagLayout());
        pane.add(createSubFolder, new GridBagConstraints(0, 0, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 10), 0, 0));
        pane.add(deleteSourceInkFileBox, new GridBagConstraints(0, 1, 1, 1, 0, 0, 
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(5, 0, 0, 0), 0, 0));
        
        contentPane.add(pane, new GridBagConstraints(0, 2, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(5, 10, 0, 10), 0, 0));
        
        contentPane.add(versionLabel, new GridBagConstraints(0, 3, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(5, 17, 0, 0), 0, 0));
        contentPane.add(versionCombo, new GridBagConstraints(1, 3, 2, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(5, -140, 0, 10), 0, 0));
        
        contentPane.add(customRotateLabel, new GridBagConstraints(0, 4, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(5, 17, 0, 0), 0, 0));
        contentPane.add(rotateComboBox, new GridBagConstraints(1, 4, 2, 1, 1.0, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(8, -140, 0, 10), 0, 0));

        contentPane.add(ppfEncodeLabel, new GridBagConstraints(0, 5, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(5, 17, 0, 0), 0, 0));
        contentPane.add(ppfEncodeBox, new GridBagConstraints(1, 5, 2, 1, 1.0, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(8, -140, 0, 10), 0, 0));
        //Split ppf file
        contentPane.add(splitPPFCheckBox, new GridBagConstraints(0, 6, 3, 1, 1.0, 0, 
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 10), 0, 0));
        
        //Separate platter splitting
        contentPane.add(separateCharPanel, new GridBagConstraints(0, 7, 3, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(5, 10, 0, 10), 0, 0));
        
        
       
        
        // Row 8 holds the face/back pair; its bottom inset of 10 forms the margin under the last
        // row.
        contentPane.add(mergeFaceBackBox, new GridBagConstraints(0, 8, 1, 1,
                0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
                        5, 10, 10, 10), 0, 0));
        contentPane.add(relFaceBack, new GridBagConstraints(1, 8, 2, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
                        5, 10, 10, 0), 0, 0));

        ControlUtil.setStyle(customInkPathField, "BrowseTextFieldStyle");
        ControlUtil.setStyle(customInkPathButton, "BrowseButtonStyle");

        // 设置所有控件透明属性
        UIUtil.setAllTransparent(contentPane, true);
        UIUtil.setAllTransparent(inkPanel, true);
    }

    /**
     * Generic toggle: the event source must be a JCheckBox or the cast throws. Its selection
     * enables or disables the given field and button together.
     */
    private void checkBox_actionPerformed(ActionEvent e,
        JTextField relativeField, JButton relativeBtn)
    {
        JCheckBox checkBox = (JCheckBox)e.getSource();
        boolean b = checkBox.isSelected();
        relativeField.setEnabled(b);
        relativeBtn.setEnabled(b);
    }

    /**
     * 处理"生成输出文件"的事件
     */
    private void customInkPathBox_actionPerformed()
    {
        // Unchecking disables the path field, browse button and subfolder box, and forces the
        // subfolder box checked while it is disabled. Checking re-enables all three and leaves the
        // subfolder choice as it was.
        boolean b = customInkPathBox.isSelected();
        customInkPathField.setEnabled(b);
        customInkPathButton.setEnabled(b);
        
        createSubFolder.setEnabled(b);
        if (!b)
        {
            createSubFolder.setSelected(true);
        }
    }

    /**
     * 选择油墨文件的输出目录
     */
    private void customInkPathButton_actionPerformed()
    {
        OutputUtil.selectPath(customInkPathField, param.getResourceString("output.p2.outputPath"));
    }

    /**
     * 判断版本是否为CIP3（3.0）
     * 
     * @param version
     * @return
     */
    public boolean isCIP3Enabled (String version)
    {
        // version must not be null, because equals is called on it. Only the exact string "3.0"
        // returns true, so "3" or " 3.0" give false.
        return version.equals("3.0");
    }
    
    public boolean isCIP3Enabled ()
    {
        // Null-safe: with no selection, getSelectedItem returns null and the constant-first equals
        // returns false.
        return "3.0".equals(versionCombo.getSelectedItem());
    }

    /**
     * @param version
     * @param isSplitPPF
     */
    public void setAssociated4CIP3 (String version, boolean isSplitPPF)
    {
        // 因为包括CIP3打开，则允许用户进行设置。
        if (isCIP3Enabled(version))
        {
            // Used to restore a saved state. For 3.0 the split box is enabled and set to
            // isSplitPPF, so ("3.0", true) also enables the separator and gray-mark rows. For any
            // other version the split is forced off and disabled, whatever isSplitPPF says.
            splitPPFCheckBox.setEnabled(true);
            splitPPFCheckBox.setSelected(isSplitPPF);
            setAssociated4SplitPPFCheckBox(isSplitPPF);
        }
        else
        {
            splitPPFCheckBox.setEnabled(false);
            splitPPFCheckBox.setSelected(false);
            setAssociated4SplitPPFCheckBox(false);
        }

    }
    
    /**
     * Unlike the two-argument overload, this always clears the split selection, even when
     * isCIP3Enable is true. After every version change, the split box and its dependent rows start
     * unchecked, and those rows start disabled.
     */
    public void setAssociated4CIP3 (boolean isCIP3Enable)
    {
        splitPPFCheckBox.setEnabled(isCIP3Enable);
        splitPPFCheckBox.setSelected(false);
        setAssociated4SplitPPFCheckBox(false);
    }

    /**
     * @param isSplitPPF
     */
    public void setAssociated4SplitPPFCheckBox (boolean isSplitPPF)
    {
        // Only enabled states change. The selected separator and gray-mark radios keep their
        // values while disabled, so re-enabling restores the earlier choice.
        separateCharLabel.setEnabled(isSplitPPF);
        separateCharButton1.setEnabled(isSplitPPF);
        separateCharButton2.setEnabled(isSplitPPF);
        grayMarkLabel.setEnabled(isSplitPPF);
        grayMarkButton1.setEnabled(isSplitPPF);
        grayMarkButton2.setEnabled(isSplitPPF);
    }

    public String getPPFEncode ()
    {
        // Maps the selected index to the stored name, for example index 1 gives "ASCII". The name
        // does not depend on the localized label shown.
        return encodeValue[ppfEncodeBox.getSelectedIndex()];
    }
    
    /**
     * 设置编码方式
     * 
     * @param encoding
     */
    public void setPPFEncode (String encoding)
    {
        // Matches the argument against the displayed labels, not encodeValue, and defaults to
        // index 0. "ASCII" finds index 1. "Binary" either matches label 0 or matches nothing and
        // falls back to 0, so either way it lands on the binary entry, and a value from
        // getPPFEncode round-trips.
        int index = 0;
        for (int i = 0; i < encodeDisplay.length; i++)
        {
            if (encodeDisplay[i].equals(encoding))
            {
                index = i;
                break;
            }
        }
        ppfEncodeBox.setSelectedIndex(index);
    }

    /**
     * Popup-menu action for one rename variable. Its menu text is the variable's toString, and
     * choosing it appends the variable's variableString to renameField.
     */
    class InsertVariableAction extends AbstractAction{
        private RenameVariable varialbe = null;
        public InsertVariableAction(RenameVariable varialbe)
        {
            this.varialbe = varialbe;
            this.putValue(AbstractAction.NAME, varialbe.toString());
        }
        
        public void actionPerformed (ActionEvent e)
        {
            String renameText = renameField.getText();
            // A '_' separator is added only when the current text is not blank and does not
            // already end with '_'. With "job" the result is "job_" plus the token; with "job_" or
            // an empty field the token is appended directly. Whitespace-only text is kept, and the
            // token follows it with no separator.
            if (!renameText.trim().equals("") &&!renameText.endsWith("_"))
            {
                renameField.setText(renameText+"_"+varialbe.variableString());
            }
            else
            {
                renameField.setText(renameText+varialbe.variableString());
            }
        }
        
    }
}
