package com.meltenix.bc.col.fechas;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;
import com.ibm.dse.base.Trace;

import java.io.IOException;

/**
 * Process that moves its state and its navigation links according to the operation just run.
 */
public class PrFechas extends Proceso
{
    //--------------------------------------------------------- Constructores --
  
	/**
	 * Constructor por defecto. Crea proceso.
	 */
	public PrFechas() {}
    
	/**
	 * Constructor con nombre de operacion. Crea proceso.
	 * @param anOperationName nombre de Operación.
	 * @throws IOException Maneja los errores de entrada / salida.
	 */
	public PrFechas(String anOperationName)
    throws IOException
    {
		super(anOperationName);
    }

	/**
	 * Constructor con nombre de operacion y contexto padre.
	 * @param anOperationName nombre de Operación.
	 * @param aParentContext contexto padre.
	 * @throws IOException Maneja los errores de entrada / salida.
	 */
    public PrFechas(String anOperationName, Context aParentContext)
    throws IOException,
   		 DSEInvalidRequestException
   		 {
    	super(anOperationName, aParentContext);
    }
    /**
     * Constructor de la operacion padre que recibe el nombre de la operacion hija
     * y su contexto padre en la persistencia.
     *
     * @param anOperationName Nombre de la operacion que se esta creando
     * @param aParentContext Nombre del contexto padre en la persistencia
     *
     * @exception java.io.IOException Excepcion de manejo de errores
     * @exception com.ibm.dse.base.DSEObjectNotFoundException Excepcion de
     *            manejo de errores
     * @exception com.ibm.dse.base.DSEInvalidRequestException Excepcion de
     *            manejo de errores
     */
     public PrFechas(String anOperationName, String aParentContext)
    throws IOException,
   		 DSEObjectNotFoundException,
   		 DSEInvalidRequestException
    {
    super(anOperationName, aParentContext);
    }
    
    /**
     * Metodo que actualiza el estado del proceso segun la operacion invocada.
     */
    public void actualizarEstado()
    {
    	// Only "fechas_op" finishing with state "1" or "2" sets the process to "1"; any other
    	// operation or state leaves the process state unchanged.
    	if (this.getNombreOperacionInvocada().equals("fechas_op") && (this.getOperacionInvocada().getEstado().equals("1")||this.getOperacionInvocada().getEstado().equals("2")))
    	{
    		this.setEstado("1");
    	}
    }
    public void actualizarUrlData() {
		// Built fresh on every call, so only the links added in this call are published.
		Hashtable h = new Hashtable();
		try {

			// Both this check and the next one can add entries to the same table.
			if (this.getNombreOperacionAEjecutar().equals("consulta_pensiones_op") && this.getOperacionAEjecutar().getEstado().equals("1"))
			{
				h.put("consultar","OperacionCBTFServlet?proceso=consulta_pensiones_pr"
						+"&operacion=consulta_pensiones_op"+"&accion=consulta");

			}
			// The check does not look at the operation name, so any operation ending in state "2"
			// gets a "posiciong" link.
			if (this.getOperacionAEjecutar().getEstado().equals("2"))
			{
				// The last JSP shown decides where "posiciong" points: back into the pension
				// listing, or to the global position menu. A missing "UltimoJspFile" throws here
				// and is only traced, so setUrlData is not called for this request.
				if(((String)this.getValueAt("UltimoJspFile")).equalsIgnoreCase("cfp001_lista_pensiones")){
					h.put("posiciong","OperacionCBTFServlet?proceso=consulta_pensiones_pr"
							+"&operacion=consulta_pensiones_op"+"&accion=continuar");

				}else {
				h.put("posiciong","OperacionCBTFServlet?proceso=posicion_global_pr"
						+"&operacion=posicion_global_op"+"&accion=menuPosicion");
				}
			}
			setUrlData(h);
		} catch (Exception e) {
			Trace.trace(64, "",
					"Error en  actualizarUrlData() de PrConsultaCtasPens. "
							+ e.toString());
		}

	}

}
