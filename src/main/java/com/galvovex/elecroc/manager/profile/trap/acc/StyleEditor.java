/*
 * Builds a modal editor for one trapping style as a tabbed panel with three tabs. The first tab
 * holds width, line style, threshold, image trapping and small-object settings, the second lists
 * per-colorant entries, and the third holds overprint limits. The constructor keeps the style and
 * the caller's list of selectable colorant names, then jbInit lays out every control, copies the
 * style's values into them through setData and wires the buttons. showDialog wraps the panel in a
 * modal JDialog and blocks until that dialog goes away, and OK then copies every control back into
 * the same style object through approveModify. The returned flag tells the caller whether OK was
 * pressed, while the shared name list is edited in place as colorants are added to or removed from
 * the table.
 */
package com.galvovex.elecroc.manager.profile.trap.acc;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.common.widget.layout.FZFlowLayout;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.manager.profile.trap.ColorantObject;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The panel becomes the dialog's content pane, so all state lives in its fields and the style
 * object passed in.
 */
public class StyleEditor extends JPanel {

    /**
     * Shared settings singleton through which every label, unit and list entry text is looked up
     * by key.
     */
    private static SystemParam param = SystemParam.getInstance();

    /**
     * The main pane
     */
    private JTabbedPane tab = new JTabbedPane();

    /**
     * trapping style pane
     */
    private JPanel stylePane = new ECGridPanel();

    /**
     * colorant details pane
     */
    private JPanel colorantDetailsPane = new ECGridPanel();

    /**
     * overprint pane
     */
    private JPanel overprintPane = new ECGridPanel();

    /**
     * trap width
     */
    private JPanel trapWidthPane = new JPanel();

    /**
     * line style
     */
    private JPanel lineStylePane = new JPanel();

    /**
     * thresholds
     */
    private JPanel thresholdsPane = new JPanel();

    /**
     * image trapping
     */
    private JPanel imageTrappingPane = new JPanel();

    /**
     * Holds the three small-object protection spinners and their labels, placed by absolute bounds
     * in jbInit rather than by a layout manager.
     */
    private JPanel smallObjProtectPane = new JPanel();

    /**
     * style name
     */
    private FilterField nameField = new FilterField();

    /**
     * enabled
     */
    private JCheckBox enabledChb = new JCheckBox();

    /**
     * trapWidth
     */
    private JSpinner trapWidthSpin = new JSpinner();

    /**
     * blackWidth
     */
    private JSpinner blackWidthSpin = new JSpinner();

    /**
     * miniumBlackWidth
     */
    private JSpinner miniumBlackWidthSpin = new JSpinner();

    /**
     * trapEndStyleComb
     */
    private JComboBox trapEndStyleComb = new JComboBox();

    /**
     * trapJoinStyle
     */
    private JComboBox trapJoinStyleComb = new JComboBox();

    /**
     * stepLimit
     */
    private JSpinner stepLimitSpin = new JSpinner();

    /**
     * black color limit
     */
    private JSpinner blackColorLimitSpin = new JSpinner();

    /**
     * black density limit
     */
    private JSpinner blackDensityLimitSpin = new JSpinner();

    /**
     * sliding trap limit
     */
    private JSpinner slidingTrapLimitSpin = new JSpinner();

    /**
     * trap color scaling
     */
    private JSpinner trapColorScalingSpin = new JSpinner();

    /**
     * common density limit
     */
    private JSpinner commonDensityLimitSpin = new JSpinner();

    /**
     * image trapping placement
     */
    private JComboBox imageTrapPlacementComb = new JComboBox();

    /**
     * image trapping resolution
     */
    private JSpinner imageResolutionSpin = new JSpinner();

    /**
     * image to image trapping
     */
    private JCheckBox imageToImageTrappingChb = new JCheckBox();

    /**
     * image to object trapping
     */
    private JCheckBox imageToObjectTrappingChb = new JCheckBox();

    /**
     * image mask trapping
     */
    private JCheckBox imageMaskTrappingChb = new JCheckBox();

    /**
     * Trap length threshold, a Double model from 0 to 100 in 0.01 steps with default 2.0, written
     * back through setTrapLengthTreshold.
     */
    private JSpinner trapLenSpinner = new JSpinner();

    /**
     * Small object threshold, a Double model from 0 to 100 in 0.01 steps with default 0.8 until
     * setData loads the style.
     */
    private JSpinner smallObjSpinner = new JSpinner();

    /**
     * Minimal text size in points, a Double model from 0 to 1000 in 0.01 steps with default 6.0.
     */
    private JSpinner minimalTextSpinner = new JSpinner();

    /**
     * OK button
     */
    private JButton okButton = new JButton(param.getResourceString("dialog.OK"));

    /**
     * cancel button
     */
    private JButton cancelButton = new JButton(param.getResourceString(
            "dialog.Cancel"));

    /**
     * selectable colorants table
     */
    private SortableTable colorantTable = new SortableTable();

    /**
     * Backs colorantTable: setData fills it from the style, the add and delete buttons change its
     * rows, and approveModify hands its data back to the style.
     */
    private ColorantTableModel colorantTableModel = new ColorantTableModel();

    /**
     * colorant table pane
     */
    private JPanel colorantTablePane = new JPanel();

    /**
     * add button
     */
    private JButton addButton = new JButton(param.getResourceString(
            "command.add"));
    /**
     * delete button
     */
    private JButton delButton = new JButton(param.getResourceString(
            "command.delete"));

    /**
     * selectable colorant names
     */
    private Vector selectableColorName = new Vector();

    /**
     * Overprint stroke width limit in points, a Double model from 0 to 5000; like the text size
     * spinner below it starts at 0 until setData loads the style.
     */
    private JSpinner overprint_StrokeWidth = new JSpinner();

