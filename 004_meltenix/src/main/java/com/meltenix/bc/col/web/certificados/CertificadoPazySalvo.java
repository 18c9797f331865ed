/*
 * Builds a one-page letter-size PDF certificate stating that a person is cleared of an obligation,
 * drawn directly with iText and streamed to a servlet output stream. Callers first store values by
 * key through addInf, then call generarCertificado, which reads ten fixed keys from the shared inf
 * table and places them as underlined inserts in two justified paragraphs between a logo header
 * and a signature block. Images come from the directory returned by the settings SGML path.
 * getReader locates a template PDF by formato, llenaCampos copies inf values into its form fields,
 * and getFileName builds a download name from ano and bimestre.
 */
package com.meltenix.bc.col.web.certificados;

import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.AcroFields;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import javax.servlet.ServletOutputStream;

/**
 * Each instance holds the state for one certificate; inf is a Hashtable, so keys and values must
 * be non-null, and putting an existing key replaces the earlier value.
 */
public class CertificadoPazySalvo {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Permite conocer el tipo de certificado a generar
	 */
	private String formato;
	
	/**
	 * Hashtable para contener los datos del certificado
	 */
	private Hashtable inf;
	
	/**
	 * Año del certificado a generar
	 */
	private String ano;
	
	/**
	 * Bimestre del certificado a generar
	 */
	private String bimestre;
	
	/**
	 * Constructor de la clase
	 */
	public CertificadoPazySalvo(String formato) {
		super();
		this.formato = formato;
		// The table starts empty, so every key generarCertificado reads must be added first;
		// otherwise the lookup returns null and the text "null" is printed inside the underlined
		// gap.
		this.inf = new Hashtable();
	}
	
	/**
	 * Funcion utilizada para generar los certificados
	 */
	
