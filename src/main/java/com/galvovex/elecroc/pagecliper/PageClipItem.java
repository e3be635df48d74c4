/*
 * Models a resizable page clip box on a sheet and splits its area into blocks. The element holds
 * its size and split settings. Its inner view turns those settings into rectangles: the whole
 * local bounds, an even grid of rows and columns with gaps, or cells cut by the front-side guide
 * lines. The view uses the same list to paint, hit-test and map blocks into view space. Snapshots
 * copy and restore the size and split fields.
 */
package com.galvovex.elecroc.pagecliper;

import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.impostpl.editor.GuideLineManager;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.anchorline.AnchorLine;
import com.galvovex.elecroc.impostpl.template.anchorline.AnchorLineVisitor;
import com.galvovex.elecroc.impostpl.template.anchorline.Orientation;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.Resizable;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.values.Value;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 页面剪切元素
 */
public class PageClipItem extends SheetElement implements Resizable
{

	/**
	 * Local size in the element's own units; both the grid split and the guide-line split divide
	 * this area starting from 0,0.
	 */
	protected float				width;
	protected float				height;

	/** 是否开启分割 */
	protected boolean				splitEnabled	= false;
	/** 分割方式 */
	protected SplitMode			splitMode			= SplitMode.USE_GUIDELINE;

	/**
	 * Used only when split is on in row/column mode; setSplitEnabled(false) resets the counts to 1
	 * and the gaps to 0.
	 */
	protected int					rowCount				= 1;

	protected int					columnCount			= 1;

	protected float				rowGap				= 0;

	protected float				columnGap			= 0;

	/**
	 * Source of the guide lines read in guide-line split mode; set once by the constructor.
	 */
	private GuideLineManager	guideLineManager;

	public PageClipItem(boolean enableSplit, GuideLineManager guideLineManager)
	{
		splitEnabled = enableSplit;
		this.guideLineManager = guideLineManager;
	}

	@Override
	public String getDefaultElementTagName()
	{
		return null;
	}

	public float getHeight()
	{
		return height;
	}

	public float getWidth()
	{
		return width;
	}

	public void setHeight(float height)
	{
		this.height = height;
	}

	public void setWidth(float width)
	{
		this.width = width;
	}

	@ImplementsInterface
	public boolean canResizeBothDirectionAtSameTime()
	{
		return true;
	}

	/**
	 * The size snapshot wraps the SheetElement base snapshot as its parent and adds this element's
	 * size and split fields.
	 */
	@ImplementsInterface
	public PageClipItemSnapshot createSizeSnapshot()
	{
		return new PageClipItemSnapshot(this, super.createSnapshot());
	}

	public void setHeight(Value height)
	{
		this.height = height.getValue();
	}

	public void setWidth(Value width)
	{
		this.width = width.getValue();
	}

	@Override
	public ElementView createElementView(Side side)
	{
		return new PageClipItemView(side);
	}

	/**
	 * Delegates to createSizeSnapshot so a general snapshot also carries the split settings.
	 */
	@Override
	public PageClipItemSnapshot createSnapshot()
	{
		return createSizeSnapshot();
	}

	public float getLocalHeight()
	{
		return height;
	}

	public float getLocalWidth()
	{
		return width;
	}

	public String getTypeDisplayName()
	{
		return "页面裁切框";
	}

	private float getPageHeight()
	{
		return getParent().getLocalHeight();
	}

	private float getPageWidth()
	{
		return getParent().getLocalWidth();
	}

	public SplitMode getSplitMode()
	{
		return splitMode;
	}

	public void setSplitMode(SplitMode splitMode)
	{
		this.splitMode = splitMode;
	}

	public boolean isSplitEnabled()
	{
		return splitEnabled;
	}

	public void setSplitEnabled(boolean splitEnabled)
	{
		this.splitEnabled = splitEnabled;
		// Turning split off clears the grid back to one block with no gaps, so re-enabling starts
		// from 1x1; turning it on leaves the values as they are.
		if (!splitEnabled)
		{
			rowCount = 1;
			columnCount = 1;
			rowGap = 0;
			columnGap = 0;
		}
	}

	public int getRowCount()
	{
		return rowCount;
	}

	public void setRowCount(int rowCount)
	{
		this.rowCount = rowCount;
	}

