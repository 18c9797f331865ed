/*
 * Stores the page to return to, then maps the alias status to the next state. An s_IdEstCliente of
 * "0" gives state 1, and any other value gives state 2.
 */
package com.meltenix.bc.col.web.rp;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.Trace;

import java.util.Hashtable;

public class OPValidarEstado extends com.meltenix.ii.sf.operacion.OpGestion {
public OPValidarEstado() {
	super();
}
public OPValidarEstado(String anOperationName) throws java.io.IOException{
	super(anOperationName);
}
public OPValidarEstado(String anOperationName, Context aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEInvalidRequestException{
	super(anOperationName, aParentContext);
}
public OPValidarEstado(String anOperationName, String aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEObjectNotFoundException, com.ibm.dse.base.DSEInvalidRequestException{
	super(anOperationName, aParentContext);
}
/**********************************
* Metodo que valida el estado      *
**********************************/
public void validar() throws Exception {
    /*  Descripcion: el metodo valida el estado del Alias    */
    /*  Args: N/A                                            */
    /*  Return: N/A                                      	   */
	try {
		try {
		// Any failure here falls back to the summary menu link. This covers a missing UltimaJspUrl
		// table, a missing regresar key, or a value that is not a Hashtable.
		Hashtable procesoAnterior=(Hashtable)getValueAt("UltimaJspUrl");
		String pa = procesoAnterior.get("regresar").toString();
		setValueAt("ProcesoAnterior",pa);
		}
		catch (Exception e){
			setValueAt("ProcesoAnterior","OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
		}
		
	// Unlike the lookup above, a missing s_IdEstCliente is not caught locally. The
	// NullPointerException goes to the outer catch, where it is wrapped and rethrown.
	String estado = (String) getValueAt("s_IdEstCliente");
		
	if (estado.equals("0"))
	  setEstado ("1") ;
	else
	  setEstado("2");

	} catch (Exception e) {
		Trace.trace(64,"","Error en validar() de OPValidarEstado. "+(e.toString()));
		BbvaARQException Barq=ManejarExcepcion(1,"","","",e,"",this,"","");
		ManejarExcepcion(4,"","","",Barq,"",this,"","");
		throw Barq;
	}
}
}
