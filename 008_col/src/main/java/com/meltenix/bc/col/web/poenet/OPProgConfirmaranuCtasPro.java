package com.meltenix.bc.col.web.poenet;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.Trace;

public class OPProgConfirmaranuCtasPro extends OpGestion {

	public OPProgConfirmaranuCtasPro() {
	}

	public OPProgConfirmaranuCtasPro(String anOperationName) throws java.io.IOException {
		super(anOperationName);
	}

	public OPProgConfirmaranuCtasPro(String anOperationName, Context aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OPProgConfirmaranuCtasPro(String anOperationName, String aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEObjectNotFoundException, com.ibm.dse.base.DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Only moves the flow to the "AYUDA" state.
	 */
	public void ayudaClaveOper() throws BbvaException {
		
		setEstado("AYUDA");
		
	}
	// Metodo que prepara las listas de movimientos a partir de la secuencia seleccionada.
	public void confClave() throws Exception{
		try {
	
			//Coge el valor de la secuencia que se ha enviado por parámetro y concatena el separador								
			String lista = (String)getValueAt("ListaSecuencia") + "$";
			//almacena la concatenación en otro parámetro de salida		
			setValueAt("ListaSel", lista);
			//elimina los $ del valor final y los cambia por guiones
			lista = lista.replace('$','-');
			//almacena la lista final sin $	y con guiones
			setValueAt("MovAnul",lista);
			//actualiza el estado	
			setEstado("1");
		}
		catch(Exception e) {
		// The exception is wrapped with code 1, then the wrapper is passed with code 4, and the
		// wrapper is rethrown.
		Trace.trace(64,"", "Error en confClave() de OPConfirmaranuCtasPro. " + e.toString());
		// Example: ListaSecuencia "12$15" gives ListaSel "12$15$" and MovAnul "12-15-", so both
		// values always end in a separator.
		BbvaARQException Barq = super.ManejarExcepcion(1, "", "","", e, "", this, "","");
		super.ManejarExcepcion(4, "", "","", Barq, "", this, "","");
		throw Barq;
		}
		
	}
	
	// metodo de retorno
	public void volverConfClave() throws BbvaException {
		
		// Returns to state "1", the same state confClave sets on success.
		setEstado("1");

	}

}
