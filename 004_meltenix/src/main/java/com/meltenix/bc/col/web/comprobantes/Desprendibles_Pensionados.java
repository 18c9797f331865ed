/*
 * Builds a one-page landscape PDF pay slip for a pension payment and streams it straight into a
 * servlet response. A caller stores named text fields with addInf, sets the period with
 * setPeriodo, and then calls getCertificacion. That method copies the known keys from the shared
 * Hashtable into local variables and two 20-slot arrays of line-item descriptions and amounts. It
 * then stacks iText tables on the page: a logo header, a title, a six-column block of pensioner
 * and beneficiary data, a four-column grid of line items, a row of totals and two blank signature
 * boxes. All fields must be added before generation, because inf is read only at that point.
 * getFileName builds the download name from the same period value.
 */
package com.meltenix.bc.col.web.comprobantes;

import com.ibm.dse.base.Settings;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.ServletOutputStream;

/**
 * Clase que contiene todos los datos necesarios para generar el desprendible de pago de pensionados en formato PDF
 *
 */
public class Desprendibles_Pensionados {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Set by the constructor and replaced with "pensiones" by addInf whenever a non-empty value is
	 * stored.
	 */
	private String formato;
	/**
	 * Period label used only to build file names; it stays null until setPeriodo is called, and
	 * getFileName would then return "comprobante_null.pdf".
	 */
	private String periodo;
	/**
	 * Maps each field name to its trimmed value and is filled by addInf; a repeated key keeps only
	 * the last value stored, since a Hashtable holds one value per key.
	 */
	private Hashtable inf;

	/**
	 * Starts with an empty field table; the formato argument is kept as given until addInf
	 * overwrites it.
	 */
	public Desprendibles_Pensionados(String formato) {
		this.formato = formato;
		inf = new Hashtable();
	}
	
