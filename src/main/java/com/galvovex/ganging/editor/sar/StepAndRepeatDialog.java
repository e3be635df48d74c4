/*
 * Builds and runs a modal step-and-repeat dialog for a list of sheet elements in a workspace, then
 * turns the user's choices into a StepAndRepeatParams object. Building the dialog creates three
 * option panels and OK/Cancel buttons, caps the size fields, and preselects a repeat direction and
 * fill area from where the selection sits on the paper. It also wires listeners that keep
 * dependent controls enabled or mutually exclusive. A caller shows it with showMe, which blocks
 * until the dialog is disposed, then checks isOkPressed before calling getStepAndRepeatParams. The
 * preset logic and the final parameter build both read the same workspace and element list.
 */
package com.galvovex.ganging.editor.sar;

import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.components.UnitValueField;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.template.LockState;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.CropMark;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.ganging.actions.edit.StepAndRepeatAction;
import com.galvovex.ganging.common.IconRadioButton;
import com.galvovex.ganging.util.GangingConstants;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.WindowConstants;

/**
 * 智能步距
 */
public class StepAndRepeatDialog extends JDialog
{
    private static final long serialVersionUID = -5566811385347596017L;
    private JPanel mainPane;
    /**
     * Package-private label above the option panels; setRepeatOrientation fills it with the usable
     * surface size in system units, with the dimension already halved for work-and-turn or
     * work-and-tumble.
     */
    JLabel surfaceSizeLabel;
    
    private JLabel repeatOrientationLabel;  //重复操作的方向
    /**
     * The four direction buttons map to orientations as west-south to TOP_RIGHT, west-north to
     * BOTTOM_RIGHT, east-south to TOP_LEFT and east-north to BOTTOM_LEFT, and the same mapping is
     * used both when preselecting and when reading the choice back.
     */
    private JRadioButton westSouthButton;
    private JRadioButton westNorthButton;
    private JRadioButton eastSouthButton;
    private JRadioButton eastNorthButton;

    //重复操作方案
    private JRadioButton autoRepeatBox;     //自动排样
    private JRadioButton arrangeBox;        //按指定行列排样
    private JLabel rowLabel;
    /**
     * The row and column counts entered here are only a starting value: getStepAndRepeatParams
     * replaces them with the counts returned by StepAndRepeat.getRowColumn.
     */
    private JSpinner rowSpinner; 
    private JLabel columnLabel;
    private JSpinner columnSpinner; 
    private JRadioButton fillAreaBox;       //按指定区域排样
    private JLabel fillWidthLabel;
    /**
     * Preset by setRepeatOrientation to the free area in the repeat direction, truncated to whole
     * points; editable only while fillAreaBox is selected.
     */
    private UnitValueField fillWidthTextField;
    private JLabel fillHeightLabel;
    private UnitValueField fillHeightTextField;
    
    //拼页间距
    private JRadioButton sizeToSizeButton;      //按页面排样
    private JRadioButton bleedToBleedButton;    //按出血排样
    private JLabel gapLabe;
    private JLabel horPageGapLabel;
    /**
     * Both gap fields start at zero; in bleed-to-bleed mode the elements' bleeds are added to the
     * value entered here.
     */
    private UnitValueField horPageGapTextField;
    private JLabel verPageGapLabel;
    private UnitValueField verPageGapTextField;
    
    //其他
    private JCheckBox autoGroupBox;
    private JCheckBox autoLockPageBox;
    private JCheckBox autoCutMarkBox;
    private JCheckBox autoInnerCutMarkBox;
    private JCheckBox onlyFrontPageBox;
    private JCheckBox autoCenterBox;
    private JCheckBox autoAroundExistPagesBox;
    private JCheckBox autoAroundExistMarksBox;
    private JCheckBox autoAroundExistGroupBox;
    
    private JButton okButton = new JButton(R.DIALOG_OK);
    private JButton cancelButton = new JButton(R.DIALOG_CANCEL);
    /**
     * Only okButton_actionPerformed sets this, and only after doValidate passes; any other way of
     * closing leaves it false, so callers must check it before using the parameters.
     */
    private boolean okPressed = false;
    private WorkSpacePane workSpace = null;
    /**
     * Must hold at least one element, since setDefaultParameters and setRepeatOrientation read
     * get(0) and its parent; an empty list throws IndexOutOfBoundsException during construction.
     */
    private List<SheetElement> sarElementList = null;
    
