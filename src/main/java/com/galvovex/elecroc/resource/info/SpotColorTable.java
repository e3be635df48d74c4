/*
 * JTable that shows spot colors through a SpotColorModel it creates for itself. The four channel
 * columns get numeric editors and the preview column gets a swatch renderer. The model type passed
 * in is stored before the model is built, because the model reads it back through getModelType to
 * decide which cells are editable. A popup menu of new, edit, refresh and delete items is built
 * once, when the mouse listener is created.
 */
package com.galvovex.elecroc.resource.info;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.model.spot.SpotColor;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultCellEditor;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.border.MatteBorder;
import javax.swing.table.DefaultTableCellRenderer;

public class SpotColorTable extends JTable {

    private FloatField colorEditor;

    private int modelType = 1; // Model type
    PDFPageInfoDlg pdfpage;

    public SpotColorTable(PDFPageInfoDlg page, int type) {
        pdfpage = page;
        // Must be assigned before initTable, because SpotColorModel's constructor calls
        // getModelType.
        this.modelType = type;
        initTable();
    }

    private void initTable() {
        this.setModel(new SpotColorModel(this));

        createColorEditor();

        // One FloatField component backs both the default editor for String cells and the editor
        // set on columns 0 to 3.
        setDefaultEditor(java.lang.String.class, new DefaultCellEditor(
                colorEditor));

        // Column 4 gets the swatch renderer, and the model's fireColorChanged later recolors this
        // same renderer instance.
        this.getColumnModel().getColumn(4).setCellRenderer(
                new SpotColorRenderer());

        DefaultCellEditor separationEditor = new DefaultCellEditor(colorEditor);

        this.getColumnModel().getColumn(0).setCellEditor(separationEditor);
        this.getColumnModel().getColumn(1).setCellEditor(separationEditor);
        this.getColumnModel().getColumn(2).setCellEditor(separationEditor);
        this.getColumnModel().getColumn(3).setCellEditor(separationEditor);

        addMouseListener(new ColorTableMouseListener());
    }

    private JPopupMenu createPopMenu() {
        JPopupMenu popMenu = new JPopupMenu();
        SystemParam sysParam = SystemParam.getInstance();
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

    private void createColorEditor() {
        colorEditor = new FloatField(0.0f, 100.0f, 0.0f);
        colorEditor.setTooltipEnable(true);
    }

    /**
     * Paints the preview cell with the spot color's RGB value and a 2-pixel white border. For any
     * other value it falls back to the background it had when created.
     */
    public class SpotColorRenderer extends DefaultTableCellRenderer {
        Color defaultBGColor = getBackground();

        public void setValue(Object value) {

            // A null value clears the text and icon, then also takes the else branch, which
            // restores the default background.
            if (value == null) {
                this.setIcon(null);
                this.setText(null);
            }

            if (value instanceof SpotColor) {
                SpotColor color = (SpotColor) value;
                setBackground(color.getRGBColor());
                setBorder(new MatteBorder(2, 2, 2, 2, Color.white));
            } else {
                setBackground(defaultBGColor);
                super.setValue(value);
            }
        }
    }

    public int getModelType() {
        return modelType;
    }

    /**
     * Holds the popup menu, which createPopMenu builds once in the constructor.
     */
    private class ColorTableMouseListener extends MouseAdapter {
        JPopupMenu popMenu;

        public ColorTableMouseListener() {
            popMenu = createPopMenu();
        }

        public void mouseReleased(MouseEvent e) {

        }
    }

}
