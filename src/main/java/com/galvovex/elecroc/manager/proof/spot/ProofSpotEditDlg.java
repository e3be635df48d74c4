/*
 * A modal dialog that creates or edits one ProofSpot. The constructor builds the name row, the
 * mode and gamut row, and a CMYK or LAB chooser picked by the spot's color mode. It then loads the
 * spot into the controls and only after that registers listeners. Handlers write straight into the
 * same ProofSpot object that was passed in, so the caller reads getProofSpot and
 * isOperationAbandoned once the dialog is disposed. A new name is checked against the owning
 * catalog dialog on OK. The curve pane is built lazily the first time the curve button is pressed.
 */
package com.galvovex.elecroc.manager.proof.spot;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.manager.proof.curve.ProofToneEditPane;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IParamUI;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.curve.tone.ToneSamplingValue;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * 打样印色编辑对话框
 * 
 * 
 */
public class ProofSpotEditDlg extends JDialog implements IParamUI {

	/**
	 * The shared SystemParam instance, used here only to look up localized strings with English
	 * fallbacks.
	 */
	private SystemParam param = SystemParam.getInstance();
	// 背景面板
	private JPanel bgPane = new ECGridPanel();
	// 上部 面板
	private JPanel topPane;
	// 印色名称 及其输入框
	private JLabel nameLab;
	/**
	 * Holds the spot name; it is filled and disabled when editing, so only a new spot gets a typed
	 * name.
	 */
	private FilterField nameField;

	// 中央 面板
	private JPanel centerPane;
	// 印色调节面板
	private JPanel colorEditPane;

	// 颜色模式 及其下拉框
	private JLabel colorModeLab;
	/**
	 * Its item texts "CMYK" and "LAB" are compared literally by getColorMode and by the mode
	 * listener, so they must not be localized or reordered.
	 */
	private JComboBox colorModeBox;
	// 颜色范围 及其下拉框
	private JComboBox rangeBox;

	// 曲线版本下拉框
	private JComboBox curveBox;
	// 曲线版本
	private JLabel curveLab;
	// 曲线调节面板
	private JPanel curvePane;

	// LAB 颜色调节器
	private MyLabColorChooser labColorChooser;
	// CMYK 颜色调节器
	private MyCmykColorChooser cmykColorChooser;

	// 显示曲线 按钮
	private JButton showCurveBtn;
	// 隐藏曲线 按钮
	private JButton hideCurveBtn;

	// 曲线编辑面板
	private ProofToneEditPane toneEditPane;

	// 底部 面板
	private JPanel bottomPane;
	// 确定 按钮
	private JButton okBtn;
	// 取消 按钮
	private JButton cancelBtn;

	/**
	 * The object being edited; the choosers are constructed with it and the handlers mutate it
	 * directly.
	 */
	private ProofSpot proofSpot;
	/**
	 * When true, the name is locked and OK skips the name validation and the name and mode
	 * assignment.
	 */
	private boolean isEdit;
	// 操作是否中断
	private boolean isAbandoned;
	// 是否是打样线
	private boolean isProofLine;
	// 是否可编辑曲线
	private boolean enableCurveEdit;

	/**
	 * Kept as the owner so OK can cast it to ProofSpotCatalogEditDlg for the duplicate check, and
	 * so the dialog can re-center on it after resizing.
	 */
	private JDialog owner;

	/**
	 * 打样印色编辑对话框的构造函数
	 * 
	 * @param owner
	 *            对话框的所属者
	 * @param title
	 *            对话框标题
	 * @param spot
	 *            相关的打样印色对象
	 * @param enableCurveEdit
	 *            是否可编辑曲线
	 * @param isEdit
	 *            是否是编辑操作
	 * @param isProofLine
	 *            是否是打样线
	 */
	public ProofSpotEditDlg(JDialog owner, String title, ProofSpot spot,
			boolean enableCurveEdit, boolean isEdit, boolean isProofLine) {
		// Modal, so the caller's setVisible(true) blocks until one of the handlers calls dispose.
		super(owner, title, true);
		this.owner = owner;
		this.proofSpot = spot;
		this.isEdit = isEdit;
		this.isProofLine = isProofLine;
		this.enableCurveEdit = enableCurveEdit;
		// Order matters: initialize must create every component before setParamDataToUI sets the
		// selections. Listeners come last, so loading the mode selection does not fire the mode
		// handler and rebuild the choosers.
		initialize();
		setParamDataToUI(null, null);
		regListeners();
	}

