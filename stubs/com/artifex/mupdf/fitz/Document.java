// Stand-in for MuPDF's com.artifex.mupdf.fitz.Document (MuPDF, a renderer, is not served here), with only the
// members this app calls. It opens PDFs with Apache PDFBox; pages are kept open so their annotations stay in memory.
package com.artifex.mupdf.fitz;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineNode;
import org.apache.pdfbox.rendering.PDFRenderer;

public class Document {
	final PDDocument pdf;
	final PDFRenderer renderer;
	private final PDFPage[] pages;

	private Document(PDDocument pdf) {
		this.pdf = pdf;
		renderer = new PDFRenderer(pdf);
		pages = new PDFPage[pdf.getNumberOfPages()];
	}

	// magic is the MIME type or file name extension; only PDF is read here.
	public static Document openDocument(byte[] buffer, String magic) {
		try {
			return new Document(Loader.loadPDF(buffer));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public static Document openDocument(String filename) {
		try {
			return new Document(Loader.loadPDF(new File(filename)));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public int countPages() {
		return pages.length;
	}

	public synchronized Page loadPage(int number) {
		if (pages[number] == null) pages[number] = new PDFPage(this, number);
		return pages[number];
	}

	// null when the document has no outline.
	public synchronized Outline[] loadOutline() {
		PDDocumentOutline outline = pdf.getDocumentCatalog().getDocumentOutline();
		return outline == null || !outline.hasChildren() ? null : outline(outline);
	}

	private Outline[] outline(PDOutlineNode node) {
		ArrayList<Outline> list = new ArrayList<>();
		for (PDOutlineItem item : node.children()) {
			int page = -1;
			try {
				PDPage p = item.findDestinationPage(pdf);
				if (p != null) page = pdf.getPages().indexOf(p);
			} catch (IOException ignored) {
			}
			list.add(new Outline(item.getTitle(), page, item.hasChildren() ? outline(item) : null));
		}
		return list.toArray(new Outline[0]);
	}

	public synchronized void destroy() {
		try {
			pdf.close();
		} catch (IOException ignored) {
		}
	}
}