	/**
	 * Writes the complete PDF to out and closes the stream, so it is meant to run once per
	 * response. Any exception is printed and swallowed, and bytes already written stay in the
	 * response.
	 */
	public void getCertificacion(ServletOutputStream out) {
		
		// A single-space default makes any field missing from inf print as a blank cell instead of
		// failing or showing "null".
		String  PERIODONOMINA=" "; 
		String 	REFERENCIA	=	" ";							
		String 	NOMBRECLIENTE = " ";
		String 	CODIGOIDCLIENTE = " ";
		String 	IDENTIFICACION = " ";
		String 	NOMBREBENEFICIARIO = " ";
		String 	CLASEIDBENEFICIARI = " ";
		String 	NUMIDBENEFICIARIO = " ";
		String 	NOMBREOFICINA = " ";
		String 	ENTIDADPAGADORA  = " ";
		String    DOCCUENTA = " ";
		String    TOTALDEDUCIDO = " ";
		String    NETOPAGADO = " ";
		String    TOTALDEVENGADO = " ";
		String    OFIGEST = " ";
		String    OBSERVACIONES = " ";
		// Key number n lands at index n-1, so "DESCRIPCION-7" fills DESCRIPCION[6] and "VALOR-7"
		// fills VALOR[6]; only indexes 0 to 19 are ever filled or printed.
		String [] DESCRIPCION = new String[30];
		String [] VALOR = new String[20];
		
		String path = "";
		
		
		try { 
			String Clave, Valor;

			// Walks every stored key once and tests it against each known field name. Keys that
			// match nothing are ignored, and because Hashtable keys are distinct, each variable is
			// set at most once whatever the enumeration order.
			Enumeration <String> e = inf.keys();
			while (e.hasMoreElements()){
				 Clave = e.nextElement();
				 Valor = (String) inf.get(Clave);
				 if ("REFERENCIA".equals(Clave))	REFERENCIA = String.valueOf(Valor);
				 if ("NOMBRE-CLIENTE".equals(Clave))	NOMBRECLIENTE = String.valueOf(Valor);

				 if ("CODIGO-ID-CLIENTE".equals(Clave))	CODIGOIDCLIENTE = String.valueOf(Valor);
				 if ("IDENTIFICACION".equals(Clave))	IDENTIFICACION = String.valueOf(Valor);
				 if ("NOMBRE-BENEFICIARIO".equals(Clave))	NOMBREBENEFICIARIO = String.valueOf(Valor);
				 if ("CLASE-ID-BENEFICIARI".equals(Clave))	CLASEIDBENEFICIARI = String.valueOf(Valor);
				 if ("NUM-ID-BENEFICIARIO".equals(Clave))	NUMIDBENEFICIARIO = String.valueOf(Valor);
				 
				 if ("NOMBRE-OFICINA".equals(Clave))	NOMBREOFICINA = String.valueOf(Valor);
				 if ("ENTIDAD-PAGADORA".equals(Clave))	ENTIDADPAGADORA = String.valueOf(Valor);
				 if ("OFICINA-GESTORA".equals(Clave))	OFIGEST = String.valueOf(Valor);
				 if ("DOC-CUENTA".equals(Clave))	DOCCUENTA = String.valueOf(Valor);
				 
				 if ("PERIODO-NOMINA".equals(Clave))	PERIODONOMINA = String.valueOf(Valor);
				 if ("TOTAL-DEDUCIDO".equals(Clave))	TOTALDEDUCIDO = String.valueOf(Valor);
				 if ("NETO-PAGADO".equals(Clave))	NETOPAGADO = String.valueOf(Valor);
				 if ("TOTAL-DEVENGADO".equals(Clave))	TOTALDEVENGADO = String.valueOf(Valor);
				 
				 if ("OBSERVACIONES".equals(Clave))	OBSERVACIONES = String.valueOf(Valor);
				 // Descriptions 1 to 10 go to the left half of the line-item grid and 11 to 20 to
				 // the right half.
				 if ("DESCRIPCION-1".equals(Clave)) DESCRIPCION[0] =  String.valueOf(Valor);
				 if ("DESCRIPCION-2".equals(Clave)) DESCRIPCION[1] =  String.valueOf(Valor);
				 if ("DESCRIPCION-3".equals(Clave)) DESCRIPCION[2] =  String.valueOf(Valor);
				 if ("DESCRIPCION-4".equals(Clave)) DESCRIPCION[3] =  String.valueOf(Valor);
				 if ("DESCRIPCION-5".equals(Clave)) DESCRIPCION[4] =  String.valueOf(Valor);

				 if ("DESCRIPCION-6".equals(Clave)) DESCRIPCION[5] =  String.valueOf(Valor);
				 if ("DESCRIPCION-7".equals(Clave)) DESCRIPCION[6] =  String.valueOf(Valor);
				 if ("DESCRIPCION-8".equals(Clave)) DESCRIPCION[7] =  String.valueOf(Valor);
				 if ("DESCRIPCION-9".equals(Clave)) DESCRIPCION[8] =  String.valueOf(Valor);
				 if ("DESCRIPCION-10".equals(Clave)) DESCRIPCION[9] =  String.valueOf(Valor);
				 if ("DESCRIPCION-11".equals(Clave)) DESCRIPCION[10] =  String.valueOf(Valor);
				 if ("DESCRIPCION-12".equals(Clave)) DESCRIPCION[11] =  String.valueOf(Valor);
				 if ("DESCRIPCION-13".equals(Clave)) DESCRIPCION[12] =  String.valueOf(Valor);
				 if ("DESCRIPCION-14".equals(Clave)) DESCRIPCION[13] =  String.valueOf(Valor);
				 if ("DESCRIPCION-15".equals(Clave)) DESCRIPCION[14] =  String.valueOf(Valor);
				 if ("DESCRIPCION-16".equals(Clave)) DESCRIPCION[15] =  String.valueOf(Valor);
				 if ("DESCRIPCION-17".equals(Clave)) DESCRIPCION[16] =  String.valueOf(Valor);
				 if ("DESCRIPCION-18".equals(Clave)) DESCRIPCION[17] =  String.valueOf(Valor);
				 if ("DESCRIPCION-19".equals(Clave)) DESCRIPCION[18] =  String.valueOf(Valor);
				 if ("DESCRIPCION-20".equals(Clave)) DESCRIPCION[19] =  String.valueOf(Valor);

				 // Amounts use the same numbering, so VALOR-n must pair with DESCRIPCION-n to sit
				 // at the same line position in the grid.
				 if ("VALOR-1".equals(Clave)) VALOR[0] =  String.valueOf(Valor);
				 if ("VALOR-2".equals(Clave)) VALOR[1] =  String.valueOf(Valor);
				 if ("VALOR-3".equals(Clave)) VALOR[2] =  String.valueOf(Valor);
				 if ("VALOR-4".equals(Clave)) VALOR[3] =  String.valueOf(Valor);
				 if ("VALOR-5".equals(Clave)) VALOR[4] =  String.valueOf(Valor);

				 if ("VALOR-6".equals(Clave)) VALOR[5] =  String.valueOf(Valor);
				 if ("VALOR-7".equals(Clave)) VALOR[6] =  String.valueOf(Valor);
				 if ("VALOR-8".equals(Clave)) VALOR[7] =  String.valueOf(Valor);
				 if ("VALOR-9".equals(Clave)) VALOR[8] =  String.valueOf(Valor);
				 if ("VALOR-10".equals(Clave)) VALOR[9] =  String.valueOf(Valor);
				 if ("VALOR-11".equals(Clave)) VALOR[10] =  String.valueOf(Valor);
				 if ("VALOR-12".equals(Clave)) VALOR[11] =  String.valueOf(Valor);
				 if ("VALOR-13".equals(Clave)) VALOR[12] =  String.valueOf(Valor);
				 if ("VALOR-14".equals(Clave)) VALOR[13] =  String.valueOf(Valor);
				 if ("VALOR-15".equals(Clave)) VALOR[14] =  String.valueOf(Valor);
				 if ("VALOR-16".equals(Clave)) VALOR[15] =  String.valueOf(Valor);
				 if ("VALOR-17".equals(Clave)) VALOR[16] =  String.valueOf(Valor);
				 if ("VALOR-18".equals(Clave)) VALOR[17] =  String.valueOf(Valor);
				 if ("VALOR-19".equals(Clave)) VALOR[18] =  String.valueOf(Valor);
				 if ("VALOR-20".equals(Clave)) VALOR[19] =  String.valueOf(Valor);
				 

			}
			// Las lineas que el comprobante no trae quedan en blanco
			for (int k = 0; k < 20; k++) { if (DESCRIPCION[k] == null) DESCRIPCION[k] = ""; if (VALOR[k] == null) VALOR[k] = ""; }
			
			
			try{
				// A4 turned to landscape, with 5-point left and right margins, a 70-point top
				// margin and no bottom margin.
				Document documento = new Document(PageSize.A4.rotate(), 5, 5, 70, 0);

				// Logos are read from the images subfolder of this base directory, so the entity
				// logo for a value "ABC" is base + "/images/ABC.gif".
				path = Settings.getComprobantePath();
				StringBuffer archivo = new StringBuffer(String.valueOf(path)).append("/").append("comprobante_").append(periodo).append(".pdf");
				StringBuffer rutaImages = new StringBuffer(String.valueOf(path)).append("/images/");
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				// Binding the writer to the servlet stream sends PDF bytes into the response as
				// they are produced; the binding has to happen before open().
				PdfWriter writer = PdfWriter.getInstance(documento, out);
				writer.setPdfVersion(PdfWriter.VERSION_1_6);
					
				// Title, subject, keywords, creator, author and the Expires header are all set
				// before open(), so they become part of the document information.
				documento.addTitle("Desprendible Pensionado");
				documento.addSubject("Archivo generado como comprobante de pago");
				documento.addKeywords("Comprobante, Desprendible, Pago, Pensionados");
				documento.addCreator("Archivo generado usando iText");
				documento.addAuthor("BBVA");
				documento.addHeader("Expires", "0");
				documento.open();
				// Left header logo; scaleToFit shrinks it to lie within 150 by 60 points while
				// keeping its aspect ratio.
				Image image = Image.getInstance(rutaImages + "BBVA6.gif");
				image.scaleToFit(new Float(150), new Float(60));
				
				//Este procedimiento valida si existe la imagen de la entidad pagadora para ponerlo en el PDF
				String nombreEnt = ENTIDADPAGADORA;
				// The file is chosen by the exact value of ENTIDADPAGADORA, already trimmed by
				// addInf, so it must match the file name character for character. When no such
				// file exists, the blank image fills the right-hand cell instead.
				String archi = rutaImages + ENTIDADPAGADORA + ".gif";
				File sArchivo = new File(archi);
				Image image2 ;
				if (sArchivo.exists()){
					 image2 = Image.getInstance(rutaImages + ENTIDADPAGADORA + ".gif");
				}else{
				 	image2 = Image.getInstance(rutaImages + "vacio.gif");
				}
				image2.scaleToFit(new Float(150), new Float(60));
				
				// The centre column also holds the blank image, under the same 150 by 60 bound as
				// the two logos.
				Image image3 = Image.getInstance(rutaImages + "vacio.gif");
				image3.scaleToFit(new Float(150), new Float(60));
				
				/*Creacion tabla de encabezado con los logos*/
				PdfPTable tabla2 = new PdfPTable(3);
				// Relative widths give each logo cell 20% of the row and the centre cell 60%.
				float[] widths2 = new float[]{0.2f,0.6f,0.2f};
				tabla2.setWidths(widths2);
				
				PdfPCell celda3 = new PdfPCell();
				image.setAlignment(Element.ALIGN_MIDDLE);
				// Wrapping the image in a Chunk with zero offsets places it inline at the size set
				// by scaleToFit.
				celda3.addElement( new Chunk(image, 0, 0) );
				// A white border hides the cell grid against the white page; the data block below
				// uses the same setting on its cells.
				celda3.setBorderColor(Color.white);
				tabla2.addCell(celda3);
				
				/*Creacion celda vacia central*/
				PdfPCell celda4a = new PdfPCell();
				image3.setAlignment(Element.ALIGN_MIDDLE);
				celda4a.addElement( new Chunk(image3, 0, 0) );
				celda4a.setBorderColor(Color.white);
				tabla2.addCell(celda4a);
				
				/*Creacion celda con la imagen de la entidad*/
				PdfPCell celda4 = new PdfPCell();
				image2.setAlignment(Element.ALIGN_MIDDLE);
				celda4.addElement( new Chunk(image2, 0, 0) );
				celda4.setBorderColor(Color.white);
				tabla2.addCell(celda4);

								
				// The logo row is the first content, so it appears directly below the 70-point top
				// margin.
				documento.add(tabla2);
				
				
				PdfPTable tabla = new PdfPTable(1);  
				float[] widthsa = new float[] { 0.7f};
				tabla.setWidths(widthsa);			
							
				// Title line in bold 10-point Arial, centred both horizontally and vertically in a
				// full-width single-column table.
				PdfPCell celda3a = new PdfPCell(new Paragraph("Comprobante Pago Mesada", FontFactory.getFont("arial", 10, Font.BOLD)));
				celda3a.setBorderColor(Color.white);
				celda3a.setMinimumHeight(15);
				celda3a.setColspan(2);
				celda3a.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
				celda3a.setVerticalAlignment(Element.ALIGN_MIDDLE);
				tabla.addCell(celda3a);
				
				documento.add(tabla);

				PdfPTable tabltexto2 = new PdfPTable(2);

				// A blank 4-point paragraph serves only as a small vertical gap between tables.
				documento.add(new Paragraph(" ", FontFactory.getFont("arial", 4)));	
				
				PdfPTable tableZ = new PdfPTable(6);
				// Six relative widths summing to 1.8: the first column gets 0.3/1.8, about 16.7%
				// of the width, and the fourth gets 0.4/1.8, about 22.2%.
				float[] widthsZ = new float[]{0.3f,0.3f,0.2f,0.4f,0.3f,0.3f};
				tableZ.setWidths(widthsZ);
				
				//Periodo de Nómina
				PdfPCell celda1 = new PdfPCell(new Paragraph("Periodo de Nómina", FontFactory.getFont("arial", 8, Font.BOLD)));
				celda1.setBorderColor(Color.white);
				celda1.setMinimumHeight(15);
				// Cells are placed left to right and wrap to a new row after six columns, so the
				// colspans decide which label sits beside which value.
				celda1.setColspan(1);
				tableZ.addCell(celda1);

				//valor del periodo
				PdfPCell celda2 = new PdfPCell(new Paragraph(("" + PERIODONOMINA ), FontFactory.getFont("arial", 8)));
				celda2.setBorderColor(Color.white);
				celda2.setMinimumHeight(15);
				// The value spans two columns and the blank cell after it spans three, completing
				// the six-column row started by the label.
				celda2.setColspan(2);
				tableZ.addCell(celda2);
				
				//espacio vacio
				PdfPCell celda2A = new PdfPCell(new Paragraph("" , FontFactory.getFont("arial", 8)));
				celda2A.setBorderColor(Color.white);
				celda2A.setMinimumHeight(15);
				celda2A.setColspan(3);
				tableZ.addCell(celda2A);
			
				//Nombre Pensionado:
				PdfPCell celda5 = new PdfPCell(new Paragraph("Nombre Pensionado:", FontFactory.getFont("arial", 8,Font.BOLD)));
				celda5.setBorderColor(Color.white);
				celda5.setMinimumHeight(15);
				celda5.setColspan(1);
				tableZ.addCell(celda5);

				//nombre del cliente
				PdfPCell celda6 = new PdfPCell(new Paragraph("" + NOMBRECLIENTE , FontFactory.getFont("arial", 8)));
				celda6.setBorderColor(Color.white);
				celda6.setMinimumHeight(15);
				celda6.setColspan(2);
				tableZ.addCell(celda6);
				
				//espacio vacio
				PdfPCell celda6A = new PdfPCell(new Paragraph("" , FontFactory.getFont("arial", 8)));
				celda6A.setBorderColor(Color.white);
				celda6A.setMinimumHeight(15);
				celda6A.setColspan(3);
				tableZ.addCell(celda6A);

				//Tipo y No. Documento
				PdfPCell celda7 = new PdfPCell(new Paragraph("Tipo y No. Documento", FontFactory.getFont("arial", 8, Font.BOLD)));
				celda7.setBorderColor(Color.white);
				celda7.setMinimumHeight(15);
				// The heading and its blank filler take three columns each, so the heading
				// occupies a row of its own.
				celda7.setColspan(3);
				tableZ.addCell(celda7);
				
				PdfPCell celda8 = new PdfPCell(new Paragraph("" , FontFactory.getFont("arial", 8)));
				celda8.setBorderColor(Color.white);
				celda8.setMinimumHeight(15);
				celda8.setColspan(3);
				tableZ.addCell(celda8);
				
				//Pensionado:
				PdfPCell celda9 = new PdfPCell(new Paragraph("Pensionado:", FontFactory.getFont("arial", 8, Font.BOLD)));
				celda9.setBorderColor(Color.white);
				celda9.setMinimumHeight(15);
				// This row holds six single-column cells: the label, the document, two blanks, and
				// then the slip-number label and REFERENCIA.
				celda9.setColspan(1);
				tableZ.addCell(celda9);

				// Type and number share one cell, joined by five spaces, so "A" and "123" print as
				// "A     123".
				PdfPCell celda10 = new PdfPCell(new Paragraph("" + CODIGOIDCLIENTE + "     " + IDENTIFICACION , FontFactory.getFont("arial", 8)));
				celda10.setBorderColor(Color.white);
				celda10.setMinimumHeight(15);
				celda10.setColspan(1);
				tableZ.addCell(celda10);
				//espacio vacio
				PdfPCell celda10A = new PdfPCell(new Paragraph("" , FontFactory.getFont("arial", 8)));
				celda10A.setBorderColor(Color.white);
				celda10A.setMinimumHeight(15);
				celda10A.setColspan(1);
				tableZ.addCell(celda10A);
				//espacio vacio
				PdfPCell celda10B = new PdfPCell(new Paragraph("" , FontFactory.getFont("arial", 8)));
				celda10B.setBorderColor(Color.white);
				celda10B.setMinimumHeight(15);
				celda10B.setColspan(1);
				tableZ.addCell(celda10B);
				
				//No. Comprobante de Pago
				PdfPCell celda27 = new PdfPCell(new Paragraph("No. Comprobante de Pago:", FontFactory.getFont("arial", 8, Font.BOLD)));
				celda27.setBorderColor(Color.white);
				celda27.setMinimumHeight(15);
				celda27.setColspan(1);
				tableZ.addCell(celda27);
				
				//referencia del comprobante
				PdfPCell celda28 = new PdfPCell(new Paragraph("" + REFERENCIA , FontFactory.getFont("arial", 8, Font.BOLD)));
				celda28.setBorderColor(Color.white);
				celda28.setMinimumHeight(15);
				celda28.setColspan(1);
				tableZ.addCell(celda28);

				//Nombre Beneficiario
				PdfPCell celda12 = new PdfPCell(new Paragraph("Nombre Beneficiario:", FontFactory.getFont("arial", 8, Font.BOLD)));
				celda12.setBorderColor(Color.white);
				celda12.setMinimumHeight(15);
				celda12.setColspan(1);
				tableZ.addCell(celda12);

				//nombre del beneficiario
				PdfPCell celda13 = new PdfPCell(new Paragraph(" "+NOMBREBENEFICIARIO, FontFactory.getFont("arial", 8)));
				celda13.setBorderColor(Color.white);
				celda13.setMinimumHeight(15);
				celda13.setColspan(3);
				tableZ.addCell(celda13);
				
				//espacio vacio
				PdfPCell celda11A = new PdfPCell(new Paragraph("" , FontFactory.getFont("arial", 8)));
				celda11A.setBorderColor(Color.white);
				celda11A.setMinimumHeight(15);
				celda11A.setColspan(3);
				tableZ.addCell(celda11A);
				
				//Tipo y No. Documento
				PdfPCell celda14 = new PdfPCell(new Paragraph("Tipo y No. Documento", FontFactory.getFont("arial", 8, Font.BOLD)));
				celda14.setBorderColor(Color.white);
				celda14.setMinimumHeight(15);
				celda14.setColspan(1);
				tableZ.addCell(celda14);
				
				//vacio
				PdfPCell celda15 = new PdfPCell(new Paragraph("" , FontFactory.getFont("arial", 8)));
				celda15.setBorderColor(Color.white);
				celda15.setMinimumHeight(15);
				celda15.setColspan(1);				
				tableZ.addCell(celda15);
						
				//Código
				PdfPCell celda29 = new PdfPCell(new Paragraph("Código", FontFactory.getFont("arial", 8, Font.BOLD)));
				celda29.setBorderColor(Color.white);
				celda29.setMinimumHeight(15);
				tableZ.addCell(celda29);

				//valor del codigo
				PdfPCell celda30 = new PdfPCell(new Paragraph(" "+"" , FontFactory.getFont("arial", 8)));
				celda30.setBorderColor(Color.white);
				celda30.setMinimumHeight(15);
				tableZ.addCell(celda30);

				//Nombre
				PdfPCell celda32 = new PdfPCell(new Paragraph("Nombre", FontFactory.getFont("arial", 8, Font.BOLD)));
				celda32.setBorderColor(Color.white);
				celda32.setMinimumHeight(15);
				tableZ.addCell(celda32);
				//vacio
				PdfPCell celda33 = new PdfPCell(new Paragraph("" , FontFactory.getFont("arial", 8)));
				celda33.setBorderColor(Color.white);
				celda33.setMinimumHeight(15);
				tableZ.addCell(celda33);
				
				//Beneficiario:
				PdfPCell celda16 = new PdfPCell(new Paragraph("Beneficiario:", FontFactory.getFont("arial", 8, Font.BOLD)));
				celda16.setBorderColor(Color.white);
				celda16.setMinimumHeight(15);
				celda16.setColspan(1);
				tableZ.addCell(celda16);
				
				//tipo y numero de documento del beneficiario
				PdfPCell celda17 = new PdfPCell(new Paragraph(""+CLASEIDBENEFICIARI + "     " + NUMIDBENEFICIARIO , FontFactory.getFont("arial", 8)));
				celda17.setBorderColor(Color.white);
				celda17.setMinimumHeight(15);
				celda17.setColspan(1);
				tableZ.addCell(celda17);

				//Oficina:
				PdfPCell celda31 = new PdfPCell(new Paragraph("Oficina:", FontFactory.getFont("arial", 8, Font.BOLD)));
				celda31.setBorderColor(Color.white);
				celda31.setMinimumHeight(15);
				tableZ.addCell(celda31);
				
				//oficina gestora
				PdfPCell celda17A = new PdfPCell(new Paragraph(""+OFIGEST , FontFactory.getFont("arial", 8)));
				celda17A.setBorderColor(Color.white);
				celda17A.setMinimumHeight(15);
				celda17A.setColspan(1);
				tableZ.addCell(celda17A);
				
				//Oficina:
				PdfPCell celda36 = new PdfPCell(new Paragraph("Oficina:", FontFactory.getFont("arial", 8, Font.BOLD)));
				celda36.setBorderColor(Color.white);
				celda36.setMinimumHeight(15);
				tableZ.addCell(celda36);
								
				//nombre de la oficina
				PdfPCell celda37 = new PdfPCell(new Paragraph("" + NOMBREOFICINA , FontFactory.getFont("arial", 8)));
				celda37.setBorderColor(Color.white);
				celda37.setMinimumHeight(15);
				tableZ.addCell(celda37);

				//vacio
				PdfPCell celda34A = new PdfPCell(new Paragraph("" , FontFactory.getFont("arial", 8)));
				celda34A.setBorderColor(Color.white);
				celda34A.setMinimumHeight(15);
				// Two blank columns push the "Entidad" heading into the third column, directly
				// above "Pagadora:" in the next row, so the two words read as one label.
				celda34A.setColspan(2);
				tableZ.addCell(celda34A);
				//Entidad
				PdfPCell celda34 = new PdfPCell(new Paragraph("Entidad", FontFactory.getFont("arial", 8, Font.BOLD)));
				celda34.setBorderColor(Color.white);
				celda34.setMinimumHeight(15);
				tableZ.addCell(celda34);
				
				//vacio
				PdfPCell celda34B = new PdfPCell(new Paragraph("" , FontFactory.getFont("arial", 8)));
				celda34B.setBorderColor(Color.white);
				celda34B.setMinimumHeight(15);
				celda34B.setColspan(3);
				tableZ.addCell(celda34B);				
				
				
				//Tipo de Prestación
				PdfPCell celda19 = new PdfPCell(new Paragraph("Tipo de Prestación:", FontFactory.getFont("arial", 8, Font.BOLD)));
				celda19.setBorderColor(Color.white);
				celda19.setMinimumHeight(15);
				tableZ.addCell(celda19);
				
				// "COM." is a fixed literal, not a value read from inf.
				PdfPCell celda21 = new PdfPCell(new Paragraph("COM.", FontFactory.getFont("arial", 8, Font.BOLD)));
				celda21.setBorderColor(Color.white);
				celda21.setMinimumHeight(15);
				tableZ.addCell(celda21);
				
				//Pagadora:
				PdfPCell celda38 = new PdfPCell(new Paragraph("Pagadora:", FontFactory.getFont("arial", 8, Font.BOLD)));
				celda38.setBorderColor(Color.white);
				celda38.setMinimumHeight(15);
				tableZ.addCell(celda38);
				
				//entidad pagadora
				PdfPCell celda39 = new PdfPCell(new Paragraph("" + ENTIDADPAGADORA , FontFactory.getFont("arial", 8)));
				celda39.setBorderColor(Color.white);
				celda39.setMinimumHeight(15);
				tableZ.addCell(celda39);
				
				//Cuenta o Documento:
				PdfPCell celda40 = new PdfPCell(new Paragraph("Cuenta o Documento:", FontFactory.getFont("arial", 8, Font.BOLD)));
				celda40.setBorderColor(Color.white);
				celda40.setMinimumHeight(15);
				tableZ.addCell(celda40);
				
				//cuenta o documento
				PdfPCell celda41 = new PdfPCell(new Paragraph("" + DOCCUENTA , FontFactory.getFont("arial", 8)));
				celda41.setBorderColor(Color.white);
				celda41.setMinimumHeight(15);
				tableZ.addCell(celda41);
				

				documento.add(tableZ);

				//Encabezado DESCRIPCION / VALOR
				documento.add(new Paragraph(" ", FontFactory.getFont("arial", 6)));	

				// Description columns get 35% of the width each and amount columns 15% each, and
				// the gray headings are placed over them in the same order.
				PdfPTable table3 = new PdfPTable(4);  
				float[] widths3 = new float[]{0.35f,0.15f,0.35f,0.15f};
				table3.setWidths(widths3);			
				
				PdfPCell celd1 = new PdfPCell(new Paragraph("DESCRIPCIÓN", FontFactory.getFont("arial", 9, Font.BOLD)));
				celd1.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
				celd1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				celd1.setBackgroundColor(Color.gray);
				celd1.setPadding(5);
				table3.addCell(celd1);
			
				PdfPCell celd2 = new PdfPCell(new Paragraph("VALOR", FontFactory.getFont("arial", 9, Font.BOLD)));
				celd2.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
				celd2.setVerticalAlignment(Element.ALIGN_MIDDLE);
				celd2.setBackgroundColor(Color.gray);
				celd2.setPadding(5);
				table3.addCell(celd2);
			
				PdfPCell celd3 = new PdfPCell(new Paragraph("DESCRIPCIÓN", FontFactory.getFont("arial", 9, Font.BOLD)));
				celd3.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
				celd3.setVerticalAlignment(Element.ALIGN_MIDDLE);
				celd3.setBackgroundColor(Color.gray);
				celd3.setPadding(5);
				table3.addCell(celd3);
				
				PdfPCell celd4 = new PdfPCell(new Paragraph("VALOR", FontFactory.getFont("arial", 9, Font.BOLD)));
				celd4.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
				celd4.setVerticalAlignment(Element.ALIGN_MIDDLE);
				celd4.setBackgroundColor(Color.gray);
				celd4.setPadding(5);
				table3.addCell(celd4);
				
				//Primera columna de descripciones

				String Descrip = "";

				// Each description cell stacks ten paragraphs, one per line item. Entry i lines up
				// with amount i in the neighbouring cell only while every description fits on one
				// line, because the two cells wrap independently.
				Descrip = DESCRIPCION[0]	; if (Descrip==null) Descrip = "";		
				Paragraph texto1 = new Paragraph("" + Descrip , FontFactory.getFont("arial", 8));

				Descrip = DESCRIPCION[1]	;
				Paragraph texto2 = new Paragraph("" + Descrip , FontFactory.getFont("arial", 8));

				Descrip = DESCRIPCION[2]	;
				Paragraph texto3 = new Paragraph("" + Descrip , FontFactory.getFont("arial", 8));

				Descrip = DESCRIPCION[3]	;
				Paragraph texto4 = new Paragraph("" + Descrip , FontFactory.getFont("arial", 8));

				Descrip = DESCRIPCION[4]	;
				Paragraph texto5 = new Paragraph("" + Descrip , FontFactory.getFont("arial", 8));
				
				Descrip = DESCRIPCION[5]	; if (Descrip==null) Descrip = "";	
				Paragraph texto6 = new Paragraph("" + Descrip , FontFactory.getFont("arial", 8));

				Descrip = DESCRIPCION[6]	; if (Descrip==null) Descrip = "";	
				Paragraph texto7 = new Paragraph("" + Descrip , FontFactory.getFont("arial", 8));

				Descrip = DESCRIPCION[7]	; if (Descrip==null) Descrip = "";	
				Paragraph texto8 = new Paragraph("" + Descrip , FontFactory.getFont("arial", 8));
				
				Descrip = DESCRIPCION[8]	; if (Descrip==null) Descrip = "";	
				Paragraph texto9 = new Paragraph("" + Descrip , FontFactory.getFont("arial", 8));

				Descrip = DESCRIPCION[9]	; if (Descrip==null) Descrip = "";	
				Paragraph texto10 = new Paragraph("" + Descrip , FontFactory.getFont("arial", 8));

				PdfPCell celd5 = new PdfPCell();
				celd5.addElement(texto1);
				celd5.addElement(texto2);
				celd5.addElement(texto3);
				celd5.addElement(texto4);
				celd5.addElement(texto5);
				celd5.addElement(texto6);
				celd5.addElement(texto7);
				celd5.addElement(texto8);								
				celd5.addElement(texto9);
				celd5.addElement(texto10);
				celd5.setPadding(5);
				celd5.setPaddingTop(5);
				table3.addCell(celd5);

				//Valores de la primera columna
				String monto = VALOR[0]; if (monto==null) monto = "";	
				// Amounts are right-aligned paragraph by paragraph, because content added with
				// addElement follows its own alignment rather than the cell's horizontal
				// alignment.
				Paragraph texto11 = new Paragraph("" + monto , FontFactory.getFont("arial", 8));
				texto11.setAlignment(Element.ALIGN_RIGHT);
				monto = VALOR[1]; if (monto==null) monto = "";	
				Paragraph texto12 = new Paragraph("" + monto , FontFactory.getFont("arial", 8));
				texto12.setAlignment(Element.ALIGN_RIGHT);
				monto = VALOR[2]; if (monto==null) monto = "";	
				Paragraph texto13 = new Paragraph("" + monto , FontFactory.getFont("arial", 8));
				texto13.setAlignment(Element.ALIGN_RIGHT);
				monto = VALOR[3]; if (monto==null) monto = "";	
				Paragraph texto14 = new Paragraph("" + monto , FontFactory.getFont("arial", 8));
				texto14.setAlignment(Element.ALIGN_RIGHT);
				monto = VALOR[4]; if (monto==null) monto = "";	
				Paragraph texto15 = new Paragraph("" + monto , FontFactory.getFont("arial", 8));
				texto15.setAlignment(Element.ALIGN_RIGHT);
				monto = VALOR[5]; if (monto==null) monto = "";	
				Paragraph texto16 = new Paragraph("" + monto , FontFactory.getFont("arial", 8));
				texto16.setAlignment(Element.ALIGN_RIGHT);
				monto = VALOR[6]; if (monto==null) monto = "";	
				Paragraph texto17 = new Paragraph("" + monto , FontFactory.getFont("arial", 8));
				texto17.setAlignment(Element.ALIGN_RIGHT);
				monto = VALOR[7]; if (monto==null) monto = "";	
				Paragraph texto18 = new Paragraph(" " + monto, FontFactory.getFont("arial", 8));
				texto18.setAlignment(Element.ALIGN_RIGHT);
				monto = VALOR[8]; if (monto==null) monto = "";	
				Paragraph texto19 = new Paragraph("" + monto , FontFactory.getFont("arial", 8));
				texto19.setAlignment(Element.ALIGN_RIGHT);
				monto = VALOR[9]; if (monto==null) monto = "";	
				Paragraph texto20 = new Paragraph("" + monto , FontFactory.getFont("arial", 8));
				texto20.setAlignment(Element.ALIGN_RIGHT);
				
				PdfPCell celd6 = new PdfPCell();
				celd6.addElement(texto11);
				celd6.addElement(texto12);
				celd6.addElement(texto13);
				celd6.addElement(texto14);
				celd6.addElement(texto15);
				celd6.addElement(texto16);								
				celd6.addElement(texto17);				
				celd6.addElement(texto18);
				celd6.addElement(texto19);
				celd6.addElement(texto20);
				celd6.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);				
				celd6.setPadding(5);
				celd6.setPaddingTop(5);
				table3.addCell(celd6);
				
				//Segunda columna de descripciones
				Paragraph texto21 = new Paragraph("" + DESCRIPCION[10], FontFactory.getFont("arial", 8));
				Paragraph texto22 = new Paragraph("" + DESCRIPCION[11], FontFactory.getFont("arial", 8));
				Paragraph texto23 = new Paragraph("" + DESCRIPCION[12], FontFactory.getFont("arial", 8));
				Paragraph texto24 = new Paragraph("" + DESCRIPCION[13], FontFactory.getFont("arial", 8));
				Paragraph texto25 = new Paragraph("" + DESCRIPCION[14], FontFactory.getFont("arial", 8));
				Paragraph texto26 = new Paragraph("" + DESCRIPCION[15] , FontFactory.getFont("arial", 8));
				Paragraph texto27 = new Paragraph("" + DESCRIPCION[16], FontFactory.getFont("arial", 8));
				Paragraph texto28 = new Paragraph("" + DESCRIPCION[17], FontFactory.getFont("arial", 8));
				Paragraph texto29 = new Paragraph("" + DESCRIPCION[18], FontFactory.getFont("arial", 8));
				Paragraph texto30 = new Paragraph("" + DESCRIPCION[19], FontFactory.getFont("arial", 8));

				
				PdfPCell celd7 = new PdfPCell();
				celd7.addElement(texto21);
				celd7.addElement(texto22);
				celd7.addElement(texto23);
				celd7.addElement(texto24);
				celd7.addElement(texto25);
				celd7.addElement(texto26);
				celd7.addElement(texto27);
				celd7.addElement(texto28);
				celd7.addElement(texto29);
				celd7.addElement(texto30);				
				celd7.setPadding(5);
				celd7.setPaddingTop(5);
				table3.addCell(celd7);


				// Right-half amounts, VALOR-11 to VALOR-20, right-aligned in the same way as the
				// left half.
				Paragraph texto31 = new Paragraph("" + VALOR[10], FontFactory.getFont("arial", 8));
				texto31.setAlignment(Element.ALIGN_RIGHT);
				Paragraph texto32 = new Paragraph("" + VALOR[11], FontFactory.getFont("arial", 8));
				texto32.setAlignment(Element.ALIGN_RIGHT);
				Paragraph texto33 = new Paragraph("" + VALOR[12], FontFactory.getFont("arial", 8));
				texto33.setAlignment(Element.ALIGN_RIGHT);
				Paragraph texto34 = new Paragraph("" + VALOR[13], FontFactory.getFont("arial", 8));
				texto34.setAlignment(Element.ALIGN_RIGHT);
				Paragraph texto35 = new Paragraph("" + VALOR[14], FontFactory.getFont("arial", 8));
				texto35.setAlignment(Element.ALIGN_RIGHT);
				Paragraph texto36 = new Paragraph("" + VALOR[15], FontFactory.getFont("arial", 8));
				texto36.setAlignment(Element.ALIGN_RIGHT);
				Paragraph texto37 = new Paragraph("" + VALOR[16], FontFactory.getFont("arial", 8));
				texto37.setAlignment(Element.ALIGN_RIGHT);
				Paragraph texto38 = new Paragraph("" + VALOR[17], FontFactory.getFont("arial", 8));
				texto38.setAlignment(Element.ALIGN_RIGHT);				
				Paragraph texto39 = new Paragraph("" + VALOR[18], FontFactory.getFont("arial", 8));
				texto39.setAlignment(Element.ALIGN_RIGHT);
				Paragraph texto40 = new Paragraph("" + VALOR[19], FontFactory.getFont("arial", 8));
				texto40.setAlignment(Element.ALIGN_RIGHT);

				PdfPCell celd8 = new PdfPCell();
				celd8.addElement(texto31);
				celd8.addElement(texto32);
				celd8.addElement(texto33);
				celd8.addElement(texto34);
				celd8.addElement(texto35);
				celd8.addElement(texto36);								
				celd8.addElement(texto37);
				celd8.addElement(texto38);
				celd8.addElement(texto39);
				celd8.addElement(texto40);				
				celd8.setPadding(5);
				celd8.setPaddingTop(5);
				table3.addCell(celd8);
				

				
				// The grid is added as one heading row and one body row of four tall cells that
				// hold ten lines each.
				documento.add(table3);
				
				documento.add(new Paragraph(" ", FontFactory.getFont("arial", 4)));

				/* Totales del desprendible */
				
				PdfPTable table4 = new PdfPTable(3);

				/*Creacion tabla izquierda para la primer celda de la tabla externa*/
				PdfPTable table5 = new PdfPTable(2);
				// Inside each total box the label takes 30% of the width and the value 70%; the
				// outer table splits its three columns equally.
				float[] widths5 = new float[]{0.3f,0.7f};
				table5.setWidths(widths5);
				
				PdfPCell cell1 = new PdfPCell(new Paragraph("Devengado:", FontFactory.getFont("arial", 8,Font.BOLD)));
				cell1.setPadding(5);
				// Dropping the label's right border and the value's left border merges the pair
				// into a single framed box.
				cell1.setBorderWidthRight(0);
				table5.addCell(cell1);

				// TOTAL-DEVENGADO is printed exactly as stored, with no formatting or arithmetic;
				// none of the three totals is computed from the line items.
				PdfPCell cell2 = new PdfPCell(new Paragraph("" +TOTALDEVENGADO,FontFactory.getFont("arial", 8)));
				cell2.setPadding(5);
				cell2.setBorderWidthLeft(0);
				table5.addCell(cell2);				
				
				/*Aqui se agrega la tabla a la celda izquierda*/
				PdfPCell c1 = new PdfPCell(table5);
				// The outer cell has a white border, and its padding (4 points here, 3 on each
				// side of the middle box, 4 on the right box) leaves small gaps between the three
				// visible boxes.
				c1.setBorderColor(Color.white);
				c1.setPaddingRight(4);
				table4.addCell(c1);

				/*Creacion tabla central para la segunda celda de la tabla externa*/
				PdfPTable table6 = new PdfPTable(2);
				float[] widths6 = new float[]{0.3f,0.7f};
				table6.setWidths(widths6);
				
				PdfPCell cell3 = new PdfPCell(new Paragraph("Deducido:", FontFactory.getFont("arial", 8,Font.BOLD)));
				cell3.setPadding(5);
				cell3.setBorderWidthRight(0);
				table6.addCell(cell3);

				PdfPCell cell4 = new PdfPCell(new Paragraph(""+TOTALDEDUCIDO,FontFactory.getFont("arial", 8)));
				cell4.setPadding(5);
				cell4.setBorderWidthLeft(0);
				table6.addCell(cell4);

				/*Aqui se agrega la tabla a la celda central*/
				PdfPCell c2 = new PdfPCell(table6);
				c2.setBorderColor(Color.white);
				c2.setPaddingRight(3);	
				c2.setPaddingLeft(3);
				table4.addCell(c2);
				
				/*Creacion tabla de la derecha para la tercera celda de la tabla externa*/
				PdfPTable table7 = new PdfPTable(2);
				float[] widths7 = new float[]{0.3f,0.7f};
				table7.setWidths(widths7);
				
				PdfPCell cell5 = new PdfPCell(new Paragraph("Neto a Pagar:", FontFactory.getFont("arial", 8,Font.BOLD)));
				cell5.setPadding(5);
				cell5.setBorderWidthRight(0);
				table7.addCell(cell5);

				PdfPCell cell6 = new PdfPCell(new Paragraph(""+NETOPAGADO,FontFactory.getFont("arial", 8)));
				cell6.setPadding(5);
				cell6.setBorderWidthLeft(0);
				table7.addCell(cell6);
				
				/*Aqui se agrega la tabla a la celda derecha*/
				PdfPCell c3 = new PdfPCell(table7);
				c3.setBorderColor(Color.white);
				c3.setPaddingLeft(4);
				table4.addCell(c3);

				/* Se agrega la tabla a la pagina */					
				documento.add(table4);
				documento.add(new Paragraph(" ", FontFactory.getFont("arial", 4)));

				/*Creacion de una tabla con dos espacios para firmas*/
				PdfPTable table8 = new PdfPTable(2);

				
				/*Creacion tabla izquierda para firma*/
				PdfPTable table9 = new PdfPTable(1);
				
				// Four single-space paragraphs give the signature box its height; no signature
				// text is printed.
				Paragraph parrafo1 = new Paragraph(" " , FontFactory.getFont("arial", 8));
				Paragraph parrafo2 = new Paragraph(" " , FontFactory.getFont("arial", 8));
				Paragraph parrafo3 = new Paragraph(" " , FontFactory.getFont("arial", 8));
				Paragraph parrafo4 = new Paragraph(" " , FontFactory.getFont("arial", 8));				
				
				PdfPCell tc1 = new PdfPCell();
				tc1.addElement(parrafo1);
				tc1.addElement(parrafo2);
				tc1.addElement(parrafo3);
				tc1.addElement(parrafo4);
				
				tc1.setPadding(5);
				tc1.setPaddingTop(5);
				table9.addCell(tc1);
				
				/*Aqui se agrega la tabla a la celda izquierda*/
				PdfPCell c4 = new PdfPCell(table9);
				c4.setBorderColor(Color.white);
				// The two signature boxes are kept apart by 5-point padding on the inner side of
				// each half.
				c4.setPaddingRight(5);						
				table8.addCell(c4);
			
								
				/*Creacion tabla derecha para firma*/
				PdfPTable table10 = new PdfPTable(1);

				Paragraph parr1 = new Paragraph(" " , FontFactory.getFont("arial", 8));
				Paragraph parr2 = new Paragraph(" " , FontFactory.getFont("arial", 8));
				Paragraph parr3 = new Paragraph(" " , FontFactory.getFont("arial", 8));
				Paragraph parr4 = new Paragraph(" " , FontFactory.getFont("arial", 8));
															
				PdfPCell tc2 = new PdfPCell();
				tc2.addElement(parr1);
				tc2.addElement(parr2);
				tc2.addElement(parr3);
				tc2.addElement(parr4);
				tc2.setPadding(5);
				tc2.setPaddingTop(5);
				table10.addCell(tc2);

				/*Aqui se agrega la tabla a la celda derecha*/
				PdfPCell c5 = new PdfPCell(table10);
				c5.setBorderColor(Color.white);
				c5.setPaddingLeft(5);
				table8.addCell(c5);
				
				/*Se agrega la tabla a la pagina*/
				documento.add(table8);
				
				// Closing the document writes the remaining PDF data to out; it must come before
				// out.close(), or the response would carry an incomplete file.
				documento.close();

				// The servlet stream is closed here, so the caller cannot write anything more to
				// the response after the PDF.
				out.close();

			}catch(Exception f) {
				// Failures while building the page, such as an image file that cannot be read, are
				// printed here, and bytes already sent to out are not withdrawn.
				OPComprobantes op = new OPComprobantes();
				f.printStackTrace();
			}
			
		} catch (Exception e) {
			// Only failures in the field-mapping steps before the PDF block reach this handler.
			e.printStackTrace();
		} 
	}


	
	/**
	 * Stores one field for the next getCertificacion call. The emptiness test runs before
	 * trimming, so "   " still switches formato to "pensiones" but is stored as "". Likewise "
	 * 123 " is stored as "123". A later call with the same llave replaces the earlier value.
	 */
	public void addInf(String llave, String dato) {
		if(!dato.equals(""))
			this.formato = "pensiones";
		
		if(dato!=null)
			dato= dato.trim();

		inf.put(llave, dato);
	}
	


	/**
	 * Must be called before getFileName and getCertificacion for both file names to contain the
	 * period.
	 */
	public void setPeriodo(String periodo) {
		this.periodo = periodo;
	}

	/**
	 * Returns "comprobante_" + periodo + ".pdf"; for example, the period "P1" gives
	 * "comprobante_P1.pdf".
	 */
	public String getFileName(){
		StringBuffer nombre = new StringBuffer("comprobante_").append(periodo);
		
		nombre = new StringBuffer(nombre).append(".pdf");
		
		return nombre.toString();
	}


	
}
