/*
 * Base for local resource views that show a preview image of the selected resource in an
 * ImagePanel next to the input and output resource containers. eventHandler hooks selection
 * changes and mouse releases on whichever containers exist. A selection change previews the first
 * selected resource and marks its side. A mouse release reloads the image from the clicked
 * component only while its own side is unmarked. The two context menu methods set item visibility
 * from the selected resource's type and from licence flags, and DividerPane is a thin strip that
 * drags the split-pane divider.
 */
package com.galvovex.elecroc.jtp.resview;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.model.ImagePanel;
import com.galvovex.elecroc.resource.DefaultJobResource;
import com.galvovex.elecroc.resource.DotJobResourceGroup;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceType;
import com.galvovex.elecroc.resource.JobResourceUtil;
import com.galvovex.elecroc.resource.event.ResourceEventAdapter;
import com.galvovex.elecroc.resource.event.ResourceSelectionEvent;
import com.galvovex.elecroc.resource.view.DotResourceContainer;
import com.galvovex.elecroc.resource.view.PDFResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceList;
import com.galvovex.elecroc.resource.view.ResourceViewContext;
import com.galvovex.elecroc.resource.view.SplitPaneDividerDragEventHandler;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.List;

import javax.swing.JPanel;

/**
 * 本地资源视图基类<br>
 * 此类封装了可预览图像的资源视图<br>
 */
public abstract class PreviewableResView extends BasicLocalResView {
	
	/**
	 * setImage returns early when this is null, but listenPreviewChange uses it directly, so a
	 * subclass must assign it before any selection event fires.
	 */
	protected ImagePanel imgPane;
	protected boolean isAdjust=false;

	public PreviewableResView(ResourceViewContext context) {
		super(context);
	}
	
	/**
	 * These two flags record which container fired the last selection change. A release in that
	 * same container then skips setImage, because the selection listener has already set the
	 * image.
	 */
	private boolean inSelect=false;
	private boolean outSelect=false;
	
	/**
	 * 注册事件监听
	 */
	protected void eventHandler() {
		super.eventHandler();
		// Either container may be absent, and listeners are attached only to those that exist.
		if(irc!=null){
			irc.addResourceEventListener(new ResourceEventAdapter(){
				@Override
				public void selectionChanged(ResourceSelectionEvent e){
					listenPreviewChange(e.getSelection());
					// The image is updated before the flags are changed; setting inSelect arms the
					// check in the mouse handler below.
					inSelect=true;
					outSelect=false;
				}
			});
			irc.getComponent().addMouseListener(new MouseAdapter(){
				@Override
				public void mouseReleased(MouseEvent e){
					// Runs only when the last selection change came from the other container or
					// has been cleared; a release here also clears outSelect.
					if(!inSelect){
						setImage(e);
						outSelect=false;
					}
				}
			});
		}
		if(orc!=null){
			orc.addResourceEventListener(new ResourceEventAdapter(){
				@Override
				public void selectionChanged(ResourceSelectionEvent e){
					listenPreviewChange(e.getSelection());
					outSelect=true;
					inSelect=false;
				}
			});
			orc.getComponent().addMouseListener(new MouseAdapter(){
				@Override
				public void mouseReleased(MouseEvent e){
					if(!outSelect){
						setImage(e);
						inSelect=false;
					}
				}
			});
		}

	}
	
	/**
	 * 右键菜单
	 */
	@Override
	protected void setInputContextMenuState() {
		this.resetMenus(); //重置右键菜单
		// b is true unless the selection is a PDFM, isMark only for a PDFS, and b1 unless it is a
		// PDFPage; with no selection all three are false and these items are hidden.
		boolean b = selJobResource!=null && selJobResource.getType() != JobResourceType.PDFM ? true : false;
		boolean isMark = selJobResource!=null && selJobResource.getType() == JobResourceType.PDFS ? true : false;
		boolean b1 = selJobResource!=null && selJobResource.getType() != JobResourceType.PDFPage ? true : false;
		infoMenuItem.setVisible(b);
		markMI.setVisible(isMark);
		previewMenuItem.setVisible(b);
		// Page replace is shown if either licence is present, and is enabled below only when the
		// active container has a selection.
		boolean canRepl = SystemParam.isPageReplaceLicenced()||SystemParam.isPdfCompareLicenced();
		pageRplMenu.setVisible(canRepl);
		downMI.setVisible(b1);
		submitMenuItem.setVisible(b1);
		copyMenuItem.setVisible(b1);
		deleteMenuItem.setVisible(b1);
		// inInputContainer chooses whose element count and selection drive the Empty and
		// page-replace items.
		b = inInputContainer ? irc.elementCount() > 0 : orc.elementCount() > 0;
		emptyMI.setEnabled(b);
		b = inInputContainer ? irc.getSelectedResources().size() > 0
				: orc.getSelectedResources().size() > 0;
		pageRplMenu.setEnabled(b);
	}
	
