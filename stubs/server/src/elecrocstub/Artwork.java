// Stand-in for the prepress workflow server that Elecroc's client talks to: the stand-in's own
// simple PDFs, made of filled rectangles and ellipses each in one ink (a process ink, a spot colour
// or All, the registration colour of marks). It writes them as text PDFs, paints them as RGB
// previews, screens them into a 1-bit plate per separation, and reads back what the pages of such
// a PDF hold (their boxes and inks) to answer the client.
package elecrocstub;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Artwork {
	static final List<String> PROCESS = Arrays.asList("Cyan", "Magenta", "Yellow", "Black");
	static final String ALL = "All";

	/** A shape: a filled box or ellipse in points from the lower left, in one ink at a tint (0 to 1). */
	static final class Shape {
		final boolean ellipse;
		final double x, y, w, h;
		final String ink;
		final double tint;

		Shape(boolean ellipse, double x, double y, double w, double h, String ink, double tint) {
			this.ellipse = ellipse;
			this.x = x;
			this.y = y;
			this.w = w;
			this.h = h;
			this.ink = ink;
			this.tint = tint;
		}

		Shape moved(double dx, double dy) {
			return new Shape(ellipse, x + dx, y + dy, w, h, ink, tint);
		}
	}

	/** A page: its size in points and its shapes in painting order. */
	static final class Page {
		final double width, height;
		final List<Shape> shapes = new ArrayList<>();

		Page(double width, double height) {
			this.width = width;
			this.height = height;
		}

		/** The inks the page paints, process inks first, All left out. */
		Set<String> inks() {
			Set<String> inks = new LinkedHashSet<>();
			for (String p : PROCESS) {
				for (Shape s : shapes) {
					if (s.ink.equals(p)) {
						inks.add(p);
					}
				}
			}
			for (Shape s : shapes) {
				if (!s.ink.equals(ALL)) {
					inks.add(s.ink);
				}
			}
			return inks;
		}
	}

	private Artwork() {
	}

	/** The pages of artwork.tsv by their page cell: a page number of the source or a seeded mark's name. */
	static Map<String, Page> load(Store store) throws IOException {
		Map<String, Page> pages = new LinkedHashMap<>();
		for (Map<String, String> r : store.table("artwork").rows) {
			String n = r.get("page");
			if (r.get("shape").equals("page")) {
				pages.put(n, new Page(num(r, "width"), num(r, "height")));
			} else {
				pages.get(n).shapes.add(new Shape(r.get("shape").equals("ellipse"), num(r, "x"), num(r, "y"),
						num(r, "width"), num(r, "height"), r.get("ink"), num(r, "tint")));
			}
		}
		return pages;
	}

	private static double num(Map<String, String> r, String column) {
		return Double.parseDouble(r.get(column));
	}

	/**
	 * The CMYK of an ink in percent: a process ink is 100 in its channel, All 100 in every one, a
	 * spot colour as spots.tsv gives it (black when it is not there).
	 */
	static double[] cmyk(Store store, String ink) throws IOException {
		double[] c = new double[4];
		if (PROCESS.contains(ink)) {
			c[PROCESS.indexOf(ink)] = 100;
		} else if (ink.equals(ALL)) {
			Arrays.fill(c, 100);
		} else {
			Map<String, String> spot = store.table("spots").find("name", ink);
			if (spot == null) {
				c[3] = 100;
			} else {
				c = new double[] { num(spot, "c"), num(spot, "m"), num(spot, "y"), num(spot, "k") };
			}
		}
		return c;
	}

	/** CMYK in percent as RGB, as the client's CMYKColor converts it. */
	static int rgb(double[] cmyk) {
		int rgb = 0;
		for (int i = 0; i < 3; i++) {
			rgb = rgb << 8 | (int) ((1 - Math.min((cmyk[i] + cmyk[3]) / 100, 1)) * 255);
		}
		return rgb;
	}

	/** Writes the pages as a PDF 1.4: the spot inks (and All) as Separation colour spaces over CMYK. */
	static void writePdf(Store store, List<Page> pages, File file) throws IOException {
		Set<String> spots = new LinkedHashSet<>();
		for (Page p : pages) {
			for (Shape s : p.shapes) {
				if (!PROCESS.contains(s.ink)) {
					spots.add(s.ink);
				}
			}
		}
		// Objects: 1 catalog, 2 page tree, then a page and its content per page, then the colour spaces.
		List<String> objects = new ArrayList<>();
		objects.add("<< /Type /Catalog /Pages 2 0 R >>");
		StringBuilder kids = new StringBuilder();
		StringBuilder spaces = new StringBuilder();
		int spaceObj = 3 + 2 * pages.size();
		for (String spot : spots) {
			spaces.append(" /").append(spot).append(' ').append(spaceObj++).append(" 0 R");
		}
		objects.add(null);
		for (int i = 0; i < pages.size(); i++) {
			Page p = pages.get(i);
			kids.append(3 + 2 * i).append(" 0 R ");
			objects.add(String.format(Locale.ROOT, "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 %.2f %.2f]"
					+ " /Resources << /ColorSpace <<%s >> >> /Contents %d 0 R >>", p.width, p.height, spaces, 4 + 2 * i));
			String content = content(p);
			objects.add("<< /Length " + content.length() + " >>\nstream\n" + content + "endstream");
		}
		objects.set(1, "<< /Type /Pages /Kids [" + kids.toString().trim() + "] /Count " + pages.size() + " >>");
		for (String spot : spots) {
			double[] c = cmyk(store, spot);
			objects.add(String.format(Locale.ROOT, "[/Separation /%s /DeviceCMYK << /FunctionType 2 /Domain [0 1]"
					+ " /C0 [0 0 0 0] /C1 [%.2f %.2f %.2f %.2f] /N 1 >>]", spot, c[0] / 100, c[1] / 100, c[2] / 100,
					c[3] / 100));
		}
		StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
		int[] offsets = new int[objects.size()];
		for (int i = 0; i < objects.size(); i++) {
			offsets[i] = pdf.length();
			pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
		}
		int xref = pdf.length();
		pdf.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
		for (int offset : offsets) {
			pdf.append(String.format("%010d 00000 n \n", offset));
		}
		pdf.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
				.append(xref).append("\n%%EOF\n");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), pdf.toString().getBytes(StandardCharsets.US_ASCII));
	}

	/** A shape a line: its colour ("c m y k k" or "/Spot cs t scn") and its path, filled. */
	private static String content(Page p) {
		StringBuilder c = new StringBuilder();
		for (Shape s : p.shapes) {
			if (PROCESS.contains(s.ink)) {
				double[] k = new double[4];
				k[PROCESS.indexOf(s.ink)] = s.tint;
				c.append(String.format(Locale.ROOT, "%.2f %.2f %.2f %.2f k ", k[0], k[1], k[2], k[3]));
			} else {
				c.append(String.format(Locale.ROOT, "/%s cs %.2f scn ", s.ink, s.tint));
			}
			if (s.ellipse) {
				// Four Bezier arcs, with the usual 0.5523 control distance.
				double rx = s.w / 2, ry = s.h / 2, cx = s.x + rx, cy = s.y + ry, kx = rx * 0.5523, ky = ry * 0.5523;
				c.append(String.format(Locale.ROOT, "%.2f %.2f m %.2f %.2f %.2f %.2f %.2f %.2f c %.2f %.2f %.2f %.2f %.2f %.2f c"
						+ " %.2f %.2f %.2f %.2f %.2f %.2f c %.2f %.2f %.2f %.2f %.2f %.2f c h f\n", cx + rx, cy,
						cx + rx, cy + ky, cx + kx, cy + ry, cx, cy + ry, cx - kx, cy + ry, cx - rx, cy + ky, cx - rx, cy,
						cx - rx, cy - ky, cx - kx, cy - ry, cx, cy - ry, cx + kx, cy - ry, cx + rx, cy - ky, cx + rx, cy));
			} else {
				c.append(String.format(Locale.ROOT, "%.2f %.2f %.2f %.2f re f\n", s.x, s.y, s.w, s.h));
			}
		}
		return c.toString();
	}

	/** What a page of a PDF holds: its media box and the inks it paints (process inks first, All left out). */
	static final class PdfPage {
		final double[] box = new double[4];
		final Set<String> inks = new LinkedHashSet<>();
	}

	private static final Pattern PAGE = Pattern.compile(
			"/Type /Page /.*?/MediaBox \\[([-\\d. ]+)\\].*?/Contents (\\d+) 0 R");
	private static final Pattern PROCESS_FILL = Pattern.compile("([\\d.]+) ([\\d.]+) ([\\d.]+) ([\\d.]+) k");
	private static final Pattern SPOT_FILL = Pattern.compile("/(\\S+) cs");

	/** The pages of a PDF in their order, with their boxes and inks; spots first seen are last. */
	static List<PdfPage> readPdf(File file) throws IOException {
		String pdf = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
		List<PdfPage> pages = new ArrayList<>();
		Matcher m = PAGE.matcher(pdf);
		while (m.find()) {
			PdfPage page = new PdfPage();
			String[] box = m.group(1).trim().split(" +");
			for (int i = 0; i < 4; i++) {
				page.box[i] = Double.parseDouble(box[i]);
			}
			int start = pdf.indexOf("stream\n", pdf.indexOf("\n" + m.group(2) + " 0 obj\n"));
			String content = pdf.substring(start, pdf.indexOf("endstream", start));
			Matcher k = PROCESS_FILL.matcher(content);
			boolean[] used = new boolean[4];
			while (k.find()) {
				for (int i = 0; i < 4; i++) {
					used[i] |= Double.parseDouble(k.group(i + 1)) > 0;
				}
			}
			for (int i = 0; i < 4; i++) {
				if (used[i]) {
					page.inks.add(PROCESS.get(i));
				}
			}
			Matcher s = SPOT_FILL.matcher(content);
			while (s.find()) {
				if (!s.group(1).equals(ALL)) {
					page.inks.add(s.group(1));
				}
			}
			pages.add(page);
		}
		return pages;
	}

	/** The CMYK (0 to 1) a PDF gives a spot colour in its Separation colour space, null if none. */
	static double[] spotCmyk(File file, String spot) throws IOException {
		String pdf = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
		Matcher m = Pattern.compile("/Separation /" + Pattern.quote(spot) + " .*?/C1 \\[([\\d. ]+)\\]").matcher(pdf);
		if (!m.find()) {
			return null;
		}
		String[] c = m.group(1).trim().split(" +");
		return new double[] { Double.parseDouble(c[0]), Double.parseDouble(c[1]), Double.parseDouble(c[2]),
				Double.parseDouble(c[3]) };
	}

	/** The page painted in RGB at the resolution (dots per inch), each shape in its ink at its tint. */
	static BufferedImage paint(Store store, Page page, double dpi) throws IOException {
		int w = (int) Math.round(page.width * dpi / 72), h = (int) Math.round(page.height * dpi / 72);
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, w, h);
		// Points from the lower left to pixels from the upper left.
		g.transform(new AffineTransform(dpi / 72, 0, 0, -dpi / 72, 0, h));
		for (Shape s : page.shapes) {
			double[] c = cmyk(store, s.ink);
			for (int i = 0; i < 4; i++) {
				c[i] *= s.tint;
			}
			g.setColor(new Color(rgb(c)));
			g.fill(s.ellipse ? new Ellipse2D.Double(s.x, s.y, s.w, s.h) : new Rectangle2D.Double(s.x, s.y, s.w, s.h));
		}
		g.dispose();
		return img;
	}

	/** Size of the threshold table of the round dot. */
	private static final int STEPS = 4096;

	/**
	 * One separation of the page as a 1-bit plate (a 0 bit is ink) at the resolution, with a round
	 * dot screen of the frequency (lines per inch) at the angle (degrees). A shape of the separation
	 * (or in All) sets its tint where it lies, any other shape knocks the separation out, as a PDF
	 * paints without overprint.
	 */
	static BufferedImage screen(Page page, String separation, double dpi, double lpi, double angle) {
		int w = (int) Math.round(page.width * dpi / 72), h = (int) Math.round(page.height * dpi / 72);
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_BINARY);
		byte[] data = ((DataBufferByte) img.getRaster().getDataBuffer()).getData();
		Arrays.fill(data, (byte) 0xFF);
		int stride = (w + 7) / 8;
		// threshold[i]: the share of a screen cell nearer its centre than the squared distance
		// i / STEPS / 2, so that a tint covers its own share of each cell.
		double[] threshold = new double[STEPS + 1];
		int n = 256;
		double[] d2 = new double[n * n];
		for (int i = 0; i < d2.length; i++) {
			double u = (i % n + 0.5) / n - 0.5, v = (i / n + 0.5) / n - 0.5;
			d2[i] = u * u + v * v;
		}
		Arrays.sort(d2);
		for (int i = 0, j = 0; i <= STEPS; i++) {
			while (j < d2.length && d2[j] * 2 * STEPS < i) {
				j++;
			}
			threshold[i] = (double) j / d2.length;
		}
		double cell = dpi / lpi, cos = Math.cos(Math.toRadians(angle)) / cell, sin = Math.sin(Math.toRadians(angle)) / cell;
		double scale = dpi / 72;
		for (Shape s : page.shapes) {
			double tint = s.ink.equals(separation) || s.ink.equals(ALL) ? s.tint : 0;
			int x0 = Math.max(0, (int) Math.round(s.x * scale)), x1 = Math.min(w, (int) Math.round((s.x + s.w) * scale));
			int y0 = Math.max(0, (int) Math.round(h - (s.y + s.h) * scale)), y1 = Math.min(h, (int) Math.round(h - s.y * scale));
			double cx = (s.x + s.w / 2) * scale, cy = h - (s.y + s.h / 2) * scale, rx = s.w * scale / 2, ry = s.h * scale / 2;
			for (int y = y0; y < y1; y++) {
				for (int x = x0; x < x1; x++) {
					if (s.ellipse) {
						double ex = (x + 0.5 - cx) / rx, ey = (y + 0.5 - cy) / ry;
						if (ex * ex + ey * ey > 1) {
							continue;
						}
					}
					boolean ink = tint >= 1;
					if (tint > 0 && tint < 1) {
						double u = x * cos + y * sin, v = y * cos - x * sin;
						u -= Math.floor(u) + 0.5;
						v -= Math.floor(v) + 0.5;
						ink = threshold[(int) ((u * u + v * v) * 2 * STEPS)] < tint;
					}
					int i = y * stride + x / 8, bit = 0x80 >> (x % 8);
					data[i] = (byte) (ink ? data[i] & ~bit : data[i] | bit);
				}
			}
		}
		return img;
	}
}
