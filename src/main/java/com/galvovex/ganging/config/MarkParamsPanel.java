/*
 * Builds a Swing settings panel whose check boxes, radio buttons and unit-aware number fields edit
 * the values carried by a MarkParams object, in crop, fold, cross, other and circle-mark sections
 * plus three standalone check boxes. The constructor builds and lays out every control, sets
 * millimetre bounds on the eight number fields, listens to four section check boxes and syncs
 * enabled states. reset and setConfigData both load a MarkParams into the controls through
 * setParams, converting stored point values to the system display unit. saveConfig goes the other
 * way, converting to points and encoding each radio pair as a string. doValidate checks the eight
 * fields in a fixed order and stops at the first bad one.
 */
package com.galvovex.ganging.config;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.components.UnitValueField;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.elecroc.impostpl.template.MarkParams;
import com.galvovex.ganging.common.IconRadioButton;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

/**
 * The panel is its own ActionListener, so toggling any registered section check box comes back to
 * actionPerformed on this instance.
 */
public class MarkParamsPanel extends JPanel implements IConfigable, ActionListener {
	private static final long serialVersionUID = 3659773562917208212L;
	
	private JCheckBox blackOnlyCheckBox;
	/**
	 * Holds the hollow and solid circle-style buttons so only one of them can be selected.
	 */
	private javax.swing.ButtonGroup circleMarkButtonGroup;
	private JCheckBox circleMarkCheckBox;
	private JCheckBox cmykBarCheckBox;
	private JCheckBox commentMarkCheckBox;
	private JCheckBox cropMarkCheckBox;
	private UnitValueField cropMarkDefLineWidthField;
	private JLabel cropMarkDefLineWidthLabel;
	private UnitValueField cropMarkDefSizeField;
	private JLabel cropMarkDefSizeLabel;
	private JPanel cropMarkParamPane;
	private JCheckBox crossMarkCheckBox;
	private JLabel crossMarkDeSizeLabel;
	private UnitValueField crossMarkDefLineWidthField;
	private JLabel crossMarkDefLineWidthLabel;
	private UnitValueField crossMarkDefSizeField;
	private JPanel crossMarkParamPane;
	/**
	 * Holds the single-line and triple-line fold buttons so only one of them can be selected.
	 */
	private javax.swing.ButtonGroup foldMarkButtonGroup;
	private JCheckBox foldMarkCheckBox;
	private UnitValueField foldMarkDefLineWidthField;
	private JLabel foldMarkDefLineWidthLabel;
	private UnitValueField foldMarkDefSizeField;
	private JLabel foldMarkDefSizeLabel;
	private JPanel foldMarkParamPane;
	private UnitValueField otherMarkDefLineWidthField;
	private JLabel otherMarkDefLineWidthLabel;
	private UnitValueField otherMarkDefSizeField;
	private JLabel otherMarkDefSizeLabel;
	private JLabel otherMarkLabel;
	private JPanel otherMarkParamPane;
	private JPanel otherParamPane;
	private JRadioButton singleLineFoldMarkRadioButton;
	/**
	 * This button and foursquareRadioButton are created inside createCircleMarkPositionPane, not
	 * in the first block of initComponents, and share a ButtonGroup that no field keeps.
	 */
	private javax.swing.JRadioButton edgeCenterRadioButton;
	private javax.swing.JRadioButton foursquareRadioButton;
	private JRadioButton hollowCircleRadioButton;
	private JRadioButton solidMarkRadioButton;
	private JRadioButton tripleLineFoldMarkRadioButton;
	
	/**
	 * The order matters: setInputLimit, regListeners and updateControlStates all dereference
	 * fields that initComponents creates, so moving them earlier throws NullPointerException.
	 * updateControlStates runs last so the enabled state matches the initial, unselected check
	 * boxes.
	 */
	public MarkParamsPanel() {
	    initComponents();
	    setInputLimit();
	    regListeners();
	    updateControlStates();
	}
	
