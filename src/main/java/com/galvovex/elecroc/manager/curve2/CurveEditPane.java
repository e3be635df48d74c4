/*
 * Swing panel for editing a curve's sampling data one separation at a time, working on the Curve
 * held in the curve field. The static factory picks a tone or calibration subclass by curve type.
 * The constructor builds the subclass drawing area, then the pointer-position readout, then the
 * separation and button controls. regListeners wires the separation combo, the add/remove/reset
 * buttons and the sameness checkbox to that curve. setParamDataToUI fills the combo and selects
 * the first separation, and getParamDataFromUI copies the edited curve back into the caller's
 * object.
 */
package com.galvovex.elecroc.manager.curve2;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.manager.curve2.calibration.CalibrationEditPane;
import com.galvovex.elecroc.manager.curve2.tone.ToneEditPane;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IParamUI;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.curve.CurveCanvas;
import com.galvovex.elecroc.model.curve.CurveSamplingValue;
import com.galvovex.elecroc.model.curve.CurveType;
import com.galvovex.elecroc.model.curve.DrawablePane;
import com.galvovex.elecroc.model.curve.IEventNotifyDelegate;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.TreeSet;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Subclasses must create canvas and samplingArea in initEditPane, because initialize adds them at
 * once and the redraw methods dereference them. initEditPane runs inside this constructor, before
 * subclass field initializers run, so a subclass field with an initializer would overwrite what
 * initEditPane stored there.
 */
public abstract class CurveEditPane extends JPanel implements IParamUI, IEventNotifyDelegate {

    /**
     * Every label and message comes from this singleton by key, with the English text as the
     * fallback.
     */
    protected SystemParam param = SystemParam.getInstance();

    protected CurveCanvas canvas;
    protected DrawablePane samplingArea;
    // settingPane
    protected JPanel settingPane;
    protected JLabel separationLabel;
    protected JComboBox separationList;
    protected JCheckBox samenessCheckBox;
    protected JButton addBtn;
    protected JButton removeBtn;
    protected JButton resetBtn;
    // PositionReportPane
    protected JPanel positionReportPane;
    protected JLabel pointXLabel;
    protected JLabel pointYLabel;

    protected ECButtonUI myButtonUI = ECButtonUI.getDefaultButtonUI();

    /**
     * The working copy that every listener reads and changes; callers get the edits only through
     * getParamDataFromUI.
     */
    protected Curve curve;

    /**
     * Any type other than TONE_CURVE gets a CalibrationEditPane, and isPress is true only for
     * PRESS_CURVE.
     */
    public static CurveEditPane createEditPane(CurveType curveType, Curve curveData) {
        if (curveType == CurveType.TONE_CURVE) {
            return new ToneEditPane(curveData);
        } else {
            boolean isPress = curveType == CurveType.PRESS_CURVE;
            return new CalibrationEditPane(curveData, isPress);
        }
    }

    public CurveEditPane(Curve curve) {
        // A null curve is rejected here because initSettingPane reads curve.isRecalibration()
        // during construction.
        if (curve == null) {
            throw new IllegalArgumentException();
        }
        this.curve = curve;
        initialize();
    }

    /**
     * The settings pane is built last, so its recalibration check sees a curve that the
     * constructor has already stored.
     */
    private void initialize() {
        initEditPane();
        initPositionReport();
        initSettingPane();
        UIUtil.addComponents(this, new Component[]{canvas, samplingArea, positionReportPane, settingPane});
    }

    protected void initSettingPane() {
        settingPane = new JPanel();
        int width = 600;
        settingPane.setBounds(10, 240, width, 80);

        separationLabel = new JLabel(param.getString("label.separation", "Separation:"));
        separationLabel.setBounds(15, 20, 70, 20);

        separationList = new JComboBox();
        separationList.setBounds(90, 20, 190, 20);

        samenessCheckBox = new JCheckBox(
                param.getString("curve.option.samevalue", "All curves use same data"));
        samenessCheckBox.setBounds(320, 20, 200, 20);

        int x = 15;
        addBtn = new JButton(param.getString("command.add", "Add"));
        addBtn.setBounds(x, 55, 70, 25);
        removeBtn = new JButton(param.getString("command.delete", "Delete"));
        removeBtn.setBounds(x + 100, 55, 70, 25);
        resetBtn = new JButton(param.getString("command.reset", "Reset"));
        resetBtn.setBounds(x + 200, 55, 70, 25);

        myButtonUI.installButtonUI(new JButton[]{addBtn, removeBtn, resetBtn});

        UIUtil.addComponents(settingPane,
                new Component[]{separationLabel, separationList, addBtn, removeBtn, resetBtn,
                        samenessCheckBox});
        // Recalibration curves start with separations fixed: add, delete and the sameness option
        // are disabled.
        if (curve.isRecalibration()) {
            addBtn.setEnabled(false);
            removeBtn.setEnabled(false);
            samenessCheckBox.setEnabled(false);
        }
    }

