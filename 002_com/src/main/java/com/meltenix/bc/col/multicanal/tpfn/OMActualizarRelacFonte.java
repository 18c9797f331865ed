/*
 * Records a completed transfer order. execute reads the customer, accounts, amount, currency and
 * remarks from its own context, and the charge and credit references and the operation and value
 * dates from the reply under retorno_trasfn_om-data.Salida. It loads all of these into an Orden
 * and asks it to store itself with altaOrden. A false result, like any other SQLException, becomes
 * an exception built by construirARQE with a fixed code, while every other failure goes through
 * ManejarExcepcion, and both paths trace the error before throwing.
 */
package com.meltenix.bc.col.multicanal.tpfn;

import com.meltenix.bc.col.modelo.Orden;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OmGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.sql.SQLException;


public class OMActualizarRelacFonte extends OmGestion
{

	public OMActualizarRelacFonte()
	{
		super();
	}

	public OMActualizarRelacFonte(String anOperationName) throws IOException
	{
		super(anOperationName);
	}

	public OMActualizarRelacFonte(String anOperationName, Context aParentContext)
			throws IOException, DSEInvalidRequestException
	{
		super(anOperationName, aParentContext);
	}

	public OMActualizarRelacFonte(String anOperationName, String aParentContext)
			throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException
	{
		super(anOperationName, aParentContext);
	}

	@SuppressWarnings("unchecked")
	public void execute() throws Exception
	{
		String ctaOrd, ctaBenef, divisa, id, referenciaCargo, referenciaAbono;
		String fechaOperacion, fechaValor, observaciones;
		
		Double valor = new Double("0.00");
		
		try
		{
			Orden orden = new Orden();
			
			id = (String)getValueAt("s_IdCliente");
			orden.setUsuario(id); ctaOrd = (String)getValueAt("ClaveCtaOrd");
			orden.setCuentaOrdenante(ctaOrd); ctaBenef = (String)getValueAt("ClaveCtaBenef");
			// The cast needs ImporteTras to be held as a Double in the context; any other type
			// fails with ClassCastException and takes the ManejarExcepcion path.
			orden.setCuentaBeneficiaria(ctaBenef); valor = (Double)getValueAt("ImporteTras");
			orden.setImporte(valor); divisa = (String)getValueAt("Divisa");
			orden.setDivisa(divisa);
			
			
			// The reply values are read with toString and then parsed. A missing value fails with
			// NullPointerException, and a reference that is not a whole number, such as "12A",
			// fails in new Integer with NumberFormatException, so neither reaches construirARQE.
			referenciaCargo = getValueAt("retorno_trasfn_om-data.Salida.REFCARGO").toString();
			orden.setReferenciaCargo(new Integer(referenciaCargo));
			referenciaAbono = getValueAt("retorno_trasfn_om-data.Salida.REFABONO").toString();
			orden.setReferenciaAbono(new Integer(referenciaAbono));
			
			fechaOperacion = getValueAt("retorno_trasfn_om-data.Salida.FECHOPER").toString();
			orden.setFechaOperacion(fechaOperacion);
			fechaValor = getValueAt("retorno_trasfn_om-data.Salida.FECHAVAL").toString();
			orden.setFechaValor(fechaValor);
			
			observaciones = (String)getValueAt("ObservTras");
			orden.setObservaciones(observaciones);
		
			if (!orden.altaOrden())
				throw new SQLException("Error en altaOrden() de Orden. ");
		}
		catch (Exception e)
		{
			Trace.trace(64,"","Error en execute() de OMActualizarRelacFonte. " + e.toString());
			if (e instanceof SQLException){
                BbvaARQException Nge = construirARQE("APP1700108", e, "");
                throw(Nge);
            }else{
            	BbvaARQException Barq=ManejarExcepcion(1, e, this, "", "");
                throw(Barq);
       		}
		}
    }
}
