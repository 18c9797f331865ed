/*
 * Places the card payment. realizarPagoTarje checks the operation password and proceeds only when
 * Resultado is 0. It then fills the message retorno_pagotarjespc_om from values the confirmation
 * steps left in the context, runs it and stores the returned charge reference and dates. The state
 * becomes "2" when the returned REFCARGO is zero and "1" otherwise. A failed message run is
 * handled and the method returns without a state, while any other failure is converted and
 * rethrown.
 */
package com.meltenix.bc.col.web.pte;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

/**
 * Operación creada para la funcionalidad de Pagar Tarjetas de Crédito.
 */
public class OPRealizadoPagoTarje extends OpGestion {

    public OPRealizadoPagoTarje() {
    }

    public OPRealizadoPagoTarje(String anOperationName) throws java.io.IOException {
        super(anOperationName);
    }

    public OPRealizadoPagoTarje(String anOperationName, Context aParentContext)
    throws java.io.IOException, DSEInvalidRequestException {
      super(anOperationName, aParentContext);
    }

    public OPRealizadoPagoTarje(String anOperationName, String aParentContext)
    throws java.io.IOException, DSEObjectNotFoundException,
           DSEInvalidRequestException {
      super(anOperationName, aParentContext);
    }

  	/**
  	 * comprobarPass runs before Resultado is read. A nonzero Resultado skips the whole payment and
  	 * sets no state.
  	 */
  	public void realizarPagoTarje() throws Exception {
        String passwordOpe = "";
        String alias = "";
        String email ="";

        try{
            comprobarPass();
            if ( ((Integer)getValueAt("Resultado")).intValue() == 0 ) {
                Object importe  = getValueAt("ImportePr");
                Object importe1  = getValueAt("ImporteAuxPr");

                email = (String)getValueAt("Correo");
                Object mov = getValueAt("nmovicPr");
                String movic = mov.toString();

                // Rellena con ceros a la izquierda hasta 6 posiciones
                String aux = "000000";
                int i =movic.length();
                int j = 6-i;

                aux = aux.substring(0,j)+movic;

                om = creaOM("retorno_pagotarjespc_om");
// inserta 'TC' como prefijo
                om.setValueAt("Entrada.BASUNPRO", "TC"+(String)getValueAt("numtarjetapr"));
                om.setValueAt("Entrada.BIMPORTE",importe);
                om.setValueAt("Entrada.BIMPOAUX",importe1);
                // The associated-account field is the account type followed directly by the
                // account number, with no separator.
                om.setValueAt("Entrada.BASUNASO",(String)getValueAt("TipoCtaPTarje")+(String)getValueAt("CtaPTarje"));
                om.setValueAt("Entrada.BCODCTAA",(String)getValueAt("Divisa"));
                om.setValueAt("Entrada.BCODAUX1","P");
                om.setValueAt("Entrada.BINDAUX1","E");
                om.setValueAt("Entrada.BCODAUX2",email);
                om.setValueAt("Entrada.BPAGINAC",aux);
                om.setValueAt("Entrada.BNUMAUX1",getValueAt("extractoPr"));
                om.setValueAt("Entrada.BNUMAUX2",getValueAt("ComprobantePr"));
                om.setValueAt("Entrada.BCODACCC",(String)getValueAt("DescripcionPr"));

                // ImportePr is overwritten with the auxiliary amount before the message runs, so
                // it keeps that amount even when execution fails and the method returns early.
                setValueAt("ImportePr",importe1);

                try{
                    ejecutarOM(om);
                }catch(Exception e){
                    // Execution errors are handed to ManejarExcepcion and not rethrown. The return
                    // leaves s_operacion_monetaria, refcargo, the dates and the state untouched.
                    ManejarExcepcion(3,"","","",e,"",this,"","");
                    return;
                }

                setValueAt("s_operacion_monetaria","Si");
                setValueAt("refcargo",om.getValueAt("Salida.REFCARGO"));
                setValueAt("FechaOpe",om.getValueAt("Salida.FECHOPER"));
                setValueAt("fechaval",om.getValueAt("Salida.FECHAVAL"));
                // REFCARGO must parse as an integer, or the NumberFormatException reaches the
                // outer catch. A zero reference selects state "2" and any other number selects
                // state "1".
                if (Integer.parseInt(om.getValueAt("Salida.REFCARGO").toString())== 0 ){
                    setEstado("2");
                }else{
                    setEstado("1");
                }
            }
        }catch(Exception e){
            BbvaARQException Barq =ManejarExcepcion(1,"","","",e,"",this,"","");
            ManejarExcepcion(4,"","","",Barq,"",this,"","");
            throw Barq;
        }
    }
}
