/*
 * Paints a translucent, mirrored preview of the opposite side of a sheet over the surface being
 * edited. The constructor replaces the given surface with its opposite side, keeping
 * FRONT_AND_BACK as is, and chooses where drawing starts: the plate's paper for work-and-turn or
 * work-and-tumble when present, otherwise the root element. paint flips the graphics for the
 * sheet's work style, applies the preview alpha and walks the elements in reverse from that start.
 * startSheetElement prunes everything outside the start element's subtree, and marks when they are
 * hidden, while visitSheetElement paints each remaining element's views for the stored side, never
 * as selected or primary.
 */
package com.galvovex.elecroc.impostpl.editor;

import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.SheetElementVisitor;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Surface;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.elements.background.Plate;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

/**
 * 背面预览{@link SurfaceView}区域绘制器。
 */
public class FrontBackPreviewSurfacePainter implements SheetElementVisitor {
	private Component component;

	private Surface surface;

	private RenderingSetting renderingSetting;

	/**
	 * Also supplies the bounds used to mirror work-and-turn and work-and-tumble previews.
	 */
	private SheetElement startElement;

	/**
	 * Set by paint and read by visitSheetElement during the walk; paint is synchronized so one
	 * call's graphics and scale are not replaced mid-walk.
	 */
	private Graphics2D g2d;

	private float zoomScale;

	/**
	 * 构建一个正反面预览的{@link SurfaceView}区域绘制器。
	 * @param component 绘制所在的组件
	 * @param surface 当前的SurfaceView对象对应的表面
	 * @param renderingSetting 表面渲染属性
	 */
	public FrontBackPreviewSurfacePainter(Component component, Surface surface, RenderingSetting renderingSetting) {
		this.component = component;
		this.surface = surface;
		this.renderingSetting = renderingSetting;

		// 计算对面的表面，即当面是正面时返回背面Surface，反之返回正面Surface
		Sheet sheet = this.surface.getSheet();
		Side side = this.surface.getSide();
		Surface surfaceOfOtherSide;
		// A combined surface has no single opposite, so it previews itself with both views.
		if (side == Side.FRONT_AND_BACK) {
			surfaceOfOtherSide = this.surface;
		} else {
			surfaceOfOtherSide = new Surface(sheet, side == Side.FRONT ? Side.BACK : Side.FRONT);
		}
		// From here on this field names the side being previewed, not the side passed in.
		this.surface = surfaceOfOtherSide;

		// 计算绘制起起点元素
		SheetElement rootElement = sheet.getRootSheetElement();
		WorkStyle workStyle = sheet.getWorkStyle();
		startElement = rootElement;
		// For these styles the sheet turns about the paper, so drawing starts at the paper when
		// the plate has one.
		if (workStyle == WorkStyle.WORK_AND_TURN || workStyle == WorkStyle.WORK_AND_TUMBLE) {
			if (rootElement instanceof Plate) {
				Paper paper = ((Plate) rootElement).getPaper();
				if (paper != null) {
					startElement = paper;
				}
			}
		}
	}

	/**
	 * 这个方法触发绘制{@link SheetElement}对象。反向访问触发后，在{@link Plate}和分离式{@link Paper}
	 * 对象上绘制页、标记、钢板打孔区域、步距范围等等。
	 */
	@ImplementsInterface
	public boolean visitSheetElement(SheetElement sheetElement) {
		// 按当面索取已经为此SheetElement对象构造绘制元素对象
		Side side = surface.getSide();
		// A FRONT_AND_BACK surface paints both views, front first.
		if (side == Side.FRONT || side == Side.FRONT_AND_BACK) {
			ElementView frontView = sheetElement.getElementView(Side.FRONT);
			if (frontView != null && frontView.isVisible()) {
				boolean isSelected = false;
				boolean isPrimary = false;
				// Disabled elements are not painted; selection and primary flags stay false in a
				// preview.
				if (sheetElement.isEnabled()) {
					frontView.paint(g2d, zoomScale, isSelected, isPrimary, renderingSetting);
				}
			}
		}

		if (side == Side.BACK || side == Side.FRONT_AND_BACK) {
			ElementView backView = sheetElement.getElementView(Side.BACK);

			if (backView != null && backView.isVisible()) {
				boolean isSelected = false;
				boolean isPrimary = false;
				if (sheetElement.isEnabled()) {
					backView.paint(g2d, zoomScale, isSelected, isPrimary, renderingSetting);
				}
			}
		}

		return true;
	}

	@ImplementsInterface
	public void endSheetElement(SheetElement sheetElement) {
	}

	@ImplementsInterface
	public VisitControl startSheetElement(SheetElement sheetElement) {
		// Anything outside the start element's subtree is skipped, so with the paper as start,
		// plate content outside the paper is not previewed.
		if (startElement == sheetElement || startElement.isAncestorOf(sheetElement)) {
			if (sheetElement instanceof Mark) {
				// Marks are pruned with their subtree when SHOW_MARKS is false.
				Boolean showMarks = renderingSetting.getBoolean(RSKey.SHOW_MARKS);
				if (!showMarks) {
					return VisitControl.SKIP_SELF;
				}
			}

			return VisitControl.CONTINUE;
		} else {
			return VisitControl.SKIP_SELF;
		}
	}

	/**
	 * 绘制此Surface的相关辅助内容。
	 */
	public synchronized void paint(Graphics2D g2d, float zoomScale) {
		this.g2d = g2d;
		this.zoomScale = zoomScale;

		// Stored in the shared rendering setting before painting and left there after paint
		// returns.
		renderingSetting.put(RSKey.COMPONENT, component);

		Sheet sheet = surface.getSheet();
		WorkStyle workStyle = sheet.getWorkStyle();

		AffineTransform oldTransform = g2d.getTransform();

		Composite oldComposite = g2d.getComposite();

		// 反面预览的图形坐标系由起始对象划定
		Rectangle2D plateBounds = sheet.getPlateBounds();
		// The start element's front-view bounds define the mirror axis for turn and tumble.
		Rectangle2D bounds = startElement.getElementView(Side.FRONT).getBounds();
		// Horizontal flip across the plate: x maps to plateWidth - x, so on a 1000-wide plate x =
		// 100 lands at 900.
		if (workStyle == WorkStyle.SHEETWISE) {
			g2d.scale(-1, 1);
			g2d.translate(-plateBounds.getWidth(), 0);
		} else if (workStyle == WorkStyle.PERFECTOR) {
			g2d.scale(1, -1);
			g2d.translate(0, -plateBounds.getHeight());
		} else if (workStyle == WorkStyle.WORK_AND_TURN) {
			g2d.scale(-1, 1);
			g2d.translate(-bounds.getWidth() - 2 * bounds.getX(), 0);
		} else if (workStyle == WorkStyle.WORK_AND_TUMBLE) {
			g2d.scale(1, -1);
			g2d.translate(0, -bounds.getHeight() - 2 * bounds.getY());
		}

		// Draws the whole preview translucently over what is already painted.
		float alpha = renderingSetting.getFloat(RSKey.FRONT_BACK_PREVIEW_ALPHA);
		g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));

		// The walk runs with this painter as visitor; the composite and transform are restored
		// afterwards so later painting is unaffected.
		startElement.reverseVisit(this);

		// 恢复原来的alpha值
		g2d.setComposite(oldComposite);
		// 恢复图形坐标系设置
		g2d.setTransform(oldTransform);
	}
}
