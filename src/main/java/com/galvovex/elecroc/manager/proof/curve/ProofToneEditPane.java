/*
 * Edits one ToneSamplingValue in a panel. It holds a ToneCanvas and a ToneSamplingArea, with a
 * mouse position line and Reset and optional Load buttons below them. The canvas and area are
 * built with this pane as their IEventNotifyDelegate, so their events come back here. Curve edits
 * arrive through updateCurveSampling and are written straight into the bound model. The
 * constructor order matters: initialize creates the widgets, setParamDataToUI then draws them, and
 * regListeners needs the buttons to exist.
 */
package com.galvovex.elecroc.manager.proof.curve;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.ChooserDialog;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IParamUI;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.curve.CurveType;
import com.galvovex.elecroc.model.curve.IEventNotifyDelegate;
import com.galvovex.elecroc.model.curve.tone.ToneCanvas;
import com.galvovex.elecroc.model.curve.tone.ToneSamplingArea;
import com.galvovex.elecroc.model.curve.tone.ToneSamplingValue;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * <li>ClassID：ProofToneEditPane.java </li>
 * <li>功能说明：校样曲线编辑面板</li>
 */
public class ProofToneEditPane extends JPanel implements IEventNotifyDelegate, IParamUI {

    private SystemParam param = SystemParam.getInstance();
    /**
     * 曲线画板
     */
    private ToneCanvas canvas;
    /**
     * 采样画板
     */
    private ToneSamplingArea samplingArea;
    /**
     * 位置报告面板，主要显示当前鼠标坐标点信息
     */
    private JPanel positionReportPane;
    private JLabel pointXLabel;
    private JLabel pointYLabel;
    /**
     *  Reset按钮，重置曲线数据
     */
    private JButton resetBtn;
    private JButton loadBtn;
    /**
     * 采样模型
     */
    private ToneSamplingValue samplingValue;
    /**
     * Decides whether a Load button is built and wired. It is read in both initialize and
     * regListeners.
     */
    private boolean bLoad;

    /**
     * 利用采样值初始化实例
     * @param samplingValue 采样值
     */
    public ProofToneEditPane(ToneSamplingValue samplingValue) {
        this(samplingValue, false);
    }

    /**
     * 利用采样值初始化实例，并设置加载面板
     * @param samplingValue 采样值
     * @param bLoad 是否加入加载面板，true为加入；false为不加入
     */
    public ProofToneEditPane(ToneSamplingValue samplingValue, boolean bLoad) {
        // Must be assigned before initialize, which reads it to decide whether to create loadBtn.
        this.bLoad = bLoad;
        initialize();
        setParamDataToUI(samplingValue, null);
        regListeners();
    }

    /**
     * 初始化组件
     */
    private void initialize() {
        canvas = new ToneCanvas(this);
        canvas.setBounds(25, 12, 210, 210);

        samplingArea = new ToneSamplingArea(this);
        samplingArea.setBounds(245, 11, 220, 213);

        positionReportPane = new JPanel();
        positionReportPane.setBounds(0, 225, 425, 28);
        pointXLabel = new JLabel(param.getString("label.input", "Input:"));
        pointXLabel.setBounds(21, 5, 100, 18);
        pointYLabel = new JLabel(param.getString("label.output", "Output:"));
        pointYLabel.setBounds(115, 5, 100, 18);
        resetBtn = new JButton(param.getString("command.reset", "Rest"));
        resetBtn.setBounds(340, 0, 80, 25);

        ECButtonUI myUI = ECButtonUI.getDefaultButtonUI();
        myUI.installButtonUI(resetBtn);

        UIUtil.addComponents(positionReportPane, new Component[]{pointXLabel, pointYLabel, resetBtn});
        // loadBtn stays null when bLoad is false, so regListeners checks the same flag before
        // touching it.
        if (bLoad) {
            loadBtn = new JButton(param.getString("command.load", "Load"));
            loadBtn.setBounds(250, 0, 70, 25);
            UIUtil.addComponents(positionReportPane, new Component[]{loadBtn});
            myUI.installButtonUI(loadBtn);
        }
        UIUtil.addComponents(this, new Component[]{canvas, samplingArea, positionReportPane});
    }

    /**
     * 获取当前校样曲线对应的采样值模型
     * @return 采样值模型
     */
    public ToneSamplingValue getSamplingValue() {
        return samplingValue;
    }

