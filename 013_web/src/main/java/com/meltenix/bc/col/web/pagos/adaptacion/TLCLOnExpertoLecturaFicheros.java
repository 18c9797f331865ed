/*
 * Reads a client's received payment file, parses and validates it, records the resulting order
 * and, on success, produces a report from it. The caller fills entrada, calls execute directly or
 * through run, then reads results from salida. execute reads paths from Settings and parses the
 * file with the reading expert. It then checks beneficiary banks against bancoOK and sets a state
 * code. In sending mode 1 it builds the order header through leerEntrada, stores it with any
 * rejection reason and commits; exportacion runs last, and a finally block closes the connection
 * and deletes the received file from its mailbox directory.
 */
package com.meltenix.bc.col.web.pagos.adaptacion;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.modelo.ConsultaBD;
import com.meltenix.tl.ne.modelo.general.buzon.GestionBuzones;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Settings;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import tlcl.exportacion.cfg.TLCLOnCfgExportacion;
import tlcl.exportacion.cfg.TLCLOnCfgFuncionalidad;
import tlcl.exportacion.nucleo.TLCLOnExportador;
import tlcl.exportacion.nucleo.TLCLOnExportadoresFactory;
import tlcl.exportacion.util.TLCLOnNomenclaturaInformes;
import tlcl.gestionaccesodatos.TLCLControlServicio;
import tlcl.incorporacion.cfg.lectura.TLCLOnCfgItemsLectura;
import tlcl.incorporacion.cfg.motor.TLCLOnCfgMotorIncorp;
import tlcl.incorporacion.comun.TLCLSvExpertoLecturaFicheros;
import tlcl.incorporacion.excepciones.TLCLOnParserException;
import tlcl.incorporacion.excepciones.TLCLOnParserItemCfgException;
import tlcl.incorporacion.excepciones.TLCLOnProcesoException;
import tlcl.logs.TLCLSvLog;
import tlcl.modelo.inf.or.TLCLNeInfCabeceraOrden;
import tlcl.modelo.inf.or.TLCLNeInfCabeceraOrigen;
import tlcl.modelo.inf.or.TLCLNeInfMotivoRechazo;
import tlcl.servicios.ordenes.TLCLSvAltaCabeceraOrdenTB;
import tlcl.servicios.ordenes.TLCLSvAltaMotivoRechazoTB;
import tlcl.servicios.ordenes.TLCLSvExisteEmisorTB;
import com.meltenix.bc.col.web.utilidades.TLCLGnFecha;
import com.meltenix.bc.col.web.utilidades.TLCLTrace;

/**
 * The only instance state is the pair of tables below; everything else lives in locals of execute,
 * and the helper methods read entrada directly rather than taking its values as arguments.
 */
public class TLCLOnExpertoLecturaFicheros implements Runnable
{

