package com.meltenix.bc.col.web.qetc;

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

/**
 * Builds the two pick lists for a card advance: accounts carrying permission FN92 and cards with
 * an accepted BIN.
 */
public class OPTcCtas extends OpGestion {

	public OPTcCtas() {
		super();
	}

	public OPTcCtas(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public OPTcCtas(String anOperationName, Context aParentContext)
			throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OPTcCtas(String anOperationName, String aParentContext)
			throws IOException, DSEObjectNotFoundException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	// ************************************************************************************
	// Metodo: ordAvanTarje
	// Solo se cargan tarjetas permitidas
	// ************************************************************************************
	public void ordAvanTarje() throws Exception {


		String bina="";
		String numerobin="";
		String binb="";
		int swentro=1;
		
		try {
			String respuesta = "";
			  
		    String estado = (String) getValueAt("s_IdEstCliente"); //retorna el estado s_IdEstCliente
		    String CodigoUsuario = (String) getValueAt("s_IdClienteExt");//retorna CodigoUsuario s_IdClienteExt
		    String dispositivo = (String)getValueAt("s_tip_dispositivo"); //retorna el dispositivo
		    
			// Device "ND" is reported through ManejarExcepcion(3) and the method returns without
			// setting a state or building the lists.
			if(dispositivo.equals("ND")){
				try {
					
					throw new BbvaException("7777");
					
				} catch (Exception e) {
					ManejarExcepcion(3, "", "", "", e, "", this, "", "");
					return;
				}
			}
		    
		    OperacionesMovil operacionesMovil = new OperacionesMovil();
			respuesta =operacionesMovil.validacionEstadoUsuarioNET_Movil(estado,CodigoUsuario,dispositivo);
			// Only reply "1" from the user status check continues; any other reply sends the flow
			// to state "VALIDAR".
			if (respuesta.equals("1")) {

				//SE VALIDA EL USUARIO
				IndexedCollection icContextoSesion =  //lista de cuentas
						(IndexedCollection) getElementAt("s_salida_cuentas.s_lista_cuentas"); //CONTEXTO DE SESION
				IndexedCollection icSalidaCuentasSrv = 
						(IndexedCollection) getElementAt("ListaCtasPTarje"); //CTA
				// The output lists are cleared first so entries from an earlier call are never
				// repeated.
				icSalidaCuentasSrv.removeAll();

				KeyedCollection kcContextoSesion;
				KeyedCollection kcSalidaCuentasSrv;
				String tipoPermiso = null;
				
				// Recorremos todas las cuentas
				for (Enumeration enContextoSesion = icContextoSesion
						.getEnumeration(); enContextoSesion.hasMoreElements();) {
					kcContextoSesion = (KeyedCollection) enContextoSesion
							.nextElement();
					
					// Nos quedamos con el permiso de la cuenta
					tipoPermiso = (String) kcContextoSesion
							.getValueAt("s_permiso");
					
					// Comprobamos si la cuenta tiene el permiso FN92
					if (tipoPermiso.indexOf("FN92") != -1) {
						
						/*
						 * Como la cuenta tiene el permiso FN92,
						 * creamos un registro para almacenarlo y, despues,
						 * meterlo en la listaCuentasSrv.
						 */
						kcSalidaCuentasSrv = (KeyedCollection) DataElement.getExternalizer()
			 			.convertTagToObject(icSalidaCuentasSrv.getElementSubTag());
						kcSalidaCuentasSrv
								.setValueAt("Banco", kcContextoSesion
										.getValueAt("s_banco"));
						kcSalidaCuentasSrv.setValueAt("Oficina",
								kcContextoSesion.getValueAt("s_oficina"));
						kcSalidaCuentasSrv.setValueAt("DControl",
								kcContextoSesion.getValueAt("s_dcontrol"));
						kcSalidaCuentasSrv.setValueAt("NumCuenta",
								kcContextoSesion.getValueAt("s_num_cuenta"));
						kcSalidaCuentasSrv.setValueAt("ClaveAsunto",
								kcContextoSesion.getValueAt("s_clave_asunto"));
						kcSalidaCuentasSrv.setValueAt("Tipo",
								kcContextoSesion.getValueAt("s_tipo"));
						icSalidaCuentasSrv.addElement(kcSalidaCuentasSrv);
					}
				}
				// An empty account list sets state "ERROR"; processing continues and the card
				// check below keeps that state.
				if (icSalidaCuentasSrv.size() == 0) {
	
					String descMensaje = "El Cliente No Tiene Cuentas Propias"; 
					setValueAt("Error", descMensaje);
					setEstado("ERROR");
				} else {
					// The card check below can still set state "ERROR" when no card is
					// allowed.
					setEstado("1");
				}
				
				//Se saca de sesion lista de tarjetas de credito permitidas
				IndexedCollection icContextoSesion1 =
						(IndexedCollection) getElementAt("s_salida_cupo.s_lista_cupo"); //Contexto de sesion
				
				//Se crea colecion de salida de lista de tarjetas.
				IndexedCollection icSalidaCuentasSrv1 =  	//salida de tarjetas
						(IndexedCollection) getElementAt("ListaTarjePTarje");
				icSalidaCuentasSrv1.removeAll();

				KeyedCollection kcContextoSesion1;
				KeyedCollection kcSalidaCuentasSrv1;
				
				

				// Recorremos todas las tarjetas para identificar las tarjetas permitidas
				for (Enumeration enContextoSesion1 = icContextoSesion1
						.getEnumeration(); enContextoSesion1.hasMoreElements();) {
					kcContextoSesion1 = (KeyedCollection) enContextoSesion1.nextElement();
					// Nos quedamos con el permiso de la tarjeta
					tipoPermiso = (String) kcContextoSesion1
							.getValueAt("s_permiso");
					
					// Comprobamos si el valor del bin se encuentra en la condicion
					if (swentro == 1){								
							Object bin1 =kcContextoSesion1.getValueAt("s_pan1");
							Object bin2 =kcContextoSesion1.getValueAt("s_pan2");
							
							bina = (String) bin1;
							binb = (String) bin2;
							
							// The BIN is s_pan1 plus the first two characters of s_pan2; s_pan2
							// shorter than two characters throws and aborts the whole method.
							numerobin = bina + binb.substring(0,2);
							
							// Only these two BIN values are offered as cards for an advance.
							if (numerobin.equals("950001") || numerobin.equals("250665")){
								/*
								 * Como la tarjeta tiene un bin permitido,
								 * creamos un registro para almacenarlo y, despues,
								 * meterlo en la lista.
								 */
								kcSalidaCuentasSrv1 = (KeyedCollection) DataElement.getExternalizer()
					 			.convertTagToObject(icSalidaCuentasSrv1.getElementSubTag());
								kcSalidaCuentasSrv1.setValueAt("NumeroBin1", kcContextoSesion1
										.getValueAt("s_pan1"));
								kcSalidaCuentasSrv1.setValueAt("NumeroBin2",
										kcContextoSesion1.getValueAt("s_pan2"));
								kcSalidaCuentasSrv1.setValueAt("NumTarjeta1",
										kcContextoSesion1.getValueAt("s_pan3"));
								kcSalidaCuentasSrv1.setValueAt("NumTarjeta2",
										kcContextoSesion1.getValueAt("s_pan4"));
								kcSalidaCuentasSrv1.setValueAt("ClaveAsunto",
										kcContextoSesion1.getValueAt("s_clave_asunto"));
								kcSalidaCuentasSrv1.setValueAt("Tipo",
										kcContextoSesion1.getValueAt("s_tipo"));
								
								icSalidaCuentasSrv1.addElement(kcSalidaCuentasSrv1);
							}
					}
					
					
				}
				if (icSalidaCuentasSrv1.size() == 0) {
	
					String descMensaje = "El Cliente No Tiene Cupo Rotativo"; 
					setValueAt("Error", descMensaje);
					setEstado("ERROR");
				} else if (icSalidaCuentasSrv.size() > 0) {
					setEstado("1");                       
				}
					
				
			} else {
				setEstado("VALIDAR");

			}
		} catch (Exception e) {
			Trace.trace(64, "",
					"Error en Tcctas() de OPTcCtas. " + e.toString()); //$NON-NLS-1$
			BbvaARQException Barq = ManejarExcepcion(1,
					"","", "", e, "", this, "", "");
			ManejarExcepcion(4,
					"","", "", Barq, "", this, "", "");

			throw (Barq);
		}

	}
}
