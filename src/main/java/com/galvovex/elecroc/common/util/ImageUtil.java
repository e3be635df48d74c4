/*
 * Stateless helpers that read, convert and redraw BufferedImages. Both mirrors build an
 * AffineTransform and share one private transform that draws into a fresh image of the same size,
 * and the whole-image tiling call delegates to the version that fills a clipped rectangle.
 */
package com.galvovex.elecroc.common.util;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * 图片的辅助工具: 装载、转换、镜像、反相和平铺.
 */
public class ImageUtil {

	/** 图片装载失败时显示的图标 */
	private static final String ERROR_ICON_PATH = "/images/impostpl/img_load_err.png";

	/** 图片装载完成之前显示的图片 */
	private static final String PLACE_HOLDER_PATH = "/images/public/loading.gif";

	/** 棋盘格的两种颜色 */
	private static final Color GRID_LIGHT = Color.WHITE;
	private static final Color GRID_DARK = new Color(204, 204, 204);

	protected ImageUtil() {
	}

	/**
	 * 装载失败时显示的图标
	 */
	public static ImageIcon getErrorIcon() {
		return ResourceLoader.getImageIcon(ERROR_ICON_PATH);
	}

	/**
	 * 装载完成之前显示的占位图片
	 */
	public static Image getPlaceHolderImg() {
		return ResourceLoader.getImage(PLACE_HOLDER_PATH);
	}

	/**
	 * 从URL读取图片
	 *
	 * @return 图片, 读取失败时为null
	 */
	public static BufferedImage getImage(URL url) {
		InputStream in = null;
		try {
			in = URLUtil.openStream(url);
			// ImageIO.read returns null when no installed reader recognises the data, so null also
			// means an unknown format; it does not close the stream, hence the finally.
			return ImageIO.read(in);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			IOStreamUtil.close(in);
		}
	}

	/**
	 * 转换为TYPE_3BYTE_BGR的图片, 已是该类型时原样返回.
	 */
	public static BufferedImage convertImage(BufferedImage img) {
		if (img.getType() == BufferedImage.TYPE_3BYTE_BGR) {
			return img;
		}
		// The new raster starts all black and has no alpha, so transparent source pixels end up
		// black.
		BufferedImage result = new BufferedImage(img.getWidth(), img.getHeight(),
				BufferedImage.TYPE_3BYTE_BGR);
		Graphics2D g2d = result.createGraphics();
		g2d.drawImage(img, 0, 0, null);
		g2d.dispose();
		return result;
	}

	/**
	 * 在原图上进行反相, 再次反相即复原.
	 */
	public static void negativeImage(BufferedImage img) {
		int width = img.getWidth();
		int[] row = new int[width];
		for (int y = 0; y < img.getHeight(); y++) {
			// Reads and writes one row at a time through a single width-sized buffer, so memory
			// stays at one row whatever the height.
			img.getRGB(0, y, width, 1, row, 0, width);
			for (int x = 0; x < width; x++) {
				// XOR flips the three colour bytes and keeps alpha: 0xFF102030 becomes 0xFFEFDFCF,
				// and a second pass restores it.
				row[x] ^= 0x00FFFFFF;
			}
			img.setRGB(0, y, width, 1, row, 0, width);
		}
	}

	/**
	 * @return 左右镜像后的新图片
	 */
	public static BufferedImage mirror(BufferedImage img) {
		// Maps x to width - x, so with width 100 the pixel column at x 0 lands at 99 and the image
		// flips within the same bounds.
		AffineTransform at = new AffineTransform(-1, 0, 0, 1, img.getWidth(), 0);
		return transform(img, at);
	}

	/**
	 * @return 上下镜像后的新图片
	 */
	public static BufferedImage mirrorVertical(BufferedImage img) {
		AffineTransform at = new AffineTransform(1, 0, 0, -1, 0, img.getHeight());
		return transform(img, at);
	}

	private static BufferedImage transform(BufferedImage img, AffineTransform at) {
		// The BufferedImage constructor rejects TYPE_CUSTOM, so such images fall back to
		// TYPE_3BYTE_BGR.
		int type = img.getType() == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_3BYTE_BGR : img.getType();
		BufferedImage result = new BufferedImage(img.getWidth(), img.getHeight(), type);
		Graphics2D g2d = result.createGraphics();
		g2d.drawImage(img, at, null);
		g2d.dispose();
		return result;
	}

	/**
	 * 生成棋盘格图片, 用于标示尚未装载的区域.
	 *
	 * @param width 宽
	 * @param height 高
	 * @param cellSize 格子的边长
	 */
	public static BufferedImage createGridImage(int width, int height, int cellSize) {
		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_3BYTE_BGR);
		Graphics2D g2d = img.createGraphics();
		for (int y = 0; y < height; y += cellSize) {
			for (int x = 0; x < width; x += cellSize) {
				// Cell parity picks the colour: with cellSize 10, the cell at x 10, y 0 gives 1
				// and is dark, the one at x 10, y 10 gives 2 and is light; cellSize must be
				// positive, as zero makes this division throw.
				g2d.setColor(((x + y) / cellSize) % 2 == 0 ? GRID_LIGHT : GRID_DARK);
				g2d.fillRect(x, y, cellSize, cellSize);
			}
		}
		g2d.dispose();
		return img;
	}

	/**
	 * 以tile平铺填满整个dest图片
	 */
	public static void fillRectWithImage(BufferedImage dest, BufferedImage tile) {
		Graphics g = dest.createGraphics();
		fillRectWithImage(g, tile, 0, 0, dest.getWidth(), dest.getHeight());
		g.dispose();
	}

	/**
	 * 以tile平铺填满给定的矩形
	 */
	public static void fillRectWithImage(Graphics g, BufferedImage tile, int x, int y, int width, int height) {
		Shape oldClip = g.getClip();
		// clipRect intersects with any existing clip, so tiles crossing the right or bottom edge
		// are cut; for width 250 and a 100-pixel tile, the third column shows only 50 pixels.
		g.clipRect(x, y, width, height);
		for (int ty = y; ty < y + height; ty += tile.getHeight()) {
			for (int tx = x; tx < x + width; tx += tile.getWidth()) {
				g.drawImage(tile, tx, ty, null);
			}
		}
		g.setClip(oldClip);
	}

	/**
	 * 生成与源图片同样大小的空白(白色)图片, 按目标文件的扩展名保存.
	 *
	 * @param srcFile 源图片文件
	 * @param destFile 生成的图片文件
	 * @return 生成成功时为true
	 */
	public static boolean createImage(String srcFile, String destFile) {
		BufferedImage src;
		try {
			src = ImageIO.read(new File(srcFile));
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		if (src == null) {
			return false;
		}
		BufferedImage img = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_3BYTE_BGR);
		Graphics2D g2d = img.createGraphics();
		g2d.setColor(Color.WHITE);
		g2d.fillRect(0, 0, img.getWidth(), img.getHeight());
		g2d.dispose();
		// Takes the text after the last '.', so "out.png" writes PNG; a name without '.' uses the
		// whole name as the format, and ImageIO.write returns false when it has no writer for it.
		String format = destFile.substring(destFile.lastIndexOf('.') + 1);
		try {
			return ImageIO.write(img, format, new File(destFile));
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
