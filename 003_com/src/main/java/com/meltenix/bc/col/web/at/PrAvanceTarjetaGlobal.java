/*
 * Global-position variant of the card advance process. After each invoked operation, it sets its
 * own state from that operation's name and state. As the account list, request and confirmation
 * operations succeed, the state goes to 1, 2 and 3, and a completed advance sets 0. Its URL map
 * covers both the advance actions and the global-position movement links.
 */
package com.meltenix.bc.col.web.at;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

public class PrAvanceTarjetaGlobal extends Proceso
{
	/**
	 * Constructor por defecto
	 */
	public PrAvanceTarjetaGlobal() {}

	/**
	 * Constructor
	 * @param anOperationName
	 * @exception IOException
	 */
	public PrAvanceTarjetaGlobal(String anOperationName) throws IOException
	{
			super(anOperationName);
	}

	/**
	 * Constructor
	 * @param anOperationName
	 * @param aParentContext
	 * @exception IOException
	 * @exception DSEInvalidRequestException
	 */
	public PrAvanceTarjetaGlobal(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException 
	{
		super(anOperationName, aParentContext);
	}

	/**
	 * Constructor
	 * 
	 * @param anOperationName
	 * @param aParentContext
	 * @exception IOException
	 * @exception DSEObjectNotFoundException
	 * @exception DSEInvalidRequestException
	 */
	public PrAvanceTarjetaGlobal(String anOperationName, String aParentContext)throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException
	{
		super(anOperationName, aParentContext);
	}

	/**
	 * actualizarEstado
	 */
	public void actualizarEstado()
	{
		// Each branch needs both the exact operation name and a state of "1". Any other name or
		// state leaves this process's state as it was. For example, solicitar_avantarje_op
		// finishing in "1" moves the process to "2". equals is called on the invoked operation's
		// state, so a null state throws.
		if (getNombreOperacionInvocada().equals("ctas_avantarje_op") && 
				getOperacionInvocada().getEstado().equals("1")){
				this.setEstado("1");
		}
		else{
				if (getNombreOperacionInvocada().equals("solicitar_avantarje_op") && getOperacionInvocada().getEstado().equals("1")){
					this.setEstado("2");
				}
				else{
					if (getNombreOperacionInvocada().equals("confirmar_avancetarje_op") && getOperacionInvocada().getEstado().equals("1")){
						this.setEstado("3");
					}
					else{
						// Either "1" or "2" ends the flow with "0". Any other value, such as
						// "ERROR", keeps the current state.
						if (getNombreOperacionInvocada().equals("realizar_avancetarje_op") && 
							  (getOperacionInvocada().getEstado().equals("1") || getOperacionInvocada().getEstado().equals("2")))
									this.setEstado("0");
					}
				}
		}
		
	}

	/**
	 * actualizarUrlData
	 *
	 */
	public void actualizarUrlData()
	{
		// The keys from cuenta to atrasDatos open the global-position, pension or leasing
		// consults. customlimit goes to service customisation. The rest target
		// avance_tarjeta_global_pr with avance_tarjeta_global_op, including valida, which
		// PrAvanceTarjeta lacks.
		Hashtable h = new Hashtable();
				h.put("cuenta","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=movimientos_ctas_op&accion=movimientos&tipo=ctas");
				h.put("tarjeta","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=movimientos_tarjs_op&accion=movimientos");
				h.put("prestamo","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=movimientos_presta_op&accion=movimientos");
				h.put("prestamo_cl","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=movimientos_presta_cl_op&accion=movimientos");
				h.put("fondos","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=movimientos_ctas_op&accion=movimientos&tipo=fondos");
				h.put("cupo","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=qe_ccmovimientos_op&accion=movimientos");
				h.put("pension","OperacionCBTFServlet?proceso=consulta_pensiones_pr&operacion=consulta_pensiones_op&accion=consulta");
				h.put("leasing","OperacionCBTFServlet?proceso=datos_leasing_pr&operacion=datos_leasing_op&accion=consultar");
				h.put("deposito","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=movimientos_ctas_op&accion=movimientos&tipo=deposito");
				h.put("masDatos","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=masDatos");
				h.put("atrasDatos","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=atrasDatos");
				h.put("limitesaldo","OperacionCBTFServlet?proceso=avance_tarjeta_global_pr&operacion=avance_tarjeta_global_op&accion=accionLimite");
				h.put("customlimit","OperacionCBTFServlet?proceso=personalizacion_servicios_pr&operacion=personalizacion_servicios_op&accion=continuar");
				h.put("iniciar","OperacionCBTFServlet?proceso=avance_tarjeta_global_pr&operacion=avance_tarjeta_global_op&accion=iniciar");
				h.put("continuar","OperacionCBTFServlet?proceso=avance_tarjeta_global_pr&operacion=avance_tarjeta_global_op&accion=continuar");
				h.put("volver","OperacionCBTFServlet?proceso=avance_tarjeta_global_pr&operacion=avance_tarjeta_global_op&accion=volver");
				h.put("valida","OperacionCBTFServlet?proceso=avance_tarjeta_global_pr&operacion=avance_tarjeta_global_op&accion=valida");
		setUrlData(h);
	}
}
