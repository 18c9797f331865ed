/*
 * Operation step that reads an option code from its context and runs one ExtractoEmail action for
 * the client in codigoCliente, writing any result back into the same context. "A" inserts one
 * request row per contract, "C" returns the product and contract table under listaContratos, and
 * "P" and "M" both return the current key under claveNueva.
 */
package com.meltenix.bc.col.email.extractos;

import com.meltenix.ii.sf.operacion.OmGestion;
import com.ibm.dse.base.Context;

import java.util.Enumeration;
import java.util.Hashtable;

public class OMSolicitudEnvioExtracto extends OmGestion {

    public OMSolicitudEnvioExtracto() {
        super();
    }

    public OMSolicitudEnvioExtracto(String anOperationName) throws
            java.io.IOException {
        super(anOperationName);
    }

    public OMSolicitudEnvioExtracto(String anOperationName, Context aParentContext) throws
            java.io.IOException, com.ibm.dse.base.DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    public OMSolicitudEnvioExtracto(String anOperationName, String aParentContext) throws
            java.io.IOException, com.ibm.dse.base.DSEObjectNotFoundException, com.ibm.dse.base.DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    public void execute() throws Exception {
        // A null opcion throws NullPointerException at the first equals; any value other than the
        // four handled leaves the context untouched.
        String opcion = (String) getValueAt("opcion");
        if (opcion.equals("A"))
            adicion();
        if (opcion.equals("C"))
            getContratos();
        if (opcion.equals("P"))
            getClave();
        if (opcion.equals("M"))
            getClave();
    }

   /**
    * Metodo para realizar la adicion extracto de informacion clave email
    * cuenta contrato en TLNE.SOLICITUD_EXTRACTO
    **/

    private void adicion() throws Exception{
    // One ExtractoEmail is reused for every row, so client, name, key and email repeat and only
    // product and contract change; the print type is fixed at "2".
    ExtractoEmail ext = new ExtractoEmail();
    ext.setCodigoCliente((String) getValueAt("codigoCliente"));
    ext.setNombreCliente((String) getValueAt("nombreCliente"));
    ext.setClave((String) getValueAt("claveNueva"));
    ext.setEmail((String) getValueAt("email"));
    ext.setTipoImpresion("2");
    Hashtable contratos = (Hashtable)getValueAt("cuentaContrato");
    Enumeration e = contratos.keys();

    // Each entry becomes a separate addSolicitud call on its own connection, and an exception
    // stops the loop and propagates. For example, the table {CAMBIO CLAVE -> ""} yields one insert
    // with that product and an empty contract.
    while (e.hasMoreElements()) {
      String key = (String) e.nextElement();
      String value = (String) contratos.get(key);
      ext.setProducto(key);
      ext.setCuentaContrato(value);
      ext.addSolicitud();
    }
  }

   /**
    * Metodo para obtener todos los contratos segun el producto asociado al cliente
    * en TLNE.SOLICITUD_EXTRACTO
    **/

    private void getContratos() throws Exception{
    ExtractoEmail ext = new ExtractoEmail();
    ext.setCodigoCliente((String) getValueAt("codigoCliente"));
    Hashtable contratos = ext.getContratos();
    setValueAt("listaContratos",contratos);
    }

   /**
    * Metodo para obtener la clave actual/activa del cliente
    **/

    private void getClave() throws Exception{
    ExtractoEmail ext = new ExtractoEmail();
    ext.setCodigoCliente((String) getValueAt("codigoCliente"));
    String clave = ext.getClaveActual();
    // The current key goes back under claveNueva, the same name adicion reads the new key from.
    setValueAt("claveNueva",clave);
    }

}
