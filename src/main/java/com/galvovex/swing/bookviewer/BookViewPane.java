package com.galvovex.swing.bookviewer;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JViewport;

/**
 * Shows the pages as an open book, two at a time: the spread's left page is at the left page index
 * and its right page follows it. The first page opens alone on the right, which is left page index
 * -1. The spread is scaled to fit the enclosing viewport.
 */
public class BookViewPane extends JPanel {

    private static final long serialVersionUID = 5297386934471549212L;

    /** Gap around the spread, in pixels. */
    private static final int MARGIN = 10;

    /** Set while the viewer flips the pages by itself. */
    public boolean isAutoFlip = false;

    private List<Page> pageList = new ArrayList<Page>();

    /**
     * -1 is the opening spread: there is no left page, and page 0 is on the right.
     */
    private int leftPageIndex = -1;

    private int pageWidth = 595;
    private int pageHeight = 842;

    /** Scale from page pixels to screen pixels, fitted to the viewport by reset(). */
    private double scale = 1.0;

    /** Images of the pages shown now; replaced when the spread changes, also from the auto-flip thread. */
    private Map<Page, BufferedImage> imageCache = new HashMap<Page, BufferedImage>();

    public BookViewPane() {
        setBackground(Color.GRAY);
    }

    public void setPageList(List<Page> pageList) {
        // Copied, so later changes to the caller's list don't change the book; null gives an empty
        // book.
        this.pageList = pageList != null ? new ArrayList<Page>(pageList) : new ArrayList<Page>();
        // Cleared first, so every page's image is read again, even for pages that also were in the
        // old list.
        imageCache.clear();
        firstPage();
    }

    public void setPageSize(int width, int height) {
        this.pageWidth = width;
        this.pageHeight = height;
        // The scale is fitted again to the new page proportions.
        reset();
    }

    public int getLeftPageIndex() {
        return leftPageIndex;
    }

    /**
     * Values below -1 are taken as -1, the opening spread.
     */
    public synchronized void setLeftPageIndex(int index) {
        // There is no upper bound; past the end both halves stay empty. Synchronized with
        // getImage, because the cache also changes from the auto-flip thread.
        leftPageIndex = Math.max(index, -1);
        // Only the two pages on screen stay cached.
        Page left = getPage(leftPageIndex);
        Page right = getPage(leftPageIndex + 1);
        imageCache.keySet().retainAll(Arrays.asList(left, right));
        repaint();
    }

    public boolean hasPreviewPage() {
        // True for every spread except the opening one.
        return leftPageIndex > -1;
    }

    public boolean hasNextPage() {
        // With 5 pages, the spreads start at -1, 1 and 3; from 3, 3 + 2 is not below 5, so there
        // is no next page.
        return leftPageIndex + 2 < pageList.size();
    }

    public void firstPage() {
        setLeftPageIndex(-1);
    }

    /**
     * The last page is a right page when its index is even, so its spread starts one before it.
     */
    public void lastPage() {
        int last = pageList.size() - 1;
        // An empty book shows the opening spread.
        if (last < 0) {
            firstPage();
        } else {
            // 5 pages: the last is 4, so the spread starts at 3 (pages 3 and 4). 4 pages: the last
            // is 3, which stands alone on the left.
            setLeftPageIndex(last % 2 == 0 ? last - 1 : last);
        }
    }

    public void nextPage() {
        if (hasNextPage()) {
            setLeftPageIndex(leftPageIndex + 2);
        }
    }

    /**
     * Fits the spread of two pages into the enclosing viewport again, e.g. after it was resized.
     */
    public void reset() {
        Container parent = getParent();
        // Inside a JViewport the visible area is fitted. Otherwise the pane's own size is used,
        // which is 0 before layout and gives scale 1.
        Dimension area = parent instanceof JViewport ? parent.getSize() : getSize();
        int spreadWidth = pageWidth * 2;
        // An area no larger than the margins, or an empty page size, keeps scale 1 rather than a
        // zero, negative or infinite scale.
        if (area.width <= 2 * MARGIN || area.height <= 2 * MARGIN || spreadWidth <= 0 || pageHeight <= 0) {
            scale = 1.0;
        } else {
            // The smaller ratio wins. A 620 × 500 area with 595 × 842 pages gives min(600/1190,
            // 480/842), which is about 0.504, so the width limits the scale.
            scale = Math.min((area.width - 2.0 * MARGIN) / spreadWidth, (area.height - 2.0 * MARGIN) / pageHeight);
        }
    }

    @Override
    public Dimension getPreferredSize() {
        Insets insets = getInsets();
        // Rounded up, so the scaled spread and its margins always fit.
        return new Dimension((int) Math.ceil(pageWidth * 2 * scale) + 2 * MARGIN + insets.left + insets.right,
                (int) Math.ceil(pageHeight * scale) + 2 * MARGIN + insets.top + insets.bottom);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // A copy, so the interpolation hint doesn't stay on the caller's graphics.
        Graphics2D g2d = (Graphics2D) g.create();
        g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);

        int w = (int) Math.round(pageWidth * scale);
        int h = (int) Math.round(pageHeight * scale);
        // The spread is centred in the component.
        int x = Math.max((getWidth() - 2 * w) / 2, MARGIN);
        // The spread is never closer than MARGIN to the left or top edge; when the pane is too
        // small, it runs off the right and bottom.
        int y = Math.max((getHeight() - h) / 2, MARGIN);

        paintPage(g2d, getPage(leftPageIndex), x, y, w, h);
        // In the opening spread only this right page exists.
        paintPage(g2d, getPage(leftPageIndex + 1), x + w, y, w, h);
        g2d.dispose();
    }

    /**
     * A missing page leaves its half empty; a page whose image can't be read shows as a white
     * sheet.
     */
    private void paintPage(Graphics2D g, Page page, int x, int y, int w, int h) {
        if (page == null) {
            return;
        }
        BufferedImage image = getImage(page);
        if (image != null) {
            g.drawImage(image, x, y, w, h, null);
        } else {
            g.setColor(Color.WHITE);
            g.fillRect(x, y, w, h);
        }
        g.setColor(Color.DARK_GRAY);
        // One pixel smaller, because drawRect covers w + 1 pixels; this keeps the border inside
        // the page's box.
        g.drawRect(x, y, w - 1, h - 1);
    }

    private synchronized BufferedImage getImage(Page page) {
        // containsKey rather than a null check: a failed read is cached as null and shows as a
        // white sheet without being read again until its spread is left.
        if (!imageCache.containsKey(page)) {
            BufferedImage image = null;
            try {
                image = page.getImage();
            } catch (IOException e) {
                // The error is only printed; the page still gets its null entry.
                e.printStackTrace();
            }
            imageCache.put(page, image);
        }
        return imageCache.get(page);
    }

    private Page getPage(int index) {
        return index >= 0 && index < pageList.size() ? pageList.get(index) : null;
    }
}