	/**
	 * initChooserPane must run before colorEditPane is placed into centerPane; the chooser opacity
	 * settings below depend on which chooser it created.
	 */
	private void initialize() {
		initTopPane();
		initChooserPane();
		initBottomPane();

		centerPane = new JPanel(new BorderLayout());
		centerPane.add(colorEditPane, BorderLayout.CENTER);

		bgPane.setLayout(new BorderLayout());
		bgPane.add(topPane, BorderLayout.NORTH);
		bgPane.add(centerPane, BorderLayout.CENTER);
		bgPane.add(bottomPane, BorderLayout.SOUTH);
		UIUtil.setAllTransparent(bgPane);
		getContentPane().add(bgPane);

		// 设置预览块不透明（颜色模式 1 为 CMYK）
		if (proofSpot.getColorMode() == 1) {
			cmykColorChooser.setPreviewLabelOpaque(true);
		} else {
			labColorChooser.setPreviewLabelOpaque(true);
		}
		// A proof line keeps its opacity fixed. The CMYK chooser exists only when the spot's
		// color mode is 1.
		if (isProofLine && cmykColorChooser != null) {
			cmykColorChooser.setOpacityEnable(false);
		}
	}

	private void initTopPane() {
		topPane = new JPanel();
		nameLab = new JLabel(param.getString("proofmngr.spot.spotname",
				"Spot Color Name:"));
		nameField = new FilterField();
		// Editing shows the existing name read-only.
		if (isEdit) {
			nameField.setText(proofSpot.getSpotName());
			nameLab.setEnabled(false);
			nameField.setEnabled(false);
		}
		nameField.setPreferredSize(new Dimension(180, 21));
		topPane.add(nameLab);
		topPane.add(nameField);
	}

