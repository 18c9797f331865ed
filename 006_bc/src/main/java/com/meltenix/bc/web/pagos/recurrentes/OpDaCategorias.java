/*
 * Loads the payment categories through the da_categorias_om host operation after the same client
 * and device validation used by the other operations here. When the operation state is "0",
 * ordLRecaudo first clears categoriasDeRecaudos and calls firmaContrato, which runs its own host
 * operation. Both host calls share the inherited om field, so firmaContrato must finish before the
 * category OM is created, or one would overwrite the other.
 */
package com.meltenix.bc.web.pagos.recurrentes;

import com.meltenix.bc.col.modelo.OperacionesMovil;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.util.Enumeration;

public class OpDaCategorias extends OpGestion {

	public OpDaCategorias() {
		super();
	} 

	public OpDaCategorias(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public OpDaCategorias(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OpDaCategorias(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}
	
	public void ordLRecaudo() throws Exception {
		Enumeration en = null;
		String cadena = "";
		String cadena_sin_esp = "";
		try {
			/* ******************************************************
			 * Validacion de usuario y Entrada Operacion    
			 * ******************************************************/	

			String respuesta = "";
			String estado =  (String) getValueAt("s_IdEstCliente");
			String CodigoUsuario = (String)getValueAt("s_IdClienteExt");
			String dispositivo =  (String) getValueAt("s_tip_dispositivo");

			if (dispositivo.equals("ND")){
				try {
					throw new BbvaException("7777");
				}catch (Exception e){
					ManejarExcepcion(3,"", "", "", e, "", this, "", "");
					return;
				}
			} 

			OperacionesMovil operacionesMovil = new OperacionesMovil();
			respuesta = operacionesMovil.validacionEstadoUsuarioNET_Movil(estado,CodigoUsuario,dispositivo);
			if (respuesta.equals("1")){
				//fin validacion usuario
				/* Obtener la firma */
				if (getEstado().equals("0")) {
					setValueAt("categoriasDeRecaudos","");
					firmaContrato();
				}
				// Inicializar Objeto OM
				om = creaOM("da_categorias_om"); 

				try {
					// A failure here goes to ManejarExcepcion with code 3 and the method returns
					// with no state set.
					ejecutarOM(om); 
				} catch (Exception e ) {    
					ManejarExcepcion(3, "", "", "", e, "", this, "", "");
					return;                 
				}
				setEstado("1");
			}else {
				setEstado("VALIDAR");
			}
			return;
		}
		catch (Exception e) {	
			Trace.trace(64, 
					new StringBuffer().append("Error en ordLRecaudo de OPCategorias").append(e.toString())
					.toString());
			// Every exception, of any type, is converted here, and ManejarExcepcion is called a
			// second time, with code 4, on the converted BbvaARQException before it is thrown.
			BbvaARQException Barq = ManejarExcepcion
				(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4,"", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}
	/**
	 * Replaces om with da_firma_contrato_om and runs it; a failure is handled with code 3 and not
	 * rethrown, so the caller continues to the category query as if it had succeeded.
	 */
	public void firmaContrato() throws Exception {
		// Inicializar Objeto OM
		om = creaOM("da_firma_contrato_om"); 

		try {
			ejecutarOM(om); 
		} catch (Exception e ) {    
			ManejarExcepcion(3, "", "", "", e, "", this, "", "");
			return;                 
		}

	}
}
