/*
 * Prepares the account lists and form fields for a transfer from the user's own accounts.
 * ctasPropias first has OperacionesMovil validate the client. If the answer is "1", it copies the
 * session accounts whose permission contains FN65 into ListaCtasPro. ponerAyuda runs
 * trans_petdatos_om to fill ListaCtasBen with the beneficiaries of the ordering account and sets
 * state "AYUDA". volverCtasPropias reads ListaCtasBen to move the chosen beneficiary back into the
 * form and sets state "1".
 */
package com.meltenix.bc.col.web.ttenet;

import com.meltenix.bc.col.modelo.OperacionesMovil;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.util.Enumeration;

public class OPCtasTTenet extends OpGestion {

	public OPCtasTTenet() { }

	public OPCtasTTenet(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public OPCtasTTenet(String anOperationName, Context aParentContext) throws IOException,
														   DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OPCtasTTenet(String anOperationName, String aParentContext) throws IOException,
														   DSEObjectNotFoundException,
														   DSEInvalidRequestException {

		super(anOperationName, aParentContext);
	}

	public void ctasPropias() throws Exception {

		boolean encontrado = false;

		try	{

		//recuperar contexto de la sesion
		String respuesta = "";
		// These three session values feed the status check below; a null device type makes equals
		// throw and lands in the outer catch.
		String estado = (String)getValueAt("s_IdEstCliente");
		String CodigoUsuario = (String)getValueAt("s_IdClienteExt");
		String dispositivo = (String)getValueAt("s_tip_dispositivo");

		// Device type "ND" is rejected before any validation: the exception with code "7777" is
		// created only to be handed to ManejarExcepcion with code 3, and the method returns
		// without setting a state.
		if(dispositivo.equals("ND")) {
			try	{
				throw new BbvaException("7777");
			} catch (Exception e) {
		        ManejarExcepcion(3, "", "", "", e, "",
						 		 this, "", "");
		        return;
			}
		}

		//instancia la clase de la capa movil
		OperacionesMovil operacionesMovil = new OperacionesMovil();

		//Valida el estado del cliente y del usuario
		respuesta = operacionesMovil.validacionEstadoUsuarioNET_Movil(estado, CodigoUsuario, dispositivo);
		// Only the answer "1" proceeds; any other answer sets state "VALIDAR" and leaves
		// ListaCtasPro unchanged.
		if	(respuesta.equals("1"))	{

			IndexedCollection icContextoSesion = (IndexedCollection) getElementAt("s_salida_cuentas.s_lista_cuentas");
			IndexedCollection icSalidaCuentasPro = (IndexedCollection) getElementAt("ListaCtasPro");

			// Cleared before filling so a repeated call does not keep accounts from an earlier
			// run.
			icSalidaCuentasPro.removeAll();

			Enumeration enContextoSesion = icContextoSesion.getEnumeration();
			while (enContextoSesion.hasMoreElements()) {
				KeyedCollection kcContextoSesion = (KeyedCollection) enContextoSesion.nextElement();
				String tipoPermiso = (String) kcContextoSesion.getValueAt("s_permiso");

				// s_permiso is searched as a substring, so a value such as "FN60,FN65" qualifies;
				// a row without s_permiso throws on indexOf.
				if (tipoPermiso.indexOf("FN65") != -1) {
					KeyedCollection kcSalidaCuentasPro = (KeyedCollection) DataElement.getExternalizer()
																					   .convertTagToObject(icSalidaCuentasPro.getElementSubTag());

					// Session names prefixed s_ map to the plain field names the list element
					// declares; unlike the beneficiary lists, no name or identification is copied.
					kcSalidaCuentasPro.setValueAt("Banco", kcContextoSesion.getValueAt("s_banco"));
					kcSalidaCuentasPro.setValueAt("Oficina", kcContextoSesion.getValueAt("s_oficina"));
					kcSalidaCuentasPro.setValueAt("DControl",kcContextoSesion.getValueAt("s_dcontrol"));
					kcSalidaCuentasPro.setValueAt("NumCuenta", kcContextoSesion.getValueAt("s_num_cuenta"));
					kcSalidaCuentasPro.setValueAt("ClaveAsunto", kcContextoSesion.getValueAt("s_clave_asunto"));
					kcSalidaCuentasPro.setValueAt("Tipo",kcContextoSesion.getValueAt("s_tipo"));

					icSalidaCuentasPro.addElement(kcSalidaCuentasPro);
				}
			}

			// When no account carries FN65 the method stops in state "ERROR" without touching the
			// form fields.
			if (icSalidaCuentasPro.size() == 0) {
				//Si no tiene cuentas se debe generar un mensaje
				String descMensaje = "No Existe Informaci"+((char)243)+"n";
				setValueAt("Error", descMensaje);
				setEstado("ERROR");
				return;
			}

			// Fields are initialised only when absent, so values already in the context are kept.
			if	(getValueAt("CtaOrd") == null) {
				setValueAt("CtaOrd", "");
				setValueAt("CtaOrdClave", "");
			}

			if	(getValueAt("CtaBen") == null) {
				setValueAt("CtaBen", "");
				setValueAt("CtaBenClave", "");
				setValueAt("IdeBen", "");
				setValueAt("NomBen", "");
				setValueAt("Observ", "");
				setValueAt("CorrBen", "");
			}

			setEstado("1");

		} else {
			setEstado("VALIDAR");
		}

		} catch (Exception e) {
			Trace.trace(64, "", "Error en ctaPropias() de OPCtasTT. "+ e.toString());
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "",
												     this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "",
						 	 this, "", "");
			throw Barq;
		}
	}

