/*
 * Builds the list of a client's leasing contracts for a mobile operation. listarProductos first
 * rejects the device marker "ND", then asks OperacionesMovil to check the user's status. Only when
 * that check answers "1" does it copy every entry of s_salida_leasing.s_lista_leasing into a
 * freshly emptied ListaL collection, renaming fields such as s_banco to Banco. The final state is
 * "1" when rows were copied, "ERROR" with a message when there were none, and "VALIDAR" for any
 * other status answer.
 */
package com.meltenix.bc.col.web.contratosLeasing;

import com.meltenix.bc.col.modelo.OperacionesMovil;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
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

public class OPProyeccionPagosProductos extends OpGestion 
{
	private static final long serialVersionUID = 1L;
	
	public OPProyeccionPagosProductos() { super(); }

	public OPProyeccionPagosProductos(String anOperationName) throws IOException { super(anOperationName); }

	public OPProyeccionPagosProductos(String anOperationName, Context aParentContext) throws IOException,DSEInvalidRequestException { super(anOperationName, aParentContext); }

	public OPProyeccionPagosProductos(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException,DSEInvalidRequestException { super(anOperationName, aParentContext); }

	/**
	 * Reads s_IdEstCliente, s_IdClienteExt, s_tip_dispositivo, s_IdCliente and s_cod_logon from
	 * the context, so all of them must be present. A null device value fails the equals call and
	 * falls into the outer catch.
	 */
	public void listarProductos() throws Exception 
	{
		String bina = "";
		String numerobin = "";
		String binb = "";
		int swentro = 1;
		try
		{
			//Validar estado del usuario
			String respuesta = "";
			String estado = (String)getValueAt("s_IdEstCliente");
			String CodigoUsuario = (String)getValueAt("s_IdClienteExt");
			String dispositivo = (String)getValueAt("s_tip_dispositivo");
			if(dispositivo.equals("ND")){
				// The exception is thrown and caught at once only to hand a BbvaException with
				// code "7777" to ManejarExcepcion. The method then returns without setting any
				// state.
				try {
					throw new BbvaException("7777"); 
				} catch(Exception e){
					ManejarExcepcion(3,"","","",e,"",this,"","");
					return;
				}
			}
			OperacionesMovil operacionesMovil = new OperacionesMovil();
			respuesta = operacionesMovil.validacionEstadoUsuarioNET_Movil(estado,CodigoUsuario,dispositivo); 
			if (respuesta.equals("1")) 
			{				
				String ident = (String)this.getValueAt("s_IdCliente");
				String ident2 = (String)this.getValueAt("s_cod_logon");
				// Keeps the last 17 characters. An identifier shorter than 17 characters makes
				// substring throw, and the outer catch rethrows that as a BbvaARQException.
				ident = ident.substring(ident.length()-17);//last 17 posiciones
				ident2 = ident2.substring(ident2.length()-17);//last 17 posiciones				
				IndexedCollection icContextoSesion = (IndexedCollection)this.getElementAt("s_salida_leasing.s_lista_leasing");
				IndexedCollection icSalidaCuentasSrv = (IndexedCollection)this.getElementAt("ListaL");
				// ListaL is cleared first, so a repeated call replaces the earlier list instead of
				// appending to it.
				icSalidaCuentasSrv.removeAll();
				Enumeration enContextoSesion = icContextoSesion.getEnumeration();
				// Tracing runs only for two fixed identifiers; the copy logic is the same for
				// every client.
				if (ident.equals("CC000000011111111") || ident.equals("CC000000022222222")) {Trace.trace(8,"Inicio ciclo contratos");}
				while(enContextoSesion.hasMoreElements()) 
				{
					KeyedCollection kcContextoSesion = (KeyedCollection)enContextoSesion.nextElement();
					String tipoPermiso = (String)kcContextoSesion.getValueAt("s_permiso");
					// Each output row is a new KeyedCollection built from the sub-tag definition
					// of ListaL, so it carries the fields declared for that collection.
					KeyedCollection kcSalidaCuentasSrv = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icSalidaCuentasSrv.getElementSubTag());
					if (ident.equals("CC000000011111111") || ident.equals("CC000000022222222")) 
					{
						Trace.trace(32,"Inicio contrato");
						Trace.trace(32,"s_banco: "+kcContextoSesion.getValueAt("s_banco"));
						Trace.trace(32,"s_oficina: "+kcContextoSesion.getValueAt("s_oficina"));
						Trace.trace(32,"s_dcontrol: "+kcContextoSesion.getValueAt("s_dcontrol"));
						Trace.trace(8,"s_num_cuenta: "+kcContextoSesion.getValueAt("s_num_cuenta"));
						Trace.trace(8,"s_clave_asunto: "+kcContextoSesion.getValueAt("s_clave_asunto"));
						Trace.trace(8,"s_tipo: "+kcContextoSesion.getValueAt("s_tipo"));						
					}
					kcSalidaCuentasSrv.setValueAt("Banco", kcContextoSesion.getValueAt("s_banco"));
					kcSalidaCuentasSrv.setValueAt("Oficina", kcContextoSesion.getValueAt("s_oficina"));
					kcSalidaCuentasSrv.setValueAt("DControl", kcContextoSesion.getValueAt("s_dcontrol"));
					kcSalidaCuentasSrv.setValueAt("NumCuenta", kcContextoSesion.getValueAt("s_num_cuenta"));
					kcSalidaCuentasSrv.setValueAt("ClaveAsunto", kcContextoSesion.getValueAt("s_clave_asunto"));
					kcSalidaCuentasSrv.setValueAt("Tipo", kcContextoSesion.getValueAt("s_tipo"));
					// Every session entry adds exactly one row, so three session contracts give
					// three ListaL rows.
					icSalidaCuentasSrv.addElement(kcSalidaCuentasSrv);
					if (ident.equals("CC000000011111111") || ident.equals("CC000000022222222")) 
					{
						Trace.trace(32,"Banco: "+kcSalidaCuentasSrv.getValueAt("Banco"));
						Trace.trace(32,"Oficina: "+kcSalidaCuentasSrv.getValueAt("Oficina"));
						Trace.trace(32,"DControl: "+kcSalidaCuentasSrv.getValueAt("DControl"));
						Trace.trace(8,"NumCuenta: "+kcSalidaCuentasSrv.getValueAt("NumCuenta"));
						Trace.trace(8,"ClaveAsunto: "+kcSalidaCuentasSrv.getValueAt("ClaveAsunto"));
						Trace.trace(8,"Tipo: "+kcSalidaCuentasSrv.getValueAt("Tipo"));
						Trace.trace(8,"Fin contrato");						
					}
				}
				if (ident.equals("CC000000011111111") || ident.equals("CC000000022222222")) {Trace.trace(8,"Fin ciclo contratos");}
			    // Size zero happens only when the session list was empty. The Error message and
			    // the "ERROR" state are then set and the method returns early.
			    if (icSalidaCuentasSrv.size() == 0)
				{
					String descMensaje = "El Cliente No Tiene Leasing Propios";
					this.setValueAt("Error", descMensaje);
					this.setEstado("ERROR"); return;
				}
				this.setEstado("1");	
			}
			else
			{
				this.setEstado("VALIDAR");
			}
		}
		catch(Exception e) 
		{
			// Any failure goes through ManejarExcepcion twice, first to become a BbvaARQException
			// and then with that result, and is rethrown to the caller.
			BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"",this,"","");
			ManejarExcepcion(4,"","","",Barq,"",this,"","");
			throw Barq;
		}
	}
}
