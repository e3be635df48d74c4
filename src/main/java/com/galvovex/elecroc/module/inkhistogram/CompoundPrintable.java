/*
 * Joins up to three printables into one page sequence. The first contributes one page; the second
 * follows, with indexes shifted by that page; the third follows after the page count given for the
 * second. Each call tries them in order and returns the first PAGE_EXISTS. When the second wraps
 * an ink histogram, it first receives the preview scale from the first.
 */
package com.galvovex.elecroc.module.inkhistogram;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

public class CompoundPrintable implements Printable {

  private Printable printable1;
  private Printable printable2;
  private Printable printable3;
  /**
   * Supplied by the caller rather than measured, and set to 0 once a call finds no second
   * printable.
   */
  private int printable2PageCount;
  private int printable1PageCount;

  /** Creates a new instance of CompoundPrintable 
   */
  public CompoundPrintable(Printable printable1,Printable printable2,int printable2PageCount,Printable printable3) {
    this.printable1 = printable1;
    this.printable2 = printable2;
    this.printable2PageCount = printable2PageCount;
    this.printable3 = printable3;
  }

  public int print(Graphics g, PageFormat pf, int pageIndex) throws PrinterException 
  {
    // -1 is neither PAGE_EXISTS nor NO_SUCH_PAGE, so a missing first printable simply falls
    // through.
    int r = -1;
    if(this.printable1 != null)
    {
      r = printable1.print(g, pf, pageIndex );
      printable1PageCount = 1;
    }
    else
    {
      printable1PageCount = 0;
    }
    if (r == Printable.PAGE_EXISTS)
    {
      return r;
    }
    if(this.printable2 != null)
    {
      if(((HeaderPrintableWrapper)printable2).getContentPrinable() instanceof InkHistogramPrintable)
      {
        // printable2 must be a HeaderPrintableWrapper. Here printable1 must also wrap a
        // PlatePreviewPrintable, or the casts throw ClassCastException.
        if(this.printable1 != null )
        {
          ((InkHistogramPrintable)((HeaderPrintableWrapper)printable2).getContentPrinable()).setPreviewGraphScale(((PlatePreviewPrintable)((HeaderPrintableWrapper)printable1).getContentPrinable()).getScale());
        }
      }
      r = printable2.print(g, pf, pageIndex - printable1PageCount);
    }
    else
    {
      printable2PageCount = 0;
    }
    if (r == Printable.PAGE_EXISTS)
    {
      return r;
    }
    if(this.printable3 != null)
    {
      // With pageIndex 3, the first present and printable2PageCount 2, the third is asked for page
      // 0.
      r = printable3.print(g, pf,pageIndex - printable2PageCount - printable1PageCount);
    }
    else
    {
      return Printable.NO_SUCH_PAGE;
    } 
    return r;
  }

}
