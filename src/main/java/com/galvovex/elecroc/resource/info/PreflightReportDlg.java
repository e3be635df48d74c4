/*
 * Dialog that turns a preflight XML report into HTML with an XSLT stylesheet and shows it
 * read-only in a scrolling editor pane. Both the stylesheet and the output file are resolved
 * against the process working directory.
 */
package com.galvovex.elecroc.resource.info;

import com.galvovex.elecroc.common.util.IOStreamUtil;

import java.awt.BorderLayout;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.xml.XMLConstants;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

public class PreflightReportDlg extends JDialog  {
	
	private JScrollPane scrollPane;
	private JEditorPane ep = new JEditorPane();

	public PreflightReportDlg(String title, boolean modal)
	{
		// A null owner makes Swing use its shared hidden frame as the owner.
		super((JFrame)null, title, modal);
		initialize();
		pack();
	}
	
	/**
	 * Reads the stream through to the end. On any failure the trace is printed and the pane keeps
	 * its previous content. The caller still owns and closes the stream.
	 */
	public void setData(InputStream in) {
		FileWriter fw = null;
		try {
			Source xml = new StreamSource(in);
			File f2 = new File(
					"../conf/preflight/progress_info.xslt");
			Source xslt = new StreamSource(f2);
			File f3 = new File(
					"../conf/preflight/result.html");
			if (!f3.exists()) {
				f3.createNewFile();
			}
			// Truncates any HTML from an earlier report, so only the latest transform is shown.
			fw = new FileWriter(f3, StandardCharsets.UTF_8);
			TransformerFactory transFact = TransformerFactory.newInstance();
			// the report comes from the server: do not resolve external DTDs/entities
			transFact.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
			Transformer trans = transFact.newTransformer(xslt);
			trans.transform(xml, new StreamResult(fw));
			fw.close();

			// The page is loaded from the file only after the transform has written it; the writer
			// is closed before setPage runs.
			URL url = new URL("file:///" + f3.getAbsolutePath());
			ep.setPage(url);
		} catch (Exception ex) {
			ex.printStackTrace();
			return;
		} finally {
			IOStreamUtil.close(fw);
		}
	}
	
	private void initialize() {
		ep.setContentType("text/html");
		ep.setEditable(false);
		scrollPane = new JScrollPane(ep);
		getContentPane().add(scrollPane, BorderLayout.CENTER);
	}
	
}
