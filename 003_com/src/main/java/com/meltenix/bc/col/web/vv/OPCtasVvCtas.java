/*
 * Builds the list of the client's cards that a later screen can pick from. ordTarje first checks
 * the device type and the client's mobile status through OperacionesMovil. It then rebuilds
 * ListaTarjeBTarje from the session list s_salida_tarjetas.s_lista_tarjetas, skipping cards whose
 * number starts with one of three prefixes. Outcomes go through setEstado: "1" with at least one
 * card, "ERROR" with an empty list, "VALIDAR" on a failed status check. Other failures end in a
 * thrown exception.
 */
package com.meltenix.bc.col.web.vv;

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
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.util.Enumeration;

/**
 * Clase Operacion.
 * 
 */
public class OPCtasVvCtas extends OpGestion {

    public OPCtasVvCtas() {
        super();
    }

    public OPCtasVvCtas(String anOperationName) throws IOException {
        super(anOperationName);
    }

    public OPCtasVvCtas(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    public OPCtasVvCtas(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException,
        DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    public void ordTarje() throws Exception {
        String bina = "";
        String numerobin = "";
        String binb = "";
        String tipoPermiso = "";
        int swentro = 1;
        /**
         * Verificar si el cliente tiene tarjetas de credito Esta verificacion
         * se realiza buscando el numero de bin en el numero de tarjeta, si
         * inicia por 450418 o 456783 o 483080 es tarjeta de credito
         */

        try {

            // RUTINA DE VALIDACION //
            // ESTADO DE USUARIO PARA MODULO MOVIL //
            String respuesta = "";
            // These three context values are read as strings. A null device type makes the equals
            // check below throw, which ends in the outer catch.
            String estado = (String) getValueAt("s_IdEstCliente");
            String CodigoUsuario = (String) getValueAt("s_IdClienteExt");
            String dispositivo = (String) getValueAt("s_tip_dispositivo");

            // --- Validacion de usuario invalido ---//
            if (dispositivo.equals("ND")) {
                // The "7777" exception is thrown and caught on the spot only to hand it to
                // ManejarExcepcion with code 3. The method then returns without setting a state or
                // touching the card list.
                try {
                    throw new BbvaException("7777");
                } catch (Exception e) {
                    ManejarExcepcion(3, "", "", "", e, "", this, "", "");
                    return;
                }
            }

            OperacionesMovil operacionesMovil = new OperacionesMovil();
            respuesta = operacionesMovil.validacionEstadoUsuarioNET_Movil(estado, CodigoUsuario, dispositivo);
            // Any response other than "1" stops here, before the output list is cleared, so
            // ListaTarjeBTarje keeps whatever it held before.
            if (!respuesta.equals("1")) {
                setEstado("VALIDAR");
                return;
            }

            IndexedCollection icContextoSesion1 = (IndexedCollection) getElementAt("s_salida_tarjetas.s_lista_tarjetas");

            IndexedCollection icSalidaCuentasSrv1 = (IndexedCollection) getElementAt("ListaTarjeBTarje");

            // Clearing first makes each call rebuild the list from scratch instead of appending to
            // the result of a previous run.
            icSalidaCuentasSrv1.removeAll();

            Enumeration enContextoSesion1 = icContextoSesion1.getEnumeration();

            while (enContextoSesion1.hasMoreElements()) {

                KeyedCollection kcContextoSesion1 = (KeyedCollection) enContextoSesion1.nextElement();

                tipoPermiso = (String) kcContextoSesion1.getValueAt("s_permiso");

                if (swentro == 1) {

                    /*--- Tajetas de Credito  ---*/
                    Object bin1 = kcContextoSesion1.getValueAt("s_pan1");
                    Object bin2 = kcContextoSesion1.getValueAt("s_pan2");
                    bina = (String) bin1;
                    binb = (String) bin2;
                    // The six-character prefix joins s_pan1 with the first two characters of
                    // s_pan2. For s_pan1 "4567" and s_pan2 "8301" it is "456783", which matches,
                    // so the card is skipped. An s_pan2 shorter than two characters makes
                    // substring throw.
                    numerobin = bina + binb.substring(0, 2);
                    if ((numerobin.equals("456783")) || (numerobin.equals("483080")) || (numerobin.equals("450418"))) {
                        continue; // --- Si es tarjeta de crédito
                    } // --- Se ignora--------------//
                    // The new entry is created from the element sub-tag of ListaTarjeBTarje, so it
                    // has the fields defined for that list. The following lines fill those fields
                    // from the session entry under new keys.
                    KeyedCollection kcSalidaCuentasSrv1 = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icSalidaCuentasSrv1.getElementSubTag());

                    kcSalidaCuentasSrv1.setValueAt("NumeroBin1", kcContextoSesion1.getValueAt("s_pan1"));
                    kcSalidaCuentasSrv1.setValueAt("NumeroBin2", kcContextoSesion1.getValueAt("s_pan2"));
                    kcSalidaCuentasSrv1.setValueAt("NumTarjeta1", kcContextoSesion1.getValueAt("s_pan3"));
                    kcSalidaCuentasSrv1.setValueAt("NumTarjeta2", kcContextoSesion1.getValueAt("s_pan4"));
                    kcSalidaCuentasSrv1.setValueAt("ClaveAsunto", kcContextoSesion1.getValueAt("s_clave_asunto"));
                    kcSalidaCuentasSrv1.setValueAt("Tipo", kcContextoSesion1.getValueAt("s_tipo"));

                    icSalidaCuentasSrv1.addElement(kcSalidaCuentasSrv1);

                } // fin si
            } // fin while

            // --- Si no quedan tarjetas dentro del tipo permitido, mostrar mensaje ---
            if (icSalidaCuentasSrv1.size() == 0) {

                // --- Mostrar Mensaje diciendo que No tiene tarjetas de credito ---
                String descMensaje = "El Cliente No Tiene Tarjetas De Credito";
                // An empty result sets the Error text and state "ERROR" instead of "1". This
                // happens whether the session list was empty or every card was skipped.
                setValueAt("Error", descMensaje);
                setEstado("ERROR");
                return;
            }

            setEstado("1");
        } catch (Exception e) {
            // Failures are traced at level 64, wrapped by ManejarExcepcion with code 1, passed
            // again with code 4 and rethrown.
            Trace.trace(64, "", "Error en ordTarje() de OPCtasVvCtas  " + e.toString());
            BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
            ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
            throw Barq;
        }
    }
}
