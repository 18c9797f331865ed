/*
 * Records a completed transfer as a stored order. execute reads the client, the accounts, the
 * amount, the currency and the remarks from the operation context. It takes the charge and credit
 * references and both dates from the transfer transaction's reply under
 * retorno_tras_om-data.Salida. It then fills one Orden and persists it with altaOrden, so that
 * reply must already be in the context when execute runs.
 */
package com.meltenix.bc.col.multicanal.tpmoderado;

import com.meltenix.bc.col.modelo.Orden;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OmGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.sql.SQLException;

/**
 * 		Da de alta la orden con los datos del traspaso y las
 * referencias de cargo y abono devueltas por la transaccion.
 */

public class OMActualizarRelac extends OmGestion
{
	public OMActualizarRelac( ) {
		super( );
	}
	public OMActualizarRelac( String anOperationName ) throws IOException {
		super( anOperationName );
	}
	public OMActualizarRelac( String anOperationName, Context aParentContext ) throws IOException, DSEInvalidRequestException {
		super( anOperationName, aParentContext );
	}
	public OMActualizarRelac( String anOperationName, String aParentContext ) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
		super( anOperationName, aParentContext );
	}
   public void execute( ) throws Exception {

		try {
			Orden orden = new Orden();
			orden.setUsuario((String)getValueAt("s_IdCliente"));
			orden.setCuentaOrdenante((String)getValueAt("ClaveCtaOrd"));
			orden.setCuentaBeneficiaria((String)getValueAt("ClaveCtaBenef"));
			// ImporteTras arrives as text, so a non-numeric or null value fails here and leaves
			// through the generic ManejarExcepcion branch.
			orden.setImporte((new Double(
							(String)getValueAt("ImporteTras")
							).doubleValue()));
			orden.setDivisa((String)getValueAt("Divisa"));
			// The references are read as plain objects and parsed through toString, so "123" gives
			// 123; a missing field fails before any order is stored.
			orden.setReferenciaCargo((new Integer(
							getValueAt(
								"retorno_tras_om-data.Salida.REFCARGO"
							).toString()
							)).intValue());
			orden.setReferenciaAbono((new Integer(
							getValueAt(
								"retorno_tras_om-data.Salida.REFABONO"
							).toString()
							)).intValue());
			orden.setFechaOperacion(
							getValueAt(
								"retorno_tras_om-data.Salida.FECHOPER"
							).toString());
			orden.setFechaValor(
							getValueAt(
								"retorno_tras_om-data.Salida.FECHAVAL"
							).toString());
			orden.setObservaciones((String)getValueAt("ObservTras"));
			// A false result from altaOrden is turned into an SQLException so that it reaches the
			// dedicated branch below.
			if (!orden.altaOrden())
				throw new SQLException("Error en altaOrden() de Orden. ");

		}catch(Exception e){
			Trace.trace(64, "", "Error en execute() de OMActualizarRelac. "+e.toString());
			// SQL failures map to the fixed code APP1700108; every other failure, including parse
			// errors, is wrapped by ManejarExcepcion.
			if(e instanceof SQLException)
			{ BbvaARQException Nge = construirARQE("APP1700108", e,"");
			  throw Nge;
			}
			else
			{ BbvaARQException Barq = ManejarExcepcion(1, e, this, "", "");
			  throw Barq;
			}
		}


	}	// Fin execute()
}
