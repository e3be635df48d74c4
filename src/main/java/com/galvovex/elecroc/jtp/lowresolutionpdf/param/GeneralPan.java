/*
 * Builds a Swing panel, placed by absolute bounds, where the user picks how color, grayscale and
 * monochrome images are compressed and to what resolution. The constructor runs jbInit, which
 * places every control, fills the combo boxes through initDeciceParam, and only then attaches the
 * color and gray combo listeners. Choosing the custom JPEG entry in the color or gray list shows
 * that kind's 1 to 100 quality list, and any other entry hides it. A checkbox above the settings
 * area switches whether those settings can be edited. getCompressionParam reads back the selected
 * compression text for one image kind.
 */
package com.galvovex.elecroc.jtp.lowresolutionpdf.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.field.IntField;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

public class GeneralPan extends JPanel {
    
	/**
	 * Shared settings object used for localized text. It must stay declared above the constants
	 * that call it, because static fields initialize in source order and those constants would
	 * otherwise call a null reference.
	 */
	private static  SystemParam param= SystemParam.getInstance();
    /**
     * Each quality level comes as a localized label from the resource bundle, paired with a fixed
     * short token on the next line.
     */
    public static  final String QUALITY_LOW=param.getResourceString("jtp.Low");
    public static  final String QUALITY_LOW2="Low";
    public static  final String QUALITY_MEDIUM=param.getResourceString("jtp.Medium");;
    public static  final String QUALITY_MEDIUM2="Med";
    public static  final String QUALITY_HIGH=param.getResourceString("jtp.High");;
    public static  final String QUALITY_HIGH2="High";
    /**
     * These four texts equal the JPEG entries that initDeciceParam puts in the color and gray
     * compression lists, so a selected item can be matched against them; only COMPRESS_JPEG_CUSTOM
     * is compared in this class.
     */
    public static  final String COMPRESS_JPEG_LOW="JPEG in Low Compression";
    public static  final String COMPRESS_JPEG_MEDIUM="JPEG in Medium Compression";
    public static  final String COMPRESS_JPEG_HIGH="JPEG in High Compression";
    public static  final String COMPRESS_JPEG_CUSTOM="JPEG in Custom Compression";

    /**
     * When checked, the parameter area below is disabled; when cleared, it is enabled again.
     */
    protected JCheckBox compressModeBox=new JCheckBox("Use origin compress mode");
    protected JPanel imageSetPanel = new JPanel();
    protected JPanel colorPane = new JPanel();
    protected JPanel grayPane = new JPanel();
    protected JPanel monoPane = new JPanel();
    protected JCheckBox colorCompressResolution=new JCheckBox();
    protected JCheckBox grayCompressResolution=new JCheckBox();
    protected JCheckBox monoCompressResolution=new JCheckBox();
    protected JLabel txtColorDPI = new JLabel();
    protected JLabel lblColorQuality = new JLabel();
    /**
     * The first two constructor arguments match the 36~150 range in this field's tooltip; the mono
     * field's 36 and 600 likewise match its 36~600 tooltip.
     */
    protected IntField txtColorResolution =new IntField(36,150,150);
    protected JLabel lblColorCompress = new JLabel();
    protected JLabel minColorResolutionLabel=new JLabel();
    protected IntField minColorResolutionField=new IntField(1,150,50);
    protected JLabel minColorResolutionDPI = new JLabel();
    
    protected JComboBox comboxColorCompress = new JComboBox();
    protected JComboBox comboxColorQuality = new JComboBox();
    protected JComboBox comboxGrayCompress = new JComboBox();
    protected JLabel lblGrayQuality = new JLabel();
    protected JComboBox comboxGrayQuality = new JComboBox();
    protected JLabel lblGrayDPI = new JLabel();
    protected IntField txtGrayResolution = new IntField(36,150,150);
    protected JLabel lblGrayCompress = new JLabel();
    protected JLabel minGrayResolutionLabel=new JLabel();
    protected IntField minGrayResolutionField = new IntField(36,150,50);
    protected JLabel minGrayResolutionDPI = new JLabel();
    