    protected void initPositionReport() {
        positionReportPane = new JPanel();
        positionReportPane.setBounds(0, 225, 225, 20);
        pointXLabel = new JLabel();
        pointXLabel.setBounds(20, 2, 100, 18);
        pointYLabel = new JLabel();
        pointYLabel.setBounds(115, 2, 100, 18);
        UIUtil.addComponents(positionReportPane, new Component[]{pointXLabel, pointYLabel});
    }

    /**
     * Stores the edited samples and control-point string into the current separation's sampling,
     * and sets same-sampling again after each edit while the box is ticked.
     */
    @ImplementsInterface
    public void updateCurveSampling(float[] vals, String uiCtrlPoints) {
        CurveSamplingValue sv = curve.getCurrentSampling();
        sv.setSamplingData(vals);
        sv.setUICtrlPoints(uiCtrlPoints);
        if (samenessCheckBox != null && samenessCheckBox.isSelected()) {
            curve.setSameSampling(true);
        }
    }

    /**
     * Canvas pixels map to values at half scale: pixel (101, 57) shows as (51, 29).
     */
    @ImplementsInterface
    public void setMouseLocation(Point pt) {
        // The formula adds 0.5 and truncates toward zero, so small negatives round up into range:
        // pt.x = -1 gives -0.5 + 0.5 = 0, which is shown as 0.
        int x = (int) (pt.x / 2.0 + 0.5);
        int y = (int) (pt.y / 2.0 + 0.5);
        String input = param.getString("label.input", "Input:");
        String output = param.getString("label.output", "Output:");
        // Outside 0..100 the labels show only their prefix.
        if (x >= 0 && x <= 100 && y >= 0 && y <= 100) {
            input += x;
            output += y;
        }
        pointXLabel.setText(input);
        pointYLabel.setText(output);
    }

