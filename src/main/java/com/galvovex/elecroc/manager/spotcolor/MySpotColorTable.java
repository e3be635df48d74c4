/*
 * Sortable Swing table that shows spot colors in one of two layouts. The custom layout has an
 * editable name, output type, replacement color and CMYK value columns, with a color swatch in the
 * last column. The Pantone layout installs only a swatch renderer. Constructors set the mode
 * fields before initialize, because createEditor and updateRenderEditor branch on spotType,
 * isPantoneModel and colorMode. Editor components are built once and shared. Renderers and editors
 * are reattached whenever the table's model property changes.
 */
package com.galvovex.elecroc.manager.spotcolor;

import com.galvovex.elecroc.common.ColorMode;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.KeyboardUtil;
import com.galvovex.elecroc.common.widget.combobox.ToolTipCellRenderer;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.model.spot.IOutSpotColor;
import com.galvovex.elecroc.model.spot.PantoneSpotColor;
import com.galvovex.elecroc.model.spot.SpotOutType;
import com.galvovex.elecroc.model.spot.SpotTypeEnum;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.MatteBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class MySpotColorTable extends SortableTable {
    private SystemParam sysParam = SystemParam.getInstance();
    private FloatField colorEditor;
    private JTextField nameEditor;
    private SpotTypeEnum spotType = SpotTypeEnum.CUSTOM_SPOTCOLOR;
    /**
     * For Pantone tables, mode 1 makes the swatch use the C/M/Y/K values. Any other value makes it
     * use L/a/b.
     */
    private int colorMode = 1;
    private boolean isPantoneModel = false;
    private JComboBox outTypeEditorCom;
    private JComboBox replaceEditorCom;

    /**
     * Wraps the data in a custom-spot model. Only this path and the model constructor add the
     * mouse listener; the Pantone constructor does not.
     */
    public MySpotColorTable(Vector<IOutSpotColor> data) {
        this(new MyCustomSpotTableModel(data));
    }

    public MySpotColorTable(MyCustomSpotTableModel model) {
        setModel(model);
        initialize();
        addMouseListener(new ColorTableMouseListener());
    }

    /**
     * The fields are assigned before setModel and initialize so that the Pantone branch and the
     * disabled name editor are chosen.
     */
    public MySpotColorTable(Vector<PantoneSpotColor> data, int colorMode) {
        this.spotType = SpotTypeEnum.PANTONE_SPOTCOLOR;
        this.colorMode = colorMode;
        this.isPantoneModel = true;
        setModel(new MyPantoneSpotTableModel(data, colorMode));
        initialize();
    }

    private void initialize() {
        setRowHeight(20);
        enableSort();
        createEditor();
        updateRenderEditor();
        // JTable fires "model" from setModel and, with auto-created columns, rebuilds the column
        // model, which drops per-column renderers and editors. This listener reinstalls them. It
        // is added after the constructor's own setModel, so that first model is configured by the
        // explicit call above.
        addPropertyChangeListener("model", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                updateRenderEditor();
            }
        });

        // Column 0 holds the id, rendered by IdCellRenderer in the custom layout, and is hidden by
        // collapsing its widths.
        hiddenColumn(0);
    }

    private void updateRenderEditor() {
        // New DefaultCellEditor wrappers are made on every call, but they all wrap the same shared
        // editor components.
        DefaultCellEditor separationEditor = new DefaultCellEditor(colorEditor);
        DefaultCellEditor colorNameEditor = new DefaultCellEditor(nameEditor);
        // A single click starts editing instead of the default double click.
        separationEditor.setClickCountToStart(1);
        colorNameEditor.setClickCountToStart(1);

        TableColumnModel colModel = this.getColumnModel();
        if (isPantoneModel) {
            // Only a swatch renderer is installed here: column 6 in mode 1, otherwise column 5.
            if (colorMode == 1) {
                colModel.getColumn(6).setCellRenderer(new SpotColorRenderer());
            } else {
                colModel.getColumn(5).setCellRenderer(new SpotColorRenderer());
            }
        } else {
            // Custom layout: column 0 is the id, 1 the name, 2 the output type, 3 the replacement,
            // 4 up to the next-to-last are CMYK values, and the last is the swatch.
            colModel.getColumn(0).setCellRenderer(new IdCellRenderer());
            colModel.getColumn(1).setCellEditor(colorNameEditor);
            colModel.getColumn(2).setCellEditor(new DefaultCellEditor(outTypeEditorCom));
            colModel.getColumn(3).setCellEditor(new DefaultCellEditor(replaceEditorCom) {
                @Override
                public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
                    // The replacement list is rebuilt each time editing starts from the names in
                    // model column 1, skipping index row. For example, with rows named A, B and C
                    // and row 1 being edited, the items are A and C.
                    replaceEditorCom.removeAllItems();
                    TableModel tableModel = table.getModel();
                    for (int i = 0; i < tableModel.getRowCount(); i++) {
                        if (i != row) {
                            String name = (String) tableModel.getValueAt(i, 1);
                            replaceEditorCom.addItem(name);
                        }
                    }
                    return super.getTableCellEditorComponent(table, value, isSelected, row, column);
                }

                @Override
                public Object getCellEditorValue() {
                    // An empty list yields a null selection, for example when the table has one
                    // row; it is turned into an empty string so the model never receives null.
                    Object value = super.getCellEditorValue();

                    return value == null ? "" : value;
                }
            });
            // Example: with 9 columns, lastIndex is 8, so columns 4 to 7 get the float editor and
            // column 8 gets the swatch renderer.
            int lastIndex = colModel.getColumnCount() - 1;
            for (int i = 4; i < lastIndex; i++) {   // cmyk value column
                colModel.getColumn(i).setCellEditor(separationEditor);
            }

            colModel.getColumn(lastIndex).setCellRenderer(new SpotColorRenderer());
        }
    }

    private void createEditor() {
        boolean b = (spotType == SpotTypeEnum.CUSTOM_SPOTCOLOR);
        colorEditor = new FloatField(0.0f, 100.0f, 0.0f);
        colorEditor.setTooltipEnable(true);
        colorEditor.setMaximumFractionDigits(2);
        nameEditor = new JTextField();
        // Names are editable only in custom-spot tables.
        nameEditor.setEnabled(b);
        nameEditor.setHorizontalAlignment(SwingConstants.RIGHT);
        colorEditor.setHorizontalAlignment(SwingConstants.RIGHT);
        // Selecting all text on focus lets typing replace the old name. This listener is attached
        // only to the name editor.
        FocusListener focusListener = new FocusListener() {
            @Override
            public void focusGained(FocusEvent e) {
                JTextField field = (JTextField) e.getSource();
                field.selectAll();
            }

            @Override
            public void focusLost(FocusEvent e) {

            }
        };
        nameEditor.addFocusListener(focusListener);

        outTypeEditorCom = new JComboBox();
        // The output-type combo offers every SpotOutType constant in declaration order.
        SpotOutType[] spotOutTypes = SpotOutType.values();
        for (SpotOutType spotOutType : spotOutTypes) {
            outTypeEditorCom.addItem(spotOutType);
        }
        outTypeEditorCom.setRenderer(new ToolTipCellRenderer());
        replaceEditorCom = new JComboBox();
        replaceEditorCom.setEditable(false);
    }

    /**
     * Shows the id -1 as the localized word "Unassigned"; any other Integer is rendered normally.
     */
    public class IdCellRenderer extends DefaultTableCellRenderer {
        public void setValue(Object value) {
            if (value == null) {
                setText(null);
            }
            if (value instanceof Integer) {
                int i = Integer.parseInt(value.toString());
                if (i == -1) {
                    setText(sysParam.getString("word.unassigned", "Unassigned"));
                } else {
                    super.setValue(value);
                }
            }
        }
    }

    public class SpotColorRenderer extends DefaultTableCellRenderer {
        /**
         * The starting background is captured because DefaultTableCellRenderer reuses one
         * component and keeps a background set by setBackground. Non-color cells must therefore
         * restore this value explicitly.
         */
        private Color defaultBGColor = getBackground();

        public void setValue(Object value) {
            if (value == null) {
                setIcon(null);
                setText(null);
            }
            // Custom spot colors are converted from CMYK to RGB. The 2-pixel white matte border
            // insets the swatch inside the cell.
            if (value instanceof IOutSpotColor) {
                IOutSpotColor spotColor = (IOutSpotColor) value;
                float c = spotColor.getCyan();
                float m = spotColor.getMagenta();
                float y = spotColor.getYellow();
                float k = spotColor.getBlack();
                setBackground(ColorMode.cmykToRGB(c, m, y, k));
                setBorder(new javax.swing.border.MatteBorder(2, 2, 2, 2,
                        Color.white));
            } else if (value instanceof PantoneSpotColor) {
                PantoneSpotColor pantoneSpot = (PantoneSpotColor) value;
                Color bgColor;
                // Pantone swatches follow the table's colorMode: CMYK values in mode 1, Lab values
                // otherwise.
                if (colorMode == 1) {
                    float c = pantoneSpot.getCVal();
                    float m = pantoneSpot.getMVal();
                    float y = pantoneSpot.getYVal();
                    float k = pantoneSpot.getKVal();
                    bgColor = ColorMode.cmykToRGB(c, m, y, k);
                } else {
                    float l = pantoneSpot.getLVal();
                    float a = pantoneSpot.getAVal();
                    float b = pantoneSpot.getBVal();
                    bgColor = ColorMode.labToRGB(l, a, b);
                }
                setBackground(bgColor);
                setBorder(new javax.swing.border.MatteBorder(2, 2, 2, 2,
                        Color.white));
            } else {
                setBackground(defaultBGColor);
                super.setValue(value);
            }
        }
    }

    private class ColorTableMouseListener extends MouseAdapter {
        JPopupMenu popMenu;

        public ColorTableMouseListener() {
            popMenu = createPopMenu();
        }

        public void mouseReleased(MouseEvent e) {
            if (KeyboardUtil.isShowPopup(e) || e.getClickCount() == 2) {
            }
        }

        private JPopupMenu createPopMenu() {
            JPopupMenu popMenu = new JPopupMenu();
            String strNew = sysParam.getResourceString("command.new");
            String strEdit = sysParam.getResourceString("command.edit");
            String strDel = sysParam.getResourceString("command.delete");
            String strRefresh = sysParam.getResourceString("command.refresh");

            JMenuItem item = new JMenuItem(strNew);
            item.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                }
            });
            popMenu.add(item);

            item = new JMenuItem(strEdit);
            item.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                }
            });
            popMenu.add(item);

            item = new JMenuItem(strRefresh);
            item.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                }
            });
            popMenu.add(item);

            item = new JMenuItem(strDel);
            item.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                }
            });
            popMenu.add(item);

            return popMenu;
        }

    }

    public int getColorMode() {
        return colorMode;
    }

    /**
     * Tables whose model is not a custom-spot model, such as Pantone tables, always report valid.
     * Custom models decide for themselves.
     */
    public boolean isValidate() {
        TableModel model = this.getModel();
        if (!(this.getModel() instanceof MyCustomSpotTableModel)) {
            return true;
        }
        MyCustomSpotTableModel customSpotModel = (MyCustomSpotTableModel) model;
        return customSpotModel.isValidate();
    }

    /**
     * Hides a column by forcing its width, preferred, maximum and minimum to 0, so the user cannot
     * drag it open. The header's column model gets the same maximum and minimum limits.
     */
    private void hiddenColumn(int columnIndex) {
        TableColumnModel tcm = this.getColumnModel();
        TableColumn tc = tcm.getColumn(columnIndex);
        tc.setWidth(0);
        tc.setPreferredWidth(0);
        tc.setMaxWidth(0);
        tc.setMinWidth(0);

        this.getTableHeader().getColumnModel().getColumn(columnIndex)
                .setMaxWidth(0);
        this.getTableHeader().getColumnModel().getColumn(columnIndex)
                .setMinWidth(0);
    }
}
