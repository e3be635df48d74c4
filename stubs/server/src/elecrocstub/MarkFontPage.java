// Stand-in for the prepress workflow server that Elecroc's client talks to: the standard marks file
// that the mark panes download as /marks/mark.ini (served from the data folder as it is), the PDF
// marks of the Mark Manager (mark.aspx list, info, delete; marks.tsv; a mark's PDF, preview and
// list thumbnail are the data folder's Marks/<name>.pdf, <name>_Pre.jpg and <name>_Tmb.jpg, plain
// /Marks/... downloads, written for the seeded marks when the data folder is seeded) and its add,
// which makes a job's page a mark (its PDF, preview and thumbnail copied to the data folder's
// Marks, its size, box, separations and spots kept in marks.tsv), and font.aspx, the
// fonts the normalizer can embed and the absent fonts it has met (fonts.tsv: list "fonts" for the
// server's fonts, "absent" for the absent ones, "max" for their highest number).
package elecrocstub;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class MarkFontPage {
	/** A mark's preview and list thumbnail, beside its file. */
	private static final String[] IMAGES = { "_Pre.jpg", "_Tmb.jpg" };

	private MarkFontPage() {
	}

	/** A file under /marks/, e.g. mark.ini; a file the data folder lacks is not found (404). */
	static byte[] mark(StubServer.Req req, Store store) throws Exception {
		File f = store.file(new File(req.param("path")).getName());
		if (!f.isFile()) {
			throw new StubServer.Unhandled("no file /marks/" + req.param("path"));
		}
		return Files.readAllBytes(f.toPath());
	}

	static String marks(StubServer.Req req, Store store) throws Exception {
		Table marks = store.table("marks");
		Map<String, String> mark = null;
		for (Map<String, String> m : marks.rows) {
			if (id(m).equalsIgnoreCase(req.param("resID"))) {
				mark = m;
				break;
			}
		}
		List<String> out = new ArrayList<>();
		out.add("0");
		switch (req.act()) {
		case "list":
			// "id|name|path|size", the four fields the manager counts.
			for (Map<String, String> m : marks.rows) {
				out.add(Store.fields("|", id(m), m.get("name"), path(req, m), m.get("size")));
			}
			return Store.lines(out);
		case "add": {
			// The job's page (its PDF) becomes the mark <newFileName>.pdf, in place of one of that name.
			Map<String, String> r = store.table("jobresources").find("id", req.param("resID"));
			File f = r == null || r.get("path").isEmpty() ? null : JobFiles.file(store, r.get("path"));
			if (f == null || !f.isFile()) {
				return "-1\nno resource " + req.param("resID");
			}
			mark = marks.find("name", req.param("newFileName") + ".pdf");
			if (mark == null) {
				mark = marks.add("name", req.param("newFileName") + ".pdf");
			}
			Artwork.PdfPage page = Artwork.readPdf(f).get(0);
			List<String> spots = new ArrayList<>();
			for (String ink : page.inks) {
				double[] c = Artwork.spotCmyk(f, ink);
				if (c != null) {
					spots.add(ink + "|" + c[0] + "|" + c[1] + "|" + c[2] + "|" + c[3]);
				}
			}
			mark.put("size", String.valueOf(f.length()));
			mark.put("box", page.box[0] + " " + page.box[1] + " " + page.box[2] + " " + page.box[3]);
			mark.put("separations", String.join("|", page.inks));
			mark.put("spots", String.join(";", spots));
			marks.save();
			file(store, mark).getParentFile().mkdirs();
			Files.copy(f.toPath(), file(store, mark).toPath(), StandardCopyOption.REPLACE_EXISTING);
			for (String image : IMAGES) {
				// The page's preview and thumbnail, when it has them, in place of the mark's.
				File p = JobFiles.file(store, JobFiles.beside(r.get("path"), image));
				if (p.isFile()) {
					Files.copy(p.toPath(), file(store, mark, image).toPath(), StandardCopyOption.REPLACE_EXISTING);
				} else {
					Files.deleteIfExists(file(store, mark, image).toPath());
				}
			}
			return "0";
		}
		case "info":
			if (mark == null) {
				return "-1\nno mark " + req.param("resID");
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
				return "-1\nno mark " + req.param("resID");
			}
			marks.rows.remove(mark);
			marks.save();
			Files.deleteIfExists(file(store, mark).toPath());
			for (String image : IMAGES) {
				Files.deleteIfExists(file(store, mark, image).toPath());
			}
			return "0";
		default:
			throw req.unhandled();
		}
	}

	/** A mark's id: its file on the server, Marks\<name>; the client compares the id's end with "\<name>". */
	private static String id(Map<String, String> mark) {
		return "Marks\\" + mark.get("name");
	}

	/** The mark's file as the client sees it on the network, \\<server>\Marks\<name>. */
	private static String path(StubServer.Req req, Map<String, String> mark) {
		return JobFiles.network(req, id(mark));
	}

	/** The mark's file in the data folder. */
	private static File file(Store store, Map<String, String> mark) {
		return new File(store.file("Marks"), mark.get("name"));
	}

	/** The preview or list thumbnail of the mark, beside its file: <name>_Pre.jpg, <name>_Tmb.jpg. */
	private static File file(Store store, Map<String, String> mark, String image) {
		return new File(store.file("Marks"), JobFiles.stem(mark.get("name")) + image);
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
			max.put("name", String.valueOf(req.intParam("MaxNum", 200)));
			fonts.save();
			return "0";
		}
		case "getallfonts":
			// One line, the names separated by "|".
			return String.join("|", names(fonts, "fonts"));
		case "getfonts":
			return String.join("|", names(fonts, "absent"));
		case "addlackfont":
			if (!names(fonts, "absent").contains(req.param("newlackfont"))) {
				fonts.add("list", "absent", "name", req.param("newlackfont"));
				fonts.save();
			}
			return "0";
		case "delbyname":
			fonts.rows.removeIf(r -> r.get("list").equals("absent") && r.get("name").equals(req.param("lackfontname")));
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
