/*
 * Builds a settings pane with two groups side by side, "Small Text" and "Thin Line". Each group
 * has a size-limit field in points and a width-scaling field in percent, and the captions are read
 * from SystemParam with English fallbacks. setParamDataToUI copies four FZ_ values of a
 * FounderTrapParamData into the fields, and getParamDataFromUI writes them back with the same
 * mapping. checkParam reports the first blank field in a warning dialog and moves focus to it.
 * Construction also switches on tooltips for any field whose value is a ValidateField.
 */
package com.galvovex.elecroc.jtp.foundertrap.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.common.widget.field.ValidateField;
import com.galvovex.elecroc.model.control.ICheckableParam;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IParamUI;
import com.galvovex.elecroc.model.control.IProperties;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * 小对象参数设定面板
 */
public class SmallObjectPane
    extends JPanel implements IParamUI, ICheckableParam
{
	private JLabel smallTextLabel;
	private JPanel smallTextPanel;
	private FloatField smallTextSizeLimitField;
	private JLabel smallTextSizeLimitLabel;
	private FloatField smallTextWidthScalingField;
	private JLabel smallTextWidthScalingLabel;
	private JLabel thinLineLabel;
	private JPanel thinLinePanel;
	private FloatField thinLineSizeLimitField;
	private JLabel thinLineSizeLimitLabel;
	private JLabel thinLineSizeLimitUnit;
	private JLabel smallTextSizeLimitUnit;
	private FloatField thinLineWidthScalingField;
	private JLabel thinLineWidthScalingLabel;


    private SystemParam param;

	/**
     * Creates new form SmallObjectPane
     */
    public SmallObjectPane()
    {
        // Must come before initComponents, which looks up every caption and title through param;
        // in the other order it would dereference a null field.
        param = SystemParam.getInstance();
        initComponents();
    }

    private void initComponents()
    {
    	smallTextPanel = new JPanel();
      smallTextSizeLimitLabel = new JLabel();
      smallTextWidthScalingLabel = new JLabel();
      smallTextSizeLimitField = new FloatField();
      smallTextWidthScalingField = new FloatField();
      smallTextLabel = new JLabel();
      thinLinePanel = new JPanel();
      thinLineSizeLimitLabel = new JLabel();
      thinLineSizeLimitUnit = new JLabel();
      smallTextSizeLimitUnit = new JLabel();
      thinLineWidthScalingLabel = new JLabel();
      thinLineWidthScalingField = new FloatField();
      thinLineSizeLimitField = new FloatField();
      thinLineLabel = new JLabel();
      
      String title = param.getString("founderTrap.smallObjectPane.smallTextPane.title", "Small Text");
      smallTextPanel.setBorder(BorderFactory.createTitledBorder(title));
      smallTextSizeLimitLabel.setText(param.getString("founderTrap.smallObjectPane.sizeLbl", "Size Limit"));
      smallTextWidthScalingLabel.setText(param.getString("founderTrap.smallObjectPane.widthLbl", "Width Scaling"));
      // Each of the four FloatFields gets one fraction digit, bounds 0 to 100 and five columns.
      // The initial texts 6, 75, 100 and 0 show only until setParamDataToUI replaces them.
      smallTextSizeLimitField.setMaximumFractionDigits(1);
      smallTextSizeLimitField.setMax(100F);
      smallTextSizeLimitField.setMin(0F);
      smallTextSizeLimitField.setText("6");
      smallTextSizeLimitField.setColumns(5);
      smallTextWidthScalingField.setMaximumFractionDigits(1);
      smallTextWidthScalingField.setMax(100F);
      smallTextWidthScalingField.setMin(0F);
      smallTextWidthScalingField.setText("75");
      smallTextWidthScalingField.setColumns(5);
      // This "%" label is the unit for the width-scaling row, while the "pt" label below it
      // belongs to the size-limit row.
      smallTextLabel.setText("%");
      smallTextSizeLimitUnit.setText(param.getString("founderTrap.smallObjectPane.unitPt", "pt"));
      smallTextPanel.setLayout(new GridBagLayout());
      // Anchor EAST keeps labels against the right edge of their cell and anchor WEST keeps fields and
      // units against the left edge, so each label sits next to its field.
      smallTextPanel.add(smallTextSizeLimitLabel, new GridBagConstraints(0, 0, 1, 1, 1.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 10, 10, 5), 0, 0));
      smallTextPanel.add(smallTextSizeLimitField, new GridBagConstraints(1, 0, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 10, 5), 0, 0));
      smallTextPanel.add(smallTextSizeLimitUnit, new GridBagConstraints(2, 0, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 10, 10), 0, 0));
      smallTextPanel.add(smallTextWidthScalingLabel, new GridBagConstraints(0, 1, 1, 1, 1.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 10, 5), 0, 0));
      smallTextPanel.add(smallTextWidthScalingField, new GridBagConstraints(1, 1, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 5), 0, 0));
      smallTextPanel.add(smallTextLabel, new GridBagConstraints(2, 1, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0));

      title = param.getString("founderTrap.smallObjectPane.thinLinePane.title", "Thin Line");
      thinLinePanel.setBorder(BorderFactory.createTitledBorder(title));
      thinLineSizeLimitLabel.setText(param.getString("founderTrap.smallObjectPane.sizeLbl", "Size Limit:"));
      thinLineSizeLimitUnit.setText(param.getString("founderTrap.smallObjectPane.unitPt", "pt"));
      thinLineWidthScalingLabel.setText(param.getString("founderTrap.smallObjectPane.widthLbl", "Width Scaling"));
      thinLineWidthScalingField.setMaximumFractionDigits(1);
      thinLineWidthScalingField.setMax(100F);
      thinLineWidthScalingField.setMin(0F);
      thinLineWidthScalingField.setText("0");
      thinLineWidthScalingField.setColumns(5);
      thinLineSizeLimitField.setMaximumFractionDigits(1);
      thinLineSizeLimitField.setMax(100F);
      thinLineSizeLimitField.setMin(0F);
      thinLineSizeLimitField.setText("100");
      thinLineSizeLimitField.setColumns(5);
      thinLineLabel.setText("%");
      thinLinePanel.setLayout(new GridBagLayout());
      // Unlike the small text panel, this panel gives horizontal weight only to the field column,
      // so extra width goes to the fields instead of being spread over the labels and units.
      thinLinePanel.add(thinLineSizeLimitLabel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 10, 10, 5), 0, 0));
      thinLinePanel.add(thinLineSizeLimitField, new GridBagConstraints(1, 0, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 10, 5), 0, 0));
      thinLinePanel.add(thinLineSizeLimitUnit, new GridBagConstraints(2, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 10, 10), 0, 0));
      thinLinePanel.add(thinLineWidthScalingLabel, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 10, 5), 0, 0));
      thinLinePanel.add(thinLineWidthScalingField, new GridBagConstraints(1, 1, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 5), 0, 0));
      thinLinePanel.add(thinLineLabel, new GridBagConstraints(2, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0));
      
      setLayout(new GridBagLayout());
      // Both groups get weightx 0.5, so spare width is split evenly between the two panels in one
      // row.
      add(smallTextPanel, new GridBagConstraints(0, 0, 1, 1, 0.5D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
      // Only this panel has a vertical weight, so it takes all the spare height of the pane;
      // anchor NORTHWEST pins both panels to the top left.
      add(thinLinePanel, new GridBagConstraints(1, 0, 1, 1, 0.5D, 1.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
      
      // getDeclaredFields lists only the fields declared by the runtime class, not inherited ones.
      // Static fields are skipped because field.get(this) reads per-instance values.
      Field[] fields = getClass().getDeclaredFields();
      Object tmp = null;
      int modifiers = -1;
      for (Field field : fields) {
    	  modifiers = field.getModifiers();
    	  if(Modifier.isStatic(modifiers)){
    		  continue;
    	  }
    	  try {
			tmp =field.get(this);
			// A field whose value is null, or is not a ValidateField, fails the instanceof test
			// and is left unchanged.
			if(tmp instanceof ValidateField){
				ValidateField vf =(ValidateField) tmp;
				vf.setTooltipEnable(true);
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
      }
    } 
    
    public void regListeners()
    {
    }
    
    public void removeListeners()
    {
    }

    public void setParamDataToUI(IParamData paramData, IProperties para)
    {
        FounderTrapParamData trapParameter = (FounderTrapParamData) paramData;
        // FZ_TextStep and FZ_TextWidth feed the small-text size and scaling fields, and
        // FZ_LineStep and FZ_LineWidth feed the thin-line ones. The cast above throws
        // ClassCastException for any other IParamData type.
        smallTextSizeLimitField.setFloatValue(trapParameter.FZ_TextStep);
        smallTextWidthScalingField.setFloatValue(trapParameter.FZ_TextWidth);
        thinLineSizeLimitField.setFloatValue(trapParameter.FZ_LineStep);
        thinLineWidthScalingField.setFloatValue(trapParameter.FZ_LineWidth);
    }
    
    public void getParamDataFromUI(IParamData paramData)
    {
        FounderTrapParamData trapParameter = (FounderTrapParamData) paramData;
        trapParameter.FZ_TextStep = smallTextSizeLimitField.getFloatValue();
        trapParameter.FZ_TextWidth = smallTextWidthScalingField.getFloatValue();
        trapParameter.FZ_LineStep = thinLineSizeLimitField.getFloatValue();
        trapParameter.FZ_LineWidth = thinLineWidthScalingField.getFloatValue();
    }

    /**
     * Checks the fields in screen order: small-text size, small-text scaling, thin-line size,
     * thin-line scaling. Only text that is blank after trimming fails, and the first failure stops
     * the check, so later fields are not examined.
     */
    public boolean checkParam()
    {
    	String smallTextSizeLimit = smallTextSizeLimitField.getText().trim();
    	String smallTextWidthScaling = smallTextWidthScalingField.getText().trim();
    	String thinLineSizeLimit = thinLineSizeLimitField.getText().trim();
    	String thinLineWidthScaling = thinLineWidthScalingField.getText().trim();
    	
    	// {%1} is replaced with the group title and {%2} with the row label. Example with the
    	// fallbacks: if only the small-text scaling field is blank, the message becomes "The Small
    	// Text Width Scaling is invalid!".
    	String message = param.getString("founderTrap.smallObjectPane.invalidMsg", "The {%1} {%2} is invalid!");
    	if (null != smallTextSizeLimit && !"".equals(smallTextSizeLimit)) {
    		if (null != smallTextWidthScaling && !"".equals(smallTextWidthScaling)) {
    			if (null != thinLineSizeLimit && !"".equals(thinLineSizeLimit)){
    				if (null != thinLineWidthScaling && !"".equals(thinLineWidthScaling)){
    					return true;
    				} else {
    					message = message.replace("{%1}", param.getString("founderTrap.smallObjectPane.thinLinePane.title",                                     "Thin Line"));
    					message = message.replace("{%2}", thinLineWidthScalingLabel.getText());
    					// Focus goes to the offending field so the user can correct it directly.
    					thinLineWidthScalingField.requestFocus();
    				}
    			} else {
    				
    		        message = message.replace("{%1}", param.getString("founderTrap.smallObjectPane.thinLinePane.title", 
    		        		                                   "Thin Line"));
    		        // The label's displayed text is used, so with the fallback "Size Limit:" the
    		        // colon appears inside the message.
    		        message = message.replace("{%2}", thinLineSizeLimitLabel.getText());
    		        thinLineSizeLimitField.requestFocus();
    		    }
    		} else {
    	        message = message.replace("{%1}", param.getString("founderTrap.smallObjectPane.smallTextPane.title", 
    	        		                                   "Small Text"));
    	        message = message.replace("{%2}", smallTextWidthScalingLabel.getText());
    	        smallTextWidthScalingField.requestFocus();
    	    }
    	} else {
            message = message.replace("{%1}", param.getString("founderTrap.smallObjectPane.smallTextPane.title", 
            		                                   "Small Text"));
            message = message.replace("{%2}", smallTextSizeLimitLabel.getText());
            smallTextSizeLimitField.requestFocus();
        }
    	
        // Reached only when a field is blank. With a null parent, the dialog is not tied to this
        // pane; the method then returns false.
        JOptionPane.showMessageDialog(null, message,
            SystemParam.getInstance().getString("message.info", "Information"), JOptionPane.WARNING_MESSAGE);
        return false;
    }
}
