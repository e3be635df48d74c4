/*
 * Builds the RIP settings tab of the 8-bit TIFF parameter dialog and reads the user's choices back
 * out of it. The constructor lays out each widget once with absolute pixel bounds. A top row holds
 * color mode, spot color and resolution, and below it sit three titled groups: curve,
 * anti-aliasing and others. Listeners keep dependent checkboxes and the overprint controls in
 * step. Getters such as getResolution, getAntiAliasing and getColorMode turn the current widget
 * state into values for the caller, while a color mode pick is pushed straight to the owning
 * view's parameter proxy.
 */
package com.galvovex.elecroc.jtp.tiff8bit;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.device.DeviceResolution;
import com.galvovex.elecroc.common.widget.field.FloatField;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

public class RipPanel extends JPanel
{
    /**
     * Shared settings singleton that supplies every label; the getString calls pass an English
     * fallback, the getResourceString calls do not.
     */
    private SystemParam param = SystemParam.getInstance();
    /**
     * Owning view; its parameter proxy is looked up through it each time the color mode changes,
     * not captured here.
     */
    private Tiff8Bit output;


    JLabel lblColorMode = new JLabel();
    JComboBox colorModeList = new JComboBox();
    Vector colorModeListDim = new Vector();

    JCheckBox enable8TiffSpot = new JCheckBox();



   /**
    * Resolution picker; getResolution reads it while it is visible and otherwise falls back to
    * resolutiontext, whose bounds partly overlap it.
    */
   JComboBox resolutionselect = new JComboBox();

    FloatField resolutiontext = new FloatField();

    JLabel resolutionlabel = new JLabel();


    JLabel dpilabel = new JLabel();

    private JPanel curvePane = new JPanel();
    private JLabel lblTune = new JLabel();
    JComboBox tuneComboBox = new JComboBox();

    private JPanel otherParamPane = new JPanel();
    JLabel shadingLab = new JLabel();
    JComboBox shadingQuality = new JComboBox();
    JLabel imgQualityLab = new JLabel();
    JComboBox imgQuality = new JComboBox();
    JCheckBox userdefineoverprint = new JCheckBox();
    JComboBox overprint = new JComboBox();
    JCheckBox blackplane = new JCheckBox();
    JLabel overprintLab = new JLabel();
    JCheckBox strokeAdjustment = new JCheckBox();
    JCheckBox overrideStroke = new JCheckBox();
    JCheckBox checkLine = new JCheckBox();

    private JPanel antiAlisingPane = new JPanel();
    JRadioButton anti_DisableBtn = new JRadioButton();
    JRadioButton anti_NormalBtn = new JRadioButton();
    JRadioButton anti_FineBtn = new JRadioButton();
    /**
     * Makes the three anti-aliasing buttons mutually exclusive; none is selected at first, so
     * getAntiAliasing returns no mode name until the user picks one.
     */
    ButtonGroup antiAlisingGroup = new ButtonGroup();


    public RipPanel(Tiff8Bit output)
    {
        this.output= output;
        this.setPreferredSize(new Dimension(555,520));
        jbInit();
    }

