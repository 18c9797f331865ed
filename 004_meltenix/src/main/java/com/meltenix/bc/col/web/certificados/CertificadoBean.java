package com.meltenix.bc.col.web.certificados;

import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.AcroFields;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import javax.servlet.ServletOutputStream;

public class CertificadoBean {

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
	public CertificadoBean(String formato){
		super();
		this.formato = formato;
		this.inf = new Hashtable();
	}
	
	/**
	 * Funcion utilizada para generar los certificados
	 */
	public void getCertificacion(ServletOutputStream out){
		PdfStamper stamp = null;
		PdfReader reader = null;
		
		try {
			reader = getReader();
			stamp = new PdfStamper(reader, out);
			llenaCampos(stamp.getAcroFields());
			// Flattening turns the filled fields into fixed page content in the output.
			stamp.setFormFlattening(true);
		}
		catch (DocumentException e) {
			e.printStackTrace();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		finally{
			if(stamp != null){
				try {
					stamp.close();
				}
				catch (DocumentException e) {
					e.printStackTrace();
				}
				catch (IOException e) {
					e.printStackTrace();
				}
			}
			// The output stream is closed here even when generation failed, so the caller cannot
			// write to it afterwards.
			try {
				out.close();
			}
			catch (IOException e) {
				e.printStackTrace();	
			}
			if(reader != null){
				reader.close();
			}
		}
	}
	
	/**
	 * Funcion utilizada para adicionar los datos del certificado
	 */
	public void addInf(String llave, String dato){
		// Format switch for the HIPO certificate. A non-empty COLUMN-16 switches the template to
		// HIP9 and a non-empty COLUMN-14 switches it to HIPA. Once switched, the format no longer
		// equals HIPO, so only the first such key added takes effect. addInf must run before
		// getCertificacion, because getReader builds the template name from formato.
		if (formato.equals("HIPO")) {
			if (llave.equals("COLUMN-16") && (!dato.equals(""))) {
				formato = "HIP9";
			}
			if (llave.equals("COLUMN-14") && (!dato.equals(""))) {
				formato = "HIPA";
			}
		}
		if ((formato.equals("F004")) && ((llave.equals("COLUMN-17")) || (llave.equals("COLUMN-116")))
			&& (!dato.equals(""))){
			// Percent columns get two decimals and a trailing "%", so "12.5" becomes "12.50%". The
			// decimal separator follows the default locale. A non-numeric value throws
			// NumberFormatException.
			java.text.DecimalFormat decimal = new java.text.DecimalFormat("##########.00");
			double db = new Double(dato).doubleValue();
			dato = decimal.format(db);
			dato = dato + "%";
		}
		if ((formato.equals("F004_2011")) && ((llave.equals("COLUMN-14")) || (llave.equals("COLUMN-19")))
			&& (!dato.equals(""))){
			java.text.DecimalFormat decimal = new java.text.DecimalFormat("##########.00");
			double db = new Double(dato).doubleValue();
			dato = decimal.format(db);
			dato = dato + "%";
		}
		
		if((formato.equals("F009")) &&
		((llave.indexOf("FEPRE") != -1) && (!dato.equals("")) && (!dato.equals("        ")))) {
			// FEPRE values are split as 4-2-rest, so "12345678" becomes "1234-56-78". A non-blank
			// value shorter than 6 characters throws StringIndexOutOfBoundsException. Empty values
			// and eight-space values are left unchanged.
			dato = dato.substring(0, 4) + "-" + dato.substring(4, 6) + "-" + dato.substring(6);
		}
		// Trimming runs after the format-specific rewrites, so padding is removed from the final
		// stored text.
		if (dato != null) {
			dato = dato.trim();
		}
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
		// Only template fields with a matching key in inf are filled. Fields without a value keep
		// whatever the template holds.
		HashMap fields = form.getFields();
		Iterator i = fields.keySet().iterator();
		String key, val;
		while (i.hasNext()){
			key = (String) i.next();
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
		String path = "";
		try {
			path = com.ibm.dse.base.Settings.getSgmlPath();
		}
		catch (com.ibm.dse.base.DSEObjectNotFoundException e) {
			e.printStackTrace();
		}
		// The template is <sgml path>/certificado_<formato>.pdf, e.g. F004 gives
		// certificado_F004.pdf.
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
		// Example: ano "X" with bimestre "3" gives certificado_BBVA_X_3.pdf. An empty or null
		// bimestre omits the suffix.
		String nombre = "certificado_BBVA_" + this.ano;
		if(this.bimestre != null && !this.bimestre.equals("")){
			nombre += "_" + this.bimestre;
		}
		return nombre + ".pdf";
	}
}
