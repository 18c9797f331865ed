package com.meltenix.bc.col.web.cdts;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.util.Enumeration;

/**
 * Clase OPRelacionCdts.
 * 
 *
 */
public class OPRelacionCdts
    extends OpGestion {

  /**
   * Constructor de la clase.
   */
  public OPRelacionCdts() {
  }

  /**
   * Constructor de la clase con su operacion de ejecucion.
   * 
   * @param anOperationName nombre de la operacion
   * @exception java.io.IOException excepcion Entrada y/o Salida de la
   *            Operacion Monetaria
   */
  public OPRelacionCdts(String anOperationName) throws java.io.IOException {
    super(anOperationName);
  } // fin constructor

  /**
   * Constructor de la clase
   * 
   * @param anOperationName nombre de la operacion
   * @param aParentContext contexto de la sesion
   * @exception java.io.IOException excepcion Entrada y/o Salida de la
   *            Operacion Monetaria
   * @exception com.ibm.dse.base.DSEInvalidRequestException
   */
  public OPRelacionCdts(String anOperationName, com.ibm.dse.base.Context aParentContext)
      throws java.io.IOException, com.ibm.dse.base.DSEInvalidRequestException {
    super(anOperationName, aParentContext);
  } // fin constructor

  /**
   * Constructor de la clase
   * 
   * @param anOperationName nombre de la operacion
   * @param aParentContext contexto de la sesion
   * @exception java.io.IOException excepcion Entrada y/o Salida de la
   *            Operacion Monetaria
   * @exception com.ibm.dse.base.DSEObjectNotFoundException
   * @exception com.ibm.dse.base.DSEInvalidRequestException
   */
  public OPRelacionCdts(String anOperationName, String aParentContext) throws java.io.IOException,
      com.ibm.dse.base.DSEObjectNotFoundException, com.ibm.dse.base.DSEInvalidRequestException {
    super(anOperationName, aParentContext);
  } // fin constructor

  /**
   * Metodo relacionCtas.
   */
  public void relacionCtas() throws Exception {

    // declaracion de variables
    String descMensaje = "";
    String bina = "";
    String numerobin = "";
    String binb = "";

    try {

      // Copies "tipo" into "prtipo" before the list is rebuilt, so the copy happens even if the
      // list later fails.
      setValueAt("prtipo", (String) getValueAt("tipo"));
      // Coleccion indexada de la salida de cuentas del servicio
      IndexedCollection icListaCuentas = (IndexedCollection) getElementAt(
          "s_salida_cuentas.s_lista_cuentas");
      // The output list is emptied first so repeated calls do not accumulate entries.
      IndexedCollection icSalidaCuentasSrv = (IndexedCollection) getElementAt("listaCdts");
      icSalidaCuentasSrv.removeAll();

      KeyedCollection kcContextoSesion = null;
      KeyedCollection kcSalidaCuentasSrv = null;

      Enumeration enContextoSesion = icListaCuentas.getEnumeration();
      String tipoPermiso = "";

      // Recorrer las cuentas obtenidas por el servicio
      while (enContextoSesion.hasMoreElements()) {

        kcContextoSesion = (KeyedCollection) enContextoSesion.nextElement();
        tipoPermiso = (String) kcContextoSesion.getValueAt("s_tipo");
        // Keeps only accounts whose "s_tipo" contains "CB", "CI" or "CD" anywhere; a null type
        // throws and ends in the catch block.
        if (tipoPermiso.indexOf("CB") == -1
            && tipoPermiso.indexOf("CI") == -1
            && tipoPermiso.indexOf("CD") == -1) {
          continue;
        } // fin if tipoPermiso

        // Each entry is a new keyed collection built from the list's element subtag, so it has the
        // list's own field layout.
        kcSalidaCuentasSrv = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(
            icSalidaCuentasSrv.getElementSubTag());
        kcSalidaCuentasSrv.setValueAt("s_banco", kcContextoSesion.getValueAt("s_banco"));
        kcSalidaCuentasSrv.setValueAt("s_oficina", kcContextoSesion.getValueAt("s_oficina"));
        kcSalidaCuentasSrv.setValueAt("s_dcontrol", kcContextoSesion.getValueAt("s_dcontrol"));
        kcSalidaCuentasSrv.setValueAt("s_num_cuenta", kcContextoSesion.getValueAt("s_num_cuenta"));
        kcSalidaCuentasSrv.setValueAt("s_clave_asunto",
            kcContextoSesion.getValueAt("s_clave_asunto"));
        kcSalidaCuentasSrv.setValueAt("s_permiso",
            kcContextoSesion.getValueAt("s_permiso"));
        kcSalidaCuentasSrv.setValueAt("s_valaso", kcContextoSesion.getValueAt("s_valaso"));
        kcSalidaCuentasSrv.setValueAt("s_tipo", kcContextoSesion.getValueAt("s_tipo"));
        kcSalidaCuentasSrv.setValueAt("s_estado", kcContextoSesion.getValueAt("s_estado"));
        icSalidaCuentasSrv.addElement(kcSalidaCuentasSrv);

      } // fin while

      // Validar si hubo cuentas

      if (icSalidaCuentasSrv.size() == 0) {
        setEstado("ERROR");
        descMensaje = "El cliente no posee Inversi\u00f3n On-line ";
        setValueAt("Error", descMensaje);
        return;
      } // fin if icSalidaCuentasSrv.size() == 0

      setEstado("1");
      return;

    }
    catch (Exception e) {

      // Logged before any wrapping; BbvaNGException is rethrown unchanged, others are wrapped with
      // codes 1 and 4.
      Trace.trace(64,
          ("Error en relacionCtas() de OPRelacionCtas" + e.toString()));

      if (e instanceof com.meltenix.ii.sf.base.BbvaNGException) {
        throw e;
      }
      BbvaARQException Barq = ManejarExcepcion(1,
          "",
          "",
          "",
          e,
          "",
          this,
          "",
          "");

      this.ManejarExcepcion(4,
          "",
          "",
          "",
          Barq,
          "",
          this,
          "",
          "");

      throw Barq;

    }
    // fin catch

  } // fin relacionCtas()

} // fin class OPRelacionCdts
