/*
 * Builds the operation context for paying a service, starting from the account and card data
 * already held in the session. ordPServ checks the user and device first. It then fills output
 * lists for the client's eligible accounts and cards, revolving quota contracts, and the payment
 * types and reference fields stored in two database tables for the selected agreement. Each list
 * is cleared, then rebuilt from session collections, OM calls or SQL results, and the method ends
 * by setting an operation state such as "1", "2", "ERROR" or "VALIDAR". For format code "16",
 * GestionMulticonsulta builds a query-criteria list in place of the card step. The small methods
 * only switch states, and postExecute copies the OM account list back into the session.
 */
package com.meltenix.bc.col.web.rn;

import com.meltenix.bc.col.modelo.OperacionesMovil;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.modelo.ConsultaBD;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Each public method reads and writes named elements of the operation context inherited from
 * OpGestion, and reuses the inherited om field for whichever OM it created last; the constructors
 * only pass their arguments to the superclass.
 */
public class OPCtasRN extends OpGestion {

	public OPCtasRN() {

	}

	public OPCtasRN(String anOperationName) throws IOException {
		super(anOperationName);

	}

	public OPCtasRN(String anOperationName, Context aParentContext)
			throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);

	}

	public OPCtasRN(String anOperationName, String aParentContext)
			throws IOException, DSEObjectNotFoundException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);

	}

	/**
	 * numerobin and mini are rebuilt for each card in the loop below, swentro stays 1 so every
	 * card is examined, and multifactura becomes true only on the format "16" branch.
	 */
	public void ordPServ() throws Exception {
		String refer4 = "";
		String bina    = "";
		String numerobin    = "";
		String binb    = "";
		String mini  = "";
		String agro   = "";
		String masterbasic    = "";
		boolean encontrado = false;
		int swentro=1;
		boolean multifactura = false;

		try {
			String respuesta = ""; 
			String estado =(String) getValueAt("s_IdEstCliente");
			String CodigoUsuario =(String) getValueAt("s_IdClienteExt");
			String dispositivo =(String) getValueAt("s_tip_dispositivo");

			// A null device value throws here and ends in the outer catch; "ND" takes the final
			// else branch, which raises a BbvaException with code 7777 only to hand it straight to
			// ManejarExcepcion and return.
			if(!dispositivo.equals("ND")){

				OperacionesMovil operacionesMovil = new OperacionesMovil();
				// Only the answer "1" lets the flow continue; any other answer sets the state
				// "VALIDAR" and no list is built.
				respuesta = operacionesMovil.validacionEstadoUsuarioNET_Movil(estado, CodigoUsuario, dispositivo);

				if(respuesta.equals("1")){




					// The indicator lookup has two failure paths: an error before execution
					// (reading Seleccionado, creating or filling the OM) falls to this outer catch
					// and defaults indtc to "S", while an execution failure calls ManejarExcepcion
					// with first argument 5 and ends the method.
					try{
						String tpserv = (String) this.getValueAt("Seleccionado");


						om = creaOM("consultar_pago_om" );    
						om.setValueAt("Entrada.BPACACC2", tpserv);
						om.setValueAt("Entrada.BCODAUX1", "Q");

						try {
							ejecutarOM(om);                    
							// indtc takes the OM's REFESALI output; BPACACC2 carries the selected
							// agreement and BCODAUX1 the fixed value "Q".
							this.setValueAt("indtc", om.getValueAt("Salida.REFESALI"));
						} 
						catch (Exception e) {
							ManejarExcepcion( 5, "","","",  e,"",this,"","" ); 
							return;
						}

					}
					catch(Exception e){
						this.setValueAt("indtc", "S");
					}




					// The following pairs copy the selected agreement's fields unchanged to their
					// "pr"-suffixed keys; only Refer4 is checked for null.
					String seleccionado = (String)this.getValueAt("Seleccionado");
					this.setValueAt("CodServicio", seleccionado);

					String desRecaudo = (String)this.getValueAt("desRecaudo");
					this.setValueAt("desRecaudopr", desRecaudo);

					String descripRecaudo = (String)this.getValueAt("descripRecaudo");
					this.setValueAt("descrippr", descripRecaudo);

					String validBD = (String)this.getValueAt("validBD");
					this.setValueAt("validBDpr", validBD);

					String exten = (String)this.getValueAt("exten");
					this.setValueAt("extenpr", exten);

					String Refer1 = (String)this.getValueAt("Refer1");
					this.setValueAt("Refer1pr", Refer1);

					String Alinea1 = (String)this.getValueAt("Alinea1");
					this.setValueAt("alinearef1pr", Alinea1);

					String Rellena1 = (String)this.getValueAt("Rellena1");
					this.setValueAt("rellenoref1pr", Rellena1);

					String Tipo1 = (String)this.getValueAt("Tipo1");
					this.setValueAt("tiporef1pr", Tipo1);

					String Refer2 = (String)this.getValueAt("Refer2");
					this.setValueAt("Refer2pr", Refer2);

					String Alinea2 = (String)this.getValueAt("Alinea2");
					this.setValueAt("alinearef2pr", Alinea2);

					String Rellena2 = (String)this.getValueAt("Rellena2");
					this.setValueAt("rellenoref2pr", Rellena2);

					String Tipo2 = (String)this.getValueAt("Tipo2");
					this.setValueAt("tiporef2pr", Tipo2);

					String Refer3 = (String)this.getValueAt("Refer3");
					this.setValueAt("Refer3pr", Refer3);



					String Refer4 = (String)this.getValueAt("Refer4");
					System.out.println("Refer 4 en OPCtasRN "+   Refer4 );


					// A missing fourth reference becomes an empty string in Refer4pr rather than
					// null.
					if (Refer4!=null){
						this.setValueAt("Refer4pr", Refer4);
					}
					else{
						this.setValueAt("Refer4pr", "");
					}
					System.out.println("pag tm"+    this.getValueAt("pagatiempo") );
					// pagatiempo is read and written back under the same key, with its value
					// traced before and after.
					String pagatiempo = (String)this.getValueAt("pagatiempo");
					this.setValueAt("pagatiempo", pagatiempo);
					System.out.println("get value"+  this.getValueAt("pagatiempo") );

					// ListaCtasPServ is emptied first so a repeated call does not append to the
					// previous result; only session accounts whose s_permiso contains "FN70"
					// anywhere in the string are copied, with six fields renamed to the list's
					// keys.
					IndexedCollection icContextoSesion =
						(IndexedCollection) getElementAt("s_salida_cuentas.s_lista_cuentas");
					IndexedCollection icSalidaCuentasSrv =
						(IndexedCollection) getElementAt("ListaCtasPServ");
					icSalidaCuentasSrv.removeAll();
					Enumeration enContextoSesion = icContextoSesion.getEnumeration();
					while (enContextoSesion.hasMoreElements()) {
						KeyedCollection kcContextoSesion = (KeyedCollection) enContextoSesion.nextElement();
						// s_permiso must be non-null for every session account, since indexOf is
						// called on it directly.
						String tipoPermiso = (String) kcContextoSesion.getValueAt("s_permiso");
						if (tipoPermiso.indexOf("FN70") != -1) {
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

					// No account with the FN70 permission sets the ERROR state with a message and
					// ends the method there. Otherwise processing continues below unless
					// multifactura is set, so the card list, quota and reference lists are built
					// and the state ends as "1".
					if (icSalidaCuentasSrv.size() == 0 ){
						if (numerobin.equals("485995")){
							String descMensaje = "La Tarjeta distribution no permite realizar Avances";
						}else{
							String descMensaje = "El Cliente No Tiene Tarjetas De Cr\u00e9dito";
							this.setValueAt("Error", descMensaje);
							this.setEstado("ERROR");
							return;
						}
					}else{

						String RCGE_COD_FORMATO = (String)getValueAt("validBD");

						Trace.trace(64,"OPCtasRN ------>  ordServ() Codigo del convenio para bifurcar = " + RCGE_COD_FORMATO );

						// Format code "16" (case-insensitive, null counts as no match) sends the
						// flow to GestionMulticonsulta with state "2"; setting multifactura then
						// skips the card, quota, payment-type and reference lists below.
						if(RCGE_COD_FORMATO != null && RCGE_COD_FORMATO.equalsIgnoreCase("16")){

							Trace.trace(64,"OPCtasRN ------>  ordServ() redireccionando a metodo GestionMulticonsulta");

							GestionMulticonsulta();
							this.setEstado("2");
							multifactura = true;
						}else{
							this.setEstado("1");
						}
					}

					if(!multifactura){

						// The card list is rebuilt the same way, but each card's BIN is derived
						// first: numerobin is s_pan1 plus the first two characters of s_pan2, and
						// mini is the third character of s_pan2, so s_pan2 needs at least three
						// characters. For example s_pan1 "4567" and s_pan2 "8312" give numerobin
						// "456783" and mini "1".
						IndexedCollection icContextoSesion1 =
							(IndexedCollection)getElementAt("s_salida_tarjetas.s_lista_tarjetas");
						IndexedCollection icSalidaCuentasSrv1 =
							(IndexedCollection)getElementAt("ListaTarjePTarje");
						icSalidaCuentasSrv1.removeAll();
						Enumeration enContextoSesion1 = icContextoSesion1.getEnumeration();
						while (enContextoSesion1.hasMoreElements()) {
							KeyedCollection kcContextoSesion1 =
								(KeyedCollection) enContextoSesion1.nextElement();
							String tipoPermiso = (String) kcContextoSesion1.getValueAt("s_permiso");

							if (swentro==1){


								bina   = (String)kcContextoSesion1.getValueAt("s_pan1");
								binb   = (String)kcContextoSesion1.getValueAt("s_pan2");
								numerobin   =bina+(binb.substring(0,2));
								mini  = binb.substring(2,3);

								// s_CodCanal is parsed again for each card, and a non-numeric
								// value throws NumberFormatException into the outer catch. Outside
								// channel 5, any FN70 card is listed except the three BINs named
								// here.
								if ( Integer.valueOf((String) getValueAt("s_CodCanal")).intValue() != 5 ){
									if (tipoPermiso.indexOf("FN70") != -1 && !numerobin.equals("813001") && !numerobin.equals("485995") && !numerobin.equals("483080")) {


										KeyedCollection kcSalidaCuentasSrv1 = 
											(KeyedCollection) DataElement.getExternalizer().convertTagToObject(icSalidaCuentasSrv1.getElementSubTag());
										kcSalidaCuentasSrv1.setValueAt("NumeroBin1", kcContextoSesion1.getValueAt("s_pan1"));
										kcSalidaCuentasSrv1.setValueAt("NumeroBin2", kcContextoSesion1.getValueAt("s_pan2"));
										kcSalidaCuentasSrv1.setValueAt("NumTarjeta1", kcContextoSesion1.getValueAt("s_pan3"));
										kcSalidaCuentasSrv1.setValueAt("NumTarjeta2", kcContextoSesion1.getValueAt("s_pan4"));
										kcSalidaCuentasSrv1.setValueAt
										("ClaveAsunto", kcContextoSesion1.getValueAt("s_clave_asunto"));
										kcSalidaCuentasSrv1.setValueAt("Tipo", kcContextoSesion1.getValueAt("s_tipo"));
										icSalidaCuentasSrv1.addElement(kcSalidaCuentasSrv1);
									}
								}else if ( Integer.valueOf((String) getValueAt("s_CodCanal")).intValue()   == 5 ){ 

									// En el canal 5 solo se listan las tarjetas de los BIN permitidos
									if (tipoPermiso.indexOf("FN70") != -1 && !mini.equals("9") && !numerobin.equals("485995")) {

										// Channel 5 also requires mini other than "9" and a BIN in
										// this fixed list of twelve; in the example above "456783"
										// passes, while s_pan2 "8392" would give mini "9" and the
										// card would be left out.
										if(numerobin.equals("456783") || numerobin.equals("483080") || numerobin.equals("450418") || numerobin.equals("518761") || numerobin.equals("518841") || numerobin.equals("527564") ||    numerobin.equals("553643") || numerobin.equals("548115") || numerobin.equals("540699") || numerobin.equals("542650") || numerobin.equals("547457") || numerobin.equals("589515") ){



											KeyedCollection kcSalidaCuentasSrv1 = 
												(KeyedCollection) DataElement.getExternalizer().convertTagToObject(icSalidaCuentasSrv1.getElementSubTag());
											kcSalidaCuentasSrv1.setValueAt("NumeroBin1", kcContextoSesion1.getValueAt("s_pan1"));
											kcSalidaCuentasSrv1.setValueAt("NumeroBin2", kcContextoSesion1.getValueAt("s_pan2"));
											kcSalidaCuentasSrv1.setValueAt("NumTarjeta1", kcContextoSesion1.getValueAt("s_pan3"));
											kcSalidaCuentasSrv1.setValueAt("NumTarjeta2", kcContextoSesion1.getValueAt("s_pan4"));
											kcSalidaCuentasSrv1.setValueAt("ClaveAsunto", kcContextoSesion1.getValueAt("s_clave_asunto"));
											kcSalidaCuentasSrv1.setValueAt("Tipo", kcContextoSesion1.getValueAt("s_tipo"));
											icSalidaCuentasSrv1.addElement(kcSalidaCuentasSrv1);
										}
									}
								}
							}
						}



						// The revolving quota query is keyed by s_cod_logon. If it fails,
						// ManejarExcepcion is called with first argument 3 and the method returns,
						// leaving the state "1" set above and the payment-type and reference lists
						// as they were before this call.
						om = creaOM("consultar_cupo_rotativo_om");
						this.om.setValueAt("Entrada.BCODACCC", (String)getValueAt("s_cod_logon"));
						try {
							ejecutarOM(om);                    
						} catch (Exception e4) {
							ManejarExcepcion(3,"","","",e4,"",this,"","");
							return;
						}    

						// The CUPOS output is optional; when present, entries without NCONTCUP are
						// dropped, and each kept entry stores NCONTCUP as Contrato and NTARJETA as
						// CupoR.
						if(om.getElementAt("Salida.CUPOS")!=null){
							IndexedCollection icContextoCupo = (IndexedCollection) om.getElementAt("Salida.CUPOS"); 
							IndexedCollection icSalidaCupo = (IndexedCollection) getElementAt("CUPOS");
							icSalidaCupo.removeAll();
							KeyedCollection kcSalidaCupo, kcContextoCupo; 

							Enumeration enContextoCupo = icContextoCupo.getEnumeration();
							while (enContextoCupo.hasMoreElements()) {
								kcSalidaCupo = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icSalidaCupo.getElementSubTag());
								kcContextoCupo = (KeyedCollection) enContextoCupo.nextElement();
								if(kcContextoCupo.getValueAt("NCONTCUP")!=null){
									kcSalidaCupo.setValueAt("Contrato", kcContextoCupo.getValueAt("NCONTCUP"));
									kcSalidaCupo.setValueAt("CupoR", kcContextoCupo.getValueAt("NTARJETA"));
									icSalidaCupo.addElement(kcSalidaCupo);
								}
							}
						}


						// tipoConvenio returns one map per type "05" row for the agreement and, as
						// a side effect, sets sinParametria; maps with no keys are skipped here.
						Iterator lista = tipoConvenio(seleccionado).iterator();

						IndexedCollection icSalidaTipoPago = (IndexedCollection) getElementAt("ListaTipoPago");
						icSalidaTipoPago.removeAll();						
						boolean categorias = false;
						while(lista.hasNext()){

							Hashtable t =(Hashtable) lista.next();
							if(t.size()>0){

								KeyedCollection kcSalidaTipoPagoSrv = (KeyedCollection) DataElement.getExternalizer()
										.convertTagToObject(icSalidaTipoPago.getElementSubTag());
								kcSalidaTipoPagoSrv.setValueAt("Valor", t.get("REFE_NO_CONSECUTIVO"));
								kcSalidaTipoPagoSrv.setValueAt("Contenido", t.get("REFE_DESCRIPCION"));
								icSalidaTipoPago.addElement(kcSalidaTipoPagoSrv);
								categorias=true;
							}
						}	

						// tipoPagoSelect is "1" when at least one payment type was added and "0"
						// otherwise, so "0" covers both an agreement with no rows and one whose
						// rows are all of another field type.
						this.setValueAt("tipoPagoSelect",categorias? "1":"0" );

						// Each map from cargarReferencias becomes one row holding its label and
						// data type, in the order the query returned them.
						Iterator listaReferencias = cargarReferencias(seleccionado).iterator();

						IndexedCollection icSalidaReferencias = (IndexedCollection) getElementAt("ListaReferencias");
						icSalidaReferencias.removeAll();	
						while(listaReferencias.hasNext()){
							Hashtable tablaReferencias =(Hashtable) listaReferencias.next();
							if(tablaReferencias.size()>0){

								KeyedCollection kcSalidaReferenciasSrv = (KeyedCollection) DataElement.getExternalizer()
										.convertTagToObject(icSalidaReferencias.getElementSubTag());
								kcSalidaReferenciasSrv.setValueAt("Etiqueta", tablaReferencias.get("ETIQUETA"));
								kcSalidaReferenciasSrv.setValueAt("TipoDato", tablaReferencias.get("TIPO_DATO"));
								icSalidaReferencias.addElement(kcSalidaReferenciasSrv);

							}

						}						

						// Reaching this line sets state "1" again, after all four lists have been
						// built.
						this.setEstado("1");


					}
				}
				else{
					this.setEstado("VALIDAR");		
				}
			}else{ 
				try {
					throw new BbvaException("7777");
				} catch (Exception e) {
					ManejarExcepcion(3,"","","",e,"",this,"","");
					return;
				}
			}
		} catch (Exception e) {
			// Every exception from the body ends here: a BbvaNGException is rethrown as is, and
			// anything else goes to ManejarExcepcion with first argument 1, which returns the
			// BbvaARQException that is thrown. The other public methods use the same pattern.
			Trace.trace(64, "", "Error en ordPServ() de OPCtasRN. "+e.toString());
			if (e instanceof BbvaNGException)
				throw e;
			else{
				BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"",this,"","");
				throw Barq;
			}			
		}
	}


	/**
	 * Queries TTLNREFE by the trimmed agreement code and keeps only rows whose trimmed
	 * REFE_TIPO_CAMPO_FIJO equals "05", each as a map of its consecutive number and description. A
	 * null identificador throws NullPointerException after the connection is opened, and the
	 * finally block still closes it.
	 */
	private Vector tipoConvenio(String identificador) throws Exception {
		String sqlDetalleFactura =
			"SELECT REFE_COD_CATEGORIA, REFE_COD_SUBCATEGORIA, REFE_COD_CONVENIO, REFE_TIPO_CAMPO_FIJO, REFE_NO_CONSECUTIVO, REFE_DESCRIPCION " +
			"FROM TLNE.TTLNREFE " +
		" WHERE REFE_COD_CONVENIO = ? ";
		String datosSalida = null;
		Connection conn = null;
		PreparedStatement stm = null;
		ResultSet rs = null;
		Vector datos = new Vector();
		Hashtable mapa = null;
		try {
			conn = ConsultaBD.getConexionBBVNet();
			stm = conn.prepareStatement(sqlDetalleFactura);
			stm.setString(1, identificador.trim());
			rs = stm.executeQuery();
			// parametrizado records whether any row exists at all, not whether any matched "05",
			// so sinParametria can be "1" while the returned Vector is empty; it is never set when
			// the query throws.
			boolean parametrizado = false;
			while (rs.next()) {
				parametrizado = true;

				Trace.trace(64, "","REFE_TIPO_CAMPO_FIJO" +rs.getString("REFE_TIPO_CAMPO_FIJO").trim());
				if(rs.getString("REFE_TIPO_CAMPO_FIJO").trim().equals("05")){
					mapa = new Hashtable();
					mapa.put("REFE_NO_CONSECUTIVO", rs.getString("REFE_NO_CONSECUTIVO"));
					mapa.put("REFE_DESCRIPCION", rs.getString("REFE_DESCRIPCION"));
					datos.add(mapa);
				}
			}

			this.setValueAt("sinParametria", parametrizado ? "1":"0");

		} catch (SQLException aSQLExc) {
			throw new BbvaARQException("ARQ0300600", "03", aSQLExc.getSQLState(), aSQLExc);
		} finally {
			// Closing the statement also closes its ResultSet under JDBC; the connection is closed
			// only if it is still open.
			try {
				if (stm != null)
					stm.close();
			} catch (SQLException aSQLExcII) {
				throw new BbvaARQException("ARQ0300700", "03", aSQLExcII.getSQLState(), aSQLExcII);
			}
			try {
				if ((conn != null) && (!conn.isClosed()))
					conn.close();
			} catch (SQLException aSQLExcIII) {
				throw new BbvaARQException("ARQ0300710", "03", aSQLExcIII.getSQLState(), aSQLExcIII);
			}
		}

		return datos;
	}		

	/**
	 * Reads the agreement's reference labels from TTLNRCGE. Each row yields up to three maps, one
	 * for each description that is not blank after trimming, paired with its type column; the
	 * third always gets type "N". For example, a row with REFER1 "Cedula", REFER2 blank and REFER3
	 * "Factura" yields two maps.
	 */
	private Vector cargarReferencias(String identificador) throws Exception {
		String sqlDetalleFactura =
			"SELECT RCGE_DES_REFER1, RCGE_REF1_TIPO, RCGE_DES_REFER2, RCGE_REF2_TIPO, RCGE_DES_REFER3 "+
			"FROM TLNE.TTLNRCGE "+
		" WHERE RCGE_COD_CONVENIO = ? ";
		String datosSalida = null;
		Connection conn = null;
		PreparedStatement stm = null;
		ResultSet rs = null;
		Vector datos = new Vector();
		Hashtable mapa = null;
		try {
			conn = ConsultaBD.getConexionBBVNet();
			Trace.trace(64, "","Conexion a la BD exitosa!!!");
			stm = conn.prepareStatement(sqlDetalleFactura);
			stm.setString(1, identificador.trim());
			rs = stm.executeQuery();
			while (rs.next()) {

				if(!rs.getString("RCGE_DES_REFER1").trim().equals("")){	
					mapa = new Hashtable();
					mapa.put("ETIQUETA", rs.getString("RCGE_DES_REFER1").trim());
					mapa.put("TIPO_DATO", rs.getString("RCGE_REF1_TIPO").trim());
					datos.add(mapa);
				}

				if( !rs.getString("RCGE_DES_REFER2").trim().equals("")){
					mapa = new Hashtable();
					mapa.put("ETIQUETA", rs.getString("RCGE_DES_REFER2").trim());
					mapa.put("TIPO_DATO", rs.getString("RCGE_REF2_TIPO").trim());
					datos.add(mapa);
				}
				if( !rs.getString("RCGE_DES_REFER3").trim().equals("")){
					mapa = new Hashtable();
					mapa.put("ETIQUETA", rs.getString("RCGE_DES_REFER3").trim());
					mapa.put("TIPO_DATO", "N");
					datos.add(mapa);
				}
			}

		} catch (SQLException aSQLExc) {
			// Error wrapping and cleanup mirror tipoConvenio and use the same codes.
			throw new BbvaARQException("ARQ0300600", "03", aSQLExc.getSQLState(), aSQLExc);
		} finally {
			try {
				if (stm != null)
					stm.close();
			} catch (SQLException aSQLExcII) {
				throw new BbvaARQException("ARQ0300700", "03", aSQLExcII.getSQLState(), aSQLExcII);
			}
			try {
				if ((conn != null) && (!conn.isClosed()))
					conn.close();
			} catch (SQLException aSQLExcIII) {
				throw new BbvaARQException("ARQ0300710", "03", aSQLExcIII.getSQLState(), aSQLExcIII);
			}
		}


		return datos;
	}	


	/**
	 * Copies recSeleccion into recSeleccionado and switches to the "AYUDA" state; no other context
	 * data changes.
	 */
	public void ponerAyuda() throws Exception {

		try {

			String recSeleccionado = (String)this.getValueAt("recSeleccion");
			this.setValueAt("recSeleccionado", recSeleccionado);
			this.setEstado("AYUDA");

		} catch (Exception e) {
			Trace.trace(64,"Error en ponerAyuda de OPCtasRN" +e.toString());
			if (e instanceof BbvaNGException)
				throw e;
			else {
				BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"",this,"","");
				throw Barq;
			}			
		}		

	}

	/**
	 * Fetches the multi-query parameters for the selected agreement and rebuilds ListaCriterios.
	 * Seleccionado is split by position into the first three characters, the next seven and the
	 * rest, so it must be at least ten characters long; for example "ABC1234567XY" gives "ABC",
	 * "1234567" and "XY".
	 */
	public void GestionMulticonsulta() throws Exception {


		try {
			String seleccionado = (String)this.getValueAt("Seleccionado");
			Trace.trace(64,"Convenio Seleccionado="+seleccionado);

			Trace.trace(64,"GestionMulticonsulta() de OPCtasRN ---CreandoOM");	
			om = creaOM("obtener_parametria_recaudo_om" );  
			Trace.trace(64,"GestionMulticonsulta() de OPCtasRN ---BCODACCC-->" +this.getValueAt("desRecaudo"));
			// The entry code comes from desRecaudo, and ENTIDAD is a fixed value.
			om.setValueAt("Entrada.BCODACCC", this.getValueAt("desRecaudo"));
			Trace.trace(64,"GestionMulticonsulta() de OPCtasRN ---Cargando entrada de OM"); 
			om.setValueAt("Entrada.ENTIDAD",        "0013");
			Trace.trace(64,"GestionMulticonsulta() de OPCtasRN ---ENTIDAD-->0013");		
			om.setValueAt("Entrada.TIPCONTR",       seleccionado.substring( 0, 3));
			Trace.trace(64,"GestionMulticonsulta() de OPCtasRN ---TIPCONTR-->" +seleccionado.substring( 0, 3));
			om.setValueAt("Entrada.CODCONTR",       seleccionado.substring( 3, 10));
			Trace.trace(64,"GestionMulticonsulta() de OPCtasRN  ---CODCONTR-->" +seleccionado.substring( 3, 10));		
			om.setValueAt("Entrada.CLACONTR",       seleccionado.substring( 10));
			Trace.trace(64,"GestionMulticonsulta() de OPCtasRN  ---CLACONTR-->" +seleccionado.substring( 10));

			ejecutarOM(om);
			Trace.trace(64,"GestionMulticonsulta() de OPCtasRN ---OM Ejecutada");

			// pagoParcialPr takes the OM's IND-PGO-PARC output as is, before the criteria list is
			// built.
			this.setValueAt("pagoParcialPr",om.getElementAt("Salida.IND-PGO-PARC").getValue());


			// Criteria are copied in OM order, each with its option key as descripcion, its key
			// number as consecutivo and its help text as instructivo; the list is cleared first so
			// that only this agreement's criteria remain.
			IndexedCollection ic = (IndexedCollection) om.getElementAt("Salida.ListaCriterios");
			IndexedCollection icCriterios = 
				(IndexedCollection) getElementAt("ListaCriterios");
			icCriterios.removeAll();
			Enumeration en = ic.getEnumeration();                       
			while (en.hasMoreElements()) {
				KeyedCollection kc = (KeyedCollection) en.nextElement();
				KeyedCollection kcCriterios =  (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icCriterios.getElementSubTag());
				kcCriterios.setValueAt("descripcion", kc.getValueAt("OPCI-LLAVE"));
				kcCriterios.setValueAt("consecutivo", kc.getValueAt("CONS-LLAVE"));
				kcCriterios.setValueAt("instructivo", kc.getValueAt("AYUDA-INFO"));
				icCriterios.addElement(kcCriterios);

			}

			Trace.trace(64,"OPCtasRN ------>  GestionMulticonsulta() criterios de busqueda "+icCriterios);
			// State "2" is set here as well as by ordPServ, so a direct call also ends in the
			// criteria state.
			this.setEstado("2");

		} catch (Exception e) {
			Trace.trace(64,"Error en GestionMulticonsulta de OPCtasRN" +e.toString());
			if (e instanceof BbvaNGException)
				throw e;
			else {
				BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"",this,"","");
				throw Barq;
			}			
		}		
	}

	public void ayudaCriterios() throws Exception {

		try {
			// Only switches to the "AYUDACRITERIOS" state; no context data is touched.
			this.setEstado("AYUDACRITERIOS");
		} catch (Exception e) {
			Trace.trace(64,"Error en GestionMulticonsulta de OPCtasRN" +e.toString());
			if (e instanceof BbvaNGException)
				throw e;
			else {
				BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"",this,"","");
				throw Barq;
			}			
		}		
	}    
	public void volverAyudaCriterios() throws Exception {

		// Returns to state "2", the same state ordPServ leaves for the multi-query branch.
		this.setEstado("2");
	}


	/**
	 * Rebuilds the session's ordering-account list from ListaCtasPServ in the ctas_pserv_om-data
	 * element, clearing the list first and renaming each field to the session's "s_" keys. IAsunto
	 * is written to both s_iasunto and s_clave_asunto.
	 */
	public void postExecute() throws Exception {
		String om = "";
		try {
			IndexedCollection icCtasPServContexto =
				(IndexedCollection) getElementAt("s_salida_cuentas_ordenantes.s_lista_cuentas_ordenantes");
			icCtasPServContexto.removeAll();
			IndexedCollection icCtasPServOM =
				(IndexedCollection) getElementAt("ctas_pserv_om-data.SalidaCtasPServ.ListaCtasPServ");
			Enumeration enCtasPSevOM = icCtasPServOM.getEnumeration();
			while (enCtasPSevOM.hasMoreElements()) {
				KeyedCollection kcCtasPServOM = (KeyedCollection) enCtasPSevOM.nextElement();
				KeyedCollection kcCtasPServContexto =
					(KeyedCollection) DataElement.getExternalizer().convertTagToObject(icCtasPServContexto.getElementSubTag());
				kcCtasPServContexto.setValueAt("s_banco", kcCtasPServOM.getValueAt("Banco"));
				kcCtasPServContexto.setValueAt("s_oficina", kcCtasPServOM.getValueAt("Oficina"));
				kcCtasPServContexto.setValueAt("s_dcontrol", kcCtasPServOM.getValueAt("DControl"));
				kcCtasPServContexto.setValueAt("s_num_cuenta", kcCtasPServOM.getValueAt("NumCuenta"));
				kcCtasPServContexto.setValueAt("s_cod_form", kcCtasPServOM.getValueAt("CodForm"));
				kcCtasPServContexto.setValueAt("s_iasunto", kcCtasPServOM.getValueAt("IAsunto"));
				kcCtasPServContexto.setValueAt("s_iestado", kcCtasPServOM.getValueAt("IEstado"));
				kcCtasPServContexto.setValueAt("s_ivalaso", kcCtasPServOM.getValueAt("IValaso"));
				kcCtasPServContexto.setValueAt("s_clave_asunto", kcCtasPServOM.getValueAt("IAsunto"));

				icCtasPServContexto.addElement(kcCtasPServContexto);
			}


		} catch (Exception e) {
			Trace.trace(64, "", "Error en postExecute() de OPCtasRN. "+e.toString());
			if (e instanceof BbvaNGException)
				throw e;
			else {
				BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"",this,"","");
				throw Barq;
			}			
		}			
	}

	public void volverOrdPserv() throws Exception {
		// Returns to state "1", the state ordPServ sets once its lists are built.
		this.setEstado("1");
	} 
}
