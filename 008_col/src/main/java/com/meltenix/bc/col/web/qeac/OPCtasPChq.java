/*
 * Builds the list of the client's accounts that may be used for the cheque operation. ordPTarje
 * reads the client state, external id and device type from the context. A device of "ND" is handed
 * to the exception handler and the method returns. Otherwise the user is validated through
 * OperacionesMovil. A response of "1" filters the session account list into ListaCtasPTarje and
 * sets state "1", or sets "ERROR" with a message when nothing qualifies. Any other response sets
 * "VALIDAR". Unexpected exceptions are traced, wrapped through ManejarExcepcion modes 1 and 4, and
 * rethrown.
 */
package com.meltenix.bc.col.web.qeac;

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

public class OPCtasPChq extends OpGestion {

	public OPCtasPChq() {
		super();
	}

	public OPCtasPChq(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public OPCtasPChq(String anOperationName, Context aParentContext)
			throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OPCtasPChq(String anOperationName,
			String aParentContext) throws IOException,
			DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public void ordPTarje() throws Exception {
		String bina = "";
		String numerobin = "";
		String binb = "";
		String tipoCtas = "";
		int swentro = 1;
		try {
			String	respuesta="";					
			String	estado	= (String)getValueAt("s_IdEstCliente");
			String 	CodigoUsuario  				= (String)getValueAt("s_IdClienteExt");
			String 	dispositivo 		= (String)getValueAt("s_tip_dispositivo");			
			
			// A null device type would throw here and be handled by the outer catch.
			if(dispositivo.equals("ND"))
			{
				try{			
					// The exception is thrown and caught at once so the "7777" code goes through
					// ManejarExcepcion mode 3. The return then leaves the operation state unset.
					throw new BbvaException("7777");
				}
				catch(Exception e){
					ManejarExcepcion(3,"","","",e,"",this,"",""); 
					return;
				}	
			}
		
			//VALIDA ESTADO USUARIO NET MOVIL 
			OperacionesMovil operacionesMovil = new OperacionesMovil();
			respuesta=operacionesMovil.validacionEstadoUsuarioNET_Movil(estado, CodigoUsuario, dispositivo);   
			
			// Only "1" builds the account list. Every other response from the validation sets
			// "VALIDAR".
			if (respuesta.equals("1")){
				IndexedCollection icContextoSesion = (IndexedCollection) getElementAt("s_salida_cuentas.s_lista_cuentas");
				
			  	IndexedCollection	icSalidaCuentasSrv = (IndexedCollection)getElementAt("ListaCtasPTarje");
				// Clearing the list first keeps a repeated call from adding the same accounts
				// again.
				icSalidaCuentasSrv.removeAll();
				Enumeration enContextoSesion = icContextoSesion.getEnumeration();
				while (enContextoSesion.hasMoreElements()){
					KeyedCollection kcContextoSesion = (KeyedCollection)enContextoSesion.nextElement();
					String tipoPermiso = (String)kcContextoSesion.getValueAt("s_permiso");
					// tipoCtas stays empty, so the "CE" test always passes and only the FN96
					// permission selects accounts. For example, three session accounts whose
					// permissions are "FN96", "FN10" and "FN96FN20" give two rows.
					if (tipoPermiso.indexOf("FN96")!=-1 && tipoCtas.indexOf("CE")==-1) {
						// Each row is created from the list's element subtag, so it has the
						// structure the list declares before the six fields are copied from the
						// session account.
						KeyedCollection kcSalidaCuentasSrv = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icSalidaCuentasSrv.getElementSubTag());
						kcSalidaCuentasSrv.setValueAt("Banco",kcContextoSesion.getValueAt("s_banco"));
						kcSalidaCuentasSrv.setValueAt("Oficina",kcContextoSesion.getValueAt("s_oficina"));
						kcSalidaCuentasSrv.setValueAt("DControl",kcContextoSesion.getValueAt("s_dcontrol"));
						kcSalidaCuentasSrv.setValueAt("NumCuenta",kcContextoSesion.getValueAt("s_num_cuenta"));					
						kcSalidaCuentasSrv.setValueAt("ClaveAsunto",kcContextoSesion.getValueAt("s_clave_asunto"));
						kcSalidaCuentasSrv.setValueAt("Tipo",kcContextoSesion.getValueAt("s_tipo"));
						icSalidaCuentasSrv.addElement(kcSalidaCuentasSrv);
					}
				}
					
				// If no session account carries FN96, the message goes into "Error" and the state
				// becomes "ERROR" instead of "1".
				if (icSalidaCuentasSrv.size()==0) {
					String descMensaje = "El Cliente No Tiene Cuentas Propias";
					setValueAt ("Error",descMensaje);
					
					setEstado("ERROR");
					return;
				}
					setEstado("1");
			}
			else
			{
				setEstado("VALIDAR");				
			}	
			
			
	
				
		} catch (Exception e) {
			// The trace text names ctastarje, not ordPTarje.
			Trace.trace(64, "", "Error en ctastarje() de OPCtasPChq. "+e.toString());
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}
	
	
}