	// Datos Input/Output Parameters 
	public Hashtable entrada  = new Hashtable();
	/**
	 * salida gets nombreFicheroBanco once parsing returns, ficheroOK in mode 1, and on a mode 1
	 * run without rejection also codIdOrden, qnu_numitem and, when the parsed data has them,
	 * numOrdenes and importeTotal.
	 */
	public Hashtable salida   = new Hashtable();
	
	
	/**
	 * In mode 0 a processing error is thrown to the caller and nothing is stored. In mode 1 errors
	 * become a rejection row saved next to the order header. A BbvaNGException, raised when the
	 * size check fails outside mode 1, always passes through unchanged.
	 */
	public void execute() throws Exception
	{
		TLCLTrace.trace(32,"TLCLOnExpertoLecturaFicheros","execute","inicio",null);
		/* Log */
	      	final TLCLSvLog log = TLCLSvLog.getLog(TLCLOmExpertoLecturaFicheros.class);

		// Stays null when parsing fails, so later code touches it only in state 024, which is
		// reached only after parsing returned.
		File fnomFichBanco = null;
		String nomFichBanco = new String ("");
		Hashtable hDatos = new Hashtable();
		GestionBuzones gestionBuzones = new GestionBuzones();
		Hashtable hDatosEmisores = new Hashtable();
		// Item number from the mailbox registration; stays 0 for any state other than 024.
		long qnu_numitem = 0;
        	// Line and field position of a parse error, kept outside the try so the outer handler
        	// can attach them to the exception; both stay empty unless a mode 0 parser error sets
        	// them.
        	String numeroLinea = new String ("");
		String posicionCampo = new String ("");
		// Starts as 024, the only state that leads to mailbox registration and export. Parse
		// errors and an unknown beneficiary bank set 023; process and general errors set 026.
		String codEstado = "024";
        	Vector vRespuesta = new Vector();
        	TLCLGnFecha fecha = new TLCLGnFecha();
		TLCLSvExisteEmisorTB existeEmisor = new TLCLSvExisteEmisorTB();
		TLCLSvAltaCabeceraOrdenTB altaCabeceraOrden = new TLCLSvAltaCabeceraOrdenTB();
		TLCLControlServicio cs_test = null;

		String pathConsultaEnvDirXML = new String ("");
		String pathConsultaEnvDirHTM = new String ("");
		String ficheroCFGLogs = new String ("");
		String ficheroCFGInc = new String ("");
		String ficheroCFGExp = new String ("");

		// Layout by index: 0 error code, 1 detail, 2 line as Long, 3 localized message, 4 message,
		// 5 field. Only the two parser catches add index 5, so a size of 6 means a field is known.
		Vector vMotivoRechazoData = new Vector();
		TLCLSvAltaMotivoRechazoTB altaMotivoRechazo = new TLCLSvAltaMotivoRechazoTB();
			
		try
		{	
     
			// Used to join the configured directory, client code and file name into full paths.
			String separador = System.getProperty ( "file.separator" );
			TLCLTrace.trace(32,"TLCLOnExpertoLecturaFicheros","execute","separador>"+separador+"<",null);

			// Configuracion - informacion desde el AIX
			String pathEnvioDirectoCFGXML  = Settings.getSettings().getElementAt ("pathEnvioDirectoCFGXML").getValue().toString();
			TLCLTrace.trace(32,"TLCLOnExpertoLecturaFicheros","execute","pathEnvioDirectoCFGXML>"+pathEnvioDirectoCFGXML+"<",null);

			pathConsultaEnvDirXML  	= Settings.getSettings().getElementAt ("pathConsultaEnvDirXML").getValue().toString();
			TLCLTrace.trace(32,"TLCLOnExpertoLecturaFicheros","execute","pathConsultaEnvDirXML>"+pathConsultaEnvDirXML+"<",null);

			// informa el path de generacion de informes HTM de la canasta REALIZADAS
			pathConsultaEnvDirHTM  	= Settings.getSettings().getElementAt ("pathConsultaEnvDirHTM").getValue().toString();
			TLCLTrace.trace(32,"TLCLOnExpertoLecturaFicheros","execute","pathConsultaEnvDirHTM>"+pathConsultaEnvDirHTM+"<",null);
		
			ficheroCFGLogs     	= Settings.getSettings().getElementAt ("ficheroCFGLogs").getValue().toString();
			TLCLTrace.trace(32,"TLCLOnExpertoLecturaFicheros","execute","ficheroCFGLogs>"+ficheroCFGLogs+"<",null);

			ficheroCFGInc      	= Settings.getSettings().getElementAt ("ficheroCFGInc").getValue().toString();
			TLCLTrace.trace(32,"TLCLOnExpertoLecturaFicheros","execute","ficheroCFGInc>"+ficheroCFGInc+"<",null);

			ficheroCFGExp       	= Settings.getSettings().getElementAt ("ficheroCFGExp").getValue().toString();
			TLCLTrace.trace(32,"TLCLOnExpertoLecturaFicheros","execute","ficheroCFGExp>"+ficheroCFGExp+"<",null);
		
			// The log configuration file is loaded before the first use of log below.
			TLCLSvLog.configuraLog(ficheroCFGLogs);
			String ficheroCFGdb     = Settings.getSettings().getElementAt ("ficheroCFGdb").getValue().toString();
	
								
			if (log.isInfoEnabled())
			{
				log.debug ("Inicio del Execute TLCLOnExpertoLecturaFicheros");
			}
			
			/////////// INCORPORACION
			TLCLTrace.trace(32,"TLCLOnExpertoLecturaFicheros","execute","Incorporacion",null);
					
			// The expert is built from the incorporation configuration and does the actual parsing
			// in procesarFichero.
			TLCLSvExpertoLecturaFicheros experto =  new TLCLSvExpertoLecturaFicheros(ficheroCFGInc);
			TLCLTrace.trace(32,"TLCLOnExpertoLecturaFicheros","execute","creado experto",null);

			String referencia = new StringBuffer( (entrada.get("cod_claseord").toString().trim() )).append(" ").append(fecha.presentacionFechas(fecha.fechaSistemaString(),"dd/mm/aaaa")).toString();
			
			Hashtable parametros = new Hashtable();
			// Besides the temp XML path, client and database config, the parsing call receives the
			// emitter data and, when an export functionality exists, a stylesheet.
			String codCliente = (String)entrada.get("cod_cliecash");
			parametros.put ("pathxmltmp",pathConsultaEnvDirXML);
			parametros.put ("idCliente",codCliente);
			parametros.put ("fichcfgbd",ficheroCFGdb);

			// el ultimo parametro indica donde se llama el parseo
			parametros.put ("tipoejecucion",new Integer(1));
				
			// This is the caller's own table taken out of entrada, so adding codigoempresa changes
			// the object the caller still holds.
			hDatosEmisores = (Hashtable) entrada.get("hDatosEmisor");
			// Codigo que identifica al distribuidor, el valor es el codigo de la empresa
			hDatosEmisores.put ("codigoempresa",entrada.get("cod_cliecash"));

			parametros.put("datosEmisor",hDatosEmisores);

			TLCLTrace.trace(32,"TLCLOnExpertoLecturaFicheros","execute","antes de procesarFichero",null);
			String banco="";
			String ceros="";
			String codBancoCSB=entrada.get("codBancoCSB").toString(); 
			
			String adaptacion=(entrada.get("tipoAdaptacion")).toString();
			// Parsed before the inner try, so a non-numeric tipoAdaptacion or modoEnvio reaches
			// the outer generic handler and is rethrown typed instead of becoming a rejection row.
			int tipoAdaptacion=new Integer(adaptacion);
			String modo=(entrada.get("modoEnvio")).toString();
			int modoEnvio=new Integer(modo);
			
      			// Left-pads the bank code with zeros to four characters; the bound does not
      			// change, since only ceros grows. For example "182" needs 4 - 3 = 1 zero and gives
      			// "0182", and a code of four or more characters gets no padding.
      			for(int i=0;i<4-codBancoCSB.length();i++){
				ceros=new StringBuffer(ceros).append("0").toString();
      			}
			
      			banco=new StringBuffer(ceros).append(codBancoCSB).toString();
	       
	       		// Class of order followed by the padded bank, e.g. "ABC" and "0182" give
	       		// "ABC0182"; the size check and the parser use it to pick their configuration.
	       		String fichXML = new StringBuffer (entrada.get("cod_claseord").toString()).append(banco).toString();
			
                TLCLTrace.trace(32,"TLCLOnExpertoLecturaFicheros","execute","PRUUUUEBAAAAAA---->"+entrada.get("cod_cliecash").toString(),null);	
                // Full input path: configured directory, separator, client code, separator,
                // received file name. It is checked below before being read.
                String ficheroIncorp =new StringBuffer(entrada.get("sDirectorioAix").toString()).append(separador).append(entrada.get("cod_cliecash").toString()).append(separador).append(entrada.get("sNombreFich").toString()).toString();
           
            		// Looks up the export functionality for type 4, class and bank; only when the
            		// export configuration has it is its stylesheet handed to the parser as
            		// XSLTADAPTACION.
            		String idFuncionalidad = TLCLOnNomenclaturaInformes.getIdentificadorExportacion(4,entrada.get("cod_claseord").toString(),banco);
            		TLCLTrace.trace(32,"TLCLOnExpertoLecturaFicheros","execute","funcionalidad >"+idFuncionalidad+"<",null);
            		TLCLOnCfgExportacion cfgExportacion = TLCLOnCfgExportacion.getInstance(ficheroCFGExp);
            		TLCLOnCfgFuncionalidad cfgFunci = (TLCLOnCfgFuncionalidad) cfgExportacion.getFuncionalidades().get(idFuncionalidad);
            		if (cfgFunci!=null)
            		{
            			parametros.put("XSLTADAPTACION",cfgFunci.getHojaEstilo().toString());
            		}
			long tamFichero=0;
			try{
				// Parsed inside the inner try, so a bad lTamanoFichero becomes state 026 in mode 1
				// and a thrown error in mode 0.
				tamFichero=new Long(entrada.get("lTamanoFichero").toString()).longValue();
				TLCLTrace.trace(32,"TLCLOnExpertoLecturaFicheros","execute","tamFichero>"+tamFichero+"< ,fichXML>"+fichXML+"<",null);

				String dirAix = new StringBuffer(entrada.get("sDirectorioAix").toString()).append(separador).toString();
				String dirCliente = new StringBuffer(dirAix).append(entrada.get("cod_cliecash").toString()).append(separador).toString();
				// Both checks compare canonical paths, so a client code or file name that climbs
				// out with ".." fails. The IOException then goes through the generic catch like
				// any other input error.
				if (!estaDentroDe(dirAix, dirCliente) || !estaDentroDe(dirCliente, ficheroIncorp))
				{
					throw new IOException("Ruta de fichero no valida: " + ficheroIncorp);
				}

				TLCLOnCfgMotorIncorp cfgMotor = TLCLOnCfgMotorIncorp.getInstance(ficheroCFGInc);
				// In mode 1 the file is parsed whatever its size; otherwise a file the motor
				// configuration rejects for its size stops execution with the NG exception.
				if(cfgMotor.isFicheroConInforme(tamFichero,fichXML)||modoEnvio==1){
					hDatos = experto.procesarFichero(ficheroIncorp, 0 ,tipoAdaptacion,fichXML,modoEnvio,parametros);
				}else{
					throw new BbvaNGException("99","","GXX9900003",null);
				}
				// The parser returns the path of the file it wrote as nomfichbanco; only its last
				// name part is kept for salida.
				fnomFichBanco = new File((String)hDatos.get("nomfichbanco"));
				nomFichBanco = fnomFichBanco.getName();
				
				// cogemos el nombre del fichero enviado desde BC
				salida.put ("nombreFicheroBanco",nomFichBanco);
				
				// The process date from the emitter data fills the parsed data only when the file
				// gave none and the emitter value is neither null nor empty.
				if (hDatosEmisores.containsKey ("fechaproceso"))
				{
					// Si no viene en los datos del fichero se toma la de los emisores
					if (!hDatos.containsKey ("fechaproceso") && (hDatosEmisores.get ("fechaproceso") != null) && !(hDatosEmisores.get ("fechaproceso").toString().equals("")))
					{
						hDatos.put ("fechaproceso",(String)hDatosEmisores.get ("fechaproceso"));
					}
				}
				
				// Validacion del codigo del banco del beneficiario cuando existen varios beneficiarios
				if (hDatos.get("BBENEF")!=null){
					boolean banc = false;
					String prueba = hDatos.get("BBENEF").toString();
					StringTokenizer st = new StringTokenizer(prueba,";");
					int reg=0;
					try{
						ArrayList listaBancos = bancoOK();
						String cod="";
						boolean cont=false;
	        				TLCLTrace.trace(32,"TLCLOnExpertoLecturaFicheros","execute","- Inicia validacion de bancos ",null);
						// reg counts tokens up to the first unknown bank. For "0182;9999;0001",
						// with 9999 unknown, reg is 2 when the rest is drained, and the rejection
						// text names record 2.
						while (st.hasMoreTokens()){
							String bn = st.nextToken();
							reg++;
							if(!listaBancos.contains(bn)){
								TLCLTrace.trace(32,"TLCLOnExpertoLecturaFicheros","execute","- Banco no valido en el registro: "+reg,null);
								banc = true;
								// Consumes the remaining tokens without counting them, which ends
								// the outer loop and keeps reg at the failing record.
								while (st.hasMoreTokens()){
					     				bn = st.nextToken();
								}
							}
						}
					}catch (Exception e){
						TLCLTrace.trace(32,"TLCLOpEnvConfigurarSeleccion","execute","***fallo el metodo bancos",null);
					}
					// Only five entries are added here, so the header step stores no field for
					// this rejection; its line is fixed at 1.
					if (banc){
						codEstado="023";
						vMotivoRechazoData.add("50016");
						vMotivoRechazoData.add((String)new StringBuffer("EL BANCO DEL REGISTRO ").append(reg).append(" NO EXISTE").toString());
						vMotivoRechazoData.add(new Long(1));  
						vMotivoRechazoData.add(new String(""));
						vMotivoRechazoData.add(new String(""));
						log.debug("experto.procesarFichero = > Registrando motivo de Rechazo. Codigo de error 50016:NO EXISTE EL BANCO");
					}else{						
      			  		TLCLTrace.trace(32,"TLCLOnExpertoEnvioDirecto","existeEmisor","SI existe el asunto",null);
 						codEstado="024";
					}
				}
			}
			catch (TLCLOnParserItemCfgException exParserItem)
			{ 
				// Six entries are recorded, including the field, so the rejection row can carry
				// campoError.
				TLCLTrace.trace(32,"TLCLOnExpertoLecturaFicheros","execute","procesarFichero=>TLCLOnParserItemCfgException",null);
				
				codEstado="023";
                
				vMotivoRechazoData.add((String)exParserItem.getCodError());
				vMotivoRechazoData.add((String)exParserItem.getDescripAplicacion());
				vMotivoRechazoData.add(new Long(exParserItem.getLinea()));
				vMotivoRechazoData.add((String)exParserItem.getLocalizedMessage());
				vMotivoRechazoData.add((String)exParserItem.getMessage());
				vMotivoRechazoData.add((String)exParserItem.getCampo());

				// In mode 0 the line and the field's start position from the reading item are kept
				// for the outer handler, and the error is thrown typed with its own code.
				if (modoEnvio==0) {
					TLCLOnCfgItemsLectura tLCLOnCfgItemsLectura=exParserItem.getItemLectura();
					long numLinea=exParserItem.getLinea();
					numeroLinea=String.valueOf(numLinea);
					long posCampo=tLCLOnCfgItemsLectura.getInicio();
					posicionCampo=String.valueOf(posCampo);

					TLCLTrace.trace(32,"Trace de Marta TLCLOnExpertoLecturaFicheros","execute","-Excepcion TLCLOnParserItemCfgException valor de NUMLINEA.....<"+numeroLinea+">",null);
					TLCLTrace.trace(32,"Trace de Marta TLCLOnExpertoLecturaFicheros","execute","-Excepcion TLCLOnParserItemCfgException valor de POSCAMPO.....<"+posicionCampo+">",null);
					throw BbvaARQException.tipificarExcepcion("GAD9900001",exParserItem);
				}
			}
			catch (TLCLOnParserException exParser)
			{ 
				TLCLTrace.trace(32,"TLCLOnExpertoLecturaFicheros","execute","procesarFichero=>TLCLSvParserException",null);

				// Same six entries as the item case, but only the line number is kept for the
				// message, since this exception exposes no reading item.
				codEstado="023";
                
				vMotivoRechazoData.add((String)exParser.getCodError());
				vMotivoRechazoData.add((String)exParser.getDescripAplicacion());
				vMotivoRechazoData.add(new Long(exParser.getLinea()));
				vMotivoRechazoData.add((String)exParser.getLocalizedMessage());
				vMotivoRechazoData.add((String)exParser.getMessage());
				vMotivoRechazoData.add((String)exParser.getCampo());

				if (modoEnvio==0){
						long numLinea=exParser.getLinea();
						numeroLinea=String.valueOf(numLinea);
						TLCLTrace.trace(32,"Trace de Marta TLCLOnExpertoLecturaFicheros","execute","-Excepcion TLCLOnParserException valor de NUMLINEA.....<"+numLinea+">",null);
					throw BbvaARQException.tipificarExcepcion ("GAD9900002",exParser);
				}
			}
			catch (TLCLOnProcesoException exProceso)
			{ 
		  		TLCLTrace.trace(32,"TLCLOnExpertoLecturaFicheros","execute","procesarFichero=>TLCLOnProcesoException >"+exProceso.toString(),null);
			  	// A process error has no line, so 0 is stored at index 2, and only five entries
			  	// are recorded.
			  	codEstado="026";

				vMotivoRechazoData.add((String)exProceso.getCodError());
				vMotivoRechazoData.add((String)exProceso.getDescripAplicacion());
				vMotivoRechazoData.add(new Long(0));
				vMotivoRechazoData.add((String)exProceso.getLocalizedMessage());
				vMotivoRechazoData.add((String)exProceso.getMessage());

				if (modoEnvio==0)
				{
					throw BbvaARQException.tipificarExcepcion(null,exProceso);
				}
			}
			catch (BbvaNGException NGExc)
		    	            {
				// Caught ahead of the generic catch so that the size rejection raised above
				// reaches the caller instead of being turned into a 026 rejection row.
				TLCLTrace.trace(8,"TLCLSvGestorIncorporacion","incorporar","Excede el tama\u00f1o ... ",(Exception)NGExc);
				throw NGExc;
			}
			catch (Exception ex)
			{ 
		      		TLCLTrace.trace(32,"TLCLOnExpertoLecturaFicheros","execute","procesarFichero=>Exception",null);
		        	codEstado="026";
			  
				vMotivoRechazoData.add(new String("Error General"));
				vMotivoRechazoData.add(new String("Error General"));
				vMotivoRechazoData.add(new Long(0));
				vMotivoRechazoData.add((String)ex.getLocalizedMessage());
				vMotivoRechazoData.add((String)ex.getMessage());
		
				if (modoEnvio==0)
				{
					throw BbvaARQException.tipificarExcepcion(null,ex);
				}
			}	
			 
		
			TLCLTrace.trace(32,"TLCLOnExpertoLecturaFicheros","execute","despues de procesarFichero",null);
			
			TLCLTrace.trace(32,"TLCLOnExpertoLecturaFicheros","execute","fin",null);

			
			// *************** 
	      		// *** IDC buzones. Siempre desde el AIX
			// Se crea el control servicio
			cs_test = new TLCLControlServicio();
		
	    		// Se crea la conexion contra la BBDD
			cs_test.crearConexionBD("CashLatamContingencia",true);
			 
			// The connection is opened above for every state, because mode 1 writes the header and
			// any rejection through it; only state 024 fills the mailbox data.
			if (codEstado == "024")
			{

      	      			TLCLTrace.trace(32,"TLCLOnExpertoLecturaFicheros","execute","Grabar buzones IDC",null);
				if (log.isInfoEnabled())
				{
					log.debug ("Grabar buzones IDC");
				}


				gestionBuzones.setiCanal( new Integer(entrada.get("iCanal").toString()).intValue());
				gestionBuzones.setiBancoInt(new Integer(entrada.get("iBancoInt").toString()).intValue());
				gestionBuzones.setsNombreFich(nomFichBanco);
				// Keeps the name up to three characters after the first dot, e.g. "12345.000.txt"
				// gives "12345.000". A name with no dot gives its first three characters, and
				// fewer than three characters after the dot makes substring throw.
				gestionBuzones.setsNombre(nomFichBanco.substring(0, nomFichBanco.indexOf (".") + 4));
				gestionBuzones.setsDirectorioAix(new StringBuffer(entrada.get("sDirectorioAix").toString()).append(separador).append(entrada.get("cod_cliecash").toString()).toString());
	     
				gestionBuzones.setsComRefex(entrada.get("sComRefex").toString());
				gestionBuzones.setsLogon(entrada.get("sLogon").toString());

				// Size comes from the file the parser wrote, not from the lTamanoFichero value
				// received in entrada.
				gestionBuzones.setlTamanoFichero(fnomFichBanco.length());
						 
			}

				
			if(codEstado == "024")
			{
				TLCLTrace.trace(32,"TLCLOnExpertoLecturaFicheros","execute","registrarPdteFirmas",null);
											       
				// Registration returns the item number that the header stores as qnu_numItem and
				// salida reports.
				qnu_numitem = gestionBuzones.registrarPdteFirmas();
			}
			else
			{
				TLCLTrace.trace(32,"TLCLOnExpertoLecturaFicheros","execute","registrarRechazado",null);
							
				qnu_numitem = 0;

	                }

			// Only mode 1 stores the order: header first, then any rejection reason, then the
			// commit.
			if (modoEnvio == 1)
			{
				TLCLTrace.trace(32,"TLCLOnExpertoLecturaFicheros","execute","Dar de alta en cabecera",null);
	       	      		if (log.isInfoEnabled())
				{
					log.debug ("Dar de alta en cabecera");
				}
	       			Vector vDatosCabecera = new Vector();
	       			// In state 024 leerEntrada takes name and size from the parsed bank file.
	       			// Otherwise it uses the emitter's nombrefichero and the size given here, which
	       			// stays 0 when parsing failed before reading it.
	       			vDatosCabecera = leerEntrada(hDatos,qnu_numitem,codEstado,hDatosEmisores, tamFichero); 
	       	
				altaCabeceraOrden.setControlServicio(cs_test);
	       			vRespuesta = altaCabeceraOrden.execute(vDatosCabecera);
	       
	       			// The header service answer carries the new order id at position 1; it links
	       			// the rejection row, salida and the audit data to the order.
	       			String codIdOrden = vRespuesta.elementAt(1).toString(); 	
	       
				vDatosCabecera.removeAllElements();

				// Any recorded failure makes the order a rejection: its reason is stored with
				// sequence 0 and ficheroOK becomes N.
				if ( vMotivoRechazoData.size() > 0)
				{
					Vector vDatosMotivoRechazo = new Vector();
					TLCLNeInfMotivoRechazo infMotivoRechazo = new TLCLNeInfMotivoRechazo();
					infMotivoRechazo.codCliente = entrada.get("cod_cliecash").toString();
					infMotivoRechazo.claseOrden = entrada.get("cod_claseord").toString();

					infMotivoRechazo.idOrden = codIdOrden;
					infMotivoRechazo.idSecuencia = 0;
				
					infMotivoRechazo.codigoError = (String)vMotivoRechazoData.get(0);
					infMotivoRechazo.detalleError = (String)vMotivoRechazoData.get(1);

					// The Long at index 2 is turned into an int through its text, so a line beyond
					// the int range would throw NumberFormatException.
					String sLineaError = String.valueOf(((Long)vMotivoRechazoData.get(2)).longValue());
					infMotivoRechazo.lineaError = Integer.parseInt(sLineaError);

					infMotivoRechazo.sFechaModif = TLCLGnFecha.fechaActual();
					infMotivoRechazo.sUsuarioModif = entrada.get("aud_usuario").toString();

					// solo si hemos informado el campo del error
					if (vMotivoRechazoData.size()==6)
					{
						infMotivoRechazo.campoError = (String)vMotivoRechazoData.get(5);
					}


					vDatosMotivoRechazo.add (infMotivoRechazo.codCliente);
					vDatosMotivoRechazo.add (infMotivoRechazo.claseOrden);
					// The rejection service gets client, class, the filled reason and the user in
					// this order.
					vDatosMotivoRechazo.add (infMotivoRechazo);
					vDatosMotivoRechazo.add (infMotivoRechazo.sUsuarioModif);

					altaMotivoRechazo.setControlServicio(cs_test);
					vRespuesta = altaMotivoRechazo.execute(vDatosMotivoRechazo);

					salida.put("ficheroOK","N");
	   			}
	 			else
	 			{
	      				// Reached only in state 024, since every other state also records a
	      				// reason.
	      				salida.put ("codIdOrden",codIdOrden);
					// Informar el numero de item registrado en los buzones
					salida.put ("qnu_numitem",new Long(qnu_numitem));

					if (hDatos.get("totaloperaciones") != null)
					{		  
						salida.put("numOrdenes",new Integer(hDatos.get("totaloperaciones").toString()));		
					}
		      				 
					if (hDatos.get("importetotal") != null)
					{
						salida.put("importeTotal",new Double(hDatos.get("importetotal").toString()));
					}
							 
					salida.put("ficheroOK","S");					 
				}
					
	      			TLCLTrace.trace(32,"TLCLOnExpertoLecturaFicheros","execute","altaFlujoAuditoria",null);
		   		if (log.isInfoEnabled())
		      		{
		   			log.debug ("altaFlujoAuditoria");
		      		}	
			
		      		Vector vAltaAuditoria = new Vector();  
				vAltaAuditoria.addElement(entrada.get("cod_cliecash").toString());
	            
		         		if (entrada.containsKey("ordenenviodirectoprc"))
		         		{
						vAltaAuditoria.addElement("PRC");
		         		}
		         		else
		         		{
		            			vAltaAuditoria.addElement(entrada.get("cod_claseord").toString());
		         		}
				
		  		vAltaAuditoria.addElement(codIdOrden); 
		    		vAltaAuditoria.addElement( Integer.toString(1)); 
		    		vAltaAuditoria.addElement(entrada.get("aud_usuario").toString());
		    		vAltaAuditoria.addElement(fecha.fechaSistemaString());
		    		vAltaAuditoria.addElement("");
		    		vAltaAuditoria.addElement(""); 
		    		vAltaAuditoria.addElement(codEstado);
		    		vAltaAuditoria.addElement((entrada.get("IPCliente") != null) ? entrada.get("IPCliente").toString() : "");
		    		vAltaAuditoria.addElement(TLCLGnFecha.fechaActual());
		    		vAltaAuditoria.addElement(entrada.get("aud_usuario").toString());
	        
		   		vDatosCabecera.removeAllElements();		
			  
				// Commit happens only in this mode 1 branch, after header and rejection writes;
				// the error handlers roll back instead.
				cs_test.commitBD();

	      			TLCLTrace.trace(32,"TLCLOnExpertoLecturaFicheros","execute","fin",null);

				if (log.isInfoEnabled())
				{
					log.debug ("Fin del Execute TLCLOnExpertoLecturaFicheros");
				}
				
				// Export runs after the commit, and its failures are only traced, so a failed
				// report never undoes the stored order.
				if (codEstado == "024")
				{
		      			/////////////// EXPORTACION
					TLCLTrace.trace(32,"TLCLOnExpertoLecturaFicheros","execute","Exportacion",null);

					if (log.isInfoEnabled())
					{
						log.debug ("Exportacion");
					}

					TLCLOnCfgMotorIncorp cfgMotor = TLCLOnCfgMotorIncorp.getInstance(ficheroCFGInc);
					// The size is measured again on the written bank file, so the report is made
					// only for files the motor configuration accepts.
					tamFichero = fnomFichBanco.length();
					boolean tamOk = cfgMotor.isFicheroConInforme(tamFichero,fichXML);
					if(tamOk){
						try
						{
							TLCLTrace.trace(32,"TLCLOnExpertoLecturaFicheros","execute","Exportacion=>Fichero con longitud ok",null);
							Hashtable hExportacion = new Hashtable();
							String nomFicheroGenerado = (String) hDatos.get("nomfichgenerado");
							// nomfichgenerado from the parse result names the XML that the report
							// is built from.
							hExportacion = exportacion(nomFicheroGenerado,ficheroCFGExp,pathConsultaEnvDirXML,entrada.get("cod_claseord").toString(),entrada.get("codBancoCSB").toString(),entrada.get("accesoNominasCiegas").toString());
							TLCLTrace.trace(32,"TLCLOnExpertoLecturaFicheros","execute","despues de Exportacion",null);
						}
						catch (Exception ex)
						{
							TLCLTrace.trace(32,"TLCLOnExpertoLecturaFicheros","execute","Exportacion=>Exception",null);

							if (log.isInfoEnabled())
							{
								log.debug ("Exportacion=>Exception");
							}
						}
					}else{
						  TLCLTrace.trace(32,"TLCLOnExpertoLecturaFicheros","execute","Exportacion=>Fichero con Longitud excesiva, fichero no generado",null);
					}
				}
			}
		}
		catch (BbvaARQException exArq)
		{
			// The handler fills NUMLINEA and POSCAMPO into the message, rolls back if a connection
			// exists, sets this instance as origin and rethrows.
			TLCLTrace.trace(8,"TRace Marta TLCLOnExpertoLecturaFicheros","execute",exArq.getMessage(),(Exception)exArq);
			exArq.setMsgParameter("NUMLINEA", numeroLinea);
			exArq.setMsgParameter("POSCAMPO", posicionCampo);
			TLCLTrace.trace(32,"Trace de Marta TLCLOnExpertoLecturaFicheros","execute","-Propagamos la excepcion",null);
			TLCLTrace.trace(32,"Trace de Marta TLCLOnExpertoLecturaFicheros","execute","-Excepcion TLCLOnParserItemCfgException valor de NUMLINEA.....<"+numeroLinea+">",null);
			TLCLTrace.trace(32,"Trace de Marta TLCLOnExpertoLecturaFicheros","execute","-Excepcion TLCLOnParserItemCfgException valor de POSCAMPO.....<"+posicionCampo+">",null);
			if (log.isInfoEnabled())
			{
				log.error ("Error en Execute TLCLOnExpertoLecturaFicheros => BbvaARQException."+exArq.getMessage());
			}
			// A rollback failure is only traced, so the original exception is the one the caller
			// sees.
			try{
				if(cs_test!=null){
				    cs_test.rollbackBD();
				}
			}catch (BbvaARQException exRollback)
			{
				TLCLTrace.trace(32,"TLCLOnExpertoLecturaFicheros","execute","Error al intentar hacer el rollback",null);	
          		}
			exArq.setOrigen (this);
			TLCLTrace.trace(8,"TLCLOnExpertoLecturaFicheros","execute",exArq.getMessage(),(Exception)exArq);
			throw exArq;
		}
		catch (BbvaNGException NGExc)
		{
			// Rethrown as is, with no rollback and without message parameters.
			TLCLTrace.trace(8,"Trace Marta BbvaNGException TLCLSvGestorIncorporacion","incorporar","Excede el tama\u00f1o ... ",(Exception)NGExc);
			throw NGExc;
		}
		catch (Exception ex)
		{
			// Any other error rolls back and is rethrown typed, as the inner mode 0 paths do.
			TLCLTrace.trace(8,"Trace Marta Exception TLCLSvGestorIncorporacion","incorporar","Excede el tama\u00f1o ... ",(Exception)ex);
			if (log.isInfoEnabled())
			{
				log.error ("Error en Execute TLCLOnExpertoLecturaFicheros => Exception."+ex.getMessage());
			}
			try{
				if(cs_test!=null){
					cs_test.rollbackBD();
				}
			}catch (BbvaARQException exRollback)
			{
				TLCLTrace.trace(32,"TLCLOnExpertoLecturaFicheros","execute","Error al intentar hacer el rollback",null);	
			}	
			TLCLTrace.trace(8,"TLCLOnExpertoLecturaFicheros","execute",ex.getMessage(),(Exception)ex);
			throw BbvaARQException.tipificarExcepcion(null,ex);
		}

		// Borrar el fichero recibido en la ruta de buzones
		finally {
	
			// Runs on success and on every error, so the connection is released even when creating
			// it failed after assignment.
			if(cs_test!=null){
				cs_test.eliminarConexionBD();
			}
			try{
				// Borramos el fichero de los buzones (IDC)
				String separador = System.getProperty( "file.separator" );
				// A missing s_cod_buzon becomes the text "null" through String.valueOf, so the
				// path is built from that word.
				String rutaCompleta=(String)entrada.get("s_cod_buzon");
				String dirBuzon = new StringBuffer(String.valueOf(rutaCompleta)).append(separador).toString();
				String fichero = new StringBuffer(dirBuzon).append(entrada.get("sNombreFich").toString().trim()).toString();
			      	File fichEnviado = new File(fichero);
			      	// Deletes the received file only when its canonical path lies inside the
			      	// mailbox directory; a name escaping it is traced and left in place.
			      	if (!estaDentroDe(dirBuzon, fichero))
			      	{
					TLCLTrace.trace(32,"TLCLOpAdtConfiguracion","escribirFicheroEnviado","ERROR ruta fuera del buzon, no se borra el fichero:"+fichero,null);
			      	}
			      	else if (fichEnviado.delete() == true)
			      	{
					TLCLTrace.trace(32,"TLCLOpAdtConfiguracion","escribirFicheroEnviado","Borrado el fichero de los buzones:"+fichero,null);
			      	}
				else
				{
					TLCLTrace.trace(32,"TLCLOpAdtConfiguracion","escribirFicheroEnviado","ERROR al borrar el fichero de los buzones:"+fichero,null);
                        	}
	        	}
 	  		catch (Exception ex)
			{
				TLCLTrace.trace(8,"TLCLOpAdtConfiguracion","recuperarConfiguracion",ex.getMessage(),(Exception)ex);
				throw BbvaARQException.tipificarExcepcion(null,ex);
			}
		}
	
	}

