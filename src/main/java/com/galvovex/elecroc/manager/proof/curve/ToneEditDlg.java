/*
 * Runs a modal dialog that creates or edits a ProofToneCurve. It shows a name field, a
 * ProofToneEditPane bound to one sampling entry, a separation chooser for CMYK curves, and OK and
 * Cancel buttons. Sampling edits go straight into curveData's map entries as they are made. When
 * the dialog closes, isAbandoned, read through isOpeartionAbandoned, tells whether the user
 * confirmed. In create mode, OK first checks that the trimmed name is non-empty and not already
 * used for this curve type, and only then stores it.
 */
package com.galvovex.elecroc.manager.proof.curve;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IParamUI;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.curve.CurveType;
import com.galvovex.elecroc.model.curve.tone.ToneSamplingValue;
import com.galvovex.elecroc.model.manager.IManagerConst;
import com.galvovex.painter.JtpParamViewHeaderPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * <li>ClassID：ToneEditDlg.java </li>
 * <li>功能说明：校样曲线编辑窗</li>
 */
public class ToneEditDlg extends JDialog implements IParamUI {

    private SystemParam param = SystemParam.getInstance();
    private ECGridPanel bgPane;
    private JPanel topPane;
    private JLabel nameLab;
    private FilterField nameField;
    private JPanel centerPane;
    private ProofToneEditPane toneEditPane;
    private JPanel separationPane;
    private JComboBox separationBox;
    private JPanel bottomPane;
    private JButton okBtn;
    private JButton cancelBtn;
    /**
     * 校样专色/CMYK曲线模型
     */
    private ProofToneCurve curveData;
    /**
     * 曲线类型
     */
    private CurveType curveType;
    /**
     * In edit mode the name label and field are disabled and OK skips all name validation, so the
     * curve's existing name is kept.
     */
    private boolean isEdit;
    /**
     * 用户操作取消标志
     */
    private boolean isAbandoned;

    /**
     * 
     * 初始化模态窗口
     * 
     * @param owner 宿主容器
     * @param title 窗口标题
     * @param curveType 曲线类型
     * @param curve 当前编辑曲线模型
     * @param isEdit 是否编辑模式
     */
    public ToneEditDlg(JFrame owner, String title, CurveType curveType, ProofToneCurve curve, boolean isEdit) {
        // Modal, so showing the dialog blocks the caller until one of the dispose paths in
        // regListeners runs.
        super(owner, title, true);
        this.curveType = curveType;
        this.curveData = curve;
        this.isEdit = isEdit;

        initialize();
        regListeners();
    }

    private JPanel createHeaderPane() {
        return new JtpParamViewHeaderPane(getTitle(), null);
    }

    private void initialize() {
        topPane = new JPanel();
        nameLab = new JLabel(param.getString("proofmngr.curve.curveName", "Curve name"));
        nameLab.setEnabled(!isEdit);
        nameField = new FilterField();
        nameField.setEnabled(!isEdit);
        nameField.setIllegalChars(IManagerConst.FILENAME_ILLEGAL_CHARS);
        nameField.setPreferredSize(new Dimension(120, 22));
        nameField.setMaxLength(100);
        // Seeds the field from the curve, which is "" for a curve made by the default
        // ProofToneCurve constructor.
        nameField.setText(curveData.getCurveName());
        topPane.add(nameLab);
        topPane.add(nameField);

        // centerPane
        centerPane = new JPanel(new BorderLayout());
        ToneSamplingValue sv;
        HashMap<String, ToneSamplingValue> samplingMap = curveData.getSamplingMap();
        // The CMYK case starts on the "CMYK" entry, which matches the combo's first item. The
        // combo strings must equal the map keys, or getSampling returns null.
        if (curveType == CurveType.PROOF_TONE_CMYK) {
            sv = samplingMap.get("CMYK");
            separationPane = new JPanel();
            JLabel separationLab = new JLabel(param.getString("label.separation", "Separation:"));
            separationLab.setBounds(25, 4, 110, 22);
            String[] sa = {"CMYK", "Cyan", "Magenta", "Yellow", "Black"};
            separationBox = new JComboBox(sa);
            separationBox.setBounds(140, 4, 140, 22);
            UIUtil.addComponents(separationPane, new Component[]{separationLab, separationBox});
            separationPane.setPreferredSize(new Dimension(350, 30));
            centerPane.add(separationPane, BorderLayout.NORTH);
        } else {
            sv = samplingMap.get("Spot");
        }
        // Uses the constructor without a Load button and binds the pane to the entry chosen above.
        toneEditPane = new ProofToneEditPane(sv);
        centerPane.add(toneEditPane, BorderLayout.CENTER);

        // bottomPane
        bottomPane = new JPanel();
        okBtn = new JButton(param.getString("word.ok", "OK"));
        cancelBtn = new JButton(param.getString("word.cancel", "Cancel"));
        ECButtonUI myUI = ECButtonUI.getDefaultButtonUI();
        myUI.installButtonUI(okBtn);
        myUI.installButtonUI(cancelBtn);
        Dimension preferredSize = new Dimension(80, 25);
        okBtn.setPreferredSize(preferredSize);
        cancelBtn.setPreferredSize(preferredSize);
        FlowLayout layout = new FlowLayout(FlowLayout.RIGHT, 20, 6);
        UIUtil.addCompByFlowLayout(bottomPane, layout, new Component[]{okBtn, cancelBtn});

        bgPane = new ECGridPanel(new BorderLayout());
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(createHeaderPane());
        panel.add(topPane);
        bgPane.add(panel, BorderLayout.NORTH);
        bgPane.add(centerPane, BorderLayout.CENTER);
        bgPane.add(bottomPane, BorderLayout.SOUTH);
        UIUtil.setAllTransparent(bgPane);
        getContentPane().add(bgPane);
    }

