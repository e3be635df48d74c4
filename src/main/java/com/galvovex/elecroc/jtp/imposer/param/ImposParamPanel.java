/*
 * Builds a fixed Swing form of imposition settings. The form is split into titled groups for
 * general options, preview resolution, proof line, page position, bleed, creep and other options,
 * each placed at absolute pixel coordinates under null layouts. The constructor runs initialize,
 * which builds the groups one after another and then calls i18n to shift some of them for English.
 * It then runs the empty initUI hook and finally regListeners. Captions come from the shared
 * SystemParam resource strings. Most input widgets are public or protected fields that other
 * classes read and set; within this class only the bleed checkbox listeners read widget state.
 */
package com.galvovex.elecroc.jtp.imposer.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.widget.field.IntField;
import com.galvovex.elecroc.common.widget.field.UnitField;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class ImposParamPanel extends JPanel {

    /**
     * Shared SystemParam instance; every caption below comes from its getResourceString, and i18n
     * asks it whether the locale is English.
     */
    private SystemParam param = SystemParam.getInstance();

    // ---------- 首页 -- 通用设置 ----------

    private JPanel generalPane = new JPanel();

    private JLabel lblBindMode = new JLabel();

    /**
     * initGeneralPane adds the items in a fixed order, perfect bound at index 0 and saddle stitch
     * at index 1, so any code reading the selected index depends on that order.
     */
    public JComboBox bindMethod = new JComboBox();

    private JLabel lbPageNum = new JLabel();

    /**
     * Starts as "1" and is disabled, so the user cannot type a page count; only code holding this
     * public field can change it.
     */
    public IntField totalPages = new IntField();

    // ----------  其它  ----------

    private JPanel othersPane = new JPanel();

    private JLabel colorModeLab = new JLabel();

    /**
     * initOtherPane fills it with eight separation names, each being CMYK followed by zero or more
     * of O, G and B in that order.
     */
    public JComboBox colorModeList = new JComboBox();

    public JCheckBox autoBlankErrorBox = new JCheckBox();

    protected JCheckBox pageNumsFitBox = new JCheckBox();

    protected JCheckBox reserveOldResBox = new JCheckBox();

    protected JCheckBox hideProcessedResBox = new JCheckBox();

    private JLabel commentLab = new JLabel();

    /**
     * Free-text note on the same row as commentLab; other code reads it directly through this
     * public field.
     */
    public JTextField commentField = new JTextField();

    // ---------- 首页 -- 页位控制 ----------

    private JPanel positionPane = new JPanel();

    private JPanel evenPagePane = new JPanel();

    private JPanel oddPagePane = new JPanel();

    private JLabel locationLabel4 = new JLabel();

    private JLabel locationLabel2 = new JLabel();

    private JLabel locationLabel1 = new JLabel();

    private JLabel locationLabel3 = new JLabel();

    /**
     * Even-page offset; like the other three position fields it accepts signed values up to 999999
     * with at most four fraction digits.
     */
    public UnitField evenTransverse = new UnitField();

    public UnitField evenLognitudinal = new UnitField();

    public UnitField oddLognitudinal = new UnitField();

    public UnitField oddTransverse = new UnitField();

    // ---------- 首页 -- 出血设置 ----------

    private JPanel bleedPane = new JPanel();

    private JPanel topBleedSetupPane = new JPanel();

    public JCheckBox topBleedToFold = new JCheckBox();

    /**
     * Top bleed amount, reset to "0.0" and enabled or disabled whenever topBleedToFold changes;
     * the other three bleed fields pair with their checkboxes the same way.
     */
    public UnitField topbleedvalue = new UnitField();

    private JPanel rightBleedPane = new JPanel();

    public JCheckBox rightBleedToFold = new JCheckBox();

    public UnitField rightbleedvalue = new UnitField();

    private JPanel bottomBleedPane = new JPanel();

    public JCheckBox bottomBleedToFold = new JCheckBox();

    public UnitField bottombleedvalue = new UnitField();

    private JPanel leftBleedSetupPane = new JPanel();

    public JCheckBox leftBleedToFold = new JCheckBox();

    public UnitField leftbleedvalue = new UnitField();

    // ---------- 首页 -- 爬移设置 ----------

    private JPanel creepPane = new JPanel();

    private JPanel innerCreepPane = new JPanel();

    public UnitField innerCreepy = new UnitField();

    public UnitField innerCreepx = new UnitField();

    private JLabel innerCreepHorizontalLabel = new JLabel();

    private JLabel innerCreepVerticalLabel = new JLabel();

    private JPanel outerCreepPane = new JPanel();

    public UnitField outerCreepy = new UnitField();

    private JLabel outerCreepVerticalLabel = new JLabel();

    public UnitField outerCreepx = new UnitField();

    private JLabel outerCreepHorizontalLabel = new JLabel();

    // ---------- 首页 -- 预览设置 ----------

    private JPanel previewPanel = new JPanel();

    private JLabel previewResolutionLabel = new JLabel();

    public JComboBox previewResolutionBox = new JComboBox();

    // ---------- 首页 -- 签样设置 ----------

    JPanel proofLinePane = new JPanel();

    public JCheckBox blueRimBox = new JCheckBox();

    public JCheckBox embeddedBox = new JCheckBox();

    /**
     * Impos instance passed to the constructor and kept for the panel's lifetime.
     */
    Impos impos;

    /**
     * The order matters: initialize creates and places every widget, and regListeners runs last,
     * so the setSelected(true) calls in initBleedPane happen before any ItemListener exists and
     * fire none.
     */
    public ImposParamPanel(Impos impos) {
        super();
        this.impos = impos;
        initialize();
        initUI();
        regListeners();
    }

    private void initialize() {
        // Under the null layout each child is positioned only by its setBounds rectangle in this
        // panel's pixel coordinates; the preferred size is the only size hint this panel gives its
        // parent.
        this.setPreferredSize(new Dimension(590, 380));
        this.setLayout(null);

        initGeneralPane();
        initPreviewPane();
        initPositionPane();
        initBleedPane();
        initCreepPane();
        initOtherPane();
        initProofLinePane();

        // Runs after every init method because it overwrites bounds those methods set.
        i18n();
    }

    private void initProofLinePane() {
        blueRimBox.setOpaque(false);
        blueRimBox.setText(param
                .getResourceString("impos.p1.ProofLine"));
        // Coordinates are relative to proofLinePane, not to this panel.
        blueRimBox.setBounds(new Rectangle(20, 18, 140, 27));

        String title = param
                .getResourceString("impos.p1.ProofLineTitle");
        proofLinePane.setBorder(new TitledBorder(title));
        proofLinePane.setOpaque(false);
        // Middle column, just below previewPanel, which spans y 10 to 60.
        proofLinePane.setBounds(new Rectangle(246, 62, 227, 53));
        proofLinePane.setLayout(null);
        proofLinePane.add(blueRimBox, null);
        this.add(proofLinePane, null);
    }

    private void initGeneralPane() {
        lbPageNum.setBounds(new Rectangle(10, 24, 80, 20));
        lbPageNum.setText(param
                .getResourceString("impos.p1.pageTotalNum"));

        lblBindMode.setText(param.getResourceString("impos.p1.bindlist"));
        lblBindMode.setBounds(new Rectangle(10, 57, 80, 20));

        totalPages.setBounds(new Rectangle(92, 23, 125, 20));
        totalPages.setText("1");
        totalPages.setEnabled(false);

        bindMethod.setBounds(new Rectangle(92, 55, 126, 22));
        bindMethod.addItem(param.getResourceString("impos.p1.PerfectBound"));
        bindMethod.addItem(param.getResourceString("impos.p1.SaddleStitch"));

        // Placed inside generalPane at y 82, within that pane's 115-pixel height, not in
        // proofLinePane.
        embeddedBox.setBounds(new Rectangle(7, 82, 180, 20));
        embeddedBox.setOpaque(false);
        embeddedBox.setText(param.getResourceString("impos.p1.surfaceFont"));

        generalPane.setBorder(new TitledBorder(param
                .getResourceString("word.general")));
        generalPane.setOpaque(false);
        // Top of the left column; creepPane starts below it at y 128.
        generalPane.setBounds(new Rectangle(10, 10, 224, 115));
        generalPane.setLayout(null);
        generalPane.add(lbPageNum, null);
        generalPane.add(totalPages, null);
        generalPane.add(bindMethod, null);
        generalPane.add(lblBindMode, null);
        generalPane.add(embeddedBox, null);
        this.add(generalPane, null);
    }

    /**
     * The bounds set here for autoBlankErrorBox and colorModeLab are the non-English layout; i18n
     * replaces them when the locale is English.
     */
    private void initOtherPane() {
        autoBlankErrorBox.setText(param
                .getResourceString("impos.p1.errorForBlank"));
        autoBlankErrorBox.setBounds(new Rectangle(17, 30, 180, 20));
        autoBlankErrorBox.setOpaque(false);

        colorModeLab.setText(param.getResourceString("label.separation"));
        colorModeLab.setBounds(new Rectangle(430, 30, 50, 20));

        // The entries are plain strings, so a reader gets the selection as one of these strings or
        // as its index in this order.
        colorModeList.setModel(new DefaultComboBoxModel(new String[] { "CMYK",
                "CMYKO", "CMYKG", "CMYKB", "CMYKOG", "CMYKOB", "CMYKGB",
                "CMYKOGB" }));
        colorModeList.setBounds(new Rectangle(500, 30, 100, 20));

        commentLab.setText(param.getResourceString("label.note"));
        commentLab.setBounds(new Rectangle(20, 60, 50, 25));

        commentField.setBounds(new Rectangle(50, 60, 550, 25));

        othersPane.setLayout(null);
        othersPane.setBorder(new TitledBorder(param
                .getResourceString("word.others")));
        othersPane.setOpaque(false);
        // Bottom strip spanning all three columns; i18n moves it up to y 330 for English.
        othersPane.setBounds(new Rectangle(10, 360, 650, 105));
        othersPane.add(autoBlankErrorBox, null);
        othersPane.add(commentField, null);
        othersPane.add(commentLab, null);
        this.add(othersPane, null);
    }

    private void initPreviewPane() {
        previewResolutionLabel.setBounds(new Rectangle(25, 20, 65, 20));
        previewResolutionLabel.setText(param
                .getResourceString("label.resolution"));
        previewResolutionLabel.setAlignmentX(0f);
        previewResolutionLabel.setHorizontalAlignment(SwingConstants.LEFT);
        
        // Display strings in increasing resolution; a reader must parse the text or map the index
        // 0, 1 or 2 to a resolution.
        previewResolutionBox.addItem( "36 DPI" ); 
        previewResolutionBox.addItem( "72 DPI" ); 
        previewResolutionBox.addItem( "144 DPI" );
        previewResolutionBox.setBounds(new Rectangle(109, 20, 109, 20));

        previewPanel.setLayout(null);
        previewPanel.setBounds(new Rectangle(246, 10, 227, 50));
        previewPanel.setBorder(new TitledBorder(param
                .getResourceString("command.preview")));
        previewPanel.setOpaque(false);
        previewPanel.add(previewResolutionBox, null);
        previewPanel.add(previewResolutionLabel, null);
        this.add(previewPanel, null);
    }

    /**
     * Builds the page position group: an odd-page and an even-page pane, each with a horizontal
     * and a vertical offset field plus labels, nested in positionPane.
     */
    private void initPositionPane() {
        evenTransverse.setBounds(new Rectangle(109, 22, 90, 20));
        evenTransverse.setText("0.0");
        // Signed support lets the user enter negative offsets as well as positive ones.
        evenTransverse.setSignedSupport(true);
        evenTransverse.setMax(999999);
        evenTransverse.setMaximumFractionDigits(4);

        evenLognitudinal.setBounds(new Rectangle(109, 44, 90, 20));
        evenLognitudinal.setText("0.0");
        evenLognitudinal.setSignedSupport(true);
        evenLognitudinal.setMax(999999);
        evenLognitudinal.setMaximumFractionDigits(4);

        // The numbering does not follow placement: locationLabel1 and locationLabel2 go into
        // oddPagePane, while locationLabel3 and this label go into evenPagePane.
        locationLabel4.setText(param.getResourceString("label.Vertical"));
        locationLabel4.setBounds(new Rectangle(8, 44, 84, 20));

        locationLabel1.setHorizontalAlignment(SwingConstants.LEFT);
        locationLabel1.setText(param.getResourceString("label.horizontal"));
        locationLabel1.setBounds(new Rectangle(10, 22, 84, 20));

        oddLognitudinal.setText("0.0");
        oddLognitudinal.setSignedSupport(true);
        oddLognitudinal.setBounds(new Rectangle(109, 45, 90, 20));
        oddLognitudinal.setMax(999999);
        oddLognitudinal.setMaximumFractionDigits(4);

        oddTransverse.setText("0.0");
        oddTransverse.setSignedSupport(true);
        oddTransverse.setBounds(new Rectangle(109, 23, 90, 20));
        oddTransverse.setMax(999999);
        oddTransverse.setMaximumFractionDigits(4);

        locationLabel3.setText(param.getResourceString("label.horizontal"));
        locationLabel3.setBounds(new Rectangle(8, 22, 89, 20));

        locationLabel2.setHorizontalAlignment(SwingConstants.LEFT);
        locationLabel2.setText(param.getResourceString("label.Vertical"));
        locationLabel2.setBounds(new Rectangle(10, 44, 89, 20));

        oddPagePane.setLayout(null);
        oddPagePane.setBorder(new TitledBorder(param
                .getResourceString("impos.p1.oddpage")));
        oddPagePane.setOpaque(false);
        // Bounds are relative to positionPane; the odd-page group sits above the even-page group,
        // which starts at y 110.
        oddPagePane.setBounds(new Rectangle(15, 19, 203, 79));
        oddPagePane.add(oddTransverse, null);
        oddPagePane.add(locationLabel1, null);
        oddPagePane.add(locationLabel2, null);
        oddPagePane.add(oddLognitudinal, null);

        evenPagePane.setBorder(new TitledBorder(param
                .getResourceString("impos.p1.evenpage")));
        evenPagePane.setOpaque(false);
        evenPagePane.setBounds(new Rectangle(15, 110, 203, 81));
        evenPagePane.setLayout(null);
        evenPagePane.add(evenTransverse, null);
        evenPagePane.add(locationLabel3, null);
        evenPagePane.add(evenLognitudinal, null);
        evenPagePane.add(locationLabel4, null);

        // The title is the resource text followed by two spaces and the unit label in parentheses,
        // so the fields below are entered in that unit.
        positionPane.setBorder(new TitledBorder(param
                .getResourceString("impos.p1.locationControl")
                + "  (" + Unit.getLocaleUnitLabel() + ")"));
        positionPane.setOpaque(false);
        // Middle column, the same size as creepPane at x 10, so the two groups mirror each other
        // in layout.
        positionPane.setBounds(new Rectangle(246, 128, 228, 200));
        positionPane.setLayout(null);
        positionPane.add(evenPagePane, null);
        positionPane.add(oddPagePane, null);
        this.add(positionPane, null);
    }

    /**
     * Builds four identical bleed groups. Each checkbox starts selected while its value field
     * stays enabled at "0.0", because no listener is registered yet.
     */
    private void initBleedPane() {
        topbleedvalue.setText("0.0");
        topbleedvalue.setSignedSupport(true);
        topbleedvalue.setBounds(new Rectangle(30, 39, 90, 20));
        topbleedvalue.setMax(999999);
        // Bleed fields allow three fraction digits, one fewer than the position and creep fields.
        topbleedvalue.setMaximumFractionDigits(3);

        topBleedToFold.setText(param
                .getResourceString("impos.p1.BleedToFold"));
        topBleedToFold.setBounds(new Rectangle(11, 18, 95, 20));
        topBleedToFold.setOpaque(false);
        topBleedToFold.setSelected(true); // 缺省情况下出血都对边

        bottombleedvalue.setText("0.0");
        bottombleedvalue.setSignedSupport(true);
        bottombleedvalue.setBounds(new Rectangle(30, 39, 90, 20));
        bottombleedvalue.setMax(999999);
        bottombleedvalue.setMaximumFractionDigits(3);

        bottomBleedToFold.setBounds(new Rectangle(11, 18, 95, 20));
        bottomBleedToFold.setText(param
                .getResourceString("impos.p1.BleedToFold"));
        bottomBleedToFold.setOpaque(false);
        bottomBleedToFold.setSelected(true); // 缺省情况下出血都对边

        leftbleedvalue.setText("0.0");
        leftbleedvalue.setSignedSupport(true);
        leftbleedvalue.setBounds(new Rectangle(30, 39, 90, 20));
        leftbleedvalue.setMax(999999);
        leftbleedvalue.setMaximumFractionDigits(3);

        leftBleedToFold.setBounds(new Rectangle(11, 18, 95, 20));
        leftBleedToFold.setText(param
                .getResourceString("impos.p1.BleedToFold"));
        leftBleedToFold.setOpaque(false);
        leftBleedToFold.setSelected(true); // 缺省情况下出血都对边

        rightbleedvalue.setText("0.0");
        rightbleedvalue.setSignedSupport(true);
        rightbleedvalue.setBounds(new Rectangle(30, 39, 90, 20));
        rightbleedvalue.setPreferredSize(new Dimension(40, 20));
        rightbleedvalue.setMax(999999);
        rightbleedvalue.setMaximumFractionDigits(3);

        rightBleedToFold.setText(param
                .getResourceString("impos.p1.BleedToFold"));
        rightBleedToFold.setBounds(new Rectangle(11, 18, 95, 20));
        rightBleedToFold.setOpaque(false);
        rightBleedToFold.setSelected(true); // 缺省情况下出血都对边

        topBleedSetupPane.setLayout(null);
        topBleedSetupPane.setBorder(new TitledBorder(param
                .getResourceString("impos.p1.topMargin")));
        topBleedSetupPane.setOpaque(false);
        // The four bleed groups stack inside bleedPane at y 15, 85, 160 and 235 in the order top,
        // bottom, left, right, each 67 pixels high.
        topBleedSetupPane.setBounds(new Rectangle(18, 15, 155, 67));
        topBleedSetupPane.add(topBleedToFold, null);
        topBleedSetupPane.add(topbleedvalue, null);

        bottomBleedPane.setLayout(null);
        bottomBleedPane.setBorder(new TitledBorder(param
                .getResourceString("impos.p1.bottomMargin")));
        bottomBleedPane.setOpaque(false);
        bottomBleedPane.setBounds(new Rectangle(18, 85, 155, 67));
        bottomBleedPane.add(bottomBleedToFold, null);
        bottomBleedPane.add(bottombleedvalue, null);

        leftBleedSetupPane.setLayout(null);
        leftBleedSetupPane.setBorder(new TitledBorder(param
                .getResourceString("impos.p1.leftMargin")));
        leftBleedSetupPane.setOpaque(false);
        leftBleedSetupPane.setPreferredSize(new Dimension(1, 1));
        leftBleedSetupPane.setBounds(new Rectangle(18, 160, 155, 67));
        leftBleedSetupPane.add(leftBleedToFold, null);
        leftBleedSetupPane.add(leftbleedvalue, null);

        rightBleedPane.setLayout(null);
        rightBleedPane.setBorder(new TitledBorder(param
                .getResourceString("impos.p1.rightMargin")));
        rightBleedPane.setOpaque(false);
        rightBleedPane.setBounds(new Rectangle(18, 235, 155, 67));
        rightBleedPane.add(rightBleedToFold, null);
        rightBleedPane.add(rightbleedvalue, null);

        bleedPane.setBorder(new TitledBorder(param
                .getResourceString("impos.p1.bleedControl")
                + "  (" + Unit.getLocaleUnitLabel() + ")"));
        bleedPane.setLayout(null);
        bleedPane.add(bottomBleedPane, null);
        bleedPane.add(leftBleedSetupPane, null);
        bleedPane.add(rightBleedPane, null);
        bleedPane.add(topBleedSetupPane, null);

        bleedPane.setOpaque(false);
        // Right column, 316 pixels tall, starting just after the middle column, which ends at x
        // 474.
        bleedPane.setBounds(new Rectangle(480, 10, 180, 316));
        this.add(bleedPane, null);
    }

    private void initCreepPane() {
        innerCreepVerticalLabel.setText(param.getResourceString("label.Vertical"));
        innerCreepVerticalLabel.setBounds(new Rectangle(10, 44, 84, 20));

        // innerCreepy gets its fraction digits here, and the rest of its setup follows after
        // innerCreepx; the result matches the other creep fields.
        innerCreepy.setMaximumFractionDigits(4);

        innerCreepx.setBounds(new Rectangle(109, 23, 90, 20));
        innerCreepx.setSignedSupport(true);
        innerCreepx.setText("0.0");
        innerCreepx.setMax(999999);
        innerCreepx.setMaximumFractionDigits(4);

        innerCreepHorizontalLabel.setBounds(new Rectangle(10, 22, 84, 20));
        innerCreepHorizontalLabel.setText(param.getResourceString("label.horizontal"));

        innerCreepy.setBounds(new Rectangle(109, 45, 90, 20));
        innerCreepy.setSignedSupport(true);
        innerCreepy.setText("0.0");
        innerCreepy.setMax(999999);

        innerCreepPane.setBorder(new TitledBorder(param
                .getResourceString("impos.p1.innerCreep")));
        innerCreepPane.setOpaque(false);
        // Same bounds as oddPagePane inside positionPane, so the creep and position groups line up
        // row for row.
        innerCreepPane.setBounds(new Rectangle(15, 19, 203, 79));
        innerCreepPane.setLayout(null);
        innerCreepPane.add(innerCreepHorizontalLabel, null);
        innerCreepPane.add(innerCreepVerticalLabel, null);
        innerCreepPane.add(innerCreepx, null);
        innerCreepPane.add(innerCreepy, null);

        outerCreepHorizontalLabel.setText(param.getResourceString("label.horizontal"));
        outerCreepHorizontalLabel.setBounds(new Rectangle(8, 22, 89, 20));

        outerCreepx.setBounds(new Rectangle(109, 22, 90, 20));
        outerCreepx.setSignedSupport(true);
        outerCreepx.setText("0.0");
        outerCreepx.setMax(999999);
        outerCreepx.setMaximumFractionDigits(4);

        outerCreepVerticalLabel.setText(param.getResourceString("label.Vertical"));
        outerCreepVerticalLabel.setBounds(new Rectangle(8, 44, 89, 20));

        outerCreepy.setBounds(new Rectangle(109, 44, 90, 20));
        outerCreepy.setSignedSupport(true);
        outerCreepy.setText("0.0");
        outerCreepy.setMax(999999);
        outerCreepy.setMaximumFractionDigits(4);

        outerCreepPane.setBorder(new TitledBorder(param
                .getResourceString("impos.p1.outerCreep")));
        outerCreepPane.setOpaque(false);
        outerCreepPane.setBounds(new Rectangle(15, 110, 203, 81));
        outerCreepPane.setLayout(null);
        outerCreepPane.add(outerCreepVerticalLabel, null);
        outerCreepPane.add(outerCreepHorizontalLabel, null);
        outerCreepPane.add(outerCreepx, null);
        outerCreepPane.add(outerCreepy, null);

        creepPane.setBorder(new TitledBorder(param
                .getResourceString("impos.p1.creepset")
                + "  (" + Unit.getLocaleUnitLabel() + ")"));
        creepPane.setOpaque(false);
        creepPane.setBounds(new Rectangle(10, 128, 228, 200));
        creepPane.setLayout(null);
        creepPane.add(outerCreepPane, null);
        creepPane.add(innerCreepPane, null);
        this.add(creepPane, null);
    }

    private void regListeners() {
        // Action events from innerCreepy are forwarded to innerCreepy_actionPerformed, whose body
        // is empty.
        innerCreepy.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                innerCreepy_actionPerformed(e);
            }
        });
        // The listener ignores the event and reads isSelected, so it handles both selection and
        // deselection. Both branches reset the value to "0.0", so toggling the box discards any
        // typed amount, and checking it also disables the field.
        topBleedToFold.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (topBleedToFold.isSelected()) {
                    topbleedvalue.setText("0.0");
                    topbleedvalue.setEnabled(false);
                } else {
                    topbleedvalue.setEnabled(true);
                    topbleedvalue.setText("0.0");
                }
            }
        });
        // Same rule as topBleedToFold, applied to the bottom bleed field.
        bottomBleedToFold.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (bottomBleedToFold.isSelected()) {
                    bottombleedvalue.setText("0.0");
                    bottombleedvalue.setEnabled(false);
                } else {
                    bottombleedvalue.setEnabled(true);
                    bottombleedvalue.setText("0.0");
                }
            }
        });
        // Same rule as topBleedToFold, applied to the left bleed field.
        leftBleedToFold.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (leftBleedToFold.isSelected()) {
                    leftbleedvalue.setText("0.0");
                    leftbleedvalue.setEnabled(false);
                } else {
                    leftbleedvalue.setEnabled(true);
                    leftbleedvalue.setText("0.0");
                }
            }
        });
        // Same rule as topBleedToFold, applied to the right bleed field.
        rightBleedToFold.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (rightBleedToFold.isSelected()) {
                    rightbleedvalue.setText("0.0");
                    rightbleedvalue.setEnabled(false);
                } else {
                    rightbleedvalue.setEnabled(true);
                    rightbleedvalue.setText("0.0");
                }
            }
        });
    }

    /**
     * 对不同语言的个性位置作调整
     */
    private void i18n() {
        // For English, othersPane moves up from y 360 to 330 and shrinks to 100 pixels high,
        // autoBlankErrorBox widens from 180 to 350 pixels and shifts to x 10, and colorModeLab
        // widens from 50 to 70 pixels; colorModeList keeps the same bounds it already had.
        if (param.isEnglishLocale()) {
            othersPane.setBounds(new Rectangle(10, 330, 650, 100));
            autoBlankErrorBox.setBounds(new Rectangle(10, 30, 350, 20));
            colorModeLab.setBounds(new Rectangle(430, 30, 70, 20));
            colorModeList.setBounds(new Rectangle(500, 30, 100, 20));

        }
    }

    /**
     * Empty hook called between initialize and regListeners, so when it runs the widgets exist but
     * no listeners are attached.
     */
    private void initUI() {

    }

    /**
     * Package-private handler reached from the innerCreepy ActionListener; it has no body.
     */
    void innerCreepy_actionPerformed(ActionEvent e) {

    }
}
