/*
 * Opens the output-curve management pane in a frame of its own and keeps a single shared instance,
 * created on first request.
 */
package com.galvovex.elecroc.manager.curvetools;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.manager.ManagerFactory;
import com.galvovex.elecroc.manager.ManagerType;

import java.awt.BorderLayout;

import javax.swing.JFrame;

/**
 * 曲线工具窗口：在单独的窗口中打开输出曲线管理面板。只有一个实例。
 */
public class CurveToolFrame extends JFrame {
	private static CurveToolFrame instance;

	private CurveToolFrame() {
		super(SystemParam.getInstance().getString("curvetools.title", "Curve Tools"));
		setIconImage(ResourceLoader.getImage("/images/framework/mainframe.gif"));
		// Closing only hides the frame, so getInstance returns the same window with its pane
		// intact.
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(ManagerFactory.getInstance().createManagePane(ManagerType.Output_Curve), BorderLayout.CENTER);
	}

	/**
	 * Synchronized, so two threads asking at the same time still create only one frame.
	 */
	public static synchronized CurveToolFrame getInstance() {
		if (instance == null) {
			instance = new CurveToolFrame();
		}
		return instance;
	}
}
