/*
 * Runs one incorporation of an uploaded order file and records the outcome in the database.
 * execute parses the file with a configuration-driven reader, then checks beneficiary banks and
 * the process date, narrowing a status code ("024" valid, "023" rejected by validation, "026"
 * technical failure) and collecting one rejection reason. It then registers the file in a mailbox
 * as pending signatures or rejected, inserts the order header built by leerEntrada plus any
 * rejection row, fills salida and commits on one connection, rolling back on error. Callers must
 * fill entrada before run or execute. exportacion separately renders a report from the XML the
 * parse produced.
 */
package com.meltenix.bc.col.web.pagos.incorporacion;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.tl.ne.modelo.general.buzon.GestionBuzones;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Settings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import tlcl.exportacion.nucleo.TLCLOnExportador;
import tlcl.exportacion.nucleo.TLCLOnExportadoresFactory;
import tlcl.exportacion.util.TLCLOnNomenclaturaInformes;
import tlcl.gestionaccesodatos.TLCLControlServicio;
import tlcl.incorporacion.comun.TLCLSvExpertoLecturaFicheros;
import tlcl.incorporacion.excepciones.TLCLOnParserException;
import tlcl.incorporacion.excepciones.TLCLOnParserItemCfgException;
import tlcl.incorporacion.excepciones.TLCLOnProcesoException;
import tlcl.logs.TLCLSvLog;
import tlcl.logs.TLCLSvLogsManager;
import tlcl.modelo.inf.or.TLCLNeInfCabeceraOrden;
import tlcl.modelo.inf.or.TLCLNeInfCabeceraOrigen;
import tlcl.modelo.inf.or.TLCLNeInfMotivoRechazo;
import tlcl.servicios.ordenes.TLCLSvAltaCabeceraOrdenTB;
import tlcl.servicios.ordenes.TLCLSvAltaMotivoRechazoTB;
import com.meltenix.bc.col.web.utilidades.TLCLGnFecha;
import com.meltenix.bc.col.web.utilidades.TLCLTrace;

/**
 * Experto en envio directo: incorporacion de ficheros de ordenes.
 * 
 */
public class TLCLOnExpertoEnvioDirecto implements Runnable {
	
	/** Datos de entrada. */
	public Hashtable entrada = new Hashtable();
	/** Datos de salida. */
	public Hashtable salida = new Hashtable();

	/**
	 * Full path of the file handed to the reader, rebuilt by each execute from entrada's
	 * directory, client code and file name.
	 */
	String ficheroIncorp = "";
	String ficheroDesencrip = "";	
	String fichOrigen = "";
	String moneda = "";
	/**
	 * Class object for TLCLOmValidacionFichero, shared by all instances; the first execute that
	 * finds it null loads it, and later calls reuse it.
	 */
	static Class claseValidacionFichero;