	public void generarCertificado(ServletOutputStream out){
	PdfReader reader = null;
	try{
		// Crear documento
		PdfWriter writer = null;
		// PageSize.LETTER is 612 by 792 points, and since no margins are passed the Document uses
		// iText's default margins.
		Rectangle tamaño = new Rectangle (PageSize.LETTER);
		Document documento = new Document(tamaño);
		
		
		// Instanciar escritor
		int i=0;
		// The writer must be attached before open so that everything added to documento is encoded
		// straight into out.
		writer = PdfWriter.getInstance(documento, out);
	
		// Abrir documento
		documento.open ();
		
		//inicia encabezado		
		String path = com.ibm.dse.base.Settings.getSgmlPath();
		// The settings lookup can throw here, and any failure, including a missing image file,
		// goes to the catch block at the end instead of falling back to an empty path as getReader
		// does.
		Image imagen = Image.getInstance(path + "//BBVA.png");
		// scaleToFit keeps the aspect ratio, so a 400 by 200 pixel logo ends up 100 by 50 points.
		imagen.scaleToFit(100, 100);
		
		
		
		
		imagen.setAlignment(Image.ALIGN_LEFT);
		documento.add(imagen);
	
		Paragraph Titulo = new Paragraph("NIT 860.003.020-1", FontFactory.getFont("arial", 18, Font.BOLD));
		Titulo.setAlignment(Element.ALIGN_LEFT);
		documento.add(Titulo);
		// Single-space paragraphs act as blank lines for vertical spacing; each adds one line at
		// the default leading.
		documento.add(new Paragraph(" "));
		documento.add(new Paragraph(" "));
		Paragraph Titulo2 = new Paragraph("CERTIFICA", FontFactory.getFont("arial", 18, Font.BOLD));
		Titulo2.setAlignment(Element.ALIGN_CENTER);
		documento.add(Titulo2);
		documento.add(new Paragraph(" "));
		documento.add(new Paragraph(" "));
		
		
		Paragraph parrafito = new Paragraph("Que ", FontFactory.getFont("arial", 12));
		// Each filled value is padded with spaces on both sides and set in 10 point underlined
		// type so it reads like a filled-in blank; for nombre "Ana" the chunk is 26 spaces, "Ana",
		// then 35 spaces, all underlined. The cast requires a String, so any other type stored
		// through addInf throws ClassCastException, which ends up in the catch at the end.
		Chunk parrnomb = new Chunk("                          "  + ((String) inf.get("nombre")) + "                                   ", FontFactory.getFont("arial", (float)10, Font.UNDERLINE));
		parrafito.add(parrnomb);
		Chunk parrnomb2 = new Chunk(", identificado(a) con " , FontFactory.getFont("arial", 12));
		parrafito.add(parrnomb2);
		Chunk parrnomb3 = new Chunk("                   " + ((String) inf.get("tipoid")) + "                ", FontFactory.getFont("arial", 10, Font.UNDERLINE));
		parrafito.add(parrnomb3);
		Chunk parrnomb4 = new Chunk(" número ", FontFactory.getFont("arial", 12));
		parrafito.add(parrnomb4);
		Chunk parrnomb5 = new Chunk("      " + ((String) inf.get("numeroid")) + "               ", FontFactory.getFont("arial", 10, Font.UNDERLINE));
		parrafito.add(parrnomb5);
		Chunk parrnomb6 = new Chunk(" expedido(a) en ", FontFactory.getFont("arial", 12));
		parrafito.add(parrnomb6);
		Chunk parrnomb7 = new Chunk("                    " + ((String) inf.get("lugar")) + "                    ", FontFactory.getFont("arial", 10, Font.UNDERLINE));
		parrafito.add(parrnomb7);
		Chunk parrnomb8 = new Chunk(" se encuentra a paz y salvo con nuestra Entidad por concepto del ( de la ) ", FontFactory.getFont("arial", 12)); 
		parrafito.add(parrnomb8);
		Chunk parrnomb9 = new Chunk("                    " + ((String) inf.get("clase")) + "                    ", FontFactory.getFont("arial", 10, Font.UNDERLINE));
		parrafito.add(parrnomb9);
		Chunk parrnomb10 = new Chunk(" número ", FontFactory.getFont("arial", 12));
		parrafito.add(parrnomb10);
		Chunk parrnomb11 = new Chunk("                    " + ((String) inf.get("nume")) + "                    ", FontFactory.getFont("arial", 10, Font.UNDERLINE));
		parrafito.add(parrnomb11);
		Chunk parrnomb12 = new Chunk(" (*), el (la) cual se encuentra totalmente cancelado(a).", FontFactory.getFont("arial", 12));
		parrafito.add(parrnomb12);
		// The paragraph is added only after all twelve chunks are appended, so the whole sentence
		// wraps as one justified block.
		parrafito.setAlignment(Element.ALIGN_JUSTIFIED);
		documento.add(parrafito);
		documento.add(new Paragraph(" "));
				
		Paragraph para1 = new Paragraph("La presente certificación se expide en la ciudad de ", FontFactory.getFont("arial", 12));
		Chunk parrnomb14 = new Chunk("                " + ((String) inf.get("ciud")) + "                  ", FontFactory.getFont("arial", 10, Font.UNDERLINE));
		para1.add(parrnomb14);	
		Chunk parrnomb15 = new Chunk(" a los ", FontFactory.getFont("arial", 12));
		para1.add(parrnomb15);
		Chunk parrnomb16 = new Chunk("               " + ((String) inf.get("dia")) + "               ", FontFactory.getFont("arial",10, Font.UNDERLINE));
		para1.add(parrnomb16);
		Chunk parrnomb17 = new Chunk(" días del mes de ", FontFactory.getFont("arial", 12));
		para1.add(parrnomb17);
		// CampoMes is printed exactly as stored, so the caller supplies the month already in its
		// final text form; dia and anio are likewise printed verbatim.
		Chunk parrnomb18 = new Chunk("               " + ((String) inf.get("CampoMes")) + "               ", FontFactory.getFont("arial", 10, Font.UNDERLINE));
		para1.add(parrnomb18);
		Chunk parrnomb19 = new Chunk(" del año ", FontFactory.getFont("arial", 12));
		para1.add(parrnomb19);
		Chunk parrnomb20 = new Chunk("            " + ((String) inf.get("anio")) + "            ", FontFactory.getFont("arial", 10, Font.UNDERLINE));
		para1.add(parrnomb20);
		Chunk parrnomb21 = new Chunk("a solicitud del interesado, a través de BBVA.Net", FontFactory.getFont("arial", 12));
		para1.add(parrnomb21);
		
		para1.setAlignment(Element.ALIGN_JUSTIFIED);
		documento.add(para1);
		documento.add(new Paragraph(" "));
		documento.add(new Paragraph(" "));
		documento.add(new Paragraph(" "));
		documento.add(new Paragraph("Cordialmente,"));
		documento.add(new Paragraph(" "));
		documento.add(new Paragraph(" "));
		documento.add(new Paragraph(" "));
				
		// The signature image is scaled to fit within 150 by 100 points and placed left-aligned
		// directly above the signer lines.
		Image imagenF = Image.getInstance(path + "//BBVA7a.jpg");
		imagenF.scaleToFit(150, 100);
		imagenF.setAlignment(Image.ALIGN_LEFT);
		documento.add(imagenF);

		Paragraph firma1 = new Paragraph("Carlos Mendoza Torres",FontFactory.getFont("arial", 12));
		documento.add(firma1);
		Paragraph firma2 = new Paragraph("Responsable Transformación Comercial y Servicio al Cliente", FontFactory.getFont("arial", 12));
		documento.add(firma2);
		Paragraph firma3 = new Paragraph("BBVA COLOMBIA", FontFactory.getFont("arial", 13));
		documento.add(firma3);	
		
		documento.add(new Paragraph(" "));
		documento.add(new Paragraph(" "));
			
		// Closing the document writes the remaining PDF structure to the output stream. Any
		// exception raised earlier ends the method and is passed back to the caller as a
		// RuntimeException.
		documento.close();

		}catch (Exception e) {
			// The original exception, checked or not, stays available as the cause of the wrapper.
			throw new RuntimeException(e);
			}
	}
	
