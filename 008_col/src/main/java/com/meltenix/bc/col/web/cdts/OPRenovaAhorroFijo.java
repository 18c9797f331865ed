/*
 * Prepares the data for renewing a fixed savings product, once the client's state has been
 * validated for the device in use. Four host requests run in order. The first two are keyed by the
 * last 17 characters of the logon code and fill ListaCtasPTarje with own accounts and
 * ListaCtasPTarje2 with renewable contracts. The menu query supplies plazoMes and metaMes, and the
 * address request supplies prEmail. An empty account or contract list stops the flow with estado
 * ERROR, while reaching the end sets estado 1.
 */
package com.meltenix.bc.col.web.cdts;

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

public class OPRenovaAhorroFijo extends OpGestion {

	public OPRenovaAhorroFijo() {
		super();
	}

	public OPRenovaAhorroFijo(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public OPRenovaAhorroFijo(String anOperationName, Context aParentContext)
			throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OPRenovaAhorroFijo(String anOperationName, String aParentContext)
			throws IOException, DSEObjectNotFoundException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * A failed host request is passed to ManejarExcepcion with mode 3 and the method returns
	 * without rethrowing. Any other exception, such as a null device value or a logon code shorter
	 * than 17 characters, reaches the outer catch and is rethrown.
	 */
	public void relacionCtas() throws Exception {

		String correo = "";
		String plazo = "";
		String metaMensual = "";		
		int swentro = 1;
		
		try {
			String respuesta = "";
			String estado = (String)getValueAt("s_IdEstCliente");
			String CodigoUsuario = (String)getValueAt("s_IdClienteExt");
    		String dispositivo = (String)getValueAt("s_tip_dispositivo");
			
			// For the "ND" device, no request runs and the else branch below reports code 7777.
			if (!dispositivo.equals("ND")) {
			OperacionesMovil operacionesMovil= new OperacionesMovil();
			// Valida el estado del cliente para el dispositivo
				respuesta = operacionesMovil.validacionEstadoUsuarioNET_Movil(estado,CodigoUsuario,dispositivo);
				// Only a response of exactly "1" continues. Any other value sets estado VALIDAR
				// and skips every request.
				if(respuesta.equals("1")){
			
					String ident =(String)getValueAt("s_cod_logon");
					// Keeps the last 17 characters, so a 20-character logon loses its first 3
					// characters. A shorter logon throws StringIndexOutOfBoundsException.
					ident = ident.substring(ident.length()-17);
					
					 om = creaOM("listador_cuentas_vtasNet_om");
					
					om.setValueAt("Entrada.BCODACCC", ident);
					try {
						ejecutarOM(om);
					} catch (Exception e) {
						ManejarExcepcion(3, "","", "", e, "", this, "","");
						return;
					}
					
   						IndexedCollection icSalidaOM = (IndexedCollection)om.getElementAt("Salida.LISTA_DETALLE");
   						// The target list is cleared before filling so that rows left in the
   						// context from an earlier call do not remain.
   						IndexedCollection icSalidaCuentasSrv = (IndexedCollection)getElementAt("ListaCtasPTarje");
   					
   						// Limpiar Cuentas que tenga el Objeto data
   					
   						icSalidaCuentasSrv.removeAll();
   					
   					
   					
   						// Enumeration recorrer la colleccion de los detalles de cuentas
   						Enumeration enSalida =  icSalidaOM.getEnumeration(); 
		
   						while ( enSalida.hasMoreElements()) {
   							KeyedCollection kcSalida = (KeyedCollection)enSalida.nextElement();
   							// Each row is a new KeyedCollection built from the list's element
   							// sub-tag, so it has the field structure that list expects.
   							KeyedCollection kcSalidaCuentasSrv = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icSalidaCuentasSrv.getElementSubTag()); 
   							// Entries with a null PECENTID are skipped and do not count toward the
   							// emptiness check below.
   							if(kcSalida.getValueAt("PECENTID")!=null)
   							{
   								kcSalidaCuentasSrv.setValueAt("Banco", kcSalida.getValueAt("PECENTID"));
   								kcSalidaCuentasSrv.setValueAt("Oficina", kcSalida.getValueAt("OFIAPE"));
   								kcSalidaCuentasSrv.setValueAt("DControl", kcSalida.getValueAt("DIG_CHEQUEO"));										
   								kcSalidaCuentasSrv.setValueAt("NumCuenta", kcSalida.getValueAt("NUMCUENTA"));
   								kcSalidaCuentasSrv.setValueAt("Saldo", kcSalida.getValueAt("SALDO-DISPU"));
   								kcSalidaCuentasSrv.setValueAt("Sucursal", kcSalida.getValueAt("CENTRO-CONT"));
   								kcSalidaCuentasSrv.setValueAt("NomSucursal", kcSalida.getValueAt("NOM-CENT-CONT"));
   								icSalidaCuentasSrv.addElement(kcSalidaCuentasSrv);
   							}
   						}
				// With no usable own account, the flow stops here with an error message and estado
				// ERROR, before the contracts request is made.
				if (icSalidaCuentasSrv.size() == 0 ) {
					String descMensaje = "El Cliente No Tiene Cuentas Propias" ;
				
					this.setValueAt("Error", descMensaje);
				
					setEstado("ERROR");
					return;
				}
				
				
				
				// Same key as the accounts request. The om reference is reassigned, so the
				// accounts output is no longer read through it.
				om = creaOM("FV10_om");	
				om.setValueAt("Entrada.BCODACCC", ident);
					try {
						ejecutarOM(om);
					} catch (Exception e) {
						ManejarExcepcion(3, "","", "", e, "", this, "","");
						return;
					}
	
   						 icSalidaOM = (IndexedCollection)om.getElementAt("Salida.LISTA_DETALLE");
   						 icSalidaCuentasSrv = (IndexedCollection)getElementAt("ListaCtasPTarje2");
   					
   						// Limpiar Cuentas que tenga el Objeto data
   					
   						icSalidaCuentasSrv.removeAll();
   					
   					
   					
   						// Enumeration recorrer la colleccion de los detalles de cuentas
   						 enSalida =  icSalidaOM.getEnumeration(); 
		
   						while ( enSalida.hasMoreElements()) {
   							KeyedCollection kcSalida = (KeyedCollection)enSalida.nextElement();
   							KeyedCollection kcSalidaCuentasSrv = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icSalidaCuentasSrv.getElementSubTag()); 
   							if(kcSalida.getValueAt("PECENTID")!=null)
   							{
   								kcSalidaCuentasSrv.setValueAt("Banco", kcSalida.getValueAt("PECENTID"));
   								kcSalidaCuentasSrv.setValueAt("Oficina", kcSalida.getValueAt("OFIAPE"));
   								kcSalidaCuentasSrv.setValueAt("DControl", kcSalida.getValueAt("DIG_CHEQUEO"));										
   								kcSalidaCuentasSrv.setValueAt("NumCuenta", kcSalida.getValueAt("NUMCUENTA"));
   								// Unlike the first list, these rows carry office code and office
   								// name instead of balance and branch fields.
   								kcSalidaCuentasSrv.setValueAt("codOfic", kcSalida.getValueAt("OFICINA"));
   								kcSalidaCuentasSrv.setValueAt("oficina", kcSalida.getValueAt("NOM_OFICINA"));
   								icSalidaCuentasSrv.addElement(kcSalidaCuentasSrv);
   							}
   						}
				if (icSalidaCuentasSrv.size() == 0 ) {
					String descMensaje = "El Cliente No Tiene Contratos para Renovar" ;
				
					this.setValueAt("Error", descMensaje);
				
					setEstado("ERROR");
					return;
				}				
			
					// Consulta del plazo y la meta mensual del menu de ventas
					
					om = creaOM("menu_ventas_net_om_2");					
					
					// The menu query uses a fixed key rather than the client's code.
					om.setValueAt("Entrada.BCODACCC", "999999");
					try {
						ejecutarOM(om);
					} catch (Exception e) {
						ManejarExcepcion(3, "","", "", e, "", this, "","");
						return;
					}
	
   						 icSalidaOM = (IndexedCollection)om.getElementAt("Salida.LISTA_DETALLE");
 				
   						// Enumeration recorrer la colleccion de los detalles del menu
   						 enSalida =  icSalidaOM.getEnumeration(); 
		
   						while ( enSalida.hasMoreElements()) {
   							KeyedCollection kcSalida = (KeyedCollection)enSalida.nextElement();
   							
   							
   							// Every entry with a non-null CODIGO_MENU overwrites plazo and
   							// metaMensual, so the last such entry wins. With none, both values
   							// stay as empty strings.
   							if(kcSalida.getValueAt("CODIGO_MENU")!=null)
   							{
   								plazo = (String)kcSalida.getValueAt("PLAZO_MES");
   								metaMensual = (String)kcSalida.getValueAt("META_MENSUAL");
   								   								
   							}
   						}
   						
					
					setValueAt("plazoMes",plazo);
							
					setValueAt("metaMes",metaMensual);
					
   					// No input is set before this request, and its output is read through the
   					// context path datos_direcciones_om-data rather than through om.
   					om = creaOM("datos_direcciones_om");
   					try {
   						ejecutarOM(om);
   					} catch (Exception e) {
   						ManejarExcepcion(3, "","", "", e, "", this, "","");
   						return;
   					}
   						
	   					  // A missing CORREO2 stores an empty string in prEmail.
	   					  if (getValueAt("datos_direcciones_om-data.Salida.CORREO2")!=null){
	   						correo = (String)getValueAt("datos_direcciones_om-data.Salida.CORREO2");
	   					}else 
	   							{ correo= "";
	   							}
	   					setValueAt("prEmail",correo);
				setEstado("1");
				}else
					setEstado("VALIDAR");
			} else{
				try {		
					// The "ND" device is turned into a BbvaException with code 7777 so it goes
					// through the same mode-3 handling as a failed request.
					throw new BbvaException("7777");	
				}catch(Exception e) {
					ManejarExcepcion(3, "","", "", e, "", this, "","");
					return;
				}
			}

	    }catch (Exception e) {
	        Trace.trace(64, "", "Error en renovacionAhorro fijo() de op. "+ e.toString() );
	        // Unexpected errors are converted with mode 1, passed again with mode 4, and the
	        // converted exception is rethrown to the caller.
	        BbvaARQException Barq = ManejarExcepcion(1, "","", "", e, "", this, "","");
	        ManejarExcepcion(4, "","", "", Barq, "", this, "","");
			throw Barq;
	    }

	    return;	
}

}
