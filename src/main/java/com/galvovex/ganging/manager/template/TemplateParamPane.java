/*
 * Builds a Swing form for the parameters of a single-sheet imposition template: sheet name, work
 * style, plate media with its marks, paper stock and the margins between paper and plate. The
 * constructor lays out the controls, fills the media and stock combo boxes from services with
 * sentinel entries appended, wires listeners, and can load an existing template through
 * setTemplate, which holds skipEvent while it pushes values into the child panels. Later combo
 * selections and child-panel changes go through actionPerformed or stateChanged, which resize a
 * same-size stock, recompute margins and notify listeners registered with addParamChangeListener.
 * getTemplate turns the current form state into a new Template, and the static factories build
 * default templates or convert a template between its plate and paper forms.
 */
package com.galvovex.ganging.manager.template;

import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.field.FilterField;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Signature;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.BackgroundSheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.Media;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.elements.background.Plate;
import com.galvovex.elecroc.impostpl.template.elements.background.Stock;
import com.galvovex.ganging.common.MediaStockComboRenderer;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.manager.MediaMarkParamPane;
import com.galvovex.ganging.manager.MediaParamPane;
import com.galvovex.ganging.manager.StockMarginParamPane;
import com.galvovex.ganging.manager.StockParamPane;
import com.galvovex.ganging.service.LicenceService;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class TemplateParamPane extends JPanel implements ActionListener,
        ChangeListener {
    private static final long serialVersionUID = -6811423770802776999L;

    /**
     * Each default margin is 10 mm expressed in points; they size the default plate sheet and the
     * plate that createPlateSheetFrom wraps around a bare paper.
     */
    private static final float DEFAULT_MARGIN_TOP = 
        new UnitValue(10.0f, UnitEnum.MM).toPtValue();
    
    private static final float DEFAULT_MARGIN_LEFT = 
        new UnitValue(10.0f, UnitEnum.MM).toPtValue();
    
    private static final float DEFAULT_MARGIN_BOTTOM = 
        new UnitValue(10.0f, UnitEnum.MM).toPtValue();
    
    private static final float DEFAULT_MARGIN_RIGHT = 
        new UnitValue(10.0f, UnitEnum.MM).toPtValue();
    
    /**
     * Sentinel entries appended after the service lists and compared with equals against the combo
     * selection; the same-size entry is also recognised elsewhere by its name string alone.
     */
    public static final Media MEDIA_CUSTOM = new Media("<CUSTOM>");
    public static final Stock STOCK_CUSTOM = new Stock("<CUSTOM>");
    public static final Stock STOCK_SAME_SIZE_WITH_MEDIA = new Stock("<SAME_SIZE_WITH_MEDIA>");

    protected JLabel nameLabel;
    protected FilterField nameTextField; // 名称
    private JLabel workStyleLabel;
    protected JComboBox workStyleComboBox;

    private JLabel mediaLabel;
    private JComboBox mediaComboBox;
    private MediaParamPane mediaPropertyPanel; // 挈版参数
    private MediaMarkParamPane mediaMarkPropertyPanel; // 挈版标记

    private JLabel stockLabel;
    private JComboBox stockComboBox;
    private StockParamPane stockPropertyPanel; // 纸张参数
    private StockMarginParamPane marginPropertyPanel;

    /**
     * Replaced by the service results in setDefaultParameters; their sizes are handed to
     * MediaStockComboRenderer each time a renderer is created.
     */
    private List<Media> mediaList = new ArrayList<Media>();
    private List<Stock> stockList = new ArrayList<Stock>();

    private GangingContext gangingContext;
    private ServiceFactory serviceFactory;

    /**
     * True only while setSheet pushes a loaded sheet into the controls, so the programmatic
     * changes do not recompute margins or fire change events.
     */
    private boolean skipEvent = false;

    /**
     * Applied by updateControlStates; nameEditable governs only the name field, editable governs
     * everything else.
     */
    private boolean editable = true;
    private boolean nameEditable = true;

    /**
     * Listeners are registered after setDefaultParameters, so seeding the combo models and their
     * first selections does not reach actionPerformed; a template is loaded last, once every
     * control exists.
     */
    public TemplateParamPane(Template tpl, GangingContext gangingContext) {
        this.gangingContext = gangingContext;
        serviceFactory = gangingContext.getServiceFactory();

        initComponents();
        setDefaultParameters();
        regListeners();

        if (tpl != null) {
            setTemplate(tpl);
        }
    }

    /**
     * Rows 0 to 2 pair a right-aligned label with a field spanning columns 1 and 2; rows 3 and 5
     * put a parameter panel beside its companion panel at half weight each, and the glue in row 6
     * takes all extra height so the rows stay packed at the top.
     */
    private void initComponents() {
        nameLabel = new JLabel(R.WORD_NAME);
        workStyleLabel = new JLabel(R.GANGING_PRINTING_METHOD);

        nameTextField = new FilterField(true);
        workStyleComboBox = new JComboBox();

        nameTextField.setColumns(10);
        nameTextField.setMaxLength(30);
        mediaLabel = new JLabel(R.GANGING_PLATE);
        mediaComboBox = new JComboBox();

        mediaPropertyPanel = new MediaParamPane();
        mediaPropertyPanel.setNameVisible(false);
        mediaMarkPropertyPanel = new MediaMarkParamPane();

        stockLabel = new JLabel(R.GANGING_PAPER);
        stockComboBox = new JComboBox();
        stockPropertyPanel = new StockParamPane();
        stockPropertyPanel.setNameVisible(false);

        marginPropertyPanel = new StockMarginParamPane();

        setBorder(BorderFactory.createTitledBorder(R.COMMAND_SHEETS_SETTING));
        setLayout(new GridBagLayout());

        this.add(nameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0d, 0.0d,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(
                        10, 10, 10, 10), 0, 0));
        this.add(nameTextField, new GridBagConstraints(1, 0, 2, 1, 1.0d, 0.0d,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 10, 10), 0, 0));
        this.add(workStyleLabel, new GridBagConstraints(0, 1, 1, 1, 0.0d, 0.0d,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,
                        10, 10, 10), 0, 0));
        this.add(workStyleComboBox, new GridBagConstraints(1, 1, 2, 1, 1.0d,
                0.0d, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 10), 0, 0));

        this.add(mediaLabel, new GridBagConstraints(0, 2, 1, 1, 0.0d, 0.0d,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,
                        10, 10, 10), 0, 0));
        this
                .add(mediaComboBox, new GridBagConstraints(1, 2, 2, 1, 1.0d,
                        0.0d, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 10),
                        0, 0));
        this.add(mediaPropertyPanel, new GridBagConstraints(0, 3, 2, 1, 0.5d,
                0.0d, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(0, 10, 10, 10), 0, 0));
        this.add(mediaMarkPropertyPanel, new GridBagConstraints(2, 3, 2, 1,
                0.5d, 0.0d, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(0, 0, 10, 10), 0, 0));
        
        this.add(stockLabel, new GridBagConstraints(0, 4, 1, 1, 0.0d, 0.0d,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,
                        10, 10, 10), 0, 0));
        this.add(stockComboBox, new GridBagConstraints(1, 4, 2, 1, 1.0d, 0.0d,
                GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 10), 0, 0));
        this.add(stockPropertyPanel, new GridBagConstraints(0, 5, 2, 1, 0.5d,
                0.0d, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(0, 10, 10, 10), 0, 0));
        this.add(marginPropertyPanel, new GridBagConstraints(2, 5, 1, 1, 0.5d,
                0.0d, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(0, 0, 10, 10), 0, 0));
        this.add(Box.createGlue(), new GridBagConstraints(0, 6, 3, 1, 1.0d,
                1.0d, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * Both work-style lists come from the licence service; media and stock start on their custom
     * entries, and the stock model used here includes the same-size entry, which setSheet may
     * later drop for a paper-only sheet.
     */
    private void setDefaultParameters() {
        mediaList = serviceFactory.getMediaService().findAll();
        stockList = serviceFactory.getStockService().findAll();

        workStyleComboBox.setModel(new DefaultComboBoxModel(getLicencedWorkStyles()));
        workStyleComboBox.getModel().setSelectedItem(getDefaultLicencedWorkStyle(serviceFactory));

        mediaComboBox.setModel(createtMediaComboBoxModel());
        mediaComboBox.getModel().setSelectedItem(MEDIA_CUSTOM);
        mediaComboBox.setRenderer(new MediaStockComboRenderer(mediaList.size()));

        stockComboBox.setModel(createtStockComboBoxModel());
        stockComboBox.getModel().setSelectedItem(STOCK_CUSTOM);
        stockComboBox.setRenderer(new MediaStockComboRenderer(stockList.size()));
    }

    /**
     * Also re-applies every other control state, because updateControlStates sets them all at
     * once.
     */
    public void setNameEditable(boolean nameEditable) {
    	this.nameEditable = nameEditable;
    	updateControlStates();
    }
    
    public boolean isNameEditable() {
    	return this.nameEditable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        updateControlStates();
    }

    public boolean isEditable() {
        return this.editable;
    }

    /**
     * Only sheet 0 of the signature is read; a null template leaves the form unchanged.
     */
    public void setTemplate(Template template) {
        if (template == null)
            return;

        Sheet sheet = template.getSignature().getSheet(0);
        setSheet(sheet);
    }

    /**
     * A Plate root gives both the plate and its paper; any other root is cast to Paper and the
     * media controls and margin panel are hidden.
     */
    private void setSheet(Sheet sheet) {
        if (sheet == null)
            return;

        BackgroundSheetElement rootElement = (BackgroundSheetElement) sheet
                .getRootSheetElement();

        Plate plate = null;
        Paper paper;
        if (rootElement instanceof Plate) {
            plate = (Plate) rootElement;
            paper = plate.getPaper();
        } else {
            paper = (Paper) rootElement;
        }

        skipEvent = true;

        String name = sheet.getName();
        // A null or empty sheet name is shown as "Sheet1".
        name = (name != null && !"".equals(name)) ? name : "Sheet1";
        nameTextField.setText(name);
        mediaLabel.setVisible(plate != null);
        mediaComboBox.setVisible(plate != null);
        mediaPropertyPanel.setVisible(plate != null);
        mediaMarkPropertyPanel.setVisible(plate != null);
        marginPropertyPanel.setVisible(plate != null);

        // JComboBox ignores an item that is not in its model, so a work style the licence does not
        // offer leaves the current selection in place.
        workStyleComboBox.setSelectedItem(rootElement.getWorkStyle());

        if (plate != null) {
            Media media = plate.getMedia();

            // As with the work style, media not equal to any listed entry leave the combo on its
            // current selection, while the media panel still shows the loaded values.
            mediaComboBox.setSelectedItem(media);
            mediaPropertyPanel.setMedia(media);
            mediaMarkPropertyPanel.setGuideLineMark(media.getGuidelineMark());
            mediaMarkPropertyPanel.setCentralMark(media.getCentralMark());
            mediaMarkPropertyPanel.setPunchMarkEnabled(media.getPunchMark().isEnabled());
            mediaMarkPropertyPanel.updateMediaSize(media.getWidth(), media.getHeight());
        }

        Stock stock = paper.getStock();
        // A new model selects its first entry, so a stock not found in the list leaves the first
        // listed stock selected; without a plate the same-size entry is left out, as nothing could
        // size the stock from media.
        stockComboBox.setModel(plate != null ? createtStockComboBoxModel(): createtStockComboBoxModel2());
        stockComboBox.setRenderer(new MediaStockComboRenderer(stockList.size()));
        
        //没有印版时，选中“与印版相同”时，由于没法与Paper的属性关联，顾处理成选中"定制"的情况
        if(plate == null && "<SAME_SIZE_WITH_MEDIA>".equals(stock.getName()))
        	stockComboBox.setSelectedItem(STOCK_CUSTOM);
        else
        	stockComboBox.setSelectedItem(stock);
        
        // The panel gets the loaded stock itself even when the combo shows the custom entry.
        stockPropertyPanel.setStock(stock);

        if (plate != null) {
            Rectangle2D plateBounds = plate.getLocalBounds();
            Rectangle2D paperBounds = paper.getElementView(Side.FRONT).getBounds();
            // 上、左、下、右边距
            float[] margin = new float[4];

            // Example: plate 600 by 400 and paper bounds x 20, y 10, width 550, height 370 give
            // left 20, bottom 10, top 400 - 380 = 20 and right 600 - 570 = 30, with y measured up
            // from the bottom edge.
            margin[1] = (float) paperBounds.getX();
            margin[2] = (float) paperBounds.getY();
            margin[0] = (float) (plateBounds.getHeight() - paperBounds.getMaxY());
            margin[3] = (float) (plateBounds.getWidth() - paperBounds.getMaxX());

            // Counts as centred only with both anchors at CENTER and zero offsets, the exact state
            // getSheet writes when the margin panel reports centring; anything else is shown as
            // explicit margins.
            boolean stockCentered = false;
            if (paper.getElementAnchorPoint() == ReferencePoint.CENTER
                    && paper.getParentAnchorPoint() == ReferencePoint.CENTER
                    && paper.getXOffset() == 0.0f && paper.getYOffset() == 0.0f) {
                stockCentered = true;
            }

            marginPropertyPanel.setMargins(stockCentered, margin);
        }

        // Cleared only after every control has been set, so loading a sheet raises no change
        // event.
        skipEvent = false;
    }

    /**
     * Uses the listenerList inherited from JComponent; fireParamChanged notifies every
     * ChangeListener stored there.
     */
    public void addParamChangeListener(ChangeListener listener) {
        listenerList.add(ChangeListener.class, listener);
    }

    public void removeParamChangeListener(ChangeListener listener) {
        listenerList.remove(ChangeListener.class, listener);
    }

    /**
     * One ChangeEvent with this pane as source is shared by all listeners in a single call.
     */
    protected void fireParamChanged() {
        ChangeListener[] listeners = listenerList
                .getListeners(ChangeListener.class);
        ChangeEvent e = new ChangeEvent(this);
        for (ChangeListener listener : listeners) {
            listener.stateChanged(e);
        }
    }
    
    /**
     * Example: three stored media give four entries, with the custom entry last at index 3.
     */
    private DefaultComboBoxModel createtMediaComboBoxModel() {
    	Vector vector = new Vector(mediaList.size()+1);
        vector.addAll(mediaList);
        vector.add(MEDIA_CUSTOM);
        return new DefaultComboBoxModel(vector);    	
    }

    /**
     * Stock order for plate sheets: stored stocks, then same-size, then custom, hence the capacity
     * of size + 2.
     */
    private DefaultComboBoxModel createtStockComboBoxModel() {
    	Vector vector = new Vector(stockList.size()+2);
        vector.addAll(stockList);
        vector.add(STOCK_SAME_SIZE_WITH_MEDIA);
        vector.add(STOCK_CUSTOM);
        return new DefaultComboBoxModel(vector);    	
    }

    private DefaultComboBoxModel createtStockComboBoxModel2() {
    	Vector vector = new Vector(stockList.size()+1);
        vector.addAll(stockList);
        vector.add(STOCK_CUSTOM);
        return new DefaultComboBoxModel(vector);    	
    }

    /**
     * Combo boxes report through actionPerformed, child panels through stateChanged; all four
     * child panels report to this pane.
     */
    private void regListeners() {
        mediaComboBox.addActionListener(this);
        stockComboBox.addActionListener(this);
        workStyleComboBox.addActionListener(this);
        mediaPropertyPanel.addParamChangeListener(this);
        mediaMarkPropertyPanel.addParamChangeListener(this);
        stockPropertyPanel.addParamChangeListener(this);
        marginPropertyPanel.addParamChangeListener(this);
        marginPropertyPanel.setParamChangeGranularity(true);
    }

    /**
     * A work-style change falls through both branches but still refreshes control states and
     * notifies listeners.
     */
    public void actionPerformed(ActionEvent e) {
        if (skipEvent)
            return;

        Object src = e.getSource();

        if (src == mediaComboBox) {
            mediaComboBoxActionPerformed();
        } else if (src == stockComboBox) {
            stockComboBoxActionPerformed();
        }

        updateControlStates();
        fireParamChanged();
    }

    /**
     * A media or stock picked from the list is shown read-only in its panel, and only the custom
     * entry unlocks it; the margin panel follows editable alone.
     */
    private void updateControlStates() {
    	nameTextField.setEditable(nameEditable);
        workStyleComboBox.setEnabled(editable);
        mediaComboBox.setEnabled(editable);
        stockComboBox.setEnabled(editable);

        Media media = (Media)mediaComboBox.getSelectedItem();
        boolean customMedia = media.equals(MEDIA_CUSTOM);

        Stock stock = (Stock)stockComboBox.getSelectedItem();
        boolean customStock = stock.equals(STOCK_CUSTOM);

        mediaPropertyPanel.setEditable(editable && customMedia);
        mediaMarkPropertyPanel.setEditable(editable && customMedia);
        stockPropertyPanel.setEditable(editable && customStock);
        marginPropertyPanel.setEditable(editable);
    }

    /**
     * Unlike actionPerformed it does not refresh control states, because a child-panel edit does
     * not change the combo selections.
     */
    public void stateChanged(ChangeEvent e) {
        if (skipEvent)
            return;

        Media media = mediaPropertyPanel.getMedia();
        if (media != null) {
            mediaMarkPropertyPanel.updateMediaSize(media.getWidth(), media.getHeight());// 更新挈版标记
        }

        updatePaperSize();
        autoSetMargins();
        fireParamChanged();
    }

    /**
     * Acts only when the stock panel's stock carries the same-size name: its width and height are
     * copied from the media panel and written back so the stock panel shows the plate size.
     */
    private void updatePaperSize() {
        Stock stock = stockPropertyPanel.getStock();
        Media media = mediaPropertyPanel.getMedia();

        if (stock != null && media != null && "<SAME_SIZE_WITH_MEDIA>".equals(stock.getName())) {
            stock.setWidth(media.getWidth());
            stock.setHeight(media.getHeight());
            stockPropertyPanel.setStock(stock);
        }
    }

    /**
     * A listed media replaces the panel values and the mark settings; the custom entry only
     * renames the panel's media and keeps the current size, so the user can edit it from there.
     */
    private void mediaComboBoxActionPerformed() {
        Media media = (Media)mediaComboBox.getSelectedItem();

        if (!media.equals(MEDIA_CUSTOM)) {
            mediaPropertyPanel.setMedia(media);
            mediaMarkPropertyPanel.setPunchMarkEnabled(media.getPunchMark().isEnabled());
            mediaMarkPropertyPanel.setGuideLineMark(media.getGuidelineMark());
            mediaMarkPropertyPanel.setCentralMark(media.getCentralMark());
        } else {
            mediaPropertyPanel.setMediaName(MEDIA_CUSTOM.getName());
        }

        // Runs for the custom entry too, with the size shown in the media panel, so the marks always
        // follow the current selection.
        Media panelMedia = mediaPropertyPanel.getMedia();
        if (panelMedia != null) {
            mediaMarkPropertyPanel.updateMediaSize(panelMedia.getWidth(), panelMedia.getHeight()); // 更新挈版标记
        }

        updatePaperSize();
        autoSetMargins();
    }

    /**
     * Same pattern as the media combo: a listed stock replaces the panel values, the custom entry
     * keeps the current size under the custom name.
     */
    private void stockComboBoxActionPerformed() {
        Stock stock = (Stock)stockComboBox.getSelectedItem();

        if (!stock.equals(STOCK_CUSTOM)) {
            stockPropertyPanel.setStock(stock);
        } else {
            stockPropertyPanel.setStockName(STOCK_CUSTOM.getName());
        }

        updatePaperSize();
        autoSetMargins();
    }

    /**
     * Only runs while the margin panel is visible, meaning a plate sheet or a form that has not
     * loaded a template yet.
     */
    private void autoSetMargins() {
        if (marginPropertyPanel.isVisible()) {
            Media media = mediaPropertyPanel.getMedia();
            Stock stock = stockPropertyPanel.getStock();

            if (media == null || stock == null)
                return;

            // Example: media 1000 by 700 and stock 900 by 650 give 100 horizontal and 50 vertical;
            // a stock larger than the media yields a negative value, which is passed on unchanged.
            float horMargin = media.getWidth() - stock.getWidth();
            float verMargin = media.getHeight() - stock.getHeight();
            marginPropertyPanel.setMargins(horMargin, verMargin);
        }
    }

    /**
     * The trimmed text is used both for validation and as the sheet name in getSheet.
     */
    public String getInputName() {
        return this.nameTextField.getText().trim();
    }

    public WorkStyle getSelectedWorkStyle() {
        return (WorkStyle)workStyleComboBox.getSelectedItem();
    }

    /**
     * Every call builds a new Template with an empty name and a fresh random ID, so two calls
     * never share an element ID; it returns null whenever getSheet does.
     */
    public Template getTemplate() {
        Sheet sheet = getSheet();

        if (sheet != null) {
            Signature signature = new Signature();
            signature.addSheet(sheet);

            Template template = new Template("", serviceFactory.getProductService().getTemplateType(), signature);
            template.setElementID(UUID.randomUUID()); // 设置印版模板唯一标识符

            return template;
        }
        return null;
    }

    /**
     * Builds the sheet from the child panels; it returns null when the stock panel yields no
     * stock, or when the media panel is shown but yields no media.
     */
    private Sheet getSheet() {
        Sheet sheet = null;
        WorkStyle workStyle = (WorkStyle)workStyleComboBox.getSelectedItem();
        Stock stock = stockPropertyPanel.getStock();
        if(stock == null) return null;
        // Copies the combo's entry name onto the stock, so sentinel names are stored with it;
        // setSheet relies on the same-size name when the template is reloaded.
        stock.setName(((Stock)stockComboBox.getSelectedItem()).getName());
        Paper paper = new Paper(stock);

        // Media panel visibility decides plate versus paper; before any template is loaded every
        // panel is visible, so a new form produces a plate sheet.
        if (mediaPropertyPanel.isVisible()) {
            Media media = mediaPropertyPanel.getMedia();
            if(media == null) return null;
            media.getPunchMark()
                    .setEnabled(mediaMarkPropertyPanel.isPunchMarkEnabled());
            media.setGuidelineMark(mediaMarkPropertyPanel.getGuideLineMark());
            media.setCentralMark(mediaMarkPropertyPanel.getCentralMark());
            // The media is named after the string form of the selected combo entry.
            media.setName(mediaComboBox.getSelectedItem().toString());
            Plate plate = new Plate(media);
            plate.addChildSheetElement(paper);

            boolean centerStock = marginPropertyPanel.isCenter();
            // Centring writes CENTER anchors with zero offsets, the exact state setSheet
            // recognises as centred when the sheet is loaded again.
            if (centerStock) {
                paper.setElementAnchorPoint(ReferencePoint.CENTER);
                paper.setParentAnchorPoint(ReferencePoint.CENTER);
                paper.setXOffset(0.0f);
                paper.setYOffset(0.0f);
            } else {
                // Margins come in top, left, bottom, right order, so index 1 is the left offset
                // and index 2 the bottom offset from the plate's bottom-left corner.
                float[] margins = marginPropertyPanel.getMargins();
                paper.setElementAnchorPoint(ReferencePoint.BOTTOM_LEFT);
                paper.setParentAnchorPoint(ReferencePoint.BOTTOM_LEFT);
                paper.setXOffset(margins[1]);
                paper.setYOffset(margins[2]);
            }
            sheet = new Sheet(plate, workStyle);

            // The three marks are the media objects just updated from the mark panel.
            sheet.addSmartMark(media.getGuidelineMark());
            sheet.addSmartMark(media.getPunchMark());
            sheet.addSmartMark(media.getCentralMark());
        } else {
            sheet = new Sheet(paper, workStyle);
        }
        sheet.setName(getInputName());

        return sheet;
    }

    /**
     * && binds tighter than ||, so each isVisible guards only its own panel's doValidate; the
     * stock panel is always checked, and the first failing child returns false before the name
     * check.
     */
    public boolean doValidate() {
        if (mediaPropertyPanel.isVisible() && !mediaPropertyPanel.doValidate()
                || mediaMarkPropertyPanel.isVisible()
                && !mediaMarkPropertyPanel.doValidate()
                || !stockPropertyPanel.doValidate()
                || marginPropertyPanel.isVisible()
                && !marginPropertyPanel.doValidate()) {
            return false;
        }

        boolean bRet = false;

        String title = R.GANGING_PARAMETER_ERROR;
        String msg = "";

        String name = nameTextField.getText().trim();
        // A name of only spaces counts as empty, since it is trimmed first.
        if ("".equals(name)) {
            msg = R.GANGING_NAME_NULLTIP;
            nameTextField.requestFocusInWindow();
        } else {
            bRet = true;
        }

        if (!bRet) {
            JOptionPane.showMessageDialog(SwingUtilities
                    .getWindowAncestor(this), msg, title,
                    JOptionPane.ERROR_MESSAGE);
        }

        return bRet;
    }

    /**
     * Checks only that the name is free in the sheet name service; it does not check for an empty
     * name, which doValidate does.
     */
    public boolean doValidateSheet() {
        String name = getInputName();

        boolean bFind = gangingContext.getSheetNameService().checkName(name);
        if (bFind) {
            JOptionPane.showMessageDialog(this,
                    R.GANGING_MESSAGE_SHEETEXIST,
                    R.COMMAND_SHEET_NEW,
                    JOptionPane.WARNING_MESSAGE);
            return false;
        }

        return true;
    }

    public void nameTextFieldRequestFocus() {
        nameTextField.requestFocusInWindow();        
    }
    
    /**
     * Static, so a default template can be built without creating a pane.
     */
    public static final Template createDefaultPlateTemplate(ServiceFactory serviceFactory) {
        Sheet sheet = createDefaultPlateSheet(serviceFactory);
        return createDefaultTemplate(sheet, serviceFactory);
    }

    public static final Template createDefaultPaperTemplate(ServiceFactory serviceFactory) {
        Sheet sheet = createDefaultPaperSheet(serviceFactory);
        return createDefaultTemplate(sheet, serviceFactory);
    }

    /**
     * Matches getTemplate: empty name, product template type and a new random element ID.
     */
    private static final Template createDefaultTemplate(Sheet sheet, ServiceFactory serviceFactory) {
        Signature signature = new Signature();
        signature.addSheet(sheet);

        Template template = new Template("", serviceFactory.getProductService().getTemplateType(), signature);
        template.setElementID(UUID.randomUUID());

        return template;
    }

    /**
     * Only sheet 0 of the source is converted; the name and type are kept and a new element ID is
     * assigned.
     */
    public static final Template createPlateTemplateFrom(Template fromTemplate) {
        Sheet sheet = createPlateSheetFrom(fromTemplate.getSignature()
                .getSheet(0));

        Signature signature = new Signature();
        signature.addSheet(sheet);

        Template plateTemplate = new Template(fromTemplate.getName(),
                fromTemplate.getType(), signature);
        plateTemplate.setElementID(UUID.randomUUID());

        return plateTemplate;
    }

    public static final Template createPaperTemplateFrom(Template fromTemplate) {
        Sheet sheet = createPaperSheetFrom(fromTemplate.getSignature()
                .getSheet(0));

        Signature signature = new Signature();
        signature.addSheet(sheet);

        Template paperTemplate = new Template(fromTemplate.getName(),
                fromTemplate.getType(), signature);
        paperTemplate.setElementID(UUID.randomUUID());

        return paperTemplate;
    }

    /**
     * The stock is the default media size minus 20 mm in each direction, so it fits with a 10 mm
     * margin on every side; the media is a fresh custom entry.
     */
    private static final Sheet createDefaultPlateSheet(ServiceFactory serviceFactory) {

        float marginWidth = DEFAULT_MARGIN_LEFT + DEFAULT_MARGIN_RIGHT;
        float marginHeight = DEFAULT_MARGIN_TOP + DEFAULT_MARGIN_BOTTOM;

        Stock stock = new Stock("<CUSTOM>", "", "", 0.0f,
                Media.DEFAULT_WIDTH - marginWidth, Media.DEFAULT_HEIGHT
                        - marginHeight);
        Media media = new Media("<CUSTOM>");

        WorkStyle defaultWorkStyle = getDefaultLicencedWorkStyle(serviceFactory);
        Sheet sheet = Sheet.createSheet(media, stock, defaultWorkStyle, null);

        return sheet;
    }

    /**
     * A null media makes createSheet build a sheet with no plate.
     */
    private static final Sheet createDefaultPaperSheet(ServiceFactory serviceFactory) {
        Stock stock = new Stock("<CUSTOM>", "", "", 0.0f,
                Stock.DEFAULT_WIDTH, Stock.DEFAULT_HEIGHT);

        WorkStyle defaultWorkStyle = getDefaultLicencedWorkStyle(serviceFactory);
        Sheet sheet = Sheet.createSheet(null, stock, defaultWorkStyle, null);

        return sheet;
    }

    /**
     * Works on the copy returned by CopyHelper; a copy whose root is already a plate is returned
     * unchanged.
     */
    private static final Sheet createPlateSheetFrom(Sheet fromSheet) {
        Sheet plateSheet = (Sheet)new CopyHelper(true).copy(fromSheet);

        SheetElement rootSheetElement = plateSheet.getRootSheetElement();
        if (rootSheetElement instanceof Plate) {
            return plateSheet;
        }

        Paper paper = (Paper)rootSheetElement;

        Media media = new Media("<CUSTOM>");
        // The media is the paper plus the default margins; example: paper 500 wide becomes 500 +
        // left margin + right margin wide.
        media.setWidth(paper.getWidth() + DEFAULT_MARGIN_LEFT
                + DEFAULT_MARGIN_RIGHT);
        media.setHeight(paper.getHeight() + DEFAULT_MARGIN_TOP
                + DEFAULT_MARGIN_BOTTOM);

        Plate plate = new Plate(media);
        plate.addChildSheetElement(paper);

        // The paper sits bottom-left offset by the left and bottom margins, the form setSheet
        // reads back as explicit margins.
        paper.setParentAnchorPoint(ReferencePoint.BOTTOM_LEFT);
        paper.setElementAnchorPoint(ReferencePoint.BOTTOM_LEFT);
        paper.setXOffset(DEFAULT_MARGIN_LEFT);
        paper.setYOffset(DEFAULT_MARGIN_BOTTOM);

        plateSheet.setRootElement(plate);

        plateSheet.addSmartMark(media.getGuidelineMark());
        plateSheet.addSmartMark(media.getPunchMark());
        plateSheet.addSmartMark(media.getCentralMark());

        return plateSheet;
    }

    /**
     * The reverse conversion: a copy that is already paper-rooted is returned unchanged, otherwise
     * the plate's paper becomes the root.
     */
    private static final Sheet createPaperSheetFrom(Sheet fromSheet) {
        Sheet paperSheet = (Sheet)new CopyHelper(true).copy(fromSheet);

        SheetElement rootSheetElement = paperSheet.getRootSheetElement();
        if (rootSheetElement instanceof Paper) {
            return paperSheet;
        }

        Plate plate = (Plate)rootSheetElement;
        Paper paper = plate.getPaper();

        // The three smart marks belong to the plate's media, so they are removed once the plate is
        // dropped.
        paperSheet.removeSmartMark(paperSheet.getGuideLineMark());
        paperSheet.removeSmartMark(paperSheet.getPunchMark());
        paperSheet.removeSmartMark(paperSheet.getCentralMark());

        paperSheet.setRootElement(paper);

        return paperSheet;
    }

    // 返回印版模板默认的印刷方式
    private static WorkStyle getDefaultLicencedWorkStyle(ServiceFactory serviceFactory) {
        // The result is always an entry of getLicencedWorkStyles, so it can be preselected in the
        // combo.
        LicenceService licenceService = serviceFactory.getLicenceService();
        if (licenceService.validate(LicenceService.TYPE.Sheetwise)) {
            return WorkStyle.SHEETWISE;
        }
        return WorkStyle.SINGLE_SIDED;
    }

    // 返回licence允许使用的印刷方式
    private Vector<WorkStyle> getLicencedWorkStyles() {
        // Order is single-sided, sheetwise when licensed, work-and-turn, work-and-tumble, then
        // perfector when licensed; the capacity only reserves room for every enum value.
        LicenceService licenceService = serviceFactory.getLicenceService();
        List<WorkStyle> list = new ArrayList<WorkStyle>(WorkStyle.values().length);
        list.add(WorkStyle.SINGLE_SIDED);
        if (licenceService.validate(LicenceService.TYPE.Sheetwise)) {
            list.add(WorkStyle.SHEETWISE);
        }
        list.add(WorkStyle.WORK_AND_TURN);
        list.add(WorkStyle.WORK_AND_TUMBLE);
        if (licenceService.validate(LicenceService.TYPE.Perfector)) {
            list.add(WorkStyle.PERFECTOR);
        }
        return new Vector<WorkStyle>(list);
    }
}
