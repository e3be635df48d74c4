// Stand-in for the prepress workflow server that Elecroc's client talks to: TiffPreview.aspx, the
// TIFF preview of a screened page. A session (createSession) opens the 1-bit TIFFs of a page, one
// per separation, named <tiff name>_<separation>.tif in the page's folder; it keeps the separations
// to show (setColorComposite) and the CMYK the spot colours are shown in (setSporColors; else
// spots.tsv's). From the TIFFs it computes the images the client asks for: thumbnails at a
// resolution (createThumbImage, getThumbSize; resolution 0 is the default) and the dots of a region
// at full size (createDotImage, getDotImageSize), each pixel the separations' ink coverage mixed in
// their CMYK. getThumbImage writes a page's thumbnail to TiffPreview/<job>/<node>/<tiff name>/,
// which the client downloads; checkSession tells whether the TIFFs changed since the session opened.
package elecrocstub;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.awt.image.IndexColorModel;
import java.awt.image.MultiPixelPackedSampleModel;
import java.awt.image.Raster;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class TiffPreviewPage {
	/** The resolution of a thumbnail when the client asks for the default (0). */
	private static final double DEFAULT_DPI = 150;

	/** An open preview: the page's TIFFs by separation, when they were written, and the view's choices. */
	private static final class Session {
		final Map<String, File> tiffs = new LinkedHashMap<>();
		final Map<String, Long> modified = new HashMap<>();
		final List<String> composite = new ArrayList<>();
		final Map<String, double[]> spots = new HashMap<>();
	}

	private static final Map<String, Session> SESSIONS = new HashMap<>();

	/** The TIFFs read last, by file, so that the tiles of a view are cut from memory. */
	private static final Map<File, Object[]> DECODED = new LinkedHashMap<File, Object[]>(8, 0.75f, true) {
		private static final long serialVersionUID = 1L;

		@Override
		protected boolean removeEldestEntry(Map.Entry<File, Object[]> eldest) {
			return size() > 4;
		}
	};

	private TiffPreviewPage() {
	}

	static Object answer(StubServer.Req req, Store store) throws Exception {
		List<String> out = new ArrayList<>();
		out.add("0");
		if (req.act().equals("createsession") || req.act().equals("getthumbimage")) {
			Session s = open(store, req.param("tiffPath"), req.param("tiffName"));
			if (s.tiffs.isEmpty()) {
				return "-1\nno TIFF " + req.param("tiffName") + " in " + req.param("tiffPath");
			}
			if (req.act().equals("createsession")) {
				String id = String.valueOf(SESSIONS.size() + 1);
				SESSIONS.put(id, s);
				out.add(id);
				return Store.lines(out);
			}
			// The thumbnail of the separations named in colorComposite, at the default resolution.
			s.composite.clear();
			for (String sep : req.param("colorComposite").split("\\|")) {
				if (s.tiffs.containsKey(sep)) {
					s.composite.add(sep);
				}
			}
			File thumb = store.file("TiffPreview/" + req.intParam("jobID", 0) + "/" + req.intParam("nodeID", 0) + "/"
					+ new File(req.param("tiffName")).getName() + "/" + new File(req.param("thumbName")).getName());
			thumb.getParentFile().mkdirs();
			ImageIO.write(image(store, s, 0, 0, 0, 0, DEFAULT_DPI), "jpeg", thumb);
			return Store.lines(out);
		}
		Session s = SESSIONS.get(req.param("sessionID"));
		if (s == null) {
			return "-1\nno session " + req.param("sessionID");
		}
		switch (req.act()) {
		case "getcolornames":
			out.addAll(s.tiffs.keySet());
			return Store.lines(out);
		case "getcolorcmykvalues":
			// "name=c,m,y,k" in percent.
			for (String sep : s.tiffs.keySet()) {
				double[] c = cmyk(store, s, sep);
				out.add(sep + "=" + Math.round(c[0]) + "," + Math.round(c[1]) + "," + Math.round(c[2]) + ","
						+ Math.round(c[3]));
			}
			return Store.lines(out);
		case "setcolorcomposite":
			s.composite.clear();
			for (String sep : req.param("colorComposite").split("\\|")) {
				if (s.tiffs.containsKey(sep)) {
					s.composite.add(sep);
				}
			}
			return "0";
		case "setsporcolors":
			// "name=c,m,y,k|...".
			for (String spot : req.param("spotcolors").split("\\|")) {
				int eq = spot.lastIndexOf('=');
				if (eq > 0) {
					String[] c = spot.substring(eq + 1).split(",");
					s.spots.put(spot.substring(0, eq), new double[] { Double.parseDouble(c[0]), Double.parseDouble(c[1]),
							Double.parseDouble(c[2]), Double.parseDouble(c[3]) });
				}
			}
			return "0";
		case "checksession": {
			// "true" when a TIFF changed or went since the session opened.
			boolean changed = false;
			for (Map.Entry<String, File> t : s.tiffs.entrySet()) {
				changed |= t.getValue().lastModified() != s.modified.get(t.getKey());
			}
			out.add(String.valueOf(changed));
			return Store.lines(out);
		}
		case "getdotimagesize": {
			double[] tiff = JobFiles.tiff(s.tiffs.values().iterator().next());
			out.add((int) tiff[0] + "," + (int) tiff[1]);
			return Store.lines(out);
		}
		case "getthumbsize": {
			double[] tiff = JobFiles.tiff(s.tiffs.values().iterator().next());
			double scale = dpi(req.intParam("resolution", 0)) / tiff[2];
			out.add(Math.max(1, Math.round(tiff[0] * scale)) + "," + Math.max(1, Math.round(tiff[1] * scale)));
			return Store.lines(out);
		}
		case "createthumbimage":
			return png(image(store, s, req.intParam("left", 0), req.intParam("top", 0), req.intParam("width", 0), req.intParam("height", 0),
					dpi(req.intParam("resolution", 0))));
		case "createdotimage":
			return png(image(store, s, req.intParam("left", 0), req.intParam("top", 0), req.intParam("width", 0), req.intParam("height", 0), 0));
		default:
			throw req.unhandled();
		}
	}

	private static double dpi(int resolution) {
		return resolution > 0 ? resolution : DEFAULT_DPI;
	}

	/** The page's TIFFs in its folder (\\server\Jobs\...), each separation shown at first. */
	private static Session open(Store store, String tiffPath, String tiffName) throws IOException {
		Session s = new Session();
		File dir = JobFiles.file(store, tiffPath);
		File[] files = dir == null ? null : dir.listFiles();
		if (files != null) {
			Arrays.sort(files);
			for (File f : files) {
				String name = f.getName();
				if (name.startsWith(tiffName + "_") && name.toLowerCase().endsWith(".tif")) {
					String sep = name.substring(tiffName.length() + 1, name.length() - 4);
					s.tiffs.put(sep, f);
					s.modified.put(sep, f.lastModified());
					s.composite.add(sep);
				}
			}
		}
		return s;
	}

	private static double[] cmyk(Store store, Session s, String sep) throws IOException {
		return s.spots.containsKey(sep) ? s.spots.get(sep).clone() : Artwork.cmyk(store, sep);
	}

	/** "0", a line end, then the image as PNG: the client skips three bytes and reads the image. */
	private static byte[] png(BufferedImage img) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write("0\r\n".getBytes(StandardCharsets.US_ASCII));
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/**
	 * The region of the page (all of it when its size is 0) at the resolution (0: the TIFFs' own,
	 * a pixel a dot). A pixel adds the shown separations' CMYK, each by the share of ink dots it
	 * covers.
	 */
	private static BufferedImage image(Store store, Session s, int left, int top, int width, int height, double dpi)
			throws IOException {
		List<Raster> plates = new ArrayList<>();
		List<double[]> colours = new ArrayList<>();
		List<Boolean> inkIsZero = new ArrayList<>();
		double tiffDpi = 0;
		int w = 0, h = 0;
		for (String sep : s.composite) {
			File f = s.tiffs.get(sep);
			Object[] d = DECODED.get(f);
			if (d == null || (Long) d[0] != f.lastModified()) {
				d = new Object[] { f.lastModified(), ImageIO.read(f), JobFiles.tiff(f)[2] };
				DECODED.put(f, d);
			}
			BufferedImage img = (BufferedImage) d[1];
			IndexColorModel cm = (IndexColorModel) img.getColorModel();
			plates.add(img.getRaster());
			colours.add(cmyk(store, s, sep));
			inkIsZero.add((cm.getRGB(0) & 0xFF) < (cm.getRGB(1) & 0xFF));
			tiffDpi = (Double) d[2];
			w = img.getWidth();
			h = img.getHeight();
		}
		if (width <= 0 || height <= 0) {
			left = 0;
			top = 0;
			width = w;
			height = h;
		}
		width = Math.min(width, w - left);
		height = Math.min(height, h - top);
		double scale = dpi > 0 && tiffDpi > 0 ? dpi / tiffDpi : 1;
		int ow = (int) Math.max(1, Math.round(width * scale)), oh = (int) Math.max(1, Math.round(height * scale));
		BufferedImage img = new BufferedImage(ow, oh, BufferedImage.TYPE_INT_RGB);
		long[][] ink = new long[plates.size()][ow];
		for (int oy = 0; oy < oh; oy++) {
			int y0 = top + (int) ((long) oy * height / oh), y1 = top + (int) ((long) (oy + 1) * height / oh);
			for (int p = 0; p < plates.size(); p++) {
				Raster r = plates.get(p);
				byte[] data = ((DataBufferByte) r.getDataBuffer()).getData();
				int stride = ((MultiPixelPackedSampleModel) r.getSampleModel()).getScanlineStride();
				Arrays.fill(ink[p], 0);
				for (int y = y0; y < Math.max(y1, y0 + 1); y++) {
					for (int ox = 0; ox < ow; ox++) {
						int x0 = left + (int) ((long) ox * width / ow), x1 = left + (int) ((long) (ox + 1) * width / ow);
						ink[p][ox] += bits(data, y * stride, x0, Math.max(x1, x0 + 1), inkIsZero.get(p));
					}
				}
			}
			for (int ox = 0; ox < ow; ox++) {
				int x0 = left + (int) ((long) ox * width / ow), x1 = left + (int) ((long) (ox + 1) * width / ow);
				double area = (double) Math.max(1, x1 - x0) * Math.max(1, y1 - y0);
				double[] c = new double[4];
				for (int p = 0; p < plates.size(); p++) {
					for (int i = 0; i < 4; i++) {
						c[i] += colours.get(p)[i] * ink[p][ox] / area;
					}
				}
				img.setRGB(ox, oy, Artwork.rgb(c));
			}
		}
		return img;
	}

	/** The ink dots of a row between x0 and x1: the 0 bits, or the 1 bits when 1 is ink. */
	private static int bits(byte[] data, int row, int x0, int x1, boolean inkIsZero) {
		int ones = 0, x = x0;
		for (; x < x1 && (x & 7) != 0; x++) {
			ones += data[row + x / 8] >> (7 - x % 8) & 1;
		}
		for (; x + 8 <= x1; x += 8) {
			ones += Integer.bitCount(data[row + x / 8] & 0xFF);
		}
		for (; x < x1; x++) {
			ones += data[row + x / 8] >> (7 - x % 8) & 1;
		}
		return inkIsZero ? x1 - x0 - ones : ones;
	}
}
