// Stand-in for the prepress workflow server that Elecroc's client talks to: preferences.ashx, the
// settings nodes the client keeps on the server per user and job (the job list's columns...):
// loadnode, flushnode (the client's ChangeList of CreateNode, Put and Remove), listchildren,
// checknode and removenode.
package elecrocstub;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

final class PreferencesPage {
	private PreferencesPage() {
	}

	static String answer(StubServer.Req req, Store store) throws Exception {
		Table nodes = store.table("prefnodes");
		Table prefs = store.table("prefs");
		String user = req.param("username"), job = req.param("jobID"), path = req.param("nodepath");
		List<String> out = new ArrayList<>();
		switch (req.act()) {
		case "loadnode": {
			// The node's keys as <entry key="...">value</entry> elements.
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = (Element) doc.appendChild(doc.createElement("properties"));
			for (Map<String, String> r : prefs.rows) {
				if (in(r, user, job, path)) {
					Element e = (Element) root.appendChild(doc.createElement("entry"));
					e.setAttribute("key", r.get("key"));
					e.setTextContent(r.get("value"));
				}
			}
			StringWriter w = new StringWriter();
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			t.transform(new DOMSource(doc), new StreamResult(w));
			return w.toString();
		}
		case "flushnode": {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(req.body));
			if (node(nodes, user, job, path) == null) {
				nodes.add("user", user, "jobID", job, "path", path);
			}
			for (Node n = doc.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
				if (!(n instanceof Element)) {
					continue;
				}
				Element e = (Element) n;
				if (e.getTagName().equals("Put") || e.getTagName().equals("Remove")) {
					prefs.rows.removeIf(r -> in(r, user, job, path) && r.get("key").equals(e.getAttribute("Key")));
				}
				if (e.getTagName().equals("Put")) {
					prefs.add("user", user, "jobID", job, "path", path, "key", e.getAttribute("Key"), "value",
							e.getAttribute("Value"));
				}
			}
			nodes.save();
			prefs.save();
			return "0";
		}
		case "listchildren":
			out.add("0");
			for (Map<String, String> r : nodes.rows) {
				String prefix = path.endsWith("/") ? path : path + "/";
				if (in(r, user, job, null) && r.get("path").startsWith(prefix) && r.get("path").length() > prefix.length()
						&& r.get("path").indexOf('/', prefix.length()) < 0) {
					out.add(r.get("path").substring(prefix.length()));
				}
			}
			return Store.lines(out);
		case "checknode":
			return "0\n" + (node(nodes, user, job, path) != null);
		case "removenode":
			// The node, the nodes below it and their keys.
			nodes.rows.removeIf(r -> in(r, user, job, null) && under(r.get("path"), path));
			prefs.rows.removeIf(r -> in(r, user, job, null) && under(r.get("path"), path));
			nodes.save();
			prefs.save();
			return "0\n0";
		default:
			throw req.unhandled();
		}
	}

	private static Map<String, String> node(Table nodes, String user, String job, String path) {
		for (Map<String, String> r : nodes.rows) {
			if (in(r, user, job, path)) {
				return r;
			}
		}
		return null;
	}

	/** A row of the user's and job's settings, of the node at path (any node when path is null). */
	private static boolean in(Map<String, String> r, String user, String job, String path) {
		return r.get("user").equals(user) && r.get("jobID").equals(job) && (path == null || r.get("path").equals(path));
	}

	private static boolean under(String p, String path) {
		return p.equals(path) || p.startsWith(path.endsWith("/") ? path : path + "/");
	}
}