	/**
	 * Fills ListaCtasBen with the same ordering-key formatting and operation call as
	 * OPConf1TTenet.procesoInicial, but without the date or the e-mail clearing.
	 */
	public void ponerAyuda() throws Exception {

		//variables locales
		Enumeration en = null;
		String ctaOrdenante = "";

		try {

			//inicio
			ctaOrdenante = (String) getValueAt("CtaOrdenante");

			setValueAt("CtaOrd", new StringBuffer(String.valueOf(ctaOrdenante.substring(2, 6)))
					.append("-").append(ctaOrdenante.substring(6, 10))
					.append("-").append(ctaOrdenante.substring(10, 12))
					.append("-").append(ctaOrdenante.substring(12)).toString());
			setValueAt("CtaOrdClave", ctaOrdenante);

			// Ejecuta el OM
			om = creaOM("trans_petdatos_om");
			om.setValueAt("Entrada.BINDAUX1", "1");
			om.setValueAt("Entrada.BASUNPRO", ctaOrdenante);
			om.setValueAt("Entrada.BCODAUX1", "FN65");

			try {
				ejecutarOM(om);
			} catch (Exception e) {
		        // An operation failure is handled with code 3 and returns with the state
		        // unchanged.
		        ManejarExcepcion(3, "", "", "", e, "",
						 		 this, "", "");
		        return;
			}

			IndexedCollection icDelaOM = (IndexedCollection) getElementAt("trans_petdatos_om-data.SalidaCtasBen.LstCtasBen");
			IndexedCollection icParaJSP = (IndexedCollection) getElementAt("ListaCtasBen");

			icParaJSP.removeAll();
			en = icDelaOM.getEnumeration();

			while (en.hasMoreElements()) {
				KeyedCollection KcParaJSP = (KeyedCollection) DataElement.getExternalizer()
																.convertTagToObject(icParaJSP.getElementSubTag());
				KeyedCollection KcDelaOM = (KeyedCollection) en.nextElement();

				KcParaJSP.setValueAt("Banco", KcDelaOM.getValueAt("Banco"));
				KcParaJSP.setValueAt("Oficina", KcDelaOM.getValueAt("Oficina"));
				KcParaJSP.setValueAt("DControl", KcDelaOM.getValueAt("DControl"));
				KcParaJSP.setValueAt("NumCuenta", KcDelaOM.getValueAt("NumCuenta"));
				KcParaJSP.setValueAt("ClaveAsunto", KcDelaOM.getValueAt("ClaveAsunto"));
				KcParaJSP.setValueAt("Tipo", KcDelaOM.getValueAt("Tipo"));
				KcParaJSP.setValueAt("NombreBen", KcDelaOM.getValueAt("NombreBen"));
				KcParaJSP.setValueAt("Identificacion", KcDelaOM.getValueAt("Identificacion"));

				icParaJSP.addElement(KcParaJSP);
			}

			// An empty result gets one placeholder row with blank fields and the name "No Existen
			// Beneficiarios", so the list holds at least one row whenever state "AYUDA" is set.
			if (icParaJSP.size() == 0) {
				KeyedCollection KcParaJSP = (KeyedCollection) DataElement.getExternalizer()
																.convertTagToObject(icParaJSP.getElementSubTag());

				KcParaJSP.setValueAt("Banco", "");
				KcParaJSP.setValueAt("Oficina", "");
				KcParaJSP.setValueAt("DControl", "");
				KcParaJSP.setValueAt("NumCuenta", "");
				KcParaJSP.setValueAt("ClaveAsunto", "");
				KcParaJSP.setValueAt("Tipo", "");
				KcParaJSP.setValueAt("NombreBen", "No Existen Beneficiarios");
				KcParaJSP.setValueAt("Identificacion", "");

				icParaJSP.addElement(KcParaJSP);
			}

			setEstado("AYUDA");

		} catch (Exception e)	{
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "",
													 this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "",
						     this, "", "");
			throw Barq;
		}
	}

	/**
	 * Moves the beneficiary chosen from ListaCtasBen into the form fields.
	 */
	public void volverCtasPropias() throws Exception {

		//variables locales
		Enumeration en = null;
		String ctaBeneficiaria = "";

		try {

			//inicio

			ctaBeneficiaria =(String) getValueAt("CtaBeneficiaria");
			// CorrBen is cleared on every call, whether or not a beneficiary was chosen.
			setValueAt("CorrBen", "");

			// A null or empty choice blanks the beneficiary fields instead of searching the list.
			if (ctaBeneficiaria != null && !ctaBeneficiaria.equals(""))	{

				//recuperar los valores del contexto de OP
				IndexedCollection icContextoOp = (IndexedCollection) getElementAt("ListaCtasBen");

				en = icContextoOp.getEnumeration();

				while (en.hasMoreElements()) {
					KeyedCollection kcContextoOp = (KeyedCollection) en.nextElement();

					String banco = (String) kcContextoOp.getValueAt("Banco");
					String oficina = (String) kcContextoOp.getValueAt("Oficina");
					String dcontrol = (String) kcContextoOp.getValueAt("DControl");
					String numcuenta = (String) kcContextoOp.getValueAt("NumCuenta");
					String cuenta = new StringBuffer(String.valueOf(banco)).append(oficina)
																	   .append(dcontrol)
																	   .append(numcuenta)
																	   .toString();

					// Each row is compared by rebuilding banco-oficina-dcontrol-numcuenta, e.g.
					// "0013", "0100", "02", "0012345678" matches "0013-0100-02-0012345678". The
					// loop does not stop at a match, so the last matching row wins; with no match
					// the fields keep their earlier values.
					if(ctaBeneficiaria.equals(new StringBuffer(String.valueOf(banco)).append("-")
																.append(oficina)
																.append("-").append(dcontrol)
																.append("-").append(numcuenta).toString()))	{
						// CtaBen gets the undashed concatenation "00130100020012345678", and
						// CtaBenClave puts Tipo in front, giving "AH00130100020012345678" for type
						// "AH".
						setValueAt("CtaBen", cuenta);
						setValueAt("CtaBenClave", new StringBuffer().append(kcContextoOp.getValueAt("Tipo"))
																.append(banco)
																.append(oficina)
																.append(dcontrol)
																.append(numcuenta)
																.toString());

						// quita los ceros a la izquierda de la identificacion
						String ident = (String)kcContextoOp.getValueAt("Identificacion");
						boolean esCero = true;
						int i=0;
						// Same leading-zero strip as the confirmation step: "0000987" stores
						// "987"; a null Identificacion throws here and reaches the outer catch.
						while (i<ident.length()&&esCero) {
							char c = ident.charAt(i);
							if (c != '0') esCero = false;
							if(esCero) i++;
						}

						setValueAt("IdeBen", ident.substring(i));
						setValueAt("NomBen", (String) kcContextoOp.getValueAt("NombreBen"));
					}
				}
			} else {
				setValueAt("CtaBen", "");
			    setValueAt("IdeBen", "");
				setValueAt("NomBen", "");
				setValueAt("CorrBen", "");
			}

			// State "1" is set whether or not a row matched.
			setEstado("1");

		} catch (Exception e)	{
			// Logs the failure at trace level 64 before it is converted with codes 1 and 4 and
			// rethrown.
			Trace.trace(64, "", "Error en volverCtasPropias() de OPCtasTT. "+ e.toString());

			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "",
												     this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "",
						 	 this, "", "");
			throw Barq;
		}
	}

}
