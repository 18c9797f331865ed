/*
 * Process controller for a two-operation flow, solicitud_datos_hpbd_op and
 * consulta_bienes_hpbd_op. actualizarEstado advances the process state after an invoked operation
 * succeeds. actualizarUrlData builds the table of named action URLs from three things: the
 * operation about to run, its state, and the process name stored in PrComun.nombrePr. The two
 * recognised names, hpbienesdacion_pr_t and hpbienesdacion_pr, get identical keys and servlets,
 * differing only in the proceso parameter.
 */
package com.meltenix.bc.col.web.simuladores;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

public class PrBienesDacion extends Proceso {

    public PrBienesDacion() {
    }

    public PrBienesDacion(String anOperationName) throws IOException {
	super(anOperationName);
    }

    public PrBienesDacion(String anOperationName, Context aParentContext) throws IOException,
	    DSEInvalidRequestException {
	super(anOperationName, aParentContext);
    }

    public PrBienesDacion(String anOperationName, String aParentContext) throws IOException,
	    DSEObjectNotFoundException, DSEInvalidRequestException {
	super(anOperationName, aParentContext);
    }

    /**
     * Este metodo permite actualizar el estado del proceso de acuerdo al estado de la operacion invocada.
     */
    public void actualizarEstado() {
	// Only an invoked operation in state "1" changes anything. The request operation gives process
	// state "1" and the query operation gives "2"; other names or states leave the state as it
	// was.
	if (getNombreOperacionInvocada().equals(
		"solicitud_datos_hpbd_op")
		&& getOperacionInvocada().getEstado().equals("1")) {
	    setEstado("1");
	} else if (getNombreOperacionInvocada().equals(
		"consulta_bienes_hpbd_op")
		&& getOperacionInvocada().getEstado().equals("1")) {
	    setEstado("2");
	}
    }

    /**
     * Este metodo permite actualizar el UrlDATA de un componente de presentacion del proceso (Ventana).
     */
    public void actualizarUrlData() {
	// This Hashtable is the DSE class imported from com.ibm.dse.base, not java.util.Hashtable.
	Hashtable h = new Hashtable();
	String nombrePr="";
	try{
		// A missing PrComun.nombrePr is ignored and nombrePr stays "". That matches neither
		// process name, so no entries are added below.
		nombrePr=(String)this.getValueAt("PrComun.nombrePr");
	}catch(DSEObjectNotFoundException e){}
	// The request operation in state "1" gets only the consultar and solicitud actions. In any
	// other state this branch adds nothing.
	if (getNombreOperacionAEjecutar().equals(
		"solicitud_datos_hpbd_op")) {
	    if (getOperacionAEjecutar().getEstado().equals("1")) {
		if(nombrePr.equals("hpbienesdacion_pr_t")){
			h.put("consultar",
			"OperacionCBTFServlet?proceso=hpbienesdacion_pr_t&operacion=consulta_bienes_hpbd_op&accion=consulta");
			h.put("solicitud",
			"OperacionCBTFServlet?proceso=hpbienesdacion_pr_t&operacion=solicitud_datos_hpbd_op&accion=solicitud");
		}else if(nombrePr.equals("hpbienesdacion_pr")){
			h.put("consultar",
			"OperacionCBTFServlet?proceso=hpbienesdacion_pr&operacion=consulta_bienes_hpbd_op&accion=consulta");
			h.put("solicitud",
			"OperacionCBTFServlet?proceso=hpbienesdacion_pr&operacion=solicitud_datos_hpbd_op&accion=solicitud");
		}
	    }
	} else if (getNombreOperacionAEjecutar().equals(
		"consulta_bienes_hpbd_op")) {
	    // Query operation in state "1": detalle, masdatos and atrasdatos stay on the query
	    // operation, while inmuebles returns to the request operation.
	    if (getOperacionAEjecutar().getEstado().equals("1")) {
		if(nombrePr.equals("hpbienesdacion_pr_t")){
			h.put("detalle",
			"OperacionCBTFServlet?proceso=hpbienesdacion_pr_t&operacion=consulta_bienes_hpbd_op&accion=detalle");
			h.put("inmuebles",
					"OperacionCBTFServlet?proceso=hpbienesdacion_pr_t&operacion=solicitud_datos_hpbd_op&accion=solicitud");
			h.put("masdatos","OperacionCBTFServlet?proceso=hpbienesdacion_pr_t&operacion=consulta_bienes_hpbd_op&accion=masDatos");
			h.put("atrasdatos","OperacionCBTFServlet?proceso=hpbienesdacion_pr_t&operacion=consulta_bienes_hpbd_op&accion=atrasDatos");
		}else if(nombrePr.equals("hpbienesdacion_pr")){
			h.put("detalle",
			"OperacionCBTFServlet?proceso=hpbienesdacion_pr&operacion=consulta_bienes_hpbd_op&accion=detalle");
			h.put("inmuebles",
					"OperacionCBTFServlet?proceso=hpbienesdacion_pr&operacion=solicitud_datos_hpbd_op&accion=solicitud");
			h.put("masdatos",
			"OperacionCBTFServlet?proceso=hpbienesdacion_pr&operacion=consulta_bienes_hpbd_op&accion=masDatos");
			h.put("atrasdatos",
			"OperacionCBTFServlet?proceso=hpbienesdacion_pr&operacion=consulta_bienes_hpbd_op&accion=atrasDatos");
		}
	    }
		else{
			// Query operation in any other state: inmuebles goes through LogonAnonimoServlet
			// rather than OperacionCBTFServlet, and volver_listado returns to the query operation.
			// masdatos and atrasdatos point at the request operation instead of the query.
			if(nombrePr.equals("hpbienesdacion_pr_t")){
				h.put("inmuebles", "LogonAnonimoServlet?proceso=hpbienesdacion_pr_t&operacion=solicitud_datos_hpbd_op&accion=solicitud");
				h.put("volver_listado","OperacionCBTFServlet?proceso=hpbienesdacion_pr_t&operacion=consulta_bienes_hpbd_op&accion=volver");
				h.put("masdatos","OperacionCBTFServlet?proceso=hpbienesdacion_pr_t&operacion=solicitud_datos_hpbd_op&accion=masDatos");
				h.put("atrasdatos","OperacionCBTFServlet?proceso=hpbienesdacion_pr_t&operacion=solicitud_datos_hpbd_op&accion=atrasDatos");
			}else if(nombrePr.equals("hpbienesdacion_pr")){
				h.put("inmuebles", "LogonAnonimoServlet?proceso=hpbienesdacion_pr&operacion=solicitud_datos_hpbd_op&accion=solicitud");
				h.put("volver_listado","OperacionCBTFServlet?proceso=hpbienesdacion_pr&operacion=consulta_bienes_hpbd_op&accion=volver");
				h.put("masdatos","OperacionCBTFServlet?proceso=hpbienesdacion_pr&operacion=solicitud_datos_hpbd_op&accion=masDatos");
				h.put("atrasdatos","OperacionCBTFServlet?proceso=hpbienesdacion_pr&operacion=solicitud_datos_hpbd_op&accion=atrasDatos");
			}
		}
	}

	// setUrlData is called in every case, with an empty table when no branch added entries.
	setUrlData(h);
    }
}