    @ImplementsInterface
    public void regListeners() {
        separationList.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // This assumes the combo has a selected item, since toString is called on it
                // without a check.
                String sepName = separationList.getSelectedItem().toString();
                // The curve is switched and redrawn only when the name actually changes, so
                // reselecting the current separation does nothing.
                if (!curve.getCurrentSepName().equals(sepName)) {
                    curve.setCurrentSeparation(sepName);
                    CurveSamplingValue currentSampling = curve.getCurrentSampling();
                    canvas.redraw(currentSampling);
                    samplingArea.redraw(currentSampling);
                }
            }
        });
        resetBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The curve is reset first, so both redraws read its new current sampling.
                reset();
                redrawCanvas();
                redrawSamplingArea();
            }
        });
        // 添加新的Separation
        if (addBtn != null) {
            addBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    String message = param.getString("curve.input.inputSeparationName",
                            "Please input separattion name:");
                    String title = param.getString("curve.addSeparation", "Add separation");
                    String newSep = JOptionPane.showInputDialog(CurveEditPane.this, message, title,
                            JOptionPane.PLAIN_MESSAGE);
                    // A null result means the dialog was cancelled, so nothing is added.
                    if (newSep == null) {
                        return;
                    }
                    // Only the blank check uses the trimmed text; the name is passed on and listed
                    // untrimmed.
                    if (newSep.trim().equals("")) {
                        message = param.getString("curve.msg.warn.invalidSeparation",
                                "Invalid separation name!");
                        DialogUtil.showWarningDlg(CurveEditPane.this, message);
                        return;
                    }
                    // A false result is reported as a duplicate name. On success, selecting the
                    // new item changes the combo selection, and the combo listener then makes it
                    // the current separation.
                    if (curve.addSeparation(newSep, curve.isNegative())) {
                        separationList.addItem(newSep);
                        separationList.setSelectedItem(newSep);
                    } else {
                        message = param.getString("curve.msg.warn.separationDuplicated",
                                "Duplicate separation name exists, please input another name.");
                        DialogUtil.showWarningDlg(CurveEditPane.this, message);
                    }
                }
            });
        }

        if (removeBtn != null) {
            removeBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    String message = param.getString("curve.msg.warn.removeSeparation",
                            "Are you sure you want to remove this separation?");
                    String title = param.getString("word.warn", "Warning");
                    int r = JOptionPane.showConfirmDialog(CurveEditPane.this, message, title,
                            JOptionPane.YES_NO_OPTION);
                    if (r == JOptionPane.YES_OPTION) {
                        String selectedSep = separationList.getSelectedItem().toString();
                        // A false result is reported as the default separation, which cannot be
                        // removed; on success the entry leaves the combo as well.
                        if (curve.removeSeparation(selectedSep)) {
                            separationList.removeItem(selectedSep);
                        } else {
                            message = param.getString("curve.msg.warn.delHoldSep",
                                    "This is Default separation. Cannot be removed.");
                            JOptionPane.showMessageDialog(CurveEditPane.this, message, title,
                                    JOptionPane.WARNING_MESSAGE);
                        }
                    }
                }
            });
        }
        if (samenessCheckBox != null) {
            samenessCheckBox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    boolean b = samenessCheckBox.isSelected();
                    curve.setSameSampling(b);
                    // Recalibration is folded into b so the separation controls stay locked for
                    // such curves. For example, unticking on a recalibration curve leaves b true,
                    // so the label and list stay disabled.
                    b = b || curve.isRecalibration();

                    // Colour mode "N" keeps add and delete disabled whatever the checkbox says.
                    if ("N".equals(curve.getColorMode())) {
                        addBtn.setEnabled(false);
                        removeBtn.setEnabled(false);
                    } else {
                        addBtn.setEnabled(!b);
                        removeBtn.setEnabled(!b);
                    }
                    separationLabel.setEnabled(!b);
                    separationList.setEnabled(!b);
                }
            });
        }
    }

    @ImplementsInterface
    public void removeListeners() {
    }

    /**
     * Resetting can replace the sampling data, so the ticked sameness option is applied again
     * afterwards.
     */
    protected void reset() {
        curve.reset();
        if (samenessCheckBox != null && samenessCheckBox.isSelected()) {
            curve.setSameSampling(true);
        }
    }

    protected abstract void initEditPane();

    public void redrawCanvas() {
        canvas.redraw(curve.getCurrentSampling());
    }

    public void redrawSamplingArea() {
        samplingArea.redraw(curve.getCurrentSampling());
    }

    @ImplementsInterface
    public void setParamDataToUI(IParamData paramData, IProperties properties) {
        // paramData must be a Curve, and the separation names are taken from it rather than from
        // the working curve.
        Curve curveData = (Curve) paramData;
        // 更新登记数据的分版列表
        TreeSet<String> sepSet = new TreeSet<String>(curveData.getSeparationList());
        // 修正C,M,Y,K的顺序
        if (curveData.getColorMode().equals("CMYK")) {
            // CMYK example: names {Black, Spot, Cyan} produce Cyan, Magenta, Yellow, Black,
            // Default Separation, Spot. The fixed names are listed even when the data lacks them.
            sepSet.remove("Cyan");
            sepSet.remove("Magenta");
            sepSet.remove("Yellow");
            sepSet.remove("Black");
            sepSet.remove("Default Separation");
            separationList.addItem("Cyan");
            separationList.addItem("Magenta");
            separationList.addItem("Yellow");
            separationList.addItem("Black");
            separationList.addItem("Default Separation");
        } else if (curveData.getColorMode().equals("N")) {
            // In mode "N", Default Separation is removed from the set but never added, so it does
            // not appear in the list.
            sepSet.remove("Cyan");
            sepSet.remove("Magenta");
            sepSet.remove("Yellow");
            sepSet.remove("Black");
            sepSet.remove("Orange");
            sepSet.remove("Green");
            sepSet.remove("Blue");
            sepSet.remove("Default Separation");
            separationList.addItem("Cyan");
            separationList.addItem("Magenta");
            separationList.addItem("Yellow");
            separationList.addItem("Black");
            separationList.addItem("Orange");
            separationList.addItem("Green");
            separationList.addItem("Blue");
        } else {
            // Every mode other than CMYK and "N" starts the list with Gray and then Default
            // Separation.
            sepSet.remove("Gray");
            sepSet.remove("Default Separation");
            separationList.addItem("Gray");
            separationList.addItem("Default Separation");
        }
        for (String sep : sepSet) {
            separationList.addItem(sep);
        }
        // The first fixed name becomes the initial selection, for example Cyan in CMYK mode.
        separationList.setSelectedIndex(0);
        if (curveData.isRecalibration()) {
            addBtn.setEnabled(false);
            removeBtn.setEnabled(false);
        }
        // With same values on, the list is locked to its first entry, and add and delete stay off.
        boolean isSame = curveData.isSameValue();
        separationList.setEnabled(!isSame);
        // Add and remove are enabled only when isSame is false and the curve is not a
        // recalibration curve.
        addBtn.setEnabled(!isSame && !curveData.isRecalibration());
        removeBtn.setEnabled(!isSame && !curveData.isRecalibration());
        // The working curve is pointed at the selected separation, so the redraws below show that
        // separation.
        curve.setCurrentSeparation(separationList.getSelectedItem().toString());
        // The checkbox reflects the working curve, not curveData.
        samenessCheckBox.setSelected(curve.isSameValue());
        // Mode "N" overrides the rules above and always leaves add and delete disabled.
        if ("N".equals(curve.getColorMode())) {
            addBtn.setEnabled(false);
            removeBtn.setEnabled(false);
        }
        redrawCanvas();
        redrawSamplingArea();
    }

    @ImplementsInterface
    public void getParamDataFromUI(IParamData paramData) {
        // copyFrom fills the caller's Curve from the working curve, and a non-Curve argument fails
        // on this cast.
        Curve srcCurve = (Curve) paramData;
        srcCurve.copyFrom(curve);
    }
}
