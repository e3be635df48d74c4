/*
 * Builds and drives the tabbed parameter editor for a proof node. createContentPane creates the
 * ProofParamProxy and the colour, device, comment and (for jtpType 164) mark tabs.
 * loadJTPParamData copies the node's identifiers and asks the proxy to load data, and
 * showEditDialog then opens the dialog sized for the type. setParamDataToUI pushes a
 * ProofParamData into every pane with listeners detached, first rebuilding an optional Advanced
 * tab that depends on the device type. getParamDataFromUI and checkParam read and validate the
 * panes in a fixed order, and the set/reset colour-correction methods fan one event out to the
 * colour, device and advanced panes.
 */
package com.galvovex.elecroc.jtp.proof;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.constant.JTPTypeIcons;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.jtp.JtpConfigInfo;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;
import com.galvovex.elecroc.jtp.jtpparam.outputjtp.OutputParamData;
import com.galvovex.elecroc.jtp.proof.advanced.Canon2ParamCtrl;
import com.galvovex.elecroc.jtp.proof.advanced.EpsonParamCtrl;
import com.galvovex.elecroc.jtp.proof.advanced.Hp3ParamCtrl;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IParamUI;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.jtp.node.JtpNodeInfo;
import com.galvovex.elecroc.model.output.ProofDeviceType;
import com.galvovex.elecroc.model.output.mark.MarkParamPane;
import com.galvovex.elecroc.model.output.mark.MarkParameter;
import com.galvovex.painter.JtpParamViewHeaderPane;

import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * 类名称：ProofParamView<br>
 * 类描述：打样 参数编辑界面（包含色彩校正UI和打样设备UI）
 */
public class ProofParamView extends JtpParamView implements IParamUI {
	/**
	 * Created in createContentPane, so getJTPProxy and loadJTPParamData depend on the content pane
	 * having been built first.
	 */
	private ProofParamProxy proxy;

	// 参数页签面板
	private JTabbedPane tabbedPane;
	// 色彩管理面板
	private ColorManagePane colorManagePane;
	// 打样设备参数面板
	private DevicePane devicePane;
	/**
	 * Always created, read and validated, but only shown as a tab when jtpType is 164.
	 */
	private MarkParamPane markPane;
	// 注释面板
	private CommentPane commentPane;
	// 高级参数面板
	private AdvancedPane advancedPane;
	// 设备类型
	private ProofDeviceType deviceType = ProofDeviceType.None;
	private static SystemParam param = SystemParam.getInstance();

	/**
	 * Node name set by loadJTPParamData and appended after a hyphen to the dialog title; empty
	 * until a node is loaded.
	 */
	private String jtpName = "";

	public ProofParamView(final JtpConfigInfo classInfo) {
		super(classInfo);
	}

	/**
	 * 该方法用于创建主面板，即{@code editDialog.setContentPane(this)}中的this。
	 * 
	 * @return 主面板。
	 */
	@Override
	protected JComponent createContentPane() {
		// The proxy must exist before the panes below, because each pane receives it in its
		// constructor.
		proxy = new ProofParamProxy(this);
		final Locale locale = param.getLocale();
		// 初始化tab可选项
		colorManagePane = new ColorManagePane(proxy, locale, jtpType);
		devicePane = new DevicePane(proxy, locale, jtpType);
		// Starts from a fresh MarkParameter; the node's own mark values arrive later through
		// setParamDataToUI.
		markPane = new MarkParamPane(new MarkParameter(), false, jtpType == 164);
		commentPane = new CommentPane(proxy, locale, jtpType);

		// Tab order is colour, device, optional mark, then comment; buildAdvancedPane appends the
		// Advanced tab later, so it is always last.
		tabbedPane = ControlUtil.createJtpParamDlgTabbedPane();
		tabbedPane.addTab(param.getResourceString("word.color"), colorManagePane);
		tabbedPane.addTab(param.getResourceString("output.p2.device"), devicePane);
		if (jtpType == 164) {
			tabbedPane.addTab(param.getResourceString("param.mark.mark"), markPane);
			// For type 164 the device pane's smoothing option is hidden.
			devicePane.hideSmooth();
		}
		tabbedPane.addTab(param.getResourceString("proofjtp.ProofCommentPanel.Comment"), commentPane);
		return tabbedPane;
	}

