/*
 * Creates a user by passing six Entrada fields to ClienteOperaciones.newUserAPI: alias, password,
 * operations password, country, bank and PDGroup. A zero result writes OK to Salida.RESPUESTA;
 * anything else traces an error and writes NoOk. Lookup or argument exceptions are traced with
 * their stack, and the response may be left unwritten.
 */
package com.meltenix.bc.col.web.contingencia.registro;

import com.meltenix.ii.sf.operacion.OperacionMulticanal;
import com.meltenix.ii.sf.seguridad.ClienteOperaciones;
import com.ibm.dse.base.DSEInvalidArgumentException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Trace;

public class OmRegistroUsuarioLdap extends OperacionMulticanal {
	public void execute () 
	{
		int resul = 0;
		try {
			String alias =          (String) getValueAt("Entrada.Alias");
			String password =       (String) getValueAt("Entrada.Password");
			String operPassword =   (String) getValueAt("Entrada.OperPassword");
			String country =        (String) getValueAt("Entrada.Country");
			String bank =           (String) getValueAt("Entrada.Bank");
			String pdGroup =        (String) getValueAt("Entrada.PDGroup");
			
			ClienteOperaciones cOperaciones = new ClienteOperaciones();
			
			resul= cOperaciones.newUserAPI(alias, password, operPassword, country, bank, pdGroup);
			
			if (resul == 0){
				setValueAt("Salida.RESPUESTA", "OK");
			}
			else {
				// The nonzero code itself is neither traced nor stored, so callers only see NoOk.
				Trace.trace(8, "ERROR AL REGISTRAR EL USUARIO EN EL LDAP");
				setValueAt("Salida.RESPUESTA", "NoOk");
			}				
		}
		catch (DSEObjectNotFoundException e) {
			Trace.trace(8, "ERROR AL REGISTRAR EL USUARIO EN EL LDAP "+e.getMessage());
			e.printStackTrace();
		}catch (DSEInvalidArgumentException e2) {
			Trace.trace(8, "ERROR AL REGISTRAR EL USUARIO EN EL LDAP "+e2.getMessage());
			e2.printStackTrace();			
		}
	}
}
