/*
 * Lets the user choose, for each of the C, M, Y and K plates, a substitute colour from a combo box
 * that lists the four process colours first and then the custom spot colours of a spot catalog.
 * setParamDataToUI reloads the lists from the stored spot table and selects the stored names, and
 * getParamDataFromUI writes the selections back as colour names. While listeners are registered,
 * each selection change refreshes that box's tooltip and fires the ReplaceWithSpotColor property,
 * telling whether any plate uses a spot colour. checkParam rejects two plates mapped to the same
 * process colour.
 */
package com.galvovex.elecroc.jtp.proof;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.combobox.ToolTipCellRenderer;
import com.galvovex.elecroc.manager.proof.spot.ProofSpot;
import com.galvovex.elecroc.manager.proof.spot.ProofSpotCatalogData;
import com.galvovex.elecroc.manager.proof.spot.ProofSpotDataManager;
import com.galvovex.elecroc.model.control.Control;
import com.galvovex.elecroc.model.control.ICheckableParam;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.control.ResAssociated;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.border.TitledBorder;

public class PlateSubsCtrl extends Control implements ICheckableParam {

	/**
	 * Property name fired by the selection listener with a Boolean new value.
	 */
	public static String ReplaceWithSpotColor = "ReplaceWithSpotColor";
	
	@ResAssociated
	private JLabel cLab = new JLabel();
	@ResAssociated
	private JComboBox cBox = new JComboBox();
	@ResAssociated
	private JLabel mLab = new JLabel();
	@ResAssociated
	private JComboBox mBox = new JComboBox();
	@ResAssociated
	private JLabel yLab = new JLabel();
	@ResAssociated
	private JComboBox yBox = new JComboBox();
	@ResAssociated
	private JLabel kLab = new JLabel();
	@ResAssociated
	private JComboBox kBox = new JComboBox();
	
	private ActionListener userDefineCMYKAction;
	
	private SystemParam param = SystemParam.getInstance();
	
	private String[] colors = {"Cyan" ,"Magenta" ,"Yellow" ,"Black"};
	
	/**
	 * Keys spell the field names of the annotated components.
	 */
	@Override
	protected HashMap<String, Component> getResComponentMap() {
		HashMap<String, Component> map = new HashMap<String, Component>();

		map.put("cLab", cLab);
		map.put("cBox", cBox);
		map.put("mLab", mLab);
		map.put("mBox", mBox);
		map.put("yLab", yLab);
		map.put("yBox", yBox);
		map.put("kLab", kLab);
		map.put("kBox", kBox);
		return map;
	}
	

	public static void main(String[] args) {

	}
	public PlateSubsCtrl(Locale locale){
		initialize(locale);
	}
	
	private void initialize(Locale locale) {
		this.setBorder(new TitledBorder(param.getResourceString("proofjtp.ProofColorPanel.plateSubs")));
		assemble(locale);
		ToolTipCellRenderer toolTip = new ToolTipCellRenderer();
		cBox.setRenderer(toolTip);
		mBox.setRenderer(toolTip);
		yBox.setRenderer(toolTip);
		kBox.setRenderer(toolTip);
	}
	
	@Override
	public void setEnabled(boolean b) {
		// Disabling the control also disables each label and box individually.
		super.setEnabled(b);
		cBox.setEnabled(b);
		mBox.setEnabled(b);
		yBox.setEnabled(b);
		kBox.setEnabled(b);
		cLab.setEnabled(b);
		mLab.setEnabled(b);
		yLab.setEnabled(b);
		kLab.setEnabled(b);
	}

	@Override
	public void getParamDataFromUI(IParamData paramData) {
		ProofParamData pd = (ProofParamData)paramData;
		pd.fz_subsColorC = getColorParam(cBox);
		pd.fz_subsColorM = getColorParam(mBox);
		pd.fz_subsColorY = getColorParam(yBox);
		pd.fz_subsColorK = getColorParam(kBox);
	}