	@Override
	protected JPanel createTitlePane() {
		// The two branches differ only in the title resource key; the icon is the same.
		final boolean isPostRip = jtpType == 165;
		if (isPostRip) {
			return new JtpParamViewHeaderPane(param.getResourceString("proofjtp2.paramTitle"),
					JTPTypeIcons.getMiddleIcon(jtpType, true));
		} else {
			return new JtpParamViewHeaderPane(param.getResourceString("proofjtp.paramTitle"),
					JTPTypeIcons.getMiddleIcon(jtpType, true));
		}
	}

	/**
	 * 函数名称：getJTPProxy <br>
	 * 函数描述：获得JTPProxy(由子类继承);
	 * 
	 * @return
	 */
	@Override
	public JtpParamProxy getJTPProxy() {
		return proxy;
	}

	/**
	 * 加载节点参数并显示<br>
	 * (ProofParamView重写)
	 * @param nodeInfo
	 *            jtp节点信息
	 * @return
	 */
	@Override
	public boolean loadJTPParamData(final JtpNodeInfo nodeInfo) {
		// The base-class fields are filled before the proxy calls below, and setJTPID runs before
		// loadParamData so the load uses this node's jtpID.
		this.nodeInfo = nodeInfo;
		super.jobID = nodeInfo.getJobID();
		super.nodeID = nodeInfo.getNodeID();
		super.jtpType = nodeInfo.getJtpType();
		super.jtpID = nodeInfo.getJtpID();
		super.shareNodeType = nodeInfo.isShareObject();

		jtpName = nodeInfo.getNodeName();
		this.getJTPProxy().setJTPID(jtpID);
		return this.getJTPProxy().loadParamData(jobID, nodeID, jtpType);
	}

	protected void showEditDialog() {
		final boolean isPostRip = jtpType == 165;
		String title = "";
		if (isPostRip) {
			title = param.getResourceString("proofjtp2.paramTitle");
		} else {
			title = param.getResourceString("proofjtp.paramTitle");
		}
		title = title + "-" + jtpName;

		// The dialog is built once and reused; later calls only retitle, resize and show it again.
		if (editDialog == null) {
			// 如果修改对话框没有初始化，则初始化
			initEditDialog(title);
		}
		editDialog.setTitle(title);
		// Each opening returns to the first tab, the colour pane.
		tabbedPane.setSelectedIndex(0);

		editDialog.setContentPane(this);

		// 根据打样类型和覆膜打样增加对话框高度
		int dh = 0;
		// The height grows by 25 pixels for each condition: a coated type-164 node opens at
		// 696×700, while a plain node of another type opens at 696×650.
		if (164 == jtpType) {
			dh = 25;
		}
		if (proxy.isCoatedProof(jtpType)) {
			dh = dh + 25;
		}
		editDialog.setSize(696, 650 + dh);
		centerWindow(editDialog);
		editDialog.setResizable(false);
		editDialog.setVisible(true);
	}

	/**
	 * 参数校验,色彩校正参数校验由ColorManagePane<br>
	 * 的checkColorParam方法处理
	 * 
	 * @return
	 */
	boolean checkParam() {
		// Validation stops at the first failure, in this order: colour parameters, black
		// resolution, device, Advanced (if present), mark; the comment pane is not checked.
		boolean b1 = colorManagePane.checkColorParam();
		if (!b1) {
			return false;
		}
		b1 = colorManagePane.checkBlackRes();
		if (!b1) {
			return false;
		}

		boolean b2 = devicePane.checkParam();
		if (!b2) {
			return false;
		}

		if (advancedPane != null) {
			if (!advancedPane.checkParam()) {
				return false;
			}
		}

		if (!markPane.checkParam()) {
			return false;
		}

		return true;
	}

