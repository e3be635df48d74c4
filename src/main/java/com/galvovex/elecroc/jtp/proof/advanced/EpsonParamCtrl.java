/*
 * Builds and drives the advanced settings panel for a family of printer models: ink type and black
 * ink radio buttons, paper input options, media type, suction strength, feed adjustment and print
 * quality. setAdvancedParamToUI loads a saved parameter record and the model's properties into the
 * widgets. It first re-enables the radios, then applies per-model limits, saved selections and
 * list contents. getParamDataFromUI writes the widget states back into the same record as strings.
 * regListeners wires the cross-widget rules, and removeListeners detaches the media source, feed
 * adjustment and quality listeners. The deviceName, adProp and mediaTypeList fields are set while
 * loading and read later by listeners and resetMediaTypeByCoated, so loading has to happen before
 * those run; setColorCorrection locks ink and media controls from a file and checkAdvanParam
 * reports the first out-of-range numeric field.
 */
package com.galvovex.elecroc.jtp.proof.advanced;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.combobox.ToolTipCellRenderer;
import com.galvovex.elecroc.common.widget.field.IntField;
import com.galvovex.elecroc.jtp.proof.ProofParamData;
import com.galvovex.elecroc.jtp.proof.ProofProperties;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.control.ResAssociated;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

public class EpsonParamCtrl extends AdvancedCtrl {
    /**
     * Each annotated widget is also returned by getResComponentMap under its own field name;
     * widgets inside a bordered panel name that panel in topContainer.
     */
    @ResAssociated
    private JPanel inkTypePan = new JPanel();
    @ResAssociated(topContainer = "inkTypePan")
    private JRadioButton pigmentRadioBtn = new JRadioButton();
    @ResAssociated(topContainer = "inkTypePan")
    private JRadioButton dyeRadioBtn = new JRadioButton();

    @ResAssociated
    private JPanel blackInkTypePan = new JPanel();
    @ResAssociated(topContainer = "blackInkTypePan")
    private JRadioButton photokRadioBtn = new JRadioButton();
    @ResAssociated(topContainer = "blackInkTypePan")
    private JRadioButton mattekRadioBtn = new JRadioButton();

    @ResAssociated
    private JPanel paperInTestPan = new JPanel();
    @ResAssociated(topContainer = "paperInTestPan")
    private JLabel mediaSourceLab = new JLabel();
    @ResAssociated(topContainer = "paperInTestPan")
    private JComboBox mediaSourceBox = new JComboBox();
    /**
     * Kept in a field and built only once in regListeners, so removeListeners can detach this
     * exact instance.
     */
    private ActionListener mediaSourceAction;

    @ResAssociated(topContainer = "paperInTestPan")
    private JLabel strengthLab = new JLabel();
    @ResAssociated(topContainer = "paperInTestPan")
    private IntField strengthField = new IntField();
    @ResAssociated(topContainer = "paperInTestPan")
    private JCheckBox autoCutBox = new JCheckBox();
    @ResAssociated(topContainer = "paperInTestPan")
    private JCheckBox biDirectionBox = new JCheckBox();
    @ResAssociated(topContainer = "paperInTestPan")
    private JCheckBox nozzleCheckBox = new JCheckBox();
    @ResAssociated(topContainer = "paperInTestPan")
    private JCheckBox noMarginBox = new JCheckBox();
    @ResAssociated
    private JLabel mediaTypeLab = new JLabel();
    @ResAssociated
    private JComboBox mediaTypeBox = new JComboBox();
    @ResAssociated(topContainer = "paperInTestPan")
    private JLabel bestResultLab = new JLabel();
    @ResAssociated(topContainer = "paperInTestPan")
    private IntField bestResultField = new IntField();
    @ResAssociated(topContainer = "paperInTestPan")
    private JLabel qualityResultLab = new JLabel();
    @ResAssociated(topContainer = "paperInTestPan")
    private JComboBox qualityResultBox = new JComboBox();
    @ResAssociated(topContainer = "paperInTestPan")
    private JComboBox bestResultBox = new JComboBox();

    /**
     * Assigned in setAdvancedParamToUI; the media type listener uses it to turn a display name
     * back into its value, so that listener expects data to have been loaded first.
     */
    EpsonProperties adProp;

    /**
     * Starts as an empty string rather than null, so the equals checks in the listeners work
     * before any data is loaded; setAdvancedParamToUI replaces it on each load.
     */
    private String deviceName = "";

