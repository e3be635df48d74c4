/*
 * Builds the general tab of the hot-folder job editor. It has a search section (file type, one or
 * more watched folders, a subfolder option), submit conditions (wait time, plate count) and an
 * after-print choice between deleting and moving. setParamDataToUI copies a HotFolder2ParamData
 * into the widgets, and regListeners wires up enabling and the delete/move exclusion. checkParam
 * validates the fields and normalises them in place, and getParamDataFromUI writes the widgets
 * back as strings. Folder lists live in one text field as backslash-terminated paths joined by
 * '|'. checkParam rewrites the path fields, so it is meant to run before getParamDataFromUI reads
 * them.
 */
package com.galvovex.elecroc.jtp.hotfolder2;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.DirectoryChooser;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.common.widget.field.IntField;
import com.galvovex.elecroc.model.control.Control;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.control.ResAssociated;
import com.galvovex.elecroc.model.output.OutputUtil;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class GeneralCtrl extends Control {
    /**
     * Shared SystemParam singleton that supplies the localized border titles, dialog titles and
     * messages used throughout this tab.
     */
    private SystemParam param = SystemParam.getInstance();

    @ResAssociated
    private JPanel searchPane = new JPanel();
    @ResAssociated(topContainer = "searchPane")
    private JLabel nameruleLab = new JLabel();
    @ResAssociated(topContainer = "searchPane")
    private JLabel namerule = new JLabel();
    @ResAssociated(topContainer = "searchPane")
    private JLabel searchTypeLab = new JLabel();
    @ResAssociated(topContainer = "searchPane")
    private JComboBox searchTypeBox = new JComboBox();
    @ResAssociated(topContainer = "searchPane")
    private JLabel pathLab = new JLabel();
    @ResAssociated(topContainer = "searchPane")
    private PathField pathField = new PathField();
    @ResAssociated(topContainer = "searchPane")
    private JButton browserBtn = new JButton();
    @ResAssociated(topContainer = "searchPane")
    private JCheckBox includeSubFolder = new JCheckBox();
    @ResAssociated
    private JPanel submitJobPane = new JPanel();
    @ResAssociated(topContainer = "submitJobPane")
    private JCheckBox waitTime = new JCheckBox();
    @ResAssociated(topContainer = "submitJobPane")
    private IntField exceedTime = new IntField();
    @ResAssociated(topContainer = "submitJobPane")
    private JLabel scend = new JLabel();
    @ResAssociated(topContainer = "submitJobPane")
    private JCheckBox overPlateNumber = new JCheckBox();
    @ResAssociated(topContainer = "submitJobPane")
    private IntField number = new IntField();
    @ResAssociated
    private JPanel afterPrintPane = new JPanel();
    @ResAssociated(topContainer = "afterPrintPane")
    private JRadioButton deleteBtn = new JRadioButton();
    /**
     * Cached so that repeated regListeners calls attach the same listener instance instead of
     * building a new one each time.
     */
    private ActionListener deleteAction;
    @ResAssociated(topContainer = "afterPrintPane")
    private JRadioButton moveBtn = new JRadioButton();
    private ActionListener moveAction;
    @ResAssociated(topContainer = "afterPrintPane")
    private PathField movePath = new PathField();
    @ResAssociated(topContainer = "afterPrintPane")
    private JButton browserBtn2 = new JButton();

    /**
     * Maps each resource key to its widget. Keys equal the field names and the topContainer values
     * above, so renaming a field means updating both places.
     */
    protected HashMap<String, Component> getResComponentMap() {
        HashMap<String, Component> compMap = new HashMap<String, Component>();
        compMap.put("searchPane", searchPane);
        compMap.put("nameruleLab", nameruleLab);
        compMap.put("namerule", namerule);
        compMap.put("searchTypeLab", searchTypeLab);
        compMap.put("searchTypeBox", searchTypeBox);
        compMap.put("pathLab", pathLab);
        compMap.put("pathField", pathField);
        compMap.put("browserBtn", browserBtn);
        compMap.put("includeSubFolder", includeSubFolder);
        compMap.put("submitJobPane", submitJobPane);
        compMap.put("waitTime", waitTime);
        compMap.put("exceedTime", exceedTime);
        compMap.put("scend", scend);
        compMap.put("overPlateNumber", overPlateNumber);
        compMap.put("number", number);
        compMap.put("afterPrintPane", afterPrintPane);
        compMap.put("deleteBtn", deleteBtn);
        compMap.put("moveBtn", moveBtn);
        compMap.put("movePath", movePath);
        compMap.put("browserBtn2", browserBtn2);

        return compMap;
    }

    public static void main(String[] args) {
    }

    public GeneralCtrl(Locale locale) {
        super();
        initialize(locale);
    }

    private void initialize(Locale locale) {

        searchPane.setBorder(new TitledBorder(param.getString("tiff_hfjtp.general.search", "Searching")));
        submitJobPane.setBorder(new TitledBorder(param.getString("tiff_hfjtp.general.submitCondition", "Submit Condition")));
        afterPrintPane.setBorder(new TitledBorder(param.getString("tiff_htjtp.general.process", "Process after Printing")));
        // The wait-time field gets bounds 5 to 3600 and the plate-count field 1 to 10. checkParam
        // calls doValidate on each only while its checkbox is ticked.
        exceedTime.setMax(3600);
        exceedTime.setMin(5);
        number.setMax(10);
        number.setMin(1);
        // Delete is the initial after-print choice, matching the fz_AutoDelete default. The
        // after-print pane starts hidden, yet getParamDataFromUI still reads its radio buttons and
        // move path.
        deleteBtn.setSelected(true);
        afterPrintPane.setVisible(false);

        assemble(locale);
    }

    @ImplementsInterface()
    public void getParamDataFromUI(IParamData paramData) {
        // Flags are written as the strings "true" or "false". fz_UseExternRule and fz_ExternNames
        // are not touched here, so whatever they held is kept.
        HotFolder2ParamData pd = (HotFolder2ParamData) paramData;
        pd.fz_Filter = getTiffType();
        pd.fz_Path = pathField.getText();
        pd.fz_SubDir = includeSubFolder.isSelected() ? "true" : "false";
        pd.fz_OverTimeSub = waitTime.isSelected() ? "true" : "false";
        pd.fz_TimeValue = exceedTime.getText();
        pd.fz_PlateSub = overPlateNumber.isSelected() ? "true" : "false";
        pd.fz_PlateValue = number.getText();
        pd.fz_AutoDelete = deleteBtn.isSelected() ? "true" : "false";
        pd.fz_AutoMove = moveBtn.isSelected() ? "true" : "false";
        pd.fz_AutoMovePath = movePath.getText();
    }

    @ImplementsInterface()
    public void setParamDataToUI(IParamData paramData, IProperties properties) {
        HotFolder2ParamData pd = (HotFolder2ParamData) paramData;
        // getTiffTypeIndex maps an empty or unknown filter to 0 (CommonTiff) and null to -1, which
        // clears the combo selection.
        searchTypeBox.setSelectedIndex(getTiffTypeIndex(pd.fz_Filter));
        includeSubFolder.setSelected((pd.fz_SubDir.equals("true")));
        pathField.setText(pd.fz_Path);

        // setSelected fires no ActionEvent, so the enabled state of each dependent field is set by
        // hand here to match what the checkbox listeners would do.
        boolean b = pd.fz_OverTimeSub.equals("true");
        waitTime.setSelected(b);
        exceedTime.setEnabled(b);
        exceedTime.setText(pd.fz_TimeValue);

        b = pd.fz_PlateSub.equals("true");
        overPlateNumber.setSelected(b);
        number.setEnabled(b);
        number.setText(pd.fz_PlateValue);

        // deleteBtn and moveBtn are set from separate stored flags. The listeners that keep them
        // opposite react only to clicks.
        deleteBtn.setSelected(pd.fz_AutoDelete.equals("true"));
        b = pd.fz_AutoMove.equals("true");
        moveBtn.setSelected(b);
        movePath.setEnabled(b);
        browserBtn2.setEnabled(b);
        // The stored move path is shown only while moving is selected. Otherwise the field is
        // blanked, so no leftover path is written back later.
        if (b)
            movePath.setText(pd.fz_AutoMovePath);

        if (!moveBtn.isSelected()) {
            movePath.setText("");
        }
    }

    @Override
    @ImplementsInterface
    public void regListeners() {
        // The name-rule labels are visible only for index 0, the CommonTiff type.
        searchTypeBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                int index = searchTypeBox.getSelectedIndex();
                nameruleLab.setVisible(index == 0);
                namerule.setVisible(index == 0);
            }
        });

        browserBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                GeneralCtrl.this.browseAction(pathField);
            }
        });

        browserBtn2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                GeneralCtrl.this.browseAction(movePath);
            }
        });

        // Each value field is editable only while its condition checkbox is ticked.
        waitTime.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                boolean b = waitTime.isSelected();
                exceedTime.setEnabled(b);
            }
        });

        overPlateNumber.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                boolean b = overPlateNumber.isSelected();
                number.setEnabled(b);
            }
        });
        // A radio click enables or disables the move path and its browse button. These listeners
        // are added before deleteAction and moveAction below.
        deleteBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                boolean b = deleteBtn.isSelected();
                movePath.setEnabled(!b);
                browserBtn2.setEnabled(!b);
            }
        });
        moveBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                boolean b = moveBtn.isSelected();
                movePath.setEnabled(b);
                browserBtn2.setEnabled(b);
            }
        });
        // After each click these listeners force the other radio button to the opposite state. For
        // example, unticking deleteBtn selects moveBtn, and unticking moveBtn selects deleteBtn.
        if (deleteAction == null) {
            deleteAction = new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    if (deleteBtn.isSelected()) {
                        moveBtn.setSelected(false);
                    } else {
                        moveBtn.setSelected(true);
                    }
                }

            };
        }
        deleteBtn.addActionListener(deleteAction);

        if (moveAction == null) {
            moveAction = new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    if (moveBtn.isSelected()) {
                        deleteBtn.setSelected(false);
                    } else {
                        deleteBtn.setSelected(true);
                    }
                }

            };
        }
        moveBtn.addActionListener(moveAction);
    }

    @ImplementsInterface
    public void removeListeners() {
        // Passes the two browse buttons and the two after-print radio buttons to
        // UIUtil.removeAllActionListeners. deleteAction and moveAction stay cached in their fields
        // for the next regListeners call.
        UIUtil.removeAllActionListeners(new JButton[]{browserBtn, browserBtn2});
        UIUtil.removeAllActionListeners(new JRadioButton[]{moveBtn, deleteBtn});
    }

    /**
     * Opens a folder chooser and appends the picked folder to the field's '|'-separated list. The
     * result is read right after setVisible(true), so the chooser is expected to block until it
     * closes. The pick gets a trailing backslash: D:\in becomes D:\in\, and with C:\a\ already
     * present the text becomes C:\a\|D:\in\. An exact, case-sensitive match with an existing entry
     * shows an error and leaves the field as it was. An empty pick does nothing.
     */
    private void browseAction(JTextField myPathField) {
        DirectoryChooser dir = new DirectoryChooser(param.getResourceString("framework.HotFolderDialog.HotFolderTitle"),
                true, 0, false);

        dir.getPathField().setEditable(false);
        dir.loadFoldList("Root");
        dir.setSize(240, 400);
        UIUtil.setCenterLocation(dir);
        dir.setVisible(true);

        if (dir.getRet()) {
            String str = dir.getPathInfo();
            if (str.length() > 0) {
                if (!str.endsWith("\\"))
                    str = str + "\\";
                boolean existed = false;
                String ps = myPathField.getText();
                // On an empty field, split yields one empty string, which never equals the
                // non-empty pick.
                String[] sa = ps.split("\\|");
                for (String s : sa) {
                    if (s.equals(str)) {
                        existed = true;
                        break;
                    }
                }
                if (!existed) {
                    if (ps == null || ps.equals(""))
                        myPathField.setText(str);
                    else
                        myPathField.setText(ps + "|" + str);
                } else
                    JOptionPane.showMessageDialog(this, param.getResourceString(
                                    "framework.HotFolderDialog.DirIsExist"),
                            param.getResourceString("message.error"), JOptionPane.ERROR_MESSAGE);
            }

        }
    }


    /**
     * Index 0 gives CommonTiff and 1 gives HQTiff. Any other index, including -1 for no selection,
     * gives an empty string.
     */
    private String getTiffType() {
        int i = searchTypeBox.getSelectedIndex();
        switch (i) {
            case 0:
                return "CommonTiff";
            case 1:
                return "HQTiff";
        }
        return "";
    }

    private int getTiffTypeIndex(String type) {
        if (type == null) {
            return -1;
        }
        if (type.equals("CommonTiff")) {
            return 0;
        }
        if (type.equals("HQTiff")) {
            return 1;
        }
        return 0;
    }

    /**
     * Checks in a fixed order and stops at the first failure, showing a warning and returning
     * false. The order is: valid wait time, valid plate count, at least one submit condition,
     * non-blank search path, a move path when moving, every path accepted by OutputUtil.isNetPath,
     * then no loop between watched and move folders. Both path fields are normalised partway
     * through, so the caller sees rewritten text even when a later check fails.
     */
    boolean checkParam() {
        if (waitTime.isSelected() && !exceedTime.doValidate()) {
            JOptionPane.showMessageDialog(this, param.getResourceString("tiff_htjtp.general.exceedTime"), param.getResourceString("message.info"), JOptionPane.WARNING_MESSAGE);
            return false;
        }
        if (overPlateNumber.isSelected() && !number.doValidate()) {
            JOptionPane.showMessageDialog(this, param.getResourceString("tiff_htjtp.general.plateNumber"), param.getResourceString("message.info"), JOptionPane.WARNING_MESSAGE);
            return false;
        }
        if (!waitTime.isSelected() && !overPlateNumber.isSelected()) {
            JOptionPane.showMessageDialog(this, param.getResourceString("tiff_htjtp.general.waitTime"), param.getResourceString("message.info"), JOptionPane.WARNING_MESSAGE);
            return false;
        }

        // Text made only of spaces counts as empty.
        if (pathField.getText().equals("") || pathField.getText().trim().equals("")) {
            JOptionPane.showMessageDialog(this, param.getResourceString("tiff_htjtp.general.searchPath"),
                    param.getResourceString("message.info"), JOptionPane.WARNING_MESSAGE);
            return false;
        }

        // After normalising, every split entry ends with a backslash, which the equalsIgnoreCase
        // comparison below relies on. Empty text stays empty, so the move-path check that follows
        // still catches it.
        normalPathField(pathField);
        normalPathField(movePath);
        if (moveBtn.isSelected()) {
            if (movePath.getText().equals("")) {
                JOptionPane.showMessageDialog(this, param.getString("tiff_htjtp.general.movepath", "  Please input move path!"),
                        param.getResourceString("message.info"), JOptionPane.WARNING_MESSAGE);
                return false;
            }
        }
        // '[|]' is a character class matching the literal pipe separator.
        String[] hfDirs = pathField.getText().split("[|]");
        for (String dir : hfDirs) {
            // Every watched folder must be accepted by OutputUtil.isNetPath. On a failure, focus
            // goes back to the search field.
            if (!OutputUtil.isNetPath(dir)) {
                JOptionPane.showMessageDialog(null,
                        param.getResourceString("output.p2.specifiedPathFormatError"),
                        param.getResourceString("param.AlertTitle"),
                        JOptionPane.WARNING_MESSAGE);
                pathField.requestFocus();
                return false;
            }
        }
        if (moveBtn.isSelected()) {
            movePath.setText(movePath.getText().replace("/", "\\"));
            boolean isIncludeSubDir = includeSubFolder.isSelected();
            String[] moveDirs = movePath.getText().split("[|]");
            for (String dir : moveDirs) {
                if (!OutputUtil.isNetPath(dir)) {
                    JOptionPane.showMessageDialog(null,
                            param.getResourceString("output.p2.specifiedPathFormatError"),
                            param.getResourceString("param.AlertTitle"),
                            JOptionPane.WARNING_MESSAGE);
                    movePath.requestFocus();
                    return false;
                }
            }
            // 防止在包含子目录情况下两个目录是循环关系
            for (String hf : hfDirs) {
                for (String moveDir : moveDirs) {
                    if (moveDir.equalsIgnoreCase(hf)) {		// 目录相同
                        // 这样无论是否包含子目录都会产生循环
                        if (moveDir.equalsIgnoreCase(hf)) {
                            final String message = param.getResourceString(
                                    "tiff_htjtp.general.loop1", new String[]{moveDir});
                            DialogUtil.showWarningDlg(this, message);
                            return false;
                        }
                    } else if (isIncludeSubDir) {	// 否则判断移动路径是否是监控路径的子路径
                        // isSubPath compares segments case-sensitively, unlike the equality test
                        // above. For example, hf D:\in\ and moveDir D:\in\done\ split into [D:,
                        // in] and [D:, in, done], so the move folder lies inside the watched tree
                        // and is rejected.
                        if (isSubPath(hf, moveDir)) {
                            final String message = param.getResourceString(
                                    "tiff_htjtp.general.loop2", new String[]{moveDir});
                            DialogUtil.showWarningDlg(this, message);
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * 规范路径为安装符合需要的字符串
     */
    private void normalPathField(JTextField tf) {
        String content = tf.getText();
        // Null or blank text is returned untouched. Otherwise the whole text is trimmed once; the
        // entries are not trimmed one by one.
        if (content == null || (content = content.trim()).length() == 0) {
            return;
        }
        StringBuffer normalContent = new StringBuffer();
        String[] paths = content.split("[|]");
        // Each entry has forward slashes turned into backslashes and gets a trailing backslash
        // when it lacks one. For example, D:/in|E:\out\ becomes D:\in\|E:\out\.
        for (int i = 0; i < paths.length; i++) {
            normalContent.append(paths[i].replace("/", "\\"));
            if (!paths[i].endsWith("\\")) {
                normalContent.append("\\");
            }
            if (i < paths.length - 1) {
                normalContent.append("|");
            }
        }
        tf.setText(normalContent.toString());
    }

    /**
     * path2指定的路径是否是path1指定的路径的子路径
     */
    private boolean isSubPath(String path1, String path2) {
        // split takes a regex, so four source backslashes match one literal backslash, and
        // trailing empty strings are dropped. path2 must have strictly more segments than path1,
        // so equal paths return false.
        String[] pathNode1 = path1.split("\\\\");
        String[] pathNode2 = path2.split("\\\\");
        if (pathNode2.length <= pathNode1.length) {
            return false;
        }
        for (int i = 0; i < pathNode1.length; i++) {
            if (!pathNode1[i].equals(pathNode2[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * A FilterField that declares *, ", <, > and ? as illegal characters. '|', ':' and '\' are not
     * in the list, so drive paths and multi-folder lists can still be typed.
     */
    public class PathField extends FilterField {
        char[] cs = new char[]{'*', '\"', '<', '>', '?'};

        public PathField() {
            super(true);
            super.setIllegalChars(cs);
        }
    }
}
