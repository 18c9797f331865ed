package com.meltenix.bc.col.multicanal.tpefectivo;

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
 * Operacion de manejo de sesion que actualiza la relacion de transferencias ya realizadas en la sesion, estas son
 * insertadas en la tabla correspondiente.
 *
 */
public class OMActualizarRelacEfectivo extends OmGestion {

	/**
	* Constructor basico.
	*/
	public OMActualizarRelacEfectivo () {
	}

	/**
	*
	* @param anOperationName	Nombre de la opración
	* @throws IOException	Lanza IOException
	*/
	public OMActualizarRelacEfectivo (String anOperationName) throws IOException{
		super(anOperationName);
	}

	/**
	*
	* @param anOperationName	Nombre de la opración
	* @param aParentContext	Contexto de la operación padre.
	* @throws IOException	Lanza IOException
	* @throws DSEInvalidRequestException	Lanza DSEInvalidRequestException
	*/
	public OMActualizarRelacEfectivo (String anOperationName, Context aParentContext) throws IOException,DSEInvalidRequestException{
		super(anOperationName, aParentContext);
	}

	/**
	*
	* @param anOperationName	Nombre de la opración
	* @param aParentContext	Context de la operación padre.
	* @throws IOException	Lanza IOException
	* @throws DSEObjectNotFoundException	Lanza DSEObjectNotFoundException
	* @throws DSEInvalidRequestException	Lanza DSEInvalidRequestException
	*/
	public OMActualizarRelacEfectivo (String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException,DSEInvalidRequestException{
		super(anOperationName, aParentContext);
	}

	/**
	* Construye el objeto Orden de la transferencia realizada y efectua el alta
	* correspondiente a  traves del metodo altaOrden().
	* @throws Exception	Lanza Exception
	*/
	public void execute() throws Exception{

		// Overwritten below with the screen amount. ImporteTras must hold a Double: another type
		// fails the cast, and null fails at doubleValue(). Either failure goes to the generic
		// branch of the catch.
		Double valor = new Double("0.00");
		try{
			Orden orden = new Orden();

			//Carga los objetos Orden con los valores correspondientes obtenidos de la pantalla
			orden.setUsuario((String)getValueAt("s_IdCliente"));
			orden.setCuentaOrdenante((String)getValueAt("ClaveCtaOrd"));
			orden.setCuentaBeneficiaria((String)getValueAt("ClaveCtaBenef"));
			valor = (Double)getValueAt("ImporteTras");
			orden.setImporte(valor.doubleValue());
			orden.setDivisa((String)getValueAt("Divisa"));

			//Obtiene los datos retornados por la operacion de transferencias
			orden.setReferenciaCargo((new Integer(getValueAt("retorno_trasfe_om-data.Salida.REFCARGO").toString())).intValue());
			orden.setReferenciaAbono((new Integer(getValueAt("retorno_trasfe_om-data.Salida.REFABONO").toString())).intValue());
			orden.setFechaOperacion(getValueAt("retorno_trasfe_om-data.Salida.FECHOPER").toString());
			orden.setFechaValor(getValueAt("retorno_trasfe_om-data.Salida.FECHAVAL").toString());
			orden.setObservaciones((String)getValueAt("ObservTras"));
			// A false result is raised as SQLException so that it gets the same error code as a
			// real database failure.
			if (!orden.altaOrden())
				throw new SQLException("Error en altaOrden() de Orden. ");

		}
		catch (Exception e) {
			//Escritura de traza y lanzamiento de excepcion.
			Trace.trace(64, "", new StringBuffer().
				append("Error en execute() de OMActualizarRelacEfectivo. ").
				append(e.toString()).toString());

			// Both a driver SQLException and the one thrown above are mapped to the fixed code
			// APP1700108. An NG exception is not rethrown unchanged here; it goes through
			// ManejarExcepcion like any other error.
			if(e instanceof java.sql.SQLException){
				BbvaARQException Nge = construirARQE("APP1700108",e,"");
				throw Nge;
			}
			else{
				BbvaARQException Barq = ManejarExcepcion(1,e,this,"","");
				throw Barq;
			}
		}// catch
	}// execute()
}// End. OMActualizarRelacEfectivo.
