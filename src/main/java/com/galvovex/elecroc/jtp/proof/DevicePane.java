/*
 * Swing pane for the proof device settings: it builds resolution, rotation, copies, exceed-media
 * and quick-proof widgets plus media, page gap, margin, scale and smooth child controls.
 * setParamDataToUI and getParamDataFromUI forward to each child first, then map the pane's own
 * widgets to ProofParamData fields. The shared skipEvent flag mutes the resolution listener while
 * the pane reloads or reselects the resolution list itself, so only user choices reset the media
 * type and advanced params through the proxy. When jtpType is 165 (isPostRip) the quick-proof
 * group is shown and tied to the scale and smooth controls.
 */
package com.galvovex.elecroc.jtp.proof;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.constant.JTConst;
import com.galvovex.elecroc.common.device.DeviceResolution;
import com.galvovex.elecroc.common.util.CalculateUtil;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.combobox.ComboSeparatorsRenderer;
import com.galvovex.elecroc.common.widget.field.IntSpinEditor;
import com.galvovex.elecroc.jtp.jtpparam.outputjtp.ctrl.MarginCtrl;
import com.galvovex.elecroc.jtp.jtpparam.outputjtp.ctrl.ScaleCtrl;
import com.galvovex.elecroc.model.control.Control;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.control.IScaleEvent;
import com.galvovex.elecroc.model.control.ResAssociated;
import com.galvovex.elecroc.model.control.ResTools;
import com.galvovex.elecroc.model.output.ProofDeviceType;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

/**
 * QuartzJTP的Device面板
 */
public class DevicePane extends Control{

    /**
     * The child controls are created in initialize and placed with fixed bounds; the data,
     * listener and check methods of this pane forward to them.
     */
    private ProofMediaCtrl mediaSizeCtrl;//多使用媒体设置面板
    private PageGapCtrl pageGapCtrl;//页间距设置面板
    private MarginCtrl marginCtrl;//边界设置面板
    private ScaleCtrl scaleCtrl;//缩放设置面板
    private SmoothPattern smoothPattern;//调频设置面板

    @ResAssociated
    private JPanel resPane = new JPanel();//分辨率panel
    /**
     * 分辨率机选框
     */
    @ResAssociated(topContainer = "resPane")
    private JComboBox resBox = new JComboBox();
    /**
     * 分辨率标签
     */
    @ResAssociated(topContainer = "resPane")
    private JLabel resLab = new JLabel();


    @ResAssociated
    private JPanel otherPane = new JPanel();//其他panel
    /**
     * 旋转角度标签
     */
    @ResAssociated(topContainer = "otherPane")
    private JLabel rotateLab = new JLabel();
    /**
     * 旋转角度选框
     */
    @ResAssociated(topContainer = "otherPane")
    private JComboBox rotateBox = new JComboBox();
    /**
     * copy标签
     */
    @ResAssociated(topContainer = "otherPane")
    private JLabel copyLab = new JLabel();
    /**
     * copy数目框
     */
    @ResAssociated(topContainer = "otherPane")
    private IntSpinEditor copyCount = new IntSpinEditor();
    @ResAssociated(topContainer = "otherPane")
    private JCheckBox exceedMedia = new JCheckBox();//打印区域超出媒体区域

    @ResAssociated
    private JPanel quickProofPane = new JPanel();//快速校样Panel
    /**
     * 快速校样荐
     */
    @ResAssociated(topContainer = "quickProofPane")
    private JCheckBox quickProofBox = new JCheckBox();//qusrt proof类型选框
    @ResAssociated(topContainer = "quickProofPane")
    private JRadioButton standard = new JRadioButton();
    @ResAssociated(topContainer = "quickProofPane")
    private JRadioButton fine = new JRadioButton();
    /**
     * Created once in regListeners so that removeListeners removes the very instance that was
     * added.
     */
    private ActionListener listener = null;
    /**
     * Compared with 165 in initialize, setParamDataToUI and regListeners to switch on the post-RIP
     * quick-proof behaviour.
     */
    private int jtpType;

