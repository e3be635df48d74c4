/*
 * Adds a TIFF preview entry and an ink percentage histogram entry to the resource view's popup
 * menu. extendsPopupMenu builds the two items and wires them to dotPreview and showInkHistogram,
 * createPopupMenu appends them, and setInputContextMenuState enables both only when the active
 * container has a selection. Both actions take the selection from the input container and stop
 * when it does not come from one source.
 */
package com.galvovex.elecroc.jtp.inksetting.res;

import com.galvovex.elecroc.jtp.resview.InputDotJobResView;
import com.galvovex.elecroc.module.inkhistogram.InkHistogramFrame;
import com.galvovex.elecroc.module.tiffpreview.TiffPreviewFrame;
import com.galvovex.elecroc.resource.DotJobResource;
import com.galvovex.elecroc.resource.DotJobResourceGroup;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.view.DotPageJobResource;
import com.galvovex.elecroc.resource.view.ResourceTree;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

public class CIPGeneratorResView extends InputDotJobResView {
	/**
	 * Built in extendsPopupMenu and added in createPopupMenu; the preview entry uses the inherited
	 * dotMenuItem field instead.
	 */
	private JMenuItem inkHistogramMenuItem;
	
	public CIPGeneratorResView(ResourceViewContext ctx) {
		super(ctx);
	}
	
	@Override
	public void initComponent() {
		super.initComponent();
	}
	
	@Override
	protected void extendsPopupMenu() {
		super.extendsPopupMenu();
		
		//预览TIFF
		dotMenuItem = new JMenuItem(param.getResourceString("resource.tiff.preview"));
		dotMenuItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				dotPreview();
			}});

		//网点百分比直方图
		inkHistogramMenuItem = new JMenuItem(param.getResourceString("resource.tiff.inkInstogram"));
		inkHistogramMenuItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				showInkHistogram();
			}});
	}

	@Override
	protected void createPopupMenu() {
		super.createPopupMenu();
		
		// Relies on extendsPopupMenu having built both items before this runs.
		popupMenu.add(dotMenuItem);
		popupMenu.add(inkHistogramMenuItem);
	}

	private void dotPreview() {
		if (selJobResource != null) {
			// Only a dot or dot-page resource opens a preview; any other selection does nothing.
			if (selJobResource instanceof DotJobResource || 
					selJobResource instanceof DotPageJobResource) {
				List<JobResource> data = null;
				data = irc.getSelectedResources();

				// A selection from several sources, or a gray plate mixed with other colors, is
				// rejected with an error dialog before any frame is built.
				if (!DotJobResourceGroup.isSameSource(data)) {
					JOptionPane.showMessageDialog(null,
							param.getString("dmp.preview.DifferenceSourceError",
									param.getResourceString("output.screen.tiffPreviewError")), 
									param.getString("message.error", "Error"),
									JOptionPane.ERROR_MESSAGE);
					return;
				}
				if (DotJobResourceGroup.hasGrayAndOther(data)) {
					JOptionPane.showMessageDialog(null,
							param.getResourceString("output.screen.colorPreviewError"),
							param.getString("message.error", "Error"),
							JOptionPane.ERROR_MESSAGE);
					return;
				}

				int jobID = context.getJobID();
				int nodeID = context.getJtpNode().getNodeID();

				// Path and resolution come from the first selected resource only, while the group
				// built from the whole selection supplies the TIFF name and color composite.
				DotJobResource dotRes = (DotJobResource)data.get(0);
				String tiffPath = dotRes.getPath();
				float resolution = dotRes.getResolution();

				DotJobResourceGroup group = DotJobResourceGroup.createDotJobResourceGroup(data);
				TiffPreviewFrame.closeTiffPreviewFrames();
				TiffPreviewFrame tiffPrevFrame = new TiffPreviewFrame(jobID, nodeID, group.getTiffName(), tiffPath, resolution, group
						.getRealColorComposite());
				tiffPrevFrame.setVisible(true);
			}
		}
	}

	private void showInkHistogram() {
		if (selJobResource == null)
			return;

		List<JobResource> data = irc.getSelectedResources();

		// Unlike the preview, a selection from several sources is dropped here with no dialog.
		if (!DotJobResourceGroup.isSameSource(data)) {
			return;
		}
		InkHistogramFrame.closeOtherInkHistogramFrame();

		// irc is cast to ResourceTree to find the parent node of the first selected resource,
		// which is passed along with the whole selection.
		InkHistogramFrame ihf = new InkHistogramFrame(data, ((ResourceTree)irc).getParentNode(data.get(0)));

		String title = param.getString("output.screen.inkHistogramTitle", "网点百分比直方图")
				+ " - " + ((DotJobResource) data.get(0)).getTiffName();
		ihf.setTitle(title);
		ihf.setVisible(true);
		ihf.setSelectRow(0);
	}
	
	@Override
	protected void setInputContextMenuState() {
		super.setInputContextMenuState();

		// Follows whichever container is active: the input container's selection when
		// inInputContainer is set, otherwise the output container's.
		boolean b = inInputContainer ? irc.getSelectedResources().size() > 0 : orc.getSelectedResources().size() > 0;
		//预览
		dotMenuItem.setEnabled(b);
		//直方图
		inkHistogramMenuItem.setEnabled(b);
	}
}
