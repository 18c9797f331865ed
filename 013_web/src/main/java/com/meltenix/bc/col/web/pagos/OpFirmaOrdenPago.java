/*
 * Drives the signing step for a payment order in a contingency flow. inicioFirmaOrden prepares the
 * signing page: it fills in descriptions for the creation mode and order class, queries the order
 * header, and makes sure an HTML detail report exists, exporting it when the file is missing. It
 * always leaves the operation in state 1. firmarOrden checks the channel and the operation token,
 * then actualizarBuzon moves the logical mailbox item from PDTEFIRMAS to ORDENESCRC and inserts
 * the order into a central table. That work commits or rolls back through the ControlServicio held
 * in cs, and the outcome is reported through setEstado and codResPau.
 */
package com.meltenix.bc.col.web.pagos;

import com.meltenix.bc.col.web.contingencia.base.OpGestionContingencia;
import com.meltenix.bc.col.web.utilidades.TLCLTrace;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.tl.ne.modelo.general.buzon.BuzonItem;
import com.meltenix.tl.ne.modelo.general.control.ControlServicio;
import com.ibm.dse.base.DSEInvalidArgumentException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Settings;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Date;
import java.util.Vector;

import tlcl.base.operacion.TLCLOperacionMulticanal;
import tlcl.exportacion.util.TLCLOnNomenclaturaInformes;
import tlcl.modelo.inf.or.TLCLNeInfCabeceraOrden;

public class OpFirmaOrdenPago extends OpGestionContingencia {
  /**
   * Channel code written on the mailbox item when its state is changed in
   * cambiarEstadoFicheroLogico.
   */
  public static final int I_CANAL_ORIGEN = 26;
  /**
   * Internal bank code, sent as entrada.codBanco to the export operation and also set on the
   * mailbox item when its state changes.
   */
  public static final int I_BANCO_INTERNO_ORIGEN = 82;

  /**
   * Created anew by each actualizarBuzon call; obtenerEstadoFicheroLogico,
   * cambiarEstadoFicheroLogico, finalizarConexionTransaccionalBD and
   * formalizarOperatoriaContingencia all work through it, so they must only run after that
   * assignment.
   */
  protected ControlServicio cs;

  /**
   * Redireccion a la firma de la orden
   *
   * @throws DSEObjectNotFoundException si se produce un error
   * @throws DSEInvalidArgumentException si se produce un error
   */
  public void inicioFirmaOrden() throws DSEObjectNotFoundException,
      DSEInvalidArgumentException {

    // Both report fields are cleared first so that, if generating the detail fails below, the page
    // gets empty values rather than those left from an earlier order.
    setValueAt("ficheroHTML", "");
    setValueAt("pathHTML", "");

    obtenerModoCreacion();
    obtenerDesClaseOrden();
    try {
      // Any failure while querying the header or exporting the report is traced and only marks
      // existeDetalle as N; the operation still ends in state 1.
      generarDetalleFichero();
    }
    catch (Exception e) {
      TLCLTrace.trace(8, getClass().getName(),
          "obtenerModoCreacion", e.getMessage(), e);
      setValueAt("existeDetalle", "N");
    }
    setEstado("1");
  }

