/*
 * Provides a Swing panel for the remaining proof options: render intent, retain black with a
 * region value, overprint handling, check line and coated proof mode. setParamDataToUI fills the
 * widgets from a ProofParamData, and getParamDataFromUI writes them back as string flags and
 * indexes. setColorCorrection then reads the colour-correction INI data to decide whether the
 * render-intent combo shows, what it selects and which coated mode applies. setParamDataToUI
 * caches the stored render-intent index, and setColorCorrection restores it while the proxy is
 * loading node parameters, so the load must come first. Once winprint mode is on, the methods that
 * handle render intent leave those controls alone and retain black stays disabled.
 */
package com.galvovex.elecroc.jtp.proof;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.widget.field.IntField;
import com.galvovex.elecroc.jtp.proof.CoatedProof.CoatedProofMode;
import com.galvovex.elecroc.model.control.Control;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.control.ResAssociated;
import com.galvovex.elecroc.model.control.ResTools;
import com.galvovex.elecroc.model.output.ProofDeviceType;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.border.TitledBorder;

public class OtherParamCtrl extends Control {
    @ResAssociated
    private JCheckBox simulatePaperWhite = new JCheckBox();
    /**
     * Both models list the four render intents in the same order, so the index stored in
     * fz_SimulatePaperWhiteItem means the same in either language.
     */
    private JComboBox simulatePaperWhiteComboBox = new JComboBox();
    private JLabel simulatePaperWhiteLbl = new JLabel("呈色意向");
    private DefaultComboBoxModel simulatePaperWhiteModel_zh = new DefaultComboBoxModel(new String[] {
        "知觉优先", "相对色度", "饱和度优先", "绝对色度" });
    private DefaultComboBoxModel simulatePaperWhiteModel_en = new DefaultComboBoxModel(new String[] {
        "Perceptual", "Relative", "Saturation", "Absolute" });

    @ResAssociated
    private JCheckBox retainBlack = new JCheckBox();
    @ResAssociated
    private JLabel regionLab = new JLabel();
    @ResAssociated
    private IntField regionField = new IntField(1, 100, 1);
    @ResAssociated
    private JLabel regionLab2 = new JLabel();
    @ResAssociated
    private JCheckBox userDefineOverprint = new JCheckBox();
    /**
     * Kept in a field so that removeListeners can detach the exact instance that regListeners
     * attached.
     */
    private ActionListener userDefineOverprintAction;
    @ResAssociated
    private JCheckBox checkLine = new JCheckBox();
    @ResAssociated
    private JCheckBox coatedProof = new JCheckBox();
    @ResAssociated
    private JComboBox coatedProofModeBox = new JComboBox();
    @ResAssociated
    private JCheckBox blackSuperimposition = new JCheckBox();
    @ResAssociated
    private JLabel overprintLab = new JLabel();
    @ResAssociated
    private JComboBox overprintBox = new JComboBox();
    /**
     * Type 164 is the only type that can enable the retain-black region fields and it moves the
     * coated-proof row down; type 165 hides the overprint controls and may turn on winprint mode.
     */
    private int jtpType;
	private static SystemParam param = SystemParam.getInstance();
	/**
	 * Attached only by setColorCorrection, in the branch where the INI gives no fixed render
	 * intent, and detached at the start of every setColorCorrection call.
	 */
	private ItemListener simulatePaperWhiteLisener;
	private ProofParamProxy  paramProxy;
	public static String CUSTOM_SIMULATE_PAPER_WHITE_PROPERTY = "simulatePaperWhiteProperTy";
	//从节点参数读取的呈色意向选项序号
	private int simulatePaperWhiteIndexCoach;

    @Override
    protected HashMap<String, Component> getResComponentMap() {
        // The keys are the names under which assemble matches each component to its resources, so
        // renaming a key breaks that link.
        HashMap<String, Component> map = new HashMap<String, Component>();
        map.put("simulatePaperWhiteComboBox", simulatePaperWhiteComboBox);
        map.put("simulatePaperWhiteLbl", simulatePaperWhiteLbl);
        map.put("blackKeep", retainBlack);
        map.put("regionLab", regionLab);
        map.put("regField", regionField);
        map.put("regionLab2", regionLab2);
        map.put("userDefineOverprint", userDefineOverprint);
        map.put("blackSuperimposition", blackSuperimposition);
        map.put("overprintLab", overprintLab);
        map.put("overprintBox", overprintBox);
        map.put("checkLine", checkLine);
        map.put("coatedProof", coatedProof);
        map.put("coatedProofModeBox", coatedProofModeBox);
        return map;
    }

