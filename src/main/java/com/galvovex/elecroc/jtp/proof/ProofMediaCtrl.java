/*
 * Builds the proof media-size panel: a combo of MediaDimension presets plus a trailing custom
 * entry, width and height fields, and a label showing the printable size. setParamDataToUI fills
 * and selects the combo, loads the unprintable amounts into uprintw/uprinth and limits the fields;
 * getParamDataFromUI writes the selection back into OutputParamData. Changing the combo selection
 * or releasing a key in either field recomputes the printable size as media size minus the
 * unprintable amount, floored at 0, and passes plus-or-minus that size to the MarginCtrl as
 * limits. The MarginCtrl and the proxy must therefore be set before these paths run on
 * non-Winprint devices. checkParam validates both fields and warns through a dialog.
 */
package com.galvovex.elecroc.jtp.proof;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.device.MediaDimension;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.combobox.ComboSeparatorsRenderer;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.jtp.jtpparam.outputjtp.OutputParamData;
import com.galvovex.elecroc.jtp.jtpparam.outputjtp.ctrl.MarginCtrl;
import com.galvovex.elecroc.model.control.Control;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.control.ResAssociated;
import com.galvovex.elecroc.model.output.ProofDeviceType;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.border.TitledBorder;

/**
 * 纸张信息控件提供者
 * <p>
 * 该类提供用户界面中纸张信息的各个控件实例
 */
public class ProofMediaCtrl extends Control
{
	private static final long	serialVersionUID	= 2516079241277355303L;
	@ResAssociated
	private JComboBox			mediaSizeBox		= new JComboBox();
    @ResAssociated
	private JLabel				hightLab			= new JLabel();
    @ResAssociated
	private FloatField			hightField			= new FloatField();
    @ResAssociated
	private JLabel				widthLab			= new JLabel();
    @ResAssociated
	private FloatField			widthField			= new FloatField();
    @ResAssociated
	private JLabel printLab						= new javax.swing.JLabel();
    @ResAssociated
	private JLabel displayLab						= new javax.swing.JLabel(); // output info
	
   @Override
   protected HashMap<String, Component> getResComponentMap() {
		HashMap<String, Component> map = new HashMap<String, Component>();
		 map.put("mediaSizeBox", mediaSizeBox);
		   map.put("hightLab", hightLab);
		   map.put("hightField", hightField);
		   map.put("widthLab", widthLab);
		   map.put("widthField", widthField);
		   map.put("printLab", printLab);
		   map.put("displayLab", displayLab);
		   
		return map;
	}
	
	/**
	 * Unprintable width and height in save units. setParamDataToUI loads them, and every
	 * printable-size calculation subtracts them.
	 */
	private double uprintw = 0;
	private double uprinth = 0;
	
	private MarginCtrl marginCtrl;
	
	private ProofParamProxy proxy;
	
	/**
	 * Shared by all instances and set once by the static initializer below.
	 */
	private static SystemParam param;

	public static void main(String[] args)
    {
    	
    }

	static
    {
		param = SystemParam.getInstance();
	}

	/**
	 * The proxy must be non-null, because its device type is read without a null check when data
	 * is loaded and recalculated.
	 */
	public ProofMediaCtrl( ProofParamProxy proxy,Locale locale, String resDir)
    {
		this.proxy  = proxy;
		initialize(locale,resDir);
	}

	private void initialize(Locale locale, String resDir) {
		String unitLabel = "("+ Unit.getLocaleUnitLabel() + ")";
		setBorder(new TitledBorder(param.getResourceString("output.p2.medasize")+ " "	+ unitLabel));
		assemble(locale, resDir);

		mediaSizeBox.setFocusable(false);
		widthField.setDefaultMaximumFractionDigits();
		hightField.setDefaultMaximumFractionDigits();
		// The renderer draws a separator only after the first entry, setting it apart from the
		// rest of the list.
		mediaSizeBox.setRenderer(new ComboSeparatorsRenderer(mediaSizeBox.getRenderer()) {
				@ImplementsInterface
				protected boolean addSeparatorAfter(JList list, Object value,int index) {
					return index == 0;
				}
		  });
	}
	
