/*
 * Drives a screen flow for changing the key used on emailed statements and moves the user through
 * states set with setEstado. cambioOperacion resolves the client from the logon code and checks
 * that statement requests exist. confirmar checks the typed key against the stored one and, if
 * they match, records the new key. Both go through solicitudEnvio, which hands the client data and
 * an option to the sol_envio_extracto_om step and copies its results back.
 */
package com.meltenix.bc.col.email.extractos;

import com.meltenix.bc.col.operacion.ControlErrores;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;

import java.util.Hashtable;

public class OPCambioPassword extends OpGestion {

    /**
     * Set by solicitudEnvio on each call: false before the step runs and true if it threw, so
     * confirmar can tell whether the insert went through.
     */
    private boolean envioFallido;

    public OPCambioPassword() {
        super();
    }

    public OPCambioPassword(String anOperationName) throws
            java.io.IOException {
        super(anOperationName);
    }

    public OPCambioPassword(String anOperationName, Context aParentContext) throws
            java.io.IOException, com.ibm.dse.base.DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    public OPCambioPassword(String anOperationName, String aParentContext) throws
            java.io.IOException, com.ibm.dse.base.DSEObjectNotFoundException, com.ibm.dse.base.DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    /**
     * getCodigoInterno must run first, because solicitudEnvio reads the numCliente and
     * nombreCliente values it stores. Option C fills listaContratos; a missing or empty table
     * means no requests are registered, so the flow goes to ERROR instead of state 2.
     */
    public void cambioOperacion() throws Exception {
        getCodigoInterno();
        solicitudEnvio("C");
        Hashtable contratos = (Hashtable)getValueAt("listaContratos");
        if (contratos==null || contratos.size()==0) {
            setEstado("ERROR");
            setValueAt("Error","NO TIENE EXTRACTOS REGISTRADOS PARA ENVIO POR EMAIL\t");
        } else {
            setEstado("2");
        }
    }
    public void cambioServicio() throws Exception {
        setEstado("1");
    }
    public void confirmar() throws Exception {
        // If this value is null, the equals call below throws NullPointerException.
        String claveDigitada = (String) getValueAt("Password1");
        // Option P places the stored key in actualPassword; if the step fails, actualPassword
        // keeps whatever it held before.
        solicitudEnvio("P");
        String claveActual = (String) getValueAt("actualPassword");
        String claveNueva = (String) getValueAt("NuevaPassword");

        if(!claveDigitada.equals(claveActual)){
					BbvaException e = new BbvaException("0351");
          new ControlErrores(this, e);
        }
        else{
       // The insert gets a single entry with product CAMBIO CLAVE and an empty contract, so option
       // A adds exactly one row carrying the new key.
       Hashtable contratos = new Hashtable();
       contratos.put("CAMBIO CLAVE","");
       setValueAt("cuentaContrato",contratos);
       setValueAt("NuevaPassword",claveNueva);
       solicitudEnvio("A");
       // State 3 is set only when the insert step did not throw; otherwise the state stays as it
       // was, since solicitudEnvio already handled the error.
       if (!envioFallido) {
           setEstado("3");
       }
        }
    }
    public void menuClave() {
        setEstado("4");
    }
    /**
     * Copies the values into the step's data context and runs it. It then copies listaContratos
     * back for every option, and copies the returned claveNueva into actualPassword only for
     * option P. Exceptions go to ManejarExcepcion and are not rethrown, so callers have to check
     * envioFallido.
     */
    private void solicitudEnvio(String opcion) throws Exception {
        Hashtable lista = (Hashtable) getValueAt("cuentaContrato");
        String passwordActual = (String) getValueAt("Password1");
        String nuevaPassword = (String) getValueAt("NuevaPassword");
        String numclie = (String) getValueAt("numCliente");
        String nombre = (String) getValueAt("nombreCliente");
        om = creaOM("sol_envio_extracto_om");
        setValueAt("sol_envio_extracto_om-data.codigoCliente", numclie);
        setValueAt("sol_envio_extracto_om-data.nombreCliente", nombre);
        setValueAt("sol_envio_extracto_om-data.claveNueva", nuevaPassword);
        setValueAt("sol_envio_extracto_om-data.opcion", opcion);
        setValueAt("sol_envio_extracto_om-data.cuentaContrato", lista);
        envioFallido = false;
        try {
            ejecutarOM(om);
            String clave = (String) getValueAt("sol_envio_extracto_om-data.claveNueva");
            Hashtable contratos = (Hashtable)getValueAt("sol_envio_extracto_om-data.listaContratos");
            setValueAt("listaContratos",contratos);
            if(opcion.equals("P")){
                setValueAt("actualPassword",clave);
            }
        } catch (Exception e) {
            envioFallido = true;
            ManejarExcepcion(3, "", "", "", e, "", this, "", "");
        }

    }
//Obtener el codigo de cliente y sus datos a partir del codigo de logon
    private void getCodigoInterno() throws Exception {
        String tarjeta = (String) getValueAt("s_cod_logon");
        // The verification step receives the logon code with flag C; on failure the exception is
        // handled and then rethrown, so cambioOperacion does not go on to option C.
        om = creaOM("verificar_om");
        om.setValueAt("Entrada.BPALACCE", tarjeta);
        om.setValueAt("Entrada.BINDAUX1", "C");
        try {
            ejecutarOM(om);
        } catch (Exception e) {
            ManejarExcepcion(3, "", "", "", e, "", this, "", "");
            throw e;
        }
        // Output fields are read only if the call above succeeded.
        String numclie = (String) om.getValueAt("Salida.NUMCLIEN");
        String nombre = (String) om.getValueAt("Salida.NOMCLIEN");
        String codide = (String) om.getValueAt("Salida.CODIDENT");
        String nide = (String) om.getValueAt("Salida.NUMIDENT");
        setValueAt("numCliente", numclie);
        setValueAt("nombreCliente", nombre);
        setValueAt("codigoId", codide);
        setValueAt("numeroId", nide);

    }
}
