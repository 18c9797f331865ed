/*
 * Handles the step after the source account is chosen. ordBenef splits AsuntoPropio and validates
 * the key against the ordering-account list. It stores the currency, today's date and the source
 * account in the context, then calls the asuntos_asociadospais_om host operation. postExecute
 * copies that operation's beneficiary rows into the context list that OPConfirmarTras later
 * validates against. obtenerMoneda looks up the currency for a key in the global-position account
 * list.
 */
package com.meltenix.bc.col.web.tppais;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.meltenix.ii.sf.utilidades.ValidarAsuntosForm1;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

public class OPCtasBeneficiariasPais extends OpGestion {

	public OPCtasBeneficiariasPais() {
		super();
	}

	public OPCtasBeneficiariasPais(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public OPCtasBeneficiariasPais(String anOperationName, Context aParentContext)
			throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OPCtasBeneficiariasPais(String anOperationName, String aParentContext)
			throws IOException, DSEObjectNotFoundException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}
	
	/**
	 * Devuelve la divisa de la cuenta de posicion global cuya clave coincide con el asunto.
	 */
	public String obtenerMoneda(String asunto)throws Exception{
		
		IndexedCollection   icCuentas 	= null;
		KeyedCollection     kcCuenta  	= null;
		Enumeration         enCuentas	= null;
		String				moneda		= "";
		boolean				bEncontrado	= false;
		

		try{
			
			icCuentas = (IndexedCollection) getElementAt("s_salida_posicion_global_cuentas.s_lista_posicion_global_cuentas");
			enCuentas = icCuentas.getEnumeration();
			
			// Linear search that stops at the first row whose s_clave_asunto equals the key. If
			// duplicate keys exist, the earlier row's s_divisa wins.
			while (enCuentas.hasMoreElements() && !bEncontrado){
				kcCuenta = (KeyedCollection)enCuentas.nextElement();
				
				if (((String)kcCuenta.getValueAt("s_clave_asunto")).equals(asunto)){
					moneda = (String)kcCuenta.getValueAt("s_divisa");
					bEncontrado = true;
				}
			}
			
			// Returns "" when no row matches, so the caller stores an empty Divisa rather than
			// failing.
			return moneda;
			
		}catch(Exception e){
			Trace.trace(64, (new StringBuffer("Error en obtenerMoneda() de OPCtasBeneficiariasPais. ")).append(e.toString()).toString());
			if(e instanceof BbvaNGException)
				throw e;

			BbvaARQException Barq = ManejarExcepcion(1,
					"",
					"",
					"",
					e,
					"Error en atrasDatos() de OP Posiscion Globlal.",
					this,
					"",
					"");
			throw Barq;
		}
		

	}

	/**
	 * ordBenef sets state "1" only when validation, the host call and the list rebuild all
	 * succeed. A failed host call returns without a state change.
	 */
	public void ordBenef()throws Exception{

		String	tipo       = "";
		String	asunto     = "";
		String	cuenta     = "";
		String	dia        = "";
		String	anyo       = "";
		String	mes        = "";
		String	moneda     = "";

		try{

			// Same "$" split as OPConfirmarTras: the first token is the type, the second the
			// account key.
			StringTokenizer asuntoPropio = new StringTokenizer((String)getValueAt("AsuntoPropio"));		
			tipo 	= asuntoPropio.nextToken("$");
			asunto 	= asuntoPropio.nextToken("$");
			cuenta 	= (new StringBuffer(String.valueOf(asunto.substring(0, 4)))).append("-")
						 										 .append(asunto.substring(4,8)).append("-")
						 										 .append(asunto.substring(8,10)).append("-")
						 										 .append(asunto.substring(10)).toString();

	       	ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();
	       	
	       	// This is the ordering-account list that OPCtasOrdPais.postExecute fills, so that step
	       	// must run first. The TRANSGRESION exception thrown here is caught by the outer catch
	       	// below.
	       	if (!validar.verificar(asunto, (IndexedCollection)getElementAt("s_salida_cuentas_ordenantes.s_lista_cuentas_ordenantes"))){
	       		setEstado("TRANSGRESION");
		       	BbvaARQException Barq = construirARQE("APP1700101", "");
		       	throw Barq;	       			
	       	} else{

	       		// Calendar.MONTH is zero-based, hence the +1. The parts are not zero-padded, so
	       		// day 5 of month index 2 gives "5/3/" followed by the year.
	       		GregorianCalendar gc = new GregorianCalendar();
	       		dia = String.valueOf(gc.get(Calendar.DAY_OF_MONTH));
	       		mes = String.valueOf(gc.get(Calendar.MONTH) + 1);
	       		anyo = String.valueOf(gc.get(Calendar.YEAR));
	       		// The currency is taken from the global-position list, not from the
	       		// ordering-account list validated above.
	       		moneda = obtenerMoneda(asunto);
	       		setValueAt("Divisa", 	moneda);
	       		setValueAt("FechaOpe", 	(new StringBuffer(String.valueOf(dia))).append("/")
	       																.append(mes).append("/")
	       																.append(anyo).toString());
	       		setValueAt("ClaveCtaOrd", asunto);
	       		setValueAt("CtaOrd", cuenta);
	       		setValueAt("TipoOrd", tipo);
	       		om = creaOM("asuntos_asociadospais_om"); 
	       		// BASUNPRO is the type directly followed by the key, e.g. "T" and "1234567890"
	       		// give "T1234567890", with no "$" between them.
	       		om.setValueAt("Entrada.BASUNPRO", (new StringBuffer(String.valueOf(tipo))).append(asunto).toString());
	       		om.setValueAt("Entrada.BCODAUX1", "FN50");
	       		om.setValueAt("Entrada.BINDAUX1", "F");

	       		// If the host call fails, the exception goes to ManejarExcepcion mode 3 and the
	       		// method returns. postExecute is then skipped, so the beneficiary list keeps
	       		// whatever it held before, and no state is set.
	       		try{
	       			ejecutarOM(om);
	       		} catch (Exception e) {
	       			ManejarExcepcion(3,
	       					"",
	       					"",
	       					"",
	       					e,
	       					"",
	       					this,
	       					"",
	       					"");
	       			
	       			return;
	       		}
	       		
	       		// Runs only after a successful call, because it reads that call's output
	       		// collection.
	       		postExecute();
	       		setEstado("1");
	       	}

		}catch(Exception e){
			
			// Every exception is passed to ManejarExcepcion mode 1, the result is passed again to
			// mode 4, and then it is thrown.
			BbvaARQException Barq = ManejarExcepcion(1,
					"",
					"",
					"",
					e,
					"",
					this,
					"",
					"");
			
			ManejarExcepcion(4,
					"",
					"",
					"",
					Barq,
					"",
					this,
					"",
					"");
			throw Barq;
		}
		
	}

