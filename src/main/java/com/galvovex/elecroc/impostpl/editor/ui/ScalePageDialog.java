/*
 * A modal dialog in which the user picks how a page is scaled: not at all, fitted to the template,
 * or by custom horizontal and vertical percentages. The constructor builds the panels, applies
 * value ranges, sets 100% defaults with the custom option selected, and only then registers
 * listeners. setPageSource must be called before the custom fields are edited, because the
 * listeners divide by and multiply with that page's dimensions. The inner UpdateEventHandler keeps
 * each size field and its percentage field in step, and keeps both axes equal when the
 * proportional check box is on. After the modal showMe returns, the caller reads isOkPressed and
 * then the chosen mode and scale factors.
 */
package com.galvovex.elecroc.impostpl.editor.ui;

import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.components.UnitValueField;
import com.galvovex.common.field.FloatField;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.template.elements.page.PageSource;
import com.galvovex.ganging.util.GangingConstants;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ScalePageDialog extends JDialog {

	// 控件定义
	private JLabel nameLabel;
	private JLabel nameConLabel;
	private JLabel pageSizeLabel;
	private JLabel pageSizeConLabel;
	private JRadioButton noScaleButton;
	private JRadioButton fitTemplatenoButton;
	private JRadioButton scaleButton;
	private JPanel scalePane;
	private JLabel horScaleLabel;
	private FloatField horScaleField;
	private JLabel horPercentageLabel;
	private JLabel widthLabel;
	private UnitValueField widthTextField;
	private JLabel verScaleLabel;
	private FloatField verScaleField;
	private JLabel verPercentageLabel;
	private JLabel heightLabel;
	private UnitValueField heightTextField;
	private JCheckBox sameScaleCheckBox;
	private JButton okButton = new JButton(R.DIALOG_OK);
	private JButton cancelButton = new JButton(R.DIALOG_CANCEL);
	// 响应事件标记
	private boolean okPressed = false;
	/**
	 * A single handler is registered on all four size and percentage fields, and it tells them
	 * apart by the event source.
	 */
	private UpdateEventHandler updateEvtHandler = new UpdateEventHandler();

	// 页面元素
	private PageSource pageSource = null;

	public ScalePageDialog(Frame owner) {
		super(owner, R.GANGING_SCALING, true);
		initDialog();
	}

	public ScalePageDialog(Dialog owner) {
		super(owner, R.GANGING_SCALING, true);
		initDialog();
	}

	/**
	 * setInputLimits and setDefaultParameters use the fields that initComponents creates, so that
	 * call must come first. Listeners are attached last, once the defaults are already in place.
	 */
	private void initDialog() {
		this.initComponents();
		setInputLimits();
		this.setDefaultParameters();
		this.regListeners();
	}

	private void initComponents() {
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		JPanel contentPane = new JPanel(new BorderLayout(10, 10));
		contentPane.add(this.createFileInfoPane(), BorderLayout.NORTH);
		contentPane.add(this.createZoomScalePane(), BorderLayout.CENTER);
		contentPane.add(this.createCtrlPane(), BorderLayout.SOUTH);

		// When the helper returns a pane other than contentPane, a header has been wrapped around
		// it, and the dialog is made 40 pixels taller (500 instead of 460).
		JPanel packPane = UIUtil.installHeaderAndContentPane(this, contentPane);
		if (packPane != contentPane) {
			this.setSize(440, 500);
		} else {
			this.setSize(440, 460);
		}
		UIUtil.configOkCancelButton(okButton, cancelButton);
		UIUtil.setRoundButtonStyle(okButton, cancelButton);// 设置圆角按钮
		UIUtil.setAllTransparent(this.getContentPane(), false);
	}

	/*
	 * =========UI部分===========
	 */
	// 文件信息面板
	private JPanel createFileInfoPane() {
		nameLabel = new JLabel();
		nameConLabel = new JLabel();
		pageSizeLabel = new JLabel();
		pageSizeConLabel = new JLabel();
		nameLabel.setText(R.WORD_NAME+":");
		pageSizeLabel.setText(R.WORD_SIZE);

		JPanel fileInfoPane = new JPanel();
		fileInfoPane.setLayout(new GridBagLayout());
		fileInfoPane.setBorder(BorderFactory.createTitledBorder(
				R.GANGING_FILEINFO)); // 文件信息

		fileInfoPane.add(
				nameLabel,
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 10, 10, 10), 0, 0));
		fileInfoPane.add(nameConLabel, new GridBagConstraints(1, 0, 1, 1, 1.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 10, 5), 0, 0));
		fileInfoPane.add(
				pageSizeLabel,
				new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 10, 10, 10), 0, 0));
		fileInfoPane.add(pageSizeConLabel, new GridBagConstraints(1, 1, 1, 1,
				1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 5), 0, 0));

		return fileInfoPane;
	}

	// 缩放比例调整面板
	private JPanel createZoomScalePane() {
		noScaleButton = new JRadioButton();
		fitTemplatenoButton = new JRadioButton();
		scaleButton = new JRadioButton();

		// The group makes the three options mutually exclusive. getHorScale, getVerScale and
		// doValidate rely on exactly one being selected, which the default in setDefaultParameters
		// ensures.
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(noScaleButton);
		buttonGroup.add(fitTemplatenoButton);
		buttonGroup.add(scaleButton);

		noScaleButton.setText(R.GANGING_ZOOMNOT); //不缩放页面以适合模板
		fitTemplatenoButton.setText(R.GANGING_SCALED_FIT); //适合模板
		scaleButton.setText(R.GANGING_ZOOM_CUSTOM); //定义缩放比例

		JPanel zoomScalePane = new JPanel();
		zoomScalePane.setLayout(new GridBagLayout());
		zoomScalePane.setBorder(BorderFactory.createTitledBorder(
				R.GANGING_ZOOM1));

		zoomScalePane.add(
				noScaleButton,
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 10, 5, 0), 0, 0));
		zoomScalePane.add(
				fitTemplatenoButton,
				new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 10, 5, 0), 0, 0));
		zoomScalePane.add(
				scaleButton,
				new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 10, 5, 0), 0, 0));
		// The custom-scale pane sits in row 3 with a 30-pixel left inset, so it appears nested
		// under the custom option.
		zoomScalePane.add(this.createScalePane(), new GridBagConstraints(0, 3,
				1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 30, 10, 10), 0, 0));

		return zoomScalePane;
	}

	// 定义缩放比例
	private JPanel createScalePane() {
		scalePane = new JPanel();
		horScaleLabel = new JLabel();
		horScaleField = new FloatField();
		horPercentageLabel = new JLabel();
		widthLabel = new JLabel();
		widthTextField = new UnitValueField();
		verScaleLabel = new JLabel();
		verScaleField = new FloatField();
		verPercentageLabel = new JLabel();
		heightLabel = new JLabel();
		heightTextField = new UnitValueField();
		sameScaleCheckBox = new JCheckBox();

		horScaleLabel.setText(R.WORD_HOR);
		horScaleField.setColumns(10);
		horPercentageLabel.setText("%");
		widthLabel.setText(R.COMMON_WIDTH);
		widthTextField.setColumns(10);
		verScaleLabel.setText(R.WORD_VER);
		verScaleField.setColumns(10);
		verPercentageLabel.setText("%");
		heightLabel.setText(R.COMMON_HEIGHT);
		heightTextField.setColumns(10);
		sameScaleCheckBox.setText(R.GANGING_SCALING_PROPORTION);

		scalePane.setLayout(new GridBagLayout());
		scalePane.setBorder(BorderFactory.createTitledBorder(R.GANGING_SCALES)); // 缩放比例

		scalePane.add(
				horScaleLabel,
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(10, 10, 5, 5), 0, 0));
		scalePane.add(horScaleField, new GridBagConstraints(1, 0, 1, 1, 1.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 5, 0), 0, 0));
		scalePane.add(
				horPercentageLabel,
				new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 0, 5, 10), 0, 0));
		scalePane.add(
				widthLabel,
				new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(0, 0, 5, 5), 0, 0));
		scalePane.add(widthTextField, new GridBagConstraints(4, 0, 1, 1, 1.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 10), 0, 0));
		scalePane.add(
				verScaleLabel,
				new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(0, 10, 5, 5), 0, 0));
		scalePane.add(verScaleField, new GridBagConstraints(1, 1, 1, 1, 1.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 5, 0), 0, 0));
		scalePane.add(
				verPercentageLabel,
				new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 0, 5, 10), 0, 0));
		scalePane.add(
				heightLabel,
				new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(0, 0, 5, 5), 0, 0));
		scalePane.add(heightTextField, new GridBagConstraints(4, 1, 1, 1, 1.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 10), 0, 0));
		// The check box spans all five columns, so it sits on its own row beneath both axes.
		scalePane.add(sameScaleCheckBox, new GridBagConstraints(0, 2, 5, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 8, 5, 10), 0, 0));

		return scalePane;
	}

	// 控制按钮面板
	private JPanel createCtrlPane() {
		JPanel ctrlPane = new JPanel(new FlowLayout());
		ctrlPane.add(okButton);
		ctrlPane.add(cancelButton);

		return ctrlPane;
	}

	// 设置各控件值域
	private void setInputLimits() {
		// These bounds for the size fields are provisional: setPageSource replaces the maximum
		// with 100 times the page's own dimension.
		UnitValue maxValue = GangingConstants.MAXVALUE;
		UnitValue minValue = GangingConstants.MINVALUE;
		widthTextField.setMaxValue(maxValue);
		heightTextField.setMaxValue(maxValue);
		widthTextField.setMinValue(minValue);
		heightTextField.setMinValue(minValue);
		// Percentages are limited to 1 through 10000, that is 1% up to 100 times. Three fraction
		// digits match the "%2.3f" text that the handlers write into these fields.
		horScaleField.setMin(1);
		horScaleField.setMax(10000);
		verScaleField.setMin(1);
		verScaleField.setMax(10000);
		horScaleField.setMaximumFractionDigits(3);
		verScaleField.setMaximumFractionDigits(3);
	}

	private void setDefaultParameters() {
		// Both axes start at 100% with the custom option selected and its pane enabled. The width
		// and height fields stay empty until setPageSource fills them.
		horScaleField.setFloatValue(100);
		verScaleField.setFloatValue(100);
		widthTextField.setConvertToSystemUnitOnFocusLost(true);
		heightTextField.setConvertToSystemUnitOnFocusLost(true);
		scaleButton.setSelected(true);
		UIUtil.setAllEnabled(scalePane, true);
	}

	/*
	 * ========应用部分==============
	 */
	// 设定所要处理的页面元素
	public void setPageSource(PageSource pageSource) {
		this.pageSource = pageSource;
		// The maximum size is the page dimension times 100 in points, matching the 10000% ceiling
		// of the scale fields. For example, a 600 pt wide page allows at most 60000 pt.
		widthTextField.setMaxValue(new UnitValue(pageSource.getPageWidth() * 100, UnitEnum.PT)); //设置字段最大值
		heightTextField.setMaxValue(new UnitValue(pageSource.getPageHeight() * 100, UnitEnum.PT));
		nameConLabel.setText(pageSource.getName());

		StringBuilder builder = new StringBuilder();
		// The page size is converted from points to the system unit and formatted with three
		// decimals. trim removes the padding that the width of 9 adds, and the label then reads
		// width, " X ", height and the unit name.
		String pageWidth = String.format("%1$9.3f",
				new UnitValue(pageSource.getPageWidth(), UnitEnum.PT)
						.toSysValue()).trim();
		String pageHeight = String.format("%1$9.3f",
				new UnitValue(pageSource.getPageHeight(), UnitEnum.PT)
						.toSysValue()).trim();
		builder.append(pageWidth).append(" X ").append(pageHeight).append(" ")
				.append(UnitEnum.getSystemUnit());
		pageSizeConLabel.setText(builder.toString());

		// The page source holds scales as fractions, with 1.0 meaning 100%, so they are multiplied
		// by 100 for display. For example, 0.5 becomes "50.000".
		String horScale = String.format("%1$2.3f",
				pageSource.getHorScale() * 100);
		String verScale = String.format("%1$2.3f",
				pageSource.getVerScale() * 100);
		horScaleField.setText(horScale);
		verScaleField.setText(verScale);

		// Each size field shows the scaled size, not the original: page dimension times the
		// current scale, converted from points to the system unit.
		widthTextField.setValue(new UnitValue(
				(pageSource.getPageWidth() * pageSource.getHorScale()),
				UnitEnum.PT).toSysUnitValue());
		heightTextField.setValue(new UnitValue(
				(pageSource.getPageHeight() * pageSource.getVerScale()),
				UnitEnum.PT).toSysUnitValue());
	}

	/*
	 * =======事件部分===========
	 */
	// 注册事件
	private void regListeners() {
		// One shared listener on all three options enables the custom pane only while the custom
		// option is the selected one.
		ActionListener listener = new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				UIUtil.setAllEnabled(scalePane, scaleButton.isSelected());
			}
		};

		noScaleButton.addActionListener(listener);
		fitTemplatenoButton.addActionListener(listener);
		scaleButton.addActionListener(listener);

		widthTextField.addActionListener(updateEvtHandler);
		heightTextField.addActionListener(updateEvtHandler);
		horScaleField.addActionListener(updateEvtHandler);
		verScaleField.addActionListener(updateEvtHandler);

		// 装载到输入框
		InputFieldEventHandler.installOnTextFields(widthTextField,
				heightTextField, horScaleField, verScaleField);

		sameScaleCheckBox.addActionListener(new ActionListener() {
			@ImplementsInterface
			public void actionPerformed(ActionEvent e) {
				// Turning proportional scaling on resets both axes to 100% and the sizes to the
				// page's unscaled dimensions, rather than carrying either current scale over.
				// Turning it off leaves every field as it is.
				if (sameScaleCheckBox.isSelected()) {
					horScaleField.setFloatValue(100);
					verScaleField.setFloatValue(100);
					widthTextField.setValue(new UnitValue(pageSource
							.getPageWidth(), UnitEnum.PT).toSysUnitValue());
					heightTextField.setValue(new UnitValue(pageSource
							.getPageHeight(), UnitEnum.PT).toSysUnitValue());
				}
			}
		});

		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				okButton_actionPerformed(e);
			}
		});
	}

	// 返回设置的参数
	// 是否适应模板大小
	public boolean isFitTemplateno() {
		// getHorScale and getVerScale still return the field values while this option is selected,
		// so a caller has to check this first.
		return fitTemplatenoButton.isSelected();
	}

	// 返回水平缩放比例值
	public float getHorScale() {
		// The no-scale option forces a factor of 1. Otherwise the percentage is divided by 100, so
		// an entry of 125 yields 1.25.
		if (noScaleButton.isSelected()) {
			return 1;
		}
		return horScaleField.getFloatValue() / 100;
	}

	// 返回垂直缩放比例
	public float getVerScale() {
		// The same rule applies to the vertical axis: 1 for no scaling, otherwise the percentage
		// divided by 100.
		if (noScaleButton.isSelected()) {
			return 1;
		}
		return verScaleField.getFloatValue() / 100;
	}

	public boolean isOkPressed() {
		return okPressed;
	}

	private void okButton_actionPerformed(ActionEvent e) {
		// When validation fails, the dialog stays open so the user can correct the flagged field.
		if (doValidate()) {
			okPressed = true;
			this.dispose();
		}
	}

	// 缩放设置有效性验证
	private boolean doValidate() {
		// Field checks run only in custom mode; the fit-template and no-scale options pass
		// straight away. They run in a fixed order (width, height, horizontal, vertical), and the
		// first failure picks the message and takes focus. A single error box is then shown with
		// that message.
		boolean bRet = false;
		String title = R.GANGING_PARAMETER_ERROR;
		String msg = "";
		if (fitTemplatenoButton.isSelected() || noScaleButton.isSelected()) {
			bRet = true;
		} else {
			if (!widthTextField.isValueValid()) {
				msg = R.GANGING_WIDTH_INVALID;
				widthTextField.requestFocus();
			} else if (!heightTextField.isValueValid()) {
				msg = R.GANGING_HIGH_INVALID;
				heightTextField.requestFocus();
			} else if (!horScaleField.doValidate()) {
				msg = R.GANGING_HORIZONTAL_SCALING_INVALID;
				horScaleField.requestFocus();
			} else if (!verScaleField.doValidate()) {
				msg = R.GANGING_VERTICAL_SCALING_INVALID;
				verScaleField.requestFocus();
			} else
				bRet = true;
		}

		if (!bRet) {
			JOptionPane.showMessageDialog(this, msg, title,
					JOptionPane.ERROR_MESSAGE);
		}
		return bRet;
	}

	public void showMe() {
		// The dialog was created as modal, so setVisible blocks until dispose, and isOkPressed can
		// be read directly afterwards.
		this.setLocationRelativeTo(this.getParent());
		this.setVisible(true);
	}

	/**
	 * Converts between absolute sizes and percentages for whichever field fired. Events are
	 * ignored unless the custom option is selected, and a field whose value fails validation
	 * updates nothing.
	 */
	private class UpdateEventHandler implements ActionListener {

		@ImplementsInterface
		public void actionPerformed(ActionEvent e) {
			if (!scaleButton.isSelected())
				return;
			boolean sameScale = sameScaleCheckBox.isSelected();

			if (e.getSource() == widthTextField
					&& widthTextField.isValueValid()) {
				// The entered width in points divided by the page width gives the new fraction.
				// For example, 300 pt on a 600 pt page gives 0.5, which is shown as "50.000".
				float width = widthTextField.getValue().toPtValue();
				float newHorScale = width / pageSource.getPageWidth();
				String scale = String.format("%1$2.3f", newHorScale * 100);
				horScaleField.setText(scale);
				// In proportional mode the same percentage text is copied to the vertical field,
				// and the height is recomputed from the page height times the same fraction.
				if (sameScale) {
					verScaleField.setText(scale);
					heightTextField
							.setValue(new UnitValue(pageSource.getPageHeight()
									* newHorScale, UnitEnum.PT)
									.toSysUnitValue());
				}
			} else if (e.getSource() == heightTextField
					&& heightTextField.isValueValid()) {
				// This mirrors the width case: the entered height in points divided by the page
				// height gives the vertical fraction.
				float height = heightTextField.getValue().toPtValue();
				float newVerScale = height / pageSource.getPageHeight();
				String scale = String.format("%1$2.3f", newVerScale * 100);
				verScaleField.setText(scale);
				if (sameScale) {
					horScaleField.setText(scale);
					widthTextField.setValue(new UnitValue(pageSource
							.getPageWidth() * newVerScale, UnitEnum.PT)
							.toSysUnitValue());
				}
			} else if (e.getSource() == horScaleField
					&& horScaleField.doValidate()) {
				// The percentage divided by 100, times the page width, gives the new width. For
				// example, 150% of a 400 pt page is 600 pt, shown in the system unit.
				float newHorScale = horScaleField.getFloatValue() / 100;
				float width = pageSource.getPageWidth() * newHorScale;
				widthTextField.setValue(new UnitValue(width, UnitEnum.PT)
						.toSysUnitValue());
				if (sameScale) {
					float height = pageSource.getPageHeight() * newHorScale;
					heightTextField.setValue(new UnitValue(height, UnitEnum.PT)
							.toSysUnitValue());
					// The raw percentage is copied to the vertical field, so both axes carry the
					// same value.
					verScaleField.setFloatValue(horScaleField.getFloatValue());
				}
			} else if (e.getSource() == verScaleField
					&& verScaleField.doValidate()) {
				// This mirrors the horizontal case: percentage divided by 100, times the page
				// height, gives the new height.
				float newVerScale = verScaleField.getFloatValue() / 100;
				float height = pageSource.getPageHeight() * newVerScale;
				heightTextField.setValue(new UnitValue(height, UnitEnum.PT)
						.toSysUnitValue());
				if (sameScale) {
					float width = pageSource.getPageWidth() * newVerScale;
					widthTextField.setValue(new UnitValue(width, UnitEnum.PT)
							.toSysUnitValue());
					horScaleField.setFloatValue(verScaleField.getFloatValue());
				}
			}
		}
	}
}