    /**
     * 判断操作是否被用户放弃
     * @return true为用户放弃操作；false为用户未放弃操作
     */
    public boolean isOpeartionAbandoned() {
        return isAbandoned;
    }

    /**
     * 获取专色/CMYK曲线名称
     * @return 专色/CMYK曲线名称
     */
    public String getToneCurveName() {
        // Trimmed the same way as in the OK check, so " A1 " is read as "A1".
        return nameField.getText().trim();
    }

    /**
     * 获取专色/CMYK曲线模型
     * @return 专色/CMYK曲线模型
     */
    public ProofToneCurve getCurveData() {
        return curveData;
    }

    @Override
    @ImplementsInterface
    public void regListeners() {
        okBtn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                if (!isEdit) {
                    String name = nameField.getText().trim();
                    if (name.equals("")) {
                        String message = param.getString("message.name.invalid", "Invalid name!");
                        DialogUtil.showWarningDlg(ToneEditDlg.this, message);
                        return;
                    }
                    // Only an exact match among the returned names blocks the name. For example,
                    // entering "A1" is rejected only if "A1" comes back.
                    String[] sa = ProofCurveDataManager.checkExists(curveType, new String[]{name});
                    if (sa.length > 0) {
                        for (String s : sa) {
                            if (s.equals(name)) {
                                String message = param.getString("message.name.duplicated",
                                        "Duplicate name exists, please input another name");
                                DialogUtil.showWarningDlg(ToneEditDlg.this, message);
                                return;
                            }
                        }
                    }
                    // The name is set only after both checks pass, so a rejected attempt leaves
                    // curveData's name unchanged.
                    curveData.setCurveName(name);
                }
                // Marks the dialog as confirmed before dispose releases the modal wait.
                isAbandoned = false;
                dispose();
            }
        });

        cancelBtn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                isAbandoned = true;
                dispose();
            }
        });

        // separationBox exists only for CMYK curves, so this guard avoids touching a null combo
        // for spot curves.
        if (curveType == CurveType.PROOF_TONE_CMYK && separationBox != null) {
            separationBox.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    String sep = separationBox.getSelectedItem().toString();
                    // Switching separation rebinds the pane to another map entry. The entry left
                    // behind keeps its edits, because the pane wrote into it as it went.
                    ToneSamplingValue sampling = curveData.getSampling(sep);
                    toneEditPane.setParamDataToUI(sampling, null);
                }
            });
        }

        addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent e) {
                // Closing the window counts the same as Cancel. Sampling edits already written
                // into curveData stay in place, so this flag is the caller's only sign of the
                // cancel.
                isAbandoned = true;
                dispose();
            }
        });
    }

    @Override
    @ImplementsInterface
    public void removeListeners() {
    }

    /**
     * Both data transfer methods are no-ops. The dialog reads the name through getToneCurveName,
     * and the sampling data is already live in curveData.
     */
    @Override
    @ImplementsInterface
    public void setParamDataToUI(IParamData paramData, IProperties properties) {
    }

    @Override
    @ImplementsInterface
    public void getParamDataFromUI(IParamData paramData) {
    }
}
