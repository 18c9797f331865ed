/*
 * Lists, details and deletes the transfer orders of the client in s_IdCliente. relacionTras runs
 * relacion_tras_om and sets "ERROR" when the resulting ListaOrdenes is empty. detalleTras searches
 * that list, read from the context element relacion_tras_om-data, so a listing must have run
 * first. eliminarTras runs eliminar_tras_om and then re-runs relacion_tras_om so that the list
 * shows the deletion.
 */
package com.meltenix.bc.col.web.tp;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.util.Enumeration;

//--------------------------------------------------------------------
//
//	Nombre Operación	=> 	Relacion		
//	Tipo de Operación 	=> 	GESTION			
//
//------------------------------------------------------------------
/**
 * Esta clase contiene los métodos necesarios que realizarán acciones relacionadas con la operación.
 * sobre el pocedimiento.
 **/
public class OPRelacionTras extends OpGestion {
	
	/**
	 * OPRelacionTras constructor.
	 */
	public OPRelacionTras() {
		super();
	}
	
	/**
	 * OPRelacionTras constructor comment.
	 * @param anOperationName java.lang.String
	 * @exception java.io.IOException Si sucede algún error de Entrada/Salida.
	 */
	public OPRelacionTras(String anOperationName) throws java.io.IOException{
		super(anOperationName);
	}
	
	/**
	 * OPRelacionTras constructor comment.
	 * @param anOperationName java.lang.String
	 * @param aParentContext Context
	 * @exception java.io.IOException 
	 * @exception com.ibm.dse.base.DSEInvalidRequestException 
	 */
	public OPRelacionTras(String anOperationName, com.ibm.dse.base.Context aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEInvalidRequestException
	{
		super(anOperationName, aParentContext);
	}
	
	/**
	 * OPRelacionTras constructor comment.
	 * @param anOperationName java.lang.String
	 * @param aParentContext Context
	 * @exception java.io.IOException 
	 * @exception com.ibm.dse.base.DSEObjectNotFoundException
	 * @exception com.ibm.dse.base.DSEInvalidRequestException
	 */
	public OPRelacionTras(String anOperationName, java.lang.String aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEObjectNotFoundException, com.ibm.dse.base.DSEInvalidRequestException
	{
		super(anOperationName, aParentContext);
	}
	
	public void detalleTras() throws Exception {	
		com.ibm.dse.base.IndexedCollection listaOrdenes = null;
		com.ibm.dse.base.KeyedCollection coleccionSalida = null;
		Enumeration enumeracion = null;
		String cuenta = null;
		boolean bEncontrado = false;
		try {
			// A null Cuenta throws NullPointerException in equals below, which the outer catch
			// handles.
			cuenta = (String)getValueAt("Cuenta");
			listaOrdenes=(IndexedCollection)getElementAt("relacion_tras_om-data.ListaOrdenes");
			enumeracion= listaOrdenes.getEnumeration();
			// The search is linear and stops at the first order whose CuentaOrdenante matches, so
			// later orders with the same account are never shown. A null CuentaOrdenante never
			// matches, because equals is called on cuenta.
			while(enumeracion.hasMoreElements() && !bEncontrado) {
				KeyedCollection kcEntrada =(KeyedCollection)enumeracion.nextElement();
				if (cuenta.equals(kcEntrada.getValueAt("CuentaOrdenante"))) {
					setValueAt("Orden.CuentaOrdenante", kcEntrada.getValueAt("CuentaOrdenante"));
					setValueAt("Orden.CuentaBeneficiaria", kcEntrada.getValueAt("CuentaBeneficiaria"));
					setValueAt("Orden.Importe", kcEntrada.getValueAt("Importe"));
					setValueAt("Orden.Divisa", kcEntrada.getValueAt("Divisa"));
					setValueAt("Orden.ReferenciaCargo", kcEntrada.getValueAt("ReferenciaCargo"));
					setValueAt("Orden.FechaOperacion", kcEntrada.getValueAt("FechaOperacion"));
					setValueAt("Orden.Observaciones", kcEntrada.getValueAt("Observaciones"));
					bEncontrado = true;
				}
			}
			// State "2" is set whether or not a match was found, so with no match the Orden fields
			// keep their previous values. PrTraspasos maps this state to process state 4 and
			// offers only the "atras" link.
			setEstado("2");	
		} catch(Exception e) {
			Trace.trace(64,"Error en relacionTras de OPRelacionTras"+e.toString());
	        BbvaARQException Barq =
	        ManejarExcepcion(1,"","","",e,"", this,"","");
	        ManejarExcepcion(4,"","","",Barq,"", this,"","");
	        throw Barq;
		}
	}
	
	public void eliminarTras() throws Exception {
		try {
			// Marca selects the order to delete, and the client id comes from s_IdCliente.
			om = creaOM("eliminar_tras_om");
			om.setValueAt("Marca", getValueAt("Marca"));
			om.setValueAt("UsuarioInterno", getValueAt("s_IdCliente"));
			try{
				// If the deletion fails, ManejarExcepcion is called with code 3 and the method
				// returns without relisting and without setting a state.
				ejecutarOM(om);
			}catch(Exception e){
	          	ManejarExcepcion(3,"","","",e,"", this,"","");
	          	return;	          	
			}
			
			// Relisting replaces relacion_tras_om-data, so later detalleTras calls search the
			// updated list.
			om = creaOM("relacion_tras_om");
			om.setValueAt("UsuarioInterno", getValueAt("s_IdCliente"));
			try{
				ejecutarOM(om);
			}catch(Exception e){
	          	ManejarExcepcion(3,"","","",e,"", this,"","");
	          	return;	          	
			}
			// State "1" makes PrTraspasos offer the delete and detail links again.
			setEstado("1");	
		} catch(Exception e) {
			Trace.trace(64,"Error en relacionTras de OPRelacionTras"+e.toString());
	        BbvaARQException Barq =
	        ManejarExcepcion(1,"","","",e,"", this,"","");
	        ManejarExcepcion(4,"","","",Barq,"", this,"","");
	        throw Barq;
		}
	}
	
	public void relacionTras() throws Exception {
		try {
			om = creaOM("relacion_tras_om");
			om.setValueAt("UsuarioInterno", getValueAt("s_IdCliente"));
			try{
				ejecutarOM(om);
			}catch(Exception e){
	          	ManejarExcepcion(3,"","","",e,"", this,"","");
	          	return;	          	
			}
			
			IndexedCollection nOrdenes = (IndexedCollection)getElementAt("relacion_tras_om-data.ListaOrdenes");
			
			// An empty list gives state "ERROR" and the message "No Existe Información", and
			// PrTraspasos then publishes no links. A null element throws on size and goes to the
			// outer catch.
			if(nOrdenes.size()==0){
				setEstado("ERROR");	
				String descMensaje = "No Existe Información";
				setValueAt("Error", descMensaje);
			}else{
				setEstado("1");	
			}
			
		} catch(Exception e) {
			Trace.trace(64,"Error en relacionTras de OPRelacionTras"+e.toString());
	        BbvaARQException Barq =
	        ManejarExcepcion(1,"","","",e,"", this,"","");
	        ManejarExcepcion(4,"","","",Barq,"", this,"","");
	        throw Barq;
		}
	}
}
