/*
 * Lays out a grid of pages in rows and columns on a sheet, with a gutter element on both sides of
 * every row and column. The counts, page size, bleeds, align mode and lock state all live in
 * creationParams, and most getters read them from there on each call. updateGuttersAndPages
 * rebuilds the whole grid from those parameters. Pages and gutters get position, size and bleed
 * value objects that point back to this impose and look up gutters by index, so the geometry is
 * worked out when it is read rather than stored. splitImpose turns the grid into plain children of
 * the parent, and the grid is saved to and loaded from XML.
 */
package com.galvovex.elecroc.impostpl.template.elements.impose;

import com.galvovex.common.R;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.LockState;
import com.galvovex.elecroc.impostpl.template.MarkParams;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.elements.AbstractSheetElementGroup;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.impostpl.template.values.SheetElementHeightValue;
import com.galvovex.elecroc.impostpl.template.values.SheetElementWidthValue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * <pre>
 * 表示拼图.
 * 
 * The <code>Impose</code> represents a Impose on a sheet.
 * </pre>
 */
public class Impose extends AbstractSheetElementGroup {

    /**
     * <code>Impose</code>元素.
     */
    public static final String TAG_NAME = "Impose";
    
    /**
     * Holds rowCount + 1 gutters: index 0 is the bottom edge gutter (ROW_BOTTOM) and index
     * rowCount is the top edge gutter (ROW_TOP). getLocalHeight adds up every entry.
     */
    protected List<RowGutter> rowGutters = null;
    /**
     * Holds columnCount + 1 gutters: index 0 is COLUMN_LEFT and index columnCount is COLUMN_RIGHT.
     * ImposeColumnPosition reads this list directly by index.
     */
    protected List<ColumnGutter> columnGutters = null;
    /**
     * Indexed as pages[row][col]. The same Page objects are also held in elements, so both have to
     * be rebuilt together.
     */
    protected List<List<Page>> pages = null;
    /**
     * The only store of the row and column counts, page size and bleeds. getRowCount and the other
     * getters that delegate need it set, so an instance made with the no-arg constructor needs
     * loadFromElement or setCreationParams before use.
     */
    private ImposeCreationParams creationParams;

    public String getDefaultElementTagName() {
        return TAG_NAME;
    }

    /**
     * 构造一个Impose.
     */
    public Impose() {
        // Leaves the gutter and page lists null; loadFromElement fills them afterwards.
        elements = new LinkedList<SheetElement>();
    }

    /**
     * 构造一个Impose.
     * 
     * @param creationParams 排版参数
     * @param pageRefPoint 参考点
     */
    public Impose(ImposeCreationParams creationParams, ReferencePoint pageRefPoint) {
        elements = new LinkedList<SheetElement>();
        this.creationParams = creationParams;
        // Only the lock state is copied out of the parameters; everything else is read from
        // creationParams when needed.
        lockState = creationParams.getLockState();

        creationParams.getRowCount();
        creationParams.getColumnCount();
        creationParams.getAlignMode();
        new FixedValue(creationParams.getPageWidth());
        new FixedValue(creationParams.getPageHeight());

        // Must run after creationParams is assigned, because it reads the counts and bleeds
        // through it.
        this.updateGuttersAndPages(pageRefPoint);
	}
    
