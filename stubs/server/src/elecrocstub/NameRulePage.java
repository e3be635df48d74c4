// Stand-in for the prepress workflow server that Elecroc's client talks to: namerule.aspx, the
// proof naming rule files (NameRule/<file>); BasicRule.ini holds the basic rules, one section
// [BasicRule<n>] with name=<c>;<m>;<y>;<k> per rule.
package elecrocstub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class NameRulePage {
	private static final String FOLDER = "NameRule", BASIC = "BasicRule.ini";

	private NameRulePage() {
	}

	static Object answer(StubServer.Req req, Store store) throws Exception {
		switch (req.act()) {
		case "getbasicrulefile":
			return ResourcePage.listing(store, FOLDER, "", "@");
		case "getbasicrule": {
			// The rules in the order the file holds them, one "c;m;y;k" line each.
			List<String> out = new ArrayList<>();
			out.add("0");
			Map<String, String> f = ResourcePage.find(store, FOLDER, BASIC);
			String section = "";
			for (String line : f == null ? new String[0] : ResourcePage.text(f).split("\r?\n")) {
				line = line.trim();
				if (line.startsWith("[") && line.endsWith("]")) {
					section = line.substring(1, line.length() - 1);
				} else if (section.startsWith("BasicRule") && line.startsWith("name=")) {
					out.add(line.substring(5));
				}
			}
			return Store.lines(out);
		}
		case "writefile":
			ResourcePage.write(store, FOLDER, req.param("filename"), req.body);
			return "0";
		default:
			throw req.unhandled();
		}
	}
}