	public int getColumnCount()
	{
		return columnCount;
	}

	public void setColumnCount(int columnCount)
	{
		this.columnCount = columnCount;
	}

	public float getRowGap()
	{
		return rowGap;
	}

	public void setRowGap(float rowGap)
	{
		this.rowGap = rowGap;
	}

	public float getColumnGap()
	{
		return columnGap;
	}

	public void setColumnGap(float columnGap)
	{
		this.columnGap = columnGap;
	}

	/**
	 * Narrows the inherited lookup; views built through createElementView are PageClipItemView
	 * instances.
	 */
	public PageClipItemView getElementView(Side side)
	{
		return (PageClipItemView) super.getElementView(side);
	}

	/**
	 * 页面剪切元素视图
	 */
	class PageClipItemView extends ElementView
	{

		public PageClipItemView(Side side)
		{
			super(PageClipItem.this, side);
		}

		/**
		 * 根据点获取块剪切区域
		 */
		public Rectangle2D getClipBlockRect(Point2D p)
		{
			// Returns the first block, in transformed view coordinates, whose rectangle contains
			// p, so p must be in that same space; null for a null point or for a point outside
			// every block, such as one in a gap.
			if (p == null)
			{
				return null;
			}
			List<Rectangle2D> blockClipRectCache = getClipRectList();
			for (Rectangle2D rect : blockClipRectCache)
			{
				if (rect.contains(p))
				{
					return rect;
				}
			}
			return null;
		}

		/**
		 * 返回分割块的区域
		 */
		public List<Rectangle2D> getClipRectList()
		{
			// Each local block is mapped through the view's transform into a new list, so the
			// order matches getLocalClipRectList.
			List<Rectangle2D> localClipRectList = getLocalClipRectList();
			List<Rectangle2D> clipRectList = new ArrayList<Rectangle2D>(localClipRectList.size());
			AffineTransform transform = getTransform();
			for (Rectangle2D rect : localClipRectList)
			{
				clipRectList.add(Util.transformRectangle(transform, rect));
			}
			return clipRectList;
		}

		public List<Rectangle2D> getLocalClipRectList()
		{
			List<Rectangle2D> clipRectList = new LinkedList<Rectangle2D>();

			// Split off, or mode NOT_SPLIT, gives a single block equal to the local bounds.
			if (!splitEnabled || splitMode == SplitMode.NOT_SPLIT)
			{
				clipRectList.add(getLocalBounds());
			}
			else
			{
				if (splitMode == SplitMode.SET_ROW_COLUMN)
				{
					int row = rowCount;
					int col = columnCount;
					// Each cell's size is what is left after the gaps, shared evenly: height 100,
					// rowGap 10, rowCount 3 gives (100 - 20) / 3 = 26.67 per row, with rows
					// starting at y 0, 36.67 and 73.33.
					float rowHeight = (height - rowGap * (rowCount - 1)) / rowCount;
					float columnWidth = (width - columnGap * (columnCount - 1)) / columnCount;
					// When the gaps use up the whole height, for example height 10, rowGap 10,
					// rowCount 2 giving 0, this axis falls back to one full-height row; columns
					// below work the same way.
					if (rowHeight <= 0)
					{
						rowHeight = getHeight();
						row = 1;
					}
					if (columnWidth <= 0)
					{
						columnWidth = getWidth();
						col = 1;
					}
					for (int i = 0; i < row; i++)
					{
						for (int k = 0; k < col; k++)
						{
							// Cells are laid out row by row from the local origin, each step being
							// one cell plus one gap.
							float x = k * (columnWidth + columnGap);
							float y = i * (rowHeight + rowGap);
							clipRectList.add(new Rectangle2D.Float(x, y, columnWidth, rowHeight));
						}
					}
				}
				else if (splitMode == SplitMode.USE_GUIDELINE)
				{
					final ArrayList<Float> horLinePosList = new ArrayList<Float>();
					final ArrayList<Float> verLinePosList = new ArrayList<Float>();
					// The element's own edges are always cut positions, so with no guide line
					// inside there is one block covering the whole element.
					horLinePosList.add(0.0F);
					horLinePosList.add(getHeight());
					verLinePosList.add(0.0F);
					verLinePosList.add(getWidth());
					// Guide lines are read from the front side and compared with the front view's
					// bounds, then shifted by the bounds' minimum so their positions become local
					// offsets.
					final Rectangle2D bounds = getElementView(Side.FRONT).getBounds();
					guideLineManager.visitGuideLines(Side.FRONT, new AnchorLineVisitor()
					{

						public void visit(AnchorLine anchorline)
						{
							float linePos = anchorline.getPosition();
							if (anchorline.getOrientation() == Orientation.HORIZONTAL)
							{
								// Only lines strictly inside the bounds count: with minY 100 and
								// maxY 300 a line at 180 adds 80, while a line at 100 or 300 is
								// ignored.
								if (linePos > bounds.getMinY() && linePos < bounds.getMaxY())
								{
									horLinePosList.add((float) (linePos - (bounds.getMinY())));
								}
							}
							else
							{
								if (linePos > bounds.getMinX() && linePos < bounds.getMaxX())
								{
									verLinePosList.add((float) (linePos - ((bounds.getMinX()))));
								}
							}
						}
					});
					// Sorting turns the cut positions into ordered edges: height 200 plus a cut at
					// 80 gives 0, 80, 200, which makes two rows.
					Collections.sort(horLinePosList);
					Collections.sort(verLinePosList);
					for (int i = 0; i < horLinePosList.size() - 1; i++)
					{
						for (int k = 0; k < verLinePosList.size() - 1; k++)
						{
							float x1 = verLinePosList.get(k);
							float x2 = verLinePosList.get(k + 1);
							float y1 = horLinePosList.get(i);
							float y2 = horLinePosList.get(i + 1);
							// Equal neighbouring positions arise when two guide lines share the
							// same position.
							if (x2 == x1 || y2 == y1)
							{ // 略去尺寸为０的区域
								continue;
							}
							clipRectList.add(new Rectangle2D.Float(x1, y1, x2 - x1, y2 - y1));
						}
					}
				}
			}
			return clipRectList;
		}

