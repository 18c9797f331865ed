/*
 * Checks whether a client may go on with an enrolment by validating the client's state, external
 * id and signing device. The outcome becomes the operation state: 1 when the validation answers 1,
 * VALIDAR for any other answer.
 */
package com.meltenix.bc.col.web.inscprod;

import com.meltenix.bc.col.modelo.OperacionesMovil;
import com.meltenix.bc.col.operacion.ControlErrores;

public class OpTerminosInscripcion extends com.meltenix.ii.sf.operacion.OpGestion {

    public OpTerminosInscripcion() { super(); }
    public OpTerminosInscripcion(String anOperationName) throws java.io.IOException { super(anOperationName); }
    public OpTerminosInscripcion(String anOperationName, com.ibm.dse.base.Context aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEInvalidRequestException { super(anOperationName,aParentContext); }
    public OpTerminosInscripcion(String anOperationName, String aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEObjectNotFoundException, com.ibm.dse.base.DSEInvalidRequestException { super(anOperationName,aParentContext); }

public void terminos() throws  com.meltenix.ii.sf.base.BbvaException {
			try	{
				String respuesta="";
				String estado =(String)this.getValueAt("s_IdEstCliente");
				String CodigoUsuario=(String)this.getValueAt("s_IdClienteExt");
				String dispositivo=(String)this.getValueAt("s_tip_dispositivo");

				// A device of ND is refused. The exception is thrown and caught on the spot so
				// that ManejarExcepcion gets an exception object, and the method returns without
				// setting a state.
				if (dispositivo.equals("ND"))
					try
				{ throw new com.meltenix.ii.sf.base.BbvaException("7777"); }
			    catch (Exception e)
			    { this.ManejarExcepcion(3,"ERROR EN DISPOSITIVO DE FIRMA DE OPERACIONES 7777","","",e,"",this,"",""); return; }
				OperacionesMovil operacionesMovil = new OperacionesMovil ();
				respuesta=operacionesMovil.validacionEstadoUsuarioNET_Movil(estado,CodigoUsuario,dispositivo);

				if(respuesta.equals("1")) {
					this.setEstado("1");
				} else{
					this.setEstado ("VALIDAR");
				}

				}catch(Exception e) {
				// Failures, including a null device or a null answer, are traced and handed to a
				// new ControlErrores but not rethrown, so terminos returns normally.
				com.ibm.dse.base.Trace.trace(64, "", "Error en terminos() de OPTerminosInscripcion. " + e.toString());
				ControlErrores controlErrores= new ControlErrores (this,e);
		     }
	}


}
