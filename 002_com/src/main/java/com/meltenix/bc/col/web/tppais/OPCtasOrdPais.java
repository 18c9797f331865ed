/*
 * Loads the customer's own ordering accounts for the transfer flow. ordTras rejects the device
 * type "ND". For other devices it asks OperacionesMovil to validate the customer's state, calls
 * the ctas_ordpais_om host operation only when that answer is "1", and has postExecute copy the
 * returned accounts into the context list. That list is what OPCtasBeneficiariasPais.ordBenef
 * later validates the chosen source account against. States set here are "1" on success and
 * "VALIDAR" when the validation answer differs.
 */
package com.meltenix.bc.col.web.tppais;

import com.meltenix.bc.col.modelo.OperacionesMovil;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.util.Enumeration;

public class OPCtasOrdPais extends OpGestion{

	public OPCtasOrdPais() {
		super();
	}

	public OPCtasOrdPais(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public OPCtasOrdPais(String anOperationName, Context aParentContext)
			throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OPCtasOrdPais(String anOperationName, String aParentContext)
			throws IOException, DSEObjectNotFoundException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public void ordTras()throws Exception{
		
		try{
			String respuesta = "";
			String estado = (String)getValueAt("s_IdEstCliente");		
			String CodigoUsuario = (String) getValueAt("s_IdClienteExt");
			String dispositivo = (String) getValueAt("s_tip_dispositivo");
			
		    // For "ND", a BbvaException with code "7777" is raised and caught on the spot. It is
		    // handled by ManejarExcepcion mode 3, and the method returns without setting a state.
		    if(dispositivo.equals("ND")){
		    	
		    	try{
		        	throw new BbvaException("7777");			
		    	}catch(Exception e){
		    		ManejarExcepcion(3,
		    				"",
		    				"",
		    				"",
		    				e,
		    				"",
		    				this,
		    				"",
		    				"");
		    		
		    		return;
		    	}
		    }else{
		    	
				OperacionesMovil operacionesMovil = new OperacionesMovil();
				// Uses the customer state, external customer id and device type read above. Any
				// answer other than "1" sets state VALIDAR and skips the host call.
				respuesta = operacionesMovil.validacionEstadoUsuarioNET_Movil(estado,CodigoUsuario,dispositivo);
				
				if(respuesta.equals("1"))
				{					
					om = creaOM("ctas_ordpais_om"); 
					om.setValueAt("Entrada.BCODAUX1", "FN50");
					om.setValueAt("Entrada.BINDPAGI", "N");
					om.setValueAt("Entrada.BINDAUX1", "O"); 

					// A failed host call is handled by ManejarExcepcion mode 3 and the method
					// returns. postExecute and the state "1" are then skipped, and the account
					// list keeps its previous content.
					try{
						ejecutarOM(om);
					} catch (Exception e) {
						ManejarExcepcion(3,
								"",
								"",
								"",
								e,
								"",
								this,
								"",
								"");
						
						return;
					}
					
					postExecute();
					setEstado("1");
				}
				else
				{
					setEstado("VALIDAR");
				}		    	
		    }				
			
		}catch(Exception e){
			
			// Any other exception passes through ManejarExcepcion mode 1, then mode 4, and is
			// thrown.
			BbvaARQException Barq = ManejarExcepcion(1,
					"",
					"",
					"",
					e,
					"",
					this,
					"",
					"");
			
			ManejarExcepcion(4,
					"",
					"",
					"",
					Barq,
					"",
					this,
					"",
					"");
			throw Barq;
		}
	}

	/**
	 * Clears the ordering-account list, then adds one element per row of
	 * SalidaCtasPropias.ListaCtasPropias. Each element is built from the list's sub-tag, and
	 * IAsunto is copied into both s_iasunto and s_clave_asunto.
	 */
	public void postExecute()throws Exception{
		
		String		om    = "";
		
		try{

			IndexedCollection   icCtasOrdContexto = (IndexedCollection)getElementAt("s_salida_cuentas_ordenantes.s_lista_cuentas_ordenantes");			
			icCtasOrdContexto.removeAll();
																		
			IndexedCollection   icCtasOrdOM 		= (IndexedCollection)getElementAt("ctas_ordpais_om-data.SalidaCtasPropias.ListaCtasPropias");
			Enumeration         enCtasOrdOM 		= icCtasOrdOM.getEnumeration();			
			
			while (enCtasOrdOM.hasMoreElements()){
				KeyedCollection kcCtasOrdOM = (KeyedCollection)enCtasOrdOM.nextElement();
				KeyedCollection kcCtasOrdContexto = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icCtasOrdContexto.getElementSubTag());
				
				kcCtasOrdContexto.setValueAt("s_banco", kcCtasOrdOM.getValueAt("Banco"));
				kcCtasOrdContexto.setValueAt("s_oficina", kcCtasOrdOM.getValueAt("Oficina"));
				kcCtasOrdContexto.setValueAt("s_dcontrol", kcCtasOrdOM.getValueAt("DControl"));
				kcCtasOrdContexto.setValueAt("s_num_cuenta", kcCtasOrdOM.getValueAt("NumCuenta"));
				kcCtasOrdContexto.setValueAt("s_cod_form", kcCtasOrdOM.getValueAt("CodForm"));
				kcCtasOrdContexto.setValueAt("s_iasunto", kcCtasOrdOM.getValueAt("IAsunto"));
				kcCtasOrdContexto.setValueAt("s_clave_asunto", kcCtasOrdOM.getValueAt("IAsunto"));

				icCtasOrdContexto.addElement(kcCtasOrdContexto);				
			}

		}catch(Exception e){
			Trace.trace(64, "", (new StringBuffer("Error en postExecute() de OPCtasOrd. ")).append(e.toString()).toString());
			if(e instanceof BbvaNGException)
				throw e;

			BbvaARQException Barq = ManejarExcepcion(1,
					"",
					"",
					"",
					e,
					"Error en atrasDatos() de OP Posiscion Globlal.",
					this,
					"",
					"");
			throw Barq;
		}
		
	}
	
}
