/*
 * Prepares an outgoing fund transfer: it splits the user's originating account string, checks it
 * against the ordering-account list in context, stores its currency, today's date, formatted
 * account, contract and type, and then calls a bulk operation (OM) to get related accounts.
 * ordBenef runs asuntos_asociadosfn_om with a function code picked from TipoDeFondo, and
 * postExecute then rebuilds the beneficiary list in context that OPConfirmarTrasFonte.confClave
 * checks. ordBenefFnom runs retorno_trasfnom_om only for fund type FB, to read a destination
 * account and minimum limit. obtenerMoneda supplies the currency from the global position list in
 * context.
 */
package com.meltenix.bc.col.web.tpfn;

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

/**
 * Operacion que regresa las cuentas beneficiarias para un asunto orden de fondo globalizado
 */
public class OPCtasBeneficiariasFonte extends OpGestion {

	public OPCtasBeneficiariasFonte() { // constructor de la clase
		super();
	}

	public OPCtasBeneficiariasFonte(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public OPCtasBeneficiariasFonte(String anOperationName, Context aParentContext)
		throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OPCtasBeneficiariasFonte(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Scans the global position list and returns s_divisa of the first entry whose s_clave_asunto
	 * equals asunto; with no match or an empty list it returns an empty string.
	 */
	public String obtenerMoneda(String asunto) throws Exception {
		IndexedCollection icCuentas = null;
		KeyedCollection kcCuenta = null;
		Enumeration enCuentas = null;
		String moneda = "";
		boolean bEncontrado = false;
		
		try {
			icCuentas = (IndexedCollection) getElementAt("s_salida_posicion_global_cuentas.s_lista_posicion_global_cuentas");
			enCuentas = icCuentas.getEnumeration();
			// bEncontrado stops the loop at the first match, so with duplicate keys the first
			// entry wins; an entry without s_clave_asunto throws NullPointerException, which is
			// wrapped below.
			while (enCuentas.hasMoreElements() && !bEncontrado) {
				kcCuenta = (KeyedCollection) enCuentas.nextElement();
				if (((String) kcCuenta.getValueAt("s_clave_asunto"))
					.equals(asunto)) {
					moneda =
						(String) kcCuenta.getValueAt("s_divisa");
					bEncontrado = true;
				}
			}
			return moneda;		
		} catch (Exception e) {
			Trace.trace(64, "Error en obtenerMoneda() de OPCtasBeneficiariasFonte. " + e.toString());
						
			// Business exceptions are rethrown unchanged; others are converted by
			// ManejarExcepcion.
			if (e instanceof BbvaNGException) {
				throw (Exception) e;
			}
			
			BbvaARQException Barq = ManejarExcepcion(
				1,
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
	 * Ends in state "1" only when the account passes validation, the OM succeeds and postExecute
	 * copies its results.
	 */
	public void ordBenef() throws Exception {
		//Valida el asunto ordenante y consulta sus cuentas beneficiarias
		String tipo = "";
		String asunto = "";
		String cuenta = "";
		String numcontrato = "";
		String dia = "";
		String anyo = "";
		String mes = "";
		String moneda = "";
		Object valorups = null;
		// Fund type codes and the function code sent for each; PA and BP share one function code,
		// as do FD and FT, so those pairs send the same BCODAUX1.
		String cteFN = "FN";
		String cteBF = "BF";
		String ctePA = "PA";
		String cteBP = "BP";
		String cteFG = "FG";
		String cteMD = "MD";
		String cteFE = "FE";
		String cteCF = "CF";
		String cteFD = "FD";
		String cteFT = "FT";
		String cteCO = "CO";
		String cteEU = "EU";
		String cteUS = "US";
		String cteFuncionEU = "F240";
		String cteFuncionUS = "F241";
		String cteFR = "FR";
		String cteFuncionFR = "F242";
		String cteFuncionFN = "FN55";
		String cteFuncionBF = "FN76";
		String cteFuncionPA = "F192";
		String cteFuncionBP = "F192";
		String cteFuncionFG = "F206";
		String cteFuncionMD = "F207";
		String cteFuncionFE = "FN77";
		String cteFuncionFD = "F217";
		String cteFuncionFT = "F217";
		String cteFuncionCF = "F218";
		String cteFuncionCO = "F221";
		try

		{
			StringTokenizer asuntoPropio =
				new StringTokenizer((String) getValueAt("AsuntoPropio"));

			// AsuntoPropio must hold tipo$asunto$contrato; a missing token throws
			// NoSuchElementException, caught by the outer handler.
			tipo = asuntoPropio.nextToken("$");
			asunto = asuntoPropio.nextToken("$");
			numcontrato = asuntoPropio.nextToken("$");
			// Splits the account key as 4-4-2-rest, e.g. 01234567890123 gives 0123-4567-89-0123; a
			// key shorter than 10 characters throws.
			cuenta =
				asunto.substring(0, 4)
					+ "-"
					+ asunto.substring(4, 8)
					+ "-"
					+ asunto.substring(8, 10)
					+ "-"
					+ asunto.substring(10);
			Trace.trace(2, "Cuenta = " + cuenta);

			ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();
			// Here the account is checked against the ordering-account list, not the beneficiary
			// list; a mismatch sets TRANSGRESION and the thrown exception is wrapped by the outer
			// catch.
			if (!validar.verificar(
				asunto,
				(IndexedCollection) getElementAt("s_salida_cuentas_ordenantes.s_lista_cuentas_ordenantes"))) {
				setEstado("TRANSGRESION");
				BbvaARQException Barq = construirARQE("APP1700101", "");
				throw Barq;
			}
			// MONTH is zero-based, hence the +1; the parts are not zero-padded, so day 5 of month
			// 3 gives "5/3/" followed by the year.
			GregorianCalendar gc = new GregorianCalendar();
			dia = String.valueOf(gc.get(Calendar.DATE));
			mes = String.valueOf(gc.get(Calendar.MONTH) + 1);
			anyo = String.valueOf(gc.get(Calendar.YEAR));

			//Obtiene la moneda del contexto
			moneda = obtenerMoneda(asunto);

			// Divisa is empty when obtenerMoneda finds no matching entry.
			setValueAt("Divisa", moneda);
			setValueAt("FechaOpe", dia + "/" + mes + "/" + anyo);
			setValueAt("ClaveCtaOrd", asunto);
			setValueAt("CtaOrd", cuenta);
			setValueAt("NumContrato", numcontrato);
			setValueAt("TipoOrd", tipo);

			valorups = (Object) (getValueAt("Ups"));
			//Invocacion a la operacion masiva
			om= creaOM("asuntos_asociadosfn_om");

			//Como los tags son dinamicos se debe agregar a la OM de esta forma
			om.setValueAt("Entrada.BASUNPRO", tipo + asunto);
			Trace.trace(2,"Entrada.BASUNPRO = "+tipo + asunto);
			// TipoDeFondo is compared in order and the first match sets BCODAUX1; for a type not
			// listed here this code does not set BCODAUX1, and a null TipoDeFondo throws
			// NullPointerException on the first comparison.
			if (getValueAt("TipoDeFondo").equals(cteBF)) {
				om.setValueAt("Entrada.BCODAUX1", cteFuncionBF);
			} else if (getValueAt("TipoDeFondo").equals(cteFE)) {
				om.setValueAt("Entrada.BCODAUX1", cteFuncionFE);
			} else if (getValueAt("TipoDeFondo").equals(cteCF)) {
				om.setValueAt("Entrada.BCODAUX1", cteFuncionCF);
			} else if (getValueAt("TipoDeFondo").equals(cteFD)) {
				om.setValueAt("Entrada.BCODAUX1", cteFuncionFD);
			} else if (getValueAt("TipoDeFondo").equals(cteFT)) {
				om.setValueAt("Entrada.BCODAUX1", cteFuncionFT);
			} else if (getValueAt("TipoDeFondo").equals(cteCO)) {
				om.setValueAt("Entrada.BCODAUX1", cteFuncionCO);
				Trace.trace(2,"Entrada.BCODAUX1 = "+cteFuncionCO);
			} else if (getValueAt("TipoDeFondo").equals(ctePA)) {
				om.setValueAt("Entrada.BCODAUX1", cteFuncionPA);
				Trace.trace(2,"Entrada.BCODAUX1 = "+cteFuncionPA);
			} else if (getValueAt("TipoDeFondo").equals(cteBP)) {
				om.setValueAt("Entrada.BCODAUX1", cteFuncionBP);
				Trace.trace(2,"Entrada.BCODAUX1 = "+cteFuncionBP);
			} else if (getValueAt("TipoDeFondo").equals(cteEU)) {
				om.setValueAt("Entrada.BCODAUX1", cteFuncionEU);
				Trace.trace(2,"Entrada.BCODAUX1 = "+cteFuncionEU);
			} else if (getValueAt("TipoDeFondo").equals(cteUS)) {
				om.setValueAt("Entrada.BCODAUX1", cteFuncionUS);
				Trace.trace(2,"Entrada.BCODAUX1 = "+cteFuncionUS);
			} else if (getValueAt("TipoDeFondo").equals(cteFR)) {
				om.setValueAt("Entrada.BCODAUX1", cteFuncionFR);
				Trace.trace(2,"Entrada.BCODAUX1 = "+cteFuncionFR);
			} else if (getValueAt("TipoDeFondo").equals(cteFG)) {
				om.setValueAt("Entrada.BCODAUX1", cteFuncionFG);
				Trace.trace(2,"Entrada.BCODAUX1 = "+cteFuncionFG);
			} else if (getValueAt("TipoDeFondo").equals(cteMD)) {
				om.setValueAt("Entrada.BCODAUX1", cteFuncionMD);
				Trace.trace(2,"Entrada.BCODAUX1 = "+cteFuncionMD);
			} else if (getValueAt("TipoDeFondo").equals(cteFN)) {
				om.setValueAt("Entrada.BCODAUX1", cteFuncionFN);
			}

			// BCODAUX2 carries the raw fund type whichever branch ran above.
			om.setValueAt("Entrada.BCODAUX2", (String) getValueAt("TipoDeFondo"));
			Trace.trace(2,"Entrada.BCODAUX2 = "+om.getValueAt("TipoDeFondo"));
			try {
				// An OM failure is handled with mode 3 and the method returns without rethrowing,
				// without calling postExecute and without changing the state, so the beneficiary
				// list keeps its previous contents.
				ejecutarOM(om);
			} catch (Exception e) {
				ManejarExcepcion(3, "", "", "", e, "", this, "", "");
				return;
			}
			// Must follow a successful ejecutarOM, since postExecute reads that OM's output from
			// context.
			postExecute();

			setEstado("1");
		}

		catch (Exception e) {
			// Failures reaching here, including the TRANSGRESION exception and postExecute errors,
			// are wrapped, passed again with mode 4, and rethrown.
			BbvaARQException Barq =
				ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}

	}
	
	/**
	 * Performs the same parsing, validation and context writes as ordBenef, then, only for fund
	 * type FB, asks retorno_trasfnom_om for the destination account.
	 */
	public void ordBenefFnom() throws Exception {
		//Obtiene la cuenta destino de un fondo nomina
		String tipo = "";
		String asunto = "";
		String cuenta = "";
		String numcontrato = "";
		String dia = "";
		String anyo = "";
		String mes = "";
		String moneda = "";
		// Fixed amount of 50000 sent as BIMPORTE, independent of any amount in context.
		Integer importe = new Integer("50000"); 
		String cuentaDestino = "";
		Object valorups = null;
		String cteFB = "FB";
		try

		{
			StringTokenizer asuntoPropio =
				new StringTokenizer((String) getValueAt("AsuntoPropio"));

			tipo = asuntoPropio.nextToken("$");
			asunto = asuntoPropio.nextToken("$");
			numcontrato = asuntoPropio.nextToken("$");
			cuenta =
				asunto.substring(0, 4)
					+ "-"
					+ asunto.substring(4, 8)
					+ "-"
					+ asunto.substring(8, 10)
					+ "-"
					+ asunto.substring(10);
			ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();
			if (!validar.verificar(
				asunto,
				(IndexedCollection) getElementAt("s_salida_cuentas_ordenantes.s_lista_cuentas_ordenantes"))) {
				setEstado("TRANSGRESION");
				BbvaARQException Barq = construirARQE("APP1700101", "");
				throw Barq;
			}
			GregorianCalendar gc = new GregorianCalendar();
			dia = String.valueOf(gc.get(Calendar.DATE));
			mes = String.valueOf(gc.get(Calendar.MONTH) + 1);
			anyo = String.valueOf(gc.get(Calendar.YEAR));

			//Obtiene la moneda del contexto
			moneda = obtenerMoneda(asunto);

			setValueAt("Divisa", moneda);
			setValueAt("FechaOpe", dia + "/" + mes + "/" + anyo);
			setValueAt("ClaveCtaOrd", asunto);
			setValueAt("CtaOrd", cuenta);
			setValueAt("NumContrato", numcontrato);
			setValueAt("TipoOrd", tipo);

			valorups = (Object) (getValueAt("Ups"));

			// For any other fund type no OM is called and setEstado is not reached, so the state
			// stays as it was.
			if (getValueAt("TipoDeFondo").equals(cteFB)) {
				//Invocacion a la operacion masiva
				om= creaOM ("retorno_trasfnom_om");

				//Como los tags son dinamicos se debe agregar a la OM de esta forma
				om.setValueAt("Entrada.BASUNPRO", (String) getValueAt("TipoOrd") + (String) getValueAt("ClaveCtaOrd"));
				// BASUNPRO above is read back from TipoOrd and ClaveCtaOrd, so the context writes
				// earlier in this method must come first; BCODAUX1, BCODCTAA and BIMPOAUX also
				// take values from context.
				om.setValueAt("Entrada.BIMPORTE", importe);
				om.setValueAt("Entrada.BCODAUX1", (String) getValueAt("ObservTras"));
				om.setValueAt("Entrada.BCODCTAA", (String) getValueAt("NumContrato"));
				om.setValueAt("Entrada.BIMPOAUX", valorups);
				om.setValueAt("Entrada.BINDAUX2", "C");
				
				try {
					ejecutarOM(om);
				} catch (Exception e) {
					// As in ordBenef, an OM failure is handled with mode 3 and the method returns
					// without setting a state.
					ManejarExcepcion(3, "", "", "", e, "", this, "", "");
					return;
				}

				// LimiteMin and LimiteMin2 both receive the same Salida.LIMITEMIN value.
				setValueAt("CtaDestino", om.getValueAt("Salida.CTADESTINO"));
				setValueAt("LimiteMin", om.getValueAt("Salida.LIMITEMIN"));
				setValueAt("LimiteMin2", om.getValueAt("Salida.LIMITEMIN"));
				
				//Identificar si existe o no cuenta destino para procesar si abre pantalla de pagina o redirige a mensaje
				cuentaDestino = (String) getValueAt("CtaDestino");
				// A null or empty destination account sets state MENSAJE with an explanatory
				// message; any other value moves to state "2".
				if(cuentaDestino == null || cuentaDestino.equals("")){
					setEstado("MENSAJE");
					setValueAt("Mensaje","Fondo N\u00f3mina No Tiene Cuenta Asociada");
				}else{
					setEstado("2");					
				}
			}

		}

		catch (Exception e) {
			BbvaARQException Barq =
				ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}
	
	/**
	* Copia al contexto las cuentas beneficiarias devueltas por la OM
	*/
	public void postExecute() throws Exception{
		
		String om = "";		
			// Clears the context beneficiary list first so results of earlier calls do not pile
			// up, then reads the list returned by asuntos_asociadosfn_om; an empty OM list leaves
			// the context list empty.
			try {							
				// Se obtiene la IndexedCollection del contexto
				IndexedCollection icCtasBenefContexto = 
					(IndexedCollection) getElementAt(
								  "s_salida_cuentas_beneficiarias.s_lista_cuentas_beneficiarias");

				// Se eliminan todos los elementos en caso de existir algun 
				//antecedente
				icCtasBenefContexto.removeAll();

				// Se obtienen las cuentas desde la OM				
				
				IndexedCollection icCtasBenefOM =
					(IndexedCollection) getElementAt(
						"asuntos_asociadosfn_om-data.SalidaCtasBeneficiarias.ListaCtasBeneficiarias");

					// Each OM entry becomes a new element built from the context list's element
					// subtag, so it has the fields the context list defines.
					Enumeration enCtasBenefOM = icCtasBenefOM.getEnumeration();
				while (enCtasBenefOM.hasMoreElements()) {
					// Se obtiene el Elemento de la OM
					KeyedCollection kcCtasBenefOM =
						(KeyedCollection) enCtasBenefOM.nextElement();
					// Se genera una KeyedCollection para el contexto
					KeyedCollection kcCtasBenefContexto =
						(KeyedCollection) DataElement.getExternalizer()
							.convertTagToObject(
							icCtasBenefContexto.getElementSubTag());
					// Se mapean los valores de la Cuenta Beneficiaria
					// para las cuentas de la OM al Contexto
					kcCtasBenefContexto.setValueAt(
						"s_banco",
						kcCtasBenefOM.getValueAt("Banco"));
					kcCtasBenefContexto.setValueAt(
						"s_oficina",
						kcCtasBenefOM.getValueAt("Oficina"));
					kcCtasBenefContexto.setValueAt(
						"s_dcontrol",
						kcCtasBenefOM.getValueAt("DControl"));
					kcCtasBenefContexto.setValueAt(
						"s_num_cuenta",
						kcCtasBenefOM.getValueAt("NumCuenta"));
					kcCtasBenefContexto.setValueAt(
						"s_cod_form",
						kcCtasBenefOM.getValueAt("CodForm"));
					kcCtasBenefContexto.setValueAt(
						"s_iasunto",
						kcCtasBenefOM.getValueAt("IAsunto"));
					// s_iasunto and s_clave_asunto both take IAsunto; s_clave_asunto is the same
					// key name obtenerMoneda compares in the global position list.
					kcCtasBenefContexto.setValueAt(
						"s_clave_asunto",
						kcCtasBenefOM.getValueAt("IAsunto"));
					kcCtasBenefContexto.setValueAt(
						"s_num_contrato",
						kcCtasBenefOM.getValueAt("INumContrato"));
					// Se agrega la KeyedCollection a la IndexedCollection
						icCtasBenefContexto.addElement(kcCtasBenefContexto);
				}
				
					} catch (Exception e) {
				// A failure partway through leaves the context list holding only the entries
				// copied so far; business exceptions are rethrown, others wrapped.
				Trace.trace(64, "", "Error en postExecute() de OPCtasBeneficiariasFonte. " + e.toString());
				
				if (e instanceof BbvaNGException) {
					throw (Exception) e;
				}
				
				BbvaARQException Barq = ManejarExcepcion(
					1,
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
