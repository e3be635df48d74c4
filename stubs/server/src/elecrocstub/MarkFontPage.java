// Stand-in for the prepress workflow server that Elecroc's client talks to: the standard marks file
// that the mark panes download as /marks/mark.ini (served from the data folder as it is), the PDF
// marks of the Mark Manager (mark.aspx list, info, delete; marks.tsv; the server's previews of
// them are not made here), and font.aspx, the fonts the normalizer can embed and the absent fonts
// it has met (fonts.tsv: list "fonts" for the server's fonts, "absent" for the absent ones, "max"
// for their highest number).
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

	static String marks(StubServer.Req req, Store store) throws Exception {
		Table marks = store.table("marks");
		Map<String, String> mark = marks.find("id", req.p("resID"));
		List<String> out = new ArrayList<>();
		out.add("0");
		switch (req.act()) {
		case "list":
			// "id|name|path|size", the four fields the manager counts.
			for (Map<String, String> m : marks.rows) {
				out.add(Store.fields("|", m.get("id"), m.get("name"), path(req, m), m.get("size")));
			}
			return Store.lines(out);
		case "info":
			if (mark == null) {
				return "-1\nno mark " + req.p("resID");
			}
			// The mark's box in points, its separations and one "name|c|m|y|k" line a spot colour.
			out.add("PDFFile=" + path(req, mark));
			out.add("PDFFileSize=" + mark.get("size"));
			String[] box = mark.get("box").split(" ");
			out.add("X0=" + box[0]);
			out.add("Y0=" + box[1]);
			out.add("X1=" + box[2]);
			out.add("Y1=" + box[3]);
			out.add("SeparateColor=" + mark.get("separations"));
			for (String spot : mark.get("spots").split(";")) {
				if (!spot.isEmpty()) {
					out.add("SpotInPage=" + spot);
				}
			}
			return Store.lines(out);
		case "delete":
			if (mark == null) {
				return "-1\nno mark " + req.p("resID");
			}
			marks.rows.remove(mark);
			marks.save();
			return "0";
		default:
			throw req.unhandled();
		}
	}

	/** The mark's file in the server's marks share, \\<server>\elecroc\marks\<name>. */
	private static String path(StubServer.Req req, Map<String, String> mark) {
		return "\\\\" + req.host + "\\elecroc\\marks\\" + mark.get("name");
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
