/*
 * Swing panel that draws a scaled preview of a plate media. setMedia copies the media, places it
 * on a Plate in a single-sided Sheet with its guideline, punch and central marks, and hands the
 * sheet to a SignatureIcon shown in a label. The panel listens to its own resize and show events
 * and recomputes the icon's zoom so the sheet fits the space left inside both borders.
 */
package com.galvovex.ganging.manager.media;

import com.galvovex.elecroc.impostpl.SignatureIcon;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.elements.background.Media;
import com.galvovex.elecroc.impostpl.template.elements.background.Plate;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 晒版预览面板，随大小改变而缩放
 */

public class MediaPreviewPane extends JPanel implements ComponentListener {

	private static final long serialVersionUID = -2622501886993374912L;

	private SignatureIcon prevIcon = new SignatureIcon();
	private JLabel prevLabel = new JLabel(prevIcon);

	public MediaPreviewPane() {
		super(new BorderLayout());
		add(prevLabel);
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// Listening to itself keeps the scale in step with layout changes without the owner having
		// to call in.
		addComponentListener(this);
	}

	/**
	 * setMedia 设置晒版
	 *
	 * @param media
	 */

	public void setMedia(Media media){
		//避免修改旧对象，先复制

		Media copiedMedia = (Media)new CopyHelper(false).copy(media);
		//生成Sheet
		//-----------------------------------------------------------

		Plate plate = new Plate(copiedMedia);
		Sheet sheet = new Sheet(plate, WorkStyle.SINGLE_SIDED);
		sheet.addSmartMark(copiedMedia.getGuidelineMark());
		sheet.addSmartMark(copiedMedia.getPunchMark());
		sheet.addSmartMark(copiedMedia.getCentralMark());

		prevIcon.setPaintSheetName(false);
		prevIcon.setSheet(sheet);
		updatePreviewIconScale();
	}

	/**
	 * 根据预览框实际可用大小，计算并设置合适的缩放比例。
	 */

	private void updatePreviewIconScale(){
		// Available size is the panel size minus the panel's and the label's insets; for example,
		// 200x155 with the 10-pixel border on each side and no label insets leaves 180x135 for
		// calcSuitableScale.
		int width = getWidth();
		int height = getHeight();
		Insets insets = getInsets();
		width -= insets.left + insets.right;
		height -= insets.top + insets.bottom;
		insets = prevLabel.getInsets();
		width -= insets.left + insets.right;
		height -= insets.top + insets.bottom;

		// Before the first layout the size is 0, so scaling is skipped; a later resize or show
		// event computes it.
		if(width > 0 && height > 0){
			float scale = prevIcon.calcSuitableScale(width, height);
			prevIcon.setZoomScale(scale);
			prevLabel.revalidate();
			prevLabel.repaint();
		}
	}

	//ComponentListener
	//-------------------------------------------------------------

	public void componentHidden(ComponentEvent e) {}

	public void componentMoved(ComponentEvent e) {}

	public void componentResized(ComponentEvent e) {
		updatePreviewIconScale();
	}

	public void componentShown(ComponentEvent e) {
		updatePreviewIconScale();
	}
}
