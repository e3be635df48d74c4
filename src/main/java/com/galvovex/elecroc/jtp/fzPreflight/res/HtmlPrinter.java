/*
 * Prints a web page by loading it into a browser inside an SWT shell that is never opened, on the
 * Display of a started DisplayThread, and calling window.print() once loading completes.
 */
package com.galvovex.elecroc.jtp.fzPreflight.res;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.ProgressAdapter;
import org.eclipse.swt.browser.ProgressEvent;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class HtmlPrinter {
	static public void print(final String url) {
		DisplayThread displayThread = new DisplayThread();
		displayThread.start();
		final Display display = displayThread.getDisplay();
		// syncExec waits only until the URL is set; printing happens later, when the load
		// completes.
		display.syncExec(new Runnable() {
			public void run() {
				Shell shell = new Shell(display, SWT.NONE);
				final Browser browser = new Browser(shell, 4);
				browser.addProgressListener(new ProgressAdapter() {
					public void completed(ProgressEvent e) {
						browser.execute("window.print()");
					}
				});
				browser.setUrl(url);
			}
		});
	}
}