	/**
	 * 处理菜单的显示设置
	 */
	@Override
	protected void setOutputContextMenuState() {
		// Same rules as the input menu, except that the menus are not reset first.
		boolean b = selJobResource!=null && selJobResource.getType() != JobResourceType.PDFM ? true : false;
		boolean isMark = selJobResource!=null && selJobResource.getType() == JobResourceType.PDFS ? true : false;
		boolean b1 = selJobResource!=null && selJobResource.getType() != JobResourceType.PDFPage ? true : false;
		infoMenuItem.setVisible(b);
		markMI.setVisible(isMark);
		previewMenuItem.setVisible(b);
		boolean canRepl = SystemParam.isPageReplaceLicenced()||SystemParam.isPdfCompareLicenced();
		pageRplMenu.setVisible(canRepl);
		downMI.setVisible(b1);
		submitMenuItem.setVisible(b1);
		copyMenuItem.setVisible(b1);
		deleteMenuItem.setVisible(b1);
		b = inInputContainer ? irc.elementCount() > 0 : orc.elementCount() > 0;
		
		emptyMI.setEnabled(b);
		b = inInputContainer ? irc.getSelectedResources().size() > 0
				: orc.getSelectedResources().size() > 0;
		pageRplMenu.setEnabled(b);
	}
	
	/**
	 * Reads the selection from the event source, which may be a ResourceList, a
	 * DotResourceContainer or a PDFResourceContainer. The image is replaced only when the new URL
	 * differs from the one shown, and it is cleared when nothing is selected or the resource has
	 * no image URL.
	 */
	private void setImage(MouseEvent e){
		if(imgPane==null)
			return;
		URL selUrl=null;
		DefaultJobResource selSour=null;
		DotJobResourceGroup group=null;
		List<JobResource> resList=null;
		URL old=imgPane.getImgUrl();
		Object selOb = e.getSource();
		if(selOb instanceof ResourceList){
			selSour=(DefaultJobResource)((ResourceList)e.getSource()).getSelectedValue();
			if(selSour!=null){
				selUrl=selSour.getImageURL();
				if(selUrl!=null){
					if(old!=null){
						if(!selUrl.equals(old))
							imgPane.setImage(selSour);
					}else
						imgPane.setImage(selSour);
				}else
					imgPane.setImage(null);
			}else
				imgPane.setImage(null);	
		}else if(selOb instanceof DotResourceContainer){
			// For dot containers the whole selection is merged into one DotJobResourceGroup, and
			// the group's URL is compared against the one shown; the first element only has to be
			// non-null.
			resList=((DotResourceContainer)e.getSource()).getSelectedResources();
			if(resList.size()!=0){
				group=DotJobResourceGroup.createDotJobResourceGroup(resList);
				selUrl=group.getImageURL();
				selSour=(DefaultJobResource)resList.get(0);
				if(selSour!=null){
					if(old!=null){
						if(!selUrl.equals(old))
							imgPane.setImage(group);
					}else
						imgPane.setImage(group);
				}else
					imgPane.setImage(null);	
			}else
				imgPane.setImage(null);
		}else if(selOb instanceof PDFResourceContainer){
			resList=((PDFResourceContainer)e.getSource()).getSelectedResources();
			if(resList.size()!=0){
				selSour=(DefaultJobResource)resList.get(0);
				selUrl=selSour.getImageURL();
				if(selUrl!=null){
					if(old!=null){
						if(!selUrl.equals(old))
							imgPane.setImage(selSour);
					}else
						imgPane.setImage(selSour);
				}else
					imgPane.setImage(null);	
			}else
				imgPane.setImage(null);
		}
		selUrl=null;
		selSour=null;
		group=null;
		resList=null;
	}
	
	/**
	 * 预览图监听资源池选择变化,制定监听规则
	 * @param selectedResources
	 */
	protected void listenPreviewChange(List<JobResource> selectedResources) {

		// An empty selection clears the image; otherwise only the first selected resource counts,
		// and only if JobResourceUtil.previewable accepts it.
		if (selectedResources.size() < 1) {
			imgPane.setImage(null);
			return;
		}
		if (JobResourceUtil.previewable(selectedResources.get(0))) {
			imgPane.setImage((DefaultJobResource)selectedResources.get(0));
		} else
			imgPane.setImage(null);
	}
	
	/**
	 * 调节大图片和输入输出资源池的分割线
	 *
	 */
	protected static class DividerPane extends JPanel{
		/**
		 * The preferred height is 1 pixel at the given width, and the drag handler installed on
		 * the panel lets it move the split divider.
		 */
		public DividerPane(int width){
			this.setPreferredSize(new Dimension(width, 1));
	        new SplitPaneDividerDragEventHandler().install(this);
		}
	}
}
