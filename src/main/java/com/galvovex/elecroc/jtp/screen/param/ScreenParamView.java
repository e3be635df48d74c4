/*
 * Builds the tabbed editing dialog for screening job parameters and sends parameter transfer,
 * listener handling and validation on to its panels. createContentPane creates the
 * ScreenParamProxy first and hands it to the screen and color-management panels, then adds five
 * tabs. The spot rule panel is attached to the screen panel rather than given its own tab. Filling
 * the UI detaches every panel's listeners, pushes data into each panel, then reattaches them,
 * while reading back casts the data to OutputParamData to reach the mark parameters. The proxy
 * calls back into this view through the panel getters when the color mode changes.
 */
package com.galvovex.elecroc.jtp.screen.param;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.constant.JTPTypeIcons;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.jtp.JtpConfigInfo;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;
import com.galvovex.elecroc.jtp.jtpparam.outputjtp.OutputParamData;
import com.galvovex.elecroc.jtp.screen.param.rip.ScreenPane;
import com.galvovex.elecroc.model.control.ICheckableParam;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IParamUI;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.output.mark.MarkParamPane;
import com.galvovex.elecroc.model.output.mark.MarkParameter;
import com.galvovex.painter.JtpParamViewHeaderPane;

import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class ScreenParamView extends JtpParamView implements IParamUI,
		ICheckableParam
{
	private JPanel headPane;
	private ScreenPane screenPane;
	private RipPane ripPanel;
	private InkPanel inkPanel;
	private MarkParamPane markPane;
	private SpotRulePanel spotRulePanel;
	private ColorManagePanel colorManagePanel;
	private JTabbedPane tabbedPane;
	/**
	 * Created in createContentPane and null before that runs; getJTPProxy returns it.
	 */
	private ScreenParamProxy tiffProxy;

	public ScreenParamView(JtpConfigInfo classInfo)
	{
		super(classInfo);

		// tabbedPane is assigned only in createContentPane, so that method must have run by this
		// point.
		UIUtil.setAllTransparent(tabbedPane);

	}

	/**
	 * Returns screenPane, the screen tab, whose curve control the proxy uses on a color-mode
	 * change.
	 */
	public ScreenPane getRipPanel()
	{
		return screenPane;
	}

	/**
	 * Returns ripPanel, the second tab.
	 */
	public RipPane getDevicePanel()
	{
		return ripPanel;
	}

	public InkPanel getOutputPanel()
	{
		return inkPanel;
	}

	public ColorManagePanel getColManagePanel()
	{
		return colorManagePanel;
	}

	protected JComponent createContentPane()
	{
		Locale locale = param.getLocale();
		// 创建逻辑处理

		tiffProxy = new ScreenParamProxy(this);
		// 创建参数操作面板
		screenPane = new ScreenPane(tiffProxy, locale);
		ripPanel = new RipPane(locale);// 输出参数面板
		inkPanel = new InkPanel();
		markPane = new MarkParamPane(new MarkParameter(), true, true, true);// 打印标记面板
		spotRulePanel = new SpotRulePanel(locale);
		colorManagePanel = new ColorManagePanel(tiffProxy, locale);
		// The spot rule panel gets no tab of its own; it is reached through the screen pane but is
		// still filled and read by this view.
		screenPane.SetSpotPanel(spotRulePanel);
		// 标签面板
		tabbedPane = ControlUtil.createJtpParamDlgTabbedPane();
		// The screen tab is added first, so it has index 0, which showEditDialog selects.
		tabbedPane.addTab(param.getResourceString("word.screen"), screenPane);
		tabbedPane.addTab(param.getResourceString("output.ripPanel"), ripPanel);
		tabbedPane.addTab(
				param.getString("output.iccOpPanel", "ICC"),
				colorManagePanel);
		tabbedPane.addTab(param.getString("output.inkInfo", "油墨信息"), inkPanel);

		tabbedPane.addTab(
				param.getResourceString("Markupjtp.MarkupOptionPanel.Title"),
				markPane);
		return tabbedPane;
	}

	protected JPanel createTitlePane()
	{
		// The header is built once and reused on later calls.
		if (headPane == null)
		{
			String title;
			// Type 163 uses its own title key, and all other types share the common screen title.
			if (jtpType == 163)
			{
				title = param.getString("output.screen.rj.paramTitle",
						"电子胶片挂网参数设置");
			}
			else
			{
				title = param.getResourceString("output.screen.paramTitle");
			}
			headPane = new JtpParamViewHeaderPane(title,
					JTPTypeIcons.getMiddleIcon(jtpType, true));
		}
		return headPane;
	}

	public JtpParamProxy getJTPProxy()
	{
		return tiffProxy;
	}

	protected void showEditDialog()
	{
		// The dialog is created only once, so the title chosen here applies only on first
		// creation.
		if (editDialog == null)
		{
			String title = param.getResourceString("output.screen.paramTitle");
			if (jtpType == 163)
			{
				title = param.getString("output.screen.rj.paramTitle",
						"电子胶片挂网参数设置");
			}
			initEditDialog(title);
		}
		tabbedPane.setSelectedIndex(0);
		editDialog.setContentPane(this);
		editDialog.pack();
		// pack runs first, then this fixed size overrides the packed size.
		editDialog.setSize(696, 686);
		editDialog.setResizable(false);
		centerWindow(editDialog);
		editDialog.setVisible(true);

	}

	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramData)
	{
		screenPane.getParamDataFromUI(paramData);
		ripPanel.getParamDataFromUI(paramData);
		inkPanel.getParamDataFromUI(paramData);
		spotRulePanel.getParamDataFromUI(paramData);
		// paramData must be an OutputParamData, or this cast throws ClassCastException.
		MarkParameter mp = ((OutputParamData) paramData).getMarkParameter();
		markPane.getParamDataFromUI(mp);
		colorManagePanel.getParamDataFromUI(paramData);
	}

	protected void setDefaultUI()
	{
		screenPane.setDefaultUI();
	}

	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData, IProperties properties)
	{
		// Listeners are off while the panels are filled and registered again afterwards, so
		// filling happens with no panel listeners attached.
		removeListeners();
		screenPane.setParamDataToUI(paramData, properties);
		ripPanel.setParamDataToUI(paramData, properties);
		inkPanel.setParamDataToUI(paramData, properties);
		spotRulePanel.setParamDataToUI(paramData, properties);
		MarkParameter mp = ((OutputParamData) paramData).getMarkParameter();
		markPane.setParamDataToUI(mp, properties);
		colorManagePanel.setParamDataToUI(paramData, properties);
		regListeners();
	}

	@ImplementsInterface
	public void regListeners()
	{
		screenPane.regListeners();
		ripPanel.regListeners();
		inkPanel.regListeners();
		markPane.regListeners();
		spotRulePanel.regListeners();
		colorManagePanel.regListeners();
	}

	@ImplementsInterface
	public void removeListeners()
	{
		screenPane.removeListeners();
		ripPanel.removeListeners();
		inkPanel.removeListeners();
		markPane.removeListeners();
		spotRulePanel.removeListeners();
		colorManagePanel.removeListeners();
	}

	public boolean checkParam()
	{
		// The checks stop at the first failing panel, and the ink and spot rule panels are not
		// consulted.
		if (screenPane.checkParam() && ripPanel.checkParam()
				&& markPane.checkParam() && colorManagePanel.checkParam())
		{
			return true;
		}
		else
		{
			return false;
		}
	}
}