    /**
     * 设置所有页面的白色衬底
     */
    public void setWhiteSubstrateForPages(boolean whiteSubstrate) {
        // Needs the grid to be built already; each page in every row gets the same flag.
        for (List<Page> rowPages : pages) {
            for (Page page : rowPages) {
                page.setWhiteSubstrate(whiteSubstrate);
            }
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void loadFromElement(Element element, LoadHelper loadHelper) {
        // Restores the parameters and gutter lists by their child element names, then rebuilds the
        // page rows as nested ArrayLists.
        super.loadFromElement(element, loadHelper);
        creationParams = (ImposeCreationParams) loadHelper.loadFromChildElement(element, "ImposeCreationParams");
        rowGutters = loadHelper.loadArrayListFromChildElement(element, "RowGutters");
        columnGutters = loadHelper.loadArrayListFromChildElement(element, "ColumnGutters");
        pages = new ArrayList<List<Page>>();
        Element pagesElement = XMLUtil.getSingleElementByTagName(element, "Pages");
        // Each child of Pages is one row in saved order, so row indices come back by position.
        for (Element pageRowElement : XMLUtil.getChildElements(pagesElement)) {
            ArrayList<Page> pageList = loadHelper.loadArrayListFromElement(pageRowElement);
            pages.add(pageList);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void saveToElement(Element element, SaveHelper saveHelper) {
        // Writes the parameters, then both gutter lists, then one PageRow element per row in row
        // order under Pages. loadFromElement reads back this same layout.
        super.saveToElement(element, saveHelper);
        element.appendChild(saveHelper.createElement(creationParams));
        element.appendChild(saveHelper.createListElement(rowGutters, "RowGutters"));
        element.appendChild(saveHelper.createListElement(columnGutters, "ColumnGutters"));

        Element pagesElement = XMLUtil.createChildElement(element, "Pages");
        for (List<Page> pageList : pages) {
            pagesElement.appendChild(saveHelper.createListElement(pageList, "PageRow"));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getTypeDisplayName() {
        return R.COMMON_LAYOUT;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ElementView createElementView(Side side) {
        return new ImposeView(side);
    }

    /**
     * 返回行数
     * 
     * @return 行数
     */
    public int getRowCount() {
        // Reads the parameter each call, so it changes as soon as setRowCount is called, even
        // before the grid is rebuilt.
        return creationParams.getRowCount();
    }
    
    /**
     * 返回列数
     * 
     * @return 列数
     */
    public int getColumnCount() {
        return creationParams.getColumnCount();
    }

    /**
     * 返回指定的行装订线(0,1,2,3,...).
     * 
     * @param rowGutterIndex 代表从下方到上方的位置的序号.
     * @return 指定的行装订线
     */
    public RowGutter getRowGutter(int rowGutterIndex) {
        // 0 is the bottom edge gutter and getRowCount() is the top edge gutter; any other index
        // makes List.get throw.
        return rowGutters.get(rowGutterIndex);
    } 

    /**
     * 返回指定的列装订线(0, 1, 2, 3, ...).
     * 
     * @param columnGutterIndex 代表从页面左侧到右侧的位置的序号.
     * @return 指定的列装订线
     */
    public ColumnGutter getColumnGutter(int columnGutterIndex) {
        return columnGutters.get(columnGutterIndex);
    }

    /**
     * 修改行数和列数, 并且重新创建装订线、页面和印刷标记.
     * 
     * @param rowCount 新的行数, e.g. 4
     * @param columnCount 新的列数, e.g. 3
     * @param markParams 用于创建印刷标记的参数
     * @param pageRefPoint 放置版面内容的参考点
     */
    public void changeRowCountAndColumnCount(int rowCount, int columnCount, MarkParams markParams,
            ReferencePoint pageRefPoint) {

        // Does nothing when both counts are unchanged, so the existing marks stay. The counts are
        // written first because updateGuttersAndPages reads them through the getters.
        if (getRowCount() != rowCount || getColumnCount() != columnCount) {
            creationParams.setRowCount(rowCount);
            creationParams.setColumnCount(columnCount);
            
            // 重新创建装订线
            this.updateGuttersAndPages(pageRefPoint);

            // 移除所有已有的印刷标记, 并且创建新的印刷标记
            removeAllChildSheetElements();
            // The marks are created after the rebuild, so createImposeMarks sees the new counts
            // and gutters.
            addChildSheetElements(markParams.createImposeMarks(this));
        }
    }

    /**
     * 返回对齐方式.
     * 
     * @return 对齐方式.
     */
    public ImposeAlignMode getAlignMode() {
    	return creationParams.getAlignMode();
    }

    /**
     * 设置对齐方式
     * 
     * @param alignMode 新的对齐方式
     */
    public void setAlignMode(ImposeAlignMode alignMode) {
        // The new mode is stored, then the rotation of every existing page is set again; the row
        // is passed along because the alternating modes depend on it.
        creationParams.setAlignMode(alignMode);
        
        // 更新页面版面旋转
    	int rowCount = getRowCount();
    	int columnCount = getColumnCount();
    	for (int row = 0; row < rowCount; row++) {
    		for (int column = 0; column < columnCount; column++) {
    			List<Page> pageRow = pages.get(row);
    			Page page = pageRow.get(column);
    			
    	        // For example, with HEAD_TO_HEAD and three rows, rows 0 and 2 stay at R0 and row 1
    	        // turns to R180.
    	        setPageContentRotation(page, alignMode, row);
			}
    	}
    }

    /**
     * 设置版面旋转
     */
    private static void setPageContentRotation(Page page, ImposeAlignMode alignMode, int row) {

        // 默认都是0度
        page.getFrontPageContent().setRotation(Rotation.R0);
        // Both sides are reset to R0 first, so a page moving out of a rotated mode comes back
        // upright; at most one branch below then turns it.
        page.getBackPageContent().setRotation(Rotation.R0);

        // DOWNWARD turns every row; HEAD_TO_HEAD turns odd rows; FOOT_TO_FOOT turns even rows; any
        // other mode leaves R0. For example, FOOT_TO_FOOT with four rows turns rows 0 and 2.
        if (alignMode == ImposeAlignMode.DOWNWARD) {
            page.getFrontPageContent().setRotation(Rotation.R180);
            page.getBackPageContent().setRotation(Rotation.R180);
        } else
            if (alignMode == ImposeAlignMode.HEAD_TO_HEAD && row % 2 == 1) {
                page.getFrontPageContent().setRotation(Rotation.R180);
                page.getBackPageContent().setRotation(Rotation.R180);
            } else
                if (alignMode == ImposeAlignMode.FOOT_TO_FOOT && row % 2 == 0) {
                    page.getFrontPageContent().setRotation(Rotation.R180);
                    page.getBackPageContent().setRotation(Rotation.R180);
                }
    }
    
    /**
     * 设置页面位置
     */
    private static void setPagePosition(Page page, ReferencePoint pageRefPoint) {

        // The same point is used as both the parent and the element anchor, with zero offsets, so
        // that point of the content lands on the same point of the page on both sides.
        page.getFrontPageContent().setParentAnchorPoint(pageRefPoint);
        page.getFrontPageContent().setElementAnchorPoint(pageRefPoint);
        page.getFrontPageContent().setXOffset(0);
        page.getFrontPageContent().setYOffset(0);

        page.getBackPageContent().setParentAnchorPoint(pageRefPoint);
        page.getBackPageContent().setElementAnchorPoint(pageRefPoint);
        page.getBackPageContent().setXOffset(0);
        page.getBackPageContent().setYOffset(0);
    }

    /**
     * 更新装订线及各个page
     */
    private void updateGuttersAndPages(ReferencePoint pageRefPoint) {
        // Every old page and gutter is dropped and new objects are made, so settings made on
        // earlier pages, such as the white substrate, are lost. Because elements is cleared, it
        // ends up holding only what this method adds.
        int rowCount = this.getRowCount();
        int columnCount = this.getColumnCount();

        // 移除旧的装订线和页面
        elements.clear();

        // 创建pages
        pages = new ArrayList<List<Page>>(rowCount);

        // 创建rowGutters
        rowGutters = new ArrayList<RowGutter>(rowCount + 1);
        columnGutters = new ArrayList<ColumnGutter>(rowCount + 1);

        // The loop includes rowCount, so two rows give gutters 0, 1 and 2: one below each row plus
        // one above the top row.
        for (int row = 0; row <= rowCount; row++) {
            RowGutter rowGutter = createRowGutter(row);
            rowGutters.add(rowGutter);
        }

        for (int col = 0; col <= columnCount; col++) {
            ColumnGutter colGutter = createColumnGutter(col);
            columnGutters.add(colGutter);
        }

        // 创建page
        for (int row = 0; row < rowCount; row++) {
            // Each row list is added before its pages, so pages.get(row) below returns it.
            pages.add(new ArrayList<Page>(columnCount));

            for (int col = 0; col < columnCount; col++) {
                // The value objects on the page look up gutters col, col + 1, row and row + 1, and
                // all of them exist in the lists built above.
                Page page = createImposePage(row, col, pageRefPoint);
                pages.get(row).add(page);
                // 将page添加到拼图元素中.
                elements.add(page);
            }
        }

        // 将装订线添加到拼图元素中.
        for (RowGutter rowGutter : rowGutters) {
            // The resulting order of elements is the pages row by row, then the row gutters, then
            // the column gutters.
            elements.add(rowGutter);
        }
        for (ColumnGutter colGutter : columnGutters) {
            elements.add(colGutter);
        }
    }
    

    /**
     * 创建一个列装订线对象
     */
    private ColumnGutter createColumnGutter(int col) {
        // An inner gutter gets the left and right bleeds as its margins; the two edge gutters are
        // changed below.
        int columnCount = getColumnCount();

        ColumnGutter gutter = new ColumnGutter();
        gutter.setParent(this);
        
        // 设置左右出血
        float leftBleed = creationParams.getLeftBleed();
        float rightBleed = creationParams.getRightBleed();
        // 装订线约束逻辑
        gutter.setLeftMargin(new FixedValue(leftBleed));
        gutter.setRightMargin(new FixedValue(rightBleed));
        // 位置描述
        gutter.setXOffsetValueObject(new ImposeColumnPosition(this, col, GutterPosition.LEFT));
        // LEFT places the gutter after all earlier gutters and pages, as
        // ImposeColumnPosition.getValue works it out. For example, with page width 100 and gutters
        // 0 and 1 of width 5 and 10, column 2 gives 5 + 10 + 200 = 215.
        gutter.setYOffsetValueObject(FixedValue.createZero());
        // Tied to this impose, so each column gutter runs the full height of the grid.
        gutter.setHeight(new SheetElementHeightValue(this));
        // With columnCount 0, column 0 is also columnCount, but this branch is checked first, so
        // the only gutter becomes COLUMN_LEFT.
        if (col == 0) {
            float leftSideBleed = creationParams.getLeftSideBleed();
            gutter.setRightMargin(new FixedValue(leftSideBleed));
            gutter.setLeftMargin(FixedValue.createZero());
            gutter.setGutterType(GutterType.COLUMN_LEFT);
        } else if(col == columnCount) {
            float rightSideBleed = creationParams.getRightSideBleed();
            gutter.setLeftMargin(new FixedValue(rightSideBleed));
            gutter.setRightMargin(FixedValue.createZero());
            gutter.setGutterType(GutterType.COLUMN_RIGHT);
        }

        // 锁定对象
        gutter.setLockState(LockState.FROZEN);

        return gutter;
    }
    
    /**
     * 创建一个行装订线对象
     */
    private RowGutter createRowGutter(int row) {
        // Mirrors createColumnGutter along the vertical axis: the position comes from
        // ImposeRowPosition and the width follows this impose.
        int rowCount = getRowCount();

        RowGutter gutter = new RowGutter();
        gutter.setParent(this);
        
        // 设置上下出血
        float topBleed = creationParams.getTopBleed();
        float bottomBleed = creationParams.getBottomBleed();
        // 装订线约束逻辑
        gutter.setTopMargin(new FixedValue(topBleed));
        gutter.setBottomMargin(new FixedValue(bottomBleed));
        // 位置描述
        gutter.setXOffsetValueObject(FixedValue.createZero());
        gutter.setYOffsetValueObject(new ImposeRowPosition(this, row, GutterPosition.BOTTOM));
        gutter.setWidth(new SheetElementWidthValue(this));
        // The bottom edge gutter keeps bottomEndBleed above it and nothing below it; with rowCount
        // 0 this branch wins over the top case.
        if (row == 0) {
            float bottomEndBleed = creationParams.getBottomEndBleed();
            gutter.setTopMargin(new FixedValue(bottomEndBleed));
            gutter.setBottomMargin(FixedValue.createZero());
            gutter.setGutterType(GutterType.ROW_BOTTOM);
        } else if (row == rowCount) {
            float topEndBleed = creationParams.getTopEndBleed();
            gutter.setBottomMargin(new FixedValue(topEndBleed));
            gutter.setTopMargin(FixedValue.createZero());
            gutter.setGutterType(GutterType.ROW_TOP);
        }

        // 锁定
        gutter.setLockState(LockState.FROZEN);

        return gutter;
    }

    /**
     * 创建一个page, 并将要对应的前背面的版面内容放置到page上.
     * 
     * @param row 指定页面所在的行号
     * @param col 指定页面所在的列号
     * @param pageRefPoint 放置版面内容的参考点
     * @return 创建好的page.
     */
    private Page createImposePage(int row, int col, ReferencePoint pageRefPoint) {
        // The current align mode sets the rotation a new page starts with, the same rule that
        // setAlignMode applies later.
        ImposeAlignMode alignMode = getAlignMode();

        Page page = new Page();
        page.setParent(this);

        // The size is given by value objects tied to this impose rather than by fixed numbers.
        page.setWidth(new ImposePageWidth(this));
        page.setHeight(new ImposePageHeight(this));
        
        // 位置描述
        page.setXOffsetValueObject(new ImposeColumnPosition(this, col, GutterPosition.RIGHT));
        page.setYOffsetValueObject(new ImposeRowPosition(this, row, GutterPosition.TOP));
        
        // 出血约束逻辑
        page.setLeftBleed(new ColumnGutterMargin(this, col, false));
        page.setRightBleed(new ColumnGutterMargin(this, col + 1, true));
        page.setBottomBleed(new RowGutterMargin(this, row, false));
        page.setTopBleed(new RowGutterMargin(this, row + 1, true));

        setPageContentRotation(page, alignMode, row);

        // Puts both content sides at the reference point with zero offset.
        setPagePosition(page, pageRefPoint);
        
        // 锁定对象
        page.setLockState(LockState.FROZEN);
        
        return page;
    }

    /**
     * 拆分拼图.
     * 
     * @param impose 要拆分的拼图
     * @return 新的孩子元素集合
     */
    public static List<SheetElement> splitImpose(Impose impose) {

        // The rotation and transform of the impose are read first, because every moved child has
        // to take them on.
        Rotation rotation = impose.getRotation();
        // 保存原来的父元素信息
        SheetElement parentElement = impose.getParent();
        // The parent's local rectangle at the origin; parent anchor points are resolved against
        // it.
        Rectangle2D parentLocalRect =
            new Rectangle2D.Float(0, 0, parentElement.getLocalWidth(), parentElement.getLocalHeight());

        // 获取拼图的局部变换
        AffineTransform localTransform = impose.getElementView(Side.FRONT).getLocalTransform();

        // Both the grid elements and the other children, such as marks, are moved. Gutters are
        // skipped below, so only pages and the other children remain.
        List<SheetElement> elements = new LinkedList<SheetElement>();
        elements.addAll(impose.elements);
        if (impose.childrenList != null) {
            elements.addAll(impose.childrenList);
        }
        
        // 原拼图的位置,后续新增元素时要使用它.
        int index = parentElement.indexOfChildren(impose);

        // 获得“新的”孩子元素集合, 此集合中会是新的拼图孩子元素集合.
        List<SheetElement> newChildElements = new ArrayList<SheetElement>();

        // Each element's front transform is combined with the impose transform, its bounds are
        // mapped into parent space, and its offsets become anchor differences there.
        for (SheetElement element : elements) {

            // 此处忽略掉装订线
            if (element instanceof RowGutter || element instanceof ColumnGutter) {
                continue;
            }

            // 更新所有元素的旋转, x偏移, y偏移.
            // 原拼图的“相对”父元素上移了，因此这些元素的offset也需要移动一下
            // 这里需要额外地计算原拼图的局部变换
            AffineTransform tmpTransform = new AffineTransform(localTransform);
            // The impose transform comes first, so element coordinates pass through the element's
            // own transform and then the impose's into parent space.
            tmpTransform.concatenate(element.getElementView(Side.FRONT).getLocalTransform());

            Rectangle2D localRect = element.getLocalBounds();
            Rectangle2D elementRect = Util.transformRectangle(tmpTransform, localRect);

            ReferencePoint parentAnchorPoint = element.getParentAnchorPoint();
            ReferencePoint elementAnchorPoint = element.getElementAnchorPoint();

            Point2D parentAnchorPos = parentAnchorPoint.getLocation(parentLocalRect);
            Point2D elementAnchorPos = elementAnchorPoint.getLocation(elementRect);

            // 设置旋转, 并修改偏移量
            // ,因为上一级父元素已经不是原来的拼图了, 而是拼图的父元素
            element.setRotation(element.getRotation().rotate(rotation, false));

            // Element anchor minus parent anchor. For example, a parent anchor at (0, 0) and a
            // mapped element anchor at (120, 40) give offsets 120 and 40.
            float xOffset = (float) (elementAnchorPos.getX() - parentAnchorPos.getX());
            float yOffset = (float) (elementAnchorPos.getY() - parentAnchorPos.getY());

            element.setXOffset(xOffset);
            element.setYOffset(yOffset);

            // The FROZEN state from the grid is replaced, so the moved elements are LOCKED.
            element.setLockState(LockState.LOCKED);
            
            // 如果此元素是页，那么需要把此页面上所有的出血转换为固定值
            if (element instanceof Page) {
                Page page = (Page) element;
                // These bleeds were tied to gutters that are being removed, so their current
                // values are read now and stored as fixed values the page can keep.
                FixedValue topBleed = new FixedValue(page.getTopBleed().getValue());
                FixedValue leftBleed = new FixedValue(page.getLeftBleed().getValue());
                FixedValue rightBleed = new FixedValue(page.getRightBleed().getValue());
                FixedValue bottomBleed = new FixedValue(page.getBottomBleed().getValue());

                page.setTopBleed(topBleed);
                page.setLeftBleed(leftBleed);
                page.setRightBleed(rightBleed);
                page.setBottomBleed(bottomBleed);
            }

            newChildElements.add(element);
        }

        // 将“新的”孩子元素添加到原拼图的父元素内.
        parentElement.addChildSheetElements(index, newChildElements);

        // 将原拼图移除.
        parentElement.removeChildSheetElement(impose);

        // The new children go into the parent at the old index of the impose, and the impose is
        // removed afterwards.
        return newChildElements;
    }

    /**
     * Read from creationParams on every call, so getLocalWidth and ImposeColumnPosition pick up a
     * new width without a rebuild.
     */
    public float getPageWidth() {
        return creationParams.getPageWidth();
    }
    
    public void setPageWidth(float pageWidth) {
        creationParams.setPageWidth(pageWidth);
    }
    
    public float getPageHeight() {
        return creationParams.getPageHeight();
    }
    
    /**
     * Stores only the parameter and does not rebuild anything.
     */
    public void setPageHeight(float pageHeight) {
        creationParams.setPageHeight(pageHeight);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public float getLocalHeight() {
        // Page heights plus all row gutters, the edge gutters included. For example, two rows of
        // 300 with gutters 10, 6 and 10 give 626.
        int rowCount = getRowCount();

        float prodHeight = getPageHeight();
        float height = rowCount * prodHeight;

        for (RowGutter rowGutter : rowGutters) {
            height += rowGutter.getLocalHeight();
        }

        return height;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public float getLocalWidth() {
        // The same sum across columns, using the column gutters and the page width.
        int columnCount = getColumnCount();

        float prodWidth = getPageWidth();
        float width = columnCount * prodWidth;

        for (ColumnGutter columnGutter : columnGutters) {
            width += columnGutter.getLocalWidth();
        }

        return width;
    }

    /**
     * Counts only the inner row gutters (indices 1 to size - 2), then subtracts 6 mm converted to
     * points for each side. With one row there are two gutters and the loop body never runs.
     */
    public float getCrossHeight() {
        int rowCount = getRowCount();

        float prodHeight = getPageHeight();
        float height = rowCount * prodHeight;

        int size = rowGutters.size();
        for(int i = 1; i < size - 1; ++i) {
        	height += rowGutters.get(i).getLocalHeight();
        }
        
        // 去除两侧各六毫米
        height -= UnitValue.mmValue(6.0F).toPtValue() * 2;
        return height;
    }

    /**
     * The width version of getCrossHeight: the inner column gutters only, less 6 mm on each side.
     */
    public float getCrossWidth() {
        int columnCount = getColumnCount();

        float prodWidth = getPageWidth();
        float width = columnCount * prodWidth;

        int size = columnGutters.size();            
        for(int i = 1; i < size - 1; ++i) {
        	width += columnGutters.get(i).getLocalWidth();
        }

        // 去除两侧各六毫米
        width -= UnitValue.mmValue(6.0F).toPtValue() * 2;
        return width;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Snapshot createSnapshot() {
        // Wraps the snapshot of the base class in a snapshot that belongs to this type.
        return new ImposeSnapshot(this, super.createSnapshot());
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Snapshot createStructureSnapshot() {
        return new ImposeStructureSnapshot(this, super.createStructureSnapshot());
    }
     
    /**
     * {@inheritDoc}
     */
    @Override
    public void copyTo(Object obj, CopyHelper copyHelper) {
        // The base state is copied first, then the gutter lists, the pages and the parameters are
        // each copied through copyHelper.
        super.copyTo(obj, copyHelper);

        Impose imposeAryElement = (Impose) obj;

        imposeAryElement.rowGutters = (ArrayList<RowGutter>) copyHelper.copy(rowGutters);
        imposeAryElement.columnGutters = (ArrayList<ColumnGutter>) copyHelper.copy(columnGutters);
        imposeAryElement.pages = (List<List<Page>>) copyHelper.copy(pages);
        imposeAryElement.creationParams = (ImposeCreationParams) copyHelper.copy(creationParams);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Rectangle2D getLocalSelectionBounds() {
        // Reaches 50 units past each edge. For example, a 600 by 400 impose gives (-50, -50, 700,
        // 500).
        float restrainerSize = 50;
        Rectangle2D result = new Rectangle2D.Float(
                -restrainerSize,
                -restrainerSize, 
                getLocalWidth() + 2 * restrainerSize,
                getLocalHeight() + 2 * restrainerSize
                );
        return result;
    }

    ImposeCreationParams getCreationParams() {
        return creationParams;
    }

    /**
     * Replaces the parameters without a rebuild, so the counts may then not match pages and
     * gutters until updateGuttersAndPages or loadFromElement runs.
     */
    void setCreationParams(ImposeCreationParams creationParams) {
        this.creationParams = creationParams;
    }
    
    // --------------------------------------内部类---------------------------------------------
    
    /**
     * 此类表示 Impose 的ElementView. 视图负责Impose元素在指定Side上的外观.
     */
    private class ImposeView extends ElementView {
        /**
         * 构造一个ImposeView
         * 
         * @param side 表示视图所属的Side
         */
        public ImposeView(Side side) {
            super(Impose.this, side);
        }

        /**
         * 绘制元素在本地坐标系中的外观.
         */
        @Override
        public void paintLocal(Graphics2D g2d, float zoomScale, boolean isSelected, boolean isPrimarySelection,
                RenderingSetting renderingSetting) {

            // The border is only drawn when not rendering for XML output, and its size is worked
            // out again on each paint.
            if (!renderingSetting.getBoolean(RSKey.OUTPUT_TO_XML)) {
                // 绘制拼图的边框矩形
                g2d.setColor(Color.LIGHT_GRAY);

                g2d.draw(new Rectangle2D.Float(0, 0, Impose.this.getLocalWidth(), Impose.this.getLocalHeight()));
            }
        }
    }
}
