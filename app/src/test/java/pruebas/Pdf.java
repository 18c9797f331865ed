package pruebas;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;

/** The text of a downloaded PDF (PDFBox), page after page. */
class Pdf {
	private Pdf() {
	}

	static String texto(byte[] pdf) {
		try (PDDocument documento = PDDocument.load(pdf)) {
			return new PDFTextStripper().getText(documento);
		} catch (Exception e) {
			// At most the first 300 bytes go into the message, to show what came back instead of a
			// PDF.
			throw new AssertionError("No es un PDF: " + new String(pdf, 0, Math.min(pdf.length, 300)), e);
		}
	}
}
