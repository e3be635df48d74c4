/*
 * Top-level window version of the curve editor, with the same flow as the modal dialog. The
 * constructor lays out the name row, the type-specific edit pane and, except for tone curves, a
 * parameter pane, then loads the curve and attaches listeners. OK checks a new name, copies pane
 * values into the shared Curve, and updates or saves it depending on the operation. Cancel or
 * closing the window disposes it and flags the edit as abandoned. Because a JFrame does not block
 * on setVisible, getSimpleInfo reflects the outcome only after a handler has run.
 */
package com.galvovex.elecroc.manager.curve2;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.CollectionUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.manager.curve2.CurveManagePane.CurveOp;
import com.galvovex.elecroc.manager.curve2.tone.ToneEditPane;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IParamUI;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.curve.CurveSimpleInfo;
import com.galvovex.elecroc.model.curve.CurveType;
import com.galvovex.elecroc.model.curve.DeviceProperties;
import com.galvovex.elecroc.model.manager.IManagerConst;
import com.galvovex.painter.JtpParamViewHeaderPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CurveEditFrame extends JFrame implements IParamUI {

	private SystemParam sysParam = SystemParam.getInstance();

	private ECGridPanel bgPane = new ECGridPanel();

	/**
	 * Null when the curve is a tone curve; the methods below check for that.
	 */
	private CurveParamPane paramPane;
	private CurveEditPane editPane;

	private JPanel topPane = new JPanel();

	private JLabel curveNameLab = new JLabel();
	private FilterField nameField = new FilterField();

	private JPanel bottomPane;
	private JButton okBtn;
	private JButton cancelBtn;

	// 取消对话框标记. 当点击“确定”后置false.
	private boolean isAbandoned;
	/**
	 * Single Curve instance shared by the panes, persistence and the summary.
	 */
	private Curve curveData;
	/**
	 * NEW allows naming and saves; EDIT updates; RECALC locks the name and persists nothing from
	 * this window.
	 */
	private CurveOp op;

	public CurveEditFrame(Frame owner, Curve curve, DeviceProperties deviceProp, String dlgTitle, CurveOp op) {
		// Only the title goes to the frame constructor, so the window is independent and
		// non-modal.
		super(dlgTitle);
		this.curveData = curve;
		this.op = op;

		// setParamDataToUI and regListeners rely on components created in initialize, so this
		// order must be kept.
		this.initialize();
		this.setParamDataToUI(curve, deviceProp);
		this.regListeners();
	}

	private JPanel createHeaderPane() {
		return new JtpParamViewHeaderPane(this.getTitle(), null);
	}

	/**
	 * Initializes UI
	 */
	private void initialize() {
		this.bgPane.setLayout(new BorderLayout());

		this.curveNameLab.setText(sysParam.getString("curve.label.curvename", "Curve name:"));
		this.nameField.setPreferredSize(new Dimension(150, 20));
		this.nameField.setIllegalChars(IManagerConst.FILENAME_ILLEGAL_CHARS);
		UIUtil.addCompByFlowLayout(topPane, new FlowLayout(FlowLayout.CENTER, 10, 10),
				new Component[] { curveNameLab, nameField });

		CurveType curveType = this.curveData.getCurveType();
		// A TONE_CURVE type must yield a ToneEditPane, which the tone branch below relies on when
		// it casts.
		this.editPane = CurveEditPane.createEditPane(curveType, this.curveData);

		this.bottomPane = new JPanel();
		this.okBtn = new JButton(sysParam.getString("word.ok", "OK"));
		this.cancelBtn = new JButton(sysParam.getString("word.cancel", "Cancel"));
		this.okBtn.setPreferredSize(new Dimension(80, 25));
		this.cancelBtn.setPreferredSize(new Dimension(80, 25));
		// For tone curves the buttons are handed to the tone editor and bottomPane stays empty;
		// otherwise a 224-pixel-wide parameter pane fills the west side.
		if (curveType == CurveType.TONE_CURVE) {
			JButton[] btns = { okBtn, cancelBtn };
			((ToneEditPane) this.editPane).setDialogBtnLocation(btns, curveType);
		} else {
			// 参数面板
			this.paramPane = new CurveParamPane(sysParam.getLocale());
			this.paramPane.setPreferredSize(new Dimension(224, 600));
			this.bgPane.add(paramPane, BorderLayout.WEST);

			ECButtonUI myUI = ECButtonUI.getDefaultButtonUI();
			myUI.installButtonUI(new JButton[] { okBtn, cancelBtn });
			FlowLayout layout = new FlowLayout(FlowLayout.RIGHT, 20, 10);
			UIUtil.addCompByFlowLayout(this.bottomPane, layout, new Component[] { okBtn, cancelBtn });
		}

		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(this.createHeaderPane());
		panel.add(this.topPane);
		this.bgPane.add(panel, BorderLayout.NORTH);
		this.bgPane.add(editPane, BorderLayout.CENTER);
		this.bgPane.add(this.bottomPane, BorderLayout.SOUTH);

		UIUtil.setAllTransparent(bgPane);

		this.getContentPane().add(bgPane);
	}

	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramData) {
		if (this.paramPane != null)
			this.paramPane.getParamDataFromUI(this.curveData);
		if (this.op == CurveOp.EDIT) {
			CurveDataManager.updateCurve(this.curveData);
		} else if (this.op == CurveOp.NEW) {
			CurveDataManager.saveCurve(this.curveData);
		}
	}

	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		// The name is fixed for curves that already exist; only NEW leaves the field blank and
		// editable.
		if (this.op == CurveOp.EDIT || this.op == CurveOp.RECALC) {
			this.nameField.setText(this.curveData.getCurveName());
			this.nameField.setEnabled(false);
		}
		if (this.paramPane != null)
			this.paramPane.setParamDataToUI(paramData, properties);
		this.editPane.setParamDataToUI(paramData, properties);
	}

	@ImplementsInterface
	public void regListeners() {
		if (this.paramPane != null)
			this.paramPane.regListeners();
		this.editPane.regListeners();
		this.okBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (op == CurveOp.NEW) {
					// 检查用户输入的新曲线名称是否可用
					String name = nameField.getText().trim();
					if (name == null || name.trim().equals("")) {
						String message = sysParam.getString("curve.msg.warn.invalidName", "Invalid curve name!");
						DialogUtil.showWarningDlg(CurveEditFrame.this, message);
						return;
					}
					int deviceID = curveData.getDeviceID();
					String colorMode = curveData.getColorMode();
					// The duplicate check is scoped to this curve's device ID and color mode; a
					// match must appear in the returned array to block OK.
					String[] existedCurves = CurveDataManager.checkExists(new String[] { name }, deviceID, colorMode);
					if (existedCurves != null && existedCurves.length > 0
							&& CollectionUtil.contains(existedCurves, name)) {
						String message = sysParam.getString("curve.msg.warn.nameDuplicated", "Duplicate name exists!");
						DialogUtil.showWarningDlg(CurveEditFrame.this, message);
						return;
					}
					curveData.setCurveName(name);
				}
				// 如果是“重计算”操作, 则不必重复并在getParamDataFromUI()中update Curve
				if (op != CurveOp.RECALC)
					getParamDataFromUI(curveData);
				CurveEditFrame.this.dispose();
				isAbandoned = false;
			}
		});
		// Cancel discards edits without persisting; getSimpleInfo then returns null.
		this.cancelBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				CurveEditFrame.this.dispose();
				isAbandoned = true;
			}
		});
		// Closing with the title-bar button is treated the same as Cancel.
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				CurveEditFrame.this.dispose();
				isAbandoned = true;
			}
		});
	}

	@ImplementsInterface
	public void removeListeners() {

	}

	public CurveSimpleInfo getSimpleInfo() {
		// Null means no result; the user cancelled or closed the window.
		if (this.isAbandoned)
			return null;

		String name = this.curveData.getCurveName();
		ResParam resParam = this.curveData.getCurveParam().getResParam();
		// Absent resolution or screen parameters show as "Any", so a curve with neither gives
		// name, "Any", "Any", "Any".
		String res = (resParam == null ? "Any" : resParam.toString());
		ScreenParam scnParam = this.curveData.getCurveParam().getScreenParam();
		String dotType = (scnParam == null ? "Any" : scnParam.getDotTypeDisplay());
		String freq = (scnParam == null ? "Any" : scnParam.getFreqDisplay());
		return new CurveSimpleInfo(name, res, dotType, freq);
	}

}
