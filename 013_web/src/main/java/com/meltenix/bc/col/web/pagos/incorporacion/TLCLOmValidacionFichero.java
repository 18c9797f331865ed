/*
 * Prepares and runs a direct-send expert operation for an uploaded file. execute builds a
 * TLCLOnExpertoEnvioDirecto, fills its entrada table from this operation's context, session data
 * and global Settings, runs it, then copies chosen values from its salida table back into the
 * context under salida. The three steps must run in that order, since the expert reads only
 * entrada and the copy-back reads salida after the run. Two helpers map the order class to a
 * numeric service code and build the mailbox directory path.
 */
package com.meltenix.bc.col.web.pagos.incorporacion;

import com.meltenix.bc.col.web.filetransfer.servidor.RutaBuzones;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.ibm.dse.base.DSEInvalidArgumentException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Settings;

import java.util.Hashtable;

import tlcl.base.operacion.TLCLOperacionMulticanal;
import com.meltenix.bc.col.web.utilidades.TLCLTrace;

public class TLCLOmValidacionFichero extends TLCLOperacionMulticanal {

  /**
   * Fills the expert's entrada Hashtable. Any failure is traced and rethrown as BbvaARQException,
   * such as a malformed file name, an unknown order class or a missing setting.
   */
  public void copiarAOnExpertoEnvioDirecto(TLCLOnExpertoEnvioDirecto expertoEnvioDirecto) throws BbvaARQException  {

	TLCLTrace.trace( 32, "TLCLOmValidacionFichero", "copiarAOnExpertoEnvioDirecto", "inicio", null );
	
	try {
        String nomFich = getValueAt("entrada.nombreCompletoFichero").toString();
		expertoEnvioDirecto.entrada.put("opcion_efectivo",     getValueAt("entrada.opcion_efectivo"));
		expertoEnvioDirecto.entrada.put("cod_cliecash",        getRefExterna());
		expertoEnvioDirecto.entrada.put("cod_claseord",        getValueAt("entrada.cod_claseord"));
	    expertoEnvioDirecto.entrada.put("codPresentador", "*********");
	    expertoEnvioDirecto.entrada.put("sufijoPresentador", "***");
	    expertoEnvioDirecto.entrada.put("codBancoCSB",         getValueAt("entrada.codBancoCSB"));
	    expertoEnvioDirecto.entrada.put("aud_usuario",         getUsuario());
		
		expertoEnvioDirecto.entrada.put("iBancoPr", getBancoProductoReferencia());
		expertoEnvioDirecto.entrada.put("iProducto",getProducto());
		expertoEnvioDirecto.entrada.put("iSubproducto",getSubproducto());
        // Both entries get the same value from obtenerCodServicioGlobal. An order class outside
        // the five it handles makes it throw here.
        expertoEnvioDirecto.entrada.put("iServicioDomestico",obtenerCodServicioGlobal(getValueAt("entrada.cod_claseord").toString()));
        expertoEnvioDirecto.entrada.put("iServicioGlobal",obtenerCodServicioGlobal(getValueAt("entrada.cod_claseord").toString()));
	    expertoEnvioDirecto.entrada.put("iCanal","0026");
	    expertoEnvioDirecto.entrada.put("iBancoInt","0082");
		expertoEnvioDirecto.entrada.put("sNombreFich",nomFich);
        // Takes the text before the first dot. With no dot, indexOf returns -1 and substring
        // throws.
        expertoEnvioDirecto.entrada.put("sNombre",nomFich.substring(0,nomFich.indexOf(".")));
		expertoEnvioDirecto.entrada.put("sDirectorioAix",obtenerRutaBase());
		// Takes four characters starting at the first dot, so the dot is included. For example
		// "PAGOS.Q34" yields ".Q34", and fewer than three characters after the dot throws.
		expertoEnvioDirecto.entrada.put("sComRefex",nomFich.substring(nomFich.indexOf("."),nomFich.indexOf(".") + 4));
		expertoEnvioDirecto.entrada.put("sLogon", getEmpresa());
		expertoEnvioDirecto.entrada.put("lTamanoFichero",getValueAt("entrada.filesize"));
		// The cast requires codExtensio to be a String or null in the context; any other type
		// throws ClassCastException.
		String codExtensio = (String) getValueAt("entrada.codExtensio");
		expertoEnvioDirecto.entrada.put("codExtensio",codExtensio);
		
		expertoEnvioDirecto.entrada.put("fechaMinima",getValueAt("entrada.fechaMinima"));
		expertoEnvioDirecto.entrada.put("fechaMaxima",getValueAt("entrada.fechaMaxima"));
		
		expertoEnvioDirecto.entrada.put("encriptado",getValueAt("entrada.encriptado"));
		
   	    expertoEnvioDirecto.entrada.put("s_lit_idioma",getValueAt("s_lit_idioma"));
   	    expertoEnvioDirecto.entrada.put("s_for_fec",getValueAt("s_for_fec"));
   	    expertoEnvioDirecto.entrada.put("s_for_imp",getValueAt("s_for_imp"));
   	    
   	 // The default "S" is written into the context itself, not only into entrada, so later readers
   	 // of this context also see it.
   	 if(getValueAt("validaServicio")==null)   	    	
   	   setValueAt("validaServicio","S");
   	    
   	    expertoEnvioDirecto.entrada.put("validaServicio",getValueAt("validaServicio"));
   	   
	    // Recuperamos el separador de fecha desde los settings
	    KeyedCollection kcHTMLClient = (KeyedCollection)Settings.getSettings().getElementAt("HTMLClient");
	    DataElement deSeparador = kcHTMLClient.getElementAt("separadorFecha");
		String sSeparador = deSeparador.getValue().toString();
    	expertoEnvioDirecto.entrada.put("separadorFecha", sSeparador );
   	    
		expertoEnvioDirecto.entrada.put("accesoNominasCiegas",getValueAt("entrada.accesoNominasCiegas"));
	    
	    String ipCliente = getIPCliente();
	    
	    // A null IP becomes an empty string, so ipCliente is always a String.
	    if(ipCliente == null){
	    	ipCliente = "";
	    }
	    
	    expertoEnvioDirecto.entrada.put("ipCliente", ipCliente);
	    
	    // Añado id_session en el objeto a enviar al experto
	    expertoEnvioDirecto.entrada.put("id_session","001");
		TLCLTrace.trace( 32, "TLCLOmValidacionFichero", "copiarAOnExpertoEnvioDirecto", "fin", null );
	}
	catch (Exception ex)  {
	  TLCLTrace.trace( 8, "TLCLOmValidacionFichero", "copiarAOnExpertoEnvioDirecto", ex.getMessage(), ex );
	  throw BbvaARQException.tipificarExcepcion(null, ex);
	}
  }

