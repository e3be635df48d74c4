/*
 * A dialog whose setData renders report XML from a stream through the preflight stylesheet into
 * ../conf/preflight/result.html and opens that file in the system viewer. The constructor puts a
 * read-only HTML editor pane, inside a scroll pane, at the center of the dialog.
 */
package com.galvovex.elecroc.jtp.fzPreflight.res;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.NativeMethodUtil;

import java.awt.BorderLayout;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.InputStream;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.InputSource;

@Deprecated
public class FounderPreflightReportDlg extends JDialog {

	private JScrollPane scrollPane;
	private JEditorPane ep = new JEditorPane();

	public FounderPreflightReportDlg(JFrame frm, String title, boolean modal) {
		super(frm, title, modal);
		initialize();
	}

	/**
	 * Parses with external entities and external DTD loading off, the same settings as the data
	 * manager's reportSource. The stream is not closed here, and every failure is only printed to
	 * standard error.
	 */
	public void setData(InputStream in) {

		OutputStreamWriter fw = null;
		try {

			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			Source xml = new SAXSource(spf.newSAXParser().getXMLReader(), new InputSource(in));
			File f2 = new File("../conf/preflight/fz_progress_info.xslt");
			Source xslt = new StreamSource(f2);
			File f3 = new File("../conf/preflight/result.html");
			if (!f3.exists())
				f3.createNewFile();
			// Written as UTF-8, the same encoding the data manager uses for this result.html.
			fw = new OutputStreamWriter(new FileOutputStream(f3), "UTF-8");

			TransformerFactory transFact = TransformerFactory.newInstance();
			Transformer trans = transFact.newTransformer(xslt);
			trans.transform(xml, new StreamResult(fw));
			fw.flush();

			fw.close();

			// On Windows the native helper opens the file; elsewhere "open" gets the relative
			// path, resolved against the working directory.
			if (SystemParam.getInstance().isWindowSystem()) {
				NativeMethodUtil.getInstance()
						.openFile(f3.getAbsolutePath());
			} else {
				Runtime.getRuntime().exec(
						"open " + "../conf/preflight/result.html");
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			IOStreamUtil.close(fw);
		}

	}

	/**
	 * Called from the constructor, so the pane is in place before any setData call.
	 */
	private void initialize() {
		ep.setContentType("text/html");
		ep.setEditable(false);
		scrollPane = new JScrollPane(ep);
		getContentPane().add(scrollPane, BorderLayout.CENTER);
	}

}