    private static SystemParam param = SystemParam.getInstance();

    /**
     * Besides mapping field names to components, this installs the rotate renderer and puts the
     * two quick-proof radio buttons in one ButtonGroup, so selecting one clears the other.
     */
    @Override
    protected HashMap<String, Component> getResComponentMap() {
        HashMap<String, Component> map = new HashMap<String, Component>();
        map.put("resPane", resPane);
        map.put("resBox", resBox);
        map.put("resLab", resLab);
        map.put("otherPane", otherPane);
        map.put("copyLab", copyLab);
        map.put("copyCount", copyCount);
        map.put("rotateLab", rotateLab);
        map.put("rotateBox", rotateBox);
        rotateBox.setRenderer(new ComboSeparatorsRenderer(rotateBox.getRenderer()) {
            @ImplementsInterface
            protected boolean addSeparatorAfter(JList list, Object value, int index) {
                // Rotate items are 0, 90, 180, 270, Auto (see getParamDataFromUI), so separators
                // after index 0 and 3 split them into 0 | 90, 180, 270 | Auto.
                return index == 0 || index == 3;
            }
        });
        map.put("exceedMedia", exceedMedia);
        map.put("quickProofPane", quickProofPane);
        map.put("quickProofBox", quickProofBox);
        map.put("standard", standard);
        map.put("fine", fine);
        ButtonGroup getGroup = new ButtonGroup();
        standard.setOpaque(false);
        fine.setOpaque(false);
        getGroup.add(standard);
        getGroup.add(fine);
        return map;
    }

    /**
     * Calls ResTools.createRes for this class with "src"; no pane is built here.
     */
    public static void main(String[] args) {
        ResTools.createRes(DevicePane.class, "src");
    }

    /**
     * Used by the resolution listener, for the coated proof resolution in getParamDataFromUI and
     * for HP3 advanced params in setParamDataToUI.
     */
    private ProofParamProxy proxy;

    /**
     * 构建device页的视图
     *
     * @param proxy          access to the proof param data
     */
    public DevicePane(ProofParamProxy proxy, Locale locale, int jtpType) {
        this.proxy = proxy;
        this.jtpType = jtpType;
        initialize(proxy, locale, jtpType);
    }