    private static SystemParam param = SystemParam.getInstance();
    /**
     * Two-entry model for bestResultBox: index 0 is the default entry and index 1 the custom
     * entry, and the listener and loader both rely on that order.
     */
    private DefaultComboBoxModel ComboBoxModel = null;

    /**
     * Cached by setAdvancedParamToUI so resetMediaTypeByCoated can rebuild the media box later; it
     * stays null until the first load.
     */
    private ArrayList<String> mediaTypeList;// 媒体类型列表

    public EpsonParamCtrl(Locale locale) {
        initialize(locale);
    }

    private void initialize(Locale locale) {
        // Called before the field limits, borders and renderer below are set, so those settings
        // apply to the assembled widgets.
        assemble(locale);

        // The default/custom labels come from the locale check, not from a resource key.
        if (param.isChineseLocale()) {
            ComboBoxModel = new DefaultComboBoxModel(new String[]{"默认", "自定义"});
        } else {
            ComboBoxModel = new DefaultComboBoxModel(new String[]{"Default", "Custom"});
        }

        // 初始化必须的参数
        strengthField.setMin(0);
        // Default suction range 0 to 51; updateByDevice may set the maximum to 76 or 85 depending
        // on the model.
        strengthField.setMax(51);
        strengthField.setLimitedSupport(false);
        // Hidden from the start, but its state is still loaded and saved like the other check
        // boxes.
        noMarginBox.setVisible(false);

        bestResultField.setMin(0);
        bestResultField.setMax(201);
        bestResultField.setLimitedSupport(false);
        // Starts at 0 and disabled, which matches the default entry that bestResultBox shows
        // first.
        bestResultField.setText("0");
        bestResultField.setEnabled(false);
        bestResultBox.setModel(ComboBoxModel);

        // 添加边框
        inkTypePan.setBorder(new TitledBorder(param.getResourceString("param.ink.inkType")));
        blackInkTypePan.setBorder(new TitledBorder(param.getResourceString("param.ink.bkInkType")));
        paperInTestPan.setBorder(new TitledBorder(param.getResourceString("param.ink.paper")));

        // 下拉选择时以气泡显示所选项的明细提示
        mediaTypeBox.setRenderer(new ToolTipCellRenderer());
    }

