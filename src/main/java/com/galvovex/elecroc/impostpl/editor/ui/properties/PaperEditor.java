/*
 * Property panel for a paper element, made of a stock combo box, a stock parameter pane and a
 * margin pane. updateProperties rebuilds the combo and selects the paper's stock. It appends both
 * sentinel entries when the paper has a plate parent, and only the custom entry otherwise. It then
 * pushes the stock and margins into the panes while skipEvent mutes the listeners. Choosing a
 * combo entry (actionPerformed) or editing a pane (stateChanged) produces a target Stock plus
 * margins. These go to updateWorkingSpace, which copies the stock onto the paper's existing Stock
 * and repositions the paper inside one undoable operation. setWorkSpacePane and setSheetElements
 * must precede any user edit.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.Media;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.elements.background.Plate;
import com.galvovex.elecroc.impostpl.template.elements.background.Stock;
import com.galvovex.ganging.common.MediaStockComboRenderer;
import com.galvovex.ganging.manager.StockMarginParamPane;
import com.galvovex.ganging.manager.StockParamPane;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 工具焦点为拼版纸时,属性页中的拼版纸属性编辑面板。
 */

public class PaperEditor extends JPanel implements SheetElementPropertyEditor,
        ChangeListener, ActionListener {
    private static final long serialVersionUID = -4847630883819601185L;
    /**
     * Sentinel entries appended after the service's stocks and recognised with equals: one marks a
     * hand-edited stock, the other a stock sized to the plate's media.
     */
    public static final Stock STOCK_CUSTOM = new Stock("<CUSTOM>");
    public static final Stock STOCK_SAME_SIZE_WITH_MEDIA = new Stock(
            "<SAME_SIZE_WITH_MEDIA>");

    private List<? extends SheetElement> elementList;
    private ElementView primaryView;
    private WorkSpacePane workspace;
    private ServiceFactory serviceFactory;

    // ----- 纸张:[纸张下拉列表框]
    private JLabel stockLabel;
    private JComboBox stockComboBox;
    private StockParamPane stockPropertyPanel;
    private StockMarginParamPane marginPropertyPanel;

    /**
     * True while updateProperties runs, so that setModel, setSelectedItem and the pane setters,
     * which may fire this panel's listeners, do not write back to the paper.
     */
    private boolean skipEvent = false;

    public PaperEditor(ServiceFactory serviceFactory) {
        this.serviceFactory = serviceFactory;

        initComponents();
        regListeners();
    }

    private void initComponents() {
        stockLabel = new JLabel(R.GANGING_PAPER);
        stockComboBox = new JComboBox();
        stockPropertyPanel = new StockParamPane();
        stockPropertyPanel.setNameVisible(false);
        marginPropertyPanel = new StockMarginParamPane();

        setBorder(BorderFactory.createTitledBorder(R.GANGING_FEATURE));

        setLayout(new GridBagLayout());

        add(stockLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(0, 10, 10, 10), 0, 0));

        add(stockComboBox, new GridBagConstraints(1, 4, 2, 1, 1D, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 10, 10), 0, 0));

        add(stockPropertyPanel, new GridBagConstraints(0, 5, 2, 1, 0.5, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(0, 10, 10, 10), 0, 0));
        add(marginPropertyPanel, new GridBagConstraints(2, 5, 1, 1, 0.5, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(0, 0, 10, 10), 0, 0));
    }

    /**
     * Service stocks come first, then the same-size entry, then the custom entry, so the sentinels
     * are always the last two items; e.g. 5 stocks put them at indices 5 and 6.
     */
    private DefaultComboBoxModel createtStockComboBoxModel() {
        List<Stock> stockList = serviceFactory.getStockService().findAll();
        Vector vector = new Vector(stockList.size() + 3);
        vector.addAll(stockList);

        vector.add(STOCK_SAME_SIZE_WITH_MEDIA);
        vector.add(STOCK_CUSTOM);

        return new DefaultComboBoxModel(vector);
    }

    /**
     * Used when the paper has no plate: the same-size entry is left out, since building that stock
     * in actionPerformed reads the plate's width and height.
     */
    private DefaultComboBoxModel createtStockComboBoxModel2() {
        List<Stock> stockList = serviceFactory.getStockService().findAll();
        Vector vector = new Vector(stockList.size() + 3);
        vector.addAll(stockList);

        vector.add(STOCK_CUSTOM);

        return new DefaultComboBoxModel(vector);
    }

    private void regListeners() {
        stockPropertyPanel.setParamChangeGranularity(true);
        marginPropertyPanel.setParamChangeGranularity(true);

        stockPropertyPanel.addParamChangeListener(this);
        marginPropertyPanel.addParamChangeListener(this);

        stockComboBox.addActionListener(this);
    }

    public JComponent getComponent() {
        return this;
    }

    public void setWorkSpacePane(WorkSpacePane workspace) {
        this.workspace = workspace;
    }

    public void updateProperties() {
        skipEvent = true;

        Paper paper = (Paper) primaryView.getSheetElement();
        Plate plate = (Plate) paper.getParent();
        Stock stock = paper.getStock();
        if (plate == null) {
            // The renderer gets the index of the first sentinel: item count minus one with only
            // custom appended, minus two with both; e.g. 4 stocks plus 2 sentinels gives 6 items
            // and index 4.
            stockComboBox.setModel(createtStockComboBoxModel2());
            stockComboBox.setRenderer(new MediaStockComboRenderer(
                    stockComboBox.getItemCount() - 1));
        } else {
            stockComboBox.setModel(createtStockComboBoxModel());
            stockComboBox.setRenderer(new MediaStockComboRenderer(
                    stockComboBox.getItemCount() - 2));
        }
        // Runs while skipEvent is still true, so the action event fired by the selection change is
        // ignored.
        stockComboBox.setSelectedItem(stock);

        updateProperties(plate, paper);

        skipEvent = false;
    }

    /**
     * Margin slots: 1 and 2 are the paper's x and y inside the plate, 0 is plate height minus
     * paper max Y, 3 is plate width minus paper max X. E.g. plate 100x80 and paper at x=10, y=5,
     * size 70x60 give {15, 10, 5, 20}.
     */
    private void updateProperties(Plate plate, Paper paper) {
        Stock stock = paper.getStock();
        stockPropertyPanel.setStock(stock);

        if (plate == null) {
            marginPropertyPanel.setVisible(false);
        } else {
            marginPropertyPanel.setVisible(true);

            Media media = plate.getMedia();
            float horMargin = media.getWidth() - stock.getWidth();
            float verMargin = media.getHeight() - stock.getHeight();
            Rectangle2D plateBounds = plate.getLocalBounds();
            Rectangle2D paperBounds = paper.getElementView(Side.FRONT)
                    .getBounds();
            float[] margin = new float[4];
            margin[1] = (float) paperBounds.getX();
            margin[2] = (float) paperBounds.getY();
            margin[0] = (float) (plateBounds.getHeight() - paperBounds
                    .getMaxY());
            margin[3] = (float) (plateBounds.getWidth() - paperBounds
                    .getMaxX());
            // Counted as centered only in the exact state updateWorkingSpace writes for a centered
            // stock: both anchors CENTER and both offsets zero.
            boolean stockCentered = false;
            if (paper.getElementAnchorPoint() == ReferencePoint.CENTER
                    && paper.getParentAnchorPoint() == ReferencePoint.CENTER
                    && paper.getXOffset() == 0.0F
                    && paper.getYOffset() == 0.0F) {
                stockCentered = true;
            }

            marginPropertyPanel.setMargins(stockCentered, margin);
        }

        // Stock parameters can be edited only for the custom entry; margins are locked only for
        // the same-size-with-media entry.
        boolean customStock = stock.equals(STOCK_CUSTOM);
        boolean sameSizeWithStock = stock
                .equals(STOCK_SAME_SIZE_WITH_MEDIA);

        stockPropertyPanel.setEditable(customStock);
        marginPropertyPanel.setEditable(!sameSizeWithStock);
    }

    /**
     * The stock comes from the parameter pane and the margins from the margin pane. If either is
     * null, nothing changes. Slots 1 and 2 are passed as offsets, the same x and y that
     * updateProperties placed there.
     */
    public void stateChanged(ChangeEvent e) {
        if (skipEvent) {
            return;
        }

        Paper paper = (Paper) primaryView.getSheetElement();
        Plate plate = (Plate) paper.getParent();
        Stock stock = stockPropertyPanel.getStock();
        boolean hasPlate = (plate != null);
        boolean centerStock = marginPropertyPanel.isCenter();
        float[] margins = marginPropertyPanel.getMargins();
        if (stock == null || margins == null) {
            return;
        }

        updateWorkingSpace(stock, hasPlate, centerStock, margins[1],
                margins[2]);
    }

    /**
     * Builds a new Stock rather than using the combo entry directly. The custom entry keeps the
     * old width and height, the same-size entry takes the plate's size, and a listed stock is
     * copied with CopyHelper.
     */
    public void actionPerformed(ActionEvent e) {
        if (skipEvent) {
            return;
        }

        Paper paper = (Paper) primaryView.getSheetElement();
        Plate plate = (Plate) paper.getParent();
        Stock oldStock = paper.getStock();
        Stock selectedStock = (Stock) stockComboBox.getSelectedItem();
        Stock newStock = null;
        if (selectedStock.equals(STOCK_CUSTOM)) {
            newStock = new Stock("<CUSTOM>", "", "", 0.0f,
                    oldStock.getWidth(), oldStock.getHeight());
        } else if (selectedStock.equals(STOCK_SAME_SIZE_WITH_MEDIA)) {
            // The plate is non-null here because the same-size entry is only in the model built
            // when a plate exists.
            newStock = new Stock("<SAME_SIZE_WITH_MEDIA>", "", "", 0.0f,
                    plate.getWidth(), plate.getHeight());
        } else {
            newStock = (Stock) new CopyHelper(false).copy(selectedStock);
        }

        boolean hasPlate = (plate != null);
        boolean centerStock = marginPropertyPanel.isCenter();
        float[] margins = marginPropertyPanel.getMargins();
        if (margins == null) {
            return;
        }
        updateWorkingSpace(newStock, hasPlate, centerStock, margins[1],
                margins[2]);
    }

    public void setSheetElements(List<? extends SheetElement> elementList,
                                 ElementView primaryView) {
        this.elementList = elementList;
        this.primaryView = primaryView;

        updateProperties();
    }

    /**
     * Changes the paper's existing Stock field by field rather than replacing it, inside an undo
     * operation opened on the paper and that stock. Without a plate, anchors and offsets stay as
     * they are. When not centered with offsets 10 and 5, the paper is anchored bottom-left to
     * bottom-left at (10, 5).
     */
    private void updateWorkingSpace(Stock stock, boolean hasPlate,
                                    boolean centerStock, float stockXOffset, float stockYOffset) {
        if (stock == null) {
            return;
        }

        Paper paper = (Paper) primaryView.getSheetElement();
        Stock currentStock = paper.getStock();

        workspace.getUndoManager()
                .beginUndoableOperation(paper, currentStock);

        currentStock.setName(stock.getName());
        currentStock.setManufacturer(stock.getManufacturer());
        currentStock.setStockColor(stock.getStockColor());
        currentStock.setThickness(stock.getThickness());
        currentStock.setWidth(stock.getWidth());
        currentStock.setHeight(stock.getHeight());

        if (hasPlate) {
            if (centerStock) {
                paper.setElementAnchorPoint(ReferencePoint.CENTER);
                paper.setParentAnchorPoint(ReferencePoint.CENTER);
                paper.setXOffset(0);
                paper.setYOffset(0);
            } else {
                paper.setElementAnchorPoint(ReferencePoint.BOTTOM_LEFT);
                paper.setParentAnchorPoint(ReferencePoint.BOTTOM_LEFT);
                paper.setXOffset(stockXOffset);
                paper.setYOffset(stockYOffset);
            }
        }

        workspace.getUndoManager().finishUndoableOperation(
                R.GANGING_PAPERPROPERTIES_MODIFY);
        // When the edited paper is the sheet's root element, the view is zoomed again at the
        // unchanged scale before repainting.
        if (workspace.getSheet().getRootSheetElement() == paper) {
            workspace.zoomOnCenterPoint(workspace.getZoomScale());
        }
        workspace.repaintBothSides();
    }
}
