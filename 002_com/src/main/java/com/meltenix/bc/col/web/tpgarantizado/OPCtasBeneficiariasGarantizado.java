/*
 * Handles the choice of an ordering account and loads the beneficiary accounts linked to it.
 * ordBenef first checks the chosen key against the ordering-account list in context. It then
 * stores the formatted account, type, currency and today's date, runs the
 * asuntos_asociadosgarantizado_om operation, and calls postExecute to copy the returned
 * beneficiaries into the context list. obtenerMoneda supports ordBenef by looking the key up in
 * the global position list. ordBenef expects both the ordering-account and the global-position
 * lists to be in context already.
 */
package com.meltenix.bc.col.web.tpgarantizado;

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

public class OPCtasBeneficiariasGarantizado extends OpGestion {
	public OPCtasBeneficiariasGarantizado() {
		super();
		}
	/**
	 * @param aName java.lang.String
	 */
	public OPCtasBeneficiariasGarantizado(String aName) throws IOException {
		super(aName);
		}
	/**
	 * @param aName java.lang.String
	 * @param aParent com.ibm.dse.base.Context
	 */
	public OPCtasBeneficiariasGarantizado(String aName, Context aParent) throws IOException, DSEInvalidRequestException {
		super(aName, aParent);
		}
	/**
	 * @param aName java.lang.String
	 * @param aParent java.lang.String
	 */
	public OPCtasBeneficiariasGarantizado(String aName, String aParent) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
		super(aName, aParent);
		}
	/**
	 * Returns the currency of the given account from the global position list, or "" if not found.
	 */
	public String obtenerMoneda(String asunto) throws  Exception {
		IndexedCollection icCuentas = null;
		KeyedCollection kcCuenta = null;
		Enumeration enCuentas = null;
		String moneda = "";
		
		boolean bEncontrado = false;
		
		try {
		
			icCuentas = (IndexedCollection)this.getElementAt("s_salida_posicion_global_cuentas.s_lista_posicion_global_cuentas");
			enCuentas = icCuentas.getEnumeration();
			
			// A linear scan that stops at the first entry whose s_clave_asunto equals asunto. With
			// no match, or an empty list, the empty string set above is returned. A null
			// s_clave_asunto would throw NullPointerException, which the catch below handles.
			while(enCuentas.hasMoreElements() && !bEncontrado){
			
				kcCuenta = (KeyedCollection)enCuentas.nextElement();
				if(((String)kcCuenta.getValueAt("s_clave_asunto")).equals(asunto)){
					moneda = (String)kcCuenta.getValueAt("s_divisa");
					bEncontrado = true;	
				}
			}
			
			return moneda;	

		} catch (Exception e){
					Trace.trace(64,	"Error en obtenerMoneda() de OPCtasBeneficiariasGarantizado. " + e.toString());
					//Verifica si la excepcion es de transgresion, si es, la declara nueva
					if (e instanceof BbvaNGException)
					throw e;
					// BbvaNGException is rethrown unchanged just above. Any other failure is
					// passed to ManejarExcepcion, and the BbvaARQException it returns is thrown.
					BbvaARQException Barq = this.ManejarExcepcion(1,"","","",e,"Error en atrasDatos() de OP Posiscion Globlal.",this,"","");
					throw Barq;
			}
	}
	/**
	 * Validates the chosen ordering account and loads its associated beneficiary accounts.
	 */
	public void ordBenef() throws  Exception {
		String tipo = "";
		String asunto = "";
		String cuenta = "";
		String dia = "", anyo = "", mes = "";
		String moneda = "";
		try {
		StringTokenizer asuntoPropio = new
		StringTokenizer((String)this.getValueAt("AsuntoPropio"));

			// Obtenemos el tipo, segun se eligio de la lista
			tipo = asuntoPropio.nextToken("$");

			// Aqui obtenemos siempre una cadena de 14 caracteres
			// Pos.1-4 Oficina, Pos. 5-8 Numero de cuenta,
			// Pos. 9-10 DC, Pos. 11-14 Codigo Comercial
			asunto = asuntoPropio.nextToken("$");
			// Splits the key into four dash-separated groups, so 12345678901234 becomes
			// 1234-5678-90-1234. A key shorter than 10 characters throws
			// StringIndexOutOfBoundsException, and a missing second $ token throws
			// NoSuchElementException; both reach the outer catch.
			cuenta = asunto.substring(0,4) +"-"+ asunto.substring(4,8) +"-"+ asunto.substring(8,10) +"-"+ asunto.substring(10);
			
			ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();
					
			// The key must appear in the ordering-account list. Otherwise the state becomes
			// TRANSGRESION, and the exception thrown here also passes through the outer catch
			// below.
			if (!validar.verificar(asunto, (IndexedCollection)getElementAt("s_salida_cuentas_ordenantes.s_lista_cuentas_ordenantes"))) {
				this.setEstado("TRANSGRESION");
				BbvaARQException Barq = construirARQE("APP1700101","");
				throw Barq;
		     }
			
		    GregorianCalendar gc = new GregorianCalendar();
			
			dia = String.valueOf(gc.get(Calendar.DAY_OF_MONTH));
			// Calendar.MONTH is zero-based, hence the +1. No value is zero-padded, so the fifth of
			// March is written as 5/3/ followed by the year.
			mes = String.valueOf(gc.get(Calendar.MONTH)+1);
			anyo = String.valueOf(gc.get(Calendar.YEAR));
			

			// The currency comes from the global position list, not from the ordering-account
			// list. A key absent there stores an empty Divisa.
			moneda = obtenerMoneda(asunto);
			setValueAt("Divisa",moneda);
			
			setValueAt("FechaOpe", dia + "/" + mes + "/" + anyo);
			
			this.setValueAt("ClaveCtaOrd", asunto);
			this.setValueAt("CtaOrd", cuenta);
			this.setValueAt("TipoOrd", tipo) ;

			om = creaOM("asuntos_asociadosgarantizado_om");
			
			// The OM input joins type and key with no separator, unlike the $-delimited
			// AsuntoPropio value.
			om.setValueAt("Entrada.BASUNPRO",tipo+asunto);
			om.setValueAt("Entrada.BCODAUX1","FN50");
			om.setValueAt("Entrada.BINDAUX1","F");
			
			try {
                      		ejecutarOM(om);
	    	} catch (Exception e) {
				// A failed OM call is passed to ManejarExcepcion with code 3, and the method then
				// returns without throwing. postExecute is skipped and the state is not set to 1.
				ManejarExcepcion(3,"","","",e,"",this,"","");
				return;
			}
			
			this.postExecute();

		// State 1 is set only after the beneficiary list has been rebuilt.
		this.setEstado("1");
		} catch (Exception e){
					// Every failure in the outer block, the TRANSGRESION case included, goes to
					// ManejarExcepcion with code 1 and then with code 4 before being thrown.
					// Unlike obtenerMoneda and postExecute, this catch does not pass
					// BbvaNGException through unchanged.
					BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"",this,"","");
					ManejarExcepcion(4,"","","",Barq,"",this,"","");
					throw Barq;
		}
	}
	/**
	 * Copies the beneficiary accounts returned by the OM into the context list.
	 */
	public void postExecute() throws  Exception {
		String om = "";
		try {
			
			IndexedCollection icCtasBenefContexto = (IndexedCollection)getElementAt("s_salida_cuentas_beneficiarias.s_lista_cuentas_beneficiarias");
			// Clearing first keeps beneficiaries from an earlier ordering-account choice out of
			// the list. If the OM list is empty, the context list ends empty.
			icCtasBenefContexto.removeAll();
			
			IndexedCollection icCtasBenefOM = (IndexedCollection)getElementAt("asuntos_asociadosgarantizado_om-data.SalidaCtasBeneficiarias.ListaCtasBeneficiarias");
			Enumeration enCtasBenefOM = icCtasBenefOM.getEnumeration();
			
			while(enCtasBenefOM.hasMoreElements()){
				
				KeyedCollection kcCtasBenefOM = (KeyedCollection)enCtasBenefOM.nextElement();
				// Each entry is a fresh collection built from the context list's element sub-tag,
				// so it takes the structure that list declares rather than the OM's.
				KeyedCollection kcCtasBenefContexto = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icCtasBenefContexto.getElementSubTag());

				kcCtasBenefContexto.setValueAt("s_banco",kcCtasBenefOM.getValueAt("Banco"));
				kcCtasBenefContexto.setValueAt("s_oficina",kcCtasBenefOM.getValueAt("Oficina"));
				kcCtasBenefContexto.setValueAt("s_dcontrol",kcCtasBenefOM.getValueAt("DControl"));
				kcCtasBenefContexto.setValueAt("s_num_cuenta",kcCtasBenefOM.getValueAt("NumCuenta"));
				kcCtasBenefContexto.setValueAt("s_cod_form",kcCtasBenefOM.getValueAt("CodForm"));
				kcCtasBenefContexto.setValueAt("s_iasunto",kcCtasBenefOM.getValueAt("IAsunto"));
				// IAsunto is stored under both s_iasunto and s_clave_asunto.
				kcCtasBenefContexto.setValueAt("s_clave_asunto",kcCtasBenefOM.getValueAt("IAsunto"));
				
				icCtasBenefContexto.addElement(kcCtasBenefContexto);

			}

	 	} catch (Exception e){
					Trace.trace(64,	"", "Error en postExecute() de OPCtasBeneficiariasGarantizado. " + e.toString());
					//Verifica si la excepcion es de transgresion, si es, la declara nueva
					if (e instanceof BbvaNGException)
					throw e;
					// BbvaNGException is rethrown unchanged just above; any other failure is
					// wrapped by ManejarExcepcion and thrown.
					BbvaARQException Barq = this.ManejarExcepcion(1,"","","",e,"Error en atrasDatos() de OP Posiscion Globlal.",this,"","");
					throw Barq;
		}
	}
}
