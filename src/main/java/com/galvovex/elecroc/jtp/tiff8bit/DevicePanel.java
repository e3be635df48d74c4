/*
 * Builds a Swing panel of device output settings with four titled groups: media size, device
 * options (mirror and negative), rotation, and X/Y scaling. The constructor runs jbInit to create
 * and lay out every component, then the empty initUI. Media presets live in two parallel lists:
 * combo item i in mediasize matches the "width height" string at MediaDim index i. Index 0 is the
 * custom entry. Choosing an item shows its size in the current display unit and locks the fields
 * unless the entry is custom. resetstate formats the selected entry again in the current unit.
 */
package com.galvovex.elecroc.jtp.tiff8bit;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.common.widget.field.UnitField;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class DevicePanel extends JPanel {

	private SystemParam param = SystemParam.getInstance();

	protected Vector outMess = new Vector();

	protected Vector Transfer = new Vector();
	
	/**
	 * Runs parallel to the mediasize items. Entry i is the raw size of item i as one
	 * space-separated string, for example "0.0 0.0" for the custom slot. Each entry needs at least
	 * two tokens, or nextToken throws in the listener and in resetstate; any extra tokens are
	 * ignored.
	 */
	protected Vector MediaDim = new Vector();
	
    protected boolean loadParams = false;
	
    protected String resourceDir;
	
    protected JComboBox mediasize = new JComboBox();

    protected UnitField mediawidth = new UnitField();

    protected UnitField mediaheight = new UnitField();

	protected JLabel mediaWidthLabel = new JLabel();

	protected JLabel mediaHeightLabel = new JLabel();

	protected JLabel scaleXLabel = new JLabel();

	protected JLabel scaleXPercentLabel = new JLabel();

	protected JLabel scaleYLabel = new JLabel();

	protected JLabel scaleYPercentLabel = new JLabel();

	protected FloatField scalex = new FloatField();

	protected FloatField scaley = new FloatField();

    int scrollx = 520, scrolly = 360;
	
    protected JCheckBox cutmedia = new JCheckBox();
	
    protected boolean isCutMedia;
    
    protected JCheckBox punch = new JCheckBox();
    
    protected boolean isPunch;
    
    protected JCheckBox mirrorAround = new JCheckBox();
    
    protected boolean isMirrorAround;
    
    protected JCheckBox polarity = new JCheckBox();
    
    protected boolean isPolarity;
    
    protected ButtonGroup inkzone = new ButtonGroup();
    
    protected JPanel scalingPanel = new JPanel();

    protected JComboBox rotateControl = new JComboBox();
    
    protected JLabel rotateLabel = new JLabel();
    
    protected JPanel deviceOptionsPanel = new JPanel();

    protected JPanel mediaSizePanel = new JPanel();
    
    protected JPanel rotatePanel = new JPanel();
    
    protected JCheckBox devicecolor = new JCheckBox();
    
    private JLabel mediaHeightUnitLabel = new JLabel();

    private JLabel mediaWidthUnitLabel = new JLabel();
    

	/**
	 * Any exception while building is printed and swallowed, so a failure leaves a partly built
	 * panel and the caller still gets an instance.
	 */
	public DevicePanel() {
        this.setPreferredSize(new Dimension(540, 180));
		try {
			jbInit();
			initUI();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
    

	public void jbInit() throws Exception {
		this.setLayout(new GridBagLayout());

		//Media Size
		mediaSizePanel.setBorder(new TitledBorder(param.getResourceString("output.p2.medasize")));
        mediaSizePanel.setOpaque(false);
		mediaSizePanel.setLayout(new GridBagLayout());
		this.mediawidth.setEnabled(true);
		this.mediawidth.setText("0.0");
        // The unit type is read once here, so the caps on both fields come from the setting at
        // construction time.
        int unitType = param.getUnitType();
        // Maximum media size depends on the display unit type
        if (unitType == 2) {
            mediawidth.setMax(9.999999999E09);
            mediaheight.setMax(9.999999999E09);
        }
        else if (unitType == 0) {
            mediawidth.setMax(3.5277777774249997E09);
            mediaheight.setMax(3.5277777774249997E09);
        }
        else {
            mediawidth.setMax(1.38888888875E08);
            mediaheight.setMax(1.38888888875E08);
        }
        mediawidth.setMaximumFractionDigits(2);
		this.mediaheight.setEnabled(true);
		this.mediaheight.setText("0.0");
        mediaheight.setMaximumFractionDigits(2);
		this.mediaWidthLabel.setText(param.getResourceString("output.p2.width"));
		this.mediaHeightLabel.setText(param.getResourceString("output.p2.height"));
        // customStr is final so the listener can compare against it. It is added before any other
        // item, so it sits at combo index 0, matching MediaDim slot 0.
        final String customStr = param.getResourceString("word.custom");
        mediasize.addItem(customStr);
        // The custom slot starts at zero size. Later, choosing a preset overwrites this slot with
        // that preset's size.
        MediaDim.addElement("0.0" + " " + "0.0");
        

		// JComboBox fires a deselect and a select event for one change, both after the new index
		// is set. So this body can run twice with the same index, and repeating it gives the same
		// result.
		this.mediasize.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				int select = DevicePanel.this.mediasize.getSelectedIndex();
				// -1 means nothing is selected, for example in an empty combo box. The fields then
				// keep their current text.
				if (select > -1) {
					String str = (DevicePanel.this.MediaDim.elementAt(select)).toString();
					StringTokenizer token = new StringTokenizer(str, " ");
                    String width = token.nextToken();
                    String height = token.nextToken();
                    // A preset (index above 0) copies its size into slot 0, so going back to
                    // custom starts from the last preset chosen. Example: select item 2 whose
                    // entry is "100 200", then custom. Slot 0 is now "100 200", and the editable
                    // fields show those values converted.
                    if (select != 0) {
                        DevicePanel.this.MediaDim.removeElementAt(0);
                        DevicePanel.this.MediaDim.insertElementAt(width + " " + height, 0);
                    }

					// The unit type is read again on each event, so the text follows the current
					// unit setting, not the one used for the caps.
					DevicePanel.this.mediawidth.setText(Unit.parseToDisplayData2(SystemParam.getInstance().getUnitType(),
							 width, 2));
					DevicePanel.this.mediaheight.setText(Unit.parseToDisplayData2(SystemParam.getInstance().getUnitType(),
							 height, 2));
                    // Only the custom entry leaves width and height editable; every other item
                    // disables them. The test compares the displayed text, so any item whose label
                    // equals customStr is also treated as custom.
                    if (DevicePanel.this.mediasize.getSelectedItem().equals(customStr)) {
						DevicePanel.this.mediaheight.setEnabled(true);
						DevicePanel.this.mediawidth.setEnabled(true);
					} else {
						DevicePanel.this.mediaheight.setEnabled(false);
						DevicePanel.this.mediawidth.setEnabled(false);
					}
				}
			}
		});
        // Column 0 holds the labels, column 1 the combo box and the fields that take the extra
        // width, and column 2 the unit labels. The combo box sits alone in row 0 above the field
        // column.
        mediaSizePanel.add(mediasize, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 5, 10), 0, 0));
        mediaSizePanel.add(mediaWidthLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 5, 10), 0, 0));
        mediaSizePanel.add(mediawidth, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 5, 10), 0, 0));
        mediaSizePanel.add(mediaWidthUnitLabel, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 5, 10), 0, 0));
        mediaSizePanel.add(mediaHeightLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 5, 10), 0, 0));
        mediaSizePanel.add(mediaheight, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 5, 10), 0, 0));
        mediaSizePanel.add(mediaHeightUnitLabel, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 5, 10), 0, 0));

        // Device Options
        deviceOptionsPanel.setBorder(new TitledBorder(param.getResourceString("output.p2.device")));
        deviceOptionsPanel.setOpaque(false);
        deviceOptionsPanel.setLayout(new GridBagLayout());
		this.punch.setOpaque(false);
		this.punch.setText(param.getResourceString("output.p2.punch"));
		this.punch.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				DevicePanel.this.punch_itemStateChanged();
			}
		});
		this.cutmedia.setOpaque(false);
		String text = param.getResourceString("output.p2.cut");
		this.cutmedia.setText(text);
		
		this.mirrorAround.setOpaque(false);
		text = param.getResourceString("output.p2.mirror");
		this.mirrorAround.setText(text);
		
		this.polarity.setOpaque(false);
		text = param.getResourceString("output.p2.negative");
		this.polarity.setText(text);
        // Mirror and negative go in rows 0 and 1 of the options group. They are left-aligned and
        // stretch horizontally.
        deviceOptionsPanel.add(mirrorAround, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 10), 0, 0));
        deviceOptionsPanel.add(polarity, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 10), 0, 0));
        

        scalingPanel.setBorder(new TitledBorder(param.getResourceString("output.p2.scaling")));
        scalingPanel.setOpaque(false);
        scalingPanel.setLayout(new GridBagLayout());
		this.scaleXLabel.setText(param.getResourceString("output.p2.scalex"));
		// Both scale fields start at 100 and have a percent label beside them.
		this.scalex.setText("100");
		this.scaleXPercentLabel.setText(param.getResourceString("word.%"));
		this.scaleYLabel.setText(param.getResourceString("output.p2.scaley"));
		this.scaley.setText("100");
		this.scaleYPercentLabel.setText(param.getResourceString("word.%"));
        scalingPanel.add(scaleXLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 35, 5, 0), 0, 0));
        scalingPanel.add(scalex, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 15, 5, 10), 0, 0));
        scalingPanel.add(scaleXPercentLabel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 6, 5, 10), 0, 0));
        scalingPanel.add(scaleYLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 35, 5, 0), 0, 0));
        scalingPanel.add(scaley, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 15, 5, 10), 0, 0));
        scalingPanel.add(scaleYPercentLabel, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 6, 5, 10), 0, 0));
        
        // Rotate Options
        rotatePanel.setBorder(new TitledBorder(param.getResourceString("option.rotate")));
        rotatePanel.setOpaque(false);
        rotatePanel.setLayout(new GridBagLayout());
        // Item indices follow the insertion order: 0 no rotation, 1 is 90, 2 is 180, 3 is 270, 4
        // is auto. Inserting an item in the middle shifts every index after it.
        this.rotateControl.addItem(param.getResourceString("option.rotate.no"));
        this.rotateControl.addItem(param.getResourceString("option.rotate.90"));
        this.rotateControl.addItem(param.getResourceString("option.rotate.180"));
        this.rotateControl.addItem(param.getResourceString("option.rotate.270"));
        this.rotateControl.addItem(param.getResourceString("option.rotate.auto"));
        this.rotateLabel.setText(param.getResourceString("option.rotate") + ":");
        rotatePanel.add(rotateLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 15, 5, 10), 0, 0));
        rotatePanel.add(rotateControl, new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 10), 0, 0));        
        
        devicecolor.setText("s_devicecolor");
        devicecolor.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
            }
        });
        devicecolor.setSelected(false);
        devicecolor.setVisible(false);
        devicecolor.setOpaque(false);

        // Both unit labels take the locale's unit label once, at construction.
        mediaHeightUnitLabel.setText(Unit.getLocaleUnitLabel());
        mediaWidthUnitLabel.setText(Unit.getLocaleUnitLabel());
        
        // Layout the components.
        add(mediaSizePanel, new GridBagConstraints(0, 0, 1, 2, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 10, 5), 0, 0));
        add(deviceOptionsPanel, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 10), 0, 0));
        add(rotatePanel, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 10, 10), 0, 0));
        add(scalingPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 10, 10), 0, 0));
        // The glue takes all extra vertical space (weighty 1.0) so the panels stay at the top. It
        // shares cell (0,2) with scalingPanel.
        add(Box.createGlue(), new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,new Insets(0, 0, 0, 0), 0, 0));        
	}

	private void initUI() {
	}


	/**
	 * Like the listener, this converts the stored strings to the current display unit. It
	 * requires a valid selected index; -1 would throw.
	 */
	public void resetstate() {
		// After jbInit, MediaDim holds at least the custom slot, so this guard passes unless
		// entries are removed. It does not check that a combo item is selected.
		if (MediaDim.size() > 0) {
			StringTokenizer token = new StringTokenizer(
			MediaDim.elementAt(mediasize.getSelectedIndex()).toString(), " ");
			mediawidth.setText(Unit.parseToDisplayData2(SystemParam.getInstance().getUnitType(),
					token.nextToken(), 2));
			mediaheight.setText(Unit.parseToDisplayData2(SystemParam.getInstance().getUnitType(),
					token.nextToken(), 2));
        }
	}

	public void removedevicelement() {
	}





	private void punch_itemStateChanged() {
	}

    
}
