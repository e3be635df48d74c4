/*
 * Builds a Swing settings panel for a colour print job, laid out with absolute bounds, covering
 * media size or media template, colour mode, output margins, scaling, split printing with overlap,
 * and options such as rotation, copies and overprint. jbInit places the widgets and registers most
 * of their listeners; addListeners then wires the split-print checkboxes, which are created inside
 * jbInit. The listeners keep dependent controls consistent, so fit-to-page, auto centring,
 * exceeding the media and split printing each enable, disable or reset the margin, rotation, scale
 * and overlap controls. Media sizes move in and out as "width height" strings through setmediasize
 * and getmediasize, converted by Unit for the unit type in SystemParam, and checkParam validates
 * the numeric fields.
 */
package com.galvovex.elecroc.jtp.colorprint;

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
import com.galvovex.elecroc.jtp.print.PrintProperties;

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

/**
 * A null layout is used throughout, so each child is positioned only by its setBounds call, and
 * moving one control means adjusting its rectangle by hand.
 */
public class ColorPrintPanel extends JPanel {

	/**
	 * The shared SystemParam supplies localized strings and the current unit type, and every
	 * display conversion in this panel reads the unit type from it.
	 */
	private SystemParam param = SystemParam.getInstance();
	/**
	 * Upper limits for the media width and height fields, stated in the unit where getMaxValue
	 * returns them unchanged (unit type 2); jbInit converts them for the active unit before
	 * calling setMax.
	 */
	double maxWidthDefaultValue = 3685.0393700787404;
	double maxHeightDefaultValue = 28346.456692913387;
	int intWidth;
	int intHeight;

	JComboBox mediasize = new JComboBox();
	UnitField mediawidth =  new UnitField(0,maxWidthDefaultValue,2);
	UnitField mediaheight = new UnitField(0,maxHeightDefaultValue,2);
	JLabel lblWidth = new JLabel();
	JLabel lblHeight = new JLabel();

	JLabel lblPrintWidth = new JLabel();
	JLabel lblPrintHeight = new JLabel();
	UnitField printWidth = new UnitField();
	UnitField printHeight = new UnitField();

	JCheckBox enablespotcolor = new JCheckBox();
	JLabel lblColorMode = new JLabel();
	JComboBox processcolormode = new JComboBox();
	JCheckBox centeracross = new JCheckBox();
	JLabel lblCopies = new JLabel();
	SpinField copiesSpin;
	IntSpinEditor copies;
	IntSpinEditor printink;
	JLabel lblRenderer = new JLabel();
	CheckboxGroup ignoresourcefile = new CheckboxGroup();
	JLabel lblDPI = new JLabel();
	JLabel lblVerMargin = new JLabel();
	UnitField leftEdit = new UnitField();
	UnitField topEdit = new UnitField();
	JLabel lblHorMargin = new JLabel();
	ColorModeTable cmt = new ColorModeTable();
	JPanel mediaPane = new JPanel();
	JPanel colorModePane = new JPanel();
	JPanel printPane = new JPanel();
	JComboBox rotateControl = new JComboBox();
	JLabel lblRotate = new JLabel();
	JComboBox overprint = new JComboBox();
	JCheckBox blackplane = new JCheckBox();
	JLabel lblOverPrint = new JLabel();
	JCheckBox userdefineoverprint = new JCheckBox();
	JCheckBox polarity = new JCheckBox();
	JCheckBox mirroraround = new JCheckBox();
	JCheckBox fitPage = new JCheckBox();
	/**
	 * Holds the rotation index saved when fit-to-page is switched on, and -100 marks that nothing
	 * has been saved, so switching fit-to-page off before it was ever on leaves the rotation
	 * untouched.
	 */
	private int lastSelected = -100;

	JCheckBox checkLine = new JCheckBox();
	JCheckBox blackSuperimposition = new JCheckBox();

	private JLabel lblScaleX2 = new JLabel();
	private JLabel lblScaleX = new JLabel();
	FloatField scaley = new FloatField();
	private JPanel scalePane = new JPanel();
	FloatField scalex = new FloatField();
	private JLabel lblScaleY2 = new JLabel();
	private JLabel lblScaleY = new JLabel();
	JCheckBox chkboxExceedMedia = new JCheckBox();

	JPanel resPane =new JPanel();
	JComboBox resBox = new JComboBox();
	JLabel resLab = new JLabel();

	private JPanel otherPan = new JPanel();

	/**
	 * Gates the media-size combo listener, which returns immediately until this is true, so
	 * selection changes made while the panel is being built do not overwrite the width and height
	 * fields.
	 */
	boolean isInit=false;

	// split print params
	private TitledBorder splitBorder;
	private JPanel splitPanel;
	protected JCheckBox enableSplitCheckBox;
	protected JCheckBox autoOverlapCheckBox;
	private TitledBorder overlapBorder;
	private JPanel overlapPanel;
	private JLabel overlapWidthLabel;
	private JLabel overlapHeightLabel;
	protected UnitField overlapWidthField;
	protected UnitField overlapHeightField;

