/*
 * Builds the tabbed parameter editor for this trap type and moves settings between it and a
 * FounderTrapParamData. The superclass constructor must already have built the content pane,
 * because initUI and regListeners both use tabbedPane right after it. The trap proxy is created
 * last, over this view and a fresh data object. Loading and saving fan out to the five tab panes,
 * each of which reads or writes its own fields of the same data object. Validation runs for one
 * tab when the user leaves it, and for all tabs in checkParam.
 */
package com.galvovex.elecroc.jtp.foundertrap.param;

import com.galvovex.elecroc.common.constant.JTPTypeIcons;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.jtp.JtpConfigInfo;
import com.galvovex.elecroc.jtp.jtpparam.DefaultJtpParamProxy;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;
import com.galvovex.elecroc.model.control.ICheckableParam;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IParamUI;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.painter.JtpParamViewHeaderPane;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FounderTrap extends JtpParamView implements IParamUI, ICheckableParam {
	/**
	 * These pane fields are set from createContentPane during the superclass constructor. They
	 * have no initializers, so Java does not overwrite them after super() returns; adding an
	 * initializer such as "= null" would wipe them.
	 */
	private JTabbedPane tabbedPane;
	private GeneralPanel generPane;
	private ColorPane colorPane;
	private TrapRulePane trapRulePane;
	private SmallObjectPane smallObjectPane;
	private GeometryPane geometryPane;
	private DefaultJtpParamProxy trapProxy;
	// 上一次选中的页签,在Tab的改变监听器中使用
	private Integer lastSelect = 0;

	// ---------------------------------------------------------------------------
	// 构造函数
	public FounderTrap(JtpConfigInfo classInfo) {
		super(classInfo);// 调用JtpParamView构造函数,在里面初始化了UI

		initUI();
		regListeners();
		trapProxy = new DefaultJtpParamProxy(this, new FounderTrapParamData());
	}

	@Override
	protected JComponent createContentPane() {
		tabbedPane = ControlUtil.createJtpParamDlgTabbedPane();

		trapRulePane = new TrapRulePane();
		String tabName = param.getString("founderTrap.tag.rules", "Trap Rules");
		tabbedPane.addTab(tabName, trapRulePane);

		geometryPane = new GeometryPane();
		tabName = param.getString("founderTrap.tag.geometry", "Geometry");
		tabbedPane.addTab(tabName, geometryPane);

		smallObjectPane = new SmallObjectPane();
		tabName = param.getString("founderTrap.tag.smallObject", "Small Object");
		tabbedPane.addTab(tabName, smallObjectPane);

		colorPane = new ColorPane();

		tabName = param.getString("founderTrap.colorPane.inkpanel.title", "Color");
		tabbedPane.addTab(tabName, colorPane);
		// The color pane gets tab-change events too, in addition to the validating listener added
		// in regListeners.
		tabbedPane.addChangeListener(colorPane);

		generPane = new GeneralPanel();
		// This label comes from the resource bundle with no fallback text, unlike the other tabs.
		tabbedPane.addTab(param.getResourceString("word.others"), generPane);

		return tabbedPane;
	}

	@Override
	public JtpParamProxy getJTPProxy() {
		return trapProxy;
	}

	public DefaultJtpParamProxy getNormalizerProxy() {
		return trapProxy;
	}

	@Override
	protected JPanel createTitlePane() {
		return new JtpParamViewHeaderPane(param.getResourceString("foundertrap.title"),
				JTPTypeIcons.getMiddleIcon(jtpType, true));
	}

	private void initUI() {
		// skin models
		UIUtil.setAllTransparent(tabbedPane);
	}

	// ---------------------------------------------------------------------------
	/**
	 * 显示编辑对话框
	 */
	@Override
	public void showEditDialog() {
		if (editDialog == null) {
			// "Founder Trap Param Setting"
			initEditDialog(param.getString("foundertrap.title", "方正陷印参数设置"));
		}

		// Choosing tab 0 fires the change listener when another tab was selected, so the tab last
		// shown is checked first.
		this.tabbedPane.setSelectedIndex(0);// 永远默认为第一个页签
		editDialog.setContentPane(this);

		// The size is fixed at 720x530 and resizing is turned off, so the layout is centered once
		// before the dialog is shown.
		editDialog.setSize(720, 530);
		centerWindow(editDialog);
		editDialog.setResizable(false);

		editDialog.setVisible(true);

	}

	@Override
	public void getParamDataFromUI(IParamData paramData) {
		// Each pane casts paramData to FounderTrapParamData, so any other IParamData type fails
		// here.
		generPane.getParamDataFromUI(paramData);
		colorPane.getParamDataFromUI(paramData);
		trapRulePane.getParamDataFromUI(paramData);
		geometryPane.getParamDataFromUI(paramData);
		smallObjectPane.getParamDataFromUI(paramData);
	}

	@Override
	public void regListeners() {
		// tab页签点击事件，和状态切换事件，用于面板对参数的检查，如果参数不正确，切换回上一个页面
		this.tabbedPane.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				if (lastSelect == null) {
					return;
				}

				// The container children follow tab order because each addTab added exactly one
				// pane, so lastSelect works as a tab index.
				Component c = tabbedPane.getComponent(lastSelect);
				if (c instanceof ICheckableParam) {
					if (!((ICheckableParam) c).checkParam()) {
						// 转换到上一个页面，因为他检查为错误。
						tabbedPane.removeChangeListener(this);// 删除该监听
						tabbedPane.setSelectedIndex(lastSelect);
						tabbedPane.addChangeListener(this);// 增加该监听

						return;
					} else {
						// Only a passing check records the new tab, so a rejected switch leaves
						// lastSelect on the invalid tab.
						lastSelect = tabbedPane.getSelectedIndex();
					}
				}

			}
		});

	}

	@Override
	public void removeListeners() {

	}

	@Override
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		generPane.setParamDataToUI(paramData, properties);
		colorPane.setParamDataToUI(paramData, properties);
		trapRulePane.setParamDataToUI(paramData, properties);
		geometryPane.setParamDataToUI(paramData, properties);
		smallObjectPane.setParamDataToUI(paramData, properties);
	}

	@Override
	public boolean checkParam() {
		// 检查参数
		int len = this.tabbedPane.getComponentCount();
		for (int i = 0; i < len; i++) {
			// Every tab must implement ICheckableParam, or this cast throws. The check stops at
			// the first failing tab and selects it, so later tabs are not checked.
			ICheckableParam checkableParam = (ICheckableParam) this.tabbedPane.getComponentAt(i);
			if (!checkableParam.checkParam()) {
				this.tabbedPane.setSelectedIndex(i);
				return false;
			}
		}
		return true;
	}

}