	/**
	 * Order matters here: parse, validate, register the mailbox, insert the header, then the
	 * rejection row, then commit. Each later step reads the status and reasons the earlier ones
	 * left. Entries added to salida before the commit stay there even if the commit fails and the
	 * work is rolled back.
	 */
	public void execute() throws BbvaARQException {
		TLCLTrace.trace(32, "TLCLOnExpertoEnvioDirecto****------***********", "INICIO execute del HILO", "inicio", null);		 

		TLCLTrace.trace(32, "TLCLOnExpertoEnvioDirecto****------***********", "execute", "inicio", null);
		String sDELETE_FILE_REQUIRED_ROLLBACK = ""; 
		
		// Rejection reason as a flat list: error code, description, line as Long, localized
		// message, message, and sometimes the offending field. The header step reads positions 0
		// to 2, and position 5 only when the list has exactly six entries.
		Vector vMotivoRechazoData = new Vector();
		
		// secuencia de los log's incialmente
		try{
			// A failure here is only traced and printed, so processing goes on even if log setup
			// fails.
			TLCLSvLogsManager.inicializaLog();
		}catch(Exception ex){
			TLCLTrace.trace(32,"TLCLOnExpertoEnvioDirecto*****ERROR","execute",
						new StringBuffer().append("TLCLSvLogsManager=>").append("Exception").toString(),ex);

			ex.printStackTrace();
		}

		// cargar fichero de traza
		Class c = claseValidacionFichero;
		 
		// A missing class is rethrown as NoClassDefFoundError, an Error, so it escapes both catch
		// blocks below and the rollback.
		if (c == null) {
			try {
				c = Class.forName("com.meltenix.bc.col.web.pagos.incorporacion.TLCLOmValidacionFichero");
			} catch (java.lang.ClassNotFoundException e) {
				throw new java.lang.NoClassDefFoundError(e.getMessage());
			}
			claseValidacionFichero = c;
		}		 
		 
		// Debug output from this method goes to the logger of the validation class loaded above,
		// not to a logger for this class.
		TLCLSvLog log = TLCLSvLog.getLog(c);		 
		 
		if (log.isInfoEnabled()) {
			log.debug("Inicio del Execute TLCLOnExpertoEnvioDirecto******INICIO");
		}

		Hashtable hDatos = new Hashtable();
		long qnu_numitem = 0;
		// Starts as "024"; each check below can only move it to "023" or "026". Later checks run
		// only while it is still "024".
		String codEstado = "024";
		Vector vRespuesta = new Vector();
		TLCLGnFecha fecha = new TLCLGnFecha();

		// Servicios
		TLCLSvAltaCabeceraOrdenTB altaCabeceraOrden = new TLCLSvAltaCabeceraOrdenTB();
		TLCLSvAltaMotivoRechazoTB altaMotivoRechazo = new TLCLSvAltaMotivoRechazoTB();
		// This one control object owns the connection for the header and rejection inserts. It is
		// committed on success, rolled back on error and released in finally.
		TLCLControlServicio cs_test = new TLCLControlServicio();

		TLCLControlServicio cs_rellenaBancosNoBBVA = new TLCLControlServicio();

		// Each setting below is read with getElementAt(...).getValue().toString(). A missing key
		// throws and ends in the generic catch, which wraps the exception and rethrows it.
		try {

			String separador= System.getProperty("file.separator");
			TLCLTrace.trace(32,"TLCLOnExpertoEnvioDirecto","execute",new StringBuffer().append("separador>").append(separador).append("<").toString(), null);


      String pathEnvioDirectoCFGXML = Settings.getSettings()
						.getElementAt("pathEnvioDirectoCFGXML").getValue().toString();
			TLCLTrace.trace(32,"TLCLOnExpertoEnvioDirecto","execute",new StringBuffer().append("pathEnvioDirectoCFGXML>").append(pathEnvioDirectoCFGXML).append("<").toString(), null);


			String pathConsultaEnvDirXML = Settings.getSettings().getElementAt("pathConsultaEnvDirXML").getValue().toString();
			TLCLTrace.trace(32,"TLCLOnExpertoEnvioDirecto","execute",new StringBuffer().append("pathConsultaEnvDirXML>").append(pathConsultaEnvDirXML).append("<").toString(), null);


			String pathConsultaEnvDirHTM = Settings.getSettings().getElementAt("pathConsultaEnvDirHTM").getValue().toString();
			TLCLTrace.trace(32,"TLCLOnExpertoEnvioDirecto","execute",new StringBuffer().append("pathConsultaEnvDirHTM>").append(pathConsultaEnvDirHTM).append("<").toString(), null);


			String ficheroCFGLogs = Settings.getSettings().getElementAt("ficheroCFGLogs").getValue().toString();
			TLCLTrace.trace(32,"TLCLOnExpertoEnvioDirecto","execute",new StringBuffer().append("ficheroCFGLogs>").append(ficheroCFGLogs).append("<").toString(), null);


			String ficheroCFGInc = Settings.getSettings().getElementAt("ficheroCFGInc").getValue().toString();
			TLCLTrace.trace(32,"TLCLOnExpertoEnvioDirecto","execute",new StringBuffer().append("ficheroCFGInc>").append(ficheroCFGInc).append("<").toString(), null);


			String ficheroCFGExp = Settings.getSettings().getElementAt("ficheroCFGExp").getValue().toString();
			TLCLTrace.trace(32,"TLCLOnExpertoEnvioDirecto","execute",new StringBuffer().append("ficheroCFGExp>").append(ficheroCFGExp).append("<").toString(), null);


			/**
			 * INICIO INCORPORACION
			 * *************************************************************************************************************
			 */
			TLCLTrace.trace(32,"TLCLOnExpertoEnvioDirecto","execute","Incorporacion", null);


			if (log.isInfoEnabled()) {
				log.debug("Incorporacion");
			}
			String fichXML = "";
			String banco = "";			
			try {
				// The reader is built from the incorporation config. Its exceptions are caught
				// just below and turned into a status plus a rejection reason, so a bad file still
				// gets a rejected header instead of an error.
				TLCLSvExpertoLecturaFicheros experto = new TLCLSvExpertoLecturaFicheros(ficheroCFGInc);
				TLCLTrace.trace(32,"TLCLOnExpertoEnvioDirecto","execute","creado experto", null);				 
					
				// Default reference is the trimmed order class, a space and the system date
				// formatted by presentacionFechas. The same rule is repeated wherever the parse
				// yields no referenciafichero.
				String referencia = new StringBuffer().append((entrada.get("cod_claseord").toString().trim())).append(" ")
																.append(fecha.presentacionFechas(fecha.fechaSistemaString(),"dd/mm/aaaa")).toString();

        // Parameters the reader receives: config and temporary XML paths, the default reference,
        // the order class as the file to process, and entrada's validaServicio flag.
        Hashtable parametros = new Hashtable();
        parametros.put("pathxml",pathEnvioDirectoCFGXML);
        parametros.put("pathxmltmp",pathConsultaEnvDirXML);
        parametros.put("referenciaFichero",referencia);
        parametros.put("nomfichprocesar",entrada.get("cod_claseord"));
        parametros.put("existeServicio",entrada.get("validaServicio"));
          
        TLCLTrace.trace(32,"TLCLOnExpertoEnvioDirecto","execute","antes de procesarFichero", null);
        String ceros = "";
        String codBancoCSB = entrada.get("codBancoCSB").toString();
        // Left-pads the bank code with zeros to four characters: "182" becomes "0182". A code
        // already four or more characters long is used as is.
        for (int i=0; i < 4 - codBancoCSB.length();i++) {
        	ceros = new StringBuffer().append(ceros).append("0").toString();
        }
        banco = new StringBuffer().append(ceros).append(codBancoCSB).toString();
        
        // Name of the XML layout to use, the order class followed by the padded bank, e.g. "NOM"
        // and "0182" give "NOM0182".
        fichXML = new StringBuffer().append(entrada.get("cod_claseord").toString()).append(banco).toString();
        
        // Path is directory, separator, client code, separator, file name. The file must sit in a
        // per-client subfolder.
        ficheroIncorp = new StringBuffer().append(entrada.get("sDirectorioAix").toString()).append(separador)
                                                     .append(entrada.get("cod_cliecash").toString()).append(separador)
                                                     .append(entrada.get("sNombreFich").toString()).toString();          

        // Returns the parsed summary (totals, sender account, dates, beneficiary banks and more)
        // that every later step reads by key.
        hDatos = experto.procesarFichero(ficheroIncorp,
																		 0, 2,
																		 fichXML,
																		 1,
																		 parametros);
        
        TLCLTrace.trace(32,"TLCLOnExpertoEnvioDirecto","execute-PRC", null, null);
        TLCLTrace.trace(32,"1 else ******************** TLCLOnExpertoEnvioDirecto", "execute-PRC", null, null);

			} catch (TLCLOnParserItemCfgException exParserItem) { // EXCEPCION
																														// POR VALIDACIONES
																														// DE LOS ITEM. (ABC,123)
				TLCLTrace.trace(32,"TLCLOnExpertoEnvioDirecto","execute",exParserItem.toString(), exParserItem);
				// Field-level validation failure: status "023" and a six-entry reason that
				// includes the field name.
				codEstado = "023";
				vMotivoRechazoData.add(exParserItem.getCodError());
				vMotivoRechazoData.add(exParserItem.getDescripAplicacion());
				vMotivoRechazoData.add(new Long(exParserItem.getLinea()));
				vMotivoRechazoData.add(exParserItem.getLocalizedMessage());
				vMotivoRechazoData.add(exParserItem.getMessage());
				vMotivoRechazoData.add(exParserItem.getCampo());
				if (log.isInfoEnabled()) {
					TLCLTrace.trace(32,"if 1 catch PRC******************** TLCLOnExpertoEnvioDirecto", "execute-PRC", null, null);
					log.debug("experto.procesarFichero = > sRECHAZADO_POR_VALIDACIONES. TLCLOnParserItemCfgException");
					log.debug(new StringBuffer().append("experto.procesarFichero = > Registrando motivo de Rechazo. Codigo de error ")
									  							.append(exParserItem.getCodError()).toString());
				}
			} catch (TLCLOnParserException exParser) { // EXCEPCION POR
																									// VALIDACIONES DE LA CABECERA Y LOS MOVIMIENTOS. (ABC)
				TLCLTrace.trace(32,"TLCLOnExpertoEnvioDirecto","execute",exParser.toString(), exParser);
				// Header or movement validation failure: same six-entry reason as the item case,
				// also rejected with "023".
				codEstado = "023";
				vMotivoRechazoData.add(exParser.getCodError());
				vMotivoRechazoData.add(exParser.getDescripAplicacion());
				vMotivoRechazoData.add(new Long(exParser.getLinea()));
				vMotivoRechazoData.add(exParser.getLocalizedMessage());
				vMotivoRechazoData.add(exParser.getMessage());
				vMotivoRechazoData.add(exParser.getCampo());
				if (log.isInfoEnabled()) {
					TLCLTrace.trace(32,"if 2 catch PRC******************** TLCLOnExpertoEnvioDirecto", "execute-PRC", null, null);
					log.debug("experto.procesarFichero = > sRECHAZADO_POR_VALIDACIONES. TLCLOnParserException");
					log.debug(new StringBuffer().append("experto.procesarFichero = > Registrando motivo de Rechazo. Codigo de error ")
																			.append(exParser.getCodError()).toString());
				}
			} catch (TLCLOnProcesoException exProceso) { // EXCEPCION POR
																									// VALIDACIONES DE RECHAZO EN BD. (DE TABLAS DE
																									// CIRCUITO, SUCURSAL, DIVISA, CUENTA CASH ETC...)
				TLCLTrace.trace(32,"TLCLOnExpertoEnvioDirecto","execute",exProceso.toString(), exProceso);
				// Failure from database checks during parsing counts as technical, "026". The line
				// is recorded as 0 and no field is added, so the reason has five entries.
				codEstado = "026";
				vMotivoRechazoData.add(exProceso.getCodError());
				vMotivoRechazoData.add(exProceso.getDescripAplicacion());
				vMotivoRechazoData.add(new Long(0));
				vMotivoRechazoData.add(exProceso.getLocalizedMessage());
				vMotivoRechazoData.add(exProceso.getMessage());

				if (log.isInfoEnabled()) {
					TLCLTrace.trace(32,"if 3 catch PRC******************** TLCLOnExpertoEnvioDirecto", "execute-PRC", null, null);
					log.debug("experto.procesarFichero = > sNO_VALIDADO_PROBLEMAS_TECNICOS. TLCLOnProcesoException");
						 
					log.debug(new StringBuffer().append("experto.procesarFichero = > Registrando motivo de Rechazo. Codigo de error ")
																			.append(exProceso.getCodError()).toString());				
				}
			} catch (Exception ex) {
				TLCLTrace.trace(32,"TLCLOnExpertoEnvioDirecto","execute",ex.getMessage(), ex);
				// Any other parse failure is also "026", with the fixed text "Error General" as
				// both code and description.
				codEstado = "026";
				vMotivoRechazoData.add(new String("Error General"));
				vMotivoRechazoData.add(new String("Error General"));
				vMotivoRechazoData.add(new Long(0));
				vMotivoRechazoData.add(ex.getLocalizedMessage());
				vMotivoRechazoData.add(ex.getMessage());				
				if (log.isInfoEnabled()) {
					TLCLTrace.trace(32,"if 4 catch PRC******************** TLCLOnExpertoEnvioDirecto", "execute-PRC", null, null);
					log.debug("experto.procesarFichero = > sNO_VALIDADO_PROBLEMAS_TECNICOS. Exception");
					log.debug("experto.procesarFichero = > Registrando motivo de Rechazo. Codigo de error ERROR GENERAL");
				}
			}	

			TLCLTrace.trace(32,"TLCLOnExpertoEnvioDirecto","execute","despues de procesarFichero", null);

			/**
			 * FIN INCORPORACION
			 * ****************************************************************************
			 * ******************************
			 */

			cs_test.crearConexionBD("CashLatamContingencia", true);	
			
			KeyedCollection kcBancos = (KeyedCollection)Settings.getSettings().getElementAt("idBancos");
			
			
			// The bank check is skipped for order class CTX and for files already rejected by the
			// parse.
			if(!entrada.get("cod_claseord").toString().trim().equals("CTX") && codEstado == "024"){
			    
				TLCLTrace.trace(32,"TLCLOnExpertoEnvioDirecto","execute","Validar Asunto", null);
				if (log.isInfoEnabled()) {
					log.debug("Validar Asunto");
				}
				Vector respuesta = new Vector();
				// These conversions sit outside the inner try. A missing or non-numeric entrada
				// value throws to the outer catch, which rolls back instead of recording a
				// rejection.
				int iCanal = Integer.valueOf(entrada.get("iCanal").toString()).intValue();
				int iBancoInt = Integer.valueOf(entrada.get("iBancoInt").toString()).intValue();
				String sLogon = entrada.get("sLogon").toString();
				int iBancoPr = Integer.valueOf(entrada.get("iBancoPr").toString()).intValue();
				int iProducto = Integer.valueOf(entrada.get("iProducto").toString()).intValue();
				int iSubproducto = Integer.valueOf(entrada.get("iSubproducto").toString()).intValue();
				String sPerfil = entrada.get("aud_usuario").toString();
				String sPerAct = "A";
				int iServicioGlobal = Integer.valueOf(entrada.get("iServicioGlobal").toString()).intValue();
				String sTipoAsun = "O";
				int codBancoCSB = Integer.valueOf(entrada.get("codBancoCSB").toString()).intValue();
				String sDatasotr = "";
				// The trimmed sender account is read from the parse result when present.
				if (hDatos.get("asuntoemisor") != null) {// Recojo el posible asunto del totalizador
					sDatasotr = hDatos.get("asuntoemisor").toString().trim();
				}

				try {
					boolean existeEmisor = true; 
					/** EXISTE EL EMISOR  ? **/	
					if (hDatos.get("BBENEF") != null) {
						boolean banc = false;
						String prueba = hDatos.get("BBENEF").toString();
						// reg counts tokens read so far. When a bank is not admitted, the rest of
						// the tokens are consumed without counting, so reg stays at the position
						// of the first bad bank.
						StringTokenizer st = new StringTokenizer(prueba, ";");
						int reg = 0;							
						while (st.hasMoreTokens()) {

							String bn = (st.nextToken());
							reg++; // Numero de registro del banco que se comprueba
							
							// Codes must match exactly as four-digit strings, so "1" or "0001 " is
							// not admitted.
							if(bn.equals("0001")||bn.equals("0002")||bn.equals("0006")||
								 bn.equals("0007")||bn.equals("0008")||bn.equals("0009")||
								 bn.equals("0010")||bn.equals("0012")||bn.equals("0013")||
								 bn.equals("0014")||bn.equals("0019")||bn.equals("0022")||
								 bn.equals("0023")||bn.equals("0029")||bn.equals("0032")||
								 bn.equals("0036")||bn.equals("0040")||bn.equals("0048")||
								 bn.equals("0051")||bn.equals("0052")||bn.equals("0054")||
								 bn.equals("0055")||bn.equals("0057")||bn.equals("0058")||
								 bn.equals("0061")||bn.equals("0063")||bn.equals("0076")||
								 bn.equals("0283")||bn.equals("0292")||
								 bn.equals("0296")||bn.equals("0502")||bn.equals("0683")){
								// Banco admitido
							} else {
								// For "0001;0002;0999;0006" the third token fails, the loop drains
								// the fourth, and the reason reads "EL BANCO DEL REGISTRO 3 NO
								// EXISTE".
								banc = true;
								while (st.hasMoreTokens()){
									bn=(st.nextToken());
								} // Avanzamos hasta el final, para dar de alta el error									
							}							
						}						
						if (banc) {
							codEstado = "023";
							vMotivoRechazoData.add("50016");
							vMotivoRechazoData.add(new StringBuffer().append("EL BANCO DEL REGISTRO ").append(reg)
																			.append(" NO EXISTE").toString());
							// Line is recorded as 1 and no field is added, so this reason has five
							// entries.
							vMotivoRechazoData.add(new Long(1));
							vMotivoRechazoData.add(new String(""));
							vMotivoRechazoData.add(new String(""));
							log.debug("experto.procesarFichero = > Registrando motivo de Rechazo. Codigo de error 50016:NO EXISTE EL BANCO");
						} else if (!existeEmisor) {
							TLCLTrace.trace(32,"TLCLOnExpertoEnvioDirecto","execute", "NO existe el asunto", null);
							codEstado = "023";
							vMotivoRechazoData.add(new String("Sin Codigo"));
							vMotivoRechazoData.add(new String("NO existe el asunto"));
							vMotivoRechazoData.add(new Long(1));
							vMotivoRechazoData.add(new String(""));
							vMotivoRechazoData.add(new String(""));
							log.debug("experto.procesarFichero = > Registrando motivo de Rechazo. Codigo de error Sin Codigo:NO existe el asunto");
						} else {
							// Every bank was admitted, so the status is set back to "024".
							TLCLTrace.trace(32,"TLCLOnExpertoEnvioDirecto","existeEmisor", "SI existe el asunto", null);
							codEstado = "024";
						}
					} else if (!existeEmisor) {
						TLCLTrace.trace(32,"TLCLOnExpertoEnvioDirecto","execute", "NO existe el asunto", null);
						codEstado = "023";
						vMotivoRechazoData.add(new String("Sin Codigo"));
						vMotivoRechazoData.add(new String("NO existe el asunto"));
						vMotivoRechazoData.add(new Long(1));
						vMotivoRechazoData.add(new String(""));
						vMotivoRechazoData.add(new String(""));
						log.debug("experto.procesarFichero = > Registrando motivo de Rechazo. Codigo de error Sin Codigo:NO existe el asunto");
					} else {	
						TLCLTrace.trace(32,"TLCLOnExpertoEnvioDirecto","existeEmisor", "SI existe el asunto", null);
						codEstado = "024";	
					}
				} catch (Exception ex) {
					// Any failure while checking banks is recorded as a technical "026" rejection
					// instead of ending the run.
					TLCLTrace.trace(32,"TLCLOnExpertoEnvioDirecto","execute", "Validar asunto=>Exception", null);
					codEstado = "026";
					vMotivoRechazoData.add(new String("Error General"));
					vMotivoRechazoData.add(new String("Error General"));
					vMotivoRechazoData.add(new Long(0));
					vMotivoRechazoData.add(ex.getLocalizedMessage());
					vMotivoRechazoData.add(ex.getMessage());
					if (log.isInfoEnabled()) {
						log.debug("Validar Emisor=>Exception");
						log.debug("experto.procesarFichero = > Registrando motivo de Rechazo. Codigo de error ERROR GENERAL");
					}
				}
				TLCLTrace.trace(32,"TLCLOnExpertoEnvioDirecto","execute", "Fin Validar asunto",null);
			}

			// A process date outside the allowed window rejects the file before the mailbox is
			// registered; leerEntrada records the rejection reason.
			if (codEstado == "024" && fechaProcesoFueraDeRango(hDatos)) {
				// An unparseable fechaproceso is not caught here. leerEntrada then fails parsing
				// the same value, and the run ends in the rollback path.
				codEstado = "023";
			}

			/** GRABAR BUZONES (IDC) **/
			TLCLTrace.trace(32,"TLCLOnExpertoEnvioDirecto","execute","Grabar buzones IDC", null);

			if (log.isInfoEnabled()) {
				log.debug("Grabar buzones IDC");
			}

			// Mailbox registration takes its values from entrada only. Every key read here must be
			// present, or toString throws and the run ends in the rollback path.
			GestionBuzones gestionBuzones = new GestionBuzones();
			gestionBuzones.setiCanal(Integer.valueOf(entrada.get("iCanal").toString()));
			
			gestionBuzones.setiBancoInt(Integer.valueOf(entrada.get("iBancoInt").toString()));
			
			gestionBuzones.setsNombreFich(entrada.get("sNombreFich").toString());
			TLCLTrace.trace(32,"TLCLOnExpertoEnvioDirecto","execute", new StringBuffer().append("sNombreFich - ").append(entrada.get("sNombreFich").toString()).toString() , null);						

			gestionBuzones.setsNombre(entrada.get("sNombre").toString());
			TLCLTrace.trace(32,"TLCLOnExpertoEnvioDirecto","execute", new StringBuffer().append("sNombre - ").append(entrada.get("sNombre").toString()).toString() , null);									
			
			gestionBuzones.setsDirectorioAix(new StringBuffer().append(entrada.get("sDirectorioAix").toString()).
																															append(entrada.get("cod_cliecash").toString()).toString());
			TLCLTrace.trace(32,"TLCLOnExpertoEnvioDirecto","execute", new StringBuffer().append("sDirectorioAix - ").append(entrada.get("sDirectorioAix").toString()).toString() , null);														
			
			gestionBuzones.setsComRefex(entrada.get("sComRefex").toString());
			TLCLTrace.trace(32,"TLCLOnExpertoEnvioDirecto","execute", new StringBuffer().append("sComRefex - ").append(entrada.get("sComRefex").toString()).toString() , null);																	
			
			gestionBuzones.setsLogon(entrada.get("sLogon").toString());
			TLCLTrace.trace(32,"TLCLOnExpertoEnvioDirecto","execute", new StringBuffer().append("sLogon - ").append(entrada.get("sLogon").toString()).toString() , null);																				
			
			// A non-numeric file size throws NumberFormatException and ends in the generic catch.
			gestionBuzones.setlTamanoFichero(new Long(entrada.get("lTamanoFichero").toString()));
			TLCLTrace.trace(32,"TLCLOnExpertoEnvioDirecto","execute", new StringBuffer().append("GlTamanoFichero - ").append(entrada.get("lTamanoFichero").toString()).toString() , null);																							

			// The mailbox item number returned here becomes the header's link to the mailbox, on
			// both the pending and the rejected path.
			if (codEstado == "024") {
				TLCLTrace.trace(32,"TLCLOnExpertoEnvioDirecto","execute","registrarPdteFirmas", null);
				qnu_numitem = gestionBuzones.registrarPdteFirmas();
			} else {
				TLCLTrace.trace(32,"TLCLOnExpertoEnvioDirecto","execute","registrarRechazado", null);
				qnu_numitem = gestionBuzones.registrarRechazado();
			}
			TLCLTrace.trace(32,"TLCLOnExpertoEnvioDirecto","execute","fin", null);				

			if (log.isInfoEnabled()) {
				log.debug("Fin del Execute TLCLOnExpertoEnvioDirecto");
			}
			TLCLTrace.trace(32,"TLCLOnExpertoEnvioDirecto","execute","Dar de alta en cabecera", null);				

			if (log.isInfoEnabled()) {
				log.debug("Dar de alta en cabecera");
			}
			Vector vDatosCabecera = new Vector();
			// leerEntrada may append a date rejection to the shared reason list. Its change to
			// codEstado stays in its own parameter, but execute has already set "023" through
			// fechaProcesoFueraDeRango.
			vDatosCabecera = leerEntrada(hDatos, qnu_numitem, codEstado, vMotivoRechazoData);
			altaCabeceraOrden.setControlServicio(cs_test);
			vRespuesta = altaCabeceraOrden.execute(vDatosCabecera);

			// The second element of the header service's response is taken as the order id, used
			// by the rejection row and the audit values.
			String codIdOrden = vRespuesta.elementAt(1).toString();

			// grabar motivo rechazo
			if (vMotivoRechazoData.size() > 0) {
				Vector vDatosMotivoRechazo = new Vector();
				TLCLNeInfMotivoRechazo infMotivoRechazo = new TLCLNeInfMotivoRechazo();

				infMotivoRechazo.codCliente = entrada.get("cod_cliecash").toString();
				infMotivoRechazo.idOrden = codIdOrden;
				infMotivoRechazo.idSecuencia = 0;
				infMotivoRechazo.codigoError = (String) vMotivoRechazoData.get(0);
				infMotivoRechazo.detalleError = (String) vMotivoRechazoData.get(1);
				// Goes from Long to String to int. A line number outside the int range would make
				// parseInt throw.
				String sLineaError = String.valueOf(((Long)vMotivoRechazoData.get(2)).longValue());
				infMotivoRechazo.lineaError = Integer.parseInt(sLineaError);
				infMotivoRechazo.sFechaModif = TLCLGnFecha.fechaActual();
				infMotivoRechazo.sUsuarioModif = entrada.get("aud_usuario").toString();
				// Only the two parser-validation catches add a sixth entry, so only they fill
				// campoError.
				if (vMotivoRechazoData.size() == 6) {
					infMotivoRechazo.campoError = (String) vMotivoRechazoData.get(5);
				}
				vDatosMotivoRechazo.add(infMotivoRechazo.codCliente);
				vDatosMotivoRechazo.add(infMotivoRechazo.claseOrden);
				vDatosMotivoRechazo.add(infMotivoRechazo);
				vDatosMotivoRechazo.add(infMotivoRechazo.sUsuarioModif);

				altaMotivoRechazo.setControlServicio(cs_test);
				vRespuesta = altaMotivoRechazo.execute(vDatosMotivoRechazo);
				// "N" tells the caller the file was rejected. The summary keys below are then not
				// set.
				salida.put("ficheroOK", "N");
			} else {
				// On success these parse-result keys must exist. A missing asuntoemisor,
				// fechaproceso, totaloperaciones or importetotal makes toString throw and sends
				// the run to the rollback path.
				salida.put("cuentaCargo", hDatos.get("asuntoemisor").toString());
				salida.put("nombreFichero", (String) hDatos.get("nomfichgenerado"));
				salida.put("fechaProceso", hDatos.get("fechaproceso").toString());

				// Same fallback reference as the one sent to the reader.
				if (hDatos.get("referenciafichero") == null) {
					String referencia = new StringBuffer().append((entrada.get("cod_claseord").toString().trim())).append(" ")
																	.append(fecha.presentacionFechas(fecha.fechaSistemaString(),"dd/mm/aaaa")).toString();
					salida.put("referencia", referencia);
				} else {
					salida.put("referencia", hDatos.get("referenciafichero").toString());
				}

				// Both totals are parsed from strings. A malformed value throws and rolls the
				// insertions back.
				salida.put("numOrdenes", new Integer(hDatos.get("totaloperaciones").toString())); // Mas de una orden/cuentas
																																													// de cargo se puede, se
																																													// mete la suma
				salida.put("importeTotal", new Double(hDatos.get("importetotal").toString())); // Mas de una orden/importe
																																											 // se puede, se mete la suma
				salida.put("qnu_numitem", new Long(qnu_numitem));
				salida.put("codIdOrden", codIdOrden);
				salida.put("ficheroOK", "S");
			}

			// The header vector is cleared once the header insert has consumed it.
			vDatosCabecera.removeAllElements();

			/**
			 * ALTA FLUJO AUDITORIA
			 * *************************************************************************************
			 */
			TLCLTrace.trace(32,"TLCLOnExpertoEnvioDirecto","execute","altaFlujoAuditoria", null);				
			
			if (log.isInfoEnabled()) {
				log.debug("altaFlujoAuditoria");
			}
			// Audit values in column order; the status records the final codEstado, so a rejected
			// file shows "023" or "026".
			Vector vAltaAuditoria = new Vector();
			vAltaAuditoria.addElement(entrada.get("cod_cliecash").toString());
			vAltaAuditoria.addElement(entrada.get("cod_claseord").toString());
			vAltaAuditoria.addElement(codIdOrden);
			vAltaAuditoria.addElement(Integer.toString(1));// NSECUENCI // Se incorpora desde Ficheros(Manual) por lo
																										// que la secuencia es 1.
			vAltaAuditoria.addElement(entrada.get("aud_usuario").toString()); // CODUSUARIO
			vAltaAuditoria.addElement(fecha.fechaSistemaString()); // FECFLUJO
			vAltaAuditoria.addElement("");
			vAltaAuditoria.addElement("");
			vAltaAuditoria.addElement(codEstado); // CODESTADO
			vAltaAuditoria.addElement(entrada.get("ipCliente").toString()); // CODTERMINAL
			vAltaAuditoria.addElement(TLCLGnFecha.fechaActual()); // SFECHAMODIF
			vAltaAuditoria.addElement(entrada.get("aud_usuario").toString()); // SUSUARIOMODIF

			vDatosCabecera.removeAllElements();
			// Commits the header and the rejection row together. An error before this point rolls
			// both back.
			cs_test.commitBD();

		} catch (BbvaARQException exArq) {

			// ARQ exceptions are rolled back, tagged with this object as origin and rethrown
			// unchanged.
			if (log.isInfoEnabled()) {
				log.error(new StringBuffer().append("Error en Execute TLCLOnExpertoEnvioDirecto => BbvaARQException.")
															.append(exArq.getMessage()).toString());
			}

			// A failed rollback is only traced, so the original exception is still the one
			// rethrown.
			try {
				if (cs_test != null) {
					cs_test.rollbackBD();
				}
			} catch (BbvaARQException exRollback) {
				TLCLTrace.trace(32,"TLCLOnExpertoEnvioDirecto","execute","Error al intentar hacer el rollback", null);
			}

			// ANADIR EL ORIGEN AL OBJETO QUE CONTIENE LA EXCEPCION
			exArq.setOrigen(this);
			// Traced at level 8, the level used for errors here, instead of the level-32 step
			// traces.
			TLCLTrace.trace(8, "TLCLOnExpertoEnvioDirecto","execute", exArq.getMessage(), exArq);
			throw exArq;

		} catch (Exception ex) {
			// Every other exception is rolled back and then wrapped by tipificarExcepcion, so
			// callers of execute only see BbvaARQException.
			if (log.isInfoEnabled()) {
				log.error(new StringBuffer().append("Error en Execute TLCLOnExpertoEnvioDirecto => Exception.")
																			.append(ex.getMessage()).toString());
			}

			try {
				if (cs_test != null) {
					cs_test.rollbackBD();
				}
			} catch (BbvaARQException exRollback) {
				TLCLTrace.trace(32,"TLCLOnExpertoEnvioDirecto","execute","Error al intentar hacer el rollback", null);
			}

			TLCLTrace.trace(8, "TLCLOnExpertoEnvioDirecto","execute", ex.getMessage(), ex);
			throw BbvaARQException.tipificarExcepcion(null, ex);

		} finally {
			// Runs on every path, including when the run fails before the connection was opened at
			// the crearConexionBD call.
			cs_test.eliminarConexionBD();


				cs_test.eliminarConexionBD();

		}
	}

