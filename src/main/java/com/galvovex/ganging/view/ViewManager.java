/*
 * Builds the vertical dock bar of the main window, adding one entry per view type only when the
 * licence checks allow it. Each entry is a LazyLoadDockable that asks getView for its component,
 * so a view is built the first time the dock needs it and then reused from viewMap. The inherited
 * button bar is wrapped in buttonBarContainer with a top strut and a separate toolbar holding a
 * MoreButton. showView and hideView find an entry by view type and go through the overridden show
 * and hide, which keep currentViewType in step. getDockIcon picks an image file for Chinese and an
 * icon built from vertical text for other languages.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.CompoundIcon;
import com.galvovex.common.LanguageEnum;
import com.galvovex.common.components.MoreButton;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.ganging.common.VerticalTextIcon;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.service.LicenceService;
import com.galvovex.ganging.service.PreferencesService;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.view.dock.DockPane;
import com.galvovex.ganging.view.dock.Dockable;
import com.galvovex.ganging.view.model.ViewTypeEnum;

import java.awt.BorderLayout;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * 主窗口的垂直可停靠面板管理器，根据授权加载不同的Docks。
 * 
 */
public class ViewManager extends DockPane {
	private static final long serialVersionUID = -3899439981458750951L;
	/**
	 * Used only by getDockIcon for non-Chinese languages, where it is combined with the vertical
	 * text of the view name.
	 */
	private static final Icon DEFAULT_ICON = ResourceLoader.getImageIcon("/images/ganging/view/default_icon.png");

	/** 缓存的View组件 */
	private HashMap<ViewTypeEnum, JComponent> viewMap = new HashMap<ViewTypeEnum, JComponent>();

	/** 当前显示的View类型 */
	private ViewTypeEnum currentViewType = ViewTypeEnum.Page;

	/** 拼版应用的运行环境 */
	private GangingContext gangingContext;

	/** 视图类面板按钮窗口 */
	private JPanel buttonBarContainer;

	/**
	 * 构造函数。
	 * 
	 * @param gangingContext
	 *            拼版应用的运行环境
	 */
	public ViewManager(GangingContext gangingContext) {
		this.gangingContext = gangingContext;

		// The cast requires the inherited button bar to be a JToolBar; the MoreButton is given
		// that same toolbar.
		JToolBar toolbar = (JToolBar) getButtonBar();
		JToolBar moreToolbar = new JToolBar();
		moreToolbar.setRollover(true);
		moreToolbar.setFloatable(false);
		MoreButton moreButton = new MoreButton(toolbar);
		moreToolbar.add(moreButton);

		// Layout from top to bottom: a 26-pixel strut, the dock toolbar, then the toolbar holding
		// the more button.
		buttonBarContainer = new JPanel(new BorderLayout());
		buttonBarContainer.add(Box.createVerticalStrut(26), BorderLayout.NORTH);
		buttonBarContainer.add(toolbar, BorderLayout.CENTER);
		buttonBarContainer.add(moreToolbar, BorderLayout.SOUTH);
		buttonBarContainer.setBorder(BorderFactory.createEmptyBorder());

		LicenceService licenceService = gangingContext.getServiceFactory().getLicenceService();

		// For impose licences Template is the first entry; for other licences it is added last
		// further down. The two isImpose conditions are opposite, so Template is added at most
		// once.
		if (licenceService.isImpose() && licenceService.validate(LicenceService.TYPE.Template)) {
			addDockable(new LazyLoadDockable(ViewTypeEnum.Template));
		}

		if (licenceService.validate(LicenceService.TYPE.Page)) {
			addDockable(new LazyLoadDockable(ViewTypeEnum.Page));
		}

		if (licenceService.validate(LicenceService.TYPE.PageManage)) {
			addDockable(new LazyLoadDockable(ViewTypeEnum.Page_Optimize));
		}

		if (licenceService.validate(LicenceService.TYPE.PageMatch)) {
			addDockable(new LazyLoadDockable(ViewTypeEnum.Page_Match));
		}

		// Repeats the three checks above so that a separator follows the page group only when at
		// least one of those entries was added.
		if (licenceService.validate(LicenceService.TYPE.Page) || licenceService.validate(LicenceService.TYPE.PageManage)
				|| licenceService.validate(LicenceService.TYPE.PageMatch)) {
			addSeparator();
		}

		if (licenceService.validate(LicenceService.TYPE.Surface)) {
			addDockable(new LazyLoadDockable(ViewTypeEnum.Surface));
			addSeparator();
		}

		// A single ResourceManage licence adds both the Media and the Stock entries.
		if (licenceService.validate(LicenceService.TYPE.ResourceManage)) {
			addDockable(new LazyLoadDockable(ViewTypeEnum.Media));
			addDockable(new LazyLoadDockable(ViewTypeEnum.Stock));
		}

		// 印前标识视图一直显示
		addDockable(new LazyLoadDockable(ViewTypeEnum.Mark));

		// 非印前授权，如果具有拼版模版功能，才显示模版视图
		if (!licenceService.isImpose() && licenceService.validate(LicenceService.TYPE.Template)) {
			addDockable(new LazyLoadDockable(ViewTypeEnum.Template));
		}

		// Called after every dockable has been added.
		customFocusTraversalPolicy();
	}

