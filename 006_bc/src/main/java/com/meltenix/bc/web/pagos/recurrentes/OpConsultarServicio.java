/*
 * Runs a host query for a selected service code and invoice reference, then prepares the lists of
 * accounts and cards the user may pay from. ordDaServ first checks the client state and device
 * through OperacionesMovil. It then copies the request fields into the keys the next page reads,
 * zero-pads the invoice reference, and runs da_preinscrip_factura_om through the inherited om
 * field, copying its output into the context with two dates reformatted. Finally it rebuilds
 * ListaCtasPServ from the session accounts and ListaTarjePTarje from the session cards, filtering
 * both by the FN70 permission.
 */
package com.meltenix.bc.web.pagos.recurrentes;

import com.meltenix.bc.col.modelo.OperacionesMovil;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.base.BbvaNGException;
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

public class OpConsultarServicio extends OpGestion {

	public OpConsultarServicio() {
		super();
	} 

	public OpConsultarServicio(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public OpConsultarServicio(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OpConsultarServicio(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}
	
	/**
	 * There are three outcomes: state ERROR when no account qualifies, VALIDAR when validation
	 * fails, and "1" on success. The ND device path and the host-failure path return after
	 * ManejarExcepcion without calling setEstado here.
	 */
	public void ordDaServ()
			throws Exception {


		String bina = "";
		String numerobin = "";
		String binb = "";
		String mini = "";
		String agro = "";
		String masterbasic = "";

		IndexedCollection icContextoSesion;
		IndexedCollection icSalidaCuentasSrv;

		Enumeration enContextoSesion;
		KeyedCollection kcContextoSesion;
		String tipoPermiso;
		boolean encontrado = false;
		int swentro;
		swentro = 1;
		try {
			/* ******************************************************
			 * Validacion de usuario y Entrada Operacion    
			 * ******************************************************/	

			String respuesta = "";
			// These three session values feed the validation; a missing s_tip_dispositivo makes
			// equals throw a NullPointerException, which the outer catch converts.
			String estado =  (String) getValueAt("s_IdEstCliente");
			String CodigoUsuario = (String)getValueAt("s_IdClienteExt");
			String dispositivo =  (String) getValueAt("s_tip_dispositivo");

			// For device "ND" the exception is thrown and caught at once so that ManejarExcepcion
			// with code 3 handles it; the method then returns normally with no state set and no
			// host call made.
			if (dispositivo.equals("ND")){
				try {
					throw new BbvaException("7777");
				}catch (Exception e){
					ManejarExcepcion(3,"", "", "", e, "", this, "", "");
					return;
				}
			} 

			OperacionesMovil operacionesMovil = new OperacionesMovil();
			// Only the answer "1" lets the operation continue; any other value sets state VALIDAR
			// in the else branch, and a null answer ends in the outer catch.
			respuesta = operacionesMovil.validacionEstadoUsuarioNET_Movil(estado,CodigoUsuario,dispositivo);
			if (respuesta.equals("1")){
				// Fin validacion de usuario
				// Normaliza Parametros de Entrada
				String seleccionado = (String) getValueAt("categoriaConsulta");
				String indTjCoordenadas = "";
				indTjCoordenadas = (String) getValueAt("s_eai_tjc_estado");
				setValueAt("opCoordenadas", indTjCoordenadas);
				setValueAt("CodServicio",seleccionado);
				String desRecaudo = (String) getValueAt("descCategoriaConsulta");
				setValueAt("desRecaudo",desRecaudo);
				setValueAt("Seleccionado",seleccionado);
				String factura = (String) getValueAt("refFacturaConsulta");
				setValueAt("Factura",factura);
				String subCategoria = (String) getValueAt("ciudadFacturaConsulta");
				setValueAt("SubCatSeleccionada",subCategoria);
				setValueAt("CatSeleccionada","SERVICIO PUBLICO");
				// Re-stores Factura as its String.valueOf form when present; the host input below
				// uses the local factura instead, which comes from the same request field.
				if (getValueAt("Factura")!=null) {
					setValueAt("Factura", String.valueOf(getValueAt("Factura")));
				}
				// Rellena la factura con ceros a la izquierda hasta 48 posiciones
				String factura_long="000000000000000000000000000000000000000000000000";
				factura = factura.trim(); 
				// Example: a reference "12345" trims to length 5, so posicion is 43 and the result
				// is 43 zeros followed by 12345, 48 characters in all. A reference longer than 48
				// characters gives a negative posicion, substring throws, and the outer catch
				// converts the error.
				int posicion = 48-factura.length();
				factura_long = factura_long.substring(0,posicion) + factura;
				factura = factura_long;
				String opcion = "C";
				// Fin Normaliza Parametros de Entrada
				om = creaOM("da_preinscrip_factura_om");
				om.setValueAt("Entrada.BCODCONV", seleccionado);
				om.setValueAt("Entrada.BCODFACT", factura);
				om.setValueAt("Entrada.BOPCIONP", opcion);
				try {
					// A host failure is passed to ManejarExcepcion with code 5, and the method
					// returns without setting a state or touching either list.
					ejecutarOM(om);
				} catch (Exception e) {
					ManejarExcepcion(5, "", "", "", e, "", this, "", "");
					return;	
				}
				setValueAt("DesFacturaop",(String) om.getValueAt("Salida.BDESFACT"));
				String fechainicial = (String) om.getValueAt("Salida.BFECINIC");
				// The host value is split after its second and fourth characters, so "01022020"
				// becomes "01/02/2020"; a value shorter than four characters makes substring
				// throw.
				fechainicial = fechainicial.substring(0,2) + "/" + fechainicial.substring(2,4) + "/" + fechainicial.substring(4);				
				String fechafinal = (String) om.getValueAt("Salida.BFECFINA");
				fechafinal = fechafinal.substring(0,2) + "/" + fechafinal.substring(2,4) + "/" + fechafinal.substring(4);
				setValueAt("FechaDesdeop",fechainicial);
				setValueAt("FechaHastaop",fechafinal);
				setValueAt("Correo",(String) om.getValueAt("Salida.BDEEMAIL"));
				setValueAt("prCorreoBD",(String) om.getValueAt("Salida.BDEEMAIL"));
				setValueAt("Producto1",(String) om.getValueAt("Salida.BASUPRO1"));
				// The Cuotas values, DiasAntesop and ImporteMaxop are stored without a String
				// cast, so whatever type the output field holds is kept.
				setValueAt("Cuotas1",om.getValueAt("Salida.BASUCUO1"));
				setValueAt("Producto2",(String) om.getValueAt("Salida.BASUPRO2"));
				setValueAt("Cuotas2",om.getValueAt("Salida.BASUCUO2"));
				setValueAt("Producto3",(String) om.getValueAt("Salida.BASUPRO3"));
				setValueAt("Cuotas3",om.getValueAt("Salida.BASUCUO3"));
				setValueAt("DiasAntesop",om.getValueAt("Salida.BDIASANT"));
				setValueAt("ImporteMaxop",om.getValueAt("Salida.BMONTOMA"));
				String Domiciliado = (String) om.getValueAt("Salida.BESTADOF");
				setValueAt("EstadoFactura",Domiciliado);

				/* ********************************
				 * OBTENCION DE LA LISTA DE CUENTAS 
				 **********************************/
				icContextoSesion =
				(IndexedCollection) getElementAt("s_salida_cuentas.s_lista_cuentas");

				// ListaCtasPServ is cleared before filling, so each call rebuilds it from the
				// session and never appends to an earlier result.
				icSalidaCuentasSrv =
				(IndexedCollection) getElementAt("ListaCtasPServ");
				icSalidaCuentasSrv.removeAll();

				enContextoSesion = icContextoSesion.getEnumeration();
				
				while (enContextoSesion.hasMoreElements()) {
					kcContextoSesion = (KeyedCollection) enContextoSesion.nextElement();
					tipoPermiso = (String) kcContextoSesion.getValueAt("s_permiso");
					// Only accounts whose s_permiso contains FN70 are copied; a session entry
					// without s_permiso makes indexOf throw into the outer catch.
					if (tipoPermiso.indexOf("FN70") != -1) {
						// Each new entry is built from the list's element sub-tag, so it has the
						// structure the list definition declares.
						KeyedCollection kcSalidaCuentasSrv =
						(KeyedCollection) DataElement.getExternalizer().convertTagToObject(icSalidaCuentasSrv.getElementSubTag());
						kcSalidaCuentasSrv.setValueAt("Banco", kcContextoSesion.getValueAt("s_banco"));
						kcSalidaCuentasSrv.setValueAt("Oficina", kcContextoSesion.getValueAt("s_oficina"));
						kcSalidaCuentasSrv.setValueAt("DControl", kcContextoSesion.getValueAt("s_dcontrol"));
						kcSalidaCuentasSrv.setValueAt("NumCuenta", kcContextoSesion.getValueAt("s_num_cuenta"));
						kcSalidaCuentasSrv.setValueAt("ClaveAsunto", kcContextoSesion.getValueAt("s_clave_asunto"));
						kcSalidaCuentasSrv.setValueAt("Tipo", kcContextoSesion.getValueAt("s_tipo"));
						icSalidaCuentasSrv.addElement(kcSalidaCuentasSrv);
					}
				}
				// With no qualifying account the method stops with state ERROR before the card
				// list is touched, so ListaTarjePTarje keeps whatever it held before.
				if (icSalidaCuentasSrv.size() == 0) {
					String descMensaje = "No Existe Información";
					setValueAt("Error", descMensaje);
					setEstado("ERROR");
					return;
				}
				
				/* **********************************
				 * OBTENCION DE LA LISTA DE TARJETAS 
				 ************************************/
				icContextoSesion = (IndexedCollection) getElementAt("s_salida_tarjetas.s_lista_tarjetas");
				// The same local variable is reused; from here on it refers to ListaTarjePTarje,
				// not the account list.
				icSalidaCuentasSrv = (IndexedCollection) getElementAt("ListaTarjePTarje");
				icSalidaCuentasSrv.removeAll();

				enContextoSesion = icContextoSesion.getEnumeration();
				
				while (enContextoSesion.hasMoreElements()) {
					kcContextoSesion = (KeyedCollection) enContextoSesion.nextElement();
					tipoPermiso = (String) kcContextoSesion.getValueAt("s_permiso");
					if (swentro == 1) {
							Object bin1 = kcContextoSesion.getValueAt("s_pan1");
							Object bin2 = kcContextoSesion.getValueAt("s_pan2");
							bina = (String) bin1;
							binb = (String) bin2;
							// numerobin joins s_pan1 with the first two characters of s_pan2, and
							// mini takes the third: s_pan1 "1234" and s_pan2 "5678" give numerobin
							// "123456" and mini "7". An s_pan2 shorter than three characters makes
							// substring throw.
							numerobin = bina + binb.substring(0, 2);
							mini = binb.substring(2, 3);
							// s_CodCanal is parsed again for each card; a non-numeric or missing
							// value throws into the outer catch.
							int CodCanalt = Integer.valueOf((String)getValueAt("s_CodCanal")).intValue();
							// En el canal 5 solo se listan las tarjetas de los BIN indicados; en el resto se excluyen
							if (CodCanalt != 5){
								// Outside channel 5 a card is kept when it has FN70, its mini is
								// not 9 and its numerobin matches none of the nine listed
								// prefixes.
								if (tipoPermiso.indexOf("FN70") != -1 && !numerobin.equals("456783") && !numerobin.equals("483080") &&
									!numerobin.equals("450418") && !numerobin.equals("518761") && !numerobin.equals("518841") &&
									!mini.equals("9") && !numerobin.equals("485995") && !numerobin.equals("527564") &&
									!numerobin.equals("553643") && !numerobin.equals("548115")) {
									KeyedCollection kcSalidaCuentasSrv =
									(KeyedCollection) DataElement.getExternalizer().convertTagToObject(
										icSalidaCuentasSrv.getElementSubTag());
									kcSalidaCuentasSrv.setValueAt("NumeroBin1", kcContextoSesion.getValueAt("s_pan1")); 
									kcSalidaCuentasSrv.setValueAt("NumeroBin2", kcContextoSesion.getValueAt("s_pan2"));
									kcSalidaCuentasSrv.setValueAt("NumTarjeta1", kcContextoSesion.getValueAt("s_pan3"));
									kcSalidaCuentasSrv.setValueAt("NumTarjeta2", kcContextoSesion.getValueAt("s_pan4"));
									kcSalidaCuentasSrv.setValueAt("ClaveAsunto", kcContextoSesion.getValueAt("s_clave_asunto"));
									kcSalidaCuentasSrv.setValueAt("Tipo", kcContextoSesion.getValueAt("s_tipo"));
									icSalidaCuentasSrv.addElement(kcSalidaCuentasSrv);
								}
							} else {
								// In channel 5 the rule is reversed: the card needs FN70, a mini
								// other than 9, and a numerobin among the twelve listed values;
								// 485995 is rejected in both branches.
								if (tipoPermiso.indexOf("FN70") != -1 && !mini.equals("9") && !numerobin.equals("485995") && 
									(numerobin.equals("456783") || numerobin.equals("483080") ||
									numerobin.equals("450418") || numerobin.equals("518761") ||
									numerobin.equals("518841") || numerobin.equals("527564") ||
									numerobin.equals("553643") || numerobin.equals("548115") ||
									numerobin.equals("540699") || numerobin.equals("542650") ||
									numerobin.equals("547457") || numerobin.equals("589515"))) {
									KeyedCollection kcSalidaCuentasSrv =
									(KeyedCollection) DataElement.getExternalizer().convertTagToObject(
										icSalidaCuentasSrv.getElementSubTag());
									kcSalidaCuentasSrv.setValueAt("NumeroBin1", kcContextoSesion.getValueAt("s_pan1")); 
									kcSalidaCuentasSrv.setValueAt("NumeroBin2", kcContextoSesion.getValueAt("s_pan2"));
									kcSalidaCuentasSrv.setValueAt("NumTarjeta1", kcContextoSesion.getValueAt("s_pan3"));
									kcSalidaCuentasSrv.setValueAt("NumTarjeta2", kcContextoSesion.getValueAt("s_pan4"));
									kcSalidaCuentasSrv.setValueAt("ClaveAsunto", kcContextoSesion.getValueAt("s_clave_asunto"));
									kcSalidaCuentasSrv.setValueAt("Tipo", kcContextoSesion.getValueAt("s_tipo"));
									icSalidaCuentasSrv.addElement(kcSalidaCuentasSrv);
								}
							}
						}
					setEstado("1");
				}
				// Reached only after both lists are rebuilt; an empty card list still counts as
				// success.
				setEstado("1");
			} else {
				setEstado("VALIDAR");
			}
			return;
		} catch (Exception e) {
			// BbvaNGException is rethrown unchanged; any other exception is turned into a
			// BbvaARQException by ManejarExcepcion with code 1 and thrown.
			Trace.trace(64, "", "Error en ordDaServ() de OpDaPreinscripFactura. " + e.toString());
			if (e instanceof BbvaNGException) {
				throw (BbvaNGException) e;
			} else {
				BbvaARQException Barq = ManejarExcepcion
					(1, "", "", "", e, "", this, "", "");
				throw Barq;
			}
		}
	}	
}
