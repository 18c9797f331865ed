package com.meltenix.bc.col.web.logconsulta;

import com.meltenix.bc.col.clases.modelo.general.PrListadoPaginacionSencillaConDetalle;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;

/**
 * The Class PrLogconsulta.
 */
public class PrLogconsulta extends PrListadoPaginacionSencillaConDetalle {
	/**
	 * Constructor
	 */	
	public PrLogconsulta() {
	}
	
	/**
	 * Constructor
	 * @param anOperationName
	 * @throws IOException
	 */
	public PrLogconsulta(String anOperationName) throws IOException {
		// Each constructor only forwards to the paging superclass; no extra state is set here.
		super(anOperationName);
	}
	
	/**
	 * Constructor
	 * @param anOperationName
	 * @param aParentContext
	 * @throws IOException
	 * @throws DSEInvalidRequestException
	 */
	public PrLogconsulta(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}
	
	/**
	 * Constructor
	 * @param anOperationName
	 * @param aParentContext
	 * @throws IOException
	 * @throws DSEObjectNotFoundException
	 * @throws DSEInvalidRequestException
	 */
	public PrLogconsulta(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Asigna el nombre de la presentacion y los nombres de las operaciones utilizadas
	 */
	public void setNombresPrOp(){
		// The presentation and operation are bound by these literal names, so renaming either
		// breaks the lookup made by the paging superclass.
		this.setNombrePR("log_consulta_pr");
	    this.setNombreOP("log_consulta_movimientos_op");
	}
	
}