	/**
	 * Resolves both paths canonically, so ".." parts and links are followed before comparing.
	 */
	private static boolean estaDentroDe(String base, String ruta) throws IOException
	{
		String dirBase = new File(base).getCanonicalPath();
		String rutaFinal = new File(ruta).getCanonicalPath();
		// Adds a trailing separator so a sibling directory sharing the prefix does not match: base
		// "/d/c1" gives "/d/c1/", which "/d/c10/f" does not start with. The base itself also
		// fails, since it lacks the trailing separator.
		String prefijo = dirBase.endsWith(File.separator) ? dirBase : dirBase + File.separator;
		return rutaFinal.startsWith(prefijo);
	}

	/**
	 * Obtiene los codigos de banco validos; si no hay conexion se usa una lista fija.
	 */
	public ArrayList bancoOK() throws SQLException{
		// Returns four-digit bank codes for the beneficiary check: codes read from the table when
		// the query runs, or a fixed list when connecting or querying throws. The two lists are
		// never merged.
		TLCLTrace.trace(32,"TLCLOnExpertoLecturaFicheros","execute","bancoOK() - Obtener codigos de bancos",null);
		// Filters the bank table by a fixed global bank value and reads only the code column.
		String selectcab = "SELECT COD_BANCSB FROM TLNE.TTLCLBSP WHERE COD_BANCOGBL=82";
		Connection conn = null;
        	PreparedStatement stm = null;
		ResultSet rs = null;
		int n=0;
		ArrayList listaCodigos =  new ArrayList();
		try{
       			// Any exception in this block, including the lookup of the collection, leads to
       			// the fixed list below.
       			KeyedCollection datos = (KeyedCollection) KeyedCollection.readObject("GlobalIDC");
			conn = ConsultaBD.getConexionBBVNet();
			stm = conn.prepareStatement(selectcab);
			rs = stm.executeQuery();
			TLCLTrace.trace(32,"TLCLOnExpertoLecturaFicheros","execute","bancoOK() - Conexion establecida",null);	
		}catch (Exception e1){
				// Fixed fallback codes, already four characters long, so they compare directly
				// with the padded tokens from the file.
				listaCodigos.add("0001");
				listaCodigos.add("0002");
				listaCodigos.add("0006");
				listaCodigos.add("0007");
				listaCodigos.add("0008");
				listaCodigos.add("0009");
				listaCodigos.add("0012");
				listaCodigos.add("0013");
				listaCodigos.add("0014");
				listaCodigos.add("0019");
				listaCodigos.add("0022");
				listaCodigos.add("0023");
				listaCodigos.add("0029");
				listaCodigos.add("0032");
				listaCodigos.add("0036");
				listaCodigos.add("0040");
				listaCodigos.add("0042");
				listaCodigos.add("0048"); 
				listaCodigos.add("0051");
				listaCodigos.add("0052");
				listaCodigos.add("0054");
				listaCodigos.add("0055");
				listaCodigos.add("0057");
				listaCodigos.add("0058");
				listaCodigos.add("0060");
				listaCodigos.add("0061");
				listaCodigos.add("0063");
				listaCodigos.add("0076");
				listaCodigos.add("0283");
				listaCodigos.add("0289");
				listaCodigos.add("0292");
				listaCodigos.add("0296");
				listaCodigos.add("0370"); 
				listaCodigos.add("0502");
				listaCodigos.add("0683");
				listaCodigos.add("0773");
				listaCodigos.add("1062");
				listaCodigos.add("1083");
				listaCodigos.add("0041"); 
				listaCodigos.add("0050"); 
				listaCodigos.add("0059");
				listaCodigos.add("0062");
				listaCodigos.add("0065");
				listaCodigos.add("0066");
				listaCodigos.add("0090");
				listaCodigos.add("0121");
			TLCLTrace.trace(8,"TLCLOnExpertoLecturaFicheros","*Error al obtener codigos de bancos: Conexion no exitosa",e1.getMessage(),(Exception)e1);
		}
		String codigoBanco="";
		try{
			// When the block above failed, rs is still null, so rs.next throws, the catch traces
			// it and the method returns only the fixed list.
			while(rs.next()) 
			{
				codigoBanco=rs.getString("COD_BANCSB").trim().toString();
				// Adds at most four leading zeros until the code is four long, e.g. "82" gives
				// "0082"; longer codes stay as read.
				for (int i=1;i<=4;i++){
					if(codigoBanco.length()<4){
		   				codigoBanco = new StringBuffer("0").append(codigoBanco).toString();
					}
				}
				listaCodigos.add(codigoBanco);
				n++;
			}
		}catch (Exception e){
			TLCLTrace.trace(32,"TLCLOnExpertoLecturaFicheros","execute","bancoOK() - Falla en la obtencion de los bancos",null);	
		}
		// A SQLException from close leaves the method, and execute's bank-check catch then traces
		// it.
		if (conn != null) {
			conn.close();
		}
		return listaCodigos;
	}