    /**
     * 初始化
     *
     * @param proxy access to the proof param data
     */
    private void initialize(ProofParamProxy proxy, Locale locale, int jtpType) {

        resBox.setRenderer(new ResolutionCellRenderer()); // set the special
        // renderer

        resBoxListener = new ActionListener() {
            // A user change of resolution resets the media type and then applies the advanced
            // params for the chosen item; skipEvent lets the pane's own reloads of the list skip
            // both steps.
            public void actionPerformed(ActionEvent e) {
                if (skipEvent) {
                    return;
                }
                // initialize the mediaType while the resolution changes
                proxy.resetMediaType();
                proxy.setAdvancedParamByResolution((String) resBox.getSelectedItem()); // sets
                // advanced
                // param
            }
        };

        mediaSizeCtrl = new ProofMediaCtrl(proxy, locale, "");
        mediaSizeCtrl.setBounds(10, 245, 290, 122);
        // Media size is limited from 0 to whatever Unit.parseToSaveData2 returns for "30000".
        mediaSizeCtrl.setLimited(0f, (float) Unit.parseToSaveData2(0, "30000"));
        pageGapCtrl = new PageGapCtrl(locale);
        pageGapCtrl.setBounds(310, 245, 350, 96);

        marginCtrl = new MarginCtrl(locale, "proof2");
        marginCtrl.setBounds(310, 10, 350, 100);

        scaleCtrl = new ScaleCtrl(locale, "proof2");
        scaleCtrl.setBounds(10, 115, 290, 125);

        // Page gap, margin and the quick-proof checkbox are usable only while the scale control
        // reports fit page.
        IScaleEvent scaleEvent = new IScaleEvent() {
            public void fitPage(boolean isFit) {
                pageGapCtrl.setEnabled(isFit);
                marginCtrl.setEnabled(isFit);
                quickProofBox.setEnabled(isFit);
            }
        };
        scaleCtrl.setScaleEvent(scaleEvent);

        // /其他(Other)面板
        resPane.setBorder(new TitledBorder(param
                .getResourceString("word.resolution"))); // 边框
        otherPane.setBorder(new TitledBorder(param
                .getResourceString("word.others"))); // 边框
        // Copies range from 1 to 10000; checkCopyNum's default message names the same range.
        copyCount.setMin(1);
        copyCount.setMax(10000);
        copyCount.setLimitedSupport(false);

        smoothPattern = new SmoothPattern(locale);
        smoothPattern.setBorder(new TitledBorder("Smooth"));
        smoothPattern.setBounds(310, 375, 350, 96);

        mediaSizeCtrl.setMarginCtrl(marginCtrl);

        quickProofPane.setBorder(new TitledBorder(param
                .getResourceString("proofjtp.ProofDevicePanel.QuickProof"))); // 边框

        // The quick-proof widgets are always built but shown only in post-RIP mode.
        boolean isPostRip = (jtpType == 165);
        quickProofBox.setVisible(isPostRip);
        standard.setVisible(isPostRip);
        fine.setVisible(isPostRip);
        // The radios follow the checkbox, which starts unselected, so both start disabled.
        standard.setEnabled(quickProofBox.isSelected());
        fine.setEnabled(quickProofBox.isSelected());

        quickProofPane.setVisible(isPostRip);

        UIUtil.addComponents(this,
                new Component[]{mediaSizeCtrl, pageGapCtrl, marginCtrl,
                        scaleCtrl, smoothPattern});

        // assemble runs last, after every component and child control is set up.
        assemble(locale);
    }

    /**
     * Shows each resolution with its space replaced by '*', e.g. "1440 720" as "1440*720", while
     * the item itself keeps the space that getRes_x splits on; selected rows get the ELECROC back
     * colour.
     */
    private class ResolutionCellRenderer extends DefaultListCellRenderer {

        @Override
        public Component getListCellRendererComponent(JList list, Object value,
                                                      int index, boolean isSelected, boolean cellHasFocus) {
            super.getListCellRendererComponent(list, value, index, isSelected,
                    cellHasFocus);

            // modify the text for the model
            setText(value.toString().replace(' ', '*'));

            if (isSelected) {
                setOpaque(true);
                setBackground(JTConst.ELECROC_BACKCOLOR);
            }

            return this;

        }
    }

    /**
     * Built in initialize and attached to resBox in regListeners.
     */
    private ActionListener resBoxListener;

    @Deprecated
    private String getRealResWithCoatedProof() {
        boolean find = false;
        String resX = "";
        String resY = "";
        int count = resBox.getItemCount();
        for (int i = count - 1; i >= 0; --i) {
            String item = (String) resBox.getItemAt(i);
            DeviceResolution resolution = new DeviceResolution(item);
            if (CalculateUtil.approximate(resolution.getResolutionX(), 1440, 0.0001)
                    && CalculateUtil.approximate(resolution.getResolutionY(), 1440, 0.0001)) {
                resX = "1440";
                resY = "1440";
                find = true;
                break;
            }
        }
        for (int i = count - 1; i >= 0 && !find; --i) {
            String item = (String) resBox.getItemAt(i);
            DeviceResolution resolution = new DeviceResolution(item);
            if (CalculateUtil.approximate(resolution.getResolutionX(), 1440, 0.0001)
                    && CalculateUtil.approximate(resolution.getResolutionY(), 720, 0.0001)) {
                resX = "1440";
                resY = "720";
                find = true;
                break;
            }
        }
        if (!find) {
            resX = "1440";
            resY = "1440";
        }
        return resX + " " + resY;
    }

