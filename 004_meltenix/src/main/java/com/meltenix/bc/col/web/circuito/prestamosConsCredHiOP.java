/*
 * Backs a loan-query circuit with two steps that each run a host operation (OM) and copy its
 * output into this operation's context. consultarCreditos fills the PRESTAMOS table with the loans
 * the query returns and sets state 0. traerDatos then takes the loan held in sprestamo, fetches
 * its detail and stores status, stage, start date, advisor and latest note, setting state 1. Both
 * steps share the inherited om field, and any failure is wrapped by ManejarExcepcion and rethrown.
 */
package com.meltenix.bc.col.web.circuito;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;

public class prestamosConsCredHiOP extends OpGestion {
	
	private static final long serialVersionUID = 1L;

	public prestamosConsCredHiOP() {
		super();

	}

	public prestamosConsCredHiOP(String anOperationName) throws IOException {
		super(anOperationName);

	}

	public prestamosConsCredHiOP(String anOperationName,
			Context aParentContext) throws IOException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);

	}

	public prestamosConsCredHiOP(String anOperationName, String aParentContext)
			throws IOException, DSEObjectNotFoundException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);

	}
	/**
	 * Expects sprestamo to already hold the chosen loan. State 1 is set only after the OM runs, so
	 * a failing OM call jumps to the catch before the state changes.
	 */
	public void traerDatos() throws Exception{
		try {
			om = creaOM("prestamo_cons_cred_hi_det_om");
	    	
	    	//Tomar el valor del asunto de la PS
	    	String prPrestamo = (String) getValueAt("sprestamo");	    			    	
			om.setValueAt("Entrada.BASUNPRO", prPrestamo );
			ejecutarOM(om);

	    	setEstado("1");
	    	
	    	setValueAt("ESTADO",  om.getValueAt("Salida.ESTADO"));
	    	setValueAt("ETAPA",  om.getValueAt("Salida.ETAPA"));
	    	
	    	// Reformats FECINI from year-month-day to day/month/year. If the text is null or does
	    	// not parse, the raw OM value is stored instead.
	    	try {
	    	SimpleDateFormat formatoPrimario = new SimpleDateFormat("yyyy-MM-dd");
	    	String textoFecha = (String) om.getValueAt("Salida.FECINI");
	    	Date fecha = null;
	    	fecha = formatoPrimario.parse(textoFecha);
	    	SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
	    	textoFecha = formato.format(fecha);
	    	setValueAt("FECINI",  textoFecha);
	    	}catch(Exception e){
	    		setValueAt("FECINI",  om.getValueAt("Salida.FECINI"));
	    	}
	    	
	    	setValueAt("ASESOR",  om.getValueAt("Salida.ASESOR"));
	    	// Drops the last character of the trimmed note. A null or blank note makes trim or
	    	// substring throw, and the catch then stores the value as received.
	    	try {
	    		String novedad = (String)(om.getValueAt("Salida.NOVEDAD"));
			    novedad = novedad.trim();
			    setValueAt("NOVEDAD",  novedad.substring(0, novedad.length()-1));
		    	}catch(Exception e){
		    		setValueAt("NOVEDAD",  om.getValueAt("Salida.NOVEDAD"));
	    	}   
	    
			
		   } catch (Exception e) {
			   // The call with code 1 returns a BbvaARQException built from the cause. That
			   // wrapper is passed again with code 4 and then rethrown to the caller.
			   BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e,"", this, "", "");
				ManejarExcepcion(4, "", "", "", Barq,"", this, "", "");
				throw Barq;

		} 
	}
	
	public void consultarCreditos() throws Exception { 
		try {
			
			om = creaOM("prestamo_cons_cred_hi_om");
			
			ejecutarOM(om);
			
			IndexedCollection icSalidaOM = (IndexedCollection) om.getElementAt("Salida.PRESTAMOS");
			IndexedCollection icAsuntosPag = (IndexedCollection) getElementAt("PRESTAMOS");
			
			//limpiar la tabla
			icAsuntosPag.removeAll();
			// Every row of the OM output is examined, but only qualifying ones are added to the
			// emptied table.
			Enumeration enSalida = icSalidaOM.getEnumeration();
				while (enSalida.hasMoreElements()) {
				KeyedCollection kcSalida = (KeyedCollection) enSalida.nextElement();
				
				String varpres = (String) kcSalida.getValueAt("PRESTAMO");
				
				// Keeps only rows whose trimmed PRESTAMO has at least 20 characters. A value
				// trimming to 19 characters is skipped; one of 20 or more is copied untrimmed.
				if (varpres != null && varpres.trim().length() >= 20)
				{
					// Each new row is built from the output collection's element sub-tag, so it
					// has the same row structure, but only PRESTAMO is filled.
					KeyedCollection kcTemp = (KeyedCollection) 
							DataElement.getExternalizer().convertTagToObject(icSalidaOM.getElementSubTag());
					kcTemp.setValueAt("PRESTAMO",kcSalida.getValueAt("PRESTAMO"));
				icAsuntosPag.addElement(kcTemp);
				}
		
			}
				
		setEstado("0");
		
			
		} catch (Exception e) {
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e,"", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq,"", this, "", "");
			throw Barq;
		}
		
		 
	}
	
}