  private void generarDetalleFichero() throws Exception {

    // Resets the signing result so a previous NK or ERRORBUZON code does not show on the new page.
    setValueAt("codResPau", "");
    TLCLTrace.trace(32, getClass().getName(),
        "generarDetalleFichero()", "INICIO", null);
    String codIdOrden = (String) getValueAt("codIdOrden");

    TLCLNeInfCabeceraOrden infCabeceraOrden = new TLCLNeInfCabeceraOrden();
    TLCLOnNomenclaturaInformes ficheroInformeAnexo = new
        TLCLOnNomenclaturaInformes();

    TLCLOperacionMulticanal omCabeceraRemesa = null;
    TLCLOperacionMulticanal omFirExportarFichero = null;

    // Queries the order header by class and identifier; its desPathHTML, desFXmlHtml and
    // desPathXML fields decide where the report is looked for and how it is exported.
    omCabeceraRemesa = (TLCLOperacionMulticanal) creaOM(
        "obtener_datos_cabecera_om");
    omCabeceraRemesa.setValueAt("entrada.claseOrden",
                                getValueAt("codClaseOrd"));
    omCabeceraRemesa.setValueAt("entrada.codIdOrden",
                                getValueAt("codIdOrden"));

    ejecutarOM(omCabeceraRemesa);

    infCabeceraOrden = (TLCLNeInfCabeceraOrden) omCabeceraRemesa.getValueAt(
        "salida.infCabeceraOrden");

    String separador = System.getProperty("file.separator");
    String pathXMLInglesORdenPago = infCabeceraOrden.desPathXML.toString();

    String idioma = getValueAt("s_lit_idioma").toString().trim();
    String formatoFecha = getValueAt("s_for_fec").toString().trim();
    String formatoImporte = getValueAt("s_for_imp").toString().trim();

    // The report name combines the header's HTML template name with the session language, date
    // format and amount format, so each combination of display settings gets its own file; .html
    // is appended below.
    String fichHTML = ficheroInformeAnexo.getNomFichDestino(infCabeceraOrden.
        desFXmlHtml.toString().trim(), idioma, formatoFecha, formatoImporte);
    String pathConsultaEnvDirHTM = infCabeceraOrden.desPathHTML.toString();
    String fichero = fichHTML + ".html";
    File fileHTML = new File(pathConsultaEnvDirHTM + separador + fichero);

    // The export runs only when the file is not already on disk, so a report generated earlier for
    // the same settings is reused.
    if (!fileHTML.exists()) {
      omFirExportarFichero = (TLCLOperacionMulticanal)
          creaOM("exportar_fichero_om");
      omFirExportarFichero.setValueAt("entrada.nomFicheroGenerado",
                                      infCabeceraOrden.desFXmlHtml.toString()); // NOMBRE DE FICHERO GENERADO
      omFirExportarFichero.setValueAt("entrada.ficheroCFGExp",
                                      Settings.getSettings().getElementAt(
          "ficheroCFGExp")
                                      .getValue().toString()); //FICHERO CONFIGURACION EXPORTADORES
      omFirExportarFichero.setValueAt("entrada.pathConsultaEnvDirXML",
                                      infCabeceraOrden.desPathXML.toString()); //PATH DE de .XML
      omFirExportarFichero.setValueAt("entrada.claseOrden",
                                      infCabeceraOrden.claseOrden.toString()); //CLASE ORDEN
   	  omFirExportarFichero.setValueAt("entrada.codBanco", new Integer(I_BANCO_INTERNO_ORIGEN));
	  omFirExportarFichero.setValueAt("entrada.accesoNominasCiegas", new Boolean(false).toString()); //Acceso normal en consultas y envios directos HTML
      omFirExportarFichero.execute();
    }

    // Set only after the header query and any export succeed; on an exception these keep the empty
    // values set in inicioFirmaOrden.
    setValueAt("pathHTML", pathConsultaEnvDirHTM);
    setValueAt("ficheroHTML", fichero);

    TLCLTrace.trace(32, getClass().getName(),
                    "generarDetalleFichero()",
                    "codIdOrden:-- " + codIdOrden, null);

  }

  private void obtenerModoCreacion() {
    try {
      String codModoCreacion = (String) getValueAt("modoCreacion");
      if (codModoCreacion.equals("I")) {
        setValueAt("desModoCreacion", "Incorporaci\u00f3n");
      }
      else {
        setValueAt("desModoCreacion", "Adaptaci\u00f3n");
      }

    }
    catch (DSEObjectNotFoundException e) {
      TLCLTrace.trace(8, getClass().getName(),
          "obtenerModoCreacion", e.getMessage(), e);

    }
    catch (DSEInvalidArgumentException e) {
      TLCLTrace.trace(8, getClass().getName(),
          "obtenerModoCreacion", e.getMessage(), e);

    }

  }

  private void obtenerDesClaseOrden() {
    try {
      String codClaseOrd = (String) getValueAt("codClaseOrd");
      TLCLTrace.trace(32, getClass().getName(),
          "firmarOrden", "COD CLASE ORDEN -- " + codClaseOrd, null);
      // The trimmed class code is turned into a description by the inherited
      // ObtenerDescripcionServicio; DSE lookup errors are only traced, leaving desClaseOrd
      // unchanged.
      setValueAt("desClaseOrd",
                 ObtenerDescripcionServicio(codClaseOrd.trim()));
    }
    catch (DSEObjectNotFoundException e) {
      TLCLTrace.trace(8, getClass().getName(),
          "obtenerDesClaseOrden", e.getMessage(), e);

    }
    catch (DSEInvalidArgumentException e) {
      TLCLTrace.trace(8, getClass().getName(),
          "obtenerDesClaseOrden", e.getMessage(), e);

    }

  }