    /**
     * The third super argument makes the dialog modal, so showMe blocks its caller until the
     * dialog is disposed.
     */
    public StepAndRepeatDialog(Frame parent, WorkSpacePane workspace, List<SheetElement> sarElementList)
    {
        super(parent, R.COMMAND_SMARTSTEP, true);
        initDialog(workspace, sarElementList);
    }

    public StepAndRepeatDialog(Dialog parent, WorkSpacePane workspace, List<SheetElement> sarElementList)
    {
        super(parent, R.COMMAND_SMARTSTEP, true);
        initDialog(workspace, sarElementList);
    }

    /**
     * Order matters: components must exist before limits, defaults and listeners touch them.
     * setSelected fires no ActionEvent, so the listeners never run for the defaults; the enabled
     * states they would compute are set directly when the components are built.
     */
    private void initDialog(WorkSpacePane workspace, List<SheetElement> sarElementList)
    {
        this.workSpace = workspace;
        this.sarElementList = sarElementList;
        
        initComponents();
        this.setInputLimits();
        this.setDefaultParameters();
        this.regListeners();
    }

    private void initComponents()
    {
        // DISPOSE_ON_CLOSE ends the modal wait in showMe when the window is closed from the title
        // bar, leaving okPressed false.
        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        
        surfaceSizeLabel = new JLabel();
        mainPane = new JPanel(new GridBagLayout());
        // Four stacked rows in one column: size label, repeat options, page gap and other options;
        // weightx 1.0 with HORIZONTAL fill stretches each row to the dialog width.
        mainPane.add(surfaceSizeLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,  
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
        mainPane.add(createRepeatPane(), new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,  
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
        
        mainPane.add(createPageGapPane(), new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,  
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));      
        mainPane.add(createOtherPane(), new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0,  
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));      
        
        JPanel contentPane = new JPanel(new BorderLayout());
        contentPane.add(mainPane, BorderLayout.CENTER);
        contentPane.add(createCtrlPane(), BorderLayout.SOUTH);
        
        UIUtil.installHeaderAndContentPane(this, contentPane);
        UIUtil.configOkCancelButton(okButton, cancelButton);
        UIUtil.setRoundButtonStyle(okButton, cancelButton);
    }
    
    public void showMe()
    {
        // pack runs first so setLocationRelativeTo centres the final size; setVisible(true) on
        // this modal dialog returns only after the dialog is disposed.
        this.pack();
        this.setLocationRelativeTo(this.getParent());
        this.setVisible(true);
    }
    