	/**
	 * INICIO Exportación
	 * ****************************************************************************
	 * *************
	 */

	public Hashtable exportacion(String nomFicheroGenerado,
															String ficheroCFGExp,
															String pathConsultaEnvDirXML,
															String cod_claseord,
															String codBancoCSB,
															String accesoNominasCiegas)
																throws BbvaARQException {

		// Turns the XML written by the parse into a report file. It reads language, date format,
		// amount format and date separator from entrada, so those keys must be filled first.
		TLCLTrace.trace(32, "TLCLOnExpertoEnvioDirecto","exportacion", "inicio", null);
		Hashtable hExportacion = new Hashtable();

		try {			
			String separador= System.getProperty("file.separator");
			String banco = "";
			String ceros = "";
			// Same four-character zero padding of the bank code as in execute.
			for (int i=0; i < 4 - codBancoCSB.length();i++) {
				ceros = new StringBuffer().append(ceros).append("0").toString();
			}
			banco = new StringBuffer().append(ceros).append(codBancoCSB).toString();			
			
			// Picks the export format from the order class and the padded bank. The exporter
			// factory below takes this identifier.
			String formato = TLCLOnNomenclaturaInformes.getIdentificadorExportacion(0, cod_claseord, banco);						
			// Missing language or format keys make toString throw, which is wrapped and rethrown.
			String idioma = entrada.get("s_lit_idioma").toString().trim();
			String formatoFecha = entrada.get("s_for_fec").toString().trim();
			String formatoImporte = entrada.get("s_for_imp").toString().trim();
			String sepfecha = entrada.get("separadorFecha").toString().trim();

			// The factory returns the exporter for this format, configured from the export config
			// file.
			TLCLOnExportador exportador = TLCLOnExportadoresFactory.getInstance(formato, ficheroCFGExp);
			
			// Generador de nomenclatura para cada nombre de fichero y literales
			// traducidos para trabajar con media, informes, visualización,
			// identificar en media
			TLCLOnNomenclaturaInformes nomenclaturaInformes =	new TLCLOnNomenclaturaInformes();
			// When the name contains "C_", its first two characters are dropped, e.g. "C_NOM0182"
			// becomes "NOM0182". The source XML is then looked up under the plain name.
			if(nomFicheroGenerado.indexOf("C_") != -1)
				nomFicheroGenerado = nomFicheroGenerado.substring(2);
			
			// Output name derived from the generated name and the user's language, date and amount
			// formats.
			String fichHTML = nomenclaturaInformes.getNomFichDestino(nomFicheroGenerado,
																																idioma,
																																formatoFecha,
																																formatoImporte);
						
			// Exportando ...
			Hashtable initParams = new Hashtable();
			
			StringBuffer nomFichero = new StringBuffer();
			// Source document is the temporary XML folder, separator, generated name and ".xml".
			nomFichero.append(pathConsultaEnvDirXML);
			nomFichero.append(separador);
			nomFichero.append(nomFicheroGenerado);
			nomFichero.append(".xml");

			initParams.put("documentoxmlorigen", nomFichero.toString());
			initParams.put("litIdioma", idioma);
			initParams.put("formatoFecha", formatoFecha);
			initParams.put("formatoImporte", formatoImporte);			
			initParams.put("separadorFecha", sepfecha);
			// Passed as the raw string. The prefix decision below compares it with exactly "true".
			initParams.put("esNominasCiegas",accesoNominasCiegas);

			// En nominas ciegas el fichero se genera con el prefijo C_
			if(accesoNominasCiegas.equals("true")) {
				// Blind payroll output gets the "C_" prefix that the name check above strips from
				// incoming names.
				initParams.put("NombreFichero", new StringBuffer().
																		append("C_").									
																		append(fichHTML).toString());

			} else
				initParams.put("NombreFichero", fichHTML);


			
			// The exporter's result map is returned unchanged; it stays empty only if generation
			// threw, and then the method throws instead.
			hExportacion = exportador.generarFichero(initParams);
			

		} catch (Exception ex) {
			// Any failure, including a missing entrada key, is wrapped and rethrown, so no partial
			// map is returned.
			TLCLTrace.trace(8,"TLCLOnExpertoEnvioDirecto","exportacion", ex.getMessage(), ex);
			throw BbvaARQException.tipificarExcepcion(null, ex);

		}

		TLCLTrace.trace(32,"TLCLOnExpertoEnvioDirecto","exportacion", "fin", null);
		return hExportacion;
	}
	/**
	 * FIN Exportacion
	 * ****************************************************************************
	 * ********************
	 */