	/**
	 * 获取界面传回的数据,更新对应的数据模型
	 */
	@ImplementsInterface
	public void getParamDataFromUI(final IParamData paramData) {

		// The colour and Advanced panes also receive the cached ProofProperties. paramData must be
		// an OutputParamData, because the mark parameters are taken from it by a cast.
		final ProofProperties prop = proxy.getProperties();
		colorManagePane.getParamDataFromUI(paramData, prop);
		devicePane.getParamDataFromUI(paramData);
		// 注释信息模块——模型更新
		commentPane.getParamDataFromUI(paramData);

		// 标记信息模块——模型更新
		final MarkParameter mp = ((OutputParamData) paramData).getMarkParameter();
		markPane.getParamDataFromUI(mp);

		if (advancedPane != null) {
			advancedPane.getParamDataFromUI(paramData, prop);
		}
	}

	/**
	 * 使用传入数据模型的数据对界面进行绑定
	 * 
	 * @param paramData
	 * @param properties
	 */
	@ImplementsInterface
	public void setParamDataToUI(final IParamData paramData, final IProperties properties) {
		final ProofParamData pd = (ProofParamData) paramData;
		// 1.更新设备类型，并生成advancedPane面板
		deviceType = pd.getDeviceType();
		// The Advanced pane is rebuilt for the new device type before any pane is filled, so step
		// 4 fills the right pane. Listeners are then detached so that filling the controls does
		// not fire their change handlers.
		buildAdvancedPane(deviceType);
		// 移除监听
		removeListeners();

		// 2.注释信息模块的界面更新
		commentPane.setParamDataToUI(paramData, properties);

		// 3.标记信息模块的界面更新
		final MarkParameter mp = pd.getMarkParameter();
		markPane.setParamDataToUI(mp, properties);

		// 4.advancedPane界面更新
		if (advancedPane != null && tabbedPane.indexOfComponent(advancedPane) != -1) {
			// Filled only when the pane exists and is currently one of the tabs.
			advancedPane.setParamDataToUI(pd, properties);
		}

		// 5.更新devicePane组件、界面
		devicePane.setParamDataToUI(pd, properties);
		// 6.更新colorManagePane组件、界面
		colorManagePane.setParamDataToUI(pd, properties);

		// 回添监听
		regListeners();
	}

	/**
	 * 生成参数面板，Advanced
	 * 
	 * @param deviceType
	 *            设备类型{EPSON..Win}
	 */
	private void buildAdvancedPane(final ProofDeviceType deviceType) {
		// There are three cases: None or Winprint drops the Advanced tab; the same type as the
		// current pane reuses it and re-adds its tab if it is missing; any other type replaces it
		// with a new pane for that type.
		if (deviceType == ProofDeviceType.None || deviceType == ProofDeviceType.Winprint) {
			tabbedPane.remove(advancedPane);
			advancedPane = null;
		} else if (advancedPane != null && advancedPane.getDeviceType() == deviceType) {
			if (tabbedPane.indexOfComponent(advancedPane) == -1) {
				tabbedPane.addTab(param.getResourceString("word.advanced"), advancedPane);
			}
		} else {
			tabbedPane.remove(advancedPane);
			advancedPane = new AdvancedPane(param.getLocale(), deviceType);
			tabbedPane.addTab(param.getResourceString("word.advanced"), advancedPane);
		}

		// Reapplied after the tab set may have changed, so a newly added tab also becomes
		// transparent.
		UIUtil.setAllTransparent(tabbedPane);
	}

	/**
	 * 选中色彩校正后，配置界面组件的状态。
	 * 
	 * @param iniFile
	 *            .ini文件内容
	 * @param corName
	 *            色彩校正类型名称
	 */
	public void setColorCorrection(final INIFileAccessor iniFile, final String corName) {
		colorManagePane.setColorCorrection(iniFile, corName);

		// A Winprint device does not take the correction's INI values.
		if (deviceType != ProofDeviceType.Winprint) {
			devicePane.setColorCorrection(iniFile);
		}

		if (advancedPane != null) {
			advancedPane.setColorCorrection(iniFile);
		}

	}

