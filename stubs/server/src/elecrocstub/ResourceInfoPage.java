// Stand-in for the prepress workflow server that Elecroc's client talks to: the information
// dialogs of the jobs' resources (resourceinfo.aspx viewpage, modifypage, viewsurface, viewdotinfo)
// and the Normalizer view's Merge PDF (pdfmerge.aspx info, merge), answered from the resources'
// rows (jobresources.tsv) and what their files hold: a PDF's page boxes and inks, a TIFF's size and
// resolution, a file's size and time. A page's spot settings that the dialog saves are kept in the
// page's detail column. No processor runs here, so a merge is refused.
package elecrocstub;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class ResourceInfoPage {
	private ResourceInfoPage() {
	}

	static String answer(StubServer.Req req, Store store) throws Exception {
		Table res = store.table("jobresources");
		Map<String, String> r = res.find("id", req.param("resID"));
		File f = r == null || r.get("path").isEmpty() ? null : JobFiles.file(store, r.get("path"));
		List<String> out = new ArrayList<>();
		out.add("0");
		if (f == null || !f.exists()) {
			return "-1\nno resource " + req.param("resID");
		}
		Map<String, String> d = JobFiles.detail(r);
		switch (req.page + "." + req.act()) {
		case "resourceinfo.viewpage": {
			// A page of a PDF: its source, file, number, size, box (points) and inks; a spot's
			// CMYK (0 to 1) is the PDF's, its angle the one its plate was screened at in the job.
			Artwork.PdfPage page = Artwork.readPdf(f).get(0);
			Map<String, String> src = res.find("id", r.get("parentID"));
			out.add("PDLFile=" + (src == null ? r.get("srcFileName") : JobFiles.network(req, src.get("path"))));
			out.add("PDFFile=" + JobFiles.network(req, r.get("path")));
			out.add("PageNumber=" + d.getOrDefault("OrgPageNo", "1"));
			out.add("PDFFileSize=" + f.length());
			String[] corner = { "X0", "Y0", "X1", "Y1" };
			for (int i = 0; i < 4; i++) {
				out.add(corner[i] + "=" + page.box[i]);
			}
			out.add("SeparateColor=" + String.join("|", page.inks));
			out.add("SpotControl=" + d.getOrDefault("SpotControl", "0"));
			for (String ink : page.inks) {
				double[] c = Artwork.spotCmyk(f, ink);
				if (d.containsKey("SpotInPage " + ink)) {
					out.add("SpotInPage=" + d.get("SpotInPage " + ink));
				} else if (c != null) {
					out.add(String.format(Locale.ROOT, "SpotInPage=%s|%s|%s|%s|%s|%s", ink, c[0], c[1], c[2], c[3],
							angle(res, r.get("jobID"), ink)));
				}
			}
			return Store.lines(out);
		}
		case "resourceinfo.modifypage": {
			// The posted INI's page spots ("name=name|c|m|y|k|angle") and the spot control.
			boolean spots = false;
			for (String line : ResourcePage.lines(req)) {
				if (line.startsWith("[")) {
					spots = line.equals("[SpotInPage]");
				} else if (spots && line.indexOf('=') > 0) {
					d.put("SpotInPage " + line.substring(0, line.indexOf('=')), line.substring(line.indexOf('=') + 1));
				}
			}
			d.put("SpotControl", req.param("SpotControl"));
			StringBuilder detail = new StringBuilder();
			for (Map.Entry<String, String> e : d.entrySet()) {
				detail.append(detail.length() == 0 ? "" : "\n").append(e.getKey()).append('=').append(e.getValue());
			}
			r.put("detail", detail.toString());
			res.save();
			return "0";
		}
		case "resourceinfo.viewsurface": {
			// A surface: its folder (ending in its separator: the client's title adds the file's
			// name), time, side, size (points) and a line for each page on it
			// ("source|width|height|file size|made|page of the source").
			Artwork.PdfPage sheet = Artwork.readPdf(f).get(0);
			out.add("SurfacePath=" + JobFiles.network(req, r.get("path").substring(0, r.get("path").lastIndexOf('\\') + 1)));
			out.add("ModifyTime=" + time(f));
			out.add("Side=" + (Boolean.parseBoolean(d.get("isBack")) ? "1" : "0"));
			out.add("Width=" + (sheet.box[2] - sheet.box[0]));
			out.add("Height=" + (sheet.box[3] - sheet.box[1]));
			int n = 0;
			for (String id : d.getOrDefault("Pages", "").split(",")) {
				Map<String, String> p = res.find("id", id.trim());
				File pf = p == null ? null : JobFiles.file(store, p.get("path"));
				if (pf != null && pf.exists()) {
					Artwork.PdfPage page = Artwork.readPdf(pf).get(0);
					out.add("Content" + n++ + "=" + String.join("|", p.get("srcFileName"),
							String.valueOf(page.box[2] - page.box[0]), String.valueOf(page.box[3] - page.box[1]),
							String.valueOf(pf.length()), p.get("created"),
							JobFiles.detail(p).getOrDefault("OrgPageNo", "0")));
				}
			}
			return Store.lines(out);
		}
		case "resourceinfo.viewdotinfo": {
			// A separation's TIFF: file, time, separation, resolution, size (points), and the
			// screen it was made with (its FM cell, FrequencyPointSize, in um).
			double[] tiff = JobFiles.tiff(f);
			out.add("DotFile=" + JobFiles.network(req, r.get("path")));
			out.add("ModifyTime=" + time(f));
			out.add("Separation=" + JobFiles.separation(r, res.find("id", r.get("parentID"))));
			out.add("Resolution=" + JobFiles.number(tiff[2]));
			out.add(String.format(Locale.ROOT, "Width=%.2f", tiff[0] * 72 / tiff[2]));
			out.add(String.format(Locale.ROOT, "Height=%.2f", tiff[1] * 72 / tiff[2]));
			out.add("FileSize=" + f.length());
			for (String key : new String[] { "ScreeningFamily", "Angle", "Frequency", "GrayscaleLevel",
					"FrequencyPointSize" }) {
				out.add(key + "=" + d.getOrDefault(key, ""));
			}
			return Store.lines(out);
		}
		case "pdfmerge.info": {
			// The source of the page: its name, its first and last page, and each page's
			// separation (the ink it paints alone, else Composite).
			Map<String, String> src = res.find("id", r.get("parentID"));
			File sf = src == null ? null : JobFiles.file(store, src.get("path"));
			if (sf == null || !sf.exists()) {
				return "-1\nno source of " + req.param("resID");
			}
			List<String> seps = new ArrayList<>();
			for (Artwork.PdfPage page : Artwork.readPdf(sf)) {
				seps.add(page.inks.size() == 1 ? page.inks.iterator().next() : "Composite");
			}
			out.add(src.get("srcFileName") + "|1|" + seps.size());
			out.add(String.join("|", seps));
			return Store.lines(out);
		}
		case "pdfmerge.merge":
			// Merging the separations into pages is the PDF Merge processor's work.
			return "-1\nno processor runs on the stand-in: the pages are not merged";
		default:
			throw req.unhandled();
		}
	}

	/** The angle the job's plates of a spot colour were screened at, 45 when the job screened none. */
	private static String angle(Table res, String jobID, String spot) {
		for (Map<String, String> dot : res.rows) {
			if (dot.get("jobID").equals(jobID) && dot.get("type").equals(JobFiles.DOT)
					&& JobFiles.separation(dot, res.find("id", dot.get("parentID"))).equals(spot)) {
				return String.valueOf((int) Double.parseDouble(JobFiles.detail(dot).get("Angle")));
			}
		}
		return "45";
	}

	private static String time(File f) {
		return new SimpleDateFormat(Store.TIME_FORMAT).format(new Date(f.lastModified()));
	}
}
