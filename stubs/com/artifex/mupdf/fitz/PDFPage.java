// Stand-in for MuPDF's com.artifex.mupdf.fitz.PDFPage (MuPDF is not served here), with only the members this app
// calls. Its annotations are kept in memory for as long as the Document is open.
package com.artifex.mupdf.fitz;

import java.util.concurrent.CopyOnWriteArrayList;

public class PDFPage extends Page {
	private final CopyOnWriteArrayList<PDFAnnotation> annotations = new CopyOnWriteArrayList<>();

	PDFPage(Document doc, int number) {
		super(doc, number);
	}

	public PDFAnnotation createAnnotation(int type) {
		PDFAnnotation annot = new PDFAnnotation(type);
		annotations.add(annot);
		return annot;
	}

	public PDFAnnotation[] getAnnotations() {
		return annotations.toArray(new PDFAnnotation[0]);
	}

	public void deleteAnnotation(PDFAnnotation annot) {
		annotations.remove(annot);
	}
}
