/*
 * Derives display properties of one Sheet and writes them into a PropertiesPane or an HTML string.
 * Media comes from a Plate root element, and stock comes from a Paper root or from a Plate's
 * paper. Either may be absent, and then its row is skipped. File type and color mode are
 * recomputed through SurfaceUtil on each call. getPropertiesPane adds those two rows only when a
 * ServiceFactory is given and its licence service reports ganging, and the HTML form never
 * includes them.
 */
package com.galvovex.elecroc.impostpl.template;

import com.galvovex.common.PropertiesPane;
import com.galvovex.common.R;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.constants.ColorModeEnum;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.Media;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.elements.background.Plate;
import com.galvovex.elecroc.impostpl.template.elements.background.Stock;
import com.galvovex.ganging.etools.SurfaceUtil;
import com.galvovex.ganging.model.PDFFileType;
import com.galvovex.ganging.service.ServiceFactory;

/**
 * Info of  Sheet Structure
 * 
 */
public class SheetInfo {

    private Sheet sheet;

    /**
     * Overwritten by each getFileType call with the freshly built string.
     */
    private String fileType;

    /**
     * Overwritten by each getColorMode call, which reads the color mode across both sides every
     * time.
     */
    private ColorModeEnum colorMode;

    public SheetInfo(Sheet sheet) {
        this.sheet = sheet;
    }

    public Sheet getSheet() {
        return sheet;
    }

    public String getName() {
        return sheet.getName();
    }

    public WorkStyle getWorkStyle() {
        return sheet.getWorkStyle();
    }

    /**
     * Only a Plate root carries media, so any other root element, including null, yields null.
     */
    public Media getMedia() {
        SheetElement rootElement = sheet.getRootSheetElement();
        if (rootElement instanceof Plate) {
            return ((Plate) rootElement).getMedia();
        }
        return null;
    }

    /**
     * A Paper root is itself the paper, while a Plate root holds its paper separately. Any other
     * root, or a Plate without paper, gives null.
     */
    public Stock getStock() {
        SheetElement rootElement = sheet.getRootSheetElement();
        Paper paper = null;
        if (rootElement instanceof Paper) {
            paper = ((Paper) rootElement);
        }
        else if (rootElement instanceof Plate) {
            paper = ((Plate) rootElement).getPaper();
        }
        if (paper != null)
            return paper.getStock();
        return null;
    }

    public synchronized String getFileType() {
        fileType = getFileTypeString();
        return fileType;
    }

    public ColorModeEnum getColorMode() {
        colorMode = SurfaceUtil.getColorMode(sheet, Side.FRONT_AND_BACK);
        return colorMode;
    }

    private PDFFileType getFileType(Side side) {
        return SurfaceUtil.getFileType(sheet, side);
    }

    /**
     * Single sided, work and turn, and work and tumble report one type read for FRONT_AND_BACK.
     * Every other work style lists front and back separately.
     */
    private String getFileTypeString() {
        String fileType = "";
        switch (getWorkStyle()) {
            case SINGLE_SIDED:
            case WORK_AND_TURN:
            case WORK_AND_TUMBLE:
                fileType = getFileType(Side.FRONT_AND_BACK).getName();
                break;
            // Each side is added only when its type is not UNKNOWN, so the result may hold one
            // side, both, or stay empty. Example: front type T1 and back type T2 give front label
            // + ": T1  " + back label + ": T2", with two spaces separating the sides.
            default:
                PDFFileType pdfFileType = getFileType(Side.FRONT);
                if (pdfFileType != PDFFileType.UNKNOWN) {
                    fileType = Side.FRONT.getDisplayName() + ": " + pdfFileType.getName() + "  ";
                }
                pdfFileType = getFileType(Side.BACK);
                if (pdfFileType != PDFFileType.UNKNOWN) {
                    fileType += Side.BACK.getDisplayName() + ": " + pdfFileType.getName();
                }
        }
        return fileType;
    }

    public void getPropertiesPane(ServiceFactory serviceFactory, PropertiesPane table) {
        table.addTableRow(SheetProperty.NAME, getName());

        table.addTableRow(SheetProperty.WORKSTYLE, getWorkStyle().getName());

        // Media and stock rows appear only when present. Each reads as display name, ": ", then
        // width × height formatted by UnitValue.
        Media media = getMedia();
        if (media != null) {
            String size = UnitValue.toDisplayString(1, " \u00d7 ", null, media.getWidth(),
                    media.getHeight());
            table.addTableRow(SheetProperty.MEDIA, media.getDisplayName() + ": " + size);
        }

        Stock stock = getStock();
        if (stock != null) {
            String size = UnitValue.toDisplayString(1, " \u00d7 ", null, stock.getWidth(),
                    stock.getHeight());
            table.addTableRow(SheetProperty.STOCK, stock.getDisplayName() + ": " + size);
        }

        // File type and color mode need the ganging licence, and a null serviceFactory simply
        // skips them.
        if (serviceFactory != null && serviceFactory.getLicenceService().isGanging()) {
            table.addTableRow(SheetProperty.TYPE, getFileType());
            
            table.addTableRow(SheetProperty.COLORMODE, getColorMode().toString());
        }

        // Refresh is requested once, after every row has been added.
        table.revalidate();
        table.repaint();
    }

    /**
     * Builds a fragment starting with <html> and a heading, then one line per property, each
     * indented by three non-breaking spaces and ended by <br>. Unlike the pane, media and stock
     * lines show only the size, without display names.
     */
    public String getPropertyToHTML(ServiceFactory serviceFactory) {
        String BLANK = "&nbsp;&nbsp;&nbsp;";
        String SEPARATOR = ": ";
        StringBuilder buf = new StringBuilder("<html>");
        buf.append(R.GANGING_SIGNATURE_INFO);
        buf.append("<br>");
        buf.append(BLANK).append(SheetProperty.NAME)
                .append(SEPARATOR)
                .append(getName())
                .append("<br>");

        buf.append(BLANK).append(SheetProperty.WORKSTYLE)
                .append(SEPARATOR)
                .append(getWorkStyle().getName())
                .append("<br>");

        if (getMedia() != null) {
            buf.append(BLANK).append(SheetProperty.MEDIA)
                    .append(SEPARATOR)
                    .append(UnitValue.toDisplayString(1, " \u00d7 ", null,
                            getMedia().getWidth(),
                            getMedia().getHeight()))
                    .append("<br>");
        }

        if (getStock() != null) {
            buf.append(BLANK).append(SheetProperty.STOCK)
                    .append(SEPARATOR)
                    .append(UnitValue.toDisplayString(1, " \u00d7 ", null,
                            getStock().getWidth(),
                            getStock().getHeight()))
                    .append("<br>");
        }
        return buf.toString();
    }

    /**
     * Row labels for sheet properties. toString returns the label text from R, so appending a
     * constant to the HTML buffer writes its label.
     */
    public static enum SheetProperty {
        NAME(R.GANGING_SHEET_NAME),
        WORKSTYLE(R.GANGING_PRINTING_METHOD),
        TEMPLATE(R.GANGING_TEMPLATE_NAME),
        MEDIA(R.GANGING_PLATE_SIZE),
        STOCK(R.GANGING_PAPER_SIZE),
        TYPE(R.GANGING_FILE_TYPE),
        COLORMODE(R.GANGING_COLORMODE);

        /**
         * Name
         */
        private String name;

        private SheetProperty(String name) {
            this.name = name;
        }

        public String toString() {
            return name;
        }
    }
}
