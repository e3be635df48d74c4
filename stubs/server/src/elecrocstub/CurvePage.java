// Stand-in for the prepress workflow server that Elecroc's client talks to: CurveManager2.aspx,
// the output curves of each device and colour mode (Curve/<device id>/<colour mode>/<name>.crv,
// the curve XML the client sends), and loadOutputJTP.aspx, the device properties of an output
// processor (the INI text kept with the processor).
package elecrocstub;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

final class CurvePage {
	private static final String SUFFIX = ".crv";

	private CurvePage() {
	}

	static Object answer(StubServer.Req req, Store store) throws Exception {
		if (req.page.equals("loadoutputjtp")) {
			// jtname is "<processor name>.xml".
			String name = req.param("jtname").replaceFirst("(?i)\\.xml$", "");
			Map<String, String> p = store.table("processors").find("name", name);
			if (p == null) {
				throw new StubServer.Unhandled("no processor " + name);
			}
			return p.get("properties");
		}
		String folder = "Curve/" + req.param("deviceID") + "/" + req.param("colorMode");
		String name = req.param("curveName") + SUFFIX;
		switch (req.act()) {
		case "getcurvelist": {
			// "name:resolution:dot type:frequency", or NONE when the device has no curves.
			List<String> out = new ArrayList<>();
			out.add("0");
			for (Map<String, String> f : ResourcePage.list(store, folder, false)) {
				if (f.get("name").toLowerCase().endsWith(SUFFIX)) {
					out.add(summary(f));
				}
			}
			if (out.size() == 1) {
				out.add("NONE");
			}
			return Store.lines(out);
		}
		case "getcurve":
		case "exportcurve":
			return ResourcePage.download(store, folder, name);
		case "savecurve":
			// The colour mode is the curve's own.
			ResourcePage.write(store, "Curve/" + req.param("deviceID") + "/" + root(req.body).getAttribute("DeviceColorMode"),
					name, req.body);
			return "0";
		case "updatecurve":
			ResourcePage.write(store, folder, name, req.body);
			return "0";
		case "importcurve": {
			// An imported curve is taken into the device it is imported to.
			Element root = root(req.body);
			root.setAttribute("DeviceID", req.param("deviceID"));
			ByteArrayOutputStream xml = new ByteArrayOutputStream();
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(root.getOwnerDocument()),
					new StreamResult(xml));
			ResourcePage.write(store, folder, req.param("fileName") + SUFFIX, xml.toByteArray());
			return "0";
		}
		case "saveas": {
			Map<String, String> f = ResourcePage.find(store, folder, name);
			if (f == null) {
				return "-1\nno curve " + req.param("curveName");
			}
			ResourcePage.write(store, folder, req.param("newName") + SUFFIX, ResourcePage.bytes(f));
			return "0";
		}
		case "removecurve":
			return ResourcePage.remove(store, folder, name) ? "0" : "-1\nno curve " + req.param("curveName");
		case "checkexists":
			return ResourcePage.existing(req, store, folder, SUFFIX);
		default:
			throw req.unhandled();
		}
	}

	/** The curve's list line, from its resolution and screen parameters; one it ignores is blank. */
	private static String summary(Map<String, String> f) throws Exception {
		Element root = root(ResourcePage.bytes(f));
		Element res = child(root, "ResParam"), screen = child(root, "ScreenParam");
		String name = f.get("name").substring(0, f.get("name").length() - SUFFIX.length());
		String resolution = res == null || res.getAttribute("IgnoreRes").equals("true") ? ""
				: res.getAttribute("ResX") + "x" + res.getAttribute("ResY");
		String dotType = screen == null || screen.getAttribute("IgnoreDotType").equals("true") ? ""
				: screen.getAttribute("DisplayName");
		String frequency = screen == null || screen.getAttribute("IgnoreFreq").equals("true") ? ""
				: screen.getAttribute("ScreenFreq");
		return Store.fields(":", name, resolution, dotType, frequency);
	}

	private static Element child(Element root, String tag) {
		return root.getElementsByTagName(tag).getLength() == 0 ? null
				: (Element) root.getElementsByTagName(tag).item(0);
	}

	private static Element root(byte[] xml) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml));
		return doc.getDocumentElement();
	}
}
