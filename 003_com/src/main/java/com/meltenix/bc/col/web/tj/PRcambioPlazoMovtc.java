/*
 * Publishes the navigation for a card operation in which a single operation,
 * cambio_plazo_movtc_op, serves every page and the steps are told apart only by the accion
 * parameter. actualizarEstado sets the process state to "0" once that operation reports "1".
 * actualizarUrlData ignores which operation or state is current and publishes the same eleven
 * links every time. Those are ten actions on the same operation plus one exit to the global
 * position menu.
 */
package com.meltenix.bc.col.web.tj;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;
import java.util.Hashtable;

public class PRcambioPlazoMovtc extends Proceso {

    //Create a new PRcambioPlazoMovtc
    public PRcambioPlazoMovtc() {
        super();
    }

    //Create a new PRcambioPlazoMovtc with an operation name
    public PRcambioPlazoMovtc(String anOperationName) throws IOException{
        super(anOperationName);
    }

    //Create a PRcambioPlazoMovtc with a given parent context
    public PRcambioPlazoMovtc(String anOperationName, Context aParentContext) throws IOException ,DSEInvalidRequestException{
        super(anOperationName, aParentContext);
    }

    //Create a PRcambioPlazoMovtc with its parent context given by name
    public PRcambioPlazoMovtc(String anOperationName, String aParentContext) throws IOException ,DSEInvalidRequestException,DSEObjectNotFoundException {        
        super (anOperationName,aParentContext);        
    }

    /**
     * Only the "1" result of cambio_plazo_movtc_op changes anything; any other operation name or
     * state leaves the process state as it was.
     */
    public void actualizarEstado() {
       
	if (getNombreOperacionInvocada().equals("cambio_plazo_movtc_op") && getOperacionInvocada().getEstado().equals("1")) {
            setEstado("0");
        } 
    }

    public void actualizarUrlData() {

        // Keys are button names and do not match the accion values. For example, "consultar" sends
        // accion=detalle, "detalle" sends masDetalle, "atras" sends atrasDatos, "modificacion"
        // sends continuar, "confirmar" sends confirmarCambio and "confirmacionOper" sends
        // modificacionAyuda. Renaming one side means checking the other.
        Hashtable h = new Hashtable();

	h.put("consultar","OperacionCBTFServlet?proceso=cambio_plazo_movtc_pr"
                                                                  + "&operacion=cambio_plazo_movtc_op"
                                                                  + "&accion=detalle");
	
	h.put("filtro","OperacionCBTFServlet?proceso=cambio_plazo_movtc_pr"
                                                        + "&operacion=cambio_plazo_movtc_op"
                                                        + "&accion=filtro");	
  
	h.put("detalle","OperacionCBTFServlet?proceso=cambio_plazo_movtc_pr"
                                                        + "&operacion=cambio_plazo_movtc_op"
                                                        + "&accion=masDetalle");                                          

	// The only entry that leaves this process; every other link targets cambio_plazo_movtc_pr with
	// cambio_plazo_movtc_op.
	h.put("posicionglobal","OperacionCBTFServlet?proceso=posicion_global_pr"
						+ "&operacion=posicion_global_op"
						+ "&accion=menuPosicion");
                                                

	h.put("masDatos","OperacionCBTFServlet?proceso=cambio_plazo_movtc_pr"
                                                            + "&operacion=cambio_plazo_movtc_op"
                                                            + "&accion=masDatos");

	h.put("inicio","OperacionCBTFServlet?proceso=cambio_plazo_movtc_pr"
                                                            + "&operacion=cambio_plazo_movtc_op"
                                                            + "&accion=inicio");

	h.put("atras","OperacionCBTFServlet?proceso=cambio_plazo_movtc_pr"
                                                            + "&operacion=cambio_plazo_movtc_op"
                                                            + "&accion=atrasDatos");

        h.put("modificacion","OperacionCBTFServlet?proceso=cambio_plazo_movtc_pr"
                                                            + "&operacion=cambio_plazo_movtc_op"
                                                            + "&accion=continuar");
        
        h.put("confirmar","OperacionCBTFServlet?proceso=cambio_plazo_movtc_pr"
                                                            + "&operacion=cambio_plazo_movtc_op"
                                                            + "&accion=confirmarCambio");
        
        
        h.put("ayuda", "OperacionCBTFServlet?proceso=cambio_plazo_movtc_pr"
                                                            + "&operacion=cambio_plazo_movtc_op"
                                                            + "&accion=ayuda");
        
        h.put("confirmacionOper", "OperacionCBTFServlet?proceso=cambio_plazo_movtc_pr"
                                                            + "&operacion=cambio_plazo_movtc_op"
                                                            + "&accion=modificacionAyuda");
        
        
        
       
		
	// Because every put above runs unconditionally, each page receives all eleven links whether or
	// not it shows the matching button.
	setUrlData(h);
    }
}
