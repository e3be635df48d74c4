/*
 * Prints a one-line header above each page of another printable. The header font is first fitted
 * to the imageable width. The content then prints into a page format whose imageable area loses
 * 1.5 header heights at the top. The header is drawn only if the content reports that the page
 * exists.
 */
package com.galvovex.elecroc.module.inkhistogram;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

public class HeaderPrintableWrapper implements Printable{
  
  private Printable contentPrinable;
  private String headerText;
  private Font font = new Font("Dialog",Font.PLAIN,12);
  private boolean center;

  /** Creates a new instance of HeaderPrintableWrapper */
  public HeaderPrintableWrapper(Printable printable, String headerText, boolean center) {
    this.contentPrinable = printable;
    this.headerText = headerText;
    this.center = center;
  }
    
  public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
    double imageableWidth = pageFormat.getImageableWidth();
    double imageableHeight = pageFormat.getImageableHeight();
    double imageableX = pageFormat.getImageableX();
    double imageableY = pageFormat.getImageableY();
    Graphics2D g2d = (Graphics2D) graphics;
    g2d.setFont(font);
    FontMetrics fm = graphics.getFontMetrics();
    int headerWidth = fm.stringWidth(headerText);
    int headerHeight = fm.getHeight();
    if( headerWidth > imageableWidth)
    {
      // Shrinks in proportion: a 600-point header on a 400-point-wide area turns size 12 into 8.
      float fontSize = (float)(font.getSize2D() * imageableWidth / headerWidth);
      g2d.setFont(font.deriveFont(fontSize));
      fm = graphics.getFontMetrics();
      headerWidth = fm.stringWidth(headerText);
      headerHeight = fm.getHeight();
    }
    PageFormat newPageFormat = createNewPageFormat(pageFormat,headerHeight * 1.5);
    // The content draws on a copy of the graphics, so its transform, clip or colour changes do not
    // reach the header drawn afterwards.
    Graphics g = graphics.create();
    int r = contentPrinable.print(g, newPageFormat, pageIndex);
    g.dispose();
    // NO_SUCH_PAGE passes through with nothing drawn, which lets the print job end.
    if (r != Printable.NO_SUCH_PAGE){
      float x = (float) imageableX;
      if (center){
        x += (imageableWidth - headerWidth) / 2;
      }
      g2d.setColor(Color.black);
      // The baseline is the top of the imageable area plus the ascent, so the header fills the
      // strip reserved by createNewPageFormat.
      g2d.drawString(headerText, x, (float)imageableY + fm.getAscent());
      return r;
    }
    return Printable.NO_SUCH_PAGE;    
  }
    
    /**
     * Paper areas are in unrotated paper coordinates. In PORTRAIT the strip comes off Y and
     * height. In LANDSCAPE the page's Y is the paper's X, so X moves and width shrinks. In reverse
     * landscape the page's Y is measured from the paper's far edge, so shrinking the width alone
     * moves it. getPaper returns a copy, so the changed paper is set back on the clone, leaving
     * the caller's format unchanged.
     */
    private PageFormat createNewPageFormat(PageFormat pageFormat, double headerSize){
        PageFormat newPageFormat = (PageFormat)pageFormat.clone();
        Paper paper = newPageFormat.getPaper();
      
        double imageableX = paper.getImageableX();
        double imageableY = paper.getImageableY();
        double imageableWidth = paper.getImageableWidth();
        double imageableHeight = paper.getImageableHeight();
        int orientation = pageFormat.getOrientation();
        if (orientation == PageFormat.PORTRAIT){
            imageableY = imageableY + headerSize;
            imageableHeight = imageableHeight - headerSize;
        } else if (orientation == PageFormat.LANDSCAPE) {
            imageableX = imageableX + headerSize;
            imageableWidth = imageableWidth - headerSize;
        } else {
            imageableWidth = imageableWidth - headerSize;
        }
        paper.setImageableArea(imageableX,imageableY,imageableWidth,imageableHeight);
        newPageFormat.setPaper(paper);
        return newPageFormat;
    }

    /**
     * @return Returns the contentPrinable.
     */
    public Printable getContentPrinable() {
      return contentPrinable;
    }

    /**
     * @param contentPrinable The contentPrinable to set.
     */
    public void setContentPrinable(Printable contentPrinable) {
      this.contentPrinable = contentPrinable;
    }
}
