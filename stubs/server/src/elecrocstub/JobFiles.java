// Stand-in for the prepress workflow server that Elecroc's client talks to: the files of the jobs'
// resources and of the marks in the data folder (the shares Jobs, Upload and Marks,
// \\<server>\Jobs\... to the client) and the plain downloads the client makes of them and of the
// TIFF preview images (/Jobs/..., /Upload/..., /Marks/..., /TiffPreview/...). When the stand-in
// seeds its data folder it writes the files that the seeded job's run left, drawn from artwork.tsv:
// the source PDF, each normalized page with its preview (_Pre.jpg), list thumbnail (_Tmb.jpg) and,
// on a preflight node, its report (_Report.xml), each imposed surface with crop marks and its
// preview, and each surface screened into a 1-bit TIFF per separation at the resolution and screen
// its row gives; and, from their own artwork there, the seeded marks' PDFs with their previews and
// thumbnails (Marks/<name>.pdf, <name>_Pre.jpg, <name>_Tmb.jpg).
package elecrocstub;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

import org.w3c.dom.Element;

final class JobFiles {
	/** The folders of the data folder that the client reaches as shares or downloads. */
	private static final List<String> SHARES = Arrays.asList("Jobs", "Upload", "TiffPreview", "Marks");

	/** Resource types: 1 a source file, 2 a PDF page, 8 a surface, 12 a dot page, 13 a separation. */
	static final String PDL = "1", PDFS = "2", IMPOS = "8", DOTPAGE = "12", DOT = "13";

	/** Resolution of a page's or surface's preview, and the size a list thumbnail fits in. */
	private static final double PREVIEW_DPI = 150;
	private static final int THUMB_SIZE = 40;

	/** An imposed surface: its pages side by side with this margin around, crop marks in it. */
	private static final double MARGIN = 14.17, MARK_GAP = 3, MARK_LENGTH = 9, MARK_WIDTH = 0.5;

	private JobFiles() {
	}

	/**
	 * The file of a path as the table ("Jobs\a\b.pdf") or the client ("\\server\Jobs\a\b.pdf") names it;
	 * null outside the shares.
	 */
	static File file(Store store, String path) throws IOException {
		String p = path.replace('/', '\\').replaceFirst("^\\\\\\\\[^\\\\]*\\\\", "").replaceFirst("^\\\\", "");
		int slash = p.indexOf('\\');
		String share = slash < 0 ? p : p.substring(0, slash);
		for (String s : SHARES) {
			if (s.equalsIgnoreCase(share)) {
				File base = store.file(s);
				File f = new File(base, p.substring(share.length()).replace('\\', File.separatorChar));
				String b = base.getCanonicalPath(), canonical = f.getCanonicalPath();
				return canonical.equals(b) || canonical.startsWith(b + File.separator) ? f : null;
			}
		}
		return null;
	}

	/** The path as the client sees it on the network: \\server\Jobs\a\b.pdf. */
	static String network(StubServer.Req req, String path) {
		return path.isEmpty() ? "" : "\\\\" + req.host + "\\" + path;
	}

	static boolean isDownload(String path) {
		for (String s : SHARES) {
			if (path.startsWith("/" + s + "/")) {
				return true;
			}
		}
		return false;
	}

	/** A plain download of a file of the shares: its bytes as they are. */
	static Object download(StubServer.Req req, Store store) throws Exception {
		File f = file(store, req.param("path"));
		if (f == null || !f.isFile()) {
			throw new StubServer.Unhandled(req.param("path"));
		}
		return Files.readAllBytes(f.toPath());
	}

	/** The Key=Value lines of a resource's detail column. */
	static Map<String, String> detail(Map<String, String> r) {
		Map<String, String> d = new LinkedHashMap<>();
		for (String line : r.getOrDefault("detail", "").split("\n")) {
			int eq = line.indexOf('=');
			if (eq > 0) {
				d.put(line.substring(0, eq), line.substring(eq + 1));
			}
		}
		return d;
	}

	/** The name of a path without its folder and extension. */
	static String stem(String path) {
		String name = path.substring(path.lastIndexOf('\\') + 1);
		return name.lastIndexOf('.') < 0 ? name : name.substring(0, name.lastIndexOf('.'));
	}

	/** A separation's name: its TIFF's name past the stem of its dot page ("a_S1_F_Black.tif" of "a_S1_F"). */
	static String separation(Map<String, String> dot, Map<String, String> dotPage) {
		return stem(dot.get("path")).substring(stem(dotPage.get("path")).length() + 1);
	}

	/** The path of a file beside another: "a\b.pdf" with "_Pre.jpg" is "a\b_Pre.jpg". */
	static String beside(String path, String suffix) {
		return path.substring(0, path.lastIndexOf('\\') + 1) + stem(path) + suffix;
	}