  /**
   * Copies nine salida values back. DSE errors are only traced, not rethrown: the first one skips
   * the remaining fields, and execute still completes normally.
   */
  public void copiarDesdeOnExpertoEnvioDirecto(TLCLOnExpertoEnvioDirecto expertoEnvioDirecto)  {

    try {
    
		Hashtable salidaExperto = expertoEnvioDirecto.salida;
		setValueAt("salida.cuentaCargo",salidaExperto.get("cuentaCargo"));
		setValueAt("salida.nombreFichero",salidaExperto.get("nombreFichero"));
		setValueAt("salida.fechaProceso",salidaExperto.get("fechaProceso"));
		setValueAt("salida.referencia",salidaExperto.get("referencia"));
		setValueAt("salida.numOrdenes",salidaExperto.get("numOrdenes"));
		setValueAt("salida.importeTotal",salidaExperto.get("importeTotal"));
		setValueAt("salida.qnu_numitem",salidaExperto.get("qnu_numitem"));
		setValueAt("salida.codIdOrden",salidaExperto.get("codIdOrden"));
		setValueAt("salida.ficheroOK",salidaExperto.get("ficheroOK"));
    } catch (DSEObjectNotFoundException e) {
    	TLCLTrace.trace( 8, "TLCLOmValidacionFichero", "copiarDesdeOnExpertoEnvioDirecto", e.getMessage(), e );
	} catch (DSEInvalidArgumentException e) {
		TLCLTrace.trace( 8, "TLCLOmValidacionFichero", "copiarDesdeOnExpertoEnvioDirecto", e.getMessage(), e );
	}
  }

  public void execute() throws BbvaARQException {
	TLCLTrace.trace( 32, "TLCLOmValidacionFichero", "execute", "inicio", null );
	
	try
	{
	    // A new expert is created per call, so no entrada or salida state carries over between
	    // executions.
	    TLCLOnExpertoEnvioDirecto expertoEnvioDirecto = new TLCLOnExpertoEnvioDirecto();
	    copiarAOnExpertoEnvioDirecto(expertoEnvioDirecto);
	    expertoEnvioDirecto.execute();
	    copiarDesdeOnExpertoEnvioDirecto(expertoEnvioDirecto);
	    TLCLTrace.trace( 32, "TLCLOmValidacionFichero", "execute", "fin", null );
	}
	catch (Exception ex)  {
	  TLCLTrace.trace( 8, "TLCLOmValidacionFichero", "execute", ex.getMessage(), ex );
	  throw BbvaARQException.tipificarExcepcion(null, ex);
	}
  }
  
  /**
	 * Recupera el codigo del servicio global sabiendo la clase de orden
	 */
  public Integer obtenerCodServicioGlobal(String codClaseOrd){
	String respuesta = "";
	if(codClaseOrd.equals("NOM")){
		respuesta = "8600"; // nominas
	} else if(codClaseOrd.equals("PAP")){
		respuesta ="8606"; // papeleta
	}else if(codClaseOrd.equals("PNS")){
		respuesta ="8607";
	}else if(codClaseOrd.equals("TRA")){
		respuesta ="8604"; // transferencias
	}else if(codClaseOrd.equals("REC")){
		respuesta ="8510"; // recibos
	}
	// Matching is exact and case-sensitive. An unlisted code leaves respuesta empty, and
	// Integer.parseInt("") throws NumberFormatException. A null argument throws
	// NullPointerException at the first equals.
	return new Integer(Integer.parseInt(respuesta));
  }  
  
  /**
	 * Recuperamos la ruta base de ficheros del buzon
	 */
	public String obtenerRutaBase() throws DSEObjectNotFoundException {
		String respuesta = "";
		String sRutabase = Settings.getSettings().getElementAt("pathFicheros").getValue().toString();
		// The cast requires s_cod_buzon to hold a String or null.
		String buzon = (String)getValueAt( "s_cod_buzon" );
		
		// Joins the pathFicheros setting, the platform file separator and the subpath RutaBuzones
		// computes for the mailbox. For example, base "/datos" on Unix gives "/datos/" followed by
		// that subpath.
		respuesta = sRutabase.concat(System.getProperty("file.separator")).concat(RutaBuzones.calculaRuta(buzon));
		return respuesta;
	}  

}
