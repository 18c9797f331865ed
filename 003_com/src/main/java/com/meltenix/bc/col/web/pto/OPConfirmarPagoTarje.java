package com.meltenix.bc.col.web.pto;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Trace;

import java.io.IOException;

/**
 * This class is the Operation running there.
 */
public class OPConfirmarPagoTarje extends OpGestion {

    /**
     * Constructor of the class.
     *
     */
    public OPConfirmarPagoTarje() {
    }

    /**
     * Constructor of the class.
     *
     * The parameter anOperationName is mandatory.
     *
     * @param anOperationName String name of the operation
     * @throws java.io.IOException
     */

    public OPConfirmarPagoTarje(String anOperationName) throws java.io.IOException {
        super(anOperationName);
    }

    /**
     * Constructor of the class.
     *
     * The parameters anOperationName and aParentContext are mandatory.
     *
     * @param anOperationName String name of the operation
     * @param aParentContext Context parent context
     * @throws java.io.IOException
     * @throws com.ibm.dse.base.DSEInvalidRequestException
     */
    public OPConfirmarPagoTarje(String anOperationName, Context aParentContext)
        throws IOException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    /**
     * Constructor of the class.
     *
     * The parameters anOperationName and aParentContext are mandatory.
     *
     * @param anOperationName String name of the operation
     * @param aParentContextName String name of the parent context
     * @throws java.io.IOException
     * @throws com.ibm.dse.base.DSEObjectNotFoundException
     * @throws com.ibm.dse.base.DSEInvalidRequestException
     */
    public OPConfirmarPagoTarje(String anOperationName, String aParentContextName)
        throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
        super(anOperationName, aParentContextName);
    }

    // METODOS DE ESTADO
    /**
     * Helps the clave asking.
     *
     * @throws BbvaException
     */
    public void ayudaClaveOper ()throws BbvaException{
        this.setEstado("AYUDA");
    }

    /**
     * Confirms the clave.
     *
     * @throws Exception
     */
    public void confClave() throws Exception{
    String numtarje ="";
    String email="";
    String cuenta="";
    Object importe= null;
    Double impo = new Double("0.00");


          try{
             // The amount is read from "OtroValor" as a String and stored in "Importe" as a
             // Double, so any reader of "Importe" gets a number, not text.
             importe=getValueAt("OtroValor");
             // A null, empty or non-numeric value throws here, so "Importe" and the state stay
             // unchanged and the error is rethrown as a BbvaARQException.
             impo=Double.valueOf((String)importe);
             importe= impo;
             setValueAt("Importe",importe);
             // State "1" is set only after "Importe" has been stored, so the flow never advances
             // without an amount.
             this.setEstado("1");



          }
          catch (Exception e){
            Trace.trace(64, "",
                        "Error en confClave() de OPConfirmarPagoTarje. " + e.toString());
                   // The exception is wrapped first, then passed to the handler again with code 4,
                   // and that same wrapped object is what the caller receives.
                   BbvaARQException Barq = this.ManejarExcepcion(1, "", "", "", e, "",
                                                              this, "", "");
                   ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
             throw Barq;
          }
}

    /**
     * Re-confirms the clave; does nothing.
     * @throws Exception
     */
    public void reConfClave ()throws Exception{

    }

    /**
     * Sets state "1", the same state confClave reaches on success, without re-reading or storing
     * any amount.
     */
    public void volverConfClave() throws BbvaException {
        this.setEstado("1");
    }
}