	// template print params
	JCheckBox useTplCheckBox = new JCheckBox();
	JComboBox mediaTplComboBox = new JComboBox();

	/**
	 * The order matters: addListeners dereferences enableSplitCheckBox, autoOverlapCheckBox and
	 * the overlap fields, which stay null until jbInit creates them. Any exception is printed and
	 * swallowed, so a failure leaves the panel partly built rather than failing construction.
	 */
	public ColorPrintPanel() {
		try {
			jbInit();
			initUI();
			addListeners();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Creates, configures and places all child components and registers the per-widget listeners.
	 * It ends by selecting the A4 entry and CMYK, and by building the split-print section with its
	 * overlap fields.
	 */
	void jbInit() throws Exception {
		setPreferredSize(new Dimension(670,300));
		setLayout(null);

		final ColorPrintProperties printProperties = ColorPrintProperties.getInstance();

		// The combo is cleared before its model is replaced with one built from the colour print
		// media list.
		if (mediasize.getItemCount() > 0) {
			mediasize.removeAllItems();
		}
		Vector mediaList = printProperties.getMediaList();
		mediasize.setModel(new MediaComboBoxModel(mediaList));
		// The custom entry is selected first; the A4 entry and its 210 by 297 text are applied
		// near the end of jbInit.
		mediasize.setSelectedItem(param.getResourceString("word.custom"));
		mediasize.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if(!isInit) return;
				MediaDimension md = ((MediaComboBoxModel) mediasize.getModel()).getSelectedMedia();
				// A named (non-custom) media locks the width and height fields and fills them with
				// its size converted for display; choosing the custom entry only unlocks them and
				// keeps the current values.
				if (!md.isCustomMedia()) {

					mediawidth.setEnabled(false);
					mediaheight.setEnabled(false);

					mediawidth.setDoubleValue(Unit.parseToDisplayData(param.getUnitType(), md.getWidth()));
					mediaheight.setDoubleValue(Unit.parseToDisplayData(param.getUnitType(), md.getHeight()));

				}
				else{
					mediawidth.setEnabled(true);
					mediaheight.setEnabled(true);
				}
			}
		});
		lblWidth.setText(param.getResourceString("printjtp.MediaWidth"));
		lblWidth.setBounds(new Rectangle(180, 25, 56, 18));
		lblWidth.setHorizontalAlignment(SwingConstants.LEFT);
		lblHeight.setText(param.getResourceString("printjtp.MediaHeight"));
		lblHeight.setBounds(new Rectangle(180, 55, 55, 18));
		lblHeight.setHorizontalAlignment(SwingConstants.LEFT);
		enablespotcolor.setOpaque(false);
		enablespotcolor.setText(param.getResourceString("printjtp.SpotColor"));
		enablespotcolor.setBounds(new Rectangle(14, 150, 100, 20));
		lblColorMode.setHorizontalAlignment(SwingConstants.CENTER);
		lblColorMode.setText(param.getResourceString("printjtp.ColorMode"));
		lblColorMode.setBounds(new Rectangle(9, 21, 55, 20));
		useTplCheckBox.setText(param.getResourceString("printjtp.usetemplate"));
		useTplCheckBox.setBounds(20, 55, 160, 20);
		useTplCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The media fields are locked first on both branches; setmediasize unlocks them
				// again only when the size falls back to a custom entry.
				mediawidth.setEnabled(false);
				mediaheight.setEnabled(false);

