/*
 * Runs a password change as a sequence of states. cambioOperacion or cambioServicio sets the
 * starting state, confirmar builds and runs the operation object chosen by that state and then
 * moves to state 3, and menuClave sets state 4. confirmar relies on one of the two entry methods
 * having run first. Failures are logged, passed through ManejarExcepcion and rethrown, except a
 * failed execution inside confirmar.
 */
package com.meltenix.bc.col.web.rp;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.Trace;

public class OPCambioPassword extends com.meltenix.ii.sf.operacion.OpGestion {
public OPCambioPassword() {
	super();
}
public OPCambioPassword(String anOperationName) throws java.io.IOException{
	super(anOperationName);
}
public OPCambioPassword(String anOperationName, Context aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEInvalidRequestException{
	super(anOperationName, aParentContext);
}
public OPCambioPassword(String anOperationName, String aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEObjectNotFoundException, com.ibm.dse.base.DSEInvalidRequestException{
	super(anOperationName, aParentContext);
}
/********************************
* Metodo que define el estado    *
*********************************/
public void cambioOperacion() throws Exception {
/*  Valida si el Alias ha sido activado    */
	try {
        // Read before the process check, so a missing value only fails when equals is called on it
        // in the cambio_pw_pr branch; other processes never use it.
        String estado = (String) getValueAt("s_IdEstCliente");
		Context pr = getContextoProceso();
		String proceso= (String) pr.getValueAt("PrComun.nombrePr");
		if (proceso.equals("cambio_pw_pr"))
		{
			if (!estado.equals("1"))
			{
				Trace.trace (64,"","Error , Clave de operaciones no ha sido Activada.");
				BbvaARQException Barq = construirARQE( "APP1700110","");
				throw Barq;
			}
			// Both branches end in state 2, so the check only decides whether cambio_pw_pr throws
			// first. Any other process reaches state 2 whatever s_IdEstCliente holds.
			setEstado ("2") ;
		}
		else
		{	
			setEstado("2");
		}	
					
	} catch (Exception e) {
    		Trace.trace(64,"","Error en fijarValores() de OPRealizarPagoTarje. "+(e.toString()));
    			BbvaARQException Barq=ManejarExcepcion(1,"","","",e,"",this,"","");
    			ManejarExcepcion(4,"","","",Barq,"",this,"","");
        throw Barq;
  	}
}
/********************************
* Metodo que define el estado    *
*********************************/
public void cambioServicio() {
	setEstado("1");
}
/********************************
* Metodo que confirma el cambio  *
*********************************/
public void confirmar() throws Exception {
/*  Descripcion: el metodo cambia la clave del cliente por una nueva   */
/*  Args: N/A                                                          */
/*  Return: N/A                                                    	 */
	try {
		// Example: after cambioOperacion the state is 2, so cambio_pw_ope_om is chosen and
		// s_IdEstCliente is set to 1 before the call runs, and stays 1 even if the call fails.
		if(getEstado().equals("1"))
			setNombreOM("cambio_pw_ent_om");
		else if(getEstado().equals("2")){
        setNombreOM("cambio_pw_ope_om");
				setValueAt("s_IdEstCliente","1");
		}
		setValueAt(getNombreOM()+"-data.Alias",getValueAt("s_IdCliente"));
		setValueAt(getNombreOM()+"-data.NewPassword",getValueAt("NuevaPassword"));
		setValueAt(getNombreOM()+"-data.Password1",getValueAt("Password1"));
		setValueAt(getNombreOM()+"-data.Bank", "ou=bbvamexico,o=igrupobbva");
		om=creaOM(getNombreOM());
		
		try {
			ejecutarOM(om);
		}
		catch (Exception e) {
			// A failed execution is handled here and returns early, so the state stays 1 or 2
			// instead of 3 and nothing is rethrown.
			ManejarExcepcion(5,"","","",e,"",this,"","");
			return;
		}
		setEstado ("3");   
  } catch (Exception e) {
    Trace.trace(64,"","Error en confirmar() de OPCambioPassword. "+(e.toString()));
    		BbvaARQException Barq=ManejarExcepcion(1,"","","",e,"",this,"","");
    		ManejarExcepcion(4,"","","",Barq,"",this,"","");
        throw Barq;
  }
}
/********************************
* Metodo que retorna al menu     *
*********************************/
public void menuClave() {
	setEstado("4");
}
}
