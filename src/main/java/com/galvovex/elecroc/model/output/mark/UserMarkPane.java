/*
 * Form for one user-defined mark: its name, one of eight positions, a signed horizontal and
 * vertical center offset, a mark file path, and a read-only width and height taken from that file.
 * updateData(false) copies the UserMark into the fields and selects the position icons.
 * updateData(true) checks that the required fields are filled, scans the file to get the size,
 * checks the size against the position, and only then copies the fields into the mark. nMarkPos
 * holds the position and is shared by the combo listener, both updateData branches and
 * checkMarkValid. Its indices 0 to 7 must match the order of the combo items, the switch and the
 * listener. All strings and icons come from the MarkParamPane passed to the constructor.
 */
package com.galvovex.elecroc.model.output.mark;

import com.galvovex.elecroc.common.widget.field.FloatField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class UserMarkPane extends JPanel {

    /**
     * Each position has two icons that are always switched together: the 105x71 one goes in
     * markPosIcon and the 155x24 one in markOffsetIcon.
     */
    private Icon browseIcon, scanIcon, topRightIcon,
                 topRight1Icon, topLeftIcon, topLeft1Icon,
                 rightTopIcon, rightTop1Icon, rightBottomIcon,
                 rightBottom1Icon, bottomRightIcon, bottomRight1Icon,
                 bottomLeftIcon, bottomLeft1Icon, leftTopIcon, leftTop1Icon,
                 leftBottomIcon, leftBottom1Icon;

    private JLabel markLabel;
    private JTextField markField;
    private JComboBox markPosList;
    private JLabel markPosLabel;
    // 中心距离
    private JPanel markDisPane;
    private JLabel hDisLabel, vDisLabel;
    private FloatField hDisField, vDisField;
    // 定位点大小
    private JPanel markSizePane;
    private JLabel sizeWLabel, sizeHLabel;
    private FloatField sizeXField, sizeYField;
    // 定位点文件
    private JLabel markFileLabel;
    private JTextField markFileField;
    private JButton browseBtn, scanBtn;
    private JLabel markPosIcon, markOffsetIcon;

    private JFileChooser openFileChooser;
    private JPanel contentPane;

    private UserMark userMark;
    private MarkParamPane markPane;
    /**
     * Selected position index from 0 to 7, in the order topLeft, topRight, bottomLeft,
     * bottomRight, leftTop, leftBottom, rightTop, rightBottom. It is written by updateData(false)
     * and markPosListAction, and copied into the mark only when updateData(true) succeeds.
     */
    private int nMarkPos;

    /**
     * Builds the widgets at once but leaves the fields empty until updateData(false) copies the
     * mark in.
     */
    public UserMarkPane(MarkParamPane parent, UserMark userMark) {
        markPane = parent;
        this.userMark = userMark;
        jbInit();
    }

    /**
     * Only swaps the target object; the fields keep their old contents until updateData(false) is
     * called.
     */
    public void reset(UserMark userMark) {

        this.userMark = userMark;
    }

    boolean updateData(boolean isUpdated) {

        // The checks run in order, and the first failure returns false after showing its own
        // warning, leaving the mark's name, file, offsets and position unchanged. The scan is
        // handed the mark itself, so its width and height can already have changed by then.
        if(isUpdated) {
            if(!checkNullInput())
                return false;

            if(!scanFile())
                return false;

            userMark.strMarkName = markField.getText().trim();
            userMark.strMarkFileName = markFileField.getText().trim();
            // The size fields were just refreshed from the scanned mark, so these two lines keep
            // the scanned width and height.
            userMark.fMarkWidth = sizeXField.getFloatValue();
            userMark.fMarkHeight = sizeYField.getFloatValue();
            userMark.fMarkOffsetX = hDisField.getFloatValue();
            userMark.fMarkOffsetY = vDisField.getFloatValue();
            // The position is copied last, so the mark's position changes only after every check
            // above has passed.
            userMark.nMarkPos = nMarkPos;
        }
        else {
            markField.setText(userMark.strMarkName);
            markFileField.setText(userMark.strMarkFileName);
            sizeXField.setFloatValue(userMark.fMarkWidth);
            sizeYField.setFloatValue(userMark.fMarkHeight);
            hDisField.setFloatValue(userMark.fMarkOffsetX);
            vDisField.setFloatValue(userMark.fMarkOffsetY);
            // A value outside 0 to 7 matches no case, so the icons and nMarkPos keep whatever they
            // held before.
            switch(userMark.nMarkPos) {
                case 0:
                    markPosIcon.setIcon(topLeftIcon);
                    markOffsetIcon.setIcon(topLeft1Icon);
                    nMarkPos = 0;
                    break;
                case 1:
                    markPosIcon.setIcon(topRightIcon);
                    markOffsetIcon.setIcon(topRight1Icon);
                    nMarkPos = 1;
                    break;
                case 2:
                    markPosIcon.setIcon(bottomLeftIcon);
                    markOffsetIcon.setIcon(bottomLeft1Icon);
                    nMarkPos = 2;
                    break;
                case 3:
                    markPosIcon.setIcon(bottomRightIcon);
                    markOffsetIcon.setIcon(bottomRight1Icon);
                    nMarkPos = 3;
                    break;
                case 4:
                    markPosIcon.setIcon(leftTopIcon);
                    markOffsetIcon.setIcon(leftTop1Icon);
                    nMarkPos = 4;
                    break;
                case 5:
                    markPosIcon.setIcon(leftBottomIcon);
                    markOffsetIcon.setIcon(leftBottom1Icon);
                    nMarkPos = 5;
                    break;
                case 6:
                    markPosIcon.setIcon(rightTopIcon);
                    markOffsetIcon.setIcon(rightTop1Icon);
                    nMarkPos = 6;
                    break;
                case 7:
                    markPosIcon.setIcon(rightBottomIcon);
                    markOffsetIcon.setIcon(rightBottom1Icon);
                    nMarkPos = 7;
                    break;
            }
            // If this changes the combo selection, the item listener runs and sets the icons and
            // nMarkPos again from the selected label.
            markPosList.setSelectedItem(MarkConstants.getUserMarkPos(nMarkPos));
        }
        return true;
    }

    private void jbInit() {

        browseIcon = markPane.getIcon("browse16");
        scanIcon = markPane.getIcon("scan16");
        topRightIcon = markPane.getIcon("topright105x71");
        topRight1Icon = markPane.getIcon("topright155x24");
        topLeftIcon = markPane.getIcon("topleft105x71");
        topLeft1Icon = markPane.getIcon("topleft155x24");
        rightTopIcon = markPane.getIcon("righttop105x71");
        rightTop1Icon = markPane.getIcon("righttop155x24");
        rightBottomIcon = markPane.getIcon("rightbottom105x71");
        rightBottom1Icon = markPane.getIcon("rightbottom155x24");
        bottomRightIcon = markPane.getIcon("bottomright105x71");
        bottomRight1Icon = markPane.getIcon("bottomright155x24");
        bottomLeftIcon = markPane.getIcon("bottomleft105x71");
        bottomLeft1Icon = markPane.getIcon("bottomleft155x24");
        leftTopIcon = markPane.getIcon("lefttop105x71");
        leftTop1Icon = markPane.getIcon("lefttop155x24");
        leftBottomIcon = markPane.getIcon("leftlow105x71");
        leftBottom1Icon = markPane.getIcon("leftlow155x24");

        // 自定义套准
        markLabel = new JLabel();
        markField = new JTextField();
        markLabel.setText(markPane.getString("Template.mark.userMarkPane.markName"));
        markPosList = new JComboBox();
        markPosLabel = new JLabel();
        markPosLabel.setText(markPane.getString("Template.mark.markParamPane.markPosition"));
        markPosList.addItem(markPane.getString("Template.mark.userMarkPane.topLeft"));
        markPosList.addItem(markPane.getString("Template.mark.userMarkPane.topRight"));
        markPosList.addItem(markPane.getString("Template.mark.userMarkPane.bottomLeft"));
        markPosList.addItem(markPane.getString("Template.mark.userMarkPane.bottomRight"));
        markPosList.addItem(markPane.getString("Template.mark.userMarkPane.leftTop"));
        markPosList.addItem(markPane.getString("Template.mark.userMarkPane.leftBottom"));
        markPosList.addItem(markPane.getString("Template.mark.userMarkPane.rightTop"));
        markPosList.addItem(markPane.getString("Template.mark.userMarkPane.rightBottom"));
        markPosList.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent e) {
                markPosListAction(e);
            }
        });
        // 中心距离
        markDisPane = new JPanel();
        hDisLabel = new JLabel();
        vDisLabel = new JLabel();
        hDisField = new FloatField();
        // Offsets may be negative, so both offset fields accept a sign.
        hDisField.setSignedSupport(true);
        vDisField = new FloatField();
        vDisField.setSignedSupport(true);
        markDisPane.setBorder(new TitledBorder(markPane.getString("Template.mark.userMarkPane.centerOffset")));
        markDisPane.setLayout(new GridBagLayout());
        hDisLabel.setText(markPane.getString("Template.mark.markParamPane.horizontal"));
        vDisLabel.setText(markPane.getString("Template.mark.markParamPane.vertical"));
        // The horizontal label sits in row 0 next to hDisField, and the vertical label sits in row
        // 1 next to vDisField.
        markDisPane.add(hDisLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));
        markDisPane.add(vDisLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));
        markDisPane.add(hDisField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                                GridBagConstraints.HORIZONTAL, new Insets(3, 3, 0, 0), 0, 0));
        markDisPane.add(vDisField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                                GridBagConstraints.HORIZONTAL, new Insets(3, 3, 0, 0), 0, 0));
        // 定位点大小
        markSizePane = new JPanel();
        sizeWLabel = new JLabel();
        sizeHLabel = new JLabel();
        sizeXField = new FloatField();
        sizeXField.setSignedSupport(true);
        sizeYField = new FloatField();
        sizeYField.setSignedSupport(true);
        markSizePane.setBorder(new TitledBorder(markPane.getString("Template.mark.userMarkPane.markSize")));
        markSizePane.setLayout(new GridBagLayout());
        sizeWLabel.setText(markPane.getString("Template.mark.markParamPane.markWidth"));
        sizeHLabel.setText(markPane.getString("Template.mark.markParamPane.markHeight"));
        // Width and height are filled only by scanning the mark file, so the user cannot type
        // them.
        sizeXField.setEditable(false);
        sizeYField.setEditable(false);
        markSizePane.add(sizeWLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));
        markSizePane.add(sizeHLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));
        markSizePane.add(sizeXField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                                GridBagConstraints.HORIZONTAL, new Insets(3, 3, 0, 0), 0, 0));
        markSizePane.add(sizeYField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                GridBagConstraints.HORIZONTAL, new Insets(3, 3, 0, 0), 0, 0));

        // 定位点文件
        markFileLabel = new JLabel();
        markFileField = new JTextField();
        markFileField.setPreferredSize(new Dimension(100, 20));
        browseBtn = new JButton();
        scanBtn = new JButton();
        markFileLabel.setText(markPane.getString("Template.mark.userMarkPane.markFile"));
        browseBtn.setText(markPane.getString("command.browse"));
        browseBtn.setIcon(browseIcon);
        browseBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                browseBtnAction(e);
            }
        });
        scanBtn.setText(markPane.getString("command.scan"));
        scanBtn.setIcon(scanIcon);
        scanBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                scanBtnAction(e);
            }
        });

        markPosIcon = new JLabel();
        markOffsetIcon = new JLabel();

        // 内容界面
        contentPane = new JPanel();
        contentPane.setLayout(new GridBagLayout());
        // Columns 0 and 1 hold the name, the offset and size panels, and the file row. Columns 2
        // and 3 hold the position label and list in row 0, the two icons spanning rows 1 and 2,
        // and the browse and scan buttons in row 3.
        contentPane.add(markLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));
        contentPane.add(markField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                                GridBagConstraints.HORIZONTAL, new Insets(3, 3, 0, 0), 0, 0));
        contentPane.add(markDisPane, new GridBagConstraints(0, 1, 2, 1, 0.5, 0.5, GridBagConstraints.WEST,
                                GridBagConstraints.BOTH, new Insets(3, 3, 0, 0), 0, 0));
        contentPane.add(markSizePane, new GridBagConstraints(0, 2, 2, 1, 0.5, 0.5, GridBagConstraints.WEST,
                                GridBagConstraints.BOTH, new Insets(3, 3, 0, 0), 0, 0));
        contentPane.add(markFileLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));
        contentPane.add(markFileField, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                                GridBagConstraints.HORIZONTAL, new Insets(3, 3, 0, 0), 0, 0));
        contentPane.add(markPosLabel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                                GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));
        contentPane.add(markPosList, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                                GridBagConstraints.HORIZONTAL, new Insets(3, 3, 0, 0), 0, 0));

        // This nested grid stacks the position icon above the offset icon inside the single cell
        // that spans rows 1 and 2.
        JPanel iconPanel = new JPanel(new GridBagLayout());
        iconPanel.add(markPosIcon, new GridBagConstraints(0, 0, 1, 1, 0.5, 0.5, GridBagConstraints.WEST,
                                GridBagConstraints.BOTH, new Insets(3, 6, 0, 0), 0, 0));
        iconPanel.add(markOffsetIcon, new GridBagConstraints(0, 1, 1, 1, 0.5, 0.5, GridBagConstraints.WEST,
                                GridBagConstraints.BOTH, new Insets(3, 6, 0, 0), 0, 0));
        contentPane.add(iconPanel, new GridBagConstraints(2, 1, 2, 2, 0.5, 1.0,
                                GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(3, 10, 0, 0), 0, 0));
        contentPane.add(browseBtn, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0,
                                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 6, 0, 0), 0, 0));
        contentPane.add(scanBtn, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0,
                                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 0));

        setLayout(new BorderLayout());
        add(contentPane, BorderLayout.CENTER);
    }

    // 检查用户输入的信息是否为空
    private boolean checkNullInput() {

        // 检查定位点名称
        if(markField.getText().trim().length() < 1) {
            // Fields are checked in the order name, horizontal offset, vertical offset, file, and
            // only the first empty one is reported. Text made only of spaces counts as empty
            // because of the trim.
            JOptionPane.showMessageDialog(this,
                                          markPane.getString("Template.mark.userMarkPane.markNameNull"),
                                          markPane.getString("word.warn"),
                                          JOptionPane.WARNING_MESSAGE);
            return false;
        }
        // 检查中心距离
        if(hDisField.getText().trim().length() < 1) {
            JOptionPane.showMessageDialog(this,
                                          markPane.getString("Template.mark.userMarkPane.markWidthNull"),
                                          markPane.getString("word.warn"),
                                          JOptionPane.WARNING_MESSAGE);
            return false;
        }
        if(vDisField.getText().trim().length() < 1) {
            JOptionPane.showMessageDialog(this,
                                          markPane.getString("Template.mark.userMarkPane.markHeightNull"),
                                          markPane.getString("word.warn"),
                                          JOptionPane.WARNING_MESSAGE);
            return false;
        }
        // 检查定位点文件
        if(markFileField.getText().trim().length() < 1) {
            JOptionPane.showMessageDialog(this,
                                          markPane.getString("Template.mark.userMarkPane.noScanFile"),
                                          markPane.getString("word.warn"),
                                          JOptionPane.WARNING_MESSAGE);
            return false;
        }
        return true;
    }

    // 分析定位点文件
    private boolean scanFile() {

        // The scan receives userMark itself. On success the width and height are read back from it
        // into the read-only size fields and then checked against the chosen position.
        if(UserMark.scanUserMarkFile(markFileField.getText().trim(), userMark)) {
            sizeXField.setFloatValue(userMark.fMarkWidth);
            sizeYField.setFloatValue(userMark.fMarkHeight);
            // 检查定位点是否有效
            return checkMarkValid();
        }
        else {
            // A file the scan rejects stops the update with a warning and leaves the size fields
            // as they were.
            JOptionPane.showMessageDialog(this,
                                          markPane.getString("Template.mark.userMarkPane.badScanFile"),
                                          markPane.getString("word.warn"),
                                          JOptionPane.WARNING_MESSAGE);
            return false;
        }
    }

    // 检查定位点是否有效：
    // 对于上、下位置的，要求定位点要扁，即要求 Width >= Height；
    // 对于左、右位置的，要求定位点要高，即要求 Width <= Height。
    private boolean checkMarkValid() {

        // Top and bottom positions (0 to 3) need a wide mark: a 5 by 3 mark passes and a 3 by 5
        // mark shows the userMarkH warning. A square mark passes at every position, because both
        // tests allow equal sides.
        switch(nMarkPos) {
            case 0: case 1: case 2: case 3:
                // 长边应在水平位置
                if(userMark.fMarkWidth < userMark.fMarkHeight) {
                    JOptionPane.showMessageDialog(this,
                                                  markPane.getString("Template.mark.userMarkPane.userMarkH"),
                                                  markPane.getString("word.warn"),
                                                  JOptionPane.WARNING_MESSAGE);
                    return false;
                }
                break;
            // Left and right positions (4 to 7) need a tall mark: a 3 by 5 mark passes and a 5 by
            // 3 mark shows the userMarkV warning.
            case 4: case 5: case 6: case 7:
                // 长边应在竖直位置
                if(userMark.fMarkWidth > userMark.fMarkHeight) {
                    JOptionPane.showMessageDialog(this,
                                                  markPane.getString("Template.mark.userMarkPane.userMarkV"),
                                                  markPane.getString("word.warn"),
                                                  JOptionPane.WARNING_MESSAGE);
                    return false;
                }
                break;
            default:
                // An index outside 0 to 7 fails without any warning dialog.
                return false;
        }
        return true;
    }

    void markPosListAction(ItemEvent e) {

        // JComboBox reports a deselect for the old item and then a select for the new one, and
        // this method handles both, so the later event for the new selection decides the final
        // state. Items are matched by their localized text, and any text that equals none of the
        // first seven labels falls through to rightBottom (7).
        if(e.getItem().toString().equals(markPane.getString("Template.mark.userMarkPane.topLeft"))) {
            markPosIcon.setIcon(topLeftIcon);
            markOffsetIcon.setIcon(topLeft1Icon);
            nMarkPos = 0;
        }
        else if(e.getItem().toString().equals(markPane.getString("Template.mark.userMarkPane.topRight"))) {
            markPosIcon.setIcon(topRightIcon);
            markOffsetIcon.setIcon(topRight1Icon);
            nMarkPos = 1;
        }
        else if(e.getItem().toString().equals(markPane.getString("Template.mark.userMarkPane.bottomLeft"))) {
            markPosIcon.setIcon(bottomLeftIcon);
            markOffsetIcon.setIcon(bottomLeft1Icon);
            nMarkPos = 2;
        }
        else if(e.getItem().toString().equals(markPane.getString("Template.mark.userMarkPane.bottomRight"))) {
            markPosIcon.setIcon(bottomRightIcon);
            markOffsetIcon.setIcon(bottomRight1Icon);
            nMarkPos = 3;
        }
        else if(e.getItem().toString().equals(markPane.getString("Template.mark.userMarkPane.leftTop"))) {
            markPosIcon.setIcon(leftTopIcon);
            markOffsetIcon.setIcon(leftTop1Icon);
            nMarkPos = 4;
        }
        else if(e.getItem().toString().equals(markPane.getString("Template.mark.userMarkPane.leftBottom"))) {
            markPosIcon.setIcon(leftBottomIcon);
            markOffsetIcon.setIcon(leftBottom1Icon);
            nMarkPos = 5;
        }
        else if(e.getItem().toString().equals(markPane.getString("Template.mark.userMarkPane.rightTop"))) {
            markPosIcon.setIcon(rightTopIcon);
            markOffsetIcon.setIcon(rightTop1Icon);
            nMarkPos = 6;
        }
        else {
            markPosIcon.setIcon(rightBottomIcon);
            markOffsetIcon.setIcon(rightBottom1Icon);
            nMarkPos = 7;
        }
    }

    void browseBtnAction(ActionEvent e) {

        // The chooser is created once and reused, so later browses open in the directory last
        // used; the first one starts in the working directory.
        if(openFileChooser == null) {
            openFileChooser = new JFileChooser(".");
            openFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            openFileChooser.setMultiSelectionEnabled(false);
        }

        // The approve button is labelled with the string stored under the key Open.
        int nRet = openFileChooser.showDialog(this, markPane.getString("Open"));
        // Cancelling the chooser leaves the file field unchanged; an approved file is stored as an
        // absolute path.
        if(nRet == JFileChooser.APPROVE_OPTION) {
            markFileField.setText(openFileChooser.getSelectedFile().getAbsolutePath());
        }
    }

    void scanBtnAction(ActionEvent e) {

        // Only the file path is required here; the name and offsets are not checked.
        if(markFileField.getText().trim().length() < 1) {
            JOptionPane.showMessageDialog(this,
                                          markPane.getString("Template.mark.userMarkPane.noScanFile"),
                                          markPane.getString("word.warn"),
                                          JOptionPane.WARNING_MESSAGE);
            return;
        }
        // The result of the scan reaches the user only through its warnings and the refreshed size
        // fields.
        scanFile();
    }

//=================================== 内部测试代码 ======================================

    public static void main(String[] args) {

        JFrame frame = new JFrame();
        UserMark userMark = new UserMark();
        // Position 1 makes updateData(false) select the top-right icons.
        userMark.nMarkPos = 1;
        UserMarkPane userMarkPane = new UserMarkPane(null, userMark);
        userMarkPane.updateData(false);
        frame.getContentPane().add(userMarkPane);
        frame.addWindowListener( new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        } );
        frame.pack();
        frame.show();
    }
}
