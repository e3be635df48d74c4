/*
 * Modal Swing dialog for creating, editing or recalculating one curve. The constructor builds the
 * layout, fills it from the curve and then wires listeners, in that order, because each step uses
 * components made by the one before. Tone curves get no parameter pane and have their OK/Cancel
 * buttons placed by the tone editor, so every use of paramPane checks for null. On OK, a new
 * curve's name is checked for blanks and duplicates, the pane values are written back into the
 * same Curve object and persisted, and the dialog closes. Cancel or closing the window marks it
 * abandoned, and getSimpleInfo then yields null.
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
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CurveEditDlg extends JDialog implements IParamUI {

	/**
	 * Shared settings used for localized strings by key, each with an English fallback, and for
	 * the parameter pane's locale.
	 */
	private SystemParam sysParam = SystemParam.getInstance();

	private ECGridPanel bgPane = new ECGridPanel();

	/**
	 * Stays null for TONE_CURVE, so every use is guarded.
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
	 * The curve being worked on; the panes write into this same instance, and it is what gets
	 * persisted and summarized.
	 */
	private Curve curveData;
	/**
	 * Decides name handling (editable only for NEW) and persistence (update for EDIT, save for
	 * NEW, nothing for RECALC).
	 */
	private CurveOp op;

	public CurveEditDlg(Frame owner, Curve curve, DeviceProperties deviceProp, String dlgTitle, CurveOp op) {
		// The third argument makes the dialog modal, so setVisible(true) blocks the caller until
		// one of the handlers below disposes it.
		super(owner, dlgTitle, true);
		this.curveData = curve;
		this.op = op;

		// Order matters: setParamDataToUI needs the panes built by initialize, and regListeners
		// needs the buttons.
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
		// The edit pane subtype follows the curve type; for TONE_CURVE it must be a ToneEditPane,
		// because the branch below casts it.
		this.editPane = CurveEditPane.createEditPane(curveType, this.curveData);

		this.bottomPane = new JPanel();
		this.okBtn = new JButton(sysParam.getString("word.ok", "OK"));
		this.cancelBtn = new JButton(sysParam.getString("word.cancel", "Cancel"));
		this.okBtn.setPreferredSize(new Dimension(80, 25));
		this.cancelBtn.setPreferredSize(new Dimension(80, 25));
		// Tone curves: the tone editor positions OK/Cancel itself, no parameter pane is added, and
		// bottomPane is left empty.
		if (curveType == CurveType.TONE_CURVE) {
			JButton[] btns = { okBtn, cancelBtn };
			((ToneEditPane) this.editPane).setDialogBtnLocation(btns, curveType);
		} else {
			// 参数面板
			this.paramPane = new CurveParamPane(sysParam.getLocale());
			this.paramPane.setPreferredSize(new Dimension(224, 600));
			this.bgPane.add(paramPane, BorderLayout.WEST);

			// Other curve types get the shared button look, with both buttons right-aligned in
			// bottomPane.
			ECButtonUI myUI = ECButtonUI.getDefaultButtonUI();
			myUI.installButtonUI(new JButton[] { okBtn, cancelBtn });
			FlowLayout layout = new FlowLayout(FlowLayout.RIGHT, 20, 10);
			UIUtil.addCompByFlowLayout(this.bottomPane, layout, new Component[] { okBtn, cancelBtn });
		}

		// The title header and the name row stack vertically in the north slot.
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
		// Existing curves keep their name, so the field is filled and locked for EDIT and RECALC;
		// for NEW it starts empty and editable.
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
						DialogUtil.showWarningDlg(CurveEditDlg.this, message);
						return;
					}
					int deviceID = curveData.getDeviceID();
					String colorMode = curveData.getColorMode();
					// The candidate name is looked up for this curve's device ID and color mode;
					// it counts as taken only if it is in the returned array, and a null or empty
					// result means it is free.
					String[] existedCurves = CurveDataManager.checkExists(new String[] { name }, deviceID, colorMode);
					if (existedCurves != null && existedCurves.length > 0
							&& CollectionUtil.contains(existedCurves, name)) {
						String message = sysParam.getString("curve.msg.warn.nameDuplicated", "Duplicate name exists!");
						DialogUtil.showWarningDlg(CurveEditDlg.this, message);
						return;
					}
					// The name is assigned only after both checks pass, so a rejected OK leaves
					// the curve's name as it was.
					curveData.setCurveName(name);
				}
				// 如果是“重计算”操作, 则不必重复并在getParamDataFromUI()中update Curve
				if (op != CurveOp.RECALC)
					getParamDataFromUI(curveData);
				// The flag starts false and stays false here, so after OK getSimpleInfo returns a
				// summary.
				CurveEditDlg.this.dispose();
				isAbandoned = false;
			}
		});
		// Cancel and the window's close button both close without writing back or persisting
		// anything, and set the flag that makes getSimpleInfo return null.
		this.cancelBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				CurveEditDlg.this.dispose();
				isAbandoned = true;
			}
		});
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				CurveEditDlg.this.dispose();
				isAbandoned = true;
			}
		});
	}

	@ImplementsInterface
	public void removeListeners() {

	}

	public CurveSimpleInfo getSimpleInfo() {
		// Null signals that the user cancelled or closed the window.
		if (this.isAbandoned)
			return null;

		String name = this.curveData.getCurveName();
		ResParam resParam = this.curveData.getCurveParam().getResParam();
		// A missing resolution or screen parameter is shown as "Any"; with no ScreenParam, both
		// dot type and frequency become "Any".
		String res = (resParam == null ? "Any" : resParam.toString());
		ScreenParam scnParam = this.curveData.getCurveParam().getScreenParam();
		String dotType = (scnParam == null ? "Any" : scnParam.getDotTypeDisplay());
		String freq = (scnParam == null ? "Any" : scnParam.getFreqDisplay());
		return new CurveSimpleInfo(name, res, dotType, freq);
	}

}
