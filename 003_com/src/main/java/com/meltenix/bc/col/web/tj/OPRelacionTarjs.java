/*
 * Checks that the card list held in the context under
 * s_salida_posicion_global_tarjetas.s_lista_posicion_global_tarjetas has entries and sets the
 * operation state to match. An empty list is reported through the state and an "Error" field
 * rather than by throwing. Any exception on the way, including a missing element or a value that
 * is not an IndexedCollection, is traced, run through ManejarExcepcion twice and rethrown.
 */
package com.meltenix.bc.col.web.tj;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.Trace;

import java.io.IOException;

public class OPRelacionTarjs extends OpGestion {

    //Create a new OPRelacionTarjs
    public OPRelacionTarjs() {
        super();
    }

    //Create a new OPRelacionTarjs with an operation name
    public OPRelacionTarjs(String anOperationName) throws IOException {
        super(anOperationName);
    }

    //Create a OPRelacionTarjs with a given parent context
    public OPRelacionTarjs(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }

    //Create a OPRelacionTarjs with its parent context given by name
    public OPRelacionTarjs(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
        super(anOperationName, aParentContext);
    }
    
     public void relacionTarjs() throws Exception
        {
            String descMensaje="";
            try
            {
		IndexedCollection icListaTarjetas = (IndexedCollection)getElementAt("s_salida_posicion_global_tarjetas.s_lista_posicion_global_tarjetas");		
		// An empty list sets state "ERROR" and returns normally with the message stored in the
		// "Error" field; callers must inspect the state, because nothing is thrown here.
		if(icListaTarjetas.size() == 0)
		{
		  setEstado("ERROR");
		  descMensaje="No Existe Informacion";
                  setValueAt("Error",descMensaje);
		}
                else
                {
                      setEstado("1");
                }
             return;

            }
            catch(Exception e)
            {
               Trace.trace(64, new StringBuffer("Error en relacionTarjs de OPRelacionTarjs").
                                                                            append(e.toString()).toString());
               // The first ManejarExcepcion call builds the exception from e, the second receives
               // that result, and the result is what gets thrown.
               BbvaARQException Barq=ManejarExcepcion(1,"", "", "", e,"", this, "", "");
               ManejarExcepcion(4,"", "", "", Barq,"", this, "", "");       
               throw Barq;

            }
        }
}