	@SuppressWarnings("unchecked")
	@ImplementsInterface
	@Override
	public void getParamDataFromUI(IParamData paramData){
		 // A localized "Default" entry is stored as the literal "Default"; any other entry is
		 // stored by its toString text.
		 OutputParamData pd = (OutputParamData)paramData;
		 String selectStr = mediaSizeBox.getSelectedItem().toString();
		 if (selectStr.equalsIgnoreCase(param.getString("word.Default", "Default")))
		    	pd.userMediaType= "Default";
		 else
			 pd.userMediaType = selectStr;
		 MediaDimension dim = (MediaDimension) mediaSizeBox.getSelectedItem();
	     if (dim.isCustomMedia())
	    {
	    	int unitType = param.getUnitType();
	    	String width = Unit.parseToSaveData(unitType, widthField.getText());
	    	String height = Unit.parseToSaveData(unitType, hightField.getText());
	    	// The custom size is rebuilt from the field text converted to save units. A preset is
	    	// cloned so that the parameter data does not share the combo's object.
	    	pd.mediaDimension = new MediaDimension(width,height);
	    } else
	    {
	        pd.mediaDimension = (MediaDimension)dim.clone(); 
	    }
	}
	
	@ImplementsInterface
	@Override
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		String unitLabel = "(" + Unit.getLocaleUnitLabel() + ")";
	    setBorder(new TitledBorder(param.getResourceString("output.p2.medasize") + " " + unitLabel));
	    ProofParamData pd = (ProofParamData) paramData;
	    ProofProperties prop = (ProofProperties) properties;
	    
	    mediaSizeBox.removeAllItems();
		int selectedIndex = -1;
		ArrayList<MediaDimension> mediaList = prop.getMediaList();
		for (int i = 0; i < mediaList.size(); i++) {
			MediaDimension md = mediaList.get(i);
			// The entry's name is renamed in place on the objects returned by getMediaList, so the
			// localized name is what later reaches getParamDataFromUI.
			if("Default".equalsIgnoreCase(md.getMediaName()))
				md.setMediaName(param.getString("word.Default","Default"));
			mediaSizeBox.addItem(md);
			// The index is taken from the property list, which matches the combo index because the
			// custom entry is added after the loop.
			if (md.equals(pd.mediaDimension)) {
				selectedIndex = i;
			}
		}

		MediaDimension custom = new MediaDimension();
		// On Winprint devices no custom entry is added and the combo is locked on its first item.
		if (proxy.getDeviceType() == ProofDeviceType.Winprint) {
			mediaSizeBox.setSelectedIndex(0);
			mediaSizeBox.setEnabled(false);
		}else{
			mediaSizeBox.addItem(custom);
			mediaSizeBox.setEnabled(true);
		}
		boolean isCustom = pd.mediaDimension.isCustomMedia();
		if (isCustom || (selectedIndex == -1))
	    {
	        mediaSizeBox.setSelectedItem(custom);
	        // On Winprint the custom entry is not in the model, so the selection stays unchanged
	        // and isCustom is recomputed as false.
	        isCustom = (mediaSizeBox.getSelectedItem() == custom);
	    } else
	    {
	       	mediaSizeBox.setSelectedIndex(selectedIndex);
	    }
		MediaDimension dim = (MediaDimension) mediaSizeBox.getSelectedItem();
		double width = dim.getWidth();
		double height = dim.getHeight();
		widthField.setEnabled(isCustom);
		hightField.setEnabled(isCustom);
		if(isCustom){
			// For a custom size, the stored dimensions replace those of the empty custom entry.
			width =  pd.mediaDimension.getWidth();
			height =  pd.mediaDimension.getHeight();
		}
		
		int unitType = param.getUnitType();
		// Both amounts are converted with unit type 0 regardless of the current display unit.
		uprintw = Unit.parseToSaveData2(0,prop.getUnprintw());
		uprinth = Unit.parseToSaveData2(0,prop.getUnprinth());
		
		if(isCustom){
			widthField.setText(Unit.parseToDisplayData(unitType,width,2));
			hightField.setText(Unit.parseToDisplayData(unitType,height,2));
		}
		else{
			widthField.setText(Unit.parseToDisplayData2(unitType,String.valueOf(width),2));
			hightField.setText(Unit.parseToDisplayData2(unitType,String.valueOf(height),2));
		}
		
