/*
 * Swing controller for the advanced proof settings of a Canon device: paper type, paper source,
 * auto-cut, unidirectional printing and print quality. setAdvancedParamToUI stores a delegate from
 * Cannon2AdvancedPropertyFactory and fills the combos from it and from Cannon2Properties, then
 * selects the saved values; getParamDataFromUI writes the selections back into Canon2ParamData.
 * Choosing a paper type reloads the paper sources and rebuilds the print quality list; choosing a
 * paper source enables auto-cut only for roll sources. Most helpers read delegate, so
 * setAdvancedParamToUI has to run before the listeners or setColorCorrection do real work.
 */
package com.galvovex.elecroc.jtp.proof.advanced;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.combobox.ToolTipCellRenderer;
import com.galvovex.elecroc.jtp.proof.ProofParamData;
import com.galvovex.elecroc.jtp.proof.ProofProperties;
import com.galvovex.elecroc.jtp.proof.advanced.Cannon2AdvancedPropertyFactory.PaperType;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.control.ResAssociated;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class Canon2ParamCtrl extends AdvancedCtrl {

	//介质类型与纸张来源
	@ResAssociated
	private JPanel mediaChoisePan = new JPanel();
	ActionListener rollAction;
		@ResAssociated(topContainer = "mediaChoisePan")
		private JLabel paperTypeLab = new JLabel();
		@ResAssociated(topContainer = "mediaChoisePan")
		private JComboBox paperTypeBox = new JComboBox();
		@ResAssociated(topContainer = "mediaChoisePan")
		private JLabel paperSourcLab = new JLabel();
		@ResAssociated(topContainer = "mediaChoisePan")
		private JComboBox paperSourceBox = new JComboBox();
		
		
	//卷纸
	@ResAssociated
	private JPanel rollChoisePan = new JPanel();
		@ResAssociated(topContainer = "rollChoisePan")
		private JLabel autoCutLab = new JLabel();
		@ResAssociated(topContainer = "rollChoisePan")
		private JComboBox autoCutBox = new JComboBox();

	//单向打印
	@ResAssociated
	private JCheckBox unidirectional = new JCheckBox();
	
	//打印质量
	@ResAssociated
	private JLabel printQualityLab = new JLabel();
	@ResAssociated
	private JComboBox printQualityBox = new JComboBox();

	/**
	 * Print quality options; the index is what Canon2ParamData saves, and loading restores it by
	 * position in values(), so each index must equal its ordinal (NORMAL 0, HIGHT 1).
	 */
	public static enum PrintQulity{
		NORMAL(0), HIGHT(1);
		private int index;
		public int getIndex() {
			return index;
		}
		private PrintQulity(int index) {
			this.index = index;
		}
		
		/**
		 * Localized label shown in printQualityBox, with an English fallback when the resource key
		 * is absent.
		 */
		public String toString(){
			switch (this) {
			case NORMAL:
				return param.getString("proofjtp.canonIPF.normal", "Normal");
			case HIGHT:
				return param.getString("proofjtp.canonIPF.high", "High");
			default:
				return null;
			}
		}
	}
	/**
	 * Supplies paper types per horizontal resolution and paper sources per paper type; null until
	 * setAdvancedParamToUI assigns it.
	 */
	private Cannon2AdvancedPropertyFactory.Canon2AdvancedProperty delegate;
	/**
	 * Last paper-source list loaded into paperSourceBox; updatePaperSource compares against it to
	 * skip a rebuild that would drop the current source selection.
	 */
	private List<String> oldPaperTypes;

	private static SystemParam param = SystemParam.getInstance();
    
    public Canon2ParamCtrl(Locale locale){
    	initialize(locale);
    }
    
	/**
	 * Reads MediaType from the "device parameter" section, with section names matched
	 * case-insensitively; -1 (key missing) or 255 leaves the paper type free to choose, while an
	 * index inside the list for the resolution locks the combo to that type. For example,
	 * MediaType 2 with five types at that resolution selects the third item and disables the box;
	 * any other value leaves the box unchanged.
	 */
	@Override
    public void setColorCorrection(INIFileAccessor iniFile){
		iniFile.setSectionIgnoreCase(true);
		int mediaType = iniFile.getInt("device parameter", "MediaType", -1);
		LinkedHashMap<String, String> paramTable = iniFile.getSection("device parameter");
		// ResolutionX is parsed as a double and truncated, so "720.0" gives 720, the resolution
		// the paper type list is built for.
		int resX = (int)Double.parseDouble(paramTable.get("ResolutionX"));
		if(mediaType == -1 || mediaType == 255){
			paperTypeBox.setEnabled(true);
		}else if(mediaType >= 0 && mediaType < delegate.getPaperTypes(resX).size()){
			resetPaperTypeBoxd(resX);
			paperTypeBox.setSelectedIndex(mediaType);
			paperTypeBox.setEnabled(false);
		}

    }

	public void initialize(Locale locale) {
		assemble(locale);
		
		mediaChoisePan.setBorder(new TitledBorder(param.getResourceString("proofjtp.Canon2.mediaChoise")));
		rollChoisePan.setBorder(new TitledBorder(param.getResourceString("proofjtp.Canon2.rollChoise")));
		
		// The paper-type listener is attached once here, while the paper-source listener is only
		// created here and attached in regListeners.
		paperTypeBox.addItemListener(paperTypeBoxItemListener   = new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
		        if(e.getStateChange() == ItemEvent.SELECTED) {
		        	updatePaperSource();
		        	// The print quality is kept across the rebuild so it survives when the new
		        	// paper type also supports it; otherwise NORMAL is tried.
		        	Object printQuality = printQualityBox.getSelectedItem();
		        	updateprintQualityBoxList();
		        	printQualityBox.setSelectedItem(printQuality);
		        	if(printQualityBox.getSelectedItem() == null){
		        		printQualityBox.setSelectedItem(PrintQulity.NORMAL);
		        	}
		        	paperTypeBox.setToolTipText(paperTypeBox.getSelectedItem() == null ? "" : paperTypeBox.getSelectedItem().toString());
		        }
			}
		});
		
		
		// 在 regListeners 中注册
		paperSourceBoxItemListener   = new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				updateAutoCut();
			}
		};
		//打印质量方式
		PrintQulity[] pq = PrintQulity.values();
		for(PrintQulity p: pq){
			printQualityBox.addItem(p);
		}
		
		paperTypeBox.setRenderer(new ToolTipCellRenderer());
		autoCutBox.setRenderer(new ToolTipCellRenderer());
		paperSourceBox.setRenderer(new ToolTipCellRenderer());
    }
    
    private ItemListener paperSourceBoxItemListener ;
	private ItemListener paperTypeBoxItemListener;
	
	/**
	 * Maps the displayed source back to its resource name through delegate; a name starting with
	 * "roll" in any case, e.g. "Roll1", enables auto-cut, anything else or null disables it and
	 * resets it to the first entry. The tooltip shows that resource name.
	 */
	private void updateAutoCut() {
		String name = delegate.getPaperResourceName((String)paperSourceBox.getSelectedItem());
		boolean isRoll = name != null	&& name.matches("^(?i)roll.*");
		autoCutBox.setEnabled(isRoll);
		if(!isRoll && autoCutBox.getItemCount() > 0) autoCutBox.setSelectedIndex(0);
		paperSourceBox.setToolTipText(name);
	}

	/**
	 * Only undoes the lock setColorCorrection may have put on the paper type combo.
	 */
	@Override
	public void resetColorCorrection(ProofParamData pd, ProofProperties p) {
		paperTypeBox.setEnabled(true);
	}

	@Override
	protected HashMap<String, Component> getResComponentMap() {
		// Keys equal the field names of the @ResAssociated components, one entry per component.
		HashMap<String, Component> map = new HashMap<String, Component>(14);

		map.put("mediaChoisePan", mediaChoisePan);
			map.put("paperTypeLab", paperTypeLab);
			map.put("paperTypeBox", paperTypeBox);
			map.put("paperSourcLab", paperSourcLab);
			map.put("paperSourceBox", paperSourceBox);
		
		map.put("rollChoisePan", rollChoisePan);
			map.put("autoCutLab", autoCutLab);
			map.put("autoCutBox", autoCutBox);
		
		map.put("unidirectional", unidirectional);

		map.put("printQualityLab", printQualityLab);
		map.put("printQualityBox", printQualityBox);

		return map;
	}

	/**
	 * No device-specific UI config path is used.
	 */
	@Override
	protected String getUIConfigPath(String deviceName) {
		return "";
	}

	/**
	 * The paper-source listener is attached here and detached in removeListeners; the auto-cut
	 * listener keeps the tooltip in step with the selection.
	 */
	@ImplementsInterface
	@Override
	public void regListeners() {
		paperSourceBox.addItemListener(paperSourceBoxItemListener);
		autoCutBox.addItemListener(new ItemListener(){
			@ImplementsInterface
			public void itemStateChanged(ItemEvent e) {
				Object item = autoCutBox.getSelectedItem();
				autoCutBox.setToolTipText(item == null ? "" : item.toString());
			}
			
		});
	}

	/**
	 * Order matters: delegate is set before the paper types are filled, the paper type is chosen
	 * before sources and qualities because those lists depend on it, and the print quality list is
	 * rebuilt for the final paper type before the saved quality is selected.
	 */
	@Override
	public void setAdvancedParamToUI(IParamData paramData,
			IProperties properties) {
		ProofParamData pd = (ProofParamData) paramData;
		Canon2ParamData adPd = (Canon2ParamData) pd.getAdvancedParam();
		
		ProofProperties prop = (ProofProperties) properties;
		Cannon2Properties adProp = (Cannon2Properties) prop.getAdvancedProperties();
		// The first whitespace-separated token of the resolution is the horizontal one, e.g. "720
		// 1440" gives 720.
		int res_x = new Integer(pd.fz_Resolution.split("\\s")[0]); //横向分辨率
		
		List<String> paperTypeList = adProp.getPaperTypeList();
		
		delegate = Cannon2AdvancedPropertyFactory.getInstance(adPd.fz_deviceName, adProp);
		if(paperTypeList != null){
			paperTypeLab.setEnabled(true);
			paperTypeBox.setEnabled(true);
			resetPaperTypeBoxd(res_x);
			boolean flag = false;
			Cannon2AdvancedPropertyFactory.PaperType type ;
			// Matches on the stored media type index rather than list position, because the list
			// for this resolution may not hold every type; falls back to the first item.
			for(int i = 0; i < paperTypeBox.getItemCount(); i++){
				type = (PaperType) paperTypeBox.getItemAt(i);
				if(type.getIndex() == adPd.fz_MediaTypeIndex){
					paperTypeBox.setSelectedIndex(i);
					flag = true;
					break;
				}
			}
			if(!flag && paperTypeBox.getItemCount() > 0) paperTypeBox.setSelectedIndex(0);
		}else{
			paperTypeLab.setEnabled(false);
			paperTypeBox.setEnabled(false);
		}

		// paperSourceBox is enabled only when the last updatePaperSource found sources for the
		// paper type; the saved source is a list position.
		if(paperSourceBox.isEnabled()) {
			updatePaperSource();
			paperSourceBox.setSelectedIndex(adPd.fz_PaperSource);
		}
		
		
		ArrayList<String> autoCutList = adProp.getAutoCutList();
		autoCutBox.removeAllItems();
		if(autoCutList == null){
			autoCutLab.setEnabled(false);
			autoCutBox.setEnabled(false);
		}else{
			autoCutLab.setEnabled(true);
			for(String item: autoCutList){
				// Entries have the form "value/display"; text after the first '/' is shown, e.g.
				// "1/Yes" shows "Yes", and an entry without '/' is shown whole.
				autoCutBox.addItem(item.substring(item.indexOf('/') + 1)); //只显示“/”之后的部分
			}
			// The saved value is turned back into its display text so the matching entry can be
			// selected.
			String valueDis = adProp.getDisplayNameFromValue(adPd.fz_AutoCut, "autoCut");
			autoCutBox.setSelectedItem(valueDis);
		}
		updateAutoCut();
		
		// Only the exact string "true" checks the box.
		unidirectional.setSelected("true".equals(adPd.fz_Unidirection));
		
		updateprintQualityBoxList();
		printQualityBox.setSelectedItem(adPd.fz_printQuality);
		Object item = autoCutBox.getSelectedItem();
		autoCutBox.setToolTipText(item == null ? "" : item.toString());
		item = paperTypeBox.getSelectedItem();
		paperTypeBox.setToolTipText(item == null ? "" : item.toString());
	
	}

	/**
	 * Clears the list and refills it with the qualities the selected paper type supports; it stays
	 * empty when no paper type is selected.
	 */
	private void updateprintQualityBoxList() {
		printQualityBox.removeAllItems();
		PaperType paperType = (PaperType) paperTypeBox.getSelectedItem();
		if(paperType == null) return;
		PrintQulity[] pqs = paperType.getPrintQulitySupported();
		for(PrintQulity pq: pqs){
			printQualityBox.addItem(pq);
		}
	}

	@ImplementsInterface
	@Override
	public void removeListeners() {
		paperSourceBox.removeItemListener(paperSourceBoxItemListener);
	}

	/**
	 * Rebuilds the paper types for res_x with the item listeners detached, so filling the list
	 * does not run the paper-type cascade for each item. The previous selection is restored by
	 * display text, else the first item; that selection happens with listeners back, so a changed
	 * item reloads sources and qualities once. Does nothing while delegate is null.
	 */
	public void resetPaperTypeBoxd(int res_x){
		if(delegate != null){
			String tmp = paperTypeBox.getSelectedItem() == null ? null :paperTypeBox.getSelectedItem().toString();
			ItemListener ls[] = paperTypeBox.getItemListeners();
			UIUtil.removeAllItemListeners(new JComboBox[]{paperTypeBox});
			paperTypeBox.removeAllItems();
			PaperType type;
			List<PaperType> paperTypes = delegate.getPaperTypes(res_x);
			for(Iterator<PaperType> itr = paperTypes.iterator(); itr.hasNext();){
				type = itr.next();
				paperTypeBox.addItem(type );
			}
			UIUtil.addAllItemListeners(paperTypeBox, ls);
			
			boolean exsit = false;
			if(tmp != null){
				for(int i = 0; i < paperTypeBox.getItemCount(); i++){
						if(paperTypeBox.getItemAt(i).toString().equals(tmp)){
							paperTypeBox.setSelectedIndex(i);
							exsit = true;
							break;
					}
				}
			}
			if(! exsit && paperTypeBox.getItemCount() > 0) paperTypeBox.setSelectedIndex(0);
		}
	}
	/**
	 * Loads the sources of the selected paper type by its index; an unchanged list returns early
	 * so the chosen source stays, and a null list disables the source controls.
	 */
	private void updatePaperSource(){
		PaperType paperType = (PaperType) paperTypeBox.getSelectedItem();
		List<String> paperSourceList = delegate.getPaperResource(paperType.getIndex());
		if(paperSourceList != null && oldPaperTypes != null && paperSourceList.equals(oldPaperTypes))
			return;
		paperSourceBox.removeAllItems();
		if(paperSourceList == null){
			paperSourcLab.setEnabled(false);
			paperSourceBox.setEnabled(false);
		}else{
			paperSourcLab.setEnabled(true);
			paperSourceBox.setEnabled(true);
			for(String s : paperSourceList){
				paperSourceBox.addItem(s.substring(s.indexOf('/') + 1));
			}
		}
		oldPaperTypes = paperSourceList;
	}
	
	/**
	 * The paper type is saved twice, as its value looked up from the display name under
	 * "mediaType" and as its index; the paper source is saved as a list position, which
	 * setAdvancedParamToUI selects directly. A paper type and an auto-cut entry must be selected.
	 */
	@Override
	public void getParamDataFromUI(IParamData paramData,
			IProperties properties) {
		
		ProofParamData pd = (ProofParamData) paramData;
		Canon2ParamData adPd = (Canon2ParamData) pd.getAdvancedParam();
		ProofProperties prop = (ProofProperties) properties;
		Cannon2Properties cannonProp = (Cannon2Properties) prop.getAdvancedProperties();
		String valueDis = paperTypeBox.getSelectedItem().toString();
		adPd.fz_PaperType = cannonProp.getValueFromDisplayName(valueDis, "mediaType");
		PaperType paperType = (PaperType) paperTypeBox.getSelectedItem();
	
		adPd.fz_MediaTypeIndex = paperType.getIndex();
		
		adPd.fz_PaperSource = paperSourceBox.getSelectedIndex();
		
		valueDis = autoCutBox.getSelectedItem().toString();
		adPd.fz_AutoCut = cannonProp.getValueFromDisplayName(valueDis, "autoCut");
		
		// Saved as "true" only when the box is both enabled and checked.
		adPd.fz_Unidirection = unidirectional.isEnabled() && unidirectional.isSelected() ? "true" : "false";
		adPd.fz_printQuality = (PrintQulity) printQualityBox.getSelectedItem();
	}

	/**
	 * No validation is done on these settings.
	 */
	@Override
	public boolean checkAdvanParam() {
		return true;
	}
}
