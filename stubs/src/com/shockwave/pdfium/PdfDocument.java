// Stand-in for pdfium-android (com.shockwave.pdfium): its native libraries are built for Android and do not
// load on the JVM that runs Robolectric, so PdfiumCore renders with Apache PDFBox instead.
package com.shockwave.pdfium;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

/** An open document, made by PdfiumCore.newDocument and given back to its other calls. */
public final class PdfDocument {
	final PDDocument document;
	final PDFRenderer renderer;

	PdfDocument(PDDocument document) {
		this.document = document;
		this.renderer = new PDFRenderer(document);
	}
}
