package com.galvovex.elecroc.jtp.fzPreflight.res;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JEditorPane;

/**
 * Prints the preflight report shown in an editor pane: the pane is laid out at the page width and
 * cut into as many pages as its height needs.
 */
public class FounderPreflightPrintPage implements Printable {

	private JEditorPane editor;

	/**
	 * Asks for a printer with the system print dialog and prints the pane; nothing is printed when
	 * the dialog is cancelled.
	 */
	public void print(JEditorPane editor) {
		// Kept for the print(Graphics, ...) callback, which the printer job calls after this
		// method hands it the printable.
		this.editor = editor;
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(this);
		if (job.printDialog()) {
			try {
				job.print();
			} catch (PrinterException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The printer job calls this for page 0, 1, ... until NO_SUCH_PAGE. Layout is redone on each
	 * call from that call's page format.
	 */
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
		int pageWidth = (int) pageFormat.getImageableWidth();
		double pageHeight = pageFormat.getImageableHeight();
		// The pane wraps its text to the page width; its preferred height is then the report
		// length.
		editor.setSize(pageWidth, Integer.MAX_VALUE / 2);
		Dimension size = editor.getPreferredSize();
		editor.setSize(pageWidth, size.height);
		// For example, a content height of 2500 and a page height of 700 give ceil(3.57) = 4
		// pages. An empty report gives 0 pages and nothing is printed.
		int pageCount = (int) Math.ceil(size.height / pageHeight);
		if (pageIndex >= pageCount) {
			return NO_SUCH_PAGE;
		}
		// Works on a copy, so the translate and clip calls below do not reach the caller's
		// graphics. The copy is disposed after painting.
		Graphics2D g2d = (Graphics2D) graphics.create();
		g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
		g2d.clipRect(0, 0, pageWidth, (int) Math.ceil(pageHeight));
		// Shifts the report up by whole pages, so page n shows the strip that starts at n *
		// pageHeight. The clip hides everything else.
		g2d.translate(0, -pageIndex * pageHeight);
		editor.printAll(g2d);
		g2d.dispose();
		return PAGE_EXISTS;
	}
}
