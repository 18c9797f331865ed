/*
 * Reads the header of one order through TLCLSvConsultaCabeceraOrden and publishes it as
 * salida.infCabeceraOrden. leerEntrada packs the external reference, order class, order id and
 * user into a Vector. execute attaches a service control from
 * getControlServicioCashContingencia(false), runs the query and takes the header object from the
 * reply. An empty reply raises GFS9900003, and the finally block runs cerrarControlServicioCash on
 * success and on failure.
 */
package com.meltenix.bc.col.web.pagos;

import com.meltenix.ii.sf.base.BbvaARQException;

import java.util.Vector;

import tlcl.base.operacion.TLCLOperacionMulticanal;
import tlcl.modelo.inf.or.TLCLNeInfCabeceraOrden;
import tlcl.servicios.ordenes.TLCLSvConsultaCabeceraOrden;
import com.meltenix.bc.col.web.utilidades.TLCLTrace;

public class OmObtenerDatosCabecera extends TLCLOperacionMulticanal {
    public OmObtenerDatosCabecera() {
        super();
    }

    public void execute() throws BbvaARQException {
        TLCLTrace.trace(
            8,
            "TLCLOmFirObtenerDatosCabecera",
            "execute",
            "Inicio",
            null);

        Vector entrada = new Vector();
        Vector vFichero = new Vector();
        TLCLSvConsultaCabeceraOrden consultaCabeceraOrden = new TLCLSvConsultaCabeceraOrden();

        TLCLNeInfCabeceraOrden infCabeceraOrden = new TLCLNeInfCabeceraOrden();

        try {
            // -----------------------------------------------------------------
            // Recoger datos de entrada y copiarlo al vector entrada.
            // -----------------------------------------------------------------

            entrada = leerEntrada();

            consultaCabeceraOrden.setControlServicio(getControlServicioCashContingencia(false));

            vFichero = consultaCabeceraOrden.execute(entrada);
            // Index 0 of the reply holds service control data, so the header is expected at index
            // 1. It must be a TLCLNeInfCabeceraOrden, or the cast fails and the generic catch
            // wraps it.
            if (vFichero.size() > 0) {
                // En vFichero lo primero esta en control de sevicio y el resto
                // son datos
                infCabeceraOrden = (TLCLNeInfCabeceraOrden) vFichero.elementAt(1);

                setValueAt("salida.infCabeceraOrden", infCabeceraOrden);
            } else {
                throw new BbvaARQException("GFS9900003", "99", null);
            }
            entrada.removeAllElements();

            TLCLTrace.trace(
                8,
                "TLCLOmFirObtenerDatosCabecera",
                "execute",
                "Fin",
                null);


        } catch (BbvaARQException exArq) {
            // BbvaARQException is caught before Exception so typed errors, including GFS9900003
            // above, keep their type. They only get this operation set as origin before being
            // rethrown.
            exArq.setOrigen(this);
            TLCLTrace.trace(
                8,
                "TLCLOmFirObtenerDatosCabecera",
                "execute",
                exArq.getMessage(),
                exArq);
            throw exArq;
        } catch (Exception ex) {
            TLCLTrace.trace(
                8,
                "TLCLOmFirObtenerDatosCabecera",
                "execute",
                ex.getMessage(),
                ex);
            // Any other exception is logged at level 8 and converted by tipificarExcepcion.
            throw BbvaARQException.tipificarExcepcion(null, ex);
        } finally {
            // -----------------------------------------------------------------
            // Cerrar el control de servicio.
            // -----------------------------------------------------------------
            cerrarControlServicioCash();
        }
    }


    /*
     * Metodo para traer el contenido del entidad de entrada a un vector que se
     * va pasar al servicio
     */
    public Vector leerEntrada() throws BbvaARQException {
        // The service receives these values by position: reference at 0, order class at 1, order
        // id at 2 and user at 3. Reordering the calls changes what arrives at each index.
        Vector entrada = new Vector();
        try {

            // Referencia externa
            entrada.addElement(getRefExterna());
            entrada.addElement(getValueAt("entrada.claseOrden"));
            entrada.addElement(getValueAt("entrada.codIdOrden"));
            entrada.addElement(getUsuario());
        } catch (Exception ex) {
            TLCLTrace.trace(
                8,
                this.getClass().getName(),
                "leerEntrada",
                ex.getMessage(),
                ex);
            throw BbvaARQException.tipificarExcepcion(null, ex);
        }
        return entrada;
    }
}
