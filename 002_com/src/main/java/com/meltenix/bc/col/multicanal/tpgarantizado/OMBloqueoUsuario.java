package com.meltenix.bc.col.multicanal.tpgarantizado;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OmGestion;
import com.meltenix.ii.sf.seguridad.ClienteOperaciones;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Trace;

import java.io.IOException;

/**
 * Clase que implementa una operación de OM que se encarga de llamar a la API de
 * bloqueo de usuario en el sistema transaccional Operacion Medidadora de
 * Bloqueo de Usuarios. Receta: 1) Obtener el alias 2) Obtener el país 3)
 * Obtener el banco
 * 
 */
public class OMBloqueoUsuario extends OmGestion {
	/** Constructor sin argumentos de la clase. */
	public OMBloqueoUsuario() {
		super();
	}

	/**
	 * Constructor
	 * 
	 * @param anOperationName
	 * @exception IOException
	 */
	public OMBloqueoUsuario(final String anOperationName) throws IOException {
		super(anOperationName);
	}

	/**
	 * Constructor
	 * 
	 * @param anOperationName
	 * @param aParentContext
	 * @exception IOException
	 * @exception DSEInvalidRequestException
	 */
	public OMBloqueoUsuario(final String anOperationName, final Context aParentContext) throws IOException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Constructor
	 * 
	 * @param anOperationName
	 * @param aParentContext
	 * @exception IOException
	 * @exception DSEObjectNotFoundException
	 * @exception DSEInvalidRequestException
	 */
	public OMBloqueoUsuario(final String anOperationName, final String aParentContext) throws IOException,
			DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Método que es invocado por el motor
	 */
	public void execute() throws Exception {
		String alias = "";
		String country = "";
		String bank = "";
		ClienteOperaciones cOperaciones = null;
		// resul stays unassigned until blockUserAPI returns, so Resultado is only set after a
		// completed call.
		int resul;

		try {

			// Sacar por parámetros la información para la API

			// Alias
			alias = (String) getValueAt("Alias");

			// País
			country = (String) getValueAt("Country");

			// Banco
			bank = (String) getValueAt("Bank");

			// Crear el cliente de operaciones
			cOperaciones = new ClienteOperaciones();

			// Llamar al método blockUserAPI de ClienteOperaciones
			resul = cOperaciones.blockUserAPI(alias, country, bank);

			// Dar por la salida de la operación el resultado
			setValueAt("Resultado", new Integer(resul));
		} catch (Exception e) {
			Trace.trace(64,
						new StringBuffer().append("Error en execute() de OMBloqueoUsuario. ").append(e.toString()).toString());
			// Business exceptions pass through unchanged, and anything else is wrapped by
			// ManejarExcepcion.
			if (e instanceof BbvaNGException) {
				throw e;
			}
			BbvaARQException Barq = ManejarExcepcion(1, e, this, "", "");
			throw Barq;
		}

	}
}