	/**
	 * Builds the report for an accepted file: finds the exporter for type 0, class and padded
	 * bank, then hands it the generated XML path and the client's presentation settings. Any
	 * failure is rethrown typed, which execute traces and ignores.
	 */
	public Hashtable exportacion(String nomFicheroGenerado,String ficheroCFGExp,String pathConsultaEnvDirXML,String cod_claseord,String codBancoCSB,String accesoNominasCiegas) throws BbvaARQException
	{
		TLCLTrace.trace(32,"TLCLOnExpertoEnvioDirecto","exportacion","inicio",null);
		Hashtable hExportacion = new Hashtable();
		
		try
		{
			String separador = System.getProperty( "file.separator" );
			
			String banco="";
			String ceros="";
      			// Same zero padding as in execute, e.g. "182" gives "0182", so both lookups use
      			// the same bank form.
      			for(int i=0;i<4-codBancoCSB.length();i++){
				ceros=new StringBuffer(ceros).append("0").toString();
      			}
			
      			banco=new StringBuffer(ceros).append(codBancoCSB).toString();
			
			// Obtener funcionalidad
			String formato = TLCLOnNomenclaturaInformes.getIdentificadorExportacion(0,cod_claseord,banco);

			// These entrada keys must be present; a missing one makes toString throw, which is
			// rethrown typed.
			String idioma = entrada.get("s_lit_idioma").toString().trim();
			String formatoFecha = entrada.get("s_for_fec").toString().trim();
			String formatoImporte = entrada.get("s_for_imp").toString().trim();
			String sepfecha = entrada.get("separadorFecha").toString().trim();
			
			TLCLOnExportador exportador = (TLCLOnExportador) TLCLOnExportadoresFactory.getInstance(formato,ficheroCFGExp);
			TLCLOnNomenclaturaInformes infoInf = new TLCLOnNomenclaturaInformes();
			
			// The report name is derived from the generated name plus language, date format and
			// amount format.
			String fichHTML = TLCLOnNomenclaturaInformes.getNomFichDestino(nomFicheroGenerado,idioma,formatoFecha,formatoImporte);

		      // Lo pintamos en HTML
			Hashtable initParams = new Hashtable();
			StringBuffer nomFichero = new StringBuffer();
		
			// Source XML is the temp XML directory, separator, generated name and ".xml", e.g.
			// "/x", "/" and "A1" give "/x/A1.xml".
			nomFichero.append(pathConsultaEnvDirXML);
			nomFichero.append(separador);
			nomFichero.append(nomFicheroGenerado);
			nomFichero.append(".xml");

			initParams.put("documentoxmlorigen",nomFichero.toString());
			initParams.put("NombreFichero", fichHTML);
			// The language is passed with a leading underscore, e.g. "es" becomes "_es".
			initParams.put("litIdioma", new StringBuffer("_").append(idioma).toString());
			initParams.put("formatoFecha", formatoFecha);
			initParams.put("formatoImporte", formatoImporte);
			
			initParams.put("separadorFecha", sepfecha);
			initParams.put("esNominasCiegas", accesoNominasCiegas);
			
			hExportacion = exportador.generarFichero(initParams);
		}
		catch (Exception ex)
		{
			TLCLTrace.trace(8,"TLCLOnExpertoEnvioDirecto","exportacion",ex.getMessage(),(Exception)ex);
			throw BbvaARQException.tipificarExcepcion(null,ex);
		}
		
		TLCLTrace.trace(32,"TLCLOnExpertoEnvioDirecto","exportacion","fin",null);
		return hExportacion;
	}
	