	/** A number as the client shows it: 2400 rather than 2400.0. */
	static String number(double v) {
		return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
	}

	/** A TIFF's width and height in pixels and its resolution (dots per inch, 0 when it gives none). */
	static double[] tiff(File tiff) throws IOException {
		ImageReader reader = ImageIO.getImageReadersByFormatName("tiff").next();
		try (ImageInputStream in = ImageIO.createImageInputStream(tiff)) {
			reader.setInput(in);
			Element root = (Element) reader.getImageMetadata(0).getAsTree("javax_imageio_1.0");
			Element size = (Element) root.getElementsByTagName("HorizontalPixelSize").item(0);
			return new double[] { reader.getWidth(0), reader.getHeight(0),
					size == null ? 0 : Math.round(25.4 / Double.parseDouble(size.getAttribute("value")) * 100) / 100.0 };
		} finally {
			reader.dispose();
		}
	}

	/** Writes the files of the seeded resources (as the seed names them) that are not there yet. */
	static void seed(Store store) throws IOException {
		Table res = store.table("jobresources");
		Map<String, Artwork.Page> art = Artwork.load(store);
		// The source's pages are the numbered ones; the others are the seeded marks.
		List<Artwork.Page> source = new ArrayList<>();
		for (String n : art.keySet()) {
			if (n.matches("\\d+")) {
				source.add(art.get(n));
			}
		}
		for (Map<String, String> r : res.rows) {
			File f = r.get("path").isEmpty() ? null : file(store, r.get("path"));
			if (f == null || f.exists()) {
				continue;
			}
			switch (r.get("type")) {
			case PDL:
				Artwork.writePdf(store, source, f);
				break;
			case PDFS:
				writeWithPreview(store, page(art, r), r.get("path"), f);
				break;
			case IMPOS:
				writeWithPreview(store, surface(store, art, r), r.get("path"), f);
				break;
			case DOT: {
				Map<String, String> d = detail(r);
				Map<String, String> dotPage = res.find("id", r.get("parentID"));
				String separation = separation(r, dotPage);
				double dpi = Double.parseDouble(d.get("Resolution"));
				writeTiff(Artwork.screen(surface(store, art, res.find("id", dotPage.get("parentID"))), separation, dpi,
						Double.parseDouble(d.get("Frequency")), Double.parseDouble(d.get("Angle"))), dpi, f);
				break;
			}
			default:
				break;
			}
		}
		// The reports a preflight node's run left beside the pages it checked.
		Table nodes = store.table("jobgraph");
		for (Map<String, String> e : store.table("noderesources").rows) {
			Map<String, String> node = nodes.find("id", e.get("nodeID"));
			Map<String, String> r = res.find("id", e.get("resID"));
			if (node != null && node.get("jtpType").equals("15") && e.get("io").equals("output") && r != null
					&& r.get("type").equals(PDFS)) {
				File report = file(store, beside(r.get("path"), "_Report.xml"));
				if (!report.exists()) {
					Files.write(report.toPath(), report(page(art, r), r).getBytes(StandardCharsets.UTF_8));
				}
			}
		}
		// The seeded marks, Marks\<name>, each with its preview and thumbnail.
		for (Map<String, String> m : store.table("marks").rows) {
			File f = file(store, "Marks\\" + m.get("name"));
			if (art.containsKey(m.get("name")) && !f.exists()) {
				writeWithPreview(store, art.get(m.get("name")), "Marks\\" + m.get("name"), f);
			}
		}
	}

	/** The artwork page of a normalized page: its place in the source. */
	private static Artwork.Page page(Map<String, Artwork.Page> art, Map<String, String> r) {
		return art.get(detail(r).get("OrgPageNo"));
	}

	/** A surface: its pages side by side, a margin around them and crop marks at their corners. */
	private static Artwork.Page surface(Store store, Map<String, Artwork.Page> art, Map<String, String> r)
			throws IOException {
		List<Artwork.Page> pages = new ArrayList<>();
		double width = MARGIN, height = 0;
		for (String id : detail(r).get("Pages").split(",")) {
			Artwork.Page p = page(art, store.table("jobresources").find("id", id.trim()));
			pages.add(p);
			width += p.width + MARGIN;
			height = Math.max(height, p.height);
		}
		Artwork.Page sheet = new Artwork.Page(width, height + 2 * MARGIN);
		double x = MARGIN;
		for (Artwork.Page p : pages) {
			for (Artwork.Shape s : p.shapes) {
				sheet.shapes.add(s.moved(x, MARGIN));
			}
			for (double[] c : new double[][] { { x, MARGIN }, { x + p.width, MARGIN }, { x, MARGIN + p.height },
					{ x + p.width, MARGIN + p.height } }) {
				// A horizontal and a vertical stroke pointing away from the corner.
				double sx = c[0] == x ? -1 : 1, sy = c[1] == MARGIN ? -1 : 1;
				sheet.shapes.add(new Artwork.Shape(false, sx < 0 ? c[0] - MARK_GAP - MARK_LENGTH : c[0] + MARK_GAP,
						c[1] - MARK_WIDTH / 2, MARK_LENGTH, MARK_WIDTH, Artwork.ALL, 1));
				sheet.shapes.add(new Artwork.Shape(false, c[0] - MARK_WIDTH / 2,
						sy < 0 ? c[1] - MARK_GAP - MARK_LENGTH : c[1] + MARK_GAP, MARK_WIDTH, MARK_LENGTH, Artwork.ALL, 1));
			}
			x += p.width + MARGIN;
		}
		return sheet;
	}