    private JPanel createPageGapPane()
    {
        JPanel pageGapPane = new JPanel(new GridBagLayout());
        pageGapPane.setBorder(BorderFactory.createTitledBorder(R.GANGING_PAGE_SPACE));
        
        sizeToSizeButton = new JRadioButton(R.GANGING_TO_TRIM);
        bleedToBleedButton = new JRadioButton(R.GANGING_TO_BLEEDING);
        gapLabe = new JLabel(R.WORD_SPACEING);
        
        // Trim-to-trim and bleed-to-bleed are exclusive; bleed mode changes how
        // getStepAndRepeatParams computes the gaps.
        ButtonGroup group = new ButtonGroup();
        group.add(sizeToSizeButton);
        group.add(bleedToBleedButton);
        
        horPageGapLabel = new JLabel(ResourceLoader.getImageIcon("/images/ganging/gap_horizontal.png"));
        verPageGapLabel = new JLabel(ResourceLoader.getImageIcon("/images/ganging/gap_vertical.png"));
        horPageGapTextField = new UnitValueField();
        verPageGapTextField = new UnitValueField();
        horPageGapTextField.setValue(UnitValue.ZERO.toSysUnitValue());
        verPageGapTextField.setValue(UnitValue.ZERO.toSysUnitValue());
        
        pageGapPane.add(new JLabel(R.GANGING_BENCHMARKS), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,  
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));
        pageGapPane.add(sizeToSizeButton, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,  
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
        pageGapPane.add(bleedToBleedButton, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0,  
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
        
        JPanel gapPane = new JPanel(new GridBagLayout());
        gapPane.add(gapLabe, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,  
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 5), 0, 0));
        gapPane.add(horPageGapLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,  
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        gapPane.add(horPageGapTextField, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0,  
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));
        gapPane.add(verPageGapLabel, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,  
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        gapPane.add(verPageGapTextField, new GridBagConstraints(4, 0, 1, 1, 1.0, 0.0,  
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));
        // The gap row spans the three columns of the benchmark row above it (gridwidth 3).
        pageGapPane.add(gapPane, new GridBagConstraints(0, 1, 3, 1, 1.0, 0.0,  
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
        
        return pageGapPane;
    }
    
    private JPanel createRepeatPane()
    {
        // 1、方向
        JPanel repeatPane = new JPanel(new GridBagLayout());
        repeatPane.setBorder(BorderFactory.createTitledBorder(R.COMMAND_REPEAT));
        
        repeatOrientationLabel = new JLabel(R.GANGING_DIRECTION_STEP);
        
        westSouthButton = new IconRadioButton();
        westNorthButton = new IconRadioButton();
        eastSouthButton = new IconRadioButton();
        eastNorthButton = new IconRadioButton();
        // One group makes the four directions exclusive; setRepeatOrientation preselects one of
        // them before the dialog is shown.
        ButtonGroup group = new ButtonGroup();
        group.add(westSouthButton);
        group.add(westNorthButton);
        group.add(eastSouthButton);
        group.add(eastNorthButton);
        
        westSouthButton.setIcon(ResourceLoader.getImageIcon("/images/ganging/orientation_west_south.png"));
        westNorthButton.setIcon(ResourceLoader.getImageIcon("/images/ganging/orientation_west_north.png"));
        eastSouthButton.setIcon(ResourceLoader.getImageIcon("/images/ganging/orientation_east_south.png"));
        eastNorthButton.setIcon(ResourceLoader.getImageIcon("/images/ganging/orientation_east_north.png"));
        
        // 2、拼版方案
        autoRepeatBox = new JRadioButton(StepAndRepeat.FILL_PAPER.getDisplayName());
        arrangeBox = new JRadioButton(StepAndRepeat.FILL_ROW_COLUMN.getDisplayName());
        fillAreaBox = new JRadioButton(StepAndRepeat.FILL_AREA.getDisplayName());
        
        ButtonGroup stepAndRepeatGroup = new ButtonGroup();
        stepAndRepeatGroup.add(autoRepeatBox);
        stepAndRepeatGroup.add(arrangeBox);
        stepAndRepeatGroup.add(fillAreaBox);
        
        rowLabel = new JLabel(R.WORD_ROWS);
        columnLabel = new JLabel(R.WORD_COLS);
        // These start disabled because the default scheme is autoRepeatBox; repeatListener enables
        // them only when the row/column scheme is picked.
        rowLabel.setEnabled(false);
        columnLabel.setEnabled(false);
        rowSpinner = new JSpinner();
        columnSpinner = new JSpinner();

        // Starts at 2, allows 1 to 50, step 1; the number model keeps values inside that range.
        rowSpinner.setModel(new SpinnerNumberModel(2, 1, 50, 1));
        columnSpinner.setModel(new SpinnerNumberModel(2, 1, 50, 1));
        
        rowSpinner.setOpaque(true);
        columnSpinner.setOpaque(true);
        rowSpinner.setEnabled(false);
        columnSpinner.setEnabled(false);
        
        fillWidthLabel = new JLabel(R.COMMON_WIDTH);
        fillHeightLabel = new JLabel(R.COMMON_HEIGHT);
        fillWidthLabel.setEnabled(false);
        fillHeightLabel.setEnabled(false);
        
        fillWidthTextField = new UnitValueField();
        fillHeightTextField = new UnitValueField();
        // Both non-editable and disabled until fillAreaBox is chosen; repeatListener toggles both
        // flags together.
        fillWidthTextField.setEditable(false);
        fillHeightTextField.setEditable(false);
        fillWidthTextField.setEnabled(false);
        fillHeightTextField.setEnabled(false);
        
        // 布局1
        JPanel repeatOrientationPane = new JPanel(new GridBagLayout());      
        repeatOrientationPane.add(repeatOrientationLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,  
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 5), 0, 0));
        repeatOrientationPane.add(westSouthButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,  
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 20, 0, 5), 0, 0));
        repeatOrientationPane.add(westNorthButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,  
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
        repeatOrientationPane.add(eastNorthButton, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,  
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
        repeatOrientationPane.add(eastSouthButton, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0,  
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
        
        repeatPane.add(repeatOrientationPane, new GridBagConstraints(0, 0, 5, 1, 1.0, 0.0,  
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
        
        // 布局2
        repeatPane.add(autoRepeatBox, new GridBagConstraints(0, 1, 5, 1, 1.0, 0.0,  
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 5, 5), 0, 0));
        repeatPane.add(arrangeBox, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,  
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        repeatPane.add(rowLabel, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,  
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 10, 5, 0), 0, 0));
        repeatPane.add(rowSpinner, new GridBagConstraints(2, 2, 1, 1, 1.0, 0.0,  
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 10), 0, 0));
        repeatPane.add(columnLabel, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0,  
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 10, 5, 0), 0, 0));
        repeatPane.add(columnSpinner, new GridBagConstraints(4, 2, 1, 1, 1.0, 0.0,  
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 10), 0, 0));
       
        repeatPane.add(fillAreaBox, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,  
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 10, 5), 0, 0));
        repeatPane.add(fillWidthLabel, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,  
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 10, 10, 0), 0, 0));
        repeatPane.add(fillWidthTextField, new GridBagConstraints(2, 3, 1, 1, 1.0, 0.0,  
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 10, 10), 0, 0));
        repeatPane.add(fillHeightLabel, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0,  
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 10, 10, 0), 0, 0));
        repeatPane.add(fillHeightTextField, new GridBagConstraints(4, 3, 1, 1, 1.0, 0.0,  
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 10, 10), 0, 0));
        
        return repeatPane;
    }
    
    private JPanel createOtherPane()
    {
        // With nine check boxes and two fixed rows, GridLayout computes five columns, so the
        // column count given here has no effect.
        JPanel otherPane = new JPanel(new GridLayout(2, 4));
        otherPane.setBorder(BorderFactory.createTitledBorder(R.COMMON_OTHER));
        
        autoGroupBox = new JCheckBox(R.COMMAND_GROUP);
        autoLockPageBox = new JCheckBox(R.COMMAND_LOCKPAGE);
        autoCutMarkBox = new JCheckBox(R.COMMON_CROP);
        autoInnerCutMarkBox = new JCheckBox(R.COMMON_INNERCROP);
        onlyFrontPageBox = new JCheckBox(R.GANGING_ONLYFRONT);
        autoCenterBox = new JCheckBox(R.GANGING_PAGE_CENTER);
        autoAroundExistPagesBox = new JCheckBox(R.COMMAND_PAGE_BYPASSING);
        autoAroundExistMarksBox = new JCheckBox(R.GANGING_MARK_BYPASSING);
        autoAroundExistGroupBox = new JCheckBox(R.GANGING_GROUP_BYPASSING);
        
        // Add order sets grid position row by row, so with five columns the inner crop box starts
        // the second row.
        otherPane.add(autoGroupBox);
        otherPane.add(autoLockPageBox);
        otherPane.add(autoCutMarkBox);
        otherPane.add(onlyFrontPageBox);
        otherPane.add(autoCenterBox);
        otherPane.add(autoInnerCutMarkBox);
        otherPane.add(autoAroundExistPagesBox);
        otherPane.add(autoAroundExistMarksBox);
        otherPane.add(autoAroundExistGroupBox);
        
        return otherPane;
    }
    
    private JPanel createCtrlPane()
    {
        JPanel ctrlPane = new JPanel(new FlowLayout());
        ctrlPane.add(okButton);
        ctrlPane.add(cancelButton);

        return ctrlPane;
    }

    private void setInputLimits()
    {
        // Caps the two gap fields and the two fill-area fields at the same maximum; whether
        // entered values are acceptable is checked later by doValidate through isValueValid.
        UnitValue maxValue = GangingConstants.MAXVALUE;
        UnitValue minValue = GangingConstants.MINVALUE;
        
        horPageGapTextField.setMaxValue(maxValue);
        verPageGapTextField.setMaxValue(maxValue);
        fillWidthTextField.setMaxValue(maxValue);
        fillHeightTextField.setMaxValue(maxValue);
    }
    
    private void setDefaultParameters()
    {
        // Direction and fill area come first because they depend on the element bounds and paper
        // size; the scheme then defaults to auto fill, trim-to-trim spacing and grouping on.
        this.setRepeatOrientation();
        autoRepeatBox.setSelected(true);
        sizeToSizeButton.setSelected(true);
        autoGroupBox.setSelected(true);
        // Only-front starts disabled and is enabled below only if the first page already has an
        // enabled crop mark, matching what the crop listeners do on a click.
        onlyFrontPageBox.setEnabled(false);

        // One locked element is enough: locking is forced on and cannot be cleared, and centring
        // is disabled. The loop stops at the first match.
        for (SheetElement sheetElement : sarElementList)
        {
            if (sheetElement.getLockState() == LockState.LOCKED)
            {
                autoLockPageBox.setSelected(true);
                autoLockPageBox.setEnabled(false);
                autoCenterBox.setEnabled(false);
                break;
            }
        }
        
        // The crop-mark default looks only at the first element, and only when it is a Page; other
        // element types leave autoCutMarkBox cleared.
        SheetElement element = sarElementList.get(0);
        
        if (element instanceof Page)
        {
            List<CropMark> cropMarks = StepAndRepeatAction.getPageCropMarks((Page)element);
            
            if (!cropMarks.isEmpty())
            {
                
                for (CropMark cropMark : cropMarks)
                {
                    // The first enabled mark turns on crop marks and the only-front option; the
                    // remaining marks are not checked.
                    if (cropMark.isEnabled())
                    {
                        autoCutMarkBox.setSelected(true);
                        onlyFrontPageBox.setEnabled(true);
                        break;
                    }
                }
            }
        }
    }
    
    private void setRepeatOrientation()
    {
        // The paper size comes from the view of the first element's parent on the active side.
        Side side = workSpace.getGangingModel().getActiveSurfaceSide().getSide();
        ElementView parentView = sarElementList.get(0).getParent().getElementView(side);
        float paperWidth = parentView.getWidth();
        float paperHeight = parentView.getHeight();
        
        WorkStyle workStyle = workSpace.getSheet().getWorkStyle();
        
        // Work-and-turn halves the width and work-and-tumble halves the height, so direction and
        // fill area use only the half being laid out; e.g. a 1000 x 700 pt sheet becomes 500 x 700
        // for work-and-turn.
        if (workStyle == WorkStyle.WORK_AND_TURN)
        {
            paperWidth /= 2;
        }
        else if (workStyle == WorkStyle.WORK_AND_TUMBLE)
        {
            paperHeight /= 2;
        }
        
        // Selection bounds are taken on the front side even when the active side is the back.
        Rectangle2D sarElementViewBounds = Util.getElementViewBounds(sarElementList, Side.FRONT);
        float xOffset = (float) sarElementViewBounds.getX();
        float yOffset = (float) sarElementViewBounds.getY();
        float primaryWidth = (float) sarElementViewBounds.getWidth();
        float primaryHeight = (float) sarElementViewBounds.getHeight();
        float centerX = xOffset + primaryWidth / 2;
        float centerY = yOffset + primaryHeight / 2;
        // Compares the selection centre with the half lines of the usable surface, where north
        // means a larger y. Example: on a 500 x 700 surface with bounds at x 300, y 100, size 100
        // x 100, the centre is (350, 150); 150 > 350 is false and 350 > 250 is true, so east but
        // not north, giving TOP_LEFT.
        boolean atNorth = centerY > paperHeight / 2;        // 选择区域是不是在“北”区域
        boolean atEast = centerX > paperWidth / 2;          // 选择区域是不是在“东”区域
        
        // The repeat runs away from the selection's quadrant: south-west gives TOP_RIGHT,
        // north-east BOTTOM_LEFT, north-west BOTTOM_RIGHT and south-east TOP_LEFT.
        RepeatOrientation repeatOrientation = RepeatOrientation.TOP_RIGHT;
        if (atNorth && atEast) {
            repeatOrientation  = RepeatOrientation.BOTTOM_LEFT;
        } else if (atNorth && !atEast) {
            repeatOrientation  = RepeatOrientation.BOTTOM_RIGHT;
        } else if (!atNorth && atEast) {
            repeatOrientation = RepeatOrientation.TOP_LEFT;
        }
        
        RepeatOrientation buttonRepeatOrientation = repeatOrientation;
        
        // On the back only the button choice goes through toOtherSide; repeatOrientation itself
        // stays front-based for the getFillArea call below.
        if(side == Side.BACK)
        {
            buttonRepeatOrientation = repeatOrientation.toOtherSide(workStyle);
        }
        
        // This mapping must match the one in getStepAndRepeatParams, or the user's chosen
        // direction would change between preselection and readout.
        switch (buttonRepeatOrientation) {
        case TOP_RIGHT:
            westSouthButton.setSelected(true);
            break;
        case BOTTOM_RIGHT:
            westNorthButton.setSelected(true);
            break;
        case TOP_LEFT:
            eastSouthButton.setSelected(true);
            break;
        case BOTTOM_LEFT:
            eastNorthButton.setSelected(true);
            break;
        default:
            break;
        }
        
        // Points are converted to system units for display, and the label shows the usable
        // surface, including any halving above.
        String size = new UnitValue(paperWidth ,UnitEnum.PT).toSysValue()
                + " X " + new UnitValue(paperHeight ,UnitEnum.PT).toSysValue();
        surfaceSizeLabel.setText(R.GANGING_PAGE_SIZE  
                + size + " " + UnitEnum.getSystemUnit().toString());
        
        // Uses the front-based orientation and point values; index 0 of the result is the width
        // and index 1 the height, both in points.
        float[] fillArea = StepAndRepeat.getFillArea(repeatOrientation, paperWidth, paperHeight, xOffset, yOffset, primaryWidth, primaryHeight);
        
        // intValue truncates toward zero, so 245.8 pt becomes 245 pt before conversion to system
        // units.
        float width = Float.valueOf(fillArea[0]).intValue();
        float height = Float.valueOf(fillArea[1]).intValue();
        
        fillWidthTextField.setValue(new UnitValue(width ,UnitEnum.PT).toSysUnitValue());
        fillHeightTextField.setValue(new UnitValue(height ,UnitEnum.PT).toSysUnitValue());
    }
    
    private void regListeners()
    {
        // Shared by all three scheme buttons: each click recomputes both input groups from the
        // current selection, so only the chosen scheme's inputs are enabled.
        ActionListener repeatListener = new ActionListener(){

            @Override
            public void actionPerformed(ActionEvent e)
            {
                boolean b = arrangeBox.isSelected();
                rowLabel.setEnabled(b);
                rowSpinner.setEnabled(b);
                columnLabel.setEnabled(b);
                columnSpinner.setEnabled(b);
                
                b = fillAreaBox.isSelected();
                fillWidthLabel.setEnabled(b);
                fillHeightLabel.setEnabled(b);
                fillWidthTextField.setEditable(b);
                fillHeightTextField.setEditable(b);
                fillWidthTextField.setEnabled(b);
                fillHeightTextField.setEnabled(b);
            }
        };
        
        arrangeBox.addActionListener(repeatListener);
        autoRepeatBox.addActionListener(repeatListener);
        fillAreaBox.addActionListener(repeatListener);
        
        // Crop and inner crop marks are exclusive: checking one clears the other. Only-front
        // follows the box just clicked, and setSelected(false) on the other box fires no
        // ActionEvent, so that box's listener does not run.
        autoCutMarkBox.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                boolean b = autoCutMarkBox.isSelected();
                onlyFrontPageBox.setEnabled(b);
                if (b) {
                    autoInnerCutMarkBox.setSelected(false);
                }
            }
        });
        
        autoInnerCutMarkBox.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                boolean b = autoInnerCutMarkBox.isSelected();
                onlyFrontPageBox.setEnabled(b);
                if (b) {
                    autoCutMarkBox.setSelected(false);
                }
            }
        });
        
        // Centring and the three bypass options exclude each other: checking centre clears and
        // disables all three, while the listener below disables centre while any bypass box is
        // checked.
        this.autoCenterBox.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                boolean b = autoCenterBox.isSelected();

                if (b) {
                    autoAroundExistPagesBox.setSelected(false);
                    autoAroundExistMarksBox.setSelected(false);
                    autoAroundExistGroupBox.setSelected(false);
                }

                autoAroundExistPagesBox.setEnabled(!b);
                autoAroundExistMarksBox.setEnabled(!b);
                autoAroundExistGroupBox.setEnabled(!b);
            }
        });
        
        // Recomputes from all three boxes, so centre is enabled again only when the last bypass
        // box is cleared.
        ActionListener actionListener = new ActionListener(){

            public void actionPerformed(ActionEvent e) {
                boolean b = autoAroundExistPagesBox.isSelected() 
                        ||autoAroundExistMarksBox.isSelected()
                        ||autoAroundExistGroupBox.isSelected();

                if (b) {
                    autoCenterBox.setSelected(false);
                }

                autoCenterBox.setEnabled(!b);
            }};
        autoAroundExistPagesBox.addActionListener(actionListener);
        autoAroundExistMarksBox.addActionListener(actionListener);
        autoAroundExistGroupBox.addActionListener(actionListener);     

        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                okButton_actionPerformed(e);
            }
        });
    }
    
    /**
     * Invalid input keeps the dialog open with focus on the failing field; only a passing check
     * records OK and disposes the dialog, which ends the modal wait.
     */
    private void okButton_actionPerformed(ActionEvent e)
    {
        if (!this.doValidate())
        {
            return;
        }
        
        okPressed = true;
        this.dispose();
    }
    
    /**
     * Checks run in a fixed order and stop at the first failure, so only one message appears; fill
     * width and height are checked only when fillAreaBox is selected, so an unused area field
     * cannot block OK.
     */
    private boolean doValidate()
    {
        boolean bRet = false;
        String title = R.GANGING_PARAMETER_ERROR;
        String msg = "";
        boolean b = fillAreaBox.isSelected();
        // 区域宽高仅在按指定区域排样时校验
        if (b && !fillWidthTextField.isValueValid()) 
        {
            msg = R.GANGING_AREAWIDTH_INVALID;
            fillWidthTextField.requestFocus();
        }
        else if (b && !fillHeightTextField.isValueValid()) 
        {
            msg = R.GANGING_AREAHEIGHT_INVALID;
            fillHeightTextField.requestFocus();
        }
        else if (!horPageGapTextField.isValueValid()) 
        {
            msg = R.GANGING_HORPAGEGAP_ALERT;
            horPageGapTextField.requestFocus();
        }
        else if (!verPageGapTextField.isValueValid()) 
        {
            msg = R.GANGING_VERPAGEGAP_ALERT;
            verPageGapTextField.requestFocus();
        }
        else {
            bRet = true;
        }

        if (!bRet) {
            // The error box is owned by this dialog; bRet stays false, so the OK handler returns
            // without closing.
            JOptionPane.showMessageDialog(this, msg, title, JOptionPane.ERROR_MESSAGE);
        }

        return bRet;
    } 
    
    public boolean isOkPressed()
    {
        return okPressed;
    }

    public StepAndRepeatParams getStepAndRepeatParams()
    {
        // Reverses the preselection mapping; TOP_RIGHT remains if no direction button is selected.
        RepeatOrientation repeatOrientation = RepeatOrientation.TOP_RIGHT;        
        if (westSouthButton.isSelected())
        {
            repeatOrientation = RepeatOrientation.TOP_RIGHT;
        }
        else if (westNorthButton.isSelected())
        {
            repeatOrientation = RepeatOrientation.BOTTOM_RIGHT;
        }
        else if(eastNorthButton.isSelected())
        {
            repeatOrientation = RepeatOrientation.BOTTOM_LEFT;
        }
        else if(eastSouthButton.isSelected())
        {
            repeatOrientation = RepeatOrientation.TOP_LEFT;
        }
        
        WorkStyle workStyle = workSpace.getSheet().getWorkStyle();
        
        Side side = workSpace.getGangingModel().getActiveSurfaceSide().getSide();
        
        // On the back, the chosen direction goes through toOtherSide with the sheet's work style,
        // the same conversion applied when the button was preselected.
        if(side == Side.BACK)
        {
            repeatOrientation = repeatOrientation.toOtherSide(workStyle);
        }
        
        StepAndRepeat stepAndRepeat = StepAndRepeat.FILL_PAPER;
        if (this.arrangeBox.isSelected())
        {
            stepAndRepeat = StepAndRepeat.FILL_ROW_COLUMN;
        }
        else if (this.fillAreaBox.isSelected())
        {
            stepAndRepeat = StepAndRepeat.FILL_AREA;
        }
        
        // Spinner number models built with int arguments hold Integer values, so these casts hold;
        // the counts are replaced after getRowColumn below.
        int rowCount = (Integer)this.rowSpinner.getValue();
        int columnCount = (Integer)this.columnSpinner.getValue();
        
        // Fill size and gaps are read as UnitValues whatever scheme is chosen; the fill size is
        // passed on even when it is not the selected scheme.
        UnitValue fillAreaWidth = this.fillWidthTextField.getValue();
        UnitValue fillAreaHeight = this.fillHeightTextField.getValue();
        UnitValue horGap = this.horPageGapTextField.getValue();
        UnitValue verGap = this.verPageGapTextField.getValue();
        
        // Bleed-to-bleed spacing adds the elements' bleeds on the active side to the entered gap,
        // in points: horizontal uses indices 1 and 3, vertical 0 and 2. Example: bleeds of 3 pt
        // each and an entered gap of 2 pt give 8 pt both ways. Trim-to-trim passes the entered
        // gaps unchanged.
        if (this.bleedToBleedButton.isSelected())
        {
            double[] bleeds = Util.getElementViewBleeds(sarElementList, side);
            float hor = (float) (bleeds[1] + bleeds[3] + horGap.toPtValue());
            float ver = (float) (bleeds[0] + bleeds[2] + verGap.toPtValue());
            
            horGap = new UnitValue(hor, UnitEnum.PT);
            verGap = new UnitValue(ver, UnitEnum.PT);
        }

        // isFillPaper repeats the FILL_PAPER choice as a separate flag.
        boolean isFillPaper = autoRepeatBox.isSelected();
        boolean isLockPages = autoLockPageBox.isSelected();
        boolean isGroup = autoGroupBox.isSelected();
        boolean isAddCutMarks = autoCutMarkBox.isSelected();
        boolean isAddInnerCutMarks = autoInnerCutMarkBox.isSelected();
        boolean isOnlyOnFront = onlyFrontPageBox.isSelected();
        boolean isCenter = autoCenterBox.isSelected();
        
        boolean isAroundExistPages = autoAroundExistPagesBox.isSelected();// bypassing
        boolean isAroundExistMarks = autoAroundExistMarksBox.isSelected();
        boolean isAroundExistGroups = autoAroundExistGroupBox.isSelected();

        StepAndRepeatParams params = new StepAndRepeatParams(repeatOrientation, stepAndRepeat, isFillPaper,
                rowCount, columnCount, fillAreaWidth, fillAreaHeight, horGap, verGap, isGroup, isLockPages,
                isAddCutMarks, isAddInnerCutMarks, isOnlyOnFront, isCenter, isAroundExistPages, isAroundExistMarks, isAroundExistGroups);

        // The params are first built with the spinner counts, then getRowColumn computes the rows
        // (index 0) and columns (index 1) for the chosen scheme, and these overwrite the spinner
        // counts before return.
        int[] rowColumn = stepAndRepeat.getRowColumn(workSpace, sarElementList, params);
        params.setRowCount(rowColumn[0]);
        params.setColumnCount(rowColumn[1]);

        return params;
    }
}
