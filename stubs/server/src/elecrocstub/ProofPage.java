// Stand-in for the prepress workflow server that Elecroc's client talks to: ProofManager.aspx,
// the proof manager's data: the proof devices (the proof processors), their colour corrections
// (Proof2/ColorCorrection/<processor id>/<name>/<files>), the proof spot tables
// (Proof2/SpotTable/<name>.pspt) and the proof tone curves (Proof2/ToneCurve/CMYK|Spot/<name>.pcrv).
package elecrocstub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ProofPage {
	private static final String SPOT_TABLES = "Proof2/SpotTable", CORRECTIONS = "Proof2/ColorCorrection";

	private ProofPage() {
	}

	static Object answer(StubServer.Req req, Store store) throws Exception {
		List<String> out = new ArrayList<>();
		out.add("0");
		String cc = CORRECTIONS + "/" + req.param("jtpID") + "/" + req.param("ccName");
		String curves = "Proof2/ToneCurve/" + (req.param("curveType").equals("PROOF_TONE_SPOT") ? "Spot" : "CMYK");
		switch (req.act()) {
		case "getproofdevice":
			// "type:id:device" for each proof processor; the device is the one its parameters name.
			for (Map<String, String> p : store.table("processors").rows) {
				if (p.get("type").equals("164") || p.get("type").equals("165")) {
					out.add(p.get("type") + ":" + p.get("id") + ":" + deviceName(store, p));
				}
			}
			return Store.lines(out);
		case "getallccinfo":
			// "name|modified" for each colour correction of the processor.
			for (Map.Entry<String, String> e : corrections(store, req.param("jtpID")).entrySet()) {
				out.add(e.getKey() + "|" + e.getValue());
			}
			return Store.lines(out);
		case "checkccexists":
			for (String name : ResourcePage.lines(req)) {
				if (corrections(store, req.param("jtpID")).containsKey(name)) {
					out.add(name);
				}
			}
			return Store.lines(out);
		case "importcc":
			// One file of the correction's folder per request.
			ResourcePage.write(store, cc, req.param("fileName"), req.body);
			return "0";
		case "removecc": {
			List<Map<String, String>> files = ResourcePage.list(store, cc, true);
			store.table("resources").rows.removeAll(files);
			store.table("resources").save();
			return files.isEmpty() ? "-1\nno colour correction " + req.param("ccName") : "0";
		}
		case "getccsize": {
			long size = 0;
			for (Map<String, String> f : ResourcePage.list(store, cc, true)) {
				size += ResourcePage.bytes(f).length;
			}
			return "0\n" + size;
		}
		case "listcc": {
			// The server's paths (\\<server>\Elecroc\Resources\...\<id>\<name>\<file>): the folder
			// first, then its files; the client cuts them after the processor's folder.
			String prefix = "\\\\" + req.host + "\\Elecroc\\Resources\\" + CORRECTIONS.replace('/', '\\') + "\\"
					+ req.param("jtpID") + "\\";
			List<Map<String, String>> files = ResourcePage.list(store, cc, true);
			if (!files.isEmpty()) {
				out.add(prefix + req.param("ccName") + "\\");
			}
			for (Map<String, String> f : files) {
				out.add(prefix + (f.get("folder").substring(CORRECTIONS.length() + 1 + req.param("jtpID").length() + 1)
						+ "/" + f.get("name")).replace('/', '\\'));
			}
			return Store.lines(out);
		}
		case "getcolorcorrection": {
			// The correction's settings file, ColorSet.ini unless another is named.
			Map<String, String> f = ResourcePage.find(store, cc,
					req.param("dataFileName").isEmpty() ? "ColorSet.ini" : req.param("dataFileName"));
			return f == null ? "-1\nno settings in " + req.param("ccName") : "0\n" + ResourcePage.text(f);
		}
		case "getproofspotfilelist":
			return ResourcePage.listing(store, SPOT_TABLES, ".pspt", "@");
		case "checkexists":
			return ResourcePage.existing(req, store, SPOT_TABLES, ".pspt");
		case "getspottabledata":
			return ResourcePage.download(store, SPOT_TABLES, req.param("tableName") + ".pspt");
		case "exportproofspottable":
			return ResourcePage.download(store, SPOT_TABLES, req.param("fileName") + ".pspt");
		case "saveproofspottable":
			ResourcePage.write(store, SPOT_TABLES, req.param("tableName") + ".pspt", req.body);
			return "0";
		case "importproofspottable":
			ResourcePage.write(store, SPOT_TABLES, req.param("fileName") + ".pspt", req.body);
			return "0";
		case "delproofspottable":
			return ResourcePage.remove(store, SPOT_TABLES, req.param("tableName") + ".pspt") ? "0" : "-1\nno spot table";
		case "getproofcurvelist":
			return ResourcePage.listing(store, curves, ".pcrv", "@");
		case "checkproofcurveexists":
			return ResourcePage.existing(req, store, curves, ".pcrv");
		case "getprooftonecurve":
			return ResourcePage.download(store, curves, req.param("curveName") + ".pcrv");
		case "exportproofcurve":
			return ResourcePage.download(store, curves, req.param("fileName") + ".pcrv");
		case "addproofcurve":
			ResourcePage.write(store, curves, req.param("curveName") + ".pcrv", req.body);
			return "0";
		case "importproofcurve":
			ResourcePage.write(store, curves, req.param("fileName") + ".pcrv", req.body);
			return "0";
		case "removeproofcurve":
			return ResourcePage.remove(store, curves, req.param("curveName") + ".pcrv") ? "0" : "-1\nno curve";
		default:
			throw req.unhandled();
		}
	}

	/** The colour corrections of a processor, each with the time its last file was written. */
	private static Map<String, String> corrections(Store store, String jtpID) throws Exception {
		Map<String, String> names = new LinkedHashMap<>();
		String folder = CORRECTIONS + "/" + jtpID;
		for (Map<String, String> f : ResourcePage.list(store, folder, true)) {
			String name = f.get("folder").substring(folder.length() + 1).split("/")[0];
			if (names.getOrDefault(name, "").compareTo(f.get("modified")) < 0) {
				names.put(name, f.get("modified"));
			}
		}
		return names;
	}

	/** The device the processor's default parameters name (FZ_DeviceName), else its own name. */
	private static String deviceName(Store store, Map<String, String> processor) throws Exception {
		for (Map<String, String> r : store.table("jtparams").rows) {
			if (r.get("scope").equals("default") && r.get("jtpID").equals(processor.get("id"))) {
				for (String line : r.get("content").split("\r?\n")) {
					if (line.startsWith("FZ_DeviceName=") && line.length() > 14) {
						return line.substring(14).trim();
					}
				}
			}
		}
		return processor.get("name");
	}
}
