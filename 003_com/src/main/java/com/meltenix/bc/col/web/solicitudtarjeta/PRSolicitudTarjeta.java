package com.meltenix.bc.col.web.solicitudtarjeta;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

/**
 * Process for the card request; it holds one fixed entry link and never changes its own state.
 */
public class PRSolicitudTarjeta extends  Proceso
{
    
    /**
     * Creates <code>PRSolicitudTarjeta</code> instance.
     */
    public PRSolicitudTarjeta()
    {
        super();
    }
    
    /**
     * Creates new instance
     * @param anOperationName the operation name
     * @throws IOException
     */
    public PRSolicitudTarjeta(String anOperationName) throws IOException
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
    public PRSolicitudTarjeta(String anOperationName,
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
    public PRSolicitudTarjeta(String anOperationName,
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
        // The method only logs; the process state stays as it was. The second line dereferences
        // the invoked operation, so that must be set.
        System.out.println("estadoPr"+getEstado());
        System.out.println("estado_operacion"+getOperacionInvocada().getEstado());
        
    }
    
    /* (non-Javadoc)
     * @see com.meltenix.ii.sf.operacion.Proceso#actualizarUrlData()
     */
    @Override
    public void actualizarUrlData()
    {
        Hashtable h = new Hashtable();
         
    // "inicio" is the only key, so every page of this flow can only restart the request.
    h.put("inicio","OperacionCBTFServlet?proceso=solicitud_tarjeta_pr&operacion=solicitud_tarjeta_op&accion=iniciar");
    
 

         
        setUrlData(h);
    }
}
