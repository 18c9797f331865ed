/*
 * Takes the account picked for a cheque operation, checks it against the client's session
 * accounts, and stores it for the following steps. consultarChq splits CuentaOrdenante into type
 * and account key, formats the key for display, and validates it with ValidarAsuntosForm1. On
 * success it stores the key, the type, the formatted account and today's date, then sets state
 * "1". If the account is not the client's, it sets "TRANSGRESION" and throws APP1700101. Every
 * exception, including that one, is wrapped through ManejarExcepcion modes 1 and 4 and rethrown.
 */
package com.meltenix.bc.col.web.qeac;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.meltenix.ii.sf.utilidades.ValidarAsuntosForm1;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.IndexedCollection;

import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

public class OPDatosChq extends OpGestion {

	public OPDatosChq() {
		super();
	}

	public OPDatosChq(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public OPDatosChq(String anOperationName, Context aParentContext)
			throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OPDatosChq(String anOperationName, String aParentContext)
			throws IOException, DSEObjectNotFoundException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public void consultarChq() throws Exception {
		String tipo = "";
		String asunto = "";
		String cuenta = "";
		String dia = "";
		String anyo = "";
		String mes = "";

		try{
			// CuentaOrdenante llega como "tipo$asunto"
			StringTokenizer numcuenta = new StringTokenizer((String)getValueAt("CuentaOrdenante"));
			// Passing "$" makes it the delimiter for this and later tokens. A value with no "$"
			// leaves only one token, so the second call throws NoSuchElementException, which the
			// catch wraps.
			tipo=numcuenta.nextToken("$");
			asunto=numcuenta.nextToken("$");
			// Splits the key as 4-4-2-rest. For example, "00130100000123456789" becomes
			// "0013-0100-00-0123456789". A key shorter than 10 characters throws
			// StringIndexOutOfBoundsException.
			cuenta=""+asunto.substring(0,4)+"-"+asunto.substring(4,8)+"-"+asunto.substring(8,10)+"-"+asunto.substring(10);

			ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();

			if(validar.verificar(asunto,(IndexedCollection)getElementAt("s_salida_cuentas.s_lista_cuentas"))){
					GregorianCalendar gc=new GregorianCalendar();
					dia=String.valueOf(gc.get(Calendar.DAY_OF_MONTH));
					// Calendar.MONTH counts from zero, hence the +1.
					mes=String.valueOf(gc.get(Calendar.MONTH)+1);
					anyo=String.valueOf(gc.get(Calendar.YEAR));

				setValueAt("ClaveCtaPTarje",asunto);
				setValueAt("TipoCtaPTarje",tipo);
				setValueAt("CtaPTarje",cuenta);
				// Day and month are not zero-padded, so day 5 of month 3 gives "5/3/" followed by
				// the year. OPRealizarChq later overwrites FechaOper with the host date.
				setValueAt("FechaOper",new StringBuffer(String.valueOf(dia)).append("/").append(mes).append("/").append(anyo).toString());
				setEstado("1");
			}
			else{
				// The state is set before the throw. The exception still passes through the catch
				// below, so it is wrapped by modes 1 and 4 like any other failure.
				setEstado("TRANSGRESION");
				BbvaARQException Barq = construirARQE("APP1700101","");
				throw Barq;
			}
		}
		catch(Exception e){
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}	

		
	}
	
}
