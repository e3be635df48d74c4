/*
 * Models an imposition block on a Sheet: a grid of equally sized pages separated by row and column
 * gutters, plus cross marks and other marks. Each gutter array holds one more entry than there are
 * rows or columns, so gutter i sits just before page row or column i and the last gutter closes
 * the grid. Sizes and positions are worked out by walking these arrays and adding page sizes to
 * the gutter widths. readFromXMLElement fills in the geometry, gutters, pages, cross marks and
 * marks from one XML element. Both visit orders walk pages, row gutters, column gutters, cross
 * marks and marks, and stop as soon as a visitor returns false.
 */
package com.galvovex.elecroc.module.impostpl.sheetitems;

import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.module.impostpl.GenerateAgent;
import com.galvovex.elecroc.module.impostpl.SheetItemVisitor;
import com.galvovex.elecroc.module.impostpl.sheetitems.marks.Mark;
import com.galvovex.elecroc.module.impostpl.sheetitems.marks.imposecrossmarks.ImposeCrossMark;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Impose extends SheetItem {
    /**
     * Creates a new instance of Impose
     */
    public Impose(Sheet sheet) {
        super(sheet);
    }

    /** 非裁切沟边缘 */
    public final static int GUTTER_EDGE_NONE = 0;

    /** 裁切沟左边 */
    public final static int GUTTER_EDGE_LEFT = 0x01;

    /** 裁切沟右边 */
    public final static int GUTTER_EDGE_RIGHT = 0x02;

    /** 裁切沟上边 */
    public final static int GUTTER_EDGE_TOP = 0x04;

    /** 裁切沟下边 */
    public final static int GUTTER_EDGE_BOTTOM = 0x08;

    /**
     * Offset of the block inside its sheet, read from the XML Margin pair. getLocalOffset returns
     * a copy.
     */
    protected float[] margin = new float[2]; // 左下边距

    protected float pageWidth = 0;

    protected float pageHeight = 0;

    /**
     * Rotation read from XML and truncated to an int. It is returned as the local rotation.
     */
    protected int rotate = 0;

    /**
     * Null until read from XML. The row count treats null as zero, but the visit, size and
     * position methods index into the array directly.
     */
    protected RowGutter[] rowGutters = null;

    protected ColumnGutter[] columnGutters = null;

    /**
     * Pages in row-major order: index = row * columnCount + column, as the page position and clip
     * box methods decode it.
     */
    protected ArrayList pageList = new ArrayList();

    protected ArrayList markList = new ArrayList();

    /**
     * In XML child order. The array index is the cross mark number that the mapCrossMark methods
     * decode.
     */
    protected ImposeCrossMark[] crossMarks = new ImposeCrossMark[0]; // 十字线,整体阵列

    public int getRowCount() {
        // For example, 4 row gutters give 3 rows. A null array gives 0.
        return rowGutters == null ? 0 : rowGutters.length - 1;
    }

    public int getColumnCount() {
        return columnGutters == null ? 0 : columnGutters.length - 1;
    }

    public int getRotate() {
        return rotate;
    }

    /**
     * 是否先访问子节点
     * 
     */
    public boolean childrenFirstVisit(SheetItemVisitor visitor) {
        // 页面
        for (int i = 0; i < pageList.size(); i++) {
            // Each child walks its own subtree first and this Impose is visited last. The first
            // false from any child ends the walk and is returned.
            Page page = (Page) pageList.get(i);
            boolean r = page.childrenFirstVisit(visitor);
            if (!r)
                return false;
        }
        // 行沟
        for (int i = 0; i < rowGutters.length; i++) {
            RowGutter gutter = rowGutters[i];
            boolean r = gutter.childrenFirstVisit(visitor);
            if (!r)
                return false;
        }
        // 列沟
        for (int i = 0; i < columnGutters.length; i++) {
            ColumnGutter gutter = columnGutters[i];
            boolean r = gutter.childrenFirstVisit(visitor);
            if (!r)
                return false;
        }
        // 十字线
        for (int i = 0; i < crossMarks.length; i++) {
            // Cross marks are walked with selfFirstVisit here too, even though this is the
            // children-first order.
            boolean r = crossMarks[i].selfFirstVisit(visitor);
            if (!r)
                return false;
        }

        // 标记
        for (int i = 0; i < markList.size(); i++) {
            Mark mark = (Mark) markList.get(i);
            boolean r = mark.childrenFirstVisit(visitor);
            if (!r)
                return false;
        }

        // 自身
        return visitor.visitSheetItem(this);
    }

    /**
     * 自己先访问子节点
     * 
     */
    public boolean selfFirstVisit(SheetItemVisitor visitor) {
        // 自身
        boolean ret = visitor.visitSheetItem(this);
        // The Impose is visited before any child. If the visitor returns false, no child is
        // visited.
        if (!ret)
            return false;

        // 页面
        for (int i = 0; i < pageList.size(); i++) {
            Page page = (Page) pageList.get(i);
            boolean r = page.selfFirstVisit(visitor);
            if (!r)
                return false;
        }
        // 行沟
        for (int i = 0; i < rowGutters.length; i++) {
            RowGutter gutter = rowGutters[i];
            boolean r = gutter.selfFirstVisit(visitor);
            if (!r)
                return false;
        }
        // 列沟
        for (int i = 0; i < columnGutters.length; i++) {
            ColumnGutter gutter = columnGutters[i];
            boolean r = gutter.selfFirstVisit(visitor);
            if (!r)
                return false;
        }
        // 十字线
        for (int i = 0; i < crossMarks.length; i++) {
            boolean r = crossMarks[i].selfFirstVisit(visitor);
            if (!r)
                return false;
        }

        // 标记
        for (int i = 0; i < markList.size(); i++) {
            Mark mark = (Mark) markList.get(i);
            boolean r = mark.selfFirstVisit(visitor);
            if (!r)
                return false;
        }
        // Reached only when every visit returned true.
        return true;
    }

    public boolean onFace(boolean front) {
        return true;
    }

    public float[] getLocalOffset() {
        return new float[] { margin[0], margin[1] };
    }

    public float[] getLocalSize() {
        float wid = 0;
        float hei = 0;

        // Width is every column gutter's full width plus one page width per column. For example,
        // three gutters of width 4 and pages 100 wide give 12 + 2 * 100 = 212.
        for (int i = 0; i < columnGutters.length; i++) {
            wid += columnGutters[i].getSum();
        }
        wid += getColumnCount() * pageWidth;

        for (int i = 0; i < rowGutters.length; i++) {
            hei += rowGutters[i].getSum();
        }
        hei += getRowCount() * pageHeight;

        return new float[] { wid, hei };
    }

    public int getLocalRotate(AffineTransformContext context) {
        return rotate;
    }

    protected float getColumnGutterPosition(ColumnGutter gutter) {
        // Moves right past one page and one whole gutter per step, so gutter i starts at i *
        // pageWidth plus the widths of gutters 0 to i - 1. With gutters of width 4 and pages 100
        // wide, the gutters start at 0, 104 and 208.
        float x = 0;
        for (int i = 0; i < columnGutters.length; i++) {
            ColumnGutter colGutter = columnGutters[i];
            // The match is by identity. A gutter that is not in this Impose reaches the
            // IllegalArgumentException below.
            if (gutter == colGutter) {
                return x;
            }
            x += pageWidth + colGutter.getSum();
        }

        throw new IllegalArgumentException();
    }

    protected float getRowGutterPosition(RowGutter gutter) {
        // Works like the column version but moves up past page heights and whole row gutters.
        float y = 0;
        for (int i = 0; i < rowGutters.length; i++) {
            RowGutter rowGutter = rowGutters[i];
            if (gutter == rowGutter) {
                return y;
            }
            y += pageHeight + rowGutter.getSum();
        }

        throw new IllegalArgumentException();
    }

    public int getGutterEdge(RowGutter gutter) {
        // The comparison is by identity. With only one row gutter the first test already matches,
        // so the result is BOTTOM, never TOP.
        if (gutter == this.rowGutters[0]) {
            return GUTTER_EDGE_BOTTOM;
        } else if (gutter == this.rowGutters[this.rowGutters.length - 1]) {
            return GUTTER_EDGE_TOP;
        } else {
            return GUTTER_EDGE_NONE;
        }
    }

    public int getGutterEdge(ColumnGutter gutter) {
        // With only one column gutter this returns LEFT, never RIGHT.
        if (gutter == this.columnGutters[0]) {
            return GUTTER_EDGE_LEFT;
        } else if (gutter == this.columnGutters[this.columnGutters.length - 1]) {
            return GUTTER_EDGE_RIGHT;
        } else {
            return GUTTER_EDGE_NONE;
        }
    }

    /**
     * 获得页面bbox位置
     * 
     */
    protected float[] getPageBBoxPosition(ImposePage page) {
        // The page must be in pageList and the grid must have at least one column, because the
        // index is divided by the column count. For example, with 3 columns, index 4 is column 1,
        // row 1.
        int pageIndex = pageList.indexOf(page);
        if (pageIndex == -1)
            throw new IllegalArgumentException();
        int columnCount = this.getColumnCount();
        int pageColumnIndex = pageIndex % columnCount;
        int pageRowIndex = pageIndex / columnCount;

        float pagePosX = pageWidth * pageColumnIndex;
        float pagePosY = pageHeight * pageRowIndex;

        // The loop is inclusive because gutters 0 to pageColumnIndex all lie before the page's
        // left edge. The gutter with the same index sits directly to its left.
        for (int i = 0; i <= pageColumnIndex; i++) {
            pagePosX += columnGutters[i].getSum();
        }
        for (int i = 0; i <= pageRowIndex; i++) {
            pagePosY += rowGutters[i].getSum();
        }
        return new float[] { pagePosX, pagePosY };

    }

    /**
     * 获得页面裁切框，反面时水平镜像
     * 
     */
    public Rectangle2D getPageLocalClipBox(ImposePage page, boolean isFrontFace) {
        // The clip box is the page widened into the gutters on either side. It gains the right
        // part of the gutter before the page and the left part of the gutter after it.
        int pageIndex = pageList.indexOf(page);
        if (pageIndex == -1)
            throw new IllegalArgumentException();
        int columnCount = this.getColumnCount();
        int pageColumnIndex = pageIndex % columnCount;
        int pageRowIndex = pageIndex / columnCount;

        float clipX = pageWidth * pageColumnIndex;
        float clipY = pageHeight * pageRowIndex;
        float clipWidth = pageWidth;
        float clipHeight = pageHeight;

        // For example, with every gutter left 2 and right 3, pages 100 wide and column 1: clipX =
        // 100 + 5 + 2 = 107 and the width is 100 + 3 + 2 = 105. The page itself spans 110 to 210.
        for (int i = 0; i <= pageColumnIndex; i++) {
            if (i == pageColumnIndex)
                clipX += columnGutters[i].getLeft();
            else
                clipX += columnGutters[i].getSum();
        }
        clipWidth += columnGutters[pageColumnIndex].getRight();
        // This reads gutter pageColumnIndex + 1, so the column gutter array must have columnCount
        // + 1 entries.
        clipWidth += columnGutters[pageColumnIndex + 1].getLeft();

        // Rows follow the same rule. Gutter pageRowIndex adds its bottom part to the start and its
        // top part to the height, and the gutter above adds its bottom part.
        for (int i = 0; i <= pageRowIndex; i++) {
            if (i == pageRowIndex)
                clipY += rowGutters[i].getBottom();
            else
                clipY += rowGutters[i].getSum();
        }
        clipHeight += rowGutters[pageRowIndex].getTop();
        clipHeight += rowGutters[pageRowIndex + 1].getBottom();

        if (!isFrontFace) {
            // The back face mirrors the box across the block width. With width 320, clipX 107 and
            // width 105, the mirrored x is 320 - 105 - 107 = 108.
            float imposeWidth = this.getLocalSize()[0];
            clipX = imposeWidth - clipWidth - clipX;
        }

        return new Rectangle2D.Float(clipX, clipY, clipWidth, clipHeight);
    }

    /**
     * 获得十字线横向行沟
     * 
     */
    public RowGutter mapCrossMarkToRowGutter(int crossMarkNo) {
        // Cross marks are numbered row-major over gutter crossings, with one number per column
        // gutter in each row. With 4 column gutters, number 9 maps to row gutter 2 here and column
        // gutter 1 below.
        int row = crossMarkNo / columnGutters.length;
        return rowGutters[row];
    }

    public ColumnGutter mapCrossMarkToColGutter(int crossMarkNo) {
        int col = crossMarkNo % columnGutters.length;
        return columnGutters[col];
    }

    /**
     * 深度clone本对象，包括子节点但不包括parent
     * 
     */
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies field references only. So each list and array below is replaced with
        // one holding cloned children.
        Impose newImpose = (Impose) super.clone();
        newImpose.pageList = new ArrayList(pageList.size());
        newImpose.markList = new ArrayList(markList.size());

        newImpose.rowGutters = new RowGutter[rowGutters.length];
        for (int i = 0; i < rowGutters.length; i++) {
            RowGutter clonedRowGutter = (RowGutter) rowGutters[i].clone();
            // Each cloned child is pointed at the new Impose. Otherwise its position and size
            // would still be worked out through the original, for example through ColumnGutter's
            // parent cast.
            clonedRowGutter.parent = newImpose;
            newImpose.rowGutters[i] = clonedRowGutter;
        }
        newImpose.columnGutters = new ColumnGutter[columnGutters.length];
        for (int i = 0; i < columnGutters.length; i++) {
            ColumnGutter clonedColumnGutter = (ColumnGutter) columnGutters[i]
                    .clone();
            clonedColumnGutter.parent = newImpose;
            newImpose.columnGutters[i] = clonedColumnGutter;
        }
        for (int i = 0; i < pageList.size(); i++) {
            Page page = (Page) pageList.get(i);
            Page clonedPage = (Page) page.clone();
            clonedPage.parent = newImpose;
            newImpose.pageList.add(clonedPage);
        }
        newImpose.crossMarks = new ImposeCrossMark[crossMarks.length];
        for (int i = 0; i < crossMarks.length; i++) {
            ImposeCrossMark clonedCrossMark = (ImposeCrossMark) crossMarks[i]
                    .clone();
            clonedCrossMark.parent = newImpose;
            newImpose.crossMarks[i] = clonedCrossMark;
        }
        for (int i = 0; i < markList.size(); i++) {
            Mark mark = (Mark) markList.get(i);
            Mark clonedMark = (Mark) mark.clone();
            clonedMark.parent = newImpose;
            newImpose.markList.add(clonedMark);
        }

        return newImpose;
    }

    protected void onDraw(GenerateAgent g, AffineTransformContext context) {
        // Outlines the whole block from its local origin with a thin gray pen.
        float[] size = this.getLocalSize();
        g.setPenWidth(1);
        g.setPenColor(0.2F);
        g.drawRect(new Point2D.Float(0, 0), size[0], size[1]);
    }

    /**
     * 从XML对象中读入数据
     * 
     */
    public static Impose readFromXMLElement(Element imposeElement, Sheet sheet) {
        Impose impose = new Impose(sheet);
        // Margin and PageSize must each hold at least two values. Index 0 is x or width and index
        // 1 is y or height.
        impose.margin = XMLUtil.parseFloatValueArray(imposeElement, "Margin");

        float[] pageSize = XMLUtil.parseFloatValueArray(imposeElement,
                "PageSize");
        impose.pageWidth = pageSize[0];
        impose.pageHeight = pageSize[1];

        // Rotate is parsed as a float with a default of 0, then truncated. For example, 90.7
        // becomes 90.
        impose.rotate = (int) XMLUtil.parseFloatValue(imposeElement, "Rotate",
                0);

        // 读入横向沟
        {
            Element rowElement = XMLUtil.getSingleElementByTagName(
                    imposeElement, "Row");
            Element[] rowGutterElements = XMLUtil.getElementByTagName(
                    rowElement, "Gutter");

            // Gutters keep document order, and that order decides their positions and which
            // gutters count as grid edges.
            impose.rowGutters = new RowGutter[rowGutterElements.length];
            for (int i = 0; i < rowGutterElements.length; i++) {
                impose.rowGutters[i] = RowGutter.readFromXMLElement(
                        rowGutterElements[i], impose);
            }
        }

        // 读入竖向沟
        {
            Element colElement = XMLUtil.getSingleElementByTagName(
                    imposeElement, "Col");
            Element[] columnGutterElements = XMLUtil.getElementByTagName(
                    colElement, "Gutter");

            impose.columnGutters = new ColumnGutter[columnGutterElements.length];
            for (int i = 0; i < columnGutterElements.length; i++) {
                impose.columnGutters[i] = ColumnGutter.readFromXMLElement(
                        columnGutterElements[i], impose);
            }
        }

        // 读入页面
        {
            Element pagesElement = XMLUtil.getSingleElementByTagName(
                    imposeElement, "Pages");

            // Pages is optional. Without it pageList stays empty.
            if (pagesElement != null) {
                Element[] pageElements = XMLUtil.getElementByTagName(
                        pagesElement, "Page");

                for (int i = 0; i < pageElements.length; i++) {
                    Element pageElement = pageElements[i];
                    Page page = ImposePage.readFromXMLElement(pageElement,
                            impose);
                    impose.pageList.add(page);
                }
            }
        }

        // 读入十字线
        {
            org.w3c.dom.Element crossElement = XMLUtil
                    .getSingleElementByTagName(imposeElement, "Cross");

            // Without a Cross element crossMarks stays an empty array.
            if (crossElement != null) {// 有可能没有
                NodeList list = crossElement.getChildNodes();
                int count = list.getLength();
                ArrayList tempList = new ArrayList();
                for (int i = 0; i < count; i++) {
                    // Only element children are read, and text nodes are skipped. tempList.size()
                    // gives each cross mark its running number 0, 1, 2 and so on.
                    if (list.item(i) instanceof Element) {
                        Element crossMarkEle = (Element) list.item(i);
                        tempList.add(ImposeCrossMark.readFromXMLElement(
                                crossMarkEle, tempList.size(), impose));
                    }
                }
                impose.crossMarks = (ImposeCrossMark[]) tempList
                        .toArray(new ImposeCrossMark[tempList.size()]);
            }
        }

        // 读入标记
        {
            NodeList list = imposeElement.getChildNodes();

            for (int i = 0; i < list.getLength(); i++) {
                Node node = list.item(i);
                if (node instanceof Element) {
                    String nodeName = node.getNodeName();
                    // Every other element child is offered to Mark.readMarkFromXMLElement.
                    // Children that yield null are dropped.
                    if ("Row".equals(nodeName) || "Col".equals(nodeName)
                            || "Pages".equals(nodeName)
                            || "Cross".equals(nodeName))
                        continue;
                    Mark mark = Mark.readMarkFromXMLElement((Element) node,
                            impose);
                    if (mark != null)
                        impose.markList.add(mark);
                }

            }
        }
        return impose;
    }
}
