/*
 * Takes alias, password, country and bank from the Entrada fields, passes them to
 * ClienteOperaciones.chgpwdnocheckUserAPI and reports the outcome as OK or NoOk in
 * Salida.RESPUESTA, tracing the raw result code.
 */
package com.meltenix.bc.col.web.contingencia.olvidousuario;

import com.meltenix.ii.sf.operacion.OperacionMulticanal;
import com.meltenix.ii.sf.seguridad.ClienteOperaciones;
import com.ibm.dse.base.DSEInvalidArgumentException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Trace;

public class OmContingenciaOlvidoAlta extends OperacionMulticanal {
public void execute () 
{
	int resul = 0;
	try {
		
		Trace.trace(2, this.getClass().getName() + "Clave Iniciada");
		String alias =          (String) getValueAt("Entrada.Alias");
		String password =       (String) getValueAt("Entrada.Password");
		String country =        (String) getValueAt("Entrada.Country");
		String bank =           (String) getValueAt("Entrada.Bank");
		
		Trace.trace(2, this.getClass().getName() + " " + alias +" "+  country+" "+bank );
		
		ClienteOperaciones cOperaciones = new ClienteOperaciones();
		
		resul= cOperaciones.chgpwdnocheckUserAPI(alias, password, country, bank);
		
		// Only a zero result counts as success. Any other code, negative or positive, becomes
		// NoOk, and the number itself appears only in the trace that follows.
		if (resul == 0){
			
			setValueAt("Salida.RESPUESTA", "OK");
		}
		else {
			setValueAt("Salida.RESPUESTA", "NoOk");
		}
		Trace.trace(2, 			
				new StringBuffer().append(this.getClass().getName())
				.append(" ")
				.append(resul)
				.toString());			
	}catch (DSEObjectNotFoundException e) {		
		// Both exception types are traced and swallowed, so execute returns normally and
		// Salida.RESPUESTA may be left unwritten.
		Trace.trace(2, 			
				new StringBuffer().append(this.getClass().getName())
				.append(e)
				.toString());		
	}catch (DSEInvalidArgumentException e2) {

		Trace.trace(2, 			
				new StringBuffer().append(this.getClass().getName())
				.append(e2)
				.toString());

	}
}
}