    @ImplementsInterface
    public void getParamDataFromUI(IParamData paramData) {
        // Children fill their own fields first, then this pane writes resolution, rotation,
        // copies, exceed media and quick proof.
        mediaSizeCtrl.getParamDataFromUI(paramData);
        pageGapCtrl.getParamDataFromUI(paramData);
        marginCtrl.getParamDataFromUI(paramData);
        scaleCtrl.getParamDataFromUI(paramData);
        smoothPattern.getParamDataFromUI(paramData);

        // For coated proof the stored resolution comes from the proxy for fz_CoatedProof and the
        // displayed item is kept in fz_DisplyRes; setParamDataToUI selects fz_DisplyRes in that
        // case, so the combo shows the same item after a round trip.
        ProofParamData pd = (ProofParamData) paramData;
        pd.fz_Resolution = resBox.getSelectedItem().toString();
        if (pd.isCoatedProof()) {
            pd.fz_Resolution = proxy.getCoatedProofResolution(pd.fz_CoatedProof);
            pd.fz_DisplyRes = resBox.getSelectedItem().toString();
        } else {
            pd.fz_Resolution = resBox.getSelectedItem().toString();
        }

        // Index maps to angle 0→"0", 1→"90", 2→"180", 3→"270", 4→"Auto"; any other index, such as
        // -1 with nothing selected, leaves fz_RotateAngle as it was.
        int i = rotateBox.getSelectedIndex();
        if (i == 0) {
            pd.fz_RotateAngle = "0";
        } else if (i == 1) {
            pd.fz_RotateAngle = "90";
        } else if (i == 2) {
            pd.fz_RotateAngle = "180";
        } else if (i == 3) {
            pd.fz_RotateAngle = "270";
        } else if (i == 4) {
            pd.fz_RotateAngle = "Auto";
        }

        pd.fz_Copies = copyCount.getValue().toString();
        pd.enableExceedMedia = exceedMedia.isSelected() ? "true" : "false";

        // fz_quickProof is 0 when quick proof is off, 1 for standard and 2 for fine; with the
        // checkbox on but neither radio selected it stays 0.
        int quickProof = 0;
        if (!quickProofBox.isSelected()) {
            quickProof = 0;
        }
        if (quickProofBox.isSelected() && standard.isSelected()) {
            quickProof = 1;
        }
        if (quickProofBox.isSelected() && fine.isSelected()) {
            quickProof = 2;
        }
        pd.fz_quickProof = quickProof;
    }

