package com.meltenix.bc.col.multicanal.tpefectivo;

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
 * Operacion de manejo de sesion que solicita el bloqueo del usuario al servicio de la arquitectura
 * y deja el resultado en el contexto.
 *
 */
public class OMBloqueoUsuario extends OmGestion {

		/**
		 * Constructor basico.
		 */
		public OMBloqueoUsuario (){
		}

		/**
		 *
		 * @param anOperationName	Nombre de la opración
		 * @throws IOException	Lanza IOException
		 */
		public OMBloqueoUsuario (String anOperationName) throws IOException{
			super(anOperationName);
		}

		/**
		 *
		 * @param anOperationName	Nombre de la opración
		 * @param aParentContext	Contexto de la operación padre.
		 * @throws IOException	Lanza IOException
		 * @throws DSEInvalidRequestException	Lanza DSEInvalidRequestException
		 */
		public OMBloqueoUsuario (String anOperationName, Context aParentContext) throws IOException,
																							DSEInvalidRequestException{
			super(anOperationName, aParentContext);
		}

		/**
		 *
		 * @param anOperationName ID de la operación
		 * @param aParentContext	Context de la operación padre.
		 * @throws IOException	Lanza IOException
		 * @throws DSEObjectNotFoundException	Lanza DSEObjectNotFoundException
		 * @throws DSEInvalidRequestException	Lanza DSEInvalidRequestException
		 */
		public OMBloqueoUsuario (String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException,DSEInvalidRequestException{
			super(anOperationName, aParentContext);
		}

		/**
		 * Solicita el bloqueo del usuario.
		 * @throws Exception	Lanza Exception
		 */
		public void execute() throws Exception{
			String alias = "";
			String country = "";
			String bank = "";

			try{

				//Carga de datos para facilitar como parametros al servicio del ARQ.
				alias = (String)getValueAt("Alias");
				country = (String)getValueAt("Country");
				bank = (String)getValueAt("Bank");

				//clienteOperaciones es la clase que contiene el metodo proporcionado por arq para el bloqueo.
				ClienteOperaciones cOperaciones = new ClienteOperaciones();

				//Respuesta del servicio del ARQ.
				int resul = cOperaciones.blockUserAPI(alias,country,bank);
				// The service's return code is stored unchanged; this operation does not check it,
				// so callers must read Resultado.
				setValueAt("Resultado", new Integer(resul));
			}// try
			catch (Exception e) {
				//Escritura de traza y lanzamiento de excepcion.
				Trace.trace(64,
					new StringBuffer().
						append("Error en execute() de OMBloqueoUsuario. ").
						append(e.toString()).toString());
				// NG exceptions are rethrown as they are; anything else is wrapped by
				// ManejarExcepcion.
				if (e instanceof BbvaNGException)
					throw e;
				else {
					BbvaARQException Barq = ManejarExcepcion(1,e,this,"","");
					throw Barq;
				}
			}
		}// execute()
}// End. OMBloqueoUsuario.