    @Override
    @ImplementsInterface
    public void redrawCanvas() {
        canvas.redraw(samplingValue);
    }

    @Override
    @ImplementsInterface
    public void redrawSamplingArea() {
        samplingArea.redraw(samplingValue);
    }

    @Override
    @ImplementsInterface
    public void repaintSamplingArea(int iTotalNumber, int[] xSet, float[] ySet, int iNodeFocused) {
        samplingArea.refreshTextField(iTotalNumber, xSet, ySet, iNodeFocused);
        samplingArea.repaint();
    }

    @Override
    @ImplementsInterface
    public void setMouseLocation(Point pt) {
        // Halves the pixel coordinate and rounds half up, so (101, 57) becomes input 51, output 29
        // and (-1, 0) becomes 0, 0.
        int x = (int) (pt.x / 2.0 + 0.5);
        int y = (int) (pt.y / 2.0 + 0.5);
        StringBuffer strLocationX = new StringBuffer();
        strLocationX.append(param.getString("label.input", "Input:"));
        StringBuffer strLocationY = new StringBuffer();
        strLocationY.append(param.getString("label.output", "Output:"));
        // Outside 0..100 on either axis the labels keep only their prefixes, with no numbers
        // shown.
        if (x >= 0 && x <= 100 && y >= 0 && y <= 100) {
            strLocationX.append(x);
            strLocationY.append(y);
        }
        pointXLabel.setText(strLocationX.toString());
        pointYLabel.setText(strLocationY.toString());
    }

    @Override
    @ImplementsInterface
    public void updateCurveSampling(float[] vals, String uiCtrlPoints) {
        // Writes into the bound model itself. When that model is an entry of a ProofToneCurve map,
        // the curve holds the edit at once, without any separate collect step.
        samplingValue.setSamplingData(vals);
        samplingValue.setUICtrlPoints(uiCtrlPoints);
    }

    @Override
    @ImplementsInterface
    public void setParamDataToUI(IParamData paramData, IProperties properties) {
        // Rebinds the pane to the given instance, and later edits, resets and loads go to it. A
        // paramData that is not a ToneSamplingValue throws ClassCastException here.
        ToneSamplingValue sv = (ToneSamplingValue) paramData;
        this.samplingValue = sv;
        canvas.redraw(sv);
        samplingArea.redraw(sv);
    }

    /**
     * No-op, because edits are already written into the bound model as they happen.
     */
    @Override
    @ImplementsInterface
    public void getParamDataFromUI(IParamData paramData) {
        //do nothing.
    }

    @Override
    @ImplementsInterface
    public void regListeners() {
        resetBtn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Resets the bound model in place and then redraws both views from it.
                samplingValue.setDefaultSampling();
                redrawCanvas();
                redrawSamplingArea();
            }
        });

        if (bLoad) {
            loadBtn.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    String title = param.getString("proofmngr.curve.loadCurve", "Load curve");
                    String strLab = param.getString("proofmngr.curve.spotCurve", "Spot curve");
                    String[] strList = ProofCurveDataManager.getProofSpotCurveList();
                    JDialog owner = UIUtil.getTopDialog(ProofToneEditPane.this);
                    String curveName = ChooserDialog.getChoosedOption(owner, title, strLab, strList);
                    // A null choice means the chooser gave no selection, so the current curve
                    // stays unchanged.
                    if (curveName == null) {
                        return;
                    }
                    // The chosen name is always loaded as a spot curve and its "Spot" entry is
                    // read.
                    ProofToneCurve anotherCurve = ProofCurveDataManager.getProofToneCurve(curveName, CurveType.PROOF_TONE_SPOT);
                    ToneSamplingValue anotherSampling = anotherCurve.getSpotSampling();
                    // Copies the data, the UI control points and the control node status into the
                    // existing model instead of swapping instances. This keeps the pane bound to
                    // the model its owner holds.
                    samplingValue.setSamplingData(anotherSampling.getSamplingData());
                    samplingValue.setUICtrlPoints(anotherSampling.getUICtrlPoints());
                    samplingValue.setCtrlNodeStatusVal(anotherSampling.getCtrlNodeStatusVal());
                    redrawCanvas();
                    redrawSamplingArea();
                }
            });
        }
    }

    @Override
    @ImplementsInterface
    public void removeListeners() {
    }
}
