// Stand-in for pdfium-android (com.shockwave.pdfium): its native libraries are built for Android and do not
// load on the JVM that runs Robolectric, so the pages are rendered with Apache PDFBox instead.
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

/** Opens PDF bytes, tells page sizes in points (as displayed, rotation included) and draws pages into bitmaps. */
public class PdfiumCore {
	/**
	 * The context is ignored; pdfium-android reads the screen density from it.
	 */
	public PdfiumCore(Context context) {
	}

	/** Throws an IOException for bytes that are no readable PDF. */
	public PdfDocument newDocument(byte[] data) throws IOException {
		return new PdfDocument(PDDocument.load(data));
	}

	public int getPageCount(PdfDocument doc) {
		return doc.document.getNumberOfPages();
	}

	/** Checks that the page exists; the number is the page's handle. */
	public long openPage(PdfDocument doc, int pageIndex) {
		page(doc, pageIndex);
		return pageIndex;
	}

	public int getPageWidthPoint(PdfDocument doc, int index) {
		PDPage page = page(doc, index);
		PDRectangle box = page.getCropBox();
		return Math.round(turned(page) ? box.getHeight() : box.getWidth());
	}

	public int getPageHeightPoint(PdfDocument doc, int index) {
		PDPage page = page(doc, index);
		PDRectangle box = page.getCropBox();
		return Math.round(turned(page) ? box.getWidth() : box.getHeight());
	}

	/**
	 * Draws the page, scaled to drawSizeX by drawSizeY pixels on white, with its top left corner at
	 * (startX, startY) of the bitmap; what falls outside the bitmap is cut off.
	 */
	public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY, int drawSizeX, int drawSizeY) {
		// Works without openPage first, unlike pdfium-android, which renders only a page opened
		// before.
		int left = Math.max(0, startX);
		int top = Math.max(0, startY);
		int right = Math.min(bitmap.getWidth(), startX + drawSizeX);
		int bottom = Math.min(bitmap.getHeight(), startY + drawSizeY);
		if (right <= left || bottom <= top) {
			return;
		}
		BufferedImage image = new BufferedImage(drawSizeX, drawSizeY, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		try {
			// PDFBox renders on white at one scale for both axes; the larger one keeps detail, and
			// drawing the result into drawSizeX by drawSizeY stretches it to the size asked for.
			float scale = Math.max(drawSizeX / (float) getPageWidthPoint(doc, pageIndex),
					drawSizeY / (float) getPageHeightPoint(doc, pageIndex));
			BufferedImage page = doc.renderer.renderImage(pageIndex, scale);
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			g.drawImage(page, 0, 0, drawSizeX, drawSizeY, null);
		} catch (IOException e) {
			throw new IllegalStateException("Page " + pageIndex + " could not be rendered", e);
		} finally {
			g.dispose();
		}
		int width = right - left;
		int height = bottom - top;
		int[] pixels = image.getRGB(left - startX, top - startY, width, height, null, 0, width);
		bitmap.setPixels(pixels, 0, width, left, top, width, height);
	}

	public void closeDocument(PdfDocument doc) {
		try {
			doc.document.close();
		} catch (IOException e) {
			// Nothing is left to release.
		}
	}

	private static PDPage page(PdfDocument doc, int index) {
		if (index < 0 || index >= doc.document.getNumberOfPages()) {
			throw new IndexOutOfBoundsException("Page " + index + " of " + doc.document.getNumberOfPages());
		}
		return doc.document.getPage(index);
	}

	private static boolean turned(PDPage page) {
		return page.getRotation() % 180 != 0;
	}
}