    @ImplementsInterface
    public void setParamDataToUI(IParamData paramData, IProperties properties) {
        // Children are loaded first; the resolution items come from ProofProperties.getResoList.
        scaleCtrl.setParamDataToUI(paramData, properties);
        marginCtrl.setParamDataToUI(paramData, properties);
        mediaSizeCtrl.setParamDataToUI(paramData, properties);
        pageGapCtrl.setParamDataToUI(paramData, properties);
        smoothPattern.setParamDataToUI(paramData, properties);

        ProofParamData pd = (ProofParamData) paramData;
        ProofProperties prop = (ProofProperties) properties;

        // The items are reloaded and the saved resolution selected with the listener muted, so
        // loading does not reset the media type or the advanced params just set.
        skipEvent = true; // avoid invoke the listener to change the mediatype
        // etc.
        resBox.removeAllItems();
        for (String item : prop.getResoList()) {
            resBox.addItem(item);
        }

        if (pd.isCoatedProof()) {
            resBox.setSelectedItem(pd.fz_DisplyRes);
        } else {
            resBox.setSelectedItem(pd.fz_Resolution);
        }
        skipEvent = false; // notify the listener

        // Re-enables the resolution widgets that setColorCorrection may have disabled; the check
        // below disables resBox again unless fz_ColorCorrection is "default".
        if (!resBox.isEnabled()) {
            resBox.setEnabled(true);
        }
        if (!resLab.isEnabled()) {
            resLab.setEnabled(true);
        }

        if (pd.fz_RotateAngle.equals("0")) {
            rotateBox.setSelectedIndex(0);
        } else if (pd.fz_RotateAngle.equals("90")) {
            rotateBox.setSelectedIndex(1);
        } else if (pd.fz_RotateAngle.equals("180")) {
            rotateBox.setSelectedIndex(2);
        } else if (pd.fz_RotateAngle.equals("270")) {
            rotateBox.setSelectedIndex(3);
        } else if (pd.fz_RotateAngle.equals("Auto")) {
            rotateBox.setSelectedIndex(4);
        }

        if (!pd.fz_ColorCorrection.equals("default")) {
            resBox.setEnabled(false);
        }
        // For HP3 the advanced params are applied for the saved resolution here, because the muted
        // listener skipped that during the reload.
        if (pd.getDeviceType() == ProofDeviceType.HP3) {
            proxy.setAdvancedParamByResolution(pd.fz_Resolution);
        }

        // fz_Copies must hold an integer string; anything else makes Integer.parseInt throw
        // NumberFormatException.
        copyCount.setIntValue(Integer.parseInt(pd.fz_Copies));
        exceedMedia.setSelected(pd.enableExceedMedia.equals("true"));

        // Same 0/1/2 code as getParamDataFromUI: e.g. 2 checks the box, enables both radios and
        // selects fine. The smooth controls are enabled only when the code is 0.
        int quickProof = pd.fz_quickProof;
        quickProofBox.setSelected(quickProof != 0);
        standard.setEnabled(quickProof != 0);
        fine.setEnabled(quickProof != 0);
        standard.setSelected(quickProof == 1);
        fine.setSelected(quickProof == 2);
        // Only in post-RIP mode does quick proof drive the scale control's fit option.
        boolean isPostRip = (jtpType == 165);
        if (isPostRip) {
            scaleCtrl.setEnableFit(quickProofBox.isSelected());
        }
        UIUtil.setAllComponentsEnabled(smoothPattern, quickProof == 0);
    }

    public void focusGained(FocusEvent e) {
        quickProofBox.setSelected(true);
    }

    public void focusLost(FocusEvent e) {
    }

    /**
     * Starts true, so resBoxListener ignores every resolution event until setParamDataToUI or
     * resetColorCorrection sets it false.
     */
    private volatile boolean skipEvent = true;