		@Override
		public void paintSelectionMaskLocal(Graphics2D g2d, float zoomScale, boolean isSelected,
				boolean isPrimary, RenderingSetting renderingSetting)
		{
			// 由paintLocal统一处理
			return;
		}

		/**
		 * Fills every block with a translucent colour when selected, bluish for the primary
		 * selection and grey otherwise. Each block is outlined only in row/column mode, and the
		 * whole bounds are always outlined last.
		 */
		@Override
		public void paintLocal(Graphics2D g2d, float zoomScale, boolean isSelected,
				boolean isPrimary, RenderingSetting renderingSetting)
		{
			List<Rectangle2D> blockClipRectCache = getLocalClipRectList();
			if (isSelected) // 显示选中状态
			{
				g2d.setColor(isPrimary ? new Color(100, 100, 255, 64) : new Color(100, 100, 100,
						64));
				for (Rectangle2D rect : blockClipRectCache)
				{
					g2d.fill(rect);
				}
			}

			if (splitEnabled && splitMode == SplitMode.SET_ROW_COLUMN)
			{

				g2d.setColor(renderingSetting.getColor(RSKey.PAGE_BOX_COLOR));
				for (Rectangle2D rect : blockClipRectCache)
				{
					g2d.draw(rect);
				}
			}

			g2d.setColor(renderingSetting.getColor(RSKey.PAGE_BOX_COLOR));
			g2d.draw(getLocalBounds());
		}

		/**
		 * Size is set first, then the rect's x and y are applied as the bottom-left reference
		 * point of this element's view on the same side.
		 */
		public void setBounds(Rectangle2D rect)
		{
			setWidth((float) rect.getWidth());
			setHeight((float) rect.getHeight());
			getElementView(side).setLocation(ReferencePoint.BOTTOM_LEFT, (float) rect.getX(),
					(float) rect.getY());
		}

		/**
		 * Moving and resizing are limited to the bounds of the sheet's root element on the same
		 * side.
		 */
		@Override
		public Rectangle2D getMoveAndResizeBounds()
		{
			// 页面分割框的移动范围是整个页面
			SheetElement rootSheetElement = sheetElement.getSheet().getRootSheetElement();
			return rootSheetElement.getElementView(side).getBounds();
		}
	}

}
