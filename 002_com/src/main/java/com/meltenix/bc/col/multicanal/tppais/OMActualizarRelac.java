/*
 * Builds an Orden from the operation context and stores it through altaOrden, turning a false
 * return into an SQLException. The input fields come from plain context keys. The charge and
 * credit references and the operation and value dates come from the retorno_tras_om-data.Salida
 * structure, so that output must already be in the context when execute runs. Errors are traced;
 * SQLExceptions then become the APP1700108 error and every other exception goes through
 * ManejarExcepcion.
 */
package com.meltenix.bc.col.multicanal.tppais;

import com.meltenix.bc.col.modelo.Orden;
import com.meltenix.ii.sf.operacion.OmGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.Trace;

import java.sql.SQLException;

public class OMActualizarRelac extends OmGestion 
{
  public OMActualizarRelac()
  {
  }

  public OMActualizarRelac(String anOperationName) throws java.io.IOException
  {
    super(anOperationName);
  }

  public OMActualizarRelac(String anOperationName, Context aParentContext) throws java.io.IOException,
      com.ibm.dse.base.DSEInvalidRequestException {
    super(anOperationName, aParentContext);
  }

  public OMActualizarRelac(String anOperationName, String aParentContext)
      throws java.io.IOException, com.ibm.dse.base.DSEObjectNotFoundException,
      com.ibm.dse.base.DSEInvalidRequestException {
    super(anOperationName, aParentContext);
  }

  public void execute() 
    throws java.lang.Exception
  {
    try
    {
    	Orden orden;
		double importe;
		int refCargo;
		int refAbono;
		String fechaOper;
		String fechaVal;
		
		orden = new Orden();
		orden.setUsuario((String) getValueAt("s_IdCliente"));
		orden.setCuentaOrdenante((String) getValueAt("ClaveCtaOrd"));
		orden.setCuentaBeneficiaria((String) getValueAt("ClaveCtaBenef"));
		// ImporteTras is held as a String and parsed here; for example "1500.50" gives 1500.5. A
		// non-numeric value throws NumberFormatException, which ends in ManejarExcepcion.
		importe = (new Double((String) getValueAt("ImporteTras"))).doubleValue();
		orden.setImporte(importe);
		orden.setDivisa((String) getValueAt("Divisa"));
		// The value is turned into text with toString() before parsing, so it may be stored as any
		// type whose text is an integer; 42 and "42" both give 42.
		refCargo = (new Integer(getValueAt("retorno_tras_om-data.Salida.REFCARGO").toString())).intValue();
		orden.setReferenciaCargo(refCargo);
		refAbono = (new Integer(getValueAt("retorno_tras_om-data.Salida.REFABONO").toString())).intValue();
		orden.setReferenciaAbono(refAbono);
		fechaOper = getValueAt("retorno_tras_om-data.Salida.FECHOPER").toString();
		orden.setFechaOperacion(fechaOper);
		fechaVal = getValueAt("retorno_tras_om-data.Salida.FECHAVAL").toString();
		orden.setFechaValor(fechaVal);
		orden.setObservaciones((String) getValueAt("ObservTras"));
		
		// The SQLException thrown here is caught just below and mapped to APP1700108.
		if(orden.altaOrden()==false)
	        throw (new SQLException("Error en altaOrden() de Orden. "));				
    }
    catch (Exception e)
    {
      Trace.trace(64, "", "Error en execute() de OMActualizarRelac. ".concat(e.toString()));
      if(e instanceof SQLException)
        throw (construirARQE("APP1700108", e, ""));
      else
        throw (ManejarExcepcion(1, e, this, "", ""));
      
    } 
  }
}
