/*
 * Process controller for the card-advance flow, which runs the operations ctas, solicitar,
 * confirmar and realizar. After each operation, actualizarEstado moves the process state according
 * to which operation ran and the state it ended in. Before each operation, actualizarUrlData
 * publishes the navigation links for that step. Each link is an OperacionCBTFServlet URL naming
 * this process, a target operation and an action.
 */
package com.meltenix.bc.col.web.atter;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

public class PrAvanceTarjetater extends Proceso
{

    public PrAvanceTarjetater()
    {
        super();
    }

    /**
     * @param anOperationName
     * @throws IOException
     */
    public PrAvanceTarjetater(String anOperationName) throws IOException
    {
        super(anOperationName);
    }

    /**
     * @param anOperationName
     * @param aParentContext
     * @throws IOException
     * @throws DSEInvalidRequestException
     */
    public PrAvanceTarjetater(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException
    {
        super(anOperationName, aParentContext);
    }

    /**
     * @param anOperationName
     * @param aParentContext
     * @throws IOException
     * @throws DSEObjectNotFoundException
     * @throws DSEInvalidRequestException
     */
    public PrAvanceTarjetater(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException
    {
        super(anOperationName, aParentContext);
    }
    
    /**
     * Metodo que se ejecuta despues de ejecutar una operacion
     */
    public void actualizarEstado()
	{
        if (getNombreOperacionInvocada().equals("ctas_avantarjeter_op") &&
			getOperacionInvocada().getEstado().equals("1"))
		{
			setEstado("1");
		}
		else if (getNombreOperacionInvocada().equals("solicitar_avantarjeter_op") && 
				getOperacionInvocada().getEstado().equals("1"))
		{
			setEstado("2");
		}
		else if (getNombreOperacionInvocada().equals("confirmar_avancetarjeter_op") && 
			getOperacionInvocada().getEstado().equals("1"))
		{
			setEstado("3");
		}
		else if (getNombreOperacionInvocada().equals("realizar_avancetarjeter_op") && 
				(getOperacionInvocada().getEstado().equals("1") || 
				(getOperacionInvocada().getEstado().equals("2"))))
		{
			setEstado("0");
		}
	}
    
    /** Metodo a ejecutar antes de ejecutar una operacion */
    public void actualizarUrlData()
	{
		// A fresh map is built and stored on every call, so links from an earlier step never carry
		// over. An operation or state not matched below publishes an empty map.
		Hashtable h = new Hashtable();
		if (getNombreOperacionAEjecutar().equals("ctas_avantarjeter_op"))
		{
	
			// From the accounts step in state 1, "consultar" continues to the request operation
			// and "regresar" returns to the global-position process.
			if (getOperacionAEjecutar().getEstado().equals("1"))
			{
				h.put("consultar",
						"OperacionCBTFServlet?proceso="+
						"avance_tarjetater_pr"+
						"&operacion="+
						"solicitar_avantarjeter_op"+
						"&accion=continuar");
				h.put("regresar",
						"OperacionCBTFServlet?proceso="+
						"posicion_global_pr"+
						"&operacion="+
						"posicion_global_op"+
						"&accion=menuPosicion");
			}
		}
		else if (getNombreOperacionAEjecutar().equals("solicitar_avantarjeter_op"))
		{
			if (getOperacionAEjecutar().getEstado().equals("1"))
			{
				// The request and confirmation steps both offer "cancelarat", which goes back to
				// the first step, and "confirmarat", which goes on to the next operation.
				h.put("cancelarat",
						"OperacionCBTFServlet?proceso="+
						"avance_tarjetater_pr"+
						"&operacion="+
						"ctas_avantarjeter_op"+
						"&accion=menuAvanTarjeter");
				
				h.put("confirmarat",
						"OperacionCBTFServlet?proceso="+
						"avance_tarjetater_pr"+
						"&operacion="+
						"confirmar_avancetarjeter_op"+
						"&accion=continuar");
			}
		}
		else if (getNombreOperacionAEjecutar().equals("confirmar_avancetarjeter_op"))
		{
			if (getOperacionAEjecutar().getEstado().equals("1"))
			{
				h.put("cancelarat",
						"OperacionCBTFServlet?proceso="+
						"avance_tarjetater_pr"+
						"&operacion="+
						"ctas_avantarjeter_op"+
						"&accion=menuAvanTarjeter");
	
				h.put("confirmarat",
						"OperacionCBTFServlet?proceso="+
						"avance_tarjetater_pr"+
						"&operacion="+
						"realizar_avancetarjeter_op"+
						"&accion=continuar");
			}
			else if (getOperacionAEjecutar().getEstado().equals("AYUDA"))
			{
				h.put("confirmacionOper",
						"OperacionCBTFServlet?proceso="+
						"avance_tarjetater_pr"+
						"&operacion="+
						"confirmar_avancetarjeter_op"+
						"&accion=continuar");
			}
			else
			{
				h.put("cambioNew",
						"OperacionCBTFServlet?proceso="+
						"avance_tarjetater_pr"+
						"&operacion="+
						"confirmar_avancetarjeter_op"+
						"&accion=continuar");
			}
		}
		else if (getNombreOperacionAEjecutar().equals("realizar_avancetarjeter_op"))
		{
			// After realizar, state MENSAJE offers a way back to confirmation with the volverAtras
			// action. States 1 and 2 offer starting another advance from the first step.
			if (getOperacionAEjecutar().getEstado().equals("MENSAJE"))
			{
				h.put("cambioNew",
						"OperacionCBTFServlet?proceso="+
						"avance_tarjetater_pr"+
						"&operacion="+
						"confirmar_avancetarjeter_op"+
						"&accion=volverAtras");
			}
			else if (getOperacionAEjecutar().getEstado().equals("1") || 
					(getOperacionAEjecutar().getEstado().equals("2")))
				{
				h.put("otro",
						"OperacionCBTFServlet?proceso="+
						"avance_tarjetater_pr"+
						"&operacion="+
						"ctas_avantarjeter_op"+
						"&accion=menuAvanTarjeter");
				}
		}
		setUrlData(h);
	}

}
