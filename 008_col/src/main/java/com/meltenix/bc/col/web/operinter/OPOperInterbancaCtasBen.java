/*
 * Loads the beneficiary accounts associated with the chosen own account. ordBenef splits
 * asuntoPropio into type and key, checks the key against the session account list, and fills the
 * payer fields and today's date. It then calls oper_interbanca_ctas_ben_om page by page,
 * collecting every ListaAsuntosAsociados row in a local list. After the last page, the last OM's
 * list is replaced with all collected rows, and the state is set to "1" or "ERROR" depending on
 * whether usable rows exist.
 */
package com.meltenix.bc.col.web.operinter;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.meltenix.ii.sf.utilidades.ValidarAsuntosForm1;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;

import java.util.GregorianCalendar;
import java.util.StringTokenizer;

public class OPOperInterbancaCtasBen extends OpGestion {
	
	public OPOperInterbancaCtasBen() {
		super();
	}
	
	/**
	 * Operacion  constructor
	 */
	public OPOperInterbancaCtasBen(String anOperationName)throws java.io.IOException {
		super(anOperationName);
	}
	
	/**
	 * Operacion  constructor
	 */
	public OPOperInterbancaCtasBen(String anOperationName,Context aParentContext) throws java.io.IOException, DSEInvalidRequestException {
		super(anOperationName,aParentContext);	
	}
	
	/**
	 * Operacion  constructor
	 */
	public OPOperInterbancaCtasBen(String anOperationName,
		String aParentContext)
		throws
			java.io.IOException,
			DSEObjectNotFoundException,
			DSEInvalidRequestException {
				super(anOperationName,aParentContext);
	}

public void ayuda() throws BbvaException {
	setEstado("AYUDA");	
}
public void ordBenef() throws Exception {		
	String tipo, asunto, cuenta;
	String anyo, mes,dia;
	int i = 0;
	try {					
		
		IndexedCollection icSalidaOM;
		IndexedCollection icContextoSesion = (IndexedCollection)new IndexedCollection();
		StringTokenizer stAsuntoPropio;
		tipo = "";asunto = "";cuenta = "";
	
	
		////asunto propio
		stAsuntoPropio = new StringTokenizer((String)getValueAt("asuntoPropio"));
		
		// asuntoPropio has the form "type$key"; a missing "$" part makes nextToken throw, which
		// the outer catch wraps.
		tipo = stAsuntoPropio.nextToken("$");
		asunto =stAsuntoPropio.nextToken("$");
		
		
		// Display format, for example "12345678901234567890" becomes "1234-5678-90-1234567890";
		// keys shorter than 10 characters throw.
		cuenta = new StringBuffer(String.valueOf(asunto.substring(0, 4))).append("-").append(asunto.substring(4, 8)).append("-").append(asunto.substring(8, 10)).append("-").append(asunto.substring(10)).toString();
		
		
		ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();
		// A key missing from the session list sets "TRANSGRESION" and throws BbvaException "0101",
		// which the outer catch then wraps.
		if(!validar.verificar(asunto, (IndexedCollection)getElementAt("s_salida_cuentas.s_lista_cuentas"))){
			/** Cambiar el estado del objeto Operacion para avisar Error*/
			setEstado("TRANSGRESION");
			/** Instanciar la excepcion*/
			throw new BbvaException("0101");
		}
		/**Obtenemos la fecha*/
		GregorianCalendar gc = new GregorianCalendar();
		// The month is 0-based, so it gets +1. The date is not zero-padded, for example
		// "5/3/2024".
		dia = String.valueOf(gc.get(GregorianCalendar.DAY_OF_MONTH));
		mes = String.valueOf(gc.get(GregorianCalendar.MONTH) + 1);		
		anyo = String.valueOf(gc.get(GregorianCalendar.YEAR));
	
		setValueAt("ClaveCtaOrdPr",asunto); 
		setValueAt("CtaOrdPr", cuenta);  
		setValueAt("TipoOrdPr",tipo);  
		setValueAt("FechaOpePr",new StringBuffer(String.valueOf(dia)).append("/").append(mes).append("/").append(anyo).toString());  
	
		// The first request sends "N"; later requests resend the previous BINDPAGI value, which is
		// "S" whenever the loop repeats.
		String pag = "N";
		
	/** Recorre las paginas de asuntos asociados mientras haya mas paginas */
	do
	{
		//llamada a om oper_interbanca_ctas_ben_om

		om = creaOM("oper_interbanca_ctas_ben_om");
	
		/** Pasar datos de objeto Operacion a objeto OM */
		/**Asunto Propio*/
		String propio = tipo+asunto;

		om.setValueAt("Entrada.BASUNPRO",propio);  
		
		/**Funcion FN66*/
		om.setValueAt("Entrada.BCODAUX1","FN66");		
		
		
		om.setValueAt("Entrada.BPAGINAC",pag);
		
		/** Ejecutar el objeto OM */
		try {
			ejecutarOM(om);
		} catch (Exception e) {
			// An OM failure is handled with code 3 and the method returns without setting a state,
			// though the payer fields are already written.
			ManejarExcepcion(3, "", "", "", e, "", this, "", "");
			return;
		}
			
		/**lista asunto asociado*/
		icSalidaOM = (IndexedCollection)om.getElementAt("Salida.ListaAsuntosAsociados");
		
		// After every page, pag is taken from BINDPAGI, so the loop continues while more pages
		// are reported.
		pag = (String)om.getValueAt("Salida.BINDPAGI");
	
	
		// Rows are appended in page order, so pages of 10 and 3 rows give 13 rows in the local
		// list.
		for (i = 0; i < icSalidaOM.size(); i++) {
				
		KeyedCollection kc = (KeyedCollection)icSalidaOM.getElementAt(i);		
		
		/**recoger la informacion*/	
		icContextoSesion.addElement(kc);
		
	}
	
	}while(pag.equals("S"));
		
		// This is the list of the last page's OM; it is emptied and refilled so that it holds the
		// rows of all pages.
		icSalidaOM = (IndexedCollection)om.getElementAt("Salida.ListaAsuntosAsociados");
		icSalidaOM.removeAll();

		/**recoger valores*/	
		for (i = 0; i < icContextoSesion.size(); i++) {
		KeyedCollection kc = (KeyedCollection)icContextoSesion.getElementAt(i);		
		
		/**recoger la informacion*/			
		icSalidaOM.addElement(kc);
					
		}
		
		String descMensaje = "";
		
		// A single row without CODBANCO counts as no associated accounts, the same as zero rows.
		if (icContextoSesion.size()==1) {			
			KeyedCollection kc = (KeyedCollection)icContextoSesion.getElementAt(0);
			String s1 = (String)kc.getValueAt("CODBANCO");
			
			if (s1 == null) {
				descMensaje = "Cuenta no tiene Asuntos Asociados";
				setValueAt("Error",descMensaje);
				setEstado("ERROR");
				return;				
			}else{
				setEstado("1");
				return;
			}
				
		}else if (icContextoSesion.size()==0){
			descMensaje = "Cuenta no tiene Asuntos Asociados";
			setValueAt("Error",descMensaje);
			setEstado("ERROR");
			return;			
		} else {
			setEstado("1");
			return;			
		}

		
	}catch (Exception e) { 
			// Wraps with code 1, passes the result to a code 4 call and rethrows, including for
			// the "0101" validation error.
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");

			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
	}
	
}


public void volverDeAyuda() throws BbvaException {
	// Returning from help puts the operation back in state "1".
	setEstado("1");
	
}


}