	/**
	 * Replaces the context's beneficiary list with the rows returned by asuntos_asociadospais_om.
	 * Each output field maps to the matching s_ field of a new element.
	 */
	public void postExecute()throws Exception{
		
		String		om    = "";
		
		try{

			IndexedCollection   icCtasBenefContexto = (IndexedCollection)getElementAt("s_salida_cuentas_beneficiarias.s_lista_cuentas_beneficiarias");			
			// Clearing first means a repeated call replaces the list rather than appending
			// duplicate rows.
			icCtasBenefContexto.removeAll();
																		
			IndexedCollection   icCtasBenefOM 		= (IndexedCollection)getElementAt("asuntos_asociadospais_om-data.SalidaCtasBeneficiarias.ListaCtasBeneficiarias");
			Enumeration         enCtasBenefOM 		= icCtasBenefOM.getEnumeration();			
			
			while (enCtasBenefOM.hasMoreElements()){
				KeyedCollection kcCtasBenefOM = (KeyedCollection)enCtasBenefOM.nextElement();
				// Each element is built from the list's element sub-tag, so it has the same
				// structure as the list's other elements.
				KeyedCollection kcCtasBenefContexto = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icCtasBenefContexto.getElementSubTag());
				
				kcCtasBenefContexto.setValueAt("s_banco", kcCtasBenefOM.getValueAt("Banco"));
				kcCtasBenefContexto.setValueAt("s_oficina", kcCtasBenefOM.getValueAt("Oficina"));
				kcCtasBenefContexto.setValueAt("s_dcontrol", kcCtasBenefOM.getValueAt("DControl"));
				kcCtasBenefContexto.setValueAt("s_num_cuenta", kcCtasBenefOM.getValueAt("NumCuenta"));
				kcCtasBenefContexto.setValueAt("s_cod_form", kcCtasBenefOM.getValueAt("CodForm"));
				kcCtasBenefContexto.setValueAt("s_iasunto", kcCtasBenefOM.getValueAt("IAsunto"));
				// IAsunto fills both s_iasunto and s_clave_asunto.
				kcCtasBenefContexto.setValueAt("s_clave_asunto", kcCtasBenefOM.getValueAt("IAsunto"));

				icCtasBenefContexto.addElement(kcCtasBenefContexto);				
			}

		}catch(Exception e){
			Trace.trace(64, "", (new StringBuffer("Error en postExecute() de OPCtasBeneficiariasPais. ")).append(e.toString()).toString());
			if(e instanceof BbvaNGException)
				throw e;

			BbvaARQException Barq = ManejarExcepcion(1,
					"",
					"",
					"",
					e,
					"Error en atrasDatos() de OP Posiscion Globlal.",
					this,
					"",
					"");
			throw Barq;
		}
		
	}	
}
