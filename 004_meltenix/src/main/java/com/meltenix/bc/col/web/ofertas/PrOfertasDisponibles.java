/*
 * Coordinates the offers operation within its process. After an operation runs, the process turns
 * that operation's state into its own state. It then builds the named links the view may offer
 * next. Each link is a servlet URL carrying process, operation and action parameters.
 */
package com.meltenix.bc.col.web.ofertas;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.util.Hashtable;

/**
 * Proceso de Ofertas disponibles.
 * 
 */

public class PrOfertasDisponibles extends Proceso{

	
/**
 * PrOfertasDisponibles constructor comment.
 */

public PrOfertasDisponibles() { 
}

/**
 * PrOfertasDisponibles constructor comment.
 * @param anOperationName java.lang.String
 */

public PrOfertasDisponibles(String anOperationName) throws java.io.IOException {
	super(anOperationName);
}

/**
 * PrOfertasDisponibles constructor comment.
 *
 * @param anOperationName java.lang.String
 * @param aParentContext com.ibm.dse.base.Context
 */

public PrOfertasDisponibles(String anOperationName, Context aParentContext) throws java.io.IOException, DSEInvalidRequestException {
	super(anOperationName, aParentContext);
}

/**
 * PrOfertasDisponibles constructor comment.
 * @param anOperationName java.lang.String
 * @param aParentContext java.lang.String
 */

public PrOfertasDisponibles(String anOperationName, String aParentContext) throws java.io.IOException, DSEObjectNotFoundException, DSEInvalidRequestException{
    super(anOperationName, aParentContext);
}

/**
 * Ultima operacion ejecutada
 */

public void actualizarEstado(){
    // Only "4", a successful product selection, becomes "1". Every other state becomes "0",
    // including "5" and "6".
    if (getOperacionInvocada().getEstado().equals("4")){
      setEstado("1");
    }
    else{
      setEstado("0");
    }
    return;
}

/**
 * Operaciones disponibles en su lugar
 */

public void actualizarUrlData(){
	Hashtable h = new Hashtable();

	// The state must be numeric, or parseInt throws NumberFormatException. State 4 links to
	// registering the appointment, and any other state links to starting one. Both cases include
	// the global-position link.
	switch (Integer.parseInt(getOperacionAEjecutar().getEstado())) {
		case 4:{
				h.put("posicionglobal", "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
				h.put("registroagendamiento", "OperacionCBTFServlet?proceso=ofertas_disponibles_pr&operacion=ofertas_disponibles_op&accion=registrarAgendamiento");
		        break;
		}
		default:{
        		h.put("posicionglobal", "OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
				h.put("agendamiento", "OperacionCBTFServlet?proceso=ofertas_disponibles_pr&operacion=ofertas_disponibles_op&accion=realizarAgendamiento");
        		break;
		}
    }
	// The whole set of links is handed over in one new Hashtable on every call.
	setUrlData(h);
}
}