    public static void main(String[] args) {
        ResTools.createRes(OtherParamCtrl.class, "src");
    }

    public OtherParamCtrl(ProofParamProxy paramProxy,int jtpType,Locale locale) {
    	this.paramProxy=paramProxy;
    	this.jtpType = jtpType;
        initialize(locale);
    }

    private void initialize(Locale locale) {
		setBorder(new TitledBorder(param.getResourceString("word.others")));
		assemble(locale);

        coatedProofModeBox.setModel(new DefaultComboBoxModel(new CoatedProofMode[] {
            CoatedProofMode.TONE,
            CoatedProofMode.DETAIL,
            CoatedProofMode.GENERAL
            ,CoatedProofMode.UN_GENERAL
            }));

            // If the locale is neither Chinese nor English, the combo keeps the empty model it was
            // created with.
            if(param.isChineseLocale()){
                simulatePaperWhiteComboBox.setModel(simulatePaperWhiteModel_zh);
            }
            if(param.isEnglishLocale()){
                simulatePaperWhiteComboBox.setModel(simulatePaperWhiteModel_en);
            }

        regionField.setLimitedSupport(false);
        simulatePaperWhiteLisener=new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// JComboBox sends DESELECTED for the old item and SELECTED for the new one, so
				// only the second is forwarded. The old value -1 never equals a valid index 0 to
				// 3, so firePropertyChange always passes the event on.
				if(e.getStateChange()==ItemEvent.SELECTED){
            		int index=simulatePaperWhiteComboBox.getSelectedIndex();
            		firePropertyChange(OtherParamCtrl.CUSTOM_SIMULATE_PAPER_WHITE_PROPERTY, -1, index);
				}
			}
		};
		//第一次默认为不激活
		simulatePaperWhiteLbl.setEnabled(false);
		simulatePaperWhiteComboBox.setEnabled(false);
		
    }

    @ImplementsInterface
    public void getParamDataFromUI(IParamData paramData) {
        // The caller must pass a ProofParamData; any other IParamData fails the cast.
        ProofParamData pd = (ProofParamData) paramData;
        // Stores the index as a decimal string, or "-1" when nothing is selected.
        pd.fz_SimulatePaperWhiteItem = simulatePaperWhiteComboBox.getSelectedIndex() + "";
        boolean isRetainBlack = retainBlack.isSelected();
        pd.fz_RetainBlack = isRetainBlack ? "true" : "false";
        // The region is written only when retain black is on and the field is enabled; otherwise
        // pd keeps whatever region it already held.
        if (isRetainBlack && regionField.isEnabled()) {
            pd.fz_RetainBlackRegion = regionField.getText();
        }

        String value = "";
        boolean b = userDefineOverprint.isSelected();
        pd.fz_UserDefinedOverprintParams = b ? "true" : "false";
        if (b) {
            // Index 0 maps to Disable, 1 to Enable and 2 to DisableBlack, mirroring
            // setParamDataToUI; any other index stores an empty string.
            if (overprintBox.getSelectedIndex() == 0) {
                value = "Disable";
            } else if (overprintBox.getSelectedIndex() == 1) {
                value = "Enable";
            } else if (overprintBox.getSelectedIndex() == 2) {
                value = "DisableBlack";
            }
        } else {
            // Without user-defined overprint, the single black-superimposition checkbox chooses
            // between DisableBlack and Disable.
            value = blackSuperimposition.isSelected() ? "DisableBlack" : "Disable";
        }
        
        
        pd.fz_OverprintParams = value;

        pd.fz_CheckLine = checkLine.isSelected() ? "true" : "false";

        if (!coatedProof.isSelected()) {
            pd.fz_CoatedProof = CoatedProofMode.NONE;
        } else {
            pd.fz_CoatedProof = (CoatedProofMode) coatedProofModeBox.getSelectedItem();
        }
        
        
    }

    /**
     * Set only through setWinprintMode and never cleared inside this class.
     */
    private boolean isWinprintMode = false;
    
    @ImplementsInterface
    public void setParamDataToUI(IParamData paramData, IProperties properties) {
        ProofParamData pd = (ProofParamData) paramData;
        if(!isWinprintMode){
	        simulatePaperWhiteComboBox.setVisible(true);
	        simulatePaperWhiteLbl.setVisible(true);
	        // The stored item must be a numeric string in the range -1 to 3 that setSelectedIndex
	        // accepts for the four-item models.
	        simulatePaperWhiteIndexCoach=new Integer(pd.fz_SimulatePaperWhiteItem);
	        simulatePaperWhiteComboBox.setSelectedIndex(simulatePaperWhiteIndexCoach);
        }
        
        boolean isRetainBlack = pd.fz_RetainBlack.equals("true");
        retainBlack.setSelected(isRetainBlack);
        // The region fields turn on only for type 164, with retain black both enabled and checked.
        // For example, after setColorMode has locked retain black for gray, they stay disabled.
        if (jtpType == 164 && retainBlack.isEnabled()) {
            if (isRetainBlack) {
                regionLab.setEnabled(true);
                regionField.setEnabled(true);
                regionLab2.setEnabled(true);
            } else {
                regionLab.setEnabled(false);
                regionField.setEnabled(false);
                regionLab2.setEnabled(false);
            }
        } else {
            regionLab.setEnabled(false);
            regionField.setEnabled(false);
            regionLab2.setEnabled(false);
        }
        // The region text is loaded even when the field is disabled, so it reappears unchanged if
        // the field is enabled later.
        regionField.setText(pd.fz_RetainBlackRegion);

        // Type 165 hides every overprint control and skips loading the overprint values; a
        // Winprint device from the proxy also switches the panel to winprint mode.
        boolean isPostRip = (jtpType == 165);

        userDefineOverprint.setVisible(!isPostRip);
        blackSuperimposition.setVisible(!isPostRip);
        overprintLab.setVisible(!isPostRip);
        overprintBox.setVisible(!isPostRip);
        if(isPostRip){
        	if(paramProxy.getDeviceType() == ProofDeviceType.Winprint) setWinprintMode(true);
        }else{
            // User-defined overprint shows the label and combo and hides the black-superimposition
            // checkbox; otherwise the reverse holds, matching the listener set up in regListeners.
            boolean b = pd.fz_UserDefinedOverprintParams.equals("true");
            userDefineOverprint.setSelected(b);
            blackSuperimposition.setVisible(!b);
            if (b) {
                // An unrecognised overprint string leaves the combo's current selection in place.
                String s = pd.fz_OverprintParams;
                if (s.equals("Enable")) {
                    overprintBox.setSelectedIndex(1);
                } else if (s.equals("Disable")) {
                    overprintBox.setSelectedIndex(0);
                } else if (s.equals("DisableBlack")) {
                    overprintBox.setSelectedIndex(2);
                }
            } else {
                blackSuperimposition.setSelected(pd.fz_OverprintParams.equals("DisableBlack"));
            }
            overprintLab.setVisible(b);
            overprintBox.setVisible(b);
        }
        checkLine.setSelected(pd.fz_CheckLine.equals("true"));

        // When coated proof is supported, the combo gets the proxy's mode list. The checkbox is
        // ticked only if the proof is both supported and marked coated in pd, and the mode combo
        // is editable only while it is ticked.
        boolean isCoatedProof = paramProxy.isCoatedProof(jtpType);
        if(isCoatedProof) coatedProofModeBox.setModel(new DefaultComboBoxModel(paramProxy.getCoatedProofMode()));
        coatedProof.setVisible(isCoatedProof);
        coatedProofModeBox.setVisible(isCoatedProof);
        coatedProof.setSelected(isCoatedProof && pd.isCoatedProof());
        coatedProofModeBox.setSelectedItem(pd.fz_CoatedProof);
        coatedProofModeBox.setEnabled(coatedProof.isSelected());

        //调整bound
        int y = jtpType == 164 ? 105 : 78;
        Rectangle coatedProofBounds = coatedProof.getBounds();
        Rectangle coatedProofModeBounds = coatedProofModeBox.getBounds();
        // Only the y coordinate changes: 105 for type 164 and 78 otherwise, keeping x, width and
        // height.
        coatedProof.setBounds(coatedProofBounds.x, y, coatedProofBounds.width, coatedProofBounds.height);
        coatedProofModeBox.setBounds(coatedProofModeBounds.x, y, coatedProofModeBounds.width, coatedProofModeBounds.height);
    }

    @Override
    @ImplementsInterface
    public void regListeners() {
        // The overprint listener is built on the first call only, so later calls reuse the same
        // instance.
        if (userDefineOverprintAction == null) {
            userDefineOverprintAction = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    boolean b = userDefineOverprint.isSelected();
                    overprintLab.setVisible(b);
                    overprintBox.setVisible(b);
                    blackSuperimposition.setVisible(!b);
                }
            };
        }
        userDefineOverprint.addActionListener(userDefineOverprintAction);

        retainBlack.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                boolean b = retainBlack.isSelected();
                // Retain black enables the region fields only for type 164; for other types it
                // leaves them as they are.
                if (jtpType == 164) {
                    regionLab.setEnabled(b);
                    regionField.setEnabled(b);
                    regionLab2.setEnabled(b);
                }
            }
        });
        
        coatedProof.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Unchecking resets the mode combo to its first entry before disabling it, and the
                // proxy is told 1 for checked or 0 for unchecked.
                if (!coatedProof.isSelected()) {
                    coatedProofModeBox.setSelectedIndex(0);
                }
                coatedProofModeBox.setEnabled(coatedProof.isSelected());
                int coated=(coatedProof.isSelected()? 1 : 0);
        		paramProxy.setCorrectionByCoatedProof(coated);
            }
        });
        
    }

    @Override
    @ImplementsInterface
    public void removeListeners() {
        userDefineOverprint.removeActionListener(userDefineOverprintAction);
    }

    public boolean checkParam() {
		// When retain black is off or the region field is disabled, validation is skipped
		// and the check passes.
		if (!retainBlack.isSelected() || !regionField.isEnabled()) {
			return true;
		}

        // On failure, a warning dialog with no parent component shows the localized black-reserve
        // error, and false is returned.
        if (!regionField.doValidate()) {
            String message = SystemParam.getInstance().getResourceString(
                    "proofjtp.paramError.blackReserve");
            JOptionPane.showMessageDialog(null, message, param.getString("message.info", "Information"),
                JOptionPane.WARNING_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * Coated mode is taken from the INI only when the checkbox is visible and an accessor is
     * given. It reads CoatedProof and BlackType, each defaulting to 0, with section names matched
     * ignoring case, and parses them against the proxy's mode list.
     */
    public void setColorCorrection(INIFileAccessor iniFile) {
        if (coatedProof.isVisible() && iniFile != null) {
            iniFile.setSectionIgnoreCase(true);
            int coated = iniFile.getInt("General_Infor", "CoatedProof", 0);
            int blackType = iniFile.getInt("device parameter", "BlackType", 0);

            CoatedProofMode coatedProofMode = CoatedProofMode.parse(coated,blackType, paramProxy.getCoatedProofMode());
            coatedProofModeBox.setSelectedItem(coatedProofMode);

            // With the checkbox ticked, the mode combo stays editable only if the INI resolves to
            // NONE, so a mode set in the INI cannot be changed here.
            if(!coatedProof.isSelected()){
            	coatedProofModeBox.setEnabled(false);
            }else{
            	coatedProofModeBox.setEnabled(coatedProofMode == CoatedProofMode.NONE);
            }
        }

        //使用DeviceLink，或同时配置了源和设备颜色数据时，呈色意向才有效
        boolean validatRenderItent = false;
        // A null accessor leaves the render intent treated as not configured.
        boolean useDevicelink = iniFile != null && iniFile.getBoolean("Process parameter", "UseDevicelinkICC", false);
        if(useDevicelink){
            validatRenderItent = true;
        }else if(iniFile != null){
        	String sourceColorData = iniFile.get("Color parameter", "SourceColorData");
            // The pattern \s* matches an empty or whitespace-only string, so "  " counts as
            // missing; both colour data entries must be non-blank for the render intent to apply.
            boolean sourceColorDataIsNull = (sourceColorData == null || sourceColorData.matches("\\s*"))?true:false;
            String deviceColorData = iniFile.get("Color parameter", "DeviceColorData");
            boolean deviceColorDataIsNull = (deviceColorData == null || deviceColorData.matches("\\s*"))?true:false;
            if(!sourceColorDataIsNull && !deviceColorDataIsNull){
                validatRenderItent = true;
            }
        }
        //打样机为电子校样时，rip配置呈色意向不可用
        if(isWinprintMode) return;
        simulatePaperWhiteComboBox.setVisible(validatRenderItent);
        simulatePaperWhiteLbl.setVisible(validatRenderItent);
		// Removing the listener first keeps the reset below from firing a property event, and
		// keeps the later add from stacking a second copy.
		simulatePaperWhiteComboBox.removeItemListener(simulatePaperWhiteLisener);
        if(!validatRenderItent){
        	simulatePaperWhiteComboBox.setSelectedIndex(0);
        	return;
        }
		String renderIntent=iniFile.get("Color parameter","RenderIntent");
		// A non-negative numeric RenderIntent selects that index directly, with the listener still
		// detached; for example "2" selects the third item, Saturation in the English model.
		if(renderIntent != null && !renderIntent.equals("") && Integer.parseInt(renderIntent) >-1 ){
			//颜色配置中指定了呈色意向，直接选中
			int rederItentIndex=Integer.parseInt(renderIntent);
			simulatePaperWhiteComboBox.setEnabled(false);
        	simulatePaperWhiteLbl.setEnabled(false);
			simulatePaperWhiteComboBox.setSelectedIndex(rederItentIndex);
		}else{
			simulatePaperWhiteComboBox.setEnabled(false);
        	simulatePaperWhiteLbl.setEnabled(false);
			// Attached before the selection changes, so picking the cached node index or 0 fires
			// the property event when it differs from the current selection.
			simulatePaperWhiteComboBox.addItemListener(simulatePaperWhiteLisener);
			if(paramProxy.isLoadingNodeParm()){
                        //读取节点配置
				simulatePaperWhiteComboBox.setSelectedIndex(simulatePaperWhiteIndexCoach);
			}else{
				simulatePaperWhiteComboBox.setSelectedIndex(0);
			}
		}
    }

    /**
     * Shows the render-intent controls again with the combo disabled, and re-links the mode
     * combo's enabled state to the coated-proof checkbox; does nothing in winprint mode.
     */
    public void resetColorCorrection(IParamData paramData, IProperties properties) {
    	if(isWinprintMode) return;
        simulatePaperWhiteComboBox.setEnabled(false);
        simulatePaperWhiteComboBox.setVisible(true);
        simulatePaperWhiteLbl.setVisible(true);
        coatedProofModeBox.setEnabled(coatedProof.isSelected());
    }

    public void setColorMode(IParamData paramData, Object colorMode) {
        // Gray mode forces retain black on with region "1" and locks all of it; any other mode
        // restores the values from pd. In that case retain black is re-enabled unless winprint
        // mode is on, and the region fields follow the same type-164 rule as setParamDataToUI.
        if ("Gray".equals(colorMode.toString())) {    //灰度模式
            retainBlack.setSelected(true);
            retainBlack.setEnabled(false);
            regionLab.setEnabled(false);
            regionField.setText("1");
            regionField.setEnabled(false);
            regionLab2.setEnabled(false);
        } else {
            ProofParamData pd = (ProofParamData) paramData;
            boolean b = pd.fz_RetainBlack.equals("true");
            if(!isWinprintMode) retainBlack.setEnabled(true);
            retainBlack.setSelected(b);
            if (jtpType == 164) {
                regionLab.setEnabled(b);
                regionField.setEnabled(b);
                regionLab2.setEnabled(b);
            } else {
                regionLab.setEnabled(false);
                regionField.setEnabled(false);
                regionLab2.setEnabled(false);
            }
            regionField.setText(pd.fz_RetainBlackRegion);
        }
    }


    /**
     * Turning it on disables retain black and hides the render-intent label and combo; turning it
     * off reverses those and clears the flag.
     */
    public void setWinprintMode(boolean iswmode){
    	this.isWinprintMode = iswmode;
    	retainBlack.setEnabled(!iswmode);
    	simulatePaperWhiteLbl.setVisible(!iswmode);
        simulatePaperWhiteComboBox.setVisible(!iswmode);
    }
    
}
