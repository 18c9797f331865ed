package com.meltenix.bc.col.web.cp;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;
import java.util.Hashtable;

public class PrConsultaCtasPers extends Proceso {

    /**
     * Default constructor
     */
    public PrConsultaCtasPers() {
    }

    /**
     * Constructor with parameters operationName
     * @param anOperationName name of the operation
     * @exception IOException exception occurring while reading the meta data.
     */
    public PrConsultaCtasPers(String anOperationName)
        throws IOException {
        super(anOperationName);
    }

    /**
     * Constructor with parameters operationName  and Context
     * @param anOperationName name of the operation
     * @param aParentContext parent context.
     * @exception IOException exception occurring while reading the meta data.
     * @exception DSEInvalidRequestException exception occurring while searching for an element.
     */
    public PrConsultaCtasPers(String anOperationName, Context aParentContext )
        throws IOException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }


    /** Constructor with parameters operationName and context name:
     * @param anOperationName name of the operation
     * @param aParentContext name of the context.
     * @exception IOException exception occurring while reading the meta data.
     * @exception DSEObjectNotFoundException exception occurring while searching for an element.
     * @exception DSEInvalidRequestException exception occurring while searching for an element.
     */
    public PrConsultaCtasPers(String anOperationName, String aParentContext)
        throws IOException, DSEInvalidRequestException, DSEObjectNotFoundException {
        super(anOperationName, aParentContext);
    }

    //Method for state update
    public void actualizarEstado()
    {
        //State 1 when the account list operation ended in state 1
        if(getNombreOperacionInvocada().equals("relacion_ctas_op") && getOperacionInvocada().getEstado().equals("1"))
            this.setEstado("1");
        else  if(getNombreOperacionInvocada().equals("detalle_ctas_op"))
            this.setEstado("2");
    }

    /**
     * Builds the navigation links for the page of the operation about to run, chosen by its name
     * and its final state.
     */
    public void actualizarUrlData() {
        Hashtable h = new Hashtable();
        String estado = "";
        estado = getOperacionAEjecutar().getEstado();

        if(getNombreOperacionAEjecutar().equals("relacion_ctas_op"))
        {
            // State "1" is the unfiltered list. Any other state, such as the "2" from
            // relacionCtasFiltro, gets the filtered and leasing links.
            if(estado.equals("1"))
            {
                h.put("detalle","OperacionCBTFServlet?proceso=consultas_ctas_pr&operacion=movimientos_ctas_op&accion=movimientos");
            }
            else
            {
                h.put("detalle","OperacionCBTFServlet?proceso=consultas_ctas_pr&operacion=movimientos_ctas_op&accion=movimientosFiltro");
                h.put("mov_contratos","OperacionCBTFServlet?proceso=consulta_contratos_leasing_pr&operacion=movimientos_contratos_op&accion=movimientosLeasing");
            }
        }
        else
        if(getNombreOperacionAEjecutar().equals("movimientos_ctas_op"))
        {
            h.put("masDatos","OperacionCBTFServlet?proceso=consultas_ctas_pr&operacion=movimientos_ctas_op&accion=masDatos");
            h.put("movimientos","OperacionCBTFServlet?proceso=consultas_ctas_pr&operacion=detalle_ctas_op&accion=movimientos");

            h.put("cupones","OperacionCBTFServlet?proceso=consultas_ctas_pr&operacion=sorteo_seguro_op&accion=cupones");

            if (estado.equals("1") || estado.equals("2")
            || estado.equals("3")){
                h.put("inicio","OperacionCBTFServlet?proceso=consultas_ctas_pr&operacion=relacion_ctas_op&accion=menuRelacion");
                h.put("atras","OperacionCBTFServlet?proceso=consultas_ctas_pr&operacion=movimientos_ctas_op&accion=atrasDatos");
            }
            else
            {
                h.put("inicio","OperacionCBTFServlet?proceso=consultas_ctas_pr&operacion=relacion_ctas_op&accion=menuMtosFiltro");
                h.put("atras","OperacionCBTFServlet?proceso=consultas_ctas_pr&operacion=movimientos_ctas_op&accion=atrasDatos");

            }
        }
        else
        if(getNombreOperacionAEjecutar().equals("detalle_ctas_op"))
        {
            // This default "atras" is overwritten with the same value in state "1" and the other
            // states, and is the only link kept in state "3".
            h.put("atras","OperacionCBTFServlet?proceso=consultas_ctas_pr&operacion=movimientos_ctas_op&accion=movimientos");
            
            if(estado.equals("1"))
            {
                h.put("inicio","OperacionCBTFServlet?proceso=consultas_ctas_pr&operacion=relacion_ctas_op&accion=menuRelacion");
                h.put("atras","OperacionCBTFServlet?proceso=consultas_ctas_pr&operacion=movimientos_ctas_op&accion=movimientos");
            }
            else
            if(estado.equals("3")){            	
                
                Comprobante_Fondo cer = null;
				try {
					cer = (Comprobante_Fondo) this.getOperacionAEjecutar().getValueAt("OPDetalleCtas");
					
				} catch (DSEObjectNotFoundException e) {
					// If the receipt is missing, a null value goes to put, and Hashtable throws
					// NullPointerException on it.
					e.printStackTrace();
				}
            	h.put("OPDetalleCtas", cer);
            	
            }           
            else
            {
                h.put("inicio","OperacionCBTFServlet?proceso=consultas_ctas_pr&operacion=relacion_ctas_op&accion=menuMtosFiltro");
                h.put("atras","OperacionCBTFServlet?proceso=consultas_ctas_pr&operacion=movimientos_ctas_op&accion=movimientos");

            }

        }
        else
        if(getNombreOperacionAEjecutar().equals("sorteo_seguro_op"))
        {
            h.put("masDatos","OperacionCBTFServlet?proceso=consultas_ctas_pr&operacion=sorteo_seguro_op&accion=masDatos");
            h.put("cupones","OperacionCBTFServlet?proceso=consultas_ctas_pr&operacion=sorteo_seguro_op&accion=cupones");
            h.put("atrasDatos","OperacionCBTFServlet?proceso=consultas_ctas_pr&operacion=sorteo_seguro_op&accion=atrasDatos");
            h.put("atras","OperacionCBTFServlet?proceso=consultas_ctas_pr&operacion=movimientos_ctas_op&accion=movimientos");

        }

        setUrlData(h);
    }

}