				Vector<MediaDimension> medias = printProperties.getMediaList();
				// Builds a "width height" string from the media list entry at index 4;
				// setmediasize uses it only when no entry named "A4" is found, so the fields then
				// still get a concrete size.
				String mediaSize = medias.get(4).getWidth() + " " + medias.get(4).getHeight();
				if(useTplCheckBox.isSelected()){
					Vector<MediaDimension> mediaTpls = printProperties.getMediaListTpl(true);
					mediaPane.setBorder(BorderFactory.createTitledBorder("Template"));
					mediaTplComboBox.setModel(new MediaComboBoxModel(mediaTpls));
					mediaTplComboBox.repaint();
					// An empty template list reverts the panel to plain media mode: the checkbox
					// is hidden and unticked, the A4 size is restored and a warning dialog is
					// shown.
					if(mediaTpls.size()> 0){
						// Selecting the first template by name fills the media and print size
						// fields from it through setMediaTplSize.
						setMediaTplSize(mediaTpls.get(0).getMediaName());
					}else{
						useTplCheckBox.setVisible(false);
						useTplCheckBox.setSelected(false);
						setmediasize(mediaSize,"A4");
						mediasize.repaint();
						JOptionPane.showMessageDialog(UIUtil.getRootFrame(), param
								.getResourceString("printjtp.template.del"), param.getResourceString("word.error"),
								JOptionPane.WARNING_MESSAGE);
					}
				}
				else{
					mediaPane.setBorder(new TitledBorder(param.getResourceString("printjtp.Media") + "  (" + Unit.getLocaleUnitLabel() + ")"));
					setmediasize(mediaSize,"A4");
				}
				// Swaps between the plain media combo and the template combo, showing or hiding
				// the print size labels and fields accordingly.
				setMediaVisible(useTplCheckBox.isSelected());
			}
		});
		useTplCheckBox.setOpaque(false);

		// The template controls and print size fields start hidden and appear only through
		// setMediaVisible(true).
		useTplCheckBox.setVisible(false);
		printHeight.setVisible(false);
		printWidth.setVisible(false);
		lblPrintHeight.setVisible(false);
		lblPrintWidth.setVisible(false);


		mediaTplComboBox.setBounds(20, 25, 130, 22);
		mediaTplComboBox.setOpaque(false);
		mediaTplComboBox.setVisible(false);
		mediaTplComboBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Fires on both deselection and selection, and each time copies the currently
				// selected template into the four size fields, converted from stored units to the
				// active display unit.
				MediaDimension md = ((MediaComboBoxModel) mediaTplComboBox.getModel()).getSelectedMedia();
				printWidth.setDoubleValue(Unit.parseToDisplayData(param.getUnitType(), md.getPrintWidth()));
				printHeight.setDoubleValue(Unit.parseToDisplayData(param.getUnitType(), md.getPrintHeight()));
				mediawidth.setDoubleValue(Unit.parseToDisplayData(param.getUnitType(), md.getWidth()));
				mediaheight.setDoubleValue(Unit.parseToDisplayData(param.getUnitType(), md.getHeight()));
			}
		});
		mediaTplComboBox.setRenderer(new MediaComboBoxCellRenderer());

		lblPrintWidth.setText(param.getResourceString("printjtp.printwidth"));
		lblPrintWidth.setBounds(new Rectangle(310, 25, 90, 18));
		lblPrintWidth.setHorizontalAlignment(SwingConstants.LEFT);

		lblPrintHeight.setText(param.getResourceString("printjtp.printheight"));
		lblPrintHeight.setBounds(new Rectangle(310, 55, 95, 18));
		lblPrintHeight.setHorizontalAlignment(SwingConstants.LEFT);

		printWidth.setBounds(new Rectangle(400, 25, 60, 20));
		printHeight.setBounds(new Rectangle(400, 55, 60, 20));
		printWidth.setOpaque(false);
		printWidth.setEnabled(false);

		printHeight.setOpaque(false);
		printHeight.setEnabled(false);

		processcolormode.addItem("Gray");
		processcolormode.addItem("CMYK");
		// Keeps the colour table in step with the chosen mode; the null check covers moments when
		// the combo has no selection.
		processcolormode.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object selected = processcolormode.getSelectedItem();
				if (selected != null) {
					processColorModeCheck((String) selected);
				}
			}
		});
		centeracross.setOpaque(false);
		centeracross.setText(param.getResourceString("printjtp.AutoCenter"));
		centeracross.setBounds(new Rectangle(12, 30, 90, 20));

		lblCopies.setHorizontalAlignment(SwingConstants.LEFT);
		lblCopies.setText(param.getResourceString("printjtp.CopyNumber"));
		lblCopies.setBounds(new Rectangle(13, 133, 67, 19));

		// Copies and ink use integer spin editors created with the arguments 1, 255 and 1; only
		// the copies editor gets a SpinField and is placed on the panel.
		copies = new IntSpinEditor(1, 255,1);
		copiesSpin = new SpinField(copies);
		copiesSpin.setBounds(new Rectangle(65, 130, 90, 20));

		printink = new IntSpinEditor(1, 255,1);
		lblRenderer.setBounds(new Rectangle(325, 434, 60, 17));
		lblRenderer.setVisible(false);
		lblRenderer.setText("s_renderparameter");
		lblDPI.setBounds(new Rectangle(404, 368, 21, 16));
		lblDPI.setVisible(false);
		lblDPI.setText("DPI");
		lblVerMargin.setText(param.getResourceString("printjtp.TopMargin"));
		lblVerMargin.setBounds(new Rectangle(104, 45, 77, 17));
		lblVerMargin.setHorizontalAlignment(SwingConstants.CENTER);

		// Every centring change re-evaluates the margin editors, so ticking auto centre disables
		// and zeroes the left and top margins.
		centeracross.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				 setMarginEditorStatus();
			}
		});

		leftEdit.setDoubleValue(0);
		leftEdit.setSignedSupport(true);
		leftEdit.setBounds(new Rectangle(189, 20, 55, 20));

		// Both margin fields get a range of 0 to 1000 here, and checkParam quotes these bounds in
		// its warning text.
		leftEdit.setMin(0);
		leftEdit.setMax(1000);
		leftEdit.setLimitedSupport(false);

		topEdit.setDoubleValue(0);
		topEdit.setSignedSupport(true);
		topEdit.setBounds(new Rectangle(189, 45, 56, 20));


		topEdit.setMin(0);
		topEdit.setMax(1000);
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

		// A second action listener on the colour mode combo; it runs after the one registered
		// above and delegates to processcolormode_actionPerformed.
		processcolormode.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                processcolormode_actionPerformed(e);
            }
        });

		printPane.setBorder(new TitledBorder(param.getResourceString("printjtp.OutputParameter")+
                "  (" + Unit.getLocaleUnitLabel() + ")"));
		printPane.setOpaque(false);
		printPane.setBounds(new Rectangle(173, 105, 260, 101));
		printPane.setLayout(null);

		lblRotate.setHorizontalAlignment(SwingConstants.LEFT);
		lblRotate.setText(param.getResourceString("label.rotate"));
		lblRotate.setBounds(new Rectangle(13, 194, 69, 18));

		blackplane.setText(param.getResourceString("printjtp.OutputBlank"));
		blackplane.setBounds(new Rectangle(10, 50, 110, 20));
		blackplane.setVisible(true);
		blackplane.setOpaque(false);

		lblOverPrint.setText(param.getResourceString("printjtp.OverPrintLabel"));
		lblOverPrint.setBounds(new Rectangle(13, 270, 150, 16));

		userdefineoverprint.setText(param.getResourceString("printjtp.CustomOverPrint"));
		userdefineoverprint.setBounds(new Rectangle(10, 234, 180, 20));
		userdefineoverprint.setOpaque(false);
		// Custom overprint starts ticked before its listener is attached, so the initial
		// visibility set here (combo shown, black-superimposition box hidden) must match the
		// ticked state by hand.
		userdefineoverprint.setSelected(true);
		userdefineoverprint.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				userdefineoverprint_itemStateChanged();
			}
		});

		overprint.setBounds(new Rectangle(105, 270, 93, 19));
		overprint.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				overprint_actionPerformed(e);
			}
		});

		rotateControl.setBounds(new Rectangle(70, 194, 120, 20));

		rotateControl.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				rotateControl_actionPerformed(e);
			}
		});

		rotateControl.addItem(param.getResourceString("option.rotate.no"));
		rotateControl.addItem(param.getResourceString("option.rotate.90"));
		rotateControl.addItem(param.getResourceString("option.rotate.180"));
		rotateControl.addItem(param.getResourceString("option.rotate.270"));
		// The automatic option is added last; fitPage_itemStateChanged relies on that order, since
		// it selects the final index when fit-to-page is ticked.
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
		fitPage.setBounds(new Rectangle(10, 160, 120, 20));
		fitPage.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				fitPage_itemStateChanged();
			}
		});

		blackSuperimposition.setText(param.getResourceString("printjtp.BlackNoOverPrint"));
		blackSuperimposition.setBounds(new Rectangle(10, 302, 110, 20));
		blackSuperimposition.setVisible(false);
		blackSuperimposition.setOpaque(false);

		cmt.setBounds(new Rectangle(18, 52, 118, 89));

		processcolormode.setBounds(new Rectangle(63, 21, 74, 22));

		mediaheight.setBounds(new Rectangle(230, 55, 60, 20));
		// The overlap fields use the single-argument getMaxValue, while the media fields convert
		// their own defaults through the two-argument overload.
		double maxValue = getMaxValue(param.getUnitType());
		double maxWidthtValue = getMaxValue(param.getUnitType(), maxWidthDefaultValue);
		double maxHeightValue = getMaxValue(param.getUnitType(), maxHeightDefaultValue);
		mediaheight.setMaximumFractionDigits(2);
		mediasize.setBounds(new Rectangle(20, 25, 130, 22));
		mediawidth.setBounds(new Rectangle(230, 25, 60, 20));
		mediawidth.setMaximumFractionDigits(2);
		mediawidth.setTooltipEnable(true);
		// The converted limits are applied after construction because the UnitField constructors
		// received the unconverted defaults.
		mediawidth.setMax(maxWidthtValue);
		mediaheight.setMax(maxHeightValue);
		mediaheight.setTooltipEnable(true);

		lblScaleX2.setText(param.getResourceString("word.%"));
		lblScaleX2.setBounds(new Rectangle(142, 25, 20, 20));
		scaley.setBounds(new Rectangle(275, 25, 65, 22));
		// Both scale fields start at 100 percent and are given a range of 0 to 1000 below, which
		// checkParam reports when validation fails.
		scaley.setText("100");

		scalePane.setLayout(null);
		scalePane.setBounds(new Rectangle(10, 213, 414, 58));
		scalePane.setBorder(new TitledBorder(param.getResourceString("output.p2.scaling")));
		scalePane.setOpaque(false);
		scalex.setText("100");
		scalex.setBounds(new Rectangle(75, 25, 65, 22));
		lblScaleX.setText(param.getResourceString("output.p2.scalex"));
		lblScaleX.setBounds(new Rectangle(25, 25, 50, 20));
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
		resBox.setBounds(30,25,110,22);
		// Resolution entries use two numbers separated by two spaces, but the whole resolution
		// pane is hidden at the end of this block.
		resBox.addItem("600  600");
		resBox.addItem("300  300");
		resBox.addItem("360  360");
		resBox.addItem("720  720");
		resLab.setOpaque(false);
		resLab.setBounds(145,25,20,22);
		resLab.setText("DPI");

		resPane.setBorder(new TitledBorder(param.getString("word.resolution","Resolution")));
		resPane.setLayout(null);
		resPane.setBounds(445, 21, 180, 60);
		resPane.setOpaque(false);
		resPane.add(resBox, null);
		resPane.add(resLab, null);
		resPane.setVisible(false);

		otherPan.setBorder(new TitledBorder(param.getString("word.others","Others")));
		otherPan.setLayout(null);
		otherPan.setBounds(445, 105, 215, 316);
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
		otherPan.add(overprint, null);

		this.add(printPane, null);
		this.add(lblRenderer, null);
		this.add(lblDPI, null);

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

		// The A4 entry is selected and its size typed in directly because the media-size listener
		// is still gated by isInit and will not fill the fields itself.
		mediasize.setSelectedItem("A4");
		mediawidth.setText("210.0");
		mediaheight.setText("297.0");

		mediawidth.setEnabled(false);
		mediaheight.setEnabled(false);

		// Selecting CMYK fires the colour-mode action listener; the direct call that follows
		// applies the table and spot-colour state explicitly as well.
		processcolormode.setSelectedItem("CMYK");
		processColorModeCheck("CMYK");

		overprint.addItem(param.getResourceString("printjtp.NoOverPrint"));
		overprint.addItem(param.getResourceString("printjtp.OverPrint"));
		overprint.addItem(param.getResourceString("printjtp.BlackNoOverPrint"));

		boolean blackHighLight = blackplane.isSelected();

		/*Split print*/
		splitPanel = new JPanel();
		splitPanel.setLayout(null);
        splitPanel.setOpaque(false);
		splitPanel.setBorder(BorderFactory.createTitledBorder(param.getResourceString("replate.split")));
		splitPanel.setBounds(10, 280, 414, 140);
		add(splitPanel, null);
		// The split checkbox starts enabled while the auto-overlap box and both overlap fields
		// start disabled; ticking split enables them through the listener in addListeners.
		this.enableSplitCheckBox = new JCheckBox(param.getResourceString("replate.enablesplit"));
		this.enableSplitCheckBox.setOpaque(false);
        this.enableSplitCheckBox.setBounds(12, 30, 120, 22);
        splitPanel.add(this.enableSplitCheckBox);
        this.autoOverlapCheckBox = new JCheckBox(param.getResourceString("replate.autooverlap"));
        this.autoOverlapCheckBox.setOpaque(false);
        this.autoOverlapCheckBox.setEnabled(false);
        this.autoOverlapCheckBox.setBounds(180, 30, 120, 22);
        splitPanel.add(this.autoOverlapCheckBox);
        this.overlapPanel = new JPanel();
        this.overlapPanel.setLayout(null);
        this.overlapPanel.setBorder(BorderFactory.createTitledBorder(param.getResourceString("replate.overlapTitle") + " (" + Unit.getLocaleUnitLabel() + ")"));
        this.overlapPanel.setOpaque(false);
        this.overlapPanel.setBounds(12, 60, 390, 69);
        splitPanel.add(this.overlapPanel);
        this.overlapWidthLabel = new JLabel(param.getString("word.horizontal", "Horizontal"));
        overlapWidthLabel.setBounds(12, 30, 65, 22);
        overlapPanel.add(this.overlapWidthLabel);
        // The overlap fields are bounded by the unit-dependent getMaxValue here, and explicit
        // setMin and setMax calls below then give them a range of 0 to 1000.
        this.overlapWidthField = new UnitField(0.0d, maxValue, 0);
        this.overlapWidthField.setMaximumFractionDigits(2);
        this.overlapWidthField.setEnabled(false);
        this.overlapWidthField.setBounds(75, 30, 80, 22);
        overlapPanel.add(this.overlapWidthField);
        this.overlapHeightLabel = new JLabel(param.getString("word.vertical", "Vertical"));
        overlapHeightLabel.setBounds(225, 30, 80, 22);
        overlapPanel.add(this.overlapHeightLabel);
        this.overlapHeightField = new UnitField(0.0d, maxValue, 0);
        this.overlapHeightField.setMaximumFractionDigits(2);
        this.overlapHeightField.setEnabled(false);
        this.overlapHeightField.setBounds(270, 30, 80, 22);
        overlapPanel.add(this.overlapHeightField);
        overlapPanel.add(overlapHeightField, null);

        this.overlapWidthField.setMin(0);
        this.overlapWidthField.setMax(1000);
        this.overlapWidthField.setLimitedSupport(false);
        this.overlapHeightField.setMin(0);
        this.overlapHeightField.setMax(1000);
        this.overlapHeightField.setLimitedSupport(false);
	}

	/**
	 * Passing true shows the template combo and the print width and height controls and hides the
	 * plain media combo; false does the reverse.
	 */
	public void setMediaVisible(boolean b) {
		mediasize.setVisible(!b);
		mediaTplComboBox.setVisible(b);

		lblPrintHeight.setVisible(b);
		lblPrintWidth.setVisible(b);
		printHeight.setVisible(b);
		printWidth.setVisible(b);
	}

	/**
	 * Converts a limit given in unit type 2 into the current unit: type 2 returns it unchanged,
	 * type 0 multiplies by 25.4/72 and any other type divides by 72, so a default of 72 gives 72,
	 * 25.4 and 1 respectively.
	 */
	private double getMaxValue( int unitType, double defaultMaxValue) {
		if ( unitType == 2) {
			return defaultMaxValue;
		} else if (unitType == 0) {
			return defaultMaxValue * 25.4 / 72;
		} else {
			return defaultMaxValue / 72;
		}
	}

	private void initUI() {

	}

	/**
	 * Returns a fixed ceiling per unit type, using the same three-way split on unit type as the
	 * overload above, and is used only for the overlap fields' constructors.
	 */
	private double getMaxValue(int unitType) {
		if (unitType == 2) {
			return 9.999999999E09;
		} else if (unitType == 0) {
			return 3.5277777774249997E09;
		} else {
			return 1.38888888875E08;
		}
	}

	/**
	 * Registers the split-print listeners, which must run after jbInit because it creates every
	 * component they touch.
	 */
	private void addListeners() {
		// Ticking "exceed media" turns split printing off and locks it, since releatedSplitState
		// clears and disables the whole split section.
		this.chkboxExceedMedia.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				releatedSplitState(chkboxExceedMedia.isSelected());
			}
		});

		// Split printing and auto centring are kept mutually exclusive: enabling split unticks
		// centring and enabling the overlap controls, while disabling split re-ticks centring.
		// Both branches reset the overlap values to 0.0.
		this.enableSplitCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent event) {
				if (enableSplitCheckBox.isSelected()) {
					// Unticking centring fires its item listener, so the margin editors are
					// re-enabled here unless fit-to-page is also on.
					centeracross.setSelected(false);
					autoOverlapCheckBox.setEnabled(true);
					overlapWidthField.setEnabled(true);
					overlapHeightField.setEnabled(true);
					overlapWidthField.setText("0.0");
					overlapHeightField.setText("0.0");

				} else {

					centeracross.setSelected(true);
					autoOverlapCheckBox.setSelected(false);
					autoOverlapCheckBox.setEnabled(false);
					overlapWidthField.setEnabled(false);
					overlapHeightField.setEnabled(false);
					overlapWidthField.setText("0.0");
					overlapHeightField.setText("0.0");
				}
			}
		});

		// With automatic overlap the manual overlap values are zeroed and locked; unticking only
		// unlocks the fields and leaves them at 0.0.
		this.autoOverlapCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if (autoOverlapCheckBox.isSelected()) {
					overlapWidthField.setEnabled(false);
					overlapHeightField.setEnabled(false);
					overlapWidthField.setText("0.0");
					overlapHeightField.setText("0.0");
				} else {
					overlapWidthField.setEnabled(true);
					overlapHeightField.setEnabled(true);
				}
			}
		});

	}

	/**
	 * Called when either "exceed media" or fit-to-page changes. True clears and disables every
	 * split control; false re-enables only the split checkbox and the two labels, so the overlap
	 * fields and auto-overlap box stay disabled until split printing is ticked again.
	 */
	protected void releatedSplitState(boolean exceedMedia) {
		if (exceedMedia) {
			enableSplitCheckBox.setSelected(false);
			enableSplitCheckBox.setEnabled(false);
			autoOverlapCheckBox.setSelected(false);
			autoOverlapCheckBox.setEnabled(false);
			this.overlapWidthLabel.setEnabled(false);

			overlapWidthField.setText("0.0");
			overlapWidthField.setEnabled(false);
			this.overlapHeightLabel.setEnabled(false);
			overlapHeightField.setText("0.0");
			overlapHeightField.setEnabled(false);
		} else {
			enableSplitCheckBox.setEnabled(true);
			
			overlapWidthLabel.setEnabled(true);
			overlapHeightLabel.setEnabled(true);
		}
	}

	public void resetstate() {
	}

	/**
	 * Switches the colour table model to match the mode string. RGB and CMYK also enable the
	 * spot-colour box, Gray leaves that box as it was, and any other string changes nothing.
	 */
	public void processColorModeCheck(String colorMode) {
		if (colorMode.equals("Gray")) {
			cmt.changeModel("Gray");
			cmt.repaint();
		} else if (colorMode.equals("RGB")) {
			cmt.changeModel("RGB");
			cmt.repaint();
			enablespotcolor.setEnabled(true);
		} else if (colorMode.equals("CMYK")) {
			cmt.changeModel("CMYK");
			cmt.repaint();
			enablespotcolor.setEnabled(true);
		}
	}

	/**
	 * Parses a "width height" string split at its first space, so "210 297" gives 210 and 297. A
	 * string with no space makes indexOf return -1 and substring throw, and a non-numeric part
	 * makes parseDouble throw.
	 */
	public void setmediasize(String size,String paperTag) {
		int index = size.indexOf(" ");
		String width = size.substring(0, index);
		String height = size.substring(index + 1, size.length());
		double dwidth = Double.parseDouble(width);
		double dheight = Double.parseDouble(height);

		// The lookup uses the media list from PrintProperties, while jbInit builds the combo from
		// ColorPrintProperties.
		Vector medias = PrintProperties.getInstance().getMediaList();
		boolean isCustomSize = true;
		for (int i = 0; i < medias.size(); i++) {
			MediaDimension media = (MediaDimension) medias.get(i);
			double mediaWidth = media.getWidth();
			double mediaHeight = media.getHeight();
			// A name match only counts when the tag is not the custom entry, so asking for the
			// custom entry always takes the custom branch below.
			if (media.getMediaName().equals(paperTag) && !paperTag.equals(param.getResourceString("word.custom"))) {
				isCustomSize = false;
				mediasize.setSelectedItem(media.getMediaName());

				// A matched media shows its own stored size with two fraction digits, not the
				// numbers in the size string, and the fields are locked.
				mediawidth.setText(Unit.parseToDisplayData2(param.getUnitType(), mediaWidth, 2));
				mediaheight.setText(Unit.parseToDisplayData2(param.getUnitType(), mediaHeight, 2));

				mediawidth.setEnabled(false);
				mediaheight.setEnabled(false);
				break;
			}
		}
		// Without a match the custom entry is selected and the size string's own values are
		// displayed, with the fields left editable.
		if (isCustomSize) {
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
	 * Looks up a template by name in the template list. On a match it fills the media and print
	 * size fields, locks the media fields and returns true. Each value is formatted to two
	 * fraction digits and parsed back, so the fields hold the rounded display value.
	 */
	public boolean setMediaTplSize(String paperTag) {
		List<MediaDimension> medias = ColorPrintProperties.getInstance().getMediaListTpl(false);
		int i = 0;
		for (i = 0; i < medias.size(); i++) {
			MediaDimension media = medias.get(i);
			double mediaWidth = media.getWidth();
			double mediaHeight = media.getHeight();
			double printwd = media.getPrintWidth();
			double printht = media.getPrintHeight();
			if (media.getMediaName().equals(paperTag)) {
				mediaTplComboBox.setSelectedItem(media.getMediaName());
				mediawidth.setDoubleValue(Double.valueOf(Unit.parseToDisplayData2(param.getUnitType(), mediaWidth, 2)));
				mediaheight.setDoubleValue(Double.valueOf(Unit.parseToDisplayData2(param.getUnitType(), mediaHeight, 2)));
				printWidth.setDoubleValue(Double.valueOf(Unit.parseToDisplayData2(param.getUnitType(), printwd, 2)));
				printHeight.setDoubleValue(Double.valueOf(Unit.parseToDisplayData2(param.getUnitType(), printht, 2)));

				break;
			}
		}
		// The loop index reaching the list size means no name matched. If templates exist and
		// template mode is on, the first one is selected, which fires the template combo listener
		// and fills the fields from it; false is still returned.
		if(i >= medias.size()){
			if(medias.size() > 0 && useTplCheckBox.isSelected()){
				mediaTplComboBox.setSelectedIndex(0);
			}
			return false;
		}
		mediawidth.setEnabled(false);
		mediaheight.setEnabled(false);
		return true;
	}

	/**
	 * Reverses the display conversion of both fields and joins them with one space, producing the
	 * same "width height" form that setmediasize parses.
	 */
	public String getmediasize() {
		String value = Unit.parseToSaveData(param.getUnitType(), mediawidth.getText()) + " "
				+ Unit.parseToSaveData(param.getUnitType(), mediaheight.getText());
		return value;
	}

	/**
	 * Margins are editable only when neither fit-to-page nor auto centring is ticked; otherwise
	 * both editors and labels are disabled and the values are reset to 0.0.
	 */
	void setMarginEditorStatus() {
		boolean fpg = fitPage.isSelected();
		if (fpg || centeracross.isSelected()) {
			leftEdit.setEnabled(false);
			topEdit.setEnabled(false);
			lblHorMargin.setEnabled(false);
			lblVerMargin.setEnabled(false);
			topEdit.setText("0.0");
			leftEdit.setText("0.0");
		} else {
			leftEdit.setEnabled(true);
			topEdit.setEnabled(true);
			lblHorMargin.setEnabled(true);
			lblVerMargin.setEnabled(true);
		}
     }

	void processcolormode_actionPerformed(ActionEvent e) {
	}

	/**
	 * Ticked shows the overprint combo and label; unticked hides them and shows the
	 * black-superimposition box, moved up to y=270 so it takes the overprint row.
	 */
	void userdefineoverprint_itemStateChanged() {
		if (userdefineoverprint.isSelected()) {
			overprint.setVisible(true);
			lblOverPrint.setVisible(true);
			blackSuperimposition.setVisible(false);
		} else {
			overprint.setVisible(false);
			lblOverPrint.setVisible(false);
			blackSuperimposition.setVisible(true);
			blackSuperimposition.setBounds(new Rectangle(10, 270, 90, 20));
		}
	}

	/**
	 * Fit-to-page locks rotation, centring, scaling and "exceed media". It forces centring on,
	 * zeroes the margins, saves the current rotation index and selects the last rotation entry.
	 * Unticking re-enables these controls and restores the saved rotation if one was stored.
	 */
	void fitPage_itemStateChanged() {
		if (fitPage.isSelected()) {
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
			// Ticking centring here fires the centring item listener, which disables the margin
			// editors as well.
			centeracross.setSelected(true);
			topEdit.setDoubleValue(0);
			leftEdit.setDoubleValue(0);
			// setSelected does not fire the checkbox's action listener, so the split section is
			// updated by the explicit releatedSplitState call after the branch.
			chkboxExceedMedia.setSelected(false);
			lastSelected = rotateControl.getSelectedIndex();
			rotateControl.setSelectedIndex(rotateControl.getItemCount() - 1);
		} else {
			rotateControl.setEnabled(true);
			if (lastSelected != -100) {
				rotateControl.setSelectedIndex(lastSelected);
			}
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
		// Ticking fit-to-page therefore also clears and disables split printing, and unticking it
		// makes the split checkbox available again.
		releatedSplitState(fitPage.isSelected());
		setMarginEditorStatus();
	}

	void rotateControl_actionPerformed(ActionEvent e) {
	}

	void overprint_actionPerformed(ActionEvent e) {

	}

	/**
	 * Validates the margins, overlaps and scales in a fixed order and stops at the first invalid
	 * field. It shows a warning whose %1 and %2 are replaced by that field's min and max truncated
	 * to integers; for the left margin this gives 0 and 1000. Returns true only when all six
	 * fields pass.
	 */
	public boolean checkParam() {

		String message = "";
		String messageTitle = param.getString("message.info", "Information");

		if (!this.leftEdit.doValidate()) {
			message = param.getString("jtp.margin.invalicMarginLeft", "The margin value is invalid!");
			message = message.replaceFirst("%1", String.valueOf((int) leftEdit.getMin()));
			message = message.replaceFirst("%2", String.valueOf((int) leftEdit.getMax()));
			JOptionPane.showMessageDialog(null, message, messageTitle, JOptionPane.WARNING_MESSAGE);
			return false;
		}

		if (!this.topEdit.doValidate()) {
			message = param.getString("jtp.margin.invalicMarginUp", "The margin value is invalid!");
			message = message.replaceFirst("%1", String.valueOf((int) topEdit.getMin()));
			message = message.replaceFirst("%2", String.valueOf((int) topEdit.getMax()));
			JOptionPane.showMessageDialog(null, message, messageTitle, JOptionPane.WARNING_MESSAGE);
			return false;
		}

		if (!this.overlapHeightField.doValidate()) {
			message = param.getString("param.Print.overlap.heightError", "The overlap value is invalid!");
			message = message.replaceFirst("%1", String.valueOf((int) overlapHeightField.getMin()));
			message = message.replaceFirst("%2", String.valueOf((int) overlapHeightField.getMax()));
			JOptionPane.showMessageDialog(null, message, messageTitle, JOptionPane.WARNING_MESSAGE);
			return false;
		}
		if (!this.overlapWidthField.doValidate()) {
			message = param.getString("param.Print.overlap.widthError", "The overlap value is invalid!");
			message = message.replaceFirst("%1", String.valueOf((int) overlapWidthField.getMin()));
			message = message.replaceFirst("%2", String.valueOf((int) overlapWidthField.getMax()));
			JOptionPane.showMessageDialog(null, message, messageTitle, JOptionPane.WARNING_MESSAGE);
			return false;
		}

		if (!this.scalex.doValidate()) {
			message = param.getString("jtp.scale.invalidScale", "The scale value is invalid!");
			message = message.replaceFirst("%1", String.valueOf((int) scalex.getMin()));
			message = message.replaceFirst("%2", String.valueOf((int) scalex.getMax()));
			JOptionPane.showMessageDialog(null, message, messageTitle, JOptionPane.WARNING_MESSAGE);
			return false;
		}
		if (!this.scaley.doValidate()) {
			message = param.getString("jtp.scale.invalidScale", "The scale value is invalid!");
			message = message.replaceFirst("%1", String.valueOf((int) scaley.getMin()));
			message = message.replaceFirst("%2", String.valueOf((int) scaley.getMax()));
			JOptionPane.showMessageDialog(null, message, messageTitle, JOptionPane.WARNING_MESSAGE);
			return false;
		}
		return true;
	}

	/**
	 * Renders template entries as usual, then sets the tooltip to the rendered text so the full
	 * name can be read on hover; setOpaque(true) makes the cell paint its own background.
	 */
	class MediaComboBoxCellRenderer extends DefaultListCellRenderer {
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

			setToolTipText(getText());
			setOpaque(true);
			return this;
		}
	}
}