	/**
	 * 获得垂直停靠图标栏容器。
	 * 
	 * @return 垂直停靠图标栏容器
	 */
	public JPanel getButtonBarContainer() {
		return buttonBarContainer;
	}

	/**
	 * 获得制定视图类型对应的组件。
	 * 
	 * @param viewType
	 *            视图类型
	 * @return 视图类型对应的组件
	 */
	public synchronized JComponent getView(ViewTypeEnum viewType) {
		// Synchronized so that two callers cannot both build a component for the same type. A type
		// with no case here leaves view null, and null is then stored and returned.
		JComponent view = viewMap.get(viewType);
		if (view == null) {
			switch (viewType) {
			case Page:
				view = new InputResourceView(gangingContext);
				break;
			case Surface:
				view = new SurfaceView(gangingContext);
				break;
			case Page_Match:
				view = new MatchResourceView(gangingContext);
				break;
			case Page_Optimize:
				view = new OptimizeResourceView(gangingContext);
				break;
			case Media:
				view = new MediaView(gangingContext);
				break;
			case Stock:
				view = new StockView(gangingContext);
				break;
			case Mark:
				view = new MarkView(gangingContext);
				break;
			case Template:
				view = new TemplateView(gangingContext);
				break;
			}
			viewMap.put(viewType, view);
		}

		return view;
	}

	/**
	 * 显示默认视图。
	 */
	public void showDefaultView() {
		// With an impose licence the default is Template when it is licensed, otherwise Mark,
		// which is always added. Without one it is Page; if Page was not added, showView finds no
		// entry and nothing changes.
		LicenceService licenceService = gangingContext.getServiceFactory().getLicenceService();
		if (licenceService.isImpose()) {
			if (licenceService.validate(LicenceService.TYPE.Template)) {
				showView(ViewTypeEnum.Template);
			} else {
				showView(ViewTypeEnum.Mark);
			}
		} else {
			showView(ViewTypeEnum.Page);
		}
	}

	/**
	 * 显示指定类型的视图。
	 * 
	 * @param viewType
	 *            视图类型
	 */
	public void showView(ViewTypeEnum viewType) {
		// Scans the entries and shows the first one whose type matches, through the overridden
		// show, so currentViewType is updated too. When nothing matches, neither the dock nor
		// currentViewType changes.
		Collection<Dockable> dockables = buttonDockableMap.values();
		for (Iterator<Dockable> iter = dockables.iterator(); iter.hasNext();) {
			Dockable dockable = iter.next();
			if (dockable instanceof LazyLoadDockable && ((LazyLoadDockable) dockable).getViewType() == viewType) {
				show(dockable);
				break;
			}
		}
	}