    /**
     * Sets each widget's text, bounds and listeners, then adds it to this panel or to one of three
     * titled subpanels. Bounds inside a subpanel are relative to that subpanel, so blackplane at
     * x=18 in otherParamPane, which sits at x=10, appears at x=28 on this panel.
     */
    private void jbInit()
    {
        blackplane.setVisible(true);
        blackplane.setOpaque(false);
        blackplane.setSelected(true);
        blackplane.setText(param.getResourceString("output.rip.outputemptypage"));
        blackplane.setBounds(new Rectangle(18,20,110,22));
        shadingLab.setText(param.getString("param.output.rip.gradient","Shading Quality"));
        shadingLab.setBounds(225,20,150,22);


           // Quality levels are added lowest first, so index 0 is the lowest setting and index 2
           // the best.
           shadingQuality.setBounds(323,20,100,22);
            shadingQuality.addItem(param.getString("param.output.rip.gradientLow","Normal"));
            shadingQuality.addItem(param.getString("param.output.rip.gradientFine","Higher"));
            shadingQuality.addItem(param.getString("param.output.rip.gradientBest","Best"));

        imgQualityLab.setText(param.getString("param.output.rip.imageQuality","Image Quality"));
        imgQualityLab.setBounds(440,20,100,22);

        imgQuality.setBounds(529,20,90,22);
            imgQuality.addItem(param.getString("param.output.rip.imageQualityLow","Proof"));
            imgQuality.addItem(param.getString("param.output.rip.imageQualityMediam","Normal"));
            imgQuality.addItem(param.getString("param.output.rip.imageQualityHigth","Fine"));
            checkLine.setBounds(435,80,100,22);
            checkLine.setOpaque(false);
          checkLine.setText(param.getResourceString("output.p1.checkLine"));
        strokeAdjustment.setText(param.getResourceString("output.p1.strokeAdjustment"));
        strokeAdjustment.setBounds(new Rectangle(223,52,135,22));
        strokeAdjustment.setOpaque(false);
        strokeAdjustment.setSelected(false);
        // overrideStroke is still unselected at this point, so stroke adjustment starts disabled
        // until the override box is checked.
        strokeAdjustment.setEnabled(overrideStroke.isSelected());
        overrideStroke.setText(param.getResourceString("output.p1.overrideStroke"));
        overrideStroke.setBounds(new Rectangle(18,52,200,22));
        overrideStroke.setOpaque(false);
        overrideStroke.setSelected(false);
        overrideStroke.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                if(overrideStroke.isSelected())
                    strokeAdjustment.setEnabled(true);
                else{
                    // Clearing the selection before disabling keeps stroke adjustment from staying
                    // on while the user can no longer change it.
                    strokeAdjustment.setSelected(false);
                    strokeAdjustment.setEnabled(false);
                }
            }
        });
        userdefineoverprint.setText(param.getResourceString("output.rip.userdefineoverprint"));
        userdefineoverprint.setBounds(new Rectangle(18, 80, 180, 22));
        userdefineoverprint.setOpaque(false);
        // Selected before the item listener is attached, so no event fires; the overprint controls
        // keep their default visible state, which matches the checked box.
        userdefineoverprint.setSelected(true);

        // Shows the overprint label and combo only while the user-defined overprint box is
        // checked.
        userdefineoverprint.addItemListener(new ItemListener()
            {
                public void itemStateChanged(ItemEvent e) {
                    if(userdefineoverprint.isSelected()){
                        overprint.setVisible(true);
                        overprintLab.setVisible(true);
                    }
                    else {
                        overprint.setVisible(false);
                        overprintLab.setVisible(false);
                    }
                }
            });
        overprintLab.setText(param.getResourceString("output.rip.overprint"));
        overprintLab.setBounds(new Rectangle(225,80, 140, 22));
        overprint.setBounds(new Rectangle(323, 80,  100, 22));
        overprint.addItem(param.getResourceString("output.rip.NoOverPrint"));
        overprint.addItem(param.getResourceString("output.rip.OverPrint"));
        overprint.addItem(param.getResourceString("output.rip.BlackNoOverPrint"));
        lblColorMode.setText(param.getResourceString("output.p1.colorModeLabel"));
        lblColorMode.setBounds(new Rectangle(15, 20, 85, 22));
        colorModeList.setBounds(new Rectangle(85, 20, 103, 22));
        // A JComboBox action event fires on every selection, including programmatic ones, so
        // filling or changing the list also triggers a color mode change.
        colorModeList.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
               colorModeList_itemStateChanged();
            }
        });
        enable8TiffSpot.setOpaque(false);
        enable8TiffSpot.setText(param.getResourceString("output.p1.enablespotcolor"));
        enable8TiffSpot.setBounds(new Rectangle(225, 20, 100, 22));
        resolutionlabel.setText(param.getResourceString("label.resolution"));
        resolutionlabel.setBounds(new Rectangle(450, 20, 65, 22));
        // Free-form entry used when the resolution picker is hidden; getResolution applies its
        // float value to both axes.
        resolutiontext.setBounds(new Rectangle(515, 20, 85, 22));
        resolutiontext.setLimitedSupport(false);
        resolutiontext.setTooltipEnable(true);
        resolutionselect.setBounds(new Rectangle(450,20,85,22));
        dpilabel.setText(param.getResourceString("word.dpi"));
        dpilabel.setBounds(new Rectangle(600, 20,  30, 22));
        // tuneComboBox and lblTune are placed inside curvePane, so these coordinates are relative
        // to it; the combo spans nearly the whole 650-pixel group.
        tuneComboBox.setBounds(new Rectangle(90, 23,  525, 22));
        lblTune.setText(param.getResourceString("output.p1.tune"));
        lblTune.setBounds(new Rectangle(21, 23, 126, 22));


        // Makes the owning view non-opaque as well, matching the transparent child widgets.
        this.output.setOpaque(false);
        // With no layout manager, each setBounds call is the final position; installing a layout
        // would discard those coordinates.
        this.setLayout(null);
        this.add(colorModeList, null);

        this.add(lblColorMode, null);

        this.add(enable8TiffSpot, null);



        this.add(resolutiontext, null);

        this.add(resolutionselect, null);

        this.add(dpilabel, null);
        this.add(resolutionlabel, null);

        curvePane.setLayout(null);
        curvePane.setBorder(new TitledBorder(param.getResourceString("word.curve")));
        curvePane.setOpaque(false);
        // The groups stack vertically: curve at y=50, anti-aliasing at y=120 and others at y=180,
        // each 650 pixels wide.
        curvePane.setBounds(new Rectangle(10,50, 650, 60));
        curvePane.add(lblTune, null);
        curvePane.add(tuneComboBox, null);
        this.add(curvePane,null);

        otherParamPane.setLayout(null);
        otherParamPane.setBorder(javax.swing.BorderFactory.createTitledBorder(param.getString("word.others","Others")));
        otherParamPane.add(overprintLab, null);
        otherParamPane.add(overprint, null);
        otherParamPane.add(blackplane, null);
        otherParamPane.add(userdefineoverprint,null);
        otherParamPane.add(strokeAdjustment,null);
        otherParamPane.add(shadingLab,null);
        otherParamPane.add(shadingQuality,null);
        otherParamPane.add(imgQualityLab,null);
        otherParamPane.add(imgQuality,null);
        otherParamPane.add(overrideStroke,null);
        otherParamPane.add(checkLine,null);
        otherParamPane.setBounds(10, 180, 650, 120);
        this.add(otherParamPane, null);
        // antiAlising - begin
        antiAlisingPane.setBounds(10, 120, 650, 50);

        antiAlisingGroup.add(anti_DisableBtn);
        antiAlisingGroup.add(anti_NormalBtn);
        antiAlisingGroup.add(anti_FineBtn);

        anti_DisableBtn.setText(param.getResourceString("output.rip.antiAliasing.forbidden"));
        anti_DisableBtn.setOpaque(false);
        anti_DisableBtn.setBounds(18,20,75,22);

        anti_NormalBtn.setText(param.getResourceString("output.rip.antiAliasing.normal"));
        anti_NormalBtn.setOpaque(false);
        anti_NormalBtn.setBounds(125, 20, 75, 22);

        anti_FineBtn.setText(param.getResourceString("output.rip.antiAliasing.fine"));
        anti_FineBtn.setOpaque(false);
        anti_FineBtn.setBounds(220,20,75,22);

        antiAlisingPane.setLayout(null);
        antiAlisingPane.setOpaque(false);
        antiAlisingPane.setBorder(javax.swing.BorderFactory.createTitledBorder(param.getResourceString("output.rip.antiAliasing")));
        antiAlisingPane.add(anti_DisableBtn, null);
        antiAlisingPane.add(anti_NormalBtn, null);
        antiAlisingPane.add(anti_FineBtn, null);

        this.add(antiAlisingPane, null);
    }

    protected void setLocalization()
    {

    }


    /**
     * Forwards the chosen mode name only when something is selected; index -1 means an empty list
     * or no selection, and then nothing is sent. The proxy is read from the view when the event
     * fires.
     */
    private void colorModeList_itemStateChanged() {
        if(colorModeList.getSelectedIndex() >-1)
            output.outputProxy.changeColorMode((String)colorModeList.getSelectedItem());
    }

    /**
     * Always yields an empty string; this panel has no dot-shape controls.
     */
    public String getDotShapeMap()
    {
       return new String();
    }

    /**
     * Picks the source by visibility. While the picker is shown, it returns the selected
     * DeviceResolution, which is null if nothing is selected. Otherwise it builds a square
     * resolution from the text field, so typing 600 gives 600 by 600.
     */
    public DeviceResolution getResolution()
    {
        DeviceResolution res = null;
        if (resolutionselect.isVisible())
            res = (DeviceResolution)resolutionselect.getSelectedItem();
        else
        {
            float val = resolutiontext.getFloatValue();
            res = new DeviceResolution(val, val);
        }
        return res;
    }

    /**
     * Maps the selected radio button to its mode name, checking Fine, then Disable, then Normal;
     * with none selected it returns an empty string.
     */
    public String getAntiAliasing() {
      if(anti_FineBtn.isSelected())
        return "Fine";
      else if(anti_DisableBtn.isSelected())
        return "Disable";
      else if(anti_NormalBtn.isSelected())
        return "Normal";
      return "";
    }

    /**
     * Returns the selected mode upper-cased, so a selection of cmyk gives CMYK. It returns an
     * empty string when nothing or an empty entry is selected, and the cast assumes the list holds
     * strings.
     */
    public String getColorMode() {
      if(colorModeList.getSelectedItem() == null || colorModeList.getSelectedItem().equals(""))
        return "";
      String s1=(String)colorModeList.getSelectedItem();
      s1=s1.toUpperCase();
      return s1;
    }

    /**
     * Combo box editor that edits values in an unsigned FloatField and selects the whole text on
     * focus so typing replaces it. Its listener methods do nothing, so the combo box is never
     * notified by this editor, and getItem returns the raw text rather than a number.
     */
    class ScreenParamEditor implements ComboBoxEditor
    {
        private FloatField editField = new FloatField();

        public ScreenParamEditor()
        {
            editField.setSignedSupport(false);
            editField.setBorder(null);
            editField.addFocusListener(new FocusAdapter() {
                @Override
                public void focusGained(FocusEvent e) {
                    editField.selectAll();
                }
            });
        }

        public void addActionListener(ActionListener l) {}

        public void removeActionListener(ActionListener l) {}

        public Component getEditorComponent()
        {
            return editField;
        }

        public Object getItem()
        {
            return editField.getText();
        }

        public void setItem(Object object)
        {
            // A null item leaves the previous text in place instead of clearing the field.
            if (object != null)
            {
                editField.setText(object.toString());
            }
        }

        public void selectAll()
        {
            editField.selectAll();
        }
    }
}
