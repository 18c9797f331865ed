package com.meltenix.bc.col.web.cdts;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.util.Enumeration;

/**
 * Clase OPRelacionProrroga.
 * 
 *
 */
public class OPRelacionProrroga
    extends OpGestion {

  /**
   * Constructor de la clase.
   */
  public OPRelacionProrroga() {
  }

  /**
   * Constructor de la clase con su operacion de ejecucion.
   * 
   * @param anOperationName nombre de la operacion
   * @exception java.io.IOException excepcion Entrada y/o Salida de la
   *            Operacion Monetaria
   */
  public OPRelacionProrroga(String anOperationName) throws java.io.IOException {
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
  public OPRelacionProrroga(String anOperationName, com.ibm.dse.base.Context aParentContext)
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
  public OPRelacionProrroga(String anOperationName, String aParentContext) throws java.io.IOException,
      com.ibm.dse.base.DSEObjectNotFoundException, com.ibm.dse.base.DSEInvalidRequestException {
    super(anOperationName, aParentContext);
  } // fin constructor

  /**
   * Nombres de los componentes EJB que intervienen en la operacion
   * ModificaProrroga
   */

  public OPModificaProrroga oPModificaProrroga1;

  /**
   * Builds "listaCdts" from the session account list, keeping only "CB", "CI" or "CD" types; state
   * "1" if any remain, "ERROR" with a message otherwise.
   */
  public void relacionCtas() throws Exception {

    // declaracion de variables
    String descMensaje = "";
    String bina = "";
    String numerobin = "";
    String binb = "";

    try {

      // Copied before the list is rebuilt, so it holds even when the method later fails.
      setValueAt("prtipo", (String) getValueAt("tipo"));

       // Coleccion indexada de la salida de cuentas del servicio

      IndexedCollection icListaCuentas = (IndexedCollection) getElementAt("s_salida_cuentas.s_lista_cuentas");

      IndexedCollection icSalidaCuentasSrv = (IndexedCollection) getElementAt("listaCdts");

      // Emptied first so a repeated call does not append to the previous result.
      icSalidaCuentasSrv.removeAll();

      KeyedCollection kcContextoSesion = null;
      KeyedCollection kcSalidaCuentasSrv = null;

      Enumeration enContextoSesion = icListaCuentas.getEnumeration();
      String tipoPermiso = "";

       // Recorrer las cuentas obtenidas por el servicio

      while (enContextoSesion.hasMoreElements()) {

        kcContextoSesion = (KeyedCollection) enContextoSesion.nextElement();
        tipoPermiso = (String) kcContextoSesion.getValueAt("s_tipo");
        // Matches the codes as substrings anywhere in "s_tipo"; a null type throws and goes to the
        // catch block.
        if (tipoPermiso.indexOf("CB") == -1
            && tipoPermiso.indexOf("CI") == -1
            && tipoPermiso.indexOf("CD") == -1) {
          continue;

        } //fin if tipoPermiso

        // A fresh entry is created from the list's element subtag so it carries the list's field
        // layout.
        kcSalidaCuentasSrv = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(
            icSalidaCuentasSrv.getElementSubTag());

        // Copies nine fields one to one; a field added to the layout but not copied here stays at
        // its default.
        kcSalidaCuentasSrv.setValueAt("s_banco", kcContextoSesion.getValueAt("s_banco"));
        kcSalidaCuentasSrv.setValueAt("s_oficina", kcContextoSesion.getValueAt("s_oficina"));
        kcSalidaCuentasSrv.setValueAt("s_dcontrol", kcContextoSesion.getValueAt("s_dcontrol"));

        kcSalidaCuentasSrv.setValueAt("s_num_cuenta", kcContextoSesion.getValueAt("s_num_cuenta"));

        kcSalidaCuentasSrv.setValueAt("s_clave_asunto",
            kcContextoSesion.getValueAt("s_clave_asunto"));

        kcSalidaCuentasSrv.setValueAt("s_permiso",
            kcContextoSesion.getValueAt("s_permiso"));

        kcSalidaCuentasSrv.setValueAt("s_tipo", kcContextoSesion.getValueAt("s_tipo"));
        kcSalidaCuentasSrv.setValueAt("s_valaso", kcContextoSesion.getValueAt("s_valaso"));
        kcSalidaCuentasSrv.setValueAt("s_estado", kcContextoSesion.getValueAt("s_estado"));

        icSalidaCuentasSrv.addElement(kcSalidaCuentasSrv);

      } //fin while

       // Validar si hubo cuentas

      if (icSalidaCuentasSrv.size() == 0) {
        // An empty result is reported as state "ERROR" with text in "Error", not as success.
        setEstado("ERROR");
        descMensaje = "El cliente no posee Inversi\u00f3n On Line ";
        setValueAt("Error", descMensaje);
        return;

      } // fin if icSalidaCuentasSrv.size() == 0

      setEstado("1");
      return;

    }
    catch (Exception e) {

      // Logged first; BbvaNGException is rethrown as is, other exceptions are wrapped with codes 1
      // then 4 before rethrowing.
      Trace.trace(64, ("Error en relacionCtas() de OPRelacionCtas" + e.toString()));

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

    } // fin catch

  }// fin relacionCtas()

} //fin class OPRelacionProrroga
