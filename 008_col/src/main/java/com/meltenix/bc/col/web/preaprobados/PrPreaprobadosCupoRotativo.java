/*
 * Builds the link map for the pages of a global-position flow, keyed by the operation about to
 * run. The global position page gets one entry per product's movement listing plus its own paging
 * links. Every other page gets an "inicio" link back to the global position menu, plus back and
 * paging links that depend on the operation. The links use the servlet query form proceso,
 * operacion, accion. The map is a raw java.util.Hashtable handed to setUrlData.
 */
package com.meltenix.bc.col.web.preaprobados;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;
import java.util.Hashtable;

@SuppressWarnings("deprecation")
public class PrPreaprobadosCupoRotativo extends Proceso {


	/**
	 * Fixes the serialized form's version so stored instances stay readable as long as the field
	 * layout is compatible.
	 */
	private static final long serialVersionUID = 808571377632572338L;

	public PrPreaprobadosCupoRotativo() {
		super();
	}

	public PrPreaprobadosCupoRotativo(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public PrPreaprobadosCupoRotativo(String anOperationName, Context aParentContext)
			throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public PrPreaprobadosCupoRotativo(String anOperationName,
			String aParentContext) throws IOException,
			DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * The unchecked warning comes from putting entries into a raw Hashtable.
	 */
	@SuppressWarnings("unchecked")
	public void actualizarUrlData() {

		Hashtable h = new Hashtable();

		// The global position page is the only one without an "inicio" link, since it is the page
		// that link points to.
		if (getNombreOperacionAEjecutar().equals("posicion_global_op")) {
		    
			// "cuenta" and "fondos" both open movimientos_ctas_op and differ only by the tipo
			// parameter, ctas or fondos.
			h.put("cuenta","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=movimientos_ctas_op&accion=movimientos&tipo=ctas");
			h.put("tarjeta","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=movimientos_tarjs_op&accion=movimientos");
			h.put("prestamo","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=movimientos_presta_op&accion=movimientos");
			h.put("prestamo_cl","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=movimientos_presta_cl_op&accion=movimientos");
			h.put("fondos", "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=movimientos_ctas_op&accion=movimientos&tipo=fondos");
			h.put("cupo","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=qe_ccmovimientos_op&accion=movimientos");
			h.put("pension","OperacionCBTFServlet?proceso=consulta_pensiones_pr&operacion=consulta_pensiones_op&accion=consulta");
			h.put("masDatos","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=masDatos");
			h.put("atrasDatos","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=atrasDatos");
		} else {
			
			// Every page other than posicion_global_op gets this entry first, whichever branch
			// below runs.
			h.put("inicio","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");

			if (getNombreOperacionAEjecutar().equals("movimientos_ctas_op")) 
			{
				h.put("atras","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=movimientos_ctas_op&accion=atrasDatos");
				h.put("masDatos","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=movimientos_ctas_op&accion=masDatos");		
				// "cupones" opens sorteo_seguro_op from the account movements page, and
				// sorteo_seguro_op points its "atras" back here.
				h.put("cupones","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=sorteo_seguro_op&accion=cupones");
			} 
			else if (getNombreOperacionAEjecutar().equals("movimientos_tarjs_op")) 
			{
				h.put("atras","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=movimientos_tarjs_op&accion=atrasDatos");
				h.put("masDatos","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=movimientos_tarjs_op&accion=masDatos");
			} 
			else if (getNombreOperacionAEjecutar().equals("qe_ccmovimientos_op")) 
			{
				h.put("atras","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=qe_ccmovimientos_op&accion=atrasDatos");
				h.put("masDatos","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=qe_ccmovimientos_op&accion=masDatos");
			} 
			else if (getNombreOperacionAEjecutar().equals("consulta_pensiones_op")) 
			{
				h.put("atras","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=consulta_pensiones_op&accion=atrasDatos");
			}
			else if (getNombreOperacionAEjecutar().equals("sorteo_seguro_op")) {
				// On this page "atras" returns to the account movements listing, while paging
				// within the page uses the "atrasDatos" and "masDatos" keys.
				h.put("atras","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=movimientos_ctas_op&accion=movimientos");
				h.put("atrasDatos","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=sorteo_seguro_op&accion=atrasDatos");
				h.put("masDatos","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=sorteo_seguro_op&accion=masDatos");
				h.put("cupones","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=sorteo_seguro_op&accion=cupones");
			}
			else
			{
				// Any operation name not matched above lands here, including movimientos_presta_op
				// and movimientos_presta_cl_op. It gets both the standard loan paging links and
				// the "_cl" variants.
				h.put("atras", "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=movimientos_presta_op&accion=atrasDatos");
				h.put("masDatos", "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=movimientos_presta_op&accion=masDatos");
				h.put("atras_cl", "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=movimientos_presta_cl_op&accion=atrasDatos");
				h.put("masDatos_cl", "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=movimientos_presta_cl_op&accion=masDatos");
			}
		}
		setUrlData(h);
	}

}