	/**
	 * INICIO leerEntrada
	 * ****************************************************************************
	 * **********************
	 */
	public Vector leerEntrada(Hashtable hDatos, long qnu_numitem, String codEstado,Vector vMotivoRechazoData) throws BbvaARQException {
		// Builds the vector the header service expects: client, order class, codExtensio, order
		// header, origin header, user. Values come from entrada and the parse result; mismatched
		// keys throw and are wrapped.
		TLCLTrace.trace(32, "TLCLOnExpertoEnvioDirecto","leerEntrada", "inicio", null);

		TLCLNeInfCabeceraOrden infCabeceraOrden = new TLCLNeInfCabeceraOrden();
		TLCLNeInfCabeceraOrigen infCabeceraOrigen = new TLCLNeInfCabeceraOrigen();
		TLCLGnFecha fecha = new TLCLGnFecha();
		// This local Vector hides the salida field, so nothing here writes to the caller's output.
		Vector salida = new Vector();
		try {
			String separador= System.getProperty("file.separator");
			// INFCABECERAORDEN
			infCabeceraOrden.codCliente = entrada.get("cod_cliecash").toString();
			infCabeceraOrden.claseOrden = entrada.get("cod_claseord").toString();
			infCabeceraOrden.codPresentador = entrada.get("codPresentador").toString();
			infCabeceraOrden.sufijoPresentador = entrada.get("sufijoPresentador").toString();
			// One-letter currency codes from the file are mapped: "P" to ARS, "D" to USD. Other
			// values pass through unchanged.
			if (hDatos.get("coddivisaasunto") != null) {
				infCabeceraOrden.codDivisa = hDatos.get("coddivisaasunto").toString();
				// Módulo de canalización especial
				if (infCabeceraOrden.codDivisa.equalsIgnoreCase("P")){//PESOS
					infCabeceraOrden.codDivisa = "ARS";
				}
				if (infCabeceraOrden.codDivisa.equalsIgnoreCase("D")){//DOLAR
					infCabeceraOrden.codDivisa = "USD";
				}
			}else if (infCabeceraOrden.claseOrden.trim().equalsIgnoreCase("SPE")){ 
				infCabeceraOrden.codDivisa = "MXP";
			}
			// Without a parsed date, the header takes entrada's fechaMinima.
			if (hDatos.get("fechaproceso") == null) {
				infCabeceraOrden.fechaProceso = entrada.get("fechaMinima").toString();//Propuesta
			} else {
				// Parsed as yyyyMMdd, so the date is midnight of that day. An unparseable value
				// throws and the whole call fails.
				Date Fecha_Proceso = new SimpleDateFormat("yyyyMMdd").parse(hDatos.get("fechaproceso").toString());
					
				// Upper bound is exactly one year from now. Lower bound is this time yesterday.
				Calendar calendar = Calendar.getInstance();
				calendar.add(Calendar.YEAR,1);
				Date Fecha_Actual = calendar.getTime();

				// If it is now 10:00 on day D, a file dated D-1 (midnight) falls before D-1 10:00
				// and is rejected. A file dated D is accepted.
				calendar = Calendar.getInstance();
				calendar.add(Calendar.DAY_OF_MONTH, -1);
				Date Fecha_Anterior = calendar.getTime();

				// La fecha de proceso debe estar entre ayer y dentro de un año
				if (Fecha_Proceso.before(Fecha_Anterior) || Fecha_Actual.before(Fecha_Proceso)) {
					// Only the local parameter changes here. The reason entries go into the
					// caller's vector, with the line as Long(0) and null messages.
					codEstado = "023";
					vMotivoRechazoData.add(new String(""));
					vMotivoRechazoData.add(new String("La fecha de proceso no es valida"));
					vMotivoRechazoData.add(new Long(0));
					vMotivoRechazoData.add(null);
					vMotivoRechazoData.add(null);
				} else {
					// A rejected date leaves fechaProceso unset on the header.
					infCabeceraOrden.fechaProceso = hDatos.get("fechaproceso").toString();
				}
			}
			// Same fallback reference as in execute when the file has none.
			if (hDatos.get("referenciafichero") == null) {
					String referencia = new StringBuffer().append((entrada.get("cod_claseord").toString().trim())).append(" ")
																	.append(fecha.presentacionFechas(fecha.fechaSistemaString(),"dd/mm/aaaa")).toString();
				infCabeceraOrden.referencia = referencia;
			} else {
				infCabeceraOrden.referencia = hDatos.get("referenciafichero").toString();
			}

			// Keeps the name up to the first dot plus four characters: "pagos.txt.gz" becomes
			// "pagos.txt". With no dot the first three characters are kept, and fewer than three
			// characters after the dot throws.
			infCabeceraOrden.nombreFichero=(entrada.get("sNombreFich").toString())
					.substring(0, (entrada.get("sNombreFich").toString()).indexOf(".") + 4);
			infCabeceraOrden.medioCreacion = "E";
			// "no" sets mode "0" and "si" sets "3". Any other value, or none, leaves
			// codModoCreacion unset.
			if ("no".equals(entrada
																.get("encriptado"))) {
				infCabeceraOrden.codModoCreacion = "0";
			} else if ("si".equals(entrada
					.get("encriptado"))) {
				infCabeceraOrden.codModoCreacion = "3";
			}

			// Status date is the system date, in the same form used for the default reference.
			infCabeceraOrden.fechaEstadoRdn = fecha.fechaSistemaString();

			// Importe and numOrdenes stay unset when the parse lacks these totals; a non-numeric
			// value throws.
			if (hDatos.get("importetotal") != null) {
				infCabeceraOrden.importe = new Double(hDatos.get("importetotal").toString()); // Mas de una orden/importe se puede
																																											// pasar, se mete la suma
			}

			if (hDatos.get("totaloperaciones") != null) {
				infCabeceraOrden.numOrdenes = new Integer(hDatos.get("totaloperaciones").toString()); // Mas de una orden/cuentas
																																																// de cargo se puede pasar, se
																																																// mete la suma
			}

			if (hDatos.get("formaPago") != null) {
				infCabeceraOrden.formaPago = hDatos.get("formaPago").toString();
			}
			// Header status is the value passed in, even when the date check above just rejected
			// the file.
			infCabeceraOrden.codEstado = codEstado;
			infCabeceraOrden.pesoFirma = new Double(0); // Todavia sin firma

			// Full stored path is directory, separator and client code, without the file name.
			infCabeceraOrden.tamanio = new Long(entrada.get("lTamanoFichero").toString());
			infCabeceraOrden.nomFicheroCompleto = entrada.get("sNombreFich").toString();
			infCabeceraOrden.ruta = (String)new StringBuffer().
																									append(entrada.get("sDirectorioAix").toString()).
																									append(separador).
																									append(entrada.get("cod_cliecash").toString()).
																									toString();

			// Links the header to the mailbox item created before this call.
			infCabeceraOrden.qnu_numItem = qnu_numitem; // RELACION
																									// BUZON

			// SERVICIO
			if (hDatos.get("codservicio") != null) {
				infCabeceraOrden.codDetSError = hDatos.get("codservicio").toString();
			}
						
			if (hDatos.get("tiposervicio") != null) {
				infCabeceraOrden.xtiDetSError = hDatos.get("tiposervicio").toString();
			}

			// MODULO DE SUBPRODUCTO
			if (hDatos.get("codsubproducto") != null) {
				infCabeceraOrden.codProdCart = hDatos.get("codsubproducto").toString();
			}
			

			// SUCURSAL
			if (hDatos.get("altaSucursal") != null) {
				infCabeceraOrden.xsnSucursal = hDatos.get("altaSucursal").toString();
			}


			// INICIO AUTORIZACION
			if (hDatos.get("indmodalidad") != null) {
				// When both keys are present, actualizarDatosFijos overwrites this value, since it
				// is assigned second.
				infCabeceraOrden.autorizaDestino = hDatos.get("indmodalidad").toString();

			}
			
			if (hDatos.get("actualizarDatosFijos") != null) {
				infCabeceraOrden.autorizaDestino = hDatos.get("actualizarDatosFijos").toString();
			}						
			// FIN AUTORIZACION
			
			// FIN SERVICIO
			// SE INCLUYE PERTENENCIA
			if (hDatos.get("validacionpertenencia") != null) {
				infCabeceraOrden.validaPertenencia = hDatos.get("validacionpertenencia").toString();
			}

			// FIN PERTENENCIA
			
			infCabeceraOrden.desPathXML = Settings.getSettings().getElementAt("pathConsultaEnvDirXML").getValue().toString();
			// Both paths are read from settings on each call. A missing key throws and is wrapped.
			infCabeceraOrden.desPathHTML = Settings.getSettings().getElementAt("pathConsultaEnvDirHTM").getValue().toString();
			// Left null when the parse produced no generated file name.
			infCabeceraOrden.desFXmlHtml = (String) hDatos.get("nomfichgenerado");
			TLCLTrace.trace(32, "******************** TLCLOnExpertoEnvioDirecto", "DESFICHERO = " + hDatos.get("desFichero"), null, null);
			if (hDatos.get("desFichero") != null) {
				infCabeceraOrden.desFichero = (String) hDatos.get("desFichero");
			}
			
		
			// Nominas (NOM) del banco de Mexico
			try {
				// Failures inside this block, such as a missing idBancos or BANCO_BANCOMER
				// setting, are only traced and the header is kept as built.
				KeyedCollection kcBancos = (KeyedCollection)Settings.getSettings().getElementAt("idBancos");
				DataElement dEBancoMX = kcBancos.getElementAt("BANCO_BANCOMER");
				String bancoMX = ((dEBancoMX.getValue()).toString()).trim();
				
				// For NOM orders whose bank equals the configured BANCO_BANCOMER value, three
				// fields set above are overwritten. Missing parse keys leave them null.
				if (entrada.get("codBancoCSB").toString().trim().equals(bancoMX) && entrada.get("cod_claseord").toString().equals("NOM")) {
					infCabeceraOrden.referencia = (String)hDatos.get("motivoPagoCabecera");					
					infCabeceraOrden.tipoLinea = (String)hDatos.get("tipoPago");
					infCabeceraOrden.desFichero = (String)hDatos.get("referenciaNumerica");
				}
			} catch (Exception eChap) {				
				// Traced at level 2 and swallowed on purpose, so this special case cannot fail the
				// header.
				TLCLTrace.trace(2, getClass().getName(),"leerEntrada", 
						new StringBuffer().append("Error: estamos en NOM de MX, no hacemos nada con la excepci\u00f3n==> ").
						append(eChap.getMessage()).toString(),	eChap);	
			}

			
			// Audit timestamp and user are set on both header objects.
			infCabeceraOrden.sFechaModif = TLCLGnFecha.fechaActual();
			infCabeceraOrden.sUsuarioModif = entrada.get("aud_usuario").toString();

			// INFCABECERAORIGEN
			infCabeceraOrigen.codCliente = entrada.get("cod_cliecash").toString();
			infCabeceraOrigen.claseOrden = entrada.get("cod_claseord").toString();
			infCabeceraOrigen.codPresentador = entrada.get("codPresentador").toString();
			infCabeceraOrigen.sufijoPresentador = entrada.get("sufijoPresentador").toString();

			// Origin fields come from the parse when present; bank code and audit data always come
			// from entrada.
			if (hDatos.get("claveemisor") != null) {
				infCabeceraOrigen.codOrigen = hDatos.get("claveemisor").toString();
			}
			if (hDatos.get("asuntoemisor") != null) {
				infCabeceraOrigen.codigoCuentaOrigen = hDatos.get("asuntoemisor").toString();
			}
			if (hDatos.get("codSwift") != null) {
				infCabeceraOrigen.codSwift = hDatos.get("codSwift").toString();
			}
			if (hDatos.get("coddivisaasunto") != null) {
				infCabeceraOrigen.codDivisa = hDatos.get("coddivisaasunto").toString();
			}			
		
			// A non-numeric codBancoCSB throws NumberFormatException, which is wrapped below.
			infCabeceraOrigen.codBancoCSB = new Integer(entrada.get("codBancoCSB").toString());
												
			if (hDatos.get("codigoBanaba") != null) {
				infCabeceraOrigen.codigoBanaba = hDatos.get("codigoBanaba").toString();
			}			
	
			infCabeceraOrigen.sFechaModif = TLCLGnFecha.fechaActual();
			infCabeceraOrigen.sUsuarioModif = entrada.get("aud_usuario").toString();

			// Filled only when the parse result has BancoNoBBVA.
			if (hDatos.get("BancoNoBBVA") != null) {
				infCabeceraOrigen.desOrdPago = hDatos.get("BancoNoBBVA").toString();
			}

			// The header service reads the client, order class and codExtensio at the first three
			// positions, so the order must not change.
			salida.addElement(entrada.get("cod_cliecash").toString());
			salida.addElement(entrada.get("cod_claseord").toString());
			salida.addElement(entrada.get("codExtensio").toString());
			salida.addElement(infCabeceraOrden);
			salida.addElement(infCabeceraOrigen);
			salida.addElement(entrada.get("aud_usuario").toString());

		} catch (Exception ex) {
			// Errors are typified and rethrown. execute then rolls back the transaction.
			TLCLTrace.trace(8,"TLCLOnExpertoEnvioDirecto","leerEntrada", ex.getMessage(), ex);
			throw BbvaARQException.tipificarExcepcion(null, ex);
		}

		TLCLTrace.trace(32,"TLCLOnExpertoEnvioDirecto","leerEntrada", "fin", null);
		return salida;

	}
	/**
	 * FIN leerEntrada ****************************************************************************
	 ******************
	 */

