package com.meltenix.bc.col.web.cp;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;
import java.util.Hashtable;

public class PrDetalleProductos extends Proceso{

    /**
     * Default constructor
     */
    public PrDetalleProductos() {
    }

    /**
     * Constructor with parameters operationName
     * @param anOperationName name of the operation
     * @exception IOException exception occurring while reading the meta data.
     */
    public PrDetalleProductos(String anOperationName)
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
    public PrDetalleProductos(String anOperationName, Context aParentContext )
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
    public PrDetalleProductos(String anOperationName, String aParentContext)
        throws IOException, DSEInvalidRequestException, DSEObjectNotFoundException {
        super(anOperationName, aParentContext);
    }

    //Method for state update
    public void actualizarEstado()
    {
        // Unlike PrConsultaCtasPers, state "1" here does not depend on the state in which the
        // invoked operation ended.
        if(getNombreOperacionInvocada().equals("detalle_productos_op"))
            this.setEstado("1");
        else  if(getNombreOperacionInvocada().equals("detalle_ctas_op"))
            this.setEstado("2");
    }

    /**
     * Same link table as PrConsultaCtasPers, but without the leasing link and without the state
     * "3" receipt branch.
     */
    public void actualizarUrlData() {
        Hashtable h = new Hashtable();
        String estado = "";
        estado = getOperacionAEjecutar().getEstado();

        if(getNombreOperacionAEjecutar().equals("relacion_ctas_op"))
        {
            if(estado.equals("1"))
            {
                h.put("detalle","OperacionCBTFServlet?proceso=consultas_ctas_pr&operacion=movimientos_ctas_op&accion=movimientos");
            }
            else
            {
                h.put("detalle","OperacionCBTFServlet?proceso=consultas_ctas_pr&operacion=movimientos_ctas_op&accion=movimientosFiltro");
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
            h.put("atras","OperacionCBTFServlet?proceso=consultas_ctas_pr&operacion=movimientos_ctas_op&accion=movimientos");
            // A state "3" result falls into the else branch and gets the filtered menu links.
            if(estado.equals("1"))
            {
                h.put("inicio","OperacionCBTFServlet?proceso=consultas_ctas_pr&operacion=relacion_ctas_op&accion=menuRelacion");
                h.put("atras","OperacionCBTFServlet?proceso=consultas_ctas_pr&operacion=movimientos_ctas_op&accion=movimientos");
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