    /**
     * Overprint text size limit in points, with the same 0 to 5000 Double range as the stroke
     * width.
     */
    private JSpinner overprint_TextSize = new JSpinner();

    /**
     * style
     */
    private StyleObject style;

    /**
     * parent dialog
     */
    private JDialog parent;

    /**
     * the dialog's return flag
     */
    private int nRetFlag = 1;

    /**
     *
     * @param style StyleObject
     */
    public StyleEditor(StyleObject style, Vector selectableColorName) {
        // style may be null, in which case setData returns at once and the controls keep their
        // defaults; OK writes into it, so an editing session needs a non-null style.
        this.style = style;
        // The caller's Vector itself is kept, not a copy, so removals in setData and the add and
        // delete handlers change the caller's list, even when the dialog is later cancelled.
        this.selectableColorName = selectableColorName;
        try {
            // jbInit builds the controls and already loads the style through setData; initUI only
            // restyles the OK and Cancel buttons, so it has to run after they exist.
            jbInit();
            initUI();
        } catch (Exception exp) {
            // Any exception while building is only printed to standard output, so construction
            // still completes with a partly built panel.
            System.out.println("StyleEditor:初始化界面错误！");
        }
    }

    /**
     * Returns 0 when OK was pressed and 1 otherwise (Cancel or closing the window), because the
     * flag is reset to 1 before showing and only approveModify sets it to 0.
     */
    public int showDialog(Component comp, boolean isEdit) {
        // Uses comp itself when it is a Frame, else its nearest Frame ancestor; a null result is
        // allowed and gives a dialog with no owning frame.
        Frame frame = (comp instanceof Frame) ? (Frame) comp :
                      (Frame) SwingUtilities.getAncestorOfClass(Frame.class,
                comp);
        Dimension frmSize = null;
        // Without an owning frame the whole screen is the area the dialog is centred on.
        if (frame == null) {
            frmSize = Toolkit.getDefaultToolkit().getScreenSize();
        } else {
            frmSize = frame.getSize();
        }

        // Modal, so setVisible(true) below does not return until the dialog is disposed or hidden.
        parent = new JDialog(frame, true);
        if (isEdit) {
            parent.setTitle(param.getString(
                    "mngr.trap.styleEditor.trapProperity",
                    "Trapping Style Properties"));
        } else {
            parent.setTitle(param.getString(
                    "mngr.trap.styleEditor.trapProperity",
                    "Trapping Style Properties"));
        }
        // The panel itself becomes the content pane, so its BorderLayout of tabs above the button
        // row fills the dialog.
        parent.setContentPane(this);
        parent.setResizable(false);
        // Fixed size with resizing turned off, because the style and overprint tabs place their
        // parts at absolute pixel bounds that do not adapt to a different size.
        Dimension dlgSize = new Dimension(630, 570);
        parent.setSize(dlgSize);
        // Centres within frmSize: on a 1920 by 1080 screen this gives x = (1920 - 630) / 2 = 645
        // and y = (1080 - 570) / 2 = 255.
        parent.setLocation( (frmSize.width - dlgSize.width) / 2,
                           (frmSize.height - dlgSize.height) / 2);

        // Pressing Enter in a field triggers okButton and so approveModify.
        parent.getRootPane().setDefaultButton(okButton);

        // let the dialog be in default return flag
        nRetFlag = 1;

        // show the dialog
        parent.setVisible(true);

        return nRetFlag;
    }

