// Stand-in for the prepress workflow server that Elecroc's client talks to: the standard marks file
// that the mark panes download as /marks/mark.ini (served from the data folder as it is), and
// font.aspx, the fonts the normalizer can embed and the absent fonts it has met (fonts.tsv: list
// "fonts" for the server's fonts, "absent" for the absent ones, "max" for their highest number).
package elecrocstub;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class MarkFontPage {

	private MarkFontPage() {
	}

	/** A file under /marks/, e.g. mark.ini; a file the data folder lacks is not found (404). */
	static byte[] mark(StubServer.Req req, Store store) throws Exception {
		File f = store.file(new File(req.p("path")).getName());
		if (!f.isFile()) {
			throw new StubServer.Unhandled("no file /marks/" + req.p("path"));
		}
		return Files.readAllBytes(f.toPath());
	}

	static String font(StubServer.Req req, Store store) throws Exception {
		Table fonts = store.table("fonts");
		switch (req.act()) {
		case "getmaxnum": {
			Map<String, String> max = fonts.find("list", "max");
			return max == null ? "200" : max.get("name");
		}
		case "setmaxnum": {
			Map<String, String> max = fonts.find("list", "max");
			if (max == null) {
				max = fonts.add("list", "max");
			}
			max.put("name", String.valueOf(req.i("MaxNum", 200)));
			fonts.save();
			return "0";
		}
		case "getallfonts":
			// One line, the names separated by "|".
			return String.join("|", names(fonts, "fonts"));
		case "getfonts":
			return String.join("|", names(fonts, "absent"));
		case "addlackfont":
			if (!names(fonts, "absent").contains(req.p("newlackfont"))) {
				fonts.add("list", "absent", "name", req.p("newlackfont"));
				fonts.save();
			}
			return "0";
		case "delbyname":
			fonts.rows.removeIf(r -> r.get("list").equals("absent") && r.get("name").equals(req.p("lackfontname")));
			fonts.save();
			return "0";
		case "clearabsentfont":
			fonts.rows.removeIf(r -> r.get("list").equals("absent"));
			fonts.save();
			return "0";
		default:
			throw req.unhandled();
		}
	}

	private static List<String> names(Table fonts, String list) {
		List<String> names = new ArrayList<>();
		for (Map<String, String> r : fonts.rows) {
			if (r.get("list").equals(list)) {
				names.add(r.get("name"));
			}
		}
		return names;
	}
}
