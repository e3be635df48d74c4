/*
 * Builds a fixed-layout Swing panel that collects print-job settings: media size or a media
 * template, color mode, margins and centering, scaling, rotation, overprint, copies and density,
 * and page splitting with overlap. The constructor stores the owning Print, then jbInit creates
 * and places every widget with absolute bounds and wires most listeners, and addListeners wires
 * the split and exceed-media controls, which need the split widgets jbInit creates. Listeners keep
 * dependent controls consistent. A preset media locks the width and height fields. Fit-page forces
 * centering, centering zeroes the margins, and exceed-media or fit-page disables splitting. Fields
 * show values in the unit from SystemParam, and Unit converts them when reading or writing sizes.
 * checkParam validates the numeric fields before they are used.
 */
package com.galvovex.elecroc.jtp.print;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.device.MediaComboBoxModel;
import com.galvovex.elecroc.common.device.MediaDimension;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.ColorModeTable;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.common.widget.field.IntSpinEditor;
import com.galvovex.elecroc.common.widget.field.SpinField;
import com.galvovex.elecroc.common.widget.field.UnitField;

import java.awt.CheckboxGroup;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class PrintPanel extends JPanel
{
    /**
     * Shared settings singleton; it supplies localized strings and the unit type that every
     * display/save conversion in this panel depends on.
     */
    private SystemParam param = SystemParam.getInstance();
    /**
     * Owning Print; the color-mode listener calls its printProxy and setMediaVisible reaches
     * widgets through its printPane field.
     */
    private Print print;
    /**
     * The field is assigned before jbInit because listeners created there dereference print. Any
     * exception while building is printed and swallowed, so the constructor still returns a panel
     * even when construction stopped partway.
     */
    public PrintPanel(Print print)
    {

        try
        {
            this.print = print;
            jbInit();
            initUI();
            addListeners();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    int intWidth;
    int intHeight;

    double minValue = 0;
    /**
     * Media size upper limits in the base unit, which getMaxValue returns unchanged for unit type
     * 2. For unit type 0 they become 3685.039...*25.4/72 = 1300 and 28346.456...*25.4/72 = 10000,
     * and for any other type about 51.18 and 393.7.
     */
    double maxWidthDefaultValue = 3685.0393700787404;
    double maxHeightDefaultValue = 28346.456692913387;

    JComboBox mediasize = new JComboBox();
    JLabel lblWidth = new JLabel();
    JLabel lblHeight = new JLabel();

    /**
     * Built with the base-unit limits; jbInit replaces the maximums with values converted to the
     * current unit.
     */
    UnitField mediawidth = new UnitField(0, maxWidthDefaultValue, 2);
    UnitField mediaheight = new UnitField(0, maxHeightDefaultValue, 2);

    JLabel lblPrintWidth = new JLabel();
    JLabel lblPrintHeight = new JLabel();

    /**
     * Read-only template print-area fields; they are disabled and hidden until template mode is
     * shown through setMediaVisible.
     */
    UnitField printWidth = new UnitField();
    UnitField printHeight = new UnitField();

    JCheckBox enablespotcolor = new JCheckBox();
    JLabel lblColorMode = new JLabel();
    JComboBox processcolormode = new JComboBox();

    JCheckBox centeracross = new JCheckBox();

    JLabel lblCopies = new JLabel();

    /**
     * Created in jbInit rather than here; the spin fields wrap the editors.
     */
    SpinField copiesSpin;
    IntSpinEditor copies;
    SpinField printinkSpin;
    IntSpinEditor printink;

    JLabel lblRenderer = new JLabel();
    CheckboxGroup ignoresourcefile = new CheckboxGroup();
    JLabel lblDPI = new JLabel();
    JLabel lblVerMargin = new JLabel();

    /**
     * Margin editors; setMarginEditorStatus disables them and writes 0.0 whenever fit-page or
     * auto-center is selected.
     */
    UnitField leftEdit = new UnitField();
    UnitField topEdit = new UnitField();

    JLabel lblHorMargin = new JLabel();
    /**
     * Color table whose model follows the selected color mode through processcolormodecheck.
     */
    ColorModeTable cmt = new ColorModeTable();
    JPanel mediaPane = new JPanel();
    JPanel colorModePane = new JPanel();
    JPanel printPane = new JPanel();

    /**
     * The item order set in jbInit matters because fitPage_itemStateChanged selects the last entry
     * as the automatic rotation.
     */
    JComboBox rotateControl = new JComboBox();
    JLabel lblRotate = new JLabel();

    JComboBox overprint = new JComboBox();
    JCheckBox blackplane = new JCheckBox();

    JLabel lblOverPrint = new JLabel();
    JCheckBox userdefineoverprint = new JCheckBox();

    JCheckBox polarity = new JCheckBox();
    JCheckBox mirroraround = new JCheckBox();
    JCheckBox checkLine = new JCheckBox();
    JCheckBox fitPage = new JCheckBox();
    JCheckBox blackSuperimposition = new JCheckBox();
    private JLabel lblDensity = new JLabel();
    private JLabel lblScaleX2 = new JLabel();
    private JLabel lblScaleX = new JLabel();
    FloatField scaley = new FloatField();
    private JPanel scalePane = new JPanel();
    FloatField scalex = new FloatField();
    private JLabel lblScaleY2 = new JLabel();
    private JLabel lblScaleY = new JLabel();

    /**
     * Selecting it disables and clears the split controls through releatedSplitState.
     */
    JCheckBox chkboxExceedMedia = new JCheckBox();

    JPanel resPane = new JPanel();
    JComboBox resBox = new JComboBox();
    JLabel resLab = new JLabel();
    private JPanel otherPan = new JPanel();
    /**
     * Gate for the mediasize item listener; while false that listener does nothing, which is why
     * jbInit fills the A4 width and height itself.
     */
    boolean isInit = false;

    /**
     * Creates, configures, positions and nests every widget, with explicit bounds under null
     * layouts. It ends by selecting A4 and Gray and by building the split/overlap group that
     * addListeners later wires.
     */
    void jbInit() throws Exception
    {
        this.setPreferredSize(new Dimension(670, 300));
        this.setLayout(null);

        useTplCheckBox.setText(param.getResourceString("printjtp.usetemplate"));
        useTplCheckBox.setBounds(new Rectangle(20, 55, 160, 20));
        // Template toggle handler. Width and height are locked first in every case, and
        // setmediasize unlocks them again only if the fallback falls through to the custom entry.
        useTplCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                mediawidth.setEnabled(false);
                mediaheight.setEnabled(false);
                Vector<MediaDimension> medias = PrintProperties.getInstance().getMediaList();
                // Fallback "width height" string taken from the fifth media entry, so the media
                // list needs at least five items. It is used only when setmediasize finds no media
                // named A4.
                String sizeText = medias.get(4).getWidth() + " " + medias.get(4).getHeight();
                if (useTplCheckBox.isSelected()) {
                    Vector<MediaDimension> mediaTpls = PrintProperties.getInstance().getMediaListTpl(true);
                    mediaPane.setBorder(BorderFactory.createTitledBorder("Template"));
                    mediaTplComboBox.setModel(new MediaComboBoxModel(mediaTpls));
                    mediaTplComboBox.repaint();
                    // With templates available the first one is applied. With none the checkbox is
                    // hidden and cleared, the standard A4 media is restored, and a warning is
                    // shown.
                    if (mediaTpls.size() > 0) {
                        setMediaTplSize(mediaTpls.get(0).getMediaName());
                    }else{
                    	useTplCheckBox.setVisible(false);
                    	useTplCheckBox.setSelected(false);
                    	setmediasize(sizeText, "A4");
                    	mediasize.repaint();
                    	JOptionPane.showMessageDialog(UIUtil.getRootFrame(), param.getResourceString("printjtp.template.del"),param.getResourceString("word.error"),JOptionPane.WARNING_MESSAGE);
                    }
                }
                else {
                    mediaPane.setBorder(new TitledBorder(param.getResourceString("printjtp.Media") + "  ("
                            + Unit.getLocaleUnitLabel() + ")"));
                    setmediasize(sizeText, "A4");
                }
                // Reads the checkbox after the branch above, so in the no-template case (checkbox
                // just cleared) the standard media combo is shown again.
                setMediaVisible(useTplCheckBox.isSelected());
            }

        });
        useTplCheckBox.setOpaque(false);
        useTplCheckBox.setVisible(false);
        printHeight.setVisible(false);
        printWidth.setVisible(false);
        lblPrintHeight.setVisible(false);
        lblPrintWidth.setVisible(false);

        mediaTplComboBox.setBounds(new Rectangle(20, 25, 130, 22));
        mediaTplComboBox.setOpaque(false);
        mediaTplComboBox.setVisible(false);
		// Copies the selected template's media and print sizes into the four size fields, each
		// converted to the current display unit.
		mediaTplComboBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				MediaDimension md = ((MediaComboBoxModel) mediaTplComboBox.getModel())
						.getSelectedMedia();
				printWidth.setDoubleValue(Unit.parseToDisplayData(param.getUnitType(), md
						.getPrintWidth()));
				printHeight.setDoubleValue(Unit.parseToDisplayData(param.getUnitType(), md
						.getPrintHeight()));
				mediawidth.setDoubleValue(Unit.parseToDisplayData(param.getUnitType(), md
						.getWidth()));
				mediaheight.setDoubleValue(Unit.parseToDisplayData(param.getUnitType(), md
						.getHeight()));
			}
		});
        mediaTplComboBox.setRenderer(new MediaComboBoxCellRenderer());

        PrintProperties printProperties;
        printProperties = PrintProperties.getInstance();
        if (mediasize.getItemCount() > 0)
            mediasize.removeAllItems();
        Vector mediaList = printProperties.getMediaList();
        // Media model built from the shared media list; the custom entry is preselected before the
        // item listener is attached, so no event fires.
        mediasize.setModel(new MediaComboBoxModel(mediaList));
        mediasize.setSelectedItem(param.getResourceString("word.custom"));
        mediasize.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                // Ignores changes until isInit is set, so selections made while the panel is being
                // built do not overwrite the width and height fields.
                if(!isInit)
                    return;
                MediaDimension md = ((MediaComboBoxModel)mediasize.getModel()).getSelectedMedia();
                // 纸组改变，同时对应的纸的高宽也需要改变
                if (!md.isCustomMedia())
                {
                    // A preset media fixes its dimensions: the fields get the preset size in
                    // display units and are locked. Choosing the custom entry only unlocks them
                    // and keeps the last values.
                    mediawidth.setEnabled(false);
                    mediaheight.setEnabled(false);
                    mediawidth.setDoubleValue(Unit.parseToDisplayData(param.getUnitType(), md.getWidth()));
                    mediaheight.setDoubleValue(Unit.parseToDisplayData(param.getUnitType(), md.getHeight()));
                }
                else
                {
                    mediawidth.setEnabled(true);
                    mediaheight.setEnabled(true);
                }
            }
        });

        mediasize.setRenderer(new MediaComboBoxCellRenderer());

        lblPrintWidth.setText(param.getResourceString("printjtp.printwidth"));
        lblPrintWidth.setBounds(new Rectangle(310, 25, 90, 18));
        lblPrintWidth.setHorizontalAlignment(SwingConstants.LEFT);
        lblPrintHeight.setText(param.getResourceString("printjtp.printheight"));
        lblPrintHeight.setBounds(new Rectangle(310, 55, 95, 18));
        lblPrintHeight.setHorizontalAlignment(SwingConstants.LEFT);

        printWidth.setBounds(new Rectangle(400, 25, 60, 20));
        printHeight.setBounds(new Rectangle(400, 55, 60, 20));
        printWidth.setOpaque(false);
        // Always disabled; only template selection writes these values.
        printWidth.setEnabled(false);
        printHeight.setOpaque(false);
        printHeight.setEnabled(false);

        lblWidth.setText(param.getResourceString("printjtp.MediaWidth"));
        lblWidth.setBounds(new Rectangle(165, 25, 55, 18));
        lblWidth.setHorizontalAlignment(SwingConstants.LEFT);
        lblHeight.setText(param.getResourceString("printjtp.MediaHeight"));
        lblHeight.setBounds(new Rectangle(165, 55, 55, 18));
        lblHeight.setHorizontalAlignment(SwingConstants.LEFT);

        enablespotcolor.setOpaque(false);
        enablespotcolor.setText(param.getResourceString("printjtp.SpotColor"));
        enablespotcolor.setBounds(new Rectangle(14, 150, 108, 20));
        lblColorMode.setHorizontalAlignment(SwingConstants.CENTER);
        lblColorMode.setText(param.getResourceString("printjtp.ColorMode"));
        lblColorMode.setBounds(new Rectangle(9, 21, 55, 20));
        // Only Gray and CMYK are offered, so the RGB branch of processcolormodecheck runs only on
        // a direct call. Gray, added first, becomes the selection before any listener exists.
        processcolormode.addItem("Gray");
        processcolormode.addItem("CMYK");
        processcolormode.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // A JComboBox sends a DESELECTED event for the old item and a SELECTED event for
                // the new one. Switching Gray to CMYK runs the check with "Gray" and then "CMYK",
                // ending on the new mode, and changeColorMode gets the current selection ("CMYK")
                // both times.
                String colorMode = (String)e.getItem();
                processcolormodecheck(colorMode);
                String selectItem = (String) processcolormode.getSelectedItem();
                print.printProxy.changeColorMode(selectItem);
            }
        });

        centeracross.setOpaque(false);
        centeracross.setText(param.getResourceString("printjtp.AutoCenter"));
        centeracross.setBounds(new Rectangle(12, 30, 90, 20));
        lblCopies.setHorizontalAlignment(SwingConstants.LEFT);
        lblCopies.setText(param.getResourceString("printjtp.CopyNumber"));
        lblCopies.setBounds(new Rectangle(13, 130, 67, 19));

        copies = new IntSpinEditor(1, 255, 1);
        copiesSpin = new SpinField(copies);
        copiesSpin.setBounds(new Rectangle(65, 130, 90, 20));
        printink = new IntSpinEditor(1, 255, 1);
        printinkSpin = new SpinField(printink);
        printinkSpin.setBounds(new Rectangle(65, 160, 90, 20));
        lblRenderer.setBounds(new Rectangle(325, 434, 60, 17));
        lblRenderer.setVisible(false);
        lblRenderer.setText("s_renderparameter");
        lblDPI.setBounds(new Rectangle(404, 368, 21, 16));
        lblDPI.setVisible(false);
        lblDPI.setText("DPI");
        lblVerMargin.setText(param.getResourceString("printjtp.TopMargin"));
        lblVerMargin.setBounds(new Rectangle(104, 45, 85, 17));
        lblVerMargin.setHorizontalAlignment(SwingConstants.CENTER);
        // Each centering change recomputes the margin editors, which can zero them.
        centeracross.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                setMarginEditorStatus();
            }
        });
        // Margins start at 0.0 with a 0 to 1000 range; checkParam quotes this range in its
        // warnings.
        leftEdit.setDoubleValue(0.0);
        leftEdit.setSignedSupport(true);
        leftEdit.setBounds(new Rectangle(189, 20, 55, 20));
        leftEdit.setMin(0.0);
        leftEdit.setMax(1000.0);
        leftEdit.setLimitedSupport(false);

        topEdit.setDoubleValue(0.0);
        topEdit.setSignedSupport(true);
        topEdit.setBounds(new Rectangle(189, 45, 56, 20));
        topEdit.setMin(0.0);
        topEdit.setMax(1000.0);
        topEdit.setLimitedSupport(false);
        lblHorMargin.setText(param.getResourceString("printjtp.LeftMargin"));
        lblHorMargin.setBounds(new Rectangle(104, 20, 77, 17));
        lblHorMargin.setHorizontalAlignment(SwingConstants.CENTER);
        mediaPane.setBorder(new TitledBorder(param.getResourceString("printjtp.Media") + "  (" + Unit.getLocaleUnitLabel() + ")"));
        mediaPane.setOpaque(false);
        mediaPane.setBounds(new Rectangle(173, 10, 486, 85));
        mediaPane.setLayout(null);

        colorModePane.setBorder(new TitledBorder(param.getResourceString("printjtp.ColorControl")));
        colorModePane.setOpaque(false);
        colorModePane.setBounds(new Rectangle(10, 10, 150, 186));
        colorModePane.setLayout(null);
        // Forwards to a handler that currently does nothing.
        processcolormode.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                processcolormode_actionPerformed(e);
            }
        });

        printPane.setBorder(new TitledBorder(param.getResourceString("printjtp.OutputParameter") + "  (" + Unit.getLocaleUnitLabel() + ")"));
        printPane.setOpaque(false);
        printPane.setBounds(new Rectangle(173, 105, 260, 101));
        printPane.setLayout(null);

        lblRotate.setHorizontalAlignment(SwingConstants.LEFT);
        lblRotate.setText(param.getResourceString("label.rotate"));
        lblRotate.setBounds(new Rectangle(13, 225, 69, 18));

        blackplane.setText(param.getResourceString("printjtp.OutputBlank"));
        blackplane.setBounds(new Rectangle(10, 50, 110, 20));
        blackplane.setVisible(true);
        blackplane.setOpaque(false);

        lblOverPrint.setText(param.getResourceString("printjtp.OverPrintLabel"));
        lblOverPrint.setBounds(new Rectangle(13, 294, 150, 16));

        userdefineoverprint.setText(param.getResourceString("printjtp.CustomOverPrint"));
        userdefineoverprint.setBounds(new Rectangle(10, 260, 180, 20));
        userdefineoverprint.setOpaque(false);
        // Selected before its listener is attached, so no event fires; the initial visibility
        // (overprint combo shown, blackSuperimposition hidden at construction) already matches the
        // selected state.
        userdefineoverprint.setSelected(true);
        userdefineoverprint.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                userdefineoverprint_itemStateChanged();
            }
        });
        overprint.setBounds(new Rectangle(105, 294, 93, 19));
        overprint.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                overprint_actionPerformed(e);
            }
        });
        rotateControl.setBounds(new Rectangle(70, 225, 120, 20));
        rotateControl.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                rotateControl_actionPerformed(e);
            }
        });
        // Keep the automatic option last; fit-page selects it by index.
        rotateControl.addItem(param.getResourceString("option.rotate.no"));
        rotateControl.addItem(param.getResourceString("option.rotate.90"));
        rotateControl.addItem(param.getResourceString("option.rotate.180"));
        rotateControl.addItem(param.getResourceString("option.rotate.270"));
        rotateControl.addItem(param.getResourceString("option.rotate.auto"));

        polarity.setOpaque(false);
        polarity.setText(param.getResourceString("printjtp.Negative"));
        polarity.setBounds(new Rectangle(10, 75, 80, 20));
        mirroraround.setOpaque(false);
        mirroraround.setText(param.getResourceString("printjtp.Mirror"));
        mirroraround.setBounds(new Rectangle(10, 100, 80, 20));
        checkLine.setOpaque(false);
        checkLine.setText(param.getResourceString("printjtp.CheckLine"));
        checkLine.setBounds(10, 25, 90, 20);

        fitPage.setOpaque(false);
        fitPage.setText(param.getResourceString("printjtp.FitPage"));
        fitPage.setBounds(new Rectangle(10, 195, 120, 20));
        // Fit-page cascades into rotation, scaling, centering, margins, exceed-media and split
        // controls.
        fitPage.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                fitPage_itemStateChanged();
            }
        });
        blackSuperimposition.setText(param.getResourceString("printjtp.BlackNoOverPrint"));
        blackSuperimposition.setBounds(new Rectangle(10, 302, 110, 20));
        blackSuperimposition.setVisible(false);
        blackSuperimposition.setOpaque(false);

        cmt.setBounds(new Rectangle(18, 52, 118, 89));
        processcolormode.setBounds(new Rectangle(63, 21, 74, 22));

        // 按当前计量单位换算纸张宽高的最大值
        double maxWidthtValue = getMaxValue(param.getUnitType(), maxWidthDefaultValue);
        double maxHeightValue = getMaxValue(param.getUnitType(), maxHeightDefaultValue);
        mediawidth.setMax(maxWidthtValue);
        mediaheight.setMax(maxHeightValue);
        mediawidth.setMaximumFractionDigits(2);
        mediaheight.setMaximumFractionDigits(2);
        mediawidth.setTooltipEnable(true);
        mediaheight.setTooltipEnable(true);
        mediasize.setBounds(new Rectangle(20, 25, 130, 22));
        mediawidth.setBounds(new Rectangle(220, 25, 60, 20));
        mediaheight.setBounds(new Rectangle(220, 55, 60, 20));

        lblDensity.setHorizontalAlignment(SwingConstants.LEFT);
        lblDensity.setText(param.getResourceString("printjtp.Density"));
        lblDensity.setBounds(new Rectangle(13, 160, 64, 19));
        lblScaleX2.setText(param.getResourceString("word.%"));
        lblScaleX2.setBounds(new Rectangle(142, 25, 20, 20));
        scaley.setBounds(new Rectangle(275, 25, 65, 22));
        scaley.setText("100");
        scalePane.setLayout(null);
        scalePane.setBounds(new Rectangle(10, 213, 414, 58));
        scalePane.setBorder(new TitledBorder(param.getResourceString("output.p2.scaling")));
        scalePane.setOpaque(false);
        scalex.setText("100");
        scalex.setBounds(new Rectangle(75, 25, 65, 22));
        lblScaleX.setText(param.getResourceString("output.p2.scalex"));
        lblScaleX.setBounds(new Rectangle(25, 25, 50, 20));
        // Scale is a percentage; checkParam checks it against this 0 to 1000 range.
        scalex.setMin(0);
        scalex.setMax(1000);
        scalex.setLimitedSupport(false);

        scaley.setMin(0);
        scaley.setMax(1000);
        scaley.setLimitedSupport(false);
        lblScaleY2.setBounds(new Rectangle(340, 25, 20, 20));
        lblScaleY2.setText(param.getResourceString("word.%"));
        lblScaleY.setBounds(new Rectangle(229, 25, 50, 20));
        lblScaleY.setText(param.getResourceString("output.p2.scaley"));
        chkboxExceedMedia.setText(param.getResourceString("printjtp.enableexceedmedia"));
        chkboxExceedMedia.setOpaque(false);
        chkboxExceedMedia.setBounds(new Rectangle(12, 68, 200, 24));

        printPane.add(chkboxExceedMedia, null);
        printPane.add(lblVerMargin, null);
        printPane.add(centeracross, null);
        printPane.add(topEdit, null);
        printPane.add(leftEdit, null);
        printPane.add(lblHorMargin, null);

        resBox.setOpaque(false);
        resBox.setBounds(30, 25, 110, 22);
        resBox.addItem("600  600");
        resBox.addItem("300  300");
        resBox.addItem("360  360");
        resBox.addItem("720  720");
        resLab.setOpaque(false);
        resLab.setBounds(145, 25, 20, 22);
        resLab.setText("DPI");
        resPane.setBorder(new TitledBorder(param.getString("word.resolution", "Resolution")));
        resPane.setLayout(null);
        resPane.setBounds(445, 21, 180, 60);
        resPane.setOpaque(false);
        resPane.add(resBox, null);
        resPane.add(resLab, null);

        // The resolution group is built but hidden.
        resPane.setVisible(false);

        otherPan.setBorder(new TitledBorder(param.getString("word.others", "Others")));
        otherPan.setLayout(null);
        otherPan.setBounds(445, 105, 215, 330);
        otherPan.setOpaque(false);
        this.add(mediaPane, null);
        this.add(colorModePane, null);

        this.add(resPane, null);
        this.add(otherPan, null);
        mediaPane.add(lblWidth, null);
        mediaPane.add(mediasize, null);
        mediaPane.add(mediawidth, null);
        mediaPane.add(mediaheight, null);
        mediaPane.add(lblHeight, null);

        mediaPane.add(lblPrintHeight, null);
        mediaPane.add(lblPrintWidth, null);
        mediaPane.add(printHeight, null);
        mediaPane.add(printWidth, null);

        mediaPane.add(useTplCheckBox, null);
        mediaPane.add(mediaTplComboBox, null);

        otherPan.add(polarity, null);
        otherPan.add(mirroraround, null);
        otherPan.add(checkLine, null);

        otherPan.add(blackplane, null);
        otherPan.add(rotateControl, null);
        otherPan.add(lblRotate, null);
        otherPan.add(fitPage, null);

        otherPan.add(userdefineoverprint, null);
        otherPan.add(lblOverPrint, null);

        otherPan.add(blackSuperimposition, null);

        otherPan.add(copiesSpin, null);
        otherPan.add(lblCopies, null);

        otherPan.add(lblDensity, null);
        otherPan.add(overprint, null);
        this.add(printPane, null);

        this.add(lblRenderer, null);

        this.add(lblDPI, null);
        otherPan.add(printinkSpin, null);

        this.add(scalePane, null);
        scalePane.add(scalex, null);
        scalePane.add(lblScaleX2, null);
        scalePane.add(scaley, null);
        scalePane.add(lblScaleY, null);
        scalePane.add(lblScaleY2, null);
        scalePane.add(lblScaleX, null);

        colorModePane.add(processcolormode, null);
        colorModePane.add(enablespotcolor, null);
        colorModePane.add(cmt, null);
        colorModePane.add(lblColorMode, null);
        // Initial color-table model; the explicit Gray check below replaces it.
        cmt.changeModel("CMYK");
        cmt.changeModel("CMYK");

        // The listener returns early here, so the A4 width and height are filled in directly from
        // the selected media, in the current unit, and then locked.
        mediasize.setSelectedItem("A4");
        MediaDimension a4 = ((MediaComboBoxModel)mediasize.getModel()).getSelectedMedia();
        mediawidth.setText(Unit.parseToDisplayData2(param.getUnitType(), a4.getWidth(), 2));
        mediaheight.setText(Unit.parseToDisplayData2(param.getUnitType(), a4.getHeight(), 2));
        mediawidth.setEnabled(false);
        mediaheight.setEnabled(false);

        // Gray is already selected from the first addItem, so this selection sends no item event.
        // The explicit call is what switches the table from CMYK to Gray.
        processcolormode.setSelectedItem("Gray");
        processcolormodecheck("Gray");

        // 套印控制
        overprint.addItem(param.getResourceString("printjtp.NoOverPrint"));
        // Index order: no overprint, overprint, black no overprint.
        overprint.addItem(param.getResourceString("printjtp.OverPrint"));
        overprint.addItem(param.getResourceString("printjtp.BlackNoOverPrint"));

        blackplane.isSelected();

        // Split group, built last. Split starts enabled, and auto-overlap and both overlap fields
        // start disabled until split is checked.
        splitPanel = new JPanel();
        splitPanel.setLayout(null);
        splitPanel.setOpaque(false);
        splitPanel.setBorder(BorderFactory.createTitledBorder(param.getResourceString("replate.split")));
        splitPanel.setBounds(10, 280, 414, 154);
        add(splitPanel, null);

        // 拼版
        //是否进行拼版
        enableSplitCheckBox = new JCheckBox(param.getResourceString("replate.enablesplit"));
        enableSplitCheckBox.setOpaque(false);
        enableSplitCheckBox.setBounds(12, 30, 120, 22);
        splitPanel.add(enableSplitCheckBox);

        //自动设置拼版时重叠的选项
        autoOverlapCheckBox = new JCheckBox(param.getResourceString("replate.autooverlap"));
        autoOverlapCheckBox.setOpaque(false);
        autoOverlapCheckBox.setEnabled(false);
        autoOverlapCheckBox.setBounds(180, 30, 120, 22);
        splitPanel.add(autoOverlapCheckBox);

        //重叠的选项
        overlapPanel = new JPanel();
        overlapPanel.setLayout(null);
        overlapPanel.setBorder(BorderFactory.createTitledBorder(param.getResourceString("replate.overlap")
                + " (" + Unit.getLocaleUnitLabel() + ")"));
        overlapPanel.setOpaque(false);
        overlapPanel.setBounds(12, 60, 390, 75);
        splitPanel.add(overlapPanel);

        overlapWidthLabel = new JLabel(param.getString("word.horizontal", "Horizontal"));
        overlapWidthLabel.setBounds(12, 30, 65, 22);
        overlapPanel.add(overlapWidthLabel);
        // The third argument is passed as 0 here, compared with 2 for the media fields.
        overlapWidthField = new UnitField(minValue, maxWidthtValue, 0);
        overlapWidthField.setMaximumFractionDigits(2);
        overlapWidthField.setEnabled(false);
        overlapWidthField.setBounds(75, 30, 80, 22);
        overlapPanel.add(overlapWidthField);

        overlapHeightLabel = new JLabel(param.getString("word.vertical", "Vertical"));
        overlapHeightLabel.setBounds(225, 30, 65, 22);
        overlapPanel.add(overlapHeightLabel);
        overlapHeightField = new UnitField(minValue, maxHeightValue, 0);
        overlapHeightField.setMaximumFractionDigits(2);
        overlapHeightField.setEnabled(false);
        overlapHeightField.setBounds(270, 30, 80, 22);
        overlapPanel.add(overlapHeightField);
        // Overrides the constructor maximum with a fixed 1000 in every unit, and checkParam
        // reports this range.
        overlapWidthField.setMin(0.0);
        overlapWidthField.setMax(1000.0);
        overlapWidthField.setLimitedSupport(false);

        overlapHeightField.setMin(0.0);
        overlapHeightField.setMax(1000.0);
        overlapHeightField.setLimitedSupport(false);
    }

    private void initUI()
    {

    }

	/**
	 * 根据系统设定的计量单位取打印输入的最大值
	 */
	private double getMaxValue(int unitType, double defaultMaxValue) {
		// Converts a base-unit limit to the current unit. Type 2 is returned as is, type 0 is
		// scaled by 25.4/72, and every other type is divided by 72. Example: 3685.039... gives
		// 1300 for type 0 and about 51.18 otherwise.
		if (unitType == 2) {
            return defaultMaxValue;
        } else if (unitType == 0) {
            return defaultMaxValue * 25.4 / 72;
        }else {
			return defaultMaxValue / 72;
		}
	}

    /**
     * Runs after jbInit because the split checkbox, overlap checkbox and overlap fields are only
     * created there.
     */
    private void addListeners() {
        // 超出纸张事件
        chkboxExceedMedia.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent event){
                    // Exceed-media and splitting exclude each other; the split group follows this
                    // checkbox's new state.
                    releatedSplitState(chkboxExceedMedia.isSelected());
                }
            }
        );

        // 是否拼版事件
        enableSplitCheckBox.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent event){
                    // Splitting and auto-centering exclude each other. Unchecking centeracross
                    // fires its item listener, which re-enables the margins unless fit-page holds
                    // them. Re-checking it zeroes and locks them. Both branches reset the overlaps
                    // to 0.0.
                    if (enableSplitCheckBox.isSelected()) {
                        // 如果拼版就取消自动居中
                        centeracross.setSelected(false);
                        autoOverlapCheckBox.setEnabled(true);
                        overlapWidthField.setEnabled(true);
                        overlapHeightField.setEnabled(true);
                        overlapWidthField.setText(String.valueOf(0.0));
                        overlapHeightField.setText(String.valueOf(0.0));
                    } else {
                        centeracross.setSelected(true);
                        autoOverlapCheckBox.setSelected(false);
                        autoOverlapCheckBox.setEnabled(false);
                        overlapWidthField.setEnabled(false);
                        overlapHeightField.setEnabled(false);
                        overlapWidthField.setText(String.valueOf(0.0));
                        overlapHeightField.setText(String.valueOf(0.0));
                    }
                }
            }
        );

        // 是否重叠事件
        autoOverlapCheckBox.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent event){
                    // Automatic overlap locks both overlap fields at 0.0. Clearing it unlocks them
                    // but keeps their values.
                    if(autoOverlapCheckBox.isSelected()) {
                        overlapWidthField.setEnabled(false);
                        overlapHeightField.setEnabled(false);
                        overlapWidthField.setText(String.valueOf(0.0));
                        overlapHeightField.setText(String.valueOf(0.0));
                  } else {
                        overlapWidthField.setEnabled(true);
                        overlapHeightField.setEnabled(true);
                  }
                }
            }
        );
    }

    /**
     * Disables the whole split group and clears it to unchecked with zero overlaps when
     * exceedMedia is true. When false, only the split checkbox and the labels are re-enabled;
     * auto-overlap and the fields stay disabled until split is checked again. setSelected sends no
     * ActionEvent, so the split listener does not run here and centeracross keeps its state.
     */
    protected void releatedSplitState(boolean exceedMedia) {
        if (exceedMedia) { // 禁用拼版
            enableSplitCheckBox.setSelected(false);
            enableSplitCheckBox.setEnabled(false);
            autoOverlapCheckBox.setSelected(false);
            autoOverlapCheckBox.setEnabled(false);
            overlapWidthLabel.setEnabled(false);
            overlapWidthField.setText(String.valueOf(0.0));
            overlapWidthField.setEnabled(false);
            overlapHeightLabel.setEnabled(false);
            overlapHeightField.setText(String.valueOf(0.0));
            overlapHeightField.setEnabled(false);
        } else {
            enableSplitCheckBox.setEnabled(true);
            overlapWidthLabel.setEnabled(true);
            overlapHeightLabel.setEnabled(true);
        }
    }

    public void resetstate()
    {
    }

    /**
     * Syncs the color table to the mode name. RGB and CMYK also enable the spot-color box, Gray
     * leaves its enabled state unchanged, and other names do nothing. colorMode must not be null.
     */
    public void processcolormodecheck(String colorMode)
    {
        if (colorMode.equals("Gray"))
        {
            cmt.changeModel("Gray");
            cmt.repaint();
        }
        else if (colorMode.equals("RGB"))
        {
            cmt.changeModel("RGB");
            cmt.repaint();
            enablespotcolor.setEnabled(true);
        }
        else if (colorMode.equals("CMYK"))
        {
            cmt.changeModel("CMYK");
            cmt.repaint();
            enablespotcolor.setEnabled(true);
        }
    }

    // paperTag 是纸组名，mediaSize 是以空格分隔的纸的宽和高
	public void setmediasize(String mediaSize, String paperTag) {
        // Splits at the first space: "100 200" gives width "100" and height "200". Input with no
        // space makes substring throw.
        int index = mediaSize.indexOf(" ");
        String width = mediaSize.substring(0, index);
        String height = mediaSize.substring(index + 1, mediaSize.length());

        // The parse results are discarded; a non-numeric width or height throws
        // NumberFormatException before any widget changes.
        Double.parseDouble(width);
        Double.parseDouble(height);
        Vector medias = PrintProperties.getInstance().getMediaList();
        boolean custom = true;
        for (int i = 0; i < medias.size(); i++) {
            MediaDimension media =(MediaDimension) medias.get(i);
            double mediaWidth = media.getWidth();
            double mediaHeight = media.getHeight();
            // A preset is matched only by name, and its stored size wins over the given width and
            // height. A tag equal to the custom label is never matched, even if the list contains
            // it.
            if (media.getMediaName().equals(paperTag) && !paperTag.equals(param.getResourceString("word.custom"))) { // 搜索系统预设属性纸张组，跳出循环
                custom = false;
                mediasize.setSelectedItem(media.getMediaName());
                mediawidth.setText(Unit.parseToDisplayData2(param.getUnitType(), mediaWidth, 2)); // 依据字符串初始化（纸张的宽）
                mediaheight.setText(Unit.parseToDisplayData2(param.getUnitType(), mediaHeight, 2)); // 依据字符串初始化（纸张的高）
                mediawidth.setEnabled(false); // 灰掉纸张的宽
                mediaheight.setEnabled(false); // 灰掉纸张的高
                break;
            }
        }
        // 自定义
        if (custom) {
	        // No preset matched: select the custom entry and show the given width and height in
	        // the current unit, editable.
	        mediasize.setSelectedItem(param.getResourceString("word.custom"));
	        String text = Unit.parseToDisplayData2(param.getUnitType(), width, 2);
	        mediawidth.setText(text);
	        mediawidth.setEnabled(true);
	        text = Unit.parseToDisplayData2(param.getUnitType(), height, 2);
	        mediaheight.setText(text);
	        mediaheight.setEnabled(true);
        }
    }

  /**
   * Selects the template named paperTag and fills the media and print sizes. Returns true and
   * locks width and height when the name is found. Returns false, without changing the fields'
   * enabled state, when it is not.
   */
  public boolean setMediaTplSize(String paperTag) {
        List<MediaDimension> medias = PrintProperties.getInstance().getMediaListTpl(false);
        int i = 0;
        for (; i < medias.size(); i++) {
            MediaDimension media =medias.get(i);
            double mediaWidth = media.getWidth();
            double mediaHeight = media.getHeight();
            double printMediaWidth= media.getPrintWidth();
            double printMediaHeight =  media.getPrintHeight();
            if (media.getMediaName().equals(paperTag)) {
                // Selecting the item fires the template combo's listener, which writes unrounded
                // values first. The lines below then overwrite them with values rounded to 2
                // decimals.
                mediaTplComboBox.setSelectedItem(media.getMediaName());
                mediawidth.setDoubleValue(Double.valueOf(Unit.parseToDisplayData2(param.getUnitType(), mediaWidth, 2)));
                mediaheight.setDoubleValue(Double.valueOf(Unit.parseToDisplayData2(param.getUnitType(), mediaHeight, 2)));
                printWidth.setDoubleValue(Double.valueOf(Unit.parseToDisplayData2(param.getUnitType(), printMediaWidth, 2)));
                printHeight.setDoubleValue(Double.valueOf(Unit.parseToDisplayData2(param.getUnitType(), printMediaHeight, 2)));
                break;
            }
        }
        // Not found: if templates exist and template mode is on, the first template is selected,
        // and its listener fills the fields.
        if (i >= medias.size()) {
            // 未找到对应范本时选中第一个范本
            if(medias.size()>0 && useTplCheckBox.isSelected())
                mediaTplComboBox.setSelectedIndex(0);
            return false;
        }
        mediawidth.setEnabled(false);
        mediaheight.setEnabled(false);
        return true;
    }

	/**
	 * Template mode shows the template combo and the print-size row, and hides the standard media
	 * combo. It acts on the panel held by print.printPane.
	 */
	public void setMediaVisible(boolean checked) {
	    	print.printPane.mediasize.setVisible(!checked);
		    print.printPane.mediaTplComboBox.setVisible(checked);
		    print.printPane.lblPrintHeight.setVisible(checked);
		    print.printPane.lblPrintWidth.setVisible(checked);
		    print.printPane.printHeight.setVisible(checked);
		    print.printPane.printWidth.setVisible(checked);
	}

    /**
     * 返回以保存单位表示的纸张宽和高，以空格分隔
     * @return String
     */
    public String getmediasize()
    {
        // Inverse of setmediasize's input format: display text converted to save units, joined
        // with one space.
        String value = Unit.parseToSaveData(param.getUnitType(), mediawidth.getText())
                        + " " + 	Unit.parseToSaveData(param.getUnitType(), mediaheight.getText());
        return value;
    }

    /**
     * Looks up the media type of the selected name; the selected item must not be null.
     */
    public String getMediaType() {
        String mediaName = (String) mediasize.getSelectedItem();
        List<MediaDimension> mediaList = PrintProperties.getInstance().getMediaList();
        for (MediaDimension media : mediaList) {
            if (mediaName.equals(media.getMediaName())) {
                return media.getMediaType();
            }
        }
        // Default type when the selected name matches no media in the list.
        return "Paper";
    }

    /**
     * 根据fitPage和centeracross的选项值
     * 来设置leftEdit和topEdit可输入和按钮显示状态
     */
    void setMarginEditorStatus()
    {
        // Fit-page or centering fixes the position, so the margins are locked and reset to 0.0.
        // Otherwise they are unlocked and keep their current text.
        boolean fitPageSelected = fitPage.isSelected();
        if (fitPageSelected || centeracross.isSelected())
        {
            leftEdit.setEnabled(false);
            topEdit.setEnabled(false);
            lblHorMargin.setEnabled(false);
            lblVerMargin.setEnabled(false);
            topEdit.setText("0.0");
            leftEdit.setText("0.0");
        }
        else
        {
            leftEdit.setEnabled(true);
            topEdit.setEnabled(true);
            lblHorMargin.setEnabled(true);
            lblVerMargin.setEnabled(true);
        }
    }

    void processcolormode_actionPerformed(ActionEvent e)
    {
    }

    void userdefineoverprint_itemStateChanged()
    {
        // The overprint combo and its label are shown only with custom overprint; otherwise the
        // black-no-overprint checkbox appears in their place.
        if (userdefineoverprint.isSelected())
        {
            overprint.setVisible(true);
            lblOverPrint.setVisible(true);
            blackSuperimposition.setVisible(false);
        }
        else
        {
            overprint.setVisible(false);
            lblOverPrint.setVisible(false);
            blackSuperimposition.setVisible(true);
        }
    }

    void fitPage_itemStateChanged()
    {
        //如果选择了选择框，则应该所有左上角等位置的输入框都应该没用。
        if (fitPage.isSelected())
        {
            // Fit-page locks rotation, scale, centering and exceed-media, forces centering on,
            // zeroes the margins, clears exceed-media and picks the automatic rotation. Clearing
            // it only unlocks these controls; centering and rotation keep the values forced here.
            lblRotate.setEnabled(false);
            rotateControl.setEnabled(false);
            centeracross.setEnabled(false);
            lblScaleX.setEnabled(false);
            lblScaleX2.setEnabled(false);
            lblScaleY.setEnabled(false);
            lblScaleY2.setEnabled(false);
            scalex.setEnabled(false);
            scaley.setEnabled(false);
            chkboxExceedMedia.setEnabled(false);
            // If centering was already on, this sends no item event, which is one reason
            // setMarginEditorStatus is called again at the end.
            centeracross.setSelected(true);
            topEdit.setDoubleValue(0);
            leftEdit.setDoubleValue(0);
            chkboxExceedMedia.setSelected(false);
            // 旋转选为最后一项（自动）
            rotateControl.setSelectedIndex(rotateControl.getItemCount()-1);
        }
        else
        {
            rotateControl.setEnabled(true);
            centeracross.setEnabled(true);
            lblRotate.setEnabled(true);
            lblScaleX.setEnabled(true);
            lblScaleX2.setEnabled(true);
            lblScaleY.setEnabled(true);
            lblScaleY2.setEnabled(true);
            scalex.setEnabled(true);
            scaley.setEnabled(true);
            chkboxExceedMedia.setEnabled(true);
        }
        // 但凡选中“自动裁剪”，则拼版都应该失效
        releatedSplitState(fitPage.isSelected());
        // Clearing exceed-media above sends no ActionEvent, so the split state and margin state
        // are applied explicitly here for both branches.
        setMarginEditorStatus();
    }

    void rotateControl_actionPerformed(ActionEvent e)
    {
    }

    void overprint_actionPerformed(ActionEvent e)
    {
    }

    /**
     * Renders media names as the default label does, adding a tooltip with each entry's full text
     * and an opaque background.
     */
    class MediaComboBoxCellRenderer extends DefaultListCellRenderer
    {
        public MediaComboBoxCellRenderer()
        {
        }

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                boolean cellHasFocus)
        {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            setToolTipText(getText());
            setOpaque(true);
            return this;
        }
    }

    /**
     * Validates the fields in a fixed order: left margin, top margin, overlap height, overlap
     * width, scale X, scale Y. The first failure shows a warning and returns false, so later
     * fields go unchecked.
     */
    public boolean checkParam() {
        if (!leftEdit.doValidate()) {
            String errorMsg = param.getString("jtp.margin.invalicMarginLeft", "The margin value is invalid!");
            // %1 and %2 become the limits truncated to int; for the margins this gives 0 and 1000.
            errorMsg = errorMsg.replaceFirst("%1", String.valueOf((int)leftEdit.getMin()));
            errorMsg = errorMsg.replaceFirst("%2", String.valueOf((int)leftEdit.getMax()));
            JOptionPane.showMessageDialog(null, errorMsg, param.getString("message.info", "Information"), JOptionPane.WARNING_MESSAGE);
            return false;
        }

        if (!topEdit.doValidate()) {
            String errorMsg = param.getString("jtp.margin.invalicMarginUp", "The margin value is invalid!");
            errorMsg = errorMsg.replaceFirst("%1", String.valueOf((int)topEdit.getMin()));
            errorMsg = errorMsg.replaceFirst("%2", String.valueOf((int)topEdit.getMax()));
            JOptionPane.showMessageDialog(null, errorMsg, param.getString("message.info", "Information"), JOptionPane.WARNING_MESSAGE);
            return false;
        }

        // Overlap limits are 0 and 1000 after jbInit's setMax, whatever the display unit.
        if (!overlapHeightField.doValidate()) {
            String errorMsg = param.getString("param.Print.overlap.heightError", "The overlap value is invalid!");
            errorMsg = errorMsg.replaceFirst("%1", String.valueOf((int)overlapHeightField.getMin()));
            errorMsg = errorMsg.replaceFirst("%2", String.valueOf((int)overlapHeightField.getMax()));
            JOptionPane.showMessageDialog(null, errorMsg, param.getString("message.info", "Information"), JOptionPane.WARNING_MESSAGE);
            return false;
        }

        if (!overlapWidthField.doValidate()) {
            String errorMsg = param.getString("param.Print.overlap.widthError", "The overlap value is invalid!");
            errorMsg = errorMsg.replaceFirst("%1", String.valueOf((int)overlapWidthField.getMin()));
            errorMsg = errorMsg.replaceFirst("%2", String.valueOf((int)overlapWidthField.getMax()));
            JOptionPane.showMessageDialog(null, errorMsg, param.getString("message.info", "Information"), JOptionPane.WARNING_MESSAGE);
            return false;
        }

        if (!scalex.doValidate()) {
            String errorMsg = param.getString("jtp.scale.invalidScale", "The scale value is invalid!");
            errorMsg = errorMsg.replaceFirst("%1", String.valueOf((int)scalex.getMin()));
            errorMsg = errorMsg.replaceFirst("%2", String.valueOf((int)scalex.getMax()));
            JOptionPane.showMessageDialog(null, errorMsg, param.getString("message.info", "Information"), JOptionPane.WARNING_MESSAGE);
            return false;
        }

        if (!scaley.doValidate()) {
            String errorMsg = param.getString("jtp.scale.invalidScale", "The scale value is invalid!");
            errorMsg = errorMsg.replaceFirst("%1", String.valueOf((int)scaley.getMin()));
            errorMsg = errorMsg.replaceFirst("%2", String.valueOf((int)scaley.getMax()));
            JOptionPane.showMessageDialog(null, errorMsg, param.getString("message.info", "Information"), JOptionPane.WARNING_MESSAGE);
            return false;
        }

        // Every field passed validation.
        return true;
    }

    /**
     * Split-group widgets, created in jbInit after the rest of the layout and wired in
     * addListeners.
     */
    private JPanel splitPanel;
    protected JCheckBox enableSplitCheckBox;
    protected JCheckBox autoOverlapCheckBox;
    private JPanel overlapPanel;
    private JLabel overlapWidthLabel;
    private JLabel overlapHeightLabel;
    protected UnitField overlapWidthField;
    protected UnitField overlapHeightField;

    /**
     * These initializers run before the constructor body, like all field initializers, so jbInit
     * can use both widgets even though they are declared last.
     */
    JCheckBox useTplCheckBox = new JCheckBox();
    JComboBox mediaTplComboBox = new JComboBox();
}
