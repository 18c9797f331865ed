/*
 * Handles the confirmation step of a points redemption. confirmar copies the form values into the
 * Pr confirmation fields and sets state "1". The two other actions only set a state.
 */
package com.meltenix.bc.col.web.tcprogramapuntos;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Trace;

import java.io.IOException;

public class OPTarjetasCreditoProgramaPuntosConfirmar extends OpGestion {

	public OPTarjetasCreditoProgramaPuntosConfirmar() {
	}

	/**
	 * Construct a new instance 
	 * @param anOperationName 
	 * @throws IOException 
	 */
	public OPTarjetasCreditoProgramaPuntosConfirmar(String anOperationName)throws IOException {
		super(anOperationName);
	}

	/**
	 * Construct a new instance 
	 * @param anOperationName 
	 * @param aParentContext 
	 * @throws IOException 
	 * @throws DSEInvalidRequestException 
	 */
	public OPTarjetasCreditoProgramaPuntosConfirmar(String anOperationName,
			Context aParentContext) throws IOException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Construct a new instance 
	 * @param anOperationName 
	 * @param aParentContext 
	 * @throws IOException 
	 * @throws DSEInvalidRequestException 
	 * @throws DSEObjectNotFoundException 
	 */
	public OPTarjetasCreditoProgramaPuntosConfirmar(String anOperationName,String aParentContext) throws IOException, DSEObjectNotFoundException,DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}
	
	public void ayudaClaveOper() throws BbvaException {
		// Unlike confirmar, this method has no catch, so a BbvaException from setEstado reaches
		// the caller unwrapped.
		setEstado("AYUDA");
	}

	/**
	 * Copia los datos de la redencion de puntos a los campos de confirmacion.
	 * @throws Exception 
	 */
	public void confirmar() throws Exception{
		
		try{
            // PuntosARedimir is parsed into a Double, so "150" becomes 150.0. A null or
            // non-numeric value throws, and the catch below then traces, wraps with
            // ManejarExcepcion codes 1 and 4, and rethrows before any state is set.
            Double puntosAredimir = new Double((String)getValueAt("PuntosARedimir"));
            setValueAt("PuntosARedimirPr",puntosAredimir);
            setValueAt("CuentaPrivilegiosPr",getValueAt("CuentaPrivilegio"));
            
            // The identification and name fields are copied only when s_CodCanal parses to 5. On
            // other channels, those Pr fields keep whatever they held before.
            if (Integer.valueOf((String) getValueAt("s_CodCanal")).intValue() == 5){
                setValueAt("TipoIdentificacionPr",getValueAt("TipIdentificacion"));
                setValueAt("NumeroIdentificacionPr",getValueAt("NroIdentificacion"));
                setValueAt("NombreTitularPr",getValueAt("Nombre"));
            }
            
			setEstado("1");
		}
		catch(Exception e){
			Trace.trace(64, "", "Error en confirmar() de OPTarjetasCreditoProgramaPuntosConfirmar. "+ e.toString());
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}
	
	public void volverConfClave() throws BbvaException {
		// Returns to state "1" with no data changes, and any BbvaException from setEstado
		// propagates directly.
		setEstado("1");
	}
}