	/**
	 * Every group gets the same bounds in millimetres, whatever unit the fields display: line
	 * width 0.01 to 10 mm, so it cannot be zero, and size 0 to 100 mm, so a zero size is allowed.
	 */
	private void setInputLimit(){
		cropMarkDefLineWidthField.setMinValue(UnitValue.mmValue(0.01f));
		cropMarkDefSizeField.setMinValue(UnitValue.mmValue(0.0f));
	
		cropMarkDefLineWidthField.setMaxValue(UnitValue.mmValue(10.0f));
		cropMarkDefSizeField.setMaxValue(UnitValue.mmValue(100.0f));
	
		foldMarkDefLineWidthField.setMinValue(UnitValue.mmValue(0.01f));
		foldMarkDefLineWidthField.setMaxValue(UnitValue.mmValue(10.0f));
		foldMarkDefSizeField.setMinValue(UnitValue.mmValue(0.0f));
		foldMarkDefSizeField.setMaxValue(UnitValue.mmValue(100.0f));
	
		crossMarkDefLineWidthField.setMinValue(UnitValue.mmValue(0.01f));
		crossMarkDefLineWidthField.setMaxValue(UnitValue.mmValue(10.0f));
		crossMarkDefSizeField.setMinValue(UnitValue.mmValue(0.0f));
		crossMarkDefSizeField.setMaxValue(UnitValue.mmValue(100.0f));
	
		otherMarkDefLineWidthField.setMinValue(UnitValue.mmValue(0.01f));
		otherMarkDefLineWidthField.setMaxValue(UnitValue.mmValue(10.0f));
		otherMarkDefSizeField.setMinValue(UnitValue.mmValue(0.0f));
		otherMarkDefSizeField.setMaxValue(UnitValue.mmValue(100.0f));
	}

	/**
	 * Only these four check boxes have dependent controls in updateControlStates. The CMYK,
	 * comment and black-only boxes enable nothing, so they need no listener.
	 */
	private void regListeners() {
		cropMarkCheckBox.addActionListener(this);
		crossMarkCheckBox.addActionListener(this);
		foldMarkCheckBox.addActionListener(this);
		circleMarkCheckBox.addActionListener(this);
	}

	/**
	 * Any registered toggle recomputes every dependent control rather than only the section that
	 * changed, which keeps the method free of any event-source checks.
	 */
	public void actionPerformed(ActionEvent e) {
		updateControlStates();
	}

    /**
     * Creates every component first and lays them out afterwards. The main panel's first two
     * sections use RELATIVE gridx and gridy, so crop lands at (0,0) and fold at (1,0). Cross is
     * then placed explicitly at (0,1), other at (1,1), and the remaining parameters at (0,2),
     * spanning both columns.
     */
    private void initComponents() {
        // 各个按钮组初始化
        foldMarkButtonGroup = new javax.swing.ButtonGroup();
        circleMarkButtonGroup = new javax.swing.ButtonGroup();
        // 裁切标
        cropMarkParamPane = new JPanel();
        cropMarkCheckBox = new JCheckBox();
        cropMarkDefLineWidthLabel = new JLabel();
        cropMarkDefLineWidthField = new UnitValueField();
        cropMarkDefSizeLabel = new JLabel();
        cropMarkDefSizeField = new UnitValueField();
        // 折叠标
        foldMarkParamPane = new JPanel();
        foldMarkCheckBox = new JCheckBox();
        foldMarkDefLineWidthLabel = new JLabel();
        foldMarkDefLineWidthField = new UnitValueField();
        foldMarkDefSizeLabel = new JLabel();
        foldMarkDefSizeField = new UnitValueField();
        singleLineFoldMarkRadioButton = new JRadioButton(); // 单线折叠标
        tripleLineFoldMarkRadioButton = new JRadioButton(); // 三线折叠标
        // 十字标
        crossMarkParamPane = new JPanel();
        crossMarkCheckBox = new JCheckBox();
        crossMarkDefLineWidthLabel = new JLabel();
        crossMarkDefLineWidthField = new UnitValueField();
        crossMarkDeSizeLabel = new JLabel();
        crossMarkDefSizeField = new UnitValueField();
        // 其他标记
        otherMarkParamPane = new JPanel();
        otherMarkLabel = new JLabel();
        otherMarkDefLineWidthLabel = new JLabel();
        otherMarkDefLineWidthField = new UnitValueField();
        otherMarkDefSizeLabel = new JLabel();
        otherMarkDefSizeField = new UnitValueField();
        otherParamPane = new JPanel();
        // 圆形标记
        circleMarkCheckBox = new JCheckBox();
        // The circle-style buttons are IconRadioButton instances held in JRadioButton-typed
        // fields, and later receive icons from ResourceLoader.
        hollowCircleRadioButton = new IconRadioButton();
        solidMarkRadioButton = new IconRadioButton();
        // CMYK色条
        cmykBarCheckBox = new JCheckBox();
        // 注释标记
        commentMarkCheckBox = new JCheckBox();

        // 只黑色除外
        blackOnlyCheckBox = new JCheckBox();

        // 其他组件设置
        setName(R.GANGING_MARK_PARAMETER);
        // Each section pane also uses its own GridBagLayout: row 0 holds the section's check box
        // or label across two columns, and the rows below pair a right-aligned label in column 0
        // with a field in column 1.
        setLayout(new GridBagLayout());

        // 裁切标
        cropMarkParamPane.setBorder(BorderFactory.createTitledBorder(""));
        cropMarkParamPane.setLayout(new GridBagLayout());

        cropMarkCheckBox.setText(R.WORD_CUTLINE);
        // A fresh GridBagConstraints is created before each add so that anchor, fill, weights and
        // insets from the previous component do not carry over. GridBagLayout copies the
        // constraints when the component is added.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // gridwidth 2 lets the section check box span both the label column and the field column.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(10, 10, 5, 10);
        cropMarkParamPane.add(cropMarkCheckBox, gridBagConstraints);

        cropMarkDefLineWidthLabel.setText(R.GANGING_DEFAULT_WIDTH);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 30, 5, 5);
        cropMarkParamPane.add(cropMarkDefLineWidthLabel, gridBagConstraints);

