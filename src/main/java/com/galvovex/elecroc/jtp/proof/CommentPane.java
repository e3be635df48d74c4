/*
 * Copies the proof data's comment-printing flags, stored as the strings "true" and "false", into
 * checkboxes and an attached-info text field, and copies them back. The master print-comment box
 * enables or disables every other field, both when data is loaded and through an action listener.
 * For jtpType 165 with a Winprint device from the proxy, the color-solution box stays disabled
 * whatever the master box says. initialize limits the attached text to 256 characters.
 */
package com.galvovex.elecroc.jtp.proof;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.model.control.Control;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.control.ResAssociated;
import com.galvovex.elecroc.model.output.ProofDeviceType;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class CommentPane extends Control {

	@ResAssociated
	private JPanel commentPane = new JPanel();
	@ResAssociated
	private JCheckBox printCommentBox = new JCheckBox();
	@ResAssociated
	private JCheckBox printStartTimeBox = new JCheckBox();
	@ResAssociated
	private JCheckBox printJobNameBox = new JCheckBox();
	@ResAssociated
	private JCheckBox printColorSolutiontBox = new JCheckBox();
	@ResAssociated
	private JCheckBox printTuneCurveBox = new JCheckBox();
	@ResAssociated
	private JLabel attachedInfoLab = new JLabel();
	@ResAssociated
	private FilterField attachedInfoField = new FilterField();

	private ProofParamProxy proxy;
	private int jtpType;
	/**
	 * Made once, in regListeners, and kept so that removeListeners removes that same object.
	 */
	private ActionListener listener = null;

	@Override
	protected HashMap<String, Component> getResComponentMap() {
		// Each key is the exact name of its field.
		HashMap<String, Component> map = new HashMap<String, Component>();
		map.put("commentPane", commentPane);
		map.put("printCommentBox", printCommentBox);
		map.put("printStartTimeBox", printStartTimeBox);
		map.put("printJobNameBox", printJobNameBox);
		map.put("printColorSolutiontBox", printColorSolutiontBox);
		map.put("printTuneCurveBox", printTuneCurveBox);
		map.put("attachedInfoLab", attachedInfoLab);
		map.put("attachedInfoField", attachedInfoField);
		return map;
	}

	private static SystemParam param = SystemParam.getInstance();

	public CommentPane(ProofParamProxy proxy, Locale locale, int jtpType) {
		this.proxy = proxy;
		this.jtpType = jtpType;
		initialize(locale);
	}

	private void initialize(Locale locale) {
		commentPane.setBorder(new TitledBorder(param
				.getResourceString("proofjtp.ProofCommentPanel.Comment")));
		attachedInfoField.setMaxLength(256);
		assemble(locale);
	}

	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		ProofParamData pd = (ProofParamData) paramData;
		// Because equalsIgnoreCase is called on the literal, a null or any value other than "true"
		// gives false.
		boolean isPrintComment = "true".equalsIgnoreCase(pd.fz_printComment);
		printCommentBox.setSelected(isPrintComment);
		printStartTimeBox.setSelected("true"
				.equalsIgnoreCase(pd.fz_printStartTime));
		printJobNameBox
				.setSelected("true".equalsIgnoreCase(pd.fz_printJobName));
		// The device type is read from the proxy, not from the loaded data.
		if(jtpType == 165 && proxy.getDeviceType() == ProofDeviceType.Winprint)
		{
			// Winprint输出时不打印色彩方案
			printColorSolutiontBox.setEnabled(false);
			// Forcing the box off means a later getParamDataFromUI writes "false" for the color
			// solution, whatever value was stored before.
			printColorSolutiontBox.setSelected(false);
		}else
		{
			printColorSolutiontBox.setSelected("true"
					.equalsIgnoreCase(pd.fz_printColorSolution));
		}
		printTuneCurveBox.setSelected("true"
				.equalsIgnoreCase(pd.fz_printTuneCurve));
		attachedInfoField.setText(pd.fz_printAttachedInfo);
		// Runs after the selections are set, so the enable state follows the loaded master flag.
		setEnabledPrintComment(isPrintComment);
	}

	private void setEnabledPrintComment(boolean isPrintComment) {
		printStartTimeBox.setEnabled(isPrintComment);
		printJobNameBox.setEnabled(isPrintComment);
		
		if(jtpType == 165 && proxy.getDeviceType() == ProofDeviceType.Winprint)
		{
			// Winprint输出时不打印色彩方案
			printColorSolutiontBox.setEnabled(false);
		}else
		{
			printColorSolutiontBox.setEnabled(isPrintComment);
		}
		printTuneCurveBox.setEnabled(isPrintComment);
		// The field is made both uneditable and disabled when comments are off.
		attachedInfoField.setEditable(isPrintComment);
		attachedInfoField.setEnabled(isPrintComment);
		attachedInfoLab.setEnabled(isPrintComment);
	}

	public void getParamDataFromUI(IParamData paramData) {
		ProofParamData pd = (ProofParamData) paramData;
		// The current selection of each box is written back even when the box is disabled, so
		// sub-settings survive while printing comments is turned off.
		pd.fz_printComment = (printCommentBox.isSelected() ? "true" : "false");
		pd.fz_printStartTime = (printStartTimeBox.isSelected() ? "true"
				: "false");
		pd.fz_printJobName = (printJobNameBox.isSelected() ? "true" : "false");
		pd.fz_printColorSolution = (printColorSolutiontBox.isSelected() ? "true"
				: "false");
		pd.fz_printTuneCurve = (printTuneCurveBox.isSelected() ? "true"
				: "false");
		pd.fz_printAttachedInfo = (attachedInfoField.getText());
	}

	@Override
	public void regListeners() {
		if (listener == null) {
			listener = new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// The enable state is recomputed from the master box each time it is clicked.
					setEnabledPrintComment(printCommentBox.isSelected());
				}
			};
		}
		printCommentBox.addActionListener(listener);
	}

	@Override
	public void removeListeners() {
		printCommentBox.removeActionListener(listener);
	}

}