	/**
	 * Funcion utilizada para adicionar los datos del certificado
	 */
	public void addInf (String llave, Object dato){
		// No checks or formatting are applied: the value is stored as given, a repeated key
		// overwrites the earlier value, and a null key or value makes the Hashtable throw
		// NullPointerException.
		inf.put(llave, dato);
	}
	
	/**
	 * Funcion utilizada para llenar los datos en los campos del archivo
	 * pdf del certificado
	 * @param form campos de datos del archivo de los certificados
	 * @throws IOException
	 * @throws DocumentException
	 */
	private void llenaCampos(AcroFields form) throws IOException,DocumentException{
		// Iteration runs over the template's field names, so inf entries with no matching field
		// are ignored and fields with no entry keep their template value.
		HashMap fields = form.getFields();
		Iterator i = fields.keySet().iterator();
		String key, val;
		while (i.hasNext()){
			key = (String) i.next();
			// A stored value that is not a String makes this cast throw ClassCastException.
			val = (String) inf.get(key);
			if(val != null){
				form.setField(key, val);
			}
		}
	}
	
	/**
	 * Funcion utilizada para obtener el lector del archivo pdf del certificado
	 * @return PdfReader lector del archivo
	 * @throws IOException
	 */
	private PdfReader getReader() throws IOException{
		// If the settings lookup fails the error is only printed and path stays empty, so the file
		// resolves as "/certificado_" plus formato plus ".pdf", for example
		// "/certificado_F004.pdf".
		String path = "";
		try {
			path = com.ibm.dse.base.Settings.getSgmlPath();
		}
		catch (com.ibm.dse.base.DSEObjectNotFoundException e) {
			e.printStackTrace();
		}
		
		path = path + "/certificado_" + this.formato + ".pdf";
		return new PdfReader(path);
	}
	
	public void setAno(String ano){
		this.ano = ano;
	}
	
	public void setBimestre(String bimestre){
		this.bimestre = bimestre;
	}
	
	/**
	 * Funcion utilizada para obtener el nombre del certificado que va a ser generado
	 * @return nombre del certificado
	 */
	public String getFileName(){
		// For example, ano "2021" and bimestre "3" give a name ending in "_2021_3.pdf"; a null or
		// empty bimestre drops the suffix, giving "_2021.pdf", and a null ano is printed as
		// "null".
		String nombre = "certificado_BBVA_" + this.ano;
		if(this.bimestre != null && !this.bimestre.equals("")){
			nombre += "_" + this.bimestre;
		}
		return nombre + ".pdf";
	}
}