    @Override
    @ImplementsInterface
    public void regListeners() {
        // Child listeners are registered here and removed again in removeListeners.
        mediaSizeCtrl.regListeners();
        pageGapCtrl.regListeners();
        marginCtrl.regListeners();
        scaleCtrl.regListeners();

        boolean isPostRip = (jtpType == 165);
        // In post-RIP mode each click on the quick-proof checkbox disables the smooth controls
        // while it is checked and updates the radios and the fit option.
        if (isPostRip) {
            if (listener == null) {
                listener = new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        UIUtil.setAllComponentsEnabled(smoothPattern, !quickProofBox.isSelected());
                        setQuickProofStatus(quickProofBox.isSelected());
                    }
                };
            }
            quickProofBox.addActionListener(listener);
        }

        resBox.addActionListener(resBoxListener);
    }

    /**
     * Turning quick proof on selects standard; turning it off keeps the radio selection but
     * disables both, and getParamDataFromUI then writes 0 because the checkbox is off.
     */
    private void setQuickProofStatus(boolean isQuickProof) {
        if (isQuickProof) {
            standard.setSelected(isQuickProof);
        }
        standard.setEnabled(isQuickProof);
        fine.setEnabled(isQuickProof);
        scaleCtrl.setEnableFit(isQuickProof);
    }

    /**
     * Parses the text before the first space of the selected item, e.g. "1440 720" gives 1440; a
     * non-numeric first part throws NumberFormatException.
     */
    public int getRes_x() {
        return new Integer(resBox.getSelectedItem().toString().split(" ")[0]);
    }

    @Override
    @ImplementsInterface
    public void removeListeners() {
        mediaSizeCtrl.removeListeners();
        pageGapCtrl.removeListeners();
        marginCtrl.removeListeners();
        scaleCtrl.removeListeners();
        quickProofBox.removeActionListener(listener);
    }

    /**
     * With an INI file, the resolution from its "device parameter" section (section name matched
     * ignoring case) is selected and the resolution widgets are disabled; with null they are
     * enabled and the selection is left alone. skipEvent is set first so this selection does not
     * reset media type or advanced params.
     */
    public void setColorCorrection(INIFileAccessor iniFile) {
        boolean noIniFile = (iniFile == null);
        if (!noIniFile) {
            skipEvent = true; // avoid invoke the listener of resBox to set the
            // mediaType etc.
            iniFile.setSectionIgnoreCase(true);
            LinkedHashMap<String, String> paramTable = iniFile.getSection("device parameter");
            // Values are parsed as double and truncated, e.g. ResolutionX "720.0" and ResolutionY
            // "360.5" give "720 360", the same "x y" form as the combo items; a missing key makes
            // Double.parseDouble throw.
            int resX = (int) Double.parseDouble(paramTable.get("ResolutionX"));
            int resY = (int) Double.parseDouble(paramTable.get("ResolutionY"));
            String resStr = resX + " " + resY;
            DefaultComboBoxModel model = (DefaultComboBoxModel) resBox
                    .getModel();
            // An exact string match selects the existing item; otherwise the INI resolution is
            // appended to the list and selected.
            int index = -1;
            for (int i = 0; i < model.getSize(); ++i) {
                if (model.getElementAt(i).equals(resStr)) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                resBox.setSelectedIndex(index);
            } else {
                resBox.addItem(resStr);
                resBox.setSelectedItem(resStr);
            }
        }

        // disable the resolution box
        resLab.setEnabled(noIniFile);
        resBox.setEnabled(noIniFile);
        resBox.setEnabled(noIniFile);
    }

    /**
     * Only forwards to the smooth control.
     */
    public void setColorCorrectionTemp(INIFileAccessor iniFile, int jtpType) {
        smoothPattern.setColorCorrectionTemp(iniFile, jtpType);
    }

    /**
     * Undoes setColorCorrection: reloads the list from properties, which drops any item
     * setColorCorrection appended, reselects the saved resolution with the listener muted, then
     * re-enables the widgets and resets the smooth control.
     */
    public void resetColorCorrection(ProofParamData pd, ProofProperties prop) {
        skipEvent = true; // avoid invoke the listener of resBox to set the
        // mediaType etc.
        resBox.removeAllItems();
        for (String item : prop.getResoList()) {
            resBox.addItem(item);
        } // restore the combobox to the original list

        resBox.setSelectedItem(pd.isCoatedProof() ? pd.fz_DisplyRes : pd.fz_Resolution);
        skipEvent = false; // notify the listener of resBox

        // enable the resolution box
        resBox.setEnabled(true);
        resLab.setEnabled(true);
        smoothPattern.resetColorCorrection(pd, prop);
    }

    /**
     * Hides only; the page gap control still takes part in get, set and checkParam.
     */
    public void hidePageGap() {
        pageGapCtrl.setVisible(false);
    }

    public void hideSmooth() {
        smoothPattern.setVisible(false);
    }

    /**
     * Checks run in this order and stop at the first false, so later checks are skipped once one
     * fails.
     */
    public boolean checkParam() {
        if (!pageGapCtrl.checkPageGap()) {
            return false;
        }
        if (!mediaSizeCtrl.checkParam()) {
            return false;
        }
        if (!scaleCtrl.checkParam()) {
            return false;
        }
        if (!marginCtrl.checkParam()) {
            return false;
        }
        if (!checkCopyNum()) {
            return false;
        }
        return true;
    }

    /**
     * Returns true when copyCount validates; otherwise shows a warning dialog with no parent
     * window and returns false.
     */
    public boolean checkCopyNum() {
        if (copyCount.doValidate()) {
            return true;
        }
        JOptionPane.showMessageDialog(null,
                (param.getString("proofjtp.paramError.copyNum", "The copy number must be between 1 and 10000!")),param.getString("message.info", "Information"), JOptionPane.WARNING_MESSAGE);
        return false;
    }
}
