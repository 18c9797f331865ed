/*
 * Runs a four-step process over the operations qe_tcctas_op, qe_tcsolicitar_op, qe_tcconfirmar_op
 * and qe_tcrealizar_op. It builds on the process state and the invoked and pending operations kept
 * by the Proceso base class. actualizarEstado reads the operation that just ran and moves the
 * process state. actualizarUrlData reads the operation about to run and publishes a table that
 * maps link keys to servlet targets for that screen. Each call to setUrlData replaces the table as
 * a whole, and the constructors only forward to the base class.
 */
package com.meltenix.bc.col.web.qetc;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

public class PrTcRotativo extends Proceso
{

    /**
     * Creates <code>PrTcRotativo</code> instance.
     */
    public PrTcRotativo() {
        super();
    }

    /**
     * Creates new instance
     * @param anOperationName the operation name
     * @throws IOException
     */
    public PrTcRotativo(String anOperationName) throws IOException {
        super(anOperationName);
    }

    /**
     * creates new instance
     * @param anOperationName the operation name
     * @param aParentContext the parent context
     * @throws IOException
     * @throws DSEInvalidRequestException
     */
    public PrTcRotativo(String anOperationName, Context aParentContext)
            throws IOException, DSEInvalidRequestException {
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
    public PrTcRotativo(String anOperationName, String aParentContext)
            throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    /* (non-Javadoc)
	 * @see com.meltenix.ii.sf.operacion.Proceso#actualizarEstado()
	 */
	@Override
	public void actualizarEstado()  
	{
		// Each branch fires only when the invoked operation reports state "1". The four steps set
		// process states "1", "2" and "3", and qe_tcrealizar_op sets "0". Any other operation name
		// or state leaves the process state as it was; for example, qe_tcconfirmar_op ending in
		// "2" changes nothing.
		if (getNombreOperacionInvocada().equals("qe_tcctas_op")
				&& getOperacionInvocada().getEstado().equals("1")) 
			setEstado("1");

		else if (getNombreOperacionInvocada().equals("qe_tcsolicitar_op")
				&& getOperacionInvocada().getEstado().equals("1")) 
			setEstado("2");
		else if (getNombreOperacionInvocada().equals("qe_tcconfirmar_op")
				&& getOperacionInvocada().getEstado().equals("1")) 
				setEstado("3");
		
		else if (getNombreOperacionInvocada().equals("qe_tcrealizar_op")
				&& getOperacionInvocada().getEstado().equals("1")) 
			setEstado("0");
		
	}

	/* (non-Javadoc)
	 * @see com.meltenix.ii.sf.operacion.Proceso#actualizarUrlData()
	 */
	@Override
	public void actualizarUrlData()
	{		
		// A new table is built on every call, so no link from an earlier screen carries over. An
		// operation name that matches no branch publishes an empty table.
		Hashtable h = new Hashtable();
		if (getNombreOperacionAEjecutar().equals("qe_tcctas_op")) 
		{
				// State "1" offers only "consultar", which continues to qe_tcsolicitar_op. Any
				// other state offers only "regresar", which goes back to qe_tcctas_op with
				// accion=menuQeTrasCupo.
				if(( getOperacionAEjecutar().getEstado().equals("1")))
					h.put("consultar","OperacionCBTFServlet?proceso=qe_tcrotativo_pr&operacion=qe_tcsolicitar_op&accion=continuar");
				else
					h.put("regresar","OperacionCBTFServlet?proceso=qe_tcrotativo_pr&operacion=qe_tcctas_op&accion=menuQeTrasCupo");
		}
		else if (getNombreOperacionAEjecutar().equals("qe_tcsolicitar_op")) 
		{
			// Only state "1" adds links here; any other state leaves this screen with an empty
			// table.
			if(getOperacionAEjecutar().getEstado().equals("1"))
			{
				h.put("cancelarat","OperacionCBTFServlet?proceso=qe_tcrotativo_pr&operacion=qe_tcctas_op&accion=menuQeTrasCupo");
				// The confirm key advances one step to qe_tcconfirmar_op, while the cancel key
				// above returns to the first operation's menu.
				h.put("confirmarat","OperacionCBTFServlet?proceso=qe_tcrotativo_pr&operacion=qe_tcconfirmar_op&accion=continuar");
			}
			
		}

		else if (getNombreOperacionAEjecutar().equals("qe_tcconfirmar_op")) 
		{
			// State "1" advances to qe_tcrealizar_op. "AYUDA" and any other state each add a
			// single link that reruns qe_tcconfirmar_op with accion=continuar, under the keys
			// "confirmacionOper" and "cambioNew" respectively.
			if(getOperacionAEjecutar().getEstado().equals("1"))
			{
				h.put("cancelarat","OperacionCBTFServlet?proceso=qe_tcrotativo_pr&operacion=qe_tcctas_op&accion=menuQeTrasCupo");
				h.put("confirmarat","OperacionCBTFServlet?proceso=qe_tcrotativo_pr&operacion=qe_tcrealizar_op&accion=continuar");
			}
			else if (getOperacionAEjecutar().getEstado().equals("AYUDA"))
				h.put("confirmacionOper","OperacionCBTFServlet?proceso=qe_tcrotativo_pr&operacion=qe_tcconfirmar_op&accion=continuar");
			else 
				h.put("cambioNew","OperacionCBTFServlet?proceso=qe_tcrotativo_pr&operacion=qe_tcconfirmar_op&accion=continuar");
			
		} 
		else if (getNombreOperacionAEjecutar().equals("qe_tcrealizar_op")) 
		{
			// "MENSAJE" sends "cambioNew" back to qe_tcconfirmar_op with accion=volverAtras. State
			// "1" offers "otro" into posicion_global_pr, and any other state publishes an empty
			// table.
			if (getOperacionAEjecutar().getEstado().equals("MENSAJE"))
				h.put("cambioNew","OperacionCBTFServlet?proceso=qe_tcrotativo_pr&operacion=qe_tcconfirmar_op&accion=volverAtras");
			else if(getOperacionAEjecutar().getEstado().equals("1"))
				h.put("otro","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
		}
		setUrlData(h);
	}
}
