/*
 * Confirmation-step operation for a card payment. confClave resolves the amount to pay from the
 * chosen payment type, stores it as ImporteAuxPr, replaces the numeric TipoPago with a display
 * label and sets state "1". ayudaClaveOper and volverConfClave only set the state, to "AYUDA" and
 * "1" respectively, and reConfClave does nothing.
 */
package com.meltenix.bc.col.web.pte;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Trace;

/**
 * Operación creada para la funcionalidad de Pagar Tarjetas de Crédito.
 */

public class OPRealizarPagoTarjeEsp extends OpGestion {

    public OPRealizarPagoTarjeEsp() {
    }

    public OPRealizarPagoTarjeEsp(String anOperationName) throws java.io.IOException {
        super(anOperationName);
    }

    public OPRealizarPagoTarjeEsp(String anOperationName, Context aParentContext)
    throws java.io.IOException, DSEInvalidRequestException {
      super(anOperationName, aParentContext);
    }

    public OPRealizarPagoTarjeEsp(String anOperationName, String aParentContext)
    throws java.io.IOException, DSEObjectNotFoundException,
           DSEInvalidRequestException {
      super(anOperationName, aParentContext);
    }

     public void ayudaClaveOper() throws BbvaException {
        setEstado("AYUDA");
    }

    /**
     * Type "1" keeps ImportePr as the amount. Types "2" and "3" parse OtroValor as a Double, so
     * "150.5" becomes 150.5 and non-numeric text throws into the catch. Any other type leaves the
     * amount at ImportePr and TipoPago unchanged, and a null TipoPago also ends in the catch.
     */
    public void confClave() throws Exception{

        String tipo = "";
        String asunto = "";
        String cuenta = "";
        String tipo1 = "Saldo Compra";
    	String tipo2 = "Otro Valor";
    	String tipo3 = "Otro Valor";

        Double impo = new Double("0.00");

        try{
            String tipopago = (String)getValueAt("TipoPago");
            Object importe = getValueAt("ImportePr");

            if (tipopago.equals("1"))
            {
                  importe = getValueAt("ImportePr");
                  setValueAt("TipoPago",tipo1);
            }else if(tipopago.equals("2")){
			      importe = getValueAt("OtroValor");
			      impo = Double.valueOf((String)importe);
                  importe = impo;
                  setValueAt("TipoPago",tipo3);
            }else if(tipopago.equals("3")){
			      importe = getValueAt("OtroValor");
			      impo = Double.valueOf((String)importe);
                  importe = impo;
                  setValueAt("TipoPago",tipo3);
            }

            // ImporteAuxPr is what OPRealizadoPagoTarje sends as BIMPOAUX and then copies back
            // into ImportePr.
            setValueAt("ImporteAuxPr",importe);

            getValueAt("nmovicPr");

            setEstado("1");

        }catch(Exception e){
            Trace.trace(64, "", "Error en confClave() de OPConfirmarPagoTarje. " + e.toString());
            BbvaARQException Barq =ManejarExcepcion(1,"","","",e,"",this,"","");
            ManejarExcepcion(4,"","","",Barq,"",this,"","");
            throw Barq;
        }
    }

    public void reConfClave() throws Exception {
    }

    public void volverConfClave() throws BbvaException {
        setEstado("1");
    }
}
