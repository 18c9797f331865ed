package com.meltenix.bc.col.web.mc;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Operation that stores the selected card and today's date in the context before the key is
 * changed.
 */
public class OPConsultarMc extends OpGestion {
	/**
	 * Constructor for OPConsultarMc.
	 */
	public OPConsultarMc() {
		super();
	}


		/**
	 * Constructor for OPConsultarMc.
	 * @param anOperationName String
	 * @exception IOException
	 */
	public OPConsultarMc(String anOperationName)
		throws IOException {
		super(anOperationName);
	}

	/**
	 * Constructor for OPConsultarMc.
	 * @param anOperationName String
	 * @param aParentContext Context
	 * @exception IOException
	 * @exception DSEInvalidRequestException
	 */
	public OPConsultarMc(String anOperationName, Context aParentContext)
		throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Constructor for OPConsultarMc.
	 * @param anOperationName String
	 * @param aParentContext String
	 * @exception IOException
	 * @exception DSEObjectNotFoundException
	 * @exception DSEInvalidRequestException
	 */
	public OPConsultarMc(String anOperationName, String aParentContext)
			throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}
	/**
	 * Change status of the operation to AYUDA state.
	 * @throws BbvaException
	 */
	public void ayudaClaveOper() throws BbvaException
	{
			setEstado("AYUDA");
	}
	
	/**
	 * Change status of the operation to 1 state.
	 * @throws BbvaException
	 */
	public void volverConfClave() throws BbvaException
	{
			setEstado("1");
	}

	/**
	 * Guarda la tarjeta seleccionada y la fecha actual de la operacion
	 * @throws Exception
	 */
	public void consultarMc()throws Exception {
		
		// Only numerotarje is used later, and it stays empty; the other locals are set here or not
		// used at all.
		String tipotj = "";
		String numerotj = "";
		String  numerotarje = "";
		String dia = "";
		String anyo = "";
		String mes = "";
		String passwordEco = "";


		try {
			// Obtenemos el valor del select
			String numtarjeta = (String)getValueAt("Tarjetas");
			
				// Obtenemos fecha actual
						GregorianCalendar gc = new GregorianCalendar();
						// Day and month are not zero-padded: for example, 5 March 2024 is written
						// as "5/3/2024".
						dia = String.valueOf(gc.get(Calendar.DAY_OF_MONTH));
						// Calendar.MONTH counts from 0, so 1 is added to get the calendar month.
						mes = String.valueOf(gc.get(Calendar.MONTH) + 1);					
						anyo = String.valueOf(gc.get(Calendar.YEAR));                               
	
						setValueAt("ClaveTarjeBTarje", numerotarje);
						setValueAt("Tarjetaspr", numtarjeta);
						setValueAt("FechaOpe", new StringBuffer(String.valueOf(dia)).append("/").append(mes).append("/").append(anyo).toString());			
						setEstado("1");

		}
		catch (Exception e) {
			// The exception is wrapped first with code 1, then the wrapped form is passed again
			// with code 4, and the wrapped form is what gets thrown.
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");					
			throw Barq;
		}
	}
	
		/**
	 * Sin implementacion.
	 * @throws Exception
	 */
	public void reConfClave()throws Exception {
		
		
	}	
	
}