	/** A one-page PDF with its preview and list thumbnail beside it. */
	private static void writeWithPreview(Store store, Artwork.Page page, String path, File f) throws IOException {
		Artwork.writePdf(store, Arrays.asList(page), f);
		BufferedImage preview = Artwork.paint(store, page, PREVIEW_DPI);
		ImageIO.write(preview, "jpeg", file(store, beside(path, "_Pre.jpg")));
		double scale = Math.min((double) THUMB_SIZE / preview.getWidth(), (double) THUMB_SIZE / preview.getHeight());
		BufferedImage thumb = new BufferedImage((int) Math.round(preview.getWidth() * scale),
				(int) Math.round(preview.getHeight() * scale), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = thumb.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(preview, 0, 0, thumb.getWidth(), thumb.getHeight(), null);
		g.dispose();
		ImageIO.write(thumb, "jpeg", file(store, beside(path, "_Tmb.jpg")));
	}

	/** A 1-bit TIFF (Deflate) that gives its resolution. */
	private static void writeTiff(BufferedImage plate, double dpi, File f) throws IOException {
		ImageWriter writer = ImageIO.getImageWritersByFormatName("tiff").next();
		ImageWriteParam param = writer.getDefaultWriteParam();
		param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
		param.setCompressionType("Deflate");
		IIOMetadata meta = writer.getDefaultImageMetadata(ImageTypeSpecifier.createFromRenderedImage(plate), param);
		IIOMetadataNode dimension = new IIOMetadataNode("Dimension");
		for (String name : new String[] { "HorizontalPixelSize", "VerticalPixelSize" }) {
			IIOMetadataNode size = new IIOMetadataNode(name);
			size.setAttribute("value", String.valueOf(25.4 / dpi));
			dimension.appendChild(size);
		}
		IIOMetadataNode root = new IIOMetadataNode("javax_imageio_1.0");
		root.appendChild(dimension);
		meta.mergeTree("javax_imageio_1.0", root);
		f.getParentFile().mkdirs();
		try (ImageOutputStream out = ImageIO.createImageOutputStream(f)) {
			writer.setOutput(out);
			writer.write(null, new IIOImage(plate, null, meta), param);
		} finally {
			writer.dispose();
		}
	}

	/**
	 * The report of a page's preflight: its size and process inks for information, each spot colour
	 * as a warning (it prints as a plate of its own).
	 */
	private static String report(Artwork.Page page, Map<String, String> r) {
		StringBuilder items = new StringBuilder();
		item(items, "Pages", "Page size", "Info", String.format(Locale.ROOT, "%.1f x %.1f mm", page.width / 72 * 25.4,
				page.height / 72 * 25.4));
		int warnings = 0;
		for (String ink : page.inks()) {
			boolean spot = !Artwork.PROCESS.contains(ink);
			warnings += spot ? 1 : 0;
			item(items, "Colors", spot ? "Spot colors" : "Process colors", spot ? "Warning" : "Info",
					spot ? ink + " is printed as a plate of its own" : ink + " is used");
		}
		String name = r.get("path").substring(r.get("path").lastIndexOf('\\') + 1);
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<PreflightReport>\n\t<PreflightInfo File=\"" + name
				+ "\" Source=\"" + r.get("srcFileName") + "\" Time=\"" + Store.now() + "\" Pages=\"1\" Errors=\"0\" Warnings=\""
				+ warnings + "\"/>\n\t<Page Number=\"1\">\n" + items + "\t</Page>\n</PreflightReport>\n";
	}

	private static void item(StringBuilder items, String pool, String constraint, String level, String text) {
		items.append("\t\t<Item Pool=\"").append(pool).append("\" Constraint=\"").append(constraint).append("\" Level=\"")
				.append(level).append("\">").append(text).append("</Item>\n");
	}
}
