/*
 * Routes the direct-send screens between the file-sending, order-signing and selection operations.
 * actualizarUrlData publishes, for whichever operation is about to run, the servlet URLs its page
 * can call, keyed by action name. encadenarOP reads the name and state of the operation that just
 * ran. A finished send moves on to firma_orden_pago_op with the order data copied across, while an
 * error sends the user back to the selection operation with an error code.
 */
package com.meltenix.bc.col.web.pagos;

import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OperacionPresentacion;
import com.meltenix.ii.sf.operacion.Proceso;

import com.meltenix.bc.col.web.utilidades.TLCLTrace;

/**
 * Proceso de servicio que contiene las operaciones para el env_enviodirecto_pr
 */
public class PrEnvEnvioDirecto extends Proceso {

  /**
   * Actualiza  la <code>UrlData</code>
   */
  public void actualizarUrlData() {
    // A new table is built and installed on every call, so actions of a previous operation do not
    // carry over; if no operation name matches, the table stays empty.
    java.util.Hashtable h = new java.util.Hashtable();

    String estado = getOperacionAEjecutar().getEstado();

    // The selection operation only gets its links in state 0.
    if (getNombreOperacionAEjecutar().equals("env_configurar_seleccion_op_multipais") && estado.equals("0")) {
      h.put("incorporacion",
          "OperacionCBTFServlet?proceso=env_enviodirecto_pr&operacion=env_enviarfichero_op&accion=lanzarValidacion&tipoOrden=");
      h.put("adaptacion",
          "OperacionCBTFServlet?proceso=env_enviodirecto_pr&operacion=adt_enviarfichero_op&accion=lanzarValidacion&tipoOrden=");
      h.put("consultarEmisoresTipoPago",
          "OperacionCBTFServlet?proceso=env_enviodirecto_pr&operacion=adt_enviarfichero_op&accion=consultarEmisoresTipoPago");
    }

    if (getNombreOperacionAEjecutar().equals("adt_enviarfichero_op")) {
      h.put("consultarCuentasEmisor",
          "OperacionCBTFServlet?proceso=env_enviodirecto_pr&operacion=adt_enviarfichero_op&accion=consultarCuentasEmisor");
      h.put("lanzarValidacion",
          "OperacionCBTFServlet?proceso=env_enviodirecto_pr&operacion=adt_enviarfichero_op&accion=lanzarValidacion");
    }

    if (getNombreOperacionAEjecutar().equals("env_enviarfichero_op_multipais")) {
      h.put("volver",
          "OperacionCBTFServlet?proceso=env_enviodirecto_pr&operacion=env_configurar_seleccion_op_multipais&accion=execute&numOPRequest=");
    }
    // firmarOrden targets the signing operation itself, while inicioCreacionOrden returns to the
    // selection operation with esPrimeraVez=S.
    if (getNombreOperacionAEjecutar().equals("firma_orden_pago_op")) {
      h.put("firmarOrden",
            "OperacionCBTFServlet?proceso=env_enviodirecto_pr&operacion=firma_orden_pago_op&accion=firmarOrden");
      h.put("inicioCreacionOrden",
            "OperacionCBTFServlet?proceso=env_enviodirecto_pr&operacion=env_configurar_seleccion_op_multipais&accion=execute&esPrimeraVez=S");
    }
    setUrlData(h);
  } //  actualizarUrlData