	private boolean fechaProcesoFueraDeRango(Hashtable hDatos) {
		// A missing date is not a range error; leerEntrada then falls back to fechaMinima.
		if (hDatos.get("fechaproceso") == null) {
			return false;
		}
		// Uses the same window as leerEntrada: from this time yesterday up to this time one year
		// ahead.
		try {
			// Midnight of the given day, so the comparisons below work on that instant.
			Date Fecha_Proceso = new SimpleDateFormat("yyyyMMdd").parse(hDatos.get("fechaproceso").toString());
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.YEAR,1);
			Date Fecha_Actual = calendar.getTime();
			calendar = Calendar.getInstance();
			calendar.add(Calendar.DAY_OF_MONTH, -1);
			Date Fecha_Anterior = calendar.getTime();
			// True when the date is before yesterday at the current time, or after one year from
			// now.
			return Fecha_Proceso.before(Fecha_Anterior) || Fecha_Actual.before(Fecha_Proceso);
		} catch (ParseException ex) {
			// An unparseable date returns false here. The parse failure shows up later in
			// leerEntrada.
			return false;
		}
	}

	/**
	 * Entry point when run on a separate thread. It returns nothing, so the caller learns the
	 * outcome only through salida.
	 */
	public void run() {
		try {
			execute();
		} catch (BbvaARQException exArq) {
			// Failures are only traced, so salida may stay empty or partly filled and no exception
			// reaches the thread's caller.
			TLCLTrace.trace(8,"TLCLOnExpertoEnvioDirecto", "run", exArq.getMessage(), exArq);
		} catch (Exception ex) {
			TLCLTrace.trace(8, "TLCLOnExpertoEnvioDirecto", "run", ex.getMessage(), ex);
		}
	}
}