        cropMarkDefLineWidthField.setColumns(8);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 0, 5, 10);
        cropMarkParamPane.add(cropMarkDefLineWidthField, gridBagConstraints);

        cropMarkDefSizeLabel.setText(R.GANGING_DEFAULT_HEIGHT);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        // The crop pane has three rows, while the fold pane beside it in the same main row has
        // four. weighty 1.0 on the last row, together with the NORTH anchors, puts the extra
        // height below the size row, so the crop rows stay top-aligned when fill BOTH stretches
        // the pane.
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 30, 10, 5);
        cropMarkParamPane.add(cropMarkDefSizeLabel, gridBagConstraints);

        cropMarkDefSizeField.setColumns(8);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 10, 10);
        cropMarkParamPane.add(cropMarkDefSizeField, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        // Leaving gridx and gridy at RELATIVE places this pane at (0,0), the first cell of the
        // main grid.
        add(cropMarkParamPane, gridBagConstraints);

        // 折叠标
        foldMarkParamPane.setBorder(BorderFactory.createTitledBorder(""));
        foldMarkParamPane.setLayout(new GridBagLayout());

        foldMarkCheckBox.setText(R.GANGING_MARK_FOLD);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(10, 10, 5, 10);
        foldMarkParamPane.add(foldMarkCheckBox, gridBagConstraints);

        foldMarkDefLineWidthLabel.setText(R.GANGING_DEFAULT_WIDTH);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 30, 5, 5);
        foldMarkParamPane.add(foldMarkDefLineWidthLabel, gridBagConstraints);

        foldMarkDefLineWidthField.setColumns(8);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(0, 0, 5, 10);
        foldMarkParamPane.add(foldMarkDefLineWidthField, gridBagConstraints);

        foldMarkDefSizeLabel.setText(R.GANGING_DEFAULT_HEIGHT);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 30, 5, 5);
        foldMarkParamPane.add(foldMarkDefSizeLabel, gridBagConstraints);

        foldMarkDefSizeField.setColumns(8);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(0, 0, 5, 10);
        foldMarkParamPane.add(foldMarkDefSizeField, gridBagConstraints);

        // Joining the group before the text is set is fine; group membership alone makes single
        // and triple mutually exclusive.
        foldMarkButtonGroup.add(singleLineFoldMarkRadioButton);
        singleLineFoldMarkRadioButton.setText(R.GANGING_LINE_SINGLE);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 30, 10, 5);
        foldMarkParamPane.add(singleLineFoldMarkRadioButton, gridBagConstraints);

        foldMarkButtonGroup.add(tripleLineFoldMarkRadioButton);
        tripleLineFoldMarkRadioButton.setText(R.GANGING_LINE_THREE);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 10, 10);
        foldMarkParamPane.add(tripleLineFoldMarkRadioButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(10, 0, 10, 10);
        // Still RELATIVE, so this pane goes to the right of the crop pane, at (1,0). Its left
        // inset is 0 because the crop pane already supplies a 10-pixel right inset.
        add(foldMarkParamPane, gridBagConstraints);

        // 十字标
        crossMarkParamPane.setBorder(BorderFactory.createTitledBorder(""));
        crossMarkParamPane.setLayout(new GridBagLayout());

        crossMarkCheckBox.setText(R.GANGING_MARK_CROSS);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(10, 10, 5, 10);
        crossMarkParamPane.add(crossMarkCheckBox, gridBagConstraints);

        crossMarkDefLineWidthLabel.setText(R.GANGING_DEFAULT_WIDTH);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 30, 5, 5);
        crossMarkParamPane.add(crossMarkDefLineWidthLabel, gridBagConstraints);

        crossMarkDefLineWidthField.setColumns(8);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(0, 0, 5, 10);
        crossMarkParamPane.add(crossMarkDefLineWidthField, gridBagConstraints);

        crossMarkDeSizeLabel.setText(R.GANGING_DEFAULT_HEIGHT);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 30, 10, 5);
        crossMarkParamPane.add(crossMarkDeSizeLabel, gridBagConstraints);

        crossMarkDefSizeField.setColumns(8);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(0, 0, 10, 10);
        crossMarkParamPane.add(crossMarkDefSizeField, gridBagConstraints);

        // Explicit coordinates start the second main row at (0,1). The top inset is 0 because the
        // row above already has a 10-pixel bottom inset.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 10, 10, 10);
        add(crossMarkParamPane, gridBagConstraints);

        // 其他标记
        otherMarkParamPane.setBorder(BorderFactory.createTitledBorder(""));
        otherMarkParamPane.setLayout(new GridBagLayout());

        otherMarkLabel.setText(R.GANGING_MARK_OTHER);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(10, 10, 9, 10);
        otherMarkParamPane.add(otherMarkLabel, gridBagConstraints);

        otherMarkDefLineWidthLabel.setText(R.GANGING_DEFAULT_WIDTH);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 30, 5, 5);
        otherMarkParamPane.add(otherMarkDefLineWidthLabel, gridBagConstraints);

        otherMarkDefLineWidthField.setColumns(8);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(0, 0, 5, 10);
        otherMarkParamPane.add(otherMarkDefLineWidthField, gridBagConstraints);

        otherMarkDefSizeLabel.setText(R.GANGING_DEFAULT_HEIGHT);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 30, 10, 5);
        otherMarkParamPane.add(otherMarkDefSizeLabel, gridBagConstraints);

        otherMarkDefSizeField.setColumns(8);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(0, 0, 10, 10);
        otherMarkParamPane.add(otherMarkDefSizeField, gridBagConstraints);

        // Placed at (1,1) beside the cross pane, with a zero left inset for the same reason as the
        // fold pane.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 0, 10, 10);
        add(otherMarkParamPane, gridBagConstraints);

        // 其他参数
        otherParamPane.setBorder(BorderFactory.createTitledBorder(""));
        otherParamPane.setLayout(new GridBagLayout());

        // The circle check box gets its text here but is placed inside the flow panel built by
        // createCircleMarkPositionPane, not added directly to otherParamPane.
        circleMarkCheckBox.setText(R.GANGING_MARK_REGISTRATION);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(10, 10, 0, 0);
        // This call also creates edgeCenterRadioButton and foursquareRadioButton. It must
        // therefore run before updateControlStates, which enables and disables them.
        otherParamPane.add(createCircleMarkPositionPane(), gridBagConstraints);

        circleMarkButtonGroup.add(hollowCircleRadioButton);
        hollowCircleRadioButton.setText(R.GANGING_MARK_EXTERNAL);
        hollowCircleRadioButton.setIcon(ResourceLoader
                .getImageIcon("/images/template/HollowCircle24.png"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 30, 0, 0);
        otherParamPane.add(hollowCircleRadioButton, gridBagConstraints);

        circleMarkButtonGroup.add(solidMarkRadioButton);
        solidMarkRadioButton.setText(R.GANGING_MARK_SOLID);
        solidMarkRadioButton.setIcon(ResourceLoader
                .getImageIcon("/images/template/SolidMark24.png"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 10, 0, 10);
        otherParamPane.add(solidMarkRadioButton, gridBagConstraints);

        // The CMYK box sits at gridy 3 and the comment box at gridy 2, so the comment box appears
        // above the CMYK box even though it is added later.
        cmykBarCheckBox.setText(R.GANGING_MARK_CMYK);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 10, 0, 0);
        otherParamPane.add(cmykBarCheckBox, gridBagConstraints);

        commentMarkCheckBox.setText(R.GANGING_MARK_TEXT);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 10, 0, 0);
        otherParamPane.add(commentMarkCheckBox, gridBagConstraints);

        blackOnlyCheckBox.setText(R.GANGING_ONLYBLACK_EXCEPT);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        // weightx 1.0 on this spanning row gives the inner grid's spare width to this row's cells,
        // so the columns above stay packed at their preferred widths.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 10, 10, 10);
        otherParamPane.add(blackOnlyCheckBox, gridBagConstraints);

        // The last main-grid row spans both columns, so the parameters pane is as wide as the two
        // sections above it together.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 10, 10, 10);
        add(otherParamPane, gridBagConstraints);
    }
	
	/**
	 * Returns a FlowLayout row holding the circle check box followed by the two position buttons.
	 * The local ButtonGroup stays reachable through the buttons' models after ButtonGroup.add, so
	 * the two positions remain mutually exclusive without storing the group in a field.
	 */
	private JPanel createCircleMarkPositionPane() {
		edgeCenterRadioButton = new IconRadioButton();
		edgeCenterRadioButton.setText(R.GANGING_MARK_EDGECENTER);
		foursquareRadioButton = new IconRadioButton();
		foursquareRadioButton.setText(R.GANGING_MARK_FOURSQUARE);
		ButtonGroup group = new ButtonGroup();
		group.add(edgeCenterRadioButton);
		group.add(foursquareRadioButton);
		JPanel ctrlPane = new JPanel(new FlowLayout());
		ctrlPane.add(circleMarkCheckBox);
		ctrlPane.add(edgeCenterRadioButton);
		ctrlPane.add(foursquareRadioButton);
		return ctrlPane;
	}

	/**
	 * Each section check box drives its own controls: the number fields get both setEditable and
	 * setEnabled, and the radio pairs get setEnabled. Example: clearing the fold box disables the
	 * fold width field, the fold size field and both line-style buttons. Their values are kept,
	 * and saveConfig still saves them. The other-mark fields and the CMYK, comment and black-only
	 * boxes are never touched here, so they stay enabled.
	 */
	private void updateControlStates() {
		boolean cropMarkEnabled = cropMarkCheckBox.isSelected();
		boolean foldMarkEnabled = foldMarkCheckBox.isSelected();
		boolean crossMarkEnabled = crossMarkCheckBox.isSelected();
		boolean circleMarkEnabled = circleMarkCheckBox.isSelected();
		
		cropMarkDefLineWidthField.setEditable(cropMarkEnabled);
		cropMarkDefSizeField.setEditable(cropMarkEnabled);
		cropMarkDefLineWidthField.setEnabled(cropMarkEnabled);
		cropMarkDefSizeField.setEnabled(cropMarkEnabled);
		foldMarkDefLineWidthField.setEditable(foldMarkEnabled);
		foldMarkDefSizeField.setEditable(foldMarkEnabled);
		foldMarkDefLineWidthField.setEnabled(foldMarkEnabled);
		foldMarkDefSizeField.setEnabled(foldMarkEnabled);
		singleLineFoldMarkRadioButton.setEnabled(foldMarkEnabled);
		tripleLineFoldMarkRadioButton.setEnabled(foldMarkEnabled);
		crossMarkDefLineWidthField.setEditable(crossMarkEnabled);
		crossMarkDefSizeField.setEditable(crossMarkEnabled);
		crossMarkDefLineWidthField.setEnabled(crossMarkEnabled);
		crossMarkDefSizeField.setEnabled(crossMarkEnabled);
		
		solidMarkRadioButton.setEnabled(circleMarkEnabled);
		hollowCircleRadioButton.setEnabled(circleMarkEnabled);
		edgeCenterRadioButton.setEnabled(circleMarkEnabled);
		foursquareRadioButton.setEnabled(circleMarkEnabled);
	}

	

	/**
	 * Loads the icon from the classpath resource on each call, through ResourceLoader.
	 */
	public Icon getIcon() {
		return ResourceLoader
				.getImageIcon("/images/ganging/config/appearance.png");
	}

	/**
	 * Returns the panel itself, so the component shown is this instance.
	 */
	public Component getView() {
		return this;
	}

	/**
	 * Applies whatever a no-argument MarkParams holds, using the same setParams path as
	 * setConfigData.
	 */
	public void reset() {
		MarkParams markParams = new MarkParams();
		setParams(markParams);
	}

	

	/**
	 * Each field value is converted from its display unit to points before storing. Each radio
	 * pair collapses to one string tested on a single button: if the single-line button is not
	 * selected, "Triple" is stored; if hollow is not selected, "Solid"; if edge-center is not
	 * selected, "Foursquare". Values of disabled sections are saved too.
	 */
	public void saveConfig(Preferences pref) {
		MarkParams markParams = new MarkParams(
				cropMarkCheckBox.isSelected(),
				cropMarkDefLineWidthField.getValue().toPtValue(),
				cropMarkDefSizeField.getValue().toPtValue(),
				foldMarkCheckBox.isSelected(),
				foldMarkDefLineWidthField.getValue().toPtValue(),
				foldMarkDefSizeField.getValue().toPtValue(),
				singleLineFoldMarkRadioButton.isSelected() ? "Single" : "Triple",
				crossMarkCheckBox.isSelected(),
				crossMarkDefLineWidthField.getValue().toPtValue(),
				crossMarkDefSizeField.getValue().toPtValue(),
				otherMarkDefLineWidthField.getValue().toPtValue(),
				otherMarkDefSizeField.getValue().toPtValue(),
				circleMarkCheckBox.isSelected(),
				hollowCircleRadioButton.isSelected()?"Hollow":"Solid",
				edgeCenterRadioButton.isSelected()?"EdgeCenter":"Foursquare",
				commentMarkCheckBox.isSelected(),
				cmykBarCheckBox.isSelected(),
				blackOnlyCheckBox.isSelected()
				);
		// Writing to the Preferences node is left to MarkParams.save; this panel only assembles
		// the values.
		markParams.save(pref);
	}

	/**
	 * Reads a MarkParams from the preferences node and pushes it into the controls, just as reset
	 * does with default values.
	 */
	public void setConfigData(Preferences pref) {
		MarkParams markParams = new MarkParams(pref, false);		
		setParams(markParams);
	}

	/**
	 * Stored sizes are in points. Each one is wrapped with UnitValue.ptValue and converted by
	 * toSysUnitValue, so a field shows, say, the millimetre equivalent when the system unit is
	 * millimetres. For radio pairs, both buttons get setSelected with a string comparison. Inside
	 * a ButtonGroup, setSelected(false) does not clear a selection, so a style string matching
	 * neither option leaves the previous choice in place.
	 */
	private void setParams(MarkParams markParams) {
		cropMarkCheckBox.setSelected(markParams.isCropMark());
		cropMarkDefLineWidthField.setValue(UnitValue.ptValue(
				markParams.getCropMarkDefLineWidth()).toSysUnitValue());
		cropMarkDefSizeField.setValue(UnitValue.ptValue(
				markParams.getCropMarkDefSize()).toSysUnitValue());
		foldMarkCheckBox.setSelected(markParams.isFoldMark());
		
		foldMarkDefLineWidthField.setValue(UnitValue.ptValue(
				markParams.getFoldMarkDefLineWidth()).toSysUnitValue());
		foldMarkDefSizeField.setValue(UnitValue.ptValue(
				markParams.getFoldMarkDefSize()).toSysUnitValue());
		singleLineFoldMarkRadioButton.setSelected(markParams.getFoldMarkStyle().equals("Single"));
		tripleLineFoldMarkRadioButton.setSelected(markParams.getFoldMarkStyle().equals("Triple"));
		crossMarkCheckBox.setSelected(markParams.isCrossMark());
		crossMarkDefLineWidthField.setValue(UnitValue.ptValue(
				markParams.getCrossMarkDefLineWidth()).toSysUnitValue());
		crossMarkDefSizeField.setValue(UnitValue.ptValue(
				markParams.getCrossMarkDefSize()).toSysUnitValue());
		otherMarkDefLineWidthField.setValue(UnitValue.ptValue(
				markParams.getOtherMarkDefLineWidth()).toSysUnitValue());
		otherMarkDefSizeField.setValue(UnitValue.ptValue(
				markParams.getOtherMarkDefSize()).toSysUnitValue());
		circleMarkCheckBox.setSelected(markParams.isCircleMark());
				
		solidMarkRadioButton.setSelected(markParams.getCircleMarkStyle().equals("Solid"));
		hollowCircleRadioButton.setSelected(markParams.getCircleMarkStyle().equals("Hollow"));
		edgeCenterRadioButton.setSelected(markParams.getCircleMarkPosition().equals("EdgeCenter"));
		foursquareRadioButton.setSelected(markParams.getCircleMarkPosition().equals("Foursquare"));
		commentMarkCheckBox.setSelected(markParams.isCommentMark());
		cmykBarCheckBox.setSelected(markParams.isCmykBar());
		blackOnlyCheckBox.setSelected(markParams.isBlackOnly());
		// Calling setSelected on the check boxes in code does not fire an ActionEvent, so
		// actionPerformed never runs here. This explicit call is what brings the enabled states in
		// line with the loaded values.
		updateControlStates();
	}

	@ImplementsInterface
	public boolean doValidate() {
		return checkInput(cropMarkDefLineWidthField, R.GANGING_CROPMARK_WIDTH_INVALID)
			&& checkInput(cropMarkDefSizeField, R.GANGING_CROPMARK_HEIGHT_INVALID)
			&& checkInput(foldMarkDefLineWidthField, R.GANGING_FOLDINGMARK_WIDTH_INVALID)
			&& checkInput(foldMarkDefSizeField, R.GANGING_FOLDINGMARK_HEIGHT_INVALID)
			&& checkInput(crossMarkDefLineWidthField, R.GANGING_CROSSMARK_WIDTH_INVALID)
			&& checkInput(crossMarkDefSizeField, R.GANGING_CROSSMARK_HEIGHT_INVALID)
			&& checkInput(otherMarkDefLineWidthField, R.GANGING_OTHERMARKS_WIDTH_INVALID)
			&& checkInput(otherMarkDefSizeField, R.GANGING_OTHERMARKS_HEIGHT_INVALID);
	}
	
	/**
	 * The error dialog is parented to the window that contains this panel. If the panel is not in
	 * a window, getWindowAncestor returns null and JOptionPane falls back to its default frame.
	 * Focus then moves to the offending field so the user can correct it, and false is returned.
	 */
	public boolean checkInput(UnitValueField field, String errorMsg) {
		if (!field.isValueValid()) {
			JOptionPane.showMessageDialog(SwingUtilities
					.getWindowAncestor(this), errorMsg,
					R.GANGING_PARAMETER_ERROR, JOptionPane.ERROR_MESSAGE);
			field.requestFocusInWindow();
			return false;
		}
		return true;
	}

	/**
	 * Stored values are in points. The -1 default makes a missing key come out negative, and any
	 * negative stored value is treated the same way. Example: missing key, so -1, so defValue
	 * converted to the system unit; stored 2.5, so 2.5 pt converted to the system unit.
	 */
	private void loadFloadValue(Preferences pref, UnitValueField field,
			String keyName, UnitValue defValue) {
		float value = pref.getFloat(keyName, -1.0f);
		if (value < 0) {
			field.setValue(defValue.toSysUnitValue());
		} else {
			field.setValue(UnitValue.ptValue(value).toSysUnitValue());
		}
	}

}
