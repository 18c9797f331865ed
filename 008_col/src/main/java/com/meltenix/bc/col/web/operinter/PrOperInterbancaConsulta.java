package com.meltenix.bc.col.web.operinter;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

/**
 * Proceso que permite consultar operaciones de pago de Interbanca
 * 
 */
public class PrOperInterbancaConsulta extends Proceso {

    /**
     * Constructor por defecto de la clase PrOperInterbancaConsulta
     */
    public PrOperInterbancaConsulta() {
    }

    /**
     * Constructor de la clase PrOperInterbancaConsulta
     * 
     * @param nameOperation
     *            Objeto de tipo String con el nombre de la operación
     * @param parentContext
     *            Objeto de tipo Context
     * @throws DSEInvalidRequestException
     *             Excepción de Request inválido
     * @throws IOException
     *             Excepción IO
     */
    public PrOperInterbancaConsulta(String nameOperation, Context parentContext) throws IOException,
	    DSEInvalidRequestException {
	super(nameOperation, parentContext);
    }

    /**
     * Constructor de la clase PrOperInterbancaConsulta
     * 
     * @param nameOperation
     *            Objeto de tipo String con el nombre de la operación
     * @throws IOException
     *             Excepción IO
     */
    public PrOperInterbancaConsulta(String nameOperation) throws IOException {
	super(nameOperation);
    }

    /**
     * Constructor de la clase PrOperInterbancaConsulta
     * 
     * @param nameOperation
     *            Objeto de tipo String con el nombre de la operación
     * @param parentContext
     *            Objeto de tipo String
     * @throws DSEInvalidRequestException
     *             Excepción de Request inválido
     * @throws DSEObjectNotFoundException
     *             Excepción de Objeto no encontrado
     * @throws IOException
     *             Excepción IO
     */
    public PrOperInterbancaConsulta(String nameOperation, String parentContext) throws IOException,
	    DSEObjectNotFoundException, DSEInvalidRequestException {
	super(nameOperation, parentContext);
    }

    /**
     * Metodo para actualizar el estado del proceso
     */
    public void actualizarEstado() {
	// Maps the query step that just ran to the process state. The first match wins, and anything
	// unmatched leaves the state as it was.
	if (this.getNombreOperacionInvocada().equals("oper_interbanca_consulta_ctas_ord_op")
		&& this.getOperacionInvocada().getEstado().equals("1")) {
	    this.setEstado("1");
	} else if (this.getNombreOperacionInvocada().equals("oper_interbanca_movimientos_ctas_op")
		&& (this.getOperacionInvocada().getEstado().equals("1")
		|| this.getOperacionInvocada().getEstado().equals("2"))) {
	    // The movements step moves the process to state "2", which the URL builder uses for the
	    // movements screen.
	    this.setEstado("2");
	}
    }

    /**
     * Metodo para actualizar la traza
     */
    public void actualizarUrlData() {
	// Builds the link map for the next query screen. It is created fresh each time, so stale links
	// never remain.
	Hashtable h = new Hashtable();

	if (this.getNombreOperacionAEjecutar().equals("oper_interbanca_consulta_ctas_ord_op")) {
	    // Only state "1" of the account list produces links. Any other state publishes an empty
	    // map.
	    if (this.getOperacionAEjecutar().getEstado().equals("1")) {
		h
			.put(
				"consultar",
				"OperacionCBTFServlet?proceso=oper_interbanca_consulta_pr&operacion=oper_interbanca_movimientos_ctas_op&accion=continuar");
		h
			.put(
				"posiciong",
				"OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
	    }
	} else if (this.getNombreOperacionAEjecutar().equals("oper_interbanca_movimientos_ctas_op")) {
	    // State "1" of movements offers paging forward and back, detail and global position. The
	    // paging actions are served by this same operation.
	    if (this.getOperacionAEjecutar().getEstado().equals("1")) {
		h
			.put(
				"masDatos",
				"OperacionCBTFServlet?proceso=oper_interbanca_consulta_pr&operacion=oper_interbanca_movimientos_ctas_op&accion=masDatos");
		h
			.put(
				"atrasDatos",
				"OperacionCBTFServlet?proceso=oper_interbanca_consulta_pr&operacion=oper_interbanca_movimientos_ctas_op&accion=atrasDatos");
		h
			.put(
				"detalle",
				"OperacionCBTFServlet?proceso=oper_interbanca_consulta_pr&operacion=oper_interbanca_movimientos_ctas_op&accion=detalle");
		h
			.put(
				"posiciong",
				"OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
	    } else if (this.getOperacionAEjecutar().getEstado().equals("2")) {
		// State "2" only gets a link back to the movements list.
		h
			.put(
				"volver",
				"OperacionCBTFServlet?proceso=oper_interbanca_consulta_pr&operacion=oper_interbanca_movimientos_ctas_op&accion=volver");
	    }
	}
	// The map is published even when empty, which replaces the previous links.
	setUrlData(h);
    }
}
