/*
 * Loads the operations waiting for authorization by the current client into the session. pendiente
 * rejects the ND device type and asks OperacionesMovil to validate the client state. On a reply of
 * 1 it runs solici_pendien_om and copies every ListaPendientes row into
 * s_salida_pendientes.s_lista_pendientes. The outcome goes through setEstado: 1 when rows exist,
 * ERROR with a message when the list is empty, and VALIDAR when validation returns anything else.
 */
package com.meltenix.bc.web.au;

import com.meltenix.bc.col.modelo.OperacionesMovil;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;

import java.io.IOException;
import java.util.Enumeration;

public class OPSoliciPendien extends OpGestion {

  public OPSoliciPendien() {
  }

  public OPSoliciPendien(String anOperationName) throws IOException {
    super(anOperationName);
  }

  public OPSoliciPendien(String anOperationName, Context aParentContext) throws IOException,
          DSEInvalidRequestException {
    super(anOperationName, aParentContext);

  }

  public OPSoliciPendien(String anOperationName, String aParentContext) throws IOException,
          DSEObjectNotFoundException, DSEInvalidRequestException {
    super(anOperationName, aParentContext);

  }

  public void pendiente() throws Exception {
    try {
      String respuesta = "";
      String estado = (String) getValueAt("s_IdEstCliente");
      String CodigoUsuario = (String) getValueAt("s_IdClienteExt");
      String dispositivo = (String) getValueAt("s_tip_dispositivo");


      // ND is handled by passing a BbvaException to ManejarExcepcion with code 3 and returning
      // without setting a state. A null device type throws NullPointerException here, which the
      // outer catch wraps.
      if (dispositivo.equals("ND") ) {
        try {
          throw new BbvaException("7777");
        } catch ( Exception e ) {
          ManejarExcepcion(3, "", "", "", e, "", this, "", "");
          return;
        }
      }

      OperacionesMovil operacionesMovil = new OperacionesMovil();
      respuesta = operacionesMovil.validacionEstadoUsuarioNET_Movil(estado, CodigoUsuario, dispositivo);

      if (respuesta.equals("1") ) {
        om = creaOM("solici_pendien_om");

        try {
          ejecutarOM(om);
        } catch ( Exception e ) {
          BbvaARQException Barq = ManejarExcepcion(3, "", "", "", e, "", this, "", "");
          throw ( Barq );
        }
        IndexedCollection icPendientes = (IndexedCollection) getElementAt("solici_pendien_om-data.Salida.ListaPendientes");

        // The target list is left untouched when the host returns no rows; only state and Error
        // change.
        if (icPendientes.size() != 0) {

          IndexedCollection icListaPendientes = (IndexedCollection) getElementAt("s_salida_pendientes.s_lista_pendientes");
          // Cleared first, so rows from an earlier call do not remain next to the new ones.
          icListaPendientes.removeAll();

          Enumeration enPendientes = icPendientes.getEnumeration();
          while (enPendientes.hasMoreElements()) {
            KeyedCollection kcPendientes = (KeyedCollection) enPendientes.nextElement();
            // Each row is a fresh keyed collection built from the list's element subtag, so it
            // carries the fields the list definition declares. The seven host fields are then
            // copied by name.
            KeyedCollection kcListaPendientes = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icListaPendientes.getElementSubTag());
            kcListaPendientes.setValueAt("s_funcion", kcPendientes.getValueAt("FUNCION"));
            kcListaPendientes.setValueAt("s_secuencia", kcPendientes.getValueAt("SECUENCIA"));
            kcListaPendientes.setValueAt("s_descripcion_funcion", kcPendientes.getValueAt("DESCRIP_FUNCION"));
            kcListaPendientes.setValueAt("s_nombre_usuario", kcPendientes.getValueAt("NOMBRE_USUARIO"));
            kcListaPendientes.setValueAt("s_importe", kcPendientes.getValueAt("IMPORTE"));
            kcListaPendientes.setValueAt("s_divisa", kcPendientes.getValueAt("DIVISA"));
            kcListaPendientes.setValueAt("s_fecha_alta", kcPendientes.getValueAt("FECHA_ALTA"));
            icListaPendientes.addElement(kcListaPendientes);

          } // while

          setEstado("1");
        } else {
          setEstado("ERROR");
          setValueAt("Error", "No Existen Operaciones por Autorizar");
        }

      } else {
        setEstado("VALIDAR");
      }
    } catch ( Exception e ) {

      // Every exception, including the host failure already wrapped with code 3, is wrapped with
      // code 1, passed on with code 4 and rethrown.
      BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
      ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
      throw ( Barq );
    }
  }
}
