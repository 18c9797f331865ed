/*
 * Renders a letter-size PDF that summarises one leasing contract and writes it straight to a
 * servlet output stream. The caller fills info, either through PdfLeasing, which starts it empty,
 * or through addInf, which replaces it. The caller sets the date used in the download name and
 * then calls DatosLeasing. DatosLeasing builds a header with a logo and title, three single-column
 * tables whose cell text is joined from info keys, and a block of fixed notes. It adds them in
 * that order and closes the document.
 */
package com.meltenix.bc.col.web.contratosLeasing;

import com.ibm.dse.base.Settings;
import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.util.Hashtable;

import javax.servlet.ServletOutputStream;

public class PDF_Datos_Leasing {

	/**
	 * Date text that getFileName appends to the download name.
	 */
	private String fecha;
	
	private String formato;
	
	/**
	 * Values shown in the PDF, looked up by keys such as saldo_total or fec_vcto and turned into
	 * text by string concatenation.
	 */
	private Hashtable info;
	
	public void PdfLeasing(String formato){
		this.formato = formato;
		this.info = new Hashtable();
	}
	
	
	
	/**
	 * Errors from loading the logo or writing the PDF are printed and swallowed, so the caller is
	 * never told that the output failed.
	 */
	public void DatosLeasing(ServletOutputStream SoS){
		//Se crean las variables necesarias para la generacion del PDF
		PdfStamper PStamper = null;
		PdfReader Preader = null;
		
		try {
			PdfWriter PWriter = null;

			//Se crea el documento PDF 
			int i=0;			
			Rectangle tamano = new Rectangle(PageSize.LETTER);		
			Document doc = new Document(tamano);

			Paragraph preface = new Paragraph();
			//Se crea la cabecera
			String path = Settings.getSgmlPath();
			// The logo is read from the directory given by Settings.getSgmlPath. A missing image
			// throws before the writer is attached, so nothing is written to the stream.
			Image logo = Image.getInstance(path+"//bbvanetlogin.gif");
			// Scaled to fit inside a 100 by 100 point box.
			logo.scaleToFit(100f, 100f); 

			preface.add(new Paragraph("LEASING",new Font(Font.NORMAL, 14f ,Font.BOLD,Color.black)));
			preface.setAlignment(Element.ALIGN_CENTER); 
			
			Paragraph preface1 = new Paragraph();
			preface1.add(new Paragraph("TITULAR: "+info.get("usuario")));
			PdfPTable tabla = new PdfPTable(1);
			tabla.setWidthPercentage(100f);
			// Each table has one full-width column, so a whole block of data is a single cell
			// whose lines are separated by newlines.
			tabla.addCell("DETALLE DEL CONTRATO\nNúmero del Contrato: "+info.get("nroCuenta")+"\n"+				
					"Descripción: "+info.get("nom_subproducto")+"\n"+
					"Oficina: "+info.get("oficina")+"\n"+"\n"+					
					"Total Adeudado: $"+info.get("saldo_total")+"\n"+
					"Saldo a Favor: $"+info.get("saldo_favor")+"\n"+
					"Total vencido: $"+info.get("saldo_vencido")+"\n"+
					"Valor desembolsado: $"+info.get("vlr_dessembolso")+"\n"+"\n"+
					"Fecha de pago: "+info.get("fec_pago")+"\n"+
					"Cánones pagados: "+info.get("camones_pagos")+"\n"+
					"Cánones vencidos: "+info.get("camones_vencidos")+"\n"+
					"Cánones pendientes: "+info.get("camones_pdtes"));
			preface1.add(new Paragraph(""));
			
			Paragraph preface2 = new Paragraph();
			preface2.add(new Paragraph(""));
			PdfPTable tabla2 = new PdfPTable(1);
			tabla2.setWidthPercentage(100f);
			// Periodicidad joins the code and the name with no separator between them.
			tabla2.addCell("CONSULTA DATOS BÁSICOS DEL CONTRATO\n"+
					"Código del Cáculo: "+info.get("des_calculo")+"\n"+
					"Código de tasa: "+info.get("des_tasa")+"\n"+
					"Tipo de activo: "+info.get("des_tipo_activo")+"\n"+
					"Fecha de activación: "+info.get("fec_activacion")+"\n"+
					"Fecha de primer anticipo: "+info.get("fec_primer_antic")+"\n"+
					"Vencimiento final: "+info.get("fec_vcto")+"\n"+"\n"+
					"Plazo: "+info.get("plazo")+"\n"+
					"Periodicidad: "+info.get("cod_periodicidad")+info.get("nom_periodicidad")+"\n"+
					"Modalidad de Pago: "+info.get("nom_modalidad")+"\n"+
					"Gracia: "+info.get("gracia")+"\n"+
					"Opción de compra: "+info.get("opcion_compra")+"\n"+
					"Canon extraordinario: "+info.get("cuota_inicial")+"\n"+
					"Tasa pactada: "+info.get("vlr_tasa_pactada"));
			
			Paragraph preface3 = new Paragraph();
			preface3.add(new Paragraph(""));
			PdfPTable tabla3 = new PdfPTable(1);
			tabla3.setWidthPercentage(100f);
			tabla3.addCell("SALDO ADEUDADO A LA FECHA\n"+
					"Capital: $"+info.get("capital")+"\n"+
					"Intereses de mora: $"+info.get("int_mora")+"\n"+
					"Intereses corrientes: "+info.get("int_corriente")+"\n"+
					"IVA: "+info.get("iva_deuda")+"\n"+
					"Otros: $"+info.get("otros")+"\n"+
					"Deuda a la fecha: $"+info.get("deuda_a_lafecha"));
			
			Paragraph preface4 = new Paragraph();
			preface4.add(new Paragraph("NOTA:"));
			preface4.add(new Paragraph("• Si tiene alguna inquietud sobre los datos, por favor comunicarse con la línea de contacto empresarial 5550123 ó 018000555000."));
			preface4.add(new Paragraph("• El valor a la fecha que está visualizando corresponde a la fecha en la que está haciendo la consulta."));
			preface4.add(new Paragraph("• Si desea realizar el pago total de la obligación por favor comunicarse  a la línea en Bogotá 5 550123, Nacional 01 8000 555 000."));
			preface4.add(new Paragraph("• Estimado cliente le informamos que dentro del rubro otros se encuentran gastos asociados tales como: Seguros, Impuestos, Comparendos, Intereses sobre Anticipos, Matriculas, para mayor información comuníquese con la linea de contacto empresarial 5550123 o en el resto del país 01 8000555000."));
			
			//Se asocia el documento al flujo de salida
			PWriter = PdfWriter.getInstance(doc, SoS);
			
			
			// Margins are given as left, right, top and bottom in points. They are set before open
			// so that they apply to the first page.
			doc.setMargins(50, 40, 10, 40);
			doc.open();
			
			//Se escriben los datos en el documento
			doc.add(logo);
			doc.add(preface);
			doc.add(preface1);
			doc.add(tabla);
			doc.add(preface2);
			doc.add(tabla2);
			doc.add(preface3);
			doc.add(tabla3);
			doc.add(preface4);

			// Closing the document finishes the PDF and writes it out through the writer attached
			// to SoS.
			doc.close();

		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	/**
	 * Replaces the whole table, including any created by PdfLeasing. The caller's Hashtable is
	 * kept by reference, not copied.
	 */
	public void addInf(Hashtable HInfo){
		this.info = HInfo;
	}
	
	
	public void setFecha(String fecha){
		this.fecha = fecha;
	}
		
	
	/**
	 * A fecha of abc gives DetalleContratroLeasing_abc.pdf. If setFecha was never called, the name
	 * contains the text null.
	 */
	public String getFileName(){
		String nombre = "DetalleContratroLeasing_"+ this.fecha;
		nombre = nombre + ".pdf";
		return nombre;
	}

}