		if (proxy.getDeviceType() == ProofDeviceType.Winprint) {
			this.displayLab.setText(this.widthField.getText()
					+ "*" + this.hightField.getText());
		} else {	
			// A worked case in save units: width 210 and uprintw 10 leave 200, which is converted
			// for display. A width at or below uprintw gives 0, and the margin limits become
			// -printw to printw.
			float printw = (width - uprintw) <= 0 ? 0 : (float) Unit
					.parseToDisplayData3(unitType,
							String.valueOf(width - uprintw), 2);
			float printh = (height - uprinth) <= 0 ? 0 : (float) Unit
					.parseToDisplayData3(unitType,
							String.valueOf(height - uprinth), 2);
			marginCtrl.setLimit((-1) * printw, printw, (-1) * printh, printh);
			this.displayLab.setText(String.valueOf(printw) + "*" + String.valueOf(printh));
		}
		// Both fields accept 0 up to 30000 in save units of unit type 0.
		setLimited(0,(float)Unit.parseToSaveData2(0,"30000"));//对输入的纸张宽高进行限制
	}

	@ImplementsInterface
	@Override
	public void regListeners() {
		mediaSizeBox.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				mediaSize_Action();
		    }
		});
	    // Each field gets its own key listener instance.
	    widthField.addKeyListener(new customMediaSizeKeyListener());
	    hightField.addKeyListener(new customMediaSizeKeyListener());
	}

	@ImplementsInterface
	@Override
	public void removeListeners() {
		// Only the combo's action listeners are removed here.
		UIUtil.removeAllActionListeners(new JComboBox[] { mediaSizeBox });
	}

	private void mediaSize_Action() {
		MediaDimension dim = (MediaDimension) mediaSizeBox.getSelectedItem();
		boolean isCustom = dim.isCustomMedia();
		widthField.setEnabled(isCustom);
		hightField.setEnabled(isCustom);
		mediaSizeBox.setFocusable(false);
		widthField.requestFocus();
		int unitType = param.getUnitType();
		// Both fields are parsed before the branch, so their text must be numeric or parseDouble
		// throws NumberFormatException.
		double width = Double.parseDouble(widthField.getText());
		double height = Double.parseDouble(hightField.getText());
			
		if (!isCustom) {
			width = dim.getWidth();
			height = dim.getHeight();
			
			widthField.setText(Unit.parseToDisplayData2(unitType, width, 2));
			hightField.setText(Unit.parseToDisplayData2(unitType, height, 2));
		} else {
			// The custom branch rewrites the fields in Double form (for example, "12" becomes
			// "12.0") and then converts them to save units for the margin limits.
			widthField.setText(String.valueOf(width));
			hightField.setText(String.valueOf(height));
			width = Unit.parseToSaveData2(unitType, widthField.getText());
			height = Unit.parseToSaveData2(unitType, hightField.getText());
		}
		
		if (proxy.getDeviceType() == ProofDeviceType.Winprint) {
			displayLab.setText(widthField.getText() + "*"+ hightField.getText());
		}else{		
			float printw = (width - uprintw) <= 0 ? 0 : (float) Unit.parseToDisplayData3(unitType,	String.valueOf(width - uprintw), 2);
			float printh = (height - uprinth) <= 0 ? 0 : (float) Unit.parseToDisplayData3(unitType,	String.valueOf(height - uprinth), 2);
			marginCtrl.setLimit((-1) * printw, printw, (-1) * printh, printh);
			if(isCustom){
				// For a custom size the label keeps its previous text; only the margin limits are
				// updated.
				this.displayLab.setText(displayLab.getText());
			}else{
				this.displayLab.setText(String.valueOf(printw) + "*" + String.valueOf(printh));
			}
		}
	}
	
	/**
	 * 用户输入自定义的纸张宽高时，动态的计算纸张的有效宽，高
	 */
	private void customMedia_Action() 
	{
		int unitType = param.getUnitType();
		
		String strWidth = widthField.getText();
		String strHeight = hightField.getText();
		
		//对纸张宽高做非法性判断，空值或以"00"开头时重置为0
		if ((strWidth== null) || ("".equals(strWidth.trim()))||strWidth.trim().indexOf("00")==0)
		{
			// An empty width or one starting with "00" (for example, "007", but not "0.5") is
			// reset to "0" and selected so the next keystroke replaces it. The label shows "0*0"
			// and the method returns without touching the margin limits. Height is examined only
			// after width passes.
			this.widthField.setText("0");
	    	widthField.selectAll();
			displayLab.setText("0*0");
			return;
		}
		
		if((strHeight== null) || ("".equals(strHeight.trim()))||strHeight.trim().indexOf("00")==0)
		{
			this.hightField.setText("0");
	    	hightField.selectAll();
			displayLab.setText("0*0");
			return  ;
		}
		
		strWidth = strWidth.trim() ;
		strHeight = strHeight.trim() ;

		// The values are converted to save units first, because uprintw and uprinth are held in
		// save units.
		double width = Unit.parseToSaveData2(unitType,strWidth);
		double height = Unit.parseToSaveData2(unitType,strHeight);
		
		if (proxy.getDeviceType() == ProofDeviceType.Winprint) {
			this.displayLab.setText(this.widthField.getText()
					+ "*" + this.hightField.getText());
		} else {	
			float printw = (width - uprintw) <= 0 ? 0 : (float) Unit
					.parseToDisplayData3(unitType,
							String.valueOf(width - uprintw), 2);
			float printh = (height - uprinth) <= 0 ? 0 : (float) Unit
					.parseToDisplayData3(unitType,
							String.valueOf(height - uprinth), 2);
			marginCtrl.setLimit((-1) * printw, printw, (-1) * printh, printh);
		    this.displayLab.setText(String.valueOf(printw) + "*" + String.valueOf(printh));
		}
	}
	
	/**
	 * The same range, in save units, is applied to both fields.
	 */
	public void setLimited(float min, float max){		
		this.widthField.setMin(min);
		this.widthField.setMax(max);	
		this.widthField.setLimitedSupport(true);
		
		this.hightField.setMin(min);
		this.hightField.setMax(max);		
		this.hightField.setLimitedSupport(true);
	}
	
	
	private class customMediaSizeKeyListener implements KeyListener
	{

		public void keyPressed(KeyEvent e) {

		}

		@Override
		public void keyReleased(KeyEvent e) {
		    // The key-released event is used so that the field text already includes the typed
		    // character.
		    customMedia_Action();
		}

		@Override
		public void keyTyped(KeyEvent e) {

		}
		
	}

	/**
	 * This must be called before setParamDataToUI or any combo or key event on a non-Winprint
	 * device, because marginCtrl is dereferenced there without a null check.
	 */
	public void setMarginCtrl(MarginCtrl mgCtrl)
	{
		this.marginCtrl = mgCtrl;
	}

	//纸张输入参数有效性判定
	public boolean checkParam(){
		String message = "";
		int unitType = param.getUnitType();
		// Width is checked first, and only the first failing field is reported.
		if(widthField.getFloatValue() <=0 
		   || !widthField.doValidate(unitType)){
			message =	param.getString("jtp.media.invalidProofMediaSize", "The media size value is invalid!");
			// The %1 and %2 placeholders receive the field's min and max, converted to display
			// units with two decimals.
			message = message.replaceFirst("%1",String.valueOf(Unit.parseToDisplayData3(unitType,String.valueOf(widthField.getMin()),2)));
			message = message.replaceFirst("%2",String.valueOf(Unit.parseToDisplayData3(unitType,String.valueOf(widthField.getMax()),2)));
		}else if(hightField.getFloatValue() <=0
				   || !hightField.doValidate(unitType) ){
			message =	param.getString("jtp.media.invalidProofMediaSize", "The media size value is invalid!");
			message = message.replaceFirst("%1",String.valueOf(Unit.parseToDisplayData3(unitType,String.valueOf(hightField.getMin()), 2)));
			message = message.replaceFirst("%2",String.valueOf(Unit.parseToDisplayData3(unitType,String.valueOf(hightField.getMax()),2)));
		}
		// The method returns true only when neither field failed. Otherwise it shows a warning
		// dialog with no parent and returns false.
		if("".equals(message)){
			return true;
        }else{
			JOptionPane.showMessageDialog(null, message, param.getString("message.info", "Information"), JOptionPane.WARNING_MESSAGE);
			return false;
		}
		
	}

}