    /**
     * Builds the three tabs and the button row, loads the style through setData, and only then
     * attaches the button listeners.
     */
    private void jbInit() {

        this.setLayout(new BorderLayout());

        // One constraints object is shared by every grid pane below; fill, anchor, weightx and
        // insets carry over between add calls, so each section resets them before its labels and
        // again before its fields.
        GridBagConstraints constraints = new GridBagConstraints();

        // initilize namePane
        JPanel namePane = new JPanel(new GridBagLayout());
        namePane.setOpaque(false);

        JLabel nameLbl = new JLabel(param.getString(
                "mngr.trap.styleEditor.name", "Name:"));
        nameField.setPreferredSize(new Dimension(25,20));
        nameField.setColumns(25);
        enabledChb.setText(param.getString("mngr.trap.styleEditor.enable",
                                           "Enabled"));

        // The name row uses centred, non-stretching cells with zero weight, so its label, field
        // and checkbox keep their preferred widths.
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.CENTER;
        add(namePane, nameLbl, constraints, 0, 0, 1, 1);
        add(namePane, nameField, constraints, 1, 0, 1, 1);
        add(namePane, enabledChb, constraints, 2, 0, 1, 1);

        // initialize trapWidthPane
        trapWidthPane.setLayout(new GridBagLayout());
        trapWidthPane.setOpaque(false);
        trapWidthPane.setBorder(BorderFactory.createTitledBorder(
                param.getString("mngr.trap.stytleEditor.trapWidth",
                                "Trap Width")));

        JLabel trapWidthLbl = new JLabel(param.getString(
                "mngr.trap.styleEditor.default", "Default:"));
        JLabel ptLbl = new JLabel(param.getString("mngr.trap.pt", "pt"));
        JLabel ptLb2 = new JLabel(param.getString("mngr.trap.pt", "pt"));
        JLabel ptLb3 = new JLabel(param.getString("mngr.trap.pt", "pt"));
        JLabel blackWidthLbl = new JLabel(param.getString(
                "mngr.trap.styleEditor.black", "Black:"));
        JLabel miniumBlackWidthLbl = new JLabel(param.getString(
                "mngr.trap.styleEditor.minbk", "Min BK:"));
        // Width settings are Double models from 0 to 100 in 0.01 steps; the defaults 0.25, 0.5 and
        // 1.6 only show until setData loads the style.
        trapWidthSpin.setModel(
                new SpinnerNumberModel(new Double(0.25d), new Double(0),
                                       new Double(100), new Double(0.01)));
        blackWidthSpin.setModel(
                new SpinnerNumberModel(new Double(0.5d), new Double(0),
                                       new Double(100), new Double(0.01)));
        miniumBlackWidthSpin.setModel(
                new SpinnerNumberModel(new Double(1.6d), new Double(0),
                                       new Double(100), new Double(0.01)));
        // Labels go in column 0 aligned right, the pt units in column 2, and the spinners in
        // column 1.
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.EAST;
		// These 2-pixel insets are never reset, so they also apply to every later grid cell in the
		// line style, thresholds and image trapping panes; the name row was added before them.
		constraints.insets = new Insets(2,2,2,2);
        add(trapWidthPane, trapWidthLbl, constraints, 0, 0, 1, 1);
        add(trapWidthPane, blackWidthLbl, constraints, 0, 1, 1, 1);
        add(trapWidthPane, miniumBlackWidthLbl, constraints, 0, 2, 1, 1);

        add(trapWidthPane, ptLbl, constraints, 2, 0, 1, 1);
        add(trapWidthPane, ptLb2, constraints, 2, 1, 1, 1);
        add(trapWidthPane, ptLb3, constraints, 2, 2, 1, 1);
        // Only the spinner column gets weight and BOTH fill, so any extra width goes to the
        // spinners and not to the labels.
        constraints.weightx = 0.25d;
        constraints.fill = GridBagConstraints.BOTH;
        add(trapWidthPane, trapWidthSpin, constraints, 1, 0, 1, 1);
        add(trapWidthPane, blackWidthSpin, constraints, 1, 1, 1, 1);
        add(trapWidthPane, miniumBlackWidthSpin, constraints, 1, 2, 1, 1);

        // initilize lineStylePane
        lineStylePane.setLayout(new GridBagLayout());
        lineStylePane.setOpaque(false);
        lineStylePane.setBorder(BorderFactory.createTitledBorder(param.
                getString("mngr.trap.styleEditor.lineStyle", "Line Style")));

        JLabel joinLabel = new JLabel(param.getString(
                "mngr.trap.styleEditor.joint", "Joint:"));
        JLabel endLabel = new JLabel(param.getString(
                "mngr.trap.styleEditor.end", "End:"));
        // The join and end lists hold localized labels; valueToDisplay and displayToValue
        // translate between them and the stored tokens Bevel, Miter, Round and Overlap, and Miter
        // uses the same key in both lists.
        trapJoinStyleComb.setModel(new DefaultComboBoxModel(new String[] {
                param.getString("mngr.trap.styleEditor.bevel", "Bevel"),
                param.getString("mngr.trap.styleEditor.miter", "Miter"),
                param.getString("mngr.trap.styleEditor.round", "Round")}));
        trapEndStyleComb.setModel(new DefaultComboBoxModel(new String[] {
                param.getString("mngr.trap.styleEditor.miter", "Miter"),
                param.getString("mngr.trap.styleEditor.overlap",
                                "Overlapped")}));
        // weightx must go back to 0 here because the trap width section left it at 0.25.
        constraints.weightx = 0;
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.EAST;
        add(lineStylePane, joinLabel, constraints, 0, 0, 1, 1);
        add(lineStylePane, endLabel, constraints, 0, 1, 1, 1);
        constraints.weightx = 0.25d;
        constraints.fill = GridBagConstraints.BOTH;
        add(lineStylePane, trapJoinStyleComb, constraints, 1, 0, 1, 1);
        add(lineStylePane, trapEndStyleComb, constraints, 1, 1, 1, 1);

        // initilize thresholdsPane
        thresholdsPane.setLayout(new GridBagLayout());
        thresholdsPane.setOpaque(false);
        thresholdsPane.setBorder(BorderFactory.createTitledBorder(param.
                getString("mngr.trap.styleEditor.thresholds", "Thresholds")));

        // Step, black color, sliding trap and color scaling limits are Integer models from 0 to
        // 100, and approveModify relies on that by parsing them with Integer.parseInt; the two
        // density limits are Doubles from 0 to 10 in 0.001 steps.
        stepLimitSpin.setModel(new SpinnerNumberModel(25, 0, 100, 1));
        blackColorLimitSpin.setModel(new SpinnerNumberModel(95, 0, 100, 1));
        blackDensityLimitSpin.setModel(new SpinnerNumberModel(new Double(1.6d),
                new Double(0), new Double(10), new Double(0.001)));
        slidingTrapLimitSpin.setModel(new SpinnerNumberModel(100, 0, 100, 1));
        trapColorScalingSpin.setModel(new SpinnerNumberModel(100, 0, 100, 1));
        commonDensityLimitSpin.setModel(new SpinnerNumberModel(new Double(0.4d),
                new Double(0), new Double(10), new Double(0.001)));

        constraints.weightx = 0;
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.EAST;
        add(thresholdsPane, new JLabel(param.getString(
                "mngr.trap.styleEditor.stepLimit", "Step Limit:")), constraints, 0, 0, 1,
            1);
        add(thresholdsPane, new JLabel(param.getString(
                "mngr.trap.styleEditor.blackLimit", "Black Color Limit:")),
            constraints, 0, 1, 1, 1);
        add(thresholdsPane, new JLabel(param.getString(
                "mngr.trap.styleEditor.densityLimit", "Black Density Limit:")),
            constraints, 0, 2, 1, 1);

        // Percent signs sit in column 2 and column 5 for rows 0 and 1 only; the density limits in
        // row 2 get no unit label.
        add(thresholdsPane, new JLabel(param.getString(
                "mngr.trap.styleEditor.percentSymbol", "%")),
            constraints, 2, 0, 1, 1);
        add(thresholdsPane, new JLabel(param.getString(
                "mngr.trap.styleEditor.percentSymbol", "%")),
            constraints, 2, 1, 1, 1);

        // A second label column at 3 and spinner column at 4 let the thresholds pane show two
        // settings per row.
        add(thresholdsPane, new JLabel(param.getString(
                "mngr.trap.styleEditor.slidLimit", "Sliding Trap Limit:")),
            constraints, 3, 0, 1, 1);
        add(thresholdsPane, new JLabel(param.getString(
                "mngr.trap.styleEditor.colorScale", "Color Scaling:")),
            constraints, 3, 1, 1, 1);
        add(thresholdsPane, new JLabel(param.getString(
                "mngr.trap.styleEditor.commonLimit", "Common Density Limit:")),
            constraints, 3, 2, 1, 1);

        add(thresholdsPane, new JLabel(param.getString(
                "mngr.trap.styleEditor.percentSymbol", "%")),
            constraints, 5, 0, 1, 1);
        add(thresholdsPane, new JLabel(param.getString(
                "mngr.trap.styleEditor.percentSymbol", "%")),
            constraints, 5, 1, 1, 1);
        constraints.weightx = 0.25d;
        constraints.fill = GridBagConstraints.BOTH;
        add(thresholdsPane, stepLimitSpin, constraints, 1, 0, 1, 1);
        add(thresholdsPane, blackColorLimitSpin,constraints, 1, 1, 1, 1);
        add(thresholdsPane, blackDensityLimitSpin, constraints, 1, 2, 1, 1);
        add(thresholdsPane, slidingTrapLimitSpin, constraints, 4, 0, 1, 1);
        add(thresholdsPane, trapColorScalingSpin,constraints, 4, 1, 1, 1);
        add(thresholdsPane, commonDensityLimitSpin, constraints, 4, 2, 1, 1);

        // initilize imageTrappingPane
        imageTrappingPane.setLayout(new GridBagLayout());
        imageTrappingPane.setOpaque(false);
        imageTrappingPane.setBorder(BorderFactory.createTitledBorder(param.
                getString("mngr.trap.styleEditor.imageTrap", "Image Trapping")));

        // Placement entries are localized labels that are stored and restored as they are, without
        // the token translation used for join and end styles, so setData selects an entry only
        // when the stored text equals one of these labels.
        imageTrapPlacementComb.setModel(new DefaultComboBoxModel(new String[] {
                param.getString("mngr.trap.style.center", "Center"),
                param.getString("mngr.trap.style.choke", "Choke"),
                param.getString("mngr.trap.style.normal", "Normal"),
                param.getString("mngr.trap.style.spread", "Spread")}));
        // Resolution is an integer dpi from 5 to 1200, default 72.
        imageResolutionSpin.setModel(new SpinnerNumberModel(72, 5, 1200, 1));
        imageToObjectTrappingChb.setText(param.getString(
                "mngr.trap.style.object2image", "Trap objects to images"));
        imageToImageTrappingChb.setText(param.getString(
                "mngr.trap.style.image2image", "Trap images to images"));
        imageMaskTrappingChb.setText(param.getString(
                "mngr.trap.style.bitImage", "Trap 1-bit images"));

        constraints.weightx = 0;
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.EAST;
        add(imageTrappingPane, new JLabel(param.getString(
                "mngr.trap.style.placement", "Placement:")),
            constraints, 0, 0, 1, 1);
        add(imageTrappingPane, new JLabel(param.getString(
                "mngr.trap.style.resolution", "Resolution:")),
            constraints, 0, 1, 1, 1);
        add(imageTrappingPane, new JLabel(param.getString(
                "mngr.trap.style.dpi", "dpi")), constraints, 2, 1, 1, 1);

        // The checkboxes sit in column 3, aligned left, one per row.
        constraints.anchor = GridBagConstraints.WEST;
        add(imageTrappingPane, imageToObjectTrappingChb, constraints, 3, 0, 1, 1);
        add(imageTrappingPane, imageToImageTrappingChb, constraints, 3, 1, 1, 1);
        add(imageTrappingPane, imageMaskTrappingChb, constraints, 3, 2, 1, 1);
        constraints.weightx = 0.25d;
        constraints.fill = GridBagConstraints.BOTH;
        add(imageTrappingPane, imageTrapPlacementComb, constraints, 1, 0, 1, 1);
        add(imageTrappingPane, imageResolutionSpin, constraints, 1, 1, 1, 1);

        // This pane uses a null layout, so each child needs explicit setBounds, and a child added
        // without bounds would stay zero-sized and not show.
        smallObjProtectPane.setBorder(BorderFactory.createTitledBorder(param.
                getString("profile.trap.smallObjProtect",
                          "Small object protection:")));
        JLabel lenThreshold = new JLabel(param.getString(
                "profile.trap.lenghThreshold", "Trap length threshold:"));
        lenThreshold.setBounds(8, 21, 150, 22);
        trapLenSpinner.setBounds(160, 21, 90, 22);
        // All three small-object spinners are Double models, matching the Double.parseDouble calls
        // in approveModify.
        trapLenSpinner.setModel(new SpinnerNumberModel(new Double(2.0d),
                new Double(0.0d), new Double(100.0d),
                new Double(0.01d)));
        JLabel smallObjThreshold = new JLabel(param.getString(
                "profile.trap.smallObjThreshold", "Small object threshold:"));
        smallObjThreshold.setBounds(8, 50, 150, 22);
        smallObjSpinner.setBounds(160, 50, 90, 22);
        smallObjSpinner.setModel(new SpinnerNumberModel(new Double(0.8d),
                new Double(0.0d), new Double(100.0d), new Double(0.01d)));
        JLabel miniTextSize = new JLabel(param.getString(
                "profile.trap.miniTextSize", "Minimal text size:"));
        miniTextSize.setBounds(330, 21, 120, 22);
        minimalTextSpinner.setBounds(450, 21, 90, 22);
        minimalTextSpinner.setModel(new SpinnerNumberModel(new Double(6.0d),
                new Double(0.0d), new Double(1000.0d),
                new Double(0.01d)));
        JLabel pt = new JLabel("pt");
        pt.setBounds(510, 21, 15, 22);
        // With no layout manager, the bounds set above are the final positions of the labels and
        // spinners.
        smallObjProtectPane.setLayout(null);
        smallObjProtectPane.add(lenThreshold);
        smallObjProtectPane.add(trapLenSpinner);
        smallObjProtectPane.add(smallObjThreshold);
        smallObjProtectPane.add(smallObjSpinner);
        smallObjProtectPane.add(miniTextSize);
        smallObjProtectPane.add(minimalTextSpinner);
        smallObjProtectPane.add(pt);
        smallObjProtectPane.setOpaque(false);

        // Absolute positions inside stylePane: the name row on top, trap width and line style side
        // by side at y 30 (line style at x 315), then thresholds at y 145, image trapping at 260
        // and small object protection at 376.
        namePane.setBounds(5, 2, 600, 26);
        trapWidthPane.setBounds(5, 30, 300, 110);
        lineStylePane.setBounds(305 + 10, 30, 300, 110);
        thresholdsPane.setBounds(5, 30 + 115, 610, 110);
        imageTrappingPane.setBounds(5, 146 + 114, 610, 110);
        smallObjProtectPane.setBounds(5, 146 + 115 + 115, 610, 90);

        /**
         * initialize trapping style pane
         */
        stylePane.setLayout(null);
        // null constraints because stylePane has no layout manager, so position comes only from
        // the bounds set above.
        stylePane.add(namePane, null);
        stylePane.add(trapWidthPane, null);
        stylePane.add(lineStylePane, null);
        stylePane.add(thresholdsPane, null);
        stylePane.add(imageTrappingPane, null);
        stylePane.add(smallObjProtectPane, null);

        /**
         * initialize colorant details pane
         */
        colorantDetailsPane.setLayout(new BorderLayout());
        colorantDetailsPane.setOpaque(false);

        // The model is set before the table is wrapped, and colorantTablePane is replaced by the
        // pane ECTablePane returns; the later doLayout calls act on that replacement.
        colorantTable.setRowHeight(20);
        colorantTable.setModel(colorantTableModel);
        colorantTablePane = ECTablePane.createTablePane(colorantTable);
        // Separator panes from ECGridPanel pad the table on the north and west sides, and the Add
        // and Delete buttons form the east side.
        colorantDetailsPane.add(ECGridPanel.createSeparatorPane( -1, 12),
                                BorderLayout.NORTH);
        colorantDetailsPane.add(colorantTablePane, BorderLayout.CENTER);
        colorantDetailsPane.add(ECGridPanel.createSeparatorPane(4, -1),
                                BorderLayout.WEST);

        colorantDetailsPane.add(createCtrlPane(new JButton[] {
                addButton, delButton}), BorderLayout.EAST);



        JLabel overprintTitleLabel = new JLabel(param.getString(
                "profile.trap.overprintTitle",
                "Add overprint for black objects when:"));
        // The overprint tab also uses a null layout, so every label and spinner below gets
        // explicit bounds.
        overprintPane.setLayout(null);
        overprintTitleLabel.setBounds(15, 10, 300, 22);

        JLabel strokeWidthLab = new JLabel(param.
                getString("profile.trap.strokeWidthCond",
                          "width of strokes is smaller than:"));
        strokeWidthLab.setBounds(25, 35, 200, 22);

        overprint_StrokeWidth.setBounds(230, 35, 100, 22);
        // Both overprint limits run from 0 to 5000 points in 0.01 steps and start at 0.
        overprint_StrokeWidth.setModel(new SpinnerNumberModel(new Double(0.0d),
                new Double(0.0d), new Double(5000.0d), new Double(0.01d)));

        JLabel ptLab1 = new JLabel("pt");
        ptLab1.setBounds(340, 35, 15, 22);

        JLabel textSizeLab = new JLabel(param.
                                        getString("profile.trap.textSizeCond",
                "size of text is smaller than:"));
        textSizeLab.setBounds(25, 70, 200, 22);

        overprint_TextSize.setBounds(230, 70, 100, 22);
        overprint_TextSize.setModel(new SpinnerNumberModel(new Double(0.0d),
                new Double(0.0d), new Double(5000.0d), new Double(0.01d)));


        JLabel ptLab2 = new JLabel(param.getString("mngr.trap.pt", "pt"));
        ptLab2.setBounds(340, 70, 15, 22);

        overprintPane.add(overprintTitleLabel);
        overprintPane.add(strokeWidthLab);
        overprintPane.add(overprint_StrokeWidth);
        overprintPane.add(ptLab1);
        overprintPane.add(textSizeLab);
        overprintPane.add(overprint_TextSize);
        overprintPane.add(ptLab2);

        // Tab order is style settings, colorant table, then overprint.
        tab.addTab(param.getString("mgr.trap.style.TrapStyle", "Trapping Style"), stylePane);
        tab.addTab(param.getString("mngr.trap.style.colorant", "Colorant Details"),
                   colorantDetailsPane);
        tab.addTab(param.getString("mngr.trap.style.overprint", "Overprint"), overprintPane);

        /**
         * initialize controller pane
         */
        JPanel ctrlPane = new JPanel(new FZFlowLayout(true, 25));
        // The OK and Cancel row gets a fixed preferred height of 28 pixels at the bottom of the
        // panel.
        ctrlPane.setOpaque(false);
        ctrlPane.add(okButton);
        ctrlPane.add(cancelButton);
        ctrlPane.setPreferredSize(new Dimension(600, 28));


        this.add(tab, BorderLayout.CENTER);
        this.add(ctrlPane, BorderLayout.SOUTH);

        // set data
        setData();


        // add listeners
        addButton.addActionListener(new java.awt.event.ActionListener() {

            // The listener bodies only forward to the private handlers below.
            public void actionPerformed(ActionEvent e) {
                addButton_actionPerformed();
            }
        });

        delButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                delButton_actionPerformed();
            }
        });

        okButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                approveModify();
            }
        });

        cancelButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                cancelModify();
            }
        });

    }

    /**
     * Gives OK and Cancel the same 75 by 22 size used for Add and Delete and installs the shared
     * ECButtonUI look on them.
     */
    private void initUI() {
        ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
        Dimension d = new Dimension(75, 22);
        okButton.setPreferredSize(d);
        cancelButton.setPreferredSize(d);
        ui.installButtonUI(okButton);
        ui.installButtonUI(cancelButton);
    }

    /**
     * Copies every style value into its control, removes the style's colorant names from the
     * selectable list, fills the table, and installs spinner editors on columns 1 and 2; with a
     * null style none of this runs, including the editor setup.
     */
    private void setData() {
        if (style == null) {
            return;
        }
        nameField.setText(style.getName());
        enabledChb.setSelected(style.isEnabled());
        // The style named exactly Default keeps its name and enabled state fixed: the field
        // becomes read-only and the checkbox inactive, so approveModify writes the same values
        // back.
        if (style.getName().equals("Default")) {
            nameField.setEditable(false);
            enabledChb.setEnabled(false);
        }

        // Values are wrapped as Double or Integer to match the type of each spinner's model.
        trapWidthSpin.setValue(new Double(style.getTrapWidth()));
        blackWidthSpin.setValue(new Double(style.getBlackWidth()));
        miniumBlackWidthSpin.setValue(new Double(style.getMiniumBlackWidth()));
        // Stored tokens become display labels; an unknown token gives an empty string that matches
        // no list item, so the non-editable combo box keeps its current selection, initially the
        // first entry.
        trapJoinStyleComb.setSelectedItem(valueToDisplay(style.getTrapJoinStyle()));
        trapEndStyleComb.setSelectedItem(valueToDisplay(style.getTrapEndStyle()));

        stepLimitSpin.setValue(new Integer(style.getStepLimit()));
        blackColorLimitSpin.setValue(new Integer(style.getBlackColorLimit()));
        blackDensityLimitSpin.setValue(new Double(style.getBlackDensityLimit()));
        slidingTrapLimitSpin.setValue(new Integer(style.getSlidingTrapLimit()));
        trapColorScalingSpin.setValue(new Integer(style.getTrapColorScaling()));
        commonDensityLimitSpin.setValue(new Double(style.getCommonDensityLimit()));

        // The stored placement text is selected directly, so it must equal one of the localized
        // labels to change the selection.
        imageTrapPlacementComb.setSelectedItem(style.getImageTrapPlacement());
        imageResolutionSpin.setValue(new Integer(style.getImageResolution()));
        imageToObjectTrappingChb.setSelected(style.isImageToObjectTrapping());
        imageToImageTrappingChb.setSelected(style.isImageToImageTrapping());
        imageMaskTrappingChb.setSelected(style.isImageMaskTrapping());
        // Passed without explicit wrapping; a primitive double result is autoboxed to Double,
        // which matches these Double models.
        trapLenSpinner.setValue(style.getTrapLengthThreshold());
        smallObjSpinner.setValue(style.getSmallObjThreshold());
        minimalTextSpinner.setValue(style.getMiniTextSize());

        overprint_StrokeWidth.setValue(style.getOverprint_MinimalStrokeWidth());
        overprint_TextSize.setValue(style.getOverprint_MinimalTextSize());

        // Each colorant already in the style is removed from the selectable names by its
        // getColorant text, so Add cannot offer it a second time; a name not in the list is simply
        // not found.
        Vector v = style.getColorants();
        int sz = v.size();
        for (int i = 0; i < sz; i++) {
            String s = ( (ColorantObject) v.get(i)).getColorant();
            selectableColorName.remove(s);
        }
        // The table receives the style's colorant data, and approveModify stores whatever getData
        // returns back into the style.
        colorantTableModel.setData(style.getColorants());

        // Columns 1 and 2 each get their own spinner editor holding integers from 0 to 100; the
        // column model must have at least three columns or getColumn(2) throws.
        TableColumnModel columnModel = colorantTable.getColumnModel();
        TableColumn stepColumn = columnModel.getColumn(1);
        stepColumn.setCellEditor(new SpinCellEditor());
        TableColumn thirdColumn = columnModel.getColumn(2);
        thirdColumn.setCellEditor(new SpinCellEditor());
    }

    /**
     * add the component 'c' into the panel 'panel'
     * @param panel JPanel
     * @param c JComponent
     * @param constraints GridBagConstraints
     * @param x the column index
     * @param y the row index
     * @param w grid width
     * @param h grid height
     */
    private void add(JPanel panel, JComponent c, GridBagConstraints constraints,
                     int x, int y, int w, int h) {

        // Every component placed through this helper is made non-opaque, so the pane background
        // shows through labels, spinners and combo boxes alike.
        c.setOpaque(false);

        // The shared constraints are overwritten in place; GridBagLayout keeps its own copy for
        // each added component, so later changes do not move components already placed.
        constraints.gridx = x;
        constraints.gridy = y;
        constraints.gridwidth = w;
        constraints.gridheight = h;

        panel.add(c, constraints);

    }

    /*********************************************************************
     * events
     ********************************************************************/

    /**
     * add a selected colorant into the adding table
     */
    private void addButton_actionPerformed() {
        // Does nothing when no names remain; otherwise it takes the first remaining name, not a
        // user choice, and removes it so the same colorant cannot be added twice.
        if (selectableColorName.size()==0) return;
        String name = (String) selectableColorName.get(0);
        selectableColorName.remove(name);
        // Characters with a code above 128 are rewritten as #-prefixed hex bytes before the name
        // enters the table, and this converted text is what Delete later returns to the list.
        name=convert4Trap(name);
        // New rows take the current Step Limit and Color Scaling values; both are Integer models,
        // so toString yields plain digits such as 25 or 100 that parseInt accepts.
        int value = Integer.parseInt(stepLimitSpin.getValue().toString());
        int value2 = Integer.parseInt(trapColorScalingSpin.getValue().
                                      toString());
        ColorantObject colorant = new ColorantObject(name, value, value2);
        colorantTableModel.addColorant(colorant);
        // Lays out the table pane again so the added row shows at once.
        colorantTablePane.doLayout();
    }

    /**
     * delete the selected rows from the adding table
     */
    private void delButton_actionPerformed() {
        // return the selectablleColorName
        int[] rows = colorantTable.getSelectedRows();
        // Walks the selected rows from last to first so each deletion leaves the indices still to
        // be processed unchanged: with rows 1 and 3 selected, deleting 3 first keeps row 1 in
        // place, whereas deleting 1 first would shift the old row 3 to index 2.
        for (int i = rows.length - 1; i >= 0; i--) {
            // Column 0 holds the colorant name, which is appended to the end of the selectable
            // list so Add can offer it again.
            String name = (String) colorantTableModel.getValueAt(rows[i], 0);
            selectableColorName.add(name);
            colorantTableModel.deleteValueAt(rows[i]);
        }

        // Lays the table pane out again after the removals.
        colorantTablePane.doLayout();
    }

    /**
     * user want to approve the modify, so store these modify
     */
    private void approveModify() {
        // Writes every control into the caller's style object in place, so once OK is pressed the
        // changes are visible through that object.
        style.setName(nameField.getText());
        style.setEnabled(enabledChb.isSelected());
        // A zero trap width is stored as 0.0001, so the style never gets exactly zero: 0.0 becomes
        // 0.0001 while 0.01 is kept as is.
        double trapWid = Double.parseDouble(trapWidthSpin.getValue().toString());
        if (trapWid == 0.0)
            style.setTrapWidth(0.0001);
        else
            style.setTrapWidth(trapWid);
        style.setBlackWidth(Double.parseDouble(blackWidthSpin.
                                               getValue().toString()));
        style.setMiniumBlackWidth(Double.parseDouble(miniumBlackWidthSpin.
                getValue().toString()));
        // Display labels go back to stored tokens; both combo lists are built from the same keys
        // displayToValue checks, so every listed label maps to a token.
        style.setTrapJoinStyle(displayToValue(trapJoinStyleComb.
                                              getSelectedItem().toString()));
        style.setTrapEndStyle(displayToValue(trapEndStyleComb.getSelectedItem().
                                             toString()));
        // Marks the result as accepted; showDialog returns this value once disappear has disposed
        // the dialog.
        nRetFlag = 0;
        // Integer spinner values go through toString and Integer.parseInt, which relies on these
        // models holding Integer values.
        style.setStepLimit(Integer.parseInt(stepLimitSpin.getValue().toString()));
        style.setBlackColorLimit(Integer.parseInt(blackColorLimitSpin.
                                                  getValue().toString()));
        style.setBlackDensityLimit(Double.parseDouble(blackDensityLimitSpin.
                getValue().toString()));
        style.setSlidingTrapLimit(Integer.parseInt(slidingTrapLimitSpin.
                                                   getValue().toString()));
        style.setTrapColorScaling(Integer.parseInt(trapColorScalingSpin.
                                                   getValue().toString()));
        style.setCommonDensityLimit(Double.parseDouble(commonDensityLimitSpin.
                getValue().toString()));
        // Placement is stored as the visible label text, the same form setData selects it by.
        style.setImageTrapPlacement(imageTrapPlacementComb.getSelectedItem().
                                    toString());
        style.setImageResolution(Integer.parseInt(imageResolutionSpin.
                                                  getValue().toString()));
        style.setImageToObjectTrapping(imageToObjectTrappingChb.isSelected());
        style.setImageToImageTrapping(imageToImageTrappingChb.isSelected());
        style.setImageMaskTrapping(imageMaskTrappingChb.isSelected());
        style.setTrapLengthTreshold(Double.parseDouble(trapLenSpinner.getValue().
                toString()));
        style.setSmallObjThreshold(Double.parseDouble(smallObjSpinner.getValue().
                toString()));
        style.setMiniTextSize(Double.parseDouble(minimalTextSpinner.getValue().
                toString()));

        // The colorant list is taken from the table model as getData returns it.
        style.setColorants(colorantTableModel.getData());

        style.setOverprint_MinimalStrokeWidth(Double.parseDouble(overprint_StrokeWidth.getValue().
                toString()));
        style.setOverprint_MinimalTextSize(Double.parseDouble(overprint_TextSize.getValue().
                toString()));

        // approve modify, so return...
        disappear();
    }

    /**
     * cancel this dialog
     */
    private void cancelModify() {
        // Only closes the dialog: nRetFlag stays 1 and the style is not written, though names
        // moved by Add or Delete stay changed in the shared list.
        disappear();
    }

    /**
     * this dialog disappear
     */
    private void disappear() {
        // parent is set only by showDialog, so when the panel has not been shown through it,
        // disposing is skipped.
        if (parent != null) {
            // Disposing the modal dialog lets setVisible in showDialog return to its caller.
            parent.dispose();
        }
    }

    /**
     * create the CtrlPane with the defaultSize
     * @return JPanel
     */
    private JPanel createCtrlPane(JButton[] btns) {
        // Add and Delete get the same 75 by 22 size as OK and Cancel; the remaining arguments are
        // passed to ECGridPanel.createCtrlPane unchanged.
        Dimension d = new Dimension(75, 22);
        return ECGridPanel.createCtrlPane(btns, d, 10, 10);
    }

    /**
     * Spin cell editor
     */
    private class SpinCellEditor extends AbstractCellEditor implements
            TableCellEditor {

        /**
         * Integer model from 0 to 100 in steps of 1; each editor owns one model and one spinner
         * and reuses them for every cell it edits.
         */
        private SpinnerNumberModel spinModel = new SpinnerNumberModel(0, 0, 100,
                1);
        private JSpinner spin = new JSpinner(spinModel);

        public SpinCellEditor() {
            spin.setModel(spinModel);
        }

        /**
         * Loads the cell value into the model and returns the same spinner each time;
         * SpinnerNumberModel.setValue rejects values that are not Numbers, so these columns must
         * hold numbers.
         */
        public Component getTableCellEditorComponent(JTable table, Object value,
                boolean isSelected, int row, int col) {
            spinModel.setValue(value);
            return spin;
        }

        /**
         * commit the text changed in the spinner's editor into the spinner's model
         * @return Object
         */
        public Object getCellEditorValue() {
            // Pushes any typed text into the model first, so a value typed without pressing Enter
            // is kept when editing stops.
            try {
                spin.commitEdit();
            } catch (ParseException pe) {
                // Edited value is invalid, spinner.getValue() will return
                // the last valid value, you could revert the spinner to show that:
                JComponent editor = spin.getEditor();
                // On text that fails to commit, such as letters or a number outside 0 to 100, the
                // field is reset to the model's last valid value, and that value is returned
                // below.
                if (editor instanceof JSpinner.DefaultEditor) {
                    ( (JSpinner.DefaultEditor) editor).getTextField().setValue(
                            spin.getValue());
                }
            }
            return spin.getValue();
        }
    }

    /*****************************************************
     * below is used to translate the joinstyle,...
     ********************************************************/

    private String valueToDisplay(String value) {
        // Maps a stored token to its localized label, for example Overlap to the overlap entry
        // whose default text is Overlapped; an unknown token gives an empty string, and value must
        // not be null.
        if (value.equals("Miter")) {
            return param.getString("mngr.trap.styleEditor.miter", "Miter");
        } else if (value.equals("Overlap")) {
            return param.getString("mngr.trap.styleEditor.overlap", "Overlapped");
        } else if (value.equals("Bevel")) {
            return param.getString("mngr.trap.styleEditor.bevel", "Bevel");
        } else if (value.equals("Round")) {
            return param.getString("mngr.trap.styleEditor.round", "Round");
        }
        return "";
    }

    /**
     * Compares against the same keys used to build the combo lists, so a listed label always maps
     * back to its token, while text that matches none of them gives an empty string.
     */
    private String displayToValue(String display) {
        if (display.equals(param.getString("mngr.trap.styleEditor.miter", "Miter"))) {
            return "Miter";
        } else if (display.equals(param.getString("mngr.trap.styleEditor.overlap", "Overlapped"))) {
            return "Overlap";
        } else if (display.equals(param.getString("mngr.trap.styleEditor.bevel", "Bevel"))) {
            return "Bevel";
        } else if (display.equals(param.getString("mngr.trap.styleEditor.round", "Round"))) {
            return "Round";
        }
        return "";
    }

    /**
     * Copies characters with codes up to 128 unchanged and replaces each higher one by # and its
     * hex bytes; a character that encodes to bytes C3 A9 becomes #c3#a9.
     */
    public String convert4Trap(String text) {

       boolean isLetter = true;
       String newStr;

       char[] cs = text.toCharArray();
       StringBuffer sb = new StringBuffer();
       for (int i = 0; i < cs.length; i++) {
           // non-ASCII characters are written as '#'-prefixed hex bytes
           if ((int)cs[i]>128){
               isLetter = false;
               // toHexString joins the bytes with # but drops the leading one, so this prefix
               // supplies the first #.
               newStr = "#" + toHexString("" + cs[i]);
               sb.append(newStr);
           }else{
               sb.append(cs[i]);
           }
       }
       return sb.toString();
   }

   /**
    * Encodes text with the platform default charset, since getBytes is called without one, and
    * writes each byte as # followed by lowercase hex.
    */
   public String toHexString(String text) {
       byte[] buf = text.getBytes();
       StringBuffer sb = new StringBuffer();
       for (int i = 0; i < buf.length; i++) {
           // A negative byte widens to a negative int whose hex form has eight digits, for example
           // byte -61 gives ffffffc3, and dropping the first six leaves c3; non-negative bytes
           // print as they are, without zero padding.
           if (Integer.toHexString(buf[i]).length()>6){
               sb.append("#" + Integer.toHexString(buf[i]).substring(6));
           }else{
               sb.append("#" + Integer.toHexString(buf[i]));
           }
       }
       // substring(1) removes the leading #, so bytes C3 and A9 give c3#a9; text must encode to at
       // least one byte or substring(1) on the empty buffer throws, and convert4Trap always passes
       // one character.
       return sb.substring(1).toString();
   }

}