  /**
 * Encadena las operaciones del proceso
 * @throws BbvaNGException
 */
public void encadenarOP() throws BbvaNGException {
    try {
      OperacionPresentacion opInicial;

      // opInicial keeps the operation that just finished, so its values can still be copied after
      // setOperacionAEjecutar switches to the next one.
      opInicial = getOperacionAEjecutar();


      // env_enviarfichero_op chains to signing in state 1, adt_enviarfichero_op in state 3, and
      // both return to selection on ERROR or errorCrd; any other name and state combination chains
      // nothing.
      String estado = getOperacionAEjecutar().getEstado();

      // Operaciones múltiples
      if (getNombreOperacionAEjecutar().equals("env_enviarfichero_op") && estado.equals("1")) {
    	OperacionPresentacion opf = instanciarOP("firma_orden_pago_op");

        // The same ten values are copied in both signing branches, among them qnu_numitem,
        // modoCreacion, codClaseOrd and codIdOrden.
        opf.setValueAt("cuentaCargo", opInicial.getValueAt("cuentaCargo"));
        opf.setValueAt("nombreFichero", opInicial.getValueAt("nombreFichero"));
        opf.setValueAt("fechaProceso", opInicial.getValueAt("fechaProceso"));
        opf.setValueAt("referencia", opInicial.getValueAt("referencia"));
        opf.setValueAt("numOrdenes", opInicial.getValueAt("numOrdenes"));
        opf.setValueAt("importeTotal", opInicial.getValueAt("importeTotal"));
        opf.setValueAt("qnu_numitem", opInicial.getValueAt("qnu_numitem"));
        opf.setValueAt("modoCreacion", opInicial.getValueAt("modoCreacion"));
        opf.setValueAt("codClaseOrd",opInicial.getValueAt("codClaseOrd"));
        opf.setValueAt("codIdOrden",opInicial.getValueAt("codIdOrden"));
        // The new operation is recorded as both invoked and to-execute before its inicioFirmaOrden
        // action runs.
        setOperacionInvocada(opf);
        setOperacionAEjecutar(opf);
        executeOP(opf, "inicioFirmaOrden");
      }
      else if (getNombreOperacionAEjecutar().equals("adt_enviarfichero_op") && estado.equals("3") ) {

    	OperacionPresentacion opf = instanciarOP("firma_orden_pago_op");

    	opf.setValueAt("cuentaCargo", opInicial.getValueAt("cuentaCargo"));
    	opf.setValueAt("nombreFichero", opInicial.getValueAt("nombreFichero"));
    	opf.setValueAt("fechaProceso", opInicial.getValueAt("fechaProceso"));
    	opf.setValueAt("referencia", opInicial.getValueAt("referencia"));
    	opf.setValueAt("numOrdenes", opInicial.getValueAt("numOrdenes"));
    	opf.setValueAt("importeTotal", opInicial.getValueAt("importeTotal"));
    	opf.setValueAt("qnu_numitem", opInicial.getValueAt("qnu_numitem"));
        opf.setValueAt("modoCreacion", opInicial.getValueAt("modoCreacion"));
        opf.setValueAt("codClaseOrd",opInicial.getValueAt("codClaseOrd"));
        opf.setValueAt("codIdOrden",opInicial.getValueAt("codIdOrden"));

    	setOperacionInvocada(opf);
    	// La operación a ejecutar se referencia también a nivel del proceso
    	setOperacionAEjecutar(opf);
    	executeOP(opf, "inicioFirmaOrden");
      }


      else if (getNombreOperacionAEjecutar().equals("env_enviarfichero_op") && (estado.equals("ERROR") || estado.equals("errorCrd"))) {
         // flujo de vuelta
    	OperacionPresentacion opp = instanciarOP("env_configurar_seleccion_op_multipais");

        // errorCrd carries the code and message from the failed operation's errorCrd fields; a
        // plain ERROR gets code E01 and no message.
        if (estado.equals("errorCrd")) {
          opp.setValueAt("codError", opInicial.getValueAt("errorCrd.codError"));
          opp.setValueAt("mensajeError", opInicial.getValueAt("errorCrd.mensaje"));
        } else {
          opp.setValueAt("codError", "E01");
        }
        opp.setValueAt("opcionSeleccionada", "I");
        opp.setValueAt("esPrimeraVez", "N");

    	setOperacionInvocada(opp);
    	setOperacionAEjecutar(opp);
    	executeOP(opp, "execute");
      }

      else if (getNombreOperacionAEjecutar().equals("adt_enviarfichero_op") && (estado.equals("ERROR") || estado.equals("errorCrd"))) {
         // flujo de vuelta
    	OperacionPresentacion opp = instanciarOP("env_configurar_seleccion_op_multipais");

        if (estado.equals("errorCrd")) {
          opp.setValueAt("codError", opInicial.getValueAt("errorCrd.codError"));
          opp.setValueAt("mensajeError", opInicial.getValueAt("errorCrd.mensaje"));
        } else {
          opp.setValueAt("codError", "E01");
        }
        // Same return flow as the branch above, with option A for the adaptation send.
        opp.setValueAt("opcionSeleccionada", "A");
        opp.setValueAt("esPrimeraVez", "N");

    	setOperacionInvocada(opp);
    	setOperacionAEjecutar(opp);
    	executeOP(opp, "execute");
      }

    }
    catch (BbvaNGException exNGE) {
      // Framework exceptions are traced and rethrown unchanged; any other exception is traced and
      // typified into a BbvaNGException below.
      TLCLTrace.trace(8,
    		  "TLCLPrTransferenciasIncorporacionHistorico",
                      "encadenarOP", exNGE.getMessage(), exNGE);
      throw exNGE;
    }
    catch (Exception ex) {
      TLCLTrace.trace(8,
    		  "TLCLPrTransferenciasIncorporacionHistorico",
                      "encadenarOP", ex.getMessage(), ex);
      throw com.meltenix.ii.sf.base.BbvaARQException.tipificarExcepcion(null,
          ex);
    }

  }
}
