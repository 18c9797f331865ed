/*
 * Fills a PDF form template with collected values and streams the flattened result to a servlet
 * output. Callers store field values with addInf, then call getCertificacion, which opens the
 * template chosen by formato, copies each value whose key matches a form field name, and writes
 * the document to the stream. getFileName builds a download name from periodo, which is set
 * separately through setPeriodo.
 */
package com.meltenix.bc.col.web.comprobantes;

import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Settings;
import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.AcroFields;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import javax.servlet.ServletOutputStream;

public class ComprobantesPensiones {
	
	private static final long serialVersionUID = 1L;
	private String formato;
    private String periodo;
	/**
	 * Maps form field names to trimmed values; keys that match no field in the template are
	 * ignored when the form is filled.
	 */
	private Hashtable inf;
	
	public ComprobantesPensiones(String formato) {
		this.formato = formato;	
		inf = new Hashtable();
	}
	
	public void getCertificacion(ServletOutputStream out){
	
		PdfStamper stamper =null;
		PdfReader reader =null;	
    	try {
      		reader = getReader();
      		stamper = new PdfStamper(reader, out);
	      	llenaCampos(stamper.getAcroFields());
    	  	// Flattening turns the filled fields into static page content, so the delivered PDF no
    	  	// longer has editable fields.
    	  	stamper.setFormFlattening (true);
	
    	} catch (DocumentException e) {
      		e.printStackTrace();

    	} catch (IOException e) {
      		e.printStackTrace();

    	} finally {
    		if(stamper!=null) {
      			try {
        			// Closing the stamper is what writes the finished PDF to out, so it must run
        			// before out is closed.
        			stamper.close();
		        } catch (DocumentException e) {
        			e.printStackTrace();
      			} catch (IOException e) {
        			e.printStackTrace();
      			}
    		}
		    try {
      			// The stream is closed even when filling fails, so the caller cannot write
      			// anything else to it afterwards.
      			out.close();
		    } catch (IOException e) {
      			e.printStackTrace();
    		}
    		if(reader!=null) {
      			reader.close();
    		}
  		}
	}
	
	public void addInf(String llave,String dato) {	
	
        if(!dato.equals("")) {
            // Any non-empty value switches the template to "pensiones", overriding the
            // constructor's formato, so getReader then opens comprobantes_pensiones.pdf.
            this.formato = "pensiones";
        }
		if (dato != null) {
			dato = dato.trim();
		}
        inf.put(llave,dato);
	}
	
	private void llenaCampos(AcroFields form) throws IOException,DocumentException {

		HashMap fields = form.getFields();
		String key = "";
		String val = "";
		for(Iterator i = fields.keySet().iterator();i.hasNext();){
			key = (String)i.next();
			val = (String)inf.get(key);
			// A field with no stored value keeps whatever the template already holds.
			if (val != null) {
				form.setField(key, val);
			}
		}
	}

	private PdfReader getReader()  throws IOException {
		String path = "";
		try {
			path = Settings.getComprobantePath();
		} catch (DSEObjectNotFoundException e1) {
			e1.printStackTrace();
		}
        
		// For example, a base path "/x" and formato "pensiones" give
		// "/x/comprobantes_pensiones.pdf". If the settings lookup failed, path is still "", giving
		// "/comprobantes_pensiones.pdf".
		path = new StringBuffer(String.valueOf(path)).append("/").append("comprobantes").append("_").append(formato).append(".pdf").toString();
		return new PdfReader(path);
	}
    
    public void setPeriodo(String pPeriodo) {
        this.periodo = pPeriodo;
    }
    
    public String getFileName() {
        // For example, periodo "P1" gives "comprobante_P1.pdf". If setPeriodo was never called,
        // StringBuffer appends "null".
        String nombre = new StringBuffer("comprobante").append("_").append(periodo).toString();
        nombre = new StringBuffer(nombre).append(".pdf").toString();
        return nombre;
    }
}