    protected JComboBox comboxMonoCompress = new JComboBox();
    protected JLabel lblMonoDPI = new JLabel();
    protected IntField txtMonoResolution = new IntField(36,600,100);
    protected JLabel lblMonoCompress = new JLabel();
    protected JLabel minMonoResolutionLabel=new JLabel();
    protected IntField minMonoResolutionField = new IntField(1,150,50);
    protected JLabel minMonoResolutionDPI = new JLabel();

    
    public GeneralPan() {
        this.setPreferredSize(new Dimension(480, 314));
        // An exception thrown while building the layout is only printed, leaving the panel with
        // whatever controls were placed before the failure.
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        //初始化布局管理器
        this.setLayout(null);
        imageSetPanel.setBorder(BorderFactory.createTitledBorder("Parameter setting"));
        imageSetPanel.setBounds(new Rectangle(14, 45, 618, 272));
        imageSetPanel.setOpaque(false);
        imageSetPanel.setLayout(null);
        compressModeBox.setBounds(14, 15, 200, 25);
        compressModeBox.setOpaque(false);
        // Runs on every check or uncheck. The settings area, the combos and the resolution fields
        // all take the opposite of the box's state, while the three resolution checkboxes are set
        // disabled in both states.
        compressModeBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
            	boolean compressMode=compressModeBox.isSelected();
            	// The explicit calls that follow then set the compression and quality combos and
            	// the resolution fields to the same state directly.
            	UIUtil.setAllComponentsEnabled(imageSetPanel, !compressMode);
            	imageSetPanel.setEnabled(!compressMode);
            	colorCompressResolution.setEnabled(false);
            	grayCompressResolution.setEnabled(false);
            	monoCompressResolution.setEnabled(false);
            	comboxColorCompress.setEnabled(!compressMode);
            	comboxGrayCompress.setEnabled(!compressMode);
            	comboxMonoCompress.setEnabled(!compressMode);
            	comboxColorQuality.setEnabled(!compressMode);
            	comboxGrayQuality.setEnabled(!compressMode);
            	txtGrayResolution.setEnabled(!compressMode);
            	txtMonoResolution.setEnabled(!compressMode);
            	txtColorResolution.setEnabled(!compressMode);
            }
          });
        
        //Color
        colorPane.setBorder(BorderFactory.createTitledBorder(param.getResourceString("normalizerjtp.CompressPanel.ColorImage")));
        colorPane.setOpaque(false);
        colorPane.setBounds(new Rectangle(14, 15, 293, 120));
        colorPane.setLayout(null);
        //colorCompressResolution
        colorCompressResolution.setText(param.getResourceString("label.resolution"));
        colorCompressResolution.setBounds(new Rectangle(8, 56, 101, 25));
        colorCompressResolution.setOpaque(false);
        // The box starts checked but disabled, so its resolution field starts editable and the
        // user cannot click the box; its listener runs only when code changes the selection.
        colorCompressResolution.setSelected(true);
        colorCompressResolution.setEnabled(false);
        colorCompressResolution.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				// Re-checking enables the fields and overwrites any typed resolution with 120;
				// unchecking disables both fields and keeps their text.
				if(colorCompressResolution.isSelected()){
					txtColorResolution.setEnabled(true);
					txtColorResolution.setText("120");
					minColorResolutionField.setEnabled(true);
				}else{
					txtColorResolution.setEnabled(false);
					minColorResolutionField.setEnabled(false);
				}
			}
        	
        });
        //lblColorCompress
        lblColorCompress.setText(param.getResourceString("normalizerjtp.CompressPanel.Compression"));
        lblColorCompress.setBounds(new Rectangle(10, 26, 134, 25));
        //comboxColorCompress
        comboxColorCompress.setBounds(new Rectangle(90, 26, 195, 25));
        //txtColorResolution
        txtColorResolution.setBounds(new Rectangle(117, 55, 140, 25));
        txtColorResolution.setToolTipText("36~150");
        //txtColorDPI
        txtColorDPI.setText("DPI");
        txtColorDPI.setBounds(new Rectangle(260, 55, 33, 25));
        //lblColorQuality
        lblColorQuality.setText(param.getResourceString("label.quality"));
        lblColorQuality.setBounds(new Rectangle(13, 85, 98, 25));
        //comboxColorQuality
        comboxColorQuality.setBounds(new Rectangle(117, 85, 104, 25));
        //minColorResolutionLabel
        minColorResolutionLabel.setText("最低采样分辨率");
        minColorResolutionLabel.setOpaque(false);
        minColorResolutionLabel.setBounds(new Rectangle(8, 83, 101, 25));
        //Gray

        grayPane.setBorder(BorderFactory.createTitledBorder(param.getResourceString("normalizerjtp.CompressPanel.GrayscaleImage")));
        grayPane.setOpaque(false);
        grayPane.setBounds(new Rectangle(312, 15, 296, 120));
        grayPane.setLayout(null);
        
        //grayCompressResolution
        grayCompressResolution.setText(param.getResourceString("label.resolution"));
        grayCompressResolution.setBounds(new Rectangle(8, 56, 99, 25));
        grayCompressResolution.setOpaque(false);
        grayCompressResolution.setSelected(true);
        grayCompressResolution.setEnabled(false);
        grayCompressResolution.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				if(grayCompressResolution.isSelected()){
					txtGrayResolution.setEnabled(true);
					txtGrayResolution.setText("120");
					minGrayResolutionField.setEnabled(true);
				}else{
					txtGrayResolution.setEnabled(false);
					minGrayResolutionField.setEnabled(false);
				}
			}
        	
        });
        
        //lblGrayCompress
        lblGrayCompress.setText(param.getResourceString("normalizerjtp.CompressPanel.Compression"));
        lblGrayCompress.setBounds(new Rectangle(10, 26, 134, 25));
        //comboxGrayCompress
        comboxGrayCompress.setBounds(new Rectangle(90, 26, 195, 25));
        //txtGrayResolution
        txtGrayResolution.setBounds(new Rectangle(113, 55, 140, 25));
        txtGrayResolution.setToolTipText("36~150");
        //lblGrayDPI
        lblGrayDPI.setText("DPI");
        lblGrayDPI.setBounds(new Rectangle(260, 55, 31, 25));
        //lblGrayQuality
        lblGrayQuality.setText(param.getResourceString("label.quality"));
        lblGrayQuality.setBounds(new Rectangle(15, 85, 94, 25));
        //comboxGrayQuality
        comboxGrayQuality.setBounds(new Rectangle(113, 85, 109, 25));
        //minGrayResolutionLabel
        minGrayResolutionLabel.setText("最低采样分辨率");
        minGrayResolutionLabel.setOpaque(false);
        minGrayResolutionLabel.setBounds(new Rectangle(8, 84, 101, 25));
        
        //Mono
        monoPane.setLayout(null);

        // The mono group has compression and resolution rows but no quality row, since its
        // compression list holds no JPEG entries.
        monoPane.setBorder(BorderFactory.createTitledBorder(param.getResourceString("normalizerjtp.CompressPanel.MonochromeImage")));
        monoPane.setOpaque(false);
        monoPane.setBounds(new Rectangle(14, 145, 293, 120));
        
        //monoCompressResolution
        monoCompressResolution.setText(param.getResourceString("label.resolution"));
        monoCompressResolution.setBounds(new Rectangle(8, 59, 103, 25));
        monoCompressResolution.setOpaque(false);
        monoCompressResolution.setSelected(true);
        monoCompressResolution.setEnabled(false);
        monoCompressResolution.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				if(monoCompressResolution.isSelected()){
					txtMonoResolution.setEnabled(true);
					// Mono resets to 100 instead of 120, the same as the third argument it was
					// constructed with.
					txtMonoResolution.setText("100");
					minMonoResolutionField.setEnabled(true);
				}else{
					txtMonoResolution.setEnabled(false);
					minMonoResolutionField.setEnabled(false);
				}
			}
        	
        });
         //lblMonoCompress
        lblMonoCompress.setText(param.getResourceString("normalizerjtp.CompressPanel.Compression"));
        lblMonoCompress.setBounds(new Rectangle(10, 28, 100, 25));
        //comboxMonoCompress
        comboxMonoCompress.setBounds(new Rectangle(90, 29, 195, 25));
        //txtMonoResolution
        txtMonoResolution.setBounds(new Rectangle(116, 58, 140, 25));
        txtMonoResolution.setToolTipText("36~600");
          //lblMonoDPI
        lblMonoDPI.setText("DPI");
        lblMonoDPI.setBounds(new Rectangle(260, 57, 34, 25));
        // Adding to a null-layout container only attaches the child; where it appears comes from
        // the bounds set above.
        colorPane.add(txtColorResolution, null);
        colorPane.add(comboxColorCompress, null);
        colorPane.add(colorCompressResolution, null);
        colorPane.add(lblColorCompress, null);
        colorPane.add(lblColorQuality, null);
        colorPane.add(txtColorDPI, null);
        colorPane.add(comboxColorQuality, null);
        grayPane.add(txtGrayResolution, null);
        grayPane.add(comboxGrayCompress, null);
        grayPane.add(lblGrayCompress, null);
        grayPane.add(comboxGrayQuality, null);
        grayPane.add(lblGrayQuality, null);
        grayPane.add(lblGrayDPI, null);
        grayPane.add(grayCompressResolution, null);

        monoPane.add(txtMonoResolution, null);
        monoPane.add(lblMonoCompress, null);
        monoPane.add(comboxMonoCompress, null);
        monoPane.add(monoCompressResolution, null);
        monoPane.add(lblMonoDPI, null);

        imageSetPanel.add(colorPane, null);
        imageSetPanel.add(grayPane, null);
        imageSetPanel.add(monoPane, null);
        add(compressModeBox, null);
        add(imageSetPanel, null);

        // The lists are filled before the action listeners below are attached, so filling them,
        // which selects each list's first entry, does not reach the quality show or hide handlers.
        initDeciceParam();

        comboxColorCompress.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                comboxColorCompress_actionPerformed(e);
            }
        });
        comboxGrayCompress.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                comboxGrayCompress_actionPerformed(e);
            }
        });
    }
    /**
     * Loads the option lists, clearing each one first when it already has items, so a second call
     * replaces entries instead of duplicating them. Color and gray share seven compression
     * options, the seventh being the COMPRESS_JPEG_CUSTOM text; mono gets six options with no JPEG
     * entry.
     */
    private void initDeciceParam(){

        final String [] compressOptions={"Auto","No Compression","ZIP","JPEG in Low Compression","JPEG in Medium Compression",
                                         "JPEG in High Compression","JPEG in Custom Compression"};
        if(comboxColorCompress.getItemCount()>0)   comboxColorCompress.removeAllItems();
        if(comboxGrayCompress.getItemCount()>0)    comboxGrayCompress.removeAllItems();

        for(int i=0;i<compressOptions.length;i++){
            comboxColorCompress.addItem(compressOptions[i]);
            comboxGrayCompress.addItem(compressOptions[i]);
        }
        final String [] monoCompressOptions={"Auto","No Compression","ZIP","CCITT Group3","CCITT Group4","Run Length"};
        if(comboxMonoCompress.getItemCount()>0) comboxMonoCompress.removeAllItems();
        for(int i=0;i<monoCompressOptions.length;i++){
            comboxMonoCompress.addItem(monoCompressOptions[i]);
        }

        // Quality values are the strings "1" to "100": index i holds i + 1, so index 0 is "1" and
        // index 99 is "100".
        String[] quality = new String[100];
        for (int i = 0; i < 100; i++) {
            quality[i] = String.valueOf(i + 1);
        }
        if (comboxColorQuality.getItemCount() > 0) {
            comboxColorQuality.removeAllItems();
        }
        if (comboxGrayQuality.getItemCount() > 0) {
            comboxGrayQuality.removeAllItems();
        }
        for (int i = 0; i < quality.length; i++) {
            comboxColorQuality.addItem(quality[i]);
            comboxGrayQuality.addItem(quality[i]);
        }

        // The quality rows start hidden because the first compression entry, Auto, is not the
        // custom JPEG one; the combo handlers show them later.
        lblColorQuality.setVisible(false);
        lblGrayQuality.setVisible(false);
        comboxColorQuality.setVisible(false);
        comboxGrayQuality.setVisible(false);
    }

    /**
     * 选择彩图压缩方式
     * @param e ActionEvent
     */
    void comboxColorCompress_actionPerformed(ActionEvent e) {
        // The selection is null while the list is empty, for example after removeAllItems, and
        // then the quality controls are left as they are. The match ignores case, so "jpeg in
        // custom compression" would also count as custom.
        String item = (String) comboxColorCompress.getSelectedItem();
        if (item != null) {
            boolean isCustom = item.equalsIgnoreCase(COMPRESS_JPEG_CUSTOM);
            lblColorQuality.setVisible(isCustom);
            comboxColorQuality.setVisible(isCustom);
        }
    }

    /**
     * 选择灰图压缩方式
     * @param e ActionEvent
     */
    void comboxGrayCompress_actionPerformed(ActionEvent e) {
        String item = (String) comboxGrayCompress.getSelectedItem();
        if (item != null) {
            boolean isCustom = item.equalsIgnoreCase(COMPRESS_JPEG_CUSTOM);
            lblGrayQuality.setVisible(isCustom);
            comboxGrayQuality.setVisible(isCustom);
        }
    }

    /**
     * 获取压缩方式参数
     * @param mode int 0=彩色,1=灰度,2=黑白
     * @return String
     */
    public String getCompressionParam(int mode) {
        // Mode 0 reads the color list, 1 the gray list and 2 the mono list; any other mode, or a
        // list with nothing selected, yields null.
        if (mode == 0) {
            if (comboxColorCompress.getSelectedItem() != null) {
            	String cps=(String) comboxColorCompress.getSelectedItem();
            	// For the custom JPEG entry the constant is returned instead of the item, so a
            	// case-only variant still comes back spelled as COMPRESS_JPEG_CUSTOM; any other
            	// item is returned as listed, for example "ZIP".
            	if(cps.equalsIgnoreCase(COMPRESS_JPEG_CUSTOM))
            		return COMPRESS_JPEG_CUSTOM;
                return (String) comboxColorCompress.getSelectedItem();
            } else {
                return null;
            }
        } else if (mode == 1) {
            if (comboxGrayCompress.getSelectedItem() != null) {
            	String cps=(String) comboxGrayCompress.getSelectedItem();
            	if(cps.equalsIgnoreCase(COMPRESS_JPEG_CUSTOM))
            		return COMPRESS_JPEG_CUSTOM;
                return (String) comboxGrayCompress.getSelectedItem();
            } else {
                return null;
            }
        } else if (mode == 2) {
            if (comboxMonoCompress.getSelectedItem() != null) {
            	// A mono selection whose text is exactly Packbits is reported as RunLength; every
            	// other mono item is returned as its list text, for example "CCITT Group4".
            	if(comboxMonoCompress.getSelectedItem().toString().equals("Packbits"))
            		return "RunLength";
                return (String) comboxMonoCompress.getSelectedItem();
            } else {
                return null;
            }
        }
        return null;
    }
	/**
	 * 设置List显示的内容
	 * 
	 */
	class BlankCellRenderer extends DefaultListCellRenderer {
		/**
		 * Calls the superclass first so the selection colors, font and border are set, then
		 * replaces only the text: NoCompression shows as None, and CCITTGroup3 and CCITTGroup4
		 * gain a space before the digit. Other strings show unchanged, and non-string values keep
		 * the text the superclass gave them.
		 */
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected,
					cellHasFocus);
			if (value instanceof String) {
				String s = (String) value;
				if (s.equals("NoCompression")) {
					this.setText("None");
				} else if(s.equals("CCITTGroup3")){
					this.setText("CCITT Group3");
				} else if(s.equals("CCITTGroup4")){
					this.setText("CCITT Group4");
				}
				else{
					this.setText(s);
				}

			}
			// Returns the renderer itself, so one component paints every cell of the list.
			return this;
		}
	}

	
}
