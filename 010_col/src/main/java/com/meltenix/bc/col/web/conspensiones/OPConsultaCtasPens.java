package com.meltenix.bc.col.web.conspensiones;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.IndexedCollection;

import java.io.IOException;
import java.util.Enumeration;

/**
 * Esta clase es la definicion de la operacion para la consulta de cuentas de pensiones
 */
public class OPConsultaCtasPens extends OpGestion {

    /**
     * Constructor vacio.
     */
	public OPConsultaCtasPens() {
		super();
	}

	/**
	 * @param anOperationName la operacion a ejecutar
     * @throws IOException Si existe algun error de IO
	 */
	public OPConsultaCtasPens(String anOperationName) throws java.io.IOException {
		super(anOperationName);
	}

	/**
	 * @param anOperationName la operacion a ejecutar
	 * @param aParentContext Contexto de la operacion
	 * @throws IOException Si existe algun error de IO
     * @throws DSEInvalidRequestException Si existe algun error de invocacion
	 */
	public OPConsultaCtasPens(String anOperationName, Context aParentContext)	throws java.io.IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * @param anOperationName la operacion a ejecutar
	 * @param aParentContext Contexto de la operacion
	 * @throws IOException Si existe algun error de IO
     * @throws DSEInvalidRequestException Si existe algun error de invocacion
     * @throws DSEObjectNotFoundException Si el objeto no es encontrado 
	 */
	public OPConsultaCtasPens(String anOperationName, String aParentContext)
			throws java.io.IOException, DSEObjectNotFoundException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Continua la consulta de pensiones dejando la operacion en estado "1"
	 * @throws BbvaNGException Si existe una excepcion con el negocio
	 *    y debe abortar el proceso
	 * @throws Exception Si existe algun problema al actualizar el estado
	 */
	public void consultaPensContinuar() throws Exception {
		try {
			// Estado "1" is the value that PrConsultaCtasPens.actualizarEstado maps to the process
			// state "1" for consulta_pensiones_op.
			setEstado("1");
		} catch (Exception e) {
			// Business exceptions pass through unchanged so the process can abort on them; any
			// other failure is wrapped by ManejarExcepcion before being rethrown.
			if (e instanceof BbvaNGException)
				throw e;
			BbvaARQException Barq =
			ManejarExcepcion(1,"","","",e, "Error en inicializarContexto() de OPInicio.",  this, "", "");
			throw Barq;
		}
	}

	/**
	 * Ejecuta el modelo de consulta de pensiones del asunto propio
	 * @throws Exception Si existe algun problema durante la consulta
	 */
	public void consultaPensiones() throws Exception {
		try {

			// Objeto de Acceso a Modelo .
			om = creaOM("consulta_pensiones_om");

			// The model takes the propio asunto as its only input, from opAsuntoPropio in this
			// operation's context.
			om.setValueAt("Entrada.BASUNPRO", getValueAt("opAsuntoPropio"));

			// Se ejcutan los modelos.
			try {
				ejecutarOM(om);
			} catch (Exception e) {
				// A model failure is handled with code 3 and the method returns, so the estado
				// stays where it was and is never set to "2".
				ManejarExcepcion(3,"","","",e,"",this,"", "");
				return ;
			}


			// Estado "2" is reached only when the model ran without throwing; PrConsultaCtasPens
			// uses it to offer the "posiciong" link.
			setEstado("2");
		} catch (Exception e) {
			BbvaARQException Barq =
				ManejarExcepcion(1,"","","",e,"",this,"", "");
			// The wrapped exception is handled a second time with code 4 before being thrown, so
			// both handlers see it.
			ManejarExcepcion(4,"","","",Barq,"",this,"", "");
			throw Barq;


		}
	}

	/**
	 * Verifica que existan pensiones asociadas en la sesion
	 * @throws Exception Si existe algun problema al leer la lista de pensiones
	 */
	public void traerCtas() throws Exception {
		try {

            // Obtengo los contextos relevantes
            IndexedCollection icContextoSesion =
                (com.ibm.dse.base.IndexedCollection) getElementAt(
                    "s_salida_pensiones.s_lista_pensiones");


            // A null or non-IndexedCollection element at s_salida_pensiones.s_lista_pensiones
            // throws here and ends up in the catch below.
            Enumeration enContextoSesion = icContextoSesion.getEnumeration();

            // Only emptiness is checked; the list entries themselves are not read.
            if (enContextoSesion.hasMoreElements()) {
                setEstado("1");
            } else {
                String descMensaje = "No tiene Pensiones asociadas";
                // On an empty list the message goes into "Error" and the estado becomes "ERROR"
                // instead of "1"; no exception is thrown.
                setValueAt("Error", descMensaje);
                setEstado("ERROR");
            }



		} catch (Exception e) {
		    if (e instanceof BbvaNGException)
				throw e;
			BbvaARQException Barq =
			ManejarExcepcion(1,"","","",e, "Error en inicializarContexto() de OPInicio.",  this, "", "");
			throw Barq;
		}
	}




}
