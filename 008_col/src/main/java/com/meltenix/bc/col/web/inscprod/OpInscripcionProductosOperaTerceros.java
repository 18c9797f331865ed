/*
 * Runs a multi-step operation that enrols, lists and deletes associated accounts, funds, loans and
 * cards for a customer. Each public method is one step: it reads input fields from the operation
 * context, calls host OMs through creaOM and ejecutarOM, and picks the next screen with setEstado.
 * The context key NumeroP counts the entries queued in Asuntos.ListaAsuntos. When it is zero, the
 * confirmar* steps check one entry into the opStr* fields; otherwise they queue another entry
 * through otroAsunto, and confirmarAltas later sends the single entry or every queued one to the
 * inscription OM. When s_eai_tjc_estado is SINTJC, a questionnaire follows, loaded by
 * cargarCuestionario and evidente and answered through preguntasPW, while searchWord and
 * textOnImage produce the word that confirmarCtasBbva checks.
 */
package com.meltenix.bc.col.web.inscprod;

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
import com.ibm.dse.base.Settings;
import com.ibm.dse.base.Trace;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.imageio.ImageIO;

/**
 * Every host call goes through the inherited om field, so each creaOM replaces the previous OM.
 * cargarCuestionario and evidente read whatever om holds at the moment they run, which is why they
 * are called only straight after a successful consulta_evidente_om. The screen flow is carried
 * entirely by the setEstado values, such as INICIO, ERROR, RECIBEALTA, CONFIRMAM and the numbered
 * states 3 to 6.
 */
public class OpInscripcionProductosOperaTerceros extends OpGestion {
	
	public OpInscripcionProductosOperaTerceros() {
	}
	
	public OpInscripcionProductosOperaTerceros(String anOperationName) throws IOException {
		super(anOperationName);
	}
	
	public OpInscripcionProductosOperaTerceros(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}
	
	public OpInscripcionProductosOperaTerceros(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}
	
	/**
	 * Always runs comprobarPass(2), and also runs comprobarPass(1) only when s_respuesta_sol is
	 * the string 1, which is the value recibirCtasBbva leaves there. Any failure, including a null
	 * s_respuesta_sol that makes equals throw, goes through ManejarExcepcion with codes 1 and 4,
	 * and the exception that code 1 returns is thrown to the caller.
	 */
	public void valida() throws Exception {
		try {
			comprobarPass(2);
			if ((((String) getValueAt("s_respuesta_sol"))).equals("1")) {
				comprobarPass(1);
			}
			System.out.println("" + getEstado() + "");
		}catch (Exception e) {
			Trace.trace(64, "", "Error en confClave() de OPConfirmarTras. " + e.toString() + "");
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}
	
	/**
	 * Queues one more entry into Asuntos.ListaAsuntos, chosen by the context key opcion: cuentaso,
	 * bbva, prestamos or tarjetas. An opcion with any other value does nothing. On success the
	 * method appends a filled element, increments NumeroP and sets INICIO. On a host result that
	 * does not match the typed data, it sets ERROR and a message instead and queues nothing. The
	 * confirmar* methods set opcion just before calling this method, and confirmarFondo reuses the
	 * bbva branch, which switches on inpStrFunInscriProductos.
	 */
	public void otroAsunto() throws Exception {
		try {
			
			String opcion = (String) getValueAt("opcion");
			
			// This path stores the entry exactly as typed, with no host check. BancoAsociado and
			// TipoContAsociado keep their code$description form, which confirmarAltas splits on
			// the $ later.
			if (opcion.equals("cuentaso")) {
				String inpStrTipoContAsociado = (String) getValueAt("inpStrTipoContAsociado");
				String inpStrBancoAsociado = (String) getValueAt("inpStrBancoAsociado");
				String inpStrContratoAsociado = (String) getValueAt("inpStrContratoAsociado");
				String inpStrIdentificacionAsociado = (String) getValueAt("inpStrIdentificacionAsociado");
				String inpStrNombreAsociado = (String) getValueAt("inpStrNombreAsociado");
				
				IndexedCollection icAsunto = (IndexedCollection) getElementAt("Asuntos.ListaAsuntos");
				KeyedCollection kcAsuntos;
				// A new element is built from the list's element sub-tag, so it has the keys the
				// list expects. It is filled in and only then appended.
				kcAsuntos = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icAsunto.getElementSubTag());
				kcAsuntos.setValueAt("BancoAsociado", getValueAt("inpStrBancoAsociado"));
				kcAsuntos.setValueAt("TipoContAsociado", getValueAt("inpStrTipoContAsociado"));
				kcAsuntos.setValueAt("NombreAsociado", getValueAt("inpStrNombreAsociado"));
				kcAsuntos.setValueAt("ContratoAsociado", getValueAt("inpStrContratoAsociado"));
				kcAsuntos.setValueAt("IdentificacionAsociado", getValueAt("inpStrIdentificacionAsociado"));
				kcAsuntos.setValueAt("Funcion", getValueAt("inpStrFunInscriProductos"));
				
				icAsunto.addElement(kcAsuntos);
				// NumeroP is kept as a decimal string. A non-numeric value makes parseInt throw,
				// and the outer catch handles that.
				int j = Integer.parseInt((String) getValueAt("NumeroP"));
				j = j + 1; // Incrementa el Contador de asuntos que se cargan al
				// OM
				setValueAt("NumeroP", Integer.toString(j));
				setEstado("INICIO");
			}
			
			if (opcion.equals("bbva")) {
				Enumeration en = null;
				String ctaBenefDe20 = "";
				String identBenef = "";
				String descMensaje = "";
				String ctaBenefDe10 = "";
				String ctaOrdenante = "";
				String identificacionBen = "";
				String correoBen = "";
				String nombreBen = "";
				String fechaOper = "";
				String indValCtaOk = "";
				
				try {
					// Se obtiene el numero de cta a validar del JSP.
					ctaBenefDe20 = (String) getValueAt("inpStrCtaBenefDe20");
					identBenef = (String) getValueAt("inpStrIdentificacionAsociado");
					if (ctaBenefDe20 == null) {
						// Se obtiene el numero de cta a validar del JSP.
						ctaBenefDe10 = (String) getValueAt("inpStrCtaBenefDe10");
						String tcta10 = (String) getValueAt("inpStrTipoContAsociado");
						// Example: inpStrCtaBenefDe10 1234567890 with type 02 gives 0013 + 1234 +
						// 00 + 02 + 00 + 567890, which is 00131234000200567890. A 10-digit value
						// shorter than 10 characters makes substring throw.
						ctaBenefDe20 = "0013" + ctaBenefDe10.substring (0, 4) +
							"00" + tcta10 + "00" + ctaBenefDe10.substring (4, 10);
					}
					String tipocont = "";
					// Creacion del OM para verificar la existencia de la cuta.
					om = creaOM("trans_petdatos_om");
					// Se cargan los datos de entrada al OM.
					om.setValueAt("Entrada.BINDAUX1", "2");
					String funIns = (String) getValueAt("inpStrFunInscriProductos");
					// F222 is sent unchanged, and any other function is sent as FN65, so every
					// non-F222 caller gets the same lookup. ctaOrdenante is never reassigned, so
					// BASUNPRO is sent as an empty string.
					om.setValueAt("Entrada.BCODAUX1", "F222".equals(funIns) ? "F222" : "FN65");
					om.setValueAt("Entrada.BASUNPRO", ctaOrdenante);
					// A two-character prefix goes in front of the number. F222 gets two spaces.
					// Otherwise characters 10 and 11 decide: 02 gives AH and Ahorros, and anything
					// else gives CC and Corriente. In the example above, 02 gives
					// AH00131234000200567890.
					if ("F222".equals(funIns)) {
						ctaBenefDe20 = "  " + ctaBenefDe20;
					} else if (ctaBenefDe20.substring(10, 12).equals("02")) {
						ctaBenefDe20 = "AH" + ctaBenefDe20;
						tipocont = "Ahorros";
					} else {
						ctaBenefDe20 = "CC" + ctaBenefDe20;
						tipocont = "Corriente";
					}
					
					om.setValueAt("Entrada.BASUNASO", ctaBenefDe20);
					
					// If the OM fails, ManejarExcepcion code 3 is applied and the method returns
					// at once. Nothing is queued, NumeroP stays the same, and this method sets no
					// state.
					try {
						// Se ejecuta la OM.
						ejecutarOM(om);
					} catch (Exception e) {
						// Se controla la ecepcion.
						ManejarExcepcion(3, "", "", "", e, "", this, "", "");
						return;
					}
					
					IndexedCollection icContextoOM;
					KeyedCollection kcContextoOM;
					// Se obtiene los datos recibidos de la OM.
					icContextoOM = (IndexedCollection) getElementAt("trans_petdatos_om-data.SalidaCtasBen.LstCtasBen");
					// Only the first element of LstCtasBen is read. An empty list makes
					// nextElement throw, and the catch below converts that exception.
					en = icContextoOM.getEnumeration();
					kcContextoOM = (KeyedCollection) en.nextElement();
					indValCtaOk = (String) kcContextoOM.getValueAt("IndValCta");
					// Only IndValCta NV or EX is accepted. Any other value is reported as an
					// invalid destination account.
					if (indValCtaOk.equals("NV") || indValCtaOk.equals("EX")) {
						String ident = (String) kcContextoOM.getValueAt("Identificacion");
						// Skips the leading zeros of the host identification so it can be compared
						// with the typed one. For example, 0000012345 becomes 12345, and a value
						// made only of zeros becomes the empty string.
						boolean esCero = true;
						int i = 0;
						// Se verifica la identificacion del correntista de la cuta.
						while ((i < ident.length()) && esCero) {
							char c = ident.charAt(i);
							if (c != '0') {
								esCero = false;
							}
							if (esCero) {
								i++;
							}
						}
						// Se obtiene la identificacion del beneficiario.
						identificacionBen = ident.substring(i);
						
						// The comparison is exact and case-sensitive. A typed identification that
						// keeps its own leading zeros or spaces does not match.
						if (identBenef.equals(identificacionBen)) {
							// El numero de cta esta correcto, se obtienen los datos enviados por la OM.
							nombreBen = (String) kcContextoOM.getValueAt("NombreBen");
							String desbanco1 = "BBVA COLOMBIA";
							IndexedCollection icAsunto = (IndexedCollection) getElementAt("Asuntos.ListaAsuntos");
							KeyedCollection kcAsuntos = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icAsunto.getElementSubTag());
							kcAsuntos.setValueAt("BancoAsociado", desbanco1);
							kcAsuntos.setValueAt("TipoContAsociado", tipocont);
							kcAsuntos.setValueAt("NombreAsociado", nombreBen);
							// The contract is cut from the prefixed string. AH00131234000200567890
							// gives 0013-1234-00-0200567890, which is the form that confirmarAltas
							// turns back into 20 digits.
							kcAsuntos.setValueAt("ContratoAsociado", ctaBenefDe20.substring(2, 6)
								+ "-" + ctaBenefDe20.substring(6, 10) + "-"
								+ ctaBenefDe20.substring(10, 12) + "-" + ctaBenefDe20.substring(12));
							kcAsuntos.setValueAt("IdentificacionAsociado", identificacionBen);
							kcAsuntos.setValueAt("Funcion", getValueAt("inpStrFunInscriProductos"));
							icAsunto.addElement(kcAsuntos);
							
							int j = Integer.parseInt((String) getValueAt("NumeroP"));
							
							j = j + 1;
							setValueAt("NumeroP", Integer.toString(j));
							setEstado("INICIO");
						} else {
							// Identificacion incorrecta.
							descMensaje = "LA IDENTIFICACION INGRESADA NO CORRESPONDE A LA CUENTA";
							setValueAt("Error", descMensaje);
							setEstado("ERROR");
						}
					} else {
						// Numero de cta beneficiario invalido.
						descMensaje = "NUMERO DE CUENTA DESTINO INVALIDO";
						setValueAt("Error", descMensaje);
						setEstado("ERROR");
					}
					
				} catch (Exception e) {
					// Se controla la ecepcion.
					BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
					// Inner failures are converted with codes 1 and 4 and rethrown. The outer
					// catch then handles the thrown exception like any other.
					ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
					throw Barq;
				}
			}
			
			// Loans are checked with pago_prestamos_propios_consulta_om using PE plus the typed
			// number. The holder name and identification come from that OM's Salida fields, not
			// from a list.
			if (opcion.equals("prestamos")) {
				String tipoAsuntoAsociado = "  ";
				String numeroAsuntoAsociado = "";
				String prestamo = "";
				String identificacionBen = "";
				String identBenef = "";
				String tipoAsuntoPropio = "";
				String cuenta = "";
				String numeroAsuntoPropio = "";
				String descMensaje = "";
				String dia = "";
				String anyo = "";
				String mes = "";
				String moneda = "";
				
				try {
					// Se formatea la fecha de la oper.
					GregorianCalendar gc = new GregorianCalendar();
					dia = String.valueOf(gc.get(Calendar.DATE));
					mes = String.valueOf(gc.get(Calendar.MONTH) + 1);
					anyo = String.valueOf(gc.get(Calendar.YEAR));
					// Se obtiene el numero del prestamo del JSP.
					numeroAsuntoAsociado = (String) getValueAt("inpStrPrestamoAsociada");
					
					// Groups the typed loan number as 4-4-2-rest, so 1234567890123 becomes
					// 1234-5678-90-123. Fewer than 10 characters makes substring throw, which the
					// catch below converts.
					prestamo = numeroAsuntoAsociado.substring(0, 4) + "-"
						+ numeroAsuntoAsociado.substring(4, 8) + "-"
						+ numeroAsuntoAsociado.substring(8, 10) + "-"
						+ numeroAsuntoAsociado.substring(10);
					
					// Se obtiene la identificacion del asunto asociado.
					identBenef = (String) getValueAt("inpStrIdentificacionAsociado");
					tipoAsuntoAsociado = "PE";
					// Creacion del OM para verificar la existencia de la cuta.
					om = creaOM("pago_prestamos_propios_consulta_om");
					// Se cargan los datos de entrada al OM.
					om.setValueAt("Entrada.BASUNPRO", "");
					om.setValueAt("Entrada.BASUNASO", tipoAsuntoAsociado + numeroAsuntoAsociado);
					// BFECHA02 receives the current date and time as a Date. The dia, mes and anyo
					// strings are not sent.
					om.setValueAt("Entrada.BFECHA02", gc.getTime());
					om.setValueAt("Entrada.BINDAUX1", "S");
					om.setValueAt("Entrada.BINDAUX2", "C");
					om.setValueAt("Entrada.BCODAUX1", "T");
					
					try {
						// Se ejecuta la OM.
						ejecutarOM(om);
					} catch (Exception e) {
						// Se controla la ecepcion.
						ManejarExcepcion(3, "", "", "", e, "", this, "", "");
						return;
					}
					
					// Se obtienen los datos enviados por la OM.
					String nombreBen = "";
					nombreBen = (String) om.getValueAt("Salida.NOMTITUL");
					
					String idenHost = "";
					idenHost = (String) om.getValueAt("Salida.IDENTIFI");
					
					String ident = (String) om.getValueAt("Salida.IDENTIFI");
					// This is the same leading-zero strip as in the bbva branch, applied to
					// Salida.IDENTIFI.
					boolean esCero = true;
					int i = 0;
					// Se verifica la identificacion del correntista de la cuta.
					while ((i < ident.length()) && esCero) {
						char c = ident.charAt(i);
						if (c != '0') {
							esCero = false;
						}
						if (esCero) {
							i++;
						}
					}
					// Se obtiene la identificacion del beneficiario.
					identificacionBen = ident.substring(i);
					
					if (identBenef.equals(identificacionBen)) {
						String desbanco1 = "BBVA COLOMBIA";
						IndexedCollection icAsunto = (IndexedCollection) getElementAt("Asuntos.ListaAsuntos");
						KeyedCollection kcAsuntos = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icAsunto.getElementSubTag());
						kcAsuntos.setValueAt("BancoAsociado", desbanco1);
						kcAsuntos.setValueAt("TipoContAsociado", "");
						kcAsuntos.setValueAt("NombreAsociado", nombreBen);
						kcAsuntos.setValueAt("ContratoAsociado", prestamo);
						kcAsuntos.setValueAt("IdentificacionAsociado", identificacionBen);
						kcAsuntos.setValueAt("Funcion", getValueAt("inpStrFunInscriProductos"));
						icAsunto.addElement(kcAsuntos);
						
						int j = Integer.parseInt((String) getValueAt("NumeroP"));
						
						j = j + 1;
						setValueAt("NumeroP", Integer.toString(j));
						setEstado("INICIO");
					} else {
						descMensaje = "LA IDENTIFICACION INGRESADA NO CORRESPONDE A LA CUENTA";
						setValueAt("ERROR", descMensaje);
						setEstado("ERROR");
					}
					
				} catch (Exception e) {
					// Se controla la ecepcion.
					BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
					ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
					throw Barq;
				}
			}
			// Card entries are checked with the inscription OM in mode V. FN82 takes the number
			// from inpStrTarjetaAsociada, and any other value of inpStrTarjetaOpera joins
			// inpStrTipoTarjeta with inpStrTarjetaBbva. Only a failed OM stops the entry; there is
			// no identification match on this path.
			if (opcion.equals("tarjetas")) {
				String funcion = (String) getValueAt("inpStrTarjetaOpera");
				String numAsunto;
				if (funcion.equals("FN82")) {
					numAsunto = (String) getValueAt("inpStrTarjetaAsociada");
				} else {
					numAsunto = (String) getValueAt("inpStrTipoTarjeta") + (String) getValueAt("inpStrTarjetaBbva");
				}
				// Creacion del OM para verificar la existencia de la cuta.
				om = creaOM("inscrip_produc_operac_terceros_om");
				// Se cargan los datos de entrada al OM.
				om.setValueAt("Entrada.BINDAUX1", "V");
				om.setValueAt("Entrada.BINDAUX2", "T");
				
				om.setValueAt("Entrada.BPALACCE", funcion);
				om.setValueAt("Entrada.BASUNASO", "TC" + numAsunto);
				om.setValueAt("Entrada.BCODAUX1", "");
				om.setValueAt("Entrada.BCODAUX2", "");
				om.setValueAt("Entrada.BCODACCC", "PE");
				
				try {
					// Se ejecuta la OM.
					ejecutarOM(om);
				} catch (Exception e) {
					// Se controla la ecepcion.
					ManejarExcepcion(3, "", "", "", e, "", this, "", "");
					return;
				}
				
				IndexedCollection icAsunto = (IndexedCollection) getElementAt("Asuntos.ListaAsuntos");
				KeyedCollection kcAsuntos = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icAsunto.getElementSubTag());
				// The literal A fills the bank, type, name and identification fields.
				// confirmarAltas sends empty name and identification for FN81 and FN82 entries and
				// uses TarjetaOpera as the function it sends.
				kcAsuntos.setValueAt("BancoAsociado", "A");
				kcAsuntos.setValueAt("TarjetaOpera", getValueAt("inpStrTarjetaOpera"));
				kcAsuntos.setValueAt("TipoContAsociado", "A");
				kcAsuntos.setValueAt("NombreAsociado", "A");
				kcAsuntos.setValueAt("ContratoAsociado", numAsunto);
				kcAsuntos.setValueAt("IdentificacionAsociado", "A");
				kcAsuntos.setValueAt("Funcion", getValueAt("inpStrFunInscriProductos"));
				
