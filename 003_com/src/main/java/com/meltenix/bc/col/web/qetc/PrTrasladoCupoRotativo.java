/*
 * Runs the process traslado_cupo_rotativo_pr. Its state transitions are the same as those over the
 * four avance operations ctas_avantarje_op through realizar_avancetarje_op, and it also writes the
 * operation state and the resulting process state to standard output. actualizarUrlData publishes
 * a fixed table of five keys that does not depend on the operation or its state. The constructors
 * only forward to the base class.
 */
package com.meltenix.bc.col.web.qetc;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

public class PrTrasladoCupoRotativo extends Proceso
{
    
    /**
     * Creates <code>PrTrasladoCupoRotativo</code> instance.
     */
    public PrTrasladoCupoRotativo()
    {
        super();
    }
    
    /**
     * Creates new instance
     * @param anOperationName the operation name
     * @throws IOException
     */
    public PrTrasladoCupoRotativo(String anOperationName) throws IOException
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
    public PrTrasladoCupoRotativo(String anOperationName,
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
    public PrTrasladoCupoRotativo(String anOperationName,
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
		// This print comes before the branches, so it shows the operation state that decides the
		// transition. The print after them shows the process state, which stays as it was when no
		// branch matched.
		System.out.println("estado OP" + getOperacionInvocada().getEstado());
		
		// Steps one to three need operation state "1" and set "1", "2" and "3".
		// realizar_avancetarje_op with "1" or "2" resets the process to "0".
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

		System.out.println("estado pr" + getEstado());

	}

	/* (non-Javadoc)
	 * @see com.meltenix.ii.sf.operacion.Proceso#actualizarUrlData()
	 */
	@Override
	public void actualizarUrlData()
	{
		Hashtable h = new Hashtable();
	    // The same five keys are published on every call. Four of them re-enter
	    // traslado_cupo_rotativo_op with a different accion, and "customlimit" goes to
	    // personalizacion_servicios_pr.
	    h.put("limitesaldo","OperacionCBTFServlet?proceso=traslado_cupo_rotativo_pr&operacion=traslado_cupo_rotativo_op&accion=accionLimite");
		h.put("customlimit",
				"OperacionCBTFServlet?proceso=personalizacion_servicios_pr&operacion=personalizacion_servicios_op&accion=continuar");
	    h.put("iniciar","OperacionCBTFServlet?proceso=traslado_cupo_rotativo_pr&operacion=traslado_cupo_rotativo_op&accion=iniciar");
	    h.put("continuar","OperacionCBTFServlet?proceso=traslado_cupo_rotativo_pr&operacion=traslado_cupo_rotativo_op&accion=continuar");
	    h.put("volver","OperacionCBTFServlet?proceso=traslado_cupo_rotativo_pr&operacion=traslado_cupo_rotativo_op&accion=volver");
		setUrlData(h);
	}	
}