	/**
	 * 隐藏指定类型的视图。
	 * 
	 * @param viewType
	 *            视图类型
	 */
	public void hideView(ViewTypeEnum viewType) {
		// Same lookup as showView; a match goes through the overridden hide, which sets
		// currentViewType to null.
		Collection<Dockable> dockables = buttonDockableMap.values();
		for (Iterator<Dockable> iter = dockables.iterator(); iter.hasNext();) {
			Dockable dockable = iter.next();
			if (dockable instanceof LazyLoadDockable && ((LazyLoadDockable) dockable).getViewType() == viewType) {
				hide(dockable);
				break;
			}
		}
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////
	// // 以下是从父类到方法覆盖 ////////////////////////////////////////////////////////////////////////////////////////////////
	// //////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * 重载父类对应方法，并对当前显示视图类型进行设置。
	 * 
	 * @see com.galvovex.ganging.view.dock.DockPane#show(com.galvovex.ganging.view.dock.Dockable)
	 */
	@Override
	public void show(Dockable dockable) {
		super.show(dockable);
		// The cast requires every dockable passed here to be a LazyLoadDockable, which holds for
		// all entries this constructor adds.
		currentViewType = ((LazyLoadDockable) dockable).getViewType();
	}

	/**
	 * 重载父类对应方法，并对当前显示视图类型进行设置。
	 * 
	 * @see com.galvovex.ganging.view.dock.DockPane#hide(com.galvovex.ganging.view.dock.Dockable)
	 */
	@Override
	public void hide(Dockable dockable) {
		super.hide(dockable);
		// Cleared no matter which dockable was hidden.
		currentViewType = null;
	}

	/**
	 * 当前显示的视图类型。
	 * 
	 * @return 当前显示的视图类型
	 */
	public ViewTypeEnum getCurrentViewType() {
		return currentViewType;
	}

	/**
	 * 获得相关的服务对象。
	 * 
	 * @return 相关的服务对象
	 */
	public ServiceFactory getServiceFactory() {
		return gangingContext.getServiceFactory();
	}

	/**
	 * 获得指定类型的DockIcon对应的图片。
	 * 
	 * @param viewType
	 *            视图类型
	 * @return 指定类型的DockIcon对应的图片
	 * @see com.galvovex.ganging.view.dock.DockPane#getDockIcon
	 */
	@Override
	protected Icon getDockIcon(ViewTypeEnum viewType) {
		// The language is read from preferences on every call. For example, in Chinese, Page_Match
		// maps to "/images/ganging/view/dock_page_match.png".
		PreferencesService preferenceService = getServiceFactory().getPreferencesService();
		LanguageEnum language = preferenceService.getDefaultLanguage();
		if (LanguageEnum.CHINESE == language) {
			String path = "/images/ganging/view/dock_" + viewType.name().toLowerCase() + ".png";
			return ResourceLoader.getImageIcon(path);
		} else {
			Icon icon = new VerticalTextIcon(viewType.getName(), true);
			return new CompoundIcon(1, new Icon[] { DEFAULT_ICON, icon });
		}
	}

	/**
	 * 内嵌类，用以实现视图的延迟加载。
	 * 
	 */
	class LazyLoadDockable implements Dockable {
		/** 当前组件对应的视图类型 */
		private ViewTypeEnum viewType;

		/**
		 * 构造函数。
		 * 
		 * @param viewType
		 *            当前组件对应的视图类型
		 */
		public LazyLoadDockable(ViewTypeEnum viewType) {
			this.viewType = viewType;
		}

		/**
		 * 获得当前组件对应的视图类型。
		 * 
		 * @return 当前组件对应的视图类型
		 */
		public ViewTypeEnum getViewType() {
			return viewType;
		}

		/**
		 * 重载父类对应方法，委托给ViewManager进行缓存的查找和加载。
		 * 
		 * @see com.galvovex.ganging.view.dock.Dockable#getViewComponent()
		 */
		public JComponent getViewComponent() {
			// Goes through the synchronized getView, so the component is created on first use and
			// the cached instance is returned after that.
			return getView(viewType);
		}

		/**
		 * 重载父类对应方法，委托给视图类型对应方法。
		 * 
		 * @return 视图图标
		 * @see com.galvovex.ganging.view.dock.Dockable#getViewIcon()
		 */
		public Icon getViewIcon() {
			// This icon comes from the view type itself, separate from the dock-bar icon that
			// getDockIcon returns.
			return viewType.getIcon();
		}

		/**
		 * 重载父类对应方法，委托给视图类型对应方法。
		 * 
		 * @return 视图名称
		 * @see com.galvovex.ganging.view.dock.Dockable#getViewName()
		 */
		public String getViewName() {
			return viewType.getName();
		}
	}
}