  /**
   * FirmarOrden
   *
   * @throws DSEObjectNotFoundException si se produce un error
   * @throws DSEInvalidArgumentException si se produce un error
   */
  public void firmarOrden() throws DSEObjectNotFoundException,
      DSEInvalidArgumentException {

    TLCLTrace.trace(32, getClass().getName(),
        "firmarOrden", "INICIO", null);

    // States set here: ERRORCANAL with Estado CanalInactivo when the channel check fails, 1 with
    // codResPau NK when the token check fails, 2 once the mailbox is updated, and 1 with codResPau
    // ERRORBUZON when anything throws, including errors rethrown by actualizarBuzon.
    try {
      //Validar Estado del Canal
      if (validarEstadoCanal( (String) getValueAt("s_cod_logon"),
                             (String) getValueAt("s_cod_usuarisc"))) {
        //Validar token
        if (validarClvOperToken()) {
          // The mailbox update must finish without throwing before state 2 is set; an exception
          // skips setEstado and falls to the catch below.
          actualizarBuzon();
          setEstado("2");
        }
        else {
          setValueAt("codResPau", "NK");
          setEstado("1");
        }

      }
      else {

        setEstado("ERRORCANAL");
        setValueAt("Estado", "CanalInactivo");

      }

    }
    catch (Exception e) {
      e.printStackTrace();
      TLCLTrace.trace(8, getClass().getName(),
          "firmarOrden", e.getMessage(), e);
      setValueAt("codResPau", "ERRORBUZON");
      setEstado("1");
    }

    TLCLTrace.trace(32, getClass().getName(),
        "firmarOrden", "FIN", null);

  }

  /**
   * Actualizar buzon logico
   *
   * @throws Exception
   */
  private void actualizarBuzon() throws Exception {

    // A new ControlServicio per call; its connection is opened below and released in the finally
    // block whether the update succeeds or fails.
    cs = new ControlServicio();
    try {
      long qnuNumItem = 0;
      // qnu_numitem must hold a Long; any other type or a null value throws, which leads to the
      // rollback and rethrow in the catch below.
      qnuNumItem = ( (Long) getValueAt("qnu_numitem")).longValue();
      cs.crearConexionBD();
      TLCLTrace.trace(32, getClass().getName(),
                      "actualizarBuzon()",
                      "QNU_NUMITEM a actualizar : -- " + qnuNumItem, null);
      // The item's state is read as the logon of its mailbox entry; only PDTEFIRMAS triggers the
      // move and the central insert, and any other state just commits with no changes.
      String sEstadoBuzon = obtenerEstadoFicheroLogico(qnuNumItem).trim();
      if (sEstadoBuzon.equals("PDTEFIRMAS")) {
    	// The current state is passed as the original logon so the update targets the item where
    	// it now sits; ORDENESCRC is the logical mailbox it moves to.
    	cambiarEstadoFicheroLogico(qnuNumItem, "ORDENESCRC", sEstadoBuzon);
        // Incorporar a la base de datos centralizada la orden de pago
        formalizarOperatoriaContingencia();
      }

      // Code 0 commits; the catch passes -1, which rolls back before rethrowing the original
      // exception to firmarOrden.
      finalizarConexionTransaccionalBD(0);
    }
    catch (Exception e) {
      TLCLTrace.trace(8, getClass().getName(),
                      "obtenerModoCreacion", e.getMessage(), e);
      finalizarConexionTransaccionalBD(-1);
      throw e;
    }
    finally {
      cs.destruirConexionBD();
    }

  }

