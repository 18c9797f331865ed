/*
 * Prepares the selection screen: when esPrimeraVez is "S" it blanks codError and
 * opcionSeleccionada, and it calls cargarGlobal on every pass.
 */
package com.meltenix.bc.col.web.pagos;

import com.meltenix.bc.col.web.contingencia.base.OpGestionContingencia;
import com.meltenix.bc.col.web.utilidades.TLCLTrace;
import com.meltenix.ii.sf.base.BbvaARQException;

public class OpEnvConfigurarSeleccion extends OpGestionContingencia {

    public OpEnvConfigurarSeleccion() {
        super();
    }

    public void execute() throws BbvaARQException {

        TLCLTrace.trace(
                2,
                this.getClass().getName(),
                "execute()",
                "INICIO",
                null);
        try
		{
			String esPrimeraVez = (String)getValueAt("esPrimeraVez");
			if(esPrimeraVez.equals("S"))
			{
				setValueAt("codError","");
				setValueAt("opcionSeleccionada","");
			}

			cargarGlobal();
        }
    	catch( Exception e )
    	{
    		// Errors are only logged, not rethrown, so execute returns normally and writes the FIN
    		// trace. A null esPrimeraVez throws at the equals call and skips cargarGlobal.
    		TLCLTrace.trace(
                    8,
                    this.getClass().getName(),
                    "execute()",
                    e.getMessage(),
                    e );
    	}
        TLCLTrace.trace(
                2,
                this.getClass().getName(),
                "execute()",
                "FIN",
                null);
    }

}