				icAsunto.addElement(kcAsuntos);
				int j = Integer.parseInt((String) getValueAt("NumeroP"));
				j = j + 1;
				setValueAt("NumeroP", Integer.toString(j));
				setEstado("INICIO");
			}
			
		} catch (Exception e) {
			if (e instanceof BbvaNGException) {
				throw e;
			}
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			throw Barq;
		}
	}
	
	public void preguntasPW() throws Exception {
		String Idcuest2 = "               ";
		String Idregist2 = "00000000";
		int numId = 0;
		try {
			String prg = (String) getValueAt("preg");
			String resp = (String) getValueAt("resp");
			// Num is held as an Integer, set by cargarCuestionario and below. NumeropregPr is a
			// string that may carry spaces, which is why it is trimmed before parsing.
			String num = ((Integer) getValueAt("Num")).toString();
			int max = Integer.parseInt(num);
			max++;
			String ordentpreg = (String) getValueAt("ordenpreg");
			String numpreg = ((String) getValueAt("NumeropregPr")).trim();
			int i = Integer.parseInt(numpreg);
			
			// Num is the number of answers already held plus one. With NumeropregPr 4, calls made
			// with Num 1, 2 and 3 only append and advance Num. The call made with Num 4 (max 5)
			// appends the fourth answer and submits the whole string.
			if (max > i) {
				String trama = (String) getValueAt("tramaResp");
				// Each answer adds ordenpreg followed by resp to tramaResp, after the header that
				// cargarCuestionario wrote.
				trama = trama + ordentpreg + resp;
				String numerop = (String) getValueAt("NumeroP");
				// NumeroP is padded to two digits, so 0 becomes 00. 00, meaning nothing was
				// queued, leads to CONFIRALTA or 4; any other count leads to 6 or 5.
				if (numerop.length() == 1) {
					numerop = "0" + numerop;
				}
				setValueAt("tramaResp", trama);
				
				om = creaOM("respuesta_evidente_om");
				om.setValueAt("respuesta_evidente_om-data.Entrada.BTRAMAMQ", trama);
				om.setValueAt("respuesta_evidente_om-data.Entrada.BLIBRE01", "P");
				om.setValueAt("respuesta_evidente_om-data.Entrada.BLIBRE03", numerop);
				om.setValueAt("respuesta_evidente_om-data.Entrada.BLIBRE02", (String) getValueAt("AsuntoP"));
				
				// If the answer OM itself fails, the flow ends in CONFIRALTA or 6 and nothing is
				// retried.
				try {
					ejecutarOM(om);
				} catch (Exception e) {
					if (numerop.equals("00")) {
						setEstado("CONFIRALTA");
						return;
					} else {
						setEstado("6");
						return;
					}
				}
				// Both CODRTA and CODAPRO must be 00 for the answers to be accepted. State 4
				// follows a single entry and state 5 follows queued entries.
				if (((String) om.getValueAt("Salida.CODRTA")).equals("00") && ((String) om.getValueAt("Salida.CODAPRO")).equals("00")) {
					if (numerop.equals("00")) {
						setEstado("4");
						// retornar a confirmar alta
						return;
					} else {
						setEstado("5");
						// Continuar con una nueva Alta
						return;
					}
				} else { // numero de intentos
					// intentos starts at 1 in inicioProceso. The first rejection raises it to 2
					// and loads a new questionnaire. The second raises it to 3 and ends in
					// CONFIRALTA or 6, so there is one retry in all.
					int max1 = Integer.parseInt((String) getValueAt("intentos"));
					max1++;
					setValueAt("intentos", Integer.toString(max1));
					if (max1 > 2) {
						if (numerop.equals("00")) {
							setEstado("CONFIRALTA");
							return;
						} else {
							setEstado("6");
							return;
						}
					}
					
					// A retry replaces the questions: the context list is emptied before the new
					// consulta is sent with BASUNPRO P and the client id. After a successful
					// consulta, cargarCuestionario reads the new om and sets state 3. Both catch
					// branches below lead to the same two states.
					om = creaOM("consulta_evidente_om");
					((IndexedCollection) getElementAt("Preguntas.ListaPreguntas")).removeAll();
					om.setValueAt("Entrada.BASUNPRO", "P");
					om.setValueAt("Entrada.BPALACCE", getValueAt("s_IdCliente"));
					
					try {
						ejecutarOM(om);
					} catch (Exception e) {
						String codigoR = (String) om.getValueAt("OMComun.CodigoError");
						if (codigoR.equals("PEE0634")) {
							if (numerop.equals("00")) {
								setEstado("CONFIRALTA");
								return;
							} else {
								setEstado("6");
								return;
							}
						} else {
							if (numerop.equals("00")) {
								setEstado("CONFIRALTA");
								return;
							} else {
								setEstado("6");
								return;
							}
						}
					}
				}
				// LLENAMOS LAS VARIABLES CON EL CUESTIONARIO OBTENIDO
				cargarCuestionario(Idregist2, Idcuest2);
				return;
			}
			// Not the last answer yet: the answer is appended and Num is advanced, and the state
			// is left unchanged.
			String trama = (String) getValueAt("tramaResp");
			trama = trama + ordentpreg + resp;
			setValueAt("tramaResp", trama);
			setValueAt("Num", new Integer(max));
		} // try
		catch (Exception e) {
			if (e instanceof BbvaNGException) {
				throw e;
			}
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			throw Barq;
			
		}// catch
	}// metodo preguntasPW
	
	/**
	 * The help steps and the retorna* steps further down only set a state and touch no data.
	 */
	public void ayudaCtasBancos() {
		setEstado("AYUDABANCO");
	}
	
	public void ayudaPasswordAlta() {
		setEstado("AYUDALTA");
	}
	
	public void ayudaPasswordBaja() {
		setEstado("AYUDABAJA");
	}
	
	/**
	 * Llena las variables con el cuestionario obtenido (Salida de consulta_evidente_om): el identificador y el
	 * registro, completados por la izquierda con los rellenos dados, forman la trama de respuesta; pasa a las
	 * preguntas (estado 3).
	 */
	private void cargarCuestionario(String Idregist2, String Idcuest2) throws Exception {
		// Copies the questionnaire id, question count and register number into the context.
		// preguntasPW compares Num against NumeropregPr.
		setValueAt("IdcuestionarioPr", om.getValueAt("Salida.IDCUESTIONARIO"));
		setValueAt("NumeropregPr", om.getValueAt("Salida.NUMEROPREG"));
		setValueAt("NumregisPr", om.getValueAt("Salida.NUMREGIS"));
		String idcuest = ((String) om.getValueAt("Salida.IDCUESTIONARIO")).trim();
		String numregis = (String) om.getValueAt("Salida.NUMREGIS");
		// Left-pads with the first characters of the filler. With the 8-zero filler that both
		// callers pass, idcuest 123 becomes 00000123. A value longer than 8 characters makes
		// substring throw.
		idcuest = Idregist2.substring(0, 8 - idcuest.length()) + idcuest;
		// numregis is padded the same way to 15 characters with the 15-space filler, so 42 becomes
		// 13 spaces followed by 42. It is not trimmed first, so any spaces it already carries
		// count towards the 15.
		numregis = Idcuest2.substring(0, 15 - numregis.length()) + numregis;
		// The answer string starts with 1, then the document number, the padded questionnaire id
		// and the padded register number. preguntasPW appends one ordenpreg and answer pair for
		// each question after it.
		setValueAt("tramaResp", "1" + (String) om.getValueAt("Salida.NUMDOC") + idcuest + numregis);
		setValueAt("Num", new Integer(1));
		// evidente must run before state 3 is set. If it throws, the state stays as the caller
		// left it.
		evidente();
		setEstado("3");
	}
	
	/**
	 * Copies each question of the current om's Preguntas.ListaPreguntas into the context list of
	 * the same name. Both callers empty the context list first, so it holds only the latest
	 * questionnaire. A failure is traced and converted with codes 1 and 4.
	 */
	public void evidente() throws Exception {
		try {
			IndexedCollection ic;
			ic = (IndexedCollection) om.getElementAt("Preguntas.ListaPreguntas");
			IndexedCollection icPreguntas;
			icPreguntas = (IndexedCollection) getElementAt("Preguntas.ListaPreguntas");
			Enumeration en = ic.getEnumeration();
			
			while (en.hasMoreElements()) {
				KeyedCollection kc = (KeyedCollection) en.nextElement();
				KeyedCollection kcPreguntas;
				kcPreguntas = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icPreguntas.getElementSubTag());
				kcPreguntas.setValueAt("Oredenpreg", kc.getValueAt("Oredenpreg"));
				kcPreguntas.setValueAt("Idpregunta", kc.getValueAt("Idpregunta"));
				kcPreguntas.setValueAt("Opcionok", kc.getValueAt("Opcionok"));
				kcPreguntas.setValueAt("Pesopreg", kc.getValueAt("Pesopreg"));
				kcPreguntas.setValueAt("Textopreg", kc.getValueAt("Textopreg"));
				kcPreguntas.setValueAt("Idrta1", kc.getValueAt("Idrta1"));
				kcPreguntas.setValueAt("Texrta1", kc.getValueAt("Texrta1"));
				kcPreguntas.setValueAt("Idrta2", kc.getValueAt("Idrta2"));
				kcPreguntas.setValueAt("Texrta2", kc.getValueAt("Texrta2"));
				// Answer texts 3 to 8 may be missing. They are set to an empty string on the OM
				// entry itself, and that entry kc is the one appended to the context list.
				if (kc.getValueAt("Texrta3") == null) {
					kc.setValueAt("Texrta3", "");
				}
				kcPreguntas.setValueAt("Idrta3", kc.getValueAt("Idrta3"));
				kcPreguntas.setValueAt("Texrta3", kc.getValueAt("Texrta3"));
				kcPreguntas.setValueAt("Idrta4", kc.getValueAt("Idrta4"));
				if (kc.getValueAt("Texrta4") == null) {
					kc.setValueAt("Texrta4", "");
				}
				
				kcPreguntas.setValueAt("Texrta4", kc.getValueAt("Texrta4"));
				kcPreguntas.setValueAt("Idrta5", kc.getValueAt("Idrta5"));
				if (kc.getValueAt("Texrta5") == null) {
					kc.setValueAt("Texrta5", "");
				}
				
				kcPreguntas.setValueAt("Texrta5", kc.getValueAt("Texrta5"));
				kcPreguntas.setValueAt("Idrta6", kc.getValueAt("Idrta6"));
				if (kc.getValueAt("Texrta6") == null) {
					kc.setValueAt("Texrta6", "");
				}
				
				kcPreguntas.setValueAt("Texrta6", kc.getValueAt("Texrta6"));
				kcPreguntas.setValueAt("Idrta7", kc.getValueAt("Idrta7"));
				if (kc.getValueAt("Texrta7") == null) {
					kc.setValueAt("Texrta7", "");
				}
				
				kcPreguntas.setValueAt("Texrta7", kc.getValueAt("Texrta7"));
				kcPreguntas.setValueAt("Idrta8", kc.getValueAt("Idrta8"));
				if (kc.getValueAt("Texrta8") == null) {
					kc.setValueAt("Texrta8", "");
				}
				
				kcPreguntas.setValueAt("Texrta8", kc.getValueAt("Texrta8"));
				icPreguntas.addElement(kc);
			}
		} catch (Exception e) {
			Trace.trace(64, "",
				"Error en recogerMovimientos() de OPComprasEspTarje. " + e.toString() + "");
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}
	
	/**
	 * Sends the enrolment to the inscription OM, with BINDAUX1 I, either for every queued entry or
	 * for the single entry that a confirmar* step prepared. It then picks the end state and, when
	 * s_eai_tjc_estado is SINTJC, loads the questionnaire. A failed inscription OM returns at once
	 * without setting a state. All other failures are converted with codes 1 and 4 and thrown.
	 */
	public void confirmarAltas() throws Exception {
		String tipoAsuntoPropio = "";
		String numeroAsuntoPropio = "";
		String tipoAsuntoAsociado = "";
		String numeroAsuntoAsociado = "";
		
		String tipoAsunto = "";
		String numAsunto = "";
		String nombre = "";
		String tipo = " ";
		String tipo1 = " ";
		String identificacion = "";
		String codBanco = "";
		String desbanco = "";
		
		String Idcuest2 = "               ";
		String Idregist2 = "00000000";
		int numId = 0;
		
		String indTjCoordenadas ="";
		// This value is read before the try, so a failure here is not converted by the handlers
		// below.
		indTjCoordenadas = (String) getValueAt("s_eai_tjc_estado");
		try {
			
			String resultado = (String) getValueAt("s_respuesta_sol");
			
			// Only an s_respuesta_sol of 0 lets the enrolment continue. Any other value, or a
			// null, throws before any OM call, and that exception goes through codes 1 and 4.
			if (((String) getValueAt("s_respuesta_sol")).equals("0")) {
				
			} else {
				throw new Exception ("Fallo validacion");
			}
			System.out.println("" + getEstado() + "");
		} catch (Exception e) {
			Trace.trace(64, "", "Error en confClave() de OPConfirmarTras. " + e.toString() + "");
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
		
		try {
			
			String pre = "P";
			// A NumeroP above zero means entries are queued in Asuntos.ListaAsuntos, and all of
			// them are sent. Zero means one entry, described by the opStr* and input fields.
			int j = Integer.parseInt((String) getValueAt("NumeroP"));
			
			if (j != 0) {
				IndexedCollection ic = (IndexedCollection) getElementAt("Asuntos.ListaAsuntos");
				Enumeration en = ic.getEnumeration();
				// tipoAsunto, numAsunto, codBanco and tipo are declared outside the loop. Any of
				// them that an entry's function does not set keeps the value from the previous
				// entry.
				while (en.hasMoreElements()) {
					KeyedCollection kc = (KeyedCollection) en.nextElement();
					String funcion = (String) kc.getValueAt("Funcion");
					
					// FN66 entries hold code$description in TipoContAsociado and BancoAsociado, as
					// typed. The code part of BancoAsociado becomes codBanco.
					if (funcion.equals("FN66")) {
						StringTokenizer tcont = new StringTokenizer((String) kc.getValueAt("TipoContAsociado"), "$");
						tipo = tcont.nextToken(); // Tipo de Cta (cod)
						tcont.nextToken();
						StringTokenizer tban = new StringTokenizer((String) kc.getValueAt("BancoAsociado"), "$");
						codBanco = tban.nextToken(); // Cod. de Banco
						desbanco = tban.nextToken(); // Desc. de Banco
						numAsunto = (String) kc.getValueAt("ContratoAsociado");
					}
					// For FN81 and FN82 entries the function used from here on is TarjetaOpera,
					// not Funcion, and the checks below compare against that value.
					if (funcion.equals("FN81") || funcion.equals("FN82")) {
						funcion = (String) kc.getValueAt("TarjetaOpera");
					}
					
					String nombret = (String) kc.getValueAt("NombreAsociado");
					// Names longer than 32 characters are cut to their first 32.
					int tama = nombret.length();
					if (tama > 32) {
						nombre = nombret.substring(0, 32);
					} else {
						nombre = nombret.substring(0);
					}
					identificacion = (String) kc.getValueAt("IdentificacionAsociado");
					// codBanco is fixed to 0013 for these functions. FN82 overrides it with 0000
					// further down.
					if (funcion.equals("FN65") || funcion.equals("F222") || funcion.equals("FN29") || funcion.equals("FN81")) {
						codBanco = "0013";
					}
					
					// FN65 entries store Ahorros or Corriente in TipoContAsociado, so the first
					// token is that word; FN66 entries use the second token. The first letter then
					// picks the type: d or D gives DE, C or c gives CC, and anything else gives
					// AH. So Ahorros gives AH and Corriente gives CC.
					if (funcion.equals("FN66") || funcion.equals("FN65")) {
						StringTokenizer tcont =
							new StringTokenizer((String) kc.getValueAt("TipoContAsociado"), "$");
						tipo = tcont.nextToken();
						if (funcion.equals("FN66")){
							tipo = tcont.nextToken();
						}						
						// ===================================================
						// Tipo de Cta (cod)
						// ===================================================
						tipo1 = tipo.substring(0, 1); // code
						
						// ===================================================
						// Tipo de Cuenta
						// ===================================================
						if (tipo1.equalsIgnoreCase("d")) { // Es una cta DE
							tipoAsunto = "DE";
						} else {
							if ((tipo1.equals("C")) || (tipo1.equals("c"))) {
								tipoAsunto = "CC";
							} else {
								tipoAsunto = "AH";
							}
						}
					}
					
					if (funcion.equals("FN81") || funcion.equals("FN82")) {
						tipoAsunto = "TC";
						String tarje = "";
						identificacion = "";
						nombre = "";
						funcion = (String) kc.getValueAt("TarjetaOpera");
						tarje = (String) kc.getValueAt("ContratoAsociado");
						numAsunto = tarje.substring(0);
						
					}
					if (funcion.equals("FN82")) {
						codBanco = "0000";
					}
					
					// Turns 0013-1234-00-0200567890 back into 00131234000200567890. It keeps
					// characters 0-3 and 5-8, inserts a fixed 00, then keeps characters 13-22. A
					// shorter string makes substring throw.
					if (funcion.equals("FN65") || funcion.equals("FN29")) {
						String ctabbva = "";
						codBanco = "0013";
						ctabbva = (String) kc.getValueAt("ContratoAsociado");
						numAsunto =
							ctabbva.substring(0, 4) + ctabbva.substring(5, 9) + "00"
								+ ctabbva.substring(13, 23);
					}
					
					// Queued fund entries are sent as BF plus the contract without its hyphens.
					// For example, 0013-1234-00-0200567890 gives BF00131234000200567890.
					if (funcion.equals("F222")) {
						String ctabbva = (String) kc.getValueAt("ContratoAsociado");
						tipoAsunto = "BF";
						numAsunto = ctabbva;
						numAsunto = numAsunto.replaceAll("-","");
					}
				
					if (funcion.equals("FN29")) {
						tipoAsunto = "PE";
					}
					
					// AsuntoP ends up holding the last entry sent, and preguntasPW passes it to
					// the answer OM.
					setValueAt("AsuntoP", tipoAsunto + numAsunto);
					// Creacion del OM para la inscripcion del asunto.
					om = creaOM("inscrip_produc_operac_terceros_om");
					// Se cargan los datos de entrada al OM.
					om.setValueAt("Entrada.BINDAUX1", "I");
					// BINDAUX2 is M for F222 and T otherwise; confirmarEliminacio uses the same
					// pairing.
					if (funcion.equals("F222")) {
						om.setValueAt("Entrada.BINDAUX2", "M");
					} else {
						om.setValueAt("Entrada.BINDAUX2", "T");
					}
					
					om.setValueAt("Entrada.BPALACCE", funcion);
					om.setValueAt("Entrada.BASUNASO", tipoAsunto + numAsunto);
					om.setValueAt("Entrada.BCODAUX1", nombre);
					om.setValueAt("Entrada.BCODAUX2", identificacion);
					// BCODACCC joins a two-letter code with codBanco: PE when s_eai_tjc_estado is
					// SINTJC and A1 otherwise. For example, an FN65 entry without SINTJC gives
					// A10013.
					if (indTjCoordenadas.equals("SINTJC")) {
						om.setValueAt("Entrada.BCODACCC", "PE" + codBanco);
					} else {
						om.setValueAt("Entrada.BCODACCC", "A1" + codBanco);
					}               
					
					
					// A failed OM stops the loop: later entries are not sent, no end state is set
					// and no questionnaire is loaded.
					try {
						// Se ejecuta la OM.
						ejecutarOM(om);
					} catch (Exception e) {
						
						// Se controla la ecepcion.
						ManejarExcepcion(3, "", "", "", e, "", this, "", "");
						return;
					}
					
				}
			} else {
				// este es el caso de una unica alta
				String funcion = (String) getValueAt("inpStrFunInscriProductos");
				// Single entry: the data comes from the opStr* fields that the confirmar* step
				// filled and from input fields, not from the list. For card functions,
				// inpStrTarjetaOpera replaces the function here and again below.
				if (funcion.equals("FN81") || funcion.equals("FN82")) {
					funcion = (String) getValueAt("inpStrTarjetaOpera");
				}
				String nombret = (String) getValueAt("opStrTitularAsociado");
				int tama = nombret.length();
				if (tama > 32) {
					nombre = nombret.substring(0, 32);
				} else {
					nombre = nombret.substring(0);
				}
				identificacion = (String) getValueAt("opStrIdentiAsociado");
				// For FN66, the bank code and contract come from the input fields.
				// inpStrBancoAsociado must hold code$description, or nextToken throws.
				if (funcion.equals("FN66")) {
					StringTokenizer tban =
						new StringTokenizer((String) getValueAt("inpStrBancoAsociado"), "$");
					codBanco = tban.nextToken(); // Cod. de Banco
					desbanco = tban.nextToken(); // Desc. de Banco
					
					numAsunto = (String) getValueAt("inpStrContratoAsociado"); // Nro. de Contrato
				}
				
				if (funcion.equals("FN65") || funcion.equals("FN29") || funcion.equals("FN81") || funcion.equals("F222")) {
					codBanco = "0013";
				}
				// opStrTipoCtaAsociada holds a description set earlier, such as Ahorros,
				// Corriente, Deposito Electronico or the FN66 description. Its first letter
				// selects DE, CC or AH as in the loop.
				if (funcion.equals("FN66") || funcion.equals("FN65")) {
					tipo = (String) getValueAt("opStrTipoCtaAsociada");
					// ===================================================
					// Tipo de Cta (cod)
					// ===================================================
					tipo1 = tipo.substring(0, 1); // code
					
					// ===================================================
					// Tipo de Cuenta
					// ===================================================
					if (tipo1.equalsIgnoreCase("d")) { // Es una cta DE
						tipoAsunto = "DE";
					} else {
						if ((tipo1.equals("C")) || (tipo1.equals("c"))) {
							tipoAsunto = "CC";
						} else {
							tipoAsunto = "AH";
						}
					}
					
				}
				
				if (funcion.equals("FN81") || funcion.equals("FN82")) {
					tipoAsunto = "TC";
					String tarje = "";
					identificacion = "";
					nombre = "";
					funcion = (String) getValueAt("inpStrTarjetaOpera");
					tarje = (String) getValueAt("opStrContratoasociado");
					numAsunto = tarje.substring(0);
					
				}
				if (funcion.equals("FN82")) {
					codBanco = "0000";
				}
				
				if (funcion.equals("FN65") || funcion.equals("FN29")) {
					String ctabbva = "";
					codBanco = "0013";
					ctabbva = (String) getValueAt("opStrContratoasociado");
					// A DE contract was stored as the ten characters after the prefix (see
					// confirmarCtasBbva) and is sent as it is. Other contracts are rebuilt to 20
					// digits as in the loop.
					if (tipoAsunto.equalsIgnoreCase("DE")) {
						numAsunto = ctabbva;
					} else {
						numAsunto =
							ctabbva.substring(0, 4) + ctabbva.substring(5, 9) + "00"
								+ ctabbva.substring(13, 23);
					}
				}
				
				if (funcion.equals("F222")) {
					String ctabbva = (String) getValueAt("opStrContratoasociado");
					// A single fund entry takes its type from TIPOFON, the first two characters of
					// ClaveAsunto that confirmarFondo saved, rather than the BF the loop uses.
					tipoAsunto = (String) getValueAt("TIPOFON");
					numAsunto = ctabbva;
					numAsunto = numAsunto.replaceAll("-","");
				}
				
				if (funcion.equals("FN29")) {
					tipoAsunto = "PE";
				}
				
				setValueAt("AsuntoP", tipoAsunto + numAsunto);
				// Creacion del OM para la inscripcion del asunto.
				om = creaOM("inscrip_produc_operac_terceros_om");
				// Se cargan los datos de entrada al OM.
				if (funcion.equals("F222")) {
					om.setValueAt("Entrada.BINDAUX2", "M");
				} else {
					om.setValueAt("Entrada.BINDAUX2", "T");
				}
				om.setValueAt("Entrada.BINDAUX1", "I");
				
				om.setValueAt("Entrada.BPALACCE", funcion);
				om.setValueAt("Entrada.BASUNASO", tipoAsunto + numAsunto);
				om.setValueAt("Entrada.BCODAUX1", nombre);
				om.setValueAt("Entrada.BCODAUX2", identificacion);
				if (indTjCoordenadas.equals("SINTJC")) {
					om.setValueAt("Entrada.BCODACCC", "PE" + codBanco);
				} else {
					om.setValueAt("Entrada.BCODACCC", "A1" + codBanco);
				}
				try {
					// Se ejecuta la OM.
					ejecutarOM(om);
				} catch (Exception e) {
					// Se controla la ecepcion.
					ManejarExcepcion(3, "", "", "", e, "", this, "", "");
					return;
				}
			}
			// State choice, with NumeroP padded to two digits. 00 gives CONFIRALTA under SINTJC
			// and 4 otherwise. Any other count gives 6 under SINTJC and 5 otherwise. These are the
			// same states that preguntasPW ends in.
			String numerop = (String) getValueAt("NumeroP");
			if (numerop.length() == 1) {
				numerop = "0" + numerop;
			}
			
			if (numerop.equals("00")) {
				if(indTjCoordenadas.equals("SINTJC")){
					setEstado("CONFIRALTA");	
				} else {
					setEstado("4");
				}
			} else {
				if(indTjCoordenadas.equals("SINTJC")){
					setEstado("6");	
				} else {
					setEstado("5");
				}
			}
			// Sin tarjeta de coordenadas el alta queda pendiente (CONFIRALTA, 6) hasta pasar el cuestionario de identidad (3)
			if (indTjCoordenadas.equals("SINTJC")) {
				// BASUNPRO gets P from pre, and BPALACCE gets the client id. If this consulta
				// fails, the method returns quietly and keeps the state set above.
				om = creaOM("consulta_evidente_om");
				((IndexedCollection) getElementAt("Preguntas.ListaPreguntas")).removeAll();
				om.setValueAt("Entrada.BASUNPRO", pre);
				om.setValueAt("Entrada.BPALACCE", getValueAt("s_IdCliente"));
				try {
					ejecutarOM(om);
				} catch (Exception e) {
					return;
				}
				cargarCuestionario(Idregist2, Idcuest2);
			}
		} catch (Exception e) {
			
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}
	
	/**
	 * Single entry (NumeroP 0): splits the typed bank and type into code and description and
	 * copies the descriptions, the typed contract, the identification and the name into the opStr*
	 * fields. It then runs comprobarPass(1) and shows RECIBEALTA. There is no host check on this
	 * path. Otherwise it queues the entry through the cuentaso branch and sets CONFIRMAM unless
	 * the state now contains ERROR.
	 */
	public void confirmarCtasBancos() throws Exception {
		try {
			// Se obtiene la cant de asuntos propios cargados.
			int j = Integer.parseInt((String) getValueAt("NumeroP"));
			if (j == 0) {
				// Si es una unica alta.
				StringTokenizer tcont =
					new StringTokenizer((String) getValueAt("inpStrTipoContAsociado"), "$");
				// Both values must have the form code$description. With only one token, nextToken
				// throws and the catch converts the exception.
				tcont.nextToken(); // Tipo de Cta (cod)
				String tipocont = tcont.nextToken(); // Desc. de Cta
				StringTokenizer tban =
					new StringTokenizer((String) getValueAt("inpStrBancoAsociado"), "$");
				tban.nextToken(); // Cod. de Banco
				String desbanco1 = tban.nextToken(); // Desc. de Banco
				String identifica = (String) getValueAt("inpStrIdentificacionAsociado");
				String numAsunto1 = (String) getValueAt("inpStrContratoAsociado");
				String nombre1 = (String) getValueAt("inpStrNombreAsociado");
				
				setValueAt("opStrContratoasociado", numAsunto1);
				setValueAt("opStrIdentiAsociado", identifica);
				setValueAt("opStrTitularAsociado", nombre1);
				setValueAt("opStrBancoAsociado", desbanco1);
				setValueAt("opStrTipoCtaAsociada", tipocont);
				
				comprobarPass(1); // 1=unica alta
				setEstado("RECIBEALTA");
			} else {
				setValueAt("opcion", "cuentaso");
				otroAsunto(); // Continuar con el alta de un nuevo asunto.
				if (getEstado().indexOf("ERROR") == -1) {
					setEstado("CONFIRMAM");
				}
			}
		} catch (Exception e) {
			// Se loggea el error.
			Trace.trace(
				64,
				"",
				"Error en procesarDatos() de OpInscripcionProductosOperaTerceros. " + e.toString() + "");
			// Se controla la ecepcion.
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
		
	}
	
	/**
	 * First compares the word shown in the image with the typed one. On a mismatch it goes back to
	 * ALTACTAB without calling any OM. Otherwise, for a single entry, it checks the account on the
	 * host, refuses the customer's own accounts and identifications that do not match, and fills
	 * the opStr* fields for confirmation. With entries already queued, it adds the new entry
	 * through the bbva branch of otroAsunto instead.
	 */
	public void confirmarCtasBbva() throws Exception {
		Enumeration en = null;
		String ctaBenefDe20 = "";
		String identBenef = "";
		String descMensaje = "";
		String ctaBenefDe10 = "";
		String ctaBenefDe30 = "";
		String ctaOrdenante = "";
		String identificacionBen = "";
		String correoBen = "";
		String nombreBen = "";
		String fechaOper = "";
		String indValCtaOk = "";
		
		String palabraDigitada = "";
		String palabraSeleccionada = "";
		String ctaValida = "";
		boolean validar = false;
		
		try {
			try {
				
				// Se compara la palabra de la imagen con la digitada en el JSP.
				palabraSeleccionada = (String) getValueAt("Palabra");
				palabraDigitada = (String) getValueAt("inpStrPalabra");
				if (palabraSeleccionada == null) {
					palabraSeleccionada = "";
				}
				if (palabraDigitada == null) {
					palabraDigitada = "";
				}
				
				
				// The check passes when Palabra holds no word, when the two words are equal
				// (case-sensitive), or when reading them throws. Only a non-empty Palabra that
				// differs from inpStrPalabra fails the check.
				if (!palabraSeleccionada.equals("")) {
					if (palabraSeleccionada.equals(palabraDigitada)) {
						validar = true;
					} else {
						validar = false;						
					}
				} else {
					validar = true;
				}							 				
			}catch(Exception e)	{
				validar = true;
			}
			if (validar) {
				// Se obtiene la cant de asuntos propios cargados.
				int j = Integer.parseInt((String) getValueAt("NumeroP"));
				
				if (j == 0) {
					// Es una unica alta.
					ctaBenefDe30 = (String) getValueAt("inpStrCtaBenefDe30");
					identBenef = (String) getValueAt("inpStrIdentificacionAsociado");
					// There are three input shapes. inpStrCtaBenefDe30 is used when present.
					// Otherwise the 20-digit field is used, and if that is also null the number is
					// built from the 10-digit field and the type, as in otroAsunto.
					if (ctaBenefDe30 == null) {
						ctaBenefDe20 = (String) getValueAt("inpStrCtaBenefDe20");
					}
					if (ctaBenefDe20 == null) {
						// Se obtiene el numero de cta a validar del JSP.
						ctaBenefDe10 = (String) getValueAt("inpStrCtaBenefDe10");
						String tcta10 = (String) getValueAt("inpStrTipoContAsociado");
						ctaBenefDe20 = "0013" + ctaBenefDe10.substring (0, 4) +
							"00" + tcta10 + "00" + ctaBenefDe10.substring (4, 10);
					}
					String tipocont = "";
					// Creacion del OM para verificar la existencia de la cuta.
					om = creaOM("trans_petdatos_om");
					// Se cargan los datos de entrada al OM.
					om.setValueAt("Entrada.BINDAUX1", "2");
					// Always FN65 here, unlike otroAsunto, which sends F222 when that is the
					// function.
					om.setValueAt("Entrada.BCODAUX1", "FN65");
					om.setValueAt("Entrada.BASUNPRO", ctaOrdenante);
					if(ctaBenefDe30 != null) {
						// A DE number gets the DE prefix and ten trailing spaces. ctaBenefDe20 is
						// then no longer in the 20-digit form, and the type text becomes Deposito
						// Electronico.
						ctaBenefDe20 = "DE" + ctaBenefDe30 + "          ";
						tipocont = "Deposito Electronico";
					} else {
						if (ctaBenefDe20.substring(10, 12).equals("02")) {
							ctaBenefDe20 = "AH" + ctaBenefDe20;
							tipocont = "Ahorros";
						} else {
							ctaBenefDe20 = "CC" + ctaBenefDe20;
							tipocont = "Corriente";
						}
					}
					om.setValueAt("Entrada.BASUNASO", ctaBenefDe20);
					
					try {
						// Se ejecuta la OM.
						ejecutarOM(om);
					} catch (Exception e) {
						// Se controla la ecepcion.
						ManejarExcepcion(3, "", "", "", e, "", this, "", "");
						return;
					}
					
					IndexedCollection icContextoOM;
					KeyedCollection kcContextoOM;
					// Se obtiene los datos devueltos por la OM.
					icContextoOM =
						(IndexedCollection) getElementAt("trans_petdatos_om-data.SalidaCtasBen.LstCtasBen");
					en = icContextoOM.getEnumeration();
					kcContextoOM = (KeyedCollection) en.nextElement();
					indValCtaOk = (String) kcContextoOM.getValueAt("IndValCta");
					// The own-account check uses inpStrCtaBenefDe20 as typed, not the built
					// number. When verificar returns true against
					// s_salida_cuentas.s_lista_cuentas, the entry is refused with ERROR even
					// though the host accepted the account.
					ctaValida = (String) getValueAt("inpStrCtaBenefDe20");
					ValidarAsuntosForm1 validarC = new ValidarAsuntosForm1();
					if (validarC.verificar(ctaValida,(IndexedCollection)getElementAt("s_salida_cuentas.s_lista_cuentas"))) {
						//La cuenta que se desea inscribir es una Propia
						descMensaje = "La Cuenta a inscribir corresponde a una Cuenta Propia";
						setValueAt("Error", descMensaje);
						setEstado("ERROR");
					} else {
						if (indValCtaOk.equals("NV") || indValCtaOk.equals("EX")) {
							// La cta es valida. Se obtiene los datos de la OM.
							String ident = (String) kcContextoOM.getValueAt("Identificacion");
							boolean esCero = true;
							int i = 0;
							while ((i < ident.length()) && esCero) {
								char c = ident.charAt(i);
								if (c != '0') {
									esCero = false;
								}
								if (esCero) {
									i++;
								}
							}
							// Se obtiene la identificacion del beneficiario.
							identificacionBen = ident.substring(i);
							
							if (identBenef.equals(identificacionBen)) {
								// El numero de cta esta correcto, se obtienen los datos enviados por la OM.
								nombreBen = (String) kcContextoOM.getValueAt("NombreBen");
								String desbanco1 = "BBVA COLOMBIA";
								// When the host marks the account with Tipo DE, the contract is
								// the ten characters after the prefix. Otherwise it is the
								// 4-4-2-rest form traced in otroAsunto.
								if (((String) kcContextoOM.getValueAt("Tipo")).equals("DE")) {
									setValueAt("opStrContratoasociado", ctaBenefDe20.substring(2, 12));
								} else {
									setValueAt("opStrContratoasociado", ctaBenefDe20.substring(2, 6)
										+ "-" + ctaBenefDe20.substring(6, 10) + "-"
										+ ctaBenefDe20.substring(10, 12) + "-"
										+ ctaBenefDe20.substring(12));
								}
								setValueAt("opStrIdentiAsociado", identificacionBen);
								setValueAt("opStrTitularAsociado", nombreBen);
								setValueAt("opStrBancoAsociado", desbanco1);
								setValueAt("opStrTipoCtaAsociada", tipocont);
								comprobarPass(1);
								setEstado("RECIBEALTA");
							} else {
								// Identificacion incorrecta.
								descMensaje = "LA IDENTIFICACION INGRESADA*NO CORRESPONDE A LA CUENTA";
								setValueAt("Error", descMensaje);
								setEstado("ERROR");
							}
						} else {
							// Numero de cta beneficiario invalido.
							descMensaje = "NUMERO DE CUENTA DESTINO INVALIDO";
							setValueAt("Error", descMensaje);
							setEstado("ERROR");
						}
					}
				} else {
					// Se cargan como asuntos asociados el siguiente.
					setValueAt("opcion", "bbva");
					// With entries already queued, the word check above has still applied. The
					// bbva branch then runs the host check and queues the entry, but skips the
					// own-account check.
					otroAsunto(); // Se invoca al metodo para el alta.
					if (getEstado().indexOf("ERROR") == -1) {
						setEstado("CONFIRMAM");
					}
				}
			}
			else {
				setEstado("ALTACTAB");
			}
		} catch (Exception e) {
			// Se controla la ecepcion.
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
		
	}
	
	/**
	 * Follows the same steps as confirmarCtasBbva, without the word check and own-account check,
	 * for a fund entry. The typed 20-digit number goes to trans_petdatos_om with BCODAUX1 F222,
	 * two leading spaces and no type letters. The stored contract is the unprefixed number grouped
	 * 4-4-2-rest. With entries queued, it delegates to the bbva branch of otroAsunto and then sets
	 * CONFIRMAM unless the state contains ERROR.
	 */
	public void confirmarFondo() throws Exception {
		Enumeration en = null;
		String ctaBenefDe20 = "";
		String identBenef = "";
		String descMensaje = "";
		String ctaBenefDe10 = "";
		String ctaOrdenante = "";
		String identificacionBen = "";
		String correoBen = "";
		String nombreBen = "";
		String fechaOper = "";
		String indValCtaOk = "";
		
		try {
			// Se obtiene la cant de asuntos propios cargados.
			int j = Integer.parseInt((String) getValueAt("NumeroP"));
			
			if (j == 0) {
				// Es una unica alta.
				ctaBenefDe20 = (String) getValueAt("inpStrCtaBenefDe20");
				identBenef = (String) getValueAt("inpStrIdentificacionAsociado");
				String tipocont = "";
				// Creacion del OM para verificar la existencia de la cuta.
				om = creaOM("trans_petdatos_om");
				// Se cargan los datos de entrada al OM.
				om.setValueAt("Entrada.BINDAUX1", "2");
				om.setValueAt("Entrada.BCODAUX1", "F222");
				om.setValueAt("Entrada.BASUNPRO", ctaOrdenante);
				
				om.setValueAt("Entrada.BASUNASO", "  " + ctaBenefDe20);
				
				try {
					// Se ejecuta la OM.
					ejecutarOM(om);
				} catch (Exception e) {
					// Se controla la ecepcion.
					ManejarExcepcion(3, "", "", "", e, "", this, "", "");
					return;
				}
				
				IndexedCollection icContextoOM;
				KeyedCollection kcContextoOM;
				// Se obtiene los datos devueltos por la OM.
				icContextoOM =
					(IndexedCollection) getElementAt("trans_petdatos_om-data.SalidaCtasBen.LstCtasBen");
				en = icContextoOM.getEnumeration();
				kcContextoOM = (KeyedCollection) en.nextElement();
				indValCtaOk = (String) kcContextoOM.getValueAt("IndValCta");
				if (indValCtaOk.equals("NV") || indValCtaOk.equals("EX")) {
					// La cta es valida. Se obtiene los datos de la OM.
					String ident = (String) kcContextoOM.getValueAt("Identificacion");
					boolean esCero = true;
					int i = 0;
					while ((i < ident.length()) && esCero) {
						char c = ident.charAt(i);
						if (c != '0') {
							esCero = false;
						}
						if (esCero) {
							i++;
						}
					}
					// Se obtiene la identificacion del beneficiario.
					identificacionBen = ident.substring(i);
					
					if (identBenef.equals(identificacionBen)) {
						// El numero de cta esta correcto, se obtienen los datos enviados por la OM.
						nombreBen = (String) kcContextoOM.getValueAt("NombreBen");
						// The first two characters of ClaveAsunto are saved in TIPOFON, and
						// confirmarAltas uses them as the type for a single fund entry.
						// ClaveAsunto must have at least two characters.
						String fon = ((String) kcContextoOM.getValueAt("ClaveAsunto")).substring(0,2);
						setValueAt("TIPOFON", fon);
						String desbanco1 = "BBVA COLOMBIA";
						
						setValueAt("opStrContratoasociado", ctaBenefDe20.substring(0, 4)
							+ "-" + ctaBenefDe20.substring(4, 8) + "-"
							+ ctaBenefDe20.substring(8, 10) + "-"
							+ ctaBenefDe20.substring(10));
						setValueAt("opStrIdentiAsociado", identificacionBen);
						setValueAt("opStrTitularAsociado", nombreBen);
						setValueAt("opStrBancoAsociado", desbanco1);
						// tipocont is never assigned on this path, so the shown type is empty.
						setValueAt("opStrTipoCtaAsociada", tipocont);
						comprobarPass(1);
						setEstado("RECIBEALTA");
					} else {
						// Identificacion incorrecta.
						descMensaje = "LA IDENTIFICACION INGRESADA NO CORRESPONDE A LA CUENTA";
						setValueAt("Error", descMensaje);
						setEstado("ERROR");
					}
				} else {
					// Numero de cta beneficiario invalido.
					descMensaje = "NUMERO DE CUENTA DESTINO INVALIDO";
					setValueAt("Error", descMensaje);
					setEstado("ERROR");
				}
			} else {
				// Se cargan como asuntos asociados el siguiente.
				setValueAt("opcion", "bbva");
				// Queued fund entries go through the bbva branch, which reads
				// inpStrFunInscriProductos and sends F222 when that is the function.
				otroAsunto(); // Se invoca al metodo para el alta.
				if (getEstado().indexOf("ERROR") == -1) {
					setEstado("CONFIRMAM");
				}
			}
		} catch (Exception e) {
			// Se controla la ecepcion.
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
		
	}
	
	/**
	 * Deletes the inscription chosen in inpStrInscripcionSel. It parses that $-separated value
	 * into type, contract, bank code and, when present, bank description, name and identification.
	 * It rebuilds the contract in the form the host expects and calls the inscription OM with
	 * BINDAUX1 D. Success sets CONFIRMA-E. A failed OM returns after code 3, and any other failure
	 * is converted with codes 1 and 4.
	 */
	public void confirmarEliminacio() throws Exception {
		try {
			String funcion = (String) getValueAt("inpStrFunInscriProductos");
			String nombre = "";
			String identificacion = "";
			String desbanco = "";
			// Se obtiene el asunto a eliminar selec.
			
			StringTokenizer sti =
				new StringTokenizer((String) getValueAt("inpStrInscripcionSel"), "$");
			String aux = (String) getValueAt("inpStrInscripcionSel");
			// Token order: an ignored first field, then type, contract, another ignored field,
			// bank code, and then the optional fields read below.
			sti.nextToken();
			String tipoAsunto = sti.nextToken(); // Tipo de Asunto
			String numAsunto = sti.nextToken(); // Nro. de Contrato
			String numAsuntoFinal = "";
			
			sti.nextToken();
			String codBanco = sti.nextToken(); // Cod. de Banco
			
			// StringTokenizer skips empty fields, so when the value contains $$ anywhere, the bank
			// description is not read and the remaining tokens stay aligned with name and
			// identification.
			if (aux.indexOf("$$") == -1) {
				// Desc. de Banco
				desbanco = sti.nextToken();
			}
			// Card selections carry no name or identification tokens, so both stay empty.
			if (!funcion.equals("FN81") && !funcion.equals("FN82")) {
				
				nombre = sti.nextToken();
				identificacion = sti.nextToken();
			}
			
			if (!funcion.equals("FN65") && !funcion.equals("FN29")) {
				numAsuntoFinal = numAsunto;
			} else {
				if (tipoAsunto.equals("DE")) {
					numAsuntoFinal = numAsunto;
				} else {
					// For a hyphenated contract such as 0013-1234-00-0200567890, this keeps
					// characters 0-3, 5-8, 10-11 and 13-22, which gives 00131234000200567890.
					numAsuntoFinal =
						numAsunto.substring(0, 4) + numAsunto.substring(5, 9)
							+ numAsunto.substring(10, 12) + numAsunto.substring(13, 23);
				}
			}
			
			if (funcion.equals("F222")) {
				numAsuntoFinal = numAsuntoFinal.replaceAll("-","");
			}
			// Creacion del OM para eliminar la inscripcion.
			om = creaOM("inscrip_produc_operac_terceros_om");
			// Se cargan los datos de entrada al OM.
			om.setValueAt("Entrada.BINDAUX1", "D");
			// F222 keeps its own function with M. Every other function is sent as FN34 with T.
			if (funcion.equals("F222")) {
				om.setValueAt("Entrada.BINDAUX2", "M");
				om.setValueAt("Entrada.BPALACCE", "F222");
			} else {
				om.setValueAt("Entrada.BINDAUX2", "T");
				om.setValueAt("Entrada.BPALACCE", "FN34");
			}
			om.setValueAt("Entrada.BASUNASO", tipoAsunto + numAsuntoFinal);
			om.setValueAt("Entrada.BCODAUX1", nombre);
			om.setValueAt("Entrada.BCODAUX2", identificacion);
			// Unlike enrolment, deletion always sends PE plus the bank code in BCODACCC, whatever
			// s_eai_tjc_estado holds.
			om.setValueAt("Entrada.BCODACCC", "PE" + codBanco);
			
			
			try {
				// Se ejecuta la OM.
				ejecutarOM(om);
			} catch (Exception e) {
				// Se controla la ecepcion.
				ManejarExcepcion(3, "", "", "", e, "", this, "", "");
				return;
			}
			setEstado("CONFIRMA-E");
		} catch (Exception e) {
			// Se controla la ecepcion.
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}
	
	/**
	 * Single loan entry: uses the same host lookup and identification check as the prestamos
	 * branch of otroAsunto, but writes the result into the opStr* fields, runs comprobarPass(1)
	 * and shows RECIBEALTA. With entries queued, it delegates to that branch and sets CONFIRMAM
	 * unless the state contains ERROR.
	 */
	public void confirmarprestamos() throws Exception {
		Enumeration en = null;
		
		String tipoAsuntoAsociado = "  ";
		String numeroAsuntoAsociado = "";
		String prestamo = "";
		String identificacionBen = "";
		String identBenef = "";
		String tipoAsuntoPropio = "";
		String cuenta = "";
		String numeroAsuntoPropio = "";
		String descMensaje = "";
		String dia = "";
		String anyo = "";
		String mes = "";
		String moneda = "";
		
		try {
			// Se obtiene la cant de asuntos propios cargados.
			int j = Integer.parseInt((String) getValueAt("NumeroP"));
			
			if (j == 0) {
				// Es una unica alta.
				GregorianCalendar gc = new GregorianCalendar();
				dia = String.valueOf(gc.get(Calendar.DATE));
				mes = String.valueOf(gc.get(Calendar.MONTH) + 1);
				anyo = String.valueOf(gc.get(Calendar.YEAR));
				
				numeroAsuntoAsociado = (String) getValueAt("inpStrPrestamoAsociada");
				
				prestamo = numeroAsuntoAsociado.substring(0, 4) + "-"
					+ numeroAsuntoAsociado.substring(4, 8) + "-"
					+ numeroAsuntoAsociado.substring(8, 10) + "-"
					+ numeroAsuntoAsociado.substring(10);
				
				identBenef = (String) getValueAt("inpStrIdentificacionAsociado");
				tipoAsuntoAsociado = "PE";
				// Creacion del OM para verificar la existencia de la cuta.
				om = creaOM("pago_prestamos_propios_consulta_om");
				// Se cargan los datos de entrada al OM.
				om.setValueAt("Entrada.BASUNPRO", "");
				om.setValueAt("Entrada.BASUNASO", tipoAsuntoAsociado + numeroAsuntoAsociado);
				om.setValueAt("Entrada.BFECHA02", gc.getTime());
				om.setValueAt("Entrada.BINDAUX1", "S");
				om.setValueAt("Entrada.BINDAUX2", "C");
				om.setValueAt("Entrada.BCODAUX1", "T");
				
				try {
					// Se ejecuta la OM.
					ejecutarOM(om);
				} catch (Exception e) {
					// Se controla la ecepcion.
					ManejarExcepcion(3, "", "", "", e, "", this, "", "");
					return;
				}
				
				// Se obtiene los datos de la OM.
				String nombreBen = "";
				nombreBen = (String) om.getValueAt("Salida.NOMTITUL");
				String idenHost = "";
				idenHost = (String) om.getValueAt("Salida.IDENTIFI");
				
				String ident = (String) om.getValueAt("Salida.IDENTIFI");
				boolean esCero = true;
				int i = 0;
				while ((i < ident.length()) && esCero) {
					char c = ident.charAt(i);
					if (c != '0') {
						esCero = false;
					}
					if (esCero) {
						i++;
					}
				}
				// Se obtiene la identificacion del beneficiario.
				identificacionBen = ident.substring(i);
				
				if (identBenef.equals(identificacionBen)) {
					String desbanco1 = "BBVA COLOMBIA";
					setValueAt("opStrContratoasociado", prestamo);
					// This is the typed identification, which here equals the host value with its
					// leading zeros removed.
					setValueAt("opStrIdentiAsociado", identBenef);
					setValueAt("opStrTitularAsociado", nombreBen);
					setValueAt("opStrBancoAsociado", desbanco1);
					setValueAt("opStrTipoCtaAsociada", "");
					comprobarPass(1);
					setEstado("RECIBEALTA");
				} else {
					descMensaje = "LA IDENTIFICACION INGRESADA NO CORRESPONDE A LA CUENTA";
					setValueAt("Error", descMensaje);
					setEstado("ERROR");
				}
			} else {
				// Se cargan como asuntos asociados el siguiente.
				setValueAt("opcion", "prestamos");
				otroAsunto(); // Se invoca al metodo para el alta.
				if (getEstado().indexOf("ERROR") == -1) {
					setEstado("CONFIRMAM");
				}
			}
		} catch (Exception e) {
			// Se controla la ecepcion.
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}
	
	/**
	 * Single card entry: checks the card with the inscription OM in mode V, exactly as the
	 * tarjetas branch of otroAsunto does. It then stores the card number and the literal A in the
	 * other four opStr* fields, runs comprobarPass(1) and shows RECIBEALTA. With entries queued,
	 * it delegates to that branch and sets CONFIRMAM unless the state contains ERROR.
	 */
	public void confirmarTarjetas() throws Exception {
		String tarjcargada = "";
		String numAsunto = "";
		String funcion = "";
		
		try {
			// Se obtiene la cant de asuntos propios cargados.
			int j = Integer.parseInt((String) getValueAt("NumeroP"));
			
			if (j == 0) {
				funcion = (String) getValueAt("inpStrTarjetaOpera");
				if (funcion.equals("FN82")) {
					numAsunto = (String) getValueAt("inpStrTarjetaAsociada");
				} else {
					numAsunto = (String) getValueAt("inpStrTipoTarjeta") + (String) getValueAt("inpStrTarjetaBbva");
				}
				// Creacion del OM para verificar la existencia de la cuta.
				om = creaOM("inscrip_produc_operac_terceros_om");
				// Se cargan los datos de entrada al OM.
				om.setValueAt("Entrada.BINDAUX1", "V");
				om.setValueAt("Entrada.BINDAUX2", "T");
				
				om.setValueAt("Entrada.BPALACCE", funcion);
				om.setValueAt("Entrada.BASUNASO", "TC" + numAsunto);
				om.setValueAt("Entrada.BCODAUX1", "");
				om.setValueAt("Entrada.BCODAUX2", "");
				om.setValueAt("Entrada.BCODACCC", "PE");
				
				try {
					// Se ejecuta la OM.
					ejecutarOM(om);
				} catch (Exception e) {
					// Se controla la ecepcion.
					ManejarExcepcion(3, "", "", "", e, "", this, "", "");
					return;
				}
				
				setValueAt("opStrContratoasociado", numAsunto);
				setValueAt("opStrIdentiAsociado", "A");
				setValueAt("opStrTitularAsociado", "A");
				setValueAt("opStrBancoAsociado", "A");
				setValueAt("opStrTipoCtaAsociada", "A");
				comprobarPass(1);
				setEstado("RECIBEALTA");
			} else {
				// Se cargan como asuntos asociados el siguiente.
				setValueAt("opcion", "tarjetas");
				otroAsunto(); // Se invoca al metodo para el alta.
				if (getEstado().indexOf("ERROR") == -1) {
					setEstado("CONFIRMAM");
				}
				
			}
		} catch (Exception e) {
			// Se controla la ecepcion.
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
		
	}
	
	
	/**
	 * Rebuilds opIcListaInscripciones from the inscription OM in mode C for the current function,
	 * stamps opDatFechaOperacion with the current time, and formats the account numbers for
	 * display. The list is emptied first, so a failed OM leaves it empty after code 3 is applied.
	 */
	public void consultarCuentasAso() throws Exception {
		String dia = "";
		String anyo = "";
		String mes = "";
		String tipoper = "";
		
		try {
			// Se obtiene la coleccion de los asuntos asociados para
			// borrarlos.
			IndexedCollection icEnvioDatosJSP =
				(IndexedCollection) getElementAt("opIcListaInscripciones");
			icEnvioDatosJSP.removeAll();
			
			// Se formatea la fecha de la oper.
			GregorianCalendar gc = new GregorianCalendar();
			dia = String.valueOf(gc.get(Calendar.DATE));
			mes = String.valueOf(gc.get(Calendar.MONTH) + 1);
			anyo = String.valueOf(gc.get(Calendar.YEAR));
			setValueAt("opDatFechaOperacion", gc.getTime());
			String funcion = ((String) getValueAt("inpStrFunInscriProductos"));
			// tipoper is B for FN65, FN29 and FN81; M for F222, where the later check overrides B;
			// and O for any other function, including FN66 and FN82.
			if (funcion.equals("FN65") || funcion.equals("FN29") || funcion.equals("F222") || funcion.equals("FN81")) {
				tipoper = "B";
			} else {
				tipoper = "O";
			}
			if (funcion.equals("F222")) {
				tipoper = "M";
			}
			// Creacion de la OM para la consulta de inscripciones.
			om = creaOM("inscrip_produc_operac_terceros_om");
			// Se cargan los datos de entrada al OM.
			om.setValueAt("Entrada.BINDAUX1", "C");
			om.setValueAt("Entrada.BINDAUX2", tipoper);
			om.setValueAt("Entrada.BPALACCE", funcion);
			om.setValueAt("Entrada.BASUNASO", "");
			om.setValueAt("Entrada.BCODAUX1", "");
			om.setValueAt("Entrada.BCODAUX2", "");
			try {
				// Se ejecuta la OM.
				ejecutarOM(om);
			} catch (Exception e) {
				// Se controla la ecepcion.
				ManejarExcepcion(3, "", "", "", e, "", this, "", "");
				return;
			}
			
			IndexedCollection icDatosRecibidosEnOM;
			// Enumeration y KeyedCollections que se usan para recorrer los
			// asuntos de la OM.
			Enumeration enAsuntosAsociadosOM;
			KeyedCollection kcDatosRecibidosEnOM, kcEnvioDatosJSP;
			
			// Obtiene la lista de los asuntos asociados recibidos de la OM.
			icDatosRecibidosEnOM = (IndexedCollection) getElementAt("inscrip_produc_operac_terceros_om-data.Salida.omIcListaInscripciones");
			enAsuntosAsociadosOM = icDatosRecibidosEnOM.getEnumeration();
			// Se recorre la coleccion de los asuntos asociados.
			while (enAsuntosAsociadosOM.hasMoreElements()) {
				kcDatosRecibidosEnOM = (KeyedCollection) enAsuntosAsociadosOM.nextElement();
				kcEnvioDatosJSP =
					(KeyedCollection) DataElement.getExternalizer().convertTagToObject(icEnvioDatosJSP.getElementSubTag());
				
				String numcta = (String) kcDatosRecibidosEnOM.getValueAt("omStrNumAsunaso");
				String numctai="";
				String numcelular="";
				String tipo = (String) kcDatosRecibidosEnOM.getValueAt("omStrTipAsunaso");
				numctai = numcta;
				// Only FN65, FN29 and F222 numbers are reformatted; other functions show the host
				// number unchanged. For these three functions a non-null number also needs a
				// non-null type, or equalsIgnoreCase throws.
				if ((funcion.equals("FN65") || funcion.equals("FN29") || funcion.equals("F222"))&& numcta != null) {
					if (tipo.equalsIgnoreCase("DE")) {
						// A DE number longer than 20 characters is split. The first 20 characters
						// are shown as 4-4-2-10 and the rest goes to the mobile field, so
						// 00131234000200567890 followed by 77 shows 0013-1234-00-0200567890 with
						// 77.
						if (numcta.length() > 20){
							numctai = numcta.substring(0, 4) + "-"
								+ numcta.substring(4, 8) + "-"
								+ numcta.substring(8, 10) + "-"
								+ numcta.substring(10, 20);
							numcelular = numcta.substring(20);
						} else {
							numctai = "";
							numcelular = "";
						}
					} else {
						// Other types are grouped 4-4-2-rest, so 00131234000200567890 shows as
						// 0013-1234-00-0200567890. A number shorter than 10 characters makes
						// substring throw, which the catch converts.
						numctai = numcta.substring(0, 4) + "-"
							+ numcta.substring(4, 8) + "-"
							+ numcta.substring(8, 10) + "-"
							+ numcta.substring(10);
					}
				}
				
				// Entries with no number are skipped. A DE number of 20 characters or fewer is
				// still listed, with empty number and mobile fields.
				if (numcta != null && !numcta.equals("")) {
					kcEnvioDatosJSP.setValueAt("opIndSeleccion", "N");
					kcEnvioDatosJSP.setValueAt("opStrTipAsunaso", kcDatosRecibidosEnOM.getValueAt("omStrTipAsunaso"));
					kcEnvioDatosJSP.setValueAt("opStrNumAsunaso", numctai);
					kcEnvioDatosJSP.setValueAt("opStrCanal", kcDatosRecibidosEnOM.getValueAt("omStrCanal"));
					kcEnvioDatosJSP.setValueAt("opStrBanco", kcDatosRecibidosEnOM.getValueAt("omStrBanco"));
					kcEnvioDatosJSP.setValueAt("opStrDesBancoAsoc", kcDatosRecibidosEnOM.getValueAt("omStrDesBancoAsoc"));
					kcEnvioDatosJSP.setValueAt("opStrEstado", kcDatosRecibidosEnOM.getValueAt("omStrEstado"));
					kcEnvioDatosJSP.setValueAt("opStrDesEstado", kcDatosRecibidosEnOM.getValueAt("omStrDesEstado"));
					kcEnvioDatosJSP.setValueAt("opStrBancoAsoc", kcDatosRecibidosEnOM.getValueAt("omStrBancoAsoc"));
					kcEnvioDatosJSP.setValueAt("opStrNomAsoc", kcDatosRecibidosEnOM.getValueAt("omStrNomAsoc"));
					kcEnvioDatosJSP.setValueAt("opStrTipDocAsoc", kcDatosRecibidosEnOM.getValueAt("omStrTipDocAsoc"));
					kcEnvioDatosJSP.setValueAt("opStrNomDocAsoc", kcDatosRecibidosEnOM.getValueAt("omStrNomDocAsoc"));
					kcEnvioDatosJSP.setValueAt("opStrCelular", numcelular);
					icEnvioDatosJSP.addElement(kcEnvioDatosJSP);
				}
			}
		} catch (Exception e) {
			// Se controla la ecepcion.
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}
	
	/**
	 * Prepares the deletion confirmation screen. It parses inpStrInscripcionSel with the same
	 * token layout as confirmarEliminacio, runs comprobarPass(1), copies contract, identification,
	 * name and bank description into the opStr* fields, turns the type code into a description,
	 * and sets ELIMINAR.
	 */
	public void eliminarAsunto() throws Exception {
		String tipoAsuntoPropio = "";
		String numeroAsuntoPropio = "";
		String tipoAsuntoAsociado = "";
		String numeroAsuntoAsociado = "";
		
		try {
			String funcion = (String) getValueAt("inpStrFunInscriProductos");
			String nombre = "";
			String desbanco = "";
			String identificacion = "";
			String aux = (String) getValueAt("inpStrInscripcionSel");
			StringTokenizer sti = new StringTokenizer(aux, "$");
			sti.nextToken();
			String codigoAsunto = sti.nextToken(); // Tipo de Asunto
			String numAsunto = sti.nextToken(); // Nro. de Contrato
			sti.nextToken();
			sti.nextToken(); // Cod. de Banco
			// Clave dinamica
			comprobarPass(1);
			// comprobarPass(1) runs after the first five tokens are read and before the rest. If
			// it throws, no opStr* field is set.
			if (aux.indexOf("$$") == -1) {
				// Desc. de Banco
				desbanco = sti.nextToken();
			}
			if (!funcion.equals("FN81") && !funcion.equals("FN82")) {
				
				nombre = sti.nextToken();
			}
			if (!funcion.equals("FN81") && !funcion.equals("FN82")) {
				
				identificacion = sti.nextToken();
			}
			
			setValueAt("opStrContratoasociado", numAsunto);
			setValueAt("opStrIdentiAsociado", identificacion);
			setValueAt("opStrTitularAsociado", nombre);
			setValueAt("opStrBancoAsociado", desbanco);
			// Any code other than DE or CC is shown as AHORROS.
			if (codigoAsunto.equals("DE")) {
				setValueAt("opStrTipoCtaAsociada", "DEPOSITO ELECTRONICO");
			} else if (codigoAsunto.equals("CC")) {
				setValueAt("opStrTipoCtaAsociada", "CORRIENTE");
			} else {
				setValueAt("opStrTipoCtaAsociada", "AHORROS");
			}
			setEstado("ELIMINAR");
			
		} catch (Exception e) {
			// Se loggea el error.
			Trace.trace(
				64,
				"",
				"Error en procesarDatos() de OpInscripcionProductosOperaTerceros. " + e.toString() + "");
			// Se controla la ecepcion.
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}
	
	/**
	 * Empties the queue and sets NumeroP to 0 and intentos to 1. These are the values that the
	 * confirmar* steps and preguntasPW count from, so they depend on this step having run.
	 */
	public void inicioProceso() throws Exception {
		try {
			// Se obtiene la coleccion que contiene las operaciones
			// beneficiarias seleccionadaas.
			IndexedCollection icAsuntos = (IndexedCollection) getElementAt("Asuntos.ListaAsuntos");
			icAsuntos.removeAll();
			setEstado("INICIO");
			setValueAt("NumeroP", "0");
			setValueAt("intentos", "1");
		} catch (Exception e) {
			// Se loggea el error.
			Trace.trace(
				64,
				"",
				"Error en inicioProceso() de OpInscripcionProductosOperaTerceros. " + e.toString() + "");
			// Se controla la ecepcion.
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}
	
	/**
	 * With nothing queued, lists the existing inscriptions and shows CONSULTA, or CONSULTARJ for
	 * FN81 and FN82. Otherwise it opens the entry screen that matches the function. A function
	 * outside FN66, FN65, F222, FN29, FN81 and FN82 leaves the state unchanged.
	 */
	public void procesarCtasAso() throws Exception {
		try {
			// Se obtiene el num de operaciones beneficiarias seleccionadas.
			int j = Integer.parseInt((String) getValueAt("NumeroP"));
			if (j == 0) {
				consultarCuentasAso();
				String funcion = ((String) getValueAt("inpStrFunInscriProductos"));
				if (funcion.equals("FN81") || funcion.equals("FN82")) {
					setEstado("CONSULTARJ");
				} else {
					setEstado("CONSULTA");
				}
			} else {
				// Se carga la funcion seleccionada de la coleccion.
				String funcion = (String) getValueAt("inpStrFunInscriProductos");
				if (funcion.equals("FN66")) {
					recibirCtasBancos();
				}
				if (funcion.equals("FN65")) {
					recibirCtasBbva();
				}
				if (funcion.equals("F222")) {
					recibirFondos();
				}
				if (funcion.equals("FN29")) {
					recibirPrestamos();
				}
				if (funcion.equals("FN81") || funcion.equals("FN82")) {
					recibirTarjetas();
				}
			}
		} catch (Exception e) {
			// Se loggea el error.
			Trace.trace(
				64,
				"",
				"Error en procesarDatos() de OpInscripcionProductosOperaTerceros. " + e.toString() + "");
			// Se controla la ecepcion.
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}
	
	public void recibirCtasBancos() throws Exception {
		String dia = "";
		String anyo = "";
		String mes = "";
		String tipoper = "";
		
		try {
			// Se obtiene la coleccion lista del JSP.
			IndexedCollection icEnvioDatosJSP = (IndexedCollection) getElementAt("opIcListaBancos");
			// The bank list is emptied before the OM runs, so a failed OM leaves it empty and
			// returns without setting ALTACTAO.
			icEnvioDatosJSP.removeAll();
			// Creacion de la OM para la consulta de bancos.
			om = creaOM("oper_interbanca_ctas_ord_om");
			try {
				// Se ejecuta la OM.
				ejecutarOM(om);
			} catch (Exception e) {
				// Se controla la ecepcion.
				ManejarExcepcion(3, "", "", "", e, "", this, "", "");
				return;
			}
			
			IndexedCollection icDatosRecibidosEnOM;
			// Enumeration y KeyedCollections que se usan para recorrer los
			// bancos de la OM.
			Enumeration enAsuntosAsociadosOM;
			KeyedCollection kcDatosRecibidosEnOM, kcEnvioDatosJSP;
			
			// Obtiene la lista de los bancos recibidos de la OM.
			icDatosRecibidosEnOM = (IndexedCollection) getElementAt("oper_interbanca_ctas_ord_om-data.Salida.ListaBancos");
			
			enAsuntosAsociadosOM = icDatosRecibidosEnOM.getEnumeration();
			
			// Se recorre la coleccion de los bancos.
			while (enAsuntosAsociadosOM.hasMoreElements()) {
				kcDatosRecibidosEnOM = (KeyedCollection) enAsuntosAsociadosOM.nextElement();
				kcEnvioDatosJSP =
					(KeyedCollection) DataElement.getExternalizer().convertTagToObject(icEnvioDatosJSP.getElementSubTag());
				String nbanco = (String) kcDatosRecibidosEnOM.getValueAt("CODBANCO");
				// Banks with a null or empty CODBANCO are left out, and only the code and
				// description are copied.
				if (nbanco != null && !nbanco.equals("")) {
					kcEnvioDatosJSP.setValueAt("opCodBanco", kcDatosRecibidosEnOM.getValueAt("CODBANCO"));
					kcEnvioDatosJSP.setValueAt("opDesBanco", kcDatosRecibidosEnOM.getValueAt("DESBANCO"));
					icEnvioDatosJSP.addElement(kcEnvioDatosJSP);
				}
			}
			setEstado("ALTACTAO");
		} catch (Exception e) {
			// Se controla la ecepcion.
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}
	
	public void recibirCtasBbva() throws Exception {
		try {
			setEstado("ALTACTAB");
			// Sets s_respuesta_sol to 1, which makes valida also run comprobarPass(1).
			// confirmarAltas throws unless this value is 0.
			setValueAt("s_respuesta_sol","1");
		} catch (Exception e) {
			// Se loggea el error.
			Trace.trace(
				64,
				"",
				"Error en procesarDatos() de OpInscripcionProductosOperaTerceros. " + e.toString() + "");
			// Se controla la ecepcion.
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}
	
	public void recibirFondos() throws Exception {
		try {
			setEstado("ALTAFON");
		} catch (Exception e) {
			// Se loggea el error.
			Trace.trace(
				64,
				"",
				"Error en procesarDatos() de OpInscripcionProductosOperaTerceros. " + e.toString() + "");
			// Se controla la ecepcion.
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}
	
	public void recibirPrestamos() throws Exception {
		try {
			setEstado("ALTAPRES");
		} catch (Exception e) {
			// Se loggea el error.
			Trace.trace(
				64,
				"",
				"Error en procesarDatos() de OpInscripcionProductosOperaTerceros. " + e.toString() + "");
			// Se controla la ecepcion.
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}
	
	public void recibirTarjetas() throws Exception {
		try {
			setEstado("ALTATARJ");
		} catch (Exception e) {
			// Se loggea el error.
			Trace.trace(
				64,
				"",
				"Error en procesarDatos() de OpInscripcionProductosOperaTerceros. " + e.toString() + "");
			// Se controla la ecepcion.
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}
	
	public void retornaAlta() {
		setEstado("RECIBEALTA");
	}
	
	public void retornaBaja() {
		setEstado("ELIMINAR");
	}
	
	public void retornaBancos() {
		setEstado("ALTACTAO");
	}
	
	/**
	 * Builds a six-letter word from two random words in the words1 list of captcha.properties. It
	 * takes three letters from each word and returns the result in the case that caseOpcion
	 * selects. Any exception, such as a missing file or key, is rethrown unchanged.
	 */
	public String searchWord(int caseOpcion) throws Exception {
		String wordselect = "";
		String wordselect1 = "";
		String wordselect2 = "";
		String wordsalida = "";
		String words1 = "";
		StringTokenizer tokens = null;
		Properties palabrasCaptcha = null;
		
		try {
			String instancePath = Settings.getSgmlPath();
			// When the settings path has no forward slash, a backslash separator is used instead,
			// so captcha.properties is found in that folder with either path style.
			if (instancePath.indexOf("/")==-1) {
				instancePath = instancePath + "\\captcha.properties";
			} else {
				instancePath = instancePath + "/captcha.properties";
			}
			palabrasCaptcha = new Properties();
			palabrasCaptcha.load(new FileInputStream(instancePath));
			// words1 is a semicolon-separated list. If the key is missing, toString throws.
			words1 = palabrasCaptcha.getProperty("words1").toString();
			
			int cant, valorEntero;
			int cantLetras = 3;
			
			tokens = new StringTokenizer(words1,";");
			cant = tokens.countTokens();
			// floor(random*(cant+1)) gives a value from 0 to cant, and the loop takes that many
			// tokens, so the pick is the valorEntero-th word. 0 leaves the word empty. For
			// example, with alpha;beta;gamma a value of 2 picks beta.
			valorEntero = (int) Math.floor(Math.random() * (cant - 0 + 1) + 0);
			for (int i=1; i<= valorEntero;i++) {
				wordselect1 = tokens.nextToken();
			}
			
			tokens = new StringTokenizer(words1,";");
			cant = tokens.countTokens();
			valorEntero = (int) Math.floor(Math.random() * (cant - 0 + 1) + 0);
			for (int i=1; i<= valorEntero;i++) {
				wordselect2 = tokens.nextToken();
			}

			if (wordselect1 != null && wordselect2 != null) {
				
				// A word of three or more letters is cut to its last or first three letters at
				// random, so gamma gives mma or gam. A shorter or empty pick becomes Rcd for the
				// first word and FeR for the second.
				if (wordselect1.length()>=cantLetras){
					try {
						valorEntero = (int) Math.floor(Math.random() * 2 + 1);
						if (valorEntero==1) {
							wordselect1 = wordselect1.substring(wordselect1.length() - cantLetras, wordselect1.length());
						} else {
							wordselect1 = wordselect1.substring(0, cantLetras);
						}
					}catch(Exception e) {
						wordselect1 = "Rcd";
					}
				} else {
					wordselect1 = "Rcd";
				}
				
				if (wordselect2.length()>=cantLetras){
					try {
						valorEntero = (int) Math.floor(Math.random() * 2 + 1);
						if (valorEntero==1) {
							wordselect2 = wordselect2.substring(wordselect2.length()-cantLetras,wordselect2.length());
						} else {
							wordselect2 = wordselect2.substring(0, cantLetras);
						}
					}catch(Exception e) {
						wordselect2 = "FeR";
					}
				} else {
					wordselect2 = "FeR";
				}
				// For example, gam and bet give gambet. wordselect1 and wordselect2 start as empty
				// strings, so this test is always true.
				wordselect = wordselect1 + wordselect2;
			}
			
			// Case 1 returns upper case and case 2 returns lower case. Case 3 sets each letter's
			// case at random, because floor(random*2+1) is only ever 1 or 2. Any other caseOpcion
			// returns the empty string, since wordsalida is still empty at that point.
			switch (caseOpcion) {
				case 1: wordsalida = wordselect.toUpperCase().trim();return wordsalida;
				case 2: wordsalida = wordselect.toLowerCase().trim();return wordsalida;
				case 3: {
					for (int i=0;i<wordselect.length();i++) {
						valorEntero = (int) Math.floor(Math.random() * 2 + 1);
							if (valorEntero==1) {
								wordsalida = wordsalida + wordselect.substring(i,i+1).toUpperCase();
							} else if (valorEntero==2) {
								wordsalida = wordsalida + wordselect.substring(i,i+1).toLowerCase();	
							} else {
								wordsalida = wordsalida + wordselect.substring(i,i+1);
							}
						}
						return wordsalida;
					}
				default: wordsalida = wordsalida.toUpperCase().trim();return wordsalida;
			}
		}
		
		catch (Exception ex) {
			throw ex;
		}
	} // FIN METODO searchWord
	
	/**
	 * Stores the word in Palabra and draws it on a 135x40 JPEG, which it writes to the image path
	 * configured in captcha.properties for the current channel. The word is stored before any
	 * drawing, so confirmarCtasBbva compares against it even if writing the file fails.
	 */
	public void textOnImage(String str) throws Exception {
		int i = 0;
		Graphics2D g = null;
		BufferedImage img = null;
		Properties palabrasCaptcha = null;
		// A null word becomes RCDFOR.
		if (str == null ) {
			str = "RCDFOR";
			setValueAt("Palabra", str);
		} else {
			setValueAt("Palabra", str);
		}
		
		try {
			Font font = new Font("Courier New", Font.BOLD, 25);
			
	        int width=135;
	        int height=40;
	        float posX = 0;
	        float posY = 0;
	        double rot = 0;
	        // The image is filled with one colour, then three lines of small repeated text in a
	        // darker colour are drawn at y 13, 26 and 39 as a background.
	        img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
	        g = img.createGraphics();
	        Color fondo = new Color(0,113,189);
	        g.setColor(fondo);
	        g.fillRect(0,0,img.getWidth(),img.getHeight());
	        font = new Font("Courier New", Font.BOLD, 13);
	        fondo = new Color(0,77,148);
	        g.setFont(font);
	        g.setBackground(fondo);
	        g.setColor(fondo);
	        posX = 0;
	        posY = 13;
	        for (i=0;i<3;i++) {
	        	g.drawString("BBVABBVABBVABBVABBVA",1,posY);
	        	posY += 13;
	        }
            font = new Font("Courier New", Font.BOLD, 25);
            g.setFont(font);
            g.setBackground(Color.WHITE);
            g.setColor(Color.WHITE);
            rot = 0.1;
            posX = 10;
            posY = 30;
            // floor(random*4+1) is 1 to 4, which picks a starting angle of 0.1, -0.1, 0.14 or
            // -0.14 radians.
            int valorEntero = (int) Math.floor(Math.random() * 4 + 1);
    		if (valorEntero==1) {
        		rot = 0.1;
    		} else if (valorEntero==2) {
        		rot = -0.1;
    		} else if (valorEntero==3) {
        		rot = 0.14;
    		} else if (valorEntero==4) {
        		rot = -0.14;
    		} else {
        		rot = 0.1;
    		}
    		
        	// Each letter sits 20 pixels to the right of the previous one (x 10, 30, 50 and so
        	// on), so a six-letter word ends at x 110. rotate adds up on g and rot changes sign
        	// each time, so letters 0, 2 and 4 are drawn turned by rot about the point (20,12),
        	// while letters 1, 3 and 5 are upright.
        	for (i=0;i<str.length();i++) {
        		g.rotate(rot, 20, 12);
        		g.drawString(str.substring(i,i+1),posX,posY);
        		rot = -rot;
        		posX += 20;
        	}
        	
        	String instancePath = "";
        	String imagePath = "";
  	  		Object s_CodCanal = null;
  	  		String s_canal_str = "";
  	  		s_CodCanal = getElementAt("s_CodCanal");
  	  		s_canal_str = s_CodCanal.toString();
  	  		instancePath = Settings.getSgmlPath();
  	  		if (instancePath.indexOf("/")==-1) {
  	  			instancePath = instancePath + "\\captcha.properties";
  	  		} else {
  	  			instancePath = instancePath + "/captcha.properties";
  	  		}
  	  		Trace.trace (64, "", ":::instancePath::: "+instancePath);
  	  		palabrasCaptcha = new Properties();
  	  		palabrasCaptcha.load(new FileInputStream(instancePath));
  	  		if (instancePath == null) {
  	  			imagePath = "";
  	  		}
  	  		if (s_canal_str == null){
  	  			s_canal_str = "";
  	  		}
  	  		// The image location comes from imagePathVNET when the s_CodCanal value contains VNET,
  	  		// and from imagePathBNET otherwise. If the key is missing, toString throws.
  	  		if (s_canal_str.indexOf("VNET") != -1){
  	  			imagePath = palabrasCaptcha.getProperty("imagePathVNET").toString();
  	  		} else {
  	  			imagePath = palabrasCaptcha.getProperty("imagePathBNET").toString();	
  	  		}
  	  		if (!instancePath.equals("")) {
  	  			// The file is written under the first four characters of the properties path,
  	  			// followed by the configured image path. For example, a path starting with /opt/
  	  			// gives /opt followed by imagePath.
  	  			instancePath = instancePath.substring(0,4);
  		
  	        	ImageIO.write(img, "jpg", new File(instancePath + imagePath));
  	  		}
        } // TRY
				
		catch (Exception ex) {
			throw ex;
		}
		
		finally {
			// The graphics context is released on every exit, including when loading the
			// properties or writing the file throws.
			if ( g != null ) {
	    		g.dispose();
	    	}	
		}
	} // FIN METODO textOnImage
} // FIN DE LA CLASE