  /**
   * Obtenemos el estado del fichero lógico sobre el que se va a realizar el envío
   * @param qnuNumItem número de ítem del que se quiere conocer el estado
   * @return estado del ficchero lógico
   */
  private String obtenerEstadoFicheroLogico(long qnuNumItem) throws
      com.meltenix.ii.sf.base.BbvaNGException {

    BuzonItem buzonItem = new BuzonItem();
    Vector buzones = null;
    try {
      com.ibm.dse.base.Trace.trace(2,
                                   "BDFVOm" +
                                   "EnvioFicheroGlobal --> Inicio obtenerEstadoFicheroLogico()");
      buzonItem.setControlServicio(cs);
      // Only the first listed item is used. An empty list makes nextElement throw
      // NoSuchElementException, which the catch reports as a missing item; other failures get a
      // generic message.
      buzones = buzonItem.listaBuzit(qnuNumItem);
      return ( (BuzonItem) buzones.elements().nextElement()).getSLogon();
    }
    catch (Exception e) {
      BbvaNGException nge = com.meltenix.ii.sf.base.BbvaARQException.
          tipificarExcepcion(
              null, e);
      
      // buzones is still null when listaBuzit itself threw, so that case also gets the generic
      // message.
      if (buzones != null && buzones.size() == 0) {
        nge.setMsg("No existe el item: " + qnuNumItem);
      }
      else {
        nge.setMsg("ERROR INTERNO - BDFV");                       
      }
      nge.setDescriptionMsgBD("obtenerEstadoFicheroLogico()");
      throw nge;
    }
    finally {
      com.ibm.dse.base.Trace.trace(2,
                                   "BDFVOm" +
                                   "EnvioFicheroGlobal --> Fin obtenerEstadoFicheroLogico()");

    }
  }

  /**
   * Quitamos el fichero del buzón lógico
   * @param numItem número de orden del fichero
   * @param logonLogico buzón lógico al que queremos cambiar
   * @param buzonLogicoOriginal buzón lógico original
   * @throws com.meltenix.ii.sf.base.BbvaNGException
   */
  private void cambiarEstadoFicheroLogico(
      long numItem, String logonLogico, String buzonLogicoOriginal) throws
      com.meltenix.ii.sf.base.BbvaNGException {
    BuzonItem buzonItem = new BuzonItem();
    try {
      com.ibm.dse.base.Trace.trace(2,
                                   "BDFVOm" +
                                   "EnvioFicheroGlobal --> Inicio cambiarEstadoFicheroLogico()");
      buzonItem.setControlServicio(cs);
      // The item is identified by channel, internal bank, current logon and item number before
      // modiLogonEstado moves it to logonLogico with status C.
      buzonItem.setICanal(I_CANAL_ORIGEN);
      buzonItem.setIBancoInt(I_BANCO_INTERNO_ORIGEN);
      buzonItem.setSLogon(buzonLogicoOriginal);
      buzonItem.setNItem(numItem);
      buzonItem.modiLogonEstado(logonLogico, "C");
      com.ibm.dse.base.Trace.trace(2,
                                   "BDFVOm" +
                                   "EnvioFicheroGlobal --> Fin cambiarEstadoFicheroLogico()");

    }
    catch (Exception e) {
      BbvaNGException nge = com.meltenix.ii.sf.base.BbvaARQException.
          tipificarExcepcion(
              null, e);
      nge.setMsg("ERROR INTERNO - BDFV");
      nge.setDescriptionMsgBD("cambiarEstadoFicheroLogico()");
      throw nge;
    }

  }