	/**
	 * 打开lut时，配置ScreenParamCtrl相关参数
	 * @param colorSetIniFile 打开的lut文件，即.cst文件
	 * @param tempIniFile   色彩配置临时文件
	 */
	public void setColorCorrection(final INIFileAccessor colorSetIniFile, final INIFileAccessor tempIniFile) {
		// This overload, used when a colour-set file is opened, updates only the colour and device
		// panes and leaves the Advanced pane alone.
		colorManagePane.setColorCorrection(colorSetIniFile, tempIniFile, jtpType);
		devicePane.setColorCorrectionTemp(colorSetIniFile, jtpType);

	}

	public void resetColorCorrection() {
		// The reset uses the parameter data and properties currently held by the proxy.
		final ProofParamData pd = (ProofParamData) proxy.getJTPParam();
		final ProofProperties prop = proxy.getProperties();
		colorManagePane.resetColorCorrection(pd, prop);
		devicePane.resetColorCorrection(pd, prop);
		if (advancedPane != null) {
			advancedPane.resetColorCorrection(pd, prop);
		}
	}

	/**
	 * 根据“分辨率”更新高级参数下拉框的选项
	 * 
	 * @param resolution
	 *            分辨率
	 * @param name
	 *            要修改的下拉框名称
	 */
	public void setAdvancedParamByResolution(final String resolution, final String name) {
		// Precondition: the Advanced pane exists and its second delegate is an Hp3ParamCtrl;
		// otherwise the cast cannot succeed.
		final Hp3ParamCtrl hp3ctrl = (Hp3ParamCtrl) advancedPane.getDelegate2();
		hp3ctrl.setAdvancedParamByResolution(resolution, name);
	}

	/**
	 * 根据“覆膜保护”模式，决定色彩校正下色彩校正方式的下拉框内容
	 * 
	 * @param coated
	 *            是否覆膜
	 */
	public void setCorrectionByCoatedProof(final int coated) {
		colorManagePane.filterCorrectionByCoatedProof(coated);
		// Precondition: the Advanced pane's second delegate is an EpsonParamCtrl, as the cast
		// requires.
		final EpsonParamCtrl ctrl = (EpsonParamCtrl) advancedPane.getDelegate2();
		ctrl.resetMediaTypeByCoated(coated);
	}

	public void resetMediaType() {
		// Requires a Canon2ParamCtrl delegate; the paper-type list is rebuilt from the device
		// pane's X resolution.
		final Canon2ParamCtrl canon2ctrl = (Canon2ParamCtrl) advancedPane.getDelegate2();
		canon2ctrl.resetPaperTypeBoxd(devicePane.getRes_x());
	}

	@Override
	@ImplementsInterface
	public void regListeners() {
		// Registers listeners on the same panes that removeListeners detaches, so the two calls
		// stay paired.
		colorManagePane.regListeners();
		devicePane.regListeners();
		markPane.regListeners();
		commentPane.regListeners();
		if (advancedPane != null) {
			advancedPane.regListeners();
		}
	}

	@Override
	@ImplementsInterface
	public void removeListeners() {
		colorManagePane.removeListeners();
		devicePane.removeListeners();
		markPane.removeListeners();
		commentPane.removeListeners();
		if (advancedPane != null) {
			advancedPane.removeListeners();
		}
	}

	public void setColModeNum(final int num) {
		// Only an HP3 device forwards the number, as the media pass count, to the Advanced
		// delegate; other device types ignore it.
		if (deviceType == ProofDeviceType.HP3) {
			advancedPane.getDelegate().setMediaPass(num);
		}
	}
	
	public void setColorMode(IParamData paramData,Object newModel){
		colorManagePane.setColorMode(paramData, newModel);
	}
}
