// Stand-in for the prepress workflow server that Elecroc's client talks to: SpecialColor.aspx, the
// custom spot colour tables (spots.tsv; a table's "hidden" row is the mark the client adds so that
// an empty table is kept), and SpotColor.aspx, the spot colour rule files (SpotRule/<name>.spt,
// one rule a line).
package elecrocstub;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SpotPage {
	private static final String RULES = "SpotRule", RULE_SUFFIX = ".spt", HIDDEN = "hidden";

	private SpotPage() {
	}

	static Object answer(StubServer.Req req, Store store) throws Exception {
		Table spots = store.table("spots");
		List<String> out = new ArrayList<>();
		out.add("0");
		String catalog = req.param("catalog");
		switch (req.page + "." + req.act()) {
		case "specialcolor.getcustomtable": {
			// "table:number of spots".
			Map<String, Integer> tables = new LinkedHashMap<>();
			for (Map<String, String> s : spots.rows) {
				tables.merge(s.get("catalog"), s.get("name").equals(HIDDEN) ? 0 : 1, Integer::sum);
			}
			for (Map.Entry<String, Integer> t : tables.entrySet()) {
				out.add(t.getKey() + ":" + t.getValue());
			}
			return Store.lines(out);
		}
		case "specialcolor.getspotcolorlist":
			// "id:name:output type:replaced by:c:m:y:k".
			for (Map<String, String> s : spots.rows) {
				if (s.get("catalog").equals(catalog)) {
					out.add(String.join(":", s.get("id"), s.get("name"), s.get("outType"), s.get("replaceBy"),
							s.get("c"), s.get("m"), s.get("y"), s.get("k")));
				}
			}
			return Store.lines(out);
		case "specialcolor.checkexist":
			for (String name : ResourcePage.lines(req)) {
				if (spots.find("catalog", name) != null) {
					out.add(name);
				}
			}
			return Store.lines(out);
		case "specialcolor.addcustomspottable":
			// Lines "table,id,name,output type,replaced by,c,m,y,k"; without appendMode the table
			// is replaced.
			if (!req.param("appendMode").equals("true")) {
				spots.rows.removeIf(s -> s.get("catalog").equals(catalog));
			}
			for (String line : ResourcePage.lines(req)) {
				add(store, spots, catalog, line.split(",", -1));
			}
			spots.save();
			return "0";
		case "specialcolor.updatecustomspottable":
			// A spot the table holds keeps its id; a new one (id -1) gets one.
			for (String line : ResourcePage.lines(req)) {
				String[] f = line.split(",", -1);
				Map<String, String> s = spot(spots, catalog, f[1]);
				if (s == null) {
					add(store, spots, catalog, f);
				} else {
					set(s, f);
				}
			}
			spots.save();
			return "0";
		case "specialcolor.removespotcolor":
			// One line of ':'-separated ids.
			for (String line : ResourcePage.lines(req)) {
				List<String> ids = Arrays.asList(line.split(":"));
				spots.rows.removeIf(s -> s.get("catalog").equals(catalog) && ids.contains(s.get("id")));
			}
			spots.save();
			return "0";
		case "specialcolor.removecustomspottable":
			if (!spots.rows.removeIf(s -> s.get("catalog").equals(catalog))) {
				return "-1\nno spot table " + catalog;
			}
			spots.save();
			return "0";
		case "specialcolor.import2customspot":
			// A system (Pantone) spot copied into a custom table.
			add(store, spots, req.param("catname"), new String[] { req.param("catname"), "-1", req.param("name"), "3", "",
					req.param("cyan"), req.param("magenta"), req.param("yellow"), req.param("black") });
			spots.save();
			return "0";
		case "specialcolor.getspotvaluefromcustom":
			// "name:c:m:y:k" for each posted spot name the table holds.
			for (String name : ResourcePage.lines(req)) {
				for (Map<String, String> s : spots.rows) {
					if (s.get("catalog").equals(req.param("catName")) && s.get("name").equals(name)) {
						out.add(String.join(":", name, s.get("c"), s.get("m"), s.get("y"), s.get("k")));
						break;
					}
				}
			}
			return Store.lines(out);
		case "spotcolor.getrulefilelist":
			return ResourcePage.listing(store, RULES, RULE_SUFFIX, "@");
		case "spotcolor.getrulesdata": {
			Map<String, String> f = ResourcePage.find(store, RULES, req.param("ruleFile") + RULE_SUFFIX);
			return f == null ? "-1\nno rule file " + req.param("ruleFile") : "0\n" + ResourcePage.text(f);
		}
		case "spotcolor.checkexists":
			return ResourcePage.existing(req, store, RULES, RULE_SUFFIX);
		case "spotcolor.saverulefile":
			ResourcePage.write(store, RULES, req.param("ruleFile") + RULE_SUFFIX,
					String.join("\n", ResourcePage.lines(req)).getBytes(StandardCharsets.UTF_8));
			return "0";
		case "spotcolor.import":
			ResourcePage.write(store, RULES, req.param("fileName") + RULE_SUFFIX, req.body);
			return "0";
		case "spotcolor.export":
			return ResourcePage.download(store, RULES, req.param("fileName") + RULE_SUFFIX);
		case "spotcolor.deleterulefile":
			return ResourcePage.remove(store, RULES, req.param("ruleFile") + RULE_SUFFIX) ? "0"
					: "-1\nno rule file " + req.param("ruleFile");
		default:
			throw req.unhandled();
		}
	}

	private static Map<String, String> spot(Table spots, String catalog, String id) {
		for (Map<String, String> s : spots.rows) {
			if (s.get("catalog").equals(catalog) && s.get("id").equals(id)) {
				return s;
			}
		}
		return null;
	}

	private static void add(Store store, Table spots, String catalog, String[] f) throws Exception {
		set(spots.add("id", String.valueOf(store.nextId("spots")), "catalog", catalog), f);
	}

	/** The fields of a line "table,id,name,output type,replaced by,c,m,y,k" but table and id. */
	private static void set(Map<String, String> s, String[] f) {
		String[] columns = { "name", "outType", "replaceBy", "c", "m", "y", "k" };
		for (int i = 0; i < columns.length; i++) {
			s.put(columns[i], f[i + 2]);
		}
	}
}