    /**
     * Stand-alone demo that opens the panel with the Chinese locale and no loaded data.
     */
    public static void main(String[] args) {
        JFrame frame = new JFrame();
        frame.setSize(500, 400);
        frame.getContentPane().add(new EpsonParamCtrl(Locale.CHINA));

        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                super.windowClosing(e);
                // Closing the window ends the whole JVM, not only the frame.
                System.exit(0);
            }
        });

        frame.setVisible(true);
    }

    @Override
    protected HashMap<String, Component> getResComponentMap() {
        // All 22 annotated widget fields are put in under their own field names, so a lookup by
        // name returns the matching widget.
        HashMap<String, Component> map = new HashMap<String, Component>();
        map.put("inkTypePan", inkTypePan);
        map.put("pigmentRadioBtn", pigmentRadioBtn);
        map.put("dyeRadioBtn", dyeRadioBtn);
        map.put("blackInkTypePan", blackInkTypePan);
        map.put("photokRadioBtn", photokRadioBtn);
        map.put("mattekRadioBtn", mattekRadioBtn);
        map.put("paperInTestPan", paperInTestPan);
        map.put("mediaSourceLab", mediaSourceLab);
        map.put("mediaSourceBox", mediaSourceBox);
        map.put("strengthLab", strengthLab);
        map.put("strengthField", strengthField);
        map.put("autoCutBox", autoCutBox);
        map.put("biDirectionBox", biDirectionBox);
        map.put("nozzleCheckBox", nozzleCheckBox);
        map.put("noMarginBox", noMarginBox);
        map.put("mediaTypeLab", mediaTypeLab);
        map.put("mediaTypeBox", mediaTypeBox);
        map.put("bestResultLab", bestResultLab);
        map.put("bestResultField", bestResultField);
        map.put("qualityResultLab", qualityResultLab);
        map.put("qualityResultBox", qualityResultBox);
        map.put("bestResultBox", bestResultBox);
        return map;
    }

    // 根据机型选择界面配置文件
    @Override
    protected String getUIConfigPath(String deviceName) {
        // Maps a model name to a shared layout name. For example, "9900" is in the first group, so
        // the path ends in _7800.cfg, and "3800C" gives _3800.cfg. Names match exactly, so case
        // differences fall through; an unlisted name leaves str empty and the path ends in an
        // underscore followed by .cfg.
        String str = "";
        if (deviceName.equals("4000") || deviceName.equals("4450") || deviceName.equals("4880")
                || deviceName.equals("4800") || deviceName.equals("7450") || deviceName.equals("7600")
                || deviceName.equals("7710") || deviceName.equals("7700") || deviceName.equals("7800")
                || deviceName.equals("7880") || deviceName.equals("7910") || deviceName.equals("7900")
                || deviceName.equals("7890") || deviceName.equals("9890") || deviceName.equals("9450")
                || deviceName.equals("9600") || deviceName.equals("9710") || deviceName.equals("9700")
                || deviceName.equals("9800") || deviceName.equals("9880") || deviceName.equals("9910")
                || deviceName.equals("9900") || deviceName.equals("11880") || deviceName.equals("4910")
                || deviceName.equals("4900")) {
            str = "7800";
        } else if (deviceName.equals("7400") || deviceName.equals("9400") || deviceName.equals("4400")) {
            str = "7400";
        } else if (deviceName.equals("10600")) {
            str = "10600";
        } else if (deviceName.equals("3800C")) {
            str = "3800";
        } else if (deviceName.equals("2100")) {
            str = "2100";
        } else if (deviceName.equals("2400")) {
            str = "2400";
        } else if (deviceName.equals("1520") || deviceName.equals("3000")
                || deviceName.equals("1290") || deviceName.equals("5500")
                || deviceName.equals("7000") || deviceName.equals("9000")) {
            str = "1520";
        } else if (deviceName.equals("7500") || deviceName.equals("9500")) {
            str = "7500";
        } else if (deviceName.equals("10000") || deviceName.equals("10000CF")) {
            str = "10000";
        } else if (deviceName.equals("1390")) {
            str = "1390";
        }
        return "uicfg/epson/Epson_" + str + ".cfg";
    }

    @Override
    public void getParamDataFromUI(IParamData paramData, IProperties properties) {
        // The casts expect the proof containers to hold this model family's advanced data and
        // properties; any other type throws ClassCastException.
        ProofParamData pd = (ProofParamData) paramData;
        EpsonParamData adPd = (EpsonParamData) pd.getAdvancedParam();
        ProofProperties prop = (ProofProperties) properties;
        EpsonProperties epsProp = (EpsonProperties) prop.getAdvancedProperties();

        // Radio states are saved as fixed strings, which setAdvancedParamToUI later compares
        // exactly.
        adPd.fz_inkType = dyeRadioBtn.isSelected() ? "Dye" : "Pigment";
        adPd.fz_bkInkType = photokRadioBtn.isSelected() ? "Photok" : "MatteK";
        // Source text and index change only when something is selected; with an empty source list
        // the earlier values in the record stay.
        if (mediaSourceBox.getSelectedItem() != null) {
            adPd.fz_mediaSource = mediaSourceBox.getSelectedItem().toString();
            adPd.fz_mediaSourceIndex = String.valueOf(mediaSourceBox.getSelectedIndex());
        }
        adPd.fz_strength = strengthField.getText();
        // A box that is ticked but disabled is saved as false, so auto-cut is stored only while it
        // is allowed.
        adPd.fz_autoCut = autoCutBox.isEnabled() && autoCutBox.isSelected() ? "true" : "false";
        adPd.fz_biDirection = biDirectionBox.isSelected() ? "true" : "false";
        adPd.fz_nozzleCheck = nozzleCheckBox.isSelected() ? "true" : "false";
        adPd.fz_noMargin = noMarginBox.isSelected() ? "true" : "false";
        // Stores the underlying value found from the shown display name, not the display text, and
        // keeps the list index alongside it.
        if (mediaTypeBox.getSelectedItem() != null) {
            adPd.fz_mediaType = epsProp
                    .getValueFromDisplayName(mediaTypeBox.getSelectedItem().toString());
            adPd.fz_mediaTypeIndex = String.valueOf(mediaTypeBox.getSelectedIndex());
        }
        adPd.fz_bestResult = bestResultField.getText();
        // Quality is saved as an index and only while the box is enabled; otherwise the earlier
        // fz_PrintQuality value in the record stays.
        if (qualityResultBox.isEnabled() && qualityResultBox.getSelectedItem() != null) {
            adPd.fz_PrintQuality = String.valueOf(qualityResultBox.getSelectedIndex());
        }
    }

    @Override
    @ImplementsInterface
    public void regListeners() {
        // Built once; later calls reuse the same instance so that removeListeners can remove it.
        if (mediaSourceAction == null) {
            mediaSourceAction = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    String item = mediaSourceBox.getSelectedItem().toString();
                    // Index 0 counts as roll even if its text is different. Models 2400 and 3800C
                    // never allow auto-cut. When auto-cut is not allowed, the tick is also
                    // cleared, so getParamDataFromUI saves false.
                    boolean isRoll = "Roll".equalsIgnoreCase(item) || mediaSourceBox.getSelectedIndex() == 0;
                    boolean noAutoCut = "2400".equals(deviceName) || "3800C".equalsIgnoreCase(deviceName);
                    if (isRoll && !noAutoCut) {
                        autoCutBox.setEnabled(true);
                    } else {
                        autoCutBox.setEnabled(false);
                        autoCutBox.setSelected(false);
                    }
                }
            };
        }
        mediaSourceBox.addActionListener(mediaSourceAction);
        // Selecting dye clears the other three radios and disables the black ink pair; deselecting
        // it selects photok and pigment and enables the pair again.
        dyeRadioBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                boolean b = dyeRadioBtn.isSelected();
                if (b) {
                    photokRadioBtn.setSelected(false);
                    mattekRadioBtn.setSelected(false);
                    pigmentRadioBtn.setSelected(false);
                } else {
                    photokRadioBtn.setSelected(true);
                    pigmentRadioBtn.setSelected(true);
                }
                photokRadioBtn.setEnabled(!b);
                mattekRadioBtn.setEnabled(!b);
            }
        });
        // Pigment and dye are kept opposite each other, and the black ink choice is enabled only
        // while pigment is selected.
        pigmentRadioBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                boolean b = pigmentRadioBtn.isSelected();
                if (b) {
                    dyeRadioBtn.setSelected(false);
                } else {
                    dyeRadioBtn.setSelected(true);
                }
                photokRadioBtn.setEnabled(b);
                mattekRadioBtn.setEnabled(b);
            }
        });
        // Photok and mattek act as a pair: whatever state one takes, the other takes the opposite,
        // here and in the next listener.
        photokRadioBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                boolean b = photokRadioBtn.isSelected();
                if (b) {
                    mattekRadioBtn.setSelected(false);
                } else {
                    mattekRadioBtn.setSelected(true);
                }
            }
        });
        mattekRadioBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                boolean b = mattekRadioBtn.isSelected();
                if (b) {
                    photokRadioBtn.setSelected(false);
                } else {
                    photokRadioBtn.setSelected(true);
                }
            }
        });
        // Same visibility rule used in setAdvancedParamToUI: quality is shown for 7710 or 9710
        // under a Chinese locale and for 7700 or 9700 under an English locale; every other case
        // hides and disables it.
        qualityResultBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                if ((param.isChineseLocale() && deviceName.equals("7710")) ||
                        (param.isEnglishLocale() && deviceName.equals("7700")) ||
                        (param.isChineseLocale() && deviceName.equals("9710")) ||
                        (param.isEnglishLocale() && deviceName.equals("9700"))) {
                    qualityResultBox.setVisible(true);
                    qualityResultLab.setVisible(true);
                    qualityResultBox.setEnabled(true);
                    qualityResultLab.setEnabled(true);

                } else {
                    qualityResultBox.setVisible(false);
                    qualityResultLab.setVisible(false);
                    qualityResultBox.setEnabled(false);
                    qualityResultLab.setEnabled(false);

                }
            }
        });
        // The default entry resets the field to 0 and locks it; the custom entry unlocks it and
        // preloads 122, which is inside both the 0 to 201 range and the 0 to 141 range set for
        // some models.
        bestResultBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (bestResultBox.getSelectedIndex() == 0) {
                    bestResultField.setText("0");
                    bestResultField.setEnabled(false);
                } else {
                    bestResultField.setEnabled(true);
                    bestResultField.setText("122");
                }
            }
        });
        // Keeps the tooltip equal to the chosen media name, since long names may be cut off in the
        // box.
        mediaTypeBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Object item = mediaTypeBox.getSelectedItem();
                if (mediaTypeBox.getSelectedIndex() != -1) {
                    mediaTypeBox.setToolTipText(item == null ? "" : item.toString());
                }
                // 在光面时设置油墨模式
                if (deviceName.equals("7900") || deviceName.equals("9900") || deviceName.equals("7890")
                        || deviceName.equals("9890") || deviceName.equals("4910")) {
                    if (item != null
                            && adProp.getValueFromDisplayName(item.toString()).toLowerCase().contains("photo")) {
                        photokRadioBtn.setSelected(true);
                        mattekRadioBtn.setSelected(false);
                    } else {
                        mattekRadioBtn.setSelected(true);
                        photokRadioBtn.setSelected(false);
                    }
                }
            }
        });

    }

    /**
     * Applies per-model limits in priority order; the first list containing the name, compared
     * ignoring case, applies and returns. For example, "7900" disables the black radios, sets
     * suction to 0 to 85 and the feed maximum to 141. "11880" gets maximum 85 at the top and then
     * matches no list, so its enabled state is left as it was. Names in no list keep whatever
     * limits the field already had.
     */
    private void updateByDevice(String deviceName) {
        if ("11880".equals(deviceName)) {
            strengthField.setMin(0);
            strengthField.setMax(85);
        }
        String[] deviceNameArray = {"7710", "7700", "7910", "7900", "9910", "9900", "7890", "9890", "4910"};
        for (String name : deviceNameArray) {
            if (name.equalsIgnoreCase(deviceName)) {
                photokRadioBtn.setEnabled(false);
                mattekRadioBtn.setEnabled(false);
                strengthField.setMin(0);
                strengthField.setMax(85);
                bestResultField.setMax(141);
                strengthField.setEnabled(true);
                return;
            }
        }
        deviceNameArray = new String[]{"10600", "10000", "10000CF", "9600", "7600", "4000"};
        for (String name : deviceNameArray) {
            if (name.equalsIgnoreCase(deviceName)) {
                strengthField.setMin(0);
                strengthField.setMax(51);
                strengthField.setEnabled(true);
                return;
            }
        }
        deviceNameArray = new String[]{"9880", "9800", "9450", "9400", "7880", "7800", "7450", "7400",
                "4880", "4800", "4450", "4400"};
        for (String name : deviceNameArray) {
            if (name.equalsIgnoreCase(deviceName)) {
                strengthField.setMin(0);
                strengthField.setMax(76);
                strengthField.setEnabled(true);
                return;
            }
        }
        deviceNameArray = new String[]{"9500", "9000", "7500", "7000", "5500", "3800C", "3000", "1520",
                "2400", "2100", "1390", "1290"};
        for (String name : deviceNameArray) {
            if (name.equalsIgnoreCase(deviceName)) {
                // These models have no adjustable suction, so the field is disabled but its range
                // is left unchanged.
                strengthField.setEnabled(false);
                return;
            }
        }
    }

    /**
     * Disables the box for the nine listed models and enables it for all others. For example, with
     * "7000" the first pass enables it and the second pass matches, disables it and returns; a
     * name that is not listed runs all nine passes and ends enabled.
     */
    private void updateResultBox(String deviceName) {
        String[] deviceNameArray = {"9000", "7000", "5500", "3000", "1520", "2400", "2100", "1390", "1290"};
        for (String name : deviceNameArray) {
            if (name.equalsIgnoreCase(deviceName)) {
                bestResultBox.setEnabled(false);
                return;
            }
            bestResultBox.setEnabled(true);
        }
    }

    @Override
    public void setAdvancedParamToUI(IParamData paramData, IProperties properties) {

        ProofParamData pd = (ProofParamData) paramData;
        EpsonParamData adPd = (EpsonParamData) pd.getAdvancedParam();
        ProofProperties prop = (ProofProperties) properties;
        // Kept in a field because the media type listener reads it after loading.
        adProp = (EpsonProperties) prop.getAdvancedProperties();

        deviceName = pd.getAdvancedParam().getDeviceName();

        // All four radios are enabled again first, so locks from a model loaded earlier do not
        // carry over; updateByDevice and setInkModeStatus may then disable some of them.
        pigmentRadioBtn.setEnabled(true);
        dyeRadioBtn.setEnabled(true);
        photokRadioBtn.setEnabled(true);
        mattekRadioBtn.setEnabled(true);

        updateByDevice(deviceName);
        // Values other than these exact strings leave the radios as they were.
        if (adPd.fz_inkType.equals("Dye")) {
            pigmentRadioBtn.setSelected(false);
            dyeRadioBtn.setSelected(true);
        } else if (adPd.fz_inkType.equals("Pigment")) {
            pigmentRadioBtn.setSelected(true);
            dyeRadioBtn.setSelected(false);
        }
        if (adPd.fz_bkInkType.equals("MatteK")) {
            photokRadioBtn.setSelected(false);
            mattekRadioBtn.setSelected(true);
        } else if (adPd.fz_bkInkType.equals("Photok")) {
            photokRadioBtn.setSelected(true);
            mattekRadioBtn.setSelected(false);
        }

        // 输入纸张
        ArrayList<String> mediaSourceList = adProp.getPaperSourceList();
        // Selecting an index below notifies registered action listeners, so mediaSourceAction,
        // once registered, also updates the auto-cut box during loading.
        mediaSourceBox.removeAllItems();
        if (mediaSourceList.size() == 0) {
            mediaSourceLab.setEnabled(false);
            mediaSourceBox.setEnabled(false);
        } else {
            mediaSourceLab.setEnabled(true);
            mediaSourceBox.setEnabled(true);
            Iterator<String> iterator = mediaSourceList.iterator();
            while (iterator.hasNext()) {
                String item = iterator.next();
                // Only the text after the first slash is shown. For example, "a/Roll" is shown as
                // "Roll", and an entry without a slash is shown whole because indexOf returns -1.
                mediaSourceBox.addItem(item.substring(item.indexOf('/') + 1));
            }
            // The saved index has to be numeric and inside the new list, or an exception stops
            // loading here.
            int mediaSourceIndex = Integer.valueOf(adPd.fz_mediaSourceIndex);
            mediaSourceBox.setSelectedIndex(mediaSourceIndex);
        }
        // 打印品质
        ArrayList<String> qualityList = adProp.getQualityList();
        qualityResultBox.removeAllItems();
        Iterator<String> iterator = qualityList.iterator();
        while (iterator.hasNext()) {
            String item = iterator.next();
            qualityResultBox.addItem(item);
        }
        if ((param.isChineseLocale() && deviceName.equals("7710")) ||
                (param.isEnglishLocale() && deviceName.equals("7700")) ||
                (param.isChineseLocale() && deviceName.equals("9710")) ||
                (param.isEnglishLocale() && deviceName.equals("9700"))) {
            qualityResultBox.setVisible(true);
            qualityResultLab.setVisible(true);
            qualityResultBox.setEnabled(true);
            qualityResultLab.setEnabled(true);

        } else {
            qualityResultBox.setVisible(false);
            qualityResultLab.setVisible(false);
            qualityResultBox.setEnabled(false);
            qualityResultLab.setEnabled(false);
        }
        String valueQuality = adPd.fz_PrintQuality;
        // fz_PrintQuality has to parse to a valid index of the quality list even when the box is
        // hidden; -1 clears the selection.
        qualityResultBox.setSelectedIndex(Integer.parseInt(valueQuality));

        // 输出纸张
        mediaTypeList = adProp.getMediaTypeList();
        mediaTypeBox.removeAllItems();
        // A coated proof shows only the coated entry, locked, except for 7910, 9910 and 4910,
        // which get their normal media list.
        if (pd.isCoatedProof() && !deviceName.equals("7910") && !deviceName.equals("9910")
                && !deviceName.equals("4910")) {
            mediaTypeBox.addItem(param.getResourceString("proofjtp.coated"));
            mediaTypeBox.setSelectedIndex(0);
            mediaTypeBox.setEnabled(false);
        } else if (mediaTypeList.size() == 0) {
            mediaTypeLab.setEnabled(false);
            mediaTypeBox.setEnabled(false);
        } else {
            mediaTypeLab.setEnabled(true);
            mediaTypeBox.setEnabled(true);
            Iterator<String> iterator2 = mediaTypeList.iterator();
            while (iterator2.hasNext()) {
                String item = iterator2.next();
                mediaTypeBox.addItem(item.substring(item.indexOf('/') + 1));
            }
            // Selection first tries the display name of the stored value. If that lookup gives an
            // empty string, fz_mediaType is read as an index. NumberFormatException and an
            // out-of-range index both extend IllegalArgumentException, so either one is printed
            // and loading goes on.
            String valueDis = adProp.getDisplayNameFromValue(adPd.fz_mediaType);
            if ("".equals(valueDis)) {
                try {
                    int mediaTypeIndex = Integer.parseInt(adPd.fz_mediaType);
                    if (mediaTypeIndex != -1) {
                        mediaTypeBox.setSelectedIndex(mediaTypeIndex);
                        Object item = mediaTypeBox.getSelectedItem();
                        mediaTypeBox.setToolTipText(item == null ? "" : item.toString());
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            } else {
                mediaTypeBox.setSelectedItem(valueDis);
                mediaTypeBox.setToolTipText(valueDis);
            }
        }
        strengthField.setText(adPd.fz_strength);

        // "0" means the default entry with the field locked; any other text selects the custom
        // entry and unlocks the field.
        bestResultField.setText(adPd.fz_bestResult);
        if (adPd.fz_bestResult.equals("0")) {
            bestResultBox.setSelectedIndex(0);
            bestResultField.setEnabled(false);
        } else {
            bestResultBox.setSelectedIndex(1);
            bestResultField.setEnabled(true);
        }
        biDirectionBox.setSelected(adPd.fz_biDirection.equals("true"));
        // Auto-cut is enabled when the saved source index is 0, the current selection is index 0,
        // or the selected text is "Roll"; with an empty paper source list the selected item is
        // null here and does not count as "Roll".
        boolean isEnabled = ("0".equals(adPd.fz_mediaSourceIndex) || mediaSourceBox.getSelectedIndex() == 0 || "Roll"
                .equalsIgnoreCase(String.valueOf(mediaSourceBox.getSelectedItem())));
        autoCutBox.setEnabled(isEnabled);
        autoCutBox.setSelected(adPd.fz_autoCut.equals("true"));
        nozzleCheckBox.setSelected(adPd.fz_nozzleCheck.equals("true"));
        noMarginBox.setSelected(adPd.fz_noMargin.equals("true"));

        // Runs after the saved ink type is applied, so a model with a single ink mode overrides it
        // and locks the ink radios.
        setInkModeStatus(adProp.getInkModeList());

        // For the one model name checked here, the no-margin option is disabled whatever was
        // saved.
        if (adPd.fz_deviceName.equals("Epson10000")) {
            noMarginBox.setEnabled(false);
        }
        // Runs last, so the feed adjustment box ends in its per-model state after the selections
        // above.
        updateResultBox(deviceName);
    }

    /**
     * @param Coated
     * @功能描述 Coated变更时重新设置MeidaTypeBox下拉框
     */
    public void resetMediaTypeByCoated(int Coated) {
        // Needs mediaTypeList from setAdvancedParamToUI. When Coated is 1, only the locked coated
        // entry is shown, except for the five models listed; this set holds the three excluded in
        // setAdvancedParamToUI plus 7890 and 7900. Any other Coated value rebuilds the full list.
        mediaTypeBox.removeAllItems();
        if (Coated == 1 && !deviceName.equals("7910") && !deviceName.equals("9910") && !deviceName.equals("7890")
                && !deviceName.equals("7900") && !deviceName.equals("4910")) {    // 以上机型不需要对coated进行特殊处理
            mediaTypeBox.addItem(param.getResourceString("proofjtp.coated"));

            mediaTypeBox.setSelectedIndex(0);
            mediaTypeBox.setEnabled(false);

        } else if (mediaTypeList.size() == 0) {
            mediaTypeLab.setEnabled(false);
            mediaTypeBox.setEnabled(false);
        } else {
            mediaTypeLab.setEnabled(true);
            mediaTypeBox.setEnabled(true);
            Iterator<String> iterator2 = mediaTypeList.iterator();
            while (iterator2.hasNext()) {
                String item = iterator2.next();
                mediaTypeBox.addItem(item.substring(item.indexOf('/') + 1));
            }

            // In this branch the first media type is always selected; a saved choice is not
            // restored.
            mediaTypeBox.setSelectedIndex(0);
        }
    }

    /**
     * @param inkMode
     * @功能描述 根据从输出纸张中查询到的油墨模式，设置控件状态
     */
    private void setInkModeStatus(ArrayList<String> inkMode) {
        ArrayList<String> inkModeList = inkMode;
        // Only a one-entry list changes anything. For example, ["Pigment"] selects and locks
        // pigment; an empty list or one with two entries leaves the radios untouched.
        if (inkModeList.size() == 1) {
            if (inkModeList.get(0).toLowerCase().equals("pigment")) {
                pigmentRadioBtn.setSelected(true);
                dyeRadioBtn.setSelected(false);
                pigmentRadioBtn.setEnabled(false);
                dyeRadioBtn.setEnabled(false);
            } else if (inkModeList.get(0).toLowerCase().equals("dye")) {
                dyeRadioBtn.setSelected(true);
                pigmentRadioBtn.setEnabled(false);
                dyeRadioBtn.setEnabled(false);
            }
        }
    }

    @Override
    @ImplementsInterface
    public void removeListeners() {
        mediaSourceBox.removeActionListener(mediaSourceAction);
        UIUtil.removeAllActionListeners(new JComboBox[]{bestResultBox, qualityResultBox});

    }

    @Override
    public void setColorCorrection(INIFileAccessor iniFile) {
        // Section names are matched ignoring case; keys are then read from the returned map as
        // written.
        iniFile.setSectionIgnoreCase(true);
        // The section and the InkType, BlackType and MediaType keys have to exist; a missing key
        // gives null, and the comparisons or parseInt below then throw.
        LinkedHashMap<String, String> paramTable = iniFile.getSection("device parameter");
        String inkType = paramTable.get("InkType");
        String blackType = paramTable.get("BlackType");
        int mediaType = Integer.parseInt(paramTable.get("MediaType"));
        // -1 leaves the pair as it is, 0 selects the first radio and 1 the second; any other value
        // also changes nothing.
        if (!inkType.equals("-1")) {
            if (inkType.equals("0")) {
                pigmentRadioBtn.setSelected(true);
                dyeRadioBtn.setSelected(false);
            } else if (inkType.equals("1")) {
                dyeRadioBtn.setSelected(true);
                pigmentRadioBtn.setSelected(false);
            }
        }
        if (!blackType.equals("-1")) {
            if (blackType.equals("0")) {
                photokRadioBtn.setSelected(true);
                mattekRadioBtn.setSelected(false);
            } else if (blackType.equals("1")) {
                mattekRadioBtn.setSelected(true);
                photokRadioBtn.setSelected(false);
            }
        }

        // -1, 0xff and any value outside the item range keep the current media selection. For
        // example, 3 with five items selects the fourth entry.
        if (mediaType == -1 || mediaType == 0xff || mediaType < 0 || mediaType >= mediaTypeBox.getItemCount()) {
        } else {
            mediaTypeBox.setSelectedIndex(mediaType);
        }
        if (mediaTypeBox.getSelectedIndex() != -1) {
            Object item = mediaTypeBox.getSelectedItem();
            mediaTypeBox.setToolTipText(item == null ? "" : item.toString());
        }
        // Locks ink and media controls so the values from the file stay fixed;
        // resetColorCorrection enables the media box again when the model has media types.
        pigmentRadioBtn.setEnabled(false);
        dyeRadioBtn.setEnabled(false);
        photokRadioBtn.setEnabled(false);
        mattekRadioBtn.setEnabled(false);
        mediaTypeBox.setEnabled(false);
    }

    @Override
    public void resetColorCorrection(ProofParamData pd, ProofProperties prop) {
        // The media box is enabled again only when the properties are of the expected type and
        // list at least one media type.
        if (prop.getAdvancedProperties() instanceof EpsonProperties) {
            ArrayList<String> mediaTypeList = ((EpsonProperties) prop.getAdvancedProperties()).getMediaTypeList();
            if (mediaTypeList != null && mediaTypeList.size() > 0) {
                mediaTypeBox.setEnabled(true);
            }
        }

        configUI(pd.getAdvancedParam().getDeviceName());// 读取参数
        // For 9710, the black ink pair is unlocked and set to photok after the parameters are read
        // again.
        if (pd.getAdvancedParam().getDeviceName().equals("9710")) {
            setInkBkStatus();
        }
    }


    // 9710选择coated纸稿，把油墨状态改为光油ink
    public void setInkBkStatus() {
        photokRadioBtn.setEnabled(true);
        mattekRadioBtn.setEnabled(true);
        photokRadioBtn.setSelected(true);
        mattekRadioBtn.setSelected(false);
    }

    // 控件检测，提示
    @Override
    public boolean checkAdvanParam() {
        // Strength is checked before feed adjustment, and only the first failure is shown. Limits
        // come from getMin and getMax, so they reflect updateByDevice; for example, a 7900 reports
        // 0 and 85.
        if (!strengthField.doValidate()) {
            String msg;
            if (param.isEnglishLocale()) {
                msg = "The value of paper suction must be between " + strengthField.getMin()
                        + " and " + strengthField.getMax() + "!";
            } else {
                // The non-English text is built from a resource prefix plus "min~max" and a fixed
                // closing phrase.
                msg = param.getResourceString("proofjtp.paramError.paperSuction") + strengthField.getMin() + "~"
                        + strengthField.getMax() + "之间!";
            }

            JOptionPane.showMessageDialog(null, msg,
                    param.getString("message.info", "Information"),
                    JOptionPane.WARNING_MESSAGE);
            return false;
        } else if (!bestResultField.doValidate()) {
            String msg;
            if (param.isEnglishLocale()) {
                msg = "The value of feed paper adjustment must be between " + bestResultField.getMin()
                        + " and " + bestResultField.getMax() + "!";
            } else {
                msg = param.getResourceString("proofjtp.paramError.feedPaper") + bestResultField.getMin() + "~"
                        + bestResultField.getMax() + "之间!";
            }
            JOptionPane.showMessageDialog(null, msg,
                    param.getString("message.info", "Information"),
                    JOptionPane.WARNING_MESSAGE);
            return false;
        }
        return true;
    }

}
