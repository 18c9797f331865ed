package com.meltenix.bc.col.clases.modelo.general;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

/**
 * Proceso para manejo de aplicación de Asuntos principales
 */
public abstract class PrListadoPaginacionSencillaConDetalle
	extends Proceso {

	// Nombres de operaciones.
	private String operacion_presentacion="";

	// Nombre del proceso.
	private String proceso="";
	
	
	/**
	 * Constructor 
	 */
	public PrListadoPaginacionSencillaConDetalle() {
		super();
	}
	
	/**
	 * Constructor
	 * @param anOperationName Nombre de la operación
	 * @throws IOException
	 */
	public PrListadoPaginacionSencillaConDetalle(String anOperationName) throws IOException {
		super(anOperationName);
	}
	
	
	/**
	 * @param anOperationName
	 * @param theParentContext
	 * @throws IOException
	 * @throws DSEInvalidRequestException
	 */
	public PrListadoPaginacionSencillaConDetalle(String anOperationName, 
			Context theParentContext) throws IOException, DSEInvalidRequestException {
		
	        super(anOperationName, theParentContext);
	}
	
	/**
	 * @param anOperationName
	 * @param theParentContext
	 * @throws IOException
	 * @throws DSEObjectNotFoundException
	 * @throws DSEInvalidRequestException
	 */
	public PrListadoPaginacionSencillaConDetalle(String anOperationName, 
			String theParentContext) throws IOException,
			DSEObjectNotFoundException, DSEInvalidRequestException {
				
	    super(anOperationName, theParentContext);
	}
		
	
	
	
	/**
	 * Método sobreescrito de Proceso actualizarEstado()
	 */
	public void actualizarEstado() {
			
			// The names are refreshed on every call, so operacion_presentacion is set before the
			// comparison below.
			setNombresPrOp();
			
			// Only the presentation operation given by setNombreOP moves the process state; other
			// operations leave it as it is.
			if (this.getNombreOperacionInvocada().equals(operacion_presentacion)) {
				
				// Any of the four known operation states puts the process in state "1"; any other
				// state leaves the process state unchanged.
				if ( (this.getOperacionInvocada().getEstado().equals("INICIO")) ||
				     (this.getOperacionInvocada().getEstado().equals("LISTADO")) ||
				     (this.getOperacionInvocada().getEstado().equals("EXCEL")) ||
				     (this.getOperacionInvocada().getEstado().equals("DETALLE")) )
					this.setEstado("1");
			}		
	}


	/**
	 * Metodo sobreescrito de Proceso actualizarUrlData()
	 */
	public void actualizarUrlData() {
		
		// A new map is built on every call, so links from an earlier state never carry over.
		Hashtable h = new Hashtable();
				
		// Colocar nombre de operacion dependiendo del estado
		if (this.getNombreOperacionAEjecutar().equals(operacion_presentacion)) {

			// INICIO only offers the link that loads the listing.
			if (this.getOperacionAEjecutar().getEstado().equals("INICIO"))
				h.put("listado","OperacionCBTFServlet?proceso="+proceso+"&operacion="+operacion_presentacion+
						"&accion=listado");
			// The "atras" and "adelante" actions are assumed to map to atrasDatos and masDatos in
			// the operation.
			if (this.getOperacionAEjecutar().getEstado().equals("LISTADO")) {
				h.put("detalle","OperacionCBTFServlet?proceso="+proceso+"&operacion="+operacion_presentacion+
						"&accion=detalle");
				h.put("excel","OperacionCBTFServlet?proceso="+proceso+"&operacion="+operacion_presentacion+
						"&accion=excel");
				h.put("atrasDatos","OperacionCBTFServlet?proceso="+proceso+"&operacion="+operacion_presentacion+
						"&accion=atras");
				h.put("masDatos","OperacionCBTFServlet?proceso="+proceso+"&operacion="+operacion_presentacion+
						"&accion=adelante");
				h.put("inicio","OperacionCBTFServlet?proceso="+proceso+"&operacion="+operacion_presentacion+
						"&accion=inicio");

			}
			// DETALLE only offers the way back, which returns to LISTADO through regresar.
			if (this.getOperacionAEjecutar().getEstado().equals("DETALLE")) { 
				h.put("regreso","OperacionCBTFServlet?proceso="+proceso+"&operacion="+operacion_presentacion+
					"&accion=regreso");
			}		
		}
		// When another operation is executing, an empty map is still set, which clears earlier
		// links.
		this.setUrlData(h);
	}


	/**
	 * Configura el nombre de la operación de presentación
	 * @param nombre_op Nombre de la OP
	 */
	public void setNombreOP (String nombre_op) {
		operacion_presentacion = nombre_op;
		
	}	
	

	/**
	 * Configura el nombre del proceso
	 * @param nombre_pr Nombre del PR
	 */
	public void setNombrePR (String nombre_pr) {
		proceso = nombre_pr;
		
	}
	
	
	/**
	 * Método que obliga a definir los nombres de las OP que serán controladas 
	 * por el proceso.
	 */
	public abstract void setNombresPrOp();
	
	
}
