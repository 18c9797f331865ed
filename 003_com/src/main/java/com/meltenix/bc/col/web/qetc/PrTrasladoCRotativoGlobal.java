/*
 * Runs the process traslado_crotativo_global_pr as a Proceso subclass. actualizarEstado moves the
 * process state along four operations: ctas_avantarje_op, solicitar_avantarje_op,
 * confirmar_avancetarje_op and realizar_avancetarje_op. actualizarUrlData publishes the same table
 * no matter which operation runs or what state it has. The table holds movement links for each
 * product type into posicion_global_pr and other processes, plus the limit, start, continue and
 * back actions of this process's own operation. The constructors only forward to the base class.
 */
package com.meltenix.bc.col.web.qetc;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

public class PrTrasladoCRotativoGlobal extends Proceso
{
    
    /**
     * Creates <code>PrTrasladoCRotativoGlobal</code> instance.
     */
    public PrTrasladoCRotativoGlobal()
    {
        super();
    }
    
    /**
     * Creates new instance
     * @param anOperationName the operation name
     * @throws IOException
     */
    public PrTrasladoCRotativoGlobal(String anOperationName) throws IOException
    {
        super(anOperationName);
    }
    
    /**
     * creates new instance
     * @param anOperationName the operation name
     * @param aParentContext the parent context
     * @throws IOException
     * @throws DSEInvalidRequestException
     */
    public PrTrasladoCRotativoGlobal(String anOperationName,
            Context aParentContext) throws IOException,
            DSEInvalidRequestException
    {
        super(anOperationName, aParentContext);
    }
    
    /**
     * creates new instance
     * @param anOperationName the operation name
     * @param aParentContext the parent context
     * @throws IOException
     * @throws DSEObjectNotFoundException
     * @throws DSEInvalidRequestException
     */
    public PrTrasladoCRotativoGlobal(String anOperationName,
            String aParentContext) throws IOException,
            DSEObjectNotFoundException, DSEInvalidRequestException
    {
        super(anOperationName, aParentContext);
    }

    /* (non-Javadoc)
	 * @see com.meltenix.ii.sf.operacion.Proceso#actualizarEstado()
	 */
	@Override
	public void actualizarEstado()
	{
		// The first three steps require operation state "1" and set process states "1", "2" and
		// "3". The last step accepts "1" or "2" and resets the process to "0". For example,
		// realizar_avancetarje_op with "2" gives "0", while with "3" the state is left unchanged.
		if (getNombreOperacionInvocada().equals("ctas_avantarje_op")
				&& getOperacionInvocada().getEstado().equals("1"))
			setEstado("1");
		else if (getNombreOperacionInvocada().equals("solicitar_avantarje_op")
				&& getOperacionInvocada().getEstado().equals("1"))
			setEstado("2");
		else if (getNombreOperacionInvocada().equals("confirmar_avancetarje_op")
				&& getOperacionInvocada().getEstado().equals("1"))
			setEstado("3");
		else if (getNombreOperacionInvocada().equals("realizar_avancetarje_op")
				&& (getOperacionInvocada().getEstado().equals("1") || getOperacionInvocada().getEstado().equals("2") ))
			setEstado("0");

	}

	/* (non-Javadoc)
	 * @see com.meltenix.ii.sf.operacion.Proceso#actualizarUrlData()
	 */
	@Override
	public void actualizarUrlData()
	{
		// The table holds sixteen distinct keys, so the order of the puts has no effect. Each call
		// rebuilds the table and replaces the earlier one through setUrlData.
		Hashtable h = new Hashtable();
	    // "cuenta", "fondos" and "deposito" all reach movimientos_ctas_op and differ only in the
	    // tipo parameter.
	    h.put("cuenta", "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=movimientos_ctas_op&accion=movimientos&tipo=ctas");
	    h.put("tarjeta","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=movimientos_tarjs_op&accion=movimientos");	    
	    h.put("prestamo","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=movimientos_presta_op&accion=movimientos");
	    h.put("prestamo_cl","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=movimientos_presta_cl_op&accion=movimientos");
	    h.put("fondos","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=movimientos_ctas_op&accion=movimientos&tipo=fondos");
	    h.put("cupo","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=qe_ccmovimientos_op&accion=movimientos");
	    h.put("pension","OperacionCBTFServlet?proceso=consulta_pensiones_pr&operacion=consulta_pensiones_op&accion=consulta");
	    h.put("leasing","OperacionCBTFServlet?proceso=datos_leasing_pr&operacion=datos_leasing_op&accion=consultar");
	    h.put("deposito","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=movimientos_ctas_op&accion=movimientos&tipo=deposito");
	    // "masDatos" and "atrasDatos" page forward and back within posicion_global_op through the
	    // accion value.
	    h.put("masDatos","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=masDatos");
	    h.put("atrasDatos","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=atrasDatos");
	    // "limitesaldo", "iniciar", "continuar" and "volver" all re-enter
	    // traslado_crotativo_global_op and differ only in accion. "customlimit" leaves for
	    // personalizacion_servicios_pr.
	    h.put("limitesaldo","OperacionCBTFServlet?proceso=traslado_crotativo_global_pr&operacion=traslado_crotativo_global_op&accion=accionLimite");
		h.put("customlimit",
				"OperacionCBTFServlet?proceso=personalizacion_servicios_pr&operacion=personalizacion_servicios_op&accion=continuar");
		h.put("iniciar",
				"OperacionCBTFServlet?proceso=traslado_crotativo_global_pr&operacion=traslado_crotativo_global_op&accion=iniciar");
		h.put("continuar",
				"OperacionCBTFServlet?proceso=traslado_crotativo_global_pr&operacion=traslado_crotativo_global_op&accion=continuar");
		h.put("volver",
				"OperacionCBTFServlet?proceso=traslado_crotativo_global_pr&operacion=traslado_crotativo_global_op&accion=volver");

		setUrlData(h);
	}
	
	
}