	private void initChooserPane() {
		colorEditPane = new JPanel(new BorderLayout());
		// 参数设置面板
		JPanel northPane1 = new JPanel(new GridBagLayout());
		colorModeLab = new JLabel(param.getString("param.color.colorMode",
				"Color Mode"));
		// Index 0 is CMYK (mode 1) and index 1 is LAB (mode 3).
		colorModeBox = new JComboBox(
				new String[] { "CMYK", "LAB" });
		JLabel rangeLab = new JLabel(param.getString("proofmngr.spot.colorrange",
				"Gamut"));
		// Shows localized texts; OK and the mode handler map the selected text back to the
		// constants "Source" or "Device".
		rangeBox = new JComboBox(new String[] { param.getString(
				"proofmngr.spot.source", "Source"), param.getString(
				"proofmngr.spot.device", "Device") });
		// Indexes 0 to 4 map, in the curveBox listener, to "Curve", "Curve_C", "Curve_M",
		// "Curve_Y" and "Curve_K", so this order must match that switch.
		curveBox = new JComboBox(new String[] { "CMYK", "Cyan", "Megetana",
				"Yellow", "Black" });
		curveLab = new JLabel("打样曲线:");

		// 添加组件
		northPane1.add(colorModeLab, new GridBagConstraints(0, 0, 1, 1, 1.0,
				1.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(4, 14, 4, 0), 0, 0));
		northPane1.add(colorModeBox, new GridBagConstraints(1, 0, 1, 1, 1.0,
				1.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(4, 1, 4, 2), 0, 0));
		northPane1.add(rangeLab, new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4,
						1, 4, 2), 0, 0));
		northPane1.add(rangeBox, new GridBagConstraints(3, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4,
						1, 4, 10), 0, 0));
		// Without curve editing, showCurveBtn stays null, which is why later code null-checks it.
		if (enableCurveEdit) {
			showCurveBtn = new MyArrayButton(param.getString(
					"proofmngr.spot.curve", "Curve"),
					3);
			northPane1.add(showCurveBtn, new GridBagConstraints(4, 0, 1, 1,
					1.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
					new Insets(4, 4, 4, 2), 0, 0));
		}
		// 颜色选择器
		if (proofSpot.getColorMode() == 1) {
			cmykColorChooser = new MyCmykColorChooser(proofSpot);
			colorEditPane.add(cmykColorChooser, BorderLayout.CENTER);
		} else {
			labColorChooser = new MyLabColorChooser(proofSpot);
			colorEditPane.add(labColorChooser, BorderLayout.CENTER);
		}
		colorEditPane.add(northPane1, BorderLayout.NORTH);
		// For a proof line, mode, gamut and curve access are all locked.
		if (isProofLine) {
			colorModeLab.setEnabled(false);
			colorModeBox.setEnabled(false);
			rangeLab.setEnabled(false);
			rangeBox.setEnabled(false);
			if (showCurveBtn != null) {
				showCurveBtn.setEnabled(false);
			}
		}
	}

	/**
	 * Called once, from the show-curve handler; because curvePane is non-null afterwards,
	 * hideCurveBtn and its listener are created only once.
	 */
	private void initCurvePane() {
		curvePane = new JPanel(new BorderLayout());
		// 曲线编辑上部面板
		JPanel northPane2 = new JPanel(new FlowLayout(FlowLayout.RIGHT, 20, 5));
		hideCurveBtn = new MyArrayButton(param.getString(
				"proofmngr.spot.hide", "Hide"),
				7);
		// northPane2 uses FlowLayout, which ignores these GridBagConstraints, so the label, combo
		// and button are simply placed right-aligned in the order they are added.
		northPane2.add(curveLab, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.WEST, new Insets(4,
						14, 4, 0), 0, 0));
		northPane2.add(curveBox, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.WEST, new Insets(4,
						14, 4, 0), 0, 0));
		northPane2.add(hideCurveBtn, new GridBagConstraints(2, 0, 1, 1, 1.0,
				1.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(4, 14, 4, 0), 0, 0));
		// 曲线选择器不可见
		curveLab.setVisible(false);
		curveBox.setVisible(false);

		// 曲线设置面板
		ToneSamplingValue sampling = proofSpot
				.getSeperationSamplingValue("Curve");
		toneEditPane = new ProofToneEditPane(sampling, true);

		// 添加组件
		curvePane.add(northPane2, BorderLayout.NORTH);
		curvePane.add(toneEditPane, BorderLayout.CENTER);
		curvePane.setPreferredSize(new Dimension(480, 284));
		UIUtil.setAllTransparent(curvePane);
		// 注册曲线面板事件
		regCurvePaneListener();
	}

	/**
	 * 初始化底部面板的组件
	 */
	private void initBottomPane() {
		bottomPane = new JPanel(new FlowLayout(FlowLayout.CENTER, 25, 10));
		okBtn = new JButton(param.getString("word.ok", "Ok"));
		cancelBtn = new JButton(param.getString("word.cancel", "Cancel"));
		UIUtil.installButtonUI(new JButton[] { okBtn, cancelBtn });
		okBtn.setPreferredSize(new Dimension(80, 25));
		cancelBtn.setPreferredSize(new Dimension(80, 25));
		bottomPane.add(okBtn);
		bottomPane.add(cancelBtn);
	}

	/**
	 * 是否操作放弃
	 * 
	 * @return 是否操作放弃
	 */
	public boolean isOperationAbandoned() {
		return isAbandoned;
	}

	/**
	 * 获取印色对象
	 * 
	 * @return 印色对象
	 */
	public ProofSpot getProofSpot() {
		return proofSpot;
	}

	/**
	 * 注册事件
	 */
	@ImplementsInterface
	public void regListeners() {
		// 确定按钮
		okBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Only a new spot gets its name checked and assigned.
				if (!isEdit)// 新增操作
				{
					// 校验名称
					String str = nameField.getText();
					// An empty or whitespace-only name shows a warning and returns, leaving the
					// dialog open.
					if (str == null || str.trim().length() == 0) {
						String message = param.getString(
								"proofmngr.spot.inputname", "Please input spot color name!");
						String title = param.getString(
								"word.warn", "Warning");
						JOptionPane.showMessageDialog(ProofSpotEditDlg.this,
								message, title, JOptionPane.WARNING_MESSAGE);
						return;
					}
					// The duplicate check asks the owning catalog dialog; a name already there,
					// for example "Red" when "Red" exists, keeps the dialog open.
					if (((ProofSpotCatalogEditDlg) owner)
							.isExistProofSpot(str)) {
						String message = param.getString(
								"proofmngr.spot.spotNameExist", "This spot color name already exists,please input another name!");
						String title = param.getString(
								"word.warn", "Warning");
						JOptionPane.showMessageDialog(ProofSpotEditDlg.this,
								message, title, JOptionPane.WARNING_MESSAGE);
						return;
					}
					proofSpot.setSpotName(str);
					// For a new spot the mode comes from the combo; an edited spot's mode is
					// written by the mode listener instead.
					proofSpot.setColorMode(getColorMode());
				}
				// Maps the localized gamut text back to the stored constant; any text other than
				// the source label becomes "Device".
				String colorRange = rangeBox.getSelectedItem().toString();
				if (colorRange.equals(param.getString("proofmngr.spot.source",
						"Source"))) {
					proofSpot.setColorRange("Source");
				} else {
					proofSpot.setColorRange("Device");

				}
				// OK marks the result as accepted before disposing, which unblocks the modal
				// caller.
				isAbandoned = false;
				dispose();
			}
		});
		// 取消按钮
		cancelBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				isAbandoned = true;
				dispose();
			}
		});
		if (enableCurveEdit) {
			// 显示曲线按钮
			if (showCurveBtn != null) {
				showCurveBtn.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// 使曲线面板可见，并调本身的大小
						if (curvePane == null) {
							// The pane is built lazily, so its sampling is read from the spot when
							// it is first shown.
							initCurvePane();
						}
						// The pane is removed again by the hide handler, so adding it here each
						// time does not duplicate it.
						centerPane.add(curvePane, BorderLayout.EAST);
						hideCurveBtn.setVisible(true);
						showCurveBtn.setVisible(false);
						centerPane.validate();
						// pack grows the dialog to fit the added pane, and the next call
						// re-centers it over the owner.
						pack();
						UIUtil.setCenterLocation(owner, ProofSpotEditDlg.this);
					}
				});
			}
		}
		// Reloads toneEditPane with the sampling for the chosen separation; for example, index 2
		// loads "Curve_M". An index outside 0 to 4 leaves the key as an empty string.
		curveBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String sep = "";
				switch (curveBox.getSelectedIndex()) {
				case 0:
					sep = "Curve";
					break;
				case 1:
					sep = "Curve_C";
					break;
				case 2:
					sep = "Curve_M";
					break;
				case 3:
					sep = "Curve_Y";
					break;
				case 4:
					sep = "Curve_K";
					break;
				}
				ToneSamplingValue sampling = proofSpot
						.getSeperationSamplingValue(sep);
				toneEditPane.setParamDataToUI(sampling, null);
			}
		});

		// Swaps the visible chooser on a mode change. Existing chooser instances are reused, so
		// switching CMYK to LAB and back shows the same CMYK chooser again. The new mode and gamut
		// are written into the spot at once, not on OK.
		colorModeBox.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				String modeStr = colorModeBox.getSelectedItem().toString();
				if (modeStr.equals("CMYK")) {
					if (cmykColorChooser == null) {
						cmykColorChooser = new MyCmykColorChooser(proofSpot);
					}
					// Removes the other chooser only if it is currently in the pane; it may still
					// be null.
					for (Component comp : colorEditPane.getComponents()) {
						if (comp == labColorChooser) {
							colorEditPane.remove(comp);
							break;
						}
					}
					colorEditPane.add(cmykColorChooser, BorderLayout.CENTER);
					// The transparency pass runs first, and the preview label is set opaque
					// afterwards so the swatch stays visible.
					UIUtil.setAllTransparent(colorEditPane);
					cmykColorChooser.setPreviewLabelOpaque(true);
				} else if (modeStr.equals("LAB")) {
					if (labColorChooser == null) {
						labColorChooser = new MyLabColorChooser(proofSpot);
					}
					for (Component comp : colorEditPane.getComponents()) {
						if (comp == cmykColorChooser) {
							colorEditPane.remove(comp);
							break;
						}
					}
					colorEditPane.add(labColorChooser, BorderLayout.CENTER);
					UIUtil.setAllTransparent(colorEditPane);
					labColorChooser.setPreviewLabelOpaque(true);
				}
				// Needed after swapping children so the new chooser is laid out and painted.
				colorEditPane.validate();
				colorEditPane.repaint();
				proofSpot.setColorMode(getColorMode());
				// Like the OK handler, this maps the displayed, possibly localized, gamut text to
				// "Source" or "Device".
				if (rangeBox.getSelectedItem().toString().equals(
						param.getString("proofmngr.spot.source", "Source"))) {
					proofSpot.setColorRange("Source");
				} else {
					proofSpot.setColorRange("Device");
				}
			}
		});

		/**
		 * 注册窗口事件
		 */
		addWindowListener(new WindowAdapter() {
			// Closing the window counts the same as Cancel.
			@Override
			public void windowClosing(WindowEvent e) {
				isAbandoned = true;
				dispose();
			}
		});
	}

	/**
	 * 当前选中的颜色模式：1 为 CMYK，3 为 LAB
	 */
	private int getColorMode() {
		// Any selection other than "CMYK" yields 3, the LAB mode.
		String str = colorModeBox.getSelectedItem().toString();
		if ("CMYK".equals(str)) {
			return 1;
		} else {
			return 3;
		}
	}

	/**
	 * 注册曲线面板事件
	 */
	private void regCurvePaneListener() {

		hideCurveBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// 使曲线面板不可见，并调本身的大小
				centerPane.remove(curvePane);
				showCurveBtn.setVisible(true);
				hideCurveBtn.setVisible(false);
				centerPane.validate();
				pack();
				UIUtil.setCenterLocation(owner, ProofSpotEditDlg.this);

			}
		});

	}

	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData, IProperties prop) {
		// Both arguments are ignored; all values come from proofSpot.
		if (isEdit) {
			nameField.setText(proofSpot.getSpotName());
		}
		// getColorModeStr must return exactly "CMYK" or "LAB"; any other text leaves the
		// non-editable combo's selection unchanged.
		colorModeBox.setSelectedItem(proofSpot.getColorModeStr());
		// Only "Source" selects the source label; any other stored value shows the device label.
		if (proofSpot.getColorRange().equals("Source")) {
			rangeBox.setSelectedItem(param.getString("proofmngr.spot.source",
					"Source"));
		} else {
			rangeBox.setSelectedItem(param.getString("proofmngr.spot.device",
					"Device"));
		}
	}

	/**
	 * Empty: no listeners are ever removed.
	 */
	@ImplementsInterface
	public void removeListeners() {
	}

	/**
	 * Empty: values reach the spot through the OK and mode handlers and the choosers instead.
	 */
	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramData) {
	}
}