	/**
	 * Construye los datos para el alta de la cabecera de la orden.
 	 */
	
	public Vector leerEntrada(Hashtable hDatos,long qnu_numitem,String codEstado,Hashtable hDatosEmisor, long tamFichero) throws BbvaARQException
	{
		// Builds the six-element vector for the header service: client, class, codExtensio, order
		// header, origin header, user. Optional fields are set only when their source key is
		// present, and any failure is rethrown typed.
		TLCLTrace.trace(32,"TLCLOnExpertoEnvioDirecto","leerEntrada","inicio",null);
		
		TLCLNeInfCabeceraOrden infCabeceraOrden = new TLCLNeInfCabeceraOrden();
        	TLCLNeInfCabeceraOrigen infCabeceraOrigen = new TLCLNeInfCabeceraOrigen();
		
		TLCLGnFecha fecha = new TLCLGnFecha();
		// This local vector, not the salida field, is what the method returns.
		Vector salida = new Vector();
        	String nomFichBanco = new String ("");

		try
		{	
	     		String separador = System.getProperty ( "file.separator" );
		
			infCabeceraOrden.codCliente = entrada.get("cod_cliecash").toString();
			infCabeceraOrden.claseOrden = entrada.get("cod_claseord").toString();
			infCabeceraOrden.codPresentador = entrada.get("codPresentador").toString();
			infCabeceraOrden.sufijoPresentador = entrada.get("sufijoPresentador").toString();
			
			// Incorporar campos solo si nos vienen informados
			
			// Codigo divisa del Asunto
			if (hDatosEmisor.get("coddivisaasunto") != null)
			{
				infCabeceraOrden.codDivisa = hDatosEmisor.get("coddivisaasunto").toString();
			}
			
      			// Fecha Proceso del Asunto
			if (hDatosEmisor.get("fechaproceso") != null)
			{   
				infCabeceraOrden.fechaProceso = hDatosEmisor.get("fechaproceso").toString();
			}
			else
			{
				infCabeceraOrden.fechaProceso = entrada.get("fechaMinima").toString();
			}
			
			String referencia = new StringBuffer( (entrada.get("cod_claseord").toString().trim())).append(" ").append(fecha.presentacionFechas(fecha.fechaSistemaString(),"dd/mm/aaaa")).toString();
			infCabeceraOrden.referencia = referencia;
			
			// In state 024 name and size come from the parsed bank file, replacing the size
			// argument; otherwise the emitter's nombrefichero is used and the argument is kept.
			if(codEstado == "024")
			{ 
				File fnomFichBanco = new File ((String)hDatos.get("nomfichbanco"));
				tamFichero=fnomFichBanco.length();
				nomFichBanco = fnomFichBanco.getName();
			}
			else
			{
				nomFichBanco = hDatosEmisor.get("nombrefichero").toString();
			}
			
			// Solo copiamos el nombre del fichero hasta tres caracteres tras el punto, ej: 12345.000
			infCabeceraOrden.nombreFichero = nomFichBanco.substring(0, nomFichBanco.indexOf (".") + 4);
			infCabeceraOrden.medioCreacion = "E";
			
			// "no" maps to mode 0 and "si" to mode 3; any other value, or none, leaves the mode
			// unset.
			if ("no".equals(entrada.get("encriptado")))
			{
				infCabeceraOrden.codModoCreacion = "0";
			}
			else if ("si".equals(entrada.get("encriptado")))
			{
				infCabeceraOrden.codModoCreacion = "3";
			}
				
			infCabeceraOrden.fechaEstadoRdn = fecha.fechaSistemaString();
		  	
			if (hDatos.get("importetotal") != null)
			{
				infCabeceraOrden.importe = new Double(hDatos.get("importetotal").toString());
			}
			
			if (hDatos.get("totaloperaciones") != null)
			{
				infCabeceraOrden.numOrdenes = new Integer(hDatos.get("totaloperaciones").toString());
			}
			
			if (hDatos.get("formaPago") != null)
			{
				infCabeceraOrden.formaPago = hDatos.get("formaPago").toString();
			}
		  	
			infCabeceraOrden.codEstado = codEstado;
			infCabeceraOrden.pesoFirma = new Double(0.0);
			infCabeceraOrden.tamanio = tamFichero;
			infCabeceraOrden.nomFicheroCompleto = nomFichBanco;
			// Informar la ruta en el buzon						
		   	infCabeceraOrden.ruta = new StringBuffer(entrada.get("sDirectorioAix").toString()).append(separador).append(entrada.get("cod_cliecash").toString()).toString();
	
			infCabeceraOrden.qnu_numItem = qnu_numitem;
			
		  	TLCLTrace.trace(32,"TLCLOnExpertoEnvioDirecto","leerEntrada","desFichero->"+(String)hDatos.get("desFichero"),null);
		
		        if (hDatos.get("desFichero") != null)
		        	{
				infCabeceraOrden.desFichero = (String)hDatos.get("desFichero");
			}
			
			// codigo detalle de servicio de tiposervicio: vacio
			infCabeceraOrden.codDetSError = "";
			
			// obtenemos el tipo de servicio de los datos del emisor
			if (hDatosEmisor.get("tiposervicio") != null)
			{
				infCabeceraOrden.xtiDetSError = hDatosEmisor.get("tiposervicio").toString();
			}

			// codigo de subproducto
			if (hDatos.get("codsubproducto") != null)
			{
				infCabeceraOrden.codProdCart = hDatos.get("codsubproducto").toString();
			}
			
			if (hDatos.get("altaSucursal") != null)
			{
				infCabeceraOrden.xsnSucursal = hDatos.get("altaSucursal").toString();
			}
		
			if (hDatosEmisor.get("validacionpertenencia") != null)
			{
				infCabeceraOrden.validaPertenencia = hDatosEmisor.get("validacionpertenencia").toString();
			}
				
			// Order matters: actualizarDatosFijos from the parsed data, when present, overwrites
			// the modalidad value below.
			if (entrada.get("modalidad") != null)
			{
				infCabeceraOrden.autorizaDestino = entrada.get("modalidad").toString();
			}
			
			if (hDatos.get("actualizarDatosFijos") != null)
			{
				infCabeceraOrden.autorizaDestino = hDatos.get("actualizarDatosFijos").toString();
			}
			
			// Path especifico para los ficheros generados
			infCabeceraOrden.desPathXML =  Settings.getSettings().getElementAt ("pathConsultaEnvDirXML").getValue().toString();
			infCabeceraOrden.desPathHTML=  Settings.getSettings().getElementAt ("pathConsultaEnvDirHTM").getValue().toString();
			
			infCabeceraOrden.desFXmlHtml = (String)hDatos.get("nomfichgenerado");
			infCabeceraOrden.sFechaModif = TLCLGnFecha.fechaActual();
			infCabeceraOrden.sUsuarioModif = entrada.get("aud_usuario").toString();

			infCabeceraOrigen.codCliente = entrada.get("cod_cliecash").toString();
			infCabeceraOrigen.claseOrden = entrada.get("cod_claseord").toString();
			infCabeceraOrigen.codPresentador = entrada.get("codPresentador").toString();
			infCabeceraOrigen.sufijoPresentador = entrada.get("sufijoPresentador").toString();

	      
		     	//Verificamos si el emisor es distinto de null
			if (hDatosEmisor.get("claveemisor") != null)
			{
				infCabeceraOrigen.codOrigen = hDatosEmisor.get("claveemisor").toString();
			}
	
		     	//Verificamos si el codigo de asunto es distinto de null
			if (hDatosEmisor.get("asuntoemisor") != null)
			{
				infCabeceraOrigen.codigoCuentaOrigen = hDatosEmisor.get("asuntoemisor").toString();
			}
		     
		     	//Solo si el codigo swift viene informado
			if (hDatos.get("codSwift") != null)
			{
				infCabeceraOrigen.codSwift = hDatos.get("codSwift").toString();
			}
					
				//Verificamos si la divisa del asunto la tenemos informada
		     	if (hDatos.get("coddivisaasunto") != null)
			{
				infCabeceraOrigen.codDivisa = hDatos.get("coddivisaasunto").toString();
			}
		     
			// Parsed as a number, so "0182" is stored as 182, and a non-numeric value throws and
			// is rethrown typed.
			infCabeceraOrigen.codBancoCSB = new Integer(entrada.get("codBancoCSB").toString());
				
			if (hDatos.get("codigoBanaba") != null)
			{
				infCabeceraOrigen.codigoBanaba = hDatos.get("codigoBanaba").toString();
			}

			infCabeceraOrigen.sFechaModif = TLCLGnFecha.fechaActual();
			infCabeceraOrigen.sUsuarioModif = entrada.get("aud_usuario").toString();
		
			if (hDatos.get("BancoNoBBVA")!= null)
			{
			   infCabeceraOrigen.desOrdPago = hDatos.get("BancoNoBBVA").toString();
			
			}
			
			// Positions are fixed; the header service reads them in this order.
			salida.addElement(entrada.get("cod_cliecash").toString());
			salida.addElement(entrada.get("cod_claseord").toString());
			salida.addElement(entrada.get("codExtensio").toString());
			salida.addElement(infCabeceraOrden);
			salida.addElement(infCabeceraOrigen);
			salida.addElement(entrada.get("aud_usuario").toString());
		}
		catch (Exception ex)
		{
			TLCLTrace.trace(8,"TLCLOnExpertoEnvioDirecto","leerEntrada",ex.getMessage(),(Exception)ex);
			throw BbvaARQException.tipificarExcepcion(null,ex);
		}

		TLCLTrace.trace(32,"TLCLOnExpertoEnvioDirecto","leerEntrada","fin",null);
		return salida;
	}
	
	public void run()
	{
		try
		{
			// Errors are only traced here, so a thread running this object reports nothing to its
			// starter, and results are visible only in salida.
			execute();
		}
		catch (BbvaARQException exArq)
		{
			TLCLTrace.trace(8,"TLCLOnExpertoEnvioDirecto","run",exArq.getMessage(),(Exception)exArq);
		}
		catch (Exception ex)
		{
			TLCLTrace.trace(8,"TLCLOnExpertoEnvioDirecto","run",ex.getMessage(),(Exception)ex);
		}
       	}

}