	@Override
	public void regListeners() {
		// Created once, so removeListeners detaches the same instance; each call still adds it to
		// all four boxes again, so calls should pair with removeListeners.
		if(userDefineCMYKAction == null){
			userDefineCMYKAction = new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					Object item = ((JComboBox)e.getSource()).getSelectedItem();
					((JComboBox)e.getSource()).setToolTipText(item == null?"":item.toString());
					int csi = cBox.getSelectedIndex();
					int msi = mBox.getSelectedIndex();
					int ysi = yBox.getSelectedIndex();
					int ksi = kBox.getSelectedIndex();
					// Indices 0 to 3 are the process colours, so an index of 4 or more means a
					// spot colour; with a null old value the event fires even when the state has
					// not changed. If no box holds a spot colour and one has no selection (-1),
					// nothing fires.
					if(csi >= 4 || msi >= 4 || ysi >= 4 || ksi >= 4){
						firePropertyChange(ReplaceWithSpotColor, null, true);
					} else if(csi >= 0 && msi >= 0 && ysi >= 0 && ksi >= 0){
						firePropertyChange(ReplaceWithSpotColor, null, false);
					}
				}
			};
		}
		cBox.addActionListener(userDefineCMYKAction);
		mBox.addActionListener(userDefineCMYKAction);
		yBox.addActionListener(userDefineCMYKAction);
		kBox.addActionListener(userDefineCMYKAction);
	}

	@Override
	public void removeListeners() {
		cBox.removeActionListener(userDefineCMYKAction);
		mBox.removeActionListener(userDefineCMYKAction);
		yBox.removeActionListener(userDefineCMYKAction);
		kBox.removeActionListener(userDefineCMYKAction);
	}

	@Override
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		ProofParamData pd = (ProofParamData)paramData;
		// Loading the spot table first puts the custom names in the boxes so setColorParam can
		// select them by name.
		loadCustomSpot(pd.fz_SpotTable);
		setColorParam(pd.fz_subsColorC,cBox);
		setColorParam(pd.fz_subsColorM,mBox);
		setColorParam(pd.fz_subsColorY,yBox);
		setColorParam(pd.fz_subsColorK,kBox);
		String itemC = cBox.getSelectedItem().toString();
		String itemM = mBox.getSelectedItem().toString();
		String itemY = yBox.getSelectedItem().toString();
		String itemK = kBox.getSelectedItem().toString();
		cBox.setToolTipText(itemC == null?"":itemC);
		mBox.setToolTipText(itemM == null?"":itemM);
		yBox.setToolTipText(itemY == null?"":itemY);
		kBox.setToolTipText(itemK == null?"":itemK);
	}

	/**
	 * 载入自定义专色的Spot Color表
	 * */
	public void loadCustomSpot(String spotTable){
		// A null or empty table name, or a table that fails to load, falls back to "Default"; a
		// failure there is only printed.
		if (spotTable != null && !"".equals(spotTable)) {
			try {
				this.loadCustomSpotNew(spotTable);
			} catch (Exception e) {
				try {
					this.loadCustomSpotNew("Default");
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		} else {
			try {
				this.loadCustomSpotNew("Default");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void loadCustomSpotNew(String spotTable) throws Exception{
		
		// Each box is rebuilt and then set to the identity mapping, cyan plate to Cyan and so on,
		// before any stored selection is applied.
		setSpotNameBoxData(spotTable, cBox);
		cBox.setSelectedIndex(0);
		setSpotNameBoxData(spotTable, mBox);
		mBox.setSelectedIndex(1);
		setSpotNameBoxData(spotTable, yBox);
		yBox.setSelectedIndex(2);
		setSpotNameBoxData(spotTable, kBox);
		kBox.setSelectedIndex(3);
	}
	
	private void setSpotNameBoxData(String spotTable, JComboBox box) throws Exception {
		box.removeAllItems();
		// The four process names always occupy indices 0 to 3, which getColorParam, setColorParam,
		// checkParam and the listener rely on.
		for(int i = 0; i < 4; i ++){
			box.addItem(colors[i]);
		}
		ProofSpotCatalogData data = ProofSpotDataManager.getCatalogData(spotTable);
		// With no catalog for the table, the box offers only the four process colours.
		if(data == null){
			return;
		}
		for(ProofSpot ps : data.getCustomSpotList()){
			box.addItem(ps.getSpotName());
		}
	}
	
	/**
	 * 从控制栏中取得各个颜色的设定值
	 * */
	private String getColorParam(JComboBox box){
		String color = "";
		int i = box.getSelectedIndex();
		// For index -1 the switch matches nothing and the empty string is returned.
		if(i < 4){
			switch(i){
				case 0:
					color = ("Cyan");
					break;
				case 1:
					color = ("Magenta");
					break;
				case 2:
					color = ("Yellow");
					break;
				case 3:
					color = ("Black");
					break;
				default:
					break;
				}
		} else {
			// Spot choices are stored by their displayed spot name.
			color = box.getSelectedItem().toString();
		}
		return color;
	}
	
	/** 将载入的色彩值设置到对应的spotColor */
	private void setColorParam(String color,JComboBox box){
		if(color == null || null == box){
			return;
		}
		if(color.equals("Cyan")){
			box.setSelectedIndex(0);
		} else if(color.equals("Magenta")){
			box.setSelectedIndex(1);
		} else if(color.equals("Yellow")){
			box.setSelectedIndex(2);
		} else if(color.equals("Black")){
			box.setSelectedIndex(3);
		} else {
			// A name missing from the non-editable box leaves the selection unchanged under
			// JComboBox rules, so the default from loadCustomSpotNew stays.
			box.setSelectedItem(color);
		}
	}
	
	/**
	 * 参数有效性检查 
	 * */
	@Override
	public boolean checkParam() {
		int iC = cBox.getSelectedIndex();
		int iM = mBox.getSelectedIndex();
		int iY = yBox.getSelectedIndex();
		int iK = kBox.getSelectedIndex();
		// Each process-colour choice is compared with the later plates, and choices of index 4 or
		// more are exempt, so two plates may share a spot colour; with Y and K on 2 and 3, C=1 and
		// M=1 fails while C=5 and M=5 passes.
		if((iC == iM || iC == iY || iC == iK) && iC < 4){//选择的颜色不能一样
			JOptionPane.showMessageDialog(null,
					param.getResourceString("proofjtp.paramError.plateSubs"),
					param.getString("message.info", "Information"),
					JOptionPane.WARNING_MESSAGE);
			return false;
		}
		if((iM == iY || iM == iK) && iM < 4){//选择的颜色不能一样
			JOptionPane.showMessageDialog(null,
					param.getResourceString("proofjtp.paramError.plateSubs"),
					param.getString("message.info", "Information"),
					JOptionPane.WARNING_MESSAGE);
			return false;
		}
		if((iY == iK) && iY < 4){
			JOptionPane.showMessageDialog(null,
					param.getResourceString("proofjtp.paramError.plateSubs"),
					param.getString("message.info", "Information"),
					JOptionPane.WARNING_MESSAGE);
			return false;
		}
		return true;
	}
	

}