  /**
   * Finaliza la conexion transaccional a la BD, haciendo <b>rollback</b> o </b>commit</b>
   * en función del parametro especificado.
   * @param accion especifica la accion a realizar sobre la sobre la BD.
   * @throws com.meltenix.ii.sf.base.BbvaNGException.
   */
  private void finalizarConexionTransaccionalBD(int accion) throws
      com.meltenix.ii.sf.base.BbvaNGException {

    try {
      com.ibm.dse.base.Trace.trace(2,
                                   "BDFVOm" +
                                   "EnvioFicheroGlobal --> Inicio finalizarConexionTransaccionalBD()");
      // -1 rolls back, 0 commits and any other value also rolls back; afterwards auto-commit is
      // switched back on so the connection leaves transactional mode either way.
      switch (accion) {
        case -1:
          cs.rollback();
          break;
        case 0:
          cs.commit();
          break;
        default:
          cs.rollback();
          break;
      }
      cs.setAutoCommit(true);
      com.ibm.dse.base.Trace.trace(2,
                                   "BDFVOm" +
                                   "EnvioFicheroGlobal --> Fin finalizarConexionTransaccionalBD()");

    }
    catch (Exception e) {
      BbvaNGException nge = com.meltenix.ii.sf.base.BbvaARQException.
          tipificarExcepcion(
              null, e);
      nge.setMsg("ERROR INTERNO - BDFV");
      nge.setDescriptionMsgBD("finalizarConexionTransaccionalBD()");
      throw nge;
    }

  }

//Tratamiento de la nueva operatoria de contingencia
  private void formalizarOperatoriaContingencia() throws
	  DSEObjectNotFoundException, SQLException,
      com.meltenix.ii.sf.base.BbvaNGException {

    String codIdOrden = (String) getValueAt("codIdOrden");
    // The cash client code is a fixed prefix followed by the session logon.
    String codClieCash = "00260082" + (String) getValueAt("s_cod_logon");
    String codClaseOrd = (String) getValueAt("codClaseOrd");
    String codUsuario = (String) getValueAt("s_cod_usuarisc");

    // Reads the header from the output key of obtener_datos_cabecera_om, the same operation
    // generarDetalleFichero runs, rather than querying it again.
    TLCLNeInfCabeceraOrden infCabeceraOrden = (TLCLNeInfCabeceraOrden) getValueAt(
        "obtener_datos_cabecera_om-data.salida.infCabeceraOrden");

    double importeFichero = infCabeceraOrden.importe;
    int numRegistros = infCabeceraOrden.numOrdenes;
    String desNombreFichero = infCabeceraOrden.nombreFichero;
    String asuntoEmisor = (String) getValueAt("cuentaCargo");
    // The account type is the two characters at indexes 10 and 11 of the charge account; for a
    // 20-character account these are its 11th and 12th characters. An account shorter than 12
    // characters throws StringIndexOutOfBoundsException.
    String codTipoCuenta = asuntoEmisor.substring(10, 12);
    String medioCreacion = infCabeceraOrden.medioCreacion;
    String modoCreacion = infCabeceraOrden.codModoCreacion;

    String fechaCreacion = infCabeceraOrden.fechaEstadoRdn;
    String fechaProceso = infCabeceraOrden.fechaProceso;
    Date fechaAltaUsuario = new java.util.Date();

    String ipCliente = (String) getValueAt("s_IPCliente");

    Connection conn = null;
    PreparedStatement ps = null;

    // Fifteen placeholders: AUD_FMODIFIC and TIM_HORA come from the database's CURRENT DATE and
    // CURRENT TIME, and the user code fills both COD_USUCARGA and AUD_USUARIO.
    String insertTLCLPCC =
        "INSERT INTO TLCL.TTLCLPCC (COD_IDORDEN , COD_CLIECASH , COD_CLASEORD ,QTY_IMPORTE ,QTY_NUMREGIS ,DES_NOMFICHE ,XTI_CTAORD ,DES_CTAORD ,XTI_MEDCREAC ,XTI_MODCREAC ,FEC_CREACION ,FEC_PROCESCA ,COD_USUCARGA ,AUD_FMODIFIC ,AUD_USUARIO ,TIM_HORA , COD_IP)" +
        "VALUES (?, ? , ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, CURRENT DATE , ?, CURRENT TIME , ?)";

    try {
      // Opens a connection to the GlobalIDC data source on the same ControlServicio; the finally
      // block closes the statement and releases that connection.
      conn = cs.crearConexionBD("GlobalIDC");
      ps = cs.getStatement(insertTLCLPCC);
      ps.setString(1, codIdOrden);
      ps.setString(2, codClieCash);
      ps.setString(3, codClaseOrd);
      ps.setDouble(4, importeFichero);
      ps.setInt(5, numRegistros);
      ps.setString(6, desNombreFichero);
      ps.setString(7, codTipoCuenta);
      ps.setString(8, asuntoEmisor);
      ps.setString(9, medioCreacion);
      ps.setString(10, modoCreacion);
      ps.setString(11, fechaCreacion);
      ps.setString(12, fechaProceso);
      ps.setString(13, codUsuario);
      ps.setString(14, codUsuario);
      ps.setString(15, ipCliente);
      ps.execute();
    }
    catch (Exception e) {
      e.printStackTrace();
      com.meltenix.ii.sf.base.BbvaNGException nge =
          com.meltenix.ii.sf.base.BbvaARQException.tipificarExcepcion(null, e);
      nge.setMsg("ERROR INTERNO - BDFV");
      nge.setDescriptionMsgBD("cambiarEstadoFicheroLogico()");
      throw nge;
    }
    finally{
    	// A failing close throws SQLException, which the method declares.
    	if (ps!=null) ps.close();
    	cs.destruirConexionBD();
    }

  }

}
